package com.ibm.rmc.richtext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.internal.content.ContentTypeManager;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.internal.texteditor.TextEditorPlugin;
import org.eclipse.ui.texteditor.spelling.SpellingService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import com.ibm.rmc.common.CommonPlugin;

/**
 * The spelling service of the program for tests on a flat class path: an embedded OSGi framework
 * (preferences and a workspace in a temporary instance area), an extension registry with the text
 * content type and JDT's spelling engine, and the plug-in classes of the text editors (started:
 * its spelling engine registry), the editors, JDT UI (its English (US) dictionary) and JDT core
 * created as those of bundles of their names. Spell checking is on, in English (US), with JDT's
 * default thresholds (100 problems, 20 proposals). The object factory of com.ibm.rmc.common makes
 * the rich texts that this plug-in's plugin.xml declares. The activators of this project's plug-ins
 * are created, not started.
 */
public final class RichTextFixture {

	private static final Object TOKEN = new Object();

	private static Framework framework;

	private static IExtensionRegistry registry;

	private RichTextFixture() {
	}

	public static synchronized void setUp() throws Exception {
		if (framework != null) {
			return;
		}
		final File root = Files.createTempDirectory("rmcrichtext").toFile(); //$NON-NLS-1$
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try (Stream<Path> files = Files.walk(root.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			} catch (Exception e) {
				// left in the temporary folder
			}
		}));
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", new File(root, "osgi").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		config.put("org.osgi.framework.storage.clean", "onFirstInit"); //$NON-NLS-1$ //$NON-NLS-2$
		config.put("org.osgi.framework.bundle.parent", "app"); //$NON-NLS-1$ //$NON-NLS-2$
		// classes come from the class path; a bundle's own resources (dictionary, script) from the bundle
		config.put("org.osgi.framework.bootdelegation", "org.*,com.*,javax.*"); //$NON-NLS-1$ //$NON-NLS-2$
		config.put("osgi.instance.area", new File(root, "ws").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		InternalPlatform.getDefault().start(context);
		registry = RegistryFactory.createRegistry(null, TOKEN, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		context.registerService(IExtensionRegistry.class, registry, null);

		contribute("org.eclipse.core.runtime", org.eclipse.core.internal.preferences.Activator.class); //$NON-NLS-1$
		contribute("org.eclipse.core.contenttype", ContentTypeManager.class); //$NON-NLS-1$
		contribute("org.eclipse.core.filesystem", EFS.class); //$NON-NLS-1$
		contribute("org.eclipse.core.resources", ResourcesPlugin.class); //$NON-NLS-1$
		contribute("org.eclipse.ui.workbench.texteditor", SpellingService.class); //$NON-NLS-1$
		// JDT UI's spelling engine, as its plugin.xml declares it
		contribute("org.eclipse.jdt.ui", new ByteArrayInputStream(("<plugin><extension point=" //$NON-NLS-1$ //$NON-NLS-2$
				+ "\"org.eclipse.ui.workbench.texteditor.spellingEngine\"><engine id=\"" + ENGINE //$NON-NLS-1$
				+ "\" label=\"JDT\" class=\"" + ENGINE + "\" default=\"true\"/></extension></plugin>").getBytes("UTF-8"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		start("org.eclipse.equinox.common", org.eclipse.core.internal.runtime.Activator.class); //$NON-NLS-1$
		start("org.eclipse.equinox.preferences", org.eclipse.core.internal.preferences.Activator.class); //$NON-NLS-1$
		install("org.eclipse.core.contenttype", ContentTypeManager.class).start(); //$NON-NLS-1$
		ContentTypeManager contentTypes = new ContentTypeManager();
		contentTypes.addRegistryChangeListener(registry);
		context.registerService(IContentTypeManager.class, contentTypes, null);
		// JDT core's options (the task tags the engine skips) live in the workspace
		start("org.eclipse.core.resources", ResourcesPlugin.class); //$NON-NLS-1$

		Bundle textEditor = install("org.eclipse.ui.workbench.texteditor", TextEditorPlugin.class); //$NON-NLS-1$
		textEditor.start();
		install("org.eclipse.ui.editors", EditorsPlugin.class); //$NON-NLS-1$
		install("org.eclipse.jdt.ui", JavaPlugin.class, "dictionaries/en_US.dictionary").start(); //$NON-NLS-1$ //$NON-NLS-2$
		install("org.eclipse.jdt.core", JavaCore.class); //$NON-NLS-1$
		install(Activator.PLUGIN_ID, Activator.class, "rte/rmc-rte.js").start(); //$NON-NLS-1$
		install("com.ibm.rmc.common", CommonPlugin.class).start(); //$NON-NLS-1$
		new TextEditorPlugin().start(textEditor.getBundleContext());
		new EditorsPlugin();
		new JavaPlugin();
		new JavaCore();
		new CommonPlugin();
		new Activator();
		// the object factory of com.ibm.rmc.common makes this plug-in's rich texts (its plugin.xml)
		contribute("org.eclipse.epf.common", ExtensionHelper.class); //$NON-NLS-1$
		contribute("com.ibm.rmc.common", CommonPlugin.class); //$NON-NLS-1$
		try (InputStream in = new FileInputStream("plugin.xml")) { //$NON-NLS-1$
			contribute(Activator.PLUGIN_ID, in);
		}

		IPreferenceStore editors = EditorsUI.getPreferenceStore();
		editors.setValue(SpellingService.PREFERENCE_SPELLING_ENABLED, true);
		editors.setValue(SpellingService.PREFERENCE_SPELLING_ENGINE, ENGINE);
		IPreferenceStore jdt = PreferenceConstants.getPreferenceStore();
		jdt.setValue(PreferenceConstants.SPELLING_LOCALE, "en_US"); //$NON-NLS-1$
		jdt.setValue(PreferenceConstants.SPELLING_PROBLEMS_THRESHOLD, 100);
		jdt.setValue(PreferenceConstants.SPELLING_PROPOSAL_THRESHOLD, 20);
	}

	private static final String ENGINE = "org.eclipse.jdt.internal.ui.text.spelling.DefaultSpellingEngine"; //$NON-NLS-1$

	private static void contribute(String contributor, Class<?> classOfBundle) throws Exception {
		URL jar = classOfBundle.getProtectionDomain().getCodeSource().getLocation();
		try (InputStream in = new URL("jar:" + jar + "!/plugin.xml").openStream()) { //$NON-NLS-1$ //$NON-NLS-2$
			contribute(contributor, in);
		}
	}

	private static void contribute(String contributor, InputStream in) {
		registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null, TOKEN);
	}

	/**
	 * Starts a new activator of the class as the one of a bundle of that name.
	 */
	private static void start(String name, Class<? extends BundleActivator> activatorClass) throws Exception {
		Bundle b = install(name, activatorClass);
		b.start();
		activatorClass.getDeclaredConstructor().newInstance().start(b.getBundleContext());
	}

	/**
	 * Installs a bundle of the name that the classes of the class's jar (or folder) belong to: it
	 * holds no classes, only the entries named, copied from that jar.
	 */
	private static Bundle install(String name, Class<?> classOfBundle, String... entries)
			throws Exception {
		URL jar = classOfBundle.getProtectionDomain().getCodeSource().getLocation();
		Bundle b = framework.getBundleContext().installBundle("test:" + name, bundle(name, jar, entries)); //$NON-NLS-1$
		Bundles.map.put(String.valueOf(jar), b);
		return b;
	}

	private static InputStream bundle(String name, URL jar, String... entries) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		a.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		a.putValue("Bundle-SymbolicName", name); //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (JarOutputStream bundle = new JarOutputStream(out, mf)) {
			for (String entry : entries) {
				bundle.putNextEntry(new JarEntry(entry));
				URL url = jar.getPath().endsWith("/") ? new URL(jar, entry) : new URL("jar:" + jar + "!/" + entry); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				try (InputStream in = url.openStream()) {
					in.transferTo(bundle);
				}
			}
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Tells the bundle of a class (for FrameworkUtil.getBundle) from the jar it was loaded from.
	 */
	public static class Bundles implements FrameworkUtilHelper {

		static final Map<String, Bundle> map = new HashMap<String, Bundle>();

		public Optional<Bundle> getBundle(Class<?> classFromBundle) {
			if (classFromBundle.getProtectionDomain().getCodeSource() == null) {
				return Optional.empty();
			}
			return Optional.ofNullable(map.get(String.valueOf(classFromBundle.getProtectionDomain().getCodeSource()
					.getLocation())));
		}
	}
}
