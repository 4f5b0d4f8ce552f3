/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.authoring.ui.providers.IContentProviderFactory;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * The configuration view: the current method configuration's content (the configuration item
 * providers, filtered by the configuration: the filter of the content provider factory declared
 * for the view's id under org.eclipse.epf.authoring.ui.contentProviderFactories, else a
 * {@link ConfigurationViewFilter}). Its extender
 * (AuthoringUIExtensionManager.createConfigurationViewExtender) gives the tree's adapter factory and adds to its menus.
 */
public class ConfigurationView extends AbstractBaseView {

	public static final String VIEW_ID = ConfigurationView.class.getName();

	public static final String CONTENT_PROVIDER_FACTORIES_POINT = "org.eclipse.epf.authoring.ui.contentProviderFactories"; //$NON-NLS-1$

	protected TreeViewer treeViewer;

	protected ConfigurationViewExtender extender;

	protected MethodConfiguration config;

	private final LibraryServiceListener libraryListener = new LibraryServiceListener() {
		public void configurationSet(final MethodConfiguration c) {
			inUI(new Runnable() {
				public void run() {
					setInputForViewer(c);
				}
			});
		}

		public void libraryClosed(MethodLibrary library) {
			inUI(new Runnable() {
				public void run() {
					setInputForViewer(null);
				}
			});
		}
	};

	public String getViewId() {
		return VIEW_ID;
	}

	public ConfigurationViewExtender getExtender() {
		return extender;
	}

	protected AdapterFactoryEditingDomain newEditingDomain() {
		return new AdapterFactoryEditingDomain(TngAdapterFactory.INSTANCE.getConfigurationView_ComposedAdapterFactory(),
				new BasicCommandStack());
	}

	public void createPartControl(Composite parent) {
		editingDomain = newEditingDomain();
		extender = AuthoringUIExtensionManager.getInstance().createConfigurationViewExtender(this);
		super.createPartControl(parent);
		extender.getActionBarExtender().contributeToViewMenu(getViewSite().getActionBars().getMenuManager());
		LibraryService.getInstance().addListener(libraryListener);
		setInputForViewer(LibraryService.getInstance().getCurrentMethodConfiguration());
	}

	public void createViewer(Composite parent) {
		treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Object o = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (o != null) {
					EditorChooser.getInstance().openEditor(o);
				}
			}
		});
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				extender.getActionBarExtender().updateSelection(event.getSelection());
			}
		});
		createContextMenuFor(treeViewer);
	}

	public void menuAboutToShow(IMenuManager menuManager) {
		super.menuAboutToShow(menuManager);
		extender.getActionBarExtender().menuAboutToShow(menuManager);
	}

	public Viewer getViewer() {
		return treeViewer;
	}

	public MethodConfiguration getMethodConfiguration() {
		return config;
	}

	public void setInputForViewer(Object model) {
		if (treeViewer == null || treeViewer.getControl().isDisposed()) {
			return;
		}
		config = model instanceof MethodConfiguration ? (MethodConfiguration) model : null;
		if (config == null) {
			if (treeViewer.getContentProvider() != null) {
				treeViewer.setInput(null);
			}
			setContentDescription(""); //$NON-NLS-1$
			return;
		}
		Object old = adapterFactory;
		adapterFactory = extender.getAdapterFactory(createFilter(config));
		editingDomain.setAdapterFactory(adapterFactory);
		treeViewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		treeViewer.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));
		treeViewer.setInput(config);
		disposeFactory(old);
		setContentDescription(config.getName());
	}

	/**
	 * The filter of the view's content for the configuration.
	 */
	protected IFilter createFilter(MethodConfiguration config) {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
				CONTENT_PROVIDER_FACTORIES_POINT)) {
			if (getViewId().equals(e.getAttribute("view"))) { //$NON-NLS-1$
				try {
					Object factory = e.createExecutableExtension("class"); //$NON-NLS-1$
					if (factory instanceof IContentProviderFactory) {
						IFilter filter = ((IContentProviderFactory) factory).createFilter(config, treeViewer);
						if (filter != null) {
							return filter;
						}
					}
				} catch (Exception ex) {
					AuthoringUIPlugin.getDefault().getLogger().logError(ex);
				}
			}
		}
		return new ConfigurationViewFilter(config, treeViewer);
	}

	private static void inUI(Runnable r) {
		Display display = Display.getDefault();
		if (Display.getCurrent() == display) {
			r.run();
		} else {
			display.asyncExec(r);
		}
	}

	/** Each configuration's factory is the view's own (see getAdapterFactory); it goes with its tree. */
	private static void disposeFactory(Object factory) {
		if (factory instanceof IDisposable) {
			((IDisposable) factory).dispose();
		}
	}

	public void dispose() {
		LibraryService.getInstance().removeListener(libraryListener);
		disposeFactory(adapterFactory);
		super.dispose();
	}
}
