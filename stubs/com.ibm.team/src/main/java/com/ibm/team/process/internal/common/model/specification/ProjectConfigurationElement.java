/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.specification;


import com.ibm.team.process.internal.common.model.AbstractElement;

import org.xml.sax.Attributes;

public class ProjectConfigurationElement extends AbstractElement {

	public ProjectConfigurationElement(AbstractElement parent, String namespaceURI, String name, Attributes attributes) {
		super(parent, namespaceURI, name, attributes);
	}

	/** The data element, or null. */
	public DataElement getData() {
		for (Object child : getChildElements())
			if (child instanceof DataElement)
				return (DataElement) child;
		return null;
	}
}
