/*
 * Answers configuration-applicator lookups for method elements from each element's published
 * layout XML rather than from the live model. The constructor builds a layout manager that writes
 * to the temp directory, with a content validator and element realizer, using the process variants
 * when the options ask for process publishing. It also sorts the query metadata's features into
 * references and opposite features and indexes them by name. Each getAttribute or getReference
 * call goes through getData, which builds one XMLData per element and caches it. dispose empties
 * the cache and the feature lists.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.ReportingPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.epf.library.configuration.ConfigurationApplicator;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.IConfigurationApplicator;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.elements.AbstractElementLayout;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.publishing.services.ProcessPublishingContentValidator;
import org.eclipse.epf.publishing.services.ProcessPublishingElementRealizer;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishingContentValidator;
import org.eclipse.epf.publishing.services.PublishingElementRealizer;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

public class PublishingConfigurationApplicator implements IConfigurationApplicator,
               IDisposable {	
	
	/**
	 * Built once in the constructor and shared by every XMLData; its element realizer decides
	 * which layouts are produced.
	 */
	private ElementLayoutManager layoutMgr;
	
	private static String getGUIDs(XmlElement xml){
		return null;
	}
	
	/**
	 * Snapshot of one element's feature values as its layout XML shows them; keys are EAttribute,
	 * EReference or OppositeFeature objects.
	 */
	private class XMLData {
		/**
		 * A feature that the XML does not show has no entry, so getFeatureValue returns null for
		 * it.
		 */
		private Map<Object,Object> featureToValueMap = new HashMap<Object,Object>();
		
		/**
		 * Loads the element's layout XML, then each reference and opposite feature collected by
		 * the outer constructor, and keeps the values the XML shows: the element's attributes and
		 * the elements of each loaded feature. The outer constructor must have set up those lists
		 * before any element is looked up.
		 */
		public XMLData(MethodElement e) {
			AbstractElementLayout layout = (AbstractElementLayout) layoutMgr.getLayout(e, true);
		    XmlElement xmlElement = layout.getXmlElement(false);
		    layout.loadAttributes(xmlElement);
			for (Iterator iterator = xmlElement.getChildren().iterator(); iterator.hasNext(); ) {
				XmlElement child = (XmlElement) iterator.next();
				// The child's name attribute is looked up on the element's class; names with no
				// matching feature give null and fail the instanceof test below.
				EStructuralFeature attr = e.eClass().getEStructuralFeature(child.getAttribute("name")); //$NON-NLS-1$
				if ("attribute".equals(child.getName()) && attr instanceof EAttribute) { //$NON-NLS-1$
					// The text is converted with the attribute's data type, so a boolean attribute
					// whose text is "true" is stored as Boolean.TRUE rather than as a string.
					featureToValueMap.put(attr, EcoreUtil.createFromString(((EAttribute) attr).getEAttributeType(), child.getValue()));
				}
			}
			// The list stays null when the constructor's metadata lookup failed, so this guard
			// skips loading references in that case.
			if (references != null && !references.isEmpty()) {
				for(Iterator iterator = references.iterator(); iterator.hasNext(); ) {
					EReference ref = (EReference)iterator.next();
					// loadFeature appends the feature's child element, and putLoadedValue reads
					// the last child, so these two calls must stay paired in this order.
					layout.loadFeature(ref, xmlElement, false);
					putLoadedValue(e, ref, ref.isMany(), xmlElement);
				}
			}
			if( oppositeFeatures != null && !oppositeFeatures.isEmpty() ) {
				for( Iterator iterator = oppositeFeatures.iterator(); iterator.hasNext(); ) {
		          OppositeFeature f = (OppositeFeature)iterator.next();
		          layout.loadFeature( f, xmlElement, false );
		          putLoadedValue(e, f, f.isMany(), xmlElement);
	            } 
		    }
		}
		
		/**
		 * Maps the feature to the elements listed in the child that loadFeature has just added
		 * last: a list for a to-many feature, else the one element or null.
		 */
		private void putLoadedValue(MethodElement e, Object feature, boolean many, XmlElement xmlElement) {
			List children = xmlElement.getChildren();
			List<Object> values = new ArrayList<Object>();
			// Each grandchild of the newest child names one element by its "Guid" attribute, which
			// is resolved through the element's resource set.
			for (Iterator iterator = ((XmlElement) children.get(children.size() - 1)).getChildren().iterator(); iterator.hasNext(); ) {
				Object o = ((ILibraryResourceSet) e.eResource().getResourceSet()).getEObject(((XmlElement) iterator.next()).getAttribute("Guid")); //$NON-NLS-1$
				// GUIDs that resolve to nothing are dropped rather than stored as null.
				if (o != null) {
					values.add(o);
				}
			}
			// With three GUIDs of which one is unresolved, a to-many feature gets a two-element
			// list, and a single feature gets the first resolved element.
			featureToValueMap.put(feature, many ? values : (values.isEmpty() ? null : values.get(0)));
		}
		
		public Object getFeatureValue(Object feature) {
			return featureToValueMap.get(feature);
		}
		
	}
	
	/**
	 * Filled lazily by getData and kept until dispose, so each element's XML is loaded at most
	 * once in between.
	 */
	private Map<MethodElement,XMLData> elementToXMLDataMap = new HashMap<MethodElement,XMLData>();
	/**
	 * The three feature collections below stay null if reading the query metadata throws.
	 */
	private ArrayList<EReference> references;
	private ArrayList<OppositeFeature> oppositeFeatures;
	private HashMap<String,Object> nameToFeatureMap;

	public PublishingConfigurationApplicator( MethodConfiguration config, PublishHTMLOptions options, LibraryQuery q) {
		PublishingContentValidator validator = null;
		ElementRealizer realizer = null;		
		String pubDir = FileManager.getTempDir();
		
		// Null options take the plain branch, and the null is passed on to
		// PublishingContentValidator.
		if (options != null && options.isPublishProcess()) {
			validator = new ProcessPublishingContentValidator(pubDir,options);
			realizer = new ProcessPublishingElementRealizer(config, (ProcessPublishingContentValidator)validator);
        }
        else {
        	validator = new PublishingContentValidator(pubDir, options);
        	realizer = new PublishingElementRealizer(config, validator);
        }    
		layoutMgr = new ElementLayoutManager( config, pubDir, validator, true);
    	layoutMgr.setElementRealizer(realizer);
    	
		try {
			// Assumes the query's metadata is a LibraryResultSetMetaData.
			LibraryResultSetMetaData metaData = (LibraryResultSetMetaData)q.getMetaData();
			references= new ArrayList<EReference>();
			oppositeFeatures = new ArrayList<OppositeFeature>();
			nameToFeatureMap = new HashMap<String,Object>();
			List features = metaData.getFeatures();
			// Features that are neither references nor opposite features are skipped here;
			// attribute values come from the XML's attribute children instead. A later feature
			// with the same name replaces an earlier one in the name map.
			for(Iterator iterator = features.iterator(); iterator.hasNext(); ) {
				Object feature = iterator.next();
				if (feature instanceof EReference) {
					references.add((EReference)feature);
					nameToFeatureMap.put(((EReference)feature).getName(),feature);
				}
				else if (feature instanceof OppositeFeature) {
					oppositeFeatures.add((OppositeFeature)feature);
					nameToFeatureMap.put(((OppositeFeature)feature).getName(),feature);
				}
			}			
		} catch (OdaException e) {
			// The failure is only logged, and the object is still built; getFeature then returns
			// null for any name.
			ReportingPlugin.getDefault().getLogger().logError(e);
		}		
	}
	
	public Object getFeature(String name) {
		return nameToFeatureMap != null ? nameToFeatureMap.get(name) : null;
	}
	
	/**
	 * The first call for an element loads its layout XML, and later calls for any feature reuse
	 * the cached data.
	 */
	private XMLData getData(MethodElement ve) {
		XMLData data = elementToXMLDataMap.get(ve);
		if (data == null) {
			data = new XMLData(ve);
			elementToXMLDataMap.put(ve, data);
		}
		return data;
	}
	
	public Object getAttribute(VariabilityElement ve, EAttribute attr,
            MethodConfiguration config) {
		return getData(ve).getFeatureValue(attr);
	}

	public Object getAttribute(ContentDescription desc, DescribableElement owner,
            EAttribute attr, MethodConfiguration config) {
		return null;
	}
	
	public Object getReference(VariabilityElement ve, EReference ref,
            MethodConfiguration config) {
		// Returns a List for a to-many reference, otherwise the single element or null.
		return getData(ve).getFeatureValue(ref);
	}
	
	public Object getReference(ContentDescription desc, DescribableElement owner,
            EReference ref, MethodConfiguration config) {
		return null;
	}
	
	public Object getReference(MethodElement element,
            OppositeFeature feature, MethodConfiguration config) {
		return getData(element).getFeatureValue(feature);
	}
	
	/**
	 * Keeps the input object whenever the shared applicator's result is not an EObject, null
	 * included.
	 */
	public Object resolve(Object object, MethodConfiguration config) {
		Object resolved = ConfigurationApplicator.INSTANCE.resolve(object, config);
		if (resolved instanceof EObject) {
			return resolved;
		}
		
		return object;
	}
	
	/**
	 * Later lookups rebuild data with empty feature lists, so only attribute values would be
	 * loaded.
	 */
	public void dispose() {
		elementToXMLDataMap.clear();
		if (nameToFeatureMap != null)
			nameToFeatureMap.clear();
		if (oppositeFeatures != null)
			oppositeFeatures.clear();
		if (references != null)
			references.clear();
	}
}
