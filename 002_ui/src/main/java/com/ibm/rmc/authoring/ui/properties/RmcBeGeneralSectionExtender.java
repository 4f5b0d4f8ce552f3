/*
 * Adds a Jazz-enactment checkbox to the general section of activities and of Jazz work-item
 * milestones, but only when the Jazz integration preference is on. The checkbox is initialised
 * from the element and, on click, writes the value through the action manager after an edit check.
 * updateControls and refresh do nothing until the checkbox has been created, and refresh reloads
 * the value only when the section's element has changed.
 */
package com.ibm.rmc.authoring.ui.properties;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.RmcElementPropUtil;
import com.ibm.rmc.library.meta.RmcModifiedTypeMeta;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.properties.BreakdownElementGeneralSection;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RmcBeGeneralSectionExtender extends
		BreakdownElementGeneralSection.BeGeneralSectionExtender {

	protected Button jazzEnactmentCheckbox;
	/**
	 * The element whose value the checkbox shows; refresh compares it with the section's current
	 * element.
	 */
	private MethodElement element;

	public RmcBeGeneralSectionExtender(BreakdownElementGeneralSection section) {
		super(section);
	}

	public void modifyGeneralSectionContent(FormToolkit toolkit,
			final IActionManager actionMgr) {

		if (!RMCLibraryPreferences.getJazzIntegrationOption())
			return;

		element = section.getElement();
		if (!(element instanceof Activity || element instanceof Milestone))
			return;

		// A milestone needs a meta; a meta that is not RMC-specific passes, while an RMC meta must
		// be a Jazz work-item type.
		if (element instanceof Milestone) {
			ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(element);
			if (meta == null)
				return;

			if (meta instanceof RmcModifiedTypeMeta) {
				RmcModifiedTypeMeta rmcMeta = (RmcModifiedTypeMeta) meta;
				if (!rmcMeta.isJazzWorkItemType())
					return;
			}
		}

		final IActionManager actionManager = actionMgr;

		// Jazz enactment field
		jazzEnactmentCheckbox = toolkit.createButton(getComposite(),
				RMCAuthoringUIResources.jazz_enactment_text, SWT.CHECK);
		jazzEnactmentCheckbox.setSelection(RmcElementPropUtil
				.isJazzEnactment(element));

		jazzEnactmentCheckbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checks that the element can be edited in the section's shell before the new
				// selection is stored.
				IStatus status = TngUtil.checkEdit(element, section
						.getPropertySheetPage().getSite().getShell());
				if (status.isOK()) {
					RmcElementPropUtil.setJazzEnactment(element,
							jazzEnactmentCheckbox.getSelection(), actionManager);
				} else {
					AuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayError(AuthoringUIResources.editDialog_title,
									AuthoringUIResources.editDialog_msgCannotEdit,
									status);
					// Undo the change
					jazzEnactmentCheckbox.setSelection(!jazzEnactmentCheckbox
							.getSelection());
				}
			}
		});

	}

	public void updateControls(boolean editable) {
		if (jazzEnactmentCheckbox == null) {
			return;
		}

		jazzEnactmentCheckbox.setEnabled(editable);
	}

	public void refresh() {
		if (jazzEnactmentCheckbox == null) {
			return;
		}

		MethodElement newElement = section.getElement();
		// An unchanged element keeps the current selection; a null element leaves the checkbox as
		// it was.
		if (element == newElement) {
			return;
		}

		element = newElement;
		if (element == null) {
			return;
		}
		this.jazzEnactmentCheckbox.setSelection(RmcElementPropUtil
				.isJazzEnactment(element));
	}
}
