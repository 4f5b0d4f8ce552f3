/*
 * Builds a small method library in a temporary folder before each test, exports its delivery
 * process with ExportMSPService to plan.xml in the same folder, and checks the parsed XML.
 * setUpLibrary shapes the process (an activity with two task descriptors, their roles and work
 * products, and a milestone) and attaches estimates. options fills in the export settings, and
 * export runs the service and returns the document's root element. The DOM helpers then find tasks
 * by name and read their elements and extended attributes. The plug-ins and opposite features are
 * set up once for the class, and the library is closed after each test.
 */
package com.ibm.rmc.export.msp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Exports, through ExportMSPService as 014's wizard extender does, the delivery process "Plan" of a
 * library made here: activity "Elaboration" with task descriptors "Design" (3 roles, input
 * "Requirements", output "Model", estimated 10 h through the model) and "Build" (estimate of 5.5
 * h), and milestone "Release".
 */
public class ExportMSPServiceTest {

	/**
	 * A fresh folder per test holds both the library, under "lib", and the exported file, which is
	 * written to its root.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final UmaFactory F = UmaFactory.eINSTANCE;

	private MethodConfiguration cfg;

	private DeliveryProcess dp;

	private ProcessComponent pc;

	private Activity elaboration;

	private TaskDescriptor design;

	private TaskDescriptor build;

	private EstimatingModel model;

	/**
	 * Runs once for the class, so the opposite features are in place before setUpLibrary creates
	 * estimates for the descriptors.
	 */
	@BeforeClass
	public static void setUpPlugins() {
		new ExportMSPPlugin();
		new EstimationPlugin();
		// as the estimation UI's startup does
		OppositeFeature.registerOppositeFeature(EstimationPackage.OppositeFeatures.Task_Estimate);
		OppositeFeature.registerOppositeFeature(EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate);
	}

	@Before
	public void setUpLibrary() throws Exception {
		// The library path points the new XMI library at the test's own folder, so no library is
		// shared between tests.
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$
		MethodLibrary lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		// The plug-in "base" owns every element built below, and the configuration selects it so
		// the export sees that content.
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		cfg = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		cfg.getMethodPluginSelection().add(plugin);

		dp = F.createDeliveryProcess();
		pc = F.createProcessComponent();
		pc.setName("Plan"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		// The process is reached through the component that was just placed in the plug-in's
		// delivery process package.
		pc.setProcess(dp);
		dp.setDefaultContext(cfg);
		// This is called after the component joined the plug-in, so the package selection also
		// covers the package that holds Plan.
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		named(dp, "Plan"); //$NON-NLS-1$
		// After the calls below, Elaboration's breakdown elements are in this order: Design 0,
		// Build 1, Architect 2, Developer 3, Tester 4, Requirements 5, Model 6.
		elaboration = add(dp, F.createActivity(), "Elaboration"); //$NON-NLS-1$
		design = add(elaboration, F.createTaskDescriptor(), "Design"); //$NON-NLS-1$
		build = add(elaboration, F.createTaskDescriptor(), "Build"); //$NON-NLS-1$
		// The milestone sits directly under the process and has no estimate, and the first test
		// expects zero work for it.
		add(dp, F.createMilestone(), "Release"); //$NON-NLS-1$
		design.setPerformedPrimarilyBy(add(elaboration, F.createRoleDescriptor(), "Architect")); //$NON-NLS-1$
		design.getAdditionallyPerformedBy().add(add(elaboration, F.createRoleDescriptor(), "Developer")); //$NON-NLS-1$
		design.getAdditionallyPerformedBy().add(add(elaboration, F.createRoleDescriptor(), "Tester")); //$NON-NLS-1$
		design.getMandatoryInput().add(add(elaboration, F.createWorkProductDescriptor(), "Requirements")); //$NON-NLS-1$
		design.getOutput().add(add(elaboration, F.createWorkProductDescriptor(), "Model")); //$NON-NLS-1$
		// Index 3 is the role descriptor Developer, so Build has one performer while Design has
		// three.
		build.setPerformedPrimarilyBy((RoleDescriptor) elaboration.getBreakdownElements().get(3));
		// The library is saved before any estimate exists. The estimating model is never
		// registered anywhere and reaches the export only through the options.
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();

		model = EstimationFactory.eINSTANCE.createEstimatingModel();
		model.setName("M"); //$NON-NLS-1$
		EstimatingParameter p = EstimationFactory.eINSTANCE.createEstimatingParameter();
		p.setSourceModel(model);
		// This is an overriding effort for model M, so exporting with M gives Design 10 hours of
		// work.
		p.setOverridingEffort(10f);
		IEstimationManager.INSTANCE.createEstimate(design).getParameter().add(p);
		// Build's estimate carries a plain effort of 5.5 with no parameter for the model, and the
		// export still shows it as 5 h 30 min.
		Estimate e = IEstimationManager.INSTANCE.createEstimate(build);
		e.setEffort(5.5f);
	}

	@After
	public void tearDown() throws Exception {
		// Closes the library made in setUpLibrary so that the next test starts with a new current
		// library.
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	/**
	 * Name and presentation name get the same value, so whichever of the two the export writes
	 * matches the strings the tests search for.
	 */
	private <T extends MethodElement> T named(T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		return e;
	}

	private <T extends BreakdownElement> T add(Activity parent, T e, String name) {
		// The element goes into the parent's breakdown and into the component's process elements,
		// so it is stored with the process. The order of the parent list is what index 3 above
		// relies on.
		parent.getBreakdownElements().add(named(e, name));
		pc.getProcessElements().add(e);
		return e;
	}

	private RMCExportMSPOptions options(boolean estimates) {
		// The project name "plan" fixes the output file plan.xml that export reads. The estimates
		// flag decides whether work is written, and model M supplies Design's effort.
		RMCExportMSPOptions o = new RMCExportMSPOptions();
		o.setMethodConfiguration(cfg);
		o.setExportDir(tmp.getRoot());
		o.setMSProjectName("plan"); //$NON-NLS-1$
		o.setExportEstimates(estimates);
		o.setEstimatingModel(model);
		return o;
	}

	private Element export(boolean estimates) throws Exception {
		// The service must report success before the file is read, so a failed export stops the
		// test here and not at a parse error.
		assertTrue(ExportMSPService.getInstance().export(dp, options(estimates)));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(tmp.getRoot(), "plan.xml")); //$NON-NLS-1$
		return doc.getDocumentElement();
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		// getElementsByTagName returns all descendants in document order, not only direct
		// children. A search from the project therefore also sees nested tasks and the attributes
		// of every task.
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	private static String text(Element parent, String tag) {
		List<Element> l = children(parent, tag);
		// Returns null when no such descendant exists. The test without estimates relies on this
		// to show that a task has no Work element.
		return l.isEmpty() ? null : l.get(0).getTextContent();
	}

	private static Element task(Element project, String name) {
		// Returns the first task whose first Name descendant equals the name. A missing task fails
		// the test with the name as the message.
		for (Element t : children(project, "Task")) { //$NON-NLS-1$
			if (name.equals(text(t, "Name"))) { //$NON-NLS-1$
				return t;
			}
		}
		throw new AssertionError(name);
	}

	/** The value of the task's extended attribute with the field id, or null. */
	private static String field(Element task, String fieldId) {
		// Only attributes below this task are searched, matched on their FieldID, and the Value of
		// the first match is returned.
		for (Element a : children(task, "ExtendedAttribute")) { //$NON-NLS-1$
			if (fieldId.equals(text(a, "FieldID"))) { //$NON-NLS-1$
				return text(a, "Value"); //$NON-NLS-1$
			}
		}
		return null;
	}

	@Test
	public void exportsEstimatedWorkAndWorkProductColumns() throws Exception {
		// Estimates are on, so every task is expected to carry a Work value, summaries and the
		// milestone included.
		Element project = export(true);

		assertEquals("PT10H0M0S", text(task(project, "Design"), "Work")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("PT5H30M0S", text(task(project, "Build"), "Work")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Summary work is the sum of its children: 10 h + 5 h 30 min = 15 h 30 min for
		// Elaboration, and Plan adds nothing for the milestone.
		assertEquals("PT15H30M0S", text(task(project, "Elaboration"), "Work")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("PT15H30M0S", text(task(project, "Plan"), "Work")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("PT0H0M0S", text(task(project, "Release"), "Work")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// 10 h over the 3 roles of Design in whole hours, the last one takes the rest
		String designUID = text(task(project, "Design"), "UID"); //$NON-NLS-1$ //$NON-NLS-2$
		// Collects the remaining work of the assignments whose TaskUID is Design's. 10 / 3 rounds
		// down to 3 for the first two, and the last gets 10 - 6 = 4, in document order.
		List<String> remaining = new ArrayList<String>();
		for (Element a : children(project, "Assignment")) { //$NON-NLS-1$
			if (designUID.equals(text(a, "TaskUID"))) { //$NON-NLS-1$
				remaining.add(text(a, "RemainingWork")); //$NON-NLS-1$
			}
		}
		assertEquals("[PT3H0M0S, PT3H0M0S, PT4H0M0S]", remaining.toString()); //$NON-NLS-1$

		// three columns of each kind are declared, the first ones in Text1..Text3
		Element declared = children(project, "ExtendedAttributes").get(0); //$NON-NLS-1$
		// The assertions fix the declaration order: index 1 is the first input column, and index
		// 8, the last, is the third output column.
		assertEquals(9, children(declared, "ExtendedAttribute").size()); //$NON-NLS-1$
		assertEquals("Input Work Products", text(children(declared, "ExtendedAttribute").get(1), "Alias")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("Output Work Products_3", text(children(declared, "ExtendedAttribute").get(8), "Alias")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Design's only input and only output each fit in their own first column.
		assertEquals("Requirements", field(task(project, "Design"), "188743734")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("Model", field(task(project, "Design"), "188743737")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The activity's column carries the work products of its task descriptors. Only
		// containment is checked, since this test does not fix their order or separators.
		String wbs = field(task(project, "Elaboration"), "188743731"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(wbs, wbs.contains("Requirements") && wbs.contains("Model")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void longWorkProductListsGoOnInTheNextColumnAndNoWorkWithoutEstimates() throws Exception {
		// Adds 15 inputs to Build, named with the letters K ('A' + 10) to Y ('A' + 24).
		for (int i = 10; i < 25; i++) {
			// 20 characters each: 11 of them fill the first 255 characters of a column
			build.getMandatoryInput().add(add(elaboration, F.createWorkProductDescriptor(), "Input work product " + (char) ('A' + i))); //$NON-NLS-1$
		}
		// Exports without estimates, so no Work element should appear.
		Element project = export(false);

		Element buildTask = task(project, "Build"); //$NON-NLS-1$
		assertNull(text(buildTask, "Work")); //$NON-NLS-1$
		String first = field(buildTask, "188743734"); //$NON-NLS-1$
		// Eleven names joined by two-character separators take 20 + 10 * 22 = 240 characters. A
		// twelfth would need 262, which is over 255, so only K to U stay in this column.
		assertEquals(20 + 10 * 22, first.length());
		assertTrue(first, first.endsWith("Input work product U")); //$NON-NLS-1$
		// "Input Work Products_2" is field 188743743
		assertEquals("Input work product V, Input work product W, Input work product X, Input work product Y", //$NON-NLS-1$
				field(buildTask, "188743743")); //$NON-NLS-1$
	}

	@Test
	public void listsInheritedTasksOnceWithTheirEstimates() throws Exception {
		// activity "Returns" (own "Log Return") extends capability pattern "Returns Handling" ("Return Intake", 2 h)
		CapabilityPattern handling = named(F.createCapabilityPattern(), "Returns Handling"); //$NON-NLS-1$
		// The capability pattern gets its own component in the plug-in's capability pattern
		// package, found through the plug-in that owns dp.
		ProcessComponent cpc = F.createProcessComponent();
		((ProcessPackage) UmaUtil.findMethodPackage(UmaUtil.getMethodPlugin(dp), ModelStructure.DEFAULT.capabilityPatternPath))
				.getChildPackages().add(cpc);
		cpc.setProcess(handling);
		TaskDescriptor intake = named(F.createTaskDescriptor(), "Return Intake"); //$NON-NLS-1$
		handling.getBreakdownElements().add(intake);
		// Return Intake belongs to the pattern's component, not to pc, so it reaches Plan only
		// through the extension set up below.
		cpc.getProcessElements().add(intake);
		// The inherited descriptor gets 2 hours as a plain effort.
		IEstimationManager.INSTANCE.createEstimate(intake).setEffort(2f);
		Activity returns = add(dp, F.createActivity(), "Returns"); //$NON-NLS-1$
		returns.setVariabilityBasedOnElement(handling);
		// With EXTENDS, the activity shows the pattern's breakdown elements as well as its own Log
		// Return.
		returns.setVariabilityType(VariabilityType.EXTENDS);
		add(returns, F.createTaskDescriptor(), "Log Return"); //$NON-NLS-1$

		Element project = export(true);
		int listed = 0;
		// Counts every task named Return Intake at any depth; exactly one means the inherited
		// descriptor is not written twice.
		for (Element t : children(project, "Task")) { //$NON-NLS-1$
			listed += "Return Intake".equals(text(t, "Name")) ? 1 : 0; //$NON-NLS-1$ //$NON-NLS-2$
		}
		assertEquals(1, listed);
		// Its work comes from the pattern's own estimate, since nothing in Returns is estimated.
		assertEquals("PT2H0M0S", text(task(project, "Return Intake"), "Work")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("3", text(task(project, "Return Intake"), "OutlineLevel")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
