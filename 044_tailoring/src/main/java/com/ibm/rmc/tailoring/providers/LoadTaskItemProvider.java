package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.element.TasksItemProvider;
import org.eclipse.epf.uma.provider.ContentElementItemProvider;

/**
 * A task in the load-method-elements wizard (one provider serves every task): its parent is the
 * tasks group of its content package.
 */
public class LoadTaskItemProvider extends ContentElementItemProvider {

	public LoadTaskItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Object getParent(Object object) {
		return LoadMEsContentPackageItemProvider.getGroup(object, TasksItemProvider.class);
	}
}
