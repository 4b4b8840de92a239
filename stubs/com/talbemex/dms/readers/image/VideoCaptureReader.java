/*
 * Stand-in for the Talbemex DMS camera scanning SDK (not served): the reader of camera frames. It decodes no
 * frames; the host hands it what was read with hostRead(symbology, value), on the main thread.
 */
package com.talbemex.dms.readers.image;

import com.talbemex.dms.payload.Payload;
import com.talbemex.dms.readers.BaseReader;
import com.talbemex.dms.readers.ReadResult;
import com.talbemex.dms.readers.ReaderException;
import com.talbemex.dms.readers.ReaderOptions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VideoCaptureReader extends BaseReader {

    /** The readers made and not yet released. */
    private static final List<VideoCaptureReader> sOpen = new CopyOnWriteArrayList<>();

    private final int symbologyMask;

    public VideoCaptureReader(int symbologyMask, ReaderOptions options, CaptureFormat format) throws ReaderException {
        if (symbologyMask == 0)
            throw new ReaderException("No symbology to read");
        this.symbologyMask = symbologyMask;
        sOpen.add(this);
    }

    /**
     * Host-side entry point: a value read as the given symbology. Each open reader whose mask has the
     * symbology gets it in onRead; returns false when none did.
     */
    public static boolean hostRead(BaseReader.ImageSymbology symbology, String value) {
        boolean read = false;
        for (VideoCaptureReader reader : sOpen) {
            if ((reader.symbologyMask & symbology.getBitmaskValue()) != 0) {
                reader.onRead(Collections.singletonList(new ReadResult(new Payload(symbology, value))));
                read = true;
            }
        }
        return read;
    }

    public void processImageFrame(byte[] data, int width, int height) throws ReaderException {
    }

    public void clearCache() {
    }

    public void release() {
        sOpen.remove(this);
    }
}
