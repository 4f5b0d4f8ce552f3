/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.specification;


import com.ibm.team.process.internal.common.model.AbstractElement;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class DataElement extends AbstractElement {

	public DataElement(AbstractElement parent, String namespaceURI, String name, Attributes attributes) {
		super(parent, namespaceURI, name, attributes);
	}

	public ConfigurationDataElement[] getConfigurationData() {
		List<ConfigurationDataElement> list = new ArrayList<ConfigurationDataElement>();
		for (Object child : getChildElements())
			if (child instanceof ConfigurationDataElement)
				list.add((ConfigurationDataElement) child);
		return list.toArray(new ConfigurationDataElement[list.size()]);
	}
}
