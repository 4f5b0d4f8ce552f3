/*
 * Extends the base search result tree so that, outside the flat package layout, results are
 * grouped under their plugins' UI package folders. getElements collects the plugins that own the
 * result elements into a shared set. It walks the folder tree of those plugins through this
 * class's own adapter factory, then lets the base class build the root elements and sorts them.
 * insertUIFolders reads the same plugin set, so getElements must already have run for the same
 * input. getParent answers for plugins and folder providers through the same factory, and dispose
 * clears the set and disposes the builder and the factory.
 */
package com.ibm.rmc.search.ui.extensions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.PluginUIPackageContext;
import org.eclipse.epf.library.edit.navigator.ItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.navigator.MethodPluginItemProvider;
import org.eclipse.epf.library.edit.navigator.PluginUIPackageBuilder;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.search.ui.internal.MethodSearchResult;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The Tree Content provider for search results.
 * 
 */
public class SearchResultTreeContentProvider extends org.eclipse.epf.search.ui.internal.SearchResultTreeContentProvider {

    /**
     * A private factory instance, separate from the navigator singleton; dispose releases it
     * together with the package builder that was built on it.
     */
    private ItemProviderAdapterFactory adapterFactory = new ItemProviderAdapterFactory();

    private PluginUIPackageBuilder pkgBuilder = new PluginUIPackageBuilder(adapterFactory);

    /**
     * Null until the first non-flat getElements call; after that it holds the plugins of the
     * latest result.
     */
    private Collection<MethodPlugin> plugins;

    @Override
    public void dispose() {
        super.dispose();
        if (plugins != null) {
            plugins.clear();
        }
        pkgBuilder.dispose();
        adapterFactory.dispose();
    }

    /**
     * @see IStructuredContentProvider
     */
    @Override
    public Object[] getElements(Object inputElement) {
        if (!PluginUIPackageContext.INSTANCE.isFlatLayout() && inputElement instanceof MethodSearchResult) {
            Object[] elements = ((MethodSearchResult) inputElement).getElements();

            // iterate through library tree to create UI package folders

            // get the relevant plugins
            if (plugins == null) {
                plugins = new HashSet<MethodPlugin>();
            } else {
                // The set is reused, so it is cleared to drop the plugins of the previous result.
                plugins.clear();
            }
            // go through the results, for methodelements, get plugins
            for (Object element : elements) {
                if (element instanceof MethodElement) {
                    MethodPlugin plugin = UmaUtil.getMethodPlugin((MethodElement) element);
                    // Result elements that belong to no plugin do not add a plugin to the set.
                    if (plugin != null)
                        plugins.add(plugin);
                }
            }
            // the relevant elements to be visited
            AdapterFactoryTreeIterator<Object> iterator = new AdapterFactoryTreeIterator<Object>(adapterFactory, plugins, false) {
                private static final long serialVersionUID = 1L;

                /**
                 * Prune search for MethodPlugin children; the plugin set itself gets its
                 * children from the package builder.
                 */
                @Override
                protected Iterator<Object> getChildren(Object object) {
                    // The root of the walk is the plugin set itself, recognised by reference; its
                    // children come from the package builder rather than from the adapter factory.
                    if (object == plugins) {
                        // get plugin's children from pkgBuilder
                        return pkgBuilder.getChildren(plugins).iterator();
                    }
                    // The walk does not go into plugin contents; only the folders above the
                    // plugins are needed.
                    if (object instanceof MethodPlugin) {
                        return Collections.emptyList().iterator();
                    }

                    // just get children, this will build in the UI folders
                    return super.getChildren(object);
                }
            };
            // The iterator is drained only so that every folder gets visited; the values it
            // returns are not used.
            while (iterator.hasNext()) {
                iterator.next();
            }
        }

        // The base class builds the roots; after that they are re-sorted with the plugin/package
        // comparator, so any order they had before is replaced.
        Object[] result = super.getElements(inputElement);

        // sort the elements
        Arrays.sort(result, Comparators.PLUGINPACKAGE_COMPARATOR);

        return result;
    }

    /**
     * @see ITreeContentProvider
     */
    @Override
    public Object getParent(Object child) {
        if (!PluginUIPackageContext.INSTANCE.isFlatLayout()) {
            if (child instanceof MethodPlugin) {
                // The cast requires the factory to adapt a plugin to a MethodPluginItemProvider;
                // the parent is whatever that provider records, which links a plugin to the
                // folders built during getElements.
                MethodPluginItemProvider ip = (MethodPluginItemProvider) adapterFactory.adapt(child,
                        ITreeItemContentProvider.class);
                return ip.getParent();
            } else if (child instanceof PluginUIPackagesItemProvider) {
                return ((PluginUIPackagesItemProvider) child).getParent();
            }

        }
        return super.getParent(child);
    }

    /**
     * Make MethodSearchProvider aware of the UI folders specifications
     */
    @Override
    protected void insertUIFolders(Object inputElement) {
        if (!PluginUIPackageContext.INSTANCE.isFlatLayout() && inputElement instanceof MethodSearchResult) {
            // Relies on plugins having been filled by getElements for this input; each plugin is
            // passed back into this method.
            for (MethodPlugin plugin : plugins) {
                // A plugin is not a MethodSearchResult, so this call takes the base-class branch
                // for the plugin.
                insertUIFolders(plugin);
            }
        } else {
            super.insertUIFolders(inputElement);
        }
    }
}
