/*
 * Covers the options screen reached from the vault after logging in: editing the stored rule, the
 * auto-lock settings, exporting and importing items, and the training and legal pages opened from
 * it. Each test starts from openOptions with the options screen on top, and finds preferences by
 * their keys.
 */
package activitiesTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activities.EditPassRuleActivity;
import activities.LegalActivity;
import activities.LoginActivity;
import activities.OptionsActivity;
import activities.TrainingActivity;
import activities.VaultActivity;

import android.content.DialogInterface;
import android.os.Environment;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.norterel.prvault.R;

import java.io.File;
import java.nio.file.Files;

import mainTest.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTests {
	/**
	 * Steps A1 and B2 carry operators and C3 and F6 carry none; the editor is expected to show
	 * them at spinner positions 1, 2 and 0.
	 */
	private static final String RULE = "A1,+,1;B2,+,;C3,,;F6,,;";
	private AppDriver app;

	@Before
	public void openOptions() {
		app = AppDriver.loggedIn(RULE);
		app.click(R.id.vaultButtonOptions);
		app.top(OptionsActivity.class);
	}

	private Preference preference(String key) {
		return ((OptionsActivity) app.top()).findPreference(key);
	}

	/**
	 * A step row must show its number, its cell button must show the same number, and its spinner
	 * must sit at the given operator position.
	 */
	private void assertStep(int step, int cell, int operator) {
		View row = app.steps().getChildAt(step);
		assertEquals("" + (step + 1), app.stepNumber(step));
		assertEquals("" + (step + 1), app.text(cell));
		assertEquals(operator, ((Spinner) row.findViewById(R.id.OperatorSelection)).getSelectedItemPosition());
	}

	@Test
	public void theEditorOpensOnTheStoredRuleAndANewRuleTakesOverTheLogin() {
		app.clickPreference("prefEditPassRule");
		app.top(EditPassRuleActivity.class);
		assertEquals(4, app.steps().getChildCount());
		assertStep(0, R.id.editButtonA1, 1);
		assertStep(1, R.id.editButtonB2, 2);
		assertStep(3, R.id.editButtonF6, 0);
		// Cancel leaves the stored rule alone, so the editor opens on it again.
		app.click(R.id.editCancelButton);
		app.clickPreference("prefEditPassRule");
		assertEquals(4, app.steps().getChildCount());
		assertStep(3, R.id.editButtonF6, 0);
		// Clicking A1, already a step, drops it; D4 is added at the end, and the other steps keep
		// their operators.
		app.click(R.id.editButtonA1);
		app.click(R.id.editButtonD4);
		app.click(R.id.editSaveButton);
		app.answerDialog(DialogInterface.BUTTON_POSITIVE);
		String newRule = "B2,+,;C3,,;F6,,;D4,,;";
		assertEquals(newRule, app.top(LoginActivity.class).getIntent().getStringExtra("PassRule"));
		app.type(app.passcodeFor(newRule));
		app.click(R.id.loginButtonOk);
		app.top(VaultActivity.class);
		// A fresh start logs in with the new rule, so the rule was stored and not only tested.
		app = AppDriver.start();
		app.type(app.passcodeFor(newRule));
		app.click(R.id.loginButtonOk);
		app.top(VaultActivity.class);
	}

	@Test
	public void theAutoLockCheckboxTurnsTheTimeListOnAndItsSummaryShowsTheTime() {
		// The time list stays off until the checkbox is on; its summary shows the current time,
		// five minutes at first.
		assertFalse(preference("autoLockSelection").isEnabled());
		assertEquals("5 Minutes", preference("autoLockSelection").getSummary().toString());
		app.clickPreference("prefAutoLock");
		assertTrue(preference("autoLockSelection").isEnabled());
		app.clickPreference("autoLockSelection");
		// Item 0 of the time list is one minute.
		app.chooseItem(0);
		assertEquals("1 Minute", preference("autoLockSelection").getSummary().toString());
		app.clickPreference("prefAutoLock");
		assertFalse(preference("autoLockSelection").isEnabled());
	}

	@Test
	public void exportedItemsComeBackOnImport() throws Exception {
		app.back();
		app.click(R.id.vaultButtonNew);
		app.chooseItem(0);
		app.enter(R.id.noteHeaderTextBox, "Bank");
		app.enter(R.id.noteBodyTextBox, "first line\nsecond line");
		app.click(R.id.noteSaveButton);
		app.click(R.id.itemCancelButton);
		app.click(R.id.vaultButtonOptions);
		// No backup has been written yet, so import fails.
		app.clickPreference("prefImportOption");
		assertEquals("Import failed ", ShadowToast.getTextOfLatestToast());
		app.clickPreference("prefExportOption");
		// Export writes to the app's own external files folder, not to the top of external
		// storage, and names that folder in its toast.
		File folder = app.top().getExternalFilesDir(null);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "NorterelDataBackup.txt").exists());
		assertEquals("Export Successfull\n" + folder.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// The backup holds each item's serialized form inside Item tags; the note's type is 1, and
		// its line break is kept.
		assertEquals("<Item>1##delim##Bank##delim##first line\nsecond line</Item>",
				new String(Files.readAllBytes(new File(folder, "NorterelDataBackup.txt").toPath())));
		app.back();
		ListView list = (ListView) app.top().findViewById(R.id.VaultMainListView);
		// Long-pressing the note and choosing the list's second entry deletes it, so the import
		// has something to bring back.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		app.chooseItem(1);
		app.click(R.id.vaultButtonOptions);
		app.clickPreference("prefImportOption");
		assertEquals("Import Successfull", ShadowToast.getTextOfLatestToast());
		app.back();
		list = (ListView) app.top().findViewById(R.id.VaultMainListView);
		// Tapping the restored row opens it with the body it was exported with.
		list.performItemClick(null, 0, 0);
		app.settle();
		assertEquals("first line\nsecond line", app.text(R.id.noteBodyTextBox));
	}

	@Test
	public void theTrainingModuleHasTwelvePagesAndStartsAgainOnItsFirst() {
		app.clickPreference("prefViewTrainingModule");
		// Opened from options, the training has 12 pages, one fewer than the 13 of the first run.
		assertEquals("1 / 12", app.text(R.id.trainingIndexText));
		for (int page = 1; page < 12; page++)
			app.click(R.id.trainingNextButton);
		assertEquals("12 / 12", app.text(R.id.trainingIndexText));
		assertEquals("Finish", app.text(R.id.trainingNextButton));
		// Finish returns to options, and opening the module again starts on page 1.
		app.click(R.id.trainingNextButton);
		app.top(OptionsActivity.class);
		app.clickPreference("prefViewTrainingModule");
		app.top(TrainingActivity.class);
		assertEquals("1 / 12", app.text(R.id.trainingIndexText));
	}

	@Test
	public void theLegalDisclaimerHasOnlyOk() {
		app.clickPreference("prefViewLegalDisclaimer");
		app.top(LegalActivity.class);
		// From options the disclaimer shows no Disagree button, and its only button reads OK.
		assertEquals(View.INVISIBLE, app.top().findViewById(R.id.legalDisagreeButton).getVisibility());
		assertEquals("OK", app.text(R.id.legalAgreeButton));
		app.click(R.id.legalAgreeButton);
		app.top(OptionsActivity.class);
	}
}
