/*
 * Keeps an in-memory list of estimating parameters and shows it in a five-column table. The Add,
 * Edit and Remove buttons either open an EstimatingParameterDialog or delete the selected row.
 * Each of them changes the same list that the table viewer uses as its input and then refreshes
 * the viewer. The wizard reads that list through getEstimatingParameters on Finish. Edit and
 * Remove are enabled only while a row is selected.
 */
package com.ibm.rmc.estimation.ui.wizards;

import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.dialogs.EstimatingParameterDialog;
import com.ibm.rmc.estimation.ui.providers.EstimatingParameterContentProvider;
import com.ibm.rmc.estimation.ui.providers.EstimatingParameterLabelProvider;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class NewEstimatingModelWizardPage2 extends WizardPage implements
    Listener
{
  private Table table;

  private TableViewer tableViewer;

  private Button addButton;

  private Button editButton;

  private Button deleteButton;

  /**
   * One list object is the viewer input, is passed to every parameter dialog and is returned to
   * the wizard, so all of them see the same additions and removals.
   */
  private List estimatingParameters = new ArrayList();

  public NewEstimatingModelWizardPage2(String pageName)
  {
    super(pageName);
    setTitle(EstimationUIResources.newEstimatingModelWizardPage2_title);
    setDescription(EstimationUIResources.newEstimatingModelWizardPage2_text);
    setImageDescriptor(AuthoringUIPlugin.getDefault()
        .getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
  }

  /**
   * Unlike the other constructor, this one sets no description and uses the given title and image
   * instead of the resource strings.
   */
  public NewEstimatingModelWizardPage2(String pageName, String title,
      ImageDescriptor titleImage)
  {
    super(pageName, title, titleImage);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event)
  {
  }

  public void createControl(Composite parent)
  {
    // create the top level composite for the page
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    Label label = new Label(composite, SWT.NONE);
    label.setText(EstimationUIResources.estimating_factors);

    // The vertical sash stacks the table area above the button area; both children live in the
    // sash, not directly in the two-column grid.
    SashForm sash = new SashForm(composite, SWT.VERTICAL);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.horizontalSpan = 2;
    sash.setLayoutData(gd);
    sash.setLayout(new GridLayout());
    Composite editor = new Composite(sash, SWT.NONE);
    editor.setLayout(new GridLayout());
    editor.setLayoutData(new GridData(GridData.FILL_BOTH));
    // SashForm needs one weight per child, so while only the table composite exists a single
    // weight is given. It is replaced by two equal weights once the button composite is added.
    sash.setWeights(new int[]
    { 100 });
    createTable(editor);

    // composite holding the add, edit and remove buttons
    Composite editor2 = new Composite(sash, SWT.NONE);
    editor2.setLayout(new GridLayout());
    sash.setWeights(new int[]
    { 50, 50 });
    setControl(composite);
    addButtons(editor2);
    // Listeners are added last because they use tableViewer and all three buttons, which exist
    // only after createTable and addButtons have run.
    addListeners();
  }

  private void createTable(Composite parent)
  {
    int style = SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION;
    // Single selection keeps each button handler's use of the first selected element in line with
    // the one row the user sees selected.
    style |= SWT.SINGLE;
    table = new Table(parent, style);

    GridData gridData = new GridData(GridData.FILL_BOTH);
    table.setLayoutData(gridData);
    table.setLinesVisible(true);
    table.setHeaderVisible(true);

    // 1st column with name of the factor
    TableColumn column = new TableColumn(table, SWT.LEFT, 0);
    column.setText(EstimationUIResources.column_estimating_name);
    column.setWidth(150);

    // 2nd column with # items parameter
    column = new TableColumn(table, SWT.LEFT, 1);
    column.setText(EstimationUIResources.column_estimating_param_count);
    column.setWidth(100);

    // 3rd column with min effort
    column = new TableColumn(table, SWT.LEFT, 2);
    column.setText(EstimationUIResources.column_estimating_param_min_effort);
    column.setWidth(100);

    // 4th column with max effort
    column = new TableColumn(table, SWT.LEFT, 3);
    column.setText(EstimationUIResources.column_estimating_param_max_effort);
    column.setWidth(100);

    // 5th column with most likely effort
    column = new TableColumn(table, SWT.LEFT, 4);
    column.setText(EstimationUIResources.column_estimating_param_most_likely);
    column.setWidth(100);

    createTableViewer();
    tableViewer.setContentProvider(new EstimatingParameterContentProvider());
    tableViewer.setLabelProvider(new EstimatingParameterLabelProvider());
    // The list itself becomes the input, so after the list changes the viewer must be refreshed to
    // show it.
    tableViewer.setInput(estimatingParameters);
  }

  /*
   * Creates the table viewer for the table
   */
  private void createTableViewer()
  {
    tableViewer = new TableViewer(table);
    // Hash lookup lets the viewer map an element to its table item by hash, which the delete
    // handler's remove(param) uses.
    tableViewer.setUseHashlookup(true);

    GridData spec = new GridData(GridData.FILL_BOTH);
    spec.widthHint = 450;
    spec.heightHint = 100;
    spec.horizontalSpan = 3;
    // The table is the viewer's control, so this layout data replaces the FILL_BOTH data set in
    // createTable, still filling both ways and adding a 450 by 100 size hint.
    tableViewer.getControl().setLayoutData(spec);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
   */
  public boolean isPageComplete()
  {
    // Always complete, so an empty parameter list is accepted and this page never holds back
    // Finish.
    return true;
  }

  private void addButtons(Composite parent)
  {
    // Add Button Composite
    Composite topRightComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(2, false);
    layout.marginWidth = 0;
    // Two columns: a padding composite on the left and the buttons composite on the right, both
    // filling and grabbing horizontal space, so extra width is shared between them.
    topRightComposite.setLayout(layout);
    topRightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // this is a padding composite
    Composite labelC = new Composite(topRightComposite, SWT.NONE);
    labelC.setLayout(new GridLayout());
    labelC.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // this is the actual buttons composite
    Composite upDownButtonC = new Composite(topRightComposite, SWT.NONE);
    // create button layout with 3 equal columns and no margin
    layout = new GridLayout(3, true);
    layout.marginWidth = 0;
    // Three equal-width columns give Add, Edit and Remove the same size.
    upDownButtonC.setLayout(layout);
    upDownButtonC.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // add the 3 buttons needed for the page
    GridData gd;
    addButton = new Button(upDownButtonC, SWT.PUSH);
    addButton.setText(EstimationUIResources.estimating_button_add);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    addButton.setLayoutData(gd);
    editButton = new Button(upDownButtonC, SWT.PUSH);
    editButton.setText(EstimationUIResources.estimating_button_edit);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    editButton.setLayoutData(gd);
    deleteButton = new Button(upDownButtonC, SWT.PUSH);
    deleteButton.setText(EstimationUIResources.estimating_button_remove);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    deleteButton.setLayoutData(gd);
    // Edit and Remove start disabled because no row is selected yet; the selection listener turns
    // them on.
    deleteButton.setEnabled(false);
    editButton.setEnabled(false);
  }

  private void addListeners()
  {
    tableViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {

      public void selectionChanged(SelectionChangedEvent event)
      {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        if (selection instanceof StructuredSelection)
        {
          // The edit and remove buttons are enabled only while a row is selected.
          boolean hasSelection = selection.getFirstElement() != null;
          editButton.setEnabled(hasSelection);
          deleteButton.setEnabled(hasSelection);
        }
      }
    });
    // edit one estimating factor
    editButton.addSelectionListener(new SelectionAdapter()
    {

      public void widgetSelected(SelectionEvent e)
      {
        ISelection sel = tableViewer.getSelection();
        if (sel instanceof StructuredSelection)
        {
          EstimatingParameter ep = (EstimatingParameter) ((StructuredSelection) sel).getFirstElement();
          if (ep != null)
          {
            // The dialog gets the selected parameter and the whole list. A non-null result after
            // it closes is taken as confirmation, and the table is refreshed from the list.
            EstimatingParameterDialog epdialog = new EstimatingParameterDialog(
                getShell(), ep, estimatingParameters, true,
                EstimationUIResources.edit_estimating_param_dialog_title);

            epdialog.open();
            if (epdialog.getEstimatingParameter() != null)
            {
              ep = epdialog.getEstimatingParameter();
              tableViewer.refresh();
            }
          }
        }
      }
    });
    // add one estimating factor
    addButton.addSelectionListener(new SelectionAdapter()
    {

      public void widgetSelected(SelectionEvent e)
      {
        // Create new estimating parameter
        EstimatingParameter ep = EstimatingUtil.getDefaultEstimatingParameter();
        // A fresh default parameter goes to the dialog. The returned object, not necessarily ep,
        // joins the list, and only when the dialog returns a non-null parameter.
        EstimatingParameterDialog epdialog = new EstimatingParameterDialog(
            getShell(), ep, estimatingParameters, true,
            EstimationUIResources.new_estimating_param_dialog_title);

        epdialog.open();
        if (epdialog.getEstimatingParameter() != null)
        {
          ep = epdialog.getEstimatingParameter();
          estimatingParameters.add(ep);
          tableViewer.refresh();
        }
      }
    });
    // remove one estimating factor
    deleteButton.addSelectionListener(new SelectionAdapter()
    {

      public void widgetSelected(SelectionEvent e)
      {
        ISelection sel = tableViewer.getSelection();
        if (sel instanceof StructuredSelection)
        {
          EstimatingParameter param = (EstimatingParameter) ((StructuredSelection) sel).getFirstElement();
          if (param != null)
          {
            // The parameter leaves both the backing list and the viewer, so it is neither shown
            // nor handed to the wizard on Finish.
            estimatingParameters.remove(param);
            tableViewer.remove(param);
          }
        }
        // Refresh also runs when nothing was selected, which leaves the table unchanged.
        tableViewer.refresh();
      }
    });

  }

  // Validate estimating parameters user input
  public void isValid(Text widget)
  {

    // Null or empty text is skipped and leaves any message as it is. Text that Float accepts, such
    // as "2.5", clears the error message. Rejected text, such as "abc", sets the page error to the
    // resource message followed by ":abc" and empties the field.
    String txt = widget.getText();
    try
    {
      if (txt != null && !txt.equals(""))
      {
        Float n = new Float(txt);
        n.floatValue();
        setErrorMessage(null);
      }
    }
    catch (NumberFormatException e)
    {
      // if it fails to convert number then display a default message in the
      // page and allow user to input correct value
      this.setErrorMessage(EstimationUIResources.newEstimatingModelWizardPage2_error_msg
          + ":" + widget.getText());
      widget.setText("");
    }

  }

  public List getEstimatingParameters()
  {
    // The live list is returned, not a copy; performFinish adds its elements to the new model.
    return estimatingParameters;
  }

}
