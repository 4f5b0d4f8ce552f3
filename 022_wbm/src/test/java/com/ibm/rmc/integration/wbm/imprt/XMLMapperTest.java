/*
 * Checks that the XML mapper sorts the modeler's tasks into catalogs by the catalog id before "##"
 * in each task name. The test builds a small model document in memory and loads it through the
 * model resource factory. It then walks the mapped integration model from the default process
 * catalog down to the RMCTASKS catalog. The task whose id names a known catalog should land in
 * that catalog, and the task whose id matches no catalog should land directly under RMCTASKS.
 */
package com.ibm.rmc.integration.wbm.imprt;

import static org.junit.Assert.assertEquals;

import com.ibm.btools.te.xml.model.DocumentRoot;
import com.ibm.btools.te.xml.model.util.ModelResourceFactoryImpl;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The modeler's XML mapped to the intermediate model: tasks find their catalogs by id. */
public class XMLMapperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tasksGoToTheirCatalogOrToTheDefaultTaskCatalog() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
				+ "<wbim:model xmlns:wbim=\"http://www.ibm.com/wbim/bomSchema1.0\" schemaVersion=\"6.0.1\">" //$NON-NLS-1$
				+ "<wbim:catalogs><wbim:processCatalogs><wbim:catalog id=\"Prcsss\" name=\"Processes\">" //$NON-NLS-1$
				+ "<wbim:catalog id=\"PC000001\" name=\"Planning\"/></wbim:catalog></wbim:processCatalogs></wbim:catalogs>" //$NON-NLS-1$
				+ "<wbim:processModel><wbim:tasks>" //$NON-NLS-1$
				+ "<wbim:task name=\"PC000001##Prcsss\"/><wbim:task name=\"DC9##Orphan\"/>" //$NON-NLS-1$
				+ "</wbim:tasks></wbim:processModel></wbim:model>"; //$NON-NLS-1$
		// The file URI under the temporary folder only names the resource; the content comes from
		// the byte stream on the next line, so nothing has to exist on disk.
		Resource resource = new ModelResourceFactoryImpl().createResource(URI.createFileURI(new File(tmp.getRoot(), "m.xml").getPath())); //$NON-NLS-1$
		resource.load(new ByteArrayInputStream(xml.getBytes("UTF-8")), null); //$NON-NLS-1$
		// The first content of the loaded resource is cast to the document root the mapper
		// expects, and the logger is pointed at the temporary folder.
		XMLMapper mapper = new XMLMapper((DocumentRoot) resource.getContents().get(0), new WBMLogger(tmp.getRoot().getPath()));

		WBMProcessCatalog tasks = null;
		// If no child catalog has the id RMCTASKS, tasks stays null and the first assertion fails
		// with a NullPointerException rather than an assertion message.
		for (Object c : mapper.getIntegrationProcessModel().getDefaultProcessCatalog().getChildCatalogs()) {
			if ("RMCTASKS".equals(((WBMProcessCatalog) c).getId())) { //$NON-NLS-1$
				tasks = (WBMProcessCatalog) c;
			}
		}
		// No catalog has the id DC9, so the task "DC9##Orphan" goes straight into RMCTASKS, with
		// its id prefix stripped from the name.
		assertEquals("Orphan", ((WBMTask) tasks.getTasks().get(0)).getName()); //$NON-NLS-1$
		// Planning is in the XML inside the Processes catalog, yet the test expects it as the
		// first child of RMCTASKS.
		WBMProcessCatalog planning = (WBMProcessCatalog) tasks.getChildCatalogs().get(0);
		assertEquals("Planning", planning.getName()); //$NON-NLS-1$
		// "PC000001##Prcsss" names the catalog PC000001, so the task sits in Planning under the
		// name that follows "##".
		assertEquals("Prcsss", ((WBMTask) planning.getTasks().get(0)).getName()); //$NON-NLS-1$
	}
}
