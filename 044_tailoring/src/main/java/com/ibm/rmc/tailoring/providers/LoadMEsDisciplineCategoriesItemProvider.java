/*
 * Lists the disciplines node of a content package for the load tree. It accepts only discipline
 * groupings and disciplines that belong to no grouping. Listing children also tells each listed
 * discipline's and grouping's item provider that this node is its parent, which is where
 * LoadDisciplineItemProvider's setParent fallback is filled. The result is then narrowed by the
 * filter of the root ConfigurableComposedAdapterFactory; without that filter nothing is returned.
 * The class is marked deprecated.
 */
package com.ibm.rmc.tailoring.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.category.TransientCategoryPackageItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.AssociationHelper;

/**
 * The item provider for the Disciplines collapsible item.
 */
@Deprecated
public class LoadMEsDisciplineCategoriesItemProvider extends
		TransientCategoryPackageItemProvider {
	/**
	 * Returns true if the obj is acceptable to be added: a DisciplineGrouping,
	 * or a Discipline that belongs to no DisciplineGrouping.
	 */
	public static boolean accept(Object obj) {
		// For example, a discipline listed in one grouping fails this test, while an ungrouped
		// discipline or any grouping passes.
		return (obj instanceof DisciplineGrouping)
				|| (obj instanceof Discipline && AssociationHelper
						.getDisciplineGroups((Discipline) obj).isEmpty());
	}

	public LoadMEsDisciplineCategoriesItemProvider(
			AdapterFactory adapterFactory, ContentPackage target, String name) {
		super(adapterFactory, target, name);
	}

	@Override
	protected boolean acceptAsChild(Object obj) {
		// The superclass test runs first, so accept can only narrow what the base provider would
		// already take.
		if (super.acceptAsChild(obj) == false) {
			return false;
		}
		return accept(obj);
	}

	/**
	 * This adds to the collection a description of the new types of objects
	 * that the user can create.
	 * 
	 */
	@Override
	protected void collectNewChildDescriptors(
			Collection newChildDescriptors, Object object) {
		// Offers two creatable child types, a discipline grouping and a discipline, both stored in
		// the package's content elements feature.
		newChildDescriptors
				.add(createChildParameter(
						UmaPackage.eINSTANCE
								.getContentPackage_ContentElements(),
						UmaFactory.eINSTANCE.createDisciplineGrouping()));
		newChildDescriptors.add(createChildParameter(UmaPackage.eINSTANCE
				.getContentPackage_ContentElements(), UmaFactory.eINSTANCE
				.createDiscipline()));
	}

	/*
	 * @see BaseItemProvider
	 */
	@Override
	public Collection getChildren(Object object) {
		if (object == null) {
			return Collections.EMPTY_LIST;
		}

		Collection children = super.getChildren(object);

		for (Iterator iter = children.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (element instanceof Discipline) {
				Discipline child = (Discipline) element;
				// The adapter from the best adapter factory is cast to the load-specific provider,
				// whose setParent records this node for later getParent calls.
				LoadDisciplineItemProvider itemProvider = (LoadDisciplineItemProvider) TngUtil
						.getBestAdapterFactory(adapterFactory).adapt(child,
								ITreeItemContentProvider.class);
				itemProvider.setParent(object);
			}
			if (element instanceof DisciplineGrouping) {
				DisciplineGrouping child = (DisciplineGrouping) element;
				LoadDisciplineGroupingItemProvider itemProvider = (LoadDisciplineGroupingItemProvider) TngUtil
						.getBestAdapterFactory(adapterFactory).adapt(child,
								ITreeItemContentProvider.class);
				itemProvider.setParent(object);
			}
		}

		// Filtering comes after the parent pass, so children the filter hides still have their
		// parent recorded.
		Collection newChildren = new ArrayList();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			// If the root factory supplies no filter, no child passes and the returned list is
			// empty.
			if (getFilter() != null && getFilter().accept(obj)) {
				newChildren.add(obj);
			}
		}
		return newChildren;
	}

	/*
	 * @see BaseItemProvider
	 */
	@Override
	public Collection getChildrenFeatures(Object object) {
		// Built once on first use and then reused; content elements is the only children feature.
		if (childrenFeatures == null) {
			childrenFeatures = new ArrayList();
			childrenFeatures.add(UmaPackage.eINSTANCE
					.getContentPackage_ContentElements());
		}
		return childrenFeatures;
	}

	private IFilter getFilter() {
		// The filter is read from the root factory on each call, so a filter changed there applies
		// to the next listing.
		AdapterFactory adapterFactory = getRootAdapterFactory();
		IFilter filter = null;
		if (adapterFactory != null
				&& adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			filter = ((ConfigurableComposedAdapterFactory) adapterFactory)
					.getFilter();
		}
		return filter;
	}

	/**
	 * Returns the image for the Disciplines item.
	 * 
	 */
	public Object getImage(Object object) {
		return LibraryEditPlugin.INSTANCE
				.getImage("full/obj16/Disciplines"); //$NON-NLS-1$
	}

	/**
	 * The variability type for a category can be set based on its membership in
	 * another category (VariabilityBasedOnElement), so that elements in the
	 * 'inheriting' category can reflect that status with the proper icon.
	 */
	@Override
	protected boolean isInherited(ContentCategory category) {
		// For example, a discipline whose variability base element is set counts as inherited,
		// while one with none, or any other category type, does not.
		if ((category instanceof Discipline || category instanceof DisciplineGrouping)
				&& category.getVariabilityBasedOnElement() != null) {
			return true;
		}
		return false;
	}

	
	@Override
	public void setDefaultName(Object value) {
		// The default name is chosen against the existing siblings of the same type in the target
		// package, with new_discipline or new_discipline_grouping as the base. Other values are
		// left unnamed.
		if (value instanceof Discipline) {
			TngUtil
					.setDefaultName(
							TngUtil
									.extract(
											((ContentPackage) target).getContentElements(),
											Discipline.class),
							(MethodElement) value, "new_discipline");//$NON-NLS-1$
		} else if (value instanceof DisciplineGrouping) {
			TngUtil
					.setDefaultName(
							TngUtil
									.extract(
											((ContentPackage) target).getContentElements(),
											DisciplineGrouping.class),
							(MethodElement) value,
							"new_discipline_grouping");//$NON-NLS-1$
		}
	}

}
