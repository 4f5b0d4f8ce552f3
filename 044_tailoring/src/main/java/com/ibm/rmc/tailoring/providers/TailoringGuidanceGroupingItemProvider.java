/*
 * Builds the children of the guidance grouping node: for each concrete subclass of Guidance in the
 * UMA package it makes a TailoringGuidanceItemProvider, and keeps it only if that provider has
 * children. The built list is kept in a field and reused only while
 * MethodConfigurationItemProvider.isFinalOnGetChildrenCall() is true. Otherwise the old groups are
 * disposed and the list is built again. dispose releases the groups before the superclass is
 * disposed.
 */
package com.ibm.rmc.tailoring.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.configuration.GuidanceGroupingItemProvider;
import org.eclipse.epf.library.edit.configuration.MethodConfigurationItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The "Guidance" node of the tailoring configuration view: a node per kind of guidance that has
 * elements in the configuration (made again on each call, unless the configuration view computes
 * its children once).
 */
public class TailoringGuidanceGroupingItemProvider extends TransientGroupItemProvider {

	/**
	 * Handed to every per-kind provider, so it decides which elements each kind shows.
	 */
	private final MethodConfiguration config;

	/**
	 * Null before the first getChildren call and after dispose, and a null list is always rebuilt.
	 */
	private List children;

	public TailoringGuidanceGroupingItemProvider(AdapterFactory adapterFactory, MethodConfiguration config) {
		super(adapterFactory, config, LibraryEditResources.guidances_text);
		this.config = config;
		imageKey = "Guidances"; //$NON-NLS-1$
	}

	public Collection getChildren(Object object) {
		if (children != null && MethodConfigurationItemProvider.isFinalOnGetChildrenCall()) {
			return children;
		}
		// Groups from the previous build are disposed before the field is replaced, so no stale
		// provider stays attached.
		disposeGroups(children);
		children = new ArrayList();
		for (Iterator it = UmaPackage.eINSTANCE.getEClassifiers().iterator(); it.hasNext();) {
			Object c = it.next();
			// Skips data types and enums, abstract classes, and any class that is not a Guidance
			// subtype.
			if (!(c instanceof EClass) || ((EClass) c).isAbstract()
					|| !UmaPackage.Literals.GUIDANCE.isSuperTypeOf((EClass) c)) {
				continue;
			}
			EClass kind = (EClass) c;
			// The label comes from TngUtil.getTypeText(kind) and the filter from
			// GuidanceGroupingItemProvider.filterOf(kind).
			TailoringGuidanceItemProvider g = new TailoringGuidanceItemProvider(adapterFactory, config, TngUtil
					.getTypeText(kind), GuidanceGroupingItemProvider.filterOf(kind));
			g.setParent(this);
			// A kind with no elements in the configuration is disposed at once. For example, if
			// the configuration holds only checklists, the list ends with one entry.
			if (g.getChildren(g).isEmpty()) {
				g.dispose();
			} else {
				children.add(g);
			}
		}
		// Entries follow the order of the classifiers in UmaPackage.
		return children;
	}

	public void dispose() {
		disposeGroups(children);
		children = null;
		super.dispose();
	}
}
