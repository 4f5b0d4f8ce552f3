/*
 * Runs CreateWorkItemFromProcessTask on a task guidance of the fixture and checks the single work
 * item it stores: its type, summary, description with the guidance link, and its target iteration.
 * create() reads the work items through workItems(), which first waits for scheduled jobs to end.
 */
package com.ibm.rmc.team.process.ide.ui.internal.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.team.process.ide.ui.TeamFixture;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.workitem.client.internal.WorkItem;

import java.util.Collections;
import java.util.List;

import org.eclipse.ui.IViewPart;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "New work item" of the Process Guidance view: a task work item made from the task guidance shown.
 */
public class CreateWorkItemFromProcessTaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TeamFixture team;

	@Before
	public void setUp() throws Exception {
		team = new TeamFixture(tmp.getRoot());
	}

	private WorkItem create(String taskPath, String url) throws Exception {
		CreateWorkItemFromProcessTask action = new CreateWorkItemFromProcessTask(team.area, team.task(taskPath), url);
		// The view part answers nothing, so each of its methods gives a default or a nested proxy.
		action.init(TeamFixture.proxy(IViewPart.class, Collections.emptyMap()));
		action.run(null);
		List<WorkItem> items = team.workItems();
		// A fresh fixture per test means exactly one stored work item is expected.
		assertEquals(1, items.size());
		return items.get(0);
	}

	@Test
	public void taskWorkItemTargetsTheIterationOfItsGuidance() throws Exception {
		WorkItem item = create("P/I1/T", "guidance://tmp/tasks/t.html");

		assertEquals("task", item.getWorkItemType());
		assertEquals("Write code", item.getHTMLSummary().getPlainText());
		// The description is the brief description, two line breaks, then a link to the given URL
		// labelled with the task name.
		assertTrue(item.getHTMLDescription().getXMLText(),
				item.getHTMLDescription().getXMLText().startsWith("Code it.<br></br><br></br>See process guidance on "
						+ "<a href=\"guidance://tmp/tasks/t.html\">Write code</a>."));
		IDevelopmentLine line = (IDevelopmentLine) team.repo.itemManager()
				.fetchCompleteItem(team.area.getDevelopmentLines()[0], 0, null);
		IIteration i1 = (IIteration) team.repo.itemManager().fetchCompleteItem(line.getIterations()[0], 0, null);
		// The target is the area's iteration I1, the iteration in the guidance path "P/I1/T".
		assertTrue(item.getTarget().sameItemId(i1));
	}

	@Test
	public void anIterationPathThatDoesNotMatchTheAreaSetsNoTarget() throws Exception {
		// the area's iteration I1 has no child I2, so the partial match is dropped
		WorkItem item = create("P/I1/I2/T2", "guidance://tmp/t2.html");

		assertEquals("Nested", item.getHTMLSummary().getPlainText());
		// The summary is still set from the task name even though no target is found.
		assertNull(item.getTarget());
	}
}
