/*
 * EMF factory interface for the WBM model, with a create method for each model interface from
 * WBMElement through WBMClassifierCatalog, plus access to the ModelPackage.
 */
package com.ibm.rmc.integration.wbm.model;

import com.ibm.rmc.integration.wbm.model.impl.ModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ModelFactory extends EFactory
{	  
  /**
   * Interface constants are initialized once, when ModelFactory is first used, so every caller of
   * eINSTANCE shares the factory that ModelFactoryImpl.init returns.
   */
  ModelFactory eINSTANCE = ModelFactoryImpl.init();
  
  WBMElement createWBMElement();
  WBMPackage createWBMPackage();
  WBMModel createWBMModel();
  WBMProcess createWBMProcess();
  WBMProcessElement createWBMProcessElement();
  WBMProcessConnection createWBMProcessConnection();
  WBMLocalProcess createWBMLocalProcess();
  WBMLocalTask createWBMLocalTask();
  WBMTask createWBMTask();
  WBMProcessCatalog createWBMProcessCatalog();
  WBMCatalog createWBMCatalog();
  WBMCatalogModel createWBMCatalogModel();
  WBMRoot createWBMRoot();
  WBMResourceModel createWBMResourceModel();
  WBMResourceCatalog createWBMResourceCatalog();
  WBMRole createWBMRole();
  WBMProcessModel createWBMProcessModel();
  WBMDataModel createWBMDataModel();
  WBMDataCatalog createWBMDataCatalog();
  WBMBusinessItem createWBMBusinessItem();
  WBMBusinessItemTemplate createWBMBusinessItemTemplate();
  WBMProcessJoin createWBMProcessJoin();
  WBMProcessBranch createWBMProcessBranch();
  WBMProcessFork createWBMProcessFork();
  WBMStartNode createWBMStartNode();
  WBMStopNode createWBMStopNode();
  WBMProcessDecision createWBMProcessDecision();
  WBMProcessMerge createWBMProcessMerge();
  WBMOrganizationCatalog createWBMOrganizationCatalog();
  WBMClassifierCatalog createWBMClassifierCatalog();
  ModelPackage getModelPackage();
}
