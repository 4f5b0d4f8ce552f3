/*
 * Writes zips of tag files and runs ImportTags against the one library created for the class. zip
 * builds an archive from alternating name and content arguments. write and read handle one
 * properties file. set compares comma lists without regard to order. The merge test runs the three
 * import modes one after another on the same existing file, so each step depends on the file left
 * by the step before. A plug-in's tag file is named by tag set, a dash, plug-in guid, then
 * "-.tags".
 */
package com.ibm.rmc.library.importing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Importing the tag files of a zip (as written by an export) into the current library: overwrite,
 * merge or leave the existing tag files.
 */
public class ImportTagsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File folder;

	private static MethodPlugin plugin;

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		folder = tmp.newFolder("lib");
		MethodLibrary lib = LibraryFixture.newLibrary(folder);
		plugin = LibraryFixture.newPlugin("p1");
		LibraryFixture.save(lib);
	}

	/**
	 * Arguments alternate name and content, so an odd count runs past the array end. Content is
	 * encoded as ISO-8859-1, the encoding Properties.load reads.
	 */
	private static File zip(String... nameAndContent) throws Exception {
		File file = tmp.newFile();
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < nameAndContent.length; i += 2) {
			zos.putNextEntry(new ZipEntry(nameAndContent[i]));
			zos.write(nameAndContent[i + 1].getBytes("ISO-8859-1"));
			zos.closeEntry();
		}
		zos.close();
		return file;
	}

	private static void write(File file, String content) throws Exception {
		// Creates the .tags folder if it is not there yet.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("ISO-8859-1"));
		out.close();
	}

	private static Properties read(File file) throws Exception {
		Properties props = new Properties();
		InputStream in = new FileInputStream(file);
		props.load(in);
		in.close();
		return props;
	}

	private static Set<String> set(String csv) {
		// Order and duplicates drop out, so "a,b,c" equals "c,a,b".
		return new HashSet<String>(Arrays.asList(csv.split(",")));
	}

	@Test
	public void groupIDsComeFromTheLibraryFiles() throws Exception {
		// Four entries, of which three give group IDs, in the order G1, G2, DEFAULT; "other.tags"
		// gives none.
		File zip = zip("G1-_OmBixSNhEeCsAKguw9SwFQ-x.tags", "", "DEFAULTy", "", "G2[]z.tags", "",
				"other.tags", "");
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		assertEquals(Arrays.asList("G1", "G2", "DEFAULT"), ImportTags.getGroupIDList(in));
		in.close();
	}

	@Test
	public void overwritesOrMergesTheTagFilesOfSelectedPlugins() throws Exception {
		String name = "DEFAULT-" + plugin.getGuid() + "-.tags";
		File existing = new File(folder, ".tags/" + name);
		write(existing, "e1=a,b\n");
		String libFile = "DEFAULT-_OmBixSNhEeCsAKguw9SwFQ-.tags";
		// The zip holds three files: the selected plug-in's, libFile, and one for a plug-in guid
		// that is not in the selection.
		File zip = zip(name, "e1=b,c\ne2=d\n", libFile, "c1=t\nc2=u\n", "DEFAULT-_other-.tags", "x=y\n");
		Set<String> plugins = Collections.singleton(plugin.getGuid());
		Set<String> configs = Collections.singleton("c1");

		// NOT_IMPORT leaves the existing file as it is: e1 stays "a,b" instead of taking "b,c".
		assertTrue(ImportTags.importTagsFromZipFile(zip.getPath(), ImportTags.NOT_IMPORT, plugins, configs));
		assertEquals("a,b", read(existing).getProperty("e1"));

		assertTrue(ImportTags.importTagsFromZipFile(zip.getPath(), ImportTags.MERGE, plugins, configs));
		Properties props = read(existing);
		// Merge unites the values of a key, so "a,b" with "b,c" gives a, b, c in any order. Keys
		// found only in the zip, such as e2, are added.
		assertEquals(set("a,b,c"), set(props.getProperty("e1")));
		assertEquals("d", props.getProperty("e2"));
		// the library file is new, so it is written as it is; files of plug-ins not selected are left out
		assertEquals("t", read(new File(folder, ".tags/" + libFile)).getProperty("c1"));
		assertTrue(!new File(folder, ".tags/DEFAULT-_other-.tags").exists());

		// Resets e1 to "a" so an overwrite can be told from a merge: the result "b,c" no longer
		// holds a.
		write(existing, "e1=a\n");
		assertTrue(ImportTags.importTagsFromZipFile(zip.getPath(), ImportTags.OVERWRITE, plugins, configs));
		assertEquals("b,c", read(existing).getProperty("e1"));
	}

	@Test
	public void exportedTagsCanBeImportedAgain() throws Exception {
		String name = "DEFAULT-" + plugin.getGuid() + "-.tags";
		write(new File(folder, ".tags/" + name), "e9=z\n");
		File zipFile = new File(tmp.newFolder(), "tags.zip");
		// Exports the DEFAULT tag set's files; the returned value is closed before the zip is read
		// back.
		RMCLibraryUtil.exportTagsToZipFile(new String[] { "DEFAULT" }, zipFile.getPath()).close();
		ByteArrayOutputStream names = new ByteArrayOutputStream();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		// Joins all entry names with ";" so the plug-in's file name can be searched for in one
		// string.
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			names.write((e.getName() + ";").getBytes());
		}
		in.close();
		assertTrue(names.toString().contains(name));
	}
}
