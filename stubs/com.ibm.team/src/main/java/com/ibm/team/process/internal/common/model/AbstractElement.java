/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * An element of a parsed process XML document: name, attributes, text, children and (when the
 * model was built with ElementBuilderDirectives.COMPUTE_ELEMENT_OFFSETS) its place in the source
 * text. The constructor does not add the element to its parent; addChildElement does.
 */
public class AbstractElement {

	private final AbstractElement parent;
	private final String namespaceURI;
	private final String name;
	private final AttributesImpl attributes;
	private final List<AbstractElement> children = new ArrayList<AbstractElement>();
	private final StringBuilder text = new StringBuilder();
	private int startOffset = -1;
	private int endOffset = -1;

	public AbstractElement(AbstractElement parent, String namespaceURI, String name, Attributes attributes) {
		this.parent = parent;
		this.namespaceURI = namespaceURI;
		this.name = name;
		this.attributes = attributes == null ? new AttributesImpl() : new AttributesImpl(attributes);
	}

	public String getName() {
		return name;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	/** The value of the attribute with this qualified or local name, or null. */
	public String getAttribute(String attributeName) {
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributeName.equals(attributes.getQName(i)) || attributeName.equals(attributes.getLocalName(i)))
				return attributes.getValue(i);
		}
		return null;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public AbstractElement getParentElement() {
		return parent;
	}

	/** The child elements in document order (the live list). */
	public List getChildElements() {
		return children;
	}

	public void addChildElement(AbstractElement child) {
		children.add(child);
	}

	/** The text directly inside this element, without surrounding white space. */
	public String getText() {
		return text.toString().trim();
	}

	void appendText(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/** Offset of the element's start tag in the source text, or -1. */
	public int getStartOffset() {
		return startOffset;
	}

	/** Offset just after the element's end tag in the source text, or -1. */
	public int getEndOffset() {
		return endOffset;
	}

	void setOffsets(int start, int end) {
		startOffset = start;
		endOffset = end;
	}

	/** Copies this element's attributes onto the DOM element. */
	public void addAttributes(Element element) {
		for (int i = 0; i < attributes.getLength(); i++) {
			String n = attributes.getQName(i);
			if (n == null || n.length() == 0)
				n = attributes.getLocalName(i);
			element.setAttribute(n, attributes.getValue(i));
		}
	}

	/** A DOM element for this element, its text and its children. */
	public Element createElement(Document document) {
		Element element = document.createElement(name);
		addAttributes(element);
		String t = getText();
		if (t.length() > 0)
			element.appendChild(document.createTextNode(t));
		for (AbstractElement child : children)
			child.appendElement(element, document);
		return element;
	}

	public void appendElement(Element parentElement, Document document) {
		parentElement.appendChild(createElement(document));
	}
}
