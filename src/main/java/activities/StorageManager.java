package activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import crypto.Serpent;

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
		int intentCode = extras.getInt("StorageManagerIntent");
		
		switch ( intentCode ) {
			case 50:	
				String name1 = extras.getString("FileName");
				String data = extras.getString("FileData");
				boolean saved = saveItem(name1, data);
				if(saved)
					setResult(51, intent);
				else
					setResult(52, intent);
				break;
				
			case 70:
				String name3 = extras.getString("FileName");
				boolean deleted = deleteItem(name3);
				if(deleted)
					setResult(71, intent);
				else
					setResult(72, intent);
				break;
				
			case 80:
				ArrayList<String> itemList = getAllItemNames();
				if(itemList.size() > 0)
					intent.putStringArrayListExtra("ItemList", itemList);
				setResult(81, intent);
				break;
				
			case 100:
				//Get the SharedPreferences that hold the reference to the Security Question SharedPreferences
				//and create a Serpent encryption class with that value
				SharedPreferences encsettings = getSharedPreferences("SecurityQuestionLocation", 0);		
				String sEmail = encsettings.getString("SecurityEmail", "");	
				Serpent serpent = new Serpent(sEmail);
				
				String pattern = extras.getString("PassRule");
				pattern = serpent.encrypt(pattern);
				
				//Get the SharedPreferences that hold the PassRule
				SharedPreferences settings = getSharedPreferences("PassRuleLocation", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("PassRule", pattern);
				editor.commit();	
				setResult(101);
				break;	
				
			case 110:
				
				SharedPreferences encsettings2 = getSharedPreferences("SecurityQuestionLocation", 0);		
				String sEmail2 = encsettings2.getString("SecurityEmail", "");	
				Serpent serpent2 = new Serpent(sEmail2);
				
				SharedPreferences getPatternPref = getSharedPreferences("PassRuleLocation", 0);
				String holdPattern = getPatternPref.getString("PassRule", "");
				
				if(holdPattern.equals(""))
					holdPattern = "";
				else
					holdPattern = serpent2.decrypt(holdPattern);
				
				//Put the pattern into a new pattern string of the return intent
				intent.putExtra("PassRule", holdPattern);
				
				setResult(111, intent);
				break;
				
				
			case 144:
				
				String sEmailF = extras.getString("SecurityEmail");		
				Serpent serpent3 = new Serpent(sEmailF);				
				
				String sQuestions = extras.getString("SecurityQuestions");
				sQuestions = serpent3.encrypt(sQuestions);
				
				//Get the SharedPreferences that hold the security questions
				SharedPreferences sQuest = getSharedPreferences("SecurityQuestionLocation", 0);
				SharedPreferences.Editor editor2 = sQuest.edit();
				editor2.putString("SecurityQuestions", sQuestions);
				editor2.putString("SecurityEmail", sEmailF);
				editor2.commit();	
				setResult(146);
				break;	
				
				
			case 145:
				
				SharedPreferences encsettings3 = getSharedPreferences("SecurityQuestionLocation", 0);		
				String sEmailF2 = encsettings3.getString("SecurityEmail", "");	
				Serpent serpent4 = new Serpent(sEmailF2);
				
				String encQAText = encsettings3.getString("SecurityQuestions", "");
				
				if(encQAText.equals(""))
					encQAText = "";
				else
					encQAText = serpent4.decrypt(encQAText);

				
				//Put the email and the security questions into the return intent
				intent.putExtra("SecurityEmail", sEmailF2);
				intent.putExtra("SecurityQuestions", encQAText);
				
				
				
				setResult(147, intent);
				break;
				
				
				
			case 150:
				String success = exportAllData();	
				
				if(!success.equals("FAILED")){
					intent.putExtra("ExportDirectory", success);
					setResult(153, intent);
				}
				else
				{
					setResult(152,intent);
				}
				break;
				
			case 154:
				boolean status = importAllData();
				
				if(status)					
					setResult(157, intent);
				else
					setResult(156,intent);				
				break;
		}

		finish();
	}
	
	
	private boolean saveItem(String name, String data) {
		SharedPreferences encsettings2 = this.getSharedPreferences("SecurityQuestionLocation", 0);		
		String sEmail2 = encsettings2.getString("SecurityEmail", "");
		Serpent serpent2 = new Serpent(sEmail2);
		data = serpent2.encrypt(data); 
		
		SharedPreferences itemFile = this.getSharedPreferences("PRV_Stored_Files", 0);
		SharedPreferences.Editor editor = itemFile.edit();

		editor.putString(name, data);
		
		return editor.commit();
	}
	
	//Return true if the item is no longer contained in the sharedPreference file after the request to delete it
	private boolean deleteItem(String name)
	{
		SharedPreferences prefs = this.getSharedPreferences("PRV_Stored_Files", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(name);
		editor.commit();
		
		return !prefs.contains(name);
	}
	
	private ArrayList<String> getAllItemNames()
	{
		SharedPreferences encsettings = getSharedPreferences("SecurityQuestionLocation", 0);		
		String sEmail = encsettings.getString("SecurityEmail", "");
		Serpent serpent = new Serpent(sEmail);
	
		SharedPreferences itemFile = this.getSharedPreferences(STORED_FILES, 0);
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
			data += oitemTag + items.get(i) + citemTag;
		}
		
		try
		{
			// The app's own folder on external storage, which other apps can't read.
			if(getExternalFilesDir(null).canWrite())
			{
				String root = getExternalFilesDir(null).getAbsolutePath();
				File exportData = new File(root +File.separator+ "NorterelDataBackup.txt");
				
				boolean deleted = exportData.delete();	
				
				if(deleted)				
					exportData = new File(root +File.separator+ "NorterelDataBackup.txt");
				
				exportData.createNewFile();
				try(BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(exportData)))
				{
					bufferedWriter.write(data);
				}
								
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
		
		File f = new File(getExternalFilesDir(null) + File.separator + "NorterelDataBackup.txt");
		try(BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(f))))
		{
			String readString = new String();			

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
		
		String[] items = data.split(oitemTag);
		
		for(int i = 0; i < items.length; i++){
			String tempItem = items[i].replaceAll(citemTag, "");
			String [] tempData = tempItem.split("##delim##");
			
			if(tempData.length > 1){				
				String itemName = tempData[1];
				saveItem(itemName, tempItem);						
			}
		}
		
		return rtn;
	}
}
