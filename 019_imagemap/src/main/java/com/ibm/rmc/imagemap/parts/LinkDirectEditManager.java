/*
 * Direct-edit manager for a link's title. It captures the LinkElement at construction, and when
 * the cell editor opens it fills it with the current text and selects it all.
 */
package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.model.LinkElement;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.swt.widgets.Text;

public class LinkDirectEditManager extends DirectEditManager {

	private LinkElement linkElement;

	public LinkDirectEditManager(GraphicalEditPart source, Class editorType,CellEditorLocator locator) {
		super(source, editorType, locator);
		linkElement = (LinkElement) source.getModel();
	}

	protected void initCellEditor() {
		getCellEditor().setValue(linkElement.getText());
		// The cast assumes the cell editor's control is a Text, as with the TextCellEditor that
		// LinkEditPart passes in.
		Text text = (Text) getCellEditor().getControl();
		text.selectAll();
	}
}
