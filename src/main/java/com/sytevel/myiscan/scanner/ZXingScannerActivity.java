/*
 * Scans with a ZXingScannerView placed into the content frame of the shared scanner screen. The
 * camera runs between onResume and onPause, with this activity as the result handler. The first
 * decoded result is returned as RESULT_OK, carrying the text and the BarcodeFormat ordinal as an
 * int type, and the activity then finishes. CustomViewFinderView makes the framing rectangle the
 * whole view and draws nothing over the preview.
 */
package com.sytevel.myiscan.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;

import com.google.zxing.Result;
import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.databinding.BindingHelper;
import com.sytevel.myiscan.gui.scannerscreen.ScannerScreenModel;
import com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ZXingScannerActivity extends ScannerActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Android requires this before the content view is set, which happens inside BindingHelper
        // on the next line.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        ScannerMode scanMode = (ScannerMode) getIntent().getSerializableExtra(SCAN_MODE);
        BindingHelper.setContentViewOrStub(this, R.layout.scanner_screen, BR.ViewModel, new ScannerScreenViewModel(this, new ScannerScreenModel(scanMode)));
        // The view-finder factory is overridden so that the scanner uses CustomViewFinderView
        // instead of the library's default finder.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };

        mScannerView.setFormats(ZXingScannerView.ALL_FORMATS);
        mScannerView.setAutoFocus(true);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        contentFrame.addView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera so that the first decode already has a target.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here pairs with startCamera in onResume, so the camera runs only while the
        // activity is in the foreground.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String code = rawResult.getText();
        // The int type is the enum ordinal, so its value follows the declaration order of ZXing's
        // BarcodeFormat.
        int codeType = rawResult.getBarcodeFormat().ordinal();

        Intent resultIntent = new Intent();
        resultIntent.putExtra(SCAN_RESULT, code);
        resultIntent.putExtra(SCAN_RESULT_TYPE, codeType);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    private static class CustomViewFinderView extends ViewFinderView {
        private final Rect mFramingRect = new Rect();

        public CustomViewFinderView(Context context) {
            super(context);
        }

        public CustomViewFinderView(Context context, AttributeSet attrs){
            super(context, attrs);
        }

        @Override
        public synchronized void updateFramingRect() {
            // The framing rectangle always spans the whole view, so the scan area is the entire
            // preview and not a centred box.
            mFramingRect.set(0, 0, this.getWidth(), this.getHeight());
        }

        @Override
        public Rect getFramingRect() {
            return mFramingRect;
        }

        /**
         * The empty override draws nothing, so no mask or frame appears over the camera preview.
         */
        @Override
        public void onDraw(Canvas canvas) {
        }
    }
}
