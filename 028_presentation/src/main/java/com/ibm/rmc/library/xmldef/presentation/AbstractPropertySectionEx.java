/*
 * Base tabbed-properties section that, whenever its input is set, records the method element
 * behind the active editor so that subclasses can ask whether that element is locked and so should
 * be shown read-only.
 */
package com.ibm.rmc.library.xmldef.presentation;

import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;

/**
 * A tabbed properties section.
 */
public class AbstractPropertySectionEx extends AbstractPropertySection {
	protected boolean readOnly ;
	protected MethodElement methodElement;

	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Only editor parts update the stored element; for any other part the element from the
		// previous call stays in place.
		if (part instanceof IEditorPart) {
			IEditorInput input  = ((IEditorPart)part).getEditorInput();
			if (input instanceof MethodElementEditorInput){
				methodElement = ((MethodElementEditorInput)input).getMethodElement();
			}
			else {
				methodElement = null;
			}
		}
	}
	
	public boolean isReadOnly(){
		if (methodElement != null && TngUtil.isLocked(methodElement) )
			return true;
		
		return false;
	}
}
