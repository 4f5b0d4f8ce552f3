/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

import org.eclipse.jface.action.IAction;

/**
 * The tool bar of a rich text editor.
 */
public interface IRichTextToolBar {

	void addAction(IAction action);

	void addSeparator();
}
