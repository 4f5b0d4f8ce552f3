/*
 * Table item provider for estimating parameters shown as leaf rows: it offers no children and no
 * new-child descriptors, and renders each column from the parameter's values. Column names come
 * from the root adapter factory's index-to-name map when that factory is IColumnAware. When any
 * value that feeds the estimate changes, refreshParent redraws the parameter's own row. It then
 * walks from the element of the owning work breakdown element estimate up through that element's
 * ancestors, so the activity effort columns are redrawn.
 */
package com.ibm.rmc.estimation.ui.edit;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;
import com.ibm.rmc.estimation.ui.util.EstimationService;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.library.edit.process.IColumnAware;
import org.eclipse.epf.library.edit.util.TngUtil;

public class EstimatingParameterItemProvider extends
		com.ibm.rmc.ecore.estimation.provider.EstimatingParameterItemProvider
		implements ITableItemLabelProvider {

	public EstimatingParameterItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * Left empty so that no create-child actions are offered for a parameter.
	 */
	protected void collectNewChildDescriptors(Collection newChildDescriptors,
			Object object) {

	}

	public Collection getChildrenFeatures(Object object) {
		return Collections.EMPTY_LIST;
	}

	/**
	 * Returns null when the root factory is not IColumnAware, has no map, or has no entry for the
	 * index. getAttribute then yields "" for a null name.
	 */
	protected String getColumnName(int columnIndex) {
		AdapterFactory rootAdapterFactory = getRootAdapterFactory();
		if (rootAdapterFactory instanceof IColumnAware) {
			Map columnIndexToNameMap = ((IColumnAware) rootAdapterFactory)
					.getColumnIndexToNameMap();
			if (columnIndexToNameMap != null) {
				return (String) columnIndexToNameMap
						.get(new Integer(columnIndex));
			}
		}
		return null;
	}

	public String getColumnText(Object object, int columnIndex) {
		String colName = getColumnName(columnIndex);
		return getAttribute(object, colName);
	}

	@Override
	public Collection getChildren(Object obj) {
		return super.getChildren(obj);
	}

	public Object getColumnImage(Object object, int columnIndex) {
		String colName = getColumnName(columnIndex);
		// The name column shows the parameter's own icon; every other column's image is chosen by
		// TngUtil.
		if (colName == "presentation_name") {
			return getImage(object);
		} else {
			return TngUtil.getColumnImage(object, colName);
		}
	}

	@Override
	public boolean hasChildren(Object object) {

		return (super.hasChildren(object));
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Children are updated before the refresh logic, matching the inherited order.
		updateChildren(notification);
		switch (notification.getFeatureID(EstimatingParameter.class)) {
		case EstimationPackage.ESTIMATING_PARAMETER__COUNT:
		case EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT:
		case EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT:
		case EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER:
		case EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT:
		case EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT:
		case EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT:
		case EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC:
			// Only these estimate inputs trigger the ancestor refresh; other features, such as a
			// name change, go straight to super.
			refreshParent(notification);
			break;
		}
		super.notifyChanged(notification);
	}

	private void refreshParent(Notification notification) {
		Object obj = notification.getNotifier();

		AdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE
				.getEstimation_ComposedAdapterFactory();

		// The parameter's own row is redrawn (label only) before the walk.
		Object adapter = adapterFactory.adapt(obj,
				ITreeItemContentProvider.class);
		((ItemProviderAdapter) adapter).fireNotifyChanged(new ViewerNotification(
				notification, obj, false, true));
		if (adapter instanceof ItemProviderAdapter) {
			Object estimate = ((ItemProviderAdapter) adapter).getParent(obj);
			// The walk starts from the estimated element, not from the estimate object. If the
			// parameter's parent is not a WorkBreakdownElementEstimate, only the parameter's own
			// row is refreshed.
			if (estimate instanceof WorkBreakdownElementEstimate) {
				Object parent = ((WorkBreakdownElementEstimate) estimate)
						.getElement();
				while (parent != null) {
					adapter = adapterFactory.adapt(parent,
							ITreeItemContentProvider.class);
					((ItemProviderAdapter) adapter)
							.fireNotifyChanged(new ViewerNotification(
									notification, parent, false, true));
					// The loop ends when an ancestor's getParent returns null.
					parent = ((ItemProviderAdapter) adapter).getParent(parent);
				}
			}
		}
	}

	private String getAttribute(Object e, String property) {
		EstimatingParameter ep = (EstimatingParameter) e;
		NumberFormat nf = NumberFormat.getInstance();
		if (property == "presentation_name") {
			return ep.getName();
		}
		if (property == "Count") {
			// Count is converted through its string form, so BigDecimal receives the digits as
			// printed rather than a binary float expansion.
			return nf.format(new BigDecimal(ep.getCount()
					.toString()));
		} else if (property == "Override_effort") {
			Float val = ep.getOverridingEffort();
			// A null overriding effort falls through to the blank result at the end.
			if (val != null) {
				return nf.format(new BigDecimal(val
						.toString()));
			}
		} else if (property == "Estimating_Metric") {
			return EstimationService.getEstimatingMetricString(ep);
		} else if (property == "Estimate_effort") {
			float estimate = EstimationService.getEstimatedEffort(ep);
			// The computed effort is a float, so BigDecimal(float) is used, and NumberFormat
			// rounds it to the locale's default fraction digits.
			return nf.format(new BigDecimal(estimate));
		}
		return "";
	}
}
