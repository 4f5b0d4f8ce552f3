/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.settings;


import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.internal.common.model.AbstractElement;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Any element of a process specification, with its attributes and children.
 */
public class ProcessConfigurationElement extends AbstractElement implements IProcessConfigurationElement {

	public ProcessConfigurationElement(AbstractElement parent, String namespaceURI, String name, Attributes attributes) {
		super(parent, namespaceURI, name, attributes);
	}

	public IProcessConfigurationElement[] getChildren() {
		return configurationElements(this);
	}

	/** The children of the element that are configuration elements. */
	public static IProcessConfigurationElement[] configurationElements(AbstractElement element) {
		List<IProcessConfigurationElement> list = new ArrayList<IProcessConfigurationElement>();
		for (Object child : element.getChildElements())
			if (child instanceof IProcessConfigurationElement)
				list.add((IProcessConfigurationElement) child);
		return list.toArray(new IProcessConfigurationElement[list.size()]);
	}
}
