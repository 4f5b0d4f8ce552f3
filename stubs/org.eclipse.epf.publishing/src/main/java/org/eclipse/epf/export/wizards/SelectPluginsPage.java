/*
 * Stand-in for the framework's export wizards (org.eclipse.epf.export.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * The page that picks the plug-ins to export (those of the current library).
 */
public class SelectPluginsPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectPluginsPage.class.getName();

	protected CheckboxTableViewer pluginViewer;

	public SelectPluginsPage() {
		super(PAGE_NAME);
		setTitle(ExportResources.selectPluginsPage_title);
		setDescription(ExportResources.selectPluginsPage_text);
		setImageDescriptor(ExportPlugin.getDefault().getImageDescriptor("full/wizban/ExportLibrary.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		pluginViewer = createCheckboxTableViewer(composite, 360, 240, 1);
		pluginViewer.setContentProvider(new ArrayContentProvider());
		pluginViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof MethodPlugin ? ((MethodPlugin) element).getName() : super.getText(element);
			}
		});
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		pluginViewer.setInput(lib == null ? new Object[0] : lib.getMethodPlugins().toArray());
		pluginViewer.addCheckStateListener(e -> setPageComplete(isPageComplete()));
		setControl(composite);
		setPageComplete(false);
	}

	public boolean isPageComplete() {
		return pluginViewer != null && pluginViewer.getCheckedElements().length > 0;
	}

	public List<MethodPlugin> getSelectedPlugins() {
		List<MethodPlugin> result = new ArrayList<MethodPlugin>();
		for (Object o : pluginViewer.getCheckedElements()) {
			result.add((MethodPlugin) o);
		}
		return result;
	}
}
