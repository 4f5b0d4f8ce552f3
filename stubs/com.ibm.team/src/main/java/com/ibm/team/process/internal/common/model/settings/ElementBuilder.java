/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.settings;


import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.BuildContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

/**
 * The generic builder: keeps any element, and everything below it, as ProcessConfigurationElement.
 */
public class ElementBuilder extends AbstractElementBuilder {

	public boolean handlesElement(String uri, String localName, String qName) {
		return true;
	}

	protected AbstractElement createElement(AbstractElement current, String uri, String localName,
			Attributes attributes, BuildContext context) {
		return new ProcessConfigurationElement(current, uri, localName, attributes);
	}

	public AbstractElementBuilder childStart(String uri, String localName, String qName, Attributes attributes,
			BuildContext context) throws SAXParseException {
		return this;
	}
}
