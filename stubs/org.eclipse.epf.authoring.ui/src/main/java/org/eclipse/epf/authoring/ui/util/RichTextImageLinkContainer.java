/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.util package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.util;

public abstract class RichTextImageLinkContainer {
}
