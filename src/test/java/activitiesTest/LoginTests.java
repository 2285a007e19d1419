/*
 * Checks the login screen against a stored rule: the right passcode on the shown clue table opens
 * the vault, the keypad edits an eight-digit field, and wrong passcodes deal new tables until the
 * third closes the app.
 */
package activitiesTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import activities.LoginActivity;
import activities.VaultActivity;

import com.norterel.prvault.R;

import java.util.Arrays;

import mainTest.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTests {
	private static final String RULE = "A1,,;B2,+,1;C3,+,;D4,,;";
	private AppDriver app;

	@Before
	public void startWithAStoredRule() {
		AppDriver.storePassRule(RULE);
		app = AppDriver.start();
		app.top(LoginActivity.class);
	}

	/**
	 * Reads the login view's private currentClueTable field, the same field AppDriver.passcodeFor
	 * works from.
	 */
	private int[] shownTable() {
		return ReflectionHelpers.getField(app.top().findViewById(R.id.loginClueTableView), "currentClueTable");
	}

	/**
	 * One above the right passcode for the table shown now, so it is worked out again after each
	 * new table.
	 */
	private String wrongPasscode() {
		return String.valueOf(Integer.parseInt(app.passcodeFor(RULE)) + 1);
	}

	@Test
	public void theRulesPasscodeOnTheShownTableOpensTheVault() {
		app.type(app.passcodeFor(RULE));
		app.click(R.id.loginButtonOk);
		app.top(VaultActivity.class);
	}

	@Test
	public void theKeypadTakesEightDigitsBackspaceAndRefresh() {
		app.type("123456789");
		assertEquals("12345678", app.text(R.id.loginPassCodeText));
		app.click(R.id.loginButtonBackspace);
		assertEquals("1234567", app.text(R.id.loginPassCodeText));
		// Cloned, so that a table changed in place would still compare as different.
		int[] table = shownTable().clone();
		app.click(R.id.loginButtonRefresh);
		// Refresh clears the entry back to the "Passcode" text and deals a new table.
		assertEquals("Passcode", app.text(R.id.loginPassCodeText));
		assertFalse(Arrays.equals(table, shownTable()));
		app.type("5");
		app.click(R.id.loginButtonBackspace);
		assertEquals("Passcode", app.text(R.id.loginPassCodeText));
	}

	@Test
	public void aWrongPasscodeDealsANewTableAndTheThirdClosesTheLogin() {
		int[] table = shownTable().clone();
		app.type(wrongPasscode());
		app.click(R.id.loginButtonOk);
		assertEquals("Failure", app.text(R.id.loginPassCodeText));
		assertFalse(Arrays.equals(table, shownTable()));
		// The second wrong try still leaves the login on top.
		app.type(wrongPasscode());
		app.click(R.id.loginButtonOk);
		app.top(LoginActivity.class);
		app.type(wrongPasscode());
		app.click(R.id.loginButtonOk);
		assertNull(app.top());
	}
}
