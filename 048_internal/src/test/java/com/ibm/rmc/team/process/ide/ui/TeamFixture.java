/*
 * Builds, in its constructor, a logged-in local repository under the given folder, saves a process
 * definition carrying guidance, process state and a compiled specification, and creates project
 * area "Area" from it, all exposed as final fields. task() resolves guidance paths through the
 * shared guidance store. workItems() waits for background jobs and then loads every stored work
 * item. proxy() stands in for workbench interfaces. The constructor sets a system property for the
 * store location, so the most recently built fixture decides where the store lies.
 */
package com.ibm.rmc.team.process.ide.ui;

import com.ibm.rmc.team.process.common.IProcessGuidanceStore;
import com.ibm.rmc.team.process.common.ITaskGuidance;
import com.ibm.rmc.team.process.common.internal.util.ProcessGuidanceUtil;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.internal.LocalServer;
import com.ibm.team.repository.client.internal.LocalStore;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.workitem.client.internal.WorkItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * A logged in repository (kept under a test folder) with a process definition carrying guidance,
 * state and work item types, and a project area "Area" made from it.
 */
public class TeamFixture {

	/**
	 * Paths are built from ids, giving "P/I1/T" for task "Write code" and "P/I1/I2/T2" for task
	 * "Nested". The method-ids map pages to guidance; "g2" is task T. T2 and I2 have no
	 * content-url.
	 */
	public static final String GUIDANCE = "<process-guidance xmlns=\"http://com.ibm.team.process\">"
			+ "<timeline id=\"P\" method-id=\"g0\" content-url=\"p.html\">"
			+ "<iteration id=\"I1\" method-id=\"g1\" content-url=\"i1.html\">"
			+ "<task id=\"T\" name=\"Write code\" brief-description=\"Code it.\" method-id=\"g2\" content-url=\"tasks/t.html\"/>"
			+ "<iteration id=\"I2\" method-id=\"g4\"><task id=\"T2\" name=\"Nested\" brief-description=\"n\" method-id=\"g5\"/></iteration>"
			+ "<operation id=\"com.example.deliver\" name=\"Deliver checklist\" method-id=\"g3\" content-url=\"checklists/c.html\"/>"
			+ "</iteration></timeline></process-guidance>";

	/** The area's timeline "P" has iteration "I1" only, so "I2" of the guidance has no match. */
	private static final String STATE = "<process-state xmlns=\"http://com.ibm.team.process\">"
			+ "<timeline id=\"P\" name=\"Process\"><iteration id=\"I1\" name=\"One\"/></timeline></process-state>";

	/**
	 * Declares the work item types "task" and "defect", the ids the creation tests assert on.
	 */
	private static final String SPEC = "<process-specification xmlns=\"http://com.ibm.team.process\"><project-configuration><data>"
			+ "<configuration-data id=\"com.ibm.team.workitem.configuration.workItemTypes\">"
			+ "<type id=\"task\" name=\"Task\" category=\"c\"/><type id=\"defect\" name=\"Defect\" category=\"c\"/>"
			+ "</configuration-data></data></project-configuration></process-specification>";

	public final ITeamRepository repo;
	public final IProcessDefinition definition;
	public final IProjectArea area;

	public TeamFixture(File folder) throws Exception {
		new com.ibm.rmc.team.process.common.internal.Activator();
		// The UI activator's constructor sets its shared instance, so getDefault() is non-null for
		// the actions under test.
		new Activator();
		// Must be set before getTeamRepository so the store is created in this folder.
		System.setProperty(LocalStore.STORE_PROPERTY, new File(folder, "store").getPath());
		File repoFolder = new File(folder, "repo");
		// Created first because File.toURI appends the trailing slash only for a directory that
		// exists.
		repoFolder.mkdirs();
		repo = TeamPlatform.getTeamRepositoryService().getTeamRepository(repoFolder.toURI().toString());
		repo.setLoginInfo(new ITeamRepository.ILoginInfo() {
			public String getUserId() {
				return "ann";
			}

			public String getPassword() {
				return "secret";
			}
		});
		repo.login(null);
		IProcessItemService service = (IProcessItemService) repo.getClientLibrary(IProcessItemService.class);
		IProcessDefinition def = service.createProcessDefinition();
		def.setName("Scrum");
		def.setProcessId("com.example.scrum");
		def.getProcessData().put(ProcessGuidanceUtil.PROCESS_GUIDANCE_KEY, text(GUIDANCE));
		def.getProcessData().put("com.ibm.team.internal.process.state.xml", text(STATE));
		def.getProcessData().put("com.ibm.team.internal.process.40.compiled.xml", text(SPEC));
		// The returned saved copy, not def, is kept and used for the project area.
		definition = (IProcessDefinition) service.save(new IProcessItem[] { def }, null)[0];
		area = LocalServer.createProjectArea(repo, "Area", definition);
	}

	/**
	 * Returned as Object because it is only put into the process data map.
	 */
	private Object text(String xml) throws Exception {
		return repo.contentManager().storeContent("text/xml", "UTF8",
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
	}

	public ITaskGuidance task(String path) throws Exception {
		// Casts to ITaskGuidance, so a path naming a non-task, such as the operation, fails with
		// ClassCastException.
		return (ITaskGuidance) IProcessGuidanceStore.INSTANCE.getProcessGuidance(definition).getItemGuidanceByPath(path);
	}

	/** The stored work items, once every scheduled job has ended. */
	public List<WorkItem> workItems() throws Exception {
		// Waits at most 20 seconds; after that the work items are loaded even if jobs are still
		// running.
		long end = System.currentTimeMillis() + 20000;
		while (!Job.getJobManager().isIdle() && System.currentTimeMillis() < end) {
			Display display = Display.getCurrent();
			// With a display on this thread, pending UI events are run so jobs waiting on the UI
			// thread can finish; when none is pending, or there is no display, it sleeps 20 ms
			// instead.
			if (display == null || !display.readAndDispatch())
				Thread.sleep(20);
		}
		return ((TeamRepository) repo).loadAll(WorkItem.class);
	}

	/**
	 * A workbench object of the interface type (no workbench runs in these tests): each method
	 * answers the object given for its return type, a proxy for other interfaces, else nothing.
	 */
	public static <T> T proxy(Class<T> type, Map<Class<?>, Object> answers) {
		return type.cast(Proxy.newProxyInstance(TeamFixture.class.getClassLoader(), new Class[] { type },
				(self, method, args) -> {
					Class<?> r = method.getReturnType();
					// equals and hashCode go by identity, so proxies can serve as map keys and
					// compare unequal to other proxies.
					if (method.getName().equals("equals"))
						return self == args[0];
					if (method.getName().equals("hashCode"))
						return System.identityHashCode(self);
					// Answers are matched on the exact declared return type; a method declared to
					// return a supertype of an answer's key gets no answer.
					if (answers.containsKey(r))
						return answers.get(r);
					// Each call makes a new proxy, so two calls to the same method return
					// different objects.
					if (r.isInterface())
						return proxy(r, answers);
					// boolean gives false, int gives 0, and every other type gives null.
					return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
				}));
	}
}
