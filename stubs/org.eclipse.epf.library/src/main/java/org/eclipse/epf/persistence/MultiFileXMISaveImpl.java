/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMISaveImpl;

/**
 * Writes a file of a method library (plain XMI; subclasses add attributes to the root element
 * in addNamespaceDeclarations).
 */
public class MultiFileXMISaveImpl extends XMISaveImpl {

	public MultiFileXMISaveImpl(XMLHelper helper) {
		super(helper);
	}

	/** The XML escaping used when a library file is written. */
	public static class MyEscape extends Escape {
		public MyEscape() {
			super();
		}
	}
}
