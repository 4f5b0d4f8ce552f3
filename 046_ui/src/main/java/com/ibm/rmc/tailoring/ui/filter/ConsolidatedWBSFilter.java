/*
 * Filters table items by the helper's filter type. Tasks go through the inherited task filter.
 * Roles and work products are handed to filters taken from the map given to the constructor, under
 * the ROLES and WORKPRODUCTS keys.
 */
package com.ibm.rmc.tailoring.ui.filter;

import java.util.Map;

import org.eclipse.epf.authoring.ui.filters.VariabilityProcessRoleFilter;
import org.eclipse.epf.authoring.ui.filters.VariabilityProcessTaskFilter;
import org.eclipse.epf.authoring.ui.filters.VariabilityProcessWorkProductFilter;
import org.eclipse.epf.library.edit.itemsfilter.FilterConstants;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.TableViewer;

public class ConsolidatedWBSFilter extends VariabilityProcessTaskFilter {

	/**
	 * Supplied by the caller and expected to hold the role and work product filters, keyed by the
	 * matching FilterConstants values.
	 */
	private Map filtersMap;

	public ConsolidatedWBSFilter(MethodConfiguration config,
			TableViewer tableViewer, String filterTypeStr, Activity activity,
			Map filtersMap) {
		super(config, tableViewer, filterTypeStr, activity);
		this.filtersMap = filtersMap;
	}

	@Override
	public boolean childAccept(Object obj) {
		if (obj == null) {
			return false;
		}

		String filterTypeStr = helper.getFilterTypeStr();

		if (FilterConstants.TASKS.equals(filterTypeStr)) {
			return super.childAccept(obj);
		} else if (FilterConstants.ROLES.equals(filterTypeStr)) {
			VariabilityProcessRoleFilter filter = (VariabilityProcessRoleFilter) filtersMap
					.get(FilterConstants.ROLES);
			return filter.childAccept(obj);
		} else if (FilterConstants.WORKPRODUCTS.equals(filterTypeStr)) {
			VariabilityProcessWorkProductFilter filter = (VariabilityProcessWorkProductFilter) filtersMap
					.get(FilterConstants.WORKPRODUCTS);
			return filter.childAccept(obj);
		}
		// Any other filter type, including null, rejects the object.
		return false;
	}

}
