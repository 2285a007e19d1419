/*
 * Closes itself as soon as it is created, on a configuration change, or from any handler, so the
 * screen never shows; super.onCreate still runs first, letting BaseActivity set up its shared
 * auto-lock.
 */
package activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/** Disabled alternate login screen; every entry point simply closes the activity. */
public class AlternateLoginActivity extends BaseActivity {
	private String answer1;
	private String answer2;
	private String email;
	private static int numTries = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Because the activity is finishing, BaseActivity's onDestroy leaves lastActivity
		// unchanged.
		finish();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		finish();
	}
	
	private void setup()
	{
		finish();
	}
	private void populateFields()
	{
		finish();
	}
	public void buttonClickHandler(View view)
	{
		finish();
	}
	private void attemptLogin()
	{
		finish();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		finish();
	}
}
