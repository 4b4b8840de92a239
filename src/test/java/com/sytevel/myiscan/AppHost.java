package com.sytevel.myiscan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sytevel.common.BaseApplicationSettings;
import com.sytevel.myiscan.gui.GuiProgressDialog;
import com.sytevel.myiscan.scanner.EliteScannerActivity;
import com.sytevel.myiscan.scanner.TalbemexScannerActivity;
import com.sytevel.standin.SelfScanService;
import com.talbemex.dms.readers.BaseReader;
import com.talbemex.dms.readers.image.VideoCaptureReader;
import com.zebra.sda.LicenseServerTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.ModelSpecificDistanceCalculator;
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
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    public AppHost() throws java.io.IOException {
        this(SelfScanService.start(0));
    }

    /** A start of the app against a service already running, as after a restart. */
    public AppHost(SelfScanService service) {
        this.service = service;
        BaseApplicationSettings.DEFAULT_SERVICE_URL = service.getServiceUrl();
        LicenseServerTask.ZEBRA_URL = service.getLicenseUrl();
        // As installed: a native library directory (empty, the app has no native code here).
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        // The device's media player knows the beep.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(150, 0));
        // and plays any other media it is given (downloaded audio, a video stream) for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Bluetooth (with low energy) is on, as on most phones.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A new process: the beacon library holds no range notifier of an app that ran before
        BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).removeAllRangeNotifiers();
        controller = Robolectric.buildActivity(ControllerActivity.class);
        activity = controller.get();
        controller.setup();
        settle();
    }

    public void stop() {
        service.stop();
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

    /**
     * One ranging pass of the phone's Bluetooth scan: the beacons in reach, each "uuid major minor
     * rssi" (sent at -59 dBm: rssi -59 is about 1 m away, -90 about 20 m), go to the range
     * notifiers registered with the beacon library, for each region it ranges, as its scan does.
     */
    public void beacons(String... beacons) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(activity);
        if (Beacon.getDistanceCalculator() == null) {
            Beacon.setDistanceCalculator(new ModelSpecificDistanceCalculator(activity, BeaconManager.getDistanceModelUpdateUrl()));
        }
        List<Beacon> inReach = new ArrayList<>();
        for (String beacon : beacons) {
            String[] f = beacon.trim().split("\\s+");
            inReach.add(new Beacon.Builder().setId1(f[0]).setId2(f[1]).setId3(f[2]).setTxPower(-59)
                    .setRssi(Integer.parseInt(f[3])).setBluetoothAddress("00:00:00:00:00:0" + inReach.size()).build());
        }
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

    /** Types text into the field with the given id name and presses the keyboard's Done (a number picker's: picks it). */
    public void type(String id, String text) {
        EditText field = find(id, EditText.class);
        field.setText(text);
        if (field.getParent() instanceof NumberPicker) {
            // A number picker's field takes no keyboard: the user scrolls the picker to the number
            ((NumberPicker) field.getParent()).setValue(Integer.parseInt(text));
        }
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
        players.clear();
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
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
