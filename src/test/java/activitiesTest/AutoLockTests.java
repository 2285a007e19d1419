/*
 * Checks that showing the lock screen finishes every screen only when auto-lock is on. The test
 * logs in, switches the keyguard's restricted-input flag through Robolectric's shadow, and polls
 * until every screen on the driver's stack is finishing.
 */
package activitiesTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activities.VaultActivity;

import android.app.KeyguardManager;
import android.content.Context;

import com.norterel.prvault.R;

import mainTest.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app has one auto-lock thread; each test class runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class AutoLockTests {
	private static final String RULE = "E2,,;A6,+,1;";

	private static void showLockScreen(boolean showing) {
		KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setinRestrictedInputMode(showing);
	}

	@Test
	public void theLockScreenFinishesEveryScreenOnlyWithAutoLockOnEachTimeItShows() throws Exception {
		AppDriver app = AppDriver.loggedIn(RULE);
		showLockScreen(true);
		// Auto-lock is still off, so the screens stay open and the three-second wait ends with
		// false.
		assertFalse(app.awaitAllFinished(3));
		showLockScreen(false);
		app.click(R.id.vaultButtonOptions);
		app.clickPreference("prefAutoLock");
		app.back();
		showLockScreen(true);
		assertTrue(app.awaitAllFinished(5));
		assertNull(app.top());
		showLockScreen(false);
		// No preference is clicked this time, so finishing again shows that the setting outlives
		// the closed session; the flag was cleared first, so the next true is a new showing.
		app = AppDriver.loggedIn(RULE);
		app.top(VaultActivity.class);
		showLockScreen(true);
		assertTrue(app.awaitAllFinished(5));
	}
}
