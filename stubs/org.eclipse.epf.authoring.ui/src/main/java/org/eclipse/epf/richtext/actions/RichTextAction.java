/*
 * Stand-in for the framework's org.eclipse.epf.richtext.actions package, written from this project's callers.
 */
package org.eclipse.epf.richtext.actions;

public abstract class RichTextAction extends org.eclipse.jface.action.Action {
}
