/*
 * Builds a library with one task whose name and description need CSV quoting, runs the reporting
 * manager over the whole library, and reads the file it writes. The report's header row has 18
 * cells, starting with the guid column, and each element has a line that starts with its guid. The
 * second test leaves out the configuration a configuration-scope report needs and expects a
 * warning instead of OK.
 */
package com.ibm.rmc.library.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The CSV report of the elements of a library.
 */
public class ReportingTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	private static Task task;

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		MethodPlugin plugin = LibraryFixture.newPlugin("p1");
		// The comma in the name "a,b" and the quotes in the description force CSV quoting.
		task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "a,b");
		task.setBriefDescription("says \"hi\"");
		LibraryFixture.save(lib);
	}

	@Test
	public void writesAHeaderAndALinePerElement() throws Exception {
		ReportOptions options = new ReportOptions();
		options.setScope(ReportOptions.Scope_library);
		options.setLib(lib);
		File file = new File(tmp.getRoot(), "report.csv");
		options.setReportFile(file);
		IStatus status = RMCLibraryUtil.newReportingManager(options).executeReporting();
		// assertSame: on success the manager returns the shared OK_STATUS instance itself.
		assertSame(Status.OK_STATUS, status);

		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String header = lines.get(0);
		assertTrue(header.startsWith(RMCLibraryResources.Report_Guid + ","));
		// Splitting on commas counts cells only because no header text contains a comma.
		assertEquals(18, header.split(",").length);
		String taskLine = null;
		// Scans every line; if several start with the guid, the last one is kept.
		for (String line : lines) {
			if (line.startsWith(task.getGuid() + ",")) {
				taskLine = line;
			}
		}
		// a cell with a comma or a quote is quoted, the quote doubled
		assertTrue(taskLine, taskLine.contains(",\"a,b\","));
		// The description says "hi" in quotes, so it is written as "says ""hi""" inside a quoted
		// cell.
		assertTrue(taskLine, taskLine.contains(",\"says \"\"hi\"\"\","));
		assertTrue(taskLine, taskLine.contains(RMCLibraryResources.Report_Type_Self));
		// The plug-in name p1 has nothing to quote, so it is written as a plain cell.
		assertTrue(taskLine, taskLine.contains(",p1,"));
	}

	@Test
	public void missingScopeDataGivesAWarning() {
		ReportOptions options = new ReportOptions();
		// Configuration scope, but no configuration is set on the options.
		options.setScope(ReportOptions.Scope_config);
		options.setReportFile(new File(tmp.getRoot(), "none.csv"));
		assertEquals(IStatus.WARNING, RMCLibraryUtil.newReportingManager(options).executeReporting().getSeverity());
	}
}
