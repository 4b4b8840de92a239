/*
 * Post-processes scanned barcode strings according to public conversion flags, and maps the
 * barcode types of the Zebra, ZXing and EMDK scanner libraries onto the app's own BarcodeType.
 * Each instance fixes its flags in setup, which the constructor calls; the three static instances
 * are ready-made configurations. Whether AIM identifiers are present is read from
 * ApplicationSettings.ZEBRA_PARAMETERS on every call, not from the instance. process then uses the
 * AIM-based UPC conversions when AIM is on, and the UPC-A to EAN-13 conversion when it is off.
 */
package com.sytevel.myiscan.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.sytevel.common.ApplicationSettings;
import com.sytevel.selfscan.barcodeformatparser.BarcodeUtilities;
import com.sytevel.selfscan.helpers.error.MDCBarcodeException;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.zebra.sda.ZebraBarcodeType;
import com.zebra.sda.ZebraParameter;

public abstract class BarcodeHandler {

    /**
     * Every flag stays false, so process returns barcodes unchanged whether AIM is on or off.
     */
    public static BarcodeHandler NO_HANDLER = new BarcodeHandler() {
        @Override
        public void setup() {

        }
    };
    /**
     * These flags only act when isAIMEnabled is true; with AIM off this handler also leaves
     * barcodes unchanged, because convertUPCAtoEAN13 stays false.
     */
    public static BarcodeHandler MDC_AIM_CONVERSION = new BarcodeHandler() {
        @Override
        public void setup() {
            this.convertUPCAtoXA = true;
            this.convertUPCEtoXE = true;
            this.upceIncludeCheckDigit = true;
            this.upceIncludeSystemNumber = true;
        }
    };
    /**
     * Only takes effect while AIM is off, since process skips this flag whenever isAIMEnabled
     * returns true.
     */
    public static BarcodeHandler CONVERT_UPCA_TO_EAN13 = new BarcodeHandler() {
        @Override
        public void setup() {
            this.convertUPCAtoEAN13 = true;
        }
    };

    private boolean selfscannerAIMEnabled = false;
    public boolean convertUPCAtoEAN13 = false;
    public boolean convertUPCEtoXE = false;
    public boolean convertUPCAtoXA = false;
    public boolean upceIncludeSystemNumber = false;
    public boolean upceIncludeCheckDigit = false;

    public BarcodeHandler() {
        // The field initializers above run before this body, so the values set in setup are not
        // reset to false afterwards. A subclass's own field initializers, however, would only run
        // after setup.
        setup();
    }

    public abstract void setup();

    @Override
    public String toString() {
        String str = "";
        str = str + "\nAIM enabled: " + isAIMEnabled();
        str = str + "\nUPCA -> EAN13: " + this.convertUPCAtoEAN13;
        str = str + "\nUPCE -> XE: " + this.convertUPCEtoXE;
        str = str + "\nUPCA -> XA: " + this.convertUPCAtoXA;
        str = str + "\nUPCE include system nr: " + this.upceIncludeSystemNumber;
        str = str + "\nUPCE include check digit: " + this.upceIncludeCheckDigit;
        return str;
    }

    public void setAIMEnabled() {
        selfscannerAIMEnabled = true;
    }

    /**
     * AIM counts as enabled when the configured Zebra parameters include NUM_XMIT_CODE_ID
     *
     */
    public boolean isAIMEnabled() {
        // The list is scanned on every call, so changes to ZEBRA_PARAMETERS take effect
        // immediately. An empty list means AIM is off, and only the presence of the parameter
        // counts, not its value.
        for (BarcodeParameter param : ApplicationSettings.ZEBRA_PARAMETERS) {
            if (param.getName() == ZebraParameter.NUM_XMIT_CODE_ID) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return barcode without AIM header
     */
    public String barcodeWithoutAIM(String barcode) {
        if (isAIMEnabled()) {
            try {
                barcode = BarcodeUtilities.stripAIMSymbology(barcode);
            } catch (MDCBarcodeException e) {
                Log.e("BarcodeHandler", "Unable to strip the AIM symbology! Make sure AIM is enabled in the scanner configuration.");
                return barcode;
            }
        }
        return barcode;
    }

    @Nullable
    public static BarcodeType getBarcodeTypeFromZebraBarcodeType(@NonNull ZebraBarcodeType type) {
        BarcodeType myBarcodeType = null;
        // Both UPC-E variants become UPC_E, Macro and Micro QR become QR_CODE, and every Zebra
        // type not listed yields null.
        switch (type) {
            case QR_Code:
                myBarcodeType = BarcodeType.QR_CODE;
                break;
            case Code_128:
                myBarcodeType = BarcodeType.CODE_128;
                break;
            case Code_39:
            case Code_39_Full_ASCII:
            case Code_39_Trioptic:
                myBarcodeType = BarcodeType.CODE_39;
                break;
            case UPC_A:
                myBarcodeType = BarcodeType.UPC_A;
                break;
            case UPC_E0:
            case UPC_E1:
                myBarcodeType = BarcodeType.UPC_E;
                break;
            case EAN_13:
                myBarcodeType = BarcodeType.EAN13;
                break;
            case Macro_QR:
            case Micro_QR:
                myBarcodeType = BarcodeType.QR_CODE;
                break;
            default:
                break;
        }
        return myBarcodeType;
    }

    @Nullable
    public static BarcodeType getBarcodeTypeFromZXingType(BarcodeFormat barcodeFormat) {
        BarcodeType myBarcodeType = null;
        // Only these six ZXing formats are mapped; any other, such as EAN_8, yields null.
        switch (barcodeFormat) {
            case CODE_128:
                myBarcodeType = BarcodeType.CODE_128;
                break;
            case CODE_39:
                myBarcodeType = BarcodeType.CODE_39;
                break;
            case EAN_13:
                myBarcodeType = BarcodeType.EAN13;
                break;
            case QR_CODE:
                myBarcodeType = BarcodeType.QR_CODE;
                break;
            case UPC_E:
                myBarcodeType = BarcodeType.UPC_E;
                break;
            case UPC_A:
                myBarcodeType = BarcodeType.UPC_A;
                break;
            default:
                break;
        }
        return myBarcodeType;
    }

    @Nullable
    public static BarcodeType getBarcodeTypeFromEmdkType(@NonNull ScanDataCollection.LabelType type) {
        // Maps onto the same app types as the Zebra variant, but with equality checks; any label
        // type not tested here yields null.
        BarcodeType myBarcodeType = null;
        if (type == ScanDataCollection.LabelType.QRCODE) {
            myBarcodeType = BarcodeType.QR_CODE;
        } else if (type == ScanDataCollection.LabelType.CODE128) {
            myBarcodeType = BarcodeType.CODE_128;
        } else if (type == ScanDataCollection.LabelType.CODE39) {
            myBarcodeType = BarcodeType.CODE_39;
        } else if (type == ScanDataCollection.LabelType.UPCA) {
            myBarcodeType = BarcodeType.UPC_A;
        } else if (type == ScanDataCollection.LabelType.UPCE0 || type == ScanDataCollection.LabelType.UPCE1) {
            myBarcodeType = BarcodeType.UPC_E;
        } else if (type == ScanDataCollection.LabelType.EAN13) {
            myBarcodeType = BarcodeType.EAN13;
        } else if (type == ScanDataCollection.LabelType.MICROQR || type == ScanDataCollection.LabelType.MICROQR) {
            myBarcodeType = BarcodeType.QR_CODE;
        }
        return myBarcodeType;
    }

    /**
     *
     * @param barcode the scanned barcode
     * @param barcodeType the type of barcode scanned (for example UPC_A)
     * @return the barcode after the selected features have been applied
     */
    public String process(String barcode, @Nullable BarcodeType barcodeType) {
        // At most one conversion is applied per call. With AIM on, UPC-E or UPC-A go through the
        // AIM converters when their flag is set; with AIM off, only UPC-A to EAN-13 can apply. A
        // null barcodeType matches no branch, so the barcode is returned as given.
        try {
            if (isAIMEnabled()) {
                if (convertUPCEtoXE && barcodeType == BarcodeType.UPC_E) {
                    // The two UPC-E include flags only matter on this path.
                    barcode = BarcodeUtilities.convertAIMUPCEBarcodeToMDCUPCE(barcode, upceIncludeSystemNumber, upceIncludeCheckDigit);
                } else if (convertUPCAtoXA && barcodeType == BarcodeType.UPC_A) {
                    barcode = BarcodeUtilities.convertAIMUPCABarcodeToMDCUPCA(barcode);
                }
            } else {
                if (convertUPCAtoEAN13 && barcodeType == BarcodeType.UPC_A) {
                    barcode = BarcodeUtilities.convertUPCAtoEAN13(barcode);
                }
            }
        } catch (MDCBarcodeException exception) {
            // barcode is reassigned only when a converter succeeds, so on failure the original
            // string is returned.
            Log.e("BarcodeHandler", "Failed to process the barcode: " + exception.getReason() + " " + exception.getMessage());
        }
        return barcode;
    }
}
