/*
 * Supplies the text and images for nodes in the search result tree. UI package folder nodes give
 * their own name and image. Every other object goes to an EMF label provider built on the
 * navigator view's composed adapter factory. In the hierarchical (non-flat) package layout, the
 * first plugin that asks for a label starts a single walk of its library's tree, which stops at
 * plugins so that the UI package folders get created; a flag keeps the walk from running again.
 */
package com.ibm.rmc.search.ui.extensions;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.edit.PluginUIPackageContext;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.ui.providers.ElementTreeContentProviderUIFolder;
import org.eclipse.epf.library.ui.providers.ElementTreeLabelProvider;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.swt.graphics.Image;

/**
 * The label and image provider for search results.
 * 
 */
public class SearchResultLabelProvider extends ElementTreeLabelProvider {
    private AdapterFactoryLabelProvider labelProvider = new AdapterFactoryLabelProvider(
            TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory());

    /**
     * Set after the first walk and never cleared, so each instance walks the library at most once.
     */
    private boolean pluginTreeIterated = false;

    /**
     * Walks the library tree, without descending into plugins.
     */
    private void iteratePluginTree(MethodLibrary library) {
        // iterate through library's tree to create UI package folders
        AdapterFactoryTreeIterator<Object> iterator = new AdapterFactoryTreeIterator<Object>(TngAdapterFactory.INSTANCE
                .getNavigatorView_ComposedAdapterFactory(), library, false) {
            private static final long serialVersionUID = 1L;

            /**
             * Prune search for MethodPlugin children.
             */
            @Override
            protected Iterator<Object> getChildren(Object object) {
                if (object instanceof MethodPlugin) {
                    // An empty iterator stops the walk at each plugin, so only the levels above
                    // plugins are visited.
                    return Collections.emptyList().iterator();
                }
                return super.getChildren(object);
            }
        };
        // Each node is visited only for what visiting does; the returned objects are discarded.
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    /**
     * @see IBaseLabelProvider
     */
    public String getText(Object obj) {
        if (obj instanceof ElementTreeContentProviderUIFolder) {
            return ((ElementTreeContentProviderUIFolder) obj).getName();
        }
        if (!PluginUIPackageContext.INSTANCE.isFlatLayout()) {
            if (obj instanceof MethodPlugin && !pluginTreeIterated) {
                // iterate through library tree to create UI package folders if not yet
                iteratePluginTree(UmaUtil.getMethodLibrary((EObject) obj));
                pluginTreeIterated = true;
            }
        }

        return labelProvider.getText(obj);
    }

    /**
     * @see IBaseLabelProvider
     */
    public Image getImage(Object obj) {
        if (obj instanceof ElementTreeContentProviderUIFolder) {
            return ((ElementTreeContentProviderUIFolder) obj).getImage();
        }
        return labelProvider.getImage(obj);
    }

    /**
     * @see IBaseLabelProvider
     */
    public void dispose() {
        // Disposes only the delegate provider; the walk flag and any folders already created are
        // left unchanged.
        labelProvider.dispose();
    }
}
