/*
 * Deletes resource files of the current method library that no library element refers to. run asks
 * for confirmation, offers a backup, then executes runBody inside a progress dialog. runBody first
 * collects every file in folders named resources below each plugin's folder, then walks every
 * element's attributes to collect the files they point to. Finally it deletes what is in the first
 * set but not the second. Both sets hold canonical files so they can be compared, and they exist
 * only during one runBody call.
 */
package com.ibm.rmc.rcp.ui.actions;

import com.ibm.rmc.rcp.ui.RMCMainPlugin;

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
import org.eclipse.epf.library.ui.wizards.LibraryBackupUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.library.util.ResourceScanner;
import org.eclipse.epf.services.IFileManager;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * RMC action that deletes unreferenced resource files.
 * 
 */
public class CleanResouces extends Action implements ActionFactory.IWorkbenchAction {

	/**
	 * When true, the scan and delete steps print their progress and file lists to standard output.
	 */
	private boolean localDebug = false;
	private IWorkbenchWindow window;
	/**
	 * Every file found under resources folders, in canonical form; null outside runBody.
	 */
	private Set<File> allResFiles;
	/**
	 * Files named by element attributes, canonical where possible; null outside runBody.
	 */
	private Set<File> referencedResFiles;
	
	/**
	 * Public constructor.
	 */
	public CleanResouces(IWorkbenchWindow window) {
		super(Messages.getString("CleanResouces.0")); //$NON-NLS-1$
		this.window = window;
		// Starts disabled; libListener enables it once a library is set. dispose must be called to
		// detach the listener.
		setEnabled(false);
		LibraryService.getInstance().addListener(libListener);
	}	
		
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (window == null)
			return;

		final MethodLibrary lib = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (lib == null)
			return;
		
		String msg1 = Messages.getString("CleanResouces.1"); //$NON-NLS-1$
		String msg2 = Messages.getString("CleanResouces.2"); //$NON-NLS-1$
		String msg = msg1 + "\n" + msg2; //$NON-NLS-1$
		boolean yes = RMCMainPlugin.getDefault().getMsgDialog().displayConfirmation( getText(), msg );
		if (!yes)
			return;
		
		LibraryBackupUtil.promptBackupCurrentLibrary(window.getShell(),
				LibraryService.getInstance());
		
		// Progress total is two units per plugin plus two. For 3 plugins that is 8: 1 here, 3 for
		// the folder scan, 3 for the element scan and 1 after deletion.
		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) {
				String taskName = CleanResouces.this.getText();
				int sz = lib.getMethodPlugins().size();
				monitor.beginTask(taskName, sz *2 + 2);
				try {
					monitor.setTaskName( taskName );
					monitor.worked( 1 );					
					// Any exception is logged instead of thrown, so the dialog always closes
					// through monitor.done.
					runBody(lib, monitor);
				} catch (Exception e) {
					RMCMainPlugin.getDefault().getLogger().logError(e);
				} finally {
					monitor.done();
				}				
			}
		};
		try {
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
			// Runs in a separate thread and cannot be cancelled.
			dialog.run(true, false, operation);
		} catch (Exception e) {
			RMCMainPlugin.getDefault().getLogger().logError(e);
		}

		msg = Messages.getString("CleanResouces.4"); //$NON-NLS-1$
		yes = RMCMainPlugin.getDefault().getMsgDialog().displayConfirmation( getText(), msg );		
	}


	private void runBody(MethodLibrary lib, IProgressMonitor monitor) {
		// Sets are rebuilt on every call, and the finally block clears them even when a step
		// fails.
		allResFiles = new HashSet<File>();
		referencedResFiles = new HashSet<File>();
		
		try {
			List<MethodPlugin> plugins = lib.getMethodPlugins();
			for (MethodPlugin plugin : plugins) {
				Resource res = plugin.eResource();
				if (res != null) {
					// The plugin's model file locates its folder, and scanning starts from that
					// folder's parent. This means sibling folders of the plugin folder are
					// searched too.
					File file = new File(res.getURI().toFileString());
					scanSubFolders(file.getParentFile());
				}
				monitor.worked( 1 );
			}
			
			// Must run after the folder scan so that both sets are complete before
			// deleteUnreferencedResFiles compares them.
			scanAllContents(lib, monitor);
			
			if (localDebug) {
				System.out.println("LD> allResFiles: " + allResFiles.size()); //$NON-NLS-1$
				for (File file : allResFiles) {
					System.out.println("LD> file: " +file); //$NON-NLS-1$
				}
			}
			
			deleteUnreferencedResFiles();
			monitor.worked( 1 );
		} catch (Exception e) {
			RMCMainPlugin.getDefault().getLogger().logError(e);
		} finally {
			allResFiles = null;
			referencedResFiles = null;
		}
	}
	
	private void deleteUnreferencedResFiles() {
		List<File> toDeleteList = new ArrayList<File>();
		List<String> toDeletePathList = new ArrayList<String>();
		// A file is kept if any element refers to it or if the file system reports it as hidden.
		for (File file : allResFiles) {
			if (referencedResFiles.contains(file))
				continue;

			if (file.isHidden())
				continue;
			
			toDeleteList.add(file);
			toDeletePathList.add(file.getAbsolutePath());
		}

		
		// Used only to shorten debug output by removing the library folder prefix.
		int libPathLen = 0;
		if (localDebug) {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			File file = new File(lib.eResource().getURI().toFileString());
			file = file.getParentFile();
			libPathLen = file.toString().length();
		}
		
		if (localDebug) {
			System.out.println("LD> referencedResFiles: " + referencedResFiles.size()); //$NON-NLS-1$
			for (File file : referencedResFiles) {
				System.out.println("LD> file: " +file.toString().substring(libPathLen)); //$NON-NLS-1$
			}
		}
		
		// All candidates are checked as one batch. If the check does not report OK, nothing at all
		// is deleted.
		IStatus fileCheckedOutStatus = FileModifyChecker.syncExecCheckModify(toDeletePathList);
		if (!fileCheckedOutStatus.isOK()) {
			if (localDebug)
				System.out.println("LD> fileCheckedOutStatus: " +fileCheckedOutStatus); //$NON-NLS-1$
			return;
		}

		int deletedCount = 0;
		IFileManager fileMgr = Services.getFileManager();
		for (File file : toDeleteList) {
			// Files whose names contain '&' are never deleted.
			if (file.getName().indexOf("&") >= 0) //$NON-NLS-1$
				continue;
			  
			// A failed delete is neither logged nor counted, and the loop goes on to the next
			// file.
			boolean deleted = fileMgr.delete(file.getAbsolutePath());
			if (deleted) {
				deletedCount++;
				String msg = Messages.getString("CleanResouces.8") + file; //$NON-NLS-1$
				RMCMainPlugin.getDefault().getLogger().logInfo( msg );
			}
			if (localDebug) {
				System.out.println("LD> file[" +deletedCount+ "]: " +deleted + ", " + file.toString().substring( libPathLen ) ); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		String msg = Messages.getString("CleanResouces.11") + deletedCount; //$NON-NLS-1$
		RMCMainPlugin.getDefault().getLogger().logInfo( msg );
		
		if (localDebug)
			System.out.println("LD> deletedCount: " +deletedCount); //$NON-NLS-1$
	}
	
	/**
	 * Recurses through subdirectories only. A folder named resources in any letter case is handed
	 * to scanResourcesFiles and not descended into further.
	 */
	private void scanSubFolders(File folder) {
		if (!folder.isDirectory())
			return;

		File[] files = folder.listFiles(folderFilter);
		if (files == null)
			return;

		if (localDebug) {
			System.out.println("LD> scanSubFolders: " + folder); //$NON-NLS-1$
		}
		
		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			if (file.getName().equalsIgnoreCase("resources")) //$NON-NLS-1$
				scanResourcesFiles(file);
			else
				scanSubFolders(file);
		}
	}

	private void scanResourcesFiles(File resFodler) {
		if (localDebug) {
			System.out.println("LD> scanResourcesFiles: " + resFodler); //$NON-NLS-1$
		}
		
		File[] files = resFodler.listFiles(resFileFilter);
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			try {
				// Files whose canonical path cannot be computed are left out of allResFiles, so
				// they can never be deleted.
				file = file.getCanonicalFile();
			} catch (Exception e) {
				continue;
			}
			allResFiles.add( file );
		}
	}
	
	private void scanAllContents(MethodLibrary lib, IProgressMonitor monitor) throws Exception {
		for (MethodPlugin plugin : lib.getMethodPlugins()) {
			PluginInfo pinfo = new PluginInfo( plugin );
			Iterator iter = plugin.eAllContents();
			
			while (iter.hasNext()) {
				EObject element = (EObject) iter.next();
				if (element instanceof MethodElement) {
					try {
						// Walking the cross-reference list touches every link before attributes
						// are read. A failure here is logged, and the element is still scanned.
						Iterator iterator = element.eCrossReferences().iterator(); // get references for all links
						while (iterator.hasNext())
							iterator.next();
					} catch (Exception e) {
						RMCMainPlugin.getDefault().getLogger().logError(e);
					}
					scanElement( (MethodElement) element, pinfo );
				}
			}
			monitor.worked( 1 );
		}
	}
	
	@SuppressWarnings("unchecked")
	private void scanElement(MethodElement element, PluginInfo pinfo) {
		// all structural features (attributes and references)
		List features = element.eClass().getEAllStructuralFeatures();
		for (int i = 0; i < features.size(); i++) {
			EStructuralFeature feature = (EStructuralFeature) features.get(i);
			scanElementFeature(element, pinfo, feature);
		}
	}

	private void scanElementFeature(MethodElement element, PluginInfo pinfo, EStructuralFeature feature) {
		// Only attributes can hold file paths, so references are skipped.
		if (! (feature instanceof EAttribute) )
			return;
			
		Object value = element.eGet(feature);
		
		// treat the "attachments" attribute
		if (feature == UmaPackage.eINSTANCE.getGuidanceDescription_Attachments()) {
			String path = ResourceHelper.getElementPath(element);
			if (path == null)
				return;

			// The element path is joined under the parent of the plugin folder. If the element has
			// no path, its attachments register nothing.
			File baseFolder = new File(pinfo.pluginFolderParent, path);
			String urls = (String) value;
			if ((urls != null) && (urls.length() != 0)) {
				StringTokenizer st = new StringTokenizer(urls, "|");
				while (st.hasMoreTokens()) {
					String url = st.nextToken();
					registerReferencedFile(baseFolder, url);
				}
				return;
			}
		}

		// treat ref from URI
		else if (value instanceof URI) {
			URI uri = (URI) value;
			registerReferencedFile(pinfo.pluginFolder, uri.toString());
			return;
		}
		
		// treat ref from URI or URL
		else if (value instanceof String) {			
			String path = ResourceHelper.getElementPath(element);
			if (path == null)
				return;
			File baseFolder = new File(pinfo.pluginFolderParent, path);
			String source = "";
			try {
				source = (String) value;
				
				// <img src="xxx">
				Matcher m = ResourceScanner.p_src_ref.matcher(source);
				while (m.find()) {
					String url = m.group(1);
					registerReferencedFile(baseFolder, url);
				}
				
				// <a href="xxx">
				m = ResourceScanner.p_href_ref.matcher(source);
				while (m.find()) {
					String url = m.group(1);
					registerReferencedFile(baseFolder, url);
				}
				
			} catch (Exception ex) {
				RMCMainPlugin.getDefault().getLogger().logError(ex);
			}
		}			
	}
	
	private void registerReferencedFile(File baseFolder, String url) {
		if (url == null)
			return;
		
		String tgtUrl = url;
		
		// Fragment and query parts are removed first. For example, "pics/x.gif?v=1#top" becomes
		// "pics/x.gif?v=1" and then "pics/x.gif".
		int index = tgtUrl.indexOf("#");
		if (index >= 0)
			tgtUrl = tgtUrl.substring(0, index);
		
		index = tgtUrl.indexOf("?");
		if (index >= 0)
			tgtUrl = tgtUrl.substring(0, index);

		// Blank results, such as a bare "#top", register nothing.
		if (tgtUrl.trim().length() == 0)
			return;		

		// If decoding fails, the undecoded text is used instead.
		String undecodedUrl = tgtUrl;
		try {
			tgtUrl = NetUtil.decodeURL(tgtUrl);
		} catch (Exception e) {
			tgtUrl = undecodedUrl;
		}
		
		// A canonical form is used so the file matches the canonical entries in allResFiles. If
		// canonicalization fails, the raw path is stored and will likely not match.
		File nonCanonicalFile = new File(baseFolder, tgtUrl);
		File file;
		try {
			file = nonCanonicalFile.getCanonicalFile();
		} catch (Exception e) {
			file = nonCanonicalFile;
		}
		
		referencedResFiles.add(file);
	}

	/**
	 * Keeps the action enabled only while a library is open.
	 */
	private ILibraryServiceListener libListener = new LibraryServiceListener() {
		public void librarySet(MethodLibrary library) {
			setEnabled(library != null);
		}
	};
	
	private FileFilter folderFilter = new FileFilter() {
		public boolean accept(File file) {
			return file.isDirectory();
		}
	};

	private FileFilter resFileFilter = new FileFilter() {
		public boolean accept(File file) {
			return file.isFile();
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */
	public void dispose() {
		LibraryService.getInstance().removeListener(libListener);
	}
	
	/**
	 * Folder locations derived from a plugin's model file. pluginFolderParent is the base for
	 * element-relative paths. The plugin must have a resource, or the constructor fails.
	 */
	static class PluginInfo {
		MethodPlugin plugin;
		File pluginFile;
		File pluginFolder;
		File pluginFolderParent;
		
		public PluginInfo(MethodPlugin plugin) {
			super();
			this.plugin = plugin;
			pluginFile = new File(plugin.eResource().getURI().toFileString());
			pluginFolder = pluginFile.getParentFile();
			pluginFolderParent = pluginFolder.getParentFile();
		}		
	}
  
}
