/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.validation;

/** Checks a text typed by the user. */
public interface IValidator {

	/** The error message, or null when the text is valid. */
	String isValid(String newText);
}
