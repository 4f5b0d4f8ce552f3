/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.providers;

import java.util.Map;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Changes the pages of a method element editor (extension point
 * org.eclipse.epf.authoring.ui.methodElementEditorPageProviders): gets the pages in order (an
 * IFormPage, or a Control with its tab text) and returns the pages to use.
 */
public interface IMethodElementEditorPageProviderExtension {

	Map<Object, String> getPages(Map<Object, String> pages, FormEditor editor, Object input);
}
