/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.migration), written from this project's callers.
 */
package org.eclipse.epf.persistence.migration;

import java.io.File;

/**
 * Who asks for a library upgrade, and the library file concerned; an upgrade that works on a copy
 * of the file records the copy.
 */
public class UpgradeCallerInfo {

	public static final int upgradeLibrary = 0;
	public static final int upgradeImportPlugin = 1;
	public static final int upgradeImportConfig = 2;

	private final int callerType;
	private final File libFile;
	private File copiedLibFile;

	public UpgradeCallerInfo(int callerType, File libFile) {
		this.callerType = callerType;
		this.libFile = libFile;
	}

	public int getCallerType() {
		return callerType;
	}

	public File getLibFile() {
		return libFile;
	}

	public File getCopiedLibFile() {
		return copiedLibFile;
	}

	public void setCopiedLibFile(File copiedLibFile) {
		this.copiedLibFile = copiedLibFile;
	}
}
