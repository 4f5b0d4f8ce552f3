/*
 * Reads and writes publish options stored as named string properties on a MethodConfiguration.
 * When a configuration has no stored value, it falls back to a static table of defaults. The typed
 * getters and setters for each option all go through getStringProperty, getBooleanProperty and the
 * two setProperty overloads. A setter first reads the current effective value and writes only when
 * the new value differs, either through an IActionManager command or directly, and then notifies
 * the registered listeners. The listener list and the defaults map are static, so every caller in
 * the process shares them.
 */
package com.ibm.rmc.library.configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.command.MethodElementSetPropertyCommand;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

@SuppressWarnings("restriction")
public class ConfigurationPublishOptionHelper {

	/**
	 * Keys under which each option is stored on the configuration; changing one of these strings
	 * makes values already saved under the old key unreadable through this class.
	 */
	public final static String PROP_NAME_processes = "processes";
	public final static String PROP_NAME_title = "title";
	public final static String PROP_NAME_aboutHTML = "aboutHTML";
	public final static String PROP_NAME_feedbackURL = "feedbackURL";
	public final static String PROP_NAME_bannerImage = "bannerImage";
	public final static String PROP_NAME_dynamicWebAppName = "dynamicWebAppName";
	public final static String PROP_NAME_defaultActivityTab = "defaultActivityTab";
	public final static String PROP_NAME_skinName = "skinName";

	public final static String PROP_NAME_tagSets = "tagSets";
	public final static String PROP_NAME_tagSetsForFilter = "tagSetsForFilter";
	public final static String PROP_NAME_publishConfiguration = "publishConfiguration";
	public final static String PROP_NAME_publishUnopenADD = "publishUnopenADD";
	public final static String PROP_NAME_publishBaseAD = "publishBaseAD";
	public final static String PROP_NAME_publishLightWeightTree = "publishLightWeightTree";
	public final static String PROP_NAME_showRelatedLinks = "showRelatedLinks";
	public final static String PROP_NAME_showMethodContentInDescriptors = "showMethodContentInDescriptors";

	public final static String PROP_NAME_showRelatedDescriptors = "showRelatedDescriptors";
	public final static String PROP_NAME_showRelatedDescriptors_Option = "showRelatedDescriptorsOption";
	public final static String PROP_NAME_showDescriptorsInNavigationTree = "showDescriptorsInNavigationTree";
	public final static String PROP_NAME_publishEmptyCategories = "publishEmptyCategories";
	public final static String PROP_NAME_publishDynamicWebApp = "publishDynamicWebApp";
	public final static String PROP_NAME_includeServletSearch = "includeServletSearch";

	public final static String PROP_NAME_checkExternalLinks = "checkExternalLinks";
	public final static String PROP_NAME_convertBrokenLinks = "convertBrokenLinks";

	public final static String PROP_NAME_publishGlossary = "publishGlossary";
	public final static String PROP_NAME_publishIndex = "publishIndex";
	public final static String PROP_NAME_publishBanner = "publishBanner";
	public final static String PROP_NAME_excludeUnreferenced = "excludeUnreferenced";
	public final static String PROP_NAME_includeBaseProcesses = "includeBaseProcesses";
	public final static String PROP_NAME_tagFulfillmentFilter = "tagFulFillmentFilter";

	public final static String PROP_NAME_publishDir = "publishDir";

	/**
	 * Kept as a string like the other text options; it has no entry in the defaults map, so
	 * getBannerImageHeight reads "" until a value is stored.
	 */
	public final static String PROP_NAME_bannerImageHeight = "bannerImageHeight";

	// listeners to configuration property changes
	protected static ListenerList listeners = new ListenerList();

	// default values for property keys
	protected static Map<String, Object> defaults = new HashMap<String, Object>();
	static {
		// Only keys listed here have a fallback; any other key reads as "" from getStringProperty
		// and false from getBooleanProperty. The value type matters: getStringProperty ignores a
		// Boolean default and getBooleanProperty ignores a String default.
		defaults.put(PROP_NAME_publishConfiguration, true); // default value
		defaults.put(PROP_NAME_publishGlossary, false); // default value
		defaults.put(PROP_NAME_publishIndex, false); // default value
		defaults.put(PROP_NAME_checkExternalLinks, false); // default value
		defaults.put(PROP_NAME_convertBrokenLinks, false); // default value
		defaults.put(PROP_NAME_publishUnopenADD, false); // default value
		defaults.put(PROP_NAME_publishBaseAD, false); // default value
		defaults.put(PROP_NAME_publishLightWeightTree, true); // default value
		defaults.put(PROP_NAME_showRelatedLinks, false); // default value
		defaults.put(PROP_NAME_showMethodContentInDescriptors, false); // default
																		// value
		defaults.put(PROP_NAME_defaultActivityTab, "WBS");
		// Runs during class initialisation; defaultFeedbackURL is declared later without an
		// initializer, so the value cached inside getDefaultFeedbackURL at this point is kept
		// afterwards.
		defaults.put(PROP_NAME_feedbackURL, getDefaultFeedbackURL());
		defaults.put(PROP_NAME_publishBanner, true); // default value
		defaults.put(PROP_NAME_tagSets, "DEFAULT");
	}

	// the default skin name
	protected static String defaultSkinName;
	
	// the Default feedback url
	protected static String defaultFeedbackURL;

	/**
	 * Prevent instantiation.
	 */
	protected ConfigurationPublishOptionHelper() {
	}

	/**
	 * Adds a property listener to the specified listener list.
	 * 
	 * @param listener
	 *            the listener that will receive notifications of configuration
	 *            property changes
	 */
	public static void addPropertyListener(Object listener) {
		// Listeners are kept as plain Objects, and only those that implement the SWT Listener
		// interface are called by notifyPropertyListeners. The list is static, so a registered
		// listener hears changes to every configuration until it is removed. Per ListenerList,
		// adding an equal listener a second time has no effect.
		listeners.add(listener);
	}

	/**
	 * Removes a property listener from the specified listener list.
	 * 
	 * @param listener
	 *            property listener
	 */
	public static void removePropertyListener(Object listener) {
		// Removing a listener that was never added does nothing.
		listeners.remove(listener);
	}

	/**
	 * Notifies the specified property change.
	 * 
	 * @param source
	 *            the source object that requested property change
	 * @param propertyKey
	 *            the key of the property that has changed
	 */
	protected static void notifyPropertyListeners(Object source,
			final String propertyKey) {
		// All listeners share one Event: data carries the source object and text carries the
		// changed key. Neither the configuration nor the new value is included, so a listener must
		// read them back through the getters.
		final Event event = new Event();
		event.data = source;
		event.text = propertyKey;
		// getListeners returns an array snapshot, so listeners added or removed while this loop
		// runs do not change which listeners it visits.
		for (final Object listener : listeners.getListeners()) {
			// SafeRunner handles an exception thrown by one listener, so the loop goes on to
			// notify the rest and the setter that triggered the notification still returns
			// normally.
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					// Registered objects that are not SWT Listeners are skipped without any
					// report.
					if (listener instanceof Listener) {
						((Listener) listener).handleEvent(event);
					}
				}
			});
		}
	}

	/**
	 * Gets the property with the specified key from the configuration property
	 * list.
	 * 
	 * @param config
	 *            the configuration object
	 * @param propertyKey
	 *            the property key
	 * @return the property value
	 */
	public static String getStringProperty(MethodConfiguration config,
			String propertyKey) {
		// A null configuration or key yields an empty string rather than null, so the list getters
		// built on this method are never handed null from this branch.
		if (config == null || propertyKey == null) {
			return "";
		}

		MethodElementProperty property = MethodElementPropertyHelper
				.getProperty(config, propertyKey);
		// A stored property wins even when its value is empty, so an explicitly stored "" hides
		// any default.
		if (property != null) {
			return property.getValue();
		}
		// Example: with no stored defaultActivityTab the default "WBS" is returned. With no stored
		// publishGlossary the default is a Boolean, which fails the String check, so "" is
		// returned.
		Object def = defaults.get(propertyKey);
		if (def instanceof String) {
			return (String) def;
		}
		return "";
	}

	/**
	 * Gets the property with the specified key from the configuration property
	 * list.
	 * 
	 * @param config
	 *            the configuration object
	 * @param propertyKey
	 *            the property key
	 * @return the property value
	 */
	public static Boolean getBooleanProperty(MethodConfiguration config,
			String propertyKey) {
		// A null configuration reads as false even for options whose default is true, such as
		// publishConfiguration.
		if (config == null) {
			return false;
		}
		MethodElementProperty property = MethodElementPropertyHelper
				.getProperty(config, propertyKey);
		if (property != null) {
			// new Boolean(String) is true only when the text equals "true" ignoring case: "TRUE"
			// gives true, while "yes", "1", "" or null give false.
			return new Boolean(property.getValue());
		}
		// Example: with nothing stored, publishLightWeightTree returns its default of true, while
		// includeServletSearch, which has no default, falls through to false.
		Object def = defaults.get(propertyKey);
		if (def instanceof Boolean) {
			return (Boolean) def;
		}
		return false;
	}

	/**
	 * Sets the specified property value for the given configuration.
	 * 
	 * @param source
	 *            the source that initiated the change
	 * @param config
	 *            the configuration
	 * @param propertyKey
	 *            the property key
	 * @param value
	 *            the property value
	 * @param actionMgr
	 *            the action manager that will execute the change; if null then
	 *            no undo/redo facility provided
	 */
	public static void setProperty(Object source, MethodConfiguration config,
			String propertyKey, String value, IActionManager actionMgr) {
		if (config == null || propertyKey == null) {
			return;
		}

		// The comparison uses the effective value, defaults included. With nothing stored, setting
		// tagSets to "DEFAULT" therefore matches and writes nothing, and the configuration still
		// has no stored property for that key.
		String oldValue = getStringProperty(config, propertyKey);

		// Writes only on a real change. A non-null value must differ from the old one, and a null
		// value is written unless the old value is itself null, which happens only when the stored
		// property's value is null.
		if ((value != null && !value.equals(oldValue))
				|| (value == null && oldValue != null)) {

			if (actionMgr != null) {
				actionMgr.execute(new MethodElementSetPropertyCommand(config,
						propertyKey, value));
				// Listeners are told only after the change has been handed to the action manager
				// or the helper, and only when a change was detected.
				notifyPropertyListeners(source, propertyKey);
			} else {
				MethodElementPropertyHelper.setProperty(config, propertyKey,
						value);
				notifyPropertyListeners(source, propertyKey);
			}
		}
	}

	/**
	 * Sets the specified property value for the given configuration.
	 * 
	 * @param source
	 *            the source that initiated the change
	 * @param config
	 *            the configuration
	 * @param propertyKey
	 *            the property key
	 * @param value
	 *            the property value
	 * @param actionMgr
	 *            the action manager that will execute the change; if null then
	 *            no undo/redo facility provided
	 */
	public static void setProperty(Object source, MethodConfiguration config,
			String propertyKey, boolean value, IActionManager actionMgr) {
		if (config == null || propertyKey == null) {
			return;
		}

		// The old value includes defaults. With nothing stored, setting publishConfiguration to
		// true is a no-op because its default is already true, whereas setting it to false
		// triggers a write.
		boolean oldValue = getBooleanProperty(config, propertyKey);

		if (oldValue != value) {

			if (actionMgr != null) {
				// The command receives the text form, "true" or "false", which getBooleanProperty
				// reads back through its case-insensitive "true" check.
				actionMgr.execute(new MethodElementSetPropertyCommand(config,
						propertyKey, String.valueOf(value)));
				notifyPropertyListeners(source, propertyKey);
			} else {
				// This path passes the primitive boolean to the helper's boolean overload, not the
				// string form that the command path uses.
				MethodElementPropertyHelper.setProperty(config, propertyKey,
						value);
				notifyPropertyListeners(source, propertyKey);
			}
		}
	}

	/**
	 * The list of processes is kept as one string property that TngUtil converts to and from a
	 * list. With nothing stored the string is "", because this key has no default.
	 */
	public static List<String> getProcesses(MethodConfiguration config) {
		String value = getStringProperty(config, PROP_NAME_processes);
		return TngUtil.convertStringsToList(value);
	}

	public static void setProcesses(Object source, MethodConfiguration config,
			List<String> guidList, IActionManager actionMgr) {
		// setProperty compares the converted strings, so a list that converts to the current
		// string writes nothing and notifies no listener.
		String guidStr = TngUtil.convertListToString(guidList);
		setProperty(source, config, PROP_NAME_processes, guidStr, actionMgr);
	}

	/**
	 * With nothing stored, this converts the default string "DEFAULT" instead of an empty string.
	 */
	public static List<String> getTagSets(MethodConfiguration config) {
		String value = getStringProperty(config, PROP_NAME_tagSets);
		return TngUtil.convertStringsToList(value);
	}

	public static void setTagSets(Object source, MethodConfiguration config,
			List<String> tagList, IActionManager actionMgr) {
		String tagStr = TngUtil.convertListToString(tagList);
		setProperty(source, config, PROP_NAME_tagSets, tagStr, actionMgr);
	}

	public static List<String> getTagSetsForFulfillmentFilter(
			MethodConfiguration config) {
		// Uses a key separate from tagSets and has no default, so an unset configuration converts
		// "".
		String value = getStringProperty(config, PROP_NAME_tagSetsForFilter);
		return TngUtil.convertStringsToList(value);
	}

	public static void setTagSetsForFulfillmentFilter(Object source,
			MethodConfiguration config, List<String> tagList,
			IActionManager actionMgr) {
		String tagStr = TngUtil.convertListToString(tagList);
		setProperty(source, config, PROP_NAME_tagSetsForFilter, tagStr,
				actionMgr);
	}

	/**
	 * Defaults to true when nothing is stored, unlike most of the boolean options here.
	 */
	public static Boolean getPublishConfiguration(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishConfiguration);
	}

	public static void setPublishConfiguration(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		// The Boolean argument is unboxed to select the boolean overload of setProperty, so
		// passing null throws a NullPointerException. The same applies to every Boolean setter in
		// this class.
		setProperty(source, config, PROP_NAME_publishConfiguration, value,
				actionMgr);
	}

	/**
	 * Title has no default, so an unset configuration reads "".
	 */
	public static String getTitle(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_title);
	}

	public static void setTitle(Object source, MethodConfiguration config,
			String value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_title, value, actionMgr);
	}

	public static String getAboutHTML(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_aboutHTML);
	}

	public static void setAboutHTML(Object source, MethodConfiguration config,
			String value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_aboutHTML, value, actionMgr);
	}

	/**
	 * With nothing stored, returns the feedback URL placed in the defaults map during class
	 * initialisation.
	 */
	public static String getFeedbackURL(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_feedbackURL);
	}

	public static void setFeedbackURL(Object source, MethodConfiguration config,
			String value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_feedbackURL, value, actionMgr);
	}
	

	
	/**
	 * Defaults to false when nothing is stored.
	 */
	public static Boolean getPublishGlossary(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishGlossary);
	}

	public static void setPublishGlossary(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishGlossary, value, actionMgr);
	}


	public static Boolean getPublishIndex(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishIndex);
	}

	public static void setPublishIndex(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishIndex, value, actionMgr);
	}


	/**
	 * Defaults to true when nothing is stored, so clearing this option requires an explicit false.
	 */
	public static Boolean getPublishBanner(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishBanner);
	}

	public static void setPublishBanner(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishBanner, value, actionMgr);
	}

	
	/**
	 * No entry in the defaults map, so an unset configuration reads false through the final
	 * fallback of getBooleanProperty.
	 */
	public static Boolean getExcludeUnreferenced(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_excludeUnreferenced);
	}

	public static void setExcludeUnreferenced(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_excludeUnreferenced, value,
				actionMgr);
	}

	public static Boolean getIncludeBaseProcesses(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_includeBaseProcesses);
	}

	public static void setIncludeBaseProcesses(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_includeBaseProcesses, value,
				actionMgr);
	}

	public static Boolean getTagFulfillmentFilter(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_tagFulfillmentFilter);
	}

	public static void setTagFulfillmentFilter(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_tagFulfillmentFilter, value,
				actionMgr);
	}

	/**
	 * No default, so an unset configuration reads "" rather than null.
	 */
	public static String getBannerImage(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_bannerImage);
	}

	public static void setBannerImage(Object source, MethodConfiguration config, String value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_bannerImage, value, actionMgr);
	}

	public static Boolean getCheckExternalLinks(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_checkExternalLinks);
	}

	public static void setCheckExternalLinks(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_checkExternalLinks, value,
				actionMgr);
	}

	public static Boolean getConvertBrokenLinks(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_convertBrokenLinks);
	}

	public static void setConvertBrokenLinks(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_convertBrokenLinks, value,
				actionMgr);
	}

	public static Boolean getPublishUnopenADD(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishUnopenADD);
	}

	public static void setPublishUnopenADD(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishUnopenADD, value, actionMgr);
	}

	public static Boolean getPublishBaseAD(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishBaseAD);
	}

	public static void setPublishBaseAD(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishBaseAD, value, actionMgr);
	}

	/**
	 * Defaults to true when nothing is stored.
	 */
	public static Boolean getPublishLightWeightTree(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishLightWeightTree);
	}

	public static void setPublishLightWeightTree(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishLightWeightTree, value,
				actionMgr);
	}

	public static Boolean getShowRelatedLinks(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_showRelatedLinks);
	}

	public static void setShowRelatedLinks(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_showRelatedLinks, value,
				actionMgr);
	}

	public static Boolean getShowMethodContentInDescriptors(
			MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_showMethodContentInDescriptors);
	}

	public static void setShowMethodContentInDescriptors(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_showMethodContentInDescriptors,
				value, actionMgr);
	}

	public static Boolean getShowRelatedDescriptors(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_showRelatedDescriptors);
	}

	public static void setShowRelatedDescriptors(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_showRelatedDescriptors, value,
				actionMgr);
	}
	
	/**
	 * Read and written under its own key, independent of the showRelatedDescriptors flag above.
	 */
	public static Boolean getShowRelatedDescriptorsOption(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_showRelatedDescriptors_Option);
	}

	public static void setShowRelatedDescriptorsOption(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_showRelatedDescriptors_Option, value,
				actionMgr);
	}


	public static Boolean getShowDescriptorsInNavigationTree(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_showDescriptorsInNavigationTree);
	}

	public static void setShowDescriptorsInNavigationTree(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_showDescriptorsInNavigationTree, value,
				actionMgr);
	}
	


	public static Boolean getPublishEmptyCategories(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishEmptyCategories);
	}

	public static void setPublishEmptyCategories(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishEmptyCategories, value,
				actionMgr);
	}

	/**
	 * No default, so this reads false until a value is stored.
	 */
	public static Boolean getPublishDynamicWebApp(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_publishDynamicWebApp);
	}

	public static void setPublishDynamicWebApp(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_publishDynamicWebApp, value,
				actionMgr);
	}
	
	public static Boolean getIncludeServletSearch(MethodConfiguration config) {
		return getBooleanProperty(config, PROP_NAME_includeServletSearch);
	}

	public static void setIncludeServletSearch(Object source,
			MethodConfiguration config, Boolean value, IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_includeServletSearch, value,
				actionMgr);
	}
	

	/**
	 * No default, so an unset configuration reads "".
	 */
	public static String getDynamicWebAppName(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_dynamicWebAppName);
	}

	public static void setDynamicWebAppName(Object source,
			MethodConfiguration config, String value,
			IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_dynamicWebAppName, value,
				actionMgr);
	}
	/**
	 * Falls back to "WBS" when nothing is stored.
	 */
	public static String getDefaultActivityTab(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_defaultActivityTab);
	}

	public static void setDefaultActivityTab(Object source,
			MethodConfiguration config, String value,
			IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_defaultActivityTab, value,
				actionMgr);
	}
	
	
	/**
	 * Has no default until setDefaultSkinName is called; before that, an unset configuration reads
	 * "".
	 */
	public static String getSkinName(MethodConfiguration config) {
		return getStringProperty(config, PROP_NAME_skinName);
	}

	public static void setSkinName(Object source,
			MethodConfiguration config, String value,
			IActionManager actionMgr) {
		setProperty(source, config, PROP_NAME_skinName, value,
				actionMgr);
	}
	
	/** Gets and sets the publish directory.
	 */

	 public static String getPublishDir(MethodConfiguration config) 
	 { 
		  // No default, so an unset configuration reads "".
		  return getStringProperty(config, PROP_NAME_publishDir); 
	 } 

	 public static void setPublishDir(Object source, MethodConfiguration config, String value, IActionManager actionMgr) 
	 { 
		  setProperty(source, config, PROP_NAME_publishDir, value, actionMgr); 
	 } 
	
		
	 public static String getBannerImageHeight(MethodConfiguration config) {
			return getStringProperty(config, PROP_NAME_bannerImageHeight);
		}

		public static void setBannerImageHeight(Object source, MethodConfiguration config, String value, IActionManager actionMgr) {
			setProperty(source, config, PROP_NAME_bannerImageHeight, value, actionMgr);
		}
			
	/**
	 * Changes the shared default for all configurations. Afterwards getSkinName returns this value
	 * for any configuration without a stored skinName, and setSkinName with this same value
	 * becomes a no-op for such configurations. Passing null stores a null entry, which
	 * getStringProperty treats as no default, returning "".
	 */
	public static void setDefaultSkinName(String skinName) {
		defaults.put(PROP_NAME_skinName, skinName);
	}
	
    /**
     * Gets the default feedback Url.
     * @return the default feedback url
     */
    public static String getDefaultFeedbackURL()
    {
    	// Cached on the first call, which happens while the defaults map is being filled; later
    	// calls return the same string.
    	if (defaultFeedbackURL == null) {
			defaultFeedbackURL = "mailto:feedback@mail.example";
		}
    	return defaultFeedbackURL;
    }
    
}
