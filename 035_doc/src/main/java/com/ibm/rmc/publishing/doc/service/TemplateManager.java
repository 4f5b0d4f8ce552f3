/*
 * Reads a BIRT report library and indexes what it offers for document publishing: theme names,
 * grid components as cover pages, and table components grouped by an element type parsed from
 * their data set's query text. getInstance builds the manager and fills these three collections
 * once through parseLibrary, and the other methods only read them. Callers take per-type default
 * TemplateSpec choices from getDefaultTemplates and names to offer from getTemplateNames. They
 * then check a user's choices against the same indexed lists with validateTemplates. Glossary and
 * task descriptor tables sit in the table index like any other type but are returned only when
 * asked for.
 */
package com.ibm.rmc.publishing.doc.service;

import com.ibm.icu.util.ULocale;
import com.ibm.rmc.publishing.doc.PublishDocPlugin;
import com.ibm.rmc.publishing.doc.PublishingDocResource;
import com.ibm.rmc.publishing.doc.util.PublishDocUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.birt.report.model.api.DataSetHandle;
import org.eclipse.birt.report.model.api.DesignConfig;
import org.eclipse.birt.report.model.api.DesignEngine;
import org.eclipse.birt.report.model.api.DesignFileException;
import org.eclipse.birt.report.model.api.GridHandle;
import org.eclipse.birt.report.model.api.LibraryHandle;
import org.eclipse.birt.report.model.api.SessionHandle;
import org.eclipse.birt.report.model.api.SlotHandle;
import org.eclipse.birt.report.model.api.TableHandle;
import org.eclipse.birt.report.model.api.ThemeHandle;

public class TemplateManager {

	private String libraryPath;

	private List<String> themes = new ArrayList<String>();

	private List<String> coverPages = new ArrayList<String>();

	/**
	 * Maps an element type string taken from a data set query, such as "Task" or "wbs", to the
	 * names of the tables bound to it, in library order; the first name in each list is the
	 * default choice.
	 */
	private Map<String, ArrayList<String>> tables = new HashMap<String, ArrayList<String>>();

	public static final String THEME_RMCV72 = "RMC"; //$NON-NLS-1$

	public static final String PARAM_SHOWDESCRIPTORS = "showDescriptors"; //$NON-NLS-1$

	public static final String PARAM_PUBLISHDESCRIPTORS = "publishDescriptors"; //$NON-NLS-1$

	public static final String TYPE_TASK = "Task"; //$NON-NLS-1$
	public static final String TYPE_ROLE = "Role"; //$NON-NLS-1$
	public static final String TYPE_WORKPRODUCT = "WorkProduct"; //$NON-NLS-1$
	public static final String TYPE_GUIDANCE = "Guidance"; //$NON-NLS-1$
	public static final String TYPE_DISCIPLINE = "Discipline"; //$NON-NLS-1$
	public static final String TYPE_DISCIPLINEGROUPING = "DisciplineGrouping"; //$NON-NLS-1$
	public static final String TYPE_ROLESET = "RoleSet"; //$NON-NLS-1$
	public static final String TYPE_ROLESETGROUPING = "RoleSetGrouping"; //$NON-NLS-1$
	public static final String TYPE_DOMAIN = "Domain"; //$NON-NLS-1$
	public static final String TYPE_WORKPRODUCTTYPE = "WorkProductType"; //$NON-NLS-1$
	public static final String TYPE_TOOL = "Tool"; //$NON-NLS-1$
	public static final String TYPE_CUSTOMCATEGORY = "CustomCategory"; //$NON-NLS-1$
	public static final String TYPE_PROCESS = "wbs"; //$NON-NLS-1$
	public static final String TYPE_TASKDESCRIPTOR = "TaskDescriptor"; //$NON-NLS-1$
	public static final String TYPE_GLOSSARY = "TermDefinition"; //$NON-NLS-1$
	public static final String TYPE_COVERPAGE = "CoverPage"; //$NON-NLS-1$

	/**
	 * Element types offered by default; must stay the same length and order as LABELS, since
	 * getDefaultTemplates pairs the two arrays by index.
	 */
	String[] TYPES = new String[] { TYPE_TASK, TYPE_ROLE, TYPE_WORKPRODUCT,
			TYPE_GUIDANCE, TYPE_DISCIPLINE, TYPE_DISCIPLINEGROUPING,
			TYPE_ROLESET, TYPE_ROLESETGROUPING, TYPE_DOMAIN,
			TYPE_WORKPRODUCTTYPE, TYPE_TOOL, TYPE_CUSTOMCATEGORY, TYPE_PROCESS };

	String[] LABELS = new String[] { PublishingDocResource.label_task,
			PublishingDocResource.label_role,
			PublishingDocResource.label_workproduct,
			PublishingDocResource.label_guidance,
			PublishingDocResource.label_discipline,
			PublishingDocResource.label_disciplinegrouping,
			PublishingDocResource.label_roleset,
			PublishingDocResource.label_roleSetgrouping,
			PublishingDocResource.label_domain,
			PublishingDocResource.label_workproducttype,
			PublishingDocResource.label_tool,
			PublishingDocResource.label_customcategory,
			PublishingDocResource.label_process };

	/**
	 * Returns null, after logging any parse error, when the library cannot be read or holds no
	 * table whose data set yields a type, so callers must check for null before use.
	 */
	public static TemplateManager getInstance(String libraryPath) {

		TemplateManager mgr = new TemplateManager(libraryPath);

		try {
			mgr.parseLibrary();

			if (!mgr.tables.isEmpty()) {
				return mgr;
			} else {
				return null;
			}

		} catch (DesignFileException e) {
			PublishDocPlugin.getDefault().getLogger().logError(e);
			return null;

		} catch (IOException e) {
			PublishDocPlugin.getDefault().getLogger().logError(e);

			return null;
		}
	}

	private TemplateManager(String libraryPath) {
		this.libraryPath = libraryPath;

	}

	private void parseLibrary() throws IOException, DesignFileException {

		DesignConfig designconfig = new DesignConfig();

		// calculateBIRTEngineHome returns null if the report viewer plugin cannot be resolved, and
		// that null is passed to the config as is.
		designconfig.setBIRTHome(PublishDocUtil.calculateBIRTEngineHome());

		DesignEngine engine = new DesignEngine(designconfig);

		SessionHandle session = engine
				.newSessionHandle(ULocale.getDefault());

		LibraryHandle lib = session.openLibrary(libraryPath);
		// The finally block closes the library and all session documents even if walking the slots
		// throws.
		try {

		SlotHandle themeSlot = lib.getThemes();
		// Clearing before filling keeps the lists from doubling if parsing runs again on the same
		// manager.
		themes.clear();
		for (Iterator it = themeSlot.iterator(); it.hasNext();) {

			ThemeHandle theme = (ThemeHandle) it.next();

			themes.add(theme.getName());
		}

		SlotHandle body = lib.getComponents();

		coverPages.clear();
		tables.clear();
		for (Iterator it = body.iterator(); it.hasNext();) {

			Object item = it.next();

			if (item instanceof GridHandle) {

				coverPages.add(((GridHandle) item).getName());
			}

			if (item instanceof TableHandle) {
				TableHandle table = (TableHandle) item;
				DataSetHandle ds = table.getDataSet();
				// A table without a data set cannot be typed and is left out of the index.
				if (ds == null)
					continue;

				String queryText = (String) ds.getProperty("queryText"); //$NON-NLS-1$

				String dsType = getDataSetType(queryText);

				// A query that is neither a method content nor a process query, or that lacks a
				// quoted type value, gives null, and its table is dropped.
				if (dsType != null) {
					addTable(dsType, table.getName());
				}

			}

		}

		} finally {
			lib.close();
			session.closeAll(false);
		}

	}

	/**
	 * Appends to the list for dsType, creating the list on first use; duplicate names are kept,
	 * and order follows the library's component order.
	 */
	private void addTable(String dsType, String tableName) {

		ArrayList<String> temp = null;

		if (tables.containsKey(dsType)) {
			temp = tables.get(dsType);
		} else {
			temp = new ArrayList<String>();
			tables.put(dsType, temp);
		}
		temp.add(tableName);

	}

	/**
	 * Picks the keyword from the query kind and returns the quoted value after it. Example: for a
	 * query containing contextType="Task", start is index + 11 + 2, which skips the keyword, the
	 * '=' and the opening quote; end is the next quote, giving Task. queryText must not be null,
	 * since both checks call indexOf on it.
	 */
	public static String getDataSetType(String queryText) {

		String typeKeyword = null;

		// The method content marker is tested first, so a query holding both markers is read with
		// contextType.
		if (isMethodDataSet(queryText)) {
			typeKeyword = "contextType";  //$NON-NLS-1$
		} else if(isProcessDataSet(queryText)){
			typeKeyword = "breakdownStructureType";  //$NON-NLS-1$
		} else {
			return null;		
		}

		int index = queryText.indexOf(typeKeyword);
		if (index == -1)
			return null;

		// skip the keyword and the following '="'
		int start = index + typeKeyword.length() + 2;

		int end = queryText.indexOf('"', start);
		if (start != -1 && end != -1) {
			return queryText.substring(start, end);

		}

		return null;

	}

	private static boolean isMethodDataSet(String queryText) {

		if (queryText.indexOf("querydef:MethodContentQueryDef") > -1) { //$NON-NLS-1$
			return true;
		}

		return false;
	}
	
	private static boolean isProcessDataSet(String queryText){
		if (queryText.indexOf("querydef:ProcessQueryDef") > -1) { //$NON-NLS-1$
			return true;
		}
		
		return false;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it changes what this
	 * manager reports.
	 */
	public List<String> getThemes() {
		return themes;
	}

	/**
	 * Prefers the "RMC" theme if the library has it, else the first theme in library order, else
	 * an empty string when there are no themes.
	 */
	public String getDefaultTheme() {
		if (themes.contains(THEME_RMCV72))
			return THEME_RMCV72;

		if (themes.size() > 0)
			return themes.get(0);

		return ""; //$NON-NLS-1$
	}

	public List<String> getCoverPages() {
		return coverPages;
	}

	/**
	 * Cover pages come first when requested; table names follow in HashMap key order, which is not
	 * fixed, with glossary and task descriptor tables skipped unless their flags are set.
	 */
	public List<String> getTemplateNames(boolean includeCoverPage,
			boolean includeGlossary, boolean includeTD) {

		List<String> names = new ArrayList<String>();

		if (includeCoverPage) {
			names.addAll(coverPages);
		}

		Set<String> keys = tables.keySet();

		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {

			String key = it.next();

			if ((!includeGlossary && key.equals(TYPE_GLOSSARY))
					|| (!includeTD && key.equals(TYPE_TASKDESCRIPTOR)))
				continue;

			names.addAll(tables.get(key));

		}

		return names;

	}

	/**
	 * Returns a map sorted by type key. Every type in TYPES gets an entry even when the library
	 * has no table for it; that entry's template name is then the empty string, and
	 * validateTemplates will report the type as invalid.
	 */
	public Map<String, TemplateSpec> getDefaultTemplates(
			boolean includeCoverPage, boolean includeGlossary, boolean includeTD) {

		Map<String, TemplateSpec> templates = new TreeMap<String, TemplateSpec>();

		if (includeCoverPage) {

			templates.put(TYPE_COVERPAGE, getCoverPageTemplate());

		}

		for (int i = 0; i < TYPES.length; i++) {

			String type = TYPES[i];
			String label = LABELS[i];

			String table = ""; //$NON-NLS-1$

			List<String> tablelist = tables.get(type);
			if (tablelist != null && tablelist.size() > 0) {
				table = tablelist.get(0);
			}

			// The spec's element type holds the display label from LABELS, while the map key holds
			// the type string.
			templates.put(type, new TemplateSpec(label, table));

		}

		if (includeTD) {
			templates.put(TYPE_TASKDESCRIPTOR, getTDTemplate());
		}

		if (includeGlossary) {
			templates.put(TYPE_GLOSSARY, getGlossaryTemplate());
		}

		return templates;

	}

	public TemplateSpec getCoverPageTemplate() {

		String table = ""; //$NON-NLS-1$
		if (coverPages.size() > 0) {
			table = coverPages.get(0);
		}

		return new TemplateSpec(PublishingDocResource.label_coverpage, table);
	}

	public TemplateSpec getGlossaryTemplate() {

		String type = TYPE_GLOSSARY;
		String label = PublishingDocResource.label_glossary;

		String table = ""; //$NON-NLS-1$

		List<String> tablelist = tables.get(type);
		if (tablelist != null && tablelist.size() > 0) {
			table = tablelist.get(0);
		}

		return new TemplateSpec(label, table);

	}

	public TemplateSpec getTDTemplate() {

		String type = TYPE_TASKDESCRIPTOR;
		String label = PublishingDocResource.label_taskdescriptor;

		String table = ""; //$NON-NLS-1$

		List<String> tablelist = tables.get(type);
		if (tablelist != null && tablelist.size() > 0) {
			table = tablelist.get(0);
		}

		return new TemplateSpec(label, table);

	}

	/**
	 * Returns null when every entry is valid, including for an empty map; otherwise stops at the
	 * first bad entry and returns a message built from its template name and type key. Cover page
	 * entries are checked against grid names and all others against the tables indexed under their
	 * key, so a key with no tables is always invalid.
	 */
	public String validateTemplates(Map<String, TemplateSpec> templates) {

		String message = null;

		Set<String> types = templates.keySet();

		Iterator<String> it = types.iterator();

		while (it.hasNext()) {

			String type = it.next();

			// Each value must be non-null, since its template name is read below and again in the
			// message.
			TemplateSpec temp = templates.get(type);

			boolean valid = false;

			if (type.equals(TYPE_COVERPAGE)) {
				valid = coverPages.contains(temp.getTemplateName());
			} else {

				List<String> list = tables.get(type);

				if (list != null && !list.isEmpty()) {
					valid = list.contains(temp.getTemplateName());
				}
			}

			if (!valid) {
				message = PublishingDocResource.theTemplate
						+ temp.getTemplateName()
						+ PublishingDocResource.notValidForElementType + type;

				break;
			}

		}

		return message;

	}

	public String getLibraryPath() {
		return libraryPath;
	}

}
