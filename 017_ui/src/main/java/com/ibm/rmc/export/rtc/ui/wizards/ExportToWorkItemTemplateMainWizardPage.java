/*
 * First wizard page, which collects the template ID, display name and description. The ID combo is
 * filled from stored template IDs or from a single default. The display name copies the ID until
 * the user types a different name. Modify listeners keep the error message current and refresh the
 * wizard buttons, and isPageComplete lets the wizard move on only when both the ID and the name
 * are non-empty after trimming. The getters return trimmed text for the wizard's finish step.
 */
package com.ibm.rmc.export.rtc.ui.wizards;

import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.export.rtc.ui.Activator;
import com.ibm.rmc.export.rtc.ui.ExportRTCWITemplateUIResources;

import java.util.List;

import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ExportToWorkItemTemplateMainWizardPage extends BaseWizardPage {
	
	protected Combo templateIdComboCtrl;

	private Text templateDisplayNameTextCtrl;
	
	private  Text templateDescTextCtrl;
	
	/**
	 * While true, each edit of the ID is copied into the display name. The focus listener on the
	 * name field turns it off or on again.
	 */
	private boolean isTemplateDisplayNameSyncWithID = true;

	
	public ExportToWorkItemTemplateMainWizardPage() {
		super(ExportToWorkItemTemplateMainWizardPage.class.getName(),
				ExportRTCWITemplateUIResources.selectTemplateInformationWizardPage_title,
				ExportRTCWITemplateUIResources.ExportToWorkItemTemplateMainWizardPage_0, Activator
						.getDefault().getImageDescriptor(
								"full/wizban/ExportWorkItemTemplate.gif")); //$NON-NLS-1$

	}

	public void createControl(Composite parent) {

		Composite composite = createGridLayoutComposite(parent, 2);

		createLabel(composite,
				ExportRTCWITemplateUIResources.ExportToWorkItemTemplateMainWizardPage_1);
		templateIdComboCtrl = createCombobox(composite);
		List<String> exportedIdList = RMCAuthoringPreferences.getExportedRTCWITemplateIDsList();
		// With stored IDs, the combo lists them and selects the first. With none, it gets a
		// one-item list holding the default ID.
		if (exportedIdList.size()>0)
		{
			// Items come from the array form of the stored IDs, so the length check guards the
			// setText even though the list was non-empty.
			String[] exportedIdPaths=RMCAuthoringPreferences.getExportedRTCWITemplateIDs();
			templateIdComboCtrl.setItems(exportedIdPaths);
			if (exportedIdPaths.length>0)
			templateIdComboCtrl.setText(exportedIdPaths[0]);
		}
		else
		{
			String defaultTemplateId ="rtc.template.id";
			// The list is empty here, so after the insert it holds only the default, which becomes
			// the sole item and the selection.
			exportedIdList.add(0, defaultTemplateId);
			String[] exportedIdPaths=new String[exportedIdList.size()];
			exportedIdList.toArray(exportedIdPaths);
			templateIdComboCtrl.setItems(exportedIdPaths);
			templateIdComboCtrl.setText(exportedIdPaths[0]);
		}
		
		// The order of steps matters. The message is set first, then the name is synced. Syncing
		// changes the name text and fires the name field's listener, which sets the message again.
		// For example, clearing the ID with sync on empties the name, so the name-empty message
		// replaces the ID-empty one.
		templateIdComboCtrl.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if( templateIdComboCtrl.getText().trim().length() > 0) {
					setErrorMessage(null);
				}
				else {
					setErrorMessage(ExportRTCWITemplateUIResources.ExportToWorkItemTemplateMainWizardPage_2);
				}
				if (isTemplateDisplayNameSyncWithID)
				{
					templateDisplayNameTextCtrl.setText(templateIdComboCtrl.getText().trim());
				}
				// The buttons are refreshed only while this page is shown.
				if( isCurrentPage() ) {
					getContainer().updateButtons();
				}
			}
		});		
		
		
		
		createLabel(composite,
				ExportRTCWITemplateUIResources.ExportToWorkItemTemplateMainWizardPage_3);
		templateDisplayNameTextCtrl = createEditableText(composite);
		// The name starts equal to the ID, which matches the initial sync state.
		templateDisplayNameTextCtrl.setText(templateIdComboCtrl.getText().trim());
		
		templateDisplayNameTextCtrl.addFocusListener(new FocusListener() {
			
			
			// For example, with ID "rtc.template.id", typing "My Template" turns sync off. Later,
			// clearing the name, or setting it back to the ID, turns sync on when focus leaves.
			public void focusLost(FocusEvent e) {
				String currentDispName = templateDisplayNameTextCtrl.getText().trim();
				if (currentDispName.length() == 0)
				{
					isTemplateDisplayNameSyncWithID = true;
				}
				else if (currentDispName.length() >0 && !currentDispName.equals(templateIdComboCtrl.getText().trim()))
				{
					isTemplateDisplayNameSyncWithID = false;
				}
				else {
					isTemplateDisplayNameSyncWithID = true;
				}
			}
			
			public void focusGained(FocusEvent e) {
				
			}
		});
		templateDisplayNameTextCtrl.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An empty name takes precedence. Otherwise the message depends only on whether
				// the trimmed ID is empty.
				if( templateDisplayNameTextCtrl.getText().trim().length() > 0) {
					setErrorMessage(getTemplateId().length() > 0 ? null
							: ExportRTCWITemplateUIResources.ExportToWorkItemTemplateMainWizardPage_2);
				}
				else {
					setErrorMessage(ExportRTCWITemplateUIResources.ExportToWorkItemTemplateMainWizardPage_4);
				}
				if( isCurrentPage() ) {
					getContainer().updateButtons();
				}
			}
		});
		
		
		createLabel(composite,
				ExportRTCWITemplateUIResources.ExportToWorkItemTemplateMainWizardPage_5);
		
		// The description is an optional multi-line field, about 60 pixels high, and no check
		// reads it.
		Text text = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		gd.widthHint = -1;
		gd.heightHint = 60;
		text.setLayoutData(gd);
		templateDescTextCtrl = text ;


		setControl(composite);
	}

	/**
	 * The value is trimmed, so an ID of only spaces counts as empty here and in isPageComplete.
	 */
	public String getTemplateId() {
		return templateIdComboCtrl.getText().trim();
	}
	
	public String getTemplateDisplayName() {
		return templateDisplayNameTextCtrl.getText().trim();
	}
	public String getTemplateDescription()
	{
		return templateDescTextCtrl.getText().trim();
	}
	
	
	/**
	 * The description is not part of the check.
	 */
	public boolean isPageComplete() {
		if (getTemplateId().length() > 0 && getTemplateDisplayName().length() > 0)
		{
			return true;
		}
		return false;
	}

	
}
