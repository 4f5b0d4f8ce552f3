package com.ibm.rmc.export.html;

import com.ibm.rmc.common.service.versioning.RMCVersions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.common.CommonPlugin;
import org.eclipse.epf.common.IHTMLFormatter;
import org.eclipse.epf.common.service.versioning.VersionMismatchException;
import org.eclipse.epf.common.service.versioning.VersionUtil;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.diagram.core.actions.RefreshFromBaseAction;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.importing.services.FileModifyChecker;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.library.util.ResourceUtil;
import org.eclipse.epf.migration.diagram.util.MigrationUtil;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.gmf.runtime.notation.DescriptionStyle;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Version;

/**
 * This class imports the processes and contents to the current openned library
 * from XHTML format.
 */
public class ImportContentFromHTML {

	protected String importDir;

	protected boolean refreshDiagrams;

	protected boolean formatHTML;

	/**
	 * Set when a value cannot be applied, formatted or copied; the import still completes.
	 */
	protected boolean nonCriticalErrors = false;

	protected MethodLibrary lib;

	protected ILibraryManager libManager;

	protected Logger logger;

	/**
	 * A set, so a resource changed by many attributes is checked out and saved once.
	 */
	protected HashSet<Resource> resourcesToSave;

	/**
	 * Only save failures are added to this status.
	 */
	protected MultiStatus status;

	public static final int SAVE_ERROR = 1;

	protected Integer counter;

	protected Integer totalSteps;

	protected HashMap<Diagram, Activity> diagramsToRefresh;

	protected IHTMLFormatter htmlFormatter;

	protected ResourceSet resourceSet;

	protected IStatus fileCheckedOutStatus;

	protected Collection<org.eclipse.epf.uma.Process> processes;

	protected Map<org.eclipse.epf.uma.Process, DiagramManager> processToDiagramManagerMap;

	public static final String NON_CRITICAL_ERRORS = "Non-critical errors"; //$NON-NLS-1$
	/**
	 * Message of the IOException thrown when the checkout of modified files fails.
	 */
	public static final String CHECKOUT_FAIL = "checkout fail"; //$NON-NLS-1$

	/**
	 * The first step in using this class is to construct a new instance,
	 * passing in the name of the directory to import items from and the
	 * indication of whether the diagrams should be refreshed.
	 *
	 * @param importDir
	 *            The name of the directory containing XHTML files to import.
	 * @param refreshDiagrams
	 *            Flag indicating whether extending diagrams should be refreshed
	 * @param formatHTML
	 *            Flag indicating whether to format the imported HTML using Tidy
	 */
	public ImportContentFromHTML(String importDir, boolean refreshDiagrams,
			boolean formatHTML) {
		this.importDir = importDir;
		this.refreshDiagrams = refreshDiagrams;
		this.formatHTML = formatHTML;
		if (this.formatHTML) {
			htmlFormatter = (IHTMLFormatter) ExtensionHelper
					.createExtensionForJTidy(CommonPlugin.getDefault().getId(),
							"htmlFormatter"); //$NON-NLS-1$
		}
		logger = ExportHTMLPlugin.getDefault().getLogger();
		resourcesToSave = new HashSet<Resource>();
		diagramsToRefresh = new HashMap<Diagram, Activity>();
		processToDiagramManagerMap = new HashMap<org.eclipse.epf.uma.Process, DiagramManager>();
		status = new MultiStatus(LibraryPlugin.getDefault().getId(),
				IStatus.OK, "", null); //$NON-NLS-1$
		lib = LibraryService.getInstance().getCurrentMethodLibrary();
		libManager = LibraryService.getInstance().getCurrentLibraryManager();
		resourceSet = libManager.getEditingDomain().getResourceSet();
		// Processes are collected once here, so the TextNote scan sees only the processes present
		// when this object was built.
		processes = buildProcessSet(lib);
	}

	/**
	 * Imports files contained in the current import directory.
	 *
	 * @param monitor the progress monitor
	 * @throws Exception if anything went wrong during import
	 */
	public void importfiles(IProgressMonitor monitor) throws Exception {    	
    	logger.logInfo(ExportHTMLResources.ImportContentFromHTML_LogMessage_importStart);
		
		// Build up the list of xhtml files to process. Need to exclude
		// any that are under the resources directory because those are
		// for images, attachments, etc., not for html content.
		List<File> htmlList = FileUtil.fileList(new File(importDir), "htm"); //$NON-NLS-1$
		for (Iterator<File> iter = htmlList.iterator(); iter.hasNext();) {
			File htmlFile = iter.next();
			File tempFile = htmlFile;			
			
			// Any ancestor directory named exactly "resources", at any depth, removes the file
			// from the import list.
			while (tempFile.getParentFile() != null) {
				tempFile = tempFile.getParentFile();
				
				if (tempFile.getName().equals("resources")) { //$NON-NLS-1$
					iter.remove();
					break;
				}
			}
		}
		// One unit of work per HTML file.
		totalSteps = new Integer(htmlList.size());
		counter = new Integer(0);
		monitor.beginTask(ExportHTMLResources.ImportContentFromHTML_ProgressWindow_taskName, totalSteps.intValue());
		
		monitor.subTask(NLS.bind(ExportHTMLResources.ImportContentFromHTML_ProgressWindow_importTask, counter, totalSteps));
		try {
			for (File htmlFile : htmlList) {
				readAndImportXHTMLFile(htmlFile);
				monitor.worked(1);
				counter = new Integer(counter.intValue() + 1);
				monitor.subTask(NLS.bind(ExportHTMLResources.ImportContentFromHTML_ProgressWindow_importTask, counter, totalSteps));
				
				// A cancel throws OperationCanceledException after the current file, and the save step
				// below is not reached.
				if (monitor.isCanceled()) {
					cancelImport();
				};
			}
			
			// If refresh diagrams is selected...
			if (refreshDiagrams) {
				monitor.subTask(ExportHTMLResources.ImportContentFromHTML_ProgressWindow_refreshingDiagrams);
				
				// For each diagram that we need to refresh...
				for (Map.Entry<Diagram, Activity> entry : diagramsToRefresh.entrySet()) {
					Diagram diagram = entry.getKey();
					Activity act = entry.getValue();
					
					// Entries whose activity has no process are skipped. The manager's resource
					// joins the save set, so it is saved with the rest.
					org.eclipse.epf.uma.Process proc = ProcessUtil.getProcess(act);
					if (proc != null) {
						RefreshFromBaseAction refreshAction =new RefreshFromBaseAction();
						refreshAction.refreshFromBase(diagram, act);
						DiagramManager mgr = getDiagramManager(proc);
						if (mgr != null) {
							resourcesToSave.add(mgr.getResource());
						}
					}
					if (monitor.isCanceled()) {
						cancelImport();
					}
				}
			}		
			monitor.subTask(ExportHTMLResources.ImportContentFromHTML_ProgressWindow_saveTask);

			Map<File, File> resourceFilesMap = new HashMap<File, File>();
			
			List<File> resourceFileList = FileUtil.fileList(new File(importDir), ""); //$NON-NLS-1$
			resourceFileList.removeAll(htmlList);
			for (Iterator<File> iter = resourceFileList.iterator(); iter.hasNext();) {
				File resourceFile = iter.next();
				// leave out MOST of the xmi files - only attachments and images should be
				// copied.
				if (resourceFile.getName().endsWith("xmi")) { //$NON-NLS-1$
					continue;
				}
				String targetResName = computeResourceFileName(resourceFile
						.getAbsolutePath(), importDir);
				// Null when the file sits directly in importDir or its first directory does not
				// name a plugin of the library; such files are neither copied nor checked out.
				if (targetResName != null) {
					File targetFile = new File(targetResName);
					resourceFilesMap.put(resourceFile, targetFile);
				}

			}
			// Collect the files that will be modified so they can be checked out
			List<String> modifiedFileList = new ArrayList<String>();
			for (Iterator<Resource> iter = resourcesToSave.iterator(); iter
					.hasNext();) {
				Resource resource = iter.next();
				boolean b = (resource != null && resource.isModified());
				if (b) {
					// Resources without a file path are saved but not checked out.
					String filepath = FileManager.toFileString(resource.getURI());
					if (filepath != null)
						modifiedFileList.add(filepath);
				}
			}

			// Copy targets are checked out too, since copying may overwrite existing files.
			if (resourceFilesMap.isEmpty() == false) {
				Iterator<File> resourceFileIter = resourceFilesMap.values().iterator();
				while (resourceFileIter.hasNext()) {
					File resourceFile = resourceFileIter.next();
					String filepath = resourceFile.getAbsolutePath();
					modifiedFileList.add(filepath);
				}
			}

			// checkModify runs through SafeUpdateController.syncExec, and its result goes into a
			// field because the Runnable cannot assign a local variable.
			SafeUpdateController.syncExec(new Runnable() {
				public void run() {
					fileCheckedOutStatus = FileModifyChecker
							.checkModify(modifiedFileList);
				}
			});
			// A failed checkout aborts before any resource is saved or any file is copied; the
			// caller can read the reason from getFileCheckedOutStatus.
			if (!fileCheckedOutStatus.isOK()) {
				throw new IOException(CHECKOUT_FAIL);
			}

			Exception persisterException = null;
			if (resourcesToSave != null && !resourcesToSave.isEmpty()) {
				ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil
						.getPersisterFor(lib.eResource()).getFailSafePersister();
				// The fail-safe persister saves all queued resources or none. Any save or commit
				// failure triggers a rollback, and if the rollback itself fails the current
				// library is reloaded.
				try {
					for (Resource resource : resourcesToSave) {
						persister.save(resource);
					}
					persister.commit();
				} catch (Exception e) {
					try {
						persister.rollback();
					} catch (Exception e1) {
						ViewHelper
								.reloadCurrentLibaryOnRollbackError(null);
					} finally {
						String msg = ExportHTMLResources.ImportContentFromHTML_Exception_errorSave;
						status.add(new Status(Status.ERROR,
								LibraryPlugin.getDefault().getId(),
								SAVE_ERROR, msg, e));
						persisterException = e;
					}
				}
			}

			// Rethrown only after the rollback and the status entry, so the caller still gets the
			// original save failure and no resource files are copied.
			if (persisterException != null) {
				throw persisterException;
			}

						
			monitor.subTask(ExportHTMLResources.ImportContentFromHTML_ProgressWindow_copyingTranslated);
			for (Map.Entry<File, File> entry : resourceFilesMap.entrySet()) {
				File source = entry.getKey();
				File dest = entry.getValue();
				
		    	// Copy failures are non-critical: they are logged and flagged, and the loop goes
		    	// on with the next file. The file keeps its own name and goes into the parent
		    	// directory of the computed target.
		    	try {
		    		FileUtil.copyFile(source, dest.getParentFile());
		    	} catch (Exception ex) {
		    		nonCriticalErrors = true;
		    		logger.logError(ex);
		    	}
				
				if (monitor.isCanceled()) {
					cancelImport();
				}
			}	
		} finally {
			// Releases every DiagramManager obtained through getDiagramManager, on success and on
			// any exception thrown inside the try.
			for (Map.Entry<org.eclipse.epf.uma.Process, DiagramManager> entry : processToDiagramManagerMap.entrySet()) {
				DiagramManager mgr = entry.getValue();
				mgr.removeConsumer(this);
			}
		}
		
		// refresh the resource set so that we can be sure our changes are present
		ResourceUtil.refreshResources(lib, monitor);
		logger.logInfo(ExportHTMLResources.ImportContentFromHTML_LogMessage_importComplete);		
	}

	/**
	 * Reads and imports an XHTML file. Verifies that the tool version recorded
	 * in the XHTML file is supported by the current HTML version. Then
	 * loops over each of the contained html attributes and imports them into the
	 * current library.
	 *
	 * @param htmlFile
	 *            File handle for the XHTML file being read and imported.
	 * @throws Exception if anything goes wrong during import
	 */
	protected void readAndImportXHTMLFile(
			File htmlFile) throws Exception {
		HTMLParser parser = new HTMLParser();
		parser.parse(htmlFile.getAbsolutePath());
		
		String fileToolVersion = parser.rmcToolVersion;
		RMCVersions versions = (RMCVersions) VersionUtil.getVersions("rmc"); //$NON-NLS-1$
		// A file with no recorded tool version is compared as the empty version. Any difference
		// (a file older than the current format, or one needing a newer tool) throws before any
		// attribute of the file is applied, and the exception ends the whole import before the
		// save step.
		int result = versions.getMinToolVersionForCurrentHTMLVersion().compareToolVersionTo(fileToolVersion == null ? Version.emptyVersion : new Version(fileToolVersion));
		if(result != 0){
			logger.logError(
					NLS.bind(
							ExportHTMLResources.ImportContentFromHTML_LogMessage_versionMismatch,
							new Object[]{htmlFile.getAbsolutePath(), "rmc", fileToolVersion , versions.getCurrentVersion().getToolVersion().toString()})); //$NON-NLS-1$
			throw new VersionMismatchException(versions.getMinToolVersionForCurrentHTMLVersion().getToolVersion(), fileToolVersion);
		}
		
		// Attributes are applied in file order, so a later value for the same element and
		// attribute overwrites an earlier one.
		for (HashMap<String,String> attMap : parser.attributeList) {
			importAttribute(attMap, htmlFile);
		}
	}

	protected void importAttribute(HashMap<String,String> attMap, 
			File htmlFile) {
		String attValue = attMap.get("attributeValue");   //$NON-NLS-1$
		String guid = attMap.get("guid");   //$NON-NLS-1$
		String attName = attMap.get("attributeName");   //$NON-NLS-1$
		// First, find the method element to import to
		if (attValue != null) {
			// attName must be non-null whenever attValue is. An empty name or presentationName is
			// skipped without flagging an error.
			if ((attName.equals("name") || attName.equals("presentationName")) && attValue.length() <= 0) { //$NON-NLS-1$ //$NON-NLS-2$
				// This used to complain about the exported file having an empty name, but
				// that does not seem to be an "error" per say.
				return;
			}
			
	    	EObject eObj = libManager.getMethodElement(guid);
	    	
			if (eObj != null) {
				// Resolves a proxy before the type checks below.
				eObj = EcoreUtil.resolve(eObj, resourceSet);
				
				if (eObj instanceof MethodElement) {
					MethodElement e = (MethodElement) eObj;
					
					// check for predefined elements which cannot be imported
					if (TngUtil.isPredefined(e)) {
						logger.logError("Skipping Predefined Element. guid=" + guid + ", attributeName=" + attName + ", from file " + htmlFile.getAbsolutePath());
						return;
					}
										
					// check for Plugin names which cannot be imported
					if (e instanceof MethodPlugin && attName.equals("name")) {
						logger.logError("Skipping Plugin Name. guid=" + guid + ", attributeName=" + attName + ", from file " + htmlFile.getAbsolutePath());
						return;
					}
					
										
					// check for Content Category names which cannot be imported.
					// This does not check for ContentCategory names which are children of
					// ContentCategories, for some reason.  We instead check for process
					// Packages which are children of ProcessComponents.  Those are invalid.
					if (e instanceof ProcessPackage && attName.equals("name")) {
						// Spin up the parent chain looking for ProcessComponent.  If we
						// are not the children of a processcomponent, then import
						boolean isChildOfProcessComponent = false;
												
						// Walks every ancestor, not only the direct container, so a ProcessPackage
						// anywhere under a ProcessComponent keeps its name.
						EObject parent = e.eContainer();
						
						while (parent != null) {
							if (parent instanceof ProcessComponent) {
								isChildOfProcessComponent = true;
								break;
							}
							parent = parent.eContainer();
						}
						
						if (isChildOfProcessComponent) {
						logger.logError("Skipping ProcessPackage Name. guid=" + guid + ", attributeName=" + attName + ", from file " + htmlFile.getAbsolutePath());
						return;
						}
					}
					
					attValue = attValue.trim();
					if ("presentationName".equals(attName) || "name".equals(attName)) {
						attValue = StrUtil.removeNewlines(attValue);
					}
					// Next, replace the appropriate attribute value					
					if (!(replaceAttribute(e, attName, attValue, htmlFile))) {
						nonCriticalErrors = true;
						logger.logError(
								NLS.bind(
										ExportHTMLResources.ImportContentFromHTML_LogMessage_couldNotReplace,
										guid,
										attName));
					}
				}
			} else {				
				// A TextNote guid is matched against the XMI ID of a diagram description style,
				// not against a method element, which is why the element lookup above finds
				// nothing for it.
				if(attName.equals("TextNote")) { //$NON-NLS-1$
					// attempt to import this text to a free text object. If there is no match,
					// we will silently do nothing. No log warning or  anything.
					//
					// scan all processes in the method content
					Iterator<org.eclipse.epf.uma.Process> processIter = processes.iterator();
					while (processIter.hasNext()) {
						org.eclipse.epf.uma.Process proc = processIter.next();
						
						Map activities = MigrationUtil.getActivities(proc, true);
						if (!activities.isEmpty()) {							
							DiagramManager mgr = getDiagramManager(proc);
							if (mgr != null) {
								try {
									//for each activity
									for (Iterator activityIter = activities.values().iterator(); activityIter.hasNext();) {
										Activity act = (Activity) activityIter.next();
										List<Diagram> diagrams = mgr.getDiagrams(act, 0);
										for (Diagram diagram : diagrams) {
											List allNodes = diagram.getPersistedChildren();
											// for each diagram, check to see if one of the nodes has an associated description style node, and
											// that its guid matches the one from the xhtml file. If so, do the import
											for (Object nodeObj : allNodes) {
												if (nodeObj instanceof Node) {
													Node node = (Node) nodeObj;
													String nodeType = node.getType();
													if ("Note".equals(nodeType) || "Text".equals(nodeType)) { //$NON-NLS-1$ //$NON-NLS-2$
														Style style = node.getStyle(NotationPackage.Literals.DESCRIPTION_STYLE);
														if (style instanceof DescriptionStyle) {
															DescriptionStyle descStyle = (DescriptionStyle) style;
															descStyle.getDescription();
															Resource styleRes = style.eResource();
															if (styleRes instanceof XMLResource) {
																XMLResource xRes = (XMLResource) styleRes;
																String styleID = xRes.getID(style);
																if (guid.equals(styleID)) {
																	// The diagram resource is saved inside
																	// importFreeText right away, not through the
																	// fail-safe persister in importfiles, so this edit
																	// stays on disk even if that later save is rolled
																	// back.
																	importFreeText(mgr, diagram, descStyle, attValue);
																	// once we modify any diagram, we need
																	// to refresh the diagrams of the
																	// activities that extend it.
																	
																	Set<MethodElement> elements = new HashSet<MethodElement>();
																	elements.add		(act);																	
																	// The activity is added and then removed, so that
																	// only the related variability elements, not the
																	// activity itself, get their diagrams queued for
																	// refresh.
																	elements = AssociationHelper.getVariabilityElements(elements, false, true);
																	elements.remove(act);
																	for (Iterator iter = elements.iterator(); iter.hasNext();) {
																		Object o = iter.next();
																		if (o instanceof Activity) {
																			Activity extendAct = (Activity) o;
																			Collection<Diagram> diagToRefresh = getDiagrams(extendAct, 0);
																			for (Diagram d : diagToRefresh) {
																				if (d != null && extendAct != null) {
																					// Keyed by diagram, so a diagram reached twice is
																					// refreshed once, against the last activity stored.
																					diagramsToRefresh.put(d, extendAct);
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								} catch (Exception e) {
									ExportHTMLPlugin.getDefault().getLogger()
										.logError(e);
								}
							}							
						}
					}
					// TextNote values never set nonCriticalErrors, whether or not any note
					// matched.
					return;					
				} else {
					nonCriticalErrors = true;
					logger
							.logError(
									NLS.bind(
											ExportHTMLResources.ImportContentFromHTML_LogMessage_couldNotFind,
											guid,
											attName));
				}
			}
		}
	}

	protected void importFreeText(DiagramManager mgr, Diagram diagram, 
			DescriptionStyle descStyle, String attValue) {
		try {
			Transaction tx = mgr.getEditingDomain().startTransaction(false, Collections.EMPTY_MAP);
			Resource theResource = mgr.getResource();
			// The diagram's element and the diagram are added to the manager's resource, so the
			// save below writes them together with the edited style.
			theResource.getContents().add(diagram.getElement());
			theResource.getContents().add(diagram);
			descStyle.setDescription(attValue);
			tx.commit();
			// Saved after the commit. A failure here or in the transaction is only logged; the
			// caller is not told.
			theResource.save(null);			
		} catch (InterruptedException e) {
			ExportHTMLPlugin.getDefault().getLogger().logError(e);				
		} catch (RollbackException e) {
			ExportHTMLPlugin.getDefault().getLogger().logError(e);
		} catch (IOException e) {
			ExportHTMLPlugin.getDefault().getLogger().logError(e);
		} catch (CoreException e) {
			ExportHTMLPlugin.getDefault().getLogger().logError(e);
		}
	}
	
	/**
	 * Replaces an attribute of a given method element. If the element's
	 * attribute value changes, the affected Resource is added to the list of
	 * resources to be saved.
	 *
	 * @param e
	 *            The element whose attribute is being changed.
	 * @param attributeName
	 *            Name of the attribute to be changed.
	 * @param attributeValue
	 *            New value to be given to the attribute.
	 * @param htmlFile
	 *            The file the value was read from.
	 * @return true if the replacement was made successfully; false,
	 *         otherwise.
	 */
	protected boolean replaceAttribute(
			MethodElement e,
			String attributeName,
			String attributeValue,
			File htmlFile) {
		
		EStructuralFeature eStructuralFeature = e.eClass().getEStructuralFeature(attributeName);
		//Extended Attribute is another component of extensibility
		ExtendedAttribute eAtt = null;
		if (eStructuralFeature == null) {
			EObject parentElement = null;
			// Extended attributes are looked up only for a ContentDescription, through the
			// modified-type meta of its container. Only text and richText types are accepted;
			// anything else returns false below.
			if (e instanceof ContentDescription) {
				parentElement = e.eContainer();
			}
			ModifiedTypeMeta meta = (parentElement == null) ? null : TypeDefUtil.getMdtMeta(parentElement.eClass());
			if (meta != null) {
				eAtt = meta.getExtendedAttribute(attributeName);
				if (eAtt != null && (eAtt.getValueType().equals("text") || eAtt.getValueType().equals("richText"))) { //$NON-NLS-1$ //$NON-NLS-2$
					eStructuralFeature = eAtt.getAttribute();
				}
			}
		
		}
		if (eStructuralFeature == null) {
			return false;
		}
		
		if ("java.lang.Boolean".equals(eStructuralFeature.getEType().getInstanceClassName())) { //$NON-NLS-1$
			// new Boolean(String) is true only for "true" in any letter case; any other text,
			// including an empty one, sets false.
			Boolean importValue = new Boolean(attributeValue);
			Boolean currentValue = (Boolean) e.eGet(eStructuralFeature);
			
			if (!(importValue.equals(currentValue))) {
				e.eSet(eStructuralFeature, importValue);
				// The resource is queued only when the value actually changes, so unchanged files
				// are neither checked out nor saved.
				resourcesToSave.add(e.eResource());
			}
			
			return true;
		}
		
		if ("java.lang.String".equals(eStructuralFeature.getEType()	//$NON-NLS-1$
				.getInstanceClassName())) {

			// If we are supposed to format the html, do so.
			// Do not format extended attributes of plain text type.
			boolean extendedText = (eAtt != null && eAtt.getValueType().equals("text")); //$NON-NLS-1$
			// Names, briefDescription and plain-text extended attributes are never run through the
			// formatter. htmlFormatter exists only when formatHTML was set in the constructor, so
			// both checks rely on the same flag.
			if(this.formatHTML && !extendedText && !"presentationName".equals(attributeName)  //$NON-NLS-1$
					&& !"name".equals(attributeName)  //$NON-NLS-1$
					&& !"briefDescription".equals(attributeName)) { //$NON-NLS-1$
				try {
					attributeValue = htmlFormatter.formatHTML(attributeValue);
				} catch (Exception ex) {
					// something went wrong when trying to JTidy the attribute
					// value. Log a warning, but don't abort. Leave the original
					// value in there, as we have no other recourse.
					nonCriticalErrors = true;
					// When formatting fails, the unformatted value is still applied below.
					logger.logError(
							NLS.bind(
							ExportHTMLResources.ImportContentFromHTML_LogMessage_TidyError,
							new Object[]{htmlFile.getAbsolutePath(), e.getGuid(), attributeName}));
					String tidyMsg = ex.getMessage();
					if (ex.getLocalizedMessage() != null) {
						tidyMsg = ex.getLocalizedMessage();
					}
					logger.logError(tidyMsg);
				}
			}
			// Extended attributes are read and written through TypeDefUtil rather than through
			// eGet and eSet on the element.
			String currentValue = (String) ((eAtt == null) ? e.eGet(eStructuralFeature)
					: TypeDefUtil.getInstance().eGet(e, eStructuralFeature));
			if (!(attributeValue.equals(currentValue))) {
				if (eAtt == null) {
					e.eSet(eStructuralFeature, attributeValue);
				} else {
					TypeDefUtil.getInstance().eSet(e, eStructuralFeature, attributeValue);
				}
				resourcesToSave.add(e.eResource());
			}
			return true;
		}

		// Features of any other type are not imported and count as a failed replacement.
		return false;
	}

	/**
	 * Maps a resource file such as an image or attachment located in the
	 * directory containing HTML files to the corresponding resource location in
	 * the current library. This is done as follows:
	 * <ol>
	 * <li> Find the position of the source base path in the source file name.
	 * <li> Find and remove the leading plugin name in the subpath from step 2.
	 * <li> Find the plugin with the name found in step 3.
	 * <li> Build the output file name by appending the part of the source
	 * filename that appears after the plugin name to the plugin path.
	 * </ol>
	 *
	 * @param sourceFileName
	 *            Absolute file name of the resource file in the source
	 *            directory; must begin with the source base path.
	 * @param sourceBasePath
	 *            Absolute path name of the root source directory.
	 * @return The absolute path name of the file in the corresponding
	 *         library's plugin directory; or <code>null</code> if the
	 *         library plugin does not exist.
	 */
	protected String computeResourceFileName(String sourceFileName,
			String sourceBasePath) {
		// find the source path that corresponds to the source base path.
		String pluginResourcePath = sourceFileName.substring(sourceBasePath
				.length() + 1);
		// normalize the path name (should now be {plug-in}/{rest of path})
		String normPath = pluginResourcePath.replace('\\', '/');
		// Example: importDir "C:\imp" and file "C:\imp\pluginA\guidances\a.gif" give
		// "pluginA/guidances/a.gif", split into "pluginA" and "guidances/a.gif". The result is
		// that path under pluginA's folder. A file directly in importDir yields one segment and so
		// null. sourceBasePath must not end with a separator, since one extra character is always
		// skipped for it.
		String[] segments = normPath.split("/", 2); //$NON-NLS-1$
		if (segments.length > 1) {
			String pluginName = segments[0];
			String resourcePath = segments[1];
			MethodPlugin plugin = LibraryUtil.getMethodPluginByName(lib,
					pluginName);
			if (plugin != null) {
				String targetBasePath = ResourceHelper.getPluginPath(plugin);
				return new File(targetBasePath, resourcePath)
						.getAbsolutePath();
			}
		}
		return null;
	}
		
	/**
	 * Build a set of processes contained in a method library.
	 * 
	 * @param lib the method library containing the processes
	 * @return a set of processes contained in the method library
	 */
	protected Collection<org.eclipse.epf.uma.Process> buildProcessSet(MethodLibrary lib) {
		Collection<org.eclipse.epf.uma.Process> processes = new HashSet<org.eclipse.epf.uma.Process>();
		TreeIterator i = lib.eAllContents();
		while (i.hasNext()) {
			EObject element = (EObject) i.next();
			
			if (element instanceof MethodElement) {
				// ensure the element is resolved
				//
				try {
					// Iterating the cross references resolves them, so proxies are loaded before
					// the element is checked. A failure is logged, and the element is still
					// processed.
					for (Iterator j = element.eCrossReferences().iterator(); j
							.hasNext();) {
						j.next();
					}
				} catch (Exception e) {
					org.eclipse.emf.common.CommonPlugin.INSTANCE.log(e);
				}
				processElement((MethodElement) element, processes);
			}
		}		
		return processes;
	}
	
	
	/**
	 * Put a process into the list if it is a process.
	 * @param element
	 */
	protected void processElement(MethodElement element, 
			Collection<org.eclipse.epf.uma.Process> processes) {
		// Only capability patterns and delivery processes whose direct container is a
		// ProcessComponent are collected for the TextNote scan.
		if (element instanceof CapabilityPattern || element instanceof DeliveryProcess) {
			org.eclipse.epf.uma.Process process = (org.eclipse.epf.uma.Process) element;
			
			// if any process is contained in a process component, then it is
			// not in a capability pattern or a delivery process, and so it should be put
			// into the list to be checked for elements that have free text.
			if (process.eContainer() instanceof ProcessComponent) {
				processes.add((org.eclipse.epf.uma.Process) element);
			}
		}
	}
	
	protected DiagramManager getDiagramManager(org.eclipse.epf.uma.Process proc) {
		if (proc != null) {
			// One DiagramManager per process. getInstance is called with this object as consumer,
			// and importfiles removes that consumer at the end.
			DiagramManager mgr = processToDiagramManagerMap.get(proc);
			if (mgr == null) {
				mgr = DiagramManager.getInstance(proc, this);
				processToDiagramManagerMap.put(proc, mgr);
			}
			return mgr;
		}
		
		return null;
	}
	/**
	 * Returns the diagrams of the given type corresponding to the given activity.
	 * 
	 * @param activity the Activity
	 * @param type the diagram type
	 * @return the List of Diagrams. Returns an empty list if there are no
	 * associated Diagrams. Never returns null.
	 */

	public Collection<Diagram> getDiagrams(Activity activity, int type) {
		org.eclipse.epf.uma.Process proc = ProcessUtil.getProcess(activity);
		
		if (proc != null) {
			DiagramManager mgr = getDiagramManager(proc);
			try {
				// Errors are logged and an empty list is returned, so callers never get null.
				return mgr.getDiagrams(activity, type);
			} catch (Exception e) {
				ExportHTMLPlugin.getDefault().getLogger()
						.logError(e); 
			}		
		}
		return Collections.emptyList();
	}
	
	
	/**
	 * Cancels the import operation.
	 * 
	 *
	 */
	private void cancelImport() {
		logger.logInfo(ExportHTMLResources.ImportContentFromHTML_LogMessage_importCancelled);
		// Always throws, so callers never continue after it.
		throw new OperationCanceledException();
	}
	
	/**
	 * Reloads the resources modified during import
	 * 
	 *
	 */
	public void undoImport() {
		// Reloads every resource queued during the import. Free-text diagram saves are not in this
		// set.
		libManager.reloadResources(resourcesToSave);
		LibraryView.getView().refreshViews();
	}
	
	public Integer getTotalSteps() {
		return totalSteps;
	}
	
	public boolean isNonCriticalErrors() {
		return nonCriticalErrors;
	}
	
	public IStatus getFileCheckedOutStatus() {
		return fileCheckedOutStatus;
	}
}
