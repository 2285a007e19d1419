/*
 * Drives the app through AppDriver under Robolectric to check which screen opens first: training's
 * first page when no pass rule is stored, the login when one is. The landscape run logs in, opens
 * training and then the rule editor from the vault options, and checks that each screen has a
 * horizontal root layout.
 */
package mainTest;

import static org.junit.Assert.assertEquals;

import activities.LoginActivity;
import activities.TrainingActivity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norterel.prvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTests {
	@Test
	public void withoutAStoredRuleTheStartOpensTrainingsFirstPage() {
		AppDriver app = AppDriver.start();
		app.top(TrainingActivity.class);
		assertEquals("1 / 13", app.text(R.id.trainingIndexText));
		assertEquals("Cancel", app.text(R.id.trainingPreviousButton));
		assertEquals("Next", app.text(R.id.trainingNextButton));
	}

	@Test
	public void withAStoredRuleTheStartOpensTheLogin() {
		AppDriver.storePassRule("A1,,;B2,+,1;");
		AppDriver.start().top(LoginActivity.class);
	}

	/**
	 * Reads the first child of the content frame, which is the screen's own root view; a root that
	 * is not a LinearLayout would throw ClassCastException.
	 */
	private static int orientation(AppDriver app) {
		ViewGroup content = (ViewGroup) app.top().findViewById(android.R.id.content);
		return ((LinearLayout) content.getChildAt(0)).getOrientation();
	}

	@Test
	@Config(qualifiers = "land")
	public void turnedTheLoginTrainingAndEditorTakeTheirLandscapeLayouts() {
		AppDriver.storePassRule("A1,,;");
		AppDriver app = AppDriver.start();
		assertEquals(LinearLayout.HORIZONTAL, orientation(app));
		app.type(app.passcodeFor("A1,,;"));
		app.click(R.id.loginButtonOk);
		app.click(R.id.vaultButtonOptions);
		app.clickPreference("prefViewTrainingModule");
		assertEquals(LinearLayout.HORIZONTAL, orientation(app));
		app.click(R.id.trainingNextButton);
		// This count reads 12, not the 13 seen when no rule is stored.
		assertEquals("2 / 12", app.text(R.id.trainingIndexText));
		// Leaving training returns to the options, where the next preference is clicked.
		app.back();
		app.clickPreference("prefEditPassRule");
		assertEquals(LinearLayout.HORIZONTAL, orientation(app));
		app.click(R.id.editButtonF6);
		// One click on F6 changes its label to "2".
		assertEquals("2", app.text(R.id.editButtonF6));
	}
}
