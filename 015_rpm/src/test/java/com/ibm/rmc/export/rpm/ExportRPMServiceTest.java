/*
 * Builds a library whose delivery process descriptors point at method content (a task, a role and
 * two artifacts) and exports it with ExportRPMService as an XML project template. The tests then
 * check the file's text. setUpPlugins first makes the test thread the display thread, and
 * setUpLibrary builds the content, process, configuration and estimate. options gives a template
 * name and output folder but no configuration. The tests cover the full template, a role
 * descriptor without a role used twice, and the errors for a blank name and for a process of
 * another kind.
 */
package com.ibm.rmc.export.rpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exports, through ExportRPMService on the UI thread (the service shows a progress dialog), the
 * delivery process "Plan" of a library made here: activity "Elaboration" with task descriptor
 * "Design" (task design performed by role architect, input artifact requirements, output artifact
 * model; estimated 10 h through the model) and "Build", which follows Design.
 */
public class ExportRPMServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final UmaFactory F = UmaFactory.eINSTANCE;

	private MethodConfiguration cfg;

	private DeliveryProcess dp;

	private ProcessComponent pc;

	private TaskDescriptor design;

	private EstimatingModel model;

	@BeforeClass
	public static void setUpPlugins() {
		// The first call creates the Display on the calling thread, so the JUnit thread becomes
		// the UI thread that the service's progress dialog runs on.
		Display.getDefault();
		new ExportRPMPlugin();
		new EstimationPlugin();
		// as the estimation UI's startup does
		OppositeFeature.registerOppositeFeature(EstimationPackage.OppositeFeatures.Task_Estimate);
		OppositeFeature.registerOppositeFeature(EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate);
	}

	@Before
	public void setUpLibrary() throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		// The library lives in the test's own folder.
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$
		MethodLibrary lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		// A content package in the plug-in's core content holds the elements the descriptors refer
		// to, and their guids show up in the template.
		ContentPackage content = F.createContentPackage();
		content.setName("content"); //$NON-NLS-1$
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getChildPackages().add(content);
		// Content elements are named in lower case and descriptors are capitalized, so the XML
		// shows which of the two each name came from.
		Task task = named(F.createTask(), "design"); //$NON-NLS-1$
		Role role = named(F.createRole(), "architect"); //$NON-NLS-1$
		Artifact requirements = named(F.createArtifact(), "requirements"); //$NON-NLS-1$
		Artifact designModel = named(F.createArtifact(), "model"); //$NON-NLS-1$
		content.getContentElements().add(task);
		content.getContentElements().add(role);
		content.getContentElements().add(requirements);
		content.getContentElements().add(designModel);

		dp = F.createDeliveryProcess();
		pc = F.createProcessComponent();
		pc.setName("Plan"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(dp);
		named(dp, "Plan"); //$NON-NLS-1$
		// Elaboration's breakdown order is Design 0, Build 1, Architect 2, Requirements 3, Model
		// 4.
		Activity elaboration = add(dp, F.createActivity(), "Elaboration"); //$NON-NLS-1$
		design = add(elaboration, F.createTaskDescriptor(), "Design"); //$NON-NLS-1$
		// Design is linked to the task, role and artifacts below, while Build has no content
		// element.
		design.setTask(task);
		TaskDescriptor build = add(elaboration, F.createTaskDescriptor(), "Build"); //$NON-NLS-1$
		RoleDescriptor architect = add(elaboration, F.createRoleDescriptor(), "Architect"); //$NON-NLS-1$
		architect.setRole(role);
		design.setPerformedPrimarilyBy(architect);
		WorkProductDescriptor in = add(elaboration, F.createWorkProductDescriptor(), "Requirements"); //$NON-NLS-1$
		in.setWorkProduct(requirements);
		design.getMandatoryInput().add(in);
		WorkProductDescriptor out = add(elaboration, F.createWorkProductDescriptor(), "Model"); //$NON-NLS-1$
		out.setWorkProduct(designModel);
		design.getOutput().add(out);
		// Build gets Design as its predecessor. No link type is set here, and the first test
		// expects finishToStart.
		WorkOrder order = F.createWorkOrder();
		order.setPred(design);
		build.getLinkToPredecessor().add(order);

		// Created after every package exists, so the package selection covers both the content
		// package and Plan's component.
		cfg = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		cfg.getMethodPluginSelection().add(plugin);
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		dp.setDefaultContext(cfg);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();

		// The model is not registered with the estimation manager and reaches the export only
		// through the options.
		model = EstimationFactory.eINSTANCE.createEstimatingModel();
		model.setName("M"); //$NON-NLS-1$
		EstimatingParameter p = EstimationFactory.eINSTANCE.createEstimatingParameter();
		p.setSourceModel(model);
		// Overriding effort 10 for model M, which the template is expected to write as effort 10.0
		// on Design.
		p.setOverridingEffort(10f);
		IEstimationManager.INSTANCE.createEstimate(design).getParameter().add(p);
	}

	@After
	public void tearDown() throws Exception {
		// Closes the library so that the next test creates a new one.
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	private <T extends MethodElement> T named(T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		return e;
	}

	private <T extends BreakdownElement> T add(Activity parent, T e, String name) {
		// Added to the parent and to the component's elements. The order of the parent list fixes
		// the indices the tests use.
		parent.getBreakdownElements().add(named(e, name));
		pc.getProcessElements().add(e);
		return e;
	}

	private ExportRPMTemplateOptions options(String templateName) {
		ExportRPMTemplateOptions o = new ExportRPMTemplateOptions();
		// The out folder is not created here, and the refusal test relies on it staying absent
		// when nothing is written.
		o.setExportDir(new File(tmp.getRoot(), "out")); //$NON-NLS-1$
		o.setTemplateName(templateName);
		o.setExportEstimates(true);
		o.setEstimatingModel(model);
		return o;
	}

	@Test
	public void exportsProjectTemplate() throws Exception {
		// no configuration in the options: the process's default one is used
		assertTrue(ExportRPMService.getInstance().exportProjectTemplate(dp, options("Plan template"))); //$NON-NLS-1$

		// The file takes the template name plus .xml, with the space kept.
		File file = new File(tmp.getRoot(), "out/Plan template.xml"); //$NON-NLS-1$
		// Parsed only to prove the file is well formed; the checks below work on the raw text.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file); // well formed
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<project-template name=\"Plan template\">")); //$NON-NLS-1$
		// Splitting yields the number of occurrences plus one. The trailing space keeps longer tag
		// names that start the same way out of the count.
		assertEquals(9, xml.split("<project-attribute ").length - 1); //$NON-NLS-1$
		// The task element uses the content task's guid and lower-case name, not the descriptor's.
		assertTrue(xml, xml.contains("<task guid=\"" + design.getTask().getGuid() + "\" name=\"design\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(xml, xml.contains("<role guid=\"" + design.getPerformedPrimarilyBy().getRole().getGuid())); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<artifact guid=\"" + design.getOutput().get(0).getWorkProduct().getGuid())); //$NON-NLS-1$
		// references come before the work breakdown
		assertTrue(xml, xml.indexOf("</work-product-references>") < xml.indexOf("<wbs>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(xml, xml.contains("<activity guid=")); //$NON-NLS-1$
		// The descriptor itself appears with its own guid and capitalized name.
		assertTrue(xml, xml.contains("<task-descriptor guid=\"" + design.getGuid() + "\" name=\"Design\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(xml, xml.contains("effort=\"10.0\">")); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<task-ref guid=\"" + design.getTask().getGuid() + "\"/>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(xml, xml.contains("<primary-performer>")); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<mandatory-inputs>")); //$NON-NLS-1$
		// The work order on Build names Design as the predecessor.
		assertTrue(xml, xml.contains("<predecessor guid=\"" + design.getGuid() + "\" linkType=\"finishToStart\"/>")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void roleDescriptorWithoutRoleIsReferencedOnce() throws Exception {
		// "Tester" has no role and performs both task descriptors
		Activity elaboration = design.getSuperActivities();
		// Tester is added with no role set.
		RoleDescriptor tester = add(elaboration, F.createRoleDescriptor(), "Tester"); //$NON-NLS-1$
		// Tester becomes an additional performer of Design and, through index 1 (Build) on the
		// next line, Build's primary performer.
		design.getAdditionallyPerformedBy().add(tester);
		((TaskDescriptor) elaboration.getBreakdownElements().get(1)).setPerformedPrimarilyBy(tester);
		assertTrue(ExportRPMService.getInstance().exportProjectTemplate(dp, options("Plan template"))); //$NON-NLS-1$

		String xml = new String(Files.readAllBytes(new File(tmp.getRoot(), "out/Plan template.xml").toPath()), //$NON-NLS-1$
				StandardCharsets.UTF_8);
		// Without a role, the descriptor's own guid goes into the role element, and it must be
		// written once even though two descriptors use it.
		assertEquals(xml, 1, xml.split("<role guid=\"" + tester.getGuid() + "\"").length - 1); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void missingTemplateNameIsRefusedAndOtherProcessesAreWrapped() throws Exception {
		try {
			// A blank name counts as missing and is refused with IllegalArgumentException.
			ExportRPMService.getInstance().exportProjectTemplate(dp, options(" ")); //$NON-NLS-1$
			fail();
		} catch (IllegalArgumentException e) {
			// expected: checked before anything is written
		}
		// The output folder never came into being, so the name check runs before any writing.
		assertFalse(new File(tmp.getRoot(), "out").exists()); //$NON-NLS-1$

		// neither a delivery process nor a capability pattern, and no configuration given
		org.eclipse.epf.uma.Process other = F.createProcessPlanningTemplate();
		try {
			ExportRPMService.getInstance().exportProjectTemplate(other, options("x")); //$NON-NLS-1$
			fail();
		} catch (ExportRPMTemplateException e) {
			// The service wraps the failure in its own exception and keeps the
			// IllegalArgumentException as the root cause.
			assertTrue(e.getRootCause() instanceof IllegalArgumentException);
		}
	}
}
