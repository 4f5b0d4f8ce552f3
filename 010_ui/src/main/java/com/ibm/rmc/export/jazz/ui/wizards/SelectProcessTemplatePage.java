/*
 * Lets the user pick a process definition from a tree of the team repositories known to the
 * platform, and add a new repository connection first if needed. The repository array fetched from
 * the team platform is both the tree input and the list that getTeamRepository searches, and it is
 * fetched again after a connection is added. Selecting a tree node updates the chosen definition
 * and re-evaluates whether the page is complete. getNextPage yields no page, and callers read the
 * result through getProcessDefinition, getProcessContentURL and getTeamRepository.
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
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class SelectProcessTemplatePage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectProcessTemplatePage.class
			.getName();

	/**
	 * Shell and wizard are captured in createControl so the add-connection handler can parent its
	 * dialog.
	 */
	private Shell shell;

	private IWizard wizard;

	private ProcessTemplateTreeViewer processTemplateViewer;

	private Button addConnectionButton;

	/**
	 * Current team repositories: the tree input and the list searched by getTeamRepository,
	 * replaced whenever a connection is added.
	 */
	private ITeamRepository[] repositories;

	/**
	 * Definition picked in the tree, or null when the picked node is not a process definition;
	 * isPageComplete depends on it.
	 */
	private IProcessDefinition processDefinition;

	public SelectProcessTemplatePage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectProcessTemplateWizardPage_title);
		setDescription(ExportJazzUIResources.selectProcessTemplateWizardPage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor(
						"full/wizban/ExportJazzProcessContent.gif")); //$NON-NLS-1$
	}

	/**
	 * Creates the controls of this page.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	public void createControl(Composite parent) {
		shell = parent.getShell();
		wizard = getWizard();
		Composite composite = createGridLayoutComposite(parent, 1);

		addConnectionButton = createButton(
				composite,
				ExportJazzUIResources.addRepositoryConnectionButton_text);
		GridData buttonGridData = new GridData(GridData.GRAB_HORIZONTAL);
		buttonGridData.horizontalAlignment = GridData.END;
		addConnectionButton.setLayoutData(buttonGridData);

		processTemplateViewer = new ProcessTemplateTreeViewer(composite);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		processTemplateViewer.getTree().setLayoutData(gridData);
		// initControls needs the button and viewer to exist already, because it sets the tree
		// input and attaches their listeners.
		initControls();
		setControl(composite);
	}

	/**
	 * Initializes the controls in this page.
	 */
	protected void initControls() {
		repositories = TeamPlatform.getTeamRepositoryService()
				.getTeamRepositories();
		processTemplateViewer.setInput(repositories);
		processTemplateViewer.expandAll();
		addEventHandlers();
	}

	/**
	 * Adds event handling to UI elements
	 */
	protected void addEventHandlers() {
		addConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// create new repository connection
					AddRepositoryConnectionDialog d = new AddRepositoryConnectionDialog(
							shell, wizard);

					// OK creates the repository before the refresh, Cancel returns with the tree
					// untouched, and any other return code still refreshes.
					switch (d.open()) {
					case Window.OK:
						d.createRepository();
						break;
					case Window.CANCEL:
						return;
					}
					// Fetched again so the new connection shows in the tree and in the search done
					// by getTeamRepository.
					repositories = TeamPlatform.getTeamRepositoryService()
							.getTeamRepositories();
					processTemplateViewer.setInput(repositories);
					processTemplateViewer.expandAll();
				} catch (Throwable t) {
					// Any throwable, errors included, is reported in a dialog; when it has no
					// message, a fixed text plus its toString is shown instead.
					String msg = t.getMessage() != null ? t.getMessage()
							: "Could not create new repository connection: " //$NON-NLS-1$
									+ t.toString();
					ExportJazzUIPlugin.getDefault().getMsgDialog()
							.displayError(
									"Add Repository Connection", //$NON-NLS-1$
									msg);
				}
			}
		});
		processTemplateViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object selection = event.getSelection();
				if (selection instanceof TreeSelection) {
					Object firstElement = ((TreeSelection) selection)
							.getFirstElement();
					// Selecting a repository or any other node that is not a definition clears the
					// choice, which makes the page incomplete; a selection that is not a
					// TreeSelection leaves the choice unchanged.
					if (firstElement instanceof IProcessDefinition) {
						processDefinition = (IProcessDefinition) firstElement;
					} else {
						processDefinition = null;
					}
				}
				// Completion is re-evaluated and the wizard buttons are refreshed at once, so
				// Finish follows the tree selection.
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});

	}

	/**
	 * Is called when user enters this page
	 */
	public void onEnterPage(Object input) {
		
		if( repositories !=null ) {
			
			int nbTeam = repositories.length;
		} 
	}

	/**
	 * Checks if all user input data is valid. This checking is done during
	 * navigation from page to page (when user presses Next button or tab) or
	 * during finishing of whole wizard (when user presses Finish button or tab
	 * key).
	 */
	public boolean isPageComplete() {
		// Without an open method library the page is never complete and shows a warning, whatever
		// is selected.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(ExportJazzUIResources.noOpenLibraryWarning_msg);
			return false;
		}
		if (getProcessDefinition() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the next page in the wizard
	 * 
	 * @return
	 */
	public IWizardPage getNextPage() {
		// No following page, so the wizard container offers no Next from here.
		return null;
	}

	/**
	 * gets selected process definition
	 * 
	 * @return
	 */
	public IProcessDefinition getProcessDefinition() {
		return processDefinition;
	}

	/**
	 * Gets the process content URL of the selected process definition.
	 * 
	 * @return process content url
	 */
	public String getProcessContentURL() {
		// Null when no definition is selected; otherwise it is the definition's process content
		// path.
		String url = null;
		if (processDefinition != null)
			url = processDefinition.getProcessContentPath();
		return url;
	}

	/**
	 * gets the process team repository.
	 * 
	 * @return an <code>ITeamRepository</code>. <code>null</code> if no team repository found.
	 */
	public ITeamRepository getTeamRepository() {
		if (repositories != null) {
			for (int i = 0; i < repositories.length; i++) {
				ITeamRepository repository = repositories[i];
				// Each repository is asked for the definition with the selected process ID, and a
				// repository is returned only when its lookup yields the very same object
				// (identity, not equals).
				IProcessItemService processItemService = (IProcessItemService) repository
						.getClientLibrary(IProcessItemService.class);

				try {
					IProcessDefinition pd = processItemService
							.findProcessDefinition(processDefinition
									.getProcessId(),
									IProcessClientService.ALL_PROPERTIES, null);
					if (pd == processDefinition) {
						return repository;
					}
				} catch (Exception e) {
					// A lookup that throws on one repository moves on to the next; null comes back
					// when no repository matches or none are known.
					continue;
				}
			}
		} 
		return null;
	}
}
