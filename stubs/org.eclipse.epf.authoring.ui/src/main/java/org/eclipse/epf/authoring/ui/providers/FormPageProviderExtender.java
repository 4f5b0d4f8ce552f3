/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.providers;

public abstract class FormPageProviderExtender {
}
