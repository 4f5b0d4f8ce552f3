/*
 * Project nature subclass adding no behavior of its own.
 */
package com.ibm.rmc.library.persistence.distributed.project;

public class TagProjectNature extends ProjectNature {

	/**
	 * Equals the fully qualified class name, so renaming or moving the class changes it.
	 */
	public final static String NATURE_ID = TagProjectNature.class.getName();

	public TagProjectNature() {
	}
}
