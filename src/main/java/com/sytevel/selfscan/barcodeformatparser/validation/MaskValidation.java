package com.sytevel.selfscan.barcodeformatparser.validation;

import android.support.annotation.NonNull;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeformatparser.BarcodeFormat;

import java.util.regex.Pattern;

/**
 * Validates a value against a mask of digits, asterisks (*) and question marks (?).
 *
 * Implements the <code>=</code> operator in barcode format syntax for non number values
 */
@PublicApi
public final class MaskValidation extends Validation {
	private final Pattern regex;
	private final String originalPattern;

	public MaskValidation(@NonNull String originalPattern) throws BarcodeFormat.InvalidBarcodeFormat {
		super();

		char[] chars = originalPattern.toCharArray();
		this.originalPattern = originalPattern;

		// Every other character is rejected up front, so the mask can be copied into the regex
		// without escaping. Only the two wildcards become regex constructs.
		for (char c : chars) {
			if (c != '?' && c != '*' && (c < '0' || c > '9')) {
				throw new BarcodeFormat.InvalidBarcodeFormat("Invalid field validation mask: '" + originalPattern + "', " +
						"masks may only contain digits (0-9), asterisks (*) and question marks (?)!");
			}
		}

		StringBuilder regexPatternBuilder = new StringBuilder();
		regexPatternBuilder.append("^");
		for (char c : chars) {
			// '?' stands for exactly one digit and '*' for any run of digits, including none. For
			// example, the mask "12*" yields the prefix "^12[0-9]*".
			if (c == '?') {
				regexPatternBuilder.append("[0-9]");
			} else if (c == '*') {
				regexPatternBuilder.append("[0-9]*");
			} else {
				regexPatternBuilder.append(c);
			}
		}
		regexPatternBuilder.append("$");
		regex = Pattern.compile(regexPatternBuilder.toString());
	}

	/**
	 * Checks if the supplied String matches the expected instructions as defined in the barcode format mask.
	 *
	 * @param value The String to check.
	 * @return true if its an exact match, false if not.
	 */
	@Override
	public boolean matches(@NonNull String value) {
		// Matcher.matches needs the whole value to fit the pattern, not just a prefix.
		return regex.matcher(value).matches();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MaskValidation that = (MaskValidation) o;

		// Compares the generated regex, while getCompiled still returns the mask as written.
		return regex.pattern().equals(that.regex.pattern());

	}

	/**
	 * Gets the original barcode format pattern.
	 *
	 * @return A string containing the original barcode format pattern
	 */
	@Override
	public String getCompiled() {
		return originalPattern;
	}

	@Override
	public String toString() {
		return "MaskValidation(originalPattern:" + originalPattern + ", usedRegex:" + regex.pattern() + ")";
	}
}
