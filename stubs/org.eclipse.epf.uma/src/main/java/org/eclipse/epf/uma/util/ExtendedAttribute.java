/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;

/** An attribute that a type definition adds to a model class. */
public interface ExtendedAttribute extends MetaElement {

	/** The attribute that holds the value. */
	EAttribute getAttribute();

	/** "text", "richText", "choice", "attachment" ... */
	String getValueType();

	/** The values of a "choice" attribute. */
	List<MetaElement> getChoiceValues();

	/** The type definition that declares the attribute. */
	ModifiedTypeMeta getModifiedTypeMeta();
}
