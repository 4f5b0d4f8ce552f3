package com.ibm.rmc.estimation.ui;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.estimation.ui.preferences.EstimationPreferences;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.services.internal.EstimationStartup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.util.PrefUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A library made in a temporary folder, as the program makes one (the estimation service loads its
 * data when it is created): plug-in "base" with task "t", configuration "cfg", delivery process
 * "Plan" (activity "A" holding task descriptor "td" of t, and task descriptor "td2"), estimating
 * model "M", chosen for Plan, and metric LIKELY WEIGHTED (not stored).
 */
public abstract class EstimationFixture {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected static final UmaFactory F = UmaFactory.eINSTANCE;

	protected static IEstimationManager MGR;

	protected File libDir;

	protected MethodLibrary lib;

	protected MethodConfiguration cfg;

	protected Task task;

	protected DeliveryProcess dp;

	protected ProcessComponent pc;

	protected Activity act;

	protected TaskDescriptor td;

	protected TaskDescriptor td2;

	protected EstimatingModel model;

	protected EstimatingMetric weighted;

	static {
		// what the platform and the workbench give an editor: the OS name (forms lay out by it) and
		// its preferences (set once)
		System.setProperty("osgi.os", System.getProperty("osgi.os", "linux")); //$NON-NLS-1$ //$NON-NLS-2$
		PrefUtil.setUICallback(new PrefUtil.ICallback() {
			private final IPreferenceStore store = new PreferenceStore();

			public IPreferenceStore getPreferenceStore() {
				return store;
			}

			public void savePreferences() {
			}
		});
	}

	@BeforeClass
	public static void setUpPlugin() {
		new EstimationPlugin();
		// what the plug-in's start does after the licence check, and the early startup
		EstimationUIService.getInstance().start();
		new EstimationStartup().earlyStartup();
		MGR = IEstimationManager.INSTANCE;
	}

	@Before
	public void setUpLibrary() throws Exception {
		libDir = tmp.newFolder("lib");
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", libDir.getAbsolutePath()); //$NON-NLS-1$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		task = named(F.createTask(), "t"); //$NON-NLS-1$
		ContentPackage cp = F.createContentPackage();
		cp.setName("pkg"); //$NON-NLS-1$
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getChildPackages().add(cp);
		cp.getContentElements().add(task);
		cfg = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		cfg.getMethodPluginSelection().add(plugin);

		dp = named(F.createDeliveryProcess(), "Plan"); //$NON-NLS-1$
		pc = F.createProcessComponent();
		pc.setName("Plan"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(dp);
		dp.setDefaultContext(cfg);
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		act = add(dp, F.createActivity(), "A"); //$NON-NLS-1$
		td = add(act, F.createTaskDescriptor(), "td"); //$NON-NLS-1$
		td.setTask(task);
		td2 = add(dp, F.createTaskDescriptor(), "td2"); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();

		weighted = EstimationFactory.eINSTANCE.createEstimatingMetric();
		weighted.setName(EstimationConstants.METRIC_NAME_6);
		model = EstimationFactory.eINSTANCE.createEstimatingModel();
		model.setName("M"); //$NON-NLS-1$
		MGR.addEstimatingModel(model);
		EstimationPreferences.setEstimatingModel(dp, model);
	}

	@After
	public void closeLibrary() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	protected static <T extends MethodElement> T named(T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		return e;
	}

	protected <T extends BreakdownElement> T add(Activity parent, T e, String name) {
		parent.getBreakdownElements().add(named(e, name));
		pc.getProcessElements().add(e);
		return e;
	}

	/** A parameter of the model M with LIKELY WEIGHTED: count, min, most likely, max. */
	protected EstimatingParameter param(String name, float count, float min, float likely, float max) {
		EstimatingParameter p = EstimationFactory.eINSTANCE.createEstimatingParameter();
		p.setName(name);
		p.setCount(count);
		p.setMinEffort(min);
		p.setMostLikelyEffort(likely);
		p.setMaxEffort(max);
		p.setSourceModel(model);
		p.setSelectedMetric(weighted);
		return p;
	}

	/**
	 * Closes, every second, any message dialog that a failure would open and leave the test
	 * waiting on (the test then fails on its own checks).
	 */
	public static void closeStrayDialogs() {
		final Display display = Display.getDefault();
		display.timerExec(1000, new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					if (s.getData() instanceof IconAndMessageDialog) {
						System.err.println("closed dialog: " + s.getText()); //$NON-NLS-1$
						s.close();
					}
				}
				display.timerExec(1000, this);
			}
		});
	}

	/** The controls of the type under the composite, in the order they were made. */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				list.add(type.cast(c));
			}
			if (c instanceof Composite) {
				list.addAll(find((Composite) c, type));
			}
		}
		return list;
	}
}
