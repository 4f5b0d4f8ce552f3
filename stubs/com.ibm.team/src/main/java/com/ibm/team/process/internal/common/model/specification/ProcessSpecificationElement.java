/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.specification;


import com.ibm.team.process.internal.common.model.AbstractElement;

import org.xml.sax.Attributes;

public class ProcessSpecificationElement extends AbstractElement {

	public ProcessSpecificationElement(String namespaceURI, String name, Attributes attributes) {
		super(null, namespaceURI, name, attributes);
	}

	/** The project-configuration element, or null. */
	public ProjectConfigurationElement getProjectConfiguration() {
		for (Object child : getChildElements())
			if (child instanceof ProjectConfigurationElement)
				return (ProjectConfigurationElement) child;
		return null;
	}
}
