/*
 * Builds a WBM-style model from method content such as tasks, roles, work products and activities,
 * keeps the two in step, and searches both trees. Factory helpers create WBM elements and fill in
 * their name, description and the paired RMC and WBM GUIDs from a source element. All text they
 * copy passes through formatForWBMXML so it fits the XML export. Lookup helpers walk WBM catalogs
 * and method content containment trees depth first and return the first match, or null when
 * nothing matches. initializeWBMRoot resets the shared CatalogManager counters and creates the
 * three default catalogs, which the catalog searches then start from. Process helpers create
 * branches, connections and nodes, give them GUIDs, and test processes for duplicates or modifying
 * elements.
 */
package com.ibm.rmc.integration.wbm;

import com.ibm.rmc.integration.wbm.export.CatalogManager;
import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMCatalog;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMDataModel;
import com.ibm.rmc.integration.wbm.model.WBMElement;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessBranch;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;
import com.ibm.rmc.integration.wbm.model.WBMProcessDecision;
import com.ibm.rmc.integration.wbm.model.WBMProcessElement;
import com.ibm.rmc.integration.wbm.model.WBMProcessFork;
import com.ibm.rmc.integration.wbm.model.WBMProcessJoin;
import com.ibm.rmc.integration.wbm.model.WBMProcessMerge;
import com.ibm.rmc.integration.wbm.model.WBMProcessModel;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMRoot;
import com.ibm.rmc.integration.wbm.model.WBMStartNode;
import com.ibm.rmc.integration.wbm.model.WBMStopNode;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Stateless holder of static helpers, apart from addInputBusinessItemToTask, which needs an
 * instance. Every method works only on its arguments and on the EMF factory and package
 * singletons.
 */
public class WBMUtil {
	// The following might need to be refactored to user prefs or similar
	public final static String WBM_DEFAULT_DATACATALOG_ID 			= "BsnssItm";
	public final static String WBM_DEFAULT_DATACATALOG_NAME 		= "Business items";
	public final static String WBM_DEFAULT_RESOURCECATALOG_ID 		= "Rsrcs";
	public final static String WBM_DEFAULT_RESOURCECATALOG_NAME 	= "Resources";
	public final static String WBM_DEFAULT_PROCESSCATALOG_ID 		= "Prcsss";
	public final static String WBM_DEFAULT_PROCESSCATALOG_NAME 		= "Processes";
	
	public final static String WBM_DEFAULT_CLASSIFIERCATALOG_ID 	= "Clssfrs";
	public final static String WBM_DEFAULT_CLASSIFIERCATALOG_NAME 	= "Classifiers";
	public final static String WBM_DEFAULT_ORGCATALOG_ID 			= "Orgnztns";
	public final static String WBM_DEFAULT_ORGCATALOG_NAME 			= "Organizations";
	
	public final static String WBM_DEFAULT_RMC_PROCESS_CATALOG_NAME	= "RMC Processes";
	public final static String WBM_DEFAULT_RMC_PROCESS_CATALOG_ID	= "RMCPRPat";
	
	public final static String WBM_DEFAULT_RMC_TASK_CATALOG_NAME	= "Tasks";
	public final static String WBM_DEFAULT_RMC_TASK_CATALOG_ID		= "RMCTASKS";
	
	public final static String WBM_DEFAULT_RMC_BITEMPLATES_CATALOG_NAME	= "RMC BusinessItem Templates";
	public final static String WBM_DEFAULT_RMC_BITEMPLATES_CATALOG_ID	= "RMCBITMP";

	/**
	 * Marker stored in a process's WBM or RMC GUID field; isDuplicateProcess reports true when
	 * either field equals it.
	 */
	public static final String PROCESS_DUPLICATE_TAG			= "DUPLICATE";
	
	// -----------------
	// Utility Method for creating WBM Model Classes
	// -----------------
	public static void initializeWBMElement(WBMElement pWBMElement, DescribableElement pMethodElement){
		// Description and RMC GUID come straight from the method element; only the description is
		// sanitised for XML.
		pWBMElement.setDescription(formatForWBMXML(pMethodElement.getBriefDescription()));
		pWBMElement.setRmcGuid(pMethodElement.getGuid());
		// Name precedence: own presentation name, then the presentation name of the base element
		// reached by the variability walk, then the plain internal name.
		String theName = pMethodElement.getPresentationName();
		if ((theName==null)||(theName.equals(""))) {
			// @todo: We really should follow the API to do this!
			if (pMethodElement instanceof VariabilityElement){
				VariabilityElement theVar = (VariabilityElement) pMethodElement;
				// Walk up to the base element while the variability type is 1, 2 or 4
				while (theVar.getVariabilityType().getValue()==1
						|| theVar.getVariabilityType().getValue()==2
						|| theVar.getVariabilityType().getValue()==4
						) {
					// Each step moves to the element this one is based on. The loop stops at the
					// first element whose variability type value is not in that set.
					theVar = theVar.getVariabilityBasedOnElement();
				}
				// A base element that is not describable leaves theName as the empty or null
				// presentation name, so the fallback below still applies.
				if ((theVar!=null)&&(theVar instanceof DescribableElement)){
					theName = ((DescribableElement)theVar).getPresentationName();
				}
			}
				if ((theName==null)||(theName.equals(""))){
					theName = pMethodElement.getName();
				}
		}
		// Only trailing space characters are removed, one at a time; tabs and leading spaces
		// remain. For example "Plan  " becomes "Plan".
		if (theName.length()>0){
			while ((theName.length()>0)&&(theName.substring(theName.length()-1).equals(" "))){
				theName = theName.substring(0, theName.length()-1);
			}
		}
		pWBMElement.setName(formatForWBMXML(theName));
		// The WBM GUID is assigned only once, so calling this again on the same WBM element keeps
		// its identity while refreshing name and description.
		if (pWBMElement.getWbmGuid()==null){
			pWBMElement.setWbmGuid(UmaUtil.generateGUID());
		}
	}
	/**
	 * Describable elements take the presentation-name path above. Any other method element is
	 * named from getName, with the same trailing-space trim and the same once-only WBM GUID.
	 */
	public static void initializeWBMElement(WBMElement pWBMElement, MethodElement pMethodElement){
		if (pMethodElement instanceof DescribableElement) {
			initializeWBMElement(pWBMElement, (DescribableElement) pMethodElement);
		} else {
			pWBMElement.setDescription(formatForWBMXML(pMethodElement.getBriefDescription()));
			pWBMElement.setRmcGuid(pMethodElement.getGuid());
			String theName = pMethodElement.getName();
			if (theName.length()>0){
				while ((theName.length()>0)&&(theName.substring(theName.length()-1).equals(" "))){
					theName = theName.substring(0, theName.length()-1);
				}
			}
			pWBMElement.setName(formatForWBMXML(theName));
			if (pWBMElement.getWbmGuid()==null){
				pWBMElement.setWbmGuid(UmaUtil.generateGUID());
			}
		}
	}
	/**
	 * Unlike the overloads above, this one always overwrites the WBM GUID with a fresh one. It
	 * then derives the RMC GUID by calling generateGUID with that new WBM GUID as argument.
	 */
	public static void initializeWBMElement(WBMElement pElement){
		pElement.setWbmGuid(UmaUtil.generateGUID());
		pElement.setRmcGuid(UmaUtil.generateGUID(pElement.getWbmGuid()));
	}
	/**
	 * Each create helper pairs an EMF factory call with initializeWBMElement. The result is not
	 * added to any catalog or model; the caller places it.
	 */
	public static WBMBusinessItem createWBMBusinessItem(WorkProduct pWorkProduct){
		WBMBusinessItem theBI = ModelFactory.eINSTANCE.createWBMBusinessItem();
		initializeWBMElement(theBI, pWorkProduct);
		return theBI;
	}
	public static WBMRole createWBMRole(Role pRole){
		WBMRole theRole = ModelFactory.eINSTANCE.createWBMRole();
		initializeWBMElement(theRole, pRole);
		return theRole;
	}
	public static WBMTask createWBMTask(Task pTask){
		WBMTask theTask = ModelFactory.eINSTANCE.createWBMTask();
		initializeWBMElement(theTask, pTask);
		return theTask;
	}
	public static WBMProcess createWBMProcess(Activity pActivity){
		WBMProcess theProcess = ModelFactory.eINSTANCE.createWBMProcess();
		initializeWBMElement(theProcess, pActivity);
		return theProcess;
	}
		
	// -----------------
	// Utility Method for Formatting Strings for WBM XML Schema compliancy
	// -----------------
	/**
	 * Utility method to remove all HTML tags from given string
	 * @param pStr
	 * @return
	 */
	public static String stripHTMLTags(String pStr){
		// Removes each run from a '<' to the next '>' that contains no other '<'. For example
		// "<p>Hi <b>there</b></p>" becomes "Hi there". A lone '<' with no closing '>' is left for
		// formatForWBMXML to handle.
		Pattern theExp = Pattern.compile("<[^<]+>");
		Matcher theMatcher = theExp.matcher(pStr);
		return theMatcher.replaceAll("");
	}
	/**
	 * Formats a given string in valid WBM XML String
	 * @param pStr: the string to format
	 * @return the formatted string
	 */
	public static String formatForWBMXML(String pStr){
		// The order matters. Tags are stripped first, then '[' and ']' become '-', and only then
		// do the remaining '<' and '>' become '[' and ']', so the brackets produced last survive.
		// Example: "<b>R&D</b> [draft] a<b" gives "RandD -draft- a[b".
		String theNewString = stripHTMLTags(pStr);
		// Sub In "and" for "&" since "&" is reserved for XML
		Pattern theExp = Pattern.compile("\\&");
		Matcher theMatcher = theExp.matcher(theNewString);
		theNewString = theMatcher.replaceAll("and");
		// Remove all "[" and "]" strings and sub in "-"
		theExp = Pattern.compile("\\[|\\]");
		theMatcher = theExp.matcher(theNewString);
		theNewString = theMatcher.replaceAll("-");
		// Get rid of <> in text
		theExp = Pattern.compile("<");
		theMatcher = theExp.matcher(theNewString);
		theNewString = theMatcher.replaceAll("[");
		theExp = Pattern.compile(">");
		theMatcher = theExp.matcher(theNewString);
		theNewString = theMatcher.replaceAll("]");
		return theNewString;
	}
	
	/**
	 * Use this method instead of setInputBusinessItems to combine inputs
	 * @param pTask
	 * @param pBI
	 */
	public void addInputBusinessItemToTask(WBMTask pTask, WBMBusinessItem pBI) {
		// The business item is matched by RMC GUID, so a second item built from the same work
		// product is not added twice.
		EList oldList = pTask.getInputBusinessItems();
    	if (WBMUtil.retrieveWBMElementByRMCGuid(pBI.getRmcGuid(), oldList)==null) {
    		oldList.add(pBI);
    	}
    	// After the live list has been extended, the feature is set again through the reflective
    	// eSet with a copy of the same contents.
    	pTask.eSet(ModelPackage.eINSTANCE.getWBMTask_InputBusinessItems(), new ArrayList(oldList));
	}
	
	// -----------------
	// Utility Method Traversing Containment Model
	// -----------------
	public static WBMElement retrieveWBMElementByRMCGuid(String pGuid, List pList){
		WBMElement theElement = null;
		Iterator it = pList.iterator();
		while ((it.hasNext())&&(theElement==null)) {
			theElement = (WBMElement) it.next();
			if (!theElement.getRmcGuid().equals(pGuid)){
				theElement = null;
			}
		}
		return theElement;
	}
	/**
	 * Same scan as above, keyed on the WBM GUID; isConnectionInProcess uses it.
	 */
	public static WBMElement retrieveWBMElementByWBMGuid(String pGuid, EList pList){
		WBMElement theElement = null;
		Iterator it = pList.iterator();
		while ((it.hasNext())&&(theElement==null)) {
			theElement = (WBMElement) it.next();
			if (!theElement.getWbmGuid().equals(pGuid)){
				theElement = null;
			}
		}
		return theElement;
	}
	/**
	 * Case-sensitive name match, first hit wins; resolveDuplicateNames and doesProcessNameExist
	 * depend on this exact comparison.
	 */
	public static WBMElement retrieveWBMElementByName(String pName, List pList){
		WBMElement theElement = null;
		Iterator it = pList.iterator();
		while ((it.hasNext())&&(theElement==null)) {
			theElement = (WBMElement) it.next();
			if (!theElement.getName().equals(pName)){
				theElement = null;
			}
		}
		return theElement;
	}
	
	public static WBMElement retrieveWBMElementByRMCGuid(String pGuid, WBMCatalog pRootCatalog){
		// Scans every object the catalog directly contains, so each of them must be a WBMElement.
		// If none matches, the search descends into child catalogs depth first, returning the
		// first hit.
		WBMElement theElement = WBMUtil.retrieveWBMElementByRMCGuid(pGuid, pRootCatalog.eContents());
		if (theElement==null){
			// Missing element, loop through catalogs
			EList theChildCatalogs = pRootCatalog.getChildCatalogs();
			Iterator it = theChildCatalogs.iterator();
			while ((it.hasNext())&&(theElement==null)){
				WBMCatalog theCatalog = (WBMCatalog) it.next();
				theElement = WBMUtil.retrieveWBMElementByRMCGuid(pGuid, theCatalog);
			}
		}
		return theElement;
	}
	// @TODO: Replace the following methods with the above
	public static WBMBusinessItem retrieveBusinessItemByRMCGuid(String pGuid, WBMDataCatalog pCatalog){
		WBMBusinessItem theRetrievedBI = null;
		EList theBIs = pCatalog.getBusinessItems();
		Iterator it = theBIs.iterator();
		// Search Items in Catalog
		while ((it.hasNext())&&(theRetrievedBI==null)){
			WBMBusinessItem thePotentialMatch = (WBMBusinessItem) it.next();
			if (thePotentialMatch.getRmcGuid().equals(pGuid)){
				theRetrievedBI = thePotentialMatch;
			}

		}
		if (theRetrievedBI==null){
			// Missing business item, loop through catalogs
			EList theSubCats = pCatalog.getChildCatalogs();
			Iterator it1 = theSubCats.iterator();
			while ((it1.hasNext())&&(theRetrievedBI==null)){
				WBMDataCatalog theCatalog = (WBMDataCatalog) it1.next();
				theRetrievedBI = WBMUtil.retrieveBusinessItemByRMCGuid(pGuid, theCatalog);
			}
		}
		return theRetrievedBI;
	}
	public static WBMRole retrieveRoleByRMCGuid(String pGuid, WBMResourceCatalog pCatalog){
		WBMRole theRetrievedRole = null;
		EList theRoles = pCatalog.getRoles();
		Iterator it = theRoles.iterator();
		// Search Items in Catalog
		while ((it.hasNext())&&(theRetrievedRole==null)){
			WBMRole thePotentialMatch = (WBMRole) it.next();
			if (thePotentialMatch.getRmcGuid().equals(pGuid)){
				theRetrievedRole = thePotentialMatch;
			}

		}
		if (theRetrievedRole==null){
			// Missing items, loop through catalogs
			EList theSubCats = pCatalog.getChildCatalogs();
			Iterator it1 = theSubCats.iterator();
			while ((it1.hasNext())&&(theRetrievedRole==null)){
				WBMResourceCatalog theCatalog = (WBMResourceCatalog) it1.next();
				theRetrievedRole = WBMUtil.retrieveRoleByRMCGuid(pGuid, theCatalog);
			}
		}
		return theRetrievedRole;
	}
	/**
	 * Only processes held by the catalog's process list and by its child process catalogs are
	 * searched; processes nested inside other processes are not visited.
	 */
	public static WBMProcess retrieveProcessByRMCGuid(String pGuid, WBMProcessCatalog pCatalog){
		WBMProcess theRetrievedProcess = null;
		EList theProcesses = pCatalog.getWBMProcess();
		Iterator it = theProcesses.iterator();
		// Search Items in Catalog
		while ((it.hasNext())&&(theRetrievedProcess==null)){
			WBMProcess thePotentialMatch = (WBMProcess) it.next();
			if (thePotentialMatch.getRmcGuid().equals(pGuid)){
				theRetrievedProcess = thePotentialMatch;
			}

		}
		if (theRetrievedProcess==null){
			// Missing processes, loop through catalogs
			EList theSubCats = pCatalog.getChildCatalogs();
			Iterator it1 = theSubCats.iterator();
			while ((it1.hasNext())&&(theRetrievedProcess==null)){
				WBMProcessCatalog theCatalog = (WBMProcessCatalog) it1.next();
				theRetrievedProcess = WBMUtil.retrieveProcessByRMCGuid(pGuid, theCatalog);
			}
		}
		return theRetrievedProcess;
	}
	/**
	 * Same search as findTask further down: own tasks first, then child process catalogs depth
	 * first.
	 */
	public static WBMTask retrieveTaskByRMCGuid(String pGuid, WBMProcessCatalog pCatalog){
		WBMTask theRetrievedTask = null;
		EList theTasks = pCatalog.getTasks();
		Iterator it = theTasks.iterator();
		// Search Items in Catalog
		while ((it.hasNext())&&(theRetrievedTask==null)){
			WBMTask thePotentialMatch = (WBMTask) it.next();
			if (thePotentialMatch.getRmcGuid().equals(pGuid)){
				theRetrievedTask = thePotentialMatch;
			}

		}
		if (theRetrievedTask==null){
			// Missing Task, loop through catalogs
			EList theSubCats = pCatalog.getChildCatalogs();
			Iterator it1 = theSubCats.iterator();
			while ((it1.hasNext())&&(theRetrievedTask==null)){
				WBMProcessCatalog theCatalog = (WBMProcessCatalog) it1.next();
				theRetrievedTask = WBMUtil.retrieveTaskByRMCGuid(pGuid, theCatalog);
			}
		}
		return theRetrievedTask;
	}
	// -----------------
	// Traversing Process Model
	// -----------------
	public static WBMProcessElement retrieveProcessElementByBranch(WBMProcessBranch pBranch, WBMProcess pProcess, boolean isInput){
		WBMProcessElement theElement = null;
		// Cycle through Forks to find matching guid
		List theWorkflowElements = pProcess.getProcessForks();
		Iterator it = theWorkflowElements.iterator();
		while ((it.hasNext())&&(theElement==null)){
			WBMProcessFork theFork = (WBMProcessFork) it.next();
			// Check Input for guids
			if (isInput){
				if (theFork.getInputBranch().getWbmGuid().equals(pBranch.getWbmGuid())){
					theElement = theFork;
				}
			} else {
				// Retrieved output branch and check guid
				List theOutputs = theFork.getOuputBranch();
				Iterator outIt = theOutputs.iterator();
				while ((outIt.hasNext())&&(theElement==null)){
					WBMProcessBranch theBranch = (WBMProcessBranch) outIt.next();
					if (theBranch.getWbmGuid().equals(pBranch.getWbmGuid())){
						theElement = theFork;
					}
				}
			}
		}
		// Cycle through Joins to find matching guid
		theWorkflowElements = pProcess.getProcessJoins();
		Iterator it1 = theWorkflowElements.iterator();
		while ((it1.hasNext())&&(theElement==null)){
			WBMProcessJoin theJoin = (WBMProcessJoin) it1.next();
			// Check Output for guids
			if (!isInput){
				if (theJoin.getOutputBranch().getWbmGuid().equals(pBranch.getWbmGuid())){
					theElement = theJoin;
				}
			} else {
				// Retrieved input branches and check guid
				List theInputs = theJoin.getInputBranches();
				Iterator inIt = theInputs.iterator();
				while ((inIt.hasNext())&&(theElement==null)){
					WBMProcessBranch theBranch = (WBMProcessBranch) inIt.next();
					if (theBranch.getWbmGuid().equals(pBranch.getWbmGuid())){
						theElement = theJoin;
					}
				}
			}
		}
		return theElement;
	}
	
	// -----------------
	// Traversing Content Model
	// -----------------
	public static ContentCategory findCategory(ContentCategory pRootCategory, String pElementGuid){
		// Depth first over containment. Each nested category is fully searched before later
		// siblings are looked at. The result is the category that directly contains the element
		// with the GUID, so for Root containing Sub containing element X the answer is Sub, not
		// Root.
		ContentCategory theCurrentCategory = pRootCategory;
		EList theContents = theCurrentCategory.eContents();
		Iterator it = theContents.iterator();
		while (it.hasNext()){
			Object theObject = it.next();
			if (theObject instanceof ContentCategory){
				ContentCategory theFound = findCategory((ContentCategory) theObject, pElementGuid);
				if (theFound!=null){
					return theFound;
				}
			} else if (theObject instanceof MethodElement) {
				MethodElement theElement = (MethodElement) theObject;
				if (theElement.getGuid().equals(pElementGuid)){
					return theCurrentCategory;
				}
			}
		}
		return null;
	}
	/**
	 * Checks the domain's own work products first and then its subdomains in order, returning the
	 * deepest domain that directly lists the work product, or null.
	 */
	public static Domain findDomain(Domain pRootDomain, String pWPGuid){
		Domain theMatchingCategory = null;
		List theContents = pRootDomain.getWorkProducts();
		Iterator it = theContents.iterator();
		// search work products for guid
		while ((it.hasNext())&&(theMatchingCategory==null)){
			WorkProduct theWP = (WorkProduct) it.next();
			if (theWP.getGuid().equals(pWPGuid)){
				theMatchingCategory = pRootDomain;
			}

		}
		// If not present, repeat recursively
		if (theMatchingCategory == null){
			List theSubDomains = pRootDomain.getSubdomains();
			Iterator it1 = theSubDomains.iterator();
			while ((it1.hasNext())&&(theMatchingCategory==null)){
				Domain theCurrentDomain = (Domain) it1.next();
				theMatchingCategory = findDomain(theCurrentDomain, pWPGuid);
			}
		}
		return theMatchingCategory;
	}
	public static WBMCatalog findCatalog(WBMCatalog pParentCatalog, String pGuid){
		WBMCatalog theMatchingCatalog = null;
		// Check parent and its descendents
		if ((pParentCatalog.getRmcGuid()!=null)&&(pParentCatalog.getRmcGuid().equals(pGuid))){
			theMatchingCatalog = pParentCatalog;
		}
		if (theMatchingCatalog==null){
			// not a match, loop through descendents
			EList theSubCatalogies = pParentCatalog.getChildCatalogs();
			Iterator it = theSubCatalogies.iterator();
			while ((it.hasNext())&&(theMatchingCatalog==null)){
				theMatchingCatalog = findCatalog((WBMCatalog) it.next(), pGuid);
			}
		}
		return theMatchingCatalog;
	}
	/**
	 * Tasks are matched on RMC GUID. The cast of each child catalog requires the whole subtree to
	 * consist of process catalogs.
	 */
	public static WBMTask findTask(String pRMCGuid, WBMProcessCatalog pProcessCatalog){
		WBMTask theTask = null;
		Iterator it = pProcessCatalog.getTasks().iterator();
		while ((it.hasNext())&&(theTask==null)){
			theTask = (WBMTask) it.next();
			if (!theTask.getRmcGuid().equals(pRMCGuid)){
				theTask = null;
			}
		}
		if (theTask==null){
			Iterator it1 = pProcessCatalog.getChildCatalogs().iterator();
			while ((it1.hasNext())&&(theTask==null)){
				theTask = findTask(pRMCGuid, (WBMProcessCatalog) it1.next());
			}
		}
		return theTask;
	}
	
	// -----------------
	// Traversing MethodConfiguration
	// -----------------
	public static Object[] getChildren(Object pParentElement, MethodConfiguration pConfig) {
		// Returns the children shown for a configuration tree. For the configuration itself this
		// is the selected plugins, and pConfig is not consulted in that case.
		if (pParentElement instanceof MethodConfiguration) {
			List sels = ((MethodConfiguration) pParentElement)
					.getMethodPluginSelection();
			if (sels != null) {
				return sels.toArray();
			}
			return null;
		}


		// For a plugin, only packages listed in the configuration's package selection are
		// returned, in the plugin's own order. A null selection yields an empty array rather than
		// null.
		if (pParentElement instanceof MethodPlugin) {
			List sels = ((MethodPlugin) pParentElement).getMethodPackages();
			if (sels != null) {
				List items = new ArrayList();
				List selectedPackages = pConfig.getMethodPackageSelection();
				for (Iterator it = sels.iterator(); it.hasNext();){
					MethodPackage pkg = (MethodPackage) it.next();
					if (selectedPackages!=null&&selectedPackages.contains(pkg))
						items.add(pkg);
				}
				return items.toArray();
			}
		} else if (pParentElement instanceof EObject) {
			// For any other EObject, contained method elements are kept only if
			// ConfigurationHelper.canShow accepts them for pConfig. Contained objects that are not
			// method elements always pass.
			List children = ((EObject) pParentElement).eContents();

			if (children != null) {
				List showItems = new ArrayList();

				for (Iterator it = children.iterator(); it.hasNext();) {
					Object child = it.next();
					if ((child instanceof MethodElement && !ConfigurationHelper
							.canShow((MethodElement) child, pConfig))) {
						continue;
					}
					showItems.add(child);
				}

				return showItems.toArray();
			}
		}
		// Reached for objects that are not EObjects, and for a plugin whose package list is null.
		return null;
	}
	
	// -----------------
	// Root initialization
	// -----------------
	public static void initializeWBMRoot(WBMRoot pRoot){
		
		// Catalog Generator
		CatalogManager.getInstance().resetCatalogCounters();
		
		// Initialize Defaults
		pRoot.setName("Root Node");
		
		// Each of the four sub-models gets a fresh WBM GUID but no RMC GUID.
		WBMDataModel dataModel = ModelFactory.eINSTANCE.createWBMDataModel();
		dataModel.setName("Data Model");
		dataModel.setWbmGuid(UmaUtil.generateGUID());
		WBMResourceModel resourceModel = ModelFactory.eINSTANCE.createWBMResourceModel();
		resourceModel.setName("Resource Model");
		resourceModel.setWbmGuid(UmaUtil.generateGUID());
		WBMProcessModel processModel = ModelFactory.eINSTANCE.createWBMProcessModel();
		processModel.setName("Process Model");
		processModel.setWbmGuid(UmaUtil.generateGUID());
		WBMCatalogModel wbmCatalog = ModelFactory.eINSTANCE.createWBMCatalogModel();
		wbmCatalog.setName("Catalog Model");
		wbmCatalog.setWbmGuid(UmaUtil.generateGUID());
		
		// Tie back to root
		dataModel.setWBMRoot(pRoot);
		resourceModel.setWBMRoot(pRoot);
		processModel.setWBMRoot(pRoot);
		wbmCatalog.setWBMRoot(pRoot);
		
		// Initialize Default Catalogs
		WBMDataCatalog rootDataCat = ModelFactory.eINSTANCE.createWBMDataCatalog();
		rootDataCat.setName(WBM_DEFAULT_DATACATALOG_NAME);
		rootDataCat.setId(WBM_DEFAULT_DATACATALOG_ID);
		rootDataCat.setRmcGuid(UmaUtil.generateGUID());
		rootDataCat.setWbmGuid(rootDataCat.getRmcGuid());
		dataModel.setDefaultDataCatalog(rootDataCat);
		wbmCatalog.setDefaultDataCatalog(rootDataCat);
		
		WBMResourceCatalog rootResourceCat = ModelFactory.eINSTANCE.createWBMResourceCatalog();
		rootResourceCat.setName(WBM_DEFAULT_RESOURCECATALOG_NAME);
		rootResourceCat.setId(WBM_DEFAULT_RESOURCECATALOG_ID);
		rootResourceCat.setRmcGuid(UmaUtil.generateGUID());
		rootResourceCat.setWbmGuid(rootResourceCat.getRmcGuid());
		resourceModel.setDefaultResourceCatalog(rootResourceCat);
		wbmCatalog.setDefaultResourceCatalog(rootResourceCat);
		
		WBMProcessCatalog rootProcessCat = ModelFactory.eINSTANCE.createWBMProcessCatalog();
		rootProcessCat.setName(WBM_DEFAULT_PROCESSCATALOG_NAME);
		rootProcessCat.setId(WBM_DEFAULT_PROCESSCATALOG_ID);
		rootProcessCat.setRmcGuid(UmaUtil.generateGUID());
		rootProcessCat.setWbmGuid(rootProcessCat.getRmcGuid());
		processModel.setDefaultProcessCatalog(rootProcessCat);
		wbmCatalog.setDefaultProcessCatalog(rootProcessCat);
	}
	
	// -----------------
	// Utility Methods for Model Objects in the Root
	// -----------------
	public static WBMCatalog findCatalogByName(String pName, List pCatalogList){
		// Case-insensitive match on catalog name. Entries that are not catalogs are skipped, and
		// the first match is returned.
		WBMCatalog theCatalog = null;
		Iterator it = pCatalogList.iterator();
		while ((it.hasNext())&&(theCatalog==null)){
			Object obj = it.next();
			if (obj instanceof WBMCatalog){
				theCatalog = (WBMCatalog) obj;
				if (!theCatalog.getName().equalsIgnoreCase(pName)){
					theCatalog = null;
				}
			}
		}
		return theCatalog;
	}
	/**
	 * Walks down from pStartCatalog by name. The first path entry must name the start catalog
	 * itself, and each later entry names a child of the previous one. For example
	 * ["Processes","RMC Processes","Tasks"] expects a start catalog named Processes and returns
	 * its child RMC Processes' child Tasks. An empty path throws on get(0).
	 */
	public static WBMCatalog findCatalogByNameByPath(WBMCatalog pStartCatalog, List pCatalogPath){
		WBMCatalog theCurrCatalog = pStartCatalog;
		if (pCatalogPath.get(0) instanceof String){
			// Double check our starting point
			if (!theCurrCatalog.getName().equalsIgnoreCase((String)pCatalogPath.get(0))){
				return null;
			}
			// The path is copied before its first entry is removed, so the caller's list is left
			// unchanged. A one-entry path returns the start catalog.
			List thePath = new ArrayList(pCatalogPath);
			thePath.remove(0);
			Iterator it = thePath.iterator();
			while (it.hasNext()){
				Object obj = it.next();
				if (obj instanceof String){
					String theCurrName = (String) obj;
					theCurrCatalog = WBMUtil.findCatalogByName(theCurrName, theCurrCatalog.getChildCatalogs());
					if (theCurrCatalog==null){
						return null;
					}
				} else {
					// Any entry that is not a String ends the walk with null.
					return null;
				}
			}
			return theCurrCatalog;
		}
		return null;
	}
	/**
	 * Builds the path that findCatalogByNameByPath consumes. Names are prepended while walking up
	 * the containers, so the result runs from the topmost catalog down to pCatalog. For example
	 * Tasks inside RMC Processes inside Processes gives ["Processes","RMC Processes","Tasks"].
	 */
	public static List buildNamePath(WBMCatalog pCatalog){
		List thePath = new ArrayList();
		thePath.add(pCatalog.getName());
		EObject theParent = pCatalog.eContainer();
		while (theParent != null) {
			if (theParent instanceof WBMCatalog){
				WBMCatalog theCurrParent = (WBMCatalog) theParent;
				thePath.add(0, theCurrParent.getName());
				theParent = theCurrParent.eContainer();
			} else {
				// The walk stops at the first container that is not a catalog, such as the model
				// that holds the top catalog.
				return thePath;
			}
		}
		return thePath;
	}
	
	
	// -----------------
	// Utility Methods for Reuse of Method Content API
	// -----------------
	/**
	 * Utility method to retrieve an element by traversing the containment tree 
	 * using the method's getGuid() == pGuid
	 * @param pGuid
	 * @param theStartElement
	 * @return
	 */
	public static MethodElement retrieveElementByGuid(String pGuid, MethodElement theStartElement){
		// Pre-order depth-first search: the start element is tested first, then each contained
		// method element's subtree in order. Contained objects that are not method elements are
		// skipped along with their subtrees.
		MethodElement theElement = theStartElement;
		if (theElement.getGuid().equals(pGuid)){
			return theElement;
		} else {
			theElement = null;
		}
		EList theList = theStartElement.eContents();
		Iterator it = theList.iterator();
		while ((it.hasNext())&&(theElement==null)){
			Object theObj = it.next();
			if (theObj instanceof MethodElement) {
				theElement = retrieveElementByGuid(pGuid, (MethodElement) theObj);
			}
		}
		return theElement;
	}
	/**
	 * Utility method to retrieve an element from within a list
	 * @param pGuid
	 * @param pMethodElementList
	 * @param pSearchRecursively
	 * @return
	 */
	public static MethodElement retrieveElementByGuid(String pGuid, List pMethodElementList, boolean pSearchRecursively){
		// Tests each method element in the list. With pSearchRecursively true, a non-matching
		// element is replaced by the result of searching its contents the same way, and the loop
		// moves on only if that also returns null.
		MethodElement theElement=null;
		Iterator it = pMethodElementList.iterator();
		while ((it.hasNext())&&(theElement==null)){
			Object theObj = it.next();
			if (theObj instanceof MethodElement){
				theElement = (MethodElement) theObj;
				if (!theElement.getGuid().equals(pGuid)){
					if (pSearchRecursively){
						theElement = retrieveElementByGuid(pGuid, theElement.eContents(), pSearchRecursively);
					} else {
						theElement = null;
					}
				}
			}
		}
		return theElement;
	}
	/**
	 * Retrieves a Task Descriptor from within a list
	 * @param pGuid
	 * @param pBreakdownList
	 * @return
	 */
	public static TaskDescriptor retrieveTaskByGuid(String pGuid, List pBreakdownList){
		// Matches descriptors through the GUID of the task each one refers to. Descriptors with no
		// task are passed over, and entries that are not descriptors are ignored.
		Task theTask = null;
		TaskDescriptor theDesc = null;
		Iterator it = pBreakdownList.iterator();
		while ((it.hasNext())&&(theTask==null)){
			Object theObj = it.next();
			if (theObj instanceof TaskDescriptor){
				theDesc = (TaskDescriptor) theObj;
				theTask = theDesc.getTask();
				if ((theTask!=null)&&(!theTask.getGuid().equals(pGuid))){
					theTask = null;
				}
			}
		}
		// theDesc still holds the descriptor from the iteration that matched, because the loop
		// exits as soon as theTask is non-null.
		return (theTask!=null) ? theDesc : null;
	}

	/**
	 * Utility method to retrieve an element by traversing the containment tree 
	 * using element.getName() 
	 * @param pName
	 * @param pStartElement
	 * @param pSearchRecursively if specified, will go until element found
	 * @return
	 */
	public static MethodElement retrieveElementByName(String pName, MethodElement pStartElement, boolean pSearchRecursively){
		// Case-insensitive name search. With pSearchRecursively false, only the start element is
		// tested, so the result is that element or null.
		MethodElement theElement = pStartElement;
		if (theElement.getName().equalsIgnoreCase(pName)){
			return theElement;
		} else {
			theElement = null;
		}
		EList theList = pStartElement.eContents();
		Iterator it = theList.iterator();
		while ((it.hasNext())&&(theElement==null)){
			Object theObj = it.next();
			if ((theObj instanceof MethodElement)&&(pSearchRecursively)) {
				theElement = retrieveElementByName(pName, (MethodElement) theObj, pSearchRecursively);
			}
		}
		return theElement;
	}
	
	/**
	 * Utility method to retrieve an element by traversing the 
	 * the elements of the list using the element.getName() 
	 * @param pName
	 * @param pElementList
	 * @return
	 */
	public static MethodElement retrieveElementByName(String pName, List pElementList){
		// Only the list's own entries are tested, case-insensitively; nothing below them is
		// searched.
		MethodElement theElement = null;
		Iterator it = pElementList.iterator();
		while ((it.hasNext())&&(theElement==null)){
			Object theObj = it.next();
			if ((theObj instanceof MethodElement)) {
				theElement = (MethodElement) theObj;
				if (theElement.getName().equalsIgnoreCase(pName)){
					return theElement;
				} else {
					theElement = null;
				}
			}
		}
		return theElement;
	}
	
	public static MethodElement retrieveElementByPresentationName(String pName, MethodElement pStartElement, boolean pSearchRecursively){
		// An element that is not describable can never match here. When searching recursively, its
		// children are still visited.
		MethodElement theElement = pStartElement;
		if (theElement instanceof DescribableElement){
			DescribableElement theDescriable = (DescribableElement) theElement;
			if (theDescriable.getPresentationName().equalsIgnoreCase(pName)){
				return theDescriable;
			} else {
				theElement = null;
			}
		} else {
			theElement = null;
		}
		EList theList = pStartElement.eContents();
		Iterator it = theList.iterator();
		while ((it.hasNext())&&(theElement==null)){
			Object theObj = it.next();
			if ((theObj instanceof MethodElement)&&(pSearchRecursively)) {
				theElement = retrieveElementByPresentationName(pName, (MethodElement) theObj, pSearchRecursively);
			}
		}
		return theElement;
	}
	/**
	 * Method to retrive a list of method elements that affect or are contained in the start element
	 * @param pName
	 * @param pStartElement
	 * @return
	 */
	public static List<MethodElement> retrieveAllElementsByPresentationName(String pName, MethodElement pStartElement){
		// Collects every match rather than the first. The start element, each direct child and,
		// recursively, the contents of child method packages are tested, in containment order.
		// Children that are not packages are not descended into.
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		MethodElement theElement = pStartElement;
		if (theElement instanceof DescribableElement){
			DescribableElement theDescriable = (DescribableElement) theElement;
			if (theDescriable.getPresentationName().equalsIgnoreCase(pName)){
				theMatches.add(theDescriable);
			}
		}
		List<EObject> theContents = pStartElement.eContents();
		for (Iterator<EObject> it = theContents.iterator(); it.hasNext();){
			EObject theObj = it.next();
			if (theObj instanceof DescribableElement) {
				DescribableElement theDesc = (DescribableElement) theObj;
				if (theDesc.getPresentationName().equalsIgnoreCase(pName)){
					theMatches.add(theDesc);
				}
			} 
			if (theObj instanceof MethodPackage){
				theMatches.addAll(retrieveAllElementsByPresentationName(pName, (MethodElement) theObj));
			}
		}	
		return theMatches;
	}
	/**
	 * Concatenates the per-package results in the plugin's package order; the plugin itself is not
	 * tested.
	 */
	public static List<MethodElement> retrieveAllElementsByPresentationName(String pName, MethodPlugin pPlugin){
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		List<MethodPackage> thePackages = pPlugin.getMethodPackages();
		for (Iterator<MethodPackage> it = thePackages.iterator(); it.hasNext();){
			theMatches.addAll(retrieveAllElementsByPresentationName(pName, it.next()));
		}
		return theMatches;
	}
	
	/**
	 * Utility method to retrieve an element from a list by traversing the 
	 * the elements of the list using the DescriableElement.getPresentationName() 
	 * @param pName
	 * @param pListOfDescriableElements
	 * @return
	 */
	public static DescribableElement retrieveElementByPresentationName(String pName, List pListOfDescriableElements){
		// First list entry whose presentation name matches, case-insensitively. Entries that are
		// not describable are skipped.
		DescribableElement theElement = null;
		Iterator it = pListOfDescriableElements.iterator();
		while ((it.hasNext())&&(theElement==null)){
			Object theObj = it.next();
			if (theObj instanceof DescribableElement){
				theElement = (DescribableElement) theObj;
				if (!theElement.getPresentationName().equalsIgnoreCase(pName)){
					theElement = null;
				}
			}
		}
		return theElement;
	}
	
	public static MethodElement retrieveElementByPath(String[] pPath, MethodElement pStartElement){
		return pStartElement;
	}

	/**
	 * Synchronizes non-null (unless override specified) values between elements
	 * Pulls non-null values from models when other models values are null
	 * Conciderations taken when (elmM.Presentation != null)
	 * @param pElement
	 * @param pWBMElement
	 * @param pWBMElementOverrides
	 */
	public static void synchronizeElements(DescribableElement pElement, WBMElement pWBMElement, boolean pWBMElementOverrides){
		// Sync Guids
		if ((pWBMElement.getRmcGuid()==null)||(!pWBMElementOverrides)) {
    		// The RMC GUID is copied from the method element unless overrides are on and the WBM
    		// element already has one.
    		pWBMElement.setRmcGuid(pElement.getGuid());
    	}
		// Sync Names esp. with Presentation naming conventions
		if (pWBMElement.getName()==null){
			if (pElement.getName()!=null){
				if ((pElement.getPresentationName()==null)||(pElement.getPresentationName().equals(""))){
					pWBMElement.setName(pElement.getName());
				} else {
					pWBMElement.setName(pElement.getPresentationName());
				}
			}
		} else {
			if ((pElement.getName()==null)||(pWBMElementOverrides)){
				// The internal name is overwritten only when it is missing or overrides are on.
				// The presentation name below is filled only when it is empty, regardless of
				// overrides.
				pElement.setName(WBMUtil.formatForRMCInternalName(pWBMElement.getName()));
			}
			if ((pElement.getPresentationName()==null)||(pElement.getPresentationName().equals(""))){
				pElement.setPresentationName(pWBMElement.getName());
			}
		}
		// Description is more straight forward
		if (pWBMElement.getDescription()==null) {
			// Description follows the same rule: a missing WBM description is filled from the
			// brief description, and a present one is pushed back when the brief description is
			// null or overrides are on.
			if (pElement.getBriefDescription()!=null) {
				pWBMElement.setDescription(pElement.getBriefDescription());
			}
		} else {
			if ((pElement.getBriefDescription()==null)||(pWBMElementOverrides)) {
				pElement.setBriefDescription(pWBMElement.getDescription());
			}
		}
	}
	
	/**
	 * Retrieves the first catalog (including the start catalog) that has catalog.getID() that matches pCatalogID
	 * @param pCatalogID
	 * @param pStartCatalog
	 * @return
	 */
	public static WBMCatalog retrieveCatalogByID(String pCatalogID, WBMCatalog pStartCatalog){
		// Search Start Catalog
		WBMCatalog theCatalog = pStartCatalog;
		// Case-insensitive id match, tested pre-order. Every visited catalog must have a non-null
		// id, since getId is dereferenced directly.
		if (theCatalog.getId().equalsIgnoreCase(pCatalogID)) {
			return theCatalog;
		} else {
			theCatalog=null;
		}
		// Search Sub Catalogs
		Iterator it = pStartCatalog.getChildCatalogs().iterator();
		while ((it.hasNext())&&(theCatalog==null)) {
			theCatalog = retrieveCatalogByID(pCatalogID, (WBMCatalog) it.next());
		}
		return theCatalog;
	}
	
	// -----------------
	// Naming Conversions
	// -----------------
	public static String formatForRMCInternalName(String pName){
		// The arguments are regular expressions, but space, apostrophe and hyphen are literal
		// here. Example: "Don't Re-use Me" becomes "dont_reuse_me".
		pName = pName.replaceAll(" ", "_");
		pName = pName.replaceAll("'", "");
		pName = pName.replaceAll("-", "");
		pName = pName.toLowerCase();
		return pName;
	}
	
	// -----------------
	// Connection Validation
	// -----------------
	public static boolean isConnectionInProcess (WBMProcessConnection pConnection, WBMProcess pProcess){
		// Membership is decided by WBM GUID, not object identity, so an equal-GUID copy of a
		// listed connection also counts as present.
		WBMElement theElement = WBMUtil.retrieveWBMElementByWBMGuid(pConnection.getWbmGuid(), pProcess.getConnections());
		if (theElement==null){
			return false;
		} else {
			return true;
		}
	}
	
	// -----------------
	// API Wrappers and Work Arounds
	// -----------------
	public static WBMProcessBranch createNewBranch(String pName) {
		// The GUID schemes differ between the factories below. Branches, forks and decisions reuse
		// one GUID for both fields. Connections, joins and merges derive the RMC GUID from a fresh
		// WBM GUID. Start and stop nodes derive the WBM GUID from a fresh RMC GUID.
		WBMProcessBranch theNewBranch = ModelFactory.eINSTANCE.createWBMProcessBranch();
		theNewBranch.setName(pName);
		theNewBranch.setWbmGuid(UmaUtil.generateGUID());
		theNewBranch.setRmcGuid(theNewBranch.getWbmGuid());
		return theNewBranch;
	}
	/**
	 * Centralized method to create connections and auto fill in Name, GUIDs, and input and output elements
	 * @param pSourceElement
	 * @param pTargetElement
	 */
	public static WBMProcessConnection createNewConnection(WBMProcessElement pSourceElement, WBMProcessElement pTargetElement) {
		// A missing endpoint yields null instead of a half-built connection; callers must check
		// before adding the result.
		if ((pSourceElement==null)||(pTargetElement==null)) {
			return null;
		}
		WBMProcessConnection theNewConnection = ModelFactory.eINSTANCE.createWBMProcessConnection();
		// The source becomes the connection's input element and the target its output element. The
		// connection is not added to any process, so isConnectionInProcess returns false until the
		// caller adds it.
		theNewConnection.setInputProcessElement(pSourceElement);
		theNewConnection.setOutputProcessElement(pTargetElement);
		// Name format, for example "Connection:Plan-Review" for source Plan and target Review.
		theNewConnection.setName("Connection:"+pSourceElement.getName()+"-"+pTargetElement.getName());
		theNewConnection.setWbmGuid(UmaUtil.generateGUID());
		theNewConnection.setRmcGuid(UmaUtil.generateGUID(theNewConnection.getWbmGuid()));
		return theNewConnection;
	}
	public static WBMProcessFork createNewFork(String pName) {
		WBMProcessFork theFork = ModelFactory.eINSTANCE.createWBMProcessFork();
		theFork.setWbmGuid(UmaUtil.generateGUID());
		theFork.setRmcGuid(theFork.getWbmGuid());
		theFork.setName(pName);
		return theFork;
	}
	public static WBMProcessDecision createNewDecision(String pName) {
		WBMProcessDecision theDecision = ModelFactory.eINSTANCE.createWBMProcessDecision();
		theDecision.setWbmGuid(UmaUtil.generateGUID());
		theDecision.setRmcGuid(theDecision.getWbmGuid());
		theDecision.setName(pName);
		return theDecision;
	}
	public static WBMProcessJoin createNewJoin(String pName) {
		WBMProcessJoin theJoin = ModelFactory.eINSTANCE.createWBMProcessJoin();
		theJoin.setWbmGuid(UmaUtil.generateGUID());
		theJoin.setRmcGuid(UmaUtil.generateGUID(theJoin.getWbmGuid()));
		theJoin.setName(pName);
		return theJoin;
	}
	public static WBMProcessMerge createNewMerge(String pName) {
		WBMProcessMerge theMerge = ModelFactory.eINSTANCE.createWBMProcessMerge();
		theMerge.setWbmGuid(UmaUtil.generateGUID());
		theMerge.setRmcGuid(UmaUtil.generateGUID(theMerge.getWbmGuid()));
		theMerge.setName(pName);
		return theMerge;
	}
	public static WBMStartNode createNewStartNode(String pName) {
		WBMStartNode theStartNode = ModelFactory.eINSTANCE.createWBMStartNode();
		theStartNode.setName(pName);
		theStartNode.setRmcGuid(UmaUtil.generateGUID());
		theStartNode.setWbmGuid(UmaUtil.generateGUID(theStartNode.getRmcGuid()));
		return theStartNode;
	}
	public static WBMStopNode createNewStopNode(String pName) {
		WBMStopNode theStopNode = ModelFactory.eINSTANCE.createWBMStopNode();
		theStopNode.setName(pName);
		theStopNode.setRmcGuid(UmaUtil.generateGUID());
		theStopNode.setWbmGuid(UmaUtil.generateGUID(theStopNode.getRmcGuid()));
		return theStopNode;
	}
	
	/**
	 * Embodies the logic calculating which activities are those with RequiredModifyingElements and those thave have descendants
	 * with ModifyingElements
	 * @param pBreakdownElement
	 * @return
	 */
	public static boolean hasModifiedElements(BreakdownElement pBreakdownElement){
		// True when the element itself is modifying or, for an activity, when any nested breakdown
		// element at any depth is. The search stops at the first hit.
		boolean theValue = isModifyingElement(pBreakdownElement);
		if ((!theValue)&&(pBreakdownElement instanceof Activity)){
			Activity theActivity = (Activity) pBreakdownElement;
			Iterator it = theActivity.getBreakdownElements().iterator();
			while ((it.hasNext())&&(!theValue)) {
				BreakdownElement theChildElements = (BreakdownElement) it.next();
				theValue = hasModifiedElements(theChildElements);
			}
		}
		return theValue;
	}
	/**
	 * Returns true if THIS! breakdown element has required modifying elements
	 * @param pBreakdownElement
	 * @return
	 */
	public static boolean isModifyingElement(BreakdownElement pBreakdownElement){
		// Only variability elements can qualify; every other breakdown element yields false.
		boolean theValue = false;
		if (pBreakdownElement instanceof VariabilityElement){
			VariabilityElement theVar = (VariabilityElement) pBreakdownElement;
			// Variability types 4 and 5 mark modifying elements
			if (theVar.getVariabilityType().getValue()==4
				|| theVar.getVariabilityType().getValue()==5
				) {
				theValue=true;
			}
		}
		return theValue;
	}
	
	/**
	 * Utility method that takes a list of elements and appends the index to the name of any
	 * duplicate names in the list.  The first found element retains its original name.
	 * Note: they are not actually removed from the list.
	 * @param pWBMElementList
	 */
	public static void resolveDuplicateNames(List pWBMElementList){
		// Each element is checked only against the already processed ones, and renames happen in
		// place on the elements. Trace for names [A, A, A_2, A]: the second A becomes A_2. The
		// original A_2 then clashes with it and becomes A_2_2. The last A skips A and A_2 and
		// becomes A_3.
		List theResolvedList = new ArrayList();
		Iterator it = pWBMElementList.iterator();
		while (it.hasNext()){
			WBMElement theElement = (WBMElement) it.next();
			WBMElement theCheck = WBMUtil.retrieveWBMElementByName(theElement.getName(), theResolvedList);
			String theNameCheck;
			// The counter starts at 1 and is incremented before the first suffix is tried, so
			// suffixes begin at _2; a value of 1 afterwards means no clash was found.
			int theIdx = 1;
			while (theCheck!=null){
				theIdx++;
				theNameCheck = theElement.getName()+"_"+String.valueOf(theIdx);
				theCheck = WBMUtil.retrieveWBMElementByName(theNameCheck, theResolvedList);
			}		
			if (theIdx > 1) {
				theElement.setName(theElement.getName()+"_"+String.valueOf(theIdx));
			}
			theResolvedList.add(theElement);
		}
	}
	/**
	 * Creates a new WBMProcess with the name/info of the original process.
	 * Note: does not load sub model children
	 * @param pProcess
	 * @return
	 */
	public static WBMProcess copyWBMProcess(WBMProcess pProcess){
		// Shallow copy: name, description, both GUIDs and the containing catalog reference are
		// carried over. Connections, nodes and sub-processes are not.
		WBMProcess theNewElement = ModelFactory.eINSTANCE.createWBMProcess();
		theNewElement.setName(pProcess.getName());
		theNewElement.setDescription(pProcess.getDescription());
		theNewElement.setRmcGuid(pProcess.getRmcGuid());
		theNewElement.setWbmGuid(pProcess.getWbmGuid());
		theNewElement.setContainingProcessCatalog(pProcess.getContainingProcessCatalog());
		return theNewElement;
	}
	public static boolean doesProcessNameExist(WBMProcess pProcess, String pProcessName){
		boolean doesExist = false;
		// Find Processes with the same name
		WBMElement theCheck = WBMUtil.retrieveWBMElementByName(pProcessName, pProcess.getLocalProcesses());
		if (theCheck==null){
			theCheck = WBMUtil.retrieveWBMElementByName(pProcessName, pProcess.getSubProcesses());
		}
		if (theCheck != null) {
			doesExist = true;
		}
		return doesExist;
	}
	/**
	 * Checks if the process is marked as a duplicate through its WBM or RMC guid
	 * @param pProcess
	 * @return
	 */
	public static boolean isDuplicateProcess(WBMProcess pProcess){
		// Both GUIDs are null-checked, so a process missing either one can still be tested safely.
		if (
				((pProcess.getWbmGuid()!=null)&&(pProcess.getWbmGuid().equals(PROCESS_DUPLICATE_TAG)))
			||((pProcess.getRmcGuid()!=null)&&(pProcess.getRmcGuid().equals(PROCESS_DUPLICATE_TAG)))
		){
			return true;
		} else {
			return false;
		}
	}
	
	public static void createPublishContentLink(MethodElement pMethodElement, WBMElement pWBMElement, String pContentRoot, String pLinkText) {
		// Link layout: link text, content root with spaces encoded as %20, a '/' if the root lacks
		// one, then the element's path and its HTML file name, both encoded the same way.
		StringBuffer theDesc = new StringBuffer(pLinkText);
		theDesc.append(pContentRoot.replaceAll(" ", "%20"));
		if (!pContentRoot.endsWith("/")){
			theDesc.append("/");
		}
		theDesc.append(ResourceHelper.getElementPath(pMethodElement).replaceAll(" ", "%20"));
		theDesc.append(ResourceHelper.getFileName(pMethodElement, "html").replaceAll(" ","%20"));
		// Backslashes become forward slashes before sanitising. For example a root of "C:\My Site"
		// yields "C:/My%20Site/...". formatForWBMXML then removes any tags and replaces '&' with
		// "and".
		String theURLLink = WBMUtil.formatForWBMXML(theDesc.toString().replaceAll("\\\\", "/"));
		String theCurrentDesc = pWBMElement.getDescription();
		// The link is appended directly to the existing description with no separator.
		pWBMElement.setDescription(theCurrentDesc+theURLLink);
	}

	/**
	 * Retrieves the first activity diagram
	 * @param pActivity
	 * @param pDiagramManager
	 */
	public static Diagram getActivityDiagram(Activity pActivity, DiagramManager pDiagramManager, WBMLogger pLogger){
		// Any exception from the diagram manager is logged through pLogger and null is returned,
		// the same as when the activity has no diagram.
		Diagram theActivityDiagram = null;
		try {
			// Diagram type 0 is the activity diagram
			List<Diagram> theDiagrams = pDiagramManager.getDiagrams(pActivity, 0);
			if (!theDiagrams.isEmpty()) {
				// With several diagrams of that type, only the first in the returned list is used.
				theActivityDiagram = theDiagrams.get(0);
			}
		} catch (Exception ex) {
			pLogger.logError("Unable to retrieve the activity diagram for '"+pActivity.getName()+"'", ex);
		}
		return theActivityDiagram;
	}
	
}
