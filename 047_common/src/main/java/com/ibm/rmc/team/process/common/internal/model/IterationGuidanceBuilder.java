/*
 * SAX builder step for iteration elements in the empty or process namespace: it creates an
 * iteration node and dispatches its children to the shared builders, so iterations can nest to any
 * depth.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.BuildContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class IterationGuidanceBuilder extends AbstractElementBuilder {

	/**
	 * An element in any other namespace is rejected even when its local name is iteration.
	 */
	public boolean handlesElement(String uri, String localName, String name) {
		if (localName.equals("iteration") && (uri.equals("") || uri.equals("http://com.ibm.team.process"))) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Nested iterations reuse this same shared builder, which gives the recursion; tasks and
	 * operations get their own builders, and any other child goes to the inherited default.
	 */
	public AbstractElementBuilder childStart(String uri, String localName, String name, Attributes attributes, BuildContext context) throws SAXParseException {
		if (GuidanceBuilders.iterationGuidanceBuilder.handlesElement(uri, localName, name))
			return GuidanceBuilders.iterationGuidanceBuilder;
		if (GuidanceBuilders.taskGuidanceBuilder.handlesElement(uri, localName, name))
			return GuidanceBuilders.taskGuidanceBuilder;
		if (GuidanceBuilders.operationGuidanceBuilder.handlesElement(uri, localName, name))		
			return GuidanceBuilders.operationGuidanceBuilder;
		return super.childStart(uri, localName, name, attributes, context);
	}

	protected AbstractElement createElement(AbstractElement current, String uri, String localName, Attributes attributes, BuildContext context) {
		return new IterationGuidance(current, uri, localName, attributes, context);
	}
	
}
