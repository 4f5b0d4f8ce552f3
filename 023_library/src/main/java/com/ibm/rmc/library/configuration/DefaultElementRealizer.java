/*
 * Extends the library's default element realizer so that when a custom category's feature values
 * are realized, the elements found by that category's stored query are added to the normal values.
 * The overriding hook lets the base class add its values first, then calls a static helper that
 * any ElementRealizer can also call by passing itself. Query results already present, the category
 * itself and the categories that AssociationHelper reports for it are passed to calculateList as
 * elements to skip. Slot matching accepts every pair.
 */
package com.ibm.rmc.library.configuration;

import com.ibm.rmc.library.ConfigHelperDelegate;
import com.ibm.rmc.library.ConfigTagService;
import com.ibm.rmc.library.util.QueryBasedCustomCategoryHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.FeatureValue;
import org.eclipse.epf.library.configuration.ToManyFeatureValue;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.FulfillableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.util.AssociationHelper;

/**
 * Default element realizer that also adds the results of query based custom
 * categories to the realized feature values.
 */
public class DefaultElementRealizer extends
		org.eclipse.epf.library.configuration.DefaultElementRealizer {

	public DefaultElementRealizer(MethodConfiguration config) {
		super(config);
	}

	@Override
	protected void addExtraFeatureValues(MethodElement element,
			EStructuralFeature feature, FeatureValue values) {
		// The base values are filled in first so the query results can then be checked against
		// them.
		super.addExtraFeatureValues(element, feature, values);
		addExtraToManyFeatureValues(element, feature, values, this);
	}

	protected boolean slotMatching(FulfillableElement slot,
			FulfillableElement element) {
		// Delegates to the static form, which returns true for every slot and element, so any slot
		// matches any element.
		return slotMatching(slot, element, getConfiguration());
	}

	@Deprecated
	public static boolean slotMatching(FulfillableElement slot,
			FulfillableElement element, MethodConfiguration config) {
		return true;
	}

	public static void addExtraToManyFeatureValues(MethodElement element,
			EStructuralFeature feature, FeatureValue values,
			ElementRealizer realizer) {

		MethodConfiguration config = realizer.getConfiguration();

		// Returns early unless the inherited toAddExtraFeatureValues check accepts this element,
		// feature and configuration.
		if (!toAddExtraFeatureValues(element, feature, values, config)) {
			return;
		}

		// The tag service may be null, in which case the query runs with a null tag service.
		ConfigTagService tagService = ConfigHelperDelegate.getTagService(config);

		// Throws a ClassCastException if element is not a CustomCategory.
		CustomCategory cc = (CustomCategory) element;
		
		String query = QueryBasedCustomCategoryHelper.getQuery(cc);

		// A null or empty query adds nothing.
		if (query != null && query.length() > 0) {

			Collection<?> result = QueryBasedCustomCategoryHelper.executeQuery(cc, config.getMethodPluginSelection(), tagService == null ? null : tagService
					.getTagService());
			
			if (result.isEmpty()) {
				return;
			}

			// skip elements already present, the category itself and its own categories
			ToManyFeatureValue manyValues = values instanceof ToManyFeatureValue ? (ToManyFeatureValue) values
					: null;
			List oldValues = manyValues == null ? null : (List) manyValues
					.getValue();
			// When values is not a to-many value, the skip set starts empty instead of with the
			// existing entries.
			HashSet<DescribableElement> seenSet = manyValues == null ? new HashSet<DescribableElement>()
					: new HashSet<DescribableElement>(oldValues);
			seenSet.add(cc);
			List ccList = AssociationHelper.getCustomCategories(cc);
			seenSet.addAll(ccList);

			List<DescribableElement> list = realizer.calculateList(result, seenSet);

			values.add(cc, list);
		}
	}
}
