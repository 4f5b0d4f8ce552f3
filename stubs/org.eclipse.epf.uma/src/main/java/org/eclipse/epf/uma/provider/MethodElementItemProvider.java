/*
 * Stand-in for the framework's method model edit plug-in, written from this project's callers.
 */
package org.eclipse.epf.uma.provider;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The item provider of the method model's elements. It reads the element's class: its attributes
 * and references become property descriptors, its containment references (but the presentation,
 * rules and properties) give the children, and the label is the presentation name, else the name.
 * A provider instance serves one class (see UmaItemProviderAdapterFactory), as the descriptors and
 * children features are kept once computed.
 */
public class MethodElementItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

	public MethodElementItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			if (object instanceof EObject) {
				for (EStructuralFeature f : ((EObject) object).eClass().getEAllStructuralFeatures()) {
					if (f.getEContainingClass().getEPackage() != UmaPackage.eINSTANCE || isHidden(f)
							|| f instanceof EReference && ((EReference) f).isContainment()) {
						continue;
					}
					String owner = f.getEContainingClass().getName();
					itemPropertyDescriptors.add(createItemPropertyDescriptor(
							((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
							getString("_UI_" + owner + "_" + f.getName() + "_feature"), //$NON-NLS-1$ //$NON-NLS-2$
							getString("_UI_PropertyDescriptor_description", //$NON-NLS-1$
									"_UI_" + owner + "_" + f.getName() + "_feature", "_UI_" + owner + "_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
							f, f.isChangeable(), false, f instanceof EReference,
							f instanceof EAttribute ? ItemPropertyDescriptor.GENERIC_VALUE_IMAGE : null, null, null));
				}
			}
		}
		return itemPropertyDescriptors;
	}

	private static boolean isHidden(EStructuralFeature f) {
		UmaPackage p = UmaPackage.eINSTANCE;
		return f == p.getDescribableElement_Presentation() || f == p.getMethodElement_OwnedRules()
				|| f == p.getMethodElement_MethodElementProperty() || f.isTransient();
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			if (object instanceof EObject) {
				for (EReference r : ((EObject) object).eClass().getEAllContainments()) {
					if (r.getEContainingClass().getEPackage() == UmaPackage.eINSTANCE && !isHidden(r)) {
						childrenFeatures.add(r);
					}
				}
			}
		}
		return childrenFeatures;
	}

	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/" + ((EObject) object).eClass().getName())); //$NON-NLS-1$
	}

	@Override
	public String getText(Object object) {
		if (object instanceof MethodElement) {
			MethodElement e = (MethodElement) object;
			String label = e.getPresentationName();
			if (label == null || label.trim().length() == 0) {
				label = e.getName();
			}
			if (label != null && label.length() > 0) {
				return label;
			}
			return getString("_UI_" + e.eClass().getName() + "_type"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return super.getText(object);
	}

	/**
	 * A change of a containment reference refreshes the content, any other change the label.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		Object feature = notification.getFeature();
		if (feature instanceof EStructuralFeature
				&& ((EStructuralFeature) feature).getEContainingClass().getEPackage() == UmaPackage.eINSTANCE) {
			boolean content = feature instanceof EReference && ((EReference) feature).isContainment();
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), content, !content));
			return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * One new child per concrete model class that fits a children feature.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
		for (EStructuralFeature f : getChildrenFeatures(object)) {
			EClass type = (EClass) f.getEType();
			for (Object c : UmaPackage.eINSTANCE.getEClassifiers()) {
				if (c instanceof EClass && !((EClass) c).isAbstract() && type.isSuperTypeOf((EClass) c)) {
					newChildDescriptors.add(createChildParameter(f, UmaFactory.eINSTANCE.create((EClass) c)));
				}
			}
		}
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return UmaEditPlugin.INSTANCE;
	}
}
