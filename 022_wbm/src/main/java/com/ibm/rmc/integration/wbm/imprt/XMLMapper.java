/*
 * Builds a WBMRoot integration model from a parsed XML DocumentRoot, either when execute is called
 * or on the first getIntegration* call. execute creates two default process catalogs, then maps
 * the catalog tree, business items, roles and processes, in that order, because each later stage
 * resolves names against elements made by earlier ones. Each XML name is split by WBMXMLName into
 * a catalog id and a name part: lookups find the catalog by id, then the element by name, and most
 * fall back to a default catalog. Processes are mapped in three passes: create global tasks and
 * processes with their local content, bind calls to global tasks and processes, then wire
 * connections, creating start, stop and control nodes as needed. All state lives in instance
 * fields set up for the one document given to the constructor.
 */
package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.btools.te.xml.model.BusinessItemsType;
import com.ibm.btools.te.xml.model.CallToProcessType;
import com.ibm.btools.te.xml.model.CallToServiceType;
import com.ibm.btools.te.xml.model.CallToTaskType;
import com.ibm.btools.te.xml.model.Catalog;
import com.ibm.btools.te.xml.model.Catalogs;
import com.ibm.btools.te.xml.model.CatalogsType;
import com.ibm.btools.te.xml.model.ComplexDataType;
import com.ibm.btools.te.xml.model.Connection;
import com.ibm.btools.te.xml.model.ControlActionOutputRef;
import com.ibm.btools.te.xml.model.DataModel;
import com.ibm.btools.te.xml.model.Decision;
import com.ibm.btools.te.xml.model.DocumentRoot;
import com.ibm.btools.te.xml.model.FlowContentType;
import com.ibm.btools.te.xml.model.Fork;
import com.ibm.btools.te.xml.model.Input;
import com.ibm.btools.te.xml.model.InputBranch;
import com.ibm.btools.te.xml.model.Inputs;
import com.ibm.btools.te.xml.model.Join;
import com.ibm.btools.te.xml.model.Merge;
import com.ibm.btools.te.xml.model.ModelType;
import com.ibm.btools.te.xml.model.Output;
import com.ibm.btools.te.xml.model.OutputBranch;
import com.ibm.btools.te.xml.model.Outputs;
import com.ibm.btools.te.xml.model.ProcessModel;
import com.ibm.btools.te.xml.model.ProcessesType;
import com.ibm.btools.te.xml.model.ResourceModel;
import com.ibm.btools.te.xml.model.Resources;
import com.ibm.btools.te.xml.model.Role;
import com.ibm.btools.te.xml.model.RoleRequirement;
import com.ibm.btools.te.xml.model.RolesType;
import com.ibm.btools.te.xml.model.SourceType;
import com.ibm.btools.te.xml.model.StartNodeType;
import com.ibm.btools.te.xml.model.StopNodeType;
import com.ibm.btools.te.xml.model.TargetType;
import com.ibm.btools.te.xml.model.Task;
import com.ibm.btools.te.xml.model.TasksType;
import com.ibm.btools.te.xml.model.TypeDeclaration;
import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.WorkProductBITemplateMapping;
import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;
import com.ibm.rmc.integration.wbm.model.WBMCatalog;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMDataModel;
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
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMRoot;
import com.ibm.rmc.integration.wbm.model.WBMTask;
import com.ibm.rmc.integration.wbm.xml.WBMXMLName;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.uma.util.UmaUtil;

public class XMLMapper {

	/**
	 * Source XML tree given to the constructor; read by execute and read again by
	 * generateProcessConnections.
	 */
	DocumentRoot wbmDocRoot = null;

	/**
	 * Result of the mapping. It stays null until execute runs, and getIntegrationModelRoot uses
	 * that null to decide whether to build. execute assigns it before any mapping, so helpers that
	 * call getIntegrationModelRoot during the build get this root back instead of starting another
	 * build.
	 */
	WBMRoot wbmIntModelRoot = null;

	/**
	 * Receives warnings for names, catalogs or branches that cannot be resolved; mapping carries
	 * on after each warning.
	 */
	WBMLogger logger = null;

	/**
	 * Gives business-item templates by name to createBusinesItem.
	 */
	WorkProductBITemplateMapping biTemplateMapper = null;

	// Default catalogs used when an XMLName does not resolve to a known catalog
	WBMProcessCatalog defaultRMCProcessCatalog = null;

	/**
	 * Root of the task catalog tree that mirrors the process catalogs. Its id RMCTASKS, like
	 * RMCPRPat of the process default, is one of the ids processProcessCatalog will not recreate,
	 * and tasks whose catalog id is not found are placed here.
	 */
	WBMProcessCatalog defaultTaskCatalog = null;

	/**
	 * Prefixed when a service call becomes a local task, and prefixed again in
	 * resolveWorkflowObjects to find that task, so both places must use this same constant.
	 */
	protected final static String WBM_SERVICE_LABEL = "[Service]";// To ensure unique names

	/**
	 * Only stores its inputs; no mapping happens until execute or one of the getIntegration*
	 * accessors is called.
	 */
	public XMLMapper(DocumentRoot pWBMDocumentRoot, WBMLogger pLogger) {
		this.wbmDocRoot = pWBMDocumentRoot;
		this.logger = pLogger;
		this.biTemplateMapper = new WorkProductBITemplateMapping();
	}

	/**
	 * Each call builds a new root and new default catalogs, replacing any earlier result. The
	 * stage order matters: catalogs must exist before items look up their catalog ids, and
	 * business items and roles must exist before tasks search for them by name. The method's only
	 * return gives true.
	 */
	public boolean execute() {
		this.wbmIntModelRoot = ModelFactory.eINSTANCE.createWBMRoot();
		WBMUtil.initializeWBMRoot(this.wbmIntModelRoot);

		// Add the Default Process Catalog
		defaultTaskCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
		defaultTaskCatalog.setName("Tasks"); //$NON-NLS-1$
		defaultTaskCatalog.setId("RMCTASKS"); //$NON-NLS-1$
		defaultTaskCatalog.setRmcGuid("RMCDEFAULTTASKCATL"); //$NON-NLS-1$
		defaultTaskCatalog.setWbmGuid(UmaUtil.generateGUID());
		// Both default catalogs become children of the process model's default catalog, so the
		// task tree and the RMC process tree sit side by side.
		wbmIntModelRoot.getProcessModel().getDefaultProcessCatalog().getChildCatalogs()
		        .add(defaultTaskCatalog);

		defaultRMCProcessCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
		defaultRMCProcessCatalog.setName("RMC Processes"); //$NON-NLS-1$
		defaultRMCProcessCatalog.setId("RMCPRPat"); //$NON-NLS-1$
		defaultRMCProcessCatalog.setRmcGuid("RMCDEFAULTPRCATALOG"); //$NON-NLS-1$
		defaultRMCProcessCatalog.setWbmGuid(UmaUtil.generateGUID());
		wbmIntModelRoot.getProcessModel().getDefaultProcessCatalog().getChildCatalogs()
		        .add(defaultRMCProcessCatalog);

		// Process the Model
		ModelType theModelType = this.wbmDocRoot.getModel();

		// Catalog Model has to be processed first
		processCatalogModel(theModelType);

		// Data Model
		processDataModel(theModelType);

		// Resource Model
		processResourceModel(theModelType);

		// Process Model
		processProcessModel(theModelType);

		return true;
	}

	/**
	 * Global tasks are created first because process calls look tasks up by name. Calls are bound
	 * only after every process exists, since a process may call one declared later in the list.
	 * Connections come last because they need every node and branch in place.
	 */
	private void processProcessModel(ModelType theModelType) {
		ProcessModel theProcessModel = theModelType.getProcessModel();
		if (theProcessModel == null)
			return;

		TasksType theTasksType = theProcessModel.getTasks();
		if (theTasksType != null) {
			EList theTasks = theTasksType.getTask();
			Iterator it = theTasks.iterator();
			while (it.hasNext()) {
				Task theTask = (Task) it.next();
				// The returned task is not kept here; later steps find tasks by name through
				// retrieveWBMTaskByXMLName.
				createWBMTask(theTask);
			}
		}

		ProcessesType theProcessesType = theProcessModel.getProcesses();
		if (theProcessesType != null) {
			EList theProcessess = theProcessesType.getProcess();
			Iterator it = theProcessess.iterator();
			while (it.hasNext()) {
				com.ibm.btools.te.xml.model.Process theProcess = (com.ibm.btools.te.xml.model.Process) it.next();
				// Creates the process with its local tasks, services, local processes and control
				// nodes; calls to global elements wait for the next pass.
				createWBMProcess(theProcess);
			}
			// Locate and bind all the tasks and processes
			it = theProcessess.iterator();
			while (it.hasNext()) {
				com.ibm.btools.te.xml.model.Process theProcess = (com.ibm.btools.te.xml.model.Process) it.next();
				resolveGlobalElements(theProcess);
			}

			// Handle the connections at the end
			generateProcessConnections();

		}

	}

	/**
	 * Builds a global task from an XML task: its catalog from the id part of its name, its roles
	 * from role requirements, and its business items from inputs and outputs. The catalog search
	 * runs below defaultTaskCatalog, where processProcessCatalog mirrored the process catalog ids,
	 * so a task named with a process catalog's id lands in that catalog's mirror.
	 */
	private WBMTask createWBMTask(Task pTask) {
		WBMTask theNewTask = ModelFactory.eINSTANCE.createWBMTask();
		theNewTask.setWbmGuid(UmaUtil.generateGUID());

		// Extract the Name and ID information
		WBMXMLName theName = new WBMXMLName(pTask.getName());

		WBMCatalog theEnclosingCatalog = WBMUtil.retrieveCatalogByID(theName.id,
		        this.defaultTaskCatalog);
		// A task of the root process catalog "Prcsss" goes to the default task catalog.
		if (theEnclosingCatalog == null || theName.id.equals("Prcsss")) { //$NON-NLS-1$
			theEnclosingCatalog = this.defaultTaskCatalog;
		}
		theNewTask.setName(theName.name);
		if (theEnclosingCatalog != null && theEnclosingCatalog instanceof WBMProcessCatalog) {
			theNewTask.setContainingCatalog((WBMProcessCatalog) theEnclosingCatalog);
		} else {
			this.logger.logWarning("Unable to locate the parent catalog for" + pTask.getName()); //$NON-NLS-1$
		}

		// Description
		theNewTask.setDescription(pTask.getDescription());

		// Processing Roles
		Resources theResources = pTask.getResources();
		if (theResources != null) {
			List theRoleReqs = theResources.getRoleRequirement();
			Iterator it = theRoleReqs.iterator();
			while (it.hasNext()) {
				RoleRequirement theRoleReq = (RoleRequirement) it.next();
				// retrieveWBMRoleFromXMLName returns null for an unknown catalog or role, and such
				// a role is dropped without a warning.
				WBMRole theRole = retrieveWBMRoleFromXMLName(theRoleReq.getRole());
				if (theRole != null) {
					theNewTask.getPerformedByRoles().add(theRole);
				}
			}
		}

		// Get the Input Business Items
		Inputs theInputBIs = pTask.getInputs();
		if (theInputBIs != null) {
			Iterator it = theInputBIs.getInput().iterator();
			while (it.hasNext()) {
				Input theInput = (Input) it.next();
				Object theObj = theInput.getAssociatedData();
				// Only inputs whose associated data is a String are mapped; other kinds of
				// associated data are ignored.
				if (theObj instanceof String) {// Input element is a type
					WBMBusinessItem theBI = retrieveWBMBIFromXMLName((String) theObj);
					if (theBI != null) {
						// Optional or Madatory input
						BigInteger theMin = theInput.getMinimum();
						// A minimum above zero marks the input as mandatory: minimum 1 puts the
						// item in the mandatory list, minimum 0 in the optional list. Each item
						// goes into exactly one of the two lists.
						if (theMin.intValue() > 0) {
							theNewTask.getMandatoryInputBusinessItems().add(theBI);
						} else {
							theNewTask.getInputBusinessItems().add(theBI);
						}
					}
				}
			}
		}

		// Get the Output Business Items
		Outputs theOutputBIs = pTask.getOutputs();
		if (theOutputBIs != null) {
			Iterator it = theOutputBIs.getOutput().iterator();
			while (it.hasNext()) {
				Output theOutput = (Output) it.next();
				String theData = theOutput.getAssociatedData();
				// Outputs have no minimum check, so every resolved output business item goes into
				// the one output list.
				if (theData != null) {
					WBMBusinessItem theBI = retrieveWBMBIFromXMLName(theData);
					if (theBI != null) {
						theNewTask.getOutputBusinessItems().add(theBI);
					}
				}
			}
		}

		return theNewTask;
	}

	/**
	 * Same role and business-item mapping as createWBMTask, but the task belongs to the given
	 * process rather than to a catalog. Its name keeps only the name part, which is what
	 * resolveWorkflowObjects matches through extractName.
	 */
	private WBMLocalTask createWBMLocalTask(Task pTask, WBMProcess pParentProcess) {
		WBMLocalTask theNewTask = ModelFactory.eINSTANCE.createWBMLocalTask();
		theNewTask.setWbmGuid(UmaUtil.generateGUID());

		// Extract the Name and ID information
		WBMXMLName theName = new WBMXMLName(pTask.getName());

		theNewTask.setName(theName.name);

		// Description
		theNewTask.setDescription(pTask.getDescription());

		// Set Containing Process
		theNewTask.setContainingProcess(pParentProcess);

		// Processing Roles
		Resources theResources = pTask.getResources();
		if (theResources != null) {
			List theRoleReqs = theResources.getRoleRequirement();
			Iterator it = theRoleReqs.iterator();
			while (it.hasNext()) {
				RoleRequirement theRoleReq = (RoleRequirement) it.next();
				WBMRole theRole = retrieveWBMRoleFromXMLName(theRoleReq.getRole());
				if (theRole != null) {
					theNewTask.getPerformedByRoles().add(theRole);
				}
			}
		}

		// Get the Input Business Items
		Inputs theInputBIs = pTask.getInputs();
		if (theInputBIs != null) {
			Iterator it = theInputBIs.getInput().iterator();
			while (it.hasNext()) {
				Input theInput = (Input) it.next();
				Object theObj = theInput.getAssociatedData();
				if (theObj instanceof String) {// Input element is a type
					WBMBusinessItem theBI = retrieveWBMBIFromXMLName((String) theObj);
					if (theBI != null) {
						// Optional or Madatory input
						BigInteger theMin = theInput.getMinimum();
						if (theMin.intValue() > 0) {
							theNewTask.getMandatoryInputBusinessItems().add(theBI);
						} else {
							theNewTask.getInputBusinessItems().add(theBI);
						}
					}
				}
			}
		}

		// Get the Output Business Items
		Outputs theOutputBIs = pTask.getOutputs();
		if (theOutputBIs != null) {
			Iterator it = theOutputBIs.getOutput().iterator();
			while (it.hasNext()) {
				Output theOutput = (Output) it.next();
				String theData = theOutput.getAssociatedData();
				if (theData != null) {
					WBMBusinessItem theBI = retrieveWBMBIFromXMLName(theData);
					if (theBI != null) {
						theNewTask.getOutputBusinessItems().add(theBI);
					}
				}
			}
		}

		return theNewTask;
	}

	/**
	 * Represents a service call as a local task with the service label prefixed to its name and a
	 * fixed description; no roles or business items are mapped. Example: a call whose name part is
	 * Check becomes the local task [Service]Check.
	 */
	private WBMLocalTask createWBMLocalTask(CallToServiceType pService,
	        WBMProcess pParentProcess) {
		WBMLocalTask theNewTask = ModelFactory.eINSTANCE.createWBMLocalTask();
		theNewTask.setWbmGuid(UmaUtil.generateGUID());

		// Extract the Name and ID information
		WBMXMLName theName = new WBMXMLName(pService.getName());

		theNewTask.setName(XMLMapper.WBM_SERVICE_LABEL + theName.name);

		// Description
		theNewTask.setDescription(WBMIntegrationResources.ImportWBMXMLImportWBMServiceDesc);

		// Set Containing Process
		theNewTask.setContainingProcess(pParentProcess);

		return theNewTask;
	}

	/**
	 * Looks up the called global task by its XML name and appends that same task object to the
	 * parent's workflow tasks, so one task can appear under several processes. Returns null and
	 * adds nothing when the name does not resolve.
	 */
	private WBMTask createProcessSubWBMTask(CallToTaskType pTask, WBMProcess pParentProcess) {
		WBMTask theGlobalTask = null;
		WBMElement theElement = retrieveWBMTaskByXMLName(pTask.getTask());
		if (theElement == null)
			return null;

		theGlobalTask = (WBMTask) theElement;
		pParentProcess.getWorkflowTasks().add(theGlobalTask);

		return theGlobalTask;
	}

	/**
	 * Adds the called global process to the parent's sub processes. If the parent already lists
	 * that process, a copy is added instead. The copy is marked DUPLICATE, takes the original's
	 * name as its description, and gets a name unique among the parent's processes.
	 */
	private WBMProcess createProcessSubWBMProcess(CallToProcessType pProcess, WBMProcess pParentProcess) {
		WBMProcess theGlobalProcess = null;
		WBMElement theElement = retrieveWBMProcessByXMLName(pProcess.getProcess());
		if (theElement == null)
			return null;

		theGlobalProcess = (WBMProcess) theElement;
		// If the process is already a sub process of the parent, duplicate it
		if (pParentProcess.getSubProcesses().contains(theGlobalProcess)) {
			WBMProcess theDuplicate = WBMUtil.copyWBMProcess(theGlobalProcess);
			theDuplicate.setRmcGuid("DUPLICATE"); //$NON-NLS-1$
			theDuplicate.setDescription(theGlobalProcess.getName());
			int idx = 1;
			String theName = pProcess.getName();
			// Tries the call's own name first, then suffixes counting up from 2: if Review exists
			// it tries Review:2, then Review:3, until WBMUtil.doesProcessNameExist reports the
			// name as free.
			while (WBMUtil.doesProcessNameExist(pParentProcess, theName)) {
				idx++;
				theName = pProcess.getName() + ':' + String.valueOf(idx);
			}
			theDuplicate.setName(theName);
			theGlobalProcess = theDuplicate;
		}
		// The original or its copy is added here. resolveWorkflowObjects later prefers a sub
		// process matching the call's name, which is how connections reach the copy.
		pParentProcess.getSubProcesses().add(theGlobalProcess);

		return theGlobalProcess;
	}

	/**
	 * Creates a global process and its local content. Calls to global tasks and processes are left
	 * to resolveGlobalElements, because their targets may not exist yet.
	 */
	private WBMProcess createWBMProcess(com.ibm.btools.te.xml.model.Process pProcess) {

		WBMProcess theNewProcess = ModelFactory.eINSTANCE.createWBMProcess();
		theNewProcess.setWbmGuid(UmaUtil.generateGUID());

		// Extract the Name and ID information
		WBMXMLName theName = new WBMXMLName(pProcess.getName());
		theNewProcess.setName(theName.name);

		WBMCatalog theEnclosingCatalog = WBMUtil.retrieveCatalogByID(theName.id,
		        this.defaultRMCProcessCatalog);
		if (theEnclosingCatalog != null && theEnclosingCatalog instanceof WBMProcessCatalog) { // found the parent catalog
			theNewProcess.setContainingProcessCatalog((WBMProcessCatalog) theEnclosingCatalog);
		} else { // else make it part of RMCProcesses
			theEnclosingCatalog = this.defaultRMCProcessCatalog;
			theNewProcess.setContainingProcessCatalog((WBMProcessCatalog) theEnclosingCatalog);
			this.logger.logWarning("XMLMapper.createWBMProcess(): Unable to locate the parent catalog for " + theNewProcess.getName()); //$NON-NLS-1$
		}

		// Description
		theNewProcess.setDescription(pProcess.getDescription());

		FlowContentType theFlowContent = pProcess.getFlowContent();
		if (theFlowContent != null) {
			List theTasks = theFlowContent.getTask(); // Tasks
			Iterator it = theTasks.iterator();
			while (it.hasNext()) {
				Task theTask = (Task) it.next();
				// Local tasks are found later by resolveWorkflowObjects in this process's local
				// tasks, keyed on the name part only.
				createWBMLocalTask(theTask, theNewProcess);
			}

			// Services
			List theServices = theFlowContent.getCallToService();
			Iterator<CallToServiceType> it1 = theServices.iterator();
			while (it1.hasNext()) {
				CallToServiceType theService = it1.next();
				// Services become prefixed local tasks and share the local task list with ordinary
				// tasks.
				createWBMLocalTask(theService, theNewProcess);
			}

			// Local Processes
			List theLocalProcesses = pProcess.getFlowContent().getProcess();
			it = theLocalProcesses.iterator();
			while (it.hasNext()) {
				com.ibm.btools.te.xml.model.Process theProcess = (com.ibm.btools.te.xml.model.Process) it.next();
				// createWBMLocalProcess recurses to any depth, but it creates only tasks and
				// nested processes. Control nodes of local processes are created on demand while
				// connections are mapped.
				createWBMLocalProcess(theProcess, theNewProcess);
			}

			// Merges, Joins, Forks and Decisions
			List<Merge> theMerges = pProcess.getFlowContent().getMerge();
			// Merges, joins, forks and decisions are created here with their branches, so that
			// connections can later pick a branch by contact point name.
			Iterator<Merge> it3 = theMerges.iterator();
			while (it3.hasNext()) {
				Merge theMerge = it3.next();
				createWBMProcessMerge(theMerge, theNewProcess);
			}

			List<Join> theJoins = pProcess.getFlowContent().getJoin();
			Iterator<Join> it4 = theJoins.iterator();
			while (it4.hasNext()) {
				Join theJoin = it4.next();
				createWBMProcessJoin(theJoin, theNewProcess);
			}

			List<Fork> theForks = pProcess.getFlowContent().getFork();
			Iterator<Fork> it5 = theForks.iterator();
			while (it5.hasNext()) {
				Fork theFork = it5.next();
				createWBMProcessFork(theFork, theNewProcess);
			}

			List<Decision> theDecisions = pProcess.getFlowContent().getDecision();
			Iterator<Decision> it6 = theDecisions.iterator();
			while (it6.hasNext()) {
				Decision theDecision = it6.next();
				createWBMProcessDecision(theDecision, theNewProcess);
			}
		}
		return theNewProcess;
	}

	/**
	 * Second pass: finds the WBM process already created for this XML process, global or local,
	 * and adds every called global task and process to it. Returns null and binds nothing when the
	 * process cannot be found.
	 */
	private WBMProcess resolveGlobalElements(com.ibm.btools.te.xml.model.Process pProcess) {
		WBMProcess theProcess = retrieveWBMProcess(pProcess);
		if (theProcess == null)
			return null;

		FlowContentType theFlowContent = pProcess.getFlowContent();
		if (theFlowContent != null) {
			List theTasks = theFlowContent.getCallToTask(); // Global Tasks
			Iterator it = theTasks.iterator();
			while (it.hasNext()) {
				CallToTaskType theTaskLink = (CallToTaskType) it.next();
				createProcessSubWBMTask(theTaskLink, theProcess);
			}

			// Global Processes
			List theProcesses = pProcess.getFlowContent().getCallToProcess();
			it = theProcesses.iterator();
			while (it.hasNext()) {
				CallToProcessType theProcessLink = (CallToProcessType) it.next();
				createProcessSubWBMProcess(theProcessLink, theProcess);
			}

			List theLocalProcesses = theFlowContent.getProcess(); // Local Processes
			it = theLocalProcesses.iterator();
			while (it.hasNext()) {
				com.ibm.btools.te.xml.model.Process theLocalProcess = (com.ibm.btools.te.xml.model.Process) it.next();
				// Local processes may hold calls too; retrieveWBMProcess finds them through their
				// chain of enclosing processes.
				resolveGlobalElements(theLocalProcess);
			}
		}
		return theProcess;
	}

	/**
	 * Creates a local process owned by the given process and, recursively, its tasks and nested
	 * local processes. Services and control nodes in its flow are not created here.
	 */
	private WBMLocalProcess createWBMLocalProcess(com.ibm.btools.te.xml.model.Process pLocalProcess, WBMProcess pParentProcess) {

		WBMLocalProcess theNewProcess = ModelFactory.eINSTANCE.createWBMLocalProcess();
		theNewProcess.setWbmGuid(UmaUtil.generateGUID());

		// Extract the Name and ID information
		WBMXMLName theName = new WBMXMLName(pLocalProcess.getName());
		theNewProcess.setName(theName.name);

		// Description
		theNewProcess.setDescription(pLocalProcess.getDescription());

		// Set Containing Process
		theNewProcess.setContainingProcess(pParentProcess);

		// Without flow content the local process is returned empty.
		if (pLocalProcess.getFlowContent() == null)
			return theNewProcess;

		List theTasks = pLocalProcess.getFlowContent().getTask(); // Tasks
		Iterator it = theTasks.iterator();
		while (it.hasNext()) {
			Task theTask = (Task) it.next();
			createWBMLocalTask(theTask, theNewProcess);
		}

		List theLocalProcesses = pLocalProcess.getFlowContent().getProcess(); // Local Processes
		it = theLocalProcesses.iterator();
		while (it.hasNext()) {
			com.ibm.btools.te.xml.model.Process theProcess = (com.ibm.btools.te.xml.model.Process) it.next();
			createWBMLocalProcess(theProcess, theNewProcess);
		}

		return theNewProcess;
	}

	/**
	 * Creates the merge through WBMUtil and adds it to the parent before mapping branches. Each
	 * input branch records the names of its inputs, and the output branch records the names of its
	 * output references. These names are the contact points that retrieveBranch matches when
	 * connections are wired.
	 */
	private WBMProcessMerge createWBMProcessMerge(Merge pMerge, WBMProcess pParentProcess) {
		WBMProcessMerge theWBMMerge = WBMUtil.createNewMerge(pMerge.getName());
		theWBMMerge.setDescription(pMerge.getDescription());

		pParentProcess.getProcessMerges().add(theWBMMerge);

		// Branches
		EList theInputBranches = pMerge.getInputBranch();
		Iterator it = theInputBranches.iterator();
		while (it.hasNext()) {
			InputBranch theBranch = (InputBranch) it.next();
			WBMProcessBranch theNewBranch = WBMUtil.createNewBranch(theBranch.getName());
			theWBMMerge.getInputBranch().add(theNewBranch);

			List theInputs = theBranch.getInput();
			Iterator inIt = theInputs.iterator();
			while (inIt.hasNext()) {
				Input theInput = (Input) inIt.next();
				theNewBranch.getContents().add(theInput.getName());
			}
		}

		OutputBranch theOutputBranch = pMerge.getOutputBranch();
		// A merge with no output branch keeps a null output branch; generateConnections then warns
		// and skips connections leaving it.
		if (theOutputBranch != null) {
			WBMProcessBranch theNewOutputBranch = WBMUtil.createNewBranch(theOutputBranch.getName());
			theWBMMerge.setOutputBranch(theNewOutputBranch);

			Iterator inIt = theOutputBranch.getOutput().iterator();
			while (inIt.hasNext()) {
				ControlActionOutputRef theRef = (ControlActionOutputRef) inIt.next();
				theNewOutputBranch.getContents().add(theRef.getName());
			}
		}

		return theWBMMerge;
	}

	/**
	 * Built like a merge: several input branches and at most one output branch. Incoming
	 * connections pick an input branch by contact point, and outgoing ones use the single output
	 * branch.
	 */
	private WBMProcessJoin createWBMProcessJoin(Join pJoin, WBMProcess pParentProcess) {
		WBMProcessJoin theWBMJoin = WBMUtil.createNewJoin(pJoin.getName());
		theWBMJoin.setDescription(pJoin.getDescription());

		pParentProcess.getProcessJoins().add(theWBMJoin);

		// Branches
		EList theInputBranches = pJoin.getInputBranch();
		Iterator it = theInputBranches.iterator();
		while (it.hasNext()) {
			InputBranch theBranch = (InputBranch) it.next();
			WBMProcessBranch theNewBranch = WBMUtil.createNewBranch(theBranch.getName());
			theWBMJoin.getInputBranches().add(theNewBranch);

			List theInputs = theBranch.getInput();
			Iterator inIt = theInputs.iterator();
			while (inIt.hasNext()) {
				Input theInput = (Input) inIt.next();
				theNewBranch.getContents().add(theInput.getName());
			}
		}

		OutputBranch theOutputBranch = pJoin.getOutputBranch();
		if (theOutputBranch != null) {
			WBMProcessBranch theNewOutputBranch = WBMUtil.createNewBranch(theOutputBranch.getName());
			theWBMJoin.setOutputBranch(theNewOutputBranch);

			Iterator inIt = theOutputBranch.getOutput().iterator();
			while (inIt.hasNext()) {
				ControlActionOutputRef theRef = (ControlActionOutputRef) inIt.next();
				theNewOutputBranch.getContents().add(theRef.getName());
			}
		}

		return theWBMJoin;
	}

	/**
	 * The reverse of a join: several output branches, chosen by contact point for outgoing
	 * connections, and an optional single input branch used for every incoming connection.
	 */
	private WBMProcessFork createWBMProcessFork(Fork pFork, WBMProcess pParentProcess) {
		WBMProcessFork theWBMFork = WBMUtil.createNewFork(pFork.getName());
		theWBMFork.setDescription(pFork.getDescription());

		pParentProcess.getProcessForks().add(theWBMFork);

		// Branches
		EList theOutputBranches = pFork.getOutputBranch();
		Iterator it = theOutputBranches.iterator();
		while (it.hasNext()) {
			OutputBranch theBranch = (OutputBranch) it.next();
			WBMProcessBranch theNewBranch = WBMUtil.createNewBranch(theBranch.getName());
			theWBMFork.getOuputBranch().add(theNewBranch);

			List theOutputs = theBranch.getOutput();
			Iterator outIt = theOutputs.iterator();
			while (outIt.hasNext()) {
				ControlActionOutputRef theRef = (ControlActionOutputRef) outIt.next();
				theNewBranch.getContents().add(theRef.getName());
			}
		}

		InputBranch theInputBranch = pFork.getInputBranch();
		if (theInputBranch != null) {
			WBMProcessBranch theNewInputBranch = WBMUtil.createNewBranch(theInputBranch.getName());
			theWBMFork.setInputBranch(theNewInputBranch);

			Iterator inIt = theInputBranch.getInput().iterator();
			while (inIt.hasNext()) {
				Input theInput = (Input) inIt.next();
				theNewInputBranch.getContents().add(theInput.getName());
			}
		}

		return theWBMFork;
	}

	/**
	 * Built exactly like a fork: named output branches for outgoing connections and one optional
	 * input branch for incoming ones.
	 */
	private WBMProcessDecision createWBMProcessDecision(Decision pDecision,
	        WBMProcess pParentProcess) {
		WBMProcessDecision theWBMDecision = WBMUtil.createNewDecision(pDecision.getName());
		theWBMDecision.setDescription(pDecision.getDescription());

		pParentProcess.getProcessDecisions().add(theWBMDecision);

		// Branches
		EList theOutputBranches = pDecision.getOutputBranch();
		Iterator it = theOutputBranches.iterator();
		while (it.hasNext()) {
			OutputBranch theBranch = (OutputBranch) it.next();
			WBMProcessBranch theNewBranch = WBMUtil.createNewBranch(theBranch.getName());
			theWBMDecision.getOutputBranch().add(theNewBranch);

			List theOutputs = theBranch.getOutput();
			Iterator outIt = theOutputs.iterator();
			while (outIt.hasNext()) {
				ControlActionOutputRef theRef = (ControlActionOutputRef) outIt.next();
				theNewBranch.getContents().add(theRef.getName());
			}
		}

		InputBranch theInputBranch = pDecision.getInputBranch();
		if (theInputBranch != null) {
			WBMProcessBranch theNewInputBranch = WBMUtil.createNewBranch(theInputBranch.getName());
			theWBMDecision.setInputBranch(theNewInputBranch);

			Iterator inIt = theInputBranch.getInput().iterator();
			while (inIt.hasNext()) {
				Input theInput = (Input) inIt.next();
				theNewInputBranch.getContents().add(theInput.getName());
			}
		}

		return theWBMDecision;
	}

	/**
	 * Its one call site runs only when the processes element exists, so the chained getters reach
	 * a non-null list. Every global process is visited here, and local processes are reached
	 * through generateConnections.
	 */
	private void generateProcessConnections() {
		List theProcesses = this.wbmDocRoot.getModel().getProcessModel().getProcesses().getProcess();
		Iterator it = theProcesses.iterator();
		while (it.hasNext()) {
			com.ibm.btools.te.xml.model.Process theProcess = (com.ibm.btools.te.xml.model.Process) it.next();
			generateConnectionsForGlobalProcess(theProcess);
		}
	}

	/**
	 * Finds the WBM local process among the parent's local processes by the name part of its XML
	 * name, then maps its connections. A missing or wrongly typed element is logged, and that
	 * whole subtree is skipped.
	 */
	private void generateConnectionsForLocalProcess(com.ibm.btools.te.xml.model.Process pLocalProcess, WBMProcess pParentProcess) {
		WBMProcess theCurrentProcess;

		WBMElement theElement = WBMUtil.retrieveWBMElementByName(extractName(pLocalProcess.getName()),
		        pParentProcess.getLocalProcesses());
		if (theElement == null) {
			this.logger.logWarning(
			        "XMLMapper.generateConnectionsForLocalProcess(): Unable to locate the parent catalog for " + pLocalProcess.getName()); //$NON-NLS-1$
			return;
		} else if (!(theElement instanceof WBMProcess)) {
			this.logger.logWarning("Incorrect Element Type for the name: " + pLocalProcess.getName()); //$NON-NLS-1$
			return;
		}
		theCurrentProcess = (WBMProcess) theElement;
		generateConnections(pLocalProcess, theCurrentProcess);
	}

	/**
	 * Global processes are found by their full XML name through the process catalogs. Processes
	 * without flow content have no connections and return before the lookup.
	 */
	private void generateConnectionsForGlobalProcess(com.ibm.btools.te.xml.model.Process pGlobalProcess) {
		FlowContentType theFlowContent = pGlobalProcess.getFlowContent();
		if (theFlowContent == null)
			return;
		WBMProcess theCurrentProcess;

		WBMElement theElement = retrieveWBMProcessByXMLName(pGlobalProcess.getName());
		if (theElement == null) {
			this.logger.logWarning(
			        "XMLMapper.generateConnectionsForGlobalProcess(): Unable to locate the parent catalog for " + pGlobalProcess.getName()); //$NON-NLS-1$
			return;
		} else if (!(theElement instanceof WBMProcess)) {
			this.logger.logWarning("Incorrect Element Type for the name: " + pGlobalProcess.getName()); //$NON-NLS-1$
			return;
		}
		theCurrentProcess = (WBMProcess) theElement;
		generateConnections(pGlobalProcess, theCurrentProcess);
	}

	/**
	 * Maps each XML connection of one process to a WBMProcessConnection, then recurses into local
	 * processes. Endpoints are resolved by node name through a map of the flow's elements, and
	 * control nodes are then narrowed to the branch the connection attaches to.
	 */
	private void generateConnections(com.ibm.btools.te.xml.model.Process pProcess, WBMProcess pCurrProcess) {
		FlowContentType theFlowContent = pProcess.getFlowContent();
		if (theFlowContent == null)
			return;

		Map theWFContents = getWorkflowElementMap(theFlowContent);
		List theNonMappedProcessElements = new ArrayList();

		// Handle Connections
		List theConnections = theFlowContent.getConnection();
		Iterator it = theConnections.iterator();
		while (it.hasNext()) {
			Connection theConnection = (Connection) it.next();

			// Input
			WBMElement theSourceWBMElement = null;
			WBMElement theTargetWBMElement = null;

			SourceType theSourceType = theConnection.getSource();
			String theSourceNode = theSourceType.getNode();
			// A node name missing from the map yields null here, which leads to the warning below.
			theSourceWBMElement = resolveWorkflowObjects(theWFContents.get(theSourceNode),
			        pCurrProcess, theNonMappedProcessElements);
			if (theSourceWBMElement == null) {
				this.logger.logWarning("The connection (" + theConnection.getName() //$NON-NLS-1$
				        + ") has an invalid source node!"); //$NON-NLS-1$
			}

			// Output
			TargetType theTargetType = theConnection.getTarget();
			String theTargetNode = theTargetType.getNode();
			theTargetWBMElement = resolveWorkflowObjects(theWFContents.get(theTargetNode),
			        pCurrProcess, theNonMappedProcessElements);
			if (theTargetWBMElement == null) {
				this.logger.logWarning("The connection (" + theConnection.getName() //$NON-NLS-1$
				        + ") has an invalid target node!"); //$NON-NLS-1$
			}

			// Create the connection between the 2 elements
			if (theSourceWBMElement != null & theTargetWBMElement != null) {

				// Check if the connection already exists
				if (doesConnectionExist((WBMProcessElement) theSourceWBMElement,
				        (WBMProcessElement) theTargetWBMElement)) {
					// The duplicate test compares against the source and target before they are
					// narrowed to branches, so it runs before the branch steps. A repeated
					// connection is dropped without a warning.
					continue;
				}

				// Extract Inputs and Output Branches
				if (theSourceWBMElement instanceof WBMProcessFork) {
					// A fork source has several output branches, so the connection's source
					// contact point picks one. Example: contact point Out2 selects the branch
					// whose contents hold Out2; with no match the source becomes null and the
					// connection is skipped.
					WBMProcessFork theFork = (WBMProcessFork) theSourceWBMElement;
					WBMProcessBranch theSourceBranch = retrieveBranch(
					        theSourceType.getContactPoint(), theFork.getOuputBranch());
					if (theSourceBranch == null) {
						theSourceWBMElement = null;
						this.logger.logWarning("Unable to resolve the source branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					} else {
						theSourceWBMElement = theSourceBranch;
					}
				} else if (theSourceWBMElement instanceof WBMProcessDecision) {
					WBMProcessDecision theDecision = (WBMProcessDecision) theSourceWBMElement;
					WBMProcessBranch theSourceBranch = retrieveBranch(
					        theSourceType.getContactPoint(), theDecision.getOutputBranch());
					if (theSourceBranch == null) {
						theSourceWBMElement = null;
						this.logger.logWarning("Unable to resolve the source branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					} else {
						theSourceWBMElement = theSourceBranch;
					}
				} else if (theSourceWBMElement instanceof WBMProcessJoin) {
					// Joins and merges have a single output branch, which is used whatever the
					// contact point is.
					theSourceWBMElement = ((WBMProcessJoin) theSourceWBMElement).getOutputBranch();
					if (theSourceWBMElement == null) {
						this.logger.logWarning("Unable to resolve the source branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					}
				} else if (theSourceWBMElement instanceof WBMProcessMerge) {
					theSourceWBMElement = ((WBMProcessMerge) theSourceWBMElement).getOutputBranch();
					if (theSourceWBMElement == null) {
						this.logger.logWarning("Unable to resolve the source branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					}
				}

				if (theTargetWBMElement instanceof WBMProcessFork) {
					// Forks and decisions have a single input branch, used for every incoming
					// connection.
					theTargetWBMElement = ((WBMProcessFork) theTargetWBMElement).getInputBranch();
					if (theTargetWBMElement == null) {
						this.logger.logWarning("Unable to resolve the target branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					}
				} else if (theTargetWBMElement instanceof WBMProcessDecision) {

					theTargetWBMElement = ((WBMProcessDecision) theTargetWBMElement).getInputBranch();
					if (theTargetWBMElement == null) {
						this.logger.logWarning("Unable to resolve the target branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					}
				} else if (theTargetWBMElement instanceof WBMProcessJoin) {
					// Join and merge targets pick the input branch whose contents include the
					// target contact point; this mirrors the fork and decision source case.
					WBMProcessJoin theJoin = (WBMProcessJoin) theTargetWBMElement;
					WBMProcessBranch theTargetBranch = retrieveBranch(
					        theTargetType.getContactPoint(), theJoin.getInputBranches());
					if (theTargetBranch == null) {
						theTargetWBMElement = null;
						this.logger.logWarning("Unable to resolve the target branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					} else
						theTargetWBMElement = theTargetBranch;

				} else if (theTargetWBMElement instanceof WBMProcessMerge) {
					WBMProcessMerge theMerge = (WBMProcessMerge) theTargetWBMElement;
					WBMProcessBranch theTargetBranch = retrieveBranch(
					        theTargetType.getContactPoint(), theMerge.getInputBranch());
					if (theTargetBranch == null) {
						theTargetWBMElement = null;
						this.logger.logWarning("Unable to resolve the target branch for the connection: " + theConnection.getName()); //$NON-NLS-1$
					} else
						theTargetWBMElement = theTargetBranch;
				}

				// Any endpoint set to null by the branch steps ends the connection here; its
				// warning has already been logged.
				if (theSourceWBMElement == null || theTargetWBMElement == null) {
					continue;
				}

				WBMProcessConnection theNewConnection = WBMUtil.createNewConnection(
				        (WBMProcessElement) theSourceWBMElement,
				        (WBMProcessElement) theTargetWBMElement);

				theNewConnection.setName(theConnection.getName());
				// The contact points are stored on the connection as they appear in the XML, even
				// when a branch has already been chosen from them.
				theNewConnection.setInputTarget(theSourceType.getContactPoint());
				theNewConnection.setOutputTarget(theTargetType.getContactPoint());
				// The connection belongs to the process being mapped, even when its ends are
				// branches owned by control nodes.
				pCurrProcess.getConnections().add(theNewConnection);
			}
		}

		// Handle Local Processes
		List theLocalProcesses = theFlowContent.getProcess();
		it = theLocalProcesses.iterator();
		while (it.hasNext()) {
			com.ibm.btools.te.xml.model.Process theLocalProcess = (com.ibm.btools.te.xml.model.Process) it.next();
			// Local processes are handled after the parent's own connections, each against its own
			// flow content.
			generateConnectionsForLocalProcess(theLocalProcess, pCurrProcess);
		}
	}

	/**
	 * Checks whether the source already has a connection to the target, comparing wbmGuid values.
	 * A connection counts if it ends at the target itself or at a branch whose container is the
	 * target. So a second link from a task to another input branch of the same join is treated as
	 * existing.
	 */
	private boolean doesConnectionExist(WBMProcessElement pSource,
	        WBMProcessElement pTarget) {
		List<WBMProcessConnection> theOutConnections = pSource.getInputConnectionPoints();
		Iterator<WBMProcessConnection> it = theOutConnections.iterator();
		while (it.hasNext()) {
			WBMProcessConnection theCon = it.next();
			// Check if the core blocks are the same or the block under the branch (!) is same
			if (theCon.getOutputProcessElement().getWbmGuid().equals(pTarget.getWbmGuid())) {
				return true;
			}
			if (theCon.getOutputProcessElement() instanceof WBMProcessBranch
			        && theCon.getOutputProcessElement().eContainer() instanceof WBMProcessElement) {
				WBMProcessElement theControlElem = (WBMProcessElement) theCon
				        .getOutputProcessElement().eContainer();
				if (theControlElem.getWbmGuid().equals(pTarget.getWbmGuid())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first branch, in list order, whose contents include pTarget, or null when none
	 * does or the list is empty; the loop condition stops at the first match.
	 */
	private WBMProcessBranch retrieveBranch(String pTarget, List pBranchList) {
		WBMProcessBranch theBranch = null;

		Iterator it = pBranchList.iterator();
		while (it.hasNext() && theBranch == null) {
			theBranch = (WBMProcessBranch) it.next();
			if (!theBranch.getContents().contains(pTarget)) {
				theBranch = null;
			}
		}
		return theBranch;
	}

	/**
	 * Turns an XML flow element into the WBM element it maps to inside pParentProcess. Tasks,
	 * local processes, services and calls must already exist, and each yields null when missing.
	 * Start, stop and control nodes are created the first time they are referenced. Any other
	 * element type, such as a Connection stored in the same map, yields null.
	 */
	private WBMElement resolveWorkflowObjects(Object pObj,
	        WBMProcess pParentProcess, List pNonMappedElements) {

		WBMElement theWBMElement = null;
		if (pObj == null) {
			return null;
		}

		if (pObj instanceof com.ibm.btools.te.xml.model.Process) {
			// Local Process
			// return null if not found
			com.ibm.btools.te.xml.model.Process theLocalProcess = (com.ibm.btools.te.xml.model.Process) pObj;
			// Local processes and tasks were named with only the name part, so the XML name is
			// reduced the same way before matching.
			theWBMElement = WBMUtil.retrieveWBMElementByName(
			        extractName(theLocalProcess.getName()),
			        pParentProcess.getLocalProcesses());
			if (theWBMElement == null) {
				return null;
			}
		} else if (pObj instanceof Task) {
			// Local Task
			// return null if not found
			Task theLocalTask = (Task) pObj;
			theWBMElement = WBMUtil.retrieveWBMElementByName(
			        extractName(theLocalTask.getName()), pParentProcess.getLocalTasks());
			if (theWBMElement == null) {
				return null;
			}
		} else if (pObj instanceof CallToProcessType) {
			// Sub Process
			CallToProcessType theGlobalProcess = (CallToProcessType) pObj;
			theWBMElement = retrieveWBMProcessByXMLName(theGlobalProcess.getProcess());
			if (theWBMElement == null) {
				return null;
			}
			// A call with a different name may refer to a duplicated sub process; prefer it
			// if present, else proceed with the one from the catalog
			if (!theWBMElement.getName().equals(theGlobalProcess.getName())) {
				WBMElement theCheck = WBMUtil.retrieveWBMElementByName(
				        theGlobalProcess.getName(), pParentProcess.getSubProcesses());
				if (theCheck != null) {
					theWBMElement = theCheck;
				}
			}
		} else if (pObj instanceof CallToTaskType) {
			// Sub Task
			CallToTaskType theGlobalTask = (CallToTaskType) pObj;
			theWBMElement = retrieveWBMTaskByXMLName(theGlobalTask.getTask());
			if (theWBMElement == null) {
				return null;
			}
		} else if (pObj instanceof StartNodeType) {
			// Start Node, created if not found
			StartNodeType theStartNode = (StartNodeType) pObj;
			// Start nodes are matched by their raw XML name. A node created on a miss is added to
			// the process, so later connections reuse it.
			theWBMElement = WBMUtil.retrieveWBMElementByName(theStartNode.getName(),
			        pParentProcess.getStartNode());
			if (theWBMElement == null) {
				theWBMElement = ModelFactory.eINSTANCE.createWBMStartNode();
				theWBMElement.setWbmGuid(UmaUtil.generateGUID());
				// Here rmcGuid is generated from the new wbmGuid, while a new stop node simply
				// reuses its wbmGuid.
				theWBMElement.setRmcGuid(UmaUtil.generateGUID(theWBMElement.getWbmGuid()));
				theWBMElement.setName(theStartNode.getName());
				pParentProcess.getStartNode().add(theWBMElement);
			}
		} else if (pObj instanceof Fork) {
			// Fork
			Fork theFork = (Fork) pObj;
			theWBMElement = WBMUtil.retrieveWBMElementByName(theFork.getName(),
			        pParentProcess.getProcessForks());
			if (theWBMElement == null) {
				// Global processes already hold their forks from createWBMProcess; local processes
				// get them here on first reference, and the same holds for joins, merges and
				// decisions below.
				theWBMElement = createWBMProcessFork((Fork) pObj, pParentProcess);
			}
		} else if (pObj instanceof Join) {
			// Join
			Join theJoin = (Join) pObj;
			theWBMElement = WBMUtil.retrieveWBMElementByName(theJoin.getName(),
			        pParentProcess.getProcessJoins());
			if (theWBMElement == null) {
				theWBMElement = createWBMProcessJoin((Join) pObj, pParentProcess);
			}
		} else if (pObj instanceof Merge) {
			// Merge
			Merge theMerge = (Merge) pObj;
			theWBMElement = WBMUtil.retrieveWBMElementByName(theMerge.getName(),
			        pParentProcess.getProcessMerges());
			if (theWBMElement == null) {
				theWBMElement = createWBMProcessMerge((Merge) pObj, pParentProcess);
			}
		} else if (pObj instanceof Decision) {
			// Decision
			Decision theDecision = (Decision) pObj;
			theWBMElement = WBMUtil.retrieveWBMElementByName(theDecision.getName(),
			        pParentProcess.getProcessDecisions());
			if (theWBMElement == null) {
				theWBMElement = createWBMProcessDecision((Decision) pObj, pParentProcess);
			}
		} else if (pObj instanceof StopNodeType) {
			// Stop Node, created if not found
			StopNodeType theStopNode = (StopNodeType) pObj;
			theWBMElement = WBMUtil.retrieveWBMElementByName(theStopNode.getName(),
			        pParentProcess.getStopNode());
			if (theWBMElement == null) {
				// WBMUtil builds the stop node, and its guids and name are then set here before it
				// is added to the process.
				theWBMElement = WBMUtil.createNewStopNode(theStopNode.getName());
				theWBMElement.setWbmGuid(UmaUtil.generateGUID());
				theWBMElement.setRmcGuid(theWBMElement.getWbmGuid());
				theWBMElement.setName(theStopNode.getName());
				pParentProcess.getStopNode().add(theWBMElement);
			}
		} else if (pObj instanceof CallToServiceType) {
			// Service
			CallToServiceType theService = (CallToServiceType) pObj;
			// Services were stored as local tasks with the label prefix, so the same prefix is
			// added to the extracted name before searching.
			theWBMElement = WBMUtil.retrieveWBMElementByName(
			        XMLMapper.WBM_SERVICE_LABEL + extractName(theService.getName()),
			        pParentProcess.getLocalTasks());
			if (theWBMElement == null) {
				return null;
			}
		}

		return theWBMElement;
	}

	/**
	 * Indexes the flow's elements by their raw XML name. Kinds are added in a fixed order, and
	 * HashMap.put replaces earlier entries, so when two elements share a name the kind added later
	 * wins: a decision named like a task hides the task. Connections are indexed too, but they
	 * resolve to nothing.
	 */
	private Map getWorkflowElementMap(FlowContentType pFlowContent) {

		Map theMap = new HashMap();
		List theElements;

		theElements = pFlowContent.getStartNode();
		Iterator it = theElements.iterator();
		while (it.hasNext()) {
			StartNodeType theWorkflowElement = (StartNodeType) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getStopNode();
		it = theElements.iterator();
		while (it.hasNext()) {
			StopNodeType theWorkflowElement = (StopNodeType) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getCallToProcess();
		it = theElements.iterator();
		while (it.hasNext()) {
			CallToProcessType theProcess = (CallToProcessType) it.next();
			theMap.put(theProcess.getName(), theProcess);
		}

		theElements = pFlowContent.getProcess();
		it = theElements.iterator();
		while (it.hasNext()) {
			com.ibm.btools.te.xml.model.Process theProcess = (com.ibm.btools.te.xml.model.Process) it.next();
			theMap.put(theProcess.getName(), theProcess);
		}

		theElements = pFlowContent.getTask();
		it = theElements.iterator();
		while (it.hasNext()) {
			Task theWorkflowElement = (Task) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getCallToTask();
		it = theElements.iterator();
		while (it.hasNext()) {
			CallToTaskType theWorkflowElement = (CallToTaskType) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getConnection();
		it = theElements.iterator();
		while (it.hasNext()) {
			Connection theWorkflowElement = (Connection) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getFork();
		it = theElements.iterator();
		while (it.hasNext()) {
			Fork theWorkflowElement = (Fork) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getJoin();
		it = theElements.iterator();
		while (it.hasNext()) {
			Join theWorkflowElement = (Join) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getMerge();
		it = theElements.iterator();
		while (it.hasNext()) {
			Merge theWorkflowElement = (Merge) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getDecision();
		it = theElements.iterator();
		while (it.hasNext()) {
			Decision theWorkflowElement = (Decision) it.next();
			theMap.put(theWorkflowElement.getName(), theWorkflowElement);
		}

		theElements = pFlowContent.getCallToService();
		it = theElements.iterator();
		while (it.hasNext()) {
			CallToServiceType theService = (CallToServiceType) it.next();
			theMap.put(theService.getName(), theService);
		}

		return theMap;

	}

	/**
	 * Creates a role for each XML role. The returned roles are not kept; tasks find them by name
	 * through retrieveWBMRoleFromXMLName.
	 */
	private void processResourceModel(ModelType theModelType) {
		ResourceModel theResourceModel = theModelType.getResourceModel();
		if (theResourceModel == null)
			return;

		RolesType theRolesType = theResourceModel.getRoles();
		if (theRolesType != null) {
			EList theRoles = theRolesType.getRole();
			Iterator it = theRoles.iterator();
			while (it.hasNext()) {
				Role theRole = (Role) it.next();
				createWBMRole(theRole);
			}
		}
	}

	/**
	 * Places the role in the catalog found by its id under the resource model's default catalog.
	 * On a miss it logs a warning and leaves the role without a catalog. getIntegrationModelRoot
	 * returns the root being built, because execute assigned it first.
	 */
	private WBMRole createWBMRole(Role pRole) {
		WBMRole theNewRole = ModelFactory.eINSTANCE.createWBMRole();
		theNewRole.setWbmGuid(UmaUtil.generateGUID());

		// Extract the Name and ID information
		WBMXMLName theName = new WBMXMLName(pRole.getName());
		theNewRole.setName(theName.name);

		WBMCatalog theEnclosingCatalog = WBMUtil.retrieveCatalogByID(theName.id,
		        getIntegrationModelRoot().getResourceModel().getDefaultResourceCatalog());
		if (theEnclosingCatalog != null && theEnclosingCatalog instanceof WBMResourceCatalog) {
			theNewRole.setContainingCatalog((WBMResourceCatalog) theEnclosingCatalog);
		} else {
			this.logger.logWarning("Unable to locate the parent catalog for" + pRole.getName()); //$NON-NLS-1$
		}

		// Description
		theNewRole.setDescription(pRole.getDocumentation());

		return theNewRole;
	}

	/**
	 * Runs before the resource and process stages because tasks look up their input and output
	 * business items by name.
	 */
	private void processDataModel(ModelType theModelType) {
		DataModel theDataModel = theModelType.getDataModel();
		if (theDataModel == null) {
			return;
		}

		BusinessItemsType theBITypes = theDataModel.getBusinessItems();
		if (theBITypes != null) {
			EList theBIs = theBITypes.getBusinessItem();
			Iterator it = theBIs.iterator();
			while (it.hasNext()) {
				TypeDeclaration theType = (TypeDeclaration) it.next();
				createBusinesItem(theType);
			}
		}
	}

	/**
	 * Creates a business item in the data catalog matching its id. Only the description and
	 * template are mapped from the complex type, so an item without one has no description.
	 */
	private WBMBusinessItem createBusinesItem(TypeDeclaration pType) {
		WBMBusinessItem theNewBI = ModelFactory.eINSTANCE.createWBMBusinessItem();
		theNewBI.setWbmGuid(UmaUtil.generateGUID());

		// Extract the Name and ID information
		WBMXMLName theName = new WBMXMLName(pType.getName());
		theNewBI.setName(theName.name);

		WBMCatalog theEnclosingCatalog = WBMUtil.retrieveCatalogByID(theName.id,
		        getIntegrationModelRoot().getDataModel().getDefaultDataCatalog());
		if (theEnclosingCatalog != null && theEnclosingCatalog instanceof WBMDataCatalog) {
			theNewBI.setContainingCatalog((WBMDataCatalog) theEnclosingCatalog);
		} else {
			this.logger.logWarning("Unable to locate the parent catalog for" + pType.getName()); //$NON-NLS-1$
		}

		// Only the description and template are mapped; the internal structure is not created
		ComplexDataType theDataType = pType.getComplexDataType();
		if (theDataType != null) {
			theNewBI.setDescription(theDataType.getDocumentation());
			// Map the Template if present
			String theTemplate = pType.getComplexDataType().getParentTemplate();
			if (theTemplate != null) {
				WBMXMLName theTemplateName = new WBMXMLName(theTemplate);
				if (theTemplateName != null) {
					// The template is looked up by the name part of the parent template; an
					// unknown name leaves the item without a template.
					WBMBusinessItemTemplate theBITemplate = this.biTemplateMapper
					        .getTemplate(theTemplateName.name);
					if (theBITemplate != null) {
						theNewBI.setTemplate(theBITemplate);
					}
				}
			}
		}

		return theNewBI;
	}

	/**
	 * Walks the data, resource and process catalog trees in that order, each from its own starting
	 * parent. Process catalogs start at defaultRMCProcessCatalog, so execute must create the
	 * default catalogs before this runs.
	 */
	private void processCatalogModel(ModelType theModelType) {
		CatalogsType theCatalogs = theModelType.getCatalogs();
		if (theCatalogs == null) {
			return;
		}

		// Process the data packages
		Catalogs theDataCatalogs = theCatalogs.getDataCatalogs();
		if (theDataCatalogs != null) {
			Iterator it = theDataCatalogs.getCatalog().iterator();
			while (it.hasNext()) {
				Catalog theCatalog = (Catalog) it.next();
				// Start from the top
				processDataCatalog(
				        theCatalog,
				        this.wbmIntModelRoot.getCatalogModel().getDefaultDataCatalog());
			}
		}

		// Process the resource packages
		Catalogs theResourceCatalogs = theCatalogs.getResourceCatalogs();
		if (theResourceCatalogs != null) {
			Iterator it = theResourceCatalogs.getCatalog().iterator();
			while (it.hasNext()) {
				Catalog theCatalog = (Catalog) it.next();
				// Start from the top
				processResourceCatalog(theCatalog, this.wbmIntModelRoot.getCatalogModel()
				        .getDefaultResourceCatalog());
			}
		}

		// Process the process packages
		Catalogs theProcessCatalogs = theCatalogs.getProcessCatalogs();
		if (theProcessCatalogs != null) {
			Iterator it = theProcessCatalogs.getCatalog().iterator();
			while (it.hasNext()) {
				Catalog theCatalog = (Catalog) it.next();
				// Start from the top
				processProcessCatalog(theCatalog, defaultRMCProcessCatalog);
			}
		}
	}

	/**
	 * Builds the model on first use; later calls return the same root until execute is called
	 * again directly.
	 */
	public WBMRoot getIntegrationModelRoot() {
		if (this.wbmIntModelRoot == null) {
			if (!execute())
				return null;
		}

		return this.wbmIntModelRoot;
	}

	/**
	 * Like the other model accessors below, this triggers the build when needed and returns null
	 * only if no root results.
	 */
	public WBMCatalogModel getIntegrationCatalogModel() {
		WBMRoot theRoot = getIntegrationModelRoot();
		if (theRoot == null)
			return null;
		return theRoot.getCatalogModel();
	}

	public WBMDataModel getIntegrationDataModel() {
		WBMRoot theRoot = getIntegrationModelRoot();
		if (theRoot == null)
			return null;
		return theRoot.getDataModel();
	}

	public WBMResourceModel getIntegrationResourceModel() {
		WBMRoot theRoot = getIntegrationModelRoot();
		if (theRoot == null)
			return null;
		return theRoot.getResourceModel();
	}

	public WBMProcessModel getIntegrationProcessModel() {
		WBMRoot theRoot = getIntegrationModelRoot();
		if (theRoot == null)
			return null;
		return theRoot.getProcessModel();
	}

	/**
	 * Recreates the data catalog tree. A catalog named Business items is not recreated: it maps to
	 * the data model's default data catalog, and its children are placed there. Children that are
	 * not catalogs are ignored.
	 */
	private void processDataCatalog(Catalog pCatalog, WBMDataCatalog pCurrParent) {
		WBMDataCatalog theCurentParent = pCurrParent;

		if (pCatalog.getName().equals("Business items")) { //$NON-NLS-1$
			theCurentParent = this.getIntegrationModelRoot().getDataModel()
			        .getDefaultDataCatalog();
		} else
			theCurentParent = createDataPackage(pCatalog, theCurentParent);

		List theChildren = pCatalog.getCatalog();
		Iterator it = theChildren.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof Catalog) {
				processDataCatalog((Catalog) obj, theCurentParent);
			}
		}
		return;
	}

	/**
	 * Reuses a child catalog with the same name under the parent, so repeated names merge into one
	 * catalog that keeps the first id. Otherwise it creates a catalog with the XML id and name.
	 */
	private WBMDataCatalog createDataPackage(Catalog pCatalog, WBMDataCatalog pCurrParent) {
		EList theChildCatalogs = pCurrParent.getChildCatalogs();
		WBMDataCatalog theNewCatalog = (WBMDataCatalog) WBMUtil.findCatalogByName(
		        pCatalog.getName(), theChildCatalogs);
		if (theNewCatalog == null) {
			theNewCatalog = ModelFactory.eINSTANCE.createWBMDataCatalog();
			theNewCatalog.setWbmGuid(UmaUtil.generateGUID());
			theNewCatalog.setId(pCatalog.getId());
			theNewCatalog.setName(pCatalog.getName());
			theChildCatalogs.add(theNewCatalog);
		}
		return theNewCatalog;
	}

	/**
	 * The same walk as processDataCatalog, for resources; a catalog named Resources maps onto the
	 * resource model's default resource catalog.
	 */
	private void processResourceCatalog(Catalog pCatalog, WBMResourceCatalog pCurrParent) {
		WBMResourceCatalog theCurentParent = pCurrParent;

		if (pCatalog.getName().equals("Resources")) { //$NON-NLS-1$
			theCurentParent = this.getIntegrationModelRoot().getResourceModel()
			        .getDefaultResourceCatalog();
		} else
			theCurentParent = createResourcePackage(pCatalog, theCurentParent);

		List theChildren = pCatalog.getCatalog();
		Iterator it = theChildren.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof Catalog) {
				processResourceCatalog((Catalog) obj, theCurentParent);
			}
		}
		return;
	}

	/**
	 * Find-or-create by name, as in createDataPackage.
	 */
	private WBMResourceCatalog createResourcePackage(Catalog pCatalog, WBMResourceCatalog pCurrParent) {
		EList theChildCatalogs = pCurrParent.getChildCatalogs();
		WBMResourceCatalog theNewCatalog = (WBMResourceCatalog) WBMUtil.findCatalogByName(
		        pCatalog.getName(), theChildCatalogs);
		if (theNewCatalog == null) {
			theNewCatalog = ModelFactory.eINSTANCE.createWBMResourceCatalog();
			theNewCatalog.setWbmGuid(UmaUtil.generateGUID());
			theNewCatalog.setId(pCatalog.getId());
			theNewCatalog.setName(pCatalog.getName());
			theChildCatalogs.add(theNewCatalog);
		}
		return theNewCatalog;
	}

	/**
	 * Recreates a process catalog and mirrors it in the task catalog tree, so tasks can be placed
	 * by the same ids. Example: root Prcsss with child C (id c1) and grandchild D. Prcsss maps
	 * onto the RMC process catalog. C is created there and, since that parent's id RMCPRPat maps
	 * to Tasks, mirrored under Tasks. D is created under C and mirrored under the task catalog
	 * found by id c1.
	 */
	private void processProcessCatalog(Catalog pCatalog, WBMProcessCatalog pCurrParent) {
		WBMProcessCatalog theCurentParent = pCurrParent;

		if (pCatalog.getId().equals("Prcsss") || pCatalog.getId().equals("RMCPRPat") || pCatalog.getId().equals("RMCTASKS")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Do not create the root or RMC process catalog
			theCurentParent = defaultRMCProcessCatalog;
		} else {
			theCurentParent = createProcessPackage(pCatalog, theCurentParent);
			// Mirror the same catalog structure under the default task catalogs
			WBMProcessCatalog theTaskParent = retrieveTaskCatalog(pCurrParent.getId());
			if (theTaskParent == null) {
				this.logger.logWarning(
				        "XMLMapper.processProcessCatalog(): Unable to locate the task catalog equivalent for " + pCurrParent.getName()); //$NON-NLS-1$
			} else {
				// The mirror's return value is not needed: the next level finds it again by id
				// through retrieveTaskCatalog.
				createProcessPackage(pCatalog, theTaskParent);
			}
		}

		List theChildren = pCatalog.getCatalog();
		Iterator it = theChildren.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof Catalog) {
				processProcessCatalog((Catalog) obj, theCurentParent);
			}
		}
		return;
	}

	/**
	 * Find-or-create by name among the parent's children; the same call builds both a process
	 * catalog and its task mirror.
	 */
	private WBMProcessCatalog createProcessPackage(Catalog pCatalog, WBMProcessCatalog pCurrParent) {
		EList theChildCatalogs = pCurrParent.getChildCatalogs();
		WBMProcessCatalog theNewCatalog = (WBMProcessCatalog) WBMUtil.findCatalogByName(
		        pCatalog.getName(), theChildCatalogs);
		if (theNewCatalog == null) {
			theNewCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
			theNewCatalog.setWbmGuid(UmaUtil.generateGUID());
			theNewCatalog.setId(pCatalog.getId());
			theNewCatalog.setName(pCatalog.getName());
			theChildCatalogs.add(theNewCatalog);
		}
		return theNewCatalog;
	}

	/**
	 * Returns the id part of an XML name, used to select a catalog.
	 */
	private String extractCatalogID(String pName) {
		WBMXMLName theName = new WBMXMLName(pName);
		return theName.id;
	}

	/**
	 * Returns the name part of an XML name, the value the created elements were named with.
	 */
	private String extractName(String pName) {
		WBMXMLName theName = new WBMXMLName(pName);
		return theName.name;
	}

	/**
	 * Resolves an XML process name. It finds the catalog by id below the RMC process catalog,
	 * falling back to that catalog when the id is unknown or names a catalog that is not a process
	 * catalog. It then finds the process by its name part in that catalog's processes, returning
	 * null when none matches.
	 */
	public WBMElement retrieveWBMProcessByXMLName(String pName) {
		WBMElement theElement = null;

		WBMCatalog theContainingCatalog = WBMUtil.retrieveCatalogByID(
		        extractCatalogID(pName), this.defaultRMCProcessCatalog);
		if (theContainingCatalog == null
		        || !(theContainingCatalog instanceof WBMProcessCatalog)) {
			// Fall back to the default process catalog
			theContainingCatalog = this.defaultRMCProcessCatalog;
		}

		theElement = WBMUtil.retrieveWBMElementByName(extractName(pName),
		        ((WBMProcessCatalog) theContainingCatalog).getWBMProcess());
		return theElement;
	}

	/**
	 * Task version of retrieveWBMProcessByXMLName; it searches the mirrored task catalogs that
	 * createWBMTask placed tasks in.
	 */
	public WBMElement retrieveWBMTaskByXMLName(String pName) {
		WBMElement theElement = null;

		WBMProcessCatalog theContainingCatalog = retrieveTaskCatalog(extractCatalogID(pName));
		if (theContainingCatalog == null) {
			theContainingCatalog = this.defaultTaskCatalog;
		}

		theElement = WBMUtil.retrieveWBMElementByName(extractName(pName),
		        theContainingCatalog.getTasks());
		return theElement;
	}

	/**
	 * Maps a process catalog id to its task catalog. The ids Prcsss and RMCPRPat go straight to
	 * the default task catalog; other ids are searched under it, and unknown ids fall back to it.
	 */
	private WBMProcessCatalog retrieveTaskCatalog(String pCatalogID) {
		WBMElement theTaskCatalag = null;

		if (pCatalogID.equals("Prcsss") || pCatalogID.equals("RMCPRPat")) { //$NON-NLS-1$ //$NON-NLS-2$
			// The root and RMC process catalogs map to the default task catalog
			theTaskCatalag = this.defaultTaskCatalog;
		} else {
			theTaskCatalag = WBMUtil.retrieveCatalogByID(pCatalogID, this.defaultTaskCatalog);
		}

		if (theTaskCatalag == null || !(theTaskCatalag instanceof WBMProcessCatalog)) {
			// Fall back to the default task catalog
			theTaskCatalag = this.defaultTaskCatalog;
		}
		return (WBMProcessCatalog) theTaskCatalag;
	}

	/**
	 * Unlike the process lookups there is no fallback: an unknown catalog id, a missing name or an
	 * element that is not a role gives null. It reads wbmIntModelRoot directly, so execute must
	 * have assigned the root.
	 */
	private WBMRole retrieveWBMRoleFromXMLName(String pName) {
		WBMElement theElement = null;

		WBMResourceCatalog theContainingCatalog = (WBMResourceCatalog) WBMUtil.retrieveCatalogByID(
		        extractCatalogID(pName), this.wbmIntModelRoot.getResourceModel()
		                .getDefaultResourceCatalog());
		if (theContainingCatalog == null) {
			return null;
		}

		theElement = WBMUtil.retrieveWBMElementByName(extractName(pName),
		        theContainingCatalog.getRoles());
		if (theElement instanceof WBMRole) {
			return (WBMRole) theElement;
		}
		return null;
	}

	/**
	 * The same lookup for business items, under the data model's default data catalog, returning
	 * null on any miss.
	 */
	private WBMBusinessItem retrieveWBMBIFromXMLName(String pName) {
		WBMElement theElement = null;

		WBMDataCatalog theContainingCatalog = (WBMDataCatalog) WBMUtil.retrieveCatalogByID(
		        extractCatalogID(pName), this.wbmIntModelRoot.getDataModel()
		                .getDefaultDataCatalog());
		if (theContainingCatalog == null) {
			return null;
		}

		theElement = WBMUtil.retrieveWBMElementByName(extractName(pName),
		        theContainingCatalog.getBusinessItems());
		if (theElement instanceof WBMBusinessItem) {
			return (WBMBusinessItem) theElement;
		}
		return null;
	}

	/**
	 * Finds the WBM process for an XML process. A global process is found by name directly.
	 * Otherwise the method climbs eContainer links collecting names, finds the enclosing global
	 * process, and then follows the names down through nested local processes.
	 */
	private WBMProcess retrieveWBMProcess(com.ibm.btools.te.xml.model.Process pProcess) {
		WBMProcess theProcess = null;
		WBMElement theElement = retrieveWBMProcessByXMLName(pProcess.getName());
		if (theElement == null) {
			// Local process: collect the path of names up to the enclosing global process
			List thePath = new ArrayList();
			com.ibm.btools.te.xml.model.Process theCurrProcess = pProcess;
			while (theCurrProcess != null
			        && theCurrProcess.eContainer() instanceof FlowContentType) {
				// Inserting at the front keeps the path ordered from the outermost local process
				// inward: for G containing L1 containing L2, starting at L2 the path becomes [L1,
				// L2] and the climb stops at G.
				thePath.add(0, theCurrProcess.getName());
				Object theObj = theCurrProcess.eContainer().eContainer();
				if (theObj instanceof com.ibm.btools.te.xml.model.Process) {
					theCurrProcess = (com.ibm.btools.te.xml.model.Process) theObj;
				} else {
					theCurrProcess = null;
				}
			}

			theElement = retrieveWBMProcessByXMLName(theCurrProcess.getName());// retrieve the parent process
			if (theElement != null) {
				WBMProcess theCurrLocalProcess = (WBMProcess) theElement;
				Iterator it = thePath.iterator();
				// A name that is not found ends the walk with a null element, and the method then
				// returns null.
				while (it.hasNext() && theElement != null) {
					String theName = (String) it.next();
					theElement = WBMUtil.retrieveWBMElementByName(theName,
					        theCurrLocalProcess.getLocalProcesses());
					theCurrLocalProcess = (WBMProcess) theElement;
				}
			}
		}

		if (theElement instanceof WBMProcess) {
			theProcess = (WBMProcess) theElement;
		} else
			return null;

		return theProcess;
	}

	public WorkProductBITemplateMapping getBiTemplateMapper() {
		return this.biTemplateMapper;
	}

	/**
	 * Affects only business items created by a later execute, since createBusinesItem reads this
	 * field while building.
	 */
	public void setBiTemplateMapper(WorkProductBITemplateMapping biTemplateMapper) {
		this.biTemplateMapper = biTemplateMapper;
	}
}
