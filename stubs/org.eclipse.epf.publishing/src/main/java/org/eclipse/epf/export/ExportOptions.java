/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export), written from this project's callers.
 */
package org.eclipse.epf.export;

import java.io.File;

/**
 * The options every export has: the folder it writes to.
 */
public class ExportOptions {

	protected File exportDir;

	public File getExportDir() {
		return exportDir;
	}

	public void setExportDir(File exportDir) {
		this.exportDir = exportDir;
	}
}
