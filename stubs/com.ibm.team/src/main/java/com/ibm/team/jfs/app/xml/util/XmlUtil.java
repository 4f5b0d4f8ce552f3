/*
 * Stand-in for the team server's client API (XML utilities), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.jfs.app.xml.util;


public final class XmlUtil {

	private XmlUtil() {
	}

	/** The text with the characters XML gives a meaning (&amp; &lt; &gt; " ') escaped. */
	public static String xmlSafe(String text) {
		if (text == null)
			return ""; //$NON-NLS-1$
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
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
