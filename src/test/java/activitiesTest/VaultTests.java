/*
 * Drives the vault after logging in: creating notes and credentials, the list and its icons,
 * opening, saving, renaming and deleting items, and filtering by category. Items are checked both
 * on screen, by building list rows from the adapter, and in storage, where each one sits encrypted
 * under its name in the PRV_Stored_Files preferences as TYPE, NAME and DATA joined by the
 * delimiter.
 */
package activitiesTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import activities.VaultActivity;
import activities.ViewItemActivity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norterel.prvault.R;

import crypto.Serpent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mainTest.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VaultTests {
	/**
	 * Positions in the list dialog that New shows; a saved note's stored type is 1, not 0.
	 */
	private static final int NOTE = 0;
	private static final int CREDENTIAL = 1;
	/**
	 * Credential fields, in the order newItem fills them and the tests read them back.
	 */
	private static final int[] CREDENTIAL_FIELDS = { R.id.credentialHeaderTextBox, R.id.IdTextBox, R.id.PasswordTextBox,
			R.id.EmailTextBox, R.id.URLTextBox, R.id.credentialBodyTextBox };
	private AppDriver app;

	@Before
	public void logIn() {
		app = AppDriver.loggedIn("C3,,;D4,+,1;");
		app.top(VaultActivity.class);
	}

	/** New, then Note or Credential; fills its fields in order and saves. */
	private void newItem(int kind, String... fields) {
		app.click(R.id.vaultButtonNew);
		app.chooseItem(kind);
		int[] ids = kind == NOTE ? new int[] { R.id.noteHeaderTextBox, R.id.noteBodyTextBox } : CREDENTIAL_FIELDS;
		for (int i = 0; i < fields.length; i++)
			app.enter(ids[i], fields[i]);
		app.click(kind == NOTE ? R.id.noteSaveButton : R.id.credSaveButton);
	}

	/** A note "Bank" and a credential "Mail", each saved and left. */
	private void noteAndCredential() {
		newItem(NOTE, "Bank", "one");
		app.click(R.id.itemCancelButton);
		newItem(CREDENTIAL, "Mail", "me");
		app.click(R.id.itemCancelButton);
	}

	private ListView list() {
		return (ListView) app.top().findViewById(R.id.VaultMainListView);
	}

	/**
	 * Builds a fresh row view from the adapter, with no view to reuse, so the row reflects the
	 * adapter's current data.
	 */
	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	private List<String> listed() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++)
			names.add(((TextView) row(i).findViewById(R.id.vaultItemTextView)).getText().toString());
		return names;
	}

	/**
	 * The drawable resource that the row icon's background was made from.
	 */
	private int icon(int position) {
		return shadowOf(((ImageView) row(position).findViewById(R.id.vaultItemImageView)).getBackground()).getCreatedFromResId();
	}

	/**
	 * Finds the row by its shown name, so this relies on listed() keeping the adapter's positions.
	 */
	private void open(String name) {
		shadowOf(list()).performItemClick(listed().indexOf(name));
		app.settle();
	}

	private static SharedPreferences stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PRV_Stored_Files", 0);
	}

	@Test
	public void anEmptyVaultShowsItsRowWhichDoesNothingWhenTapped() {
		// An empty vault lists a single placeholder row with the browser icon, and tapping it
		// opens nothing.
		assertEquals(Arrays.asList("Your vault is currently empty."), listed());
		assertEquals(R.drawable.browser, icon(0));
		shadowOf(list()).performItemClick(0);
		app.settle();
		app.top(VaultActivity.class);
	}

	@Test
	public void aNewNoteIsStoredEncryptedUnderItsNameAndListed() {
		newItem(NOTE, "Bank", "PIN hint");
		assertEquals("Item saved.", ShadowToast.getTextOfLatestToast());
		String encrypted = stored().getString("Bank", "");
		// The value stored under the name decrypts to type 1, the name and the body.
		assertEquals("1##delim##Bank##delim##PIN hint", new Serpent("").decrypt(encrypted));
		app.click(R.id.itemCancelButton);
		assertEquals(Arrays.asList("Bank"), listed());
		assertEquals(R.drawable.block, icon(0));
	}

	@Test
	public void anEmptyOrTakenNameIsRefused() {
		newItem(NOTE, "Bank", "one");
		app.click(R.id.itemCancelButton);
		// An empty name is refused; the same screen then tries the taken name Bank, which is also
		// refused, and storage still holds only the first note.
		newItem(NOTE, "", "two");
		assertEquals(app.top().getString(R.string.view_item_save_error_no_title), ShadowToast.getTextOfLatestToast());
		app.enter(R.id.noteHeaderTextBox, "Bank");
		app.click(R.id.noteSaveButton);
		assertEquals(app.top().getString(R.string.item_with_name_already_exists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored().getAll().size());
		assertEquals("1##delim##Bank##delim##one", new Serpent("").decrypt(stored().getString("Bank", "")));
	}

	@Test
	public void aNewCredentialKeepsItsSixFieldsAndEmptyOnesComeBackEmpty() {
		// The id and URL are left empty on purpose, to check that they come back empty rather than
		// missing.
		newItem(CREDENTIAL, "Mail", "", "secret", "me@example.org", "", "work");
		app.click(R.id.itemCancelButton);
		assertEquals(R.drawable.creditcard, icon(0));
		open("Mail");
		String[] expected = { "Mail", "", "secret", "me@example.org", "", "work" };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], app.text(CREDENTIAL_FIELDS[i]));
	}

	@Test
	public void anOpenedItemIsSavedInPlaceOrRenamedAfterAsking() {
		newItem(NOTE, "Bank", "old");
		app.click(R.id.itemCancelButton);
		open("Bank");
		assertEquals("old", app.text(R.id.noteBodyTextBox));
		// Editing only the body keeps the name, so the save replaces the value under Bank with no
		// question asked.
		app.enter(R.id.noteBodyTextBox, "new");
		app.click(R.id.noteSaveButton);
		assertEquals("1##delim##Bank##delim##new", new Serpent("").decrypt(stored().getString("Bank", "")));
		// A changed name asks first; confirming moves the item to the new key and leaves the item
		// screen open.
		app.enter(R.id.noteHeaderTextBox, "Savings");
		app.click(R.id.noteSaveButton);
		app.answerDialog(DialogInterface.BUTTON_POSITIVE);
		app.top(ViewItemActivity.class);
		app.click(R.id.itemCancelButton);
		assertEquals(Arrays.asList("Savings"), listed());
		// The old key Bank is gone rather than kept beside Savings.
		assertEquals(Arrays.asList("Savings"), new ArrayList<String>(stored().getAll().keySet()));
	}

	@Test
	public void deleteAsksOnTheItemScreenAndIsOfferedOnALongPress() {
		noteAndCredential();
		open("Bank");
		app.click(R.id.itemCancelButton);
		assertEquals(2, listed().size());
		// Opening and cancelling changed nothing; delete then asks in a dialog while the item
		// screen is still on top.
		open("Bank");
		app.click(R.id.itemDeleteButton);
		app.top(ViewItemActivity.class);
		app.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Mail"), listed());
		// Long-pressing a row offers a list whose second entry deletes that row's item.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
		app.chooseItem(1);
		assertEquals(Arrays.asList("Your vault is currently empty."), listed());
		assertEquals(0, stored().getAll().size());
	}

	@Test
	public void theCategorySpinnerShowsOnlyItsType() {
		noteAndCredential();
		Spinner categories = (Spinner) app.top().findViewById(R.id.vaultHeaderSpinner);
		// Position 1 of the category spinner shows only notes and position 2 only credentials;
		// settle runs what the selection posted before the list is read.
		categories.setSelection(1);
		app.settle();
		assertEquals(Arrays.asList("Bank"), listed());
		categories.setSelection(2);
		app.settle();
		assertEquals(Arrays.asList("Mail"), listed());
	}

	@Test
	public void exitClosesTheVault() {
		// Exit finishes every screen and leaves none on top.
		app.click(R.id.vaultButtonExit);
		assertNull(app.top());
	}
}
