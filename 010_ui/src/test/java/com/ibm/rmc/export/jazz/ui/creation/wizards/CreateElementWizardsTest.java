/*
 * Runs the role, work item, work item type and work item template creation wizards in a real
 * wizard dialog against the fixture's in-process server, and checks what each one stores. A role
 * or a new type is read back from the project area's compiled specification, while a work item or
 * a template is loaded from the local server's store. Before each test a project area is made from
 * a definition whose specification has one work item type and one workflow. Each wizard is driven
 * the same way: open it on one library element, select the one project area, finish, then wait for
 * the closing message. The last test checks which submenu actions a role enables.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.rmc.export.jazz.ui.actions.JazzSubMenuProvider;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.internal.LocalServer;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.workitem.client.internal.StoredTemplate;
import com.ibm.team.workitem.client.internal.WorkItem;

import java.util.List;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWizard;
import org.junit.Before;
import org.junit.Test;

/**
 * Create Role / Work Items / Work Item Type / Work Item Template: the selected library element
 * becomes an item of the project area picked on the first page.
 */
public class CreateElementWizardsTest extends TeamUIFixture {

	/**
	 * Process data key of the compiled specification, used both to store SPEC and, in spec(), to
	 * read the project area's specification back.
	 */
	static final String COMPILED = "com.ibm.team.internal.process.40.compiled.xml"; //$NON-NLS-1$

	/**
	 * A minimal specification: one work item type "task", whose category is bound to a workflow
	 * that is also defined. The work item test expects this type as the default, and the type test
	 * expects the new type to use the same workflow.
	 */
	static final String SPEC = "<process-specification xmlns=\"http://com.ibm.team.process\"><project-configuration><data>" //$NON-NLS-1$
			+ "<configuration-data id=\"com.ibm.team.workitem.configuration.workItemTypes\">" //$NON-NLS-1$
			+ "<type id=\"task\" name=\"Task\" category=\"com.ibm.team.workitem.workItemType\"/></configuration-data>" //$NON-NLS-1$
			+ "<configuration-data id=\"com.ibm.team.workitem.configuration.workflowBinding\">" //$NON-NLS-1$
			+ "<workflowBinding workItemCategoryId=\"com.ibm.team.workitem.workItemType\" workflowId=\"com.ibm.team.workitem.taskWorkflow\"/>" //$NON-NLS-1$
			+ "</configuration-data><configuration-data id=\"com.ibm.team.workitem.configuration.workflow\">" //$NON-NLS-1$
			+ "<workflowDefinition id=\"com.ibm.team.workitem.taskWorkflow\" name=\"Task Workflow\"/>" //$NON-NLS-1$
			+ "</configuration-data></data></project-configuration></process-specification>"; //$NON-NLS-1$

	private IProjectArea area;

	@Before
	public void setUpArea() throws Exception {
		// The project area starts from SPEC stored under COMPILED, so spec() reads SPEC plus
		// whatever the wizard added.
		area = LocalServer.createProjectArea(repo, "Area", definition("Scrum", "scrum", COMPILED, SPEC)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Opens the wizard on the element, picks the project area and presses Finish. */
	private void finish(IWorkbenchWizard wizard, Object element) throws Exception {
		// The proxy workbench gives the test shell as the active window's shell; the selection
		// holds only the element to convert.
		wizard.init(workbench(), new StructuredSelection(element));
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		JazzSelectProjectAreaPage page = (JazzSelectProjectAreaPage) wizard.getPages()[0];
		// The first child of the first top-level tree item is taken as the only project area made
		// in setUp.
		Object item = page.projectAreaViewer.getTree().getItem(0).getItem(0).getData();
		page.projectAreaViewer.setSelection(new StructuredSelection(item));
		// Selecting the area must be enough to complete the page, or performFinish would not be
		// reached through a valid page.
		assertTrue(page.isPageComplete());
		assertTrue(wizard.performFinish());
		dialog.close();
		// The fixture's dialog watcher is a display timer, so it only fires while this thread
		// dispatches events. The loop pumps events for up to ten seconds and sleeps when none are
		// queued, ending as soon as one dialog is recorded.
		long end = System.currentTimeMillis() + 10000; // the closing message may come through the event loop
		while (dialogs.isEmpty() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Exactly one dialog, the closing message; an error dialog would be recorded too and fail
		// the count.
		assertEquals(1, dialogs.size());
	}

	private String spec() throws Exception {
		// Re-fetches the whole project area, because the handle from setUp does not show process
		// data the wizard saved later.
		IProjectArea a = (IProjectArea) repo.itemManager().fetchCompleteItem(area, 1, null);
		return read(a.getProcessData().get(COMPILED));
	}

	@Test
	public void roleBecomesARoleOfTheProjectArea() throws Exception {
		// content adds the role to the core content of plug-in "p1" and to the configuration; the
		// presentation name is what the spec must show.
		Role role = content(UmaFactory.eINSTANCE.createRole(), "project_manager", "Project Manager"); //$NON-NLS-1$ //$NON-NLS-2$
		role.setBriefDescription("Leads the project."); //$NON-NLS-1$
		finish(new CreateRoleWizard(), role);

		String spec = spec();
		assertTrue(spec, spec.contains("role-id=\"_rmc.project_manager\"")); //$NON-NLS-1$
		assertTrue(spec, spec.contains("name=\"Project Manager\"")); //$NON-NLS-1$
		// The description is the brief description, two escaped newlines, then a process guidance
		// link. The link is built from the server address, the context root, the plug-in name, the
		// "roles" folder and the role's name.
		assertTrue(spec, spec.contains("description=\"Leads the project.&#10;&#10;Process guidance: " //$NON-NLS-1$
				+ "https://team.example:9443/rmc/p1/roles/project_manager,")); //$NON-NLS-1$
	}

	@Test
	public void taskBecomesAWorkItemOfTheDefaultType() throws Exception {
		Task task = content(UmaFactory.eINSTANCE.createTask(), "write_code", "Write Code"); //$NON-NLS-1$ //$NON-NLS-2$
		task.setBriefDescription("Code it."); //$NON-NLS-1$
		finish(new CreateWorkItemWizard(), task);

		// Loads every stored work item of the local server; exactly one must be the wizard's.
		List<WorkItem> items = ((TeamRepository) repo).loadAll(WorkItem.class);
		assertEquals(1, items.size());
		// The item takes SPEC's only type as its type, and the task's presentation name as its
		// summary.
		assertEquals("task", items.get(0).getWorkItemType()); //$NON-NLS-1$
		assertEquals("Write Code", items.get(0).getHTMLSummary().getPlainText()); //$NON-NLS-1$
		String desc = items.get(0).getHTMLDescription().getXMLText();
		// In HTML the description is the brief description, two line breaks, then a relative link
		// to the task's page under the plug-in.
		assertTrue(desc, desc.startsWith("Code it.<br/><br/><a href=\"../../../rmc/p1/tasks/write_code,")); //$NON-NLS-1$
	}

	@Test
	public void workProductBecomesAWorkItemType() throws Exception {
		WorkProduct wp = content(UmaFactory.eINSTANCE.createArtifact(), "change_request", "Change Request"); //$NON-NLS-1$ //$NON-NLS-2$
		wp.setBriefDescription("A change."); //$NON-NLS-1$
		finish(new CreateWITypeWizard(), wp);

		String spec = spec();
		// (?s) lets .* cross line breaks; the id must come before the name inside the same type
		// tag.
		assertTrue(spec, spec.matches("(?s).*<type [^>]*id=\"_rmc.change_request\"[^>]*name=\"Change Request\".*")); //$NON-NLS-1$
		// The new type is bound to the workflow SPEC already defines.
		assertTrue(spec, spec.contains("com.ibm.team.workitem.taskWorkflow")); //$NON-NLS-1$
	}

	@Test
	public void activityBecomesAWorkItemTemplate() throws Exception {
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName("Release"); //$NON-NLS-1$
		DeliveryProcess dp = UmaFactory.eINSTANCE.createDeliveryProcess();
		dp.setName("Release"); //$NON-NLS-1$
		pc.setProcess(dp);
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath)).getChildPackages().add(pc);
		dp.setDefaultContext(cfg);
		Activity build = UmaFactory.eINSTANCE.createActivity();
		build.setName("Build"); //$NON-NLS-1$
		build.setPresentationName("Build"); //$NON-NLS-1$
		build.setIsPlanned(true);
		// Each breakdown element is added twice: to its parent's breakdown, which gives the
		// structure, and to the component's process elements, which hold it.
		dp.getBreakdownElements().add(build);
		pc.getProcessElements().add(build);
		TaskDescriptor t = UmaFactory.eINSTANCE.createTaskDescriptor();
		t.setName("Compile"); //$NON-NLS-1$
		t.setPresentationName("Compile"); //$NON-NLS-1$
		t.setIsPlanned(true);
		build.getBreakdownElements().add(t);
		pc.getProcessElements().add(t);
		// Without selecting the component in the configuration, the process would be outside the
		// configuration the wizard works in.
		cfg.getMethodPackageSelection().add(pc);
		finish(new CreateWITemplateWizard(), build);

		List<StoredTemplate> templates = ((TeamRepository) repo).loadAll(StoredTemplate.class);
		assertEquals(1, templates.size());
		// The id has no package part here, because the activity sits directly in component
		// "Release": release.build.
		assertEquals("release.build", templates.get(0).getIdentifier()); //$NON-NLS-1$
		// Two work item descriptors, as many as the planned activity and its planned task
		// descriptor.
		assertEquals(2, templates.get(0).getWorkItemDescriptors().size());
	}

	@Test
	public void teamServerMenuOffersWhatTheSelectionCanBecome() {
		Role role = content(UmaFactory.eINSTANCE.createRole(), "dev", "Dev"); //$NON-NLS-1$ //$NON-NLS-2$
		// The provider builds its submenu from the selection it was last given.
		JazzSubMenuProvider provider = new JazzSubMenuProvider();
		provider.updateSelection(new StructuredSelection(role));
		StringBuilder enabled = new StringBuilder();
		// Writes one character per submenu item, "+" if its action is enabled and "-" if not. The
		// cast assumes every item is an action item; a separator would throw.
		for (IContributionItem item : provider.getSubMenu().getItems())
			enabled.append(((ActionContributionItem) item).getAction().isEnabled() ? '+' : '-');
		// role, work items, work item type, work item template (activities only)
		assertEquals("+++-", enabled.toString()); //$NON-NLS-1$
	}
}
