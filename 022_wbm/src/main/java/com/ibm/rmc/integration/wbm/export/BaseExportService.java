/*
 * Base for services that map one RMC method element to a WBM element: a subclass supplies
 * createWBMElement, while this class keeps the source element, the mapped WBM element once it is
 * set, and the logger.
 */
package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMElement;

import org.eclipse.epf.uma.MethodElement;

public abstract class BaseExportService 
{
  /** Reference to the original RMC element being exported*/
  protected MethodElement rmcElementRef = null;
  
  /** Reference to the WBM object mapped from the RMC element*/
  protected WBMElement wbmElementRef = null;
  
  protected WBMLogger logger;
  
  public BaseExportService(MethodElement pElement, WBMLogger pLogger)
  {
    this.rmcElementRef = pElement;
    this.logger = pLogger;
  }
  
  /**
   * Subclasses build the WBM counterpart of rmcElementRef here.
   */
  public abstract WBMElement createWBMElement();
  
  protected MethodElement getRmcElementRef()
  {
    return rmcElementRef;
  }
  protected void setRmcElementRef(MethodElement rmcElementRef)
  {
    this.rmcElementRef = rmcElementRef;
  }
  protected WBMElement getWbmElementRef()
  {
    return wbmElementRef;
  }
  protected void setWbmElementRef(WBMElement wbmElementRef)
  {
    this.wbmElementRef = wbmElementRef;
  }
  
  public WBMLogger getLogger()
  {
    return logger;
  }

  public void setLogger(WBMLogger logger)
  {
    this.logger = logger;
  } 
  
  protected void addLinkToPublishContent(WBMElement pWBMElement, String pPublishContentRoot)
  {
    // A null or empty publish root means there is no published content, so no link is made;
    // otherwise the link uses the fixed publish-content text from WBMExportData.
    if(pPublishContentRoot != null && !pPublishContentRoot.equals(""))
    {
      WBMUtil.createPublishContentLink(this.rmcElementRef,pWBMElement,pPublishContentRoot, WBMExportData.PUBLISH_CONTENT_TEXT);  
    }
  }  
}
