/*
 * Describes the parameters of a library query as string inputs. Parameter 1 is always the element
 * GUID list, and parameters after it are named oclParam1, oclParam2 and so on, one for each
 * recorded '?' position in the OCL expression. The shared INSTANCE has no recorded positions, so
 * it reports only the GUID list parameter, while the package-private constructor scans a query's
 * OCL text.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.oda.util.QueryInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

public class LibraryQueryParameterMetaData implements IParameterMetaData {

	public static final String PARAM_ELEMENT_GUID_LIST = "element_guid_list"; //$NON-NLS-1$

	public static final LibraryQueryParameterMetaData INSTANCE = new LibraryQueryParameterMetaData();

	/**
	 * Character offsets of the '?' markers in the OCL expression; null for INSTANCE.
	 */
	private int paramIndexes[];

	private LibraryQueryParameterMetaData() {
		
	}
	
	LibraryQueryParameterMetaData(QueryInfo queryInfo) {
		String oclExpr = queryInfo.getOclExpression();
		// A '?' within the last two characters is not counted: for "f(?, ?)" the length is 7 and
		// max is 5, so the marker at 2 is recorded but the one at 5 is not.
		int max = oclExpr.length() - 2;
		List indexes = new ArrayList();
		// Each search resumes one past the previous hit, so every qualifying '?' is recorded once,
		// in ascending order.
		for (int id = oclExpr.indexOf('?'); id != -1 && id < max; id = oclExpr
				.indexOf('?', id + 1))
			indexes.add(new Integer(id));
		paramIndexes = new int[indexes.size()];
		for (int i = 0; i < paramIndexes.length; i++)
			paramIndexes[i] = ((Integer) indexes.get(i)).intValue();
	}

	int[] getParamIndexes() {
		return paramIndexes;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterCount()
	 */
	public int getParameterCount() throws OdaException {
		// The extra one counts the GUID list parameter ahead of the OCL parameters.
		return paramIndexes != null ? paramIndexes.length + 1 : 1;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterMode(int)
	 */
	public int getParameterMode(int param) throws OdaException {
		return 1;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterType(int)
	 */
	public int getParameterType(int param) throws OdaException {
		return 0;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterTypeName(int)
	 */
	public String getParameterTypeName(int param) throws OdaException {
		return "String"; //$NON-NLS-1$
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getPrecision(int)
	 */
	public int getPrecision(int param) throws OdaException {
		return 0;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getScale(int)
	 */
	public int getScale(int param) throws OdaException {
		return 0;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#isNullable(int)
	 */
	public int isNullable(int param) throws OdaException {
		// The GUID list parameter reports a different nullability code from all other parameters.
		return param == 1 ? 2 : 0;
	}

	/**
	 * OCL parameter names are shifted down by one, so parameter 2 is "oclParam1"; indexes below 1
	 * get an empty name.
	 */
	public String getParameterName(int param) throws OdaException {
		if (param == 1)
			return PARAM_ELEMENT_GUID_LIST;
		else if (param > 1)
			return "oclParam" + (param - 1);
		else
			return ""; //$NON-NLS-1$
	}
}
