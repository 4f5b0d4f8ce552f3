package com.ibm.rmc.ecore.estimation.provider;

import com.ibm.rmc.ecore.estimation.EstimatingParameterOwner;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/**
 * This is the item provider adapter for a {@link com.ibm.rmc.ecore.estimation.EstimatingParameterOwner} object.
 */
public class EstimatingParameterOwnerItemProvider extends
		MethodElementItemProvider implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider,
		IItemLabelProvider, IItemPropertySource {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public EstimatingParameterOwnerItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List getPropertyDescriptors(Object object) {
		// Nothing is added beyond the inherited descriptors, though the list is still built once
		// and cached.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Parameters become tree children and the feature that add, remove and move commands
			// act on.
			childrenFeatures
					.add(EstimationPackage.Literals.ESTIMATING_PARAMETER_OWNER__PARAMETER);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		String label = ((EstimatingParameterOwner) object).getName();
		// A null or empty name yields the type label alone, otherwise the type label, a space and
		// the name. There is no getImage override here, so the inherited image is used.
		return label == null
				|| label.length() == 0 ? getString("_UI_EstimatingParameterOwner_type") : //$NON-NLS-1$
				getString("_UI_EstimatingParameterOwner_type") + " " + label; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// For this feature the viewer refreshes content but not the label. Returning prevents a
		// second notification from the superclass.
		switch (notification.getFeatureID(EstimatingParameterOwner.class)) {
		case EstimationPackage.ESTIMATING_PARAMETER_OWNER__PARAMETER:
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

		// Offers a freshly created parameter each time, matching the containment registered in
		// getChildrenFeatures.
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
