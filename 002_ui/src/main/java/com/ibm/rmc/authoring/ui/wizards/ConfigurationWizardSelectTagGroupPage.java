/*
 * Wizard page that shows the tag manager IDs from the default-context tag service as a checklist,
 * with every entry checked at first and buttons to check or clear them all. The page is complete
 * while at least one entry is checked, and getselectedTagGroups returns the checked IDs. A
 * "DEFAULT" entry is placed first unless the service already reports one. createControl must run
 * before isPageComplete or getselectedTagGroups, because both read the viewer; selectAllTagGroups
 * does nothing until the viewer exists.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.ui.xmi.providers.TagGroupLabelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.epf.authoring.ui.util.AuthoringAccessibleListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Page for selecting the tag groups of the configuration. At least one tag
 * group must be selected.
 */
public class ConfigurationWizardSelectTagGroupPage extends BaseWizardPage {

	/**
	 * Stock name for referencing this page through the
	 * IWizardContainer/WizardDialog containers.
	 */
	public static final String PAGE_NAME = ConfigurationWizardSelectTagGroupPage.class
			.getName();
	protected Button selectAllButton;
	protected Button deselectAllButton;
	protected CheckboxTableViewer tagSetViewer;
	protected MethodConfiguration config;

	/**
	 * Obtained once in the constructor and used by initControls to list the tag manager IDs.
	 */
	private ITagService tagService = null;

	public ConfigurationWizardSelectTagGroupPage(String name) {
		super(name);
		setTitle(RMCAuthoringUIResources.configurationWizardSelectTagGroup_pageTitle);
		setDescription(RMCAuthoringUIResources.configurationWizardSelectTagGroup_pageDescription);
		tagService = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
	}

	public ConfigurationWizardSelectTagGroupPage() {
		this(PAGE_NAME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org
	 * .eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout(2, false));

		tagSetViewer = CheckboxTableViewer.newCheckList(composite,
				SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;
		tagSetViewer.getTable().setLayoutData(gridData);
		// ArrayContentProvider lets the later List input be shown as one row per string.
		tagSetViewer.setContentProvider(new ArrayContentProvider());
		tagSetViewer.setLabelProvider(new TagGroupLabelProvider());
		// This input is replaced by initControls when a library is open; with no library it is
		// null, the list stays empty, and the page cannot complete.
		tagSetViewer.setInput(LibraryService.getInstance()
				.getCurrentMethodLibrary());

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		buttonComposite.setLayout(layout);
		GridData data = new GridData(SWT.FILL, SWT.DEFAULT, false, false);
		buttonComposite.setLayoutData(data);

		selectAllButton = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(SWT.FILL, SWT.DEFAULT, false, false);
		selectAllButton.setLayoutData(data);
		selectAllButton
				.setText(RMCAuthoringUIResources.selectAllButton_text);
		selectAllButton
				.getAccessible()
				.addAccessibleListener(
						new AuthoringAccessibleListener(
								RMCAuthoringUIResources.selectAllButton_text));

		deselectAllButton = new Button(buttonComposite, SWT.PUSH);
		data = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
		deselectAllButton.setLayoutData(data);
		deselectAllButton
				.setText(RMCAuthoringUIResources.deselectAllButton_text);

		initControls();
		addListeners();

		setControl(composite);

	}

	protected void addListeners() {

		tagSetViewer
				.addCheckStateListener(new ICheckStateListener() {
					public void checkStateChanged(CheckStateChangedEvent e) {
						setPageComplete(ConfigurationWizardSelectTagGroupPage.this
								.isPageComplete());
					}
				});

		selectAllButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection, for example pressing Enter on the button, acts like a click.
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetViewer != null) {
					tagSetViewer.setAllChecked(true);
				}

				// setAllChecked does not fire check-state events, so completion is recomputed
				// here; otherwise the page state would lag behind the checkboxes.
				setPageComplete(ConfigurationWizardSelectTagGroupPage.this
						.isPageComplete());
			}
		});

		deselectAllButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (tagSetViewer != null) {
					tagSetViewer.setAllChecked(false);
				}
				// Clearing every entry always leaves the page incomplete.
				setPageComplete(ConfigurationWizardSelectTagGroupPage.this
						.isPageComplete());
			}

		});

		selectAllButton
				.getAccessible()
				.addAccessibleListener(
						new AuthoringAccessibleListener(
								RMCAuthoringUIResources.selectAllButton_text));
		deselectAllButton
				.getAccessible()
				.addAccessibleListener(
						new AuthoringAccessibleListener(
								RMCAuthoringUIResources.deselectAllButton_text));

	}

	protected void initControls() {
		// fill the list with all the available tag groups and check them all
		MethodLibrary library = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (library != null) {

			// The IDs come from the tag service rather than from the library passed to setInput
			// earlier.
			String[] tagMgrIDs = this.tagService.getAllTagManagerIDs();
			List<String> tagSets = new ArrayList<String>();
			List<String> tagMgrIDList = Arrays.asList(tagMgrIDs);
			// add "DEFAULT" tag group to the beginning of the tag list,
			// if not added yet.
			if (!tagMgrIDList.contains("DEFAULT")) {
				tagSets.add("DEFAULT");
			}
			// For example, IDs {"A","B"} give ["DEFAULT","A","B"], while {"DEFAULT","A"} stays
			// ["DEFAULT","A"] with no duplicate.
			tagSets.addAll(tagMgrIDList);
			tagSetViewer.setInput(tagSets);
			// Everything starts checked, so the page is complete as soon as it is built whenever
			// at least one entry exists.
			tagSetViewer.setAllChecked(true);

		}

	}

	public boolean isPageComplete() {

		// Completion depends only on the checked count and does not set or clear an error message.
		List<Object> checkedElements = Arrays.asList(tagSetViewer
				.getCheckedElements());
		if (checkedElements.isEmpty()) {
			return false;
		}
		return true;

	}

	public List<String> getselectedTagGroups() {
		List<Object> checkedElements = Arrays.asList(tagSetViewer
				.getCheckedElements());
		List<String> tagGroups = new ArrayList<String>();
		for (Object o : checkedElements) {
			// Non-String elements are skipped; with the String list input from initControls every
			// checked entry is kept, in table order.
			if (o instanceof String) {
				tagGroups.add((String) o);
			}
		}

		return tagGroups;
	}

	public void selectAllTagGroups() {

		// Checks every entry without recomputing page completion, which stays true whenever the
		// list has any entry.
		if (tagSetViewer != null) {
			tagSetViewer.setAllChecked(true);
		}

	}

}
