/*
 * Wrapper for an estimating parameter shown under a wrapped activity: a leaf row whose column
 * texts repeat the rules of the unwrapped parameter provider, applied to the unwrapped parameter.
 * When an estimate-affecting feature of the wrapped parameter changes, refreshParent walks from
 * this wrapper's parent upward and redraws each ancestor's label, so the effort columns of the
 * enclosing activities are recomputed. Nested wrappers, if requested, are created by
 * IEstimatingWrapperItemProviderFactory from the unwrapped value.
 */
package com.ibm.rmc.estimation.ui.edit;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.estimation.ui.util.EstimationService;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.DelegatingWrapperItemProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.library.edit.process.DescribableElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;

public class EstimatingParameterWrapperItemProvider extends
		DescribableElementWrapperItemProvider {
	public EstimatingParameterWrapperItemProvider(EstimatingParameter value,
			Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory) {
		super(value, owner, feature, index, adapterFactory);
	}

	public Collection getChildrenFeatures(Object object) {
		return Collections.EMPTY_LIST;
	}

	/**
	 * The row is a leaf whatever features exist, so no child is ever returned.
	 */
	public Collection getChildren(Object obj) {
		return Collections.EMPTY_LIST;
	}

	protected IWrapperItemProvider doCreateWrapper(Object value, Object owner,
			AdapterFactory adapterFactory) {
		Object e = TngUtil.unwrap(value);
		return IEstimatingWrapperItemProviderFactory.INSTANCE
				.createWrapper(e, owner, feature, index, adapterFactory);
	}

	public String getColumnText(Object object, int columnIndex) {
		String colName = getColumnName(columnIndex);
		
		// Unwrapping lets the text come from the parameter even when a wrapper is passed in; a
		// non-parameter throws ClassCastException.
		Object e = TngUtil.unwrap(object);
		EstimatingParameter ep = (EstimatingParameter) e;
		NumberFormat nf = NumberFormat.getInstance();
		if (colName == "presentation_name") {
			return ep.getName();
		}
		// Count goes through its string form into BigDecimal, so the digits are formatted as
		// printed.
		if (colName == "Count") {
			return nf.format(new BigDecimal(ep.getCount()
					.toString()));
		} else if (colName == "Override_effort") {
			// A null overriding effort falls through to the blank result at the end.
			Float val = ep.getOverridingEffort();
			if (val != null) {
				return nf.format(new BigDecimal(val
						.toString()));
			}
		} else if (colName == "Estimating_Metric") {
			return EstimationService.getEstimatingMetricString(ep);
		} else if (colName == "Estimate_effort") {
			float estimate = EstimationService.getEstimatedEffort(ep);
			return nf.format(new BigDecimal(estimate));
		}
		return "";
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren();
		// Only changes to the wrapped parameter itself trigger the ancestor refresh; super runs in
		// every case.
		if (getRefreshElement(notification) == getDelegateValue()) {
			switch (notification.getFeatureID(EstimatingParameter.class)) {
			case EstimationPackage.ESTIMATING_PARAMETER__COUNT:
			case EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT:
			case EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT:
			case EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER:
			case EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT:
			case EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT:
			case EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT:
			case EstimationPackage.ESTIMATING_PARAMETER__SELECTED_METRIC:

				refreshParent(notification);
			}
		}
		super.notifyChanged(notification);
	}

	/**
	 * Fires a label-only refresh on each ancestor of this wrapper, starting from its own parent.
	 * The walk ends when getParent returns null or an ancestor has no item provider.
	 */
	private void refreshParent(Notification notification) {
		Object obj = notification.getNotifier();

		AdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE
				.getEstimation_ComposedAdapterFactory();

		Object adapter = adapterFactory.adapt(obj,
				ITreeItemContentProvider.class);

		// Unlike the unwrapped provider, this method fires nothing on the parameter's own row; the
		// walk begins at the owner.
		Object parent = getParent(obj);
		while (parent != null) {
			adapter = adapterFactory.adapt(parent,
					ITreeItemContentProvider.class);
			// Wrapped ancestors need their own branch because DelegatingWrapperItemProvider is not
			// an ItemProviderAdapter; any other adapter, or null, stops the loop.
			if (adapter instanceof DelegatingWrapperItemProvider) {
				((DelegatingWrapperItemProvider) adapter)
						.fireNotifyChanged(new ViewerNotification(
								notification, parent, false, true));
				parent = ((DelegatingWrapperItemProvider) adapter)
						.getParent(parent);
			} else if (adapter instanceof ItemProviderAdapter) {
				((ItemProviderAdapter) adapter)
						.fireNotifyChanged(new ViewerNotification(
								notification, parent, false, true));
				parent = ((ItemProviderAdapter) adapter).getParent(parent);
			} else {
				parent = null;
			}

		}
	}
}
