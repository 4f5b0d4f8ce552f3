/*
 * Renders method elements to HTML through an RMC publish manager in a temporary directory, then
 * rewrites that HTML for export. Element links become process-authoring-context URLs built from a
 * GUID-to-id map, and links to process elements are reduced to the text they wrap. Referenced
 * images and files are copied into an attachments folder under fresh UUIDs. State builds up across
 * calls: which elements were linked, with or without an owner URI, and which files were copied.
 * setRmcIdToJtpIdMap must be called before any link fixing; processAttachments later moves the
 * copies into a per-practice folder, and dispose deletes the temporary publish directory.
 */
package com.ibm.rmc.export.jtp.internal;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.publisher.services.RMCPublishManager;
import com.ibm.rmc.publisher.services.RMCPublishOptions;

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
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.ILibraryResourceManager;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.diagram.MethodElementDiagram;
import org.eclipse.epf.library.layout.diagram.RoleDiagramPublisher;
import org.eclipse.epf.library.layout.elements.ElementLayoutExtender;
import org.eclipse.epf.library.layout.elements.RoleLayout;
import org.eclipse.epf.library.layout.elements.WorkProductLayout;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.publish.layout.LayoutPlugin;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.FulfillableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.ProcessElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.AssociationHelper;

public class Publisher {

	/**
	 * Markup markers that getSectionHTML searches for in the generated HTML; they must match the
	 * layout output exactly, including quoting.
	 */
	private static final String sectionHeading = "<div class=\"sectionHeading\">"; //$NON-NLS-1$
	private static final String sectionContent = "<div class=\"sectionContent\">"; //$NON-NLS-1$
	private static final String divEndTag = "</div>"; //$NON-NLS-1$

	private static final String LAYOUT_XSL_PROPERTIES = "/layout/xsl/resources.properties"; //$NON-NLS-1$
	/**
	 * Section names come from the layout XSL resources, so they match the heading text the layout
	 * writes into the published pages.
	 */
	public static final String RELATIONSHIPS_SECTION_NAME = getLayoutProperties().getProperty("relationshipsText");
	public static final String MORE_INFORMATION_SECTION_NAME = getLayoutProperties().getProperty("moreInfoText");
	public static final String MAIN_DESCRIPTION_SECTION_NAME = getLayoutProperties().getProperty("mainDescriptionText");
	public static final String ILLUSTRATION_SECTION_NAME = getLayoutProperties().getProperty("illustrationsText");
	public static final String META_DATA_SECTION_NAME = "Meta Data";
	/**
	 * Used as an appendReplacement string: the backslashes escape the dollar signs, so the literal
	 * marker ${remove}$ is emitted.
	 */
	private static final String REMOVE_TAG = "\\${remove}\\$"; //$NON-NLS-1$
	/**
	 * Reluctant match from a remove marker to the nearest closing a or area tag; DOTALL lets the
	 * link text span line breaks, and group 1 keeps the text in between.
	 */
	private final static Pattern filterPattern = Pattern.compile(
			"\\$\\{remove\\}\\$(.*?)</(a|area)>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$
	private static Properties layoutProperties;

	/**
	 * Loads the properties once; on IOException the error is logged, null is returned and the
	 * field stays null, so the next call tries again.
	 */
	public static final Properties getLayoutProperties() {
		if (layoutProperties == null) {
			try {
				layoutProperties = LayoutPlugin.getDefault().getProperties(LAYOUT_XSL_PROPERTIES);				
			} catch (IOException e) {
				CommonPlugin.getDefault().getLogger().logError(e);
			}
		}
		return layoutProperties;		
	}

	private PublishManager publishMgr = null;

	ZipOutputStream out = null;

	private MethodConfiguration config;

	private File outDir;

	private Map<String, String> rmcIdToJtpIdMap;

	private ILibraryResourceSet libraryResourceSet;

	/**
	 * A null value marks an element that was only linked from rich text, never added with an
	 * owner; getContentElementsWithoutOwner reports those.
	 */
	private Map<MethodElement, String> elementToOwnerUriMap = new HashMap<MethodElement, String>();

	private Set<MethodElement> practiceElements = new HashSet<MethodElement>();

	private String libraryDir;

	private File attachmentDir;

	/**
	 * Keyed by canonical source path, so a file referenced from several places is copied only once
	 * and reuses one attachment id.
	 */
	private Map<String, String> filePathToAttachmentIdMap = new HashMap<String, String>();
	
	private boolean genertingPracticeElement = false;
	
	private Collection<Practice> exportedPractices = new HashSet<Practice>();
	
	private Collection<MethodElement> exportedElements = new HashSet<MethodElement>();
	
	private boolean includeElementsInView;

	/**
	 * The output folder serves both as the publish option and as outDir; libraryDir is kept
	 * canonical because exportImage strips it as a path prefix.
	 */
	public Publisher(MethodConfiguration config, String outputFolder)
			throws IOException {
		this(config, createPublishOptions(outputFolder));
		if (outputFolder != null) {
			outDir = new File(outputFolder);
		}
		this.libraryResourceSet = (ILibraryResourceSet) (config.eResource()
				.getResourceSet());
		this.libraryDir = LibraryUtil.getLibraryRootPath(
				libraryResourceSet.getFirstMethodLibrary()).getCanonicalPath();
		attachmentDir = new File(outDir, "attachments");
	}

	/**
	 * Each publisher generates into its own rmc_publish<UUID> directory under the system temp
	 * folder, which dispose later deletes.
	 */
	public Publisher(MethodConfiguration config,
			PublishOptions publishingOptions) {
		publishMgr = new RMCPublishManager();
		this.config = config;
		String tmpDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
		File publishDir = new File(tmpDir, "rmc_publish"
				+ EcoreUtil.generateUUID());
		publishMgr.init(publishDir.getAbsolutePath(), config, publishingOptions);
	}

	
	 /**
	  * Removes the temporary publish directory's contents, then the now-empty directory; the
	  * exported practice and element collections are left as they are.
	  */
	 public void dispose(){
		 String publishDir = publishMgr.getSiteGenerator().getHtmlBuilder().getPublishDir();
		 FileUtil.deleteAllFiles(publishDir);
		 new File(publishDir).delete();
		 elementToOwnerUriMap.clear();
		 practiceElements.clear();
		 rmcIdToJtpIdMap = null;
		 libraryResourceSet = null;
		 filePathToAttachmentIdMap.clear();
	 }
	 

	private static RMCPublishOptions createPublishOptions(String outputFolder) {
		RMCPublishOptions options = new RMCPublishOptions();
		options.setPublishDir(outputFolder);
		return options;
	}

	public MethodConfiguration getMethodConfiguration() {
		return config;
	}

	/**
	 * Generates the element's page into the temporary publish directory and reads it back as a
	 * UTF-8 string.
	 */
	public String publish(MethodElement element) throws IOException {
		String filePath = publishMgr.getSiteGenerator().getHtmlBuilder()
				.generateHtml(element);
		return FileUtil.readFile(new File(filePath), "UTF-8").toString(); //$NON-NLS-1$
	}

	/**
	 * Runs two regex passes: image references first, then href references over the output of the
	 * first pass. In each match only group 3, the URL, is swapped; groups 1 and 4 are kept. A null
	 * export result skips appendReplacement, so the original match is copied through unchanged.
	 * Returns null when the element has no resource manager, and the untouched content on any
	 * exception.
	 */
	private String exportImages(MethodElement element, String content) {
		StringBuffer sb = new StringBuffer();
		try {
			ILibraryResourceManager resMgr = ResourceHelper
					.getResourceMgr(element);
			if (resMgr == null) {
				return null;
			}
			String elementPath = resMgr.getPhysicalPath(element);

			Matcher m = ResourceHelper.p_image_ref.matcher(content);
			while (m.find()) {
				CommonPlugin.getDefault().getLogger().logInfo("Image in "+TngUtil.getLabelWithPath(element));

				String url = m.group(3);
				url = exportImage(url, elementPath);
				if (url != null) {
					String group1 = m.group(1);
					String group4 = m.group(4);
					String replacement = group1 + url + group4;
					// Backslashes and dollar signs have special meaning in appendReplacement, so
					// they are escaped so that the returned URL's ${...} prefix survives
					// literally.
					replacement = replacement.replace("\\", "\\\\").replace( //$NON-NLS-1$ //$NON-NLS-2$
							"$", "\\$"); //$NON-NLS-1$ //$NON-NLS-2$
					m.appendReplacement(sb, replacement);
				}
			}
			m.appendTail(sb);

			// Link targets go through exportLinkedFile, which turns any failure into null, so a
			// bad href is left as written instead of aborting the pass.
			m = ResourceHelper.p_href_ref.matcher(sb.toString());
			sb = new StringBuffer();
			while (m.find()) {
				String url = m.group(3);
				url = exportLinkedFile(url, elementPath);				
				if (url != null) {
					String group1 = m.group(1);
					String group4 = m.group(4);
					String replacement = group1 + url + group4;
					replacement = replacement.replace("\\", "\\\\").replace( //$NON-NLS-1$ //$NON-NLS-2$
							"$", "\\$"); //$NON-NLS-1$ //$NON-NLS-2$
					m.appendReplacement(sb, replacement);
				}
			}
			m.appendTail(sb);
		} catch (Exception ex) {
			CommonPlugin.getDefault().getLogger().logError(ex);
			return content;
		}

		return sb.toString();
	}

	public String exportAttachments(MethodElement element, String content) {		
		return exportImages(element, content);
	}
	
	/**
	 * Rewrites every generated element link. Content elements that have a mapped id get an
	 * authoring-context URL; process elements are marked and then stripped in a second pass. Links
	 * that resolve to neither are copied through unchanged.
	 */
	public String fixElementLinks(String content){
		StringBuffer sb = new StringBuffer();
		
		Matcher m = ResourceHelper.p_link_ref_gen.matcher(content);
		boolean filterNeeded = false;
		while (m.find()) {
			StringBuffer sbLink = new StringBuffer();			
			String urltext = " " + m.group(2) + " "; //$NON-NLS-1$ //$NON-NLS-2$
			String guid = ResourceHelper.getGuidFromUrl(urltext);
			if (guid != null) {
				EObject object = libraryResourceSet.getEObject(guid);
				
				String jtpId = null;
				// Only content elements are looked up in the id map; an unmapped GUID leaves jtpId
				// null and the link unchanged.
				if(object instanceof ContentElement){
					jtpId = getJtpId(guid);
				}else if(object instanceof ProcessElement){
					// links to process elements are marked and stripped below
					filterNeeded = true;					
					m.appendReplacement(sb, REMOVE_TAG);
				}

				if (jtpId != null) {
					Matcher m2 = ResourceHelper.p_link_href_picker.matcher(urltext);
					if (m2.find()) {
						// containsKey keeps an owner URI already registered through add from being
						// overwritten with null.
						if(!elementToOwnerUriMap.containsKey(object)){
							elementToOwnerUriMap.put((MethodElement) object, null);
							practiceElements.add((MethodElement) object);
						}
						
						// The escaped dollar sign is consumed by m2.appendReplacement, so sbLink
						// holds a literal ${process-authoring-context}/...; for a practice with id
						// p1 that is ${process-authoring-context}/practices/p1.
						String url = "\\${process-authoring-context}/elements/"+jtpId; //$NON-NLS-1$
						if (object instanceof Practice) {	
							url = "\\${process-authoring-context}/practices/"+jtpId; //$NON-NLS-1$
						} 

						// Only group 1 of the href picker, the target, is replaced; text on either
						// side of it inside the matched attribute is preserved.
						m2.appendReplacement(sbLink, urltext.substring(m2
								.start(), m2.start(1))
								+ url
								+ urltext.substring(m2.end(1), m2.end()));
						m2.appendTail(sbLink);
							
						// Rebuilds the whole link match with its group 2 swapped for the rewritten
						// URL text, then escapes it again for the outer appendReplacement.
						String replacement = content.substring(m.start(), m
								.start(2))
								+ sbLink
								+ content.substring(m.end(2), m.end());
						replacement = replacement.replace("\\", "\\\\").replace( //$NON-NLS-1$ //$NON-NLS-2$
								"$", "\\$"); //$NON-NLS-1$ //$NON-NLS-2$
						m.appendReplacement(sb, replacement.toString());
					}

				}

			}
		}
		m.appendTail(sb);
		
		// Each ${remove}$ marker is dropped together with the next closing a or area tag, keeping
		// what lies between; quoteReplacement stops that text being read as group references.
		if (filterNeeded) {
			Matcher filterM = filterPattern.matcher(sb.toString());
			sb = new StringBuffer();
			while (filterM.find()) {
				filterM.appendReplacement(sb, Matcher.quoteReplacement(filterM.group(1)));
			}
			filterM.appendTail(sb);

		}
		return sb.toString();
	}

	/**
	 * Returns the extension including its dot, so "fig.png" gives ".png"; a name with no dot, such
	 * as "README", gives ".xxx".
	 */
	private static String getExtension(File file) {
		int dotIndex = file.getName().lastIndexOf('.');
		if (dotIndex >= 0 && dotIndex < file.getName().length()) {
			return file.getName().substring(dotIndex);
		}

		return ".xxx"; //$NON-NLS-1$
	}

	/**
	 * Resolves the element's physical path for relative URLs; returns null when no resource
	 * manager exists for the element.
	 */
	public String exportImage(String imgUrl, MethodElement element)
			throws IOException {
		ILibraryResourceManager resMgr = ResourceHelper.getResourceMgr(element);
		if (resMgr != null) {
			String elementPath = resMgr.getPhysicalPath(element);
			return exportImage(imgUrl, elementPath);
		}
		return null;
	}

	/**
	 * Returns the URL unchanged when it does not resolve to a file path, and null when the
	 * resolved file is missing, so callers keep the original markup. Otherwise the file is copied
	 * once to attachments/<uuid><ext> and a contents URL for that id is returned.
	 */
	private String exportImage(String url, String elementPath)
			throws IOException {
		String imagePath = ResourceHelper.getFilePathFromUrl(url, elementPath);
		if (imagePath == null) {
			return url;
		}
		File imageFile = new File(imagePath);
		// A file inside the library is replaced by a same-relative-path copy from the layout
		// plugin, or failing that from the publish directory. For example, libraryDir /lib and
		// image /lib/p/a.gif look for <layout>/p/a.gif.
		if (imagePath.startsWith(libraryDir)) {
			String path = imagePath.substring(libraryDir.length());

			File file = new File(LayoutPlugin.getDefault().getLayoutPath() + path);
			if (file.exists() && file.isFile()) {
				imageFile = file;
			} else {
				file = new File(publishMgr.getViewBuilder().getHtmlBuilder().getPublishDir() + path);
				if (file.exists() && file.isFile()) {
					imageFile = file;
				}
			}
		}
	
		// Canonicalising before the lookup makes different spellings of one path share a single
		// attachment entry.
		imagePath = imageFile.getCanonicalPath();
		
		String attachmentId = filePathToAttachmentIdMap.get(imagePath);
		if(attachmentId == null){
			String destName = null;
			if (attachmentId == null) {
				attachmentId = EcoreUtil.generateUUID();	
				destName = attachmentId+getExtension(imageFile);
			} 
			
			if (imageFile.exists() && imageFile.isFile()) {
				File dest = new File(attachmentDir, destName);
				attachmentDir.mkdirs();
				FileUtil.copyFile(imageFile, dest);
				filePathToAttachmentIdMap.put(imageFile.getCanonicalPath(), attachmentId);
			} else {
				CommonPlugin.getDefault().getLogger().logError(
						"Image does not exist: " + imageFile);
				return null;
			}
			
			return "${process-authoring-context}/contents/" + attachmentId;
		}else{
			return "${process-authoring-context}/contents/" + attachmentId;
		}
	}

	/**
	 * Any Throwable, not just IOException, yields null, which makes exportImages leave that href
	 * as it was.
	 */
	private String exportLinkedFile(String url, String elementPath) {
		String ret = null;
		try{
			ret = exportImage(url, elementPath);
		}catch(Throwable e){
			ret = null;
		}
		return ret;
	}

	public String getRelationshipsHTML(MethodElement element, String html) {
		return getSectionHTML(element, html, RELATIONSHIPS_SECTION_NAME);		
	}

	public String getMoreInfomationHTML(MethodElement element, String html) {
		return getSectionHTML(element, html, MORE_INFORMATION_SECTION_NAME);		
	}

	public String getIllustrationHTML(MethodElement element, String html) {
		return getSectionHTML(element, html, ILLUSTRATION_SECTION_NAME);		
	}

	/**
	 * Finds the heading div, takes the first sectionContent div after it, and cuts up to the first
	 * closing div after its start. The slice is then processed as rich text. Returns null when the
	 * heading is absent.
	 */
	public String getSectionHTML(MethodElement element, String html, String sectionName) {
		String sectionHeadingDiv = sectionHeading + sectionName + divEndTag;
		int index = html.indexOf(sectionHeadingDiv);

		if (index == -1) {
			return null;
		}

		int start = html.indexOf(sectionContent, index
				+ sectionHeadingDiv.length())
				+ sectionContent.length();
		int end = html.indexOf(divEndTag, start);
		String relationshipsSection = html.substring(start, end);
		relationshipsSection = processRichText(element,
				relationshipsSection);

		return relationshipsSection;
	}
	

	/**
	 * Creates the output folder if needed and returns the written file's absolute path, or null
	 * when no output folder was given.
	 */
	public String writeToFile(String fileName, String xml) {
		if(outDir != null){
			outDir.mkdirs();
			String path = new File(outDir, fileName).getAbsolutePath();	
			FileUtil.writeUTF8File(path, xml);
			return path;
		}
		return null;
	}

	public void setRmcIdToJtpIdMap(Map<String, String> rmcIdToJtpIdMap) {
		this.rmcIdToJtpIdMap = rmcIdToJtpIdMap;
	}

	/**
	 * Needs setRmcIdToJtpIdMap first, since the map is dereferenced directly; unknown GUIDs give
	 * null.
	 */
	public String getJtpId(String rmcId) {
		return rmcIdToJtpIdMap.get(rmcId);
	}

	public Set<MethodElement> getPracticeElements() {
		return practiceElements;
	}

	/**
	 * Unlike fixElementLinks, this always overwrites an existing owner URI.
	 */
	public void add(MethodElement element, String ownerURI) {
		elementToOwnerUriMap.put(element, ownerURI);
		practiceElements.add(element);
	}

	public String getOwnerURI(MethodElement element) {
		return elementToOwnerUriMap.get(element);
	}

	/**
	 * Links are fixed before attachments are exported; the result can be null when the element has
	 * no resource manager.
	 */
	public String processRichText(MethodElement element, String text) {
		text = fixElementLinks(text);
		text = exportAttachments(element, text);
		return text;
	}

	public boolean hasAttachments() {
		return !filePathToAttachmentIdMap.isEmpty();
	}

	/**
	 * Creates Practice.<name>.<practiceId> under outDir. For each copied file it writes an
	 * Attachment.<name>.<uuid>.xml descriptor owned by the practice and moves the file beside it
	 * as <same>.content.<contentId><ext>. Every recorded attachment is processed, whichever
	 * element referenced it.
	 */
	public void processAttachments(Practice practice) throws IOException {
		String practiceId = getJtpId(practice.getGuid());
		String dirName = "Practice."
				+ com.ibm.team.process.internal.authoring.app.util.FileUtil.toFileName(practice.getPresentationName())
				+ '.' + practiceId;
		String ownerURI = "${storage-service-url}/com.ibm.team.process.practices/"+practiceId;

		File practiceAttachmentsDir = new File(outDir, dirName);
		practiceAttachmentsDir.mkdir();

		for (Iterator<Entry<String, String>> iter = filePathToAttachmentIdMap
				.entrySet().iterator(); iter.hasNext();) {
			Entry<String, String> entry = iter.next();
			File file = new File(entry.getKey());
			String ext = getExtension(file);
			String oldFileName;
			String contentId;
			// Ids starting with com-ibm-rmc- are looked up in the attachments folder without an
			// extension; other ids are the UUID-plus-extension names that exportImage wrote.
			if(entry.getValue().startsWith("com-ibm-rmc-")){
				oldFileName = entry.getValue();
				contentId = entry.getValue();
			}else{
				oldFileName = entry.getValue()+ext;
				contentId = entry.getValue();
			}
			String contentURI = "${storage-service-url}/com.ibm.team.process.contents/"+contentId;
			String path = file.getName();
			String uuid = EcoreUtil.generateUUID();
			String resourceURI = "${storage-service-url}/com.ibm.team.process.attachments/"
					+ uuid;
			
			// The size written into the descriptor is the byte length of the source file, not of
			// the copy.
			String xml = ResourceUtil.createAttachmentXML(resourceURI, path, "", String.valueOf(file.length()), contentURI, ownerURI);			
			String fileName = "Attachment."
					+ com.ibm.team.process.internal.authoring.app.util.FileUtil.toFileName(path) + '.' + uuid;
			FileUtil.writeUTF8File(new File(practiceAttachmentsDir, fileName+".xml")
					.getAbsolutePath(), xml);
			
			new File(attachmentDir, oldFileName).renameTo(new File(practiceAttachmentsDir, fileName+".content."+contentId+ext));
			
		}

		// File.delete removes a directory only if it is empty, so the attachments folder survives
		// if any file was not moved.
		attachmentDir.delete();
	}

	/**
	 * Returns content elements recorded with a null owner, whether by fixElementLinks or by an
	 * explicit add with a null URI.
	 */
	public Collection<ContentElement> getContentElementsWithoutOwner() {
		ArrayList<ContentElement> elements = new ArrayList<ContentElement>();
		for(Iterator<Entry<MethodElement, String>> iter = elementToOwnerUriMap.entrySet().iterator(); iter.hasNext();){
			Entry<MethodElement, String> entry = iter.next();
			if(entry.getKey() instanceof ContentElement && entry.getValue() == null){
				elements.add((ContentElement) entry.getKey());
			}
		}
		return elements;
	}
	
	private boolean isGenertingPracticeElement() {
		return genertingPracticeElement;
	}

	public void setGenertingPracticeElement(boolean genertingPracticeElement) {
		this.genertingPracticeElement = genertingPracticeElement;
	}	
	
	/**
	 * Feeds the role layout its primary tasks, secondary tasks and work products, each realised
	 * through the configuration, before drawing. The diagram is written under the publish
	 * directory and its HTML is processed like other rich text. Returns null when no diagram is
	 * produced.
	 */
	public String getDiagramHTML(Role role) {
		ElementLayoutManager layoutManager = publishMgr.getSiteGenerator().getHtmlBuilder().getLayoutManager();
		RoleLayout layout = (RoleLayout) layoutManager.getLayout(role, true);
		
		List list = ConfigurationHelper.calc0nFeatureValue(role, AssociationHelper.Role_Primary_Tasks, layoutManager.getElementRealizer());
		layout.notifyFeatureValue("performs", list);
		list = ConfigurationHelper.calc0nFeatureValue(role, AssociationHelper.Role_Secondary_Tasks, layoutManager.getElementRealizer());
		layout.notifyFeatureValue("additionallyPerforms", list);
		list = ConfigurationHelper.calc0nFeatureValue(role, UmaPackage.eINSTANCE.getRole_ResponsibleFor(), layoutManager.getElementRealizer());
		layout.notifyFeatureValue("responsibleFor", list);

		RoleDiagramPublisher diagramPublisher = new RoleDiagramPublisher();
		MethodElementDiagram diagram = diagramPublisher.publish(layout, new File(layoutManager.getPublishDir()));
		if(diagram != null){
			String html = diagram.getHTML();
			html = processRichText(role, html);
			return html;
		}
		return null;
	}
	
	/**
	 * For each slot the work product fulfils, collects the elements reached through the given
	 * opposite feature, passed through the extender's tag qualification. Returns an empty list
	 * when the work product fulfils no slot.
	 */
	public List<? extends MethodElement> getSlotReferences(OppositeFeature ofeature, WorkProduct wp){
		ElementRealizer realizer = publishMgr.getSiteGenerator().getHtmlBuilder().getLayoutManager().getElementRealizer();
		List<FulfillableElement> slots = ConfigurationHelper.calcFulfillableElement_Fulfills(wp, realizer);
		if(slots != null && ! slots.isEmpty()){
			List<MethodElement> references = new ArrayList<MethodElement>();			
			ElementLayoutExtender extender = ConfigurationHelper.getDelegate().newElementLayoutExtender(new WorkProductLayout());

			for(FulfillableElement fElement:slots){
				List list = ConfigurationHelper.calc0nFeatureValue(fElement, ofeature, realizer);
				list = extender.getTagQualifiedList(realizer.getConfiguration(), list);
				references.addAll(list);
			}	
			return references;
		}
		return Collections.emptyList();
	}

	/**
	 * Returned directly rather than copied, so callers record exported practices straight into
	 * this set.
	 */
	public Collection<Practice> getExportedPractices() {
		return exportedPractices;
	}

	public Collection<MethodElement> getExportedElements() {
		return exportedElements;
	}

	public boolean isIncludeElementsInView() {
		return includeElementsInView;
	}

	public void setIncludeElementsInView(boolean includeElementsInView) {
		this.includeElementsInView = includeElementsInView;
	}
	
}
