/*
 * Adds RMC options to the publish destination page: a view customization checkbox that exists only
 * under the old look and feel, an applet search checkbox, a WAR/EAR choice for Java web
 * applications and a checkbox to save options in the configuration. initControls creates these
 * controls once, lets the superclass initialize, then loads each option from preferences keyed by
 * the configuration GUID; updateControls enables each option for its output kind, and
 * savePreferences writes the same values back. Saved-options flags set from outside hide the save
 * checkbox and make its reading false when saved options are used without review.
 */
package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.preferences.RMCPublishingUIPreferences;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.publishing.ui.wizards.SelectDestinationPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page that allows the user to select publishing destination and options.
 */
public class RMCSelectDestinationPage extends SelectDestinationPage {

  /**
   * Shares the base page's name, so a lookup by that name reaches this page.
   */
  public static final String PAGE_NAME = SelectDestinationPage.PAGE_NAME;

  // RMC custom options
  protected Button includeViewCustomizationCheckbox;

  protected Button includeAppletSearchCheckbox;

  protected Label generateWARorEARLabel;

  /**
   * Index 0 is WAR and index 1 is EAR, as getGenerateEarOption reads it.
   */
  protected Combo generateWARorEARCombo;
  
  // Save options in configuration 
  protected Button saveOptionsInConfiguration;
  
  // Determine if saved options should be used
  protected boolean isUseSavedOptions = false;
  
  // Determine if saved options have been reviewed
  protected boolean isReviewSavedOptions = false;

  /* (non-Javadoc)
   * @see org.eclipse.epf.publishing.ui.wizards.SelectDestinationPage#initControls()
   */
  protected void initControls() {
    // configId is read only inside the config != null block below, so the empty fallback is never
    // used for a lookup.
    String configId = (config != null) ? config.getGuid() : "";
    
    // The null checks create each control once even if initControls runs again. This checkbox
    // stays null under the new look and feel, so its uses in updateControls, savePreferences and
    // dispose repeat the same preference test.
    if ( !RMCPublishingUIPreferences.getNewLookAndFeel() && includeViewCustomizationCheckbox == null ) { 
      includeViewCustomizationCheckbox = createCheckbox(staticWebSiteComposite,
          RMCPublishingUIResources.includeViewCustomizationCheckbox_text);
    	}
    if (includeAppletSearchCheckbox == null) {
      includeAppletSearchCheckbox = createCheckbox(staticWebSiteComposite,
          RMCPublishingUIResources.includeAppletSearchCheckbox_text);
    }
    
    javaWebAppRadioButton.setText(RMCPublishingUIResources.webApplicationNameLabel_text);
    
    if (generateWARorEARLabel == null) {
    	generateWARorEARLabel = createLabel(javaWebAppComposite, RMCPublishingUIResources.generateWARorEARCheckboxLabel_text);
    }
    
    if (generateWARorEARCombo == null) {
    	generateWARorEARCombo = createReadOnlyCombobox(javaWebAppComposite, 2);
    	generateWARorEARCombo.setItems(new String[]{"WAR", "EAR"});
    	// WAR is also what remains selected when there is no configuration to load from.
    	generateWARorEARCombo.select(0); //default to WAR
    }
    
    if (saveOptionsInConfiguration == null) {
    	saveOptionsInConfiguration = createCheckbox(composite,
          RMCPublishingUIResources.saveOptionsInConfigurationButton_text, 1);
    }
    
    // The superclass initializes after the RMC controls exist; the per-configuration values below
    // then replace the defaults.
    super.initControls();
    
    if (config != null) {
    	if (! RMCPublishingUIPreferences.getNewLookAndFeel() ) 
    		includeViewCustomizationCheckbox.setSelection( RMCPublishingUIPreferences.getIncludeViewCustomization(configId) );
      includeAppletSearchCheckbox.setSelection(RMCPublishingUIPreferences.getIncludeAppletSearch(configId));
      //for EAR
      generateWARorEARCombo.select(RMCPublishingUIPreferences.getGenerateEar(configId) ? 1 : 0);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.epf.publishing.ui.wizards.SelectDestinationPage#
   * updateControls()
   */
  protected void updateControls() {
    super.updateControls();
    
    // The two checkboxes are enabled only for a static web site, and the WAR/EAR label and combo
    // only for a Java web application.
    if (! RMCPublishingUIPreferences.getNewLookAndFeel()) 
		includeViewCustomizationCheckbox.setEnabled(getStaticWebSiteSelection());
    includeAppletSearchCheckbox.setEnabled(getStaticWebSiteSelection());
    generateWARorEARLabel.setEnabled( getJavaWebAppSelection() );
    generateWARorEARCombo.setEnabled( getJavaWebAppSelection() );
    
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
   * 
   * Return null as this is the last page in the RMC Publishing Wizard
   */
  public IWizardPage getNextPage() {
    // With no next page, JFace leaves Next disabled on this page.
    return null;
  }
  
  /**
   * Return saveOptionsInConfiguration checkbox selection
   * 
   * @return <code>true</code> if checkbox is selected.
   */
  public boolean getSaveOptionsInConfigurationSelection() {
	// When saved options are used without review, the checkbox is hidden (see setUseSavedOptions)
	// and reports false whatever its state; with review, or without saved options, the checkbox
	// value is returned.
	if( isUseSavedOptions && !isReviewSavedOptions) {
		return false;
	} 
	return saveOptionsInConfiguration.getSelection();
  }
  
  /**
   * Return includeViewCustomization checkbox selection.
   * 
   * @return <code>true</code> if checkbox is selected.
   */
  public boolean getIncludeViewCustomizatonSelection() {
    return includeViewCustomizationCheckbox.getSelection();
  }

  /**
   * Return includeAppletSearch checkbox selection.
   * 
   * @return <code>true</code> if checkbox is selected.
   */
  public boolean getIncludeAppletSearchSelection() {
    return includeAppletSearchCheckbox.getSelection();
  }
  
  public boolean getGenerateEarOption() {
	  // Any index other than 1, including -1 for no selection, counts as WAR.
	  if (generateWARorEARCombo.getSelectionIndex()==1) {
		  return true;
	  }
	  else {
		  return false;
	  }
  }
  
  public void setUseSavedOptions(boolean isUseSavedOptions, boolean isReviewSavedOptions) {
	  this.isUseSavedOptions = isUseSavedOptions;
	  this.isReviewSavedOptions = isReviewSavedOptions;
	  // Needs initControls to have run, since it touches the checkbox; the visibility rule matches
	  // getSaveOptionsInConfigurationSelection, e.g. use=true, review=false hides it.
	  saveOptionsInConfiguration.setVisible(!isUseSavedOptions || isReviewSavedOptions);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.epf.publishing.ui.wizards.SelectDestinationPage#savePreferences()
   */
  public void savePreferences() {
    // With no configuration nothing is saved, the superclass included, because every value is
    // keyed by the configuration GUID.
    if (config == null) {
      return;
    }
    super.savePreferences();
    if (  ! RMCPublishingUIPreferences.getNewLookAndFeel() ) {
    	RMCPublishingUIPreferences.setIncludeViewCustomization(config.getGuid(),
          getIncludeViewCustomizatonSelection());
    }
    RMCPublishingUIPreferences.setIncludeAppletSearch(config.getGuid(),
        getIncludeAppletSearchSelection());
    RMCPublishingUIPreferences.setGenerateEar(config.getGuid(),
    		getGenerateEarOption());
  }

  /**
   * Enters the page with the given method configuration, or with the
   * configuration of the given name in the current library.
   */
  public void onEnterPage(Object obj) {
    if (obj != null && obj instanceof MethodConfiguration) {
      super.onEnterPage(obj);
    }
    // a configuration name was passed in
    else if (obj != null && obj instanceof String) {
      String configName = (String) obj;
      // A name is looked up in the current library; if none matches, the superclass is not
      // entered, and any other object type or null is ignored the same way.
      MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(LibraryService
          .getInstance().getCurrentMethodLibrary(), configName);
      if (config != null) {
        super.onEnterPage(config);
      }
    }
  }
  
  
  public void dispose() {
	  // The view customization field is cleared under the same preference test used to create it.
	  if (! RMCPublishingUIPreferences.getNewLookAndFeel()) {
		  includeViewCustomizationCheckbox = null;
	  }
	  
	  includeAppletSearchCheckbox = null;
    
    //for EAR
    generateWARorEARLabel = null;
    // Clearing the fields lets initControls create fresh controls if the page is built again,
    // since it creates only controls that are null.
    generateWARorEARCombo = null;
    
    saveOptionsInConfiguration = null;
    
    super.dispose();
  }
}
