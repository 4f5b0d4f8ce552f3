/*
 * Builds a ProcessGuidanceView outside a workbench, puts a plain Action into its private
 * instantiateAction field, and finds its anonymous LocationListener class by reflection. HTML
 * pages written to the temporary folder are then reported to that listener as location changes.
 * The view gets a proxy project area handle and a method-id map holding only "g2", task "Write
 * code" of the fixture guidance, parsed directly by ProcessGuidanceModel. Tests read the private
 * taskGuidance and taskGuidanceURL fields after each event.
 */
package com.ibm.rmc.team.process.ide.ui.internal.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.team.process.common.IProcessGuidance;
import com.ibm.rmc.team.process.common.internal.model.ProcessGuidanceModel;
import com.ibm.rmc.team.process.ide.ui.TeamFixture;
import com.ibm.team.process.common.IProjectAreaHandle;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Process Guidance view's reaction to a page being shown: a task descriptor page of the guidance
 * enables "New work item" and gives the guidance:// link of the page. No workbench (nor a browser
 * engine) runs in these tests, so the view's location listener is given the events directly.
 */
public class ProcessGuidanceViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Shell shell;
	private ProcessGuidanceView view;
	private Action newWorkItem;
	private LocationListener listener;

	@Before
	public void setUp() throws Exception {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		shell = new Shell(display);
		view = new ProcessGuidanceView();
		newWorkItem = new Action() {
		};
		set("instantiateAction", newWorkItem);
		// Tries ProcessGuidanceView$1, $2 and so on until one implements LocationListener; if none
		// does, Class.forName throws and setUp fails. The anonymous class's constructor takes the
		// enclosing view.
		for (int i = 1; listener == null; i++) {
			Class<?> c = Class.forName(ProcessGuidanceView.class.getName() + "$" + i);
			if (LocationListener.class.isAssignableFrom(c))
				listener = (LocationListener) c.getDeclaredConstructor(ProcessGuidanceView.class).newInstance(view);
		}
		ProcessGuidanceModel model = new ProcessGuidanceModel();
		model.initialize(TeamFixture.GUIDANCE);
		IProcessGuidance guidance = model.getRoot();
		// Gives the view a non-null project area handle; tearDown sets it back to null.
		view.setProjectAreaHandle(TeamFixture.proxy(IProjectAreaHandle.class, Collections.emptyMap()));
		view.setTaskGuidanceMap(Collections.singletonMap("g2", guidance.getItemGuidanceByMethodId("g2")));
	}

	@After
	public void tearDown() {
		view.setProjectAreaHandle(null);
		shell.dispose();
	}

	private void set(String field, Object value) throws Exception {
		Field f = ProcessGuidanceView.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(view, value);
	}

	private Object get(String field) throws Exception {
		Field f = ProcessGuidanceView.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(view);
	}

	/** Shows a page with the meta tags; returns its location as the browser reports it. */
	private String show(String name, String type, String guid) throws Exception {
		File page = new File(tmp.getRoot(), name);
		// The two meta tags put their attributes in different orders.
		Files.write(page.toPath(), ("<html><head><meta name=\"uma.type\" content=\"" + type + "\">\n"
				+ "<meta content=\"" + guid + "\" name=\"uma.guid\"></head><body/></html>").getBytes(StandardCharsets.UTF_8));
		// Spaces are escaped as %20, as a browser reports them.
		String location = "file://" + page.getAbsolutePath().replace(" ", "%20");
		LocationEvent event = new LocationEvent(shell);
		event.location = location + "?a=b";
		listener.changed(event);
		return location;
	}

	@Test
	public void taskDescriptorPageOfTheGuidanceEnablesNewWorkItem() throws Exception {
		// The file name holds a space, which exercises the %20 escape.
		String location = show("write code.html", "TaskDescriptor", "g2");

		assertTrue(newWorkItem.isEnabled());
		assertEquals("Write code", ((com.ibm.rmc.team.process.common.ITaskGuidance) get("taskGuidance")).getName());
		assertEquals("guidance://" + location.substring("file:///".length()), get("taskGuidanceURL"));
	}

	@Test
	public void otherPagesDisableNewWorkItem() throws Exception {
		show("t.html", "TaskDescriptor", "g2");
		// A Checklist page disables the action, even though its guid is in the map.
		show("c.html", "Checklist", "g2");
		assertFalse(newWorkItem.isEnabled());

		// The action also stays disabled for a lower-case type together with a guid that is not in
		// the map.
		show("t.html", "taskdescriptor", "unknown");
		assertFalse(newWorkItem.isEnabled());
	}
}
