/*
 * Checks the auto-lock timer with its shortest time: while a screen stays resumed nothing closes,
 * and once the user leaves the app every screen finishes.
 */
package activitiesTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norterel.prvault.R;

import mainTest.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Waits out the shortest lock time, one minute, twice. */
@RunWith(RobolectricTestRunner.class)
public class AutoLockTimerTests {
	@Test
	public void theTimerCountsOnlyOnceEveryScreenIsPausedAndThenFinishesThemAll() throws Exception {
		AppDriver app = AppDriver.loggedIn("C1,+,;C2,,;");
		app.click(R.id.vaultButtonOptions);
		app.clickPreference("prefAutoLock");
		app.clickPreference("autoLockSelection");
		// Item 0 of the time list is one minute.
		app.chooseItem(0);
		app.back();
		app.click(R.id.vaultButtonOptions);
		// Options is open and resumed, so 62 seconds, past the minute, must pass with nothing
		// finishing.
		assertFalse(app.awaitAllFinished(62));
		app.back();
		app.leave();
		assertTrue(app.awaitAllFinished(65));
		assertNull(app.top());
	}
}
