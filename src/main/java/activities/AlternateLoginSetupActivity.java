/*
 * Closes itself as soon as it is created, on a configuration change, or from any handler, so no
 * setup screen is ever shown and nothing is saved.
 */
package activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/** Disabled alternate login setup screen; every entry point simply closes the activity. */
public class AlternateLoginSetupActivity extends BaseActivity {
	
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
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
	private boolean verifyInputs()
	{
		finish();
		// Reports the inputs as invalid, since no screen was built to read them from.
		return false;
	}
	private String toDataString()
	{
		finish();
		return null;
	}
	private void saveFields()
	{
		finish();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		finish();
	}
}
