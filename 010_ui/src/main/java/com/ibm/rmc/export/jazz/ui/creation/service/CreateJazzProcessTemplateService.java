/*
 * Builds a Jazz process template from the caller's options and saves it into a team repository.
 * createJazzProcessTemplate recreates the work directory and obtains a new or mutable process
 * definition. It then builds the process specification XML from base template files, with
 * placeholders filled by role, work item template and work item type XML. Next it builds the
 * process state XML, either from a chosen process's phases and iterations or from a predefined
 * iteration file, and uploads both texts along with a copy of the process site and attachment
 * folders. The singleton's fields (option, processDef, itemsToSave, indent, the WBS provider and
 * suppression) hold per-run state, so every helper relies on createJazzProcessTemplate having set
 * them first, and two concurrent runs would share them.
 */
package com.ibm.rmc.export.jazz.ui.creation.service;

import com.ibm.rmc.export.jazz.ExportJazzResources;
import com.ibm.rmc.export.jazz.IPublishedWebSite;
import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.export.jazz.internal.ExportJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.internal.ExportJazzServiceHelper;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Iteration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Stateful service reached only through getInstance, because the constructor is private; each run
 * overwrites the fields left by the previous one.
 */
public class CreateJazzProcessTemplateService {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final CreateJazzProcessTemplateService INSTANCE = new CreateJazzProcessTemplateService();

	/**
	 * Set at the start of every createJazzProcessTemplate call; every helper reads its
	 * directories, repository and selections from here.
	 */
	private CreateJazzProcessTemplateOption option;
	/**
	 * Assigned before any XML is generated, because the attachment uploads in addWorkItemTemplates
	 * and addWorkItemTypes attach files to this definition.
	 */
	private IProcessDefinition processDef;

	/**
	 * Collects the process definition and every created attachment across all steps so saveAll can
	 * store them in one call; saveAll copies it into an IProcessItem array, so only process items
	 * may be added.
	 */
	private List<Object> itemsToSave;

	/**
	 * Both are built by initForProcess and used to walk a process's breakdown structure under the
	 * current method configuration.
	 */
	private ComposedAdapterFactory wbsAdapterFactory;
	private IStructuredContentProvider wbsContentProvider;

	/**
	 * Per-process suppression state, rebuilt by initForProcess, so elements suppressed in the
	 * exported process are left out of the timeline.
	 */
	private Suppression suppression;

	/**
	 * Appended to the base template id to name files in the template directory; id "x" gives
	 * x_project-configuration.xml.
	 */
	private static final String PROJECT_CONFIG_FILE_SUFFIX = "_project-configuration.xml"; //$NON-NLS-1$

	private static final String TEAM_CONFIG_FILE_SUFFIX = "_team-configuration.xml"; //$NON-NLS-1$

	/**
	 * Public iteration type ids; getPredefinedProcessStateXML appends ITERATION_CONFIG_FILE_SUFFIX
	 * to the chosen type id, so "agile" resolves to agile_iteration-configuration.xml.
	 */
	public static final String ITERATION_TYPE_AGILE_ID = "agile"; //$NON-NLS-1$

	public static final String ITERATION_TYPE_ITERATIVE_ID = "iterative"; //$NON-NLS-1$

	public static final String ITERATION_TYPE_CUSTOM_ID = "custom"; //$NON-NLS-1$

	public static final String ITERATION_TYPE_NONE_ID = "none"; //$NON-NLS-1$

	private static final String ITERATION_CONFIG_FILE_SUFFIX = "_iteration-configuration.xml"; //$NON-NLS-1$

	private static final String TAG_PROCESS_STATE = "process-state"; //$NON-NLS-1$

	private static final String TAG_DEVELOPMENT_LINE = "timeline"; //$NON-NLS-1$

	private static final String TAG_ITERATION = "iteration"; //$NON-NLS-1$

	/**
	 * Current indentation, one tab per nesting level; it is reset at the start of each XML
	 * generation, and addIndent and removeIndent must stay paired around nested output.
	 */
	private StringBuffer indent;
	private static final String TAG_INDENT = "\t"; //$NON-NLS-1$
	private static final String LINE_SEP = System.getProperty("line.separator"); //$NON-NLS-1$

	// name space attribute for process spec
	private static final String JAZZ_PROCESS_NAMESPACE = "http://com.ibm.team.process";//$NON-NLS-1$

	// tag name for jazz process spec
	private static final String TAG_PROCESS_SPECIFICATION = "process-specification";//$NON-NLS-1$

	/**
	 * Placeholder in the project configuration template; only its first occurrence is replaced,
	 * with DEVELOPMENT_LINE_NAME_DEFAULT.
	 */
	private static final String DEVELOPMENT_LINE_NAME_VAR = "${development-line-name}"; //$NON-NLS-1$

	/**
	 * Placeholder removed from the project configuration template by replacing it with empty text.
	 */
	private static final String FIRST_ITERATION_WORK_ITEMS_VAR = "${first-iteration-workitems}"; //$NON-NLS-1$

	/**
	 * Used both as the substituted timeline name in the project configuration and as the id of the
	 * generated timeline element, which keeps the two documents in step.
	 */
	private static final String DEVELOPMENT_LINE_NAME_DEFAULT = "development"; //$NON-NLS-1$

	/**
	 * Placeholders filled by addRoles, addWorkItemTemplates and addWorkItemTypes respectively.
	 */
	private static final String ROLE_DEFINITIONS_VAR = "${role-definitions}"; //$NON-NLS-1$

	private static final String TAG_ROLE_DEFINITION = "role-definition"; //$NON-NLS-1$

	private static final String TAG_TEMPLATE = "template"; //$NON-NLS-1$

	private static final String TEMPLATE_DEFINITIONS_VAR = "${template-definitions}"; //$NON-NLS-1$

	private static final String TAG_WORKITEM_TYPE = "type"; //$NON-NLS-1$

	private static final String WORKITEM_TYPE_CATEGORY_TASK = "com.ibm.team.workitem.workItemType"; //$NON-NLS-1$

	private static final String WORKITEM_TYPE_CATEGORY_TASK_ICON_PATH = "processattachment:/workitemtype/task.gif"; //$NON-NLS-1$

	private static final String WORKITEM_TYPES_VAR = "${workitem-types}"; //$NON-NLS-1$

	private static final String WORKFLOW_TASK_ID = "com.ibm.team.workitem.taskWorkflow"; //$NON-NLS-1$

	/**
	 * Placeholder in the process site index page, replaced by the repository's guidance site root
	 * URL.
	 */
	private static final String PROCESS_GUIDANCE_SITE_URL_VAR = "${process-guidance-site-url}"; //$NON-NLS-1$

	private CreateJazzProcessTemplateService() {
	}

	public static CreateJazzProcessTemplateService getInstance() {
		return INSTANCE;
	}

	/**
	 * Steps run in a fixed order: the definition exists before any upload, and the spec string is
	 * complete before work item types are inserted into it. Nothing is stored until saveAll, which
	 * runs last. A failure to create the work directory is thrown directly, while any later
	 * exception is wrapped.
	 */
	public void createJazzProcessTemplate(
			CreateJazzProcessTemplateOption option, IProgressMonitor monitor)
			throws CreateJazzServiceException {
		this.option = option;

		// Create the work directory
		if (option.getWorkDir().exists()) {
			FileUtil.deleteTree(option.getWorkDir());
		}
		// mkdirs returns false when the folder cannot be created, and the run stops before
		// touching the repository.
		if (!option.getWorkDir().mkdirs()) {
			throw new CreateJazzServiceException(
					ExportJazzResources.createWorkDirError_msg + " : "
							+ option.getWorkDir());
		}

		try {
			// A fresh list per run, so items from a previous run are never saved again.
			itemsToSave = new ArrayList<Object>();

			// Create/Update the process definition
			processDef = getProcessDefinition();
			itemsToSave.add(processDef);

			// Create the process specifications XML file
			String processSettingsXML = generateProcessSettingsXMLFile(getProcessSettingsXMLFile());

			// Add new work items
			String newProcessSettingsXML = addWorkItemTypes(
					processSettingsXML, monitor);

			// Add specs to process definition
			ExportJazzServiceHelper.uploadProcessSettingsXML(option
					.getTeamRepository(), processDef, newProcessSettingsXML,
					monitor);

			// Create the process state XML file
			String processStateXML = generateProcessStateXMLFile(getProcessStateXMLFile());

			// Add state to process definition
			ExportJazzServiceHelper.uploadProcessStateXML(option
					.getTeamRepository(), processDef, processStateXML, monitor);

			// Generate published web site
			IPublishedWebSite site = generatePublishedWebSite();
			// Null when the template has no processSite/index.htm, in which case no content
			// attachment is made.
			if (site != null) {
				// Create or update content attachment
				IProcessAttachment contentAttachment = ExportJazzServiceHelper
						.createOrUpdateContent(processDef, site, option
								.getWorkDir(), option.getTeamRepository(),
								monitor);
				if (contentAttachment != null) {
					itemsToSave.add(contentAttachment);
				}
			}

			// The template's attachments folder is uploaded as is, in addition to the generated
			// work item templates.
			File attachmentDir = new File(ExportJazzProcessTemplateService
					.getTemplateDir(true), "attachments"); //$NON-NLS-1$
			// Create or update attachments
			Collection<IProcessAttachment> attachments = ExportJazzServiceHelper
					.createOrUpdateAttachments(attachmentDir, processDef,
							option.getTeamRepository(), monitor);
			itemsToSave.addAll(attachments);

			// Save all of the changes
			saveAll(monitor);
		} catch (Exception e) {
			throw new CreateJazzServiceException(
					e);
		}
	}

	/**
	 * Copies only index.htm from the template's processSite folder into the work directory, with
	 * the guidance URL placeholder resolved, and returns a site rooted at that copy.
	 */
	private IPublishedWebSite generatePublishedWebSite() throws Exception {
		// check if site folder exists
		File sourceSiteDir = new File(ExportJazzProcessTemplateService
				.getTemplateDir(true), "processSite"); //$NON-NLS-1$

		// if the site doesn't exist, do not try to generate it
		File sourceIndexFile = new File(sourceSiteDir, "index.htm"); //$NON-NLS-1$
		if (!sourceIndexFile.exists()) {
			return null;
		}

		// read the contents to replace the guidance root
		StringBuffer indexContent = FileUtil.readFile(sourceIndexFile, "UTF-8"); //$NON-NLS-1$
		// indexOf finds only the first occurrence, so any later copy of the placeholder stays in
		// the page.
		int index = indexContent.indexOf(PROCESS_GUIDANCE_SITE_URL_VAR);
		if (index != -1) {
			String processSiteUrl = JazzCreationUtil.getInstance()
					.buildRootURLOfProcessGuidanceSite(
							option.getTeamRepository(), option
									.getContextRoot());
			indexContent.replace(index, index
					+ PROCESS_GUIDANCE_SITE_URL_VAR.length(), processSiteUrl);
		}

		// write new content to the work directory
		File targetSiteDir = createFolder(option.getWorkDir(), "processSite"); //$NON-NLS-1$
		File targetIndexFile = new File(targetSiteDir, "index.htm"); //$NON-NLS-1$
		FileUtil.writeUTF8File(targetIndexFile.getAbsolutePath(), indexContent
				.toString());

		// return processSite url
		return new PublishedWebSite(targetSiteDir.getAbsolutePath());
	}

	/**
	 * The file name uses the process prefix; a process id "a.b.scrum" gives
	 * scrum_process_specs.xml in the work directory.
	 */
	private File getProcessSettingsXMLFile() {
		String processSettingsFileName = getProcessPrefix() + "_process_specs.xml"; //$NON-NLS-1$
		return new File(option.getWorkDir(),
				processSettingsFileName);
	}

	private File getProcessStateXMLFile() {
		String processStateFileName = getProcessPrefix() + "_process_state.xml"; //$NON-NLS-1$
		return new File(option.getWorkDir(),
				processStateFileName);
	}

	/**
	 * Wraps the generated body in the namespaced process-specification root, writes it as UTF-8
	 * and returns the text; indent is reset so nesting starts at zero.
	 */
	private String generateProcessSettingsXMLFile(File xmlFile)
			throws Exception {
		indent = new StringBuffer();
		StringBuffer strBuf = new StringBuffer(1024);
		strBuf.append(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(LINE_SEP) //$NON-NLS-1$
				.append("<" + TAG_PROCESS_SPECIFICATION + " xmlns=\"") //$NON-NLS-1$//$NON-NLS-2$
				.append(JAZZ_PROCESS_NAMESPACE).append("\">") //$NON-NLS-1$
				.append(LINE_SEP);
		generateProcessSettingsXML(strBuf);
		strBuf.append("</" + TAG_PROCESS_SPECIFICATION + ">") //$NON-NLS-1$ //$NON-NLS-2$
				.append(LINE_SEP);
		String xml = strBuf.toString();
		FileUtil.writeUTF8File(xmlFile.getAbsolutePath(), xml);
		return xml;
	}

	/**
	 * Only the first selected timeline is used; with none selected, the predefined iteration file
	 * for the chosen iteration type supplies the XML.
	 */
	private String generateProcessStateXMLFile(File xmlFile) throws IOException {

		Collection<MethodElement> timelines = option.getTimelines();
		String result = null;
		if (timelines.size() > 0) {
			// The cast requires the timelines collection to hold Process elements.
			result = generateProcessStateXML((Process) timelines.iterator()
					.next());

		} else {
			result = getPredefinedProcessStateXML();
		}

		FileUtil.writeUTF8File(xmlFile.getAbsolutePath(), result);
		return result;
	}

	/**
	 * Produces the process-state document for one process; the timeline element sits one tab in
	 * from the root.
	 */
	private String generateProcessStateXML(Process process) {
		indent = new StringBuffer();
		StringBuffer strBuf = new StringBuffer(1024);
		strBuf.append(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(LINE_SEP) //$NON-NLS-1$
				.append("<" + TAG_PROCESS_STATE + " xmlns=\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(JAZZ_PROCESS_NAMESPACE).append("\">") //$NON-NLS-1$
				.append(LINE_SEP);

		// Must run before the walk, because generateProcessStateXMLForProcess and its recursion
		// read wbsContentProvider and suppression.
		initForProcess(process);
		addIndent();
		generateProcessStateXMLForProcess(process, strBuf);
		removeIndent();

		strBuf.append("</" + TAG_PROCESS_STATE + ">").append(LINE_SEP); //$NON-NLS-1$ //$NON-NLS-2$
		return strBuf.toString();
	}

	/**
	 * The WBS adapter factory is filtered by the current method configuration when it is
	 * configurable, so the content provider returns only the elements that configuration includes.
	 */
	private void initForProcess(Process process) {
		wbsAdapterFactory = TngAdapterFactory.INSTANCE
				.createWBSComposedAdapterFactory();
		if (wbsAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
			ConfigurableComposedAdapterFactory adapterFactory = (ConfigurableComposedAdapterFactory) wbsAdapterFactory;

			ProcessConfigurator wbsElementFilter = new ProcessConfigurator(
					LibraryService.getInstance()
							.getCurrentMethodConfiguration(), true);
			adapterFactory.setFilter(wbsElementFilter);
		}
		wbsContentProvider = new AdapterFactoryContentProvider(wbsAdapterFactory);

		// Suppression is bound to this process, and isSuppressed answers only for it.
		suppression = new Suppression(process);
	}

	/**
	 * Emits one timeline element named after the process, with the fixed id "development" and
	 * projectTimeline set to true, then walks the process's top-level breakdown elements inside
	 * it.
	 */
	private void generateProcessStateXMLForProcess(Process process,
			StringBuffer strBuf) {
		String timelineName = JazzCreationUtil.getInstance()
				.getNameOfJazzItem(process);
		timelineName = JazzCreationUtil.getInstance().escapeXML(timelineName);
		strBuf.append(indent).append("<" + TAG_DEVELOPMENT_LINE) //$NON-NLS-1$
				.append(" id=\"" + DEVELOPMENT_LINE_NAME_DEFAULT + "\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(" name=\"").append(timelineName) //$NON-NLS-1$
				.append("\"").append(" projectTimeline=\"true\"").append(">") //$NON-NLS-1$ //$NON-NLS-2$
				.append(LINE_SEP);

		Object[] wbsElements = wbsContentProvider.getElements(process);
		for (int i = 0; i < wbsElements.length; i++) {
			Object element = wbsElements[i];
			generateProcessStateXMLForWBSElement(element, strBuf);
		}

		strBuf.append(indent).append("</" + TAG_DEVELOPMENT_LINE + ">") //$NON-NLS-1$ //$NON-NLS-2$
				.append(LINE_SEP);

	}

	/**
	 * Depth-first walk: each unsuppressed Phase or Iteration becomes a nested iteration element
	 * and its children are visited. A suppressed element, or any other breakdown element, is
	 * skipped together with its whole subtree, so an iteration under a plain activity is not
	 * emitted. Wrapper providers are unwrapped and tried again, and null input produces nothing.
	 */
	private void generateProcessStateXMLForWBSElement(Object object,
			StringBuffer strBuf) {
		// Get the unwrapper object of object
		if (object != null) {
			if (object instanceof WorkBreakdownElement) {

				WorkBreakdownElement breakdownElement = (WorkBreakdownElement) object;

				boolean suppressed = isSuppressed(breakdownElement);
				if (!suppressed) {
					if (accept(breakdownElement)) {
						// The cast holds because accept admits only Phase and Iteration, both of
						// which are activities.
						Activity activity = (Activity) breakdownElement;

						// The indent goes up before the opening tag and down after the closing
						// tag, so each iteration is one tab deeper than its parent.
						addIndent();
						String elementTag = generateProcessStateXMLForActivity(
								activity, strBuf);

						Object[] elements = wbsContentProvider
								.getElements(activity);
						for (int i = 0; i < elements.length; i++) {
							Object element = elements[i];
							generateProcessStateXMLForWBSElement(element,
									strBuf);
						}

						generateXMLClosingTag(elementTag, strBuf);
						removeIndent();
						return;
					}
				}
			} else if (object instanceof BreakdownElementWrapperItemProvider) {

				// Unwrapping does not change the indent, so an unwrapped element nests at the
				// wrapper's level.
				Object element = TngUtil.unwrap(object);
				generateProcessStateXMLForWBSElement(element, strBuf);

			}
		}
	}

	private boolean isSuppressed(Object object) {
		return suppression.isSuppressed(object);
	}

	/**
	 * Phases and iterations are the only breakdown elements that become Jazz iterations.
	 */
	private boolean accept(Object activity) {
		if (activity instanceof Phase || activity instanceof Iteration) {
			return true;
		}
		return false;
	}

	/**
	 * Writes the opening iteration tag with an escaped name and the item's Jazz id, and returns
	 * the tag name so the caller can close it after the children.
	 */
	private String generateProcessStateXMLForActivity(Activity activity,
			StringBuffer strBuf) {

		String iterationId = JazzCreationUtil.getInstance().getIdOfJazzItem(
				activity);
		String iterationName = JazzCreationUtil.getInstance().getNameOfJazzItem(
				activity);
		iterationName = JazzCreationUtil.getInstance().escapeXML(iterationName);
		strBuf.append(indent).append("<" + TAG_ITERATION) //$NON-NLS-1$
				.append(" has-deliverable=\"true\"").append(" id=\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(iterationId).append("\"").append(" name=\"") //$NON-NLS-1$ //$NON-NLS-2$
				.append(iterationName).append("\"").append(">") //$NON-NLS-1$ //$NON-NLS-2$
				.append(LINE_SEP);
		return TAG_ITERATION;
	}

	private void generateXMLClosingTag(String tagName, StringBuffer strBuf) {
		strBuf.append(indent).append("</" + tagName + ">") //$NON-NLS-1$ //$NON-NLS-2$
				.append(LINE_SEP);
	}

	/**
	 * Reads iterations/<type id>_iteration-configuration.xml from the template directory as UTF-8,
	 * returning null when that file is absent.
	 */
	private String getPredefinedProcessStateXML() throws IOException {

		File sourceDir = new File(ExportJazzProcessTemplateService
				.getTemplateDir(true), "iterations"); //$NON-NLS-1$
		String iterationFileName = option.getIterationTypeId()
				+ ITERATION_CONFIG_FILE_SUFFIX;
		File iterationFile = new File(sourceDir, iterationFileName);
		if (iterationFile.exists()) {
			StringBuffer content = FileUtil.readFile(iterationFile, "UTF-8"); //$NON-NLS-1$
			return content.toString();
		}
		return null;

	}

	/**
	 * The project configuration text has its role, template and work item type placeholders filled
	 * in that order, each with generated lines one tab deep; the team configuration is appended
	 * afterwards unchanged.
	 */
	private void generateProcessSettingsXML(StringBuffer strBuf)
			throws Exception {
		StringBuffer projectConfigXML = new StringBuffer();
		loadProjectConfiguraiton(projectConfigXML);

		addIndent();
		addRoles(projectConfigXML);
		removeIndent();

		addIndent();
		addWorkItemTemplates(projectConfigXML);
		removeIndent();

		addIndent();
		addWorkItemTypes(projectConfigXML);
		removeIndent();

		StringBuffer teamConfigXML = new StringBuffer();
		loadTeamConfiguraiton(teamConfigXML);

		strBuf.append(projectConfigXML);
		strBuf.append(teamConfigXML);
	}

	/**
	 * Loads <base template id>_project-configuration.xml, replacing the first development-line
	 * placeholder with "development" and deleting the first work-items placeholder; a missing file
	 * leaves the buffer empty.
	 */
	private void loadProjectConfiguraiton(StringBuffer projectConfigXML)
			throws IOException {
		String templateFilename = option.getBaseTemplateId()
				+ PROJECT_CONFIG_FILE_SUFFIX;
		File templateFile = new File(ExportJazzProcessTemplateService
				.getTemplateDir(true), templateFilename);
		if (templateFile.exists()) {
			StringBuffer templateContent = FileUtil
					.readFile(templateFile, "UTF-8"); //$NON-NLS-1$
			int index = templateContent.indexOf(DEVELOPMENT_LINE_NAME_VAR);
			if (index != -1) {
				templateContent.replace(index, index
						+ DEVELOPMENT_LINE_NAME_VAR.length(),
						DEVELOPMENT_LINE_NAME_DEFAULT);
			}
			index = templateContent.indexOf(FIRST_ITERATION_WORK_ITEMS_VAR);
			if (index != -1) {
				templateContent.replace(index, index
						+ FIRST_ITERATION_WORK_ITEMS_VAR.length(), ""); //$NON-NLS-1$
			}
			projectConfigXML.append(templateContent);
			projectConfigXML.append(LINE_SEP);
		}
	}

	/**
	 * Loads <base template id>_team-configuration.xml unchanged; a missing file adds nothing.
	 */
	private void loadTeamConfiguraiton(StringBuffer teamConfigXML)
			throws IOException {
		String templateFilename = option.getBaseTemplateId()
				+ TEAM_CONFIG_FILE_SUFFIX;
		File templateFile = new File(ExportJazzProcessTemplateService
				.getTemplateDir(true), templateFilename);
		if (templateFile.exists()) {
			StringBuffer templateContent = FileUtil
					.readFile(templateFile, "UTF-8"); //$NON-NLS-1$
			teamConfigXML.append(templateContent);
			teamConfigXML.append(LINE_SEP);
		}
	}

	/**
	 * Each selected element, which must be a Role, becomes one role-definition with cardinality
	 * "many" and a description that carries its guidance link. If the placeholder is absent, the
	 * generated lines are discarded.
	 */
	private void addRoles(StringBuffer projectConfigXML)
			throws TeamRepositoryException {
		StringBuffer roleDefinitionsXml = new StringBuffer();
		for (Iterator<MethodElement> iter = option.getRoles().iterator(); iter
				.hasNext();) {
			Role role = (Role) iter.next();
			String roleId = JazzCreationUtil.getInstance().getIdOfJazzItem(
					role);
			String roleName = JazzCreationUtil.getInstance().getNameOfJazzItem(
					role);
			String roleDesc = getDescriptionOfJazzItem(role);
			roleName = JazzCreationUtil.getInstance().escapeXML(roleName);
			roleDesc = JazzCreationUtil.getInstance().escapeXML(roleDesc);
			roleDefinitionsXml.append(indent).append(
                    "<" + TAG_ROLE_DEFINITION + " role-id=\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(roleId).append("\"").append(" name=\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(roleName).append("\"") //$NON-NLS-1$
					.append(" cardinality=\"many\"") //$NON-NLS-1$
					.append(" description=\"") //$NON-NLS-1$
					.append(roleDesc).append("\"") //$NON-NLS-1$
					.append("/>").append(LINE_SEP); //$NON-NLS-1$
		}

		int index = projectConfigXML.indexOf(ROLE_DEFINITIONS_VAR);
		if (index != -1) {
			projectConfigXML.replace(index, index
					+ ROLE_DEFINITIONS_VAR.length(), roleDefinitionsXml
					.toString());
		}
	}

	/**
	 * Works in two passes: it first writes one XML file per selected activity under
	 * work/export/workitemtemplates and uploads the export folder as attachments, then it emits
	 * template elements that point to the uploaded paths. The uploaded attachments are added to
	 * itemsToSave.
	 */
	private void addWorkItemTemplates(StringBuffer projectConfigXML)
			throws Exception {
		File workItemTemplateFolder = createFolder(createFolder(option
				.getWorkDir(), "export"), "workitemtemplates"); //$NON-NLS-1$//$NON-NLS-2$

		for (Iterator<MethodElement> iter = option.getWorkItemTemplates()
				.iterator(); iter.hasNext();) {
			Activity activity = (Activity) iter.next();
			generateWorkItemTemplateFile(activity, workItemTemplateFolder);
		}

		// create attachments
		Collection<IProcessAttachment> attachments = ExportJazzServiceHelper
				.createOrUpdateAttachments(workItemTemplateFolder
						.getParentFile(), processDef, option.getTeamRepository(),
						null);

		itemsToSave.addAll(attachments);

		StringBuffer workItemTemplatesXml = new StringBuffer();
		for (Iterator<MethodElement> iter = option.getWorkItemTemplates()
				.iterator(); iter.hasNext();) {
			Activity activity = (Activity) iter.next();
			// The path is matched by file name against the attachments just uploaded, using the id
			// that generateWorkItemTemplateFile used to name the file.
			String workItemTemplatePath = getWorkItemTemplatePath(attachments,
					activity);
			String workItemTemplateDesc = getDescriptionOfJazzItem(activity);
			String workItemTemplateId = JazzCreationUtil.getInstance()
					.getIdOfWorkItemTemplate(activity);
			String workItemTemplateName = JazzCreationUtil.getInstance()
					.getNameOfWorkItemTemplate(activity);
			workItemTemplateDesc = JazzCreationUtil.getInstance().escapeXML(
					workItemTemplateDesc);
			workItemTemplateName = JazzCreationUtil.getInstance().escapeXML(
					workItemTemplateName);
			workItemTemplatesXml.append(indent).append(
                    "<" + TAG_TEMPLATE + " content=\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append("processattachment:").append( //$NON-NLS-1$
							workItemTemplatePath)
					// work item template path
					.append("\"").append(" description=\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(workItemTemplateDesc)
					.append("\"").append(" identifier=\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(workItemTemplateId)
					.append("\"").append(" name=\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(workItemTemplateName) // work item template name
					.append("\"") //$NON-NLS-1$
					.append("/>").append(LINE_SEP); //$NON-NLS-1$
		}
		int index = projectConfigXML.indexOf(TEMPLATE_DEFINITIONS_VAR);
		if (index != -1) {
			projectConfigXML.replace(index, index
					+ TEMPLATE_DEFINITIONS_VAR.length(), workItemTemplatesXml
					.toString());
		}
	}

	/**
	 * At this stage the work item types placeholder is replaced with empty text; the real types
	 * are inserted later by the String overload, once the spec is complete.
	 */
	private void addWorkItemTypes(StringBuffer projectConfigXML) {
		StringBuffer workItemXml = new StringBuffer();

		int index = projectConfigXML.indexOf(WORKITEM_TYPES_VAR);
		if (index != -1) {
			projectConfigXML.replace(index, index + WORKITEM_TYPES_VAR.length(),
					workItemXml.toString());
		}
	}

	/**
	 * For each selected work item element, its id serves as both the type id and the category, and
	 * the workflow is always the task workflow. Its icon is uploaded under /workitemtype/, and
	 * createWorkItemType_changeSpec returns an updated spec that feeds the next iteration, so the
	 * result holds every type. With no work items, the input is returned unchanged.
	 */
	private String addWorkItemTypes(String projectConfigXML,
			IProgressMonitor monitor) throws TeamRepositoryException {
		String newSpec = projectConfigXML;
		List<IProcessAttachment> newAttachments = new ArrayList<IProcessAttachment>();
		for (Iterator<MethodElement> iter = option.getWorkItems().iterator(); iter
				.hasNext();) {
			MethodElement element = iter.next();
			String wiTypeId = JazzCreationUtil.getInstance().getIdOfJazzItem(
					element);
			String wiTypeName = JazzCreationUtil.getInstance().getNameOfJazzItem(
					element);
			String wiTypeCategory = wiTypeId;
			String wiTypeWorkflow = WORKFLOW_TASK_ID;
			String wiTypeDes = JazzCreationUtil.getInstance()
					.getDescriptionOfJazzItem(element);
			String wiTypeGuidance = JazzCreationUtil.getInstance()
					.buildProcessGuidanceAnchor(option.getContextRoot(),
					element, false);
			Object wiTypeNodeIcon = TngUtil.getImage(element);
			String attachmentPath = JazzCreationUtil.getInstance()
					.uploadIconAsProcessAttachment("/workitemtype/", //$NON-NLS-1$
							wiTypeNodeIcon, option.getTeamRepository(),
							processDef, monitor, newAttachments);

			// add the work item type to the spec
			newSpec = JazzCreationUtil.getInstance()
					.createWorkItemType_changeSpec(wiTypeId, wiTypeName,
							wiTypeCategory, wiTypeWorkflow, wiTypeDes,
							wiTypeGuidance, attachmentPath, newSpec);
		}
		// Icons are collected while uploading and saved with the rest of the run's items.
		itemsToSave.addAll(newAttachments);
		return newSpec;
	}

	/**
	 * Returns the path of the first attachment whose file name is the template id plus ".xml", or
	 * null when none matches.
	 */
	private String getWorkItemTemplatePath(
			Collection<IProcessAttachment> attachments, Activity activity) {
		for (Iterator<IProcessAttachment> iter = attachments.iterator(); iter
				.hasNext();) {
			IProcessAttachment pa = iter.next();
			// The leading slash in the suffix means an id "plan" matches ".../plan.xml" but not
			// ".../myplan.xml".
			String activityId = JazzCreationUtil.getInstance()
					.getIdOfWorkItemTemplate(activity);
			if (pa.getPath().endsWith("/" + activityId + ".xml")) { //$NON-NLS-1$ //$NON-NLS-2$
				return pa.getPath();
			}
		}
		return null;
	}

	/**
	 * Creates at most one missing folder level and ignores whether mkdir succeeded; the File is
	 * returned either way.
	 */
	private File createFolder(File baseFolder, String subFolderName) {
		File folder = new File(baseFolder, subFolderName);
		if (!folder.exists()) {
			folder.mkdir();
		}
		return folder;
	}

	/**
	 * Builds the template XML from the activity under the current method configuration, passing
	 * the user's work item template flags and every work item type id of this template. It is
	 * written as <template id>.xml, the name getWorkItemTemplatePath looks for.
	 */
	private void generateWorkItemTemplateFile(Activity activity, File folder)
			throws TeamRepositoryException {
		String xml = JazzCreationUtil.getInstance().createWorkItemTemplateXML(
				JazzCreationUtil.getInstance()
						.getIdOfWorkItemTemplate(activity),
				JazzCreationUtil.getInstance().getNameOfWorkItemTemplate(
						activity),
				activity.getBriefDescription(),
				JazzCreationUtil.getInstance().buildProcessGuidanceLink(
						option.getContextRoot(), activity),
				activity,
				LibraryService.getInstance().getCurrentMethodConfiguration(),
				option.getWorkItemTemplateOption().isIfPlannedWBSOnly(),
				option.getWorkItemTemplateOption().isIfAddPrefix(),
				option.getWorkItemTemplateOption()
						.isIfExcludeIterationAndPhase(), option
						.getWorkItemTemplateOption().isIfAddSteps(), option
						.getContextRoot(), option.getTeamRepository(),
				getAllWorkItemTypeIdOfProcessTemplate());

		File templateFile = new File(folder,
				JazzCreationUtil.getInstance().getIdOfWorkItemTemplate(
						activity) + ".xml");//$NON-NLS-1$
		FileUtil.writeUTF8File(templateFile.getAbsolutePath(), xml);
	}

	/**
	 * Ids are returned in the order of option.getWorkItems(), the same ids the String overload of
	 * addWorkItemTypes gives the types.
	 */
	private List<String> getAllWorkItemTypeIdOfProcessTemplate() {
		List<String> result = new ArrayList<String>();
		for (Iterator<MethodElement> iter = option.getWorkItems().iterator(); iter
				.hasNext();) {
			MethodElement me = iter.next();
			String id = JazzCreationUtil.getInstance().getIdOfJazzItem(me);
			result.add(id);
		}
		return result;
	}

	/**
	 * Combines the element's description with its process guidance link into a single text;
	 * callers escape it for XML.
	 */
	private String getDescriptionOfJazzItem(MethodElement me)
			throws TeamRepositoryException {
		String meDesc = JazzCreationUtil.getInstance()
				.getDescriptionOfJazzItem(me);
		String meGuidance = JazzCreationUtil.getInstance()
				.buildProcessGuidanceLink(option.getContextRoot(), me);
		meDesc = JazzCreationUtil.getInstance()
				.buildDescriptionWithProcessGuidanceLink(
						option.getTeamRepository(), meDesc, meGuidance);
		return meDesc;
	}

	/**
	 * Keeps the text after the last dot: "a.b.scrum" gives "scrum", an id without dots is kept
	 * whole, and a dot only at position 0 also keeps the id whole, since the test is greater than
	 * 0.
	 */
	private String getProcessPrefix() {
		String processId = getProcessId();
		int lastDotIndex = processId.lastIndexOf('.');
		String processPrefix;
		if (lastDotIndex > 0) {
			processPrefix = processId.substring(lastDotIndex + 1);
		} else {
			processPrefix = processId;
		}
		return processPrefix;
	}

	/**
	 * An existing definition's id takes precedence over the template id typed into the options.
	 */
	private String getProcessId() {
		if (option.getProcessDefinition() == null) {
			return option.getProcessTemplateId();
		} else {
			return option.getProcessDefinition().getProcessId();
		}
	}

	/**
	 * Without an existing definition, a new one is built from the option's name, id and summary;
	 * otherwise a mutable copy of the existing one is edited and later saved.
	 */
	private IProcessDefinition getProcessDefinition()
			throws TeamRepositoryException {
		ITeamRepository repo = option.getTeamRepository();
		IProcessItemService processItemService = (IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class);
		if (option.getProcessDefinition() == null) {
			IProcessDefinition processDefNew = null;
			processDefNew = processItemService.createProcessDefinition();
			processDefNew.setName(option.getProcessTemplateName());
			processDefNew.setProcessId(option.getProcessTemplateId());
			processDefNew.getDescription().setSummary(
					option.getProcessTemplateSummary());
			return processDefNew;
		} else {
			return (IProcessDefinition) processItemService
					.getMutableCopy(option.getProcessDefinition());
		}
	}

	/**
	 * Saves the definition and all collected attachments in one call to the process item service.
	 */
	private void saveAll(IProgressMonitor monitor)
			throws TeamRepositoryException {
		ITeamRepository repo = option.getTeamRepository();
		IProcessItemService processItemService = (IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class);
		processItemService.save(itemsToSave
				.toArray(new IProcessItem[itemsToSave.size()]), monitor);
	}

	/**
	 * Adds one tab for the next nesting level.
	 */
	private void addIndent() {
		indent.append(TAG_INDENT);
	}

	/**
	 * Removes one trailing tab; it must follow a matching addIndent, because on an empty buffer
	 * the negative start index makes delete throw.
	 */
	private void removeIndent() {
		indent.delete(indent.length() - TAG_INDENT.length(), indent.length());
	}

}
