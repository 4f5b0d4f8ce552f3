/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

/** The value of an extended attribute (custom field) on a task. */
public class ExtendedAttribute2 {

	private String fieldID;

	private String value;

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
