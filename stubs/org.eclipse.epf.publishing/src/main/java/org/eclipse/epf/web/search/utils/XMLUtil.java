/*
 * Stand-in for the framework's web search applet support (org.eclipse.epf.web.search.utils), written from this project's callers.
 */
package org.eclipse.epf.web.search.utils;

/**
 * XML text helpers of the search applet.
 */
public class XMLUtil {

	private XMLUtil() {
	}

	/** The text with &amp;, &lt;, &gt;, " and ' replaced by entities, so it fits an attribute value. */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break; //$NON-NLS-1$
			case '<': sb.append("&lt;"); break; //$NON-NLS-1$
			case '>': sb.append("&gt;"); break; //$NON-NLS-1$
			case '"': sb.append("&quot;"); break; //$NON-NLS-1$
			case '\'': sb.append("&apos;"); break; //$NON-NLS-1$
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
