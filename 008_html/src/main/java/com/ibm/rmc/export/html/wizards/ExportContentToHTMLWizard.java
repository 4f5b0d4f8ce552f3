/*
 * Export wizard that shows a save-editors page when one is needed, then a page for the selection
 * and destination. On finish it gathers the elements to export, asks before exporting into an
 * existing directory, stores the choices as preferences, and runs ExportContentToHTML in a
 * cancellable progress dialog inside a workspace operation scheduled on the current library.
 * Outcomes travel back as exceptions: a RuntimeException with the message "Non-critical errors"
 * produces an information box, a cancellation shows nothing, and any other failure opens an error
 * dialog. init must run before addPages because the selection page is built from the selection
 * that init captures.
 */
package com.ibm.rmc.export.html.wizards;

import com.ibm.rmc.export.html.ExportContentToHTML;
import com.ibm.rmc.export.html.ExportHTMLPlugin;
import com.ibm.rmc.export.html.ExportHTMLResources;
import com.ibm.rmc.export.html.prefs.ImportExportHTMLPreferenceConstants;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.edit.provider.DelegatingWrapperItemProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.authoring.ui.wizards.SaveAllEditorsPage;
import org.eclipse.epf.common.ui.util.MsgDialog;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.navigator.ConfigurationsItemProvider;
import org.eclipse.epf.persistence.util.LibrarySchedulingRule;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * HTML Export Wizard
 * 
 * 
 */
public class ExportContentToHTMLWizard extends Wizard implements IExportWizard {

	/**
	 * Taken from the Library view in init, not from the selection the workbench passes in.
	 */
	public IStructuredSelection selection;
	
	private ExportSelectionAndDestinationPage page1;

	public Collection selectionList;
		
	/**
	 * Filled from the exporter after the export and shown in the completion message; it stays 0 if
	 * the export fails first.
	 */
	protected Integer totalSteps = new Integer(0);

	private String pageTitle =  ExportHTMLResources.ExportContentToHTMLWizard_mainPage_title;

	private String pageDesc =  ExportHTMLResources.ExportContentToHTMLWizard_mainPage_description;
	
	private IPreferenceStore store;
	
	protected boolean debug;

	/**
	 * ExportContentToHTMLWizard Constructor
	 * Initialize window title and preference store.
	 */
	public ExportContentToHTMLWizard() {
		super();

		setWindowTitle(ExportHTMLResources.ExportContentToHTMLWizard_window_title); 
			
		debug = ExportHTMLPlugin.getDefault().isDebugging();

		store = ExportHTMLPlugin.getDefault().getPreferenceStore();

	}

	public void addPages() {
		// the save editor page 
		SaveAllEditorsPage.addPageIfNeeded(this, false);
		
		page1 = new ExportSelectionAndDestinationPage(pageTitle, pageDesc, store, selection);
		addPage(page1);
	}

	@Override
	public boolean canFinish() {

		return super.canFinish();
	}

	public boolean performFinish() {

			final String exportDir = page1.getUserDirectory();
			final boolean I18NMarkers = page1.getI18NMarkers();
		
			// The entire-library choice passes null, which makes getSelectedElements return a list
			// holding only the current library.
			if (page1.sel_entireLib_button.getSelection()){
				if (debug){
					System.out.println("Export to HTML - exporting entire library"); //$NON-NLS-1$
				}
				selectionList = getSelectedElements(null);
			} else {
				if (debug){
					System.out.println("Export to HTML - exporting selection " + selection); //$NON-NLS-1$
				}
				selectionList = getSelectedElements(selection);
			}
			
			File exportDirFile = new File(exportDir).getAbsoluteFile();
			if(exportDirFile.exists()){
				String question = NLS.bind(ExportHTMLResources.ExportContentToHTMLWizard_confirmDialog_message, new Object[]{exportDir});
				// Declining returns false, so the wizard stays open and nothing is exported.
				if (!ExportHTMLPlugin.getDefault().getMsgDialog().displayConfirmation( ExportHTMLResources.ExportContentToHTMLWizard_confirmDialog_title,question)){
					return false;
				}
			}
			
			// Preferences are stored before the export runs, so they are kept even when the export
			// fails or is cancelled.
			if (store != null){
				store.setValue(ImportExportHTMLPreferenceConstants.PREF_LAST_HTML_EXPORT_DIRECTORY,
						exportDir);
				store.setValue(ImportExportHTMLPreferenceConstants.PREF_ADD_I18N_MARKERS,
						I18NMarkers);
				ExportHTMLPlugin.getDefault().savePluginPreferences();
			}
											
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {					

					try {
						
						ExportContentToHTML exporter = new ExportContentToHTML(selectionList, exportDir, I18NMarkers);
						
						exporter.export(monitor);
				
						totalSteps = exporter.getTotalSteps();
						
						monitor.done();
						
						// The export completed but reported problems; this marker message is what
						// the outer handlers match on.
						if(exporter.isNonCriticalErrors()){
							throw new RuntimeException("Non-critical errors");
						}
						
					} catch(RuntimeException ex){
						throw ex;
						
					} catch (Exception ex) {
						// Checked exceptions are wrapped to fit the signature of
						// IRunnableWithProgress.run.
						throw new InvocationTargetException(ex);
					}
			
				}
			};			
			IWorkspaceRunnable runnable = new IWorkspaceRunnable(){
				public void run(IProgressMonitor monitor) throws CoreException {
					try {
						// Forked and cancellable, so the export runs off the UI thread while the
						// dialog shows progress.
						new ProgressMonitorDialog(getShell()).run(true, true, operation);
					} catch (InterruptedException e) {
						// A cancellation is wrapped around OperationCanceledException, which
						// performFinish recognises and ignores.
						throw new RuntimeException(new OperationCanceledException());
						
					} catch (InvocationTargetException ex) {
						if (ex.getCause() != null) {
							// The marker is rethrown with the same message because performFinish
							// checks the message itself, not the cause. If there is no cause at
							// all, nothing is thrown and the completion message follows.
							if("Non-critical errors".equals(ex.getCause().getMessage())){
								throw new RuntimeException("Non-critical errors");
							}
							throw new RuntimeException(ex.getCause());
						}
					}				
				}				
				
			};
			try {
				// Blocks until the progress dialog closes. The completion box below appears only
				// when no exception got out.
				ResourcesPlugin.getWorkspace().run(runnable, new LibrarySchedulingRule(LibraryService.getInstance().getCurrentMethodLibrary())  , IWorkspace.AVOID_UPDATE, new NullProgressMonitor());
				
				
				MessageBox msg = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
				msg.setText( ExportHTMLResources.ExportContentToHTMLWizard_messageBox_title);
				msg.setMessage(NLS.bind( ExportHTMLResources.ExportContentToHTMLWizard_messageBox_messageComplete,totalSteps));
				msg.open();				
				
			} catch(RuntimeException ex){
				Throwable cause = ex.getCause();
				// A cancellation shows nothing, yet the wizard still closes with true.
				if (!(cause instanceof OperationCanceledException)){
					
					if("Non-critical errors".equals(ex.getMessage())){
						MessageBox msg = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
						msg.setText( ExportHTMLResources.ExportContentToHTMLWizard_messageBox_title);
						msg.setMessage(ExportHTMLResources.ExportContentToHTMLWizard_messageBox_messageErrors);
						msg.open();	
						
					} else {
						reportError(ex);
					}
					
				}//else: operation cancelled
			}catch (Exception ex) {
				reportError(ex);
			}

		
		// Every path past the overwrite question returns true, so the wizard closes even after an
		// error.
		return true;
	}

	/**
	 * Reports the cause when there is one, since the runnables wrap the exporter's exception as
	 * the cause; otherwise it reports the exception itself.
	 */
	private static void reportError(Exception ex) {
		
		if (ex.getCause() != null){
			ex.getCause().printStackTrace();
		} else {
			ex.printStackTrace();
		}
		MsgDialog msgDialog = ExportHTMLPlugin.getDefault().getMsgDialog();
		if (ex.getCause() != null){
			msgDialog.displayError( ExportHTMLResources.ExportContentToHTMLWizard_errorDialog_title, 
					ExportHTMLResources.ExportContentToHTMLWizard_errorDialog_message, ex.getCause().getMessage(), ex.getCause());
		} else {
			msgDialog.displayError( ExportHTMLResources.ExportContentToHTMLWizard_errorDialog_title, 
					ExportHTMLResources.ExportContentToHTMLWizard_errorDialog_message, ex.getMessage(), ex);
		}		
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 *      org.eclipse.jface.viewers.IStructuredSelection)
	 * 
	 * Setup selection
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// take the selection from the LibraryView rather than the passed-in one
		this.selection = (IStructuredSelection) workbench
				.getActiveWorkbenchWindow().getActivePage().getSelection(
						LibraryView.VIEW_ID);
	}
	
	/**
	 * Flattens one navigator node into method elements. It collects children from the node's item
	 * provider and unwraps a delegating wrapper to its value. It adds the node when it is a
	 * MethodElement, then recurses into each child. A raw MethodElement matches no provider
	 * branch, so it yields just itself. visitedElements is checked and filled before unwrapping,
	 * which stops cycles in the tree.
	 */
	private static Collection getMethodElementChildren(Object o, Set visitedElements) {

		List list = new ArrayList();
		List children = new ArrayList();

		if (o == null) {
			return list;
		}
		
		if (visitedElements.contains(o)){
			// this avoids infinite loops
			return list;
		}
		visitedElements.add(o);
		
		if (o instanceof TransientGroupItemProvider) {
			children.addAll(((TransientGroupItemProvider) o).getChildren(o));
		} else if (o instanceof ItemProviderAdapter) {
			children.addAll(((ItemProviderAdapter) o).getChildren(o));
		} else if (o instanceof ConfigurationsItemProvider) {
			children.addAll(((ConfigurationsItemProvider) o).getChildren(o));
		} else if (o instanceof DelegatingWrapperItemProvider) {

			children.addAll(((DelegatingWrapperItemProvider) o).getChildren(o));
			// Unwrapping comes after the children are read, so the children come from the wrapper
			// while the element added below is the wrapped value.
			o = ((DelegatingWrapperItemProvider) o).getEditableValue(o);
		}

		if (o instanceof MethodElement) {
			list.add(o);
		}

		if (children != null && children.size() > 0) {
			Object obj;
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				obj = iterator.next();
				list.addAll(getMethodElementChildren(obj, visitedElements));
			}
		} else {
			return list; // no children
		}

		return list;

	}

	/**
	 * Plugins are added as they are, without descending into them; every other item is flattened
	 * through getMethodElementChildren. Each item gets its own visited set, so an element
	 * reachable from two selected items appears twice. A null or empty selection yields just the
	 * current library.
	 */
	public static Collection getSelectedElements(IStructuredSelection selection) {

		List exportList = new ArrayList();

		if (selection != null && selection.size() > 0) {

			Iterator iter = selection.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();

				if (o instanceof MethodPlugin) {
					MethodPlugin e = (MethodPlugin) o;
					exportList.add(e);
				} else {
					exportList.addAll(getMethodElementChildren(o, new HashSet()));
				}
			}
		} else {
			// get whole library
			MethodLibrary library = LibraryService.getInstance()
					.getCurrentMethodLibrary();
			exportList.add(library);
		}

		return exportList;
	}

}
