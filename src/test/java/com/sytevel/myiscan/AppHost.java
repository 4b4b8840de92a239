/*
 * Each AppHost is one start of the app in this JVM. The constructor clears static state left by
 * the last start, sets up the device, points the app's settings at the service, builds
 * ControllerActivity and settles. Every input method acts and then calls settle, which runs the
 * main looper until the app is quiet. settle also draws the front window, serves web views and
 * switches the front activity when one is started or finished for a result. screen turns the state
 * into text, with cursors so each toast, broadcast and app start prints once. restart builds the
 * next host on the same service.
 */
package com.sytevel.myiscan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.sytevel.common.BaseApplicationSettings;
import com.sytevel.myiscan.gui.GuiProgressDialog;
import com.sytevel.myiscan.scanner.EliteScannerActivity;
import com.sytevel.myiscan.scanner.TalbemexScannerActivity;
import com.sytevel.myiscan.scanner.ZXingScannerActivity;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.helpers.ForegroundTracker;
import com.sytevel.standin.SelfScanService;
import com.sytevel.terminalmanager.TerminalManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.personalshopper.Cradle;
import com.symbol.emdk.personalshopper.CradleConfig;
import com.talbemex.dms.readers.BaseReader;
import com.talbemex.dms.readers.image.VideoCaptureReader;
import com.zebra.sda.LicenseServerTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.ModelSpecificDistanceCalculator;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part for the app under Robolectric: starts the stand-in service and points the
 * app at it, starts ControllerActivity, runs the activities it starts for a result (the scanners)
 * and hands their results back, and reads what the screen shows. Used by the start command
 * (AppConsole) and the tests.
 */
public class AppHost {
    public final SelfScanService service;
    public final ActivityController<ControllerActivity> controller;
    public final ControllerActivity activity;
    /**
     * The in-app activity started for a result that is now in front, or null when
     * ControllerActivity is in front.
     */
    private ActivityController<? extends Activity> front;
    /**
     * The intent that started front, handed back with its result so ControllerActivity can match
     * the result to its request.
     */
    private Intent frontIntent;
    /**
     * How many toasts screen has already reported; restart carries it over so the next host does
     * not report them again.
     */
    private int toastsShown;
    /**
     * Index of the first broadcast screen has not yet printed, carried over by restart like
     * toastsShown.
     */
    private int broadcastsShown;
    /** The status the app asked System.exit for (exitApp), or null. */
    public static Integer exitStatus;

    static {
        // exitApp ends the process with System.exit. Here the process is the host's: a call from
        // the app's workflow tasks is refused (and noted), any other (the host's own) goes ahead.
        // (Java 17 allows this; a later one only with -Djava.security.manager=allow.)
        try {
            // Every permission check passes; only checkExit can refuse.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkPermission(Permission permission, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    // A workflow class anywhere on the calling thread's stack makes the exit a
                    // refused one: exitStatus is recorded and the SecurityException goes up that
                    // thread. AppConsole.main's own System.exit has no such frame and goes ahead.
                    for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                        if (frame.getClassName().startsWith("com.sytevel.myiscan.workflow.")) {
                            exitStatus = status;
                            throw new SecurityException("System.exit(" + status + ") by the app, refused by its host");
                        }
                    }
                }
            });
        } catch (UnsupportedOperationException e) {
            // In that case no exit is ever refused, exitStatus stays null and screen never reports
            // one.
            System.err.println("AppHost: System.exit by the app will end this JVM: " + e);
        }
    }
    /** Activities of other apps that the app started (the host has none of them). */
    public final List<Intent> otherApps = new ArrayList<>();
    /**
     * Index of the first entry of otherApps that screen has not yet printed.
     */
    private int otherAppsShown;
    /** The other app in front while this app is in the background (stopped), or null. */
    private Intent otherAppInFront;
    /**
     * settle's cursor over the same broadcast list, kept apart from broadcastsShown. A new host
     * starts it at 0, but its first settle runs while otherAppInFront is still null, so older
     * close broadcasts pass without effect.
     */
    private int broadcastsSeen;
    /** Per web view: the last address it was asked to load, and the page it shows. */
    private final Map<WebView, String> loaded = new WeakHashMap<>(), pages = new WeakHashMap<>();
    /** As a self-scanner: the store's TerminalManager, null on a phone. */
    public final TerminalManager terminalManager;
    /** Held while a self-scanner's command server may use its port, by one app on this machine. */
    private static FileLock commandPortLock;
    /**
     * Shadows of the media players made since the last screen call; the create listener set in the
     * constructor fills it and screen empties it.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    public AppHost() throws java.io.IOException {
        this(SelfScanService.start(0));
    }

    /** A start of the app against a service already running, as after a restart. */
    public AppHost(SelfScanService service) {
        this(service, null);
    }

    /**
     * A start on a phone (no TerminalManager), or as a self-scanner
     * (ApplicationSettings.DEVICE_IS_SELFSCANNER): a Zebra device in its cradle (docked, on power)
     * at wall 3, row 1, column 5, with the store's TerminalManager app beside it. The command
     * server's port is fixed, so self-scanner starts on this machine wait for each other.
     */
    public AppHost(SelfScanService service, TerminalManager terminalManager) {
        this.service = service;
        // exitStatus is static, so a previous start's refused exit would otherwise still show on
        // screen.
        exitStatus = null;
        // Comes first, so that everything set up below and in controller.setup meets fresh
        // instances.
        forgetSingletons();
        boolean selfscanner = terminalManager != null;
        // Static and read by the app, so it has to be set before the activity is built.
        BaseApplicationSettings.DEVICE_IS_SELFSCANNER = selfscanner;
        this.terminalManager = terminalManager;
        if (selfscanner) {
            // Taken before any part of the app can open the command server; it waits here for
            // another start to give the port up.
            lockCommandPort();
            CradleConfig.hostSetLocation(3, 1, 5);
            terminalManager.install(RuntimeEnvironment.getApplication());
            ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
            // ActivityManager reports two tasks: this app's ControllerActivity as task 1 and the
            // TerminalManager's main activity as task 2, each alone in its task.
            tasks.add(task(1, new ComponentName(RuntimeEnvironment.getApplication(), ControllerActivity.class)));
            tasks.add(task(2, new ComponentName("com.sytevel.terminalmanager", "com.sytevel.terminalmanager.MainActivity")));
            shadowOf(activityManager).setTasks(tasks);
            // The sticky battery state says plugged in to AC, as in the cradle.
            battery(true);
        }
        // Like the other static settings, these must be in place before controller.setup below
        // starts the app.
        BaseApplicationSettings.DEFAULT_SERVICE_URL = service.getServiceUrl();
        LicenseServerTask.ZEBRA_URL = service.getLicenseUrl();
        // The checkout lanes' receipt server is the stand-in too.
        BaseApplicationSettings.LANE_RECEIPT_PORT = service.getPort();
        // As installed: a native library directory (empty, the app has no native code here).
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        // The device's media player knows the beep.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(150, 0));
        // and plays any other media it is given (downloaded audio, a video stream) for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each player made from now on is recorded for screen; the listener is static, so an
        // earlier host's list stops receiving players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Bluetooth (with low energy) is on, as on most phones.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A back camera, mounted as the display is (its frames need no rotation).
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, camera);
        // Declares Bluetooth low energy as a system feature of the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A new process: the beacon library holds no range notifier of an app that ran before
        BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).removeAllRangeNotifiers();
        // nor an activity counted in front (ForegroundTracker, which tells the app it came to the front)
        for (String counter : new String[] {"resumedActivities", "pausedActivities"}) {
            try {
                // The field names must match ForegroundTracker's static counters; a mismatch ends
                // the start with IllegalStateException.
                Field field = ForegroundTracker.class.getDeclaredField(counter);
                field.setAccessible(true);
                field.setInt(null, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        controller = Robolectric.buildActivity(ControllerActivity.class);
        activity = controller.get();
        // setup takes the activity through create, start and resume; settle then runs its start-up
        // work, including any first activity started for a result.
        controller.setup();
        settle();
        if (selfscanner) {
            // The EMDK reports ready 1.5 s after the activity resumed; the maintenance loop's
            // first run is 1 s after it starts.
            waitSeconds(2);
            sleep(1500);
            settle();
        }
    }

    /** Lets real time pass, for the app's own timer threads, then settles. */
    public void sleep(long millis) {
        // The interrupt flag is restored, and settle still runs.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
    }

    private static ActivityManager.RunningTaskInfo task(int id, ComponentName activity) {
        // One running activity, which is both base and top of the task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = id;
        task.baseActivity = activity;
        task.topActivity = activity;
        task.numRunning = 1;
        return task;
    }

    private static void lockCommandPort() {
        try {
            // Locking again in this JVM while the lock is still held would throw
            // OverlappingFileLockException, so a valid lock is reused. lock blocks until another
            // process on this machine releases the same file.
            if (commandPortLock == null || !commandPortLock.isValid()) {
                commandPortLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "myiscan-command-server-" + TerminalManager.COMMAND_SERVER_PORT + ".lock"),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            }
            // The lock alone is not enough, because a former holder's server socket can take a
            // moment to close. The port is probed on loopback every 500 ms for up to 60 s, about
            // 120 tries, and try-with-resources closes each probe socket at once.
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                try (ServerSocket probe = new ServerSocket(TerminalManager.COMMAND_SERVER_PORT, 1, InetAddress.getLoopbackAddress())) {
                    return;
                } catch (IOException busy) {
                    if (System.currentTimeMillis() > end) {
                        throw new IllegalStateException("Port " + TerminalManager.COMMAND_SERVER_PORT + " stays busy", busy);
                    }
                    Thread.sleep(500);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The package of the last other app that the app started, or null. */
    public String startedPackage() {
        // Reads the component's package, so the last entry must be an explicit intent.
        return otherApps.isEmpty() ? null : otherApps.get(otherApps.size() - 1).getComponent().getPackageName();
    }

    /** Installs another app (a launcher activity of the package), as on a store's phone. */
    public void install(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MainActivity";
        // A query for this package's launcher intent now resolves to PACKAGE.MainActivity; nothing
        // starts it here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    public void stop() {
        // The service always stops. Only a self-scanner's activities end here, and its lock is
        // released so another start can take the command port.
        service.stop();
        if (terminalManager != null) {
            // The activity goes, and its command server with it.
            end();
            try {
                commandPortLock.release();
                // The channel is closed as well; a later self-scanner start in this JVM finds the
                // lock invalid and opens a new one.
                commandPortLock.channel().close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The app is ended and started anew, as a new process would start it: its activities go, and its
     * singletons with them; its storage (preferences, files, databases) and the service stay. Returns
     * the new start's host.
     */
    public AppHost restart() {
        // Activities end before the next host builds new ones. The service and its state are
        // shared, and the screen cursors are copied so the new host does not reprint old toasts or
        // broadcasts.
        end();
        AppHost next = new AppHost(service, terminalManager);
        next.toastsShown = toastsShown;
        next.broadcastsShown = broadcastsShown;
        return next;
    }

    /** The app's activities go (those in front are paused and stopped first). */
    private void end() {
        if (front != null) {
            // With a scanner in front, ControllerActivity was already paused and stopped when the
            // scanner started; with another app in front it was stopped then too. Only otherwise
            // is it paused and stopped here, and every case then destroys it.
            front.pause().stop().destroy();
        } else if (otherAppInFront == null) {
            controller.pause().stop();
        }
        controller.destroy();
    }

    /**
     * A new process has none of the singletons of an app that ran before in this JVM (a static field of
     * a class of the app's own that holds an instance of just that class, e.g. its open database).
     */
    private static void forgetSingletons() {
        // Walks the class directories of the app's three package roots, as the class loader lists
        // them.
        try {
            for (String root : new String[] {"com/sytevel/myiscan", "com/sytevel/common", "com/sytevel/selfscan"}) {
                for (URL directory : java.util.Collections.list(AppHost.class.getClassLoader().getResources(root))) {
                    forgetSingletons(new File(directory.getPath()), root.replace('/', '.'));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forgetSingletons(File directory, String packageName) {
        for (File file : directory.listFiles()) {
            // File TransientData.class in directory data under com.sytevel.myiscan gives
            // com.sytevel.myiscan.data.TransientData; a subdirectory gives the package name for
            // the recursion.
            String name = packageName + "." + file.getName().replaceAll("\\.class$", "");
            if (file.isDirectory()) {
                forgetSingletons(file, name);
            } else if (file.getName().endsWith(".class")) {
                try {
                    // Loaded without initializing, so classes not yet used run no static
                    // initializer here.
                    Class<?> type = Class.forName(name, false, AppHost.class.getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        // Only a static, non-final field declared with the class's own type
                        // counts. It is cleared only if it holds an instance of exactly that
                        // class; one holding a subclass is kept.
                        if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())
                                && field.getType() == type) {
                            field.setAccessible(true);
                            if (field.get(null) != null && field.get(null).getClass() == type) {
                                field.set(null, null);
                            }
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    // a class that cannot be loaded here holds no singleton of a running app
                }
            }
        }
    }

    /** The device is put on power (docked in its cradle) or taken off it. */
    public void setPower(boolean on) {
        // The sticky battery state is updated before the broadcast, so a receiver that reads it on
        // the broadcast sees the new state.
        battery(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(on ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        settle();
    }

    private static void battery(boolean pluggedIn) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // 0 means not plugged in.
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, pluggedIn ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    /**
     * The TerminalManager sends a command to the app's command server; the app runs meanwhile
     * until the reply is in (at most the given time; a command that waits for the device to be
     * taken answers later).
     */
    public Future<String> command(String line, long waitSeconds) {
        // TerminalManager.command blocks, so it runs on its own thread while this one keeps
        // settling the app until the reply is in or time is up. The do-while settles at least
        // once. The returned future may still be pending, for AppConsole to check later.
        FutureTask<String> reply = new FutureTask<>(() -> TerminalManager.command(line));
        new Thread(reply, "TerminalManager").start();
        long end = System.currentTimeMillis() + waitSeconds * 1000;
        do {
            settle();
        } while (!reply.isDone() && System.currentTimeMillis() < end);
        return reply;
    }

    /** A trigger press on the device's hardware (EMDK) scanner that reads the barcode. */
    public void hardwareScan(String barcode) {
        // The console's two characters backslash-n become a line break. Non-digit text reads as QR
        // code, 13 digits as EAN-13 and any other digits as Code 128: 4006381333931 is EAN-13,
        // 12345 is Code 128.
        String text = barcode.replace("\\n", "\n");
        Scanner.hostScan(text, !text.matches("\\d+") ? ScanDataCollection.LabelType.QRCODE
                : text.length() == 13 ? ScanDataCollection.LabelType.EAN13 : ScanDataCollection.LabelType.CODE128);
        settle();
    }

    /** Runs the main looper until the app has been quiet for half a second (at most 20 s). */
    public void settle() {
        // Each pass advances the looper 50 ms of its clock and sleeps 50 ms of real time. Ten
        // quiet passes in a row are needed, so at least half a second, and any busy pass starts
        // the count again. After 20 s of real time it returns anyway, without error.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            // A call to the service shows a progress dialog until its answer is in.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !waitingForService();
            // The main looper's clock goes on with the real one, so animations run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawFrame();
            idle &= !browse(front().getWindow().getDecorView());
            // A pass is quiet only if the looper was idle before it, no service call was pending
            // and no web view loaded anything.
            quiet = idle ? quiet + 1 : 0;
            // The other app in front closes when the app asks it to (its ACTION_CLOSE), as on a device.
            List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // Only broadcasts not yet seen are checked, and a close applies only while another app
            // is in front.
            for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
                if (otherAppInFront != null && (packageOf(otherAppInFront) + ".ACTION_CLOSE").equals(broadcasts.get(broadcastsSeen).getAction())) {
                    otherAppCloses();
                }
            }
            // At most one front change per pass: either a new activity started for a result, or
            // the return of a finishing one.
            if (front == null) {
                startNextActivityForResult();
            } else if (front.get().isFinishing()) {
                returnResult();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt restores the flag and ends settling at once.
                return;
            }
        }
    }

    private static boolean waitingForService() {
        // Two signs of a pending call: a showing GuiProgressDialog, or a frame of a nested class
        // of MDCSelfscan on any thread's stack.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GuiProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        // A call the service layer makes on its own thread without a progress dialog (the
        // shopping list's, for one) is in progress until that thread has handed on its answer.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(MDCSelfscan.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the window in front, as the renderer does each frame (scrolling views move on in it). */
    private void drawFrame() {
        View decor = front().getWindow().getDecorView();
        // Draws only once the window has been laid out; the bitmap is thrown away, since the draw
        // itself is what counts.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Plays the web engine's part for the web views on screen (the renderer is not rebuilt): loads a
     * page the stand-in serves (other hosts are not reachable here), hands a redirect to the view's
     * client, tells it when a page has finished, and runs a script that hands values of the page's
     * elements to a JavaScript interface of the app. True if it loaded something.
     */
    private boolean browse(View view) {
        // Searches the tree depth-first and returns true if any web view in it loaded something.
        if (!(view instanceof WebView)) {
            boolean any = false;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                any |= browse(((ViewGroup) view).getChildAt(i));
            }
            return any;
        }
        WebView web = (WebView) view;
        String url = shadowOf(web).getLastLoadedUrl();
        // Only an address other than the last one handled is processed, so each load happens once;
        // loading the same address again is not seen.
        if (url == null || url.equals(loaded.get(web))) {
            return false;
        }
        loaded.put(web, url);
        // Without a client from the app, a plain WebViewClient follows every redirect and ignores
        // page-finished.
        WebViewClient client = shadowOf(web).getWebViewClient() != null ? shadowOf(web).getWebViewClient() : new WebViewClient();
        try {
            Matcher script = Pattern.compile("javascript:window\\.(\\w+)\\.(\\w+)\\((.*)\\);?", Pattern.DOTALL).matcher(url);
            // For javascript:window.Android.submit('a'+'b'); the interface named Android gets
            // submit("ab"), evaluated against the page this view shows. The method must be public
            // and take one String.
            if (script.matches()) {
                Object bridge = shadowOf(web).getJavascriptInterface(script.group(1));
                Method method = bridge.getClass().getMethod(script.group(2), String.class);
                method.setAccessible(true);
                method.invoke(bridge, evaluate(script.group(3), pages.get(web)));
            } else if (url.startsWith("http://127.0.0.1:" + service.getPort() + "/")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                // A 3xx reply is handed to the client. If the client does not take it over,
                // loadUrl sets a new address that the next browse pass loads. No page is stored
                // for the redirect itself.
                if (connection.getResponseCode() / 100 == 3) {
                    String location = connection.getHeaderField("Location");
                    if (!client.shouldOverrideUrlLoading(web, location)) {
                        web.loadUrl(location);
                    }
                    return true;
                }
                // A status of 400 or more reads the error stream, so an error page is shown like
                // any other.
                try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    // Decoded as UTF-8, whatever the reply's header says.
                    pages.put(web, body.toString("UTF-8"));
                }
                // Called after the page is stored, so a script it sets off is evaluated against
                // this page.
                client.onPageFinished(web, url);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Web view cannot load " + url, e);
        }
        return true;
    }

    /** A script's argument: string literals joined by '+', and elements' attributes looked up by name. */
    private static String evaluate(String expression, String page) {
        // Works in two steps. Each lookup expression, written with the same name twice, is
        // replaced by the quoted attribute value from the page, or by '' when the element or
        // attribute is missing. Then all single-quoted literals are joined. With <input name="t"
        // value="x1"> in the page, 'id='+(lookup of t's value) becomes 'id='+'x1', which gives
        // id=x1.
        Matcher lookup = Pattern.compile("\\(document\\.getElementsByName\\('(\\w+)'\\)\\.length > 0 \\? document\\.getElementsByName\\('\\1'\\)\\[0\\]\\.getAttribute\\('(\\w+)'\\) : ''\\)").matcher(expression);
        StringBuffer resolved = new StringBuffer();
        while (lookup.find()) {
            // Only the first element with that name attribute is used, and only double-quoted
            // attribute values are found.
            Matcher element = Pattern.compile("<\\w+[^>]*\\bname=\"" + lookup.group(1) + "\"[^>]*>").matcher(page == null ? "" : page);
            Matcher attribute = Pattern.compile("\\b" + lookup.group(2) + "=\"([^\"]*)\"").matcher(element.find() ? element.group() : "");
            lookup.appendReplacement(resolved, Matcher.quoteReplacement("'" + (attribute.find() ? attribute.group(1) : "") + "'"));
        }
        lookup.appendTail(resolved);
        StringBuilder value = new StringBuilder();
        Matcher literal = Pattern.compile("'([^']*)'").matcher(resolved);
        while (literal.find()) {
            value.append(literal.group(1));
        }
        return value.toString();
    }

    /**
     * Lets time pass on the main looper, for timers, then settles. A trip's idle timeout runs on a
     * java.util.Timer, on the real clock: a wait as long as it lets it fire, from its own thread.
     */
    public void waitSeconds(long seconds) {
        // The looper's clock can be moved on, but the trip's idle Timer runs on real time. So once
        // the wait reaches the timeout, that Timer is cancelled and timerHandler is called
        // directly: with a 5-minute timeout, waitSeconds(300) fires it and 299 does not. A timeout
        // of 0 or less never fires here, and a null timer means no trip timer is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        long idleTimeout = PersistentStorage.getClientIdleTimeOutInMinutes() * 60L;
        if (idleTimeout > 0 && seconds >= idleTimeout) {
            try {
                // These names must match ControllerActivity and ShoppingTripManager, or the wait
                // ends with IllegalStateException.
                Field manager = ControllerActivity.class.getDeclaredField("shoppingTripManager");
                Field timer = ShoppingTripManager.class.getDeclaredField("timer");
                Method handler = ShoppingTripManager.class.getDeclaredMethod("timerHandler");
                manager.setAccessible(true);
                timer.setAccessible(true);
                handler.setAccessible(true);
                Object trips = manager.get(activity);
                if (timer.get(trips) != null) {
                    ((Timer) timer.get(trips)).cancel();
                    // The Timer cancelled just above cannot fire a second time later. The handler
                    // runs on a thread of its own, as the Timer would run it, and join waits for
                    // it to finish before settling.
                    Thread fire = new Thread(() -> {
                        try {
                            handler.invoke(trips);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    fire.start();
                    fire.join();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    private void startNextActivityForResult() {
        // Takes one entry per call from ControllerActivity's queue of activities started for a
        // result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            return;
        }
        Intent intent = started.intent;
        // An implicit intent or another package's activity counts as another app: it is only
        // recorded, and this app goes to the background.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity.getPackageName())) {
            otherApps.add(intent);
            // Its activity comes in front: this app goes to the background until it closes (back);
            // a start while another app is already in front (the maintenance loop's) leaves it there.
            if (otherAppInFront == null) {
                controller.pause().stop();
            }
            otherAppInFront = intent;
            return;
        }
        frontIntent = intent;
        // This is the order the platform uses: the caller pauses, the new activity is created,
        // started and resumed, then the caller stops.
        controller.pause();
        try {
            // The intent is passed on so the started activity sees its extras; its class must be
            // loadable in this JVM.
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.stop();
    }

    private void returnResult() {
        // front is cleared first, so front() returns ControllerActivity during the callbacks
        // below. As on a device, the result arrives after the caller's restart and before its
        // resume, and the finished activity is stopped and destroyed last.
        Activity finished = front.get();
        ActivityController<? extends Activity> scanner = front;
        front = null;
        scanner.pause();
        controller.restart();
        shadowOf(activity).receiveResult(frontIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controller.resume();
        scanner.stop().destroy();
    }

    /** The other app in front closes: this app comes back to the foreground. */
    private void otherAppCloses() {
        otherAppInFront = null;
        // From the stopped state, restart runs onRestart and onStart, then resume follows.
        controller.restart().resume();
    }

    private static String packageOf(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
    }

    /** The activity in front: a scanner, or ControllerActivity. */
    public Activity front() {
        return front != null ? front.get() : activity;
    }

    /**
     * Scans a barcode with the scanner in front, through its engine's own entry point. "\n" in the
     * text stands for a line break (store location codes have two lines).
     */
    public void scan(String barcode) {
        String text = barcode.replace("\\n", "\n");
        // Each scanner class is driven the way its own engine delivers a read; any other activity
        // in front is an error.
        Activity scanner = front();
        if (scanner instanceof TalbemexScannerActivity) {
            // The symbology comes from the text: non-digits give QR, 8 digits EAN-8, 13 digits
            // EAN-13, other digits Code 128. StoreNumber=1 reads as a QR code.
            BaseReader.ImageSymbology symbology = !text.matches("\\d+") ? BaseReader.ImageSymbology.Image_QRCode
                    : text.length() == 8 ? BaseReader.ImageSymbology.Image_1D_EAN8
                    : text.length() == 13 ? BaseReader.ImageSymbology.Image_1D_EAN13
                    : BaseReader.ImageSymbology.Image_1D_Code128;
            VideoCaptureReader.hostRead(symbology, text);
        } else if (scanner instanceof EliteScannerActivity) {
            // This scanner gets the read as a broadcast carrying the text and its type, sent from
            // the scanner activity.
            Intent scan = new Intent("com.scanner.ACTION_SCAN");
            scan.putExtra("data", text);
            scan.putExtra("type", !text.matches("\\d+") ? "QR_CODE" : text.length() == 13 ? "EAN13" : "CODE_128");
            scanner.sendBroadcast(scan);
        } else if (scanner instanceof ZXingScannerActivity) {
            ZXingScannerView view = find(scanner.getWindow().getDecorView(), ZXingScannerView.class);
            // The camera comes from BarcodeScannerView's private mCameraWrapper. The frame is
            // built at its preview size so the view decodes it like a real one.
            Camera camera = ((CameraWrapper) field(view, BarcodeScannerView.class, "mCameraWrapper")).mCamera;
            Camera.Size size = camera.getParameters().getPreviewSize();
            view.onPreviewFrame(cameraFrame(text, size.width, size.height, view.getFramingRectInPreview(size.width, size.height)), camera);
        } else {
            throw new IllegalStateException("No scanner is open");
        }
        settle();
    }

    /**
     * A camera preview frame (NV21: the grey levels, then the colour half) of a white sheet with
     * the barcode held in the middle of the viewfinder's area. Digits print as EAN-13 or EAN-8
     * where their check digit allows, else as Code 128; other text as a QR code.
     */
    private static byte[] cameraFrame(String text, int width, int height, Rect finder) {
        BitMatrix code;
        try {
            // Digits of any length but eight are tried as EAN-13 first. The writer throws
            // IllegalArgumentException for a wrong length or check digit, and printed turns a
            // WriterException into one too, so 12345 falls back to Code 128.
            code = printed(text, !text.matches("\\d+") ? BarcodeFormat.QR_CODE
                    : text.length() == 8 ? BarcodeFormat.EAN_8 : BarcodeFormat.EAN_13, finder);
        } catch (IllegalArgumentException e) {
            code = printed(text, BarcodeFormat.CODE_128, finder);
        }
        // NV21 holds width*height grey bytes, then half as many for colour: a 640x480 preview
        // gives 307200 + 153600 = 460800 bytes. Grey 255 is white and colour 128 is neutral.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Centred on the viewfinder: a code 400 wide in a finder centred at x 320 starts at x 120.
        int left = finder.centerX() - code.getWidth() / 2;
        int top = finder.centerY() - code.getHeight() / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only the grey plane is written: a dark module is 0, black.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    private static BitMatrix printed(String text, BarcodeFormat format, Rect finder) {
        try {
            return new MultiFormatWriter().encode(text, format, finder.width() * 3 / 4, finder.height() / 2);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object field(Object object, Class<?> type, String name) {
        try {
            // The field is looked up on the given class only, so callers name the class that
            // declares it, as scan does with BarcodeScannerView.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a broadcast to the app, as adb's "am broadcast -a ACTION --es KEY VALUE" does. */
    public void broadcast(String action, String... keyValues) {
        Intent intent = new Intent(action);
        for (String keyValue : keyValues) {
            // Each pair is split at the first '=': k=a=b gives key k and value a=b. Every value is
            // a string extra, and a pair without '=' throws StringIndexOutOfBoundsException.
            intent.putExtra(keyValue.substring(0, keyValue.indexOf('=')), keyValue.substring(keyValue.indexOf('=') + 1));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /**
     * One ranging pass of the phone's Bluetooth scan: the beacons in reach, each "uuid major minor
     * rssi" (sent at -59 dBm: rssi -59 is about 1 m away, -90 about 20 m), go to the range
     * notifiers registered with the beacon library, for each region it ranges, as its scan does.
     */
    public void beacons(String... beacons) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(activity);
        // Set once, if the beacon library has none yet, so distances can be worked out from rssi.
        if (Beacon.getDistanceCalculator() == null) {
            Beacon.setDistanceCalculator(new ModelSpecificDistanceCalculator(activity, BeaconManager.getDistanceModelUpdateUrl()));
        }
        List<Beacon> inReach = new ArrayList<>();
        for (String beacon : beacons) {
            String[] f = beacon.trim().split("\\s+");
            // Fields are uuid, major, minor and rssi in that order, and fewer than four throw
            // ArrayIndexOutOfBoundsException. The address differs per beacon by its position in
            // the list.
            inReach.add(new Beacon.Builder().setId1(f[0]).setId2(f[1]).setId3(f[2]).setTxPower(-59)
                    .setRssi(Integer.parseInt(f[3])).setBluetoothAddress("00:00:00:00:00:0" + inReach.size()).build());
        }
        // Each ranged region gets only the beacons it matches, even an empty list, and every
        // notifier hears every region. Both lists are copied, so a notifier may change them during
        // the pass.
        for (Region region : new ArrayList<>(manager.getRangedRegions())) {
            List<Beacon> inRegion = new ArrayList<>();
            for (Beacon beacon : inReach) {
                if (region.matchesBeacon(beacon)) {
                    inRegion.add(beacon);
                }
            }
            for (RangeNotifier notifier : new ArrayList<>(manager.getRangingNotifiers())) {
                notifier.didRangeBeaconsInRegion(inRegion, region);
            }
        }
        settle();
    }

    /** Presses Back: an open dialog gets it first, as on a device (a cancelable one closes). */
    public void back() {
        // Another app in front takes Back first and closes; next comes the newest showing dialog;
        // only then the activity in front.
        if (otherAppInFront != null) {
            otherAppCloses();
            settle();
            return;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                settle();
                return;
            }
        }
        front().onBackPressed();
        settle();
    }

    /**
     * Taps the view (in the topmost dialog first) whose text, id name or class name (a widget of the
     * app's own) is the given one, or whose text starts with it.
     */
    public void tap(String textOrId) {
        View view = find(textOrId, View.class);
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        // Climbs from the found view to the nearest clickable ancestor, but stops below an
        // AdapterView. A label in a non-clickable list row climbs to the row, which is then
        // clicked as an item at its position.
        while (!view.isClickable() && parent != null && !(parent instanceof AdapterView)) {
            view = parent;
            parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
        }
        try {
            if (parent instanceof AdapterView && !view.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            settle();
        } catch (RuntimeException e) {
            // After exitApp the app is gone: its task's refused System.exit ends here.
            if (exitStatus == null) {
                // Any other failure goes up to the caller.
                throw e;
            }
        }
    }

    /** Types text into the field with the given id name and presses the keyboard's Done (a number picker's: picks it). */
    public void type(String id, String text) {
        EditText field = find(id, EditText.class);
        // setText comes first, then, for a number picker, its value too; a text that is not a
        // whole number then throws NumberFormatException. Done comes last, as the keyboard sends
        // it.
        field.setText(text);
        if (field.getParent() instanceof NumberPicker) {
            // A number picker's field takes no keyboard: the user scrolls the picker to the number
            ((NumberPicker) field.getParent()).setValue(Integer.parseInt(text));
        }
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first and the first match wins; returns null when nothing has the type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private <T extends View> T find(String textOrId, Class<T> type) {
        if (otherAppInFront != null) {
            throw new IllegalStateException("Another app is in front (back closes it)");
        }
        // Roots are the showing dialogs, newest first, then the front window. Exact matches are
        // tried in all roots before any prefix match, so an exact match in the activity beats a
        // prefix match in a dialog.
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        roots.add(front().getWindow().getDecorView());
        for (boolean prefix : new boolean[] {false, true}) {
            for (View root : roots) {
                T found = find(root, textOrId, type, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        // A row further down a list is reached by scrolling it, as the user would.
        AbsListView list = scrollableList(front().getWindow().getDecorView());
        if (list != null) {
            // Moves the first list that has rows below its last visible one a row further, runs
            // the looper and searches again. This stops when no list has rows left, ending in the
            // IllegalArgumentException below.
            list.setSelection(list.getLastVisiblePosition() + 1);
            shadowOf(Looper.getMainLooper()).idle();
            return find(textOrId, type);
        }
        throw new IllegalArgumentException("Nothing on the screen is called '" + textOrId + "'");
    }

    private static AbsListView scrollableList(View view) {
        // A shown list qualifies only while its last visible row is not its last row; the first
        // one in depth-first order is taken.
        if (view instanceof AbsListView && view.isShown()
                && ((AbsListView) view).getLastVisiblePosition() < ((AbsListView) view).getCount() - 1) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = scrollableList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The view whose id name or text is the given one, or whose text starts with it (prefix). */
    private <T extends View> T find(View view, String textOrId, Class<T> type, boolean prefix) {
        // A hidden view is skipped with everything under it.
        if (!view.isShown()) {
            return null;
        }
        // Texts are compared trimmed, lower-cased and with no-break spaces as spaces. The exact
        // pass matches the id name case-insensitively, the text, or the simple class name of a
        // clickable view, case-sensitive. The prefix pass needs a non-empty text that starts with
        // the given one, so Cont finds Continue only there.
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\u00a0', ' ').trim().toLowerCase() : "";
        if (type.isInstance(view) && (prefix ? !text.isEmpty() && text.startsWith(textOrId.toLowerCase())
                : textOrId.equalsIgnoreCase(idName(view)) || text.equals(textOrId.toLowerCase())
                        || view.isClickable() && textOrId.equals(view.getClass().getSimpleName()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), textOrId, type, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // A view without an id, or with one the resources cannot name, gives "".
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** What the screen shows: the texts of the visible views, the open dialogs, a new toast. */
    public String screen() {
        // After a refused exit nothing else is reported.
        if (exitStatus != null) {
            return "== the app has exited: System.exit(" + exitStatus + ")\n";
        }
        StringBuilder out = new StringBuilder();
        if (otherAppInFront != null) {
            out.append("== another app in front (back closes it), this app in the background\n");
        } else {
            out.append("== ").append(front().getClass().getSimpleName()).append('\n');
            describe(front().getWindow().getDecorView(), out);
        }
        // The report runs in this order: the front window or the other app, showing dialogs, new
        // broadcasts, new app starts, the cradle LED, the newest toast and sounds. The cursors
        // advance as they print, so each item is reported by one call only.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("== dialog\n");
                describe(dialog.getWindow().getDecorView(), out);
            }
        }
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Broadcasts the app sends out (to other apps), but not its own to background and back
        // that each scanner brings.
        for (; broadcastsShown < broadcasts.size(); broadcastsShown++) {
            String action = String.valueOf(broadcasts.get(broadcastsShown).getAction());
            if (!action.startsWith("com.mdc-international.APPLICATION_DID_ENTER_")) {
                out.append("== broadcast: ").append(action).append('\n');
            }
        }
        for (; otherAppsShown < otherApps.size(); otherAppsShown++) {
            Intent intent = otherApps.get(otherAppsShown);
            out.append("== started another app: ").append(intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage())
                    .append(' ').append(intent.getExtras() != null ? intent.getExtras().toString() : "").append('\n');
        }
        if (terminalManager != null && Cradle.hostLedFlash() != null) {
            out.append("== cradle: unlocked, LED flashing\n");
        }
        // If several toasts came since the last call, only the latest one's text is printed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (ShadowMediaPlayer player : players) {
            // Sounds played from a file or a stream (the scan beep, a raw resource, has no URI)
            if (player.getSourceUri() != null) {
                out.append("== sound: ").append(player.getSourceUri()).append('\n');
            }
        }
        // Emptied so each sound is reported once.
        players.clear();
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // A page is shown as plain text: </p> and <br> become line breaks, every other tag is
        // removed and blank lines are left out.
        if (view instanceof WebView && pages.containsKey(view)) {
            out.append("  [web: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("]\n");
            for (String line : pages.get(view).replaceAll("<(/p|br)>", "\n").replaceAll("<[^>]*>", "").split("\n")) {
                out.append(line.trim().isEmpty() ? "" : "  " + line.trim() + "\n");
            }
        }
        // A clickable widget of the app's own that is not a TextView is shown by its simple class
        // name, which is the name tap accepts for it.
        if (view.isClickable() && !(view instanceof TextView) && view.getClass().getName().startsWith("com.sytevel")) {
            out.append("  [").append(view.getClass().getSimpleName()).append("]\n");
        }
        if (view instanceof VideoView) {
            out.append("  [").append(idName(view)).append(": video ").append(shadowOf((VideoView) view).getVideoURIString()).append("]\n");
        } else if (view instanceof ImageView && view.isClickable() && !idName(view).isEmpty()) {
            // A tappable picture: the drawable resource it shows, or the size of a loaded picture
            Drawable drawable = ((ImageView) view).getDrawable();
            int resource = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
            out.append("  [").append(idName(view)).append(": ").append(drawable == null ? "empty" : resource > 0
                    ? view.getResources().getResourceEntryName(resource)
                    : "picture " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight()).append("]\n");
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            String id = idName(view);
            if (view instanceof EditText) {
                out.append("  [").append(id).append(": ").append(text).append("]\n");
            } else if (view instanceof CompoundButton) {
                // A compound button shows [x] when checked and [ ] when not.
                out.append("  [").append(((CompoundButton) view).isChecked() ? "x" : " ").append("] ").append(text).append('\n');
            } else if (!text.isEmpty()) {
                // Clickable text appears in brackets, like a button; other text goes on one line,
                // with its line breaks shown as " / ".
                out.append(view.isClickable() ? "  [" + text + "]\n" : "  " + text.replace("\n", " / ") + "\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public void shows(String... texts) {
        // This calls screen, so the toasts, broadcasts and sounds it reports are used up, and a
        // later screen will not show them again.
        String screen = screen().replace('\u00a0', ' ');
        for (String text : texts) {
            assertTrue("'" + text + "' not in:\n" + screen, screen.contains(text));
        }
    }

    public void identify() {
        // Taps the two buttons with these texts, then types the card number into et_customercard.
        tap("Продолжить");
        tap("Принять");
        type("et_customercard", "2000000000015");
    }

    public void startTrip() {
        identify();
        tap("Сканировать");
        // The text is not all digits, so every scanner reads it as a QR code.
        scan("StoreNumber=1");
    }

    /** Opens the side menu (its header button) and taps one of its items. */
    public void openSideMenu(String item) {
        tap("TintableImageView");
        // Lets a second of looper time pass before the menu item is tapped.
        waitSeconds(1);
        tap(item);
    }

    public void scanItem(String barcode) {
        // Tapping the button starts the scanner during settle, so scan finds it in front.
        tap("FloatingScanButton");
        scan(barcode);
    }
}
