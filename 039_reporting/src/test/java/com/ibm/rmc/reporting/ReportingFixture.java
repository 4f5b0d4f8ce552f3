/*
 * Builds a small method library on disk for reporting tests, on top of a platform that is set up
 * once per JVM. newLibrary first calls setUpPlatform. It then creates the library in the given
 * folder and fills it through three helpers: named sets the labels, content files content
 * elements, and add places breakdown elements. Finally it saves and closes the library. The public
 * fields keep the in-memory objects created here, so tests can compare them with what they read
 * back from the folder.
 */
package com.ibm.rmc.reporting;

import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The platform of the distributed library's workspace fixture (embedded OSGi framework, instance
 * location, extension registry) with this plug-in's plugin.xml, its activator constructed (not
 * started), and a test library saved in a folder and closed: plug-in "p1" with tasks "Design" and
 * "Build", role "Architect", configuration "cfg", delivery process "Plan" (activity "Elaboration"
 * with task descriptor "Design"), and delivery process "Fulfilment" whose activity "Returns" extends
 * capability pattern "Returns Handling" (task descriptor "Build").
 */
public final class ReportingFixture {

	/**
	 * Shared by every call in the JVM; guarded by the class lock through the synchronized
	 * setUpPlatform.
	 */
	private static boolean done;

	public File libDir;

	public Task design;

	public Task build;

	public Role architect;

	public DeliveryProcess plan;

	public Activity elaboration;

	public TaskDescriptor designTD;

	public DeliveryProcess fulfilment;

	private ReportingFixture() {
	}

	public static synchronized void setUpPlatform() throws Exception {
		if (done) {
			return;
		}
		// The flag is set before the setup steps run, so later calls return at once even if a step
		// below threw.
		done = true;
		WorkspaceFixture.setUp();
		// The relative path is resolved against the working directory, so tests must run from the
		// plug-in root for plugin.xml to be found.
		Platform.getExtensionRegistry().addContribution(new FileInputStream("plugin.xml"), //$NON-NLS-1$
				ContributorFactorySimple.createContributor("com.ibm.rmc.reporting"), false, null, null, null); //$NON-NLS-1$
		new ReportingPlugin();
	}

	/**
	 * The test library in the folder, saved and closed.
	 */
	public static ReportingFixture newLibrary(File folder) throws Exception {
		setUpPlatform();
		ReportingFixture f = new ReportingFixture();
		f.libDir = folder;
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath()); //$NON-NLS-1$
		// The "library.path" entry points the new XMI library at the caller's folder.
		MethodLibrary lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p1", null, null, null); //$NON-NLS-1$
		// Registers the plug-in with the current library manager so it belongs to the library
		// saved below.
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		UmaFactory uma = UmaFactory.eINSTANCE;
		f.design = content(plugin, named(uma.createTask(), "Design")); //$NON-NLS-1$
		f.build = content(plugin, named(uma.createTask(), "Build")); //$NON-NLS-1$
		f.architect = content(plugin, named(uma.createRole(), "Architect")); //$NON-NLS-1$
		f.design.setPerformedBy(f.architect);

		f.plan = named(uma.createDeliveryProcess(), "Plan"); //$NON-NLS-1$
		ProcessComponent pc = uma.createProcessComponent();
		pc.setName("Plan"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		// Binds the delivery process to its component; the component is named like the process.
		pc.setProcess(f.plan);
		f.elaboration = add(pc, f.plan, named(uma.createActivity(), "Elaboration")); //$NON-NLS-1$
		f.designTD = add(pc, f.elaboration, named(uma.createTaskDescriptor(), "Design")); //$NON-NLS-1$
		f.designTD.setTask(f.design);

		CapabilityPattern handling = named(uma.createCapabilityPattern(), "Returns Handling"); //$NON-NLS-1$
		ProcessComponent cpc = uma.createProcessComponent();
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.capabilityPatternPath))
				.getChildPackages().add(cpc);
		cpc.setProcess(handling);
		// Build is reachable only inside the capability pattern, not directly under any delivery
		// process.
		add(cpc, handling, named(uma.createTaskDescriptor(), "Build")).setTask(f.build); //$NON-NLS-1$
		f.fulfilment = named(uma.createDeliveryProcess(), "Fulfilment"); //$NON-NLS-1$
		ProcessComponent fpc = uma.createProcessComponent();
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(fpc);
		fpc.setProcess(f.fulfilment);
		Activity returns = add(fpc, f.fulfilment, named(uma.createActivity(), "Returns")); //$NON-NLS-1$
		// Returns has no breakdown elements of its own, so Fulfilment reaches the Build descriptor
		// only through this extends link to the pattern.
		returns.setVariabilityBasedOnElement(handling);
		returns.setVariabilityType(VariabilityType.EXTENDS);

		MethodConfiguration cfg = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		cfg.getMethodPluginSelection().add(plugin);
		// Selecting every package of p1 puts all content and both processes into cfg.
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		// Only Plan gets cfg as its default context; Fulfilment is left without one.
		f.plan.setDefaultContext(cfg);
		LibraryUtil.saveLibrary(lib, true, false);
		// Closing here means tests have to open the library from libDir themselves.
		LibraryService.getInstance().closeCurrentMethodLibrary();
		return f;
	}

	private static <T extends MethodElement> T named(T e, String name) {
		e.setName(name);
		// Sets the presentation name to the same text, so both name and presentation name match in
		// reports.
		e.setPresentationName(name);
		return e;
	}

	private static <T extends org.eclipse.epf.uma.ContentElement> T content(MethodPlugin plugin, T e) {
		// Content elements go into p1's core content package.
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(e);
		return e;
	}

	private static <T extends BreakdownElement> T add(ProcessComponent pc, Activity parent, T e) {
		// The element is added both to its parent's breakdown and to the component's process
		// elements, so it sits in the tree and in the component's package.
		parent.getBreakdownElements().add(e);
		pc.getProcessElements().add(e);
		return e;
	}
}
