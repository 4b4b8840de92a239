/*
 * Deprecated named levels, each carrying the Android log priority constant that getValue returns
 * for MDCLogger's threshold and calls.
 */
package com.sytevel.selfscan.helpers.logger;

import android.util.Log;

@Deprecated
@SuppressWarnings({"unused", "WeakerAccess"})
public enum MDCLoggerLevel {
	MDCLOGGERLEVELDEBUG(Log.DEBUG),
	MDCLOGGERLEVELWARNING(Log.WARN),
	MDCLOGGERLEVELERROR(Log.ERROR),
	MDCLOGGERLEVELNONE(Log.DEBUG);

	private final int value;
	public int getValue() {
		return value;
	}

	MDCLoggerLevel(int value) {
		this.value = value;
	}
}
