/*
 * Stand-in for the framework's org.eclipse.epf.diagram.model.util package, written from this project's callers.
 */
package org.eclipse.epf.diagram.model.util;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Gives the breakdown structure adapter factories (filtered by a configuration) that diagrams are
 * made with, and tells which elements are shown.
 */
public interface IAdapterFactoryFilter {

	boolean accept(Object obj);

	AdapterFactory getCBSAdapterFactory();

	AdapterFactory getTBSAdapterFactory();

	AdapterFactory getWBSAdapterFactory();

	AdapterFactory getWPBSAdapterFactory();
}
