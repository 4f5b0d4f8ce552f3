/*
 * Merges elements of a WBM model into an RMC method library. It finds library elements whose
 * presentation name matches a WBM element, copies the WBM name and description onto the chosen
 * element, and brings the performer and work product links of tasks and task descriptors into line
 * with the WBM task. Every change goes into one SynchronizationLog held by the single shared
 * instance, so all merges made through getInstance add to the same log. Task links are resolved
 * through the RMC guid that updateRMCElement stores on each WBM element, so roles and business
 * items need that guid before the tasks that refer to them are merged; links that do not resolve
 * are skipped, and for library tasks existing links to them are removed. Other helpers compare
 * diagram nodes with WBM process elements by node type and delete work breakdown elements through
 * a confirming delete action.
 */
package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.icu.util.Calendar;
import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.WbmPlugin;
import com.ibm.rmc.integration.wbm.export.WBMExportData;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMElement;
import com.ibm.rmc.integration.wbm.model.WBMLocalProcess;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessDecision;
import com.ibm.rmc.integration.wbm.model.WBMProcessElement;
import com.ibm.rmc.integration.wbm.model.WBMProcessFork;
import com.ibm.rmc.integration.wbm.model.WBMProcessJoin;
import com.ibm.rmc.integration.wbm.model.WBMProcessMerge;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMStartNode;
import com.ibm.rmc.integration.wbm.model.WBMStopNode;
import com.ibm.rmc.integration.wbm.model.WBMTask;
import com.ibm.rmc.integration.wbm.synchronization.SynchronizationLog;
import com.ibm.rmc.integration.wbm.synchronization.SynchronizationLogEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.diagram.ui.service.IDiagramUIService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;

public class MergeManager {

	/**
	 * Match-method codes. Each code is also the index of its label in matchMethodStrings, so init
	 * must add the labels in this same order.
	 */
	public static final int
			NAME_MATCH = 0,
			LOCATION_MATCH = 1
	;
	
	/**
	 * Created on the first getInstance call and kept afterwards, so its log and labels are shared
	 * by every caller.
	 */
	private static MergeManager instanceRef = null;
	
	/**
	 * Gets an entry for each change the merge makes; init titles it with the time the instance was
	 * created.
	 */
	private SynchronizationLog mergeLog = null;
	private IDiagramUIService diagramService;
	
	/**
	 * Labels indexed by match-method code: index 0 is "Name" for NAME_MATCH and index 1 is
	 * "Location" for LOCATION_MATCH.
	 */
	private ArrayList<String> matchMethodStrings;
	
	private MergeManager() {
		init();
	}
	
	public static MergeManager getInstance() {
		if (null == instanceRef) {
			instanceRef = new MergeManager();
		}
		return instanceRef;
	}
	
	protected void init() {
		matchMethodStrings = new ArrayList<String>();
		matchMethodStrings.add("Name");
		matchMethodStrings.add("Location");
		// The current time is bound into the log title, so each new log title carries the moment
		// the manager was set up.
		Calendar theCal = Calendar.getInstance();
		theCal.setTimeInMillis(System.currentTimeMillis());
		mergeLog = new SynchronizationLog(NLS.bind(WBMIntegrationResources.ImportWBMSynchronizationLog_Title,theCal.getTime()));
		diagramService = new DiagramUIService();
	}
	
	/**
	 * Returns the live list, not a copy, so a caller that changes it also changes what
	 * getMatchMethodString and locateElement accept.
	 */
	public List<String> getMatchMethods() {
		return matchMethodStrings;
	}
	
	public String getMatchMethodString(int pMatchMethod) {
		// Codes of 2 or more give the empty string, which locateElement treats as an invalid
		// method; a negative code is not caught here and makes ArrayList.get throw.
		if (pMatchMethod<matchMethodStrings.size()) {
			return matchMethodStrings.get(pMatchMethod);
		}
		return "";
	}
	
	/**
	 * Copies the WBM name and link-stripped description onto the library element, then hands task
	 * pairs on to the task or task-descriptor update, and finally logs one modify entry for the
	 * element.
	 */
	public void updateRMCElement(DescribableElement pRMCElement, WBMElement pWBMElement, MethodPlugin pPlugin) {
		pRMCElement.setPresentationName(pWBMElement.getName());
		// A null description becomes the empty string, so the brief description is never set to
		// null.
		String theStrippedDesc = stripRMCURLLink(pWBMElement.getDescription());
		pRMCElement.setBriefDescription(theStrippedDesc);
		// Stores the library guid on the WBM element; the task updates later resolve roles and
		// business items through this guid, so elements merged earlier become linkable.
		pWBMElement.setRmcGuid(pRMCElement.getGuid());
		// Only matching type pairs get their links updated; any other pair gets just the name,
		// description and guid.
		if ((pWBMElement instanceof WBMTask) && (pRMCElement instanceof Task)) {
			updateRMCTask((Task)pRMCElement, (WBMTask)pWBMElement,pPlugin);
		} else if ((pWBMElement instanceof WBMLocalTask) && (pRMCElement instanceof TaskDescriptor)) {
			updateRMCTaskDescriptor((TaskDescriptor)pRMCElement, (WBMLocalTask)pWBMElement,pPlugin);
		}
		
		mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
				WBMIntegrationResources.ImportWBMSynchronization_UpdatedRMCElement,pRMCElement, pWBMElement);
	}
	
	/**
	 * Removes one embedded link (the ExternalLink_Desc tag followed by a URL-like token) from a
	 * description. Null gives the empty string; text without such a link comes back unchanged.
	 */
	public static String stripRMCURLLink(String pDescription) {
		if (null==pDescription) {
			return "";
		}
		String theLinkTag = WBMIntegrationResources.ExternalLink_Desc;
		// DOTALL lets the groups span newlines. The greedy first group makes the last tag
		// occurrence that is followed by a non-space token and whitespace the one removed, and
		// group 2 keeps that whitespace and the rest of the text.
		Pattern theExp = 
				Pattern.compile("(.*)"+theLinkTag.trim()+"\\s?[f|F|h|H][^\\s]+(\\s.*)",Pattern.DOTALL);
		Matcher theMatcher = theExp.matcher(pDescription);
		String theStrippedString = pDescription;
		if (theMatcher.matches()) {
			// For text of the form prefix, tag, URL, newline, suffix, the result is prefix
			// followed by newline and suffix; the tag and URL are dropped.
			theStrippedString = theMatcher.group(1)+theMatcher.group(2);
		} else {
			// Fallback for a link at the very end of the text: everything from the tag onward is
			// dropped and only the prefix is kept.
			theExp = 
				Pattern.compile("(.*)"+theLinkTag.trim()+"\\s?[f|F|h|H][^\\s]+",Pattern.DOTALL);
		theMatcher = theExp.matcher(pDescription);
		if (theMatcher.matches()) {
			theStrippedString = theMatcher.group(1);
		}		
		}
		
		return theStrippedString;
	}
	
	
	/**
	 * Makes the task's performers and work products mirror the WBM task. Each WBM reference is
	 * resolved by its stored RMC guid within pPlugin; resolved elements are added if missing, and
	 * links on the library task that are not among the resolved ones are removed, each change
	 * being logged.
	 */
	protected void updateRMCTask(Task pRMCTask, WBMTask pWBMTask, MethodPlugin pPlugin) {
		// Performed by 
		List theRoles = pWBMTask.getPerformedByRoles();
		boolean hasSetPrimRole = false;
		List<Role> theUpdateRMCRoles = new ArrayList<Role>();
		Iterator it = theRoles.iterator();
		while(it.hasNext()) {
			WBMRole theRole = (WBMRole)it.next();
			// References with no guid match, or whose match is not a Role, are skipped and do not
			// use up the primary slot.
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theRole.getRmcGuid(),pPlugin);
			if (theElement!=null && theElement instanceof Role) {
				// The first resolved role is the primary performer; every later one becomes an
				// additional performer.
				if (hasSetPrimRole) {
					// add as additional role
					theUpdateRMCRoles.add((Role)theElement);
					if (!pRMCTask.getAdditionallyPerformedBy().contains(theElement)) {
						pRMCTask.getAdditionallyPerformedBy().add((Role)theElement);
						mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
								NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddAdditionalPerformer,((Role)theElement).getPresentationName()),pRMCTask, pWBMTask);
					}
				} else {
					// The primary performer is set when empty and replaced when different; an
					// equal one is left alone without a log entry. If no WBM role resolves, the
					// existing primary performer stays.
					Role thePrimRole = pRMCTask.getPerformedBy();
					if (null==thePrimRole) {
						pRMCTask.setPerformedBy((Role)theElement);
						mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
								NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddPrimPerformer,((Role)theElement).getPresentationName()),pRMCTask, pWBMTask);
					} else if (!thePrimRole.equals(theElement)) {
						pRMCTask.setPerformedBy((Role)theElement);
						mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
								NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_ChangePrimPerformer,
										thePrimRole.getPresentationName(), ((Role)theElement).getPresentationName()),pRMCTask, pWBMTask);
					}
					hasSetPrimRole = true;
				}					
			}
		}
		
		// remove additional roles that aren't in the updateRMCRoles list and they aren't primary roles
		List<Role> theRMCRoles = pRMCTask.getAdditionallyPerformedBy();
		Iterator<Role> it1 = theRMCRoles.iterator();
		while(it1.hasNext()) {
			Role theRole = it1.next();
			if (!theUpdateRMCRoles.contains(theRole)) {
				it1.remove();
				mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
						NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_RemoveAdditionalPerformer,theRole.getPresentationName()),pRMCTask, pWBMTask);
			}
		}
		
		// Input optional WPs ... 
		List theInputBIs = pWBMTask.getInputBusinessItems();
		// Optional inputs follow the same add-then-remove rule: the list ends up holding exactly
		// the resolved work products.
		List<WorkProduct> theUpdatedWPs = new ArrayList<WorkProduct>();
		it = theInputBIs.iterator();
		while(it.hasNext()) {
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theBI.getRmcGuid(),pPlugin);
			if (theElement!=null && theElement instanceof WorkProduct) {
				theUpdatedWPs.add((WorkProduct)theElement);
				if (!pRMCTask.getOptionalInput().contains(theElement)) {
					pRMCTask.getOptionalInput().add((WorkProduct)theElement);
					mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
							NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddOptionalWP,((WorkProduct)theElement).getPresentationName()),pRMCTask,pWBMTask);
				}
			}
		}
		// Removal runs through the iterator so the list can be changed while it is walked.
		Iterator<WorkProduct> it4 = pRMCTask.getOptionalInput().iterator();
		while(it4.hasNext()) {
			WorkProduct theWP = it4.next();
			if (!theUpdatedWPs.contains(theWP)) {
				it4.remove();
				mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
						NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_RemoveOptionalWP,theWP.getPresentationName()),pRMCTask,pWBMTask);
			}
		}
		
		// Input manditory WPs ... 
		theInputBIs = pWBMTask.getMandatoryInputBusinessItems();
		// Fresh list for mandatory inputs, so resolved optional inputs do not protect mandatory
		// ones from removal.
		theUpdatedWPs = new ArrayList<WorkProduct>();
		it = theInputBIs.iterator();
		while(it.hasNext()) {
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theBI.getRmcGuid(),pPlugin);
			if (theElement!=null && theElement instanceof WorkProduct) {
				theUpdatedWPs.add((WorkProduct)theElement);
				if (!pRMCTask.getMandatoryInput().contains(theElement)) {
					pRMCTask.getMandatoryInput().add((WorkProduct)theElement);
					mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
							NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddMandatoryWP,((WorkProduct)theElement).getPresentationName()),pRMCTask,pWBMTask);
				}
			}
			
		}
		Iterator<WorkProduct> it5 = pRMCTask.getMandatoryInput().iterator();
		while(it5.hasNext()) {
			WorkProduct theWP = it5.next();
			if (!theUpdatedWPs.contains(theWP)) {
				it5.remove();
				mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
						NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_RemoveMandatoryWP,theWP.getPresentationName()),pRMCTask,pWBMTask);
			}
		}
		
		// Output WPs ... 
		List theOutputBIs = pWBMTask.getOutputBusinessItems();
		// Outputs get the same treatment with their own fresh list.
		theUpdatedWPs = new ArrayList<WorkProduct>();
		it = theOutputBIs.iterator();
		while(it.hasNext()) {
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theBI.getRmcGuid(),pPlugin);
			if (theElement!=null && theElement instanceof WorkProduct) {
				theUpdatedWPs.add((WorkProduct)theElement);
				if (!pRMCTask.getOutput().contains(theElement)) {
					pRMCTask.getOutput().add((WorkProduct)theElement);
					mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
							NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddOutputWP,((WorkProduct)theElement).getPresentationName()),pRMCTask,pWBMTask);
				}
			}
		}
		Iterator<WorkProduct> it6 = pRMCTask.getOutput().iterator();
		while(it6.hasNext()) {
			WorkProduct theWP = it6.next();
			if (!theUpdatedWPs.contains(theWP)) {
				it6.remove();
				mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
						NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_RemoveOutputWP,theWP.getPresentationName()),pRMCTask,pWBMTask);
			}
		}
 		
	}
	
	/**
	 * Descriptor version of updateRMCTask. Roles and work products are looked up only among
	 * descriptors already attached to this task descriptor, matched by the guid of the role or
	 * work product they describe, and this method has no removal passes, so existing links are
	 * never dropped.
	 */
	protected void updateRMCTaskDescriptor(TaskDescriptor pRMCTask, WBMLocalTask pWBMTask, MethodPlugin pPlugin) {
		// Performed by 
		List theRoles = pWBMTask.getPerformedByRoles();
		List<RoleDescriptor> theUpdateRMCRoles = new ArrayList<RoleDescriptor>();
		boolean hasSetPrimRole = false;
		Iterator it = theRoles.iterator();
		while(it.hasNext()) {
			WBMRole theRole = (WBMRole)it.next();
			// Additional performers are searched first, then the primary performer; a WBM role
			// with no such descriptor is skipped.
			RoleDescriptor theElement = retrieveRoleDescriptor(theRole.getRmcGuid(),pRMCTask.getAdditionallyPerformedBy());
			if (theElement==null && pRMCTask.getPerformedPrimarilyBy()!=null) {
				theElement = retrieveRoleDescriptor(theRole.getRmcGuid(),Collections.singletonList(pRMCTask.getPerformedPrimarilyBy()));
			}
			if (theElement!=null) {
				if (hasSetPrimRole) {
					// add as additional role
					theUpdateRMCRoles.add(theElement);
					if (!pRMCTask.getAdditionallyPerformedBy().contains(theElement)) {
						pRMCTask.getAdditionallyPerformedBy().add(theElement);
						mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
								NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddAdditionalPerformer,theElement.getPresentationName()),pRMCTask, pWBMTask);
					}
				} else {
					RoleDescriptor thePrimRole = pRMCTask.getPerformedPrimarilyBy();
					if (null==thePrimRole) {
						pRMCTask.setPerformedPrimarilyBy(theElement);
						mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
								NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddPrimPerformer,theElement.getPresentationName()),pRMCTask, pWBMTask);
					} else if (!thePrimRole.equals(theElement)) {
						pRMCTask.setPerformedPrimarilyBy(theElement);
						mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
								NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_ChangePrimPerformer, thePrimRole.getPresentationName(), theElement.getPresentationName()),pRMCTask, pWBMTask);
					}
					// As in updateRMCTask, the first matched role takes the primary slot and later
					// ones go to the additional list.
					hasSetPrimRole = true;
				}					
			}
		}
		
		// Input optional WPs ... 
		List theInputBIs = pWBMTask.getInputBusinessItems();
		List<WorkProductDescriptor> theUpdatedWPs = new ArrayList<WorkProductDescriptor>();
		it = theInputBIs.iterator();
		while(it.hasNext()) {
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			// The descriptor is searched in the task's own optional input list, so only work
			// products already linked as optional inputs are found.
			WorkProductDescriptor theElement = retrieveWPDescriptor(theBI.getRmcGuid(),pRMCTask.getOptionalInput());
			if (theElement!=null) {
				theUpdatedWPs.add(theElement);
				if (!pRMCTask.getOptionalInput().contains(theElement)) {
					pRMCTask.getOptionalInput().add(theElement);
					mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
							NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddOptionalWP,theElement.getPresentationName()),pRMCTask,pWBMTask);
				}
			}
		}
		
		// Input manditory WPs ... 
		theInputBIs = pWBMTask.getMandatoryInputBusinessItems();
		theUpdatedWPs = new ArrayList<WorkProductDescriptor>();
		it = theInputBIs.iterator();
		while(it.hasNext()) {
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			// Mandatory inputs are looked up only in the task's mandatory input list.
			WorkProductDescriptor theElement = retrieveWPDescriptor(theBI.getRmcGuid(),pRMCTask.getMandatoryInput());
			if (theElement!=null) {
				theUpdatedWPs.add(theElement);
				if (!pRMCTask.getMandatoryInput().contains(theElement)) {
					pRMCTask.getMandatoryInput().add(theElement);
					mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
							NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddMandatoryWP,theElement.getPresentationName()),pRMCTask,pWBMTask);
				}
			}
			
		}
		
		// Output WPs ... 
		List theOutputBIs = pWBMTask.getOutputBusinessItems();
		theUpdatedWPs = new ArrayList<WorkProductDescriptor>();
		it = theOutputBIs.iterator();
		while(it.hasNext()) {
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			// Outputs are looked up only in the task's output list.
			WorkProductDescriptor theElement = retrieveWPDescriptor(theBI.getRmcGuid(),pRMCTask.getOutput());
			if (theElement!=null) {
				theUpdatedWPs.add(theElement);
				if (!pRMCTask.getOutput().contains(theElement)) {
					pRMCTask.getOutput().add(theElement);
					mergeLog.addNewEntry(SynchronizationLogEntry.MODIFY_ACTION, SynchronizationLogEntry.RMC_RECORD,
							NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddOutputWP,theElement.getPresentationName()),pRMCTask,pWBMTask);
				}
			}
		}
	}
	

	
	/**
	 * Finds library elements that may correspond to a WBM element. An unknown match-method code is
	 * logged as a warning and gives null; otherwise the code picks the matching strategy.
	 */
	public List<MethodElement> locateElement(WBMElement pElement, int pMatchMethod, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = null;
		
		if (getMatchMethodString(pMatchMethod).equals("")) {
			WbmPlugin.getDefault().getLogger().logWarning("Invalid Match Method => "+String.valueOf(pMatchMethod));
			return null;
		}
		
		switch (pMatchMethod) {
			case LOCATION_MATCH:
				theMatches = matchByLocation(pElement, pPlugin);
				break;
			// NAME_MATCH and any other code that passed the label check use name matching.
			case NAME_MATCH: 
			default:
				theMatches = matchByName(pElement, pPlugin);
		}
		return theMatches;
	}
	
	/**
	 * Gives null for every element, so location matching yields null just like an invalid code.
	 */
	protected List<MethodElement> matchByLocation(WBMElement pElement, MethodPlugin pPlugin) {
		return null;
	}
	
	/**
	 * Picks the search by WBM element kind; any kind not listed here gives null rather than an
	 * empty list.
	 */
	protected List<MethodElement> matchByName(WBMElement pElement, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = null;
		if (pElement instanceof WBMBusinessItem) {
			theMatches = findWorkProductsByName((WBMBusinessItem)pElement, pPlugin);
		} else if (pElement instanceof WBMTask) {
			theMatches = findTasksByName((WBMTask)pElement,pPlugin);
		} else if (pElement instanceof WBMRole) {
			theMatches = findRolesByName((WBMRole)pElement,pPlugin);
		} else if (pElement instanceof WBMProcess) {
			theMatches = findActivitiesByName((WBMProcess)pElement,pPlugin);
		}
		return theMatches;
	}
	
	/**
	 * Takes every element in the plugin whose presentation name equals the WBM name and keeps only
	 * work products; no match gives an empty list.
	 */
	public List<MethodElement> findWorkProductsByName(WBMBusinessItem pBusinessItem, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		List<MethodElement> theElements = WBMUtil.retrieveAllElementsByPresentationName(pBusinessItem.getName(),pPlugin);
		Iterator<MethodElement> it = theElements.iterator();
		while(it.hasNext()) {
			MethodElement theElem = it.next();
			if (theElem instanceof WorkProduct) {
				theMatches.add(theElem);
			}
		}
		
		return theMatches;
	}
	
	/**
	 * Same name search, keeping only tasks.
	 */
	public List<MethodElement> findTasksByName(WBMTask pTask, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		List<MethodElement> theElements = WBMUtil.retrieveAllElementsByPresentationName(pTask.getName(), pPlugin);
		Iterator<MethodElement> it = theElements.iterator();
		while(it.hasNext()) {
			MethodElement theElem = it.next();
			if (theElem instanceof Task) {
				theMatches.add(theElem);
			}
		}
		return theMatches;
	}
	
	/**
	 * Same name search, keeping only roles.
	 */
	public List<MethodElement> findRolesByName(WBMRole pRole, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		List<MethodElement> theElements = WBMUtil.retrieveAllElementsByPresentationName(pRole.getName(), pPlugin);
		Iterator<MethodElement> it = theElements.iterator();
		while(it.hasNext()) {
			MethodElement theElem = it.next();
			if (theElem instanceof Role) {
				theMatches.add(theElem);
			}
		}
		return theMatches;
	}
	
	/**
	 * A local WBM process may match any activity with the same name; any other WBM process matches
	 * only capability patterns and delivery processes. Example: a plain activity named like a
	 * non-local process is left out.
	 */
	public List<MethodElement> findActivitiesByName(WBMProcess pActivity, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		List<MethodElement> theElements = WBMUtil.retrieveAllElementsByPresentationName(pActivity.getName(), pPlugin);
		Iterator<MethodElement> it = theElements.iterator();
		while(it.hasNext()) {
			MethodElement theElem = it.next();
			if (theElem instanceof Activity) {
				if (pActivity instanceof WBMLocalProcess) {
					theMatches.add(theElem);
				} else {
					if ((theElem instanceof CapabilityPattern) || (theElem instanceof DeliveryProcess)) {
						theMatches.add(theElem);
					}
				}
			}
		}
		return theMatches;
	}
	
	/**
	 * Same name search, keeping only capability patterns.
	 */
	public List<MethodElement> findCPsByName(WBMProcess pActivity, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		List<MethodElement> theElements = WBMUtil.retrieveAllElementsByPresentationName(pActivity.getName(), pPlugin);
		Iterator<MethodElement> it = theElements.iterator();
		while(it.hasNext()) {
			MethodElement theElem = it.next();
			if (theElem instanceof CapabilityPattern) {
				theMatches.add(theElem);
			}
		}
		return theMatches;
	}
	
	/**
	 * Same name search, keeping only delivery processes.
	 */
	public List<MethodElement> findDPsByName(WBMProcess pActivity, MethodPlugin pPlugin) {
		List<MethodElement> theMatches = new ArrayList<MethodElement>();
		List<MethodElement> theElements = WBMUtil.retrieveAllElementsByPresentationName(pActivity.getName(), pPlugin);
		Iterator<MethodElement> it = theElements.iterator();
		while(it.hasNext()) {
			MethodElement theElem = it.next();
			if (theElem instanceof DeliveryProcess) {
				theMatches.add(theElem);
			}
		}
		return theMatches;
	}
	
	 /**
	  * Renames the shared log, so the new name applies to entries already collected as well.
	  */
	 public void setMergeLogName(String pName) {
		 mergeLog.setLogName(pName);
	 }
	 
	 public SynchronizationLog getSynchronizationLog() {
		 return mergeLog;
	 }
	 
	 public IDiagramUIService getDiagramService() {
		 return diagramService;
	 }
	 
	 /**
	  * Returns the first descriptor whose described role has the given guid, or null when none
	  * does; a null guid never matches because the comparison is made on the descriptor's guid.
	  */
	 protected RoleDescriptor retrieveRoleDescriptor(String pLinkedRoleGuid, List<RoleDescriptor> pRoleDescriptorList) {
		RoleDescriptor theMatch = null;
		Iterator<RoleDescriptor> it = pRoleDescriptorList.iterator();
		while(it.hasNext()) {
			RoleDescriptor theDesc = it.next();
			if (theDesc.getRole().getGuid().equals(pLinkedRoleGuid)) {
				theMatch = theDesc;
				break;
			}
		}
		
		return theMatch;
	 }
	 
	 /**
	  * Work-product counterpart of retrieveRoleDescriptor: first descriptor whose work product has
	  * the given guid, or null.
	  */
	 protected WorkProductDescriptor retrieveWPDescriptor(String pLinkedWPGuid, List<WorkProductDescriptor> pWPDescriptorList) {
		 WorkProductDescriptor theMatch = null;
			Iterator<WorkProductDescriptor> it = pWPDescriptorList.iterator();
			while(it.hasNext()) {
				WorkProductDescriptor theDesc = it.next();
				if (theDesc.getWorkProduct().getGuid().equals(pLinkedWPGuid)) {
					theMatch = theDesc;
					break;
				}
			}
			
			return theMatch;
	 }

	 /**
	  * Collects activity and task-descriptor nodes that no edge targets; control nodes such as
	  * decisions, forks and start nodes are never returned.
	  */
	 public List<Node> getNonControlElementsWithNoIncomingLinks(Diagram pDiagram) {
		 List<Node> theElements = new ArrayList<Node>();
		 List<Node> theNodes = diagramService.getAllNodes(pDiagram);
		 Iterator<Node> it = theNodes.iterator();
		 while(it.hasNext()) {
			 Node theNode = it.next();
			 if (theNode.getType().equals("Activity") || 
					 theNode.getType().equals("TaskDescriptor")) {
				List<Edge> theIncomingEdges = theNode.getTargetEdges();
				if (theIncomingEdges.size()<1) {
					theElements.add(theNode);
				}
				 
			 }
		 }
		 return theElements;
	 }
	 
	 /**
	  * Maps each diagram node type to the WBM class it corresponds to, for example "DecisionNode"
	  * to WBMProcessDecision and "TaskDescriptor" to WBMTask. Any other node type, or a type
	  * paired with the wrong class, gives false.
	  */
	 public boolean isMatchingType(Node pNode, WBMProcessElement pWBMProcessElement) {
		 boolean isMatch = false;
		 String theType = pNode.getType();
		 
		 if (theType.equals("Activity") &&
				 (pWBMProcessElement instanceof WBMProcess)) {
			 isMatch = true;
		 } else if (theType.equals("DecisionNode") &&
				 (pWBMProcessElement instanceof WBMProcessDecision)) {
			 isMatch = true;
		 } else if (theType.equals("FinalNode") &&
				 (pWBMProcessElement instanceof WBMStopNode)) {
			 isMatch = true;
		 } else if (theType.equals("ForkNode") &&
				 (pWBMProcessElement instanceof WBMProcessFork)) {
			 isMatch = true;
		 } else if (theType.equals("InitialNode") &&
				 (pWBMProcessElement instanceof WBMStartNode)) {
			 isMatch = true;
		 } else if (theType.equals("JoinNode") &&
				 (pWBMProcessElement instanceof WBMProcessJoin)) {
			 isMatch = true;
		 } else if (theType.equals("MergeNode") &&
				 (pWBMProcessElement instanceof WBMProcessMerge)) {
			 isMatch = true;
		 } else if (theType.equals("TaskDescriptor") &&
				 (pWBMProcessElement instanceof WBMTask)) {
			 isMatch = true;
		 } else {
			 isMatch = false;
		 }
		 
		 return isMatch;
	 }
	 
	 /**
	  * Node matching currently rests only on the type check.
	  */
	 protected boolean doesNodeMatchWBMElement(Node pNode, WBMProcessElement pWBMProcessElement) {
		 boolean isMatch = false;
		 
		 isMatch = isMatchingType(pNode,pWBMProcessElement);
		 
		 return isMatch;
	 }
	 
	 /**
	  * Deletes the given breakdown elements of pParentActivity through a ProcessDeleteAction that
	  * asks the user first. It returns true in every case, whether or not anything was deleted.
	  */
	 public boolean deleteWBSElements(final Activity pParentActivity, List<WorkBreakdownElement> pElementsToDelete) {
		 
		 SafeUpdateController.syncExec(new Runnable() {
			 public void run() {
					ProcessDeleteAction theDeleteAction = 
						new ProcessDeleteAction() {
							@Override
							public Command createCommand(Collection selection) {
								// The domain is rebuilt for each command: the PBS adapter factory
								// is used if the selection holds any work product descriptor,
								// otherwise the WBS factory.
								domain = null;					
								Iterator it = selection.iterator();
								while (it.hasNext()) {
									Object theElement = it.next();
									if (theElement instanceof WorkProductDescriptor) {
										domain = new AdapterFactoryEditingDomain(
											TngAdapterFactory.INSTANCE.getPBS_ComposedAdapterFactory(), new BasicCommandStack());
										break;
									}
								}
								
								if (domain==null) {
									domain = new AdapterFactoryEditingDomain(
										TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory(), new BasicCommandStack());
								}							
								
								return super.createCommand(selection);
							}

							@Override
							protected String getDeleteConfirmationMessage() {
								return super.getDeleteConfirmationMessage();
							}

							@Override
							protected String getDisplayString(MethodElement element) {
								return super.getDisplayString(element);
							}

							// When the inherited confirm flag is off, deletion goes ahead without
							// asking; an empty or null selection is never deleted.
							protected boolean confirmDelete() {
								if (!confirm) {
									return true;
								}

								if (selection == null || selection.isEmpty()) {
									return false;
								}

								// traverse selected nodes and get model elements
								MultiStatus theMStatus = new MultiStatus("com.ibm.rmc.integration.wbm", IStatus.OK,"", null);						
								for (Iterator it = selection.iterator(); it.hasNext();) {
									Object theObj = TngUtil.unwrap(it.next());
									if (theObj instanceof MethodElement) {
										MethodElement theElement = (MethodElement)theObj;
										IStatus theStatus = new Status(IStatus.INFO, "com.ibm.rmc.integration.wbm",IStatus.OK,getDisplayString(theElement),null);
										theMStatus.add(theStatus);
									}
								}

								// A selection with no method elements is refused without showing a
								// dialog.
								if (theMStatus.getChildren().length>0) {
									String theTitle = LibraryUIResources.confirmDeleteDialog_title + " - " + pParentActivity.getPresentationName();
									Object[] theParams = new Object[] {pParentActivity.getPresentationName(),
											TngUtil.getLabelWithPath(pParentActivity)};
									String theConfMsg = 
											NLS.bind(WBMIntegrationResources.ImportingXML_ConfirmWBSDeletion, theParams);
									IUserInteractionHandler theHandler = ExtensionManager.getDefaultUserInteractionHandler();
									if (null!=theHandler) {
										// Choice 1 cancels; any other answer, including 0,
										// confirms the deletion.
										int theSel = theHandler.selectOne(new int[]{0, 1}, 
												theTitle, theConfMsg, theMStatus);
										if (theSel==1) {
											return false;
										} else {
											return true;
										}
									}
								} else {
									return false;
								}
								
								// Reached when no user interaction handler is available, so the
								// deletion is refused.
								return false;
							}
							
						};
					// The selection must be set before run, since confirmDelete and createCommand
					// read it.
					theDeleteAction.updateSelection(new StructuredSelection(pElementsToDelete));
					theDeleteAction.run();
			 }
		 });
		 

		 
		 return true;
	 }
	 
	 /**
	  * Prints the result of stripRMCURLLink for a string containing the export text followed by a
	  * URL and a newline, and for a string without it.
	  */
	 public static void main(String[] pArgs) {
		 String theTestStr = 
				"asdfasdfsdf "+WBMExportData.PUBLISH_CONTENT_TEXT+"http://my.yahoo.com\naasdfsdfs";
		 System.out.println(stripRMCURLLink(theTestStr));
		 theTestStr = 
			 "asdfasdfsdf Mnaasdfsdfs";
		 System.out.println(stripRMCURLLink(theTestStr));
	 }
	 
}
