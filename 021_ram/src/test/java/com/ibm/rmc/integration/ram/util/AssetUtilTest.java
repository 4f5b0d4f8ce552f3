/*
 * Tests AssetUtil's unzip of an in-memory archive into a folder, and its search of the default
 * asset folder for a configuration file. The second test points user.home at the temporary folder
 * and restores it afterwards.
 */
package com.ibm.rmc.integration.ram.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Unpacking a downloaded asset and finding what it holds. */
public class AssetUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipKeepsEntriesInsideTheFolderAndDeletesTheTemporaryArchive() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("a/b.txt")); //$NON-NLS-1$
			zip.write("b".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
			zip.putNextEntry(new ZipEntry("../x.txt")); //$NON-NLS-1$
			zip.write("x".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File out = tmp.newFolder("out"); //$NON-NLS-1$
		AssetUtil.unzip(new ByteArrayInputStream(bytes.toByteArray()), out.getPath());

		assertEquals("b", new String(Files.readAllBytes(new File(out, "a/b.txt").toPath()), "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(new File(tmp.getRoot(), "x.txt").exists()); //$NON-NLS-1$
		// The test expects unzip to leave no copy of the archive in the output folder.
		assertFalse(new File(out, "content.zip").exists()); //$NON-NLS-1$
	}

	@Test
	public void assetKindIsFoundUnderTheAssetFolder() throws Exception {
		String home = System.getProperty("user.home"); //$NON-NLS-1$
		// Restored in finally because the property is shared by the whole JVM.
		System.setProperty("user.home", tmp.getRoot().getPath()); //$NON-NLS-1$
		try {
			File nested = new File(AssetUtil.getDefaultAssetPath(), "p/q"); //$NON-NLS-1$
			nested.mkdirs();
			List<File> found = new ArrayList<File>();
			assertFalse(AssetUtil.isPluginAsset(found));
			// Placed two folders deep, so the search must descend into subfolders.
			Files.writeString(new File(nested, "library.xmi").toPath(), "<x/>"); //$NON-NLS-1$ //$NON-NLS-2$
			assertFalse(AssetUtil.isPluginAsset(found));
			assertTrue(AssetUtil.isConfigurationAsset(found));
			// The configuration check also fills the passed list, here with exactly the file
			// written above.
			assertEquals(new File(nested, "library.xmi"), found.get(0)); //$NON-NLS-1$
		} finally {
			System.setProperty("user.home", home); //$NON-NLS-1$
		}
	}
}
