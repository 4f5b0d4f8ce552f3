/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardSelectionPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * A wizard whose first page lists wizard descriptors; Next goes on into the chosen wizard.
 */
abstract class WizardListWizard extends Wizard {

	protected IWorkbench workbench;
	protected IStructuredSelection selection;

	WizardListWizard() {
		setForcePreviousAndNextButtons(true);
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	/** The wizards to list. */
	protected abstract AdaptableList getWizards();

	/**
	 * Fills the list once with the wizards of the category in the given registry root.
	 */
	static AdaptableList categoryWizards(AdaptableList list, IWizardCategory root, String categoryId) {
		IWizardCategory category = root.findCategory(new Path(categoryId));
		if (category != null) {
			for (IWizardDescriptor wizard : category.getWizards()) {
				list.add(wizard);
			}
		}
		return list;
	}

	public void addPages() {
		addPage(new ListPage());
	}

	public boolean performFinish() {
		return true;
	}

	public boolean canFinish() {
		return false;
	}

	private class ListPage extends WizardSelectionPage {

		ListPage() {
			super("wizardList"); //$NON-NLS-1$
			setTitle(WizardListWizard.this.getWindowTitle());
			setDescription("Select a wizard"); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			TableViewer viewer = new TableViewer(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					return ((IWizardDescriptor) element).getLabel();
				}
			});
			viewer.setInput(getWizards().getChildren());
			viewer.addSelectionChangedListener(event -> {
				Object chosen = event.getStructuredSelection().getFirstElement();
				setSelectedNode(chosen == null ? null : new Node((IWizardDescriptor) chosen));
			});
			setControl(viewer.getControl());
		}
	}

	private class Node implements IWizardNode {
		private final IWizardDescriptor descriptor;
		private IWorkbenchWizard wizard;

		Node(IWizardDescriptor descriptor) {
			this.descriptor = descriptor;
		}

		public IWizard getWizard() {
			if (wizard == null) {
				try {
					wizard = descriptor.createWizard();
					wizard.init(workbench != null ? workbench : PlatformUI.getWorkbench(), selection);
				} catch (CoreException e) {
					return null;
				}
			}
			return wizard;
		}

		public boolean isContentCreated() {
			return wizard != null;
		}

		public Point getExtent() {
			return new Point(-1, -1);
		}

		public void dispose() {
			if (wizard != null) {
				wizard.dispose();
			}
		}
	}
}
