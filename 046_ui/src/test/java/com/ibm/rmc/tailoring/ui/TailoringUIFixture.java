package com.ibm.rmc.tailoring.ui;

import com.ibm.rmc.library.persistence.distributed.xmi.DistributedXMILibraryResourceSetFactory;
import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Discipline;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.INestableKeyBindingService;
import org.eclipse.ui.internal.Workbench;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import sun.misc.Unsafe;

/**
 * A library in a temporary folder, made through the stand-ins: plug-in "base" with task t (in
 * discipline d), role r and artifact w, configuration "baseCfg", and delivery process "Base"
 * holding task descriptor td (primary performer rd, output wpd); a capability pattern on demand.
 */
public abstract class TailoringUIFixture {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected static final UmaFactory F = UmaFactory.eINSTANCE;

	protected static final ITailoringService SERVICE = ITailoringService.INSTANCE;

	protected MethodLibrary lib;

	protected MethodPlugin base;

	protected MethodConfiguration baseCfg;

	protected DeliveryProcess dp;

	protected TaskDescriptor td;

	protected RoleDescriptor rd;

	protected WorkProductDescriptor wpd;

	@BeforeClass
	public static void setUpPlugins() {
		new TailoringPlugin();
		new TailoringUIPlugin();
		TailoringProcessConfigurator.INSTANCE.getClass();
		PersistenceService.INSTANCE.setFactory("xmi", new DistributedXMILibraryResourceSetFactory()); //$NON-NLS-1$
	}

	@Before
	public void setUpLibrary() throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		base = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(base);
		ContentPackage pkg = F.createContentPackage();
		pkg.setName("pkg"); //$NON-NLS-1$
		UmaUtil.findContentPackage(base, ModelStructure.DEFAULT.coreContentPath).getChildPackages().add(pkg);
		Task task = F.createTask();
		task.setName("t"); //$NON-NLS-1$
		Role role = F.createRole();
		role.setName("r"); //$NON-NLS-1$
		Artifact artifact = F.createArtifact();
		artifact.setName("w"); //$NON-NLS-1$
		pkg.getContentElements().add(task);
		pkg.getContentElements().add(role);
		pkg.getContentElements().add(artifact);
		Discipline discipline = F.createDiscipline();
		discipline.setName("d"); //$NON-NLS-1$
		discipline.getTasks().add(task);
		UmaUtil.findContentPackage(base, ModelStructure.DEFAULT.disciplineDefinitionPath).getContentElements().add(discipline);

		baseCfg = LibraryService.getInstance().createMethodConfiguration("baseCfg", lib); //$NON-NLS-1$
		baseCfg.getMethodPluginSelection().add(base);
		baseCfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(base));

		dp = F.createDeliveryProcess();
		dp.setName("Base"); //$NON-NLS-1$
		dp.setPresentationName("Base"); //$NON-NLS-1$
		ProcessComponent pc = F.createProcessComponent();
		pc.setName("Base"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(base, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(dp);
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
		dp.getBreakdownElements().add(td);
		dp.getBreakdownElements().add(rd);
		dp.getBreakdownElements().add(wpd);
		pc.getProcessElements().add(td);
		pc.getProcessElements().add(rd);
		pc.getProcessElements().add(wpd);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
	}

	/** Capability pattern "Pattern" of plug-in base, in a process component, holding a descriptor of task t. */
	protected CapabilityPattern pattern() {
		CapabilityPattern cp = F.createCapabilityPattern();
		cp.setName("Pattern"); //$NON-NLS-1$
		ProcessComponent pc = F.createProcessComponent();
		pc.setName("Pattern"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(base, ModelStructure.DEFAULT.capabilityPatternPath))
				.getChildPackages().add(pc);
		pc.setProcess(cp);
		TaskDescriptor d = F.createTaskDescriptor();
		d.setName("t"); //$NON-NLS-1$
		d.setTask(td.getTask());
		cp.getBreakdownElements().add(d);
		pc.getProcessElements().add(d);
		return cp;
	}

	/**
	 * Gives PlatformUI a workbench that is not running (it has no window; its help system serves
	 * the parts' controls), or takes it away.
	 */
	protected static void giveWorkbench(boolean give) throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe"); //$NON-NLS-1$
		f.setAccessible(true);
		Field instance = Workbench.class.getDeclaredField("instance"); //$NON-NLS-1$
		instance.setAccessible(true);
		instance.set(null, give ? ((Unsafe) f.get(null)).allocateInstance(Workbench.class) : null);
	}

	/**
	 * A site for a part that the test opens as the workbench would (init, then createPartControl):
	 * the test's shell, and workbench services that do nothing.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T site(Class<T> type, final Shell shell) {
		return (T) Proxy.newProxyInstance(TailoringUIFixture.class.getClassLoader(), new Class[] { type }, (p, m, args) -> {
			Class<?> r = m.getName().equals("getService") ? (Class<?>) args[0] : m.getReturnType(); //$NON-NLS-1$
			if (r == IKeyBindingService.class) {
				r = INestableKeyBindingService.class;
			}
			if (r == Shell.class) {
				return shell;
			}
			if (r == boolean.class) {
				return false;
			}
			if (m.getName().equals("findView")) { //$NON-NLS-1$
				return null; // no view is open
			}
			return r.isInterface() && r.getName().startsWith("org.eclipse.ui") ? site(r, shell) : null; //$NON-NLS-1$
		});
	}

	@After
	public void tearDown() throws Exception {
		SERVICE.setCurrentTailoringProcess(null);
		SERVICE.closeSession();
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}
}
