/*
 * Exports the fixture's configuration to a temporary file and checks the business modeler XML as
 * text. It covers the header and root element, the catalogs, tasks, business items, roles and
 * templates, and the process flow of capability pattern "Deliver". Other tests first change the
 * fixture, by adding variability, putting quotes into names or adding a decision node to the
 * activity diagram. One calls exportConfig directly with a site root for the published links.
 * Another points the output inside a plain file to see the failure recorded in the export data.
 * Each test builds its own fixture in a temporary folder, and tearDown closes the current library.
 */
package com.ibm.rmc.integration.wbm.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMPreferences;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.WbmFixture;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Export of a configuration to the business modeler's XML through the service API. */
public class WBMExportServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Closes the library that the test's fixture made current, so the next test can build its own.
	 */
	@After
	public void tearDown() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	@Test
	public void configurationIsWrittenAsCatalogsItemsRolesTasksAndProcessFlow() throws Exception {
		WbmFixture fixture = new WbmFixture(tmp.newFolder("lib")); //$NON-NLS-1$
		File file = new File(tmp.getRoot(), "out.xml"); //$NON-NLS-1$
		String xml = fixture.export(file);

		// The exact declaration, namespace and schema version are checked, byte for byte up to the
		// root element's start tag.
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wbim:model " //$NON-NLS-1$
				+ "xmlns:wbim=\"http://www.ibm.com/wbim/bomSchema1.0\" schemaVersion=\"6.0.1\">")); //$NON-NLS-1$
		assertTrue(xml.trim().endsWith("</wbim:model>")); //$NON-NLS-1$
		// the discipline becomes a catalog under the task catalog, holding its task
		assertTrue(xml.contains("<wbim:catalog id=\"PC000002\" name=\"Planning\">")); //$NON-NLS-1$
		// Plan, held by discipline Planning, takes that catalog's id as its prefix. Review, in no
		// discipline, takes the prefix "RMCTASKS".
		assertTrue(xml.contains("<wbim:task name=\"PC000002##Plan\">")); //$NON-NLS-1$
		assertTrue(xml.contains("<wbim:task name=\"RMCTASKS##Review\">")); //$NON-NLS-1$
		// Artifact "Plan Doc" becomes a business item whose data type derives from the "Artifact"
		// template and carries its brief description as documentation.
		assertTrue(xml.contains("<wbim:businessItem name=\"BsnssItm##Plan Doc\">\n" //$NON-NLS-1$
				+ "        <wbim:complexDataType parentTemplate=\"RMCBITMP##Artifact\">\n" //$NON-NLS-1$
				+ "          <wbim:documentation>The release plan</wbim:documentation>")); //$NON-NLS-1$
		// The bold tags of the fixture's role description are removed in the documentation.
		assertTrue(xml.contains("<wbim:role name=\"Rsrcs##PM\">\n        <wbim:documentation>Plans the work</wbim:documentation>")); //$NON-NLS-1$
		// Vision, Plan's mandatory input, is written as associated data.
		assertTrue(xml.contains("associatedData=\"BsnssItm##Vision\"")); //$NON-NLS-1$
		assertTrue(xml.contains("<wbim:roleRequirement name=\"PM\" role=\"Rsrcs##PM\"")); //$NON-NLS-1$
		// each template has its own description
		assertTrue(xml.contains("<wbim:businessItemTemplate name=\"RMCBITMP##Outcome\">\n        <wbim:complexDataType>\n" //$NON-NLS-1$
				+ "          <wbim:documentation>" + WBMIntegrationResources.WorkProductBITemplateMappingOutcomeBusinessItemTemplateDesc)); //$NON-NLS-1$
		// the capability pattern's flow follows its work order: start, Plan, Review, stop
		assertTrue(xml.contains("<wbim:process name=\"PC000001##Deliver\">")); //$NON-NLS-1$
		// A connection is named "Connection:" followed by source and target. The start and stop
		// nodes take the pattern's internal name "deliver".
		assertTrue(xml.contains("<wbim:connection name=\"Connection:Start_deliver-Plan\">")); //$NON-NLS-1$
		assertTrue(xml.contains("<wbim:source node=\"Plan\" contactPoint=\"Output:0\"/>\n" //$NON-NLS-1$
				+ "            <wbim:target node=\"Review\" contactPoint=\"Input:0\"/>")); //$NON-NLS-1$
		assertTrue(xml.contains("<wbim:connection name=\"Connection:Review-Stop_deliver\">")); //$NON-NLS-1$
		// A flow that runs in a single line needs no fork.
		assertFalse(xml.contains("<wbim:fork")); //$NON-NLS-1$
		// The export stores the absolute path of the written file in the preferences.
		assertEquals(file.getAbsolutePath(), WBMPreferences.getExportFile());
	}

	@Test
	public void aReplacerStandsInItsBasesPlaceAndAContributorIsNoTaskOfItsOwn() throws Exception {
		WbmFixture fixture = new WbmFixture(tmp.newFolder("lib")); //$NON-NLS-1$
		fixture.addVariability();
		String xml = fixture.export(new File(tmp.getRoot(), "out.xml")); //$NON-NLS-1$
		assertTrue(xml.contains("<wbim:task name=\"RMCTASKS##Review Well\">")); //$NON-NLS-1$
		// No name ends in "##Review", so the replaced task itself is not written.
		assertFalse(xml.contains("##Review\"")); //$NON-NLS-1$
		// The contributor appears nowhere, not even under its internal name.
		assertFalse(xml.contains("plan_more")); //$NON-NLS-1$
		// the replacer takes its base's step in the process flow
		assertTrue(xml.contains("<wbim:connection name=\"Connection:Plan-Review Well\">")); //$NON-NLS-1$
		// The replacer also leads to the stop node.
		assertTrue(xml.contains("<wbim:connection name=\"Connection:Review Well-Stop_deliver\">")); //$NON-NLS-1$
	}

	@Test
	public void namesWithQuotesAreEscaped() throws Exception {
		WbmFixture fixture = new WbmFixture(tmp.newFolder("lib")); //$NON-NLS-1$
		MethodPlugin base = WbmFixture.plugin("base"); //$NON-NLS-1$
		// Each of Plan, PM and Vision gets quotes in its presentation name: for example, "PM"
		// becomes PM "new".
		for (String name : new String[] { "Plan", "PM", "Vision" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (MethodElement e : WBMUtil.retrieveAllElementsByPresentationName(name, base)) {
				((DescribableElement) e).setPresentationName(name + " \"new\""); //$NON-NLS-1$
			}
		}
		File file = new File(tmp.getRoot(), "out.xml"); //$NON-NLS-1$
		fixture.export(file);
		// the file parses, with the names as they were given
		String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"); //$NON-NLS-1$
		// Parsing throws if the quotes had broken the XML.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		// Inside the attribute, the quotes are written as &quot; entities.
		assertTrue(xml.contains("<wbim:role name=\"Rsrcs##PM &quot;new&quot;\">")); //$NON-NLS-1$
	}

	@Test
	public void descriptionsLinkToThePublishedSiteGivenToExportConfig() throws Exception {
		WbmFixture fixture = new WbmFixture(tmp.newFolder("lib")); //$NON-NLS-1$
		File file = new File(tmp.getRoot(), "out.xml"); //$NON-NLS-1$
		// Calls exportConfig directly with the configuration, path and site root, leaving the
		// export data empty.
		new WBMExportService(new ConfigurationExportData(), file.getPath(), null).exportConfig(fixture.config,
				file.getPath(), "http://site", new NullProgressMonitor()); //$NON-NLS-1$
		String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"); //$NON-NLS-1$
		// Plan's brief description is followed by the external link text and the site root with a
		// slash added; the rest of the link is not checked.
		assertTrue(xml.contains("<wbim:description>Plan the release" + WBMIntegrationResources.ExternalLink_Desc //$NON-NLS-1$
				+ "http://site/")); //$NON-NLS-1$
		// The site root is remembered exactly as passed, without the added slash.
		assertEquals("http://site", WBMPreferences.getPublishContentRoot()); //$NON-NLS-1$
	}

	@Test
	public void aDecisionWithNoBranchYetIsWrittenAndTheExportGoesOn() throws Exception {
		WbmFixture fixture = new WbmFixture(tmp.newFolder("lib")); //$NON-NLS-1$
		CapabilityPattern deliver = null;
		// Keeps the last capability pattern with that presentation name; the fixture has just one.
		for (MethodElement e : WBMUtil.retrieveAllElementsByPresentationName("Deliver", WbmFixture.plugin("base"))) { //$NON-NLS-1$ //$NON-NLS-2$
			if (e instanceof CapabilityPattern) {
				deliver = (CapabilityPattern) e;
			}
		}
		// Registers this test as a consumer of the pattern's diagram manager. The finally block
		// removes it again even when building the diagram fails.
		DiagramManager manager = DiagramManager.getInstance(deliver, this);
		try {
			Diagram diagram = DiagramUIService.createDiagram(deliver, DiagramManager.ACTIVITY_DIAGRAM);
			// A decision node named "Choose", with no branch leaving it yet.
			new DiagramUIService().createNode(diagram, "DecisionNode", "Choose"); //$NON-NLS-1$ //$NON-NLS-2$
			manager.addDiagram(diagram);
			manager.save();
		} finally {
			manager.removeConsumer(this);
		}
		String xml = fixture.export(new File(tmp.getRoot(), "out.xml")); //$NON-NLS-1$
		// The whole output is the assertion message, so a failure shows what was written.
		assertTrue(xml, xml.contains("<wbim:decision isInclusive=\"false\"")); //$NON-NLS-1$
		// The export went on after the decision and closed the root element.
		assertTrue(xml.trim().endsWith("</wbim:model>")); //$NON-NLS-1$
	}

	@Test
	public void failureIsReportedInTheDataNotThrown() throws Exception {
		WbmFixture fixture = new WbmFixture(tmp.newFolder("lib")); //$NON-NLS-1$
		ConfigurationExportData data = new ConfigurationExportData();
		data.selectedConfigs.add(fixture.config);
		// "blocker" is a regular file, so "blocker/out.xml" has no directory to be written into.
		File blocker = tmp.newFile("blocker"); //$NON-NLS-1$
		new WBMExportService(data, new File(blocker, "out.xml").getPath(), null).run(new NullProgressMonitor()); //$NON-NLS-1$
		// run returns normally, and the failure is found only in errorMsg.
		assertNotNull(data.errorMsg);
	}
}
