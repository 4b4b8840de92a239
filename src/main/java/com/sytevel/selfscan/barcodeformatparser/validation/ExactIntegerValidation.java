package com.sytevel.selfscan.barcodeformatparser.validation;

import android.support.annotation.NonNull;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeformatparser.BarcodeUtilities;

/**
 * Validates that a field has a specific integer value.
 *
 * Offers this value through {@link Validation#getFixedValue()}.
 */
@PublicApi
public final class ExactIntegerValidation extends Validation<Long> {
	private final long expectedValue;

	public ExactIntegerValidation(long expectedValue) {
		super();
		this.expectedValue = expectedValue;
	}

	/**
	 * Checks if the supplied String can be interpreted as an integer {@link Long} and if it has an exact match with
	 * the value to check for.
	 *
	 * If the String cannot be interpreted as {@code long} false will be returned and no {@link Exception} thrown.
	 *
	 * @param value The String to check.
	 * @return true if its an exact match, false if not.
	 */
	@Override
	public boolean matches(@NonNull String value) {
		// Long.parseLong accepts zero padding anyway, so "0042" matches 42. Negative values keep
		// their sign.
		value = BarcodeUtilities.removeLeadingZeroes(value);
		try {
			long parsedValue = Long.parseLong(value);
			return parsedValue == expectedValue;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ExactIntegerValidation that = (ExactIntegerValidation) o;

		return expectedValue == that.expectedValue;
	}

	/**
	 * Gets the string representation of the value to match.
	 *
	 * @return A string containing the value to match.
	 */
	@Override
	public String getCompiled() {
		// Plain digits without quotes, unlike the quoted form used by ExactStringValidation.
		return "" + expectedValue;
	}

	/**
	 * Gets the value that has been checked for.
	 *
	 * @return A long containing the exact integer value to test against
	 */
	@Override
	public Long getFixedValue() {
		return expectedValue;
	}

	@Override
	public String toString() {
		return "ExactIntegerValidation(" + expectedValue + ")";
	}

	@Override
	public boolean offersFixedValue() {
		return true;
	}
}
