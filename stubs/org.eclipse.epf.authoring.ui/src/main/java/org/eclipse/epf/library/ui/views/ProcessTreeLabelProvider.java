/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.views;

public abstract class ProcessTreeLabelProvider extends org.eclipse.jface.viewers.LabelProvider {
}
