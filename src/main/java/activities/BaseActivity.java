package activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

/** This class acts as the base to all activities throughout the application  */
public class BaseActivity extends Activity {
	
	/** Refresh values from SharedPreferences */
	public static void refreshFromPreferences()
	{
		locker.refreshFromPreferences();
	}
	
	/**
	 * One AutoLock thread is shared by every activity; the first onCreate creates it, and it reads
	 * preferences and system services through that activity's context.
	 */
	private static AutoLock locker;
	private static int numActivitiesRunning = 0;
	private static String lastActivity;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(locker == null)
		{
			locker = new AutoLock();
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		// Counts go up on resume and down on pause. Moving between screens briefly drops the count
		// to zero, and the next onResume stops and resets the timer.
		numActivitiesRunning++;
		Log.v("BaseActivity", this.getLocalClassName() + " started. " + numActivitiesRunning + " activities running." );
		
		if(locker != null)
		{
			locker.setAssociatedActivity(this);
			locker.stopLockTimer();
		}
	}
	
	protected void onPause()
	{
		super.onPause();
		numActivitiesRunning--;
		Log.v("BaseActivity", this.getLocalClassName() + " stopped. " + numActivitiesRunning + " activities running." );
		
		if(locker != null && numActivitiesRunning == 0)
		{
			locker.startLockTimer();
		}
		
		PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
	    boolean isScreenOn = powerManager.isScreenOn();
	    // A screen-off pause shuts down at once, without checking the timer or the auto-lock
	    // preference.
	    if(!isScreenOn) {
	        // Screen just turned off
	        locker.performShutDown();	        
	    }
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		// Lets a recreated activity tell, through lastActivityWasThisActivity, that it was the
		// last one destroyed or reconfigured. A finished activity is not recreated, so the next
		// one opened starts afresh.
		if(!isFinishing())
			lastActivity = this.getLocalClassName();
		// A destroyed activity has nothing left for the lock to finish.
		unregisterActivity(this);
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		lastActivity = this.getLocalClassName();
	}

	/** This function increases the number of relevant screens present, which we're using to decide whether to shut down the application. Parameter is the new screen entering the application */
	public static void incrementNumberOfScreens(Activity activity)
	{
		numActivitiesRunning++;
		Log.v("BaseActivity", "Incrementing number of screens. " + numActivitiesRunning + " activities running." );
		if(locker != null)
		{
			locker.setAssociatedActivity(activity);
			// A screen showing halts the timer, as onResume does.
			locker.stopLockTimer();
		}
	}
	
	/** This function decreases the number of relevant screens present, which we're using to decide whether to shut down the application. */
	public static void decrementNumberOfScreens(Activity activity)
	{
		numActivitiesRunning--;
		Log.v("BaseActivity", "Decrementing number of screens. " + numActivitiesRunning + " activities running." );
		if(locker != null && numActivitiesRunning == 0)
		{
			locker.startLockTimer();
			Log.v("BaseActivity", "Starting shutdown timer.");
		}
	}
	
	/** Removes the given activity from the auto-lock list so it is no longer finished on shutdown */
	public static void unregisterActivity(Activity activity)
	{
		if(locker != null)
		{
			locker.removeActivity(activity);
		}
	}
	
	protected boolean lastActivityWasThisActivity()
	{
		return this.getLocalClassName().equals(lastActivity);
	}
	
	class AutoLock extends Thread
	{
		// The UI thread sets these and the list while this thread reads them, so they are
		// volatile and the list and timer are changed under this object's lock.
		private volatile boolean paused;
		private volatile boolean enabled;
		private volatile long milliSecondsTillLock;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		private ArrayList<Activity> activityList = new ArrayList<Activity>();
		
		public AutoLock()
		{
			refreshFromPreferences();	
			paused = true;
			this.start();
		}
		
		public void run()
		{
			// Ticks once a second and counts down only while unpaused.
			int sleepLength = 1000;
			while(true)
			{
				try {
					sleep(sleepLength);
				} catch (InterruptedException e) {
					Log.e("BaseActivity", e.getMessage());
				}
				if(enabled)
				{
					KeyguardManager kgMgr = (KeyguardManager)getSystemService(BaseActivity.KEYGUARD_SERVICE);
					boolean lockScreenShowing = kgMgr.inKeyguardRestrictedInputMode();
					synchronized(this)
					{
						if(!paused)
						{
							// The selection "5" gives 300000 ms, so 300 unpaused ticks reach zero.
							milliSecondsTillLock -= sleepLength;
						}
					}
					
					// Shut down once the timer has run out or the lock screen is showing
					if((milliSecondsTillLock <= 0 || lockScreenShowing) && checkIfAutoLockEnabled())
					{
						performShutDown();
						// Halts and resets the timer, so that it serves the screens opened next.
						stopLockTimer();
					}	
				}
			}
		}
		
		public synchronized void refreshFromPreferences()
		{
			// Enabled is read only here; run checks the preference again before it shuts down.
			enabled = checkIfAutoLockEnabled();
			milliSecondsTillLock = getTimerLengthInMilliseconds();
		}
		
		/** This function sets the activity that the auto-lock thread will be killing if the conditions are right */
		public synchronized void setAssociatedActivity(Activity in)
		{
			if(!activityList.contains(in))
			{
				// The newest activity goes first, so shutdown finishes newest first. Repeated
				// resumes do not add duplicates.
				activityList.add(0, in);
			}
		}
		/** This function removes an activity from the list - THIS FUNCTION SHOULD ONLY BE USED WHEN REMOVING APPLICATION SCREENS FOR GOOD. IT IS NOT OTHERWISE INTENDED TO BE USED!!!! */
		public synchronized void removeActivity(Activity in)
		{
			activityList.remove(in);
		}
		/** Causes auto-lock to count down until shut down */
		public void startLockTimer()
		{
			Log.v("BaseActivity", "Starting shutdown timer.");
			paused = false;
		}
		/** Resets the lock timer and halts it */
		public synchronized void stopLockTimer()
		{
			paused = true;
			milliSecondsTillLock = getTimerLengthInMilliseconds();
		}
		
		private boolean checkIfAutoLockEnabled()
		{
			return prefs.getBoolean("prefAutoLock", false);
		}
		
		private int getTimerLengthInMilliseconds()
		{
			String lockTime = prefs.getString("autoLockSelection", "-1");
			// The selection is in minutes. The default "-1" gives -60000, so an enabled lock shuts
			// down on the next tick. A non-numeric value throws NumberFormatException.
			return Integer.parseInt(lockTime)*60*1000;
		}
		
		private synchronized void performShutDown()
		{
			/* Finishes every registered activity, newest first.
			 * If the activity list is empty, finish is never called.
			 */
			Log.v("BaseActivity", "Shutting down all PRVault activities.");
			
			Activity temp;
			while(activityList.size() >= 1)
			{
				temp = activityList.remove(0);
				if(temp != null)
				{
					temp.finish();
				}
			}
		}
	}
}
