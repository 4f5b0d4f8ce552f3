/*
 * A wizard page that collects a plugin project name and a folder for it on disk. While the
 * use-default checkbox is on, the path follows the name: it is a folder named after the project
 * under the workspace root. Clearing the checkbox enables manual entry and a directory browser,
 * and brings back the last custom path. Each edit re-runs isPageComplete, which checks the name
 * and path only for a distributed library, then refreshes the wizard buttons. onEnterPage fills in
 * the name from a String input.
 */
package com.ibm.rmc.library.ui.xmi.wizards;

import com.ibm.rmc.library.persistence.distributed.project.ProjectHelper;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.io.File;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for selecting the name and path of a plugin project.
 */
public class SelectPluginProjectPathPage extends BaseWizardPage {

	/**
	 * The fully qualified class name serves as the page identifier passed to the superclass.
	 */
	public static final String PAGE_NAME = SelectPluginProjectPathPage.class
			.getName();

	protected Shell shell;

	protected Label projectNameLabel;

	protected Text projectNameText;

	protected Label projectPathLabel;

	protected Text projectPathText;

	protected Button useDefaultPathCheckbox;

	protected Button browseButton;

	/**
	 * Holds the path the user had typed before switching back to the default, so clearing the
	 * checkbox can restore it; null until the checkbox is first turned on.
	 */
	protected String savedPluginProjectPath;

	/**
	 * The name of the plugin passed in on entering this page
	 */
	protected String pluginName = "";

	/**
	 * Sole constructor
	 */
	public SelectPluginProjectPathPage() {
		super(PAGE_NAME);
		setTitle(RMCXMILibraryUIResources.selectPluginProjectPathWizardPage_title);
		setDescription(RMCXMILibraryUIResources.selectPluginProjectPathWizardPage_text);
		setImageDescriptor(AuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	public void createControl(Composite parent) {
		shell = parent.getShell();
		// Uses three columns (label, text field, then a button or blank label), so each row fills
		// the grid.
		Composite composite = BaseWizardPage.createGridLayoutComposite(parent,
				3);

		// project name
		projectNameLabel = createLabel(composite,
				RMCXMILibraryUIResources.projectNameLabel_text);
		projectNameText = createEditableText(composite);
		// A blank filler fills the third cell of the name row, so the path row starts in the first
		// column.
		createLabel(composite, "");

		// project location
		projectPathLabel = createLabel(composite,
				RMCXMILibraryUIResources.projectPathLabel_text);
		projectPathText = createEditableText(composite);
		browseButton = createButton(composite,
				LibraryUIResources.browseButton_text);

		// A blank label spanning all three columns adds space above the checkbox.
		createLabel(composite, "", 3);
		// default path checkbox
		useDefaultPathCheckbox = createCheckbox(
						composite,
						RMCXMILibraryUIResources.useDefaultPluginProjectPathCheckbox_text,
						3);

		// The page starts in default-path mode, with the path field and browse button disabled and
		// the checkbox checked.
		initControls();
		addListeners();

		setControl(composite);
	}

	/**
	 * Initializes the values of the SWT components.
	 */
	protected void initControls() {
		projectPathText.setEnabled(false);
		browseButton.setEnabled(false);
		useDefaultPathCheckbox.setSelection(true);
	}

	/**
	 * Adds listeners to the SWT components of this wizard page
	 */
	protected void addListeners() {
		projectNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// In default mode the path follows each name edit; for example, name "foo" with
				// workspace root /ws gives /ws/foo.
				if (getDefaultPathSelection()) {
					projectPathText.setText(getDefaultPluginProjectPath());
				}
				setPageComplete(isPageComplete());
				// updateButtons makes the container ask for page completion again, so Next and
				// Finish match the new state.
				getWizard().getContainer().updateButtons();
			}
		});

		projectPathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});

		browseButton.addSelectionListener(new SelectionAdapter() {
			/** {@inheritDoc} */
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog dialog = new DirectoryDialog(shell, SWT.NONE);
				// The dialog opens at the path currently in the field.
				dialog.setFilterPath(getPluginProjectPath());

				String selectedDir = dialog.open();
				// open returns null on cancel, which leaves the field unchanged.
				if (selectedDir != null) {
					projectPathText.setText(selectedDir);
				}
			}
		});

		useDefaultPathCheckbox.addSelectionListener(new SelectionListener() {
			/** {@inheritDoc} */
			public void widgetSelected(SelectionEvent event) {
				boolean selected = getDefaultPathSelection();
				if (selected) {
					// Saves the custom path before the default overwrites it.
					savedPluginProjectPath = getPluginProjectPath();
					projectPathText.setText(getDefaultPluginProjectPath());
					projectPathLabel.setEnabled(false);
					projectPathText.setEnabled(false);
					browseButton.setEnabled(false);
				} else {
					projectPathText.setEnabled(true);
					// With no saved path (first uncheck, or an empty one), the field gets the
					// default instead of going blank.
					if (savedPluginProjectPath == null
							|| savedPluginProjectPath.length() == 0) {
						savedPluginProjectPath = getDefaultPluginProjectPath();
					}
					projectPathLabel.setEnabled(true);
					projectPathText.setText(savedPluginProjectPath);
					browseButton.setEnabled(true);
				}
				setPageComplete(isPageComplete());
				// notify the button bar
				getWizard().getContainer().updateButtons();
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}

		});
	}

	/** {@inheritDoc} */
	public void onEnterPage(Object input) {
		// Only a String input is taken as the plugin name; anything else leaves the fields
		// untouched.
		if (input != null && input instanceof String) {
			String newPluginName = (String) input;
			// The fields are reset only when the input name changes, so re-entering with the same
			// name keeps the user's edits.
			if (!pluginName.equals(newPluginName)) {
				pluginName = newPluginName;

				projectNameText.setText(newPluginName);
				if (getDefaultPathSelection()) {
					projectPathText.setText(getDefaultPluginProjectPath());
				}
			}
		}
	}

	/** {@inheritDoc} */
	public boolean isPageComplete() {
		// The current library's resource set must be an XMILibraryResourceSet, or this cast
		// throws.
		XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) (LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet());
		// When the library is not distributed, the page is complete without any checks.
		if (!resourceSet.isDistributed())
			return true;

		// Until onEnterPage has supplied a name, the page stays incomplete and shows no error.
		if (pluginName == null || pluginName.length() == 0)
			return false;
		// Clears the previous error, so only the first failing check below sets a message.
		setErrorMessage(null);
		String projectName = getPluginProjectName();
		if (projectName == null || projectName.length() == 0) {
			setErrorMessage(RMCXMILibraryUIResources.missingProjectNameError_msg);
			return false;
		}
		IStatus status = ProjectHelper.checkProjectName(projectName);

		if (!status.isOK()) {
			// Any non-OK name status is reported with this fixed message rather than the status
			// text.
			setErrorMessage(RMCXMILibraryUIResources.pluginProjectNameConflictError_msg);
			return false;
		}

		status = ProjectHelper.checkProjectPath(getPluginProjectPath());
		if (!status.isOK()) {
			// Path failures show the helper's own status message.
			setErrorMessage(status.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Returns the use default path checkbox's value
	 * 
	 * @return the default path checkbox's value
	 */
	public boolean getDefaultPathSelection() {
		return useDefaultPathCheckbox.getSelection();
	}

	/**
	 * Returns the plugin project's name
	 * 
	 * @return the plugin project's name
	 */
	protected String getPluginProjectName() {
		// Trimming makes a name of only spaces count as empty in isPageComplete.
		return projectNameText.getText().trim();
	}

	/**
	 * Returns the path of the plugin project.
	 * 
	 * @return the path of the plugin project
	 */
	public String getPluginProjectPath() {
		return projectPathText.getText().trim();
	}

	/**
	 * Returns the default path of the plugin project, a directory named
	 * after the project in the workspace root.
	 * 
	 * @return the default path of the plugin project
	 */
	protected String getDefaultPluginProjectPath() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Joins the absolute location of the workspace root with the trimmed project name.
		File pluginProjectDir = new File(root.getLocation().toFile()
				.getAbsolutePath(), getPluginProjectName());
		return pluginProjectDir.getAbsolutePath();
	}

}
