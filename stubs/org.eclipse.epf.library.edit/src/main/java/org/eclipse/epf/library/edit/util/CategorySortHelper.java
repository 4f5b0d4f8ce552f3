/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.epf.uma.MethodElement;

/**
 * Sorts the elements of a category the way the category says (its "CategoryElementsSortType"
 * property: "Alphabetic", the default, or "Manual" to keep the order given).
 */
public final class CategorySortHelper {

	public static final String KEY_CATEGORY_ELEMENTS__SORT_TYPE = "CategoryElementsSortType"; //$NON-NLS-1$

	public static final String V_CATEGORY_ELEMENTS__SORT_TYPE_MANUAL = "Manual"; //$NON-NLS-1$

	public static final String V_CATEGORY_ELEMENTS__SORT_TYPE_ALPHA = "Alphabetic"; //$NON-NLS-1$

	private CategorySortHelper() {
	}

	public static String getCategorySortValue(MethodElement category) {
		String v = MethodElementPropUtil.getMethodElementPropUtil().getStringValue(category,
				KEY_CATEGORY_ELEMENTS__SORT_TYPE);
		return v == null ? V_CATEGORY_ELEMENTS__SORT_TYPE_ALPHA : v;
	}

	public static List sortCategoryElements(MethodElement category, Object[] elements) {
		List list = new ArrayList(Arrays.asList(elements));
		if (!V_CATEGORY_ELEMENTS__SORT_TYPE_MANUAL.equals(getCategorySortValue(category))) {
			Collections.sort(list, Comparators.PRESENTATION_NAME_COMPARATOR);
		}
		return list;
	}
}
