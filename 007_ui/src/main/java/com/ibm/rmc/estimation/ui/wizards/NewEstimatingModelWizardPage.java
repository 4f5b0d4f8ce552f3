package com.ibm.rmc.estimation.ui.wizards;

import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * The page to create a new estimating model.
 */
public class NewEstimatingModelWizardPage extends WizardPage implements
    Listener
{
  // Name of the page
  public static final String PAGE_NAME = NewEstimatingModelWizardPage.class
      .getName();

  // Name of the new estimating model
  private Text nameText;

  private Text briefDescText;

  /**
   * Creates the wizard page.
   */
  public NewEstimatingModelWizardPage()
  {
    super(PAGE_NAME);
    setTitle(EstimationUIResources.newEstimatingModelWizardPage_title);
    setDescription(EstimationUIResources.newEstimatingModelWizardPage_text);
    setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor(
        "full/wizban/New.gif")); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent)
  {
    GridData textData = new GridData(GridData.FILL_HORIZONTAL);
    GridData labelGD = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);

    // Create top level composite
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));
    composite.setLayoutData(textData);

    // Create labels and text fields controls
    Label label = new Label(composite, SWT.NONE);
    label.setText(AuthoringUIText.NAME_TEXT);

    // Create the name text field
    nameText = new Text(composite, SWT.BORDER);
    // The default name is set before the listeners are added, so it is checked for duplicates
    // explicitly once the listeners are in place.
    nameText.setText(EstimationUIResources.default_estimating_model_name);
    nameText.setLayoutData(textData);

    Label label2 = new Label(composite, SWT.NONE);
    label2.setText(AuthoringUIText.BRIEF_DESCRIPTION_TEXT);
    label2.setLayoutData(labelGD);
    briefDescText = new Text(composite, SWT.V_SCROLL | SWT.WRAP | SWT.MULTI
        | SWT.BORDER);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.heightHint = 70;
    briefDescText.setLayoutData(gd);

    // Set the top composite to page control
    setControl(composite);

    Shell shell = parent.getShell();

    // Both typing and leaving the field rerun the duplicate check and refresh the Finish button.
    nameText.addListener(SWT.Modify, this);
    nameText.addListener(SWT.FocusOut, this);
    // Without an open library there are no models to compare with; isPageComplete reports it.
    if (LibraryService.getInstance().getCurrentMethodLibrary() != null)
    {
      validateName();
    }

    final Display display = shell.getDisplay();
    if (display != null && !display.isDisposed())
    {
      // Select the name field text by default
      display.asyncExec(new Runnable()
      {
        public void run()
        {
          nameText.setFocus();
          nameText.setSelection(0, nameText.getText().length());
        }
      });
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event)
  {
    // Only name events run the duplicate check, which sets or clears the error message before
    // isPageComplete reads it below.
    if (event.widget == nameText)
    {
      validateName();
    }
    setPageComplete(isPageComplete());
    getWizard().getContainer().updateButtons();
  }

  /**
   * Checks if the name is valid.
   */
  public boolean validateName()
  {
    // A duplicate sets the page error message, which isPageComplete treats as blocking; a unique
    // name clears it and restores the normal description.
    String text = nameText.getText();
    boolean answer = true;
    String msg = validateName(text);
    if (msg == null)
    {
      setErrorMessage(null);
      setMessage(EstimationUIResources.newEstimatingModelWizardPage_text);
    }
    else
    {
      answer = false;
      setErrorMessage(msg);
      setMessage(null);
    }
    return answer;
  }

  /**
   * Returns an error message if a model with the given name already exists,
   * otherwise <code>null</code>.
   */
  private String validateName(String name)
  {
    String errorMessage = null;
    for (Object obj : IEstimationManager.INSTANCE.getAllEstimatingModels())
    {
      MethodElement model = (MethodElement) obj;
      // The match is exact, case-sensitive and untrimmed, so "Model" and "Model " count as
      // different names. Every model returned must be a MethodElement, or the cast fails.
      if (name.equals(model.getName()))
      {
        errorMessage = EstimationUIResources.bind(
            EstimationUIResources.duplicateModelNameError_msg, name);
        break;
      }
    }
    return errorMessage;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
   */
  public boolean isPageComplete()
  {
    // Check if there is a currently open library.
    // if not, show the error
    // and disable the Finish button
    if (LibraryService.getInstance().getCurrentMethodLibrary() == null)
    {
      // The library and access checks run on every call and can overwrite the duplicate-name
      // message set by validateName.
      setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
    }
    else
    {
      // Check the access status
      // if not OK, show the error
      // and disable the Finish button
      IStatus status = IEstimationManager.INSTANCE.checkAccess();
      if (!status.isOK())
      {
        setErrorMessage(status.getMessage());
      }
    }

    // Any error message, including one left by validateName, disables Finish.
    if (getErrorMessage() != null)
    {
      return false;
    }
    return isTextNonEmpty(nameText);
  }

  private static boolean isTextNonEmpty(Text t)
  {
    String text = t.getText();
    // A name made only of whitespace counts as empty, so Finish stays disabled.
    if (text == null || text.trim().length() <= 0)
      return false;
    return true;
  }

  /**
   * Returns the model name.
   * 
   * @return The model name entered on the page.
   */
  public String getModelName()
  {
    return nameText.getText();
  }

  /**
   * Returns the brief description entered on the page.
   */
  public String getBriefDescription()
  {
    return briefDescText.getText();
  }
}
