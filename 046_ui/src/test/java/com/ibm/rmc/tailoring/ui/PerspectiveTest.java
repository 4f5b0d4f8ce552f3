/*
 * Tests the tailoring perspective's layout, the tailoring configuration view, and the perspective
 * listener. The layout test hands the perspective a dynamic proxy of IPageLayout that records
 * every call, then matches the recorded names against the view ids. The view tests run a real
 * TailoringConfigurationView in an SWT shell with giveWorkbench(true), create a session and a
 * deep-copied tailoring process, make it current, and check the viewer's input and tree. openView
 * and closeView share the shell and view fields: openView fills them, and closeView runs after
 * each test and cleans up only when a view was opened. The last test drives
 * TailoringPerspectiveListener by hand through perspective changes on a proxy page.
 */
package com.ibm.rmc.tailoring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;
import com.ibm.rmc.tailoring.ui.views.TailoringContentView;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.epf.authoring.ui.AuthoringPerspective;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.junit.After;
import org.junit.Test;

/**
 * The Tailoring perspective lays out the four tailoring views and shows the tailoring actions; its
 * configuration view shows the configuration of the current tailoring process.
 */
public class PerspectiveTest extends TailoringUIFixture {

	@Test
	public void laysOutTailoringViewsAndActions() {
		final List<String> calls = new ArrayList<String>();
		InvocationHandler recorder = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Each call is logged as the method name followed by its first argument, for
				// example "addView " plus a view id, so the assertions can match exact strings.
				calls.add(method.getName() + (args != null && args.length > 0 ? " " + args[0] : "")); //$NON-NLS-1$ //$NON-NLS-2$
				// Any method returning a folder layout gets another proxy with this same handler,
				// so calls on folders go into the same list as calls on the page layout.
				if (method.getReturnType() == IFolderLayout.class) {
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IFolderLayout.class }, this);
				}
				// Methods returning a String, such as getEditorArea, get the editor area id, which
				// is a valid reference for placing folders relative to it. Every other call
				// returns null.
				if (method.getReturnType() == String.class) {
					return IPageLayout.ID_EDITOR_AREA;
				}
				return null;
			}
		};
		IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IPageLayout.class }, recorder);
		new TailoringPerspective().createInitialLayout(layout);
		assertTrue(calls.contains("addView " + TailoringSessionView.VIEW_ID)); //$NON-NLS-1$
		assertTrue(calls.contains("addView " + TailoringConfigurationView.VIEW_ID)); //$NON-NLS-1$
		assertTrue(calls.contains("addView " + TailoringLogView.VIEW_ID)); //$NON-NLS-1$
		// The content view is expected as a placeholder, not as a view added to the layout.
		assertTrue(calls.contains("addPlaceholder " + TailoringContentView.VIEW_ID)); //$NON-NLS-1$
		assertTrue(calls.contains("addActionSet " + TailoringPerspective.ACTION_SET_ID)); //$NON-NLS-1$
	}

	@Test
	public void configurationViewShowsTheConfigurationOfTheCurrentProcess() throws Exception {
		new AuthoringUIPlugin();
		giveWorkbench(true);
		Shell shell = new Shell(Display.getDefault());
		TailoringConfigurationView view = new TailoringConfigurationView();
		try {
			// site gives the view a proxy site bound to the shell. init has to run before
			// createPartControl, as it does for any workbench part.
			view.init(site(IViewSite.class, shell));
			view.createPartControl(shell);
			SERVICE.createSession("Keep"); //$NON-NLS-1$
			TailoringProcess tp = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "KeepBatch"); //$NON-NLS-1$
			// Making the process current is the only step between creating the process and the
			// assertions. The view must therefore take the process's default configuration as
			// input, with a non-empty tree, during this call.
			SERVICE.setCurrentTailoringProcess(tp);
			assertSame(tp.getLinkedProcess().getDefaultContext(), view.getViewer().getInput());
			assertTrue(((TreeViewer) view.getViewer()).getTree().getItemCount() > 0);
		} finally {
			// Cleanup runs even when an assertion fails and undoes the setup in reverse: view,
			// then shell, then workbench.
			view.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
	}

	/**
	 * Filled by openView and read by closeView. It stays null in tests that never open the view,
	 * and closeView then does nothing.
	 */
	private Shell shell;

	private TailoringConfigurationView view;

	/** The configuration view on a new session's process made current, its tree expanded. */
	private TreeViewer openView() throws Exception {
		new AuthoringUIPlugin();
		giveWorkbench(true);
		shell = new Shell(Display.getDefault());
		view = new TailoringConfigurationView();
		view.init(site(IViewSite.class, shell));
		view.createPartControl(shell);
		SERVICE.createSession("Keep"); //$NON-NLS-1$
		SERVICE.setCurrentTailoringProcess(SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "KeepBatch")); //$NON-NLS-1$
		TreeViewer tree = (TreeViewer) view.getViewer();
		// Expanding everything creates the nested tree items, so testFindItem can reach a task
		// below its categories.
		tree.expandAll();
		return tree;
	}

	@After
	public void closeView() throws Exception {
		// Only tests that called openView set view, so the layout and listener tests skip this
		// cleanup.
		if (view != null) {
			view.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
	}

	@Test
	public void contextMenuOffersSuppressForTheSelectedTask() throws Exception {
		// The task is selected before the menu is built, so the contributor fills the menu for
		// that selection.
		openView().setSelection(new StructuredSelection(td.getTask()));
		MenuManager menu = new MenuManager();
		view.menuAboutToShow(menu);
		boolean suppress = false;
		for (IContributionItem item : menu.getItems()) {
			// The suppress entry is found by identity with the contributor's own action, not by
			// its label.
			suppress |= item instanceof ActionContributionItem
					&& ((ActionContributionItem) item).getAction() == view.getActionBarContributor().getSuppressAction();
		}
		assertTrue(suppress);
	}

	@Test
	public void hideUnadoptedHidesTheTaskTheSessionSuppresses() throws Exception {
		TreeViewer tree = openView();
		TailoringProcess tp = SERVICE.getCurrentTailoringProcess();
		SERVICE.setSuppression(tp, td.getTask(), true);
		// the process's suppression, as the tailoring editor makes it
		TailoringSuppression.getSuppression(tp.getLinkedProcess());
		// The task is visible before showHide, so its absence afterwards comes from hiding what
		// the session suppresses, not from a missing item.
		assertNotNull(tree.testFindItem(td.getTask()));
		view.showHide();
		// The tree is expanded again after showHide, because testFindItem only sees items that
		// exist.
		tree.expandAll();
		assertNull(tree.testFindItem(td.getTask()));
	}

	@Test
	public void closingTheProcessShowsTheEmptyConfiguration() throws Exception {
		openView();
		// Clearing the current process must switch the input to the shared empty configuration,
		// which is checked by identity.
		SERVICE.setCurrentTailoringProcess(null);
		assertSame(TailoringConfigurationView.emptyConfig, view.getViewer().getInput());
	}

	@Test
	public void switchConfigComesBackAfterALeaveTheUserOnceRefused() throws Exception {
		// The preference starts at "always". The final assertion requires it to stay at "always"
		// after both the refused leave and the later successful leave.
		LibraryUIPreferences.setSwitchConfig("always"); //$NON-NLS-1$
		final TailoringPerspectiveListener listener = new TailoringPerspectiveListener();
		final IPerspectiveDescriptor tailoring = perspective(TailoringPerspective.PERSPECTIVE_ID);
		final IPerspectiveDescriptor authoring = perspective(AuthoringPerspective.PERSPECTIVE_ID);
		// A one-element array lets the page lambda read a value the test changes midway. false
		// makes closeAllEditors report that the user refused, and true that the editors closed.
		final boolean[] closed = { false };
		// a page whose editors close as the user answers; it tells the listener of a switch back
		IWorkbenchPage page = (IWorkbenchPage) proxy(IWorkbenchPage.class, (p, m, args) -> {
			// The listener switches back through setPerspective. The proxy answers by sending the
			// listener a pre-deactivate of authoring and then an activation of the requested
			// perspective, in place of a page firing those events.
			if (m.getName().equals("setPerspective")) { //$NON-NLS-1$
				listener.perspectivePreDeactivate((IWorkbenchPage) p, authoring);
				listener.perspectiveActivated((IWorkbenchPage) p, (IPerspectiveDescriptor) args[0]);
			}
			// closeAllEditors returns the current answer; every other page method returns null.
			return m.getName().equals("closeAllEditors") ? closed[0] : null; //$NON-NLS-1$
		});
		giveWorkbench(true);
		try {
			giveActiveWindow(page);
			// Activating tailoring first gives the listener a tailoring perspective to leave.
			listener.perspectiveActivated(page, tailoring);
			// leaving tailoring, the user cancels the closing of the editors
			listener.perspectivePreDeactivate(page, tailoring);
			listener.perspectiveActivated(page, authoring);
			// readAndDispatch returns false once no event is pending, so the loop runs everything
			// queued on the display before the second leave starts.
			while (Display.getCurrent().readAndDispatch()) {
				// the switch back to tailoring
			}
			// leaving it again, the editors closed
			closed[0] = true;
			listener.perspectivePreDeactivate(page, tailoring);
			listener.perspectiveActivated(page, authoring);
		} finally {
			giveWorkbench(false);
		}
		assertEquals("always", LibraryUIPreferences.getSwitchConfig()); //$NON-NLS-1$
	}

	private static IPerspectiveDescriptor perspective(String id) {
		// Every method of the descriptor returns the id, so getId gives the id passed in.
		return (IPerspectiveDescriptor) proxy(IPerspectiveDescriptor.class, (p, m, args) -> id);
	}

	/** The workbench given an active window showing the page. */
	private static void giveActiveWindow(IWorkbenchPage page) throws Exception {
		Workbench workbench = (Workbench) PlatformUI.getWorkbench();
		// Sets three private Workbench fields by reflection. Initialization is marked done, a
		// context proxy returns the workbench for any lookup, and a window proxy answers
		// getActivePage with the given page and returns null for everything else.
		Object[][] fields = { { "initializationDone", Boolean.TRUE }, //$NON-NLS-1$
				{ "e4Context", proxy(IEclipseContext.class, (p, m, args) -> workbench) }, //$NON-NLS-1$
				{ "windowWhileInit", proxy(IWorkbenchWindow.class, (p, m, args) -> //$NON-NLS-1$
						m.getName().equals("getActivePage") ? page : null) } }; //$NON-NLS-1$
		for (Object[] f : fields) {
			Field field = Workbench.class.getDeclaredField((String) f[0]);
			field.setAccessible(true);
			field.set(workbench, f[1]);
		}
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		// The proxies are defined in this test class's loader, which can see the workbench
		// interfaces.
		return Proxy.newProxyInstance(PerspectiveTest.class.getClassLoader(), new Class[] { type }, handler);
	}
}
