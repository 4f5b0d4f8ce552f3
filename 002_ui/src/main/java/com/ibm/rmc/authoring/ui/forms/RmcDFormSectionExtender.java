/*
 * Adds a Jazz enactment check box to the general section of a description form page. It is added
 * only when the Jazz integration preference is on and the element is a ContentElement. The element
 * must also be a Role, or have a modified-type meta that is not an RmcModifiedTypeMeta without the
 * Jazz work item flag. modifyGeneralSectionContent builds the box and keeps the action manager for
 * its listener. refresh later enables or disables the box to match the page's editable state.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.RmcElementPropUtil;
import com.ibm.rmc.library.meta.RmcModifiedTypeMeta;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.forms.DescriptionFormPage;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RmcDFormSectionExtender extends
		DescriptionFormPage.DescriptionFormSectionExtender {

	private IActionManager actionManager;

	protected Button jazzEnactmentCheckbox;

	public RmcDFormSectionExtender(DescriptionFormPage formPage) {
		super(formPage);

	}

	public void modifyGeneralSectionContent(FormToolkit toolkit,
			IActionManager actionMgr) {

		if (!RMCLibraryPreferences.getJazzIntegrationOption()) {
			return;
		}

		// Roles skip the meta test entirely. Other elements are dropped when they have no meta, or
		// an RMC meta not marked as a Jazz work item type. A meta of any other class falls through
		// and still gets the box.
		if (!(this.getElement() instanceof Role)) {
			ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(this.getElement());
			if (meta == null) {
				return;
			} else if (meta instanceof RmcModifiedTypeMeta) {
				RmcModifiedTypeMeta rmcMeta = (RmcModifiedTypeMeta) meta;

				if (!rmcMeta.isJazzWorkItemType()) {
					return;
				}

			}
		}

		// Kept in a field because the selection listener runs later and needs it to write the flag
		// as an undoable command.
		actionManager = actionMgr;

		if (getElement() instanceof ContentElement) {
			// The box starts out showing the flag already stored on the element.
			boolean selectionValue = RmcElementPropUtil
					.isJazzEnactment(getElement());

			jazzEnactmentCheckbox = toolkit.createButton(
					this.getGeneralComposite(),
					RMCAuthoringUIResources.jazz_enactment_text, SWT.CHECK);
			jazzEnactmentCheckbox.setSelection(selectionValue);

			jazzEnactmentCheckbox.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {

					// The edit check runs on every click before anything is written, and may use
					// the page's shell to prompt the user.
					IStatus status = TngUtil.checkEdit(getElement(),
							formPage.getSite().getShell());
					if (status.isOK()) {
						RmcElementPropUtil.setJazzEnactment(getElement(),
								jazzEnactmentCheckbox.getSelection(),
								actionManager);

					} else {
						AuthoringUIPlugin
								.getDefault()
								.getMsgDialog()
								.displayError(
										AuthoringUIResources.editDialog_title,
										AuthoringUIResources.editDialog_msgCannotEdit,
										status);

						// revert the checkbox since the element cannot be edited
						jazzEnactmentCheckbox
								.setSelection(!jazzEnactmentCheckbox
										.getSelection());
					}

				}

			});

		}

	}

	protected void refresh(boolean editable) {
		// The box exists only if modifyGeneralSectionContent passed all its checks, so refresh
		// must tolerate its absence.
		if (jazzEnactmentCheckbox == null) {
			return;
		}
		jazzEnactmentCheckbox.setEnabled(editable);
	}

}
