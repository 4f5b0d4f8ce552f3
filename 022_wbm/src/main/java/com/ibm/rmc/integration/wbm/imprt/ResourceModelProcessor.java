package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.synchronization.SynchronizationLogEntry;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;

/**
 * The ResourceModelProcessor class is responsible for converting
 * the WBM resource catalog to RMC format/structures.
 * 
 */
public class ResourceModelProcessor extends BaseWBMModelProcessor {
	
	WBMResourceModel modelRef = null;
	
	public ResourceModelProcessor(WBMResourceModel pModel, MethodPlugin pPlugin, WBMLogger pLogger) {
		super(pPlugin, pLogger);
		
		modelRef = pModel;
	}
	
	/**
	 * ResourceModelProcessor::execute
	 * Execute the resource model conversion to RMC format.
	 * @see com.ibm.rmc.integration.wbm.imprt.BaseWBMModelProcessor#execute()
	 */
	@Override
	public boolean execute() {
		
		// Always returns true. Problems with individual catalogs are only logged.
		WBMResourceCatalog theRootCatalog = modelRef.getDefaultResourceCatalog();	
		processCatalog(theRootCatalog);
		
		return true;
	}
	
	/**
	 * ResourceModelProcessor::processCatalog
	 * Process the given WBMResourceCatalog for import.
	 * @param pCatalog  The WBMResourceCatalog to process.
	 */
	private void processCatalog(WBMResourceCatalog pCatalog) {
		
		// A catalog without an RMC GUID gets no roles, but its child catalogs are still processed
		// below.
		if (null == pCatalog.getRmcGuid()) {
			logger.logMessage("The following catalog was not created in the import RMC plugin => " + pCatalog.getName());
		} else {
			// Retrieve the ContentPackage
			MethodElement theElement = WBMUtil.retrieveElementByGuid(pCatalog.getRmcGuid(), getPluginRef());
			// These two early returns also skip the catalog's child catalogs, unlike the
			// missing-GUID case above.
			if (null == theElement) {
				logger.logWarning("Unable to locate a ContentPackage(" + pCatalog.getRmcGuid() + ") associated with the WBMResourceCatalog(" + pCatalog.getName() + ")...");
				return;
			} else if (!(theElement instanceof ContentPackage)) {
				logger.logWarning("The WBMResourceCatalog(" + pCatalog.getName() + ") does not have a valid Guid!");
				return;
			} else {
				ContentPackage theEnclosingPackage = (ContentPackage)theElement;
				
				//Initialize the Roles
				List theRoles = pCatalog.getRoles();
				for (Iterator it = theRoles.iterator(); it.hasNext(); ) {
					WBMRole theRole = (WBMRole)it.next();
					
					if (isMergeWithExistingElements()) {
						// In merge mode a role is created only when no existing element matched.
						// The addition is recorded in the synchronization log.
						if (executeMergeOperation(theRole) == null) {							
							Role theNewRole = createRole(theRole, theEnclosingPackage);
							MergeManager.getInstance().getSynchronizationLog().addNewEntry(SynchronizationLogEntry.ADD_ACTION, SynchronizationLogEntry.RMC_RECORD, NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddRole, theRole.getName()), theNewRole, theRole);
						}
					} else {
						createRole(theRole, theEnclosingPackage);
					}
				}
			}
		}
		
		List theSubCatalogs = pCatalog.getChildCatalogs();
		for (Iterator it = theSubCatalogs.iterator(); it.hasNext(); ) {
			processCatalog((WBMResourceCatalog)it.next());
		}
	}
	
	/**
	 * ResourceModelProcessor::createRole
	 * Create a Role object from the given role partition and set it's context to 
	 * the given ContentPackage.
	 * @param pRole             The WBMRole to convert to Role object format.
	 * @param pEnclosingPackage The enclosing ContentPackage.
	 * @return                  The new Role object format.
	 */
	private Role createRole(WBMRole pRole, ContentPackage pEnclosingPackage) {
		
		Role theNewRole = UmaFactory.eINSTANCE.createRole();
		WBMUtil.synchronizeElements(theNewRole, pRole, true);
		List theContainedContents = pEnclosingPackage.getContentElements();
		// The role is added only when the content list is an EList. Otherwise it is returned
		// without a container.
		if (theContainedContents instanceof EList) {
			EList theList = (EList)theContainedContents;
			theList.add(theNewRole);
		}
		
		return theNewRole;
	}
}
