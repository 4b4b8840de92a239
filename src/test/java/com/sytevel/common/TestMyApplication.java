package com.sytevel.common;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app's application class for tests (robolectric.properties). Robolectric creates the
 * application anew for each test in one process, while Picasso takes its singleton only once per
 * process: the last test's singleton goes first.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		try {
			Field singleton = Picasso.class.getDeclaredField("singleton");
			singleton.setAccessible(true);
			singleton.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
