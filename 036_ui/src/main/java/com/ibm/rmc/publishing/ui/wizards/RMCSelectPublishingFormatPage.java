package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.publishing.doc.util.PublishDocUtil;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that allows the user to select publishing format options.
 */
public class RMCSelectPublishingFormatPage extends BaseWizardPage {

  /**
   * The default page name is the fully qualified class name.
   */
  public static final String PAGE_NAME = RMCSelectPublishingFormatPage.class.getName();

  // Parent shell
  protected Shell shell;
  
  // Main composite
  protected Composite composite;  
  
  // Publish as HTML Radio Button
  protected Button publishHTMLRadioButton;
  
  // Publish as PDF Radio Button
  protected Button publishPDFRadioButton;
  
  // Publish as Word Radio Button
  protected Button publishWordRadioButton;
  
  // Use Saved Options Checkbox
  protected Button useSavedOptionsCheckbox;
  
  // Review Options Composite
  protected Composite reviewOptionsComposite;
  
  // Not Review Options Radio Button
  protected Button notReviewOptionsRadioButton;
  
  // Review Options Radio Button
  protected Button reviewOptionsRadioButton;
  
  // Is PDF supported
  protected boolean isPDFSupported;
  
  protected Link warningText;
  
  /**
   * Create a new instance of this class.
   */
  public RMCSelectPublishingFormatPage(String name) {
    super(name);
    
    setTitle( RMCPublishingUIResources.selectPublishingFormatWizardPage_title );
    setDescription( RMCPublishingUIResources.selectPublishingFormatWizardPage_text );
    setImageDescriptor(PublishingUIPlugin.getDefault().getImageDescriptor("full/wizban/PublishConfiguration.gif")); //$NON-NLS-1$
    
    // PDF availability is decided once, at construction, from whether the iText jar is present.
    isPDFSupported = PublishDocUtil.isITextJarPresent();
  }
  
  // Creates the page with the default page name.
  public RMCSelectPublishingFormatPage() {
	  this(PAGE_NAME);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {

    shell = parent.getShell();
    composite = createGridLayoutComposite(parent, 1);
    
    publishHTMLRadioButton = createRadioButton(composite, RMCPublishingUIResources.publishHTMLRadioButton_text);
    publishPDFRadioButton = createRadioButton(composite, RMCPublishingUIResources.publishPDFRadioButton_text);
    // Without PDF support the button stays disabled, and getPublishPDFSelection reports false.
    publishPDFRadioButton.setEnabled(isPDFSupported);
    publishWordRadioButton = createRadioButton(composite, RMCPublishingUIResources.publishWordRadioButton_text);
    
    // The saved-options group must exist before initControls, which sets its radio buttons.
    createUseSavedOptionsGroup(composite);
    
    // warning text for the selected format, with help links
    warningText = new Link(composite, SWT.FLAT | SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    // A 300-pixel height hint leaves room for multi-line warnings.
    gridData.heightHint = 300;
    warningText.setLayoutData(gridData);

    initControls();
    addEventHandlers();

    setControl(composite);
  }
  
  /**
   * Initialize the controls on the page.
   */
  protected void initControls() {
	  
	  // HTML is the default format, so the warning area starts empty to match.
	  publishHTMLRadioButton.setSelection(true); //default selection
	  publishPDFRadioButton.setSelection(false);
	  publishWordRadioButton.setSelection(false);
	  useSavedOptionsCheckbox.setSelection(false);
	  
	  // The review choices stay disabled until Use Saved Options is checked.
	  notReviewOptionsRadioButton.setSelection(true);  //default selection
	  notReviewOptionsRadioButton.setEnabled(false);   // default is disabled
	  reviewOptionsRadioButton.setSelection(false);
	  reviewOptionsRadioButton.setEnabled(false);      // default is disabled
  }
  
  /**
   * Add event handlers to page controls.
   */
  protected void addEventHandlers() {
    // Publish HTML selected
    publishHTMLRadioButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
    	  // SWT radio buttons send a selection event when deselected as well, so each handler acts
    	  // only when its own button is now selected.
    	  if (publishHTMLRadioButton.getSelection()) {
    		  // remove any existing warnings
    		  warningText.setText(""); //$NON-NLS-1$ 
    	  }    	  
      }
    });
    
    // Publish PDF selected
    publishPDFRadioButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        if (publishPDFRadioButton.getSelection()) {
          // Show the warning for PDF output
          warningText.setText( 
              PublishingUIResources.bind(
              		RMCPublishingUIResources.pdfWarning_msg, 
              		new Object[] {
              			RMCPublishingUIResources.publishPDFRadioButton_text,
              			RMCPublishingUIResources.publishingOnlineHelp
							})
							);              
          
        }        
      }
    });
    
    // Publish Word selected
    publishWordRadioButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Word reuses the PDF warning with the Word label filled in, then appends the
        // Word-specific message.
        if (publishWordRadioButton.getSelection()) {
          // Show the document warning followed by the Word-specific warning
          warningText.setText(
                PublishingUIResources.bind(
                		RMCPublishingUIResources.pdfWarning_msg, 
                		new Object[] {
                			RMCPublishingUIResources.publishWordRadioButton_text,
                			RMCPublishingUIResources.publishingOnlineHelp
                		})
							+ RMCPublishingUIResources.wordWarning_msg 
		  				);
        }        
      }
    });    

    warningText.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // e.text is the href of the clicked anchor, which is opened as a help resource.
        PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(e.text);
      }
    });
    
    // Use Saved Options
    useSavedOptionsCheckbox.addSelectionListener(new SelectionAdapter() {
      // Only enablement follows the checkbox; a selection is kept while disabled.
      // getReviewSavedOptions can therefore still return true after the checkbox is cleared.
      public void widgetSelected(SelectionEvent e) {
        if (useSavedOptionsCheckbox.getSelection()) { 
          notReviewOptionsRadioButton.setEnabled(true);
          reviewOptionsRadioButton.setEnabled(true);
        }
        else {
          notReviewOptionsRadioButton.setEnabled(false);
          reviewOptionsRadioButton.setEnabled(false);
        }
      }
    });
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
   * 
   * Return false if there is no current MethodLibrary
   */
  public boolean isPageComplete() {
    // The page counts as complete only while no error message is set, and having no open library
    // sets one. This method sets the message but never clears it.
    MethodLibrary currLib = LibraryService.getInstance().getCurrentMethodLibrary();
    if (currLib == null){
      setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg); 
    }

    // Message not currently displayed
    if (this.getErrorMessage() == null){
      return true;      
    }
    else {
      return false;
    }   
  }
  
  /**
   * Return publish as HTML selection.
   * 
   * @return <code>true</code> if button is selected.
   */
  public boolean getPublishHTMLSelection() {
    return publishHTMLRadioButton.getSelection();
  }
  
  /**
   * Return publish as PDF selection.
   * 
   * @return <code>true</code> if button is selected.
   */
  public boolean getPublishPDFSelection() {
    // Reports false without PDF support, whatever state the button is in.
    if (isPDFSupported) {
      return publishPDFRadioButton.getSelection();
    }
    else {
      return false;
    }
  }
  
  /**
   * Return publish as Word selection.
   * 
   * @return <code>true</code> if button is selected.
   */
  public boolean getPublishWordSelection() {
    return publishWordRadioButton.getSelection();
  }
  
  /**
   * Return Use Saved Options selection.
   * 
   * @return <code>true</code> if checkbox is selected.
   */
  public boolean getUseSavedOptions() {
    return useSavedOptionsCheckbox.getSelection();
  }
  
  /**
   * Return Review Options selection.
   * 
   * @return <code>true</code> if radio button is selected.
   */
  public boolean getReviewSavedOptions() {
    return reviewOptionsRadioButton.getSelection();
  }
  
  /**
   * Create the use saved options group
   * 
   * @param composite
   */
  protected Group createUseSavedOptionsGroup(Composite composite) {
    Group useSavedOptionsGroup = createGridLayoutGroup(composite, RMCPublishingUIResources.useSavedOptionsGroup_text, 1);
    
    useSavedOptionsCheckbox = createCheckbox(useSavedOptionsGroup, RMCPublishingUIResources.userSavedOptionsCheckbox_text);

    reviewOptionsComposite = createChildGridLayoutComposite(useSavedOptionsGroup, 1);
    
    notReviewOptionsRadioButton = createRadioButton(reviewOptionsComposite, RMCPublishingUIResources.notReviewOptionsRadioButton_text);
    
    reviewOptionsRadioButton = createRadioButton(reviewOptionsComposite, RMCPublishingUIResources.reviewOptionsRadioButton_text);
    
    return useSavedOptionsGroup;
  }

}
