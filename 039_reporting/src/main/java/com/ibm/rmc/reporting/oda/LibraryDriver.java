/*
 * Supplies the ODA driver entry point, returning a new, unopened LibraryConnection whatever data
 * source type is requested.
 */
package com.ibm.rmc.reporting.oda;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.impl.SimpleDriver;

/**
 * Generates connections for querying Library data.
 */
public class LibraryDriver extends SimpleDriver {
	protected IConnection newConnection(String dataSourceType) throws OdaException {
		return new LibraryConnection();
	}
}
