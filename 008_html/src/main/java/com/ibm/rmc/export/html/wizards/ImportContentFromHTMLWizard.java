/*
 * Runs an import of HTML content from a directory into the open method library and reports the
 * outcome to the user. performFinish prompts for a backup, reads the page's choices, checks plugin
 * locks, and then runs ImportContentFromHTML inside a progress dialog under a workspace run
 * scheduled on the library. Failures inside the run are turned into exceptions carrying marker
 * messages ("Non-critical errors", "checkout fail") or into cancellation. The catch blocks decode
 * these into message boxes and, in some cases, undoImport. The fields importer, totalSteps and
 * versionException are written inside the run and read afterwards, so they pass results out of it.
 */
package com.ibm.rmc.export.html.wizards;

import com.ibm.rmc.export.html.ExportHTMLPlugin;
import com.ibm.rmc.export.html.ExportHTMLResources;
import com.ibm.rmc.export.html.ImportContentFromHTML;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.epf.authoring.ui.wizards.SaveAllEditorsPage;
import org.eclipse.epf.common.service.versioning.VersionMismatchException;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.common.ui.util.MsgDialog;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.wizards.PluginModifyInfo;
import org.eclipse.epf.importing.wizards.SelectImportConfigurationSource;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.ui.wizards.LibraryBackupUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.persistence.util.LibrarySchedulingRule;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.osgi.framework.Version;

public class ImportContentFromHTMLWizard extends Wizard implements
    IImportWizard
{

  /**
   * Created in addPages, and read in performFinish for the directory and the two options.
   */
  protected ImportSelectionPage page1;

  /**
   * Starts at 0 and is replaced by the importer's step count only after importfiles returns
   * normally. It fills the completion message.
   */
  protected Integer totalSteps = new Integer( 0 );

  /**
   * Set only when the import fails with a VersionMismatchException. performFinish reads it
   * afterwards to choose a version message instead of a plain cancel.
   */
  protected VersionMismatchException versionException = null;

  /**
   * A new importer is built on each run. After the run it serves undoImport and the checked-out
   * file status.
   */
  protected ImportContentFromHTML importer = null;

  public ImportContentFromHTMLWizard()
  {
    super();
    setWindowTitle( ExportHTMLResources.ImportContentFromHTMLWizard_window_title );

  }

  /**
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages()
  {
    // Called before addPage(page1), so any page it adds comes before the selection page.
    SaveAllEditorsPage.addPageIfNeeded( this, true );

    page1 = new ImportSelectionPage( ExportHTMLPlugin.getDefault()
        .getPreferenceStore() );
    addPage( page1 );
  }

  /**
   * @see org.eclipse.jface.wizard.IWizard#canFinish()
   */
  @Override
  public boolean canFinish()
  {
    return super.canFinish();
  }

  /**
   * @see org.eclipse.jface.wizard.Wizard#performFinish()
   */
  @SuppressWarnings("restriction")
  public boolean performFinish()
  {
    // ask the user whether to backup the current library if needed
    LibraryBackupUtil.promptBackupCurrentLibrary( null, LibraryService
        .getInstance() );

    // The page values are read here on the UI thread and captured as finals, because run(true,
    // ...) below forks the operation off the UI thread, where widgets must not be touched.
    final String importDir = page1.getImportDirectory();
    final boolean refreshDiagrams = page1.getRefreshDiagrams();
    final boolean formatHTML = page1.getFormatHTML();

    final IRunnableWithProgress operation = new IRunnableWithProgress()
    {
      public void run( IProgressMonitor monitor )
          throws InvocationTargetException, InterruptedException
      {
        try
        {
          // The directory is made absolute; for example, a relative "html" resolves against the
          // process working directory.
          importer = new ImportContentFromHTML( new File( importDir )
              .getAbsolutePath(), refreshDiagrams, formatHTML );
          importer.importfiles( monitor );
          totalSteps = importer.getTotalSteps();
          monitor.done();
        } catch( OperationCanceledException ex )
        {
          // Cancellation becomes InterruptedException, which ProgressMonitorDialog.run rethrows to
          // the workspace runnable below.
          throw new InterruptedException();
        } catch( Exception ex )
        {
          throw new InvocationTargetException( ex );
        }

        // This check sits outside the try, so its exception is not wrapped again by
        // catch(Exception). It runs only after a normal import, when totalSteps is already set.
        if( importer.isNonCriticalErrors() )
        {
          throw new InvocationTargetException( new Exception(
              "Non-critical errors" ) ); //$NON-NLS-1$
        }

      }
    };
    // Translates the dialog's exceptions into ones that can leave workspace.run: RuntimeExceptions
    // with marker messages, or OperationCanceledException.
    IWorkspaceRunnable runnable = new IWorkspaceRunnable()
    {
      public void run( IProgressMonitor monitor ) throws CoreException
      {
        try
        {
          // fork = true and cancelable = true, so the operation runs on its own thread and the
          // user can cancel it.
          new ProgressMonitorDialog( getShell() ).run( true, true, operation );
        } catch( InterruptedException e )
        {
          throw new OperationCanceledException();
        } catch( InvocationTargetException ex )
        {
          if( ex.getCause() != null )
          {
            // The markers are matched by exact message text, and performFinish compares against
            // the same strings, so the texts must stay identical on both sides.
            if( "Non-critical errors".equals( ex.getCause().getMessage() ) ) { //$NON-NLS-1$
              throw new RuntimeException( "Non-critical errors" ); //$NON-NLS-1$
            } else if( "checkout fail".equals( ex.getCause().getMessage() ) ) { //$NON-NLS-1$
              throw new RuntimeException( "checkout fail" ); //$NON-NLS-1$
            } else if( ex.getCause() instanceof VersionMismatchException )
            {
              // OperationCanceledException carries no cause, so the mismatch is kept in the field
              // for the catch block in performFinish.
              versionException = (VersionMismatchException) ex.getCause();
              throw new OperationCanceledException();
            } else
            {
              throw new RuntimeException( ex.getCause() );
            }
          } else
          {
            throw new RuntimeException( ex );
          }
        }
      }
    };

    try
    {
      // If the user declines the locked-plugin confirmation, nothing is imported and no message
      // appears, though the wizard still closes.
      if( checkPluginLocks( importDir ) )
      {
        // The scheduling rule on the current library serialises the run with other library jobs,
        // and AVOID_UPDATE holds resource-change notifications until it ends.
        ResourcesPlugin.getWorkspace().run( runnable,
            new LibrarySchedulingRule( LibraryService.getInstance()
                .getCurrentMethodLibrary() ), IWorkspace.AVOID_UPDATE,
            new NullProgressMonitor() );
        MessageBox msg = new MessageBox( getShell(), SWT.OK
            | SWT.ICON_INFORMATION );
        msg
            .setText( ExportHTMLResources.ImportContentFromHTMLWizard_messageBox_title );
        msg.setMessage( NLS
            .bind(
                ExportHTMLResources.ImportContentFromHTMLWizard_messageBox_messageComplete,
                totalSteps ) );
        msg.open();
      }
    } catch( RuntimeException ex )
    {
      // A plain user cancel and a version mismatch both arrive here; only the mismatch shows a
      // box, and both roll back through undoImport.
      if( ex instanceof OperationCanceledException )
      {
        if( versionException != null )
        {
          MessageBox msg = new MessageBox( getShell(), SWT.OK
              | SWT.ICON_ERROR );
          msg
              .setText( ExportHTMLResources.ImportContentFromHTMLWizard_messageBox_title );
          // If expected is newer than actual, the data is older than the tool: for expected 1.2.0
          // and actual 1.0.0 the oldData message shows "1.0.0". An actual of Version.emptyVersion
          // uses the unknown-version text. Any other result, including equal versions, gets the
          // oldTool message.
          if( versionException.getExpected().compareTo(
              versionException.getActual() ) > 0 )
          {
            if( versionException.getActual().equals( Version.emptyVersion ) )
            {
              msg
                  .setMessage( ExportHTMLResources.ImportContentFromHTML_ErrorMessage_versionMismatch_oldData_unknown );
            } else
            {
              msg
                  .setMessage( NLS
                      .bind(
                          ExportHTMLResources.ImportContentFromHTML_ErrorMessage_versionMismatch_oldData,
                          versionException.getActual().toString() ) );
            }
          } else
          {
            msg
                .setMessage( NLS
                    .bind(
                        ExportHTMLResources.ImportContentFromHTML_ErrorMessage_versionMismatch_oldTool,
                        versionException.getActual().toString() ) );
          }
          msg.open();
        }
        importer.undoImport();
      } else if( "Non-critical errors".equals( ex.getMessage() ) )
      {
        // Non-critical errors keep the imported content; only an information box is shown and
        // nothing is undone.
        MessageBox msg = new MessageBox( getShell(), SWT.OK
            | SWT.ICON_INFORMATION );
        msg
            .setText( ExportHTMLResources.ImportContentFromHTMLWizard_messageBox_title );
        msg
            .setMessage( ExportHTMLResources.ImportContentFromHTMLWizard_messageBox_messageErrors );

        msg.open();
      } else if( "checkout fail".equals( ex.getMessage() ) )
      {
        // A checkout failure shows the importer's checked-out file status and then rolls the
        // import back.
        ExportHTMLPlugin.getDefault().getMsgDialog()
            .displayError(
                ExportHTMLResources.ImportContentFromHTMLWizard_messageBox_title,
                ExportHTMLResources.ImportContentFromHTMLWizard_errorBox_message,
                importer.getFileCheckedOutStatus() );
        importer.undoImport();
      } else
      {
        reportError( ex );
      }
    } catch( Exception ex )
    {
      reportError( ex );
    }

    // Returns true on every path, so the wizard closes whether the import succeeded, failed or was
    // cancelled.
    return true;
  }

  /**
   * Each subdirectory name in importDir is taken as a plugin name and looked up in the current
   * library. The GUIDs of the matches go to checkModify; for example, directories "a" and "b" with
   * only "a" found give one GUID. It returns true when nothing is locked, or else the user's
   * answer to a confirmation.
   */
  protected boolean checkPluginLocks( final String importDir )
  {
    final MethodLibrary lib = LibraryService.getInstance()
        .getCurrentMethodLibrary();
    final File[] pluginNames = new File( importDir )
        .listFiles( new FileFilter()
        {
          public boolean accept( File pathname )
          {
            if( pathname.isDirectory() )
            {
              return true;
            }
            return false;
          }
        } );

    List<String> pluginGuids = new ArrayList<String>();
    for( int i = 0; i < pluginNames.length; i++ )
    {
      final MethodPlugin plugin = LibraryUtil.getMethodPluginByName( lib,
          pluginNames[i].getName() );
      if( plugin != null )
      {
        pluginGuids.add( plugin.getGuid() );
      }
    }

    final PluginModifyInfo modifyInfo = SelectImportConfigurationSource
        .checkModify( pluginGuids, MsgBox.getDefaultShell(), false );
    if( modifyInfo.lockedPlugins.size() > 0 )
    {
      // A one-element array lets the anonymous Runnable hand its answer back, since locals it
      // captures must be final.
      final boolean[] ret = new boolean[1];
      // The confirmation dialog is shown through syncExec on the UI thread, and this call waits
      // for it, so ret[0] is set before it is read.
      SafeUpdateController.syncExec( new Runnable()
      {
        public void run()
        {
          String WIZARD_TITLE = ExportHTMLResources.ImportContentFromHTMLWizard_window_title;
          String message = modifyInfo.getLockedMessage().toString()
              + ImportResources.ImportPluginWizard_confirm_continue;
          ret[0] = ExportHTMLPlugin.getDefault().getMsgDialog()
              .displayConfirmation( WIZARD_TITLE, message );
        }
      } );

      return ret[0];
    }

    return true;
  }

  /**
   * Prints a stack trace and shows an error dialog. The dialog uses the cause's message and the
   * cause when one exists, otherwise the exception's own.
   */
  private static void reportError( Exception ex )
  {
    if( ex instanceof InvocationTargetException )
    {
      ex.getCause().printStackTrace();
    } else
    {
      ex.printStackTrace();
    }
    MsgDialog msgDialog = ExportHTMLPlugin.getDefault().getMsgDialog();
    if( ex.getCause() != null )
    {
      msgDialog
          .displayError(
              ExportHTMLResources.ImportContentFromHTMLWizard_errorBox_title,
              ExportHTMLResources.ImportContentFromHTMLWizard_errorBox_message,
              ex.getCause().getMessage(), ex.getCause() );
    } else
    {
      msgDialog
          .displayError(
              ExportHTMLResources.ImportContentFromHTMLWizard_errorBox_title,
              ExportHTMLResources.ImportContentFromHTMLWizard_errorBox_message,
              ex.getMessage(), ex );
    }
  }

  /**
   * Nothing from the workbench or selection is used; the pages take their data from the preference
   * store and user input.
   */
  public void init( IWorkbench workbench, IStructuredSelection selection )
  {

  }
}
