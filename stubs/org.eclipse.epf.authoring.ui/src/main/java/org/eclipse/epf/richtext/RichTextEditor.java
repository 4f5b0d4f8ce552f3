/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

public abstract class RichTextEditor implements IRichText {
}
