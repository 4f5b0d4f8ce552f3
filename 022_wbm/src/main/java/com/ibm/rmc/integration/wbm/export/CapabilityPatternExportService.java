/*
 * Exports an RMC capability pattern as a WBM process, relying entirely on the behaviour it
 * inherits from ProcessExportService.
 */
package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.WBMLogger;

import org.eclipse.epf.uma.CapabilityPattern;

public class CapabilityPatternExportService extends ProcessExportService
{

  public CapabilityPatternExportService(CapabilityPattern pElement, String pPublishContentRoot, WBMLogger pLogger)
  {
    super(pElement, pPublishContentRoot,pLogger);
  }
}
