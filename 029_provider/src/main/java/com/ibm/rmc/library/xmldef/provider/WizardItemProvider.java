package com.ibm.rmc.library.xmldef.provider;

import com.ibm.rmc.library.xmldef.Wizard;
import com.ibm.rmc.library.xmldef.XMLDefFactory;
import com.ibm.rmc.library.xmldef.XMLDefPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.ibm.rmc.library.xmldef.Wizard} object.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public class WizardItemProvider extends NamedItemProvider implements
		IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	/**
	 * This constructs an instance from a factory and a notifier.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public WizardItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

      addIdPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Id feature at the first position.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	protected void addIdPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(0,
			 createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Wizard_id_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Wizard_id_feature", "_UI_Wizard_type"),
				 XMLDefPackage.Literals.WIZARD__ID,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(XMLDefPackage.Literals.WIZARD__PAGE);
      childrenFeatures.add(XMLDefPackage.Literals.WIZARD__INCLUDE);
      childrenFeatures.add(XMLDefPackage.Literals.WIZARD__EXCLUDE);
      childrenFeatures.add(XMLDefPackage.Literals.WIZARD__VIEWS);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the feature that holds the given child.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
	protected EStructuralFeature getChildFeatureGen(Object object, Object child) {
	  return super.getChildFeature(object, child);
	}

  @Override
  public EStructuralFeature getChildFeature(Object object, Object child) {
    return super.getChildFeature(object, child);
  }

  @Override
  protected boolean isValidValue(Object owner, Object object, EStructuralFeature feature) {
    if (super.isValidValue(owner, object, feature)) {
      Object value = ((EObject) owner).eGet(feature);
      if (value != null) {
        if (feature.isMany()) {
          @SuppressWarnings("unchecked")
          List<Object> objects = (List<Object>) value;
          return objects.contains(object);
        } else {
          return value == object ? true : false;
        }
      }
    }
    return false;
  }

	/**
	 * This returns Wizard.gif.
	 * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
	@Override
  public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Wizard"));
	}

	/**
	 * This returns the label text for {@link org.eclipse.emf.edit.provider.IItemLabelProvider}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getTextGen(Object object) {
		String label = ((Wizard)object).getName();
    return label == null || label.length() == 0 ? getString("_UI_Wizard_type") : getString("_UI_Wizard_type")+" "+label;
  }

  /**
   * This returns the label text for {@link org.eclipse.emf.edit.provider.IItemLabelProvider}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
	@Override
  public String getText(Object object) {
		String label = ((Wizard)object).getName();
    return label == null || label.length() == 0 ? getString("_UI_Wizard_type") : getString("_UI_Wizard_type")+": "+label;
  }

  /**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
	@Override
  public void notifyChanged(Notification notification) {
	  updateChildren(notification);

		switch (notification.getFeatureID(Wizard.class)) {
			case XMLDefPackage.WIZARD__PAGE:
      case XMLDefPackage.WIZARD__INCLUDE:
      case XMLDefPackage.WIZARD__EXCLUDE:
      case XMLDefPackage.WIZARD__VIEWS:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
			case XMLDefPackage.WIZARD__ID:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
	@Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

    newChildDescriptors.add
      (createChildParameter
        (XMLDefPackage.Literals.WIZARD__PAGE,
         XMLDefFactory.eINSTANCE.createPage()));

    newChildDescriptors.add
      (createChildParameter
        (XMLDefPackage.Literals.WIZARD__INCLUDE,
         XMLDefFactory.eINSTANCE.createTagSet()));

    newChildDescriptors.add
      (createChildParameter
        (XMLDefPackage.Literals.WIZARD__EXCLUDE,
         XMLDefFactory.eINSTANCE.createTagSet()));

    newChildDescriptors.add
      (createChildParameter
        (XMLDefPackage.Literals.WIZARD__VIEWS,
         XMLDefFactory.eINSTANCE.createTagSet()));

  }

  /**
	 * This returns the qualified label text for {@link org.eclipse.emf.edit.command.CreateChildCommand}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCreateChildTextGen(Object owner, Object feature, Object child, Collection<?> selection) {
	  boolean qualify =
      (feature == XMLDefPackage.Literals.WIZARD__INCLUDE) ||
      (feature == XMLDefPackage.Literals.WIZARD__EXCLUDE) ||
      (feature == XMLDefPackage.Literals.WIZARD__VIEWS);

    if (qualify) {
      return getString
        ("_UI_CreateChild_text2",
         new Object[] { getTypeText(child), getFeatureText(feature), getTypeText(owner) });
    }
    return super.getCreateChildText(owner, feature, child, selection);
	}

	/**
	 * This returns the label text for {@link org.eclipse.emf.edit.command.CreateChildCommand}.
	 * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
	@Override
  public String getCreateChildText(Object owner, Object feature, Object child, Collection<?> selection) {
    boolean qualify =
      (feature == XMLDefPackage.Literals.WIZARD__INCLUDE) ||
      (feature == XMLDefPackage.Literals.WIZARD__EXCLUDE) ||
      (feature == XMLDefPackage.Literals.WIZARD__VIEWS);

    if (qualify) {
      return getFeatureText(feature);
    }
    return super.getCreateChildText(owner, feature, child, selection);
  }

  /**
	 * Return the resource locator for this item provider's resources.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  @Override
  public ResourceLocator getResourceLocator() {
		return XMLDefEditPlugin.INSTANCE;
	}

}
