/*
 * Tests that drive the navigator's configuration view extender, its tool bar combo, New action and
 * End User View pull-down, and the process builder's configuration page, each against a fresh
 * library that LibraryFixture builds in its own subfolder of a shared temporary folder. A typical
 * test sets the current method configuration, builds a context menu or tree through the helpers
 * below, runs actions and checks both the tree content provider's answers and the library model.
 * The helpers build menus from a fresh extender for one selected element, wire a navigator view to
 * a plain TreeViewer, and walk tree nodes by their label text. Some state is global: the
 * IEditorKeeper reference, ConfigurationViewContext's show-views flag and ExtensionManager's user
 * interaction handler. A test that changes one of them sets it back before it returns.
 */
package com.ibm.rmc.authoring.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.actions.CustomizeMenuContribution;
import com.ibm.rmc.authoring.ui.actions.NewAction;
import com.ibm.rmc.authoring.ui.actions.ShowNavigationViewAction;
import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.edit.ConfigurationViewContext;
import com.ibm.rmc.library.util.CustomizePluginUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.editors.IEditorKeeper;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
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

	/**
	 * One folder serves the whole class, so each test asks for a subfolder under a different name;
	 * TemporaryFolder.newFolder fails on a name already taken.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Scans only the menu's top-level items and returns the action of the first
	 * ActionContributionItem whose text is exactly equal, or null. Items inside submenus are not
	 * found, and calling run on a null result throws a NullPointerException.
	 */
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
		// Without a workbench part, refresh is made a no-op and getSelection answers null; the
		// selection reaches the extender through updateSelection instead.
		TeamProcessNavigatorView view = new TeamProcessNavigatorView() {
			public void refresh() {
			}

			public ISelection getSelection() {
				return null;
			}
		};
		// A new extender is made on each call, so the menu reflects the library as it is at that
		// moment.
		ConfigurationViewExtender.ActionBarExtender extender = AuthoringUIExtensionManager.getInstance()
				.createConfigurationViewExtender(view).getActionBarExtender();
		// The selection is handed over before the menu is filled, so menuAboutToShow builds the
		// items for this one element.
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
		// A one-slot array lets the anonymous keeper record the opened element, since a captured
		// local cannot be reassigned.
		final MethodElement[] opened = new MethodElement[1];
		// The global editor keeper is replaced so that New's "open the new element" lands in the
		// array instead of opening a real editor.
		IEditorKeeper.REFERENCE.setEditorKeeper(new IEditorKeeper() {
			public void openEditor(Object element) {
				opened[0] = (MethodElement) element;
			}
		});
		MenuManager menu = menu(practice);
		// Customize must be offered on a practice as well as New.
		assertNotNull(find(menu, RMCAuthoringUIResources.Customize_action_text));

		// the user takes the first type offered (a node, i.e. a custom category)
		find(menu, RMCAuthoringUIResources.NewMethodElement_text).run();
		// The first type offered is the custom category, so that is what the editor keeper
		// receives.
		assertTrue(opened[0] instanceof CustomCategory);
		// The element sits in the customization plug-in, whose name carries CustomNamePrefix, not
		// in "base".
		assertTrue(UmaUtil.getMethodPlugin(opened[0]).getName().startsWith(CustomizePluginUtil.CustomNamePrefix));
		// The keeper is global; clearing it keeps later tests from writing into this test's array.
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
		// Customize makes the task's copy in the "ext" customization, and getCustomizeElement then
		// maps the task to that copy.
		find(menu(task), RMCAuthoringUIResources.Customize_action_text).run();
		final Task copy = (Task) util.getCustomizeElement(task);

		// its brief description edited in its editor and saved
		MethodElementEditor editor = new MethodElementEditor() {
			{
				// The instance initializer sets the editor's element directly, so the action
				// manager and save work on the copy without opening the editor in a workbench.
				elementObj = copy;
			}
		};
		// SET replaces the single-valued brief description; -1 gives no list position.
		editor.getActionManager().doAction(IActionManager.SET, copy,
				UmaPackage.Literals.METHOD_ELEMENT__BRIEF_DESCRIPTION, "my text", -1);
		// Saving writes the edit to the copy's resource file, so the Undo Edit check below also
		// covers what is on disk.
		editor.doSave(null);

		// on the row of the copy, which the navigator shows in place of the task
		find(menu(copy), RMCAuthoringUIResources.UndoEdit_action_text).run();
		// Undo Edit puts the base's brief description back in the copy in memory.
		assertEquals("base text", copy.getBriefDescription());
		// The copy's resource is read from its file URI as UTF-8 text, to see what Undo Edit left
		// saved.
		String file = new String(Files.readAllBytes(new File(copy.eResource().getURI().toFileString()).toPath()), "UTF-8");
		// Passing the file text as the message shows the saved content when the check fails.
		assertTrue(file, file.contains("base text") && !file.contains("my text"));
	}

	/** The navigator showing the configuration in the tree. */
	private static TeamProcessNavigatorView navigator(final TreeViewer tree, MethodConfiguration config) {
		// The protected fields are filled in an instance initializer because no createPartControl
		// runs here; the tree, editing domain and extender are in place before setInputForViewer
		// is called.
		TeamProcessNavigatorView view = new TeamProcessNavigatorView() {
			{
				treeViewer = tree;
				editingDomain = newEditingDomain();
				extender = AuthoringUIExtensionManager.getInstance().createConfigurationViewExtender(this);
			}
		};
		// Setting the input makes the tree's content and label providers answer for this
		// configuration.
		view.setInputForViewer(config);
		return view;
	}

	/** End User View picked in the navigator's pull-down. */
	private static void showEndUserView(TeamProcessNavigatorView view, Shell shell) {
		// The pull-down is bound to the view, and its menu is created on the test shell without
		// being shown.
		ShowNavigationViewAction pulldown = new ShowNavigationViewAction();
		pulldown.init(view);
		// The second item of the pull-down is End User View; firing Selection on it acts like a
		// click.
		pulldown.getMenu(shell).getItem(1).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void endUserViewShowsTheProcessViews() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib3"));
		MethodPlugin plugin = LibraryFixture.newPlugin("base");
		CustomCategory processView = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createCustomCategory(), "v");
		MethodConfiguration config = LibraryFixture.newConfig("team", plugin);
		// Once the category is one of the configuration's process views, End User View has exactly
		// this one root.
		config.getProcessViews().add(processView);
		Shell shell = new Shell(Display.getDefault());
		try {
			final TreeViewer tree = new TreeViewer(shell);
			TeamProcessNavigatorView view = navigator(tree, config);
			showEndUserView(view, shell);
			// The root elements come from the viewer's own content provider, as the tree would ask
			// for them.
			assertEquals(Collections.singletonList(processView), Arrays.asList(((ITreeContentProvider) tree
					.getContentProvider()).getElements(config)));
		} finally {
			// The show-views flag is global, so it is cleared even when the check fails, and later
			// tests get the standard tree.
			ConfigurationViewContext.INSTANCE.setShowViews(false);
			shell.dispose();
		}
	}

	/** The child of the tree's node shown with the text. */
	private static Object child(TreeViewer tree, Object parent, String text) {
		// Each child's label comes from the tree's label provider; the first exact match wins, and
		// null means no child has that text.
		for (Object o : children(tree, parent)) {
			if (text.equals(((ILabelProvider) tree.getLabelProvider()).getText(o))) {
				return o;
			}
		}
		return null;
	}

	/**
	 * The navigator shows the configuration with the customization picked in its combo: a customized
	 * copy in place of its base, New's top node in End User View; with Process picked, without them.
	 */
	@Test
	public void theNavigatorShowsThePickedCustomization() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib4"));
		MethodPlugin plugin = LibraryFixture.newPlugin("core");
		Discipline discipline = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createDiscipline(), "engineering");
		Task task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "review_code");
		discipline.getTasks().add(task);
		MethodConfiguration config = LibraryFixture.newConfig("team", plugin);
		LibraryService.getInstance().setCurrentMethodConfiguration(config);
		CustomizePluginUtil util = CustomizePluginUtil.getCustomizePluginUtil(config, null);
		// The "alpha" customization becomes the one the navigator shows.
		util.createCustomizePlugin(null, "alpha");
		Shell shell = new Shell(Display.getDefault());
		try {
			final TreeViewer tree = new TreeViewer(shell);
			TeamProcessNavigatorView view = navigator(tree, config);
			// The discipline is customized before the task, so the task's copy can be listed under
			// the discipline's copy.
			find(menu(discipline), RMCAuthoringUIResources.Customize_action_text).run();
			find(menu(task), RMCAuthoringUIResources.Customize_action_text).run();
			Object disciplines = disciplines(tree, config);
			// Under Disciplines, the row labelled "engineering" is the discipline's copy itself,
			// shown in its base's place.
			assertSame(util.getCustomizeElement(discipline), child(tree, disciplines, "engineering"));
			// The copy's only child is the task's copy, not the base task.
			assertEquals(Collections.singletonList(util.getCustomizeElement(task)), children(tree, child(tree, disciplines, "engineering")));

			// A keeper that ignores the element lets New finish without an editor.
			IEditorKeeper.REFERENCE.setEditorKeeper(element -> {
			});
			NewAction newAction = new NewAction(RMCAuthoringUIResources.NewMethodElement_text);
			newAction.updateSelection(StructuredSelection.EMPTY);
			newAction.run(); // the top node, the only type offered with nothing selected
			showEndUserView(view, shell);
			// After New, End User View's roots equal the configuration's process views, so the new
			// top node has become one of them.
			assertEquals(config.getProcessViews(), Arrays.asList(((ITreeContentProvider) tree.getContentProvider())
					.getElements(config)));

			CustomizePluginUtil.selectCustomizePlugin(config, null); // Process picked in the combo
			// With Process picked, End User View has no roots, even though the show-views flag is
			// still on.
			assertEquals(0, ((ITreeContentProvider) tree.getContentProvider()).getElements(config).length);
			// The flag is switched off here so the standard categories can be checked for the
			// Process pick.
			ConfigurationViewContext.INSTANCE.setShowViews(false);
			disciplines = disciplines(tree, config);
			// With no customization picked, the base discipline and base task come back in the
			// tree.
			assertSame(discipline, child(tree, disciplines, "engineering"));
			assertEquals(Collections.singletonList(task), children(tree, child(tree, disciplines, "engineering")));
		} finally {
			ConfigurationViewContext.INSTANCE.setShowViews(false);
			IEditorKeeper.REFERENCE.setEditorKeeper(null);
			shell.dispose();
		}
	}

	/** The tasks under the tree's discipline d1. */
	private static List<Object> tasks(TreeViewer tree, MethodConfiguration config) {
		// Follows the path configuration → "Standard Categories" → "Disciplines" → "d1" by label
		// text and returns d1's children.
		return children(tree, child(tree, disciplines(tree, config), "d1"));
	}

	private static Object disciplines(TreeViewer tree, MethodConfiguration config) {
		return child(tree, child(tree, config, "Standard Categories"), "Disciplines");
	}

	private static List<Object> children(TreeViewer tree, Object parent) {
		// The provider's array becomes a list, so tests can compare it in order with expected
		// lists and count entries in it.
		return Arrays.asList(((ITreeContentProvider) tree.getContentProvider()).getChildren(parent));
	}

	/** The process builder's configuration page opened on the configuration. */
	private static ProcessBuilderConfigViewPage builder(Shell shell, MethodConfiguration config) {
		// The page builds its controls with a form toolkit on the test shell, and then gets the
		// configuration as its input.
		ProcessBuilderConfigViewPage page = new ProcessBuilderConfigViewPage();
		page.createPartControl(new FormToolkit(shell.getDisplay()), shell);
		page.setViewerInput(config);
		return page;
	}

	/** The tasks under discipline d1 in the page's standard tree. */
	private static List<Object> tasks(ProcessBuilderConfigViewPage page, MethodConfiguration config) throws Exception {
		return tasks(standardTree(page), config);
	}

	private static TreeViewer standardTree(ProcessBuilderConfigViewPage page) throws Exception {
		// The standard tree is a private field of the page, so it is read through reflection; a
		// rename of the field makes this throw NoSuchFieldException.
		Field viewer = ProcessBuilderConfigViewPage.class.getDeclaredField("standardViewViewer");
		viewer.setAccessible(true);
		return (TreeViewer) viewer.get(page);
	}

	/**
	 * The navigator on one configuration and the process builder on another each show their own
	 * configuration (a replacer only in the builder's), in either order and after the builder is
	 * cancelled and opened again.
	 */
	@Test
	public void eachTreeShowsItsOwnConfiguration() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib5"));
		MethodPlugin p1 = LibraryFixture.newPlugin("p1");
		Discipline d1 = LibraryFixture.add(p1, UmaFactory.eINSTANCE.createDiscipline(), "d1");
		Task t1a = LibraryFixture.add(p1, UmaFactory.eINSTANCE.createTask(), "t1a");
		Task t1b = LibraryFixture.add(p1, UmaFactory.eINSTANCE.createTask(), "t1b");
		d1.getTasks().addAll(Arrays.asList(t1a, t1b));
		MethodPlugin p2 = LibraryFixture.newPlugin("p2", p1);
		Task t2r = LibraryFixture.add(p2, UmaFactory.eINSTANCE.createTask(), "t2r");
		t2r.setVariabilityType(VariabilityType.REPLACES);
		t2r.setVariabilityBasedOnElement(t1b);
		Discipline dx = LibraryFixture.add(p1, UmaFactory.eINSTANCE.createDiscipline(), "dx");
		Discipline dxr = LibraryFixture.add(p2, UmaFactory.eINSTANCE.createDiscipline(), "dxr");
		dxr.setVariabilityType(VariabilityType.REPLACES);
		dxr.setVariabilityBasedOnElement(dx);
		MethodConfiguration cfgA = LibraryFixture.newConfig("cfgA", p1);
		MethodConfiguration cfgB = LibraryFixture.newConfig("cfgB", p1, p2);
		Shell shell = new Shell(Display.getDefault());
		try {
			// In the first pass the builder is opened before the navigator, and in the second pass
			// after it, which gives the two orders.
			ProcessBuilderConfigViewPage builder = builder(shell, cfgB);
			TreeViewer navigator = new TreeViewer(shell);
			navigator(navigator, cfgA);
			// Each pass checks both trees, cancels the builder, checks the navigator again and
			// opens a new builder for the next pass.
			for (int i = 0; i < 2; i++) {
				// The navigator on cfgA shows only p1, so d1 keeps t1a and t1b.
				assertEquals(Arrays.asList(t1a, t1b), tasks(navigator, cfgA));
				// In cfgB, t2r from p2 replaces t1b, so the builder shows t1a and t2r.
				assertEquals(Arrays.asList(t1a, t2r), tasks(builder, cfgB));
				List<Object> disciplines = children(standardTree(builder), disciplines(standardTree(builder), cfgB));
				// The replacing discipline dxr must appear exactly once, and its base dx must not
				// appear beside it.
				assertEquals(1, Collections.frequency(disciplines, dxr)); // once, in its base's place
				assertFalse(disciplines.contains(dx));
				builder.dispose(); // Cancel
				// Disposing the builder must leave the navigator's tree on cfgA.
				assertEquals(Arrays.asList(t1a, t1b), tasks(navigator, cfgA));
				builder = builder(shell, cfgB);
			}
		} finally {
			shell.dispose();
		}
	}

	/** The user's answers, one per dialog the authoring UI opens, given once it shows. */
	@SafeVarargs
	private static void answer(final Display display, Consumer<Shell>... answers) {
		// The answers are copied into an ArrayList, because Arrays.asList gives a fixed-size list
		// and remove(0) would fail on it; answers are used in the order given.
		final List<Consumer<Shell>> left = new ArrayList<Consumer<Shell>>(Arrays.asList(answers));
		// The timer runs on the UI thread every 100 ms. A modal dialog's open keeps dispatching
		// events, so the answer is given while the call that opened the dialog is still blocked.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					// A shell counts as a dialog when it is visible and its data is a JFace
					// Dialog, which is how a JFace window marks its shell.
					if (s.isVisible() && s.getData() instanceof Dialog) {
						left.remove(0).accept(s);
						// Only one answer is given per tick, so each dialog gets exactly one.
						break;
					}
				}
				// The timer re-arms itself until every answer is used; if fewer dialogs appear
				// than answers, it keeps polling.
				if (!left.isEmpty()) {
					display.timerExec(100, this);
				}
			}
		});
	}

	/**
	 * A depth-first search that returns the first match in pre-order. A text is only given with
	 * Button, because the control is cast to Button to read its label.
	 */
	private static <T extends Control> T find(Control c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((Button) c).getText()))) {
			return type.cast(c);
		}
		// A non-composite control gets an empty child array, so the recursion stops at leaves.
		for (Control child : c instanceof Composite ? ((Composite) c).getChildren() : new Control[0]) {
			T found = find(child, type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void press(Shell dialog, String button) {
		// Fires Selection on the button with this label as a click would; if no such button
		// exists, the call throws a NullPointerException.
		find(dialog, Button.class, button).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The authoring UI asks in dialogs: New customization... in the navigator's combo (a name checked
	 * as typed, OK disabled while invalid) makes the plug-in, New on a practice (a list of types)
	 * makes the element in it; Cancel makes nothing.
	 */
	@Test
	public void questionsAreAskedInDialogs() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("dialogs"));
		MethodPlugin plugin = LibraryFixture.newPlugin("base");
		Practice practice = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createPractice(), "pr");
		LibraryService.getInstance().setCurrentMethodConfiguration(LibraryFixture.newConfig("team", plugin));
		// the authoring UI's handler (the test workspace's own comes first in this registry)
		IUserInteractionHandler dialogs = null;
		// Every contribution to the userInteractionHandler extension point is scanned, and the
		// handler from org.eclipse.epf.authoring.ui is instantiated; a later match would overwrite
		// an earlier one.
		for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(
				ExtensionManager.NAMESPACE, "userInteractionHandler")) {
			if (ce.getContributor().getName().equals("org.eclipse.epf.authoring.ui")) {
				dialogs = (IUserInteractionHandler) ce.createExecutableExtension("class");
			}
		}
		assertNotNull(dialogs);
		// The private static handler field is swapped through reflection, and the test's own
		// handler is kept so the finally block can restore it.
		Field handler = ExtensionManager.class.getDeclaredField("userInteractionHandler");
		handler.setAccessible(true);
		Object testHandler = handler.get(null);
		handler.set(null, dialogs);
		Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		final MethodElement[] opened = new MethodElement[1];
		// The lambda records the element New opens, so the checks can see it.
		IEditorKeeper.REFERENCE.setEditorKeeper(element -> opened[0] = (MethodElement) element);
		try {
			// The view's site is a dynamic proxy: getShell answers the test shell, and every other
			// site method answers null.
			new TeamProcessNavigatorView() {
				public void refresh() {
				}

				public ISelection getSelection() {
					return null;
				}

				public IWorkbenchPartSite getSite() {
					return (IWorkbenchPartSite) Proxy.newProxyInstance(getClass().getClassLoader(),
							new Class<?>[] { IWorkbenchPartSite.class }, (p, m, a) -> m.getName().equals("getShell") ? shell : null);
				}
			};
			// The contribution fills a real tool bar, and its first item's control is the
			// customization combo.
			ToolBar bar = new ToolBar(shell, SWT.NONE);
			CustomizeMenuContribution contribution = new CustomizeMenuContribution();
			contribution.setShown(true);
			contribution.fill(bar, 0);
			Combo combo = (Combo) bar.getItem(0).getControl();
			// One slot records whether OK is enabled for an invalid name, the other for a valid
			// one.
			final boolean[] okEnabled = new boolean[2];
			// The first New customization... dialog is cancelled. In the second, the name "a/b"
			// must disable OK and "ext" must enable it before OK is pressed.
			answer(display, d -> press(d, "Cancel"), d -> {
				find(d, Text.class, null).setText("a/b");
				okEnabled[0] = find(d, Button.class, "OK").isEnabled();
				find(d, Text.class, null).setText("ext");
				okEnabled[1] = find(d, Button.class, "OK").isEnabled();
				press(d, "OK");
			});
			List<MethodPlugin> plugins = LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins();
			// The size is checked before each selection: the second check of 1 shows that the
			// cancelled dialog made no plug-in.
			for (int i = 0; i < 2; i++) {
				assertEquals(1, plugins.size());
				combo.select(combo.indexOf(RMCAuthoringUIResources.New_customization_text));
				combo.notifyListeners(SWT.Selection, new Event());
			}
			// After the second selection, which was answered with "ext", the library holds the new
			// plug-in as well.
			assertEquals(2, plugins.size());
			assertFalse(okEnabled[0]);
			assertTrue(okEnabled[1]);

			NewAction newAction = new NewAction(RMCAuthoringUIResources.NewMethodElement_text);
			newAction.updateSelection(new StructuredSelection(practice));
			// The first New dialog is cancelled; in the second, Task is picked from the list of
			// types and confirmed.
			answer(display, d -> press(d, "Cancel"), d -> {
				org.eclipse.swt.widgets.List types = find(d, org.eclipse.swt.widgets.List.class, null);
				types.setSelection(types.indexOf("Task"));
				press(d, "OK");
			});
			newAction.run();
			// A cancelled New opens nothing.
			assertNull(opened[0]);
			newAction.run();
			assertTrue(opened[0] instanceof Task);
			// The new Task belongs to the second plug-in, the customization made through the combo
			// above.
			assertSame(plugins.get(1), UmaUtil.getMethodPlugin(opened[0]));
		} finally {
			// The test handler goes back into the global field so that later tests don't get real
			// dialogs.
			handler.set(null, testHandler);
			IEditorKeeper.REFERENCE.setEditorKeeper(null);
			shell.dispose();
		}
	}
}
