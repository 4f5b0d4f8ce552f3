/*
 * Serializes one WBMTask into the text of a wbim:task XML element. getXMLString joins the open tag
 * with its catalog-qualified name, the description, the inputs block, the outputs block, the
 * resources block and the close tag, each built by its own protected generator from the task given
 * to the constructor. Nested lines are indented two spaces per level below the caller's
 * whitespace. For a local task with no business items, the input and output generators also write
 * placeholder pins and change the target of one of the task's connection points, so getXMLString
 * does more than return a string.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMElement;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.eclipse.epf.common.utils.XMLUtil;

public class WBMTaskXML
    {
		/**
		 * Left without its closing bracket because generateNameString appends the name attribute
		 * and then the bracket.
		 */
		public static final String OPEN_TAG = "<wbim:task";
		public static final String CLOSE_TAG = "</wbim:task>";
		public static final String INPUT_WP_OPEN_TAG = "<wbim:inputs>";
		public static final String INPUT_WP_CLOSE_TAG = "</wbim:inputs>";
		public static final String OUTPUT_WP_OPEN_TAG = "<wbim:outputs>";
		public static final String OUTPUT_WP_CLOSE_TAG = "</wbim:outputs>";
		public static final String ROLE_OPEN_TAG = "<wbim:resources>";
		public static final String ROLE_CLOSE_TAG = "</wbim:resources>";
		public static final String DOC_OPEN_TAG = "<wbim:description>";
		public static final String DOC_CLOSE_TAG = "</wbim:description>";
		
		/**
		 * Set only by the constructor and never checked for null, though every generator
		 * dereferences it.
		 */
		WBMTask taskRef = null;
		
		public WBMTaskXML(WBMTask pTask)
			{
			taskRef = pTask;
			}
		
		public String getXMLString(String pInitialWhitespace)
			{
			StringBuffer theOutput = new StringBuffer();
			
			theOutput.append(generateNameString(pInitialWhitespace));
			theOutput.append(generateDocumentation(pInitialWhitespace));
			// Inputs are generated before outputs, so for a local task their connection-target
			// updates happen in that order.
			theOutput.append(generateInputBIXML(pInitialWhitespace));
			theOutput.append(generateOutputBIXML(pInitialWhitespace));
			theOutput.append(generateRoleXML(pInitialWhitespace));
			
			// Closes at the caller's indentation, matching the open tag written by
			// generateNameString.
			theOutput.append(pInitialWhitespace + CLOSE_TAG + "\n");
			return theOutput.toString();
			}
		
		protected String generateNameString(String pInitialWhitespace)
			{
			StringBuffer theOutput = new StringBuffer();
			String theCatalogID = taskRef.getContainingCatalog().getId(); 
			theOutput.append(pInitialWhitespace + OPEN_TAG);
			theOutput.append(" name=\"");
			// The name attribute is the catalog ID, the delimiter and then the escaped task name.
			// For example, catalog C1 and task Review give C1##Review, which WBMXMLName splits
			// back into id and name. Only the name part is escaped.
			theOutput.append(theCatalogID + WBMXMLName.DELIMITER);
			theOutput.append(XMLUtil.escapeAttr(taskRef.getName()));
			theOutput.append("\">\n");
			return theOutput.toString();
			}
		
		protected String generateDocumentation(String pInitialWhitespace)
			{
			StringBuffer theOutput = new StringBuffer();
			theOutput.append(pInitialWhitespace + "  ");
			theOutput.append(DOC_OPEN_TAG);
			// The description is escaped as element text rather than as an attribute value.
			theOutput.append(XMLUtil.escape(taskRef.getDescription()));
			theOutput.append(DOC_CLOSE_TAG); 
			theOutput.append("\n");
			return theOutput.toString();
			}
		
		protected String generateRoleXML(String pInitialWhitespace)
			{
			StringBuffer theOutput = new StringBuffer();
			
			// The resources element is written even when the task has no performed-by roles; it is
			// then empty.
			theOutput.append(pInitialWhitespace + "  " +  ROLE_OPEN_TAG + "\n");
			
			Iterator roleIt = taskRef.getPerformedByRoles().iterator();
			while (roleIt.hasNext())
				{
				WBMRole theRole = (WBMRole) roleIt.next();
               theOutput.append(pInitialWhitespace + "    ");
               // Each role becomes a requirement named by the plain role name, and its role
               // reference is catalog-qualified like the task name. The duration is a fixed zero
               // ISO 8601 period and the quantity a fixed 1.0 unit.
               theOutput.append("<wbim:roleRequirement name=\"");
               theOutput.append(XMLUtil.escapeAttr(theRole.getName()) + "\" role=\"");
					
               theOutput.append(theRole.getContainingCatalog().getId() + WBMXMLName.DELIMITER);
               theOutput.append(XMLUtil.escapeAttr(theRole.getName()) + "\" timeRequired=\"P0Y0M0DT0H0M0S\">\n");
               theOutput.append(pInitialWhitespace + "      ");
               theOutput.append("<wbim:resourceQuantity unit=\"unit\">1.0</wbim:resourceQuantity>\n");
               theOutput.append(pInitialWhitespace + "    ");
               theOutput.append("</wbim:roleRequirement>\n");
				}
			
			theOutput.append(pInitialWhitespace + "  " + ROLE_CLOSE_TAG + "\n");
			
			return theOutput.toString();
			
			}
		
		protected String generateOutputBIXML(String pInitialWhitespace)
			{
			StringBuffer theOutput = new StringBuffer();
			theOutput.append(pInitialWhitespace + "  " + OUTPUT_WP_OPEN_TAG + "\n");
			
			Iterator outputIt = taskRef.getOutputBusinessItems().iterator();
			while (outputIt.hasNext())
				{
				WBMBusinessItem theWP = (WBMBusinessItem) outputIt.next();
				theOutput.append(pInitialWhitespace + "    ");
				// Each output pin refers to its data as catalog##name and requires at least one
				// item with no upper limit (-1). It is named by the item name plus _out, so Plan
				// gives Plan_out.
				theOutput.append("<wbim:output associatedData=\"");
				theOutput.append(theWP.getContainingCatalog().getId() + WBMXMLName.DELIMITER);
				theOutput.append(XMLUtil.escapeAttr(theWP.getName()) + "\"");
				
				theOutput.append(" isOrdered=\"false\" isUnique=\"false\" maximum=\"-1\" minimum=\"1\" name=\"");
				theOutput.append(XMLUtil.escapeAttr(theWP.getName()) + "_out\" />\n");
				}
			
			// A local task with no output items still gets one untyped pin named Output; other
			// tasks get none.
			if((taskRef.getOutputBusinessItems().size() < 1) && (taskRef instanceof WBMLocalTask))
				{
				theOutput.append(pInitialWhitespace + "    ");
				theOutput.append("<wbim:output name=\"Output\" />\n");
				}
			theOutput.append(pInitialWhitespace + "    ");
			theOutput.append("<wbim:outputCriterion name=\"Output Criterion\">\n");
			
			// The criterion repeats the pin names from the first loop in the same order, so both
			// loops must build the names the same way.
			Iterator criterionIt = taskRef.getOutputBusinessItems().iterator();
			while (criterionIt.hasNext())
				{
				WBMBusinessItem theWP = (WBMBusinessItem) criterionIt.next();
				theOutput.append(pInitialWhitespace + "      ");
				theOutput.append("<wbim:output name=\"" + XMLUtil.escapeAttr(theWP.getName()) + "_out\" />\n");
				}
			
			// This is the same placeholder condition as above, so the criterion names the Output
			// pin. If the first input connection point exists and is non-null, it also gets Output
			// as its input target.
			if((taskRef.getOutputBusinessItems().size() < 1) && (taskRef instanceof WBMLocalTask))
				{
				theOutput.append(pInitialWhitespace + "      ");
				theOutput.append("<wbim:output name=\"Output\"/>\n");
			
				List theList = taskRef.getInputConnectionPoints();
	    		if(theList.size() > 0)
	    			{
	        		WBMProcessConnection theCon = (WBMProcessConnection) theList.get(0);
	        		if(theCon != null)
	        			theCon.setInputTarget("Output");
	    			}
				}
			
			
			theOutput.append(pInitialWhitespace + "    ");
			theOutput.append("</wbim:outputCriterion>\n");
			
			
			
			theOutput.append(pInitialWhitespace + "  " + OUTPUT_WP_CLOSE_TAG + "\n");
			return theOutput.toString();
			}
		
		protected String generateInputBIXML(String pInitialWhitespace)
			{
			StringBuffer theOutput = new StringBuffer();
			
			theOutput.append(pInitialWhitespace + "  " + INPUT_WP_OPEN_TAG + "\n");
			
			// this holds consolidated list of all mandatory and non-mandatory
			// inputs
			List theConsoladatedList = new ArrayList();

			// do mandatory inputs first
			Iterator mandatoryIt = taskRef.getMandatoryInputBusinessItems().iterator();
			while (mandatoryIt.hasNext())
				{
				WBMBusinessItem theWP = (WBMBusinessItem) mandatoryIt.next();
				theOutput.append(pInitialWhitespace + "    ");
				theOutput.append("<wbim:input associatedData=\"");
				theOutput.append(theWP.getContainingCatalog().getId() + WBMXMLName.DELIMITER);
				theOutput.append(XMLUtil.escapeAttr(theWP.getName()) + "\"");
				
				theOutput.append(" isOrdered=\"false\" isUnique=\"false\" maximum=\"-1\" minimum=\"1\" name=\"");
				theOutput.append(XMLUtil.escapeAttr(theWP.getName()) + "_in\" />\n");
				// Names are recorded in the order they are written, mandatory first, so the
				// criterion below lists exactly these pins.
				theConsoladatedList.add(theWP.getName());
				}
			
			// then optional inputs
			Iterator optionalIt = taskRef.getInputBusinessItems().iterator();
			while (optionalIt.hasNext())
				{
				WBMBusinessItem theWP = (WBMBusinessItem) optionalIt.next();
				// An optional item found by the lookup among the mandatory items would clash with
				// that item's pin name, so _2 is appended. A mandatory and an optional Plan give
				// Plan_in and Plan_2_in. associatedData keeps the unsuffixed name, so both pins
				// refer to the same item.
				WBMElement theCheck =  WBMUtil.retrieveWBMElementByName(theWP.getName(), taskRef.getMandatoryInputBusinessItems());
				String theName = theWP.getName();
				if(theCheck != null)
					{
					theName += "_2";
					}
				
				theOutput.append(pInitialWhitespace + "    ");
				theOutput.append("<wbim:input associatedData=\"");
				theOutput.append(theWP.getContainingCatalog().getId() + WBMXMLName.DELIMITER);
				theOutput.append(XMLUtil.escapeAttr(theWP.getName()) + "\"");
				
				// Optional pins differ from mandatory ones only in having a minimum of 0 instead
				// of 1.
				theOutput.append(" isOrdered=\"false\" isUnique=\"false\" maximum=\"-1\" minimum=\"0\" name=\"");
				theOutput.append(XMLUtil.escapeAttr(theName) + "_in\" />\n");
				theConsoladatedList.add(theName);
				}
			
			// The placeholder pin appears only when both the mandatory and optional lists are
			// empty and the task is local.
			if((taskRef.getInputBusinessItems().size() < 1) && (taskRef.getMandatoryInputBusinessItems().size() < 1) && (taskRef instanceof WBMLocalTask))
				{
				theOutput.append(pInitialWhitespace + "    ");
				theOutput.append("<wbim:input name=\"Input\" />\n");
				}
			
			theOutput.append(pInitialWhitespace + "    ");
			theOutput.append("<wbim:inputCriterion name=\"Input Criterion\">\n");
			
			Iterator consolidatedIt = theConsoladatedList.iterator();
			while (consolidatedIt.hasNext())
				{
				String theWP = (String) consolidatedIt.next();
				theOutput.append(pInitialWhitespace + "      ");
				theOutput.append("<wbim:input name=\"" + XMLUtil.escapeAttr(theWP) + "_in\" />\n");
				}
			
			
			if((taskRef.getInputBusinessItems().size() < 1) && (taskRef.getMandatoryInputBusinessItems().size() < 1) && (taskRef instanceof WBMLocalTask))
				{
				theOutput.append(pInitialWhitespace + "      ");
				theOutput.append("<wbim:input name=\"Input\"/>\n");
			
				// With the Input placeholder in place, the first entry of the task's output
				// connection points, when present and non-null, gets Input as its output target.
				List theList = taskRef.getOuputConnectionPoints();
	    		if(theList.size() > 0)
	    			{
	        		WBMProcessConnection theCon = (WBMProcessConnection) theList.get(0);
	        		if(theCon != null)
	        			theCon.setOutputTarget("Input");
	    			}
				}
			
			theOutput.append(pInitialWhitespace + "    ");
			theOutput.append("</wbim:inputCriterion>\n");
			
			
			theOutput.append(pInitialWhitespace + "  " + INPUT_WP_CLOSE_TAG + "\n");
			return theOutput.toString();
			}
    }
