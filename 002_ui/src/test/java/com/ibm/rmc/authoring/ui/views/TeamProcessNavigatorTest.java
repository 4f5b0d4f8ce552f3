package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.util.CustomizePluginUtil;

import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.editors.IEditorKeeper;
import org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The team process navigator's context menu (from the RMC configuration view extender): New on a
 * practice makes an element (the type the user picks) in the customization chosen for the
 * configuration and opens it; Customize is offered for the practice.
 */
public class TeamProcessNavigatorTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static IAction find(MenuManager menu, String text) {
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText())) {
				return ((ActionContributionItem) item).getAction();
			}
		}
		return null;
	}

	@Test
	public void newMakesAnElementInTheCustomizePlugin() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib"));
		MethodPlugin plugin = LibraryFixture.newPlugin("base");
		Practice practice = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createPractice(), "pr");
		MethodConfiguration config = LibraryFixture.newConfig("team", plugin);
		LibraryService.getInstance().setCurrentMethodConfiguration(config);
		// the customization chosen in the navigator's tool bar (New customization...)
		CustomizePluginUtil.getCustomizePluginUtil(config, null).createCustomizePlugin(null, "ext");
		final MethodElement[] opened = new MethodElement[1];
		IEditorKeeper.REFERENCE.setEditorKeeper(new IEditorKeeper() {
			public void openEditor(Object element) {
				opened[0] = (MethodElement) element;
			}
		});
		TeamProcessNavigatorView view = new TeamProcessNavigatorView() {
			public void refresh() {
			}

			public ISelection getSelection() {
				return null;
			}
		};
		ConfigurationViewExtender.ActionBarExtender extender = AuthoringUIExtensionManager.getInstance()
				.createConfigurationViewExtender(view).getActionBarExtender();
		extender.updateSelection(new StructuredSelection(practice));
		MenuManager menu = new MenuManager();
		extender.menuAboutToShow(menu);
		assertNotNull(find(menu, RMCAuthoringUIResources.Customize_action_text));

		// the user takes the first type offered (a node, i.e. a custom category)
		find(menu, RMCAuthoringUIResources.NewMethodElement_text).run();
		assertTrue(opened[0] instanceof CustomCategory);
		assertTrue(UmaUtil.getMethodPlugin(opened[0]).getName().startsWith(CustomizePluginUtil.CustomNamePrefix));
		IEditorKeeper.REFERENCE.setEditorKeeper(null);
	}
}
