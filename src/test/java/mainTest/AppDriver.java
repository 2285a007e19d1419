package mainTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import activities.StorageManager;

import com.norterel.prvault.R;

import core.ClueTable;
import core.PassRule;

import main.PRVault;

import java.util.ArrayList;
import java.util.List;

import utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the part of Android's activity manager that Robolectric leaves out: it starts each
 * activity that the app starts for a result, hands each finished activity's result back to its
 * caller with the request code that it was started with, and pauses, stops, restarts and resumes
 * the callers as Android would, until the app waits for the user.
 */
public class AppDriver {
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Screen caller;
		int requestCode;
		List<IntentForResult> started = new ArrayList<IntentForResult>();
		boolean onStarted;
		boolean resumed;
	}

	private static final int[] KEYS = { R.id.loginButton0, R.id.loginButton1, R.id.loginButton2, R.id.loginButton3,
			R.id.loginButton4, R.id.loginButton5, R.id.loginButton6, R.id.loginButton7, R.id.loginButton8, R.id.loginButton9 };

	private final List<Screen> stack = new ArrayList<Screen>();

	/** Stores a pass rule as the app does after a passed test: StorageManager request 100. */
	public static void storePassRule(String rule) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageManager.class);
		intent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.SAVE_PATTERN_INTENT);
		intent.putExtra(Constants.PASS_RULE, rule);
		Robolectric.buildActivity(StorageManager.class, intent).create();
	}

	/** Stores the rule, starts the app and logs in with the rule's passcode. */
	public static AppDriver loggedIn(String rule) {
		storePassRule(rule);
		AppDriver app = start();
		app.type(app.passcodeFor(rule));
		app.click(R.id.loginButtonOk);
		return app;
	}

	/** Builds main.PRVault, lets its splash run, and settles. */
	public static AppDriver start() {
		AppDriver driver = new AppDriver();
		Screen splash = new Screen();
		splash.controller = Robolectric.buildActivity(PRVault.class).setup();
		splash.onStarted = splash.resumed = true;
		driver.stack.add(splash);
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(splash.controller.get()).peekNextStartedActivityForResult() == null
				&& System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		driver.settle();
		return driver;
	}

	/** The screen that shows, or null once every screen has closed. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The top screen, which must be of the given class. */
	public <T extends Activity> T top(Class<T> cls) {
		Activity top = top();
		if (!cls.isInstance(top))
			throw new AssertionError("Expected " + cls.getSimpleName() + " on top, found " + top);
		return cls.cast(top);
	}

	/** The text of the view with the given id on the top screen. */
	public String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	/** The pass-rule editor's step rows, on the top screen. */
	public LinearLayout steps() {
		return (LinearLayout) top().findViewById(R.id.editItemListLayout);
	}

	/** The number that the editor's step row shows. */
	public String stepNumber(int step) {
		return ((TextView) steps().getChildAt(step).findViewById(R.id.CellName)).getText().toString();
	}

	/** Clicks the view with the given id on the top screen, then settles. */
	public void click(int id) {
		top().findViewById(id).performClick();
		settle();
	}

	/** Clicks the preference with the given key on the options screen on top, then settles. */
	public void clickPreference(String key) {
		PreferenceActivity options = (PreferenceActivity) top();
		ListView list = options.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == options.findPreference(key))
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
		settle();
	}

	/** Back: the top screen finishes. */
	public void back() {
		top().finish();
		settle();
	}

	/** The user leaves the app (Home): the top screen pauses and stops. */
	public void leave() {
		stop(stack.get(stack.size() - 1));
	}

	/** Waits up to the given seconds for every screen to finish (auto-lock), then settles. */
	public boolean awaitAllFinished(int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!allFinishing() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		boolean finished = allFinishing();
		settle();
		return finished;
	}

	private boolean allFinishing() {
		for (Screen screen : stack)
			if (!screen.controller.get().isFinishing())
				return false;
		return true;
	}

	/** Types digits on the login's keypad. */
	public void type(String digits) {
		for (char digit : digits.toCharArray())
			click(KEYS[digit - '0']);
	}

	/** The passcode that the rule gives on the clue table that the login shows. */
	public String passcodeFor(String rule) {
		int[] shown = ReflectionHelpers.getField(top().findViewById(R.id.loginClueTableView), "currentClueTable");
		return String.valueOf(new PassRule(rule).applyToTable(new ClueTable(shown, "")));
	}

	/** Types text into the field with the given id on the top screen. */
	public void enter(int id, String text) {
		((TextView) top().findViewById(id)).setText(text);
	}

	/** Chooses an item of the list dialog that shows, then settles. */
	public void chooseItem(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		settle();
	}

	/** Clicks a button of the dialog that shows, then settles. */
	public void answerDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	/**
	 * Runs what the app started and hands back what finished, until nothing moves. Robolectric
	 * keeps one list of started activities for the whole app; what it holds was started by the
	 * top screen. A finished top screen closes first, unless it started another before it
	 * finished; then the newest started screen opens; then any finished screen below closes.
	 */
	public void settle() {
		while (!stack.isEmpty()) {
			shadowOf(Looper.getMainLooper()).idle();
			Screen top = stack.get(stack.size() - 1);
			IntentForResult next;
			while ((next = shadowOf(top.controller.get()).getNextStartedActivityForResult()) != null)
				top.started.add(next);
			if (top.controller.get().isFinishing() && top.started.isEmpty())
				closeFinished();
			else if (!launchNext() && !closeFinished())
				return;
		}
	}

	private boolean launchNext() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).started.isEmpty()) {
				launch(stack.get(i), stack.get(i).started.remove(0));
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void launch(Screen caller, IntentForResult next) {
		Screen screen = new Screen();
		screen.caller = caller;
		screen.requestCode = next.requestCode;
		Screen below = stack.get(stack.size() - 1);
		pause(below);
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
			screen.controller = Robolectric.buildActivity(cls, next.intent).create();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		stack.add(screen);
		if (screen.controller.get().isFinishing())
			return; // never shown: closeFinished hands its result back and resumes the caller
		screen.controller.start().postCreate(null).resume().visible();
		screen.onStarted = screen.resumed = true;
		stop(below);
	}

	private boolean closeFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen screen = stack.get(i);
			Activity activity = screen.controller.get();
			if (!activity.isFinishing())
				continue;
			stack.remove(i);
			pause(screen);
			if (!stack.isEmpty() && i == stack.size()) {
				Screen top = stack.get(i - 1);
				if (!top.onStarted) {
					top.controller.restart();
					top.onStarted = true;
				}
				if (top == screen.caller)
					shadowOf(top.controller.get()).callOnActivityResult(screen.requestCode,
							shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				if (!top.controller.get().isFinishing()) {
					top.controller.resume();
					top.resumed = true;
				}
			}
			stop(screen);
			screen.controller.destroy();
			return true;
		}
		return false;
	}

	private static void pause(Screen screen) {
		if (screen.resumed)
			screen.controller.pause();
		screen.resumed = false;
	}

	private static void stop(Screen screen) {
		pause(screen);
		if (screen.onStarted)
			screen.controller.stop();
		screen.onStarted = false;
	}
}
