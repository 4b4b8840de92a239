/*
 * Turns a compact format string into a barcode format and uses it to recognise scanned strings.
 * The string has the shape mask[*][+|-]|fields|referrer, and create splits it into those parts.
 * parse compares a scan with the mask one character at a time and groups the characters under each
 * letter indicator. It then turns those groups into field values, checks their ranges, builds an
 * instance of the barcode type by reflection, and rebuilds a referrer string from the referrer
 * mask. getCompiledPattern writes the format back out as a string. parse reads barcodeMask,
 * fields, barcodeType, referrerMask and trimReferrer, so all of them must be set first, as create
 * does.
 */
package com.sytevel.selfscan.barcodeparser;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MDCBarcodeFormat {

    public static final String TAG = "MDCBarcodeFormat";

    /**
     * The parser tries formats in the order High, Normal, Low; value holds the matching rank 1, 2
     * or 3.
     */
    public enum BarcodePriority {
        High(1),
        Normal(2),
        Low(3);

        private int value;

        private BarcodePriority(int value) {
            this.setValue(value);
        }

        public int getValue() {
            return this.value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Runs before the split in create, so spaces in any section are ignored: "12 34 | a" becomes
     * "1234|a".
     */
    private static String removeWhitespace(String input) {
        StringBuilder output = new StringBuilder();

        for (char c : input.toCharArray()) {
            if(!Character.isWhitespace(c)) {
                output.append(c);
            }
        }

        return output.toString();
    }

    @SuppressLint("DefaultLocale")
    public static MDCBarcodeFormat create(Class<?> barcodeType, String format) {
        format = removeWhitespace(format);

        BarcodePriority priority = BarcodePriority.Normal;
        ArrayList<MDCBarcodeField> fields = new ArrayList<>();
        boolean shouldTrimReferrer = false;
        boolean shouldIgnoreTrailingCharacters;
        String barcodeMask, referrerMask;

        // String.split drops trailing empty parts, so "mask|" and "mask||" both give one section
        // and the referrer falls back to the barcode mask.
        String[] sections = format.split("\\|");

        if (sections.length > 3) {
            return null;
        }

        // Barcode mask
        barcodeMask = sections[0];

        // The priority sign is stripped before the '*', so it must come last: "abc*+" gives High
        // priority and ignores trailing characters, while "abc+*" keeps '+' inside the mask.
        if (barcodeMask.endsWith("+")) {
            priority = BarcodePriority.High;
            barcodeMask = barcodeMask.substring(0, barcodeMask.length() - 1);
        } else if (barcodeMask.endsWith("-")) {
            priority = BarcodePriority.Low;
            barcodeMask = barcodeMask.substring(0, barcodeMask.length() - 1);
        }

        if (barcodeMask.endsWith("*")) {
            shouldIgnoreTrailingCharacters = true;
            barcodeMask = barcodeMask.substring(0, barcodeMask.length() - 1);
        } else {
            shouldIgnoreTrailingCharacters = false;
        }

        // Fields
        if (sections.length > 1 && sections[1].length() > 0) {
            String[] fieldStrings = sections[1].split(",");

            for (int i = 0; i < fieldStrings.length; i++) {
                MDCBarcodeField field = MDCBarcodeField.create(fieldStrings[i], barcodeMask);

                fields.add(field);
            }
        }

        // Referrer mask
        if (sections.length > 2) {
            referrerMask = sections[2];

            // The trim( ... ) wrapper is matched regardless of case, so "TRIM(00ppp)" gives the
            // mask "00ppp" with trimming on.
            if (referrerMask.toLowerCase().startsWith("trim(") && referrerMask.toLowerCase().endsWith(")")) {
                referrerMask = referrerMask.substring(5, referrerMask.length() - 1);
                shouldTrimReferrer = true;
            }
        } else {
            // Without a referrer section the referrer mask equals the barcode mask, so the
            // referrer rebuilds the scanned code with fixed values substituted in.
            referrerMask = barcodeMask;
        }

        // Create object
        MDCBarcodeFormat returnVal = new MDCBarcodeFormat();
        returnVal.setPriority(priority);
        returnVal.setBarcodeType(barcodeType);
        returnVal.setBarcodeMask(barcodeMask);
        returnVal.setReferrerMask(referrerMask);
        returnVal.setTrimReferrer(shouldTrimReferrer);
        returnVal.setShouldIgnoreTrailingCharacters(shouldIgnoreTrailingCharacters);
        returnVal.setFields(fields);
        return returnVal;
    }

    private Class<?> barcodeType;
    private BarcodePriority priority;
    private String barcodeMask;
    private String referrerMask;
    /**
     * Boxed value that is unboxed in applyReferrerMask and getCompiledPattern, so it must be set
     * before either runs; create always sets it.
     */
    private Boolean trimReferrer;
    private boolean shouldIgnoreTrailingCharacters;
    private ArrayList<MDCBarcodeField> fields;

    public MDCBarcodeFormat() {
    }

    /**
     * Returns null on any mismatch (length, literal digit, check digit, field mask or value
     * range), which lets the caller move on to the next format.
     */
    public MDCBarcode parse(String barcodeString) {
        if (barcodeString == null) {
            return null;
        }

        String barcode = barcodeString;

        // Trim barcode string if we are ignoring extra characters
        if (barcodeMask != null && barcodeMask.length() > 0 && barcode.length() > 0 && shouldIgnoreTrailingCharacters) {
            if (barcode.length() > barcodeMask.length()) {
                barcode = barcodeString.substring(0, barcodeMask.length());
            }
        }

        // If we don't expect the barcode length to match then stop here.
        if (barcode.length() != barcodeMask.length()) {
            return null;
        }

        // Match all indicators in the barcode and mask
        HashMap<String, String> barcodeBits = matchIndicators(barcode);
        if (barcodeBits == null) {
            return null;
        }

        // Pull the indicator values into an easy-to-use format
        HashMap<String, Double> values = new HashMap<>();

        // Each field takes its value from the scanned indicator if one is present, or else from
        // its fixed value; a field with neither only has to accept an empty string under its mask.
        for (MDCBarcodeField field : fields) {
            String indicator = field.getIndicator();
            String value = null;

            if (indicator != null) {
                value = barcodeBits.get(indicator);
            }

            // If there's a value for this indicator, process it
            if (value != null) {
                // If there's a mask for this field, compare it
                if (field.getMask() != null) {
                    // The field mask is a wildcard pattern applied to the raw indicator
                    // characters, before any numeric conversion.
                    if (!MDCWildcard.isMatch(value, field.getMask())) {
                        return null;
                    }
                }

                // Convert the string value into a number, applying decimals
                Double convertedValue = MDCBarcodeField.parseDouble(value, field.getDecimals());
                values.put(field.getName(), convertedValue);
            } else if (field.getFixedValue() != null) {
                values.put(field.getName(), field.getFixedValue());
            } else {
                // If no indicator or fixed value, check if mask passes
                if (field.getMask() != null) {
                    // If value shouldn't be empty this will fail
                    if (!MDCWildcard.isMatch("", field.getMask())) {
                        return null;
                    }
                }
            }
        }

        // Validate range of values
        if (!validateFields(values, true)) {
            return null;
        }

        // If we got this far, we have a match!
        try {
            // barcodeType must be an MDCBarcode subclass with an accessible no-argument
            // constructor; if instantiation fails, null is returned.
            MDCBarcode barcodeObj = (MDCBarcode)this.barcodeType.newInstance();
            barcodeObj.setValuesLegacy(values);
            barcodeObj.setRawFieldsLegacy(barcodeBits);
            barcodeObj.setTrimReferrer(trimReferrer);
            barcodeObj.setOriginalBarcode(barcodeString);

            // mergeFixedIndicators returns a new map, so applyReferrerMask can use up its strings
            // without changing the raw fields already stored on the barcode.
            String referrerValue = applyReferrerMask(referrerMask, mergeFixedIndicators(barcodeBits));
            barcodeObj.setOriginalReferrer(referrerValue);
            return barcodeObj;
        } catch (InstantiationException | IllegalAccessException e) {
            // The barcode type could not be instantiated
            return null;
        }
    }

    /**
     * Walks the mask from right to left and takes each indicator's characters from the end of its
     * string. Example: mask "00ppp" with p="12" gives 2, then 1, then '0' once p is used up,
     * producing "00012". Letters with no value stay as they are.
     */
    private String applyReferrerMask(String referrerMask, HashMap<String, String> possibleValues) {
        char[] referrer = new char[referrerMask.length()];

        // Apply indicator values
        for (int i = referrerMask.length() - 1; i >= 0; i--) {
            char currentMaskIndicator = referrerMask.charAt(i);

            if (!Character.isDigit(currentMaskIndicator)) {
                String currentIndicator = Character.toString(referrerMask.charAt(i));
                String value = possibleValues.get(currentIndicator);

                if (value == null) {
                    // Just add the indicator into the mask if we don't have a value
                    referrer[i] = currentMaskIndicator;
                } else {
                    if (value.length() == 0) {
                        referrer[i] = '0';
                    } else {
                        // Pull the last character from this value's indicator, then remove it from the values to parse
                        // Working backwards ensures we pull the right value for repeated indicators
                        referrer[i] = value.charAt(value.length() - 1);
                        possibleValues.put(currentIndicator, value.substring(0, value.length() - 1));
                    }
                }
            } else {
                referrer[i] = referrerMask.charAt(i);
            }
        }

        // Apply check digits
        for (int i = 0; i < referrer.length; i++) {
            // Each 'c' is replaced by a check digit computed from the characters to its left, with
            // a window as long as the whole referrer, so it counts back to the first non-digit.
            if (referrerMask.charAt(i) == 'c') {
                String cd = new String(referrer);
                referrer[i] = MDCEANCheckDigit.computeCheckDigit(cd.substring(0, i), i, cd.length());
            }
        }

        String finalReferrer = new String(referrer);

        // Trim leading zeroes if the trim option is set
        if (trimReferrer && finalReferrer.length() > 0) {
            // The regex removes leading zeros but keeps the last one: "00012" becomes "12" and
            // "000" becomes "0".
            return finalReferrer.replaceFirst("^0+(?!$)", "");
        }

        return finalReferrer;
    }

    /**
     * Expects the barcode to be no longer than the mask; parse makes their lengths equal. A 'c'
     * over a digit must equal the check digit computed from up to 12 preceding digits. A mask
     * digit must appear as that exact digit. Any other mask character collects a barcode digit, or
     * the identical character, under its letter. Example: mask "2pp" with "245" gives p="45",
     * while "345" returns null.
     */
    private HashMap<String, String> matchIndicators(String barcode) {
        HashMap<String, String> indicators = new HashMap<>();

        for (int i = 0; i < barcode.length(); i++) {
            char barcodeQualifier = barcode.charAt(i);
            char maskQualifier = barcodeMask.charAt(i);
            String indicator;
            String previousValue;

            if (maskQualifier == 'c' && Character.isDigit(barcodeQualifier)) { // Match check digit
                if (MDCEANCheckDigit.computeCheckDigit(barcode.substring(0, i), i, 12) != barcodeQualifier) {
                    return null;
                }
            } else if (Character.isDigit(maskQualifier)) { // Match numeric digits
                if (barcodeMask.charAt(i) != barcodeQualifier) {
                    return null;
                }
            } else if (Character.isDigit(barcodeQualifier) || maskQualifier == barcodeQualifier) { // Match digits and indicators
                indicator = Character.toString(maskQualifier);
                previousValue = indicators.get(indicator);

                if (previousValue == null) {
                    previousValue = "";
                }

                indicators.put(Character.toString(maskQualifier), previousValue + Character.toString(barcodeQualifier));
            } else {
                return null;
            }
        }

        return indicators;
    }

    /**
     * Values are compared as Double, so a fixed value must be exactly equal; with a min of 1 and a
     * max of 99, the value 0 or 100 fails.
     */
    private boolean validateFields(HashMap<String, Double> values, boolean fullMatch) {
        for (MDCBarcodeField field : fields) {
            Double value = values.get(field.getName());

            if (value != null) {
                // Validate against min/max/fixed
                if (field.getFixedValue() != null && !value.equals(field.getFixedValue())) {
                    return false;
                }

                if (field.getMinValue() != null && value.compareTo(field.getMinValue()) < 0) {
                    return false;
                }

                if (field.getMaxValue() != null && value.compareTo(field.getMaxValue()) > 0) {
                    return false;
                }
            } else if (fullMatch && field.getMinValue() != null) {
                return false;
            }
        }

        return true;
    }

    public Class<?> getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(Class<?> barcodeType) {
        this.barcodeType = barcodeType;
    }

    public BarcodePriority getPriority() {
        return priority;
    }

    public void setPriority(BarcodePriority priority) {
        this.priority = priority;
    }

    public String getBarcodeMask() {
        return barcodeMask;
    }

    public void setBarcodeMask(String barcodeMask) {
        this.barcodeMask = barcodeMask;
    }

    public String getReferrerMask() {
        return referrerMask;
    }

    public void setReferrerMask(String referrerMask) {
        this.referrerMask = referrerMask;
    }

    public Boolean getTrimReferrer() {
        return trimReferrer;
    }

    public void setTrimReferrer(Boolean trimReferrer) {
        this.trimReferrer = trimReferrer;
    }

    public ArrayList<MDCBarcodeField> getFields() {
        return fields;
    }

    public void setFields(ArrayList<MDCBarcodeField> fields) {
        this.fields = fields;
    }

    public boolean getShouldIgnoreTrailingCharacters() {
        return shouldIgnoreTrailingCharacters;
    }

    public void setShouldIgnoreTrailingCharacters(boolean shouldIgnoreTrailingCharacters) {
        this.shouldIgnoreTrailingCharacters = shouldIgnoreTrailingCharacters;
    }

    /**
     * Writes the suffixes in the order create strips them ('*' first, then '+' or '-') so the
     * result can be parsed again; the '|' after the mask is always written, even when there are no
     * fields.
     */
    public String getCompiledPattern() {
        StringBuilder compiledPattern = new StringBuilder();

        // append barcode mask
        compiledPattern.append(barcodeMask);
        if (shouldIgnoreTrailingCharacters) {
            compiledPattern.append('*');
        }
        if (priority == BarcodePriority.High) {
            compiledPattern.append('+');
        } else if (priority == BarcodePriority.Low) {
            compiledPattern.append('-');
        }

        compiledPattern.append('|');

        // append fields
        for (int i = 0; i < fields.size(); i++) {
            MDCBarcodeField field = fields.get(i);
            compiledPattern.append(field.getCompiledPattern());

            if (i != fields.size() - 1) {
                compiledPattern.append(',');
            }
        }

        // create always sets referrerMask, so parsed formats always write a third section, even
        // when it equals the barcode mask.
        if (referrerMask != null) {
            // append referrer mask
            compiledPattern.append('|');

            if (trimReferrer) {
                compiledPattern.append("trim(");
                compiledPattern.append(referrerMask);
                compiledPattern.append(')');
            } else {
                compiledPattern.append(referrerMask);
            }
        }

        return compiledPattern.toString();
    }

    /**
     * Fixed values go in first and the scanned indicators only fill keys that are still empty, so
     * a field with a fixed value wins over the scanned characters under the same letter.
     */
    private HashMap<String, String> mergeFixedIndicators(HashMap<String, String> barcodeBits) {
        HashMap<String, String> merged = new HashMap<>();

        // Add in fixed indicators from fields
        for (MDCBarcodeField field : fields) {
            if (field.getIndicator() != null && field.getFixedValue() != null) {
                // The fixed value is scaled back by the decimals, so 1.5 with [2] becomes "150".
                merged.put(field.getIndicator(), "" + Math.round(field.getFixedValue() * Math.pow(10, field.getDecimals())));
            }
        }

        // Add in indicators from barcode
        for (Map.Entry<String, String> entry : barcodeBits.entrySet()) {
            String key = entry.getKey();

            // Do not overwrite fixed values
            if (merged.get(key) == null) {
                merged.put(key, entry.getValue());
            }
        }

        return merged;
    }
}
