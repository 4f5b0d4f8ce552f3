/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.importing.ImportPlugin;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.services.PluginImportData;
import org.eclipse.epf.importing.services.PluginImportingService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;

/**
 * The plug-ins and configurations found in the folder of a plug-in export, to be checked for the
 * import (read when the page is shown).
 */
public class SelectPluginsToImportPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectPluginsToImportPage.class.getName();

	protected final PluginImportData data;

	protected final PluginImportingService service;

	protected CheckboxTableViewer viewer;

	public SelectPluginsToImportPage(PluginImportData data, PluginImportingService service) {
		super(PAGE_NAME);
		this.data = data;
		this.service = service;
		setTitle(ImportResources.selectPluginsPage_title);
		setDescription(ImportResources.selectPluginsPage_text);
		setImageDescriptor(ImportPlugin.getDefault().getImageDescriptor("full/wizban/ImportLibrary.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		viewer = createCheckboxTableViewer(composite, 360, 240, 1);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof PluginImportData.PluginInfo) {
					PluginImportData.PluginInfo info = (PluginImportData.PluginInfo) element;
					return info.name + (info.existingPlugin != null ? " *" : ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (element instanceof PluginImportData.ConfiguarationInfo) {
					PluginImportData.ConfiguarationInfo info = (PluginImportData.ConfiguarationInfo) element;
					return info.name + (info.existingConfig != null ? " *" : ""); //$NON-NLS-1$ //$NON-NLS-2$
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
			if (getWizard().getPage(SelectImportPluginSource.PAGE_NAME) instanceof SelectImportPluginSource) {
				((SelectImportPluginSource) getWizard().getPage(SelectImportPluginSource.PAGE_NAME)).saveDataToModel();
			}
			final boolean[] ok = new boolean[1];
			BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
				public void run() {
					ok[0] = service.validate(null);
				}
			});
			List<Object> input = new ArrayList<Object>();
			input.addAll(data.getPlugins());
			input.addAll(data.getConfigs());
			viewer.setInput(input.toArray());
			viewer.setAllChecked(true);
			setErrorMessage(ok[0] ? null : data.errorMsg);
			setPageComplete(isPageComplete());
		}
		super.setVisible(visible);
	}

	public boolean isPageComplete() {
		if (viewer == null) {
			return false;
		}
		for (Object o : viewer.getCheckedElements()) {
			if (o instanceof PluginImportData.PluginInfo) {
				return true;
			}
		}
		return false;
	}

	/** Marks the checked plug-ins and configurations selected in the data. */
	public void saveDataToModel() {
		List<Object> checked = java.util.Arrays.asList(viewer.getCheckedElements());
		for (PluginImportData.PluginInfo info : data.getPlugins()) {
			info.selected = checked.contains(info);
		}
		for (PluginImportData.ConfiguarationInfo info : data.getConfigs()) {
			info.selected = checked.contains(info);
		}
	}
}
