package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.ProcessElementResolver;
import com.ibm.rmc.integration.wbm.WBMDiagramManager;
import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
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
import com.ibm.rmc.integration.wbm.model.WBMStartNode;
import com.ibm.rmc.integration.wbm.model.WBMStopNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.diagram.core.bridge.BridgeHelper;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.diagram.ui.service.IDiagramUIService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.osgi.util.NLS;

/**
 * Exports an RMC Activity as a WBMProcess and builds its workflow. The workflow comes from the
 * activity diagram when there is one, otherwise from the work breakdown predecessors.
 * diagramElementMap is instance state and is never cleared, so entries from earlier diagrams stay
 * visible to later lookups.
 */
public class ProcessExportService extends BaseExportService {

	// Each methods use two variables that need to be setup in order to have a
	// complete model
	// modelRef and wbmElementRef

	WBMProcessModel modelRef = null;

	// This value is the root of the publishing configuration used to publish
	// the RMC site
	String publishContentRoot = null;

	// Aiding Structure storing an automapping of RMC diagram elements and WBM
	// Elements
	Map<View, WBMProcessElement> diagramElementMap = new HashMap<View, WBMProcessElement>();

	// The configuration of the workflow being created; its workflow tasks are the
	// tasks it realizes (a replacer in its base's place)
	MethodConfiguration configRef = null;

	/***************************************************************************************/
	/* Constructor for the class */
	/***************************************************************************************/

	public ProcessExportService(Activity pElement, String pPublishContentRoot,
			WBMLogger pLogger) {

		// Initialize the parent class
		super(pElement, pLogger);

		// Store the root publish content value
		publishContentRoot = pPublishContentRoot;
	}

	/***************************************************************************************/
	/* Auxiliary Classes need to aid the export */
	/***************************************************************************************/

	public class WorkflowFlowElement {
		// Contains a reference to the current workflow element
		WBMProcessElement elementRef = null;

		// Contains a list of predecessors for the current element
		List<WBMProcessElement> predecessors = null;

		// Contains a list of successors for the current element
		List<WBMProcessElement> successors = null;

		/**
		 * 
		 * <pre>
		 * 
		 * Creates a new flow element for the export process.
		 * 
		 * Pre: No pre-conditions
		 * 
		 * Post: A new instance of a Flow element is created
		 * 
		 * Invariance: No global variables were changed
		 * 
		 * </pre>
		 * 
		 * @param pProcessElement
		 */

		public WorkflowFlowElement(WBMProcessElement pProcessElement) {
			// Store the process element
			this.elementRef = pProcessElement;

			// Create the predecessor aide variable
			this.predecessors = new ArrayList<WBMProcessElement>();

			// Create the successors variable
			this.successors = new ArrayList<WBMProcessElement>();

			return;
		}

		/**
		 * 
		 * <pre>
		 * 
		 * Adds the predecessor element to this element's internal list of predecessors.
		 * 
		 * Pre: A reference to the predecessor element is passed on the parameter
		 * 
		 * Post: The predecessor element reference is added to the internal list of predecessor elements
		 * 
		 * Invariance: No global variables were changed
		 * 
		 * </pre>
		 * 
		 * @param pElement
		 * @return no value returned but the internal variable for predecessors is changed
		 */

		public void addPredecessor(WBMProcessElement pElement) {
			// Store the predecessor element
			this.predecessors.add(pElement);

			return;
		}

		/**
		 * 
		 * <pre>
		 * 
		 * Adds the successor element to this element's internal list of succesors.
		 * 
		 * Pre: A reference to the successor element is passed on the parameter
		 * 
		 * Post: The successor element reference is added to the internal list of successor elements
		 * 
		 * Invariance: No global variables were changed
		 * 
		 * </pre>
		 * 
		 * @param pElement
		 * @return no value returned but the internal variable for successor is changed
		 */

		public void addSuccessor(WBMProcessElement pElement) {
			// Store the successor element
			this.successors.add(pElement);

			return;
		}

		/**
		 * Get the list of predecessors
		 * @return the predecessors
		 */
		@SuppressWarnings("rawtypes")
		public List getPredecessors() {
			// Returns the internal list itself, so changes made through it change this element.
			return predecessors;
		}

		/**
		 * Get the list of successors
		 * @return the successors
		 */
		@SuppressWarnings("rawtypes")
		public List getSuccessors() {
			return successors;
		}

		/**
		 * @return the element reference
		 */
		public WBMProcessElement getElementRef() {
			return elementRef;
		}

		/**
		 * @param pElement
		 */
		public void setElementRef(WBMProcessElement pElement) {
			// Changing the reference also changes the GUID that isEqual and the mapping lookups
			// match on.
			this.elementRef = pElement;
		}

		/**
		 * 
		 * <pre>
		 * 
		 * Compares the current Workflow element to the element passed on the parameter to check
		 * if they contain the same reference to a WBM element
		 * 
		 * Pre: A WorkflowFlowElement is passed by parameter to be compared to this element
		 * 
		 * Post: A boolean value is returned showing if the current instance and the one passed by parameter are
		 *       actually the same (equal).
		 * 
		 * Invariance: No global variables were changed
		 * 
		 * </pre>
		 * 
		 * @param pWorkflowElement
		 * @return boolean value
		 */

		public boolean isEqual(WorkflowFlowElement pWorkflowElement) {
			// Equality is by RMC GUID, not by object identity. This element's reference and GUID
			// must be non-null, or the equals call throws NullPointerException.
			boolean theResult = false;

			// Check if both elements have the same RMCGuid
			if (this.getElementRef().getRmcGuid().equals(
					pWorkflowElement.getElementRef().getRmcGuid())) {
				theResult = true;
			}

			return theResult;
		}
	}

	/***************************************************************************************/
	/* Included Services */
	/***************************************************************************************/

	/**
	 * 
	 * <pre>
	 * 
	 * Creates a new instance of the WBMProcess which corresponds to the RMC Activity.
	 * 
	 * Pre: The variable rmcElementRef must be properly initialize
	 * 
	 * Post: A WBMProcess is created and stored in the internal wbmElementRef variable
	 * 
	 * Invariance: No global variables were changed. The new WBMProcess should NOT be added to the
	 *             proper Process Catalog.
	 * 
	 * </pre>
	 * 
	 * @return a new WBMProcess
	 */
	@Override
	public WBMElement createWBMElement() {
		// Create a new WBMProcess representing this activity
		WBMProcess theNewProcess = WBMUtil
				.createWBMProcess((Activity) getRmcElementRef());

		// Store the current WBMProcess
		super.setWbmElementRef(theNewProcess);

		// Any previous wbmElementRef is replaced by the new process, which is not yet in any
		// catalog.
		return theNewProcess;
	}

	/**
	 * 
	 * <pre>
	 * 
	 * Creates a new instance of the WBMProcess which corresponds to the RMC Activity. The WBMProcess
	 * is added to the Root WBMProcessCatalog provided and references are all updated properly.
	 * The RMC folder structure is not mirrored.
	 * 
	 * NOTE: A default (root) catalog must exist prior to calling this method.
	 * 
	 * Pre: The variable rmcElementRef must be properly initialize and a Root Process Catalog must be given
	 *      by parameter.
	 * 
	 * Post: A WBMProcess is created and stored in the internal wbmElementRef variable. The pDefaultCatalog
	 *       is updated.
	 * 
	 * </pre>
	 * 
	 * @param pDefaultCatalog
	 * @return The new WBMProcess in the catalog structure
	 */
	public WBMProcess createWBMProcess(WBMProcessCatalog pDefaultCatalog) {
		// Folder structure is not mirrored by default.
		return createWBMProcess(pDefaultCatalog, false);
	}

	/**
	 * 
	 * <pre>
	 * 
	 * Returns a reference to the WBMProcess, creating it if it does not exist yet.
	 * 
	 * Post: Returns a WBMProcess object
	 * 
	 * </pre>
	 * 
	 * @return WBMProcess object
	 */
	public WBMProcess getWBMProcess() {
		// Check the status of the current Process object
		if (super.getWbmElementRef() == null) {
			// The lazily created process is neither initialized nor added to a catalog.
			this.createWBMElement();
		}

		// Throws ClassCastException if wbmElementRef was set to something other than a WBMProcess.
		return (WBMProcess) this.getWbmElementRef();
	}

	/**
	 * Looks up an existing process by RMC GUID under the root catalog. If one is found it is
	 * returned unchanged. It is not renamed, initialized or linked, the folder mirroring is not
	 * done, and wbmElementRef is not updated. Otherwise a new process is created, made unique by
	 * name within its target catalog, and attached there.
	 */
	public WBMProcess createWBMProcess(WBMProcessCatalog pDefaultRootCatalog,
			boolean pMirrorRMCFolderStructure) {
		// Variable used to find WBM Elements related to the current RMC Element
		WBMProcess theNewProcess = null;

		// Search for a possible match
		theNewProcess = (WBMProcess) WBMUtil.retrieveWBMElementByRMCGuid(
				this.rmcElementRef.getGuid(), pDefaultRootCatalog);

		// Check if no matches were found
		if (theNewProcess == null) {
			// Create the new WBM Process
			theNewProcess = (WBMProcess) this.createWBMElement();

			// Search for the appropriate Process Catalog
			WBMProcessCatalog theParentCatalog = pDefaultRootCatalog;

			// Check if we need to mirror the structure
			if (pMirrorRMCFolderStructure) {
				// Mirroring happens before the name check, so uniqueness is tested among the
				// processes of the leaf catalog the process will actually live in.
				theParentCatalog = mirrorRMCFolderStructure(pDefaultRootCatalog);
			}

			// Variable used to verify operations
			WBMElement theCheck = WBMUtil.retrieveWBMElementByName(
					theNewProcess.getName(), theParentCatalog
							.getWBMProcess());

			// Verify that there are no elements with the same name
			int theIncrement = 0;

			// Append an increasing suffix until the name is unique
			while (theCheck != null) {
				// Modify the element label with the increment
				theIncrement++;

				// Check if it can be used
				theCheck = WBMUtil
						.retrieveWBMElementByName(theNewProcess.getName()
								+ "_" + theIncrement, theParentCatalog
								.getWBMProcess());
			}

			// Modify the process element name
			if (theIncrement > 0) {
				// The suffix is always built from the unchanged base name. For example, with
				// "Plan" and "Plan_1" taken, the loop stops at 2 and the name becomes "Plan_2".
				theNewProcess.setName(theNewProcess.getName() + "_"
						+ theIncrement);
			}

			// add the newly created WBMProcess into the appropriate catalog
			theNewProcess.setContainingProcessCatalog(theParentCatalog);

			// Initialize the properties of the new process
			WBMUtil.initializeWBMElement(theNewProcess, rmcElementRef);

			// Add the appropriate link from PublishContent
			super
					.addLinkToPublishContent(theNewProcess, this.publishContentRoot);
		}
		// Else return the new element found
		else {
			// The existing process keeps its current name and settings.
			return theNewProcess;
		}

		return theNewProcess;
	}

	/**
	 * 
	 * <pre>
	 * 
	 * Creates a matching Process Catalog hierarchy based on the current RMC Element associated. It reviews
	 * the current library's structure and it creates the same structure under the catalog provided.
	 * 
	 * NOTE: The process catalog returned points to the leaf level of the hierarchy being created; not
	 *       to the root catalog provided.
	 * 
	 * Pre: The current RMC component must be properly associated with its library
	 * 
	 * Post: Returns a reference to the newly created ProcessCatalog.
	 * 
	 * Invariance: A new ProcessCatalog hierarchy its created, the model attribute is changed
	 * 
	 * </pre>
	 * 
	 * @param pDefaultRootCatalog
	 * @return a reference to the process catalog
	 */
	@SuppressWarnings("unchecked")
	protected WBMProcessCatalog mirrorRMCFolderStructure(
			WBMProcessCatalog pDefaultRootCatalog) {
		// Auxiliary variable
		WBMProcessCatalog theParentCatalog = pDefaultRootCatalog;

		// Variables and auxiliary variables
		List<ProcessPackage> theTreePath = new ArrayList<ProcessPackage>();

		// Climb up the hierarchy to get the path on the RMC hierarchy
		EObject theContainer = this.rmcElementRef.eContainer();

		// Loop to calculate the path on the hierarchy
		while (theContainer != null) {
			// Check if the current container is a process package or not
			if (theContainer instanceof ProcessPackage) {
				// The path is collected innermost first and stops at the first container that is
				// not a ProcessPackage.
				theTreePath.add((ProcessPackage) theContainer);

				theContainer = theContainer.eContainer();
			}
			// If not, leave the cycle
			else {
				theContainer = null;
			}
		}

		// Convert the tree path to an array; it is traversed in reverse below
		Object[] theInversePath = theTreePath.toArray();

		// Auxiliary variables (used to keep the new catalog hierarchy)
		WBMProcessCatalog theCurrParent = pDefaultRootCatalog;

		// Check if the package is valid
		if (theInversePath.length > 0) {
			// Create the catalog in reverse (add the new path)
			// NOTE: the innermost package (index 0) is not mirrored as a
			// catalog
			for (int idx = theInversePath.length - 1; idx > 0; idx--) {
				// Obtain the current Process Package
				ProcessPackage theCurrPackage = (ProcessPackage) theInversePath[idx];

				// Search for a matching Catalog using the name
				WBMProcessCatalog theNewCatalog = createProcessCatalog(
						theCurrParent, theCurrPackage);

				// Descend into the catalog
				theCurrParent = theNewCatalog;
			}

			// Obtain the parent catalog to be returned
			theParentCatalog = theCurrParent;
		}

		// Only the outer packages become catalogs; the Activity's direct package is skipped by the
		// idx > 0 bound. For example, packages A > B > C with C holding the activity give the path
		// [C, B, A]. The loop then ensures A under the root and B under A, and returns B. With
		// zero or one package the root catalog is returned.
		return theParentCatalog;
	}

	/**
	 * 
	 * <pre>
	 * 
	 * Creates a Process Catalog that matches the attributes of the RMC Process Package provided. If it
	 * already exists it will return a reference to the existing package. Otherwise it creates a new
	 * instance of a ProcessCatalog prior to update the parent catalog.
	 * 
	 * Pre: The RMC representation of the ProcessPackage is provided; as well as the parent catalog
	 *      that will be assoaciated
	 * 
	 * Post: A reference to existing or new ProcessCatalog is returned
	 * 
	 * </pre>
	 * 
	 * @param pParentCatalog
	 * @param pRMCPackage
	 * @return a ProcessCatalog reference
	 */
	@SuppressWarnings("unchecked")
	protected WBMProcessCatalog createProcessCatalog(
			WBMProcessCatalog pParentCatalog, ProcessPackage pRMCPackage) {
		// Obtain the instance of the CatalogManager
		CatalogManager theCatalogManager = CatalogManager.getInstance();

		// List of catalogs in the parent catalog
		EList theCurrentCatalogs = pParentCatalog.getChildCatalogs();

		// Try to find the catalog by looking with matching attributes
		WBMProcessCatalog theNewCatalog = null;

		// Loop until the desired catalog is found
		for (Iterator catalogIt = theCurrentCatalogs.iterator(); catalogIt
				.hasNext()
				&& theNewCatalog == null;) {
			// Check the status of the iteration
			theNewCatalog = (WBMProcessCatalog) catalogIt.next();

			// Check the name and see if it matches properly
			if (!theNewCatalog.getName().equalsIgnoreCase(pRMCPackage.getName())) {
				// If name is different set the variable to null
				theNewCatalog = null;
			}
		}

		// Check if we found the catalog or not
		if (theNewCatalog == null) {
			// Create a new catalog using the catalog manager service
			theNewCatalog = theCatalogManager
					.createWBMProcessCatalog(pRMCPackage);

			// Add the new catalog to the parent catalog
			theCurrentCatalogs.add(theNewCatalog);
		}

		// Either an existing child catalog whose name matches the package name ignoring case (the
		// first match wins), or a new catalog appended to the parent's child list.
		return theNewCatalog;
	}

	/**
	 * The diagram path is used when an activity diagram exists, otherwise the predecessor graph.
	 * releaseResources is called only when processing returns normally.
	 */
	public void createWBMProcessWorkflow(MethodConfiguration pConfiguration,
			WBMProcess pProcess, ProcessElementResolver pResolver) {
		// Set the process element as the current wbmElement reference
		super.setWbmElementRef(pProcess);
		configRef = pConfiguration;

		// The method creates the starts and stops using the activity diagram if
		// available
		// otherwise it will follow the manual calculation of start and stops
		// from the
		// Unified Method Architecture
		DiagramManager theDM = WBMDiagramManager.getInstance()
				.getDiagramManager(
						TngUtil.getOwningProcess((Activity) rmcElementRef));

		// Obtain the activity diagram
		Diagram theActivityDiagram = WBMUtil.getActivityDiagram(
				((Activity) rmcElementRef), theDM, this.logger);

		if (theActivityDiagram == null) {
			// If there was no Activity Diagram associated with the current
			// Activity,
			// then we need to follow the guidance provided for constructing the
			// process

			// Call the method to create the start elements
			this.createConnectors(pConfiguration, pProcess, pResolver);
		} else {
			// Otherwise it is because there is an activity diagram service
			// available,
			// then it is necessary to transform the elements into the
			// appropriate format

			// Call the method to create valid graph elements from the diagram
			// elements
			this.processActivityDiagram(theActivityDiagram, pConfiguration,
					pProcess, pResolver);
		}

		// Release the resources unloading processed model instances
		WBMDiagramManager.getInstance().releaseResources();
	}

	/**
	 * Builds the workflow from the diagram in two phases. First every node type is created and
	 * registered in diagramElementMap; then the edges are processed. This order matters because
	 * the edge loop can only resolve control nodes that are already in the map. Where a start,
	 * merge or join node has more than one outgoing edge, a fork is inserted after it and recorded
	 * in the outgoing map. Where a stop, fork or decision node has more than one incoming edge, a
	 * join is inserted before it and recorded in the incoming map. The edges then attach to those
	 * inserted elements instead of the diagram node.
	 */
	protected void processActivityDiagram(Diagram pActivityDiagram,
			MethodConfiguration pConfiguration, WBMProcess pProcess,
			ProcessElementResolver pResolver) {
		// Auxiliary variable used to keep track of the process elements
		// previously processed
		// because of invalid syntax in the model
		Map<Node, WBMProcessElement> theIncomingInvalidNodesMap = new HashMap<Node, WBMProcessElement>();
		// Both maps are keyed by diagram Node. The edge loop looks them up with the same View
		// instances returned by getSource and getTarget.
		Map<Node, WBMProcessElement> theOutgoingInvalidNodesMap = new HashMap<Node, WBMProcessElement>();

		// Create the new service to process all activity diagram elements
		IDiagramUIService theDiagramService = new DiagramUIService();

		// Create a WBM Process representing the activity
		WBMProcess theCurrProcess = pProcess;

		// Initialize the auxiliary counter variable
		int theCounter = 0;

		// Create the wbm start nodes
		List<Node> theStartNodes = theDiagramService.getNodes(pActivityDiagram,
				(Activity) rmcElementRef, "InitialNode");

		// The counter is 1-based and reset for each node type, so labels repeat across types. For
		// example, the second decision of activity "Plan" is labelled from "Plan2", the same text
		// as the second start node.
		for (Iterator<Node> startIt = theStartNodes.iterator(); startIt
				.hasNext();) {
			// Update the counter variable
			theCounter++;

			// Obtain the diagram start node
			Node theStartNode = startIt.next();

			// Create a new instance for the process at hand
			WBMStartNode theNewStartNode = WBMUtil
					.createNewStartNode(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMWFStartNodeLabel,
									this.getRmcElementRef().getName()
											+ String.valueOf(theCounter)));

			// Add the newly created start node to the process
			theCurrProcess.getStartNode().add(theNewStartNode);

			// Add the element to the trace list
			this.addWBMElementMap(theStartNode, theNewStartNode);

			// Verify if there are any outgoing edges
			EList<Edge> theOutgoingEdges = theStartNode.getSourceEdges();

			// Edges leaving this start node will later start from the fork, which gets one output
			// branch per edge.
			if (theOutgoingEdges.size() > 1) {
				// We need to create a fork due to the conditions on the model
				WBMProcessFork theNewFork = WBMUtil
						.createNewFork(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFForkLabel,
										theNewStartNode.getName()));

				// Add the fork element to the invalid connections map
				theOutgoingInvalidNodesMap.put(theStartNode, theNewFork);

				// Perform the connection
				WBMProcessConnection theNewCon = this.createConnection(
						theNewStartNode, theNewFork);

				// Add recently created objects to the process
				pProcess.getProcessForks().add(theNewFork);

				pProcess.getConnections().add(theNewCon);
			}
		}

		List<Node> theStopNodes = theDiagramService.getNodes(pActivityDiagram,
				(Activity) rmcElementRef, "FinalNode");

		// Reset the counter variable
		theCounter = 0;

		for (Iterator<Node> stopIt = theStopNodes.iterator(); stopIt.hasNext();) {
			// Update the counter variable
			theCounter++;

			// Obtain the diagram stop node
			Node theStopNode = stopIt.next();

			// Create a new instance for the process at hand
			WBMStopNode theNewStopNode = WBMUtil
					.createNewStopNode(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFStopNodeLabel,
									this.getRmcElementRef().getName()
											+ String.valueOf(theCounter)));

			// Add the newly created stop node to the process
			theCurrProcess.getStopNode().add(theNewStopNode);

			// Add the element to the trace list
			this.addWBMElementMap(theStopNode, theNewStopNode);

			// Create any connections based on the fork and join rule
			EList<Edge> theIncomingEdges = theStopNode.getTargetEdges();

			// Edges entering this stop node will later end on the join, which gets one input
			// branch per edge.
			if (theIncomingEdges.size() > 1) {
				// We need to create a join due to the conditions on the model
				WBMProcessJoin theNewJoin = WBMUtil
						.createNewJoin(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFJoinNameLabel,
										theNewStopNode.getName()));

				// Add the join element to the invalid connections map
				theIncomingInvalidNodesMap.put(theStopNode, theNewJoin);

				// Perform the connection
				WBMProcessConnection theNewCon = this.createConnection(
						theNewJoin, theNewStopNode);

				// Add recently created objects to the process
				pProcess.getProcessJoins().add(theNewJoin);

				pProcess.getConnections().add(theNewCon);
			}
		}

		// Process the merge nodes
		List<Node> theMergeNodes = theDiagramService.getNodes(pActivityDiagram,
				(Activity) rmcElementRef, "MergeNode");

		// Reset the counter variable
		theCounter = 0;

		for (Iterator<Node> mergeIt = theMergeNodes.iterator(); mergeIt
				.hasNext();) {
			// Update the counter variable
			theCounter++;

			// Obtain the diagram merge node
			Node theMergeNode = mergeIt.next();

			// Create a new merge element
			WBMProcessMerge theNewMerge = WBMUtil
					.createNewMerge(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFMergeNameLabel,
									this.getRmcElementRef().getName()
											+ String.valueOf(theCounter)));

			// Add the element to the process
			theCurrProcess.getProcessMerges().add(theNewMerge);

			// Add the element to the trace list
			this.addWBMElementMap(theMergeNode, theNewMerge);

			EList<Edge> theOutgoingEdges = theMergeNode.getSourceEdges();

			if (theOutgoingEdges.size() > 1) {
				// We need to create a fork due to the conditions on the model
				WBMProcessFork theNewFork = WBMUtil
						.createNewFork(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFForkLabel,
										theNewMerge.getName()));

				// Add the fork element to the invalid connections map
				theOutgoingInvalidNodesMap.put(theMergeNode, theNewFork);

				// Perform the connection
				WBMProcessConnection theNewCon = this.createConnection(
						theNewMerge, theNewFork);

				// Add recently created objects to the process
				pProcess.getProcessForks().add(theNewFork);

				pProcess.getConnections().add(theNewCon);
			}
		}

		// Process the join nodes
		List<Node> theJoinNodes = theDiagramService.getNodes(pActivityDiagram,
				(Activity) rmcElementRef, "JoinNode");

		// Reset the counter variable
		theCounter = 0;

		for (Iterator<Node> joinIt = theJoinNodes.iterator(); joinIt.hasNext();) {
			// Update the counter variable
			theCounter++;

			// Obtain the diagram join node
			Node theJoinNode = joinIt.next();

			// Create a new join element
			WBMProcessJoin theNewJoin = WBMUtil
					.createNewJoin(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFJoinNameLabel,
									this.getRmcElementRef().getName()
											+ String.valueOf(theCounter)));

			// Add the element to the process
			theCurrProcess.getProcessJoins().add(theNewJoin);

			// Add the element to the trace list
			this.addWBMElementMap(theJoinNode, theNewJoin);

			EList<Edge> theOutgoingEdges = theJoinNode.getSourceEdges();

			if (theOutgoingEdges.size() > 1) {
				// We need to create a fork due to the conditions on the model
				WBMProcessFork theNewFork = WBMUtil
						.createNewFork(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFForkLabel,
										theNewJoin.getName()));

				// Add the fork element to the invalid connections map
				theOutgoingInvalidNodesMap.put(theJoinNode, theNewFork);

				// Perform the connection
				WBMProcessConnection theNewCon = this.createConnection(
						theNewJoin, theNewFork);

				// Add recently created objects to the process
				pProcess.getProcessForks().add(theNewFork);

				pProcess.getConnections().add(theNewCon);
			}
		}

		// Process the fork nodes
		List<Node> theForkNodes = theDiagramService.getNodes(pActivityDiagram,
				(Activity) rmcElementRef, "ForkNode");

		// Reset the counter variable
		theCounter = 0;

		for (Iterator<Node> forkNodeIt = theForkNodes.iterator(); forkNodeIt
				.hasNext();) {
			// Update the counter variable
			theCounter++;

			// Obtain the diagram fork node
			Node theForkNode = forkNodeIt.next();

			// Create a new fork element
			WBMProcessFork theNewFork = WBMUtil
					.createNewFork(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFForkLabel,
									this.getRmcElementRef().getName()
											+ String.valueOf(theCounter)));

			// Add the element to the process
			theCurrProcess.getProcessForks().add(theNewFork);

			// Add the element to the trace list
			this.addWBMElementMap(theForkNode, theNewFork);

			// Create any connections based on the fork and join rule
			EList<Edge> theIncomingEdges = theForkNode.getTargetEdges();

			if (theIncomingEdges.size() > 1) {
				// We need to create a join due to the conditions on the model
				WBMProcessJoin theNewJoin = WBMUtil
						.createNewJoin(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFJoinNameLabel,
										theNewFork.getName()));

				// Add the join element to the invalid connections map
				theIncomingInvalidNodesMap.put(theForkNode, theNewJoin);

				// Perform the connection
				WBMProcessConnection theNewCon = this.createConnection(
						theNewJoin, theNewFork);

				// Add recently created objects to the process
				pProcess.getProcessJoins().add(theNewJoin);

				pProcess.getConnections().add(theNewCon);
			}
		}

		// Process the decision nodes
		List<Node> theDecisionNodes = theDiagramService.getNodes(
				pActivityDiagram, (Activity) rmcElementRef, "DecisionNode");

		// Reset the counter variable
		theCounter = 0;

		for (Iterator<Node> decisionIt = theDecisionNodes.iterator(); decisionIt
				.hasNext();) {
			// Update the counter variable
			theCounter++;

			// Obtain the diagram decision node
			Node theDecisionNode = decisionIt.next();

			// Create a new decision element
			WBMProcessDecision theNewDecision = WBMUtil
					.createNewDecision(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFDecisionNameLabel,
									this.getRmcElementRef().getName()
											+ String.valueOf(theCounter)));

			// Add the element to the process
			theCurrProcess.getProcessDecisions().add(theNewDecision);

			// Add the element to the trace list
			this.addWBMElementMap(theDecisionNode, theNewDecision);

			// Create any connections based on the fork and join rule
			EList<Edge> theIncomingEdges = theDecisionNode.getTargetEdges();

			if (theIncomingEdges.size() > 1) {
				// We need to create a join due to the conditions on the model
				WBMProcessJoin theNewJoin = WBMUtil
						.createNewJoin(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFJoinNameLabel,
										theNewDecision.getName()));

				// Add the join element to the invalid connections map
				theIncomingInvalidNodesMap.put(theDecisionNode, theNewJoin);

				// Perform the connection
				WBMProcessConnection theNewCon = this.createConnection(
						theNewJoin, theNewDecision);

				// Add recently created objects to the process
				pProcess.getProcessJoins().add(theNewJoin);

				pProcess.getConnections().add(theNewCon);
			}
		}

		// Process all the edges since we have all the control and flow elements
		List<Edge> theEdges = theDiagramService.getEdges(pActivityDiagram);

		// Edges are resolved only after all nodes exist. Edges missing either end are skipped. An
		// edge whose end cannot be resolved is logged and dropped, so the exported process has no
		// connection for it.
		for (Iterator<Edge> edgeIt = theEdges.iterator(); edgeIt.hasNext();) {
			// Obtain the Edge representation on the diagram
			Edge theEdge = edgeIt.next();

			// Obtain the source and target objects to be mapped
			View theSource = theEdge.getSource();
			View theTarget = theEdge.getTarget();

			// Check if both are filled properly
			if ((theSource != null) && (theTarget != null)) {
				// Variables to hold the resolved elements
				WBMProcessElement theWBMSource = theOutgoingInvalidNodesMap
						.get(theSource);
				// Source resolution order: an inserted fork wins, then the method element behind
				// the view, then the diagram map. Edges leaving a node with several outgoing edges
				// therefore start at its fork.
				if (theWBMSource == null) {
					theWBMSource = this.resolveWBMElement(theSource);

					if (theWBMSource == null) {
						// The map fallback is how the control nodes registered above are found
						// when the annotation lookup yields nothing.
						theWBMSource = this.getWBMElement(theSource);

						if (theWBMSource == null) {
							logger
									.logWarning("Unable to resolve the WBM element for "
											+ theSource.toString());
						}
					}
				}

				// Variables to hold the resolved elements
				WBMProcessElement theWBMTarget = theIncomingInvalidNodesMap
						.get(theTarget);
				// Target resolution mirrors the source side, except that the inserted join wins.
				// Every edge into a node with several incoming edges ends on that join's input
				// branches.
				if (theWBMTarget == null) {
					theWBMTarget = this.resolveWBMElement(theTarget);

					if (theWBMTarget == null) {
						theWBMTarget = this.getWBMElement(theTarget);

						if (theWBMTarget == null) {
							logger
									.logWarning("Unable to resolve the WBM element for "
											+ theTarget.toString());
						}
					}
				}

				// Check if we could obtain the WBM elements
				if ((theWBMSource != null) && (theWBMTarget != null)) {
					// Verify that the transaction just performed is valid
					WBMProcessConnection theNewCon = this.createConnection(
							theWBMSource, theWBMTarget);

					// Add the connection to the main model if the result is
					// valid
					if (theNewCon != null) {
						// Add the newly created connection to the Process
						this.getWBMProcess().getConnections().add(theNewCon);

						// Add the connection to the map
						this.addWBMElementMap(theEdge, theNewCon);
					}
				}
			}
		}
	}

	/**
	 * Connections are attached to branches, never directly to control elements. On the source
	 * side, merge and join reuse one output branch, created on first use and named after that
	 * first target, while fork and decision get a new output branch per connection. On the target
	 * side, fork and decision reuse one input branch, while merge and join get a new input branch
	 * per connection. Returns null only when either argument is null.
	 */
	protected WBMProcessConnection createConnection(
			WBMProcessElement pSource, WBMProcessElement pTarget) {
		// Variable to verify the status of the export method
		WBMProcessConnection theNewCon = null;

		// Create the appropriate number of Branches depending on the type of
		// element
		if ((pSource != null) && (pTarget != null)) {
			// Resolve the source and target elements
			WBMProcessElement theSource = pSource;
			if (theSource instanceof WBMProcessMerge) {
				// Cast the element to the corresponding type
				WBMProcessMerge theMerge = (WBMProcessMerge) theSource;

				// Use the existing merge branch or create a new one
				theSource = theMerge.getOutputBranch();

				if (theSource == null) {
					WBMProcessBranch theNewBranch = WBMUtil
							.createNewBranch(NLS
									.bind(
											WBMIntegrationResources.ProcessExportService_WBMProcessWFOutputBranchLabel,
											theMerge.getName()
													+ "_"
													+ pTarget.getName()));

					theMerge.setOutputBranch(theNewBranch);

					theSource = theNewBranch;
				}
			} else if (theSource instanceof WBMProcessJoin) {
				// Cast the element to the corresponding type
				WBMProcessJoin theJoin = (WBMProcessJoin) theSource;

				// Use the existing join branch or create a new one
				theSource = theJoin.getOutputBranch();

				if (theSource == null) {
					WBMProcessBranch theNewBranch = WBMUtil
							.createNewBranch(NLS
									.bind(
											WBMIntegrationResources.ProcessExportService_WBMProcessWFOutputBranchLabel,
											theJoin.getName()
													+ "_"
													+ pTarget.getName()));

					theJoin.setOutputBranch(theNewBranch);

					theSource = theNewBranch;
				}
			} else if (theSource instanceof WBMProcessFork) {
				// Cast the element to the corresponding type
				WBMProcessFork theFork = (WBMProcessFork) theSource;

				// Create a new instance for the process at hand
				WBMProcessBranch theNewBranch = WBMUtil
						.createNewBranch(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFOutputBranchLabel,
										theFork.getName()
												+ "_" + pTarget.getName()));

				// Fork output branches are kept unique by name within the fork. Several edges to
				// same-named targets therefore get accumulated suffixes.
				this.addBranch(theNewBranch, theFork.getOuputBranch());

				theSource = theNewBranch;
			} else if (theSource instanceof WBMProcessDecision) {
				// Cast the element to the corresponding type
				WBMProcessDecision theDecision = (WBMProcessDecision) theSource;

				// Create a new instance for the process at hand
				WBMProcessBranch theNewBranch = WBMUtil
						.createNewBranch(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFOutputBranchLabel,
										theDecision.getName()
												+ "_" + pTarget.getName()));

				this.addBranch(theNewBranch, theDecision.getOutputBranch());

				theSource = theNewBranch;
			}

			// Resolve the source and target elements
			WBMProcessElement theTarget = pTarget;
			if (theTarget instanceof WBMProcessFork) {
				// Cast the element to the corresponding type
				WBMProcessFork theFork = (WBMProcessFork) theTarget;

				// Use the existing fork branch or create a new one
				theTarget = theFork.getInputBranch();

				if (theTarget == null) {
					WBMProcessBranch theNewBranch = WBMUtil
							.createNewBranch(NLS
									.bind(
											WBMIntegrationResources.ProcessExportService_WBMProcessWFInputBranchLabel,
											theFork.getName()
													+ "_"
													+ pTarget.getName()));

					theFork.setInputBranch(theNewBranch);

					theTarget = theNewBranch;
				}
			} else if (theTarget instanceof WBMProcessDecision) {
				// Cast the element to the corresponding type
				WBMProcessDecision theDecision = (WBMProcessDecision) theTarget;

				// Use the existing decision branch or create a new one
				theTarget = theDecision.getInputBranch();

				if (theTarget == null) {
					WBMProcessBranch theNewBranch = WBMUtil
							.createNewBranch(NLS
									.bind(
											WBMIntegrationResources.ProcessExportService_WBMProcessWFInputBranchLabel,
											theDecision.getName()
													+ "_"
													+ pTarget.getName()));

					theDecision.setInputBranch(theNewBranch);

					theTarget = theNewBranch;
				}
			} else if (theTarget instanceof WBMProcessMerge) {
				// Cast the element to the corresponding type
				WBMProcessMerge theMerge = (WBMProcessMerge) theTarget;

				// Create a new instance for the process at hand
				WBMProcessBranch theNewBranch = WBMUtil
						.createNewBranch(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFInputBranchLabel,
										theMerge.getName()
												+ "_" + pTarget.getName()));

				this.addBranch(theNewBranch, theMerge.getInputBranch());

				theTarget = theNewBranch;
			} else if (theTarget instanceof WBMProcessJoin) {
				// Cast the element to the corresponding type
				WBMProcessJoin theJoin = (WBMProcessJoin) theTarget;

				// Create a new instance for the process at hand
				WBMProcessBranch theNewBranch = WBMUtil
						.createNewBranch(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFInputBranchLabel,
										theJoin.getName() + "_"
												+ pTarget.getName()));

				// A join keeps a list of input branches, so each incoming connection adds one.
				this.addBranch(theNewBranch, theJoin.getInputBranches());

				theTarget = theNewBranch;
			}

			// Create the connection
			theNewCon = WBMUtil.createNewConnection(theSource, theTarget);
		}

		// Return the connection object if valid
		return theNewCon;
	}

	/**
	 * Appends the branch to pCurrBranches, renaming it first if a branch with the same name is
	 * already in that list. The list is mutated in place, so it must be the live branch list of
	 * the owning element.
	 */
	private void addBranch(WBMProcessBranch pNewBranch,
			List<WBMProcessBranch> pCurrBranches) {
		String theName = pNewBranch.getName();

		// Review if there are any elements with the same name
		WBMElement theMatch = WBMUtil.retrieveWBMElementByName(theName,
				pCurrBranches);

		int idx = 1;
		while (theMatch != null) {
			idx++;

			// Suffixes accumulate rather than replace. For example, if "F_T" is taken the next try
			// is "F_T2", and if that is also taken the next is "F_T23", then "F_T234".
			theName += String.valueOf(idx);

			theMatch = WBMUtil.retrieveWBMElementByName(theName, pCurrBranches);
		}

		// Add the branch properly
		if (theMatch == null) {
			// Assign the appropriate name in case it was modified
			pNewBranch.setName(theName);

			pCurrBranches.add(pNewBranch);
		} else {
			// Let the user know we could not add the branch
			logger
					.logWarning("Unable to add the following Branch => "
							+ pNewBranch.getName());
		}
	}

	/**
	 * 
	 * <pre>
	 * 
	 * Obtains the wbmProcessElement associated with the pViewObject, to do so it first searches for the
	 * corresponding rmc element associated to obtain the corresponding wbmProcessElement representation.
	 * 
	 * Pre: A reference to the diagram's node representation is passed by parameter
	 * 
	 * Post: It returns the corresponding wbmProcessElement
	 * 
	 * Invariance: No global variables are altered
	 * 
	 * </pre>
	 * 
	 * @param pViewObject
	 * @return the resolved wbmProcessElement, or null if none was found
	 */
	private WBMProcessElement resolveWBMElement(View pViewObject) {
		// Auxiliary variable used to store the element search
		WBMProcessElement theWBMElement = null;

		// Obtain the rmc element REPRESENTATION from the view object
		EObject theObj = pViewObject.getElement();

		// The annotation lookup uses the resource set of rmcElementRef. The activity must belong
		// to a resource, because EMF returns null from eResource() for a detached object.
		if (theObj instanceof EModelElement) {
			// Using the EModel Element extract the MethodElement associated
			MethodElement theMethodElement = BridgeHelper
					.getMethodElementFromAnnotation((EModelElement) theObj,
							((Activity) rmcElementRef).eResource()
									.getResourceSet());

			if (theMethodElement == null) {
				logger
						.logWarning("Unable to locate the MethodElement("
								+ theObj.toString()
								+ ") for the Activity("
								+ this.rmcElementRef.getName() + ")");
			} else {
				// Using the resolveWBMWorkflowElement search for the element
				theWBMElement = this.resolveWBMWorkflowElement(theMethodElement);

				if (theWBMElement == null) {
					logger
							.logWarning("Unable to locate the MethodElement("
									+ theMethodElement.getName()
									+ ") for the Activity("
									+ this.rmcElementRef.getName() + ")");
				}
			}
		} else {
			// Views whose element is not an EModelElement can only be resolved through the diagram
			// map.
			theWBMElement = this.getWBMElement(pViewObject);
		}

		return theWBMElement;
	}

	/***************************************************************************************/
	/* Aid Methods */
	/***************************************************************************************/

	protected void createConnectors(MethodConfiguration pConfiguration,
			WBMProcess pProcess, ProcessElementResolver pResolver) {
		// Check that we are dealing with a valid Process
		if (!(this.getRmcElementRef() instanceof Activity)) {
			// Anything other than an Activity produces no workflow at all.
			return;
		}

		// Set the process element as the current wbmElement reference
		this.setWbmElementRef(pProcess);

		// Steps needed to create the process
		// 1. Calculate the Graph of the workflow relationship
		// 2. Create the starts and stop elements
		// 3. Create connections using the decisions that modify the workflow

		// Create the graph to establish the workflow
		List theWorkflowMapping = this.createWorkflowMapping(pConfiguration,
				pResolver);

		// Retrieve the Process representing the activity
		WBMProcess theProcess = this.getWBMProcess();

		// Variable for processing the workflow relationships
		if (theWorkflowMapping.size() > 0) {
			// Link the elements to the process and establish the connections
			// needed
			for (Iterator workflowIt = theWorkflowMapping.iterator(); workflowIt
					.hasNext();) {
				// Obtain the current workflow element
				WorkflowFlowElement theCurrWorkflowElement = (WorkflowFlowElement) workflowIt
						.next();
				// Only the start and stop nodes are created by the mapping. The other elements are
				// resolved from lists the process already holds, so they are not added again here.
				if (theCurrWorkflowElement.getElementRef() instanceof WBMStartNode) {
					theProcess.getStartNode().add(
							theCurrWorkflowElement.getElementRef());
				} else if (theCurrWorkflowElement.getElementRef() instanceof WBMStopNode) {
					theProcess.getStopNode().add(
							theCurrWorkflowElement.getElementRef());
				}

				// Proceed to get the predecessors from the new workflow
				List thePredecessors = theCurrWorkflowElement
						.getPredecessors();

				// Establish the connections with the predecessor and the fork
				// element
				this.processPredecessors(theWorkflowMapping, theProcess,
						theCurrWorkflowElement, thePredecessors);
			}
		}

		return;
	}

	/**
	 * With one predecessor the two elements are linked directly. With several, one join named
	 * after the current element is created, and its output branch is connected to the element.
	 * With none, as for the start node, nothing is created.
	 */
	private void processPredecessors(List pWorkflowMapping,
			WBMProcess pProcess, WorkflowFlowElement pCurrWorkflowElement,
			List pPredecessors) {
		// Proceed to the connection phase
		if (pPredecessors.size() == 1) {
			// There is only one predecessor, then we simply link the nodes
			// together
			WBMProcessElement thePredecessor = (WBMProcessElement) pPredecessors
					.get(0);

			// Find the workflow element related to the predecessor
			WorkflowFlowElement theWFElement = this
					.getElementFromMapping(thePredecessor.getRmcGuid(),
							pWorkflowMapping);

			// Both ends of every recorded link are put in the mapping, so a miss here means the
			// graph was built inconsistently.
			if (theWFElement == null) {
				// The workflow element being referenced is not part of the
				// graph
				logger
						.logWarning("Unable to resolve the workflow element: "
								+ thePredecessor.getName());
			} else {
				// Create the relationship between the graph elements
				this.buildLinkWithPredecessor(pProcess,
						pCurrWorkflowElement, thePredecessor, theWFElement,
						null);
			}
		} else if (pPredecessors.size() > 1) {
			// We will create a join in order to handle the several predecessors
			WBMProcessJoin theJoin = WBMUtil
					.createNewJoin(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFJoinNameLabel,
									pCurrWorkflowElement.getElementRef()
											.getName()));

			// Add the join to the current process
			pProcess.getProcessJoins().add(theJoin);

			// Create and add the output branch
			WBMProcessBranch theBranch = WBMUtil
					.createNewBranch(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFOutputBranchLabel,
									theJoin.getName()));

			// Set the output branch in the join
			theJoin.setOutputBranch(theBranch);

			// Create a connection between the output and the main workflow
			// component
			WBMProcessConnection theConnection = WBMUtil
					.createNewConnection(theBranch, pCurrWorkflowElement
							.getElementRef());

			// Add the connection to the process
			pProcess.getConnections().add(theConnection);

			// Process all predecessors
			for (int joinIdx = 0; joinIdx < pPredecessors.size(); joinIdx++) {
				// Obtain the current predecessor element
				WBMProcessElement theElement = (WBMProcessElement) pPredecessors
						.get(joinIdx);

				// Find the workflow element related to the predecessor
				WorkflowFlowElement theWFElement = this
						.getElementFromMapping(theElement.getRmcGuid(),
								pWorkflowMapping);

				if (theWFElement == null) {
					// The workflow element being referenced is not part of the
					// graph
					logger
							.logWarning("Unable to resolve the workflow element: "
									+ theElement.getName());
				} else {
					// Create the relationship between the graph elements
					this.buildLinkWithPredecessor(pProcess,
							pCurrWorkflowElement, theElement, theWFElement,
							theJoin);
				}
			}
		}
	}

	/**
	 * The link shape depends on how many successors the predecessor has in the graph. With 0 the
	 * graph is inconsistent and only a warning is logged. With 1 the link is a direct connection,
	 * or a connection into the incoming join. With more than 1 the link fans out through a fork,
	 * and each call adds one output branch for the current element.
	 */
	private void buildLinkWithPredecessor(WBMProcess pProcess,
			WorkflowFlowElement pCurrWorkflowElement,
			WBMProcessElement pPredecessor,
			WorkflowFlowElement pWFElement,
			WBMProcessJoin pIncomingJoin) {
		// Retrieve the successors from the predecessor element to verify if the
		// graph
		// was created properly
		List thePredSuccessors = pWFElement.getSuccessors();

		// insertWFElementInList always records both directions, so a predecessor found in the
		// mapping normally has at least one successor.
		if (thePredSuccessors.size() == 0) {
			// There is an error in this workflow process graph since there
			// should be at least one relationship
			logger
					.logWarning("There is an inconsistency in the connection calculations between "
							+ pPredecessor.getName()
							+ " and "
							+ pCurrWorkflowElement.getElementRef().getName());
		} else if (thePredSuccessors.size() == 1) {
			// pIncomingJoin is null exactly when the current element has a single predecessor.
			if (pIncomingJoin == null) {
				// We simply create a simple connection between the predecessor
				// and the current element
				WBMProcessConnection theNewConnection = WBMUtil
						.createNewConnection(pPredecessor, pCurrWorkflowElement
								.getElementRef());

				// Add the connection to the process
				pProcess.getConnections().add(theNewConnection);
			} else {
				// We create a new input branch to be set in the join
				WBMProcessBranch theNewInputBranch = WBMUtil
						.createNewBranch(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFInputBranchLabel,
										pIncomingJoin.getName() + "_"
												+ pPredecessor.getName()));

				// Assign the input branch to the join element
				pIncomingJoin.getInputBranches().add(theNewInputBranch);

				// Create a connection between the predecessor element and the
				// input branch
				WBMProcessConnection theConnection = WBMUtil
						.createNewConnection(pPredecessor, theNewInputBranch);

				// Create the connection
				pProcess.getConnections().add(theConnection);
			}
		} else if (thePredSuccessors.size() > 1) {
			// We create a fork in the model and proceed to create the
			// connections
			// Search for a current fork on the process model to see if we need
			// to take advantage of it
			List theForks = pProcess.getProcessForks();

			// Variable to verify the status of the current fork element
			WBMProcessFork theFork = null;

			// Iterate over the current forks to verify if any apply
			for (Iterator forkIt = theForks.iterator(); forkIt.hasNext()
					&& (theFork == null);) {
				// Obtain the current fork element
				theFork = (WBMProcessFork) forkIt.next();

				// Obtain the input branch of the fork
				WBMProcessBranch theInputBranch = theFork.getInputBranch();
				// Every fork already in the process must have an input branch here; forks created
				// by this method always do. A fork is reused only if its input branch has at least
				// one connection and every one of them comes from this predecessor, compared by
				// RMC GUID.
				List theConnections = theInputBranch
						.getOuputConnectionPoints();

				// Found a predecessor that needs to be connected to this fork
				if (theConnections.size() > 0) {
					// Loop over the total connections assigned to the valid
					// element
					for (Iterator forkConIt = theConnections.iterator(); forkConIt
							.hasNext();) {
						// Obtain a reference to the connection element
						WBMProcessConnection theConnection = (WBMProcessConnection) forkConIt.next();

						// Check if this component is connected to this element,
						// otherwise
						// then this is not the valid fork
						if (!theConnection.getInputProcessElement()
								.getRmcGuid().equals(
										pPredecessor.getRmcGuid())) {
							// A single connection from another element disqualifies the fork. The
							// remaining connections are still visited, but the result stays null,
							// and the outer loop moves on to the next fork.
							theFork = null;
						}
					}
				} else {
					// This fork is not valid since it does not have an input
					// connection
					theFork = null;
				}
			}

			// If the fork is null, then we need to create a new one and
			// establish
			// the necessary connections
			if (theFork == null) {
				// Create the new fork for the current process
				theFork = WBMUtil
						.createNewFork(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFForkLabel,
										pPredecessor.getName()));

				// Add the fork to the current process
				pProcess.getProcessForks().add(theFork);

				// Create the new input branch to the fork
				WBMProcessBranch theNewInputBranch = WBMUtil
						.createNewBranch(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFInputBranchLabel,
										theFork.getName()));

				// Add the input branch to the fork
				theFork.setInputBranch(theNewInputBranch);

				// Create a new connection from the predecessor to the input
				// branch
				WBMProcessConnection theConnection = WBMUtil
						.createNewConnection(pPredecessor, theNewInputBranch);

				// Add the connection to the model
				pProcess.getConnections().add(theConnection);
			}

			// From the fork we are supposed to have a new connection from the
			// output branch.
			WBMProcessBranch theNewOutputBranch = WBMUtil
					.createNewBranch(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFOutputBranchLabel,
									theFork.getName() + "-"
											+ pCurrWorkflowElement
													.getElementRef().getName()));

			// Assign the element to the fork
			theFork.getOuputBranch().add(theNewOutputBranch);

			// Establish a connection based on whether we have a join element or
			// not
			if (pIncomingJoin == null) {
				// Establish the connection between the new output branch and
				// this element
				WBMProcessConnection theConnection = WBMUtil
						.createNewConnection(theNewOutputBranch,
								pCurrWorkflowElement.getElementRef());

				// Add the connection to the WBM Process
				pProcess.getConnections().add(theConnection);
			} else {
				// Create the new input branch for the join
				WBMProcessBranch theInputBranch = WBMUtil
						.createNewBranch(NLS
								.bind(
										WBMIntegrationResources.ProcessExportService_WBMProcessWFInputBranchLabel,
										pIncomingJoin.getName() + "-"
												+ theNewOutputBranch.getName()));

				// Add the branch to the current join
				pIncomingJoin.getInputBranches().add(theInputBranch);

				// Create a new connection between the output branch and the
				// input branch
				WBMProcessConnection theConnection = WBMUtil
						.createNewConnection(theNewOutputBranch,
								theInputBranch);

				// Add the connection to the model properly
				pProcess.getConnections().add(theConnection);
			}
		}
	}

	/**
	 * A linear search by RMC GUID that returns the first match, or null. It is called once per
	 * predecessor, so the cost grows with the square of the element count.
	 */
	private WorkflowFlowElement getElementFromMapping(String pRMCGuid,
			List pMappingList) {
		// Variable to hold the final element
		WorkflowFlowElement theElement = null;

		for (Iterator mappingIt = pMappingList.iterator(); mappingIt.hasNext()
				&& (theElement == null);) {
			// Obtain the new element
			theElement = (WorkflowFlowElement) mappingIt.next();

			// Check for a valid match
			if (!theElement.getElementRef().getRmcGuid().equals(pRMCGuid)) {
				theElement = null;
			}
		}

		return theElement;
	}

	/**
	 * Builds the predecessor/successor graph from the work breakdown. Only Activities and
	 * TaskDescriptors take part. An element is linked to the start node when it has no resolvable
	 * predecessors. Every entry still without successors after the loop is linked to the stop
	 * node. An empty breakdown returns an empty list, so no start or stop node is created at all.
	 */
	private List createWorkflowMapping(MethodConfiguration pConfiguration,
			ProcessElementResolver pResolver) {
		// Elements to create the condition map
		List theMapping = new ArrayList();

		// Verify that the current element is a valid Activity
		if (!(this.getRmcElementRef() instanceof Activity)) {
			return theMapping;
		}

		// Cast the element to an activity
		Activity theActivity = (Activity) this.getRmcElementRef();

		// Calculated Structures needed to perform the calculations
		List theBreakDownElements = pResolver
				.getWorkBreakdownElements(theActivity);

		// Verify that there are elements to process
		if (theBreakDownElements.size() > 0) {
			// Create a startNode
			WBMStartNode theStartNode = WBMUtil
					.createNewStartNode(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMWFStartNodeLabel,
									this.getRmcElementRef().getName()));

			// Add the startNode as a new workflow element in the graph
			WorkflowFlowElement theStartNodeWFElement = new WorkflowFlowElement(
					theStartNode);
			// The start node is the first entry and the stop node is appended last.
			// createConnectors walks the list in this order.
			theMapping.add(theStartNodeWFElement);

			// Create a stopNode
			WBMStopNode theStopNode = WBMUtil
					.createNewStopNode(NLS
							.bind(
									WBMIntegrationResources.ProcessExportService_WBMProcessWFStopNodeLabel,
									this.getRmcElementRef().getName()));

			// Create the workflow element for the stopNode
			WorkflowFlowElement theStopNodeWFElement = new WorkflowFlowElement(
					theStopNode);

			// Each element will be resolved in the graph; entry points will be
			// connected to the StartNode
			for (Iterator breakdownIt = theBreakDownElements.iterator(); breakdownIt
					.hasNext();) {
				// Breakdown items may be wrapped; unwrapping reaches the element itself before the
				// type checks.
				BreakdownElement theBE = (BreakdownElement) TngUtil
						.unwrap(breakdownIt.next());

				// Verify that we are dealing with valid BreakdownElements
				if ((theBE instanceof Activity)
						|| (theBE instanceof TaskDescriptor)) {
					// Resolve the corresponding WBM Element
					WBMProcessElement theWorkflowElement = this
							.resolveWBMWorkflowElement(theBE);

					if (theWorkflowElement == null) {
						this.logger
								.logWarning("Unable to resolve the WBMElement for the breakdown element => "
										+ theBE.getName());
						// An unresolved element is skipped entirely. Its predecessors are not
						// recorded, and it is linked to neither start nor stop.
						continue;
					}

					// Obtain the predessors for the Breakdown element
					List theList = pResolver
							.getPredecessor((WorkBreakdownElement) theBE);

					// Loop over the predecessors
					for (int idx = 0; idx < theList.size(); idx++) {
						// Obtain the current element
						BreakdownElement thePredecessor = (BreakdownElement) theList
								.get(idx);

						// Null entries in the predecessor list are skipped.
						if (thePredecessor != null) {
							WBMProcessElement theElement = this
									.resolveWBMWorkflowElement(thePredecessor);

							// An unresolved predecessor is not linked. If none of an element's
							// predecessors resolve, the element falls through to the start node
							// link below.
							if (theElement == null) {
								this.logger
										.logWarning("Unable to resolve the WBMElement for the breakdown element => "
												+ thePredecessor.getName());
							} else {
								// Create the link between the two elements and
								// add them to the graph
								this.insertWFElementInList(theWorkflowElement,
										theElement, theMapping, true);
							}
						}
					}

					// Obtain the current entry of the element on the graph
					WorkflowFlowElement theCheck = this.getElementFromMapping(
							theWorkflowElement.getRmcGuid(), theMapping);

					// If there were no predecessors or no entry is on the
					// graph
					// then we create a connection between this element and the
					// startNode
					if ((theCheck == null) || (theList.size() < 1)
							|| (theCheck.getPredecessors().size() < 1)) {
						// Create the link between the two elements and add
						// them to the graph
						this.insertWFElementInList(theWorkflowElement,
								theStartNode, theMapping, true);
					}
				}
			}

			// Add the stopNode to the graph
			theMapping.add(theStopNodeWFElement);

			// Review the elements in the graph and add connections from those
			// with no successors
			for (Iterator mappingIt = theMapping.iterator(); mappingIt
					.hasNext();) {
				// Obtain an element in the list
				WorkflowFlowElement theCurrIndex = (WorkflowFlowElement) mappingIt
						.next();

				// Verify that the element has no successors
				if ((theCurrIndex.getSuccessors().size() == 0)
						&& (!theCurrIndex.getElementRef().getRmcGuid().equals(
								theStopNode.getRmcGuid()))) {
					// Connect the element to the stop node
					theStopNodeWFElement.addPredecessor(theCurrIndex
							.getElementRef());

					// Add the stopNode as a successor to the current element
					theCurrIndex.addSuccessor(theStopNode);
				}
			}
		}

		// The stop node is in the list by now and is excluded by its GUID. Only successor and
		// predecessor lists change in that loop, never theMapping itself, so its iterator stays
		// valid.
		return theMapping;
	}

	/**
	 * Records pElementToInsert as a predecessor of pElementIndex. It then recurses exactly once
	 * with pAddToPredecessor false to record the reverse successor link. Mapping entries are
	 * created for either side when missing, and a link already present by RMC GUID is not added
	 * twice. For example, insert(T2, T1, map, true) leaves T1 in T2's predecessors and T2 in T1's
	 * successors.
	 */
	private void insertWFElementInList(WBMProcessElement pElementIndex,
			WBMProcessElement pElementToInsert, List pCurrentMap,
			boolean pAddToPredecessor) {
		// Auxiliary Variable used to update the Map List
		WorkflowFlowElement theIndex = null;

		// Try to locate the index element in the mapping
		for (Iterator mapIt = pCurrentMap.iterator(); mapIt.hasNext()
				&& (theIndex == null);) {
			// Obtain the current element
			theIndex = (WorkflowFlowElement) mapIt.next();

			// Validate the element
			if (!theIndex.getElementRef().getRmcGuid().equals(
					pElementIndex.getRmcGuid())) {
				theIndex = null;
			}
		}

		// Verify that the Index could be found
		if (theIndex == null) {
			// Create the new index
			theIndex = new WorkflowFlowElement(pElementIndex);

			// Add the index to the current Map
			pCurrentMap.add(theIndex);
		}

		// Auxiliary variable to find if an element exits
		WBMProcessElement theElementToAdd = null;

		if (pAddToPredecessor) {
			// Look in the predecessor list
			for (Iterator predIt = theIndex.getPredecessors().iterator(); predIt
					.hasNext()
					&& (theElementToAdd == null);) {
				// Obtain the current element
				theElementToAdd = (WBMProcessElement) predIt.next();

				// Validate the element
				if (!theElementToAdd.getRmcGuid().equals(
						pElementToInsert.getRmcGuid())) {
					theElementToAdd = null;
				}
			}

			// If no element was found then we add the element as a predecessor
			if (theElementToAdd == null) {
				theIndex.addPredecessor(pElementToInsert);
			}

			// Now we use the recursive method to create the same set of
			// relationships but in a different direction
			this.insertWFElementInList(pElementToInsert, pElementIndex,
					pCurrentMap, false);
		} else {
			// Look in the successors list
			for (Iterator succIt = theIndex.getSuccessors().iterator(); succIt
					.hasNext()
					&& (theElementToAdd == null);) {
				// Obtain the current element
				theElementToAdd = (WBMProcessElement) succIt.next();

				// Validate the element
				if (!theElementToAdd.getRmcGuid().equals(
						pElementToInsert.getRmcGuid())) {
					theElementToAdd = null;
				}
			}

			// If no element was found then we add the element as a successor
			if (theElementToAdd == null) {
				theIndex.addSuccessor(pElementToInsert);
			}
		}
	}

	/**
	 * A TaskDescriptor is looked up by the GUID of the Task the configuration realizes for its
	 * Task when a Task is assigned, otherwise by its own GUID. The search covers local tasks, then workflow tasks. An Activity is looked up by
	 * its own GUID, then by its based-on element when the variability type value is 2, then
	 * through its local contribution generalizers, and finally through its local replacement
	 * generalizers. Each step searches local processes before sub processes, and the first hit
	 * wins. Any other type yields null.
	 */
	private WBMProcessElement resolveWBMWorkflowElement(
			Object pWorkflowObject) {
		// Auxiliary object used to store the WBM Elements that are retrieved
		// from the model.
		WBMProcessElement theResolvedElement = null;

		// Check if we are dealing with a TaskDescriptor of an Activity since
		// depending
		// on this we need to resolve the WBMElement using different search
		// algorithms
		if (pWorkflowObject instanceof TaskDescriptor) {
			// Cast the breakdown element to a TaskDescriptor
			TaskDescriptor theDesc = (TaskDescriptor) pWorkflowObject;

			// Use the task descriptor RMCGuid as the first guess to find if we
			// have a matching
			// corresponding element
			String theSearchGUID = theDesc.getGuid();

			// If a task is assigned to the descriptor use the GUID of the Task
			// the configuration realizes instead
			if (theDesc.getTask() != null) {
				MethodElement theTask = ConfigurationHelper.getCalculatedElement(theDesc.getTask(), configRef);
				theSearchGUID = (theTask != null ? theTask : theDesc.getTask()).getGuid();
			}

			// getWBMProcess creates a detached process if wbmElementRef is still null, so callers
			// set wbmElementRef to the target process first.
			theResolvedElement = (WBMProcessElement) WBMUtil
					.retrieveWBMElementByRMCGuid(theSearchGUID, this
							.getWBMProcess().getLocalTasks());

			// If not find, then search the workflow tasks
			if (theResolvedElement == null) {
				theResolvedElement = (WBMProcessElement) WBMUtil
						.retrieveWBMElementByRMCGuid(theSearchGUID, this
								.getWBMProcess().getWorkflowTasks());
			}
		} else if (pWorkflowObject instanceof Activity) {
			// Cast the breakdown element to an Activity
			Activity theActivity = (Activity) pWorkflowObject;

			// Search the activity on the local processes
			theResolvedElement = (WBMProcessElement) WBMUtil
					.retrieveWBMElementByRMCGuid(theActivity.getGuid(), this
							.getWBMProcess().getLocalProcesses());

			// If not find, then search the other processes
			if (theResolvedElement == null) {
				theResolvedElement = (WBMProcessElement) WBMUtil
						.retrieveWBMElementByRMCGuid(theActivity.getGuid(),
								this.getWBMProcess().getSubProcesses());
			}

			// If it is still not found, then we need to evaluate if we can use
			// the
			// based on value
			if (theResolvedElement == null) {
				// Check the variability type of the activity against its base
				// element
				if (theActivity.getVariabilityType().getValue() == 2) {
					// Obtain the base element
					VariabilityElement theBaseElement = theActivity
							.getVariabilityBasedOnElement();

					// Search for the base activity in the local processes
					theResolvedElement = (WBMProcessElement) WBMUtil
							.retrieveWBMElementByRMCGuid(theBaseElement
									.getGuid(), this.getWBMProcess()
									.getLocalProcesses());

					// If not find, then search the other processes
					if (theResolvedElement == null) {
						theResolvedElement = (WBMProcessElement) WBMUtil
								.retrieveWBMElementByRMCGuid(theBaseElement
										.getGuid(), this.getWBMProcess()
										.getSubProcesses());
					}
				}

				// At this moment try to search using the Generalization
				// interfaces
				if (theResolvedElement == null) {
					// The loop condition stops at the first generalizer that resolves.
					for (Iterator theGeneralizer = TngUtil
							.getGeneralizers(theActivity,
									VariabilityType.LOCAL_CONTRIBUTION_LITERAL); theGeneralizer
							.hasNext()
							&& (theResolvedElement == null);) {
						// Obtain the activity being referenced
						Activity theCheckActivity = (Activity) theGeneralizer
								.next();

						// Search the activity on the local processes
						theResolvedElement = (WBMProcessElement) WBMUtil
								.retrieveWBMElementByRMCGuid(theCheckActivity
										.getGuid(), this.getWBMProcess()
										.getLocalProcesses());

						// If not find, then search the other processes
						if (theResolvedElement == null) {
							theResolvedElement = (WBMProcessElement) WBMUtil
									.retrieveWBMElementByRMCGuid(theCheckActivity
											.getGuid(), this.getWBMProcess()
											.getSubProcesses());
						}
					}

					// TRY THE LAST SET
					// At this moment try to search using the Generalization
					// interfaces
					if (theResolvedElement == null) {
						for (Iterator theGeneralizer = TngUtil
								.getGeneralizers(
										theActivity,
										VariabilityType.LOCAL_REPLACEMENT_LITERAL); theGeneralizer
								.hasNext()
								&& (theResolvedElement == null);) {
							// Obtain the activity being referenced
							Activity theCheckActivity = (Activity) theGeneralizer
									.next();

							// Search the activity on the local processes
							theResolvedElement = (WBMProcessElement) WBMUtil
									.retrieveWBMElementByRMCGuid(
											theCheckActivity.getGuid(), this
													.getWBMProcess()
													.getLocalProcesses());

							// If not find, then search the other processes
							if (theResolvedElement == null) {
								theResolvedElement = (WBMProcessElement) WBMUtil
										.retrieveWBMElementByRMCGuid(
												theCheckActivity.getGuid(),
												this.getWBMProcess()
														.getSubProcesses());
							}
						}
					}
				}
			}
		}

		return theResolvedElement;
	}

	/**
	 * Returns null when the view was never registered.
	 */
	protected WBMProcessElement getWBMElement(View pDiagramNode) {
		return this.diagramElementMap.get(pDiagramNode);
	}

	/**
	 * A later call for the same view replaces the earlier element. Edge views are stored here too.
	 */
	protected void addWBMElementMap(View pDiagramNode,
			WBMProcessElement pWBMElement) {
		// Add the node representing a Diagram element to its corresponding WBM
		// Element
		this.diagramElementMap.put(pDiagramNode, pWBMElement);
	}
}
