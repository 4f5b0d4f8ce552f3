/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedSection;
import org.eclipse.epf.uma.util.ExtendedTable;
import org.eclipse.epf.uma.util.MetaElement;
import org.w3c.dom.Element;

/**
 * A section of a modified type: its attributes, rich text attributes, references and tables. The
 * attribute "type" says which kind of section it is ("attribute", "rte", "reference").
 */
public class ExtendedSectionImpl extends MetaElementImpl implements ExtendedSection {

	private String type = ATTRIBUTE;

	private final List<ExtendedAttribute> attributes = new ArrayList<ExtendedAttribute>();

	private final List<ExtendedAttribute> rtes = new ArrayList<ExtendedAttribute>();

	private final List<ExtendedReference> references = new ArrayList<ExtendedReference>();

	private final List<ExtendedTable> tables = new ArrayList<ExtendedTable>();

	public ExtendedSectionImpl(MetaElement parent) {
		super(parent);
	}

	public String getType() {
		return type;
	}

	@Override
	public void parseElement(Element element) throws TypeDefException {
		super.parseElement(element);
		if (element.hasAttribute(TYPE)) {
			type = element.getAttribute(TYPE).trim();
		}
		for (Element e : getChildElements(element, ATTRIBUTE)) {
			ExtendedAttributeImpl a = new ExtendedAttributeImpl(this);
			a.parseElement(e);
			attributes.add(a);
		}
		for (Element e : getChildElements(element, RTE)) {
			ExtendedAttributeImpl a = new ExtendedAttributeImpl(this);
			a.parseElement(e);
			rtes.add(a);
		}
		for (Element e : getChildElements(element, REFERENCE)) {
			ExtendedReference r = TypeDefUtil.getInstance().newExtendedReference(this);
			((MetaElementImpl) r).parseElement(e);
			references.add(r);
		}
		for (Element e : getChildElements(element, TABLE)) {
			ExtendedTableImpl t = new ExtendedTableImpl(this);
			t.parseElement(e);
			tables.add(t);
		}
	}

	public List<ExtendedAttribute> getAttributes() {
		return attributes;
	}

	public List<ExtendedAttribute> getRtes() {
		return rtes;
	}

	public List<ExtendedReference> getReferences() {
		return references;
	}

	public List<ExtendedTable> getTables() {
		return tables;
	}
}
