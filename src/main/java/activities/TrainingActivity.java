package activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.prvault.R;

import utils.Constants;

public class TrainingActivity extends BaseActivity
{
	// Fields
    private final int numScreens = 13;
    /**
     * Static, so the current page and the two flags survive a new instance or layout rebuild;
     * setup() resets them unless lastActivityWasThisActivity() reports true.
     */
    private static int currScreen = 1;
    private static boolean firstTime = true;
    private static boolean alreadyAgreed = false;
    
    Button nextButton;
    Button previousButton;
    ImageView imageView;
    TextView mainText;
    TextView indexText;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    { 
    	// set up layout
    	super.onCreate(savedInstanceState);
        setup();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
       super.onConfigurationChanged(newConfig);
       // Rebuilds the layout so it matches the new orientation; the page is kept because
       // currScreen is static.
       setup();
    }
    
    private void setup() {
    	
    	// reset state
        if (!lastActivityWasThisActivity()) 
        {
        	currScreen = 1;
        	alreadyAgreed = false;
        }
        
        // Get extras, set what is default policy.
        Intent intent = getIntent();
        // The extra is read on every setup, so firstTime keeps its last value when the extra is
        // absent.
        if (intent != null) {
        	Bundle bundle = intent.getExtras(); 
            if (bundle != null)
            	if( bundle.containsKey(Constants.TRAINING_FIRST_TIME)) { 		
            		firstTime = bundle.getBoolean(Constants.TRAINING_FIRST_TIME); 
            	}
        }    
          	
	 	// check screen orientation and display
	 	Display display = getWindowManager().getDefaultDisplay();
	    int currHeight = display.getHeight( );
	    int currWidth = display.getWidth( );
	    // A square display counts as landscape.
	    if(currHeight > currWidth) // portrait
	    {
	    	setContentView( R.layout.training_portrait );
	    }
	    else // landscape
	    {
	    	setContentView( R.layout.training_landscape );
	    }	    
	    
	    // Set up references
	    imageView = (ImageView)findViewById(R.id.trainingImageView);
	    mainText = (TextView)findViewById(R.id.trainingText);
	    indexText = (TextView)findViewById(R.id.trainingIndexText);
	    nextButton = (Button)findViewById(R.id.trainingNextButton);
	    previousButton = (Button)findViewById(R.id.trainingPreviousButton);
	    
	    // Initialize screen
	    refreshScreen();
	    
    }

	public void trainingButtonClickHandler(View target) {
		
		int id = target.getId();
		
		switch (id) {
		// Page 1 Previous is labelled "Cancel" and ends the activity.
		case R.id.trainingPreviousButton: 
			if(currScreen>1)
			{
				currScreen--;
				refreshScreen();
			} 
			else if(currScreen==1) 
			{
				// cancel and end
				finish();
			} 
			else
			{
				// failure means restart at beginning
				currScreen = 1;
				refreshScreen();
			}
			break;		
		case R.id.trainingNextButton:
			// need to compensate for different page structure in first main training screen
			if(firstTime==true)
			{
				// With firstTime, both the failure page (0) and the last page (13) leave training
				// for the legal screen, or for the edit screen once the terms are agreed.
				if(currScreen == 0 || currScreen == numScreens) {
					// test if they have returned to this activity already (due to agreeing to legal screen already)
					// as this determines which activity to start; edit screen or legal screen
					if(firstTime==true && alreadyAgreed==false) {
						navigateToAltLoginLegalScreen();
					}
					else if(alreadyAgreed==true) {
						// already agreed to legal screen (coming from legal acceptance)
						navigateToEditScreen();
					}
					else { // else has not yet agreed to legal screen
						navigateToLegalScreen();
					}
				}
				else if(currScreen < numScreens) // further compensation for failure code = 0
				{
					currScreen++;
					refreshScreen();
				}
				break;
			}
			else
			{
				// Outside first-time training only 12 pages are shown, so page 12 is the last and
				// its Next finishes.
				if(currScreen < numScreens - 1) 
				{
					currScreen++;
					refreshScreen();
				}
				else // done
				{
					finish();
				}
				break;			
			}
		default:
			break;
		}
	}

	@Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
		// Request codes 20 and 130 match the ones passed to startActivityForResult in
		// navigateToEditScreen and navigateToLegalScreen.
		switch( requestCode )
        {
			// need to check resultCode before launching Edit activity to return to Vault... 
        	case Constants.EDIT_INTENT: // finishing the Edit Pass Rule screen
        	{
        		// Result 21 opens the vault (request 30), and this activity finishes straight
        		// after launching it.
        		if (resultCode == Constants.EDIT_SUCCESS) {
        			// Vault settings exist, so open the vault and exit this
        			Intent vaultIntent = new Intent( this, VaultActivity.class );
        			startActivityForResult( vaultIntent, Constants.VAULT_INTENT);            				
        			finish();
        		}
        		else {
        			// no cancel, so must have created settings file, so set flag now
        			alreadyAgreed = true;
        			// Screen 0 is the failure page: failure text, no index, "Try Again" on Next
        			// and "Restart" on Previous.
        			currScreen = 0;
        			refreshScreen();
        		}
        		break;
        	}  	
        	case Constants.LEGAL_INTENT: // finished the Legal screen
            {
            	// Only result 131 counts as acceptance; any other result, including a back press,
            	// finishes training.
            	if(resultCode == Constants.LEGAL_INTENT_AGREE) 
            	{
            		// Accepted the legal terms, so open the Edit Pass Rules Screen
            		// to create Vault settings file.
            		navigateToEditScreen();
            	}
        		else {
        			// Rejected the legal terms, so exit this
        			finish();
            	}   
            	break;
            }
        }    
    }
    
	private void navigateToAlternateLoginScreen() {
	}
	private void navigateToEditScreen() {
    	// Pull up the Edit Pass Rule Screen for user to configure first.
		Intent intent = new Intent( this, EditPassRuleActivity.class );
        intent.putExtra(Constants.EDIT_INTENT_FIRST_TIME, true);
        // The result comes back in onActivityResult under request code 20.
        startActivityForResult( intent, Constants.EDIT_INTENT); 
	}
	private void navigateToLegalScreen() {
		// Navigate to the Legal Screen to allow user to view the Terms and Conditions
    	Intent intent = new Intent( this, LegalActivity.class );
    	intent.putExtra(Constants.LEGAL_INTENT_FIRST_TIME, firstTime);
    	// The request code 130 is also passed as the "Intent" extra.
    	intent.putExtra(Constants.INTENT, Constants.LEGAL_INTENT);
        startActivityForResult( intent, Constants.LEGAL_INTENT); 
    }
	
	private void navigateToAltLoginLegalScreen() {
		
		// firstTime is true, so navigate to the legal screen
		Intent intent = new Intent( this, LegalActivity.class );
    	intent.putExtra(Constants.LEGAL_INTENT_FIRST_TIME, firstTime);
    	intent.putExtra(Constants.INTENT, Constants.LEGAL_INTENT);
        startActivityForResult( intent, Constants.LEGAL_INTENT); 
	}
	
	/**
	 * Needs the view fields set by setup(), so it must not run before setContentView and the
	 * findViewById calls.
	 */
	private void refreshScreen(){		
	    
		// update image
		imageView.setImageResource(getImageId(currScreen));
		// update text
		mainText.setText(getMainText(currScreen));
		indexText.setText(getIndexText(currScreen));
		nextButton.setText(getNextButtonText(currScreen));
		previousButton.setText(getPreviousButtonText(currScreen));
		
		// redraw
		imageView.postInvalidate();
		mainText.postInvalidate();
		indexText.postInvalidate();
		nextButton.postInvalidate();
		previousButton.postInvalidate();
	}
	
	/**
	 * Pages 1, 2 and 13 share page01, and the failure page 0 shares page06; any value outside 0 to
	 * 13 returns resource id 0.
	 */
	private int getImageId(int currScreen) {
		int retval = 0;
		
		switch (currScreen) {
		case 0: {
			retval = R.drawable.page06;
			break;
		}
		case 1: {
			retval = R.drawable.page01;
			break;
		}
		case 2: {
			retval = R.drawable.page01;
			break;
		}
		case 3: {
			retval = R.drawable.page03;
			break;
		}
		case 4: {
			retval = R.drawable.page04;
			break;
		}
		case 5: {
			retval = R.drawable.page05;
			break;
		}
		case 6: {
			retval = R.drawable.page06;
			break;
		}
		case 7: {
			retval = R.drawable.page07;
			break;
		}
		case 8: {
			retval = R.drawable.page08;
			break;
		}
		case 9: {
			retval = R.drawable.page09;
			break;
		}
		case 10: {
			retval = R.drawable.page10;
			break;
		}
		case 11: {
			retval = R.drawable.page11;
			break;
		}
		case 12: {
			retval = R.drawable.page12;
			break;
		}
		case 13: {
			retval = R.drawable.page01;
			break;
		}
		default: {
			break;
		}
		} // end switch
		return retval;
	}
	
	/**
	 * Any value outside 0 to 13 returns an empty string.
	 */
	private String getMainText(int currScreen) {
		String retval = "";
    	
    	switch (currScreen) {
		case 0: {
			retval = getResources().getString(R.string.training_text_failure);
			break;
		}
		case 1: {
			retval = getResources().getString(R.string.training_text_1);
			break;
		}
		case 2: {
			retval = getResources().getString(R.string.training_text_2);
			break;
		}
		case 3: {
			retval = getResources().getString(R.string.training_text_3);
			break;
		}
		case 4: {
			retval = getResources().getString(R.string.training_text_4);
			break;
		}
		case 5: {
			retval = getResources().getString(R.string.training_text_5);
			break;
		}
		case 6: {
			retval = getResources().getString(R.string.training_text_6);
			break;
		}
		case 7: {
			retval = getResources().getString(R.string.training_text_7);
			break;
		}
		case 8: {
			retval = getResources().getString(R.string.training_text_8);
			break;
		}
		case 9: {
			retval = getResources().getString(R.string.training_text_9);
			break;
		}
		case 10: {
			retval = getResources().getString(R.string.training_text_10);
			break;
		}
		case 11: {
			retval = getResources().getString(R.string.training_text_11);
			break;
		}
		case 12: {
			retval = getResources().getString(R.string.training_text_12);
			break;
		}
		case 13: {
			retval = getResources().getString(R.string.training_text_13);
			break;
		}
		default: {
			break;
		}
		} // end switch
    	
		return retval;
	}
	
	private String getIndexText(int currScreen) {
		String retval;
		
		if(currScreen == 0) {
			// failure, no index shown
			retval = "";
		}
		else if(firstTime == true){
			// For example, page 5 shows "5 / 13" with firstTime and "5 / 12" without it.
			retval = currScreen + " / " + numScreens;
		}
		else {
			retval = currScreen + " / " + (numScreens-1);
		}
		
		return retval;
	}
	
	private String getNextButtonText(int currScreen) {
		String retval ="";
		
		if(firstTime == true) {
			if(currScreen == 0) {
				retval = "Try Again";
			}
			else if(currScreen == numScreens) {
				retval = "Finish";				
			}
			else {
				retval = "Next";				
			}
		}
		else {
			if(currScreen == (numScreens-1)) {
				retval = "Finish";				
			}
			else {
				retval = "Next";				
			}
		}
		return retval;
	}
	
	/**
	 * Any value below 1 gets "Restart", matching the click handler.
	 */
	private String getPreviousButtonText(int currScreen) {
		String retval = "";
		
		if(currScreen > 1) {
			retval = "Previous";
		}
		else if(currScreen == 1) {
			retval = "Cancel";
		}
		else {
			retval = "Restart";
		}
		return retval;
	}
	
}
