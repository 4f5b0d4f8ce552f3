/*
 * Drives the CreateWorkItemFromTextSelection delegate with a proxy part whose selection is text of
 * a Document. A timer answers the project area dialog as if the user had chosen, and the test then
 * checks the stored defect and its comment. setUp registers the fixture's repository with the
 * platform and opens a shell; tearDown undoes both.
 */
package com.ibm.rmc.team.process.ide.ui.internal.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.team.process.ide.ui.TeamFixture;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.workitem.client.internal.WorkItem;
import com.ibm.team.workitem.common.model.IComment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "Create Defect from Selection...": a defect made from the text selected in a part, in the project
 * area the user picks.
 */
public class CreateWorkItemFromTextSelectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TeamFixture team;
	private Display display;
	private Shell shell;

	@Before
	public void setUp() throws Exception {
		team = new TeamFixture(tmp.getRoot());
		// Registered only for the test's duration; tearDown removes it so a later test's fixture
		// repository is not listed beside it.
		TeamPlatform.getTeamRepositoryService().addTeamRepository(team.repo);
		// An existing display of this thread is reused, since SWT allows only one Display per
		// thread.
		display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		shell = new Shell(display);
	}

	@After
	public void tearDown() {
		TeamPlatform.getTeamRepositoryService().removeTeamRepository(team.repo);
		shell.dispose();
	}

	/** A part whose selection is the given text range. */
	private IWorkbenchPart part(String text, int offset, int length) {
		// The selection covers characters offset to offset + length of the text.
		final ISelection selection = new TextSelection(new Document(text), offset, length);
		Map<Class<?>, Object> answers = new HashMap<Class<?>, Object>();
		answers.put(Shell.class, shell);
		answers.put(ISelection.class, selection);
		// The provider shares the same answers map, so its getSelection returns this selection;
		// the map is read at call time, so entries added later are still seen.
		answers.put(ISelectionProvider.class, TeamFixture.proxy(ISelectionProvider.class, answers));
		return TeamFixture.proxy(IWorkbenchPart.class, answers);
	}

	/**
	 * Picks the team's project area in the selection dialog once it is open. (The dialog's list is
	 * filled by a workbench job, which needs a running workbench, so the choice is given to the
	 * dialog as the user's result.)
	 */
	private void pickTheProjectArea() {
		// Timers run only while the event loop is dispatched, which happens while run() blocks in
		// the modal dialog; the check repeats every 100 ms until a dialog is found.
		display.timerExec(100, () -> {
			for (Shell s : display.getShells()) {
				// A JFace window sets its shell's data to itself, which is how the dialog is found
				// among the shells.
				if (s.getData() instanceof SelectionDialog) {
					try {
						// setResult and setReturnCode are protected, hence reflection; with the
						// area as result and OK as return code, closing makes open() report the
						// user's choice.
						Method setResult = SelectionDialog.class.getDeclaredMethod("setResult", List.class);
						setResult.setAccessible(true);
						setResult.invoke(s.getData(), Collections.singletonList(team.area));
						Method setReturnCode = Window.class.getDeclaredMethod("setReturnCode", int.class);
						setReturnCode.setAccessible(true);
						setReturnCode.invoke(s.getData(), Window.OK);
					} catch (ReflectiveOperationException e) {
						throw new AssertionError(e);
					}
					((SelectionDialog) s.getData()).close();
					return;
				}
			}
			// No dialog is open yet, so the check is scheduled again.
			pickTheProjectArea();
		});
	}

	@Test
	public void selectedTextBecomesADefect() throws Exception {
		// Six lines, so the description has something to cut.
		String text = "Save fails\n at a\n at b\n at c\n at d\n at e\n";
		CreateWorkItemFromTextSelection delegate = new CreateWorkItemFromTextSelection();
		Action action = new Action() {
		};
		delegate.setActivePart(action, part(text, 0, text.length()));
		// Scheduled before run because run blocks while the dialog is open.
		pickTheProjectArea();
		delegate.run(action);

		assertTrue(action.isEnabled());
		List<WorkItem> items = team.workItems();
		assertEquals(1, items.size());
		WorkItem defect = items.get(0);
		assertEquals("defect", defect.getWorkItemType());
		// The summary is the first line.
		assertEquals("Save fails", defect.getHTMLSummary().getPlainText());
		// The description keeps the first five lines, "Save fails" through " at d", and replaces
		// the rest (" at e") with "...".
		assertEquals("Save fails\n at a\n at b\n at c\n at d\n...", defect.getHTMLDescription().getPlainText());
		IComment[] comments = defect.getComments().getContents();
		assertEquals(1, comments.length);
		// The comment holds the whole selected text, unshortened.
		assertEquals(text, comments[0].getHTMLContent().getPlainText());
		assertTrue(comments[0].getCreator().sameItemId(team.repo.loggedInContributor()));
	}

	@Test
	public void blankSelectionDisablesTheAction() {
		CreateWorkItemFromTextSelection delegate = new CreateWorkItemFromTextSelection();
		Action action = new Action() {
		};
		// Offset 1 and length 2 select " \n", only white space.
		delegate.setActivePart(action, part("a \n b", 1, 2));
		// extractContent gives null both for the part's blank selection and for the null argument,
		// so the action ends up disabled either way.
		delegate.selectionChanged(action, null);
		assertFalse(action.isEnabled());
	}
}
