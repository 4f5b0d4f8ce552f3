package com.ibm.rmc.reporting.oda.querydef.impl;

import com.ibm.rmc.reporting.oda.querydef.GroupFieldDef;
import com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef;
import com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefFactory;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>. It creates the three query definition types.
 * @generated
 */
public class QueryDefFactoryImpl extends EFactoryImpl implements QueryDefFactory {

	/**
	 * Returns the factory registered for the package's namespace URI, or a new one.
	 * @generated
	 */
	public static QueryDefFactory init() {
		try {
			QueryDefFactory theQueryDefFactory = (QueryDefFactory) EPackage.Registry.INSTANCE
					.getEFactory(QueryDefPackage.eNS_URI);
			if (theQueryDefFactory != null) {
				return theQueryDefFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new QueryDefFactoryImpl();
	}

	/**
	 * @generated
	 */
	public QueryDefFactoryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case QueryDefPackage.GROUP_FIELD_DEF:
			return createGroupFieldDef();
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF:
			return createMethodContentQueryDef();
		case QueryDefPackage.PROCESS_QUERY_DEF:
			return createProcessQueryDef();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @generated
	 */
	public GroupFieldDef createGroupFieldDef() {
		GroupFieldDefImpl groupFieldDef = new GroupFieldDefImpl();
		return groupFieldDef;
	}

	/**
	 * @generated
	 */
	public MethodContentQueryDef createMethodContentQueryDef() {
		MethodContentQueryDefImpl methodContentQueryDef = new MethodContentQueryDefImpl();
		return methodContentQueryDef;
	}

	/**
	 * @generated
	 */
	public ProcessQueryDef createProcessQueryDef() {
		ProcessQueryDefImpl processQueryDef = new ProcessQueryDefImpl();
		return processQueryDef;
	}

	/**
	 * @generated
	 */
	public QueryDefPackage getQueryDefPackage() {
		return (QueryDefPackage) getEPackage();
	}

} // QueryDefFactoryImpl
