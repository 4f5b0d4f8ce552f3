package com.ibm.rmc.publishing.ui;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.publishing.doc.PublishDocPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.epf.common.service.utils.CommandLineRunUtil;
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
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-ins as the program has them (constructed, not started), an extension registry read from
 * the plugin.xml files of the framework's common and publishing plug-ins and of this plug-in, the
 * skins in a home folder of the test run, a display, and a library saved in a temporary folder:
 * plug-in "p1" with task "Do Review" in view "View" of configuration "cfg".
 */
public abstract class PublishingUIFixture {

	private static final Object TOKEN = new Object();

	protected static final IExtensionRegistry REGISTRY;

	static {
		System.setProperty("osgi.nl", "en_US"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			System.setProperty("user.home", Files.createTempDirectory("home").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			REGISTRY = RegistryFactory.createRegistry(null, TOKEN, null);
			RegistryFactory.setDefaultRegistryProvider(() -> REGISTRY);
			contribute("org.eclipse.epf.common", pluginXml(CommandLineRunUtil.class)); //$NON-NLS-1$
			contribute("org.eclipse.epf.publishing", pluginXml(PublishConfigWizard.class)); //$NON-NLS-1$
			contribute("com.ibm.rmc.publishing.ui", new FileInputStream("plugin.xml")); //$NON-NLS-1$ //$NON-NLS-2$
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

	private static InputStream pluginXml(Class<?> c) throws Exception {
		URL location = c.getProtectionDomain().getCodeSource().getLocation();
		return location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/plugin.xml").openStream() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: new URL(location, "plugin.xml").openStream(); //$NON-NLS-1$
	}

	private static void contribute(String contributor, InputStream in) {
		REGISTRY.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null,
				TOKEN);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Display display;

	protected File libDir;

	protected MethodLibrary lib;

	protected MethodConfiguration config;

	@Before
	public void setUpLibrary() throws Exception {
		display = Display.getDefault();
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
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	protected static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
