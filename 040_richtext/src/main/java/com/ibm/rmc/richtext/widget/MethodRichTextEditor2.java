/*
 * Rich text editor that appends an image map action after the inherited toolbar actions and closes
 * the image map editors tied to it when collapsed.
 */
package com.ibm.rmc.richtext.widget;

import com.ibm.rmc.richtext.actions.AddEditImageMapAction;
import com.ibm.rmc.richtext.imagemap.RichTextImageMapEditors;

import org.eclipse.epf.authoring.ui.editors.MethodRichTextEditor;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextEditorContext;
import org.eclipse.epf.richtext.IRichTextToolBar;

public class MethodRichTextEditor2 extends MethodRichTextEditor {

	public MethodRichTextEditor2(MethodRichTextEditorContext context) {
		super(context);
	}

	/*
	 * @see org.eclipse.epf.richtext.RichTextEditor#fillToolBar(org.eclipse.epf.richtext.IRichTextToolBar)
	 */
	@Override
	public void fillToolBar(IRichTextToolBar toolBar) {
		super.fillToolBar(toolBar);
		// Added after the inherited actions, so it comes last on the toolbar.
		toolBar.addAction(new AddEditImageMapAction(this));
	}	
	
	public void collapse() {
		RichTextImageMapEditors.closeEditors(this);
	}
}
