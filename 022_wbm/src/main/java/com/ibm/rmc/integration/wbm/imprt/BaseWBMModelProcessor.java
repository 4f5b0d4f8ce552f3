package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.imprt.ui.RMCElementSelectionDialog;
import com.ibm.rmc.integration.wbm.model.WBMElement;

import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Base functionality for all the processing of a WBM model.  All the major packages, elements should
 * have a processor class associated with it.
 *
 */
public abstract class BaseWBMModelProcessor {

  /**
   * Set by the constructor; every package lookup and creation in subclasses works inside this
   * plugin.
   */
  MethodPlugin pluginRef = null;
  WBMLogger logger = null;
  
  // Synchronization
  boolean mergeWithExistingElements = false;
  /**
   * Passed unchanged to MergeManager.locateElement in executeMergeOperation to choose how
   * candidates are matched; 0 unless a caller sets another value.
   */
  int     matchMethod = MergeManager.NAME_MATCH; // default
  
  // Needed in order to display a dialog showing what to do with the selected merge
  protected List<MethodElement> currElementList = null;
  /**
   * These are fields, not locals, because the anonymous Runnable in selectRMCElement must read the
   * list and message and write the chosen element back.
   */
  protected MethodElement       currMethodElement = null;
  protected String              selectionMsg = "";

  
  /**
   * Default Constructor
   *
   * @param pPlugin   The plugin to use.
   * @param pLogger   The logger to use.
   */
  public BaseWBMModelProcessor(MethodPlugin pPlugin, WBMLogger pLogger) {
    pluginRef = pPlugin;
    logger = pLogger;
  }
  
  /**
   * Every sub-class must implement this method.
   * 
   * @return  Returns true if the operation completed successfully; false otherwise.
   */
  public abstract boolean execute();

  /**
   * @return  The Method Plugin being used.
   */
  protected MethodPlugin getPluginRef() { return pluginRef; }
  protected void setPluginRef(MethodPlugin pluginRef) { this.pluginRef = pluginRef; }

  /**
   * @return  The logger used.
   */
  protected WBMLogger getLogger() { return logger; }
  protected void setLogger(WBMLogger logger) { this.logger = logger; }
  
  /**
   * Different 'special' processing for the internal names must be done.  Place holder for all the rules
   * against naming.
   * 
   * @param pName   The name to format.
   * @return        The formatted internal name.
   */
  public String formatInternalName(String pName) {
    return WBMUtil.formatForRMCInternalName(pName);
  }
  
  /**
   * Locate the content package with the given name.
   * 
   * @param pName               The name of the package.
   * @param pMethodPackages     The list to check.
   * @return                    The <code>ContentPackage</code>.  null if nothing found.
   */
  public ContentPackage findFirstContentPackage(String pName, List pMethodPackages) {
    // Names at this level are checked first, then child packages depth-first in list order, so a
    // shallow match wins over a deeper one. Entries that are not ContentPackages are skipped. An
    // empty list returns null.
    ContentPackage theMatchedPackage = UmaUtil.findContentPackage(pMethodPackages, pName);
    if (theMatchedPackage == null) {
      Iterator it = pMethodPackages.iterator();
      while (it.hasNext() && theMatchedPackage == null) {
        Object theObj = it.next();
        
        if (theObj instanceof ContentPackage) {
          theMatchedPackage = this.findFirstContentPackage(pName, ((ContentPackage)theObj).getChildPackages());
        }
      }
    }
    
    return theMatchedPackage;
  }
  
  /**
   * Locate the process package with the given name.
   * 
   * @param pName               The name of the package.
   * @param pMethodPackages     The list to check
   * @param pSearchRecursively  Boolean indicating whether or not the list should be searched recursively.
   * @return                    The <code>ProcessPackage</code>, if any.  If none found, returns null.
   */
  public ProcessPackage findFirstProcessPackage(
      String pName, 
      List pMethodPackages,
      boolean pSearchRecursively) {
   
    ProcessPackage theMatchedPackage = null;
    
    // Only a package whose name matches at this level stops the search. If that package is not a
    // ProcessPackage, null is returned and its children are not searched.
    MethodPackage thePackage = UmaUtil.findMethodPackage(pMethodPackages, pName);
    if (thePackage == null) {
      Iterator it = pMethodPackages.iterator();
      while (it.hasNext() && theMatchedPackage == null) {
        Object theObj = it.next();
        
        // With pSearchRecursively false, the loop runs but finds nothing, so a miss at this level
        // returns null.
        if (pSearchRecursively) {
          theMatchedPackage = 
            this.findFirstProcessPackage(
              pName, ((MethodPackage)theObj).getChildPackages(),
              pSearchRecursively);
        }
      }
    }
    else {
      if (thePackage instanceof ProcessPackage) {
        theMatchedPackage = (ProcessPackage)thePackage;
      }
    }
    
    return theMatchedPackage;
  }
  
  /**
   * This method validates the name against the other names in the Element Tree.  The name
   * is matched against all contents of the containing package only (at the same level in the
   * tree as the <code>pElement</code>).
   *  
   * If there is a match to the name, try "name_n" until there is no clash.
   * 
   * If no match is found, don't do anything.  The pElement's reference is set imperitively.
   * 
   * @param pElement            The element to verify.
   * @param pContainingPackage  The package to check for all names matching the name of pElement.
   *
   * @return                    Returns whether or not the name was formatted to avoid a conflict.
   */
  public boolean verifyNames(MethodElement pElement, MethodPackage pContainingPackage) {
    // Only direct contents of the package are compared. For example, if "Plan" and "Plan_1"
    // already exist, idx ends at 2 and the element is renamed "Plan_2". The element must not yet
    // be in the package, or it would match its own name.
    MethodElement theCheck = 
      WBMUtil.retrieveElementByName(
          pElement.getName(), pContainingPackage.eContents());
    
    int idx = 0;
    while (theCheck !=null) {
      idx++;
   
      theCheck = 
        WBMUtil.retrieveElementByName(
            pElement.getName()+"_"+String.valueOf(idx), pContainingPackage.eContents());
    }
    
    // If there is a hit, append the first free suffix to the name.
    if (idx > 0) {
      pElement.setName(pElement.getName()+"_"+String.valueOf(idx));
      
      return true;
    }
        
    return false;
  }
  
  /**
   * This method will return a selected element from the list.
   * If there is no match, return null.
   * If there is one match, return the element.
   * If there is more than one match, display a dialog and let the user select which one.
   * Updates with the appropriate element based off the user's selection.
   * 
   * @param pElementList      List of match candidates that were located.
   * @param pPrimaryElement   The Primary WBM element associated with pRMCElement.
   * @return                  The MethodElement that will be used in the merge.  If no match found, null is returned.
   */
  public MethodElement selectRMCElement(
      List<MethodElement> pElementList, 
      final WBMElement pPrimaryElement) {
    // Zero or one candidate returns at once, with no dialog.
    if (pElementList.size() == 1) {
      return pElementList.get(0);
    }
    else if (pElementList.size() == 0) {
      return null;
    }
    
    currElementList = pElementList;

    StringBuffer theMsg = new StringBuffer();

    String theElementParent = "";
    theMsg.append(
        NLS.bind(
            WBMIntegrationResources.WBMImportMergeMsg, 
            theElementParent, pPrimaryElement.getName()));
    
    selectionMsg = theMsg.toString();

    // The value returned below is the one the Runnable stores, so this relies on syncExec having
    // run the Runnable by the time it returns.
    SafeUpdateController.syncExec(
        new Runnable() {
          public void run() {
            // Issue the call.
            Display theDisplay = Display.getCurrent();
            // Display.getCurrent() is null off the UI thread, so the default display is used
            // instead.
            if (theDisplay == null) {
              theDisplay = Display.getDefault();
            }

            // A temporary Shell serves as the dialog parent and is disposed as soon as show()
            // returns.
            Shell theCurrShell = new Shell(theDisplay);

            RMCElementSelectionDialog theDlg = new RMCElementSelectionDialog(theCurrShell, currElementList, selectionMsg);
            theDlg.show();
            theCurrShell.dispose();
            
            // The selection is read after the shell is disposed, so the dialog must keep its
            // selected element after closing.
            currMethodElement = theDlg.getSelectedElement();
          }
        });
    
    // A null here, for example when nothing was chosen, is treated by executeMergeOperation as "no
    // match".
    return currMethodElement;
  }

  /**
   * This method is responsible for executing the merge operation associated with the given pWBMElement
   * WBMElement.
   * 
   * @param pWBMElement         The <code>WBMElement</code> that has a <code>WBMElementMatcher</code>.
   * @return                    The RMC <code>MethodElement</code> that represented the WBMElement, if any.
   *                            If no matches found, return null.
   */
  public MethodElement executeMergeOperation(WBMElement pWBMElement) {
    MergeManager theMergeManager = MergeManager.getInstance();
    
    // Candidates are searched only in pluginRef, using the current matchMethod.
    List<MethodElement> theExistingElements = theMergeManager.locateElement(pWBMElement, this.getMatchMethod(), pluginRef);

    MethodElement theSelection = this.selectRMCElement(theExistingElements, pWBMElement);
    if (theSelection == null) {
      return null;
    }

    // Only a DescribableElement is updated. Selecting any other type returns null, and
    // DataModelProcessor then creates a new element instead.
    if (theSelection instanceof DescribableElement) {
      theMergeManager.updateRMCElement((DescribableElement)theSelection, pWBMElement, pluginRef);
      
      return theSelection;
    }

    return null;
  }

  /**
   * @return whether the WBMElement should be merged with an existing RMC element.
   */
  public boolean isMergeWithExistingElements() {
    return mergeWithExistingElements;
  }

  public void setMergeWithExistingElements(boolean mergeWithExistingElements) {
    this.mergeWithExistingElements = mergeWithExistingElements;
  }

  public int getMatchMethod() {return matchMethod;}
  public void setMatchMethod(int matchMethod) {this.matchMethod = matchMethod;}
}
