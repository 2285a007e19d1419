package activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norterel.prvault.R;

import utils.Constants;

import vault.Credential;
import vault.Note;
import vault.VaultItemFactory;

/*
 * class: ViewItemActivity
 * 
 * Activity for viewing an existing item or saving a new one.
 * 
 * Called with a Bundle containing extras from the calling activity. 
 * Finishes in the following ways:
 *  - If cancel button is pressed, then returns control to
 *    the caller with a cancel result (41).
 *  - If delete button is pressed, then returns control to 
 *    the caller with a cancel result (41), after having
 *    deleted item from disk storage.
 *  - If save button is pressed, then we try and save the item to disk storage
 *     and show a message once it has been saved. Otherwise, an error is
 *     displayed. Either way we remain in ViewItem.
 *            
 */

public class ViewItemActivity extends BaseActivity {
	
	// Name of item when this activity was created. We use this to determine if item name has changed.
	private String existingItemName;
	// Name of item to delete - if user confirms.
	private String targetName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// called when this activity is created
		super.onCreate(savedInstanceState);
		// fetch extras from the intent that called this activity
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when ItemType is absent, which falls to the default case and
			// finishes the activity.
			int viewType = extras.getInt(Constants.ITEM_TYPE);
			switch (viewType) {
			case Constants.VIEW_NEW_NOTE:
				// new note
				setContentView(R.layout.view_note);
				// An empty name marks an item with no copy on disk. The rename check and
				// tryDeletingItem both rely on this.
				existingItemName = "";
				break;
			case Constants.VIEW_EXISTING_NOTE:
				// existing note - open and populate layout
				setContentView(R.layout.view_note);
				// fetch the note's serialized contents
				String noteText = extras.getString(Constants.ITEM_SOURCE_STRING);
				if (noteText != null) {
					// (we have some text to process)
					Note note = (Note) VaultItemFactory
							.createVaultItem(noteText);
					populateNoteLayout(note);
				}
				break;
			case Constants.VIEW_NEW_CREDENTIAL:
				// new credential
				setContentView(R.layout.view_credential);
				existingItemName = "";
				break;
			case Constants.VIEW_EXISTING_CREDENTIAL:
				// existing credential - open and populate layout
				setContentView(R.layout.view_credential);
				// fetch the credential's data (so we can re-populate layout)
				String credentialText = extras.getString(Constants.ITEM_SOURCE_STRING);
				if (credentialText != null) {
					// (we have some text to process)
					Credential cred = (Credential) VaultItemFactory
							.createVaultItem(credentialText);
					populateCredLayout(cred);
				}
				break;
			default:
				// something very wrong
				finish();
				break;
			}
		} else {
			// something very wrong
			finish();
		}
	}

	/**
	 * This fills the note layout and records the note's name as the baseline for later rename
	 * checks.
	 */
	private void populateNoteLayout(Note note) {
		// fill the view note layout fields with data from an existing note
		String name = note.getName(), data = note.getData();
		// assign data to UI text boxes
		EditText nameField = (EditText) findViewById(R.id.noteHeaderTextBox);
		EditText bodyField = (EditText) findViewById(R.id.noteBodyTextBox);
		nameField.setText(name);
		bodyField.setText(data);
		// keep a reference to original note name
		existingItemName = name;
	}

	/**
	 * The six fields filled here must match the order of the Credential getters. Afterwards the
	 * item's current name is recorded for later rename checks.
	 */
	private void populateCredLayout(Credential cred) {
		// fill the view credential layout fields with data from an existing
		// credential

		// fetch UI text boxes
		EditText nameField = (EditText) findViewById(R.id.credentialHeaderTextBox);
		EditText idField = (EditText) findViewById(R.id.IdTextBox);
		EditText passwordField = (EditText) findViewById(R.id.PasswordTextBox);
		EditText emailField = (EditText) findViewById(R.id.EmailTextBox);
		EditText websiteURLField = (EditText) findViewById(R.id.URLTextBox);
		EditText commentsField = (EditText) findViewById(R.id.credentialBodyTextBox);

		// assign data to the text boxes
		nameField.setText(cred.getCredentialName());
		idField.setText(cred.getUserName());
		passwordField.setText(cred.getPassword());
		emailField.setText(cred.getEmailAddress());
		websiteURLField.setText(cred.getWebAddress());
		commentsField.setText(cred.getComments());

		existingItemName = cred.getCredentialName();
	}

	public void viewItemButtonClicked(View v) {
		// some button has been pressed on the ViewItem activity
		int controlID = v.getId();
		switch (controlID) {
		case R.id.credSaveButton: {
			// user wants to save credential
			EditText credNameView = (EditText) findViewById(R.id.credentialHeaderTextBox);
			String credName = credNameView.getText().toString();
			// checkUniqueName returns true when the name is already taken, so the save only
			// proceeds when it returns false.
			if (!checkUniqueName(credName)) {
				// credential name is unique so save it
				trySavingCredential();
			} else {
				// name is not unique, so warn user
				splashTextTop(R.string.item_with_name_already_exists);
			}
			break;
		}
		case R.id.itemDeleteButton: {
			tryDeletingItem(true);
			break;
		}
		case R.id.itemCancelButton: {
			// exit from the note with the cancel result
			setResult(Constants.VIEW_ITEM_SUCCESS, getIntent());
			finish();
			break;
		}
		case R.id.noteSaveButton: {
			// user wants to save note
			EditText noteNameView = (EditText) findViewById(R.id.noteHeaderTextBox);
			String noteName = noteNameView.getText().toString();
			if (!checkUniqueName(noteName)) {
				// note name is unique, so save it
				trySavingNote();
			} else {
				// note name is not unique, so warn user
				splashTextTop(R.string.item_with_name_already_exists);
			}
			break;
		}
		}
	}

	private boolean checkUniqueName(String itemName) {
		// returns true if itemName is found in the ItemNames extra
		Intent intent = getIntent();
		// The caller must supply an ItemNames string array in the extras. Without it this line or
		// the loop throws. Matching is exact and case-sensitive.
		String[] itemNames = (String[]) intent.getExtras().get(Constants.ITEM_NAMES);
		for (int i = 0; i < itemNames.length; i++) {
			if (itemNames[i].equals(itemName))
				return true;
		}
		return false;
	}
	
	private void trySavingCredential() {
		// tries to save the currently displayed credential. 
		String credentialName = ((EditText) findViewById(R.id.credentialHeaderTextBox))
				.getText().toString();
		if (credentialName.length() < 1) {
			splashTextTop(R.string.view_item_save_error_no_title);
		} else {
			// (check if we need to rename item)
			if (existingItemName.equals("") || existingItemName.equals(credentialName)) {
				// (don't need to delete old version) we can save now
				saveCredential(false);
			} else {
				// (need to delete old credential first) so ask user for confirmation
				// and do this later
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// With setCancelable(false) the dialog can't be dismissed by Back or an outside
				// tap, so the user has to answer Yes or No.
				builder.setTitle(R.string.view_item_rename_confirm_title)
						.setMessage(R.string.view_item_rename_confirm_text)
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										saveCredential(true);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	
	private void saveCredential(boolean deleteExistingCredFirst) {
		// Saves current credential to disk 
		// (param) deleteExistingCredFirst : true if we should delete a previous 
		// version of this item from disk (eg if user has changed the item's name).
		String credentialName = ((EditText) findViewById(R.id.credentialHeaderTextBox))
				.getText().toString();
		String userId = ((EditText) findViewById(R.id.IdTextBox)).getText()
				.toString();
		String userPass = ((EditText) findViewById(R.id.PasswordTextBox))
				.getText().toString();
		String userEmail = ((EditText) findViewById(R.id.EmailTextBox))
				.getText().toString();
		String webAddress = ((EditText) findViewById(R.id.URLTextBox))
				.getText().toString();
		String comments = ((EditText) findViewById(R.id.credentialBodyTextBox))
				.getText().toString();
		Credential cred = new Credential(credentialName, userId, userPass,
				userEmail, webAddress, comments);
		// Deletion has to run before existingItemName is overwritten at the end of this method,
		// because tryDeletingItem reads the old name from that field.
		if (deleteExistingCredFirst) {
			tryDeletingItem(false);
		}
		// ask the storage manager to save the item (request 50)
		Intent saveIntent = new Intent(ViewItemActivity.this,
				StorageManager.class);
		saveIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.SAVE_ITEM_INTENT);
		saveIntent.putExtra(Constants.FILE_NAME, credentialName);
		saveIntent.putExtra(Constants.FILE_DATA, cred.serialize());
		// Request code 50 sends the storage result to onActivityResult, where 51 means the item
		// was saved.
		startActivityForResult(saveIntent, Constants.SAVE_ITEM_INTENT);
		// From here on, rename checks compare against the name just sent for saving, so a second
		// save under the same name overwrites in place and needs no confirmation.
		existingItemName = credentialName; // update item name
	}
	
	private void trySavingNote() {
		// Tries to save the currently displayed note to disk
		String noteHeader = ((EditText) findViewById(R.id.noteHeaderTextBox))
				.getText().toString();
		if (noteHeader.length() < 1) {
			// no title given
			splashTextTop(R.string.view_item_save_error_no_title);
		} else { 
			// (check if user wants to save to new name, and if so delete old
			// one)
			if (existingItemName.equals("") || existingItemName.equals(noteHeader)) {
				// (don't need to delete old version) we can save now
				saveNote(false);
			} else {
				// (need to delete old note first) so ask user for confirmation
				// and do it later
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.view_item_rename_confirm_title)
						.setMessage(R.string.view_item_rename_confirm_text)
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										saveNote(true);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	private void saveNote(boolean deleteExistingNoteFirst) {
		// Saves the currently displayed note to disk
		// (param) deleteExistingNoteFirst : set to true if there is an existing
		// note which must be deleted (eg because of a name change)

		// fetch text from EditText boxes
		String noteHeader = ((EditText) findViewById(R.id.noteHeaderTextBox))
				.getText().toString();
		String noteText = ((EditText) findViewById(R.id.noteBodyTextBox))
				.getText().toString();
		// create note object
		Note note = new Note(noteHeader, noteText);

		// if necessary delete old note from disk
		if (deleteExistingNoteFirst) {
			tryDeletingItem(false);
		}
		// save note (request 50)
		Intent saveIntent = new Intent(this, StorageManager.class);
		saveIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.SAVE_ITEM_INTENT);
		saveIntent.putExtra(Constants.FILE_NAME, noteHeader);
		saveIntent.putExtra(Constants.FILE_DATA, note.serialize());
		startActivityForResult(saveIntent, Constants.SAVE_ITEM_INTENT);
		existingItemName = noteHeader; // update item name
	}
	
	private void tryDeletingItem(boolean askForConfirmation) {
		// delete item from disk storage.
		// (param) askForConfirmation : if we want to ask user for confirmation.
		// This should only be set to false if we are saving new version of the item - and therefore don't want this question to come up.
		// Once deletion completes, we finish with the cancel result (41), unless it was a rename's.
		targetName = existingItemName;
		// An empty name means the item was never saved, so there is nothing on disk to delete and
		// no dialog is shown.
		if (!targetName.equals("")) {
			if (askForConfirmation) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.view_item_delete_confirm_title)
						.setMessage(R.string.view_item_delete_confirm_text)
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										deleteItem(targetName);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// we can delete immediately
				deleteItem(targetName);
			}
		}
	}
	
	private void deleteItem(String itemName) {
		// delete item from disk storage.
		// (param) itemName : name of item to delete

		// delete item from disk storage (request 70)
		Intent deleteIntent = new Intent(ViewItemActivity.this,
				StorageManager.class);
		deleteIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.DELETE_ITEM_INTENT);
		deleteIntent.putExtra(Constants.FILE_NAME, itemName);
		// The activity stays open until result 71 arrives in onActivityResult. Any other result
		// leaves it open.
		startActivityForResult(deleteIntent, Constants.DELETE_ITEM_INTENT);
		// we'll continue on the callback (onActivityResult) when deletion is complete
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes other than 51 and 71 are ignored, and the activity keeps showing the item
		// as it is.
		switch(requestCode) {
		case Constants.SAVE_ITEM_INTENT:
			// save request: 51 means the item was saved
			if (resultCode == Constants.SAVE_ITEM_SUCCESS) {
				splashTextTop(R.string.view_item_successfully_saved);
			}
			break;
		case Constants.DELETE_ITEM_INTENT:
			// delete request: 71 means the item was deleted. A rename's delete (targetName is
			// the old name) keeps the item shown under its new name.
			if (resultCode == Constants.DELETE_ITEM_SUCCESS && targetName.equals(existingItemName)) {
				// we can now finish and return with the cancel result
				setResult(Constants.VIEW_ITEM_SUCCESS, getIntent());
				finish();
			}
			break;
		}
	}
	
	private void splashTextTop(int id) {
		// show message near top of screen
		Toast error;
		error = Toast.makeText(getApplicationContext(), id,
				Toast.LENGTH_SHORT);
		// The toast is pinned to the top edge with a 15-pixel vertical offset and no horizontal
		// shift.
		error.setGravity(Gravity.TOP, 0, 15);
		error.show();
	}

}
