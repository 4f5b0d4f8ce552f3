/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/** File helpers. */
public final class FileUtil {

	public static final String FILE_SEP = File.separator;

	private static final String PLUGIN_ID = "org.eclipse.epf.common"; //$NON-NLS-1$

	private FileUtil() {
	}

	/** The file's text in that encoding. */
	public static StringBuffer readFile(File file, String encoding) throws IOException {
		StringBuffer sb = new StringBuffer();
		try (Reader r = new InputStreamReader(new FileInputStream(file), encoding)) {
			char[] buf = new char[8192];
			int n;
			while ((n = r.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		}
		return sb;
	}

	/** The stream's text as UTF-8. */
	public static String readInputStream(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Writes the text as UTF-8, creating the folders; false when that failed. */
	public static boolean writeUTF8File(String filePath, String content) {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			w.write(content == null ? "" : content); //$NON-NLS-1$
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies the file; a target that is a folder gets the source's name. False when that failed.
	 */
	public static boolean copyFile(File source, File target) {
		try {
			File dest = target.isDirectory() ? new File(target, source.getName()) : target;
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean copyFile(String source, String target) {
		return copyFile(new File(source), new File(target));
	}

	/** Copies the folder's content into target, sub-folders too; false if a file failed. */
	public static boolean copyDir(File source, File target) {
		target.mkdirs();
		File[] files = source.listFiles();
		boolean ok = true;
		if (files == null) {
			return ok;
		}
		for (File f : files) {
			File dest = new File(target, f.getName());
			if (f.isDirectory()) {
				ok &= copyDir(f, dest);
			} else {
				ok &= copyFile(f, dest);
			}
		}
		return ok;
	}

	/** Deletes everything in the folder (the folder stays); false if something stayed. */
	public static boolean deleteAllFiles(String dir) {
		return deleteAllFiles(dir, new ArrayList<File>());
	}

	/**
	 * Deletes everything in the folder but the listed files and folders (and what they hold); false
	 * if something else stayed.
	 */
	public static boolean deleteAllFiles(String dir, List<File> exceptions) {
		File[] files = new File(dir).listFiles();
		boolean ok = true;
		if (files == null) {
			return ok;
		}
		for (File f : files) {
			if (exceptions != null && exceptions.contains(f)) {
				continue;
			}
			if (f.isDirectory()) {
				ok &= deleteAllFiles(f.getPath(), exceptions);
				if (!containsAny(f, exceptions)) {
					ok &= f.delete();
				}
			} else {
				ok &= f.delete();
			}
		}
		return ok;
	}

	private static boolean containsAny(File dir, List<File> files) {
		if (files != null) {
			for (File f : files) {
				if (f.getAbsolutePath().startsWith(dir.getAbsolutePath() + File.separator)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Deletes the file or folder with everything in it; false if something stayed. */
	public static boolean deleteTree(File file) {
		if (file.isDirectory()) {
			deleteAllFiles(file.getPath());
		}
		return file.delete() || !file.exists();
	}

	/**
	 * The files under the folder (sub-folders too) whose extension starts with ext, ignoring case
	 * ("htm" takes .htm and .html files; "" takes every file).
	 */
	public static List<File> fileList(File dir, String ext) {
		List<File> result = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files == null) {
			return result;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				result.addAll(fileList(f, ext));
			} else {
				String name = f.getName();
				int dot = name.lastIndexOf('.');
				String fileExt = dot < 0 ? "" : name.substring(dot + 1); //$NON-NLS-1$
				if (ext == null || ext.length() == 0 || fileExt.toLowerCase().startsWith(ext.toLowerCase())) {
					result.add(f);
				}
			}
		}
		return result;
	}

	/** The last segment of a path or URL. */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		String s = path.replace('\\', '/');
		while (s.endsWith("/")) { //$NON-NLS-1$
			s = s.substring(0, s.length() - 1);
		}
		return s.substring(s.lastIndexOf('/') + 1);
	}

	/** Drops separators ('/' or '\') at the end. */
	public static String removeSeparator(String path) {
		if (path == null) {
			return null;
		}
		String s = path;
		while (s.endsWith("/") || s.endsWith("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/** Replaces the ending oldExt of the path by newExt (unchanged when it does not end so). */
	public static String replaceExtension(String path, String oldExt, String newExt) {
		if (path != null && path.endsWith(oldExt)) {
			return path.substring(0, path.length() - oldExt.length()) + newExt;
		}
		return path;
	}

	/** Writes a line to the standard output stream. */
	public static void log(String msg) {
		System.out.println(msg);
	}

	/**
	 * Makes sure the files may be changed: the workspace validates the edit of those that are
	 * workspace files (a team provider may check them out); the others must be writable.
	 */
	public static IStatus syncExecCheckModify(List<String> paths) {
		List<IFile> wsFiles = new ArrayList<IFile>();
		IWorkspace workspace = null;
		try {
			workspace = ResourcesPlugin.getWorkspace();
		} catch (IllegalStateException e) {
			workspace = null;
		}
		for (String p : paths) {
			IFile f = workspace == null ? null : workspace.getRoot().getFileForLocation(new Path(p));
			if (f != null && f.exists()) {
				wsFiles.add(f);
			} else if (new File(p).exists() && !new File(p).canWrite()) {
				return new Status(IStatus.ERROR, PLUGIN_ID, "The file cannot be modified: " + p); //$NON-NLS-1$
			}
		}
		if (wsFiles.isEmpty()) {
			return Status.OK_STATUS;
		}
		return workspace.validateEdit(wsFiles.toArray(new IFile[wsFiles.size()]), null);
	}
}
