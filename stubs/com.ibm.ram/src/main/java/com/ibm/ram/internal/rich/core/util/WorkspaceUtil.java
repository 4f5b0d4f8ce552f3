/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

public final class WorkspaceUtil {

	private WorkspaceUtil() {
	}

	/**
	 * Copies the rest of the stream into the file, replacing what the file held. The stream stays open: it
	 * belongs to the caller. Stops with OperationCanceledException when the monitor is cancelled.
	 */
	public static void writeStreamContentsToFile(InputStream in, File file, IProgressMonitor monitor) throws IOException {
		byte[] buffer = new byte[8192];
		try (OutputStream out = new FileOutputStream(file)) {
			for (int n; (n = in.read(buffer)) >= 0;) {
				ProgressMonitorHelperUtil.checkCanceled(monitor);
				out.write(buffer, 0, n);
			}
		}
	}
}
