/*
 * Exercises the library view's action-bar extender against a library built once for the class:
 * plug-in p1 holding task t1, and configuration c1 over p1, saved in a temporary folder. Each test
 * gives the extender a LibraryView subclass that overrides only what that test needs, the cached
 * selection or the viewer. The library is shared, so changes one test makes, such as locking p1,
 * adding a configuration or adding a task, are seen by the tests that run after it.
 */
package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.edit.RMCLibraryEditPreferences;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library view's context menu: Lock on an unlocked plug-in makes it unchangeable and saves it;
 * Create Starter Kit on a configuration makes a plug-in of the configuration's content; the tree
 * shows what the pattern of the view menu's Filters... lets through.
 */
public class LibraryViewExtenderTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	private static MethodPlugin plugin;

	private static MethodConfiguration config;

	private static Task task;

	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		plugin = LibraryFixture.newPlugin("p1");
		task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
		config = LibraryFixture.newConfig("c1", plugin);
		// Saved once so p1 has a file resource; the lock test later reads that file back after the
		// action saves it.
		LibraryFixture.save(lib);
	}

	@Test
	public void lockMakesThePluginUnchangeable() throws Exception {
		final ISelection selection = new StructuredSelection(plugin);
		LibraryView view = new LibraryView() {
			// The only override, so the menu is built as if p1 were the selection in the view.
			public ISelection getCachedSelection() {
				return selection;
			}
		};
		LibraryViewExtender.ActionBarExtender extender = new LibraryViewExtender.ActionBarExtender(view);
		MenuManager menu = new MenuManager();
		// Fills the menu for that selection; the Lock item is then found by its action text,
		// keeping the last match if there are several.
		extender.menuAboutToShow(menu);
		ActionContributionItem lock = null;
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem && RMCAuthoringUIResources.Lock_plugin_action_title
					.equals(((ActionContributionItem) item).getAction().getText())) {
				lock = (ActionContributionItem) item;
			}
		}
		assertNotNull(lock);
		// Running the action must clear userChangeable in memory and on disk: the plug-in's XMI
		// file is read from its resource URI and must contain userChangeable="false".
		lock.getAction().run();
		assertFalse(plugin.getUserChangeable());
		String saved = new String(Files.readAllBytes(new java.io.File(plugin.eResource().getURI().toFileString()).toPath()),
				"UTF-8");
		assertTrue(saved, saved.contains("userChangeable=\"false\""));
	}

	@Test
	public void starterKitIsMadeFromTheConfiguration() {
		// The status text is the assertion message, so a failure shows what creation reported; the
		// new configuration is then looked up by the name default.kit.
		IStatus status = CreateStarterKitAction.createStarterKit(config, "kit");
		assertTrue(status.toString(), status.isOK());
		assertNotNull(LibraryServiceUtil.getMethodConfiguration(lib, "default.kit"));
	}

	/**
	 * Pre-order walk collecting each item's data; only items already created in the tree are seen,
	 * which is why the test expands the whole tree first.
	 */
	private static void collect(TreeItem[] items, List<Object> result) {
		for (TreeItem item : items) {
			result.add(item.getData());
			collect(item.getItems(), result);
		}
	}

	@Test
	public void theTreeShowsOnlyElementsWhoseNamesMatchTheFilter() {
		// A second task, other, is added to p1, and the pattern holds two comma-separated entries,
		// x and T1.
		Task other = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "other");
		RMCLibraryEditPreferences.setLibraryViewFilterPattern("x, T1");
		Shell shell = new Shell(Display.getDefault());
		try {
			final TreeViewer viewer = new TreeViewer(shell);
			viewer.setContentProvider(new AdapterFactoryContentProvider(
					TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()));
			LibraryView view = new LibraryView() {
				public Viewer getViewer() {
					return viewer;
				}
			};
			// The only extender call made before the input is set, so it is the step expected to
			// apply the stored pattern; the menu it fills is not inspected.
			new LibraryViewExtender.ActionBarExtender(view).contributeToViewMenu(new MenuManager());
			viewer.setInput(lib);
			viewer.expandAll();
			List<Object> shown = new ArrayList<Object>();
			collect(viewer.getTree().getItems(), shown);
			// The test expects t1 shown under the entry T1 and p1 shown as well, while task other
			// and configuration c1 are hidden and the view's description names the pattern.
			assertTrue(shown.contains(plugin) && shown.contains(task));
			assertFalse(shown.contains(other) || shown.contains(config));
			assertTrue(view.getContentDescription().contains("x, T1"));
		} finally {
			// The pattern is a stored preference, so it is reset in finally to keep a failing
			// assertion from leaving it set for later tests.
			RMCLibraryEditPreferences.setLibraryViewFilterPattern("");
			shell.dispose();
		}
	}
}
