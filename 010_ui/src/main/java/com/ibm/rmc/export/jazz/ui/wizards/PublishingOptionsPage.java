/*
 * Extends the standard publishing options page with a skin selector and a banner checkbox, both
 * stored in preferences per method configuration. createLookAndFeelGroup builds these controls
 * along with the banner image field. initControls restores the saved banner and skin choices using
 * the configuration GUID as key. getPublishingOptions adds both choices to the base options, and
 * savePreferences writes them back after the base preferences.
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
import org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage;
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

@SuppressWarnings("restriction")
public class PublishingOptionsPage extends SelectPublishingOptionsPage {

	public static final String PAGE_NAME = PublishingOptionsPage.class.getName();
	protected Button publishBannerCheckbox;

	protected Composite bannerComposite;

	protected ComboViewer skinViewer;

	protected Button selectSkinButton;

	/**
	 * Lists skins by name with no icon; any element that is not a SkinInfo shows as an empty
	 * label.
	 */
	protected class SkinLabelProvider extends LabelProvider {
		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof SkinInfo) {
				return ((SkinInfo) element).getName();
			} else {
				return ""; //$NON-NLS-1$
			}
		}
	}
	
	
	/**
	 * Constructor
	 */
	public PublishingOptionsPage() {

		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectPublishingOptionsWizardPage_title);
		setDescription(ExportJazzUIResources.selectPublishingOptionsWizardPage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$

	}
	  
	/**
	 * Create the Look and Feel group
	 * 
	 * @param composite
	 *            - Parent of the group
	 * @return the created group.
	 */
	protected Group createLookAndFeelGroup(final Composite composite) {

		// Look and feel group
		Group lookAndFeelGroup = new Group(composite, SWT.NONE);
		lookAndFeelGroup.setLayout(new GridLayout(1, false));
		lookAndFeelGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lookAndFeelGroup.setText(PublishingUIResources.lookAndFeelGroup_text);

		
		// Skin selection
		Composite skinComposite = new Composite(lookAndFeelGroup, SWT.NONE);
		skinComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The negative margins that follow pull the skin row out to line up with the group's
		// edges.
		skinComposite.setLayout(new GridLayout(3, false));
		((GridLayout) skinComposite.getLayout()).marginTop = -3;
		((GridLayout) skinComposite.getLayout()).marginLeft = -3;
		createLabel(skinComposite,
				ExportJazzUIResources.skinLabel_text);
		skinViewer = new ComboViewer(skinComposite, SWT.BORDER
				| SWT.DROP_DOWN | SWT.READ_ONLY);
		skinViewer.getCombo().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		skinViewer.setLabelProvider(new SkinLabelProvider());
		skinViewer.setContentProvider(new ArrayContentProvider());
		// The combo is filled once, when the controls are created, with the skins DojoSite returns
		// at that moment.
		skinViewer.setInput(DojoSite.INSTANCE.getAllSkins().toArray());
		selectSkinButton = new Button(skinComposite, SWT.NONE);
		selectSkinButton
				.setText(AuthoringUIText.SELECT_BUTTON_TEXT);


		// Change Banner
		publishBannerCheckbox = createCheckbox(lookAndFeelGroup,
				ExportJazzUIResources.publishBannerCheckbox_text);
		
		bannerComposite = new Composite(lookAndFeelGroup, SWT.NONE);
		bannerComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The left margin of 13 set below indents the banner image row under the banner checkbox.
		bannerComposite.setLayout(new GridLayout(3, false));
		((GridLayout) bannerComposite.getLayout()).marginTop = -3;
		((GridLayout) bannerComposite.getLayout()).marginLeft = 13;

		createLabel(bannerComposite, PublishingUIResources.bannerImageLabel_text);
		// bannerImageText and selectImageButton are declared in the superclass; this method only
		// assigns them.
		bannerImageText = createEditableText(bannerComposite, "", 360, 1); //$NON-NLS-1$

		selectImageButton = new Button(bannerComposite, SWT.NONE);
		selectImageButton.setText(AuthoringUIText.SELECT_BUTTON_TEXT);
		
		return lookAndFeelGroup;
	}
	
	protected void initControls() {
		super.initControls();
		// Without a configuration, an empty id is used as the preference key.
		String configId = (config != null) ? config.getGuid() : ""; //$NON-NLS-1$
		
		publishBannerCheckbox.setSelection(ExportJazzUIPreferences.getPublishBanner(configId));

		String skinName = ExportJazzUIPreferences.getSkinName(configId);
		// A missing or empty saved name leaves the combo unchanged, so getSkin then returns null
		// until the user picks a skin.
		if(skinName != null && skinName.length() > 0) {
			skinViewer.getCombo().setText(skinName);
		}

	}

	public PublishOptions getPublishingOptions() {

		// Builds the extended options from the base page's HTML options, then adds the banner and
		// skin choices.
		RMCPublishOptions options = new RMCPublishOptions(
				(PublishHTMLOptions) super.getPublishingOptions());

		options.setPublishBanner(getPublishBannerSelection());
		options.setSkinInfo(getSkin());

		return options;
	}

	/**
	 * Returns the first selected skin, or null when the combo has no selection.
	 */
	public SkinInfo getSkin() {
		SkinInfo skin = null;
		IStructuredSelection selection = (IStructuredSelection) skinViewer
				.getSelection();
		if (selection != null) {
			Object[] selections = selection.toArray();
			if (selections != null && selections.length > 0) {
				skin = (SkinInfo) selections[0];
			}
		}
		return skin;
	}
	
	public boolean getPublishBannerSelection() {
		return publishBannerCheckbox.getSelection();
	}
	
	/**
	 * Nothing is saved without a configuration. A null skin leaves the previously stored skin name
	 * in place.
	 */
	public void savePreferences() {
		if (config != null) {
			super.savePreferences();
			String configId = config.getGuid();
			ExportJazzUIPreferences.setPublishBanner(configId, getPublishBannerSelection());
			SkinInfo skin = getSkin();
			if(skin!= null) {
				ExportJazzUIPreferences.setSkinName(
						configId, skin.getName());
			}
			
		}
	}

}
