/*
 * Keeps the registered barcode formats, grouped by priority, in one instance that is created on
 * the first call to sharedInstance. Formats are added as strings through MDCBarcodeFormat.create,
 * or as format objects, and can be removed or replaced per barcode class. Parsing tries the High
 * list, then Normal, then Low, and within each list the formats in the order they were added. The
 * first format that returns a barcode wins, and parse falls back to an MDCItemBarcode holding the
 * raw string.
 */
package com.sytevel.selfscan.barcodeparser;

import com.sytevel.selfscan.barcodeparser.barcodes.MDCItemBarcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MDCBarcodeParser {

    private static MDCBarcodeParser sharedInstance;

    public static MDCBarcodeParser sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MDCBarcodeParser();
        }

        return sharedInstance;
    }

    /**
     * The constructor fills all three priority keys, and removeFormats only replaces their lists,
     * so get(priority) in addFormat and tryParse finds a list for any non-null priority.
     */
    private HashMap<MDCBarcodeFormat.BarcodePriority, ArrayList<MDCBarcodeFormat>> formatsByPriority;

    private MDCBarcodeParser() {
        formatsByPriority = new HashMap<>();
        formatsByPriority.put(MDCBarcodeFormat.BarcodePriority.High, new ArrayList<MDCBarcodeFormat>());
        formatsByPriority.put(MDCBarcodeFormat.BarcodePriority.Normal, new ArrayList<MDCBarcodeFormat>());
        formatsByPriority.put(MDCBarcodeFormat.BarcodePriority.Low, new ArrayList<MDCBarcodeFormat>());
    }

    /**
     * Removes before adding, so calling it twice for the same type does not duplicate its formats.
     */
    public void setFormats(Class<?> type, ArrayList<String> formats) {
        removeFormats(type);
        addFormats(type, formats);
    }

    public void removeFormats() {
        // Only replaces the values of existing keys, which leaves the key set unchanged while it
        // is being iterated.
        for (Map.Entry<MDCBarcodeFormat.BarcodePriority, ArrayList<MDCBarcodeFormat>> entry : formatsByPriority.entrySet()) {
            MDCBarcodeFormat.BarcodePriority priority = entry.getKey();
            formatsByPriority.put(priority, new ArrayList<MDCBarcodeFormat>());
        }
    }

    public void removeFormats(Class<?> type) {
        for (Map.Entry<MDCBarcodeFormat.BarcodePriority, ArrayList<MDCBarcodeFormat>> entry : formatsByPriority.entrySet()) {
            ArrayList<MDCBarcodeFormat> formats = entry.getValue();
            Iterator<MDCBarcodeFormat> iterator = formats.iterator();

            while (iterator.hasNext()) {
                // Compares Class objects by identity, so formats registered for a subclass or
                // superclass are kept.
                if (iterator.next().getBarcodeType() == type) {
                    iterator.remove();
                }
            }
        }
    }

    public void addFormats(Class<?> type, ArrayList<String> formats) {
        for (String format : formats) {
            addFormat(type, format);
        }
    }

    /**
     * A format string that create rejects (more than three '|' sections) is not registered, and
     * null is returned.
     */
    public MDCBarcodeFormat addFormat(Class<?> type, String format) {
        MDCBarcodeFormat formatObj = MDCBarcodeFormat.create(type, format);

        if (formatObj != null) {
            addFormat(formatObj);
        }

        return formatObj;
    }

    public void addFormat(MDCBarcodeFormat format) {
        formatsByPriority.get(format.getPriority()).add(format);
    }

    /**
     * Iterates a HashMap, so the result is not ordered by priority.
     */
    public ArrayList<MDCBarcodeFormat> getFormats() {
        ArrayList<MDCBarcodeFormat> allFormats = new ArrayList<>();

        for (Map.Entry<MDCBarcodeFormat.BarcodePriority, ArrayList<MDCBarcodeFormat>> entry : formatsByPriority.entrySet()) {
            ArrayList<MDCBarcodeFormat> formats = entry.getValue();

            if (formats != null) {
                allFormats.addAll(formats);
            }
        }

        return allFormats;
    }

    public ArrayList<MDCBarcodeFormat> getFormats(Class<?> type) {
        ArrayList<MDCBarcodeFormat> formats = new ArrayList<>();

        for (Map.Entry<MDCBarcodeFormat.BarcodePriority, ArrayList<MDCBarcodeFormat>> entry : formatsByPriority.entrySet()) {
            ArrayList<MDCBarcodeFormat> priorityFormats = entry.getValue();

            for (MDCBarcodeFormat format : priorityFormats) {
                if (format.getBarcodeType() == type) {
                    formats.add(format);
                }
            }
        }

        return formats;
    }

    /**
     * Returns the first format match, or an MDCItemBarcode built from the raw string when no
     * format matches.
     */
    public MDCBarcode parse(String barcode) {
        MDCBarcode result = tryParse(barcode);
        if (result == null) {
            return new MDCItemBarcode(barcode);
        } else {
            return result;
        }
    }

    public MDCBarcode tryParse(String barcode) {
        MDCBarcode result;

        result = tryParse(barcode, formatsByPriority.get(MDCBarcodeFormat.BarcodePriority.High));

        if (result == null) {
            result = tryParse(barcode, formatsByPriority.get(MDCBarcodeFormat.BarcodePriority.Normal));
        }

        if (result == null) {
            result = tryParse(barcode, formatsByPriority.get(MDCBarcodeFormat.BarcodePriority.Low));
        }

        return result;
    }

    public MDCBarcode tryParse(String barcode, ArrayList<MDCBarcodeFormat> formats) {
        if (formats == null) {
            return null;
        }

        // Returns the first format, in insertion order, whose parse gives a non-null barcode; the
        // later formats are not tried.
        for (MDCBarcodeFormat format : formats) {
            MDCBarcode result = format.parse(barcode);

            if (result != null) {
                return result;
            }
        }

        return null;
    }

    public boolean hasBarcodeFormats() {
        return !getFormats().isEmpty();
    }
}
