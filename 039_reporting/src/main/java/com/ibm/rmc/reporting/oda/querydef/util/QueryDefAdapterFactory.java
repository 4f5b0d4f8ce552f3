package com.ibm.rmc.reporting.oda.querydef.util;

import com.ibm.rmc.reporting.oda.querydef.GroupFieldDef;
import com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef;
import com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rmc.reporting.oda.querydef.QueryDefPackage
 * @generated
 */
public class QueryDefAdapterFactory extends AdapterFactoryImpl {
    /**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    protected static QueryDefPackage modelPackage;

    /**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public QueryDefAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = QueryDefPackage.eINSTANCE;
        }
    }

    /**
	 * Returns whether this factory is applicable for the type of the object. <!-- begin-user-doc --> This implementation returns <code>true</code> if the
	 * object is either the model's package or is an instance object of the model. <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage)
                return true;
            return false;
        }
        return false;
    }

    /**
	 * The switch that delegates to the <code>createXXX</code> methods. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    protected QueryDefSwitch modelSwitch = new QueryDefSwitch() {
        public Object caseGroupFieldDef(GroupFieldDef object) {
            return createGroupFieldDefAdapter();
        }

        public Object caseMethodContentQueryDef(MethodContentQueryDef object) {
            return createMethodContentQueryDefAdapter();
        }

        public Object caseProcessQueryDef(ProcessQueryDef object) {
            return createProcessQueryDefAdapter();
        }

        public Object defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
    public Adapter createAdapter(Notifier target) {
        return (Adapter) modelSwitch.doSwitch((EObject) target);
    }

    /**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.reporting.oda.querydef.GroupFieldDef <em>Class</em>}'. <!-- begin-user-doc --> This
	 * default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases
	 * anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rmc.reporting.oda.querydef.GroupFieldDef
	 * @generated
	 */
    public Adapter createGroupFieldDefAdapter() {
        return null;
    }

    /**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef <em>Class</em>}'. <!-- begin-user-doc --> This
	 * default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases
	 * anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef
	 * @generated
	 */
    public Adapter createMethodContentQueryDefAdapter() {
        return null;
    }

    /**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef <em>Class</em>}'. <!-- begin-user-doc --> This
	 * default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases
	 * anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef
	 * @generated
	 */
    public Adapter createProcessQueryDefAdapter() {
        return null;
    }

    /**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
