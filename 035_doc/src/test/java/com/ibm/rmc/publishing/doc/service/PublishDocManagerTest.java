/*
 * Builds a small library in a temporary folder before each test and publishes its configuration as
 * a Word or PDF document. The tests then check the written files. The OSGi platform, BIRT and the
 * plug-ins are set up once through DocFixture. The library is then made again for each test and
 * closed after it. The publish helper takes its theme, templates and report library from the same
 * shipped report library that TemplateManagerTest reads. Each test checks that the status is zero
 * and disposes the manager before reading the output file. For PDF output, pageText inflates the
 * compressed streams so the page text can be searched.
 */
package com.ibm.rmc.publishing.doc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.publishing.doc.DocFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Publishes configuration "cfg" of a library saved here as a Word and a PDF document with the
 * shipped report library, as the Publish Configuration wizard does: plug-in "p1" with task "Do
 * Review" performed by role "Reviewer", and delivery process "Plan" (activity "Elaboration" with
 * task descriptor "Review Step"), all in view "View".
 */
public class PublishDocManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Built anew by setUpLibrary for each test and read by publish to fill the options.
	 */
	private MethodConfiguration config;

	@BeforeClass
	public static void setUpPlatform() throws Exception {
		// DocFixture.setUp returns at once after its first call, so every test class in the run
		// shares one platform.
		DocFixture.setUp();
	}

	@Before
	public void setUpLibrary() throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		// The library is created in this test's temporary folder and becomes the current library;
		// closeLibrary closes it again after the test.
		MethodLibrary lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p1", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		UmaFactory uma = UmaFactory.eINSTANCE;
		Role role = content(plugin, named(uma.createRole(), "Reviewer")); //$NON-NLS-1$
		Task task = content(plugin, named(uma.createTask(), "Do Review")); //$NON-NLS-1$
		task.setPerformedBy(role);
		// The Word test looks for this sentence in the published document.
		task.setBriefDescription("Read it twice."); //$NON-NLS-1$

		DeliveryProcess plan = named(uma.createDeliveryProcess(), "Plan"); //$NON-NLS-1$
		// The process component is put under the plug-in's delivery process package and then holds
		// the process.
		ProcessComponent pc = uma.createProcessComponent();
		pc.setName("Plan"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(plan);
		Activity elaboration = named(uma.createActivity(), "Elaboration"); //$NON-NLS-1$
		plan.getBreakdownElements().add(elaboration);
		// Each breakdown element is added to its parent's breakdown and also to the component's
		// own process elements.
		pc.getProcessElements().add(elaboration);
		TaskDescriptor step = named(uma.createTaskDescriptor(), "Review Step"); //$NON-NLS-1$
		step.setTask(task);
		elaboration.getBreakdownElements().add(step);
		pc.getProcessElements().add(step);

		CustomCategory view = named(uma.createCustomCategory(), "View"); //$NON-NLS-1$
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.customCategoryPath).getContentElements().add(view);
		view.getCategorizedElements().add(task);
		// The view categorizes the task, the role and the process, so the default view reaches all
		// three.
		view.getCategorizedElements().add(role);
		view.getCategorizedElements().add(plan);
		config = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		config.getMethodPluginSelection().add(plugin);
		// Selecting every package of p1 puts every element of the plug-in in the configuration.
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		config.getProcessViews().add(view);
		config.setDefaultView(view);
		plan.setDefaultContext(config);
		// The library is written to disk before any test publishes it.
		LibraryUtil.saveLibrary(lib, true, false);
	}

	@After
	public void closeLibrary() throws Exception {
		// Closing the current library lets the next setUpLibrary create a new one in a new
		// temporary folder.
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	private static <T extends MethodElement> T named(T e, String name) {
		// The name gets underscores and the presentation name keeps the spaces. For example, "Do
		// Review" becomes the name "Do_Review", and the assertions search for the presentation
		// name "Do Review".
		e.setName(name.replace(' ', '_'));
		// Only describable elements have a presentation name; any other element keeps just its
		// name.
		if (e instanceof org.eclipse.epf.uma.DescribableElement) {
			((org.eclipse.epf.uma.DescribableElement) e).setPresentationName(name);
		}
		return e;
	}

	private static <T extends ContentElement> T content(MethodPlugin plugin, T e) {
		// Content elements go to the plug-in's core content package.
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(e);
		return e;
	}

	private PublishDocManager publish(File dir, int format) {
		PublishDocOptions options = new PublishDocOptions();
		options.setConfig(config);
		options.setPublishDir(dir.getAbsolutePath());
		// The absolute path of the shipped library, resolved against the working directory.
		options.setReportLib(TemplateManagerTest.LIB);
		TemplateManager templates = TemplateManager.getInstance(TemplateManagerTest.LIB);
		options.setTheme(templates.getDefaultTheme());
		options.setPublishCoverPage(true);
		options.setTemplates(templates.getDefaultTemplates(true, false, false));
		options.setOutputFormat(format);
		PublishDocManager manager = new PublishDocManager(options);
		// Publishing runs in the calling thread with no progress reporting, and the manager is
		// returned so the caller can check its status and dispose it.
		manager.publish(new NullProgressMonitor());
		return manager;
	}

	@Test
	public void publishesAWordDocument() throws Exception {
		File dir = tmp.newFolder("doc"); //$NON-NLS-1$
		PublishDocManager manager = publish(dir, PublishDocOptions.OUTPUT_FORMAT_MSWORD);
		assertEquals(0, manager.getStatus());
		manager.dispose();
		// The output is named after configuration "cfg" with the Word extension and is read as
		// UTF-8 text.
		String doc = new String(Files.readAllBytes(new File(dir, "cfg.doc").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
		assertTrue(doc, doc.contains("Do Review")); //$NON-NLS-1$
		assertTrue(doc, doc.contains("Read it twice.")); //$NON-NLS-1$
		assertTrue(doc, doc.contains("Reviewer")); //$NON-NLS-1$
		// the process table: rows of the process data set
		assertTrue(doc, doc.contains("Elaboration")); //$NON-NLS-1$
		assertTrue(doc, doc.contains("Review Step")); //$NON-NLS-1$
		// the design and the report document are temporary, the log stays
		assertFalse(new File(dir, "cfg.rptdesign").exists()); //$NON-NLS-1$
		assertFalse(new File(dir, "cfg.rptdocument").exists()); //$NON-NLS-1$
		assertTrue(new File(dir, "cfg.log").exists()); //$NON-NLS-1$
	}

	@Test
	public void publishesAPdfDocument() throws Exception {
		File dir = tmp.newFolder("pdf"); //$NON-NLS-1$
		PublishDocManager manager = publish(dir, PublishDocOptions.OUTPUT_FORMAT_PDF);
		assertEquals(0, manager.getStatus());
		manager.dispose();
		byte[] pdf = Files.readAllBytes(new File(dir, "cfg.pdf").toPath()); //$NON-NLS-1$
		// ISO-8859-1 maps each byte to one character, so the first five bytes can be compared with
		// the "%PDF" header.
		assertTrue(new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).startsWith("%PDF")); //$NON-NLS-1$
		// Page content shows text inside parentheses, so "(Do Review)" matches the task name drawn
		// on a page.
		assertTrue(pageText(pdf).contains("(Do Review)")); //$NON-NLS-1$
	}

	@Test
	public void publishesASecondDocumentInTheSameRun() throws Exception {
		// The first document is published and disposed, and then a second publish in the same run
		// must still succeed.
		publish(tmp.newFolder("doc"), PublishDocOptions.OUTPUT_FORMAT_MSWORD).dispose(); //$NON-NLS-1$
		File dir = tmp.newFolder("pdf"); //$NON-NLS-1$
		PublishDocManager manager = publish(dir, PublishDocOptions.OUTPUT_FORMAT_PDF);
		assertEquals(0, manager.getStatus());
		manager.dispose();
		String text = pageText(Files.readAllBytes(new File(dir, "cfg.pdf").toPath())); //$NON-NLS-1$
		assertTrue(text.contains("(Do Review)") && text.contains("(Reviewer)")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The text of the PDF's compressed streams (page contents show text as "(text)Tj"). */
	private static String pageText(byte[] pdf) throws Exception {
		// In ISO-8859-1 each character index equals its byte offset, so m.end() can be used as an
		// offset into the byte array.
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("stream\\r?\\n").matcher(raw); //$NON-NLS-1$
		while (m.find()) {
			java.util.zip.Inflater inflater = new java.util.zip.Inflater();
			// The inflater is given every byte after the stream keyword and line end, and stops at
			// the end of the zlib data.
			inflater.setInput(pdf, m.end(), pdf.length - m.end());
			// One inflate call fills at most 65536 bytes, so only that much of each stream is
			// collected.
			byte[] buf = new byte[65536];
			try {
				int n = inflater.inflate(buf);
				text.append(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
			} catch (java.util.zip.DataFormatException e) {
				// not a compressed stream
			} finally {
				// The inflater's native memory is released in every case, including when the data
				// is not compressed.
				inflater.end();
			}
		}
		return text.toString();
	}
}
