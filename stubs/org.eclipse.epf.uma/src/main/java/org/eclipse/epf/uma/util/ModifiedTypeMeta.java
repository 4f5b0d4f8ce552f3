/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import java.util.List;

/** A type definition that extends a model class with attributes, references and tables. */
public interface ModifiedTypeMeta extends MetaElement {

	List<ExtendedSection> getAttributeSections();

	List<ExtendedSection> getRteSections();

	List<ExtendedSection> getReferenceSections();

	List<ExtendedAttribute> getAttributes();

	List<ExtendedAttribute> getRtes();

	List<ExtendedReference> getReferences();

	List<ExtendedTable> getTables();

	/** The attribute with that id, or null. */
	ExtendedAttribute getExtendedAttribute(String id);

	/** Whether the feature is taken from a linked (base) element. */
	boolean isLinkedFeature(MetaElement feature);

	/** Whether the section is taken from a linked (base) element. */
	boolean isLinkedSection(ExtendedSection section);
}
