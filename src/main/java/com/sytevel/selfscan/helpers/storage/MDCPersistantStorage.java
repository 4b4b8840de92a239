/*
 * Gives typed get and set access to one SecurePreferences file, created lazily with this
 * instance's key on first access. Strings go through the encrypted path, where failures are
 * printed and turn into an empty result or a skipped write. Booleans and ints use
 * SecurePreferences' deprecated calls that take the key as given.
 */
package com.sytevel.selfscan.helpers.storage;

import com.sytevel.selfscan.MDCSelfscan;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class MDCPersistantStorage {
	private String encryptionKey;


	public MDCPersistantStorage() {
		encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";
	}
	public MDCPersistantStorage(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}


	private SecurePreferences preferences = null;
	// The key matters only when the object is first created; every later call on this instance
	// returns that same object. Creation needs MDCSelfscan's application context.
	private synchronized SecurePreferences openPreferences(String encryptionKey) {
		if (preferences == null) {
			preferences = new SecurePreferences(MDCSelfscan.getInstance().getApplicationContext(), "MDCSelfscan-preferences", encryptionKey, true);
		}
		return preferences;
	}

	// boolean
	@Deprecated
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}
	public boolean getBoolean(String key, boolean defaultValue) {
		SecurePreferences prefs = openPreferences(encryptionKey);

		return prefs.getBoolean(key, defaultValue);
	}

	// int
	public int getInt(String key, int defaultValue) {
		SecurePreferences prefs = openPreferences(encryptionKey);

		return prefs.getInt(key, defaultValue);
	}
	public int getInt(String key) {
		SecurePreferences prefs = openPreferences(encryptionKey);

		return prefs.getInt(key, 0);
	}

	// string
	public String getString(String key) {
		SecurePreferences prefs = openPreferences(encryptionKey);

		try {
			return prefs.getString(key, "");
		} catch (Exception exception) {
			exception.printStackTrace();
			return "";
		}
	}

	public void setBoolean(boolean aBool, String key) {
		SecurePreferences prefs = openPreferences(encryptionKey);

		prefs.put(key, aBool);
	}

	public void setInt(int value, String key) {
		SecurePreferences prefs = openPreferences(encryptionKey);

		prefs.put(key, value);
	}

	// A null value removes the entry instead of storing anything. Note the argument order: value
	// first, then key.
	public void setString(String value, String key) {
		SecurePreferences prefs = openPreferences(encryptionKey);

		if (value == null) {
			prefs.removeValue(key);
			return;
		}

		try {
			prefs.put(key, value);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
