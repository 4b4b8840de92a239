/*
 * Hosts the self-scanning app and turns everything that reaches it into workflow events: lifecycle
 * calls, back presses, scanner results, shopping-trip results, broadcasts and beacon findings.
 * onCreate builds the workflow state machine from the task controllers and starts it last, after
 * the GUI controller, shopping-trip manager, translations and beacon scanner exist. Controllers
 * call back into the public methods here to show dialogs, launch a scanner activity, play sounds
 * or read the cart. Results reach the workflow through executeAction or workflow.performAction.
 * State shared with other code travels through TransientData keys and PersistentStorage. The
 * engine stored there by each show*Scanner method is the one processScan reads back to decode the
 * barcode type.
 */
package com.sytevel.myiscan;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;
import com.sytevel.common.ApplicationSettings;
import com.sytevel.common.BaseApplicationSettings;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TransientDataAsserts;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.emdkharness.BarcodeScanner;
import com.sytevel.myiscan.emdkharness.Cradle;
import com.sytevel.myiscan.emdkharness.EmdkActivityHelper;
import com.sytevel.myiscan.emdkharness.ManagerSingleton;
import com.sytevel.myiscan.gui.CouponDialog;
import com.sytevel.myiscan.gui.DialogHandler;
import com.sytevel.myiscan.gui.GuiController;
import com.sytevel.myiscan.gui.GuiProgressDialogHandler;
import com.sytevel.myiscan.gui.MediaDialog;
import com.sytevel.myiscan.gui.Screen;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.gui.identifydevicescreen.IdentifyDeviceScreenViewModel;
import com.sytevel.myiscan.license.LicenseManager;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.scanner.TalbemexScannerActivity;
import com.sytevel.myiscan.scanner.EliteScannerActivity;
import com.sytevel.myiscan.scanner.ScannerMode;
import com.sytevel.myiscan.scanner.ZXingScannerActivity;
import com.sytevel.myiscan.scanner.ZebraScannerActivity;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripResultCallback;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripResultType;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.util.ApplicationUserInterfaceCallbacks;
import com.sytevel.myiscan.util.BarcodeHandler;
import com.sytevel.myiscan.util.BarcodeType;
import com.sytevel.myiscan.util.BeaconScanner;
import com.sytevel.myiscan.util.CommandServer;
import com.sytevel.myiscan.util.ControllerActivityHostessNotificationReceiver;
import com.sytevel.myiscan.util.ControllerActivityPowerReceiver;
import com.sytevel.myiscan.util.ControllerActivityTerminalManagerReplyReceiver;
import com.sytevel.myiscan.util.Device;
import com.sytevel.myiscan.util.MessageDialogActivity;
import com.sytevel.myiscan.util.NativeLibraryHelper;
import com.sytevel.myiscan.util.SoundEffect;
import com.sytevel.myiscan.util.SpecialBarcodeHandler;
import com.sytevel.myiscan.util.WallBarcode;
import com.sytevel.myiscan.workflow.GenericController;
import com.sytevel.myiscan.workflow.PersistentDataController;
import com.sytevel.myiscan.workflow.PopupController;
import com.sytevel.myiscan.workflow.ScreenController;
import com.sytevel.myiscan.workflow.SelfscannerController;
import com.sytevel.myiscan.workflow.ShoppingTripController;
import com.sytevel.myiscan.workflow.TransientDataController;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowException;
import com.sytevel.myiscan.workflowengine.WorkflowFactory;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Workflow;
import com.sytevel.selfscan.barcodeparser.barcodes.CancelTicketBarcode;
import com.sytevel.selfscan.beacon.BeaconManager;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.models.MDCBaseItemInformation;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCTotalsInformation;
import com.sytevel.selfscan.models.promotion.BeaconIdentification;
import com.sytevel.selfscan.models.promotion.Promotion;
import com.sytevel.selfscan.promotion.PromotionManager;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.zebra.sda.ZebraBarcodeType;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Central controller of the application, it takes commands from the activity declaration and passes it to the workflow engine.
 *
 * The static method {@link #showBaseUrlDialog(Activity)} can be used at initialization time to provide a dialog for manually configuring
 * SoapEndpoint URL for MyiScan service
 */
public class ControllerActivity extends AppCompatActivity implements ShoppingTripResultCallback, Workflow.Callback, EmdkActivityHelper.EmdkListener, BarcodeScanner.Callback, ApplicationUserInterfaceCallbacks, BeaconManager.PromotionListener
{
    /**
     * Request code used by all four scanner activities. onActivityResult sends a result with this
     * code to processScan, or turns it into a cancel or a scanner-error event.
     */
    private static final int ACTIVITY_RESULT_ID_SCANNER = 0;
    /**
     * Public so other code can start a rescan activity with it. RESULT_OK maps to
     * EVENT_RESCAN_COMPLETED and RESULT_CANCELED to EVENT_RESCAN_FAILED; any other result code for
     * this request sends no event.
     */
    public static final int REQUEST_CODE_ONLINE_RESCAN = 7000;

    /**
     * Despite its name, checkPermissions uses this code for the camera request on every engine but
     * Elite. onRequestPermissionsResult resumes the scanner launch from it.
     */
    public static final int REQUEST_PERMISSIONS_ZEBRA = 1;
    /**
     * Code for the coarse-location request made by enableBeaconScanning. A grant only resumes
     * beacon scanning while enableScannerAfterPermissionRequest is still set.
     */
    public static final int REQUEST_PERMISSIONS_BEACONS = 2;

    /**
     * These four filters are registered only on selfscanner devices in onCreate. The cradle-data
     * and configuration filters both lead to mBroadcastReceiver, whose switch must use the same
     * action strings.
     */
    private static final IntentFilter INTENT_FILTER_UPDATE_CRADLE_DATA = new IntentFilter("com.sytevel.selfscanner.updatecradledata");
	private static final IntentFilter INTENT_FILTER_TERMINAL_MANAGER_CONFIGURATION = new IntentFilter("com.sytevel.selfscanner.sendselfscannerconfig");
	private static final IntentFilter INTENT_FILTER_HOSTESS_NOTIFICATION = new IntentFilter("com.sytevel.hostess.hostessnotification");
	private static final IntentFilter INTENT_FILTER_TERMINAL_MANAGER_STATUS = new IntentFilter("com.sytevel.selfscanner.sendselfscannerstatus");

	/**
	 * Both power actions go to the one receiver, which tells them apart itself.
	 */
	private static final IntentFilter INTENT_FILTER_POWER = new IntentFilter();
    static
    {
    	INTENT_FILTER_POWER.addAction(Intent.ACTION_POWER_DISCONNECTED);
    	INTENT_FILTER_POWER.addAction(Intent.ACTION_POWER_CONNECTED);
    }

    /**
     * Package broadcasts carry a "package:" data URI, and a filter that names no data scheme never
     * matches an intent carrying data, so the scheme line is needed for any of these actions to
     * arrive. It is registered in onResume and unregistered in onPause.
     */
    private static final IntentFilter INTENT_FILTER_PACKAGE_MANAGER_RECEIVER = new IntentFilter();
    static
    {
        INTENT_FILTER_PACKAGE_MANAGER_RECEIVER.addAction(Intent.ACTION_PACKAGE_ADDED);
        INTENT_FILTER_PACKAGE_MANAGER_RECEIVER.addAction(Intent.ACTION_PACKAGE_CHANGED);
        INTENT_FILTER_PACKAGE_MANAGER_RECEIVER.addAction(Intent.ACTION_PACKAGE_REMOVED);
        INTENT_FILTER_PACKAGE_MANAGER_RECEIVER.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        INTENT_FILTER_PACKAGE_MANAGER_RECEIVER.addDataScheme("package");
    }

    /**
     * Only touched inside runOnUiThread blocks, so workflow code on any thread can show or close
     * it. It is destroyed first in onDestroy.
     */
    private GuiProgressDialogHandler progressDialog = new GuiProgressDialogHandler();
    /**
     * Every dialog shown by this activity goes through this handler, so dismissAllDialogs and
     * dismissDialogs can reach all of them.
     */
    private final DialogHandler messageDialogHandler = new DialogHandler(this);

    private GuiController guiController;

    /**
     * Stays null only when onCreate finishes early, either on a native-library problem or on a
     * workflow compile error.
     */
    private Workflow workflow;
    /**
     * Null until EMDK is ready. onEmdkReady sets it, or enableScanner fetches it lazily once the
     * helper reports it is initialized. disableScanner only logs while it is null.
     */
    private BarcodeScanner scanner;
    private EmdkActivityHelper emdkActivityHelper;
    /**
     * Set only in onEmdkReady. While it is null, trySendCradleDataAndNotifyAvailable returns false
     * and unlockCradle does nothing.
     */
    private Cradle cradle;
    private CommandServer commandServer;
    /**
     * Sent as the "SCAN_MODE" extra to whichever scanner activity starts.
     * showBarcodeScanner(boolean) reuses the last value, so a permission grant or license retry
     * launches in the mode first asked for.
     */
    private ScannerMode selectedScannerMode;

    private LicenseManager mLicenseManager;
    private ShoppingTripManager shoppingTripManager;

    /**
     * Bound to the main looper, so both delayed runnables below run on the UI thread and can touch
     * view models.
     */
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreate on every device. onResume and onPause use it without a null check.
     */
    private BeaconScanner beaconScanner = null;
    /**
     * Set while the location permission request from enableBeaconScanning is pending.
     * disableBeaconScanning clears it, so a grant that arrives after scanning was turned off does
     * not start it again.
     */
    private boolean enableScannerAfterPermissionRequest = false;
    /** The device set-up (EVENT_EMDK_INITIALIZED) runs once, at the first "EMDK ready". */
    private boolean isEmdkInitialized = false;

    /**
     * Monitor Full Package Install Uninstall from system
     */
    private final BroadcastReceiver mPackageManagerReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any install, change or removal of a package only produces an event; the workflow
            // decides what to do with it.
            executeAction(Event.EVENT_PACKAGES_MODIFIED);
        }
    };
    /**
     * The action strings must match the filters declared above. The terminal manager's
     * configuration gives the terminal id; a store number is applied only while the
     * identify-device screen is showing, and a missing "terminalid" or "storenumber" extra is
     * ignored.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            switch (intent.getAction()) {
                // Uses the same routine as onEmdkReady. It quietly returns false when the cradle
                // is not ready yet or the device is off power.
                case "com.sytevel.selfscanner.updatecradledata":
                    MDCLogger.i("SendSelfscannerStatus", "Try to send cradle data BroadCastReceiver.");
                    trySendCradleDataAndNotifyAvailable();
                    break;
                case "com.sytevel.selfscanner.sendselfscannerconfig":
                    // The terminal id is stored whatever screen is showing; only the store number
                    // depends on the current screen.
                    String terminalId = intent.getStringExtra("terminalid");
                    if (null != terminalId) {
                        TransientData.put("configuration-terminal-id", terminalId);
                    }
                    if (guiController.getCurrentScreen().equals(Screen.IDENTIFY_DEVICE_SCREEN)) {
                        // The cast holds because the identify-device screen is checked on the line
                        // above, so its view model is assumed to be an
                        // IdentifyDeviceScreenViewModel.
                        IdentifyDeviceScreenViewModel vm = ((IdentifyDeviceScreenViewModel)guiController.getCurrentViewModel());
                        String storeNumber = intent.getStringExtra("storenumber");
                        if(null != storeNumber){
                            vm.getModel().setStoreNumber(storeNumber);
                        }
                    }
                    break;

            }
        }
    };

    /**
     * These three receivers hold this activity. They are registered only when
     * DEVICE_IS_SELFSCANNER is set, which is also the only case where emdkActivityHelper is
     * created, so onDestroy unregisters them under that same non-null check.
     */
    private final ControllerActivityPowerReceiver powerConnectedReceiver = new ControllerActivityPowerReceiver(this);  // usually power connected/disconnected
    private final ControllerActivityTerminalManagerReplyReceiver terminalManagerReceiver = new ControllerActivityTerminalManagerReplyReceiver(this); // terminal manager status reply
    private final ControllerActivityHostessNotificationReceiver hostessNotificationReceiver = new ControllerActivityHostessNotificationReceiver(this); // hostess notification

    /**
     * Public flag set by onApplicationWillEnterBackground and cleared by
     * onApplicationWillEnterForeground. A cleared flag is what makes foregrounding ask for the
     * active shopping trip.
     */
    public boolean isApplicationInBackground = false;

    /**
     * Used as a stack: push puts new promotions at the head, and contains (by equals) keeps out
     * duplicates. This class only empties it through clear in enableBeaconScanning.
     * getBeaconPromotionQueue hands the same list to other code.
     */
    private final LinkedList<Promotion> promotionsToShowQueue = new LinkedList<>();
    private final Runnable promotionQueueNotEmptyEvent = new Runnable()
    {
        @Override
        public void run()
        {
            // Checked each time the runnable fires. While the queue holds promotions, the event is
            // sent again and the runnable reschedules itself every 2500 ms. Once the queue is
            // empty, the loop ends.
            if (!promotionsToShowQueue.isEmpty())
            {
                workflow.performAction(Event.EVENT_BEACON_PROMOTION_DETECTED, true);
                uiThreadHandler.postDelayed(promotionQueueNotEmptyEvent, 2500);
            }
        }
    };

    private boolean isPayBeaconInRange = false;
    private final Runnable onPayBeaconLostRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Runs 5000 ms after the last onPayBeaconLost, unless onPayBeaconFound removed it
            // first. Only then is the beacon treated as out of range.
            MDCLogger.i("Promotion", "onPayBeaconLost");
            isPayBeaconInRange = false;
            // Only header view models carry a pay button. On other screens the flag is still
            // cleared, but neither the TransientData value nor the view is updated.
            if (guiController.getCurrentViewModel() instanceof HeaderViewModel)
            {
                HeaderViewModel headerViewModel = (HeaderViewModel) guiController.getCurrentViewModel();
                boolean shouldShowPayButton = shouldShowPayButton();
                // Stored so that screens built later can read the same decision the current header
                // just got.
                TransientData.put("should-show-pay-button", shouldShowPayButton);
                headerViewModel.getModel().setPayButtonVisible(shouldShowPayButton);
            }
        }
    };

    /**
     * The order matters. Crash reporting starts first, then the native-library check may end the
     * activity. Window features are set before any content, the managers and controllers are
     * built, and the workflow is compiled. Translations and beacons come next, then the
     * selfscanner receivers, and workflow.start runs only once every callback target exists.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        MDCLogger.d("Native Libraries", "Install path: " + NativeLibraryHelper.getNativeLibraryPath(this));
        MDCLogger.d("Native Libraries", "Installed binaries: " + Arrays.toString(NativeLibraryHelper.getInstalledNativeBinaries(this)));
        MDCLogger.d("Native Libraries", "Native binaries in APK: " + Arrays.toString(NativeLibraryHelper.getNativeBinariesFromApk(this)));
        MDCLogger.d("Native Libraries", "Should extract binaries from APK: " + NativeLibraryHelper.shouldNativeLibsBeExtracted(this));
        // Only when native binaries have to be extracted from the APK is running from the SD card
        // a problem.
        if (NativeLibraryHelper.shouldNativeLibsBeExtracted(this))
        {
            if (NativeLibraryHelper.detectSDCardNativeProblems(this))
            {
                startActivity(MessageDialogActivity.getStartIntent(this, "Invalid setup", "The device configuration does not allow this app to run from the SD-card, please move it to the internal storage."));
                // Finishing inside onCreate goes straight to onDestroy. There emdkActivityHelper
                // and commandServer are still null, so their cleanup is skipped.
                finish();
                return;
            }
        }

        // Android requires window features before content is set, so this stays ahead of the GUI
        // controller and workflow built below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.d("MyiScan", "****************************************************");
        Log.d("MyiScan", "* My-iScan app version " + Device.getAppVersion());
        Log.d("MyiScan", "****************************************************");

        guiController = new GuiController(this);
        shoppingTripManager = new ShoppingTripManager(getApplication(), this, this);
        mLicenseManager = new LicenseManager(this);

        // The built-in controllers share the one ShoppingTripManager; only ScreenController gets
        // the GuiController.
        List<TasksController> tasksControllers = new ArrayList<>();
        tasksControllers.add(new GenericController(this, shoppingTripManager));
        tasksControllers.add(new PersistentDataController(this, shoppingTripManager));
        tasksControllers.add(new PopupController(this, shoppingTripManager));
        tasksControllers.add(new ScreenController(this, guiController));
        tasksControllers.add(new SelfscannerController(this, shoppingTripManager));
        tasksControllers.add(new ShoppingTripController(shoppingTripManager));
        tasksControllers.add(new TransientDataController(shoppingTripManager));
        // add any custom tasks
        for (TasksController customTask : ApplicationSettings.customTasks)
        {
            customTask.setControllerActivity(this);
            customTask.setShoppingTripManager(shoppingTripManager);
            customTask.setGuiController(guiController);
            tasksControllers.add(customTask);
        }

        try
        {
            // Throws WorkflowException when the workflow definition cannot be compiled against
            // these controllers.
            workflow = WorkflowFactory.createDebugStateMachine(this, tasksControllers);
        }
        catch (WorkflowException e)
        {
            e.printStackTrace();
            MDCLogger.e("Workflow", "Workflow compile failed.", e);

            // The app label comes from labelRes, and the full stack trace is shown in the message
            // activity before this one finishes.
            startActivity(MessageDialogActivity.getStartIntent(this, "Workflow error", "App '" + getString(getApplicationInfo().labelRes) +"' could not be started, because the workflow could not be compiled, see the log for more details.\n\nError trace:\n" + MDCLogger.getStackTraceString(e)));
            finish();
            return;
        }

        // Loaded before workflow.start, because dialogs and toasts started by the first workflow
        // steps read their texts from Translations.
        Translations.instance().loadTranslations(this);
        Translations.changeLayoutDirection(this);

        beaconScanner = new BeaconScanner(this);
        // The BeaconManager is given this activity, which implements PromotionListener and
        // receives onPromotionFound and the pay-beacon calls.
        beaconScanner.setListener(new BeaconManager(this));
        beaconScanner.reset();

        // Only selfscanner devices get EMDK and the broadcast receivers. On other devices
        // emdkActivityHelper stays null, which the lifecycle methods check for.
        if (ApplicationSettings.DEVICE_IS_SELFSCANNER)
        {
            emdkActivityHelper = new EmdkActivityHelper("ControllerActivity", this, this);
            registerReceiver(powerConnectedReceiver, INTENT_FILTER_POWER);
            registerReceiver(terminalManagerReceiver, INTENT_FILTER_TERMINAL_MANAGER_STATUS);
            registerReceiver(hostessNotificationReceiver, INTENT_FILTER_HOSTESS_NOTIFICATION);
            // The same receiver is registered twice, once per filter. The single
            // unregisterReceiver call in onDestroy removes both registrations.
            registerReceiver(mBroadcastReceiver, INTENT_FILTER_UPDATE_CRADLE_DATA);
            registerReceiver(mBroadcastReceiver, INTENT_FILTER_TERMINAL_MANAGER_CONFIGURATION);
        }

        // Started last, so any event the workflow fires at once finds every field above set.
        workflow.start(this);
    }

    @Override public void setContentView(@LayoutRes int layoutResID)
    {
        super.setContentView(layoutResID);
    }

    @Override public void setContentView(View view)
    {
        super.setContentView(view);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the unregister in onPause, so package events only arrive while the activity
        // is in the foreground.
        registerReceiver(mPackageManagerReceiver, INTENT_FILTER_PACKAGE_MANAGER_RECEIVER);
        beaconScanner.onResume();
        if (emdkActivityHelper != null)
        {
            emdkActivityHelper.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        // Beacon scanning and EMDK are paused while the activity is not visible, and resumed in
        // onResume in the same pairing.
        beaconScanner.onPause();
        unregisterReceiver(mPackageManagerReceiver);
        if (emdkActivityHelper != null)
        {
            emdkActivityHelper.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MDCLogger.i("Lifecycle", "onStart: " + this);

        guiController.onStart();
        if (workflow != null)
        {
            workflow.onStart();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        MDCLogger.i("Lifecycle", "onStop: " + this);

        guiController.onStop();
        workflow.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Destroyed first so no progress dialog outlives the activity window.
        progressDialog.destroy();
        // A non-null helper means onCreate registered the four receivers, so unregistering them
        // here cannot hit one that was never registered.
        if (emdkActivityHelper != null)
        {
            unregisterReceiver(powerConnectedReceiver);
            unregisterReceiver(terminalManagerReceiver);
            unregisterReceiver(hostessNotificationReceiver);
            unregisterReceiver(mBroadcastReceiver);
            emdkActivityHelper.release();
        }
        // A command server set through setCommandServer is stopped together with the activity.
        if (commandServer != null)
        {
            commandServer.stop();
        }

        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true consumes every touch that no view handled, so none reach the default
        // Activity handling.
        return true;
    }

    public void enableScanner()
    {
        // Fetched lazily for the case where enableScanner runs before onEmdkReady has stored the
        // scanner but after the helper has initialized.
        if (scanner == null)
        {
            if (emdkActivityHelper.isInitialized())
            {
                scanner = emdkActivityHelper.getScanner(this);
            }
        }

        if (scanner != null)
        {
            scanner.enableScanner();
        }
        else
        {
            Log.w("ControllerActivity", "Skipping enableScanner() call, EMDK not initialized!");
        }
    }

    public void disableScanner()
    {
        if (scanner != null)
        {
            scanner.disableScanner();
        }
        else
        {
            Log.w("ControllerActivity", "Skipping disableScanner() call, EMDK not initialized!");
        }
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so Back never finishes the activity by itself. The workflow decides
        // what Back means on each screen.
        executeAction(Event.EVENT_BACK_BUTTON_PRESSED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from scanner activities are sorted by result code: RESULT_OK carries a barcode,
        // RESULT_CANCELED means the user backed out, and any other code, such as one set by the
        // scanner activity itself, counts as a scanner error.
        switch (requestCode)
        {
            case ACTIVITY_RESULT_ID_SCANNER:
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    processScan(data);
                }
                else if (resultCode == Activity.RESULT_CANCELED)
                {
                    executeAction(Event.EVENT_CANCEL_BUTTON_PRESSED);
                }
                else
                {
                    executeAction(Event.EVENT_SCANNER_ERROR);
                }
            }
            break;
            case REQUEST_CODE_ONLINE_RESCAN:
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    workflow.performAction(Event.EVENT_RESCAN_COMPLETED);
                }
                else if (resultCode == Activity.RESULT_CANCELED)
                {
                    workflow.performAction(Event.EVENT_RESCAN_FAILED);
                }
            }
            break;
        }
    }

    /**
     * For the camera request, an empty grantResults (an interrupted request) leaves allGranted
     * false, so the user sees the denial toast. Every entry must be granted for the scanner to
     * start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.v("permtest", "onRequestPermissionsResult");
        if (requestCode == REQUEST_PERMISSIONS_ZEBRA)
        {
            Log.v("permtest", "onRequestPermissionsResult REQUEST_PERMISSIONS_ZEBRA");
            boolean allGranted = false;
            if (grantResults.length > 0)
            {
                Log.v("permtest", "onRequestPermissionsResult REQUEST_PERMISSIONS_ZEBRA > 0 ");
                allGranted = true;
                for (int result : grantResults)
                {
                    if (result != PackageManager.PERMISSION_GRANTED)
                    {
                        allGranted = false;
                    }
                }
                Log.v("permtest", "onRequestPermissionsResult "+allGranted);
                if (allGranted)
                {
                    // Passing false skips the permission check, so granting does not loop back
                    // into another request. The engine is read from PersistentStorage again.
                    showBarcodeScanner(false);
                }
            }

            if (!allGranted)
            {
                Toast.makeText(this, Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.AndroidZebraPermissionsDeniedMessage), Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == REQUEST_PERMISSIONS_BEACONS)
        {
            // grantResults is empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // A cleared flag means beacon scanning was disabled while the request was pending,
                // so the grant is not acted on.
                if(!enableScannerAfterPermissionRequest)
                {
                    return;
                }

                this.enableBeaconScanning();
            }
        }
    }

    /**
     * Maps each trip result to a generic workflow answer. Successes and "true" checks become
     * RESULT_YES and failures RESULT_NO. Session failures become GLOBAL_INVALID_SESSION_ERROR.
     * Store, session-clear, promotion and service checks use RESULT_SUCCESS or RESULT_FAILURE.
     * Service checks, idle timeout and session loss send no data. Any other type is only logged.
     */
    @Override
    public void onShoppingTripCallReturn(final ShoppingTripResultType type, String... data)
    {
        Log.d("Workflow", "callback: " + type);
        switch (type)
        {
            case START_SHOPPING_TRIP_SUCCEEDED:
            case GET_ITEM_INFO_SUCCEEDED:
            case ADD_ITEM_SUCCEEDED:
            case REMOVE_ITEM_SUCCEEDED:
            case FINISH_SHOPPING_TRIP_SUCCEEDED:
            case RESUME_SHOPPING_TRIP_SUCCESS:
            case HAS_ACTIVE_SHOPPINGTRIP_TRUE:
            {
                executeAction(Event.RESULT_YES, data);
            }
            break;
            case HAS_ACTIVE_SHOPPINGTRIP_FALSE:
            case RESUME_SHOPPING_TRIP_FAILURE:
            case START_SHOPPING_TRIP_FAILED:
            case GET_ITEM_INFO_FAILED:
            case ADD_ITEM_FAILED:
            case REMOVE_ITEM_FAILED:
            case FINISH_SHOPPING_TRIP_FAILED:
            {
                executeAction(Event.RESULT_NO, data);
            }
            break;

            case GET_ITEM_INFO_FAILED_SESSION:
            case ADD_ITEM_FAILED_SESSION:
            case REMOVE_ITEM_FAILED_SESSION:
            case FINISH_SHOPPING_TRIP_FAILED_SESSION:
            {
                executeAction(Event.GLOBAL_INVALID_SESSION_ERROR, data);
            }
            break;
            case CLEAR_SESSION_SUCCESS:
            {
                executeAction(Event.RESULT_SUCCESS, data);
            }
            break;
            case CLEAR_SESSION_FAILURE:
            {
                executeAction(Event.RESULT_FAILURE, data);
            }
            break;
            case DETERMINE_STORE_SUCCESS:
            {
                executeAction(Event.RESULT_SUCCESS, data);
            }
            break;
            case DETERMINE_STORE_FAILURE_WIFI:
            {
                executeAction(Event.RESULT_NO_WIFI_CONNECTION, data);
            }
            break;
            case DETERMINE_STORE_FAILURE:
            {
                executeAction(Event.RESULT_FAILURE, data);
            }
            break;

            case CHECK_SERVICE_OK:
            {
                executeAction(Event.RESULT_SUCCESS);
            }
            break;
            case CHECK_SERVICE_OUTDATED_APP_VERSION:
            {
                executeAction(Event.RESULT_OUTDATED_APP_VERSION);
            }
            break;
            case CHECK_SERVICE_FAILED:
            {
                executeAction(Event.RESULT_FAILURE);
            }
            break;
            case GET_PROMOTIONS_FAILED:
            {
                executeAction(Event.RESULT_FAILURE, data);
            }
            break;
            case GET_PROMOTIONS_SUCCEEDED:
            {
                executeAction(Event.RESULT_SUCCESS, data);
            }
            break;

            case CLIENT_IDLE_TIMEOUT:
            {
                executeAction(Event.EVENT_CLIENT_IDLE_TIMEOUT);
            }
            break;

            case SESSION_LOST_ERROR:
            {
                executeAction(Event.EVENT_SESSION_LOST);
            }
            break;
            default:
                Log.e("Workflow", "Uncaught callback: " + type);
                break;
        }
    }

    /**
     * After the toast the workflow gets RESULT_SUCCESS, so a task that shows a toast moves on
     * without waiting for the user. Running on the UI thread lets workflow code call this from any
     * thread.
     */
    public void showToastMessage(final String value)
    {
        final ControllerActivity context = this;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(context, value, Toast.LENGTH_LONG).show();
                workflow.performAction(Event.RESULT_SUCCESS);
            }
        });
    }

    public void playBeep()
    {
        ControllerActivity.this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the application context, so playback does not keep the activity referenced.
                SoundEffect.play(ControllerActivity.this.getApplicationContext(), R.raw.beep);
            }
        });
    }

    public ShoppingTripManager getShoppingTripManager()
    {
        return shoppingTripManager;
    }

    public void executeAction(Event e, String... parameters)
    {
        workflow.performAction(e, parameters);
    }

    public void showBarcodeScanner(ScannerMode scannerMode)
    {
        // The mode is stored before the permission check, because the check may finish later
        // through onRequestPermissionsResult, which only has the boolean overload to call.
        selectedScannerMode = scannerMode;
        showBarcodeScanner(true);
    }
    /**
     * From Android 6.0 on, every engine except Elite goes through checkPermissions first. That
     * call comes back here with false once the camera is granted. For example, ZXing on API 23
     * without the camera permission leads to a request with REQUEST_PERMISSIONS_ZEBRA, then a
     * grant, then showBarcodeScanner(false), then showZXingScanner. A stored engine outside the
     * four launches nothing.
     */
    public void showBarcodeScanner(boolean checkPermission)
    {
        BarcodeScannerEngine barcodeScanner = PersistentStorage.getBarcodeScanner();

        if (checkPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && barcodeScanner != BarcodeScannerEngine.BarcodeScannerEngineElite)
        {
            Log.v("permtest", "out checkPermission if");
            checkPermissions();
        }
        else
        {
            Log.v("permtest", "out checkPermission else");
            if (barcodeScanner == BarcodeScannerEngine.BarcodeScannerEngineElite)
            {
                showEliteEmulatedEngineScanner();
            }
            else if (barcodeScanner == BarcodeScannerEngine.BarcodeScannerEngineZXing)
            {
                showZXingScanner();
            }
            else if (barcodeScanner == BarcodeScannerEngine.BarcodeScannerEngineZebra)
            {
                // A full license opens Zebra. A demo license revalidates and still opens Zebra.
                // Otherwise the app revalidates and falls back to ZXing, and showZXingScanner also
                // stores ZXing as the engine, so later scans keep using ZXing until something
                // stores Zebra again.
                if (mLicenseManager.isLicenseValid())
                {
                    showZebraScanner();
                }
                else if (mLicenseManager.isDemoLicenseValid())
                {
                    mLicenseManager.validateLicense(null);
                    showZebraScanner();
                }
                else
                {
                    mLicenseManager.validateLicense(null);
                    showZXingScanner();
                }
            }
            else if (barcodeScanner == BarcodeScannerEngine.BarcodeScannerEngineTalbemex)
            {
                Log.v("permtest", "showTalbemexScanner");
                showTalbemexScanner();
            }
        }
    }

    /**
     * Each show*Scanner stores its engine before launching. processScan relies on that stored
     * engine to pick how the "SCAN_RESULT_TYPE" extra is decoded, so the two must agree.
     */
    public void showZebraScanner()
    {
        PersistentStorage.setBarcodeScanner(BarcodeScannerEngine.BarcodeScannerEngineZebra);
        Intent scannerIntent = new Intent(this, ZebraScannerActivity.class);
        scannerIntent.putExtra("SCAN_MODE", selectedScannerMode);
        startActivityForResult(scannerIntent, ACTIVITY_RESULT_ID_SCANNER);
    }
    public void showZXingScanner()
    {
        PersistentStorage.setBarcodeScanner(BarcodeScannerEngine.BarcodeScannerEngineZXing);
        Intent scannerIntent = new Intent(this, ZXingScannerActivity.class);
        scannerIntent.putExtra("SCAN_MODE", selectedScannerMode);
        startActivityForResult(scannerIntent, ACTIVITY_RESULT_ID_SCANNER);
    }

    public void showTalbemexScanner()
    {
        PersistentStorage.setBarcodeScanner(BarcodeScannerEngine.BarcodeScannerEngineTalbemex);
        Intent intent = new Intent(this, TalbemexScannerActivity.class);
        intent.putExtra("SCAN_MODE", selectedScannerMode);
        startActivityForResult(intent, ACTIVITY_RESULT_ID_SCANNER);
    }
    public void showEliteEmulatedEngineScanner()
    {
        PersistentStorage.setBarcodeScanner(BarcodeScannerEngine.BarcodeScannerEngineElite);
        Intent scannerIntent = new Intent(this, EliteScannerActivity.class);
        scannerIntent.putExtra("SCAN_MODE", selectedScannerMode);
        startActivityForResult(scannerIntent, ACTIVITY_RESULT_ID_SCANNER);
    }

    /**
     * The single OK button advances the workflow with EVENT_OK_BUTTON_PRESSED.
     */
    public void showDialog(@Nullable CharSequence title, @Nullable CharSequence message)
    {
        showDialog(title, message, new AlertDialog.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                workflow.performAction(Event.EVENT_OK_BUTTON_PRESSED);
            }
        });
    }

    public void dismissAllDialogs()
    {
        messageDialogHandler.dismissAll();
    }

    public void dismissDialogs(Class<?> except)
    {
        messageDialogHandler.dismissDialogs(except);
    }

    public void showQuestionDialog(String title, String message, final boolean toggleButtons)
    {
        // With toggleButtons the positive button shows the "No" text and the negative button the "Yes" text
        final  String positiveLabel = Translations.getTranslationText(TranslationCategory.Generic, toggleButtons ? TranslationItem.NoButtonText : TranslationItem.YesButtonText);
        final String negativeLabel = Translations.getTranslationText(TranslationCategory.Generic, toggleButtons ? TranslationItem.YesButtonText : TranslationItem.NoButtonText);

        // The listener undoes the label swap, so the button showing the "Yes" text always sends
        // RESULT_YES. For example, with toggleButtons true the positive button reads "No" and
        // sends RESULT_NO.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                if (toggleButtons)
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        executeAction(Event.RESULT_NO);
                    }
                    else
                    {
                        executeAction(Event.RESULT_YES);
                    }
                }
                else
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        executeAction(Event.RESULT_YES);
                    }
                    else
                    {
                        executeAction(Event.RESULT_NO);
                    }
                }
            }
        };

        messageDialogHandler.showDialog(title, message, positiveLabel, negativeLabel, onClickListener);
    }

    public void showDialog(@Nullable CharSequence title, @Nullable CharSequence message, @Nullable CharSequence positiveButtonLabel, @Nullable CharSequence negativeButtonLabel, @NonNull DialogInterface.OnClickListener onClick)
    {
        messageDialogHandler.showDialog(title, message, positiveButtonLabel, negativeButtonLabel, onClick);
    }

    public void showDialog(@Nullable CharSequence title, @Nullable CharSequence message, @NonNull DialogInterface.OnClickListener onClick)
    {
        // An empty or missing translation falls back to the platform's own OK text. These dialogs
        // have no negative button.
        String positiveButtonLabel = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.OK);
        if (TextUtils.isEmpty(positiveButtonLabel))
        {
            positiveButtonLabel = getString(android.R.string.ok);
        }

        messageDialogHandler.showDialog(title, message, positiveButtonLabel, null, onClick);
    }

    public DialogHandler getDialogHandler()
    {
        return messageDialogHandler;
    }

    public void showLicenseErrorDialog()
    {
        messageDialogHandler.showDialog("License error", "You need an internet connection to continue!", "Try again", "Cancel",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            // "Try again" runs the whole launch again, with the permission check,
                            // the stored engine and the last scanner mode, so the license check
                            // runs once more.
                            showBarcodeScanner(true);
                        }
                        else
                        {
                            executeAction(Event.EVENT_CANCEL_BUTTON_PRESSED);
                        }
                    }
                });
    }

    public void showAdvertisementDialog(MDCMediaInformation mediaInformation)
    {
        // A null argument shows nothing and sends no event.
        if (mediaInformation != null)
        {
            String mediaUrl = mediaInformation.getMediaFile();

            // An empty URL or one not starting with "http" (which also admits "https") closes the
            // step at once with EVENT_DISMISSED, as if the dialog had been shown and dismissed.
            if (mediaUrl.length() == 0 || !mediaUrl.startsWith("http"))
            {
                executeAction(Event.EVENT_DISMISSED);
                return;
            }

            boolean isVideo = false;
            if (mediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementVideo)
            {
                isVideo = true;
            }
            else if (mediaInformation.getInformationType() != MDCInformationType.MDCInformationTypeAdvertisementImage)
            {
                // Only advertisement video and image are allowed here; any other information type
                // throws.
                throw new RuntimeException("The showAdvertisementDialog method does not support MDCInformationType other than video or image!");
            }

            messageDialogHandler.showDialog(new MediaDialog(this, workflow, mediaInformation.getMediaFile(), isVideo));
        }
    }

    public void showCouponDialog(MDCMediaInformation mediaInformation)
    {
        messageDialogHandler.showDialog(new CouponDialog(this, workflow, mediaInformation));
    }

    public MDCShoppingItem getSelectedItem()
    {
        // The item is looked up by the guid stored under "selected-item-guid", which must already
        // be set in TransientData.
        return shoppingTripManager.getShoppingItemByGuid((String) TransientDataAsserts.getRequiredGlobalInput("selected-item-guid"));
    }

    public MDCBaseItemInformation getLastItem()
    {
        try
        {
            return (MDCBaseItemInformation) TransientData.getOrThrow("last-base-item-info");
        }
        catch (TransientData.KeyNotFoundException e)
        {
            // A missing "last-base-item-info" entry is turned into an unchecked exception, so
            // callers need not catch the checked one.
            throw new RuntimeException(e);
        }
    }

    @Nullable
    public String getItemInformationMessage(MDCBaseItemInformation itemInformation, @NonNull MDCInformationType informationType)
    {
        // Returns the first entry of the given type whose text is a message id, for example one
        // starting with "lidMessage". Both prefixes are tested, because "lidItemMessage" does not
        // start with "lidMessage". Plain texts, other types and an empty list give null.
        for (MDCMediaInformation mi : itemInformation.getAdditionalInformation())
        {
            if (mi.getInformationType() == informationType)
            {
                if (mi.getText().startsWith("lidMessage") || mi.getText().startsWith("lidItemMessage"))
                {
                    return mi.getText();
                }
            }
        }

        return null;
    }

    /**
     * A null filter admits every type. Only the seven listed information types add text. For
     * example, text "lidMessageX 18" with an ItemMessages translation "Minimum age %d" gives
     * "Minimum age 18". Entries are joined by a blank line, and the result is "" when nothing
     * qualifies.
     */
    public String getAdditionalInformation(MDCBaseItemInformation itemInformation, boolean skipEmptyMessages, Set<MDCInformationType> filter)
    {
        String message = "";
        for (MDCMediaInformation m : itemInformation.getAdditionalInformation())
        {
            if (filter != null && !filter.contains(m.getInformationType()))
            {
                continue;
            }

            switch (m.getInformationType())
            {
                case MDCInformationTypeItemMessage:
                case MDCInformationTypeNutritionalInformation:
                case MDCInformationTypeDetailedItemDescription:
                case MDCInformationTypeAllergyInformation:
                case MDCInformationTypePromotionMessage:
                case MDCInformationTypeAgeRequirementMessage:
                case MDCInformationTypeAdditionalInformation:
                {
                    String translated = null;
                    // Only texts starting with a message-id prefix are translated. Any other text
                    // keeps translated at null.
                    if (m.getText().startsWith("lidMessage") || m.getText().startsWith("lidItemMessage"))
                    {
                        String[] parts = m.getText().split(" ");
                        // The first space-separated token is the translation key. A second token,
                        // when present, is the number put into the translated format.
                        String translationUnformatted = Translations.getTranslationText(TranslationCategory.ItemMessages, parts[0]);
                        if (!TextUtils.isEmpty(translationUnformatted)) // false if there is no translation for this LID
                        {
                            if (parts.length > 1) // means there we have a formatted message LID (i.e. containing '%d')
                            {
                                try
                                {
                                    translated = String.format(translationUnformatted, Integer.parseInt(parts[1]));
                                }
                                catch (Exception e)
                                {
                                    // A non-numeric second token or a bad format leaves translated
                                    // null, so the entry is skipped or shown raw as the next check
                                    // decides.
                                    Log.e("ControllerActivity", "Could not format message: " + m.getText() + ", with translated unformatted text: '" + translationUnformatted + "'", e);
                                }
                            }
                            else
                            {
                                translated = translationUnformatted;
                            }
                        }
                    }

                    // Entries without a translation are dropped here. That includes every plain
                    // text that is not a message id, not only ids with no translation.
                    if (translated == null && skipEmptyMessages)
                    {
                        continue;
                    }
                    if (message.length() > 0)
                    {
                        message += "\n\n";
                    }
                    // Without skipEmptyMessages, an untranslated entry shows its raw text, message
                    // id and all.
                    message += translated != null ? translated : m.getText();
                }
            }
        }

        return message;
    }

    public MDCTotalsInformation getTotalsInformation()
    {
        return shoppingTripManager.getTotalsInformation();
    }

    public ArrayList<MDCShoppingItem> getCart()
    {
        return shoppingTripManager.getShoppingItems();
    }

    public ArrayList<MDCShoppingItem> getBareboneCart()
    {
        return shoppingTripManager.getBareboneShoppingItems();
    }

    private void processScan(Intent data)
    {
        // The raw barcode string; its type comes from an extra whose encoding depends on the
        // engine that produced it.
        String rawScannedBarcode = data.getStringExtra("SCAN_RESULT");

        BarcodeScannerEngine scanner = PersistentStorage.getBarcodeScanner();
        String typeName = null;
        BarcodeType typeParsed = null;

        if (scanner == BarcodeScannerEngine.BarcodeScannerEngineZebra)
        {
            // Zebra and Talbemex results carry an int decoded as ZebraBarcodeType. A missing extra
            // reads as 0.
            ZebraBarcodeType zebraType = ZebraBarcodeType.getBarcodeType(data.getIntExtra("SCAN_RESULT_TYPE", 0));
            typeName = String.valueOf(zebraType);
            typeParsed = BarcodeHandler.getBarcodeTypeFromZebraBarcodeType(zebraType);
        }
        else if (scanner == BarcodeScannerEngine.BarcodeScannerEngineZXing)
        {
            // The int is an index into BarcodeFormat.values(), so a missing extra reads as the
            // first format in that enum.
            BarcodeFormat zxingType = BarcodeFormat.values()[data.getIntExtra("SCAN_RESULT_TYPE", 0)];
            typeName = String.valueOf(zxingType);
            typeParsed = BarcodeHandler.getBarcodeTypeFromZXingType(zxingType);
        }
        else if (scanner == BarcodeScannerEngine.BarcodeScannerEngineElite)
        {
            typeParsed = (BarcodeType) data.getSerializableExtra("SCAN_RESULT_TYPE");
            typeName = String.valueOf(typeParsed);
        }
        else if (scanner == BarcodeScannerEngine.BarcodeScannerEngineTalbemex)
        {
            ZebraBarcodeType zebraType = ZebraBarcodeType.getBarcodeType(data.getIntExtra("SCAN_RESULT_TYPE", 0));
            typeName = String.valueOf(zebraType);
            typeParsed = BarcodeHandler.getBarcodeTypeFromZebraBarcodeType(zebraType);
        }
        else
        {
            // Any engine outside the four stops with an exception instead of guessing the type
            // encoding.
            throw new RuntimeException("Unhandled Scan Engine: " + scanner);
        }

        this.processScannedBarcode(rawScannedBarcode, typeParsed, typeName);
    }

    private void processScannedBarcode(String rawScannedBarcode, @Nullable BarcodeType typeParsed, @Nullable String typeName)
    {

        MDCLogger.d("ControllerActivity", "processScannedBarcode(barcode: " + rawScannedBarcode + ", typeParsed: " + (typeParsed == null ? "other" : typeParsed + ", typeName: " + typeName + ")"));
        
        // Scanners may put an AIM identifier in front of the code, and special-barcode detection
        // and cancel-ticket parsing both work on the stripped form.
        String scannedBarcodeWithoutAim=ApplicationSettings.BARCODE_HANDLER.barcodeWithoutAIM(rawScannedBarcode); //To remove the AIM code coming from the Symbol scanners

        // A special barcode is handled entirely by the handler. The workflow then only gets a
        // cancel, and nothing is stored in TransientData.
        if (SpecialBarcodeHandler.handle(this, scannedBarcodeWithoutAim))
        {
            MDCLogger.d("ControllerActivity", "Barcode '" + scannedBarcodeWithoutAim + "'detected as special barcode");

            // cancel so the current screen won't be kept open
            executeAction(Event.EVENT_CANCEL_BUTTON_PRESSED);
        }
        else
        {
            // Both forms are run through the same pre-processing. The form with AIM goes into the
            // scan event, and the form without AIM is used for parsing.
            String barcodePreProcessed = ApplicationSettings.BARCODE_HANDLER.process(rawScannedBarcode, typeParsed);
            String barcodePreProcesseWithoutAim = ApplicationSettings.BARCODE_HANDLER.process(scannedBarcodeWithoutAim, typeParsed);

            MDCLogger.d("ControllerActivity", "barcode after pre-processing: " + rawScannedBarcode);

            // In case we need that barcode also in Screen controller, to show it in a popup!
            TransientData.put("last-scanned-barcode", barcodePreProcessed);
            TransientData.put("last-scanned-barcode-without-aim", barcodePreProcesseWithoutAim);

            // The beep sounds for every barcode that is not special, whether it becomes a
            // cancel-ticket or a scan event.
            playBeep();

            /* Check for Cancelticket barcode to support that in any Screen. This is a global action not bound to perform in any specific Screen!
               So we have the API Call here instead of having that in Screen specific controllers */
            if (shoppingTripManager.getParsedBarcode(barcodePreProcesseWithoutAim) instanceof CancelTicketBarcode)
            {
                executeAction(Event.GLOBAL_CANCEL_SHOPPING_TRIP);
            }
            else
            {
                executeAction(Event.EVENT_BARCODE_SCANNED, barcodePreProcessed);
            }
        }
    }

    public void playAudioFragments(ArrayList<MDCMediaInformation> additionalInformation)
    {
        // A null list is a no-op. Only advertisement-audio entries are played, and every other
        // type is ignored.
        if (additionalInformation == null)
        {
            return;
        }

        for (MDCMediaInformation mediaInformation : additionalInformation)
        {
            switch (mediaInformation.getInformationType())
            {
                case MDCInformationTypeAdvertisementAudio:
                    // Each fragment that is not cached downloads on its own thread, so several
                    // fragments can finish and start playing in a different order from the list.
                    playAudioFragment(mediaInformation.getMediaFile());
                    break;
                default:
                    break;

            }
        }
    }

    public void playAudioFragment(final String urlMp3)
    {
        File root = this.getApplicationContext().getFilesDir();
        File mediaDir = new File(root + "/Media/");

        if (!mediaDir.exists())
        {
            mediaDir.mkdirs();
        }

        String[] name = urlMp3.split("/");

        // A URL made only of slashes splits into an empty array, so nothing is played.
        if (name.length > 0)
        {
            final String filename = name[name.length - 1];
            final String localPath = "/Media/" + filename;
            final String localUrl = root + localPath;
            File file = new File(localUrl);

            // A cached file plays at once without any network access.
            if (file.exists())
            {
                MDCLogger.i("SelfScanner", "Playing cached audio file: " + filename);
                playAudioFileAtPath(localPath);
            }
            else
            {
                MDCLogger.i("SelfScanner", "Downloading audio file: " + filename);

                // The download runs on its own thread, because Android does not allow network I/O
                // on the main thread. The file is copied in 2048-byte chunks.
                new Thread(new Runnable()
                {
                    @Override public void run()
                    {
                        try
                        {
                            URL url = new URL(urlMp3);
                            URLConnection urlConnection = url.openConnection();
                            InputStream inputStream = urlConnection.getInputStream();

                            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                            File audioFile = new File(localUrl);
                            FileOutputStream fileOutputStream = new FileOutputStream(audioFile);

                            byte[] byteArray = new byte[2048];

                            int temp;
                            while ((temp = bufferedInputStream.read(byteArray)) != -1)
                            {
                                fileOutputStream.write(byteArray, 0, temp);
                            }

                            fileOutputStream.close();
                            bufferedInputStream.close();

                            MDCLogger.i("SelfScanner", "Playing audio file: " + filename);

                            playAudioFileAtPath(localPath);
                        }
                        catch (Exception e)
                        {
                            // Any download or write failure only prints the stack trace, and
                            // nothing is played.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    private void playAudioFileAtPath(final String filename)
    {
        // Both callers pass the path relative to the files directory, and playback is moved to the
        // UI thread because the download path calls this from a worker thread.
        runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                SoundEffect.play(getApplicationContext(), filename);
            }
        });
    }

    /**
     * requestPermissions needs API 23. showBarcodeScanner checks SDK_INT before calling this.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions()
    {
        Log.v("permtest", "checkPermissions");
        int camPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);

        List<String> permissions = new ArrayList<>();
        // Only the camera is checked. Granted means the scanner opens at once, and missing means
        // the request goes out with REQUEST_PERMISSIONS_ZEBRA.
        if (camPermission != PackageManager.PERMISSION_GRANTED)
        {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (permissions.size() == 0)
        {
            showBarcodeScanner(false);
        }
        else
        {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS_ZEBRA);
        }
    }

    public void closeProgressDialog()
    {
        // Posted to the UI thread, so workflow tasks on other threads can close the dialog.
        runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                progressDialog.close();
            }
        });
    }

    public void showGuiProgressDialog()
    {
        runOnUiThread(new Runnable()
        {
            @Override public void run()
            {

                // Title and message are read from translations when the runnable runs, not when it
                // is posted.
                String loadingTitle = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.LoadingDialogMessageTitle);
                String loadingMessage = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.LoadingDialogMessage);

                progressDialog.show(ControllerActivity.this, loadingTitle, loadingMessage, true);
            }
        });
    }

    @Override
    public void onWorkflowFinished()
    {
        // The root workflow is expected to run for the life of the activity, so finishing it is
        // treated as a fatal error.
        throw new RuntimeException("The workflow has unexpectedly ended does your RootProcess contain a reachable call to _end/_cancel?");
    }

    // BARCODE SCANNER
    @Override
    public void onBarcodeScanned(ScanDataCollection.LabelType type, String data)
    {
        // Hardware scans from EMDK arrive here directly, skip onActivityResult, and take their
        // type from the EMDK label type.
        this.processScannedBarcode(data, BarcodeHandler.getBarcodeTypeFromEmdkType(type), String.valueOf(type));
    }

    // EmdkListener
    @Override public void onOpened(EMDKManager emdkManager, ManagerSingleton.VersionInfo emdkVersionInfo)
    {
        // Stored for other code; onOpened does nothing else here.
        TransientData.put("device-emdk-version-info", emdkVersionInfo);
    }

    // EMDK Listener
    @Override public void onClosed()
    {
    }

    // EMDK Listener
    @Override public void onInitializeFailed()
    {
    }

    /**
     * The cradle is fetched before trySendCradleDataAndNotifyAvailable, which returns false while
     * cradle is null. The workflow is notified only after the scanner has been enabled, and only
     * the first time: the helper calls this again on every resume (scanner and cradle are released
     * on pause), which only takes them back, and the workflow goes on where it was.
     */
    @Override public void onEmdkReady(EMDKManager emdkManager)
    {
        Log.d("Test", "onEmdkReady");
        scanner = emdkActivityHelper.getScanner(this);
        cradle = emdkActivityHelper.getCradle();
        MDCLogger.i("SendSelfscannerStatus", "Try to send cradle data OnEMDKReady.");
        trySendCradleDataAndNotifyAvailable();

        scanner.enableScanner();

        if (!isEmdkInitialized)
        {
            isEmdkInitialized = true;
            executeAction(Event.EVENT_EMDK_INITIALIZED);
        }
    }

    /**
     * The command server in use; one that was started before is stopped, as it is for an activity
     * that is destroyed.
     */
    public void setCommandServer(CommandServer commandServer) {
        if (this.commandServer != null) {
            this.commandServer.stop();
        }
        this.commandServer = commandServer;
    }

    public void releaseScanner() {
    }

    public void unlockCradle(long durationMillis) {
        // The cradle may not be initialized yet, e.g. on a power connect/disconnect broadcast
        if(null == cradle){
            return;
        }
        // Milliseconds are truncated to whole seconds. For example, 2500 ms unlocks for 2 s, and
        // anything under 1000 ms passes 0.
        int duration = (int) (durationMillis/1000);
        cradle.unlockCradle(duration);
    }

    public void tryGetAdditionalParameters()
    {
    }

	/**
	 * Returns false when there is no cradle, the device is off power, or the cradle data has an
	 * invalid format. Otherwise it sends the wall barcode to the terminal manager and returns
	 * true. It also fires EVENT_AUTO_EOT_TRIGGERED when the wall barcode asks for the auto
	 * end-of-trip process.
	 */
	public boolean trySendCradleDataAndNotifyAvailable()
	{
        if (cradle == null)
        {
            MDCLogger.i("SendSelfscannerStatus", "Cradle instance is null.");
            return false;
        }

        if (!Device.isDeviceOnPower(this))
        {
            MDCLogger.i("SendSelfscannerStatus", "Device is not on power.");
            return false;
        }

        // Empty here. Being public and not final, a subclass can override it to run just before
        // the cradle data is read.
        tryGetAdditionalParameters();

        try
        {
            int wallBarcodeData[] = cradle.getCradleData();

            final WallBarcode wallBarcode = new WallBarcode(wallBarcodeData);

            // Cleared before sending, so a true left over from an earlier send does not count as
            // confirmation of this one.
            TransientData.put("did-receive-cradle-data-confirmation", false);
            wallBarcode.SendBarcodeToTerminalManager(true);

            if (wallBarcode.executeAutoEOTProcess())
            {
                executeAction(Event.EVENT_AUTO_EOT_TRIGGERED);
                return true;
            }
            else
            {
                return true;
            }
        }
        catch (com.sytevel.selfscan.barcodeformatparser.BarcodeFormat.InvalidBarcodeFormat e)
        {
            MDCLogger.i("SendSelfscannerStatus", "Invalid barcode format: "+e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

	public void showErrorInvalidInternet()
	{
		// Any exception while building or showing the dialog is printed and swallowed, so no
		// dialog appears.
		try
        {
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionInternetFailedErrorTitle);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionInternetFailedErrorMessage);

            showDialog(title, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public boolean isNetworkConnected()
    {
		ConnectivityManager cm = null;
		try
        {
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

		// True only when the system reports an active network. Reachability of any server is not
		// tested.
		return (cm != null && cm.getActiveNetworkInfo() != null);
	}

    /**
     * Blocks for a DNS lookup, so it belongs off the main thread. Any exception, including the one
     * Android raises for network use on the main thread, gives false.
     */
    public boolean isInternetAvailable()
    {
        try
        {
            InetAddress add = InetAddress.getByName("google.com");
            return !add.equals("");
        }
        catch (Exception e)
        {
            return false;
        }
    }

	@Override
	public void onApplicationWillEnterBackground()
    {
        MDCLogger.i("Lifecycle", "onApplicationWillEnterBackground: " + this);

        isApplicationInBackground = true;
	}

    @Override
    public void onApplicationWillEnterForeground()
    {
        MDCLogger.i("Lifecycle", "onApplicationWillEnterForeground: " + this);

        // A null workflow means onCreate finished early, so there is nothing to resume.
        if (workflow != null)
		{
            if (!isNetworkConnected())
            {
                // The background flag is left set in this branch. A later return to the foreground
                // with a network still runs the active-trip check.
                showErrorInvalidInternet();
            }
            else
            {
                if (this.isApplicationInBackground)
                {
                    // Back in the foreground: the answer is sent unless the app goes to the background again meanwhile
                    this.isApplicationInBackground = false;
                    // check if we still have an active shopping trip (the result ends up in "onShoppingTripCallReturn")
                    getShoppingTripManager().hasActiveShoppingTrip();
                }
                else
                {
                    // Coming back without having been in the background only tells the workflow
                    // that the view resumed.
                    executeAction(Event.EVENT_VIEW_RESUMED);
                }
            }
		}
	}

    public LinkedList<Promotion> getBeaconPromotionQueue()
    {
        // The live list is returned, not a copy. Entries removed by callers are what stop the 2500
        // ms repeat in promotionQueueNotEmptyEvent.
        return promotionsToShowQueue;
    }

    @Override
    public void onPromotionFound(final Promotion promotion)
    {
        // Repeat sightings of a promotion already queued do nothing, so each one triggers the
        // event and timer once while it stays queued.
        if (!promotionsToShowQueue.contains(promotion))
        {
            promotionsToShowQueue.push(promotion);

            executeAction(Event.EVENT_BEACON_PROMOTION_DETECTED);

            // The pending run is removed before posting, so at most one repeat timer exists. For
            // example, two promotions found 1 s apart give one run, 2500 ms after the second.
            uiThreadHandler.removeCallbacks(promotionQueueNotEmptyEvent);
            uiThreadHandler.postDelayed(promotionQueueNotEmptyEvent, 2500);
        }
    }

    @Override
    public void onPayBeaconFound()
    {
        MDCLogger.i("Promotion", "onPayBeaconFound");
        // Cancels a pending "lost" timer, so a beacon that drops out and returns within 5 s never
        // hides the pay button.
        uiThreadHandler.removeCallbacks(onPayBeaconLostRunnable);
        isPayBeaconInRange = true;

        // Force the GUI to update the show pay button after a beacon in range has been found.
        if (guiController.getCurrentViewModel() instanceof HeaderViewModel)
        {
            HeaderViewModel headerViewModel = (HeaderViewModel) guiController.getCurrentViewModel();
            boolean shouldShowPayButton = shouldShowPayButton();
            TransientData.put("should-show-pay-button", shouldShowPayButton);
            headerViewModel.getModel().setPayButtonVisible(shouldShowPayButton);
        }
    }

    @Override
    public void onPayBeaconLost()
    {
        uiThreadHandler.removeCallbacks(onPayBeaconLostRunnable);
        // Loss is debounced: each call restarts the 5000 ms wait, and only a full quiet period
        // clears isPayBeaconInRange.
        uiThreadHandler.postDelayed(onPayBeaconLostRunnable, 5000);
    }

    public void disableBeaconScanning()
    {
       this.enableScannerAfterPermissionRequest = false;
        beaconScanner.disableScanning();
        // Recomputed after scanning stops, so the stored value reflects the scanner's new state.
        TransientData.put("should-show-pay-button", shouldShowPayButton());
    }

    public void isNetworkConnectedWorkFlow() {
        if (isNetworkConnected()) {
            // Only an active network is checked; the answer goes to the workflow as RESULT_YES or
            // RESULT_NO.
            executeAction(Event.RESULT_YES);
        }
        else {
            executeAction(Event.RESULT_NO);
        }
    }

    public void enableBeaconScanning()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth return silently, with nothing scanned and the TransientData
        // flag unchanged.
        if (bluetoothAdapter == null)
        {
            return;
        }

        // Without coarse location, the rationale dialog is shown first and its OK asks for the
        // permission. A grant comes back through onRequestPermissionsResult, which calls this
        // method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED)
        {
            this.enableScannerAfterPermissionRequest = true;

            this.messageDialogHandler.showDialog(
                    Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.BLE_LOCATION_PERMISSION_RATIONALE_TITLE),
                    Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.BLE_LOCATION_PERMISSION_RATIONALE),
                    Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.OK),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ActivityCompat.requestPermissions(ControllerActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_BEACONS);
                        }
                    });

            return;
        }

        // With Bluetooth off, the user is offered the system Bluetooth settings, but the ranges
        // are still set and scanning is still enabled below.
        if (!bluetoothAdapter.isEnabled())
        {
            this.messageDialogHandler.showDialog(null, Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ENABLE_BLUETOOTH_FOR_BEACONS), Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.ACTION_ENABLE), Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        android.content.Intent intent = new android.content.Intent();
                        intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                        ControllerActivity.this.startActivity(intent);
                    }
                }
            });
        }

        // Each range is set from its setting, in centimetres.
        BeaconIdentification.setRangeInCentimetersForType(BeaconIdentification.RANGE_FAR, PersistentStorage.getBeaconsRangeFar());
        BeaconIdentification.setRangeInCentimetersForType(BeaconIdentification.RANGE_MEDIUM, PersistentStorage.getBeaconsRangeMedium());
        BeaconIdentification.setRangeInCentimetersForType(BeaconIdentification.RANGE_NEAR, PersistentStorage.getBeaconsRangeNear());
        BeaconIdentification.setRangeInCentimetersForType(BeaconIdentification.RANGE_IMMEDIATE, PersistentStorage.getBeaconsRangeImmediate());
        // Clearing the queue lets promotions seen in an earlier run be found again, and it ends a
        // pending repeat loop at its next tick.
        promotionsToShowQueue.clear();
        // The scanner only reports beacons whose UUIDs belong to promotions that are in use.
        beaconScanner.setUuids(PromotionManager.getInstance().getAllInUseBeaconUuids());
        beaconScanner.enableScanning();
        TransientData.put("should-show-pay-button", shouldShowPayButton());
    }

    /**
     * The button is hidden only when beacons are enabled, the scanner exists and is scanning, a
     * pay-beacon promotion exists, and no pay beacon is in range. For example, with beacons
     * enabled and scanning but no pay-beacon promotion, it is shown.
     */
    public boolean shouldShowPayButton()
    {
        return this.isPayBeaconInRange || !PromotionManager.getInstance().hasPayBeaconPromotion() || this.beaconScanner == null || !this.beaconScanner.isScanning() || !PersistentStorage.getBeaconsEnabled();
    }

    /**
     * Allows manual configuration of the SOAP endpoint URL for the service
     *
     * @param activity    {@link Activity} to be used as a parent for the Dialog
     */
    public static void showBaseUrlDialog(final Activity activity)
    {
        // Static, so it can run before this activity exists. It posts to the given activity's UI
        // thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Change Url");
                builder.setMessage("Make sure you start url with http or https");

                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                final TextView textView = new TextView(activity);
                textView.setText("SOAP EndPoint Full URL");
                linearLayout.addView(textView);
                builder.setView(textView);

                // Set up the input
                final EditText input = new EditText(activity);
                // The field starts with the current default service URL, so saving without edits
                // keeps it.
                input.setText(BaseApplicationSettings.DEFAULT_SERVICE_URL);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                linearLayout.addView(input);

                builder.setView(linearLayout);

                // A padding of 12 dp is converted to pixels for the current screen density.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
                linearLayout.setPadding(padding, padding, padding, padding);

                // Set up the buttons
                builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The entered text replaces the shared default service URL as typed.
                        // Nothing checks it against the http or https hint shown in the message.
                        BaseApplicationSettings.DEFAULT_SERVICE_URL = input.getText().toString();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });
    }
}
