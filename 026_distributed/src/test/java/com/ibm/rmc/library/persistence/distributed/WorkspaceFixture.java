package com.ibm.rmc.library.persistence.distributed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.internal.content.ContentTypeManager;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.util.IMessenger;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * An Eclipse workspace for tests on a flat class path: an embedded OSGi framework whose instance
 * location is a new temporary folder, the resources plug-in started on it, and an extension
 * registry read from the plugin.xml files of the file system and resources plug-ins, the library
 * stand-ins and the distributed library plug-ins on the class path, with a user who accepts what
 * the library proposes. The activators of this project's plug-ins are created, not started. (The
 * tests of com.ibm.rmc.library.distributed use it from this module's test jar.)
 */
public final class WorkspaceFixture {

	private static final Object TOKEN = new Object();

	private static Framework framework;

	private static IExtensionRegistry registry;

	private static File workspace;

	/** The activators started, with their contexts (last first). */
	private static final List<Object[]> started = new ArrayList<Object[]>();

	private WorkspaceFixture() {
	}

	/**
	 * Starts the workspace once per test run; returns its location.
	 */
	public static synchronized File setUp() throws Exception {
		if (framework != null) {
			return workspace;
		}
		final File root = Files.createTempDirectory("rmcws").toFile(); //$NON-NLS-1$
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try (Stream<Path> files = stop(root)) {
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			} catch (Exception e) {
				// left in the temporary folder
			}
		}));
		workspace = new File(root, "ws").getCanonicalFile(); //$NON-NLS-1$
		workspace.mkdirs();
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", new File(root, "osgi").getPath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("org.osgi.framework.bundle.parent", "app");
		config.put("org.osgi.framework.bootdelegation", "*");
		config.put("osgi.instance.area", workspace.toURI().toString());
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		InternalPlatform.getDefault().start(context);
		registry = RegistryFactory.createRegistry(null, TOKEN, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		context.registerService(IExtensionRegistry.class, registry, null);

		// the preference scopes point (org.eclipse.core.runtime.preferences)
		contribute("org.eclipse.core.runtime", org.eclipse.core.internal.preferences.Activator.class);
		contribute("org.eclipse.core.contenttype", ContentTypeManager.class);
		contribute("org.eclipse.core.filesystem", EFS.class);
		contribute("org.eclipse.core.resources", ResourcesPlugin.class);
		contribute("org.eclipse.epf.common", org.eclipse.epf.common.serviceability.VersionUtil.class);
		contribute("org.eclipse.epf.library.edit", org.eclipse.epf.library.edit.util.ExtensionManager.class);
		contribute("org.eclipse.epf.library", org.eclipse.epf.library.LibraryPlugin.class);
		contribute("com.ibm.rmc.library.persistence.distributed", Activator.class);
		try {
			contribute("com.ibm.rmc.library.distributed", Class.forName("com.ibm.rmc.library.distributed.Activator"));
		} catch (ClassNotFoundException e) {
			// not on the class path of this plug-in's tests
		}
		contribute("<extension point=\"org.eclipse.epf.library.edit.userInteractionHandler\">" //$NON-NLS-1$
				+ "<handler class=\"" + Handler.class.getName() + "\"/></extension>"); //$NON-NLS-1$ //$NON-NLS-2$

		start("org.eclipse.equinox.common", org.eclipse.core.internal.runtime.Activator.class);
		start("org.eclipse.equinox.preferences", org.eclipse.core.internal.preferences.Activator.class);
		ContentTypeManager contentTypes = new ContentTypeManager();
		contentTypes.addRegistryChangeListener(registry);
		context.registerService(IContentTypeManager.class, contentTypes, null);
		start("org.eclipse.core.resources", ResourcesPlugin.class);
		new Activator();
		return workspace;
	}

	private static Stream<Path> stop(File root) throws Exception {
		for (Object[] a : started) {
			((BundleActivator) a[0]).stop((BundleContext) a[1]);
		}
		framework.stop();
		framework.waitForStop(5000);
		return Files.walk(root.toPath());
	}

	/**
	 * Adds the extensions (plugin.xml elements) to the registry.
	 */
	public static void contribute(String extensions) throws Exception {
		registry.addContribution(new ByteArrayInputStream(("<plugin>" + extensions + "</plugin>").getBytes("UTF-8")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				ContributorFactorySimple.createContributor("test"), false, null, null, TOKEN); //$NON-NLS-1$
	}

	/**
	 * Deletes every project of the workspace (with its files).
	 */
	public static void clear() throws Exception {
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			p.delete(IResource.FORCE | IResource.ALWAYS_DELETE_PROJECT_CONTENT, null);
		}
	}

	/**
	 * Starts a new activator of the class as the one of a bundle of that name, which the classes of
	 * the activator's jar belong to.
	 */
	private static void start(String name, Class<? extends BundleActivator> activatorClass) throws Exception {
		Bundle b = framework.getBundleContext().installBundle("test:" + name, bundle(name)); //$NON-NLS-1$
		b.start();
		Bundles.map.put(Bundles.location(activatorClass), b);
		BundleActivator activator = activatorClass.getDeclaredConstructor().newInstance();
		activator.start(b.getBundleContext());
		started.add(0, new Object[] { activator, b.getBundleContext() });
	}

	/**
	 * A user who takes what the program proposes: the text given, or the first choice.
	 */
	public static class Handler implements IUserInteractionHandler {

		public boolean requestInput(String title, String message, List<UserInput> userInputs) {
			for (UserInput input : userInputs) {
				if (input.getChoices() != null && !input.getChoices().isEmpty()) {
					input.setInput(input.getChoices().get(0));
				}
			}
			return true;
		}

		public int selectOne(int[] actions, String title, String message, IStatus status) {
			return actions[0];
		}

		public IMessenger getMessenger() {
			return null;
		}

		public Object getUIContext() {
			return null;
		}
	}

	/**
	 * Tells the bundle of a class (for FrameworkUtil.getBundle) from the jar it was loaded from.
	 */
	public static class Bundles implements FrameworkUtilHelper {

		static final Map<String, Bundle> map = new HashMap<String, Bundle>();

		static String location(Class<?> c) {
			return String.valueOf(c.getProtectionDomain().getCodeSource().getLocation());
		}

		public Optional<Bundle> getBundle(Class<?> c) {
			return c.getProtectionDomain().getCodeSource() == null ? Optional.empty()
					: Optional.ofNullable(map.get(location(c)));
		}
	}

	private static void contribute(String contributor, Class<?> classOfBundle) throws Exception {
		URL location = classOfBundle.getProtectionDomain().getCodeSource().getLocation();
		File file = new File(location.toURI());
		InputStream in = file.isDirectory() ? new FileInputStream(new File(file, "plugin.xml")) //$NON-NLS-1$
				: new URL("jar:" + location + "!/plugin.xml").openStream(); //$NON-NLS-1$ //$NON-NLS-2$
		registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null, TOKEN);
	}

	private static ByteArrayInputStream bundle(String name) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		a.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		a.putValue("Bundle-SymbolicName", name); //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JarOutputStream(out, mf).close();
		return new ByteArrayInputStream(out.toByteArray());
	}
}
