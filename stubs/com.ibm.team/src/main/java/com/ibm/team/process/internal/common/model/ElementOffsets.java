/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Start and end offsets of every element of an XML text, in document order (the order in which a
 * parser reports start tags).
 */
final class ElementOffsets {

	private ElementOffsets() {
	}

	static List<int[]> compute(String xml) {
		List<int[]> result = new ArrayList<int[]>();
		Deque<int[]> open = new ArrayDeque<int[]>();
		int n = xml.length();
		int i = 0;
		while (i < n) {
			int lt = xml.indexOf('<', i);
			if (lt < 0)
				break;
			if (xml.startsWith("<!--", lt)) { //$NON-NLS-1$
				i = skip(xml, lt, "-->"); //$NON-NLS-1$
			} else if (xml.startsWith("<![CDATA[", lt)) { //$NON-NLS-1$
				i = skip(xml, lt, "]]>"); //$NON-NLS-1$
			} else if (xml.startsWith("<?", lt)) { //$NON-NLS-1$
				i = skip(xml, lt, "?>"); //$NON-NLS-1$
			} else if (xml.startsWith("<!", lt)) { //$NON-NLS-1$
				int depth = 0;
				i = lt + 2;
				while (i < n && !(xml.charAt(i) == '>' && depth == 0)) {
					if (xml.charAt(i) == '[')
						depth++;
					else if (xml.charAt(i) == ']')
						depth--;
					i++;
				}
				i++;
			} else if (xml.startsWith("</", lt)) { //$NON-NLS-1$
				int gt = xml.indexOf('>', lt);
				if (!open.isEmpty())
					open.pop()[1] = gt + 1;
				i = gt + 1;
			} else {
				int gt = tagEnd(xml, lt);
				int[] offsets = { lt, -1 };
				result.add(offsets);
				if (xml.charAt(gt - 1) == '/')
					offsets[1] = gt + 1;
				else
					open.push(offsets);
				i = gt + 1;
			}
		}
		return result;
	}

	private static int skip(String xml, int from, String end) {
		int e = xml.indexOf(end, from);
		return e < 0 ? xml.length() : e + end.length();
	}

	/** Index of the '>' ending the start tag at lt, skipping quoted attribute values. */
	private static int tagEnd(String xml, int lt) {
		char quote = 0;
		for (int i = lt + 1; i < xml.length(); i++) {
			char c = xml.charAt(i);
			if (quote != 0) {
				if (c == quote)
					quote = 0;
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '>') {
				return i;
			}
		}
		return xml.length() - 1;
	}
}
