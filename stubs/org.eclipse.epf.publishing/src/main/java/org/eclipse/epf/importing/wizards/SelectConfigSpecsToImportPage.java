/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import java.util.Arrays;
import java.util.List;

import org.eclipse.epf.importing.ImportPlugin;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.importing.services.ElementDiffTree;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;

/**
 * The plug-ins and configurations found in the folder of a configuration export, to be checked
 * for the import (read when the page is shown).
 */
public class SelectConfigSpecsToImportPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectConfigSpecsToImportPage.class.getName();

	protected final ConfigurationImportData data;

	protected final ConfigurationImportService service;

	protected CheckboxTableViewer viewer;

	public SelectConfigSpecsToImportPage(ConfigurationImportData data, ConfigurationImportService service) {
		super(PAGE_NAME);
		this.data = data;
		this.service = service;
		setTitle(ImportResources.selectConfigsPage_title);
		setDescription(ImportResources.selectConfigsPage_text);
		setImageDescriptor(ImportPlugin.getDefault().getImageDescriptor("full/wizban/ImportLibrary.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		viewer = createCheckboxTableViewer(composite, 360, 240, 1);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof ElementDiffTree) {
					ElementDiffTree d = (ElementDiffTree) element;
					return d.getImportElement().eClass().getName() + ": " + d.getName() + (d.isNew() ? "" : " *"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				return super.getText(element);
			}
		});
		viewer.addCheckStateListener(e -> setPageComplete(isPageComplete()));
		setControl(composite);
		setPageComplete(false);
	}

	/** Reads the folder chosen on the source page and lists what it holds. */
	public void setVisible(boolean visible) {
		if (visible) {
			if (getWizard().getPage(SelectImportConfigurationSource.PAGE_NAME) instanceof SelectImportConfigurationSource) {
				((SelectImportConfigurationSource) getWizard().getPage(SelectImportConfigurationSource.PAGE_NAME))
						.saveDataToModel();
			}
			final boolean[] ok = new boolean[1];
			BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
				public void run() {
					ok[0] = service.analyze(null);
				}
			});
			viewer.setInput(data.importList.toArray());
			viewer.setAllChecked(true);
			setErrorMessage(ok[0] ? null : data.errorMsg);
			setPageComplete(isPageComplete());
		}
		super.setVisible(visible);
	}

	public boolean isPageComplete() {
		return viewer != null && viewer.getCheckedElements().length > 0;
	}

	/** Keeps only the checked elements in the data's import list. */
	public void saveDataToModel() {
		List<Object> checked = Arrays.asList(viewer.getCheckedElements());
		data.importList.retainAll(checked);
	}
}
