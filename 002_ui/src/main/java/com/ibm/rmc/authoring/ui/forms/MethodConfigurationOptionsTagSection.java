/*
 * Edits the tag-set publishing options of a method configuration in a form section that holds two
 * check lists. The upper list offers every tag manager ID from the tag service, plus "DEFAULT"
 * when the service does not list it. The lower list holds only the tag sets checked in the upper
 * list, and its own checks choose the sets used by the tag fulfillment filter, which a check box
 * turns on and off. refresh fills both lists from the configuration. Every user change calls
 * commit(false), which writes the checked sets and the flag back through
 * ConfigurationPublishOptionHelper.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.util.AuthoringAccessibleListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MethodConfigurationOptionsTagSection extends MethodConfigurationOptionsAbstractSection {
	/**
	 * Upper list of all tag sets; its input is the list built in refresh, and its checked entries
	 * become the configuration's tag sets.
	 */
	protected CheckboxTableViewer tagSetViewer;
	protected Button selectAllButton;
	protected Button deselectAllButton;
	
	/**
	 * Lower list whose input is the filterTagSets list itself, so that list must be changed first
	 * and the viewer refreshed after.
	 */
	protected CheckboxTableViewer tagSetFilterViewer;
	protected Button selectAllButtonForFilter;
	protected Button deselectAllButtonForFilter;
	/**
	 * Shared between the upper list's listeners and the lower viewer; refresh creates it, and it
	 * holds each tag set at most once.
	 */
	private List<String> filterTagSets;
	
	protected Button tagFulfillmentFilterButton;
	
	private ITagService tagService = null;
	
	/**
	 * Shows the "DEFAULT" entry under its localized layer name and every other tag set under its
	 * raw ID; elements are cast to String, so only strings may be put in these viewers.
	 */
	private class TagLabelProvider extends LabelProvider {
		public String getText(Object element) {
			String tag = (String) element;
			if (tag.equals("DEFAULT")) { //$NON-NLS-1$
				return RMCXMILibraryUIResources.default_tag_layer_name;
			}
			return tag;
		}
	}

	/**
	 * 
	 * @param formPage
	 * @param parent
	 * @param expanded
	 */
	public MethodConfigurationOptionsTagSection(BaseFormPage formPage, Composite parent, boolean expanded) {
		// With expanded false the section gets a twistie instead of EXPANDED, so it starts
		// collapsed and the user can open it.
		super(formPage, parent, Section.TITLE_BAR | Section.DESCRIPTION | (expanded ? Section.EXPANDED : Section.TWISTIE));
		
		// The service is read in refresh to list the tag manager IDs.
		tagService = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
	}

	protected void createClient(Section section, FormToolkit toolkit) {
		section.setText(RMCAuthoringUIResources.tagSection_text);
		Composite contentComposite = toolkit.createComposite(section,
				SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentComposite.setLayoutData(gridData);
		// Two columns: each check list sits on the left and its button column on the right.
		contentComposite.setLayout(new GridLayout(2, false));
		section.setClient(contentComposite);
		
		// Tag Set   			
		tagSetViewer = CheckboxTableViewer.newCheckList(contentComposite, SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;		
		tagSetViewer.getTable().setLayoutData(gridData);
		tagSetViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// refresh holds ignoreModify while it repopulates the lists, so no filter-list
				// edit or commit happens then.
				if (ignoreModify) {
					return;
				}
				
				Object o = event.getElement();
				if( o instanceof String ) {
					if( event.getChecked() ) {
						// The contains test keeps duplicates out, so re-checking an entry does not
						// list it twice in the filter table.
						if( !filterTagSets.contains(o)) {
							filterTagSets.add((String)o);
						}
					} else {
						filterTagSets.remove(o);
					}
					// The filter viewer is refreshed because its input is filterTagSets;
					// ArrayContentProvider re-reads the list, so the new entry appears and is then
					// checked in the filter list.
					tagSetFilterViewer.refresh();
					tagSetFilterViewer.setChecked(o, true);
				}
				// Commits after every check change, including elements that are not strings, so
				// the configuration tracks the UI at once.
				commit(false);
			}
		});
		
		tagSetViewer.setContentProvider( new ArrayContentProvider() );
		tagSetViewer.setLabelProvider(new TagLabelProvider());
		
		createSelectButtons(contentComposite);
		
		tagFulfillmentFilterButton = toolkit.createButton(contentComposite, RMCAuthoringUIResources.tagFulFillmentFilterButton_text, SWT.CHECK);
		gridData =  new GridData(SWT.FILL, -1, true, false);
		// The fulfillment check box spans both grid columns, on its own row between the two lists.
		gridData.horizontalSpan = 2;
		tagFulfillmentFilterButton.setLayoutData(gridData);
		tagFulfillmentFilterButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The filter table and its two buttons are usable only while the check box is
				// selected; refresh sets the same state from the stored flag, so both paths agree.
				tagSetFilterViewer.getControl().setEnabled(tagFulfillmentFilterButton.getSelection());
				selectAllButtonForFilter.setEnabled(tagFulfillmentFilterButton.getSelection());
				deselectAllButtonForFilter.setEnabled(tagFulfillmentFilterButton.getSelection());
				
				commit(false);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		

		// Tag Set for filter
		tagSetFilterViewer = CheckboxTableViewer.newCheckList(contentComposite, SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;
		tagSetFilterViewer.getTable().setLayoutData(gridData);
		tagSetFilterViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				if (ignoreModify) {
					return;
				}
				commit(false);
			}
		});

		tagSetFilterViewer.setContentProvider( new ArrayContentProvider() );
		tagSetFilterViewer.setLabelProvider(new TagLabelProvider());
				
		createSelectButtonsForFilterViewer(contentComposite);
		// add to the edited set
		editedProperties.add("tagFulFillmentFilter"); //$NON-NLS-1$
		editedProperties.add("tagSetsForFilter"); //$NON-NLS-1$
		editedProperties.add("tagSets"); //$NON-NLS-1$

		// Called last, once all widgets and listeners exist.
		super.createClient(section, toolkit);
	}
	
	/**
	 * Builds the Select All and Deselect All column for the upper list; both buttons also update
	 * the filter list so it stays a copy of the checked tag sets.
	 */
	protected void createSelectButtons(Composite parent) {

		Composite buttonComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		buttonComposite.setLayout(layout);
		GridData data = new GridData(SWT.FILL, -1, true, false);
		buttonComposite.setLayoutData(data);

		selectAllButton = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(SWT.FILL, -1, false, false);
		selectAllButton.setLayoutData(data);
		selectAllButton.setText(RMCAuthoringUIResources.selectAllButton_text);
		selectAllButton.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(
						RMCAuthoringUIResources.selectAllButton_text));
		
		selectAllButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetViewer != null) {
					tagSetViewer.setAllChecked(true);
					// Example: tag sets DEFAULT, A and B, with filterTagSets holding A unchecked;
					// after this, filterTagSets is A, DEFAULT, B, and all three are checked in the
					// filter table.
					List<Object> checkedElements = Arrays.asList(tagSetViewer.getCheckedElements());
					for( Object o: checkedElements ) {
						if( o instanceof String ) {
							if( !filterTagSets.contains(o)) {
								filterTagSets.add((String)o);
							}
						}
					}					
					tagSetFilterViewer.refresh();
					// setCheckedElements checks exactly the given elements, so every filter entry
					// ends up checked, including ones the user had unchecked before.
					tagSetFilterViewer.setCheckedElements(checkedElements.toArray());
					commit(false);
				}
			}

		});

		deselectAllButton = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(-1, -1, false, false);
		deselectAllButton.setLayoutData(data);
		deselectAllButton.setText(RMCAuthoringUIResources.deselectAllButton_text);
		deselectAllButton.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(
						RMCAuthoringUIResources.deselectAllButton_text));
		
		deselectAllButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetViewer != null) {
					tagSetViewer.setAllChecked(false);					
					// With no tag set checked, the filter list is emptied too, so commit writes
					// two empty lists.
					filterTagSets.clear();
					tagSetFilterViewer.refresh();
					commit(false);
				}
			}

		});
	}
	
	/**
	 * Builds the button column for the filter list; these buttons change only the filter checks,
	 * never filterTagSets or the upper list.
	 */
	protected void createSelectButtonsForFilterViewer(Composite parent) {

		Composite buttonComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		buttonComposite.setLayout(layout);
		GridData data = new GridData(SWT.FILL, -1, true, false);
		buttonComposite.setLayoutData(data);

		selectAllButtonForFilter = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(SWT.FILL, -1, false, false);
		selectAllButtonForFilter.setLayoutData(data);
		selectAllButtonForFilter.setText(RMCAuthoringUIResources.selectAllButton_text);
		selectAllButtonForFilter.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(
						RMCAuthoringUIResources.selectAllButton_text));
		
		selectAllButtonForFilter.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetFilterViewer != null) {
					tagSetFilterViewer.setAllChecked(true);
					commit(false);
				}
			}

		});

		deselectAllButtonForFilter = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(-1, -1, false, false);
		deselectAllButtonForFilter.setLayoutData(data);
		deselectAllButtonForFilter.setText(RMCAuthoringUIResources.deselectAllButton_text);
		deselectAllButtonForFilter.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(
						RMCAuthoringUIResources.deselectAllButton_text));
		
		deselectAllButtonForFilter.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetFilterViewer != null) {
					tagSetFilterViewer.setAllChecked(false);
					commit(false);
				}
			}

		});

	}
	
	/**
	 * Rebuilds both lists from the current configuration when a method library is open; with no
	 * library the widgets keep their contents. ignoreModify is set for the whole rebuild and
	 * cleared before the inherited refresh runs.
	 */
	public void refresh() {
		ignoreModify = true;
		
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if( library != null ) {
			
			String[] tagMgrIDs = tagService.getAllTagManagerIDs();
			List<String> tagSets = new ArrayList<String>();
			List<String> tagMgrIDList = Arrays.asList(tagMgrIDs);
			// Example: IDs A and B give the list DEFAULT, A, B; IDs DEFAULT and A give DEFAULT, A,
			// so "DEFAULT" is listed once and first when it is added.
			if( !tagMgrIDList.contains("DEFAULT")) { //$NON-NLS-1$
				tagSets.add("DEFAULT"); //$NON-NLS-1$
			}
			tagSets.addAll(Arrays.asList(tagMgrIDs));
			tagSetViewer.setInput(tagSets);
			List<String> configTagSets = ConfigurationPublishOptionHelper.getTagSets(config);
			tagSetViewer.setCheckedElements(configTagSets.toArray());
		
			// A new list each time, seeded with the configured tag sets, so later check edits
			// change only this section's copy and the filter table starts with exactly the checked
			// sets.
			filterTagSets = new ArrayList<String>();
			filterTagSets.addAll(configTagSets);

			tagSetFilterViewer.setInput(filterTagSets);
			List<String> filterSelectedTagSets = ConfigurationPublishOptionHelper.getTagSetsForFulfillmentFilter(config);
			// Only entries present in the filter table can show as checked, so a stored filter set
			// whose tag set is no longer configured is not shown.
			tagSetFilterViewer.setCheckedElements(filterSelectedTagSets.toArray());
			
			boolean filter = ConfigurationPublishOptionHelper.getTagFulfillmentFilter(config);
			tagFulfillmentFilterButton.setSelection(filter);
			tagSetFilterViewer.getControl().setEnabled(filter);
			selectAllButtonForFilter.setEnabled(filter);
			deselectAllButtonForFilter.setEnabled(filter);
		}

		ignoreModify = false;		
		super.refresh();
	}

	/**
	 * Reads the checked elements of both viewers, keeps only the strings and writes them, then the
	 * check box state, through the helper with this section and the action manager.
	 */
	public void commit(boolean onSave) {
		List<Object> checkedElements = Arrays.asList(tagSetViewer.getCheckedElements());
		List<String> tagSets = new ArrayList<String>();
		for( Object o: checkedElements ) {
			if( o instanceof String ) {
				tagSets.add((String) o);
			}
		}
		ConfigurationPublishOptionHelper.setTagSets(this, config, tagSets, actionMgr);
	
		// Takes the filter checks even while the fulfillment check box is off, so the chosen
		// filter sets are kept when the filter is turned off.
		checkedElements = Arrays.asList(tagSetFilterViewer.getCheckedElements());
		List<String> tagsSetsForFilter = new ArrayList<String>();
		for( Object o: checkedElements ) {
			if( o instanceof String ) {
				tagsSetsForFilter.add((String) o);
			}
		}
		ConfigurationPublishOptionHelper.setTagSetsForFulfillmentFilter(this, config, tagsSetsForFilter, actionMgr);
		ConfigurationPublishOptionHelper.setTagFulfillmentFilter(this, config, tagFulfillmentFilterButton.getSelection(), actionMgr);
		
		super.commit(onSave);
	}
}
