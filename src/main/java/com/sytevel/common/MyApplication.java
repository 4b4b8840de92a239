/*
 * Sets up the process at start: it empties the image-cache folder, installs a Picasso singleton,
 * subscribes the configured loggers and keeps a static application Context. It then counts started
 * activities through lifecycle callbacks. The first start and the last stop are reported to the
 * activity involved as the whole app entering the foreground or the background.
 */
package com.sytevel.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sytevel.myiscan.util.ApplicationUserInterfaceCallbacks;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.File;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so it is null before that runs.
	 */
	private static Context context;

	/**
	 * Counts activities between onActivityStarted and onActivityStopped and is changed only by
	 * these lifecycle callbacks.
	 */
	private int mActivityCount = 0;

	private void clearPicassoCache(){
		File dir = new File(getCacheDir(), "picasso-cache");

		deleteFile(dir);
	}

	/**
	 * Walks the tree and deletes files only: directories are emptied but left in place. listFiles
	 * returns null for a missing or unreadable path, which ends that branch quietly.
	 */
	private void deleteFile(File dir){
		if (dir.isFile())
			dir.delete();
		else {
			File[] allFiles = dir.listFiles();
			if(allFiles == null)
				return;

			for (File file : allFiles) {
				if(file.isFile())
					file.delete();
				else
					deleteFile(file);
			}
		}
	}

	private ActivityLifecycleCallbacks mLifecycleCallback = new ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			MDCLogger.i("Lifecycle", "onActivityCreated: " + activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			mActivityCount++;

			MDCLogger.i("Lifecycle", "onActivityStarted: " + activity + " count: " + mActivityCount);

			// A step from 0 to 1 means the app is returning to the foreground, and only the
			// activity starting at that moment is told, provided it implements the callbacks
			// interface.
			if(mActivityCount == 1){
				if (activity instanceof ApplicationUserInterfaceCallbacks){
					((ApplicationUserInterfaceCallbacks) activity).onApplicationWillEnterForeground();
				}
			}
		}
		@Override
		public void onActivityResumed(Activity activity) {
			MDCLogger.i("Lifecycle", "onActivityResumed: " + activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			MDCLogger.i("Lifecycle", "onActivityPaused: " + activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			mActivityCount--;

			MDCLogger.i("Lifecycle", "onActivityStopped: " + activity + " count: " + mActivityCount);

			// A drop from 1 to 0 means nothing is visible. When one activity replaces another, the
			// new one starts before the old one stops, so the count stays above zero.
			if(mActivityCount == 0) {

				if (activity instanceof ApplicationUserInterfaceCallbacks){
					((ApplicationUserInterfaceCallbacks) activity).onApplicationWillEnterBackground();
				}
			}
		}
		@Override
		public void onActivityDestroyed(Activity activity) {
			MDCLogger.i("Lifecycle", "onActivityDestroyed: " + activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs before the Picasso singleton is built, so the new instance starts with an emptied
		// cache folder.
		clearPicassoCache();

		Picasso.Builder builder = new Picasso.Builder(this);
		builder.downloader(new UrlConnectionDownloader(this));
		builder.indicatorsEnabled(false);
		builder.loggingEnabled(false);
		// Picasso accepts a singleton only once per process, and a second call throws.
		Picasso.setSingletonInstance(builder.build());


		for (MDCLogger.Logger logger : ApplicationSettings.LOGGERS)
			MDCLogger.addSubscriber(logger);

		context = getApplicationContext();

		this.registerActivityLifecycleCallbacks(mLifecycleCallback);
	}

	/**
	 * True when no activity is started, for example right after the last onActivityStopped.
	 */
	public boolean becomesInActive(){
		return (mActivityCount == 0);
	}

	public static MyApplication getInstance(Context context){
		return (MyApplication) context.getApplicationContext();
	}

	@Deprecated
	public static Context getAppContext() {
		return MyApplication.context;
	}
}
