package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;

/**
 * A plug-in template kept as Properties holding its name, its description and its plug-in names
 * joined by the separator. It also records the directory it was read from.
 */
public class MethodPluginTemplate {
	// Constants
	public static String TEMPLATE_FOLDER_NAME = "templates"; //$NON-NLS-1$
	public static String STANDARD_FOLDER_NAME = "standard"; //$NON-NLS-1$
	public static String CUSTOM_FOLDER_NAME = "custom"; //$NON-NLS-1$
	public static String TEMPLATE_PROPERTIES_FILENAME = "template.properties"; //$NON-NLS-1$
	/**
	 * A plug-in name containing this character comes back from getPluginNames as several names.
	 */
	public static String TEMPLATE_SEPARATOR_CHAR = "&"; //$NON-NLS-1$
	public static String TEMPLATE_PROPERTY_TEMPLATE_NAME = "templateName"; //$NON-NLS-1$
	public static String TEMPLATE_PROPERTY_TEMPLATE_DESC = "templateDesc"; //$NON-NLS-1$
	public static String TEMPLATE_PROPERTY_PLUGIN_NAMES = "pluginNames"; //$NON-NLS-1$

	private Properties props;
	// The location where a template is read from
	private String templateLocation;

	/**
	 * Constructor.
	 * 
	 * @param templateName the template name, null is stored as an empty string
	 * @param templateDesc the template description, null is stored as an empty string
	 * @param pluginNames collection of plug-in names to be automatically imported with the template
	 */
	public MethodPluginTemplate(String templateName, String templateDesc, Collection<String> pluginNames) {
		this.props = new Properties();
		props.put(TEMPLATE_PROPERTY_TEMPLATE_NAME, (templateName == null ? "" : templateName)); //$NON-NLS-1$
		props.put(TEMPLATE_PROPERTY_TEMPLATE_DESC, (templateDesc == null ? "" : templateDesc)); //$NON-NLS-1$
		// combine names into single string that is seperated by character
		String pluginListStr = ""; //$NON-NLS-1$
		// Example: ["a", "b"] builds "a&b&", which is trimmed to "a&b". A null or empty collection
		// stores "".
		if (pluginNames != null && pluginNames.size() > 0) {
			for (String entry : pluginNames) {
				pluginListStr += entry + TEMPLATE_SEPARATOR_CHAR;
			}
			// remove last separator;
			pluginListStr = pluginListStr.substring(0, pluginListStr.length() - 1);
		}
		props.put(TEMPLATE_PROPERTY_PLUGIN_NAMES, pluginListStr);
	}

	/**
	 * Constructor
	 * 
	 * @param props the template properties
	 */
	public MethodPluginTemplate(Properties props) {
		// The given Properties object itself is kept, so later changes to it show through the
		// getters.
		this.props = props;
	}

	public String getTemplateName() {
		return (String) props.get(TEMPLATE_PROPERTY_TEMPLATE_NAME);
	}

	public String getTemplateDesc() {
		return (String) props.get(TEMPLATE_PROPERTY_TEMPLATE_DESC);
	}

	/**
	 * Example: "a&b" gives [a, b]. String.split drops trailing empty strings, so "a&b&" also gives
	 * [a, b]. The plug-in names property must be present.
	 */
	public List<String> getPluginNames() {
		List<String> pluginNames = new ArrayList<String>();
		String pluginNameStr = (String) props.get(TEMPLATE_PROPERTY_PLUGIN_NAMES);
		String[] pluginNameArray = pluginNameStr.length() == 0 ? new String[0] : pluginNameStr.split(TEMPLATE_SEPARATOR_CHAR);
		for (String pluginName : pluginNameArray) {
			pluginNames.add(pluginName);
		}
		return pluginNames;
	}

	/**
	 * Returns the base path for standard template
	 * 
	 * @return a path under the user.home directory, form is: user.home/App/templates/standard
	 */
	public static String getStandardTemplateBasePath() {
		// Example: with user.home /home/u and short name App this gives
		// /home/u/App/templates/standard. With no short name it gives /home/u/templates/standard.
		String defaultPath = System.getProperty("user.home"); //$NON-NLS-1$
		String appName = LibraryUIPreferences.getApplicationShortName();
		if (appName != null && appName.length() > 0) {
			defaultPath += File.separator + appName + File.separator + TEMPLATE_FOLDER_NAME + File.separator
					+ STANDARD_FOLDER_NAME;
		} else {
			defaultPath += File.separator + TEMPLATE_FOLDER_NAME + File.separator + STANDARD_FOLDER_NAME;
		}
		return defaultPath;
	}

	/**
	 * Returns the base path for custom template
	 * 
	 * @return a path under the user.home directory, form is: user.home/App/templates/custom
	 */
	public static String getCustomTemplateBasePath() {
		// Same layout as the standard path, ending in custom instead of standard.
		String defaultPath = System.getProperty("user.home"); //$NON-NLS-1$
		String appName = LibraryUIPreferences.getApplicationShortName();
		if (appName != null && appName.length() > 0) {
			defaultPath += File.separator + appName + File.separator + TEMPLATE_FOLDER_NAME + File.separator
					+ CUSTOM_FOLDER_NAME;
		} else {
			defaultPath += File.separator + TEMPLATE_FOLDER_NAME + File.separator + CUSTOM_FOLDER_NAME;
		}
		return defaultPath;
	}

	/**
	 * Writes the template's properties to the provided file
	 * 
	 * @param file must be a writable directory, otherwise nothing is written
	 * @throws IOException
	 */
	public void writeTemplateProperties(File file) throws IOException {
		// Any existing template.properties is overwritten. The stream is closed even when storing
		// fails.
		if (file.isDirectory() && file.canWrite()) {
			File propFile = new File(file, TEMPLATE_PROPERTIES_FILENAME);
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(propFile);
				props.store(outStream, null);
			} finally {
				if (outStream != null) {
					outStream.close();
				}
			}
		}
		// Else do nothing
	}

	/**
	 * Creates a template from the provided file
	 * 
	 * @param file a directory that contains a template.properties file
	 * @return null or a MethodPluginTemplate constructed from the template.properties file
	 * @throws IOException if an error occurred reading in the file
	 */
	public static MethodPluginTemplate createTemplateFromFile(File file) throws IOException {
		// Returns null when the directory or its template.properties is missing or unreadable. The
		// template location is set to the directory's absolute path.
		if (file.isDirectory() && file.canRead()) {
			File propFile = new File(file, TEMPLATE_PROPERTIES_FILENAME);
			if (propFile.isFile() && propFile.canRead()) {
				FileInputStream inStream = null;
				try {
					inStream = new FileInputStream(propFile);
					Properties props = new Properties();
					props.load(inStream);
					MethodPluginTemplate template = new MethodPluginTemplate(props);
					template.setTemplateLocation(file.getAbsolutePath());
					return template;
				} finally {
					if (inStream != null) {
						inStream.close();
					}
				}
			}

		}
		return null;

	}

	public String getTemplateLocation() {
		return templateLocation;
	}

	public void setTemplateLocation(String templateLocation) {
		this.templateLocation = templateLocation;
	}

	/**
	 * Only subdirectories are read, each one expected to hold one template.
	 */
	private static FileFilter directoryFilter = new FileFilter() {
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Returns a Collection of MethodPluginTemplates created from the files that have been read from the
	 * directory passed in.
	 * 
	 * @param dir the full path of a directory
	 * @return Collection<MethodPluginTemplate> (collection could be empty)
	 */
	public static Collection<MethodPluginTemplate> readTemplatesFromDir(String dir) {
		// A missing or unlistable directory gives an empty collection. A template that fails to
		// read is logged and skipped, and the others are still returned.
		Collection<MethodPluginTemplate> result = new ArrayList<MethodPluginTemplate>();
		File dirFile = new File(dir);
		if (dirFile.exists()) {
			File[] dirs = dirFile.listFiles(directoryFilter);
			if (dirs != null) {
				for (File file : dirs) {
					try {
						MethodPluginTemplate template = MethodPluginTemplate.createTemplateFromFile(file);
						if (template != null) {
							result.add(template);
						}
					} catch (IOException ex) {
						// log it and continue
						RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
					}
				}
			}
		}

		return result;
	}

}
