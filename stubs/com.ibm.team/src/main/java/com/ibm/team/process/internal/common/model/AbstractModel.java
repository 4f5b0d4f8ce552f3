/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A process XML document parsed into elements. initialize parses; the top level elements are the
 * model's child elements.
 */
public abstract class AbstractModel {

	private final List<AbstractElement> children = new ArrayList<AbstractElement>();

	/** Parses the text; answers the failure instead of throwing it (null when parsed). */
	public Exception initialize(String xml) {
		children.clear();
		try {
			if (xml == null)
				throw new IllegalArgumentException("No XML to parse"); //$NON-NLS-1$
			createModelGenerator().generate(xml);
			return null;
		} catch (Exception e) {
			children.clear();
			return e;
		}
	}

	protected ModelGenerator createModelGenerator() {
		return new ModelGenerator(this);
	}

	/** The builder of the document element. */
	public abstract AbstractElementBuilder getRootBuilder();

	public List getChildElements() {
		return children;
	}

	void addChildElement(AbstractElement element) {
		children.add(element);
	}

	/** The document as UTF-8 XML text with a declaration. */
	public static String serializeDocument(Document document) throws TransformerException, IOException {
		return serialize(document, false);
	}

	static String serialize(org.w3c.dom.Node node, boolean omitDeclaration) throws TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
		t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}

	/** The element (and its content) as XML text without a declaration. */
	public static String serializeElement(AbstractElement element) throws TransformerException {
		try {
			Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(element.createElement(doc));
			return serialize(doc.getDocumentElement(), true);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new TransformerException(e);
		}
	}
}
