/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Matches strings against a pattern with the wildcards '*' (any text) and '?' (one character).
 */
public class StringMatcher {

	private final Pattern pattern;

	/**
	 * @param ignoreWildCards
	 *            when true, '*' and '?' stand for themselves
	 */
	public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (!ignoreWildCards && c == '*') {
				regex.append(".*"); //$NON-NLS-1$
			} else if (!ignoreWildCards && c == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		this.pattern = Pattern.compile(regex.toString(), ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
	}

	/** Whether the whole text matches. */
	public boolean match(String text) {
		return text != null && pattern.matcher(text).matches();
	}

	/** The patterns of a list separated by ',' or ';' (trimmed, empty ones left out). */
	public static String[] convertFromString(String patterns) {
		List<String> result = new ArrayList<String>();
		if (patterns != null) {
			for (String p : patterns.split("[,;]")) { //$NON-NLS-1$
				if (p.trim().length() > 0) {
					result.add(p.trim());
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}
}
