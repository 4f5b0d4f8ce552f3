/*
 * Builds a library holding one task in one plug-in, shows it in a tree viewer on a real shell
 * through the RMC configuration content provider, and wraps that viewer in an anonymous
 * configuration view for the actions to work on. Each tool bar action is run directly with a
 * throwaway JFace action, and the pull-down is driven by firing selection events at its menu
 * items. The shell is disposed in finally, whatever the assertions do.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.providers.ConfigurationContentProvider;
import com.ibm.rmc.library.edit.ConfigurationViewContext;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The configuration view's tool bar: Expand All loads and expands the whole tree (deferred loading
 * off meanwhile), Collapse All collapses it, and the view pull-down switches between the standard
 * and the end user view.
 */
public class ConfigurationViewActionsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void expandCollapseAndSwitchViews() throws Exception {
		// The fixture sets itself up once per JVM, so calling it here again is harmless.
		AuthoringUIFixture.setUp();
		MethodLibrary lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		// A plug-in holding a task gives the tree nested levels, so Expand All can expand more
		// than one node.
		LibraryFixture.add(LibraryFixture.newPlugin("p1"), UmaFactory.eINSTANCE.createTask(), "t1");
		Shell shell = new Shell(Display.getDefault());
		try {
			final TreeViewer viewer = new TreeViewer(shell);
			ConfigurationContentProvider cp = new ConfigurationContentProvider(
					TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory());
			viewer.setContentProvider(cp);
			viewer.setLabelProvider(new AdapterFactoryLabelProvider(
					TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()));
			viewer.setInput(lib);
			// Only getViewer is overridden, which is all the actions need from the view in this
			// test.
			ConfigurationView view = new ConfigurationView() {
				public Viewer getViewer() {
					return viewer;
				}
			};

			ExpandConfigurationView expand = new ExpandConfigurationView();
			expand.init(view);
			// The action passed in is only a placeholder for the action argument.
			expand.run(new Action() {
			});
			assertTrue(viewer.getExpandedElements().length > 1);
			// Deferred loading is on again once the expansion ends.
			assertTrue(cp.isDeferred());
			CollapseConfigurationView collapse = new CollapseConfigurationView();
			collapse.init(view);
			collapse.run(new Action() {
			});
			// Collapse All leaves no element expanded, not even the top level.
			assertEquals(0, viewer.getExpandedElements().length);

			ShowNavigationViewAction switchAction = new ShowNavigationViewAction();
			switchAction.init(view);
			Menu menu = switchAction.getMenu(shell);
			// Item 1 selects the end user view and item 0 the standard view; the context is a
			// shared singleton, so the test ends on the standard view and leaves it that way for
			// other tests.
			menu.getItem(1).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
			assertTrue(ConfigurationViewContext.INSTANCE.isShowViews());
			menu.getItem(0).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
			assertFalse(ConfigurationViewContext.INSTANCE.isShowViews());
			// The action is disposed before the shell that owns its menu.
			switchAction.dispose();
		} finally {
			shell.dispose();
		}
	}
}
