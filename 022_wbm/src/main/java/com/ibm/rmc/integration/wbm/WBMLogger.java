/*
 * Writes timestamped error, warning and info lines through streams inherited from FileLogger, into
 * a folder under the current method library.
 */
package com.ibm.rmc.integration.wbm;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import java.io.File;
import java.io.PrintStream;

import org.eclipse.epf.dataexchange.util.FileLogger;
import org.eclipse.epf.library.LibraryService;

/**
 * Logger for the WBM Integration
 */
public class WBMLogger extends FileLogger {

	public static final String LOGS_FOLDER = "logs/wbm";

	public WBMLogger(String pLogFolder) {
		// The folder is resolved against the library location at construction; LOGS_FOLDER, for
		// example, gives the library folder plus logs/wbm.
		super(new File(LibraryService.getInstance().getCurrentMethodLibraryLocation(), pLogFolder));
	}

	public WBMLogger() {
		super(new File(LibraryService.getInstance().getCurrentMethodLibraryLocation(), LOGS_FOLDER));
	}

	public void logError(String message, Throwable th) {
		printMessage(message, error);
		// A null throwable logs just the message.
		if (th != null) {
			th.printStackTrace(error);
		}
	}

	public void logWarning(String message) {
		printMessage(message, warning);
	}

	public void logMessage(String message) {
		printMessage(message, info);
	}

	protected void printMessage (String pMessage, PrintStream pStream) {
		// Getting the current Date / Time
		SimpleDateFormat theDateFormat = new SimpleDateFormat();
		Calendar theCal = theDateFormat.getCalendar();
		theCal.setTimeInMillis(System.currentTimeMillis());
		String theCurrTimeStamp = theDateFormat.format(theCal.getTime());
		pStream.println(theCurrTimeStamp + ":" + pMessage);
	}
}
