/*
 * Stand-in for the framework's export wizards (org.eclipse.epf.export.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.wizards;

import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * The page that picks the configuration to export (one, from the current library).
 */
public class ExportConfigSelectConfigPage extends BaseWizardPage implements ISelectionChangedListener {

	public static final String PAGE_NAME = ExportConfigSelectConfigPage.class.getName();

	protected ConfigurationExportData data;

	protected TableViewer ctrl_tableViewer;

	public ExportConfigSelectConfigPage(ConfigurationExportData data) {
		super(PAGE_NAME);
		this.data = data;
		setTitle(ExportResources.selectConfigPage_title);
		setDescription(ExportResources.selectConfigPage_text);
		setImageDescriptor(ExportPlugin.getDefault().getImageDescriptor("full/wizban/ExportLibrary.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		ctrl_tableViewer = createTableViewer(composite, 360, 240, 1);
		ctrl_tableViewer.setContentProvider(new ArrayContentProvider());
		ctrl_tableViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof MethodConfiguration ? ((MethodConfiguration) element).getName() : super
						.getText(element);
			}
		});
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		ctrl_tableViewer.setInput(lib == null ? new MethodConfiguration[0] : LibraryServiceUtil
				.getMethodConfigurations(lib));
		ctrl_tableViewer.addSelectionChangedListener(this);
		if (lib == null) {
			setErrorMessage(ExportResources.noLibraryError_msg);
		}
		setControl(composite);
		setPageComplete(false);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		setPageComplete(isPageComplete());
	}

	public boolean isPageComplete() {
		return ctrl_tableViewer != null && !ctrl_tableViewer.getSelection().isEmpty();
	}

	/**
	 * Puts the selected configuration into the data (an ArrayIndexOutOfBoundsException when none
	 * is selected).
	 */
	public void saveDataToModel() {
		Object selected = ctrl_tableViewer.getTable().getSelection()[0].getData();
		data.selectedConfigs.clear();
		data.selectedConfigs.add((MethodConfiguration) selected);
	}

	public Object getNextPageData() {
		saveDataToModel();
		return data;
	}
}
