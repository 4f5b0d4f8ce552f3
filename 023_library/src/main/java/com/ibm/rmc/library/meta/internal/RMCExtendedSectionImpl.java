/*
 * Reads the role-permissions flag from the same DOM element the base section parser handles, and
 * reports it as false while no value has been read.
 */
package com.ibm.rmc.library.meta.internal;

import com.ibm.rmc.library.meta.IRmcMetaDef;
import com.ibm.rmc.library.meta.RMCExtendedSection;

import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.meta.internal.ExtendedSectionImpl;
import org.eclipse.epf.uma.util.MetaElement;
import org.w3c.dom.Element;

/**
 * Implementation of the RMCExtendedSection interface.
 */

public class RMCExtendedSectionImpl extends ExtendedSectionImpl implements
		RMCExtendedSection {
	/**
	 * Null until parseElement runs, and stays null whenever parseBoolean gives no value; the
	 * getter turns null into false.
	 */
	private Boolean isJazzRolePermisionsType;

	public RMCExtendedSectionImpl(MetaElement parent) {
		super(parent);
	}

	public boolean isJazzRolePermisionsType() {
		return (isJazzRolePermisionsType == null) ? false
				: isJazzRolePermisionsType.booleanValue();
	}

	/**
	 * @see MetaElement#parseElement(Element)
	 */
	public void parseElement(Element element) throws TypeDefException {
		// Base attributes are parsed first, then the RMC flag is read from the same element, so
		// the flag is only meaningful after a full parseElement call.
		super.parseElement(element);

		isJazzRolePermisionsType = parseBoolean(element,
				IRmcMetaDef.isJazzRolePermisionsType);
	}

}
