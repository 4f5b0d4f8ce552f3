/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common;

/**
 * Formats (tidies) HTML text; contributed to the extension point
 * org.eclipse.epf.common.htmlFormatter.
 */
public interface IHTMLFormatter {

	String formatHTML(String html) throws Exception;
}
