/*
 * Specializes the element selection page for choosing a single process. The tree allows one
 * selection at a time, only Process elements appear, nothing is preselected, and the button bar
 * offers only add and remove. The add button is enabled only when exactly one tree item is
 * selected and nothing has been chosen yet, so that button moves at most one process to the right
 * side.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectJazzTimelinePage extends SelectJazzElementsPage {

	public SelectJazzTimelinePage() {
		super(ExportJazzUIResources.selectJazzTimelinePage_title, ExportJazzUIResources.selectJazzTimelinePageDesc_text,
				ExportJazzUIResources.selectJazzTimelinePageLeft_text, ExportJazzUIResources.selectJazzTimelinePageRight_text);
	}

	@Override
	protected LibraryEditUtil.CollectElementFilter getFilter(MethodConfiguration config) {
		LibraryEditUtil.CollectElementFilter filter = new LibraryEditUtil.CollectElementFilter() {
			private ElementRealizer realizer;
			{
				realizer = DefaultElementRealizer.newElementRealizer(config);
			}
			public boolean accept(MethodElement element) {
				if (!(element instanceof org.eclipse.epf.uma.Process)) {
					return false;
				}
				if (isOnTheRight(element)) {
					return false;
				}
				// Leaves out a process whose calculated element under the configuration is a
				// different object.
				if (element != ConfigurationHelper.getCalculatedElement(element, realizer)) {
					return false;
				}
				return practiceScopeCheck(element);
			}

			@Override
			public boolean skipChildren(MethodElement element) {
				// Process packages are always searched. A content package is searched only when it
				// is named "Content" or sits directly in a method plugin; any other content
				// package is skipped along with its children. Other element kinds follow the base
				// rule.
				if (element instanceof ProcessPackage) {
					return false;
				} else if (element instanceof ContentPackage) {
					if (element.getName().equals("Content") || element.eContainer() instanceof MethodPlugin) { //$NON-NLS-1$
						return false;
					}
					return true;
				}
				return super.skipChildren(element);
			}
		};
		return filter;
	}

	@Override
	protected void createTree(Composite composite, int style) {
		// Ignores the style passed in and forces single selection.
		super.createTree(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
	}

	// no init selection for timeline
	@Override
	protected void initSelections() {
		// Skips the Jazz enactment preselection but still sets the table input and refreshes both
		// viewers.
		refreshInitSelections();
	}

	@Override
	protected void createButtonBar(Composite parent) {
		Label spacer = new Label(parent, SWT.NONE);
		GridData gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		spacer.setLayoutData(gr);

		final Button addButton = new Button(parent, SWT.PUSH);
		gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		addButton.setLayoutData(gr);
		addButton.setText(ExportJazzUIResources.selectJazzElementsPage_add_button);
		// Both buttons start disabled. There is no add-all or remove-all here, and these listeners
		// only update their own button's state.
		addButton.setEnabled(false);

		final Button removeButton = new Button(parent, SWT.PUSH);
		gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		removeButton.setLayoutData(gr);
		removeButton.setText(ExportJazzUIResources.selectJazzElementsPage_remove_button);
		removeButton.setEnabled(false);

		fTree.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSelection() instanceof IStructuredSelection) {
					IStructuredSelection ss = (IStructuredSelection) event.getSelection();
					// For example, with one item selected and an empty set, add is enabled;
					// selecting a second item, or making any selection while a process is already
					// chosen, disables it.
					if (ss.size() == 1 && fSelectedElements.size() == 0) {
						addButton.setEnabled(true);
					} else {
						addButton.setEnabled(false);
					}
				}

			}

		});

		addButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				addTreeSelection();
			}

		});

		fTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				removeButton.setEnabled(!event.getSelection().isEmpty());
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeTableSelection();
			}
		});
	}

}
