/*
 * Base for the tailoring tests. Once per class it creates the plug-in instance, touches the
 * configurator, and registers the distributed XMI factory. Before each test it builds a new
 * library in a temporary folder and saves it. After each test it clears the current process and
 * the shared filter, then closes the session and the library, in that order. Subclasses work
 * through the static F and SERVICE and the protected fields.
 */
package com.ibm.rmc.tailoring;

import com.ibm.rmc.library.persistence.distributed.xmi.DistributedXMILibraryResourceSetFactory;
import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A library in a temporary folder: plug-in "base" with task t (performed by role r, output artifact
 * w) in package "pkg" of its core content, configuration "baseCfg" selecting it, and delivery
 * process "Base" (default context baseCfg) holding task descriptor td with primary performer rd
 * and output wpd.
 */
public abstract class TailoringFixture {

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so no library outlives its
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected static final UmaFactory F = UmaFactory.eINSTANCE;

	protected static final ITailoringService SERVICE = ITailoringService.INSTANCE;

	protected MethodLibrary lib;

	protected MethodPlugin base;

	protected ContentPackage pkg;

	protected MethodConfiguration baseCfg;

	protected Task task;

	protected Role role;

	protected Artifact artifact;

	protected DeliveryProcess dp;

	protected TaskDescriptor td;

	protected RoleDescriptor rd;

	protected WorkProductDescriptor wpd;

	@BeforeClass
	public static void setUpPlugin() {
		new TailoringPlugin();
		// follows the current tailoring process from now on, as in the program
		TailoringProcessConfigurator.INSTANCE.getClass();
		// Registered under "xmi", the type that setUpLibrary asks for; TailoringProcessTest swaps
		// it for a while and restores it.
		PersistenceService.INSTANCE.setFactory("xmi", new DistributedXMILibraryResourceSetFactory()); //$NON-NLS-1$
	}

	@Before
	public void setUpLibrary() throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		// Creating the library makes it the current one, which newPlugin and the library manager
		// calls below depend on.
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		base = newPlugin("base"); //$NON-NLS-1$
		pkg = newPackage(base, "pkg"); //$NON-NLS-1$
		// add puts each element in pkg, so pkg must be created first.
		task = add(F.createTask(), "t"); //$NON-NLS-1$
		role = add(F.createRole(), "r"); //$NON-NLS-1$
		artifact = add(F.createArtifact(), "w"); //$NON-NLS-1$
		task.setPerformedBy(role);
		task.getOutput().add(artifact);

		baseCfg = LibraryService.getInstance().createMethodConfiguration("baseCfg", lib); //$NON-NLS-1$
		baseCfg.getMethodPluginSelection().add(base);
		// Selects every package of base, pkg included, which the extend test finds in the session
		// configuration.
		baseCfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(base));

		dp = F.createDeliveryProcess();
		dp.setName("Base"); //$NON-NLS-1$
		dp.setPresentationName("Base"); //$NON-NLS-1$
		ProcessComponent pc = F.createProcessComponent();
		pc.setName("Base"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(base, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(dp);
		// baseCfg is the default context of the base process.
		dp.setDefaultContext(baseCfg);
		td = F.createTaskDescriptor();
		td.setName("t"); //$NON-NLS-1$
		td.setTask(task);
		rd = F.createRoleDescriptor();
		rd.setName("r"); //$NON-NLS-1$
		rd.setRole(role);
		wpd = F.createWorkProductDescriptor();
		wpd.setName("w"); //$NON-NLS-1$
		wpd.setWorkProduct(artifact);
		td.setPerformedPrimarilyBy(rd);
		td.getOutput().add(wpd);
		// td is added first, so tests read the copied task descriptor as element 0 of the
		// tailoring process.
		dp.getBreakdownElements().add(td);
		dp.getBreakdownElements().add(rd);
		dp.getBreakdownElements().add(wpd);
		// Each descriptor is also owned by the process component, besides being listed as a
		// breakdown element.
		pc.getProcessElements().add(td);
		pc.getProcessElements().add(rd);
		pc.getProcessElements().add(wpd);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
	}

	@After
	public void tearDown() throws Exception {
		// The current process is cleared before the session and library it belongs to are closed.
		SERVICE.setCurrentTailoringProcess(null);
		// the process views share one adapter factory; a traversal leaves its filter there
		((ConfigurableComposedAdapterFactory) TailoringAdapterFactory.TAILORING_INSTANCE
				.getProcessComposedAdapterFactory()).setFilter(null);
		SERVICE.closeSession();
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	/**
	 * Static so that tests can make more plug-ins. It needs an open current library, because the
	 * plug-in is registered with that library's manager.
	 */
	protected static MethodPlugin newPlugin(String name) throws Exception {
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin(name, null, null, null);
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		return plugin;
	}

	/**
	 * The new package goes under the plug-in's core content package.
	 */
	protected static ContentPackage newPackage(MethodPlugin plugin, String name) {
		ContentPackage p = F.createContentPackage();
		p.setName(name);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getChildPackages().add(p);
		return p;
	}

	/**
	 * Sets both name and presentation name to the given text and adds the element to pkg.
	 */
	private <T extends ContentElement> T add(T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		pkg.getContentElements().add(e);
		return e;
	}
}
