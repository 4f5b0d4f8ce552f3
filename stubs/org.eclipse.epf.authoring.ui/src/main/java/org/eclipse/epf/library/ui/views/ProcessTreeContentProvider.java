/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.views;

public abstract class ProcessTreeContentProvider implements org.eclipse.jface.viewers.ITreeContentProvider {
}
