/*
 * Turns one WBMProcess into a wbim:process XML fragment, returned as a string and indented from a
 * prefix the caller supplies. getXMLString writes the header, the description and a fixed pair of
 * input and output criteria, then generateFlowContent writes each kind of flow element in a fixed
 * order, each through its own generate method that returns a fragment. While writing calls, joins,
 * merges, forks and decisions, the code also stores contact-point names in the
 * WBMProcessConnection objects, and generateConnection reads them back later. Connections must
 * therefore be written after every node. The printCatalogID flag, read by getXMLString, decides
 * whether the process name is scoped by its catalog id.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMLocalProcess;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessBranch;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;
import com.ibm.rmc.integration.wbm.model.WBMProcessDecision;
import com.ibm.rmc.integration.wbm.model.WBMProcessElement;
import com.ibm.rmc.integration.wbm.model.WBMProcessFork;
import com.ibm.rmc.integration.wbm.model.WBMProcessJoin;
import com.ibm.rmc.integration.wbm.model.WBMProcessMerge;
import com.ibm.rmc.integration.wbm.model.WBMStartNode;
import com.ibm.rmc.integration.wbm.model.WBMStopNode;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.common.utils.XMLUtil;

public class WBMProcessXML {
	
	/**
	 * Opening and closing tag of the fragment. OPEN_TAG has no closing angle bracket, so
	 * getXMLString can append the name attribute before closing it.
	 */
	public static final String OPEN_TAG = "<wbim:process";
	public static final String CLOSE_TAG = "</wbim:process>";
	
	/**
	 * Process being written. Set once by the constructor and read by every generate method,
	 * including the isConnectionInProcess checks that decide which connections get contact points.
	 */
	WBMProcess processRef = null;
	/**
	 * When true, getXMLString writes the name as catalog id, then "##", then the process name. For
	 * example, catalog id C1 and name P give name="C1##P". When false, only P is written.
	 */
	boolean printCatalogID = true;
	
	/**
	 * Keeps the process reference. No XML is built here, so any changes to the process made before
	 * getXMLString are reflected in the output.
	 */
	public WBMProcessXML (WBMProcess pProcess) {
		this.processRef = pProcess;
	}
	
	/**
	 * Builds the whole wbim:process element from the indent prefix. Child elements get the prefix
	 * plus two spaces per nesting level, and the flow content starts at one level deeper.
	 * Connection contact points are set as a side effect during this call.
	 */
	public String getXMLString(String pInitialWhitespace) {

		StringBuffer theOutput = new StringBuffer();

		// start building the xml fragment
		theOutput.append(pInitialWhitespace + OPEN_TAG);
		
		// start with the name - scope with catalog id
		theOutput.append(" name=\"");
		// The catalog id and the name are both escaped as attribute values, and "##" separates
		// them. The containing process catalog is only fetched when the flag is set.
		if (printCatalogID) {
			theOutput.append(XMLUtil.escapeAttr(processRef.getContainingProcessCatalog().getId()) + "##");			
		}	
		theOutput.append(XMLUtil.escapeAttr(processRef.getName()) +"\">\n");
		
		// description
		theOutput.append(pInitialWhitespace + "  " + "<wbim:description>");
		// A null description still produces an empty wbim:description element, so the element is
		// always present. Text is escaped as element content, not as an attribute.
		if (processRef.getDescription() != null) {
			theOutput.append(XMLUtil.escape(processRef.getDescription()));
		}
		theOutput.append("</wbim:description>\n");

		// add dummy inputs
		theOutput.append(pInitialWhitespace + "  " + "<wbim:inputs>\n");
		// One input criterion named "Input Criterion" is declared here. The output criterion below
		// refers back to it by that exact name, so the two literals must stay equal.
		theOutput.append(pInitialWhitespace + "    " + 
				"<wbim:inputCriterion name=\"Input Criterion\" />\n");
		theOutput.append(pInitialWhitespace + "  " + "</wbim:inputs>\n");
		
		// add dummy outputs
		theOutput.append(pInitialWhitespace + "  " + "<wbim:outputs>\n");		
		// The output criterion is named "Output Criterion". generateStopNode writes this same
		// literal in associatedOutputCriterion, so renaming one side breaks that reference.
		theOutput.append(pInitialWhitespace + "    " + 
				"<wbim:outputCriterion name=\"Output Criterion\">\n");
		theOutput.append(pInitialWhitespace + "      " + 
				"<wbim:relatedInputCriteria>\n");
		theOutput.append(pInitialWhitespace + "        " + 
				"<wbim:inputCriterion name=\"Input Criterion\" />\n");
		theOutput.append(pInitialWhitespace + "      " + 
				"</wbim:relatedInputCriteria>\n");
		theOutput.append(pInitialWhitespace + "    " + 
				"</wbim:outputCriterion>\n");
		theOutput.append(pInitialWhitespace + "  " + "</wbim:outputs>\n");		
		
		// add the process elements within the process
		theOutput.append(generateFlowContent(pInitialWhitespace + "  "));

		// close the process tag
		theOutput.append(pInitialWhitespace + CLOSE_TAG + "\n");
	
		return theOutput.toString();
	}
	
	/**
	 * Writes the flowContent element by looping over each of the process's element lists in turn.
	 * Every child gets the prefix plus two spaces. The order matters: the call, join, merge, fork
	 * and decision generators set input and output targets on connections, and the connection loop
	 * further down reads those targets. An empty list simply adds nothing.
	 */
	protected String generateFlowContent(String pInitialWhitespace) {
		
		StringBuffer theOutput = new StringBuffer();

		theOutput.append(pInitialWhitespace + "<wbim:flowContent>\n");
		
		// start node 
		EList theStartNodes = processRef.getStartNode();
		Iterator startNodeIt = theStartNodes.iterator();
		while (startNodeIt.hasNext()) {
			WBMStartNode theStartNode = (WBMStartNode)startNodeIt.next();
			theOutput.append(generateStartNode(theStartNode, pInitialWhitespace + "  "));
		}
		
		// calls to global tasks
		EList theGlobalTasks = processRef.getWorkflowTasks();
		// Global tasks become callToTask elements that refer to the task by catalog id. Each call
		// also sets contact points on that task's connections.
		Iterator globalTaskIt = theGlobalTasks.iterator();
		while (globalTaskIt.hasNext()) {
			WBMTask theTask = (WBMTask)globalTaskIt.next();
			theOutput.append(generateCallToTask(theTask, pInitialWhitespace + "  "));
		}
		
		// calls to sub processes
		EList theGlobalProcesses = processRef.getSubProcesses();
		// Subprocesses become callToProcess elements, handled the same way as tasks. Duplicate
		// processes get a different target name.
		Iterator globalProcessIt = theGlobalProcesses.iterator();
		while (globalProcessIt.hasNext()) {
			WBMProcess theProcess = (WBMProcess)globalProcessIt.next();
			theOutput.append(generateCallToProcess(theProcess, pInitialWhitespace + "  "));
		}		
		
		// calls to local tasks
		EList theLocalTasks = processRef.getLocalTasks();
		// Local tasks and local processes are handed to their own XML writers, which get the same
		// indent.
		Iterator localTaskIt = theLocalTasks.iterator();
		while (localTaskIt.hasNext()) {
			WBMLocalTask theTask = (WBMLocalTask)localTaskIt.next();
			theOutput.append(generateLocalTask(theTask, pInitialWhitespace + "  "));
		}
		
		// calls to local processes
		EList theLocalProcesses = processRef.getLocalProcesses();
		Iterator localProcessIt = theLocalProcesses.iterator();
		while (localProcessIt.hasNext()) {
			WBMLocalProcess theProcess = (WBMLocalProcess)localProcessIt.next();
			theOutput.append(generateLocalProcess(theProcess, pInitialWhitespace + "  "));
		}		
		
		// joins 
		EList theJoins = processRef.getProcessJoins();
		// Joins, merges, forks and decisions name the connections on their branches as
		// "branchName:index" before connections are written.
		Iterator joinIt = theJoins.iterator();
		while (joinIt.hasNext()) {
			WBMProcessJoin theJoin = (WBMProcessJoin)joinIt.next();
			theOutput.append(generateJoin(theJoin, pInitialWhitespace + "  "));
		}
		
		// merges
		EList theMerges = processRef.getProcessMerges();
		Iterator mergeIt = theMerges.iterator();
		while (mergeIt.hasNext()) {
			WBMProcessMerge theMerge = (WBMProcessMerge)mergeIt.next();
			theOutput.append(generateMerge(theMerge, pInitialWhitespace + "  "));
		}
		
		// forks
		EList theForks = processRef.getProcessForks();
		Iterator forkIt = theForks.iterator();
		while (forkIt.hasNext()) {
			WBMProcessFork theFork = (WBMProcessFork)forkIt.next();
			theOutput.append(generateFork(theFork, pInitialWhitespace + "  "));
		}
		
		// decisions
		EList theDecisions = processRef.getProcessDecisions();
		Iterator decisionIt = theDecisions.iterator();
		while (decisionIt.hasNext()) {
			WBMProcessDecision theDecision = (WBMProcessDecision)decisionIt.next();
			theOutput.append(generateDecision(theDecision, pInitialWhitespace + "  "));
		}
		
		// connections
		EList theConnections = processRef.getConnections();
		// Written after all nodes, so each connection's input and output targets already hold the
		// contact-point names set above. A connection whose endpoint set no target is written
		// without a contactPoint.
		Iterator connectionIt = theConnections.iterator();
		while (connectionIt.hasNext()) {
			WBMProcessConnection theConnection = 
				(WBMProcessConnection)connectionIt.next();
			theOutput.append(generateConnection(theConnection, pInitialWhitespace + "  "));
		}

		// stop nodes
		EList theStopNodes = processRef.getStopNode();
		// Stop nodes come last, after the connections that lead into them.
		Iterator stopNodeIt = theStopNodes.iterator();
		while (stopNodeIt.hasNext()) {
			WBMStopNode theStopNode = (WBMStopNode)stopNodeIt.next();
			theOutput.append(generateStopNode(theStopNode, pInitialWhitespace + "  "));
		}
		
		theOutput.append(pInitialWhitespace + "</wbim:flowContent>\n");
		
		return theOutput.toString();
	}
	
	/**
	 * Writes a self-closing startNode element carrying only the node's name.
	 */
	protected String generateStartNode(WBMStartNode pStartNode, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:startNode name=\"");
		theOutput.append(pStartNode.getName());
		theOutput.append("\"/>\n");	
		return theOutput.toString();
	}
	
	/**
	 * Ties the stop node to the single "Output Criterion" declared in getXMLString.
	 */
	protected String generateStopNode(WBMStopNode pStopNode, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:stopNode associatedOutputCriterion=\"Output Criterion\" name=\"");
		theOutput.append(pStopNode.getName());
		theOutput.append("\"/>\n");	
		return theOutput.toString();		
	}
	
	/**
	 * Writes a synchronous callToTask element. Its task attribute refers to the task as catalog id
	 * plus "##" plus task name. One additionalInput or additionalOutput is added per connection of
	 * the task that lies in this process, and the connection is given the matching contact-point
	 * name.
	 */
	protected String generateCallToTask(WBMTask pTask, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:callToTask callSynchronously=\"true\" name=\"");
		theOutput.append(XMLUtil.escapeAttr(pTask.getName()));
		theOutput.append("\" task=\"" + 
				pTask.getContainingCatalog().getId() + "##");
		theOutput.append(XMLUtil.escapeAttr(pTask.getName()) + "\">\n");
		
		// For each connection in this list, the output target is set to "Input:index".
		// generateConnection writes that value as the contactPoint of the target node.
		EList theConnections = pTask.getOuputConnectionPoints();
		if (theConnections.size() > 0) {
			// input parameters may need to mapped
			for (int idx=0; idx<theConnections.size(); idx++) {
				// The index counts every connection in the list, including those skipped below.
				// For example, a list of three whose middle one lies in another process yields
				// only Input:0 and Input:2.
				WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
				// we only want to map connections within this process
				if (WBMUtil.isConnectionInProcess(theConnection, processRef)) {
					// Connections outside processRef are left untouched, so a connection drawn in
					// another process keeps whatever target that process set.
					String theName = "Input:" + String.valueOf(idx);
					theOutput.append(pInitialWhitespace + "  ");
					theOutput.append("<wbim:additionalInput name=\"" +theName + "\">\n");
					theOutput.append(pInitialWhitespace + "    ");
					theOutput.append("<wbim:inputCriterion name=\"Input Criterion\"/>\n");
					theOutput.append(pInitialWhitespace + "  ");		
					theOutput.append("</wbim:additionalInput>\n");
					// update the connection 		
					theConnection.setOutputTarget(theName);
				}
			}
		}

		// This list works the same way, but its connections get input targets named
		// "Output:index", which become the contactPoint on the source side of the connection.
		theConnections = pTask.getInputConnectionPoints();
		if (theConnections.size() > 0) {
			// output parameters may need to be mapped
			for (int idx=0; idx<theConnections.size(); idx++) {
				WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
				// we only want to map connections within this process
				if (WBMUtil.isConnectionInProcess(theConnection, processRef)) {
					String theName = "Output:" + String.valueOf(idx);
					theOutput.append(pInitialWhitespace + "  ");
					theOutput.append("<wbim:additionalOutput name=\"" +theName + "\">\n");
					theOutput.append(pInitialWhitespace + "    ");
					theOutput.append("<wbim:outputCriterion name=\"Output Criterion\"/>\n");
					theOutput.append(pInitialWhitespace + "  ");		
					theOutput.append("</wbim:additionalOutput>\n");	
					// update the connection 
					theConnection.setInputTarget(theName);
				}				
			}
		}		
				
		theOutput.append(pInitialWhitespace + "</wbim:callToTask>\n");
		
		return theOutput.toString();
	}
	
	/**
	 * Writes a synchronous callToProcess element. Its process attribute refers to catalog id plus
	 * "##" plus target name. Contact points are assigned exactly as in generateCallToTask.
	 */
	protected String generateCallToProcess(WBMProcess pProcess, String pInitialWhitespace) {
		
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:callToProcess callSynchronously=\"true\" name=\"");
		
		// The name attribute always keeps the process's own name. Only the referenced target name
		// can differ.
		String theDescName = pProcess.getName();
		String theTargetName = pProcess.getName();
		// For a process WBMUtil reports as a duplicate, the target becomes the name field of a
		// WBMXMLName built from the process description, so the call points at that name instead.
		if (WBMUtil.isDuplicateProcess(pProcess)) {
			WBMXMLName theXMLName = new WBMXMLName(pProcess.getDescription());
			theTargetName = theXMLName.name;
		}
		
		theOutput.append(XMLUtil.escapeAttr(theDescName));
		theOutput.append("\" process=\"");
		theOutput.append(pProcess.getContainingProcessCatalog().getId() + 
						"##");
		theOutput.append(XMLUtil.escapeAttr(theTargetName) + "\">\n");
		
		// Connections in this list get output targets "Input:index", and the index counts skipped
		// connections too. This matches the naming used for task calls.
		EList theConnections = pProcess.getOuputConnectionPoints();
		if (theConnections.size() > 0) {
			// input parameters may need to mapped
			for (int idx=0; idx<theConnections.size(); idx++) {
				WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
				// we only want to map connections within this process
				if (WBMUtil.isConnectionInProcess(theConnection, processRef)) {
					String theName = "Input:" + String.valueOf(idx);
					theOutput.append(pInitialWhitespace + "  ");
					theOutput.append("<wbim:additionalInput name=\"" +theName + "\">\n");
					theOutput.append(pInitialWhitespace + "    ");
					theOutput.append("<wbim:inputCriterion name=\"Input Criterion\"/>\n");
					theOutput.append(pInitialWhitespace + "  ");		
					theOutput.append("</wbim:additionalInput>\n");
					// update the connection 		
					theConnection.setOutputTarget(theName);
				}
			}
		}

		// Connections in this list get input targets "Output:index", but only for connections
		// lying in processRef.
		theConnections = pProcess.getInputConnectionPoints();
		if (theConnections.size() > 0) {
			// output parameters may need to be mapped
			for (int idx=0; idx<theConnections.size(); idx++) {
				WBMProcessConnection theConnection = (WBMProcessConnection)theConnections.get(idx);
				// we only want to map connections within this process
				if (WBMUtil.isConnectionInProcess(theConnection, processRef)) {				
					String theName = "Output:" + String.valueOf(idx);
					theOutput.append(pInitialWhitespace + "  ");
					theOutput.append("<wbim:additionalOutput name=\"" +theName + "\">\n");
					theOutput.append(pInitialWhitespace + "    ");
					theOutput.append("<wbim:outputCriterion name=\"Output Criterion\"/>\n");
					theOutput.append(pInitialWhitespace + "  ");		
					theOutput.append("</wbim:additionalOutput>\n");	
					// update the connection 
					theConnection.setInputTarget(theName);
				}				
			}
		}			
		
		theOutput.append(pInitialWhitespace + "</wbim:callToProcess>\n");

		return theOutput.toString();
	}
	
	/**
	 * Writes a connection element with a source and a target child. Each child names a node and
	 * may carry a contactPoint taken from the target strings set earlier during flow generation.
	 */
	protected String generateConnection(WBMProcessConnection pConnection, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:connection name=\"");
		theOutput.append(XMLUtil.escapeAttr(pConnection.getName()) + "\">\n");
		theOutput.append(pInitialWhitespace + "  ");
		theOutput.append("<wbim:source node=\"");
		// The source node name comes from the connection's input process element.
		String theNodeName = pConnection.getInputProcessElement().getName();
		// A branch is not a node of its own in the output, because it is nested inside a join,
		// merge, fork or decision. If the branch's EMF container is a WBMProcessElement, that
		// container's name is used instead. Otherwise the branch's own name is kept.
		if (pConnection.getInputProcessElement() instanceof WBMProcessBranch) {
			Object theObject = pConnection.getInputProcessElement().eContainer();
			if (theObject instanceof WBMProcessElement) {
				theNodeName = ((WBMProcessElement)theObject).getName();
			}
		}
		theOutput.append(XMLUtil.escapeAttr(theNodeName) + "\"");
		// The contactPoint attribute is only written when a target was set, as happens for calls
		// and branch-bearing elements. Start and stop nodes set none, so their side has no
		// contactPoint.
		if (pConnection.getInputTarget() != null) {
			theOutput.append(" contactPoint=\"" + pConnection.getInputTarget() + "\"");
		}
		theOutput.append("/>\n");
		theOutput.append(pInitialWhitespace + "  ");
		theOutput.append("<wbim:target node=\"");
		// The target side repeats the source logic using the output process element, with the same
		// branch-to-container substitution.
		theNodeName = pConnection.getOutputProcessElement().getName();
		if (pConnection.getOutputProcessElement() instanceof WBMProcessBranch) {
			Object theObject = pConnection.getOutputProcessElement().eContainer();
			if (theObject instanceof WBMProcessElement) {
				theNodeName = ((WBMProcessElement)theObject).getName();
			}
		}
		theOutput.append(XMLUtil.escapeAttr(theNodeName) + "\"");
		if (pConnection.getOutputTarget() != null) {
			theOutput.append(" contactPoint=\"" + pConnection.getOutputTarget() + "\"");
		}
		theOutput.append("/>\n");
		theOutput.append(pInitialWhitespace);
		theOutput.append("</wbim:connection>\n");
		return theOutput.toString();		
	}	
	
	/**
	 * Writes a join with any number of input branches and at most one output branch. Each
	 * connection on a branch gets a contact-point name of the form "branchName:index". For
	 * example, branch B with two connections gives B:0 and B:1.
	 */
	protected String generateJoin(WBMProcessJoin pJoin, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:join name=\"");
		theOutput.append(pJoin.getName() + "\">\n");		
		
		// inputs
		EList theInputBranches = pJoin.getInputBranches();	
		Iterator it = theInputBranches.iterator();
		while (it.hasNext()) {
			WBMProcessBranch theInputBranch = (WBMProcessBranch)it.next();
			theOutput.append(pInitialWhitespace + "  <wbim:inputBranch name=\"");
			theOutput.append(theInputBranch.getName());
			theOutput.append("\">\n");
			
			// look for connections connected to this branch input points
			EList theConnections = theInputBranch.getOuputConnectionPoints();	
			// The contact-point name for each connection is built from the branch name and that
			// connection's index in this list.
			for (int conIdx=0; conIdx<theConnections.size(); conIdx++) {
				// create a name and set it to the connection output target
				String theName = theInputBranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theConnections.get(conIdx);
				// No in-process check is made here, unlike task calls, so every connection in this
				// list gets its output target overwritten.
				theCon.setOutputTarget(theName);
				
				theOutput.append(pInitialWhitespace + "  ");	
				theOutput.append("    <wbim:input name=\"" + theName + "\"/>\n");			
			}			
			
			theOutput.append(pInitialWhitespace + "</wbim:inputBranch>\n");			
		}
		
		// outputs
		WBMProcessBranch theOutputbranch = pJoin.getOutputBranch();	
		// A join with no output branch is written with input branches only.
		if (theOutputbranch != null) {
			theOutput.append(pInitialWhitespace + "<wbim:outputBranch name=\"");
			theOutput.append(theOutputbranch.getName());
			theOutput.append("\">\n");
			
			// look for connections connected to this branch input points
			EList theConnections = theOutputbranch.getInputConnectionPoints();
			// Output-branch connections get input targets named in the same branch:index form.
			for (int conIdx=0; conIdx<theConnections.size(); conIdx++) {
				// create a name and set to the connection input target
				String theName = theOutputbranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theConnections.get(conIdx);
				theCon.setInputTarget(theName);
				
				theOutput.append(pInitialWhitespace + "  ");								
				theOutput.append("<wbim:output name=\"" + theName + "\"/>\n");			
			}			
			
			theOutput.append(pInitialWhitespace + "</wbim:outputBranch>\n");			
		}	
		
		theOutput.append(pInitialWhitespace);
		theOutput.append("</wbim:join>\n");		
		
		return theOutput.toString();
	}	
	
	/**
	 * Writes a merge with the same structure and the same contact-point naming as generateJoin.
	 * The difference is the element name and the getInputBranch list.
	 */
	protected String generateMerge(WBMProcessMerge pMerge, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:merge name=\"");
		theOutput.append(pMerge.getName() + "\">\n");	
		
		// inputs
		EList theInputBranches = pMerge.getInputBranch();	
		// Each input branch lists one input element per connection, and each of those connections
		// gets that input's name as its output target.
		Iterator it = theInputBranches.iterator();
		while (it.hasNext()) {
			WBMProcessBranch theInputBranch = (WBMProcessBranch)it.next();
			theOutput.append(pInitialWhitespace + "  <wbim:inputBranch name=\"");
			theOutput.append(theInputBranch.getName());
			theOutput.append("\">\n");	
			
			// look for connections connected to this branch input points
			EList theConnections = theInputBranch.getOuputConnectionPoints();	
			for (int conIdx=0; conIdx<theConnections.size(); conIdx++) {
				// create a name and set it to the connection output target
				String theName = theInputBranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theConnections.get(conIdx);
				theCon.setOutputTarget(theName);
				
				theOutput.append(pInitialWhitespace + "  ");
				theOutput.append("    <wbim:input name=\"" + theName + "\"/>\n");			
			}				
			
			theOutput.append(pInitialWhitespace + "</wbim:inputBranch>\n");			
		}	
		
		// outputs
		WBMProcessBranch theOutputbranch = pMerge.getOutputBranch();	
		// The single output branch is optional. Its connections get input targets named
		// branch:index.
		if (theOutputbranch != null) {
			theOutput.append(pInitialWhitespace + "<wbim:outputBranch name=\"");
			theOutput.append(theOutputbranch.getName());
			theOutput.append("\">\n");
			
			// look for connections connected to this branch input points
			EList theConnections = theOutputbranch.getInputConnectionPoints();	
			for (int conIdx=0; conIdx<theConnections.size(); conIdx++) {
				
				// create a name and set to the connection input target
				String theName = theOutputbranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theConnections.get(conIdx);
				theCon.setInputTarget(theName);
				
				theOutput.append(pInitialWhitespace + "  ");	
				theOutput.append("<wbim:output name=\"" + theName + "\"/>\n");												
			}			
			
			theOutput.append(pInitialWhitespace + "</wbim:outputBranch>\n");			
		}	
		
		theOutput.append(pInitialWhitespace);
		theOutput.append("</wbim:merge>\n");				
		return theOutput.toString();
	}
	
	/**
	 * Writes a fork, the mirror image of a join: at most one input branch and any number of output
	 * branches. Contact points are named and stored on the connections the same way.
	 */
	protected String generateFork(WBMProcessFork pFork, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:fork name=\"");
		theOutput.append(pFork.getName() + "\">\n");			
		
		// inputs
		WBMProcessBranch theInputbranch = pFork.getInputBranch();	
		// Without an input branch, the fork is written with its output branches only.
		if (theInputbranch != null) {
			theOutput.append(pInitialWhitespace+ "  <wbim:inputBranch name=\"");
			theOutput.append(theInputbranch.getName());
			theOutput.append("\">\n");	
			
			// look for connections connected to this branch input points
			EList theConnections = theInputbranch.getOuputConnectionPoints();	
			for (int conIdx=0; conIdx<theConnections.size(); conIdx++) {
				// create a name and set to the connection output target
				String theName = theInputbranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theConnections.get(conIdx);
				theCon.setOutputTarget(theName);
				
				theOutput.append(pInitialWhitespace + "  ");
				theOutput.append("    <wbim:input name=\"" + theName + "\"/>\n");				
			}						
			
			theOutput.append(pInitialWhitespace + "  </wbim:inputBranch>\n");			
		}	
		
		// outputs
		EList theOutputBranches = pFork.getOuputBranch();	
		// Each output branch's connections get input targets named from that branch.
		Iterator it = theOutputBranches.iterator();
		while (it.hasNext()) {
			WBMProcessBranch theOutputBranch = 
				(WBMProcessBranch)it.next();
			theOutput.append(pInitialWhitespace + "  <wbim:outputBranch name=\"");
			theOutput.append(theOutputBranch.getName());
			theOutput.append("\">\n");	
			
			// look for connections connected to this branch input points
			EList theCons = theOutputBranch.getInputConnectionPoints();	
			for (int conIdx=0; conIdx<theCons.size(); conIdx++) {
				// create a name and set to the connection input target
				String theName = theOutputBranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theCons.get(conIdx);
				theCon.setInputTarget(theName);
				
				theOutput.append(pInitialWhitespace + "  ");			
				theOutput.append("    <wbim:output name=\"" + theName + "\"/>\n");					
			}		
			
			theOutput.append(pInitialWhitespace + "  </wbim:outputBranch>\n");			
		}		
		
		theOutput.append(pInitialWhitespace);
		theOutput.append("</wbim:fork>\n");
		
		return theOutput.toString();
	}
	
	/**
	 * Writes an exclusive decision. Every output branch gets a probability, and the probabilities
	 * always add up to 100. A decision with no output branch yet is written without any.
	 */
	protected String generateDecision(WBMProcessDecision pDecision, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		theOutput.append(pInitialWhitespace);
		theOutput.append("<wbim:decision isInclusive=\"false\" name=\"");
		theOutput.append(pDecision.getName() + "\">\n");				
		
		// inputs
		WBMProcessBranch theInputbranch = pDecision.getInputBranch();	
		if (theInputbranch != null) {
			theOutput.append(pInitialWhitespace + "  <wbim:inputBranch name=\"");
			theOutput.append(theInputbranch.getName());
			theOutput.append("\">\n");
			
			// look for connections connected to this branch input points
			EList theConnections = theInputbranch.getOuputConnectionPoints();	
			for (int conIdx=0; conIdx<theConnections.size(); conIdx++) {
				// create a name and set it to the connection output target
				String theName = theInputbranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theConnections.get(conIdx);
				theCon.setOutputTarget(theName);
				
				theOutput.append(pInitialWhitespace + "  ");						
				theOutput.append("    <wbim:input name=\"" + theName + "\"/>\n");						
			}					
			
			theOutput.append(pInitialWhitespace + "  </wbim:inputBranch>\n");			
		}	
		
		// outputs
		EList theOutputBranches = pDecision.getOutputBranch();
		// Each branch gets the truncated even share, for example 3 branches give 33. A decision
		// with no output branch yet writes no branch and so no share.
		int theProbability = theOutputBranches.isEmpty() ? 0 : 100 / theOutputBranches.size();
		// Sum of the shares already written. The last branch gets 100 minus this sum.
		int theRunningCount = 0;
		Iterator it = theOutputBranches.iterator();
		while (it.hasNext()) {
			WBMProcessBranch theOutputBranch = 
				(WBMProcessBranch)it.next();
			theOutput.append(pInitialWhitespace + "  <wbim:outputBranch name=\"");
			theOutput.append(theOutputBranch.getName());
			theOutput.append("\">\n");
			
			// look for connections connected to this branch input points
			EList theCons = theOutputBranch.getInputConnectionPoints();	
			for (int conIdx=0; conIdx<theCons.size(); conIdx++) {
				// create a name and set to the connection input target
				String theName = theOutputBranch.getName() + ":" + String.valueOf(conIdx);
				WBMProcessConnection theCon = 
					(WBMProcessConnection)theCons.get(conIdx);
				theCon.setInputTarget(theName);	
				
				theOutput.append(pInitialWhitespace + "  ");				
				theOutput.append("    <wbim:output name=\"" + theName + "\"/>\n");								
			}					
			
			// a sample probability
			theOutput.append(pInitialWhitespace + "    <wbim:operationalData>\n");
			theOutput.append(pInitialWhitespace + "      <wbim:probability>\n");
			theOutput.append(pInitialWhitespace + "       <wbim:literalValue>");
			// Since it.hasNext() is false only for the last branch, that branch takes the
			// remainder. For example, with 3 branches the output is 33.0, 33.0 and then
			// 100-66=34.0. With more than 100 branches the share is 0, so the last branch gets
			// 100.0.
			if (it.hasNext()) {
				theOutput.append(String.valueOf(theProbability) + ".0</wbim:literalValue>\n");
				theRunningCount = theRunningCount + theProbability;
			} else {
				// The remainder is computed after the running count has absorbed every earlier
				// share.
				theOutput.append(String.valueOf(100-theRunningCount) + ".0</wbim:literalValue>\n");
			}				
			theOutput.append(pInitialWhitespace + "      </wbim:probability>\n");
			theOutput.append(pInitialWhitespace + "    </wbim:operationalData>\n");						
			
			theOutput.append(pInitialWhitespace + "  </wbim:outputBranch>\n");			
		}	
		
		theOutput.append(pInitialWhitespace);
		theOutput.append("</wbim:decision>\n");
		return theOutput.toString();
	}	
	
	/**
	 * Delegates the whole element to WBMLocalTaskXML at the current indent. No connection contact
	 * points are set here.
	 */
	protected String generateLocalTask(WBMLocalTask pTask, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		WBMLocalTaskXML theXMLGen = new WBMLocalTaskXML(pTask);
		theOutput.append(theXMLGen.getXMLString(pInitialWhitespace));
		return theOutput.toString();	
	}
	
	/**
	 * Delegates to WBMLocalProcessXML at the current indent.
	 */
	protected String generateLocalProcess(WBMLocalProcess pProcess, String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer();
		WBMLocalProcessXML theXMLGen = new WBMLocalProcessXML(pProcess);
		theOutput.append(theXMLGen.getXMLString(pInitialWhitespace));
		return theOutput.toString();			
	}

	/**
	 * Reports whether getXMLString will prefix the process name with the catalog id.
	 */
	protected boolean isPrintCatalogID() {
		return printCatalogID;
	}

	/**
	 * Must be called before getXMLString to have an effect, since the flag is read only while the
	 * name attribute is written.
	 */
	protected void setPrintCatalogID(boolean printCatalogID) {
		this.printCatalogID = printCatalogID;
	}
}
