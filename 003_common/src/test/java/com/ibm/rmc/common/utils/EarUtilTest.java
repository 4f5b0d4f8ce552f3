/*
 * Checks EarUtil.createEAR on a temporary folder. When the war is present, the folder ends up
 * holding only its subfolders and the new ear, which contains the war and an application
 * descriptor. Without the war the folder is left unchanged. A descriptor path that is blocked
 * surfaces as a RuntimeException.
 */
package com.ibm.rmc.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EarUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void packsTheWarIntoAnEarAndClearsTheFolder() throws Exception {
		File dir = tmp.getRoot();
		try (JarOutputStream war = new JarOutputStream(new FileOutputStream(new File(dir, "site.war")))) {
			war.putNextEntry(new JarEntry("index.html"));
		}
		new File(dir, "index.html").createNewFile();
		new File(dir, "css").mkdir();
		new File(dir, "css/a.css").createNewFile();

		// The war name "site.war" yields the ear "site.ear", the ids "Application_site" and
		// "Module_site", and the context root "/site". The war itself and the top-level index.html
		// are removed.
		EarUtil.createEAR(dir.getPath(), "site.war");

		String[] left = dir.list();
		Arrays.sort(left);
		assertArrayEquals(new String[] { "css", "site.ear" }, left);
		assertTrue(new File(dir, "css/a.css").exists());
		try (ZipFile ear = new ZipFile(new File(dir, "site.ear"))) {
			assertTrue(ear.getEntry("site.war") != null);
			String xml = new String(ear.getInputStream(ear.getEntry("META-INF/application.xml")).readAllBytes(),
					StandardCharsets.UTF_8);
			assertTrue(xml, xml.contains("-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN"));
			assertTrue(xml, xml.contains("<application id=\"Application_site\">"));
			assertTrue(xml, xml.contains("<module id=\"Module_site\"><web><web-uri>site.war</web-uri><context-root>/site</context-root>"));
		}
	}

	@Test
	public void withoutTheWarNothingChanges() throws Exception {
		File page = tmp.newFile("index.html");
		// The folder has no site.war here, so createEAR writes nothing and index.html stays the
		// only entry.
		EarUtil.createEAR(tmp.getRoot().getPath(), "site");
		assertEquals(1, tmp.getRoot().list().length);
		assertTrue(page.exists());
	}

	@Test(expected = RuntimeException.class)
	public void aDescriptorThatCannotBeWrittenIsReported() throws Exception {
		// site.war exists, so createEAR goes on to write the descriptor. The folder created at the
		// descriptor's path makes that write fail.
		new File(tmp.getRoot(), "site.war").createNewFile();
		tmp.newFolder(EarUtil.ApplicationXmlFile);
		EarUtil.createEAR(tmp.getRoot().getPath(), "site");
	}
}
