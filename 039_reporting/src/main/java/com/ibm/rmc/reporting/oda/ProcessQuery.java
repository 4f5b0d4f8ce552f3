/*
 * Runs a query over one process in a method library. prepare turns the query text into a
 * ProcessQueryInfo. The process GUID arrives as parameter 1 or "process_guid" and is stored on
 * that info. executeQuery then finds the GUID in the library's resource set and wraps the process
 * in a new ProcessResultSet. Every result set it hands out is kept so close can close it. prepare
 * must run before setString and executeQuery; a GUID set before prepare is dropped.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.ProcessQueryInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.impl.SimpleQuery;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.osgi.util.NLS;

/**
 * RMC query
 */
public class ProcessQuery extends SimpleQuery {
	/**
	 * Stays null until prepare runs; executeQuery throws while it is null.
	 */
	private ProcessQueryInfo queryInfo;
	private LibraryConnection connection;
	/**
	 * Built from queryInfo on the first request and then reused for the life of this query,
	 * including by every result set it creates.
	 */
	private ProcessResultSetMetaData metaData;
	/**
	 * Holds every result set that executeQuery returned, so that close can release them together.
	 */
	private Collection<IResultSet> resultSets = new ArrayList<IResultSet>();
	
	public ProcessQuery(LibraryConnection connection) {
		this.connection = connection;
	}
	
	public LibraryConnection getLibraryConnection() {
		return connection;		
	}
	
	/**
	 * Each call replaces queryInfo, so a GUID set on the previous info does not carry over.
	 */
	public void prepare(String queryText) throws OdaException {
		queryInfo = new ProcessQueryInfo(queryText);				
	}

	public IResultSet executeQuery() throws OdaException {
		if (!connection.isOpen()) {
			throw new OdaException("Query is not associated with any library"); //$NON-NLS-1$
		}
		if (queryInfo == null) {
			throw new OdaException("Query is not prepared yet");		 //$NON-NLS-1$
		}
		
		MethodLibrary lib = connection.getMethodLibrary();		
		// The GUID is looked up in the library resource's whole resource set. The cast requires
		// that set to be an ILibraryResourceSet.
		ILibraryResourceSet resourceSet = (ILibraryResourceSet) lib.eResource().getResourceSet();
		Object o = resourceSet.getEObject(queryInfo.getProcessGUID());
		// Both a failed lookup and an element that is not a Process end here, with the GUID placed
		// in the message.
		if (!(o instanceof org.eclipse.epf.uma.Process)) {
			throw new OdaException(NLS.bind(ReportingResources.invalidProcessGUID,queryInfo.getProcessGUID()));
		}
		org.eclipse.epf.uma.Process process = (org.eclipse.epf.uma.Process) o;
		IResultSet rset = new ProcessResultSet(this, process);
		resultSets.add(rset);
		return rset;
	}
	
	ProcessQueryInfo getQueryInfo() {
		return queryInfo;
	}

	public IResultSetMetaData getMetaData() throws OdaException {
		return getProcessResultSetMetaData();
	}
	
	/**
	 * Package-private so ProcessResultSet reads the same cached instance this query returns from
	 * getMetaData.
	 */
	ProcessResultSetMetaData getProcessResultSetMetaData() {
		if (metaData == null) {
			metaData = new ProcessResultSetMetaData(queryInfo);
		}
		return metaData;
	}
	
	public void setString(int parameterId, String value)
			throws OdaException {
		// Id 1 is the only parameter that ProcessQueryParameterMetaData declares. Any other id
		// falls through to SimpleQuery.
		if (parameterId ==  1) {
			// Before prepare there is no info to hold the value, so it is ignored without error.
			if (queryInfo != null) {
				queryInfo.setProcessGUID(value);
			}
			return;
		}
		super.setString(parameterId, value);
	}	
	
	public void setString(String parameterName, String value)
			throws OdaException {
		if (ProcessQueryParameterMetaData.PARAM_PROCESS_GUID.equals(parameterName)) {
			if (queryInfo != null) {
				queryInfo.setProcessGUID(value);
			}
			return;
		}
		super.setString(parameterName, value);
	}
	
	public IParameterMetaData getParameterMetaData() throws OdaException {
		return ProcessQueryParameterMetaData.INSTANCE;
	}
	
	/**
	 * An exception from one result set is swallowed so the rest still get closed. Clearing the
	 * list means a second close does nothing.
	 */
	public void close() throws OdaException {
		Iterator iter = resultSets.iterator();
		while(iter.hasNext()) {
			IResultSet rset = (IResultSet) iter.next();
			try {
				rset.close();
			}
			catch(Exception e) {
				// ignore any exception
			}
		}
		resultSets.clear();
	}	
}
