package com.ibm.rmc.reporting.oda.util;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.epf.library.edit.util.model.util.StringResource;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Query information for a process-context query.
 * 
 */
public class ProcessQueryInfo {

	/**
	 * Work Product Breakdown Structure for the alternate Work Products view.
	 */
	public static final int WPBS = 2;

	/**
	 * An activity-centered view such as the WBS is a linear view of the process
	 * from beginning to end.
	 */
	public static final int WBS = 0;

	/**
	 * Team roles and their hierarchy.
	 */
	public static final int TBS = 1;

	/**
	 * Capability patterns contained within the currently selected Capability
	 * Pattern Package
	 */
	public static final int CBS = 3;

	/*
	 * All WBS Columns
	 */
	private static final String[] ALL_WBS_COLUMNS = new String[] {
			UmaPackage.Literals.METHOD_ELEMENT__GUID.getName(), "id", "name",
			"presentation_name", "prefix", "predecessors", "model_info",
			"type", "is_planned", "is_repeatable", "has_multiple_occurrences",
			"is_ongoing", "is_event_driven", "is_optional" };

	/*
	 * All TBS columns
	 */
	private static final String[] ALL_TBS_COLUMNS = new String[] {
			UmaPackage.Literals.METHOD_ELEMENT__GUID.getName(), "name",
			"presentation_name", "prefix", "model_info", "teams", "type",
			"is_planned", "has_multiple_occurrences", "is_optional" };

	/*
	 * All WPBS columns
	 */
	private static final String[] ALL_WPBS_COLUMNS = new String[] {
			UmaPackage.Literals.METHOD_ELEMENT__GUID.getName(), "name",
			"presentation_name", "prefix", "model_info", "entry_state",
			"exit_state", "deliverable", "type", "is_planned",
			"has_multiple_occurrences", "is_optional" };

	private String processGUID;

	private int breakdownStructureType;

	private String[] selectedColumns;

	private boolean rolledUp;

	private String processDisplayName;

	/*
	 * Get All columns for the BS Type
	 */
	public static String[] getAllComlumns(int breakdownStructureType) {
		// CBS reuses the WBS columns. An unknown type, including -1, returns null.
		switch (breakdownStructureType) {
		case WBS:
		case CBS:
			return ALL_WBS_COLUMNS;
		case TBS:
			return ALL_TBS_COLUMNS;
		case WPBS:
			return ALL_WPBS_COLUMNS;
		}
		return null;
	}

	/**
	 * Initialize the query information.
	 * 
	 * @param processGUID
	 *            The processGUID of the process.
	 * @param breakdownStructureType
	 *            Type of breakdown structure - WBS, WPBS, TBS, CBS
	 * @param rolledUp
	 *            Include parent activities or not.
	 * @param selectedColumns
	 *            The selected columns, an array of String.
	 */
	public ProcessQueryInfo(String processGUID, int breakdownStructureType,
			boolean rolledUp, String[] selectedColumns) {
		this.processGUID = processGUID;
		this.breakdownStructureType = breakdownStructureType;
		this.rolledUp = rolledUp;
		this.selectedColumns = selectedColumns;
	}

	/**
	 * Convert from queryText string to an object.
	 * 
	 * @param queryText
	 *            The query text.
	 */
	public ProcessQueryInfo(String queryText) {
		// The text is first read as a serialized ProcessQueryDef, then as the older
		// comma-separated form. If both fail, the first IOException is logged and unparsed fields
		// keep their defaults. The type stays 0, which is WBS.
		StringResource resource = new StringResource(queryText);
		try {
			resource.load(null);
		} catch (IOException e) {

			try {
				// parse the obsolete queryText string
				parseObsoleteQueryText(queryText);

			} catch (Exception e1) {
				ReportingPlugin.getDefault().getLogger().logError(e);
			}

			return;
		}

		// get the content object from the resource
		ProcessQueryDef queryDef = (ProcessQueryDef) resource.getContents()
				.get(0);

		processGUID = queryDef.getProcessGUID();
		processDisplayName = queryDef.getProcessDisplayName();

		// An unrecognised string becomes -1.
		breakdownStructureType = getBSIntType(queryDef
				.getBreakdownStructureType());

		List colNames = queryDef.getSelectedColumns();
		selectedColumns = new String[colNames.size()];
		colNames.toArray(selectedColumns);

		rolledUp = queryDef.isRolledUP();
	}

	/*
	 * Convert string breakdown type to Int Type
	 */
	private static int getBSIntType(String BSStringType) {
		if ("wbs".equals(BSStringType)) {
			return WBS;
		} else if ("tbs".equals(BSStringType)) {
			return TBS;
		} else if ("wpbs".equals(BSStringType)) {
			return WPBS;
		} else if ("cbs".equals(BSStringType)) {
			return CBS;
		}
		return -1;
	}

	/*
	 * Convert int Breakdown type to string type
	 */
	private String getBSStringType(int BSIntType) {
		switch (BSIntType) {
		case WBS:
			return "wbs";
		case TBS:
			return "tbs";
		case WPBS:
			return "wpbs";
		case CBS:
			return "cbs";
		}
		return null;
	}

	/*
	 * Parse obsolete queryText of process query
	 */
	private void parseObsoleteQueryText(String queryText) {
		// Older form: "guid,type,columns,rolledUp", with the type as an int and the columns
		// separated by spaces. Example: "g1,1,name type,true" gives TBS, columns [name, type],
		// rolled up. Missing trailing fields keep their defaults, and a non-numeric type throws to
		// the constructor.
		StringTokenizer tokens = new StringTokenizer(queryText, ",");
		if (tokens.hasMoreTokens()) {
			processGUID = tokens.nextToken();
		}

		if (tokens.hasMoreTokens()) {
			breakdownStructureType = Integer.parseInt(tokens.nextToken());
		}

		if (tokens.hasMoreTokens()) {
			StringTokenizer names = new StringTokenizer(tokens.nextToken(), " ");
			List colNames = new ArrayList();

			while (names.hasMoreTokens()) {
				colNames.add(names.nextToken());
			}

			selectedColumns = new String[colNames.size()];
			colNames.toArray(selectedColumns);
		}

		if (tokens.hasMoreTokens()) {
			// Only "true", in any case, gives true; any other text gives false.
			rolledUp = new Boolean(tokens.nextToken()).booleanValue();
		}
	}

	/**
	 * @return the isRolledUp
	 */
	public boolean isRolledUp() {
		return rolledUp;
	}

	/**
	 * @return the breakdownStructureType
	 */
	public int getBreakdownStructureType() {
		return breakdownStructureType;
	}

	/**
	 * @return the processGUID
	 */
	public String getProcessGUID() {
		return processGUID;
	}

	public void setProcessGUID(String processGUID) {
		this.processGUID = processGUID;
	}

	public String getProcessDisplayName() {
		return processDisplayName;
	}

	public void setProcessDisplayName(String processDisplayName) {
		this.processDisplayName = processDisplayName;
	}

	/**
	 * @return the selectedColumns
	 */
	public String[] getSelectedColumns() {
		return selectedColumns;
	}

	/**
	 * Stringify this object
	 * 
	 * @return the string representation of this object.
	 */
	public String toString() {
		// build a content object
		ProcessQueryDef queryDef = QueryDefFactory.eINSTANCE
				.createProcessQueryDef();
		queryDef.setProcessGUID(processGUID);
		queryDef.setProcessDisplayName(processDisplayName);
		// A type outside 0 to 3 is written as null.
		queryDef.setBreakdownStructureType(getBSStringType(breakdownStructureType));

		// An empty or null column array writes no columns, so reading the text back gives an empty
		// array, not null.
		if (selectedColumns != null && selectedColumns.length > 0) {
			queryDef.getSelectedColumns().addAll(
					(Collection) Arrays.asList(selectedColumns));
		}

		queryDef.setRolledUP(rolledUp);

		// serialize the content to a text
		StringResource resource = new StringResource(null);
		resource.getContents().add(queryDef);
		try {
			// On a save failure the error is only logged, and whatever text the resource holds is
			// still returned.
			resource.save(null);
		} catch (IOException e) {
			ReportingPlugin.getDefault().getLogger().logError(e);
		}
		return resource.getString();
	}
}
