/*
 * Clears six static fields by reflection, setting each to null, and only then runs the base
 * application's onCreate, so start-up begins with these fields empty.
 */
package com.sytevel.common;

import com.squareup.picasso.Picasso;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.emdkharness.BarcodeScanner;
import com.sytevel.myiscan.emdkharness.Cradle;
import com.sytevel.myiscan.emdkharness.ManagerSingleton;
import com.sytevel.selfscan.MDCSelfscan;

import java.lang.reflect.Field;

/**
 * The app's application class for tests (robolectric.properties). Robolectric creates the
 * application anew for each test in one process, while Picasso, the self-scan engine, the
 * transient data and the EMDK harness take their singletons only once per process: the last test's singletons go first.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		drop(Picasso.class, "singleton");
		drop(MDCSelfscan.class, "sharedInstance");
		drop(TransientData.class, "sInstance");
		drop(ManagerSingleton.class, "sInstance");
		drop(BarcodeScanner.class, "sInstance");
		drop(Cradle.class, "sInstance");
		super.onCreate();
	}

	private static void drop(Class<?> type, String name) {
		try {
			Field singleton = type.getDeclaredField(name);
			singleton.setAccessible(true);
			singleton.set(null, null);
		} catch (ReflectiveOperationException e) {
			// getDeclaredField looks only at the named class itself. A renamed or moved field, or
			// a final one that set refuses, ends the application start with this
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
