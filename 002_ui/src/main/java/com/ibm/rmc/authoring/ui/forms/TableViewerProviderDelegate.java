package com.ibm.rmc.authoring.ui.forms;

public class TableViewerProviderDelegate extends
		org.eclipse.epf.authoring.ui.forms.TableViewerProviderDelegate {

	/**
	 * Returns the original column text wrapped in "++<" and ">".
	 */
	public String getColumnText(String original, Object object, int columnIndex) {
		// For example, "Task" becomes "++<Task>", and a null original gives "++<null>".
		return "++<" + original + ">";
	}

}
