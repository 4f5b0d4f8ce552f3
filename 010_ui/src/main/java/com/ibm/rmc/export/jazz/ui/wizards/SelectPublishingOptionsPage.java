/*
 * Extends the base publishing options page by adding a skin chooser and a publish-banner checkbox
 * to the look-and-feel group. Both choices are restored in initControls and saved in
 * savePreferences, under the GUID of the current configuration, after the base class handles its
 * own options. getPublishingOptions wraps the base HTML options in RMCPublishOptions and adds the
 * banner flag and the selected skin.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.RMCPublishOptions;
import com.ibm.rmc.publisher.services.SkinInfo;

import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Wizard page to select publishing options.
 */
public class SelectPublishingOptionsPage extends
		org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage {

	public static final String PAGE_NAME = SelectPublishingOptionsPage.class
			.getName();

	/**
	 * Whether the banner is published; saved per configuration and copied into the publish
	 * options.
	 */
	protected Button publishBannerCheckbox;

	protected Composite bannerComposite;

	/**
	 * Lists every skin from DojoSite; getSkin reads its selection back.
	 */
	protected ComboViewer skinViewer;

	protected Button selectSkinButton;

	/**
	 * Shows a skin by its name with no image; anything that is not a SkinInfo gets an empty label.
	 */
	protected class SkinLabelProvider extends LabelProvider {
		public Image getImage(Object input) {
			return null;
		}

		public String getText(Object input) {
			if (input instanceof SkinInfo) {
				return ((SkinInfo) input).getName();
			}
			return ""; //$NON-NLS-1$
		}
	}

	public SelectPublishingOptionsPage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectPublishingOptionsWizardPage_title);
		setDescription(ExportJazzUIResources.selectPublishingOptionsWizardPage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor(
						"full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$
	}

	protected Group createLookAndFeelGroup(Composite parent) {
		Group lookAndFeelGroup = new Group(parent, SWT.NONE);
		lookAndFeelGroup.setLayout(new GridLayout(1, false));
		lookAndFeelGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lookAndFeelGroup
				.setText(PublishingUIResources.lookAndFeelGroup_text);

		Composite skinComposite = new Composite(lookAndFeelGroup, SWT.NONE);
		skinComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Three columns hold the label, the skin combo and the select button.
		skinComposite.setLayout(new GridLayout(3, false));
		((GridLayout) skinComposite.getLayout()).marginTop = -3;
		((GridLayout) skinComposite.getLayout()).marginLeft = -3;

		createLabel(skinComposite, ExportJazzUIResources.skinLabel_text);
		skinViewer = new ComboViewer(skinComposite, SWT.BORDER
				| SWT.READ_ONLY | SWT.DROP_DOWN);
		skinViewer.getCombo().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		skinViewer.setLabelProvider(new SkinLabelProvider());
		skinViewer.setContentProvider(new ArrayContentProvider());
		// The full skin list is turned into an array, and ArrayContentProvider makes one combo
		// entry for each element.
		skinViewer.setInput(DojoSite.INSTANCE.getAllSkins().toArray());

		selectSkinButton = new Button(skinComposite, SWT.NONE);
		selectSkinButton.setText(AuthoringUIText.SELECT_BUTTON_TEXT);

		publishBannerCheckbox = createCheckbox(lookAndFeelGroup,
				ExportJazzUIResources.publishBannerCheckbox_text);
		// The banner row sits below the checkbox in its own three-column composite holding the
		// label, the image path text and the select button, indented further left than the skin
		// row.
		bannerComposite = new Composite(lookAndFeelGroup, SWT.NONE);
		bannerComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bannerComposite.setLayout(new GridLayout(3, false));
		((GridLayout) bannerComposite.getLayout()).marginTop = -3;
		((GridLayout) bannerComposite.getLayout()).marginLeft = 13;
		createLabel(bannerComposite, PublishingUIResources.bannerImageLabel_text);
		// bannerImageText and selectImageButton are not declared in this class, so these lines
		// assign inherited fields.
		bannerImageText = createEditableText(bannerComposite, "", 360, 1); //$NON-NLS-1$
		selectImageButton = new Button(bannerComposite, SWT.NONE);
		selectImageButton.setText(AuthoringUIText.SELECT_BUTTON_TEXT);
		return lookAndFeelGroup;
	}

	/**
	 * Initializes the controls in this page.
	 */
	protected void initControls() {
		// Base controls are initialized first; then the banner flag and skin are restored from
		// preferences keyed by the configuration GUID, or by an empty key when no configuration is
		// set.
		super.initControls();

		String guid = (this.config != null) ? this.config.getGuid() : ""; //$NON-NLS-1$
		publishBannerCheckbox.setSelection(ExportJazzUIPreferences
				.getPublishBanner(guid));
		String skinName = ExportJazzUIPreferences.getSkinName(guid);
		// Only a non-empty saved name is applied, by setting the read-only combo's text to that
		// name.
		if (skinName != null && skinName.length() > 0) {
			skinViewer.getCombo().setText(skinName);
		}
	}

	/**
	 * gets select publishing options.
	 * 
	 * @return an <code>RMCPublishOptions</code>.
	 */
	public PublishOptions getPublishingOptions() {
		// Relies on the base page returning PublishHTMLOptions; the cast fails otherwise.
		RMCPublishOptions options = new RMCPublishOptions(
				(PublishHTMLOptions) super.getPublishingOptions());
		options.setPublishBanner(getPublishBannerSelection());
		options.setSkinInfo(getSkin());
		return options;
	}

	/**
	 * The user can select banner to be shown in jazz web site or not.
	 * 
	 * @return boolean value indicating if Publish banner was enabled.
	 */
	public boolean getPublishBannerSelection() {
		return publishBannerCheckbox.getSelection();
	}

	public SkinInfo getSkin() {
		SkinInfo skin = null;
		// Returns the first selected skin, or null when nothing is selected; entries are cast to
		// SkinInfo, so the viewer input must hold only SkinInfo objects.
		IStructuredSelection selection = (IStructuredSelection) skinViewer
				.getSelection();
		if (selection != null) {
			Object[] objects = selection.toArray();
			if (objects != null && objects.length > 0) {
				skin = (SkinInfo) objects[0];
			}
		}
		return skin;
	}

	/**
	 * Stores user preferences for the selected option.
	 */
	public void savePreferences() {
		// Without a configuration nothing is saved, not even the base options.
		if (this.config != null) {
			super.savePreferences();
			String guid = this.config.getGuid();
			ExportJazzUIPreferences.setPublishBanner(guid,
					getPublishBannerSelection());
			SkinInfo skin = getSkin();
			// With no skin selected, the skin name stored earlier is left in place.
			if (skin != null) {
				ExportJazzUIPreferences.setSkinName(guid, skin.getName());
			}
		}
	}
}
