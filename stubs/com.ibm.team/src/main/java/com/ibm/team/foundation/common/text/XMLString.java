/*
 * Stand-in for the team server's client API (rich text values), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.foundation.common.text;


/**
 * Text with XML markup, as used for work item summaries, descriptions and comments.
 */
public final class XMLString {

	private final String xml;

	private XMLString(String xml) {
		this.xml = xml;
	}

	/** Escapes the plain text so that it reads as the same text. */
	public static XMLString createFromPlainText(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : (text == null ? "" : text).toCharArray()) { //$NON-NLS-1$
			switch (c) {
			case '&': sb.append("&amp;"); break; //$NON-NLS-1$
			case '<': sb.append("&lt;"); break; //$NON-NLS-1$
			case '>': sb.append("&gt;"); break; //$NON-NLS-1$
			case '"': sb.append("&quot;"); break; //$NON-NLS-1$
			default: sb.append(c);
			}
		}
		return new XMLString(sb.toString());
	}

	/** Takes the text as markup. */
	public static XMLString createFromXMLText(String xmlText) {
		return new XMLString(xmlText == null ? "" : xmlText); //$NON-NLS-1$
	}

	public String getXMLText() {
		return xml;
	}

	/** The text without markup, entities resolved. */
	public String getPlainText() {
		String s = xml.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XMLString && ((XMLString) o).xml.equals(xml);
	}

	@Override
	public int hashCode() {
		return xml.hashCode();
	}

	@Override
	public String toString() {
		return xml;
	}
}
