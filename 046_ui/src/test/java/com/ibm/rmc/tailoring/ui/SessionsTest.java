/*
 * Tests the session and process actions and the tailoring process editor end to end, against a
 * library stored on disk. Sessions and processes are created through SERVICE and saved with the
 * library or the editor's doSave. Many tests then load the library file into a new
 * MultiFileResourceSetImpl, through reopened, so they check what was written rather than the
 * in-memory model. Editor tests build a TailoringProcessEditor in an SWT shell through
 * consolidated or open, answer framework questions through answer, and play drag and drop with
 * event and drop. They read context menus with menu and action, and dispose everything in a
 * finally block with the workbench turned off. The static block runs once, before any test, so the
 * editor finds an OS name and a UI preference store.
 */
package com.ibm.rmc.tailoring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.actions.DelTailoringProcessAction;
import com.ibm.rmc.tailoring.ui.actions.DelTailoringSessionAction;
import com.ibm.rmc.tailoring.ui.actions.NewTailoringProcessUtil;
import com.ibm.rmc.tailoring.ui.actions.SuppressInProcessAction;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditorActionBarContributor;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditorInput;
import com.ibm.rmc.tailoring.ui.filter.ConsolidatedWBSFilter;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.ui.action.CopyAction;
import org.eclipse.emf.edit.ui.action.PasteAction;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.itemsfilter.FilterConstants;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.util.PrefUtil;
import org.junit.Test;

/**
 * Deleting a tailoring session from the session view, finding sessions by name, and the tailoring
 * process editor on a new session's process.
 */
public class SessionsTest extends TailoringUIFixture {

	static {
		// what the platform and the workbench give an editor: the OS name and its preferences
		System.setProperty("osgi.os", System.getProperty("osgi.os", "linux")); //$NON-NLS-1$ //$NON-NLS-2$
		// The callback gives PrefUtil an in-memory store and a save that does nothing, so nothing
		// is written when editor code saves UI preferences.
		PrefUtil.setUICallback(new PrefUtil.ICallback() {
			private final IPreferenceStore store = new PreferenceStore();

			public IPreferenceStore getPreferenceStore() {
				return store;
			}

			public void savePreferences() {
			}
		});
	}

	@Test
	public void deletesSessionPluginAndConfiguration() throws Exception {
		// Two sessions, so the test can check that deleting one leaves the other untouched.
		TailoringSession s1 = SERVICE.createSession("S1"); //$NON-NLS-1$
		TailoringSession s2 = SERVICE.createSession("S2"); //$NON-NLS-1$
		SERVICE.refreshSessions();
		assertSame(s2.getLinkedPlugin(),
				TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "S2").getLinkedPlugin()); //$NON-NLS-1$
		// The lookup by "s2" returns null while "S2" is found, so names are matched with case.
		assertNull(TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "s2")); //$NON-NLS-1$

		TraceableAdapterFactoryEditingDomain domain = new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(), new BasicCommandStack());
		// delete returns true, and afterwards the library no longer holds the session's plug-in or
		// its configuration, and the session list no longer finds "S1".
		assertTrue(DelTailoringSessionAction.delete(s1, domain));
		assertFalse(lib.getMethodPlugins().contains(s1.getLinkedPlugin()));
		assertFalse(lib.getPredefinedConfigurations().contains(s1.getConfiguration()));
		assertNull(TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "S1")); //$NON-NLS-1$
		// The remaining session's lookup still resolves to the same plug-in object it had before
		// the delete.
		assertSame(s2.getLinkedPlugin(),
				TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "S2").getLinkedPlugin()); //$NON-NLS-1$
	}

	@Test
	public void deletedSessionStaysDeletedAfterReopening() throws Exception {
		SERVICE.createSession("Keep"); //$NON-NLS-1$
		TailoringSession drop = SERVICE.createSession("Drop"); //$NON-NLS-1$
		// Both paths are taken before the delete, while the plug-in and the configuration still
		// have their resources. The plug-in's folder is the parent of its resource file.
		File pluginDir = new File(drop.getLinkedPlugin().eResource().getURI().toFileString()).getParentFile();
		File configFile = new File(drop.getConfiguration().eResource().getURI().toFileString());
		assertTrue(DelTailoringSessionAction.delete(drop, new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(), new BasicCommandStack())));
		assertFalse(pluginDir.exists());
		assertFalse(configFile.exists());
		// Loading the library file into a new resource set shows what the delete wrote to disk.
		// There "Drop" has neither a plug-in nor a configuration, while "Keep" still has its
		// configuration.
		MethodLibrary opened = new MultiFileResourceSetImpl().loadLibrary(lib.eResource().getURI().toFileString());
		assertNull(LibraryUtil.getMethodPluginByName(opened, "Drop")); //$NON-NLS-1$
		assertNull(LibraryServiceUtil.getMethodConfiguration(opened, "Drop")); //$NON-NLS-1$
		assertNotNull(LibraryServiceUtil.getMethodConfiguration(opened, "Keep")); //$NON-NLS-1$
	}

	@Test
	@SuppressWarnings("unchecked")
	public void patternDraggedFromTheLibraryComesInAsTheKindPicked() throws Exception {
		new AuthoringUIPlugin();
		SERVICE.createSession("Keep"); //$NON-NLS-1$
		TailoringProcess tp = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "KeepBatch"); //$NON-NLS-1$
		CapabilityPattern cp = pattern();
		// The library is saved after the process and the pattern are made, so both exist on disk
		// before the editor opens them.
		TailoringUtil.saveCurrentMethodLibrary();
		// the user picks Extend among the kinds offered
		List<Object> offered = new ArrayList<Object>();
		// The third argument holds the user inputs. The handler records the choices offered on the
		// first input, sets "Extend" as the answer, and returns true.
		answer((p, m, args) -> {
			UserInput input = ((List<UserInput>) args[2]).get(0);
			offered.addAll(input.getChoices());
			input.setInput("Extend"); //$NON-NLS-1$
			return true;
		});
		giveWorkbench(true);
		Shell shell = new Shell(Display.getDefault());
		TailoringProcessEditor editor = new TailoringProcessEditor();
		try {
			consolidated(editor, tp, shell);
			Tree tree = ((TreeViewer) editor.getProcTab().getViewer()).getTree();
			// the Library view's node of the pattern (its process component) dragged, as a copy, onto the process
			DropTargetEvent e = event(tree);
			// The dragged object is cp's container, so the drop has to accept a process component
			// from the Library view and resolve the pattern inside it.
			drop(tree, e, cp.eContainer());
			// The choices must be exactly these three, in this order.
			assertEquals(Arrays.asList("Copy", "Extend", "Deep Copy"), offered); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(editor.isDirty());
			editor.doSave(new NullProgressMonitor());
		} finally {
			answer(null);
			editor.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
		// The pattern still sits in its own process component, so the drop did not move it into
		// the process.
		assertTrue(cp.eContainer() instanceof ProcessComponent);
		DeliveryProcess reopened = (DeliveryProcess) reopened(tp.getLinkedProcess());
		// The added activity is read as the last breakdown element of the reopened process. Its
		// variability base has cp's URI, so the saved result refers back to the pattern.
		Activity added = (Activity) reopened.getBreakdownElements().get(reopened.getBreakdownElements().size() - 1);
		assertEquals(EcoreUtil.getURI(cp), EcoreUtil.getURI(added.getVariabilityBasedOnElement()));
	}

	@Test
	public void roleDraggedAcrossTheProcessOntoATaskIsAddedToTheTask() throws Exception {
		// "additionalperformer" sends a role dropped on a task into the task's
		// additionally-performed-by list.
		TailoringUIPlugin.getDefault().getPreferenceStore().setValue("dndRole", "additionalperformer"); //$NON-NLS-1$ //$NON-NLS-2$
		TailoringProcess tp = newProcess();
		TaskDescriptor task = (TaskDescriptor) tp.getLinkedProcess().getBreakdownElements().get(0);
		giveWorkbench(true);
		Shell shell = new Shell(Display.getDefault());
		TailoringProcessEditor editor = new TailoringProcessEditor();
		try {
			consolidated(editor, tp, shell);
			Tree tree = ((TreeViewer) editor.getProcTab().getViewer()).getTree();
			// Base's role r dragged over the process's row, then onto t's row
			DropTargetEvent e = event(tree);
			// The selection is put into LocalTransfer, as a drag source would, so the drop adapter
			// reads rd from it.
			LocalTransfer.getInstance().javaToNative(new StructuredSelection(rd), e.currentDataType);
			// The editor's drop listener is reached through the DropTarget that SWT stores on the
			// tree under DROP_TARGET_KEY; the first listener registered is used.
			DropTargetListener adapter = ((DropTarget) tree.getData(DND.DROP_TARGET_KEY)).getDropListeners()[0];
			adapter.dragEnter(e);
			// dragEnter runs over the process row. The item then moves to the process row's first
			// child, the task's row, and detail is set back to copy before dragOver and drop.
			e.item = tree.getItem(0).getItem(0);
			e.detail = DND.DROP_COPY;
			adapter.dragOver(e);
			adapter.drop(e);
		} finally {
			editor.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
		// Exactly one performer is added, and it is a descriptor of rd's role rather than rd
		// itself.
		assertEquals(1, task.getAdditionallyPerformedBy().size());
		assertSame(rd.getRole(), ((RoleDescriptor) task.getAdditionallyPerformedBy().get(0)).getRole());
	}

	/** The element dragged and dropped on the tree as the event says (enter, over, drop). */
	private static void drop(Tree tree, DropTargetEvent e, Object dragged) {
		// The selection goes into LocalTransfer before any event, so enter, over and drop all read
		// the same dragged object.
		LocalTransfer.getInstance().javaToNative(new StructuredSelection(dragged), e.currentDataType);
		DropTargetListener adapter = ((DropTarget) tree.getData(DND.DROP_TARGET_KEY)).getDropListeners()[0];
		adapter.dragEnter(e);
		adapter.dragOver(e);
		adapter.drop(e);
	}

	/** A copy drag's event over the tree's first row (the process), of the local transfer. */
	private static DropTargetEvent event(Tree tree) throws Exception {
		// DNDEvent is not public in SWT, so both it and DropTargetEvent's constructor that takes
		// it are reached by reflection. The event's widget is the tree, as SWT sets it for a real
		// drag.
		Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor(); //$NON-NLS-1$
		dndEvent.setAccessible(true);
		Event event = (Event) dndEvent.newInstance();
		event.widget = tree;
		DropTargetEvent e = (DropTargetEvent) DropTargetEvent.class.getConstructor(dndEvent.getDeclaringClass())
				.newInstance(event);
		// Defaults are the first root row, copy as both the only operation offered and the chosen
		// detail, and the first data type LocalTransfer supports, so the adapter accepts the data.
		// Callers can override any of these before dropping.
		e.item = tree.getItem(0);
		e.detail = e.operations = DND.DROP_COPY;
		e.currentDataType = LocalTransfer.getInstance().getSupportedTypes()[0];
		return e;
	}

	@Test
	public void newSessionProcessOpensInTheTailoringEditorWhichSavesASuppress() throws Exception {
		// what the New Tailoring Session wizard's finish makes (deep copy), then opens in the editor
		TailoringProcess tp = newProcess();
		TaskDescriptor copy = (TaskDescriptor) tp.getLinkedProcess().getBreakdownElements().get(0);
		giveWorkbench(true);
		Shell shell = new Shell(Display.getDefault());
		TailoringProcessEditor editor = new TailoringProcessEditor();
		try {
			consolidated(editor, tp, shell);
			// the page whose actions the context menu shows
			assertSame(editor.getProcTab(), editor.getActivePageInstance());
			TreeViewer viewer = (TreeViewer) editor.getProcTab().getViewer();
			// the process is the one root, its descriptors under it
			assertEquals(1, viewer.getTree().getItemCount());
			assertSame(tp.getLinkedProcess(), viewer.getTree().getItem(0).getData());
			assertSame(copy, viewer.getTree().getItem(0).getItem(0).getData());
			viewer.setSelection(new StructuredSelection(copy));
			// Suppress All Usages, given the editor's selection
			Action action = new Action() {
			};
			// SuppressInProcessAction.instance is static and shared. It is given the editor and
			// then the editor's selection before run, and the plain anonymous Action is only the
			// handle these calls pass along.
			SuppressInProcessAction.instance.setActiveEditor(action, editor);
			SuppressInProcessAction.instance.selectionChanged(action, editor.getSelection());
			SuppressInProcessAction.instance.run(action);
			// The dirty flag shows that the suppress changed the editor's model, so doSave has
			// something to write.
			assertTrue(editor.isDirty());
			editor.doSave(new NullProgressMonitor());
		} finally {
			editor.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
		DeliveryProcess reopened = (DeliveryProcess) reopened(tp.getLinkedProcess());
		// The first descriptor of the reopened process is suppressed, so the flag reached the
		// file.
		assertEquals(Boolean.TRUE, ((TaskDescriptor) reopened.getBreakdownElements().get(0)).getSuppressed());
	}

	@Test
	public void deletedTailoringProcessIsSavedAndStaysDeleted() throws Exception {
		SERVICE.createSession("Keep"); //$NON-NLS-1$
		TailoringProcess drop = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "Drop"); //$NON-NLS-1$
		// Saving puts the process model on disk first, so the file's removal can be checked after
		// the delete.
		TailoringUtil.saveCurrentMethodLibrary();
		File model = new File(drop.getLinkedProcess().eResource().getURI().toFileString());
		assertTrue(model.exists());
		DelTailoringProcessAction action = new DelTailoringProcessAction(false);
		action.setEditingDomain(new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(), new BasicCommandStack()));
		giveWorkbench(true);
		try {
			// The action runs with an active window whose page reports no open editors.
			giveActiveWindow();
			// updateSelection must return true, meaning the action takes the tailoring process as
			// its selection.
			assertTrue(action.updateSelection(new StructuredSelection(drop)));
			action.run();
		} finally {
			giveWorkbench(false);
		}
		assertFalse(model.exists());
		MethodLibrary opened = new MultiFileResourceSetImpl().loadLibrary(lib.eResource().getURI().toFileString());
		// The delivery process package of the session's plug-in has no child packages in the
		// reopened library, so the process's own package was removed and the removal saved.
		assertTrue(((ProcessPackage) UmaUtil.findMethodPackage(LibraryUtil.getMethodPluginByName(opened, "Keep"), //$NON-NLS-1$
				ModelStructure.DEFAULT.deliveryProcessPath)).getChildPackages().isEmpty());
	}

	@Test
	public void deepCopyPreservingSuppressionKeepsTheSessionsSuppression() throws Exception {
		TailoringSession s = SERVICE.createSession("Keep"); //$NON-NLS-1$
		// The task is suppressed in the session's configuration before the copy, so the test can
		// check that the copy and suppressActivities keep that state.
		SERVICE.setSuppression(s.getConfiguration(), td.getTask(), true);
		// what New Tailoring Process does for a deep copy that preserves the suppression states
		TailoringProcess copy = SERVICE.createTailoringProcessByDeepCopy(null, dp, "Copy", baseCfg); //$NON-NLS-1$
		SERVICE.setCurrentTailoringProcess(copy);
		NewTailoringProcessUtil.suppressActivities(copy.getLinkedProcess(), false);
		TailoringUtil.saveCurrentMethodLibrary();
		// The suppression holds in memory, and in the reopened configuration the subtracted
		// elements contain the task, which is resolved by its URI in the reopened resource set.
		assertTrue(SERVICE.isSuppressed(s.getConfiguration(), td.getTask()));
		MethodLibrary opened = new MultiFileResourceSetImpl().loadLibrary(lib.eResource().getURI().toFileString());
		MethodPlugin plugin = LibraryUtil.getMethodPluginByName(opened, "Keep"); //$NON-NLS-1$
		assertTrue(SERVICE.getSubtractCategorizedElementsFromConfig(LibraryServiceUtil.getMethodConfiguration(opened, "Keep")) //$NON-NLS-1$
				.contains(plugin.eResource().getResourceSet().getEObject(EcoreUtil.getURI(td.getTask()), true)));
		DeliveryProcess reopened = (DeliveryProcess) plugin.eResource().getResourceSet()
				.getEObject(EcoreUtil.getURI(copy.getLinkedProcess()), true);
		assertEquals(Boolean.TRUE, ((TaskDescriptor) reopened.getBreakdownElements().get(0)).getSuppressed());
	}

	/** The workbench given an active window whose page has no editor open. */
	private static void giveActiveWindow() throws Exception {
		Workbench workbench = (Workbench) PlatformUI.getWorkbench();
		// Page methods returning an array get an empty IEditorPart array; all other page methods
		// return null.
		InvocationHandler page = (p, m, args) -> m.getReturnType().isArray() ? new IEditorPart[0] : null;
		// Only getActivePage answers, with a new page proxy on each call; every other window
		// method returns null.
		InvocationHandler window = (p, m, args) -> m.getName().equals("getActivePage") ? proxy(IWorkbenchPage.class, page) : null; //$NON-NLS-1$
		Object[][] fields = { { "initializationDone", Boolean.TRUE }, //$NON-NLS-1$
				{ "e4Context", proxy(IEclipseContext.class, (p, m, args) -> workbench) }, //$NON-NLS-1$
				{ "windowWhileInit", proxy(IWorkbenchWindow.class, window) } }; //$NON-NLS-1$
		for (Object[] f : fields) {
			Field field = Workbench.class.getDeclaredField((String) f[0]);
			field.setAccessible(true);
			field.set(workbench, f[1]);
		}
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		return Proxy.newProxyInstance(SessionsTest.class.getClassLoader(), new Class[] { type }, handler);
	}

	@Test
	public void suppressAndRevealFollowTheSelectedRow() throws Exception {
		TailoringProcess tp = newProcess();
		Object task = tp.getLinkedProcess().getBreakdownElements().get(0);
		// A second descriptor with no task gives another row, whose menu must stay unaffected by
		// suppressing the first.
		Object other = add(tp, F.createTaskDescriptor(), null);
		String suppress = AuthoringUIResources.ProcessEditor_Action_Suppress;
		String reveal = TailoringUIResources.reveallabel;
		Shell shell = new Shell(Display.getDefault());
		TailoringProcessEditor editor = new TailoringProcessEditor();
		TailoringProcessEditorActionBarContributor contributor = new TailoringProcessEditorActionBarContributor();
		try {
			open(editor, contributor, tp, shell);
			// menu selects the row before building the menu, so each call reflects the currently
			// selected row.
			List<IAction> menu = menu(editor, contributor, task);
			// Before any suppress, the task's menu has no Reveal entry. Running Suppress on the
			// task must leave the other row offering only Suppress, while the task row then offers
			// only Reveal.
			assertNull(action(menu, reveal));
			action(menu, suppress).run();
			menu = menu(editor, contributor, other);
			assertNotNull(action(menu, suppress));
			assertNull(action(menu, reveal));
			menu = menu(editor, contributor, task);
			assertNull(action(menu, suppress));
			assertNotNull(action(menu, reveal));
		} finally {
			close(editor, contributor, shell);
		}
	}

	@Test
	public void pastedCopyOfATaskIsSaved() throws Exception {
		TailoringProcess tp = newProcess();
		DeliveryProcess p = (DeliveryProcess) tp.getLinkedProcess();
		Shell shell = new Shell(Display.getDefault());
		TailoringProcessEditor editor = new TailoringProcessEditor();
		TailoringProcessEditorActionBarContributor contributor = new TailoringProcessEditorActionBarContributor();
		try {
			open(editor, contributor, tp, shell);
			// the editor tells its selection to the copy and paste actions
			CopyAction copy = (CopyAction) action(menu(editor, contributor, p.getBreakdownElements().get(0)),
					CopyAction.class);
			copy.selectionChanged(new SelectionChangedEvent(editor, editor.getSelection()));
			copy.run();
			PasteAction paste = (PasteAction) action(menu(editor, contributor, p), PasteAction.class);
			paste.selectionChanged(new SelectionChangedEvent(editor, editor.getSelection()));
			assertTrue(paste.isEnabled());
			paste.run();
			assertTrue(editor.isDirty());
			editor.doSave(new NullProgressMonitor());
		} finally {
			close(editor, contributor, shell);
		}
		int copies = 0;
		// Both the original descriptor and the pasted one refer to the task named "t", so the
		// reopened process must hold exactly two such descriptors.
		for (Object o : reopened(p).getBreakdownElements()) {
			copies += o instanceof TaskDescriptor && "t".equals(((TaskDescriptor) o).getTask().getName()) ? 1 : 0; //$NON-NLS-1$
		}
		assertEquals(2, copies);
	}

	@Test
	public void changeOfADescriptorUsedElsewhereIsAskedAndGoesToTheOthers() throws Exception {
		TailoringProcess tp = newProcess();
		TaskDescriptor task = (TaskDescriptor) tp.getLinkedProcess().getBreakdownElements().get(0);
		// other is a second descriptor of the same task, which makes task's descriptor one that is
		// used elsewhere.
		TaskDescriptor other = add(tp, F.createTaskDescriptor(), task.getTask());
		final List<Object> asked = new ArrayList<Object>();
		// the user answers Yes
		answer((p, m, args) -> m.getName().equals("selectOne") && asked.add(args[2]) ? (Object) 4 : null); //$NON-NLS-1$
		Shell shell = new Shell(Display.getDefault());
		TailoringProcessEditor editor = new TailoringProcessEditor();
		TailoringProcessEditorActionBarContributor contributor = new TailoringProcessEditorActionBarContributor();
		try {
			open(editor, contributor, tp, shell);
			// an edit of the name cell, or of the Properties view
			editor.getActionManager().doAction(IActionManager.SET, task,
					UmaPackage.Literals.DESCRIBABLE_ELEMENT__PRESENTATION_NAME, "Churn", -1); //$NON-NLS-1$
			// Exactly one question was asked, and its message was confirm_change.
			assertEquals(Collections.singletonList(TailoringUIResources.confirm_change), asked);
			editor.doSave(new NullProgressMonitor());
		} finally {
			close(editor, contributor, shell);
			answer(null);
		}
		// The new presentation name reached the other descriptor in the saved library, not only
		// the one edited.
		assertEquals("Churn", ((TaskDescriptor) reopened(other)).getPresentationName()); //$NON-NLS-1$
	}

	@Test
	public void addOnTheConsolidatedPageOffersTheTasksUnderTheirCategories() {
		Discipline discipline = F.createDiscipline();
		discipline.setName("d"); //$NON-NLS-1$
		// The discipline categorizes td's task and sits in the task's content package, so the
		// filter's tree has a category path down to the task.
		discipline.getTasks().add(td.getTask());
		((ContentPackage) td.getTask().eContainer()).getContentElements().add(discipline);
		// the tree of the Add dialog of the consolidated page
		ConsolidatedWBSFilter filter = new ConsolidatedWBSFilter(baseCfg, null, FilterConstants.TASKS, dp,
				new HashMap<Object, Object>());
		// With a depth of 5, reaches checks children at levels one through six below baseCfg, so
		// the task must appear within six levels.
		assertTrue(reaches(new AdapterFactoryContentProvider(TngAdapterFactory.INSTANCE
				.getItemsFilter_AdapterFactory(filter)), baseCfg, td.getTask(), 5));
	}

	private static boolean reaches(ITreeContentProvider tree, Object from, Object to, int depth) {
		for (Object child : tree.getChildren(from)) {
			// && binds tighter than ||, so a direct child equal to the target matches at any
			// depth, and the recursion stops when depth reaches 0. For example, a depth of 0
			// checks only the direct children of from.
			if (child == to || depth > 0 && reaches(tree, child, to, depth - 1)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private <T extends EObject> T reopened(T element) throws Exception {
		// Each call loads the whole library again from its file and finds the element by its URI,
		// so the result reflects what is on disk.
		MethodLibrary opened = new MultiFileResourceSetImpl().loadLibrary(lib.eResource().getURI().toFileString());
		return (T) opened.eResource().getResourceSet().getEObject(EcoreUtil.getURI(element), true);
	}

	/** A new session's deep copy of Base, saved: its first elements are the descriptors of t and r. */
	private TailoringProcess newProcess() throws Exception {
		new AuthoringUIPlugin();
		SERVICE.createSession("Keep"); //$NON-NLS-1$
		TailoringProcess tp = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "KeepBatch"); //$NON-NLS-1$
		// The save puts the new session and process on disk, so reopened can find them later.
		TailoringUtil.saveCurrentMethodLibrary();
		return tp;
	}

	/** Adds a descriptor of the task to the process. */
	private static TaskDescriptor add(TailoringProcess tp, TaskDescriptor descriptor, Task task) {
		descriptor.setName("other"); //$NON-NLS-1$
		descriptor.setTask(task);
		// The descriptor is added both to the breakdown elements and to the process component's
		// elements, where the process's other elements are stored. With a null task, the
		// descriptor's task is left unset.
		tp.getLinkedProcess().getBreakdownElements().add(descriptor);
		((ProcessComponent) tp.getLinkedProcess().eContainer()).getProcessElements().add(descriptor);
		return descriptor;
	}

	/** Opens the process in the editor, on its consolidated page. */
	private static void consolidated(TailoringProcessEditor editor, TailoringProcess tp, Shell shell) throws Exception {
		// The input wraps the tailoring process. The consolidated page is chosen only after
		// createPartControl has built the pages.
		editor.init(site(IEditorSite.class, shell), new TailoringProcessEditorInput(tp));
		editor.createPartControl(shell);
		editor.setActivePageToConsolidated();
	}

	/** The user's answers to the framework's questions, given by the handler (null: none set). */
	private static void answer(InvocationHandler answers) throws Exception {
		// The handler sits in a static field, so it stays in place for later tests until it is set
		// back to null. Each test that sets one clears it in its finally block.
		Field handler = ExtensionManager.class.getDeclaredField("userInteractionHandler"); //$NON-NLS-1$
		handler.setAccessible(true);
		// A null argument clears the field; otherwise the handler is wrapped as an
		// IUserInteractionHandler proxy.
		handler.set(null, answers == null ? null : proxy(IUserInteractionHandler.class, answers));
	}

	/** Opens the process in the editor, whose action bar contributor the workbench makes active. */
	private static void open(TailoringProcessEditor editor, TailoringProcessEditorActionBarContributor contributor,
			TailoringProcess tp, Shell shell) throws Exception {
		giveWorkbench(true);
		new WorkbenchPlugin();
		consolidated(editor, tp, shell);
		// The action bars proxy answers only getToolBarManager, with a new ToolBarManager each
		// time; every other bar method returns null.
		contributor.init((IActionBars) Proxy.newProxyInstance(SessionsTest.class.getClassLoader(),
				new Class[] { IActionBars.class }, (p, m, args) -> m.getName().equals("getToolBarManager") //$NON-NLS-1$
						? new ToolBarManager() : null));
		contributor.setActiveEditor(editor);
	}

	private static void close(TailoringProcessEditor editor, TailoringProcessEditorActionBarContributor contributor,
			Shell shell) throws Exception {
		// Pending events run before anything is disposed, so work the editor queued runs while its
		// tree still exists.
		while (shell.getDisplay().readAndDispatch()) {
			// the editor's queued refreshes
		}
		// The contributor is disposed before the editor it serves, then the shell, and finally the
		// workbench is turned off.
		contributor.dispose();
		editor.dispose();
		shell.dispose();
		giveWorkbench(false);
	}

	/** The actions of the editor's context menu on the row. */
	private static List<IAction> menu(TailoringProcessEditor editor,
			TailoringProcessEditorActionBarContributor contributor, Object row) {
		// The row is selected in the consolidated page's viewer, so menuAboutToShow builds the
		// menu for that row.
		editor.getProcTab().getViewer().setSelection(new StructuredSelection(row));
		MenuManager menu = new MenuManager();
		contributor.menuAboutToShow(menu);
		List<IAction> actions = new ArrayList<IAction>();
		// Only action contribution items are kept, so other kinds of menu item such as separators
		// are dropped.
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem) {
				actions.add(((ActionContributionItem) item).getAction());
			}
		}
		return actions;
	}

	private static IAction action(List<IAction> actions, Object textOrType) {
		for (IAction a : actions) {
			// Text matches find labeled actions. Superclass matches find the copy and paste
			// actions, whose classes the contributor derives from CopyAction and PasteAction.
			if (textOrType.equals(a.getText()) || textOrType.equals(a.getClass().getSuperclass())) {
				return a;
			}
		}
		return null;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void patternDroppedBetweenRowsLeavesTheLibrarysPatternAsItWas() throws Exception {
		TailoringProcess tp = newProcess();
		Activity spring = F.createActivity();
		spring.setName("Spring"); //$NON-NLS-1$
		tp.getLinkedProcess().getBreakdownElements().add(spring);
		((ProcessComponent) tp.getLinkedProcess().eContainer()).getProcessElements().add(spring);
		CapabilityPattern cp = pattern();
		TailoringUtil.saveCurrentMethodLibrary();
		File file = new File(cp.eResource().getURI().toFileString());
		// The pattern file's bytes are kept, to show later that the drop and the save left that
		// file unchanged.
		byte[] before = Files.readAllBytes(file.toPath());
		answer((p, m, args) -> {
			((List<UserInput>) args[2]).get(0).setInput("Copy"); //$NON-NLS-1$
			return true;
		});
		giveWorkbench(true);
		Shell shell = new Shell(Display.getDefault());
		TailoringProcessEditor editor = new TailoringProcessEditor();
		try {
			consolidated(editor, tp, shell);
			// The shell gets a size and is opened so that rows have real bounds to place the drop
			// point on.
			shell.setSize(600, 400);
			shell.open();
			Tree tree = ((TreeViewer) editor.getProcTab().getViewer()).getTree();
			// Spring was added last, so its row is the last child of the process row.
			TreeItem row = tree.getItem(0).getItem(tree.getItem(0).getItemCount() - 1);
			assertSame(spring, row.getData());
			// the pattern dragged, as a copy, to the lower edge of Spring's row; the Library view offers every kind
			DropTargetEvent e = event(tree);
			e.item = row;
			// All three operations are offered, as from the Library view, while detail stays copy.
			e.operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
			Rectangle bounds = row.getBounds();
			// The point lies one pixel inside the lower-left corner of Spring's row and is
			// converted to display coordinates, which are the coordinates SWT drop events carry.
			Point at = tree.toDisplay(bounds.x + 1, bounds.y + bounds.height - 1);
			e.x = at.x;
			e.y = at.y;
			drop(tree, e, cp.eContainer());
			editor.doSave(new NullProgressMonitor());
		} finally {
			answer(null);
			editor.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
		// Dropping on the row's lower edge still puts the copy inside Spring. The pattern gains no
		// super activity, stays in its process component, and its file keeps the same bytes.
		assertEquals(1, spring.getBreakdownElements().size()); // the copy, asked for on the row
		assertNull(cp.getSuperActivities());
		assertTrue(cp.eContainer() instanceof ProcessComponent);
		assertTrue(Arrays.equals(before, Files.readAllBytes(file.toPath())));
	}
}
