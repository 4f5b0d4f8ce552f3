/*
 * Stand-in for the framework's org.eclipse.epf.authoring.gef.figures package, written from this project's callers.
 */
package org.eclipse.epf.authoring.gef.figures;

public abstract class Colors {
}
