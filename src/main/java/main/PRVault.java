/*
 * Shows a splash screen, then loads the saved pattern and moves on to login or training. onStart
 * starts a thread that waits up to splashTime in sleepTime steps, stores screen sizes in Constants
 * and starts StorageManager with a load-pattern request. onActivityResult reads the pass rule that
 * comes back: a non-empty rule opens LoginActivity, an empty one opens TrainingActivity marked
 * first time, and PRVault then finishes. If the expiry check reports expiry, the thread does not
 * move on, and the dialog's OK button is the way forward.
 */
package main;

import activities.LoginActivity;
import activities.StorageManager;
import activities.TrainingActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.prvault.R;

import java.util.Calendar;

import utils.Constants;


public class PRVault extends Activity {
	/**
	 * The splash loop sleeps in sleepTime steps until splashTime is reached, so 2000 / 100 gives
	 * at most 20 sleeps.
	 */
	private final int splashTime = 2000; // 2000ms
	private final int sleepTime = 100; // 100ms
	private int daysLeft = Constants.TRIAL_LENGTH_IN_DAYS;
	
	/**
	 * The splash loop runs only while this is true; clearing it ends the wait at the next step.
	 */
	private boolean waiting = true;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
		TextView title = (TextView) findViewById(R.id.mainTitle);
		title.setText(getResources().getString(R.string.app_name_full));
		title.postInvalidate();
    }
    
    public void onStart() {
    	super.onStart();
    	
    	Thread splashThread = new Thread(){
    		public void run() {
    			try {
    				int timeWaited = 0;
    				while (PRVault.this.waiting && (timeWaited < PRVault.this.splashTime)) {
    					sleep(PRVault.this.sleepTime);
    					timeWaited += PRVault.this.sleepTime;
    				}
    			}
    			catch (Exception e) {
    				Log.e("Splash Error", e.toString());
    			}
    			finally {
    				// The finally block runs after a normal wait and after an interrupted sleep
    				// alike, so the next screen still opens after the logged error unless expiry
    				// is reported.
    				boolean expired = checkForExpiry();
    				if(!expired){
	    				determineScreenDetails();
	    				startNextActivity();
    				}
    			}
    			
    		}
    	};
    	
    	boolean expired = checkForExpiry();
    	if(expired) showExpiryDialog();
    	splashThread.start();
    }
    
    private boolean checkForExpiry() {
    	return false;
    }
    
    private int daysBetween(Calendar cal1, Calendar cal2) {
    	// Get difference in years. Multiply by 365 to get diff in days.
    	int days = (cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR))*365;
    	// Add difference in days.
    	days += cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
    	// Return calculated days
    	return days;
    }
    
    private void showExpiryDialog() {
    	String title;
    	String message;
    	// Zero or fewer days gives the expired texts; otherwise daysLeft fills the format
    	// placeholders in the expiring-soon texts.
    	if(daysLeft <= 0) {
	    	title = getResources().getString(R.string.trial_expired_title);
	    	message = getResources().getString(R.string.trial_expired_message);
    	}
    	else {
    		title = String.format(getResources().getString(R.string.trial_expiring_soon_title), daysLeft);
	    	message = String.format(getResources().getString(R.string.trial_expiring_soon_message), daysLeft);
    	}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title);
    	builder.setMessage(message);
    	// Not cancelable, so the OK button is the only way to close the dialog.
    	builder.setCancelable(false);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id){
    			// if daysLeft is 0 or negative, close app.
    			if(daysLeft <= 0) finish();
    			// else continue to pass rule screen.
    			else {
    				determineScreenDetails();
    				startNextActivity();
    			}
    		}
    	});
    	
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }
    
    private void determineScreenDetails() {
		Display display = getWindowManager().getDefaultDisplay();
		Constants.FULL_HEIGHT = display.getHeight();
		Constants.FULL_WIDTH = display.getWidth();
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.MainPageLayout);
		int drawableHeight = layout.getMeasuredHeight();
		int drawableWidth = layout.getMeasuredWidth();
		
		// A 480 by 800 display with the layout measured at 480 by 775 gives max(25, 0) = 25.
		Constants.STATUS_BAR_WIDTH = Math.max(Constants.FULL_HEIGHT - drawableHeight, Constants.FULL_WIDTH - drawableWidth);
	}
    
    private void startNextActivity(){
        Intent getPatternIntent = new Intent(this, StorageManager.class);
        // The same code is both the extra telling StorageManager what to do and the request code
        // that brings its result back to the LOAD_PATTERN_INTENT case.
        getPatternIntent.putExtra(Constants.STORAGE_MANAGER_INTENT, Constants.LOAD_PATTERN_INTENT);
        startActivityForResult(getPatternIntent, Constants.LOAD_PATTERN_INTENT);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only LOAD_PATTERN_INTENT is handled; any other request code goes straight to finish().
    	switch(requestCode){
	    	case Constants.LOAD_PATTERN_INTENT:{
	    		String pattern = data.getExtras().getString(Constants.PASS_RULE);
		        if(pattern.length() > 0) {
		        	Intent loginIntent = new Intent(this, LoginActivity.class);
		        	startActivityForResult(loginIntent, Constants.LOGIN_INTENT);
		        }
		        else {
		        	Intent trainingIntent = new Intent(this, TrainingActivity.class);
		        	trainingIntent.putExtra(Constants.TRAINING_FIRST_TIME, true);
		        	startActivityForResult(trainingIntent, Constants.TRAINING_INTENT);
		        }
		        break;
	    	}
    	
    	}
    	// finish() runs for every result, so PRVault closes once login or training has been
    	// started.
    	finish();
    }
}
