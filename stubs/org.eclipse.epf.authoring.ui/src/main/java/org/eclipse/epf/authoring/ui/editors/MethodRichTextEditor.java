/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

public abstract class MethodRichTextEditor extends org.eclipse.epf.richtext.RichTextEditor implements org.eclipse.epf.authoring.ui.richtext.IMethodRichTextEditor {
}
