/*
 * Builds the XML/RDF resource bodies for a JTP export: a model resource and per-language text
 * content for each practice element, practice and process description models, and attachment
 * records. Model builders write a layout of sections and fields named by getTagName, and the text
 * content builder writes values under the same rmc.-prefixed tag names, so both sides must keep
 * one naming scheme. Layouts come from the static presentationMap, matched by EClass with
 * supertype fallback. Rendering a reference also registers its target with the Publisher. Derived
 * and non-Ecore fields reach an element's model layout only if text content building recorded them
 * in exportedReadOnlyFeatures first.
 */
package com.ibm.rmc.export.jtp.internal;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.library.edit.ConfigurationViewContext;
import com.ibm.team.jfs.app.xml.util.XmlUtil;
import com.ibm.team.process.internal.authoring.app.util.LabelHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.configuration.PracticeSubgroupItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;

/**
 * Builds the XML resource content for the JTP export
 */
public class ResourceUtil {

	public static final String TYPE_CONTENT_ELEMENT = "ContentElement"; //$NON-NLS-1$
	public static final String TYPE_TASK = "Task"; //$NON-NLS-1$
	public static final String TYPE_ROLE = "Role"; //$NON-NLS-1$
	public static final String TYPE_WORK_PRODUCT = "WorkProduct"; //$NON-NLS-1$
	public static final String TYPE_ARTIFACT = "Artifact"; //$NON-NLS-1$
	public static final String TYPE_DELIVERABLE = "Deliverable"; //$NON-NLS-1$
	public static final String TYPE_OUTCOME = "Outcome"; //$NON-NLS-1$
	public static final String TYPE_STEP = "Step"; //$NON-NLS-1$
	public static final String TYPE_CATEGORY = "Category"; //$NON-NLS-1$
	public static final String TYPE_GUIDANCE = "Guidance"; //$NON-NLS-1$
	public static final String TYPE_CAPABILITY_PATTERN = "CapabilityPattern"; //$NON-NLS-1$
	public static final String TYPE_DELIVERY_PROCESS = "DeliveryProcess"; //$NON-NLS-1$
	public static final String TYPE_ACTIVITY = "Activity"; //$NON-NLS-1$
	public static final String TYPE_TASK_DESCRIPTOR = "TaskDescriptor"; //$NON-NLS-1$
	public static final String TYPE_PRACTICE = "Practice"; //$NON-NLS-1$
	public static final String GUIDANCE = "guidance"; //$NON-NLS-1$

	public static final String LINE_BREAK = "\n"; //$NON-NLS-1$
	/**
	 * Each ${...} placeholder appears once and is filled by createAttachmentXML with
	 * String.replace after XML-escaping the value; renaming a placeholder here requires the same
	 * change there.
	 */
	public static final String ATTACHMENT_TEMPLATE = "<Attachment\n" + //$NON-NLS-1$
			"    xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" + //$NON-NLS-1$
			"    xmlns:dc=\"http://purl.org/dc/terms/\"\n" + //$NON-NLS-1$
			"    xmlns=\"http://jazz.net/xmlns/prod/jazz/jtp/0.6/\"\n" + //$NON-NLS-1$
			"    rdf:about=\"${resource-uri}\">\n" + //$NON-NLS-1$
			"    <path>${path}</path>\n" + //$NON-NLS-1$
			"    <size>${size}</size>\n" + //$NON-NLS-1$
			"    <service>${service}</service>\n" + //$NON-NLS-1$
			"    <content rdf:resource=\"${content-uri}\"/>\n" + //$NON-NLS-1$
			"    <owner rdf:resource=\"${owner-uri}\"/>\n" + //$NON-NLS-1$
			"</Attachment>"; //$NON-NLS-1$

	/**
	 * Shared prefix of every generated field and tag name; getTagName prepends it.
	 */
	public static final String FIELD_PREFIX = "rmc."; //$NON-NLS-1$
	/**
	 * Built through getTagName from a plain string, so it takes the "c." branch and becomes
	 * "rmc.c.relationships". That is exactly the name the model layout gives the non-Ecore
	 * "relationships" feature, which is why the text content written under this tag fills that
	 * field.
	 */
	public static final String FIELD_RELATIONSHIPS = getTagName("relationships"); //$NON-NLS-1$
	/**
	 * These names are plain prefix concatenations rather than getTagName results, e.g.
	 * "rmc.moreInfo", so they do not carry a "c." or "of." marker.
	 */
	public static final String FIELD_MORE_INFORMATION = FIELD_PREFIX + "moreInfo"; //$NON-NLS-1$
	public static final String FIELD_MAIN_DESCRIPTION = FIELD_PREFIX + "mainDescription"; //$NON-NLS-1$
	public static final String FIELD_ILLUSTRATIONS = FIELD_PREFIX + "illustration"; //$NON-NLS-1$
	public static final String FIELD_TYPE = FIELD_PREFIX + "type"; //$NON-NLS-1$
	public static final String FIELD_CONFIG = FIELD_PREFIX + "config"; //$NON-NLS-1$
	public static final String FIELD_VARIABILITYBASEELEMENT = FIELD_PREFIX
			+ "variabilityBasedOnElement"; //$NON-NLS-1$
	public static final String FIELD_GUID = FIELD_PREFIX + "guid"; //$NON-NLS-1$
	public static final String STEP_TAG = FIELD_PREFIX + "steps"; //$NON-NLS-1$
	/**
	 * Written by createPracticeModelResourceContent as "true" or "false".
	 */
	public static final String FIELD_EXCLUDE = "rmc.internal.excluded"; //$NON-NLS-1$

	/**
	 * Uses String.toLowerCase() without a locale, so the JVM default locale applies; a null
	 * typeName throws NullPointerException.
	 */
	public static String createTypeResourceName(String typeName) {
		return typeName.toLowerCase();
	}

	/**
	 * Appends a fresh EMF UUID after an underscore, so two calls with the same type never produce
	 * the same name, e.g. "task_" followed by the UUID.
	 */
	public static String createResourceRelativeURL(String internalType) {
		return new StringBuffer(internalType).append('_')
				.append(EcoreUtil.generateUUID()).toString();
	}

	/**
	 * Three naming branches: EMF features use their own name, OppositeFeature names get "of.", and
	 * anything else (the string pseudo-features in the layouts) gets "c." plus toString(). The
	 * prefix is then added, so the string "roleDiagram" becomes "rmc.c.roleDiagram". A null
	 * feature fails at toString().
	 */
	public static String getTagName(Object feature) {
		String name;
		if (feature instanceof EStructuralFeature) {
			name = ((EStructuralFeature) feature).getName();
		} else if (feature instanceof OppositeFeature) {
			name = "of." + ((OppositeFeature) feature).getName(); //$NON-NLS-1$
		} else {
			name = "c." + feature.toString(); //$NON-NLS-1$
		}
		return FIELD_PREFIX + name;
	}

	/**
	 * Reads the raw value with eGet, not through the configuration applicator, and writes an
	 * element only when its string form is not blank, so a null or whitespace value leaves no tag
	 * at all.
	 */
	private static StringBuilder appendProperty(StringBuilder sb,
			MethodElement element, EStructuralFeature feature) {
		Object value = element.eGet(feature);
		String text = value != null ? value.toString() : ""; //$NON-NLS-1$
		if (!StrUtil.isBlank(text)) {
			appendXmlElement(sb, getTagName(feature), text);
		}
		return sb;
	}

	/**
	 * Writes a section holding exactly one field. Both labels are XML-escaped and then swapped for
	 * label keys through labelHelper, keyed by freshly generated section and field ids, so the
	 * output carries keys rather than the literal text. fieldName is written as given; callers
	 * pass an empty fieldLabel when the section label alone should show.
	 */
	private static StringBuilder appendSection(StringBuilder sb,
			String sectionLabel, String fieldLabel, String fieldName,
			LabelHelper labelHelper, String fieldType, boolean localized) {
		String sectionId = EcoreUtil.generateUUID();
		sectionLabel = labelHelper.replaceLabelWithLabelKey(
				XmlUtil.xmlSafe(sectionLabel), sectionId, "section"); //$NON-NLS-1$
		String fieldId = EcoreUtil.generateUUID();
		fieldLabel = labelHelper.replaceLabelWithLabelKey(
				XmlUtil.xmlSafe(fieldLabel), fieldId, "field"); //$NON-NLS-1$
		return sb.append("<section rdf:ID='").append(sectionId).append("' label='").append(sectionLabel).append("'>\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				.append("<field rdf:ID='").append(fieldId).append("' name='").append(fieldName).append("' label='").append(fieldLabel).append("' type='").append(fieldType).append("' localized='").append(String.valueOf(localized)).append("'/>\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				.append("</section>\n"); //$NON-NLS-1$
	}

	/**
	 * Lookup order: the featureDisplayNameMap override first, then TngUtil for EMF features, then
	 * the opposite feature's own name. A string pseudo-feature not in the override map gets an
	 * empty label.
	 */
	private static String getFeatureText(Object feature) {
		String text = featureDisplayNameMap.get(feature);
		if (text != null) {
			return text;
		}
		if (feature instanceof EStructuralFeature) {
			return TngUtil.getFeatureText(feature);
		}
		if (feature instanceof OppositeFeature) {
			return ((OppositeFeature) feature).getName();
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Writes one field per feature under a single section. A field is localized, and typed
	 * rich-text, when it is an attribute declared on ContentDescription or a subtype, any
	 * EReference, or any non-EMF feature. An attribute from another class, such as one on
	 * MethodElement, is plain-text and not localized.
	 */
	private static StringBuilder appendSection(StringBuilder sb, String label,
			Object[] features, LabelHelper labelHelper,
			boolean noLabelForSingleField) {
		String sectionId = EcoreUtil.generateUUID();
		String sectionLabel = labelHelper.replaceLabelWithLabelKey(XmlUtil
				.xmlSafe(label), sectionId, "section"); //$NON-NLS-1$
		sb.append("<section rdf:ID='").append(sectionId).append("' label='") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(sectionLabel).append("'>\n"); //$NON-NLS-1$
		for (Object f : features) {
			boolean localized = false;
			if (f instanceof EStructuralFeature) {
				EStructuralFeature feature = (EStructuralFeature) f;
				localized = UmaPackage.eINSTANCE.getContentDescription()
						.isSuperTypeOf(feature.getEContainingClass())
						|| feature instanceof EReference;
			} else {
				localized = true;
			}
			String type = localized ? "rich-text" : "plain-text"; //$NON-NLS-1$ //$NON-NLS-2$
			String fieldId = EcoreUtil.generateUUID();
			// features.length here is the count after the caller's filtering, while
			// noLabelForSingleField reflects the count before it; a two-feature section reduced to
			// one field therefore still shows that field's label.
			String fieldLabel = (noLabelForSingleField && features.length == 1) ? "" //$NON-NLS-1$
					: getFeatureText(f);
			fieldLabel = labelHelper.replaceLabelWithLabelKey(XmlUtil
					.xmlSafe(fieldLabel), fieldId, "field"); //$NON-NLS-1$
			sb.append("<field rdf:ID='").append(fieldId).append("' name='") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(getTagName(f)).append("' label='").append( //$NON-NLS-1$
							fieldLabel).append("' type='").append(type) //$NON-NLS-1$
					.append("' localized='").append(String.valueOf(localized)) //$NON-NLS-1$
					.append("'/>\n"); //$NON-NLS-1$
		}

		return sb.append("</section>\n"); //$NON-NLS-1$
	}

	/**
	 * Builds the PracticeElement model resource for one content element: links to each language's
	 * text content, type, configuration and identity fields, then a description presentation whose
	 * sections list field names. The owner link closes the element. exportedReadOnlyFeatures must
	 * already hold the derived and non-Ecore features that createTextContentResourceContent wrote,
	 * or those fields are dropped from the layout.
	 */
	public static String createPracticeElementModelResourceContent(
			ContentElement element, String internalType,
			Map<String, String> languageToContentURIMap,
			LabelHelper labelHelper, String ownerURI, Publisher publisher,
			Collection<?> exportedReadOnlyFeatures) {
		StringBuilder xml = new StringBuilder(
				"<PracticeElement\t xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" + //$NON-NLS-1$
						"    xmlns:dc=\"http://purl.org/dc/terms/\"\n" + //$NON-NLS-1$
						"\t xmlns=\"http://jazz.net/xmlns/prod/jazz/jtp/0.6/\"\n" + //$NON-NLS-1$
						"\t rdf:about=\"\">\n");//$NON-NLS-1$

		// append content resource references
		for (Map.Entry<String, String> entry : languageToContentURIMap.entrySet()) {
			// Each language gets its own text-content link, and every link is marked
			// default="true"; output order follows the map's iteration order.
			String lang = entry.getKey();
			String uri = entry.getValue();
			xml.append("<text-content xml:lang=\"").append(lang) //$NON-NLS-1$
					.append("\" default=\"true\" rdf:resource=\"").append(uri) //$NON-NLS-1$
					.append("\"/>").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$

		}

		// appendXmlElement escapes the text, so type names and guids with markup characters stay
		// well-formed.
		appendXmlElement(xml, FIELD_TYPE, internalType);
		appendXmlElement(xml, FIELD_CONFIG, publisher.getMethodConfiguration()
				.getGuid());

		appendProperty(xml, element, UmaPackage.eINSTANCE
				.getMethodElement_Guid());

		// External id is read from the element's ContentDescription and, through appendProperty,
		// omitted when blank.
		appendProperty(xml, element.getPresentation(), UmaPackage.eINSTANCE
				.getContentDescription_ExternalId());

		/* generate eclipse process model presentation */
		xml.append("<presentations rdf:parseType='Literal'>\n") //$NON-NLS-1$
				.append("<presentation type=\"description\">\n"); //$NON-NLS-1$

		// Null only when neither the element's class nor any of its supertypes has a layout in
		// presentationMap.
		Presentation presentation = getPresentation(element.eClass());
		if (presentation != null) {
			for (Presentation.Section section : presentation.getSections()) {
				// The steps section is recognized by identity of its sole feature and handed to
				// appendSteps, which casts the element to Task; in the static layouts only the
				// Task entry has such a section.
				if (section.getFeatures().length == 1
						&& section.getFeatures()[0] == UmaPackage.eINSTANCE
								.getTask_Steps()) {
					appendSteps(xml, (Task) element, labelHelper, publisher);
				} else {
					// Decided from the section's original size, before read-only features are
					// removed below.
					boolean noLabelForSingleField = section.getFeatures().length == 1;
					List<Object> features = new ArrayList<Object>(Arrays
							.asList(section.getFeatures()));
					for (Iterator<Object> iter = features.iterator(); iter
							.hasNext();) {
						Object feature = iter.next();
						// Opposite features, string pseudo-features and derived EMF features are
						// read-only here; they are removed unless text content building recorded
						// that it wrote them. For a Role, the "relationships" string survives only
						// because createTextContentResourceContent adds it to the collection.
						if ((feature instanceof OppositeFeature
								|| feature instanceof String || (feature instanceof EStructuralFeature && ((EStructuralFeature) feature)
								.isDerived()))
								&& !(exportedReadOnlyFeatures
										.contains(feature))) {
							iter.remove();
						}
					}
					// A section whose every feature was filtered out is left out entirely rather
					// than written empty.
					if (!features.isEmpty()) {
						appendSection(xml, section.getName(),
								features.toArray(), labelHelper,
								noLabelForSingleField);
					}
				}
			}
		} else {
			// Without a layout, four default single-field rich-text sections are written, each
			// with an empty field label so only the section label appears.
			appendSection(xml, Publisher.MAIN_DESCRIPTION_SECTION_NAME, "", //$NON-NLS-1$
					FIELD_MAIN_DESCRIPTION, labelHelper, "rich-text", true); //$NON-NLS-1$
			appendSection(xml, Publisher.RELATIONSHIPS_SECTION_NAME, "", //$NON-NLS-1$
					FIELD_RELATIONSHIPS, labelHelper, "rich-text", true); //$NON-NLS-1$
			appendSection(xml, Publisher.MORE_INFORMATION_SECTION_NAME, "", //$NON-NLS-1$
					FIELD_MORE_INFORMATION, labelHelper, "rich-text", true); //$NON-NLS-1$
			appendSection(xml, Publisher.ILLUSTRATION_SECTION_NAME, "", //$NON-NLS-1$
					FIELD_ILLUSTRATIONS, labelHelper, "rich-text", true); //$NON-NLS-1$
		}
		// Every element, with or without a layout, ends its description with this Meta Data
		// section exposing the plain-text type field.
		appendSection(xml, "Meta Data", "Type", FIELD_TYPE, labelHelper, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"plain-text", false); //$NON-NLS-1$

		xml.append("</presentation>\n").append("</presentations>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// ownerURI is appended without escaping, so callers must pass a value that is already safe
		// inside an attribute.
		xml.append("<owner rdf:resource=\"").append(ownerURI).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		xml.append("</PracticeElement>"); //$NON-NLS-1$
		return xml.toString();
	}

	/**
	 * Writes the steps section for a task. The section id is the fixed STEP_TAG rather than a
	 * UUID, so its label key is tied to that name. Steps are resolved against the publisher's
	 * configuration, and each becomes a rich-text field named by the steps tag plus "." and its
	 * index, e.g. the third step ends in ".2". Those names must match the tags
	 * createTextContentResourceContent writes for step descriptions. A task with no steps still
	 * gets an empty section.
	 */
	private static StringBuilder appendSteps(StringBuilder sb, Task element,
			LabelHelper labelHelper, Publisher publisher) {
		String sectionId = STEP_TAG;
		String sectionLabel = labelHelper.replaceLabelWithLabelKey(Publisher
				.getLayoutProperties().getProperty("stepsText"), sectionId, //$NON-NLS-1$
				"section"); //$NON-NLS-1$
		sb.append("<section rdf:ID='").append(STEP_TAG).append("' label='") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(sectionLabel).append("'>\n"); //$NON-NLS-1$

		List<?> steps = (List<?>) Providers.getConfigurationApplicator()
				.getReference(element,
						UmaPackage.eINSTANCE.getTask_Steps(),
						publisher.getMethodConfiguration());
		int size = steps.size();
		if (size > 0) {
			String prefix = //
			new StringBuilder(String.valueOf(
					getTagName(UmaPackage.eINSTANCE.getTask_Steps())))
					.append('.').toString();
			for (int i = 0; i < size; i++) {
				String fieldName = new StringBuilder(String.valueOf(prefix))
						.append(i).toString();
				// Each step is cast to Section and its name becomes the field label, replaced by a
				// label key keyed by the new field id.
				String fieldLabel = ((Section) steps.get(i)).getName();
				String fieldId = EcoreUtil.generateUUID();
				fieldLabel = labelHelper.replaceLabelWithLabelKey(fieldLabel,
						fieldId, "field"); //$NON-NLS-1$
				sb.append("<field rdf:ID='").append(fieldId).append("' name='") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						.append(fieldName).append("' label='") //$NON-NLS-1$
						.append(fieldLabel).append("' type='").append( //$NON-NLS-1$
								"rich-text").append("' localized='true'/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return sb.append("</section>\n"); //$NON-NLS-1$
	}

	@SuppressWarnings("unused")
	private static StringBuilder appendReferences(StringBuilder sb,
			ContentElement element, LabelHelper labelHelper, Publisher publisher) {
		String sectionId = EcoreUtil.generateUUID();
		String sectionLabel = labelHelper.replaceLabelWithLabelKey(
				"All references", //$NON-NLS-1$
				sectionId, "section"); //$NON-NLS-1$
		sb.append("<section rdf:ID='").append(sectionId).append("' label='") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(sectionLabel).append("'>\n"); //$NON-NLS-1$

		List<EReference> featureList = element.eClass().getEReferences();
		for (EReference feature : featureList) {
			if (feature == UmaPackage.eINSTANCE
					.getDescribableElement_Presentation()) {
				continue;
			}
			if (feature == UmaPackage.eINSTANCE.getTask_Steps()) {
				continue;
			}
			String tagName = getTagName(feature);

			String fieldName = tagName;
			String fieldLabel = tagName.substring(FIELD_PREFIX.length());
			String fieldId = EcoreUtil.generateUUID();
			fieldLabel = labelHelper.replaceLabelWithLabelKey(fieldLabel,
					fieldId, "field"); //$NON-NLS-1$
			sb.append("<field rdf:ID='").append(fieldId).append("' name='") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(fieldName).append("' label='") //$NON-NLS-1$
					.append(fieldLabel).append("' type='").append( //$NON-NLS-1$
							"rich-text").append("' localized='true'/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return sb.append("</section>\n"); //$NON-NLS-1$
	}

	/**
	 * Convenience form that always ends the element with a newline.
	 */
	private static StringBuilder appendXmlElement(StringBuilder sb,
			String tagName, String text) {
		return appendXmlElement(sb, tagName, text, true);
	}

	/**
	 * Only the text is XML-escaped; the tag name is written as given, so it must already be a
	 * valid XML name such as those from getTagName.
	 */
	private static StringBuilder appendXmlElement(StringBuilder sb,
			String tagName, String text, boolean newLine) {
		sb.append('<').append(tagName).append('>')
				.append(XmlUtil.xmlSafe(text)).append("</").append(tagName) //$NON-NLS-1$
				.append('>');
		if (newLine) {
			sb.append('\n');
		}
		return sb;
	}

	/**
	 * Builds the TextContent resource for one language: title and brief description, then every
	 * string attribute of the element's ContentDescription, task steps, all MethodElement
	 * references, layout-driven pseudo-features, and sections cut from the published HTML. As a
	 * side effect it adds to exportedReadOnlyFeatures each derived or non-Ecore feature it wrote,
	 * which the model builder later uses to keep those fields. Reference rendering also registers
	 * referenced elements with the publisher.
	 */
	public static String createTextContentResourceContent(String language,
			ContentElement element, Publisher publisher, String ownerURI,
			Collection<Object> exportedReadOnlyFeatures) throws IOException {
		StringBuilder sb = new StringBuilder(
				"<TextContent\t xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" + //$NON-NLS-1$
						"    xmlns:dc=\"http://purl.org/dc/terms/\"\n" + //$NON-NLS-1$
						"\t xmlns=\"http://jazz.net/xmlns/prod/jazz/jtp/0.6/\"\n" + //$NON-NLS-1$
						"\t rdf:about=\"\">\n");//$NON-NLS-1$
		// The language code is written unescaped.
		sb.append("<dc:language>").append(language).append("</dc:language>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("<default>true</default>\n"); //$NON-NLS-1$

		MethodConfiguration config = publisher.getMethodConfiguration();

		EAttribute attribute = JtpExporter.getDisplayNameAttribute(element);

		// Values are resolved through the configuration applicator against the publisher's
		// configuration rather than read directly from the element.
		String text = (String) Providers.getConfigurationApplicator()
				.getAttribute(element, attribute, config);
		appendXmlElement(sb, "dc:title", text, true); //$NON-NLS-1$

		// When no brief description attribute exists for the element, no dc:description element is
		// written at all.
		attribute = JtpExporter.getBriefDescriptionAttribute(element);
		if (attribute != null) {
			text = (String) Providers.getConfigurationApplicator().getAttribute(
					element, attribute, config);
			appendXmlElement(sb, "dc:description", text, true); //$NON-NLS-1$
		}

		// External id is skipped because the model resource writes it. The type test accepts any
		// attribute whose type can hold a String, and only attributes declared on
		// ContentDescription or a subtype qualify. Non-blank values are passed through
		// processRichText; blank values are still written as an element.
		if (ContentDescriptionFactory.hasPresentation(element)) {
			ContentDescription presentation = element.getPresentation();
			for (EAttribute attr : presentation.eClass().getEAllAttributes()) {
				if (attr == UmaPackage.eINSTANCE
						.getContentDescription_ExternalId()) {
					continue;
				}
				if (attr.getEAttributeType().getInstanceClass()
						.isAssignableFrom(String.class)
						&& UmaPackage.eINSTANCE.getContentDescription()
								.isSuperTypeOf(attr.getEContainingClass())) {
					text = (String) Providers.getConfigurationApplicator()
							.getAttribute(presentation, element, attr, config);
					if (!StrUtil.isBlank(text)) {
						text = publisher.processRichText(element, text);
					}
					appendXmlElement(sb, getTagName(attr), text, true);
				}
			}
		}

		// Step tag names are built the same way as the field names in appendSteps (steps tag, ".",
		// index), so step i's description lands in the field the layout declares for it. Every
		// step description goes through processRichText, blank or not.
		if (element instanceof Task) {
			List<?> steps = (List<?>) Providers.getConfigurationApplicator()
					.getReference(element,
							UmaPackage.eINSTANCE.getTask_Steps(),
							publisher.getMethodConfiguration());
			int size = steps.size();
			if (size > 0) {
				String prefix = new StringBuilder(String
						.valueOf(getTagName(UmaPackage.eINSTANCE
								.getTask_Steps()))).append('.').toString();
				for (int i = 0; i < size; i++) {
					String tagName = new StringBuilder(String.valueOf(prefix))
							.append(i).toString();
					text = ((Section) steps.get(i)).getSectionDescription();
					text = publisher.processRichText(element, text);
					appendXmlElement(sb, tagName, text);
				}
			}
		}

		// One realizer for the configuration serves every reference below. All references,
		// including inherited ones, are considered except the presentation, the steps (handled
		// above) and references whose target type is not a MethodElement.
		ElementRealizer realizer = DefaultElementRealizer
				.newElementRealizer(publisher.getMethodConfiguration());
		List<EReference> featureList = element.eClass().getEAllReferences();
		for (EReference feature : featureList) {
			if (feature == UmaPackage.eINSTANCE
					.getDescribableElement_Presentation()) {
				continue;
			}
			if (feature == UmaPackage.eINSTANCE.getTask_Steps()) {
				continue;
			}
			if (!UmaPackage.eINSTANCE.getMethodElement().isSuperTypeOf(
					feature.getEReferenceType())) {
				continue;
			}
			String tagName = getTagName(feature);
			// The result is never null: it starts as an empty string, so every qualifying
			// reference gets an element, empty when nothing resolves. A derived feature is
			// recorded even when its list is empty.
			String refText = getReferenceHTML(element, feature, realizer,
					publisher);
			if (refText != null) {
				appendXmlElement(sb, tagName, refText);
				if (feature.isDerived()) {
					exportedReadOnlyFeatures.add(feature);
				}
			}
		}

		// These flags decide which sections are cut from the published HTML. With a layout only
		// the relationships flag can be set; without a layout all three are set.
		boolean publishedRelationshipsNeeded = false;
		boolean publishedMoreInfoNeeded = false;
		boolean publishedIllustrationNeeded = false;
		Collection<Object> nonEcoreFeatures = null;
		Presentation presentation = getPresentation(element.eClass());

		if (presentation != null) {
			nonEcoreFeatures = presentation.getNonEcoreFeatures();
		}

		if (nonEcoreFeatures != null) {
			for (Object feature : nonEcoreFeatures) {
				// Compared with ==, which matches because both sides are the same interned literal
				// from the static layouts; an equal string built at runtime would not match. This
				// feature has no value of its own here; it is recorded and filled from the
				// published HTML further down.
				if (feature == "relationships") { //$NON-NLS-1$
					publishedRelationshipsNeeded = true;
					exportedReadOnlyFeatures.add(feature);
					continue;
				}
				String tagName = getTagName(feature);
				text = tagName;
				String style = presentation.getStyle(feature);
				// The layout's style for this feature picks list or comma output. An unsupported
				// pseudo-feature or element type throws IllegalArgumentException, which is not
				// caught here and ends the whole call.
				String refText = getReferenceHTML(element, feature, realizer,
						publisher, style);
				// Unlike the Ecore references above, pseudo-features are written and recorded only
				// when their HTML is not blank.
				if (!StrUtil.isBlank(refText)) {
					appendXmlElement(sb, tagName, refText);
					exportedReadOnlyFeatures.add(feature);
				}
			}
		} else {
			publishedRelationshipsNeeded = true;
			publishedMoreInfoNeeded = true;
			publishedIllustrationNeeded = true;
		}

		String html = null;
		if (publishedMoreInfoNeeded || publishedRelationshipsNeeded
				|| publishedIllustrationNeeded) {
			// The element is published once and each needed section is extracted from the same
			// HTML. A RuntimeException during an extraction is logged with the full HTML, that
			// section is left out, and the remaining sections are still tried.
			html = publisher.publish(element);
			String sectionHTML = null;
			if (publishedRelationshipsNeeded) {
				try {
					sectionHTML = publisher.getRelationshipsHTML(element, html);
				} catch (RuntimeException e) {
					CommonPlugin
							.getDefault()
							.getLogger()
							.logError(
									"Error finding 'Relationships' section for element: " + element); //$NON-NLS-1$
					CommonPlugin.getDefault().getLogger().logError(
							"HTML:\n" + html); //$NON-NLS-1$
					CommonPlugin.getDefault().getLogger().logError(e);
				}
				if (sectionHTML != null) {
					appendXmlElement(sb, FIELD_RELATIONSHIPS, sectionHTML);
				}
			}
			if (publishedMoreInfoNeeded) {
				// Reset so a value left from the relationships extraction cannot be written under
				// this tag if extraction fails.
				sectionHTML = null;
				try {
					sectionHTML = publisher.getMoreInfomationHTML(element, html);
				} catch (RuntimeException e) {
					CommonPlugin
							.getDefault()
							.getLogger()
							.logError(
									"Error finding 'More Information' section for element: " + element); //$NON-NLS-1$
					CommonPlugin.getDefault().getLogger().logError(
							"HTML:\n" + html); //$NON-NLS-1$
					CommonPlugin.getDefault().getLogger().logError(e);
				}
				if (sectionHTML != null) {
					appendXmlElement(sb, FIELD_MORE_INFORMATION, sectionHTML);
				}
			}
			if (publishedIllustrationNeeded) {
				// Same reset as above, for the illustrations section.
				sectionHTML = null;
				try {
					sectionHTML = publisher.getIllustrationHTML(element, html);
				} catch (RuntimeException e) {
					CommonPlugin
							.getDefault()
							.getLogger()
							.logError(
									"Error finding 'Illustrations' section for element: " + element); //$NON-NLS-1$
					CommonPlugin.getDefault().getLogger().logError(
							"HTML:\n" + html); //$NON-NLS-1$
					CommonPlugin.getDefault().getLogger().logError(e);
				}
				if (sectionHTML != null) {
					appendXmlElement(sb, FIELD_ILLUSTRATIONS, sectionHTML);
				}
			}
		}

		sb.append("<owner rdf:resource=\"").append(ownerURI).append("\"/>\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("</TextContent>"); //$NON-NLS-1$
		return sb.toString();
	}

	private static String getLinkAttString(MethodElement element,
			Publisher publisher) {
		String attString = //
		new StringBuilder("rdf:resource=\"").append( //$NON-NLS-1$
				getJtpUrl(element, publisher)).append("\"").toString(); //$NON-NLS-1$
		return attString;
	}

	/**
	 * Renders a list as an HTML bullet list; a newline precedes each item because the buffer
	 * already holds "<ul>". Two references give "<ul>\n<li>a</li>\n<li>b</li></ul>", where a and b
	 * are anchors from getReferenceText. A null or empty list gives an empty string, and each
	 * rendered item registers its element with the publisher.
	 */
	private static String getReferenceHTML(
			List<? extends MethodElement> referenceList, Publisher publisher) {
		StringBuilder sb = new StringBuilder();
		int sz = referenceList == null ? 0 : referenceList.size();
		if (sz > 0) {
			sb.append("<ul>"); //$NON-NLS-1$
		}
		for (int i = 0; i < sz; i++) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append("<li>").append(getReferenceText(referenceList.get(i), //$NON-NLS-1$
					publisher)).append("</li>"); //$NON-NLS-1$
		}
		if (sz > 0) {
			sb.append("</ul>"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * Many-valued features resolve through calc0nFeatureValue and render as a bullet list;
	 * single-valued ones through calc01FeatureValue as one anchor. A missing single value gives an
	 * empty string, never null.
	 */
	@SuppressWarnings("unchecked")
	private static String getReferenceHTML(MethodElement element,
			EStructuralFeature feature, ElementRealizer realizer,
			Publisher publisher) {
		String refText = ""; //$NON-NLS-1$
		if (feature.isMany()) {
			List<MethodElement> referenceList = ConfigurationHelper
					.calc0nFeatureValue(element, feature, realizer);
			refText = getReferenceHTML(referenceList, publisher);
		} else {
			MethodElement reference = (MethodElement) ConfigurationHelper
					.calc01FeatureValue(element, feature, realizer);
			if (reference != null) {
				refText = getReferenceText(reference, publisher);
			}
		}
		return refText;
	}

	/**
	 * Comma-style rendering: anchors joined with " ," (space before the comma), the last one added
	 * after the loop without a separator, so three references give "a ,b ,c". An empty list or
	 * missing single value gives an empty string.
	 */
	private static String getReferenceListHTML(MethodElement element,
			EStructuralFeature feature, ElementRealizer realizer,
			Publisher publisher) {
		StringBuilder sb = new StringBuilder();
		if (feature.isMany()) {
			List<MethodElement> referenceList = ConfigurationHelper
					.calc0nFeatureValue(element, feature, realizer);
			int sz = referenceList == null ? 0 : referenceList.size();
			if (sz > 0) {
				int max = sz - 1;
				for (int i = 0; i < max; i++) {
					String link = getReferenceText(referenceList.get(i),
							publisher);
					sb.append(link).append(" ,"); //$NON-NLS-1$
				}
				sb.append(getReferenceText(referenceList.get(sz - 1), publisher));
			}
		} else {
			MethodElement reference = (MethodElement) ConfigurationHelper
					.calc01FeatureValue(element, feature, realizer);
			if (reference != null) {
				sb.append(getReferenceText(reference, publisher));
			}
		}
		return sb.toString();
	}

	/**
	 * Same rendering as the EStructuralFeature form, for opposite features resolved through the
	 * same ConfigurationHelper calls.
	 */
	private static String getReferenceListHTML(MethodElement element,
			OppositeFeature feature, ElementRealizer realizer,
			Publisher publisher) {
		StringBuilder sb = new StringBuilder();
		if (feature.isMany()) {
			List<MethodElement> referenceList = ConfigurationHelper
					.calc0nFeatureValue(element, feature, realizer);
			int sz = referenceList == null ? 0 : referenceList.size();
			if (sz > 0) {
				int max = sz - 1;
				for (int i = 0; i < max; i++) {
					String link = getReferenceText(referenceList.get(i),
							publisher);
					sb.append(link).append(" ,"); //$NON-NLS-1$
				}
				sb.append(getReferenceText(referenceList.get(sz - 1), publisher));
			}
		} else {
			MethodElement reference = (MethodElement) ConfigurationHelper
					.calc01FeatureValue(element, feature, realizer);
			if (reference != null) {
				sb.append(getReferenceText(reference, publisher));
			}
		}
		return sb.toString();
	}

	/**
	 * Dispatches on the kind of feature. EMF and opposite features use the comma form only when
	 * the style is the identical "STYLE_COMMA_SEPARATED" literal (compared with ==), and the
	 * bullet form otherwise, including when style is null. The string pseudo-features each require
	 * a specific element type; a wrong type or an unknown feature throws IllegalArgumentException.
	 */
	private static String getReferenceHTML(MethodElement element,
			Object feature, ElementRealizer realizer, Publisher publisher,
			String style) {
		if (feature instanceof EStructuralFeature) {
			if (style == "STYLE_COMMA_SEPARATED") { //$NON-NLS-1$
				return getReferenceListHTML(element,
						(EStructuralFeature) feature, realizer, publisher);
			}
			return getReferenceHTML(element, (EStructuralFeature) feature,
					realizer, publisher);
		} else if (feature instanceof OppositeFeature) {
			if (style == "STYLE_COMMA_SEPARATED") { //$NON-NLS-1$
				return getReferenceListHTML(element, (OppositeFeature) feature,
						realizer, publisher);
			}
			return getReferenceHTML(element, (OppositeFeature) feature,
					realizer, publisher);
		} else if (feature == "roleDiagram") { //$NON-NLS-1$
			if (element instanceof Role) {
				// The diagram HTML comes from the publisher and is written without further
				// processing.
				return publisher.getDiagramHTML((Role) element);
			}
			throw new IllegalArgumentException(
					"Invalid element for roleDiagram feature: " + element); //$NON-NLS-1$
		} else if (feature == "modifyRoles") { //$NON-NLS-1$
			if (element instanceof WorkProduct) {
				// Roles that modify the work product are computed by ConfigurationHelper with the
				// realizer, then rendered as a bullet list.
				List roles = ConfigurationHelper.calcModifyRoles(
						(WorkProduct) element, realizer);
				return getReferenceHTML(roles, publisher);
			}
			throw new IllegalArgumentException("Invalid element for " //$NON-NLS-1$
					+ feature + " feature: " //$NON-NLS-1$
					+ element);
		} else if (feature == "mandatoryInputToTasksFromSlots") { //$NON-NLS-1$
			if (element instanceof WorkProduct) {
				// The three slot features differ only in the AssociationHelper opposite feature
				// passed to the publisher's slot lookup; each result is rendered as a bullet list.
				List<? extends MethodElement> references = publisher
						.getSlotReferences(
								AssociationHelper.WorkProduct_MandatoryInputTo_Tasks,
								(WorkProduct) element);
				return getReferenceHTML(references, publisher);
			}
			throw new IllegalArgumentException("Invalid element for " //$NON-NLS-1$
					+ feature + " feature: " //$NON-NLS-1$
					+ element);
		} else if (feature == "optionalInputToTasksFromSlots") { //$NON-NLS-1$
			if (element instanceof WorkProduct) {
				List<? extends MethodElement> references = publisher
						.getSlotReferences(
								AssociationHelper.WorkProduct_OptionalInputTo_Tasks,
								(WorkProduct) element);
				return getReferenceHTML(references, publisher);
			}
			throw new IllegalArgumentException("Invalid element for " //$NON-NLS-1$
					+ feature + " feature: " //$NON-NLS-1$
					+ element);
		} else if (feature == "outputFromTasksFromSlots") { //$NON-NLS-1$
			if (element instanceof WorkProduct) {
				List<? extends MethodElement> references = publisher
						.getSlotReferences(
								AssociationHelper.WorkProduct_OutputFrom_Tasks,
								(WorkProduct) element);
				return getReferenceHTML(references, publisher);
			}
			throw new IllegalArgumentException("Invalid element for " //$NON-NLS-1$
					+ feature + " feature: " //$NON-NLS-1$
					+ element);

		}
		throw new IllegalArgumentException("Invalid feature: " + feature); //$NON-NLS-1$
	}

	/**
	 * Produces the same bullet-list format as the list overload but builds it by string
	 * concatenation; a newline goes before every item since refText already holds "<ul>". Empty or
	 * missing values give an empty string.
	 */
	private static String getReferenceHTML(MethodElement element,
			OppositeFeature feature, ElementRealizer realizer,
			Publisher publisher) {
		String refText = ""; //$NON-NLS-1$
		if (feature.isMany()) {
			List<MethodElement> referenceList = ConfigurationHelper
					.calc0nFeatureValue(element, feature, realizer);
			int sz = referenceList == null ? 0 : referenceList.size();
			if (sz > 0) {
				refText = new StringBuilder(String.valueOf(refText)).append(
						"<ul>").toString(); //$NON-NLS-1$
			}
			for (int i = 0; i < sz; i++) {
				if (refText.length() > 0) {
					refText = new StringBuilder(String.valueOf(refText))
							.append("\n").toString(); //$NON-NLS-1$
				}
				refText += "<li>"; //$NON-NLS-1$
				refText += getReferenceText(referenceList.get(i), publisher);
				refText += "</li>"; //$NON-NLS-1$
			}
			if (sz > 0) {
				refText = new StringBuilder(String.valueOf(refText)).append(
						"</ul>").toString(); //$NON-NLS-1$
			}
		} else {
			MethodElement reference = (MethodElement) ConfigurationHelper
					.calc01FeatureValue(element, feature, realizer);
			if (reference != null) {
				refText = getReferenceText(reference, publisher);
			}
		}
		return refText;
	}

	/**
	 * Builds an anchor with the JTP URL, the element's guid and its presentation name, which is
	 * written unescaped. Rendering has a side effect: an element with no owner URI is added to the
	 * publisher without an owner, and an owned element is added to its practice elements, so every
	 * linked element is pulled into the export.
	 */
	private static String getReferenceText(MethodElement element,
			Publisher publisher) {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href=\""); //$NON-NLS-1$
		String url = getJtpUrl(element, publisher);
		sb.append(url);
		sb.append("\"");//$NON-NLS-1$
		sb.append(" guid=\"");//$NON-NLS-1$
		sb.append(element.getGuid());
		sb.append("\">");//$NON-NLS-1$
		sb.append(element.getPresentationName());
		sb.append("</a>");//$NON-NLS-1$

		if (publisher.getOwnerURI(element) == null) {
			publisher.add(element, null);
		} else {
			publisher.getPracticeElements().add(element);
		}
		return sb.toString();
	}

	/**
	 * The id comes from the publisher's guid-to-id mapping. Practices use the practices path and
	 * all other elements the elements path, e.g. id "x1" yields
	 * "${process-authoring-context}/elements/x1".
	 */
	private static String getJtpUrl(MethodElement element, Publisher publisher) {
		// the leading backslash is stripped before the URL is returned
		String jtpId = publisher.getJtpId(element.getGuid());
		String url = new StringBuilder(
				"\\${process-authoring-context}/elements/").append(jtpId).toString(); //$NON-NLS-1$

		if (element instanceof Practice) {
			url = new StringBuilder(
					"\\${process-authoring-context}/practices/").append(jtpId).toString(); //$NON-NLS-1$
		}
		return url.substring(1);

	}

	/**
	 * Reads the whole file into a buffer with a decoder that replaces malformed input. Any
	 * exception while opening or reading, such as an unknown charset name or a missing file, is
	 * logged and whatever was read so far is returned instead of being thrown; only the close
	 * calls can throw IOException to the caller.
	 */
	public static StringBuffer readFile(File file, String encoding)
			throws IOException {
		StringBuffer result = new StringBuffer();
		FileInputStream fis = null;
		InputStreamReader reader = null;

		try {
			Charset cs = Charset.forName(encoding);
			CharsetDecoder csd = cs.newDecoder();
			csd.onMalformedInput(CodingErrorAction.REPLACE);
			char[] buffer = new char[1024];
			fis = new FileInputStream(file);

			reader = new InputStreamReader(fis, csd);
			int size;

			// read returns -1 at end of stream, and cannot return 0 with this non-empty buffer, so
			// the loop stops only at the end.
			while ((size = reader.read(buffer, 0, buffer.length)) > 0) {
				result.append(buffer, 0, size);
			}
			return result;
		} catch (Exception e) {
			CommonPlugin.getDefault().getLogger().logError(e);
			return result;
		} finally {
			if (fis != null) {
				fis.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Writes one practice subgroup as a grouping with a label key, recursing into nested subgroups
	 * and passing content elements to addElement with the practice URI, so ownership rules apply
	 * at any depth. Children of any other kind are skipped. The subgroup's own adapter factory is
	 * used for icons.
	 */
	private static void addGrouping(StringBuilder xml,
			PracticeSubgroupItemProvider groupItemProvider,
			LabelHelper labelHelper, Publisher publisher, Set<String> jtpIDs,
			String practiceURI) {
		String label = groupItemProvider.getText(groupItemProvider);
		String uuid = EcoreUtil.generateUUID();
		String labelKey = labelHelper.replaceLabelWithLabelKey(label, uuid,
				"grouping"); //$NON-NLS-1$
		xml.append("<grouping rdf:ID=\"").append(uuid).append("\" label=\"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(labelKey).append("\">\n"); //$NON-NLS-1$
		for (Object child : groupItemProvider.getChildren(groupItemProvider)) {
			if (child instanceof PracticeSubgroupItemProvider) {
				addGrouping(xml, (PracticeSubgroupItemProvider) child,
						labelHelper, publisher, jtpIDs, practiceURI);
			} else if (child instanceof ContentElement) {
				addElement(xml, (ContentElement) child, publisher, jtpIDs,
						practiceURI, groupItemProvider.getAdapterFactory());
			}
		}
		xml.append("</grouping>\n"); //$NON-NLS-1$
	}

	/**
	 * Nothing is written or registered when the element has no JTP id. Inside a practice, an
	 * element without an owner is given the practice as owner and its id is added to jtpIDs, which
	 * the practice model later lists; an owned element is only added to the practice elements.
	 * Outside a practice, such as in a process description, it always goes to the practice
	 * elements.
	 */
	private static void addElement(StringBuilder xml, MethodElement element,
			Publisher publisher, Set<String> jtpIDs, String practiceURI,
			AdapterFactory adapterFactory) {

		String jtpId = addReference(xml, element, publisher, jtpIDs, "element", //$NON-NLS-1$
				adapterFactory);
		if (jtpId != null) {
			if (practiceURI != null) {
				String ownerURI = publisher.getOwnerURI(element);
				if (ownerURI == null) {
					jtpIDs.add(jtpId);
					publisher.add(element, practiceURI);
				} else {
					publisher.getPracticeElements().add(element);
				}
			} else {
				publisher.getPracticeElements().add(element);
			}
		}

	}

	/**
	 * A null id means the element is not exported; then no reference is written and no icon is
	 * exported. The id is returned so callers can tell.
	 */
	private static String addReference(StringBuilder xml,
			MethodElement element, Publisher publisher, Set<String> jtpIDs,
			String type, AdapterFactory adapterFactory) {
		String guid = element.getGuid();
		String jtpId = publisher.getJtpId(guid);
		if (jtpId != null) {
			String iconUrl = exportIcon(element, publisher, adapterFactory);
			addElement(xml, jtpId, type, iconUrl);
		}
		return jtpId;
	}

	/**
	 * type is used both as the XML element name and to pick the storage area, e.g. type "practice"
	 * and id "p1" give <practice
	 * rdf:resource="${storage-service-url}/com.ibm.team.process.practices/p1"/>. The icon
	 * attribute is written only when a URL is given.
	 */
	private static void addElement(StringBuilder xml, String elementId,
			String type, String iconUrl) {
		String storageArea = "practice".equals(type) ? "com.ibm.team.process.practices" //$NON-NLS-1$ //$NON-NLS-2$
				: "com.ibm.team.process.practice.elements"; //$NON-NLS-1$
		String url = new StringBuilder("${storage-service-url}/").append( //$NON-NLS-1$
				storageArea).append('/').append(elementId).toString();
		xml.append('<').append(type).append(" rdf:resource=\"").append(url) //$NON-NLS-1$
				.append('"');

		if (iconUrl != null) {
			xml.append(" icon=\"").append(iconUrl).append('"'); //$NON-NLS-1$
		}
		xml.append("/>\n"); //$NON-NLS-1$
	}

	/**
	 * Forces the shared ConfigurationViewContext into show-views mode while the tree is walked,
	 * and restores the previous value in finally, even when building throws.
	 */
	public static String createProcessDescriptionModelResourceContent(
			ContentCategory element,
			Map<String, String> languageToContentURIMap,
			AdapterFactory adapterFactory, LabelHelper labelHelper,
			Publisher publisher, boolean sharedPractices) {
		boolean oldValue = ConfigurationViewContext.INSTANCE.isShowViews();
		try {
			ConfigurationViewContext.INSTANCE.setShowViews(true);
			return doCreateProcessDescriptionModelResourceContent(element,
					languageToContentURIMap, adapterFactory, labelHelper,
					publisher, sharedPractices);
		} finally {
			ConfigurationViewContext.INSTANCE.setShowViews(oldValue);
		}
	}

	/**
	 * Writes a shared ProcessDescription: language links, identity fields, then a structure
	 * presentation that mirrors the category's item-provider tree as groupings and references. The
	 * order of children from the content provider becomes the order in the output.
	 */
	private static String doCreateProcessDescriptionModelResourceContent(
			ContentCategory element,
			Map<String, String> languageToContentURIMap,
			AdapterFactory adapterFactory, LabelHelper labelHelper,
			Publisher publisher, boolean sharedPractices) {
		StringBuilder xml = new StringBuilder(
				"<ProcessDescription\n" + //$NON-NLS-1$
						"\t xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" + //$NON-NLS-1$
						"\t xmlns=\"http://jazz.net/xmlns/prod/jazz/jtp/0.6/\"\n" + //$NON-NLS-1$
						"\t rdf:about=\"\">\n");//$NON-NLS-1$
		appendXmlElement(xml, "shared", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		// append content resource references
		for (Map.Entry<String, String> entry : languageToContentURIMap.entrySet()) {
			String lang = entry.getKey();
			String uri = entry.getValue();
			xml.append("<text-content xml:lang=\"").append(lang) //$NON-NLS-1$
					.append("\" default=\"true\" rdf:resource=\"").append(uri) //$NON-NLS-1$
					.append("\"/>").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		appendXmlElement(xml, FIELD_TYPE, element.eClass().getName());
		appendXmlElement(xml, FIELD_CONFIG, publisher.getMethodConfiguration()
				.getGuid());

		appendProperty(xml, element, UmaPackage.eINSTANCE
				.getMethodElement_Guid());

		appendProperty(xml, element.getPresentation(), UmaPackage.eINSTANCE
				.getContentDescription_ExternalId());

		/* generate eclipse process model presentation */
		xml.append("<presentations rdf:parseType='Literal'>\n"); //$NON-NLS-1$

		xml.append("<presentation type=\"structure\">\n"); //$NON-NLS-1$

		// Generated afresh per call, so two exports of the same category get different description
		// URIs.
		Set<String> jtpIDs = new HashSet<String>();
		String processDescriptionURI = new StringBuilder(
				"${storage-service-url}/com.ibm.team.process.descriptions/") //$NON-NLS-1$
				.append(EcoreUtil.generateUUID()).toString();
		ITreeItemContentProvider ip = //
		(ITreeItemContentProvider) adapterFactory.adapt(element,
				ITreeItemContentProvider.class);
		// Branches are tested in order, so a child that is a CustomCategory or Practice never
		// reaches the generic ContentElement branch. Practices appear only if exported; other
		// elements appear if the publisher includes all view elements or exported them.
		for (Object child : ip.getChildren(element)) {
			if (child instanceof CustomCategory) {
				addGrouping(xml, (CustomCategory) child, labelHelper, publisher,
						jtpIDs, processDescriptionURI, adapterFactory);
			} else if (child instanceof Practice) {
				if (publisher.getExportedPractices().contains(child)) {
					addReference(xml, (Practice) child, publisher, jtpIDs,
							"practice", adapterFactory); //$NON-NLS-1$
				}
			} else if (child instanceof ContentElement) {
				if (publisher.isIncludeElementsInView()
						|| publisher.getExportedElements().contains(child)) {
					addElement(xml, (ContentElement) child, publisher, jtpIDs,
							null, adapterFactory);
				}
			}
		}

		xml.append("</presentation>");//$NON-NLS-1$

		xml.append("</presentations>\n"); //$NON-NLS-1$
		// Every exported practice is listed again after the presentations, independent of the
		// tree; addReference does not check for duplicates, so a practice in the tree is
		// referenced twice.
		if (sharedPractices) {
			for (Practice practice : publisher.getExportedPractices()) {
				addReference(xml, practice, publisher, jtpIDs, "practice", //$NON-NLS-1$
						adapterFactory);
			}
		}
		xml.append("</ProcessDescription>"); //$NON-NLS-1$
		return xml.toString();
	}

	/**
	 * Only images that the label provider returns as a URL are exported: the URL is resolved to a
	 * local file path with FileLocator and handed to the publisher. Any other image kind, or an
	 * IOException (which is logged), gives null and so no icon attribute.
	 */
	private static String exportIcon(MethodElement element,
			Publisher publisher, AdapterFactory adapterFactory) {
		IItemLabelProvider lp = (IItemLabelProvider) adapterFactory.adapt(
				element, IItemLabelProvider.class);
		Object img = lp.getImage(element);
		if (img instanceof URL) {
			try {
				String imgPath = FileLocator.toFileURL((URL) img).getPath();
				return publisher.exportImage(imgPath, element);
			} catch (IOException e) {
				CommonPlugin.getDefault().getLogger().logError(e);
			}
		}
		return null;
	}

	/**
	 * Writes a custom category as a grouping labelled with its display name in the configuration
	 * and an optional icon, then applies the same child rules as the top level, recursing for
	 * nested categories.
	 */
	private static void addGrouping(StringBuilder xml,
			CustomCategory category, LabelHelper labelHelper,
			Publisher publisher, Set<String> jtpIDs,
			String processDescriptionURI, AdapterFactory adapterFactory) {
		String iconUrl = exportIcon(category, publisher, adapterFactory);
		String label = JtpExporter.getDisplayName(category, publisher
				.getMethodConfiguration());
		String uuid = EcoreUtil.generateUUID();
		String labelKey = labelHelper.replaceLabelWithLabelKey(label, uuid,
				"grouping"); //$NON-NLS-1$
		xml.append("<grouping rdf:ID=\"").append(uuid).append("\" label=\"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(labelKey).append('"');
		if (iconUrl != null) {
			xml.append(" icon=\"").append(iconUrl).append('"'); //$NON-NLS-1$
		}
		xml.append(">\n"); //$NON-NLS-1$
		ITreeItemContentProvider adapter = (ITreeItemContentProvider) adapterFactory
				.adapt(category, ITreeItemContentProvider.class);
		for (Object child : adapter.getChildren(category)) {
			if (child instanceof CustomCategory) {
				addGrouping(xml, (CustomCategory) child, labelHelper, publisher,
						jtpIDs, processDescriptionURI, adapterFactory);
			} else if (child instanceof Practice) {
				if (publisher.getExportedPractices().contains(child)) {
					addReference(xml, (Practice) child, publisher, jtpIDs,
							"practice", adapterFactory); //$NON-NLS-1$
				}
			} else if (child instanceof ContentElement) {
				if (publisher.isIncludeElementsInView()
						|| publisher.getExportedElements().contains(child)) {
					addElement(xml, (ContentElement) child, publisher, jtpIDs,
							null, adapterFactory);
				}
			}
		}
		xml.append("</grouping>\n"); //$NON-NLS-1$
	}

	/**
	 * Builds a Practice model resource. A practice without an owner is marked shared. The
	 * structure presentation mirrors the practice's item-provider tree; the description
	 * presentation always has the same four sections. Elements first claimed by this practice
	 * while the tree is walked are listed as top-level element references after the presentations.
	 */
	public static String createPracticeModelResourceContent(Practice element,
			String internalType,
			Map<String, String> languageToContentURIMap, String ownerURI,
			AdapterFactory adapterFactory, LabelHelper labelHelper,
			Publisher publisher, boolean needExclude) {
		StringBuilder xml = new StringBuilder(
				"<Practice\n" + //$NON-NLS-1$
						"\t xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" + //$NON-NLS-1$
						"\t xmlns=\"http://jazz.net/xmlns/prod/jazz/jtp/0.6/\"\n" + //$NON-NLS-1$
						"\t rdf:about=\"\">\n");//$NON-NLS-1$
		if (ownerURI == null) {
			appendXmlElement(xml, "shared", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// append content resource references
		for (Map.Entry<String, String> entry : languageToContentURIMap.entrySet()) {
			String lang = entry.getKey();
			String uri = entry.getValue();
			xml.append("<text-content xml:lang=\"").append(lang) //$NON-NLS-1$
					.append("\" default=\"true\" rdf:resource=\"").append(uri) //$NON-NLS-1$
					.append("\"/>").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		appendXmlElement(xml, FIELD_TYPE, internalType);
		appendXmlElement(xml, FIELD_CONFIG, publisher.getMethodConfiguration()
				.getGuid());

		// The exclusion flag is always written, as "true" or "false".
		appendXmlElement(xml, FIELD_EXCLUDE, Boolean.toString(needExclude));

		appendProperty(xml, element, UmaPackage.eINSTANCE
				.getMethodElement_Guid());

		appendProperty(xml, element.getPresentation(), UmaPackage.eINSTANCE
				.getContentDescription_ExternalId());

		/* generate eclipse process model presentation */
		xml.append("<presentations rdf:parseType='Literal'>\n"); //$NON-NLS-1$
		xml.append("<presentation type=\"structure\">\n"); //$NON-NLS-1$

		Set<String> jtpIDs = new HashSet<String>();
		// The practice URI built from this id is what addElement records as owner for elements not
		// yet owned elsewhere.
		String practiceId = publisher.getJtpId(element.getGuid());
		String practiceURI = new StringBuilder(
				"${storage-service-url}/com.ibm.team.process.practices/") //$NON-NLS-1$
				.append(practiceId).toString();
		ITreeItemContentProvider ip = //
		(ITreeItemContentProvider) adapterFactory.adapt(element,
				ITreeItemContentProvider.class);
		for (Object child : ip.getChildren(element)) {
			if (child instanceof PracticeSubgroupItemProvider) {
				addGrouping(xml, (PracticeSubgroupItemProvider) child,
						labelHelper, publisher, jtpIDs, practiceURI);
			} else if (child instanceof ContentElement) {
				addElement(xml, (ContentElement) child, publisher, jtpIDs,
						practiceURI, adapterFactory);
			}
		}

		xml.append("</presentation>\n"); //$NON-NLS-1$

		xml.append("<presentation type=\"description\">\n"); //$NON-NLS-1$
		appendSection(xml, Publisher.RELATIONSHIPS_SECTION_NAME, "", //$NON-NLS-1$
				FIELD_RELATIONSHIPS, labelHelper, "rich-text", true); //$NON-NLS-1$
		// The main description field name comes from getTagName of the ContentDescription feature,
		// so it matches the tag createTextContentResourceContent writes for that attribute.
		appendSection(
				xml,
				Publisher.getLayoutProperties().getProperty("mainDescriptionText"), "", //$NON-NLS-1$ //$NON-NLS-2$
				getTagName(UmaPackage.eINSTANCE
						.getContentDescription_MainDescription()), labelHelper,
				"rich-text", true); //$NON-NLS-1$
		appendSection(xml, Publisher.MORE_INFORMATION_SECTION_NAME, "", //$NON-NLS-1$
				FIELD_MORE_INFORMATION, labelHelper, "rich-text", true); //$NON-NLS-1$
		appendSection(xml, "Meta Data", "Type", FIELD_TYPE, labelHelper, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"plain-text", false); //$NON-NLS-1$
		xml.append("</presentation>\n"); //$NON-NLS-1$
		xml.append("</presentations>\n"); //$NON-NLS-1$

		// jtpIDs is a HashSet, so these references come out in no fixed order; each carries no
		// icon.
		for (String jtpID : jtpIDs) {
			addElement(xml, jtpID, "element", null); //$NON-NLS-1$
		}

		if (ownerURI != null) {
			xml.append('<').append("owner").append( //$NON-NLS-1$
					" rdf:resource=\"").append(ownerURI).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		xml.append("</Practice>"); //$NON-NLS-1$
		return xml.toString();
	}

	/**
	 * Every value is XML-escaped before it replaces its placeholder in ATTACHMENT_TEMPLATE.
	 */
	public static String createAttachmentXML(String resourceURI, String path,
			String serviceUrl, String size, String contentURI, String ownerURI) {

		String attachmentXML = ATTACHMENT_TEMPLATE
				.replace("${resource-uri}", XmlUtil.xmlSafe(resourceURI)) //$NON-NLS-1$
				.replace("${path}", XmlUtil.xmlSafe(path)) //$NON-NLS-1$
				.replace("${content-uri}", XmlUtil.xmlSafe(contentURI)) //$NON-NLS-1$
				.replace("${owner-uri}", XmlUtil.xmlSafe(ownerURI)) //$NON-NLS-1$
				.replace("${size}", XmlUtil.xmlSafe(size)) //$NON-NLS-1$
				.replace("${service}", XmlUtil.xmlSafe(serviceUrl)); //$NON-NLS-1$

		return attachmentXML;

	}

	/**
	 * Layouts per EClass: for each type, the ordered sections and the features each section lists.
	 * Filled once in the static block below at class load, which requires
	 * Publisher.getLayoutProperties() to be usable then; most section labels come from those
	 * properties.
	 */
	private static final Map<EClass, Presentation> presentationMap = new HashMap<EClass, Presentation>();
	static {
		Presentation presentation;
		presentation = new Presentation();
		// Task layout. The disciplines section uses an opposite feature, so it is read-only and
		// kept only when text content recorded it.
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties()
				.getProperty("disciplinesText"), AssociationHelper.Task_Disciplines)); //$NON-NLS-1$
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties()
				.getProperty("purposeText"), //$NON-NLS-1$
				UmaPackage.eINSTANCE.getTaskDescription_Purpose()));
		// Five task references share one relationships section, each becoming its own labelled
		// field.
		presentation.addSection(new Presentation.Section(Publisher.RELATIONSHIPS_SECTION_NAME,
				new Object[] {
				UmaPackage.eINSTANCE.getTask_PerformedBy(),
				UmaPackage.eINSTANCE.getTask_AdditionallyPerformedBy(),
				UmaPackage.eINSTANCE.getTask_MandatoryInput(),
				UmaPackage.eINSTANCE.getTask_OptionalInput(),
				UmaPackage.eINSTANCE.getTask_Output() }));
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties()
				.getProperty("mainDescriptionText"), UmaPackage.eINSTANCE //$NON-NLS-1$
				.getContentDescription_MainDescription()));
		// Listed alone so createPracticeElementModelResourceContent recognizes it and delegates to
		// appendSteps.
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties()
				.getProperty("stepsText"), UmaPackage.eINSTANCE.getTask_Steps())); //$NON-NLS-1$
		presentation
				.addSection(new Presentation.Section(Publisher.getLayoutProperties()
						.getProperty("keyConsiderationsText"), UmaPackage.eINSTANCE //$NON-NLS-1$
						.getContentDescription_KeyConsiderations()));
		// Mixes EMF references with task attributes in one more-information section; field types
		// follow the rules in appendSection.
		presentation.addSection(new Presentation.Section(
				Publisher.MORE_INFORMATION_SECTION_NAME, new Object[] { //
				UmaPackage.eINSTANCE.getContentElement_Checklists(), //
				UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers(),
				UmaPackage.eINSTANCE.getContentElement_Guidelines(),
				UmaPackage.eINSTANCE.getContentElement_SupportingMaterials(),
				UmaPackage.eINSTANCE.getTask_ToolMentors(),//
				UmaPackage.eINSTANCE.getTask_EstimationConsiderations() }));//
		// Style is attached to the feature object; getReferenceHTML compares it by identity with
		// the same literal.
		presentation.setStyle(
				AssociationHelper.Task_Disciplines,
				"STYLE_COMMA_SEPARATED"); //$NON-NLS-1$
		presentationMap.put(UmaPackage.eINSTANCE.getTask(), presentation);

		presentation = new Presentation();
		// Role layout. The "relationships" string makes text content take this section from the
		// published HTML instead of from EMF features.
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties().getProperty( //$NON-NLS-1$
				"roleSetsText"), AssociationHelper.Role_RoleSets));
		presentation.addSection(new Presentation.Section(Publisher.RELATIONSHIPS_SECTION_NAME,
				new Object[] { "relationships" })); //$NON-NLS-1$
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties() //$NON-NLS-1$
				.getProperty("mainDescriptionText"), UmaPackage.eINSTANCE //$NON-NLS-1$
				.getContentDescription_MainDescription()));
		// Two staffing attributes share one section, so both fields keep their labels.
		presentation.addSection(new Presentation.Section(
				Publisher.getLayoutProperties().getProperty("staffingText"), //$NON-NLS-1$
				new Object[] { UmaPackage.eINSTANCE.getRoleDescription_Skills(), UmaPackage.eINSTANCE
						.getRoleDescription_AssignmentApproaches() }));
		presentation.addSection(new Presentation.Section(Publisher.MORE_INFORMATION_SECTION_NAME, //$NON-NLS-1$
				new Object[] { UmaPackage.eINSTANCE.getContentElement_Checklists(), //
				UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers(),
				UmaPackage.eINSTANCE.getContentElement_Guidelines(), //
				UmaPackage.eINSTANCE.getContentElement_SupportingMaterials() }));
		presentation.setStyle(
				AssociationHelper.Role_RoleSets,
				"STYLE_COMMA_SEPARATED"); //$NON-NLS-1$

		presentationMap.put(UmaPackage.eINSTANCE.getRole(), presentation);

		// Work product layout, also used for subclasses without their own entry.
		presentation = new Presentation();
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties().getProperty( //$NON-NLS-1$
				"purposeText"), UmaPackage.eINSTANCE.getWorkProductDescription_Purpose())); //$NON-NLS-1$
		presentation.addSection(new Presentation.Section(Publisher.RELATIONSHIPS_SECTION_NAME,
				new Object[] { "relationships" })); //$NON-NLS-1$
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties() //$NON-NLS-1$
				.getProperty("mainDescriptionText"), UmaPackage.eINSTANCE //$NON-NLS-1$
				.getContentDescription_MainDescription()));
		presentation
				.addSection(new Presentation.Section(Publisher.getLayoutProperties()
						.getProperty("keyConsiderationsText"), UmaPackage.eINSTANCE //$NON-NLS-1$
						.getContentDescription_KeyConsiderations()));
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties().getProperty( //$NON-NLS-1$
				"tailoringText"), new Object[] { UmaPackage.eINSTANCE //$NON-NLS-1$
				.getWorkProductDescription_ImpactOfNotHaving(),
				UmaPackage.eINSTANCE.getWorkProductDescription_ReasonsForNotNeeding() }));
		presentation.addSection(new Presentation.Section(Publisher.MORE_INFORMATION_SECTION_NAME, //$NON-NLS-1$
				new Object[] { UmaPackage.eINSTANCE.getContentElement_Checklists(), //
				UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers(),
				UmaPackage.eINSTANCE.getContentElement_Guidelines(), //
				UmaPackage.eINSTANCE.getContentElement_SupportingMaterials(),//
				UmaPackage.eINSTANCE.getWorkProduct_ToolMentors(), //
				UmaPackage.eINSTANCE.getWorkProduct_EstimationConsiderations() }));
		presentationMap.put(UmaPackage.eINSTANCE.getWorkProduct(), presentation);

		// Artifact gets its own entry, found before the WorkProduct fallback; its description
		// section pairs the main description with the brief outline.
		presentation = new Presentation();
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties().getProperty( //$NON-NLS-1$
				"purposeText"), UmaPackage.eINSTANCE.getWorkProductDescription_Purpose())); //$NON-NLS-1$
		presentation.addSection(new Presentation.Section(Publisher.RELATIONSHIPS_SECTION_NAME,
				new Object[] { "relationships" })); //$NON-NLS-1$
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties() //$NON-NLS-1$
				.getProperty("descriptionText"), new Object[] { UmaPackage.eINSTANCE //$NON-NLS-1$
				.getContentDescription_MainDescription(), UmaPackage.eINSTANCE
				.getArtifactDescription_BriefOutline() }));
		presentation
				.addSection(new Presentation.Section(Publisher.getLayoutProperties()
						.getProperty("keyConsiderationsText"), UmaPackage.eINSTANCE //$NON-NLS-1$
						.getContentDescription_KeyConsiderations()));
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties().getProperty( //$NON-NLS-1$
				"tailoringText"), new Object[] { UmaPackage.eINSTANCE //$NON-NLS-1$
				.getWorkProductDescription_ImpactOfNotHaving(),
				UmaPackage.eINSTANCE.getWorkProductDescription_ReasonsForNotNeeding() }));
		presentation.addSection(new Presentation.Section(Publisher.MORE_INFORMATION_SECTION_NAME, //$NON-NLS-1$
				new Object[] { UmaPackage.eINSTANCE.getContentElement_Checklists(), //
				UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers(),
				UmaPackage.eINSTANCE.getContentElement_Guidelines(), //
				UmaPackage.eINSTANCE.getContentElement_SupportingMaterials(), //
				UmaPackage.eINSTANCE.getWorkProduct_ToolMentors(), //
				UmaPackage.eINSTANCE.getWorkProduct_EstimationConsiderations() }));
		presentationMap.put(UmaPackage.eINSTANCE.getArtifact(), presentation);

		// Guidance layout: published relationships plus main description only.
		presentation = new Presentation();
		presentation.addSection(new Presentation.Section(Publisher.RELATIONSHIPS_SECTION_NAME,
				new Object[] { "relationships" })); //$NON-NLS-1$
		presentation.addSection(new Presentation.Section(Publisher.getLayoutProperties()
				.getProperty("mainDescriptionText"), UmaPackage.eINSTANCE //$NON-NLS-1$
				.getContentDescription_MainDescription()));
		presentationMap.put(UmaPackage.eINSTANCE.getGuidance(), presentation);
	}

	/**
	 * Exact class match first, then supertypes in getEAllSuperTypes order; the first hit wins. A
	 * WorkProduct subclass without its own entry gets the WorkProduct layout, while Artifact
	 * matches its own entry. A class with no mapped ancestor gives null, and callers then use
	 * default sections.
	 */
	private static Presentation getPresentation(EClass type) {
		Presentation presentation = presentationMap.get(type);
		if (presentation != null) {
			return presentation;
		}
		for (Iterator iterator = type.getEAllSuperTypes().iterator(); iterator
				.hasNext();) {
			EClass superType = (EClass) iterator.next();
			presentation = presentationMap.get(superType);
			if (presentation != null) {
				return presentation;
			}
		}

		return null;
	}

	/**
	 * Label overrides consulted by getFeatureText before any generic naming. Keys are feature
	 * objects and one string; as a HashMap key the string matches by equals, unlike the == checks
	 * elsewhere. One label is a fixed English text rather than a layout property.
	 */
	private static final Map<Object, String> featureDisplayNameMap = new HashMap<Object, String>();
	static {
		featureDisplayNameMap.put(UmaPackage.eINSTANCE.getTask_PerformedBy(),
				Publisher.getLayoutProperties().getProperty(
						"primaryPerformerText")); //$NON-NLS-1$
		featureDisplayNameMap.put(
				UmaPackage.eINSTANCE.getTask_AdditionallyPerformedBy(),
				Publisher.getLayoutProperties().getProperty(
						"additionalPerformerText")); //$NON-NLS-1$
		featureDisplayNameMap.put(
				UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers(),
				"Concepts and Whitepapers"); //$NON-NLS-1$

		featureDisplayNameMap.put(AssociationHelper.Role_Secondary_Tasks,
				Publisher.getLayoutProperties().getProperty(
						"additionallyPerformsText")); //$NON-NLS-1$

		featureDisplayNameMap.put("mandatoryInputToTasksFromSlots", //$NON-NLS-1$
				Publisher.getLayoutProperties().getProperty(
						"additionallyPerformsText")); //$NON-NLS-1$
	}

}
