package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc --> An implementation of the model object 'WBM Business Item'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMBusinessItemImpl#getTemplate <em>Template</em>}</li>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMBusinessItemImpl#getContainingCatalog <em>Containing Catalog</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class WBMBusinessItemImpl extends WBMElementImpl implements WBMBusinessItem {
    /**
     * The cached value of the '{@link #getTemplate() <em>Template</em>}' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getTemplate()
     * @generated
     * @ordered
     */
    protected WBMBusinessItemTemplate template = null;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected WBMBusinessItemImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected EClass eStaticClass() {
        return ModelPackage.Literals.WBM_BUSINESS_ITEM;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMBusinessItemTemplate getTemplate() {
        if (template != null && template.eIsProxy()) {
            InternalEObject oldTemplate = (InternalEObject) template;
            template = (WBMBusinessItemTemplate) eResolveProxy(oldTemplate);
            if (template != oldTemplate) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            4, oldTemplate, template));
            }
        }
        return template;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMBusinessItemTemplate basicGetTemplate() {
        return template;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setTemplate(WBMBusinessItemTemplate newTemplate) {
        WBMBusinessItemTemplate oldTemplate = template;
        template = newTemplate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    4, oldTemplate, template));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMDataCatalog getContainingCatalog() {
        if (eContainerFeatureID != 5)
            return null;
        return (WBMDataCatalog) eContainer();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetContainingCatalog(WBMDataCatalog newContainingCatalog,
            NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject) newContainingCatalog,
                5, msgs);
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setContainingCatalog(WBMDataCatalog newContainingCatalog) {
        if (newContainingCatalog != eInternalContainer()
                || (eContainerFeatureID != 5 && newContainingCatalog != null)) {
            if (EcoreUtil.isAncestor(this, newContainingCatalog))
                throw new IllegalArgumentException(
                        "Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newContainingCatalog != null)
                msgs = ((InternalEObject) newContainingCatalog).eInverseAdd(this, 7,
                        WBMDataCatalog.class, msgs);
            msgs = basicSetContainingCatalog(newContainingCatalog, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    5, newContainingCatalog,
                    newContainingCatalog));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
        case 5:
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            return basicSetContainingCatalog((WBMDataCatalog) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
        case 5:
            return basicSetContainingCatalog(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
        case 5:
            return eInternalContainer().eInverseRemove(this, 7, WBMDataCatalog.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 4:
            if (resolve)
                return getTemplate();
            return basicGetTemplate();
        case 5:
            return getContainingCatalog();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 4:
            setTemplate((WBMBusinessItemTemplate) newValue);
            return;
        case 5:
            setContainingCatalog((WBMDataCatalog) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void eUnset(int featureID) {
        switch (featureID) {
        case 4:
            setTemplate((WBMBusinessItemTemplate) null);
            return;
        case 5:
            setContainingCatalog((WBMDataCatalog) null);
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 4:
            return template != null;
        case 5:
            return getContainingCatalog() != null;
        }
        return super.eIsSet(featureID);
    }

} //WBMBusinessItemImpl
