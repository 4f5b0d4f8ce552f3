/*
 * Reads and writes the document-publishing options of a method configuration as named properties,
 * leaving storage to the inherited getStringProperty, getBooleanProperty and setProperty helpers.
 * Setters pass the requestor and action manager through to setProperty. The template map is kept
 * as one string property: entries are joined by ";;" and each key is joined to its value by ",,",
 * so getTemplates and setTemplates must use the same separators to round-trip.
 */
package com.ibm.rmc.library.configuration;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodConfiguration;

public class ConfigurationPublishDocOptionHelper extends
		ConfigurationPublishOptionHelper {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ConfigurationPublishDocOptionHelper() {
		super();
	}

	public static final String PROP_NAME_reportLib = "reportLib"; //$NON-NLS-1$

	public static final String PROP_NAME_theme = "theme"; //$NON-NLS-1$

	public static final String PROP_NAME_outputFormat = "outputFormat"; //$NON-NLS-1$

	public static final String PROP_NAME_publishCoverPage = "publishCoverPage"; //$NON-NLS-1$

	public static final String PROP_NAME_publishTD = "publishTD"; //$NON-NLS-1$

	public static final String PROP_NAME_specifyTemplates = "specifyTemplates"; //$NON-NLS-1$

	public static final String PROP_NAME_templates = "templates"; //$NON-NLS-1$

	public static final String TEMPLATE_ENTRY_SEPARATOR = ";;"; //$NON-NLS-1$

	public static final String TEMPLATE_VALUE_SEPARATOR = ",,"; //$NON-NLS-1$

	public static String getReportLib(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_reportLib);
	}

	public static void setReportLib(Object requestor,
			MethodConfiguration config, String value, IActionManager actionMgr) {
		setProperty(requestor, config, PROP_NAME_reportLib, value, actionMgr);
	}

	public static Boolean getPublishCoverPage(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishCoverPage);
	}

	public static void setPublishCoverPage(Object requestor,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		// The Boolean is unboxed, so the stored value is a primitive boolean.
		setProperty(requestor, config, PROP_NAME_publishCoverPage, value
				.booleanValue(), actionMgr);
	}

	public static Boolean getPublishTD(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishTD);
	}

	public static void setPublishTD(Object requestor,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(requestor, config, PROP_NAME_publishTD, value
				.booleanValue(), actionMgr);
	}

	public static Boolean getSpecifyTemplates(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_specifyTemplates);
	}

	public static void setSpecifyTemplates(Object requestor,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(requestor, config, PROP_NAME_specifyTemplates, value
				.booleanValue(), actionMgr);
	}

	public static String getTheme(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_theme);
	}

	public static void setTheme(Object requestor,
			MethodConfiguration config, String value, IActionManager actionMgr) {
		setProperty(requestor, config, PROP_NAME_theme, value, actionMgr);
	}

	public static Map<String, String> getTemplates(MethodConfiguration config) {
		String templateStr = getStringProperty(config,
				PROP_NAME_templates);
		Map<String, String> templates = new HashMap<String, String>();
		// split takes a regular expression, but neither separator holds special characters, so
		// they match literally. An empty property gives one empty entry and therefore an empty
		// map.
		for (String entry : templateStr.split(TEMPLATE_ENTRY_SEPARATOR)) {
			String[] entryStrings = entry.split(TEMPLATE_VALUE_SEPARATOR);
			// Any entry that does not split into exactly two parts is dropped. For example,
			// "a,,x;;b" gives {a=x}. A key or value that itself contains ",," splits into three or
			// more parts and is lost the same way.
			if (entryStrings.length == 2) {
				String key = entryStrings[0];
				String value = entryStrings[1];
				templates.put(key, value);
			}
		}
		return templates;
	}

	public static void setTemplates(Object requestor,
			MethodConfiguration config, Map<String, String> value,
			IActionManager actionMgr) {
		String result = ""; //$NON-NLS-1$
		// A null map is stored as the empty string, which getTemplates reads back as an empty map.
		if (value != null) {
			for (Map.Entry<String, String> entry : value.entrySet()) {
				// A separator goes only between entries, so {a=x, b=y} becomes "a,,x;;b,,y", in
				// the map's iteration order.
				if (result.length() > 0) {
					result += TEMPLATE_ENTRY_SEPARATOR;
				}
				result += entry.getKey() + TEMPLATE_VALUE_SEPARATOR
						+ entry.getValue();
			}
		}
		setProperty(requestor, config, PROP_NAME_templates, result, actionMgr);
	}

	public static String getOutputFormat(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_outputFormat);
	}

	public static void setOutputFormat(Object requestor,
			MethodConfiguration config, String value, IActionManager actionMgr) {
		setProperty(requestor, config, PROP_NAME_outputFormat, value, actionMgr);
	}

	public static void setDefaultReportLib(String defaultReportLibName) {
		// Writes to the inherited defaults map. Because this method is static, that map is static
		// too and shared by every configuration.
		defaults.put(PROP_NAME_reportLib, defaultReportLibName);
	}
}
