/*
 * Item provider for discipline groupings in the load tree; getParent simply defers to the
 * superclass.
 */
package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.configuration.DisciplineGroupingItemProvider;

public class LoadDisciplineGroupingItemProvider extends DisciplineGroupingItemProvider {

	public LoadDisciplineGroupingItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Object getParent(Object object) {
		return super.getParent(object);
	}

}
