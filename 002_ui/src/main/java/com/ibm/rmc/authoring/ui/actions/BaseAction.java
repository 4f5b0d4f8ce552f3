package com.ibm.rmc.authoring.ui.actions;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Base for actions that keep the current selection, its first element and the shell.
 */
public class BaseAction extends Action{
	protected UmaPackage up = UmaPackage.eINSTANCE;
	
	private MethodElement selectedElement;
	
	/**
	 * Selected elements
	 */
	private IStructuredSelection selection;
	
	/**
	 * Active shell
	 */
	private Shell shell;
	
	/**
	 * @param text
	 */
	public BaseAction(String text) {
		super(text);
	}	
	
	
	/**
	 * @param selection
	 * @return
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		this.selection = selection;
		// Only the first element is kept, unwrapped. Any other elements stay reachable through
		// getSelection.
		selectedElement = TngUtil.getWrappedElement(selection.getFirstElement());
		// Always returns true.
		return true;
	}
	
	/**
	 * @return Returns the element.
	 */
	public MethodElement getSelectedElement() {
		return selectedElement;
	}
	/**
	 * @param element The element to set.
	 */
	public void setSelectedElement(MethodElement element) {
		this.selectedElement = element;
	}


	/**
	 * @return Returns the selection.
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}


	/**
	 * @param selection The selection to set.
	 */
	public void setSelection(IStructuredSelection selection) {
		this.selection = selection;
	}


	/**
	 * @return Returns the shell.
	 */
	public Shell getShell() {
		return shell;
	}


	/**
	 * @param shell The shell to set.
	 */
	public void setShell(Shell shell) {
		this.shell = shell;
	}

}
