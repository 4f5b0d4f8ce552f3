/*
 * Helpers around a per-user asset folder under the home directory. They unpack a downloaded zip
 * stream into a folder, search the asset folder for marker files (export.xmi, library.xmi), and
 * check that an artifact's folder holds a .project plus an .xmi file. They also open wizard
 * dialogs on the UI thread. Every lookup and search resolves its paths against
 * getDefaultAssetPath, so all of them depend on the same folder layout.
 */
package com.ibm.rmc.integration.ram.util;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.rmc.integration.ram.wizard.RMCWizardDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class AssetUtil {

	/**
	 * Builds the path as <user.home>/RMC/Assets, so a home of /home/u gives /home/u/RMC/Assets;
	 * the folder itself is not created here.
	 */
	public static String getDefaultAssetPath() {
		String home = System.getProperty("user.home"); //$NON-NLS-1$
		File assetFolder = new File(home, "RMC/Assets"); //$NON-NLS-1$
		return assetFolder.getAbsolutePath();
	}

	/**
	 * ZipFile needs a real file, so the stream is first written to content.zip inside output, and
	 * each entry is then extracted beneath output. The output folder must already exist for that
	 * first write to open. The temporary zip is closed and deleted in the finally block even when
	 * extraction fails.
	 */
	public static void unzip(InputStream zip, String output) throws IOException {
		File zipPath = new File(output, "content.zip");
		OutputStream zipOutput = new FileOutputStream(zipPath);
		// copyInputStream closes both streams, so content.zip is complete and released before
		// ZipFile opens it.
		copyInputStream(zip, zipOutput);
		ZipFile zipFile = new ZipFile(zipPath);
		try {
		// The trailing separator keeps the prefix test below from accepting a sibling such as
		// "out2" when output is "out".
		String outputRoot = new File(output).getCanonicalPath() + File.separator;
		for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			// Skip entries that would be written outside the output folder
			if (!new File(output + "/" + entry.getName()).getCanonicalPath().startsWith(outputRoot)) {
				continue;
			}
			if (entry.isDirectory()) {
				(new File(output + "/" + entry.getName())).mkdirs();
				continue;
			}
			File file = new File(output + "/" + entry.getName());
			// A file entry may come without an earlier directory entry, so its parent folders are
			// created on demand.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// copyInputStream closes the entry stream and the file stream after each entry.
			copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(output + "/" + entry.getName())));
		}

		} finally {
			zipFile.close();
			zipPath.delete();
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. The output is closed even if closing the
	 * input throws.
	 */
	private final static void copyInputStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int len;

		try {
			while ((len = in.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	public static void runWizard(final Shell shell, final IWizard wizard) {
		// syncExec runs the dialog on the display thread and blocks the caller until the dialog
		// closes, so callers off the UI thread can use it.
		shell.getDisplay().syncExec(new Runnable() {
			public void run() {
				WizardDialog wd = new RMCWizardDialog(shell, wizard);
				wd.open();
			}
		});
	}

	public static boolean isPluginAsset(List<File> list) {
		// The list is emptied first; findFile stops at the first match, so afterwards it holds at
		// most that one export.xmi.
		list.clear();
		return findFile(new File(getDefaultAssetPath()), "export.xmi", list);
	}

	public static boolean isConfigurationAsset(List<File> list) {
		list.clear();
		return findFile(new File(getDefaultAssetPath()), "library.xmi", list);
	}

	/**
	 * Returns true only if every artifact's folder passes verifyArtifact, so an empty list yields
	 * true. Elements must be Artifact, or toArray throws ArrayStoreException.
	 */
	public static boolean isFromWorkspaceBasedLibrary(List artifacts) {
		for (Artifact artifact : (Artifact[]) artifacts.toArray(new Artifact[artifacts.size()])) {
			if (!verifyArtifact(artifact))
				return false;
		}
		return true;
	}

	public static File getArtifactProject(Artifact artifact) {
		File startPoint = new File(getDefaultAssetPath() + File.separator + artifact.getName());
		File[] files = startPoint.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.equals(".project"))
					return true;
				else
					return false;
			}
		});
		// With assertions disabled, the first matching entry is returned whatever the count.
		assert files.length == 1;
		return files[0];
	}

	public static File getArtifactXMI(Artifact artifact) {
		File startPoint = new File(getDefaultAssetPath() + File.separator + artifact.getName());
		File[] files = startPoint.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(".xmi"))
					return true;
				else
					return false;
			}
		});
		assert files.length == 1;
		return files[0];
	}

	private static boolean verifyArtifact(Artifact artifact) {
		File startPoint = new File(getDefaultAssetPath() + File.separator + artifact.getName());
		if (!startPoint.exists())
			return false;
		File[] files = startPoint.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// A folder is valid only when exactly two names match and they are one .project
				// and one .xmi, so two .xmi files fail. listFiles order is unspecified, hence both
				// orderings are checked below.
				if (name.equals(".project") || name.endsWith(".xmi"))
					return true;
				else
					return false;
			}
		});
		if (files != null && files.length == 2) {
			if ((files[0].getName().equals(".project") && files[1].getName().endsWith(".xmi")) || (files[0].getName().endsWith(".xmi") && files[1].getName().equals(".project"))) {
				return true;
			} else
				return false;
		}
		return false;

	}

	/**
	 * Depth-first search in listFiles order that returns on the first file named target, adding
	 * only that file to destination.
	 */
	private static boolean findFile(File starting, String target, List<File> destination) {
		if (starting.isDirectory()) {
			for (File tempFile : starting.listFiles()) {
				boolean result = findFile(tempFile, target, destination);
				if (result) {
					return true;
				}
			}
		} else {
			if (starting.getName().equals(target)) {
				destination.add(starting);
				return true;
			}
		}
		return false;
	}

}
