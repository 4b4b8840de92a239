/*
 * Workflow tasks for device-level setup and control: they configure logging, start a periodic
 * maintenance loop and a command server, switch the scanner on and off, run a one-shot timer, and
 * launch other activities. Most tasks fire a result through executeAction straight away, but
 * startOnlineRescanScreen, enableScannerAfterScreen and a successful startHostessApplication fire
 * nothing. The timer field is shared by the startTimer overloads and stopTimer, so stopTimer
 * cancels whichever timer the latest start created.
 */
package com.sytevel.myiscan.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.DataKey;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.util.CommandServer;
import com.sytevel.myiscan.util.MaintenanceLoop;
import com.sytevel.myiscan.util.OnlineRescanActivity;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.Timer;
import java.util.TimerTask;

public final class SelfscannerController extends TasksController
 {
	private static final String TAG = "SelfscannerController";
	/**
	 * Null until the first startTimer; each start overwrites it.
	 */
	private Timer timer;
	
	public SelfscannerController(final ControllerActivity controllerActivity, final ShoppingTripManager shoppingTripManager)
	 {
		this.shoppingTripManager = shoppingTripManager;
		this.controllerActivity = controllerActivity;
	 }
	
	/*
	 * BPMN Tasks
	 */
	
	@WorkflowTask(value = "initializeCustomLogger")
	public void initializeCustomLogger()
	 {
		MDCLogger.setLogLevel(Log.VERBOSE);
		executeAction(Event.RESULT_SUCCESS);
	 }
	
	@WorkflowTask(value = "initializeMaintenanceLoop")
	public void initializeMaintenanceLoop()
	 {
		final Timer maintenanceLoopTimer = new Timer();
		// The first run comes after 1000 ms and the next ones every 30000 ms; the Timer is a local
		// variable, so stopTimer never touches it.
		maintenanceLoopTimer.schedule(new MaintenanceLoop(controllerActivity), 1000, 30000);
		executeAction(Event.RESULT_SUCCESS);
	 }
	
	@WorkflowTask(value = "initializeCommandServer")
	public void initializeCommandServer()
	 {
		// The activity keeps the server, and stops it when it is destroyed.
		controllerActivity.setCommandServer(new CommandServer(controllerActivity, shoppingTripManager));
		executeAction(Event.RESULT_SUCCESS);
	 }

    @WorkflowTask(value = "startOnlineRescanScreen")
    public void startOnlineRescanScreen()
    {
        // The rescan flag is cleared before the activity starts, and the barcode extra falls back
        // to an empty string when last-scanned-barcode-without-aim is absent.
        shoppingTripManager.setHasRescan(false);

        final Intent onlineRescanIntent = new Intent(controllerActivity, OnlineRescanActivity.class);
        onlineRescanIntent.putExtra("Barcode", TransientData.get("last-scanned-barcode-without-aim", ""));
        // No event is fired. The outcome comes back to controllerActivity as an activity result.
        controllerActivity.startActivityForResult(onlineRescanIntent, ControllerActivity.REQUEST_CODE_ONLINE_RESCAN);
    }

	@WorkflowTask(value="initializeEmdk")
	public void initializeEmdk()
	 {
	 }
	
	/**
	 * RESULT_YES on a store's self-scanner (ApplicationSettings.DEVICE_IS_SELFSCANNER), where the
	 * flow reads the excise label with the hardware scanner and a trip ends at the screen saver.
	 */
	@WorkflowTask(value = "isDeviceSelfscanner")
	public void isDeviceSelfscanner()
	 {
		executeAction(ApplicationSettings.DEVICE_IS_SELFSCANNER ? Event.RESULT_YES : Event.RESULT_NO);
	 }

	@WorkflowTask(value = "enableScanner")
	public void enableScanner()
	 {
		controllerActivity.enableScanner();
		executeAction(Event.RESULT_SUCCESS);
	 }
	
	@WorkflowTask(value = "disableScanner")
	public void disableScanner()
	 {
		controllerActivity.disableScanner();
		executeAction(Event.RESULT_SUCCESS);
	 }
	
	/**
	 * Every alias runs this one method; unlike enableScanner, it fires no event after enabling the
	 * scanner.
	 */
	@WorkflowTask(
			aliases =    {
							"enableScannerAfterWelcomeScreen",
							"enableScannerAfterCartScreen",
							"enableScannerAfterItemDetailScreen",
							"enableScannerAfterAdditionalBarcodeScreen",
							"enableScannerAfterHostessMessageScreen",
							"enableScannerAfterCouponScreen",
							"enableScannerAfterPaymentZoneScreen",
							"enableScannerAfterRescanAlertScreen"
						 },
						 value = "enableScannerAfterScreen")
	public void enableScannerAfterScreen()
	 {
		controllerActivity.enableScanner();
	 }

	/**
	 * The identify screen's time: the TerminalManager's IDENTIFY command stores it (in ms).
	 */
	@WorkflowTask(value = "startTimer")
	public void startTimer()
	 {
		// When the key is absent, the default is 30000 ms; the (int) cast selects the public int
		// overload, so the stored value must unbox to an int.
		startTimer((int) TransientData.get(DataKey.CONFIGURATION_IDENTIFY_SCREEN_TIMEOUT, 30000));
	 }
	
	private void startTimer(final long period)
	 {
		timer = new Timer();
		timer.schedule(new TimerTask()
			                  {
			                    @Override
			                    public void run()
			                     {
			                    	 executeAction(Event.EVENT_TIMER_EXPIRED);
			                     }
			                  }, period);
		executeAction(Event.RESULT_SUCCESS);
	 }
	
	public void startTimer(final int period)
	 {
		// RESULT_SUCCESS is fired at once, while EVENT_TIMER_EXPIRED comes a single time, after
		// period ms, from the Timer's own background thread.
		timer = new Timer();
		timer.schedule(new TimerTask()
	                  {
	                    @Override
	                    public void run()
	                     {
	                    	 executeAction(Event.EVENT_TIMER_EXPIRED);
	                     }
	                  }, period);
		executeAction(Event.RESULT_SUCCESS);
	 }
	
	@WorkflowTask(value = "stopTimer")
	public void stopTimer()
	 {
		// The null check covers a stopTimer that comes before any start; Timer.cancel may be
		// repeated, and RESULT_SUCCESS is fired in either case.
		if(timer != null)
		 {
			timer.cancel();
		 }
		executeAction(Event.RESULT_SUCCESS);
	 }

	@WorkflowTask(value = "waitForDeviceBeingDocked")
	public void waitForDeviceBeingDocked()
	 {
		// stop there, nothing more todo
		MDCLogger.d(TAG, "Waiting for device being docked while hostss app is running!");
	 }

	@WorkflowTask(value = "stopHostessApplication")
	public void stopHostessApplication()
	 {
	    // Stores this app's own package as the one on top and reads it straight back to build the
	    // launch intent; getLaunchIntentForPackage sets FLAG_ACTIVITY_NEW_TASK, which starting
	    // from the application context needs.
	    PersistentStorage.setPackageOnTop(MyApplication.getAppContext().getPackageName());
		final Intent me = MyApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(PersistentStorage.getPackageOnTop());
		if(me == null)
		 {
			MDCLogger.d(TAG, "Command Server - Can not start Selfscanner, com.sytevel.hostess was not found on the device!");
			executeAction(Event.RESULT_FAILURE);
		 }
		else
		 {
			MyApplication.getAppContext().startActivity(me);
            executeAction(Event.RESULT_SUCCESS);
		 }
	 }

	@WorkflowTask(value = "startHostessApplication")
	public void startHostessApplication()
	 {
		String cardNumber = "";
		final Intent hostess = controllerActivity.getPackageManager().getLaunchIntentForPackage("com.sytevel.hostess");
		if(hostess == null)
		 {
			MDCLogger.d(TAG, "Can not start Hostess, com.sytevel.hostess was not found on the device!");
			// Answered as on the return from the staff app: RESULT_YES/RESULT_NO for an active trip.
			shoppingTripManager.hasActiveShoppingTrip();
			return;
		 }
		final String language = PersistentStorage.getLanguage();
		String barcode;
		try
		 {
			// Only a missing item-barcode key falls back to last-scanned-barcode, or to an empty
			// string.
			barcode = (String) TransientData.getOrThrow("item-barcode");
		 }
		catch (TransientData.KeyNotFoundException e)
		 {
			Log.w("PopupController", "TransientData key 'item-barcode' not found!");
			 barcode = TransientData.get("last-scanned-barcode", "");
		 }

		// Example: a 13-character barcode yields its last 4 characters, a 9-character barcode
		// yields an empty card number, and a shorter or null barcode leaves cardNumber empty.
		if(barcode != null && barcode.length() >= 9)
		 {
			// the card number follows a 9-character prefix
			cardNumber = barcode.substring(9);
		 }
		final Bundle bundle = new Bundle();
		bundle.putString("CardNumber", cardNumber);
		bundle.putBoolean("ShowWaitForHostessAndRebootWhenDone", false);
		bundle.putString("Language", language);
		hostess.putExtras(bundle);
		controllerActivity.startActivity(hostess);
        // This is set after the launch, and stopHostessApplication later replaces it with this
        // app's package.
        PersistentStorage.setPackageOnTop("com.sytevel.hostess");
	 }
 }
