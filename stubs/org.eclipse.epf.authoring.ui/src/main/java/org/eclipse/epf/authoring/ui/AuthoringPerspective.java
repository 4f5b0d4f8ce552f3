/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

public abstract class AuthoringPerspective implements org.eclipse.ui.IPerspectiveFactory {
}
