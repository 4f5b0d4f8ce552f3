/*
 * Wizard page where a new method configuration goes either into a newly named project at a typed,
 * browsed or default path, or into an existing configuration project picked from a combo.
 * createControl builds the two radio-driven groups, then calls initControls to set defaults and
 * fill the combo for distributed libraries, then addListeners to wire the widgets. Every edit
 * re-runs isPageComplete and asks the wizard container to refresh its buttons. onEnterPage accepts
 * the configuration name and also seeds the project name with it. getConfigProjectPath and
 * getConfigProject expose the result.
 */
package com.ibm.rmc.library.ui.xmi.wizards;

import com.ibm.rmc.library.persistence.distributed.project.ProjectHelper;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The "Select Config Project Path" page of the create new configuration
 * wizard. This page can be used to specify the name and path of a new
 * configuration project, or to select an existing configuration project.
 */
public class SelectConfigProjectPathPage extends BaseWizardPage {
	
	public static final String PAGE_NAME = SelectConfigProjectPathPage.class.getName();
	
	//UI widgets
	protected Shell shell;
		
	protected Button createNewConfigProjectRadioButton;
	
	protected Label projectNameLabel;
	protected Text projectNameText;
	
	protected Label projectPathLabel;
	protected Text projectPathText;
	protected Button useDefaultPathCheckbox;
	protected Button browseButton;
	/**
	 * Path typed before the default-path box was checked, kept so unchecking can restore it. If it
	 * is null or empty, the default path is used instead.
	 */
	protected String savedConfigProjectPath;
	
	protected Button useExistingConfigProjectRadioButton;
	
	protected Label configProjectLabel;
	protected ComboViewer configProjectComboViewer;
	
	//Data
	protected String configName = "";

	/**
	 * Project picked in the combo. It stays set after switching back to the new-project radio, but
	 * getConfigProjectPath ignores it while that radio is selected.
	 */
	protected org.eclipse.core.resources.IProject configProject;

	public SelectConfigProjectPathPage() {
		super(PAGE_NAME);
		
		setTitle(RMCXMILibraryUIResources.selectConfigProjectPathWizardPage_title);
		setDescription(RMCXMILibraryUIResources.selectConfigProjectPathWizardPage_text);
		
		//Set the page image
		ImageDescriptor desc = AuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/New.gif"); //$NON-NLS-1$			
		setImageDescriptor(desc);		
	}
	
	public void createControl(Composite parent) {
		// Kept as the parent for the browse button's DirectoryDialog.
		shell = parent.getShell();
		
		Composite composite = createGridLayoutComposite(parent, 1);
		
		createNewConfigProjectRadioButton = createRadioButton(composite,
						RMCXMILibraryUIResources.createNewConfigProjectRadioButton_text);		
		// Three cells per row: the name row ends with a blank label, and the path row ends with
		// the browse button.
		Composite newConfigProjectGroup = createChildGridLayoutComposite(composite,3);		
		projectNameLabel = createLabel(newConfigProjectGroup,
						RMCXMILibraryUIResources.projectNameLabel_text);			
		projectNameText = createEditableText(newConfigProjectGroup);
				
		createLabel(newConfigProjectGroup,"");
		projectPathLabel = createLabel(newConfigProjectGroup,
						RMCXMILibraryUIResources.projectPathLabel_text);
		projectPathText = createEditableText(newConfigProjectGroup);
		browseButton = createButton(newConfigProjectGroup, LibraryUIResources.browseButton_text);
				
		useDefaultPathCheckbox = createCheckbox(newConfigProjectGroup,
				RMCXMILibraryUIResources.useDefaultConfigProjectPathCheckbox_text, 3);
		
		useExistingConfigProjectRadioButton = createRadioButton(composite,
				RMCXMILibraryUIResources.useExistingConfigProjectRadioButton_text);
		Composite existingConfigProjectGroup = createChildGridLayoutComposite(composite,4);
		configProjectLabel = createLabel(existingConfigProjectGroup, RMCXMILibraryUIResources.configProjectCombo_text);
		configProjectComboViewer = new ComboViewer(existingConfigProjectGroup);
		configProjectComboViewer.getCombo().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		configProjectComboViewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// Ignores inputElement and rereads the current library's configuration projects
				// whenever the viewer asks. The cast fails with ClassCastException for any other
				// resource-set type.
				XMILibraryResourceSet libraryResourceSet = (XMILibraryResourceSet) LibraryService
						.getInstance().getCurrentLibraryManager().getEditingDomain().getResourceSet();

				ArrayList<Object> list = new ArrayList<Object>(libraryResourceSet
						.getMethodLibraryProjects().getMethodConfigurationProjects());
				return list.toArray();
			}
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		});
		configProjectComboViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// Projects are listed by name; any other element gets LabelProvider's default
				// text.
				if (element instanceof IProject) {
					return ((IProject)element).getName();
				}
				return super.getText(element);
			}					
		});

		createLabel(existingConfigProjectGroup, "", 2);
		
		// Defaults are set before any listener is attached, and the composite becomes the page
		// control last.
		initControls();
		addListeners();
		setControl(composite);
	}
	
	protected void initControls() {									
		// Starts in new-project mode with the default path, so the path widgets begin disabled.
		createNewConfigProjectRadioButton.setSelection(true);
		useDefaultPathCheckbox.setSelection(true);
		setNewConfigProjectControls(true);
		
		ILibraryManager libraryManager = LibraryService.getInstance().getCurrentLibraryManager();
		if (libraryManager != null) {
			XMILibraryResourceSet libraryResourceSet = (XMILibraryResourceSet)libraryManager.getEditingDomain().getResourceSet();
			if (libraryResourceSet.isDistributed()) {
				// Any non-null input makes the viewer pull elements from the content provider.
				// With no library manager or a non-distributed library, the combo stays empty.
				configProjectComboViewer.setInput(new Object());
			}
		}		

		setExistingConfigProjectControls(false);
	}
	
	protected void addListeners() {
		createNewConfigProjectRadioButton.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent event) {				
					// Both radio listeners read the new-project radio rather than assume which
					// button fired, so the two groups always end up with opposite enablement.
					boolean enableNewConfigProjectControls = getCreateNewConfigProjectSelection();
					setNewConfigProjectControls(enableNewConfigProjectControls);
					setExistingConfigProjectControls(!enableNewConfigProjectControls);
					setPageComplete(isPageComplete());
					getWizard().getContainer().updateButtons();
				}
				public void widgetDefaultSelected(SelectionEvent event) {
					// no-op
				}			
			});
		
		projectNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// With the default path on, the path follows the name. For example, name "cfg"
				// under workspace root "/ws" gives "/ws/cfg".
				if (getDefaultPathSelection()) {
					projectPathText.setText(getDefaultConfigProjectPath());
				}
				setPageComplete(isPageComplete());				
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
				public void widgetSelected(SelectionEvent event) {
					DirectoryDialog dialog = new DirectoryDialog(shell, SWT.NONE);
					// The dialog opens at the current path. Cancelling returns null and leaves the
					// field as it was; otherwise setText fires the path listener, which rechecks
					// completeness.
					dialog.setFilterPath(getConfigProjectPath());
					String selectedDir = dialog.open();
					if (selectedDir != null) {
						projectPathText.setText(selectedDir);
					}		
				} 
			});
		
		useDefaultPathCheckbox.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				boolean useDefaultPath = getDefaultPathSelection();
				if (useDefaultPath) {
					// Save the user's path before the default replaces it.
					savedConfigProjectPath = getConfigProjectPath();								
					projectPathText.setText(getDefaultConfigProjectPath());
					projectPathLabel.setEnabled(false);
					projectPathText.setEnabled(false);
					browseButton.setEnabled(false);
				}
				else {
					projectPathText.setEnabled(true);
					// On the first uncheck, or after an empty path, the default path is offered as
					// the starting text.
					if (savedConfigProjectPath==null || savedConfigProjectPath.length() == 0) {
						savedConfigProjectPath = getDefaultConfigProjectPath();
					}
					
					projectPathLabel.setEnabled(true);
					projectPathText.setText(savedConfigProjectPath);
					browseButton.setEnabled(true);
				}
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();							
			}
			public void widgetDefaultSelected(SelectionEvent event) {
				// no-op
			}
		});
	
		useExistingConfigProjectRadioButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {				
				boolean enableNewConfigProjectControls = getCreateNewConfigProjectSelection();
				setNewConfigProjectControls(enableNewConfigProjectControls);
				setExistingConfigProjectControls(!enableNewConfigProjectControls);
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
			public void widgetDefaultSelected(SelectionEvent event) {
				// no-op
			}			
		});
		
		configProjectComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				final IStructuredSelection selection = (IStructuredSelection) configProjectComboViewer.getSelection();
				// Only an IProject replaces configProject; an empty selection keeps the previously
				// chosen project.
				Object selectionObj = selection != null ? selection.getFirstElement() : null;
				if (selectionObj instanceof IProject) {
					configProject = (IProject)selectionObj;
				}		
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
		    }
		});
	}
	
	public void onEnterPage(Object obj) {		
		if (obj instanceof String) {
			String str = (String)obj;
			// Acts only when the name differs from the last one. Re-entering with the same name
			// therefore keeps any project name the user edited.
			if (!configName.equals(str)) {
				configName = str;
				projectNameText.setText(configName);
				if (getDefaultPathSelection()) {
					projectPathText.setText(getDefaultConfigProjectPath());
				}	
			}
		}
	}
	
	public boolean isPageComplete() {
		XMILibraryResourceSet libraryResourceSet = (XMILibraryResourceSet)LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain().getResourceSet();
		// Non-distributed libraries need no project, so the page always counts as complete.
		// Otherwise the checks run in order: configuration name, project name, then either the
		// name conflict and path for a new project, or a chosen project for an existing one.
		if (!libraryResourceSet.isDistributed()){
			return true;
		}
		
		if (configName == null || configName.length()==0){
			return false;
		}
		// Clears any earlier error so only the first failing check below is shown. A missing
		// configuration name returns before this and shows no message.
		setErrorMessage(null);

		String configProjectName = getConfigProjectName();
		// The name field is checked in both modes, so an empty name blocks completion even when an
		// existing project is chosen.
		if (configProjectName == null || configProjectName.length()==0){
			setErrorMessage(RMCXMILibraryUIResources.missingProjectNameError_msg);
			return false;
		}

		boolean createNewSelected = getCreateNewConfigProjectSelection();
		if (createNewSelected) {
			// The name check shows a fixed conflict message, while the path check below shows
			// ProjectHelper's own status message.
			IStatus nameStatus = ProjectHelper.checkProjectName(configProjectName);
			if (!nameStatus.isOK()) {
				setErrorMessage(RMCXMILibraryUIResources.configProjectNameConflictError_msg);
				return false;
			}
			
			IStatus pathStatus = ProjectHelper.checkProjectPath(getConfigProjectPath());
			if (!pathStatus.isOK()) {
				setErrorMessage(pathStatus.getMessage());
				return false;
			}
			return true;
		}
		else {
			// Existing mode completes once any project has been chosen in the combo.
			if (getConfigProject() != null) {
				return true;
			}
		}
		return false;
	}	
	
	public boolean getCreateNewConfigProjectSelection(){
		return createNewConfigProjectRadioButton.getSelection();	
	}
	
	public boolean getDefaultPathSelection(){
		return useDefaultPathCheckbox.getSelection();
	}
	
	public String getConfigProjectName() {
		return projectNameText.getText().trim();
	}
	
	public String getConfigProjectPath() {
		// Uses the trimmed text field in new mode, or in existing mode before a project is picked;
		// otherwise the chosen project's location.
		if (getCreateNewConfigProjectSelection() || configProject == null) {
			return projectPathText.getText().trim();		
		}			
		else {
			return configProject.getLocation().toString();
		}
	}
	
	public org.eclipse.core.resources.IProject getConfigProject(){
		return configProject;		
	}
	
	protected String getDefaultConfigProjectPath(){
		IWorkspaceRoot wsroot = ResourcesPlugin.getWorkspace().getRoot();
		// Workspace root joined with the trimmed project name, so it changes as the name field
		// changes.
		File projectFile = new File(wsroot.getLocation().toFile().getAbsolutePath(), getConfigProjectName());
		return projectFile.getAbsolutePath();
	}

	protected void setNewConfigProjectControls(boolean enableNewConfigProjectControls) {
		useDefaultPathCheckbox.setEnabled(enableNewConfigProjectControls);
		
		projectNameLabel.setEnabled(enableNewConfigProjectControls);
		projectNameText.setEnabled(enableNewConfigProjectControls);
		
		boolean useDefaultPath = getDefaultPathSelection();
		// Path widgets are enabled only in new mode with the default-path box unchecked. For
		// example, new mode with the default path on leaves all three disabled.
		projectPathLabel.setEnabled(enableNewConfigProjectControls && !useDefaultPath);		
		projectPathText.setEnabled(enableNewConfigProjectControls && !useDefaultPath);
		browseButton.setEnabled(enableNewConfigProjectControls && !useDefaultPath);
	}
	
	protected void setExistingConfigProjectControls(boolean enableExistingConfigProjectControls) {
		// Enables or disables the combo and its label together.
		configProjectComboViewer.getControl().setEnabled(enableExistingConfigProjectControls);
		configProjectLabel.setEnabled(enableExistingConfigProjectControls);
	}
}
