/*
 * Renders a string as a QR code or Code 128 bitmap with ZXing. Each set module in the encoded
 * matrix becomes the foreground colour and each clear one the background colour. Returns null when
 * encoding fails.
 */
package com.sytevel.myiscan.util;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeGenerator {

    public static Bitmap getBitmap(@NonNull BarcodeType barcodeType,
                                             @NonNull String content,
                                             @ColorInt int color,
                                             @ColorInt int bgColor) {
        Bitmap bmp = null;
        // These QR defaults also apply to every BarcodeType other than CODE_128, so CODE_39, EAN13
        // and UPC types are drawn as QR codes.
        int height = 800;
        BarcodeFormat mBarcodeFormat = BarcodeFormat.QR_CODE;
        Writer mBarcodeWriter = new QRCodeWriter();

        if (barcodeType == BarcodeType.QR_CODE) {
            mBarcodeFormat = BarcodeFormat.QR_CODE;
            mBarcodeWriter = new QRCodeWriter();
            height = 800;
        } else if (barcodeType == BarcodeType.CODE_128) {
            mBarcodeFormat = BarcodeFormat.CODE_128;
            mBarcodeWriter = new Code128Writer();
            // Code 128 is requested as an 800 by 200 strip; QR is requested as an 800 square.
            height = 200;
        }

        try {
            Map<EncodeHintType, Object> hintsMap = new EnumMap<>(EncodeHintType.class);
            hintsMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level L is the lowest QR error-correction level, so a given content needs the fewest
            // modules.
            hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            final BitMatrix result = mBarcodeWriter.encode(content, mBarcodeFormat, 800, height, hintsMap);
            // The bitmap is sized from the returned matrix, not from the requested 800 and height.
            final int width = result.getWidth();
            int h = result.getHeight();
            // Row-major layout, indexed y * width + x; with width 800, pixel (3, 2) is at index
            // 1603.
            final int[] pixels = new int[width * h];
            for (int y = 0; y < h; y++) {
                final int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = result.get(x, y) ? color : bgColor;
                }
            }
            bmp = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, width, 0, 0, width, h);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
