/* Stand-in for Zebra's EMDK (com.symbol.emdk.barcode.ScanDataCollection), which is not served: the labels of one read. */
package com.symbol.emdk.barcode;

import java.util.ArrayList;

public class ScanDataCollection {

    /**
     * The EMDK's LabelType lists many more symbologies than these.
     */
    public enum LabelType { CODE39, CODE128, EAN13, UPCA, UPCE0, UPCE1, QRCODE, MICROQR }

    public static class ScanData {
        private final String data;
        private final LabelType labelType;

        ScanData(String data, LabelType labelType) {
            this.data = data;
            this.labelType = labelType;
        }

        public String getData() {
            return data;
        }

        public LabelType getLabelType() {
            return labelType;
        }
    }

    private final ScannerResults result;
    private final ArrayList<ScanData> scanData;

    ScanDataCollection(ScannerResults result, ArrayList<ScanData> scanData) {
        this.result = result;
        this.scanData = scanData;
    }

    public ScannerResults getResult() {
        return result;
    }

    public ArrayList<ScanData> getScanData() {
        return scanData;
    }
}
