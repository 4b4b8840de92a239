/*
 * Parses one comma-separated field definition of a barcode format and keeps the result for
 * matching. A definition is read left to right in a fixed order: identifier letter, optional name,
 * optional "[n]" decimal count, then optional "=" validation. Each read step uses one shared
 * CharReader and consumes only when its leading character matches, leaving the rest for the next
 * step. The constructor checks the identifier against the format's mask, takes a fixed value from
 * an exact integer validation and rejects any unread characters. BarcodeFormat then uses matches,
 * the getters and parseDouble while matching a scanned barcode.
 */
package com.sytevel.selfscan.barcodeformatparser;

import android.support.annotation.Nullable;
import android.util.Log;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeformatparser.validation.ExactIntegerValidation;
import com.sytevel.selfscan.barcodeformatparser.validation.ExactStringValidation;
import com.sytevel.selfscan.barcodeformatparser.validation.MaskValidation;
import com.sytevel.selfscan.barcodeformatparser.validation.RangeValidation;
import com.sytevel.selfscan.barcodeformatparser.validation.Validation;
import com.sytevel.selfscan.util.CharReader;

@PublicApi
public final class BarcodeField
{
	/**
	 * Marks a field that has no single-letter identifier and is known only by its name.
	 */
	public static final char NULL_IDENTIFIER = '\0';

	/**
	 * True only when the validation is exactly an ExactIntegerValidation, whose number is then
	 * kept in rawFixedValue.
	 */
	private final boolean fixedValuePresent;

	private final long rawFixedValue;
	private final char identifier;
	private final String name;
	private final Validation validation;

	/**
	 * Count of implied decimal places; 0 means the matched value stays a string.
	 */
	private final int decimalPoints;

	/**
	 * How many times the identifier letter appears in the mask; 0 for a name-only field.
	 */
	private final int identifierOccurrences;

	public BarcodeField(String source, String barcodeMask) throws BarcodeFormat.InvalidBarcodeFormat
	{
		CharReader reader = new CharReader(source);

		if (reader.length() < 0)
		{
			throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description: length == 0!");
		}

		// readIdentifier consumes nothing when the definition starts with two letters, so readName
		// then sees the whole name.
		identifier = readIdentifier(reader);

		name = reader.hasNext() ? readName(reader) : null;

		if (name == null && identifier == NULL_IDENTIFIER)
		{
			throw new BarcodeFormat.InvalidBarcodeFormat("Invalid barcode field: '" + source + "', expected identifier or name non found!");
		}

		// A name-only field keeps 0 here, which later drops any validation that gives no fixed
		// value.
		identifierOccurrences = identifier != NULL_IDENTIFIER ? countIdentifierOccurrences(identifier, barcodeMask) : 0;

		int decimalPoints = 0;

		if (reader.hasNext())
		{
			// readDecimalPoints returns -1 when the next character is not '[', so the default of 0
			// stays.
			int read = readDecimalPoints(reader);

			if (read != -1)
				decimalPoints = read;
		}

		this.decimalPoints = decimalPoints;

		Validation validation = null;

		if (reader.hasNext())
		{
			validation = readValidation(reader);
		}

		// An identifier missing from the mask is allowed together with a validation only if that
		// validation offers a fixed value and the field has a name. That way its value can come
		// from the definition instead of the barcode. With no validation it falls through to the
		// warning below.
		if (identifier != NULL_IDENTIFIER && identifierOccurrences == 0 && validation != null && (!validation.offersFixedValue() || name == null))
		{
			throw new BarcodeFormat.InvalidBarcodeFormat("Invalid barcode field: '" + source + "', expected identifier '" + identifier + "' to occur at least once in the barcode mask!");
		}

		boolean fixedValuePresent = false;
		long rawFixedValue = 0L;

		// The class is compared exactly, so subclasses of ExactIntegerValidation give no fixed
		// value.
		if (validation != null && validation.getClass() == ExactIntegerValidation.class)
		{
			fixedValuePresent = true;
			rawFixedValue = ((ExactIntegerValidation) validation).getFixedValue();
		}

		// With neither a fixed value nor a mask position the field can never receive a value, so
		// its validation is dropped and matches accepts anything.
		if (!fixedValuePresent && identifierOccurrences == 0)
		{
			Log.w("BarcodeField", "Useless field '" + source + "', this field does not have any purpose, no fixed value or identifier which occurs in the mask!");

			validation = null;
		}

		this.fixedValuePresent = fixedValuePresent;
		this.rawFixedValue = rawFixedValue;
		this.validation = validation;

		// Each step above consumes only its own syntax, so leftover characters mean an unknown
		// part. For example, in "a[2]x" the 'x' is left over.
		if (reader.hasNext())
		{
			throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + source + "': found additional characters after: " + reader.position());
		}
	}

	private static char readIdentifier(CharReader reader) throws BarcodeFormat.InvalidBarcodeFormat
	{
		if (!reader.hasNext()) // should never happen
		{
			throw new RuntimeException("No more characters are available in this reader.");
		}

		// Two leading letters mean a bare name with no identifier: "price" gives NULL_IDENTIFIER
		// and consumes nothing, while "p:price" or "p(price)" keep 'p' as the identifier.
		if (reader.available() >= 2) // allow reading multiple letters as name
		{
			if (Character.isLetter(reader.get(0)) && Character.isLetter(reader.get(1)))
				return NULL_IDENTIFIER;
		}

		char read = reader.next();

		if (!Character.isLetter(read))
		{
			throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': identifier '" + read + "' is not a letter!");
		}

		return read;
	}

	/**
	 * Returns null without consuming when the next character is not '='. After '=', the rest of
	 * the definition becomes the validation text. Quoted text gives an exact string match. Text
	 * without a dash is parsed as a long for an exact integer, or used as a mask if that fails.
	 * "start-end" gives a range whose start must be below its end, e.g. "100-200".
	 */
	private static Validation readValidation(CharReader reader) throws BarcodeFormat.InvalidBarcodeFormat
	{
		if (!reader.hasNext()) // should never happen
		{
			throw new RuntimeException("No more characters are available in this reader.");
		}

		if (reader.peek() == '=')
		{
			reader.next();

			if (!reader.hasNext())
			{
				throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': expected field validation after '=', at position: " + reader.position());
			}

			int start = reader.position();

			String source = reader.subString(reader.position() + 1);

			// Moving to the last index marks the rest of the definition as consumed, so the
			// constructor's final hasNext check passes.
			reader.setPosition(reader.length() - 1);

			if (source.charAt(0) == '"') // exact string to be matched
			{
				// Needs both quotes plus at least one character between them.
				if (source.length() < 3)
				{
					throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': expected non-empty mask after '=' at position " + start);
				}

				if (source.charAt(source.length() - 1) != '"')
				{
					throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': expected closing '\"' (exact match) at position " + start + source.length());
				}

				return new ExactStringValidation(source.substring(1, source.length() - 1));
			}
			// A leading minus counts as a dash, so "-5" is read as a range; its empty start fails
			// Long.parseLong and raises InvalidBarcodeFormat.
			int dashIndex = source.indexOf('-');

			if (dashIndex == -1) // exact integer to be matched
			{
				try
				{
					long expectedValue = Long.parseLong(source);

					return new ExactIntegerValidation(expectedValue);
				}
				catch (NumberFormatException e)
				{
					return new MaskValidation(source); // not an integer, treat as mask
				}
			}
			else
			{
				try
				{
					long start2 = Long.parseLong(source.substring(0, dashIndex));
					long end2 = Long.parseLong(source.substring(dashIndex + 1/* offset for dash */, source.length()));

					if (start2 >= end2)
					{
						throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': field validation range is invalid: '" + source + "', start should be lower than end!");
					}

					return new RangeValidation(start2, end2);
				}
				catch (NumberFormatException e)
				{
					throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': field validation range is invalid: '" + source + "'");
				}
			}
		}

		return null;
	}

	/**
	 * Reads "[n]", returns n and leaves the reader on ']'. Returns -1 without consuming when the
	 * next character is not '['. Empty brackets or a non-integer inside raise
	 * InvalidBarcodeFormat.
	 */
	private static int readDecimalPoints(CharReader reader) throws BarcodeFormat.InvalidBarcodeFormat
	{
		if (!reader.hasNext()) // should never happen
		{
			throw new RuntimeException("No more characters are available in this reader.");
		}

		if (reader.peek() == '[')
		{
			reader.next();

			int indexOf = reader.indexOf(']', reader.position() + 1);

			if (indexOf == -1 || indexOf == reader.position() + 1)
			{
				throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': expected decimal closing bracket ']' after position: " + reader.position() + "1!");
			}

			String string = reader.subString(reader.position() + 1, indexOf);

			try
			{
				int decimals = Integer.parseInt(string);
				reader.setPosition(indexOf);

				return decimals;
			}
			catch (NumberFormatException e)
			{
				throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': invalid decimal expectedValue: '" + string + "'!");
			}
		}

		return -1;
	}

	/**
	 * Accepts three forms. ":name" runs up to the next '=' or '[' and must hold letters only.
	 * "(name)" may hold any characters except ')'. A bare run of letters must be followed by '=',
	 * '[' or the end. Any other leading character returns null without consuming, e.g. the '[' in
	 * "a[2]".
	 */
	private static String readName(CharReader reader) throws BarcodeFormat.InvalidBarcodeFormat
	{
		if (!reader.hasNext()) // should never happen
		{
			throw new RuntimeException("No more characters are available in this reader.");
		}

		if (reader.peek() == ':')
		{
			reader.next();

			int indexOf = reader.indexOf(new char[] { '=', '[' }, reader.position() + 1);

			String name;

			if (indexOf == -1)
			{
				name = reader.subString(reader.position() + 1, reader.length());
			}
			else
			{
				name = reader.subString(reader.position() + 1, indexOf);
			}

			// Moves the reader onto the name's last character, so the following '=' or '[' is read
			// next.
			reader.setPosition(reader.position() + name.length());

			for (char c : name.toCharArray())
			{
				if (!Character.isLetter(c))
				{
					throw new BarcodeFormat.InvalidBarcodeFormat("Invalid barcode format field, name '" + name + "' contains illegal characters only letters are allowed.");
				}
			}

			return name;
		}
		else if (reader.peek() == '(')
		{
			reader.next();

			int indexOf = reader.indexOf(')', reader.position() + 1);

			if (indexOf == -1 || indexOf == reader.position() + 1)
			{
				throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': expected name closing bracket ')' after position: " + reader.position() + "1!");
			}

			String name = reader.subString(reader.position() + 1, indexOf);

			reader.setPosition(indexOf);

			return name;
		}
		else if (Character.isLetter(reader.peek()))
		{
			StringBuilder legacyNameBuilder = new StringBuilder();

			while (reader.hasNext())
			{
				char next = reader.next();

				if (!Character.isLetter(next))
				{
					// Steps back so the non-letter that ended the run is read again by the
					// following step.
					reader.setPosition(reader.position() - 1); // undo not needed reading...

					break;
				}

				legacyNameBuilder.append(next);
			}

			if (reader.hasNext() && reader.peek() != '=' && reader.peek() != '[')
			{
				throw new BarcodeFormat.InvalidBarcodeFormat("Invalid definition description '" + reader + "': expected '[' or '=' after position: " + reader.position() + "!");
			}

			return legacyNameBuilder.toString();
		}

		return null;
	}

	public static BarcodeField create(String definition, String mask) throws BarcodeFormat.InvalidBarcodeFormat
	{
		return new BarcodeField(definition, mask);
	}

	private static int countIdentifierOccurrences(char identifier, String barcodeMask)
	{
		int occurrences = 0;

		for (char testIdentifier : barcodeMask.toCharArray())
		{
			if (testIdentifier == identifier)
			{
				occurrences++;
			}
		}

		return occurrences;
	}

	/**
	 * Reads the digits as a number scaled down by 10^decimals, e.g. "1999" with 2 gives 19.99.
	 * Non-numeric text throws NumberFormatException, which match turns into a failed match.
	 */
	public static double parseDouble(String string, int decimals)
	{
		return Double.parseDouble(string) / Math.pow(10, decimals);
	}

	public int getIdentifierOccurrences()
	{
		return identifierOccurrences;
	}

	public @Nullable Validation getValidation()
	{
		return validation;
	}

	public char getIdentifier()
	{
		return identifier;
	}

	public @Nullable String getName()
	{
		return name;
	}

	public int getDecimalPoints()
	{
		return decimalPoints;
	}

	/**
	 * A field without a validation accepts any value.
	 */
	public boolean matches(String value)
	{
		return validation == null || validation.matches(value);
	}

	/**
	 * Scales the raw value by the decimal count, e.g. raw 1250 with [2] gives 12.5.
	 */
	public Double getFixedValue()
	{
		if (!fixedValuePresent)
		{
			return null;
		}

		return parseDouble("" + rawFixedValue, decimalPoints);
	}

	public boolean hasFixedValue()
	{
		return fixedValuePresent;
	}

	public long getRawFixedValue()
	{
		return rawFixedValue;
	}

	/**
	 * Rebuilds the definition in a canonical form: an identifier plus name is written "p:name",
	 * decimals are written only when nonzero, then "=" and the validation's compiled text.
	 */
	public String getCompiledPattern()
	{
		StringBuilder builder = new StringBuilder();

		if (identifier != NULL_IDENTIFIER)
			builder.append(identifier);

		if (name != null)
		{
			if (identifier != NULL_IDENTIFIER)
				builder.append(":");

			builder.append(name);
		}

		if (decimalPoints != 0)
		{
			builder.append('[');
			builder.append(decimalPoints);
			builder.append(']');
		}

		if (validation == null)
		{
			return builder.toString();
		}

		return builder.append('=').append(validation.getCompiled()).toString();
	}
}
