/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.richtext package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.richtext;

public abstract class MethodRichTextContext {
}
