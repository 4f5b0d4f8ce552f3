/*
 * Stand-in for the team server's client API (process authoring utilities), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.authoring.app.util;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * A file name made from a title: every character other than a letter, a digit, '-' or '_'
	 * becomes '_' (so "Do Review" gives "Do_Review" and no '.' is left).
	 */
	public static String toFileName(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray())
			sb.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
		return sb.toString();
	}

	/** Zips the files below the folder, with entry names relative to it ('/' separated). */
	public static void createZip(File folder, File zipFile) throws IOException {
		if (!folder.isDirectory())
			throw new IOException("Not a folder: " + folder); //$NON-NLS-1$
		File parent = zipFile.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			add(out, folder, ""); //$NON-NLS-1$
		}
	}

	private static void add(ZipOutputStream out, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				add(out, f, prefix + f.getName() + '/');
			} else {
				out.putNextEntry(new ZipEntry(prefix + f.getName()));
				try (InputStream in = new FileInputStream(f)) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
		}
	}

	/** Extracts the zip into the folder; entries leading out of the folder are refused. */
	public static void unzip(File zipFile, File folder, IProgressMonitor monitor) throws IOException {
		File root = folder.getCanonicalFile();
		root.mkdirs();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (monitor != null && monitor.isCanceled())
					return;
				File target = new File(root, entry.getName()).getCanonicalFile();
				if (!target.toPath().startsWith(root.toPath()))
					throw new IOException("Entry outside the target folder: " + entry.getName()); //$NON-NLS-1$
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					in.transferTo(out);
				}
			}
		}
	}
}
