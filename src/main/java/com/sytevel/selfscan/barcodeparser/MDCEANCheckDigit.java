/*
 * Computes an EAN-style check digit from the digits to the left of a position, weighting them
 * 3,1,3,… from the right, and returns (10 − sum mod 10) mod 10 as a character.
 */
package com.sytevel.selfscan.barcodeparser;

public class MDCEANCheckDigit {
    public static char computeCheckDigit(String barcode, int placeholderIndex, int expectedLength) {
        int check = 3;
        int result = 0;
        int upperLimitIndex = placeholderIndex - expectedLength;

        // Stops after expectedLength digits or at the first non-digit; for "12" at index 2 the sum
        // is 2·3 + 1·1 = 7, which gives '3'.
        for (int i = placeholderIndex - 1; (i >= upperLimitIndex) && (i >= 0); i--) {
            char c = barcode.charAt(i);
            if (!Character.isDigit(c)) {
                break;
            }

            c -= 48;
            result += (c * check);
            check = 4 - check;
        }

        int modulo10Remainder = result % 10;

        if (modulo10Remainder != 0) {
            modulo10Remainder = 10 - modulo10Remainder;
        }

        char checkDigit = (char) (modulo10Remainder + 48);
        return checkDigit;
    }
}
