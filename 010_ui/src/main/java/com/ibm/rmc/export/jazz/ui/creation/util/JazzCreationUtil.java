package com.ibm.rmc.export.jazz.ui.creation.util;

import com.ibm.rmc.export.jazz.internal.ExportJazzServiceHelper;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.rtc.IJazzExporter;
import com.ibm.rmc.export.rtc.JazzExportException;
import com.ibm.rmc.library.RmcElementPropUtil;
import com.ibm.rmc.library.meta.RmcExtendedReference;
import com.ibm.rmc.library.meta.RmcModifiedTypeMeta;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessAttachmentHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProcessContainer;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.internal.common.ProcessDefinition;
import com.ibm.team.process.internal.common.ProcessPackage;
import com.ibm.team.process.internal.common.model.AbstractModel;
import com.ibm.team.process.internal.common.model.ElementBuilderDirectives;
import com.ibm.team.process.internal.common.model.ModelGenerator;
import com.ibm.team.process.internal.common.model.ProcessModelChange;
import com.ibm.team.process.internal.common.model.customization.WriteableTeamCustomizationModel;
import com.ibm.team.process.internal.common.model.settings.ProcessConfigurationElement;
import com.ibm.team.process.internal.common.model.specification.ConfigurationDataElement;
import com.ibm.team.process.internal.common.model.specification.DataElement;
import com.ibm.team.process.internal.common.model.specification.ProcessSpecificationElement;
import com.ibm.team.process.internal.common.model.specification.ProcessSpecificationModel;
import com.ibm.team.process.internal.common.model.specification.WriteableProcessSpecificationModel;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.workitem.client.IDetailedStatus;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemTemplateClient;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.internal.template.xml.XMLTemplateParser;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.template.IWorkItemDescriptor;
import com.ibm.team.workitem.common.template.IWorkItemTemplate;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Jazz creation utility
 */
public class JazzCreationUtil {

	/**
	 * The class holds no mutable state, so the single shared instance serves all callers.
	 */
	private static final JazzCreationUtil INSTANCE = new JazzCreationUtil();

	/**
	 * line seperator
	 */
	private static final String NL = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * HTML new line string
	 */
	private static final String HTML_NL = "<br/>"; //$NON-NLS-1$

	/**
	 * Instances are only obtained through getInstance.
	 */
	private JazzCreationUtil() {
	}

	/**
	 * Returns the instance of JazzCreationUtil
	 * 
	 * @return JazzCreationUtil
	 */
	public static JazzCreationUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Get all project areas of the repository
	 * 
	 * @param repo
	 * @param monitor
	 * @return IProjectArea[] with projectArea info
	 * @throws TeamRepositoryException
	 */
	public IProjectArea[] getProjectAreas(ITeamRepository repo,
			IProgressMonitor monitor) throws TeamRepositoryException {
		IProcessItemService service = (IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class);
		List prjAreas = service.findAllProjectAreas(
				IProcessClientService.ALL_PROPERTIES, monitor);
		IProjectArea[] prjAreaArray = new IProjectArea[prjAreas.size()];
		for (int i = 0; i < prjAreaArray.length; i++) {
			prjAreaArray[i] = (IProjectArea) prjAreas.get(i);
		}
		return prjAreaArray;
	}

	/**
	 * Create a string representation of the given contents
	 * 
	 * @param repo
	 * @param content
	 * @param monitor
	 * @return String
	 * @throws TeamRepositoryException
	 */
	public String createStringFromContent(ITeamRepository repo,
			IContent content, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// Null content yields an empty string without contacting the repository.
		if (content == null) {
			return ""; //$NON-NLS-1$
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		repo.contentManager().retrieveContent(content, stream, monitor);
		try {
			// The bytes are decoded with the charset recorded on the content. An unknown charset
			// is reported as a TeamRepositoryException.
			return new String(stream.toByteArray(), content
					.getCharacterEncoding());
		} catch (UnsupportedEncodingException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Create a Role in Jazz
	 * 
	 * @param roleId
	 * @param roleName
	 * @param roleDes
	 * @param roleCardinality
	 * @param roleGuidance
	 * @param changedSpec
	 * @param repo
	 * @param prjArea
	 * @param contentKey
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	public void createRoleInProjectArea(String roleId, String roleName,
			String roleDes, boolean roleCardinality, String roleGuidance,
			String changedSpec, ITeamRepository repo, IProjectArea prjArea,
			String contentKey, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// Change the spec xml
		String newSpec = createRoleInProjectArea_changeSpec(roleId, roleName,
				roleDes, roleCardinality, roleGuidance, changedSpec, repo);
		// Save back to projectArea
		createJazzType_saveBack(newSpec, repo, prjArea, contentKey, monitor);
	}

	/**
	 * Change the old spec xml content with new given parameters. It will return
	 * the new spec xml
	 * 
	 * @param roleId
	 * @param roleName
	 * @param roleDes
	 * @param roleCardinality
	 * @param roleGuidance
	 * @param changedSpec
	 * @param repo
	 * @return String
	 * @throws TeamRepositoryException
	 */
	public String createRoleInProjectArea_changeSpec(String roleId,
			String roleName, String roleDes, boolean roleCardinality,
			String roleGuidance, String changedSpec, ITeamRepository repo)
			throws TeamRepositoryException {
		WriteableProcessSpecificationModel model = new WriteableProcessSpecificationModel() {
			protected ModelGenerator createModelGenerator() {
				ModelGenerator generator = new ModelGenerator(this);
				generator.setDirective(
						ElementBuilderDirectives.COMPUTE_ELEMENT_OFFSETS,
						Boolean.TRUE);
				return generator;
			}
		};
		// roleGuidance must be non-empty, because the guidance link is appended to the description
		// before the role is added.
		model.initialize(changedSpec);
		// add link to process guidance
		roleDes = buildDescriptionWithProcessGuidanceLink(repo, roleDes,
				roleGuidance);
		ProcessModelChange[] changes = model
				.addRoleDefinitions(new String[] { roleId },
						new String[] { roleName }, new String[] { roleDes },
						new boolean[] { roleCardinality });
		// The changes are spliced into the original spec text rather than re-serializing the
		// model, so the rest of the document keeps its exact text. This is why the model is built
		// with COMPUTE_ELEMENT_OFFSETS: without offsets the start and end positions of each change
		// are not available.
		return changeRoles(new StringBuffer(changedSpec), model,
				changes).toString();
	}

	/**
	 * Change the given changedSpec with given changes and return the
	 * changedSpec string buffer
	 * 
	 * @param changedSpec
	 * @param model
	 * @param changes
	 * @return StringBuffer
	 */
	private StringBuffer changeRoles(StringBuffer changedSpec,
			AbstractModel model, ProcessModelChange[] changes) {
		for (int i = 0; i < changes.length; i++) {
			ProcessModelChange change = changes[i];
			if (change != null) {
				String changedXML = change.getXMLSourceChange();
				if (model instanceof WriteableTeamCustomizationModel) {
					WriteableTeamCustomizationModel teamCustomizationModel = (WriteableTeamCustomizationModel) model;
					// A brand-new customization has no original text to splice into, so the first
					// change's XML becomes the whole buffer. The flag is then cleared so any
					// further change is spliced by offset.
					if (teamCustomizationModel.isNewCustomization()) {
						changedSpec = new StringBuffer(changedXML);
						teamCustomizationModel.setNewCustomization(false);
					} else {
						// Offsets refer to the text the model was initialized with.
						changedSpec.replace(change.getStartOffset(), change
								.getEndOffset(), changedXML);
					}
				} else {
					changedSpec.replace(change.getStartOffset(), change
							.getEndOffset(), changedXML);
				}
			}
		}
		return changedSpec;
	}

	/**
	 * Changed the spec xml in the given projectArea content with given
	 * contentKey
	 * 
	 * @param repo
	 * @param processArea
	 * @param xmlSource
	 * @param contentKey
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	private void updateContent(ITeamRepository repo, IProcessArea processArea,
			String xmlSource, String contentKey, IProgressMonitor monitor)
			throws TeamRepositoryException {
		try {
			Map data = processArea.getProcessData();
			IContent content = (IContent) data.get(contentKey);

			byte[] specificationBytes = xmlSource.getBytes("UTF-8"); //$NON-NLS-1$
			ByteArrayInputStream specStream = new ByteArrayInputStream(
					specificationBytes);
			// Computing the hash reads the stream to its end. reset() rewinds the
			// ByteArrayInputStream to its start so storeContent receives all the bytes, and the
			// byte count passed below must stay the length of the same UTF-8 array.
			HashCode contentHashCode = HashCode.createHashCode(specStream);
			specStream.reset();

			// Existing content keeps its content type, character encoding and content id. New
			// content is stored as UTF-8 text/xml.
			if (content != null) {
				content = repo.contentManager().storeContent(
						content.getContentType(),
						content.getCharacterEncoding(),
						LineDelimiter.LINE_DELIMITER_NONE, specStream,
						specificationBytes.length, content.getContentId(),
						contentHashCode, monitor);
			} else {
				content = repo.contentManager().storeContent("text/xml", //$NON-NLS-1$
						"UTF-8", //$NON-NLS-1$
						LineDelimiter.LINE_DELIMITER_NONE, specStream,
						specificationBytes.length, null, contentHashCode,
						monitor);
			}
			// The new content replaces the entry under contentKey only in the in-memory process
			// data. The process area still has to be saved afterwards, which
			// createJazzType_saveBack does.
			processArea.getProcessData().put(contentKey, content);
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Build the description with process guidance link
	 * 
	 * @param repo
	 * @param description
	 * @param guidanceLink
	 * @return description with process guidance link
	 * @throws TeamRepositoryException
	 */
	public String buildDescriptionWithProcessGuidanceLink(ITeamRepository repo,
			String description, String guidanceLink)
			throws TeamRepositoryException {
		// guidanceLink must be non-empty. A root-relative link such as "/pg/index.htm" gets the
		// scheme, host and port of the repository URI put in front of it: everything before the
		// URI's path.
		if (guidanceLink.charAt(0) == '/') {
			String path = repo.getRepositoryURI();
			URL url;
			try {
				url = new URL(path);
			} catch (MalformedURLException e) {
				throw new TeamRepositoryException(e);
			}
			path = path.substring(0, path.indexOf(url.getPath()));
			guidanceLink = path + guidanceLink;
		}
		// An empty description gets the link label alone. Otherwise the label follows two platform
		// line separators.
		if (description.length() > 0) {
			description = description
					+ NL
					+ NL
					+ ExportJazzUIResources.CreateJazzElement_ProcessGuidanceLink
					+ guidanceLink;
		} else {
			description = ExportJazzUIResources.CreateJazzElement_ProcessGuidanceLink
					+ guidanceLink;
		}
		return description;
	}

	/**
	 * build the description with process guidance anchor
	 * 
	 * @param description
	 * @param guidanceLink
	 * @return description with process guidance
	 */
	public String buildDescriptionWithProcessGuidanceAnchor(String description,
			String guidanceLink) {
		// For HTML descriptions, two <br/> tags separate the text from the anchor. An empty
		// description yields the anchor alone.
		if (description.length() > 0) {
			description = description + HTML_NL + HTML_NL + guidanceLink;
		} else {
			description = guidanceLink;
		}
		return description;
	}

	/**
	 * build process guidance link
	 * 
	 * @param baseUrl
	 * @param element
	 * @return process guidance link
	 */
	public String buildProcessGuidanceLink(String baseUrl, MethodElement element) {
		// baseUrl must be non-empty. A trailing slash is added if missing, so "base" and "base/"
		// give the same link.
		String url;

		// Add a separator if necessary
		if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
			baseUrl += '/';
		}

		String elementURL = getElementURL(element);

		// Spaces are turned into %20 before the path is encoded.
		elementURL = elementURL.replaceAll(" ", "%20"); //$NON-NLS-1$//$NON-NLS-2$
		url = baseUrl + NetUtil.encodeFileURL(elementURL);
		return url;
	}

	/**
	 * build the process guidance anchor with the given baseUrl and element
	 * 
	 * @param baseUrl
	 * @param element
	 * @param ifNew
	 * @return process guidance anchor
	 */
	public String buildProcessGuidanceAnchor(String baseUrl,
			MethodElement element, boolean ifNew) {
		String url;

		// baseUrl must be non-empty. A root-relative base becomes a relative one three levels up;
		// for example, "/pg" becomes "../../../pg/".
		if (baseUrl.charAt(0) == '/') {
			baseUrl = "../../.." + baseUrl; //$NON-NLS-1$
		}

		// Add a separator if necessary
		if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
			baseUrl += '/';
		}

		String elementURL = getElementURL(element);

		elementURL = elementURL.replaceAll(" ", "%20"); //$NON-NLS-1$//$NON-NLS-2$
		url = baseUrl + NetUtil.encodeFileURL(elementURL);
		String anchor = ExportJazzUIResources.CreateJazzElement_ProcessGuidanceAnchor;
		if (ifNew) {
			anchor = ExportJazzUIResources.CreateJazzElement_ProcessGuidanceAnchor_New;
		}
		// The new-item variant of the anchor text is used when ifNew is set. The URL is bound into
		// the message's placeholder.
		return NLS.bind(anchor, url);
	}

	/**
	 * Build the root url of process guidance site with the given baseUrl
	 * 
	 * @param repo
	 * @param baseUrl
	 * @return URL string
	 * @throws MalformedURLException
	 */
	public String buildRootURLOfProcessGuidanceSite(ITeamRepository repo,
			String baseUrl) throws MalformedURLException {
		// baseUrl must be non-empty. A root-relative base is completed with the scheme, host and
		// port of the repository URI, as in buildDescriptionWithProcessGuidanceLink.
		String url;

		if (baseUrl.charAt(0) == '/') {
			String path = repo.getRepositoryURI();
			URL urlObj = new URL(path);
			path = path.substring(0, path.indexOf(urlObj.getPath()));
			baseUrl = path + baseUrl;
		}

		// Add the index page
		url = baseUrl + "/index.htm"; //$NON-NLS-1$

		return url;
	}

	/**
	 * Get the URL of the given element
	 * 
	 * @param element
	 * @return it's URL
	 */
	private String getElementURL(MethodElement element) {
		String elementPath = ResourceHelper.getElementPath(element);
		String elementFileName = ResourceHelper.getFileName(element, ".html"); //$NON-NLS-1$

		// A missing path or file name yields "", and the guidance link then points at the base URL
		// alone.
		if (elementPath == null || elementFileName == null) {
			return ""; //$NON-NLS-1$
		}

		// Backslashes from file-system paths become forward slashes for use in URLs.
		elementPath = elementPath.replace('\\', '/');
		elementFileName = elementFileName.replace('\\', '/');

		String url = elementPath + elementFileName;

		// The URL is escaped for use inside an XML attribute.
		url = XMLUtil.escapeAttr(url);
		return url;
	}

	/**
	 * Create the workItemTemplate configuration data element with given
	 * templateId, templateName, templateDesc, templatePath and changedSpec. It
	 * will return the new spec xml
	 * 
	 * @param templateId
	 * @param templateName
	 * @param templateDesc
	 * @param templatePath
	 * @param changedSpec
	 * @return new spec xml
	 * @throws TeamRepositoryException
	 */
	public String createWorkItemTemplate_changeSpec(String templateId,
			String templateName, String templateDesc, String templatePath,
			String changedSpec) throws TeamRepositoryException {
		ProcessSpecificationModel model = new ProcessSpecificationModel() {
			protected ModelGenerator createModelGenerator() {
				ModelGenerator generator = new ModelGenerator(this);
				generator.setDirective(
						ElementBuilderDirectives.COMPUTE_ELEMENT_OFFSETS,
						Boolean.TRUE);
				return generator;
			}
		};
		model.initialize(changedSpec);
		ProcessSpecificationElement root = model.getRoot();

		// find workitem template element
		ConfigurationDataElement[] configDataElements = root
				.getProjectConfiguration().getData().getConfigurationData();
		ConfigurationDataElement configDataElementOfWorkItemTemplate = getConfigurationDataElementById(
				configDataElements,
				"com.ibm.team.workitem.configuration.templates"); //$NON-NLS-1$
		// The templates data element is created on demand, without a final attribute.
		if (configDataElementOfWorkItemTemplate == null) {
			configDataElementOfWorkItemTemplate = addConfigurationDataElement(
					root.getProjectConfiguration().getData(),
					"com.ibm.team.workitem.configuration.templates", false, false); //$NON-NLS-1$
		}

		// find if the workitem template node exists
		if (findProcessNode(configDataElementOfWorkItemTemplate, "template", //$NON-NLS-1$
				"identifier", //$NON-NLS-1$
				templateId)) {
			// Null means a template with this identifier already exists and the spec was left
			// unchanged. Callers must check for null.
			return null;
		}

		// add workitem template node to template node
		addWorkItemTemplateNode(configDataElementOfWorkItemTemplate,
				templateId, templateName, templateDesc, templatePath);

		// serialize the spec model back to text.
		return ProcessSpecificationModel.toXMLData(root);
	}

	/**
	 * add the workitem template node to configuration data element with the
	 * given parameters
	 * 
	 * @param configDataElementOfWorkItemTemplate
	 * @param templateId
	 * @param templateName
	 * @param templateDesc
	 * @param templatePath
	 */
	private void addWorkItemTemplateNode(
			ConfigurationDataElement configDataElementOfWorkItemTemplate,
			String templateId, String templateName, String templateDesc,
			String templatePath) {
		AttributesImpl attributes = new AttributesImpl();
		// An empty template path is written as is, without the processattachment: prefix.
		if (templatePath.length() > 0) {
			templatePath = "processattachment:" + templatePath; //$NON-NLS-1$
		}
		attributes.addAttribute("", "content", "content", "", templatePath); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		attributes.addAttribute("", "description", "description", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
				templateDesc);
		attributes.addAttribute("", "identifier", "identifier", "", templateId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		attributes.addAttribute("", "name", "name", "", templateName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ProcessConfigurationElement template = new ProcessConfigurationElement(
				configDataElementOfWorkItemTemplate, "", "template", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				attributes);
		configDataElementOfWorkItemTemplate.addChildElement(template);
	}

	/**
	 * Create the workitem template with the given parameters
	 * 
	 * @param templateId
	 * @param templateName
	 * @param templateDesc
	 * @param templateGuidance
	 * @param activity
	 * @param config
	 * @param plannedWBSOnly
	 * @param addPrefix
	 * @param excludeIterationAndPhase
	 * @param addSteps
	 * @param baseUrl
	 * @param repo
	 * @param prjArea
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	public void createWorkItemTemplate(String templateId, String templateName,
			String templateDesc, String templateGuidance, Activity activity,
			MethodConfiguration config, boolean plannedWBSOnly,
			boolean addPrefix, boolean excludeIterationAndPhase,
			boolean addSteps, String baseUrl, ITeamRepository repo,
			IProjectArea prjArea, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// The project area's type ids are collected first so the generated template can refer to
		// them.
		List<String> workItemTypeIds = getAllWorkItemTypeIdOfProjectArea(repo,
				prjArea, monitor);
		String xml = createWorkItemTemplateXML(templateId, templateName,
				templateDesc, templateGuidance, activity, config,
				plannedWBSOnly, addPrefix, excludeIterationAndPhase, addSteps,
				baseUrl, repo, workItemTypeIds);
		IWorkItemTemplateClient templateClient = (IWorkItemTemplateClient) repo
				.getClientLibrary(IWorkItemTemplateClient.class);
		IWorkItemClient itemClient = (IWorkItemClient) repo
				.getClientLibrary(IWorkItemClient.class);
		XMLTemplateParser parser = new XMLTemplateParser(prjArea, itemClient);
		List<IWorkItemDescriptor> itemDescs = parser
				.parseWorkItemDescriptors(xml);
		// When the XML yields no work item descriptors, nothing is imported.
		if (itemDescs == null || itemDescs.isEmpty()) {
			return;
		}
		IWorkItemTemplate newTemplate = parser.parseTemplate(xml);
		templateClient.importTemplate(newTemplate, true, monitor);
	}

	/**
	 * Generate the workitem template string with the given parameters and
	 * options
	 * 
	 * @param templateId
	 * @param templateName
	 * @param templateDesc
	 * @param templateGuidance
	 * @param activity
	 * @param config
	 * @param plannedWBSOnly
	 * @param addPrefix
	 * @param excludeIterationAndPhase
	 * @param addSteps
	 * @param baseUrl
	 * @param repo
	 * @param workItemTypeIds
	 * @return workitem template string
	 * @throws TeamRepositoryException
	 */
	public String createWorkItemTemplateXML(String templateId,
			String templateName, String templateDesc, String templateGuidance,
			Activity activity, MethodConfiguration config,
			boolean plannedWBSOnly, boolean addPrefix,
			boolean excludeIterationAndPhase, boolean addSteps, String baseUrl,
			ITeamRepository repo, List<String> workItemTypeIds)
			throws TeamRepositoryException {
		// add link to process guidance
		templateDesc = buildDescriptionWithProcessGuidanceLink(repo,
				templateDesc, templateGuidance);

		Map<String, Object> options = new HashMap<String, Object>();
		options.put("BASE_URL_RMC", true); //$NON-NLS-1$
		options.put("BASE_URL", baseUrl); //$NON-NLS-1$
		// A fresh log buffer is used for each call.
		options.put("LOG_BUFFER", new StringBuffer()); //$NON-NLS-1$
		options.put("TEMPLATE_DESCRIPTION", templateDesc); //$NON-NLS-1$
		options.put("TEMPLATE_DISPLAY_NAME", templateName); //$NON-NLS-1$
		options.put("TEMPLATE_ID", templateId); //$NON-NLS-1$
		options.put("PLANNED_WBS_ONLY", plannedWBSOnly); //$NON-NLS-1$
		options.put("ADD_TYPE_PREFIX", addPrefix); //$NON-NLS-1$
		options.put("EXCLUDE_PHASE_AND_ITERATION", //$NON-NLS-1$
				excludeIterationAndPhase);
		options.put("STEPS_IN_TASK_DESCRIPTION", addSteps); //$NON-NLS-1$

		List<Activity> elements = new ArrayList<Activity>();
		// The template is generated from this single activity.
		elements.add(activity);
		try {
			// The type ids are set on the shared exporter instance, and generation then reads
			// them. These two calls must stay in this order.
			IJazzExporter.INSTANCE.setWorkItemTypeId(workItemTypeIds);
			return IJazzExporter.INSTANCE.generateWorkItemTemplates(
					elements, config, options);
		} catch (JazzExportException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Get all work item type in the given projectArea
	 * 
	 * @param repo
	 * @param prjArea
	 * @param monitor
	 * @return IWorkItemType[] of projectArea
	 * @throws TeamRepositoryException
	 */
	public IWorkItemType[] getAllWorkItemTypeOfProjectArea(
			ITeamRepository repo, IProjectArea prjArea,
			IProgressMonitor monitor) throws TeamRepositoryException {
		IWorkItemClient service = (IWorkItemClient) repo
				.getClientLibrary(IWorkItemClient.class);
		List<IWorkItemType> types = service.findWorkItemTypes(prjArea, monitor);
		return types.toArray(new IWorkItemType[types.size()]);
	}

	/**
	 * Get all work item type identifier in the given projectArea
	 * 
	 * @param repo
	 * @param prjArea
	 * @param monitor
	 * @return all work item type identifier in the given projectArea
	 * @throws TeamRepositoryException
	 */
	public List<String> getAllWorkItemTypeIdOfProjectArea(
			ITeamRepository repo, IProjectArea prjArea,
			IProgressMonitor monitor) throws TeamRepositoryException {
		List<String> ids = new ArrayList<String>();
		IWorkItemType[] types = getAllWorkItemTypeOfProjectArea(repo, prjArea,
				monitor);
		for (IWorkItemType type : types) {
			ids.add(type.getIdentifier());
		}
		return ids;
	}

	/**
	 * Get all the workflow in the given projectArea
	 * 
	 * @param repo
	 * @param prjArea
	 * @param monitor
	 * @return IWorkflowInfo[] in the given projectArea
	 * @throws TeamRepositoryException
	 */
	public IWorkflowInfo[] getAllWorkflowOfProjectArea(ITeamRepository repo,
			IProjectArea prjArea, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// The set drops workflows shared by several types, as far as the returned objects' equals
		// allows. The array order is therefore not defined.
		Set<IWorkflowInfo> workflowSet = new HashSet<IWorkflowInfo>();

		IWorkItemClient service = (IWorkItemClient) repo
				.getClientLibrary(IWorkItemClient.class);
		IWorkItemType[] types = getAllWorkItemTypeOfProjectArea(repo, prjArea,
				monitor);
		for (IWorkItemType wiType : types) {
			IWorkflowInfo workflow = service.getWorkflow(
					wiType.getIdentifier(), prjArea, monitor);
			if (workflow != null) {
				workflowSet.add(workflow);
			}
		}
		return workflowSet.toArray(new IWorkflowInfo[workflowSet.size()]);
	}

	/**
	 * Get all the workflow name in the given projectArea
	 * 
	 * @param repo
	 * @param prjArea
	 * @param monitor
	 * @return workflow names
	 * @throws TeamRepositoryException
	 */
	public String[] getAllWorkflowNamesOfProjectArea(ITeamRepository repo,
			IProjectArea prjArea, IProgressMonitor monitor)
			throws TeamRepositoryException {
		List<String> names = new ArrayList<String>();
		IWorkflowInfo[] workflows = getAllWorkflowOfProjectArea(repo, prjArea,
				monitor);
		for (IWorkflowInfo workflow : workflows) {
			names.add(workflow.getName());
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Create the work item with the given parameters in the repository
	 * 
	 * @param name
	 * @param desc
	 * @param guidance
	 * @param copyGuidance
	 * @param type
	 * @param repo
	 * @param prjArea
	 * @param monitor
	 * @return IWorkItem with the given parameters
	 * @throws TeamRepositoryException
	 */
	public IWorkItem createWorkItem(String name, String desc, String guidance,
			boolean copyGuidance, IWorkItemType type, ITeamRepository repo,
			IProjectArea prjArea, IProgressMonitor monitor)
			throws TeamRepositoryException {
		IWorkItemClient service = (IWorkItemClient) repo
				.getClientLibrary(IWorkItemClient.class);

		IWorkItemHandle workItemhandle = service.getWorkItemWorkingCopyManager()
				.connectNew(type, monitor);
		WorkItemWorkingCopy wc = service.getWorkItemWorkingCopyManager()
				.getWorkingCopy(workItemhandle);
		IWorkItem workItem = wc.getWorkItem();
		try {
			List<String> categoryNamePath = new ArrayList<String>();
			categoryNamePath.add(prjArea.getName());
			// The category is looked up by a one-element path made of the project area name. If
			// none is found, the category is left unset.
			ICategoryHandle categoryHandle = service.findCategoryByNamePath(
					prjArea, categoryNamePath, monitor);
			if (categoryHandle != null) {
				workItem.setCategory(categoryHandle);
			}
			workItem.setCreator(repo.loggedInContributor());
			workItem.setOwner(repo.loggedInContributor());
			workItem.setHTMLSummary(XMLString.createFromPlainText(name));
			// RMC-generated types get their guidance from the custom attribute's default value.
			// The description is therefore set only when the caller asks for a copy or the type
			// was not generated by RMC.
			if (copyGuidance
					|| !isRMCGeneratedWorkItemType(repo, type, monitor)) {
				desc = buildDescriptionWithProcessGuidanceAnchor(desc, guidance);
				// desc is parsed as XML text and must be well-formed, whereas the summary above is
				// made from plain text.
				workItem.setHTMLDescription(XMLString
						.createFromXMLText(desc));
			}
			// A failed save is turned into an exception. The finally block still disconnects the
			// working copy either way.
			IDetailedStatus s = wc.save(monitor);
			if (!s.isOK()) {
				throw new TeamRepositoryException(s.getException());
			}
		} finally {
			service.getWorkItemWorkingCopyManager().disconnect(workItem);
		}
		// The item is fetched again after saving so the caller gets its complete saved state.
		workItem = (IWorkItem) repo.itemManager().fetchCompleteItem(workItem,
				1, monitor);
		return workItem;
	}

	/**
	 * Check if the given WIType is RMC generated
	 * 
	 * @param repo
	 * @param wiType
	 * @param monitor
	 * @return true if wiType is RMC generated
	 * @throws TeamRepositoryException
	 */
	private boolean isRMCGeneratedWorkItemType(ITeamRepository repo,
			IWorkItemType wiType, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// Assume that if it contains a custom attribute generated by RMC,
		// it is generated by RMC
		List<IAttributeHandle> attrs = wiType.getCustomAttributes();
		// Each custom attribute is fetched from the repository until one with the generated prefix
		// is found. The method returns true on the first match.
		for (IAttributeHandle attr : attrs) {
			IAttribute completeAttr = (IAttribute) repo.itemManager()
					.fetchCompleteItem(attr, 1, monitor);
			if (completeAttr.getIdentifier().startsWith(getPrefixOfCustomAttribute())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Upload the iconPath with the given iconPath in processAttachment
	 * 
	 * @param attachmentPathPrefix
	 * @param wiTypeNodeIcon
	 * @param repo
	 * @param container
	 * @param monitor
	 * @param newAttachments
	 * @return attachment path iconPath in processAttachment
	 * @throws TeamRepositoryException
	 */
	public String uploadIconAsProcessAttachment(
			String attachmentPathPrefix,
			Object wiTypeNodeIcon, ITeamRepository repo,
			IProcessContainer container, IProgressMonitor monitor,
			List<IProcessAttachment> newAttachments)
			throws TeamRepositoryException {

		List<InputStream> stream = new ArrayList<InputStream>();
		String attachmentPath = getProcessAttachmentPathAndStream(
				attachmentPathPrefix,
				wiTypeNodeIcon, stream);
		// An empty path means the icon was not a URL and no stream was opened.
		if (attachmentPath.length() == 0) {
			return attachmentPath;
		}

		// newAttachments holds attachments created earlier in this run but not yet saved. It is
		// checked first so the same path is not created twice before the container is saved.
		IProcessAttachment newAttachment = ExportJazzServiceHelper
				.findAttachment(attachmentPath, newAttachments);
		try {
		if (newAttachment == null) {
			// Check existing attachments
			List<IProcessAttachment> attachments = getAllProcessAttachment(
					repo, container, monitor);
			IProcessAttachment attachment = ExportJazzServiceHelper
					.findAttachment(attachmentPath, attachments);
			if (attachment == null) {
				// The new attachment is only added to the container in memory. Saving is left to
				// the caller, who receives it through newAttachments.
				attachment = createProcessAttachment_create(attachmentPath,
						stream.get(0), repo, container, monitor);
				newAttachments.add(attachment);
			}
		}
		} finally {
		try {
			// The stream is closed even when an existing attachment made it unnecessary. A
			// non-empty path always means getProcessAttachmentPathAndStream put one stream at
			// index 0.
			stream.get(0).close();
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
		}
		return attachmentPath;
	}

	/**
	 * Upload the iconPath with the given iconPath in processAttachment and
	 * save it back to the repository
	 * 
	 * @param attachmentPathPrefix
	 * @param wiTypeNodeIcon
	 * @param repo
	 * @param container
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	public String uploadIconAsProcessAttachment(String attachmentPathPrefix,
			Object wiTypeNodeIcon, ITeamRepository repo,
			IProcessContainer container, IProgressMonitor monitor)
			throws TeamRepositoryException {

		String attachmentPath;
		List<InputStream> stream = new ArrayList<InputStream>();
		attachmentPath = getProcessAttachmentPathAndStream(
				attachmentPathPrefix, wiTypeNodeIcon, stream);
		if (attachmentPath.length() == 0) {
			return attachmentPath;
		}

		try {
		// Check existing attachments
		List<IProcessAttachment> attachments = getAllProcessAttachment(repo,
				container, monitor);
		IProcessAttachment attachment = ExportJazzServiceHelper
				.findAttachment(attachmentPath, attachments);
		// Unlike the overload that collects new attachments, this one saves each new attachment
		// together with its container at once.
		if (attachment == null) {
			attachment = createProcessAttachment_create(attachmentPath, stream
					.get(0), repo, container, monitor);
			createProcessAttachment_saveBack(attachment, container, repo,
					monitor);
		}
		} finally {
		try {
			stream.get(0).close();
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
		}
		return attachmentPath;
	}

	/**
	 * Get the process attachment path of the given icon path
	 * 
	 * @param attachmentPathPrefix
	 * @param wiTypeNodeIcon
	 * @param stream
	 * @return the process attachment path of the given icon path
	 * @throws TeamRepositoryException
	 */
	public String getProcessAttachmentPathAndStream(
			String attachmentPathPrefix, Object wiTypeNodeIcon,
			List<InputStream> stream) throws TeamRepositoryException {
		// Only URL icons are handled; any other object yields "" and leaves the list empty. The
		// list is an out-parameter: the opened stream is at index 0, and the caller must close it.
		String attachmentPath = "";
		try {
			if (wiTypeNodeIcon instanceof URL) {
				URL url = (URL) wiTypeNodeIcon;
				String file = url.getFile();
				String fileName = file.substring(file.lastIndexOf("/") + 1);
				// With prefix "icons/" and a URL file part ending in "/task.gif", the result is
				// "icons/rmc_task.gif".
				attachmentPath = attachmentPathPrefix + "rmc_" + fileName;
				stream.add(url.openStream());
			}
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
		return attachmentPath;
	}

	/**
	 * Create the process attachment with the given parameters
	 * 
	 * @param attachmentPath
	 * @param content
	 * @param repo
	 * @param container
	 * @param monitor
	 * @return process attachment with the given attachmentPath and content
	 * @throws TeamRepositoryException
	 */
	public IProcessAttachment createProcessAttachment_create(
			String attachmentPath, IContent content, ITeamRepository repo,
			IProcessContainer container, IProgressMonitor monitor)
			throws TeamRepositoryException {
		InputStream is = repo.contentManager().retrieveContentStream(content,
				monitor);
		try {
			return createProcessAttachment_create(
					attachmentPath, is, repo, container, monitor);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				throw new TeamRepositoryException(e);
			}
		}
	}

	/**
	 * Create the process attachment with the given parameters
	 * 
	 * @param attachmentPath
	 * @param is
	 * @param repo
	 * @param container
	 * @param monitor
	 * @return process attachment with the given attachmentPath
	 * @throws TeamRepositoryException
	 */
	public IProcessAttachment createProcessAttachment_create(
			String attachmentPath, InputStream is, ITeamRepository repo,
			IProcessContainer container, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// The content is stored with an unknown content type and no encoding. The attachment is
		// added to the container in memory only and still has to be saved, for example through
		// createProcessAttachment_saveBack.
		IContent content = repo.contentManager().storeContent(
				"application/unknown", null,
				LineDelimiter.LINE_DELIMITER_NONE, is, null, monitor);
		IProcessItemService processItemService = ((IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class));
		IProcessAttachment attachment = processItemService
				.createProcessAttachment();
		attachment.setContent(content);
		attachment.setPath(attachmentPath);
		attachment.setProcessContainer(container);
		container.addAttachment(attachment);
		return attachment;
	}

	/**
	 * Create the given process attachment in the repository
	 * 
	 * @param attachment
	 * @param container
	 * @param repo
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	private void createProcessAttachment_saveBack(IProcessAttachment attachment,
			IProcessContainer container, ITeamRepository repo,
			IProgressMonitor monitor) throws TeamRepositoryException {
		IProcessItemService processItemService = ((IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class));
		List<IProcessItem> items = new ArrayList<IProcessItem>();
		items.add(attachment);
		items.add(container);
		// The attachment and its container are saved in one call.
		processItemService.save(items.toArray(new IProcessItem[items.size()]),
				monitor);
	}

	/**
	 * Get all of the process attachment in the given container
	 * 
	 * @param repo
	 * @param container
	 * @param monitor
	 * @return ProcessAttachment in the given container
	 * @throws TeamRepositoryException
	 */
	public List<IProcessAttachment> getAllProcessAttachment(
			ITeamRepository repo, IProcessContainer container,
			IProgressMonitor monitor) throws TeamRepositoryException {
		IProcessAttachmentHandle[] attachmentHandles = container
				.getAttachments();

		List<IProcessAttachment> currentAttachments;

		// With no handles, no fetch is made and an immutable empty list is returned.
		if (attachmentHandles.length > 0) {
			// Only the path property of each attachment is fetched, so other properties of the
			// returned items are not loaded.
			currentAttachments = repo.itemManager().fetchPartialItems(
					Arrays.asList(attachmentHandles),
					1,
					Arrays
							.asList(new String[] { ProcessPackage.eINSTANCE
									.getProcessAttachment_Path().getName() }),
					monitor);
		} else {
			currentAttachments = Collections.emptyList();
		}
		return currentAttachments;
	}

	/**
	 * Get all work item type identifier from process spec
	 * 
	 * @param processSpec
	 * @return work item type identifier from process spec
	 */
	public List<String> getAllWorkItemTypeIdOfProcessTemplate(
			String processSpec) {
		List<String> result = new ArrayList<String>();
		ProcessSpecificationModel model = new ProcessSpecificationModel() {
			protected ModelGenerator createModelGenerator() {
				ModelGenerator generator = new ModelGenerator(this);
				generator.setDirective(
						ElementBuilderDirectives.COMPUTE_ELEMENT_OFFSETS,
						Boolean.TRUE);
				return generator;
			}
		};
		model.initialize(processSpec);
		ProcessSpecificationElement root = model.getRoot();

		ConfigurationDataElement[] configDataElements = root
				.getProjectConfiguration().getData().getConfigurationData();
		ConfigurationDataElement configDataElementOfWorkItemType = getConfigurationDataElementById(
				configDataElements,
				"com.ibm.team.workitem.configuration.workItemTypes"); //$NON-NLS-1$
		// A spec without work item type data yields an empty list. Only "type" children are read.
		if (configDataElementOfWorkItemType == null) {
			return result;
		}
		IProcessConfigurationElement[] elements = configDataElementOfWorkItemType
				.getElements();
		for (IProcessConfigurationElement element : elements) {
			if (element.getName().equals("type")) {
				result.add(element.getAttribute("id"));
			}
		}
		return result;
	}

	/**
	 * Create the work item type with the given parameters in the given project
	 * area
	 * 
	 * @param wiTypeId
	 * @param wiTypeName
	 * @param wiTypeCategory
	 * @param workflow
	 * @param wiTypeDes
	 * @param wiTypeGuidance
	 * @param wiTypeIconPath
	 * @param changedSpec
	 * @param repo
	 * @param prjArea
	 * @param contentKey
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	public void createWorkItemType(String wiTypeId, String wiTypeName,
			String wiTypeCategory, IWorkflowInfo workflow, String wiTypeDes,
			String wiTypeGuidance, String wiTypeIconPath, String changedSpec,
			ITeamRepository repo, IProjectArea prjArea, String contentKey,
			IProgressMonitor monitor) throws TeamRepositoryException {
		// workflow must be non-null. A null spec from the change step means the type already
		// existed, and then nothing is saved.
		String newSpec = createWorkItemType_changeSpec(wiTypeId, wiTypeName,
				wiTypeCategory, workflow.getIdentifier(), wiTypeDes,
				wiTypeGuidance, wiTypeIconPath, changedSpec);
		if (newSpec != null) {
			createJazzType_saveBack(newSpec, repo, prjArea, contentKey, monitor);
		}
	}

	/**
	 * Create the workitem type with given parameters. It will return the new
	 * spec xml
	 * 
	 * @param wiTypeId
	 * @param wiTypeName
	 * @param wiTypeCategory
	 * @param workflowId
	 * @param wiTypeDes
	 * @param wiTypeGuidance
	 * @param wiTypeIconPath
	 * @param changedSpec
	 * @return new spec xml
	 * @throws TeamRepositoryException
	 */
	public String createWorkItemType_changeSpec(String wiTypeId,
			String wiTypeName, String wiTypeCategory, String workflowId,
			String wiTypeDes, String wiTypeGuidance, String wiTypeIconPath,
			String changedSpec) throws TeamRepositoryException {
		ProcessSpecificationModel model = new ProcessSpecificationModel() {
			protected ModelGenerator createModelGenerator() {
				ModelGenerator generator = new ModelGenerator(this);
				generator.setDirective(
						ElementBuilderDirectives.COMPUTE_ELEMENT_OFFSETS,
						Boolean.TRUE);
				return generator;
			}
		};
		model.initialize(changedSpec);
		ProcessSpecificationElement root = model.getRoot();

		// find workitem type element
		ConfigurationDataElement[] configDataElements = root
				.getProjectConfiguration().getData().getConfigurationData();
		ConfigurationDataElement configDataElementOfWorkItemType = getConfigurationDataElementById(
				configDataElements,
				"com.ibm.team.workitem.configuration.workItemTypes"); //$NON-NLS-1$
		if (configDataElementOfWorkItemType == null) {
			configDataElementOfWorkItemType = addConfigurationDataElement(
					root.getProjectConfiguration().getData(),
					"com.ibm.team.workitem.configuration.workItemTypes", false, false); //$NON-NLS-1$
		}

		// find if the workitem type node exists
		if (findProcessNode(configDataElementOfWorkItemType, "type", //$NON-NLS-1$
				"id", wiTypeId)) //$NON-NLS-1$
		{
			// Null means a type with this id already exists and nothing was changed.
			// createWorkItemType then skips the save.
			return null;
		}

		// add workitem type node to workItemType element
		addWorkItemTypeNode(configDataElementOfWorkItemType, wiTypeId,
				wiTypeName, wiTypeCategory, wiTypeIconPath);

		// add with workflow binding
		ConfigurationDataElement configDataElementOfWorkflowBinding = getConfigurationDataElementById(
				configDataElements,
				"com.ibm.team.workitem.configuration.workflowBinding"); //$NON-NLS-1$
		if (configDataElementOfWorkflowBinding == null) {
			configDataElementOfWorkflowBinding = addConfigurationDataElement(
					root.getProjectConfiguration().getData(),
					"com.ibm.team.workitem.configuration.workflowBinding", false, false); //$NON-NLS-1$
		}
		// The binding is keyed by the category id, not the type id, so types sharing a category
		// share the workflow.
		addWorkItemTypeWorkflowBinding(configDataElementOfWorkflowBinding,
				wiTypeCategory, workflowId);

		// add content of process guidance
		ConfigurationDataElement configDataElementOfAttributeDefaultValue = getConfigurationDataElementById(
				configDataElements,
				"com.ibm.team.workitem.configuration.providers"); //$NON-NLS-1$
		if (configDataElementOfAttributeDefaultValue == null) {
			configDataElementOfAttributeDefaultValue = addConfigurationDataElement(
					root.getProjectConfiguration().getData(),
					"com.ibm.team.workitem.configuration.providers", true, false); //$NON-NLS-1$
		}
		// A fresh UUID makes the provider id unique on every call. The custom attribute below
		// points at the provider through this same id, so both must use this one value.
		String defaultValueProviderId = "com.ibm.team.workitem.valueproviders.DEFAULT_VALUE_PROVIDER." + UUID.generate().getUuidValue(); //$NON-NLS-1$ 
		String defaultValueProviderName = getPrefixOfDefaultValueProvider()
				+ "." + wiTypeId;
		String cusAttrName = ExportJazzUIResources.CreateWorkItemType_Custom_Attr_Name;
		// add with Description
		String defaultValueContent = buildDescriptionWithProcessGuidanceAnchor(
				wiTypeDes, wiTypeGuidance);
		addWorkItemTypeProcessGuidanceDefaultValue(
				configDataElementOfAttributeDefaultValue,
				defaultValueProviderId, defaultValueProviderName,
				defaultValueContent);

		// add the custom attribute to work item type
		String cusAttrId = getPrefixOfCustomAttribute() + "." + wiTypeId; //$NON-NLS-1$
		addWorkItemTypeCustomAttr(configDataElementOfWorkItemType,
				wiTypeCategory, cusAttrId, cusAttrName, defaultValueProviderId);

		// add editor presentation
		ConfigurationDataElement configDataElementOfEditorPresentation = getConfigurationDataElementById(
				configDataElements,
				"com.ibm.team.workitem.editor.configuration.presentations"); //$NON-NLS-1$
		// The editor presentation is added only when the spec already has a presentations element;
		// none is created here.
		if (configDataElementOfEditorPresentation != null) {
			addWorkItemTypeEditorPresentation(
					configDataElementOfEditorPresentation, cusAttrId);
		}

		// serialize the spec model back to text.
		return ProcessSpecificationModel.toXMLData(root);
	}

	/**
	 * Change the spec xml of projectArea with given newSpec
	 * 
	 * @param newSpec
	 * @param repo
	 * @param prjArea
	 * @param contentKey
	 * @param monitor
	 * @throws TeamRepositoryException
	 */
	private void createJazzType_saveBack(String newSpec, ITeamRepository repo,
			IProjectArea prjArea, String contentKey, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// Save back to projectArea
		updateContent(repo, prjArea, newSpec, contentKey, monitor);
		IProcessItemService service = (IProcessItemService) repo
				.getClientLibrary(IProcessItemService.class);
		service.save(prjArea, monitor);
	}

	/**
	 * @param configDataElements
	 * @param id
	 * @return the configuration data element with given id
	 */
	private ConfigurationDataElement getConfigurationDataElementById(
			ConfigurationDataElement[] configDataElements, String id) {
		// Returns the first element with the id, or null when none has it.
		ConfigurationDataElement result = null;
		for (ConfigurationDataElement element : configDataElements) {
			if (element.getId().equals(id)) {
				result = element;
				break;
			}
		}
		return result;
	}

	/**
	 * Add the configuration data element with given parameters
	 * 
	 * @param parent
	 * @param idValue
	 * @param supportFinal
	 * @param finalValue
	 * @return added configuration data element
	 */
	private ConfigurationDataElement addConfigurationDataElement(
			DataElement parent, String idValue, boolean supportFinal,
			boolean finalValue) {
		AttributesImpl attributes = new AttributesImpl();
		attributes.addAttribute("", "id", "id", "", idValue); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The final attribute is written only when supportFinal is set.
		if (supportFinal) {
			attributes.addAttribute("", "final", "final", "", Boolean.toString(finalValue)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		ConfigurationDataElement configDataElement = new ConfigurationDataElement(
				parent, "", "configuration-data", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				attributes);
		parent.addChildElement(configDataElement);
		return configDataElement;
	}

	/**
	 * Find the process node in the given configuration data element with the
	 * given parameters
	 * 
	 * @param configDataElement
	 * @param tagName
	 * @param idName
	 * @param idValue
	 * @return true if found
	 */
	private boolean findProcessNode(
			ConfigurationDataElement configDataElement, String tagName,
			String idName, String idValue) {
		for (IProcessConfigurationElement element : configDataElement
				.getElements()) {
			// The match is on tag name plus the exact, case-sensitive value of the id attribute.
			if (element.getName().equals(tagName)
					&& element.getAttribute(idName).equals(idValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * add the workItem type node in the given configuration data element with
	 * the given parameters
	 * 
	 * @param configDataElementOfWorkItemType
	 * @param wiTypeId
	 * @param wiTypeName
	 * @param wiTypeCategory
	 * @param wiTypeIconPath
	 */
	private void addWorkItemTypeNode(
			ConfigurationDataElement configDataElementOfWorkItemType,
			String wiTypeId, String wiTypeName, String wiTypeCategory,
			String wiTypeIconPath) {
		AttributesImpl attributes = new AttributesImpl();
		attributes.addAttribute("", "category", "category", "", wiTypeCategory); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (wiTypeIconPath.length() > 0) {
			wiTypeIconPath = "processattachment:" + wiTypeIconPath; //$NON-NLS-1$
		}
		attributes.addAttribute("", "icon", "icon", "", wiTypeIconPath); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		attributes.addAttribute("", "id", "id", "", wiTypeId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		attributes.addAttribute("", "name", "name", "", wiTypeName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ProcessConfigurationElement type = new ProcessConfigurationElement(
				configDataElementOfWorkItemType, "", "type", attributes); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		configDataElementOfWorkItemType.addChildElement(type);
	}

	/**
	 * add the work item type workflow binding in the given configuration data
	 * element with the given parameters
	 * 
	 * @param configDataElementOfWorkflowBinding
	 * @param wiTypeCategory
	 * @param workflowId
	 */
	private void addWorkItemTypeWorkflowBinding(
			ConfigurationDataElement configDataElementOfWorkflowBinding,
			String wiTypeCategory, String workflowId) {
		AttributesImpl attributes = new AttributesImpl();
		attributes.addAttribute("", "workItemCategoryId", "workItemCategoryId", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"", wiTypeCategory); //$NON-NLS-1$
		attributes.addAttribute("", "workflowId", "workflowId", "", workflowId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ProcessConfigurationElement workItemCategoryBinding = new ProcessConfigurationElement(
				configDataElementOfWorkflowBinding, "", //$NON-NLS-1$
				"workItemCategoryBinding", attributes); //$NON-NLS-1$
		configDataElementOfWorkflowBinding
				.addChildElement(workItemCategoryBinding);
	}

	/**
	 * add the work item type process guidance default value in the given
	 * configuration data element with the given parameters
	 * 
	 * @param configDataElementOfAttributeDefaultValue
	 * @param id
	 * @param name
	 * @param content
	 */
	private void addWorkItemTypeProcessGuidanceDefaultValue(
			ConfigurationDataElement configDataElementOfAttributeDefaultValue,
			String id, String name, String content) {
		IProcessConfigurationElement[] elements = configDataElementOfAttributeDefaultValue
				.getElements();
		ProcessConfigurationElement providersNode = null;
		for (IProcessConfigurationElement element : elements) {
			if (element.getName().equals("defaultValueProviders")) {
				providersNode = (ProcessConfigurationElement) element;
				break;
			}
		}
		// <defaultValueProviders>
		if (providersNode == null) {
			providersNode = new ProcessConfigurationElement(
					configDataElementOfAttributeDefaultValue, "", //$NON-NLS-1$
					"defaultValueProviders", null); //$NON-NLS-1$
			configDataElementOfAttributeDefaultValue
					.addChildElement(providersNode);
		}

		// <defaultValueProvider id="default value provider id"
		// name="default value provider name" providerId=
		// "com.ibm.team.workitem.common.internal.attributeValueProviders.
		// CustomDefaultHTMLProvider">
		AttributesImpl providerAttrs = new AttributesImpl();
		String providerIdValue = "com.ibm.team.workitem.common.internal.attributeValueProviders.CustomDefaultHTMLProvider"; //$NON-NLS-1$
		providerAttrs.addAttribute("", "id", "id", "", id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		providerAttrs.addAttribute("", "name", "name", "", name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		providerAttrs.addAttribute("", "providerId", "providerId", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				providerIdValue);
		ProcessConfigurationElement providerNode = new ProcessConfigurationElement(
				providersNode, "", "defaultValueProvider", providerAttrs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		providersNode.addChildElement(providerNode);

		// <value content="description content with link">
		AttributesImpl valueAttrs = new AttributesImpl();
		valueAttrs.addAttribute("", "content", "content", "", content); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ProcessConfigurationElement valueNode = new ProcessConfigurationElement(
				providerNode, "", "value", valueAttrs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		providerNode.addChildElement(valueNode);
	}

	/**
	 * add the custom attribute to work item type in the given configuration
	 * data element with the given parameters
	 * 
	 * @param configDataElementOfWorkItemType
	 * @param wiTypeCategory
	 * @param cusAttrId
	 * @param cusAttrName
	 * @param defaultValueProviderId
	 */
	private void addWorkItemTypeCustomAttr(
			ConfigurationDataElement configDataElementOfWorkItemType,
			String wiTypeCategory, String cusAttrId, String cusAttrName,
			String defaultValueProviderId) {
		// <customAttributes category="category Id">
		AttributesImpl attrsNodeAttrs = new AttributesImpl();
		// A new customAttributes element is added on every call, even if one for this category
		// already exists.
		attrsNodeAttrs.addAttribute("", "category", "category", "", wiTypeCategory); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ProcessConfigurationElement attrsNode = new ProcessConfigurationElement(
				configDataElementOfWorkItemType, "", "customAttributes", //$NON-NLS-1$ //$NON-NLS-2$
				attrsNodeAttrs);
		configDataElementOfWorkItemType.addChildElement(attrsNode);

		// <customAttribute id="prefix.the id of work item type"
		// name="custom attribute name" type="html"/>
		AttributesImpl attrNodeAttrs = new AttributesImpl();
		attrNodeAttrs.addAttribute("", "id", "id", "", cusAttrId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		attrNodeAttrs.addAttribute("", "name", "name", "", cusAttrName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		attrNodeAttrs.addAttribute("", "type", "type", "", "html"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ProcessConfigurationElement attrNode = new ProcessConfigurationElement(
				attrsNode, "", "customAttribute", attrNodeAttrs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attrsNode.addChildElement(attrNode);

		// find attributeDefinitions node
		IProcessConfigurationElement[] elements = configDataElementOfWorkItemType
				.getElements();
		ProcessConfigurationElement attrDefsNode = null;
		for (IProcessConfigurationElement attrElement : elements) {
			if (attrElement.getName().equals("attributeDefinitions")) {
				attrDefsNode = (ProcessConfigurationElement) attrElement;
				break;
			}
		}
		// <attributeDefinitions>
		if (attrDefsNode == null) {
			attrDefsNode = new ProcessConfigurationElement(
					configDataElementOfWorkItemType, "", //$NON-NLS-1$
					"attributeDefinitions", null); //$NON-NLS-1$
			configDataElementOfWorkItemType.addChildElement(attrDefsNode);
		}
		// <attributeDefinition id="prefix.the id of work item type"
		// name="custom attribute name" type="html">
		AttributesImpl attrDefAttrs = new AttributesImpl();
		attrDefAttrs.addAttribute("", "id", "id", "", cusAttrId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		attrDefAttrs.addAttribute("", "name", "name", "", cusAttrName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		attrDefAttrs.addAttribute("", "type", "type", "", "html"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ProcessConfigurationElement attrDefNode = new ProcessConfigurationElement(
				attrDefsNode, "", "attributeDefinition", attrDefAttrs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attrDefsNode.addChildElement(attrDefNode);

		// <defaultValueProvider providerId="default value provider id"/>
		AttributesImpl providerAttrs = new AttributesImpl();
		// This providerId must equal the id of the defaultValueProvider added under the providers
		// data, which links the attribute to its default HTML value.
		providerAttrs.addAttribute("", "providerId", "providerId", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				defaultValueProviderId);
		ProcessConfigurationElement providerNode = new ProcessConfigurationElement(
				attrDefNode, "", "defaultValueProvider", providerAttrs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attrDefNode.addChildElement(providerNode);
	}

	/**
	 * add the work item type editor presentationin the given configuration data
	 * element with the given parameters
	 * 
	 * @param configDataElementOfEditorPresentation
	 * @param cusAttrId
	 */
	private void addWorkItemTypeEditorPresentation(
			ConfigurationDataElement configDataElementOfEditorPresentation,
			String cusAttrId) {
		// find description section node
		IProcessConfigurationElement[] elements = configDataElementOfEditorPresentation
				.getElements();
		ProcessConfigurationElement desSectionNode = null;
		for (IProcessConfigurationElement element : elements) {
			// No break here: if several description sections exist, the last one wins. Each
			// section element is expected to carry an id attribute.
			if (element.getName().equals("section")) {
				if (element.getAttribute("id").equals(
						"com.ibm.team.workitem.section.description"))
					desSectionNode = (ProcessConfigurationElement) element;
			}
		}
		// Without a description section, no presentation is added.
		if (desSectionNode != null) {
			// <presentation attributeId="prefix.the id of work item type"
			// kind="com.ibm.team.workitem.kind.html"/>
			AttributesImpl presentationAttrs = new AttributesImpl();
			presentationAttrs.addAttribute("", "attributeId", "attributeId", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"", cusAttrId); //$NON-NLS-1$
			presentationAttrs.addAttribute("", "kind", "kind", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"com.ibm.team.workitem.kind.html"); //$NON-NLS-1$
			ProcessConfigurationElement presentationNode = new ProcessConfigurationElement(
					desSectionNode, "", "presentation", presentationAttrs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			desSectionNode.addChildElement(presentationNode);
		}
	}

	/**
	 * Check if the element is used as a Jazz work item type
	 * 
	 * @param element
	 * @return true if element is used as a Jazz work item type
	 */
	public boolean isJazzWorkItemTypeElement(MethodElement element) {
		ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(element);
		if (meta != null && meta instanceof RmcModifiedTypeMeta) {
			RmcModifiedTypeMeta rmcMeta = (RmcModifiedTypeMeta) meta;
			return rmcMeta.isJazzWorkItemType();
		}
		return false;
	}

	/**
	 * Get the id of the jazz item with the given UMA element
	 * 
	 * @param element
	 * @return id of the jazz item with the given UMA element
	 */
	public String getIdOfJazzItem(MethodElement element) {
		// For the name "Change Request" this gives "_rmc.change_request". Only spaces are
		// replaced.
		return "_rmc." + element.getName().toLowerCase().replaceAll(" ", "_");
	}

	/**
	 * Get the name of the jazz item with the given UMA element
	 * 
	 * @param element
	 * @return name of the jazz item with the given UMA element
	 */
	public String getNameOfJazzItem(MethodElement element) {
		String name = element.getPresentationName();
		// An empty presentation name falls back to the element name.
		if (name.length() == 0) {
			name = element.getName();
		}
		return name;
	}

	/**
	 * Get the description of the jazz item with the given UMA element
	 * 
	 * @param element
	 * @return description of the jazz item with the given UMA element
	 */
	public String getDescriptionOfJazzItem(MethodElement element) {
		return element.getBriefDescription();
	}

	/**
	 * Get the prefix of default value provider
	 * 
	 * @return the prefix of default value provider
	 */
	public String getPrefixOfDefaultValueProvider() {
		return "rmc_guidance"; //$NON-NLS-1$
	}

	/**
	 * Get the prefix of custom attribute
	 * 
	 * @return the prefix of custom attribute
	 */
	public String getPrefixOfCustomAttribute() {
		return "rmc_guidance_attribute"; //$NON-NLS-1$
	}

	/**
	 * Get the id of workitem template
	 * 
	 * @param activity
	 * @return id of workitem template
	 */
	public String getIdOfWorkItemTemplate(Activity activity) {
		List<String> idMember = new ArrayList<String>();
		EObject container = activity.eContainer();
		// The walk goes up from the activity to the enclosing ProcessComponent, collecting package
		// names innermost first and skipping any that equal the activity name.
		while (container != null) {
			if (container instanceof ProcessComponent) {
				break;
			} else if (container instanceof org.eclipse.epf.uma.ProcessPackage) {
				org.eclipse.epf.uma.ProcessPackage pp = (org.eclipse.epf.uma.ProcessPackage) container;
				if (!pp.getName().equals(activity.getName()))
					idMember.add(pp.getName());
			}
			container = container.eContainer();
		}
		// The process name is added only when a ProcessComponent was reached and its name differs
		// from the activity name.
		if (container != null) {// process component
			String processName = ((ProcessComponent) container).getProcess()
					.getName();
			if (!processName.equals(activity.getName()))
				idMember.add(processName);
		}

		Collections.reverse(idMember);
		StringBuffer result = new StringBuffer();
		for (String member : idMember) {
			result.append(member);
			result.append(".");
		}
		result.append(activity.getName());
		// For process "My Process", package "Phase A" and activity "Build", the result is
		// "my_process.phase_a.build". Only spaces are replaced, and lowercasing uses the default
		// locale.
		return result.toString().toLowerCase().replaceAll(" ", "_");
	}

	/**
	 * Get the name of the work item template
	 * 
	 * @param activity
	 * @return name of the work item template
	 */
	public String getNameOfWorkItemTemplate(Activity activity) {
		return ConfigurationHelper.getPresentationName(activity,
				LibraryService.getInstance().getCurrentMethodConfiguration());
	}

	/**
	 * Get related element with the Jazz work item type
	 * 
	 * @param element
	 * @param config
	 * @return related element with the work item type
	 */
	public MethodElement getRelatedElementUsedAsWorkItemType(
			MethodElement element, MethodConfiguration config) {
		return getRelatedElementUsedAsWorkItemType(element, config,
				new HashSet<MethodElement>());
	}

	/**
	 * Get related element with the Jazz work item type
	 * 
	 * @param element
	 * @param config
	 * @param processed
	 * @return related element with the work item type
	 */
	private MethodElement getRelatedElementUsedAsWorkItemType(
			MethodElement element, MethodConfiguration config,
			Set<MethodElement> processed) {
		// The processed set stops the walk when linked elements form a cycle. Each element is
		// visited once per top-level call, and a repeat visit yields null.
		if (!processed.add(element)) {
			return null;
		}

		ElementRealizer realizer = DefaultElementRealizer.newElementRealizer(
				config);
		PropUtil propUtil = PropUtil.getPropUtil();
		ModifiedTypeMeta meta = propUtil.getGlobalMdtMeta(element);
		if (meta != null) {
			for (ExtendedReference ref : meta.getReferences()) {
				if (meta.isLinkedFeature(ref)) {
					continue;
				}
				// Only references flagged as links to a Jazz work item type are followed. The
				// first realized target that is a work item type element is returned, without the
				// Jazz enactment check that the linked-element path below applies.
				if (ref instanceof RmcExtendedReference) {
					RmcExtendedReference rmcRef = (RmcExtendedReference) ref;
					if (rmcRef.isLinkToJazzWorkItemType()) {
						List<MethodElement> list = ConfigurationHelper
								.calc0nFeatureValue(element,
										rmcRef.getReference(), realizer);
						if (list == null || list.isEmpty()) {
							continue;
						}
						for (MethodElement item : list) {
							if (!isJazzWorkItemTypeElement(item)) {
								continue;
							}
							return item;
						}
					}
				}
			}
		}
		// When no reference matches, the walk falls back to the linked element, realized in the
		// same configuration. That element is returned only if it is both a work item type element
		// and marked for Jazz enactment; otherwise the search continues from it.
		MethodElement linkedElement = TypeDefUtil.getInstance()
				.getLinkedElement(element);
		if (linkedElement == null) {
			return null;
		}
		linkedElement = ConfigurationHelper.getCalculatedElement(linkedElement,
				realizer);
		if (linkedElement == null) {
			return null;
		}
		if (isJazzWorkItemTypeElement(linkedElement)) {
			if (RmcElementPropUtil.isJazzEnactment(linkedElement)) {
				return linkedElement;
			}
		}
		return getRelatedElementUsedAsWorkItemType(linkedElement, config,
				processed);
	}

	/**
	 * Get the translated name of process definition
	 * 
	 * @param definition
	 * @return translated name
	 */
	public String getProcessDefinitionTranslatedName(ProcessDefinition definition) {
		// The translation for the default locale is tried first, then the one for a null locale.
		// An empty translation is treated as missing, and the plain name is the final fallback.
		String translatedName = definition.getTranslatedName(Locale.getDefault()
				.toString());
		if (translatedName == null) {
			translatedName = definition.getTranslatedName(null);
		}
		if (translatedName == null || translatedName.length() == 0) {
			return definition.getName();
		} else {
			return translatedName;
		}
	}

	/**
	 * Get the translated summary of process definition
	 * 
	 * @param definition
	 * @return translated summary
	 */
	public String getProcessDefinitionTranslatedSummary(ProcessDefinition definition) {
		// This follows the same fallback order as the translated name, ending with the
		// description's summary.
		String translatedSummary = definition.getTranslatedSummary(Locale.getDefault()
				.toString());
		if (translatedSummary == null) {
			translatedSummary = definition.getTranslatedSummary(null);
		}
		if (translatedSummary == null || translatedSummary.length() == 0) {
			return definition.getDescription().getSummary();
		} else {
			return translatedSummary;
		}
	}

	/**
	 * Escape the given plain text to a xml text
	 * 
	 * @param plainText
	 * @return the plainText escaped xml text
	 */
	public String escapeXML(String plainText) {
		String xmlText = plainText;
		// The ampersand must be replaced first; otherwise the entities produced by the later
		// replacements would be escaped a second time. For example, "<" would end up as
		// "&amp;lt;".
		xmlText = xmlText.replace("&", "&amp;");
		xmlText = xmlText.replace("\"", "&quot;");
		xmlText = xmlText.replace("<", "&lt;");
		xmlText = xmlText.replace(">", "&gt;");
		xmlText = xmlText.replace("'", "&apos;");
		// Line breaks and carriage returns become numeric references so they survive as literal
		// characters inside XML attribute values. XML attribute normalization would otherwise turn
		// them into spaces.
		xmlText = xmlText.replace("\n", "&#10;");
		xmlText = xmlText.replace("\r", "&#13;");
		// A non-breaking space becomes a numeric reference.
		xmlText = xmlText.replace("\u00a0", "&#160;");
		return xmlText;
	}

}
