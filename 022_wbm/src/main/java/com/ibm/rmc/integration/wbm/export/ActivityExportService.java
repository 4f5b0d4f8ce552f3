/*
 * Builds the WBM process for an RMC activity, reusing one already under the root catalog with the
 * same GUID. A new process goes either straight into the root catalog or into a chain of process
 * catalogs that mirrors the unbroken run of process packages around the activity, created
 * outermost first.
 */
package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ProcessPackage;

public class ActivityExportService extends ProcessExportService
{

  public ActivityExportService(Activity pElement, String pPublishContentRoot, WBMLogger pLogger ) 
  {
    super(pElement, pPublishContentRoot, pLogger);
  }
  
  @Override
  public WBMProcess createWBMProcess(WBMProcessCatalog pDefaultRootCatalog, boolean pMirrorRMCFolderStructure)
  {
    // A process found by GUID is returned as it stands, and its containing catalog is left
    // unchanged even when mirroring is requested.
    WBMProcess theNewProcess = (WBMProcess) WBMUtil.retrieveWBMElementByRMCGuid(rmcElementRef.getGuid(), pDefaultRootCatalog);
    if(theNewProcess == null)
    {    
      theNewProcess = (WBMProcess) createWBMElement();
      
      WBMProcessCatalog theParentCatalog = pDefaultRootCatalog;
      if(pMirrorRMCFolderStructure)
      {
        theParentCatalog = mirrorRMCFolderStructure(pDefaultRootCatalog);
      }
      theNewProcess.setContainingProcessCatalog(theParentCatalog);
    }
    return theNewProcess;
  }
  
  @Override
  protected WBMProcessCatalog mirrorRMCFolderStructure(WBMProcessCatalog pDefaultRootCatalog)
  {
    WBMProcessCatalog theParentCatalog = pDefaultRootCatalog;
  
    // Collect the enclosing process packages, innermost first
    List theTreePath = new ArrayList();
    EObject theContainer = this.rmcElementRef.eContainer();
    while(theContainer != null)
    {
      if(theContainer instanceof ProcessPackage)
      {
        theTreePath.add(theContainer);
        theContainer = theContainer.eContainer();
      }
      else
      {
        theContainer = null;
      }
    }
    
    // The path is read from its last entry back, so catalogs are created outermost first and each
    // one parents the next. For package A holding package B holding the activity, the path is [B,
    // A]: A's catalog goes under the root, B's under A, and B's is returned. With no enclosing
    // package the root catalog is returned.
    Object[] theInversePath = theTreePath.toArray();
    WBMProcessCatalog theCurrParent = pDefaultRootCatalog;
    if(theInversePath.length > 0)
    {
      for(int idx = theInversePath.length-1; idx >= 0; idx--)
      {
        ProcessPackage theCurrPackage = (ProcessPackage) theInversePath[idx];
        WBMProcessCatalog theNewCatalog = createProcessCatalog(theCurrParent, theCurrPackage);
        theCurrParent = theNewCatalog;
      }
      theParentCatalog = theCurrParent;
    }
    return theParentCatalog;
  }

}
