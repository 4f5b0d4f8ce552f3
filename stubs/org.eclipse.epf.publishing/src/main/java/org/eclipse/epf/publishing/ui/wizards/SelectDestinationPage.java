/*
 * Stand-in for the framework's publishing wizard (org.eclipse.epf.publishing.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.wizards;

import java.io.File;

import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * The last page of the publishing wizard: the folder to publish to, and whether the site is a
 * static web site or a Java web application (with its name and search servlet).
 */
public class SelectDestinationPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectDestinationPage.class.getName();

	protected MethodConfiguration config;

	/** The page's top composite. */
	protected Composite composite;

	protected Text dirText;

	protected Button browseButton;

	protected Button staticWebSiteRadioButton;

	/** The options of a static web site go here. */
	protected Composite staticWebSiteComposite;

	protected Button javaWebAppRadioButton;

	/** The options of a Java web application go here. */
	protected Composite javaWebAppComposite;

	protected Text webAppNameText;

	protected Button includeSearchCheckbox;

	public SelectDestinationPage(String pageName) {
		super(pageName);
		setTitle(PublishingUIResources.selectDestinationWizardPage_title);
		setDescription(PublishingUIResources.selectDestinationWizardPage_text);
		setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor("full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
	}

	public SelectDestinationPage() {
		this(PAGE_NAME);
	}

	/** A read-only combo spanning the columns. */
	protected static Combo createReadOnlyCombobox(Composite parent, int span) {
		Combo combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = span;
		combo.setLayoutData(gd);
		return combo;
	}

	public void createControl(Composite parent) {
		composite = createGridLayoutComposite(parent, 1);
		Composite dirComposite = createGridLayoutComposite(composite, 3);
		createLabel(dirComposite, PublishingUIResources.destinationDirLabel_text);
		dirText = createEditableText(dirComposite, "", 360, 1); //$NON-NLS-1$
		browseButton = createButton(dirComposite, PublishingUIResources.browseButton_text);

		Group group = createGridLayoutGroup(composite, PublishingUIResources.webAppGroup_text, 1);
		staticWebSiteRadioButton = createRadioButton(group, PublishingUIResources.staticWebSiteRadioButton_text, 1, true);
		staticWebSiteComposite = createChildGridLayoutComposite(group, 1);
		javaWebAppRadioButton = createRadioButton(group, PublishingUIResources.dynamicWebAppRadioButton_text, 1, false);
		javaWebAppComposite = createChildGridLayoutComposite(group, 3);
		createLabel(javaWebAppComposite, PublishingUIResources.webAppNameLabel_text);
		webAppNameText = createEditableText(javaWebAppComposite, "", 240, 2); //$NON-NLS-1$
		includeSearchCheckbox = createCheckbox(javaWebAppComposite, PublishingUIResources.includeSearchCheckbox_text, 3);

		initControls();
		addListeners();
		setControl(composite);
	}

	/** Shows the folder and web site type stored for the configuration. */
	protected void initControls() {
		String id = config != null ? config.getGuid() : null;
		String path = PublishingUIPreferences.getPublishPath(id);
		if ((path == null || path.length() == 0) && config != null) {
			path = PublishingUIPreferences.getDefaultPublishPath() + File.separator + config.getName();
		}
		dirText.setText(path == null ? "" : path); //$NON-NLS-1$
		boolean staticSite = PublishingUIPreferences.getPublishStaticWebSite(id);
		staticWebSiteRadioButton.setSelection(staticSite);
		javaWebAppRadioButton.setSelection(!staticSite);
		String name = PublishingUIPreferences.getDynamicWebAppName(id);
		webAppNameText.setText(name.length() == 0 && config != null ? config.getName() : name);
		includeSearchCheckbox.setSelection(PublishingUIPreferences.getIncludeServletSearch(id));
		updateControls();
		composite.layout(true, true);
	}

	protected void addListeners() {
		SelectionAdapter update = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateControls();
			}
		};
		staticWebSiteRadioButton.addSelectionListener(update);
		javaWebAppRadioButton.addSelectionListener(update);
		dirText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
				dialog.setFilterPath(dirText.getText());
				String dir = dialog.open();
				if (dir != null) {
					dirText.setText(dir);
				}
			}
		});
	}

	/** Enables the options of the chosen web site type. */
	protected void updateControls() {
		boolean web = getJavaWebAppSelection();
		webAppNameText.setEnabled(web);
		includeSearchCheckbox.setEnabled(web);
		setPageComplete(isPageComplete());
	}

	public void onEnterPage(Object obj) {
		if (obj instanceof MethodConfiguration) {
			config = (MethodConfiguration) obj;
			if (dirText != null) {
				initControls();
			}
		}
	}

	/** The next page is entered with the configuration. */
	public Object getNextPageData() {
		return config;
	}

	public boolean isPageComplete() {
		return dirText != null && dirText.getText().trim().length() > 0;
	}

	public String getPublishDirectory() {
		return dirText == null ? null : dirText.getText().trim();
	}

	public boolean getStaticWebSiteSelection() {
		return staticWebSiteRadioButton == null || staticWebSiteRadioButton.getSelection();
	}

	public boolean getJavaWebAppSelection() {
		return javaWebAppRadioButton != null && javaWebAppRadioButton.getSelection();
	}

	public boolean getIncludeSearchSelection() {
		return includeSearchCheckbox != null && includeSearchCheckbox.getSelection();
	}

	public String getWebAppName() {
		return webAppNameText == null ? "" : webAppNameText.getText().trim(); //$NON-NLS-1$
	}

	/** Stores the folder and web site type for the configuration. */
	public void savePreferences() {
		if (config == null) {
			return;
		}
		String id = config.getGuid();
		PublishingUIPreferences.setPublishPath(id, getPublishDirectory());
		PublishingUIPreferences.setPublishStaticWebSite(id, getStaticWebSiteSelection());
		PublishingUIPreferences.setDynamicWebAppName(id, getWebAppName());
		PublishingUIPreferences.setIncludeServletSearch(id, getIncludeSearchSelection());
	}
}
