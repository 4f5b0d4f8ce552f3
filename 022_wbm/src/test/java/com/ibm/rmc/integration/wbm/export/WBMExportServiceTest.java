package com.ibm.rmc.integration.wbm.export;

import static org.junit.Assert.assertNull;

import com.ibm.rmc.integration.wbm.WbmFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.library.LibraryService;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WBMExportServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	@Test
	public void exportsTheConfiguration() throws Exception {
		WbmFixture lib = new WbmFixture(tmp.newFolder("lib"));
		ConfigurationExportData data = new ConfigurationExportData();
		data.selectedConfigs = new java.util.ArrayList(Collections.singletonList(lib.config));
		File out = new File(tmp.getRoot(), "out.xml");
		new WBMExportService(data, out.getPath(), null).run(new NullProgressMonitor());
		System.out.println(data.errorMsg);
		System.out.println(new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		assertNull(data.errorMsg);
		for (File f : new File(tmp.getRoot(), "lib/logs/wbm").listFiles()) { System.out.println(f); System.out.println(new String(Files.readAllBytes(f.toPath()))); }
		com.ibm.rmc.integration.wbm.ProcessElementResolver r = new com.ibm.rmc.integration.wbm.ProcessElementResolver(lib.config, lib.deliver);
		for (Object o : r.getWorkBreakdownElements(lib.deliver)) {System.out.println(o + " preds " + r.getPredecessor((org.eclipse.epf.uma.WorkBreakdownElement) o) + ((org.eclipse.epf.uma.WorkBreakdownElement) o).getLinkToPredecessor());
		Object ad = org.eclipse.epf.library.edit.TngAdapterFactory.INSTANCE.createWBSComposedAdapterFactory().adapt(o, org.eclipse.emf.edit.provider.ITreeItemContentProvider.class);
		System.out.println(ad + " " + (ad instanceof org.eclipse.epf.library.edit.process.IBSItemProvider ? ((org.eclipse.epf.library.edit.process.IBSItemProvider) ad).getPredecessors() : null));}
	}
}
