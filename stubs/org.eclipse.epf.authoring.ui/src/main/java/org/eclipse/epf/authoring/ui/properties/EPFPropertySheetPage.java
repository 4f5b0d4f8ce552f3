/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

public abstract class EPFPropertySheetPage extends org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage {
	public EPFPropertySheetPage(org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor c) { super(c); }
}
