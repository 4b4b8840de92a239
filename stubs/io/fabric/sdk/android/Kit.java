/* Stand-in for Fabric (io.fabric.sdk.android.Kit), which is not served: a kit that Fabric.with accepts. */
package io.fabric.sdk.android;

public abstract class Kit {
}
