/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import org.eclipse.epf.uma.impl.MethodConfigurationImpl;

/**
 * The configuration that a process without a configuration of its own works in: the plug-ins
 * and packages of the elements it uses.
 */
public class Scope extends MethodConfigurationImpl {

	private static final long serialVersionUID = 1L;

	public Scope() {
		super();
	}
}
