/*
 * Preference page that manages the tag sets of the current method library. init must run first,
 * because it fetches tagService; createContents then builds the widgets, attaches listeners, and
 * initializeValues fills the checkbox table. The table's input is the tagSets list of ids, which
 * gets "DEFAULT" added when the service does not report it. Creating, deleting and activating a
 * set act on tagService at once. The checked rows are only pushed to tagService and the library
 * preferences in performOk. The active set is read from the library preferences on each use, is
 * shown as a check image in column 1, and can be neither unchecked nor deleted.
 */
package com.ibm.rmc.authoring.ui.preferences;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.tag.TagException;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.common.preferences.IPreferenceStoreWrapper;
import org.eclipse.epf.common.ui.PreferenceStoreWrapper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.preferences.BasePreferencePage;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for tags.
 * 
 * 
 */
public class TagSetPreferencePage extends BasePreferencePage 
								 implements IWorkbenchPreferencePage,
								 SelectionListener{
	
	/**
	 * Matches runs of the listed punctuation characters; isValid uses it to reject any name that
	 * contains at least one of them.
	 */
	private static final String REGEXP_ANY_SPECIAL_CHARS = "(`|~|!|@|#|\\$|%|\\^|&|\\*|\\(|\\)|\\+|=|\\[|\\]|\\||\\:|\"|<|>|\\?|/|'|\\\\)+"; //$NON-NLS-1$
	
	private CheckboxTableViewer tagSetViewer;
	private Text tagSetText;
	private Button newButton;
	private Button deleteButton;
	private Button activeButton;
	private Button showTagSetOptionButton;
	
	/**
	 * Null until init assigns it; every handler below calls it without a null check.
	 */
	private ITagService tagService = null;
	/**
	 * The very list given to setInput, so handlers add or remove an id here and then refresh the
	 * viewer to show the change.
	 */
	private List<String> tagSets = new ArrayList<String>();
	
	/**
	 * Localized label shown in place of the reserved id "DEFAULT"; the element in the list stays
	 * "DEFAULT".
	 */
	private static final String DEFAULT_TAG_LAYER = RMCXMILibraryUIResources.default_tag_layer_name;
	
	private class TagSetContentProvider implements IStructuredContentProvider {
		/**
		 * Any input other than a List yields null, which leaves the table with no rows.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof List) {
				return ((List) inputElement).toArray();
			}
			return null;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private class TagSetLabelProvider extends LabelProvider implements ITableLabelProvider {
		/**
		 * Only column 1 gets an image: the check icon marks the row whose id equals the active set
		 * ignoring case. With no library open, the active set is null, equalsIgnoreCase(null) is
		 * false, and no row is marked.
		 */
		public Image getColumnImage(Object element, int columnIndex) {	
			 if( (columnIndex == 1)  ) {
				String id = null;
				if (element != null) {
					id = element.toString();
				}
				String activeTagSet = getActiveTagSet();
				if (id.equalsIgnoreCase(activeTagSet)) {
					return RMCAuthoringUIPlugin.getDefault().getSharedImage("full/etool16/checked.gif"); //$NON-NLS-1$
				}
			 }
			return null;
		}

		/**
		 * Text is given only for column 0; column 1 is image-only, so it returns null there.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String str = null;
			 if( (columnIndex == 0)  ) {
				String id = null;
				if( element != null ) {
					id = element.toString();
				}
				String idStr = id;
				// An exact, case-sensitive comparison, so only the reserved id itself gets the
				// localized name.
				if (id.equals("DEFAULT")) { //$NON-NLS-1$
					idStr = DEFAULT_TAG_LAYER;
				}
				str = idStr; 
			 }
			 return str;
		}
	}	
	
	protected Control createContents(Composite parent) {
		
		// Column 0 takes tableWidth - 50 = 200 and column 1 takes 50, filling the 250 table width;
		// the description label below is hinted at 250 + 80 = 330.
		int buttonWidth = 80;
		int tableWidth = 250;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Group layoutGroup = createGridLayoutGroup(composite,
				RMCAuthoringUIResources.preference_tagLayer_name, 1);
		
		layoutGroup.setLayout(new GridLayout());
		layoutGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite textComposite = new Composite(layoutGroup, SWT.NONE);
		textComposite.setLayout(new GridLayout(2, false));
		textComposite.setLayoutData(new GridData(GridData.FILL_BOTH));		

		createLabel(textComposite, RMCAuthoringUIResources.preference_newTagLayer_desc, 2);
		tagSetText = createEditableText(textComposite,  // name
		    	"", tableWidth);    //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		tagSetText.setLayoutData(gd);
		
		Composite buttonComposite = new Composite(textComposite, SWT.NONE);
		buttonComposite.setLayout(new GridLayout());
		newButton = createButton(buttonComposite, RMCAuthoringUIResources.preference_tagLayer_newButton_text);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = buttonWidth;
		newButton.setLayoutData(gd);
		// Stays disabled until the modify listener sees a non-empty name that passes isValid.
		newButton.setEnabled(false);
		
		Composite viewerComposite = new Composite(layoutGroup, SWT.NONE);
		viewerComposite.setLayout(new GridLayout(2, false));
		viewerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
		tagSetViewer = createCheckboxTableViewer(viewerComposite,
	    	 tableWidth, 400, 1);    
		
		Table table = tagSetViewer.getTable();
		table.setLinesVisible(false);
		table.setHeaderVisible(true);

		TableColumn tc0 = new TableColumn(table, SWT.NONE);
		tc0.setText(RMCAuthoringUIResources.preference_tagGroup_column_name);
		
		tc0.setWidth(tableWidth - 50);
		
		TableColumn tc1 = new TableColumn(table, SWT.NONE);
		tc1.setText(RMCAuthoringUIResources.preference_active_column_name);
		tc1.setWidth(50);
		
		tagSetViewer.setContentProvider(new TagSetContentProvider());
		tagSetViewer.setLabelProvider(new TagSetLabelProvider());
		
		gd = new GridData(GridData.FILL_BOTH);
		tagSetViewer.getControl().setLayoutData(gd);
			
		Composite topButtonComposite = new Composite(viewerComposite, SWT.NONE);
		topButtonComposite.setLayout(new GridLayout());
		topButtonComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		activeButton = createButton(topButtonComposite, RMCAuthoringUIResources.makeActive_button_text);
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		gd.widthHint = buttonWidth;
		activeButton.setLayoutData(gd);	
		deleteButton = createButton(topButtonComposite, RMCAuthoringUIResources.preference_tagLayer_deleteButton_text);
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL);
		gd.widthHint = buttonWidth;
		deleteButton.setLayoutData(gd);

		Composite labelComposite = new Composite(layoutGroup, SWT.NONE);
		labelComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		labelComposite.setLayout(new GridLayout());

		Label label = new Label(labelComposite, SWT.NONE | SWT.WRAP);
		label.setText(RMCAuthoringUIResources.preference_active_tag_desc);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		gd.widthHint = tableWidth + buttonWidth;
		label.setLayoutData(gd);
		
		// option group
		Group optionGroup = createGridLayoutGroup(composite,
				RMCAuthoringUIResources.preference_tagLayer_option_group, 1);
		
		optionGroup.setLayout(new GridLayout());
		optionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite optionComposite = new Composite(optionGroup, SWT.NONE);
		optionComposite.setLayout(new GridLayout());
		optionComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		showTagSetOptionButton = createCheckbox(optionComposite, RMCAuthoringUIResources.preference_show_tagLayer_name_option);
		
		// Listeners are attached before initializeValues fills the table, and every widget they
		// reference already exists at this point.
		addListeners();
		
		initializeValues();
	
		return composite;
	}
	
	private void addListeners() {
		// Delete is enabled only when the first selected id is neither "DEFAULT" nor exactly the
		// active set. Make Active is enabled only for a single selection whose row is checked. An
		// empty selection disables Delete but leaves Make Active as it was.
		tagSetViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) tagSetViewer
				.getSelection();				
				if( selection.size() > 0 ) {
					String id = (String)selection.getFirstElement();
					if( !id.equals( "DEFAULT" ) &&  //$NON-NLS-1$
						!id.equals( getActiveTagSet() )) {
						deleteButton.setEnabled(true);
					} else {
						deleteButton.setEnabled(false);
					}
					activeButton.setEnabled(false);
					if( (selection.size() ==1 ) && 
						(tagSetViewer.getChecked( id)) ) {
						activeButton.setEnabled(true);
					}
				} else {
					deleteButton.setEnabled(false);
				}				
			}
		});		
		
		// Undoes an attempt to uncheck the active set (compared ignoring case) and warns the user.
		// Any other check change stays in the viewer until performOk reads it.
		tagSetViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(final CheckStateChangedEvent event) {
				String activeTagSet = getActiveTagSet();
				Object tagSet = event.getElement();
				if( (activeTagSet != null) &&
					activeTagSet.equalsIgnoreCase(tagSet.toString()) && 
					!event.getChecked()) {
					RMCAuthoringUIPlugin
								.getDefault()
								.getMsgDialog()
								.displayWarning(
										RMCAuthoringUIResources.preference_error_dlg_title,
										RMCAuthoringUIResources.preference_error_unselect_active_tagset);
					tagSetViewer.setChecked(tagSet, true);
					return;
				}
			}
		});		
		
		tagSetText.addModifyListener(new ModifyListener() { 
			 public void modifyText(ModifyEvent e) {
				 // Each keystroke clears the previous error and validity before checking again, so
				 // fixing the text removes the message. Empty text disables New without showing an
				 // error.
				 setErrorMessage(null);
				 setValid(true);

				String value = null;

				if ( e.widget == tagSetText ) {
					value = tagSetText.getText().trim();
					if (!value.equals("")) { //$NON-NLS-1$
						if (isValid(value)) {
							newButton.setEnabled(true);
						} else {
							setErrorMessage(RMCAuthoringUIResources.preference_tagGroup_error_msg); 
							setValid(false);
							newButton.setEnabled(false);
						}
					} else {
						newButton.setEnabled(false);
					}
				}
				
				updateApplyButton();
			}
		});

		newButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {	
				// "DEFAULT" in any letter case is rejected before the service is called, by
				// throwing a TagException that lands in the same error dialog as service failures.
				String id = tagSetText.getText().trim();
				try {
					if(id.equalsIgnoreCase("DEFAULT")) //$NON-NLS-1$
						throw new TagException(RMCLibraryResources.TagService_tagLayerAlreadyExistsErrMsg);
					// The set is created in the service immediately; it does not wait for OK or
					// Apply.
					tagService.createTagSet(id);
					tagSets.add(id);
				} catch( Exception ex) {
					RMCAuthoringUIPlugin
					.getDefault()
					.getMsgDialog()
					.displayError(
							RMCAuthoringUIResources.preference_error_dlg_title,
							RMCAuthoringUIResources.preference_error_dlg_create_message,
							ex.getMessage());
				}
				
				// These run even when creation failed. In that case the id is not in tagSets, and
				// the viewer's setChecked finds no matching row and changes nothing.
				tagSetText.setText(""); //$NON-NLS-1$
				tagSetViewer.refresh();
				tagSetViewer.setChecked(id, true);
			}
		});
		
		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) tagSetViewer
				.getSelection();	
				String id = (String) selection.getFirstElement();	
				
				// Nothing is selected, so there is nothing to delete.
				if (id == null) {
					return;
				}
				String activeID = getActiveTagSet();
				// The check is repeated here ignoring case, because the selection listener
				// compared the ids case-sensitively.
				if (!id.equalsIgnoreCase(activeID)) {
					String msg = RMCAuthoringUIResources.bind(
							RMCAuthoringUIResources.preference_delete_tagset_msg,
							id);
					boolean ok = RMCAuthoringUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayConfirmation(
									RMCAuthoringUIResources.preference_delete_tagset_title,
									msg);
					if (ok) {
						try {
							// The deletion is immediate after confirmation. On failure the
							// exception is only logged, and tagSets and the table are left
							// unchanged.
							tagService.deleteTagSet(id,  new NullProgressMonitor());
							tagSets.remove(id);
							tagSetViewer.refresh();
						} catch(Exception ex) {
							RMCAuthoringUIPlugin.getDefault().getLogger().logError( ex );
						}
					}
				} else {
					RMCAuthoringUIPlugin
					.getDefault()
					.getMsgDialog()
					.displayWarning(
							RMCAuthoringUIResources.preference_error_dlg_title,
							RMCAuthoringUIResources.preference_error_dlg_remove_activetagset_msg);
				}
			}
		});

		activeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) tagSetViewer
				.getSelection();	
				Object obj = selection.getFirstElement();
				// Only a checked row, meaning a set in use, may become active; otherwise the
				// handler warns and returns.
				boolean checked = tagSetViewer.getChecked(obj);
				if( !checked ) {
					RMCAuthoringUIPlugin
										.getDefault()
										.getMsgDialog()
										.displayWarning(
												RMCAuthoringUIResources.preference_error_dlg_title,
												RMCAuthoringUIResources.preference_error_dlg_set_tagset_active);
					return;
				}
				String id = (String) obj;		
				try {				
					// The service is switched before the library preference is written, so an
					// exception from the service leaves the stored active set unchanged. The
					// refresh moves the check image to the new row.
					tagService.setActiveTagManager(id);
					MethodLibrary library = LibraryService.getInstance()
							.getCurrentMethodLibrary();
					RMCLibraryPreferences.setActiveTagSet(library, id);
					tagSetViewer.refresh();
				} catch(Exception ex) {
					RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(null, ex.getMessage(), ex);
				}
			}
		});	
	}

	public void init(IWorkbench workbench) {
		// Gets the service for the default context; createContents and every handler depend on it
		// being set here.
		tagService = AbstractTagService
				.getInstance(AbstractTagService.DEFAULT_CONTEXT);
	}
	
	public void widgetSelected(SelectionEvent e) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	/**
	 * Writes the default show option straight into the library preferences and makes "DEFAULT"
	 * active. The checked rows are not reset. The library step is skipped when no library is open.
	 */
	protected void performDefaults() {
		super.performDefaults();
        boolean showTagSet = RMCLibraryPreferences.getDefaultShowTagSetOption();
        RMCLibraryPreferences.setShowTagSetOption(showTagSet);
        showTagSetOptionButton.setSelection(showTagSet);
        
		MethodLibrary library = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (library == null) {
			return;
		}
		try {
			tagService.setActiveTagManager("DEFAULT"); //$NON-NLS-1$
			RMCLibraryPreferences.setActiveTagSet(library, "DEFAULT"); //$NON-NLS-1$
			tagSetViewer.refresh();
		} catch(Exception ex) {
			RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(null, ex.getMessage(), ex);
		}
	}
	
	public boolean performOk() {
		// The casts hold because the viewer's input is tagSets, which contains only String ids.
		Object[] ids = tagSetViewer.getCheckedElements();
		String[] selectedTagsets = new String[ids.length];
		for( int i=0; i<ids.length; i++ ) 
			selectedTagsets[i] = (String)ids[i];
        
		try {
			tagService.setTagSetsToUse(selectedTagsets);
		} catch(Exception ex) {
			RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(null, ex.getMessage(), ex);
		}
		MethodLibrary library = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		// An empty check list still reaches tagService, but it is not saved to the library
		// preferences, so the previous saved selection remains.
		if( library != null && (selectedTagsets.length > 0 )) {
			RMCLibraryPreferences.setSelectedTagSet(library, selectedTagsets);
		}
		// The show option reaches the preferences only here and in performDefaults; toggling the
		// checkbox alone stores nothing.
		RMCLibraryPreferences.setShowTagSetOption(getShowTagSetOption());
		return super.performOk();
	}
		
	/**
	 * With no library open, the table gets no input and stays empty; only the show option checkbox
	 * is initialized.
	 */
	private void initializeValues() {		
		MethodLibrary library = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if(library != null) {
			String[] tagMgrIDs = tagService.getAllTagManagerIDs();
			// Arrays.asList gives a fixed-size view, but its ids are copied into tagSets by
			// addAll, so tagSets stays modifiable for the add and delete handlers.
			List<String> tagMgrIDList = Arrays.asList(tagMgrIDs); 
			if( !tagMgrIDList.contains("DEFAULT")) { //$NON-NLS-1$
				tagSets.add("DEFAULT");  //$NON-NLS-1$
			}
			tagSets.addAll(tagMgrIDList);
			tagSetViewer.setInput(tagSets);
			List<String> selectedTagSets = RMCLibraryPreferences.getSelectedTagSet(library);
			tagSetViewer.setCheckedElements(selectedTagSets.toArray());
			// When no selection was saved, "DEFAULT" is checked, so at least one set is in use.
			if( (selectedTagSets == null) || selectedTagSets.isEmpty()  ) {
				tagSetViewer.setChecked("DEFAULT", true); //$NON-NLS-1$	
			}
		}
		showTagSetOptionButton.setSelection(RMCLibraryPreferences.getShowTagSetOption());
	}
	
	/**
	 * The page stores into the library plug-in's underlying JFace store when its wrapper is a
	 * PreferenceStoreWrapper, and gets null otherwise.
	 */
	protected IPreferenceStore doGetPreferenceStore() {
		IPreferenceStoreWrapper wrapper = LibraryActivator.getDefault().getPreferenceStore();
		if(wrapper instanceof PreferenceStoreWrapper) {
			return ((PreferenceStoreWrapper)wrapper).getStore();
		}
		return null;
	}

	/**
	 * Read again on every call rather than cached, so a change made through Make Active shows up
	 * at the next refresh. Returns null when no library is open.
	 */
	private String getActiveTagSet() {
		String activeTagSet = null;
		MethodLibrary library = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if( library != null) {
			activeTagSet = RMCLibraryPreferences.getActiveTagSet(library);
		}
		return activeTagSet;
	}
	
	private boolean getShowTagSetOption() {
		return showTagSetOptionButton.getSelection();
	}
	
	private boolean isValid(String name) {
		// Stripping every match leaves a clean name unchanged: "QA set" passes, while "QA:set"
		// becomes "QAset", differs from the original, and is rejected.
		return ((name.replaceAll(REGEXP_ANY_SPECIAL_CHARS, "")).equals(name)); //$NON-NLS-1$
	}				
}
