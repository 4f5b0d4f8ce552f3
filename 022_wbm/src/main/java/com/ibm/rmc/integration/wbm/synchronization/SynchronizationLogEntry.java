/*
 * Holds one synchronization log record and renders it as a line of text. Each record stores an
 * action code, a record code saying which side it refers to, a description, and optional
 * references to a MethodElement and a WBMElement. toString joins three comma-separated fields: an
 * action label, an element name, and the description.
 */
package com.ibm.rmc.integration.wbm.synchronization;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.model.WBMElement;

import org.eclipse.epf.uma.MethodElement;

/**
 * A class representing a log entry
 * 
 */
public class SynchronizationLogEntry {
	/**
	 * Action codes are read only by toString. Any other int is accepted but renders as the
	 * unknown-action label.
	 */
	public static final int ADD_ACTION = 0 ;
	public static final int DELETE_ACTION = 1 ;
	public static final int MODIFY_ACTION = 2 ;
	/**
	 * Record codes reuse the values 0 and 1 of the action codes, so a plain int means something
	 * only through the field it is stored in.
	 */
	public static final int RMC_RECORD = 0 ;
	public static final int WBM_RECORD = 1 ;
	
	protected int action ;
	protected int record ;
	protected String description ;
	
	/**
	 * Package-private and without setters, so only the constructor sets them. Either may be null,
	 * and only the one chosen by the record code is ever read.
	 */
	MethodElement rmcElement ;
	WBMElement wbmElement ;

	
	
	/**
	 * Nothing is validated: out-of-range codes and null elements are stored as given and handled
	 * only when toString runs.
	 */
	public SynchronizationLogEntry(int pAction, int pRecordType, String pDescription,
			MethodElement pRMCElement, WBMElement pWBMElement) {
		super();
		this.action = pAction;
		this.record = pRecordType;
		this.description = pDescription;
		rmcElement = pRMCElement;
		wbmElement = pWBMElement;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getRecord() {
		return record;
	}
	public void setRecord(int record) {
		this.record = record;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Example: ADD_ACTION with WBM_RECORD, a WBM element named "Order" and the description
		// "created" gives the SynchronizationLog_Add text followed by ",Order,created".
		StringBuffer theBuffer = new StringBuffer () ;
		
		// process the action
		switch (action) {
		case (SynchronizationLogEntry.ADD_ACTION) :
			theBuffer.append(WBMIntegrationResources.SynchronizationLog_Add) ;
			break ;
		case (SynchronizationLogEntry.DELETE_ACTION) :
			theBuffer.append(WBMIntegrationResources.SynchronizationLog_Delete) ;
			break ;
		case (SynchronizationLogEntry.MODIFY_ACTION) :
			theBuffer.append(WBMIntegrationResources.SynchronizationLog_Modify) ;
			break ;
		default :
			theBuffer.append(WBMIntegrationResources.SynchronizationLog_Unknown) ;			
		}
		
		theBuffer.append(",") ;
		
		// process the record 
		switch (record) {
		case (SynchronizationLogEntry.RMC_RECORD) :
			// A null element is replaced by a placeholder label, so the line still has three
			// fields.
			if (rmcElement != null) {
				theBuffer.append(rmcElement.getName()) ;
			} else {
				theBuffer.append(WBMIntegrationResources.SynchronizationLog_RMCElement);
			}
			break ;
		case (SynchronizationLogEntry.WBM_RECORD) :
			if (wbmElement != null) {
				theBuffer.append(wbmElement.getName()) ;
			} else {
				theBuffer.append(WBMIntegrationResources.SynchronizationLog_WBMElement);
			}			
			break ;
		default :
			theBuffer.append(WBMIntegrationResources.SynchronizationLog_UnknownRecordType) ;			
		}
		
		// A null description is appended by StringBuffer as the text "null".
		theBuffer.append(",") ;
		
		// process the description
		theBuffer.append(description) ;		
		
		return theBuffer.toString() ;
	}
	
}
