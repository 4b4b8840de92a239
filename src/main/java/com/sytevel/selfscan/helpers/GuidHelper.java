/*
 * Returns a new random UUID in its standard hyphenated 36-character text form.
 */
package com.sytevel.selfscan.helpers;

import java.util.UUID;

public class GuidHelper {
	public static String getGUID() {
		return UUID.randomUUID().toString();
	}
}
