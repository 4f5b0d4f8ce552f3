package com.ibm.rmc.library.configuration;

import com.ibm.rmc.library.configuration.internal.QueryConfigBuilderImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * Singleton provides a factory that manages the shared map of keyed instance.
 * Call disposeQueryConfigBuilder() when finished with an instance to remove it from the map.
 * 
 */
public class QueryConfigBuilderFactory
{
	/**
	 * Created eagerly when the class is initialized, so getInstance never returns null.
	 */
	private static QueryConfigBuilderFactory instance = new QueryConfigBuilderFactory();
	
	/**
	 * get singleton instance 
	 * 
	 * @return QueryConfigBuilderFactory
	 */
	public static QueryConfigBuilderFactory getInstance()
	{
		return instance;
	}
	
	/**
	 * One builder per config, matched by the config's equals and hashCode. A put under an existing
	 * key replaces the earlier mapping. The map is not synchronized.
	 */
	private Map<MethodConfiguration, QueryConfigBuilder> map = new HashMap<MethodConfiguration, QueryConfigBuilder>();

	/**
	 * Constructor
	 */
	private QueryConfigBuilderFactory()
	{
		// singleton
	}
		
	/**
	 * Get the instance associated with the given MethodConfiguration, or null
	 * 
	 * @param config MethodConfiguration
	 * @return QueryConfigBuilder
	 */
	public QueryConfigBuilder getQueryConfigBuilder(MethodConfiguration config)
	{
		// Returns null when no builder has been registered for this config or it was already
		// disposed.
		return map.get(config);
	}
	
	/**
	 * dispose the instance, removing it from the map and performs clean up
	 * 
	 * @param queryConfigBuilder QueryConfigBuilder
	 */
	public void disposeQueryConfigBuilder(QueryConfigBuilder queryConfigBuilder)
	{
		// Only QueryConfigBuilderImpl gets dispose(); other implementations are just unmapped.
		if (queryConfigBuilder instanceof QueryConfigBuilderImpl)
		{
			((QueryConfigBuilderImpl) queryConfigBuilder).dispose();
		}
		// The entry is removed using the config the builder returns now, not the key used when it
		// was put.
		map.remove(queryConfigBuilder.getConfig());
	}

	/**
	 * Create a new instance not having an existing MethodConfiguration but assigns a name and brief description
	 * 
	 * @param wizardId String
	 * @param configName String
	 * @param configBriefDescription String
	 * @return QueryConfigBuilder
	 */
	public QueryConfigBuilder newQueryConfigBuilder(String wizardId,
													String configName, String configBriefDescription)
	{
		QueryConfigBuilderImpl tool = new QueryConfigBuilderImpl(wizardId, configName, configBriefDescription);
		map.put(tool.getConfig(), tool);
		return tool;
	}

	/**
	 * Create a new instance not having an existing MethodConfiguration but assigns a name, brief description and project
	 * 
	 * @param wizardId String
	 * @param configName String
	 * @param configBriefDescription String
	 * @param project IProject
	 * @return QueryConfigBuilder
	 */
	public QueryConfigBuilder newQueryConfigBuilder(String wizardId, String configName,
			String configBriefDescription, IProject project)
	{
		QueryConfigBuilderImpl tool = new QueryConfigBuilderImpl(wizardId, configName, configBriefDescription, project);
		map.put(tool.getConfig(), tool);
		return tool;
	}

	/**
	 * Create a new instance not having an existing MethodConfiguration but assigns a name, brief description and project
	 * 
	 * @param wizardId String
	 * @param configName String
	 * @param configBriefDescription String
	 * @param configProjectName String
	 * @param configParentPath String
	 * @return QueryConfigBuilder
	 */
	public QueryConfigBuilder newQueryConfigBuilder(String wizardId, String configName,
			String configBriefDescription, String configProjectName, String configParentPath)
	{
		QueryConfigBuilderImpl tool = new QueryConfigBuilderImpl(wizardId, configName, configBriefDescription,
				configProjectName, configParentPath);
		map.put(tool.getConfig(), tool);
		return tool;
	}

	/**
	 * Create an instance for the existing MethodConfiguration, optionally as a copy
	 * 
	 * @param existingConfig MethodConfiguration
	 * @param createCopy boolean
	 * @return QueryConfigBuilder
	 */
	public QueryConfigBuilder newQueryConfigBuilder(
			MethodConfiguration existingConfig, boolean createCopy)
	{
		boolean isPreview = false;
		// Copying a config that already has a registered builder marks the new builder as a
		// preview. A copy of an unregistered config, or any non-copy, gets isPreview false.
		if (createCopy && map.containsKey(existingConfig))
		{
			isPreview = true;
		}
		QueryConfigBuilderImpl tool = new QueryConfigBuilderImpl(existingConfig, createCopy, isPreview);
		map.put(tool.getConfig(), tool);
		return tool;
	}
}
