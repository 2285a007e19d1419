/*
 * Checks that leaving the app while the screen is off finishes every screen, even with auto-lock
 * off.
 */
package activitiesTest;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import com.norterel.prvault.R;

import mainTest.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffTests {
	@Test
	public void aScreenPausingWhileTheScreenIsOffFinishesEveryScreenWithAutoLockOff() {
		AppDriver app = AppDriver.loggedIn("B5,,;");
		app.click(R.id.vaultButtonNew);
		app.chooseItem(0);
		PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
		// A note screen is open; Robolectric's PowerManager shadow reports the screen as off
		// before that screen pauses.
		shadowOf(power).setIsInteractive(false);
		app.leave();
		app.settle();
		assertNull(app.top());
	}
}
