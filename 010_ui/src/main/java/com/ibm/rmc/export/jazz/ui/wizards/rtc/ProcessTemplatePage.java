/*
 * Builds the final wizard page. It shows a tree of team repositories and their process
 * definitions, a choice between creating a new template or updating the selected one, and name, ID
 * and summary fields. Listeners keep the fields and page completion in step: picking a definition
 * caches the IDs of the definitions under the same repository, and the radio buttons decide
 * whether the fields are editable blanks or read-only copies of the chosen definition.
 * validatePage then recomputes completion after each change. The wizard reads the result through
 * the public getters, which return trimmed text.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.rmc.export.jazz.ui.wizards.internal.AddRepositoryConnectionDialog;
import com.ibm.rmc.export.jazz.ui.wizards.internal.ProcessTemplateTreeViewer;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.internal.common.ProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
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
 * This wizard page lets the user select a process template in a Jazz
 * repository, choose whether to create a new process template or update the
 * selected one, and edit the process name, ID, and summary.
 * 
 */
public class ProcessTemplatePage extends BaseWizardPage {

	public static final String PAGE_NAME = ProcessTemplatePage.class.getName();

	private Shell shell;

	private IWizard wizard;

	private ProcessTemplateTreeViewer processTemplateViewer;

	private Button addConnectionButton;

	private Text processTemplateNameText;

	private Text processTemplateIdText;

	private Text processTemplateSummaryText;

	private Button newBtn;

	private Button updateBtn;

	/**
	 * Null while nothing or a repository node is selected. It is set together with allTemplateIds,
	 * so the ID list exists whenever this field is non-null.
	 */
	private IProcessDefinition processDefinition;

	/**
	 * Process IDs of all definitions shown under the repository of the last selected definition.
	 * They are used to reject a duplicate ID when creating a new template.
	 */
	private List<String> allTemplateIds;

	/**
	 * Create the wizard page.
	 */
	public ProcessTemplatePage() {
		super(PAGE_NAME);

		setTitle(ExportJazzUIResources.defineProcessTemplateWizardPage_title_RTC);
		setDescription(ExportJazzUIResources.defineProcessTemplateWizardPage_text_RTC);

		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor(
						"full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$
	}

	/**
	 * Create contents of the wizard page.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		shell = parent.getShell();
		// Kept so the add-connection dialog can be opened with the owning wizard.
		wizard = getWizard();

		Composite composite = createGridLayoutComposite(parent, 1);

		addConnectionButton = createButton(composite,
				ExportJazzUIResources.addRepositoryConnectionButton_text);
		final GridData buttonGridData = new GridData(
				GridData.GRAB_HORIZONTAL);
		buttonGridData.horizontalAlignment = GridData.END;
		addConnectionButton.setLayoutData(buttonGridData);

		processTemplateViewer = new ProcessTemplateTreeViewer(composite);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		processTemplateViewer.getTree().setLayoutData(gridData);

		Group processTemplateGroup = new Group(composite, SWT.NONE);
		processTemplateGroup.setLayout(new GridLayout(2, false));
		processTemplateGroup.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		processTemplateGroup
				.setText(ExportJazzUIResources.processTemplateGroup_text);

		Composite optionComp = new Composite(processTemplateGroup, SWT.NONE);
		optionComp.setLayout(new GridLayout(1, true));
		GridData optionCompGd = new GridData(GridData.FILL_HORIZONTAL);
		// The radio buttons span both the label and the text column of the two-column group.
		optionCompGd.horizontalSpan = 2;
		optionComp.setLayoutData(optionCompGd);
		newBtn = createRadioButton(optionComp,
				ExportJazzUIResources.processTemplateNew_text);
		updateBtn = createRadioButton(optionComp,
				ExportJazzUIResources.processTemplateUpdate_text);
		createLabel(processTemplateGroup,
				ExportJazzUIResources.processTemplateNameLabel_text);
		processTemplateNameText = createEditableText(processTemplateGroup);

		createLabel(processTemplateGroup,
				ExportJazzUIResources.processTemplateIdLabel_text);
		processTemplateIdText = createEditableText(processTemplateGroup);

		createLabel(processTemplateGroup,
				ExportJazzUIResources.processTemplateSummaryLabel_text);
		processTemplateSummaryText = createEditableText(processTemplateGroup);

		initControls();
		setControl(composite);
		// The page starts incomplete because no process definition is selected yet.
		setPageComplete(false);
	}

	/**
	 * Initialize controls.
	 */
	protected void initControls() {
		// Lists every team repository known to the platform. The viewer's content provider
		// supplies their process definitions as children.
		processTemplateViewer.setInput(TeamPlatform
				.getTeamRepositoryService().getTeamRepositories());
		processTemplateViewer.expandAll();

		// The initial state is create mode with empty, disabled fields until a definition is
		// chosen.
		newBtn.setSelection(true);
		enableProcessTemplateInputs(false);
		populateProcessTemplateInputs(null);

		// Listeners are added after the initial values are set, so the setText calls above do not
		// trigger validation.
		addEventHandlers();

	}

	/**
	 * Add event handlers.
	 */
	protected void addEventHandlers() {
		addConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					AddRepositoryConnectionDialog dialog = new AddRepositoryConnectionDialog(
							shell, wizard);
					// OK creates the repository before the tree is refreshed, and CANCEL returns
					// without refreshing. Any other return code also falls through to the refresh.
					switch (dialog.open()) {
					case Dialog.OK:
						dialog.createRepository();
						break;
					case Dialog.CANCEL:
						return;
					}

					processTemplateViewer.setInput(TeamPlatform
							.getTeamRepositoryService().getTeamRepositories());

					processTemplateViewer.expandAll();
				} catch (Throwable t) {
					ExportJazzUIPlugin.getDefault().getLogger().logError(t);
				}
			}
		});

		processTemplateViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						Object selection = event.getSelection();
						if (selection instanceof TreeSelection) {
							Object element = ((TreeSelection) selection)
									.getFirstElement();
							// Selecting a repository node clears the definition, which makes
							// validatePage report the page incomplete.
							if (element == null || element instanceof ITeamRepository) {
								processDefinition = null;
							} else {
								processDefinition = (IProcessDefinition) element;
								// The sibling IDs are recomputed on each definition pick, so the
								// duplicate check follows the repository of the current selection.
								allTemplateIds = getAllTemplateIds(processDefinition);
							}
							updateProjectTemplateInputs(processDefinition,
									newBtn.getSelection());
						}
						setPageComplete(validatePage());
					}
				});

		// Both radio buttons receive events when the choice changes, so each listener reads newBtn
		// to learn the current mode.
		newBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateProjectTemplateInputs(processDefinition, newBtn
						.getSelection());
				setPageComplete(validatePage());
			}
		});
		updateBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateProjectTemplateInputs(processDefinition, newBtn
						.getSelection());
				setPageComplete(validatePage());
			}
		});

		// Only name and ID feed validatePage, so the summary field has no listener.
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
	 * There are three cases: with no definition, the fields are empty and disabled; in create
	 * mode, they are empty and editable; in update mode, they are read-only copies of the
	 * definition. Switching to update therefore overwrites any text the user typed.
	 */
	protected void updateProjectTemplateInputs(
			IProcessDefinition processDefinition, boolean ifNew) {
		if (processDefinition == null) {
			enableProcessTemplateInputs(false);
			populateProcessTemplateInputs(null);
		} else {
			if (ifNew) {
				enableProcessTemplateInputs(true);
				populateProcessTemplateInputs(null);
			} else {
				enableProcessTemplateInputs(false);
				populateProcessTemplateInputs(processDefinition);
			}
		}
	}

	private void enableProcessTemplateInputs(boolean enable) {
		processTemplateNameText.setEnabled(enable);
		processTemplateIdText.setEnabled(enable);
		processTemplateSummaryText.setEnabled(enable);
	}

	private void populateProcessTemplateInputs(
			IProcessDefinition processDefinition) {
		if (processDefinition == null) {
			processTemplateNameText.setText(""); //$NON-NLS-1$
			processTemplateIdText.setText(""); //$NON-NLS-1$
			processTemplateSummaryText.setText(""); //$NON-NLS-1$
		} else {
			// The translated name and summary helpers take the concrete ProcessDefinition class,
			// so the interface value is cast.
			processTemplateNameText
					.setText(JazzCreationUtil
							.getInstance()
							.getProcessDefinitionTranslatedName(
									(ProcessDefinition) processDefinition));
			processTemplateIdText.setText(processDefinition.getProcessId());
			processTemplateSummaryText
					.setText(JazzCreationUtil
							.getInstance()
							.getProcessDefinitionTranslatedSummary(
									(ProcessDefinition) processDefinition));
		}
	}

	/**
	 * The checks run in order: the error is cleared, then the open library, the selected
	 * definition, and in create mode a non-empty trimmed name and ID. For example, with sibling
	 * IDs a.process and b.process, typing " a.process " trims to a duplicate and shows the error.
	 * Update mode needs only a selected definition.
	 */
	private boolean validatePage() {
		setErrorMessage(null);

		// check if no config open cases
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(ExportJazzUIResources.noOpenLibraryWarning_msg);
			return false;
		}

		if (processDefinition == null) {
			return false;
		}

		if (newBtn.getSelection()) {

			if (getProcessTemplateName().length() == 0
					|| getProcessTemplateId().length() == 0) {
				return false;
			}

			if (allTemplateIds.contains(getProcessTemplateId())) {
				setErrorMessage(ExportJazzUIResources.processTemplate_DupProcessId);
				return false;
			}
		}
		return true;
	}

	private List<String> getAllTemplateIds(IProcessDefinition processDefinition) {
		// The definition's origin is taken as its repository, and its children come from the
		// viewer's content provider, so only definitions the tree shows are counted.
		ITeamRepository repo = (ITeamRepository) processDefinition.getOrigin();
		List<String> templateIds = new ArrayList<String>();
		for (Object obj : ((ITreeContentProvider) processTemplateViewer
				.getContentProvider()).getChildren(repo)) {
			if (obj instanceof IProcessDefinition) {
				templateIds.add(((IProcessDefinition) obj).getProcessId());
			}
		}

		return templateIds;
	}

	@Override
	public IWizardPage getNextPage() {
		// Returning null makes this the last page. The wizard's canFinish enables Finish only
		// while this page is current.
		return null;
	}

	/*
	 * Return process definition
	 */
	public IProcessDefinition getProcessDefinition() {
		return processDefinition;
	}

	/*
	 * Return if it's create new process template
	 */
	public boolean ifCreateNewProcessTemplate() {
		// True means create a new template, and false means update the selected definition.
		return newBtn.getSelection();
	}

	public ITeamRepository getTeamRepository() {
		if (processDefinition != null) {
			// The repository is derived from the selected definition's origin, so it is null until
			// a definition is picked.
			return (ITeamRepository) processDefinition.getOrigin();
		}
		return null;
	}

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
