/*
 * Lets the user build a password rule by tapping cells of a 6×6 grid, with columns A–F and rows
 * 1–6. Each tap appends a numbered step with an operator spinner, or removes the step if that cell
 * is already chosen. Steps live in the static stepList, and viewList and the rows of
 * itemListLayout are kept parallel to it by index. On setup the stored rule is requested from
 * StorageManager and replayed as clicks. Save validates the rule, sends it to LoginActivity for a
 * test run, and on success asks StorageManager to save it before returning EDIT_SUCCESS.
 */
package activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norterel.prvault.R;

import core.PassRule;
import core.PassRuleTerm;

import java.util.ArrayList;

import utils.Constants;
import utils.Utilities;

import views.ClueTableButton;
import views.ClueTableSpinner;

/** This activity controls the password rules editing interface in PRVault. Loads the stored pattern on start, or starts from blank if none is returned. */
public class EditPassRuleActivity extends BaseActivity {
	
	/**
	 * Static, so the steps outlive a recreated activity; index i here matches index i of viewList
	 * and child i of itemListLayout.
	 */
	private static ArrayList<PRStep> stepList;
	private static ArrayList<View> viewList;
	private static LinearLayout itemListLayout;
	private static String pattern;
	private static ClueTableButton[][] clueTableButtons;
	private static boolean setupButtons;
	/**
	 * Only updated when the launching intent carries extras, so otherwise it keeps the value from
	 * an earlier launch.
	 */
	private static boolean cameFromTrainingModule = false;
	
	/**
	 * Index 0 means no operator, 1 adds one, 2 moves to the next cell; steps store these exact
	 * array elements, which PRStep.toString and the spinner setup compare by reference.
	 */
	private static final String[] passrule_operators = {"" , "+ 1", "+ Next Cell"};
	
	private static boolean doRefreshOnNextCreate = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setup();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setup();
	}
	
	private void setup()
	{
		/*Check for whether this was called during the training module*/
        Intent mIntent = getIntent();
        if (mIntent != null) {
        	Bundle extras = mIntent.getExtras();
        	if (extras != null) {
        		cameFromTrainingModule = extras.getBoolean(Constants.EDIT_INTENT_FIRST_TIME);
        	}
        }
		Display display = getWindowManager().getDefaultDisplay();
		// A display taller than it is wide picks the portrait layout; this check runs again on
		// every configuration change.
		if(display.getHeight() > display.getWidth()) //portrait orientation
		{
			setContentView(R.layout.edit_pattern_portrait);
		}
		else //landscape
		{
			setContentView(R.layout.edit_pattern_landscape);
		}
		
		// A fresh grid each time, since setContentView has just made new button views; row index
		// 0–5 stands for rows 1–6 and column index 0–5 for A–F.
		clueTableButtons = new ClueTableButton[6][6];
		
		if(stepList == null)
			stepList = new ArrayList<PRStep>();
		if(viewList == null)
			viewList = new ArrayList<View>();
		
		setupButtons = false;
		// setupButtons is cleared just above, so the grid is always rebuilt here.
		if(setupButtons == false)
		{
			addLocationDataToButtons();
			setupButtons = true;
		}
		
		itemListLayout = (LinearLayout) findViewById(R.id.editItemListLayout);
		
		// The result arrives in onActivityResult under LOAD_PATTERN_INTENT, which replays the
		// stored rule; without a successful load the current steps are left untouched.
		Intent loadPatternIntent = new Intent(this, StorageManager.class);
		loadPatternIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.LOAD_PATTERN_INTENT);
		startActivityForResult(loadPatternIntent, Constants.LOAD_PATTERN_INTENT);
		doRefreshOnNextCreate = false;
		
	}
	private void loadExistingPattern(String pattern)
	{
		PassRule passrule = new PassRule(pattern);
		PassRuleTerm[] terms = passrule.getPattern();
		int index = 0;
		
		// Clears the layout and both lists first, so the replayed clicks start numbering at 1.
		itemListLayout.removeAllViews();
		
		stepList.clear();
		viewList.clear();
		
		if(terms != null)
		{
			for(PassRuleTerm term: terms)
			{
				// Each term's text is expected as cell, operator, scalar; for "B3,+,1;" this
				// selects B3 and then gives the step at index the "+ 1" operator.
				String[] tokens = term.toString().split(",");
			    // Going through the click handler normally appends the step at position index,
			    // which setOperator then looks up.
			    selectCell(tokens[0]);
			    setOperator(tokens[1], tokens[2], index);
				index++;
			}
		}
	}
	private void selectCell(String cellName)
	{
		int row, column;
		// For "B3": column 'B'-'A' = 1 and row '3'-'1' = 2, giving clueTableButtons[2][1]; only
		// letters A–F and digits 1–6 fit the grid.
		column = cellName.charAt(0) - 'A';
		row = cellName.charAt(1) - '1';
		
		ClueTableButton button = clueTableButtons[row][column];
		
		ClueTableButtonClickHandler(button);
	}
	private void setOperator(String operator, String scalar, int index)
	{
		PRStep step = stepList.get(index);
		Spinner spinner = (Spinner) step.view.findViewById(R.id.OperatorSelection);
		try {
			// An empty operator means no operator; otherwise a scalar of "1;" means "+ 1", and any
			// other scalar, such as ";", means "+ Next Cell".
			if(operator.equals(""))
			{
				// Storing the array element itself, not an equal string, keeps PRStep.toString's
				// reference checks working.
				step.currentSelection = passrule_operators[0];
				spinner.setSelection(0);
			}
			else
			{
				if(scalar.equals("1;"))
				{
					step.currentSelection = passrule_operators[1];
					spinner.setSelection(1);
				}
				else
				{
					step.currentSelection = passrule_operators[2];
					spinner.setSelection(2);
				}
			}
		} catch (Exception ex)
		{
			Log.e("Edit Existing Pattern", ex.getMessage() + "  index=" + index + ", listsize=" + stepList.size());
		}
	}
	
	private void addLocationDataToButtons()
	{
		addLocationData("A", 1, R.id.editButtonA1);
		addLocationData("A", 2, R.id.editButtonA2);
		addLocationData("A", 3, R.id.editButtonA3);
		addLocationData("A", 4, R.id.editButtonA4);
		addLocationData("A", 5, R.id.editButtonA5);
		addLocationData("A", 6, R.id.editButtonA6);
		addLocationData("B", 1, R.id.editButtonB1);
		addLocationData("B", 2, R.id.editButtonB2);
		addLocationData("B", 3, R.id.editButtonB3);
		addLocationData("B", 4, R.id.editButtonB4);
		addLocationData("B", 5, R.id.editButtonB5);
		addLocationData("B", 6, R.id.editButtonB6);
		addLocationData("C", 1, R.id.editButtonC1);
		addLocationData("C", 2, R.id.editButtonC2);
		addLocationData("C", 3, R.id.editButtonC3);
		addLocationData("C", 4, R.id.editButtonC4);
		addLocationData("C", 5, R.id.editButtonC5);
		addLocationData("C", 6, R.id.editButtonC6);
		addLocationData("D", 1, R.id.editButtonD1);
		addLocationData("D", 2, R.id.editButtonD2);
		addLocationData("D", 3, R.id.editButtonD3);
		addLocationData("D", 4, R.id.editButtonD4);
		addLocationData("D", 5, R.id.editButtonD5);
		addLocationData("D", 6, R.id.editButtonD6);
		addLocationData("E", 1, R.id.editButtonE1);
		addLocationData("E", 2, R.id.editButtonE2);
		addLocationData("E", 3, R.id.editButtonE3);
		addLocationData("E", 4, R.id.editButtonE4);
		addLocationData("E", 5, R.id.editButtonE5);
		addLocationData("E", 6, R.id.editButtonE6);
		addLocationData("F", 1, R.id.editButtonF1);
		addLocationData("F", 2, R.id.editButtonF2);
		addLocationData("F", 3, R.id.editButtonF3);
		addLocationData("F", 4, R.id.editButtonF4);
		addLocationData("F", 5, R.id.editButtonF5);
		addLocationData("F", 6, R.id.editButtonF6);
	}
	
	private void addLocationData(String col, int row, int buttonId)
	{
		ClueTableButton extraButtonInfo = (ClueTableButton)findViewById(buttonId);
		// Columns are letters and rows are 1-based, so E4 lands at clueTableButtons[3][4].
		extraButtonInfo.setName(row, col);
		int columnInt = col.charAt(0) - 'A';
		clueTableButtons[row-1][columnInt] = extraButtonInfo;
	}
	
	public void ClueTableButtonClickHandler(View view)
	{
		int controlID = view.getId();
		ClueTableButton extraButtonInfo = (ClueTableButton)findViewById(controlID);
		
		// A tap toggles the cell. An unchosen cell is appended unless CLUETABLE_MAXIMUM_SELECTIONS
		// steps already exist, in which case the tap does nothing; a chosen cell is removed.
		if(selected(controlID) == false)
		{
			if(stepList.size() < Constants.CLUETABLE_MAXIMUM_SELECTIONS)
			{
				addtoListView(controlID, extraButtonInfo.getButtonName());
				setSelectedButtonColor(controlID);
			}
		}
		else
		{
			removeSelection(controlID);
			setUnSelectedButtonColor(controlID);
		}
		
		// Renumbers after either change, so the labels stay in step order.
		updateDisplay();
	}
	
	private void setUnSelectedButtonColor(int buttonId)
	{
		ClueTableButton extraButtonInfo = (ClueTableButton)findViewById(buttonId);
		
		// Quadrants 1-4 choose the colour; any other value gives 0, which is fully transparent.
		extraButtonInfo.setBackgroundColor(Utilities.getClueTableCellBackGroundColor(extraButtonInfo.getQuadrant()));
	}
	
	private void setSelectedButtonColor(int buttonId)
	{
		ClueTableButton extraButtonInfo = (ClueTableButton)findViewById(buttonId);
		
		// Quadrants outside 1–4 keep 0, a fully transparent colour.
		int color = 0;
		switch( extraButtonInfo.getQuadrant())
		{
		case 1:
			color = Constants.CLUETABLE_COLOR_QUADRANT_1_SELECTED;
			break;
		case 2:
			color = Constants.CLUETABLE_COLOR_QUADRANT_2_SELECTED;
			break;
		case 3:
			color = Constants.CLUETABLE_COLOR_QUADRANT_3_SELECTED;
			break;
		case 4:
			color = Constants.CLUETABLE_COLOR_QUADRANT_4_SELECTED;
			break;
		}
		extraButtonInfo.setBackgroundColor(color);
	}
	
	private void updateDisplay()
	{
		// Positions shift when a step is removed, so every button and list row is renumbered from
		// 1.
		for(int i=0; i< stepList.size(); i++)
		{
			PRStep currStep = stepList.get(i);
			currStep.CellButtonView.setText(""+(i+1));
			TextView textView = (TextView) viewList.get(i).findViewById(R.id.CellName);
			String indexText = ""+(i+1);
			textView.setText(indexText);
		}
		itemListLayout.invalidate();
	}
	
	private void addtoListView(int buttonId, String buttonName)
 	{
		try
		{
			PRStep newStep = new PRStep();
			
			newStep.cellName = buttonName;
			// "" is the same interned string as passrule_operators[0], so a new step reads as
			// having no operator.
			newStep.currentSelection = "";
			newStep.validOptions = new String[3];
			newStep.validOptions[0] = passrule_operators[0];
			newStep.validOptions[1] = passrule_operators[1];
			newStep.validOptions[2] = passrule_operators[2];
			newStep.CellButtonView = (Button)findViewById(buttonId);	
			// The step is added before its view, so addNewViewToList can label it and link it back
			// through newStep.view.
			stepList.add(newStep);
			
			addNewViewToList(newStep);
			Log.i("ARRAY", "" + stepList.size());
		}
		catch (Exception e)
		{
			Log.e("BACKGROUND_PROC", e.getMessage());
		}
		
	}
	
	private void addNewViewToList(PRStep newStep)
	{	
		try
		{
			LayoutInflater vi = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			
			View newView = vi.inflate(R.layout.passrulestepslistitem, null);
			
			ClueTableSpinner sp = (ClueTableSpinner) newView.findViewById(R.id.OperatorSelection);
			// The spinner keeps its step, so the listener below can write the chosen operator
			// string into it.
			sp.setAssociatedStep(newStep);
			
			sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	           {
	               public void onItemSelected(AdapterView<?> parent, View view, int pos,long id)
	               {
	            	   Log.v("Selected Spinner", "view=" + view.toString() + ", position=" + pos);
	            	   
	            	   ((Spinner) parent).setSelection(pos);
	            	   
	            	   ClueTableSpinner sp = (ClueTableSpinner)parent;
	            	   // pos indexes both the adapter and passrule_operators, since the adapter is
	            	   // filled from validOptions in the same order.
	            	   sp.getAssociatedStep().currentSelection = passrule_operators[pos];   	   
	               }
	               
	               public void onNothingSelected(AdapterView<?> arg0) {
	               }
	           });
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //Sets up the dropdown style for the spinners in the editor.
			int selectedIndex = 0;
			for (int i =0; i < newStep.validOptions.length; i ++)
			{
				adapter.add(newStep.validOptions[i]);
				// A reference comparison, true only for the matching array element; a new step's
				// "" matches index 0.
				if(newStep.currentSelection == passrule_operators[i])
				{
					Log.v("Add New View", "Setting the new view's spinner to position " + i);
					selectedIndex = i;
				}
			}
			sp.setAdapter(adapter);
			sp.setSelection(selectedIndex);
			
			TextView tt = (TextView) newView.findViewById(R.id.CellName);
			
			if(tt != null)
			{
				// The view is not yet in viewList, so size()+1 is its 1-based position.
				String indexString = "" + (viewList.size()+1);
				tt.setText(indexString);
			}
			
			itemListLayout.addView(newView);
			
			newStep.view = newView;
			// Added after addView, so the three collections grow together.
			viewList.add(newView);
		} catch (Exception e)
		{
			Log.e("Adding Item To List", e.getMessage());
		}
	}
	
	private boolean selected(int buttonId)
	{
		boolean isSelected = false;
		// Linear scan by view id; each cell appears at most once, since a second tap removes it.
		for(int i=0; i< stepList.size(); i++)
		{
			if(stepList.get(i).CellButtonView.getId() == buttonId)
			{
				isSelected = true;
			}
		}
		return isSelected;
	}

	private void removeSelection(int buttonId)
	{
		for(int i=0; i< stepList.size(); i++)
		{
			if(stepList.get(i).CellButtonView.getId() == buttonId)
			{
				// Removing the same index from all three collections keeps them parallel.
				stepList.remove(i);
				viewList.remove(i);
				itemListLayout.removeViewAt(i);
				( (Button)findViewById(buttonId) ).setText("");
				setUnSelectedButtonColor(buttonId);
			}
		}
		updateDisplay();
	}
	
	public void ControlButtonClickHandler(View view)
	{
		int controlID = view.getId();
		
		switch(controlID)
		{
		case R.id.editSaveButton:
			// Joins the steps in order, for example "B3,+,1;A1,,;" for B3 with "+ 1" followed by
			// A1 with no operator.
			pattern = createPatternFromSteps();
			if(PassRule.validatePattern(pattern))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.edit_confirm_pattern_title).setMessage(R.string.edit_confirm_pattern_text).setPositiveButton(R.string.edit_confirm_pattern_ok_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The test run's result comes back to onActivityResult under
						// EDIT_PATTERN_TEST_INTENT.
						startPatternTest();
						dialog.dismiss();						
					}
				}).setNegativeButton(R.string.edit_confirm_pattern_cancel_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else
			{
				// The reason for the failed check is read from PassRule's static validationError.
				String error = PassRule.validationError;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.edit_invalid_pattern_title).setMessage(error).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			
			break;
		case R.id.editClearButton:
			clearAll();
			break;
		case R.id.editCancelButton:
			finish();
			break;
		}
	}
	
	private void startPatternTest()
	{
		Intent testPatternIntent = new Intent(this, LoginActivity.class);
		testPatternIntent.putExtra(Constants.INTENT, Constants.EDIT_PATTERN_TEST_INTENT);
		// Passes the candidate rule to LoginActivity, whose returned PASS_RULE extra
		// onActivityResult saves on EDIT_PATTERN_TEST_SUCCESS.
		testPatternIntent.putExtra(Constants.EDIT_INTENT_FIRST_TIME, true);
		testPatternIntent.putExtra(Constants.PASS_RULE, pattern);
		startActivityForResult(testPatternIntent, Constants.EDIT_PATTERN_TEST_INTENT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		switch(requestCode)
		{
		case Constants.EDIT_PATTERN_TEST_INTENT:
			// testPatternIntent
			switch(resultCode)
			{
			case Constants.EDIT_PATTERN_TEST_SUCCESS:
				Intent savePatternIntent = new Intent(this, StorageManager.class);
				savePatternIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.SAVE_PATTERN_INTENT);
				// Saves the rule returned by the test, not the local pattern field.
				savePatternIntent.putExtra(Constants.PASS_RULE, data.getExtras().getString(Constants.PASS_RULE));
				startActivityForResult(savePatternIntent, Constants.SAVE_PATTERN_INTENT);
				break;
			default:
				// Any other test result ends the editor only when it was launched from the
				// training module; otherwise the user stays to keep editing.
				if (cameFromTrainingModule) {
					setResult(Constants.EDIT_FAILURE);
					finish();
				}
				break;
			}
			break;
		case Constants.SAVE_PATTERN_INTENT:
			// savePatternIntent
			if(resultCode == Constants.SAVE_PATTERN_SUCCESS)
			{
				// Clears the steps before finishing, so the static lists don't carry them into the
				// next editor.
				clearAll();
				setResult(Constants.EDIT_SUCCESS, null);
				finish();
			}
			break;
		case Constants.LOAD_PATTERN_INTENT:
			// loadPatternIntent
			if(resultCode == Constants.LOAD_PATTERN_SUCCESS)
			{
				String pattern = data.getExtras().getString(Constants.PASS_RULE);
				loadExistingPattern(pattern);			
			}
			break;
		}
    }
	
	private String createPatternFromSteps()
	{
		// An empty step list gives "", which is left to PassRule.validatePattern to judge.
		String pattern = "";
		for (int i =0; i< stepList.size(); i++)
		{
			PRStep currentStep = stepList.get(i);
			pattern += currentStep.toString();
		}
		return pattern;
	}
	
	private void clearAll()
	{
		if(stepList != null)
		{
			// Each call removes the first step and resets its button, so the list shrinks on every
			// pass until it is empty.
			while(stepList.size()>0)
			{
				removeSelection(stepList.get(0).CellButtonView.getId());
			}
			stepList.clear();
			viewList.clear();
			updateDisplay();
		}
	}
	
	/**
	 * One chosen cell: its name, the chosen operator string, the grid button it numbers, and its
	 * list row view.
	 */
	public class PRStep
	{
		public String cellName;
		public String currentSelection;
		public String[] validOptions;
		public Spinner sp;
		public View view;
		
		public Button CellButtonView;
		
		public String toString()
		{
			String toReturn = cellName + ",";
			// Writes cell,operator,scalar; as "+,1;" for "+ 1", "+,;" for next cell, or ",;"
			// otherwise, which setOperator reads back the other way.
			if(currentSelection == passrule_operators[1]) //Increase by 1
				toReturn += "+,1;";
			else
			{
				if(currentSelection == passrule_operators[2]) //Next cell
					toReturn += "+,;";
				else //Blank cell
					toReturn += ",;";
			}
			return toReturn;
		}
	}
}
