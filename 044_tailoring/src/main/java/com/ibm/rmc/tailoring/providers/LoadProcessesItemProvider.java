package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.navigator.ProcessesItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * The "Processes" group of a plug-in in the load-method-elements wizard (its capability patterns
 * and delivery processes); LoadAdapterFactoryContentProvider prunes it when it is empty.
 */
public class LoadProcessesItemProvider extends ProcessesItemProvider {

	public LoadProcessesItemProvider(AdapterFactory adapterFactory, MethodPlugin plugin, ModelStructure modelStruct) {
		super(adapterFactory, plugin, modelStruct);
	}
}
