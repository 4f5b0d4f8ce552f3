package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.actions.ShowNavigationViewAction;
import com.ibm.rmc.library.edit.ConfigurationViewContext;
import com.ibm.rmc.library.util.CustomizePluginUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.editors.IEditorKeeper;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The team process navigator's context menu (from the RMC configuration view extender): New on a
 * practice makes an element (the type the user picks) in the customization chosen for the
 * configuration and opens it; Customize is offered for the practice; Undo Edit gives a customized copy
 * edited and saved the base's content again. Its End User View shows the configuration's process views.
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

	/** The navigator's context menu on the element. */
	private static MenuManager menu(MethodElement selected) {
		TeamProcessNavigatorView view = new TeamProcessNavigatorView() {
			public void refresh() {
			}

			public ISelection getSelection() {
				return null;
			}
		};
		ConfigurationViewExtender.ActionBarExtender extender = AuthoringUIExtensionManager.getInstance()
				.createConfigurationViewExtender(view).getActionBarExtender();
		extender.updateSelection(new StructuredSelection(selected));
		MenuManager menu = new MenuManager();
		extender.menuAboutToShow(menu);
		return menu;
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
		MenuManager menu = menu(practice);
		assertNotNull(find(menu, RMCAuthoringUIResources.Customize_action_text));

		// the user takes the first type offered (a node, i.e. a custom category)
		find(menu, RMCAuthoringUIResources.NewMethodElement_text).run();
		assertTrue(opened[0] instanceof CustomCategory);
		assertTrue(UmaUtil.getMethodPlugin(opened[0]).getName().startsWith(CustomizePluginUtil.CustomNamePrefix));
		IEditorKeeper.REFERENCE.setEditorKeeper(null);
	}

	@Test
	public void undoEditRestoresTheBaseOfACustomizedCopyEditedAndSaved() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib2"));
		MethodPlugin plugin = LibraryFixture.newPlugin("base");
		Task task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t");
		task.setBriefDescription("base text");
		MethodConfiguration config = LibraryFixture.newConfig("team", plugin);
		LibraryService.getInstance().setCurrentMethodConfiguration(config);
		CustomizePluginUtil util = CustomizePluginUtil.getCustomizePluginUtil(config, null);
		util.createCustomizePlugin(null, "ext");
		find(menu(task), RMCAuthoringUIResources.Customize_action_text).run();
		final Task copy = (Task) util.getCustomizeElement(task);

		// its brief description edited in its editor and saved
		MethodElementEditor editor = new MethodElementEditor() {
			{
				elementObj = copy;
			}
		};
		editor.getActionManager().doAction(IActionManager.SET, copy,
				UmaPackage.Literals.METHOD_ELEMENT__BRIEF_DESCRIPTION, "my text", -1);
		editor.doSave(null);

		// on the row of the task, which the navigator shows
		find(menu(task), RMCAuthoringUIResources.UndoEdit_action_text).run();
		assertEquals("base text", copy.getBriefDescription());
		String file = new String(Files.readAllBytes(new File(copy.eResource().getURI().toFileString()).toPath()), "UTF-8");
		assertTrue(file, file.contains("base text") && !file.contains("my text"));
	}

	@Test
	public void endUserViewShowsTheProcessViews() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib3"));
		MethodPlugin plugin = LibraryFixture.newPlugin("base");
		CustomCategory processView = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createCustomCategory(), "v");
		MethodConfiguration config = LibraryFixture.newConfig("team", plugin);
		config.getProcessViews().add(processView);
		Shell shell = new Shell(Display.getDefault());
		try {
			final TreeViewer tree = new TreeViewer(shell);
			TeamProcessNavigatorView view = new TeamProcessNavigatorView() {
				{
					treeViewer = tree;
					editingDomain = newEditingDomain();
					extender = AuthoringUIExtensionManager.getInstance().createConfigurationViewExtender(this);
				}
			};
			view.setInputForViewer(config);
			ShowNavigationViewAction pulldown = new ShowNavigationViewAction();
			pulldown.init(view);
			pulldown.getMenu(shell).getItem(1).notifyListeners(SWT.Selection, new Event()); // End User View
			assertEquals(Collections.singletonList(processView), Arrays.asList(((ITreeContentProvider) tree
					.getContentProvider()).getElements(config)));
		} finally {
			ConfigurationViewContext.INSTANCE.setShowViews(false);
			shell.dispose();
		}
	}
}
