/*
 * Reads two Jazz flags from a reference definition element after the base reference parsing,
 * keeping each as a nullable Boolean so that an unset flag can be told apart from an explicit
 * false, while the getters report unset as false.
 */
package com.ibm.rmc.library.meta.internal;

import com.ibm.rmc.library.meta.IRmcMetaDef;
import com.ibm.rmc.library.meta.RmcExtendedReference;

import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.meta.internal.ExtendedReferenceImpl;
import org.eclipse.epf.uma.util.MetaElement;
import org.w3c.dom.Element;

/**
 * Implementation of the RmcExtendedReference interface.
 */

public class RmcExtendedReferenceImpl extends ExtendedReferenceImpl implements RmcExtendedReference {
	/**
	 * Both fields stay null until parseElement runs or when parseBoolean gives no value for the
	 * attribute.
	 */
	private Boolean isLinkToJazzWorkItemType;
	private Boolean isJazzRolePermisionsType;

	public RmcExtendedReferenceImpl(MetaElement parent) {
		super(parent);
	}

	public boolean isLinkToJazzWorkItemType() {
		return (isLinkToJazzWorkItemType == null) ? false
				: isLinkToJazzWorkItemType.booleanValue();
	}

	public boolean isJazzRolePermisionsType() {
		return (isJazzRolePermisionsType == null) ? false
				: isJazzRolePermisionsType.booleanValue();
	}

	/**
	 * @see MetaElement#parseElement(Element)
	 */
	public void parseElement(Element element) throws TypeDefException {
		super.parseElement(element);

		// The two flags are read independently from the same element, so one may be set while the
		// other stays null.
		isLinkToJazzWorkItemType = parseBoolean(
				element,
				IRmcMetaDef.isLinkToJazzWorkItemType);

		isJazzRolePermisionsType = parseBoolean(
				element,
				IRmcMetaDef.isJazzRolePermisionsType);
	}

}
