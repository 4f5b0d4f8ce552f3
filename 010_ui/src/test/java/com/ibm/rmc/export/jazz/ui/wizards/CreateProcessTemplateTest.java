/*
 * Tests the two process template services. The template-file service builds a definition from the
 * installed configuration templates: a role definition, a timeline taken from the delivery
 * process, a named work item template, or the installed iteration state when no timeline is given.
 * The other service, from the rtc.service package, takes an existing stored definition with an
 * attachment and saves a new definition that keeps the attachment. setUp adds the role "dev" and a
 * delivery process "Release" with one planned phase. option() fills every option the first service
 * reads and lets each test choose its timelines.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.ExportJazzPlugin;
import com.ibm.rmc.export.jazz.internal.ExportJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzProcessTemplateOption;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzWorkItemTemplateOption;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Before;
import org.junit.Test;

/**
 * The two process template creations: from the installed configuration template files, and by
 * editing an existing process template of the team server (as a new one here).
 */
public class CreateProcessTemplateTest extends TeamUIFixture {

	/**
	 * Process data key of the compiled specification.
	 */
	static final String COMPILED = "com.ibm.team.internal.process.40.compiled.xml"; //$NON-NLS-1$

	/**
	 * Process data key of the process state, which holds the timelines.
	 */
	static final String STATE_KEY = "com.ibm.team.internal.process.state.xml"; //$NON-NLS-1$

	/**
	 * An empty, unmodifiable list for options that must be set but select nothing.
	 */
	private static final List<MethodElement> NONE = Collections.emptyList();

	private Role dev;

	private DeliveryProcess process;

	@Before
	public void setUpElements() {
		dev = content(UmaFactory.eINSTANCE.createRole(), "dev", "Dev"); //$NON-NLS-1$ //$NON-NLS-2$
		// The "<code>" text checks that the role description is escaped to "&lt;code&gt;".
		dev.setBriefDescription("Writes <code>."); //$NON-NLS-1$
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName("Release"); //$NON-NLS-1$
		process = UmaFactory.eINSTANCE.createDeliveryProcess();
		process.setName("Release"); //$NON-NLS-1$
		pc.setProcess(process);
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath)).getChildPackages().add(pc);
		Phase phase = UmaFactory.eINSTANCE.createPhase();
		phase.setName("Inception"); //$NON-NLS-1$
		phase.setPresentationName("Inception"); //$NON-NLS-1$
		phase.setIsPlanned(true);
		process.getBreakdownElements().add(phase);
		pc.getProcessElements().add(phase);
		// Without selecting the component in the configuration, the process would be outside the
		// configuration the template is built from.
		cfg.getMethodPackageSelection().add(pc);
	}

	private CreateJazzProcessTemplateOption option(List<MethodElement> timelines) throws Exception {
		CreateJazzProcessTemplateOption option = new CreateJazzProcessTemplateOption();
		// TemporaryFolder refuses to make the same folder twice, so option() can be called at most
		// once per test.
		option.setWorkDir(tmp.newFolder("work")); //$NON-NLS-1$
		option.setContextRoot("/rmc"); //$NON-NLS-1$
		option.setRoles(Arrays.asList((MethodElement) dev));
		option.setWorkItems(NONE);
		option.setWorkItemTemplates(NONE);
		option.setTimelines(timelines);
		option.setBaseTemplateId("default"); //$NON-NLS-1$
		// A template option just as constructed, with no flag changed.
		option.setWorkItemTemplateOption(new CreateJazzWorkItemTemplateOption());
		option.setTeamRepository(repo);
		option.setProcessTemplateName("Release Template"); //$NON-NLS-1$
		// The new definition is found later by this id.
		option.setProcessTemplateId("com.example.release"); //$NON-NLS-1$
		return option;
	}

	@Test
	public void templateFilesGiveANewProcessTemplate() throws Exception {
		CreateJazzProcessTemplateService.getInstance().createJazzProcessTemplate(option(Arrays.asList((MethodElement) process)),
				new NullProgressMonitor());

		IProcessDefinition def = processService.findProcessDefinition("com.example.release", null, null); //$NON-NLS-1$
		assertEquals("Release Template", def.getName()); //$NON-NLS-1$
		String spec = read(def.getProcessData().get(COMPILED));
		// The role definition has id "_rmc." plus the name, the presentation name, cardinality
		// many, and the escaped description followed by a process guidance link.
		assertTrue(spec, spec.contains("<role-definition role-id=\"_rmc.dev\" name=\"Dev\" cardinality=\"many\" description=\"Writes &lt;code&gt;." //$NON-NLS-1$
				+ "&#10;&#10;Process guidance: https://team.example:9443/rmc/p1/roles/dev,")); //$NON-NLS-1$
		// The specification names the timeline "development" as its development line.
		assertTrue(spec, spec.contains("development-line=\"development\"")); //$NON-NLS-1$
		String state = read(def.getProcessData().get(STATE_KEY));
		// The state holds that timeline under id "development", named after the delivery process.
		assertTrue(state, state.contains("<timeline id=\"development\" name=\"Release\"")); //$NON-NLS-1$
	}

	@Test
	public void chosenWorkItemTemplateIsNamedInTheSpecification() throws Exception {
		CreateJazzProcessTemplateOption option = option(Arrays.asList((MethodElement) process));
		// The process is also chosen as the source of a work item template.
		option.setWorkItemTemplates(Arrays.asList((MethodElement) process));
		CreateJazzProcessTemplateService.getInstance().createJazzProcessTemplate(option, new NullProgressMonitor());

		String spec = read(processService.findProcessDefinition("com.example.release", null, null).getProcessData().get(COMPILED)); //$NON-NLS-1$
		// Whitespace between tags is removed first, so layout does not matter. The templates
		// section must begin with a template whose content is an attachment path: the
		// "workitemtemplates" folder, the id from getIdOfWorkItemTemplate, then ".xml".
		assertTrue(spec, spec.replaceAll(">\\s+<", "><").contains("<configuration-data id=\"com.ibm.team.workitem.configuration.templates\"><template content=\"processattachment:/workitemtemplates/" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ JazzCreationUtil.getInstance().getIdOfWorkItemTemplate(process) + ".xml\"")); //$NON-NLS-1$
	}

	@Test
	public void noTimelineTakesTheInstalledStateOfTheIterationType() throws Exception {
		// the state file as the export plug-in ships it, into the fixture's installed templates
		String name = "iterations/agile_iteration-configuration.xml"; //$NON-NLS-1$
		// The fixture's installed templates folder, into which the shipped state file is copied.
		File installed = new File(ExportJazzProcessTemplateService.getTemplateDir(false), name);
		installed.getParentFile().mkdirs();
		// The loader has no parent, so it reads only from the export plug-in's own code location,
		// and a resource of the same name on the test class path cannot take its place.
		// try-with-resources closes both the loader and the stream.
		try (URLClassLoader shipped = new URLClassLoader(new URL[] { ExportJazzPlugin.class.getProtectionDomain().getCodeSource().getLocation() }, null);
				InputStream in = shipped.getResourceAsStream("templates_4.0/" + name)) { //$NON-NLS-1$
			Files.copy(in, installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		CreateJazzProcessTemplateOption option = option(NONE);
		// No timelines and the agile iteration type: the state must come from the copied file.
		option.setIterationTypeId(CreateJazzProcessTemplateService.ITERATION_TYPE_AGILE_ID);
		CreateJazzProcessTemplateService.getInstance().createJazzProcessTemplate(option, new NullProgressMonitor());

		IProcessDefinition def = processService.findProcessDefinition("com.example.release", null, null); //$NON-NLS-1$
		assertTrue(read(def.getProcessData().get(COMPILED)).contains("role-id=\"_rmc.dev\"")); //$NON-NLS-1$
		String state = read(def.getProcessData().get(STATE_KEY));
		// The state is a process-state document with no timeline in it.
		assertTrue(state, state.contains("<process-state") && !state.contains("<timeline")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void existingTemplateGivesANewOneWithItsAttachments() throws Exception {
		// The base is a mutable copy of a stored definition with an empty data section and an
		// empty state.
		IProcessDefinition base = (IProcessDefinition) processService.getMutableCopy(definition("Scrum", "scrum", //$NON-NLS-1$ //$NON-NLS-2$
				COMPILED, "<process-specification xmlns=\"http://com.ibm.team.process\"><project-configuration>" //$NON-NLS-1$
						+ "<data/></project-configuration></process-specification>", //$NON-NLS-1$
				STATE_KEY, "<process-state xmlns=\"http://com.ibm.team.process\"/>")); //$NON-NLS-1$
		// An attachment of two bytes at an icon path, made for the base definition.
		IProcessAttachment icon = JazzCreationUtil.getInstance().createProcessAttachment_create("/workitemtype/bug.gif", //$NON-NLS-1$
				new ByteArrayInputStream(new byte[] { 1, 2 }), repo, base, null);
		// save returns the items in the order given, so index 1 is the saved base definition.
		base = (IProcessDefinition) processService.save(new IProcessItem[] { icon, base }, null)[1];

		// Fully qualified because these types from the rtc.service package share their simple
		// names with the imported template-file types.
		com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzProcessTemplateOption option = new com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzProcessTemplateOption();
		option.setWorkDir(tmp.newFolder("work")); //$NON-NLS-1$
		option.setContextRoot("/rmc"); //$NON-NLS-1$
		option.setRoles(Arrays.asList((MethodElement) dev));
		option.setWorkItems(NONE);
		option.setWorkItemTemplates(NONE);
		option.setTimelines(Arrays.asList((MethodElement) process));
		option.setWorkItemTemplateOption(new com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzWorkItemTemplateOption());
		option.setTeamRepository(repo);
		option.setProcessDefinition(base);
		// Asks for a new definition, named and identified as set below, rather than for a change
		// to the base.
		option.setIfCreateNewProcessTemplate(true);
		option.setProcessTemplateName("Scrum and Dev"); //$NON-NLS-1$
		option.setProcessTemplateId("com.example.scrumdev"); //$NON-NLS-1$
		com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzProcessTemplateService.getInstance()
				.createJazzProcessTemplate(option, new NullProgressMonitor());

		IProcessDefinition def = processService.findProcessDefinition("com.example.scrumdev", null, null); //$NON-NLS-1$
		assertNotNull(def);
		String spec = read(def.getProcessData().get(COMPILED));
		assertTrue(spec, spec.contains("role-id=\"_rmc.dev\"")); //$NON-NLS-1$
		String state = read(def.getProcessData().get(STATE_KEY));
		assertTrue(state, state.contains("<timeline id=\"development\" name=\"Release\"")); //$NON-NLS-1$
		// The base definition's one attachment is carried into the new definition.
		assertEquals(1, def.getAttachments().length);
		// Fetches the whole attachment, since the handle in the definition does not hold its path.
		IProcessAttachment copy = (IProcessAttachment) repo.itemManager().fetchCompleteItem(def.getAttachments()[0], 1, null);
		assertEquals("/workitemtype/bug.gif", copy.getPath()); //$NON-NLS-1$
	}
}
