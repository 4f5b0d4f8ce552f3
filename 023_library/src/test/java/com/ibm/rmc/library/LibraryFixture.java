package com.ibm.rmc.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The program's plug-in registry for tests on a flat class path: an embedded OSGi framework with
 * a bundle com.ibm.rmc.library (its classes come from the class path), and an extension registry
 * read from the plugin.xml files of the framework stand-ins, com.ibm.rmc.common and this plug-in.
 * The activators are created, not started.
 */
public final class LibraryFixture {

	private static final Object TOKEN = new Object();

	private static Framework framework;

	private static IExtensionRegistry registry;

	private LibraryFixture() {
	}

	/**
	 * Starts the framework and the registry once per test run.
	 */
	public static synchronized void setUp() throws Exception {
		if (framework != null) {
			return;
		}
		File storage = File.createTempFile("osgi", ""); //$NON-NLS-1$ //$NON-NLS-2$
		storage.delete();
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", storage.getPath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("org.osgi.framework.bundle.parent", "app");
		config.put("org.osgi.framework.bootdelegation", "*");
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		framework.getBundleContext().installBundle("test:com.ibm.rmc.library", bundle("com.ibm.rmc.library")).start();
		InternalPlatform.getDefault().start(framework.getBundleContext());
		registry = RegistryFactory.createRegistry(null, TOKEN, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		contribute("org.eclipse.epf.common", org.eclipse.epf.common.utils.ExtensionHelper.class);
		contribute("org.eclipse.epf.library.edit", org.eclipse.epf.library.edit.util.ExtensionManager.class);
		contribute("org.eclipse.epf.library", org.eclipse.epf.library.LibraryService.class);
		contribute("com.ibm.rmc.common", com.ibm.rmc.common.utils.ObjectFactory.class);
		registry.addContribution(new FileInputStream("plugin.xml"),
				ContributorFactorySimple.createContributor("com.ibm.rmc.library"), false, null, null, TOKEN);

		new com.ibm.rmc.common.CommonPlugin();
		new LibraryActivator();
	}

	/**
	 * A new method library in the folder (library.xmi), made current.
	 */
	public static MethodLibrary newLibrary(File folder) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath());
		return LibraryService.getInstance().createMethodLibrary("lib", "xmi", args);
	}

	/**
	 * A new plug-in with the packages every plug-in has, added to the current library (saved).
	 */
	public static MethodPlugin newPlugin(String name, MethodPlugin... bases) throws Exception {
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin(name, null, null, bases);
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		return plugin;
	}

	/**
	 * Adds the element (named) to the core content of the plug-in.
	 */
	public static <T extends ContentElement> T add(MethodPlugin plugin, T element, String name) {
		element.setName(name);
		element.setPresentationName(name);
		ContentPackage pkg = UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
		pkg.getContentElements().add(element);
		return element;
	}

	/**
	 * Saves the library and its plug-ins.
	 */
	public static void save(MethodLibrary lib) throws Exception {
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getPersisterFor(lib.eResource())
				.getFailSafePersister();
		persister.save(lib.eResource());
		for (MethodPlugin plugin : lib.getMethodPlugins()) {
			persister.save(plugin.eResource());
		}
		persister.commit();
	}

	private static void contribute(String contributor, Class<?> classOfBundle) throws Exception {
		URL jar = classOfBundle.getProtectionDomain().getCodeSource().getLocation();
		InputStream in;
		try {
			in = new URL("jar:" + jar + "!/plugin.xml").openStream();
		} catch (Exception e) {
			File file = new File(new File(jar.toURI()), "plugin.xml");
			if (!file.exists()) {
				return;
			}
			in = new FileInputStream(file);
		}
		registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null, TOKEN);
	}

	private static ByteArrayInputStream bundle(String name) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JarOutputStream(out, mf).close();
		return new ByteArrayInputStream(out.toByteArray());
	}
}
