package com.sytevel.selfscan.barcodeparser;

/**
 * Provides Wildcard matching services.
 */
public class MDCWildcard {

    /**
     * Determines whether the input string matches the wildcard pattern.
     * Uses case sensitive matching.
     * Use '?' to match one character.
     * Use '*' to match zero or more occurrances of any character.
     *
     * @param input
     *            The string to check whether it matches the wildcard pattern.
     * @param pattern
     *            The wildcard pattern to match.
     *
     * @return true if input string matches the pattern, otherwise false.
     */
    public static boolean isMatch(String input, String pattern) {
        return isMatch(input, pattern, false);
    }

    /**
     * Determines whether the input string matches the wildcard pattern.
     * Use '?' to match one character.
     * Use '*' to match zero or more occurrances of any character.
     *
     * @param input
     *            The string to check whether it matches the wildcard pattern.
     * @param pattern
     *            The wildcard pattern to match.
     * @param ignoreCase
     *            True to ignore case, false otherwise.
     *
     * @return true if input string matches the pattern, otherwise false.
     */
    public static boolean isMatch(String input, String pattern, boolean ignoreCase) {
        if (input == null)
            throw new NullPointerException("input must not be null");
        if (pattern == null)
            throw new NullPointerException("pattern must not be null");

        int s;

        // Only the first star splits the pattern; later stars are handled by recursion on the
        // tail.
        int starIndex = pattern.indexOf('*');

        if (starIndex < 0) {
            return matchesWithQuestionMarks(input, pattern, ignoreCase);
        }

        if (starIndex > 0) {
            // Input too short to hold the part before the first star
            if (input.length() < starIndex) {
                return false;
            }

            // The text before the first star must match exactly in length, with '?' as any
            // character.
            if (!matchesWithQuestionMarks(input.substring(0, starIndex), pattern.substring(0, starIndex), ignoreCase)) {
                return false;
            }

            input = input.substring(starIndex);
            pattern = pattern.substring(starIndex);
        }

        String patternTail = pattern.substring(1);
        int numberOfNonStarCharacters = 0;

        for (s = 0; s < patternTail.length(); s++) {
            if (patternTail.charAt(s) != '*') {
                numberOfNonStarCharacters++;
            }
        }

        // Tries suffixes of the input that can still hold the tail's non-star characters. If the
        // input is too short, s starts negative and the result is false.
        for (s = input.length() - numberOfNonStarCharacters; s >= 0; s--) {
            if (isMatch(input.substring(s), patternTail, ignoreCase)) {
                return true;
            }
        }

        return false;
    }

    private static boolean matchesWithQuestionMarks(String input, String pattern, boolean ignoreCase) {
        if (input.length() != pattern.length()) {
            return false;
        }

        char[] inputArray = input.toCharArray();
        // Overwriting input characters with '?' at the pattern's '?' positions lets a plain
        // equality test ignore them.
        int q = pattern.indexOf('?');

        while (q >= 0) {
            inputArray[q] = '?';
            q = pattern.indexOf('?', q + 1);
        }

        if (ignoreCase) {
            return new String(inputArray).equalsIgnoreCase(pattern);
        }

        return new String(inputArray).equals(pattern);
    }
}
