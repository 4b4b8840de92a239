/*
 * Stores strings in a private SharedPreferences file, AES-encrypted with a key taken as the
 * SHA-256 hash of the supplied secret. Values use a CBC cipher. When encryptKeys is set, keys use
 * a separate ECB cipher, so the same key always maps to the same stored name and lookups can find
 * it again. Stored values are Base64 text without line breaks, and the deprecated boolean and int
 * methods skip encryption entirely.
 */
package com.sytevel.selfscan.helpers.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class SecurePreferences {

	public static class SecurePreferencesException extends RuntimeException {
		private static final long serialVersionUID = -3388586475194812056L;
		public SecurePreferencesException(Throwable e) {
			super(e);
		}
	}

	@Deprecated
	public void removeValue(String key) {
		preferences.edit().remove(encryptKey(key)).commit();
	}

	@Deprecated
	public boolean containsKey(String key) {
		return preferences.contains(encryptKey(key));
	}

	// commit writes synchronously. Its success result is ignored here and in the other write
	// methods.
	public void removeEncryptedValue(String key) {
		preferences.edit().remove(encryptKey(key)).commit();
	}

	public boolean containsEncryptedValue(String key) {
		return preferences.contains(encryptKey(key));
	}

	public void clear() {
		preferences.edit().clear().commit();
	}

	@Deprecated
	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	@Deprecated
	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	// The key is encrypted twice, once for the contains check and once for the read. Both produce
	// the same stored name because key encryption is deterministic. A decryption failure surfaces
	// as the unchecked SecurePreferencesException.
	public String getString(String key, String defaultValue) throws SecurePreferencesException {
		if (preferences.contains(encryptKey(key)))
			return decrypt(preferences.getString(encryptKey(key), ""));
		else
			return defaultValue;
	}

	@Deprecated
	public void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	@Deprecated
	public void put(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	// A null value deletes the entry rather than being encrypted.
	public void put(String key, String value) throws SecurePreferencesException {
		if (value == null) {
			preferences.edit().remove(encryptKey(key)).commit();
		} else {
			putEncrypted(encryptKey(key), value);
		}
	}


	private final Cipher encryptCipher;
	private final Cipher decryptCipher;
	private final Cipher keyCipher;

	private final SharedPreferences preferences;
	private final boolean encryptKeys;

	// The 32-byte SHA-256 digest gives an AES-256 key. Any algorithm or encoding failure is
	// wrapped in the unchecked SecurePreferencesException, so callers need no checked handling.
	public SecurePreferences(Context context, String preferenceName, String secretKey, boolean encryptKeys) throws SecurePreferencesException {
		try {
			this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			this.keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

			byte[] iv = new byte[encryptCipher.getBlockSize()];
			// Copies exactly one block of the string's bytes (16 for AES); a shorter source would
			// make arraycopy throw.
			System.arraycopy("IV_PLACEHOLDER_CHANGE_ME_0123456".getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
			IvParameterSpec ivParams = new IvParameterSpec(iv);

			byte[] hash = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes("UTF-8"));
			SecretKeySpec key = new SecretKeySpec(hash, "AES/CBC/PKCS5Padding");

			encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
			decryptCipher.init(Cipher.DECRYPT_MODE, key, ivParams);
			keyCipher.init(Cipher.ENCRYPT_MODE, key);

			this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
			this.encryptKeys = encryptKeys;
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			throw new SecurePreferencesException(e);
		}
	}

	// Reverses encrypt: Base64-decode, CBC-decrypt, then UTF-8-decode. A wrong key or a corrupted
	// value normally fails the padding check and is rethrown as SecurePreferencesException.
	protected String decrypt(String value) {
		try {
			final byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
			byte[] decrypted = decryptCipher.doFinal(bytes);
			return new String(decrypted, "UTF-8");
		} catch (UnsupportedEncodingException | BadPaddingException | IllegalBlockSizeException e) {
			throw new SecurePreferencesException(e);
		}
	}

	// doFinal resets the shared cipher to its initialised state, so each value is encrypted
	// independently with the same key and IV.
	protected String encrypt(String value, Cipher cipher) throws SecurePreferencesException {
		try {
			final byte[] bytes = value.getBytes("UTF-8");
			byte[] encrypted = cipher.doFinal(bytes);
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException | BadPaddingException | IllegalBlockSizeException e) {
			throw new SecurePreferencesException(e);
		}
	}

	// With encryptKeys off, names are stored as given, so toggling the flag makes earlier entries
	// unreachable through these methods.
	private String encryptKey(String key) {
		return encryptKeys ? encrypt(key, keyCipher) : key;
	}

	private void putEncrypted(String key, String value) throws SecurePreferencesException {
		preferences.edit().putString(key, encrypt(value, encryptCipher)).commit();
	}
}
