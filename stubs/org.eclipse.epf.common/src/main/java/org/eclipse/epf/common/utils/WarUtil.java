/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Packs a web application folder into a WAR file.
 */
public class WarUtil {

	/**
	 * Writes a WAR file of the folder's content, leaving out the listed files and folders.
	 */
	public static void buildWarFile(File webAppDir, File warFile, List<File> excluded) throws IOException {
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(warFile))) {
			add(webAppDir, webAppDir, out, excluded, warFile);
		}
	}

	private static void add(File root, File dir, JarOutputStream out, List<File> excluded, File warFile)
			throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.equals(warFile) || excluded != null && excluded.contains(f)) {
				continue;
			}
			String name = root.toURI().relativize(f.toURI()).getPath();
			if (f.isDirectory()) {
				out.putNextEntry(new JarEntry(name.endsWith("/") ? name : name + "/")); //$NON-NLS-1$ //$NON-NLS-2$
				out.closeEntry();
				add(root, f, out, excluded, warFile);
			} else {
				out.putNextEntry(new JarEntry(name));
				try (InputStream in = new FileInputStream(f)) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
		}
	}
}
