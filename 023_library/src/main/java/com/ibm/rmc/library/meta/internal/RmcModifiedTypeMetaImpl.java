/*
 * Reads two Jazz flags from a modified type definition and, during inheritance, lets the work-item
 * flag fall back to the super meta's value. parseElement must run before processInheritance for an
 * explicit value to win over the inherited one.
 */
package com.ibm.rmc.library.meta.internal;

import com.ibm.rmc.library.meta.IRmcMetaDef;
import com.ibm.rmc.library.meta.RmcModifiedTypeMeta;

import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.library.edit.meta.internal.ModifiedTypeMetaImpl;
import org.w3c.dom.Element;

public class RmcModifiedTypeMetaImpl extends ModifiedTypeMetaImpl implements
		RmcModifiedTypeMeta {
	/**
	 * Null means the attribute was not read; the getters report null as false.
	 */
	private Boolean jazzWorkItemType;
	private Boolean jazzRolePermisionsType;

	public boolean isJazzWorkItemType() {
		return (jazzWorkItemType == null) ? false : jazzWorkItemType
				.booleanValue();
	}

	@Override
	public boolean isJazzRolePermisionsType() {
		return (jazzRolePermisionsType == null) ? false : jazzRolePermisionsType
				.booleanValue();
	}

	/**
	 * @see MetaElement#parseElement(Element)
	 */
	public void parseElement(Element element) throws TypeDefException {
		super.parseElement(element);

		jazzWorkItemType = parseBoolean(element,
				IRmcMetaDef.isJazzWorkItemType);
		jazzRolePermisionsType = parseBoolean(element,
				IRmcMetaDef.isJazzRolePermisionsType);
	}

	/**
	 * @see MetaElement#processInheritance()
	 */
	public boolean processInheritance() {
		// A failed base inheritance step stops here, leaving the work-item flag untouched.
		if (!super.processInheritance()) {
			return false;
		}

		// An explicitly parsed value is kept and not overridden by the super meta.
		if (jazzWorkItemType != null) {
			return true;
		}

		// Starts from false, then copies the super meta's field when the super is also an RMC
		// meta; that copy can itself be null, which the getter still reads as false. Only the
		// work-item flag is inherited here.
		jazzWorkItemType = Boolean.FALSE;
		if (getSuperMeta() instanceof RmcModifiedTypeMetaImpl) {
			RmcModifiedTypeMetaImpl sMeta = (RmcModifiedTypeMetaImpl) getSuperMeta();
			jazzWorkItemType = sMeta.jazzWorkItemType;
		}

		return true;
	}
}
