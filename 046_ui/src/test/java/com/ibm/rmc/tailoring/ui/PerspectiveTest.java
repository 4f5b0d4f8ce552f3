package com.ibm.rmc.tailoring.ui;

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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewSite;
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
				calls.add(method.getName() + (args != null && args.length > 0 ? " " + args[0] : "")); //$NON-NLS-1$ //$NON-NLS-2$
				if (method.getReturnType() == IFolderLayout.class) {
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IFolderLayout.class }, this);
				}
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
			view.init(site(IViewSite.class, shell));
			view.createPartControl(shell);
			SERVICE.createSession("Keep"); //$NON-NLS-1$
			TailoringProcess tp = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "KeepBatch"); //$NON-NLS-1$
			SERVICE.setCurrentTailoringProcess(tp);
			assertSame(tp.getLinkedProcess().getDefaultContext(), view.getViewer().getInput());
			assertTrue(((TreeViewer) view.getViewer()).getTree().getItemCount() > 0);
		} finally {
			view.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
	}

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
		tree.expandAll();
		return tree;
	}

	@After
	public void closeView() throws Exception {
		if (view != null) {
			view.dispose();
			shell.dispose();
			giveWorkbench(false);
		}
	}

	@Test
	public void contextMenuOffersSuppressForTheSelectedTask() throws Exception {
		openView().setSelection(new StructuredSelection(td.getTask()));
		MenuManager menu = new MenuManager();
		view.menuAboutToShow(menu);
		boolean suppress = false;
		for (IContributionItem item : menu.getItems()) {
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
		assertNotNull(tree.testFindItem(td.getTask()));
		view.showHide();
		tree.expandAll();
		assertNull(tree.testFindItem(td.getTask()));
	}

	@Test
	public void closingTheProcessShowsTheEmptyConfiguration() throws Exception {
		openView();
		SERVICE.setCurrentTailoringProcess(null);
		assertSame(TailoringConfigurationView.emptyConfig, view.getViewer().getInput());
	}
}
