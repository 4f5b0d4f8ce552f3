package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMCatalog;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.osgi.util.NLS;

/**
 * Imports catalogs into RMC.  This class collaborates with the other major package classes
 * to construct the catalogs and ensures that all the parent catalogs are also created.
 *
 */
public class CatalogModelProcessor extends BaseWBMModelProcessor {
  
  /**
   * These are public and non-final. DEFAULT_RMC_CP_NAME is used both as the name to search for and
   * as the first segment of the process parent path.
   */
  public static String DEFAULT_DOMAIN_CATALOG = "RUP Domains";
  public static String DEFAULT_RMC_CP_NAME =    "CapabilityPatterns";

  /**
   * Its catalogs receive an RMC GUID during execute(); DataModelProcessor reads that GUID later to
   * place elements.
   */
  WBMCatalogModel catalogsRef = null;
  
  // Default content catalog packages
  ProcessPackage defaultCPProcessPackage = null;
  
  /*************************************************************************
   *
   * Constructor Methods
   * 
   *************************************************************************/
  /**
   * Default Constructor
   * 
   * @param pCatalog      The WBM Catalog model.
   * @param pMethodPlugin The RMC Plugin to use.
   * @param pLogger       The Logger to use.
   */
  public CatalogModelProcessor(WBMCatalogModel pCatalog, MethodPlugin pMethodPlugin, WBMLogger pLogger) {
    super(pMethodPlugin, pLogger);
    catalogsRef = pCatalog;
  }
  
  /**
   * Process the catalog model.
   * 
   * @return  Returns true if the operation executes successfully.
   */
  public boolean execute() {
    // Each root catalog starts from a fresh one-element path, so data, resource and task packages
    // are all created under a package named "CoreContent".
    List theCurrentParentCatalog = new ArrayList();
    
    // Entry Point for processing all the root catalogs.
    theCurrentParentCatalog.add("CoreContent"); // Default Parent Catalog
    // Process default WBM Data Catalog
    this.processContentCatalog(catalogsRef.getDefaultDataCatalog(), theCurrentParentCatalog);

    // Process default WBM Resource Catalog
    theCurrentParentCatalog = new ArrayList();
    theCurrentParentCatalog.add("CoreContent"); // Default Parent Catalog
    
    this.processContentCatalog(catalogsRef.getDefaultResourceCatalog(), theCurrentParentCatalog);
    
    // Process default WBM Process Catalog - Will process the "RMCTASKS" root catalog.
    theCurrentParentCatalog = new ArrayList();
    theCurrentParentCatalog.add("CoreContent"); // Default Parent Catalog
    
    // Only the "RMCTASKS" child of the default process catalog becomes content packages, not the
    // whole process catalog.
    WBMCatalog theCatalog = 
      WBMUtil.retrieveCatalogByID(
          "RMCTASKS", catalogsRef.getDefaultProcessCatalog());
    if (theCatalog != null) {
      this.processContentCatalog((WBMProcessCatalog)theCatalog, theCurrentParentCatalog);
    }
    else {
      logger.logWarning("CatalogModelProcessor.execute(): Unable to local the default Task Catalog...");
    }

    // Need to locate the "CapabilityPatterns" process package and process the capability pattern catalog
    List theList = this.getPluginRef().getMethodPackages();
    // The lookup is recursive over all method packages of the plugin. The result must be set
    // before processProcessCatalog runs, because the "RMCPRPat" branch reads its GUID.
    defaultCPProcessPackage = 
      super.findFirstProcessPackage(DEFAULT_RMC_CP_NAME, theList, true);
    if (defaultCPProcessPackage == null) {
      logger.logWarning("CatalogModelProcessor.execute(): Unable to locate the \"CapabilityPatterns\" process package");
      logger.logWarning("CatalogModelProcessor.execute(): Skipping the creation of process packages...");

      // Content packages created above are kept; only the process packages are skipped.
      return false;
    }

    // Process default WBM Process Catalog - will process the Capability Pattern's root catalog.
    theCurrentParentCatalog = new ArrayList();
    theCurrentParentCatalog.add(DEFAULT_RMC_CP_NAME); // Default Parent Catalog
    
    theCatalog = 
      WBMUtil.retrieveCatalogByID(
          "RMCPRPat", catalogsRef.getDefaultProcessCatalog());
    if (theCatalog != null) {
      this.processProcessCatalog((WBMProcessCatalog)theCatalog, theCurrentParentCatalog);
    }
    else {
      logger.logWarning("CatalogModelProcessor.execute(): Unable to local the default Process Catalog...");
    }
    
    // Returns true even if either root catalog was missing; those cases only log a warning.
    return true;
  }
  
  
  /*************************************************************************
   *
   *  RUP Process Structure/Layer Creation
   * 
   *************************************************************************/
  /**
   * Process the catalog and create all parent packages as needed.  This method
   * will also create all the ContentPackages needed to represent the given
   * root catalog.
   * 
   * @param pCatalog          The <code>WBMCatalog</code> to start processing from.
   * @param pParentPath       The path of Parents we are currently looping through.
   */
  private void processContentCatalog(
      WBMCatalog pCatalog, 
      List pParentPath) {
    
    // pParentPath is never modified. Each level copies it and appends its own name, so siblings
    // share the same parent path. For example, ["CoreContent"] with catalog "Roles" creates
    // CoreContent/Roles, and its children receive ["CoreContent", "Roles"].
    List theCurentParentPath = new ArrayList(pParentPath);
    String[] theParentStringPath = new String[pParentPath.size()];
    int idx = 0;
    Iterator it = pParentPath.iterator();
    while (it.hasNext()) {
      theParentStringPath[idx] = (String)it.next();
      idx++;
    }
    
    // Only create the package if there are elements of the correct type.
    if (this.canCreateContentPackage(pCatalog)) {
      createContentPackage(pCatalog, theParentStringPath);

      theCurentParentPath = new ArrayList(pParentPath);
      theCurentParentPath.add(pCatalog.getName());
      
      List theChildren = pCatalog.getChildCatalogs();
      Iterator it1 = theChildren.iterator();
      while (it1.hasNext()) {
        this.processContentCatalog((WBMCatalog)it1.next(), theCurentParentPath);
      }
    }
  }
  
  /**
   * The parent packages need to be created first before the Catalog's package is created.
   * 
   * @param pCatalog          The WBMCatalog.
   * @param pParentPath       The non-null string representing the parent path.
   * @return                  The Content Package that was created.
   */
  public ContentPackage createContentPackage(WBMCatalog pCatalog, String[] pParentPath) {
    // Now traverse the pParentPath and create all the parent packages as needed.

    List list = this.getPluginRef().getMethodPackages();
    // pParentPath must hold at least one name. The first name is searched at any depth in the
    // plugin and created at top level only if absent. Later names match only direct children.
    ContentPackage pkg = 
      super.findFirstContentPackage(pParentPath[0], list);
    if (pkg == null) {
      pkg = UmaFactory.eINSTANCE.createContentPackage();
      pkg.setName(pParentPath[0]);
      list.add(pkg);
    }
    
    for (int i=1; i<pParentPath.length; i++) {
      list = pkg.getChildPackages();
      pkg = UmaUtil.findContentPackage(list, pParentPath[i]);
      if (pkg == null) {
        pkg = UmaFactory.eINSTANCE.createContentPackage();
        pkg.setName(pParentPath[i]);
        list.add(pkg);
      }
    }
    
    // Need to create the content package
    if (pkg == null) {
      return null;
    }

    list = pkg.getChildPackages();
    // An existing package with the catalog's name is reused, so a repeated import maps to the same
    // GUID. The description is set only on newly created packages.
    pkg = UmaUtil.findContentPackage(list, pCatalog.getName());
    if (pkg == null) {
      pkg = UmaFactory.eINSTANCE.createContentPackage();
      pkg.setName(pCatalog.getName());
      pkg.setBriefDescription(NLS.bind(WBMIntegrationResources.CatalogModelProcessor_DefaultDescForImportedWBMCatalog, pCatalog.getId()));
      list.add(pkg);
    }
    
    // The stored GUID is how DataModelProcessor later finds the package for this catalog's
    // elements.
    String theGuid = pkg.getGuid();

    // Store the guid and move on.
    pCatalog.setRmcGuid(theGuid);
    
    return pkg;
  }
  
  /**
   * Process the catalog and create all parent packages as needed.  This method
   * will also create all the ProcessPackages needed to represent the given
   * root catalog.
   * 
   * @param pCatalog          The <code>WBMCatalog</code> to start processing from.
   * @param pParentPath       The path of Parents we are currently looping through.
   */
  private void processProcessCatalog(
      WBMProcessCatalog pCatalog, 
      List pParentPath) {
    List theCurentParentPath = new ArrayList(pParentPath);
    String[] theParentStringPath = new String[pParentPath.size()];
    int idx = 0;
    Iterator it = pParentPath.iterator();
    while (it.hasNext()) {
      theParentStringPath[idx] = (String)it.next();
      idx++;
    }

    // Need to add additional processing in order to insert all the processes into the default 
    // capability pattern process package (CapabilityPatterns).
    
    // Only create the package if there are elements of a certain type.
    if (this.canCreateProcessPackage(pCatalog)) {
      // The "RMCPRPat" catalog gets no package of its own. It maps to the existing
      // CapabilityPatterns package, and because the path is left unchanged, its children are
      // created directly under that package.
      if (!pCatalog.getId().equals("RMCPRPat")) {
      // Create the default RMC ProcessPackage
        createProcessPackage(pCatalog, theParentStringPath);

        theCurentParentPath = new ArrayList(pParentPath);
        theCurentParentPath.add(pCatalog.getName());
      }
      else {
        // So we have found the Capsability Patterns WBM Catalog!  Now we need to assign
        // the package's GUID to this catalog so all processes are created as needed.
        pCatalog.setRmcGuid(defaultCPProcessPackage.getGuid());
      }
      
      List theChildren = pCatalog.getChildCatalogs();
      Iterator it1 = theChildren.iterator();
      while (it1.hasNext()) {
        this.processProcessCatalog((WBMProcessCatalog)it1.next(), theCurentParentPath);
      }
    }
  }

  /**
   * All the process processing should be started at "CapabilityPatterns" Process Catalog!  All other
   * packages are for display purposes only.  This method will create all the packages as needed.
   * 
   * @param pCatalog          The WBMProcessCatalog.
   * @param pParentPath       The non-null string representing the path of parents to the default Cap. Pattern process package.
   * @return                  The Process Package that was created.
   */
  public ProcessPackage createProcessPackage(WBMCatalog pCatalog, String[] pParentPath) {
    // Now traverse the pParentPath and create all the parent packages as needed.

    List list = this.getPluginRef().getMethodPackages();
    // From processProcessCatalog, the first name is DEFAULT_RMC_CP_NAME, which execute() has
    // already located. A same-named package that is not a ProcessPackage is not returned, so a new
    // top-level ProcessPackage would be added.
    ProcessPackage pkg = 
      super.findFirstProcessPackage(pParentPath[0], list, true);
    if (pkg == null) {
      pkg = UmaFactory.eINSTANCE.createProcessPackage();
      pkg.setName(pParentPath[0]);
      list.add(pkg);
    }
    
    for (int i=1; i<pParentPath.length; i++) {
      list = pkg.getChildPackages();
      // Any direct child with this name is assumed to be a ProcessPackage; a child of another type
      // fails the cast in findProcessPackageInList.
      pkg = findProcessPackageInList(pParentPath[i], list);
      if (pkg == null) {
        pkg = UmaFactory.eINSTANCE.createProcessPackage();
        pkg.setName(pParentPath[i]);
        list.add(pkg);
      }
    }
    
    // Need to create the process package
    if (pkg == null) {
      return null;
    }

    list = pkg.getChildPackages();
    pkg = this.findProcessPackageInList(pCatalog.getName(), list);
    if (pkg == null) {
      pkg = UmaFactory.eINSTANCE.createProcessPackage();
      pkg.setName(pCatalog.getName());
      pkg.setBriefDescription(NLS.bind(WBMIntegrationResources.CatalogModelProcessor_DefaultDescForImportedWBMCatalog, pCatalog.getId()));
      list.add(pkg);
    }
    
    String theRMCGuid = pkg.getGuid();

    // Store the guid back and move on.
    pCatalog.setRmcGuid(theRMCGuid);
    
    return pkg;
  }
  
  /**
   * Helper method.  Finds a MethodPackage in the list that has the same name.  returns
   * the first case it finds and will cast it to a ProcessPackage.
   * 
   * If no match found, return null.
   * 
   * @param pName       The name of the package.
   * @param pPackages   The list to check.
   * @return            The matching <code>ProcessPackage</code>, or null.
   */
  public ProcessPackage findProcessPackageInList(String pName, List pPackages) {
    // The first name match is cast without a type check, so a non-process package with this name
    // raises ClassCastException.
    MethodPackage thePackage = UmaUtil.findMethodPackage(pPackages, pName);
    if (thePackage != null) {
      return (ProcessPackage)thePackage;
    }
    
    return null;
  }
  
  /**
   * Check whether or not a content package can be created.
   * 
   * @param pCatalog
   * @return
   */
  private boolean canCreateContentPackage(WBMCatalog pCatalog) {
    // The catalog type decides what counts: tasks for process catalogs, business items for data
    // catalogs and roles for resource catalogs. Any other type counts as zero.
    boolean canCreate = false;
    
    int theElementSize = 0;
    
    if (pCatalog instanceof WBMProcessCatalog) {
      theElementSize = ((WBMProcessCatalog)pCatalog).getTasks().size();
    }
    else if (pCatalog instanceof WBMDataCatalog) {
      theElementSize = ((WBMDataCatalog)pCatalog).getBusinessItems().size();
    }
    else if (pCatalog instanceof WBMResourceCatalog) {
      theElementSize = ((WBMResourceCatalog)pCatalog).getRoles().size();
    }
    
    if (theElementSize > 0) {
      canCreate = true;
    }
    
    // Children are checked only while nothing has been found, and the loop stops at the first
    // descendant that has elements.
    if (!canCreate) {
      Iterator it = pCatalog.getChildCatalogs().iterator();
      while (it.hasNext() && !canCreate) {
        WBMCatalog theSubCat = (WBMCatalog)it.next();
        
        canCreate = this.canCreateContentPackage(theSubCat);
      }
    }

    return canCreate;
  }

  /**
   * Check whether or not a process package can be created.
   * 
   * @param pCatalog
   * @return
   */
  private boolean canCreateProcessPackage(WBMProcessCatalog pCatalog) {
    // Only WBM processes are counted here, not tasks. Every child catalog is assumed to be a
    // WBMProcessCatalog.
    boolean canCreate = false;
    
    if (pCatalog.getWBMProcess().size() > 0) {
      canCreate = true;
    }
    
    if (!canCreate) {
      Iterator it = pCatalog.getChildCatalogs().iterator();
      while (it.hasNext() && !canCreate) {
        WBMProcessCatalog theSubCat = (WBMProcessCatalog)it.next();
        
        canCreate = this.canCreateProcessPackage(theSubCat);
      }
    }
    
    return canCreate;
  }
}
