package com.ibm.rmc.authoring.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.export.services.PluginExportData;
import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.epf.importing.xml.services.ImportXMLService;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework's services and extension manager come as this plug-in's through the object
 * factory (its objectFactoryDelegate extensions).
 */
public class ObjectFactoryDelegateTest {

	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
	}

	@Test
	public void frameworkTypesGetTheRmcClasses() {
		assertTrue(ExtensionHelper.create(ImportXMLService.class,
				null) instanceof com.ibm.rmc.authoring.ui.importing.ImportXMLService);
		assertTrue(ExtensionHelper.create(PluginExportService.class,
				new PluginExportData()) instanceof com.ibm.rmc.authoring.ui.exporting.PluginExportService);
		assertTrue(org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager
				.getInstance() instanceof com.ibm.rmc.authoring.ui.AuthoringUIExtensionManager);
		// a service needs its data as the context
		assertNull(new ObjectFactoryDelegate().create(PluginExportService.class, "x"));
	}
}
