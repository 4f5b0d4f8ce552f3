package com.ibm.rmc.authoring.def;

import com.ibm.rmc.library.configuration.IElementDef;
import com.ibm.rmc.library.xmldef.Describable;

import org.w3c.dom.Element;

/**
 * A named definition object with a description, read from the description attribute of a
 * definition element or copied from a describable object of the xmldef model (a page or a
 * selection).
 */
public abstract class DescribableElement extends NamedElement {

	private String description;

	protected DescribableElement() {
	}

	/**
	 * Reads the name and description attributes ("" when missing).
	 */
	@Override
	protected void initialize(Element element) {
		super.initialize(element);
		description = element.getAttribute(IElementDef.DESCRIPTION);
	}

	/**
	 * Copies the name and description of a model object.
	 */
	protected void init(Describable describable) {
		super.init(describable);
		description = describable.getDescription();
	}

	public String getDescription() {
		return description;
	}

}
