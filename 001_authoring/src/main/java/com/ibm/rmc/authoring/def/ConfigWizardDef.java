/*
 * Builds configuration wizard definitions from XML by two routes. load reads a file into the
 * xmldef model and converts each Wizard with toDef. parse(Reader) walks a DOM and fills each
 * definition from its child elements. Both routes attach pages and turn include, exclude and views
 * queries into EMF query conditions, and both AND the views condition with
 * QueryUtil.CustomCategoryTypeCondition. Only the DOM route reads the qna style settings, and only
 * when the wizard's style attribute is qna. The list getters create their lists on first use, so
 * the parsers add to them directly.
 */
package com.ibm.rmc.authoring.def;

import com.ibm.rmc.library.query.QueryUtil;
import com.ibm.rmc.library.xmldef.DocumentRoot;
import com.ibm.rmc.library.xmldef.Page;
import com.ibm.rmc.library.xmldef.Wizard;
import com.ibm.rmc.library.xmldef.Wizards;
import com.ibm.rmc.library.xmldef.util.XMLDefResourceFactoryImpl;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfigWizardDef extends NamedElement {

	private static final String STYLE_QNA = "qna";

	private String id;

	private List<WizardPageDef> pages;

	/**
	 * Conditions built from the include, exclude and views queries. Each stays null when its child
	 * is absent or its query yields no condition.
	 */
	private Condition included;

	private Condition excluded;

	private Condition views;

	// this field is about the style
	private String style;

	// following fields are about the "qna" style
	private SourceScopeDef sourceScopeDef;

	/**
	 * Trimmed tag names from the comma-separated output_tags text; filled only for qna style.
	 */
	private List<String> outputTags;

	private List<SelectionForQnaDef> initialSelections;

	/**
	 * Set only for qna style, from the final_full_closure text, or to always when that child is
	 * missing.
	 */
	private String finalFullClosure;

	private IncludeForQnaDef includeForQna;

	private ExcludeForQnaDef excludeForQna;

	private ViewsForQnaDef viewsForQna;

	/**
	 * Returns an empty list when the resource has no contents or no wizards element; otherwise one
	 * definition per Wizard, in model order. Load failures reach the caller as IOException.
	 */
	public static List<ConfigWizardDef> load(File file) throws IOException {

		Resource resource = new XMLDefResourceFactoryImpl().createResource(URI.createFileURI(file.getAbsolutePath()));
		resource.load(null);
		if (resource.getContents().isEmpty()) {
			return Collections.emptyList();
		}

		DocumentRoot docRoot = (DocumentRoot) resource.getContents().get(0);

		Wizards wizards = docRoot.getWizards();
		if (wizards == null) {
			return Collections.emptyList();
		}

		List<ConfigWizardDef> wizardDefs = new ArrayList<ConfigWizardDef>();
		// Each Wizard maps to exactly one definition, and toDef never returns null.
		for (Wizard wizard : wizards.getWizard()) {
			wizardDefs.add(toDef(wizard));
		}

		return wizardDefs;
	}

	private static ConfigWizardDef toDef(Wizard wizard) {
		ConfigWizardDef wizardDef = new ConfigWizardDef();

		// A wizard without pages comes back with no conditions, even if it has include, exclude or
		// views queries.
		if (wizard.getPage().isEmpty()) {
			return wizardDef;
		}

		for (Page page : wizard.getPage()) {
			wizardDef.getPages().add(WizardPageDef.toDef(page));
		}

		if (wizard.getInclude() != null && wizard.getInclude().getQuery() != null) {
			EObjectCondition cond = QueryUtil.toCondition(wizard.getInclude().getQuery());
			if (cond != null) {
				wizardDef.setIncluded(cond);
			}
		}

		if (wizard.getExclude() != null && wizard.getExclude().getQuery() != null) {
			EObjectCondition cond = QueryUtil.toCondition(wizard.getExclude().getQuery());
			if (cond != null) {
				wizardDef.setExcluded(cond);
			}
		}

		if (wizard.getViews() != null && wizard.getViews().getQuery() != null) {
			EObjectCondition cond = QueryUtil.toCondition(wizard.getViews().getQuery());
			if (cond != null) {
				// ANDing keeps only objects that also pass CustomCategoryTypeCondition. A null
				// from toCondition leaves views unset.
				cond = cond.AND(QueryUtil.CustomCategoryTypeCondition);
				wizardDef.setViews(cond);
			}
		}
		return wizardDef;
	}

	public static List<ConfigWizardDef> parse(Reader xmlReader) throws ParserConfigurationException, SAXException,
			IOException {
		// If the parser does not support one of the features below, setFeature throws
		// ParserConfigurationException to the caller.
		List<ConfigWizardDef> wizards = new ArrayList<ConfigWizardDef>();
		// Do not resolve external entities or DTDs
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();

		Document doc = builder.parse(new InputSource(xmlReader));

		// getElementsByTagName finds wizard elements at any depth, in document order, so nested
		// wizard elements are parsed too.
		NodeList list = doc.getElementsByTagName("wizard"); //$NON-NLS-1$
		int size = list.getLength();
		for (int i = 0; i < size; i++) {
			Element element = (Element) list.item(i);

			ConfigWizardDef wizard = parse(element);
			if (wizard != null) {
				wizards.add(wizard);
			}
		}

		return wizards;
	}

	private static ConfigWizardDef parse(Element element) {

		ConfigWizardDef wizard = new ConfigWizardDef();
		// This must come before the style check below, which reads the style field that initialize
		// sets.
		wizard.initialize(element);

		// Pages are read for both styles; page results that are null are skipped.
		List<Element> list = XMLUtil.getChildElementsByTagName(element, "page"); //$NON-NLS-1$
		for (Element e : list) {
			WizardPageDef page = WizardPageDef.parse(e);
			if (page != null) {
				wizard.getPages().add(page);
			}
		}

		if (wizard.isQnaStyle()) {
			Element e = XMLUtil.getFirstChildElementByTagName(element, "source_scope"); //$NON-NLS-1$
			if (e != null) {
				SourceScopeDef sourceScopeDef = SourceScopeDef.parse(e);
				wizard.setSourceScopeDef(sourceScopeDef);
			}

			e = XMLUtil.getFirstChildElementByTagName(element, "output_tags"); //$NON-NLS-1$
			if (e != null) {
				// For the text " a, b ,c" each piece returned by StrUtil.split is trimmed, giving
				// a, b and c.
				String tagsStr = e.getTextContent().trim();
				String[] tags = StrUtil.split(tagsStr, ",");
				for (int i = 0; i < tags.length; i++) {
					tags[i] = tags[i].trim();
				}
				wizard.getOutputTags().addAll(Arrays.asList(tags));
			}

			e = XMLUtil.getFirstChildElementByTagName(element, "initial_selections"); //$NON-NLS-1$
			if (e != null) {
				// Reuses list for the selection children. Only the first initial_selections
				// element is read.
				list = XMLUtil.getChildElementsByTagName(e, "selection"); //$NON-NLS-1$
				for (Element ele : list) {
					SelectionForQnaDef selection = SelectionForQnaDef.parse(ele);
					if (selection != null) {
						wizard.getInitialSelections().add(selection);
					}
				}
			}

			e = XMLUtil.getFirstChildElementByTagName(element, "final_full_closure"); //$NON-NLS-1$
			if (e != null) {
				// The trimmed text is stored as it is; this code does not check the value.
				String value = e.getTextContent().trim();
				wizard.setFinalFullClosure(value);
			} else {
				// By default
				wizard.setFinalFullClosure("always"); //$NON-NLS-1$
			}

			e = XMLUtil.getFirstChildElementByTagName(element, "include"); //$NON-NLS-1$
			if (e != null) {
				IncludeForQnaDef includeForQna = IncludeForQnaDef.parse(e);
				wizard.SetIncludeForQna(includeForQna);
			}

			e = XMLUtil.getFirstChildElementByTagName(element, "exclude"); //$NON-NLS-1$
			if (e != null) {
				ExcludeForQnaDef excludeForQna = ExcludeForQnaDef.parse(e);
				wizard.setExcludeForQna(excludeForQna);
			}

			e = XMLUtil.getFirstChildElementByTagName(element, "views"); //$NON-NLS-1$
			if (e != null) {
				ViewsForQnaDef viewsForQna = ViewsForQnaDef.parse(e);
				wizard.setViewsForQna(viewsForQna);
			}
		} else {
			// Only the first include child counts, and inside it only its first query child; later
			// ones are ignored.
			list = XMLUtil.getChildElementsByTagName(element, "include"); //$NON-NLS-1$
			if (!list.isEmpty()) {
				list = XMLUtil.getChildElementsByTagName(list.get(0), "query"); //$NON-NLS-1$
				if (!list.isEmpty()) {
					Condition condition = QueryUtil.parse(list.get(0));
					if (condition != null) {
						wizard.setIncluded(condition);
					}
				}
			}

			list = XMLUtil.getChildElementsByTagName(element, "exclude"); //$NON-NLS-1$
			if (!list.isEmpty()) {
				list = XMLUtil.getChildElementsByTagName(list.get(0), "query"); //$NON-NLS-1$
				if (!list.isEmpty()) {
					Condition condition = QueryUtil.parse(list.get(0));
					if (condition != null) {
						wizard.setExcluded(condition);
					}
				}
			}

			// Views follow the same first-element rule, with the same custom category AND that
			// toDef applies.
			list = XMLUtil.getChildElementsByTagName(element, "views"); //$NON-NLS-1$
			if (!list.isEmpty()) {
				list = XMLUtil.getChildElementsByTagName(list.get(0), "query"); //$NON-NLS-1$
				if (!list.isEmpty()) {
					EObjectCondition condition = QueryUtil.parse(list.get(0));
					if (condition != null) {
						wizard.setViews(condition.AND(QueryUtil.CustomCategoryTypeCondition));
					}
				}
			}
		}

		return wizard;
	}

	/**
	 * Constructor.
	 */
	protected ConfigWizardDef() {

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rmc.authoring.def.NamedElement#initialize(org.w3c.dom.Element)
	 */
	@Override
	protected void initialize(Element element) {
		super.initialize(element);

		// getAttribute yields an empty string for a missing attribute, so style is never null on
		// this path, and a missing style selects the non-qna branch.
		this.id = element.getAttribute("id"); //$NON-NLS-1$
		this.style = element.getAttribute("style"); //$NON-NLS-1$
	}

	public String getId() {
		return id;
	}

	public boolean isQnaStyle() {
		return style.equals(STYLE_QNA);
	}

	// following functions are about the "qna" style
	public SourceScopeDef getSourceScopeDef() {
		return sourceScopeDef;
	}

	public void setSourceScopeDef(SourceScopeDef sourceScopeDef) {
		this.sourceScopeDef = sourceScopeDef;
	}

	/**
	 * Created on the first call so the parser can add to the result; never returns null.
	 */
	public List<String> getOutputTags() {
		if (outputTags == null) {
			outputTags = new ArrayList<String>();
		}
		return outputTags;
	}

	public List<SelectionForQnaDef> getInitialSelections() {
		if (initialSelections == null) {
			initialSelections = new ArrayList<SelectionForQnaDef>();
		}
		return initialSelections;
	}

	public String getFinalFullClosure() {
		return finalFullClosure;
	}

	public void setFinalFullClosure(String finalFullClosure) {
		this.finalFullClosure = finalFullClosure;
	}

	public IncludeForQnaDef getIncludeForQna() {
		return includeForQna;
	}

	public void SetIncludeForQna(IncludeForQnaDef includeForQna) {
		this.includeForQna = includeForQna;
	}

	public ExcludeForQnaDef getExcludeForQna() {
		return excludeForQna;
	}

	public void setExcludeForQna(ExcludeForQnaDef excludeForQna) {
		this.excludeForQna = excludeForQna;
	}

	public ViewsForQnaDef getViewsForQna() {
		return viewsForQna;
	}

	public void setViewsForQna(ViewsForQnaDef viewsForQna) {
		this.viewsForQna = viewsForQna;
	}

	/**
	 * Created lazily like getOutputTags. The returned list is the field itself, so additions made
	 * through it are kept.
	 */
	public List<WizardPageDef> getPages() {
		if (pages == null) {
			pages = new ArrayList<WizardPageDef>();
		}
		return pages;
	}

	public Condition getIncluded() {
		return included;
	}

	public Condition getExcluded() {
		return excluded;
	}

	public Condition getViews() {
		return views;
	}

	/**
	 * These setters are protected, so the static builders can store conditions while outside
	 * callers can only read them.
	 */
	protected void setViews(Condition views) {
		this.views = views;
	}

	protected void setIncluded(Condition included) {
		this.included = included;
	}

	protected void setExcluded(Condition excluded) {
		this.excluded = excluded;
	}

	/**
	 * Prints the name of each wizard in the file named by the first argument, using the DOM route.
	 */
	public static void main(String[] args) throws Exception {

		String xmlFile = args[0];
		List<ConfigWizardDef> wizards = ConfigWizardDef.parse(new FileReader(xmlFile));
		for (ConfigWizardDef configWizardDef : wizards) {
			System.out.println(configWizardDef.getName());
		}

	}

}
