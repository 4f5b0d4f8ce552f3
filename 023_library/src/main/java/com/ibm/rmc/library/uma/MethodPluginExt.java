/*
 * Extends the EPF plugin extension wrapper with a settable set of suppressed method elements.
 */
package com.ibm.rmc.library.uma;

import java.util.Set;

import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;

public class MethodPluginExt extends
        org.eclipse.epf.library.edit.uma.MethodPluginExt {

	public MethodPluginExt(MethodPlugin plugin) {
		super(plugin);
	}

	/**
	 * Null until setSuppressedElements is called; the setter stores the given set reference.
	 */
	private Set<MethodElement> suppressedElements;

	public Set<MethodElement> getSuppressedElements() {
		return suppressedElements;
	}

	public void setSuppressedElements(Set<MethodElement> suppressedElements) {
		this.suppressedElements = suppressedElements;
	}
}
