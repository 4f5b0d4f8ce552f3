/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.specification;


import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.settings.ProcessConfigurationElement;

import org.xml.sax.Attributes;

/**
 * A configuration-data element: the settings of one kind (work item types, templates ...), named
 * by its id.
 */
public class ConfigurationDataElement extends AbstractElement {

	public ConfigurationDataElement(AbstractElement parent, String namespaceURI, String name, Attributes attributes) {
		super(parent, namespaceURI, name, attributes);
	}

	public String getId() {
		return getAttribute("id"); //$NON-NLS-1$
	}

	public IProcessConfigurationElement[] getElements() {
		return ProcessConfigurationElement.configurationElements(this);
	}
}
