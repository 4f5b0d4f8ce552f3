/*
 * Imports elements described by a directory of unzipped XML files into an EPF method library. The
 * constructor sorts the directory's entries into three kinds. Model files are names with exactly
 * three dots; each becomes an ElementImportData keyed by the UUID taken from its file name.
 * Subdirectories hold attachments, and every other file is a content file matched to a model file
 * by language. doImport(IProgressMonitor) then finds, reuses or creates a MethodElement for each
 * entry and places it in a package. It copies feature values from PracticeElement's model and
 * content property maps and rewrites rich-text links. Finally it saves, refreshes and reopens the
 * library. Errors and warnings are collected in statusList and printed at the end, and the UUID
 * and attachment maps filled by the constructor are read throughout the import.
 */
package com.ibm.rmc.imp.jtp.internal;

import com.ibm.rmc.export.jtp.internal.JtpExporter;
import com.ibm.rmc.export.jtp.internal.ResourceUtil;
import com.ibm.rmc.imp.jtp.JtpImportException;
import com.ibm.team.process.internal.authoring.app.util.StringUtils;
import com.ibm.team.process.internal.authoring.app.util.XmlUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.uma.MethodElementExt;
import org.eclipse.epf.library.edit.util.MethodElementPropUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.validation.UniqueNameHandler;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.ui.LibraryUIUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.Step;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.epf.uma.ecore.impl.MultiResourceEObject;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ImportHelper {
	private final static boolean DEBUG = true;

	/**
	 * Property stored on each newly created element with its source UUID; findElement looks it up
	 * so a later import updates that element instead of creating another.
	 */
	private static final String PROP_JTP_UUID = "jtp.uuid"; //$NON-NLS-1$

	/**
	 * Suffix the constructor's file filter requires of every accepted file.
	 */
	private static final String XMLEXT = ".xml"; //$NON-NLS-1$

	// pattern for links to attachment and reference
	private final static Pattern linkPattern = Pattern
			.compile(
					"(<(img|a)\\s+[^>]*(href|src)=)(\"([^\"]*)\")([^>]*>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	// pattern for the prefix of the url of an attachment
	private final static Pattern attachmentPattern = Pattern
			.compile("\\$\\{process-authoring-context\\}/contents/(.*)"); //$NON-NLS-1$

	// <img src="${process-authoring-context}/contents/Practice.9i_jmCuVe81ve0KwdWYByw.Attachment.ProjectDictionary.HQs_CiuVe81ve0KwdWYByw/Revision.HQs_CiuVe81ve0KwdWYByw.xml/ProjectDictionary.HQs_CiuVe81ve0KwdWYByw.7xbwkyuVe81vvEyEK0UODg.jpg">

	// pattern for the prefix of the url of an reference, it could be practice,
	// task, etc.
	private final static Pattern resourceLinkHREFPattern = Pattern
			.compile(
					"\\$\\{process-authoring-context\\}/(elements|practices|descriptions)/(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	// rich text sample value of a external links

	// <a href="${process-authoring-context}/elements/MethodTask.vb15HvVJEd6xhIS9rYavyw">this
	// task</a>

	// <a
	// href="http://www.google.com\">google</a>http://www.google.com

	private final static Pattern JTPResourceLinkPattern = Pattern.compile(
			"<a\\s+[^>]*\\$\\{process-authoring-context\\}[^>]*>(.*?)</a>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Matches runs of characters other than ASCII letters, digits, underscore, whitespace and
	 * hyphen; getValidName deletes every such run.
	 */
	private final static Pattern validateNamePattern = Pattern.compile(
			"([^a-zA-Z0-9_\\s-]*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * Used only as a find test on a whole matched link tag, to tell whether it already carries a
	 * guid attribute so handleRichText does not add a second one.
	 */
	private static final Pattern GUIDPattern = Pattern.compile("\\sguid\\s*=.*", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	// these fields will be skipped in importing
	private static Set<String> specialFields = new HashSet<String>(Arrays.asList(
			new String[] { "rmc.config", "rmc.type", "rmc.moreInfo", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					ResourceUtil.FIELD_RELATIONSHIPS }));

	// set of VariabilityType other than extends
	private final static Collection<VariabilityType> nonExtendVariabilityTypes = new HashSet<VariabilityType>(
			Arrays.asList(new VariabilityType[] { VariabilityType.CONTRIBUTES, VariabilityType.EXTENDS_REPLACES,
					VariabilityType.REPLACES }));

	// name of the extra plugin for imported elements
	private static final String JTP_IMPORT_PLUGIN_NAME = "jtp-import"; //$NON-NLS-1$

	/**
	 * Child of the plugin's core content package that receives new elements that are not content
	 * categories; findElement searches only this package.
	 */
	private static final String IMPORT_PACKAGE_NAME = "imported"; //$NON-NLS-1$

	/**
	 * Keyed by the UUID taken from a model file name; the constructor fills it and doImport
	 * removes entries it cannot or will not import. Links between imported elements are resolved
	 * through it.
	 */
	private Map<String, ElementImportData> uuidToElementImportDataMap;

	/**
	 * UUID to library GUID. The constructor adds every non-excluded file that has a guid, even
	 * when that file is not imported. doImport adds each created or reused element, so links to
	 * either kind can be resolved.
	 */
	private Map<String, String> uuidToGuidMap;

	/**
	 * Nothing added here stops the import; the whole list is printed after the library is saved.
	 */
	private List<IStatus> statusList = new ArrayList<IStatus>();

	/**
	 * Incremented once per element whose import finished, for the final summary line.
	 */
	private int count;

	/**
	 * Resource set of the library; getEObject on it looks objects up by GUID.
	 */
	private ILibraryResourceSet libResourceSet;

	private MethodLibrary library;

	/**
	 * set of MethodConfiguration referenced by the imported elements
	 */
	private Collection<MethodConfiguration> configs;

	/**
	 * Every resource touched by the import; doImport marks each one modified and passes its file
	 * path to the check-modify step before saving.
	 */
	private Set<Resource> modifiedResources = new HashSet<Resource>();

	/**
	 * Key is the practice ID, a dot, the second dot-separated fragment of the attachment file name
	 * and, if present, a dot and the third fragment. The model file and the data file of one
	 * attachment therefore share an entry.
	 */
	private Map<String, AttachmentElement> attachmentMap = new HashMap<String, AttachmentElement>();
	
	// map from the UUID of the practice in JTP to the internal key of
	// AttachmentElement
	private Map<String, String> attachmentKeyMap = new HashMap<String, String>();

	/**
	 * Wraps each rewritten URL in handleRichText.
	 */
	static final String QUOTO = "\""; //$NON-NLS-1$

	/**
	 * Per-model-file state. The constructor sets guid, modelDoc, modelFile, config, uuid and
	 * contentFile, and the first loop of doImport sets methodElement and ownerUUID. After that
	 * loop a null guid marks an element created by this import.
	 */
	static class ElementImportData {
		public String getUuid() {
			return uuid;
		}

		public String getGuid() {
			return guid;
		}

		public Document getModelDoc() {
			return modelDoc;
		}

		public File getModelFile() {
			return modelFile;
		}

		public File getContentFile() {
			return contentFile;
		}

		public MethodElement getMethodElement() {
			return methodElement;
		}

		public VariabilityElement getReplacer() {
			return replacer;
		}

		public String getOwnerUUID() {
			return ownerUUID;
		}

		private String uuid;

		/**
		 * GUID of the library element the file describes. doImport sets it to null when no such
		 * element is found, and sets it to the element's own GUID when findElement reuses one.
		 */
		private String guid;

		private Document modelDoc;

		private File modelFile;

		/**
		 * Stays null when no content file name starts with the expected prefix.
		 */
		private File contentFile;

		private MethodElement methodElement;

		/**
		 * Set only by newReplacer. When non-null, rmc.guid is not copied, and
		 * variabilityBasedOnElement is skipped if already set.
		 */
		private VariabilityElement replacer;

		/**
		 * Configuration whose GUID is the text of rmc.config; null when the element is missing,
		 * empty or names no MethodConfiguration.
		 */
		private MethodConfiguration config;

		/**
		 * Last path segment of the owner's rdf:resource; a practice adds every imported entry
		 * whose ownerUUID equals its own UUID to its content references.
		 */
		private String ownerUUID;
	}

	/**
	 * Reads the unzipped files and collects the elements to import.
	 * 
	 * @param unzipDir
	 *            root directory containing the unzipped files
	 * @param lang
	 *            Language used in the import
	 * @param library
	 *            The MethodLibrary that will contain the imported elements
	 * @throws JtpImportException
	 */
	public ImportHelper(File unzipDir, String lang, MethodLibrary library)
			throws JtpImportException {
		// The library must already live in a resource whose set is an ILibraryResourceSet;
		// otherwise JtpImportException is thrown before any file is read.
		Resource resource = library.eResource();
		if (resource == null) {
			throw new JtpImportException(Messages.ImportHelper_3);
		}
		if (resource.getResourceSet() instanceof ILibraryResourceSet) {
			libResourceSet = (ILibraryResourceSet)resource.getResourceSet();
		} else {
			throw new JtpImportException(Messages.ImportHelper_4 + ILibraryResourceSet.class.getName());
		}
		this.library = library;
		// Because && binds tighter than ||, a directory passes whatever its name; a file must end
		// in .xml and not start with "ProcessDescription.".
		FileFilter filter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isFile() && pathname.getName().endsWith(XMLEXT)
						&& !pathname.getName().startsWith("ProcessDescription.") //$NON-NLS-1$
						|| pathname.isDirectory()) {
					return true;
				}
				return false;
			}
		};
		List<File> contentFiles = new ArrayList<File>();
		uuidToElementImportDataMap = new HashMap<String, ElementImportData>();
		uuidToGuidMap = new HashMap<String, String>();
		configs = new HashSet<MethodConfiguration>();
		// Each accepted entry becomes a model file (exactly three dots), an attachment directory,
		// or a content file, tested in that order.
		for (File file : unzipDir.listFiles(filter)) {
			if (isModelFile(file)) {
				String xml = null;
				Exception ex = null;
				try {
					xml = readFile(file);
				} catch (IOException e) {
					ex = e;
				}
				// A null read result and an IOException are both recorded as errors, and the file
				// is skipped.
				if (xml == null) {
					error(NLS.bind(Messages.ImportHelper_5, file), ex);
				} else {
					Document doc = null;
					try {
						doc = XmlUtil.constructDocument(xml);
					} catch (Exception e) {
						error(NLS.bind(Messages.ImportHelper_6, file), e);
					}
					// A parse failure has already been logged, and doc stays null, so the file is
					// skipped.
					if (doc != null) { // xml is a valid XML file
						boolean canImport = false;
						String guid = null;
						Element element = XmlUtil.getElement(doc
								.getDocumentElement().getChildNodes(), ResourceUtil
								.getTagName(UmaPackage.eINSTANCE
										.getMethodElement_Guid()));

						// A missing or blank guid means the file describes an element that does
						// not yet exist in the library, so it is always imported.
						if (element == null || StringUtils.isEmpty(element.getTextContent())) {
							canImport = true; // new element
						} else {
							guid = element.getTextContent().trim();
							element = XmlUtil.getElement(doc
									.getDocumentElement().getChildNodes(), "rmc.internal.excluded"); //$NON-NLS-1$
							// An excluded file is neither imported nor added to uuidToGuidMap.
							if (element != null && Boolean.parseBoolean(element.getTextContent())) {
								canImport = false;
							} else {
								element = XmlUtil.getElement(doc
										.getDocumentElement().getChildNodes(), "modified"); //$NON-NLS-1$
								// Recorded before the import decision so links to this element
								// resolve even when the file itself is not imported.
								uuidToGuidMap.put(getUUID(file), guid);
								// Imported when flagged modified, or when its guid is unknown to
								// the library; in the latter case doImport clears the guid and
								// creates a new element.
								if (element != null && Boolean.parseBoolean(element.getTextContent())) {
									// element came from base
									// need to create elementImportData for
									// creating a replacer
									canImport = true;
								} else if (libResourceSet.getEObject(guid) == null){
									// base element is not in the library
									canImport = true;
								}
							}
						}
						if (canImport) {
							// import new elements and modified elements that are not excluded
							ElementImportData data = new ElementImportData();
							data.guid = guid;
							data.modelDoc = doc;
							data.modelFile = file;
							element = XmlUtil.getElement(doc
									.getDocumentElement().getChildNodes(), "rmc.config"); //$NON-NLS-1$
							// Every configuration found is also added to configs, which doImport
							// uses to select the plugin and package for elements that name no
							// configuration.
							if (element != null) {
								String str = element.getTextContent();
								if (!StringUtils.isEmpty(str)) {
									String configGUID = str.trim();
									EObject eobj = libResourceSet.getEObject(configGUID);
									if (eobj instanceof MethodConfiguration) {
										data.config = (MethodConfiguration) eobj;
										configs.add(data.config);
									}
								}
							}
							// For "Practice.A.B.xml" the UUID is "B". A second file with the same
							// UUID replaces the earlier entry in the map.
							data.uuid = getUUID(file);
							uuidToElementImportDataMap.put(data.uuid, data);
						}
					}
				}
			} else if (file.isDirectory()) {
				// A directory named "Practice.A.XYZ" gives practice ID "XYZ". Any attachment
				// failure throws JtpImportException and aborts construction.
				setupAttachmentElements(getPracticeID(file.getName()),
						file.listFiles());
			} else {
				contentFiles.add(file);
			}
		}
		// now find the content file for each data object
		for (ElementImportData data : uuidToElementImportDataMap.values()) {
			// getContentFile removes the file it returns, so each content file goes to at most one
			// entry.
			File contentFile = getContentFile(data.modelFile, lang, contentFiles);
			if (contentFile != null) {
				data.contentFile = contentFile;
			}
		}
	}

	private String getPracticeID(String dirName) {
		// Text after the last dot, or the whole name when there is no dot, since lastIndexOf
		// returns -1.
		return dirName.substring(dirName.lastIndexOf('.') + 1);
	}

	public Map<String, ElementImportData> getUuidToElementImportDataMap() {
		// Returns the live map; doImport removes skipped entries from it.
		return uuidToElementImportDataMap;
	}

	/**
	 * Import the elements
	 * 
	 * @param monitor
	 * @throws JtpImportException
	 */
	public void doImport(IProgressMonitor monitor) throws JtpImportException {
		// First pass: resolves each entry's element. Removal goes through the iterator so the loop
		// can drop entries while walking the map's values.
		Iterator<ElementImportData> iter = uuidToElementImportDataMap.values()
				.iterator();
		while (iter.hasNext()) {
			ElementImportData data = iter.next();

			// A guid the library cannot resolve is cleared, so the entry is treated as a new
			// element below.
			if (data.getGuid() != null) {
				EObject eobj = libResourceSet.getEObject(data.getGuid());
				if (eobj == null) {
					data.guid = null;
				} else {
					data.methodElement = (MethodElement)eobj;
				}
			}
			// For a new element the class comes from rmc.type. If that is absent or blank, a root
			// element named "Practice" gives Practice and anything else gives SupportingMaterial.
			if (data.getGuid() == null) {
				// If the guid does not exist, an element is instantiated.
				Element element = XmlUtil.getElement(data.modelDoc
						.getDocumentElement().getChildNodes(), "rmc.type"); //$NON-NLS-1$
				String type = null;
				if (element != null) {
					String str = element.getTextContent().trim();
					if (str.length() != 0) {
						type = str;
					}
				}
				if (type == null) {
					// no rmc.type, guess by the root element name
					if (data.modelDoc.getDocumentElement().getNodeName()
							.equals("Practice")) { //$NON-NLS-1$
						type = UmaPackage.eINSTANCE.getPractice().getName();
					} else {
						type = UmaPackage.eINSTANCE.getSupportingMaterial()
								.getName();
					}
				}
				// The type text must be the exact name of a class in UmaPackage; anything else is
				// reported and the entry removed.
				EClassifier classifier = UmaPackage.eINSTANCE .getEClassifier(type);
				if (classifier instanceof EClass) {
					EClass eClass = (EClass)classifier;
					// practices are only imported from Practice.* files
					if (eClass == UmaPackage.eINSTANCE.getPractice()
							&& !data.modelFile.getName()
									.startsWith("Practice.")) { //$NON-NLS-1$
						// A Practice type in a file whose name does not start with "Practice." is
						// dropped from the import.
						iter.remove(); // skip translated elements
						data = null;
						continue;
					}
					// to support update import
					MethodElement me = findElement(data.uuid);
					// An element found by its jtp.uuid property is reused only if its class is the
					// requested class or a subtype. Giving it a guid moves it to the second import
					// loop.
					if (me != null && eClass.isSuperTypeOf(me.eClass())) {
						// use existing element
						data.methodElement = me;
						data.guid = me.getGuid();
						uuidToGuidMap.put(data.uuid, data.guid);
					} else {
						// A fresh element's GUID is recorded for link resolution, and its jtp.uuid
						// property lets findElement reuse it next time.
						EObject eobj = UmaFactory.eINSTANCE.create(eClass);
						uuidToGuidMap.put(data.uuid, ((MethodElement)eobj).getGuid());
						data.methodElement = (MethodElement)eobj;
						MethodElementPropertyHelper.setProperty(data.methodElement, PROP_JTP_UUID, data.uuid);
					}
				} else {
					error(NLS.bind(Messages.ImportHelper_7,
							data.getModelFile(), type));
					data = null;
					iter.remove();
				}
			}
			if (data != null) {
				// The DOM returns an empty string for a missing attribute; getUUID("") finds no
				// '/' and gives null, so the entry has no owner.
				Element element = XmlUtil.getElement(data.modelDoc
						.getDocumentElement().getChildNodes(), "owner"); //$NON-NLS-1$
				if (element != null) {
					String ownerUri = element
							.getAttributeNS(
									"http://www.w3.org/1999/02/22-rdf-syntax-ns#", //$NON-NLS-1$
									"resource"); //$NON-NLS-1$
					if (ownerUri != null) {
						data.ownerUUID = getUUID(ownerUri);
					}
				}
			}
		}

		// first import new elements
		for (ElementImportData data : uuidToElementImportDataMap.values()) {
			if (data.guid == null) {
				doImport(data, monitor);
			}
		}
		// now import modified elements
		for (ElementImportData data : uuidToElementImportDataMap.values()) {
			if (data.guid != null) {
				doImport(data, monitor);
			}
		}
		// Marks each touched resource modified, runs check-modify on their file paths, then saves,
		// refreshes and reopens the library. Any exception is wrapped in JtpImportException, and
		// the summary below is then not printed.
		try {

			List<String> modifiedFiles = new ArrayList<String>();
			for (Resource res : modifiedResources) {
				if (res != null) {
					res.setModified(true);
					String path = res.getURI().toFileString();
					modifiedFiles.add(path);
				}
			}
			FileUtil.syncExecCheckModify(modifiedFiles);
			LibraryUtil.saveLibrary(library, false, false);
			org.eclipse.epf.library.util.ResourceUtil.refreshResources(library, monitor);
			LibraryService.getInstance().reopenCurrentMethodLibrary();
		} catch (Exception e) {
			throw new JtpImportException(e);
		}

		System.out.println("----------- Status summary ---------------"); //$NON-NLS-1$
		if (!statusList.isEmpty()) {
			for (IStatus st : statusList) {
				System.out.println(st);
			}
		}
		System.out.println("--------------------------------------------"); //$NON-NLS-1$
		System.out.println(count + " elements has been imported successfully."); //$NON-NLS-1$
	}

	/**
	 * Add a warning status to the importer. The warning status will be printed
	 * to console when the import process is finished.
	 */
	private void warn(String message) {
		statusList.add(new Status(IStatus.WARNING, "com.ibm.rmc.imp.jtp", //$NON-NLS-1$
				message));
	}

	/**
	 * Add an error status to the importer. The error status will be printed to
	 * console when the import process is finished.
	 */
	private void error(String message) {
		// Delegates with no exception attached.
		error(message, null);
	}

	/**
	 * Add an error status to the importer. The error status will be printed to
	 * console when the import process is finished.
	 */
	private void error(String message, Exception ex) {
		statusList.add(new Status(IStatus.ERROR, "com.ibm.rmc.imp.jtp", //$NON-NLS-1$
				message, ex));
	}

	/**
	 * Test if a variability element has a variety in the configuration with a
	 * type other than extends
	 */
	private boolean hasNonExtendVariety(VariabilityElement ve,
			MethodConfiguration config) {
		// Only immediate varieties are checked. The method returns true as soon as one
		// contributes, extends-replaces or replaces variety is in the configuration, which makes
		// doImport create or reuse a replacer.
		for (Iterator iter = AssociationHelper.getImmediateVarieties(ve)
				.iterator(); iter.hasNext();) {
			VariabilityElement var = (VariabilityElement)iter.next();
			if (nonExtendVariabilityTypes.contains(var.getVariabilityType())
					&& ConfigurationHelper.inConfig(var, config)) {
				return true;
			}
		}
		return false;
	}

	private void setProperty(MethodElement methodElement, EStructuralFeature feature,
			Object propValue, boolean isRichTextField) throws JtpImportException {
		// Dispatches on the value's runtime type. A List may only feed a many-valued reference,
		// and a URIString only a reference. A String feeds either a reference, by parsing HTML
		// links, or an attribute. Values of other types are ignored.
		if (propValue instanceof List) {
			if (feature instanceof EReference && feature.isMany()) {
				setManyReference(methodElement, feature, propValue);
			} else {
				throw new JtpImportException(NLS.bind(
						Messages.ImportHelper_12, feature .getEContainingClass()
								.getName()
								+ '.' + feature.getName()));
			}
		} else if (propValue instanceof URIString) {
			if (feature instanceof EReference) {
				if (feature.isMany()) {
					// A single URI for a many-valued reference is wrapped in a one-item list.
					List<URIString> listValue = new ArrayList<URIString>();
					listValue.add((URIString)propValue);
					setManyReference(methodElement, feature, listValue);
				} else {
					setReference(methodElement, (EReference)feature, (URIString)propValue);
				}
			} else {
				throw new JtpImportException(NLS.bind(
						Messages.ImportHelper_13, feature .getEContainingClass()
								.getName()
								+ '.' + feature.getName()));
			}
		} else if (propValue instanceof String) {
			if ( feature instanceof EReference) {
				// Each link's UUID is its last path segment. It is looked up first among imported
				// entries, then by the link's guid attribute, then through uuidToGuidMap. Targets
				// of the wrong type are warned about, and unresolved links are dropped without a
				// message.
				EClass type = ((EReference)feature).getEReferenceType();
				List<EObject> values = new ArrayList<EObject>();
				Map<String, String> map = getUriToGuidMap((String) propValue);
				for (String uri : map.keySet()) {
					String uuid = getUUID(uri);
					ElementImportData eid = uuidToElementImportDataMap.get(uuid);
					if (eid != null) {
						if (type.isSuperTypeOf(eid.getMethodElement().eClass())) {
							values.add(eid.getMethodElement());
						} else {
							warn(NLS.bind(Messages.ImportHelper_15, eid.getMethodElement().getType().getName(), type.getName()));
						}
					} else {
						// the linked element is not part of this import,
						// resolve it by its guid
						String guid = map.get(uri);
						if (guid == null) {
							guid = uuidToGuidMap.get(uuid);
						}
						if (guid != null) {
							Object obj = libResourceSet.getEObject(guid);
							if (obj instanceof MethodElement) {
								if (type.isSuperTypeOf(((MethodElement)obj).eClass())) {
									values.add((MethodElement)obj);
								} else {
									warn(NLS.bind(Messages.ImportHelper_15, ((MethodElement)obj).getType().getName(), type.getName()));
								}
							}
						}
					}
				}
				// A many-valued feature is left alone only when both old and new lists are empty.
				// A single-valued one gets the first resolved element, or null; for links
				// resolving to [A, B] it is set to A, and it is skipped when already A.
				boolean same = false;
				Object oldValue = methodElement.eGet(feature);
				Object valueToSet = values;
				if (feature.isMany()) {
					if (oldValue instanceof List && ((List)oldValue).isEmpty()) {
						same = values.isEmpty();
					}
				} else {
					valueToSet = values.isEmpty() ? null : values.get(0);
					if (oldValue == valueToSet) {
						same = true;
					}
				}
				if (!same && feature.isChangeable() && feature != UmaPackage.eINSTANCE.getVariabilityElement_VariabilityBasedOnElement()) {
					// VariabilityBasedOnElement and read-only features (such as Role.modifies) are never set here
					methodElement.eSet(feature, valueToSet);
				}
			} else if (feature instanceof EAttribute) {
				// Only attribute types that accept a String (rich text goes through
				// handleRichText) or a Boolean are set. Boolean.valueOf gives true only for "true"
				// in any case; other types are ignored.
				EAttribute attribute = (EAttribute)feature;
				Class<?> attrClass = attribute.getEAttributeType()
						.getInstanceClass();
				if (attrClass.isAssignableFrom(String.class)) {
					methodElement.eSet(feature, isRichTextField ? handleRichText(methodElement,
							(String) propValue) : (String) propValue);
				} else if (attrClass.isAssignableFrom(Boolean.class)) {
					methodElement.eSet(feature, Boolean.valueOf(propValue.toString()));
				}
			}
		}
	}

	/**
	 * special process of Step is required Converting a list of StepElement to
	 * Step
	 * 
	 * @param element
	 * @param feature
	 * @param propValue
	 */
	private void setSteps(MethodElement element, EStructuralFeature feature,
			Object propValue) throws JtpImportException {
		// propValue must be a List of PracticeElement.StepElement. The task's steps list is
		// replaced with new Step objects whose descriptions have their links rewritten against the
		// task.
		List<Step> sectionList = new ArrayList<Step>();
		List<PracticeElement.StepElement> list = (List<PracticeElement.StepElement>)propValue;
		for (PracticeElement.StepElement step : list) {
			Step section = UmaFactory.eINSTANCE.createStep();
			section.setName(step.brief);
			section.setSectionDescription(handleRichText(element, step.description));
			sectionList.add(section);
		}
		element.eSet(feature, sectionList);
	}

	private void setManyReference(MethodElement methodElement, EStructuralFeature feature,
			Object propValue) throws JtpImportException {
		// Content references are built in doImport from the "element" property and from owner
		// links.
		if (feature == UmaPackage.eINSTANCE.getPractice_ContentReferences()) {
			// this is handled separatly.
			return;
		}
		if (UmaPackage.eINSTANCE.getTask_Steps() == feature) {
			setSteps(methodElement, feature, propValue);
			return;
		}

		// The current list is cleared first, so afterwards it holds only URIs whose UUID is an
		// imported entry; other URIs and non-URIString items are dropped.
		List refValueList = (List)methodElement.eGet(feature);
		refValueList.clear();
		List<?> refList = (List<?>)propValue;
		for (Object uriStr : refList) {
			if (uriStr instanceof URIString) {
				String uri = ((URIString)uriStr).getUri();
				String uuid = getUUID(uri);
				if (uuid != null) {
					ElementImportData data = uuidToElementImportDataMap.get(uuid);
					if (data != null) {
						refValueList.add(data.getMethodElement());
					}
				}
			}
		}
	}

	private void setProperty(MethodElement methodElement, String propertyName,
			Object propValue, boolean isRichTextField) throws JtpImportException {
		// Callers only pass names starting with "rmc."; the rest is the feature name.
		String name = propertyName.substring("rmc.".length()); //$NON-NLS-1$
		EStructuralFeature feature = methodElement.eClass().getEStructuralFeature(name);
		// A feature missing on the element's class is looked up on its presentation's class, and
		// the presentation then becomes the object being set.
		if (feature == null && methodElement instanceof DescribableElement) {
			DescribableElement de = (DescribableElement)methodElement;
			feature = de.getPresentation().eClass().getEStructuralFeature(name);
			if (feature != null) {
				methodElement = de.getPresentation();
				// A presentation with no container is one not yet attached to its owner; caching
				// the owner lets getAttachmentURL fall back to it when resolving attachment links.
				if (methodElement.eContainer() == null) {
					// cache the owner so that attachment links in the rich
					// text can be resolved
					MethodElementExt ext = MethodElementPropUtil
							.getMethodElementPropUtil().getExtendObject(
									methodElement, true);
					ext.setCachedObject(de);
				}
			}
		}
		if (feature == null) {
			error(NLS.bind(Messages.ImportHelper_14,
					methodElement.eClass().getName(), name));
		} else {
			setProperty(methodElement, feature, propValue, isRichTextField);
		}
		// The cached owner is cleared after every call, whichever branch ran.
		MethodElementExt ext = MethodElementPropUtil
				.getMethodElementPropUtil()
				.getExtendObject(methodElement, false);
		if (ext != null) {
			ext.setCachedObject(null);
		}
	}

	/**
	 * find methodElement by property "jtp.uuid"
	 * 
	 * @param jtpUuid
	 * @return
	 */
	private MethodElement findElement(String jtpUuid) {
		// Linear scan of only the imported package of the jtp-import plugin, returning the first
		// element whose jtp.uuid matches. Elements placed in category packages are not searched,
		// and a missing plugin or package gives null.
		MethodPlugin plugin = findJtpImportPlugin();
		if (plugin != null) {
			ContentPackage pkg = findImportedPackage(plugin);
			if (pkg == null) {
				return null;
			}
			for (Object element : pkg.getContentElements()) {
				ContentElement contentElement = (ContentElement)element;
				MethodElementProperty prop = MethodElementPropertyHelper
						.getProperty(contentElement, PROP_JTP_UUID);
				if (prop != null && jtpUuid.equals(prop.getValue())) {
					return contentElement;
				}
			}
		}
		return null;
	}

	private MethodPlugin findJtpImportPlugin() {
		// Returns the first plugin named exactly "jtp-import".
		for (Object p : library.getMethodPlugins()) {
			MethodPlugin plugin = (MethodPlugin)p;
			if (plugin.getName().equals(JTP_IMPORT_PLUGIN_NAME)) {
				return plugin;
			}
		}
		return null;
	}

	private ContentPackage findImportedPackage(MethodPlugin plugin) {
		// Expects the plugin to contain the core content package.
		ContentPackage rootPkg = UmaUtil.findContentPackage(plugin,
				ModelStructure.DEFAULT.coreContentPath);
		return UmaUtil.findContentPackage(rootPkg.getChildPackages(),
				IMPORT_PACKAGE_NAME);
	}

	private void doImport(ElementImportData data, IProgressMonitor monitor) throws JtpImportException {
		MethodElement element = data.getMethodElement();
		// A modified element whose configuration holds a non-extend variety is not edited in
		// place. With no replacer in the configuration, a copy of the element replaces it; when
		// that replacer itself has such a variety, a copy of the replacer replaces the replacer;
		// otherwise the existing replacer is edited and data.replacer stays null.
		if (data.guid != null && element instanceof VariabilityElement && data.config != null) {
			VariabilityElement ve = (VariabilityElement)element;
			if (hasNonExtendVariety(ve, data.config)) {
				// create a replacer
				VariabilityElement replacer = ConfigurationHelper.getReplacer(ve,
						data.config);
				if (replacer == null) {
					element = newReplacer(data, ve);
				} else if (hasNonExtendVariety(replacer, data.config)) {
					element = newReplacer(data, replacer);
				} else {
					element = replacer;
				}
			}
		}
		ContentPackage pkg = null;
		// New elements go into the jtp-import plugin, which is created and added to the library on
		// first use.
		if (data.guid == null) {
			// new element, place into jtp-import plugin
			MethodPlugin targetPlugin = findJtpImportPlugin();
			if (targetPlugin == null) {
				MethodPlugin plugin;
				try {
					plugin = LibraryServiceUtil.createMethodPlugin(
							JTP_IMPORT_PLUGIN_NAME, null, null, null);
					library.getMethodPlugins().add(plugin);
					modifiedResources.add(library.eResource());
				} catch (Exception e) {
					throw new JtpImportException(e);
				}
				targetPlugin = plugin;
				// Content categories go to the package for their kind; getPackageFor gives null
				// for kinds it does not list.
				if (element instanceof ContentCategory) {
					// the element is a contentcategory, we should add it to
					// the proper package in package hierarchy
					pkg = getPackageFor((ContentCategory)element,
							targetPlugin);
				} else {
					// Importing a new element, add it to the imported package
					ContentPackage rootPkg = UmaUtil.findContentPackage(plugin,
							ModelStructure.DEFAULT.coreContentPath);
					// A freshly created plugin has no imported package, so one is made without
					// searching.
					pkg = UmaFactory.eINSTANCE.createContentPackage();
					pkg.setName(IMPORT_PACKAGE_NAME);
					rootPkg.getChildPackages().add(pkg);
				}
			} else {
				if (element instanceof ContentCategory) {
					// the element is a contentcategory, we should add it to
					// the proper package in package hierarchy
					pkg = getPackageFor((ContentCategory)element, targetPlugin);
				} else {
					// Importing a new element, add it to the imported package
					ContentPackage rootPkg = UmaUtil.findContentPackage(targetPlugin,
							ModelStructure.DEFAULT.coreContentPath);
					pkg = UmaUtil.findContentPackage(rootPkg.getChildPackages(), IMPORT_PACKAGE_NAME);
					if (pkg == null) {
						pkg = UmaFactory.eINSTANCE.createContentPackage();
						pkg.setName(IMPORT_PACKAGE_NAME);
						rootPkg.getChildPackages().add(pkg);
						modifiedResources.add(rootPkg.eResource());
					}
				}
			}
			// An element that names no configuration has the plugin and package selected in every
			// configuration referenced by any imported file; otherwise only in its own.
			if (data.config == null) {
				// need to turn-on package for all configs
				for (MethodConfiguration config : configs) {
					config.getMethodPluginSelection().add(targetPlugin);
					config.getMethodPackageSelection().add(pkg);
					modifiedResources.add(config.eResource());
				}
			} else {
				data.config.getMethodPluginSelection().add(targetPlugin);
				data.config.getMethodPackageSelection().add(pkg);
				modifiedResources.add(data.config.eResource());
			}
		} else if (data.getReplacer() != null) {
			// A new replacer is detached, so it is placed in the package that contains the element
			// it replaces.
			pkg = (ContentPackage)data.getMethodElement().eContainer();
		}
		// An element added to a package records that package's resource. An element edited in
		// place records its own resource and, for content elements, its presentation's.
		if (pkg != null) {
			pkg.getContentElements().add((ContentElement)element);
			modifiedResources.add(pkg.eResource());
		} else {
			modifiedResources.add(element.eResource());
			if (element instanceof ContentElement) {
				modifiedResources.add(((ContentElement)element).getPresentation().eResource());
			}
		}
		PracticeElement practiceElement;
		try {
			practiceElement = new PracticeElement(data);
		} catch (Exception e) {
			throw new JtpImportException(e);
		}
		boolean isPractice = element instanceof Practice;
		List<ContentElement> contentReferences = new ArrayList<ContentElement>();
		// Model properties: special fields are skipped, and "rmc.X" sets feature X. A feature that
		// exists only on the presentation is reported here as missing, because the check uses the
		// element's own class.
		for (Map.Entry<String, Object> entry : practiceElement
				.getModelPropertyMap().entrySet()) {
			String propertyName = entry.getKey();
			if (specialFields.contains(propertyName)) {
				// skip the special field, such as rmc.config, rmc.type, etc.
				continue;
			}

			if (propertyName.startsWith("rmc.")) { //$NON-NLS-1$
				if (propertyName.equalsIgnoreCase("rmc.guid")) { //$NON-NLS-1$
					// A replacer keeps the GUID that newReplacer generated.
					if (data.replacer != null) {
						// skip if adding a replacer, the guid has been changed.
						continue;
					}
				}
				String name = propertyName.substring("rmc.".length()); //$NON-NLS-1$
				EStructuralFeature feature = element.eClass()
						.getEStructuralFeature(name);
				if (feature == null) {
					error(NLS.bind(Messages.ImportHelper_14, element.eClass()
							.getName(), name));
				} else {
					setProperty(element, propertyName, entry.getValue(), practiceElement.isRichText(propertyName));
				}
			} else {
				// For a practice, the non-rmc property "element" lists its member elements as one
				// URIString or a list. Members that are not imported entries are ignored.
				if (isPractice) {
					if ("element".equals(propertyName)) { //$NON-NLS-1$
						// property "element" is a list of link to elements in the practice
						Object propValue = entry.getValue();
						if (propValue instanceof URIString) {
							String uri = ((URIString)propValue).getUri();
							String uuid = getUUID(uri);
							ElementImportData eid = uuidToElementImportDataMap
									.get(uuid);
							if (eid != null) {
								contentReferences.add((ContentElement)eid
										.getMethodElement());
							}
						} else if (propValue instanceof List) {
							List<?> refList = (List<?>)propValue;
							for (Object uriStr : refList) {
								String uri = ((URIString)uriStr).getUri();
								String uuid = getUUID(uri);
								ElementImportData eid = uuidToElementImportDataMap
										.get(uuid);
								if (eid != null) {
									contentReferences.add((ContentElement)eid
											.getMethodElement());
								}
							}
						}
					}
				}
			}
		}
		if (isPractice) {
			// elements owned by the practice are added to its content
			// references
			for (ElementImportData eid : uuidToElementImportDataMap.values()) {
				// Imported entries owned by this practice are added as well, and the collected
				// list then replaces the practice's content references.
				if (data.getUuid().equals(eid.getOwnerUUID())) {
					contentReferences.add((ContentElement)eid
							.getMethodElement());
				}
			}
			element.eSet(UmaPackage.eINSTANCE.getPractice_ContentReferences(),
					contentReferences);
		}
		// Content properties: dc:title and dc:description go to the display-name and
		// brief-description attributes that JtpExporter picks for the element. "rmc.X" goes
		// through setProperty, which may target the presentation, and other names are ignored.
		for (Map.Entry<String, Object> entry : practiceElement
				.getContentPropertyMap().entrySet()) {
			String propertyName = entry.getKey();
			if (specialFields.contains(propertyName)) {
				continue;
			}
			EAttribute attribute = null;
			if (propertyName.equals("dc:title")) { //$NON-NLS-1$
				// display name
				attribute = JtpExporter.getDisplayNameAttribute(element);
			} else if (propertyName.equals("dc:description")) { //$NON-NLS-1$
				// brief description
				attribute = JtpExporter.getBriefDescriptionAttribute(element);
			} else if (propertyName.startsWith("rmc.")) { //$NON-NLS-1$
				// A replacer that already points at its base keeps the link newReplacer set.
				if (propertyName
						.equalsIgnoreCase("rmc.variabilityBasedOnElement") //$NON-NLS-1$
						&& data.replacer != null
						&& data.replacer.getVariabilityBasedOnElement() != null) {
					// try not to set the variabilityBasedOnElement if not
					// necessary
					continue;
				}
				setProperty(element, propertyName, entry.getValue(), practiceElement.isRichText(propertyName));
			}
			if (attribute != null) {
				setProperty(element, attribute, entry.getValue(), practiceElement.isRichText(propertyName));
			}
		}

		// Names are made unique only for elements added to a package here. A blank name is
		// replaced with the presentation name after getValidName cleans it.
		if (pkg != null) {
			// make sure the name is unique in the package
			UniqueNameHandler nameHandler = new UniqueNameHandler();
			nameHandler.registerNames(pkg.getContentElements());
			String name = element.getName().trim().isEmpty() ? getValidName(element.getPresentationName()) : element.getName();
			element.setName(nameHandler.getUniqueName(name));
		}
		count++;
	}

	/**
	 * Remove the illegal characters from the name
	 * @param name
	 * @return
	 */
	private String getValidName(String name) {
		// "My Task (v2)" loses the parentheses to give "My Task v2", and whitespace then becomes
		// underscores: "My_Task_v2".
		Matcher m = validateNamePattern.matcher(name);
		return m.replaceAll("").replaceAll("\\s", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Create an element to replace the modified element
	 * @param data
	 * @param ve
	 * @return
	 */
	private MethodElement newReplacer(ElementImportData data, VariabilityElement ve) {
		// Deep copy of the base, marked as replacing it, with a new GUID. It is detached from the
		// base's resource so it can be saved wherever the caller puts it.
		MethodElement element = (VariabilityElement)EcoreUtil.copy(ve);
		data.replacer = (VariabilityElement)element;
		data.replacer.setVariabilityType(VariabilityType.REPLACES);
		data.replacer.setVariabilityBasedOnElement(ve);
		data.replacer.setGuid(UmaUtil.generateGUID());
		((MultiResourceEObject)element).eSetResource(null);
		if (element instanceof ContentElement) {
			ContentDescription presentation = ((ContentElement)element)
					.getPresentation();
			// The presentation gets a GUID derived from the replacer's new GUID and is detached
			// too.
			presentation.setGuid(UmaUtil.generateGUID(element
					.getGuid()));
			((MultiResourceEObject)presentation).eSetResource(null);
		}
		return element;
	}

	/**
	 * name is first the path from the attachment XML and later the final file name. contentID is
	 * the last segment of the content resource, and contentFileName is the expected base name.
	 * contentFile is the data file, renamed by setContentFile.
	 */
	private class AttachmentElement {
		String name;

		String contentID;

		String contentFileName;

		File contentFile;
	}

	private ContentDescription getContentDescription(MethodElement methodElement) {
		// Gives null for elements that are neither describable nor descriptions; getAttachmentURL
		// then throws.
		if (methodElement instanceof DescribableElement) {
			return ((DescribableElement)methodElement).getPresentation();
		} else if (methodElement instanceof ContentDescription){
			return (ContentDescription)methodElement;
		} else {
			return null;
		}
	}

	private String handleRichText(MethodElement methodElement, String richText) throws JtpImportException {
		// Scans every img or a tag whose src or href is double-quoted; group 5 is the URL, and
		// groups 1 and 6 the tag text around the quoted value.
		Matcher linkMatcher = linkPattern.matcher(richText);
		StringBuffer sb = new StringBuffer();
		boolean hasBadLink = false;
		while (linkMatcher.find()) {
			String url = linkMatcher.group(5);
			Matcher urlMatcher = attachmentPattern.matcher(url);
			// An attachment URL is replaced by the library URL. If none is found, an img tag is
			// deleted and an a tag flags the text for the final cleanup.
			if (urlMatcher.find()) {
				String newUrl = getAttachmentURL(urlMatcher.group(1), null, methodElement);
				if ( newUrl != null) {
					String newLink = linkMatcher.group(1) + QUOTO + newUrl + QUOTO + linkMatcher.group(6);
					linkMatcher.appendReplacement(sb, Matcher.quoteReplacement(newLink));
				} else {
					if (linkMatcher.group(2).equals("img")) { //$NON-NLS-1$
						linkMatcher.appendReplacement(sb, ""); //$NON-NLS-1$
					} else {
						hasBadLink = true;
					}
				}
				// Attachment URLs are never tested as resource links.
				continue;
			}
			urlMatcher = resourceLinkHREFPattern.matcher(url);
			// For "${process-authoring-context}/elements/MethodTask.X" the key is "MethodTask.X".
			// It is turned into an html URL relative to the element being edited.
			if (urlMatcher.find()) {
				String newUrl = getResourceLinkURL(urlMatcher.group(2), methodElement);
				Matcher guidMatcher = GUIDPattern.matcher(linkMatcher.group());
				if (newUrl != null && newUrl.trim().length() > 0 ) {
					String newLink;  
					// An a tag without a guid attribute gets one from uuidToGuidMap, so
					// getUriToGuidMap can later resolve it.
					if (!guidMatcher.find() && linkMatcher.group(2).equalsIgnoreCase("a")) { //$NON-NLS-1$
						 newLink = linkMatcher.group(1) + QUOTO + newUrl + QUOTO + " guid=\"" + uuidToGuidMap.get(urlMatcher.group(2)) + "\"" + linkMatcher.group(6);   //$NON-NLS-1$   //$NON-NLS-2$
					} else {
						 newLink = linkMatcher.group(1) + QUOTO + newUrl + QUOTO + linkMatcher.group(6);
								
					}
					linkMatcher.appendReplacement(sb, Matcher.quoteReplacement(newLink));
				} else {
					hasBadLink = true;
				}
			}
		}
		// Tags that matched but were not replaced are copied unchanged by appendTail or the next
		// appendReplacement.
		linkMatcher.appendTail(sb);
		// Only links still containing the placeholder remain unresolved, since rewritten ones no
		// longer have it in their href. Each such a tag is replaced by its inner text.
		if (hasBadLink) {
			// remove all <a> tag which does not point to a valid URL.
			linkMatcher = JTPResourceLinkPattern.matcher(sb.toString());
			sb = new StringBuffer();
			while (linkMatcher.find()) {
				linkMatcher.appendReplacement(sb, Matcher.quoteReplacement(linkMatcher.group(1)));
			}
			linkMatcher.appendTail(sb);
		}
		return sb.toString();
	}

	private String getResourceLinkURL(String resourceID, MethodElement element) {
		// Null for IDs not in uuidToGuidMap, which leaves the link unresolved.
		String guid = uuidToGuidMap.get(resourceID);
		if (guid != null) {
			MethodElement resource = (MethodElement)libResourceSet.getEObject(guid);
			return ResourceHelper.getUrl(resource, element, "html"); //$NON-NLS-1$
		} else {
			return null;
		}
	}

	private String getAttachmentURL(String practiceID, String fileName,
			MethodElement methodElement) throws JtpImportException {
		ContentDescription contentDescription = getContentDescription(methodElement);
		if (contentDescription == null) {
			throw new JtpImportException(Messages.ImportHelper_16);
		}
		// The text after "/contents/" is looked up in attachmentKeyMap; no key gives null.
		String key = attachmentKeyMap.get(practiceID);
		if (key == null) {
			return null;
		}
		AttachmentElement attachment = attachmentMap.get(key);
		try {
			// On failure, a description retries with its container or, if detached, the owner
			// cached by setProperty. Any other element, or a second failure, gives null.
			return LibraryUIUtil.getURLForAttachment(null, attachment.contentFile, methodElement, true);
		} catch (Exception e) {
			if (methodElement instanceof ContentDescription) {
				MethodElement owner = (MethodElement)methodElement.eContainer();
				if (owner == null) {
					MethodElementExt ext = MethodElementPropUtil
							.getMethodElementPropUtil().getExtendObject(
									methodElement, false);
					if (ext != null) {
						owner = (MethodElement)ext.getCachedObject();
					}
				}
				try {
					return owner == null ? null : LibraryUIUtil
							.getURLForAttachment(null, attachment.contentFile, owner, true);
				} catch (Exception e1) {
				}
			}
			return null;
		}
	}

	private static boolean isAttachmentModelFile(String fileName) {
		// True for names like "Attachment.A.B.xml": exactly four dot-separated fragments, the
		// first "Attachment" and the last "xml".
		String[] fragments = fileName.split("\\."); //$NON-NLS-1$
		if (fragments != null && fragments.length == 4
				&& fragments[0].equals("Attachment") && fragments[3].equals("xml")) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		return false;
	}

	private void setupAttachmentElements(String practiceID,
			File[] attachments) throws JtpImportException {
		// Every file name must start with "Attachment." and have a further dot after the second
		// fragment; "Attachment.A.B.xml" in practice "P" gives key "P.A.B".
		int attachmentStartIdx = "Attachment.".length(); //$NON-NLS-1$
		for (File file : attachments) {
			String fileName = file.getName();
			String key = practiceID + '.'
					+ fileName.substring(attachmentStartIdx, fileName.indexOf('.', attachmentStartIdx));
			String[] fragments = fileName.split("\\."); //$NON-NLS-1$
			if (fragments.length >= 3) {
				key += '.' + fragments[2];
			}
			// A file with at least five fragments maps its fifth fragment to the key, which
			// getAttachmentURL uses.
			if (fragments.length >= 5) {
				String keyToKey = fragments[4];
				attachmentKeyMap.put(keyToKey, key);
			}
			AttachmentElement attachmentElement = null;

			// The model file and data file of one attachment may arrive in either order.
			// setContentFile runs when the second arrives, once both name and contentFile are
			// known.
			if (attachmentMap.containsKey(key)) {
				attachmentElement = attachmentMap.get(key);
			} else {
				attachmentElement = new AttachmentElement();
				attachmentMap.put(key, attachmentElement);
			}

			if (isAttachmentModelFile(fileName)) {
				Document doc = null;
				try {
					doc = XmlUtil.constructDocument(readFile(file));
				} catch (Exception e) {
					error(NLS.bind(Messages.ImportHelper_20,
							file), e);
					// A broken attachment model is logged and then aborts the import.
					throw new JtpImportException(e);
				}
				if (doc != null) {
					String contentUri = null;

					// get the content ID
					Element element = XmlUtil.getElement(doc.getDocumentElement()
							.getChildNodes(), "content"); //$NON-NLS-1$
					if (element != null) {
						contentUri = element
								.getAttributeNS(
										"http://www.w3.org/1999/02/22-rdf-syntax-ns#", //$NON-NLS-1$
										"resource"); //$NON-NLS-1$
						// For a resource ".../content/ABC" the ID is "ABC".
						attachmentElement.contentID = contentUri.substring(contentUri.lastIndexOf('/') + 1);

						// get the original name of the attachment file.
						element = XmlUtil.getElement(doc.getDocumentElement()
								.getChildNodes(), "path"); //$NON-NLS-1$
						if (element != null) {
							attachmentElement.name = element.getTextContent().trim();
							// For "Attachment.A.B.xml" with ID "ABC" this is
							// "Attachment.A.B.content.ABC".
							attachmentElement.contentFileName = getFilenameWithNoExt(file.getName()) + ".content." + attachmentElement.contentID; //$NON-NLS-1$
							if (attachmentElement.contentFile != null) {
								setContentFile(attachmentElement);
							}
						} else {
							// Missing path or content elements abort the import.
							throw new JtpImportException(NLS.bind(
									Messages.ImportHelper_21, "path", fileName)); //$NON-NLS-1$
						}
					} else {
						throw new JtpImportException(NLS.bind(
								Messages.ImportHelper_21, "content", fileName)); //$NON-NLS-1$
					}
				}
			} else {
				attachmentElement.contentFile = file;
				if (attachmentElement.name != null) {
					setContentFile(attachmentElement);
				}
			}
		}
	}

	/**
	 * Resolve the name of the contentFile. We use the name given in the
	 * Attachment XML. If the name is already in use, we will assign a new name
	 * for it by adding an integer to the end.
	 * 
	 * @param attachmentElement
	 */

	public void setContentFile(AttachmentElement attachmentElement) throws JtpImportException {
		// A name mismatch only produces a warning; the rename still happens.
		if (attachmentElement.contentFile != null
				&& !(getFilenameWithNoExt(attachmentElement.contentFile
						.getName()).equals(attachmentElement.contentFileName))) {
			warn(NLS.bind(Messages.ImportHelper_24,
					attachmentElement.contentFile.getName(),
					attachmentElement.contentFileName));
		}
		// The data file is renamed, in its own directory, to the base name from "path". If that
		// exists, _0, _1 and so on are inserted before the extension: "diagram.png" becomes
		// "diagram_0.png". The name must contain a dot.
		String name = new File(attachmentElement.name).getName();
		File destFile = new File(attachmentElement.contentFile.getParent(),
				name);
		int i = 0;
		if (destFile.exists()) {
			String filename = getFilenameWithNoExt(name);
			String ext = name.substring(filename.length());
			do {
				destFile = new File(attachmentElement.contentFile.getParent(),
						filename + '_' + (i++) + ext);
			} while (destFile.exists());
		}
		attachmentElement.contentFile.renameTo(destFile);
		attachmentElement.contentFile = destFile;
		attachmentElement.name = destFile.getName();
	}

	/**
	 * Two-byte file signatures that isImageFile compares against a file's first two bytes.
	 */
	public static byte[][] imageArray = { { (byte)0xff, (byte)0xd8 }, // jpg
			{ 0x42, 0x4D }, // bmp
			{ 0x47, 0x49 }, // gif
			{ 0x49, 0x49 }, // tiff
			{ (byte)0x89, 0x50 }, // png	
	};

	public static String getFilenameWithNoExt(String filename) {
		// "a.b.png" gives "a.b"; a name without a dot throws StringIndexOutOfBoundsException.
		return filename.substring(0, filename.lastIndexOf('.'));
	}

	public static String getFileExt(File file) {
		String filename = file.getName();
		// Text after the last dot, or the whole name when there is none.
		return filename.substring(filename.lastIndexOf('.') + 1);
	}

	public static boolean isImageFile(File file) {

		try {
			FileInputStream readStream = new FileInputStream(file);

			byte[] flag = new byte[2];
			// A file shorter than two bytes leaves the unread bytes zero. I/O errors print a stack
			// trace and give false.
			readStream.read(flag);
			readStream.close();
			for (byte[] imageFlag : imageArray) {
				if (imageFlag[0] == flag[0] && imageFlag[1] == flag[1]) {
					return true;
				}
			}
			return false;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Retrieves all of the URIs within an HTML Text
	 * 
	 * 
	 */
	private List<String> getURIs(String content) {
		ArrayList<String> uriList = new ArrayList<String>();
		Matcher m = ResourceHelper.p_link_ref_gen.matcher(content);
		while (m.find()) {
			// Padding with spaces lets the href picker match at either end of the text; its group
			// 1 is the URL.
			String urltext = " " + m.group(2) + " "; //$NON-NLS-1$ //$NON-NLS-2$
			Matcher m2 = ResourceHelper.p_link_href_picker.matcher(urltext);
			//group 1 will be the extension url
			if (m2.find()) {
				String uri = m2.group(1);
				uriList.add(uri);
			}
		}
		return uriList;
	}
	
	/**
	 * Maps the href of each link within an HTML Text to its guid attribute,
	 * if any.
	 * 
	 * return <URI, GUID : String>
	 */
	private Map<String,String> getUriToGuidMap(String content) {
		// Link order is kept, so a single-valued reference in setProperty takes the first link. A
		// repeated href keeps its first position but the last guid, and links without href are
		// skipped.
		Map<String, String> map = new LinkedHashMap<String, String>();
		Matcher m = ResourceHelper.p_link_ref.matcher(content);
		while (m.find()) {
			String text = m.group();
			Map attributeMap = ResourceHelper.getAttributesFromLink(ResourceHelper.p_link_ref, text);
			String href = attributeMap==null ? null : (String) attributeMap.get("href"); //$NON-NLS-1$
			String guid = attributeMap==null ? null : (String) attributeMap.get("guid"); //$NON-NLS-1$
			if (href != null) {
				map.put(href, guid);
			}			
		}
		
		return map;
	}

	private void setReference(EObject eObject, EReference reference,
			URIString uriStr) throws JtpImportException {
		String uri = uriStr.getUri();
		String uuid = getUUID(uri);
		// URIs without '/' are ignored. A target outside this import leaves the reference
		// unchanged, and a target of the wrong type only warns.
		if (uuid != null) {
			ElementImportData data = uuidToElementImportDataMap.get(uuid);
			if (data == null) {
				// the referenced element is not part of this import
				return;
			}
			if (reference.getEReferenceType().isSuperTypeOf(
					data.getMethodElement().eClass())) {
				eObject.eSet(reference, data.getMethodElement());
			} else {
				warn(NLS.bind(Messages.ImportHelper_15,
						data.getMethodElement().getType().getName(),
						reference.getEReferenceType().getName()));
			}
		}
	}

	private static String getUUID(String uri) {
		// "a/b/C" gives "C", and a trailing slash gives an empty string.
		int index = uri.lastIndexOf('/');
		if (index != -1) {
			return uri.substring(index + 1);
		} else {
			return null;
		}
	}

	/**
	 * Extract the uuid from file name
	 * 
	 * @param file
	 * @return
	 */
	private static String getUUID(File file) {
		String fileName = file.getName();
		// Assumes a three-letter extension after the last dot: for "Practice.A.B.xml", lastIndex
		// is 12, the previous dot is at 10, and the result is "B".
		int lastIndex = file.getName().length() - 4;
		int dotIndex = fileName.lastIndexOf('.', lastIndex - 1) + 1;
		if (dotIndex != -1) {
			return file.getName().substring(dotIndex, lastIndex);
		} else {
			return null;
		}
	}

	/**
	 * Return true if file is a modelfile, false otherwise
	 * 
	 * @param file
	 * @return
	 */
	private static boolean isModelFile(File file) {
		String name = file.getName();
		int count = 0;
		// Counts dots, stopping after a fourth, so "Practice.A.B.xml" is a model file and
		// "Practice.A.B.en.xml" is not.
		for (int start = 0, index; (index = name.indexOf('.', start)) != -1; start = index + 1) {
			count++;
			if (count > 3) {
				return false;
			}
		}
		if (count == 3) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * @param file
	 * @return reading this file in utf-8 encoding
	 * @throws IOException
	 * 
	 */
	static String readFile(File file) throws IOException {
		// Passes through a null buffer as null.
		StringBuffer buffer = FileUtil.readFile(file, "UTF-8"); //$NON-NLS-1$
		return buffer != null ? buffer.toString() : null;
	}


	private static File getContentFile(File modelFile, String lang,
			Collection<File> contentFiles) {
		// strip "xml" but keep the dot before it
		String contentFileNamePrefix = modelFile.getName().substring(0,
				modelFile.getName().length() - 3)
				+ lang + '.';
		for (Iterator<File> iter = contentFiles.iterator(); iter.hasNext();) {
			File file = iter.next();
			if (file.getName().startsWith(contentFileNamePrefix)) {
				iter.remove();
				return file;
			}
		}
		return null;
	}

	/**
	 * return the target package for newly imported element.
	 */
	private static ContentPackage getPackageFor(ContentCategory obj,
			MethodPlugin plugin) {
		String[] path = null;
		// Maps each category kind to its default package path; other kinds give null.
		if (obj instanceof CustomCategory) {
			path = ModelStructure.DEFAULT.customCategoryPath;
		} else if (obj instanceof Discipline || obj instanceof DisciplineGrouping)  {
			path = ModelStructure.DEFAULT.disciplineDefinitionPath;
		} else if (obj instanceof Domain) {
			path = ModelStructure.DEFAULT.domainPath;
		} else if (obj instanceof RoleSet || obj instanceof RoleSetGrouping) {
			path = ModelStructure.DEFAULT.roleSetPath;
		} else if (obj instanceof Tool) {
			path = ModelStructure.DEFAULT.toolPath;
		} else if (obj instanceof WorkProductType) {
			path = ModelStructure.DEFAULT.workProductTypePath;
		}
		if (path != null) {
			return UmaUtil.findContentPackage(plugin, path);
		} else {
			return null;
		}
	}

}
