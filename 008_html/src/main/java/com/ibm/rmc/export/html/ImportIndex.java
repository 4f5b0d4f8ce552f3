/*
 * Reads an HTML index file and writes the index entries it finds into matching anchors in method
 * library content. Each paragraph classed as a first- or second-level index entry is matched. A
 * first-level paragraph with no link sets the current key, and the second-level links that follow
 * reuse that key, so the order of paragraphs in the file matters. Each link's attributes give a
 * guid and a fragment name; updateElement looks up the element and rewrites a named anchor in its
 * string features and in its presentation. The resources these edits touch are gathered in
 * resourcesToSave, checked for modifiability on the UI thread, then saved and committed, or rolled
 * back on failure; undoImport reloads the same set.
 */
package com.ibm.rmc.export.html;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.importing.services.FileModifyChecker;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.osgi.util.NLS;

/**
 * Adds index tags to content.
 * 
 * 
 */
public class ImportIndex {

	/**
	 * Path of the index file; execute only logs a warning and returns if no file exists there.
	 */
	private String indexFilename;

	private Logger logger;
	private boolean debug;
	
	/**
	 * Resources holding edited objects; a set, so a resource changed by several links is saved
	 * once.
	 */
	private Collection<Resource> resourcesToSave;
	
	protected MultiStatus status;
	
	/**
	 * Guards processEObject against cycles; updateElement replaces it for each link, so an object
	 * handled for an earlier link is handled again for the next one.
	 */
	private Set<EObject> visitedSet;


	protected MethodLibrary lib;
	protected ILibraryManager libManager;
	protected ResourceSet resourceSet;
	
	/**
	 * Set from inside the syncExec runnable in execute; null until execute reaches the
	 * modifiability check.
	 */
	protected IStatus fileCheckedOutStatus;
	
	/**
	 * Paragraph class values, compared ignoring case in execute.
	 */
	private static String P_LEVEL_1 = "INDEXLEVEL1"; //$NON-NLS-1$
	private static String P_LEVEL_2 = "INDEXLEVEL2"; //$NON-NLS-1$
	
	/**
	 * Value written into the class attribute of every rewritten anchor.
	 */
	private static String LINK_CLASS_INDEX = "index"; //$NON-NLS-1$
	
	/** pattern to pick p elements */
	public static final Pattern p_paragraph_picker = Pattern.compile("<p\\s+?class=\"(.*?)\">(.*?)</p>", 	//$NON-NLS-1$
		Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	/** pattern to pick index entries from paragraph */
	public static final Pattern p_index_entry_picker = Pattern.compile("<a\\s+?(.*?)>(.*?)</a>(.*)", 	//$NON-NLS-1$
			Pattern.DOTALL | Pattern.CASE_INSENSITIVE);	
	/** pattern to pick guid and fragment */
	public static final Pattern p_guid_fragment = Pattern.compile("(.*?),(.*?)\\.html#(.*?)\"(.*?)", 	//$NON-NLS-1$
			Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	
	/**
	 * ImportIndex Constructor
	 * 
	 * @param indexFilename - file to process
	 * 
	 */
	public ImportIndex(String indexFilename) {


		this.indexFilename = indexFilename;
		
		logger = ExportHTMLPlugin.getDefault().getLogger();
		
		debug = ExportHTMLPlugin.getDefault().isDebugging();

		resourcesToSave = new HashSet<Resource>();
		visitedSet = new HashSet<EObject>();
		
		status = new MultiStatus(LibraryPlugin.getDefault().getId(), IStatus.OK, "", null); //$NON-NLS-1$
		// Library, manager and resource set are captured once here, so the instance keeps working
		// against the library that was current when it was built.
		lib = LibraryService.getInstance().getCurrentMethodLibrary();
		libManager = LibraryService.getInstance().getCurrentLibraryManager();
		resourceSet = libManager.getEditingDomain().getResourceSet();
		
	}

	
	/**
	 * Execute the import process.
	 * 
	 * @throws Exception - all errors
	 */
	public void execute(IProgressMonitor monitor) throws Exception {

		
		File indexFile = new File(indexFilename);
		
		// A missing file returns before the monitor task begins, so nothing is changed or saved.
		if (!indexFile.exists()){
			logger.logWarning(NLS.bind(ExportHTMLResources.ImportIndex_LogMessage_fileNotFound, new Object[]{indexFilename}));
			return;
		}
		
			// An unknown amount of work makes the monitor show indeterminate progress.
			monitor.beginTask(ExportHTMLResources.ImportIndex_ProgressWindow_taskName, IProgressMonitor.UNKNOWN);
			
			BufferedReader br = null;
			String currentKey = null;
			try {


				StringBuffer buf = FileUtil.readFile(indexFile, "UTF-8"); //$NON-NLS-1$

				Matcher pMatcher = p_paragraph_picker.matcher(buf);

				// Each match is one non-greedy <p class="...">...</p>; group 1 is the class and
				// group 2 is the inner markup.
				while (pMatcher.find()){
					
					// cancelImport throws OperationCanceledException, which the outer catch logs
					// and rethrows.
					if (monitor.isCanceled()){
						cancelImport();
					}
					
					String classValue = pMatcher.group(1);
					String data = pMatcher.group(2);
					
					if (classValue.equalsIgnoreCase(P_LEVEL_1)){
						
						Matcher m = p_index_entry_picker.matcher(data);
					
						if (m.find()){
							
							// Group 3 is everything after the first anchor's closing tag. In <a
							// name="x"></a>Testing, that is "Testing", which becomes currentKey
							// because it holds no link.
							String text = m.group(3);
							
							Matcher linkMatcher = ResourceHelper.p_link_ref.matcher(text);
							if (linkMatcher.find()){
								String attributes = linkMatcher.group(1);
								String xlatKey = linkMatcher.group(2);
								// A first-level entry that carries its own link uses that link's
								// second group as the key and supplies no text.
								handleLink(attributes, xlatKey, null);
							} else {
								currentKey = text;
							}
						}
						
					} else if (classValue.equalsIgnoreCase(P_LEVEL_2)){
						
						Matcher m = ResourceHelper.p_link_ref.matcher(data);
						
						if (m.find()){
							// A second-level entry before any first-level key is logged but still
							// handled, with a null key.
							if (currentKey == null){
								logger.logError("IndexLevel2 but no CurrentKey: " + pMatcher.group()); //$NON-NLS-1$
							}
							String attributes = m.group(1);
							String xlatText = m.group(2);
							handleLink(attributes, currentKey, xlatText);
						}						
						
					}
					
				}

				

				
				//
				// Save method library updates
				//
				
				List<String> modifiedFileList = new ArrayList<String>();
	
				// Only resources that are actually modified are checked out; changed objects that
				// have no resource are not queued.
				Iterator iter = resourcesToSave.iterator();
				// Only resources whose isModified flag is set go into the list given to the modify
				// check.
				while (iter.hasNext()) {
					Resource res = (Resource) iter.next();
					if (res != null) {
						if (res.isModified()) {
							String file = res.getURI().toFileString();
							modifiedFileList.add(file);
						}
					}
				}
	
				// The check runs synchronously on the UI thread, and its result comes back through
				// the field because a Runnable cannot return a value.
				SafeUpdateController.syncExec(new Runnable() {
					public void run() {
						fileCheckedOutStatus = FileModifyChecker.checkModify(modifiedFileList);
	
					}
				});
	
				// A failed check throws before anything is saved; the outer catch logs the
				// exception and rethrows it.
				if (!fileCheckedOutStatus.isOK()) {
					throw new IOException("checkout fail"); //$NON-NLS-1$
				}
	
	
				Exception persisterException = null;
				
	
				if (resourcesToSave != null && !resourcesToSave.isEmpty()) {
					// The persister is taken from whichever resource the set yields first, and it
					// is used for every resource.
					Resource resourceFirstInSet = resourcesToSave.iterator().next();
					ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getPersisterFor(resourceFirstInSet).getFailSafePersister();
					
					try {
	
						Iterator saveIter = resourcesToSave.iterator();
						Resource resource;
						while (saveIter.hasNext()) {
							resource = (Resource) saveIter.next();
							persister.save(resource);
	
							// A cancel here throws inside this try, so it is caught below and
							// rolls back the resources already saved.
							if (monitor.isCanceled()){
								cancelImport();
							}					
	
						}
	
	
						// Commit happens only after every resource has been saved without an
						// exception.
						persister.commit();
	
					} catch (Exception e) {
	
						try {
	
							persister.rollback();
	
						} catch (Exception ex2) {
	
							// If the rollback itself fails, the current library is reloaded
							// instead.
							ViewHelper.reloadCurrentLibaryOnRollbackError(null);
	
						} finally {
	
							String msg = ExportHTMLResources.ImportContentFromHTML_Exception_errorSave;
							status.add(new Status(IStatus.ERROR, LibraryPlugin.getDefault().getId(), 1, msg,e));
	
							// Kept and thrown after the try, so the outer catch logs it and passes
							// it on to the caller.
							persisterException = e;
						}
					} 
	
	
				}
	
				if (persisterException != null) {
					throw persisterException;
				}
	
			} catch (Exception ex) {
				logger.logError(ex);

				throw ex;

			} finally {
				try {
					if (br != null){
						br.close();
					}
				} catch (Exception ex){
					logger.logError(ex);
					throw ex;
					
				}
			}
		
		
		
		
		
	}
	
	private void handleLink(String attributes, String xlatKey, String xlatText){
		
		// Group 2 is the text between the first comma and ".html#", and group 3 is the fragment up
		// to the quote. For href="./a/b,_x1.html#anc1", the guid is "_x1" and the fragment is
		// "anc1". When nothing matches, the link is skipped.
		Matcher m = p_guid_fragment.matcher(attributes);
		
		String guid = null;
		String indexString = null;

		if (m.find()) {

			guid = m.group(2);
			indexString = m.group(3);
			
			updateElement(guid, indexString, xlatKey, xlatText);
		}
		
	}
	
	private void updateElement(String guid, String indexString, String xlatKey, String xlatText){
		
		EObject eObj = libManager.getMethodElement(guid);
	
		if (eObj != null){

			// resolve the element in case it is a proxy
			eObj = EcoreUtil.resolve(eObj, resourceSet);
			if (eObj instanceof MethodElement){
				MethodElement e = (MethodElement) eObj;
				if (e != null){
					if (debug){
						logger.logInfo(
								"Updating Element " + guid + ":\n" //$NON-NLS-1$ //$NON-NLS-2$
								+ "indexString: " + indexString + "\n" //$NON-NLS-1$ //$NON-NLS-2$
								+ "xlat Key=\"" + xlatKey + "\"\n" //$NON-NLS-1$ //$NON-NLS-2$
								+ "xlatText=\"" + xlatText + "\""); //$NON-NLS-1$ //$NON-NLS-2$
					}
					visitedSet = new HashSet<EObject>();
					
					processEObject(e, guid, indexString, xlatKey, xlatText);
					
					
					// The presentation is handled with its own call because processEObject follows
					// only list-valued features, not single references.
					if (e instanceof DescribableElement){
						ContentDescription contentDesc = ((DescribableElement) e).getPresentation();
						processEObject(contentDesc, guid, indexString, xlatKey, xlatText);
					}
					
					
				}
			}
		} else {
			// An unknown guid is logged with the key and text, and nothing is changed.
			String msg = NLS.bind(ExportHTMLResources.ImportContentFromHTML_LogMessage_couldNotFind, new Object[]{guid, indexString});
			msg = msg.concat("\nxlat Key=\"" + xlatKey + "\"\n" + "xlatText=\"" + xlatText + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			logger.logError(msg);			
		}	
		
		
	}	
	
	
	
	/**
	 * Walks every structural feature of e. Non-blank strings are passed to processElementContent,
	 * and EObjects held in list-valued features are handled by recursion. Single-valued references
	 * and list items that are not EObjects are not followed.
	 */
	private void processEObject(EObject e, String guid, String indexString, String xlatKey, String xlatText) {

		if (visitedSet.contains(e)) {
			return;
		}

		visitedSet.add(e);


		Iterator iter = e.eClass().getEAllStructuralFeatures().iterator();
		while (iter.hasNext()) {
			EStructuralFeature feat = (EStructuralFeature) iter.next();
			Object o = e.eGet(feat);

			if (o instanceof String && ((String) o).trim().length() > 0 ) {

				String newContent = processElementContent((String) o, indexString, xlatKey, xlatText);

				// A null result means no anchor had the wanted name, so the feature is left
				// untouched.
				if (newContent != null && !newContent.equals(o)) {
					e.eSet(feat, newContent);
					// Objects that belong to no resource are changed in memory only and are not
					// queued for saving.
					if (e.eResource() != null) {
						resourcesToSave.add(e.eResource());
					}

				}

			} else if (o instanceof EList) {
				Iterator eIter = ((EList) o).iterator();
				while (eIter.hasNext()) {
					Object listObj = eIter.next();
					if (listObj instanceof EObject && !visitedSet.contains(listObj)) {
						processEObject((EObject) listObj, guid, indexString, xlatKey, xlatText);
					}
				}
			}
		}
	}	


	/**
	 * Returns the content with the first link whose name attribute exactly equals indexString
	 * rebuilt, or null if no link matches. The rebuilt anchor keeps the old attributes plus class,
	 * key and optional text, but it is empty, so text that was between the tags is dropped.
	 */
	private String processElementContent(String content, String indexString, String xlatKey, String xlatText) {
		
		Matcher m = ResourceHelper.p_link_ref.matcher(content);
		StringBuffer sBuf;
		Map attributeMap;
		String name;
		while (m
				.find()) {
			sBuf = new StringBuffer();
			attributeMap = ResourceHelper.getAttributesFromLink(m.group());

			name = (String)attributeMap.get("name");	//$NON-NLS-1$

			if (name != null && name.equals(indexString)) {
				
				// add new attributes class, key, text
				
				attributeMap.put("class", LINK_CLASS_INDEX); //$NON-NLS-1$
				attributeMap.put("key", xlatKey); //$NON-NLS-1$
				
				// Text is added only when it is not blank, and first-level entries pass null, so
				// their anchors get a key but no text.
				if (xlatText != null && xlatText.trim().length() > 0){
					attributeMap.put("text", xlatText); //$NON-NLS-1$
				}
				
				String newLink = "<a " + ResourceHelper.getAttributesAsString(attributeMap) + ">" + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				// insure markup valid XML
				newLink = ResourceHelper.validateTag(newLink);
				
				// quoteReplacement stops $ or \ in attribute values from being read as group
				// references. This is the first append, so everything before the match is copied
				// unchanged.
				m
						.appendReplacement(
								sBuf,
								Matcher.quoteReplacement(newLink));

				m.appendTail(sBuf);
				return sBuf.toString();
			}
		}

		return null;
	}
	
	/**
	 * Never returns normally, so the code after a call to it runs only when it was not reached.
	 */
	private void cancelImport(){
		
		logger.logInfo(ExportHTMLResources.ImportContentFromHTML_LogMessage_importCancelled);
		
		
		throw new OperationCanceledException();
	}
	
	
	/**
	 * Reloads the resources gathered during execute, discarding their in-memory edits, then
	 * refreshes the library views.
	 */
	public void undoImport() {

		libManager.reloadResources(resourcesToSave);
		LibraryView.getView().refreshViews();
	}


	public IStatus getFileCheckedOutStatus() {
		return fileCheckedOutStatus;
	}
	
}
