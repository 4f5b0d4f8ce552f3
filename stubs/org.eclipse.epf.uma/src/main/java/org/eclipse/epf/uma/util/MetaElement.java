/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

/**
 * An element of a type definition (a modified type, or one of its sections, attributes,
 * references and tables). The definitions are read from type definition XML by the library.
 */
public interface MetaElement extends Comparable<MetaElement> {

	/** The id in the definition. */
	String getId();

	/** The id qualified with the ids of the enclosing definitions. */
	String getGlobalId();

	/** The display name. */
	String getName();

	/** The text content of the definition's element. */
	String getTextContent();
}
