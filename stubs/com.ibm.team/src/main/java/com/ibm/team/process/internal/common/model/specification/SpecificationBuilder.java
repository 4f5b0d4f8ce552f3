/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.specification;


import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.BuildContext;
import com.ibm.team.process.internal.common.model.settings.ProcessConfigurationElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

/**
 * Builds a process specification: process-specification &gt; project-configuration &gt; data &gt;
 * configuration-data; every other element is kept as a ProcessConfigurationElement.
 */
class SpecificationBuilder extends AbstractElementBuilder {

	public boolean handlesElement(String uri, String localName, String qName) {
		return "process-specification".equals(localName); //$NON-NLS-1$
	}

	protected AbstractElement createElement(AbstractElement current, String uri, String localName,
			Attributes attributes, BuildContext context) {
		if (current == null)
			return new ProcessSpecificationElement(uri, localName, attributes);
		if (current instanceof ProcessSpecificationElement && "project-configuration".equals(localName)) //$NON-NLS-1$
			return new ProjectConfigurationElement(current, uri, localName, attributes);
		if (current instanceof ProjectConfigurationElement && "data".equals(localName)) //$NON-NLS-1$
			return new DataElement(current, uri, localName, attributes);
		if (current instanceof DataElement && "configuration-data".equals(localName)) //$NON-NLS-1$
			return new ConfigurationDataElement(current, uri, localName, attributes);
		return new ProcessConfigurationElement(current, uri, localName, attributes);
	}

	public AbstractElementBuilder childStart(String uri, String localName, String qName, Attributes attributes,
			BuildContext context) throws SAXParseException {
		return this;
	}
}
