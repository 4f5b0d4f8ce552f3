package com.ibm.rmc.integration.wbm.imprt;

import static org.junit.Assert.assertTrue;

import com.ibm.rmc.integration.wbm.WbmFixture;
import com.ibm.rmc.integration.wbm.export.WBMExportService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodPlugin;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	@Test
	public void importsTheExportedFile() throws Exception {
		WbmFixture lib = new WbmFixture(tmp.newFolder("lib"));
		ConfigurationExportData data = new ConfigurationExportData();
		data.selectedConfigs = new ArrayList<>(Collections.singletonList(lib.config));
		File out = new File(tmp.getRoot(), "out.xml");
		new WBMExportService(data, out.getPath(), null).run(new NullProgressMonitor());

		ImportService service = new ImportService();
		service.setRmcProjectName("WbmTest");
		service.setRmcConfigName("WbmTest_config");
		service.loadXml(out.getPath());
		boolean ok = service.doImport(new NullProgressMonitor());
		for (File f : new File(tmp.getRoot(), "lib/logs/wbm").listFiles()) { System.out.println(f); System.out.println(new String(java.nio.file.Files.readAllBytes(f.toPath()))); }
		for (MethodPlugin p : LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins()) {
			System.out.println("PLUGIN " + p.getName());
			for (Iterator<EObject> it = p.eAllContents(); it.hasNext();) System.out.println("  " + it.next());
		}
		assertTrue(ok);
	}
}
