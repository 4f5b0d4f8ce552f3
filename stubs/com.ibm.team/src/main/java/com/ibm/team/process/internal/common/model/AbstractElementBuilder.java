/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


import com.ibm.team.process.internal.common.model.settings.ElementBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

/**
 * Makes the elements of a model while the document is parsed: the builder of an element is asked
 * for the builder of each child (childStart), which then creates the child (createElement).
 */
public abstract class AbstractElementBuilder {

	public abstract boolean handlesElement(String uri, String localName, String qName);

	protected abstract AbstractElement createElement(AbstractElement current, String uri, String localName,
			Attributes attributes, BuildContext context);

	/**
	 * The builder of a child element; by default the generic builder, which keeps any element as
	 * it is. A null answer leaves the child and its content out of the model.
	 */
	public AbstractElementBuilder childStart(String uri, String localName, String qName, Attributes attributes,
			BuildContext context) throws SAXParseException {
		return new ElementBuilder();
	}
}
