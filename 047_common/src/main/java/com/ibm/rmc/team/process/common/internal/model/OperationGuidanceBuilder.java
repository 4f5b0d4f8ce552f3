/*
 * SAX builder step for operation elements in the empty or process namespace; it creates operation
 * nodes and passes every nested element to one generic element builder.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.BuildContext;
import com.ibm.team.process.internal.common.model.settings.ElementBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class OperationGuidanceBuilder extends AbstractElementBuilder {
	private static final ElementBuilder fgBuilder = new ElementBuilder();

	public boolean handlesElement(String uri, String localName, String qName) {
		if (localName.equals("operation") && (uri.equals("") || uri.equals("http://com.ibm.team.process"))) {
			return true;
		} else {
			return false;
		}
	}

	protected AbstractElement createElement(AbstractElement current, String uri, String localName, Attributes attributes, BuildContext context) {
		return new OperationGuidance(current, uri, localName, attributes, context);
	}

	/**
	 * No child is inspected, so nothing inside an operation becomes iteration, task or operation
	 * guidance; the single builder is static and shared by all parses.
	 */
	public AbstractElementBuilder childStart(String uri, String localName, String qName, Attributes attributes, BuildContext context) throws SAXParseException {
		return fgBuilder;
	}
}
