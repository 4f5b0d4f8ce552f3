package com.ibm.rmc.library.xmldef.presentation;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * A tabbed property sheet page that tells its sections the part and the selection it shows, while
 * they create their controls.
 */
public class TabbedPropertySheetPageEx extends TabbedPropertySheetPage {

	private IWorkbenchPart currentPart;

	public TabbedPropertySheetPageEx(ITabbedPropertySheetPageContributor contributor) {
		super(contributor);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		currentPart = part;
		super.selectionChanged(part, selection);
	}

	@Override
	public ISelection getCurrentSelection() {
		return super.getCurrentSelection();
	}

	public IWorkbenchPart getCurrentPart() {
		return currentPart;
	}
}
