/*
 * Shows the legal information screen and hands the user's choice back to the caller as an activity
 * result. onCreate and onConfigurationChanged both run setup, which reloads the layout. When the
 * launching intent's first-time flag is false, setup hides the disagree button and relabels agree
 * as "OK". legalButtonClickHandler then sets an agree or disagree result and finishes.
 */
package activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.prvault.R;

import utils.Constants;

public class LegalActivity extends BaseActivity {

	//Legal info content
	ImageView imageView;
	TextView indexText;
	TextView mainText;
	Button previousButton;
	Button nextButton;
	
	/**
	 * Static, so the last value read from an intent is shared by every instance of this activity.
	 */
	static boolean firstTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup();

	}

	@Override   
	public void onConfigurationChanged(Configuration conf){   
	    super.onConfigurationChanged(conf);
	    // The layout is loaded again here, so the button changes setup made on the first pass have
	    // to be made again.
	    setup();
	}
	
	private void setup()
	{
		
		setContentView(R.layout.legal_information);
			
			
		Intent intent = getIntent();
		
		if(intent != null)
		{
			Bundle extras = getIntent().getExtras();
			
			if(extras != null)
			{
				
				// getBoolean gives false when the key is absent, so extras without the flag also
				// get the OK-only layout.
				firstTime = extras.getBoolean(Constants.LEGAL_INTENT_FIRST_TIME);
				if(!firstTime)
				{
					Button disagreeButton = (Button) findViewById(R.id.legalDisagreeButton);
					Button agreeButton = (Button) findViewById(R.id.legalAgreeButton);
					
					disagreeButton.setVisibility(View.INVISIBLE);
					disagreeButton.postInvalidate();
					agreeButton.setText("OK");
					agreeButton.postInvalidate();
				}
				
				extras.getInt(Constants.INTENT);
				
			}
		}
		
	}
	
	
	public void legalButtonClickHandler(View target) 
	{
		
		int controlId = target.getId();
		switch(controlId)
		{
			case R.id.legalDisagreeButton:
				setResult(Constants.LEGAL_INTENT_DISAGREE);
				break;
			case R.id.legalAgreeButton:
				setResult(Constants.LEGAL_INTENT_AGREE);
				break;
		}
		// Any other view id reaches finish without a result set here.
		finish();
		
	}

}
