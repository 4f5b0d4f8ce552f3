package com.ibm.rmc.ecore.estimation.provider;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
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
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.uma.provider.ContentElementItemProvider;

/**
 * This is the item provider adapter for a {@link com.ibm.rmc.ecore.estimation.EstimatingModel} object.
 */
public class EstimatingModelItemProvider extends ContentElementItemProvider implements
		IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public EstimatingModelItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List getPropertyDescriptors(Object object) {
		// Descriptors are built once and cached in itemPropertyDescriptors. Later calls return the
		// same list whatever object is passed, so nothing added here may depend on the particular
		// object.
		if (itemPropertyDescriptors == null) {
			// The superclass call creates the list and adds the inherited descriptors first. The
			// additions below must follow it, or they would be made to a null list.
			super.getPropertyDescriptors(object);

			addValidMetricPropertyDescriptor(object);
			addDefaultMetricPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Valid Metric feature.
	 */
	protected void addValidMetricPropertyDescriptor(Object object) {
		// The arguments after the feature mean settable, single-line and sorted choices, with no
		// static image, category or filter flags.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingModel_validMetric_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingModel_validMetric_feature", "_UI_EstimatingModel_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_MODEL__VALID_METRIC,
				true, false, true, null, null, null));
	}

	/**
	 * This adds a property descriptor for the Default Metric feature.
	 */
	protected void addDefaultMetricPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_EstimatingModel_defaultMetric_feature"), //$NON-NLS-1$
				getString("_UI_PropertyDescriptor_description", "_UI_EstimatingModel_defaultMetric_feature", "_UI_EstimatingModel_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EstimationPackage.Literals.ESTIMATING_MODEL__DEFAULT_METRIC,
				true, false, true, null, null, null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection getChildrenFeatures(Object object) {
		// Cached like the property descriptors. The superclass call creates the collection before
		// the parameter containment is appended.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// This class extends ContentElementItemProvider rather than the owner's item provider,
			// so it registers the parameter containment itself. That makes parameters tree
			// children and the feature that add, remove and move commands act on.
			childrenFeatures
					.add(EstimationPackage.Literals.ESTIMATING_PARAMETER_OWNER__PARAMETER);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the EstimatingModel image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage(
				"full/obj16/EstimatingModel")); //$NON-NLS-1$
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		String label = ((EstimatingModel) object).getName();
		// A null or empty name yields the type label alone. Otherwise the result is the type
		// label, a space, and the name.
		return label == null
				|| label.length() == 0 ? getString("_UI_EstimatingModel_type") : //$NON-NLS-1$
				getString("_UI_EstimatingModel_type") + " " + label; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before any viewer is notified, so a refresh sees the current
		// children.
		updateChildren(notification);

		switch (notification.getFeatureID(EstimatingModel.class)) {
		// For this feature the viewer gets a content refresh without a label update. The return
		// keeps the superclass from firing a second notification, and all other features fall
		// through to it.
		case EstimationPackage.ESTIMATING_MODEL__PARAMETER:
			fireNotifyChanged(new ViewerNotification(notification, notification
					.getNotifier(), true, false));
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
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// A new parameter is created each time descriptors are collected, so two collections never
		// offer the same instance.
		newChildDescriptors.add(createChildParameter(
				EstimationPackage.Literals.ESTIMATING_PARAMETER_OWNER__PARAMETER,
				EstimationFactory.eINSTANCE.createEstimatingParameter()));
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	public ResourceLocator getResourceLocator() {
		return EstimationEditPlugin.INSTANCE;
	}

}
