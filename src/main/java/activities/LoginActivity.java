/*
 * Collects a numeric pass code typed on an on-screen keypad while a ClueTable is shown, then
 * checks it against the result of applying a pass rule to that table. A normal login first starts
 * StorageManager to load the stored rule and resumes in onActivityResult. When started to test a
 * new rule, it uses the rule carried in its own intent instead. Static fields keep the table, the
 * typed text and its faded or black state across re-creation. setup either builds a fresh table or
 * restores the saved one, depending on doRefreshOnNextCreate, and every path that finishes with an
 * outcome sets that flag again.
 */
package activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norterel.prvault.R;

import core.ClueTable;
import core.PassRule;

import utils.Constants;

import views.ClueTableView;

public class LoginActivity extends BaseActivity {

	/**
	 * Static so the same table survives rotation or re-creation; only refreshDisplay replaces it.
	 */
	private static ClueTable clueTable;
	private final int greyColour = Color.GRAY;
	private final int blackColour = Color.BLACK;
	private static int currentColour;
	/**
	 * True while the field holds grey placeholder text such as "Passcode" or "Failure" rather than
	 * typed digits; appendToLoginField and backspace test it before editing.
	 */
	private static boolean showingFadedText = true;
	private static String passCodeText = "";
	/**
	 * Counts normal-login failures across instances; it is reset to zero only when the third
	 * failure ends the activity.
	 */
	private static int numFailures = 0;
	/**
	 * Starts true so the first setup builds a table. It is then cleared so later re-creations
	 * restore the saved state, and it is set again whenever the activity finishes with an outcome.
	 */
	private static boolean doRefreshOnNextCreate = true; 
	
	private boolean testingNewPattern = false;
	private String newPattern;
	
	@Override   
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setup();
	}

	@Override   
	public void onConfigurationChanged(Configuration conf){   
	    super.onConfigurationChanged(conf);
	    
		setup();
	}
	
	
	private void setup()
	{
		Display display = getWindowManager().getDefaultDisplay();
		int currHeight = display.getHeight();
		int currWidth = display.getWidth();
		boolean portraitMode = false;
		
		// The layout is picked by comparing the display's height and width, e.g. 480 wide by 800
		// high picks portrait.
		if(currHeight > currWidth)
		{
			portraitMode = true;
		}
		
		if(portraitMode)
		{
			setContentView(R.layout.login_portrait);		
		}
		else
		{
			setContentView(R.layout.login_landscape);
		}
			
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle extras = getIntent().getExtras();
							
			if(extras != null)
			{
				int intentCode = extras.getInt(Constants.INTENT);
				
				// Only EDIT_PATTERN_TEST_INTENT changes behaviour; any other code leaves
				// testingNewPattern false and a normal login runs.
				switch(intentCode){
					case Constants.EDIT_PATTERN_TEST_INTENT:
						testingNewPattern = true;
						newPattern = extras.getString(Constants.PASS_RULE);		
						break;					
				}
				
				boolean hideForgotPassRuleButton = extras.getBoolean(Constants.EDIT_INTENT_FIRST_TIME);
				if(hideForgotPassRuleButton){
					Button fPRButton =(Button) findViewById(R.id.loginForgottenPassRuleButton);
					fPRButton.setVisibility(View.INVISIBLE);
					fPRButton.setEnabled(false);
				}				
			}
		}
		
		// refreshDisplay builds a new table and resets the field. Otherwise the static text, its
		// faded state and the existing table are put back into the newly inflated views.
		if(doRefreshOnNextCreate)
		{
			refreshDisplay();
			doRefreshOnNextCreate = false;
		}
		else
		{
			EditText passCodeTextBox = ((EditText) findViewById(R.id.loginPassCodeText));
			
			if(showingFadedText)
			{
				setFadedPasscodeText(passCodeText);
			}
			else
			{
				passCodeTextBox.setText(passCodeText);
			}
			sendClueTableToView();
		}
	}
	
	@Override 
	public void onStart(){
		super.onStart();
		Button forgotPRBtn = ((Button) findViewById(R.id.loginForgottenPassRuleButton));
		
		// onStart hides this button every time, whatever the extras seen in setup decided.
		forgotPRBtn.setVisibility(View.INVISIBLE);
	}
	
	public void loginActivityButtonClicked(View target) {
		
		int controlID = target.getId();

		switch(controlID)
		{
			case R.id.loginButton1:				
				appendToLoginField(1);				
				break;
			case R.id.loginButton2:				
				appendToLoginField(2);				
				break;
			case R.id.loginButton3:
				appendToLoginField(3);
				break;
			case R.id.loginButton4:
				appendToLoginField(4);
				break;
			case R.id.loginButton5:
				appendToLoginField(5);
				break;
			case R.id.loginButton6:
				appendToLoginField(6);
				break;
			case R.id.loginButton7:
				appendToLoginField(7);
				break;
			case R.id.loginButton8:
				appendToLoginField(8);
				break;
			case R.id.loginButton9:
				appendToLoginField(9);
				break;
			case R.id.loginButton0:
				appendToLoginField(0);
				break;
			case R.id.loginButtonBackspace:
				backspace();
				break;
			case R.id.loginButtonRefresh:				
				refreshDisplay();			
				break;
			case R.id.loginButtonOk:				
				attemptLogin();
				break;
		}
	}
	
	public void forgottenPassRule(View view)
	{
		
	}
	
	/**
	 * In test mode the candidate rule is checked at once. Otherwise the stored rule has to be
	 * loaded first, so the check resumes in onActivityResult.
	 */
	private void attemptLogin()
	{
		
		if(testingNewPattern)
		{
			continueLogin(newPattern);			
		}
		else
		{
			
			Intent loadPatternIntent = new Intent(this, StorageManager.class);
			loadPatternIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.LOAD_PATTERN_INTENT);			
			
			startActivityForResult(loadPatternIntent, Constants.LOAD_PATTERN_INTENT);
		}
				
	}
	
	//Step 2 of the login process: runs in onActivityResult below. This method verifies the apply of the
	//current pass rule on the current clue table and login the user if the apply was successful
	private void continueLogin(String pattern)
	{
		EditText edittext = ((EditText) findViewById(R.id.loginPassCodeText));
		
		//Variables needed for the PassRule constructor
		String s = edittext.getText().toString();
		
		// Stays -1 when the field text does not parse, e.g. the "Passcode" placeholder.
		int passCode = -1;
		
		try
		{
			passCode = Integer.parseInt(s);
		}
		catch(NumberFormatException nfe)
		{
			//Empty try / catch
		}
		
		//Create a PassRule with the incoming pattern
		PassRule passrule = new PassRule(pattern);
		//Apply the pass rule on the clue table provided by the user
		int desiredPassCode = passrule.applyToTable(clueTable);
		
		//If the apply was succesful, login the user, else fail
		if (desiredPassCode == passCode)
		{
			//If user is testing a new pass rule from EditPassRuleActivity 
			if(testingNewPattern){
				//Create an intent to return a new pattern to the calling activity
				Intent editPatternTestIntent = new Intent(this, VaultActivity.class);
				editPatternTestIntent.putExtra(Constants.PASS_RULE, newPattern);
				setResult(Constants.EDIT_PATTERN_TEST_SUCCESS, editPatternTestIntent);
			}
			//If normal login
			else{
				//Pass successful, normal login
				Intent vaultIntent = new Intent(this, VaultActivity.class);		
				// The vault is started before this activity finishes, and LOGIN_SUCCESS is the
				// result its own caller receives.
				startActivityForResult(vaultIntent, Constants.VAULT_INTENT);		
				setResult(Constants.LOGIN_SUCCESS);
			}
			
			doRefreshOnNextCreate = true;
			finish();
		}
		else{
			
			if(testingNewPattern){
				//Failure on edit pattern
				setResult(Constants.EDIT_PATTERN_TEST_FAILURE);
				doRefreshOnNextCreate = true;
				finish();
			}
			else{		
				//Handle normal failure
				refreshDisplay();
				// refreshDisplay first resets the field and builds a new table; the faded
				// "Failure" text then replaces the "Passcode" placeholder.
				setFadedPasscodeText("Failure");
				numFailures++;

				// After failures one and two the screen stays open for a retry; the third failure
				// resets the count and returns LOGIN_FAILURE.
				if(numFailures >= 3) //This code should execute after 3rd failure
				{
					numFailures = 0;
					setResult(Constants.LOGIN_FAILURE);
					doRefreshOnNextCreate = true;
					finish();
				}
			}
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		switch(requestCode)
		{
			case Constants.LOAD_PATTERN_INTENT:
				// Any other result code leaves the screen unchanged with no check made.
				if(resultCode == Constants.LOAD_PATTERN_SUCCESS)
				{				
					Bundle extras = data.getExtras();			
					String pattern = extras.getString(Constants.PASS_RULE);
					
					continueLogin(pattern);	
				}
				break;
		}

	}
	
	private void backspace()
	{
		EditText edittext = (EditText) findViewById(R.id.loginPassCodeText);
		
		// Placeholder text is never trimmed; once the last typed digit is removed, clearLoginField
		// restores the placeholder.
		if(!showingFadedText)
		{
			edittext.setText(edittext.getText().subSequence(0, edittext.length() - 1));
			passCodeText = edittext.getText().toString();
			
			if(edittext.getText().length() == 0){
				clearLoginField();
			}
		}		
	}
	
	private void appendToLoginField(int num)
	{
		EditText edittext = (EditText) findViewById(R.id.loginPassCodeText);
		currentColour = blackColour;
		
		// The first digit clears the placeholder and switches the text to black.
		if(showingFadedText)
		{
			edittext.setText("");
			edittext.setTextColor(currentColour);
			showingFadedText = false;
		}
		
		// Digits beyond MAX_PASS_CODE_LENGTH are dropped, but passCodeText is still refreshed.
		if(edittext.length() < Constants.MAX_PASS_CODE_LENGTH)
		{
			edittext.append(num+"");
		}
		
		passCodeText = edittext.getText().toString();
	}
	
	public void refreshDisplay()
	{
		clearLoginField();
		clueTable = new ClueTable();
		sendClueTableToView();
	}
	
	private void sendClueTableToView()
	{
		ClueTableView view = (ClueTableView) findViewById(R.id.loginClueTableView);
		view.resetClueTable(clueTable.getClueTable());
	}
	
	private void clearLoginField()
	{
		setFadedPasscodeText("Passcode");
	}
	
	private void setFadedPasscodeText(String text)
	{
		EditText edittext = (EditText) findViewById(R.id.loginPassCodeText);
		
		// When the view is absent, the static text and faded state are left as they were.
		if(edittext != null)
		{
			edittext.setText(text);
			currentColour = greyColour;
			edittext.setTextColor(currentColour);
			showingFadedText = true;
			passCodeText = text;
		}
	}
}
