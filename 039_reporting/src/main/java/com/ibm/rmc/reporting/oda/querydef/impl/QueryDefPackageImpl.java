package com.ibm.rmc.reporting.oda.querydef.impl;

import com.ibm.rmc.reporting.oda.querydef.GroupFieldDef;
import com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef;
import com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefFactory;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>. <!-- begin-user-doc -->
 * An implementation of the model Package. <!-- end-user-doc -->
 * @generated
 */
public class QueryDefPackageImpl extends EPackageImpl implements QueryDefPackage {
    /**
	 * Creates an instance of the model <b>Package</b>, registered with {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry}
	 * by the package package URI value.
	 * <p>Note: the correct way to create the package is via the static factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package, if one already exists.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
    private QueryDefPackageImpl() {
        super("http:///www.ibm.com/rmc/oda/1.0.0/querydef.ecore", QueryDefFactory.eINSTANCE);
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    private static boolean isInited = false;

    /**
	 * <!-- begin-user-doc --> This method is used to initialize {@link QueryDefPackage#eINSTANCE} when that field is accessed. Clients should not invoke it
	 * directly. Instead, they should simply access that field to obtain the package. <!-- end-user-doc -->
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
    public static QueryDefPackage init() {
        if (isInited)
            return (QueryDefPackage) EPackage.Registry.INSTANCE.getEPackage("http:///www.ibm.com/rmc/oda/1.0.0/querydef.ecore");

        // Obtain or create and register package
        QueryDefPackageImpl theQueryDefPackage = (QueryDefPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///www.ibm.com/rmc/oda/1.0.0/querydef.ecore") instanceof QueryDefPackageImpl
                        ? EPackage.Registry.INSTANCE.getEPackage("http:///www.ibm.com/rmc/oda/1.0.0/querydef.ecore")
                        : new QueryDefPackageImpl());

        isInited = true;

        // Create package meta-data objects
        theQueryDefPackage.createPackageContents();

        // Initialize created meta-data
        theQueryDefPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theQueryDefPackage.freeze();

        return theQueryDefPackage;
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    private EClass groupFieldDefEClass = null;

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    private EClass methodContentQueryDefEClass = null;

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    private EClass processQueryDefEClass = null;

    /**
	 * Returns the meta object for class '{@link com.ibm.rmc.reporting.oda.querydef.GroupFieldDef <em>Class</em>}'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Class</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.GroupFieldDef
	 * @generated
	 */
    public EClass getGroupFieldDef() {
        return groupFieldDefEClass;
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.GroupFieldDef#getName <em>Name</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.GroupFieldDef#getName()
	 * @see #getGroupFieldDef()
	 * @generated
	 */
    public EAttribute getGroupFieldDef_Name() {
        return (EAttribute) groupFieldDefEClass.getEStructuralFeatures().get(0);
    }

    /**
	 * Returns the meta object for the attribute list '{@link com.ibm.rmc.reporting.oda.querydef.GroupFieldDef#getReferences <em>References</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute list '<em>References</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.GroupFieldDef#getReferences()
	 * @see #getGroupFieldDef()
	 * @generated
	 */
    public EAttribute getGroupFieldDef_References() {
        return (EAttribute) groupFieldDefEClass.getEStructuralFeatures().get(1);
    }

    /**
	 * Returns the meta object for class '{@link com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef <em>Class</em>}'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Class</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef
	 * @generated
	 */
    public EClass getMethodContentQueryDef() {
        return methodContentQueryDefEClass;
    }

    /**
	 * Returns the meta object for the attribute '<em>Element GUIDs</em>' of '<em>Method Content Query Def</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Element GUIDs</em>'.
	 * @see #getMethodContentQueryDef()
	 * @generated
	 */
    public EAttribute getMethodContentQueryDef_ElementGUIDs() {
        return (EAttribute) methodContentQueryDefEClass.getEStructuralFeatures().get(0);
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getContextType <em>Context Type</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Context Type</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getContextType()
	 * @see #getMethodContentQueryDef()
	 * @generated
	 */
    public EAttribute getMethodContentQueryDef_ContextType() {
        return (EAttribute) methodContentQueryDefEClass.getEStructuralFeatures().get(1);
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#isSubtypeFeaturesIncluded <em>
	 * Subtype Features Included</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Subtype Features Included</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#isSubtypeFeaturesIncluded()
	 * @see #getMethodContentQueryDef()
	 * @generated
	 */
    public EAttribute getMethodContentQueryDef_SubtypeFeaturesIncluded() {
        return (EAttribute) methodContentQueryDefEClass.getEStructuralFeatures().get(2);
    }

    /**
	 * Returns the meta object for the attribute list '{@link com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getSelectedFeatures <em>
	 * Selected Features</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute list '<em>Selected Features</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getSelectedFeatures()
	 * @see #getMethodContentQueryDef()
	 * @generated
	 */
    public EAttribute getMethodContentQueryDef_SelectedFeatures() {
        return (EAttribute) methodContentQueryDefEClass.getEStructuralFeatures().get(3);
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getOCLExpression <em>OCL
	 * Expression</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>OCL Expression</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getOCLExpression()
	 * @see #getMethodContentQueryDef()
	 * @generated
	 */
    public EAttribute getMethodContentQueryDef_OCLExpression() {
        return (EAttribute) methodContentQueryDefEClass.getEStructuralFeatures().get(4);
    }

    /**
	 * Returns the meta object for the containment reference '{@link com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getGroupFieldDef
	 * <em>Group Field Def</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Group Field Def</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef#getGroupFieldDef()
	 * @see #getMethodContentQueryDef()
	 * @generated
	 */
    public EReference getMethodContentQueryDef_GroupFieldDef() {
        return (EReference) methodContentQueryDefEClass.getEStructuralFeatures().get(5);
    }

    /**
	 * Returns the meta object for class '{@link com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef <em>Class</em>}'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Class</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef
	 * @generated
	 */
    public EClass getProcessQueryDef() {
        return processQueryDefEClass;
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getProcessGUID <em>Process GUID</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Process GUID</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getProcessGUID()
	 * @see #getProcessQueryDef()
	 * @generated
	 */
    public EAttribute getProcessQueryDef_ProcessGUID() {
        return (EAttribute) processQueryDefEClass.getEStructuralFeatures().get(0);
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getProcessDisplayName
	 * <em>Process Display Name</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Process Display Name</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getProcessDisplayName()
	 * @see #getProcessQueryDef()
	 * @generated
	 */
    public EAttribute getProcessQueryDef_ProcessDisplayName() {
        return (EAttribute) processQueryDefEClass.getEStructuralFeatures().get(1);
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getBreakdownStructureType
	 * <em>Breakdown Structure Type</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Breakdown Structure Type</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getBreakdownStructureType()
	 * @see #getProcessQueryDef()
	 * @generated
	 */
    public EAttribute getProcessQueryDef_BreakdownStructureType() {
        return (EAttribute) processQueryDefEClass.getEStructuralFeatures().get(2);
    }

    /**
	 * Returns the meta object for the attribute list '{@link com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getSelectedColumns <em>
	 * Selected Columns</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute list '<em>Selected Columns</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#getSelectedColumns()
	 * @see #getProcessQueryDef()
	 * @generated
	 */
    public EAttribute getProcessQueryDef_SelectedColumns() {
        return (EAttribute) processQueryDefEClass.getEStructuralFeatures().get(3);
    }

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#isRolledUP <em>Rolled UP</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Rolled UP</em>'.
	 * @see com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef#isRolledUP()
	 * @see #getProcessQueryDef()
	 * @generated
	 */
    public EAttribute getProcessQueryDef_RolledUP() {
        return (EAttribute) processQueryDefEClass.getEStructuralFeatures().get(4);
    }

    /**
	 * Returns the factory that creates the instances of the model. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
    public QueryDefFactory getQueryDefFactory() {
        return (QueryDefFactory) getEFactoryInstance();
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    private boolean isCreated = false;

    /**
	 * Creates the meta-model objects for the package. This method is guarded to have no affect on any invocation but its first. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public void createPackageContents() {
        if (isCreated)
            return;
        isCreated = true;

        // Create classes and their features
        groupFieldDefEClass = createEClass(0);
        createEAttribute(groupFieldDefEClass, 0);
        createEAttribute(groupFieldDefEClass, 1);

        methodContentQueryDefEClass = createEClass(1);
        createEAttribute(methodContentQueryDefEClass, 0);
        createEAttribute(methodContentQueryDefEClass, 1);
        createEAttribute(methodContentQueryDefEClass, 2);
        createEAttribute(methodContentQueryDefEClass, 3);
        createEAttribute(methodContentQueryDefEClass, 4);
        createEReference(methodContentQueryDefEClass, 5);

        processQueryDefEClass = createEClass(2);
        createEAttribute(processQueryDefEClass, 0);
        createEAttribute(processQueryDefEClass, 1);
        createEAttribute(processQueryDefEClass, 2);
        createEAttribute(processQueryDefEClass, 3);
        createEAttribute(processQueryDefEClass, 4);
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    private boolean isInitialized = false;

    /**
	 * Complete the initialization of the package and its meta-model. This method is guarded to have no affect on any invocation but its first. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public void initializePackageContents() {
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName("querydef");
        setNsPrefix("querydef");
        setNsURI("http:///www.ibm.com/rmc/oda/1.0.0/querydef.ecore");

        // Initialize classes and features; add operations and parameters
        initEClass(groupFieldDefEClass, GroupFieldDef.class, "GroupFieldDef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getGroupFieldDef_Name(), ecorePackage.getEString(), "name", null, 0, 1, GroupFieldDef.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getGroupFieldDef_References(), ecorePackage.getEString(), "references", null, 0, -1, GroupFieldDef.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(methodContentQueryDefEClass, MethodContentQueryDef.class, "MethodContentQueryDef", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getMethodContentQueryDef_ContextType(), ecorePackage.getEString(), "contextType", null, 0, 1, MethodContentQueryDef.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMethodContentQueryDef_SubtypeFeaturesIncluded(), ecorePackage.getEBoolean(), "subtypeFeaturesIncluded", null, 0, 1,
                MethodContentQueryDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMethodContentQueryDef_SelectedFeatures(), ecorePackage.getEString(), "selectedFeatures", null, 0, -1,
                MethodContentQueryDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMethodContentQueryDef_OCLExpression(), ecorePackage.getEString(), "oCLExpression", null, 0, 1,
                MethodContentQueryDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMethodContentQueryDef_GroupFieldDef(), this.getGroupFieldDef(), null, "groupFieldDef", null, 0, 1,
                MethodContentQueryDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(processQueryDefEClass, ProcessQueryDef.class, "ProcessQueryDef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getProcessQueryDef_ProcessGUID(), ecorePackage.getEString(), "processGUID", null, 0, 1, ProcessQueryDef.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getProcessQueryDef_ProcessDisplayName(), ecorePackage.getEString(), "processDisplayName", null, 0, 1, ProcessQueryDef.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getProcessQueryDef_BreakdownStructureType(), ecorePackage.getEString(), "breakdownStructureType", null, 0, 1,
                ProcessQueryDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getProcessQueryDef_SelectedColumns(), ecorePackage.getEString(), "selectedColumns", null, 0, -1, ProcessQueryDef.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getProcessQueryDef_RolledUP(), ecorePackage.getEBoolean(), "rolledUP", null, 0, 1, ProcessQueryDef.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMethodContentQueryDef_ElementGUIDs(), ecorePackage.getEString(), "elementGUIDs", null, 0, 1, MethodContentQueryDef.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Create resource
        createResource("http:///www.ibm.com/rmc/oda/1.0.0/querydef.ecore");
    }

}
