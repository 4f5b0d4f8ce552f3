/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.epf.uma.util.QualifiedReference;
import org.w3c.dom.Element;

/** A reference a modified type adds: to elements of the value types, split by qualifiers. */
public class ExtendedReferenceImpl extends MetaElementImpl implements ExtendedReference {

	private final List<QualifiedReference> qualifiedReferences = new ArrayList<QualifiedReference>();

	private final List<String> valueTypes = new ArrayList<String>();

	private EReference reference;

	public ExtendedReferenceImpl(MetaElement parent) {
		super(parent);
	}

	@Override
	public void parseElement(Element element) throws TypeDefException {
		super.parseElement(element);
		valueTypes.addAll(TngUtil.convertStringsToList(element.getAttribute(VALUE_TYPES)));
		for (Element q : getChildElements(element, QUALIFIER)) {
			QualifiedReferenceImpl qr = new QualifiedReferenceImpl(this);
			qr.parseElement(q);
			qualifiedReferences.add(qr);
		}
	}

	/** The (dynamic) reference that holds the values; its name is the global id. */
	public synchronized EReference getReference() {
		if (reference == null) {
			reference = EcoreFactory.eINSTANCE.createEReference();
			reference.setName(getGlobalId());
			reference.setEType(UmaPackage.Literals.METHOD_ELEMENT);
			reference.setUpperBound(-1);
			reference.setTransient(true);
		}
		return reference;
	}

	public List<QualifiedReference> getQualifiedReferences() {
		return qualifiedReferences;
	}

	public List<String> getValueTypes() {
		return valueTypes;
	}
}
