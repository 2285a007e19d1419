package mainTest;

import static org.junit.Assert.assertEquals;

import activities.LoginActivity;
import activities.TrainingActivity;

import com.norterel.prvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
