/*
 * Stands in for a camera scanner by waiting for broadcasts instead of reading frames. It shows the
 * shared scanner screen with the camera preview hidden and a centred label in its place. While
 * started, it listens for ACTION_SCAN broadcasts that carry "data" and "type" extras. The first
 * well-formed broadcast is returned to the caller as a RESULT_OK activity result, and the activity
 * then finishes. The receiver is registered only between onStart and onStop, so broadcasts sent
 * while the activity is stopped are lost.
 */
package com.sytevel.myiscan.scanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.databinding.BindingHelper;
import com.sytevel.myiscan.gui.scannerscreen.ScannerScreenModel;
import com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel;
import com.sytevel.myiscan.util.BarcodeType;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.Arrays;

public class EliteScannerActivity extends AppCompatActivity {

    /**
     * A sender must use this action and attach string extras "data" (the barcode text) and "type"
     * (the exact name of a BarcodeType constant).
     */
    public static final String ACTION_SCAN = "com.scanner.ACTION_SCAN";

    /**
     * One receiver instance is reused across every start/stop cycle, so each registration in
     * onStart is undone by the matching unregistration in onStop.
     */
    private final BarcodeReceiver barcodeReceiver = new BarcodeReceiver();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the caller set no SCAN_MODE extra, and it is passed straight into
        // ScannerScreenModel either way.
        ScannerMode scanMode = (ScannerMode) getIntent().getSerializableExtra(ScannerActivity.SCAN_MODE);
        BindingHelper.setContentViewOrStub(EliteScannerActivity.this, R.layout.scanner_screen, BR.ViewModel, new ScannerScreenViewModel(this, new ScannerScreenModel(scanMode)));
        // No camera is used here, so the preview is hidden and the content frame becomes a white
        // panel holding only the label built below.
        findViewById(R.id.camerapreview).setVisibility(View.GONE);
        FrameLayout fl = (FrameLayout) findViewById(R.id.content_frame);
        fl.setBackgroundColor(Color.rgb(255, 255, 255));
        TextView tv = new TextView(this);
        tv.setText("Elite\u00AE Emulated Scan Engine");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.rgb(0, 0, 0));
        tv.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        fl.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fl.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(barcodeReceiver, new IntentFilter(ACTION_SCAN));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(barcodeReceiver);
    }

    /**
     * The type goes into SCAN_RESULT_TYPE as a serializable BarcodeType enum, whereas the camera
     * activities put an int there, so callers must handle both forms.
     */
    private void emulateScan(String data, BarcodeType barcodeType) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ScannerActivity.SCAN_RESULT, data);
        resultIntent.putExtra(ScannerActivity.SCAN_RESULT_TYPE, barcodeType);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        // Passing zero for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    private class BarcodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras must be present; if either is missing, a warning is logged and toasted
            // and the activity keeps waiting for another broadcast.
            if (!intent.hasExtra("data") || !intent.hasExtra("type")) {
                MDCLogger.w("Elite Emulated Scan Engine", "Received malformed broadcast, missing data and or type argument!");
                Toast.makeText(EliteScannerActivity.this, "Received malformed broadcast, missing data and or type argument!", Toast.LENGTH_SHORT).show();
                return;
            }

            String barcodeString = intent.getStringExtra("data");
            String barcodeTypeString = intent.getStringExtra("type");

            try {
                // valueOf needs an exact, case-sensitive constant name; an unknown name is logged
                // together with every valid name, and the activity stays open.
                BarcodeType barcodeType = BarcodeType.valueOf(barcodeTypeString);
                emulateScan(barcodeString, barcodeType);
            } catch (IllegalArgumentException e) {
                MDCLogger.w("Elite Emulated Scan Engine", "Received unknown barcode type: '" + barcodeTypeString + "', please use one of the following types: " + Arrays.toString(BarcodeType.values()));
                Toast.makeText(EliteScannerActivity.this, "Received unknown barcode type: '" + barcodeTypeString + "', check the log for supported types!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
