/*
 * Tracks whether any activity of the app is resumed by counting resume and pause callbacks in
 * static counters shared by all instances. It sends a broadcast through the MDCSelfscan
 * application when the app moves between foreground and background. The other lifecycle callbacks
 * do nothing.
 */
package com.sytevel.selfscan.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sytevel.selfscan.MDCSelfscan;

@SuppressLint("NewApi") public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
	public static final String MDC_APPLICATION_DID_ENTER_FOREGROUND = "com.mdc-international.APPLICATION_DID_ENTER_FOREGROUND";
	public static final String MDC_APPLICATION_DID_ENTER_BACKGROUND = "com.mdc-international.APPLICATION_DID_ENTER_BACKGROUND";
	private static int resumedActivities;
	private static int pausedActivities;

	public static boolean isApplicationRunningInForeground() {
		return resumedActivities > pausedActivities;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Incrementing before the check means the background broadcast fires on the pause that
		// brings the counts level; for example, resumed 1 and paused 0 becomes paused 1.
		pausedActivities++;
		if(resumedActivities == pausedActivities) {
			Intent intent = new Intent(MDC_APPLICATION_DID_ENTER_BACKGROUND);
			MDCSelfscan.getInstance().getApplication().sendBroadcast(intent);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Checking before the increment means the foreground broadcast fires on the first resume
		// after every resumed activity has paused, when the counts were level.
		if(resumedActivities == pausedActivities) {
			Intent intent = new Intent(MDC_APPLICATION_DID_ENTER_FOREGROUND);
			MDCSelfscan.getInstance().getApplication().sendBroadcast(intent);
		}
		resumedActivities++;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}
}
