package com.ibm.rmc.library.preferences;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.configuration.ClosureOptions;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.common.preferences.IPreferenceStoreWrapper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * The preferences for RMC library.
 */
public class RMCLibraryPreferences {
	
	//The name of the preference whether, when creating a new method plugin,
	//we require that the plugin name is a legal java package name
	public static final String METHODPLUGIN_NAMESPACE_RULE = "METHODPLUGIN_NAMESPACE_RULE";
	
	//The name of the preference that indicates whether or not the tag set option should be displayed
	public static final String SHOW_TAGSET_OPTION = "SHOW_TAGSET_OPTION";
	
	//The name of the preference in which the active tag set of the library should be located.
	public static final String ACTIVE_TAG_SET = "ACTIVE_TAG_SET";
	
	//The name of the preference in which the selected tag sets of the library should be located
	public static final String SELECTED_TAG_SET = "SELECTED_TAG_SET";
	
	//The delimiter between lib guid and the active tag set name
	private static final String MAP_DELIMITER = "=";
	
	//The delimiter between library guid/active tag set map values
	private static final String PREFERENCE_DELIMITER = ":";
	
	//The delimiter between tag set item
	private static final String TAGSET_DELIMITER = "@";

	//The maximum number of tag sets that we will store in a user's preference
	private static final int MAX_ALLOWED = 5;
	
	private static String defaultTagSetName = null;
	
	
	private static final boolean DEFAULT_METHODPLUGIN_NAMESPACE_RULE = true;
	
	private static final boolean DEFAULT_SHOW_TAGSET_OPTION = false;
	
	//The guid to be used when the library is distributed
	private static final String WORKSPACE_GUID = "WORKSPACE";
	
	/**
	 * The store is fetched once, when the class loads. The static block registers the boolean
	 * defaults so that getBoolean returns them while no value is stored.
	 */
	private static IPreferenceStoreWrapper prefStore = LibraryActivator.getDefault().getPreferenceStore();
	
	static {
		prefStore.setDefault(METHODPLUGIN_NAMESPACE_RULE, DEFAULT_METHODPLUGIN_NAMESPACE_RULE);
		prefStore.setDefault(SHOW_TAGSET_OPTION, DEFAULT_SHOW_TAGSET_OPTION);
	}
	
	
	/**
	 * Lazily set to "DEFAULT". Libraries without a stored active tag set fall back to this name.
	 */
	public static String getDefaultTagSetName() {
		
		if (defaultTagSetName == null) {
			defaultTagSetName = "DEFAULT";
		}
		
		return defaultTagSetName;
		
	}
	
	/**
	 * Return a string representing the currently active tag set from the
	 * preference for the active tag set
	 */
	public static String getActiveTagSet(MethodLibrary library) {
		// ACTIVE_TAG_SET holds entries like "g1=setA:g2=setB:". A library with no entry gets the
		// default tag set name.
		String guid = getLibraryGuid(library);
		String prefValue = prefStore.getString(ACTIVE_TAG_SET);

		HashMap<String,String> tagSetMap = getGuidTagSetMap( prefValue );
		if( tagSetMap.containsKey( guid ) )
		{
			return tagSetMap.get( guid );
		}
		else
		{
			return RMCLibraryPreferences.getDefaultTagSetName();
		}
	}
	
	
	/**
	 * Returns a list of strings that represent the currently selected tag sets
	 * from the Preference of selected tag sets.
	 */
	public static List<String> getSelectedTagSet(MethodLibrary library)
	{
		// SELECTED_TAG_SET holds entries like "g1=a@b@:". The result is an empty list when the
		// library has no entry, and tags keep their stored order.
		String guid = getLibraryGuid(library);
		List<String> selectedTagSets = new ArrayList<String>();
		String prefValue = prefStore.getString(SELECTED_TAG_SET);
		HashMap<String,String> tagSetMap = getGuidTagSetMap( prefValue );
		if( tagSetMap.containsKey( guid ) )
		{
			String selectedTagSetStr = tagSetMap.get( guid );
			
			StringTokenizer tagSetTokenizer = new StringTokenizer(selectedTagSetStr, TAGSET_DELIMITER);
			int tagSetTokens = tagSetTokenizer.countTokens();
			for(int i=0; i<tagSetTokens; i++ )
			{
				String tagSet = tagSetTokenizer.nextToken();
				selectedTagSets.add(tagSet);
			}
			return selectedTagSets;
		}
		else
		{
			return selectedTagSets;
		}
	}
	
	
	/**
	 * Sets the selected tag set(s) for this library, to be used with not team 
	 * enabled libraries
	 */
	public static void setSelectedTagSet(MethodLibrary library, String[] ids)
	{
		// fillBuffer copies the other libraries' entries first, and this library's entry is
		// appended last. Example: ids {"a","b"} for guid g1 appends "g1=a@b@:". An empty array
		// writes "g1=:", which reads back as an empty selection.
		String guid = getLibraryGuid(library);

		StringBuffer buffer = new StringBuffer();
		String prefValue = prefStore.getString(SELECTED_TAG_SET);
		StringBuffer selectedTagSets = new StringBuffer();
		
		fillBuffer(buffer, guid, prefValue);

		for( int i=0; i<ids.length; i++ )
		{
			selectedTagSets.append( ids[i].toCharArray() ).append(TAGSET_DELIMITER);
		}
		buffer.append( guid ).append(MAP_DELIMITER).append(selectedTagSets).append(PREFERENCE_DELIMITER);
		prefStore.setValue(SELECTED_TAG_SET, buffer.toString());
	}
	
		
	/**
	 * Sets the active tag set for this library, to be used with
	 * team enabled libraries
	 *
	 * @param 	tagSetName	The name of the tag set that we want
	 *						to be active.
	 */
	public static void setActiveTagSet(MethodLibrary library, String tagSetName)
	{
		String guid = getLibraryGuid(library);
		StringBuffer buffer = new StringBuffer();
		String prefValue = prefStore.getString(ACTIVE_TAG_SET);
		
		fillBuffer(buffer, guid, prefValue);
		// The new entry always goes last, which makes it the newest when the size cap later drops
		// the first entry.
		buffer.append(guid).append(MAP_DELIMITER).append(tagSetName).append(PREFERENCE_DELIMITER);
		prefStore.setValue(ACTIVE_TAG_SET, buffer.toString());
	}
	
	
	/**
	 * If the guid already exists in the preference, it is removed so that it can be added later on with
	 * new active/selected tag sets.
	 * If the guid does not already exist in the preference, check to see if the max has been reached
	 * If the max has been reached, remove the first preference item in the list and rebuild the preference
	 * with the updated contents.
	 * 
	 * @param buffer
	 * @param guid
	 * @param prefValue
	 */
	private static void fillBuffer(StringBuffer buffer, String guid, String prefValue)
	{
		// For a known guid, the other entries are rewritten by iterating the HashMap, so their
		// order follows hash order, not their previous order in the string.
		HashMap<String,String> guidTagSetMap = getGuidTagSetMap( prefValue );
		if( guidTagSetMap.containsKey(guid) )
		{
			guidTagSetMap.remove( guid );
			Iterator<?> itor = guidTagSetMap.keySet().iterator();
			while( itor.hasNext() )
			{
				String key = (String )itor.next();
				String value = guidTagSetMap.get( key );
				buffer.append( key ).append(MAP_DELIMITER).append( value ).append(PREFERENCE_DELIMITER);
			}
		}
		else
		{
			// only allow for the MAX number of guid/tag set pairs in the preference
			List<String> guidTagSetList = getGuidTagSetList( prefValue );
			// For a new guid with MAX_ALLOWED (5) or more stored entries, the first entry is
			// dropped. Example: with 5 entries, entries 2 to 5 are kept, and the caller's new
			// entry makes 5 again.
			if( guidTagSetList.size() >= MAX_ALLOWED )
			{
				for( int i=1; i<guidTagSetList.size(); i++)
				{
					buffer.append( guidTagSetList.get(i) ).append(PREFERENCE_DELIMITER);
				}
			}
			else
			{
				// The stored value is appended unchanged. Values written by these setters already
				// end with ':', so the next entry starts cleanly.
				buffer.append( prefValue );
			}
			
		}		
	}
	
	
	private static List<String> getGuidTagSetList(String prefValue)
	{
		StringTokenizer tagSetTokenizer = new StringTokenizer(prefValue, PREFERENCE_DELIMITER);
		int tagSetTokens = tagSetTokenizer.countTokens();
		List<String> tagSets = new ArrayList<String>();
		for(int i=0; i<tagSetTokens; i++ )
		{
			String tagSet = tagSetTokenizer.nextToken();
			tagSets.add(tagSet);
		}
		return tagSets;	
	}
	
	
	/**
	 * Reads the passed in preferences and stores then in a Map, with Library guid
	 * as key, and active tag set name as value.
	 */
	private static HashMap<String,String> getGuidTagSetMap(String prefValue) 
	{
		// StringTokenizer skips empty tokens. An empty preference therefore yields an empty map,
		// and "::" adds no entry.
		StringTokenizer tagSetTokenizer = new StringTokenizer(prefValue, PREFERENCE_DELIMITER);
		int tagSets = tagSetTokenizer.countTokens();
		HashMap<String,String> tagSetMap = new HashMap<String,String>();
		
		for( int i=0; i<tagSets; i++ )
		{
			String keyValue = tagSetTokenizer.nextToken();
			StringTokenizer keyTokenizer = new StringTokenizer( keyValue, MAP_DELIMITER );
			String key = keyTokenizer.nextToken();
			// an empty selection is stored as "guid=" with no value
			String value = keyTokenizer.hasMoreTokens() ? keyTokenizer.nextToken() : "";
			tagSetMap.put( key, value);
		}
		return tagSetMap;
	}
	
	
	/*
	 * Returns the guid of the method library, or "WORKSPACE" if the 
	 * library is distributed.
	 */
	private static String getLibraryGuid(MethodLibrary library) {
		// Every distributed library maps to the single key "WORKSPACE", so they all share one
		// active set and one selection. The cast assumes the library's resource set is an
		// XMILibraryResourceSet.
		String guid = library.getGuid();
		XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService.getInstance().getLibraryManager(library).getEditingDomain().getResourceSet();
		if(resourceSet.isDistributed()) {
			guid = WORKSPACE_GUID;
		}
		return guid;
	}
	
	
	/**
	 * Returns the default preference value that indicates, when creating a new
	 * method plugin, whether we should require that the plugin name is a legal
	 * java package name
	 * 
	 * @return The default preference value
	 */
	public static boolean getDefaultMethodPluginNameSpaceRule() {
		// Returns the built-in default, whatever value is currently stored.
		return DEFAULT_METHODPLUGIN_NAMESPACE_RULE;
	}
		
	/**
	 * Returns the current preference value that indicates, when creating a new
	 * method plugin, whether we should require that the plugin name is a legal
	 * java package name
	 * 
	 * @return The current preference value
	 */
	public static boolean getMethodPluginNameSpaceRule() {
		return prefStore.getBoolean(METHODPLUGIN_NAMESPACE_RULE);
	}
	
	/**
	 * Sets the methodPlugin name space preference
	 * @param value
	 */
	public static void setMethodPluginNameSpaceRule(boolean value) {
		prefStore.setValue(METHODPLUGIN_NAMESPACE_RULE, value);
	}
	
	/**
	 * Returns the default preference value for whether the tag set option should be displayed
	 * 
	 * @return The default preference value for Show Tag Set boolean
	 */
	public static boolean getDefaultShowTagSetOption() {
		// Returns the built-in default, whatever value is currently stored.
		return DEFAULT_SHOW_TAGSET_OPTION;
	}
	
	/**
	 * Returns the current preference value for whether the tag set option should be displayed
	 * 
	 * @return	The current preference value for Show Tag Set boolean
	 */
	public static boolean getShowTagSetOption() {
		return prefStore.getBoolean( SHOW_TAGSET_OPTION );
	}
	
	/**
	 * Sets the showTagSetOption preference
	 * @param value
	 */
	public static void setShowTagSetOption(boolean value) {
		prefStore.setValue(SHOW_TAGSET_OPTION, value);
	}
	
	public static void saveAllPreferences() {
		// The setters only change the in-memory store. This call writes the values out.
		LibraryActivator.getDefault().savePluginPreferences();
	}
	
	public static IPreferenceStoreWrapper getPreferenceStore() {
		return prefStore;
	}

	//The name of the preference that holds the closure options (see ClosureOptions) of Q&A configurations
	public static final String CLOSURE_OPTIONS_INDEX = "CLOSURE_OPTIONS_INDEX";

	//The names of the preferences of the team server integration
	public static final String JAZZ_INTEGRATION = "JAZZ_INTEGRATION";
	public static final String JAZZ_PESSIMISTIC_LOCK = "JAZZ_PESSIMISTIC_LOCK";
	public static final String JAZZ_NO_PROMPT_AUTO_LOCK = "JAZZ_NO_PROMPT_AUTO_LOCK";

	//The name of the preference whether the reference view includes configuration references
	public static final String INCLUDE_CONFIGURATION_REFERENCE = "INCLUDE_CONFIGURATION_REFERENCE";

	private static final boolean DEFAULT_JAZZ_INTEGRATION = false;
	private static final boolean DEFAULT_JAZZ_PESSIMISTIC_LOCK = false;
	private static final boolean DEFAULT_JAZZ_NO_PROMPT_AUTO_LOCK = false;
	private static final boolean DEFAULT_INCLUDE_CONFIGURATION_REFERENCE = false;

	static {
		prefStore.setDefault(CLOSURE_OPTIONS_INDEX, new ClosureOptions().getIndex());
		prefStore.setDefault(JAZZ_INTEGRATION, DEFAULT_JAZZ_INTEGRATION);
		prefStore.setDefault(JAZZ_PESSIMISTIC_LOCK, DEFAULT_JAZZ_PESSIMISTIC_LOCK);
		prefStore.setDefault(JAZZ_NO_PROMPT_AUTO_LOCK, DEFAULT_JAZZ_NO_PROMPT_AUTO_LOCK);
		prefStore.setDefault(INCLUDE_CONFIGURATION_REFERENCE, DEFAULT_INCLUDE_CONFIGURATION_REFERENCE);
	}

	/**
	 * The closure options (bit flags, see ClosureOptions) used when a Q&A configuration makes its
	 * closure; by default only backward categorized elements (8).
	 */
	public static int getClosureOptionsIndex() {
		return prefStore.getInt(CLOSURE_OPTIONS_INDEX);
	}

	public static void setClosureOptionsIndex(int index) {
		prefStore.setValue(CLOSURE_OPTIONS_INDEX, index);
	}

	public static boolean getDefaultJazzIntegrationOption() {
		return DEFAULT_JAZZ_INTEGRATION;
	}

	public static boolean getJazzIntegrationOption() {
		return prefStore.getBoolean(JAZZ_INTEGRATION);
	}

	public static void setJazzIntegrationOption(boolean value) {
		prefStore.setValue(JAZZ_INTEGRATION, value);
	}

	public static boolean getDefaultJazzPessimisticLockOption() {
		return DEFAULT_JAZZ_PESSIMISTIC_LOCK;
	}

	public static boolean getJazzPessimisticLockOption() {
		return prefStore.getBoolean(JAZZ_PESSIMISTIC_LOCK);
	}

	public static void setJazzPessimisticLockOption(boolean value) {
		prefStore.setValue(JAZZ_PESSIMISTIC_LOCK, value);
	}

	public static boolean getDefaultJazzNoPromptAutoLocOption() {
		return DEFAULT_JAZZ_NO_PROMPT_AUTO_LOCK;
	}

	public static boolean getJazzNoPromptAutoLockOption() {
		return prefStore.getBoolean(JAZZ_NO_PROMPT_AUTO_LOCK);
	}

	public static void setJazzNoPromptAutoLockOption(boolean value) {
		prefStore.setValue(JAZZ_NO_PROMPT_AUTO_LOCK, value);
	}

	public static boolean getIncludeConfiugrationReferenceOption() {
		return prefStore.getBoolean(INCLUDE_CONFIGURATION_REFERENCE);
	}

	public static void setIncludeConfiugrationReferenceOption(boolean value) {
		prefStore.setValue(INCLUDE_CONFIGURATION_REFERENCE, value);
	}

}
