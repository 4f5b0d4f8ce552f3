/*
 * A JFace action base that keeps the last structured selection and the model element behind its
 * first item, unwrapped by TngUtil, for subclasses to read through the getters.
 */
package com.ibm.rmc.export.jazz.ui.actions;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

public class BaseAction extends Action
{
	protected UmaPackage up = UmaPackage.eINSTANCE;
	private MethodElement selectedElement;
	private IStructuredSelection selection;
	
	public BaseAction(String text )
	{
		super(text);
	}
	
	public boolean updateSelection(IStructuredSelection selection)
	{
		this.selection = selection;
		// Only the first selected item is unwrapped; any further items are reachable only through
		// the stored selection.
		selectedElement = TngUtil.getWrappedElement(selection.getFirstElement());

		// Returns true whatever the selection holds.
		return true;
	}
	
	public MethodElement getSelectedElement()
	{
		return selectedElement;
	}
	
	public IStructuredSelection getSelection()
	{
		return selection;
	}
}
