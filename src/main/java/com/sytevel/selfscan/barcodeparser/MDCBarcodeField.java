/*
 * Parses one field definition of a barcode pattern, such as "W:weight[3]=100-200", into an
 * indicator letter, a name, a decimal count and an optional mask, fixed value or range, and can
 * write the definition back out. create runs three parsing steps in a fixed order. They share a
 * cursor held in an AtomicInteger, and each step reads from where the previous one stopped and
 * hands its results back through AtomicReference holders. Any failing step, or text left over
 * after the last one, makes create return null. Numeric constraints are divided by ten to the
 * power of the decimal count when parsed and multiplied back when compiled.
 */
package com.sytevel.selfscan.barcodeparser;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class MDCBarcodeField {
    private String indicator;
    /**
     * Number of times the indicator character occurs in the barcode the field was created with; 0
     * when there is no indicator.
     */
    private int positions;
    private String name;
    private int decimals;
    private String mask;
    private Double minValue;
    private Double maxValue;
    private Double fixedValue;

    public static final String TAG = "MDCBarcodeField";

    public static MDCBarcodeField create(String pattern, String barcode) {
        // The atomic holders only serve as mutable out parameters for the static parse steps; they
        // are local to this call.
        AtomicInteger cursorPosition = new AtomicInteger();
        AtomicReference<String> indicator = new AtomicReference<>();
        AtomicReference<String> name = new AtomicReference<>();
        AtomicInteger decimals = new AtomicInteger();
        AtomicReference<String> mask = new AtomicReference<>();
        AtomicReference<Double> min = new AtomicReference<>();
        AtomicReference<Double> max = new AtomicReference<>();
        AtomicReference<Double> fixed = new AtomicReference<>();

        if(!parseIndicatorAndName(pattern, cursorPosition, indicator, name)) return null;
        if(!parseDecimals(pattern, cursorPosition, decimals)) return null;
        // Decimals must be known before the constraints are read, so that fixed and range values
        // can be scaled by them.
        if(!parseValueConstraints(pattern, decimals.get(), cursorPosition, mask, min, max, fixed)) return null;

        // Rejects leftovers such as "A[2]x": the constraint step finds no '=' and leaves the
        // cursor before the x.
        if(cursorPosition.get() != pattern.length()) return null;

        // e.g. indicator "W" checked against barcode "WWWW1234" gives 4 positions.
        int positions = indicator.get() != null ? countOccurances(indicator.get().charAt(0), barcode) : 0;

        MDCBarcodeField field = new MDCBarcodeField();
        field.setIndicator(indicator.get());
        field.setPositions(positions);
        field.setName(name.get());
        field.setDecimals(decimals.get());
        field.setMask(mask.get());
        field.setMinValue(min.get());
        field.setMaxValue(max.get());
        field.setFixedValue(fixed.get());

        return field;
    }

    private static boolean parseIndicatorAndName(String pattern, AtomicInteger cursorPosition, AtomicReference<String> indicator, AtomicReference<String> name) {
        int currentPos = cursorPosition.get();

        // Reads a leading letter and decides from the character after it whether that letter is an
        // indicator; on success the cursor is left on the first character after the name.
        if(currentPos >= pattern.length()) {
            indicator.set(null);
            name.set(null);

            return false;
        }

        if(!Character.isLetter(pattern.charAt(currentPos))) {
            indicator.set(null);
            name.set(null);

            return false;
        }

        char indicatorChar = pattern.charAt(currentPos);
        currentPos = cursorPosition.incrementAndGet();

        // A lone letter such as "A" is a name with no indicator.
        if(currentPos >= pattern.length()) {
            indicator.set(null);
            name.set(Character.toString(indicatorChar));

            return true;
        }

        switch(pattern.charAt(currentPos)) {
            // e.g. "A[2]" or "A=5": the letter is the name, and the cursor stays on the bracket or
            // '=' for the next steps.
            case '[':
            case '=': {
                indicator.set(null);
                name.set(Character.toString(indicatorChar));

                return true;
            }
            case ':': {
                indicator.set(Character.toString(indicatorChar));

                currentPos = cursorPosition.incrementAndGet();
                // '[' and '=' are searched from the start of the pattern, and '=' only when there
                // is no '[' at all; for "W:weight[3]" the name is "weight" and the cursor moves to
                // index 8.
                int earliestStopChar = pattern.indexOf('[');

                if(earliestStopChar < 0) {
                    earliestStopChar = pattern.indexOf('=');
                }

                if(earliestStopChar < 0) {
                    name.set(pattern.substring(currentPos));
                    cursorPosition.set(pattern.length());
                } else {
                    name.set(pattern.substring(currentPos, earliestStopChar));
                    cursorPosition.set(earliestStopChar);
                }

                return true;
            }
            case '(': {
                indicator.set(Character.toString(indicatorChar));
                // e.g. "P(price)=5" gives indicator "P", name "price" and a cursor just past ')';
                // a missing ')' fails the whole field.
                int bracketPos = pattern.indexOf(')', currentPos);

                if(bracketPos < 0) {
                    name.set(null);

                    return false;
                } else {
                    name.set(pattern.substring(currentPos + 1, bracketPos));
                    cursorPosition.set(bracketPos + 1);

                    return true;
                }
            }
            // Any other second character makes the whole run up to '[' or '=' the name, with no
            // indicator, e.g. "weight[3]" gives name "weight".
            default: {
                indicator.set(null);

                int earliestStopChar = pattern.indexOf('[');

                if(earliestStopChar < 0) {
                    earliestStopChar = pattern.indexOf('=');
                }

                if(earliestStopChar < 0) {
                    name.set(Character.toString(indicatorChar) + pattern.substring(currentPos));
                    cursorPosition.set(pattern.length());
                } else {
                    name.set(Character.toString(indicatorChar) + pattern.substring(currentPos, earliestStopChar));
                    cursorPosition.set(earliestStopChar);
                }

                return true;
            }
        }
    }

    private static boolean parseDecimals(String pattern, AtomicInteger cursorPosition, AtomicInteger decimals) {
        int currentPos = cursorPosition.get();

        if(currentPos >= pattern.length()) {
            decimals.set(0);

            return true;
        }

        // An absent "[n]" means 0 decimals and leaves the cursor where it is; "[3]" sets 3 and
        // moves the cursor past ']'.
        if(pattern.charAt(currentPos) != '[') {
            decimals.set(0);

            return true;
        }

        int endBracket = pattern.indexOf(']', currentPos);

        // An unclosed bracket or non-integer content fails the field; create then returns null, so
        // the value left in decimals is never used.
        if(endBracket < 0) {
            decimals.set(-1);
            return false;
        }

        try {
            decimals.set(Integer.parseInt(pattern.substring(currentPos + 1, endBracket)));
            cursorPosition.set(endBracket + 1);

            return true;
        } catch (NumberFormatException e) {
            decimals.set(0);
            return false;
        }
    }

    private static boolean parseValueConstraints(String pattern, int decimals,
                                                 AtomicInteger cursorPosition,
                                                 AtomicReference<String> mask,
                                                 AtomicReference<Double> minValue,
                                                 AtomicReference<Double> maxValue,
                                                 AtomicReference<Double> fixedValue) {
        int currentPos = cursorPosition.get();

        // Without '=' at the cursor this step succeeds but leaves the cursor in place, so the end
        // check in create decides whether anything else remained.
        if(currentPos >= pattern.length()) return true;
        if(pattern.charAt(currentPos) != '=') return true;

        String value = pattern.substring(currentPos + 1);
        // Everything after '=' is consumed; one part is a fixed value or a mask, two parts
        // separated by '-' are a range, and any other count fails.
        String[] split = value.split("-");

        cursorPosition.set(pattern.length());

        try {
            switch(split.length) {
                case 1: {
                    // All-digit text is scaled, e.g. "1250" with 2 decimals gives 12.5; text with
                    // other characters, such as "12??", is kept unscaled as a mask.
                    if(isAllDigits(split[0])) {
                        fixedValue.set(parseDouble(split[0], decimals));
                    } else {
                        mask.set(split[0]);
                    }

                    return true;
                }
                case 2: {
                    // e.g. "100-200" with 1 decimal gives 10.0 to 20.0; a non-numeric bound throws
                    // and is caught below.
                    minValue.set(parseDouble(split[0], decimals));
                    maxValue.set(parseDouble(split[1], decimals));

                    return true;
                }
            }
        } catch(Exception e) {
            // A parse failure is logged and turned into a false result.
            e.printStackTrace();
        }

        return false;
    }

    private static boolean isAllDigits(String str) {
        // Null or empty text does not count as digits, so an empty part takes the mask branch.
        if(str == null || str.length() == 0) return false;

        for(int i = 0; i < str.length(); i++) {
            if(!Character.isDigit(str.charAt(i))) return false;
        }

        return true;
    }

    private static int countOccurances(char c, String s) {
        int i = 0;
        int lastIndex = -1;

        // Each search starts just after the previous hit, so every occurrence is counted once.
        while((lastIndex = s.indexOf(c, lastIndex + 1)) >= 0) {
            i++;
        }

        return i;
    }

    public static double parseDouble(String value, int decimals) {
        // Shifts the decimal point left, e.g. ("1250", 2) gives 12.5; non-numeric input throws
        // NumberFormatException.
        return Double.parseDouble(value) / Math.pow(10, decimals);
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public Double getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(Double fixedValue) {
        this.fixedValue = fixedValue;
    }

    public String getCompiledPattern() {
        // Rebuilds the pattern text. The ':' separator is written only when there is an indicator,
        // so a field parsed from "P(price)" comes back as "P:price", and 0 decimals are left out.
        // For example, indicator W, name weight, 3 decimals and fixed value 1.25 give
        // "W:weight[3]=1250".
        StringBuilder pattern = new StringBuilder();

        if(indicator != null) {
            pattern.append(indicator);
        }

        if(name != null) {
            if(indicator != null) pattern.append(":");
            pattern.append(name);
        }

        if(decimals != 0) {
            pattern.append('[')
                    .append(decimals)
                    .append(']');
        }

        // At most one value part is written, with the mask taking priority. Fixed and range values
        // are scaled back by the decimals and rounded to whole digits.
        if(mask != null) {
            pattern.append('=')
                    .append(mask);
        } else if(fixedValue != null) {
            pattern.append('=')
                    .append(Math.round(fixedValue * Math.pow(10, decimals)));
        } else if(minValue != null && maxValue != null) {
            pattern.append('=')
                    .append(Math.round(minValue * Math.pow(10, decimals)))
                    .append('-')
                    .append(Math.round(maxValue * Math.pow(10, decimals)));
        }

        return pattern.toString();
    }
}
