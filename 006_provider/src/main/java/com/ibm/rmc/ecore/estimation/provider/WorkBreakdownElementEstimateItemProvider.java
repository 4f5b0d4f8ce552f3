package com.ibm.rmc.ecore.estimation.provider;

import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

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

/**
 * This is the item provider adapter for a {@link com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate} object.
 */
public class WorkBreakdownElementEstimateItemProvider extends
		EstimateItemProvider implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider,
		IItemLabelProvider, IItemPropertySource {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public WorkBreakdownElementEstimateItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List getPropertyDescriptors(Object object) {
		// Built once and cached. The superclass call supplies the descriptors inherited from
		// EstimateItemProvider before the two below are appended.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addElementPropertyDescriptor(object);
			addElementPathPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Element feature.
	 */
	protected void addElementPropertyDescriptor(Object object) {
		// The arguments after the feature mean settable, single-line and sorted choices, with no
		// image, category or filter flags.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_WorkBreakdownElementEstimate_element_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_WorkBreakdownElementEstimate_element_feature", "_UI_WorkBreakdownElementEstimate_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT,
				true, false, true, null, null, null));
	}

	/**
	 * This adds a property descriptor for the Element Path feature.
	 */
	protected void addElementPathPropertyDescriptor(Object object) {
		// Unlike the element reference, this value is shown with the generic value image and its
		// choices are not sorted.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_WorkBreakdownElementEstimate_elementPath_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_WorkBreakdownElementEstimate_elementPath_feature", "_UI_WorkBreakdownElementEstimate_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT_PATH,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This returns the WorkBreakdownElementEstimate image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage(
				"full/obj16/WorkBreakdownElementEstimate")); //$NON-NLS-1$
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		String label = ((WorkBreakdownElementEstimate) object).getName();
		// A null or empty name yields the type label alone, otherwise the type label, a space and
		// the name.
		return label == null
				|| label.length() == 0 ? getString("_UI_WorkBreakdownElementEstimate_type") : //$NON-NLS-1$
				getString("_UI_WorkBreakdownElementEstimate_type") + " " + label; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before viewers are notified.
		updateChildren(notification);

		switch (notification
				.getFeatureID(WorkBreakdownElementEstimate.class)) {
		// Only this feature is handled here, with a label update and no content refresh. Returning
		// prevents the superclass from firing again, and every other feature ID goes to it.
		case 14:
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
		// No child types are added, so only those from the superclass are offered.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// Overrides the superclass locator so this provider's keys and images resolve through the
		// estimation plugin first.
		return EstimationEditPlugin.INSTANCE;
	}

}
