package com.ibm.rmc.ecore.estimation.provider;

import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.uma.provider.DescribableElementItemProvider;

/**
 * This is the item provider adapter for a {@link com.ibm.rmc.ecore.estimation.EstimatingParameter} object.
 */
public class EstimatingParameterItemProvider extends
		DescribableElementItemProvider implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider,
		IItemLabelProvider, IItemPropertySource {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public EstimatingParameterItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List getPropertyDescriptors(Object object) {
		// Built once and cached. Only the object passed on the first call is consulted, and the
		// list is then shared by every parameter this provider adapts.
		if (itemPropertyDescriptors == null) {
			// Inherited descriptors come first, and this call also creates the list. The order of
			// the calls below is the order in which the properties are listed.
			super.getPropertyDescriptors(object);

			addCountPropertyDescriptor(object);
			addMinEffortPropertyDescriptor(object);
			addMaxEffortPropertyDescriptor(object);
			addMultiplierPropertyDescriptor(object);
			addAdjustmentPropertyDescriptor(object);
			addMostLikelyEffortPropertyDescriptor(object);
			addOverridingEffortPropertyDescriptor(object);
			addSelectedMetricPropertyDescriptor(object);
			addSourceModelPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Count feature.
	 */
	protected void addCountPropertyDescriptor(Object object) {
		// The arguments after the feature mean settable, single-line and unsorted choices, shown
		// with the generic value image, with no category or filter flags. The count, effort,
		// multiplier and adjustment descriptors below all use these same settings.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingParameter_count_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_count_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__COUNT, true,
				false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null,
				null));
	}

	/**
	 * This adds a property descriptor for the Min Effort feature.
	 */
	protected void addMinEffortPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingParameter_minEffort_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_minEffort_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__MIN_EFFORT,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This adds a property descriptor for the Max Effort feature.
	 */
	protected void addMaxEffortPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingParameter_maxEffort_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_maxEffort_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__MAX_EFFORT,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This adds a property descriptor for the Multiplier feature.
	 */
	protected void addMultiplierPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingParameter_multiplier_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_multiplier_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__MULTIPLIER,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This adds a property descriptor for the Adjustment feature.
	 */
	protected void addAdjustmentPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingParameter_adjustment_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_adjustment_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__ADJUSTMENT,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This adds a property descriptor for the Most Likely Effort feature.
	 */
	protected void addMostLikelyEffortPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_EstimatingParameter_mostLikelyEffort_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_mostLikelyEffort_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This adds a property descriptor for the Overriding Effort feature.
	 */
	protected void addOverridingEffortPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_EstimatingParameter_overridingEffort_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_overridingEffort_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__OVERRIDING_EFFORT,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This adds a property descriptor for the Selected Metric feature.
	 */
	protected void addSelectedMetricPropertyDescriptor(Object object) {
		// Unlike the value properties above, this one sorts its choices and has no static image.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingParameter_selectedMetric_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_selectedMetric_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__SELECTED_METRIC,
				true, false, true, null, null, null));
	}

	/**
	 * This adds a property descriptor for the Source Model feature.
	 */
	protected void addSourceModelPropertyDescriptor(Object object) {
		// Same settings as the selected metric: settable, single-line and sorted choices, with no
		// image, category or filter flags.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingParameter_sourceModel_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingParameter_sourceModel_feature", "_UI_EstimatingParameter_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_PARAMETER__SOURCE_MODEL,
				true, false, true, null, null, null));
	}

	/**
	 * This returns the EstimatingParameter image.
	 */
	@Override
	public Object getImage(Object object) {
		// Looked up through EstimationEditPlugin, which consults the UMA edit plugin when the
		// image is not found here.
		return overlayImage(object, getResourceLocator().getImage(
				"full/obj16/EstimatingParameter")); //$NON-NLS-1$
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		String label = ((EstimatingParameter) object).getName();
		// A null or empty name gives the type label alone. A name such as "Design" gives the type
		// label, a space, then "Design".
		return label == null
				|| label.length() == 0 ? getString("_UI_EstimatingParameter_type") : //$NON-NLS-1$
				getString("_UI_EstimatingParameter_type") + " " + label; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Children are updated before the viewer notification so any refresh sees the current
		// state.
		updateChildren(notification);

		switch (notification.getFeatureID(EstimatingParameter.class)) {
		// For these seven feature IDs the viewer only updates the label, with no content refresh.
		// The return stops the superclass from notifying again, and all other feature IDs are left
		// to it.
		case EstimationPackage.ESTIMATING_PARAMETER__COUNT:
		case EstimationPackage.ESTIMATING_PARAMETER__MIN_EFFORT:
		case EstimationPackage.ESTIMATING_PARAMETER__MAX_EFFORT:
		case EstimationPackage.ESTIMATING_PARAMETER__MULTIPLIER:
		case EstimationPackage.ESTIMATING_PARAMETER__ADJUSTMENT:
		case EstimationPackage.ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT:
		case EstimationPackage.ESTIMATING_PARAMETER__OVERRIDING_EFFORT:
			fireNotifyChanged(new ViewerNotification(notification, notification
					.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection newChildDescriptors,
			Object object) {
		// No child types are added here, so only what the superclass offers can be created under a
		// parameter.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	public ResourceLocator getResourceLocator() {
		return EstimationEditPlugin.INSTANCE;
	}

}
