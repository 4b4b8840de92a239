/*
 * Stand-in for Zebra's EMDK (com.symbol.emdk.EMDKManager), which is not served: a plain device stand-in.
 * getEMDKManager opens at once and reports onOpened on the main thread; getInstance hands out the
 * device's features (version, barcode scanner, personal shopper cradle).
 */
package com.symbol.emdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.personalshopper.PersonalShopper;

import java.util.EnumMap;

public class EMDKManager {

    public enum FEATURE_TYPE { VERSION, BARCODE, PERSONALSHOPPER }

    public interface EMDKListener {
        void onOpened(EMDKManager emdkManager);
        void onClosed();
    }

    private final EnumMap<FEATURE_TYPE, Object> features = new EnumMap<>(FEATURE_TYPE.class);

    /**
     * This always succeeds and never calls onClosed, whereas the real manager binds to the EMDK
     * service and can fail.
     */
    public static EMDKResults getEMDKManager(Context context, final EMDKListener listener) {
        final EMDKManager manager = new EMDKManager();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(manager);
            }
        });
        return new EMDKResults(EMDKResults.STATUS_CODE.SUCCESS);
    }

    /** A feature stays the same object until it is released. */
    public synchronized Object getInstance(FEATURE_TYPE featureType) {
        Object feature = features.get(featureType);
        if (feature == null) {
            switch (featureType) {
                case VERSION: feature = new VersionManager(); break;
                case BARCODE: feature = new BarcodeManager(); break;
                default: feature = new PersonalShopper(); break;
            }
            features.put(featureType, feature);
        }
        return feature;
    }

    public synchronized void release(FEATURE_TYPE featureType) {
        features.remove(featureType);
    }

    public synchronized void release() {
        features.clear();
    }
}
