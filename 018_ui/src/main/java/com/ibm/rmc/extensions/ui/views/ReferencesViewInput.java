package com.ibm.rmc.extensions.ui.views;

import org.eclipse.epf.uma.MethodElement;

class ReferencesViewInput {

	/**
	 * Current element on which the view tree is built
	 */
	private Object element;

	/**
	 * Constructor
	 * 
	 * @param element
	 */
	public ReferencesViewInput(Object element) {
		this.element = element;
	}
	
	MethodElement getMethodElement() {
		// This returns null when the element is null or not a MethodElement.
		return element instanceof MethodElement ? (MethodElement)element : null;
	}

}
