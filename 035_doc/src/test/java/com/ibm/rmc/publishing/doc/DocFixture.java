package com.ibm.rmc.publishing.doc;

import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.birt.core.internal.plugin.CorePlugin;
import org.eclipse.birt.report.viewer.ViewerPlugin;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * The program's plug-ins for tests on a flat class path, as the program runs them in OSGi: the
 * platform of the distributed library's workspace fixture (embedded framework, instance location,
 * extension registry) with the extensions of BIRT, the ODA data access and its consumer, and the
 * library data source (com.ibm.rmc.reporting); bundles of these names; BIRT's core activator
 * started on its bundle (as OSGi does when BIRT is first used: it gives BIRT the platform's
 * extension registry); the query definitions' EMF package registered; this project's activators created, not started; and a home folder of the
 * test run (the publisher writes its skins there).
 */
public final class DocFixture {

	private static boolean done;

	private DocFixture() {
	}

	public static synchronized void setUp() throws Exception {
		if (done) {
			return;
		}
		done = true;
		System.setProperty("osgi.nl", "en_US"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("user.home", Files.createTempDirectory("home").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		WorkspaceFixture.setUp();
		contribute("org.eclipse.birt.runtime", org.eclipse.birt.core.framework.Platform.class); //$NON-NLS-1$
		contribute("org.eclipse.datatools.connectivity.oda", org.eclipse.datatools.connectivity.oda.IDriver.class); //$NON-NLS-1$
		contribute("org.eclipse.datatools.connectivity.oda.consumer", //$NON-NLS-1$
				org.eclipse.datatools.connectivity.oda.consumer.helper.OdaDriver.class);
		contribute("com.ibm.rmc.reporting", ReportingPlugin.class); //$NON-NLS-1$
		Bundle birt = install("org.eclipse.birt.runtime"); //$NON-NLS-1$
		install("com.ibm.rmc.reporting"); //$NON-NLS-1$
		Bundles.map.put(ViewerPlugin.class, install("org.eclipse.birt.report.viewer")); //$NON-NLS-1$
		new CorePlugin().start(birt.getBundleContext());
		// the EMF plug-in registers the query definitions' package from com.ibm.rmc.reporting's
		// generated_package extension
		QueryDefPackage.eINSTANCE.getNsURI();
		new ViewerPlugin();
		new LibraryUIPlugin();
		new RMCPublisherPlugin();
		new ReportingPlugin();
		new PublishDocPlugin();
	}

	private static Bundle install(String name) throws Exception {
		Bundle b = InternalPlatform.getDefault().getBundleContext().installBundle("test:" + name, bundle(name)); //$NON-NLS-1$
		b.start();
		return b;
	}

	private static void contribute(String contributor, Class<?> classOfJar) throws Exception {
		URL location = classOfJar.getProtectionDomain().getCodeSource().getLocation();
		InputStream in = location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/plugin.xml").openStream() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: new URL(location, "plugin.xml").openStream(); //$NON-NLS-1$
		Platform.getExtensionRegistry().addContribution(in, ContributorFactorySimple.createContributor(contributor),
				false, null, null, null);
	}

	private static InputStream bundle(String name) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		a.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		a.putValue("Bundle-SymbolicName", name); //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JarOutputStream(out, mf).close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Tells FrameworkUtil.getBundle the bundle of the classes that the program asks it of: the
	 * report viewer's (its location is the BIRT home).
	 */
	public static class Bundles implements FrameworkUtilHelper {

		static final Map<Class<?>, Bundle> map = new HashMap<Class<?>, Bundle>();

		public Optional<Bundle> getBundle(Class<?> c) {
			return Optional.ofNullable(map.get(c));
		}
	}
}
