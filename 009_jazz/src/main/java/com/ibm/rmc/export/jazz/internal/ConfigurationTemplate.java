package com.ibm.rmc.export.jazz.internal;

/**
 * A process configuration template listed in configuration_templates.xml: its id names the
 * template files (&lt;id&gt;_project-configuration.xml, &lt;id&gt;_team-configuration.xml) and its
 * name is shown to the user.
 */
public class ConfigurationTemplate {

	private final String id;

	private final String name;

	public ConfigurationTemplate(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
