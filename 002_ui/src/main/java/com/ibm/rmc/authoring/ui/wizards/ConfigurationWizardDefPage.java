/*
 * Wizard page that lists the configuration wizard definitions when a method library is open, lets
 * the user pick one, and offers a checkbox for showing the tag group page. createControl builds
 * the list viewer and checkbox. initControls then fills the list that serves as the viewer's
 * input, and addListeners wires list selection to configWizardDef and the checkbox to
 * showTagGroupPage. The page is complete once a library is open and a definition is chosen. Next
 * is enabled only when the checkbox is also checked. Clearing the checkbox asks the owning
 * ConfigurationWizardWizard to select all tag groups.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.util.ConfigurationWizardUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ConfigurationWizardDefPage extends BaseWizardPage {
	public static final String PAGE_NAME = ConfigurationWizardDefPage.class
			.getName();

	protected Composite composite;
	private ListViewer configWizardDefViewer;
	private ConfigWizardDef configWizardDef;
	private boolean showTagGroupPage;

	private Button selectTagLayerButton;

	/**
	 * This exact list instance is the viewer's input, and initControls appends to it and refreshes
	 * the viewer, so assigning a new list would stop the viewer from showing it.
	 */
	private List<ConfigWizardDef> wizards = new ArrayList<ConfigWizardDef>();

	private class WizardDefContentProvider implements
			IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {

			if (inputElement instanceof List) {

				// A List input becomes an array of its elements; any other input yields null.
				return ((List) inputElement).toArray();

			}
			return null;
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

	private class WizardDefLabelProvider extends LabelProvider {

		@Override
		public String getText(Object element) {

			if (element instanceof ConfigWizardDef) {

				ConfigWizardDef wizard = (ConfigWizardDef) element;
				// Definitions are labelled by their name; any other element falls back to the
				// default LabelProvider text.
				return wizard.getName();

			}

			return super.getText(element);
		}

	}

	public ConfigurationWizardDefPage(String pageName) {
		super(pageName);
		setTitle(RMCAuthoringUIResources.configurationWizardDefPage_pageTitle);
		setDescription(RMCAuthoringUIResources.configurationWizardDefPage_pageDescription);
		setImageDescriptor(AuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$

	}

	public ConfigurationWizardDefPage() {
		this(PAGE_NAME);
	}

	/**
	 * Creates the Wizards and defintions List
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		composite = createGridLayoutComposite(parent, 1);

		// SWT.SINGLE allows one selected row, so the first element of a selection is the whole
		// selection.
		configWizardDefViewer = new ListViewer(composite, SWT.SINGLE
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 300;
		data.widthHint = 250;
		configWizardDefViewer.getControl().setLayoutData(data);
		configWizardDefViewer.setContentProvider(new WizardDefContentProvider());
		configWizardDefViewer.setLabelProvider(new WizardDefLabelProvider());
		// The list is still empty here; initControls fills it afterwards and calls refresh so the
		// new entries are shown.
		configWizardDefViewer.setInput(this.wizards);

		// An empty label that spaces the checkbox away from the list.
		createLabel(composite, "");

		selectTagLayerButton = createCheckbox(
				composite,
				RMCAuthoringUIResources.configurationwizardDefPage_selectTagGroupButton);

		initControls();
		addListeners();
		setControl(composite);

	}

	protected void initControls() {

		MethodLibrary lib = LibraryService.getInstance()
				.getCurrentMethodLibrary();

		if (lib != null) {

			// addAll does not clear the list first, so running initControls a second time would
			// list every definition twice.
			this.wizards.addAll(ConfigurationWizardUtil.getConfigWizardDefs());
			configWizardDefViewer.refresh();

		}

	}

	protected void addListeners() {

		configWizardDefViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {

					public void selectionChanged(SelectionChangedEvent event) {

						IStructuredSelection selection = (IStructuredSelection) configWizardDefViewer
								.getSelection();

						Object selected = selection != null ? selection
								.getFirstElement() : null;

						// An empty selection or a non-definition element leaves configWizardDef as
						// it was.
						if (selected instanceof ConfigWizardDef) {

							configWizardDef = (ConfigWizardDef) selected;

						}

						// Completion is recomputed because it depends on configWizardDef, which
						// may have just changed.
						setPageComplete(ConfigurationWizardDefPage.this
								.isPageComplete());

					}

				});

		selectTagLayerButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {

				// The field starts false, which matches a newly created checkbox that is not
				// checked.
				showTagGroupPage = selectTagLayerButton.getSelection();

				// if the tag layer page is skipped, select all available tag
				// groups.
				if (!showTagGroupPage) {
					// When the tag group page is not shown, all groups are selected so that the
					// wizard still has a tag group selection.
					if (getWizard() instanceof ConfigurationWizardWizard) {
						((ConfigurationWizardWizard) getWizard())
								.selectAllTagGroups();
					}
				}
				setPageComplete(ConfigurationWizardDefPage.this.isPageComplete());

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

	}

	@Override
	public void onEnterPage(Object obj) {
		setPageComplete(isPageComplete());
	}

	/**
	 * Return true if at least one definition is selected
	 */
	public boolean isPageComplete() {

		// With no library open, the page shows the no-library message and cannot complete,
		// whatever is selected.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
			return false;
		}

		ConfigWizardDef configWizard = getConfigWizardDefinition();

		if (configWizard == null) {

			return false;

		} else {

			return true;

		}
	}

	public ConfigWizardDef getConfigWizardDefinition() {
		return configWizardDef;
	}

	private boolean showTagLayerPage() {
		return showTagGroupPage;
	}

	/**
	 * Next is enabled only when both a definition is chosen and the tag group page is requested;
	 * for example, with a definition chosen and the box cleared this returns false.
	 */
	public boolean canFlipToNextPage() {

		ConfigWizardDef configWizard = getConfigWizardDefinition();
		if (configWizard == null) {

			return false;

		}

		if (showTagLayerPage()) {
			return true;
		}

		return false;
	}

}
