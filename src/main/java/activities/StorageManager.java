/*
 * Works as a headless worker activity with no layout. onCreate reads one request code from the
 * launching intent, performs that storage task, and finishes straight away. The outcome is
 * returned as the result code, and any payload is added to the same intent. Items live in a
 * private SharedPreferences file keyed by name, and the pass rule and security questions sit in
 * their own files. Each stored value passes through a Serpent built from the stored security
 * email, before it is written or after it is read. Export writes the decrypted items between
 * <Item> tags into one text file in the app's external files folder; import reads that file back
 * and saves each item again.
 */
package activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import crypto.Serpent;

import utils.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public class StorageManager extends Activity {
	private static final String STORED_FILES = "PRV_Stored_Files";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Callers must send extras carrying a STORAGE_MANAGER_INTENT code; an unknown code falls
		// through to finish with no result set.
		int intentCode = extras.getInt(Constants.STORAGE_MANAGER_INTENT);
		
		switch ( intentCode ) {
			case Constants.SAVE_ITEM_INTENT:	
				String saveName = extras.getString(Constants.FILE_NAME);
				String data = extras.getString(Constants.FILE_DATA);
				// saveItem returns the result of the SharedPreferences commit, so this reports
				// whether the write reached storage.
				boolean saved = saveItem(saveName, data);
				if(saved)
					setResult(Constants.SAVE_ITEM_SUCCESS, intent);
				else
					setResult(Constants.SAVE_ITEM_FAILURE, intent);
				break;
				
			case Constants.DELETE_ITEM_INTENT:
				String deleteName = extras.getString(Constants.FILE_NAME);
				boolean deleted = deleteItem(deleteName);
				if(deleted)
					setResult(Constants.DELETE_ITEM_SUCCESS, intent);
				else
					setResult(Constants.DELETE_ITEM_FAILURE, intent);
				break;
				
			case Constants.GET_ITEM_LIST:
				ArrayList<String> itemList = getAllItemNames();
				// The list extra is added only when at least one item exists, so callers must
				// handle its absence for an empty store.
				if(itemList.size() > 0)
					intent.putStringArrayListExtra(Constants.ITEM_LIST, itemList);
				setResult(Constants.GET_ITEM_LIST_SUCCESS, intent);
				break;
				
			case Constants.SAVE_PATTERN_INTENT:
				//Get the SharedPreferences that hold the reference to the Security Question SharedPreferences
				//and create a Serpent encryption class with that value
				SharedPreferences encsettings = getSharedPreferences(Constants.SECURITY_QUESTIONS_LOCATION, MODE_PRIVATE);		
				String sEmail = encsettings.getString(Constants.SECURITY_EMAIL, "");	
				Serpent serpent = new Serpent(sEmail);
				
				String pattern = extras.getString(Constants.PASS_RULE);
				pattern = serpent.encrypt(pattern);
				
				//Get the SharedPreferences that hold the PassRule
				SharedPreferences settings = getSharedPreferences(Constants.PASS_RULE_LOCATION, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString(Constants.PASS_RULE, pattern);
				// commit writes synchronously, so the rule is on disk before the success result is
				// set.
				editor.commit();	
				setResult(Constants.SAVE_PATTERN_SUCCESS);
				break;	
				
			case Constants.LOAD_PATTERN_INTENT:
				
				SharedPreferences encsettings2 = getSharedPreferences(Constants.SECURITY_QUESTIONS_LOCATION, MODE_PRIVATE);		
				String sEmail2 = encsettings2.getString(Constants.SECURITY_EMAIL, "");	
				Serpent serpent2 = new Serpent(sEmail2);
				
				SharedPreferences getPatternPref = getSharedPreferences(Constants.PASS_RULE_LOCATION, MODE_PRIVATE);
				String holdPattern = getPatternPref.getString(Constants.PASS_RULE, "");
				
				// A missing rule is returned unchanged and never passed to decrypt.
				if(holdPattern.equals(""))
					holdPattern = "";
				else
					holdPattern = serpent2.decrypt(holdPattern);
				
				//Put the pattern into a new pattern string of the return intent
				intent.putExtra(Constants.PASS_RULE, holdPattern);
				
				setResult(Constants.LOAD_PATTERN_SUCCESS, intent);
				break;
				
				
			case Constants.SAVE_SECURITY_QUESTIONS:
				
				String sEmailF = extras.getString(Constants.SECURITY_EMAIL);		
				// Here the key comes from the incoming email rather than the stored one. That same
				// email is saved below, so later loads build the same Serpent.
				Serpent serpent3 = new Serpent(sEmailF);				
				
				String sQuestions = extras.getString(Constants.SECURITY_QUESTIONS);
				sQuestions = serpent3.encrypt(sQuestions);
				
				//Get the SharedPreferences that hold the security questions
				SharedPreferences sQuest = getSharedPreferences(Constants.SECURITY_QUESTIONS_LOCATION, MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sQuest.edit();
				editor2.putString(Constants.SECURITY_QUESTIONS, sQuestions);
				editor2.putString(Constants.SECURITY_EMAIL, sEmailF);
				editor2.commit();	
				setResult(Constants.SAVE_SECURITY_QUESTIONS_SUCCESS);
				break;	
				
				
			case Constants.LOAD_SECURITY_QUESTIONS:
				
				SharedPreferences encsettings3 = getSharedPreferences(Constants.SECURITY_QUESTIONS_LOCATION, MODE_PRIVATE);		
				String sEmailF2 = encsettings3.getString(Constants.SECURITY_EMAIL, "");	
				Serpent serpent4 = new Serpent(sEmailF2);
				
				String encQAText = encsettings3.getString(Constants.SECURITY_QUESTIONS, "");
				
				if(encQAText.equals(""))
					encQAText = "";
				else
					encQAText = serpent4.decrypt(encQAText);

				
				//Put the email and the security questions into the return intent
				intent.putExtra(Constants.SECURITY_EMAIL, sEmailF2);
				intent.putExtra(Constants.SECURITY_QUESTIONS, encQAText);
				
				
				
				setResult(Constants.LOAD_SECURITY_QUESTIONS_SUCCESS, intent);
				break;
				
				
				
			case Constants.EXPORT_DATA:
				String success = exportAllData();	
				
				// exportAllData returns either the folder path or the literal "FAILED", so any
				// other string counts as success.
				if(!success.equals("FAILED")){
					intent.putExtra(Constants.EXPORT_LOCATION, success);
					setResult(Constants.EXPORT_DATA_SUCCESS, intent);
				}
				else
				{
					setResult(Constants.EXPORT_DATA_FAILURE, intent);
				}
				break;
				
			case Constants.IMPORT_DATA:
				boolean status = importAllData();
				
				if(status)					
					setResult(Constants.IMPORT_DATA_SUCCESS, intent);
				else
					setResult(Constants.IMPORT_DATA_FAILURE, intent);				
				break;
		}

		finish();
	}
	
	
	/**
	 * Stores the encrypted data under the plain name, overwriting any entry with the same name,
	 * and returns the commit result.
	 */
	private boolean saveItem(String name, String data) {
		SharedPreferences encsettings = this.getSharedPreferences(Constants.SECURITY_QUESTIONS_LOCATION, MODE_PRIVATE);		
		String sEmail = encsettings.getString(Constants.SECURITY_EMAIL, "");
		Serpent serpent = new Serpent(sEmail);
		data = serpent.encrypt(data); 
		
		SharedPreferences itemFile = this.getSharedPreferences(STORED_FILES, MODE_PRIVATE);
		SharedPreferences.Editor editor = itemFile.edit();

		editor.putString(name, data);
		
		return editor.commit();
	}
	
	//Return true if the item is no longer contained in the sharedPreference file after the request to delete it
	private boolean deleteItem(String name)
	{
		SharedPreferences prefs = this.getSharedPreferences(STORED_FILES, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(name);
		editor.commit();
		
		// Success is judged by re-reading the file after the commit rather than by the commit's
		// own return value.
		return !prefs.contains(name);
	}
	
	/**
	 * Returns the decrypted values of every entry, not the keys, in the map's iteration order.
	 */
	private ArrayList<String> getAllItemNames()
	{
		SharedPreferences encsettings = getSharedPreferences(Constants.SECURITY_QUESTIONS_LOCATION, MODE_PRIVATE);		
		String sEmail = encsettings.getString(Constants.SECURITY_EMAIL, "");
		Serpent serpent = new Serpent(sEmail);
	
		SharedPreferences itemFile = this.getSharedPreferences(STORED_FILES, MODE_PRIVATE);
		Map<String,?> map = itemFile.getAll();
		ArrayList<String> list = new ArrayList<String>();
		
		for (Map.Entry<String, ?> entry : map.entrySet())
		{			
			//Decrypt data items
			list.add(serpent.decrypt((String)entry.getValue()));
		}
		
		return list;
	}
	
	private String exportAllData()
	{
		ArrayList<String> items = getAllItemNames();
		String rtn = "FAILED";
		String oitemTag = "<Item>";
		String citemTag = "</Item>";
		String data = "";
		
		for(int i = 0; i < items.size(); i++){
			// Items are joined with nothing between them, e.g. two items a and b give
			// <Item>a</Item><Item>b</Item>.
			data += oitemTag + items.get(i) + citemTag;
		}
		
		try
		{
			// The app's own folder on external storage, which other apps can't read.
			if(getExternalFilesDir(null).canWrite())
			{
				String root = getExternalFilesDir(null).getAbsolutePath();
				File exportData = new File(root +File.separator+ "NorterelDataBackup.txt");
				
				// Any earlier backup is removed so the writer starts from a fresh file; when no
				// file existed, delete returns false and the same File object is used.
				boolean deleted = exportData.delete();	
				
				if(deleted)				
					exportData = new File(root +File.separator+ "NorterelDataBackup.txt");
				
				exportData.createNewFile();
				try(BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(exportData)))
				{
					bufferedWriter.write(data);
				}
								
				// The folder path returned here is what OptionsActivity shows in its export toast.
				rtn = root;
			}
		}
		catch(Exception e)
		{
			rtn = "FAILED";
		}		
		
		return rtn;
	}
		
	private boolean importAllData()
	{
		boolean rtn = true;
		String oitemTag = "<Item>";
		String citemTag = "</Item>";
		String data = "";
		
		// Reads the same file name and folder that exportAllData writes.
		File f = new File(getExternalFilesDir(null) + File.separator + "NorterelDataBackup.txt");
		try(BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(f))))
		{
			String readString;			

			while((readString = buf.readLine()) != null)
			{
				// readLine drops the line break, which a note's text may hold.
				data += readString + "\n";
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			rtn = false;			
		}
		catch(IOException e)
		{
			e.printStackTrace();
			rtn = false;
		}
		
		// Splitting on the opening tag gives an empty first element, then one element per item
		// with its closing tag still attached; e.g. "<Item>x</Item>\n" gives "" and "x</Item>\n".
		String[] items = data.split(oitemTag);
		
		for(int i = 0; i < items.length; i++){
			String tempItem = items[i].replaceAll(citemTag, "");
			// An element that splits into fewer than two parts, such as the empty first one, is
			// skipped. Otherwise the second part becomes the save key and the whole item text,
			// trailing newline included, becomes the value.
			String [] tempData = tempItem.split(Constants.DELIM);
			
			if(tempData.length > 1){				
				String itemName = tempData[1];
				saveItem(itemName, tempItem);						
			}
		}
		
		// A read failure leaves data empty, so no items are saved and false is returned.
		return rtn;
	}
}
