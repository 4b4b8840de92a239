/*
 * Loads Typeface objects from the app's assets by asset path and keeps them in a static map, so
 * each font file is read once and then served from memory.
 */
package com.sytevel.myiscan.databinding;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public final class FontCache {

    private static final HashMap<String, Typeface> FONT_CACHE = new HashMap<>();

    // Public Methods -----------------------------------------------------------------------------

    public static Typeface getTypeface(String fontname, Context context) {
        // The font name is used both as the map key and as the asset path.
        Typeface typeface = FONT_CACHE.get(fontname);

        if (typeface == null) {
            try {
                AssetManager assetManager = context.getAssets();
                typeface = Typeface.createFromAsset(assetManager, fontname);
            } catch (Exception e) {
                Log.w("FontCache", "Could not load font: '" + fontname + "'!", e);
                // A failed load is logged and returns null without being cached, so callers must
                // handle null, and a later call retries the load.
                return null;
            }

            FONT_CACHE.put(fontname, typeface);
        }

        return typeface;
    }

}
