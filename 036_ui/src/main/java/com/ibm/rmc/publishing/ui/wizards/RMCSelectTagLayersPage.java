/*
 * Wizard page that lists tag set ids in a checkbox table with select-all and deselect-all buttons.
 * The list holds the ids from the tag service, plus "DEFAULT" if that id is missing. The first
 * time each configuration is entered, the list is rebuilt and the tag sets saved in preferences
 * under that configuration's GUID are checked. If the saved-options flag is set, the tag sets
 * stored on the configuration itself are then checked instead. savePreferences and
 * getTagSetSelection both gather the checked string ids, and the current configuration is passed
 * on to the next page.
 */
package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.ui.xmi.providers.TagGroupLabelProvider;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.preferences.RMCPublishingUIPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.epf.authoring.ui.util.AuthoringAccessibleListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * Select the Tag layers
 * 
 */
public class RMCSelectTagLayersPage extends BaseWizardPage {
	public static final String PAGE_NAME = RMCSelectTagLayersPage.class.getName();

	protected Shell shell;
	protected Composite composite;
	protected Button selectAllButton;
	protected Button deselectAllButton;
	protected CheckboxTableViewer tagSetViewer;
	protected MethodConfiguration config;


	// fields
	private ITagService tagService = null;
	// warning text
	protected Link warningText;

	/**
	 * Records every configuration already entered, so initControls runs only once per
	 * configuration and the user's checks survive leaving and re-entering the page.
	 */
	protected List<MethodConfiguration> selectedConfigs = new ArrayList<MethodConfiguration>();
	private boolean isUseAndReviewSavedOptions;

	/**
	 * Creates a new wizard page instance.
	 * 
	 * @param name
	 *            the name of this page
	 */
	public RMCSelectTagLayersPage(String name) {
		super(name);
		setTitle(RMCPublishingUIResources.selectTagLayersWizardPage_title);
		setDescription(RMCPublishingUIResources.selectTagLayersWizardPage_text);
		// The tag service is taken once, at construction, by passing null to getInstance.
		tagService = AbstractTagService.getInstance(null);
	}

	/**
	 * Creates a new wizard page instance.
	 * 
	 */
	public RMCSelectTagLayersPage() {
		this(PAGE_NAME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	public void createControl(Composite parent) {

		shell = parent.getShell();

		// composite
		composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout(2, false));

		tagSetViewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;
		tagSetViewer.getTable().setLayoutData(gridData);
		tagSetViewer.setContentProvider(new ArrayContentProvider());
		tagSetViewer.setLabelProvider(new TagGroupLabelProvider());
		// This library input is temporary; initControls replaces it with the list of tag set id
		// strings whenever a library is loaded.
		tagSetViewer.setInput(LibraryService.getInstance().getCurrentMethodLibrary());


		// select all button
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		buttonComposite.setLayout(layout);
		GridData data = new GridData(GridData.FILL, -1, false, false);
		buttonComposite.setLayoutData(data);

		selectAllButton = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(GridData.FILL, -1, false, false);
		selectAllButton.setLayoutData(data);
		selectAllButton.setText(RMCPublishingUIResources.selectAllButton_text);
		selectAllButton.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(RMCPublishingUIResources.selectAllButton_text));
		selectAllButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection, such as pressing Enter, does the same as a click.
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetViewer != null) {
					tagSetViewer.setAllChecked(true);
				}
			}
		});
		// deselect all button
		deselectAllButton = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(SWT.DEFAULT, -1, false, false);
		deselectAllButton.setLayoutData(data);
		deselectAllButton.setText(RMCPublishingUIResources.deselectAllButton_text);
		deselectAllButton.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(RMCPublishingUIResources.deselectAllButton_text));
		deselectAllButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetViewer != null) {
					tagSetViewer.setAllChecked(false);
				}
			}
		});

		// It runs before any configuration is known, so no checks are restored here; onEnterPage
		// runs it again once a configuration arrives.
		initControls();
		addEventHandlers();

		setControl(composite);
	}

	/**
	 * Initializes the widgets by populating them with default values.
	 * 
	 */
	protected void initControls() {
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library != null) {
			// read tags from tag manager


			String[] tagMgrIDs = tagService.getAllTagManagerIDs();
			List<String> tagSets = new ArrayList<String>();

			List<String> tagMgrIDList = Arrays.asList(tagMgrIDs);
			// For example, ids ["A"] become ["DEFAULT", "A"], while ["A", "DEFAULT"] stays as
			// given, so "DEFAULT" appears exactly once.
			if (!tagMgrIDList.contains("DEFAULT")) { //$NON-NLS-1$
				tagSets.add("DEFAULT"); //$NON-NLS-1$
			}
			tagSets.addAll(tagMgrIDList);

			tagSetViewer.setInput(tagSets);

			// identify checked tags
			if (config != null) {
				// The stored names are matched against the string ids supplied as the viewer
				// input.
				String[] selectedTagSets = RMCPublishingUIPreferences.getTagSetSelection(config.getGuid());
				tagSetViewer.setCheckedElements(selectedTagSets);
			}
		}
	}

	/**
	 * Adds event handlers to widgets.
	 * 
	 */
	protected void addEventHandlers() {

	}

	/**
	 * Stores the entered configuration and refreshes the controls the first
	 * time a configuration is seen.
	 */
	@Override
	public void onEnterPage(Object obj) {
		// The configuration is replaced on every entry, but the controls are rebuilt only for one
		// not seen before. The saved-options load comes last so that it overrides the
		// preference-based checks.
		if (obj != null && obj instanceof MethodConfiguration) {			
			this.config = (MethodConfiguration) obj;
			if (!selectedConfigs.contains(config)) {
				selectedConfigs.add(config);
				initControls();
			}
			if (isUseAndReviewSavedOptions){
				updateWithSavedOptions();
			}
		}
	}

	@Override
	public Object getNextPageData() {
		// The configuration is handed on unchanged to the next page.
		return config;
	}

	/**
	 * Always returns true; this page needs no input to be complete.
	 * 
	 * @return boolean
	 */
	public boolean isPageComplete() {
		return true;
	}

	/**
	 * Only string elements are kept. Without a configuration the selection is collected but
	 * nothing is stored.
	 */
	public void savePreferences() {
		List<Object> checkedElements = Arrays.asList(tagSetViewer.getCheckedElements());
		List<String> tagsSets = new ArrayList<String>();
		for (Object o : checkedElements) {
			if (o instanceof String) {
				tagsSets.add((String) o);
			}
		}
		if (config != null) {
			RMCPublishingUIPreferences.setTagSetSelection(config.getGuid(),
					(String[]) tagsSets.toArray(new String[tagsSets.size()]));
		}
	}

	/**
	 * Returns the selected Tags Sets
	 * 
	 * @return List
	 */
	public List<String> getTagSetSelection() {
		// Builds a new list on each call, in the viewer's checked order. Unlike savePreferences,
		// it needs no configuration.
		List<Object> checkedElements = Arrays.asList(tagSetViewer.getCheckedElements());
		List<String> tagsSets = new ArrayList<String>();
		for (Object o : checkedElements) {
			if (o instanceof String) {
				tagsSets.add((String) o);
			}
		}
		return tagsSets;
	}

	/**
	 * Clearing a set flag reloads checks from preferences at once. Setting the flag takes effect
	 * on the next onEnterPage.
	 */
	public void setUseAndReviewSavedOptions(boolean isUseAndReviewSavedOptions) {
		if (this.isUseAndReviewSavedOptions && !isUseAndReviewSavedOptions) {
			initControls();
		}

		this.isUseAndReviewSavedOptions = isUseAndReviewSavedOptions;
	}

	private void updateWithSavedOptions() {
		if (config == null) {
			return;
		}
		
		// getTagSets must return a non-null list. Its elements replace every current check, and
		// names that are not in the viewer's input are not checked.
		List<String> configTagSets = ConfigurationPublishOptionHelper.getTagSets(config);
		tagSetViewer.setCheckedElements(configTagSets.toArray());
	}
}
