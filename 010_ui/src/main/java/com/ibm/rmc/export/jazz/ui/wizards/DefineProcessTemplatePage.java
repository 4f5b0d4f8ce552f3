/*
 * Shows the known team repositories and their process templates in a tree and lets the user pick a
 * target. Selecting a repository means a new template will be created there, and the name, id and
 * summary fields are cleared and enabled for input. Selecting an existing process definition means
 * it will be updated, and its values are copied into the fields, which are then disabled. Every
 * selection or edit recomputes isPageComplete and refreshes the wizard buttons. getNextPage always
 * returns null, so this page is the last one.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.wizards.internal.AddRepositoryConnectionDialog;
import com.ibm.rmc.export.jazz.ui.wizards.internal.ProcessTemplateTreeViewer;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Lets the user choose a repository for a new process template, or an
 * existing process template to update.
 */
public class DefineProcessTemplatePage extends BaseWizardPage {

	public static final String PAGE_NAME = DefineProcessTemplatePage.class.getName();

	/**
	 * Cached in createControl so the add-connection handler can open its dialog with this shell
	 * and wizard.
	 */
	private Shell shell;
	private IWizard wizard;
	private ProcessTemplateTreeViewer processTemplateViewer;
	private Button addConnectionButton;
	private Text processTemplateNameText;
	private Text processTemplateIdText;
	private Text processTemplateSummaryText;

	/**
	 * Snapshot of the platform's repository list used as the tree input. It is refreshed after a
	 * connection is added and searched by getTeamRepository.
	 */
	private ITeamRepository[] repositories;
	/**
	 * The selection listener sets exactly one of these and nulls the other; both are null until
	 * the first selection is made.
	 */
	private ITeamRepository teamRepository;
	private IProcessDefinition processDefinition;

	/**
	 * Constructor
	 */
	public DefineProcessTemplatePage() {

		super(PAGE_NAME);

		// Set the title
		setTitle(ExportJazzUIResources.defineProcessTemplateWizardPage_title);

		// Set the wizard page description
		setDescription(ExportJazzUIResources.defineProcessTemplateWizardPage_text);

		// Set the image descriptor
		setImageDescriptor(ExportJazzUIPlugin.getDefault().getImageDescriptor("full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$
	}

	/**
	 *  @see org.eclipse.jface.dialogs.DialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		shell = parent.getShell();
		wizard = this.getWizard();
		
		Composite composite = createGridLayoutComposite(parent, 1);

		// Add connection button
		addConnectionButton = createButton(composite, 
				ExportJazzUIResources.addRepositoryConnectionButton_text);

		// Right-aligns the add-connection button above the tree.
		GridData buttonGridData = new GridData(GridData.GRAB_HORIZONTAL);
		buttonGridData.horizontalAlignment = GridData.END;
		addConnectionButton.setLayoutData(buttonGridData);

		// Create tree viewer for displaying repositories and process templates
		processTemplateViewer = new ProcessTemplateTreeViewer(composite);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Gives the tree a preferred height of 200 pixels; FILL_BOTH still lets it grow with the
		// page.
		gridData.heightHint = 200;
		processTemplateViewer.getTree().setLayoutData(gridData);
		
		// Process template group
		Group processTemplateGroup = new Group(composite, SWT.NONE);
		processTemplateGroup.setLayout(new GridLayout(2, false));
		processTemplateGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		processTemplateGroup.setText(ExportJazzUIResources.processTemplateGroup_text);

		// Process template name
		createLabel(processTemplateGroup, ExportJazzUIResources.processTemplateNameLabel_text);
		processTemplateNameText = createEditableText(processTemplateGroup);

		// Process template Id
		createLabel(processTemplateGroup, ExportJazzUIResources.processTemplateIdLabel_text);
		processTemplateIdText = createEditableText(processTemplateGroup);

		// Process template summary
		createLabel(processTemplateGroup, ExportJazzUIResources.processTemplateSummaryLabel_text);
		processTemplateSummaryText = createEditableText(processTemplateGroup);

		// Initialize controls
		initControls();

		// Set the control
		setControl(composite);
	}

	protected void initControls() {
		
		repositories = TeamPlatform.getTeamRepositoryService().
				getTeamRepositories();
		processTemplateViewer.setInput(repositories);
		processTemplateViewer.expandAll();

		// The fields start disabled; the first repository selection enables them through
		// updateProjectTemplateInputs.
		processTemplateNameText.setEnabled(false);
		processTemplateIdText.setEnabled(false);
		processTemplateSummaryText.setEnabled(false);
		
		// Handlers are attached after the tree input is set.
		addEventHandlers();
	}

	protected void addEventHandlers() {
		
		addConnectionButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				try {
					AddRepositoryConnectionDialog dialog = new AddRepositoryConnectionDialog(shell, wizard);
					
					// OK creates the repository and then refreshes; Cancel returns without a
					// refresh; any other return code still refreshes the tree.
					switch (dialog.open()) {
					case Dialog.OK:
						dialog.createRepository();
						break;
					case Dialog.CANCEL:
						return;
					default:
						break;
					}
					
					// Refresh repository tree.
					repositories = TeamPlatform.getTeamRepositoryService().
							getTeamRepositories();
					processTemplateViewer.setInput(repositories);
					processTemplateViewer.expandAll();

				} catch (Throwable t) {
					// Falls back to the throwable's toString when it has no message, so the error
					// dialog never shows a null text.
					String msg = (t.getMessage() != null) ? t.getMessage() 
							: ("Could not create new repository connection: " + t.toString());
					ExportJazzUIPlugin.getDefault().getMsgDialog().displayError(
							"Add Repository Connection", msg); //$NON-NLS-1$
				}
			}
		});
		
		// Add selection listener
		processTemplateViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				
				Object selection = event.getSelection();
				if (selection instanceof TreeSelection) {
					Object element = ((TreeSelection)selection).getFirstElement();
					// Anything that is not a repository is treated as a process definition; the
					// cast assumes the tree holds only these two kinds of element.
					if (element instanceof ITeamRepository) {
						teamRepository = (ITeamRepository) element;
						processDefinition = null;
					} else {
						processDefinition = (IProcessDefinition) element;
						teamRepository = null;
					}
					// Called with the definition just set, so choosing a repository passes null
					// and reopens the fields for a new template.
					updateProjectTemplateInputs(processDefinition);
				}
				
				// Update the wizard pages
				setPageComplete(isPageComplete());
				// Refreshing the buttons makes the wizard's canFinish run again, enabling or
				// disabling Finish as the selection changes.
				getWizard().getContainer().updateButtons();
			}
		});
		
		// Name and id decide completion, so edits to them recompute it; the summary is optional
		// and has no listener.
		processTemplateNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		processTemplateIdText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
	}
	
	protected void updateProjectTemplateInputs(IProcessDefinition processDefinition) {

		if (processDefinition != null) {
			processTemplateNameText.setText(processDefinition.getName());
			processTemplateIdText.setText(processDefinition.getProcessId());
			processTemplateSummaryText.setText(processDefinition.getDescription().getSummary());

		} else {
			processTemplateNameText.setText("");
			processTemplateIdText.setText("");
			processTemplateSummaryText.setText("");
		}
		
		// The fields are editable only when a new template is being defined; an existing
		// definition keeps its own name, id and summary.
		processTemplateNameText.setEnabled(processDefinition == null);
		processTemplateIdText.setEnabled(processDefinition == null);
		processTemplateSummaryText.setEnabled(processDefinition == null);
	}

	@Override
	public boolean isPageComplete() {
		
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			// An open method library is required even when a target is already selected.
			setErrorMessage(ExportJazzUIResources.noOpenLibraryWarning_msg);
			return false;
		}	

		// Updating an existing definition needs no typed input, because its name and id come from
		// the definition.
		if (processDefinition != null) {
			return true;
		}
		
		// The getters trim their text, so a name or id made only of spaces counts as empty and
		// keeps the page incomplete.
		return ((getTeamRepository() != null) && 
				(getProcessTemplateName().length() > 0) && (getProcessTemplateId().length() > 0));
	}
	
	/**
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	@Override
	public IWizardPage getNextPage() {
		// Returning null marks this as the final page, so the wizard offers no Next.
		return null;
	}

	/**
	* Returns the process definition
	* @return the process definition
	*/
	public IProcessDefinition getProcessDefinition() {
		return processDefinition;
	}
	
	/**
	* Returns the team repository
	* @return the team repository
	*/
	public ITeamRepository getTeamRepository() {

		// A repository chosen directly is returned at once. Otherwise each repository is asked for
		// the definition with the selected process id, and the first one that returns the same
		// instance (compared with ==) is the owner. Lookup errors in one repository are ignored
		// and the search goes on. If no repository matches, null is returned.
		if (teamRepository != null)
			return teamRepository;
		
		if (repositories != null) {
			for (int i = 0; i < repositories.length; ++i) {
				ITeamRepository teamRepository = repositories[i];
                IProcessItemService service = (IProcessItemService) teamRepository.getClientLibrary(
                        IProcessItemService.class);
				try {
	                if (service.findProcessDefinition(
	                		processDefinition.getProcessId(), 
	                		IProcessClientService.ALL_PROPERTIES, 
	                		null) == processDefinition) {
	                	return teamRepository;
	                }
				}
				catch (Exception ex) {
					// NOP
				}
			}
		} else {
			return null;
		}
		
		return null;
	}

	public String getProcessTemplateName() {
		// Trimmed, so leading and trailing spaces are never passed to the option or counted by
		// isPageComplete.
		return processTemplateNameText.getText().trim();
	}

	public String getProcessTemplateId() {
		return processTemplateIdText.getText().trim();
	}

	public String getProcessTemplateSummary() {
		return processTemplateSummaryText.getText().trim();
	}
}
