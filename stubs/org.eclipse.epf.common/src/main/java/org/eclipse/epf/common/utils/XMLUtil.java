/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** XML helpers. */
public final class XMLUtil {

	private XMLUtil() {
	}

	/** Escapes &amp; &lt; &gt; for element text. */
	public static String escape(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	/** Escapes &amp; &lt; &gt; &quot; &#39; for attribute values. */
	public static String escapeAttr(String s) {
		if (s == null) {
			return null;
		}
		return escape(s).replace("\"", "&quot;").replace("'", "&#39;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** Drops a byte order mark at the start. */
	public static String removeBOM(String s) {
		if (s != null && s.length() > 0 && s.charAt(0) == '\uFEFF') {
			return s.substring(1);
		}
		return s;
	}

	/** Parses the file (namespace aware). */
	public static Document loadXml(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(file);
	}

	/** The child elements of element with that tag name. */
	public static List<Element> getChildElementsByTagName(Element element, String tagName) {
		List<Element> result = new ArrayList<Element>();
		if (element == null) {
			return result;
		}
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && tagName.equals(nodeName(n))) {
				result.add((Element) n);
			}
		}
		return result;
	}

	private static String nodeName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	/** The first child element with that tag name, or null. */
	public static Element getFirstChildElementByTagName(Element element, String tagName) {
		List<Element> children = getChildElementsByTagName(element, tagName);
		return children.isEmpty() ? null : children.get(0);
	}

	/** Same as getFirstChildElementByTagName. */
	public static Element getFirstChild(Element element, String tagName) {
		return getFirstChildElementByTagName(element, tagName);
	}

	/** The element as XML text, without XML declaration. */
	public static String elementToString(Element element) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(element), new StreamResult(sw));
			return sw.toString();
		} catch (TransformerException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
