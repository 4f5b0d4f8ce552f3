/*
 * Provides the wizard page where the user picks either an existing process definition under a
 * connected team repository, or a repository under which a new template will be defined by typing
 * its name, id and summary. createControl builds the widgets and then calls initControls, which
 * loads the repositories into the tree and wires the listeners. The tree selection listener sets
 * teamRepository and processDefinition so that at most one is non-null. It also caches the
 * selected repository's template ids, which validatePage uses to reject duplicate ids. The getters
 * expose the resulting choice to the wizard.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.wizards.internal.AddRepositoryConnectionDialog;
import com.ibm.rmc.export.jazz.ui.wizards.internal.ProcessTemplateTreeViewer;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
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

public class ProcessTemplatePage extends BaseWizardPage {

	public static final String PAGE_NAME = ProcessTemplatePage.class.getName();

	private Shell shell;
	private IWizard wizard;
	private ProcessTemplateTreeViewer processTemplateViewer;
	private Button addConnectionButton;

	private Text processTemplateNameText;
	private Text processTemplateIdText;
	private Text processTemplateSummaryText;

	private ITeamRepository[] repositories;
	/**
	 * Set together with allTemplateIds by the selection listener; non-null only while a repository
	 * node is selected.
	 */
	private ITeamRepository teamRepository;
	/**
	 * Non-null only while an existing template is selected; it is then the source of the name, id
	 * and summary shown.
	 */
	private IProcessDefinition processDefinition;
	/**
	 * Process ids of the templates under teamRepository, used to reject a duplicate id for a new
	 * template.
	 */
	private List<String> allTemplateIds;

	/**
	 * Constructor
	 */
	public ProcessTemplatePage() {

		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.defineProcessTemplateWizardPage_title);
		setDescription(ExportJazzUIResources.defineProcessTemplateWizardPage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		// Kept so the add-connection dialog opened later from the button has a parent shell and
		// wizard.
		shell = parent.getShell();
		wizard = getWizard();

		Composite composite = createGridLayoutComposite(parent, 1);

		addConnectionButton = createButton(composite, ExportJazzUIResources.addRepositoryConnectionButton_text);
		GridData buttonGridData = new GridData(GridData.GRAB_HORIZONTAL);
		buttonGridData.horizontalAlignment = GridData.END;
		addConnectionButton.setLayoutData(buttonGridData);
		
		processTemplateViewer = new ProcessTemplateTreeViewer(composite);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		processTemplateViewer.getTree().setLayoutData(gridData);

		Group processTemplateGroup = new Group(composite, SWT.NONE);
		processTemplateGroup.setLayout(new GridLayout(2, false));
		processTemplateGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		processTemplateGroup.setText(ExportJazzUIResources.processTemplateGroup_text);

		createLabel(processTemplateGroup, ExportJazzUIResources.processTemplateNameLabel_text);
		processTemplateNameText = createEditableText(processTemplateGroup);

		createLabel(processTemplateGroup, ExportJazzUIResources.processTemplateIdLabel_text);
		processTemplateIdText = createEditableText(processTemplateGroup);

		createLabel(processTemplateGroup, ExportJazzUIResources.processTemplateSummaryLabel_text);
		processTemplateSummaryText = createEditableText(processTemplateGroup);
		
		// Must run after the text fields exist, because it disables them and attaches listeners to
		// them.
		initControls();

		setControl(composite);
		// The page stays incomplete until a selection passes validatePage.
		setPageComplete(false);
	}

	protected void initControls() {
		repositories = 
			TeamPlatform.getTeamRepositoryService().getTeamRepositories(); 
		processTemplateViewer.setInput(repositories);
		// Expanded so the templates under each repository are visible without clicking.
		processTemplateViewer.expandAll();

		// Disabled until a repository is selected; updateProjectTemplateInputs enables them
		// whenever no existing definition is chosen.
		processTemplateNameText.setEnabled(false);
		processTemplateIdText.setEnabled(false);
		processTemplateSummaryText.setEnabled(false);
		
		addEventHandlers();
	}

	protected void addEventHandlers() {
		addConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					AddRepositoryConnectionDialog dialog = 
						new AddRepositoryConnectionDialog(shell, wizard);
					// OK creates the connection and Cancel leaves the tree untouched; any other
					// return code skips creation but still reloads the tree.
					switch(dialog.open()) {
					case Window.OK:
						dialog.createRepository();
						break;
					case Window.CANCEL:
						return;  // Nothing to refresh
					}
					// Reloads the full repository list so the new connection shows up in the tree.
					repositories = 
						TeamPlatform.getTeamRepositoryService().getTeamRepositories(); 
					processTemplateViewer.setInput(repositories);
					processTemplateViewer.expandAll();
				} 
				catch(Throwable t) {
					// Falls back to the exception's toString when it carries no message, so the
					// dialog never shows an empty error.
					String msg = t.getMessage() != null ?
							t.getMessage() :
								"Could not create new repository connection: " + t.toString();
					ExportJazzUIPlugin.getDefault().getMsgDialog().displayError("Add Repository Connection", msg);
				}
			}
		});
		
		processTemplateViewer.addSelectionChangedListener(
				new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						Object selection = event.getSelection();
						if(selection instanceof TreeSelection) {
							// An empty selection yields null here, which takes the else branch and
							// clears both the repository and the definition.
							Object element = ((TreeSelection)selection).getFirstElement();
							if(element instanceof ITeamRepository) {
								teamRepository = (ITeamRepository)element;
								processDefinition = null; 
								// Computed once per repository selection, not on every keystroke.
								allTemplateIds = getAllTemplateIds(teamRepository);
							}
							else {
								// Any element that is not a repository is treated as a process
								// definition.
								processDefinition = (IProcessDefinition)element;
								teamRepository = null; 
								allTemplateIds = null;
							}
							// Setting the texts fires the modify listeners, which re-validate
							// before the explicit check below.
							updateProjectTemplateInputs(processDefinition);
						}
						setPageComplete(validatePage());
						// Asks the wizard to refresh its Back, Next and Finish buttons, since page
						// completeness may have changed.
						getWizard().getContainer().updateButtons();
					}
				}
			);

		// Only name and id are re-checked on edit; the summary plays no part in validation.
		processTemplateNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					setPageComplete(validatePage());
				}
			});
		
		processTemplateIdText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});
		
	}

	/**
	 * Shows an existing definition's values read-only, or clears the fields and unlocks them for a
	 * new template when the argument is null.
	 */
	protected void updateProjectTemplateInputs(IProcessDefinition processDefinition) {
		if(processDefinition != null) {
			processTemplateNameText.setText(processDefinition.getName());
			processTemplateIdText.setText(processDefinition.getProcessId());
			processTemplateSummaryText.setText(processDefinition.getDescription().getSummary());
		}
		else {
			processTemplateNameText.setText(""); //$NON-NLS-1$
			processTemplateIdText.setText(""); //$NON-NLS-1$
			processTemplateSummaryText.setText(""); //$NON-NLS-1$
		}
		processTemplateNameText.setEnabled(processDefinition == null);
		processTemplateIdText.setEnabled(processDefinition == null);
		processTemplateSummaryText.setEnabled(processDefinition == null);
	}

	/**
	 * Checks run in order: an open method library, a new id not already used in the selected
	 * repository, then a repository plus a non-empty name and id for a new template. Example:
	 * repository ids [a, b] with typed id "a" fails with the duplicate message. An empty id fails
	 * silently. A selected existing definition passes once a library is open.
	 */
	private boolean validatePage() {

		// Clears any earlier message so only the current failure is shown.
		setErrorMessage(null);

		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(ExportJazzUIResources.noOpenLibraryWarning_msg);
			return false;
		} 
		// allTemplateIds is never null here, because the selection listener sets it whenever
		// teamRepository is set.
		if(teamRepository != null && allTemplateIds.contains(getProcessTemplateId())) {
			setErrorMessage(ExportJazzUIResources.processTemplate_DupProcessId);
			return false;
		}
		else if (processDefinition == null &&
				(teamRepository == null || 
					getProcessTemplateName().length() <= 0 ||
					getProcessTemplateId().length() <= 0)) {
			// Incomplete input disables completion without showing an error message.
			return false;
		} 
		return true;
	}

	/**
	 * Reads the children through the viewer's content provider, so the ids match what the tree
	 * lists under the repository; children that are not definitions are skipped.
	 */
	private List<String> getAllTemplateIds(ITeamRepository repo) {
		List<String> templateIds = new ArrayList<String>();
		Object[] templates = ((ITreeContentProvider)processTemplateViewer
				.getContentProvider()).getChildren(repo);
		for (Object template : templates) {
			if(template instanceof IProcessDefinition) {
				templateIds.add(((IProcessDefinition)template).getProcessId());
			}
		}
		return templateIds;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		// No following page, so this page ends the wizard flow.
		return null;
	}

	public IProcessDefinition getProcessDefinition() {
		return processDefinition;
	}
	
	public ITeamRepository getTeamRepository() {
		// if teamRepository == null, an existing process definition is
		// selected and its origin is the repository
		return (teamRepository != null) ? teamRepository : 
			(ITeamRepository)processDefinition.getOrigin();
	}

	/**
	 * Values are trimmed, so a name of only spaces counts as empty in validatePage.
	 */
	public String getProcessTemplateName() {
		return processTemplateNameText.getText().trim();
	}
	public String getProcessTemplateId() {
		return processTemplateIdText.getText().trim();
	}
	public String getProcessTemplateSummary() {
		return processTemplateSummaryText.getText().trim();
	}

}
