package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.library.configuration.ConfigurationPublishDocOptionHelper;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;

import java.io.File;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Last page of the PDF and Word publishing: the folder the document is written to, and whether the
 * options are saved in the configuration.
 */
public class RMCSelectDocDestinationPage extends BaseWizardPage {

	public static final String PAGE_NAME = RMCSelectDocDestinationPage.class.getName();

	protected MethodConfiguration config;

	protected Composite composite;

	protected Text dirText;

	protected Button browseButton;

	// Save options in configuration
	protected Button saveOptionsInConfiguration;

	// Determine if saved options should be used
	protected boolean isUseSavedOptions = false;

	// Determine if saved options have been reviewed
	protected boolean isReviewSavedOptions = false;

	public RMCSelectDocDestinationPage(String pageName) {
		super(pageName);
		setTitle(RMCPublishingUIResources.selectDocDestinationWizardPage_title);
		setDescription(RMCPublishingUIResources.selectDocDestinationWizardPage_text);
		setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor("full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
	}

	public RMCSelectDocDestinationPage() {
		this(PAGE_NAME);
	}

	public void createControl(Composite parent) {
		composite = createGridLayoutComposite(parent, 1);
		Composite dirComposite = createGridLayoutComposite(composite, 3);
		createLabel(dirComposite, PublishingUIResources.destinationDirLabel_text);
		dirText = createEditableText(dirComposite, "", 360, 1); //$NON-NLS-1$
		browseButton = createButton(dirComposite, PublishingUIResources.browseButton_text);
		saveOptionsInConfiguration = createCheckbox(composite,
				RMCPublishingUIResources.saveOptionsInConfigurationButton_text, 1);
		initControls();
		dirText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
				dialog.setFilterPath(dirText.getText());
				String dir = dialog.open();
				if (dir != null) {
					dirText.setText(dir);
				}
			}
		});
		setControl(composite);
	}

	/**
	 * Shows the folder saved in the configuration when the saved options are used, else the one
	 * stored for the configuration, else a folder named after it in the default publish folder.
	 */
	protected void initControls() {
		if (dirText == null || config == null) {
			return;
		}
		String path = isUseSavedOptions ? ConfigurationPublishDocOptionHelper.getPublishDir(config) : null;
		if (StrUtil.isBlank(path)) {
			path = PublishingUIPreferences.getPublishPath(config.getGuid());
		}
		if (StrUtil.isBlank(path)) {
			path = PublishingUIPreferences.getDefaultPublishPath() + File.separator + config.getName();
		}
		dirText.setText(path);
	}

	public void onEnterPage(Object obj) {
		if (obj instanceof MethodConfiguration) {
			config = (MethodConfiguration) obj;
			initControls();
		}
	}

	public Object getNextPageData() {
		return config;
	}

	/** The last page of the document publishing. */
	public IWizardPage getNextPage() {
		return null;
	}

	public boolean isPageComplete() {
		return dirText != null && !StrUtil.isBlank(dirText.getText());
	}

	public String getPublishDirectory() {
		return dirText == null ? null : dirText.getText().trim();
	}

	/**
	 * When saved options are used without review, saving is reported as off whatever the hidden
	 * checkbox holds.
	 */
	public boolean getSaveOptionsInConfigurationSelection() {
		if (isUseSavedOptions && !isReviewSavedOptions) {
			return false;
		}
		return saveOptionsInConfiguration.getSelection();
	}

	/**
	 * The save checkbox is visible unless saved options are used unreviewed; the folder is shown
	 * again for the new choice.
	 */
	public void setUseSavedOptions(boolean isUseSavedOptions, boolean isReviewSavedOptions) {
		this.isUseSavedOptions = isUseSavedOptions;
		this.isReviewSavedOptions = isReviewSavedOptions;
		saveOptionsInConfiguration.setVisible(!isUseSavedOptions || isReviewSavedOptions);
		initControls();
	}

	/** Stores the folder for the configuration. */
	public void savePreferences() {
		if (config != null) {
			PublishingUIPreferences.setPublishPath(config.getGuid(), getPublishDirectory());
		}
	}
}
