/*
 * Checked exception for WBM export failures; each constructor passes its message and cause
 * unchanged to Exception.
 */
package com.ibm.rmc.integration.wbm.export;

public class WBMExportException extends Exception
{
  private static final long serialVersionUID = 1L;

  public WBMExportException()
  {
    super();
  }

  public WBMExportException(String pMessage) 
  {
    super(pMessage);
  }

  public WBMExportException(Throwable pCause) 
  {
    super(pCause);
  }

  public WBMExportException(String pMessage, Throwable pCause) 
  {
    super(pMessage, pCause);
  }
}
