/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.wizards;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.views.ProcessTreeContentProvider;
import org.eclipse.epf.library.ui.views.ProcessTreeLabelProvider;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Asks for a process of the open method library.
 */
public class SelectProcessPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectProcessPage.class.getName();

	protected TreeViewer processViewer;

	protected org.eclipse.epf.uma.Process process;

	public SelectProcessPage() {
		this(PAGE_NAME);
	}

	public SelectProcessPage(String pageName) {
		super(pageName);
		setTitle("Select Process"); //$NON-NLS-1$
		setDescription("Select a delivery process or capability pattern."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		createLabel(composite, "Processes:"); //$NON-NLS-1$
		processViewer = new TreeViewer(composite, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		processViewer.getTree().setLayoutData(gd);
		processViewer.setContentProvider(new ProcessTreeContentProvider());
		processViewer.setLabelProvider(new ProcessTreeLabelProvider());
		processViewer.setInput(LibraryService.getInstance().getCurrentMethodLibrary());
		processViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
				process = selected instanceof org.eclipse.epf.uma.Process ? (org.eclipse.epf.uma.Process) selected : null;
				setPageComplete(process != null);
			}
		});
		setControl(composite);
		setPageComplete(false);
	}

	/**
	 * The selected process; null when none is selected.
	 */
	public org.eclipse.epf.uma.Process getProcess() {
		return process;
	}
}
