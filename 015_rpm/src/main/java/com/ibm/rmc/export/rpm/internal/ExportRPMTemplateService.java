/*
 * Exports a delivery process or capability pattern as an XML project template file, and can first
 * publish the configuration's content as HTML next to it. exportProjectTemplate checks the
 * options, optionally publishes into a content folder named after the configuration, then runs
 * generation under a progress dialog. Generation walks the WBS tree through a
 * configuration-filtered content provider and writes each surviving element with its attributes,
 * performers, inputs, outputs and predecessors; suppressed elements, and unplanned ones when
 * asked, are dropped. Tasks, roles, work products and guidance met during the walk are collected
 * and written as full entries ahead of the wbs section afterwards. A shared indent buffer, a GUID
 * path stack and a per-process suppression cache carry state through the recursive calls, so every
 * addIndent must be matched by a removeIndent.
 */
package com.ibm.rmc.export.rpm.internal;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;
import com.ibm.rmc.estimation.ui.util.EstimationService;
import com.ibm.rmc.export.rpm.ExportRPMResources;
import com.ibm.rmc.export.rpm.ExportRPMServiceException;
import com.ibm.rmc.export.rpm.ExportRPMTemplateException;
import com.ibm.rmc.export.rpm.ExportRPMTemplateOptions;
import com.ibm.rmc.publisher.services.RMCPublishManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.MethodElementUtil;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.wizards.PublishProgressMonitorDialog;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.GuidanceDescription;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps the state of an export in instance fields that the generation methods read and write as
 * they recurse, so the methods depend on the order in which they are called.
 */
public class ExportRPMTemplateService {
	/**
	 * GUIDs that are paired with the attribute names below in projectAttributes; each pair is
	 * written out unchanged as one project-attribute entry.
	 */
	private static final String ATTR_GUID_GUID = "_VmGksPibEdqH28Iy3xghkA"; //$NON-NLS-1$

	private static final String ATTR_GUID_HAS_MULTIPLE_OCCURENCES = "_ns2-gNySEdmzPsiVEosaiA"; //$NON-NLS-1$

	private static final String ATTR_GUID_IS_EVENT_DRIVEN = "_qTm-UNySEdmzPsiVEosaiA"; //$NON-NLS-1$

	private static final String ATTR_GUID_IS_PLANNED = "_lmSTkNySEdmzPsiVEosaiA"; //$NON-NLS-1$

	private static final String ATTR_GUID_IS_OPTIONAL = "_mvD5gNySEdmzPsiVEosaiA"; //$NON-NLS-1$

	private static final String ATTR_GUID_IS_ONGOING = "_piIeENySEdmzPsiVEosaiA"; //$NON-NLS-1$

	private static final String ATTR_GUID_IS_REPEATABLE = "_oghQENySEdmzPsiVEosaiA"; //$NON-NLS-1$

	private static final String ATTR_GUID_EFFORT = "_AVIkQDLtEdu2SsnOeNPCnA"; //$NON-NLS-1$

	private static final String ATTR_GUID_EXTERNAL_ID = "_70e8gPm-EdunzKZpKzCVFg"; //$NON-NLS-1$

	/**
	 * Attribute names written on exported elements; the same names are paired with the GUIDs above
	 * in projectAttributes.
	 */
	private static final String ATTR_NAME_GUID = "guid"; //$NON-NLS-1$

	private static final String ATTR_NAME_HAS_MULTIPLE_OCCURENCES = "hasMultipleOccurrences"; //$NON-NLS-1$

	private static final String ATTR_NAME_IS_EVENT_DRIVEN = "isEventDriven"; //$NON-NLS-1$

	private static final String ATTR_NAME_IS_PLANNED = "isPlanned"; //$NON-NLS-1$

	private static final String ATTR_NAME_IS_OPTIONAL = "isOptional"; //$NON-NLS-1$

	private static final String ATTR_NAME_IS_ONGOING = "isOngoing"; //$NON-NLS-1$

	private static final String ATTR_NAME_IS_REPEATABLE = "isRepeatable"; //$NON-NLS-1$

	private static final String ATTR_NAME_EFFORT = "effort"; //$NON-NLS-1$

	private static final String ATTR_NAME_EXTERNAL_ID = "externalID"; //$NON-NLS-1$

	/**
	 * Keyed by attribute GUID with the attribute name as value; as a HashMap its iteration order,
	 * and so the order of the project-attribute entries in the output, follows hashing rather than
	 * the order of the puts below.
	 */
	private static final Map<String, String> projectAttributes = new HashMap<String, String>();
	static {
		projectAttributes.put(ATTR_GUID_GUID, ATTR_NAME_GUID);
		projectAttributes.put(ATTR_GUID_HAS_MULTIPLE_OCCURENCES,
				ATTR_NAME_HAS_MULTIPLE_OCCURENCES);
		projectAttributes.put(ATTR_GUID_IS_EVENT_DRIVEN,
				ATTR_NAME_IS_EVENT_DRIVEN);
		projectAttributes.put(ATTR_GUID_IS_PLANNED, ATTR_NAME_IS_PLANNED);
		projectAttributes.put(ATTR_GUID_IS_OPTIONAL, ATTR_NAME_IS_OPTIONAL);
		projectAttributes.put(ATTR_GUID_IS_ONGOING, ATTR_NAME_IS_ONGOING);
		projectAttributes.put(ATTR_GUID_IS_REPEATABLE, ATTR_NAME_IS_REPEATABLE);
		projectAttributes.put(ATTR_GUID_EFFORT, ATTR_NAME_EFFORT);
		projectAttributes.put(ATTR_GUID_EXTERNAL_ID, ATTR_NAME_EXTERNAL_ID);
	}

	/**
	 * Element names of the generated template; the tags for method elements themselves are not
	 * listed here but derived from their class names by getXMLTagName.
	 */
	private static final String TAG_PROJECT_TEMPLATE = "project-template"; //$NON-NLS-1$

	private static final String TAG_SOURCE = "source"; //$NON-NLS-1$	

	private static final String TAG_PROJECT_ATTRIBUTES = "project-attributes";

	private static final String TAG_PROJECT_ATTRIBUTE = "project-attribute";

	private static final String TAG_GUIDANCE_REFERENCES = "guidance-references"; //$NON-NLS-1$

	private static final String TAG_GUIDANCE_ATTACHMENT = "attachment"; //$NON-NLS-1$

	private static final String TAG_TASK_REFERENCES = "task-references"; //$NON-NLS-1$

	private static final String TAG_ROLES_REFERENCES = "role-references"; //$NON-NLS-1$

	private static final String TAG_WORK_PRODUCT_REFERENCES = "work-product-references"; //$NON-NLS-1$	

	private static final String TAG_WBS = "wbs"; //$NON-NLS-1$

	private static final String TAG_BRIEF_DESCRIPTION = "brief-description"; //$NON-NLS-1$

	private static final String TAG_TASK_DESCRIPTOR = "task-descriptor"; //$NON-NLS-1$

	private static final String TAG_PRIMARY_PERFORMER = "primary-performer"; //$NON-NLS-1$

	private static final String TAG_ADDITIONAL_PERFORMERS = "additional-performers"; //$NON-NLS-1$

	private static final String TAG_ASSISTING_PERFORMERS = "assisting-performers"; //$NON-NLS-1$

	private static final String TAG_MANDATORY_INPUTS = "mandatory-inputs"; //$NON-NLS-1$

	private static final String TAG_OPTIONAL_INPUTS = "optional-inputs"; //$NON-NLS-1$

	private static final String TAG_OUTPUTS = "outputs"; //$NON-NLS-1$

	private static final String TAG_GUIDANCE = "guidance"; //$NON-NLS-1$

	private static final String TAG_PREDECESSORS = "predecessors"; //$NON-NLS-1$

	private static final String TAG_PREDECESSOR = "predecessor"; //$NON-NLS-1$

	/**
	 * One indentation step; addIndent and removeIndent add or remove exactly this string, and the
	 * section tags written with it directly get a fixed one-step indent.
	 */
	private static final String TAG_INDENT = "\t"; //$NON-NLS-1$

	/**
	 * Platform line separator, so the line endings of the generated file follow the machine that
	 * runs the export.
	 */
	private static final String LINE_SEP = System.getProperty("line.separator"); //$NON-NLS-1$	

	/**
	 * Only set while guidance content is published; the finally block in exportProjectTemplate
	 * disposes it and sets it back to null.
	 */
	private RMCPublishManager publishMgr;

	/**
	 * Configuration name, used both as the published content subfolder and as the first segment of
	 * every href built by getElementURL.
	 */
	private String contentFolderName;

	/**
	 * Elements met during the WBS walk, each added once by the generateReferenceXML overloads;
	 * generateReferencesXML later writes one full entry for each under its reference section.
	 */
	private List<Guidance> referencedGuidance = new ArrayList<Guidance>();
	private List<Task> referencedTasks = new ArrayList<Task>();
	private List<Role> referencedRoles = new ArrayList<Role>();
	private List<WorkProduct> referencedWorkProducts = new ArrayList<WorkProduct>();
	/**
	 * Placeholder roles made for role descriptors that have no linked role, keyed by descriptor
	 * GUID so each such descriptor maps to a single role object.
	 */
	private Map<String, Role> placeholderRoles = new HashMap<String, Role>();

	/**
	 * Cache from runtime class name to the derived XML tag name, filled lazily by getXMLTagName.
	 */
	private Map<String, String> xmlTagNames = new HashMap<String, String>();

	// The process associated with the selected Delivery Process (DeliveryProcess)
	// or Capability Pattern (CapabilityPattern).
	private Process process;

	// The adapter factory used to create the wrapper items in the WBS tree
	private ComposedAdapterFactory wbsAdapterFactory;

	// The tree content provider of the WBS tree
	private IStructuredContentProvider wbsContentProvider;

	// The estimate content provider
	private IStructuredContentProvider estimateProvider;

	// Object that manages the realization of the selected configuration
	private ProcessConfigurator wbsElementFilter;

	// Allows fast retrieval of wrapper items
	private Map<Object, Object> wrapperMap = new HashMap<Object, Object>();

	// Map of Process -> Suppression
	private Map<Process, Suppression> suppressionMap = new HashMap<Process, Suppression>();

	// The suppression object associated with the Process of the DeliveryProcess
	// or CapabilityPattern object.
	private Suppression suppression;

	// Holds the stack of element paths (GUIDs) in suppression format
	// used to retrieve wrapper elements in the WBS tree in order to compute
	// suppression. 
	private Stack<String> elementPaths = new Stack<String>();

	// Flag to determine whether only planned WBS elements should be exported
	// (default is false).
	private boolean exportOnlyPlannedElements;

	// Flag to determine whether effort estimates should be exported for WBS elements
	// (default is false).
	private boolean exportEstimates;

	// The activity estimation parameters object.
	private EstimatingModel estimatingModel;

	// Buffer used for indentation in the generated XML file.
	private StringBuffer indent;

	/**
	 * Returns false only when the user cancels guidance publishing, and true once the template
	 * file has been written. A null process or options, a null export directory or a blank
	 * template name throw IllegalArgumentException directly; every exception raised inside the try
	 * block, including the one for a process that is neither a delivery process nor a capability
	 * pattern, reaches the caller wrapped in ExportRPMTemplateException.
	 */
	public boolean exportProjectTemplate(Process process,
			ExportRPMTemplateOptions exportOptions) throws ExportRPMServiceException {
		if (process == null || exportOptions == null) {
			throw new IllegalArgumentException();
		}

		File exportDir = exportOptions.getExportDir();
		if (exportDir == null) {
			throw new IllegalArgumentException();
		}

		String templateName = exportOptions.getTemplateName();
		if (templateName == null || templateName.trim().length() == 0) {
			throw new IllegalArgumentException();
		}

		// May be null; in that case the process's default context is used, but only for the two
		// supported process kinds.
		MethodConfiguration config = exportOptions.getMethodConfiguration();

		try {
			if (config == null) {
				// Both branches take the default context; any other process type without an
				// explicit configuration is rejected.
				if (process instanceof DeliveryProcess) {
					config = process.getDefaultContext();
				} else if (process instanceof CapabilityPattern) {
					config = process.getDefaultContext();
				} else {
					throw new IllegalArgumentException();
				}
			}

			if (!exportDir.exists()) {
				exportDir.mkdirs();
			}

			// Must be set before publishing and before any href is built, since getElementURL puts
			// it at the front of every URL.
			contentFolderName = config.getName();

			PublishOptions publishingOptions = exportOptions
					.getPublishingOptions();
			// Without publishing options no HTML is produced, yet hrefs are still written pointing
			// into a folder with the configuration's name.
			if (publishingOptions != null) // publish guidance content
			{
				File contentDir = new File(exportDir, contentFolderName);
				if (!contentDir.exists()) {
					contentDir.mkdirs();
				}

				// The manager is initialised with the content folder, so published pages land
				// under the export directory in the configuration-named folder that the hrefs
				// point into.
				publishMgr = new RMCPublishManager();
				publishMgr.init(contentDir.getAbsolutePath(), config,
						publishingOptions);
				if (!publishWebSite()) {
					// user canceled
					return false;
				}
			}

			// These flags and the estimating model are read all through generation, so they must
			// be set before generateOperationRun starts it.
			exportOnlyPlannedElements = exportOptions
					.getExportOnlyPlannedWBSElements();

			exportEstimates = exportOptions.getExportEstimates();
			// The estimating model is only fetched when estimates are requested, and it is only
			// read on paths guarded by exportEstimates.
			if (exportEstimates) {
				estimatingModel = exportOptions.getEstimatingModel();
			}

			generateOperationRun(process, exportDir, templateName, config);

		} catch (Exception e) {
			throw new ExportRPMTemplateException(e);
		} finally {
			// Runs on every exit path, including cancel and failure, and clears the field so a
			// later call does not see this manager.
			if (publishMgr != null) {
				publishMgr.dispose();
				publishMgr = null;
			}
		}

		return true;
	}

	/**
	 * Display.getCurrent() returns null off the SWT UI thread, so this must be called from the UI
	 * thread; the dialog then runs the work on a forked thread.
	 */
	private void generateOperationRun(final Process process,
			final File exportDir, final String templateName,
			final MethodConfiguration config) throws InvocationTargetException,
			InterruptedException {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException {
				try {
					// IProgressMonitor.UNKNOWN gives an indeterminate progress bar.
					monitor.beginTask(
							ExportRPMResources.exportTemplateTask_name, IProgressMonitor.UNKNOWN);
					// Executes on the dialog's worker thread; any exception is wrapped in
					// InvocationTargetException, which the dialog's run rethrows and
					// exportProjectTemplate wraps again.
					generate(process, exportDir, templateName, config);
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				} finally {
					// Called even on failure so the progress monitor is always finished.
					monitor.done();
				}
			}
		};

		ProgressMonitorDialog pmDialog = new ProgressMonitorDialog(Display
				.getCurrent().getActiveShell());

		// fork is true and cancelable false, so the user cannot stop generation; run blocks until
		// the operation completes.
		pmDialog.run(true, false, op);
	}

	/**
	 * The template file is the export directory plus the template name with .xml appended; e.g.
	 * the name Plan gives Plan.xml.
	 */
	private void generate(Process process, File exportDir,
			String templateName, MethodConfiguration config) throws Exception {
		// Generate XML
		File file = new File(exportDir, templateName + ".xml"); //$NON-NLS-1$
		generateTemplateXML(process, config, templateName, file);
	}

	/**
	 * Builds the whole document in memory and writes it in one call at the end, so no file is
	 * written when generation throws. The indent buffer is recreated first because every writer
	 * below appends to or deletes from it.
	 */
	protected void generateTemplateXML(Process process,
			MethodConfiguration config, String templateName, File templateFile)
			throws Exception {

		indent = new StringBuffer();
		StringBuffer strBuf = new StringBuffer(1024);
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") //$NON-NLS-1$
				.append(LINE_SEP);
		// The template name comes from the export options and is attribute-escaped; element names
		// are escaped by getDisplayName in the same way.
		strBuf.append("<").append(TAG_PROJECT_TEMPLATE).append(" name=\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(XMLUtil.escapeAttr(templateName)).append("\"").append(">") //$NON-NLS-1$
				.append(LINE_SEP);

		generateProcessXML(process, config, strBuf);

		strBuf.append("</").append(TAG_PROJECT_TEMPLATE).append(">") //$NON-NLS-1$
				.append(LINE_SEP);
		FileUtil.writeUTF8File(templateFile.getAbsolutePath(), strBuf
				.toString());
	}

	/**
	 * Writes, in document order, the source element for the process, the fixed project attributes,
	 * the reference sections and the wbs section. The reference sections are built last but
	 * inserted before wbs, because the lists they render are only filled while the WBS is walked.
	 */
	protected void generateProcessXML(Process process,
			MethodConfiguration config, StringBuffer strBuf) throws Exception {

		// Kept as the root; generateXML and isSuppressed compare elements against it to treat the
		// root differently from included processes.
		this.process = process;

		ComposedAdapterFactory estimationAdapterFactory = null;

		try {
			// The root suppression is also seeded into the cache so isSuppressed reuses it for
			// elements owned by this process.
			suppression = new Suppression(process);
			suppressionMap.put(process, suppression);

			// The factory is only created after the source and attribute sections, so clearing it
			// first keeps the finally block from disposing a factory left from an earlier call
			// when an exception comes before it is created.
			wbsAdapterFactory = null;

			// Generate Source XML
			addIndent();
			strBuf.append(TAG_INDENT).append("<").append(TAG_SOURCE) //$NON-NLS-1$//$NON-NLS-2$			
					.append(">").append(LINE_SEP); //$NON-NLS-1$
			// The cast selects the MethodElement overload, so the process is written as a plain
			// element with name, href and brief description rather than as a WBS node.
			generateXML((MethodElement) process, strBuf);
			strBuf.append(TAG_INDENT).append("</").append(TAG_SOURCE) //$NON-NLS-1$
					.append(">").append(LINE_SEP); //$NON-NLS-1$

			// Generate project attributes XML.
			strBuf.append(TAG_INDENT).append("<").append(TAG_PROJECT_ATTRIBUTES) //$NON-NLS-1$
					.append(">").append(LINE_SEP); //$NON-NLS-1$
			generateProjectattributesXML(strBuf);
			strBuf.append(TAG_INDENT).append("</").append(TAG_PROJECT_ATTRIBUTES) //$NON-NLS-1$
					.append(">").append(LINE_SEP); //$NON-NLS-1$

			// Position just after project-attributes, where generateReferencesXML inserts the
			// reference sections once the WBS walk has filled the reference lists.
			int referencesXMLIndex = strBuf.length();

			// Add the wrapper elements to the process
			// so that content is realized w.r.t. the selected configuration.
			wbsAdapterFactory = TngAdapterFactory.INSTANCE
					.createWBSComposedAdapterFactory();
			// The configurator realises elements with respect to the chosen configuration; it is
			// reused later to resolve performers, inputs, outputs and guidance and to accept
			// predecessors.
			if (wbsAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				wbsElementFilter = new ProcessConfigurator(config, null);
				((ConfigurableComposedAdapterFactory) wbsAdapterFactory)
						.setFilter(wbsElementFilter);
			}

			wbsContentProvider = new AdapterFactoryContentProvider(
					wbsAdapterFactory);

			// Estimates need their own content provider over a separate composed factory, which is
			// disposed in the finally block.
			if (exportEstimates) {
				estimationAdapterFactory = EstimationAdapterFactory.INSTANCE
						.createEstimationComposedAdapterFactory();
				estimateProvider = new AdapterFactoryContentProvider(
						estimationAdapterFactory);
			}

			// The WBS is written into its own buffer so the wbs tags appear only when at least one
			// element survived filtering.
			StringBuffer wbsXML = new StringBuffer();
			exportWBSElement(process, wbsXML);
			if (wbsXML.length() > 0) {
				strBuf.append(indent).append("<").append(TAG_WBS) //$NON-NLS-1$
						.append(">").append(LINE_SEP); //$NON-NLS-1$
				strBuf.append(wbsXML);
				strBuf.append(indent).append("</").append(TAG_WBS) //$NON-NLS-1$
						.append(">").append(LINE_SEP); //$NON-NLS-1$
			}

			// Must come after the WBS walk, because the walk is what fills the reference lists.
			generateReferencesXML(strBuf, referencesXMLIndex);

			removeIndent();
		} catch (Exception e) {
			throw e;
		} finally {

			// Both factories are disposed even when generation fails.
			if (wbsAdapterFactory != null) {
				wbsAdapterFactory.dispose();
			}

			if (estimationAdapterFactory != null) {
				estimationAdapterFactory.dispose();
			}

			// The per-process suppression cache is cleared and the field set to null once the
			// process is done.
			if (suppressionMap != null) {
				suppressionMap.clear();
				suppressionMap = null;
			}
		}
	}

	/**
	 * @param object
	 *            a WBS element or a wrapper of a WBS element
	 * @param strBuf
	 */
	protected void exportWBSElement(Object object, StringBuffer strBuf) {
		if (object == null) {
			return;
		}

		// A work breakdown element is written with its subtree only if it passes the planned
		// filter and is not suppressed; otherwise it and all its descendants are left out. Objects
		// that are neither work breakdown elements nor wrappers produce nothing.
		if (object instanceof WorkBreakdownElement) {
			WorkBreakdownElement breakdownElement = (WorkBreakdownElement) object;
			// if we export only planned activities (WorkBreakdownElements) and
			// the current element is not planned, discard it.
			if (!exportOnlyPlannedElements || breakdownElement.getIsPlanned()) {

				// For elements of included processes isSuppressed resolves the wrapper through
				// elementPaths, which at this point still holds the path of this element's
				// ancestors.
				boolean suppressed = isSuppressed(object);

				if (!suppressed) {

					// Pushed before the children are visited so their suppression paths include
					// this element, and popped after the closing tag, keeping the stack equal to
					// the current ancestor path.
					elementPaths.push(breakdownElement.getGuid());

					// Generate breakdown element XML
					String elementTag = generateXML(breakdownElement, strBuf);

					// Iterate into children
					Object[] elements = wbsContentProvider.getElements(object);
					// Children come from the configuration-filtered provider and may be wrappers
					// for elements of included processes; each one goes through this method again.
					for (int i = 0; i < elements.length; i++) {
						Object element = elements[i];
						exportWBSElement(element, strBuf);
					}

					// generateXML left indent one step deeper; this closing call removes that
					// step, so the two calls must always be paired.
					generateXMLClosingTag(elementTag, strBuf);

					// done with elements at this level
					elementPaths.pop();

					return;
				}
			}
		}

		else if (object instanceof BreakdownElementWrapperItemProvider) {
			// The wrapper is stored against the element it wraps so generateXML(TaskDescriptor,
			// ..., true) can estimate through the wrapper; the wrapped element then goes through
			// the planned and suppression checks above.
			Object wrapper = TngUtil.unwrap(object);
			wrapperMap.put(wrapper, object);
			exportWBSElement(wrapper, strBuf);
		}
	}

	/**
	 * Writes the opening tag of a WBS node with its attributes, brief description, performer and
	 * predecessor content, and returns the tag name so the caller can close it after the children.
	 * Leaves indent one step deeper; generateXMLClosingTag removes that step.
	 */
	protected String generateXML(WorkBreakdownElement breakdownElement,
			StringBuffer strBuf) {
		String elementTag;

		addIndent();

		// The tag normally derives from the runtime class name; e.g. a class named ActivityImpl
		// gives activity.
		elementTag = getXMLTagName(breakdownElement);

		boolean hasExportableChildBreakdownElements = false;
		List<RoleDescriptor> responsibleRoles = null;

		// handle a special case for activities with no exportable breakdown elements
		// that are exported as Task Descriptor.
		if (breakdownElement != process
				&& breakdownElement instanceof Activity) {
			// An activity other than the root whose children are all filtered out is exported as a
			// leaf task-descriptor, and its responsible roles are taken from its child task
			// descriptors.
			hasExportableChildBreakdownElements = hasExportableChildBreakdownElements(breakdownElement);
			if (!hasExportableChildBreakdownElements) {
				elementTag = TAG_TASK_DESCRIPTOR;
				responsibleRoles = getResponsibleRoles((Activity) breakdownElement);
			}
		}

		// The GUID is written as stored, while the name goes through getDisplayName, which escapes
		// it.
		strBuf.append(indent).append("<").append(elementTag).append(" ") //$NON-NLS-1$//$NON-NLS-2$  			
				.append(ATTR_NAME_GUID).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(breakdownElement.getGuid()).append("\"") //$NON-NLS-1$			
				.append(" ").append("name=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(getDisplayName(breakdownElement)).append("\""); //$NON-NLS-1$

		// The external ID is written only when non-empty, and then trimmed and escaped.
		ContentDescription description = breakdownElement.getPresentation();
		if (description != null) {
			String externalID = description.getExternalId();
			if (externalID != null && externalID.length() > 0) {
				strBuf.append(" ").append(ATTR_NAME_EXTERNAL_ID).append("=") //$NON-NLS-1$//$NON-NLS-2$
						.append("\"").append(XMLUtil.escapeAttr(externalID.trim())).append("\""); //$NON-NLS-1$//$NON-NLS-2$
			}
		}

		// write the HTML URL for the element
		strBuf.append(" ").append("href").append("=").append("\"")
				.append(getElementURL(breakdownElement)).append("\"");

		// The flag attributes are appended through StringBuffer, so each reads as the string form
		// of the stored value, e.g. true or false.
		strBuf.append(" ").append(ATTR_NAME_HAS_MULTIPLE_OCCURENCES)
				.append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(breakdownElement.getHasMultipleOccurrences()).append(
						"\""); //$NON-NLS-1$

		strBuf.append(" ").append(ATTR_NAME_IS_EVENT_DRIVEN)
				.append("=").append("\"").append(breakdownElement.getIsEventDriven()) //$NON-NLS-1$//$NON-NLS-2$
				.append("\"");

		strBuf.append(" ").append(ATTR_NAME_IS_ONGOING).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(breakdownElement.getIsOngoing()).append("\"");

		strBuf.append(" ").append(ATTR_NAME_IS_OPTIONAL).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(breakdownElement.getIsOptional()).append("\"");

		strBuf.append(" ").append(ATTR_NAME_IS_PLANNED).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(breakdownElement.getIsPlanned()).append("\"");

		strBuf.append(" ").append(ATTR_NAME_IS_REPEATABLE)
				.append("=").append("\"").append(breakdownElement.getIsRepeatable()) //$NON-NLS-1$ //$NON-NLS-2$
				.append("\"");

		// export the estimated effort only for elements without
		// exportable child breakdown elements

		if (exportEstimates && !hasExportableChildBreakdownElements) {
			// Effort stays 0 for element types not matched below and is written as 0.0 by
			// StringBuffer.append(float). Elements with exportable children carry no effort; the
			// root process and non-activity elements always reach this branch because the child
			// check only runs for non-root activities.
			float estimatedEffort = 0;
			if (breakdownElement instanceof Activity) {
				estimatedEffort = EstimationService.getEstimatedEffort(
						(Activity) breakdownElement, estimatingModel,
						estimateProvider);
			} else if (breakdownElement instanceof ActivityWrapperItemProvider) {
				estimatedEffort = EstimationService.getEstimatedEffort(
						(ActivityWrapperItemProvider) breakdownElement,
						estimatingModel, estimateProvider);
			} else if (breakdownElement instanceof TaskDescriptor) {
				estimatedEffort = EstimationService.getEstimatedEffort(
						(TaskDescriptor) breakdownElement, estimatingModel);
			} else if (breakdownElement instanceof TaskDescriptorWrapperItemProvider) {
				estimatedEffort = EstimationService.getEstimatedEffort(
						(TaskDescriptorWrapperItemProvider) breakdownElement,
						estimatingModel);
			}

			strBuf.append(" ").append(ATTR_NAME_EFFORT).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(estimatedEffort).append("\"");
		}

		strBuf.append(">").append(LINE_SEP); //$NON-NLS-1$

		// Written right after the opening tag so it is the node's first child.
		generateBriefDescriptionXML(breakdownElement, strBuf);

		// Handle task Descriptor case.
		if (breakdownElement instanceof TaskDescriptor) {
			// false because the opening tag is already written above; only the body is added, and
			// that body includes the predecessors, hence the guard further down.
			generateXML((TaskDescriptor) breakdownElement, strBuf, false);
		}

		// Handle a special case for activity with no exportable children
		// exported as Task Descriptor.
		// We pick one of the responsible roles as the primary performer.

		else if (breakdownElement instanceof Activity) {
			// Only the first responsible role becomes the primary performer. The list stays null
			// for activities that still have exportable children, so those skip this block.
			if (responsibleRoles != null && responsibleRoles.size() > 0) {
				// Use the primary performer of the activity

				strBuf.append(indent).append("<").append(TAG_PRIMARY_PERFORMER) //$NON-NLS-1$
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				generateXML(responsibleRoles.get(0), strBuf);

				strBuf.append(indent).append("</").append(TAG_PRIMARY_PERFORMER) //$NON-NLS-1$
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				responsibleRoles.clear();
				responsibleRoles = null;
			}
		}

		// Task descriptors already got their predecessors inside generateXML(TaskDescriptor, ...);
		// writing them here too would repeat the element.
		if (!(breakdownElement instanceof TaskDescriptor)) {
			// Export predecessor elements
			generatePredecessorsXML(breakdownElement, strBuf);
		}

		return elementTag;
	}

	/**
	 * Closes the tag opened by generateXML(WorkBreakdownElement, ...) at the same indent, then
	 * drops the level that call added.
	 */
	protected void generateXMLClosingTag(String tagName, StringBuffer strBuf) {
		strBuf.append(indent).append("</").append(tagName).append(">").append( //$NON-NLS-1$ //$NON-NLS-2$
		        LINE_SEP);
		
		removeIndent();
	}

	/**
	 * Adds a brief-description child one step deeper than the current indent, with the escaped
	 * text on its own line; a null or empty description adds nothing and leaves indent unchanged.
	 */
	protected void generateBriefDescriptionXML(MethodElement element,
			StringBuffer strBuf) {
		String briefDescription = element.getBriefDescription();
		if (briefDescription != null && briefDescription.length() > 0) {
			addIndent();
			strBuf.append(indent).append("<").append(TAG_BRIEF_DESCRIPTION)
					.append(">") //$NON-NLS-1$ //$NON-NLS-2$
					.append(LINE_SEP).append(XMLUtil.escape(briefDescription))
					.append(LINE_SEP).append(indent).append("</").append(TAG_BRIEF_DESCRIPTION) //$NON-NLS-1$		
					.append(">").append(LINE_SEP); //$NON-NLS-1$
			removeIndent();
		}
	}

	/**
	 * Writes a plain method element: the process source and the full entries for referenced tasks,
	 * roles, work products and guidance. It self-closes unless it has a brief description,
	 * guidance or attachments. The href attribute is left without its closing quote, and each
	 * branch below appends that quote together with > or />.
	 */
	protected void generateXML(MethodElement element, StringBuffer strBuf) {
		addIndent();

		// Brief description and guidance are rendered into separate buffers first, because whether
		// the tag self-closes depends on whether either produced anything.
		StringBuffer briefDescriptionXML = null;
		String briefDescription = element.getBriefDescription();
		if (briefDescription != null && briefDescription.length() > 0) {
			briefDescriptionXML = new StringBuffer();
			generateBriefDescriptionXML(element, briefDescriptionXML);
		}

		StringBuffer guidanceXML = null;
		// generateGuidanceXML can add to referencedGuidance, which is why generateReferencesXML
		// renders guidance references after these three kinds.
		if (element instanceof Task || element instanceof Role
				|| element instanceof WorkProduct) {
			guidanceXML = new StringBuffer();
			generateGuidanceXML(element, guidanceXML);
		}

		String tagName = getXMLTagName(element);

		strBuf.append(indent).append("<").append(getXMLTagName(element))
				.append(" ").append(ATTR_NAME_GUID).append("=").append("\"")
				.append(element.getGuid()).append("\"").append(" ")
				.append("name").append("=").append("\"")
				.append(getDisplayName(element)).append("\"").append(" ")
				.append("href").append("=").append("\"")
				.append(getElementURL(element));

		// Add the attachments in the case of Guidances
		boolean hasGuidanceAttachment = false;
		// The casts assume that an element allowed attachments is a Guidance whose presentation is
		// a GuidanceDescription; otherwise a ClassCastException is thrown here.
		if (TngUtil.isAllowedAttachments(element)) {
			Guidance guidance = (Guidance) element;

			ContentDescription content = guidance.getPresentation();
			String attachments = ((GuidanceDescription) content)
					.getAttachments();
			if (attachments != null && attachments.length() > 0) {
				hasGuidanceAttachment = true;
			}
		}

		// An empty guidance buffer counts as no guidance, while briefDescriptionXML is only
		// non-null when there is text.
		if (briefDescriptionXML != null
				|| (guidanceXML != null && guidanceXML.length() > 0)) {
			strBuf.append("\"").append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$

			if (briefDescriptionXML != null) {
				strBuf.append(briefDescriptionXML);
			}

			if (hasGuidanceAttachment) {
				generateGuidanceAttachmentsXML((Guidance) element, strBuf);
			}

			if (guidanceXML != null) {
				strBuf.append(guidanceXML);
			}
			strBuf.append(indent).append("</").append(tagName).append(">") //$NON-NLS-1$ //$NON-NLS-2$
					.append(LINE_SEP);
		} else {
			if (hasGuidanceAttachment) {
				strBuf.append("\"").append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$

				generateGuidanceAttachmentsXML((Guidance) element, strBuf);

				strBuf.append(indent).append("</").append(tagName).append(">") //$NON-NLS-1$ //$NON-NLS-2$
						.append(LINE_SEP);
			} else {
				// No child content: the href quote is closed and the element self-closes.
				strBuf.append("\"/>").append(LINE_SEP); //$NON-NLS-1$
			}

		}

		removeIndent();
	}

	/**
	 * Writes one self-closing project-attribute entry per map pair; the content is fixed and does
	 * not depend on the process.
	 */
	protected void generateProjectattributesXML(StringBuffer strBuf) {
		addIndent();
		Iterator<String> i = projectAttributes.keySet().iterator();
		while (i.hasNext()) {
			String guid = i.next();
			String name = projectAttributes.get(guid);
			strBuf.append(indent).append("<") //$NON-NLS-1$
					.append(TAG_PROJECT_ATTRIBUTE)
					.append(" ").append(ATTR_NAME_GUID).append("=") //$NON-NLS-1$ //$NON-NLS-2$
					.append("\"").append(guid).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" ").append("name").append("=") //$NON-NLS-1$
					.append("\"").append(name) //$NON-NLS-1$
					.append("\"/>").append(LINE_SEP); //$NON-NLS-1$
		}
		removeIndent();
	}

	/**
	 * Task, role and work product sections are built first, then guidance, because writing the
	 * first three can add guidance to referencedGuidance. Guidance is then put in front, so the
	 * final order at index is guidance, tasks, roles, work products.
	 */
	protected void generateReferencesXML(StringBuffer strBuf, int index) {

		StringBuffer referencesXML = new StringBuffer(2048);

		generateTaskReferencesXML(referencesXML);

		generateRoleReferencesXML(referencesXML);

		generateWorkProductReferencesXML(referencesXML);

		StringBuffer referencedGuidanceXML = new StringBuffer();

		generateGuidanceReferencesXML(referencedGuidanceXML);

		// insert at 0 puts guidance ahead of the other sections even though it is generated last.
		referencesXML.insert(0, referencedGuidanceXML);

		// The recorded index is still valid because everything written since it was taken was
		// appended after it.
		strBuf.insert(index, referencesXML);
	}

	/**
	 * Each guidance gets a full entry including attachments; writing a guidance entry does not
	 * call generateGuidanceXML, so the list is not extended while it is iterated. Nothing is
	 * written for an empty list.
	 */
	protected void generateGuidanceReferencesXML(StringBuffer strBuf) {
		if (referencedGuidance.size() > 0) {
			strBuf.append(TAG_INDENT).append("<") //$NON-NLS-1$
					.append(TAG_GUIDANCE_REFERENCES)
					.append(">").append( //$NON-NLS-1$
							LINE_SEP);

			Iterator<Guidance> i = referencedGuidance.iterator();
			while (i.hasNext()) {
				Guidance guidance = i.next();
				generateXML(guidance, strBuf);
			}
			strBuf.append(TAG_INDENT).append("</") //$NON-NLS-1$
					.append(TAG_GUIDANCE_REFERENCES)
					.append(">").append( //$NON-NLS-1$
							LINE_SEP);
		}
	}

	/**
	 * Writing a task entry may add guidance references but never adds tasks, so this iteration is
	 * not disturbed; the same holds for roles and work products below.
	 */
	protected void generateTaskReferencesXML(StringBuffer strBuf) {
		if (referencedTasks.size() > 0) {
			strBuf.append(TAG_INDENT).append("<") //$NON-NLS-1$
					.append(TAG_TASK_REFERENCES)
					.append(">").append(LINE_SEP); //$NON-NLS-1$

			Iterator<Task> i = referencedTasks.iterator();
			while (i.hasNext()) {
				Task task = i.next();
				generateXML(task, strBuf);
			}

			strBuf.append(TAG_INDENT).append("</") //$NON-NLS-1$
					.append(TAG_TASK_REFERENCES)
					.append(">").append(LINE_SEP); //$NON-NLS-1$
		}
	}

	protected void generateRoleReferencesXML(StringBuffer strBuf) {
		if (referencedRoles.size() > 0) {
			strBuf.append(TAG_INDENT).append("<") //$NON-NLS-1$
					.append(TAG_ROLES_REFERENCES)
					.append(">").append(LINE_SEP); //$NON-NLS-1$

			Iterator<Role> i = referencedRoles.iterator();
			while (i.hasNext()) {
				Role role = i.next();
				generateXML(role, strBuf);
			}

			strBuf.append(TAG_INDENT).append("</") //$NON-NLS-1$
					.append(TAG_ROLES_REFERENCES)
					.append(">").append(LINE_SEP); //$NON-NLS-1$
		}
	}

	protected void generateWorkProductReferencesXML(StringBuffer strBuf) {
		if (referencedWorkProducts.size() > 0) {
			strBuf.append(TAG_INDENT).append("<") //$NON-NLS-1$
					.append(TAG_WORK_PRODUCT_REFERENCES)
					.append(">").append(LINE_SEP); //$NON-NLS-1$

			Iterator<WorkProduct> i = referencedWorkProducts.iterator();
			while (i.hasNext()) {
				WorkProduct workProduct = i.next();
				generateXML(workProduct, strBuf);
			}

			strBuf.append(TAG_INDENT).append("</") //$NON-NLS-1$
					.append(TAG_WORK_PRODUCT_REFERENCES)
					.append(">").append(LINE_SEP); //$NON-NLS-1$
		}
	}

	/**
	 * Writes a self-closing element named after the tag with -ref appended and carrying only the
	 * GUID; e.g. a class named RoleImpl gives role-ref. A null element writes nothing.
	 */
	protected void generateReferenceXML(MethodElement element, StringBuffer strBuf) {
		if (element != null) {
			addIndent();

			String tagName = getXMLTagName(element) + "-ref"; //$NON-NLS-1$

			strBuf.append(indent).append("<").append(tagName).append(" ") //$NON-NLS-1$//$NON-NLS-2$
					.append(ATTR_NAME_GUID).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(element.getGuid()).append("\"") //$NON-NLS-1$
					.append("/>").append(LINE_SEP); //$NON-NLS-1$

			removeIndent();
		}
	}

	/**
	 * The typed overloads record the element once, by a contains check, so it later gets a single
	 * full entry in the matching reference section, then write the short -ref element in place.
	 */
	protected void generateReferenceXML(Guidance guidance, StringBuffer strBuf) {
		if (guidance != null) {
			if (!referencedGuidance.contains(guidance)) {
				referencedGuidance.add(guidance);
			}

			generateReferenceXML((MethodElement) guidance, strBuf);
		}
	}

	protected void generateReferenceXML(Task task, StringBuffer strBuf) {
		if (task != null) {
			if (!referencedTasks.contains(task)) {
				referencedTasks.add(task);
			}

			generateReferenceXML((MethodElement) task, strBuf);
		}
	}

	protected void generateReferenceXML(Role role, StringBuffer strBuf) {
		if (role != null) {
			if (!referencedRoles.contains(role)) {
				referencedRoles.add(role);
			}

			generateReferenceXML((MethodElement) role, strBuf);
		}
	}

	protected void generateReferenceXML(WorkProduct workProduct,
			StringBuffer strBuf) {
		if (workProduct != null) {
			if (!referencedWorkProducts.contains(workProduct)) {
				referencedWorkProducts.add(workProduct);
			}

			generateReferenceXML((MethodElement) workProduct, strBuf);
		}
	}

	/**
	 * With generateRootTag true, writes the whole task-descriptor element with attributes,
	 * estimate and closing tag; with false, only its body, for callers that already opened the
	 * tag. The body holds predecessors, the task reference, then the primary, additional and
	 * assisting performers, mandatory and optional inputs, and outputs.
	 */
	protected void generateXML(TaskDescriptor taskDescriptor, StringBuffer strBuf,
			boolean generateRootTag) {
		if (generateRootTag) {
			addIndent();

			strBuf.append(indent).append("<").append(getXMLTagName(taskDescriptor)) //$NON-NLS-1$
					.append(" ").append(ATTR_NAME_GUID).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(taskDescriptor.getGuid()).append("\"") //$NON-NLS-1$
					.append(" ").append("name").append("=").append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(getDisplayName(taskDescriptor)).append("\""); //$NON-NLS-1$

			ContentDescription description = taskDescriptor
					.getPresentation();
			if (description != null) {
				String externalID = description.getExternalId();
				if (externalID != null && externalID.length() > 0) {
					strBuf.append(" ").append(ATTR_NAME_EXTERNAL_ID) //$NON-NLS-1$
							.append("=").append("\"").append(XMLUtil.escapeAttr(externalID.trim())) //$NON-NLS-1$//$NON-NLS-2$
							.append("\""); //$NON-NLS-1$
				}
			}

			// write the HTML URL for the element
			strBuf.append(" ").append("href").append("=").append("\"")
					.append(getElementURL(taskDescriptor)).append("\"");

			strBuf.append(" ").append(ATTR_NAME_HAS_MULTIPLE_OCCURENCES)
					.append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(taskDescriptor.getHasMultipleOccurrences()).append(
							"\""); //$NON-NLS-1$

			strBuf.append(" ").append(ATTR_NAME_IS_EVENT_DRIVEN).append("=")
					.append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(taskDescriptor.getIsEventDriven())
					.append("\""); //$NON-NLS-1$

			strBuf.append(" ").append(ATTR_NAME_IS_ONGOING).append("=")
					.append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(taskDescriptor.getIsOngoing())
					.append("\""); //$NON-NLS-1$

			strBuf.append(" ").append(ATTR_NAME_IS_OPTIONAL).append("=")
					.append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(taskDescriptor.getIsOptional())
					.append("\""); //$NON-NLS-1$

			strBuf.append(" ").append(ATTR_NAME_IS_PLANNED).append("=")
					.append("\"") //$NON-NLS-1$//$NON-NLS-2$
					.append(taskDescriptor.getIsPlanned())
					.append("\""); //$NON-NLS-1$

			strBuf.append(" ").append(ATTR_NAME_IS_REPEATABLE).append("=")
					.append("\"").append(taskDescriptor.getIsRepeatable()) //$NON-NLS-1$//$NON-NLS-2$
					.append("\""); //$NON-NLS-1$			

			if (exportEstimates) {
				float estimatedEffort;

				// The wrapper stored by exportWBSElement, if any, is used for the estimate;
				// otherwise the descriptor itself.
				TaskDescriptorWrapperItemProvider wrapper = (TaskDescriptorWrapperItemProvider) wrapperMap
						.get(taskDescriptor);
				if (wrapper != null) {
					estimatedEffort = EstimationService.getEstimatedEffort(
							wrapper, estimatingModel);
				} else {
					estimatedEffort = EstimationService.getEstimatedEffort(
							taskDescriptor, estimatingModel);
				}

				strBuf.append(" ").append(ATTR_NAME_EFFORT).append("=")
						.append("\"") //$NON-NLS-1$//$NON-NLS-2$
						.append(estimatedEffort).append("\""); //$NON-NLS-1$
			}

			strBuf.append(">").append(LINE_SEP); //$NON-NLS-1$

			generateBriefDescriptionXML(taskDescriptor, strBuf);
		}

		// Predecessors are written here for task descriptors in both modes.
		generatePredecessorsXML(taskDescriptor, strBuf);

		Task task = taskDescriptor.getTask();
		generateReferenceXML(task, strBuf);

		// Performer and input/output sections sit one step deeper than the task reference; matched
		// by the removeIndent after the outputs.
		addIndent();

		// The primary performer is resolved against the configuration first, and the cast expects
		// the resolved element to be a RoleDescriptor.
		RoleDescriptor roleDescriptor = (RoleDescriptor) ConfigurationHelper
				.getCalculatedElement(taskDescriptor
						.getPerformedPrimarilyBy(), wbsElementFilter
						.getMethodConfiguration());
		// A null, suppressed or, in planned-only mode, unplanned performer produces no
		// primary-performer element.
		if (isExportableBreakdownElement(roleDescriptor)) {
			strBuf.append(indent).append("<").append(TAG_PRIMARY_PERFORMER) //$NON-NLS-1$
					.append(">").append(LINE_SEP); //$NON-NLS-1$

			generateXML(roleDescriptor, strBuf);

			strBuf.append(indent).append("</").append(TAG_PRIMARY_PERFORMER) //$NON-NLS-1$
					.append(">").append(LINE_SEP); //$NON-NLS-1$
		}

		// In planned-only mode the section is written only when at least one descriptor is
		// planned, and generateXML(Descriptor) then skips each unplanned one; e.g. two additional
		// performers of which one is planned give a section with one entry.
		List roleDescriptors = ConfigurationHelper.getCalculatedElements(
				taskDescriptor.getAdditionallyPerformedBy(),
						wbsElementFilter.getMethodConfiguration());

		if (roleDescriptors != null && roleDescriptors.size() > 0) {

			boolean isPlanned = false;
			if (exportOnlyPlannedElements) {
				Iterator i = roleDescriptors.iterator();
				while (i.hasNext()) {
					if (((RoleDescriptor) i.next()).getIsPlanned()) {
						isPlanned = true;
						break;
					}
				}
			} else {
				isPlanned = true;
			}

			if (isPlanned) {
				strBuf.append(indent).append("<") //$NON-NLS-1$
						.append(TAG_ADDITIONAL_PERFORMERS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				Iterator i = roleDescriptors.iterator();
				while (i.hasNext()) {
					generateXML((RoleDescriptor) i.next(), strBuf);
				}
				strBuf.append(indent).append("</") //$NON-NLS-1$
						.append(TAG_ADDITIONAL_PERFORMERS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$
			}
		}

		// Assisting performers follow the same planned rule as additional performers.
		roleDescriptors = ConfigurationHelper.getCalculatedElements(
				taskDescriptor.getAssistedBy(), wbsElementFilter
						.getMethodConfiguration());

		if (roleDescriptors != null && roleDescriptors.size() > 0) {

			boolean isPlanned = false;
			if (exportOnlyPlannedElements) {
				Iterator i = roleDescriptors.iterator();
				while (i.hasNext()) {
					if (((RoleDescriptor) i.next()).getIsPlanned()) {
						isPlanned = true;
						break;
					}
				}
			} else {
				isPlanned = true;
			}

			if (isPlanned) {
				strBuf.append(indent).append("<") //$NON-NLS-1$
						.append(TAG_ASSISTING_PERFORMERS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				Iterator i = roleDescriptors.iterator();
				while (i.hasNext()) {
					generateXML((RoleDescriptor) i.next(), strBuf);
				}
				strBuf.append(indent).append("</") //$NON-NLS-1$
						.append(TAG_ASSISTING_PERFORMERS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$
			}
		}

		// Mandatory inputs, optional inputs and outputs use the same planned rule over work
		// product descriptors.
		List workProductDescriptors = ConfigurationHelper
				.getCalculatedElements(taskDescriptor.getMandatoryInput(),
						wbsElementFilter.getMethodConfiguration());

		if (workProductDescriptors != null && workProductDescriptors.size() > 0) {

			boolean isPlanned = false;
			if (exportOnlyPlannedElements) {
				Iterator i = workProductDescriptors.iterator();
				while (i.hasNext()) {
					if (((WorkProductDescriptor) i.next()).getIsPlanned()) {
						isPlanned = true;
						break;
					}
				}
			} else {
				isPlanned = true;
			}

			if (isPlanned) {
				strBuf.append(indent).append("<") //$NON-NLS-1$
						.append(TAG_MANDATORY_INPUTS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				Iterator i = workProductDescriptors.iterator();
				while (i.hasNext()) {
					generateXML((WorkProductDescriptor) i.next(), strBuf);
				}
				strBuf.append(indent).append("</") //$NON-NLS-1$
						.append(TAG_MANDATORY_INPUTS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$
			}
		}

		workProductDescriptors = ConfigurationHelper.getCalculatedElements(
				taskDescriptor.getOptionalInput(), wbsElementFilter
						.getMethodConfiguration());

		if (workProductDescriptors != null && workProductDescriptors.size() > 0) {

			boolean isPlanned = false;
			if (exportOnlyPlannedElements) {
				Iterator i = workProductDescriptors.iterator();
				while (i.hasNext()) {
					if (((WorkProductDescriptor) i.next()).getIsPlanned()) {
						isPlanned = true;
						break;
					}
				}
			} else {
				isPlanned = true;
			}

			if (isPlanned) {
				strBuf.append(indent).append("<") //$NON-NLS-1$
						.append(TAG_OPTIONAL_INPUTS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				Iterator i = workProductDescriptors.iterator();
				while (i.hasNext()) {
					generateXML((WorkProductDescriptor) i.next(), strBuf);
				}
				strBuf.append(indent).append("</") //$NON-NLS-1$
						.append(TAG_OPTIONAL_INPUTS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$
			}
		}

		workProductDescriptors = ConfigurationHelper.getCalculatedElements(
				taskDescriptor.getOutput(), wbsElementFilter
						.getMethodConfiguration());

		if (workProductDescriptors != null && workProductDescriptors.size() > 0) {

			boolean isPlanned = false;
			if (exportOnlyPlannedElements) {
				Iterator i = workProductDescriptors.iterator();
				while (i.hasNext()) {
					if (((WorkProductDescriptor) i.next()).getIsPlanned()) {
						isPlanned = true;
						break;
					}
				}
			} else {
				isPlanned = true;
			}

			if (isPlanned) {
				strBuf.append(indent).append("<") //$NON-NLS-1$
						.append(TAG_OUTPUTS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				Iterator i = workProductDescriptors.iterator();
				while (i.hasNext()) {
					generateXML((WorkProductDescriptor) i.next(), strBuf);
				}
				strBuf.append(indent).append("</") //$NON-NLS-1$
						.append(TAG_OUTPUTS)
						.append(">").append(LINE_SEP); //$NON-NLS-1$
			}
		}

		// Matches the addIndent before the performers.
		removeIndent();

		// Closes the root tag and drops the level added when it was opened.
		if (generateRootTag) {
			strBuf.append(indent).append("</") //$NON-NLS-1$
					.append(TAG_TASK_DESCRIPTOR).append(">") //$NON-NLS-1$
					.append(LINE_SEP);
			removeIndent();
		}
	}

	/**
	 * This generates the XML for descriptors such as:
	 * <ul>
	 * <li>Primary, additional and assisting performers (role descriptors)</li>
	 * <li>Mandatory inputs, optional inputs and outputs (work product descriptors)</li>
	 * </ul>
	 * 
	 * @param descriptor
	 * @param strBuf
	 */
	protected void generateXML(Descriptor descriptor, StringBuffer strBuf) {
		// A null, suppressed or filtered-out descriptor writes nothing, not even its enclosing
		// tag.
		if (!isExportableBreakdownElement(descriptor)) {
			return;
		}

		addIndent();

		String xmlTag = getXMLTagName(descriptor);

		// Unlike generateXML(MethodElement), descriptors always get separate open and close tags,
		// with the reference to their role or work product between them.
		strBuf.append(indent).append("<").append(xmlTag).append(" ") //$NON-NLS-1$//$NON-NLS-2$

		.append(ATTR_NAME_GUID).append("=").append("\"").append( //$NON-NLS-1$//$NON-NLS-2$		
		        descriptor.getGuid()).append("\"");

		strBuf.append(" ").append("name").append("=").append("\"").append(
		        getDisplayName(descriptor)).append("\"");

		// write the HTML URL for the element
		strBuf.append(" ").append("href").append("=").append("\"").append(
		        getElementURL(descriptor)).append("\">");

		strBuf.append(LINE_SEP); //$NON-NLS-1$

		generateBriefDescriptionXML(descriptor, strBuf);

		if (descriptor instanceof RoleDescriptor) {
			RoleDescriptor roleDescriptor = (RoleDescriptor) descriptor;
			Role role = roleDescriptor.getRole();
			// Create a placeholder role when the descriptor has no linked role,
			// reusing the one already created for the same descriptor.
			if (role == null) {
				// A placeholder role takes the descriptor's name and GUID and is cached by that
				// GUID, so later calls for the same descriptor get the same object and the
				// contains check in generateReferenceXML(Role) finds it instead of adding another.
				role = placeholderRoles.get(roleDescriptor.getGuid());
			}
			if (role == null) { 				
				role = UmaFactory.eINSTANCE.createRole();
				role.setName(roleDescriptor.getName());
				role.setGuid(roleDescriptor.getGuid());				
			}
			// Only descriptors without a linked role are cached; linked roles are referenced
			// directly.
			if (roleDescriptor.getRole() == null) {
				placeholderRoles.put(roleDescriptor.getGuid(), role);
			}
			generateReferenceXML(role, strBuf);

		} else if (descriptor instanceof WorkProductDescriptor) {
			WorkProduct workProduct = ((WorkProductDescriptor) descriptor)
					.getWorkProduct();
			// A null work product writes no reference.
			generateReferenceXML(workProduct, strBuf);
		}
		
		strBuf.append(indent).append("</").append(xmlTag).append(">").append( //$NON-NLS-1$ //$NON-NLS-2$
		        LINE_SEP);

		removeIndent();
	}

	/**
	 * Writes a guidance child with one -ref per guidance selected on the element that is realised
	 * in the configuration, registering each in referencedGuidance. Writes nothing and leaves
	 * indent unchanged when none remain.
	 */
	protected void generateGuidanceXML(MethodElement methodElement,
			StringBuffer strBuf) {
		if (methodElement != null) {

			// first, find out if there is any selected guidance
			List guidanceList = MethodElementUtil
					.getSelectedGuidances(methodElement);

			List realizedGuidanceList = ConfigurationHelper
					.getCalculatedElements(guidanceList, wbsElementFilter
							.getMethodConfiguration());

			if (realizedGuidanceList != null && realizedGuidanceList.size() > 0) {
				// OK, iterate thru such guidance
				addIndent();
				strBuf.append(indent).append("<").append(TAG_GUIDANCE) //$NON-NLS-1$
						.append(">").append(LINE_SEP); //$NON-NLS-1$

				Iterator i = realizedGuidanceList.iterator();
				while (i.hasNext()) {
					generateReferenceXML((Guidance) i.next(), strBuf);
				}

				strBuf.append(indent).append("</").append(TAG_GUIDANCE) //$NON-NLS-1$
						.append(">").append(LINE_SEP); //$NON-NLS-1$
				removeIndent();
			}
		}
	}

	/**
	 * Writes one attachment element per non-blank entry of the guidance's attachment list, one
	 * step deeper. Entries in which the template-attachment pattern finds no match are prefixed
	 * with the guidance's folder path; entries where it finds a match are written unchanged.
	 */
	protected void generateGuidanceAttachmentsXML(Guidance guidance,
			StringBuffer strBuf) {
		if (guidance != null) {
			ContentDescription content = guidance.getPresentation();
			if (content instanceof GuidanceDescription) {
				String attachments = ((GuidanceDescription) content)
						.getAttachments();
				if (attachments != null && attachments.length() > 0) {

					String guidanceFolderURL = ResourceHelper
							.getElementPath(guidance);
					// Backslashes become forward slashes so the joined value is a URL path; e.g.
					// folder path a\b\ and entry x.doc give a/b/x.doc.
					guidanceFolderURL = guidanceFolderURL.replace('\\', '/');

					List attachmentList = TngUtil
							.convertGuidanceAttachmentsToList(attachments);

					if (attachmentList.size() > 0) {
						addIndent();
						Iterator iter = attachmentList.iterator();
						while (iter.hasNext()) {
							String attachment = (String) iter.next();

							if (attachment != null
									&& attachment.trim().length() > 0) {
								Matcher m = ResourceHelper.p_template_attachment_url
										.matcher(attachment);
								// find() looks for a match anywhere in the entry, not only at its
								// start.
								if (!m.find()) {

									strBuf
											.append(indent)
											.append("<") //$NON-NLS-1$
											.append(
													TAG_GUIDANCE_ATTACHMENT)
											.append(">") //$NON-NLS-1$
											.append(
													XMLUtil.escape(guidanceFolderURL
															+ attachment))
											.append("</").append(TAG_GUIDANCE_ATTACHMENT).append(">") //$NON-NLS-1$ //$NON-NLS-2$
											.append(LINE_SEP);

								} else { // check extern url
									strBuf
											.append(indent)
											.append("<") //$NON-NLS-1$
											.append(
													TAG_GUIDANCE_ATTACHMENT)
											.append(">") //$NON-NLS-1$
											.append(XMLUtil.escape(attachment))
											.append("</").append(TAG_GUIDANCE_ATTACHMENT).append(">") //$NON-NLS-1$ //$NON-NLS-2$
											.append(LINE_SEP);
								}
							}
						}

						removeIndent();
					}
				}
			}
		}
	}

	/**
	 * Writes a predecessors element for the work orders whose predecessor the configurator
	 * accepts; when none remain nothing is written and indent is unchanged.
	 */
	protected void generatePredecessorsXML(
			WorkBreakdownElement breakdownElement, StringBuffer strBuf) {
		List workOrders = breakdownElement.getLinkToPredecessor();
		if (workOrders == null || workOrders.size() == 0) {
			return;
		}

		// remove the work orders that have a predecessor activity that is not
		// in the selected configuration.
		List<WorkOrder> realizedWorkOrder = new ArrayList<WorkOrder>();
		Iterator i = workOrders.iterator();
		while (i.hasNext()) {
			WorkOrder workOrder = (WorkOrder) i.next();
			// predecessor may not be in the selected configuration
			if (wbsElementFilter.accept(workOrder.getPred())) {
				realizedWorkOrder.add(workOrder);
			}
		}

		if (realizedWorkOrder != null && realizedWorkOrder.size() > 0) {
			addIndent();

			strBuf.append(indent).append("<").append(TAG_PREDECESSORS) //$NON-NLS-1$
					.append(">").append(LINE_SEP); //$NON-NLS-1$

			Iterator orderIter = realizedWorkOrder.iterator();
			while (orderIter.hasNext()) {
				generateXML((WorkOrder) orderIter.next(), strBuf);
			}

			strBuf.append(indent).append("</").append(TAG_PREDECESSORS) //$NON-NLS-1$
					.append(">").append(LINE_SEP); //$NON-NLS-1$
			removeIndent();
		}
	}

	/**
	 * Writes the predecessor GUID and the name of the link type; getLinkType() is dereferenced
	 * directly, so each work order must carry a link type.
	 */
	protected void generateXML(WorkOrder workOrder, StringBuffer strBuf) {
		BreakdownElement predecessor = workOrder.getPred();
		if (predecessor != null) {
			addIndent();

			strBuf.append(indent).append("<").append(TAG_PREDECESSOR) //$NON-NLS-1$
					.append(" ").append(ATTR_NAME_GUID).append("=").append("\"") //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
					.append(predecessor.getGuid()).append("\"") //$NON-NLS-1$
					.append(" ").append("linkType").append("=") //$NON-NLS-1$ //$NON-NLS-2$	
					.append("\"").append(workOrder.getLinkType().getName()) //$NON-NLS-1$
					.append("\"/>").append(LINE_SEP); //$NON-NLS-1$

			removeIndent();
		}
	}

	/**
	 * Each call must be paired with one removeIndent so nesting in the output matches the call
	 * depth.
	 */
	protected void addIndent() {
		indent.append(TAG_INDENT);
	}

	/**
	 * Deletes one TAG_INDENT from the end; on an empty buffer delete gets a negative start and
	 * throws StringIndexOutOfBoundsException.
	 */
	protected void removeIndent() {
		indent.delete(indent.length() - TAG_INDENT.length(), indent.length());
	}

	/**
	 * Builds the configuration folder, a slash, then path and file name joined with nothing
	 * between them; e.g. folder Cfg, path pkg\tasks\ and file t.html give Cfg/pkg/tasks/t.html.
	 * Returns an empty string, so href is empty, when either part is null.
	 */
	protected String getElementURL(MethodElement element) {
		String elementPath = ResourceHelper.getElementPath(element);
		String elementFileName = ResourceHelper.getFileName(element, ".html");
		
		if (elementPath == null || elementFileName == null) {
			return ""; //$NON-NLS-1$
		}

		elementPath = elementPath.replace('\\', '/');
		elementFileName = elementFileName.replace('\\', '/');
		
		String url = contentFolderName + "/" + elementPath //$NON-NLS-1$
				+ elementFileName; 
		// Escaped here, so callers append the result into an attribute as it is.
		return XMLUtil.escapeAttr(url);
	}

	/**
	 * Breakdown elements take their process-specific presentation name and other describable
	 * elements their own presentation name; a missing or empty one falls back to the element name.
	 * The result is attribute-escaped.
	 */
	protected String getDisplayName(MethodElement element) {
		String name = null;

		// Perform name mapping for the breakdown elements
		if (element instanceof BreakdownElement) {
			name = ProcessUtil.getPresentationName((BreakdownElement) element);
		} else if (element instanceof DescribableElement) {
			name = ((DescribableElement) element).getPresentationName();
		}

		if (name == null || name.length() == 0) {
			name = element.getName();
		}

		return XMLUtil.escapeAttr(name);
	}

	/**
	 * Derives a tag from the runtime class: simple name, a trailing Impl removed, a hyphen before
	 * each upper-case letter except the first, all lower-cased. E.g. WorkProductDescriptorImpl
	 * gives work-product-descriptor. Results are cached per class name, and null gives the literal
	 * null.
	 */
	protected String getXMLTagName(MethodElement element) {
		if (element == null) {
			return "null"; //$NON-NLS-1$
		}

		String className = element.getClass().getName();
		String tagName = xmlTagNames.get(className);
		if (tagName == null) {
			int lastIndex = className.lastIndexOf('.');
			tagName = className.substring(lastIndex + 1);
			if (tagName.endsWith("Impl")) { //$NON-NLS-1$
				tagName = tagName.substring(0, tagName.length() - 4);
			}

			StringBuffer result = new StringBuffer();
			for (int i = 0; i < tagName.length(); i++) {
				char ch = tagName.charAt(i);
				if (i > 0 && Character.isUpperCase(ch)) {
					result.append('-');
				}

				result.append(Character.toLowerCase(ch));
			}

			tagName = result.toString();
			xmlTagNames.put(className, tagName);
			
			return tagName;
		}
		
		return tagName;
	}

	/**
	 * Publishes the configuration's content through publishMgr in a progress dialog on the active
	 * shell. An exception captured by the operation is rethrown; otherwise it returns true only
	 * when the run succeeded and the user did not cancel, and on false exportProjectTemplate stops
	 * before any template is generated.
	 */
	protected boolean publishWebSite() throws Exception {
		ExportRPMTemplateOperation operation = new ExportRPMTemplateOperation(
				publishMgr);

		PublishProgressMonitorDialog dlg = new PublishProgressMonitorDialog(
				Display.getCurrent().getActiveShell(), publishMgr
						.getViewBuilder());
		boolean success = UserInteractionHelper.runWithProgress(operation, dlg,
				true, ExportRPMResources.exportTemplateProgressDialog_title);

		if (operation.getException() != null) {
			throw operation.getException();
		}

		if (success && !dlg.getProgressMonitor().isCanceled()) {
			return true;
		}

		return false;
	}

	/**
	 * Checks suppression in the element's owning process, creating and caching one Suppression per
	 * process on first use. A work breakdown element owned by an included process and not
	 * suppressed there is also checked in the root suppression, on the wrapper found at the path
	 * of ancestor GUIDs plus its own.
	 */
	protected boolean isSuppressed(Object object) {
		if (object != null) {
			// The owning Process of the wbsElement.
			Process owningProcess = TngUtil.getOwningProcess(object);

			Suppression owningProcessSuppression = suppressionMap
					.get(owningProcess);

			if (owningProcessSuppression == null) {
				owningProcessSuppression = new Suppression(owningProcess);
				suppressionMap.put(owningProcess, owningProcessSuppression);
			}

			if (owningProcessSuppression.isSuppressed(object)) {
				return true;
			}

			// if we have an object that belongs to the process of
			// an included process then we need to compute suppression
			// w.r.t. the wrapper found at the element path,
			// which is represented as a stack of element GUIDs 
			if (owningProcess != process && object instanceof WorkBreakdownElement) {
				// The element's GUID is pushed only for the lookup and popped right after; e.g.
				// with ancestors root and phase the path is root, phase, element, and the stack
				// afterwards holds root and phase again.
				elementPaths.push(((WorkBreakdownElement) object).getGuid());
				String[] paths = new String[elementPaths.size()];
				elementPaths.toArray(paths);
				// find the wrapper at the element path
				Object wrapper = suppression.getObjectByPath(paths,
						wbsAdapterFactory);
				elementPaths.pop();
				return suppression.isSuppressed(wrapper);
			}
		}
		return false;
	}

	/**
	 * True as soon as one child, unwrapped if needed, is an exportable work breakdown element;
	 * false for non-activities, for an activity with no such child, and before the content
	 * provider exists.
	 */
	protected boolean hasExportableChildBreakdownElements(
			WorkBreakdownElement workBreakdownElement) {
		if (workBreakdownElement instanceof Activity && wbsContentProvider != null) {
			Object[] elements = wbsContentProvider
					.getElements(workBreakdownElement);
			for (int i = 0; i < elements.length; i++) {
				Object element = elements[i];
				if (element instanceof BreakdownElementWrapperItemProvider) {
					element = TngUtil.unwrap(element);
				}
				if (element instanceof WorkBreakdownElement) {
					WorkBreakdownElement breakdownElement = (WorkBreakdownElement) element;
					if (isExportableBreakdownElement(breakdownElement)) {
						return true;
					}
				}
			}
		} 
		return false;
	}

	/**
	 * Exportable means non-null, not suppressed and, in planned-only mode, planned.
	 */
	protected boolean isExportableBreakdownElement(
			BreakdownElement element) {
		if (element != null && !isSuppressed(element)) {
			if (exportOnlyPlannedElements
					&& !element.getIsPlanned()) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Collects the exportable primary performers of the activity's direct task-descriptor children
	 * in child order, so the same role descriptor can appear more than once. Returns null before
	 * the WBS content provider is created.
	 */
	protected List<RoleDescriptor> getResponsibleRoles(Activity activity) {
		if (wbsContentProvider != null) {
			List<RoleDescriptor> responsibleRoles = new ArrayList<RoleDescriptor>();
			Object[] elements = wbsContentProvider.getElements(activity);
			for (int i = 0; i < elements.length; i++) {
				Object element = elements[i];

				// Only task-descriptor wrappers are unwrapped; children that are not task
				// descriptors after this step are skipped.
				if (element instanceof TaskDescriptorWrapperItemProvider) {
					element = TngUtil.unwrap(element);
				}

				if (element instanceof TaskDescriptor) {
					TaskDescriptor descriptor = (TaskDescriptor) element;
					RoleDescriptor roleDescriptor = descriptor
							.getPerformedPrimarilyBy();
					if (isExportableBreakdownElement(roleDescriptor)) {
						responsibleRoles.add(roleDescriptor);
					}

				}
			}

			return responsibleRoles;
		}
		return null;
	}

}
