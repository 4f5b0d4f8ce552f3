/*
 * Supplies tree children for the tailoring load view by adapting each object to its tree item
 * provider, and removes empty grouping nodes from their parents as a side effect of asking for
 * children. hasChildren goes through getChildren, so testing a node for children can trigger that
 * removal. Both calls share the children field, which holds the result of the most recent lookup.
 */
package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.ITailoringService;

import java.util.Collections;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.element.TransientContentPackageItemProvider;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;

public class LoadAdapterFactoryContentProvider extends
		AdapterFactoryContentProvider {

	Object[] children;

	public LoadAdapterFactoryContentProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Object[] getChildren(Object object) {
		ITreeItemContentProvider itemProvider = (ITreeItemContentProvider) adapterFactory
				.adapt(object, ITreeItemContentProvider.class);
		// Objects with no tree item provider yield an empty array rather than null.
		children = (itemProvider != null ? itemProvider.getChildren(object)
				: Collections.EMPTY_LIST).toArray();

		if (children.length == 0) {
			if (object instanceof TransientContentPackageItemProvider
					|| object instanceof LoadMEsMethodPackagesItemProvider
					|| object instanceof LoadMEsContentItemProvider
					|| object instanceof ContentPackage) {
				// The library-changed flag is cleared just before each removal.
				ITailoringService.INSTANCE.setLibraryChanged(false);
				ITailoringService.INSTANCE.removeFromParent(object,
						adapterFactory);
			}
			// Empty process packages are removed, but process components are kept even when they
			// have no children.
			if ((object instanceof ProcessPackage && !(object instanceof ProcessComponent))
					|| object instanceof LoadProcessesItemProvider) {
				ITailoringService.INSTANCE.setLibraryChanged(false);
				ITailoringService.INSTANCE.removeFromParent(object,
						adapterFactory);
			}
		}

		return children;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return super.getElements(inputElement);
	}

	public boolean hasChildren(Object object) {
		Object[] children = getChildren(object);
		return children.length != 0;
	}

}
