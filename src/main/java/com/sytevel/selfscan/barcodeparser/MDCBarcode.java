/*
 * Holds the values parsed from one barcode in a map keyed by lower-case field name, together with
 * the raw barcode, the referrer and the raw fields keyed by character. Values are written in bulk
 * through setValues, which lower-cases each key and renames it through the mapping built up by
 * addKeyMapping, so mappings must be added before the values are set. The typed getters read that
 * same map and convert each stored value into the requested type, handling a Double directly and
 * anything else through its string form. They return null when the key is missing.
 */
package com.sytevel.selfscan.barcodeparser;

import android.annotation.SuppressLint;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeformatparser.BarcodeField;
import com.sytevel.selfscan.barcodeformatparser.BarcodeUtilities;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * A free structure barcode object.
 */
@PublicApi
@SuppressLint("DefaultLocale")
public class MDCBarcode {
    /**
     * All fields parsed from this barcode.
     */
    private final HashMap<String, Object> fields = new HashMap<>();

    private boolean trimReferrer;
    private String originalBarcode;
    private String originalReferrer;
    /**
     * Raw field text keyed by a single character; it is replaced wholesale by setRawFields or
     * setRawFieldsLegacy, and the getter returns this same map.
     */
    private HashMap<Character, String> rawFields = new HashMap<>();
    private DecimalFormat numberFormat;
    /**
     * Maps lower-case incoming keys to replacement names; while it is null, keys are stored
     * without renaming.
     */
    private HashMap<String, String> keyMapping;

    /**
     * Set multiple values of mixed type for this barcode.
     *
     * @param values The new values to set
     */
    @SuppressLint("DefaultLocale")
    public void setValues(HashMap<String, Object> values) {
        // Replaces all previous values rather than merging with them.
        fields.clear();

        for (HashMap.Entry<String, Object> e : values.entrySet()) {
            String key = e.getKey().toLowerCase();
            Object value = e.getValue();

            // The lookup uses the already lower-cased key, so a mapping entry only applies when
            // its own key is lower case.
            if (keyMapping != null) {
                String mapped = keyMapping.get(key);
                if (mapped != null) key = mapped;
            }

            // Lower-cased again because the mapped name may contain capitals, and every getter
            // looks keys up in lower case.
            fields.put(key.toLowerCase(), value);
        }
    }

    /**
     * Set multiple values of mixed type for this barcode.
     *
     * @param values The new values to set
     */
    @Deprecated
    @SuppressLint("DefaultLocale")
    public void setValuesLegacy(HashMap<String, Double> values) {
        fields.clear();

        for (HashMap.Entry<String, Double> e : values.entrySet()) {
            String key = e.getKey().toLowerCase();
            Double value = e.getValue();

            if (keyMapping != null) {
                String mapped = keyMapping.get(key);
                if (mapped != null) key = mapped;
            }

            fields.put(key, value);
        }
    }

    public Boolean getAsBoolean(String key) {
        Object value = fields.get(key.toLowerCase());
        if (value == null) return null;

        String stringVal;

        // A whole-number Double is turned into its integer digits first, so 1.0 reads as true and
        // 0.0 or 2.0 as false; a fraction such as 1.5 throws instead.
        if (value instanceof Double) {
            Double doubleVal = (Double) value;
            if (isIntegralType(doubleVal)) {
                stringVal = String.valueOf((int) Math.floor(doubleVal));
            } else {
                throw new IllegalArgumentException(
                        "The value of key '"
                                + key
                                + "' has been added to the Barcode as Double value and is not a whole number"
                                + " retrieving it as an Boolean is therefor not allowed."
                );
            }
        } else {
            stringVal = BarcodeUtilities.removeLeadingZeroes(String.valueOf(value)).toLowerCase();
        }

        // Any other text, such as "no" or "2", yields false; null comes back only when the key is
        // absent.
        return stringVal.equals("true") || stringVal.equals("1") || stringVal.equals("yes");
    }

    /**
     * NaN and infinities are excluded explicitly; otherwise a value counts as whole when rounding
     * leaves it unchanged, so 3.0 passes and 3.5 does not.
     */
    public static boolean isIntegralType(double d) {
        return !(Double.isNaN(d) || Double.isInfinite(d)) && d == Math.rint(d);
    }

    public String getAsString(String key) {
        Object value = fields.get(key.toLowerCase());
        if (value == null) return null;

        // Whole Doubles print without a fraction, so 12.0 becomes "12", while 12.5 falls through
        // and stays "12.5".
        if (value instanceof Double) {
            Double doubleVal = (Double) value;
            if (isIntegralType(doubleVal)) {
                return String.valueOf((long) Math.floor(doubleVal));
            }
        }

        return String.valueOf(fields.get(key.toLowerCase()));
    }

    public Long getAsLong(String key) {
        Object value = fields.get(key.toLowerCase());
        if (value == null) return null;

        if (value instanceof Double) {
            // Double values are truncated toward zero, e.g. 12.9 gives 12.
            return ((Double) value).longValue();
        } else {
            try {
                return Long.parseLong(BarcodeUtilities.removeLeadingZeroes(String.valueOf(value)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public Integer getAsInt(String key) {
        Object value = fields.get(key.toLowerCase());
        if (value == null) return null;

        if (value instanceof Double) {
            // Truncates like getAsLong; Doubles beyond the int range saturate at Integer.MIN_VALUE
            // or Integer.MAX_VALUE.
            return ((Double) value).intValue();
        } else {
            try {
                // Text whose number exceeds the int range fails here and yields null.
                return Integer.parseInt(BarcodeUtilities.removeLeadingZeroes(String.valueOf(value)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public Double getAsDouble(String key) {
        Object value = fields.get(key.toLowerCase());
        if (value == null) return null;

        if (value instanceof Double) {
            return (Double) value;
        } else {
            try {
                return BarcodeField.parseDouble(BarcodeUtilities.removeLeadingZeroes(String.valueOf(value)), 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Deprecated
    public Double getValue(String key) {
        // Requires the stored value to be a Double: a missing key throws NullPointerException and
        // a string value throws ClassCastException.
        return ((Double) fields.get(key.toLowerCase())).doubleValue();
    }

    /**
     * Stores the key exactly as given, without lower-casing or mapping, so callers must pass a
     * lower-case name for the getters to find it.
     */
    protected void setValue(String key, Object value) {
        this.fields.put(key, value);
    }

    public boolean getTrimReferrer() {
        return trimReferrer;
    }

    public void setTrimReferrer(boolean usingRefferer) {
        this.trimReferrer = usingRefferer;
    }

    public String getOriginalBarcode() {
        return originalBarcode;
    }

    public void setOriginalBarcode(String barcode) {
        this.originalBarcode = barcode;
    }

    public String getOriginalReferrer() {
        return originalReferrer;
    }

    public void setOriginalReferrer(String originalReferrer) {
        this.originalReferrer = originalReferrer;
    }

    public HashMap<Character, String> getRawFields() {
        return rawFields;
    }

    public void setRawFields(HashMap<Character, String> rawFields) {
        this.rawFields = rawFields;
    }

    @Deprecated
    public void setRawFieldsLegacy(HashMap<String, String> rawFields) {
        // Each string key is reduced to its first character; an empty key throws, and keys sharing
        // a first character overwrite one another in map iteration order.
        this.rawFields = new HashMap<>();
        for (HashMap.Entry<String, String> entry : rawFields.entrySet()) {
            this.rawFields.put(entry.getKey().charAt(0), entry.getValue());
        }
    }

    /**
     * Returns the live map, so changes made through it are seen by every getter.
     */
    public Map<String, Object> getFields() {
        return fields;
    }

    public DecimalFormat getNumberFormat() {
        // Created on first use and then reused; the pattern prints up to six fraction digits and
        // drops trailing zeros, so 2.5 shows as "2.5" and 3.0 as "3".
        if(numberFormat == null) {
            numberFormat = new DecimalFormat("#.######");
        }

        return numberFormat;
    }

    public void addKeyMapping(HashMap<String, String> keyMapping) {
        if(this.keyMapping == null) this.keyMapping = new HashMap<>();
        // Merges into any earlier mapping, with later entries replacing equal keys; it only
        // affects values set afterwards through setValues or setValuesLegacy.
        this.keyMapping.putAll(keyMapping);
    }
}
