package com.sytevel.selfscan.barcodeformatparser.validation;

import android.support.annotation.NonNull;

import com.sytevel.selfscan.PublicApi;

/**
 * Validates that a field has a specific String value.
 *
 * Offers this value through {@link Validation#getFixedValue()}.
 *
 * Implements the <code>=</code> operator in barcode format syntax.
 */
@PublicApi
public final class ExactStringValidation extends Validation<String> {
	/**
	 * Never null, because matches and equals call methods on it directly.
	 */
	@NonNull
	private final String expectedValue;

	public ExactStringValidation(@NonNull String expectedValue) {
		super();
		this.expectedValue = expectedValue;
	}

	/**
	 * Checks if the supplied String is the exact match of the value to check for.
	 *
	 * @param value The String to check.
	 * @return true if its an exact match, false if not.
	 */
	@Override
	public boolean matches(@NonNull String value) {
		// Case-sensitive, with no trimming or zero stripping, so "042" does not match "42".
		return expectedValue.equals(value);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ExactStringValidation that = (ExactStringValidation) o;

		return expectedValue.equals(that.expectedValue);

	}

	/**
	 * Gets the value to match surrounded by double quotes (") so its not confused with a special operator in barcode
	 * syntax.
	 *
	 * @return A string in quotes containing the value to match as String.
	 */
	@Override
	public String getCompiled() {
		// The value is wrapped in quotes as it is. Characters inside it are not escaped.
		return "\"" + expectedValue + "\"";
	}

	@Override
	public String toString() {
		return "ExactStringValidation(" + expectedValue + ")";
	}

	/**
	 * Gets the value that has been checked for.
	 *
	 * @return A string containing the exact value to test against
	 */
	@Override
	public String getFixedValue() {
		return expectedValue;
	}

	@Override
	public boolean offersFixedValue() {
		return true;
	}
}
