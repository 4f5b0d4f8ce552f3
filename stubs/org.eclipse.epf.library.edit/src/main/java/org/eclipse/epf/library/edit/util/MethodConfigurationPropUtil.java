/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.UmaPackage;

/** The properties of method configurations. */
public class MethodConfigurationPropUtil extends MethodElementPropUtil {

	/** The packages selected in the configuration without all their elements. */
	public static final String Config_elementsUnslectedPkgs = "config_elementsUnslectedPkgs"; //$NON-NLS-1$

	/** Marks a content package as supporting. */
	public static final String Pkg_supporting = "pkg_supporting"; //$NON-NLS-1$

	private static final MethodConfigurationPropUtil methodConfigurationPropUtil = new MethodConfigurationPropUtil();

	public static MethodConfigurationPropUtil getMethodConfigurationPropUtil() {
		return methodConfigurationPropUtil;
	}

	public static MethodConfigurationPropUtil getMethodConfigurationPropUtil(IActionManager actionManager) {
		return new MethodConfigurationPropUtil(actionManager);
	}

	protected MethodConfigurationPropUtil() {
	}

	protected MethodConfigurationPropUtil(IActionManager actionManager) {
		super(actionManager);
	}

	public Set<MethodPackage> getElementsUnslectedPkgs(MethodConfiguration config) {
		Set<MethodPackage> set = new LinkedHashSet<MethodPackage>();
		for (MethodElement e : getElements(config, Config_elementsUnslectedPkgs, UmaPackage.Literals.METHOD_PACKAGE)) {
			set.add((MethodPackage) e);
		}
		return set;
	}

	public void setElementsUnslectedPkgsProp(MethodConfiguration config, Set<MethodPackage> pkgs) {
		setElements(config, Config_elementsUnslectedPkgs, pkgs, UmaPackage.Literals.METHOD_PACKAGE);
	}

	/** Whether the content package is marked supporting (or lies in a supporting plug-in). */
	public boolean isSupporting(ContentPackage pkg) {
		Boolean b = getBooleanValue(pkg, Pkg_supporting);
		return b != null && b.booleanValue();
	}
}
