/*
 * Parses one imported element into property maps. The model document's children fill a
 * language-to-URL table, a presentation-by-type index and modelPropertyMap. The optional content
 * file fills contentPropertyMap, the nls string table and step descriptions. The description
 * presentation is scanned before the content file is read, so rich-text property names and step
 * fields are known while content tags are routed. Static helpers write or merge an nls table and
 * an owner link into another DOM document. dispose drops the maps once the element is finished.
 */
package com.ibm.rmc.imp.jtp.internal;

import com.ibm.team.process.internal.authoring.app.util.ProcessAuthoringException;
import com.ibm.team.process.internal.authoring.app.util.XmlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.emf.common.util.UniqueEList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PracticeElement {

	private static final Set<String> predefinedTextContentTags = new HashSet<String>(
			Arrays.asList("dc:description", "dc:language", "dc:title")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final Set<String> readOnlyTextContentTags = new HashSet<String>(
			Arrays.asList("dc:language", "default")); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Fixed two-way prefix and namespace tables behind namespaceContext. Both maps must change
	 * together when a prefix is added.
	 */
	private static final Map<String, String> prefixToNsURIMap = new HashMap<String, String>();
	private static final Map<String, String> nsURIToPrefixMap = new HashMap<String, String>();
	/**
	 * For each presentation type, the key prefixes whose nls entries updateNLS may prune once they
	 * are missing from a new string table.
	 */
	private static final Map<String, Set<String>> presentationTypeToTagsWithLabelMap = new HashMap<String, Set<String>>();
	static {
		prefixToNsURIMap.put("dc", "http://purl.org/dc/terms/"); //$NON-NLS-1$ //$NON-NLS-2$
		prefixToNsURIMap.put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#"); //$NON-NLS-1$ //$NON-NLS-2$
		prefixToNsURIMap.put("jtp", "http://jazz.net/xmlns/prod/jazz/jtp/0.6/"); //$NON-NLS-1$ //$NON-NLS-2$
		prefixToNsURIMap.put("xml", "http://www.w3.org/XML/1998/namespace"); //$NON-NLS-1$ //$NON-NLS-2$
		nsURIToPrefixMap.put("http://purl.org/dc/terms/", "dc"); //$NON-NLS-1$ //$NON-NLS-2$
		nsURIToPrefixMap.put("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "rdf"); //$NON-NLS-1$ //$NON-NLS-2$
		nsURIToPrefixMap.put("http://jazz.net/xmlns/prod/jazz/jtp/0.6/", "jtp"); //$NON-NLS-1$ //$NON-NLS-2$
		nsURIToPrefixMap.put("http://www.w3.org/XML/1998/namespace", "xml"); //$NON-NLS-1$ //$NON-NLS-2$

		presentationTypeToTagsWithLabelMap.put("structure", //$NON-NLS-1$
				new HashSet<String>(Arrays.asList("grouping"))); //$NON-NLS-1$
		presentationTypeToTagsWithLabelMap.put("description",//$NON-NLS-1$
				new HashSet<String>(Arrays.asList("section", "field")));  //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Resolves the four fixed prefixes in either direction. An unknown prefix or URI gives null.
	 */
	public static final NamespaceContext namespaceContext = new NamespaceContext() {

		@Override
		public String getNamespaceURI(String prefix) {
			return prefixToNsURIMap.get(prefix);
		}

		@Override
		public String getPrefix(String namespaceURI) {
			return nsURIToPrefixMap.get(namespaceURI);
		}

		@Override
		public Iterator getPrefixes(String namespaceURI) {
			String prefix = getPrefix(namespaceURI);
			if (prefix != null) {
				return Collections.singleton(prefix).iterator();
			}
			return null;
		}
	};
	
	/**
	 * One rich-text field of the rmc.steps section. name is the field name and stepMap key. label
	 * is the nls key used for brief. description comes from the content tag of the same name.
	 */
	public class StepElement {
		String label;
		String name;
		String description;
		String brief;
	}
	 /**
	  * Filled by scanDescriptionNodes before the content file is scanned, because the content loop
	  * checks tag names against it.
	  */
	 Map<String, StepElement> stepMap = new HashMap<String, StepElement>();


	/**
	 * Tag name to value. A value is a String, a URIString, or a list once a tag repeats with
	 * differing values (see addToMap).
	 */
	protected Map<String, Object> modelPropertyMap;

	/**
	 * Same shape as modelPropertyMap, plus an rmc.steps entry holding the list of StepElements.
	 */
	protected Map<String, Object> contentPropertyMap;

	/**
	 * Maps a &lt;field&gt; id to its description
	 */
	protected Map<String, String> fieldIdToDescriptionMap = new HashMap<String, String>();

	/** The contents of the <nls> tag. */
	protected Properties externalizedStrings;

	/**
	 * Contains mapping of the tag name to the element (e.g. "description" to the
	 * <presentation type="description" ... /> element).
	 */
	private Map<String, Element> presentationElementMap;

	/** property names of the <rdf:desc> which are rich-text */
	private List<String> richTextProps;

	protected String defaultLanguage;

	protected String languages;

	/**
	 * xml:lang of each text-content tag mapped to its rdf:resource. A repeated language keeps the
	 * last URL.
	 */
	private Map<String, String> languageToUrlMap;

	public static final String DEFAULT_LANGUAGE = "en"; //$NON-NLS-1$

	/**
	 * @param data the model document and content file of the element
	 * @throws IOException if thrown by readFile(...)
	 * @throws ParserConfigurationException if thrown by constructDocument(...)
	 * @throws SAXException if thrown by constructDocument(...)
	 */
	public PracticeElement(ImportHelper.ElementImportData data) throws IOException, ParserConfigurationException, SAXException {
		this.modelPropertyMap = new HashMap<String, Object>();
		this.contentPropertyMap = new HashMap<String, Object>();
		this.presentationElementMap = new HashMap<String, Element>();
		this.externalizedStrings = new Properties();
		this.languageToUrlMap = new HashMap<String, String>();
		
		richTextProps = new ArrayList<String>(); 

			// Only direct child elements of the model root are examined. Text and comment nodes
			// are skipped.
			NodeList nodeList = data.getModelDoc().getDocumentElement().getChildNodes();
			int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				Node node = nodeList.item(i);
				if (node instanceof Element) {
					Element element = (Element) node;
					String tagName = element.getTagName();
					if (tagName.equals("text-content")) { //$NON-NLS-1$
						String l = element.getAttribute("xml:lang"); //$NON-NLS-1$
						String url = element.getAttribute("rdf:resource"); //$NON-NLS-1$
						languageToUrlMap.put(l, url);
					}
					else if (tagName.equals("presentations")) {
						// Each presentation child is indexed by its type attribute. A repeated
						// type keeps only the last element.
						NodeList list = element.getChildNodes();
						int size = list.getLength();
						for (int j = 0; j < size; ++j) {
							Object item = list.item(j);
							if (item instanceof Element) {
								Element child = (Element) item;
								if(child.getTagName().equals("presentation")) {
								    String presentationType = child.getAttribute("type");
								    presentationElementMap.put(presentationType, child);
								}
							}
						}
					}
					else {
						// Every other model child becomes a model property, merged by addToMap
						// when the tag repeats.
						addToMap(modelPropertyMap, element);
					}
				}
			}
			
			
			// Must come before the content scan. It fills richTextProps and stepMap, which decide
			// where content tags go.
			scanDescriptionNodes(presentationElementMap);
			
			// The content file is optional. Without it only model properties, presentations and
			// step names and labels are set.
			if(data.getContentFile() != null) {
				String contentXml = ImportHelper.readFile(data.getContentFile()); 
				if (contentXml != null) {
					Document contentDoc = XmlUtil
						.constructDocument(contentXml);
					
					nodeList = contentDoc.getDocumentElement().getChildNodes();
					len = nodeList.getLength();
					for (int i = 0; i < len; i++) {
						Node node = nodeList.item(i);
						if (node instanceof Element) {
							Element element = (Element) node;
							String tagName = element.getTagName();
							// field-descriptions elements are ignored entirely.
							if (!tagName.equals("field-descriptions")) { //$NON-NLS-1$
								if (tagName.equals("nls")) { //$NON-NLS-1$
									NodeList list = element.getChildNodes();
									int size = list.getLength();
									for (int j = 0; j < size; ++j) {
										Node item = list.item(j);
										if (item instanceof Element) {
											Element child = (Element) item;
											if(child.getTagName().equals("entry")) { 
												String key = child.getAttribute("key"); 
												if(key != null) {
													String value = child.getTextContent();
													if(value == null) {
														value = ""; 
													}
													// A later entry with the same key overwrites an
													// earlier one.
													externalizedStrings.setProperty(key, value);
												}
											}
										}
									}
								}
								else if(stepMap.containsKey(tagName)) {
									// A content tag named after a step field supplies that step's
									// description instead of becoming a content property.
									StepElement step = stepMap.get(tagName);
									step.description = element.getTextContent();
								}
								else {
									addToMap(contentPropertyMap, element);
								}
							}
						}
					}
				}
			}
			
			// Steps are copied in HashMap order, so the list does not follow the order of the
			// fields in the description.
			ArrayList<StepElement> stepList = new ArrayList<StepElement>(stepMap.values());
			for(StepElement step : stepList) {
				// Replaces the name-based default set during scanning. A label with no nls entry
				// leaves brief null.
				step.brief = externalizedStrings.getProperty(step.label);
			}
			// Stored as one List value. If the content file already produced an rmc.steps
			// property, addToMap merges the two.
			addToMap(contentPropertyMap, "rmc.steps", stepList); 
			
	}

	 
   /**
    * Visits every field element anywhere under the description presentation, in document order,
    * and records each rich-text field name. The first section reached through a rich-text field
    * whose rdf:ID is rmc.steps becomes the step section. Each rich-text field directly inside it
    * becomes a StepElement. Example: field a (rich, section X), b (rich, rmc.steps), c (plain
    * text, rmc.steps) and d (rich, rmc.steps) give richTextProps [a, b, d] and steps b and d.
    */
   private void scanDescriptionNodes(Map<String, Element> presentationElementMap ) {
	   Element descriptionElement = presentationElementMap.get("description");
	   NodeList fieldList = descriptionElement.getElementsByTagName("field"); 
	   // richTextProps is used later so only loop through the description once and record the values
	   Element stepSection = null;
	   for(int i=0; i<fieldList.getLength(); i++) {
		   Element field = (Element)fieldList.item(i);
		   // The type comparison ignores case, so Rich-Text also matches.
		   if( field.getAttribute("type").equalsIgnoreCase("rich-text")) {
			   richTextProps.add(field.getAttribute("name"));   
			   // add the step fields to the stepMap so Steps can be added to the content.xml
			   Element section = (Element) field.getParentNode();
			   // rdf:ID is read by namespace URI, so it matches whatever prefix the document binds
			   // to that namespace.
			   if(stepSection == null && section.getAttributeNS("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "ID").equalsIgnoreCase("rmc.steps")) {
				   stepSection = section;
			   }
			   if(stepSection != null && section == stepSection ) {
				   
					 StepElement step = new StepElement();
					 step.name = field.getAttribute("name");
					 step.label = field.getAttribute("label");
					 step.brief = step.name; 
					 // A repeated field name replaces the earlier step.
					 stepMap.put(step.name, step);
			   }
		   }
		   
		   
	   }
   }

	/**
	 * @return the List of the names of the rich-text properties
	 */
	public List<String> getRichTextProperties() {
		return richTextProps;
	}

	/**
	 * @param prop
	 *            the name of property in the description XML
	 * @return if this property is rich-text
	 */
	public boolean isRichText(String prop) {
		return richTextProps.contains(prop);
	}
	
	/**
	 * Clears and nulls the maps so the parsed elements and strings can be freed. The matching
	 * getters return null afterwards, so this should be the last call on the object.
	 */
	public void dispose() {
		if (contentPropertyMap != null) {
			contentPropertyMap.clear();
			contentPropertyMap = null;
		}
		if (externalizedStrings != null) {
			externalizedStrings.clear();
			externalizedStrings = null;
		}
		if(fieldIdToDescriptionMap != null) {
			fieldIdToDescriptionMap.clear();
			fieldIdToDescriptionMap = null;
		}
		if(modelPropertyMap != null) {
			modelPropertyMap.clear();
			modelPropertyMap = null;
		}
		if(presentationElementMap != null) {
			presentationElementMap.clear();
			presentationElementMap = null;
		}
	}

	/**
	 * A tag with rdf:resource is stored as a URIString of that link, otherwise as its text, so
	 * links and literal text stay distinct when values are compared.
	 */
	protected void addToMap(Map<String, Object> propertyMap, Element element) {
		Object value = element.hasAttribute("rdf:resource") ? new URIString( //$NON-NLS-1$
				element.getAttribute("rdf:resource")) : element.getTextContent(); //$NON-NLS-1$
		String tagName = element.getTagName();
		addToMap(propertyMap, tagName, value);
	}

	/**
	 * The first value is stored as it is, and an equal second value is ignored. A different second
	 * value turns the entry into a UniqueEList of both, which then drops further duplicates.
	 * Example: dc:title 'A', then 'A', then 'B', then 'A' yields 'A', 'A', ['A','B'], ['A','B'].
	 */
	private void addToMap(Map<String, Object> propertyMap, String tagName, Object value) {
		Object propValue = propertyMap.get(tagName);
		if (propValue != null) {
			if (propValue instanceof List) {
				((List) propValue).add(value);
			}
			else if (!propValue.equals(value)) {
				List<Object> values = new UniqueEList<Object>();
				values.add(propValue);
				values.add(value);
				propertyMap.put(tagName, values);
			}
		}
		else {
			propertyMap.put(tagName, value);
		}
	}

	/**
	 * example entry set: { dc:title -> String, rmc:model-name -> String,
	 * conforms-to -> List<URIString>... }
	 */
	public Map<String, Object> getModelPropertyMap() {
		return modelPropertyMap;
	}

	// TODO does this need to be public ?
	public Map<String, Object> getContentPropertyMap() {
		return contentPropertyMap;
	}

	public Map<String, String> getFieldIdToDescriptionMap() {
		return fieldIdToDescriptionMap;
	}

	public Properties getExternalizedStrings() {
		return externalizedStrings;
	}

	public Map<String, Element> getPresentationElementMap() {
		return presentationElementMap;
	}

	/**
	 * Returns an immutable empty set at this level.
	 */
	protected Set<String> getPredefinedModelPropertyTags() {
		return Collections.emptySet();
	}

	protected void addToXML(Document doc) throws ProcessAuthoringException {
		// do nothing
	}

	/**
	 * Always appends a new nls element, with entries in Properties iteration order. updateNLS is
	 * the variant that merges into an existing element.
	 */
	public void addNLS(Document doc)  {
		// Generate the <nls> element and its entries
		Element element = doc.createElement("nls"); //$NON-NLS-1$
		element.setAttribute("rdf:parseType", "Literal"); //$NON-NLS-1$ //$NON-NLS-2$
		doc.getDocumentElement().appendChild(element);	
		
		Iterator<Map.Entry<Object, Object>> iter = externalizedStrings.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<?,?> entry = iter.next();
			Element ent = doc.createElement("entry"); //$NON-NLS-1$
			ent.setAttribute("key", (String) entry.getKey()); //$NON-NLS-1$
			ent.setTextContent((String) entry.getValue());
			element.appendChild(ent);
		}		
	}
	
	/**
	 * True if str begins with any of the prefixes. An empty collection gives false.
	 */
	private static boolean startsWith(String str, Collection<String> prefixes) {
		for(String prefix : prefixes) {
			if(str.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Merges a string table into the document's nls element. Existing entries are indexed by key
	 * and have their text replaced, and missing keys are appended. Stale entries are removed only
	 * when their key starts with a label prefix of the given presentation types. Other stale
	 * entries are kept.
	 */
	public static void updateNLS(Document doc, Properties externalizedStrings, Collection<String> presentationTypes) {
		// Get the <nls> element
		Element element = XmlUtil.getElement(doc.getDocumentElement().getChildNodes(), "nls", "http://jazz.net/xmlns/prod/jazz/jtp/0.6/"); //$NON-NLS-1$ //$NON-NLS-2$
		Map<String, Element> keyToEntryMap = null;
		if(element != null) {
			keyToEntryMap = new HashMap<String, Element>();
			int size = element.getChildNodes().getLength();
			for(int i=0; i<size; ++i) {
				Node node = element.getChildNodes().item(i);
				if(node instanceof Element) {
					Element ent = (Element)node;
					if(ent.getTagName().equals("entry")) { //$NON-NLS-1$
						// A repeated key keeps only the last entry element in the index.
						keyToEntryMap.put(ent.getAttribute("key"), ent); //$NON-NLS-1$
					}
				}
			}
		}
		else {
			element = doc.createElement("nls"); //$NON-NLS-1$
			element.setAttribute("rdf:parseType", "Literal"); //$NON-NLS-1$ //$NON-NLS-2$
			doc.getDocumentElement().appendChild(element);
			// A freshly created element has no entries, so the empty map also skips the pruning
			// step below.
			keyToEntryMap = Collections.emptyMap();
		}
			
		for(Map.Entry<?,?> entry : externalizedStrings.entrySet()) {
			Element ent = keyToEntryMap.get(entry.getKey());
			if(ent == null) {
				ent = doc.createElement("entry"); //$NON-NLS-1$
				ent.setAttribute("key", (String)entry.getKey()); //$NON-NLS-1$
				element.appendChild(ent);
			}
			// Replaces all existing content of the entry with the new text.
			ent.setTextContent((String)entry.getValue());
		}
		
		// delete strings we don't want
		if(!keyToEntryMap.isEmpty()) {
			Set<String> tagsWithLabel = new HashSet<String>();
			for(String presentationType : presentationTypes) {
				// An unknown presentation type contributes no prefixes.
				Set<String> tags = presentationTypeToTagsWithLabelMap.get(presentationType);
				if(tags != null) {
					tagsWithLabel.addAll(tags);
				}
			}
			
			// Example: types [description] give prefixes section and field. Existing keys
			// section.a, field.b and grouping.c, with a new table holding only section.a, remove
			// field.b and keep grouping.c.
			for(Map.Entry<String,Element> entry : keyToEntryMap.entrySet()) {
				String key = entry.getKey();
				if(startsWith(key, tagsWithLabel)) {
					if(!externalizedStrings.containsKey(key)) {
						// The node is removed from the DOM, not from the map being iterated, so
						// the loop carries on normally.
						entry.getValue().getParentNode().removeChild(entry.getValue());
					}
				}
			}
		}
	}
	
	/**
	 * Reuses the owner child that XmlUtil finds under the root, or appends one, then sets its
	 * rdf:resource. Repeated calls overwrite the link rather than add another owner.
	 */
	public static void setOwnerURL(Document doc, String ownerURL) {
		NodeList children = doc.getDocumentElement().getChildNodes();
		Element ownerElement = XmlUtil.getElement(children, "owner");
		if(ownerElement == null) {
			ownerElement = doc.createElement("owner");
			doc.getDocumentElement().appendChild(ownerElement);
		}
		ownerElement.setAttribute("rdf:resource", ownerURL);
	}
}
