/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import java.io.File;
import java.io.IOException;

/**
 * A Microsoft Project plan as written to an MS Project XML file: name, the extended attribute
 * (custom field) declarations, tasks, resources and assignments.
 */
public class Project {

	private String name;

	private String title;

	private final ExtendedAttributes extendedAttributes = new ExtendedAttributes();

	private final Tasks tasks = new Tasks();

	private final Resources resources = new Resources();

	private final Assignments assignments = new Assignments();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ExtendedAttributes getExtendedAttributes() {
		return extendedAttributes;
	}

	public Tasks getTasks() {
		return tasks;
	}

	public Resources getResources() {
		return resources;
	}

	public Assignments getAssignments() {
		return assignments;
	}

	/** Writes the plan as an MS Project XML file. */
	public void save(File file) throws IOException {
		new MsprojectWriter().write(this, file);
	}
}
