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
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sytevel.common.BaseApplicationSettings;
import com.sytevel.myiscan.gui.GuiProgressDialog;
import com.sytevel.myiscan.scanner.EliteScannerActivity;
import com.sytevel.myiscan.scanner.TalbemexScannerActivity;
import com.sytevel.standin.SelfScanService;
import com.sytevel.terminalmanager.TerminalManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.personalshopper.Cradle;
import com.symbol.emdk.personalshopper.CradleConfig;
import com.talbemex.dms.readers.BaseReader;
import com.talbemex.dms.readers.image.VideoCaptureReader;
import com.zebra.sda.LicenseServerTask;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
    private ActivityController<? extends Activity> front;
    private Intent frontIntent;
    private int toastsShown;
    /** The package of the last other app that the app started on the device. */
    public String otherAppStarted;
    /** As a self-scanner: the store's TerminalManager, null on a phone. */
    public final TerminalManager terminalManager;
    /** Held while a self-scanner's command server may use its port, by one app on this machine. */
    private static FileLock commandPortLock;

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
        boolean selfscanner = terminalManager != null;
        BaseApplicationSettings.DEVICE_IS_SELFSCANNER = selfscanner;
        this.terminalManager = terminalManager;
        if (selfscanner) {
            lockCommandPort();
            CradleConfig.hostSetLocation(3, 1, 5);
            terminalManager.install(RuntimeEnvironment.getApplication());
            ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
            tasks.add(task(1, new ComponentName(RuntimeEnvironment.getApplication(), ControllerActivity.class)));
            tasks.add(task(2, new ComponentName("com.sytevel.terminalmanager", "com.sytevel.terminalmanager.MainActivity")));
            shadowOf(activityManager).setTasks(tasks);
            battery(true);
        }
        BaseApplicationSettings.DEFAULT_SERVICE_URL = service.getServiceUrl();
        LicenseServerTask.ZEBRA_URL = service.getLicenseUrl();
        // As installed: a native library directory (empty, the app has no native code here).
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        // The device's media player knows the beep.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(150, 0));
        // Bluetooth is on, as on most phones.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(ControllerActivity.class);
        activity = controller.get();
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
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
    }

    private static ActivityManager.RunningTaskInfo task(int id, ComponentName activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = id;
        task.baseActivity = activity;
        task.topActivity = activity;
        task.numRunning = 1;
        return task;
    }

    private static void lockCommandPort() {
        try {
            if (commandPortLock == null || !commandPortLock.isValid()) {
                commandPortLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "myiscan-command-server-" + TerminalManager.COMMAND_SERVER_PORT + ".lock"),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            }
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

    public void stop() {
        service.stop();
        if (terminalManager != null) {
            // The activity goes, and its command server with it.
            controller.pause().stop().destroy();
            try {
                commandPortLock.release();
                commandPortLock.channel().close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device is put on power (docked in its cradle) or taken off it. */
    public void setPower(boolean on) {
        battery(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(on ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        settle();
    }

    private static void battery(boolean pluggedIn) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, pluggedIn ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    /**
     * The TerminalManager sends a command to the app's command server; the app runs meanwhile
     * until the reply is in (at most the given time; a command that waits for the device to be
     * taken answers later).
     */
    public Future<String> command(String line, long waitSeconds) {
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
        String text = barcode.replace("\\n", "\n");
        Scanner.hostScan(text, !text.matches("\\d+") ? ScanDataCollection.LabelType.QRCODE
                : text.length() == 13 ? ScanDataCollection.LabelType.EAN13 : ScanDataCollection.LabelType.CODE128);
        settle();
    }

    /** Runs the main looper until the app has been quiet for half a second (at most 20 s). */
    public void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            // A call to the service shows a progress dialog until its answer is in.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !waitingForService();
            // The main looper's clock goes on with the real one, so animations run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawFrame();
            quiet = idle ? quiet + 1 : 0;
            if (front == null) {
                startNextActivityForResult();
            } else if (front.get().isFinishing()) {
                returnResult();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean waitingForService() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GuiProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Draws the window in front, as the renderer does each frame (scrolling views move on in it). */
    private void drawFrame() {
        View decor = front().getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Lets time pass on the main looper, for timers, then settles. */
    public void waitSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private void startNextActivityForResult() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            return;
        }
        Intent intent = started.intent;
        if (intent.getComponent() != null && !intent.getComponent().getPackageName().equals(activity.getPackageName())) {
            // Another app of the device: this host does not run it.
            otherAppStarted = intent.getComponent().getPackageName();
            return;
        }
        frontIntent = intent;
        controller.pause();
        try {
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.stop();
    }

    private void returnResult() {
        Activity finished = front.get();
        ActivityController<? extends Activity> scanner = front;
        front = null;
        scanner.pause();
        controller.restart();
        shadowOf(activity).receiveResult(frontIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controller.resume();
        scanner.stop().destroy();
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
        Activity scanner = front();
        if (scanner instanceof TalbemexScannerActivity) {
            BaseReader.ImageSymbology symbology = !text.matches("\\d+") ? BaseReader.ImageSymbology.Image_QRCode
                    : text.length() == 8 ? BaseReader.ImageSymbology.Image_1D_EAN8
                    : text.length() == 13 ? BaseReader.ImageSymbology.Image_1D_EAN13
                    : BaseReader.ImageSymbology.Image_1D_Code128;
            VideoCaptureReader.hostRead(symbology, text);
        } else if (scanner instanceof EliteScannerActivity) {
            Intent scan = new Intent("com.scanner.ACTION_SCAN");
            scan.putExtra("data", text);
            scan.putExtra("type", text.matches("\\d{13}") ? "EAN13" : "QRCODE");
            scanner.sendBroadcast(scan);
        } else {
            throw new IllegalStateException("No scanner is open");
        }
        settle();
    }

    public void back() {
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
        while (!view.isClickable() && parent != null && !(parent instanceof AdapterView)) {
            view = parent;
            parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
        }
        if (parent instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /** Types text into the field with the given id name and presses the keyboard's Done. */
    public void type(String id, String text) {
        EditText field = find(id, EditText.class);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    private <T extends View> T find(String textOrId, Class<T> type) {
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
        throw new IllegalArgumentException("Nothing on the screen is called '" + textOrId + "'");
    }

    /** The view whose id name or text is the given one, or whose text starts with it (prefix). */
    private <T extends View> T find(View view, String textOrId, Class<T> type, boolean prefix) {
        if (!view.isShown()) {
            return null;
        }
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
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** What the screen shows: the texts of the visible views, the open dialogs, a new toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(front().getClass().getSimpleName()).append('\n');
        describe(front().getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("== dialog\n");
                describe(dialog.getWindow().getDecorView(), out);
            }
        }
        if (terminalManager != null && Cradle.hostLedFlash() != null) {
            out.append("== cradle: unlocked, LED flashing\n");
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable() && !(view instanceof TextView) && view.getClass().getName().startsWith("com.sytevel")) {
            out.append("  [").append(view.getClass().getSimpleName()).append("]\n");
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            String id = idName(view);
            if (view instanceof EditText) {
                out.append("  [").append(id).append(": ").append(text).append("]\n");
            } else if (view instanceof CompoundButton) {
                out.append("  [").append(((CompoundButton) view).isChecked() ? "x" : " ").append("] ").append(text).append('\n');
            } else if (!text.isEmpty()) {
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
        String screen = screen().replace('\u00a0', ' ');
        for (String text : texts) {
            assertTrue("'" + text + "' not in:\n" + screen, screen.contains(text));
        }
    }

    public void identify() {
        tap("Продолжить");
        tap("Принять");
        type("et_customercard", "2000000000015");
    }

    public void startTrip() {
        identify();
        tap("Сканировать");
        scan("StoreNumber=1");
    }

    public void scanItem(String barcode) {
        tap("FloatingScanButton");
        scan(barcode);
    }
}
