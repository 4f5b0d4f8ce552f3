/*
 * A search scope that also carries an optional set of method plugins, which MethodSearchOperation
 * reads to narrow the search; null means no plugin restriction, so the default choice is used.
 */
package com.ibm.rmc.search.ui.extensions;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.epf.uma.MethodPlugin;

public class MethodSearchScope2 extends MethodSearchScope {
	
	private Collection<MethodPlugin> methodPlugins;
	
	public MethodSearchScope2(Object[] elementTypes, boolean includeRoot, Collection<MethodPlugin> methodPlugins) {
		super(elementTypes, includeRoot);
		
		// The plugins are copied into a HashSet, which drops duplicates and detaches the set from
		// the caller's collection; null stays null.
		if (methodPlugins!=null) {
			this.methodPlugins = new HashSet<MethodPlugin>(methodPlugins);
		}
	}	
	
	/**
	 * @return the method plugins that should be searched
	 */
	public Collection<MethodPlugin> getMethodPlugins() {
		return methodPlugins;
	}

}
