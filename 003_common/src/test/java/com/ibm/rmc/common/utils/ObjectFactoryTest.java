/*
 * Checks that ExtensionHelper.create is routed to the delegate that a plug-in declares for the
 * requested type. setUp builds everything once, in a fixed order: it starts an embedded OSGi
 * framework and installs an empty bundle, starts the runtime platform on it, and makes a fresh
 * registry the default. It then adds three contributions and creates CommonPlugin only after all
 * of them are in place. tearDown stops the framework.
 */
package com.ibm.rmc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import com.ibm.rmc.common.CommonPlugin;

/**
 * The framework's ExtensionHelper.create reaches ObjectFactory (declared by this plug-in's plugin.xml), which
 * hands the call to the delegate declared for the type under com.ibm.rmc.common.objectFactoryDelegate. The
 * registry is read from the plugin.xml files; an embedded OSGi framework holds the declaring bundle
 * (ObjectFactory loads delegates through it).
 */
public class ObjectFactoryTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both creates the registry and is passed to each addContribution, which must present the
	 * registry's own token.
	 */
	private static final Object TOKEN = new Object();

	private static Framework framework;

	private static IExtensionRegistry registry;

	public static class Foo {
	}

	public static class Bar {
	}

	/**
	 * Builds its answer from the context, which shows both which delegate answered and that the
	 * context reached it.
	 */
	public static class FooDelegate implements IObjectFactoryDelegate {
		public Object create(Class type, Object context) {
			return "foo for " + context;
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		// Bundle storage goes to a fresh temporary folder. Parent "app" with boot delegation "*"
		// sends class loads from bundles to the application class loader, where FooDelegate lives,
		// since the installed bundle contains no classes.
		config.put("org.osgi.framework.storage", tmp.newFolder().getPath());
		config.put("org.osgi.framework.bundle.parent", "app");
		config.put("org.osgi.framework.bootdelegation", "*");
		// Uses the first FrameworkFactory that ServiceLoader finds on the classpath. If there is
		// none, next() throws NoSuchElementException.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		// The bundle's symbolic name is the same as the contributor name of the inline
		// contribution below.
		framework.getBundleContext().installBundle("test:delegates", bundle("test.delegates")).start();
		InternalPlatform.getDefault().start(framework.getBundleContext());
		// The strategy and the user token are null. The lambda makes this registry the one
		// RegistryFactory hands out as the default.
		registry = RegistryFactory.createRegistry(null, TOKEN, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		// the plug-in files of the framework stand-in, of this plug-in and of a plug-in declaring one delegate
		URL common = ExtensionHelper.class.getProtectionDomain().getCodeSource().getLocation();
		// The "jar:" URL with "!/" names the plugin.xml entry inside the archive that holds
		// ExtensionHelper.
		contribute("org.eclipse.epf.common", new URL("jar:" + common + "!/plugin.xml").openStream());
		// This path is relative, so the test must run with this plug-in's folder as the working
		// directory.
		contribute("com.ibm.rmc.common", new FileInputStream("plugin.xml"));
		// Foo's type has spaces on both sides. For Bar, the entry whose class cannot be loaded is
		// listed first and FooDelegate second, so Bar's result shows that the first entry was
		// skipped.
		String xml = "<plugin><extension point=\"com.ibm.rmc.common.objectFactoryDelegate\">"
				+ "<delegate type=\" " + Foo.class.getName() + " \" class=\"" + FooDelegate.class.getName() + "\"/>"
				+ "<delegate type=\"" + Bar.class.getName() + "\" class=\"no.such.Delegate\"/>"
				+ "<delegate type=\"" + Bar.class.getName() + "\" class=\"" + FooDelegate.class.getName() + "\"/>"
				+ "</extension></plugin>";
		contribute("test.delegates", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Created only after every contribution is in the registry.
		new CommonPlugin();
	}

	private static void contribute(String contributor, InputStream in) {
		// The contribution is not persisted and has no name or translation bundle. TOKEN is the
		// key the registry checks.
		registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null, TOKEN);
	}

	/**
	 * Builds an in-memory jar that holds only a manifest. It gives the framework a bundle with the
	 * given symbolic name and no classes.
	 */
	private static ByteArrayInputStream bundle(String name) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the stream finishes the archive, so the bytes are taken only after close.
		new JarOutputStream(out, mf).close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	@AfterClass
	public static void tearDown() throws Exception {
		framework.stop();
		// Waits up to ten seconds for the framework to finish stopping.
		framework.waitForStop(10000);
	}

	@Test
	public void createsThroughTheDelegateOfTheType() {
		assertEquals("foo for ctx", ExtensionHelper.create(Foo.class, "ctx"));
		// the type attribute is trimmed (Foo's has spaces); a delegate class that cannot be loaded is passed over
		assertEquals("foo for c", ExtensionHelper.create(Bar.class, "c"));
		// No delegate is declared for String, so create returns null.
		assertNull(ExtensionHelper.create(String.class, "ctx"));
	}
}
