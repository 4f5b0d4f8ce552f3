/*
 * Runs the export wizard from its pages through to the written file without a running workbench. A
 * static block creates the plug-in objects and registers a Workbench object, allocated without its
 * constructor, whose progress service runs each job on the calling thread. setUp builds a library
 * in a temporary folder with process P and activity Build. The test sets the base URL and output
 * path on the pages through private fields, finishes the wizard, then checks the file and the two
 * export preferences.
 */
package com.ibm.rmc.export.rtc.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.export.rtc.ui.Activator;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.progress.IProgressService;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.misc.Unsafe;

/**
 * Export to Work Item Template of the planned activity "Build" (task descriptors T1, T2) of the
 * delivery process "P" of a library in a test folder.
 */
public class ExportToWorkItemTemplateWizardTest {

	static {
		// The export plug-in Activator classes store their shared instance in the constructor, so
		// getDefault works without a framework.
		new Activator();
		new RMCAuthoringUIPlugin();
		new com.ibm.rmc.export.rtc.Activator();
		try {
			giveWorkbench();
		} catch (Exception e) {
			// A static initializer cannot throw checked exceptions, so the failure is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** PlatformUI gets a workbench whose progress service runs the pages' jobs at once. */
	private static void giveWorkbench() throws Exception {
		// Unsafe is obtained through its private static field.
		Field f = Unsafe.class.getDeclaredField("theUnsafe"); //$NON-NLS-1$
		f.setAccessible(true);
		Unsafe unsafe = (Unsafe) f.get(null);
		// allocateInstance gives a Workbench without running any constructor, so only the fields
		// set below have values.
		Workbench workbench = (Workbench) unsafe.allocateInstance(Workbench.class);
		// busyCursorWhile runs the given runnable at once on the calling thread, so the export has
		// finished by the time performFinish returns; every other method of the service returns
		// null.
		final IProgressService progress = (IProgressService) Proxy.newProxyInstance(Activator.class.getClassLoader(),
				new Class[] { IProgressService.class }, (self, m, args) -> {
					if (m.getName().equals("busyCursorWhile")) //$NON-NLS-1$
						((IRunnableWithProgress) args[0]).run(new NullProgressMonitor());
					return null;
				});
		// Answers a one-argument lookup of the IProgressService class with the progress proxy
		// above, and any other call with null.
		IEclipseContext context = (IEclipseContext) Proxy.newProxyInstance(Activator.class.getClassLoader(),
				new Class[] { IEclipseContext.class }, (self, m, args) -> args != null && args.length == 1
						&& args[0] == IProgressService.class ? progress : null);
		// The context goes into the private e4Context field, written at its field offset.
		unsafe.putObject(workbench, unsafe.objectFieldOffset(Workbench.class.getDeclaredField("e4Context")), context); //$NON-NLS-1$
		Field instance = Workbench.class.getDeclaredField("instance"); //$NON-NLS-1$
		instance.setAccessible(true);
		// Setting the static instance field makes workbench lookups return this object.
		instance.set(null, workbench);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Shell shell;

	private Activity build;

	@Before
	public void setUp() throws Exception {
		// Parent shell for the wizard dialog; disposed in tearDown.
		shell = new Shell(Display.getDefault());
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		MethodConfiguration cfg = LibraryService.getInstance().createMethodConfiguration("cfg", //$NON-NLS-1$
				LibraryService.getInstance().createMethodLibrary("lib", "xmi", args)); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin base = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(base);
		cfg.getMethodPluginSelection().add(base);
		DeliveryProcess dp = UmaFactory.eINSTANCE.createDeliveryProcess();
		dp.setName("P"); //$NON-NLS-1$
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName("P"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(base, ModelStructure.DEFAULT.deliveryProcessPath)).getChildPackages().add(pc);
		pc.setProcess(dp);
		dp.setDefaultContext(cfg);
		// cfg is both the default and a valid context of P; the options page is expected to offer
		// it by name.
		dp.getValidContext().add(cfg);
		build = add(pc, dp, UmaFactory.eINSTANCE.createActivity(), "Build"); //$NON-NLS-1$
		add(pc, build, UmaFactory.eINSTANCE.createTaskDescriptor(), "T1"); //$NON-NLS-1$
		add(pc, build, UmaFactory.eINSTANCE.createTaskDescriptor(), "T2"); //$NON-NLS-1$
		// Run after P is added under base, so the gathered packages can include P's.
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(base));
	}

	@After
	public void tearDown() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
		shell.dispose();
	}

	private static <T extends BreakdownElement> T add(ProcessComponent pc, Activity parent, T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		e.setIsPlanned(true);
		parent.getBreakdownElements().add(e);
		pc.getProcessElements().add(e);
		return e;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object object, String name) throws Exception {
		Field f = object.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(object);
	}

	@Test
	public void selectedActivityIsWrittenAsAWorkItemTemplateFile() throws Exception {
		ExportToWorkItemTemplateWizard wizard = new ExportToWorkItemTemplateWizard(Collections.singletonList(build));
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		ExportToWorkItemTemplateMainWizardPage main = (ExportToWorkItemTemplateMainWizardPage) wizard.getPages()[0];
		// The main page's template id defaults to "rtc.template.id".
		assertEquals("rtc.template.id", main.getTemplateId()); //$NON-NLS-1$
		OptionSelectionPage options = (OptionSelectionPage) wizard.getPages()[1];
		assertEquals("cfg", options.getMethodConfiguration().getName()); //$NON-NLS-1$
		// The base URL is entered directly into the options page's combo.
		this.<Combo> field(options, "baseUrlComboCtrl").setText("/rmc"); //$NON-NLS-1$ //$NON-NLS-2$
		// The output file is named after the template id, and its folder is created first.
		File out = new File(tmp.getRoot(), "x/rtc.template.id.xml"); //$NON-NLS-1$
		out.getParentFile().mkdirs();
		this.<Text> field(wizard.getPages()[2], "pathText").setText(out.getAbsolutePath()); //$NON-NLS-1$
		// The progress service runs the export at once, so the file can be read right after this
		// returns.
		assertTrue(wizard.performFinish());
		dialog.close();

		String xml = Files.readString(out.toPath());
		assertTrue(xml, xml.contains("<dc:identifier>rtc.template.id</dc:identifier>")); //$NON-NLS-1$
		assertTrue(xml, xml.contains("T2")); //$NON-NLS-1$
		// Finishing records the exported template id and the output folder in the authoring
		// preferences.
		assertEquals("[rtc.template.id]", RMCAuthoringPreferences.getExportedRTCWITemplateIDsList().toString()); //$NON-NLS-1$
		assertEquals(out.getParent(), RMCAuthoringPreferences.getExportedRTCWITemplateXmlFolder());
	}
}
