/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.category;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.UmaPackage;

/** The item provider of a custom category: its sub-categories and categorized elements. */
public class CustomCategoryItemProvider extends CategoryItemProvider {

	public CustomCategoryItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, UmaPackage.Literals.CUSTOM_CATEGORY__SUB_CATEGORIES,
				UmaPackage.Literals.CUSTOM_CATEGORY__CATEGORIZED_ELEMENTS);
	}
}
