/*
 * Preference page where the user picks the old or the new look and feel and, for the new one, a
 * skin from the DojoSite user skins. createContents builds the widgets, then initControls loads
 * the stored preferences. addListeners keeps the skin label and combo enabled only while the
 * new-look radio is chosen. performOk saves the choice and asks the plugin to reapply the browsing
 * skin, while performDefaults writes the default values to the preferences at once.
 */
package com.ibm.rmc.publishing.ui.preferences;

import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.SkinInfo;
import com.ibm.rmc.publishing.ui.RMCPublishingUIPlugin;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;

import org.eclipse.epf.ui.preferences.BasePreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Preference page to specify look and feel options
 *
 */
public class LookAndFeelPreferencePage extends BasePreferencePage {

	private Composite composite;
	private Button oldLookAndFeelRadioButton, newLookAndFeelRadioButton;
	private Label skinLabel;
	private ComboViewer skinViewer;

	/**
	 * Shows a SkinInfo by its name, with no image; any other element shows as empty text.
	 */
	private class SkinLabelProvider extends LabelProvider {
		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof SkinInfo) {
				return ((SkinInfo) element).getName();
			} else {
				return "";//$NON-NLS-1$
			}
		}
	}

	protected Control createContents(Composite parent) {
		composite = createGridLayoutComposite(parent, 1);

		oldLookAndFeelRadioButton = createRadioButton(composite,
				RMCPublishingUIResources.oldLookAndFeelRadioButton_text);
		newLookAndFeelRadioButton = createRadioButton(composite,
				RMCPublishingUIResources.newLookAndFeelRadioButton_text);

		Composite skinComposite = createChildGridLayoutComposite(composite, 2);
		skinLabel = createLabel(skinComposite,
				RMCPublishingUIResources.skinLabel_text);

		// Read-only, so only the listed skins can be chosen, never free text.
		skinViewer = new ComboViewer(skinComposite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		skinViewer.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		skinViewer.setLabelProvider(new SkinLabelProvider());
		skinViewer.setContentProvider(new ArrayContentProvider());
		// initControls runs after the providers are set, because JFace needs a content provider
		// before setInput.
		initControls();
		addListeners();
		return composite;
	}

	protected void initControls() {
		boolean newLookAndFeel = RMCPublishingUIPreferences
				.getNewLookAndFeel();
		updateControls(newLookAndFeel);
		
		skinViewer.setInput(DojoSite.INSTANCE.getUserSkins().toArray());

		String skinName = RMCPublishingUIPreferences.getSkinName();
		// A read-only SWT combo accepts setText only for a listed item, so a stored name that no
		// user skin has leaves the combo unselected.
		if (skinName != null && skinName.length() > 0) {
			skinViewer.getCombo().setText(skinName);
		}
	}

	protected void addListeners() {
		oldLookAndFeelRadioButton
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						skinLabel.setEnabled(false);
						skinViewer.getControl().setEnabled(false);
					}
				});
		newLookAndFeelRadioButton
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						skinLabel.setEnabled(true);
						skinViewer.getControl().setEnabled(true);
					}
				});
	}

	/**
	 * Unlike performOk, this stores the default values in the preferences immediately, before the
	 * user confirms.
	 */
	protected void performDefaults() {
		super.performDefaults();
		boolean newLookAndFeel = RMCPublishingUIPreferences
				.getDefaultNewLookAndFeel();
		RMCPublishingUIPreferences.setNewLookAndFeel(newLookAndFeel);
		updateControls(newLookAndFeel);

		String skinName = RMCPublishingUIPreferences
				.getDefaultSkinName();
		RMCPublishingUIPreferences.setSkinName(skinName);
		skinViewer.getCombo().setText(skinName);
	}

	public boolean performOk() {
		
		// The radio state is read from the widget here rather than tracked by the listeners.
		RMCPublishingUIPreferences.setNewLookAndFeel(getNewLookAndFeelSelection());

		// With no skin selected, the stored skin name is kept as it was.
		SkinInfo skin = getSkin();
		if (skin != null) {
			RMCPublishingUIPreferences.setSkinName(skin.getName());
		}

		//update look and feel settings
		RMCPublishingUIPlugin.getDefault().updateLayoutSettings();
		return true; /* allow performOk to complete */
	}
	
	protected boolean getNewLookAndFeelSelection() {
		return newLookAndFeelRadioButton.getSelection();
	}

	public SkinInfo getSkin() {
		SkinInfo skin = null;
		// Only the first selected element counts; an empty selection yields null.
		IStructuredSelection selection = (IStructuredSelection) skinViewer.getSelection();
		if (selection != null) {
			Object objs[] = selection.toArray();
			if (objs != null && objs.length > 0) {
				skin = (SkinInfo) objs[0];
			}
		}
		return skin;
	}
	
	/**
	 * The two radios are set as opposites. The skin controls follow the new-look flag, matching
	 * what the radio listeners do on user clicks.
	 */
	protected void updateControls(boolean newLookAndFeel) {
		oldLookAndFeelRadioButton.setSelection(!newLookAndFeel);
		newLookAndFeelRadioButton.setSelection(newLookAndFeel);
		skinLabel.setEnabled(newLookAndFeel);
		skinViewer.getControl().setEnabled(newLookAndFeel);
	}
}
