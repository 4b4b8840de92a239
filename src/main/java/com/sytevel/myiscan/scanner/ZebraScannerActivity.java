/*
 * Runs a camera-based barcode scan and returns the decoded text to the calling activity as its
 * result. onResume opens the decoder and the rear camera, onCameraOpened sizes and arms the
 * preview, and surfaceChanged restarts preview and hands-free decoding. Each preview frame then
 * passes through onPreviewFrame into the decoder, until onDecodeComplete returns the text or
 * onError returns an error code. The callbacks share the field maySendFrameToZebraLibrary, which
 * gates frame forwarding. onPause tears everything down and nulls the reader and camera, and the
 * later callbacks check for those nulls.
 */
package com.sytevel.myiscan.scanner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.databinding.BindingHelper;
import com.sytevel.myiscan.gui.scannerscreen.ScannerScreenModel;
import com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel;
import com.sytevel.myiscan.util.BarcodeParameter;
import com.zebra.adc.decoder.sda.BarCodeReader;

import java.io.IOException;

/**
 * Implements the decoder, surface, camera and click callbacks itself, so one instance is
 * registered with every source of events and all shared state lives in its fields.
 */
public class ZebraScannerActivity extends ScannerActivity implements BarCodeReader.DecodeCallback,
        SurfaceHolder.Callback, CameraSupport.OnCameraOpenedListener, CameraSupport.PreviewCallbackListener,
        Camera.ErrorCallback, View.OnClickListener {

    /**
     * Created in onResume and set to null in onPause; surfaceChanged and onPreviewFrame skip the
     * decoder while it is null.
     */
    private BarCodeReader mBarCodeReader;
    /**
     * Rebuilt on every onResume and set to null in onPause, so a frame arriving after pause no
     * longer renews the preview callback.
     */
    private CameraSupport camera;
    private SurfaceView surfaceView;
    /**
     * -1 means frames must not be passed to the decoder; otherwise it holds the time at which
     * hands-free decoding was last started. It is reset to -1 before every stopDecode and on each
     * non-empty decode.
     */
    private long maySendFrameToZebraLibrary = -1;

    static {
        // The three native libraries are loaded once, when the class is initialised, before
        // onResume first opens the reader.
        System.loadLibrary("IAA");
        System.loadLibrary("SDA");
        System.loadLibrary("sdabarcodereaderCam");
    }

    /**
     * Builds the scan screen for the mode passed as the SCAN_MODE extra and registers for surface
     * events; the camera itself is opened only in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ScannerMode mode = (ScannerMode) getIntent().getSerializableExtra("SCAN_MODE");
        BindingHelper.setContentViewOrStub(this, R.layout.scanner_screen,
                BR.ViewModel, new ScannerScreenViewModel(this, new ScannerScreenModel(mode)));

        getWindow().setFormat(PixelFormat.UNKNOWN);
        surfaceView = (SurfaceView) findViewById(R.id.camerapreview);
        surfaceView.setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);
        // Before Honeycomb a camera preview surface has to be declared as push-buffer type; later
        // versions ignore this call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Opens and configures the decoder first, because onCameraOpened reads its resolution
     * properties. It then opens the rear camera with this activity as listener, or ends the
     * activity with a message if no rear camera is found or the camera is in use.
     */
    @Override
    public void onResume() {
        Log.d("ZebraScannerActivity", "onResume()");

        mBarCodeReader = BarCodeReader.open(this);
        mBarCodeReader.setDecodeCallback(this);
        // Applies every configured parameter before any frame can reach the decoder.
        setZebraParameters();
        camera = new CameraImpl();

        String id = camera.findBackFacingCamera();
        if (id == null) {
            Toast.makeText(this, "Could not find a suitable camera to use as scanner!", Toast.LENGTH_LONG).show();
            finish();
        } else if (camera.open(id, this)) {
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "The camera is already in use by another application!", Toast.LENGTH_LONG).show();
            finish();
        }
        super.onResume();
    }

    /**
     * Releases the camera before the decoder, and clears the frame flag ahead of stopDecode so
     * that no further frame is sent to a stopping decoder.
     */
    @Override
    public void onPause() {
        camera.stopPreview();
        camera.release();
        camera = null;
        surfaceView.setVisibility(View.GONE);

        Log.d("ZebraScannerActivity", "onPause()");

        if (mBarCodeReader != null) {
            maySendFrameToZebraLibrary = -1;
            mBarCodeReader.stopDecode();
            Log.i("ZebraScannerActivity", "onPause.stopDecode");
            mBarCodeReader.release();
            mBarCodeReader = null;
        }
        super.onPause();
    }

    /**
     * Called on a successful decode.
     */
    @Override
    public void onDecodeComplete(int symId, int iLength, byte[] barcodeData, BarCodeReader barCodeReader) {
        Log.d("ZebraScannerActivity", "onDecodeComplete(): symbology: " + symId + " length: " + iLength);

        // A zero length is ignored, so the activity stays open and scanning continues.
        if (iLength > 0) {
            maySendFrameToZebraLibrary = -1;
            // For symbology 153 the payload holds several codes: byte 0 becomes the reported
            // symbology, byte 1 is the code count, and each code follows two skipped bytes and one
            // length byte. The codes are joined end to end into one buffer.
            if (symId == 153) {
                symId = barcodeData[0];
                byte cnt = barcodeData[1];
                byte[] bTemp = new byte[barcodeData.length];
                int iIndex = 0, iTmp = 2;
                for (int i = 0; i < cnt; i++) {
                    iTmp += 2; // " index + code length "
                    // With count 1 and data [s, 1, x, x, 3, a, b, c], iTmp moves from 2 to 4,
                    // reads length 3, and copies a, b, c into bTemp[0..2]. That leaves iIndex at
                    // 3, so the result string is abc.
                    int codeLen = barcodeData[iTmp++];
                    System.arraycopy(barcodeData, iTmp, bTemp, iIndex, codeLen);
                    iIndex += codeLen;
                    iTmp += codeLen;
                }
                // The zero byte sits just past the joined codes and lies outside iLength, so it
                // never reaches the string.
                bTemp[iIndex] = (byte) 0;
                barcodeData = bTemp;
                iLength = iIndex;
            }

            // Decodes only the first iLength bytes, using the platform default charset.
            String decodeDataStr = new String(barcodeData, 0, iLength);
            Log.d("ZebraScannerActivity", "Barcode read - symbology: " + symId + ", length: " + iLength
                    + "data: " + decodeDataStr);

            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", decodeDataStr);
            intent.putExtra("SCAN_RESULT_TYPE", symId);
            // The caller reads SCAN_RESULT and SCAN_RESULT_TYPE from this result; finish followed
            // by overridePendingTransition(0, 0) closes the screen without an exit animation.
            setResult(RESULT_OK, intent);

            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * A camera error ends the scan with the custom result code -999 and the camera's error number
     * in ERROR_INFO.
     */
    @Override
    public void onError(int error, Camera camera) {
        Log.e("ZebraScannerActivity", "onError: " + error);

        Intent intent = new Intent();
        intent.putExtra("ERROR_INFO", error);
        setResult(-999, intent);

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Decoder events are only logged; none of them changes state or ends the scan.
     */
    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader barCodeReader) {
        switch (event) {
            case 0:
                Log.w("ZebraScannerActivity", "onEvent(event: BCRDR_LIC_ACQ_SUCCESSFUL, info: " + info + ")");
                break;

            case BarCodeReader.BCRDR_EVENT_SCANNER_RESET:
                Log.w("ZebraScannerActivity", "onEvent(event: BCRDR_EVENT_SCANNER_RESET, info: " + info + ")");
                break;

            case -1862270960:
                Log.w("ZebraScannerActivity", "License for demo mode");
                break;

            case BarCodeReader.BCRDR_EVENT_MOTION_DETECTED:
                Log.w("ZebraScannerActivity", "onEvent(event: BCRDR_EVENT_MOTION_DETECTED, info: " + info + ")");
                break;

            case -1862270972:
                Log.w("ZebraScannerActivity", "License file corrupt");
                break;

            case -1862270968:
                Log.w("ZebraScannerActivity", "License file expired");
                break;

            case -1862270974:
                Log.w("ZebraScannerActivity", "License feed file generated. "
                        + "Please upload the file to the local license server to generate the license file");
                break;

            case BarCodeReader.BCRDR_EVENT_SCAN_MODE_CHANGED:
                Log.w("ZebraScannerActivity", "onEvent(event: BCRDR_EVENT_SCAN_MODE_CHANGED, info: " + info + ")");
                break;

            default:
                // Events that equal the demo-mode value after masking are logged the same way as
                // the exact match above.
                if ((event & 0x91000010) == -1862270960) {
                    Log.w("ZebraScannerActivity", "License for demo mode");
                } else {
                    Log.w("ZebraScannerActivity", "onEvent(event: unknown(" + event + "), info: " + info + ")");
                }
                break;
        }
    }


    //----------------------------------------------------------------------------------------------
    // SurfaceView Implementation
    //----------------------------------------------------------------------------------------------

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("ZebraScannerActivity", "surfaceCreated()");
    }

    /**
     * Restarts preview and hands-free decoding whenever the surface changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("ZebraScannerActivity", "surfaceChanged()");
        // Without a surface there is nothing to draw the preview into, so nothing is restarted.
        if (holder.getSurface() == null) {
            return;
        }

        // Both camera and decoder must exist; between onPause and the next onResume either may be
        // null, and the change is then ignored.
        if (camera != null && mBarCodeReader != null) {
            try {
                Log.d("ZebraScannerActivity", "surfaceChanged().stopPreview()");
                // Stop Preview in case it is enabled
                camera.stopPreview();
            }
            catch (Exception ignored) {
                // ignore: tried to stop a non-existent preview
            }

            if (mBarCodeReader != null) {
                // Zebra Library
                //
                maySendFrameToZebraLibrary = -1;
                Log.d("ZebraScannerActivity", "surfaceChanged().stopDecode(){before}");
                mBarCodeReader.stopDecode();
                Log.d("ZebraScannerActivity", "surfaceChanged().stopDecode(){after}");
            }
            // Set the Camera resolution
            //
            int labelImageWidth = mBarCodeReader.getNumProperty(BarCodeReader.PropertyNum.HORIZONTAL_RES);
            int labelImageHeight = mBarCodeReader.getNumProperty(BarCodeReader.PropertyNum.VERTICAL_RES);
            // The preview is sized from the decoder's pixel count. For a 1280 by 720 resolution,
            // 921600 goes to getBestPreviewSize, and the chosen size is set on both the decoder
            // and the camera so that both use the same frame dimensions.
            int recommendedCameraImageSize = labelImageWidth * labelImageHeight;

            Point size = camera.getBestPreviewSize(recommendedCameraImageSize);
            Log.i("CameraImpl", "Setting Preview Size Width: " + size.x + " height: " + size.y);
            mBarCodeReader.setPreviewSize(size.x, size.y);
            camera.setPreviewSize(size.x, size.y);

            if (mBarCodeReader != null) {
                // Zebra Library
                //
                Log.d("ZebraScannerActivity", "surfaceChanged().startDecode(){before}");
                int iReturn = mBarCodeReader.startHandsFreeDecode();
                // Stamping the time turns frame forwarding back on in onPreviewFrame.
                maySendFrameToZebraLibrary = System.currentTimeMillis();
                Log.d("ZebraScannerActivity", "surfaceChanged().startDecode(){after}: " + iReturn);
            }
            try {
                // The preview callback is registered again here because it serves one frame at a
                // time and onPreviewFrame renews it after each frame.
                camera.setPreviewDisplay(holder);
                // Zebra Library
                //
                camera.setOnShotPreviewCallback(this);
                camera.startPreview();
            }
            catch (IOException e) {
                Log.w("ZebraScannerActivity", "Error setting camera preview: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("ZebraScannerActivity", "surfaceDestroyed()");
    }


    //----------------------------------------------------------------------------------------------
    // CameraSupport Implementation
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCameraOpened(CameraSupport cameraSupport) {

        // Zebra Library for scanner callbacks
        mBarCodeReader.setDecodeCallback(this);

        // Camera error callbacks
        cameraSupport.setErrorCallback(this);

        // Set the Camera resolution
        int labelImageWidth = mBarCodeReader.getNumProperty(BarCodeReader.PropertyNum.HORIZONTAL_RES);
        int labelImageHeight = mBarCodeReader.getNumProperty(BarCodeReader.PropertyNum.VERTICAL_RES);
        // Uses the same sizing as surfaceChanged; this relies on the decoder opened in onResume
        // already existing.
        int recommendedCameraImageSize = labelImageWidth * labelImageHeight;

        Point size = cameraSupport.getBestPreviewSize(recommendedCameraImageSize);
        Log.i("CameraImpl", "Setting Preview Size Width: " + size.x + " height: " + size.y);
        mBarCodeReader.setPreviewSize(size.x, size.y);
        cameraSupport.setPreviewSize(size.x, size.y);

        cameraSupport.applyOrientationCorrection(this);

        // Enable auto focus
        cameraSupport.enableAutoFocus();

        // Zebra Library
        cameraSupport.setOnShotPreviewCallback(this);
    }

    /**
     * Forwards each preview frame to the decoder while hands-free decoding is running, then renews
     * the preview callback so that the next frame also arrives here.
     */
    @Override
    public void onPreviewFrame(byte[] data, CameraSupport cameraSupport) {

        /*
         * For debugging Threading Issues on Camera
         */
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.d("ZebraScannerActivity", " Not called on main thread!");
        }
        /*
         * Frames are only passed on once hands-free decoding has been started
         */
        if (mBarCodeReader != null) {
            // Frames are dropped while the flag is -1, that is, after a stopDecode and before the
            // next startHandsFreeDecode.
            if (maySendFrameToZebraLibrary != -1) {
                mBarCodeReader.sendImageData(data);
            } else {
                Log.w("ZebraScannerActivity", "Skipping sendImageData because startDecode delay!");
            }
        }
        if (camera != null) {
            // camera is null after onPause, so the chain of frames ends there.
            camera.setOnShotPreviewCallback(this);
        }
    }


    //----------------------------------------------------------------------------------------------
    // OnClickListener
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // A tap on the preview triggers a focus pass, but only on devices that report autofocus.
        if (camera != null && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            camera.autoFocus();
        }
    }


    //----------------------------------------------------------------------------------------------
    // Helpers
    //----------------------------------------------------------------------------------------------

    private void setZebraParameters() {
        // Each parameter is set by the number from its name's getSymbologyId, with its value, in
        // the order of ApplicationSettings.ZEBRA_PARAMETERS.
        for (BarcodeParameter parameter : ApplicationSettings.ZEBRA_PARAMETERS) {
            mBarCodeReader.setParameter(parameter.getName().getSymbologyId(), parameter.getValue());
        }
    }

}
