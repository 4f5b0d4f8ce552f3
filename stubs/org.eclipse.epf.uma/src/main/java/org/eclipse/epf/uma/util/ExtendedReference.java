/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import java.util.List;

import org.eclipse.emf.ecore.EReference;

/** A reference that a type definition adds to a model class. */
public interface ExtendedReference extends MetaElement {

	/** The reference that holds the value. */
	EReference getReference();

	/** The qualifiers the reference is split into. */
	List<QualifiedReference> getQualifiedReferences();

	/** The names of the types the reference may point at. */
	List<String> getValueTypes();
}
