/*
 * Builds the wizard page where the user picks what to export (the whole library or the current
 * selection), a target directory and whether to add i18n markers. The last directory and the
 * marker flag come from the preference store when the controls are built. Completion is driven by
 * the directory text: the modify listener and the initial stored value call setPageComplete.
 * isPageComplete also refuses while no method library is open. getUserDirectory and getI18NMarkers
 * read the widgets directly, so they work only after createControl has run.
 */
package com.ibm.rmc.export.html.wizards;

import com.ibm.rmc.export.html.ExportHTMLPlugin;
import com.ibm.rmc.export.html.ExportHTMLResources;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ExportSelectionAndDestinationPage extends WizardPage
{
  // radio button to select whether to export entire library or current
  // selection
  public Button sel_entireLib_button;

  public Button sel_selected_button;

  private Text textExportDir;

  private Composite container;

  private IStructuredSelection selection;

  private Button i18nButton;

  private IPreferenceStore store;

  /**
   * The store and selection are only kept here; createControl reads both later. pageTitle serves
   * as both the page name and its visible title.
   */
  public ExportSelectionAndDestinationPage( String pageTitle, String pageDesc,
      IPreferenceStore store, IStructuredSelection selection )
  {
    super( pageTitle );

    this.store = store;
    this.selection = selection;

    setTitle( pageTitle );
    setDescription( pageDesc );
    setImageDescriptor( ExportHTMLPlugin.getDefault().getImageDescriptor(
        "full/wizban/exp_html_wizban.gif" ) ); //$NON-NLS-1$
  }

  public void createControl( Composite parent )
  {
    // A key missing from the store reads as false or as an empty string under IPreferenceStore
    // defaults, so a first run starts with an unchecked box and an empty directory.
    boolean storedI18NMarker = store
        .getBoolean( "org.eclipse.epf.library.pref.add_i18n_markers" ); //$NON-NLS-1$
    String storedExportDir = store
        .getString( "org.eclipse.epf.library.pref.last_html_export_directory" ); //$NON-NLS-1$
    // Two columns: the directory text and the Browse button share a row, and full-width items span
    // both columns.
    container = new Composite( parent, SWT.NONE );
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout( layout );

    // *************************
    // export target
    // *************************
    Group scopeGroup = new Group( container, SWT.SHADOW_ETCHED_OUT );
    scopeGroup.setLayout( new GridLayout() );
    scopeGroup.setLayoutData( new GridData( SWT.LEFT, -1, true,
        false, 2, 1 ) );
    scopeGroup.setText( ExportHTMLResources.ExportSelectionAndDestinationPage_ScopeGroup_label );

    sel_entireLib_button = new Button( scopeGroup, SWT.RADIO );
    sel_entireLib_button
        .setText( ExportHTMLResources.ExportSelectionAndDestinationPage_radioButton_exportLib );
    sel_entireLib_button.setLayoutData( new GridData( SWT.LEFT, -1,
        true, false, 1, 1 ) );

    sel_selected_button = new Button( scopeGroup, SWT.RADIO );
    sel_selected_button
        .setText( ExportHTMLResources.ExportSelectionAndDestinationPage_radioButton_exportSelection );
    sel_selected_button.setLayoutData( new GridData( SWT.LEFT, -1,
        true, false, 1, 1 ) );
    // disable selected button if there is nothing selected
    if( selection == null || selection.isEmpty() )
    {
      sel_selected_button.setEnabled( false );
      sel_entireLib_button.setSelection( true );
    } else
    {
      sel_selected_button.setSelection( true );
    }

    Label blankLabel = new Label( container, SWT.NONE );
    blankLabel.setLayoutData( new GridData( -1, -1, false, false, 2, 1 ) );

    Label label = new Label( container, SWT.NONE );
    label
        .setText( ExportHTMLResources.ExportSelectionAndDestinationPage_text_label );
    label.setLayoutData( new GridData( -1, -1, false, false, 2, 1 ) );

    textExportDir = new Text( container, SWT.BORDER );
    GridData gridData = new GridData( GridData.FILL_HORIZONTAL | GridData.BEGINNING );
    gridData.widthHint = 200;
    textExportDir.setLayoutData( gridData );
    // The page is complete exactly while getUserDirectory returns non-null, that is, while the
    // text is not empty. A text of only spaces still counts as complete here.
    textExportDir.addModifyListener( new ModifyListener()
    {

      public void modifyText( ModifyEvent e )
      {
        if( getUserDirectory() != null )
        {
          setPageComplete( true );
        } else
        {
          setPageComplete( false );
        }
      }
    } );

    // The stored value is trimmed only for this test, so "   " leaves the page incomplete while
    // the text stays empty. setText also fires the modify listener above, which sets the same
    // state.
    if( storedExportDir != null && storedExportDir.trim().length() > 0 )
    {
      textExportDir.setText( storedExportDir );
      setPageComplete( true );
    } else
    {
      setPageComplete( false );
    }
    Button browseButton = new Button( container, SWT.PUSH );
    browseButton
        .setText( ExportHTMLResources.ExportSelectionAndDestinationPage_browseButton_label );
    browseButton.addSelectionListener( new SelectionAdapter()
    {
      public void widgetSelected( SelectionEvent e )
      {
        handleBrowse();
      }
    } );

    Label blankLabel2 = new Label( container, SWT.NONE );
    blankLabel2.setLayoutData( new GridData( -1, -1, false, false, 2, 1 ) );

    // *****************************
    // I18N markers
    // *****************************
    i18nButton = new Button( container, SWT.CHECK );
    i18nButton
        .setText( ExportHTMLResources.ExportSelectionAndDestinationPage_i18nButton_label );
    i18nButton.setSelection( storedI18NMarker );

    // setControl hands the container to the wizard, and focus starts in the directory field.
    setControl( container );
    textExportDir.setFocus();
  }

  /**
   * Returns null for empty text. Otherwise it returns the untrimmed text after
   * FileUtil.removeSeparator, which callers get in place of the raw field value.
   */
  public String getUserDirectory()
  {
    String s = textExportDir.getText();
    if( s.length() == 0 )
    {
      return null;
    }
    s = FileUtil.removeSeparator( s );
    return s;
  }

  /**
   * A cancelled dialog returns null and leaves the text as it was. A chosen path goes through
   * setText, so the modify listener updates completion. Failures are logged to the plugin logger
   * and not rethrown.
   */
  private void handleBrowse()
  {
    try
    {
      DirectoryDialog dd = new DirectoryDialog( container.getShell(), SWT.NONE );
      String destination = dd.open();
      if( destination != null )
      {
        textExportDir.setText( destination );
      }
    } catch( Exception ex )
    {
      ExportHTMLPlugin.getDefault().getLogger().logError( ex );
    }
  }

  /**
   * Reads the check box's current state, which starts from the stored preference.
   */
  public boolean getI18NMarkers()
  {
    return i18nButton.getSelection();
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
      // A missing library sets the warning, and any error message that is set, from here or
      // elsewhere, makes this return false. Only without one does the flag from setPageComplete
      // decide.
      setErrorMessage( LibraryUIResources.noOpenLibraryWarning_msg );
    }
    if( getErrorMessage() != null )
    {
      return false;
    }
    return super.isPageComplete();
  }

}
