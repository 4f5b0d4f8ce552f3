/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.specification;


import com.ibm.team.process.common.ModelElements;
import com.ibm.team.process.internal.common.InternalProcessCommon;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.AbstractModel;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A process specification (the compiled process XML of a definition or project area).
 */
public class ProcessSpecificationModel extends AbstractModel {

	public AbstractElementBuilder getRootBuilder() {
		return new SpecificationBuilder();
	}

	/** The process-specification element, or null when nothing was parsed. */
	public ProcessSpecificationElement getRoot() {
		return getChildElements().isEmpty() ? null : (ProcessSpecificationElement) getChildElements().get(0);
	}

	/** The specification as XML text, in the process namespace; null (logged) on failure. */
	public static String toXMLData(ProcessSpecificationElement root) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element element = root.createElement(document);
			if (!element.hasAttribute("xmlns")) //$NON-NLS-1$
				element.setAttribute("xmlns", ModelElements.PROCESS_NAMESPACE); //$NON-NLS-1$
			document.appendChild(element);
			return serializeDocument(document);
		} catch (Exception e) {
			InternalProcessCommon.log(e);
			return null;
		}
	}
}
