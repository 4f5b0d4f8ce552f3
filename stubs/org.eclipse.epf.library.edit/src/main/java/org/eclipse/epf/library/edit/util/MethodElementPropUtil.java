/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.uma.MethodElementExt;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Keeps values of method elements in their named properties: strings, booleans, ints, sets of
 * elements (as their GUIDs, comma separated). With an action manager, changes run as commands.
 */
public class MethodElementPropUtil {

	/** The property holding the states of a work product (comma separated). */
	public static final String WORK_PRODUCT_STATES = "wp_states"; //$NON-NLS-1$

	private static final MethodElementPropUtil methodElementPropUtil = new MethodElementPropUtil();

	protected IActionManager actionManager;

	public static MethodElementPropUtil getMethodElementPropUtil() {
		return methodElementPropUtil;
	}

	public static MethodElementPropUtil getMethodElementPropUtil(IActionManager actionManager) {
		return new MethodElementPropUtil(actionManager);
	}

	protected MethodElementPropUtil() {
	}

	protected MethodElementPropUtil(IActionManager actionManager) {
		this.actionManager = actionManager;
	}

	public IActionManager getActionManager() {
		return actionManager;
	}

	public String getStringValue(MethodElement element, String propName) {
		MethodElementProperty prop = MethodElementPropertyHelper.getProperty(element, propName);
		return prop == null ? null : prop.getValue();
	}

	public void setStringValue(MethodElement element, String propName, String value) {
		MethodElementProperty prop = MethodElementPropertyHelper.getProperty(element, propName);
		if (actionManager == null) {
			MethodElementPropertyHelper.setProperty(element, propName, value);
			return;
		}
		if (prop == null) {
			prop = UmaFactory.eINSTANCE.createMethodElementProperty();
			prop.setName(propName);
			prop.setValue(value);
			actionManager.doAction(IActionManager.ADD, element, UmaPackage.Literals.METHOD_ELEMENT__METHOD_ELEMENT_PROPERTY,
					prop, -1);
		} else {
			actionManager.doAction(IActionManager.SET, prop, UmaPackage.Literals.METHOD_ELEMENT_PROPERTY__VALUE, value, -1);
		}
	}

	/** The boolean value, or null when not set. */
	public Boolean getBooleanValue(MethodElement element, String propName) {
		String v = getStringValue(element, propName);
		return v == null ? null : Boolean.valueOf(v);
	}

	public void setBooleanValue(MethodElement element, String propName, boolean value) {
		setStringValue(element, propName, String.valueOf(value));
	}

	/** The int value, or null when not set (or not a number). */
	public Integer getIntValue(MethodElement element, String propName) {
		String v = getStringValue(element, propName);
		if (v == null) {
			return null;
		}
		try {
			return Integer.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void setIntValue(MethodElement element, String propName, int value) {
		setStringValue(element, propName, String.valueOf(value));
	}

	public void removeProperty(MethodElement element, String propName) {
		MethodElementProperty prop = MethodElementPropertyHelper.getProperty(element, propName);
		if (prop == null) {
			return;
		}
		if (actionManager != null) {
			actionManager.doAction(IActionManager.REMOVE, element,
					UmaPackage.Literals.METHOD_ELEMENT__METHOD_ELEMENT_PROPERTY, prop, -1);
		} else {
			MethodElementPropertyHelper.removeProperty(element, propName);
		}
	}

	/** The elements (of the type) whose GUIDs the property holds; those not found are left out. */
	public Set<MethodElement> getElements(MethodElement element, String propName, EClass type) {
		Set<MethodElement> set = new LinkedHashSet<MethodElement>();
		for (String guid : TngUtil.convertStringsToList(getStringValue(element, propName))) {
			MethodElement e = LibraryEditUtil.getInstance().getMethodElement(guid);
			if (e != null && (type == null || type.isInstance(e))) {
				set.add(e);
			}
		}
		return set;
	}

	/** Keeps the GUIDs of the elements (of the type) in the property. */
	public void setElements(MethodElement element, String propName, Set<? extends MethodElement> elements, EClass type) {
		List<String> guids = new ArrayList<String>();
		if (elements != null) {
			for (MethodElement e : elements) {
				if (type == null || type.isInstance(e)) {
					guids.add(e.getGuid());
				}
			}
		}
		setStringValue(element, propName, TngUtil.convertListToString(guids));
	}

	/** The GUIDs of the elements, comma separated. */
	public static String toGuidsString(Collection<? extends MethodElement> elements) {
		List<String> guids = new ArrayList<String>();
		for (MethodElement e : elements) {
			guids.add(e.getGuid());
		}
		return TngUtil.convertListToString(guids);
	}

	/** The extension object of the element (made when asked to). */
	public MethodElementExt getExtendObject(MethodElement element, boolean create) {
		return TypeDefUtil.getInstance().getExtendObject(element, create);
	}

	/** An XML edit utility writing into this util's properties. */
	public XmlEditUtil newXmlEditUtil() {
		return new XmlEditUtil(this);
	}
}
