/*
 * Checks that isITextJarPresent is false at first, then true once a bundle named com.lowagie.itext
 * with a lib/itext-*.jar entry is installed in the fixture's framework. The assertions must run in
 * this order. The bundle stays installed for the rest of the run.
 */
package com.ibm.rmc.publishing.doc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.publishing.doc.DocFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PDF is offered only when the PDF library's bundle (com.lowagie.itext) holds lib/itext-*.jar.
 */
public class PublishDocUtilTest {

	@BeforeClass
	public static void setUp() throws Exception {
		DocFixture.setUp();
	}

	@Test
	public void pdfNeedsTheITextBundle() throws Exception {
		assertFalse(PublishDocUtil.isITextJarPresent());
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		a.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		a.putValue("Bundle-SymbolicName", "com.lowagie.itext"); //$NON-NLS-1$ //$NON-NLS-2$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(out, mf);
		// The entry has no bytes; only its name has to match lib/itext-*.jar.
		jar.putNextEntry(new JarEntry("lib/itext-2.1.7.jar")); //$NON-NLS-1$
		jar.close();
		// The jar is installed under a test location and started, the same way DocFixture installs
		// its bundles.
		InternalPlatform.getDefault().getBundleContext()
				.installBundle("test:com.lowagie.itext", new ByteArrayInputStream(out.toByteArray())).start(); //$NON-NLS-1$
		assertTrue(PublishDocUtil.isITextJarPresent());
	}
}
