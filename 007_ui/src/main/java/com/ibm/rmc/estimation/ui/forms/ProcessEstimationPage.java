/*
 * Plugs the estimation tab into the process editor: setEditor builds a read-only
 * ProcessEstimationFormUI, gives it the estimation adapter factory and hands it the default column
 * set. setInput forwards the process to that page, so setEditor must run first or page is still
 * null.
 */
package com.ibm.rmc.estimation.ui.forms;

import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.forms.IExtensionFormPage;
import org.eclipse.epf.library.configuration.ProcessAuthoringConfigurator;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.swt.SWT;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

public class ProcessEstimationPage implements IExtensionFormPage {

	private static final String FORM_PAGE_ID = "processEstimationPage"; //$NON-NLS-1$

	/**
	 * Count column; the effort, metric and override descriptors below follow the same form with
	 * their own id and label.
	 */
	public static final ColumnDescriptor COL_COUNT = new ColumnDescriptor(
			"Count", //$NON-NLS-1$
			EstimationUIResources.processEstimationPage_count, 1, 100, true,
			SWT.NONE);

	public static final ColumnDescriptor COL_DESC_EFFORT = new ColumnDescriptor(
			"Estimate_effort", //$NON-NLS-1$
			EstimationUIResources.processEstimationPage_estimated_effort, 1, 100,
			true, SWT.NONE);

	public static final ColumnDescriptor COL_DESC_ESTI_METRIC = new ColumnDescriptor(
			"Estimating_Metric", //$NON-NLS-1$
			EstimationUIResources.processEstimationPage_estimating_metric, 1, 200,
			true, SWT.NONE);

	public static final ColumnDescriptor COL_DESC_OVERRIDE = new ColumnDescriptor(
			"Override_effort", //$NON-NLS-1$
			EstimationUIResources.processEstimationPage_override_effort, 1, 100,
			true, SWT.NONE);

	/**
	 * The list order is kept in the array given to the page: presentation name, type, estimated
	 * effort, count, estimating metric, then override effort.
	 */
	public static final List DEFAULT_ESTIMATE_COLUMNS = Arrays
			.asList(new ColumnDescriptor[] {
					ProcessEditor.COL_DESC_PRESENTATION_NAME,
					ProcessEditor.COL_DESC_TYPE, COL_DESC_EFFORT, COL_COUNT, COL_DESC_ESTI_METRIC,
					COL_DESC_OVERRIDE });

	private ProcessEstimationFormUI page;

	public IFormPage setEditor(FormEditor editor) {
		page = new ProcessEstimationFormUI(editor, FORM_PAGE_ID,
				EstimationUIResources.estimation_tab_title);
		page.setReadOnly(true);
		AdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory();
		// When the factory is a ConfigurableComposedAdapterFactory, the process authoring
		// configurator becomes its filter before the page receives it; any other factory is passed
		// on unfiltered.
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			((ConfigurableComposedAdapterFactory) adapterFactory)
					.setFilter(ProcessAuthoringConfigurator.INSTANCE);
		}
		page.setAdapterFactory(adapterFactory);
		
		int columnSize = DEFAULT_ESTIMATE_COLUMNS.size();
		// Copies the list into a fresh array on each call, e.g. six entries into a length-six
		// array, because setColumnDescriptors takes an array.
		ColumnDescriptor[] columnDescriptors = new ColumnDescriptor[columnSize];
		for (int i = 0; i < DEFAULT_ESTIMATE_COLUMNS.size(); i++) {
			ColumnDescriptor desc = (ColumnDescriptor) DEFAULT_ESTIMATE_COLUMNS
					.get(i);
			columnDescriptors[i] = desc;
		}
		page.setColumnDescriptors( columnDescriptors );
		return page;
	}

	public void setInput(Object input) {
		// Throws NullPointerException if called before setEditor, since page is only created
		// there.
		page.setProcess(input);
	}

}
