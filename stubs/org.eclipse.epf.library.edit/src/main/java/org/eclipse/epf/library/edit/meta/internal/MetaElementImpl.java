/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.meta.IMetaDef;
import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.uma.util.MetaElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A part of a type definition read from an XML element: its id, name and text. */
public class MetaElementImpl implements MetaElement, IMetaDef {

	protected MetaElement parent;

	private String id;

	private String name;

	private String textContent;

	/** Whether the part is taken from the element the type is linked to (attribute "linked"). */
	protected boolean linked;

	public MetaElementImpl(MetaElement parent) {
		this.parent = parent;
	}

	public MetaElement getParent() {
		return parent;
	}

	public String getId() {
		return id;
	}

	public String getGlobalId() {
		return parent == null ? id : parent.getGlobalId() + "." + id; //$NON-NLS-1$
	}

	public String getName() {
		return name == null || name.length() == 0 ? id : name;
	}

	public String getTextContent() {
		return textContent;
	}

	public boolean isLinked() {
		return linked;
	}

	/** Reads the id (required, checked), the name and the text of the element. */
	public void parseElement(Element element) throws TypeDefException {
		id = element.getAttribute(ID).trim();
		TypeDefUtil.getInstance().validateId(element.getTagName(), id);
		name = element.getAttribute(NAME);
		StringBuffer text = new StringBuffer();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		textContent = text.toString().trim();
		Boolean b = parseBoolean(element, LINKED);
		linked = b != null && b.booleanValue();
	}

	/** The boolean value of the attribute, or null when the element does not have it. */
	protected Boolean parseBoolean(Element element, String attName) {
		if (!element.hasAttribute(attName)) {
			return null;
		}
		return Boolean.valueOf(element.getAttribute(attName).trim());
	}

	/** The child elements with the tag. */
	protected static List<Element> getChildElements(Element element, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** Takes what this part inherits from its super definition; false if that failed. */
	public boolean processInheritance() {
		return true;
	}

	public int compareTo(MetaElement o) {
		return String.valueOf(getName()).compareTo(String.valueOf(o.getName()));
	}

	@Override
	public String toString() {
		return getGlobalId();
	}
}
