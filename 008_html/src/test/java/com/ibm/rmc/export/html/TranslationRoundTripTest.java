/*
 * Builds a library holding task T, exports all its text to XHTML files in an out folder, then
 * edits and reimports those files. setUp runs before each test, so each test gets a fresh library
 * and a fresh export. A stray .txt file is planted first so the export can be shown to leave none
 * behind. fileWith finds the exported file holding a given text. The tests use it to check the
 * START/END markers with the value's CRC, and to swap a value for a translation that must reach
 * the model and the disk. They also check that files naming another tool version are refused with
 * the model left as it was, and that a cancelled import leaves no diagram manager on a new
 * process.
 */
package com.ibm.rmc.export.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.epf.common.service.versioning.VersionMismatchException;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exports a small library's text to XHTML as the export wizard does, translates a value in the file
 * and imports it back as the import wizard does; a file that needs a newer tool is refused.
 */
public class TranslationRoundTripTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Made fresh by setUp for each test; its guid, and its presentation's guid, appear in the
	 * exported markers.
	 */
	private Task task;

	/**
	 * The export folder, which is also the folder each import reads back.
	 */
	private File out;

	@BeforeClass
	public static void setUpPlugins() throws Exception {
		TranslationFixture.setUpPlugins();
	}

	@Before
	public void setUp() throws Exception {
		task = TranslationFixture.newLibraryWithTask(tmp.newFolder("lib")); //$NON-NLS-1$
		out = tmp.newFolder("out"); //$NON-NLS-1$
		// A leftover file; the first test expects no .txt to remain once the export has run.
		TranslationFixture.write(new File(out, "old.txt"), "left by an earlier export"); //$NON-NLS-1$ //$NON-NLS-2$
		// Exports the current library, which is the one just created, so every test reads freshly
		// written files.
		new ExportContentToHTML(Collections.singletonList(LibraryService.getInstance().getCurrentMethodLibrary()),
				out.getAbsolutePath(), false).export(new NullProgressMonitor());
	}

	/**
	 * Walks every .html file under out and returns the first whose content holds the text. fail
	 * throws, so the null return is never reached.
	 */
	private File fileWith(String text) throws Exception {
		for (File f : TranslationFixture.files(out, ".html")) { //$NON-NLS-1$
			if (TranslationFixture.read(f).contains(text)) {
				return f;
			}
		}
		fail("no exported file holds " + text); //$NON-NLS-1$
		return null;
	}

	@Test
	public void exportsMarkedValuesAndImportsTheTranslation() throws Exception {
		// The marker carries the CRC32 of the value's UTF-8 bytes, so the expected text computes
		// the same sum instead of fixing a number.
		CRC32 crc = new CRC32();
		crc.update("Hello".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
		String marked = "<!-- START:briefDescription," + task.getGuid() + " CRC: " + crc.getValue() + " -->Hello" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "<!-- END:briefDescription," + task.getGuid() + " -->"; //$NON-NLS-1$ //$NON-NLS-2$
		File html = fileWith(marked);
		// the brief description goes to the file of the plug-in's model (plugin.xmi)
		assertEquals(new File(new File(out, "p"), "plugin.html"), html); //$NON-NLS-1$ //$NON-NLS-2$
		// The main description lives on the presentation object, so its marker carries the
		// presentation's guid, not the task's.
		String guidOfPresentation = task.getPresentation().getGuid();
		assertTrue(TranslationFixture.read(fileWith("START:mainDescription," + guidOfPresentation)) //$NON-NLS-1$
				.contains("--><p>Main text</p><!-- END:mainDescription")); //$NON-NLS-1$
		assertTrue(TranslationFixture.read(html).startsWith("<?xml")); //$NON-NLS-1$
		// old.txt is gone, so the export removed what was already in the folder.
		assertEquals(Collections.emptyList(), TranslationFixture.files(out, ".txt")); //$NON-NLS-1$

		// Only the text between the markers changes, standing for a translation, while the CRC
		// stays as exported.
		TranslationFixture.write(html, TranslationFixture.read(html).replace("-->Hello<!--", "-->Bonjour<!--")); //$NON-NLS-1$ //$NON-NLS-2$
		ImportContentFromHTML importer = new ImportContentFromHTML(out.getAbsolutePath(), false, false);
		// Reads every file under out back into the library.
		importer.importfiles(new NullProgressMonitor());

		assertEquals("Bonjour", task.getBriefDescription()); //$NON-NLS-1$
		// A value left unedited comes back unchanged.
		assertEquals("<p>Main text</p>", task.getPresentation().getMainDescription()); //$NON-NLS-1$
		// The translated value is also saved to the task's resource file on disk.
		assertTrue(TranslationFixture.read(new File(task.eResource().getURI().toFileString())).contains("Bonjour")); //$NON-NLS-1$
		// An import with nothing amiss reports no non-critical errors.
		assertEquals(false, importer.isNonCriticalErrors());
	}

	@Test
	public void refusesAFileThatNeedsANewerTool() throws Exception {
		File html = fileWith("START:briefDescription"); //$NON-NLS-1$
		String text = TranslationFixture.read(html);
		// Exported files record tool rmc at version 7.1.0; 99.0 below is newer than that.
		assertTrue(text.contains("<!-- VERSION rmc:7.1.0 -->")); //$NON-NLS-1$
		TranslationFixture.write(html, text.replace("<!-- VERSION rmc:7.1.0 -->", "<!-- VERSION rmc:99.0 -->") //$NON-NLS-1$ //$NON-NLS-2$
				.replace("-->Hello<!--", "-->Bonjour<!--")); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			new ImportContentFromHTML(out.getAbsolutePath(), false, false).importfiles(new NullProgressMonitor());
			fail("a file of tool version 99.0 was imported"); //$NON-NLS-1$
		} catch (VersionMismatchException e) {
			// The exception stops the import before the edited value is applied, so the brief
			// description is still Hello.
			assertEquals("Hello", task.getBriefDescription()); //$NON-NLS-1$
		}
	}

	@Test
	public void refusesAFileOfAnOlderFormat() throws Exception {
		File html = fileWith("START:briefDescription"); //$NON-NLS-1$
		// 7.0 is older than the recorded 7.1.0, and such a file is refused the same way, leaving
		// the model unchanged.
		TranslationFixture.write(html, TranslationFixture.read(html).replace("<!-- VERSION rmc:7.1.0 -->", //$NON-NLS-1$
				"<!-- VERSION rmc:7.0 -->").replace("-->Hello<!--", "-->Bonjour<!--")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			new ImportContentFromHTML(out.getAbsolutePath(), false, false).importfiles(new NullProgressMonitor());
			fail("a file of tool version 7.0 was imported"); //$NON-NLS-1$
		} catch (VersionMismatchException e) {
			assertEquals("Hello", task.getBriefDescription()); //$NON-NLS-1$
		}
	}

	@Test
	public void aCancelledImportReleasesTheDiagramManagers() throws Exception {
		// Adds a process component with a capability pattern to the task's plug-in, so the library
		// holds a process during the import.
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		CapabilityPattern cp = UmaFactory.eINSTANCE.createCapabilityPattern();
		pc.setProcess(cp);
		UmaUtil.getMethodPlugin(task).getMethodPackages().add(pc);
		File notes = tmp.newFolder("notes"); //$NON-NLS-1$
		// A hand-written file holding a TextNote value under a guid that matches no element.
		HTMLFileWriter writer = new HTMLFileWriter(new File(notes, "n.html").getAbsolutePath(), "n.xmi", true); //$NON-NLS-1$ //$NON-NLS-2$
		writer.addAttribute("noSuchNote", "TextNote", "Note"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		writer.closeFile();
		NullProgressMonitor monitor = new NullProgressMonitor();
		// The monitor is cancelled before importfiles is called, so the import must end with
		// OperationCanceledException.
		monitor.setCanceled(true);
		try {
			new ImportContentFromHTML(notes.getAbsolutePath(), false, false).importfiles(monitor);
			fail("a cancelled import went on"); //$NON-NLS-1$
		} catch (OperationCanceledException e) {
			// After the cancellation, no remaining diagram manager may still refer to the new
			// capability pattern.
			for (DiagramManager mgr : DiagramManager.getDiagramManagers()) {
				assertTrue(mgr.getProcess() != cp);
			}
		}
	}
}
