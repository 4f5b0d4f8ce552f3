/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.category;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityType;

/**
 * The group of the categories a category package holds (disciplines, domains, ...): the
 * categories of the package that the subclass takes. A new category gets a free default name.
 */
public class TransientCategoryPackageItemProvider extends TransientGroupItemProvider {

	public TransientCategoryPackageItemProvider(AdapterFactory adapterFactory, ContentPackage target, String name) {
		super(adapterFactory, target, name);
		getChildrenFeatures(target);
		childrenFeatures.add(UmaPackage.Literals.CONTENT_PACKAGE__CONTENT_ELEMENTS);
	}

	@Override
	protected boolean acceptAsChild(Object obj) {
		return obj instanceof ContentCategory && super.acceptAsChild(obj);
	}

	/** Whether the category comes from a base (it extends or contributes to another). */
	protected boolean isInherited(ContentCategory category) {
		return category.getVariabilityBasedOnElement() != null
				&& category.getVariabilityType() != VariabilityType.NA;
	}

	/** Gives a new category a name its siblings do not have. */
	public void setDefaultName(Object value) {
		if (value instanceof MethodElement && target instanceof ContentPackage) {
			Collection<?> siblings = ((ContentPackage) target).getContentElements();
			TngUtil.setDefaultName(new java.util.ArrayList<Object>(siblings), (MethodElement) value, "new_" //$NON-NLS-1$
					+ ((MethodElement) value).eClass().getName().toLowerCase());
		}
	}
}
