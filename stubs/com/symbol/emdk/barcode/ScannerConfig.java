/*
 * Stand-in for Zebra's EMDK (com.symbol.emdk.barcode.ScannerConfig), which is not served: the settings the
 * scanner keeps. The stand-in scanner stores them and hands on each barcode as the host gives it.
 */
package com.symbol.emdk.barcode;

public class ScannerConfig {

    public enum CodeIdType { NONE, AIM }

    public static class DecoderParams {
        public static class I2of5 {
            public boolean enabled;
        }

        public final I2of5 i2of5 = new I2of5();
    }

    public static class ScanParams {
        public CodeIdType codeIdType = CodeIdType.NONE;
    }

    public final DecoderParams decoderParams = new DecoderParams();
    public final ScanParams scanParams = new ScanParams();

    /**
     * Ignores the scanner argument and resets only these two fields, unlike the EMDK, which resets
     * every setting.
     */
    public void resetToDefault(Scanner scanner) throws ScannerException {
        decoderParams.i2of5.enabled = false;
        scanParams.codeIdType = CodeIdType.NONE;
    }
}
