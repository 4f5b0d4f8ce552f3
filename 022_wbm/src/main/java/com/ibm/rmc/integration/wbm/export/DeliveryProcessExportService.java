/*
 * Exports an RMC delivery process as a WBM process, adding nothing to the behaviour inherited from
 * ProcessExportService.
 */
package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.WBMLogger;

import org.eclipse.epf.uma.DeliveryProcess;

public class DeliveryProcessExportService extends ProcessExportService
{

  public DeliveryProcessExportService(DeliveryProcess pElement, String pPublishContentRoot, WBMLogger pLogger)
  {
    super(pElement, pPublishContentRoot, pLogger);
  }
}
