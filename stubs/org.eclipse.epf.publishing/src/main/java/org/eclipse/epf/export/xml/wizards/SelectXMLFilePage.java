/*
 * Stand-in for the framework's XML export wizard (org.eclipse.epf.export.xml.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.xml.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.export.xml.ExportXMLPlugin;
import org.eclipse.epf.export.xml.ExportXMLResources;
import org.eclipse.epf.export.xml.services.ExportXMLData;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the XML export: what is exported (the library, some plug-ins or some
 * configurations) and the XML file.
 */
public class SelectXMLFilePage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectXMLFilePage.class.getName();

	protected Button libraryRadioButton;

	protected Button pluginsRadioButton;

	protected Button configsRadioButton;

	protected CheckboxTableViewer elementViewer;

	protected Text pathText;

	public SelectXMLFilePage() {
		super(PAGE_NAME);
		setTitle(ExportXMLResources.selectXMLFilePage_title);
		setDescription(ExportXMLResources.selectXMLFilePage_text);
		setImageDescriptor(ExportXMLPlugin.getDefault().getImageDescriptor("full/wizban/ExportXML.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 3);
		libraryRadioButton = createRadioButton(composite, ExportXMLResources.exportLibrary_text, 3, true);
		pluginsRadioButton = createRadioButton(composite, ExportXMLResources.exportPlugins_text, 3, false);
		configsRadioButton = createRadioButton(composite, ExportXMLResources.exportConfigs_text, 3, false);
		elementViewer = createCheckboxTableViewer(composite, 360, 160, 3);
		elementViewer.setContentProvider(new ArrayContentProvider());
		elementViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof MethodElement ? ((MethodElement) element).getName() : super.getText(element);
			}
		});
		createLabel(composite, ExportXMLResources.fileLabel_text);
		pathText = createEditableText(composite, "", 360, 1); //$NON-NLS-1$
		Button browse = createButton(composite, ExportXMLResources.browseButton_text);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
				dialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
				String file = dialog.open();
				if (file != null) {
					pathText.setText(file);
				}
			}
		});
		SelectionAdapter typeListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateElements();
			}
		};
		libraryRadioButton.addSelectionListener(typeListener);
		pluginsRadioButton.addSelectionListener(typeListener);
		configsRadioButton.addSelectionListener(typeListener);
		pathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
		elementViewer.addCheckStateListener(e -> setPageComplete(isPageComplete()));
		updateElements();
		setControl(composite);
	}

	private void updateElements() {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		Object[] input = new Object[0];
		if (lib != null && pluginsRadioButton.getSelection()) {
			input = lib.getMethodPlugins().toArray();
		} else if (lib != null && configsRadioButton.getSelection()) {
			input = LibraryServiceUtil.getMethodConfigurations(lib);
		}
		elementViewer.setInput(input);
		elementViewer.getControl().setEnabled(!libraryRadioButton.getSelection());
		setPageComplete(isPageComplete());
	}

	public boolean isPageComplete() {
		if (pathText == null || !pathText.getText().trim().toLowerCase().endsWith(".xml")) { //$NON-NLS-1$
			return false;
		}
		return libraryRadioButton.getSelection() || elementViewer.getCheckedElements().length > 0;
	}

	/** Puts the export type, the chosen elements and the file into the data. */
	public void saveDataToModel(ExportXMLData data) {
		data.setXMLFile(pathText.getText().trim());
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
		List<MethodConfiguration> configs = new ArrayList<MethodConfiguration>();
		for (Object o : elementViewer.getCheckedElements()) {
			if (o instanceof MethodPlugin) {
				plugins.add((MethodPlugin) o);
			} else if (o instanceof MethodConfiguration) {
				configs.add((MethodConfiguration) o);
			}
		}
		data.setSelectedPlugins(plugins);
		data.setSelectedConfigs(configs);
		data.setExportType(pluginsRadioButton.getSelection() ? ExportXMLData.EXPORT_METHOD_PLUGINS : configsRadioButton
				.getSelection() ? ExportXMLData.EXPORT_METHOD_CONFIGS : ExportXMLData.EXPORT_METHOD_LIBRARY);
	}
}
