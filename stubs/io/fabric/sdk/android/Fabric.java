/* Stand-in for Fabric (io.fabric.sdk.android.Fabric), which is not served: accepts the kits and does nothing else. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Ignores the kits and returns nothing, unlike Fabric, which initializes them and returns the
     * Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
