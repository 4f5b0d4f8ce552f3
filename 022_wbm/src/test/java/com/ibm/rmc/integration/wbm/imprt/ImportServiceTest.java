package com.ibm.rmc.integration.wbm.imprt;

import static org.junit.Assert.assertEquals;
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

	private void dump() {
		for (MethodPlugin p : LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins()) {
			if (p.getName().equals("base")) continue;
			System.out.println("PLUGIN " + p.getName());
			for (Iterator<EObject> it = p.eAllContents(); it.hasNext();) { EObject o = it.next(); System.out.println("  " + o + " in " + o.eContainer().eClass().getName() + " " + (o instanceof org.eclipse.epf.uma.DescribableElement ? ((org.eclipse.epf.uma.DescribableElement) o).getPresentationName() + "/" + ((org.eclipse.epf.uma.DescribableElement) o).getBriefDescription() : "")); }
		}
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
		dump();
		assertTrue(ok);

		MethodPlugin p = null;
		for (MethodPlugin q : LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins()) if (q.getName().equals("WbmTest")) p = q;
		org.eclipse.epf.uma.Task t = org.eclipse.epf.uma.UmaFactory.eINSTANCE.createTask();
		t.setName("plan2"); t.setPresentationName("Plan"); t.setBriefDescription("old");
		org.eclipse.epf.uma.ContentPackage cp = (org.eclipse.epf.uma.ContentPackage) org.eclipse.epf.uma.util.UmaUtil.findMethodPackage(p, new String[] {"Content", "CoreContent"});
		cp.getContentElements().add(t);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
		final org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
		display.timerExec(200, new Runnable() { public void run() {
			for (org.eclipse.swt.widgets.Shell s : display.getShells()) System.out.println("SHELL " + s.getText() + " " + s.isVisible());
			display.timerExec(200, this);
		}});
		service = new ImportService();
		service.setRmcProjectName("WbmTest");
		service.setRmcConfigName("WbmTest_config");
		service.setMergeWithExistingPlugin(true);
		service.loadXml(out.getPath());
		ok = service.doImport(new NullProgressMonitor());
		dump();
		for (File f : new File(tmp.getRoot(), "lib/logs/wbm").listFiles()) if (f.isFile()) { System.out.println(f); System.out.println(new String(java.nio.file.Files.readAllBytes(f.toPath()))); }
		for (File f : new File(tmp.getRoot(), "lib/logs/wbm/synch").listFiles()) if (f.isFile()) { System.out.println(f); System.out.println(new String(java.nio.file.Files.readAllBytes(f.toPath()))); }
		assertTrue(ok);
	}
}
