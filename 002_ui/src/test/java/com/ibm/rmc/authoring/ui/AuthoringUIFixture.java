package com.ibm.rmc.authoring.ui;

import com.ibm.rmc.authoring.ui.util.AuthoringUIAPIAccessorImpl;
import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;
import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.internal.util.PrefUtil;

/**
 * The program's plug-ins for tests on a flat class path (as com.ibm.rmc.library's tests have them):
 * the workspace of the distributed library tests, bundles com.ibm.rmc.library and
 * com.ibm.rmc.authoring.ui (their classes come from the class path), the extensions of the
 * framework stand-ins, com.ibm.rmc.common, com.ibm.rmc.library and this plug-in. The activators
 * are created, not started; the authoring UI accessor is this plug-in's, set as start would set it;
 * editors get the preferences the workbench would give them.
 */
public final class AuthoringUIFixture {

	private static boolean done;

	private AuthoringUIFixture() {
	}

	public static synchronized void setUp() throws Exception {
		if (done) {
			return;
		}
		done = true;
		WorkspaceFixture.setUp();
		InternalPlatform.getDefault().getBundleContext()
				.installBundle("test:com.ibm.rmc.library", bundle("com.ibm.rmc.library")).start();
		InternalPlatform.getDefault().getBundleContext()
				.installBundle("test:com.ibm.rmc.authoring.ui", bundle("com.ibm.rmc.authoring.ui")).start();
		contribute("com.ibm.rmc.common", com.ibm.rmc.common.utils.ObjectFactory.class);
		contribute("com.ibm.rmc.library", LibraryActivator.class);
		contribute("org.eclipse.epf.authoring.ui", org.eclipse.epf.authoring.ui.AuthoringUIPlugin.class);
		contribute("org.eclipse.epf.publishing", org.eclipse.epf.export.services.PluginExportService.class);
		contribute("com.ibm.rmc.authoring.ui", new FileInputStream("plugin.xml"));
		new com.ibm.rmc.common.CommonPlugin();
		new LibraryActivator();
		new org.eclipse.epf.authoring.ui.AuthoringUIPlugin();
		new RMCAuthoringUIPlugin();
		AuthoringUIAPIAccessor.setInstance(new AuthoringUIAPIAccessorImpl());
		// what the workbench gives editors: its preferences
		PrefUtil.setUICallback(new PrefUtil.ICallback() {
			private final IPreferenceStore store = new PreferenceStore();

			public IPreferenceStore getPreferenceStore() {
				return store;
			}

			public void savePreferences() {
			}
		});
	}

	/**
	 * Adds the extensions (plugin.xml elements) as those of the named plug-in.
	 */
	public static void contribute(String contributor, String extensions) throws Exception {
		contribute(contributor, new ByteArrayInputStream(("<plugin>" + extensions + "</plugin>").getBytes("UTF-8")));
	}

	private static void contribute(String contributor, Class<?> classOfBundle) throws Exception {
		URL jar = classOfBundle.getProtectionDomain().getCodeSource().getLocation();
		File file = new File(jar.toURI());
		contribute(contributor, file.isDirectory() ? new FileInputStream(new File(file, "plugin.xml"))
				: new URL("jar:" + jar + "!/plugin.xml").openStream());
	}

	private static void contribute(String contributor, InputStream in) {
		// the workspace's registry takes contributions without a token that are not kept
		RegistryFactory.getRegistry().addContribution(in, ContributorFactorySimple.createContributor(contributor), false,
				null, null, null);
	}

	static ByteArrayInputStream bundle(String name) throws Exception {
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
