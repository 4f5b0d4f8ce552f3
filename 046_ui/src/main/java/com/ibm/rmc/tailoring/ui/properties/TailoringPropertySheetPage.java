/*
 * Property sheet page for the process editor that also keeps a typed reference to the editor when
 * that editor is a tailoring editor.
 */
package com.ibm.rmc.tailoring.ui.properties;

import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;

import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.properties.EPFPropertySheetPage;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.jface.action.IAction;

public class TailoringPropertySheetPage extends EPFPropertySheetPage {

	private IAction editAction = null;

	private IBSItemProvider bsItemProvider = null;

	public TailoringPropertySheetPage(ProcessEditor editor) {
		super(editor);
		// For any other kind of ProcessEditor this field stays null.
		if (editor instanceof TailoringProcessEditor)
			this.tailoredProcessesEditor = (TailoringProcessEditor) editor;

	}

	private TailoringProcessEditor tailoredProcessesEditor;

}
