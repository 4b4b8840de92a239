/*
 * Exposes a regex match's groups in order and by name, along with each named group's start and end
 * offsets.
 */
package com.sytevel.selfscan.helpers.regex;

import java.util.List;
import java.util.Map;

public interface RegexMatchResult {
    List<String> orderedGroups();

    Map<String, String> namedGroups();

    String group(String key);

    int start(String key);

    int end(String key);
}
