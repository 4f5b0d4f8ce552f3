/*
 * Builds the Layout section of a method configuration's publish options form: five checkboxes, one
 * dependent sub-option checkbox and a combo for the default activity tab. Each checkbox is tied to
 * a property key through the inherited createCheckButton. The activity tab combo is handled here
 * instead. The combo lists the entries of SelectPublishingOptionsPage.activityTabMap, showing each
 * entry's value and storing its key. The inherited ignoreModify flag is raised while refresh
 * pushes stored values into the widgets, so the listeners do not commit them straight back.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * The two-column TableWrapLayout lets full-width checkboxes span 2 columns while the activity tab
 * label and combo share one row.
 */
public class MethodConfigurationOptionsLayoutSection extends
		MethodConfigurationOptionsAbstractSection {
	protected ComboViewer activityTabViewer;
	protected Button relatedDescriptorButton, relatedDescriptorOptionButton;

	public MethodConfigurationOptionsLayoutSection(BaseFormPage formPage,
			Composite parent) {
		super(formPage, parent, 320);
	}

	protected void createClient(Section section, FormToolkit toolkit) {
		section.setText(PublishingUIResources.layoutGroup_text);

		Composite contentComposite = toolkit.createComposite(section,
				SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentComposite.setLayoutData(gridData);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		contentComposite.setLayout(layout);
		section.setClient(contentComposite);

		// create publish light weight tree group
		createCheckButton(contentComposite,
				PublishingUIResources.publishLightWeightTreeLabel_text,
				"publishLightWeightTree", 2); //$NON-NLS-1$
		
		//create show related links
		createCheckButton(contentComposite,
				PublishingUIResources.showRelatedLinks_text,
				"showRelatedLinks", 2); //$NON-NLS-1$

		// create show descriptor in navigation tree group
		createCheckButton(contentComposite,
				PublishingUIResources.showDescriptorsInNavigationTree_text,
				"showDescriptorsInNavigationTree", //$NON-NLS-1$
				2);

		// create show content in descriptor group
		createCheckButton(contentComposite,
				PublishingUIResources.publishExtraDescriptorInfoLabel_text,
				"showMethodContentInDescriptors", //$NON-NLS-1$
				2);

		// create show related descriptor group
		this.relatedDescriptorButton = createCheckButton(contentComposite,
				PublishingUIResources.showRelatedDescriptors_text,
				"showRelatedDescriptors", 2); //$NON-NLS-1$

		// Keeps the sub-option consistent with its parent: unchecking the parent also clears and
		// disables the sub-option, so it can never stay checked while the parent is off. The
		// enable and clear step runs even while ignoreModify is set; only the commit is skipped.
		this.relatedDescriptorButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (relatedDescriptorButton.getSelection()) {
					relatedDescriptorOptionButton.setEnabled(true);
				} else {
					relatedDescriptorOptionButton.setSelection(false);
					relatedDescriptorOptionButton.setEnabled(false);
				}
				if (ignoreModify) {
					return;
				}
				commit(false);
			}
		});
		
		// A nested composite spanning both columns with a 10 pixel indent holds the dependent
		// checkbox, placing it visually under the related-descriptors checkbox.
		Composite composite = new Composite(contentComposite, SWT.NONE);
		TableWrapData tabledata = new TableWrapData(128);
		tabledata.colspan = 2;
		tabledata.indent = 10;
		TableWrapLayout tableWrapLayout = new TableWrapLayout();
		composite.setLayout(tableWrapLayout);
		composite.setLayoutData(tabledata);

		// Created after the listener above is attached. This is fine because the listener reads
		// the field only when it fires. Its enabled state is set later by refresh.
		this.relatedDescriptorOptionButton = createCheckButton(composite,
				PublishingUIResources.showRelatedDescriptors_option_text,
				"showRelatedDescriptorsOption", 1); //$NON-NLS-1$

		// create the default activity tab group
		createLabel(contentComposite, PublishingUIResources.selectDefaultActivityTab_text);
		activityTabViewer = new ComboViewer(contentComposite, SWT.BORDER
				| SWT.READ_ONLY);
		tabledata = new TableWrapData(128);
		activityTabViewer.getCombo().setLayoutData(tabledata);

		// The combo's elements are Map.Entry objects, so the visible text is the entry's value
		// while commit reads the key.
		ILabelProvider labelProvider = new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof Map.Entry<?, ?>) {
					return (String) ((Map.Entry<?, ?>) element).getValue();
				}
				return element.toString();
			}
		};
		// A Map input is turned into an array of its entries. The recursive call then reaches the
		// plain array case in the superclass.
		activityTabViewer.setContentProvider(new ArrayContentProvider() {
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof Map) {
					return getElements(((Map) inputElement).entrySet()
							.toArray());
				}
				return super.getElements(inputElement);
			}
		});

		activityTabViewer.setLabelProvider(labelProvider);
		activityTabViewer.setInput(SelectPublishingOptionsPage.activityTabMap);
		// Any user change to the tab selection commits at once, unless refresh is setting it.
		activityTabViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (ignoreModify) {
					return;
				}
				commit(false);
			}
		});

		// The default activity tab has no checkbox, so its key is added to the inherited
		// editedProperties by hand before the superclass finishes building the client.
		editedProperties.add("defaultActivityTab"); //$NON-NLS-1$
		super.createClient(section, toolkit);
	}

	/**
	 * Shows the stored default tab, then lets the superclass refresh, then derives the
	 * sub-option's enabled state from the parent checkbox.
	 */
	public void refresh() {
		ignoreModify = true;
		activityTabViewer.refresh();
		// set the default activity tab
		String value = ConfigurationPublishOptionHelper.getDefaultActivityTab(config);
		// The stored value is a map key. With a null value, or a key not in the map, the combo's
		// current selection is left as it was.
		if (null != value) {
			for (Iterator<Map.Entry<String, String>> iter = SelectPublishingOptionsPage.activityTabMap
					.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> element = iter.next();
				if (value.equals(element.getKey())) {
					activityTabViewer.setSelection(new StructuredSelection(
							element));
					break;
				}
			}
		}
		// Cleared before super.refresh, so that call runs with the flag off.
		ignoreModify = false;
		super.refresh();
		// Applies the same enable rule as the parent's selection listener, using the parent's
		// state after super.refresh has run.
		if (this.relatedDescriptorButton.getSelection()) {
			this.relatedDescriptorOptionButton.setEnabled(true);
		} else {
			this.relatedDescriptorOptionButton.setEnabled(false);
		}
	}

	/**
	 * Writes the key of the selected map entry as the default activity tab, then lets the
	 * superclass commit. When nothing is selected, getFirstElement returns null, the instanceof
	 * test fails, and no tab is written.
	 */
	public void commit(boolean onSave) {
		IStructuredSelection selection = (IStructuredSelection) activityTabViewer
				.getSelection();
		Object selObj = selection.getFirstElement();
		if(selObj instanceof Map.Entry<?, ?>) {
			String key = (String)(((Map.Entry<?, ?>)selObj).getKey());
			ConfigurationPublishOptionHelper.setDefaultActivityTab(this, config,
					key, actionMgr);
		}
		
		super.commit(onSave);
	}

}
