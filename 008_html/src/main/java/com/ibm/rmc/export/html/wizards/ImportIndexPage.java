/*
 * Builds a wizard page with a text field and a Browse button for choosing a single file, plainly
 * an index file by the labels. The page starts incomplete and becomes complete once the text is
 * non-empty, through a modify listener that calls setPageComplete. isPageComplete also fails while
 * no method library is open or any error message is set. Callers read the result through
 * getIndexFilename after createControl has run.
 */
package com.ibm.rmc.export.html.wizards;

import com.ibm.rmc.export.html.ExportHTMLPlugin;
import com.ibm.rmc.export.html.ExportHTMLResources;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

class ImportIndexPage extends WizardPage
{
  /**
   * Field initialisers run after super(...) and before the constructor body, so setTitle and
   * setDescription see these values.
   */
  protected String pageTitle = ExportHTMLResources.ImportIndexPage_title;

  protected String pageDesc = ExportHTMLResources.ImportIndexPage_description;

  protected Text textDirectory;

  protected Composite container;

  public ImportIndexPage()
  {
    super( ExportHTMLResources.ImportIndexPage_title );

    setTitle( pageTitle );
    setDescription( pageDesc );
    setImageDescriptor( ExportHTMLPlugin.getDefault().getImageDescriptor(
        "full/wizban/imp_trans_index_wizban.gif" ) ); //$NON-NLS-1$
  }

  public void createControl( Composite parent )
  {
    // A one-column grid stacks the label, the text field and the button vertically.
    container = new Composite( parent, SWT.NONE );
    GridLayout layout = new GridLayout();
    container.setLayout( layout );

    Label label = new Label( container, SWT.NONE );
    label.setText( ExportHTMLResources.ImportIndexPage_selectIndex );

    textDirectory = new Text( container, SWT.BORDER );
    GridData gridData = new GridData( GridData.FILL_HORIZONTAL | GridData.BEGINNING );
    gridData.widthHint = 200;
    textDirectory.setLayoutData( gridData );

    Button button = new Button( container, SWT.PUSH );
    button
        .setText( ExportHTMLResources.ExportSelectionAndDestinationPage_browseButton_label );
    button.addSelectionListener( new SelectionAdapter()
    {
      public void widgetSelected( SelectionEvent e )
      {
        handleBrowse();
      }
    } );

    setControl( container );

    // The listener makes completion follow getIndexFilename; setPageComplete(false) below sets the
    // starting state.
    textDirectory.addModifyListener( new ModifyListener()
    {

      public void modifyText( ModifyEvent e )
      {
        if( getIndexFilename() != null )
        {
          setPageComplete( true );
        } else
        {
          setPageComplete( false );
        }
      }
    } );

    setPageComplete( false );

  }

  /**
   * Returns the raw text with no trimming or path changes, and null only for an empty field.
   */
  public String getIndexFilename()
  {
    String s = textDirectory.getText();
    if( s.length() == 0 )
    {
      return null;
    }

    return s;
  }

  /**
   * A cancelled FileDialog returns null and the text stays as it was; a chosen file goes through
   * setText, firing the modify listener. Exceptions are only printed.
   */
  protected void handleBrowse()
  {
    try
    {
      FileDialog dd = new FileDialog( container.getShell(), SWT.NONE );
      String destination = dd.open();
      if( destination != null )
      {
        textDirectory.setText( destination );
      }
    } catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  /**
   * Overrides
   * 
   * @see IWizardPage.isPageComplete
   */
  @Override
  public boolean isPageComplete()
  {
    // before we can create an exporter we need a method library
    if( LibraryService.getInstance().getCurrentMethodLibrary() == null )
    {
      // Any error message, this one or another, makes the page incomplete; without one, the flag
      // from setPageComplete decides.
      setErrorMessage( LibraryUIResources.noOpenLibraryWarning_msg );
    }
    if( getErrorMessage() != null )
    {
      return false;
    }
    return super.isPageComplete();
  }

}
