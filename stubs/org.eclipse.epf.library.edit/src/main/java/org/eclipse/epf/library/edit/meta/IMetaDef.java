/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta;

import org.w3c.dom.Element;

/**
 * A definition read from a type definition file: a user defined type or a modified type (see
 * {@link TypeDefUtil#getTypeDefParser()}). The constants name the XML elements and attributes of
 * the modified type definitions.
 */
public interface IMetaDef {

	String MODIFIED_TYPE = "modifiedType"; //$NON-NLS-1$
	String SECTION = "section"; //$NON-NLS-1$
	String ATTRIBUTE = "attribute"; //$NON-NLS-1$
	String RTE = "rte"; //$NON-NLS-1$
	String REFERENCE = "reference"; //$NON-NLS-1$
	String QUALIFIER = "qualifier"; //$NON-NLS-1$
	String TABLE = "table"; //$NON-NLS-1$
	String ROW = "row"; //$NON-NLS-1$
	String COLUMN = "column"; //$NON-NLS-1$
	String CELL = "cell"; //$NON-NLS-1$
	String CHOICE = "choice"; //$NON-NLS-1$
	String ID = "id"; //$NON-NLS-1$
	String NAME = "name"; //$NON-NLS-1$
	String TYPE = "type"; //$NON-NLS-1$
	String SUPER_TYPE = "superType"; //$NON-NLS-1$
	String LINK_TYPES = "linkTypes"; //$NON-NLS-1$
	String VALUE_TYPE = "valueType"; //$NON-NLS-1$
	String VALUE_TYPES = "valueTypes"; //$NON-NLS-1$
	String LINKED = "linked"; //$NON-NLS-1$

	String getId();

	String getName();

	/** Reads the definition from its XML element. */
	void parseElement(Element element) throws TypeDefException;
}
