/*
 * Compiles a format string of up to three '|'-separated parts (barcode mask, comma-separated field
 * definitions and referrer mask) and matches scanned barcodes against it. In the mask, digits are
 * constants that must match, 'c' is an EAN checksum position, and any other character is an
 * identifier whose barcode characters are collected in order. match extracts these raw values,
 * checks and converts them through the BarcodeFields, and fills an instance of the configured
 * barcode type. It also builds a referrer by writing the merged values into the referrer mask from
 * right to left. BarcodeParser groups compiled formats by the priority read from the mask suffix.
 */
package com.sytevel.selfscan.barcodeformatparser;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.helpers.error.MDCBarcodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@PublicApi
public final class BarcodeFormat
{
	/**
	 * Priorities are bytes so they can key BarcodeParser's per-priority lists.
	 */
	public static final byte PRIORITY_HIGH = Byte.MAX_VALUE;
	public static final byte PRIORITY_NORMAL = 0;
	public static final byte PRIORITY_LOW = Byte.MIN_VALUE;

	private final String barcodeMask;
	private final String referrerMask;
	private final Boolean trimReferrer;
	private final Class<?> barcodeType;
	private final byte priority;
	private final boolean shouldIgnoreTrailingCharacters;
	private final ArrayList<BarcodeField> fields;

	/**
	 * Whitespace is removed everywhere in the source first. The priority sign is stripped before
	 * '*', so it must come last: "21aaaa*+" is a high-priority mask "21aaaa" that ignores trailing
	 * characters.
	 */
	public BarcodeFormat(String source, Class<?> barcodeType) throws InvalidBarcodeFormat
	{
		this.barcodeType = barcodeType;

		source = stripWhitespace(source);

		ArrayList<BarcodeField> fields = new ArrayList<>();

		String barcodeMask;
		String originalReferrerMask;
		Boolean trimReferrer = false;

		// String.split drops trailing empty parts, so "mask||" yields one part and "|" yields
		// none.
		String[] parts = source.split("\\|");

		if (parts.length > 3)
		{
			throw new InvalidBarcodeFormat("The barcode format has more than 3 definition parts (parts are separated by the pipe '|' character)!");
		}

		if (parts.length < 1)
		{
			throw new InvalidBarcodeFormat("The barcode format does not consists of at least 1 parts (parts are separated by the pipe '|' character)!");
		}

		barcodeMask = parts[0];

		if (barcodeMask.length() == 0)
		{
			throw new InvalidBarcodeFormat("The barcode format has an empty barcode mask, a barcode mask of at least one character is required!");
		}

		if (barcodeMask.endsWith("+"))
		{
			priority = PRIORITY_HIGH;
			barcodeMask = barcodeMask.substring(0, barcodeMask.length() - 1);
		}
		else if (barcodeMask.endsWith("-"))
		{
			priority = PRIORITY_LOW;
			barcodeMask = barcodeMask.substring(0, barcodeMask.length() - 1);
		}
		else
		{
			priority = PRIORITY_NORMAL;
		}

		if (barcodeMask.endsWith("*"))
		{
			barcodeMask = barcodeMask.substring(0, barcodeMask.length() - 1); // strip asterisk

			shouldIgnoreTrailingCharacters = true;
		}
		else
		{
			shouldIgnoreTrailingCharacters = false;
		}

		if (parts.length > 1 && parts[1].length() > 0)
		{
			String[] fieldDefinitions = parts[1].split(","); // split fields
			
			for (String fieldDefinition : fieldDefinitions)
			{
				// Fields are checked against the mask after its suffixes are stripped.
				fields.add(BarcodeField.create(fieldDefinition, barcodeMask));
			}
		}

		if (parts.length > 2)
		{
			originalReferrerMask = parts[2];

			// "trim(...)" is matched case-insensitively; the wrapper sets trimReferrer, which
			// strips leading zeroes from the built referrer.
			if (originalReferrerMask.toLowerCase().startsWith("trim(") && originalReferrerMask.toLowerCase().endsWith(")"))
			{
				originalReferrerMask = originalReferrerMask.substring(5, originalReferrerMask.length() - 1); // strip trim()

				trimReferrer = true; // signal to trim referrer
			}
		}
		else
		{
			// Without a third part the referrer reuses the barcode mask.
			originalReferrerMask = barcodeMask;
		}
		
		this.barcodeMask = barcodeMask;
		this.referrerMask = originalReferrerMask;
		this.trimReferrer = trimReferrer;

		this.fields = fields;
	}

	private static String stripWhitespace(String source)
	{
		// cannot use trim because it must strip all whitespace, not just whitespace at the begin/end...
		StringBuilder cleanSource = new StringBuilder();

		for (char c : source.toCharArray())
		{
			if (!Character.isWhitespace(c))
				cleanSource.append(c);
		}

		return cleanSource.toString();
	}

	@SuppressLint("DefaultLocale")
	public static BarcodeFormat compile(Class<?> barcodeType, String source) throws InvalidBarcodeFormat
	{
		return new BarcodeFormat(source, barcodeType);
	}

	/**
	 * Returns null unless the barcode fits the mask exactly. For example, mask "21aaaa" with '*'
	 * accepts "21123456" by processing only its first 6 characters, giving a = "1234", while
	 * "2112" fails on length. A match also fails on a value that fails its validation, a decimal
	 * that cannot be parsed, or a referrer that cannot be built. Values are keyed by field name
	 * when present, else by the identifier as a string.
	 */
	public @Nullable MDCBarcode match(String barcode)
	{
		if (barcode == null)
			return null;

		int processLength = barcode.length();

		if (shouldIgnoreTrailingCharacters && barcode.length() > barcodeMask.length())
		{
			processLength = barcodeMask.length();
		}

		if (processLength != barcodeMask.length())
		{
			return null;
		}

		HashMap<Character, String> rawFields = extractIdentifierValues(barcode, 0, processLength);

		if (rawFields == null)
			return null;

		HashMap<String, Object> fields = new HashMap<>();

		for (BarcodeField field : this.fields)
		{
			// A name-only field looks up NULL_IDENTIFIER, which mask positions do not supply, so
			// it normally gets a value only through its fixed value.
			String value = rawFields.get(field.getIdentifier());

			if (value != null)
			{
				if (!field.matches(value)) // test if validation passes
				{
					return null;
				}

				if (field.getDecimalPoints() != 0) // if a decimal points exists, put as double instead of string value...
				{
					try
					{
						fields.put(field.getName() != null ? field.getName() : "" + field.getIdentifier(), BarcodeField.parseDouble(value, field.getDecimalPoints())); // value is raw number, needs dots...
					}
					catch (NumberFormatException e) // abort if could not parse double
					{
						return null;
					}
				}
				else
				{
					fields.put(field.getName() != null ? field.getName() : "" + field.getIdentifier(), value);
				}
			}
			else if (field.hasFixedValue())
			{
				if (field.getDecimalPoints() != 0)
				{
					fields.put(field.getName() != null ? field.getName() : field.getIdentifier() + "", field.getFixedValue()); // gets in double format...
				}
				else
				{
					fields.put(field.getName() != null ? field.getName() : field.getIdentifier() + "", "" + field.getRawFixedValue());
				}
			}
		}

		try
		{
			// barcodeType must be an MDCBarcode with a no-argument constructor, or the cast throws
			// ClassCastException.
			MDCBarcode typedBarcode = (MDCBarcode) barcodeType.newInstance();

			typedBarcode.setValues(fields); // values

			typedBarcode.setRawFields(rawFields);

			typedBarcode.setOriginalBarcode(barcode); // backup

			// Fixed values override barcode values for the same identifier when building the
			// referrer.
			String buildReferrer = buildReferrer(referrerMask, mergeFixedValues(rawFields));

			if (buildReferrer == null)
				return null;

			typedBarcode.setOriginalReferrer(buildReferrer); // referrer using referrerMask

			return typedBarcode;
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();

			return null;
		}
		catch (IllegalAccessException e) // occurs if the barcode type's default constructor is not accessible
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Walks the referrer mask from the right, copying digit constants and taking each identifier's
	 * characters from the end of its value. Once a value runs out, positions are padded with '0'.
	 * A character with no value is copied as is, so an unfilled 'c' stays until the checksum pass.
	 * Example: a = "0123" with mask "aaa" gives "123", and mask "aaaaaa" gives "000123".
	 */
	private String buildReferrer(String referenceMask, HashMap<Character, String> fieldData)
	{
		HashSet<Character> identifierMemory = new HashSet<>();
		HashMap<Character, String> fieldBuffer = new HashMap<>(fieldData);
		char[] referrerBuffer = new char[referenceMask.length()];

		for (int index = referenceMask.length() - 1; index >= 0; index--) // start at last fixed identifier (from mask) and work towards first identifier
		{
			char character = referenceMask.charAt(index);

			if (!Character.isDigit(character))
			{
				char identifier = referenceMask.charAt(index);

				String field = fieldBuffer.get(identifier);

				if (field == null)
				{
					referrerBuffer[index] = character;

					continue;
				}

				identifierMemory.add(identifier);

				if (field.length() == 0)
				{
					referrerBuffer[index] = '0'; // field exhausted, pad with '0'
				}
				else
				{
					referrerBuffer[index] = field.charAt(field.length() - 1);

					field = field.substring(0, field.length() - 1); // discard last character from field

					fieldBuffer.put(identifier, field);
				}
			}
			else // mask consists of digits, insert them in the referrer and continue
			{
				referrerBuffer[index] = referenceMask.charAt(index);
			}
		}

		for (char identifier : identifierMemory)
		{
			String fieldResult = fieldBuffer.get(identifier);

			// leftover zeroes of numeric fields do not count as unused characters
			if (BarcodeUtilities.containsAsciiDigitsOnly(fieldData.get(identifier)))
			{
				// Only zeros of all-digit values are ignored: a leftover of "00" passes, but "05"
				// still holds "5" and makes the method return null.
				fieldResult = fieldResult.replaceAll("0", "");
			}

			if (fieldResult.length() != 0) // if the buffer is not empty, something wrong
			{
				return null;
			}
		}

		for (int i = 0; i < referrerBuffer.length; i++)
		{
			char mChar = referenceMask.charAt(i);

			// Each checksum digit is computed over the referrer characters before it, which are
			// final once the right-to-left pass is done.
			if (mChar == 'c') // EAN checksum digit
			{
				try
				{
					referrerBuffer[i] = BarcodeUtilities.getEanChecksumDigit(new String(referrerBuffer, 0, i));
				}
				catch (MDCBarcodeException e)
				{
					e.printStackTrace();

					return null;
				}
			}
		}

		String referrer = new String(referrerBuffer);

		return trimReferrer && referrer.length() > 0 ? BarcodeUtilities.removeLeadingZeroes(referrer) : referrer; // remove leading zeroes if 'trim' wrapper is used
	}

	/**
	 * Copies characters at identifier positions into per-identifier strings in left-to-right
	 * order. It checks constant digits and EAN checksums over the barcode prefix, returning null
	 * on any mismatch. match passes a length equal to the mask length and no longer than the
	 * barcode.
	 */
	private @Nullable HashMap<Character, String> extractIdentifierValues(String barcode, int offset, int length)
	{
		HashMap<Character, String> rawFields = new HashMap<>();

		int processLength = length + offset;

		for (int i = offset; i < processLength; i++) // validate constant characters and check EAN checksum
		{
			char barcodeChar = barcode.charAt(i);

			char maskChar = barcodeMask.charAt(i);

			// 'c' positions are never stored as values, so 'c' cannot act as an identifier here.
			if (maskChar == 'c')
			{
				char checksumDigit;

				try
				{
					checksumDigit = BarcodeUtilities.getEanChecksumDigit(barcode.substring(0, i));
				}
				catch (MDCBarcodeException e)
				{
					e.printStackTrace();

					return null;
				}

				if (checksumDigit != barcodeChar)
					return null;

				continue;
			}

			if (!Character.isDigit(maskChar)) // save mask character as field
			{
				String field = rawFields.get(maskChar);

				if (field == null)
					field = "";

				rawFields.put(maskChar, field + barcodeChar);
			}
			else if (barcodeMask.charAt(i) != barcodeChar) // validate constant digit
			{
				return null;
			}
		}

		return rawFields;
	}

	/**
	 * Builds a new map, so the rawFields handed to the barcode stay unchanged.
	 */
	private HashMap<Character, String> mergeFixedValues(HashMap<Character, String> rawFields)
	{
		HashMap<Character, String> fixedFields = new HashMap<>();

		for (BarcodeField field : fields)
		{
			if (field.getIdentifier() != BarcodeField.NULL_IDENTIFIER && field.hasFixedValue()) // add to fields
			{
				fixedFields.put(field.getIdentifier(), "" + field.getRawFixedValue());
			}
		}

		for (Map.Entry<Character, String> fieldValue : rawFields.entrySet())
		{
			char identifier = fieldValue.getKey();

			if (fixedFields.get(identifier) == null) // in case of conflict, fixed values take precedence
			{
				fixedFields.put(identifier, fieldValue.getValue());
			}
		}

		return fixedFields;
	}

	@PublicApi
	public static class InvalidBarcodeFormat extends Exception
	{
		public InvalidBarcodeFormat(String message)
		{
			super(message);
		}
	}



	public Class<?> getBarcodeType()
	{
		return barcodeType;
	}

	public byte getPriority()
	{
		return priority;
	}



	public String getBarcodeMask()
	{
		return barcodeMask;
	}

	public String getReferrerMask()
	{
		return referrerMask;
	}

	public Boolean getTrimReferrer()
	{
		return trimReferrer;
	}

	public ArrayList<BarcodeField> getFields()
	{
		return fields;
	}

	public boolean getShouldIgnoreTrailingCharacters()
	{
		return shouldIgnoreTrailingCharacters;
	}

	/**
	 * Writes the parts in the order the constructor reads them back: mask, '*', priority sign,
	 * fields, then the referrer. The referrer part is always written because the constructor sets
	 * referrerMask in both branches, so a format compiled without one repeats its mask there.
	 */
	public String getCompiledPattern()
	{
		StringBuilder builder = new StringBuilder();

		builder.append(barcodeMask);

		if (shouldIgnoreTrailingCharacters)
		{
			builder.append("*");
		}

		if (priority == PRIORITY_HIGH)
		{
			builder.append('+');
		}
		else if (priority == PRIORITY_LOW)
		{
			builder.append('-');
		}

		builder.append('|');

		for (int i = 0; i < fields.size(); i++)
		{
			BarcodeField field = fields.get(i);

			builder.append(field.getCompiledPattern());

			if (i != fields.size() - 1)
				builder.append(',');
		}

		if (referrerMask != null)
		{
			builder.append('|');

			if (trimReferrer)
			{
				builder.append("trim(");
				builder.append(referrerMask);
				builder.append(')');
			}
			else
			{
				builder.append(referrerMask);
			}
		}

		return builder.toString();
	}
}
