/*
 * Wraps a named-regexp Matcher and forwards every call to it, adding no logic of its own. find
 * moves the match forward, and the group, start and end methods then describe the most recent
 * successful match.
 */
package com.sytevel.selfscan.helpers.regex;

import java.util.List;
import java.util.Map;

/**
 * Matches a RegexPattern against one input. Hands on to named-regexp's Matcher.
 */
public final class RegexMatcher implements RegexMatchResult {
    private final com.google.code.regexp.Matcher matcher;

    /**
     * Package-private, so matchers are created through RegexPattern.matcher.
     */
    RegexMatcher(com.google.code.regexp.Matcher matcher) {
        this.matcher = matcher;
    }

    /**
     * Each call looks for the next match after the previous one and returns false once no match is
     * left.
     */
    public boolean find() {
        return matcher.find();
    }

    /**
     * Replaces every match in the whole input, whatever find has already matched.
     */
    public String replaceAll(String replacement) {
        return matcher.replaceAll(replacement);
    }

    @Override
    public List<String> orderedGroups() {
        return matcher.orderedGroups();
    }

    @Override
    public Map<String, String> namedGroups() {
        // Maps each group name to the text it captured in the current match.
        return matcher.namedGroups();
    }

    @Override
    public String group(String key) {
        return matcher.group(key);
    }

    @Override
    public int start(String key) {
        return matcher.start(key);
    }

    @Override
    public int end(String key) {
        return matcher.end(key);
    }
}
