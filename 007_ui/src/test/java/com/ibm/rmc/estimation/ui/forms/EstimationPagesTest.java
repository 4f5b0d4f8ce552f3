/*
 * Builds the process editor's ProcessEstimationPage and the task editor's TaskEstimationFormUI
 * without opening an editor, then reads values back from SWT widgets found by type. openShell
 * fixes the US locale for number texts, makes an AuthoringUIPlugin instance and closes stray
 * dialogs before it makes the shell. closeShell disposes the page a test created, if any, and then
 * the shell.
 */
package com.ibm.rmc.estimation.ui.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.estimation.ui.EstimationFixture;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Estimation page of the process editor and of the task editor, made as the editors make them
 * (run under a display, e.g. xvfb-run).
 */
public class EstimationPagesTest extends EstimationFixture {

	private Shell shell;

	/**
	 * Each test stores the page it builds here so that closeShell can dispose it. It stays null if
	 * a test fails before building its page.
	 */
	private FormPage page;

	@Before
	public void openShell() {
		Locale.setDefault(Locale.US);
		new AuthoringUIPlugin();
		closeStrayDialogs();
		shell = new Shell(Display.getDefault());
	}

	@After
	public void closeShell() {
		if (page != null) {
			page.dispose();
		}
		shell.dispose();
	}

	@Test
	public void processPageShowsTheEstimatedEffortsOfTheChosenModel() {
		MGR.createEstimate(td).getParameter().add(param("Size", 2, 2, 6, 10)); //$NON-NLS-1$
		MGR.createEstimate(td2).setEffort(5f);

		ProcessEstimationPage extension = new ProcessEstimationPage();
		// The anonymous ProcessEditor sets selectedProcessComponent to pc in its initializer.
		// setEditor returns the form page, which then gets dp as its input and builds its controls
		// on the shell.
		page = (ProcessEstimationFormUI) extension.setEditor(new ProcessEditor() {
			{
				selectedProcessComponent = pc;
			}
		});
		extension.setInput(dp);
		((ProcessEstimationFormUI) page).createControl(shell);

		Combo combo = find(shell, Combo.class).get(0);
		// The model combo starts on "M".
		assertEquals("M", combo.getText()); //$NON-NLS-1$
		// columns: presentation name, type, estimated effort, ...
		TreeViewer viewer = (TreeViewer) ((ProcessEstimationFormUI) page).getViewer();
		// The first row is dp with 17. After expandAll, its first child is act with 12, the effort
		// of td's factor.
		assertEquals("17", viewer.getTree().getItem(0).getText(2)); //$NON-NLS-1$
		viewer.expandAll();
		assertEquals("12", viewer.getTree().getItem(0).getItem(0).getText(2)); //$NON-NLS-1$
	}

	@Test
	public void taskPageShowsAndSetsTheEffortOfTheTask() {
		MGR.createEstimate(task).getParameter().add(param("Size", 2, 2, 6, 10)); //$NON-NLS-1$
		MGR.getEstimate(task).setEffort(3f);
		MethodElementEditor editor = new MethodElementEditor();
		TaskEstimationFormUI taskPage = new TaskEstimationFormUI(editor, "taskEstimationPage", "Estimation"); //$NON-NLS-1$ //$NON-NLS-2$
		page = taskPage;
		// The editor site is a proxy whose every method returns null, and init accepts it.
		taskPage.init((IEditorSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IEditorSite.class },
				(proxy, method, args) -> null), new MethodElementEditorInput(task));
		ManagedForm form = new ManagedForm(shell);
		taskPage.createFormContent(form);
		// laid out as the editor shows the page
		form.getForm().setSize(800, 600);
		form.reflow(true);

		Text effort = find(shell, Text.class).get(0);
		assertEquals("3", effort.getText()); //$NON-NLS-1$
		// A width above zero shows that the reflow really laid out the effort field.
		assertTrue(effort.getSize().x > 0);
		Table factors = find(shell, Table.class).get(0);
		assertEquals(1, factors.getItemCount());
		assertEquals("M", factors.getItem(0).getText(0)); //$NON-NLS-1$
		assertEquals("Size", factors.getItem(0).getText(1)); //$NON-NLS-1$
		effort.setText("6.5"); //$NON-NLS-1$
		// FocusOut commits the typed 6.5 as the task's effort. Undoing the editor's command stack
		// brings back 3.
		effort.notifyListeners(SWT.FocusOut, new Event());
		assertEquals(6.5f, MGR.getEstimate(task).getEffort(), 0f);
		editor.getActionManager().getCommandStack().undo();
		assertEquals(3f, MGR.getEstimate(task).getEffort(), 0f);
	}
}
