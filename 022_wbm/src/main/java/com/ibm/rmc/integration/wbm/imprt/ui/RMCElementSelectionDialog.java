/*
 * Shows a modal window with a message and a read-only drop-down of method elements, and records
 * which one the user confirms. The constructor builds and sizes all widgets through
 * createControls, but nothing appears until show() is called, which opens the shell and pumps
 * events until it is disposed. selectedElement starts as the list's first element and changes only
 * when OK is pressed, so callers read getSelectedElement() after show() returns. The combo index
 * is used directly as an index into the same list the viewer was given.
 */
package com.ibm.rmc.integration.wbm.imprt.ui;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;

import java.util.List;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog class for allowing user to select an existing RMC element
 *
 */
public class RMCElementSelectionDialog 
{
  /**
   * Source of both the combo items and the OK result; combo index i maps to methodElements.get(i)
   * because the viewer input is this list's array in the same order.
   */
  List <MethodElement> methodElements;
  /**
   * Result read by getSelectedElement; keeps its first-element default if the window is closed
   * without pressing OK.
   */
  MethodElement selectedElement = null;
  String msg;
  Shell parentShell;
  Shell dialog;
  protected Label msgLabel;
  protected Combo elementCombo;
  protected ComboViewer elementComboViewer;
  protected Button okButton;


  /**
   * Constructor for class RMCElementSelectionDialog.
   */
  public RMCElementSelectionDialog (Shell pParentShell, List <MethodElement> pMethodElements, String pMsg)
  {
    parentShell = pParentShell;
    methodElements = pMethodElements;
    msg = pMsg;
    // The list must hold at least one element, since get(0) is called before any widget exists.
    selectedElement = methodElements.get(0);
    createControls();
  }


  protected void createControls ()
  {
    // With no parent shell the dialog becomes a top-level shell on the default display; otherwise
    // it is owned by the parent. Both are application-modal and resizable.
    dialog = null;
    
    if (parentShell == null)
    {
      Display theDisplay = Display.getDefault();
      if (theDisplay == null) theDisplay = new Display();
      dialog = new Shell(theDisplay, 
                         SWT.APPLICATION_MODAL|SWT.DIALOG_TRIM|SWT.RESIZE);
    }
    else
    {
      dialog = new Shell(parentShell, SWT.APPLICATION_MODAL|SWT.DIALOG_TRIM|SWT.RESIZE);
    }
    dialog.setText(WBMIntegrationResources.ImportWBMXMLWizard_title);
    dialog.setLayout(new GridLayout(1, false));
    dialog.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Composite theContainer = new Composite(dialog, SWT.NONE);
    theContainer.setLayout(new GridLayout(1, false));
    theContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    msgLabel = new Label(theContainer, SWT.NONE);
    msgLabel.setText(msg);
    
    Composite theChooserContainer = new Composite(theContainer, SWT.NONE);
    theChooserContainer.setLayout(new GridLayout(2, false));
    theChooserContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Label theElementLabel = new Label(theChooserContainer, SWT.NONE);
    theElementLabel.setText(WBMIntegrationResources.RMCElementSelectionDialog_RMCElement_label);

    // Read-only, so the user can only pick listed elements and the selection index stays inside
    // the list's range.
    elementCombo = new Combo(theChooserContainer, SWT.DROP_DOWN|SWT.READ_ONLY|SWT.RESIZE|SWT.FLAT);
    GridData theGridData = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
    // Fixed size hints keep the combo at least 200 pixels wide and 24 high before dialog.pack()
    // computes the window size.
    theGridData.heightHint = 24;
    theGridData.widthHint = 200;
    elementCombo.setLayoutData(theGridData);
    elementComboViewer = new ComboViewer(elementCombo);

    Composite theButtonContainer = new Composite(theContainer, SWT.NONE);
    theButtonContainer.setLayout(new GridLayout(1, false));
    theButtonContainer.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));

    okButton = new Button(theButtonContainer, SWT.PUSH);
    okButton.setText(WBMIntegrationResources.RMCElementSelectionDialog_ok_label);
    Listener theOkListener = 
      new Listener()
      {
        public void handleEvent(Event event) 
        {
          // Copies the chosen element out before closing; close() disposes the shell, which ends
          // the event loop in show().
          selectedElement = methodElements.get(elementCombo.getSelectionIndex());
          dialog.close();
        }
    };
    okButton.addListener(SWT.Selection, theOkListener);
    
    // Both text methods return the element's label with its path, so the combo shows
    // path-qualified names; icons are left to the adapter factory.
    AdapterFactoryLabelProvider labelProvider = new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) {
      public String getColumnText(Object object, int columnIndex) {
        return TngUtil.getLabelWithPath(object);
      };

      public String getText(Object object) {
        return TngUtil.getLabelWithPath(object);
      }
    };
    elementComboViewer.setLabelProvider(labelProvider);

    elementComboViewer.setContentProvider(new ArrayContentProvider());

    elementComboViewer.setInput(methodElements.toArray());
    // Selecting index 0 makes the visible choice match the constructor's default selectedElement.
    elementCombo.select(0);

    // Packing must come first so positionDialog centres the dialog's final size, not its initial
    // one.
    dialog.pack();
    positionDialog();
  }

  public void show ()
  {
    // Blocks the caller in a nested event loop until the shell is disposed by OK or by the window
    // trim.
    dialog.open();
    while (dialog.isDisposed() == false)
    {
      Display theCurrDisplay = Display.getCurrent();
      // Display.getCurrent() is null off the UI thread, so the default display is used instead.
      if (theCurrDisplay == null) theCurrDisplay = Display.getDefault();
      if (!theCurrDisplay.readAndDispatch()) theCurrDisplay.sleep();
    }
    dialog.dispose();
    // Clearing the field is what makes isDisposed() report true and turns dispose() into a no-op
    // afterwards.
    dialog = null;
  }
  
  public boolean isDisposed ()
  {
    // Reports only whether show() has finished, not the widget's own disposed state; before show()
    // it returns false.
    if (dialog == null) return true;
    return false;
  }
  
  public void dispose ()
  {
    if (dialog != null) dialog.dispose();
  }
  
  public MethodElement getSelectedElement ()
  {
    return selectedElement;
  }
  
  /**
   * Position this dialog in the center of the primary monitor. 
   *
   */
  protected void positionDialog() 
  {
    Monitor theMonitor  = dialog.getDisplay().getPrimaryMonitor();	
    Rectangle theBounds = theMonitor.getBounds();
    Rectangle theDialogDim = dialog.getBounds();
    
    // Centres on the primary monitor, e.g. bounds (0,0,1920,1080) and a 400×200 dialog give x = 0
    // + (1920−400)/2 = 760 and y = 0 + (1080−200)/2 = 440.
    int x =  theBounds.x + (theBounds.width - theDialogDim.width) / 2;
    int y =  theBounds.y + (theBounds.height - theDialogDim.height) / 2;
    dialog.setLocation(x, y);
  }
  
  public static void main (String args[])
  {
  }
  
}
