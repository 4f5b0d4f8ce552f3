/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/** String helpers. */
public final class StrUtil {

	public static final String EMPTY_STRING = ""; //$NON-NLS-1$

	public static final String LINE_FEED = System.getProperty("line.separator"); //$NON-NLS-1$

	private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|"; //$NON-NLS-1$

	private StrUtil() {
	}

	/** Null or only white space. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Null or empty. */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/** The tokens of s between the delimiter characters. */
	public static String[] split(String s, String delimiters) {
		if (s == null) {
			return new String[0];
		}
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(s, delimiters);
		while (st.hasMoreTokens()) {
			result.add(st.nextToken());
		}
		return result.toArray(new String[result.size()]);
	}

	/** Replaces the characters a file name may not hold by '_' and trims the result. */
	public static String makeValidFileName(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			sb.append(INVALID_FILE_NAME_CHARS.indexOf(c) >= 0 || c < 32 ? '_' : c);
		}
		return sb.toString().trim();
	}

	/** Drops every character that is not a letter, digit, blank, '-' or '_'. */
	public static String removeSpecialCharacters(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Replaces line breaks by blanks. */
	public static String removeNewlines(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' '); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Escapes the characters that are special in XML and HTML text (&amp; &lt; &gt; &quot; &#39;). */
	public static String escape(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				sb.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				sb.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				sb.append("&quot;"); //$NON-NLS-1$
				break;
			case '\'':
				sb.append("&#39;"); //$NON-NLS-1$
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
