package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.ITailoringService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.navigator.MethodPluginItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * A plug-in in the load-method-elements wizard: its "Content" and "Processes" groups. The list is
 * kept between calls (rebuilt on a first-time pass of the tailoring service) so that empty groups
 * can be pruned from it.
 */
public class LoadMEsMethodPluginItemProvider extends MethodPluginItemProvider {

	private ModelStructure modelStruct = ModelStructure.DEFAULT;

	private Collection children;

	public LoadMEsMethodPluginItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public void setModelStructure(ModelStructure modelStruct) {
		this.modelStruct = modelStruct;
	}

	public Collection getChildren(Object object) {
		if (!(object instanceof MethodPlugin)) {
			return Collections.EMPTY_LIST;
		}
		if (children == null || ITailoringService.INSTANCE.isFirstTime(this)) {
			MethodPlugin plugin = (MethodPlugin) object;
			children = new ArrayList();
			LoadMEsContentItemProvider content = new LoadMEsContentItemProvider(adapterFactory, plugin, modelStruct);
			content.setParent(object);
			children.add(content);
			LoadProcessesItemProvider processes = new LoadProcessesItemProvider(adapterFactory, plugin, modelStruct);
			processes.setParent(object);
			children.add(processes);
		}
		return children;
	}
}
