package com.ibm.rmc.authoring.def;

import com.ibm.rmc.library.configuration.IElementDef;
import com.ibm.rmc.library.xmldef.Named;

import org.w3c.dom.Element;

/**
 * Base of the wizard definition objects: the name, read from the name attribute of a definition
 * element or copied from a named object of the xmldef model.
 */
public abstract class NamedElement {

	private String name;

	protected NamedElement() {
	}

	/**
	 * Reads the name attribute ("" when it is missing).
	 */
	protected void initialize(Element element) {
		name = element.getAttribute(IElementDef.NAME);
	}

	/**
	 * Copies the name of a model object.
	 */
	protected void init(Named named) {
		name = named.getName();
	}

	public String getName() {
		return name;
	}

}
