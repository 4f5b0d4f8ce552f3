/*
 * Writes the wbim:resourceModel element with one roles section, filled by walking the resource
 * catalog tree depth first and writing one wbim:role for each role in it. generateRoleXML is
 * public and can render a single role on its own. Each role name is qualified by the ID of the
 * catalog that contains it.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRole;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.common.utils.XMLUtil;

/**
 * Generates the resource model XML from the default resource catalog
 */
public class WBMResourceModelXML
{
  public static final String ROLE_OPEN_TAG = "<wbim:role";
  public static final String ROLE_CLOSE_TAG  ="</wbim:role>";
  
  public static final String OPEN_TAG = "<wbim:resourceModel>";
  public static final String CLOSE_TAG  ="</wbim:resourceModel>";
  public static final String ROLES_OPEN_TAG = "<wbim:roles>";
  public static final String ROLES_CLOSE_TAG  ="</wbim:roles>";
  
  public static final String DOC_OPEN_TAG = "<wbim:documentation>";
  public static final String DOC_CLOSE_TAG = "</wbim:documentation>";

  /**
   * Set by the constructor, and getXMLString reads its default resource catalog.
   */
  WBMResourceModel modelRef = null;

  public WBMResourceModelXML(WBMResourceModel pResourceModel)
  {
    modelRef = pResourceModel;
  }
  
  public String getXMLString(String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    
    theOutput.append(pInitialWhitespace + OPEN_TAG + "\n");
    theOutput.append(pInitialWhitespace + "  " + ROLES_OPEN_TAG + "\n");
    theOutput.append(processResourceCatalog(modelRef.getDefaultResourceCatalog(), pInitialWhitespace));
    theOutput.append(pInitialWhitespace + "  " + ROLES_CLOSE_TAG + "\n");
    theOutput.append(pInitialWhitespace +  CLOSE_TAG + "\n");
    
    return theOutput.toString();
  }
 
  /**
   * Writes a catalog's own roles at the initial indent plus four spaces, then recurses into its
   * children with the unchanged indent, so nested roles are not indented further.
   */
  protected String processResourceCatalog(WBMResourceCatalog pCatalog, String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    
    EList theRoles = pCatalog.getRoles();
    
    for (Iterator it = theRoles.iterator(); it.hasNext();)
    {
      WBMRole theRole = (WBMRole) it.next();
      theOutput.append(generateRoleXML(theRole, pInitialWhitespace + "    "));
    }
    
    EList theSubCatalogs = pCatalog.getChildCatalogs();
    
    for (Iterator it = theSubCatalogs.iterator(); it.hasNext();)
    {
      WBMResourceCatalog theSubCatalog = (WBMResourceCatalog) it.next();
          
      theOutput.append(processResourceCatalog(theSubCatalog,pInitialWhitespace));
    }
    
    return theOutput.toString();
  }
  
  public String generateRoleXML (WBMRole pRole, String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    // A role whose getContainingCatalog returns null makes this line throw a NullPointerException
    // before any output is built.
    String theCatalogID = pRole.getContainingCatalog().getId();
    
    //      <wbim:role name="1##Library Manager">
    theOutput.append(pInitialWhitespace + "<wbim:role");
    theOutput.append(" name=\"");       
    // The raw catalog ID and the escaped role name are joined by ##, so catalog 1 with role
    // Library Manager gives the name 1##Library Manager.
    theOutput.append(theCatalogID + "##");
    theOutput.append(XMLUtil.escapeAttr(pRole.getName()));    
    theOutput.append("\">\n");     
    //        <wbim:documentation>
    theOutput.append(pInitialWhitespace + "  ");
    theOutput.append(DOC_OPEN_TAG);
    // The description passes through WBMUtil.stripHTMLTags, and the result is appended between the
    // documentation tags with no further escaping in this method.
    theOutput.append(WBMUtil.stripHTMLTags(pRole.getDescription()));
    //        </wbim:documentation>
    theOutput.append(DOC_CLOSE_TAG + "\n");   
    //        </wbim:role>
    theOutput.append(pInitialWhitespace + "  " );
    theOutput.append(ROLE_CLOSE_TAG + "\n"); 
             
    
    return theOutput.toString();
  }

}
