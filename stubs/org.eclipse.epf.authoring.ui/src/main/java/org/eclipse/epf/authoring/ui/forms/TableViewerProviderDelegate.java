/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

/**
 * What AuthoringUIExtensionManager.createTableViewerProviderDelegate gives; a plug-in's subclass
 * changes cell texts.
 */
public class TableViewerProviderDelegate {
}
