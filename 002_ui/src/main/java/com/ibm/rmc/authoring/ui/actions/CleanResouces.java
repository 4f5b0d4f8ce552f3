/*
 * Deletes files in plug-in "resources" folders that nothing in the current method library
 * references. After the user confirms and is offered a backup, run() starts a progress operation
 * that calls runBody. runBody first walks each plug-in's folder tree and collects every file found
 * directly inside any folder named "resources" (case-insensitive) into allResFiles. It then walks
 * every element of every plug-in, turning attachment lists, URI values and src/href links in
 * string attributes into files in referencedResFiles. deleteUnreferencedResFiles then deletes
 * files in the first set but not the second, once a modify check on them passes. The action is
 * enabled only while the library listener reports a non-null library.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import java.io.File;
import java.io.FileFilter;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.importing.services.FileModifyChecker;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.ui.wizards.LibraryBackupUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.library.util.ResourceScanner;
import org.eclipse.epf.services.IFileManager;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * The action to delete unreferenced resources
 *
 */
public class CleanResouces extends Action implements ActionFactory.IWorkbenchAction 
{
	/**
	 * Starts false and is not reassigned in this class, so every debug trace to standard output
	 * below stays inactive.
	 */
	private boolean localDebug = false;

	private IWorkbenchWindow window;
	
	// represents all the resource files in the resources folders
	private Set<File> allResFiles;

	// represents all the resource files referenced by the library content
	private Set<File> referencedResFiles;
	

	/**
	 * Follows the current library: setting a null library disables the action, and any other
	 * library enables it.
	 */
	private ILibraryServiceListener libListener = new LibraryServiceListener() 
	{
		public void librarySet(MethodLibrary src) {
			setEnabled(src != null);
		}
	};

	/**
	 * Starts disabled until a library is set; the listener registered here stays attached until
	 * dispose removes it.
	 */
	public CleanResouces(IWorkbenchWindow window) 
	{
		super(RMCAuthoringUIResources.CleanResouces_0); 
		this.window = window;
		setEnabled(false);
		LibraryService.getInstance().addListener(libListener);
	}

	public void run() 
	{
		if (window == null) {
			return;
		}

		final MethodLibrary lib = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (lib == null) {
			return;
		}
		
		String dialogTitle = RMCAuthoringUIResources.CleanResources_title;
		String msg1 = RMCAuthoringUIResources.CleanResouces_1;
		String msg2 = RMCAuthoringUIResources.CleanResouces_2;
		String msg = msg1 + "\n" + msg2;
		// Declining the confirmation ends the action before any backup prompt or scan.
		if (! (RMCAuthoringUIPlugin.getDefault().getMsgDialog())
				.displayConfirmation(dialogTitle, msg) ) {
			return;
		}

		//check and prompt for "Yes" or "No"
		LibraryBackupUtil.promptBackupCurrentLibrary(window.getShell(), LibraryService.getInstance());
		
		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) {
				String taskName = CleanResouces.this.getText(); // $NON-NLS-1$
				int sz = lib.getMethodPlugins().size();
				// Total work is two units per plug-in plus two: one at the start, one per plug-in
				// in the folder scan, one per plug-in in the content scan, and one after deletion.
				// With 3 plug-ins the total is 8.
				monitor.beginTask(taskName, sz*2 + 2);
				try	{
					monitor.setTaskName(taskName); //$NON-NLS-1$
					monitor.worked(1);
					CleanResouces.this.runBody(lib, monitor);
				}
				catch (Exception e) {
					RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
				}
				finally {
					monitor.done();
				}
			}
		};
		try {
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(
					window.getShell());
			// Forks the operation and gives it no cancel button; exceptions from the dialog are
			// logged, not shown.
			dialog.run(true, false, operation);
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
		
		
		// Shown even if the operation failed, because failures inside it are only logged.
		msg = RMCAuthoringUIResources.CleanResouces_4;
		(RMCAuthoringUIPlugin.getDefault().getMsgDialog())
		.displayConfirmation(dialogTitle, msg);
	}
	
	/**
	 * The two sets are created fresh here and set to null in the finally block, so they exist only
	 * for the length of one run. Any exception skips the remaining steps, including deletion, and
	 * is logged.
	 */
	private void runBody(MethodLibrary lib, IProgressMonitor monitor) 
	{
		allResFiles = new HashSet<File>();
		referencedResFiles = new HashSet<File>();
		
		try
		{
			List<MethodPlugin> plugins = lib.getMethodPlugins();
			for (MethodPlugin plugin : plugins) {
				Resource res = plugin.eResource();
				if ( res != null) {
					// The folder that holds the plug-in's resource file is the root of the search
					// for "resources" folders; a plug-in without a resource adds no files but
					// still reports progress.
					File file = new File( res.getURI().toFileString() );
					scanSubFolders( file.getParentFile() );
				}
				monitor.worked(1);
			}
			
			scanAllContents(lib, monitor);
			if (localDebug) {
				System.out.println("LD> allResFiles: " + allResFiles.size()); //$NON-NLS-1$
				for (File file: allResFiles ) {
					System.out.println("LD> file: " + file);
				}
			}

			deleteUnreferencedResFiles();
			monitor.worked(1);
			
		}
		catch (Exception ex) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
		}
		finally {
			allResFiles = null;
			referencedResFiles = null;
		}
	}
	
	/**
	 * Membership is File equality, so a file is kept only if its registered path matches the
	 * canonical path collected during the scan.
	 */
	private void deleteUnreferencedResFiles()
	{
		List<File> toDeleteList = new ArrayList<File>();
		List<String> toDeletePathList = new ArrayList<String>();
		for (File file : allResFiles) {
			if (! referencedResFiles.contains(file)) {
				// Hidden and dot-prefixed files are never deleted, even when nothing references
				// them.
				if (file.isHidden() ||
					file.getName().startsWith(".")) { //$NON-NLS-1$
					continue;
				}
				toDeleteList.add(file);
				toDeletePathList.add(file.getAbsolutePath());
			}
		}
		
		int libPathLen = 0;  
		
		if (localDebug) {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();	
			File file = new File( lib.eResource().getURI().toFileString() );
			file = file.getParentFile(); 
			libPathLen = file.toString().length(); 
		}
		
		if (localDebug) {
			System.out.println("LD> referencedResFiles: " + referencedResFiles.size()); //$NON-NLS-1$
			for (File file: referencedResFiles ) {
				System.out.println("LD> file: " + file.toString().substring(libPathLen) ); //$NON-NLS-1$
			}
		}
		
		// All candidate paths are checked in one call; if the result is not OK, nothing is deleted
		// and a count of 0 is logged.
		IStatus fileCheckedOutStatus = FileModifyChecker.syncExecCheckModify(toDeletePathList);
		if (localDebug) {
			System.out.println("LD> fileCheckedOutStatus: " + fileCheckedOutStatus ); //$NON-NLS-1$
		}

		if ( ! fileCheckedOutStatus.isOK() ) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logInfo("Failed to clean resources: file check out status is not okay. "); //$NON-NLS-1$
			String msg = RMCAuthoringUIResources.CleanResouces_11 + 0; // $NON-NLS-1$
			RMCAuthoringUIPlugin.getDefault().getLogger().logInfo(msg);
			return;
		}
		
		int deletedCount = 0;
		IFileManager fileMgr = Services.getFileManager();
		for (File file : toDeleteList) {
			// Names containing "&" are left in place even though they are unreferenced.
			if(file.getName().indexOf("&")>=0){ //$NON-NLS-1$
				continue;
			}
			// A failed delete is neither counted nor logged, and the loop goes on with the next
			// file.
			boolean deleted = fileMgr.delete(file.getAbsolutePath());
			if (deleted) {
				deletedCount++;
				String msg = RMCAuthoringUIResources.CleanResouces_8 + file; // $NON-NLS-1$
				RMCAuthoringUIPlugin.getDefault().getLogger().logInfo(msg);
			}
			if (localDebug) {
				System.out.println("LD> file[" + deletedCount + "]: " + deleted + ", " //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
					+ file.toString().substring(libPathLen) );
			}
		}

		String msg = RMCAuthoringUIResources.CleanResouces_11 + deletedCount; // $NON-NLS-1$
		RMCAuthoringUIPlugin.getDefault().getLogger().logInfo(msg);

		if (localDebug) {
			System.out.println("LD> deletedCount: " + deletedCount ); //$NON-NLS-1$
		}
	}

	private FileFilter folderFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.isDirectory();
		}
	};
	
	/**
	 * Recurses through subfolders until it meets a "resources" folder, then hands that folder to
	 * scanResourcesFiles and does not descend into it. So files nested in subfolders of a
	 * "resources" folder never become delete candidates.
	 */
	private void scanSubFolders(File folder) 
	{	
		if (! folder.isDirectory()) {
			return;
		}
		// listFiles returns null on an I/O error, and that branch is then skipped without error.
		File files[] = folder.listFiles( folderFilter );
		if (files == null) {
			return;
		}
		
		if (localDebug) {
			System.out.println("LD> scanSubFolders: " + folder); //$NON-NLS-1$
		}
		
		for( int i = 0; i < files.length; i++ ) {	
			File file = files[i];
			if ( file.getName().equalsIgnoreCase("resources") ) { //$NON-NLS-1$
				scanResourcesFiles(file); 
			}
			else {
				scanSubFolders(file);  
			}
		}
	}

	private FileFilter resFileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.isFile();
		}
	};
	
	private void scanResourcesFiles(File resFodler) 
	{
		if (localDebug) {
			System.out.println("LD> scanResourcesFiles: " + resFodler); //$NON-NLS-1$
		}
		File files[] = resFodler.listFiles( resFileFilter );
		if (files == null) {
			return;
		}
		for( int i = 0; i < files.length; i++ ) {
			File file = files[i];
			try {
				// Canonical form makes the same file reached by different paths compare equal to
				// the canonical paths built in registerReferencedFile.
				file = file.getCanonicalFile();
			}
			catch (Exception e) {
				// skip files that cannot be resolved
				continue;
			}
			allResFiles.add(file);
		}
	}
	
	/**
	 * Visits plug-ins in library order and reports one progress unit per plug-in. Every
	 * MethodElement in a plug-in's contents is scanned.
	 */
	private void scanAllContents(MethodLibrary lib, IProgressMonitor monitor) 
	throws Exception 
	{
		for(Iterator<MethodPlugin> pit = lib.getMethodPlugins().iterator(); pit.hasNext();) {
			PluginInfo pinfo = new PluginInfo( pit.next() );
						
			for( Iterator<?> it = pinfo.plugin.eAllContents(); it.hasNext(); ) 
			{
				EObject element = (EObject) it.next();				
				if (element instanceof MethodElement) {
					try {
						// Each cross reference is iterated and the value discarded; a failure is
						// logged, and the element is still scanned.
						for (Iterator<?> crossRefIt = element.eCrossReferences().iterator(); crossRefIt
								.hasNext();) {
							crossRefIt.next();
						}
					} catch (Exception e) {
						RMCAuthoringUIPlugin
								.getDefault().getLogger().logError(e);
					}
					scanElement((MethodElement)element, pinfo);
				}
			}
			monitor.worked(1);
		}
	}
	
	/**
	 * Holds the locations derived from a plug-in's resource URI: the file, its folder, and that
	 * folder's parent. Element paths are resolved against the parent. The constructor needs the
	 * plug-in to have a resource; without one it throws, which ends the content scan in runBody
	 * before any deletion.
	 */
	static class PluginInfo 
	{
		MethodPlugin plugin;
		File pluginFile;
		File pluginFolder;
		File pluginFolderParent;
		
		public PluginInfo(MethodPlugin plugin) {
			this.plugin = plugin;
			this.pluginFile = new File( plugin.eResource().getURI().toFileString() );
			this.pluginFolder = pluginFile.getParentFile();
			this.pluginFolderParent = pluginFolder.getParentFile();
		}
	}
	
	private void scanElement(MethodElement element, PluginInfo pinfo) 
	{
		List<? extends EStructuralFeature> features = 
			TypeDefUtil.getInstance().getEAllAttributes(element);
		
		for (int i = 0; i < features.size(); i++) 
		{
			EStructuralFeature feature = features.get(i);	
			scanElementFeature(element, pinfo, feature);
		}
	}
	
	private void scanElementFeature(MethodElement element, PluginInfo pinfo,
			EStructuralFeature feature) 
	{
		// Only attributes can hold file references; references and other features are ignored.
		if (! (feature instanceof EAttribute) ) {
			return;
		}
		Object value = TypeDefUtil.getInstance().eGet(element, feature);
		ExtendedAttribute eAtt = TypeDefUtil.getInstance()
					.getAssociatedExtendedAttribute(feature);
		
		// Guidance attachments, and extended attributes whose value type is "attachment", hold
		// '|'-separated paths relative to the element's folder. For example, "a.pdf|docs/b.doc"
		// registers two files under that folder.
		if ( feature == UmaPackage.eINSTANCE
						.getGuidanceDescription_Attachments()
				|| ( eAtt != null && 
					eAtt.getValueType().equalsIgnoreCase("attachment") )	 //$NON-NLS-1$ 
		) 
		{	    
			String path = getElementPath(element, pinfo);
			if( path == null ) {
				return;
			}
			// The element folder is the plug-in folder's parent joined with the element path,
			// which begins with the plug-in folder name.
			File baseFolder = new File(pinfo.pluginFolderParent, path);			
			String urls = (String)value;
			if( urls == null || urls.length() == 0) {
				return;
			}
			// NOTE: won't work if file or folder name contains |
			StringTokenizer st = new StringTokenizer(urls, "|"); //$NON-NLS-1$
			while( st.hasMoreTokens() ) {
				String url = st.nextToken();
				registerReferencedFile(baseFolder, url);
			}				
		}		
		else if( value instanceof URI ) 
		{
			URI uri = (URI) value; 			
			// URI values resolve against the plug-in folder itself, not the element folder.
			registerReferencedFile(pinfo.pluginFolder, uri.toString() );
		}
		else 
		if( value instanceof String ) 
		{
			String path = getElementPath(element, pinfo);
			if( path == null ) {
				return;
			}
			File baseFolder = new File(pinfo.pluginFolderParent, path);			
			String source = (String) value;
			try {
				// Both patterns capture the link target in group 1; every src and href match in
				// the text is registered.
				Matcher m = ResourceScanner.p_src_ref.matcher(source);
				while (m.find()) {					
					String url = m.group(1);				
					registerReferencedFile(baseFolder, url);
				}
				
				m = ResourceScanner.p_href_ref.matcher(source);
				while (m.find()) {
					String url = m.group(1);
					registerReferencedFile(baseFolder, url);
				}
				
			} catch (Exception ex) {
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}		
	}
	
	/**
	 * Registers the URL under both decodings, so a file stays undeleted if either decoded form
	 * names it.
	 */
	private void registerReferencedFile(File baseFolder, String url) {
		registerReferencedFile(baseFolder, url, false);
		registerReferencedFile(baseFolder, url, true);
	}
	
	private void registerReferencedFile(File baseFolder, String url, boolean newDecoding) {
		if( url == null ) {
			return;
		}
		String tgtUrl = url;
		
		// Drops the fragment first and then the query: "img/a.png?x=1#top" becomes "img/a.png?x=1"
		// and then "img/a.png".
		int index = tgtUrl.indexOf("#"); //$NON-NLS-1$
		if( index >= 0 ) {
			tgtUrl = tgtUrl.substring( 0, index );
		}
		index = tgtUrl.indexOf("?");  //$NON-NLS-1$
		if( index >= 0 ) {
			tgtUrl = tgtUrl.substring( 0, index );
		}
		// A URL that is only a fragment or a query, such as "#top", registers nothing.
		if( tgtUrl.trim().length() == 0 ) {
			return;
		}
		
		String tgtUrl0 = tgtUrl;
		try {
			tgtUrl = newDecoding ? NetUtil.decodedFileUrl(tgtUrl) : NetUtil.decodeURL(tgtUrl);
		}
		catch(Exception e) {
			// If decoding fails, the undecoded text is used.
			tgtUrl = tgtUrl0;
		}
		
		// relative URL
		File file0 = new File(baseFolder, tgtUrl);
		File file;
		try {
			file = file0.getCanonicalFile();
		}
		catch (Exception e) {
			// If canonicalization fails, the plain path is stored and may not match the canonical
			// paths in allResFiles.
			file = file0;
		}
		referencedResFiles.add(file);
	}

	public void dispose() {
		LibraryService.getInstance().removeListener(libListener);
	}
	
	/**
	 * If the plug-in name differs from its folder name, the first occurrence of the name is
	 * replaced literally by the folder name. For plug-in "core" stored in folder "core_1",
	 * "core/guidances/" becomes "core_1/guidances/".
	 */
	private String getElementPath(MethodElement element, PluginInfo info) {
		String path = ResourceHelper.getElementPath(element);
		if( info.plugin.getName().equals( info.pluginFolder.getName() ) ) {
			return path;
		}
		// in case the plug-in does not match its containing folder
		path = path.replaceFirst(Pattern.quote(info.plugin.getName()), Matcher.quoteReplacement(info.pluginFolder.getName()));
		return path;
	}	
}
