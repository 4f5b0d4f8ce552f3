/*
 * Turns a UMA process, filtered through a method configuration, into a Jazz process template. It
 * walks the process's work breakdown structure to build three XML documents (process
 * specification, process state and process guidance), writes each to the work directory, and
 * uploads them with attachments to a process definition in a team repository.
 * exportProcessTemplate drives the whole export, and the three generators must run in that order:
 * the settings pass collects role descriptors and records the first leaf phase or iteration, and
 * the later passes reuse both. All passes share one adapter factory, one content provider, a
 * suppression cache, an indent buffer and an element-path stack, all held in fields. Static
 * helpers locate the template folder, which is either a user-provided jazz_integration/templates
 * folder or the installed one, and read the configuration templates listed there.
 */
package com.ibm.rmc.export.jazz.internal;

import com.ibm.rmc.export.jazz.ExportJazzPlugin;
import com.ibm.rmc.export.jazz.ExportJazzProcessTemplateOptions;
import com.ibm.rmc.export.jazz.ExportJazzResources;
import com.ibm.rmc.export.jazz.ExportJazzServiceException;
import com.ibm.rmc.export.jazz.IPublishedWebSite;
import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.publisher.services.RMCPublishManager;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.repository.client.ITeamRepository;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.IConfigurationApplicator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Checklist;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.DescriptorDescription;
import org.eclipse.epf.uma.Iteration;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Exports a UMA process as a Jazz process template.
 */
public class ExportJazzProcessTemplateService {
	
	private static final String JAZZ_PROCESS_NAMESPACE = "http://com.ibm.team.process"; //$NON-NLS-1$

	private static final String TAG_PROCESS_SPECIFICATION = "process-specification"; //$NON-NLS-1$
	private static final String TAG_PROJECT_CONFIGURATION = "project-configuration";	 //$NON-NLS-1$
	private static final String TAG_INITIALIZATION = "initialization"; //$NON-NLS-1$
	private static final String TAG_DATA = "data"; //$NON-NLS-1$
	private static final String TAG_TEAM_CONFIGURATION = "team-configuration"; //$NON-NLS-1$
	private static final String TAG_ROLE_DEFINITIONS = "role-definitions"; //$NON-NLS-1$
	/**
	 * Placeholder in the project configuration template that is replaced by the collected
	 * role-definition elements.
	 */
	private static final String ROLE_DEFINITIONS_VAR = "${role-definitions}"; //$NON-NLS-1$
	private static final String TAG_ROLE_DEFINITION = "role-definition"; //$NON-NLS-1$
	private static final String TAG_ROLE = "role"; //$NON-NLS-1$
	
	/**
	 * Used as the development line element and, through getXMLTagName, as the tag for any process
	 * element.
	 */
	private static final String TAG_DEVELOPMENT_LINE = "timeline"; //$NON-NLS-1$
	private static final String TAG_DEVELOPMENT_LINES = "development-lines"; //$NON-NLS-1$
	private static final String TAG_ITERATION = "iteration"; //$NON-NLS-1$
	private static final String TAG_PROJECT_PHASE = "project-phase"; //$NON-NLS-1$
	private static final String TAG_MILESTONE = "milestone"; //$NON-NLS-1$
	private static final String TAG_MILESTONE_PHASE = "milestone-phase"; //$NON-NLS-1$
	private static final String TAG_PROCESS_STATE = "process-state"; //$NON-NLS-1$
	private static final String TAG_CURRENT_PROJECT_PHASE = "current-project-phase"; //$NON-NLS-1$
	private static final String TAG_CURRENT_MILESTONE = "current-milestone"; //$NON-NLS-1$
	private static final String TAG_CURRENT_MILESTONE_PHASE = "current-milestone-phase"; //$NON-NLS-1$
	private static final String TAG_PROCESS_GUIDANCE = "process-guidance"; //$NON-NLS-1$
	private static final String TAG_TASK = "task"; //$NON-NLS-1$
	private static final String TAG_OPERATION = "operation"; //$NON-NLS-1$
	
	/**
	 * Placeholder in the project configuration template that is replaced by the XML-escaped
	 * process name.
	 */
	private static final String DEVELOPMENT_LINE_NAME_VAR = "${development-line-name}"; //$NON-NLS-1$

	/**
	 * Platform line separator, so the generated XML uses the host's line endings.
	 */
	private static final String LINE_SEP = System.getProperty("line.separator"); //$NON-NLS-1$
	private static final String TAG_INDENT = "\t"; //$NON-NLS-1$

	private static final String DEFAULT_DEVELOPMENT_LINE_ID = "development"; //$NON-NLS-1$
	
	/**
	 * Template files are looked up as base template id plus these suffixes; for example, base id
	 * "agile" gives "agile_project-configuration.xml" and "agile_team-configuration.xml".
	 */
	private static final String PROJECT_CONFIG_FILE_SUFFIX = "_project-configuration.xml"; //$NON-NLS-1$
	private static final String TEAM_CONFIG_FILE_SUFFIX = "_team-configuration.xml"; //$NON-NLS-1$
	
	/**
	 * Replaced by the initial work item XML when that option is on, otherwise by an empty string.
	 */
	private static final String FIRST_ITERATION_WORK_ITEMS_VAR = "${first-iteration-workitems}"; //$NON-NLS-1$

	/**
	 * Removed from the project configuration, with nothing put in its place.
	 */
	private static final String TEMPLATE_DEFINITIONS_VAR = "${template-definitions}"; //$NON-NLS-1$
	
	/**
	 * Read once when the class is initialized; when on, the process settings XML is printed to
	 * standard output before it is uploaded.
	 */
	private static final boolean DEBUG = ExportJazzPlugin.getDefault().isDebugging();
	
	private org.eclipse.epf.uma.Process process;
	private ExportJazzProcessTemplateOptions exportOptions;
	
	/**
	 * A fresh factory is created for each export; its filter is set to the configuration during
	 * the export and reset in the outer finally block.
	 */
	private ComposedAdapterFactory wbsAdapterFactory;
	/**
	 * Created during the export; until then getExportableTaskDescriptors and getResponsibleRoles
	 * return null and hasExportableChildBreakdownElements returns false.
	 */
	private IStructuredContentProvider wbsContentProvider;
	/**
	 * Configuration filter for the WBS; it also supplies the configuration used to resolve
	 * inherited descriptions.
	 */
	private ProcessConfigurator wbsElementFilter;
	
	/**
	 * Caches the tag chosen for each implementation class name, including null for classes that
	 * map to no tag.
	 */
	private Map<String, String> xmlTagNames = new HashMap<String, String>();

	/**
	 * One Suppression per owning process, filled lazily by isSuppressed; the exported process is
	 * put in first.
	 */
	private Map<org.eclipse.epf.uma.Process, Suppression> suppressionMap = new HashMap<org.eclipse.epf.uma.Process, Suppression>();
	/**
	 * Suppression of the exported process, used to resolve by path the elements that come from
	 * other processes.
	 */
	private Suppression suppression;
	/**
	 * GUIDs of the activities enclosing the element being visited, pushed and popped around each
	 * activity's children so isSuppressed can build a path from the root.
	 */
	private Stack<String> elementPaths = new Stack<String>();
	/**
	 * Every accepted activity visited until the first leaf is found; only the top entry, which is
	 * that leaf, is ever read.
	 */
	private Stack<Activity> pathToFirstLeafActivity = new Stack<Activity>();
	/**
	 * Once set, later traversals stop extending pathToFirstLeafActivity, so the leaf found in the
	 * settings pass is kept for all passes.
	 */
	private boolean firstLeafActivityFound = false;

	/**
	 * When true, elements whose isPlanned flag is false are skipped in the traversal and fail the
	 * exportability checks.
	 */
	private boolean exportOnlyPlannedElements;
	/**
	 * Switches generateActivityXML between guidance output (tasks, checklists, URLs) and role
	 * collection; each file generator sets it before walking the tree.
	 */
	private boolean exportProcessGuidance;
	
	/**
	 * Current indentation, one tab per nesting level; reset at the start of each generated file
	 * and kept balanced by paired addIndent and removeIndent calls.
	 */
	private StringBuffer indent;
	
	/**
	 * Role descriptors to emit as role definitions, at most one per role, filled during the
	 * settings pass.
	 */
	private List<RoleDescriptor> roleDescriptors = new ArrayList<RoleDescriptor>();
	/**
	 * Roles already represented in roleDescriptors; used to drop further descriptors of the same
	 * role.
	 */
	private List<Role> roles = new ArrayList<Role>();
	private Phase firstPhase;
	private Iteration firstIteration;
	private Activity firstActivity;
	
	/**
	 * Checklists of the configuration keyed by name; loaded just before the guidance pass.
	 */
	private Map<String, Checklist> checklists;
	/**
	 * Maps checklist names to operation ids; loaded from a resource bundle when the class is
	 * initialized.
	 */
	private static Properties operationGuidanceMap = loadOperationGuidanceMap();
	
	/**
	 * When true, no current="true" marker is written. It is set before the settings walk so no
	 * marker is computed there, and cleared before the state walk so the first leaf gets the
	 * marker.
	 */
	private boolean hasCurrent;
	
	/**
	 * Distinct iteration type ids filled by collectTypeIDs.
	 */
	private HashSet<String> typeIDs;

	public ExportJazzProcessTemplateService() {
		super();
	}

	/**
	 * Exports a UMA process to a Jazz process template.
	 * 
	 * @param process  the UMA process to be exported
	 * @param config the method configuration which has been applied to the process
	 * @param exportOptions the export options which must be specified
	 * @param publishingOptions the options on how to publish the process 
	 *   web site if the export options do not provide one
	 * @param monitor
	 * @throws ExportJazzServiceException
	 */
	public void exportProcessTemplate(org.eclipse.epf.uma.Process process, MethodConfiguration config, 
			ExportJazzProcessTemplateOptions exportOptions, PublishOptions publishingOptions, 
			IProgressMonitor monitor) throws ExportJazzServiceException {
		// Only the configurable variant of the factory can take the configuration filter; any
		// other factory exposes the unfiltered WBS.
		wbsAdapterFactory = TngAdapterFactory.INSTANCE.createWBSComposedAdapterFactory();
		// Restored in the outer finally block; because it stays null, the filter is cleared there
		// rather than swapped back.
		IFilter oldFilter = null;
		try {
			if (wbsAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				ConfigurableComposedAdapterFactory adapterFactory = (ConfigurableComposedAdapterFactory)wbsAdapterFactory;
				wbsElementFilter = new ProcessConfigurator(config, true);
				adapterFactory.setFilter(wbsElementFilter);
			}
			this.process = process;
			this.exportOptions = exportOptions;
			
			ITreeItemContentProvider adapter = (ITreeItemContentProvider) wbsAdapterFactory.adapt(process, ITreeItemContentProvider.class);
			// Fails fast when no top-level child of the process, after unwrapping, is a Phase or
			// Iteration, since iteration types and the timeline are built from these.
			boolean found = false;
			for (Object child : adapter.getChildren(process)) {
				Object element = TngUtil.unwrap(child);
				if (accept(element)) {
					found = true;
					break;
				}
			}
			
			if (!found) {
				throw new ExportJazzServiceException(ExportJazzResources.ExportJazzProcessTemplateService_processWithoutPhaseOrIteration_error);
			}
			
			ITeamRepository teamRepository = exportOptions.getTeamRepository();
			IProcessDefinition processDefinition = exportOptions.getProcessDefinition();
			String processTemplateName = exportOptions.getProcessTemplateName();
			String processTemplateId = exportOptions.getProcessTemplateId();
			String processTemplateSummary = exportOptions.getProcessTemplateSummary();
			IPublishedWebSite processWebSite = exportOptions.getProcessWebSite();
			File  outputDir = exportOptions.getExportDir(), workDir = exportOptions.getWorkDir();
			
			// The repository and work directory are required. Without a published site, the
			// process, configuration and output directory are needed to publish one. Without an
			// existing definition, a name and id are needed to create one. These checks throw an
			// unchecked exception outside the inner try, so the exception is neither logged nor
			// wrapped.
			if (teamRepository == null || workDir == null) {
				throw new IllegalArgumentException();
			}
			
			if (processWebSite == null && (process == null || config == null || outputDir == null)) {
				throw new IllegalArgumentException();
			}
			
			if (processDefinition == null && (processTemplateName == null || processTemplateId == null)) {
				throw new IllegalArgumentException();
			}

			// An existing folder is reused; a missing folder that mkdirs cannot create is reported
			// as a service exception.
			if (!workDir.exists() && !workDir.mkdirs()) {
				throw new ExportJazzServiceException(ExportJazzResources.createWorkDirError_msg);
			}
			
			if (processWebSite == null && !outputDir.exists() 
					&& !outputDir.mkdirs()) {
				throw new ExportJazzServiceException(ExportJazzResources.createProcessWebSiteDirError_msg);
			}
			
			RMCPublishManager publishMgr = null;
			ZipOutputStream out = null;
		
			try {
				// publish process web site?
				if (processWebSite == null 
						&& (publishingOptions.isPublishConfiguration() || publishingOptions
								.isPublishProcess())) {
					// Publishing happens only when no site was given and the options ask for the
					// configuration or the process; the output folder then becomes the site that
					// is uploaded below.
					monitor.beginTask(ExportJazzResources.publishingProcessWebSite_msg, IProgressMonitor.UNKNOWN);	
					publishMgr = new RMCPublishManager();
					publishMgr.init(outputDir.getAbsolutePath(), config, publishingOptions);
					
					monitor.setTaskName(""); //$NON-NLS-1$
					
					publishMgr.publish(monitor);
					processWebSite = new PublishedWebSite(outputDir.getAbsolutePath());
				}
		
				// Determine the process id
				String processId;
				// An existing definition supplies the id; otherwise the id from the options names
				// both the new definition and the guidance URL.
				if (processDefinition != null) {
					processId = processDefinition.getProcessId();
					processDefinition.getProcessContentPath();
				} else {
					processId = processTemplateId;
				}
				
				// Create suppression set object
				this.suppression = new Suppression(process);
				// Seeds the cache so isSuppressed reuses this same Suppression for elements owned
				// by the exported process.
				suppressionMap.put(process, suppression);
				
				// Create the content provider
				wbsContentProvider = new AdapterFactoryContentProvider(wbsAdapterFactory);
				
				// generate the process setting xml
				monitor.setTaskName(ExportJazzResources.generatingProcessSettingsXML_msg);
				// The file prefix is the part after the last dot: "a.b.myprocess" gives
				// "myprocess". An id with no dot, or with only a leading dot, is used whole.
				int lastDotIndex = processId.lastIndexOf('.');
				String processPrefix;
				if (lastDotIndex > 0) {
					processPrefix = processId.substring(lastDotIndex + 1);
				} else {
					processPrefix = processId;
				}
				
				String processSettingsFileName = processPrefix + "_process_specs.xml";
				File processSettingsXMLFile = new File(workDir, processSettingsFileName);
				// Must run first, because this pass records the role descriptors and the first
				// leaf activity that the state and guidance passes depend on.
				String processSettingsXML = generateProcessSettingsXMLFile(processSettingsXMLFile);
				
				//generate the process state xml
				monitor.setTaskName(ExportJazzResources.generatingProcessStateXML_msg);
				String processStateFileName = processPrefix + "_process_state.xml";
				File processStateXMLFile = new File(workDir, processStateFileName);
				// Marks the first leaf recorded by the settings pass as current.
				String processStateXML = generateProcessStateXMLFile(processStateXMLFile);
				
				// generate the process guidance xml
				monitor.setTaskName(ExportJazzResources.ExportJazzProcessTemplateService_generatingProcessGuidance_msg);
				String processGuidanceFileName = processPrefix + "_process_guidance.xml";
				File processGuidanceXMLFile = new File(workDir, processGuidanceFileName);
				// Checklists must be loaded before the guidance pass looks them up by name.
				this.checklists = LibraryServiceUtil.getChecklists(config);
				String processGuidanceXML = null;
				try {
					// Exceptions from guidance generation are wrapped here and then wrapped again
					// as ExportJazzServiceException by the catch below.
					processGuidanceXML = generateProcessGuidanceXMLFile(processGuidanceXMLFile, "file:///" + processId + ".zip?");
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				}
				
				// Querying process definition from  repository
				//
				IProcessItemService processItemService = (IProcessItemService) teamRepository
						.getClientLibrary(IProcessItemService.class);
				// Looked up by id only when the options gave no definition; a null result leads to
				// creating a new one below.
				if (processDefinition == null) {
					processDefinition = processItemService.findProcessDefinition(
							processId, IProcessClientService.ALL_PROPERTIES,
							new SubProgressMonitor(monitor, 200));
				}
				
				List<Object> itemsToSave = new ArrayList<Object> ();
				IProcessDefinition mutableProcessDefinition = null;
				
				// Changes go to a mutable copy, or to a new definition, and are committed together
				// with the attachments by the final save.
				if (processDefinition != null) {
					mutableProcessDefinition = (IProcessDefinition) processItemService
						.getMutableCopy(processDefinition);
				} else {
					mutableProcessDefinition = processItemService
						.createProcessDefinition();
					mutableProcessDefinition.setName(processTemplateName);
					mutableProcessDefinition.setProcessId(processId);
					mutableProcessDefinition.getDescription().setSummary(processTemplateSummary);
				}

				itemsToSave.add(mutableProcessDefinition);
				
				// processWebSite is either the site from the options or the one just published;
				// its content is saved as an attachment when the helper returns one.
				if (processWebSite != null) {
					IProcessAttachment contentAttachment = ExportJazzServiceHelper
						.createOrUpdateContent(mutableProcessDefinition,
								processWebSite, workDir, teamRepository, monitor);
					
					if (contentAttachment != null) {
						itemsToSave.add(contentAttachment);
					}
				}
			
				// create the other process attachments from the template attachments folder
				File attachmentDir = new File(getTemplateDir(), "attachments"); //$NON-NLS-1$
				// Attachments come from the installed templates folder, never from the
				// user-provided one.
				Collection<IProcessAttachment> attachments = ExportJazzServiceHelper
					.createOrUpdateAttachments(attachmentDir,
							mutableProcessDefinition, teamRepository, monitor);
			
				itemsToSave.addAll(attachments);
				
				// populate process settings
				if (DEBUG) {
					System.out.println(processSettingsXML);
				}
				
				monitor.setTaskName(ExportJazzResources.uploadingProcessSettingsXML_msg);
				// Each upload and the final save take their own sub-monitor of 200 ticks from the
				// main monitor.
				ExportJazzServiceHelper.uploadProcessSettingsXML(teamRepository,
						mutableProcessDefinition, processSettingsXML,
						new SubProgressMonitor(monitor, 200));

				// populate process state
				monitor.setTaskName(ExportJazzResources.uploadingProcessStateXML_msg);
				ExportJazzServiceHelper.uploadProcessStateXML(teamRepository,
						mutableProcessDefinition, processStateXML,
						new SubProgressMonitor(monitor, 200));
				
				// Populate process guidance
				monitor.setTaskName(ExportJazzResources.ExportJazzProcessTemplateService_uploadingProcessGuidance_msg);
				ExportJazzServiceHelper.uploadProcessGuidanceXML(teamRepository,
						mutableProcessDefinition, processGuidanceXML,
						new SubProgressMonitor(monitor, 200));
	
				// Save process
				processItemService.save(itemsToSave.toArray(new IProcessItem[itemsToSave.size()]),
						new SubProgressMonitor(monitor, 200));
			} catch (Exception e) {
				// Any failure inside the export, checked or unchecked, is logged and rethrown as
				// ExportJazzServiceException.
				ExportJazzPlugin.getDefault().getLogger().logError(e);
				throw new ExportJazzServiceException(e);
			} finally {
				// Publishing resources are released and the monitor is finished whether the export
				// succeeded or failed.
				if (publishMgr != null) {
					publishMgr.dispose();
				}
				
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
				}

				monitor.done();
			}			
		} finally {
			// Runs even when an early check threw, so the factory is not left holding this
			// export's configuration filter.
			if (wbsAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				((ConfigurableComposedAdapterFactory)wbsAdapterFactory).setFilter(oldFilter);
			}
		}
	}
	
	/**
	 * Wraps the settings XML in a process-specification root in the Jazz namespace, writes it as
	 * UTF-8 and returns the same text for upload. Indent is reset and guidance mode turned off
	 * before the walk.
	 */
	protected String generateProcessSettingsXMLFile(File xmlFile) throws Exception {
		indent = new StringBuffer();
		
		StringBuffer strBuf = new StringBuffer(1024);
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(LINE_SEP); //$NON-NLS-1$
		strBuf.append("<").append(TAG_PROCESS_SPECIFICATION).append(" xmlns=\"").append(JAZZ_PROCESS_NAMESPACE).append("\">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		exportProcessGuidance = false;
		
		generateProcessSettingsXML(strBuf);
		
		strBuf.append("</").append(TAG_PROCESS_SPECIFICATION).append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$
		
		String xml = strBuf.toString();
		FileUtil.writeUTF8File(xmlFile.getAbsolutePath(), xml);
		return xml;
	}
	
	/**
	 * Installed template folder, used for the project and team configuration templates and for
	 * attachments.
	 */
	private static File getTemplateDir() {
		return getTemplateDir(false);
	}
	
	/**
	 * Returns the Jazz template directory.
	 * 
	 * @param userProvided if true, return the user provided jazz_integration/templates folder, otherwise 
	 *                     the installed instance
	 * @return the Jazz template directory or null
	 */
	public static File getTemplateDir(boolean userProvided) {
		if (!userProvided) {
			return getTemplateDir_(false);
		}
		
		File dir = getTemplateDir_(true);
		
		// A user folder that cannot be determined or does not exist falls back to the installed
		// templates.
		if (dir == null || !dir.exists()) {
			dir = getTemplateDir_(false);
		}
		
		return dir;
	}

	/**
	 * Returns the folder the integration reads its files (such as processSite) from: the user
	 * provided jazz_integration/templates folder, or the installed templates when there is none.
	 */
	public static File getIntegrationDir() {
		return getTemplateDir(true);
	}

	/**
	 * Resolves the folder without checking that it exists; the only existence check applies to the
	 * jazz_integration folder of a distributed library.
	 */
	private static File getTemplateDir_(boolean userProvided) {
		File templateDir = null;
		
		if (userProvided) {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			// Without a loaded library there is no user folder, and the caller then falls back.
			if (lib == null || lib.eResource() == null) {
				return null;
			}
			
			File jazzIntegrationDir = null;
			XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet)lib.eResource().getResourceSet();
			// In a distributed library, the first configuration project that holds a
			// jazz_integration folder is used; if none has one, the result stays null.
			if (libResourceSet.isDistributed()) {
				for (IProject configPrj : libResourceSet.getMethodLibraryProjects().getMethodConfigurationProjects()) { 
					jazzIntegrationDir = new File(configPrj.getLocation().toFile(), "jazz_integration"); //$NON-NLS-1$
					
					if (jazzIntegrationDir.exists()) {
						break;
					} else {
						jazzIntegrationDir = null;
					}
				}
			} else {
				// Otherwise the folder sits under the library's default method configuration
				// folder, if the persister reports one.
				File configFolder = ((IFileBasedLibraryPersister)libResourceSet.getPersister())
						.getDefaultMethodConfigurationFolder(lib, false);
				
				if (configFolder != null) {
					jazzIntegrationDir = new File(configFolder, "jazz_integration"); //$NON-NLS-1$
				}
			}
	
			if (jazzIntegrationDir != null) {
				templateDir = new File(jazzIntegrationDir, "templates"); //$NON-NLS-1$
			}
		} else {
			templateDir = new File(ExportJazzPlugin.getDefault().getInstallPath(), "templates_4.0"); //$NON-NLS-1$
		}
	
		return templateDir;
	}
	
	/**
	 * Builds the project and team configuration sections from templates named after the base
	 * template id, walking the WBS only for its side effects: role descriptors and the first leaf
	 * activity. A missing template file contributes nothing.
	 */
	protected void generateProcessSettingsXML(StringBuffer strBuf) throws Exception {
		String baseTemplateId = exportOptions.getBaseTemplateId();
		
		if (baseTemplateId == null) {
			throw new IllegalArgumentException("Base template id is not specified in options."); //$NON-NLS-1$
		}
		
		// Outer indent level, balanced by the removeIndent at the end of the method.
		addIndent();
		
		StringBuffer projectConfigXML = new StringBuffer();
		// The project configuration is included only when the option to create initial project
		// area operations is on; otherwise the placeholder replacements below find nothing.
		if (exportOptions.getCreateInitProjectAreaOperationsOption()) {
			String templateFilename = baseTemplateId + PROJECT_CONFIG_FILE_SUFFIX;
			File templateFile = new File(getTemplateDir(), templateFilename);
			if (templateFile.exists()) {
				StringBuffer templateContent = FileUtil.readFile(templateFile, "UTF-8"); //$NON-NLS-1$
	
				// Only the first occurrence of the placeholder is replaced. The process name is
				// inserted escaped for XML.
				int index = templateContent.indexOf(DEVELOPMENT_LINE_NAME_VAR); 
				if (index >= 0) {
					templateContent.replace(index, index + DEVELOPMENT_LINE_NAME_VAR.length(), XMLUtil.escapeAttr(process.getName()));
				}
				
				projectConfigXML.append(templateContent);
				projectConfigXML.append(LINE_SEP);
			}		
		}
	
	    // The team configuration is appended whenever its template file exists, regardless of
	    // options.
	    StringBuffer teamConfigXML = new StringBuffer();
	    String templateFilename = baseTemplateId + TEAM_CONFIG_FILE_SUFFIX;
	    File templateFile = new File(getTemplateDir(), templateFilename);
	    if (templateFile.exists()) {
			StringBuffer templateContent = FileUtil.readFile(templateFile, "UTF-8"); //$NON-NLS-1$
			teamConfigXML.append(templateContent);
			teamConfigXML.append(LINE_SEP);
	    }
		
		// The output of this walk is discarded, since each element gets a fresh buffer. hasCurrent
		// is set first so no current marker is computed here.
		Object[] wbsElements = wbsContentProvider.getElements(process);
		if (wbsElements.length > 0) {
			hasCurrent = true;
			for (int i = 0; i < wbsElements.length; i++) {
				Object element = wbsElements[i];
				generateWBSElementXML(element, new StringBuffer());
			}
		}
		
		
		// Role definitions sit one indent level deeper than the sections.
		addIndent();
		StringBuffer roleDefinitionsXml = new StringBuffer();
		Iterator<RoleDescriptor> it = roleDescriptors.iterator();
		for (; it.hasNext();) {
			RoleDescriptor roleDescriptor = it.next();
			
			// One element per collected descriptor. role-id uses the escaped descriptor name, and
			// the description falls back to the linked role's brief description through the
			// Descriptor overload.
			roleDefinitionsXml.append(this.indent)
				.append('<').append(TAG_ROLE_DEFINITION)
				.append(" role-id=\"").append(XMLUtil.escapeAttr(roleDescriptor.getName())).append("\"")
				.append(" name=\"").append(getDisplayName(roleDescriptor)).append("\"")
				.append(" cardinality=\"single\"")
				.append(" description=\"").append(getBriefDescription(roleDescriptor)).append("\"")
				.append("/>").append(LINE_SEP);
		}
		removeIndent();
		
		// Each placeholder is replaced once, at its first occurrence; a template without that
		// placeholder is left unchanged.
		int index = projectConfigXML.indexOf(ROLE_DEFINITIONS_VAR); 
		if (index != -1) {
			projectConfigXML.replace(index, index + ROLE_DEFINITIONS_VAR.length(), roleDefinitionsXml.toString());
		}
		
		index = projectConfigXML.indexOf(FIRST_ITERATION_WORK_ITEMS_VAR); 
		if (index != -1) {
			projectConfigXML.replace(index, index + FIRST_ITERATION_WORK_ITEMS_VAR.length(), 
				exportOptions.getCreateInitialWorkItemsOption() ? getXMLOfInitWorkItems() : ""); //$NON-NLS-1$
		}
		// this export names no work item template: the base file's templates placeholder is removed
		index = projectConfigXML.indexOf(TEMPLATE_DEFINITIONS_VAR);
		if (index != -1) {
			projectConfigXML.replace(index, index + TEMPLATE_DEFINITIONS_VAR.length(), ""); //$NON-NLS-1$
		}
		
		// The project configuration precedes the team configuration in the output.
		strBuf.append(projectConfigXML);
		strBuf.append(teamConfigXML);
		removeIndent();
	}
	
	/**
	 * Emits one task work item per planned, exportable task descriptor of the first leaf activity,
	 * with the display name as summary and the brief description as HTML description, both already
	 * escaped. Returns an empty string when no leaf was recorded.
	 */
	private String getXMLOfInitWorkItems() {
		StringBuffer xml = new StringBuffer();
		Activity activity = getFirstLeafActivity();
    	if (activity != null) {
			List<TaskDescriptor> taskDescriptors = getExportableTaskDescriptors(activity);
			if (taskDescriptors != null && !taskDescriptors.isEmpty()) {
				int i = 0;
				for (TaskDescriptor taskDesc : taskDescriptors) {
					if (taskDesc.getIsPlanned()) {
						String htmlDescription = getBriefDescription(taskDesc);
						String summary = getDisplayName(taskDesc);
						
						xml.append("<workitem categoryPath=\"${project-area-name}\" htmlDescription=\"") //$NON-NLS-1$
							.append(htmlDescription)
							.append("\"") //$NON-NLS-1$
							.append(" summary=\"").append(summary).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
							.append(" type=\"task\"/>"); //$NON-NLS-1$
						
						if (i < taskDescriptors.size()) {
							xml.append(LINE_SEP);
						}
					
						i++;
					}
				}
			}
    	}
    	
    	return xml.toString();
	}
	
	/**
	 * Same wrapping as the settings file, but with a process-state root.
	 */
	protected String generateProcessStateXMLFile(File xmlFile) throws Exception {
		indent = new StringBuffer();

		StringBuffer strBuf = new StringBuffer(1024);
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(LINE_SEP); //$NON-NLS-1$
		strBuf.append("<").append(TAG_PROCESS_STATE).append(" xmlns=\"").append(JAZZ_PROCESS_NAMESPACE).append("\">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		generateProcessStateXML(strBuf);
		
		strBuf.append("</").append(TAG_PROCESS_STATE).append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$
		
		String xml = strBuf.toString();
		FileUtil.writeUTF8File(xmlFile.getAbsolutePath(), xml);
		return xml;
	}
	
	/**
	 * Derives a type id from a name by lower-casing it and turning spaces into underscores; for
	 * example, "Construction Iteration" gives "construction_iteration". All other characters are
	 * kept as they are.
	 */
	private static String generateId(String name) {
		return name.toLowerCase().replace(' ', '_');
	}
	
	/**
	 * The traversal descends only into accepted elements, so work under a plain activity that is
	 * not a phase or iteration is never visited as timeline content.
	 */
	private boolean accept(Object activity) {
		if (!(activity instanceof Phase) && !(activity instanceof Iteration)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Performs the same distinct-id collection as generateProcessStateXML, storing the result in
	 * typeIDs without writing any XML.
	 */
	private void collectTypeIDs() {
		AdapterFactoryTreeIterator<?> iterator = new AdapterFactoryTreeIterator(wbsAdapterFactory, process, false);
		
		typeIDs = new HashSet<String>();
		while (iterator.hasNext()) {
			Object element = TngUtil.unwrap(iterator.next());
			if (accept(element)) {
				Activity activity = (Activity) element;
				
				String id = generateId(activity.getName());
				if (!typeIDs.contains(id)) {
					typeIDs.add(id);
				}
			}				
		}
	}

	/**
	 * Writes one iteration type per distinct generated id over the whole WBS tree, then the
	 * timeline with phases and iterations nested as in the process. Activities whose names map to
	 * the same id share one type; for example, "Iteration 1" in two phases yields a single
	 * "iteration_1" type.
	 */
	protected void generateProcessStateXML(StringBuffer strBuf) throws Exception {
		addIndent();
		strBuf.append(indent).append("<iteration-type-definitions>").append(LINE_SEP); //$NON-NLS-1$
		
		addIndent();
		// Tree iteration visits every descendant, not just top-level children, so nested
		// iterations also define types.
		AdapterFactoryTreeIterator<?> iterator = new AdapterFactoryTreeIterator(wbsAdapterFactory, process, false);
		
		Set<String> typeIDs = new HashSet<String>();
		while (iterator.hasNext()) {
			Object element = TngUtil.unwrap(iterator.next());
			if (accept(element)) {
				Activity activity = (Activity) element;
				
				String id = generateId(activity.getName());
				if (!typeIDs.contains(id)) {
					typeIDs.add(id);
					strBuf.append(indent).append("<iteration-type-definition") //$NON-NLS-1$
						.append(" type-id=\"").append(XMLUtil.escapeAttr(id)).append("\" ") //$NON-NLS-1$ //$NON-NLS-2$
						.append("type-name=\"").append(XMLUtil.escapeAttr(activity.getName())).append("\"").append("/>").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}				
		}
		
		// A process with no phase or iteration anywhere cannot form a timeline and is rejected.
		if (typeIDs.isEmpty()) {
			throw new Exception(ExportJazzResources.ExportJazzProcessTemplateService_processWithoutPhaseOrIteration_error);
		}
		
		removeIndent();
		strBuf.append(indent).append("</iteration-type-definitions>").append(LINE_SEP); //$NON-NLS-1$
		
		String tagName = ExportJazzProcessTemplateService.TAG_DEVELOPMENT_LINE;

		// The timeline id is the escaped process name, and its name is the presentation name.
		strBuf.append(indent).append('<').append(tagName)
			.append(new StringBuilder(" id=\"").append(XMLUtil.escapeAttr(process.getName())).append("\"").toString())	//$NON-NLS-1$ //$NON-NLS-2$
			.append(" name=\"").append(getDisplayName(process)).append("\"") //$NON-NLS-1$
			.append(">").append(LINE_SEP); //$NON-NLS-1$
		
		Object[] wbsElements = wbsContentProvider.getElements(process);
		// Cleared so that the first leaf recorded earlier gets current="true" in this pass.
		hasCurrent = false;
		if (wbsElements.length > 0) {
			for (int i = 0; i < wbsElements.length; i++) {
				Object element = wbsElements[i];
				generateWBSElementXML(element, strBuf);
			}
		}
		
		strBuf.append(indent).append("</").append(tagName).append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		removeIndent();
	}
	
	/**
	 * Guidance file: guidance mode is on, so activities carry content URLs, method ids, tasks and
	 * checklists.
	 */
	protected String generateProcessGuidanceXMLFile(File xmlFile, String processContentURL) throws Exception {
		indent = new StringBuffer();
		
		StringBuffer strBuf = new StringBuffer(1024);
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(LINE_SEP); //$NON-NLS-1$
		strBuf.append("<").append(TAG_PROCESS_GUIDANCE).append(" xmlns=\"").append(JAZZ_PROCESS_NAMESPACE).append("\">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		exportProcessGuidance = true;
		
		generateProcessGuidanceXML(strBuf, processContentURL);
		
		strBuf.append("</").append(TAG_PROCESS_GUIDANCE).append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$
		
		String xml = strBuf.toString();
		FileUtil.writeUTF8File(xmlFile.getAbsolutePath(), xml);
		return xml;
	}
	
	/**
	 * The timeline is written only when the process has top-level children; its content URL points
	 * to the process page.
	 */
	protected void generateProcessGuidanceXML(StringBuffer strBuf, String processContentURL) throws Exception {
		this.addIndent();
		
		Object[] wbsElements = wbsContentProvider.getElements(process);
		if (wbsElements.length > 0) {
			String url = getElementURL(process);
			// The opening tag uses a literal tab, which matches indent after the addIndent above,
			// so it lines up with the closing tag.
			strBuf.append(TAG_INDENT).append('<').append(TAG_DEVELOPMENT_LINE)
				.append(" id=\"").append(XMLUtil.escapeAttr(process.getName())).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(" content-url=\"").append(url).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(" method-id=\"").append(process.getGuid()).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(">").append(LINE_SEP); //$NON-NLS-1$
			
			for (int i = 0; i < wbsElements.length; i++) {
				Object element = wbsElements[i];
				generateWBSElementXML(element, strBuf);
			}
			
			strBuf.append(indent).append("</").append(TAG_DEVELOPMENT_LINE).append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$			
		}
		
		this.removeIndent();
	}
	
	/**
	 * Recursive walk shared by all three passes. A work breakdown element is emitted only if it
	 * passes the planned check, is not suppressed and is a phase or iteration; its children are
	 * then visited in order between its opening and closing tags. Wrappers are unwrapped and the
	 * underlying element is visited; anything else is ignored.
	 */
	protected void generateWBSElementXML(Object object, StringBuffer strBuf) {
		if (object != null) {
			if (object instanceof WorkBreakdownElement) {
				WorkBreakdownElement breakdownElement = (WorkBreakdownElement) object;
				if (!exportOnlyPlannedElements || breakdownElement.getIsPlanned()) {
					boolean suppressed = isSuppressed(object);

					if (!suppressed && accept(breakdownElement)) {
						Activity activity = (Activity) breakdownElement;
						Object[] elements = wbsContentProvider.getElements(object);
						
						// Until a leaf is found, each accepted activity is appended. For example,
						// with Phase "Inception" holding Iteration "I1", Inception is added and
						// has a child iteration; I1 is added and has none, so I1 becomes the leaf.
						if (!firstLeafActivityFound) {
							pathToFirstLeafActivity.add(activity);
							
							// check if it has one or more child phases or iterations.
							
							boolean childActivityFound = false;
							for (Object element : elements) {
								element = TngUtil.unwrap(element);
								if (accept(element)) {
									childActivityFound = true;
									break;
								}
							}
							
							if (!childActivityFound) {
								firstLeafActivityFound = true;
							}
						}
						
						// The GUID stays pushed while the children are visited, so isSuppressed
						// sees the full ancestor path; it is popped afterwards to keep the stack
						// balanced.
						elementPaths.push(activity.getGuid());
						String elementTag = generateActivityXML(activity, strBuf);
						for (int i = 0; i < elements.length; i++) {
							Object element = elements[i];
							generateWBSElementXML(element, strBuf);
						}
						// Closes the tag and removes the indent level that generateActivityXML
						// added.
						generateXMLClosingTag(elementTag, strBuf);
						
						elementPaths.pop();
					}
				}
			} else if (object instanceof BreakdownElementWrapperItemProvider) {
				Object element = TngUtil.unwrap(object);
				generateWBSElementXML(element, strBuf);
			}			
		}		
	}
	
	/**
	 * The leaf is the last activity added before the search stopped; the result is null until one
	 * is found.
	 */
	private Activity getFirstLeafActivity() {
		return firstLeafActivityFound ? pathToFirstLeafActivity.get(pathToFirstLeafActivity.size()-1) : null;
	}
	
	/**
	 * Writes the opening tag of a phase or iteration one indent level deeper;
	 * generateXMLClosingTag removes that level. In guidance mode it also writes task and operation
	 * children; otherwise it writes nothing inside and only gathers responsible roles.
	 */
	protected String generateActivityXML(Activity activity, StringBuffer strBuf) {
		addIndent();
		
		String elementTag = getXMLTagName(activity);
		strBuf.append(indent).append('<')
			.append(elementTag)
			.append(" id=\"").append(XMLUtil.escapeAttr(activity.getName())).append('"')
			.append(" name=\"").append(getDisplayName(activity)).append('"')
			.append(" type=\"").append(XMLUtil.escapeAttr(generateId(activity.getName()))).append('"')
			.append(" has-deliverable=\"true\"") //$NON-NLS-1$
		;
		
		// At most one element per walk is marked current: the recorded first leaf, and only while
		// no marker has been written.
		if (!hasCurrent && firstLeafActivityFound && activity == getFirstLeafActivity()) {
			strBuf.append(" current=\"true\""); //$NON-NLS-1$
			hasCurrent = true;
		}
		
		if (exportProcessGuidance) {
			strBuf.append(" content-url=\"").append(getElementURL(activity)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
			.append(" method-id=\"").append(activity.getGuid()).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
			;
		}
		
		strBuf.append(">").append(LINE_SEP); //$NON-NLS-1$
		
		if (exportProcessGuidance) {
			// Tasks are those of the whole subtree for a leaf activity, or of the direct children
			// otherwise.
			List<TaskDescriptor> taskDescriptors = getExportableTaskDescriptors(activity);
			if (taskDescriptors != null && taskDescriptors.size() > 0) {
				this.addIndent();
				for (Iterator<TaskDescriptor> it = taskDescriptors.iterator(); it.hasNext();) {
					TaskDescriptor taskDescriptor = it.next();
					
					strBuf.append(indent)
						.append('<').append(TAG_TASK)
						.append(" id=\"").append(XMLUtil.escapeAttr(taskDescriptor.getName())).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" name=\"").append(getDisplayName(taskDescriptor)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" content-url=\"").append(getElementURL(taskDescriptor)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" method-id=\"").append(taskDescriptor.getGuid()).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" brief-description=\"").append(getBriefDescription(taskDescriptor)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append("/>").append(LINE_SEP); //$NON-NLS-1$
				}
				
				taskDescriptors.clear();
				taskDescriptors = null;
				this.removeIndent();
			}
			
			// Each checklist becomes an operation element whose id comes from operationGuidanceMap
			// by checklist name.
			List<Checklist> checklists = getChecklists(activity);
			if (checklists != null && checklists.size() > 0) {
				this.addIndent();
				for (Iterator<Checklist> it = checklists.iterator(); it.hasNext();) {
					Checklist checklist = it.next();
					String operationID = operationGuidanceMap.getProperty(checklist.getName());
					strBuf.append(indent)
						.append('<').append(TAG_OPERATION)
						.append(" id=\"").append(operationID).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" name=\"").append(getDisplayName(checklist)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" content-url=\"").append(getElementURL(checklist)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" method-id=\"").append(checklist.getGuid()).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" brief-description=\"").append(getBriefDescription(checklist)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append("/>").append(LINE_SEP); //$NON-NLS-1$
				}
				
				checklists.clear();
				checklists = null;
				this.removeIndent();			
			}
		} else {
			List<RoleDescriptor> responsibleRoles = null;
			// Roles are derived from the primary performers of the exportable task descriptors.
			List<TaskDescriptor> taskDescriptors = getExportableTaskDescriptors(activity);
			if (taskDescriptors != null && taskDescriptors.size() > 0) {
				responsibleRoles = getResponsibleRoles(taskDescriptors);
			}
	
			if (responsibleRoles != null && responsibleRoles.size() > 0) {
				addIndent();
				
				for (Iterator<RoleDescriptor> it = responsibleRoles.iterator(); it.hasNext();) {
					RoleDescriptor roleDescriptor = it.next();

					// keep only one role descriptor per role
					//
					if (!this.roleDescriptors.contains(roleDescriptor)) {
						Role role = roleDescriptor.getRole();
						
						if (role != null) {
							if (!roles.contains(role)) {
								roles.add(role);
								roleDescriptors.add(roleDescriptor);
							}						
						} else {
							roleDescriptors.add(roleDescriptor);
						}
					}
				}
				
				responsibleRoles.clear();
				responsibleRoles = null;
				removeIndent();
			}
		}
		
		return elementTag;
	}
	
	/**
	 * A leaf activity (one with no phase or iteration children) takes every exportable task
	 * descriptor in its subtree, found by tree iteration. A non-leaf takes only its direct task
	 * descriptor children. UniqueEList drops repeated descriptors. Returns null without a content
	 * provider.
	 */
	protected List<TaskDescriptor> getExportableTaskDescriptors(Activity activity) {
		if (wbsContentProvider == null) {
			return null;
		}
		
		EList<TaskDescriptor> list = new UniqueEList<TaskDescriptor>();
		
		boolean leafIteration = true;
		Object[] elements = wbsContentProvider.getElements(activity);
		for (int i = 0; i < elements.length; i++) {
			Object element = TngUtil.unwrap(elements[i]);
			if (accept(element)) {
				leafIteration = false;
				continue;
			}
		}
		
		if (leafIteration) {
			AdapterFactoryTreeIterator<?> iterator = new AdapterFactoryTreeIterator(wbsAdapterFactory, activity, false);
			while (iterator.hasNext()) {
				Object element = TngUtil.unwrap(iterator.next());
				if (element instanceof TaskDescriptor) {
					TaskDescriptor taskDescriptor = (TaskDescriptor) element;
					if (isExportableBreakdownElement(taskDescriptor)) {
						list.add(taskDescriptor);
					}
				}
			}
		} else {
			for (int i = 0; i < elements.length; i++) {
				Object element = TngUtil.unwrap(elements[i]);
				if (element instanceof TaskDescriptor) {
					TaskDescriptor taskDescriptor = (TaskDescriptor) element;
					if (isExportableBreakdownElement(taskDescriptor)) {
						list.add(taskDescriptor);
					}
				}
			}			
		}
		
		return list;
	}
	
	/**
	 * Phases and iterations get null. For other activities, each operation-guidance key that names
	 * a checklist of the configuration contributes that checklist, in the map's key enumeration
	 * order.
	 */
	protected List<Checklist> getChecklists(Activity activity) {
		if (activity instanceof Phase || activity instanceof Iteration) {
			return null;
		}
		
		List<Checklist> result = new ArrayList<Checklist>();
		for (Enumeration keys = operationGuidanceMap.keys(); keys.hasMoreElements();) {
			String checklistName = (String)keys.nextElement();
			Checklist checklist = checklists.get(checklistName);
			if (checklist != null) {
				result.add(checklist);
			}
		}
		
		return result;
	}
	
	/**
	 * Collects the distinct exportable primary performers of the activity's direct task
	 * descriptors, unwrapping task descriptor wrappers first.
	 */
	protected List<RoleDescriptor> getResponsibleRoles(Activity activity) {
		if (wbsContentProvider == null) {
			return null;
		}
		
		List<RoleDescriptor> responsibleRoles = new ArrayList<RoleDescriptor>();
		
		Object[] elements = wbsContentProvider.getElements(activity);
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			
			if (element instanceof TaskDescriptorWrapperItemProvider) {
				element = TngUtil.unwrap(element);
			}
			
			if (element instanceof TaskDescriptor) {
				TaskDescriptor taskDescriptor = (TaskDescriptor) element;
				// A missing performer gives a singleton list holding null, which
				// isExportableBreakdownElement rejects.
				List<RoleDescriptor> roleDescriptors = Collections.singletonList(taskDescriptor.getPerformedPrimarilyBy());
				for (Iterator<RoleDescriptor> it = roleDescriptors.iterator(); it.hasNext();) {
					RoleDescriptor roleDescriptor = it.next();
					if (isExportableBreakdownElement(roleDescriptor)) {
						if (!responsibleRoles.contains(roleDescriptor)) {
							responsibleRoles.add(roleDescriptor);
						}
					}
				}
			}
		}
		
		return responsibleRoles;
	}

	/**
	 * Same as the activity variant, but over a given collection of task descriptors; the order
	 * follows first appearance.
	 */
	protected List<RoleDescriptor> getResponsibleRoles(Collection<TaskDescriptor> taskDescriptors) {
		List<RoleDescriptor> responsibleRoles = new ArrayList<RoleDescriptor>();
		
		for (Iterator<TaskDescriptor> it = taskDescriptors.iterator(); it.hasNext();) {
			TaskDescriptor taskDescriptor = it.next();
			List<RoleDescriptor> roleDescriptors = Collections.singletonList(taskDescriptor.getPerformedPrimarilyBy());
			for (Iterator<RoleDescriptor> it1 = roleDescriptors.iterator(); it1.hasNext();) {
				RoleDescriptor roleDescriptor = it1.next();
				if (isExportableBreakdownElement(roleDescriptor)) {
					if (!responsibleRoles.contains(roleDescriptor)) {
						responsibleRoles.add(roleDescriptor);
					}
				}
			}
		}
		
		return responsibleRoles;
	}

	/**
	 * Prefers the presentation name (through ProcessUtil for breakdown elements) and falls back to
	 * the element name when that is null or empty; the result is escaped for an XML attribute.
	 */
	protected String getDisplayName(MethodElement element) {
		String name = null;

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
	 * Builds a relative page URL from the element path plus the .html file name, with backslashes
	 * turned into slashes and the result escaped; for example, path "a\b\" and file "t.html" give
	 * "a/b/t.html". Returns an empty string when either part is unknown.
	 */
	protected String getElementURL(MethodElement element) {
		String elementPath = ResourceHelper.getElementPath(element);
		String elementFileName = ResourceHelper.getFileName(element, ".html");
		if (elementPath == null || elementFileName == null) {
			return ""; //$NON-NLS-1$
		}
		elementPath = elementPath.replace('\\', '/');
		elementFileName = elementFileName.replace('\\', '/');
		String url = elementPath + elementFileName;
		return XMLUtil.escapeAttr(url);
	}
	
	/**
	 * Process elements map to the timeline tag, and other activities, phases and iterations
	 * included, map to the iteration tag. Any other class gets null, which is cached too; a null
	 * element yields the string "null".
	 */
	protected String getXMLTagName(MethodElement element) {
		if (element == null) {
			return "null"; //$NON-NLS-1$
		}
		
		String className = element.getClass().getName();
		String tagName = xmlTagNames.get(className);
		if (tagName == null) {
			if (element instanceof org.eclipse.epf.uma.Process) {
				tagName = TAG_DEVELOPMENT_LINE;
			} else if (element instanceof Activity) {
				tagName = TAG_ITERATION;
			}
			
			xmlTagNames.put(className, tagName);
		}
		
		return tagName;
	}
	
	/**
	 * Must follow a generateActivityXML call for the same element, since it removes the indent
	 * level that call added.
	 */
	protected void generateXMLClosingTag(String tagName, StringBuffer strBuf) {
		strBuf.append(indent).append("</").append(tagName).append(">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		removeIndent();
	}

	/**
	 * Gets the brief description of the descriptor, falling back to the
	 * brief description of its associated content element.
	 * 
	 * @param descriptor
	 * @return the brief description
	 */
	protected String getBriefDescription(Descriptor descriptor) {
		// Use the descriptor's own brief description if it has one,
		// otherwise take it from the associated content element.
		String briefDescription = descriptor.getBriefDescription();
		// The fallback reads the linked content element's brief description through the
		// configuration applicator, resolved within the export's configuration; a link that is not
		// a content element leaves the value null or empty.
		if (briefDescription == null || briefDescription.length() == 0) {
			MethodElement linkedElement = ProcessUtil.getAssociatedElement(descriptor);
			if (linkedElement instanceof ContentElement) {
				IConfigurationApplicator configApplicator = Providers
						.getConfigurationApplicator();
				briefDescription = (String) configApplicator.getAttribute(
						(ContentElement) linkedElement, UmaPackage.eINSTANCE.getMethodElement_BriefDescription(),
						this.wbsElementFilter.getMethodConfiguration());
			}
		}
		return XMLUtil.escapeAttr(briefDescription);
	}
	
	/**
	 * Resolves the fallback within the export's configuration through the configuration
	 * applicator, passing the descriptor's presentation as context; the result is escaped for an
	 * attribute.
	 */
	private String getMainDescription(Descriptor descriptor) {
		// Use the descriptor's refined description if it has one,
		// otherwise take the main description from the associated content element.

		String mainDesc = null;
		ContentDescription content = descriptor.getPresentation();
		if (content instanceof DescriptorDescription) {
			mainDesc = ((DescriptorDescription)content).getRefinedDescription();
		}
		
		if (mainDesc == null || mainDesc.length() == 0) {
			MethodElement linkElement = ProcessUtil.getAssociatedElement(descriptor);
			if (linkElement instanceof ContentElement) {
				IConfigurationApplicator configApplicator = Providers
						.getConfigurationApplicator();
				mainDesc = (String) configApplicator.getAttribute(
						content, (ContentElement) linkElement,
						UmaPackage.eINSTANCE.getContentDescription_MainDescription(),
						this.wbsElementFilter.getMethodConfiguration());
			}
		}
		
		return XMLUtil.escapeAttr(mainDesc);
	}
	
	/**
	 * Uses the element's own brief description, escaped, with no fallback.
	 */
	protected String getBriefDescription(MethodElement element) {
		String briefDescription = element.getBriefDescription();
		
		return XMLUtil.escapeAttr(briefDescription);
	}
	
	/**
	 * True as soon as one direct child, unwrapped if it is a wrapper, is an exportable work
	 * breakdown element; false for non-activities or when there is no content provider.
	 */
	protected boolean hasExportableChildBreakdownElements(WorkBreakdownElement workBreakdownElement) {
		if (workBreakdownElement instanceof Activity && wbsContentProvider != null) {
			Object[] elements = wbsContentProvider.getElements(workBreakdownElement);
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
	 * Null, suppressed and, in planned-only mode, unplanned elements are not exported.
	 */
	protected boolean isExportableBreakdownElement(BreakdownElement element) {
		if (element == null || isSuppressed(element)) {
			return false;
		}
		
		if (exportOnlyPlannedElements && !element.getIsPlanned()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Makes two checks: the element's suppression within its owning process, then, for work
	 * breakdown elements owned by another process, the suppression of the same position in the
	 * exported process. Suppression objects are created when first needed and cached per owning
	 * process.
	 */
	protected boolean isSuppressed(Object object) {
		if (object != null) {
			// First, use the owning process as a context process and check if this object
			// is suppressed based on that context process.
			//
			org.eclipse.epf.uma.Process owningProcess = TngUtil.getOwningProcess(object);
			Suppression owningProcessSuppression = suppressionMap.get(owningProcess);
			if (owningProcessSuppression == null) {
				owningProcessSuppression = new Suppression(owningProcess);
				suppressionMap.put(owningProcess, owningProcessSuppression);
			}
			if (owningProcessSuppression.isSuppressed(object)) {
				return true;
			}
			
			// if the object is from a breakdown element in the selected method configuration
			// check if any of its ancestor elements has been suppressed (this case covers for example
			// if any ancestor phase has been suppressed.)
			//
			if (owningProcess != process && object instanceof WorkBreakdownElement) {
				// The path is the GUIDs of the enclosing activities plus this element's GUID; the
				// element is pushed only for the lookup and popped again, leaving the traversal
				// stack unchanged.
				elementPaths.push(((WorkBreakdownElement) object).getGuid());
				String [] paths = new String[elementPaths.size()];
				elementPaths.toArray(paths);
				object = suppression.getObjectByPath(paths, wbsAdapterFactory);
				elementPaths.pop();
				
				// If the path does not resolve in the exported process, the element counts as not
				// suppressed.
				if (object == null) {
					return false;
				}
				
				return suppression.isSuppressed(object);
			}
		}
		
		return false;
	}
	
	protected void addIndent() {
		indent.append(TAG_INDENT);
	}
	
	/**
	 * Removes exactly one tab; at least one level must have been added first, or the delete range
	 * becomes negative.
	 */
	protected void removeIndent() {
		indent.delete(indent.length() - TAG_INDENT.length(), indent.length());		
	}

	/**
	 * Copies every key of this package's OperationGuidance bundle into a Properties map. If the
	 * bundle cannot be loaded, the error is logged and the map stays empty, so no checklist maps
	 * to an operation.
	 */
	protected static Properties loadOperationGuidanceMap() {
		Properties map = new Properties();
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(ExportJazzProcessTemplateService.class.getPackage().getName() + ".OperationGuidance"); //$NON-NLS-1$
			for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				String value = bundle.getString(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			ExportJazzPlugin.getDefault().getLogger().logError(e);
		}
		return map;
	}
	
	public static List<ConfigurationTemplate> getConfigurationTemplates() throws Exception {
		return getConfigurationTemplates(false);
	}

	/**
	 * Reads configuration_templates.xml from the chosen template folder and returns an id and name
	 * for every configuration-template element, in document order. A missing attribute yields an
	 * empty string, as DOM specifies, and loading errors propagate to the caller.
	 */
	public static List<ConfigurationTemplate> getConfigurationTemplates(boolean userProvided) throws Exception {
		List<ConfigurationTemplate> templates = new ArrayList<ConfigurationTemplate>();
		Document doc = XMLUtil.loadXml(new File(getTemplateDir(userProvided), "configuration_templates.xml")); //$NON-NLS-1$
		NodeList nodeList = doc.getElementsByTagName("configuration-template"); //$NON-NLS-1$

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element element = (Element) node;
				String id = element.getAttribute("id"); //$NON-NLS-1$
				String name = element.getAttribute("name"); //$NON-NLS-1$
				templates.add(new ConfigurationTemplate(id, name));
			}
		}
		
		return templates;
	}
}
