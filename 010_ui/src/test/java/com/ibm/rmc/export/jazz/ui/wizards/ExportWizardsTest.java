/*
 * Tests the two wizards that export to a team server using a published process web site. Each
 * wizard is driven without user input: private widgets are reached through the fixture's field
 * helper, and pages are then checked for completeness before performFinish runs. The results are
 * read back from the fixture's process service and its list of recorded dialogs. The setUp method
 * gives every test a fresh temporary site folder that holds an index.htm page.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Export Process Content / Process Template to Team Server, from a published process web site
 * (index.htm).
 */
public class ExportWizardsTest extends TeamUIFixture {

	/**
	 * Folder that counts as a published site. It is created anew before each test under the
	 * fixture's temporary folder.
	 */
	private File site;

	@Before
	public void setUpSite() throws Exception {
		site = tmp.newFolder("site"); //$NON-NLS-1$
		// The index.htm file is what makes the folder valid. The last test shows that a folder
		// without it is rejected.
		Files.writeString(new File(site, "index.htm").toPath(), "<html>home</html>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Selects the data of the first child of the tree's first item. */
	private static Object selectFirstChild(TreeViewer viewer) {
		// Expects the tree to have at least one item, and that item to have at least one child.
		// Otherwise getItem throws instead of returning null.
		Object data = viewer.getTree().getItem(0).getItem(0).getData();
		viewer.setSelection(new StructuredSelection(data));
		return data;
	}

	private IProcessAttachment attachment(IProcessDefinition def) throws Exception {
		// Requires exactly one attachment on the template before the complete item of that single
		// attachment is fetched.
		assertEquals(1, def.getAttachments().length);
		return (IProcessAttachment) repo.itemManager().fetchCompleteItem(def.getAttachments()[0], 1, null);
	}

	/**
	 * The page finds the repository of the selected template by asking each repository for the
	 * template of that id and comparing the object it gets with the selected one (==), as the team
	 * client gives back one shared object for an item.
	 */
	@Test
	public void publishedSiteIsAttachedToTheSelectedProcessTemplate() throws Exception {
		// Creates a template named Scrum with id scrum in the fixture's repository. It is the only
		// template, so it is the one the wizard's tree will list.
		definition("Scrum", "scrum"); //$NON-NLS-1$ //$NON-NLS-2$
		// The test is skipped, not failed, when two lookups of the same id return different
		// objects, because the page's == comparison could then never find the repository.
		Assume.assumeTrue("the team client gives back one shared object for an item", //$NON-NLS-1$
				processService.findProcessDefinition("scrum", null, null) == processService.findProcessDefinition("scrum", null, null)); //$NON-NLS-1$ //$NON-NLS-2$
		ExportProcessContentWizard wizard = new ExportProcessContentWizard();
		wizard.init(workbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		// Sets the combo text directly. The page becomes complete only because the folder contains
		// index.htm.
		this.<Combo> field(wizard.getSelectProcessWebSitePage(), "publishedProcessDirCombo").setText(site.getAbsolutePath()); //$NON-NLS-1$
		assertTrue(wizard.getSelectProcessWebSitePage().isPageComplete());
		// The Scrum template is expected as the first child of the tree's first item.
		selectFirstChild(this.<TreeViewer> field(wizard.getSelectProcessTemplatePage(), "processTemplateViewer")); //$NON-NLS-1$
		assertTrue(wizard.getSelectProcessTemplatePage().isPageComplete());
		assertTrue(wizard.performFinish());
		dialog.close();
		// Exactly one dialog must have been recorded during the finish, and its title must be the
		// wizard's title.
		assertEquals("[" + ExportJazzUIResources.exportProcessContentWizard_title + "]", dialogs.toString()); //$NON-NLS-1$ //$NON-NLS-2$

		IProcessDefinition def = processService.findProcessDefinition("scrum", null, null); //$NON-NLS-1$
		// The site ends up as an attachment of the selected template at the path
		// processContent.zip.
		assertEquals("processContent.zip", attachment(def).getPath()); //$NON-NLS-1$
	}

	@Test
	public void processBecomesANewProcessTemplate() throws Exception {
		// The next steps build a delivery process named Release inside its own process component.
		// It is placed in the plug-in's delivery process package and given cfg as both its default
		// and its valid context. It gets one planned phase, Inception, which is added to both the
		// breakdown elements and the component's process elements.
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName("Release"); //$NON-NLS-1$
		DeliveryProcess process = UmaFactory.eINSTANCE.createDeliveryProcess();
		process.setName("Release"); //$NON-NLS-1$
		pc.setProcess(process);
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath)).getChildPackages().add(pc);
		process.setDefaultContext(cfg);
		process.getValidContext().add(cfg);
		Phase phase = UmaFactory.eINSTANCE.createPhase();
		phase.setName("Inception"); //$NON-NLS-1$
		phase.setIsPlanned(true);
		process.getBreakdownElements().add(phase);
		pc.getProcessElements().add(phase);
		// Makes the export use a process web site, so the config page asks for the site directory.
		ExportJazzUIPreferences.setUseProcessWebSite(true);

		ExportProcessTemplateWizard wizard = new ExportProcessTemplateWizard();
		wizard.init(workbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		SelectProcessPage processPage = (SelectProcessPage) wizard.getPage(SelectProcessPage.PAGE_NAME);
		// The new process must be the first child in the process tree. The returned data is
		// compared with it.
		assertEquals(process, selectFirstChild(this.<TreeViewer> field(processPage, "processTreeViewer"))); //$NON-NLS-1$
		// entered with Next
		SelectConfigOptionsPage configPage = (SelectConfigOptionsPage) wizard.getPage(SelectConfigOptionsPage.PAGE_NAME);
		// Called by hand because the test never presses Next. It hands over the process chosen on
		// the previous page.
		configPage.onEnterPage(processPage.getNextPageData());
		this.<Combo> field(configPage, "processWebSiteDirCombo").setText(site.getAbsolutePath()); //$NON-NLS-1$
		assertTrue(configPage.isPageComplete());
		DefineProcessTemplatePage definePage = (DefineProcessTemplatePage) wizard.getPage(DefineProcessTemplatePage.class.getName());
		TreeViewer templates = field(definePage, "processTemplateViewer"); //$NON-NLS-1$
		// The first item of the template tree is used as the base template.
		templates.setSelection(new StructuredSelection(templates.getTree().getItem(0).getData()));
		// Name and id of the new template. They are used below to look it up.
		this.<Text> field(definePage, "processTemplateNameText").setText("Release Template"); //$NON-NLS-1$ //$NON-NLS-2$
		this.<Text> field(definePage, "processTemplateIdText").setText("com.example.release"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(definePage.isPageComplete());
		assertTrue(wizard.performFinish());
		dialog.close();
		assertEquals("[" + ExportJazzUIResources.ExportProcessTemplateWizard_title + "]", dialogs.toString()); //$NON-NLS-1$ //$NON-NLS-2$

		IProcessDefinition def = processService.findProcessDefinition("com.example.release", null, null); //$NON-NLS-1$
		assertNotNull(def);
		assertEquals("Release Template", def.getName()); //$NON-NLS-1$
		String state = read(def.getProcessData().get("com.ibm.team.internal.process.state.xml")); //$NON-NLS-1$
		// The process state must contain a timeline whose id comes from the delivery process name,
		// Release.
		assertTrue(state, state.contains("<timeline id=\"Release\"")); //$NON-NLS-1$
		// After the finish, the stored configuration template id is "default".
		assertEquals("default", ExportJazzUIPreferences.getConfigurationTemplateId()); //$NON-NLS-1$
	}

	@Test
	public void onlyAFolderWithAnIndexPageIsAPublishedSite() {
		SelectProcessWebSitePage page = new SelectProcessWebSitePage();
		// The prepared folder has index.htm, so it is accepted. An empty path is rejected, and so
		// is the temporary root, which only holds the site subfolder.
		assertTrue(page.isValidatesPublishedProcessWebSite(site.getAbsolutePath()));
		assertTrue(!page.isValidatesPublishedProcessWebSite("")); //$NON-NLS-1$
		assertTrue(!page.isValidatesPublishedProcessWebSite(tmp.getRoot().getAbsolutePath()));
	}
}
