/*
 * Exports a method configuration's practices and their content elements as XML resources into a
 * folder, and optionally zips that folder into an archive. Before any output, each method element
 * in the library gets a fresh id, which the Publisher uses to turn library GUIDs into exported
 * ids. Practices come first and then the content elements they queue; each is written as a model
 * XML plus a default-language text-content XML. Elements left without an owning practice are
 * gathered under a temporary practice in a temporary plugin, which is removed again at the end. A
 * process description for the configuration's default view can be written before or after the
 * elements, depending on whether all practices were selected.
 */
package com.ibm.rmc.export.jtp.internal;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.export.jtp.IJtpExporter;
import com.ibm.rmc.export.jtp.JtpExportException;
import com.ibm.team.process.internal.authoring.app.util.FileUtil;
import com.ibm.team.process.internal.authoring.app.util.LabelHelper;
import com.ibm.team.process.internal.authoring.app.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.configuration.ConfigurationFilter;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.configuration.GuidanceGroupingItemProvider;
import org.eclipse.epf.library.edit.configuration.GuidanceItemProvider;
import org.eclipse.epf.library.edit.configuration.MethodConfigurationItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class JtpExporter implements IJtpExporter {

	/**
	 * Language code used for every text-content resource and in its file name; only this one
	 * language is written.
	 */
	static final String DEFAULT_LANGUAGE = "en"; //$NON-NLS-1$

	/**
	 * The storage-area constants keep their ${...} placeholder unexpanded, and each exported URI
	 * is one of these prefixes followed by an id.
	 */
	private static final String TYPE_STORAGE_AREA_URL = "${storage-service-url}/com.ibm.team.process.types/" ; //$NON-NLS-1$
	private static final String PRACTICE_ELEMENT_STORAGE_AREA_URL = "${storage-service-url}/com.ibm.team.process.practice.elements/"; //$NON-NLS-1$
	private static final String TEXT_CONTENT_STORAGE_AREA_URL = "${storage-service-url}/com.ibm.team.process.textcontents/" ; //$NON-NLS-1$
	
	static final String PROCESS_DESCRIPTION_STORAGE_AREA_URL = "${storage-service-url}/com.ibm.team.process.descriptions/" ; //$NON-NLS-1$
	static final String PRACTICE_STORAGE_AREA_URL = "${storage-service-url}/com.ibm.team.process.practices/" ; //$NON-NLS-1$
	
	static final String PRACTICE_FRONT_SIDE_URL = "${process-authoring-context}/practices/"; //$NON-NLS-1$
	/**
	 * The _ESCAPED variants put a backslash before the placeholder's dollar sign.
	 */
	static final String PRACTICE_ELEMENT_FRONT_SIDE_URL_ESCAPED = "\\${process-authoring-context}/elements/"; //$NON-NLS-1$
	static final String PRACTICE_FRONT_SIDE_URL_ESCAPED = "\\${process-authoring-context}/practices/";  //$NON-NLS-1$

	
	static final String ATTACHMENT_STORAGE_AREA_URL = "${storage-service-url}/com.ibm.team.process.attachments/"; //$NON-NLS-1$
	static final String ATTACHMENT_CONTENT_FRONT_SIDE_URL = "${process-authoring-context}/contents/"; //$NON-NLS-1$
	static final String CONTENT_STORAGE_AREA_URL = "${storage-service-url}/com.ibm.team.process.contents/"; //$NON-NLS-1$

	/**
	 * When true, generation steps print trace lines to standard output.
	 */
	public static boolean localDebug = false;

	/**
	 * Built once when the class loads, so every exporter instance shares the same lookup from
	 * element type to the relationships it carries.
	 */
	private static final Map<EClass, List<RelationshipDescriptor>> typeToRelationshipDescriptorsMap = createTypeToRelationshipDescriptorsMap();

	private MethodConfiguration config;
	private Collection<Practice> practicesToExport;
	private String outputArchiveFile;
	private boolean createProcessDescription;

	
	/**
	 * Appends the resource name made from the type's name to the type storage prefix.
	 */
	private static final String getTypeURL(EClass type) {
		return new StringBuilder(TYPE_STORAGE_AREA_URL).append(ResourceUtil.createTypeResourceName(type.getName())).toString();		
	}
	
	/**
	 * The internal type is the EClass name as it stands, for example "Task" for a task's class.
	 */
	private static final String getInternalType(EClass type) {
		return type.getName();	
	}

		
	/**
	 * Each type's list starts with a fresh copy of the seven guidance references common to content
	 * elements, followed by the references specific to that type. Outcome is the only entry that
	 * holds the shared base list itself rather than a copy.
	 */
	private static final Map<EClass,List<RelationshipDescriptor>> createTypeToRelationshipDescriptorsMap() {
		List<RelationshipDescriptor> contentElementReferences = 
		Arrays.asList(new RelationshipDescriptor[] {
				new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getContentElement_Assets()), //$NON-NLS-1$
				new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getContentElement_Checklists()), //$NON-NLS-1$
				new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers()), //$NON-NLS-1$
				new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getContentElement_Examples()), //$NON-NLS-1$
				new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getContentElement_Guidelines()), //$NON-NLS-1$
				new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getContentElement_SupportingMaterials()), //$NON-NLS-1$
				new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getContentElement_Termdefinition()) //$NON-NLS-1$
		});

		// for a task
		List<RelationshipDescriptor> TASK_REFERENCES = 
			Arrays.asList(new RelationshipDescriptor[] {
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getTask_MandatoryInput()),
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getTask_AdditionallyPerformedBy()),
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getTask_MandatoryInput()),
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getTask_OptionalInput()),
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getTask_Output()),
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getTask_PerformedBy()),
					new RelationshipDescriptor("guidance",UmaPackage.eINSTANCE.getTask_ToolMentors()), //$NON-NLS-1$
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getTask_Steps())
			});

		// for a role
		List<RelationshipDescriptor> ROLE_REFERENCES = 
			Arrays.asList(new RelationshipDescriptor[] {
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getRole_ResponsibleFor())
			});

		// for an artifact
		List<RelationshipDescriptor> ARTIFACT_REFERENCES = 
			Arrays.asList(new RelationshipDescriptor[] {
					new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getArtifact_ContainedArtifacts())
			});

		Map<EClass,List<RelationshipDescriptor>> typeToRelationshipDescriptorsMap = new HashMap<EClass,List<RelationshipDescriptor>>();
		ArrayList<RelationshipDescriptor> list;

		list = new ArrayList<RelationshipDescriptor>(contentElementReferences);
		list.addAll(TASK_REFERENCES);
		typeToRelationshipDescriptorsMap.put(UmaPackage.eINSTANCE.getTask(), list);
		
		list = new ArrayList<RelationshipDescriptor>(contentElementReferences);
		list.addAll(ROLE_REFERENCES);
		typeToRelationshipDescriptorsMap.put(UmaPackage.eINSTANCE.getRole(), list);
		
		list = new ArrayList<RelationshipDescriptor>(contentElementReferences);
		list.addAll(ARTIFACT_REFERENCES);
		typeToRelationshipDescriptorsMap.put(UmaPackage.eINSTANCE.getArtifact(), list);

		list = new ArrayList<RelationshipDescriptor>(contentElementReferences);
		list.addAll(Arrays.asList(new RelationshipDescriptor[] {new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getDeliverable_DeliveredWorkProducts())}));
		typeToRelationshipDescriptorsMap.put(UmaPackage.eINSTANCE.getDeliverable(), list);
		
		typeToRelationshipDescriptorsMap.put(UmaPackage.eINSTANCE.getOutcome(), contentElementReferences);
		typeToRelationshipDescriptorsMap.put(UmaPackage.eINSTANCE.getCustomCategory(), list);

		list = new ArrayList<RelationshipDescriptor>(contentElementReferences);
		list.addAll(Arrays.asList(new RelationshipDescriptor[] {new RelationshipDescriptor(null,UmaPackage.eINSTANCE.getCustomCategory_CategorizedElements())}));
		typeToRelationshipDescriptorsMap.put(UmaPackage.eINSTANCE.getCustomCategory(), list);

		return typeToRelationshipDescriptorsMap;
	}
	
	/**
	 * Looks up an id already assigned to the element and falls back to the element's GUID when the
	 * map has none.
	 */
	private static final String getId(MethodElement element, Map<MethodElement,String> elementToIdMap) {
		String id = elementToIdMap.get(element);
		if (id == null) {
			return element.getGuid();
		}
		return id;
	}

	/**
	 * Pairs an EMF reference with the relationship name to export it under.
	 */
	private static class RelationshipDescriptor {
		private String name;
		private EReference reference;
		
		public RelationshipDescriptor(String name, EReference reference) {
			this.name = name;
			this.reference = reference;
		}
		
		/**
		 * A descriptor built with a null name uses the reference's own feature name. Those built
		 * with "guidance" put all guidance kinds under that one name.
		 */
		public String getName() {
			return name != null? name : reference.getName();
		}
	}
	
	/**
	 * Sections keep their title in the section-name attribute, while every other describable
	 * element uses its presentation name.
	 */
	public static EAttribute getDisplayNameAttribute(MethodElement element) {
		if (element instanceof Section) {
			return UmaPackage.eINSTANCE.getSection_SectionName();
		}
		return UmaPackage.eINSTANCE.getDescribableElement_PresentationName();
	}

	/**
	 * Returns null for a Section, so callers have to handle a missing brief-description attribute.
	 */
	public static EAttribute getBriefDescriptionAttribute(MethodElement element) {
		if (element instanceof Section) {
			return null;
		}
		return UmaPackage.eINSTANCE.getMethodElement_BriefDescription();
	}

	/**
	 * Reads the attribute through the configuration applicator, so the name is the value resolved
	 * for the given configuration rather than the raw field.
	 */
	static String getDisplayName(ContentElement element, MethodConfiguration config) {
		EAttribute attribute = getDisplayNameAttribute(element);
		return (String)Providers.getConfigurationApplicator().getAttribute(element, attribute, config);
	}

	/**
	 * Read once per instance from a system property, with true as the default. When it is true,
	 * practices are tied to the process description's URL and the description is generated with
	 * shared practices off.
	 */
	private boolean makePracticeInProcessDescriptionPrivate = Boolean.parseBoolean(System.getProperty("com.ibm.rmc.export.jtp.makePracticeInProcessDescriptionPrivate", Boolean.TRUE.toString())); //$NON-NLS-1$

	public JtpExporter() {
	}
	
	/**
	 * A null practice collection means every practice in the configuration is exported, while an
	 * empty one makes export() do nothing.
	 */
	public JtpExporter(MethodConfiguration config,
			Collection<Practice> practicesToExport, String outputArchiveFile,
			boolean createProcessDescription) {
		this.config = config;
		this.practicesToExport = practicesToExport;
		this.outputArchiveFile = outputArchiveFile;
		this.createProcessDescription = createProcessDescription;
	}

	/**
	 * Only ContentElements can become practice-element resources; other method elements in the
	 * pending queue are skipped.
	 */
	private boolean canExport(MethodElement element) {
		return element instanceof ContentElement;
	}

	/**
	 * Sets the publisher's practice-element flag around the generation and clears it in finally,
	 * so an exception cannot leave the flag set for later practice or process-description output.
	 */
	public String generatePracticeElementXml(ContentElement element, Publisher publisher, Map<String,String> idToXmlMap, String practiceElementOwnerURI) throws IOException {
		String xml = null;
		try {
			publisher.setGenertingPracticeElement(true);
			xml = generatePracticeElementXml_(element, publisher, idToXmlMap, practiceElementOwnerURI);
		}
		finally {
			publisher.setGenertingPracticeElement(false);
		}
		return xml;
	}
	
	/**
	 * Returns the new element's storage URI, or null when the element is a Practice or has already
	 * been exported.
	 */
	private String generatePracticeElementXml_(ContentElement element, Publisher publisher, Map<String,String> idToXmlMap, String practiceElementOwnerURI) throws IOException {
		if (element instanceof Practice) {
			return null;
		}
		if (publisher.getExportedElements().contains(element)) {
			return null;
		}
		if (localDebug) {
			System.out.println("LD> generatePracticeElementXml_: "+element); //$NON-NLS-1$
		}
		
		// The element is marked exported before its resources are built, so any later request for
		// it in the same run returns null and no element is written twice.
		publisher.getExportedElements().add(element);
		
		String ownerId = publisher.getJtpId(element.getGuid());
		String ownerURI = new StringBuilder(PRACTICE_ELEMENT_STORAGE_AREA_URL).append(ownerId).toString();
		String title = getDisplayName(element, publisher.getMethodConfiguration());
		// A blank display name becomes "Unknown"; any other name is made file-name safe. An
		// element titled Review gives files named like PracticeElement.Review.<ownerId>.xml and
		// PracticeElement.Review.<ownerId>.en.<contentId>.xml.
		if (StrUtil.isBlank(title)) {
			title = "Unknown"; //$NON-NLS-1$
		}
		else {
			title = FileUtil.toFileName(title);
		}
		
		// Shared by the text-content and model builders for this one element, so both see which
		// read-only features were already exported.
		Set<Object> exportedReadOnlyFeatures = new HashSet<Object>();
		
		// create .textContent.xml for default language
		String textContentXML = ResourceUtil.createTextContentResourceContent(DEFAULT_LANGUAGE, element, publisher, ownerURI, exportedReadOnlyFeatures);	
		// The text-content resource gets its own random id, separate from the element's exported
		// id, and the model points at it through the language-to-URI map.
		String contentId = EcoreUtil.generateUUID();
	
		// create model.xml for all languages
		Map<String,String> languageToContentURIMap = new HashMap<String,String>();
		languageToContentURIMap.put(DEFAULT_LANGUAGE, new StringBuilder(TEXT_CONTENT_STORAGE_AREA_URL).append(contentId).toString());
		// The label helper starts empty and gathers externalized strings while the model XML is
		// built, which is why the NLS block can only be added to the text content afterwards.
		LabelHelper labelHelper = new LabelHelper(new Properties());
		String xml = ResourceUtil.createPracticeElementModelResourceContent(element, getInternalType(element.eClass()), languageToContentURIMap, labelHelper, practiceElementOwnerURI, publisher, exportedReadOnlyFeatures);
		
		// With a map, the XML is kept in memory under the exported id, and the text content later
		// under its content id; without a map, both are written as files.
		if (idToXmlMap != null) {
			idToXmlMap.put(ownerId, xml);
		}
		else {
			String fileName = new StringBuilder("PracticeElement.").append(title).append('.').append(ownerId).append(".xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			publisher.writeToFile(fileName, xml);
		}
		
		// If parsing fails here, the error is logged and the text content is stored without its
		// nls block; IOException still propagates.
		if (!labelHelper.getExternalizedStrings().isEmpty()) {
			try {
				textContentXML = addNLS(textContentXML, labelHelper.getExternalizedStrings());
			} catch (ParserConfigurationException e) {
				CommonPlugin.getDefault().getLogger().logError(e);
			} catch (SAXException e) {
				CommonPlugin.getDefault().getLogger().logError(e);
			}
		}

		if (idToXmlMap != null) {
			idToXmlMap.put(contentId, textContentXML);
		}
		else {
			String fileName = new StringBuilder("PracticeElement.").append(title).append('.').append(ownerId).append('.').append(DEFAULT_LANGUAGE).append('.').append(contentId).append(".xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			publisher.writeToFile(fileName, textContentXML);
		}

		return ownerURI;
	}

	/**
	 * Parses the text-content XML and appends an nls element with rdf:parseType="Literal" under
	 * the root. Each property becomes an entry child, so key=value turns into <entry
	 * key="key">value</entry>.
	 */
	private String addNLS(String textContentXML, Properties properties) throws IOException, ParserConfigurationException, SAXException {
		Document doc = XmlUtil.constructDocument(textContentXML);
		
		// create nls element
		Element xmlElement = doc.createElement("nls"); //$NON-NLS-1$
		xmlElement.setAttribute("rdf:parseType", "Literal"); //$NON-NLS-1$ //$NON-NLS-2$
		doc.getDocumentElement().appendChild(xmlElement);

		// create entry elements
		for (Map.Entry<?, ?> entry: properties.entrySet()) {
			Element ent = doc.createElement("entry"); //$NON-NLS-1$
			ent.setAttribute("key", (String)entry.getKey()); //$NON-NLS-1$
			ent.setTextContent((String)entry.getValue());
			xmlElement.appendChild(ent);
		}
		
		return XmlUtil.toXML(doc);
	}

	/**
	 * Uses the stricter defaults: the practice is replaced by its configuration-calculated form,
	 * and nothing is excluded.
	 */
	public String generatePracticeXml(Practice element, String practiceOwnerURI, Publisher publisher, AdapterFactory adapterFactory, Map<String,String> idToXmlMap) throws IOException {
		return generatePracticeXml(element, practiceOwnerURI, publisher, adapterFactory, idToXmlMap, false, false);
	}
	
	/**
	 * Writes a practice's model and text-content resources and returns its storage URI, or null
	 * when the practice does not resolve in the configuration.
	 */
	public String generatePracticeXml(Practice element, String practiceOwnerURI, Publisher publisher, AdapterFactory adapterFactory, Map<String,String> idToXmlMap, boolean includeUnrealizable,
			boolean needExclude) throws IOException {
		String ownerId = publisher.getJtpId(element.getGuid());
		String ownerURI = new StringBuilder(PRACTICE_STORAGE_AREA_URL).append(ownerId).toString();
		if (localDebug) {
			System.out.println("LD> generatePracticeXml: "+element); //$NON-NLS-1$
		}
		
		// With includeUnrealizable, the calculated element replaces the argument only if it is a
		// Practice, so a practice that does not resolve is still exported as it stands. Otherwise
		// the calculated result is used, and a null result skips all output.
		MethodElement calculatedElement = ConfigurationHelper.getCalculatedElement(element, publisher.getMethodConfiguration());
		if (includeUnrealizable) {
			if (calculatedElement instanceof Practice) {					
				element = (Practice) calculatedElement;
			}
		} else {
			element = (Practice) calculatedElement;
		}
		
		if (element != null) {
			String title = getDisplayName(element, publisher.getMethodConfiguration());
			if (StrUtil.isBlank(title)) {
				title = "Unknown"; //$NON-NLS-1$
			}
			else {
				title = FileUtil.toFileName(title);
			}
		
			Set<Object> exportedReadOnlyFeatures = new HashSet<Object>();

			// create .textContent.xml for default language
			String textContentXML = ResourceUtil.createTextContentResourceContent(DEFAULT_LANGUAGE, element, publisher, ownerURI, exportedReadOnlyFeatures);
			String contentId = EcoreUtil.generateUUID();
			
			LabelHelper labelHelper = new LabelHelper(new Properties());
			Map<String,String> languageToContentURIMap = new HashMap<String,String>();
			languageToContentURIMap.put(DEFAULT_LANGUAGE, new StringBuilder(TEXT_CONTENT_STORAGE_AREA_URL).append(contentId).toString());
			// practiceOwnerURI is the process description's URL when practices are private to it,
			// and null otherwise; needExclude is passed on to the model builder unchanged.
			String xml = ResourceUtil.createPracticeModelResourceContent(element, getInternalType(element.eClass()), languageToContentURIMap, practiceOwnerURI, adapterFactory, labelHelper, publisher, needExclude);
			
			if (idToXmlMap != null) {
				idToXmlMap.put(ownerId, xml);
			}
			else {
				String fileName = new StringBuilder("Practice.").append(title).append('.').append(ownerId).append(".xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
				publisher.writeToFile(fileName, xml);
			}
		
			if (!labelHelper.getExternalizedStrings().isEmpty()) {
				try {
					textContentXML = addNLS(textContentXML, labelHelper.getExternalizedStrings());
				} catch (ParserConfigurationException e) {
					CommonPlugin.getDefault().getLogger().logError(e);
				} catch (SAXException e) {
					CommonPlugin.getDefault().getLogger().logError(e);
				}
			}

			if (idToXmlMap != null) {
				idToXmlMap.put(contentId, textContentXML);
			}
			else {
				String fileName = new StringBuilder("Practice.").append(title).append('.').append(ownerId).append('.').append(DEFAULT_LANGUAGE).append('.').append(contentId).append(".xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
				publisher.writeToFile(fileName, textContentXML);
			}
	
			return ownerURI;
		}
		return null;
	}
	
	/**
	 * Opens an XMI library from a path and picks the predefined configuration whose name matches
	 * exactly. A null library returns quietly, while a missing configuration and any other failure
	 * are wrapped in a JtpExportException.
	 */
	@Override
	public void exportLibrary(String libraryPath, String configName, String outputFolder, IProgressMonitor monitor) throws JtpExportException {
		try {
			MethodLibrary methodLibrary = LibraryService.getInstance().openMethodLibrary("xmi", new File(libraryPath).toURI()); //$NON-NLS-1$
			if (methodLibrary == null) {
				return;
			}
			MethodConfiguration config = null;
			for (MethodConfiguration cfg: methodLibrary.getPredefinedConfigurations()) {
				if (cfg.getName().equals(configName)) {
					config = cfg;
					break;
				}
			}
			if (config == null) {
				throw new JtpExportException(NLS.bind("Could not find configuration ''{0}''", configName)); //$NON-NLS-1$
			}
			exportLibrary(methodLibrary, config, outputFolder, monitor);
		} catch (Exception e) {
			throw new JtpExportException(e);
		}
	}
			
	/**
	 * Turns off notification delivery on the library, sets the item provider's
	 * final-on-getChildren flag and disables the refresh job. The finally block restores all three
	 * to their earlier values even when the export fails.
	 */
	@Override
	public void exportLibrary(MethodLibrary library, MethodConfiguration config, String outputFolder, IProgressMonitor monitor) throws JtpExportException {
		boolean oldDeliver = library.eDeliver();
		boolean oldValue = MethodConfigurationItemProvider.isFinalOnGetChildrenCall();
		boolean oldRefresh = RefreshJob.getInstance().isEnabled();
		library.eSetDeliver(false);
		MethodConfigurationItemProvider.setFinalOnGetChildrenCall(true);
		RefreshJob.getInstance().setEnabled(false);
		try {
			exportLibrary_(library, config,  outputFolder, monitor);
		}
		finally {
			library.eSetDeliver(oldDeliver);
			MethodConfigurationItemProvider.setFinalOnGetChildrenCall(oldValue);
			RefreshJob.getInstance().setEnabled(oldRefresh);
		}
	}
	
	/**
	 * Single-slot arrays act as out parameters, so the finally block can remove the temporary
	 * plugin and package that handleExtraElements adds, even if an exception is thrown after they
	 * were added.
	 */
	private void exportLibrary_(MethodLibrary library, MethodConfiguration config, String outputFolder, IProgressMonitor monitor) throws JtpExportException {
		Publisher publisher = null;
		MethodPlugin[] extraPlugin = new MethodPlugin[1];
		ContentPackage[] myPkg = new ContentPackage[1];
		try {
			// Assigns a new random id to every method element in the library up front, so the ids
			// differ on each export run and every GUID can be translated when resources refer to
			// each other.
			Map<String,String> rmcIdToJtpIdMap = new HashMap<String,String>();
			TreeIterator iterator = library.eAllContents(); 
			while (iterator.hasNext()) {
				Object object = iterator.next();
				if (object instanceof MethodElement) {
					MethodElement element = (MethodElement)object;
					rmcIdToJtpIdMap.put(element.getGuid(), EcoreUtil.generateUUID());
				}
			}
			
			publisher = new Publisher(config, outputFolder);
			publisher.setRmcIdToJtpIdMap(rmcIdToJtpIdMap);
			
			IFilter filter = new ConfigurationFilter(config);
			AdapterFactory adapterFactory = TngAdapterFactory.INSTANCE.getConfigurationView_AdapterFactory(filter);
			String processDescriptionURL = null;
			String processDescriptionUUID = null;
			
			// A process description needs both the flag and a default view. Its URL is only set
			// when practices are private, and that URL is then passed to each practice as its
			// owner.
			if (createProcessDescription && config.getDefaultView() != null) {
				processDescriptionUUID = EcoreUtil.generateUUID();
				if (makePracticeInProcessDescriptionPrivate) {
					processDescriptionURL = new StringBuilder(PROCESS_DESCRIPTION_STORAGE_AREA_URL).append(processDescriptionUUID).toString();
				}
			}
	
			// Walks the configuration view to the guidance grouping node and then to the provider
			// using the practice filter. If either is missing, no practice is exported by this
			// step.
			ITreeItemContentProvider adapter = (ITreeItemContentProvider) adapterFactory.adapt(config, ITreeItemContentProvider.class);
			GuidanceGroupingItemProvider guidanceGroupingItemProvider = null;
			for (Object child: adapter.getChildren(config)) {
				if (child instanceof GuidanceGroupingItemProvider) {
					guidanceGroupingItemProvider = (GuidanceGroupingItemProvider) child;
					break;
				}
			}
			if (guidanceGroupingItemProvider != null) {
				GuidanceItemProvider practicesItemProvider = null;
				Collection<?> children = guidanceGroupingItemProvider.getChildren(guidanceGroupingItemProvider);
				for (Object child: children) {
					if (!(child instanceof GuidanceItemProvider)) {
						continue;
					}
					GuidanceItemProvider ip = (GuidanceItemProvider) child;
					if (ip.getGuidanceFilter() == GuidanceGroupingItemProvider.practiceFilter) {
						practicesItemProvider = ip;
						break;
					}
				}
				if (practicesItemProvider != null) {
					children = practicesItemProvider.getChildren(practicesItemProvider);
					for (Object child: children) {
						if (child instanceof Practice) {
							if (toExport((Practice)child)) {									
								// A null owner map makes the practice be written to files at once;
								// only practices that produced output are recorded as exported.
								String id = generatePracticeXml((Practice)child, processDescriptionURL, publisher, adapterFactory, null);
								if (id != null) {
									publisher.getExportedPractices().add((Practice)child);
								}
							}
						}
					}
				}
			}
			Collection<ContentElement> elementsWithoutOwner = new HashSet<ContentElement>();
			
			if (processDescriptionUUID != null) {
				List<Practice> practices = LibraryUtil.getPractices(publisher.getMethodConfiguration());
				// Elements go into the description's view only when all practices are exported: no
				// selection was given, or the selection has as many entries as the configuration
				// has practices. In that case the description is generated now, before the
				// elements; otherwise it comes at the end.
				publisher.setIncludeElementsInView(practices != null && (practicesToExport == null || practices.size() == practicesToExport.size()));
				if (publisher.isIncludeElementsInView()) {
					generateProcessDescription(config.getDefaultView(), processDescriptionUUID, !makePracticeInProcessDescriptionPrivate, publisher, adapterFactory);
				}
			}
			
			// Repeats until the pending set is empty. Each pass works on a copy, so elements
			// queued during generation survive the removeAll and are handled on the next pass.
			while (!publisher.getPracticeElements().isEmpty()) {
				int size = publisher.getExportedElements().size();
				ArrayList<MethodElement> list = new ArrayList<MethodElement>(publisher.getPracticeElements());
				for (MethodElement element: list) {
					// The configuration-calculated form is what gets checked and exported, and
					// elements that do not resolve are skipped.
					element = ConfigurationHelper.getCalculatedElement(element, publisher.getMethodConfiguration());
					if (element != null 
						&& !publisher.getExportedElements().contains(element)) {
						if (canExport(element)) {
							String ownerURI = publisher.getOwnerURI(element);
							// An element that no practice owns is set aside and later exported
							// under the extras practice.
							if (ownerURI == null) {
								ownerURI = ""; //$NON-NLS-1$
								elementsWithoutOwner.add((ContentElement)element);
							}
							else {
								try {
									generatePracticeElementXml((ContentElement)element, publisher, null, ownerURI);
								} catch (Exception e) {
									CommonPlugin.getDefault().getLogger().logError(e); 
								}
							}
						}
					}
				}
				publisher.getPracticeElements().removeAll(list);
				// Stops when a whole pass exports nothing new, so pending elements that can never
				// be exported cannot keep the loop running forever.
				if (publisher.getExportedElements().size() == size) {
					break;
				}
			}

			handleExtraElements(library, config, publisher, extraPlugin, myPkg,
				rmcIdToJtpIdMap, adapterFactory, elementsWithoutOwner,
				processDescriptionURL);

			// Written after the extras practice so the description can see it, in the case where
			// it was not already written before the elements.
			if (processDescriptionUUID != null && !publisher.isIncludeElementsInView()) {
				generateProcessDescription(config.getDefaultView(), processDescriptionUUID, !makePracticeInProcessDescriptionPrivate, publisher, adapterFactory);
			}
		}
		catch (Exception e) {
			CommonPlugin.getDefault().getLogger().logError(e);
			throw new JtpExportException(e);
		}
		finally {
			if (publisher != null) {
				try {
					publisher.dispose();
				} catch (Exception e) {
					CommonPlugin.getDefault().getLogger().logError(e);
				}
			}
			// Takes the temporary extras plugin out of the library and the configuration, and its
			// package out of the package selection, so the library is left as it was.
			if (extraPlugin[0] != null) {
				library.getMethodPlugins().remove(extraPlugin[0]);
				config.getMethodPluginSelection().remove(extraPlugin[0]);
				if (myPkg[0] != null) {
					config.getMethodPackageSelection().remove(myPkg[0]);
				}
			}
		}
	}
	
	/**
	 * Always writes files, because there is no in-memory map here, and returns the path of the
	 * model file written rather than a URI. The text-content file follows with the NLS strings
	 * gathered while the model was built.
	 */
	private String generateProcessDescription(ContentCategory element, String processDescriptionUUID, boolean sharedPractices, Publisher publisher, AdapterFactory adapterFactory) throws IOException {
		String ownerURI = new StringBuilder(PROCESS_DESCRIPTION_STORAGE_AREA_URL).append(processDescriptionUUID).toString();
		element = (ContentCategory) ConfigurationHelper.getCalculatedElement(element, publisher.getMethodConfiguration());
		if (element == null) {
			return null;
		}

		String title = getDisplayName(element, publisher.getMethodConfiguration());
		if (StrUtil.isBlank(title)) {
			title = "Unknown"; //$NON-NLS-1$
		}
		else {
			title = FileUtil.toFileName(title);
		}
		
		Set<Object> exportedReadOnlyFeatures = new HashSet<Object>();

		// create .textContent.xml for default language
		String textContentXML = ResourceUtil.createTextContentResourceContent(DEFAULT_LANGUAGE, element, publisher, ownerURI, exportedReadOnlyFeatures);
		String contentId = EcoreUtil.generateUUID();
		
		// create model.xml for all languages
		LabelHelper labelHelper = new LabelHelper(new Properties());
		Map<String,String> languageToContentURIMap = new HashMap<String,String>();
		languageToContentURIMap.put(DEFAULT_LANGUAGE, new StringBuilder(TEXT_CONTENT_STORAGE_AREA_URL).append(contentId).toString());
		String xml = ResourceUtil.createProcessDescriptionModelResourceContent(element, languageToContentURIMap, adapterFactory, labelHelper, publisher, sharedPractices);
		
		String fileName = new StringBuilder("ProcessDescription.").append(title).append('.').append(processDescriptionUUID).append(".xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		String modelFilePath = publisher.writeToFile(fileName, xml);

		if (!labelHelper.getExternalizedStrings().isEmpty()) {
			try {
				textContentXML = addNLS(textContentXML, labelHelper.getExternalizedStrings());
			} catch (ParserConfigurationException e) {
				CommonPlugin.getDefault().getLogger().logError(e);
			} catch (SAXException e) {
				CommonPlugin.getDefault().getLogger().logError(e);
			}
		}

		fileName = new StringBuilder("ProcessDescription.").append(title).append('.').append(processDescriptionUUID).append('.').append(DEFAULT_LANGUAGE).append('.').append(contentId).append(".xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		publisher.writeToFile(fileName, textContentXML);

		return modelFilePath;
	}

	/**
	 * Runs only when there are ownerless elements or the publisher holds attachments. A new
	 * practice named core_ followed by a yyMMdd-HHmm timestamp is put into a new content package
	 * under a new "extras" plugin's core content path. Plugin and package are selected into the
	 * configuration so that its elements resolve, and the ownerless elements become the practice's
	 * content references.
	 */
	private void handleExtraElements(MethodLibrary library,
			MethodConfiguration config, Publisher publisher, MethodPlugin[] extraPlugin,
			ContentPackage[] myPkg, Map<String, String> rmcIdToJtpIdMap,
			AdapterFactory adapterFactory,
			Collection<ContentElement> elementsWithoutOwner,
			String processDescriptionURL) throws Exception, IOException {
		if (!elementsWithoutOwner.isEmpty() || publisher.hasAttachments()) {
			
			Practice extrasPractice = UmaFactory.eINSTANCE.createPractice();
			String dateTime = new SimpleDateFormat("yyMMdd'-'HHmm") //$NON-NLS-1$
					.format(Calendar.getInstance().getTime());
			extrasPractice.setName("core_" + dateTime); //$NON-NLS-1$
			extrasPractice.setPresentationName("Core " + dateTime); //$NON-NLS-1$
			extrasPractice.setGuid(EcoreUtil.generateUUID());
			extraPlugin[0] = LibraryServiceUtil.createMethodPlugin("extras", //$NON-NLS-1$
					null,null,null);
			library.getMethodPlugins().add(extraPlugin[0]);
			ContentPackage pkg = UmaUtil.findContentPackage(extraPlugin[0],
					ModelStructure.DEFAULT.coreContentPath);
			myPkg[0] = UmaFactory.eINSTANCE.createContentPackage();
			pkg.getChildPackages().add(myPkg[0]);
			myPkg[0].getContentElements().add(extrasPractice);
			config.getMethodPluginSelection().add(extraPlugin[0]);
			config.getMethodPackageSelection().add(myPkg[0]);
			extrasPractice.getContentReferences().addAll(elementsWithoutOwner);

			// The practice was created after the id pass over the library, so it gets its id here;
			// getJtpId would otherwise find no entry for it.
			rmcIdToJtpIdMap.put(extrasPractice.getGuid(), EcoreUtil.generateUUID());
		
			String ownerId = publisher.getJtpId(extrasPractice.getGuid());
			String practiceURI = new StringBuilder(PRACTICE_STORAGE_AREA_URL).append(ownerId).toString();
		
			// Ownerless elements are written with the extras practice's URI as their owner.
			for (ContentElement element: elementsWithoutOwner) {
				element = (ContentElement)ConfigurationHelper.getCalculatedElement(element, publisher.getMethodConfiguration());
				try {
					generatePracticeElementXml(element, publisher, null, practiceURI);
				} catch (Exception e) {
					CommonPlugin.getDefault().getLogger().logError(e); 
				}
			}
			
			// Repeats the same work loop over elements queued while the ownerless ones were
			// generated, again stopping when a pass exports nothing new. Each element generated
			// here is also added to the extras practice's content references.
			while (!publisher.getPracticeElements().isEmpty()) {
				int size = publisher.getExportedElements().size();
				ArrayList<MethodElement> list = new ArrayList<MethodElement>(publisher.getPracticeElements());
				for (MethodElement element: list) {
					element = ConfigurationHelper.getCalculatedElement(element, publisher.getMethodConfiguration());
					if (!publisher.getExportedElements().contains(element)) {
						if (canExport(element)) {
							try {
								generatePracticeElementXml((ContentElement)element, publisher, null, practiceURI);
								extrasPractice.getContentReferences().add((ContentElement)element);
							} catch (Exception e) {
								CommonPlugin.getDefault().getLogger().logError(e); 
							}
						}
					}
				}
				publisher.getPracticeElements().removeAll(list);
				if (publisher.getExportedElements().size() == size) {
					break;
				}
			}
			// includeUnrealizable keeps this practice as it stands if the configuration does not
			// calculate it as a Practice, and needExclude is passed as true. Attachments are then
			// processed against the extras practice.
			generatePracticeXml(extrasPractice, processDescriptionURL, publisher, adapterFactory, null, true, true);
			publisher.processAttachments(extrasPractice);
		}
	}

	/**
	 * With no selection every practice passes; otherwise the collection's contains decides.
	 */
	private boolean toExport(Practice p) {
		if (practicesToExport == null) {
			return true;
		}
		return practicesToExport.contains(p);
	}

	/**
	 * Returns without output when there is no configuration, the selection is empty, or the
	 * configuration has no library. The archive's parent folder is created if it is missing.
	 */
	@Override
	public void export(IProgressMonitor monitor) throws JtpExportException {
		if (config == null) {
			return;
		}
		if (practicesToExport != null && practicesToExport.isEmpty()) {
			return;
		}
		MethodLibrary lib = UmaUtil.getMethodLibrary(config);
		if (lib == null) {
			return;
		}

		File outputFolderFile = new File(outputArchiveFile).getParentFile();
		if (!outputFolderFile.exists()) {
			outputFolderFile.mkdirs();
		}
		File zipFile = new File(outputArchiveFile);

		exportLibraryAsZipFile(lib, config, zipFile, monitor);	
	}
	
	private void exportLibraryAsZipFile(MethodLibrary library,
			MethodConfiguration config, File zipFile, IProgressMonitor monitor)
			throws JtpExportException {
		// Output goes first to a temporary folder, user.home/EPF/Export/<hex millis>/, which is
		// zipped and then deleted. A zip failure is logged and rethrown.
		String userHome = System.getProperty( "user.home" ); //$NON-NLS-1$
		// The folder name is the current time in milliseconds written in hexadecimal, and it ends
		// with a separator, so the resource files go inside it.
		String tempOutputFolder = new StringBuilder(String.valueOf(userHome)).append(File.separator)
				.append("EPF").append(File.separator).append("Export") //$NON-NLS-1$ //$NON-NLS-2$
				.append(File.separator).append(Long.toHexString(Calendar.getInstance().getTimeInMillis())).append(File.separator).toString();
		exportLibrary(library, config, tempOutputFolder, monitor);

		File tempOutputFolderFile = new File(tempOutputFolder);
		try {
			FileUtil.createZip(tempOutputFolderFile, zipFile);
		} catch (IOException e) {
			CommonPlugin.getDefault().getLogger().logError(e);
			throw new JtpExportException(e);
		} finally {
			org.eclipse.epf.common.utils.FileUtil.deleteTree(tempOutputFolderFile);
		}
	}
}
