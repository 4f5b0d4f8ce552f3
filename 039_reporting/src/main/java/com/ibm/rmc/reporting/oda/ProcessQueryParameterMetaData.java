/*
 * Describes the single input parameter of a ProcessQuery, the process GUID, at position 1 under
 * the name "process_guid". The class has one shared instance, which
 * ProcessQuery.getParameterMetaData returns. Every answer is fixed: the position argument only
 * changes isNullable and getParameterName, and it is never range-checked.
 */
package com.ibm.rmc.reporting.oda;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

public class ProcessQueryParameterMetaData implements IParameterMetaData {
	public static final String PARAM_PROCESS_GUID = "process_guid"; //$NON-NLS-1$
	/**
	 * The private constructor means this is the only instance.
	 */
	public static final ProcessQueryParameterMetaData INSTANCE = new ProcessQueryParameterMetaData();
	private ProcessQueryParameterMetaData() {
	}
	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterCount()
	 */
	public int getParameterCount() throws OdaException {
		// Matches ProcessQuery.setString, which handles only id 1 itself.
		return 1;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterMode(int)
	 */
	public int getParameterMode(int param) throws OdaException {
		// Returns the same code for any position, including ones past the count.
		return 1;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterType(int)
	 */
	public int getParameterType(int param) throws OdaException {
		return 0;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterTypeName(int)
	 */
	public String getParameterTypeName(int param) throws OdaException {
		return "String"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getPrecision(int)
	 */
	public int getPrecision(int param) throws OdaException {
		return 0;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getScale(int)
	 */
	public int getScale(int param) throws OdaException {
		return 0;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#isNullable(int)
	 */
	public int isNullable(int param) throws OdaException {
		// Position 1 gets code 2 and every other position gets 0.
		return (param == 1) ? 2 : 0;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterName(int)
	 */
	public String getParameterName(int param) throws OdaException {
		// Any position other than 1 gets an empty name rather than an exception.
		if (param == 1) {
			return PARAM_PROCESS_GUID;
		}
		return ""; //$NON-NLS-1$
	}

}
