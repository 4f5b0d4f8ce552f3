package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.rmc.integration.wbm.ProcessElementResolver;
import com.ibm.rmc.integration.wbm.WBMDiagramManager;
import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMElement;
import com.ibm.rmc.integration.wbm.model.WBMLocalProcess;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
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
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMStartNode;
import com.ibm.rmc.integration.wbm.model.WBMStopNode;
import com.ibm.rmc.integration.wbm.model.WBMTask;
import com.ibm.rmc.integration.wbm.synchronization.SynchronizationLogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.epf.diagram.core.services.DiagramHelper;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.diagram.ui.service.IDiagramUIService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.WorkOrderType;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.osgi.util.NLS;

/**
 * Imports a WBMProcessModel into the plugin. WBM tasks become library Tasks; WBM processes become
 * capability patterns with descriptors, work orders and an activity diagram. Many steps link WBM
 * elements to UMA elements through each WBM element's rmc guid, so the order in which guids are
 * written matters throughout.
 */
public class ProcessModelProcessor extends BaseWBMModelProcessor {
	WBMProcessModel modelRef = null;
	MethodConfiguration defaultConfig = null;
	
	public static final String[] TASK_ROOT_PACKAGE_PATH = {"Content",
															"CoreContent",
															"Processes"};
													
	/**
	 * Constructor
	 * 
	 * @param pModel
	 * @param pPlugin
	 * @param pDefaultConfiguration
	 * @param pLogger
	 */
	public ProcessModelProcessor(WBMProcessModel pModel, MethodPlugin pPlugin, MethodConfiguration pDefaultConfiguration, WBMLogger pLogger){
		super(pPlugin, pLogger);
		this.modelRef = pModel;
		this.defaultConfig = pDefaultConfiguration;
	}
	
	/**
	 * Processes the WBMProcessModel creating any necessary UMA ContentElements.
	 * 
	 */
	@Override
	public boolean execute (){
		boolean success = true;
		WBMProcessCatalog theRootCatalog = this.modelRef.getDefaultProcessCatalog();
		// Tasks are imported before processes on purpose. processGlobalTasks links each
		// TaskDescriptor to the Task whose guid createTask wrote back into the WBM task, so the
		// Tasks must exist first.
		theRootCatalog = (WBMProcessCatalog) WBMUtil.retrieveCatalogByID("RMCTASKS", theRootCatalog); 
		
		if (theRootCatalog != null){
			this.processContentCatalog(theRootCatalog);
		}
		else{
			logger.logWarning("ProcessModelProcessor.execute(): Unable to located the default Task content package!");
			success = false;
		}
		
		// This second lookup starts again from the default catalog. A missing task catalog does
		// not stop the process import; either missing catalog makes execute return false.
		theRootCatalog = this.modelRef.getDefaultProcessCatalog();
		theRootCatalog = (WBMProcessCatalog) WBMUtil.retrieveCatalogByID("RMCPRPat", theRootCatalog);
		
		if (theRootCatalog != null){
			this.processProcessCatalog(theRootCatalog);
		}
		else{
			logger.logWarning("ProcessModelProcessor.execute(): Unable to located the default process package!");
			success = false;
		}
		
		// Runs whether or not both catalogs were found.
		DiagramUtility.getInstance().dispose();
		
		return success;
	}
	
	/**
	 * Processes the WBMProcessCatalog containing the WBMTasks to import into RMC
	 * 
	 * @param pCatalog
	 */
	private void processContentCatalog(WBMProcessCatalog pCatalog){
		// A catalog without an rmc guid has no matching package, so its own tasks are skipped. Its
		// child catalogs are still walked below.
		if (pCatalog.getRmcGuid() != null){
			String theCoreContentPath[] = {"Content", "CoreContent"};
			// Catalog guids are only looked up under Content/CoreContent of the plugin.
			MethodPackage theCoreContentPackage = UmaUtil.findMethodPackage(getPluginRef(), theCoreContentPath);
			
			//get UMA content package for this catalog.
			MethodElement theElement = null;
			theElement = WBMUtil.retrieveElementByGuid(pCatalog.getRmcGuid(), theCoreContentPackage);
			
			if (theElement == null){
				this.logger.logWarning("Unable to locate a ContentPackage(" + pCatalog.getRmcGuid() + ") associated with the WBMProcessCatalog(" + pCatalog.getName() + ")...");
				return;
			}
			if (! (theElement instanceof ContentPackage)){
				return;
			}
			
			ContentPackage theEnclosingPackage = (ContentPackage)theElement;
			
			List theTasks = pCatalog.getTasks();
			Iterator it = theTasks.iterator();
			while (it.hasNext()){
				WBMTask theTask = (WBMTask)it.next();
				
				//determine if this a "merge" import or new
				if (this.isMergeWithExistingElements()){
					// A null merge result means no existing element was chosen. The task is then
					// created as new and recorded as an addition in the synchronization log.
					if (this.executeMergeOperation(theTask) == null){
						Task theNewTask = createTask(theTask, theEnclosingPackage);
						
						MergeManager.getInstance().getSynchronizationLog().addNewEntry
							(SynchronizationLogEntry.ADD_ACTION, 
							 SynchronizationLogEntry.RMC_RECORD, 
							 NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddTask, theTask.getName()), 
							 theNewTask, 
							 theTask);						
					}
				}
				else{
					createTask(theTask, theEnclosingPackage);
				}
			}			
		}
		else{
			this.logger.logMessage("The following catalog was not created in the import RMC plugin => " + pCatalog.getName());
		}
		
		//recurse through processing sub catalogs
		List theSubCatalogs = pCatalog.getChildCatalogs();
		Iterator it = theSubCatalogs.iterator();
		while (it.hasNext()){
			this.processContentCatalog((WBMProcessCatalog) it.next());
		}		
	}
	
	/**
	 * Processes a WBMProcessCatalog which contains WBMProcesses.
	 * 
	 * @param pCatalog
	 */
	private void processProcessCatalog(WBMProcessCatalog pCatalog){
		if (pCatalog.getRmcGuid() != null){
			List theProcesses = pCatalog.getWBMProcess();
			Iterator it = theProcesses.iterator();
			while (it.hasNext()){
				WBMProcess  theProcess = (WBMProcess) it.next();
				if (this.isMergeWithExistingElements()){
					// updateActivity returns false when no existing activity was selected for
					// merging, and a new capability pattern is created instead. createCP can
					// return null, for duplicates, already-created processes or a missing package,
					// and that null goes into the log entry.
					if (this.updateActivity(theProcess, this.pluginRef, this.defaultConfig) == false)
					{
						Activity theNewActivity = createCP(theProcess);
						
						MergeManager.getInstance().getSynchronizationLog().addNewEntry
						(SynchronizationLogEntry.ADD_ACTION, 
						SynchronizationLogEntry.RMC_RECORD, 
						NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddCP, theProcess.getName()), 
						theNewActivity, 
						theProcess);								
					}
				}
				else{
					createCP(theProcess);
				}
				
			}
		}
		else{
			this.logger.logMessage("The following catalog was not created in the import RMC plugin => " + pCatalog.getName());
		}		
		
		//recurse through processing sub catalogs
		List theSubCatalogs = pCatalog.getChildCatalogs();
		Iterator it = theSubCatalogs.iterator();
		while (it.hasNext()){
			this.processProcessCatalog((WBMProcessCatalog) it.next());
		}		
	}
	
	/**
	 * Creates a Task within the given UMA ContentPackage.  Establishes the appropriate Role and Work Product links as well.
	 * 
	 * @param pTask - WBMTask containing the necessary statement data
	 * @param pEnclosingPackage - parent ContentPackage
	 * @return Task - the Task created
	 */
	private Task createTask(WBMTask pTask, ContentPackage pEnclosingPackage){
		Task theNewTask = UmaFactory.eINSTANCE.createTask();
		WBMUtil.synchronizeElements(theNewTask, pTask, true);
	
		// The WBM task now carries the new Task's guid. Later descriptor creation and predecessor
		// resolution find the Task through this guid.
		pTask.setRmcGuid(theNewTask.getGuid());
		
		//add it to parent package
		List theContainedContents = pEnclosingPackage.getContentElements();
		// Names are checked against the package before the Task is added, so any rename happens
		// while the Task is still outside the package.
		super.verifyNames(theNewTask, pEnclosingPackage);
		theContainedContents.add(theNewTask);
		
		//establish the necessary WPs and Roles
		List theRoles = pTask.getPerformedByRoles();
		// The first role that resolves to a library Role becomes performedBy and the rest become
		// additional performers. If the first listed role does not resolve, the next resolvable
		// one is promoted to primary.
		boolean hasSetPrimRole = false;
		Iterator it = theRoles.iterator();
		while (it.hasNext()){
			WBMRole theRole = (WBMRole)it.next();
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theRole.getRmcGuid(), this.pluginRef);
			if ((theElement != null) && (theElement instanceof Role)){
				if (hasSetPrimRole){
					theNewTask.getAdditionallyPerformedBy().add((Role)theElement);
				}
				else{
					theNewTask.setPerformedBy((Role)theElement);
					hasSetPrimRole = true;
				}
			}
		}
		
		// Plain input business items become optional inputs; mandatory ones are handled in the
		// next loop. Items whose guid does not resolve to a WorkProduct are skipped silently.
		List theInputBIs = pTask.getInputBusinessItems();
		it = theInputBIs.iterator();
		while (it.hasNext()){
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theBI.getRmcGuid(), this.pluginRef);
			if ((theElement != null) && (theElement instanceof WorkProduct)){
				theNewTask.getOptionalInput().add((WorkProduct)theElement);
			}
		}
		
		theInputBIs = pTask.getMandatoryInputBusinessItems();
		it = theInputBIs.iterator();
		while (it.hasNext()){
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theBI.getRmcGuid(), this.pluginRef);
			if ((theElement != null) && (theElement instanceof WorkProduct)){
				theNewTask.getMandatoryInput().add((WorkProduct)theElement);
			}
		}		
		
		List theOutputBIs = pTask.getOutputBusinessItems();
		it = theOutputBIs.iterator();
		while (it.hasNext()){
			WBMBusinessItem theBI = (WBMBusinessItem)it.next();
			MethodElement theElement = WBMUtil.retrieveElementByGuid(theBI.getRmcGuid(), this.pluginRef);
			if ((theElement != null) && (theElement instanceof WorkProduct)){
				theNewTask.getOutput().add((WorkProduct)theElement);
			}
		}		
		
		return theNewTask;
	}
	
	/**
	 * Creates an UMA Activity.  Elements within the Activity's Breakdown Element package as illustrated in the 
	 * Activity's diagram.
	 * 
	 * @param pProcess - a WBM Process description of the Activity to create
	 * @return Activity - the newly created RMC Activity element
	 */
	private Activity createCP(WBMProcess pProcess ){
		
		// A duplicate process is represented only as an extension of its original (see
		// processGlobalProcess), so no capability pattern is created for it.
		if (WBMUtil.isDuplicateProcess(pProcess)){
			return null;
		}
		
		// A guid that already resolves means this process was created earlier in the same import,
		// for example as a global subprocess of another process.
		MethodElement theCheck = WBMUtil.retrieveElementByGuid(pProcess.getRmcGuid(), this.getPluginRef());
		if (theCheck != null){
			//process has already been created during the import process
			return null;
		}
		
		//get the parent UMA Process to add Activity to...
		WBMProcessCatalog theEnclosingCatalog = pProcess.getContainingProcessCatalog();
		MethodElement theRMCProcessPackage = WBMUtil.retrieveElementByGuid(theEnclosingCatalog.getRmcGuid(), this.getPluginRef());
		
		if ((theRMCProcessPackage == null) || (!(theRMCProcessPackage instanceof ProcessPackage))){
			this.logger.logWarning("ProcessModelProcessor.createCP(): Unable to find the containg processpackage for => "+ pProcess.getName());
			return null;
		}
		
		CapabilityPattern theNewCP = UmaFactory.eINSTANCE.createCapabilityPattern();
		WBMUtil.synchronizeElements(theNewCP, pProcess,  true);
		
		// The guid must be recorded before createWBElements runs. Global subprocesses call
		// addExtendedActivity, which finds the parent activity through this WBM process's rmc
		// guid.
		pProcess.setRmcGuid(theNewCP.getGuid());
		
		ProcessComponent theNewComponent = UmaFactory.eINSTANCE.createProcessComponent();
		theNewComponent.setName(theNewCP.getName());
		// setProcess makes the component the pattern's container. createWBElements returns an
		// empty set unless the activity's container is a ProcessPackage, and a ProcessComponent is
		// one.
		theNewComponent.setProcess(theNewCP);
		
		// verifyNames may rename the component to avoid a clash; the pattern takes the same name
		// so the two stay aligned.
		if (this.verifyNames(theNewComponent, (ProcessPackage)theRMCProcessPackage))
		{
			theNewCP.setName(theNewComponent.getName());
		}
		
		ProcessPackage theParentPackage = (ProcessPackage)theRMCProcessPackage;
		theParentPackage.getChildPackages().add(theNewComponent);
		
		theNewCP.setDefaultContext(this.defaultConfig);
		
		HashSet theElementsAddedToconfig = new HashSet();
		theElementsAddedToconfig.addAll(this.createWBElements(pProcess, theNewCP, theNewCP));
		
		ILibraryPersister thePersister = LibraryServiceUtil.getPersisterFor(theNewCP.eResource());
		
		try {
			thePersister.save(theNewCP.eResource());
		} catch (Exception e) {
			this.logger.logError(e.getMessage(), e);
		}
		
		// Runs after the save; elements collected from the breakdown are added to the default
		// configuration together with the new pattern.
		ProcessUtil.addToDefaultConfiguration(TngUtil.getOwningProcess(theNewCP), theNewCP, theElementsAddedToconfig);
		
		return theNewCP;
	}
	
	/**
	 * Goes through the Process workflow and creates the Activity's BreakdownElements, Role & Work Product references, as well as 
	 * work order relationships.
	 * 
	 * @param pProcess - WBMProcess
	 * @param pActivity - RMC Activity
	 * @param pContainingProcess - RMC Process which defines the Activity
	 * @return Set - (optional) a listing of newly created elements
	 */
	private Set createWBElements(WBMProcess pProcess, Activity pActivity, org.eclipse.epf.uma.Process pContainingProcess)
	{
		Set theAddedElements = new HashSet();
		//retrieve the process's parent package...		
		ProcessPackage theParentPackage = null;
		EObject theContainer = pActivity.eContainer();
		
		// Descriptors and work orders are placed in the activity's own package, so without one
		// nothing is created and an empty set is returned.
		if (theContainer instanceof ProcessPackage)
		{
			theParentPackage = (ProcessPackage)theContainer;
		}
		else
		{
			return theAddedElements;
		}
		//cache the Activity's Breakdown elements created & their related WBM Elements
		Map<WBMProcessElement, WorkBreakdownElement> theWFElements = new HashMap<WBMProcessElement, WorkBreakdownElement>();
		
		//process local processes first		
		EList theProcesses = pProcess.getLocalProcesses();
		// Order of creation: local processes, global subprocesses, local tasks, then workflow
		// tasks. Every element created is recorded in theWFElements, which drives both the work
		// orders and the diagram nodes.
		Iterator it = theProcesses.iterator();
		while (it.hasNext())
		{
			WBMProcess theProcess = (WBMProcess)it.next();
			this.processLocalProcess(pActivity, pContainingProcess, theAddedElements, theParentPackage, theWFElements, theProcess);		
		}
		
		//now process any global subprocesses
		theProcesses = pProcess.getSubProcesses();
		it = theProcesses.iterator();
		while (it.hasNext())
		{
			WBMProcess theProcess = (WBMProcess)it.next();
			this.processGlobalProcess(pProcess, pContainingProcess, theAddedElements, theWFElements, theProcess);			
		}
		
		//now process local tasks
		
		Iterator<WBMLocalTask> it2 = pProcess.getLocalTasks().iterator();
		while (it2.hasNext())
		{
			this.processLocalTasks(it2.next(), pActivity, pContainingProcess, theAddedElements, theParentPackage, theWFElements);
		}

		//now process workflow tasks
		List theTasks = pProcess.getWorkflowTasks();
		it = theTasks.iterator();
		while (it.hasNext())
		{
			WBMTask theTask = (WBMTask)it.next();
			this.processGlobalTasks(pActivity, pContainingProcess, theAddedElements, theParentPackage, theWFElements, theTask);
		}

		//once all of the breakdown elements have been created, go through and
		//establish the work order relationships
		it = theWFElements.keySet().iterator();
		// resolveBE searches the activity's breakdown elements, so every element must already be
		// added there before any work order can find its predecessor.
		while (it.hasNext())
		{
			WBMProcessElement theElement = (WBMProcessElement) it.next();
			WorkBreakdownElement theBE = theWFElements.get(theElement);
			this.processPredecessorInfo(pProcess, pActivity, theElement, theBE);			
		}

		// save the process
		org.eclipse.epf.uma.Process theOwningProcess = TngUtil.getOwningProcess(pActivity);
		// The owning process is saved before the diagram is built, so the breakdown and work
		// orders are persisted even if diagram creation fails.
		ILibraryPersister thePersister = LibraryServiceUtil.getPersisterFor(theOwningProcess.eResource());
		
		try {
			thePersister.save(theOwningProcess.eResource());
		} catch (Exception e) {
			this.logger.logError(e.getMessage(), e);
		}
		
		//WBM UML diagram element refers to the created GMF view element
		Map<WBMProcessElement, View> theDiagramElementMap = new HashMap<WBMProcessElement, View>();	
		
		//now build the representative activity diagram
		this.buildActivityDiagram(pProcess, pContainingProcess, pActivity, theWFElements, theDiagramElementMap);
		
		return theAddedElements;
	}
	
	/**
	 * Takes the WBM Process elements resolved from the passed in BreakdownElement and sets up the necessary predecessor linkages.
	 * 
	 * @param pProcess - WBMProcess 
	 * @param pActivity - UMA Activity
	 * @param pWBMElement - WBMElement (current)
	 * @param pWorkbreakdownElement - UMA workbreakdownentry which we are looking to set the predecessor links on
	 */
	protected void processPredecessorInfo(WBMProcess pProcess, Activity pActivity, WBMProcessElement pWBMElement, WorkBreakdownElement pWorkbreakdownElement){
		// Each output connection of this element yields its predecessors. Only connections inside
		// pProcess count, so links into other processes create no work orders.
		List theConnections = pWBMElement.getOuputConnectionPoints();
		Iterator conIt = theConnections.iterator();
		
		while (conIt.hasNext()){
			WBMProcessConnection theCon = (WBMProcessConnection) conIt.next();
			
			//only worry about connections which are in this model
			if (WBMUtil.isConnectionInProcess(theCon, pProcess)){
				List thePredecessors = this.getPredecessors(theCon, pProcess);
				Iterator predIt = thePredecessors.iterator();
				
				while (predIt.hasNext()){
					WBMProcessElement thePred = (WBMProcessElement)predIt.next();
					
					//Ignore start nodes
					if (thePred instanceof WBMStartNode)
					{
						// Start nodes have no breakdown element and produce no work order.
						continue;
					}
					
					//retrieve linked BreakdownElement...
					WorkBreakdownElement thePredBE = this.resolveBE(thePred.getRmcGuid(), pActivity);
					// An unresolvable predecessor is logged and skipped, and the remaining
					// predecessors are still linked.
					if (thePredBE == null){
						this.logger.logWarning("Unable to resolve to a predecessor BreakdownElement from the element ("+ pWorkbreakdownElement.getName() + ") to the WBM Element " + thePred.getName());
						continue;
					}
					
					//make sure connection does not already exist...
					List theList = pWorkbreakdownElement.getLinkToPredecessor();
					// Duplicates are detected by predecessor guid, so running this again over the
					// same connections adds no second work order for the same predecessor.
					boolean alreadyExist = false;
					Iterator checkIt = theList.iterator();
					while (checkIt.hasNext() && (!alreadyExist)){
						WorkOrder theWO = (WorkOrder) checkIt.next();
						WorkBreakdownElement theCheckBE = theWO.getPred();
						if (theCheckBE.getGuid().equals(thePredBE.getGuid())){
							alreadyExist = true;
						}
					}
					
					if (!alreadyExist){
						WorkOrder theWorkOrder = UmaFactory.eINSTANCE.createWorkOrder();
						theWorkOrder.setPred(thePredBE);
						// Every imported link is finish-to-start, whatever the WBM flow element
						// was.
						theWorkOrder.setLinkType(WorkOrderType.FINISH_TO_START_LITERAL);
						List theLinkPredList = pWorkbreakdownElement.getLinkToPredecessor();							
						theLinkPredList.add(theWorkOrder);
						
						// The work order is also added to the element's ProcessPackage. When the
						// container is not a ProcessPackage, the order is linked but not added to
						// any package.
						Object theObj = pWorkbreakdownElement.eContainer();
						if (theObj instanceof ProcessPackage){
							((ProcessPackage)theObj).getProcessElements().add(theWorkOrder);
						}
					}//endif
				}//endwhile predecessor list
			}//endif check for connection is a member of this process
		}//endwhile
	}

	/**
	 * Adds a global WBM sub process to the activity.
	 * 
	 * @param pParentProcess - WBMProcess (current)
	 * @param pContainingProcess - UMA process
	 * @param pAddedElements - Set of created elements
	 * @param pWFElements - Map containing WBM -> RMC WB Element model mapping for predecessor resolution into WorkOrder relationships
	 * @param pProcess - WBMProcess to create
	 */
	private void processGlobalProcess(WBMProcess pParentProcess, org.eclipse.epf.uma.Process pContainingProcess, Set pAddedElements, Map<WBMProcessElement, WorkBreakdownElement> pWFElements, WBMProcess pProcess)
	{		
		boolean isDuplicate = WBMUtil.isDuplicateProcess(pProcess);
		
		WBMProcess theDuplicateProcess = null;
		WBMProcess theOrigProcess = null;
		
		if (isDuplicate)
		{
			theDuplicateProcess = pProcess;						
			// A duplicate process is one whose description holds the name of the original among
			// the parent's subprocesses. When the original is not found, pProcess becomes null and
			// nothing is created for this entry.
			theOrigProcess = (WBMProcess) WBMUtil.retrieveWBMElementByName(theDuplicateProcess.getDescription(), pParentProcess.getSubProcesses());
			if (theOrigProcess == null)
			{
				this.logger.logWarning("ProcessModelProcessor.createWBMElements(): Unable to locate the original WBM Process element => " + pProcess.getName());
				pProcess = null;
			}
			else
			{
				pProcess = theOrigProcess;
			}
		}
		
		
		//use existing process reference...
		if (pProcess != null)
		{
			//verify that process has already been created
			MethodElement theCheck  = WBMUtil.retrieveElementByGuid(pProcess.getRmcGuid(), pluginRef);
			// The original's capability pattern is created on demand, because a subprocess may be
			// listed in a later catalog than its caller.
			if (theCheck == null)
			{
				//need to create the Capability Pattern associated with the process
				this.createCP(pProcess);				
			}
			
			Activity theExtendedActivity = this.addExtendedActivity(pParentProcess, pProcess);
			
			if (theExtendedActivity != null)
			{
				if (isDuplicate)
				{
					
					theExtendedActivity.setPresentationName(theDuplicateProcess.getName());
					theExtendedActivity.setName(WBMUtil.formatForRMCInternalName(theDuplicateProcess.getName()));
					// The duplicate takes the extended activity's guid, so resolveBE matches it
					// directly by guid rather than through the base element.
					theDuplicateProcess.setRmcGuid(theExtendedActivity.getGuid());
					pWFElements.put(theDuplicateProcess, theExtendedActivity);
				}
				else
				{											
					theExtendedActivity.setName(WBMUtil.formatForRMCInternalName(pProcess.getName()));
					theExtendedActivity.setPresentationName(pProcess.getName());					
					// A non-duplicate keeps the capability pattern's guid. Predecessors on it
					// resolve through the extension's base element.
					pWFElements.put(pProcess, theExtendedActivity);
				}
			}
			else
			{
				this.logger.logWarning("ProcessModelProcessor.createWBElements(): Unable to create an extension to " + pProcess.getName());
			}
			
		}		
	}
	
	/**
	 * Process a workflow task for Task execution
	 * 
	 * @param pActivity - the Activity for which we are adding tasks
	 * @param pContainingProcess - the containing RMC Process
	 * @param pAddedElements - accumulate the created elements
	 * @param pParentPackage - RMC ProcessPackage to add the created package to
	 * @param pWFElements - accumholated BusinessModel to BreakdownElement mapping data used in establishing the workordered elements
	 * @param pTask - WBMTask to add to the UML Activity
	 */
	private void processGlobalTasks(Activity pActivity, org.eclipse.epf.uma.Process pContainingProcess, Set pAddedElements, ProcessPackage pParentPackage, Map<WBMProcessElement, WorkBreakdownElement> pWFElements, WBMTask pTask)
	{
		// The WBM task's rmc guid still points to the library Task after this, unlike local tasks.
		// Predecessors therefore resolve through the descriptor's linked Task.
		TaskDescriptor theNewTask = createTaskDescriptor(pTask);
		WBMUtil.synchronizeElements(theNewTask, pTask, true);		
		
		//check to see if the WBMTask has a linked RMC task - if so then add link
		Task theLinkedTask = (Task)WBMUtil.retrieveElementByGuid(pTask.getRmcGuid(), this.pluginRef);
		// When no Task resolves, the descriptor is still added without a Task link.
		if (theLinkedTask == null)
		{
			this.logger.logWarning("Unable to local the Linked Task for => " + pTask.getName());
		}
		else
		{
			theNewTask.setTask(theLinkedTask);
		}
	
		//add task to the activity and parent Process Package
		pActivity.getBreakdownElements().add(theNewTask);
		pParentPackage.getProcessElements().add(theNewTask);
		
		//create Role Descriptors
		this.createRoleDescriptors(pTask, theNewTask, pActivity, pParentPackage, pContainingProcess, pAddedElements);
		this.createWPDescriptors(pTask, theNewTask, pActivity, pParentPackage, pContainingProcess, pAddedElements);
		
		pWFElements.put(pTask, theNewTask);
	}

	/**
	 * Process an internal Process to be represented in the Element containing method Process
	 * 
	 * @param pActivity - the Activity for which we are adding tasks
	 * @param pContainingProcess - the containing Process for the Activity being created
	 * @param pAddedElements - accumulate the created elements
	 * @param pParentPackage - RMC ProcessPackage to add the created package to
	 * @param pWFElements - accumholated BusinessModel to BreakdownElement mapping data used in establishing the workordered elements
	 * @param pProcess -  WBMProcess to add to the SubactivityPackage - which we will create
	 */
	protected void processLocalProcess(Activity pActivity, org.eclipse.epf.uma.Process pContainingProcess, Set<MethodElement> pAddedElements, ProcessPackage pParentPackage, Map<WBMProcessElement, WorkBreakdownElement> pWFElements, WBMProcess pProcess) {
		// Each local process gets its own ProcessPackage and Activity, and its contents are built
		// recursively inside that package.
		Activity theActivity = this.createWBActivity(pProcess, pParentPackage);
		WBMUtil.synchronizeElements(theActivity, pProcess, true);
		// Set before the recursive build, so nested work orders and the parent's predecessor
		// lookups can resolve this activity by guid.
		pProcess.setRmcGuid(theActivity.getGuid());
		
		// add the activity to the breakdown element
		pActivity.getBreakdownElements().add(theActivity);
		
		//descend into activity and create
		pAddedElements.addAll(this.createWBElements(pProcess, theActivity, pContainingProcess));
		pWFElements.put(pProcess, theActivity);
	}
	
	/**
	 * Process a workflow task for Task execution
	 * 
	 * @param pLocalTaskToCreate - WBMLocalTask to add to the UML Activity
	 * @param pActivity - the Activity for which we are adding tasks
	 * @param pContainingProcess - the containing RMC Process;
	 * @param pAddedElements - accumulate the created elements
	 * @param pParentPackage - RMC ProcessPackage to add the created package to
	 * @param pWFElements - accumulated map containing the WBMProcessElement->WorkBreakdownElement used for resolving work order relationships
	 */
	protected void processLocalTasks(WBMLocalTask pLocalTaskToCreate, Activity pActivity, org.eclipse.epf.uma.Process pContainingProcess, Set pAddedElements, ProcessPackage pParentPackage, Map<WBMProcessElement, WorkBreakdownElement> pWFElements)
	{
		WBMLocalTask theTask = pLocalTaskToCreate;
		TaskDescriptor theNewTask = createTaskDescriptor(theTask);
		WBMUtil.synchronizeElements(theNewTask, theTask, true);		
		// Local tasks have no library Task, so the descriptor's own guid becomes their rmc guid
		// and resolveBE matches it directly.
		theTask.setRmcGuid(theNewTask.getGuid());
	
		pParentPackage.getProcessElements().add(theNewTask);
		pActivity.getBreakdownElements().add(theNewTask);
		
		//create Role Descriptors
		this.createRoleDescriptors(theTask, theNewTask, pActivity, pParentPackage, pContainingProcess, pAddedElements);
		this.createWPDescriptors(theTask, theNewTask, pActivity, pParentPackage, pContainingProcess, pAddedElements);
		
		pWFElements.put(theTask, theNewTask);
	}
	
	/**
	 * Returns a UML representation of the workflow via an ActivityDiagram
	 * 
	 * @param pProcess - WBMProcess - process description of UML Activity
	 * @param pContainingProcess - RMC Process enclosing the Activity - necessary to retrieve appropriate package to persist Diagram in
	 * @param pActivity - RMC Activity
	 * @param pRMCElementMap - WBMProcessElement -> RMC Object map which describes the WBMElements relationship to the RMC Activities Breakdownelements
	 * @param pElementMap - Object map which describes the WBMProcessElement(key) mapping to
	 * the diagram put View(value).
	 *  Used in generating the activity diagram as seen in the WBM process flow
	 * @return Diagram - Activity Diagram
	 */
	protected Diagram buildActivityDiagram(WBMProcess pProcess, org.eclipse.epf.uma.Process pContainingProcess, Activity pActivity, Map<WBMProcessElement, WorkBreakdownElement> pRMCElementMap, Map<WBMProcessElement, View> pElementMap)
	{
		IDiagramUIService theDiagramService = new DiagramUIService();					
		
		Diagram theActivityDiagram = theDiagramService.createActivityDiagram(pActivity);
		
		//generate start and stop nodes
		List theNodes = pProcess.getStartNode();
		Iterator<WBMStartNode> it = theNodes.iterator();
		while (it.hasNext())
		{
			WBMStartNode theStartNode = it.next();
			Node theNewNode = theDiagramService.createNode(theActivityDiagram,"InitialNode", "");
			pElementMap.put(theStartNode, theNewNode);		
		}
		
		theNodes = pProcess.getStopNode();
		Iterator<WBMStopNode> it1 = theNodes.iterator();
		while (it1.hasNext()){
			WBMStopNode theStopNode = it1.next();
			Node theNewNode = theDiagramService.createNode(theActivityDiagram,"FinalNode", "");
			pElementMap.put(theStopNode, theNewNode);			
		}
		
		//generate any branch elements
		theNodes = pProcess.getProcessMerges();
		Iterator<WBMProcessMerge> it2 = theNodes.iterator();
		while (it2.hasNext())
		{
			WBMProcessMerge theMergeNode = it2.next();
			Node theNewNode = theDiagramService.createNode(theActivityDiagram, "MergeNode", "");
			pElementMap.put(theMergeNode, theNewNode);			
		}
		
		theNodes = pProcess.getProcessJoins();
		Iterator<WBMProcessJoin> it3 = theNodes.iterator();
		while (it3.hasNext())
		{
			WBMProcessJoin theJoinNode = it3.next();
			Node theNewNode = theDiagramService.createNode(theActivityDiagram, "JoinNode", "");
			pElementMap.put(theJoinNode, theNewNode);			
		}
		
		theNodes = pProcess.getProcessForks();
		Iterator<WBMProcessFork> it4 = theNodes.iterator();
		while (it4.hasNext())
		{
			WBMProcessFork theForkNode = it4.next();
			Node theNewNode = theDiagramService.createNode(theActivityDiagram, "ForkNode", "");
			pElementMap.put(theForkNode, theNewNode);			
		}
		
		theNodes = pProcess.getProcessDecisions();
		Iterator<WBMProcessDecision> it5 = theNodes.iterator();
		while (it5.hasNext())
		{
			WBMProcessDecision theDecisionNode = it5.next();
			Node theNewNode = theDiagramService.createNode(theActivityDiagram, "DecisionNode", "");
			pElementMap.put(theDecisionNode, theNewNode);			
		}
		
		//generate nodes for business process elements
		Iterator<WBMProcessElement> it6 = pRMCElementMap.keySet().iterator();
		// One node is created per mapped breakdown element, so an unmapped WBM element gets no
		// node and its connections are dropped.
		while (it6.hasNext())
		{
			WBMProcessElement theElement = it6.next();
			WorkBreakdownElement theBE = pRMCElementMap.get(theElement);
			Node theNewNode = theDiagramService.createNode(theActivityDiagram, theBE);
			pElementMap.put(theElement, theNewNode);
		}
		
		//generate links between nodes
		theNodes = pProcess.getConnections();
		Iterator<WBMProcessConnection> it7 = theNodes.iterator();
		while (it7.hasNext())
		{
			WBMProcessConnection theCon = it7.next();
			
			WBMProcessElement theTarget = theCon.getOutputProcessElement();
			WBMProcessElement theSource = theCon.getInputProcessElement();
			
			// Connections touching a branch are drawn to the fork, join, decision or merge that
			// contains it. getControlElement returns null when the branch's container is none of
			// these.
			if (theTarget instanceof WBMProcessBranch)
			{
				theTarget = this.getControlElement((WBMProcessBranch)theTarget);
			}
			
			if (theSource instanceof WBMProcessBranch)
			{
				theSource = this.getControlElement((WBMProcessBranch)theSource);
			}
		
			// Nodes exist only for elements put in pElementMap above, which means control nodes
			// and elements in pRMCElementMap. A connection to anything else is logged and not
			// drawn.
			Node theTargetNode = (Node)pElementMap.get(theTarget);
			
			if (theTargetNode == null)
			{
				this.logger.logWarning("Error creating a connection in an Activity Diagram("+ theActivityDiagram.getName() + "): Unable to resolve the target node (" + theTarget.getName() + ").");
			}
			else
			{
				Node theSourceNode = (Node)pElementMap.get(theSource);
				if (theSourceNode == null)
				{
					this.logger.logWarning("Error creating a connection in an Activity Diagram("+ theActivityDiagram.getName() + "): Unable to resolve the source node (" + theSource.getName() + ").");
				}
				else
				{
					Edge theEdge = theDiagramService.createEdge(theActivityDiagram, theSourceNode, theTargetNode, "");
					pElementMap.put(theCon, theEdge);
				}				
			}
		}
		
		//persist the diagram...
		WBMDiagramManager.getInstance().releaseResources();
		// Diagram resources are released before the diagram manager for the owning process is
		// fetched.
		DiagramManager theDM = WBMDiagramManager.getInstance().getDiagramManager(TngUtil.getOwningProcess(pActivity));
		
		// A failed save is only logged. The diagram is still arranged and its resource saved
		// below.
		if (!this.saveDiagram(theActivityDiagram, pContainingProcess, theDM))
		{
			this.logger.logWarning("Unable to create the Activity Diagram => " + pActivity.getName());
		}
		
		//rearrange the imported diagram...
		WBMDiagramManager.getInstance().arrangeDiagram(theActivityDiagram, pActivity);
		
		if (theActivityDiagram != null)
		{
			try
			{
				// Saved with default options. A failure here is logged and does not change the
				// returned diagram.
				theActivityDiagram.eResource().save(null);
				
			}
			catch (Exception e)
			{
				this.logger.logError("Failed to save the diagram", e);
			}
		}
		
		
		
		return theActivityDiagram;
		
		
		
	}
	
	/**
	 * Updates the activity diagram to reflect any structural changes to the Activity
	 * 
	 * @param pProcess - WBMProcess 
	 * @param pContainingProcess - RMC Process
	 * @param pActivity - RMC Activity
	 * @param pRMCElementMap - Object map which describes the WBM Process model elements mapping to their respective RMC breakdown elements
	 * @param pElementMap - Object map which describes the WBMProcessElement(key) mapping to the diagram put View(value).
	 */
	protected void updateDiagram(WBMProcess pProcess, 
								org.eclipse.epf.uma.Process pContainingProcess, 
								Activity pActivity, 
								Map<WBMProcessElement, WorkBreakdownElement> pRMCElementMap, 
								Map<WBMProcessElement, View> pElementMap)
	{
		//remove the existing diagram before creating the new one
		this.deleteActivityDiagram(pActivity);
		
		//create the new diagram
		this.buildActivityDiagram(pProcess, pContainingProcess, pActivity, pRMCElementMap, pElementMap);
	}
	
	/**
	 * Compares two Nodes to determine if they have the same content.
	 * 
	 * @param pNode1 - Node
	 * @param pNode2 - Node
	 * @return boolean - true, if both nodes have the same type and element; false otherwise
	 */
	private boolean isNodeSimiliar(Node pNode1, Node pNode2)
	{
		boolean isSimiliar = false;
		
		if (pNode1.getType().equals(pNode2.getType()) && pNode1.getElement().equals(pNode2.getElement()))
		{
			isSimiliar = true;			
		}
		
		return isSimiliar;
	}
	
	/**
	 * Retrieves a branch's associated control element
	 * 
	 * @param pBranch - WBMProcessBranch
	 * @return WBMProcessElement - a control element (fork, join, decision, or merge)
	 */
	private WBMProcessElement getControlElement(WBMProcessBranch pBranch)
	{
		WBMProcessElement theControlElement = null;
		
		Object theContainer = pBranch.eContainer();
		
		if ((theContainer instanceof WBMProcessMerge) ||
			(theContainer instanceof WBMProcessJoin ) ||
			(theContainer instanceof WBMProcessFork ) ||
			(theContainer instanceof WBMProcessDecision))
		{
			theControlElement = (WBMProcessElement)theContainer;
		}
		
		return theControlElement;
	}
	
	/**
	 * Retrieve the predecessor elements of from the input connection.
	 * 
	 * @param pConnection
	 * @param pProcess - Parent Process WBMProcess which is referenced in resolving various process flow scenarios
	 * @return List - containing the WBMProcessElements which are the predecessor elements for the source
	 */
	private List getPredecessors(WBMProcessConnection pConnection, WBMProcess pProcess)
	{
		List thePredecessors = new ArrayList();
		WBMProcessElement theSource = pConnection.getInputProcessElement();
		
		if (theSource instanceof WBMProcessBranch)
		{	
			WBMProcessBranch theBranch = (WBMProcessBranch)theSource;
			// A branch stands for its control element. A join contributes the predecessors of all
			// its input branches, and a fork contributes those of its single input branch; both
			// recurse, so chains of joins and forks resolve back to real elements. Decisions and
			// merges yield no predecessors, only a warning.
			WBMProcessElement theControlElement = WBMUtil.retrieveProcessElementByBranch(theBranch, pProcess, false);
			
			if (theControlElement == null)
			{
				this.logger.logWarning("Unable to resolve the source of the connection: "+ pConnection.getName());
			}
			else if (theControlElement instanceof WBMProcessJoin)
			{
				WBMProcessJoin theJoin = (WBMProcessJoin)theControlElement;
				
				//retrieve the other input branches connected to the join
				List theInputBranches = theJoin.getInputBranches();
				Iterator inIt = theInputBranches.iterator();
				while (inIt.hasNext())
				{
					WBMProcessBranch theInBranch = (WBMProcessBranch)inIt.next();
					List theElementConnection = theInBranch.getOuputConnectionPoints();
					Iterator conIt = theElementConnection.iterator();
					while (conIt.hasNext())
					{
						WBMProcessConnection theConnection = (WBMProcessConnection)conIt.next();
						if (WBMUtil.isConnectionInProcess(theConnection, pProcess))
						{
							thePredecessors.addAll(this.getPredecessors(theConnection, pProcess));
						}
					}
				}
			}
			else if (theControlElement instanceof WBMProcessFork)
			{
				WBMProcessFork theFork = (WBMProcessFork)theControlElement;
				//resolve the predecessors feeding the fork's input branch
				WBMProcessBranch theInBranch = theFork.getInputBranch();
				List theElementConnection = theInBranch.getOuputConnectionPoints();
				Iterator conIt = theElementConnection.iterator();
				while (conIt.hasNext())
				{
					WBMProcessConnection theConnection = (WBMProcessConnection)conIt.next();
					if (WBMUtil.isConnectionInProcess(theConnection, pProcess))
					{
						thePredecessors.addAll(this.getPredecessors(theConnection, pProcess));
					}
				}												
			}
			else
			{
				//unsupported control element
				this.logger.logWarning("Unknown Control Element resolved ("+ theControlElement.getName() + ") for the process:" + pProcess.getName());
			}
		}
		else
		{
			//use the element if we do not already have it
			WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theSource.getRmcGuid(), thePredecessors);
			// A plain element is added unless an element with the same rmc guid is already in this
			// call's list.
			if (theCheck == null)
			{
				thePredecessors.add(theSource);
			}
		}
		
		return thePredecessors;
	}
	
	/**
	 * Creates a new UMA activity from the WBMProcess.
	 * 
	 * @param pProcess - WBMProcess From which we will create the Activity.
	 * @param pParentComponent - parent package to add Activity
	 * @return Activity
	 */
	private Activity createWBActivity(WBMProcess pProcess, ProcessPackage pParentComponent)
	{
		
		//create breakdown element package
		ProcessPackage theNewParent = UmaFactory.eINSTANCE.createProcessPackage();
		theNewParent.setName(pProcess.getName());
		
		Activity theNewWBE = UmaFactory.eINSTANCE.createActivity();
		theNewWBE.setName(pProcess.getName());
		theNewWBE.setPresentationName(pProcess.getName());
		theNewWBE.setBriefDescription(pProcess.getDescription());	
		
		// If verifyNames renames the new package to avoid a clash, the activity follows the
		// package name.
		if (this.verifyNames(theNewParent, pParentComponent))
		{
			theNewWBE.setName(theNewParent.getName());
		}
		pParentComponent.getChildPackages().add(theNewParent);
		
		theNewParent.getProcessElements().add(theNewWBE);
		
		return theNewWBE;		
	}
	
	/**
	 * Creates a TaskDescriptor for the associated WBMTask
	 * 
	 * @param pTask - WBMTask 
	 * @return TaskDescriptor
	 */
	private TaskDescriptor createTaskDescriptor(WBMTask pTask)
	{
		TaskDescriptor theNewTask = UmaFactory.eINSTANCE.createTaskDescriptor();
		
		theNewTask.setName(pTask.getName());
		theNewTask.setPresentationName(pTask.getName());
		theNewTask.setBriefDescription(pTask.getDescription());
		theNewTask.getGuid();
		
		return theNewTask;
	}
	
	/**
	 * Creates the RoleDescriptors for the TaskDescriptor
	 * 
	 * @param pTask - WBMTask describing the RoleDescriptors participating in the TaskExecution
	 * @param pTaskDesc - TaskDescriptor
	 * @param pActivity - Activity which the breakdown elements are members
	 * @param pParentPackage - Parent UMA Process Package - where newly created elements will reside
	 * @param pContainingProcess - Parent UMA Process
	 * @param pAddedObjs - newly created elements
	 */
	private void createRoleDescriptors(WBMTask pTask, TaskDescriptor pTaskDesc, Activity pActivity, ProcessPackage pParentPackage, org.eclipse.epf.uma.Process pContainingProcess, Set pAddedObjs)
	{
		List theRoles = pTask.getPerformedByRoles();
		// A task with no roles gets no primary performer.
		if (theRoles.size() < 1)
		{
			return;
		}
		
		//first element is treated as primary role
		WBMRole thePrimRole = (WBMRole)theRoles.get(0);
		RoleDescriptor thePrimRoleDesc = this.getRoleDescriptor(thePrimRole, pActivity, pParentPackage, pContainingProcess, pAddedObjs);
		pTaskDesc.setPerformedPrimarilyBy(thePrimRoleDesc);
		
		for (int idx = 1; idx < theRoles.size(); idx++)
		{
			WBMRole theRole = (WBMRole)theRoles.get(idx);
			RoleDescriptor theRoleDesc = this.getRoleDescriptor(theRole, pActivity, pParentPackage, pContainingProcess, pAddedObjs);
			pTaskDesc.getAdditionallyPerformedBy().add(theRoleDesc);
		}
	}
	
	/**
	 * Retrieve the RoleDescriptor
	 * 
	 * @param pRole - WBMRole
	 * @param pActivity - Activity owning the TaskDescriptor
	 * @param pProcessPackage - process package containing Activity
	 * @param pAddedObjs - accumulating object set
	 * @return RoleDescriptor - newly created role descriptor
	 */
	private RoleDescriptor getRoleDescriptor(WBMRole pRole, Activity pActivity, ProcessPackage pProcessPackage, org.eclipse.epf.uma.Process pContainingProcess, Set pAddedObjs)
	{
		RoleDescriptor theDesc = null;
		
		List theProcessElements = pProcessPackage.getProcessElements();
		Iterator it = theProcessElements.iterator();
		
		// Reuse a RoleDescriptor in this package whose Role has the WBM role's rmc guid, so tasks
		// in the same package share one descriptor per role. Descriptors with no Role never match,
		// so every unresolved role gets a new descriptor.
		while (it.hasNext() && theDesc ==null)
		{
			Object theObj = it.next();
					if (theObj instanceof RoleDescriptor)
					{
						theDesc = (RoleDescriptor)theObj;
						
						Role theRole = theDesc.getRole();
						if (theRole == null)
						{
							theDesc = null;
						}
						else if (!theRole.getGuid().equals(pRole.getRmcGuid()))
						{
							theDesc = null;
						}
					}
		}
		
		if (theDesc == null)
		{
			//create the Role Descriptor
			theDesc = this.createRoleDescriptor(pRole);
			// A descriptor is still created and added when the role does not resolve; only the
			// Role link is missing.
			Role theLinkedRole = (Role)WBMUtil.retrieveElementByGuid(pRole.getRmcGuid(), this.pluginRef);
			if (theLinkedRole == null)
			{
				this.logger.logWarning("Unable to local the Linked Role for => " + pRole.getName());
			}
			else
			{
				theDesc.setRole(theLinkedRole);
			}
			
			//verify naming collistions
			this.verifyNames(theDesc, pProcessPackage);
			//add role to the process package
			pActivity.getBreakdownElements().add(theDesc);
			pProcessPackage.getProcessElements().add(theDesc);
		}
		
		return theDesc;
	}
	
	/**
	 * Creates the workproducts required by the TaskDescriptor (inputs and outputs).
	 * 
	 * @param pTask - WBMTask containing the necessary inputs and outputs to be represented
	 * @param pTaskDesc - TaskDescriptor 
	 * @param pActivity - Activity for which we are creating elements for
	 * @param pParentPackage - parent process package
	 * @param pContainingProcess - current parent RMC Process
	 * @param pAddedObjs - accumulated set of newly created elements
	 */
	private void createWPDescriptors(WBMTask pTask, TaskDescriptor pTaskDesc, Activity pActivity, ProcessPackage pParentPackage, org.eclipse.epf.uma.Process pContainingProcess, Set pAddedObjs)
	{
		List theWPs = pTask.getInputBusinessItems();
		
		// A business item listed in more than one list gets the same descriptor in each, because
		// getWPDescriptor finds the one created first.
		for (int idx = 0; idx < theWPs.size(); idx++)
		{
			WBMBusinessItem theBI = (WBMBusinessItem)theWPs.get(idx);
			WorkProductDescriptor theWPDesc = this.getWPDescriptor(pActivity, pParentPackage, theBI, pContainingProcess, pAddedObjs);
			pTaskDesc.getOptionalInput().add(theWPDesc);
		}
		
		theWPs = pTask.getMandatoryInputBusinessItems();
		
		for (int idx = 0; idx < theWPs.size(); idx++)
		{
			WBMBusinessItem theBI = (WBMBusinessItem)theWPs.get(idx);
			WorkProductDescriptor theWPDesc = this.getWPDescriptor(pActivity, pParentPackage, theBI, pContainingProcess, pAddedObjs);
			pTaskDesc.getMandatoryInput().add(theWPDesc);
		}		
		
		theWPs = pTask.getOutputBusinessItems();
		
		for (int idx = 0; idx < theWPs.size(); idx++)
		{
			WBMBusinessItem theBI = (WBMBusinessItem)theWPs.get(idx);
			WorkProductDescriptor theWPDesc = this.getWPDescriptor(pActivity, pParentPackage, theBI, pContainingProcess, pAddedObjs);
			pTaskDesc.getOutput().add(theWPDesc);
		}
		
	}
	
	/**
	 * Retrieve the WorkProductDescriptor
	 * 
	 * @param pActivity - Activity owning the TaskDescriptor
	 * @param pParentPackage - the targetparent package which we will add the WP to
	 * @param pBusinessItem - WBMBusinessItem (current)
	 * @param pContainingProcess - OM element within which we will set breakdown element
	 * @param pAddedObjs - accumulating object set
	 * @return WorkProductDescriptor
	 */
	private WorkProductDescriptor getWPDescriptor(Activity pActivity, ProcessPackage pParentPackage, WBMBusinessItem pBusinessItem, org.eclipse.epf.uma.Process pContainingProcess, Set pAddedObjs)
	{
		WorkProductDescriptor theWPDesc = null;
		
		List theProcessElements = pParentPackage.getProcessElements();
		Iterator it = theProcessElements.iterator();
		
		// Same reuse rule as for roles: one descriptor per work product guid per package, while
		// unlinked descriptors are never reused.
		while (it.hasNext() && theWPDesc ==null)
		{
			Object theObj = it.next();
					if (theObj instanceof WorkProductDescriptor)
					{
						theWPDesc = (WorkProductDescriptor)theObj;
						
						WorkProduct theWP = theWPDesc.getWorkProduct();
						if (theWP == null)
						{
							theWPDesc = null;
						}
						else if (!theWP.getGuid().equals(pBusinessItem.getRmcGuid()))
						{
							theWPDesc = null;
						}
					}
		}
		
		if (theWPDesc == null)
		{
			//create the Work Product Descriptor
			theWPDesc = this.createWorkProductDescriptor(pBusinessItem);
			WorkProduct theLinkedWP = (WorkProduct)WBMUtil.retrieveElementByGuid(pBusinessItem.getRmcGuid(), this.pluginRef);
			if (theLinkedWP == null)
			{
				this.logger.logWarning("Unable to locate the Linked Work Product for => " + pBusinessItem.getName());
			}
			else
			{
				theWPDesc.setWorkProduct(theLinkedWP);
			}
			
			//verify that the imported name does not collide with duplicating names within this presentational package
			this.verifyNames(theWPDesc, pParentPackage);
			//add work product descriptor to the process package
			pActivity.getBreakdownElements().add(theWPDesc);
			pParentPackage.getProcessElements().add(theWPDesc);
		}
		
		return theWPDesc;
	}
	
	/**
	 * Creates a new role descriptor
	 * 
	 * @param pRole - WBMRole describting RoleDescriptor
	 * @return RoleDescriptor - newly created RoleDescriptor
	 */
	private RoleDescriptor createRoleDescriptor(WBMRole pRole)
	{
		RoleDescriptor theNewRole = UmaFactory.eINSTANCE.createRoleDescriptor();
		theNewRole.setName(pRole.getName());
		theNewRole.setPresentationName(pRole.getName());
		theNewRole.setBriefDescription(pRole.getDescription());
		theNewRole.getGuid();
		
		return theNewRole;
	}
	
	/**
	 * Creates a new WorkProductDescriptor
	 * 
	 * @param pBusinessItem - WBMBusinessItem describing the WorkProduct
	 * @return WorkProductDescriptor
	 */
	private WorkProductDescriptor createWorkProductDescriptor(WBMBusinessItem pBusinessItem)
	{
		WorkProductDescriptor theNewWP = UmaFactory.eINSTANCE.createWorkProductDescriptor();
		theNewWP.setName(pBusinessItem.getName());
		theNewWP.setPresentationName(pBusinessItem.getName());
		theNewWP.setBriefDescription(pBusinessItem.getDescription());
		theNewWP.getGuid();
		
		return theNewWP;		
	}
	
	/**
	 * Adds the global process to the target process as an extending Activity.
	 * 
	 * @param pTargetProcess - WBMProcess
	 * @param pGlobalProcess - the process we are extending
	 * @return Activity - activity extension created
	 */
	private Activity addExtendedActivity(WBMProcess pTargetProcess, WBMProcess pGlobalProcess)
	{
		MethodElement theTargetElement = WBMUtil.retrieveElementByGuid(pTargetProcess.getRmcGuid(), this.pluginRef); 
		
		if ((theTargetElement == null) || (! (theTargetElement instanceof Activity)))
		{
			this.logger.logWarning("Error creating an extension for the process (" + pTargetProcess.getName() + 
			") for the callToProcess link (" + pGlobalProcess + ") - Unable to resolve the target element");
			
			return null;
		}
		
		
		org.eclipse.epf.uma.Process theTargetProcess = TngUtil.getOwningProcess((Activity)theTargetElement);
		
		if (theTargetProcess == null)
		{
			this.logger.logWarning("Error creating an extension for the process (" + pTargetProcess.getName() + 
			") for the callToProcess link (" + pGlobalProcess + ") - Unable to resolve the containing process for the target element");
			
			return null;
		}
		
		Activity theTargetActivity = (Activity)theTargetElement;
		
		MethodElement theLinkedElement = WBMUtil.retrieveElementByGuid(pGlobalProcess.getRmcGuid(), this.pluginRef);
		
		if ((theLinkedElement == null) || (! (theLinkedElement instanceof Activity)))
		{
			this.logger.logWarning("Error creating an extension for the process (" + pTargetProcess.getName() + 
			") for the callToProcess link (" + pGlobalProcess + ") - Unable to resolve the global element");
			
			return null;
		}
		
		Activity theLinkedActivity = (Activity)theLinkedElement;
		org.eclipse.epf.uma.Process theLinkedOwningProcess = TngUtil.getOwningProcess(theLinkedActivity);
		
		if (theLinkedOwningProcess == null)
		{
			
			this.logger.logWarning("Error creating an extension for the process (" + pTargetProcess.getName() + 
			") for the callToProcess link (" + pGlobalProcess + ") - Unable to resolve the containing process for the global element");
			
			return null;
		}
		
		Activity theExtendedActivity = null;
		
		
		// An extension is only generated when the called process is owned by a capability pattern
		// other than the target's own process. In every other case the result stays null and the
		// method returns null with a warning.
		if (theLinkedOwningProcess instanceof CapabilityPattern)		
		{
    			if (theLinkedOwningProcess != theTargetProcess)
			{
				theExtendedActivity = ProcessUtil.generalize(theLinkedActivity, VariabilityType.EXTENDS_LITERAL);
			}
		}
		
		if (theExtendedActivity == null)
		{
			this.logger.logWarning("Error creating an extension for the process (" + pTargetProcess.getName() + 
			") for the callToProcess link (" + pGlobalProcess + ") - Unable to create the extended activity");
			
			return null;
		}
		
		ProcessPackage theTargetProcessPkg = (ProcessPackage)theTargetActivity.eContainer();
		// The generated extension gets its own package under the target activity's package only if
		// it has no container yet.
		if (theExtendedActivity.eContainer() == null)
		{
			ProcessPackage theExtendedActivityPackage = UmaFactory.eINSTANCE.createProcessPackage();
			theExtendedActivityPackage.setName(theExtendedActivity.getName());
			theExtendedActivityPackage.getProcessElements().add(theExtendedActivity);
			theTargetProcessPkg.getChildPackages().add(theExtendedActivityPackage);
		}
		
		//set the presentational name
		//verify that the imported names do not collide with duplicating names within this presentational package
		theExtendedActivity.setPresentationName(theLinkedActivity.getPresentationName());
		List theBEs = theTargetActivity.getBreakdownElements();
		Iterator it = theBEs.iterator();
		boolean theNameExists = false;
		boolean thePNExists = false;
		
		// The scan is case-insensitive and stops once both a name clash and a presentation-name
		// clash have been found. A clash appends "_1" once, so "Review" becomes "Review_1"; the
		// new name is not checked again.
		while (it.hasNext() && ((!theNameExists) || (!thePNExists)))
		{
			BreakdownElement theBE = (BreakdownElement)it.next();
			if (theBE.getName().equalsIgnoreCase(theExtendedActivity.getName()))
			{
				theNameExists = true;				
			}
			if (theBE.getPresentationName().equalsIgnoreCase(theExtendedActivity.getPresentationName()))
			{
				thePNExists = true;
			}
		}
		
		if (theNameExists)
		{
			theExtendedActivity.setName(theExtendedActivity.getName() + "_1");
			((ProcessPackage)theExtendedActivity.eContainer()).setName(theExtendedActivity.getName());
		}
		if (thePNExists)
		{
			theExtendedActivity.setPresentationName(theExtendedActivity.getPresentationName() + "_1");
			((ProcessPackage)theExtendedActivity.eContainer()).setName(theExtendedActivity.getName());
		}
		
		theTargetActivity.getBreakdownElements().add(theExtendedActivity);
		
		return theExtendedActivity;
	}
	
	/**
	 * Resolves to a WorkBreakDownElement within the Activity.
	 * 
	 * @param pGuid - guid of element 
	 * @param pActivity - UMA Activity
	 * @return WorkBreakDownElement - the resolved WorkBreakDownElement
	 */
	private WorkBreakdownElement resolveBE(String pGuid, Activity pActivity)
	{
		WorkBreakdownElement theBE = null;
		
		Iterator it = pActivity.getBreakdownElements().iterator();
		
		// theBE is reset to null on every mismatch, so the loop stops at the first match in
		// breakdown order, and null means no match.
		while (it.hasNext() && theBE == null)
		{
			Object theObj = it.next();
			// A breakdown element matches a guid in one of three ways. It matches when its own
			// guid equals it, which covers local tasks, local processes and duplicate processes,
			// whose rmc guid was set to the created element. A TaskDescriptor matches when its
			// linked Task has the guid, which covers global tasks. An extending Activity matches
			// when its base element has the guid, which covers global subprocesses, whose rmc guid
			// stays the capability pattern's guid.
			if (theObj instanceof WorkBreakdownElement){
				theBE = (WorkBreakdownElement) theObj;
				if (!theBE.getGuid().equals(pGuid))
				{
					if (theBE instanceof TaskDescriptor)
					{
						TaskDescriptor theDesc = (TaskDescriptor)theBE;
						Task theLinkedTask = theDesc.getTask();
						
						if (theLinkedTask == null)
						{
							theBE = null;
						}
						else if (!theLinkedTask.getGuid().equals(pGuid))
						{
							theBE = null;
						}
						
					}
					else if ((theBE instanceof VariabilityElement) && (theBE instanceof Activity))
					{
						VariabilityElement theVar = (VariabilityElement)theBE;
						//2 == extends
						if (theVar.getVariabilityType().getValue() == 2)
						{
							
							VariabilityElement theBaseElement = theVar.getVariabilityBasedOnElement();	
							if (! theBaseElement.getGuid().equals(pGuid))
							{
								theBE = null;
							}
						}
						else
						{
							theBE = null;
						}
					}
					else
					{
						theBE = null;
					}
				}
			}
		}
		return theBE;
	}
	
	/**
	 * Saves the ActivityDiagram and associated persistence
	 * 
	 * @param pActivityDiagram - Diagram to save
	 * @param pOwningProcess - containing Process
	 * @param pDM - DiagramManager owning the diagram resource
	 * @return boolean - true if successful; false otherwise
	 */
	private boolean saveDiagram(Diagram pActivityDiagram,  org.eclipse.epf.uma.Process pOwningProcess, DiagramManager pDM)
	{
		boolean theRtnVal = true;
		
		try
		{
			
			// The diagram's semantic element and the diagram are added to the manager's resource
			// inside one write transaction. Any exception, including one from commit, makes the
			// method return false.
			Transaction theTransaction = pDM.getEditingDomain().startTransaction(false, Collections.EMPTY_MAP);
			Resource theResource = pDM.getResource();			
			theResource.getContents().add(pActivityDiagram.getElement());
			theResource.getContents().add(pActivityDiagram);
			theTransaction.commit();
		}
		catch (Exception e)
		{
			this.logger.logWarning(e.getMessage());
			theRtnVal = false;			
		}
		
		return theRtnVal;
	}
	
	/**
	 * Updates an UMA Activity that is already defined in the RMC plugin.
	 * 
	 * This is the method which really drives change management.  All of the underlying Tasks, Role, Work Products as well as
	 * any subprocesses that the activity consists of are determined and merged with the original WBMProcess representation as defined via
	 * the Process Modeller.
	 * 
	 * @param pProcess - WBMProcess to use in updating the WBMProcess
	 * @param pPlugin - the RMC MethodPlugin
	 * @param pConfig - the MethodConfiguration used in process resolution
	 * @return boolean - true which states change occurred; false otherwise.
	 */
	public boolean updateActivity(WBMProcess pProcess, MethodPlugin pPlugin, MethodConfiguration pConfig)
	{
		//utilize the merge operation to keep in sync with developed altering process flows
		MethodElement theSelectedElement = super.executeMergeOperation(pProcess);
		
		// False means no existing activity was selected for merging; the caller then creates a new
		// capability pattern.
		if (theSelectedElement == null)
		{
			return false;
		}
		
		Activity theActivity = (Activity) theSelectedElement;
		org.eclipse.epf.uma.Process theContainingProcess = TngUtil.getOwningProcess(theActivity);
		ProcessElementResolver theResolver = new ProcessElementResolver(pConfig, theContainingProcess);
		// Existing breakdown elements are matched to WBM elements by presentation name. Matches go
		// into theRMCElementMap, and elements with no match are queued for deletion.
		List<WorkBreakdownElement> theWBEs = theResolver.getWorkBreakdownElements(theActivity);
		
		Map<WBMProcessElement, WorkBreakdownElement> theRMCElementMap = new HashMap<WBMProcessElement, WorkBreakdownElement>();
		Map<WBMProcessElement, View> theWBMDiagramElementMap = new HashMap<WBMProcessElement, View>();
		
		//now resolve to the updated WBM Elements
		List<WBMElement> theUpdatedElements = new ArrayList<WBMElement>();
		List<WorkBreakdownElement> theWBEToDelete = new ArrayList<WorkBreakdownElement>();
		Iterator<WorkBreakdownElement> it = theWBEs.iterator();
		
		while (it.hasNext())
		{
			WorkBreakdownElement theWBE = it.next();
			
			if (theWBE instanceof TaskDescriptor)
			{
				TaskDescriptor theTaskDesc = (TaskDescriptor) theWBE;
				
				Task theLinkedTask = theTaskDesc.getTask();
				
				if (theLinkedTask == null)
				{
					//determine if local or global to the process
					WBMElement theLocalTask = WBMUtil.retrieveWBMElementByName(theTaskDesc.getPresentationName(), pProcess.getLocalTasks());
					// A descriptor without a Task is matched to a local task first, then to a
					// workflow task; a workflow task match also relinks the descriptor to its
					// library Task.
					if (theLocalTask == null)
					{
						WBMElement theGlobalTask = WBMUtil.retrieveWBMElementByName(theTaskDesc.getPresentationName(), pProcess.getWorkflowTasks());
						if (theGlobalTask != null)
						{
							MethodElement theUMATask = WBMUtil.retrieveElementByGuid(theGlobalTask.getRmcGuid(), pPlugin);
							
							if (theUMATask != null)
							{
								theTaskDesc.setTask((Task)theUMATask);
								//add the object reference to the updated element collection
								theUpdatedElements.add(theGlobalTask);
								//add the object reference the breakdown element collection
								theRMCElementMap.put((WBMProcessElement)theGlobalTask, theWBE);
							}
							else
							{
								theGlobalTask = null;
							}							
						}
						
						if (theGlobalTask == null)
						{
							//the reference Task Element must have been deleted...
							theTaskDesc.setPresentationName(theTaskDesc.getPresentationName() + " - Marked for Deletion");
							// The deletion marker is appended to the presentation name before the
							// element is handed to deleteWBSElements.
							theWBEToDelete.add(theTaskDesc);
						}						
					}
					else
					{
						//sync the RMC Task element with the local task definition
						MergeManager.getInstance().updateRMCElement(theTaskDesc, (WBMLocalTask)theLocalTask, pPlugin);
						
						//add the object reference to the updated element collection
						theUpdatedElements.add(theLocalTask);
						
						//add it to the breakdown element list
						theRMCElementMap.put((WBMProcessElement)theLocalTask, theTaskDesc);
						
					}//end if the task is processed
					
				}
				else
				{
					//determine if the Task is still in this workflow
					WBMElement theGlobalTask = WBMUtil.retrieveWBMElementByName(theLinkedTask.getPresentationName(), pProcess.getWorkflowTasks());
					
					// A descriptor with a Task is matched by the Task's presentation name against
					// workflow tasks only.
					if (theGlobalTask != null)
					{
						//add the object reference to the updated element collection
						theUpdatedElements.add(theGlobalTask);
						
						//add it to the breakdown element list
						theRMCElementMap.put((WBMProcessElement)theGlobalTask, theTaskDesc);
					}
					else
					{
						theWBEToDelete.add(theTaskDesc);
					}
				}
			}
			else if (theWBE instanceof CapabilityPattern)
			{
				//determine the WBMProcess that is linked to this breakdown element
								
				WBMElement theWBMProcess = WBMUtil.retrieveWBMElementByName(theWBE.getPresentationName(), pProcess.getSubProcesses());
				
				if (theWBMProcess != null)
				{
					//add the object reference to the updated element collection
					theUpdatedElements.add(theWBMProcess);
					
					//add it to the breakdown element list
					theRMCElementMap.put((WBMProcessElement)theWBMProcess, theWBE);					
				}
				else
				{
					theWBEToDelete.add(theWBE);
				}
			}
			else if (theWBE instanceof Activity)
			{
				Activity theChildActivity = (Activity)theWBE;
				//2 == extends
				if (theChildActivity.getVariabilityType().getValue() == 2)
				{
					//determine what the matching pair is...
					WBMElement theSubActivity = WBMUtil.retrieveWBMElementByName(theChildActivity.getPresentationName(), pProcess.getSubProcesses());
					
					if (theSubActivity == null)
					{
						// No subprocess matched the extension's own name, so try its base
						// activity's name. A match maps the WBM element to the extension. If there
						// is no base element, the extension is neither mapped nor deleted.
						Activity theBaseElement = (Activity)theChildActivity.getVariabilityBasedOnElement();
						
						if (theBaseElement != null)
						{
							theSubActivity = WBMUtil.retrieveWBMElementByName(theBaseElement.getPresentationName(), pProcess.getSubProcesses());
							
							if (theSubActivity ==null)
							{
								theWBEToDelete.add(theWBE);
							}
							else
							{
								//add the object reference to the updated element collection
								theUpdatedElements.add(theSubActivity);
								
								//add it to the breakdown element list
								theRMCElementMap.put((WBMProcessElement)theSubActivity, theChildActivity);
								
							}
						}
					}
					else
					{
						
							//add the object reference to the updated element collection
							theUpdatedElements.add(theSubActivity);
							
							//add it to the breakdown element list
							theRMCElementMap.put((WBMProcessElement)theSubActivity, theChildActivity);
						}
					}
					else
					{
						WBMElement theSubActivity = WBMUtil.retrieveWBMElementByName(theChildActivity.getPresentationName(), pProcess.getLocalProcesses());
						
						if (theSubActivity != null)
						{
							// The nested activity is updated recursively. If that returns false,
							// the local process stays unmatched and a new one is created below.
							if (this.updateActivity((WBMLocalProcess)theSubActivity, pPlugin, pConfig))
							{
								//add the object reference to the updated element collection
								theUpdatedElements.add(theSubActivity);
								
								//add it to the breakdown element list
								theRMCElementMap.put((WBMProcessElement)theSubActivity, theChildActivity);								
							}
						}
						else
						{
							theWBEToDelete.add(theWBE);
						}
					}
				}	
			else 
			{
				this.logger.logWarning("updateActivity(): Unknown workbreakdown element => " + theActivity.getName() + "->" + theWBE.getName()); 
			}
		}
		
		//determine any new elements within the activity's process hiearchy	
		Set<MethodElement> theAddedElements = new HashSet<MethodElement>();
		
		if (theActivity.eContainer() instanceof ProcessPackage ) 
		{
			// New elements are added in this order: local tasks, workflow tasks, local processes,
			// then global subprocesses. Anything not matched above is created. Without a parent
			// package nothing new is added, though deletion and relinking still run.
			ProcessPackage theParentPackage = (ProcessPackage) theActivity.eContainer();
			
			//process the tasks first, then the subprocesses
			Iterator<WBMLocalTask> it1 = pProcess.getLocalTasks().iterator();
			while (it1.hasNext())
			{
				WBMLocalTask theLocalTask = it1.next();
				if (!theUpdatedElements.contains(theLocalTask))
				{
					this.processLocalTasks(theLocalTask, theActivity, theContainingProcess, theAddedElements, theParentPackage, theRMCElementMap);
				}
			}
			
			Iterator<WBMTask> it2 = pProcess.getWorkflowTasks().iterator();
			while (it2.hasNext())
			{
				WBMTask theTask = it2.next();
				if (!theUpdatedElements.contains(theTask))
				{
					this.processGlobalTasks(theActivity, theContainingProcess, theAddedElements, theParentPackage, theRMCElementMap, theTask);
				}
			}
			
			//process the subprocesses...
			Iterator<WBMLocalProcess> it3 = pProcess.getLocalProcesses().iterator();
			while (it3.hasNext())
			{
				WBMLocalProcess theLocalProcess = it3.next();
				if (!theUpdatedElements.contains(theLocalProcess))
				{
					this.processLocalProcess(theActivity, theContainingProcess, theAddedElements, theParentPackage, theRMCElementMap, theLocalProcess);
				}
			}
			
			Iterator<WBMProcess> it4 = pProcess.getSubProcesses().iterator();
			while (it4.hasNext())
			{
				WBMProcess theProcess = it4.next();
				if (!theUpdatedElements.contains(theProcess))
				{
					this.processGlobalProcess(pProcess, theContainingProcess, theAddedElements, theRMCElementMap, theProcess);
				}
			}
		}
		else
		{
			this.logger.logWarning("updateActivity(): Unable to determine the parent process package for the activity '" + theActivity.getName() + "'");
		}
		
		//delete any references work breakdown elements that no longer exist
		MergeManager.getInstance().deleteWBSElements(theActivity, theWBEToDelete);
		
		
		// Runs after deletion, so predecessor links are rebuilt only for mapped elements, from the
		// current WBM connections.
		Iterator<WBMProcessElement> it5 = theRMCElementMap.keySet().iterator();
		while (it5.hasNext())
		{
			WBMProcessElement theElement = it5.next();
			WorkBreakdownElement theBE = theRMCElementMap.get(theElement);
			
			List theCurrPreds = theBE.getLinkToPredecessor();
			theBE.getLinkToPredecessor().removeAll(theCurrPreds);
			// Only links to predecessors not already present by guid are added.
			this.processPredecessorInfo(pProcess, theActivity, theElement, theBE);			
		}
		
		//rebuild the activity diagram
		this.updateDiagram(pProcess, theContainingProcess, theActivity, theRMCElementMap, theWBMDiagramElementMap);
		
		// Returns true whenever an existing activity was selected, whether or not anything
		// changed.
		return true;
	}
	
	/**
	 * Deletes the activity's diagram
	 * 
	 * @param pActivity - Activity of which to delete the diagram for
	 * @return boolean - true if deleted; false otherwise
	 */
	protected boolean deleteActivityDiagram(Activity pActivity)
	{
		boolean success = false;
		
		DiagramManager theDM = WBMDiagramManager.getInstance().getDiagramManager(TngUtil.getOwningProcess(pActivity));
		Diagram theActivityDiagram = null;
		if (theDM != null )
		{
			try
			{
				// Only the first diagram returned is deleted.
				List<Diagram> theDiagrams = theDM.getDiagrams(pActivity, 0);
				if (theDiagrams.size() > 0)
				{
					theActivityDiagram = theDiagrams.get(0);
					DiagramHelper.deleteDiagram(theActivityDiagram, true);
					// saved before the resources are released, which would drop the deletion
					theDM.getResource().save(null);
					success = true;
				}
			}
			catch (Exception e)
			{
				this.logger.logError(e.getMessage(), e);
			}
			finally
			{
				// Diagram resources are released even when deletion fails. The method returns
				// false when there is no diagram manager, no diagram, or an error.
				WBMDiagramManager.getInstance().releaseResources();
			}			
		}
		
		return success;
	}
}
