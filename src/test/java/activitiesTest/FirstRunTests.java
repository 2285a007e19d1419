/*
 * Walks a first run with no stored rule: the training pages, the legal screen, the pass-rule
 * editor, and the test login that decides whether the new rule is stored. Each test drives the app
 * through AppDriver clicks and reads the editor's state from its step rows and cell buttons. Rule
 * strings hold one step per semicolon, with cell, operator and value split by commas; in the rules
 * saved here, spinner position 1 gave "+,1" and position 2 gave "+,".
 */
package activitiesTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import activities.EditPassRuleActivity;
import activities.LegalActivity;
import activities.LoginActivity;
import activities.TrainingActivity;
import activities.VaultActivity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;

import com.norterel.prvault.R;

import crypto.Serpent;

import mainTest.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTests {
	private static final int NEXT = R.id.trainingNextButton;
	private static final int PREVIOUS = R.id.trainingPreviousButton;

	/** From the start through the training's 13 pages and the legal screen's Agree. */
	private static AppDriver toEditor() {
		AppDriver app = AppDriver.start();
		for (int page = 1; page <= 13; page++)
			app.click(NEXT);
		app.click(R.id.legalAgreeButton);
		app.top(EditPassRuleActivity.class);
		return app;
	}

	/**
	 * Picks an operator by its spinner position on one step row; settle idles the main looper, so
	 * work the selection posts runs before the test goes on.
	 */
	private static void chooseOperator(AppDriver app, int step, int operator) {
		((Spinner) app.steps().getChildAt(step).findViewById(R.id.OperatorSelection)).setSelection(operator);
		app.settle();
	}

	/**
	 * Presses Save, then the positive button of the dialog that Save shows.
	 */
	private static void saveAndConfirm(AppDriver app) {
		app.click(R.id.editSaveButton);
		app.answerDialog(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void theTrainingsPagesLeadThroughTheLegalScreenToTheEditor() {
		AppDriver app = AppDriver.start();
		app.click(NEXT);
		assertEquals("2 / 13", app.text(R.id.trainingIndexText));
		assertEquals("Previous", app.text(PREVIOUS));
		app.click(PREVIOUS);
		assertEquals("1 / 13", app.text(R.id.trainingIndexText));
		// Starting again from page 1, twelve Next clicks reach page 13, where the button turns
		// into Finish.
		for (int page = 1; page < 13; page++)
			app.click(NEXT);
		assertEquals("13 / 13", app.text(R.id.trainingIndexText));
		assertEquals("Finish", app.text(NEXT));
		app.click(NEXT);
		app.top(LegalActivity.class);
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.legalDisagreeButton).getVisibility());
		assertEquals("Agree", app.text(R.id.legalAgreeButton));
		app.click(R.id.legalAgreeButton);
		// The editor knows it was opened from setup by its FirstTimeEditing extra.
		assertEquals(true, app.top(EditPassRuleActivity.class).getIntent().getBooleanExtra("FirstTimeEditing", false));
	}

	@Test
	public void cancelOnTheFirstPageOrDisagreeEndsTheSetup() {
		AppDriver app = AppDriver.start();
		// Previous on the first page acts as cancel, and every screen closes.
		app.click(PREVIOUS);
		assertNull(app.top());
		app = AppDriver.start();
		for (int page = 1; page <= 13; page++)
			app.click(NEXT);
		app.click(R.id.legalDisagreeButton);
		assertNull(app.top());
		// Nothing was stored, so a new start begins the training again on page 1.
		assertEquals("1 / 13", AppDriver.start().text(R.id.trainingIndexText));
	}

	@Test
	public void cellsBecomeNumberedStepsUpToEightAndDropOutAgain() {
		AppDriver app = toEditor();
		int[] cells = { R.id.editButtonA1, R.id.editButtonB1, R.id.editButtonC1, R.id.editButtonD1, R.id.editButtonE1,
				R.id.editButtonF1, R.id.editButtonA2, R.id.editButtonB2, R.id.editButtonC2 };
		for (int cell : cells)
			app.click(cell);
		// Nine cells were clicked, but only eight became steps; the ninth, C2, stays unnumbered.
		assertEquals(8, app.steps().getChildCount());
		assertEquals("", app.text(R.id.editButtonC2));
		// Removing the second step renumbers the steps after it: B2, clicked eighth, moves from 8
		// to 7 and A2 from 7 to 6, while B1 goes back to its unselected quadrant color.
		app.click(R.id.editButtonB1);
		assertEquals(7, app.steps().getChildCount());
		assertEquals("", app.text(R.id.editButtonB1));
		assertEquals(Constants.CLUETABLE_COLOR_QUADRANT_1, color(app, R.id.editButtonB1));
		assertEquals("7", app.text(R.id.editButtonB2));
		assertEquals(Constants.CLUETABLE_COLOR_QUADRANT_1_SELECTED, color(app, R.id.editButtonB2));
		assertEquals("6", app.text(R.id.editButtonA2));
		assertEquals(Constants.CLUETABLE_COLOR_QUADRANT_2_SELECTED, color(app, R.id.editButtonD1));
		for (int step = 0; step < 7; step++)
			assertEquals("" + (step + 1), app.stepNumber(step));
	}

	private static int color(AppDriver app, int cell) {
		return ((ColorDrawable) app.top().findViewById(cell).getBackground()).getColor();
	}

	@Test
	public void anInvalidRuleIsRefusedWithItsReasonThenClearAndCancel() {
		AppDriver app = toEditor();
		app.click(R.id.editButtonA1);
		// Operator position 2 is "+Next"; on the only step, which is also the last, it makes the
		// rule invalid.
		chooseOperator(app, 0, 2);
		app.click(R.id.editSaveButton);
		assertEquals("Cell 1 cannot be used with the \"+Next\" operator if it is the last cell in the pattern.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		app.answerDialog(DialogInterface.BUTTON_POSITIVE);
		// Clear drops every step and label; Cancel then goes back to training, whose Next now
		// reads "Try Again".
		app.click(R.id.editClearButton);
		assertEquals(0, app.steps().getChildCount());
		assertEquals("", app.text(R.id.editButtonA1));
		app.click(R.id.editCancelButton);
		app.top(TrainingActivity.class);
		assertEquals("Try Again", app.text(NEXT));
	}

	@Test
	public void aPassedTestStoresTheEncryptedRuleAndOpensTheVault() {
		AppDriver app = toEditor();
		for (int cell : new int[] { R.id.editButtonA1, R.id.editButtonB2, R.id.editButtonE5, R.id.editButtonF6 })
			app.click(cell);
		// Steps 1 and 2, B2 and E5, get operator positions 1 and 2, which the rule string shows as
		// "+,1" and "+,".
		chooseOperator(app, 1, 1);
		chooseOperator(app, 2, 2);
		saveAndConfirm(app);
		String rule = "A1,,;B2,+,1;E5,+,;F6,,;";
		LoginActivity login = app.top(LoginActivity.class);
		// The login opened after Save tests the new rule, which reaches it in its PassRule extra.
		assertEquals(Constants.EDIT_PATTERN_TEST_INTENT, login.getIntent().getIntExtra("Intent", 0));
		assertEquals(rule, login.getIntent().getStringExtra("PassRule"));
		app.type(app.passcodeFor(rule));
		app.click(R.id.loginButtonOk);
		app.top(VaultActivity.class);
		// After the passed test the rule is found encrypted in the PassRuleLocation preferences,
		// and decrypting it gives the rule back whole.
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("PassRuleLocation", 0).getString("PassRule", "");
		assertEquals(rule, new Serpent("").decrypt(stored));
	}

	@Test
	public void aFailedTestLeadsThroughTheFailurePageBackToAnEditorThatNumbersFromOne() {
		AppDriver app = toEditor();
		for (int cell : new int[] { R.id.editButtonA1, R.id.editButtonB1, R.id.editButtonC1 })
			app.click(cell);
		saveAndConfirm(app);
		// One more than the right passcode, so the test of the rule fails.
		app.type(String.valueOf(Integer.parseInt(app.passcodeFor("A1,,;B1,,;C1,,;")) + 1));
		app.click(R.id.loginButtonOk);
		TrainingActivity training = app.top(TrainingActivity.class);
		assertEquals(training.getString(R.string.training_text_failure), app.text(R.id.trainingText));
		// The failure page shows no page index and relabels both buttons.
		assertEquals("", app.text(R.id.trainingIndexText));
		assertEquals("Try Again", app.text(NEXT));
		assertEquals("Restart", app.text(PREVIOUS));
		app.click(NEXT);
		app.top(EditPassRuleActivity.class);
		assertEquals(0, app.steps().getChildCount());
		// D4 clicked twice drops out again, so E5 becomes step 1: the editor reached through Try
		// Again starts numbering from one.
		app.click(R.id.editButtonD4);
		app.click(R.id.editButtonE5);
		app.click(R.id.editButtonD4);
		assertEquals(1, app.steps().getChildCount());
		assertEquals("1", app.stepNumber(0));
		assertEquals("1", app.text(R.id.editButtonE5));
	}
}
