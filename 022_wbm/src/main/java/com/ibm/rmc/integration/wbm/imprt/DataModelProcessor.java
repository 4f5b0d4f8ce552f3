package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMDataModel;
import com.ibm.rmc.integration.wbm.synchronization.SynchronizationLogEntry;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Deliverable;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Outcome;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;

/**
 * This class is responsible for creating all the data elements, such as Business Items,
 * Business Item Templates, etc...  All packages, elements, etc. are put into the RUP content
 * hierarchy and categorized according to their location in the WBM hierarchy, such as 
 * the WBMCatalog.  
 *
 */
public class DataModelProcessor extends BaseWBMModelProcessor {
  
  WBMDataModel modelRef = null;
  
  /**
   * Default Constructor
   * 
   * @param pDataModel
   * @param pRMCPlugin
   * @param pLogger
   */
  public DataModelProcessor(WBMDataModel pDataModel, MethodPlugin pRMCPlugin, WBMLogger pLogger) {
    super(pRMCPlugin, pLogger);
    
    modelRef = pDataModel;
  }
  
  /**
   * Starts processing the data model. Will loop through each WBM 
   * Catalog that has an RMC reference and create the elements.
   * 
   * @return  Always true.
   */
  public boolean execute() {
    // CatalogModelProcessor must already have run, because elements are placed only in catalogs
    // that received an RMC GUID there.
    WBMDataCatalog theRootCatalog = modelRef.getDefaultDataCatalog();
    processCatalog(theRootCatalog);
    
    return true;
  }
  
  /**
   * Performs the processing of the catalogs.  It checks to see if there is
   * an RMC GUID before trying to create elements.  If there is no RMC GUID,
   * the catalog's own elements are skipped but its children are still processed.
   * If the GUID does not resolve to a ContentPackage, the catalog and its
   * children are skipped.
   * 
   * @param pCatalog
   */
  private void processCatalog(WBMDataCatalog pCatalog) {
    // If there is a valid Id, then we can create the elements.
    if (pCatalog.getRmcGuid() != null) {
      // The GUID is resolved within this plugin only.
      MethodElement theElement = WBMUtil.retrieveElementByGuid(pCatalog.getRmcGuid(), this.getPluginRef());
      if (theElement == null) {
        logger.logWarning(
            new StringBuilder()
              .append("Unable to locate a ContentPackage(")
                .append(pCatalog.getRmcGuid())
              .append(") associated with the WBMDataCatalog(")
                .append(pCatalog.getName())
              .append(")...")
              .toString());
        return;
      }
      else if (!(theElement instanceof ContentPackage)) {
        logger.logWarning("The WBMDataCatalog("+pCatalog.getName()+") does not have a valid Guid!");
        
        return;
      }

      ContentPackage theEnclosingPackage = (ContentPackage)theElement;
                
      List theBusinessItems = pCatalog.getBusinessItems();
      
      Iterator it = theBusinessItems.iterator();
      while (it.hasNext()) {
        WBMBusinessItem theBI = (WBMBusinessItem)it.next();

        WBMBusinessItemTemplate theTemplate = theBI.getTemplate();

        if (theTemplate != null) {
          // Create the default RMC element.
          if (theTemplate.getName().equals("Deliverable")) {
            if(this.isMergeWithExistingElements()){
            	// In merge mode, a new element is created and logged only when no existing element
            	// could be selected and updated.
            	if (executeMergeOperation(theBI) == null) {
            		Deliverable theDeliverable = createDeliverable(theBI, theEnclosingPackage);
            		
            		MergeManager.getInstance().getSynchronizationLog().addNewEntry(
            				SynchronizationLogEntry.ADD_ACTION, SynchronizationLogEntry.RMC_RECORD, 
            				NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddDeliverable, theBI.getName()), 
            				theDeliverable, theBI);
            	}
            }else {
            	createDeliverable(theBI, theEnclosingPackage);
            }
          }
          else if (theTemplate.getName().equals("Outcome")) {
            if(this.isMergeWithExistingElements()){
            	if (executeMergeOperation(theBI) == null) {
            		Outcome theOutcome = createOutcome(theBI, theEnclosingPackage);
            		
            		MergeManager.getInstance().getSynchronizationLog().addNewEntry(
            				SynchronizationLogEntry.ADD_ACTION, SynchronizationLogEntry.RMC_RECORD, 
            				NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddOutcome, theBI.getName()), 
            				theOutcome, theBI);
            	}
            }else {
            	createOutcome(theBI, theEnclosingPackage);
            }
          }
          else { // Default case normal RMC Artifact.
            if(this.isMergeWithExistingElements()){
            	if (executeMergeOperation(theBI) == null) {
            		Artifact theArtifact = createArtifact(theBI, theEnclosingPackage);
            		MergeManager.getInstance().getSynchronizationLog().addNewEntry(
            				SynchronizationLogEntry.ADD_ACTION, SynchronizationLogEntry.RMC_RECORD, 
            				NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddArtifact, theBI.getName()), 
            				theArtifact, theBI);
            	}
            }else {
            	createArtifact(theBI, theEnclosingPackage);
            }
          }
        }
        else if(this.isMergeWithExistingElements()){
        	// There is no template associated so just create an Artifact
        	if (executeMergeOperation(theBI) == null) {
        		Artifact theArtifact = createArtifact(theBI, theEnclosingPackage);
        		MergeManager.getInstance().getSynchronizationLog().addNewEntry(
        				SynchronizationLogEntry.ADD_ACTION, SynchronizationLogEntry.RMC_RECORD, 
        				NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddArtifact, theBI.getName()), 
        				theArtifact, theBI);
        	}
        }
        else {
          // There is no template associated so just create an Artifact
          createArtifact(theBI, theEnclosingPackage);
        }
      }
    }
    else {
      // The catalog's own business items are skipped, but its sub-catalogs below are still
      // processed.
      logger.logMessage("The following catalog was not created in the import RMC plugin => "+pCatalog.getName());
    }

    // Process all sub catalogs.
    List theSubCatalogs = pCatalog.getChildCatalogs();
    Iterator it = theSubCatalogs.iterator();
    while (it.hasNext()) {
      processCatalog((WBMDataCatalog)it.next());
    }
  }
  
  /**
   * Creates the artifact.  Must have a valid Guid in order to work correctly.
   * 
   * @param pBI                 The WBM Business Item.
   * @param pEnclosingPackage   The Parent Package
   * @return  Returns the Artifact created.
   */
  private Artifact createArtifact(WBMBusinessItem pBI, ContentPackage pEnclosingPackage) {
    Artifact theNewArtifact = UmaFactory.eINSTANCE.createArtifact();
    // The new element takes its data from the business item before it is named-checked and added.
    WBMUtil.synchronizeElements(theNewArtifact, pBI, true);

    // Find and add
    List theContainedContents = pEnclosingPackage.getContentElements();
    if (theContainedContents instanceof EList) {
      EList theList = (EList)theContainedContents;
      // Names are checked before adding, because the package contents must not yet include the new
      // element. Otherwise it would clash with its own name and always get "_1".
      super.verifyNames(theNewArtifact, pEnclosingPackage);
      theList.add(theNewArtifact);
    }
    else {
      // The element is still returned without a container, and a merge-mode caller still records
      // it in the synchronization log.
      logger.logWarning("DataModelProcessor: Unable to create the artifact => "+pBI.getName());
    }
    
    return theNewArtifact;
  }
  
  /**
   * Creates the outcome.  Must have a valid Guid in order to work correctly.
   * 
   * @param pBI                 The WBM Business Item.
   * @param pEnclosingPackage   The Parent Package
   * @return  Returns the Outcome created.
   */
  private Outcome createOutcome(WBMBusinessItem pBI, ContentPackage pEnclosingPackage) {
    Outcome theNewOutcome = UmaFactory.eINSTANCE.createOutcome();
    WBMUtil.synchronizeElements(theNewOutcome, pBI, true);

    // Find and add
    List theContainedContents = pEnclosingPackage.getContentElements();
    if (theContainedContents instanceof EList) {
      EList theList = (EList)theContainedContents;
      super.verifyNames(theNewOutcome, pEnclosingPackage);
      theList.add(theNewOutcome);
    }
    else {
      logger.logWarning("DataModelProcessor: Unable to create the outcome => "+pBI.getName());
    }
    
    return theNewOutcome;

  }
  
  /**
   * Creates the deliverable.  Must have a valid Guid in order to work correctly.
   * 
   * @param pBI                 The WBM Business Item.
   * @param pEnclosingPackage   The Parent Package
   * @return  Returns the Deliverable created.
   */
  private Deliverable createDeliverable(WBMBusinessItem pBI, ContentPackage pEnclosingPackage) {
    Deliverable theNewDeliverable = UmaFactory.eINSTANCE.createDeliverable();
    
    WBMUtil.synchronizeElements(theNewDeliverable, pBI, true);
    
    // Find and add
    List theContainedContents = pEnclosingPackage.getContentElements();
    if (theContainedContents instanceof EList) {
      EList theList = (EList)theContainedContents;
      super.verifyNames(theNewDeliverable, pEnclosingPackage);
      theList.add(theNewDeliverable);
    }
    else {
      logger.logWarning("DataModelProcessor: Unable to create the deliverable => "+pBI.getName());
    }
    
    return theNewDeliverable;

  }
}
