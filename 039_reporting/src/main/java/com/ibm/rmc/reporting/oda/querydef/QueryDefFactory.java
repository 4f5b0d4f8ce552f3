/*
 * Creates the three query-definition model objects. eINSTANCE comes from the implementation's
 * init, and getQueryDefPackage links back to their metamodel.
 */
package com.ibm.rmc.reporting.oda.querydef;

import com.ibm.rmc.reporting.oda.querydef.impl.QueryDefFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface QueryDefFactory extends EFactory {

	QueryDefFactory eINSTANCE = QueryDefFactoryImpl.init();

	GroupFieldDef createGroupFieldDef();

	MethodContentQueryDef createMethodContentQueryDef();

	ProcessQueryDef createProcessQueryDef();

	QueryDefPackage getQueryDefPackage();

} // end interface QueryDefFactory
