/*
 * Runs the process template and process content exports against the fixture's library and
 * in-process team server, then reads back what the server stored. Each test builds options, calls
 * the export service singleton and checks the stored process definition. It reads the definition's
 * process data entries, parsed as XML or matched as text, and its attachments, unzipped to sorted
 * entry names. For the template it also checks a project area the server makes from it. Other
 * tests change the fixture first (an ampersand in the name, a replacing task in a second plug-in,
 * a flat process, a missing repository) to pin down how the export treats those inputs.
 */
package com.ibm.rmc.export.jazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.internal.LocalServer;
import com.ibm.team.repository.common.IContent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ExportJazzServiceTest extends JazzFixture {

	/**
	 * Template options shared by the template tests: the fixture's repository, a fresh work
	 * folder, the fixture's published site, the process id com.example.basic that the tests later
	 * look up, base template id default, and both creation flags set. It calls
	 * tmp.newFolder("work"), so it can be called only once per test; a second call in the same
	 * test would fail because that folder already exists.
	 */
	private ExportJazzProcessTemplateOptions templateOptions() throws Exception {
		ExportJazzProcessTemplateOptions options = new ExportJazzProcessTemplateOptions();
		options.setTeamRepository(repo);
		options.setWorkDir(tmp.newFolder("work")); //$NON-NLS-1$
		options.setProcessWebSite(new PublishedWebSite(site.getAbsolutePath()));
		options.setProcessTemplateName("P template"); //$NON-NLS-1$
		options.setProcessTemplateId("com.example.basic"); //$NON-NLS-1$
		options.setProcessTemplateSummary("From P"); //$NON-NLS-1$
		options.setBaseTemplateId("default"); //$NON-NLS-1$
		options.setCreateInitProjectAreaOperationsOption(true);
		options.setCreateInitialWorkItemsOption(true);
		return options;
	}

	/**
	 * Parses XML text into a DOM so tests read attribute values through the parser, which turns
	 * entities such as &amp; back into their characters.
	 */
	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Lists the entry names inside a zip attachment. The content is fetched from the server into
	 * memory and read entry by entry. Backslashes are turned into slashes so names compare the
	 * same on every platform, and the names are sorted so the expected string does not depend on
	 * the order inside the zip.
	 */
	private List<String> zipEntries(IProcessAttachment zip) throws Exception {
		List<String> names = new ArrayList<String>();
		IContent content = zip.getContent();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		repo.contentManager().retrieveContent(content, out, null);
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
				names.add(e.getName().replace('\\', '/'));
		}
		java.util.Collections.sort(names);
		return names;
	}

	@Test
	public void exportsAProcessTemplateToTheTeamServer() throws Exception {
		ExportJazzProcessTemplateOptions options = templateOptions();
		ExportJazzService.getInstance().exportProcessTemplate(process, cfg, options, new PublishOptions(),
				new NullProgressMonitor());

		// The export must have saved a definition under the id set in templateOptions, named with
		// the template name given there.
		IProcessDefinition def = processService.findProcessDefinition("com.example.basic", null, null); //$NON-NLS-1$
		assertNotNull(def);
		assertEquals("P template", def.getName()); //$NON-NLS-1$
		// The content path points into the single zip attachment at the site's home page, here
		// index.htm; the content export test shows it follows a renamed home page.
		assertEquals("file:///processContent.zip?/index.htm", def.getProcessContentPath()); //$NON-NLS-1$
		// The export also leaves a specification file in the work folder it was given.
		assertTrue(new File(options.getWorkDir(), "basic_process_specs.xml").isFile()); //$NON-NLS-1$

		// The state XML must turn phase Inception into an iteration type, with type-id inception
		// and type-name Inception.
		String state = read((IContent) def.getProcessData().get("com.ibm.team.internal.process.state.xml")); //$NON-NLS-1$
		assertTrue(state, state.contains("<iteration-type-definition type-id=\"inception\" type-name=\"Inception\"/>")); //$NON-NLS-1$
		// (?s) lets . match across lines, so the pattern requires, in this order, a timeline named
		// after process P, iteration Inception, and iteration I1 nested in it and marked current.
		assertTrue(state, state.matches("(?s).*<timeline id=\"P\".*<iteration id=\"Inception\"[^>]*>\\s*<iteration id=\"I1\"[^>]* current=\"true\">.*")); //$NON-NLS-1$

		// In the compiled specification the first role definition carries the role descriptor's
		// name. Task descriptor T becomes a task work item with summary T, the brief Do T as its
		// HTML description and the project area name placeholder as category path. The work items
		// name development line P.
		String specs = read((IContent) def.getProcessData().get("com.ibm.team.internal.process.40.compiled.xml")); //$NON-NLS-1$
		Element roleDefinition = (Element) parse(specs).getElementsByTagName("role-definition").item(0); //$NON-NLS-1$
		assertEquals("R&D", roleDefinition.getAttribute("role-id")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(specs, specs.contains("<workitem categoryPath=\"${project-area-name}\" htmlDescription=\"Do T\" summary=\"T\" type=\"task\"/>")); //$NON-NLS-1$
		assertTrue(specs, specs.contains("development-line=\"P\"")); //$NON-NLS-1$

		// The guidance XML lists task T with its brief description.
		String guidance = read((IContent) def.getProcessData().get("com.ibm.rmc.team.process.internal.guidance.xml")); //$NON-NLS-1$
		Element task = (Element) parse(guidance).getElementsByTagName("task").item(0); //$NON-NLS-1$
		assertEquals("T", task.getAttribute("id")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Do T", task.getAttribute("brief-description")); //$NON-NLS-1$ //$NON-NLS-2$

		// Exactly one attachment, processContent.zip, holding both site files with paths relative
		// to the site folder.
		List<IProcessAttachment> attachments = attachments(def);
		assertEquals(1, attachments.size());
		assertEquals("processContent.zip", attachments.get(0).getPath()); //$NON-NLS-1$
		assertEquals("[a/b.html, index.htm]", zipEntries(attachments.get(0)).toString()); //$NON-NLS-1$

		// the server makes a project area from the template: its timeline comes from the state XML
		IProjectArea area = LocalServer.createProjectArea(repo, "Area", def); //$NON-NLS-1$
		// getDevelopmentLines gives handles, so the first one is fetched in full before its id is
		// read; id P shows the server built the timeline from the exported state.
		IDevelopmentLine line = (IDevelopmentLine) repo.itemManager().fetchCompleteItem(area.getDevelopmentLines()[0], 0, null);
		assertEquals("P", line.getId()); //$NON-NLS-1$
	}

	/** A process name with "&" still gives a well-formed specification naming that development line. */
	@Test
	public void exportsAProcessWhoseNameHasAnAmpersand() throws Exception {
		// The attribute is read through the parser, which decodes &amp;, so the expected value is
		// the raw name P&Q; a specification that was not well-formed would make parse throw.
		process.setName("P&Q"); //$NON-NLS-1$
		ExportJazzService.getInstance().exportProcessTemplate(process, cfg, templateOptions(), new PublishOptions(),
				new NullProgressMonitor());

		IProcessDefinition def = processService.findProcessDefinition("com.example.basic", null, null); //$NON-NLS-1$
		String specs = read((IContent) def.getProcessData().get("com.ibm.team.internal.process.40.compiled.xml")); //$NON-NLS-1$
		Element workitems = (Element) parse(specs).getElementsByTagName("workitems").item(0); //$NON-NLS-1$
		assertEquals("P&Q", workitems.getAttribute("development-line")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Creates a task with a name and brief and puts it in the plug-in's core content package, so a
	 * descriptor or a variability link can point at it.
	 */
	private static Task task(MethodPlugin plugin, String name, String brief) {
		Task task = F.createTask();
		task.setName(name);
		task.setBriefDescription(brief);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(task);
		return task;
	}

	/** T, with no brief of its own, describes a task that plug-in "plus" replaces: the template has the replacer's brief. */
	@Test
	public void exportsTheBriefOfAReplacer() throws Exception {
		// Walks the fixture's tree: P's first breakdown element is phase Inception, its first is
		// iteration I1, and I1's first is descriptor T, because T was added before the role.
		Activity iteration = (Activity) ((Activity) process.getBreakdownElements().get(0)).getBreakdownElements().get(0);
		TaskDescriptor t = (TaskDescriptor) iteration.getBreakdownElements().get(0);
		t.setBriefDescription(null);
		// Base task graft has one brief and its replacer another, so the expected value shows
		// which of the two the export takes.
		t.setTask(task(base, "graft", "Graft the young trees.")); //$NON-NLS-1$ //$NON-NLS-2$
		// Plug-in plus extends base. It is added to the library, and both it and all its packages
		// are selected in cfg, so the replacing task is part of the configuration the export uses.
		MethodPlugin plus = LibraryServiceUtil.createMethodPlugin("plus", null, null, new MethodPlugin[] { base }); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plus);
		Task well = task(plus, "graft_well", "Graft with care."); //$NON-NLS-1$ //$NON-NLS-2$
		// REPLACES variability based on graft makes graft_well stand in for graft in that
		// configuration.
		well.setVariabilityBasedOnElement(t.getTask());
		well.setVariabilityType(VariabilityType.REPLACES);
		cfg.getMethodPluginSelection().add(plus);
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plus));
		ExportJazzService.getInstance().exportProcessTemplate(process, cfg, templateOptions(), new PublishOptions(),
				new NullProgressMonitor());

		IProcessDefinition def = processService.findProcessDefinition("com.example.basic", null, null); //$NON-NLS-1$
		String guidance = read((IContent) def.getProcessData().get("com.ibm.rmc.team.process.internal.guidance.xml")); //$NON-NLS-1$
		Element task = (Element) parse(guidance).getElementsByTagName("task").item(0); //$NON-NLS-1$
		// The replacer's brief must reach both the guidance task and the work item's HTML
		// description in the specification.
		assertEquals("Graft with care.", task.getAttribute("brief-description")); //$NON-NLS-1$ //$NON-NLS-2$
		String specs = read((IContent) def.getProcessData().get("com.ibm.team.internal.process.40.compiled.xml")); //$NON-NLS-1$
		assertTrue(specs, specs.contains("htmlDescription=\"Graft with care.\"")); //$NON-NLS-1$
	}

	@Test
	public void exportsProcessContentInPlaceOfTheEarlierOne() throws Exception {
		// A definition is saved before the export; save returns the stored copy, which the options
		// use from here on.
		IProcessDefinition def = processService.createProcessDefinition();
		def.setName("Existing"); //$NON-NLS-1$
		def.setProcessId("existing"); //$NON-NLS-1$
		def = (IProcessDefinition) processService.save(def, null);

		ExportJazzProcessContentOptions options = new ExportJazzProcessContentOptions();
		options.setTeamRepository(repo);
		options.setProcessDefinition(def);
		options.setWorkDir(tmp.newFolder("work")); //$NON-NLS-1$
		options.setProcessWebSite(new PublishedWebSite(site.getAbsolutePath()));
		// First content export, with the full site and null publish options.
		ExportJazzService.getInstance().exportProcessContent(process, cfg, options, null, new NullProgressMonitor());

		// The site then loses a/b.html and its home page becomes index.html, so the second export
		// must drop the old entries and point at the new home page.
		new File(site, "a/b.html").delete(); //$NON-NLS-1$
		new File(site, "index.htm").renameTo(new File(site, "index.html")); //$NON-NLS-1$ //$NON-NLS-2$
		// The definition is looked up again so the second export starts from what the first one
		// saved.
		options.setProcessDefinition(processService.findProcessDefinition("existing", null, null)); //$NON-NLS-1$
		ExportJazzService.getInstance().exportProcessContent(process, cfg, options, null, new NullProgressMonitor());

		IProcessDefinition stored = processService.findProcessDefinition("existing", null, null); //$NON-NLS-1$
		// One attachment remains and it holds only index.html: the earlier zip is replaced, not
		// kept beside the new one.
		assertEquals("file:///processContent.zip?/index.html", stored.getProcessContentPath()); //$NON-NLS-1$
		List<IProcessAttachment> attachments = attachments(stored);
		assertEquals(1, attachments.size());
		assertEquals("[index.html]", zipEntries(attachments.get(0)).toString()); //$NON-NLS-1$
	}

	@Test
	public void refusesAProcessWithoutPhaseOrIteration() throws Exception {
		// A delivery process whose only task descriptor sits directly under it, with no phase or
		// iteration, becomes the component's process.
		DeliveryProcess flat = F.createDeliveryProcess();
		flat.setName("Flat"); //$NON-NLS-1$
		component.setProcess(flat);
		add(flat, F.createTaskDescriptor(), "T"); //$NON-NLS-1$
		try {
			// The export must throw with the resource message; fail() catches the case where it
			// returns normally.
			ExportJazzService.getInstance().exportProcessTemplate(flat, cfg, templateOptions(), null,
					new NullProgressMonitor());
			fail();
		} catch (ExportJazzServiceException e) {
			assertEquals(ExportJazzResources.ExportJazzProcessTemplateService_processWithoutPhaseOrIteration_error,
					e.getMessage());
		}
		// After the refusal nothing is stored under the template id.
		assertEquals(null, processService.findProcessDefinition("com.example.basic", null, null)); //$NON-NLS-1$
	}

	/**
	 * Content options get everything but setTeamRepository, and the export must throw
	 * IllegalArgumentException.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void contentExportNeedsARepository() throws Exception {
		ExportJazzProcessContentOptions options = new ExportJazzProcessContentOptions();
		options.setProcessDefinition(processService.createProcessDefinition());
		options.setWorkDir(tmp.newFolder("work")); //$NON-NLS-1$
		options.setProcessWebSite(new PublishedWebSite(site.getAbsolutePath()));
		ExportJazzService.getInstance().exportProcessContent(process, cfg, options, null, new NullProgressMonitor());
	}
}
