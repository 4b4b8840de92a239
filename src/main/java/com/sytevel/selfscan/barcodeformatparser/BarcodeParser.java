/*
 * Holds one shared set of compiled BarcodeFormats in three lists keyed by priority and tries them
 * against raw barcode strings. tryParse checks the high, then normal, then low priority lists,
 * each in insertion order, and returns the first match. parse falls back to a plain MDCItemBarcode
 * when nothing matches. Formats are added through addFormat and removed by type or all at once.
 */
package com.sytevel.selfscan.barcodeformatparser;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.barcodeparser.barcodes.MDCItemBarcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@PublicApi
public final class BarcodeParser
{
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built parser.
	 */
	private static volatile BarcodeParser $INSTANCE; // singleton instance

	private final HashMap<Byte, ArrayList<BarcodeFormat>> formatsByPriority = new HashMap<>();

	private BarcodeParser() // hide constructor
	{
		formatsByPriority.put(BarcodeFormat.PRIORITY_HIGH, new ArrayList<BarcodeFormat>());
		formatsByPriority.put(BarcodeFormat.PRIORITY_NORMAL, new ArrayList<BarcodeFormat>());
		formatsByPriority.put(BarcodeFormat.PRIORITY_LOW, new ArrayList<BarcodeFormat>());
	}

	public static BarcodeParser getInstance()
	{
		// Reading into a local avoids a second volatile read once the instance exists.
		BarcodeParser parser = $INSTANCE;

		if (parser == null)
		{
			synchronized (BarcodeParser.class) // to ensure only 1 thread can access this code at a time
			{
				parser = $INSTANCE;

				if (parser == null)
				{
					$INSTANCE = parser = new BarcodeParser();
				}
			}
		}

		return parser;
	}

	public void removeFormats()
	{
		for (Map.Entry<Byte, ArrayList<BarcodeFormat>> formatEntry : formatsByPriority.entrySet()) // for each priority
		{
			// Replacing the value of an existing key is not a structural change to the HashMap, so
			// the iteration continues normally.
			formatsByPriority.put(formatEntry.getKey(), new ArrayList<BarcodeFormat>()); // just as good as removing all formats, almost...
		}
	}

	public void removeFormats(Class<?> barcodeType)
	{
		for (Map.Entry<Byte, ArrayList<BarcodeFormat>> formatEntry : formatsByPriority.entrySet()) // for each priority
		{
			ArrayList<BarcodeFormat> barcodeFormats = formatEntry.getValue();

			Iterator<BarcodeFormat> formatIterator = barcodeFormats.iterator();

			while (formatIterator.hasNext())
			{
				if (formatIterator.next().getBarcodeType() == barcodeType) // if type matches, remove it
				{
					formatIterator.remove();
				}
			}
		}
	}

	public BarcodeFormat addFormat(Class<?> barcodeType, String pattern) throws BarcodeFormat.InvalidBarcodeFormat
	{
		BarcodeFormat barcodeFormat = BarcodeFormat.compile(barcodeType, pattern);

		addFormat(barcodeFormat);

		return barcodeFormat;
	}

	public void addFormat(BarcodeFormat barcodeFormat)
	{
		// The lookup always finds a list, because every format's priority is one of the three keys
		// set in the constructor.
		formatsByPriority.get(barcodeFormat.getPriority()).add(barcodeFormat);
	}

	/**
	 * The returned list is a new copy whose order follows HashMap iteration, not priority.
	 */
	public ArrayList<BarcodeFormat> getFormats()
	{
		ArrayList<BarcodeFormat> formats = new ArrayList<>();

		for (Map.Entry<Byte, ArrayList<BarcodeFormat>> byteArrayListEntry : formatsByPriority.entrySet()) // for each priority
		{
			ArrayList<BarcodeFormat> formatList = byteArrayListEntry.getValue(); // get the value

			if (formatList != null)
				formats.addAll(formatList);
		}

		return formats;
	}

	public ArrayList<BarcodeFormat> getFormats(Class<?> type)
	{
		ArrayList<BarcodeFormat> formats = new ArrayList<>();

		for (Map.Entry<Byte, ArrayList<BarcodeFormat>> byteArrayListEntry : formatsByPriority.entrySet()) // for each priority
		{
			for (BarcodeFormat format : byteArrayListEntry.getValue()) // for each format in priority
			{
				if (format.getBarcodeType() == type)
					formats.add(format);
			}
		}

		return formats;
	}

	public MDCBarcode parse(String rawBarcode)
	{
		MDCBarcode parsed = tryParse(rawBarcode);

		// Unmatched barcodes become a plain MDCItemBarcode of the raw string rather than null.
		return parsed == null ? new MDCItemBarcode(rawBarcode) : parsed;
	}

	public MDCBarcode tryParse(String rawBarcode)
	{
		MDCBarcode barcode;

		if ((barcode = tryParse(rawBarcode, formatsByPriority.get(BarcodeFormat.PRIORITY_HIGH))) != null)
		{
			return barcode;
		}

		if ((barcode = tryParse(rawBarcode, formatsByPriority.get(BarcodeFormat.PRIORITY_NORMAL))) != null)
		{
			return barcode;
		}

		return tryParse(rawBarcode, formatsByPriority.get(BarcodeFormat.PRIORITY_LOW));
	}

	public MDCBarcode tryParse(String rawBarcode, ArrayList<BarcodeFormat> formats)
	{
		if (formats == null)
		{
			return null;
		}

		// The first matching format in list order wins, so registration order decides between
		// formats of equal priority.
		for (BarcodeFormat format : formats)
		{
			MDCBarcode barcode = format.match(rawBarcode);

			if (barcode != null)
				return barcode;
		}

		return null;
	}

	public boolean hasBarcodeFormats()
	{
		return !getFormats().isEmpty();
	}
}
