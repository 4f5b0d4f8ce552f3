/*
 * Matches a string against several wildcard patterns parsed from one pattern string, and
 * updateMatchers replaces the whole set.
 */
package com.ibm.rmc.common.utils;

import org.eclipse.epf.common.utils.StringMatcher;

public class ComposedStringMatcher {

	private StringMatcher fMatchers[];

	public ComposedStringMatcher(String pattern) {
		updateMatchers(pattern);
	}

	public void updateMatchers(String patternString) {
		String[] patterns = StringMatcher.convertFromString(patternString);
		fMatchers = new StringMatcher[patterns.length];
		for (int i = 0; i < patterns.length; i++)
			fMatchers[i] = new StringMatcher(patterns[i], true, false);
	}

	public boolean match(String target) {
		// With no patterns every target matches; otherwise any single matching pattern is enough.
		if (fMatchers.length == 0)
			return true;
		for (StringMatcher matcher : fMatchers) {
			if (matcher.match(target))
				return true;
		}
		return false;
	}

}
