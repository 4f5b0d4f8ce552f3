/*
 * Stand-in for the framework's data exchange utilities (org.eclipse.epf.dataexchange.util), written from this project's callers.
 */
package org.eclipse.epf.dataexchange.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A log of an import or export kept in a folder: error.log, warning.log and info.log.
 */
public class FileLogger {

	public static final String ERROR_LOG_FILENAME = "error.log"; //$NON-NLS-1$
	public static final String WARNING_LOG_FILENAME = "warning.log"; //$NON-NLS-1$
	public static final String INFO_LOG_FILENAME = "info.log"; //$NON-NLS-1$

	private final File logPath;

	protected PrintStream error;
	protected PrintStream warning;
	protected PrintStream info;

	public FileLogger(File logPath) {
		this.logPath = logPath;
		logPath.mkdirs();
		error = open(ERROR_LOG_FILENAME);
		warning = open(WARNING_LOG_FILENAME);
		info = open(INFO_LOG_FILENAME);
	}

	private PrintStream open(String name) {
		try {
			return new PrintStream(new FileOutputStream(new File(logPath, name)), true, "UTF-8"); //$NON-NLS-1$
		} catch (IOException e) {
			return System.err;
		}
	}

	/** The folder of the log files. */
	public File getLogPath() {
		return logPath;
	}

	public void logError(String message, Throwable th) {
		printMessage(message, error);
		if (th != null) {
			th.printStackTrace(error);
		}
	}

	public void logWarning(String message) {
		printMessage(message, warning);
	}

	public void logInfo(String message) {
		printMessage(message, info);
	}

	protected void printMessage(String message, PrintStream stream) {
		stream.println(message);
	}

	/** Closes the log files. */
	public void dispose() {
		for (PrintStream s : new PrintStream[] { error, warning, info }) {
			if (s != null && s != System.err) {
				s.close();
			}
		}
	}
}
