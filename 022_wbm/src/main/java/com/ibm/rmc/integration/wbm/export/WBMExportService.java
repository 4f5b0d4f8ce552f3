/*
 * Drives the WBM export of a method configuration: run picks the configuration and hands it to
 * exportConfig, which builds a WBMExportData, saves it to the chosen path and stores that path and
 * the publish root as preferences. Failures are logged instead of propagated, and exportConfig
 * also keeps the error text in the shared export data.
 */
package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMPreferences;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.uma.MethodConfiguration;

public class WBMExportService extends org.eclipse.epf.export.services.BaseExportService 
{
  private ConfigurationExportData data;
  private String xmlFilePath;
  private String publishContentRoot = null;
  
  protected WBMLogger logger = new WBMLogger();
    
  public WBMExportService(ConfigurationExportData data, String pXMLFilePath, String pPublishContentRoot ) 
  {
    this.data = data;
    this.xmlFilePath = pXMLFilePath;
    if(pPublishContentRoot != null)
    {
      this.publishContentRoot = pPublishContentRoot;
    }
  }

  public void run(IProgressMonitor monitor) 
  {
    try 
    {
      // With no selected configuration nothing is exported and the monitor's task name is left
      // untouched.
      if (data.selectedConfigs == null || data.selectedConfigs.size() == 0) 
      {
        return;
      } 
      else 
      {
        monitor.setTaskName(ExportResources.ConfigurationExportService_MSG0); 
        
        // Only the first selected configuration is exported.
        File exportLibFolder = new File(xmlFilePath);
        MethodConfiguration config = data.selectedConfigs.get(0);
        // The XML path is made absolute here, so a relative path resolves against the working
        // directory of the running process.
        exportConfig(config, exportLibFolder.getAbsolutePath(), publishContentRoot, monitor);
      }
    } 
    catch (Exception e) 
    {
      ExportPlugin.getDefault().getLogger().logError(e);
    }
  }

  public void exportConfig(MethodConfiguration pSelectedConfig, String filePath, String pPublishContentRoot, IProgressMonitor monitor) throws Exception 
  {
    // Library refresh is switched off for the export and switched back on in the finally block
    // only if it was on at the start, so a refresh that was already off stays off.
    boolean refresh = RefreshJob.getInstance().isEnabled();
    try 
    {
      if (refresh) 
      {
        RefreshJob.getInstance().setEnabled(false);
      }
      
     WBMExportData theWBMData = new WBMExportData(pSelectedConfig, pPublishContentRoot, this.logger ); 
     theWBMData.saveData(filePath);  
     
     WBMPreferences.setExportFile(filePath);
     if(pPublishContentRoot != null)
     {
       WBMPreferences.setPublishContentRoot(pPublishContentRoot);
     }
     
    } 
    catch (Exception e) 
    { 
      logger.logError("There was an error during the exporting process",e);
      // The error is not rethrown; its text is left in the shared export data instead.
      data.errorMsg = e.toString();
    } 
    finally 
    {
      if (refresh) 
      {
        RefreshJob.getInstance().setEnabled(true);
      }      
    }
  }
  
  public WBMLogger getLogger()
  {
    return logger;
  }

  public void setLogger(WBMLogger logger)
  {
    this.logger = logger;
  }
}
