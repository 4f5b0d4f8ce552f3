/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import java.util.List;

/** A section of a type definition, grouping attributes, rich texts, references and tables. */
public interface ExtendedSection extends MetaElement {

	List<ExtendedAttribute> getAttributes();

	List<ExtendedAttribute> getRtes();

	List<ExtendedReference> getReferences();

	List<ExtendedTable> getTables();
}
