/*
 * Builds the Look and Feel section of the publish options form: a read-only skin combo, a
 * publish-banner checkbox and a banner image path with a browse button. Refresh copies the stored
 * banner path and skin name into the widgets with ignoreModify raised. Commit writes the trimmed
 * path and the selected skin's name back through ConfigurationPublishOptionHelper, then defers to
 * the superclass.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.SkinInfo;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.provider.SkinLabelProvider;

import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class MethodConfigurationOptionsLookAndFeelSection extends
		MethodConfigurationOptionsAbstractSection {
	protected Text bannerImageText;
	protected ComboViewer skinViewer;
	protected Button selectBannerImageButton;

	public MethodConfigurationOptionsLookAndFeelSection(BaseFormPage formPage,
			Composite parent) {
		super(formPage, parent, 320);
	}

	@Override
	protected void createClient(Section section, FormToolkit toolkit) {
		section.setText(PublishingUIResources.lookAndFeelGroup_text);
		Composite contentComposite = toolkit.createComposite(section,
				SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentComposite.setLayoutData(gridData);
		TableWrapLayout layout = new TableWrapLayout();
		// The three columns fit the skin label beside a combo spanning two, the checkbox across
		// all three, and the banner field followed by its browse button.
		layout.numColumns = 3;
		contentComposite.setLayout(layout);
		section.setClient(contentComposite);

        // create skinName label and combo and populate with current skins
        createLabel(contentComposite, RMCPublishingUIResources.skinLabel_text);

        skinViewer = new ComboViewer(contentComposite, SWT.DROP_DOWN | SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
        TableWrapData tableData = new TableWrapData(128);
        tableData.colspan = 2;
        skinViewer.getCombo().setLayoutData(tableData);
        skinViewer.setLabelProvider(new SkinLabelProvider());
        skinViewer.setContentProvider(new ArrayContentProvider());
        // The input is whatever DojoSite.INSTANCE.getAllSkins() returns. Refresh later casts it
        // back to a List of SkinInfo, so the two must agree.
        skinViewer.setInput(DojoSite.INSTANCE.getAllSkins());
        skinViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                if (ignoreModify) {
                    return;
                }
                commit(false);
            }
        });

		createCheckButton(contentComposite, RMCPublishingUIResources.publishBannerCheckbox_text,
				"publishBanner", 3); //$NON-NLS-1$

        // create banner image label, text and browse button
        bannerImageText = createTextWithLabel(contentComposite,
                PublishingUIResources.bannerImageLabel_text, 1);
        // Banner path edits go to the inherited textListener rather than a listener of this class.
        bannerImageText.addModifyListener(textListener);

        selectBannerImageButton = new Button(contentComposite, SWT.PUSH);
        selectBannerImageButton.setText(AuthoringUIText.SELECT_BUTTON_TEXT);
        tableData = new TableWrapData();
        tableData.align = 8;
        tableData.valign = 32;
        selectBannerImageButton.setLayoutData(tableData);
        // Opens a file dialog limited to gif, jpg and bmp. A cancelled dialog returns null and
        // leaves the path untouched. A chosen path is set into the text field, which raises a
        // modify event for textListener. Any exception is logged instead of propagated.
        selectBannerImageButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                try {
                    FileDialog dialog = new FileDialog(MsgBox.getDefaultShell(), SWT.OPEN);
                    dialog.setFilterExtensions(new String[] {"*.gif", "*.jpg", "*.bmp"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    String imageFile = dialog.open();
                    if (imageFile != null) {
                        bannerImageText.setText(imageFile);
                    }
                } catch (Exception ex) {
                    RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
                }
            }
        });

        // The banner image and skin name have no checkbox, so their keys are added to the
        // inherited editedProperties by hand.
        editedProperties.add("bannerImage"); //$NON-NLS-1$
        editedProperties.add("skinName"); //$NON-NLS-1$
        super.createClient(section, toolkit);
	}
	
	public void refresh() {
		ignoreModify = true;
		
		String imageFile = ConfigurationPublishOptionHelper.getBannerImage(config);
        // A null stored path leaves whatever the text field already shows.
        if(imageFile != null) {
        	bannerImageText.setText(imageFile);
        }
		        
        String skinName = ConfigurationPublishOptionHelper.getSkinName(config);
        // The skin is matched by name against the combo's input list. Without a match the current
        // selection stays.
        if(skinName != null) {
        	@SuppressWarnings("unchecked") List<SkinInfo> skins = (List<SkinInfo>) skinViewer.getInput();
            for (SkinInfo skinInfo : skins) {
				if (skinName.equals(skinInfo.getName())) {
		            skinViewer.setSelection(new StructuredSelection(skinInfo));
		            break;
				}
			
            }
        }
        		
		ignoreModify = false;
		super.refresh();
	}

	/**
	 * The banner path is trimmed and written on every commit, even when empty. The skin name is
	 * written only when a SkinInfo is selected.
	 */
	public void commit(boolean onSave) {
		String imageFile = bannerImageText.getText().trim();
		ConfigurationPublishOptionHelper.setBannerImage(this, config, imageFile, actionMgr);
		
        IStructuredSelection selection = (IStructuredSelection) skinViewer.getSelection();
        Object selObj = selection.getFirstElement();
		if(selObj instanceof SkinInfo) {
			String skinName = ((SkinInfo)selObj).getName();
			ConfigurationPublishOptionHelper.setSkinName(this, config, skinName, actionMgr);
		}
				
		super.commit(onSave);
	}
	
}
