package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.persistence.distributed.project.ProjectHelper;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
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
 * A page of the new plug-in wizard. This page lets the user set the
 * name and path for the plug-in project.
 * 
 */
public class NewPluginSelectProjectPage extends BaseWizardPage implements
		IMethodPluginWizardPage {

	// The plug-in name
	protected Label projectNameLabel;

	protected Text projectNameText;

	// The plug-in path
	protected Label projectPathLabel;

	protected Text projectPathText;

	// Whether the default plug-in path should be used
	protected Button useDefaultPathCheckbox;

	// Used to browse for the plug-in path
	protected Button browseButton;

	// The shell used as the parent of the directory dialog
	protected Shell shell;

	// The main composite for this page
	protected Composite composite;

	// Stores the previous plug-in path in case the user checks the "default"
	// checkbox multiple times
	protected String savedPluginProjectPath;

	/**
	 * The fully qualified class name, used as the page name.
	 */
	public static final String PAGE_NAME = NewPluginSelectProjectPage.class
			.getName();

	// A reference to the object that will eventually carry the import/copy
	// operation's settings
	protected MethodPluginFieldData fieldData;

	public NewPluginSelectProjectPage() {
		super(PAGE_NAME);
		setTitle(RMCAuthoringUIResources.newPluginWizard_SelectProjectPage_title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_SelectProjectPage_text);
		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/New.gif")); //$NON-NLS-1$
	}

	/**
	 * Creates the controls for this page
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		shell = parent.getShell();
		// A three-column grid. Each row is filled to three cells: a label, a text field, and a
		// button or an empty label.
		composite = BaseWizardPage.createGridLayoutComposite(parent, 3);
		projectNameLabel = createLabel(composite,
				RMCXMILibraryUIResources.projectNameLabel_text);
		projectNameText = createEditableText(composite);
		// An empty label fills the third cell of the name row.
		createLabel(composite, ""); //$NON-NLS-1$

		projectPathLabel = createLabel(composite,
				RMCXMILibraryUIResources.projectPathLabel_text);
		projectPathText = createEditableText(composite);
		browseButton = createButton(composite, LibraryUIResources.browseButton_text);

		// An empty label spanning all three columns separates the path row from the checkbox.
		createLabel(composite, "", 3); //$NON-NLS-1$
		useDefaultPathCheckbox = createCheckbox(composite,
				RMCAuthoringUIResources.newPluginWizard_SelectProjectPage_useDefaultPluginProjectPathCheckbox_text,
				3);
		// The defaults are set before the listeners exist, so these setText calls do not trigger
		// validatePage. initControls reads fieldData, so setMethodPluginFieldData must have been
		// called first.
		initControls();
		addListeners();
		addPageListener();
		setControl(composite);
	}

	/**
	 * Initializes default values for controls.
	 */
	protected void initControls() {
		projectPathText.setEnabled(false);
		browseButton.setEnabled(false);
		useDefaultPathCheckbox.setSelection(true);
		// Set project path
		projectPathText.setText(getDefaultPluginProjectPath());
		// Stored directly in fieldData, because no modify listener runs during initialisation.
		fieldData.setPluginProjectPath(getDefaultPluginProjectPath());
	}

	/**
	 * Adds the necessary listeners
	 */
	protected void addListeners() {
		projectNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The default path may end in the project name, so it is recomputed on every
				// change to the name. The setText fires the path listener too, which validates
				// once more.
				if (getDefaultPathSelection())
					projectPathText.setText(getDefaultPluginProjectPath());

				validatePage();
			}
		});

		projectPathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog dialog = new DirectoryDialog(shell, SWT.NONE);
				// The dialog opens at the current path. It returns null when cancelled, and then
				// the field is left unchanged.
				dialog.setFilterPath(getPluginProjectPath());
				String selectedDir = dialog.open();
				if (selectedDir != null)
					projectPathText.setText(selectedDir);
			}
		});

		useDefaultPathCheckbox.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				boolean selected = getDefaultPathSelection();
				if (selected) {
					// When the box is checked, the text still holds the user's own path, so it is
					// saved before the default replaces it.
					savedPluginProjectPath = getPluginProjectPath();
					projectPathText.setText(getDefaultPluginProjectPath());
					projectPathLabel.setEnabled(false);
					projectPathText.setEnabled(false);
					browseButton.setEnabled(false);
				} else {
					projectPathText.setEnabled(true);
					// If nothing was saved, unchecking falls back to the default path, so the
					// field is never left empty.
					if ((savedPluginProjectPath == null)
							|| (savedPluginProjectPath.length() == 0)) {
						savedPluginProjectPath = getDefaultPluginProjectPath();
					}
					projectPathLabel.setEnabled(true);
					projectPathText.setText(savedPluginProjectPath);
					browseButton.setEnabled(true);
				}

				validatePage();
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
	}

	/**
	 * Needs to be added when the page is in a wizard dialog to refresh the
	 * contents before the page is shown.
	 */
	private void addPageListener() {
		if (getWizard() != null) {
			IWizardContainer container = getWizard().getContainer();
			if (container instanceof WizardDialog) {
				((WizardDialog) container)
						.addPageChangingListener(new IPageChangingListener() {
							public void handlePageChanging(PageChangingEvent event) {
								if (event.getTargetPage() == NewPluginSelectProjectPage.this) {
									refresh();
								}
							}
						});
			}
		}
	}

	/**
	 * On entering this page, update page data and control enablement, as some
	 * of those may have been changed when this page was skipped.
	 */
	@Override
	public void onEnterPage(Object obj) {
		// The blank or contributor creation method, or a single plug-in to copy, are the cases in which the project
		// name comes from fieldData's new plug-in name.
		if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_BLANK
				|| fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_CONTRIBUTOR
				||
				// If the single thing to be copied is from a plugin, leave the
				// path as default
				fieldData.getSinglePluginToCopy() != null) {

			// If one of these, use the container name as the plug-in name
			if (fieldData.getNewPluginName() != null) {
				String pluginName = fieldData.getNewPluginName();
				// setText is only called when the name differs, to avoid a modify event and a
				// needless re-validation.
				if (!getPluginProjectName().equals(pluginName))
					projectNameText.setText(pluginName);
			}
			validatePage();
		}
		super.onEnterPage(obj);
	}

	/**
	 * Refresh the controls' contents - called when the page is about to be
	 * shown.
	 */
	private void refresh() {
		if (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_BLANK
				|| fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_CONTRIBUTOR
				||
				// If the single thing to be copied is from a plugin, leave the
				// path as default
				fieldData.getSinglePluginToCopy() != null) {

			// If one of these, use the container name as the plug-in name
			if (fieldData.getNewPluginName() != null) {
				String pluginName = fieldData.getNewPluginName();
				if (!getPluginProjectName().equals(pluginName))
					projectNameText.setText(pluginName);
			}
			// The name fields are shown only in the cases above. layout() is needed after each
			// visibility change so the composite re-arranges its children.
			projectNameLabel.setVisible(true);
			projectNameText.setVisible(true);
			composite.layout();
		} else {
			projectNameLabel.setVisible(false);
			projectNameText.setVisible(false);
			composite.layout();
		}
		validatePage();
	}

	/**
	 * @return true if this page is valid; false otherwise
	 */
	protected boolean validatePage() {
		// The values are written into fieldData before validating, and cleared to null on failure,
		// so later pages only see name and path that passed.
		fieldData.setPluginProjectName(getPluginProjectName());
		fieldData.setPluginProjectPath(getPluginProjectPath());

		boolean result = validate();
		if (result == false) {
			fieldData.setPluginProjectName(null);
			fieldData.setPluginProjectPath(null);
		}

		setPageComplete(result);
		return result;
	}

      protected boolean validate() {
               // The cast requires the current library's resource set to be an
               // XMILibraryResourceSet. Libraries that are not distributed accept any name and
               // path.
               XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService.getInstance().getCurrentLibraryManager().getEditingDomain().getResourceSet();
               if(!resourceSet.isDistributed()){
                       return true;
               }
               String projectName = getPluginProjectName();
               setErrorMessage(null);
               List<String> fullNamesOfPluginsToCopy = fieldData.getFullPluginNames();
               // Several existing plug-ins are being copied. Each plug-in name is checked as a
               // project name, and its path is the project path plus a separator plus that name,
               // for example "/ws" and "p1" give "/ws" + separator + "p1". When all pass, this
               // returns true without checking the name field.
               if ((fieldData.getSinglePluginToCopy() == null) && !fullNamesOfPluginsToCopy.isEmpty()) {
                    // The user has selected existing plug-ins to copy into the
                    // library.
                    // Verify that the names for those plug-in projects are OK:
                    for (Iterator it = fullNamesOfPluginsToCopy.iterator(); it.hasNext();) {
                             String pluginName = (String) it.next();
                             if (ProjectHelper.checkProjectName(pluginName).isOK()) {
                                     IStatus status = ProjectHelper.checkProjectPath(getPluginProjectPath()
                                                   + File.separator + pluginName);
                                     if (!status.isOK()) {
                                                       setErrorMessage(status.getMessage());
                                                       return false;
                                        
                                            }
                            } else {
                                     setErrorMessage(RMCAuthoringUIResources.newPluginWizard_SelectProjectPage_pluginProjectNameConflictError_msg);
                                     return false;
                            }
                    }
                     return true;
            } else {
                     // The user is creating from scratch or is copying an
                     // existing element into the new plug-in,
                     // so we need to validate the plug-in name itself
                     if (projectName == null || projectName.length() == 0) {
                             setErrorMessage(RMCXMILibraryUIResources.missingProjectNameError_msg);
                              return false;
                    }
            }

               // The name is checked before the path, so a bad name is reported first.
               if (!ProjectHelper.checkProjectName(projectName).isOK()) {
                      setErrorMessage(RMCAuthoringUIResources.newPluginWizard_SelectProjectPage_pluginProjectNameConflictError_msg);
                      return false;
                      };

               IStatus status = ProjectHelper.checkProjectPath(getPluginProjectPath());
                 if (!status.isOK()) {
                        setErrorMessage(status.getMessage());
                        return false;
                  };
                return true;
                      }

	/**
	 * @return true if the default plug-in path checkbox is selected; false
	 *         otherwise
	 */
	public boolean getDefaultPathSelection() {
		return useDefaultPathCheckbox.getSelection();
	}

	/**
	 * @return the plug-in name
	 */
	public String getPluginProjectName() {
		// Trimmed, so leading and trailing blanks never reach fieldData or the checks.
		return projectNameText.getText().trim();
	}

	/**
	 * @return the plug-in path
	 */
	public String getPluginProjectPath() {
		return projectPathText.getText().trim();
	}

	/**
	 * @return the default plug-in path
	 */
	protected String getDefaultPluginProjectPath() {
		// The base is the workspace root location. In the blank or contributor creation method, or when a single
		// plug-in is copied, the project name is appended. For example, root "/ws" and name "p"
		// give "/ws" + separator + "p".
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		File pluginProjectDir = root.getLocation().toFile();
		if ((fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_BLANK)
				|| (fieldData.getCreationMethod() == MethodPluginFieldData.CREATION_CONTRIBUTOR)
				||
				// If the single thing to be copied is from a plugin, leave the
				// path as default
				(fieldData.getSinglePluginToCopy() != null)) {
			pluginProjectDir = new File(root.getLocation().toFile()
					.getAbsolutePath(), getPluginProjectName());
		}
		return pluginProjectDir.getAbsolutePath();
	}

	/**
	 * Set the object which carries data between wizard pages
	 * 
	 * @param data
	 */
	public void setMethodPluginFieldData(MethodPluginFieldData data) {
		// Must be called before createControl, because initControls and
		// getDefaultPluginProjectPath read fieldData.
		fieldData = data;
	}

}
