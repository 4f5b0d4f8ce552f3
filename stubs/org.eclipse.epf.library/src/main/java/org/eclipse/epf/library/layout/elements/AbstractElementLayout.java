/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.IContentValidator;
import org.eclipse.epf.library.layout.IElementLayout;
import org.eclipse.epf.library.layout.LayoutResources;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * The layout of an element in a configuration. Its XML:
 * <pre>
 * &lt;Element Type="Task" Name=".." PresentationName=".." Guid=".." Url="plugin/tasks/name,guid.html"
 *          BackPath="../../" ShapeiconUrl=".." NodeiconUrl=".."&gt;
 *   &lt;attribute name="briefDescription"&gt;text&lt;/attribute&gt;        (also the description's attributes)
 *   &lt;reference name="performedBy"&gt;&lt;Element .../&gt;&lt;/reference&gt;  (to-one features)
 *   &lt;referenceList name="output"&gt;&lt;Element .../&gt;...&lt;/referenceList&gt; (to-many and opposite features)
 * &lt;/Element&gt;
 * </pre>
 * Attribute values and referenced elements are those of the configuration (variability applied,
 * elements the validator discards left out); rich text links are made relative to the page.
 */
public abstract class AbstractElementLayout implements IElementLayout {

	/** Whether process pages show descriptors with the newer options (set by publishing). */
	public static boolean processDescritorsNewOption = false;

	protected ElementLayoutManager layoutManager;

	protected MethodElement element;

	/** Values given for features (by name) before the XML is made (see notifyFeatureValue). */
	protected final Map<String, List> featureValues = new LinkedHashMap<String, List>();

	protected AbstractElementLayout() {
	}

	public void init(ElementLayoutManager layoutManager, MethodElement element) {
		this.layoutManager = layoutManager;
		this.element = element;
	}

	public MethodElement getElement() {
		return element;
	}

	public ElementLayoutManager getLayoutMgr() {
		return layoutManager;
	}

	protected MethodConfiguration getConfig() {
		return layoutManager == null ? null : layoutManager.getConfiguration();
	}

	protected ElementRealizer getRealizer() {
		return layoutManager == null ? null : layoutManager.getElementRealizer();
	}

	public String getType() {
		return element == null ? "" : element.eClass().getName(); //$NON-NLS-1$
	}

	public String getId() {
		return element == null ? null : element.getGuid();
	}

	public String getDisplayName() {
		if (element == null) {
			return ""; //$NON-NLS-1$
		}
		return ConfigurationHelper.getPresentationName(element, getConfig());
	}

	public String getFilePath() {
		String path = ResourceHelper.getElementPath(element);
		return path == null ? "" : path; //$NON-NLS-1$
	}

	public String getFileName(String ext) {
		return ResourceHelper.getFileName(element, ext);
	}

	public String getUrl() {
		return getFilePath() + getFileName(ResourceHelper.FILE_EXT_HTML);
	}

	public String getBackPath() {
		return ResourceHelper.getBackPath(element);
	}

	/** Gives the values of a feature (by name) that the XML shows instead of computing them. */
	public void notifyFeatureValue(String featureName, List values) {
		featureValues.put(featureName, values == null ? Collections.EMPTY_LIST : values);
	}

	/** The XML element of the element itself (its identity attributes, no content). */
	protected XmlElement getXmlElementHeader() {
		XmlElement xml = new XmlElement("Element"); //$NON-NLS-1$
		xml.setAttribute("Type", getType()) //$NON-NLS-1$
				.setAttribute("Name", element.getName()) //$NON-NLS-1$
				.setAttribute("PresentationName", getDisplayName()) //$NON-NLS-1$
				.setAttribute("Guid", element.getGuid()) //$NON-NLS-1$
				.setAttribute("Url", getUrl()) //$NON-NLS-1$
				.setAttribute("BackPath", getBackPath()) //$NON-NLS-1$
				.setAttribute("ShapeiconUrl", LayoutResources.getDefaultShapeiconUrl(getType().toLowerCase())) //$NON-NLS-1$
				.setAttribute("NodeiconUrl", LayoutResources.getDefaultNodeiconUrl(getType().toLowerCase())); //$NON-NLS-1$
		return xml;
	}

	public XmlElement getXmlElement(boolean includeReferences) {
		XmlElement xml = getXmlElementHeader();
		loadAttributes(xml);
		if (includeReferences) {
			loadReferences(xml);
		}
		ElementLayoutExtender extender = ConfigurationHelper.getDelegate().newElementLayoutExtender(this);
		if (extender != null) {
			extender.addAttributes(xml);
		}
		return xml;
	}

	/** Adds an "attribute" child for each attribute of the element and of its description. */
	public void loadAttributes(XmlElement xml) {
		for (EAttribute a : element.eClass().getEAllAttributes()) {
			addAttribute(xml, element, a);
		}
		if (element instanceof DescribableElement) {
			ContentDescription desc = ((DescribableElement) element).getPresentation();
			if (desc != null) {
				for (EAttribute a : desc.eClass().getEAllAttributes()) {
					if (element.eClass().getEStructuralFeature(a.getName()) == null) {
						addAttribute(xml, desc, a);
					}
				}
			}
		}
	}

	private void addAttribute(XmlElement xml, MethodElement owner, EAttribute a) {
		if (a.isMany() || a.isTransient()) {
			return;
		}
		Object value = ConfigurationHelper.calcAttributeFeatureValue(owner, element, a, getConfig());
		if (value == null) {
			return;
		}
		String text = value.toString();
		if (value instanceof String && layoutManager != null && layoutManager.isPublishingMode()) {
			text = ResourceHelper.validateRichTextContent(element, text, layoutManager.getValidator());
		}
		xml.newChild("attribute").setAttribute("name", a.getName()).setValue(text); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Adds the references of the element (all of its non-containment references). */
	protected void loadReferences(XmlElement xml) {
		for (EReference ref : element.eClass().getEAllReferences()) {
			if (ref.isContainment() || ref.isContainer() || ref.isTransient()
					|| ref == UmaPackage.eINSTANCE.getVariabilityElement_VariabilityBasedOnElement()) {
				continue;
			}
			loadFeature(ref, xml, false);
		}
	}

	/** Adds the element's realized values of the feature ("reference" or "referenceList"). */
	public void loadFeature(EStructuralFeature feature, XmlElement xml, boolean includeReferences) {
		loadFeatureValues(feature, xml, includeReferences);
	}

	/** As loadFeature; returns the elements shown. */
	protected List<MethodElement> loadFeatureValues(EStructuralFeature feature, XmlElement xml, boolean includeReferences) {
		List values;
		if (featureValues.containsKey(feature.getName())) {
			values = featureValues.get(feature.getName());
		} else if (feature.isMany()) {
			values = ConfigurationHelper.calc0nFeatureValue(element, feature, getRealizer());
		} else {
			MethodElement v = ConfigurationHelper.calc01FeatureValue(element, feature, getRealizer());
			values = v == null ? Collections.EMPTY_LIST : Collections.singletonList(v);
		}
		return addReferences(feature, xml, feature.isMany() ? "referenceList" : "reference", feature.getName(), values, //$NON-NLS-1$ //$NON-NLS-2$
				includeReferences);
	}

	public void loadFeature(EReference feature, XmlElement xml, boolean includeReferences) {
		loadFeature((EStructuralFeature) feature, xml, includeReferences);
	}

	/** Adds the realized elements that refer to the element through the opposite feature. */
	public void loadFeature(OppositeFeature feature, XmlElement xml, boolean includeReferences) {
		List values = featureValues.containsKey(feature.getName()) ? featureValues.get(feature.getName())
				: ConfigurationHelper.calc0nFeatureValue(element, feature, getRealizer());
		addReferences(feature, xml, "referenceList", feature.getName(), values, includeReferences); //$NON-NLS-1$
	}

	/** Adds the shown elements among values under a new child named tag; returns them. */
	protected List<MethodElement> addReferences(Object feature, XmlElement xml, String tag, String name, List values,
			boolean includeReferences) {
		XmlElement list = xml.newChild(tag).setAttribute("name", name); //$NON-NLS-1$
		IContentValidator validator = layoutManager == null ? null : layoutManager.getValidator();
		List<MethodElement> shown = new ArrayList<MethodElement>();
		for (Object o : values) {
			if (!(o instanceof MethodElement)) {
				continue;
			}
			MethodElement e = (MethodElement) o;
			if (validator != null && validator.isDiscarded(element, feature, e)) {
				continue;
			}
			shown.add(e);
		}
		for (MethodElement e : shown) {
			if (validator != null) {
				validator.addReferencedElement(element, e);
			}
			if (layoutManager != null) {
				IElementLayout l = layoutManager.getLayout(e, true);
				if (!includeReferences && l instanceof AbstractElementLayout) {
					XmlElement ref = ((AbstractElementLayout) l).getXmlElementHeader();
					ref.setAttribute("BriefDescription", e.getBriefDescription()); //$NON-NLS-1$
					list.addChild(ref);
				} else {
					list.addChild(l.getXmlElement(includeReferences));
				}
			}
		}
		return shown;
	}
}
