/*
 * Wraps a compiled named-regexp Pattern that supports (?<name>...) groups. compile builds it, and
 * matcher creates a RegexMatcher for each input.
 */
package com.sytevel.selfscan.helpers.regex;

/**
 * A compiled regular expression with named groups, "(?<name>...)". Hands on to named-regexp.
 */
public final class RegexPattern {
    private final com.google.code.regexp.Pattern pattern;

    /**
     * Private, so the only way to get an instance is compile, and a syntax error shows up there.
     */
    private RegexPattern(com.google.code.regexp.Pattern pattern) {
        this.pattern = pattern;
    }

    public static RegexPattern compile(String regex) {
        return new RegexPattern(com.google.code.regexp.Pattern.compile(regex));
    }

    public RegexMatcher matcher(CharSequence input) {
        // Each call gives a new matcher, so a single pattern can be matched against several
        // inputs.
        return new RegexMatcher(pattern.matcher(input));
    }
}
