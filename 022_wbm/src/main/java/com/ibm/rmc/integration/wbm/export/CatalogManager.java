package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;

import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ProcessPackage;

/**
 * Singleton class in charge of managing the catalogs created by the WBM exporter
 * 
 **/
public class CatalogManager
{
  /**
   * These values select the counter to use. Each catalog type has its own sequence, with prefix
   * DC, RC or PC.
   */
  public static final int DATA_CATALOG = 0;
  public static final int RESOURCE_CATALOG = 1;
  public static final int PROCESS_CATALOG = 2;
  
  /**
   * The counters live on this shared instance, so IDs keep increasing across exports until
   * resetCatalogCounters is called.
   */
  static CatalogManager catalogManagerRef = null;
  
  // Default IDs for the catalogs created
  int currentDataCatID = 0;
  int currentResourceCatID = 0;
  int currentProcessCatID = 0;
  
  
  private CatalogManager()
  {
    
  }
  
  public static CatalogManager getInstance()
  {
    if(catalogManagerRef == null)
    {
      catalogManagerRef = new CatalogManager();
    }
    return catalogManagerRef;
  } 
  
  /**
   * Returns the id to give to a new Catalog (Process, Resource or Data catalog).
   * The numbers are consecutive (at least for each type of catalog).
   * 
   * @param pCatalogType
   * @return the new id, or null for an unknown catalog type
   */
  public String getNextCatalogID(int pCatalogType)
  {
    int currentID = 0;
    String theNewID = "";
    
    if(pCatalogType == DATA_CATALOG)
    {
      // The counter is incremented before use, so the first ID of each type ends in 000001.
      this.currentDataCatID++;
      currentID = this.currentDataCatID;
      theNewID="DC";
    }
    else if(pCatalogType == RESOURCE_CATALOG)
    {
      this.currentResourceCatID++;
      currentID = this.currentResourceCatID;
      theNewID="RC";
    }
    else if(pCatalogType == PROCESS_CATALOG)
    {
      this.currentProcessCatID++;
      currentID = this.currentProcessCatID;
      theNewID="PC";
    }
    else
    {
      // An unknown type returns null without advancing any counter.
      return null;
    }
    
    String theCounter = String.valueOf(currentID);
    // Left-pads the counter with zeros to six digits. The 42nd process catalog gets "PC000042".
    while(theCounter.length() < 6 )
    {
      theCounter = new StringBuilder("0").append(theCounter).toString();
    }
    theNewID = new StringBuilder(theNewID).append(theCounter).toString();
    
    return theNewID;
  }
  
  /**
   * Resets the counters for the catalogs.
   */
  public void resetCatalogCounters()
  {
    // After a reset the next IDs restart at 000001, so they can repeat IDs issued earlier.
    this.currentDataCatID = 0;
    this.currentResourceCatID = 0;
    this.currentProcessCatID = 0;
  }
  

  /**
   * Create a WBM Data Catalog and returns its reference.
   * 
   * @param pCategory
   * @return
   */
  public WBMDataCatalog createWBMDataCatalog(ContentCategory pCategory)
  {
    WBMDataCatalog theCatalog = ModelFactory.eINSTANCE.createWBMDataCatalog();
    WBMUtil.initializeWBMElement(theCatalog, pCategory);
    
    // Every call consumes the next data catalog ID, even if the returned catalog is never used.
    theCatalog.setId(getNextCatalogID(DATA_CATALOG));
    
    return theCatalog;
  }  

  /**
   * Create a WBM Data Catalog and returns its reference.
   * 
   * @param pCatalogName
   * @return
   */
  public WBMDataCatalog createWBMDataCatalog(String pCatalogName)
  {
    WBMDataCatalog theCatalog = ModelFactory.eINSTANCE.createWBMDataCatalog();
    WBMUtil.initializeWBMElement(theCatalog);
    
    theCatalog.setId(getNextCatalogID(DATA_CATALOG));
    theCatalog.setName(pCatalogName);
    
    return theCatalog;
  } 
  
  /**
   * Create a WBM Resource Catalog and returns its reference.
   * 
   * @param pCategory
   * @return
   */
  public WBMResourceCatalog createWBMResourceCatalog(ContentCategory pCategory)
  {
    WBMResourceCatalog theCatalog = ModelFactory.eINSTANCE.createWBMResourceCatalog();;
    WBMUtil.initializeWBMElement(theCatalog, pCategory);
    
    theCatalog.setId(getNextCatalogID(RESOURCE_CATALOG));
    
    return theCatalog;
  }  

  /**
   * Create a WBM Resource Catalog and returns its reference.
   * 
   * @param pCatalogName
   * @return
   */
  public WBMResourceCatalog createWBMResourceCatalog(String pCatalogName)
  {
    WBMResourceCatalog theCatalog = ModelFactory.eINSTANCE.createWBMResourceCatalog();
    WBMUtil.initializeWBMElement(theCatalog);
    
    theCatalog.setId(getNextCatalogID(RESOURCE_CATALOG));
    theCatalog.setName(pCatalogName);
    
    return theCatalog;
  }   
  
  /**
   * Create a WBM Process Catalog and returns its reference.
   * 
   * @param pCategory
   * @return
   */
  public WBMProcessCatalog createWBMProcessCatalog(ContentCategory pCategory)
  {
    WBMProcessCatalog theCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
    WBMUtil.initializeWBMElement(theCatalog, pCategory);
    
    theCatalog.setId(getNextCatalogID(PROCESS_CATALOG));
    
    return theCatalog;
  }  

  /**
   * Create a WBM Process Catalog and returns its reference.
   * 
   * @param pCatalogName
   * @return
   */
  public WBMProcessCatalog createWBMProcessCatalog(String pCatalogName)
  {
    WBMProcessCatalog theCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
    WBMUtil.initializeWBMElement(theCatalog);
    
    theCatalog.setId(getNextCatalogID(PROCESS_CATALOG));
    theCatalog.setName(pCatalogName);
    
    return theCatalog;
  }  
  

  /**
   * Create a WBM Process Catalog and returns its reference.
   * 
   * @param pPackage
   * @return
   */
  public WBMProcessCatalog createWBMProcessCatalog(ProcessPackage pPackage)
  {
    WBMProcessCatalog theCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
    WBMUtil.initializeWBMElement(theCatalog, pPackage);
    
    theCatalog.setId(getNextCatalogID(PROCESS_CATALOG));    
    
    return theCatalog;
  }  
  
}
