/*
 * Builds the settings screen from the preferences XML and wires each entry to its action. Entries
 * open the pass rule editor, the training screen or the legal screen, ask StorageManager to export
 * or import data, or keep the auto-lock time list in step with its checkbox. Changes to the
 * auto-lock settings call BaseActivity.refreshFromPreferences. onStart, onStop and onDestroy
 * report this screen through BaseActivity's static increment, decrement and unregister methods,
 * because this class extends PreferenceActivity rather than BaseActivity. onActivityResult shows a
 * toast for export and import outcomes and closes the screen after a successful pass rule edit.
 */
package activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.norterel.prvault.R;

import utils.Constants;

public class OptionsActivity extends PreferenceActivity {

	//Options Variables
	boolean autoLockPreference; //Holds user selection for auto lock feature
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		//Listener to start the edit pass rule screen
		Preference editPatternPref = findPreference("prefEditPassRule"); 
		editPatternPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {		
	    	public boolean onPreferenceClick(Preference preference) {
	    		
	    		//Intent to open Edit Pass Rule Activity
	    		Intent editIntent = new Intent(OptionsActivity.this, EditPassRuleActivity.class);    		
	    		startActivityForResult(editIntent, Constants.EDIT_INTENT);

	    		return true;
	    	}
	    });
		
		//Listener for Auto lock feature
		//Only called when the auto lock radio button on the options menu is clicked
		Preference autoLockCheckbox = findPreference("prefAutoLock");
		autoLockCheckbox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {		
	    	public boolean onPreferenceClick(Preference preference) {	    		
	    		
	    		Preference autoLockList = findPreference("autoLockSelection");
	        	CheckBoxPreference autoLockCheckbox = (CheckBoxPreference) findPreference("prefAutoLock");
	        	// A preference's click listener runs after the checkbox has toggled itself, so
	        	// isChecked gives the new state; the time list is enabled only while auto lock is
	        	// on.
	        	boolean current = autoLockCheckbox.isChecked();
	        	
	        	if(current)
	        		autoLockList.setEnabled(true);
	        	else
	        		autoLockList.setEnabled(false);
	        	
	        	//Refresh options menu
	        	BaseActivity.refreshFromPreferences();
	    		return true;
	    	}
	    });		
		
		//Listener for the preference dialog lists
		//Only called when a selection is made in the list view popup
		Preference autoLockSelectionList = findPreference("autoLockSelection");
		autoLockSelectionList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){			
			public boolean onPreferenceChange(Preference pref, Object obj){
				// A ListPreference hands its newly chosen entry value to this listener as a
				// String. Returning true lets that value be stored.
				String newValue = (String) obj;
				
				ListPreference autoLockList = (ListPreference) findPreference("autoLockSelection");
				
				// The summary shows the chosen value with its unit, e.g. "5" becomes "5 Minutes".
				String listString = createLockTimeString(newValue);
				
				autoLockList.setSummary(listString);
				
				//Refresh options menu
				BaseActivity.refreshFromPreferences();
				
				return true;
			}
		});
		
		//Hide the alternate login setup option
		Preference securityQPref = findPreference("prefAlternateLoginSetup");
		PreferenceCategory securityCategory = (PreferenceCategory) findPreference("prefsSecurityOptions");
		// Removing the entry from its category keeps it off the screen even though the XML
		// declares it.
		securityCategory.removePreference(securityQPref);
		
		//Export Data to SD Card
		Preference exportDataPref = findPreference("prefExportOption");
		exportDataPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference pref) {	
				Intent exportIntent = new Intent(OptionsActivity.this, StorageManager.class);
				exportIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.EXPORT_DATA);
				startActivityForResult(exportIntent, Constants.EXPORT_INTENT);
				return true;
			}
		});
		
		//Import Data from SD Card
		Preference importDataPref = findPreference("prefImportOption");
		importDataPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference pref) {	
				Intent importIntent = new Intent(OptionsActivity.this, StorageManager.class);
				importIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.IMPORT_DATA);
				startActivityForResult(importIntent, Constants.IMPORT_INTENT);
				return true;
			}
		});
		
		//Training Module button
		Preference trainingModulePref = findPreference("prefViewTrainingModule");
		trainingModulePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference pref) {	
				Intent trainingIntent = new Intent(OptionsActivity.this, TrainingActivity.class);
				// The false flag marks this as a repeat launch rather than a first-time one.
				trainingIntent.putExtra(Constants.TRAINING_FIRST_TIME, false);
				startActivityForResult(trainingIntent, Constants.TRAINING_INTENT);
				return true;
			}
		});
		
		//Legal Disclaimer button
		Preference viewDisclaimerPref = findPreference("prefViewLegalDisclaimer");
		viewDisclaimerPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference pref) {	
				Intent legalIntent = new Intent(OptionsActivity.this, LegalActivity.class);
				// With this flag false, LegalActivity hides its disagree button and shows only
				// "OK".
				legalIntent.putExtra(Constants.LEGAL_INTENT_FIRST_TIME, false);
				startActivityForResult(legalIntent, Constants.LEGAL_INTENT);
				return true;
			}
		});
		
		// Sets the summary from the stored value at creation, since the change listener only runs
		// when a new selection is made.
		refreshAutoLockSummary();
		
	}
	
	private void refreshAutoLockSummary()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String listString = prefs.getString("autoLockSelection", "");
		
		//Format the lock time string
		listString = createLockTimeString(listString);	        	
		ListPreference autoLockList = (ListPreference) findPreference("autoLockSelection");
		autoLockList.setSummary(listString);
		
	}
	
	/**
	 * The singular unit is used only for exactly "1", so "1" gives "1 Minute" and "10" gives "10
	 * Minutes".
	 */
	private String createLockTimeString(String value){
		String retval = value;
		
		if(retval.equals("1"))
			retval += " Minute";
		else
			retval += " Minutes";
		
		return retval; 
	}
	
	@Override 
	public void onStart(){
		// Each onStart is paired with the decrement in onStop, and onDestroy unregisters the
		// activity.
		BaseActivity.incrementNumberOfScreens(this);
		super.onStart();
		// With this set, the list's view is drawn disabled whenever the preference is disabled,
		// which getPrefs does when auto lock is off.
		findPreference("autoLockSelection").setShouldDisableView(true);
		getPrefs();
	}
	
	@Override 
	public void onStop(){
		BaseActivity.decrementNumberOfScreens(this);
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		BaseActivity.unregisterActivity(this);
		super.onDestroy();
	}
	
	private void getPrefs(){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		//Get Auto Lock info
		autoLockPreference = prefs.getBoolean("prefAutoLock", false);
		
		// This method only ever disables the list; the checkbox listener is what enables it again.
		if(!autoLockPreference)
		{
			Preference autoLockList = findPreference("autoLockSelection");
			autoLockList.setEnabled(false);
		}
		
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		String text;
		Toast toast;
		
		switch(requestCode)
		{
			case Constants.EDIT_INTENT:
				if(resultCode == Constants.EDIT_SUCCESS)
				{
					// A successful edit closes the options screen as well; any other result leaves
					// it open.
					finish();
				}
				break;
			case Constants.EXPORT_INTENT:
				if(resultCode == Constants.EXPORT_DATA_SUCCESS){
					// EXPORT_LOCATION holds the folder path that exportAllData returned, shown
					// under the success message.
					String dir = data.getExtras().getString(Constants.EXPORT_LOCATION);
					text = "Export Successfull\n"+ dir;
					toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 15);
					toast.show();
				}
				else if(resultCode == Constants.EXPORT_DATA_FAILURE){
					text = "Export failed ";
					toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 15);
					toast.show();					
				}				
				break;
			case Constants.IMPORT_INTENT:
				if(resultCode == Constants.IMPORT_DATA_SUCCESS){
					text = "Import Successfull";
					toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 15);
					toast.show();
				}
				else if(resultCode == Constants.IMPORT_DATA_FAILURE){
					text = "Import failed ";
					toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 15);
					toast.show();					
				}
				break;				
		}
		
	}
}
