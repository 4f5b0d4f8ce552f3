/*
 * Lists the result columns of a process query in two ordered lists: regular columns first, then
 * extra computed columns. When no columns are selected, it uses all columns of the breakdown
 * structure plus ALL_EXTRA_COLUMNS. Otherwise each selected name is sorted into one of the two
 * lists. ODA's 1-based indexes count through the regular list and then the extras.
 * ProcessResultSet uses these names to decide how each column is read.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.oda.util.ProcessQueryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.impl.SimpleResultSetMetaData;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.UmaPackage;

public class ProcessResultSetMetaData extends SimpleResultSetMetaData {
	public static final String COL_DEEP_LEVEL = "depth_level"; //$NON-NLS-1$
	public static final String COL_PROCESS_PATH = "process_path"; //$NON-NLS-1$
	public static final String COL_ROLLED_UP_ACTIVITY_PATH = "rolled_up_activity_path"; //$NON-NLS-1$
	public static final String COL_ACTIVITY_DIAGRAM = "activity_diagram"; //$NON-NLS-1$
	public static final String COL_ACTIVITY_DETAIL_DIAGRAM = "activity_detail_diagram"; //$NON-NLS-1$
	public static final String COL_WPD_DIAGRAM = "wpd_diagram"; //$NON-NLS-1$
	public static final String COL_ACTIVITY_DIAGRAM_HTML = "activity_diagram_html"; //$NON-NLS-1$
	public static final String COL_ACTIVITY_DETAIL_DIAGRAM_HTML = "activity_detail_diagram_html"; //$NON-NLS-1$
	public static final String COL_WPD_DIAGRAM_HTML = "wpd_diagram_html"; //$NON-NLS-1$
	
	/**
	 * rolled_up_activity_path is not in this list, so it appears only when selected by name.
	 */
	public static final String[] ALL_EXTRA_COLUMNS = {
		COL_DEEP_LEVEL,
		COL_PROCESS_PATH,
		COL_ACTIVITY_DIAGRAM,
		COL_ACTIVITY_DETAIL_DIAGRAM,
		COL_WPD_DIAGRAM,
		COL_ACTIVITY_DIAGRAM_HTML,
		COL_ACTIVITY_DETAIL_DIAGRAM_HTML,
		COL_WPD_DIAGRAM_HTML
	};
	
	private List<String> columns;
	private List<String> extraColumns;
	
	ProcessResultSetMetaData(ProcessQueryInfo queryInfo) {
		// Both a null and an empty selection mean "all columns".
		if (queryInfo.getSelectedColumns() == null || queryInfo.getSelectedColumns().length == 0) {
			columns = Arrays.asList(ProcessQueryInfo.getAllComlumns(queryInfo.getBreakdownStructureType()));
			extraColumns = Arrays.asList(ALL_EXTRA_COLUMNS);
			return;
		}
		
		columns = new ArrayList<String>();
		extraColumns = new ArrayList<String>();
		for(int i = 0; i < queryInfo.getSelectedColumns().length; i++) {
			String col = queryInfo.getSelectedColumns()[i];
			// guid is kept under its own name instead of going through ProcessUtil.getColumnName.
			if (UmaPackage.Literals.METHOD_ELEMENT__GUID.getName().equals(col)) {
				columns.add(col);
			}
			else {
				// Names that ProcessUtil maps are stored in mapped form. Any other name, even one
				// not in ALL_EXTRA_COLUMNS, becomes an extra column, and a name selected twice is
				// listed twice.
				String colName = ProcessUtil.getColumnName(col);
				if (colName != null) {
					columns.add(colName);
				}
				else {
					extraColumns.add(col);
				}
			}
		}		
	}
	
	public int getColumnCount() throws OdaException {
		return columns.size() + extraColumns.size();
	}

	public int getColumnDisplayLength(int index) throws OdaException {
		return -1;
	}

	public String getColumnLabel(int index) throws OdaException {
		return getColumnName(index);
	}

	public String getColumnName(int index) throws OdaException {
		// For example, with columns [guid, name] and extras [depth_level], index 3 gives id 2,
		// which is past the two regular columns, so it reads extras[0] = depth_level. An index of
		// 0, or one past the total, throws from List.get.
		int id = index -1;
		if (id < columns.size()) {
			return columns.get(id);
		}
		else {
			return extraColumns.get(id - columns.size());
		}
	}

	// 1 = integer, 2 = blob, 0 = string
	public int getColumnType(int index) throws OdaException {
		// The same three groups drive getColumnTypeName and the typed getters in ProcessResultSet.
		String colName = getColumnName(index);
		if (COL_DEEP_LEVEL.equals(colName)) {
			return 1;
		}
		if (ProcessResultSetMetaData.COL_ACTIVITY_DIAGRAM.equals(colName)
			|| ProcessResultSetMetaData.COL_ACTIVITY_DETAIL_DIAGRAM.equals(colName)
			|| ProcessResultSetMetaData.COL_WPD_DIAGRAM.equals(colName)) {
			return 2;	
		}
		return 0;
	}

	public String getColumnTypeName(int index) throws OdaException {
		String colName = getColumnName(index);
		if (COL_DEEP_LEVEL.equals(colName)) {
			return "Integer"; //$NON-NLS-1$
		}
		if (ProcessResultSetMetaData.COL_ACTIVITY_DIAGRAM.equals(colName)
			|| ProcessResultSetMetaData.COL_ACTIVITY_DETAIL_DIAGRAM.equals(colName)
			|| ProcessResultSetMetaData.COL_WPD_DIAGRAM.equals(colName)) {
			return "Blob"; //$NON-NLS-1$
		}
		return "String"; //$NON-NLS-1$
	}

	public int getPrecision(int index) throws OdaException {		
		return -1;
	}

	public int getScale(int index) throws OdaException {
		return -1;
	}
	
	/**
	 * Searches both lists. ProcessResultSet calls it with "id" to decide whether to update IDs.
	 */
	boolean hasColumn(String name) {
		if (columns.contains(name) || extraColumns.contains(name)) {
			return true;
		}
		return false;
	}
}
