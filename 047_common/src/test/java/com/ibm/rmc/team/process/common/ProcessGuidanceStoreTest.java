/*
 * Checks that guidance stored as process data of a saved definition in the local repository is
 * parsed by IProcessGuidanceStore.INSTANCE and mapped onto the development line and iteration of a
 * project area made from that definition. The @Before method gives each test a new store folder
 * and a logged-in repository. definition() saves the guidance and process-state XML as repository
 * content. A second lookup for the same definition returns the identical guidance object.
 * Unparseable guidance makes the store throw IllegalArgumentException.
 */
package com.ibm.rmc.team.process.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.team.process.common.internal.Activator;
import com.ibm.rmc.team.process.common.internal.util.ProcessGuidanceUtil;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.internal.LocalServer;
import com.ibm.team.repository.client.internal.LocalStore;
import com.ibm.team.repository.common.IContent;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Guidance read from the process data of a definition kept by the in-process repository.
 */
public class ProcessGuidanceStoreTest {

	/**
	 * The project area made from the definition takes its timeline "P" and iteration "I1" from
	 * this state, which is why the iteration's path asserted below is "P/I1".
	 */
	private static final String STATE = "<process-state xmlns=\"http://com.ibm.team.process\">"
			+ "<timeline id=\"P\" name=\"Process\"><iteration id=\"I1\" name=\"One\"/></timeline></process-state>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ITeamRepository repo;
	private IProcessItemService service;

	@BeforeClass
	public static void activator() {
		// No framework starts the plug-in here, so the test creates its activator itself once,
		// before any test.
		new Activator();
	}

	@Before
	public void login() throws Exception {
		// Set before getTeamRepository so the repository's store lies in this test's own folder;
		// because each test has fresh folders, definitions saved by another test are not found,
		// which is what lets the first test assert null.
		System.setProperty(LocalStore.STORE_PROPERTY, tmp.newFolder("store").getPath());
		repo = TeamPlatform.getTeamRepositoryService().getTeamRepository(tmp.newFolder("repo").toURI().toString());
		repo.setLoginInfo(new ITeamRepository.ILoginInfo() {
			public String getUserId() {
				return "ann";
			}

			public String getPassword() {
				return "secret";
			}
		});
		repo.login(null);
		service = (IProcessItemService) repo.getClientLibrary(IProcessItemService.class);
	}

	private IContent text(String xml) throws Exception {
		// The bytes are UTF-8 encoded to match the "UTF8" encoding stored with the content.
		return repo.contentManager().storeContent("text/xml", "UTF8",
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
	}

	private IProcessDefinition definition(String id, String guidance) throws Exception {
		IProcessDefinition def = service.createProcessDefinition();
		def.setName("Scrum");
		def.setProcessId(id);
		def.getProcessData().put(ProcessGuidanceUtil.PROCESS_GUIDANCE_KEY, text(guidance));
		def.getProcessData().put("com.ibm.team.internal.process.state.xml", text(STATE));
		// The saved copy returned by save is handed back, not the working copy that was filled in.
		return (IProcessDefinition) service.save(new IProcessItem[] { def }, null)[0];
	}

	@Test
	public void guidanceOfADefinitionIsReadOnceAndFindsProcessItems() throws Exception {
		IProcessDefinition def = (IProcessDefinition) service.findProcessDefinition("com.example.scrum",
				IProcessItemService.ALL_PROPERTIES, null);
		// Before definition() runs, looking the id up gives null.
		assertEquals(null, def);
		definition("com.example.scrum", ProcessGuidanceModelTest.GUIDANCE);
		// Fetched again by its process id, so the guidance is read from what the repository
		// returns.
		def = service.findProcessDefinition("com.example.scrum", IProcessItemService.ALL_PROPERTIES, null);

		IProcessGuidance guidance = IProcessGuidanceStore.INSTANCE.getProcessGuidance(def);
		// Per this assertion, the guidance of ProcessGuidanceModelTest has a task at path "P/I1/T"
		// named "Task".
		assertEquals("Task", ((ITaskGuidance) guidance.getItemGuidanceByPath("P/I1/T")).getName());
		// A second call for the same definition returns the same instance, not a new parse.
		assertSame(guidance, IProcessGuidanceStore.INSTANCE.getProcessGuidance(def));

		IProjectArea area = LocalServer.createProjectArea(repo, "Area", def);
		// The area's first development line and then its first iteration are fetched completely,
		// since the area holds only handles.
		IDevelopmentLine line = (IDevelopmentLine) repo.itemManager().fetchCompleteItem(area.getDevelopmentLines()[0], 0, null);
		IIteration iteration = (IIteration) repo.itemManager().fetchCompleteItem(line.getIterations()[0], 0, null);
		// The path is built from the development line id and the iteration id: "P" + "/" + "I1".
		assertEquals("P/I1", ProcessGuidanceUtil.getXPath(iteration, repo.itemManager()));
		// Looking up by repository item and by path must give the identical guidance object, for
		// an iteration and for a development line alike.
		assertSame(guidance.getItemGuidanceByPath("P/I1"), guidance.getItemGuidance(iteration));
		assertSame(guidance.getItemGuidanceByPath("P"), guidance.getItemGuidance(line));
	}

	@Test
	public void malformedGuidanceIsRefused() throws Exception {
		// The timeline and root elements are never closed, so parsing fails.
		IProcessDefinition def = definition("com.example.broken", "<process-guidance><timeline>");
		try {
			IProcessGuidanceStore.INSTANCE.getProcessGuidance(def);
			fail();
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().length() > 0);
		}
	}
}
