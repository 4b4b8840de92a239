/*
 * Switches the persisted barcode scanner engine from a broadcast. It maps the "engine" string
 * extra to a BarcodeScannerEngine constant by name and saves it through PersistentStorage. If that
 * save throws, the engine id is written directly to a SecurePreferences store under
 * "BARCODE_SCANNER".
 */
package com.sytevel.myiscan.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.selfscan.helpers.storage.SecurePreferences;

public class EliteScannerReceiver extends BroadcastReceiver {

    /**
     * Broadcasts with this action must carry an "engine" extra that matches a BarcodeScannerEngine
     * constant name exactly.
     */
    public static final String ACTION_SET_SCANNER = "com.scanner.ACTION_SET_SCANNER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.hasExtra("engine")) {
            Toast.makeText(context, "Received malformed broadcast, missing engine argument!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            BarcodeScannerEngine engine = BarcodeScannerEngine.valueOf(intent.getStringExtra("engine"));

            // Any exception from PersistentStorage triggers the direct preference write, while the
            // outer catch handles only the name lookup failing.
            try {
                PersistentStorage.setBarcodeScanner(engine);
            } catch (Exception e) {
                SecurePreferences preferences = new SecurePreferences(context, "MDCSelfscan-preferences", "PREFERENCES_SECRET_KEY", true);
                preferences.put("BARCODE_SCANNER", engine.getId());
            }

        } catch (IllegalArgumentException e) {
            Toast.makeText(context, "Received unknown engine type: '" + intent.getStringExtra("engine") + "!", Toast.LENGTH_SHORT).show();
        }
    }
}
