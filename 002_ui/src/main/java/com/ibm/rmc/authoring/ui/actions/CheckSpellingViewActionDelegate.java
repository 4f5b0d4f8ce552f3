/*
 * View action that spell-checks the focused field in the Properties view. run finds the property
 * sheet and takes its current page's control. It hands that control to CheckSpellingAction unless
 * the page is an EPFPropertySheetPage whose first selected element, after unwrapping, is a locked
 * EObject.
 */
package com.ibm.rmc.authoring.ui.actions;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.authoring.ui.properties.EPFPropertySheetPage;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.properties.PropertySheet;

public class CheckSpellingViewActionDelegate implements IViewActionDelegate {

	/**
	 * Constructor
	 */
	public CheckSpellingViewActionDelegate() {
		super();
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		// do nothing

	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// Cast assumes the view found under the property sheet id is a PropertySheet.
		PropertySheet view = (PropertySheet) ViewHelper.findView(IPageLayout.ID_PROP_SHEET, true);
		if (view != null) {
			IPage page = view.getCurrentPage();
			if (page != null) {
				Control control = page.getControl();
				if (control instanceof Composite) {
					// check if the selected element is locked
					if (page instanceof EPFPropertySheetPage) {
						// The selection comes from a static getter on EPFPropertySheetPage, not
						// from this page instance.
						ISelection selection = EPFPropertySheetPage.getSelection();
						if (selection instanceof IStructuredSelection) {
							Object element = ((IStructuredSelection) selection).getFirstElement();
							if (element != null) {
								// Unwrapping lets a wrapped tree item be judged by the element it
								// wraps.
								element = TngUtil.unwrap(element);
								if (element instanceof EObject && TngUtil.isLocked((EObject) element)) {
									// A locked element ends the action silently, with no message
									// to the user.
									return;
								}
							}
						}
					}

					CheckSpellingAction checkSpellingAction = new CheckSpellingAction((Composite) control);
					checkSpellingAction.execute();
				}
			}
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}
}
