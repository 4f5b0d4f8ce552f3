/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.eclipse.epf.common.IHTMLFormatter;

/**
 * The HTML formatter contributed to org.eclipse.epf.common.htmlFormatter: it puts a line break
 * after each closing tag of a block element and after each &lt;br&gt; and &lt;hr&gt; (where the
 * text goes on and no line break follows yet), and trims the blanks at the end of each line. Markup with a tag or comment that is never closed cannot be
 * formatted: it throws.
 */
public class HTMLFormatter implements IHTMLFormatter {

	private static final Set<String> BLOCKS = new HashSet<String>(Arrays.asList("address", "blockquote", //$NON-NLS-1$ //$NON-NLS-2$
			"center", "dd", "div", "dl", "dt", "fieldset", "form", "h1", "h2", "h3", "h4", "h5", "h6", "li", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
			"ol", "p", "pre", "table", "tbody", "td", "tfoot", "th", "thead", "tr", "ul")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	public String formatHTML(String html) throws Exception {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < html.length()) {
			int lt = html.indexOf('<', i);
			if (lt < 0) {
				out.append(html, i, html.length());
				break;
			}
			out.append(html, i, lt);
			boolean comment = html.startsWith("<!--", lt); //$NON-NLS-1$
			int end = comment ? html.indexOf("-->", lt + 4) : html.indexOf('>', lt); //$NON-NLS-1$
			if (end < 0) {
				throw new Exception("Unclosed " + (comment ? "comment" : "tag") + " at offset " + lt + ": " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						+ html.substring(lt, Math.min(html.length(), lt + 40)));
			}
			end += comment ? 3 : 1;
			String tag = html.substring(lt, end);
			out.append(tag);
			i = end;
			if (!comment && breaksLine(tag) && i < html.length() && !html.startsWith("\n", i) && !html.startsWith("\r\n", i)) { //$NON-NLS-1$ //$NON-NLS-2$
				out.append('\n');
			}
		}
		return out.toString().replaceAll("[ \\t]+(?=\\r?\\n|$)", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Whether a line break follows the tag: a block element's closing tag, br or hr. */
	private static boolean breaksLine(String tag) {
		boolean closing = tag.startsWith("</"); //$NON-NLS-1$
		int from = closing ? 2 : 1;
		int to = from;
		while (to < tag.length() && Character.isLetterOrDigit(tag.charAt(to))) {
			to++;
		}
		String name = tag.substring(from, to).toLowerCase(Locale.ENGLISH);
		return closing ? BLOCKS.contains(name) : name.equals("br") || name.equals("hr"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
