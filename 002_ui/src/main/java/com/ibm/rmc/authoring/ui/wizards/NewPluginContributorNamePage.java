/*
 * Wizard page that collects a contributor plugin's brief description, authors, qualifier and
 * package choice, writing each edit straight into a MethodPluginFieldData that the page shares
 * with the rest of the wizard. createControl builds the inherited fields first, then adds a
 * qualifier text and a two-choice radio group that either clears the single package name or takes
 * it from a text field, and only then attaches listeners. Package edits re-run isPageComplete,
 * which clears derived package and plugin data, defers to the inherited validation, rejects a
 * blank single package name and records the new plugin name only when everything passes.
 * setMethodPluginFieldData must run before createControl, because createPackagesField and every
 * listener write to fieldData.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * NewPluginContributorNamePage. The wizard page used to name a
 * contributor plugin.
 * 
 */
public class NewPluginContributorNamePage extends NewPluginMainPage implements
		IMethodPluginWizardPage {

	/**
	 * Injected through setMethodPluginFieldData and null until then; createPackagesField and all
	 * listeners dereference it, so a missing injection ends in a NullPointerException.
	 */
	protected MethodPluginFieldData fieldData;

	protected Label qualifierTextLabel;

	protected Text qualifierText;

	protected Button originalPackagesButton;

	protected Button singlePackageButton;

	protected Text singlePackageText;

	/**
	 * Shared by both radio buttons and told apart by the event widget; default selection takes the
	 * same path. The first choice disables the text and nulls the single package name, which
	 * isPageComplete reads as "no single package check"; the second enables the text and copies
	 * its trimmed value, so an empty field at once makes the page incomplete.
	 */
	protected SelectionListener packagesRadioButtonSelectionListener = new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			if (e.widget == originalPackagesButton) {
				singlePackageText.setEnabled(false);
				fieldData.setSinglePackageName(null);
				setPageComplete(isPageComplete());
			} else if (e.widget == singlePackageButton) {
				singlePackageText.setEnabled(true);
				fieldData.setSinglePackageName(singlePackageText.getText()
						.trim());
				setPageComplete(isPageComplete());
			}

		}
	};

	/**
	 * Runs on each keystroke, so fieldData and page completeness follow the text live; for
	 * example, typing "  " stores "" and isPageComplete then reports the missing name.
	 */
	protected ModifyListener singlePackageTextListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			fieldData.setSinglePackageName(singlePackageText.getText().trim());
			setPageComplete(isPageComplete());
		}
	};

	public static final String PAGE_NAME = NewPluginContributorNamePage.class
			.getName();

	/**
	 * Constructor for NewPluginContributorNamePage.
	 */
	public NewPluginContributorNamePage() {
		super(PAGE_NAME);

		setTitle(RMCAuthoringUIResources.newPluginWizard_contributorNamePage_title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_contributorNamePage_desc);

		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/New.gif")); //$NON-NLS-1$
	}

	/**
	 * 
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		// create top level composite
		super.createControl(parent);

		// `composite` is the inherited field filled by super.createControl, so these calls only
		// work after it.
		createQualifierField(composite);

		createPackagesField(composite);

		// add the listeners
		doAddListeners();
	}

	/**
	 * Left empty so this page shows no referenced models viewer; initReferencedModelsViewer is
	 * empty for the same reason.
	 */
	protected void createReferencedModelsViewer(Composite composite) {
		// do nothing
	}

	/**
	 * Creates the qualifier field.
	 * 
	 * @param composite
	 */
	protected void createQualifierField(Composite composite) {

		qualifierTextLabel = createVerticallyAlignedLabel(composite,
				RMCAuthoringUIResources.newPluginWizard_contributorNamePage_qualifierLabel);
		qualifierText = createEditableText(composite);

	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#addBriefDescFieldListeners()
	 */
	protected void addBriefDescFieldListeners() {
		// Stores the trimmed text only; unlike the package listeners it does not re-run page
		// validation.
		briefDescText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				fieldData.setBriefDescription(briefDescText.getText().trim());
			}
		});
	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#addAuthorsFieldListeners()
	 */
	protected void addAuthorsFieldListeners() {

		authorsText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fieldData.setAuthors(authorsText.getText().trim());
			}
		});

	}

	/**
	 * Adds the listeners on the qualifier field.
	 * 
	 */
	protected void addQualifierFieldListeners() {
		qualifierText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fieldData.setQualifier(qualifierText.getText().trim());
			}
		});
	}

	/**
	 * Adds the listeners for the packages field.
	 * 
	 */
	protected void addPackagesFieldListeners() {
		// Both radios get the same listener instance, which branches on e.widget.
		originalPackagesButton
				.addSelectionListener(packagesRadioButtonSelectionListener);
		singlePackageButton
				.addSelectionListener(packagesRadioButtonSelectionListener);
		singlePackageText.addModifyListener(singlePackageTextListener);
	}

	/**
	 * Hook up all the event listeners in this method.
	 * 
	 */
	protected void doAddListeners() {
		addBriefDescFieldListeners();
		addAuthorsFieldListeners();
		addQualifierFieldListeners();
		addPackagesFieldListeners();
	}

	/**
	 * Create the packages field in the GUI.
	 * 
	 * @param composite
	 */
	protected void createPackagesField(Composite composite) {

		Group group = new Group(composite, SWT.NONE);

		// Two columns inside the group, and the group itself spans both columns of the parent
		// grid.
		GridLayout layout = new GridLayout(2, false);
		group.setLayout(layout);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		group.setLayoutData(data);

		group
				.setText(RMCAuthoringUIResources.newPluginWizard_contributorNamePage_packagesGroup);

		originalPackagesButton = createRadioButton(
				group,
				RMCAuthoringUIResources.newPluginWizard_contributorNamePage_packagesOriginal,
				2, true);
		singlePackageButton = createRadioButton(
				group,
				RMCAuthoringUIResources.newPluginWizard_contributorNamePage_packagesSingle);
		singlePackageText = createEditableText(group);
		// Matches the state the first radio choice produces: text disabled and no single package
		// name, so the blank-name check is skipped until the second choice is picked.
		singlePackageText.setEnabled(false);
		fieldData.setSinglePackageName(null);
	}

	protected void initReferencedModelsViewer() {
		// do nothing
	}

	public boolean isPageComplete() {
		// force invalidating the existing pkg and plugins
		fieldData.setNewPackageName(null);
		fieldData.setReferencedPlugins(null);

		// first validate the parent page
		boolean result = super.isPageComplete();

		// validate the single package name
		if (result && fieldData.getSinglePackageName() != null) {
			// Only reached when the single package choice is active; the name is trimmed again
			// here, so whitespace alone also counts as missing.
			if (fieldData.getSinglePackageName().trim().length() == 0) {
				setErrorMessage(RMCAuthoringUIResources.newPluginWizard_contributorNamePage_singlePackageNameMissing);
				result = false;
			}
		}

		// update the model fields depending on a valid field
		if (result) {
			// The plugin name is published to fieldData only for a valid page; on failure it is
			// nulled so later steps cannot use a stale name.
			fieldData.setNewPluginName(getPluginName());
		} else {
			fieldData.setNewPluginName(null);
		}

		return result;
	}

	public IWizardPage getNextPage() {
		// If the library is not distributed, there is no next page
		XMILibraryResourceSet rs = (XMILibraryResourceSet) LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet();
		// When the current library's resource set is not distributed this returns null, which
		// makes this the wizard's last page.
		if (rs.isDistributed())
			return super.getNextPage();
		else
			return null;
	}

	/**
	 * @see com.ibm.rmc.authoring.ui.wizards.IMethodPluginWizardPage#setMethodPluginFieldData(MethodPluginFieldData)
	 */
	public void setMethodPluginFieldData(MethodPluginFieldData data) {
		// Must be called before createControl, since building the packages field already writes to
		// this object.
		fieldData = data;

	}

}
