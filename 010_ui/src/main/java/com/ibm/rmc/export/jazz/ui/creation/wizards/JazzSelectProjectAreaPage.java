package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.wizards.internal.AddRepositoryConnectionDialog;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * This wizard page implements a tree viewer and page that allows the user to select a Team repository
 * and then pick an existing Project Area in it, along with the Team Process Site context root
 */
public class JazzSelectProjectAreaPage extends WizardPage {

	private Shell shell;
	private IWizard wizard;

	protected Composite topLevel;

	// the type of Jazz element that this page is supposed to allow the user to select
	public String jazzElementType;

	private Button addConnectionButton;

	private static final String DEFAULT_TEAM_PROCESS_SITE_CONTEXT_ROOT = "/rmc"; //$NON-NLS-1$
	protected ProjectAreaTreeViewer projectAreaViewer;

	private ITeamRepository[] repositories;
	private IProjectArea selectedPrjArea;
	private Text context;

	protected JazzSelectProjectAreaPage(String pageName, String jazzElementType) {
		super(pageName);

		this.jazzElementType = jazzElementType;
		setTitle(ExportJazzUIResources.JazzSelectProjectAreaPage_title);
		setDescription(ExportJazzUIResources.bind(
				ExportJazzUIResources.JazzSelectProjectAreaPage_desc,
				this.jazzElementType));
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		this.shell = parent.getShell();
		wizard = this.getWizard();

		// Create top level composite for page
		topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout(1, false));

		// Build the add connection button and place it at the top
		addConnectionButton = new Button(topLevel, SWT.PUSH);
		addConnectionButton.setText(ExportJazzUIResources.JazzSelectProjectAreaPage_JazzRepoBtn_title);
		GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
		addConnectionButton.setLayoutData(btnGridData);

		// build the tree
		projectAreaViewer = new ProjectAreaTreeViewer(topLevel);
		GridData viewerGridData = new GridData(GridData.FILL_BOTH);
		viewerGridData.heightHint = 200;

		projectAreaViewer.getTree().setLayoutData(viewerGridData);

		// build the Team Process Site context root area
		Group processSiteGrp = new Group(topLevel, SWT.NONE);
		processSiteGrp.setText(ExportJazzUIResources.JazzSelectProjectAreaPage_ProcessSiteGrp_title);
		processSiteGrp.setLayoutData(new GridData(GridData.FILL_BOTH));
		processSiteGrp.setLayout(new GridLayout(2, false));
		Label contextLabel = new Label(processSiteGrp, SWT.NONE);
		contextLabel
				.setText(ExportJazzUIResources.JazzSelectProjectAreaPage_ProcessSiteGrp_Context_label);

		context = new Text(processSiteGrp, SWT.BORDER | SWT.SINGLE);
		context.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// initialize the controls on the page
		initControls();

		// add the listeners
		addListeners();

		this.setControl(topLevel);
		// The page starts incomplete because no project area is selected yet. The default context
		// root alone does not make it complete.
		setPageComplete(false);
	}

	/**
	 * Runs before addListeners, so setting the default context text here fires no validation.
	 * Completeness is set once, afterwards, in createControl.
	 */
	private void initControls() {
		// get all team repository connections
		repositories = TeamPlatform.getTeamRepositoryService()
				.getTeamRepositories();

		// set the repositories as input to the tree viewer
		projectAreaViewer.setInput(repositories);

		// expand all
		projectAreaViewer.expandAll();

		// set the default context root
		context.setText(DEFAULT_TEAM_PROCESS_SITE_CONTEXT_ROOT);
		
	}

	private void addListeners() {
		// set up the add connection button listener
		addConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					// open the repository connection dialog
					AddRepositoryConnectionDialog dialog = new AddRepositoryConnectionDialog(
							shell, wizard);
					// OK creates the repository and then refreshes the tree. CANCEL returns
					// without refreshing. Any other return code skips the switch and still
					// refreshes.
					switch (dialog.open()) {
					case Window.OK:
						dialog.createRepository();
						break;
					case Window.CANCEL:
						return;
					}

					// re-populate the list of team repositories
					repositories = TeamPlatform.getTeamRepositoryService()
							.getTeamRepositories();

					// set the repositories as input to the tree viewer
					projectAreaViewer.setInput(repositories);

					// expand all
					projectAreaViewer.expandAll();
					
				} catch (Throwable t) {
					// Any failure in the dialog, in creating the repository or in reloading the
					// tree is only logged. The listener then returns, and the tree keeps whatever
					// input it last received.
					ExportJazzUIPlugin.getDefault().getLogger().logError(t);
				}
			}

		});

		projectAreaViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						// get the selection
						Object selection = event.getSelection();
						// Picking a repository clears the project area. An empty selection or any
						// other element type leaves the previous project area in place.
						if (selection instanceof TreeSelection) {
							Object element = ((TreeSelection) selection)
									.getFirstElement();
							if (element instanceof IProjectArea) {
								selectedPrjArea = (IProjectArea) element;
							} 
							else if (element instanceof ITeamRepository){
								// null the selected project area
								selectedPrjArea = null;
							}
						}
						// Revalidate after every selection change so Next/Finish follows the
						// current choice.
						setPageComplete(validatePage());
					}
				});

		context.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());

			}
		});

	}

	/**
	 * The page is valid only when a project area is selected and the trimmed context root is
	 * non-empty. For example, "   " counts as empty.
	 */
	private boolean validatePage() {
		// validate the project area
		if( selectedPrjArea == null ) return false;	
		
		// validate the context root
		String contextValue = getContextRoot();
		if( contextValue == null || contextValue.length() == 0 ) return false;
		
		return true;
	}

	/**
	 * Null until a project area is picked, and reset to null whenever a repository node is
	 * selected.
	 */
	public IProjectArea getProjectArea(){
		return selectedPrjArea;
	}

	/**
	 * Leading and trailing blanks are removed, so " /rmc " is returned as "/rmc".
	 */
	public String getContextRoot(){
		return context.getText().trim();
	}
	
}
