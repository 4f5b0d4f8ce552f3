/*
 * Tests open a connection through LibraryDriver on the fixture's library folder and a named
 * configuration, then run queries the way a report engine does. Each query goes newQuery with a
 * data set type, then prepare with the text of a QueryInfo or ProcessQueryInfo, then an optional
 * setString(1, ...) GUID filter, then executeQuery and a walk over the rows. The library is
 * written once per class and shared by every test. Each test opens its own connection, which
 * close() shuts after the test before it clears LibraryQuery's cache. Tests that add elements to
 * the loaded model remove them in a finally block.
 */
package com.ibm.rmc.reporting.oda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.reporting.ReportingFixture;
import com.ibm.rmc.reporting.customfields.MethodPluginField;
import com.ibm.rmc.reporting.oda.util.LibraryPool;
import com.ibm.rmc.reporting.oda.util.ProcessQueryInfo;
import com.ibm.rmc.reporting.oda.util.QueryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Step;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityType;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ODA data source over the saved test library (ReportingFixture), as BIRT uses it: the driver's
 * connection opened on the library folder and configuration "cfg", then the library and process
 * data sets (the diagram images are drawn on a display: run under xvfb-run when there is none).
 */
public class LibraryConnectionTest {

	/**
	 * A class rule, so the folder and the library written into it last for the whole class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static because the BeforeClass method fills it; every test reads the same saved library.
	 */
	private static ReportingFixture lib;

	/**
	 * Set by open or directly by a test, so close() can shut whatever connection the test made; it
	 * stays null if a test never got a connection.
	 */
	private IConnection connection;

	@BeforeClass
	public static void setUp() throws Exception {
		lib = ReportingFixture.newLibrary(tmp.newFolder("lib")); //$NON-NLS-1$
	}

	@After
	public void close() throws Exception {
		// A test may fail or end before it gets a connection, so the field can be null here.
		if (connection != null) {
			connection.close();
		}
		// Runs after the connection is closed, so the next test does not start with what
		// LibraryQuery cached during this one.
		LibraryQuery.clearCache();
	}

	/**
	 * Stores the connection in the field before open(p), so close() shuts it even when open
	 * throws. LIBRARY_URI takes the library folder path, not the path of library.xmi:
	 * poolSharesOneLibraryPerUri shows the folder path turned into a URI that ends in library.xmi.
	 */
	private IConnection open(String config) throws Exception {
		connection = new LibraryDriver().getConnection(null);
		Properties p = new Properties();
		p.setProperty(LibraryConnection.LIBRARY_URI, lib.libDir.getPath());
		p.setProperty(LibraryConnection.CONFIGURATION, config);
		connection.open(p);
		return connection;
	}

	@Test
	public void libraryQueryGivesTheTasksWithTheirColumns() throws Exception {
		assertTrue(open("cfg").isOpen()); //$NON-NLS-1$
		IQuery query = connection.newQuery(LibraryConnection.LIBRARY_DATA_SET_TYPE);
		// Context type Task, subtype features not included, an empty OCL expression; prepare takes
		// the text that toString writes (the XMI form that QueryInfoTest reads back).
		query.prepare(new QueryInfo("Task", false, "").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		IResultSet rs = query.executeQuery();
		IResultSetMetaData md = rs.getMetaData();
		List<String> columns = new ArrayList<String>();
		// ODA column indexes start at 1, hence the loop from 1 through getColumnCount inclusive.
		for (int i = 1; i <= md.getColumnCount(); i++) {
			columns.add(md.getColumnName(i));
		}
		assertTrue(columns.toString(), columns.contains("presentationName")); //$NON-NLS-1$
		assertTrue(columns.toString(), columns.contains("methodPlugin")); //$NON-NLS-1$
		List<String> names = new ArrayList<String>();
		while (rs.next()) {
			names.add(rs.getString("presentationName")); //$NON-NLS-1$
			// Every task row must carry the GUID of the library's first plug-in, which
			// guidOfPlugin reads through the open connection.
			assertEquals(guidOfPlugin(), rs.getString("methodPlugin")); //$NON-NLS-1$
		}
		// The row order is not asserted, so the names are sorted first: "Build" and "Design" give
		// "[Build, Design]".
		names.sort(null);
		assertEquals("[Build, Design]", names.toString()); //$NON-NLS-1$
	}

	/**
	 * Reads the model through the connection, so it only works after open has succeeded.
	 */
	private String guidOfPlugin() throws Exception {
		MethodPlugin p = ((LibraryConnection) connection).getMethodLibrary().getMethodPlugins().get(0);
		return p.getGuid();
	}

	@Test
	public void elementGuidParameterPicksElements() throws Exception {
		open("cfg"); //$NON-NLS-1$
		IQuery query = connection.newQuery(LibraryConnection.LIBRARY_DATA_SET_TYPE);
		// Parameter 1, set below, takes element GUIDs separated by a space and limits the rows to
		// those elements.
		query.prepare(new QueryInfo("Task", false, "").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		// the role is not a task: left out
		query.setString(1, lib.build.getGuid() + " " + lib.architect.getGuid()); //$NON-NLS-1$
		// Two GUIDs go in but only one row comes out, Build.
		IResultSet rs = query.executeQuery();
		assertTrue(rs.next());
		assertEquals("Build", rs.getString("name")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(rs.next());
	}

	@Test
	public void contributedElementsRowHasItsOwnGuidAndName() throws Exception {
		open("cfg"); //$NON-NLS-1$
		// The design task is looked up by GUID in the connection's own resource set rather than
		// taken from the fixture, so the contributor is added to the model that the queries read.
		Task design = (Task) ((ILibraryResourceSet) ((LibraryConnection) connection).getMethodLibrary().eResource()
				.getResourceSet()).getEObject(lib.design.getGuid());
		Task more = UmaFactory.eINSTANCE.createTask();
		more.setName("design_more"); //$NON-NLS-1$
		more.setPresentationName("Design More"); //$NON-NLS-1$
		more.setBriefDescription("more"); //$NON-NLS-1$
		more.setVariabilityType(VariabilityType.CONTRIBUTES);
		more.setVariabilityBasedOnElement(design);
		((ContentPackage) design.eContainer()).getContentElements().add(more);
		try {
			IQuery query = connection.newQuery(LibraryConnection.LIBRARY_DATA_SET_TYPE);
			query.prepare(new QueryInfo("Task", false, "").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			// Filters on the base element's GUID; only the first row is checked.
			query.setString(1, design.getGuid());
			IResultSet rs = query.executeQuery();
			assertTrue(rs.next());
			// the identity is the element's own, its texts take the contributor's
			assertEquals(design.getGuid(), rs.getString("guid")); //$NON-NLS-1$
			assertEquals("Design", rs.getString("name")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("Design", rs.getString("presentationName")); //$NON-NLS-1$ //$NON-NLS-2$
			// Only the ending is asserted, because the brief description joins the base text and
			// the contributor's "more".
			assertTrue(rs.getString("briefDescription"), rs.getString("briefDescription").endsWith("more")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} finally {
			// The pool shares the loaded library, so without this removal later tests would see
			// the contributor.
			EcoreUtil.remove(more);
		}
	}

	@Test
	public void descriptorWithoutOwnStepsGivesItsTasksSteps() throws Exception {
		open("cfg"); //$NON-NLS-1$
		((LibraryConnection) connection).getProperties().setProperty(LibraryConnection.OPTION_DESCRIPTOR_AS_CONTENT_ELEMENT, "true"); //$NON-NLS-1$
		// OPTION_DESCRIPTOR_AS_CONTENT_ELEMENT has just been set to "true" on the open
		// connection's properties, before any query is made.
		ILibraryResourceSet resources = (ILibraryResourceSet) ((LibraryConnection) connection).getMethodLibrary().eResource().getResourceSet();
		Task design = (Task) resources.getEObject(lib.design.getGuid());
		Step step = UmaFactory.eINSTANCE.createStep();
		step.setName("sketch"); //$NON-NLS-1$
		// The step goes on the task; the descriptor designTD gets none of its own.
		design.getSteps().add(step);
		try {
			IQuery query = connection.newQuery(LibraryConnection.LIBRARY_DATA_SET_TYPE);
			query.prepare(new QueryInfo("TaskDescriptor", false, "").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			query.setString(1, lib.designTD.getGuid());
			IResultSet rs = query.executeQuery();
			assertTrue(rs.next());
			// With exactly one step on the task, the column equals that step's GUID.
			assertEquals(step.getGuid(), rs.getString("selectedSteps")); //$NON-NLS-1$
		} finally {
			// Removed for the same reason as the contributor above: the model is shared with later
			// tests.
			EcoreUtil.remove(step);
		}
	}

	@Test
	public void publishingApplicatorGivesTheLayoutsValues() throws Exception {
		open("cfg"); //$NON-NLS-1$
		ILibraryResourceSet resources = (ILibraryResourceSet) ((LibraryConnection) connection).getMethodLibrary().eResource().getResourceSet();
		Task design = (Task) resources.getEObject(lib.design.getGuid());
		MethodConfiguration cfg = ((LibraryConnection) connection).getMethodConfiguration();
		IQuery query = connection.newQuery(LibraryConnection.LIBRARY_DATA_SET_TYPE);
		query.prepare(new QueryInfo("Task", false, "").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		// The applicator takes the configuration, null and the prepared query cast to
		// LibraryQuery; the query is prepared before it is handed over.
		PublishingConfigurationApplicator applicator = new PublishingConfigurationApplicator(cfg, null, (LibraryQuery) query);
		// assertSame checks identity: performedBy resolves to the architect object of this same
		// resource set, not to a copy.
		assertSame(resources.getEObject(lib.architect.getGuid()),
				applicator.getReference(design, UmaPackage.Literals.TASK__PERFORMED_BY, cfg));
		assertEquals("Design", applicator.getAttribute(design, UmaPackage.Literals.DESCRIBABLE_ELEMENT__PRESENTATION_NAME, cfg)); //$NON-NLS-1$
		applicator.dispose();
	}

	@Test
	public void processQueryWalksTheWorkBreakdown() throws Exception {
		open("cfg"); //$NON-NLS-1$
		IQuery query = connection.newQuery(LibraryConnection.PROCESS_DATA_SET_TYPE);
		// Breakdown type WBS, not rolled up, columns name and type. Every row also carries its
		// depth and its path, the GUIDs from the process down to the row joined by "/".
		query.prepare(new ProcessQueryInfo(lib.plan.getGuid(), ProcessQueryInfo.WBS, false,
				new String[] { "name", "type" }).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		IResultSet rs = query.executeQuery();
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			rows.add(rs.getInt(ProcessResultSetMetaData.COL_DEEP_LEVEL) + " " + rs.getString("name") //$NON-NLS-1$ //$NON-NLS-2$
					+ " " + rs.getString(ProcessResultSetMetaData.COL_PROCESS_PATH)); //$NON-NLS-1$
		}
		// Depth 0 is Plan with path planGuid, depth 1 is Elaboration with planGuid/elabGuid, and
		// depth 2 is the Design descriptor with planGuid/elabGuid/designTDGuid.
		assertEquals("[0 Plan " + lib.plan.getGuid() + ", 1 Elaboration " + lib.plan.getGuid() + "/" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ lib.elaboration.getGuid() + ", 2 Design " + lib.plan.getGuid() + "/" + lib.elaboration.getGuid() //$NON-NLS-1$ //$NON-NLS-2$
				+ "/" + lib.designTD.getGuid() + "]", rows.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		query.close();
	}

	@Test
	public void inheritedElementsGiveOneRowEach() throws Exception {
		open("cfg"); //$NON-NLS-1$
		IQuery query = connection.newQuery(LibraryConnection.PROCESS_DATA_SET_TYPE);
		// Fulfilment takes elements from other processes, and each appears once: the three rows
		// are Fulfilment, Returns and Build.
		query.prepare(new ProcessQueryInfo(lib.fulfilment.getGuid(), ProcessQueryInfo.WBS, false,
				new String[] { "name" }).toString()); //$NON-NLS-1$
		IResultSet rs = query.executeQuery();
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			rows.add(rs.getString("name")); //$NON-NLS-1$
		}
		assertEquals("[Fulfilment, Returns, Build]", rows.toString()); //$NON-NLS-1$
		query.close();
	}

	@Test
	public void activityRowsGiveDiagramImages() throws Exception {
		open("cfg"); //$NON-NLS-1$
		IQuery query = connection.newQuery(LibraryConnection.PROCESS_DATA_SET_TYPE);
		query.prepare(new ProcessQueryInfo(lib.plan.getGuid(), ProcessQueryInfo.WBS, false,
				new String[] { "name" }).toString()); //$NON-NLS-1$
		IResultSet rs = query.executeQuery();
		// The first next() is the Plan row and the second the Elaboration row.
		rs.next();
		rs.next();
		assertEquals("Elaboration", rs.getString("name")); //$NON-NLS-1$ //$NON-NLS-2$
		// the work product dependency diagram is always generated: a JPEG image
		IBlob blob = rs.getBlob(ProcessResultSetMetaData.COL_WPD_DIAGRAM);
		// Blob offsets start at 1 as in JDBC, and the length is cast down to an int for getBytes.
		byte[] bytes = blob.getBytes(1, (int) blob.length());
		assertEquals((byte) 0xFF, bytes[0]);
		assertEquals((byte) 0xD8, bytes[1]);
		// A second read of the same column on the same row gives back the same blob object.
		assertSame(blob, rs.getBlob(ProcessResultSetMetaData.COL_WPD_DIAGRAM));
		// no activity diagram was drawn, and a task descriptor has none: the placeholder
		assertSame(ImageBlob.SHIM, rs.getBlob(ProcessResultSetMetaData.COL_ACTIVITY_DIAGRAM));
		// The third row is the Design task descriptor, whose work product dependency column also
		// gives the placeholder.
		rs.next();
		assertSame(ImageBlob.SHIM, rs.getBlob(ProcessResultSetMetaData.COL_WPD_DIAGRAM));
		query.close();
		// Clears DiagramBlob's static cache and diagram managers, so later tests do not inherit
		// the diagrams drawn here.
		DiagramBlob.clearCache();
		DiagramBlob.releaseDiagramManagers();
	}

	@Test
	public void unknownLibraryConfigurationOrDataSetTypeIsRefused() throws Exception {
		// No configuration is set, and the library path points at a folder "none" that the fixture
		// never creates.
		connection = new LibraryDriver().getConnection(null);
		Properties p = new Properties();
		p.setProperty(LibraryConnection.LIBRARY_URI, new java.io.File(lib.libDir, "none").getPath()); //$NON-NLS-1$
		try {
			connection.open(p);
			fail();
		} catch (OdaException e) {
			// A failed open must leave the connection closed.
			assertFalse(connection.isOpen());
		}
		try {
			// The library is valid, but configuration "none" is not in it; the error message has
			// to name it.
			open("none"); //$NON-NLS-1$
			fail();
		} catch (OdaException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("none")); //$NON-NLS-1$
		}
		try {
			// The open succeeds, and newQuery then refuses the unknown data set type; close()
			// shuts this connection.
			open("cfg").newQuery("other"); //$NON-NLS-1$ //$NON-NLS-2$
			fail();
		} catch (OdaException e) {
			// expected
		}
	}

	@Test
	public void poolSharesOneLibraryPerUri() throws Exception {
		open("cfg"); //$NON-NLS-1$
		// A folder path becomes a URI whose file string ends in library.xmi.
		org.eclipse.emf.common.util.URI uri = LibraryPool.createLibraryURI(lib.libDir.getPath());
		assertTrue(uri.toFileString().endsWith("library.xmi")); //$NON-NLS-1$
		// The connection's library is the same instance the pool holds for that URI.
		assertSame(((LibraryConnection) connection).getMethodLibrary(), LibraryPool.getMethodLibrary(uri));
		// Asks the pool for a handle with this test object as the second argument.
		assertNotNull(LibraryPool.getMethodLibraryHandle(uri, this));
	}

	@Test
	public void methodPluginFieldGivesThePluginGuid() throws Exception {
		open("cfg"); //$NON-NLS-1$
		Task t = (Task) ((ILibraryResourceSet) ((LibraryConnection) connection).getMethodLibrary().eResource()
				.getResourceSet()).getEObject(lib.design.getGuid());
		// For a task in the library the field gives its plug-in's GUID; a new task outside any
		// plug-in gives null.
		assertEquals(guidOfPlugin(), new MethodPluginField().getValue(t));
		assertEquals(null, new MethodPluginField().getValue(org.eclipse.epf.uma.UmaFactory.eINSTANCE.createTask()));
	}
}
