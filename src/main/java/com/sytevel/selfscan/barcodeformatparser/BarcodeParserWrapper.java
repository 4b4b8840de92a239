/*
 * Static facade that routes barcode format registration, parsing and format queries to one of two
 * parser singletons: the MDCBarcodeParser when the shared static flag is set, otherwise
 * BarcodeParser. Each call reads the flag when it runs, so the flag should be set before formats
 * are added, because addFormat, hasFormats and removeFormats all go to whichever parser is
 * selected at that moment. compileAndAddFormat registers a pattern and returns a multi-line,
 * human-readable summary of the compiled fields, built by the describe method that matches the
 * parser's format type. parse first strips any AIM symbology prefix, then delegates to the
 * selected parser.
 */
package com.sytevel.selfscan.barcodeformatparser;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeformatparser.validation.ExactIntegerValidation;
import com.sytevel.selfscan.barcodeformatparser.validation.ExactStringValidation;
import com.sytevel.selfscan.barcodeformatparser.validation.MaskValidation;
import com.sytevel.selfscan.barcodeformatparser.validation.RangeValidation;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.barcodeparser.MDCBarcodeField;
import com.sytevel.selfscan.barcodeparser.MDCBarcodeFormat;
import com.sytevel.selfscan.barcodeparser.MDCBarcodeParser;
import com.sytevel.selfscan.helpers.error.MDCBarcodeException;

import java.util.ArrayList;

@PublicApi
public final class BarcodeParserWrapper {

	// When set, the legacy MDCBarcodeParser is used instead of BarcodeParser
	private static boolean useLegacyBarcodeParser = false;

	public static void setUseLegacyBarcodeParser(boolean bool) {
		useLegacyBarcodeParser = bool;
	}

	@SuppressWarnings({"unused", "WeakerAccess"})
	public static boolean isUsingLegacyBarcodeParser() {
		return useLegacyBarcodeParser;
	}

	/**
	 * Returns a description string or an error text rather than throwing. Compile failures from
	 * BarcodeParser come back as "Compile error: " plus the exception message.
	 */
	public static String compileAndAddFormat(Class<? extends MDCBarcode> barcodeClass, String pattern) {
		if(useLegacyBarcodeParser) {
			// On this path the result is an MDCBarcodeFormat, so describeFormat is the matching
			// formatter.
			MDCBarcodeFormat compiledFormat = MDCBarcodeParser.sharedInstance().addFormat(barcodeClass, pattern);
			if(compiledFormat != null) {
				return describeFormat(barcodeClass, compiledFormat);
			} else {
				return "Compile error: unknown reason";
			}
		} else {

			try {
				BarcodeFormat compiledFormat = BarcodeParser.getInstance().addFormat(barcodeClass, pattern);
				if (compiledFormat != null) {
					return describeLegacyFormat(barcodeClass, compiledFormat);
				} else {
					// A null BarcodeFormat yields an empty string here, whereas the
					// MDCBarcodeParser path returns an error text for null.
					return "";
				}
			} catch (BarcodeFormat.InvalidBarcodeFormat e) {
				e.printStackTrace();
				return "Compile error: " + e.getMessage();
			}
		}
	}


	public static MDCBarcode parse(String barcodeString) {

		// If AIM stripping throws, the exception is only printed and barcodeString keeps its
		// unstripped value, so the parser still receives the original input.
		try {
			barcodeString = BarcodeUtilities.stripAIMSymbology(barcodeString);
		} catch (MDCBarcodeException e) {
			e.printStackTrace();
		}

		if (useLegacyBarcodeParser) {
			return MDCBarcodeParser.sharedInstance().parse(barcodeString);
		} else {
			return BarcodeParser.getInstance().parse(barcodeString);
		}
	}

	public static boolean hasBarcodeFormats() {
		if(useLegacyBarcodeParser) {
			return MDCBarcodeParser.sharedInstance().hasBarcodeFormats();
		} else {
			return BarcodeParser.getInstance().hasBarcodeFormats();
		}
	}

	public static boolean hasFormats(Class<? extends MDCBarcode> barcodeClass) {
		if(useLegacyBarcodeParser) {
			return !MDCBarcodeParser.sharedInstance().getFormats(barcodeClass).isEmpty();
		} else {
			return !BarcodeParser.getInstance().getFormats(barcodeClass).isEmpty();
		}
	}

	public static void removeFormats() {
		if (useLegacyBarcodeParser) {
			MDCBarcodeParser.sharedInstance().removeFormats();
		} else {
			BarcodeParser.getInstance().removeFormats();
		}
	}

	/**
	 * Describes a BarcodeFormat field by field, in the order of getFields(), with each field
	 * numbered from 0.
	 */
	private static String describeLegacyFormat(Class<?> barcodeClass, BarcodeFormat compiledFormat) {

		if (compiledFormat == null) {
			return "Type: " + barcodeClass.getSimpleName() + "\nCompiled: Failed to compile, unknown reason";
		}

		ArrayList<BarcodeField> list = compiledFormat.getFields();

		StringBuilder info = new StringBuilder();
		info.append("Type: ").append(barcodeClass.getSimpleName());
		info.append("\nCompiled: ").append(compiledFormat.getCompiledPattern());
		info.append("\nFields: ").append(compiledFormat.getFields().size()).append("\n");

		for (int i = 0; i < list.size(); i++) {

			BarcodeField barcodeField = list.get(i);


			info.append("\nField ").append(i);

			// A '\0' identifier means the field has none, so the identifier line is omitted.
			if(barcodeField.getIdentifier() != '\0') {
				info.append(":\nIdentifier: ").append(barcodeField.getIdentifier()).append(" occurrences: ").append(barcodeField.getIdentifierOccurrences());
			}


			if(barcodeField.getName() != null) {
				info.append("\nName: ").append(barcodeField.getName());
			}

			info.append("\nDecimal points: ").append(barcodeField.getDecimalPoints());

			info.append("\nFixed value: ");

			// A fixed value is reported only for a named field whose validation offers one.
			// Integer validations print the compiled value when there are no decimals, and the
			// field's fixed value otherwise; every other validation type prints as a string.
			if (barcodeField.getName() == null || barcodeField.getValidation() == null || !barcodeField.getValidation().offersFixedValue()) {
				info.append("false");
			} else {
				if (barcodeField.getValidation() instanceof ExactIntegerValidation) {
					if (barcodeField.getDecimalPoints() == 0) {
						info.append("integer(").append(barcodeField.getValidation().getCompiled()).append(')');
					} else {
						info.append("floating(").append(barcodeField.getFixedValue()).append(')');
					}
				} else {
					info.append("string(").append(barcodeField.getValidation().getCompiled()).append(')');
				}
			}

			info.append("\nValidation: ");

			// Both warnings are written after the "Validation: " label and before the verdict. For
			// example, identifier 'A' with 0 occurrences and a range validation produces both
			// warnings followed by "true range-match(...)".
			if (barcodeField.getIdentifier() != '\0' && barcodeField.getIdentifierOccurrences() == 0) {
				info.append("\nWarning: field has an identifier but it does not occur in the mask, this is illegal and will not be supported in the feature!");
			}

			if (barcodeField.getIdentifier() != '\0' && barcodeField.getIdentifierOccurrences() == 0 && barcodeField.getValidation() != null) {
				info.append("\nWarning: field has an identifier with validation but it does not occur in the mask, the validation will always fail! This is illegal and will not be supported in the feature!");
			}

			// The instanceof checks pick the label shown for the validation's compiled form; any
			// other validation type falls through to "unknown-match".
			if (barcodeField.getValidation() == null) {
				info.append("false");
			} else if (barcodeField.getValidation() instanceof ExactIntegerValidation) {
				info.append("true value-match(").append(barcodeField.getValidation().getCompiled()).append(")");
			} else if (barcodeField.getValidation() instanceof ExactStringValidation) {
				info.append("true string-match(").append(barcodeField.getValidation().getCompiled()).append(")");
			} else if (barcodeField.getValidation() instanceof RangeValidation) {
				info.append("true range-match(").append(barcodeField.getValidation().getCompiled()).append(")");
			} else if (barcodeField.getValidation() instanceof MaskValidation) {
				info.append("true mask-match(").append(barcodeField.getValidation().getCompiled()).append(")");
			} else {
				info.append("true unknown-match(").append(barcodeField.getValidation().getCompiled()).append(")");
			}

		}

		return info.toString();
	}

	/**
	 * Describes an MDCBarcodeFormat with the same layout as describeLegacyFormat, using indicator
	 * and positions in place of identifier and occurrences.
	 */
	private static String describeFormat(Class<?> barcodeClass, MDCBarcodeFormat compiledFormat) {

		if (compiledFormat == null) {
			return "Type: " + barcodeClass.getSimpleName() + "\nCompiled: Failed to compile, unknown reason";
		}

		ArrayList<MDCBarcodeField> list = compiledFormat.getFields();

		StringBuilder info = new StringBuilder();
		info.append("Type: ").append(barcodeClass.getSimpleName());
		info.append("\nCompiled: ").append(compiledFormat.getCompiledPattern());
		info.append("\nFields: ").append(compiledFormat.getFields().size()).append("\n");

		for (int i = 0; i < list.size(); i++) {

			MDCBarcodeField barcodeField = list.get(i);


			info.append("\nField ").append(i);

			if (barcodeField.getIndicator() != null) {
				info.append(":\nIdentifier: ").append(barcodeField.getIndicator()).append(" occurrences: ").append(barcodeField.getPositions());
			}


			if(barcodeField.getName() != null) {
				info.append("\nName: ").append(barcodeField.getName());
			}

			info.append("\nDecimal points: ").append(barcodeField.getDecimals());

			info.append("\nFixed value: ");

			// With zero decimals the fixed value is printed through intValue(), which drops any
			// fraction; otherwise the number is printed as it is.
			if (barcodeField.getName() == null || barcodeField.getFixedValue() == null) {
				info.append("false");
			} else {
				if (barcodeField.getDecimals() == 0) {
					info.append("integer(").append(barcodeField.getFixedValue().intValue()).append(')');
				} else {
					info.append("floating(").append(barcodeField.getFixedValue()).append(')');
				}
			}

			info.append("\nValidation: ");

			// Precedence is fixed value, then mask, then range. A fixed value is always shown as
			// its intValue(). A range with a missing bound prints "null" for it, e.g. min 5 and no
			// max gives "range-match(5-null)".
			if (barcodeField.getFixedValue() != null) {
				info.append("true value-match(").append(barcodeField.getFixedValue().intValue()).append(")");
			} else if (barcodeField.getMask() != null) {
				info.append("true mask-match(").append(barcodeField.getMask()).append(")");
			} else if (barcodeField.getMaxValue() != null || barcodeField.getMinValue() != null) {
				info.append("true range-match(").append(barcodeField.getMinValue()).append("-").append(barcodeField.getMaxValue()).append(")");
			} else {
				info.append("false");
			}
		}

		return info.toString();
	}
}
