package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library view's context menu: Lock on an unlocked plug-in makes it unchangeable and saves it;
 * Create Starter Kit on a configuration makes a plug-in of the configuration's content.
 */
public class LibraryViewExtenderTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	private static MethodPlugin plugin;

	private static MethodConfiguration config;

	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		plugin = LibraryFixture.newPlugin("p1");
		LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
		config = LibraryFixture.newConfig("c1", plugin);
		LibraryFixture.save(lib);
	}

	@Test
	public void lockMakesThePluginUnchangeable() throws Exception {
		final ISelection selection = new StructuredSelection(plugin);
		LibraryView view = new LibraryView() {
			public ISelection getCachedSelection() {
				return selection;
			}
		};
		LibraryViewExtender.ActionBarExtender extender = new LibraryViewExtender.ActionBarExtender(view);
		MenuManager menu = new MenuManager();
		extender.menuAboutToShow(menu);
		ActionContributionItem lock = null;
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem && RMCAuthoringUIResources.Lock_plugin_action_title
					.equals(((ActionContributionItem) item).getAction().getText())) {
				lock = (ActionContributionItem) item;
			}
		}
		assertNotNull(lock);
		lock.getAction().run();
		assertFalse(plugin.getUserChangeable());
		String saved = new String(Files.readAllBytes(new java.io.File(plugin.eResource().getURI().toFileString()).toPath()),
				"UTF-8");
		assertTrue(saved, saved.contains("userChangeable=\"false\""));
	}

	@Test
	public void starterKitIsMadeFromTheConfiguration() {
		IStatus status = CreateStarterKitAction.createStarterKit(config, "kit");
		assertTrue(status.toString(), status.isOK());
		assertNotNull(LibraryServiceUtil.getMethodConfiguration(lib, "default.kit"));
	}
}
