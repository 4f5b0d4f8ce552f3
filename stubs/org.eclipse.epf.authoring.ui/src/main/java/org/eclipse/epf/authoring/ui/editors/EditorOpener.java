/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

/**
 * Base of the classes that open editors on elements of their own kinds.
 */
public class EditorOpener {
}
