/*
 * Applies a rule string of the form regex;replacement;data to the stored definition text with the
 * data appended. It hands back the rewritten text and the named groups through the two
 * AtomicReference outputs.
 */
package com.sytevel.selfscan.helpers;

import android.annotation.SuppressLint;

import com.sytevel.selfscan.helpers.regex.RegexMatcher;
import com.sytevel.selfscan.helpers.regex.RegexPattern;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

public class RegexDefinitionParser {
	private String definition;

	public RegexDefinitionParser(String def) {
		definition = def;
	}

	@SuppressLint("DefaultLocale") public boolean parseUsingDefinition(String code, AtomicReference<String> transformedCode,
			AtomicReference<Dictionary<String, String>> arrayMatchGroups) {
		boolean success = false;
		String[] completeDefinition = code.split(";");
		// Fewer than two parts return false without touching either output. String.split also
		// drops trailing empty parts, so "a;b;" yields only two and the data defaults to empty.
		if (completeDefinition.length > 1) {
			arrayMatchGroups.set(new Hashtable<String, String>());
			String regex = completeDefinition[0];
			String replacement = completeDefinition[1];
			String dataFromScan = completeDefinition.length > 2 ? completeDefinition[2] : "";
			String finalValue = definition + dataFromScan;

			RegexMatcher matcher = RegexPattern.compile(regex).matcher(finalValue);

			// On no match the group table has already been replaced by an empty one, but
			// transformedCode is left unchanged.
			if (matcher.find()) {
				int i = 1;
				// Group names are upper-cased with the default locale. Each {name} placeholder
				// becomes the running counter 1, 2, and so on, in the key order of the returned
				// map.
				for (String name : matcher.namedGroups().keySet()) {
					arrayMatchGroups.get().put(name.toUpperCase(), matcher.namedGroups().get(name));
					replacement = replacement.replace("{" + name + "}", "" + i);
					i++;
				}
				transformedCode.set(matcher.replaceAll(replacement));
				success = true;
			}
		}
		return success;
	}
}
