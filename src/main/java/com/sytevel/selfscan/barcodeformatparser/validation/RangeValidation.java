package com.sytevel.selfscan.barcodeformatparser.validation;

import android.support.annotation.NonNull;

import com.sytevel.selfscan.PublicApi;

/**
 * Validates that a field has a value that is within a specific range.
 * Can only be used with fields that are parsed as {@link Long} values.
 *
 * Implements the minus operator (used in range definition) of barcode format syntax.
 */
@PublicApi
public final class RangeValidation extends Validation {
	public final long start;
	public final long end;

	public RangeValidation(long start, long end) {
		super();
		this.start = start;
		this.end = end;
	}

	/**
	 * Checks if the supplied String can be interpreted as an integer {@link Long} and if it is within the expected
	 * bounds defined in the range instructions.
	 * <p>
	 * If the String cannot be interpreted as {@code long} false will be returned and no {@link Exception} thrown.
	 *
	 * @param value The String to check.
	 * @return true if the value is within the range, false if not.
	 */
	@Override
	public boolean matches(@NonNull String value) {
		int index = 0;

		// Stops one short of the end, so an all-zero value like "000" keeps a single "0" and
		// parses to 0. An empty value skips the loop and then fails parsing.
		while(index < value.length() - 1 && value.charAt(index) == '0') {
			index++;
		}

		try {
			long valueAsLong = Long.parseLong(value.substring(index));
			// Both bounds are inclusive, so the range 10-20 accepts 10 and 20. If start is greater
			// than end, nothing matches.
			return valueAsLong >= start && valueAsLong <= end;
		} catch (NumberFormatException e) {
			// Non-numeric text and values outside the long range are a mismatch, not an error.
			return false;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RangeValidation that = (RangeValidation) o;

		return start == that.start && end == that.end;

	}

	/**
	 * Gets the range definitions as string where start and end are separated by minus (-) charackter.
	 *
	 * @return A string representing the min and max value of the range
	 */
	@Override
	public String getCompiled() {
		return start + "-" + end;
	}

	@Override
	public String toString() {
		return "RangeValidation(" + start + "-" + end + ")";
	}
}
