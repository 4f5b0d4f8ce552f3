/*
 * Tests the work item template export on a library that each test builds anew in its own temporary
 * folder. setUp creates the library, plug-in "base", configuration "cfg" and delivery process "P",
 * then clears the work item type ids of the one shared exporter instance; tearDown closes the
 * library so the next test can create its own. Each test passes a selection, a configuration and
 * an option map to generateWorkItemTemplates, then either parses the returned XML with the JDK DOM
 * parser or checks the message of the JazzExportException it throws.
 */
package com.ibm.rmc.export.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.export.rtc.internal.Messages;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkOrder;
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
import org.xml.sax.InputSource;

/**
 * A library in a temporary folder with delivery process "P" holding the planned activity "Build"
 * with planned task descriptors T1 and T2 (T2 after T1), exported as a work item template.
 */
public class JazzExporterTest {

	/**
	 * A new folder for each test; the library lives inside it and is removed with it after the
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final UmaFactory F = UmaFactory.eINSTANCE;

	/**
	 * The library made in setUp, kept so other configurations can be created in it.
	 */
	private MethodLibrary lib;

	private MethodPlugin base;

	/**
	 * Default context of P and the configuration most tests export with; setUp selects base and
	 * every package of base in it.
	 */
	private MethodConfiguration cfg;

	/**
	 * The planned activity that every test selects for export.
	 */
	private Activity build;

	/**
	 * The first task descriptor, kept so the replacement test can point it at a task of its own.
	 */
	private TaskDescriptor t1;

	@BeforeClass
	public static void setUpPlugin() {
		// The constructor stores the shared instance, so getDefault is not null; start is never
		// called here, so getLog falls back to writing on standard error.
		new Activator();
	}

	@Before
	public void setUp() throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		// library.path puts the new library inside the temporary folder.
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		// The lines after this use the current library's manager, so the library created here is
		// expected to become the current one.
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		base = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(base);
		cfg = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		cfg.getMethodPluginSelection().add(base);
		// process needs base and cfg, so it runs only after both exist.
		ProcessComponent pc = process("P"); //$NON-NLS-1$
		// Build goes directly under the top activity of P.
		build = add(pc, (Activity) pc.getProcess(), F.createActivity(), "Build"); //$NON-NLS-1$
		t1 = add(pc, build, F.createTaskDescriptor(), "T1"); //$NON-NLS-1$
		TaskDescriptor t2 = add(pc, build, F.createTaskDescriptor(), "T2"); //$NON-NLS-1$
		// A work order on T2 that names T1 as predecessor makes T2 follow T1; the export is
		// expected to write this as T2 depending on T1.
		WorkOrder order = F.createWorkOrder();
		order.setPred(t1);
		t2.getLinkToPredecessor().add(order);
		// Gathered after P is added under base, so the list can hold P's process package as well.
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(base));
		// The exporter is a single shared instance, so each test starts from an empty list rather
		// than whatever an earlier test left there.
		IJazzExporter.INSTANCE.setWorkItemTypeId(new ArrayList<String>());
	}

	@After
	public void tearDown() throws Exception {
		// Closes the library that setUp made current, so the next setUp can create and open a new
		// one.
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	/**
	 * Builds a delivery process and its process component with the same name and files the
	 * component under base's delivery process package; base and cfg must already exist.
	 */
	private ProcessComponent process(String name) {
		DeliveryProcess dp = F.createDeliveryProcess();
		dp.setName(name);
		ProcessComponent pc = F.createProcessComponent();
		pc.setName(name);
		((ProcessPackage) UmaUtil.findMethodPackage(base, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(dp);
		// The process names cfg as its default context.
		dp.setDefaultContext(cfg);
		return pc;
	}

	/**
	 * Marks the element planned, since the export is refused for unplanned elements unless
	 * OPTION_PLANNED_WBS_ONLY is false. Name and presentation name are set to the same text, so a
	 * title in the output can be matched whichever of the two it comes from.
	 */
	private static <T extends BreakdownElement> T add(ProcessComponent pc, Activity parent, T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		e.setIsPlanned(true);
		parent.getBreakdownElements().add(e);
		pc.getProcessElements().add(e);
		return e;
	}

	/**
	 * A full option set; each call returns a new map, so a test can remove or change one entry
	 * without affecting the others. Template id "t1" should come back as dc:identifier, and base
	 * URL "/rmc" should appear in the guidance links.
	 */
	private static Map<String, Object> options() {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(IJazzExporter.OPTION_TEMPLATE_ID, "t1"); //$NON-NLS-1$
		options.put(IJazzExporter.OPTION_TEMPLATE_DISPLAY_NAME, "T"); //$NON-NLS-1$
		options.put(IJazzExporter.OPTION_BASE_URL_RMC, true);
		options.put(IJazzExporter.OPTION_BASE_URL, "/rmc"); //$NON-NLS-1$
		options.put(IJazzExporter.OPTION_ADD_TYPE_PREFIX, false);
		options.put(IJazzExporter.OPTION_STEPS_IN_TASK_DESCRIPTION, false);
		options.put(IJazzExporter.OPTION_EXCLUDE_PHASE_AND_ITERATION, false);
		return options;
	}

	/**
	 * First descendant with the tag name, or null when there is none, because item(0) of an empty
	 * list is null.
	 */
	private static Element child(Element parent, String name) {
		return (Element) parent.getElementsByTagName(name).item(0);
	}

	@Test
	public void generatesAWorkItemTemplate() throws Exception {
		// Only Build is selected; its descriptors are expected to be exported with it.
		String xml = IJazzExporter.INSTANCE.generateWorkItemTemplates(Collections.singletonList(build), cfg, options());

		// The properties text in the output ends this line with CRLF.
		assertTrue(xml, xml.contains("process.name=P\r\n")); //$NON-NLS-1$
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		assertEquals("t1", child(doc.getDocumentElement(), "dc:identifier").getTextContent()); //$NON-NLS-1$ //$NON-NLS-2$
		NodeList items = doc.getElementsByTagName("rtc_cm:task"); //$NON-NLS-1$
		// Three work items: Build, T1 and T2.
		assertEquals(3, items.getLength());
		Map<String, Element> byTitle = new HashMap<String, Element>();
		// Titles are unique here, so each title maps to exactly one item.
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			byTitle.put(child(item, "dc:title").getTextContent(), item); //$NON-NLS-1$
		}
		String buildId = byTitle.get("Build").getAttribute("rdf:ID"); //$NON-NLS-1$ //$NON-NLS-2$
		String t1Id = byTitle.get("T1").getAttribute("rdf:ID"); //$NON-NLS-1$ //$NON-NLS-2$
		// Both descriptors point to Build as their parent through a "#" reference to Build's
		// rdf:ID.
		for (String t : Arrays.asList("T1", "T2")) //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("#" + buildId, child(byTitle.get(t), "rtc_cm:com.ibm.team.workitem.linktype.parentworkitem.parent").getAttribute("rdf:resource")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The work order from setUp turns into a dependsOn link from T2 to T1.
		assertEquals("#" + t1Id, child(byTitle.get("T2"), "rtc_cm:com.ibm.team.workitem.linktype.blocksworkitem.dependsOn").getAttribute("rdf:resource")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Build, as the top of the selection, gets no parent link.
		assertEquals(0, byTitle.get("Build").getElementsByTagName("rtc_cm:com.ibm.team.workitem.linktype.parentworkitem.parent").getLength()); //$NON-NLS-1$ //$NON-NLS-2$
		String description = child(byTitle.get("T1"), "dc:description").getTextContent(); //$NON-NLS-1$ //$NON-NLS-2$
		// The link goes up three folders ("../../../"), then into rmc/base/deliveryprocesses/P/T1,
		// then any characters except a quote, and ends in ".html".
		assertTrue(description, description.matches("<a href=\"\\.\\./\\.\\./\\.\\./rmc/base/deliveryprocesses/P/T1[^\"]*\\.html\">Process Guidance</a>")); //$NON-NLS-1$
		// The category is written as the literal placeholder text and not resolved to a real
		// value.
		assertEquals("${filedAgainst:Category}", child(byTitle.get("T1"), "rtc_cm:filedAgainst").getAttribute("rdf:resource")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void templateNameAndDescriptionAreWrittenAsText() throws Exception {
		Map<String, Object> options = options();
		// "&" and "<" would break the parse if they were written unescaped; reading them back
		// unchanged shows they were escaped as text.
		options.put(IJazzExporter.OPTION_TEMPLATE_DISPLAY_NAME, "R&D <beta>"); //$NON-NLS-1$
		options.put(IJazzExporter.OPTION_TEMPLATE_DESCRIPTION, "Build & test"); //$NON-NLS-1$
		String xml = IJazzExporter.INSTANCE.generateWorkItemTemplates(Collections.singletonList(build), cfg, options);

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		assertEquals("R&D <beta>", child(doc.getDocumentElement(), "dc:title").getTextContent()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Build & test", child(doc.getDocumentElement(), "dc:description").getTextContent()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * fail() throws an AssertionError, which the JazzExportException catch does not catch, so an
	 * export that succeeds fails the test.
	 */
	private static void assertRefused(String message, List<?> selection, MethodConfiguration cfg, Map<String, Object> options) {
		try {
			IJazzExporter.INSTANCE.generateWorkItemTemplates(selection, cfg, options);
			fail();
		} catch (JazzExportException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void refusesWhatCannotMakeATemplate() throws Exception {
		List<Activity> selection = Collections.singletonList(build);
		Map<String, Object> options = options();
		// Missing template id gives JazzExporter_0.
		options.remove(IJazzExporter.OPTION_TEMPLATE_ID);
		assertRefused(Messages.JazzExporter_0, selection, cfg, options);
		// An empty selection gives JazzExporter_2.
		assertRefused(Messages.JazzExporter_2, Collections.emptyList(), cfg, options());
		// Test belongs to process Q, so a selection that spans P and Q gives JazzExporter_3.
		ProcessComponent other = process("Q"); //$NON-NLS-1$
		Activity elsewhere = add(other, (Activity) other.getProcess(), F.createActivity(), "Test"); //$NON-NLS-1$
		assertRefused(Messages.JazzExporter_3, Arrays.asList(build, elsewhere), cfg, options());
		options = options();
		// A base URL of a single space gives JazzExporter_6.
		options.put(IJazzExporter.OPTION_BASE_URL, " "); //$NON-NLS-1$
		assertRefused(Messages.JazzExporter_6, selection, cfg, options);
		// With Build unplanned the default export gives JazzExporter_4; Build stays unplanned for
		// the rest of this test.
		build.setIsPlanned(false);
		assertRefused(Messages.JazzExporter_4, selection, cfg, options());
		// all of the work breakdown when unplanned elements are asked for too
		options = options();
		options.put(IJazzExporter.OPTION_PLANNED_WBS_ONLY, false);
		// Each "<rtc_cm:task " adds one piece to the split, so three tasks give four pieces and 4
		// − 1 = 3.
		assertEquals(3, IJazzExporter.INSTANCE.generateWorkItemTemplates(selection, cfg, options).split("<rtc_cm:task ").length - 1); //$NON-NLS-1$
	}

	/**
	 * Creates a task with a brief description and places it in the plug-in's core content package.
	 */
	private static Task task(MethodPlugin plugin, String name, String brief) {
		Task task = F.createTask();
		task.setName(name);
		task.setBriefDescription(brief);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(task);
		return task;
	}

	/**
	 * Reads the second rtc_cm:task in document order; the assertions that use it expect the
	 * description of T1's task.
	 */
	private String description(MethodConfiguration config) throws Exception {
		String xml = IJazzExporter.INSTANCE.generateWorkItemTemplates(Collections.singletonList(build), config, options());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		return child((Element) doc.getElementsByTagName("rtc_cm:task").item(1), "dc:description").getTextContent(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * T1 describes a task that plug-in "plus" replaces: the template of a configuration with "plus"
	 * has the replacer's brief, then one without it the task's own, and the process is left as it was.
	 */
	@Test
	public void exportsAReplacedTaskWithoutChangingTheProcess() throws Exception {
		Task graft = task(base, "graft", "Graft the young trees."); //$NON-NLS-1$ //$NON-NLS-2$
		t1.setTask(graft);
		// plus has base as its base plug-in, so its elements can vary base's.
		MethodPlugin plus = LibraryServiceUtil.createMethodPlugin("plus", null, null, new MethodPlugin[] { base }); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plus);
		Task well = task(plus, "graft_well", "Graft with care."); //$NON-NLS-1$ //$NON-NLS-2$
		well.setVariabilityBasedOnElement(graft);
		// graft_well replaces graft in every configuration that selects plus.
		well.setVariabilityType(VariabilityType.REPLACES);
		// baseOnly selects base without plus, so the replacement does not apply there.
		MethodConfiguration baseOnly = LibraryService.getInstance().createMethodConfiguration("baseOnly", lib); //$NON-NLS-1$
		baseOnly.getMethodPluginSelection().add(base);
		baseOnly.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(base));
		cfg.getMethodPluginSelection().add(plus);
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plus));
		// Saved before export so that every resource starts out unmodified; otherwise the
		// isModified check below would be false for reasons unrelated to the export.
		LibraryUtil.saveLibrary(lib, true, false);

		// The brief is followed by "<br />" in the description.
		assertTrue(description(cfg).startsWith("Graft with care.<br />")); //$NON-NLS-1$
		// The descriptor still refers to the original task after exporting through the replacer.
		assertSame(graft, t1.getTask());
		assertFalse(t1.eResource().isModified());
		assertTrue(description(baseOnly).startsWith("Graft the young trees.<br />")); //$NON-NLS-1$
	}
}
