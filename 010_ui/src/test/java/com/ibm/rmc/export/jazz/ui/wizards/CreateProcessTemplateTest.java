package com.ibm.rmc.export.jazz.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzProcessTemplateOption;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzWorkItemTemplateOption;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;

import java.io.ByteArrayInputStream;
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

	static final String COMPILED = "com.ibm.team.internal.process.40.compiled.xml"; //$NON-NLS-1$

	static final String STATE_KEY = "com.ibm.team.internal.process.state.xml"; //$NON-NLS-1$

	private static final List<MethodElement> NONE = Collections.emptyList();

	private Role dev;

	private DeliveryProcess process;

	@Before
	public void setUpElements() {
		dev = content(UmaFactory.eINSTANCE.createRole(), "dev", "Dev"); //$NON-NLS-1$ //$NON-NLS-2$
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
		cfg.getMethodPackageSelection().add(pc);
	}

	@Test
	public void templateFilesGiveANewProcessTemplate() throws Exception {
		CreateJazzProcessTemplateOption option = new CreateJazzProcessTemplateOption();
		option.setWorkDir(tmp.newFolder("work")); //$NON-NLS-1$
		option.setContextRoot("/rmc"); //$NON-NLS-1$
		option.setRoles(Arrays.asList((MethodElement) dev));
		option.setWorkItems(NONE);
		option.setWorkItemTemplates(NONE);
		option.setTimelines(Arrays.asList((MethodElement) process));
		option.setBaseTemplateId("default"); //$NON-NLS-1$
		option.setWorkItemTemplateOption(new CreateJazzWorkItemTemplateOption());
		option.setTeamRepository(repo);
		option.setProcessTemplateName("Release Template"); //$NON-NLS-1$
		option.setProcessTemplateId("com.example.release"); //$NON-NLS-1$
		CreateJazzProcessTemplateService.getInstance().createJazzProcessTemplate(option, new NullProgressMonitor());

		IProcessDefinition def = processService.findProcessDefinition("com.example.release", null, null); //$NON-NLS-1$
		assertEquals("Release Template", def.getName()); //$NON-NLS-1$
		String spec = read(def.getProcessData().get(COMPILED));
		assertTrue(spec, spec.contains("<role-definition role-id=\"_rmc.dev\" name=\"Dev\" cardinality=\"many\" description=\"Writes &lt;code&gt;." //$NON-NLS-1$
				+ "&#10;&#10;Process guidance: https://team.example:9443/rmc/p1/roles/dev,")); //$NON-NLS-1$
		assertTrue(spec, spec.contains("development-line=\"development\"")); //$NON-NLS-1$
		String state = read(def.getProcessData().get(STATE_KEY));
		assertTrue(state, state.contains("<timeline id=\"development\" name=\"Release\"")); //$NON-NLS-1$
	}

	@Test
	public void existingTemplateGivesANewOneWithItsAttachments() throws Exception {
		IProcessDefinition base = (IProcessDefinition) processService.getMutableCopy(definition("Scrum", "scrum", //$NON-NLS-1$ //$NON-NLS-2$
				COMPILED, "<process-specification xmlns=\"http://com.ibm.team.process\"><project-configuration>" //$NON-NLS-1$
						+ "<data/></project-configuration></process-specification>", //$NON-NLS-1$
				STATE_KEY, "<process-state xmlns=\"http://com.ibm.team.process\"/>")); //$NON-NLS-1$
		IProcessAttachment icon = JazzCreationUtil.getInstance().createProcessAttachment_create("/workitemtype/bug.gif", //$NON-NLS-1$
				new ByteArrayInputStream(new byte[] { 1, 2 }), repo, base, null);
		base = (IProcessDefinition) processService.save(new IProcessItem[] { icon, base }, null)[1];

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
		assertEquals(1, def.getAttachments().length);
		IProcessAttachment copy = (IProcessAttachment) repo.itemManager().fetchCompleteItem(def.getAttachments()[0], 1, null);
		assertEquals("/workitemtype/bug.gif", copy.getPath()); //$NON-NLS-1$
	}
}
