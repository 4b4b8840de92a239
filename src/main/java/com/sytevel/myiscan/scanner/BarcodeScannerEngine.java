package com.sytevel.myiscan.scanner;

import android.content.Context;
import android.text.TextUtils;

import com.sytevel.myiscan.license.LicenseManager;

/**
 * The types of scanning engines available.
 *
 */
public enum BarcodeScannerEngine {

	/**
	 * getById returns the first match, so IDs must stay unique across constants.
	 */
	BarcodeScannerEngineZebra(3, "Zebra", "", "0000-0000-0000-0000"),
	BarcodeScannerEngineZXing(5, "ZXing", "", ""),
	BarcodeScannerEngineTalbemex(6, "Talbemex", "", ""),
	BarcodeScannerEngineElite(1337, "Elite Emulated Engine", "", "");

	private int mId;
	private String mName;
	private String mVersion;
	private String mLicense;

	BarcodeScannerEngine(int id, String name, String version, String license) {
		mId = id;
		mName = name;
		mVersion = version;
		mLicense = license;
	}

	/**
	 * Returns the unique ID of this scanner engine. The IDs must be kept at these
	 * values, because the values are used when saving a selected engine setting.
	 * <b>Do not change the values!</b>
	 *
	 * @return  The unique ID of this scanner engine.
	 */
	public int getId() {
		return mId;
	}

	/**
	 * Returns the Name of this scanner engine.
	 *
	 * @return The Name of this scanner engine.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Returns the version number of this scanner engine implementation, not the
	 * version of the underlying library. Provides information for debugging.
	 *
	 * @return The version number of this scanner engine implementation.
	 */
	public String getVersion() {
		return mVersion;
	}

	/**
	 * Returns a 4 digit license ID for a license specific to this scanning
	 * engine. Only returns the actual last 4 digits of a license and not the
	 * full license string.
	 *
	 * @return The 4 digit license ID for a license specific to this scanning
	 * 		   engine.
	 */
	public String getLicenseToDisplay() {
		if (TextUtils.isEmpty(mLicense)) {
			return "not-available";
		}

		// Returns the text after the last hyphen. A license without a hyphen is returned whole.
		String[] sections = mLicense.split("-");
		return sections[sections.length -1]; // Return last section.
	}

	/**
	 * Returns a message indicating whether the license is a "Licensed" version
	 * or a "Trial" version.
	 *
	 * @return The message indicating whether the license is a "Licensed" version
	 * 		   or a "Trial" version.
	 */
	public String getValidLicenseMsg(Context context) {
		if (TextUtils.isEmpty(mLicense)) {
			return "not-available";
		}

		// The engine's own license string is not passed in, so every engine with a non-empty
		// license gets the same answer.
		LicenseManager licenseManager = new LicenseManager(context);
		return licenseManager.isLicenseValid() ? "Licensed" : "Trial (" + licenseManager.getTrialDays() + " days left)";
	}

	/**
	 * Returns the engines that are displayed to the Users.
	 * 
	 * @return The engines to display to Users.
	 */
	public static BarcodeScannerEngine[] getUserEngines() {
		// The Elite engine is left out. A new array is built on each call, so callers may change
		// it, and its order is the display order.
		return new BarcodeScannerEngine[] {
				BarcodeScannerEngineZebra,
				BarcodeScannerEngineTalbemex,
				BarcodeScannerEngineZXing
		};
	}

	/**
	 * Gets the {@link BarcodeScannerEngine} for a given unique {@link #getId()} value.
	 *
	 * @param id  The unique engine ID to get.
	 * @return The {@link BarcodeScannerEngine} or <code>null</code> if none exists.
	 */
	public static BarcodeScannerEngine getById(int id) {
		for (BarcodeScannerEngine scannerEngine : BarcodeScannerEngine.values()) {
			if (scannerEngine.getId() == id) {
				return scannerEngine;
			}
		}

		// An unknown saved ID gives null, so callers must handle a missing engine.
		return null;
	}

	/**
	 * Returns the {@link BarcodeScannerEngine} for a given name.
	 *
	 * @param name The name of the {@link BarcodeScannerEngine} to return.
	 * @return The {@link BarcodeScannerEngine} or <code>null</code> if none exists.
	 */
	public static BarcodeScannerEngine getByName(String name) {
		for (BarcodeScannerEngine scannerEngine : BarcodeScannerEngine.values()) {
			// Case-insensitive. A null name matches nothing, so the result is null.
			if (scannerEngine.getName().equalsIgnoreCase(name)) {
				return scannerEngine;
			}
		}

		return null;
	}
}
