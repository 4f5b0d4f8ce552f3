/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

/** One qualifier of an extended reference: a reference of its own. */
public interface QualifiedReference extends ExtendedReference {
}
