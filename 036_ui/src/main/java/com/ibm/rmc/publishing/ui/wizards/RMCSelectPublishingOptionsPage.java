/*
 * Extends the base publishing-options page with skin and banner controls that exist only when the
 * new look-and-feel preference is on; otherwise it defers to the base group and a fixed system
 * skin. Because the skin combo and banner checkbox are assigned only in that branch, every later
 * method repeats the same preference check before touching them. Values are remembered per
 * configuration, keyed by the configuration GUID: initControls reads them back and savePreferences
 * writes them. When the saved-options flag is set, entering the page with a MethodConfiguration
 * overwrites most controls with options stored on that configuration. Clearing the flag reloads
 * the controls from preferences.
 */
package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.RMCPublishOptions;
import com.ibm.rmc.publisher.services.SkinInfo;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.preferences.RMCPublishingUIPreferences;
import com.ibm.rmc.publishing.ui.provider.SkinLabelProvider;

import java.util.Map;

import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Wizard page that allows the user to select publishing options.
 * 
 * 
 */
public class RMCSelectPublishingOptionsPage extends SelectPublishingOptionsPage {
	public static final String PAGE_NAME = RMCSelectPublishingOptionsPage.class.getName();

	// widgets

	/* Look and Feel */
	protected Button publishBannerCheckbox;
	protected Composite bannerComposite;
	protected ComboViewer skinViewer;
	protected Button selectSkinButton;

	/**
	 * When true, onEnterPage replaces control values with those stored on the configuration; it is
	 * changed only through setUseAndReviewSavedOptions.
	 */
	private boolean isUseAndReviewSavedOptions;

	public RMCSelectPublishingOptionsPage(String pageName) {
		super(pageName);
	}

	/**
	 * constructor
	 * 
	 */
	public RMCSelectPublishingOptionsPage() {
		this(PAGE_NAME);
	}

	/**
	 * With the new look it builds two rows: a skin label and combo, then a banner checkbox
	 * followed by a label, text field and select button. The text field and button are stored in
	 * the inherited bannerImageText and selectImageButton fields, so inherited code that uses
	 * those fields works with these widgets.
	 */
	protected Group createLookAndFeelGroup(Composite composite) {
		if (!RMCPublishingUIPreferences.getNewLookAndFeel()){
			return super.createLookAndFeelGroup(composite);
		}

		Group lookAndFeelGroup = createGridLayoutGroup(composite, PublishingUIResources.lookAndFeelGroup_text, 1);

		Composite skinComposite = createGridLayoutComposite(lookAndFeelGroup, 2);
		((GridLayout) skinComposite.getLayout()).marginTop = -5;
		((GridLayout) skinComposite.getLayout()).marginLeft = -5;

		createLabel(skinComposite, RMCPublishingUIResources.skinLabel_text);

		skinViewer = new ComboViewer(skinComposite, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		skinViewer.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		skinViewer.setLabelProvider(new SkinLabelProvider());
		skinViewer.setContentProvider(new ArrayContentProvider());
		// The combo's elements are the SkinInfo objects themselves, which is why getSkin can cast
		// the selection and updateWithSavedOptions can scan getInput as an Object[].
		skinViewer.setInput(DojoSite.INSTANCE.getUserSkins().toArray());

		publishBannerCheckbox = createCheckbox(lookAndFeelGroup,
				RMCPublishingUIResources.publishBannerCheckbox_text, 1);

		Composite bannerComposite = createChildGridLayoutComposite(lookAndFeelGroup, 3);

		createLabel(bannerComposite, PublishingUIResources.bannerImageLabel_text);
		bannerImageText = createEditableText(bannerComposite, "", 360, 1);
		selectImageButton = new Button(bannerComposite, SWT.NONE);
		selectImageButton.setText(AuthoringUIText.SELECT_BUTTON_TEXT);

		return lookAndFeelGroup;
	}

	@Override
	protected void initControls() {
		super.initControls();

		// With no configuration, the preferences are read under an empty id instead of failing.
		String configId = (config != null) ? config.getGuid() : "";

		// Look and feel
		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			publishBannerCheckbox.setSelection(RMCPublishingUIPreferences.getPublishBanner(configId));

			String skinName = RMCPublishingUIPreferences.getSkinName(configId);
			// A null or empty stored name leaves the combo at its initial state; otherwise the
			// name is applied as combo text rather than as a viewer selection.
			if (skinName != null && skinName.length() > 0) {
				skinViewer.getCombo().setText(skinName);
			}
		}
	}

	public PublishOptions getPublishingOptions() {
		// The base options must be a PublishHTMLOptions instance, or this cast throws
		// ClassCastException.
		RMCPublishOptions options = new RMCPublishOptions((PublishHTMLOptions) (super.getPublishingOptions()));
		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			options.setSkinInfo(getSkin());
			options.setPublishBanner(getPublishBannerSelection());
			// When banners are on and the image is still "banner.gif", it is replaced with
			// "banner.jpg"; any other image name passes through unchanged. getBannerImage must not
			// return null here.
			if (getPublishBannerSelection() && options.getBannerImage().equals("banner.gif")) { //$NON-NLS-1$
				options.setBannerImage("banner.jpg"); //$NON-NLS-1$
			}
		} else {
			// The old look always gets the fixed system skin, whatever the user picked.
			options.setSkinInfo(new SkinInfo(DojoSite.SYSTEM_SKIN_RMC_71, true));
		}
		return options;
	}

	/**
	 * Returns the first selected SkinInfo. It returns null when nothing is selected or when the
	 * old look is active.
	 */
	public SkinInfo getSkin() {

		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			SkinInfo skin = null;
			IStructuredSelection selection = (IStructuredSelection) skinViewer.getSelection();
			if (selection != null) {

				Object[] selections = selection.toArray();
				if (selections != null && selections.length > 0) {
					skin = (SkinInfo) selections[0];
				}
			}
			return skin;
		} else {
			return null;
		}

	}

	public boolean getPublishBannerSelection() {
		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			return publishBannerCheckbox.getSelection();
		} else {
			// Under the old look there is no checkbox, so the banner is always reported as on.
			return true;
		}
	}

	/**
	 * Without a configuration nothing is saved, including the base class's preferences. A skin
	 * name is written only when one is selected, so an empty selection keeps the previously stored
	 * name.
	 */
	public void savePreferences() {
		if (config != null) {
			super.savePreferences();
			String configId = config.getGuid();

			if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
				RMCPublishingUIPreferences.setPublishBanner(configId, getPublishBannerSelection());

				// Save skin name
				SkinInfo skin = getSkin();
				if (skin != null) {
					RMCPublishingUIPreferences.setSkinName(configId, skin.getName());
				}
			}
		}
	}

	@Override
	public void onEnterPage(Object obj) {
		super.onEnterPage(obj);
		// The saved-options load runs after the base handling, so its values win over anything the
		// base class set.
		if (obj != null && obj instanceof MethodConfiguration && isUseAndReviewSavedOptions) {
			updateWithSavedOptions();
		}
	}

	/**
	 * Switching the flag from true to false restores preference-based values at once. Switching it
	 * to true only takes effect on the next onEnterPage.
	 */
	public void setUseAndReviewSavedOptions(boolean isUseAndReviewSavedOptions) {
		if (this.isUseAndReviewSavedOptions && !isUseAndReviewSavedOptions) {
			initControls();
		}

		this.isUseAndReviewSavedOptions = isUseAndReviewSavedOptions;
	}

	@SuppressWarnings("unchecked")
	private void updateWithSavedOptions() {
		if (config == null) {
			return;
		}

		// page 1 properties
		String title = ConfigurationPublishOptionHelper.getTitle(config);
		if (title != null) {
			titleText.setText(title);
		}
		String about = ConfigurationPublishOptionHelper.getAboutHTML(config);
		if (about != null) {
			aboutHTMLText.setText(about);
		}
		String feedback = ConfigurationPublishOptionHelper.getFeedbackURL(config);
		if (feedback != null) {
			feedbackURLText.setText(feedback);
		}

		// publish Glossary
		publishGlossaryCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"publishGlossary")); //$NON-NLS-1$

		// publish index
		publishIndexCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"publishIndex")); //$NON-NLS-1$

		String bannerImage = ConfigurationPublishOptionHelper.getBannerImage(config);
		if (bannerImage != null) {
			bannerImageText.setText(bannerImage);
		}

		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			String skinName = ConfigurationPublishOptionHelper.getSkinName(config);
			if (skinName != null) {

				// The skin is matched by name against the combo's elements; a name with no
				// matching skin leaves the current selection as it is.
				Object[] objs = (Object[]) skinViewer.getInput();
				for (Object obj : objs) {
					if (obj instanceof SkinInfo) {
						SkinInfo skinInfo = (SkinInfo) obj;
						if (skinName.equals(skinInfo.getName())) {
							skinViewer.setSelection(new StructuredSelection(skinInfo));
							break;
						}
					}
				}
			}

			// publish Banner
			publishBannerCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
					"publishBanner")); //$NON-NLS-1$
		}

		// check external link
		checkExternalLinksCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"checkExternalLinks")); //$NON-NLS-1$

		// convert to plain text
		convertBrokenLinksCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"convertBrokenLinks")); //$NON-NLS-1$

		// publish Unopen ADD
		publishUnopenADDCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"publishUnopenADD")); //$NON-NLS-1$

		// publish only the base ADD
		publishBaseADCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"publishBaseAD")); //$NON-NLS-1$

		// publish Light Weight Tree
		publishLightWeightTreeCheckbox.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"publishLightWeightTree")); //$NON-NLS-1$

		// content options

		// show related links
		showRelatedLinks.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"showRelatedLinks")); //$NON-NLS-1$

		// show sub elements in navigation tree.
		showDescriptorsInNavigationTree.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"showDescriptorsInNavigationTree")); //$NON-NLS-1$
		extraDescriptorInfoCtr.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"showMethodContentInDescriptors")); //$NON-NLS-1$

		// show related method elements
		showRelatedDescriptors.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"showRelatedDescriptors")); //$NON-NLS-1$

		// show related method element link option
		showRelatedDescriptorsOption.setSelection(ConfigurationPublishOptionHelper.getBooleanProperty(config,
				"showRelatedDescriptorsOption")); //$NON-NLS-1$

		// default activity viewer
		String defaultActivityTab = ConfigurationPublishOptionHelper.getDefaultActivityTab(config);
		if (defaultActivityTab != null) {
			// The viewer is selected with the matching Map.Entry itself, not its key, so the
			// viewer's elements are the entries of activityTabMap.
			for (Map.Entry<String, String> entry : activityTabMap.entrySet()) {
				if (defaultActivityTab.equals(entry.getKey())) {
					activityTabViewer.setSelection(new StructuredSelection(entry));
					break;
				}
			}
		}

		// Calling setSelection programmatically fires no selection event, so the dependent
		// option's enabled state is synced by hand with its parent checkbox.
		if (showRelatedDescriptors.getSelection()) {
			showRelatedDescriptorsOption.setEnabled(true);
		} else {
			showRelatedDescriptorsOption.setEnabled(false);
		}

	}
}
