/*
 * Renders local tasks through the task XML superclass and changes only the opening tag, whose name
 * attribute holds just the attribute-escaped task name with no catalog ID prefix.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.model.WBMLocalTask;

import org.eclipse.epf.common.utils.XMLUtil;

public class WBMLocalTaskXML extends WBMTaskXML
{

  public WBMLocalTaskXML(WBMLocalTask pTask)
  {
    super(pTask);
  }
  
  protected String generateNameString(String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    // <wbim:task name="Heavy Weight Review">
    theOutput.append(pInitialWhitespace + "<wbim:task");
    theOutput.append(" name=\"");
        
    theOutput.append(XMLUtil.escapeAttr(taskRef.getName()));
    
    theOutput.append("\">\n");
    
    return theOutput.toString();
  }

}
