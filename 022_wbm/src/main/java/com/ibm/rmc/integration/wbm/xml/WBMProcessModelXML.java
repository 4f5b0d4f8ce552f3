/*
 * Builds the wbim:processModel element from a model's default process catalog, writing a processes
 * section and then a tasks section. Each section walks the catalog tree depth first: it emits a
 * catalog's own items, then recurses into its child catalogs in list order. Processes are rendered
 * with WBMProcessXML and skipped when WBMUtil flags them as duplicates, while every task is
 * rendered with WBMTaskXML.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessModel;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

public class WBMProcessModelXML
{

  public static final String OPEN_TAG = "<wbim:processModel>";
  public static final String CLOSE_TAG  ="</wbim:processModel>";
  public static final String TASKS_OPEN_TAG = "<wbim:tasks>";
  public static final String TASKS_CLOSE_TAG  ="</wbim:tasks>";
  public static final String PROCESSES_OPEN_TAG = "<wbim:processes>";
  public static final String PROCESSES_CLOSE_TAG  ="</wbim:processes>";
  
  public static final String DOC_OPEN_TAG = "<wbim:documentation>";
  public static final String DOC_CLOSE_TAG = "</wbim:documentation>";

  /**
   * Set by the constructor, and getXMLString reads its default process catalog once for each
   * section.
   */
  WBMProcessModel modelRef = null;

  public WBMProcessModelXML(WBMProcessModel pProcessModel)
  {
    modelRef = pProcessModel;
  }
  
  /**
   * Processes are written before tasks, and each section tag is indented two spaces inside the
   * model tag.
   */
  public String getXMLString(String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    
    theOutput.append(pInitialWhitespace + OPEN_TAG + "\n");
    theOutput.append(pInitialWhitespace + "  " + PROCESSES_OPEN_TAG + "\n");
    theOutput.append(processProcessCatalogForProcesses(modelRef.getDefaultProcessCatalog(),pInitialWhitespace));
    theOutput.append(pInitialWhitespace + "  " + PROCESSES_CLOSE_TAG + "\n");
    theOutput.append(pInitialWhitespace + "  " + TASKS_OPEN_TAG + "\n");
    theOutput.append(processProcessCatalogForTasks(modelRef.getDefaultProcessCatalog(), pInitialWhitespace));
    theOutput.append(pInitialWhitespace + "  " + TASKS_CLOSE_TAG + "\n");
    theOutput.append(pInitialWhitespace +  CLOSE_TAG + "\n");

    
    return theOutput.toString();
  }

  
  protected String processProcessCatalogForTasks(WBMProcessCatalog pCatalog, String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    EList theTasks = pCatalog.getTasks();

    
    // Each task is written at the initial indent plus four spaces, one level below the tasks tag,
    // which sits at plus two.
    for (Iterator it = theTasks.iterator(); it.hasNext();)
    {
      WBMTask theTask = (WBMTask) it.next();
      
      WBMTaskXML theXMLGen = new WBMTaskXML(theTask);
      theOutput.append(theXMLGen.getXMLString( pInitialWhitespace + "    "));
    }
    
    EList theSubCatalogs = pCatalog.getChildCatalogs();
    
    for (Iterator it = theSubCatalogs.iterator(); it.hasNext();)
    {
      WBMProcessCatalog theSubCatalog = (WBMProcessCatalog) it.next();
          
      // The recursion passes the unchanged indent, so tasks from nested catalogs come out flat at
      // the same level, and a catalog with no tasks and no children adds nothing.
      theOutput.append(processProcessCatalogForTasks(theSubCatalog,pInitialWhitespace));
    }
    
    return theOutput.toString();
  }
  
  
  protected String processProcessCatalogForProcesses(WBMProcessCatalog pCatalog, String pInitialWhitespace)
  {
    StringBuffer theOutput = new StringBuffer();
    
    EList theProcesses = pCatalog.getWBMProcess();
    
    for (Iterator it = theProcesses.iterator(); it.hasNext();)
    {
      WBMProcess theProcess = (WBMProcess) it.next();
      
      // Processes that WBMUtil.isDuplicateProcess reports as duplicates are left out, so each of
      // them adds nothing to the output.
      if ( ! WBMUtil.isDuplicateProcess(theProcess) )
      {
        WBMProcessXML theXMLGen = new WBMProcessXML(theProcess);
        theOutput.append(theXMLGen.getXMLString(pInitialWhitespace + "    "));
        // Unlike tasks, each written process is followed by an extra blank line.
        theOutput.append("\n");
      }
    }
    
    EList theSubCatalogs = pCatalog.getChildCatalogs();
    
    for (Iterator it = theSubCatalogs.iterator(); it.hasNext();)
    {
      WBMProcessCatalog theSubCatalog = (WBMProcessCatalog) it.next();
      
      // The recursion keeps the same indent as the caller, so processes from every catalog depth
      // appear at the same level.
      theOutput.append(processProcessCatalogForProcesses(theSubCatalog,pInitialWhitespace));
    }
    
    return theOutput.toString();
  }

}
