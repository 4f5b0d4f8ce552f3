/*
 * Model that reads process guidance XML through ProcessGuidanceBuilder and exposes the resulting
 * tree. Its first child is taken as the ProcessGuidance root; from there the top-level items can
 * be listed, or the whole tree can be flattened depth-first by following development line and
 * iteration children. toXMLData goes the other way and writes a root back out as an XML string.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IDevelopmentLineGuidance;
import com.ibm.rmc.team.process.common.IItemGuidance;
import com.ibm.rmc.team.process.common.IIterationGuidance;
import com.ibm.team.process.internal.common.InternalProcessCommon;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.AbstractModel;
import com.ibm.team.process.internal.common.model.ModelGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProcessGuidanceModel extends AbstractModel {

	protected ModelGenerator createModelGenerator() {
		return new ModelGenerator(this);
	}

	/**
	 * Null for an empty model; otherwise the first child, cast to ProcessGuidance.
	 */
	public ProcessGuidance getRoot() {
		List childElements = getChildElements();
		if (childElements.size() > 0) {
			return (ProcessGuidance) childElements.get(0);
		}
		return null;
	}

	public IItemGuidance[] getProcessGuidance() {

		ProcessGuidance root = getRoot();
		if (root != null) {
			return root.getAllItemGuidance();
		}
		return null;
	}

	
	public IItemGuidance[] getAllProcessGuidance(){

	  IItemGuidance[] processGuidance = getProcessGuidance();
	  
	  // Gives null rather than an empty array when there is no root or the root has no item
	  // guidance children.
	  if (processGuidance == null || processGuidance.length <= 0) return null;
	  
	  List list = new ArrayList();
	  
	  for (int i=0 ; i<processGuidance.length ; i++){
		  addProcessGuidance(processGuidance[i], list);
	  }
	  
	  return (IItemGuidance[])list.toArray(new IItemGuidance[list.size()]);
	}
	
	/**
	 * Pre-order: each item is added before its children, so for line L holding iteration I, which
	 * holds operation O, the list is L, I, O. The recursion ends at operations because their child
	 * iteration array is empty.
	 */
	protected void addProcessGuidance(IItemGuidance processGuidance, List list){
	  list.add(processGuidance);
	  
	  IIterationGuidance[] iterationGuidance = null;
	  if(processGuidance instanceof IDevelopmentLineGuidance){
		  iterationGuidance  = ((IDevelopmentLineGuidance)processGuidance).getIterationGuidance();
	  }else if(processGuidance instanceof IIterationGuidance){
		  iterationGuidance  = ((IIterationGuidance)processGuidance).getChildIterationGuidance();
	  }
		
	  if(iterationGuidance == null || iterationGuidance.length <= 0) return;
		
	  for (int i=0 ; i<iterationGuidance.length ; i++){
		  addProcessGuidance(iterationGuidance[i], list);
	  }
	}

	public static String toXMLData(ProcessGuidance settings) {
		// Errors while building or serializing the document are logged and end in a null result; a
		// ClassCastException is instead rethrown as UnsupportedOperationException.
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();

			Document document = builder.newDocument();
			Element root = settings.createElement(document);
			// The root carries the process namespace declaration, which matches the namespace the
			// builders accept when reading.
			root.setAttribute("xmlns", "http://com.ibm.team.process");
			document.appendChild(root);

			return AbstractModel.serializeDocument(document);
		} catch (ParserConfigurationException e) {
			InternalProcessCommon.log(e);
		} catch (ClassCastException cce) {
			throw new UnsupportedOperationException();
		} catch (TransformerException e) {
			InternalProcessCommon.log(e);
		} catch (IOException e) {
			InternalProcessCommon.log(e);
		}
		return null;
	}


	public AbstractElementBuilder getRootBuilder() {
		return new ProcessGuidanceBuilder();
	}

}
