/*
 * A delivery process description page that refreshes itself whenever the form's parent control is
 * activated. It is enabled only when the process is not locked, and the add, make-default and
 * remove buttons are kept hidden after every refresh.
 */
package com.ibm.rmc.tailoring.ui.forms;

import org.eclipse.epf.authoring.ui.forms.DeliveryProcessDescription;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.editor.FormEditor;

public class TailoringDeliveryProcessDescription extends
		DeliveryProcessDescription {

	/**
	 * Set by dispose so that later refresh calls, such as those from the activation listener,
	 * return at once and touch no widgets.
	 */
	protected boolean disposed;

	/**
	 * Creates the description page.
	 * 
	 * @param parent
	 */
	public TailoringDeliveryProcessDescription(FormEditor parent) {
		super(parent);
	}

	@Override
	protected void addListeners() {
		super.addListeners();

		form.getParent().addListener(SWT.Activate, new Listener() {
			public void handleEvent(Event event) {
				if (TngUtil.isLocked(process)) {
					refresh(false);
				} else {
					refresh(true);
				}
			}
		});
	}

	@Override
	protected void refresh(boolean enable) {
		if (disposed) {
			return;
		}
		super.refresh(enable);
		// Hidden after the base refresh, so they stay hidden whatever that refresh does to them.
		buttonAdd.setVisible(false);
		buttonMakeDefault.setVisible(false);
		buttonRemove.setVisible(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.epf.authoring.ui.forms.ProcessFormPage#dispose()
	 */
	@Override
	public void dispose() {
		// Set before the base dispose runs, so any refresh triggered during disposal is skipped.
		disposed = true;
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.forms.editor.FormPage#init(org.eclipse.ui.IEditorSite,
	 * org.eclipse.ui.IEditorInput)
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
	}

}
