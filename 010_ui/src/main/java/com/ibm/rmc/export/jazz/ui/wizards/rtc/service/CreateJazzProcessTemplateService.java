package com.ibm.rmc.export.jazz.ui.wizards.rtc.service;

import com.ibm.rmc.export.jazz.ExportJazzResources;
import com.ibm.rmc.export.jazz.IPublishedWebSite;
import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.export.jazz.internal.ExportJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.internal.ExportJazzServiceHelper;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessAttachmentHandle;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * A singleton whose fields hold the state of one run. A second run, even a concurrent one,
 * overwrites option, processDef, itemsToSave and indent, so runs must not overlap.
 */
public class CreateJazzProcessTemplateService {

	private static final CreateJazzProcessTemplateService INSTANCE = new CreateJazzProcessTemplateService();

	private CreateJazzProcessTemplateOption option;
	private String baseProcessDefinitionContent;
	private String baseProcessStateContent;
	private IProcessDefinition processDef;
	private List<String> processAttachmentPath;
	private List<Object> itemsToSave;

	private ComposedAdapterFactory wbsAdapterFactory;
	private IStructuredContentProvider wbsContentProvider;
	private Suppression suppression;

	private static final String TAG_PROCESS_STATE = "process-state";

	private static final String TAG_DEVELOPMENT_LINE = "timeline";

	private static final String TAG_ITERATION = "iteration";

	private static final String JAZZ_PROCESS_NAMESPACE = "http://com.ibm.team.process"; //$NON-NLS-1$
	private static final String WORKFLOW_TASK_ID = "com.ibm.team.workitem.taskWorkflow";

	private static final String PROCESS_GUIDANCE_SITE_URL_VAR = "${process-guidance-site-url}";

	/**
	 * Buffer to keep indent chars for the structural tags in the element XML
	 */
	private StringBuffer indent;

	/**
	 * Indent char
	 */
	private static final String TAG_INDENT = "\t"; //$NON-NLS-1$

	private static final String LINE_SEP = System.getProperty("line.separator");

	/**
	 * Constructor.
	 */
	private CreateJazzProcessTemplateService() {
	}

	public static CreateJazzProcessTemplateService getInstance() {
		return INSTANCE;
	}

	public void createJazzProcessTemplate(
			CreateJazzProcessTemplateOption option, IProgressMonitor monitor)
			throws CreateJazzServiceException {
		// The work dir is deleted with everything in it, then recreated. Callers must not point it
		// at a folder holding anything else.
		this.option = option;

		if (option.getWorkDir().exists()) {
			FileUtil.deleteTree(option.getWorkDir());
		}

		if (!option.getWorkDir().mkdirs()) {
			throw new CreateJazzServiceException(
					ExportJazzResources.createWorkDirError_msg + " : "
							+ option.getWorkDir());
		}

		try {
			itemsToSave = new ArrayList<Object>();

			// Both base XMLs are read from the source definition in option, before processDef
			// exists. The attachment list is read from processDef, so it must come after.
			baseProcessDefinitionContent = getProcessDefinitionContent(monitor);
			baseProcessStateContent = getProcessStateContent(monitor);

			processDef = getProcessDefinition();
			processAttachmentPath = getProcessAttachmentPath(monitor);

			// The definition is saved in the same batch as all attachments collected later.
			itemsToSave.add(processDef);

			// Set process settings XML
			String processSettingsXML = addRoles(
					baseProcessDefinitionContent, monitor);
			processSettingsXML = addWorkItemTypes(processSettingsXML, monitor);
			processSettingsXML = addWorkItemTemplates(processSettingsXML,
					monitor);

			ExportJazzServiceHelper.uploadProcessSettingsXML(
					option.getTeamRepository(), processDef, processSettingsXML,
					monitor);

			// Set process state XML
			String processStateXML = getProcessStateXML();
			ExportJazzServiceHelper.uploadProcessStateXML(
					option.getTeamRepository(), processDef, processStateXML,
					monitor);

			// Guidance site, icons and templates are recorded in processAttachmentPath first, so
			// copying the source template's attachments next skips any path already produced here.
			manageProcessGuidanceSite(monitor);

			manageProcessAttachment(monitor);

			// itemsToSave is a List<Object>, but saveAll copies it into an IProcessItem array.
			// Only process items may be added, or the copy fails.
			saveAll(monitor);
		} catch (Exception e) {
			// Any exception, runtime ones included, is wrapped. The work dir is left in place.
			throw new CreateJazzServiceException(e);
		}
	}

	private void manageProcessGuidanceSite(IProgressMonitor monitor)
			throws Exception {
		// Get published site from export Integration
		IPublishedWebSite site = generatePublishedWebSite();
		if (site != null) {
			IProcessAttachment contentAttachment = ExportJazzServiceHelper
					.createOrUpdateContent(processDef, site,
							option.getWorkDir(), option.getTeamRepository(),
							monitor);
			if (contentAttachment != null) {
				// The path is recorded once, but the attachment is saved whether or not its path
				// existed.
				if (processAttachmentPath.contains(contentAttachment.getPath())) {
				} else {
					processAttachmentPath.add(contentAttachment.getPath());
				}
				itemsToSave.add(contentAttachment);
			}
		}
	}

	private void manageProcessAttachment(IProgressMonitor monitor)
			throws TeamRepositoryException {
		// Only a new definition needs the source attachments copied. A mutable copy already
		// carries them.
		if (option.isIfCreateNewProcessTemplate()) {
			IProcessAttachmentHandle[] attachmentHandles = option
					.getProcessDefinition().getAttachments();
			for (IProcessAttachmentHandle attachmentHandle : attachmentHandles) {
				IProcessAttachment attachment = (IProcessAttachment) option
						.getTeamRepository().itemManager()
						.fetchCompleteItem(attachmentHandle, 1, monitor);
				if (processAttachmentPath.contains(attachment.getPath())) {
				} else {
					IProcessAttachment newAttachment = JazzCreationUtil
							.getInstance().createProcessAttachment_create(
									attachment.getPath(),
									attachment.getContent(),
									option.getTeamRepository(), processDef,
									monitor);
					processAttachmentPath.add(newAttachment.getPath());
					itemsToSave.add(newAttachment);
				}
			}
		}
	}

	/**
	 * Generate published web site.
	 * 
	 * @return
	 * @throws Exception
	 */
	private IPublishedWebSite generatePublishedWebSite() throws Exception {
		// Get published site from export Integration
		File sourceSiteDir = new File(
				ExportJazzProcessTemplateService.getIntegrationDir(),
				"processSite");
		// Only the first occurrence of the placeholder is replaced. An index.htm holding it twice
		// keeps the second copy literally.
		File sourceIndexFile = new File(sourceSiteDir, "index.htm");

		// Without an index.htm in the integration site, no guidance site is produced and null is
		// returned.
		if (sourceIndexFile.exists()) {
			StringBuffer indexContent = FileUtil.readFile(sourceIndexFile,
					"UTF-8");

			int index = indexContent.indexOf(PROCESS_GUIDANCE_SITE_URL_VAR);

			if (index != -1) {
				String processSiteUrl = JazzCreationUtil.getInstance()
						.buildRootURLOfProcessGuidanceSite(
								option.getTeamRepository(),
								option.getContextRoot());
				indexContent.replace(index, index
						+ PROCESS_GUIDANCE_SITE_URL_VAR.length(),
						processSiteUrl);
			}

			File targetSiteDir = createFolder(option.getWorkDir(),
					"processSite");
			File targetIndexFile = new File(targetSiteDir, "index.htm");
			FileUtil.writeUTF8File(targetIndexFile.getAbsolutePath(),
					indexContent.toString());

			return new PublishedWebSite(targetSiteDir.getAbsolutePath());

		}

		return null;
	}

	/**
	 * Get the process state xml, generated from the selected timeline or the
	 * base one if there is none.
	 * 
	 * @return
	 */
	private String getProcessStateXML() {
		Collection<MethodElement> timelines = option.getTimelines();
		// current, only support one timeline
		String result = null;
		// Only the first timeline in the collection's iteration order is used, and it must be a
		// Process or the cast fails. With no timeline, the base state XML is kept unchanged.
		if (timelines.size() > 0) {
			result = generateProcessStateXML((org.eclipse.epf.uma.Process) timelines
					.iterator().next());
		} else {
			result = baseProcessStateContent;
		}
		return result;
	}

	/**
	 * Generates the process state XML for the given process element.
	 * 
	 * @param process
	 *            a process
	 * @return
	 */
	private String generateProcessStateXML(org.eclipse.epf.uma.Process process) {
		// The indent is reset for every generation. addIndent and removeIndent calls must stay
		// paired so the closing tag lines up with the opening tag.
		indent = new StringBuffer();

		StringBuffer strBuf = new StringBuffer(1024);
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(
				LINE_SEP);
		strBuf.append("<").append(TAG_PROCESS_STATE).append(" xmlns=\"")
				.append(JAZZ_PROCESS_NAMESPACE).append("\">").append(LINE_SEP);

		initForProcess(process);

		// Indentation depth: timeline one tab, a top-level phase two tabs, an iteration inside it
		// three tabs.
		addIndent();

		generateProcessStateXMLForProcess(process, strBuf);

		removeIndent();

		strBuf.append("</").append(TAG_PROCESS_STATE).append(">").append(
				LINE_SEP);
		return strBuf.toString();
	}

	/**
	 * Initializes prior to XML generation.
	 * 
	 * @param process
	 *            a process
	 */
	private void initForProcess(org.eclipse.epf.uma.Process process) {
		wbsAdapterFactory = TngAdapterFactory.INSTANCE
				.createWBSComposedAdapterFactory();

		// Add configuration filter to adapter factory
		//
		if (wbsAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
			ConfigurableComposedAdapterFactory adapterFactory = (ConfigurableComposedAdapterFactory) wbsAdapterFactory;

			ProcessConfigurator wbsElementFilter = new ProcessConfigurator(
					LibraryService.getInstance()
							.getCurrentMethodConfiguration(), true);

			adapterFactory.setFilter(wbsElementFilter);
		}
		wbsContentProvider = new AdapterFactoryContentProvider(
				wbsAdapterFactory);
		suppression = new Suppression(process);
	}

	/**
	 * Generate the process state XML for the given process.
	 * 
	 * @param process
	 *            a process
	 * @param strBuf
	 *            - the StringBuffer that stores the article
	 * 
	 */
	private void generateProcessStateXMLForProcess(
			org.eclipse.epf.uma.Process process, StringBuffer strBuf) {
		// Add the development
		String timelineName = JazzCreationUtil.getInstance()
				.getNameOfJazzItem(process);
		strBuf.append(indent).append("<").append(TAG_DEVELOPMENT_LINE).append(
				" id=\"development\"").append(" name=\"").append(timelineName)
				.append("\"").append(" projectTimeline=\"true\"").append(">")
				.append(LINE_SEP);

		// Get the list of work breakdown elements
		Object[] wbsElements = wbsContentProvider.getElements(process);
		for (int i = 0; i < wbsElements.length; i++) {
			Object element = wbsElements[i];

			// Generate process element XML
			generateProcessStateXMLForWBSElement(element, strBuf);
		}

		strBuf.append(indent).append("</").append(TAG_DEVELOPMENT_LINE).append(
				">").append(LINE_SEP);
	}

	/**
	 * Generate the process element XML of the given work breakdown element and
	 * stores the generated blocks.
	 * 
	 * @param object
	 *            a method element
	 * @param strBuf
	 *            - the StringBuffer that stores the article
	 */
	private void generateProcessStateXMLForWBSElement(Object object,
			StringBuffer strBuf) {
		if (object == null)
			return;

		// Children are visited only under an accepted, unsuppressed Phase or Iteration. An
		// iteration nested under any other activity is therefore never emitted, and neither is its
		// subtree.
		if (object instanceof WorkBreakdownElement) {
			WorkBreakdownElement breakdownElement = (WorkBreakdownElement) object;
			// Generate XML for work breakdown element
			boolean suppressed = isSuppressed(breakdownElement);
			if (!suppressed) {
				if (accept(breakdownElement)) {

					// The cast holds because accept admitted only a Phase or an Iteration.
					Activity activity = (Activity) breakdownElement;

					// increase the indent for child elements
					addIndent();

					// Generate process element XML
					String elementTag = generateProcessStateXMLForActivity(
							activity, strBuf);
					// Get WBS child elements
					Object[] elements = wbsContentProvider
							.getElements(activity);
					// Process each child element
					for (int i = 0; i < elements.length; i++) {
						Object element = elements[i];

						// process the child element
						generateProcessStateXMLForWBSElement(element, strBuf);
					}

					// generate the closing tag
					generateXMLClosingTag(elementTag, strBuf);

					removeIndent();
				}
			}

		} else if (object instanceof BreakdownElementWrapperItemProvider) {
			Object element = TngUtil.unwrap(object);
			generateProcessStateXMLForWBSElement(element, strBuf);
		}
	}

	/**
	 * Return whether the specified object is suppressed.
	 * 
	 * @param object
	 * @return true if the object is suppressed, false otherwise.
	 */
	private boolean isSuppressed(Object object) {
		return suppression.isSuppressed(object);
	}

	/**
	 * Checks whether the given activity must be accepted for XML processing.
	 * 
	 * @param activity
	 *            an activity
	 */
	private boolean accept(Object activity) {
		if (!(activity instanceof Phase)
				&& (!(activity instanceof Iteration))) {
			return false;
		}

		return true;
	}

	/**
	 * Generate the process state XML and stores the generated blocks.
	 * 
	 * @param activity
	 *            an activity
	 * @param strBuf
	 *            - the StringBuffer that stores the article
	 */
	private String generateProcessStateXMLForActivity(Activity activity,
			StringBuffer strBuf) {
		String iterationId = JazzCreationUtil.getInstance().getIdOfJazzItem(
				activity);
		String iterationName = JazzCreationUtil.getInstance().getNameOfJazzItem(
				activity);
		strBuf.append(indent).append("<").append(TAG_ITERATION).append(
				" has-deliverable=\"true\"").append(" id=\"").append(
				iterationId).append("\"").append(" name=\"").append(
				iterationName).append("\"").append(">").append(LINE_SEP);
		// Returns the tag name so the caller can write the matching closing tag after the
		// children.
		return TAG_ITERATION;
	}

	/**
	 * Generates a closing element XML tag.
	 * 
	 * @param tagName
	 *            the element tag name
	 * @param strBuf
	 *            - the StringBuffer that stores the article
	 */
	private void generateXMLClosingTag(String tagName, StringBuffer strBuf) {
		strBuf.append(indent).append("</").append(tagName).append(">").append(
				LINE_SEP);
	}

	/**
	 * Add all the roles to the process spec and return the new spec.
	 * 
	 * @param projectConfigXML
	 * @param monitor
	 * @return
	 */
	private String addRoles(String projectConfigXML, IProgressMonitor monitor)
			throws TeamRepositoryException {
		String newSpec = projectConfigXML;
		JazzCreationUtil util = JazzCreationUtil.getInstance();
		Iterator<MethodElement> it = option.getRoles().iterator();
		while (it.hasNext()) {
			Role role = (Role) it.next();
			String roleId = util.getIdOfJazzItem(role);
			String roleName = util.getNameOfJazzItem(role);
			String roleDesc = util.getDescriptionOfJazzItem(role);
			// Every role is created with cardinality false.
			boolean roleCardinality = false;
			// Set the link URL of the item
			String roleGuidance = util.buildProcessGuidanceLink(option
					.getContextRoot(), role);
			newSpec = util.createRoleInProjectArea_changeSpec(roleId, roleName,
					roleDesc, roleCardinality, roleGuidance, newSpec, option
							.getTeamRepository());
		}
		return newSpec;
	}

	/**
	 * Add all the work item templates to the base process.
	 * 
	 * @param projectConfigXML
	 * @param monitor
	 * @return
	 */
	private String addWorkItemTemplates(String projectConfigXML,
			IProgressMonitor monitor) throws Exception {
		String newSpec = projectConfigXML;

		// Template files and attachments are produced once, before the loop, from the spec that
		// already includes the new work item types.
		Collection<IProcessAttachment> workItemTemplateAttachments = generateWorkItemTemplateAttachments(newSpec);

		Iterator<MethodElement> it = option.getWorkItemTemplates().iterator();
		while (it.hasNext()) {
			Activity activity = (Activity) it.next();
			// Set the attachment path
			String workItemTemplatePath = getWorkItemTemplatePath(
					workItemTemplateAttachments, activity);

			String workItemTemplateDesc = getDescriptionOfJazzItem(activity);

			String workItemTemplateId = JazzCreationUtil.getInstance()
					.getIdOfWorkItemTemplate(activity);

			String workItemTemplateName = JazzCreationUtil.getInstance()
					.getNameOfWorkItemTemplate(activity);

			String tempSpec = newSpec;
			tempSpec = JazzCreationUtil.getInstance()
					.createWorkItemTemplate_changeSpec(workItemTemplateId,
							workItemTemplateName, workItemTemplateDesc,
							workItemTemplatePath, tempSpec);

			// A null result from the change keeps the previous spec, so one failed template does
			// not drop those added before it.
			if (tempSpec != null) {
				newSpec = tempSpec;
			}
		}
		return newSpec;
	}

	/**
	 * Add work item types to the base process.
	 * 
	 * @param projectConfigXML
	 * @param monitor
	 * @return
	 */
	private String addWorkItemTypes(String projectConfigXML,
			IProgressMonitor monitor) throws TeamRepositoryException {
		String newSpec = projectConfigXML;
		JazzCreationUtil util = JazzCreationUtil.getInstance();
		Iterator<MethodElement> it = option.getWorkItems().iterator();
		while (it.hasNext()) {
			MethodElement element = it.next();

			// Set the ID
			String wiTypeId = util.getIdOfJazzItem(element);

			// Set the name
			String wiTypeName = util.getNameOfJazzItem(element);

			// Set the category ID
			// temp use wiTypeId as category id
			String wiTypeCategory = wiTypeId;

			// Set default Workflow
			String wiTypeWorkflow = WORKFLOW_TASK_ID;

			// Set the description
			String wiTypeDes = util.getDescriptionOfJazzItem(element);

			// Set the link URL of the item
			String wiTypeGuidance = util.buildProcessGuidanceAnchor(option
					.getContextRoot(), element, false);

			// Set the icon
			Object wiTypeNodeIcon = TngUtil.getImage(element);
			// Get the path and its stream of the attachment
			List<InputStream> stream = new ArrayList<InputStream>();
			// The call fills stream with the icon's content, unless the icon is not a URL (then the
			// path is empty and nothing is attached). Element 0 is closed even when the attachment
			// already existed.
			String attachmentPath = util
					.getProcessAttachmentPathAndStream(
							"/workitemtype/", wiTypeNodeIcon, stream);

			try {
				// Types sharing an icon path get a single attachment.
				if (attachmentPath.length() == 0 || processAttachmentPath.contains(attachmentPath)) {
					// do nothing, don't have to add the existed attachment
				} else {
					IProcessAttachment attachment = util
							.createProcessAttachment_create(attachmentPath, stream
									.get(0), option.getTeamRepository(),
									processDef, monitor);
					processAttachmentPath.add(attachmentPath);
					itemsToSave.add(attachment);
				}
			} finally {
				// close the stream
				try {
					if (!stream.isEmpty())
						stream.get(0).close();
				} catch (IOException e) {
					throw new TeamRepositoryException(e);
				}
			}

			String tempSpec = newSpec;
			tempSpec = util.createWorkItemType_changeSpec(wiTypeId, wiTypeName,
					wiTypeCategory, wiTypeWorkflow, wiTypeDes, wiTypeGuidance,
					attachmentPath, tempSpec);
			if (tempSpec != null) {
				newSpec = tempSpec;
			}
		}

		return newSpec;
	}

	/**
	 * Generate work item template attachments for the activities to be
	 * published.
	 * 
	 * @param processSpec
	 * @return
	 * @throws Exception
	 */
	private Collection<IProcessAttachment> generateWorkItemTemplateAttachments(
			String processSpec) throws Exception {
		// Files are written to work/export/workitemtemplates, and the whole export folder is
		// uploaded, so the subfolder is part of each attachment path.
		File workItemTemplateFolder = createFolder(createFolder(option
				.getWorkDir(), "export"), "workitemtemplates");
		List<String> workItemTypeIds = JazzCreationUtil.getInstance()
				.getAllWorkItemTypeIdOfProcessTemplate(processSpec);

		Iterator<MethodElement> it = option.getWorkItemTemplates().iterator();
		while (it.hasNext()) {
			Activity activity = (Activity) it.next();
			generateWorkItemTemplateFile(activity, workItemTemplateFolder,
					workItemTypeIds);
		}

		Collection<IProcessAttachment> attachments = ExportJazzServiceHelper
				.createOrUpdateAttachments(workItemTemplateFolder
						.getParentFile(), processDef, option
						.getTeamRepository(), null);
		// Paths are recorded without duplicates, but every returned attachment is saved, existing
		// ones included.
		for (IProcessAttachment attachment : attachments) {
			if (processAttachmentPath.contains(attachment.getPath())) {
				// do nothing
			} else {
				processAttachmentPath.add(attachment.getPath());
			}
		}

		itemsToSave.addAll(attachments);
		return attachments;
	}

	/**
	 * Finds the path of the work item template XML attachment.
	 * 
	 * @param activity
	 *            the activity for which work item template XML is to be
	 *            generated
	 * @return the attachment path
	 */
	private String getWorkItemTemplatePath(
			Collection<IProcessAttachment> attachments, Activity activity) {

		// The first attachment whose file name is the template id plus ".xml" wins, in the
		// collection's order. The path is null when none matches, and it is passed on as is.
		for (IProcessAttachment pa : attachments) {
			String activityId = JazzCreationUtil.getInstance()
					.getIdOfWorkItemTemplate(activity);
			if (pa.getPath().endsWith("/" + activityId + ".xml")) {
				return pa.getPath();
			}
		}
		return null;
	}

	/**
	 * Uses mkdir, so the parent must already exist. A failed mkdir is ignored.
	 */
	private File createFolder(File baseFolder, String subFolderName) {
		File folder = new File(baseFolder, subFolderName);
		if (!folder.exists()) {
			folder.mkdir();
		}
		return folder;
	}

	/**
	 * Generates the work item template XML file for the given activity in the
	 * given folder.
	 * 
	 * @param activity
	 *            an activity
	 * @param folder
	 *            the target folder
	 * @param workItemTypeIds
	 *            the work item type ids of the process template
	 */
	private void generateWorkItemTemplateFile(Activity activity, File folder,
			List<String> workItemTypeIds) throws TeamRepositoryException {

		String xml = JazzCreationUtil.getInstance()
				.createWorkItemTemplateXML(
						JazzCreationUtil.getInstance().getIdOfWorkItemTemplate(
								activity),
						JazzCreationUtil.getInstance().getNameOfWorkItemTemplate(
								activity),
						activity.getBriefDescription(),
						JazzCreationUtil.getInstance().buildProcessGuidanceLink(
								option.getContextRoot(), activity),
						activity,
						LibraryService.getInstance()
								.getCurrentMethodConfiguration(),
						option.getWorkItemTemplateOption()
								.isIfPlannedWBSOnly(),
						option.getWorkItemTemplateOption().isIfAddPrefix(),
						option.getWorkItemTemplateOption()
								.isIfExcludeIterationAndPhase(),
						option.getWorkItemTemplateOption().isIfAddSteps(),
						option.getContextRoot(),
						option.getTeamRepository(),
						workItemTypeIds);

		// The file name is the template id plus ".xml", which is what getWorkItemTemplatePath
		// later matches against.
		File templateFile = new File(folder, JazzCreationUtil.getInstance()
				.getIdOfWorkItemTemplate(activity)
				+ ".xml");
		FileUtil.writeUTF8File(templateFile.getAbsolutePath(), xml);
	}

	/**
	 * Get the description of JazzItem, for description in process settings XML.
	 * 
	 * @param me
	 * @return
	 * @throws TeamRepositoryException
	 */
	private String getDescriptionOfJazzItem(MethodElement me)
			throws TeamRepositoryException {
		JazzCreationUtil util = JazzCreationUtil.getInstance();
		String meDesc = util.getDescriptionOfJazzItem(me);

		// Set the link URL of the item
		String meGuidance = util
				.buildProcessGuidanceLink(option.getContextRoot(), me);

		// The description carries the guidance link appended to the item's own text.
		meDesc = util.buildDescriptionWithProcessGuidanceLink(option
				.getTeamRepository(), meDesc, meGuidance);
		return meDesc;
	}

	private String getProcessDefinitionContent(IProgressMonitor monitor)
			throws TeamRepositoryException {
		Map processData = option.getProcessDefinition().getProcessData();
		JazzCreationUtil util = JazzCreationUtil.getInstance();
		String xmlSource;

		// Read from the source definition in option, not from processDef.
		IContent xmlContent = (IContent) processData
				.get("com.ibm.team.internal.process.40.compiled.xml");
		xmlSource = util.createStringFromContent(option.getTeamRepository(),
				xmlContent, monitor);

		return xmlSource;
	}

	/**
	 * Get the content of process state xml from the process definition.
	 * 
	 * @param monitor
	 * @return
	 * @throws TeamRepositoryException
	 */
	private String getProcessStateContent(IProgressMonitor monitor)
			throws TeamRepositoryException {
		Map processData = option.getProcessDefinition().getProcessData();
		JazzCreationUtil util = JazzCreationUtil.getInstance();
		String xmlSource;

		IContent xmlContent = (IContent) processData
				.get("com.ibm.team.internal.process.state.xml");
		xmlSource = util.createStringFromContent(option.getTeamRepository(),
				xmlContent, monitor);

		return xmlSource;
	}

	private IProcessDefinition getProcessDefinition()
			throws TeamRepositoryException {
		ITeamRepository repo = option.getTeamRepository();
		IProcessItemService processItemService = (IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class);
		IProcessDefinition processDefNew;

		// A new definition gets its name, id and summary from the options. Otherwise a mutable
		// copy of the selected definition is updated.
		if (option.isIfCreateNewProcessTemplate()) {
			processDefNew = null;
			processDefNew = processItemService.createProcessDefinition();

			// Set basic value
			processDefNew.setName(option.getProcessTemplateName());
			processDefNew.setProcessId(option.getProcessTemplateId());
			processDefNew.getDescription()
					.setSummary(option.getProcessTemplateSummary());
			return processDefNew;
		} else {
			return (IProcessDefinition) processItemService.getMutableCopy(option
					.getProcessDefinition());
		}
	}

	/**
	 * Get attachment path list from created process.
	 * 
	 * @return
	 * @throws TeamRepositoryException
	 */
	private List<String> getProcessAttachmentPath(IProgressMonitor monitor)
			throws TeamRepositoryException {
		List<String> attachmentPath = new ArrayList<String>();
		List<IProcessAttachment> attachments = JazzCreationUtil.getInstance()
				.getAllProcessAttachment(option.getTeamRepository(),
						processDef, monitor);
		for (IProcessAttachment attachment : attachments) {
			attachmentPath.add(attachment.getPath());
		}
		return attachmentPath;
	}

	private void saveAll(IProgressMonitor monitor)
			throws TeamRepositoryException {
		ITeamRepository repo = option.getTeamRepository();
		IProcessItemService processItemService = (IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class);
		processItemService.save(itemsToSave.toArray(new IProcessItem[itemsToSave.size()]),
				monitor);
	}

	/**
	 * Increase the indent.
	 */
	private void addIndent() {
		indent.append(TAG_INDENT);
	}

	/**
	 * Decrease the indent.
	 */
	private void removeIndent() {
		// Removes one tab from the end. It requires a preceding addIndent, or the start index goes
		// negative.
		indent.delete(indent.length() - TAG_INDENT.length(), indent.length());
	}

}
