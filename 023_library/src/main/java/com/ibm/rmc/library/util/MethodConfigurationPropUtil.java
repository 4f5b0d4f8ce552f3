/*
 * Reads and writes the extra properties kept on a MethodConfiguration: a suppressed-element set, a
 * boolean flag, a closure index and several XML strings, each through the inherited typed get/set
 * helpers under one of the Config_ keys. ConfigXmlEditUtil turns QueryConfigData and
 * SelectionDetailData into one XML root element each. A store method builds the root with
 * createFirstElement, fills in attributes and cloned child elements, and then persists it with
 * storeToOwner under the same key. The matching retrieve method parses that string back, rebuilds
 * the data fields and resolves stored GUIDs to library elements. A shared default instance sits
 * alongside per-action-manager instances.
 */
package com.ibm.rmc.library.util;

import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;
import com.ibm.rmc.library.configuration.IAnswerDef;
import com.ibm.rmc.library.configuration.IElementDef;
import com.ibm.rmc.library.configuration.IQuerySelectionDef;
import com.ibm.rmc.library.configuration.QueryConfigData;
import com.ibm.rmc.library.configuration.SelectionDetailData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.w3c.dom.Element;

/**
 * Utility class to manage properties of a method configuration.
 */
public class MethodConfigurationPropUtil extends org.eclipse.epf.library.edit.util.MethodConfigurationPropUtil {
	
	/**
	 * getGlobalId puts Initial in front of a query selection's id, so a selection with id "abc"
	 * becomes "$Initial.abc".
	 */
	public static final String  Initial = "$Initial.";
	public static final String  Config = "$Config.";
	public static final String  Starter = "$Starter.";
	public static final String  Include = "$Include";
	public static final String  AddedCC = "$AddedCC";
	public static final String  SubtractedCC = "$SubtractedCC";
	public static final String  Closure = "$Closure";
	
	/**
	 * These keys go to the inherited property helpers. Config_QueryConfigData and
	 * Config_SelectionDetailData also name the XML root in createFirstElement and the owner key in
	 * storeToOwner, so a store and its retrieve must use the same constant.
	 */
	public static final String Config_DefXmlString = "config_defXmlString";  // xml-based data
	public static final String Config_QueryConfigData = "config_queryConfigData";  // xml-based data
	public static final String Config_SelectionDetailData = "config_selectionDetailData";  // xml-based data
	public static final String Config_qnaStyle = "config_qnaStyle";
	public static final String Config_closureIndex = "config_closureIndex";
	public static final String Config_suppressedElements = "config_suppressedElements";  // Element list
	
	/**
	 * Defines an element without any XML behind it (the parent gets null) that is known only by a
	 * global id string. Pseudo selections are saved as those ids joined by commas and rebuilt
	 * through this constructor.
	 */
	public static class PseudoElementDef extends ElementDef {
		private String globalId;
		
		public PseudoElementDef(String globalId) {
			super(null);
			this.globalId = globalId;
		}
		
		public String getGlobalId() {
			return globalId;
		}
	}
		
	/**
	 * This shared instance has no action manager and is what the no-argument getter returns; the
	 * overload taking an IActionManager builds a new instance on every call.
	 */
	private static MethodConfigurationPropUtil methodConfigurationPropUtil = new MethodConfigurationPropUtil();
	
	public static MethodConfigurationPropUtil getMethodConfigurationPropUtil() {
		return methodConfigurationPropUtil;
	}
	
	public static MethodConfigurationPropUtil getMethodConfigurationPropUtil(IActionManager actionManager) {
		return new MethodConfigurationPropUtil(actionManager);
	}
	
	protected MethodConfigurationPropUtil(IActionManager actionManager) {
		super(actionManager);
	}
	
	protected MethodConfigurationPropUtil() {
		
	}
	
	/**
	 * Reads the set stored under Config_suppressedElements, with MethodElement as the expected
	 * type.
	 */
	public Set<MethodElement> getSuppressedElements(MethodConfiguration config) {
		return getElements(config, Config_suppressedElements, UmaPackage.eINSTANCE.getMethodElement());
	}

	public void setSuppressedElementsProp(MethodConfiguration config, Set<MethodElement> elements) {
		setElements(config, Config_suppressedElements, elements, UmaPackage.eINSTANCE.getMethodElement());
	}

	public boolean isQnaStyle(MethodConfiguration config) {
		Boolean value = getBooleanValue(config, Config_qnaStyle);
		// If the property is missing, the result is false.
		return value==null? false : value.booleanValue();
	}
	
	public void setQnaStyle(MethodConfiguration config, boolean value) {
		setBooleanValue(config, Config_qnaStyle, value);
	}
	
	public int getClosureIndex(MethodConfiguration config) {
		Integer value = getIntValue(config, Config_closureIndex);
		// If no index is stored, the result is -1.
		return value==null? -1 : value.intValue();
	}
	
	public void setClosureIndex(MethodConfiguration config, int value) {
		setIntValue(config, Config_closureIndex, value);
	}
	
	/**
	 * Builds a string key whose form depends on the definition's type. An answer on page 2,
	 * question "q3", with id "a1" gives "2.q3.a1". A query selection gives "$Initial." plus its
	 * id, and a PseudoElementDef gives its stored id. Anything else falls back to its hashCode
	 * written in decimal. The instanceof checks run in this order, so an object that implements
	 * more than one interface takes the first matching form.
	 */
	public String getGlobalId(IElementDef elementDef) {
		if (elementDef instanceof IAnswerDef) {
			IAnswerDef ans = (IAnswerDef) elementDef;
			return new StringBuilder(String.valueOf(ans.getPageId())).append(".")
					.append(ans.getQuestionId()).append(".")
					.append(ans.getId()).toString();
		} else if (elementDef instanceof IQuerySelectionDef) {
			IQuerySelectionDef sel = (IQuerySelectionDef) elementDef;
			return new StringBuilder(Initial).append(sel.getId()).toString();
		} else if (elementDef instanceof PseudoElementDef) {
			return ((PseudoElementDef) elementDef).getGlobalId();
		}
		return Integer.toString(elementDef.hashCode());
	}
		
	public void setDefXmlString(MethodConfiguration config, String value) {
		setStringValue(config, Config_DefXmlString, value);
	}
	
	public String getDefXmlString(MethodConfiguration config) {
		return getStringValue(config, Config_DefXmlString);
	}
	
	/**
	 * Overrides the inherited factory so that callers of the base API get the
	 * configuration-specific subclass.
	 */
	public XmlEditUtil newXmlEditUtil() {
		return newConfigXmlEditUtil();
	}
	
	public ConfigXmlEditUtil newConfigXmlEditUtil() {
		return new ConfigXmlEditUtil(this); 
	}
	
	/**
	 * Xml edit utility class that is to manage xml properties for a method configuration.
	 */
	public static class ConfigXmlEditUtil extends XmlEditUtil {
		
		/**
		 * These are attribute and child-tag names in the stored XML. _pageId and _questionId are
		 * written onto each answer element and read back from it when answers are parsed.
		 */
		public static final String _queryTagSets = "queryTagSets";
		public static final String _outputTags = "outputTags";
		public static final String _answers = "answers";
		public static final String _queryResults = "queryResults";
		public static final String _pseudoQueryResults = "pseudoQueryResults";
		public static final String _selectedElements = "selectedElements";
		public static final String _deselectedElements = "deselectedElements";
		public static final String _closureElements = "closureElements";
		public static final String _deselectedClosureElements = "deselectedClosureElements";
		public static final String _pageId = "pageid";
		public static final String _questionId = "questionid";
		public List<String> outputTags;
		
		public ConfigXmlEditUtil(MethodElementPropUtil propUtil) {
			super(propUtil);
		}
		
		/**
		 * The root must exist before the helpers add attributes and children to it, and
		 * storeToOwner runs last so that only the finished element is persisted.
		 */
		public void storeQueryConfigData(QueryConfigData data) throws Exception {
			Element firstElement = createFirstElement(Config_QueryConfigData);
			
			storeQueryTagSets(data, firstElement);
			storeOutputTags(data, firstElement);
			
			// Retrieval finds these children by the tag names "source_scope", "include", "exclude"
			// and "views". A cloned definition is therefore found again only if its element
			// carries one of those names. Null definitions are skipped.
			addClonedElement(firstElement, data.queryScopeElementDef);
			addClonedElement(firstElement, data.includeElementDef);
			addClonedElement(firstElement, data.excludeElementDef);
			addClonedElement(firstElement, data.viewsElementDef);
			
			storeInitialSelections(data, firstElement);
			storePeudoSelections(data, firstElement);
			// Both calls share one helper, which picks the map field by attribute name:
			// _queryResults for queryResultMap and _pseudoQueryResults for pseudoResultMap.
			storeQueryResults(data, firstElement, _queryResults);
			storeQueryResults(data, firstElement, _pseudoQueryResults);
			
			storeToOwner(data.getConfig(), Config_QueryConfigData);
		}
		
		/**
		 * The tags are sorted into a copy first, so the same set always produces the same
		 * attribute text whatever order the set iterates in.
		 */
		private void storeQueryTagSets(QueryConfigData data, Element firstElement) {
			List<String> tagList = new ArrayList<String>();
			tagList.addAll(data.tagSets);
			Collections.sort(tagList);
			String value = TngUtil.convertListToString(tagList);
			firstElement.setAttribute(_queryTagSets, value);
		}
		
		private void storeOutputTags(QueryConfigData data, Element firstElement) {
			// Output tags keep their list order and are not sorted.
			String  value = TngUtil.convertListToString(data.outputTags);
			firstElement.setAttribute(_outputTags, value);
		}
		
		/**
		 * When loading gives no root element, the method returns before touching any field of
		 * data.
		 */
		public void retrieveQueryConfigData(QueryConfigData data) throws Exception {
			String xmlString = getPropUtil().getStringValue(data.getConfig(), Config_QueryConfigData);
			
			Element firstElement = loadDocumentAndGetFirstElement(xmlString);
			if (firstElement==null) {
				return;
			}
			
			retrieveQueryTagSets(data, firstElement);
			retrieveOutputTags(data, firstElement);
			
			// A missing child gives a null definition through createElementDef, so every stored
			// scope, include, exclude and views value is replaced.
			Element element = XMLUtil.getFirstChild(firstElement, "source_scope");
			data.queryScopeElementDef = createElementDef(element);
			
			element = XMLUtil.getFirstChild(firstElement, "include");
			data.includeElementDef = createElementDef(element);
			
			element = XMLUtil.getFirstChild(firstElement, "exclude");
			data.excludeElementDef = createElementDef(element);
			
			element = XMLUtil.getFirstChild(firstElement, "views");
			data.viewsElementDef = createElementDef(element);
			
			retrieveInitialSelections(data, firstElement);
			retrievePeudoSelections(data, firstElement);
			retrieveQueryResults(data, firstElement, _queryResults);
			retrieveQueryResults(data, firstElement, _pseudoQueryResults);
		}
		
		private void retrieveQueryTagSets(QueryConfigData data, Element firstElement) {
			String value = firstElement.getAttribute(_queryTagSets);
			List<String> list = TngUtil.convertStringsToList(value);
			data.tagSets = new HashSet<String>();
			data.tagSets.addAll(list);
		}
		
		private void retrieveOutputTags(QueryConfigData data, Element firstElement) {
			String value = firstElement.getAttribute(_outputTags);
			data.outputTags = TngUtil.convertStringsToList(value);
		}
		
		private IElementDef createElementDef(Element element) {
			return element==null? null : new ElementDef(element);
		}
		
		private void storeInitialSelections(QueryConfigData data, Element firstElement) throws Exception {
			// Nothing is written for a null or empty list. On retrieval, initSelections then
			// becomes a new empty list rather than null.
			if (data.initSelections==null || data.initSelections.isEmpty()) {
				return;
			}
			
			Element selections = getDocument().createElement("initial_selections");
			firstElement.appendChild(selections);
			for (IElementDef def : data.initSelections) {
				addClonedElement(selections, def);
			}
		}
		
		private void storePeudoSelections(QueryConfigData data, Element firstElement) throws Exception {
			if (data.pseudoSelections==null || data.pseudoSelections.isEmpty()) {
				return;
			}
			
			Element selections = getDocument().createElement("pseudo_selections");
			firstElement.appendChild(selections);
			// The ids are joined with commas, so ids "a", "b" and "c" give the text "a,b,c".
			String text = "";
			for (PseudoElementDef def : data.pseudoSelections) {
				if (text.length()>0) {
					text += ",";
				}
				text += def.getGlobalId();
			}
			selections.setTextContent(text);
		}
		
		private void retrievePeudoSelections(QueryConfigData data, Element firstElement) throws Exception {
			Element element = XMLUtil.getFirstChild(firstElement, "pseudo_selections");
			// If the element is absent, pseudoSelections keeps whatever value it already had. This
			// differs from initial selections, which always get a new list.
			if (element==null) {
				return;
			}
			
			String text = element.getTextContent();
			List<String> list = TngUtil.convertStringsToList(text);
			data.pseudoSelections = new ArrayList<PseudoElementDef>();
			for (String gId : list) {
				PseudoElementDef def = new PseudoElementDef(gId);
				data.pseudoSelections.add(def);
			}
		}
		
		private void retrieveInitialSelections(QueryConfigData data, Element firstElement) throws Exception {
			Element element = XMLUtil.getFirstChild(firstElement, "initial_selections");
			// Each "selection" child is parsed through AuthoringUIAPIAccessor, and any result that
			// is not an IQuerySelectionDef is dropped without notice.
			List<Element> list = element==null? Collections.EMPTY_LIST : XMLUtil.getChildElementsByTagName(element, "selection");
			data.initSelections = new ArrayList<IQuerySelectionDef>();
			for (Element selectionElement : list) {
				Object object = AuthoringUIAPIAccessor.getInstance().parseSelectionForQnaDef(selectionElement);
				if (object instanceof IQuerySelectionDef) {
				    IQuerySelectionDef selectionDef = (IQuerySelectionDef) object;
				    data.initSelections.add(selectionDef);
				}
			}
		}
		
		private void addClonedElement(Element parent, IElementDef elementDef) throws Exception {
			if (elementDef==null) {
				return;
			}
			// Hands the definition's own XML element to the inherited overload, which takes an
			// Element.
			addClonedElement(parent, elementDef.getElement());
		}
		
		/**
		 * Answers are stored as child elements. Query results and the four element sets are stored
		 * as attributes, with each set written as a GUID string.
		 */
		public void storeSelectionDetailData(SelectionDetailData data) throws Exception {
			Element firstElement = createFirstElement(Config_SelectionDetailData);
			
			storeAnswers(data, firstElement);
			storeQueryResults(data, firstElement, _queryResults);
			
			String selectedElements = convertToGuidsString(data.selectedElements);
			firstElement.setAttribute(_selectedElements, selectedElements);
			
			String deselectedElements = convertToGuidsString(data.deselectedElements);
			firstElement.setAttribute(_deselectedElements, deselectedElements);
			
			String closureElements = convertToGuidsString(data.closureElements);
			firstElement.setAttribute(_closureElements, closureElements);
			
			String deselectedClosureElements = convertToGuidsString(data.deselectedClosureElements);
			firstElement.setAttribute(_deselectedClosureElements, deselectedClosureElements);
			
			storeToOwner(data.getConfig(), Config_SelectionDetailData);
		}		
		
		private void storeAnswers(SelectionDetailData data, Element firstElement) throws Exception {
			if (data.answers==null || data.answers.isEmpty()) {
				return;
			}
			
			Element answers = getDocument().createElement(_answers);
			firstElement.appendChild(answers);
			for (IAnswerDef ans : data.answers) {
				// These attributes are set on the definition's own element before it is cloned, so
				// the live definition changes as well as the stored copy.
				ans.getElement().setAttribute(_pageId, ans.getPageId());
				ans.getElement().setAttribute(_questionId, ans.getQuestionId());
				addClonedElement(answers, ans.getElement());
			}
		}
		
		public void retrieveSelectionDetailData(SelectionDetailData data) throws Exception {
			String xmlString = getPropUtil().getStringValue(data.getConfig(), Config_SelectionDetailData);
			
			Element firstElement = loadDocumentAndGetFirstElement(xmlString);
			if (firstElement==null) {
				return;
			}
			
			retrieveAnswers(data, firstElement);
			retrieveQueryResults(data, firstElement, _queryResults);
			
			// Each of the four sets is replaced by a new HashSet even when its attribute is
			// absent. A null type is passed, so resolved elements are not filtered by type.
			data.selectedElements = new HashSet<MethodElement>();			
			data.selectedElements.addAll(convertToMethodElements(
					firstElement.getAttribute(_selectedElements), null));
			
			data.deselectedElements = new HashSet<MethodElement>();
			data.deselectedElements.addAll(convertToMethodElements(
					firstElement.getAttribute(_deselectedElements), null));
						
			data.closureElements = new HashSet<MethodElement>();
			data.closureElements.addAll(convertToMethodElements(
					firstElement.getAttribute(_closureElements), null));
			
			data.deselectedClosureElements = new HashSet<MethodElement>();
			data.deselectedClosureElements.addAll(convertToMethodElements(
					firstElement.getAttribute(_deselectedClosureElements), null));
		}
		
		private void retrieveAnswers(SelectionDetailData data, Element firstElement) {
			Element element = XMLUtil.getFirstChild(firstElement, _answers);
			// Only "answer" children are considered. Each one is parsed together with its stored
			// question and page ids, and results that are not an IAnswerDef are dropped.
			List<Element> list = element==null? Collections.EMPTY_LIST : XMLUtil.getChildElementsByTagName(element, "answer");
			data.answers = new ArrayList<IAnswerDef>();
			for (Element ansElement : list) {
				String questionId = ansElement.getAttribute(_questionId);
				String pageId = ansElement.getAttribute(_pageId);
				Object object = AuthoringUIAPIAccessor.getInstance().parseAnswerDef(ansElement, questionId, pageId);
				if (object instanceof IAnswerDef) {
					IAnswerDef answerDef = (IAnswerDef) object;
					data.answers.add(answerDef);
				}
			}
		}
		
		/**
		 * A new empty map is installed in the chosen field before any parsing, so earlier results
		 * are replaced even when the attribute is empty or the data type is not recognised.
		 */
		private void retrieveQueryResults(Object data, Element firstElement, String attName) {
			Map<String, Set<MethodElement>> map = new HashMap<String, Set<MethodElement>>();
			if (data instanceof SelectionDetailData) {
				((SelectionDetailData) data).queryResultMap = map;
			} else if (data instanceof QueryConfigData) {
			    // The pseudo map is chosen by reference comparison, so callers must pass the
			    // _pseudoQueryResults constant itself and not an equal string built elsewhere.
			    if (attName == _pseudoQueryResults) {
			        ((QueryConfigData) data).pseudoResultMap = map;
			    } else {
                    ((QueryConfigData) data).queryResultMap = map;			        
			    }
			} else {
				return;
			}
			
			String value = firstElement.getAttribute(attName);
			if(value == null || value.length() == 0) {
				return;
			}
			
			// Groups are split on "//" before items are split on "/". For example,
			// "p1/g1/g2//p2/g3" gives p1 mapped to the elements for g1 and g2, and p2 mapped to
			// the element for g3.
			String[] groups = value.split("//");
			if (groups==null) {
				return;
			}
			
			for (String group : groups){
				String[] items = group.split("/");
				// A group holding only an id has no GUIDs and is skipped.
				if (items.length<2) {
					continue;
				}
				String id = items[0];
				Set<MethodElement> set = new HashSet<MethodElement>();
				for (int k=1; k<items.length; k++) {
					String guid = items[k];
					MethodElement element = LibraryEditUtil.getInstance().getMethodElement(guid);
					// A GUID that does not resolve in the library is dropped, so an id can end up
					// mapped to an empty set.
					if (element!=null) {
						set.add(element);
					}
				}
				map.put(id, set);
			}			
		}
		
		/**
		 * Uses the same field choice as retrieveQueryResults. If the map is null or empty, no
		 * attribute is written, and retrieval then yields an empty map.
		 */
		private void storeQueryResults(Object data, Element element, String attName) {
			Map<String, Set<MethodElement>> map = null;
			if (data instanceof SelectionDetailData) {
				map = ((SelectionDetailData) data).queryResultMap;
			} else if (data instanceof QueryConfigData) {
			    if (attName == _pseudoQueryResults) {
			        map = ((QueryConfigData) data).pseudoResultMap;
			    } else {
                    map = ((QueryConfigData) data).queryResultMap;
			    }
			} else {
				return;
			}
			
			if (map==null || map.isEmpty()) {
				return;
			}
			
			String value = "";			
			for (Map.Entry<String, Set<MethodElement>> entry : map.entrySet()) {
				String id = entry.getKey();
				Set<MethodElement> selectedSet = entry.getValue();
				// An id whose set is null or empty is left out, so it does not come back on
				// retrieval.
				if (selectedSet==null || selectedSet.isEmpty()) {
					continue;
				}
				
				// "//" goes only between groups, and each GUID is prefixed with "/", which gives
				// the format that retrieveQueryResults splits apart.
				if (value.length()>0) {
					value += "//";
				}
				value += id;
								
				List<String> guidList = new ArrayList<String>();
				for (MethodElement selected : selectedSet) {
					guidList.add(selected.getGuid());
				}
				// GUIDs are sorted so the same set always serialises the same way. The groups
				// themselves follow the map's iteration order.
				Collections.sort(guidList);
						
				for (String guid : guidList) {
					value += "/" + guid;
				}				
			}
			
			element.setAttribute(attName, value);
		}		
	}
	
	/**
	 * Wraps a stored XML element. getQuery returns its first "query" child, and getQueryString
	 * returns that child as text, or null when the child is missing or serialisation throws an
	 * IOException.
	 */
	private static class ElementDef implements IElementDef {
		private Element element;
		
		public ElementDef(Element element) {
			this.element = element;
		}
		
		public Element getElement() {
			return element;
		}
		public Element getQuery() {
			return XMLUtil.getFirstChildElementByTagName(element, "query");
		}
		public String getQueryString() {
			Element query = getQuery();
			if (query==null) {
				return null;
			}
			
			try {
				return XMLUtil.elementToString(query);
			} catch (IOException e) {
			}
			
			return null;
		}
	}

}
