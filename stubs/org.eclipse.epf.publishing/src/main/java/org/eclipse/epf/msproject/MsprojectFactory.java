/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

/** Creates the objects of the MS Project model. */
public class MsprojectFactory {

	public static final MsprojectFactory eINSTANCE = new MsprojectFactory();

	public Project createProject() {
		return new Project();
	}

	public Task createTask() {
		return new Task();
	}

	public Resource createResource() {
		return new Resource();
	}

	public Assignment createAssignment() {
		return new Assignment();
	}

	public ExtendedAttribute createExtendedAttribute() {
		return new ExtendedAttribute();
	}

	public ExtendedAttribute2 createExtendedAttribute2() {
		return new ExtendedAttribute2();
	}
}
