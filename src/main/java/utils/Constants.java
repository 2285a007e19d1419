/*
 * Holds values the app's screens share: request and result codes for startActivityForResult,
 * string keys for intent extras, the clue table size and colors, trial limits and a few screen
 * measurements. Most features take a block of ten codes, with the request code first and its
 * results next to it, as in LOAD_PATTERN_INTENT 110 with results 111 and 112. PRVault uses these
 * codes as switch case labels in onActivityResult, so they must stay final compile-time constants.
 * FULL_HEIGHT, FULL_WIDTH and STATUS_BAR_WIDTH hold 0 until PRVault measures the screen.
 */
package utils;

public class Constants {
// Trial version settings.
	public final static boolean IS_TRIAL_VERSION = false;
	/**
	 * Starting value of PRVault.daysLeft; showExpiryDialog treats 0 or less as expired and 1 or
	 * more as expiring soon.
	 */
	public final static int TRIAL_LENGTH_IN_DAYS = 30;
	public final static String DEFAULT_DATE = "1492/10/12 12:00:00";
	
	
	public final static String EXPIRY_DATE = "ExpiryDate";

// Alternative login feature.
	public final static boolean ALTERNATE_LOGIN_ENABLED = false;

// Screen width and height
	public static int FULL_HEIGHT = 0;
	public static int FULL_WIDTH = 0;
	
	/**
	 * Set by PRVault to the larger of the height gap and the width gap between the display and its
	 * main layout, so one value serves portrait and landscape.
	 */
	public static int STATUS_BAR_WIDTH = 0;
	
// Maximum pass code length.
	public static int MAX_PASS_CODE_LENGTH = 8;

// String to ensure that a string cannot ever be entered. Only a safeguard against semi-corrupt data.
	public static final String BLANK_ENTRY = "&&blankentry&&";
	
// Size of table that contains list of clues.
	public static final int CLUETABLE_CELL_COUNT = 36;
	// Color each quadrant of table a different color
	public static final int CLUETABLE_COLOR_QUADRANT_1 = 0xffff9999;
	/**
	 * Colors are ARGB ints with alpha 0xff, so fully opaque;
	 * Utilities.getClueTableCellBackGroundColor maps quadrants 1 to 4 to these and returns 0, a
	 * fully transparent color, for any other value.
	 */
	public static final int CLUETABLE_COLOR_QUADRANT_2 = 0xff99cc99;
	public static final int CLUETABLE_COLOR_QUADRANT_3 = 0xff9999ff;
	public static final int CLUETABLE_COLOR_QUADRANT_4 = 0xffcccc66;
	// Colors used if any clue cell is selected.
	public static final int CLUETABLE_COLOR_QUADRANT_1_SELECTED = 0xffff3333;
	/**
	 * Each selected color pairs with the plain color of the same quadrant number.
	 */
	public static final int CLUETABLE_COLOR_QUADRANT_2_SELECTED = 0xff33cc33;
	public static final int CLUETABLE_COLOR_QUADRANT_3_SELECTED = 0xff6666cc;
	public static final int CLUETABLE_COLOR_QUADRANT_4_SELECTED = 0xffffff33;
	
	// Maximum of 8 selections
	public static final int CLUETABLE_MAXIMUM_SELECTIONS = 8;

	// StorageManager Intent
	public final static int LOAD_PATTERN_INTENT = 110;
	/**
	 * PRVault sends the load code to StorageManager; the save code uses the same extra key.
	 */
	public final static int SAVE_PATTERN_INTENT = 100;

	// StorageManager.LOAD Result
	public final static int LOAD_PATTERN_SUCCESS = 111;
	/**
	 * Load and save results sit just above their request code, success first.
	 */
	public final static int LOAD_PATTERN_FAILURE = 112;

	// StorageManager.SAVE Result
	public final static int SAVE_PATTERN_SUCCESS = 101;
	public final static int SAVE_PATTERN_FAILURE = 102;

	// PatternTrainingActivity Intents
	public final static int TRAINING_INTENT = 120;

	// PatternTrainingActivity Results	
	public final static int TRAINING_SUCCESS = 121;
	public final static int TRAINING_FAILURE = 122;
	
	// LoginActivity Results
	public final static int LOGIN_INTENT = 10;
	/**
	 * LOGIN_INTENT is the request code PRVault uses to start LoginActivity; LOGIN_RESULT is a key
	 * name, separate from the int results.
	 */
	public final static int LOGIN_SUCCESS = 11;
	public final static int LOGIN_FAILURE = 12;
	public final static int LOGIN_ERROR = 13;
	public final static String LOGIN_RESULT = "LoginResult";
	
	// VaultActivity Intents
	public final static int VAULT_INTENT = 30;
	
	// VaultActivity Results
	public final static int VAULT_EXIT = 31;
	
	public final static String FILE_NAME = "FileName";
	public final static String FILE_DATA = "FileData";
	
	// Options tab.
	public final static int OPTIONS_INTENT = 90;
	public final static int OPTIONS_EXIT = 91;
	/**
	 * The VIEW codes share the 40s; 42 to 45 tell whether a note or credential is new or existing.
	 */
	public final static int VIEW_ITEM_INTENT = 40;
	public final static int VIEW_ITEM_SUCCESS = 41;
	public final static int VIEW_NEW_NOTE = 42;
	public final static int VIEW_EXISTING_NOTE = 43;
	public final static int VIEW_NEW_CREDENTIAL = 44;
	public final static int VIEW_EXISTING_CREDENTIAL = 45;
	// Create/Edit Note intent and response
	public final static int EDIT_INTENT = 20;
	public final static int EDIT_SUCCESS = 21;
	public final static int EDIT_FAILURE = 22;
	public final static String EDIT_INTENT_FIRST_TIME = "FirstTimeEditing";
	public final static int EDIT_PATTERN_TEST_INTENT = 23;
	public final static int EDIT_PATTERN_TEST_SUCCESS = 24;
	public final static int EDIT_PATTERN_TEST_FAILURE = 25;
	// Save Item intent and response
	public final static int SAVE_ITEM_INTENT = 50;
	public final static int SAVE_ITEM_SUCCESS = 51;
	public final static int SAVE_ITEM_FAILURE = 52;
	// Load Item intent
	public final static int LOAD_ITEM_INTENT = 60;
	// Delete Item intent and response
	public final static int DELETE_ITEM_INTENT = 70;
	public final static int DELETE_ITEM_SUCCESS = 71;
	public final static int DELETE_ITEM_FAILURE = 72;

	// Keys for storing ItemType and ItemListString to intents.
	public final static String ITEM_TYPE = "ItemType";
	public final static int ITEM_TYPE_NOTE = 1;
	public final static int ITEM_TYPE_BASE_VAULT_ITEM = 0;
	public final static int ITEM_TYPE_CREDENTIAL = 2;
	/**
	 * ITEM_TYPE_ALL is -1, so it cannot clash with the item types 0 to 2.
	 */
	public final static int ITEM_TYPE_ALL = -1;
	// ListView Intents and Results
	public final static int GET_ITEM_LIST = 80;
	public final static int GET_ITEM_LIST_SUCCESS = 81;
	public final static String ITEM_LIST = "ItemList";
	public final static String ITEM_NAMES = "ItemNames";

	// Various intent names
	public final static String INTENT = "Intent";
	public final static String DIALOG_TEXT = "DialogText";
	public final static String DIALOG_TITLE = "DialogTitle";
	public final static String ITEM_SOURCE_STRING = "SourceString";
	
	// Dialog results
	public final static int DIALOG_RESULT_FALSE = 0;
	public final static int DIALOG_RESULT_TRUE = 1;
	
	public static final String DELIM        = "##delim##";
	
    // GUID chunks.
    public static final String GUID_CHUNK_1 = "1CB85E34994F44D3A257CB3ED0B3048B";
    public static final String GUID_CHUNK_2 = "317E1433CAF84575A37054E2EFE6CE4B";
    public static final String GUID_CHUNK_3 = "07062393191948038BB1EC2AC23121CF";
    public static final String GUID_CHUNK_4 = "9058C153EAE54C9FB333D6081AF93856";
    public static final String GUID_CHUNK_5 = "1F0CDBE004354695A558CCD97AC8A53E";
    public static final String GUID_CHUNK_6 = "18CF393DF6B7469FBB3DA6388A674837";
    public static final String GUID_CHUNK_7 = "C91AE6D2E9524BB8945C844F1F502097";
    public static final String GUID_CHUNK_8 = "1A81F2905E414E75A6DD402620BE7F40";
	
	// Import and export features.
	public static final int EXPORT_INTENT = 151;
	/**
	 * Unlike load and save, export and import give failure the lower code: 152 before 153, 156
	 * before 157.
	 */
	public static final int EXPORT_DATA_SUCCESS = 153;
	public static final int EXPORT_DATA_FAILURE = 152;
	public static final String EXPORT_LOCATION = "ExportDirectory";

	public static final int IMPORT_INTENT = 155;
	public static final int IMPORT_DATA_SUCCESS = 157;
	public static final int IMPORT_DATA_FAILURE = 156;
	
	/**
	 * EXPORT_DATA 150 and IMPORT_DATA 154 sit just below their feature's request codes.
	 */
	public static final int EXPORT_DATA = 150;
	public static final int IMPORT_DATA = 154;
	
	// Training settings
	public static final String TRAINING_FIRST_TIME = "FirstTimeTraining";
	
	// Storage Management
	public static final String STORAGE_MANAGER_INTENT = "StorageManagerIntent";
	/**
	 * Key under which StorageManager's result carries the pass rule; PRVault goes to login when it
	 * is non-empty and to training when it is empty.
	 */
	public static final String PASS_RULE = "PassRule";
	public final static String PASS_RULE_LOCATION = "PassRuleLocation";
	
	public static final String SECURITY_QUESTIONS = "SecurityQuestions";
	public static final String SECURITY_EMAIL = "SecurityEmail";
	public final static String SECURITY_QUESTIONS_LOCATION = "SecurityQuestionLocation";
	
	// INTENT for alternate login
	public final static int ALTERNATE_LOGIN_INTENT = 140;
	public final static int ALTERNATE_LOGIN_SUCCESS = 141;
	public final static int ALTERNATE_LOGIN_FAILURE = 142;
	public final static int ALTERNATE_LOGIN_DEFINITION = 143;
	
	// INTENT for Security Questions
	public final static int SAVE_SECURITY_QUESTIONS = 144;
	/**
	 * Security question results are not one above their request: save 144 gives 146, load 145
	 * gives 147.
	 */
	public final static int SAVE_SECURITY_QUESTIONS_SUCCESS = 146;
	public final static int LOAD_SECURITY_QUESTIONS = 145;
	public final static int LOAD_SECURITY_QUESTIONS_SUCCESS = 147;
	
	// INTENT for LegalActivity
	public final static String LEGAL_INTENT_FIRST_TIME = "FirstTimeLegal";
	public final static int LEGAL_INTENT_AGREE = 131;
	public final static int LEGAL_INTENT_DISAGREE = 132;
	public final static int LEGAL_INTENT = 130;
	
	// Trial Version limitations
	public final static int TRIALV_MAX_ITEMS = 15;
	public final static int TRIALV_MAX_NOTES = 15;
	public final static int TRIALV_MAX_CREDS = 15;
}
