package com.ibm.rmc.integration.wbm.synchronization;

import com.ibm.rmc.integration.wbm.model.WBMElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.uma.MethodElement;

/**
 * This class represent a synchronization log for WBM
 * 
 */
public class SynchronizationLog {
	String logName ;
	List<SynchronizationLogEntry> logEntries ;

	/**
	 * The constructor of the log
	 * 
	 * @param pLogName
	 */
	public SynchronizationLog(String pLogName) {
		logName = pLogName ;
		logEntries = new ArrayList <SynchronizationLogEntry> ();
	}
	/**
	 * Adds an entry to the log
	 * 
	 * @param pEntry
	 */
	public void addEntry (SynchronizationLogEntry pEntry ) {
		logEntries.add(pEntry) ;
	}
	
	/**
	 * Returns the log entries
	 * 
	 * @return
	 */
	public List<SynchronizationLogEntry> getEntries () {
		// Returns the live list rather than a copy, so callers that add or remove through it
		// change this log directly.
		return logEntries ;
	}
	
	public String getLogName() {
		return logName;
	}
	public void setLogName(String logName) {
		this.logName = logName;
	}
	
	/**
	 * Adds a new synchronization log entry
	 * 
	 * @param pAction
	 * @param pRecordType
	 * @param pDescription
	 * @param pRMCMethodElement
	 * @param pWBMElement
	 * @return
	 */
	public SynchronizationLogEntry addNewEntry (int pAction , int pRecordType , String pDescription , MethodElement pRMCMethodElement , WBMElement pWBMElement ) {
		// The entry is appended, so entries keep the order in which they were added. It is also
		// returned so the caller can adjust it after logging.
		SynchronizationLogEntry theEntry = new SynchronizationLogEntry (pAction , pRecordType , pDescription , pRMCMethodElement , pWBMElement ) ;
		addEntry (theEntry) ;
		return theEntry ;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Writes one entry per line, each ending in a newline. An empty log gives an empty string.
		StringBuffer theLog = new StringBuffer () ;
		Iterator<SynchronizationLogEntry> it = logEntries.iterator() ;
		while (it.hasNext()) {
			theLog.append(it.next().toString()) ;
			theLog.append("\n") ;
		}
		return theLog.toString() ;
	}

}
