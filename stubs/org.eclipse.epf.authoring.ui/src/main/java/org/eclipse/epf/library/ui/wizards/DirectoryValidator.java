/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.wizards;

public abstract class DirectoryValidator {
}
