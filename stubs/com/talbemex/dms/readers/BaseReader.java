/*
 * Stand-in for the Talbemex DMS camera scanning SDK (not served): a reader of the symbologies in its mask.
 * The bit of each symbology is the stand-in's own.
 */
package com.talbemex.dms.readers;

import com.talbemex.dms.payload.Payload;

import java.util.List;

public abstract class BaseReader {

    public enum ImageSymbology {
        Image_Talbemex(0x1, Payload.BasicRepresentation.GTIN_14),
        Image_SmartLabel(0x2, Payload.BasicRepresentation.QRCode),
        Image_1D_UPCA(0x10, Payload.BasicRepresentation.UPC_A),
        Image_1D_UPCE(0x20, Payload.BasicRepresentation.UPC_E),
        Image_1D_EAN13(0x40, Payload.BasicRepresentation.EAN_13),
        Image_1D_EAN8(0x80, Payload.BasicRepresentation.EAN_8),
        Image_1D_Code39(0x100, Payload.BasicRepresentation.Code_39),
        Image_1D_Code128(0x200, Payload.BasicRepresentation.Code_128),
        Image_1D_ITF_GTIN_14(0x400, Payload.BasicRepresentation.GTIN_14),
        Image_1D_ITF_Variable(0x800, Payload.BasicRepresentation.ITF),
        Image_1D_DataBar(0x10000, Payload.BasicRepresentation.DataBar),
        Image_1D_DataBar_Expanded(0x80000, Payload.BasicRepresentation.DataBar),
        Image_QRCode(0x100000, Payload.BasicRepresentation.QRCode);

        private final int bitmaskValue;
        private final Payload.BasicRepresentation representation;

        ImageSymbology(int bitmaskValue, Payload.BasicRepresentation representation) {
            this.bitmaskValue = bitmaskValue;
            this.representation = representation;
        }

        public int getBitmaskValue() {
            return bitmaskValue;
        }

        /** The representation that a value read as this symbology has. */
        public Payload.BasicRepresentation getRepresentation() {
            return representation;
        }
    }

    /** The stand-in reports no reader errors. */
    public enum ReaderError { }

    public static int buildSymbologyMask(ImageSymbology... symbologies) {
        int mask = 0;
        for (ImageSymbology symbology : symbologies)
            mask |= symbology.getBitmaskValue();
        return mask;
    }

    public abstract void onRead(List<ReadResult> results);

    public abstract void onError(ReaderError error);
}
