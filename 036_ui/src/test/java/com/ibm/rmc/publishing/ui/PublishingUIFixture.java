package com.ibm.rmc.publishing.ui;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.publishing.doc.PublishDocPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.wizards.PublishConfigWizard;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.Workbench;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import sun.misc.Unsafe;

/**
 * The plug-ins as the program has them (constructed, not started), the platform and extension
 * registry of the distributed library's workspace fixture with the plugin.xml files of the
 * framework's publishing plug-in and of this plug-in, the
 * skins in a home folder of the test run, a display, and a library saved in a temporary folder:
 * plug-in "p1" with task "Do Review" in view "View" of configuration "cfg".
 */
public abstract class PublishingUIFixture {

	static {
		System.setProperty("osgi.nl", "en_US"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			System.setProperty("user.home", Files.createTempDirectory("home").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			// the platform (document publishing reads its install location) and the extension registry
			WorkspaceFixture.setUp();
			contribute("org.eclipse.epf.publishing", pluginXml(PublishConfigWizard.class)); //$NON-NLS-1$
			contribute("com.ibm.rmc.publishing.ui", pluginXml(RMCPublishingUIPlugin.class)); //$NON-NLS-1$
			giveWorkbench();
			TestBundles.publishingUI = InternalPlatform.getDefault().getBundleContext()
					.installBundle("test:com.ibm.rmc.publishing.ui", bundle("com.ibm.rmc.publishing.ui")); //$NON-NLS-1$ //$NON-NLS-2$
			TestBundles.publishingUI.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new CommonPlugin();
		new LibraryUIPlugin();
		new PublishingUIPlugin();
		new RMCPublisherPlugin();
		new PublishDocPlugin();
		new RMCPublishingUIPlugin();
	}

	/**
	 * The pages and the silent runner run in the started workbench, which a flat class path cannot
	 * start: PlatformUI is given a workbench object (they hand it to the wizard's init and ask it for
	 * the help system).
	 */
	private static void giveWorkbench() throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe"); //$NON-NLS-1$
		f.setAccessible(true);
		Object workbench = ((Unsafe) f.get(null)).allocateInstance(Workbench.class);
		Field instance = Workbench.class.getDeclaredField("instance"); //$NON-NLS-1$
		instance.setAccessible(true);
		instance.set(null, workbench);
	}

	private static InputStream bundle(String name) throws Exception {
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		mf.getMainAttributes().putValue("Bundle-SymbolicName", name); //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JarOutputStream(out, mf).close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static InputStream pluginXml(Class<?> c) throws Exception {
		URL location = c.getProtectionDomain().getCodeSource().getLocation();
		return location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/plugin.xml").openStream() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: new URL(location, "plugin.xml").openStream(); //$NON-NLS-1$
	}

	private static void contribute(String contributor, InputStream in) {
		Platform.getExtensionRegistry().addContribution(in, ContributorFactorySimple.createContributor(contributor),
				false, null, null, null);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Display display;

	protected File libDir;

	protected MethodLibrary lib;

	protected MethodConfiguration config;

	/** The titles of the message and error dialogs that came up (and were closed). */
	protected final List<String> dialogs = new ArrayList<String>();

	private volatile boolean watching;

	@Before
	public void setUpLibrary() throws Exception {
		display = Display.getDefault();
		// a message or error dialog that comes up is answered with its default (closed)
		watching = true;
		display.timerExec(200, new Runnable() {
			public void run() {
				if (!watching) { // a later test watches with its own list
					return;
				}
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && (shell.getData() instanceof ErrorDialog || shell.getData() instanceof MessageDialog)) {
						dialogs.add(shell.getText());
						shell.close();
					}
				}
				display.timerExec(200, this);
			}
		});
		libDir = tmp.newFolder("lib"); //$NON-NLS-1$
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", libDir.getAbsolutePath()); //$NON-NLS-1$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p1", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		Task task = UmaFactory.eINSTANCE.createTask();
		task.setName("Do_Review"); //$NON-NLS-1$
		task.setPresentationName("Do Review"); //$NON-NLS-1$
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(task);
		CustomCategory view = UmaFactory.eINSTANCE.createCustomCategory();
		view.setName("View"); //$NON-NLS-1$
		view.setPresentationName("View"); //$NON-NLS-1$
		view.getCategorizedElements().add(task);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.customCategoryPath).getContentElements().add(view);
		config = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		config.getMethodPluginSelection().add(plugin);
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		config.getProcessViews().add(view);
		config.setDefaultView(view);
		LibraryUtil.saveLibrary(lib, true, false);
	}

	@After
	public void closeLibrary() throws Exception {
		watching = false;
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	protected static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
