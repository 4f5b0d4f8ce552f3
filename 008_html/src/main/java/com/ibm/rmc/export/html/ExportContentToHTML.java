/*
 * Exports a selection of method-library elements to HTML files in which each text attribute is
 * written with its owner's GUID and attribute name, so the content can be translated and brought
 * back. export empties the output folder, then createExportSet expands the selection into an
 * ordered set of contained and cross-referenced elements and counts the progress steps. While that
 * set is built, one shared HTMLFileWriter is opened for each plugin.xmi or model.xmi resource and
 * kept in modelWritersMap. exportMethodElement then writes each element's attributes, diagram
 * notes and referenced images, links and attachments, and export closes the shared writers at the
 * end. createExportSet must run before the export loop, because the loop relies on the writers and
 * the step count it sets up.
 */
package com.ibm.rmc.export.html;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.DescriptorPropUtil;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.RichTextContentValidator;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.migration.diagram.util.MigrationUtil;
import org.eclipse.epf.persistence.MultiFileXMISaveImpl;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.GraphNode;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.GuidanceDescription;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodUnit;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Property;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.gmf.runtime.notation.DescriptionStyle;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.osgi.util.NLS;

/**
 * Exports content elements to html using Identifiers to bracket fields.
 */
public class ExportContentToHTML {

    /**
     * The raw selection given to the constructor; entries that are not MethodElements are logged
     * and skipped.
     */
    protected Collection methodElementList;

    protected MethodLibrary lib;

	protected ILibraryManager libManager;
	
    protected String exportDir;

    protected boolean isI18N;

    /**
     * Every resource string from HTMLMapResource; only its "allAttributes" entry is read, in
     * export.
     */
    protected Map attributesToExportMap;

    
    /**
     * Relative path of the model file behind the most recently created writer, set in
     * createHTMLFileWriter.
     */
    protected String lastPresFileName;

    /**
     * Names of the attributes to export for each element, in the order they are written; filled by
     * export before any element is handled.
     */
    protected List attributeExportList;

    /** Map of model file paths to HTMLFileWriter */
    protected Map<String,HTMLFileWriter>  modelWritersMap =  new HashMap<String,HTMLFileWriter> ();

    
    private MultiFileXMISaveImpl.MyEscape escape = new MultiFileXMISaveImpl.MyEscape();
    
    protected Logger logger;

    protected IProgressMonitor monitor;

    /** Whether or not we encountered an element that had no output file */
    protected boolean nonCriticalErrors = false;

    /**
     * Copied from the plugin's debugging flag; it turns on console output, debuglog messages and
     * the file-name logs.
     */
    protected boolean debug;

    /**
     * Number of DescribableElements exported so far; shown against totalSteps in the progress
     * sub-task.
     */
    protected int counter;

    /**
     * Number of DescribableElements in the export set, counted by addElementToSet; it is the
     * amount of work given to the monitor.
     */
    protected int totalSteps;

    /**
     * Only stores its arguments and looks up the current library and library manager; nothing is
     * written until export is called.
     */
    public ExportContentToHTML(Collection selection, String userOutputDir,
            boolean addI18NMarkers) {
        methodElementList = selection;
        exportDir = userOutputDir;
        isI18N = addI18NMarkers;
        logger = ExportHTMLPlugin.getDefault().getLogger();
        debug = ExportHTMLPlugin.getDefault().isDebugging();
        lib = LibraryService.getInstance().getCurrentMethodLibrary();
        libManager = LibraryService.getInstance().getCurrentLibraryManager();
    }

    /**
     * Runs the whole export and reports progress on the given monitor; it throws IOException if
     * the output folder still has content after the clean-up, and OperationCanceledException if
     * the user cancels.
     */
    public void export(IProgressMonitor monitor) throws IOException {
        this.monitor = monitor;

        if (debug) {
            System.out.println("Export to XHTML command issued; " + "methodElementList = "
                    + methodElementList);
        }

        // clean out the old data if any
        // before anything else.
        FileUtil.deleteAllFiles(exportDir);

        // double check that it was indeed deleted.
        File userFile = new File(exportDir);
        // list() returns null when the folder does not exist, which counts as clean; a non-empty
        // listing means the delete failed, and the export stops rather than mix old output with
        // new.
        if (!(userFile.list() == null) && !(userFile.list().length <= 0)) {
            throw new IOException(NLS.bind(ExportHTMLResources.ExportContentToHTML_Exception_couldNotDelete, exportDir));
        }

        // handle the attribute export map.
        logger.logInfo(ExportHTMLResources.ExportContentToHTML_LogMessage_exportStart);
        attributesToExportMap = HTMLMapResource.getAllResourceStrings();
        // Each name in this list is tried on every element; acceptAttribute and the feature lookup
        // in resolveAttributeAndExport decide which ones apply to a given element.
        attributeExportList = (List) attributesToExportMap.get("allAttributes"); //$NON-NLS-1$

        totalSteps = 0;
        counter = 0;
        // Must run before beginTask, because building the set is what fills totalSteps and opens
        // the shared model writers.
        Set exportSet = createExportSet(methodElementList);
        monitor
                .beginTask(
                        ExportHTMLResources.ExportContentToHTML_ProgressWindow_taskName,
                        totalSteps);
        try {
        for (Iterator iterator = exportSet.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            // Cancellation is checked once per element, so the element that is being written when
            // cancel is pressed still finishes.
            if (monitor.isCanceled()) {
                logger
                        .logInfo(ExportHTMLResources.ExportContentToHTML_LogMessage_exportCancelled);
                throw new OperationCanceledException();
            }
            if (o instanceof MethodElement) {
                exportMethodElement((MethodElement) o);
                // Only DescribableElements count as work, the same rule addElementToSet uses to
                // raise totalSteps, so counter reaches totalSteps at the end.
                if (o instanceof DescribableElement) {
                    counter++;
                    monitor.worked(1);
                }
                monitor
                        .subTask(NLS
                                .bind(
                                        ExportHTMLResources.ExportContentToHTML_ProgressWindow_exportTask,
                                        new Object[] { new Integer(counter),
                                                new Integer(totalSteps) }));
            } else
                logger.logError(NLS
                        .bind(
                                ExportHTMLResources.ExportContentToHTML_LogMessage_invalidSelection,
                                o));
        }
        
        } finally {
        // close all HTML file writers
        for (Iterator iterator = modelWritersMap.values().iterator(); iterator.hasNext();) {
			// Runs in the finally block, so the shared model writers are closed even after a
			// cancel or an IOException; writers opened for one element are closed in
			// exportMethodElement instead.
			final HTMLFileWriter writer = (HTMLFileWriter) iterator.next();
			writer.closeFile();
		}
        }

        logger.logInfo(ExportHTMLResources.ExportContentToHTML_LogMessage_exportComplete);
    }

    /**
     * Utility method for determining a relative file path given a
     * MethodElement and a filename.
     * 
     * @param e
     * @param outFileName
     * @return
     */
    protected String getRelOutFilePath(MethodElement e, String outFileName) {
        // compute relative output file path preserving the
        // directory hierarchy
        String result = null;
        // Example: with an element path P and an element inside a ProcessComponent whose process
        // is named Deliver, a file named model.xmi gives P/Deliver/model.xmi; outside a process
        // component the process part is left out.
        result = ResourceHelper.getElementPath(e)
                + File.separator;

        // Elements inside a process component get an extra folder named after its process, so the
        // output of different processes stays apart even when the model files have the same name.
        MethodUnit unit = UmaUtil.getMethodUnit(e);
        if (unit instanceof ProcessComponent) {
        	org.eclipse.epf.uma.Process proc = ((ProcessComponent) unit)
                    .getProcess();
            result += proc.getName() + File.separator;
        }

        result += outFileName;
        return result;
    }

    /**
     * Write attributes from an abstract method element to xhmtl in a format
     * that can be easily translated.
     * 
     * @param e
     * @throws IOException
     */
    protected void exportMethodElement(MethodElement e) throws IOException {
        // Set from the element's presentation and passed down so that attributes missing on the
        // element can be read from it.
        ContentDescription cd = null;
        // Content descriptions are written through their owning element's presentation, so
        // exporting them on their own would write the same text twice.
        if (e instanceof ContentDescription)
            return;

        String outFileName = null;

        // if its content cell get presentation through content cell
        boolean closeWriter = true;
        // The presentation's resource is tried first, so a DescribableElement whose description is
        // stored in its own resource writes to a file named after that resource rather than the
        // model file.
        if (e instanceof DescribableElement) {
            cd = ((DescribableElement) e).getPresentation();
            if (cd != null) {
                if (cd.eResource() != null)
                    outFileName = new File(cd.eResource().getURI()
                            .toFileString()).getName();
            }
        }

        if (outFileName == null) {
            if (e.eResource() != null)
                outFileName = new File(e.eResource().getURI().toFileString())
                        .getName();
        }

        // Without a resource there is no path to write to; the element is skipped and only the
        // nonCriticalErrors flag records the problem.
        if (outFileName == null) {
            logger
                    .logError(NLS
                            .bind(
                                    ExportHTMLResources.ExportContentToHTML_LogMessage_noOutput,
                                    e));
            nonCriticalErrors = true;
            return;
        }
        
        // compute relative output file path preserving the
        // directory hierarchy
        String relOutFilePath = getRelOutFilePath(e, outFileName);
        
        HTMLFileWriter out;
        // A writer already in the map belongs to a shared model file and is closed only by export;
        // a new writer made here is not put in the map and is closed at the end of this method.
        if (modelWritersMap.containsKey(relOutFilePath)) {
            out = modelWritersMap.get(relOutFilePath);
            closeWriter = false;
        } else {
            out = createHTMLFileWriter(relOutFilePath);
        }

        // Properties carry only a free-text value, so the normal attribute list is not applied to
        // them.
        if (!(e instanceof Property)) {
            Iterator iter = attributeExportList.iterator();
            while (iter.hasNext()) {
                String attName = (String) iter.next();
                try {
                    resolveAttributeAndExport(out, e, cd, attName);
                } catch (Exception ex) {
                	// A failure on one attribute is logged only in debug mode and does not stop
                	// the other attributes or elements.
                	debuglog("Problem getting attribute \"" + attName  //$NON-NLS-1$
                                           + "\" for element " + e.getName()  //$NON-NLS-1$
                                           + "," + e.getGuid(), ex); //$NON-NLS-1$
                }
            }

            // export extended attributes
            ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(e.eClass());
            // Extended attributes come from the modified-type meta of the element's class; only
            // those of type text or richText hold translatable strings.
            if (meta != null) {
                for (ExtendedAttribute eAtt : meta.getAttributes()) {
                    if (eAtt.getValueType().equals("text") || eAtt.getValueType().equals("richText")) { //$NON-NLS-1$ //$NON-NLS-2$
                    	resolveAttributeAndExport(out, e, cd, eAtt);
                    }
                }
            }

        } else {
            // A Property's value is exported only when "free text" is among the attributes chosen
            // for export.
            if (attributeExportList.contains("free text")) { //$NON-NLS-1$
                resolveAttributeAndExport(out, e, cd, "value"); //$NON-NLS-1$
            }
        }

        // Only a process directly inside a ProcessComponent has its diagrams scanned; the text of
        // its Note and Text nodes is written under the XMI ID of the node's DescriptionStyle, with
        // the attribute name TextNote.
        if (e instanceof org.eclipse.epf.uma.Process) {
        	if (e.eContainer() instanceof ProcessComponent) {
                Map activities = MigrationUtil.getActivities(
                		(org.eclipse.epf.uma.Process) e, true);
                
                // This object is registered as a consumer of the diagram manager, and the finally
                // block below releases it whether or not the scan fails.
                DiagramManager mgr = DiagramManager.getInstance((org.eclipse.epf.uma.Process) e, this);
                if (mgr != null) {
	                try {
	                    Iterator activityIter = activities.values().iterator();
	                    while (activityIter.hasNext()) {
	                        Activity act = (Activity) activityIter.next();
	                        // Every activity returned by MigrationUtil.getActivities is asked for
	                        // its diagrams, and each diagram's persisted children are checked.
	                        List<Diagram> diagrams = mgr.getDiagrams(act, 0);
	                        for (Diagram diagram : diagrams) {
	                            List allNodes = diagram.getPersistedChildren();
	                            for (Object nodeObj : allNodes) {
	                                if (nodeObj instanceof Node) {
	                                    Node node = (Node) nodeObj;
	                                    String nodeType = node.getType();
	                                    if ("Note".equals(nodeType) || "Text".equals(nodeType)) {
	                                    	Style style = node
	                                                .getStyle(NotationPackage.Literals.DESCRIPTION_STYLE);
	                                        if (style instanceof DescriptionStyle) {
	                                        	String text = ((DescriptionStyle) style).getDescription();
	                                        	Resource styleRes = style.eResource();
	                                        	// An ID can only be read from an XMLResource; a
	                                        	// style in any other kind of resource is skipped,
	                                        	// because without an ID its text could not be
	                                        	// matched on re-import.
	                                        	if (styleRes instanceof XMLResource) {
	                                        		String styleID = ((XMLResource) styleRes).getID(style);
	                                        		writeAttributeToFile(out, styleID, "TextNote", text); //$NON-NLS-1$
	                                        	}
	                                        }
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
					catch (Exception e2) {
						// A failure while reading the diagrams is logged, and the element's other
						// output is kept.
						ExportHTMLPlugin.getDefault().getLogger().logError(e2);
					} finally {
						mgr.removeConsumer(this);
					}
                }
        	}
        }
        
        // This comes after the diagram notes because they go into the same writer; closing earlier
        // would drop them.
        if (closeWriter)
            out.closeFile();

        // handle exporting guidance attachments
        if (TngUtil.isAllowedAttachments(e)) {
            // The cast is sound because isAllowedAttachments has already accepted the element;
            // attachments are copied only when the guidance has a GuidanceDescription.
            if (((Guidance) e).getPresentation() != null) {
                cd = ((Guidance) e).getPresentation();
                if (cd instanceof GuidanceDescription) {
                    GuidanceDescription gd = (GuidanceDescription) cd;
                    String attachmentString = gd.getAttachments();
                    List attachmentList = TngUtil.convertGuidanceAttachmentsToList(attachmentString);
                    Iterator iter = attachmentList.iterator();
                    while (iter.hasNext()) {
                        String attachment = (String) iter.next();
                        // Blank entries in the attachment list are skipped, so empty or
                        // whitespace-only names never reach copyResourceFile.
                        if (attachment != null && attachment.trim().length() > 0) {
                            //
                            //If it's a template the parent directory
                            // might already exist
                            // so the file copy might not be done
                            // correctly.
                            // In this case we'd rather exclude the guidance's
                            // attachments
							//
							Matcher m = ResourceHelper.p_template_attachment_url.matcher(attachment);
							// Attachments that match the template-attachment URL pattern are not
							// copied, as the comment above explains.
							if (!m.find()) {								
							    copyResourceFile(e, attachment);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Resolves the attribute indicated by attname using reflection and writes
     * out data.
     * 
     * @param e
     * @param out
     * @param cd
     * @param attName
     */
	protected void resolveAttributeAndExport(HTMLFileWriter out,
			MethodElement e, ContentDescription cd, String attName) {

		// Convenience form for a plain attribute name; acceptAttribute filters it before any
		// lookup.
		resolveAttributeAndExport(out, e, cd, attName, null);
	}

	/**
	 * Resolves the attribute indicated by attname using reflection and writes
	 * out data.
	 * 
	 * @param out
	 * @param e
	 * @param cd
	 * @param eAtt
	 */
	private void resolveAttributeAndExport(HTMLFileWriter out, MethodElement e,
			ContentDescription cd, ExtendedAttribute eAtt) {

		// Convenience form for an extended attribute; acceptAttribute is skipped and the
		// attribute's global ID is used as the attribute name.
		resolveAttributeAndExport(out, e, cd, null, eAtt);
	}

	/**
	 * Resolves the attribute indicated by attName or eAtt using reflection and
	 * writes out data.
	 * 
	 * @param out
	 * @param e
	 * @param cd
	 * @param attName
	 * @param eAtt
	 */
	private void resolveAttributeAndExport(HTMLFileWriter out, MethodElement e,
			ContentDescription cd, String attName, ExtendedAttribute eAtt) {
        // Extended attributes skip acceptAttribute, because their names are global IDs and never
        // match the built-in names it checks.
        if ((eAtt == null) && !acceptAttribute(e, attName)) {
            return;
		}
		if (eAtt != null)
			attName = eAtt.getGlobalId();

        Object featValue = null;
        // For an extended attribute feat is always null, so its value is always read from the
        // presentation through TypeDefUtil and never from the element itself.
        EStructuralFeature feat = (eAtt == null) ? e.eClass()
                .getEStructuralFeature(attName) : null;
        String guid = e.getGuid();
        if (feat == null) {
            // handle special case for content cell
            // but only if the element is a DescribableElement
            if (e instanceof DescribableElement) {
                if (cd != null) {
                    Object o = (eAtt == null) ? cd.eClass()
                            .getEStructuralFeature(attName) : eAtt
                            .getAttribute();
                    if (o != null) {

                        // In syn-free mode a descriptor exports only the features whose values it
                        // has replaced; any other value is inherited from the linked element and
                        // is not exported again.
                        if (ProcessUtil.isSynFree()
                                && (e instanceof Descriptor)) {
                            if (!DescriptorPropUtil.getDesciptorPropUtil()
                                    .isValueReplaced((EStructuralFeature) o,
                                            (Descriptor) e)) {
                                return;
                            }
                        }

                        // skip extended attributes that are linked
                        if (eAtt != null
                                && ProcessUtil.isSynFree()
                                && (e instanceof BreakdownElement)) {
                            // An extended attribute marked as linked on a breakdown element that
                            // has a linked element is skipped, in the same way as inherited
                            // descriptor values above.
                            if (TypeDefUtil.getInstance().getLinkedElement(e) != null) {
                                ModifiedTypeMeta meta = eAtt
                                        .getModifiedTypeMeta();
                                if (meta != null) {
                                    if (meta.isLinkedFeature(eAtt)) {
                                        return;
                                    }
                                }
                            }
                        }

                        // The value comes from the presentation, so it is keyed by the
                        // presentation's GUID and not the element's.
                        guid = cd.getGuid();
                        featValue = (eAtt == null) ? cd.eGet((EStructuralFeature) o)
                                : TypeDefUtil.getInstance().eGet(cd,
                                        (EStructuralFeature) o);
                    }
                }
            }
        } else {
            if (ProcessUtil.isSynFree()
                    && (e instanceof Descriptor)) {
                if (!DescriptorPropUtil.getDesciptorPropUtil()
                        .isValueReplaced(feat, (Descriptor) e)) {
                    return;
                }
            }
            featValue = e.eGet(feat);
        }
        if (featValue != null) {
            // Only Boolean and String values are written; lists, references and other types pass
            // through without output.
            if (featValue instanceof Boolean || featValue instanceof String) {
                String attValue = featValue.toString();

				if (e instanceof ContentPackage && attName.equals("name")) { //$NON-NLS-1$
					attValue = attValue.trim();
				}

                // Blank values are not written and their tags are not scanned, so whitespace-only
                // fields produce no entries.
                if (attValue.trim().length() > 0) {

                    // preparing to copy resources.
					if (!attName.equals("presentationName") && !attName.equals("briefDescription")) { //$NON-NLS-1$ //$NON-NLS-2$
                            attValue = ResourceHelper.validateRichTextContent(e, attValue, new RichTextContentValidator());
                            // remove duplicated closing area tags
                            if (attValue.indexOf("</area></area>") >= 0) {
                            	attValue = attValue.replaceAll("</area></area>", "</area>");
                            }
					} else {
						// different model files for building
						// blocks and processes
						Object temp = UmaUtil.getProcessComponent(e);
						if (temp == null)
							temp = UmaUtil.getMethodPlugin(e);
						if (temp instanceof EObject) {
							EObject parentModel = (EObject) temp;
							String parentFileName = parentModel.eResource().getURI().toFileString();
							HTMLFileWriter modelOut = modelWritersMap.get(getRelOutFilePath((MethodElement) parentModel, new File(parentFileName).getName()));
							if (modelOut != null)
								out = modelOut;
						}
					}
                    // The value is written before the tag scan below, so a failed resource copy
                    // does not stop the attribute from being exported.
                    writeAttributeToFile(out, guid, attName, attValue);

                    // try to load any resources specified in img, link tags
                    int index = 0;
                    int endindex = 0;
                    // Walks each text between a less-than and the next greater-than; a less-than
                    // with no greater-than after it ends the scan.
                    while ((index = attValue.indexOf("<", index)) != -1) { //$NON-NLS-1$
                        index++;
                        endindex = attValue.indexOf(">", index); //$NON-NLS-1$
                        if (endindex == -1)
                            break;

                        String link = attValue.substring(index,
                                endindex);

                        if (link.startsWith("img")) { //$NON-NLS-1$
                            // extract the image src
                            int startResourceIndex = link.indexOf("src=\"") + 5; //$NON-NLS-1$
                            int endResourceIndex = link.indexOf("\"",//$NON-NLS-1$
                                    startResourceIndex + 1);
                            String resourceRelativeFileName;
                            if (startResourceIndex != -1 + 5
                                    && endResourceIndex != -1
                                    && endResourceIndex > startResourceIndex) {
                                resourceRelativeFileName = link.substring(
                                        startResourceIndex, endResourceIndex);
                                // make sure this image isn't internal to the
                                // document e.g. <img src="#cells"> or a web URL
                                if (!resourceRelativeFileName.startsWith("#") //$NON-NLS-1$
                                        && !resourceRelativeFileName.toUpperCase()
                                                .startsWith("http".toUpperCase())) { //$NON-NLS-1$
                                    // looks plausible so copy it.
                                    copyResourceFile(e, resourceRelativeFileName);
                                }
                            }
                        } else {

                            // only care about links that
                            // contain href but not
                            // guid
                            if (link.indexOf("href") != -1 //$NON-NLS-1$
                                    && !(link.indexOf("guid=") != -1) //$NON-NLS-1$
                                    // in case a globalID refers to
                                    // an html link retrieved from
                                    // the Web but not having a GUID
                                    && !(link.indexOf("class=") != -1) //$NON-NLS-1$
                            ) {
                                // extract href
                                int startResourceIndex = link.indexOf("href=\"") + 6; //$NON-NLS-1$
                                int endResourceIndex = link.indexOf("\"", //$NON-NLS-1$
                                        startResourceIndex + 1);
                                String resourceRelativeFileName;
                                if (startResourceIndex != -1 + 6
                                        && endResourceIndex != -1
                                        && endResourceIndex > startResourceIndex) {
                                    resourceRelativeFileName = link.substring(
                                            startResourceIndex,
                                            endResourceIndex);
                                    // make sure this link isn't internal to the
                                    // document e.g. <a href="#cells"> or a web
                                    // URL
                                    if (!resourceRelativeFileName
                                            .startsWith("#") //$NON-NLS-1$
                                            && !resourceRelativeFileName
                                                    .startsWith("JavaScript") //$NON-NLS-1$
                                            && !resourceRelativeFileName
                                                    .toUpperCase()
                                                    .startsWith(
                                                            "http".toUpperCase())) { //$NON-NLS-1$
                                        // looks plausible so copy it.
                                        copyResourceFile(e, resourceRelativeFileName);
                                    }
                                }
                            }

                        }
                    }

                }

            }

            // if the presentation name comes up blank copy name.
			if (e instanceof Section && attName.equals("presentationName")) //$NON-NLS-1$
				resolveAttributeAndExport(out, e, cd, "name"); //$NON-NLS-1$
        }
        // if the presentation name comes up blank copy name.
        else if (attName.equals("presentationName")) //$NON-NLS-1$
            resolveAttributeAndExport(out, e, cd, "name"); //$NON-NLS-1$
    }

    /**
     * examine the element and attribute name and determine if its ok to
     * include in attributes list.
     * 
     * @param e
     * @param attName
     * @return
     */
    protected boolean acceptAttribute(MethodElement e, String attName) {
    	// A ProcessPackage with a ProcessComponent anywhere among its ancestors never exports its
    	// name.
    	if (attName.equals("name")) { //$NON-NLS-1$
			if (e instanceof ProcessPackage) {
				boolean isChildOfProcessComponent = false;
				EObject parent = e.eContainer();
				while (parent != null) {
					if (parent instanceof ProcessComponent) {
						isChildOfProcessComponent = true;
						break;
					}
					parent = parent.eContainer();
				}
				if (isChildOfProcessComponent) {
					// Don't export ProcessPackage names which are children
					// of ProcessComponents
					debuglog("Skipping ProcessPackage name: guid=" //$NON-NLS-1$
							+ e.getGuid() + ", name=" + e.getName()); //$NON-NLS-1$
					return false;
				}
			}
		}
		if (attName.equals("name")) { //$NON-NLS-1$
            // Only breakdown elements, sections, process components, method packages and
            // configurations export a name; for other types the presentation name stands in.
            if (!(e instanceof BreakdownElement) 
                    && !(e instanceof Section) 
                    && !(e instanceof ProcessComponent)
                    && !(e instanceof MethodPackage)
                    && !(e instanceof MethodConfiguration)) {
                return false;
            }
			// ContentPackages named Categories or Hidden never export their names.
			if (e instanceof ContentPackage) {
				if (e.getName().equals("Categories") //$NON-NLS-1$
						|| e.getName().equals("Hidden")) { //$NON-NLS-1$
                    return false;
                }
			}
        }
        // GraphNodes are never exported, for any attribute name.
        if (e instanceof GraphNode) {
            return false;
        }

        // A Property is accepted only when its key is "free text" and its container has no
        // non-blank brief description.
        if (e instanceof Property) {
            if (!((Property) e).getKey().equals("free text")) { //$NON-NLS-1$
                return false;
            } else {
                if (e.eContainer() != null) {
                    GraphNode g = (GraphNode) e.eContainer();
                    String briefDesc = g.getBriefDescription();
                    if (briefDesc != null && briefDesc.trim().length() > 0) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Take the given list of methodElements and recursively add referred or
     * contained elements.
     * 
     * @return
     */
    protected Set createExportSet(Collection list) throws IOException {
        // A LinkedHashSet keeps the order of discovery, so elements are exported in the order they
        // were found, and each appears only once.
        Set<MethodElement> exportSet = new LinkedHashSet<MethodElement>();
        for (Iterator listIter = list.iterator(); listIter.hasNext();) {
            Object o = listIter.next();
            if (o instanceof MethodElement) {
                addElementToSet(exportSet, (MethodElement) o);
            } else
                logger
                        .logError(NLS
                                .bind(
                                        ExportHTMLResources.ExportContentToHTML_LogMessage_invalidSelection,
                                        o));
        }
        return exportSet;
    }

    /**
     * Add Child contents to a recursively generated set.
     * 
     * @param exportSet
     * @param e
     * @throws IOException
     */
    protected void addContentsToSet(Set<MethodElement> exportSet, MethodElement e) throws IOException {
        // get child contents
        for (TreeIterator iterator = e.eAllContents(); iterator.hasNext();) {
            Object contentObj = iterator.next();
            if (contentObj instanceof MethodElement) {
                MethodElement eContent = (MethodElement) contentObj;
                addElementToSet(exportSet, eContent);
            }
        }
        // get outside references
        for (Iterator contentIter = e.eCrossReferences().iterator(); contentIter
                .hasNext();) {
            Object contentObj = contentIter.next();
            // Method configurations are not followed through cross references, so elements reached
            // only through a configuration are not added.
            if (contentObj instanceof MethodConfiguration) {
                continue;
            }
            if (contentObj instanceof MethodElement) {
                MethodElement eContent = (MethodElement) contentObj;
                addElementToSet(exportSet, eContent);
            }
        }
    }

    /**
     * A utility method for adding a single MethodElement to a set.
     * 
     * @param set
     * @param e
     */
    protected void addElementToSet(Set<MethodElement> set, MethodElement e) throws IOException {
        // Predefined elements are left out, and nothing reachable only through them is visited.
        if (TngUtil.isPredefined(e)) {
            // Ignore Predefined MethodElement objects
        	debuglog("Skipping Predefined Element: " //$NON-NLS-1$
                               + e.getName() + "  guid: " + e.getGuid()); //$NON-NLS-1$
            return;
        }
        // This check also ends the recursion when cross references form a cycle.
        if (set.contains(e)) {
            // Don't export duplicate objects
            debuglog("Skipping already exported Element: " //$NON-NLS-1$
                               + e.getName() + "  guid: " + e.getGuid()); //$NON-NLS-1$
            return;
        }
        // Counted before being added, so totalSteps matches the counter that export raises for the
        // same elements.
        if (e instanceof DescribableElement)
            totalSteps++;
        set.add(e);
        // If this is a model file element create (but do not close) an HTML
        // file for that model
        if (e.eResource() != null) {
            String outFileName = new File(e.eResource().getURI()
                    .toFileString()).getName();
            // The writer for each plugin.xmi or model.xmi is opened here, before any export, so
            // that resolveAttributeAndExport can find it when redirecting presentation names and
            // brief descriptions.
            if (outFileName.equalsIgnoreCase("plugin.xmi")
                    || outFileName.equalsIgnoreCase("model.xmi")) { //$NON-NLS-1$ //$NON-NLS-2$
                String relOutFilePath = getRelOutFilePath(e, outFileName);
                // An element in a model file whose path is already mapped reuses that writer
                // instead of opening a second one on the same output.
                if (!modelWritersMap.containsKey(relOutFilePath)) {
	        	HTMLFileWriter out = createHTMLFileWriter(relOutFilePath);
                    modelWritersMap.put(relOutFilePath, out);
	        	}
            }
        }
        // add child content
        addContentsToSet(set, e);
    }

    protected HTMLFileWriter createHTMLFileWriter(String relOutFileName) throws IOException {
        // The .xmi extension of the relative path is swapped for .html before it is placed under
        // the export folder.
        String htmlRelAttOutFileName = FileUtil.replaceExtension(relOutFileName, ".xmi", ".html"); //$NON-NLS-1$
        String outFileName = computeOutFileName(exportDir, htmlRelAttOutFileName);
        // The writer receives both the absolute output path and the relative model path.
        HTMLFileWriter out = new HTMLFileWriter(outFileName, relOutFileName, isI18N);
        lastPresFileName = relOutFileName;
        return out;
    }

    /**
     * compute of path for output attribute file
     * 
     * @param baseDir
     * @param relOutFileName
     * @return
     */
    protected String computeOutFileName(String baseDir, String relOutFileName) {
        // Only the last part of the path is cleaned by makeValidTranslateFileName; folder names
        // are used as they are.
        String outFileName = new File(baseDir, relOutFileName)
                .getAbsolutePath();
        outFileName = makeValidTranslateFileName(outFileName);
        return outFileName;
    }

    /**
     * Fix filename so that it only contains letters, digits and '.' '_' '-'
     * 
     * @param filename
     * @return
     */
    protected String makeValidTranslateFileName(String filename) {
        File file = new File(filename);
        String name = file.getName();
        String parent = file.getParent();
        // Example: My File(1).html becomes My_File_1_.html; letters, digits, dots, hyphens and
        // underscores are kept and every other character becomes an underscore.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                if ((c != '.') && (c != '-') && (c != '_')) {
                    // replace swaps every copy of the character at once, so the loop only has to
                    // find each distinct character once.
                    name = name.replace(c, '_');
                }
            }
        }
        if (debug) {
            if (!filename.equals(parent + File.separator + name)) {
                logger
                        .logInfo("makeValidTranslateFileName:  old filename \"" //$NON-NLS-1$
                                + filename
                                + "\" new filename \"" //$NON-NLS-1$
                                + parent + File.separator + name
                                + "\""); //$NON-NLS-1$
            }
        }
        // The name is rebuilt from the parent folder and the cleaned name, so a path with no
        // parent would begin with null.
        return parent + File.separator + name;
    }

    /**
     * Determines the output file path for the given root directory and relative
     * output file name.
     * 
     * @param baseDir
     * @param relOutFileName
     * @return
     */
    protected String computeResourceOutFileName(String baseDir, String relOutFileName) {
        String outFileName = new File(baseDir, relOutFileName)
                .getAbsolutePath();

        // debugging
        if (outFileName.lastIndexOf(".") == -1 && (debug)) { //$NON-NLS-1$
            logger
                    .logError("computeResourceOutFileName - error - no \".\" found in filename \"" + outFileName + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return outFileName;
    }

    /**
     * sends an attribute and its value to an output stream.
     * 
     * @param out
     * @param guid
     * @param attributeName
     * @param attributeValue
     */
    protected void writeAttributeToFile(HTMLFileWriter out, String guid, String attributeName,
            String attributeValue) {
        // All attribute output goes through here, so a subclass can change how attributes are
        // written without touching the export logic.
        out.addAttribute(guid, attributeName, attributeValue);
    }

    /**
     * Takes the given relative resource file name and copies the file to the
     * output directory.
     * 
     * @param resourceRelativeFileName
     */
    protected void copyResourceFile(MethodElement e, String resourceRelativeFileName) {
        try {
            // Links in rich text may be URL-encoded; if decoding fails the error is logged and the
            // encoded name is used.
            resourceRelativeFileName = NetUtil.decodeURL(resourceRelativeFileName);
        } catch (UnsupportedEncodingException ex) {
            logger.logError(ex);
        }

        // fix the relative path of the resource
        // to include the last directory of this presentation file path
        String contentPath = ResourceHelper.getFolderAbsolutePath(e);
        // The relative name is resolved against the element's own folder, because that is where
        // its rich-text links are relative to.
        String resourceFilePath = NetUtil.resolveUri(resourceRelativeFileName, contentPath);
        File resourceFile = new File(resourceFilePath);
        resourceFile.getName();

        // The output copy keeps the same relative layout under the element path inside the export
        // folder, so the links in the exported text still resolve.
        String resourceOutFileName = computeResourceOutFileName(
                exportDir, ResourceHelper.getElementPath(e) + File.separator + resourceRelativeFileName);

        File resourceOutFile = new File(resourceOutFileName);
        // A resource is copied only if its source exists and no copy is there yet, so a file
        // referenced many times is copied once and missing files are ignored.
        if (resourceFile.exists() && !resourceOutFile.exists()) {
            try {
                File resourceOutFilePath = resourceOutFile.getParentFile();
                // The target folders are created first, and copy errors are logged without
                // stopping the export.
                resourceOutFilePath.mkdirs();
                FileUtil.copyFile(resourceFile, resourceOutFilePath);
            } catch (Exception ex) {
                logger.logError(ex);
            }
        }
    }

    /**
     * True once any element was skipped for lack of an output resource; the export itself still
     * finishes.
     */
    public boolean isNonCriticalErrors() {
        return nonCriticalErrors;
    }

    /**
     * Meaningful only after export has built the export set.
     */
    public Integer getTotalSteps() {
        return new Integer(totalSteps);
    }

    /**
     * Writes nothing unless debugging is on; messages are logged at error level.
     */
    protected void debuglog(String msg) {
        if (this.debug) {
            logger.logError(msg);
        }
    }

    /**
     * Same as the form above, but also passes the exception to the logger.
     */
    protected void debuglog(String msg, Throwable ex) {
        if (this.debug) {
            logger.logError(msg, ex);
        }
    }

}
