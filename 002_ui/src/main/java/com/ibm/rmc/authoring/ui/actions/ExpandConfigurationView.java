/*
 * Expands the whole tree of the configuration view. With a ConfigurationContentProvider, deferred
 * loading is turned off during the expansion. If the adapter factory is a FilterAdapterFactory2,
 * caching is also turned on and the full model is walked under a busy cursor before expandAll
 * runs. The finally block restores both settings. Any other content provider just gets expandAll.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.providers.ConfigurationContentProvider;
import com.ibm.rmc.library.edit.internal.AdapterFactoryProvider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class ExpandConfigurationView implements IViewActionDelegate {

	private ConfigurationView targetView;

	/**
	 * Constructor
	 */
	public ExpandConfigurationView() {
		super();
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		targetView = (ConfigurationView) view;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		final TreeViewer viewer = (TreeViewer) targetView.getViewer();
		IContentProvider cp = viewer.getContentProvider();
		if (cp instanceof ConfigurationContentProvider) {
			ConfigurationContentProvider ccp = (ConfigurationContentProvider) cp;
			AdapterFactory adapterFactory = ccp.getAdapterFactory();
			// The prior deferred flag is saved so the finally block restores it, even when the
			// walk or expandAll throws.
			boolean deferred = ccp.isDeferred();
			ccp.setDeferred(false);
			AdapterFactoryProvider.FilterAdapterFactory2 faf = null;
			try {
				if (adapterFactory instanceof AdapterFactoryProvider.FilterAdapterFactory2) {
					faf = (AdapterFactoryProvider.FilterAdapterFactory2) adapterFactory;
					// Caching stays on through the walk and expandAll; it is switched off again
					// only in finally.
					faf.setCacheEnabled(true);
					// iterate through the tree to load the data
					final AdapterFactoryTreeIterator<?> iter = new AdapterFactoryTreeIterator(faf, viewer.getInput());
					BusyIndicator.showWhile(targetView.getSite().getShell().getDisplay(), new Runnable() {

						public void run() {
							// The nodes are only visited and their values discarded, so the walk
							// only loads the data.
							while (iter.hasNext()) {
								iter.next();
							}
						}
					});
				}
				// Runs whether or not the factory was a FilterAdapterFactory2.
				viewer.expandAll();
			} finally {
				ccp.setDeferred(deferred);
				if (faf != null) {
					faf.setCacheEnabled(false);
				}
			}
		} else {
			viewer.expandAll();
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

}
