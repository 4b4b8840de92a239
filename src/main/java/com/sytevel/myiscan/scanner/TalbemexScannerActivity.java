/*
 * Scans with the device camera through the com.talbemex reader library and returns the decoded
 * reads as an activity result. onCreate sets the layout, hooks tap-to-focus and builds a
 * VideoCaptureReader. onResume builds the camera helper once CAMERA permission is held, and that
 * helper feeds every preview frame into the reader. The reader's onRead callback calls
 * processReadResults, which maps the reads to a code string and an int type code, sets the result
 * and finishes. The reader is released in onDestroy.
 */
package com.sytevel.myiscan.scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;

import com.talbemex.dms.helpers.camerahelper.CameraHelper;
import com.talbemex.dms.helpers.camerahelper.CameraHelperAdaptive;
import com.talbemex.dms.helpers.camerahelper.CameraNotify;
import com.talbemex.dms.helpers.camerahelper.CameraSurfaceView;
import com.talbemex.dms.payload.DataBarInfo;
import com.talbemex.dms.payload.Payload;
import com.talbemex.dms.payload.SgtinInfo;
import com.talbemex.dms.readers.BaseReader;
import com.talbemex.dms.readers.Manager;
import com.talbemex.dms.readers.ReadResult;
import com.talbemex.dms.readers.ReaderException;
import com.talbemex.dms.readers.ReaderOptions;
import com.talbemex.dms.readers.image.CaptureFormat;
import com.talbemex.dms.readers.image.VideoCaptureReader;
import com.talbemex.dms.resolver.Resolver;
import com.sytevel.myiscan.R;

import java.util.List;
import java.util.Map;

public class TalbemexScannerActivity extends  AppCompatActivity {



    /**
     * This is set on the first batch of reads and never reset, so later callbacks that arrive
     * before finish() takes effect return at once, and one instance delivers one result.
     */
    public boolean isProcessing = false;

    private Resolver mResolver = null;

    /**
     * It is created in constructImageReader and released and nulled in onDestroy; the preview
     * callback checks for null, so frames arriving without a reader are dropped.
     */
    private VideoCaptureReader mCameraReader = null;
    /**
     * This stays null until constructVideoCapture finds CAMERA permission granted.
     */
    private CameraHelper mCameraHelper = null;
    private CameraSurfaceView mCameraSurface = null;
    /**
     * Holds the last resolution returned to the helper by onConfigureResolution.
     */
    private Point mPreviewSize;

    private boolean mUseLabs = false;
    /**
     * Becomes true only after the helper is built, so later resumes do not build a second one.
     */
    private boolean mStartedVideo = false;
    /**
     * Records that an earlier setup attempt lacked permission, so the next successful attempt also
     * notifies the camera surface.
     */
    private boolean mCameraPermissionFailed = false;
    private boolean mMessageShown = false;

    // Camera availability callback; nothing needs to happen here.
    private CameraNotify mCameraNotify = new CameraNotify() {
        @Override
        public void onCameraAvailable() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Any exception during setup is only logged, which can leave the activity open with no
        // layout wiring or no reader.
        try {

            String tag_name = "TalbemexScannerActivity";

            Log.d(tag_name, "onCreate");

            // Set the view
            setContentView(R.layout.digimarcscannerscreen);

            // Try to tap focus the camera on click
            mCameraSurface = (CameraSurfaceView) findViewById(R.id.cameraView);
            if (mCameraSurface != null)
                mCameraSurface.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Force autofocus if allowed
                        if (CameraHelper.haveCameraPermission()) {
                            // This relies on onResume having built mCameraHelper; the permission
                            // check mirrors the one that guards its creation.
                            mCameraHelper.triggerCenterFocus();

                        }
                    }
                });

            // The reader is built here, before onResume creates the camera helper, so the very
            // first preview frames already have a reader.
            constructImageReader();

        } catch (Exception ex) {

            Log.e("TalbemexScannerActivity", "onCreate", ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Camera setup is retried on every resume until it succeeds, for example when the user
        // grants permission and comes back.
        if (!mStartedVideo)
            constructVideoCapture();

        if (mCameraReader != null)
            mCameraReader.clearCache();
    }

    @Override
    protected void onDestroy() {

        // Releasing and nulling the reader makes any preview frame delivered later skip
        // processing, since onPreviewFrame checks for null.
        if (mCameraReader != null) {
            mCameraReader.release();
            mCameraReader = null;
        }

        super.onDestroy();

    }

    /**
     * Builds the adaptive camera helper only when CAMERA permission is held, and never requests
     * the permission itself. The helper routes preview frames to mCameraReader and asks Manager
     * for the recommended camera parameters and resolution. Without permission, the method only
     * sets mCameraPermissionFailed.
     */
    private void constructVideoCapture() {

        // Start the camera management code if permission granted
        if (ContextCompat.checkSelfPermission(TalbemexScannerActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCameraHelper = new CameraHelperAdaptive() {
                @Override
                public void onPreviewFrame(byte[] data, int width, int height) {
                    // A ReaderException is printed for that one frame and ignored, so the stream
                    // of frames keeps flowing.
                    if (mCameraReader != null)
                        try {
                            mCameraReader.processImageFrame(data, width, height);
                        } catch (ReaderException e) {
                            e.printStackTrace();
                        }
                }

                @Override
                public Camera.Parameters onConfigureCamera(int camLocation, Camera.Parameters params) {
                    return Manager.getInstance().getRecommendedCameraParameters(camLocation, params);
                }

                @Override
                public String onConfigureCamera2(int camLocation, String camId) {
                    return Manager.getInstance().getRecommendedCamera2Parameters(camLocation,camId);
                }

                @Override
                public Point onConfigureResolution(int camId) {
                    mPreviewSize = Manager.getInstance().getRecommendedResolution(camId);
                    return mPreviewSize;
                }

                @Override
                public void onError(CameraError errorCode) {
                    Log.e("TalbemexScannerActivity", "Error creating CameraHelperAdaptive: " + errorCode);
                }
            };
            // After an earlier attempt without permission, the surface is told its texture is
            // available so the newly built helper is informed; the flag is then cleared so this
            // happens once.
            if (mCameraPermissionFailed) {
                mCameraSurface.notifySurfaceTextureAvailable();
                mCameraPermissionFailed = false;
            }
            // Listen for camera availability
            mCameraHelper.setCameraListener(mCameraNotify);
            // The flag is set only on this path, so a missing permission makes onResume try again.
            mStartedVideo = true;
        }
     else
            mCameraPermissionFailed = true;
    }

    /**
     * Replaces any existing reader with a new one, releasing the old one first so repeated calls
     * do not leave an unreleased reader behind.
     */
    private void constructImageReader()
    {
        // Talbemex image watermarks plus the barcode symbologies (mask 0x190ff0)
        int imageDriverMask = BaseReader.buildSymbologyMask(BaseReader.ImageSymbology.Image_Talbemex) | 0x190ff0;

        if (mCameraReader != null) {
            mCameraReader.release();
            mCameraReader = null;
        }

        if (imageDriverMask != 0) {
            try {
                // Read from Video capture frames
                ReaderOptions ops = new ReaderOptions();
                // Video capture reader
                mCameraReader = new VideoCaptureReader(imageDriverMask, ops, CaptureFormat.YUV420) {
                    @Override
                    public void onRead(List<ReadResult> symbols) {
                        // Every batch of reads goes to processReadResults, which acts only on the
                        // first batch.
                        processReadResults(symbols, true);

                    }

                    @Override
                    public void onError(BaseReader.ReaderError error) {
                        String tag_name = "TalbemexScannerActivity";
                        Log.e(tag_name, "Error creating VideoCaptureReader: " + error );
                    }
                };

            } catch (ReaderException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a batch of reads into the activity result. Each recognised payload overwrites code and
     * codeType, so the last recognised entry in the list wins, and a payload of an unlisted
     * symbology leaves the earlier values in place. For example, reads of [EAN-13, QR code] end
     * with the QR text and type 28.
     */
    private void processReadResults(List<ReadResult> results, boolean fromVideo)
    {
        if (isProcessing){
            return;
        }
        isProcessing = true;


        // These defaults mean that no usable read was found and select result code 999 below.
        String code = "unknown";
        int codeType = -1;

        for (ReadResult result : results) {
            Payload payload = result.getDecodedPayload();
            logPayload(payload);

            // Representations are tried in the fixed order EAN_13, UPC_A, UPC_E, EAN_8, Code_39,
            // Code_128, DataBar, GTIN_14, and the first one present wins. A payload carrying both
            // UPC_A and EAN_13 therefore yields the EAN_13 text with type 3; if none is present,
            // the earlier values stay.
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_Talbemex)
            {
                Map<Payload.Representation, String> repMap = payload.getAllRepresentations();

                if (repMap.containsKey(Payload.BasicRepresentation.EAN_13)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.EAN_13);
                    codeType = 3;
                }
                else if (repMap.containsKey(Payload.BasicRepresentation.UPC_A)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.UPC_A);
                    codeType = 1;
                }
                else if (repMap.containsKey(Payload.BasicRepresentation.UPC_E)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.UPC_E);
                    codeType = 2;
                }
                else if (repMap.containsKey(Payload.BasicRepresentation.EAN_8)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.EAN_8);
                    codeType = 4;
                }
                else if (repMap.containsKey(Payload.BasicRepresentation.Code_39)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.Code_39);
                    codeType = 0;
                }
                else if (repMap.containsKey(Payload.BasicRepresentation.Code_128)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.Code_128);
                    codeType = 8;
                }
                else if (repMap.containsKey(Payload.BasicRepresentation.DataBar)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.DataBar);
                    codeType = 338;
                }
                else if (repMap.containsKey(Payload.BasicRepresentation.GTIN_14)) {
                    code = payload.getRepresentation(Payload.BasicRepresentation.GTIN_14);
                    codeType = 6;
                }
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_SmartLabel)
            {
                // The type stays -1 here, so a SmartLabel read is always returned with result code
                // 999 even when a QR text was found.
                code = payload.getRepresentation(Payload.BasicRepresentation.QRCode);
                codeType = -1;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_UPCA)
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.UPC_A);
                codeType = 1;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_UPCE)
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.UPC_E);
                codeType = 2;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_EAN13)
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.EAN_13);
                codeType = 3;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_EAN8)
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.EAN_8);
                codeType = 4;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_Code39 )
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.Code_39);
                codeType = 0;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_Code128 )
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.Code_128);
                codeType = 8;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_DataBar )
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.DataBar);
                codeType = 338;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_DataBar_Expanded )
            {
                // This uses the same DataBar representation as the branch above but reports type
                // 340 instead of 338.
                code = payload.getRepresentation(Payload.BasicRepresentation.DataBar);
                codeType = 340;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_QRCode )
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.QRCode);
                codeType = 28;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_ITF_GTIN_14 )
            {
                code = payload.getRepresentation(Payload.BasicRepresentation.GTIN_14);
                codeType = 6;
            }
            else
            if (payload.getSymbology() == BaseReader.ImageSymbology.Image_1D_ITF_Variable )
            {
                // The ITF branch shares type 6 with the GTIN-14 branch, so callers cannot tell the
                // two apart by type.
                code = payload.getRepresentation(Payload.BasicRepresentation.ITF);
                codeType = 6;
            }
        }

        Intent resultIntent = new Intent();
        // These keys are the ones inherited from ScannerActivity, so callers read them the same
        // way as for the other scanner activities.
        resultIntent.putExtra(ZXingScannerActivity.SCAN_RESULT, code);
        resultIntent.putExtra(ZXingScannerActivity.SCAN_RESULT_TYPE, codeType);
        // RESULT_OK requires both a type that was set and a code other than "unknown"; otherwise
        // result code 999 is returned with the same extras.
        if (codeType != -1 && !code.contentEquals("unknown"))
            setResult(Activity.RESULT_OK, resultIntent);
        else
            setResult(999, resultIntent);
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Logs the payload's id and a coarse type, plus SGTIN or DataBar details when they parse. A
     * null payload is ignored. Any exception is logged and swallowed, so logging cannot stop
     * result processing.
     */
    private void logPayload(Payload payload)
    {
        if (payload != null) {
            try {
                String payloadId = payload.getPayloadString();
                String payloadType = "unknown";

                // An empty payload string is logged as "unknown".
                if (payloadId.isEmpty())
                    payloadId = "unknown";

                if (payload.getSymbology() == BaseReader.ImageSymbology.Image_Talbemex) {
                    payloadType = "Image";

                    // A Talbemex payload may carry SGTIN data
                    SgtinInfo sgtinInfo = SgtinInfo.getSgtinInfo(payload.getPayloadString());
                    if (sgtinInfo != null)
                        Log.d("TalbemexScannerActivity", "logPayload\r\n    Sgtin-96: " + sgtinInfo.getDescription() + "\r\n");
                }
                else if (payload.getSymbology() == BaseReader.ImageSymbology.Image_QRCode)
                {
                    payloadType = "QRCode";
                }
                else if ((payload.getSymbology().getBitmaskValue() & 0x190ff0) != 0)
                {
                    payloadType = "Barcode";

                    // The DataBar handler retrieves extra information from the decoded DataBar.
                    List infoList = DataBarInfo.getDataBarInfo(payload.getPayloadString());
                    // The DataBar detail line is logged only when parsing yields a non-empty list.
                    if (infoList != null && infoList.size() > 0)
                    {
                        Log.d("TalbemexScannerActivity", "logPayload\r\n DataBar: " + DataBarInfo.getFormatted(infoList) + "\r\n" + DataBarInfo.getDescriptions(infoList));
                    }
                }

                Log.d("TalbemexScannerActivity",
                        "logPayload" +
                                "\r\n    Payload ID: " + payloadId +
                                "\r\n    Payload Type: " + payloadType);
            } catch (Exception e) {
                Log.e("TalbemexScannerActivity", "logPayload", e);
            }
        }
    }


}
