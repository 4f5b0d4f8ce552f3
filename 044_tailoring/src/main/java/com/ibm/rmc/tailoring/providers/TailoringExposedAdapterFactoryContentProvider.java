/*
 * Content provider that forwards children and elements to the EMF adapter factory content provider
 * and exposes, through IViewerProvider, the viewer it is attached to.
 */
package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.ui.viewer.IViewerProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TailoringExposedAdapterFactoryContentProvider extends
                AdapterFactoryContentProvider implements IViewerProvider {

        public TailoringExposedAdapterFactoryContentProvider(AdapterFactory adapterFactory) {
                super(adapterFactory);
        }

        public Object[] getChildren(Object object) {
                return super.getChildren(object);
        }

        public Object[] getElements(Object object) {
                return super.getElements(object);
        }

        /**
         * Returns the inherited viewer field, which AdapterFactoryContentProvider sets in
         * inputChanged; it is null until the provider is given a viewer.
         */
        public Viewer getViewer()
        {
                return viewer;
        }
}
