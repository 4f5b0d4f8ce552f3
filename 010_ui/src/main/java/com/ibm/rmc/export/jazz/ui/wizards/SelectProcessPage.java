package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.wizards.internal.ProcessTreeViewer;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.Process;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page that lists the processes of the current method library in a tree. It completes only
 * once a Process node is selected.
 */
public class SelectProcessPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectProcessPage.class.getName();

	private ProcessTreeViewer processTreeViewer;

	private Text briefDescText;

	/*
	 * The selected process
	 */
	private Process process;

	/**
	 * The description is passed in so the same page can carry different text. The no-argument
	 * constructor uses the default text.
	 */
	public SelectProcessPage(String description) {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectProcessWizardPage_title);
		setDescription(description);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor(
						"full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$
	}

	public SelectProcessPage() {
		this(ExportJazzUIResources.selectProcessWizardPage_text1);
	}

	/**
	 * Creates the controls of this page.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		createLabel(composite, ExportJazzUIResources.processLabel_text);
		processTreeViewer = new ProcessTreeViewer(composite);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 300;
		processTreeViewer.getTree().setLayoutData(gridData);
		createLabel(composite,
				ExportJazzUIResources.briefDescriptionLabel_text);
		briefDescText = createMultiLineText(composite, "", -1, 70, 1); //$NON-NLS-1$
		initControls();
		addListeners();
		setControl(composite);
	}

	/**
	 * Initializes the controls in this page.
	 */
	protected void initControls() {
		// The tree shows the library that is open when the controls are created. This method runs
		// only from createControl.
		processTreeViewer.setInput(LibraryService.getInstance()
				.getCurrentMethodLibrary());
		processTreeViewer.expandAll();
	}

	/**
	 * Adds listeners to UI elements.
	 */
	protected void addListeners() {
		processTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object selection = event.getSelection();
				// A selection that is not a TreeSelection leaves the previous process in place.
				// Selecting any non-Process node clears it, which makes the page incomplete.
				if (selection instanceof TreeSelection) {
					Object firstElement = ((TreeSelection) selection)
							.getFirstElement();
					if (firstElement instanceof Process) {
						process = (Process) firstElement;
					} else {
						process = null;
					}
				}
				String briefDesc = process != null ? process.getBriefDescription() : null;
				briefDescText.setText(briefDesc != null ? briefDesc : ""); //$NON-NLS-1$
				// Completion is recomputed and the wizard buttons refreshed on every selection
				// change.
				setPageComplete(isPageComplete());
				getWizard().getContainer().updateButtons();
			}
		});
	}

	/**
	 * Checks if all user input data is valid. This checking is done during
	 * navigation from page to page (when user presses Next button or tab) or
	 * during finishing of whole wizard (when user presses Finish button or tab
	 * key).
	 */
	public boolean isPageComplete() {
		// Without an open library the page fails regardless of the selection.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(ExportJazzUIResources.noOpenLibraryWarning_msg);
			return false;
		}
		if (getProcess() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the next object in the wizard.
	 * 
	 * @return
	 */

	public Object getNextPageData() {
		// The selected process, which may be null, is what this page hands on.
		return getProcess();
	}

	/**
	 * gets selected process
	 * 
	 * @return
	 */
	public Process getProcess() {
		return process;
	}

}
