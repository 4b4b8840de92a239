package com.sytevel.selfscan.barcodeformatparser;

import android.support.annotation.NonNull;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.helpers.error.MDCBarcodeException;

/**
 * General utility methods which can be used to work with barcodes
 */
@PublicApi
public final class BarcodeUtilities {

	/**
	 * Process-wide flag that affects every stripAIMSymbology call, including the one made by
	 * BarcodeParserWrapper.parse.
	 */
	private static boolean aimEnabled = false;

	/***
	 * Toggles an AIM flag.
	 * <p>
	 * AIM symbology identifiers are three characters at the beginning of barcode strings, such as "]E0".
	 * When the flag is on, {@link BarcodeUtilities#stripAIMSymbology(String)} validates and removes them.
	 *
	 * @param value bool value telling if AIM should be used or not
	 */
	@SuppressWarnings("unused")
	public static void setAIMEnabled(boolean value) {
		aimEnabled = value;
	}

	/***
	 * Removes the first three characters of a String, if AIM is set to true using {@link BarcodeUtilities#setAIMEnabled(boolean)}
	 *
	 * <p>NOTE THAT: If AIM is enabled, the same logic from {@link BarcodeUtilities#validateAimBarcode(String)} shall be used to determine if the part to be removed is the AIM material,
	 * and if not, throw an exception
	 *
	 * @param barcodeValue The barcode to remove the first 3 characters from, if AIM is set to true using {@link BarcodeUtilities#setAIMEnabled(boolean)}
	 * @return The barcodeValue with the first three characters removed, if AIM is set to true
	 * @throws MDCBarcodeException If the {@code barcodeValue} is AIM enabled but not a valid AIM barcode
	 */
	public static String stripAIMSymbology(@NonNull String barcodeValue) throws MDCBarcodeException {
		if (aimEnabled) {
			// Validation guarantees at least five characters, so substring(3) stays in range and
			// leaves at least two.
			validateAimBarcode(barcodeValue);
			// The first 3 chars are the AIM symbology identifier
			String rv = barcodeValue.substring(3);
			return rv;
		}
		return barcodeValue;
	}

	/**
	 * An empty string returns true, since there is no character to reject.
	 */
	public static boolean containsAsciiDigitsOnly(@NonNull String barcodeValue) {
		for (char c : barcodeValue.toCharArray()) {
			if (!isAsciiDigit(c)) return false;
		}
		return true;
	}


	public static boolean isAsciiDigit(char c) {
		return c >= '0' && c <= '9';
	}


	/**
	 * Utility method for removing any leading zeros. If the given string `barcodeValue` is `"000123"` then this method will return `"123"`.
	 * Trailing zeros and zeros in the middle are kept, and the last character is never removed.
	 *
	 * @param barcodeValue: The String to remove all leading zero digits from
	 */
	public static String removeLeadingZeroes(@NonNull String barcodeValue) {
		// Empty and single-character values are returned as they are.
		if (barcodeValue.length() <= 1) return barcodeValue;
		int i = barcodeValue.length() - 1;
		// The loop stops before the last character, so an all-zero value keeps one digit: "000"
		// becomes "0".
		for (int j = 0; j < barcodeValue.length() - 1; j++) {
			if (barcodeValue.charAt(j) != '0') {
				i = j;
				break;
			}
		}
		return barcodeValue.substring(i, barcodeValue.length());
	}


	/***
	 * Determines the EAN or UPC check digit of the given digits, which shall not include the check digit.
	 *
	 * <p>The digits are weighted 3 and 1 alternately, starting with 3 at the rightmost digit, and summed.
	 * The check digit is 10 - (sum modulo 10), or 0 if the sum is a multiple of 10.
	 *
	 * @param barcodeValue: The EAN or UPC barcode value to compute a check digit for.
	 * @return The check digit as an ASCII digit.
	 * @throws MDCBarcodeException If the value is empty or contains a non digit character.
	 */
	public static char getEanChecksumDigit(@NonNull String barcodeValue) throws MDCBarcodeException {
		if (barcodeValue.length() == 0) {
			throw new MDCBarcodeException("Cannot calculate EAN checksum for empty string!");
		}

		int sum = 0;
		int multiplier = 3;

		// Weights run from the rightmost digit. For "123" the sum is 3*3 + 2*1 + 1*3 = 14.
		for (int i = barcodeValue.length() - 1; i >= 0; i--) {
			char currentChar = barcodeValue.charAt(i);
			if (!BarcodeUtilities.isAsciiDigit(currentChar)) {
				throw new MDCBarcodeException("Found non digit character: '" + currentChar + "'");
			}

			// The character is already known to be an ASCII digit, so subtracting 48 ('0') yields
			// its value from 0 to 9.
			sum += ((byte) currentChar - 48) * multiplier;
			multiplier = (multiplier == 3) ? 1 : 3;
		}

		int modulo = sum % 10;
		byte result;

		if (modulo == 0) {
			result = (byte) '0';
		} else {
			// modulo - 10 is negative, so '0' - asciiDigit equals '0' + (10 - modulo). For a sum
			// of 14 that is '0' + 6 = '6'.
			byte asciiDigit = (byte) (modulo - 10);
			result = (byte) ('0' - asciiDigit);
		}

		return (char) result;
	}


	/**
	 * Converts given UPC-A barcode to EAN-13. This is accomplished simply by putting a '0' at the front
	 *
	 * @param upca: UPC-A barcode to convert
	 * @return The converted EAN-13 barcode
	 */
	public static String convertUPCAtoEAN13(@NonNull String upca) throws MDCBarcodeException {
		// Only the length is checked here, and the characters are not required to be digits.
		if (upca.length() != 12) {
			throw new MDCBarcodeException("Invalid barcode length. Got " + upca.length() + ", must be 12.", MDCBarcodeException.MDCBarcodeError.INVALID_LENGTH);
		}

		return "0" + upca;
	}

	/**
	 * Converts EAN-13 to an UPC-A barcode. This is accomplished simply by removing the '0' from the start of the barcode.
	 *
	 * @param ean13: EAN-13 barcode to convert
	 * @return The converted UPC-A barcode
	 */
	public static String convertEAN13toUPCA(@NonNull String ean13) throws MDCBarcodeException {
		if (ean13.length() != 13) {
			throw new MDCBarcodeException("Invalid barcode length. Got " + ean13.length() + ", must be 13.", MDCBarcodeException.MDCBarcodeError.INVALID_LENGTH);
		}
		if (!ean13.startsWith("0")) {
			throw new MDCBarcodeException("Invalid barcode. An EAN-13 must start with an 0", MDCBarcodeException.MDCBarcodeError.INVALID_PREFIX);
		}

		return ean13.substring(1);
	}

	/**
	 * Converts a UPC-A barcode to an UPC-E barcode.
	 *
	 * @param upca: An UPC-A barcode to convert
	 * @return A UPC-E barcode mapped to the source UPC-A barcode
	 */
	public static String convertUPCAtoUPCE(@NonNull String upca) throws MDCBarcodeException {
		if (upca.length() != 12) {
			throw new MDCBarcodeException("Invalid barcode length. Got " + upca.length() + ", must be 12.", MDCBarcodeException.MDCBarcodeError.INVALID_LENGTH);
		}

		// The check digit is copied from the UPC-A without being recomputed. Every branch returns
		// eight characters: the number system, six digits and the check digit.
		String checkSum = upca.substring(11);
		String numberSystem = upca.substring(0, 1);

		// UPC-E requires the number system to be 0 or 1
		if (!numberSystem.equals("0") && !numberSystem.equals("1")) {
			throw new MDCBarcodeException("Invalid number system. Got " + numberSystem + ", must be 0 or 1.", MDCBarcodeException.MDCBarcodeError.UPCE_INVALID_NUMBER_SYSTEM);
		}

		// Supported cases
		if ((upca.substring(3, 6).equals("000") || upca.substring(3, 6).equals("100") || upca.substring(3, 6).equals("200")) && upca.substring(6, 8).equals("00")) {
			return numberSystem + upca.substring(1, 3) + upca.substring(8, 11) + upca.substring(3, 4) + checkSum;
		}
		if (upca.substring(4, 6).equals("00") && upca.substring(6, 9).equals("000")) {
			return numberSystem + upca.substring(1, 4) + upca.substring(9, 11) + "3" + checkSum;
		}
		if (upca.substring(5, 6).equals("0") && upca.substring(6, 10).equals("0000")) {
			return numberSystem + upca.substring(1, 5) + upca.substring(10, 11) + "4" + checkSum;
		}
		// A non-digit at position 10 makes Integer.valueOf throw NumberFormatException rather than
		// MDCBarcodeException.
		if (upca.substring(6, 10).equals("0000") && Integer.valueOf(upca.substring(10, 11)) >= 5) {
			return numberSystem + upca.substring(1, 6) + upca.substring(10, 11) + checkSum;
		}

		// Unsupported case
		throw new MDCBarcodeException("Invalid barcode. Unable to parse the UPC-A barcode to an UPC-E barcode.", MDCBarcodeException.MDCBarcodeError.INVALID);
	}

	/**
	 * Converts an AIM EAN barcode (prefix ]E00) holding a UPC-A number to an UPC-E barcode prefixed with "]XE".
	 * <p>
	 * keepLeadingZero = false -&gt; the number system digit is removed.
	 * <p>
	 * keepCheckDigit = false -&gt; the check digit is removed.
	 *
	 * @param barcodeValue:    The AIM barcode, 16 characters starting with ]E00.
	 * @param keepLeadingZero: If true then the number system digit is kept.
	 * @param keepCheckDigit:  If true then the check digit is kept.
	 * @return The UPC-E barcode prefixed with "]XE".
	 * @throws MDCBarcodeException If the barcode is not a valid AIM EAN barcode or cannot be converted to UPC-E.
	 */
	public static String convertAIMUPCEBarcodeToMDCUPCE(@NonNull String barcodeValue, boolean keepLeadingZero, boolean keepCheckDigit) throws MDCBarcodeException {
		// After validation the value is "]E00" plus twelve more characters, so the EAN-13 part
		// starts with '0' and the prefix check in convertEAN13toUPCA always passes.
		validateEanAimBarcode(barcodeValue);

		barcodeValue = barcodeValue.substring(3);

		barcodeValue = convertEAN13toUPCA(barcodeValue);

		barcodeValue = convertUPCAtoUPCE(barcodeValue);

		// For example, UPC-E "01234505" with both flags false becomes "]XE123450", and with both
		// flags true it becomes "]XE01234505".
		int sliceFrom = keepLeadingZero ? 0 : 1;
		int sliceTo = (keepCheckDigit) ? barcodeValue.length() : (barcodeValue.length() - 1);

		barcodeValue = barcodeValue.substring(sliceFrom, sliceTo);
		barcodeValue = "]XE" + barcodeValue;
		return barcodeValue;
	}

	/**
	 * Converts an AIM EAN barcode (prefix ]E00) holding a UPC-A number to an UPC-A barcode prefixed with "]XA".
	 *
	 * @param barcodeValue: The AIM barcode, 16 characters starting with ]E00.
	 * @return The UPC-A barcode prefixed with "]XA".
	 * @throws MDCBarcodeException If the barcode is not a valid AIM EAN barcode.
	 */
	public static String convertAIMUPCABarcodeToMDCUPCA(@NonNull String barcodeValue) throws MDCBarcodeException {
		validateEanAimBarcode(barcodeValue);

		// Discard the AIM symbology identifier
		barcodeValue = barcodeValue.substring(3);
		barcodeValue = convertEAN13toUPCA(barcodeValue);

		return "]XA" + barcodeValue;
	}

	/**
	 * Validates that the input is an EAN-13 barcode in AIM form, or throws an error.
	 *
	 * @param barcodeValue: the AIM identifier ]E0 followed by a 13-digit EAN barcode.
	 * @throws MDCBarcodeException describing the issue.
	 */
	private static void validateEanAimBarcode(String barcodeValue) throws MDCBarcodeException {
		validateAimBarcode(barcodeValue);
		// This runs after validateAimBarcode, so a value of four characters or fewer fails with
		// the generic AIM length error first.
		if (barcodeValue.length() != 16) {
			throw new MDCBarcodeException("Invalid barcode length. Got " + barcodeValue.length() + ", must be 16!", MDCBarcodeException.MDCBarcodeError.INVALID_LENGTH);
		}
		if (!barcodeValue.startsWith("]E00")) {
			throw new MDCBarcodeException("Invalid EAN AIM barcode. The Aim barcode must start with ']E00'!", MDCBarcodeException.MDCBarcodeError.INVALID_PREFIX);
		}
	}

	/**
	 * Validates that the input is a AIM barcode, or throws an error.
	 *
	 * @param barcodeValue: a barcode starting with an AIM symbology identifier.
	 * @throws MDCBarcodeException describing the issue.
	 */
	private static void validateAimBarcode(String barcodeValue) throws MDCBarcodeException {
		// Accepts only values of five or more characters: the three-character identifier plus at
		// least two more.
		if (barcodeValue.length() <= 4) {
			throw new MDCBarcodeException("Invalid AIM barcode length. Got " + barcodeValue.length() + " must be at least 4 digits long!", MDCBarcodeException.MDCBarcodeError.INVALID_LENGTH);
		}
		// Strict detection
		if (!barcodeValue.startsWith("]")) {
			throw new MDCBarcodeException("Invalid AIM barcode. Barcode must start with ']'!", MDCBarcodeException.MDCBarcodeError.INVALID_PREFIX);
		}
		String symbolID = barcodeValue.substring(1, 2);
		// The range F-I admits F, G, H and I, and matches() must cover the whole one-character
		// string.
		if (!symbolID.matches("[ACdEeF-ILMQSUzX]")) {
			throw new MDCBarcodeException("Invalid AIM barcode. Second character must match the following regex: [ACdEeF-ILMQSUzX]!", MDCBarcodeException.MDCBarcodeError.AIM_INVALID_SECOND_CHAR);
		}
		String codeModifier = barcodeValue.substring(2, 3);
		if (!codeModifier.matches("[0-9A-F]")) {
			throw new MDCBarcodeException("Invalid AIM barcode. Third character must match the following regex: [0-9A-F]!", MDCBarcodeException.MDCBarcodeError.AIM_INVALID_THIRD_CHAR);
		}
	}


}
