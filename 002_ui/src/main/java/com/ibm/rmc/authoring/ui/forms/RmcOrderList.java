/*
 * Extends the content element order list by taking one extra int at construction and keeping it in
 * the field ix. The element, scope and feature go to the superclass.
 */
package com.ibm.rmc.authoring.ui.forms;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.edit.util.ContentElementOrderList;
import org.eclipse.epf.uma.VariabilityElement;

public class RmcOrderList extends ContentElementOrderList {

	private int ix;

	/**
	 * This constructs a new element order list.
	 */
	public RmcOrderList(VariabilityElement e, int scope, EStructuralFeature feature, int ix) {
		super(e, scope, feature);
		this.ix = ix;
	}

}
