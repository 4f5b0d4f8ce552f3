package com.ibm.rmc.authoring.ui.properties;

import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.swt.widgets.Composite;

/**
 * Supplies the parent composite, the edited element and change-date stamping to ExtendedRtePart.
 */
public interface ExtendedRtePartOwner {

	/**
	 * Returns the body of this item.
	 * 
	 * @return the body of this item, usually a composite.
	 */
	public Composite getBody();

	/**
	 * update the modification date
	 */
	public void updateChangeDateStamp();

	/**
	 * Get the element which will be updated.
	 */
	public DescribableElement getDescribableElement();

}
