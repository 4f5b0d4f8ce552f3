package com.ibm.rmc.integration.wbm.synchronization;

import com.ibm.rmc.integration.wbm.WBMLogger;

/**
 * 
 * A class representing a log for WBM synchronization
 *
 */
public class SynchronizationLogger extends WBMLogger {
	/**
	 * Folder path handed to the WBMLogger constructor for this logger.
	 */
	public static final String LOGS_FOLDER = "logs/wbm/synch" ;

	public SynchronizationLogger() {
		super (LOGS_FOLDER ) ;
	}
}
