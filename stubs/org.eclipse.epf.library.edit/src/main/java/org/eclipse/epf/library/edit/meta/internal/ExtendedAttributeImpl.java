/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.w3c.dom.Element;

/** An attribute a modified type adds (a text, rich text, choice...). */
public class ExtendedAttributeImpl extends MetaElementImpl implements ExtendedAttribute {

	private String valueType = "text"; //$NON-NLS-1$

	private final List<MetaElement> choiceValues = new ArrayList<MetaElement>();

	private EAttribute attribute;

	public ExtendedAttributeImpl(MetaElement parent) {
		super(parent);
	}

	@Override
	public void parseElement(Element element) throws TypeDefException {
		super.parseElement(element);
		if (element.hasAttribute(VALUE_TYPE)) {
			valueType = element.getAttribute(VALUE_TYPE).trim();
		} else if (RTE.equals(element.getTagName())) {
			valueType = "richText"; //$NON-NLS-1$
		}
		for (Element c : getChildElements(element, CHOICE)) {
			MetaElementImpl choice = new MetaElementImpl(this);
			choice.parseElement(c);
			choiceValues.add(choice);
		}
	}

	/** The (dynamic) attribute that holds the value; its name is the global id. */
	public synchronized EAttribute getAttribute() {
		if (attribute == null) {
			attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName(getGlobalId());
			attribute.setEType(EcorePackage.Literals.ESTRING);
			attribute.setTransient(true);
		}
		return attribute;
	}

	public String getValueType() {
		return valueType;
	}

	public List<MetaElement> getChoiceValues() {
		return choiceValues;
	}

	public ModifiedTypeMeta getModifiedTypeMeta() {
		MetaElement p = parent;
		while (p instanceof MetaElementImpl && !(p instanceof ModifiedTypeMeta)) {
			p = ((MetaElementImpl) p).getParent();
		}
		return p instanceof ModifiedTypeMeta ? (ModifiedTypeMeta) p : null;
	}
}
