/*
 * Contract for rules that, given an element, name its parent and children and the elements to
 * cascade to on suppress or unsuppress.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import java.util.Collection;

public interface ISuppressionRule {

	public Object findParent(Object element);

	public Collection findChildren(Object element);

	public Object findLogicalParent(Object element);

	public Collection findLogicalChildren(Object element);

	public Collection findElementsForSuppress(Object element);

	public Collection findElementsForUnSuppress(Object element);
}
