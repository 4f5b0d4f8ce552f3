/*
 * Renders a local process as a wbim:process element through the process XML superclass, with the
 * catalog ID switched off because local processes have no catalog. getXMLString writes the name
 * and description, then one named input for each output connection point and one named output for
 * each input connection point. Each generated name is stored on its WBMProcessConnection, and the
 * criterion sections read the names back from those same objects. The inherited
 * generateFlowContent supplies the flows, appended after the outputs and before the closing tag.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.model.WBMLocalProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.common.utils.XMLUtil;

public class WBMLocalProcessXML extends WBMProcessXML
{

  public WBMLocalProcessXML(WBMLocalProcess pProcess)
  {
    super(pProcess);
    
    // have to set this as we do not want catalog ID's for XML of a local process
    // (since they do not have catalogs!)
    super.setPrintCatalogID(false);
  }

  
  /**
   * Builds the whole element in one buffer, and each nested level adds two spaces to
   * pInitialWhitespace, so the caller sets only the outer indent.
   */
  public String getXMLString(String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    // <wbim:process name="1##Scoping_scoping">
    theOutput.append(pInitialWhitespace + "<wbim:process");
    theOutput.append(" name=\"");
        
    // The constructor clears this flag, so a local process name normally gets no id## catalog
    // prefix.
    if ( printCatalogID )
    {
      theOutput.append(processRef.getContainingProcessCatalog().getId() + "##");
    }
    
    // The name is escaped for an attribute value, while the description below is escaped for
    // element text.
    theOutput.append(XMLUtil.escapeAttr(processRef.getName()) + "\">\n");
    //      <wbim:description>
    theOutput.append(pInitialWhitespace + "  <wbim:description>");
    theOutput.append(XMLUtil.escape(processRef.getDescription()));
    theOutput.append("</wbim:description>\n");
    //            <wbim:inputs>
    theOutput.append(pInitialWhitespace + "  <wbim:inputs>\n");
    //                  <wbim:input name="Input:0"/>
    EList theConnections = processRef.getOuputConnectionPoints(); 
    // With no connection points, the inputs element still holds an empty Input Criterion element.
    if ( theConnections.size() > 0 )
    {
      // Names are positional: two connection points give Input:0 and Input:1, and each name is
      // recorded on its connection through setOutputTarget.
      for (int idx = 0; idx < theConnections.size(); idx++ )
      {      
        String theInputName = "Input:" + String.valueOf(idx);
        WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
        theOutput.append(pInitialWhitespace + "    <wbim:input name=\"" + theInputName + "\"/>\n");
        theConnection.setOutputTarget(theInputName);
      }
    }
    
    //                  <wbim:inputCriterion name="Input Criterion">
    theOutput.append(pInitialWhitespace + "    ");
    theOutput.append("<wbim:inputCriterion name=\"Input Criterion\">\n");
    //                        <wbim:input name="Input:0"/>
    if ( theConnections.size() > 0 )
    {
      // This loop must run after the one above, because it reads back the names stored by
      // setOutputTarget, listing the same connections in the same order.
      for (int idx = 0; idx < theConnections.size(); idx++ )
      {            
        WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
        theOutput.append(pInitialWhitespace + "      ");
        theOutput.append("<wbim:input name=\"" + theConnection.getOutputTarget() + "\"/>\n");
      }
    }
    //                    </wbim:inputCriterion>
    theOutput.append(pInitialWhitespace + "    ");
    theOutput.append("</wbim:inputCriterion>\n");
    //            </wbim:inputs> 
    theOutput.append(pInitialWhitespace + "  </wbim:inputs>\n");
    
    //            <wbim:outputs>
    theOutput.append(pInitialWhitespace + "  <wbim:outputs>\n");
    //                  <wbim:output name="Output:0"/>
    theConnections = processRef.getInputConnectionPoints(); 
    if ( theConnections.size() > 0 )
    {
      // This loop mirrors the inputs loop: two connection points give Output:0 and Output:1, each
      // stored on its connection through setInputTarget.
      for (int idx = 0; idx < theConnections.size(); idx++ )
      {            
        String theOutputName = "Output:" + String.valueOf(idx);
        WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
        theOutput.append(pInitialWhitespace + "    <wbim:output name=\"" + theOutputName + "\"/>\n");
        theConnection.setInputTarget(theOutputName);
      }
    }
    
    //                  <wbim:outputCriterion name="Output Criterion">
    theOutput.append(pInitialWhitespace + "    ");
    theOutput.append("<wbim:outputCriterion name=\"Output Criterion\">\n");
    //                        <wbim:output name="Output:0"/>
    if ( theConnections.size() > 0 )
    {
      // The names read here through getInputTarget are the ones set by the loop just above, so
      // that loop must run first.
      for (int idx = 0; idx < theConnections.size(); idx++ )
      {            
        WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
        theOutput.append(pInitialWhitespace + "      <wbim:output name=\"" + theConnection.getInputTarget() + "\"/>\n");
      }
    }
    //                              <wbim:relatedInputCriteria>
    theOutput.append(pInitialWhitespace + "      ");
    // The output criterion always names the fixed Input Criterion as related, and this name must
    // match the literal written for the input criterion above.
    theOutput.append("<wbim:relatedInputCriteria>\n");
    //                                    <wbim:inputCriterion name="Input Criterion"/>
    theOutput.append(pInitialWhitespace + "        ");
    theOutput.append("<wbim:inputCriterion name=\"Input Criterion\"/>\n");
    //                              </wbim:relatedInputCriteria>
    theOutput.append(pInitialWhitespace + "      ");
    theOutput.append("</wbim:relatedInputCriteria>\n");
    //                    </wbim:outputCriterion>
    theOutput.append(pInitialWhitespace + "    ");
    theOutput.append("</wbim:outputCriterion>\n");
    
    //            </wbim:outputs>
    theOutput.append(pInitialWhitespace + "  </wbim:outputs>\n");
    //            <wbim:flows>
    //            </wbim:flows>
    
    theOutput.append(generateFlowContent(pInitialWhitespace + "  "));
    
    //</wbim:process>
    theOutput.append(pInitialWhitespace + "</wbim:process>" + "\n");
    
    return theOutput.toString();
  }
  
}
