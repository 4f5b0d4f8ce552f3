package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.ReportingPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.epf.common.serviceability.MsgBox;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.ui.service.DiagramImageService;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Exposes a diagram image for an EPF Activity as a BLOB.
 */
public class DiagramBlob extends ImageBlob {
	
	//TODO: prune-out diagram manager entries that are no longer in use
	private static Map<Process,DiagramManager> processToDiagramManagerMap
		= new HashMap<Process,DiagramManager>();
	/**
	 * One token is registered as consumer with every cached DiagramManager, and
	 * releaseDiagramManagers removes that same token.
	 */
	private static Object diagramManagerConsumer = new Object();
	
	private static String tempDir;						//cached temp directory
	/**
	 * Computed once. The path ends with a separator so folder names can be appended directly, e.g.
	 * temp + "/RMC/diagrams/".
	 */
	public static String getTempDir() {
		if(tempDir == null)
		tempDir = new StringBuilder(String.valueOf(FileManager.getTempDir()))
			.append(File.separator).append("RMC").append(File.separator).append("diagrams").append(File.separator)
			.toString();
		return tempDir;
	}
	/**
	 * Call to release cached diagram managers.
	 */
	public static void releaseDiagramManagers() {
		// A failure on one manager is logged and does not stop the others, and the map is cleared
		// in any case.
		synchronized(processToDiagramManagerMap){
			for(DiagramManager mgr : processToDiagramManagerMap.values()){
				try{
					mgr.removeConsumer(diagramManagerConsumer);
				}catch(Exception e) {
					ReportingPlugin.getDefault().getLogger().logError(e);
				}
			}
			processToDiagramManagerMap.clear();
		}
	}

	/**
	 * Keys have the form "diagramType:path-or-GUID".
	 */
	private static Map<String,DiagramBlob> diagramCache = new HashMap<String,DiagramBlob>();		//cache generated diagrams
	/**
	 * Clear previously generated diagrams. 
	 */
	public static void clearCache() {
		synchronized(diagramCache) {
			diagramCache.clear();
		}
	}
	
	/**
	 * The lookup runs under the lock so only one manager is created and registered
	 * per process.
	 */
	private static DiagramManager getDiagramManager(Process proc) {
		DiagramManager mgr;
		synchronized(processToDiagramManagerMap){
			mgr = processToDiagramManagerMap.get(proc);
			if(mgr == null){
				mgr = DiagramManager.getInstance(proc, diagramManagerConsumer);
				processToDiagramManagerMap.put(proc, mgr);
			}
		}
		return mgr;
	}
	/**
	 * Factory method for diagram blob, based on diagram type and process result set.
	 * We use this method because we need to avoid creating a blob if we know that the
	 * diagram doesn't exist in the process configuration.
	 * 
	 * @param diagramType type of diagram image to extract
	 * @param procResultSet process result set
	 * @return Blob that represents the diagram
	 * @throws OdaException in case no blob could be generated
	 */
	public static IBlob create(String diagramType, ProcessResultSet procResultSet)
		throws OdaException
	{
		Object activityOrWrapper = procResultSet.getCurrentObject();
		Activity activity = (Activity)TngUtil.unwrap(activityOrWrapper);
		Process proc = TngUtil.getOwningProcess(activity);
		int type = DiagramImageService.getIntType(diagramType);
		
		boolean createDiagram = false;
		//this diagram type is always generated, no existing diagram is needed
		if(2 == type){
			createDiagram = true;
		}else{
			// For every other type the activity needs an existing diagram. A lookup failure is
			// logged and leads to the shim image.
			DiagramManager mgr = getDiagramManager(proc);
			try {
				List diagrams = mgr.getDiagrams(activity, type);
				if(!diagrams.isEmpty())
					createDiagram = true;
			}catch(Exception e){
				ReportingPlugin.getDefault().getLogger().logError(e);
			}
		}
		if(createDiagram){
			String diagramKey;
			// A wrapper reached through different suppression paths gets its own entry. A plain
			// activity shares one entry per GUID.
			if(activityOrWrapper instanceof BreakdownElementWrapperItemProvider){
				//base key on the suppression-paths of the element -- insensitive to anything else
				diagramKey = URI.createURI(Suppression.getPath(
						(BreakdownElementWrapperItemProvider)activityOrWrapper)).path().toString();
			}else{
				//simply key on activity GUID (regardless of where in process it lives)
				diagramKey = activity.getGuid();
			}
			// The type prefix keeps different diagram types of one activity apart, e.g. type "X"
			// with GUID "g1" gives "X:g1".
			diagramKey = new StringBuilder(String.valueOf(diagramType)).append(':').append(diagramKey).toString();
			
			DiagramBlob diagram;
			synchronized(diagramCache) {
				diagram = diagramCache.get(diagramKey);
				if(diagram != null) {
					// The process diagram file's time recorded at creation is compared with its
					// current time.
					if(diagram.lastModified != diagram.diagramFile.lastModified()) {
						//if the last-modified of the file differs, then we need to drop it, it's stale
						diagramCache.remove(diagramKey);
						diagram = null;
					}
				}
			}

			// Creation runs inside the lock, so each key is generated once. The constructor blocks
			// until the image is saved.
			if(diagram == null) {
				synchronized(diagramCache) {
					diagram = diagramCache.get(diagramKey);
					if(diagram == null) {
						diagram = new DiagramBlob(diagramType, procResultSet);
						diagramCache.put(diagramKey, diagram);
					}
				}
			}
			return diagram;
		}else{
			// With no diagram, the shared shim image is returned instead of an error.
			return ImageBlob.SHIM;
		}
	}

	private String diagramType;
	private ProcessResultSet procResultSet;
	private long lastModified;
	private File diagramFile;
	public DiagramBlob(String diagramType, ProcessResultSet procResultSet)
		throws OdaException
	{
		// Both fields must be set before createDiagram, which reads them.
		this.procResultSet = procResultSet;
		this.diagramType = diagramType;

		//blocks execution thread
		try {
			createDiagram();
		} catch (Exception e) {
			throw new OdaException(e);
		}
	}
	
	public static File getDiagramFolder(String libPath, String configName) {
		// Parent folder name (spaces to underscores) plus a GUID generated from libPath keeps
		// libraries in same-named folders apart. A null configName maps to "", giving the library
		// folder itself.
		String parent = new File(libPath).getParentFile().getName();
		String folder = new StringBuilder(parent != null ? parent.replace(' ','_') : "")
			.append(UmaUtil.generateGUID(libPath)).toString();
		if(configName == null)
			configName = "";
		return new File(new StringBuilder(getTempDir()).append(folder).toString(), configName);
	}

	private File getDiagramFolder() throws IOException {
		MethodLibrary lib = procResultSet.getProcessQuery().getLibraryConnection().getMethodLibrary();
		String libPath = new File(FileManager.toFileString(lib.eResource().getURI())).getCanonicalPath();
		MethodConfiguration config = procResultSet.getProcessQuery().getLibraryConnection().getMethodConfiguration();
		String configName = "";
		if(config != null)
			configName = config.getName();
		return getDiagramFolder(libPath, configName);
	}
	
	private void createDiagram() throws Exception{
		final Exception	exceptionHolder[] = new Exception[1];
		// syncExec waits for the runnable. Its exceptions cannot leave run(), so they are held in
		// the array and rethrown on the calling thread.
		SafeUpdateController.syncExec(new Runnable(){
			public void run(){
				try{
					doCreateDiagram();
				}catch(Exception e){
					exceptionHolder[0] = e;
					ReportingPlugin.getDefault().getLogger().logError(e);
				}
			}
		});
		if(exceptionHolder[0] != null)
			throw exceptionHolder[0];
	}

	private void doCreateDiagram() throws IOException{
		
		File diagramFolder = getDiagramFolder();
		diagramFolder.mkdirs();
		DiagramImageService diagramSvc = new DiagramImageService(MsgBox.getDefaultShell(), diagramFolder);
		diagramSvc.setPublishADForActivityExtension(true);
		diagramSvc.setPublishedUnCreatedADD(true);
		
		try{
			Object activityOrWrapper = procResultSet.getCurrentObject();
			Process proc = TngUtil.getOwningProcess(activityOrWrapper);
			Activity act = (Activity)TngUtil.unwrap(activityOrWrapper);
			
			// createTempFile adds a unique suffix after "GUID_", and the file is deleted when the
			// JVM exits.
			File imageFile = File.createTempFile(new StringBuilder(String.valueOf(act.getGuid())).append('_').toString(), ".jpg", diagramFolder); //$NON-NLS-1$
			imageFile.deleteOnExit();	//clean-up after ourselves
			diagramSvc.saveDiagram(activityOrWrapper, imageFile.getName(), diagramType,
					procResultSet.getAdapterFactoryFilter(), Suppression.getSuppression(proc));
			
			// Records the process diagram file and its time so create() can detect a stale cache
			// entry.
			this.diagramFile = new File(DiagramManager.getDiagramFilePath(proc));
			this.lastModified = this.diagramFile.lastModified();
			
			// url is set only after the image is saved; ImageBlob reads from it.
			url = imageFile.toURL();
		}finally{
			//clean up
			diagramSvc.dispose();
		}
	}

	protected byte[] getBytes(InputStream inputStream) throws OdaException {
		//if there is no data, return the shim image
		try {
			// An empty image stream yields the shim image's bytes.
			if(inputStream.available() == 0)
				return SHIM.getBytes();
		} catch (IOException e) {
			throw new OdaException(e);
		}
		return super.getBytes(inputStream);
	}
}
