/*
 * Stand-in for the team server's client API (process authoring utilities), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.authoring.app.util;


import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlUtil {

	private XmlUtil() {
	}

	/** Parses the text, namespace aware, without loading external entities. */
	public static Document constructDocument(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		f.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** The document as UTF-8 XML text. */
	public static String toXML(Document document) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(document), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

	/** The first element of the list with this local (or tag) name, or null. */
	public static Element getElement(NodeList nodes, String name) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
				return (Element) n;
		}
		return null;
	}

	/** The first element of the list with this local name in this namespace, or null. */
	public static Element getElement(NodeList nodes, String name, String namespace) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && name.equals(n.getLocalName()) && namespace.equals(n.getNamespaceURI()))
				return (Element) n;
		}
		return null;
	}
}
