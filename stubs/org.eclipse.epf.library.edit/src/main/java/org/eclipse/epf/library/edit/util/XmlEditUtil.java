/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.uma.MethodElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Keeps structured values of a method element as an XML document in one of its properties:
 * build the document ({@link #createFirstElement}), store it ({@link #storeToOwner}), read it
 * back ({@link #loadDocumentAndGetFirstElement}).
 */
public class XmlEditUtil {

	private final MethodElementPropUtil propUtil;

	private Document document;

	public XmlEditUtil(MethodElementPropUtil propUtil) {
		this.propUtil = propUtil;
	}

	public MethodElementPropUtil getPropUtil() {
		return propUtil;
	}

	public Document getDocument() {
		return document;
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
		return factory.newDocumentBuilder();
	}

	/** A new document whose root element has the name. */
	public Element createFirstElement(String name) throws Exception {
		document = newBuilder().newDocument();
		Element e = document.createElement(name);
		document.appendChild(e);
		return e;
	}

	/** Parses the XML text; its root element, or null for an empty text. */
	public Element loadDocumentAndGetFirstElement(String xmlString) throws Exception {
		if (xmlString == null || xmlString.trim().length() == 0) {
			return null;
		}
		document = newBuilder().parse(new InputSource(new StringReader(xmlString)));
		return document.getDocumentElement();
	}

	/** Writes the document into the owner's property. */
	public void storeToOwner(MethodElement owner, String propName) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(document), new StreamResult(w));
		propUtil.setStringValue(owner, propName, w.toString());
	}

	/** Adds a copy of the element (from any document) under the parent. */
	public void addClonedElement(Element parent, Element element) {
		if (element == null) {
			return;
		}
		parent.appendChild(parent.getOwnerDocument().importNode(element, true));
	}

	public String convertToGuidsString(Collection<? extends MethodElement> elements) {
		return MethodElementPropUtil.toGuidsString(elements);
	}

	/** The elements (of the type, when given) with the GUIDs. */
	public <T extends MethodElement> List<T> convertToMethodElements(String guids, EClass type) {
		List<T> list = new ArrayList<T>();
		for (String guid : TngUtil.convertStringsToList(guids)) {
			MethodElement e = LibraryEditUtil.getInstance().getMethodElement(guid);
			if (e != null && (type == null || type.isInstance(e))) {
				list.add((T) e);
			}
		}
		return list;
	}

	/** The int value of the attribute, or null. */
	public Integer getIntValue(Element element, String attName) {
		String v = element.getAttribute(attName);
		if (v == null || v.trim().length() == 0) {
			return null;
		}
		try {
			return Integer.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
