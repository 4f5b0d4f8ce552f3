/*
 * Downloads a repository asset into a temporary .ras file, unpacks its artifacts into the default
 * asset folder, and then picks and runs an import wizard for what was unpacked. The public entry
 * point writes the stream to disk, calls processDownloadedZip to read the manifest and unzip
 * inside a workspace operation, and only on an OK status calls importAsset. The artifacts list and
 * ws_import_errorMsg are shared state: the first is filled by the unzip step and read by the
 * workspace-library checks, and the second is filled by those checks and shown in a warning
 * dialog. Dialogs and the library view refresh run on the shell's UI thread through syncExec.
 */
package com.ibm.rmc.integration.ram.internal;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.exceptions.ExtendedMultiStatus;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.core.export.ZipFactory;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.assetconsumption.ActivityTraversalExecutionService;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;
import com.ibm.rmc.integration.ram.Messages;
import com.ibm.rmc.integration.ram.RMCAssetPlugin;
import com.ibm.rmc.integration.ram.util.AssetUtil;
import com.ibm.rmc.integration.ram.wizard.ImportConfigurationAssetWizard;
import com.ibm.rmc.integration.ram.wizard.ImportPluginAssetWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.wizards.datatransfer.ExternalProjectImportWizard;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Downloads a RAM asset and imports its content into the current method library.
 */
public class RMCDownloadAssetHandler {
	
	/**
	 * Artifact type that marks a single inner zip: when the first artifact has this type, only
	 * that entry is unpacked instead of the whole downloaded file.
	 */
	private final String RAM_UPLOAD_TYPE = "multipart/x-zip"; //$NON-NLS-1$

	/**
	 * Raw list of Artifact objects taken from the manifest's solution inside the workspace
	 * operation; importAsset and libraryCheck read it, and it is set back to null after each
	 * download attempt.
	 */
	private List artifacts = null;
	private RepositoryConnection repository;
	private String assetId;
	private String assetVersion;
	private InputStream assetStream;
	private File downloadAssetZip;
	private Asset manifest;
	private Shell shell;
	
	private Logger logger= Logger.getLogger(this.getClass().getName());
	
	/**
	 * Reason for the last failed workspace-library check; it stays null when a check failed only
	 * by throwing, so the dialog then falls back to a generic reason.
	 */
	private String ws_import_errorMsg = null; 
	
	public RMCDownloadAssetHandler(String assetId, String assetVersion, InputStream assetStream,
			RepositoryConnection repositoryConnection, Shell shell){
		this.assetId = assetId;
		this.assetVersion = assetVersion; 
		this.assetStream = assetStream;
		this.repository = repositoryConnection;
		this.shell = shell;
	}
	
	/**
	 * Returns the status of the unzip step; the import runs only if that status is OK, and every
	 * exception is logged and rethrown as a HandlerException whose text comes from the exception
	 * message, else its cause's message, else a generic download failure.
	 */
	public IStatus downloadAndImportAsset(IProgressMonitor monitor) throws HandlerException, OperationCanceledException {
		IProgressMonitor thisProgressMonitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		IStatus status = Status.OK_STATUS;
		try {
			// A total of -1 is IProgressMonitor.UNKNOWN, so progress is shown as indeterminate.
			thisProgressMonitor.beginTask(Messages.RMCDownloadAssetHandler_downloadingAsset_msg, -1);
			downloadAssetZip = File.createTempFile("assetTempFile", ".ras"); //$NON-NLS-1$ //$NON-NLS-2$
			
			downloadAssetZip.deleteOnExit(); // delete as soon as JVM stops running. 
			
			// The asset stream is copied in full to disk before any zip reading, because the zip
			// reader and the fallback unzip both work on the file.
			WorkspaceUtil.writeStreamContentsToFile(assetStream, downloadAssetZip, new NullProgressMonitor());
			
			status = processDownloadedZip(thisProgressMonitor);
			
			if (status.isOK()) {
				importAsset();
				// Cleared so a later call cannot reuse artifacts from this download.
				artifacts = null;  //reset artifacts, ensure that do this once;
			}
		} catch (Exception e) { 
			logger.log(Level.SEVERE, e.getMessage(), e);
			
			artifacts = null; 	//reset artifacts;
			// Example: an asset id of A1 and a message of "disk full" give the formatted
			// download-error text for A1 followed by a space and "disk full".
			if (e.getMessage() != null) {
				throw new HandlerException(MessageFormat.format(com.ibm.ram.internal.rich.ui.util.Messages.DownloadAssetHandler_ErrorDownloadingAsset,new Object[] { assetId }) + " " + e.getMessage(), e); //$NON-NLS-1$ 
			}
			String errMsg = null;
			if (e.getCause() != null) {
				errMsg = e.getCause().getMessage();
			}
			
			if (errMsg == null) {
				errMsg = com.ibm.ram.internal.rich.ui.util.Messages.AssetDownloadFail;
			}
			throw new HandlerException(errMsg, e);
		} finally {
			thisProgressMonitor.done();
		}
		
		
		return status;
	}
	
	/**
	 * Opens the downloaded file as a zip, loads manifest.rmd, and unpacks the artifacts inside a
	 * workspace operation; the reader is closed and the processed-artifact record is cleared
	 * whether or not this succeeds.
	 */
	private IStatus processDownloadedZip(final IProgressMonitor monitor) throws Exception, HandlerException {

		
		IZipReader assetReader = ZipFactory.createZipReader(downloadAssetZip);
		ExtendedMultiStatus status = StatusUtil.newOkMultiStatus();
		
		try {
			String fakeUrl = "ram://download" + assetId + assetVersion; //$NON-NLS-1$
			manifest = AssetFileUtilities.loadManifestFromStream(repository, fakeUrl, assetReader.unzipFile("manifest.rmd")); //$NON-NLS-1$
			
			// IWorkspaceRunnable.run may throw only CoreException, so any other exception is
			// stored here and rethrown after the operation returns.
			final Exception[] excHolder = new Exception[1];
			final HandlerException[] handlerExcHolder = new HandlerException[1];
			
			IWorkspaceRunnable operation = new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					try {
						RMCDownloadAssetHandler.this.artifacts = RMCDownloadAssetHandler.this.manifest.getSolution().getArtifact();
						// An empty or null artifact list leaves the asset folder untouched and
						// unpacks nothing.
						if (RMCDownloadAssetHandler.this.artifacts != null && RMCDownloadAssetHandler.this.artifacts.size() > 0) {
							File assetFolder = new File(AssetUtil.getDefaultAssetPath()); 
							if (!assetFolder.exists()){
								assetFolder.mkdirs();
							}
							else {
								// The folder is emptied first so files from an earlier asset
								// cannot be mistaken for this one by the later asset-type checks.
								FileUtil.deleteAllFiles(AssetUtil.getDefaultAssetPath());
							}
							
							Artifact artifact = (Artifact) RMCDownloadAssetHandler.this.artifacts.get(0);
							if (artifact.getType() != null && artifact.getType().equals(RAM_UPLOAD_TYPE)) {
								assert RMCDownloadAssetHandler.this.artifacts.size() == 1;
								
								// The entry named by the artifact is pulled from the downloaded
								// zip and unpacked as a nested zip.
								InputStream artifactIs = assetReader.unzipFile(artifact.getName());
								// unzip artifact to the default asset location
								AssetUtil.unzip(artifactIs, AssetUtil.getDefaultAssetPath());
							} else {
								// Any other type unpacks the entire downloaded file, manifest
								// included, into the asset folder.
								AssetUtil.unzip((new FileInputStream(downloadAssetZip)), AssetUtil.getDefaultAssetPath());
							}
						}
					} catch (Exception e) {
						excHolder[0] = e;
					}
				}
			};
			// The operation is given 6 ticks of the parent monitor.
			ResourcesPlugin.getWorkspace().run(operation, new SubProgressMonitor(monitor, 6));
			if(handlerExcHolder[0] != null)
				throw handlerExcHolder[0];
			if(excHolder[0] != null)
				throw excHolder[0];
			return status;
		} finally {
			assetReader.close();
			ActivityTraversalExecutionService.getInstance().clearProcessedArtifacts();
		}
	}
	
	/**
	 * Chooses an import wizard in a fixed order: plugin asset, then configuration asset, then
	 * workspace-based library, which must also pass libraryCheck; with no match it shows a warning
	 * instead.
	 */
	private void importAsset() throws LibraryServiceException{
		Object wizard = null;
		// The list starts empty and is read at index 0 once a check returns true, so the wizard's
		// folder is taken from the first file the check has put into it.
		List<File> list = new ArrayList<File>();;
		
		if (AssetUtil.isPluginAsset(list)){  //method plugin
			wizard = new ImportPluginAssetWizard(list.get(0).getParent());
		}
		else if (AssetUtil.isConfigurationAsset(list)){  //method configuration
			wizard = new ImportConfigurationAssetWizard(list.get(0).getParent());
		}
		else if (this.artifacts != null && AssetUtil.isFromWorkspaceBasedLibrary(artifacts) ){  //workspace based library
			if (!libraryCheck()){
				// A failed check ends the import here and shows the specific reason when one was
				// recorded, otherwise a generic one.
				this.shell.getDisplay().syncExec(new Runnable() {
					public void run(){
						if (ws_import_errorMsg == null){
							RMCAssetPlugin.getDefault().getMsgDialog().displayWarning(Messages.RMCDownloadAssetHandler_importAsset_title, 
									Messages.RMCDownloadAssetHandler_importAsset_msg, AuthoringUIResources.editors_MethodElementEditor_saveErrorReason1);
						}
						else {
							RMCAssetPlugin.getDefault().getMsgDialog().displayWarning(Messages.RMCDownloadAssetHandler_importAsset_title, 
									Messages.RMCDownloadAssetHandler_importAsset_msg, ws_import_errorMsg);
						}
						
					}
				});
				return;
			}
			else {
				wizard = new ExternalProjectImportWizard();
			}
		}
		
		if (wizard != null) {
			AssetUtil.runWizard(this.shell, (IWizard) wizard);
			// The library is reopened after the wizard so the imported content is loaded, and the
			// view refresh must run on the UI thread.
			LibraryService.getInstance().reopenCurrentMethodLibrary();
			
			this.shell.getDisplay().syncExec(new Runnable() {
				public void run(){
					LibraryView.getViewInstance().refresh(null);
				}
			});
		}
		else{
			this.shell.getDisplay().syncExec(new Runnable() {
				public void run(){
					RMCAssetPlugin.getDefault().getMsgDialog().displayWarning(Messages.RMCDownloadAssetHandler_importAsset_title, 
							Messages.RMCDownloadAssetHandler_importAsset_msg, Messages.RMCDownloadAssetHandler_importAsset_reason);
				}
			});
		}
		
		
	}
	
	
	/**
	 * check whether current library meets all requirements of checking
	 *  1.	current library must be a workspace based library; 
	 *  2.	project name of the plugin/configuration should not be the same as another project in the workspace
	 *  3.	plugin name/configuration name or guid should not be the same as another plugin/config in current library
	 * @return true if success, otherwise false
	 */
	private boolean libraryCheck(){
		ws_import_errorMsg = null;
		
		// step.1  check whether there is an opened library; 
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib == null){
			ws_import_errorMsg = Messages.RMCDownloadAssetHandler_ws_importAsset_error_noOpenLib;
			return false;
		}
		
		
		// step.2 check whether current library is a workspace-based library
		String libLocation = LibraryService.getInstance().getCurrentMethodLibraryLocation();
		String wsLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		// A plain prefix test on the OS path: with a workspace at /ws, a library at /ws/lib passes
		// and one at /other/lib fails.
		if (!libLocation.startsWith(wsLocation)){
			ws_import_errorMsg = Messages.RMCDownloadAssetHandler_ws_importAsset_error_notWSLib;
			return false;
		}
		
		
		// step.3 check whether current library contains duplicate artifact
		Artifact[] artifactArray = (Artifact[]) artifacts.toArray(new Artifact[artifacts.size()]);
		
		boolean libSyncFree = ProcessUtil.isSynFree();
		// Stays false unless a plugin artifact declares itself sync-free; the loop stops at the
		// first one that does.
		boolean assetSyncFree = false;
		
		for (Artifact artifact : artifactArray){
			if (isArtifactMethodPlugin(artifact)){
				assetSyncFree = isMethodPluginSyncFree(artifact);
				if (assetSyncFree){
					break;
				}
			}
		}
		
		// scenario 3-A   current library is sync-free; but method plugin is not sync-free
		if (libSyncFree && ! assetSyncFree){
			ws_import_errorMsg = ImportResources.ImportNoSynLibToSynLib_Error;
			return false;
		}

		// scenario 3-B current library is not sync-free; but method plugin is sync-free
		if (!libSyncFree && assetSyncFree ){
			ws_import_errorMsg = ImportResources.ImportSynLibToNoSynLib_Error;
			return false;
		}
		
		// Each artifact is checked in order and the first failure stops the loop, leaving only
		// that artifact's reason.
		for (Artifact artifact: artifactArray){
			if (!checkArtifact(artifact)) {
				return false;
			}
		}
		   
		return true;
		
	}
	
	/**
	 * Returns false when the artifact's project name already exists in the workspace, when its
	 * plugin or configuration name or GUID already exists in the current library, or when reading
	 * either file throws; only the first two set a reason.
	 */
	private boolean checkArtifact(Artifact artifact){
		//step.1 check project name
        File prj = AssetUtil.getArtifactProject(artifact);
		
		try {
			Document prjDoc = XMLUtil.loadXml(prj);
			// Takes the text of the first name element under the root of the project file.
			String prjName = prjDoc.getDocumentElement().getElementsByTagName("name").item(0).getTextContent();  //$NON-NLS-1$
			
			if (findProject(prjName)) {
				ws_import_errorMsg = NLS.bind(Messages.RMCDownloadAssetHandler_ws_importAsset_error_sameNamePrj, prjName);
				return false;
			}
		} catch (Exception e) {
			RMCAssetPlugin.getDefault().getLogger().logError(e);
			return false;
		}
		
		
		//step.2 check plugin/configuration name and guid
		File xmi = AssetUtil.getArtifactXMI(artifact);
		
		try {
			Document xmiDoc = XMLUtil.loadXml(xmi);
			String name = null;
			String GUID = null;
			
			// A MethodPlugin element below the root marks a plugin; otherwise the root element's
			// own name and guid attributes are read as a configuration.
			NodeList nodes = xmiDoc.getDocumentElement().getElementsByTagName("org.eclipse.epf.uma:MethodPlugin"); //$NON-NLS-1$
			if (nodes != null && nodes.getLength() > 0){ 
				Element pluginNode = (Element) nodes.item(0);
				name = pluginNode.getAttribute("name"); //$NON-NLS-1$
				GUID = pluginNode.getAttribute("guid"); //$NON-NLS-1$
			}
			else {
				Element configNode = xmiDoc.getDocumentElement();
				name = configNode.getAttribute("name"); //$NON-NLS-1$
				GUID = configNode.getAttribute("guid"); //$NON-NLS-1$
			}
			
			if (findPluginOrConfiguration(name, GUID)) {
				ws_import_errorMsg = NLS.bind(Messages.RMCDownloadAssetHandler_ws_importAsset_error_sameNameOrGUID, new Object[]{name, GUID});
				return false;
			}
		} catch (Exception e) {
			RMCAssetPlugin.getDefault().getLogger().logError(e);
			return false;
		}
		
		return true;
	}
	// return true if found; otherwise false
	private boolean findProject(String prjName) {
		IProject[] prjs = ResourcesPlugin.getWorkspace().getRoot().getProjects();		
		for (IProject prj: prjs) {
			if (prj.getName().equals(prjName)){
				return true;
			}
		}
		
		return false;
	}
	
	// return true if found; otherwise false
	private boolean findPluginOrConfiguration(String name, String GUID){
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (LibraryUtil.getMethodPluginByName(lib, name) != null){
			return true;
		}
		if (LibraryUtil.getMethodPlugin(lib, GUID) != null){
			return true;
		}
		if (LibraryServiceUtil.getMethodConfiguration(lib, name) != null){
			return true;
		}
		
		MethodConfiguration[] configs = LibraryServiceUtil.getMethodConfigurations(lib);
		for (MethodConfiguration config : configs){
			if (config.getGuid().equals(GUID)){
				return true;
			}
		}   
		
		return false;
	}
	
	/**
	 * True when the artifact's XMI has a MethodPlugin element below its root; a read or parse
	 * failure is logged and counts as not a plugin.
	 */
	private boolean isArtifactMethodPlugin(Artifact artifact){
		boolean isMethodPlugin = false;
		File xmi = AssetUtil.getArtifactXMI(artifact);
		
		try {
			Document xmiDoc = XMLUtil.loadXml(xmi);
			NodeList nodes = xmiDoc.getDocumentElement().getElementsByTagName("org.eclipse.epf.uma:MethodPlugin"); //$NON-NLS-1$
			if (nodes != null && nodes.getLength() > 0){ 
				isMethodPlugin = true;
			}
		} catch (Exception e) {
			RMCAssetPlugin.getDefault().getLogger().logError(e);
		}
		
		return isMethodPlugin;
	}
	
	/**
	 * Only the first plugin_synFree property of the first MethodPlugin element decides;
	 * Boolean.parseBoolean is true only for "true" in any case, so a missing property, any other
	 * value, or a read failure gives false.
	 */
	private boolean isMethodPluginSyncFree(Artifact artifact){
		boolean isSyncFree = false;
		File xmi = AssetUtil.getArtifactXMI(artifact);
		
		try {
			Document xmiDoc = XMLUtil.loadXml(xmi);
			NodeList nodes = xmiDoc.getDocumentElement().getElementsByTagName("org.eclipse.epf.uma:MethodPlugin"); //$NON-NLS-1$
			
			Element pluginNode = (Element) nodes.item(0);
			NodeList propertyNodes = pluginNode.getElementsByTagName("methodElementProperty"); //$NON-NLS-1$
			
			for (int i = 0; i < propertyNodes.getLength(); ++i) {
				Element property = (Element) propertyNodes.item(i);
				String name = property.getAttribute("name"); //$NON-NLS-1$
				String value = property.getAttribute("value");//$NON-NLS-1$
					
				if (name != null && name.equals("plugin_synFree")){ //$NON-NLS-1$
					if (Boolean.parseBoolean(value)){
						isSyncFree = true;
					}
					break;
				}
			}
			
		} catch (Exception e) {
			RMCAssetPlugin.getDefault().getLogger().logError(e);
		}
		
		return isSyncFree;
	}
}
