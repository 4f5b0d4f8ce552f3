/*
 * Stand-in for the framework's export wizards (org.eclipse.epf.export.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows what a configuration export writes: the plug-ins the selected configurations select.
 */
public class ExportConfigCheckingPage extends BaseWizardPage {

	public static final String PAGE_NAME = ExportConfigCheckingPage.class.getName();

	protected ConfigurationExportData data;

	protected TableViewer pluginViewer;

	public ExportConfigCheckingPage(ConfigurationExportData data) {
		super(PAGE_NAME);
		this.data = data;
		setTitle(ExportResources.checkingPage_title);
		setDescription(ExportResources.checkingPage_text);
		setImageDescriptor(ExportPlugin.getDefault().getImageDescriptor("full/wizban/ExportLibrary.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		pluginViewer = createTableViewer(composite, 360, 240, 1);
		pluginViewer.setContentProvider(new ArrayContentProvider());
		pluginViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof MethodPlugin ? ((MethodPlugin) element).getName() : super.getText(element);
			}
		});
		setControl(composite);
	}

	/** Lists the plug-ins of the configurations of the data. */
	public void onEnterPage(Object obj) {
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
		for (MethodConfiguration config : data.selectedConfigs) {
			for (MethodPlugin p : config.getMethodPluginSelection()) {
				if (!plugins.contains(p)) {
					plugins.add(p);
				}
			}
		}
		if (pluginViewer != null) {
			pluginViewer.setInput(plugins.toArray());
		}
	}

	public Object getNextPageData() {
		return data;
	}
}
