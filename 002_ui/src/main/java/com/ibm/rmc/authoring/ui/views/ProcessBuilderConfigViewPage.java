/*
 * Builds a panel with the configuration name, expand, collapse and refresh buttons, and two tabs
 * that each hold a tree viewer over the same method configuration: one uses the standard
 * configuration-view adapter factory and the other the end-user one. setViewerInput must run
 * before any selection call, because it creates the dispatcher those calls use. It rebuilds each
 * tab's filter, factory and providers and then disposes the previous factories. Selections in
 * either tree come back through one shared listener to setSelection, which forwards them to this
 * page's dispatcher and then to the global one.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.providers.ConfigurationContentProvider;
import com.ibm.rmc.library.edit.RMCAdapterFactory;
import com.ibm.rmc.library.edit.internal.AdapterFactoryProvider;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.UIActionDispatcher;
import org.eclipse.epf.authoring.ui.providers.ConfigurationLabelProvider;
import org.eclipse.epf.authoring.ui.providers.IContentProviderFactory;
import org.eclipse.epf.authoring.ui.views.ConfigurationViewFilter;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.osgi.framework.Bundle;

/**
 * Implements ISelectionProvider by delegating each of its methods to actionDispatcher rather than
 * to either tree viewer.
 */
public class ProcessBuilderConfigViewPage implements ISelectionProvider {

	/**
	 * Configuration last passed to setViewerInput; it is compared there with equals so that
	 * passing the same one again skips the rebuild, and getMethodConfiguration returns it.
	 */
	private MethodConfiguration config;
	private Label configNameLabel;

	private Composite mainComposite;

	private TreeViewer standardViewViewer;
	private TreeViewer endUserViewViewer;

	private Button expandButton;
	private Button collapseButton;
	private Button refreshButton;

	private CTabFolder tabFolder;
	private CTabItem standardTabItem;
	private CTabItem endUserTabItem;

	/**
	 * Resolved lazily by getContentProviderFactory and kept once found; it stays null when no
	 * matching extension exists, so the lookup runs again on later calls.
	 */
	private IContentProviderFactory contentProviderFactory;

	/**
	 * Each tab owns its own filter, adapter factory, content provider and label provider;
	 * setViewerInput replaces all of them together and clear releases them.
	 */
	private AdapterFactory stdAdapterFactory;
	private AdapterFactory endUserAdapterFactory;
	private AdapterFactoryContentProvider stdContentProvider;
	private AdapterFactoryContentProvider endUserContentProvider;
	private ConfigurationLabelProvider stdLabelProvider;
	private ConfigurationLabelProvider endUserLabelProvider;
	private IFilter stdConfigFilter;
	private IFilter endUserConfigFilter;

	/**
	 * The listener to listen for the selection change on this page.
	 */
	protected ISelectionChangedListener selectionChangedListener;

	/**
	 * Null until the first setViewerInput, and clear sets it back to null.
	 */
	protected UIActionDispatcher actionDispatcher = null;

	/**
	 * Lays out a five-column grid: the title label, the configuration name label and the three
	 * buttons form the first row, and the tab folder below spans all five columns. The viewers get
	 * no input here and stay empty until setViewerInput.
	 */
	public void createPartControl(FormToolkit toolkit, Composite parent) {
		mainComposite = toolkit.createComposite(parent, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(5, false);
		mainComposite.setLayout(layout);

		Label label = toolkit.createLabel(mainComposite,
				RMCAuthoringUIResources.ProcessBuilder_configuration_text,
				SWT.NONE);
		label.setLayoutData(new GridData(9));
		configNameLabel = toolkit.createLabel(mainComposite, "", SWT.NONE); //$NON-NLS-1$
		configNameLabel.setLayoutData(new GridData(777));

		expandButton = toolkit.createButton(mainComposite, "", SWT.PUSH); //$NON-NLS-1$
		expandButton.setImage(AuthoringUIPlugin.getDefault().getSharedImage(
				"expandall.gif")); //$NON-NLS-1$
		expandButton.setToolTipText(RMCAuthoringUIResources.expand_text);
		expandButton.setLayoutData(new GridData(3));

		collapseButton = toolkit.createButton(mainComposite, "", SWT.PUSH); //$NON-NLS-1$
		collapseButton.setImage(AuthoringUIPlugin.getDefault()
				.getSharedImage("collapseall.gif")); //$NON-NLS-1$
		collapseButton.setToolTipText(RMCAuthoringUIResources.collapse_text);
		collapseButton.setLayoutData(new GridData(3));

		refreshButton = toolkit.createButton(mainComposite, "", SWT.PUSH); //$NON-NLS-1$
		refreshButton
				.setImage(AuthoringUIPlugin.getDefault().getSharedImage(
						"full/etool16/Refresh.gif")); //$NON-NLS-1$
		refreshButton.setToolTipText(AuthoringUIResources.refresh_text);
		refreshButton.setLayoutData(new GridData(3));

		tabFolder = new CTabFolder(mainComposite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 5;
		tabFolder.setLayoutData(gd);

		standardTabItem = new CTabItem(tabFolder, SWT.NONE);
		standardTabItem.setText(RMCAuthoringUIResources.standardView_text);

		endUserTabItem = new CTabItem(tabFolder, SWT.NONE);
		endUserTabItem.setText(RMCAuthoringUIResources.endUserView_text);

		Composite standardViewComposite = toolkit.createComposite(tabFolder,
				SWT.NONE);
		standardViewComposite.setLayout(new GridLayout());
		standardViewComposite.setLayoutData(gd);

		Composite endUserViewComposite = toolkit.createComposite(tabFolder,
				SWT.NONE);
		endUserViewComposite.setLayout(new GridLayout());
		endUserViewComposite.setLayoutData(gd);

		// Both viewers register the same selection listener, which the first createViewer call
		// creates.
		standardViewViewer = createViewer(standardViewComposite);
		endUserViewViewer = createViewer(endUserViewComposite);

		standardTabItem.setControl(standardViewComposite);
		endUserTabItem.setControl(endUserViewComposite);
		// The standard tab starts selected, so getActiveViewer returns the standard viewer until
		// the user switches tabs.
		tabFolder.setSelection(standardTabItem);

		addListeners();

		toolkit.paintBordersFor(tabFolder);
		toolkit.paintBordersFor(mainComposite);
	}

	/**
	 * Adds listeners.
	 */
	private void addListeners() {
		// For a ConfigurationContentProvider, deferred loading is switched off. When its adapter
		// factory is a FilterAdapterFactory2, caching is also switched on while an
		// AdapterFactoryTreeIterator walks every node from the viewer input under a busy cursor.
		// expandAll then runs on that same provider.
		expandButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				final TreeViewer viewer = getActiveViewer();
				IContentProvider cp = viewer.getContentProvider();
				if(cp instanceof ConfigurationContentProvider) {
					ConfigurationContentProvider ccp = (ConfigurationContentProvider)cp;
					AdapterFactory adapterFactory = ccp.getAdapterFactory();
					// The deferred flag is saved so the finally block can restore it even if the
					// walk or expandAll throws.
					boolean deferred = ccp.isDeferred();
					ccp.setDeferred(false);
					AdapterFactoryProvider.FilterAdapterFactory2 faf = null;
					try {
						if (adapterFactory instanceof AdapterFactoryProvider.FilterAdapterFactory2) {
							faf = (AdapterFactoryProvider.FilterAdapterFactory2)adapterFactory;
							faf.setCacheEnabled(true);
							final AdapterFactoryTreeIterator<?> iter = new AdapterFactoryTreeIterator(faf, viewer.getInput());
							BusyIndicator.showWhile(tabFolder.getShell().getDisplay(), new Runnable() {
								@Override
								public void run() {
									// The iterator is walked only for the child lookups it makes
									// through the caching factory; the returned elements are
									// discarded.
									while(iter.hasNext()) {
										iter.next();
									}
								}
								
							});
						}
						viewer.expandAll();
					}
					finally {
						// Restores the provider's own deferred setting and turns caching back off,
						// so the temporary settings last only for this one expansion.
						ccp.setDeferred(deferred);
						if(faf != null) {
							faf.setCacheEnabled(false);
						}
					}
				}
				else {
					// Other content providers are expanded directly, without the pre-walk.
					viewer.expandAll();
				}
			}
		});
		collapseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeViewer viewer = getActiveViewer();
				viewer.collapseAll();
			}
		});
		refreshButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeViewer viewer = getActiveViewer();
				viewer.refresh();
			}
		});
	}

	/**
	 * @return TreeViewer
	 */
	private TreeViewer getActiveViewer() {
		// Any tab other than the standard one maps to the end-user viewer.
		CTabItem item = tabFolder.getSelection();
		if (item.equals(standardTabItem)) {
			return standardViewViewer;
		}
		return endUserViewViewer;
	}

	/**
	 * @param parent
	 * @return TreeViewer
	 */
	private TreeViewer createViewer(Composite parent) {
		TreeViewer treeViewer = new TreeViewer(parent);

		// Hash lookup makes the viewer map elements to tree items through a hash table instead of
		// searching the items.
		treeViewer.setUseHashlookup(true);
		treeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));

		if (treeViewer != null) {
			if (selectionChangedListener == null) {
				// create the listener on demand
				selectionChangedListener = new ISelectionChangedListener() {
					// Routes the tree's selection to this page's setSelection, which forwards it
					// to the page and global dispatchers with this page as the source.
					public void selectionChanged(
							SelectionChangedEvent selectionChangedEvent) {
						ProcessBuilderConfigViewPage.this
								.setSelection(selectionChangedEvent
										.getSelection());
					}
				};
			}

			// register the listener with the selectionProvider
			treeViewer.addSelectionChangedListener(selectionChangedListener);
		}
		return treeViewer;
	}

	/**
	 * @param config
	 */
	public void setViewerInput(MethodConfiguration config) {
		// config must not be null, because equals is called on it. An equal configuration returns
		// at once and keeps the current viewers and providers.
		if (config.equals(this.config)) {
			return;
		}
		this.config = config;
		// The dispatcher is created with the first configuration and kept afterwards; the
		// selection methods delegate to it, so they need this method to have run first.
		if (this.actionDispatcher == null) {
			this.actionDispatcher = new UIActionDispatcher(this);
		}
		// Captured before the fields are overwritten; on the first call both entries are null and
		// nothing is disposed.
		Object[] oldAdapterFactories = { stdAdapterFactory, endUserAdapterFactory };
		
		// Each filter is made for its own viewer, and the adapter factory is built from that
		// filter, so the filter has to be created first.
		this.stdConfigFilter = createFilter(config, standardViewViewer);
		this.stdAdapterFactory = RMCAdapterFactory.RMC_INSTANCE.createStandardConfigView_AdapterFactory(stdConfigFilter);
		// The standard tab gets a plain AdapterFactoryContentProvider, while the end-user tab goes
		// through createContentProvider.
		this.stdContentProvider = new AdapterFactoryContentProvider(
				stdAdapterFactory);
		this.stdLabelProvider = new ConfigurationLabelProvider(config,
				stdAdapterFactory);

		standardViewViewer.setContentProvider(stdContentProvider);
		standardViewViewer.setLabelProvider(stdLabelProvider);
		// The input is set only after both providers are in place, so the tree is built with the
		// new configuration's factory.
		standardViewViewer.setInput(config);
	
		this.endUserConfigFilter = createFilter(config, endUserViewViewer);
		this.endUserAdapterFactory = RMCAdapterFactory.RMC_INSTANCE.createEndUserConfigView_AdapterFactory(endUserConfigFilter);
		this.endUserContentProvider = createContentProvider(endUserAdapterFactory);
		this.endUserLabelProvider = new ConfigurationLabelProvider(config,
				endUserAdapterFactory);

		endUserViewViewer.setContentProvider(endUserContentProvider);
		endUserViewViewer.setLabelProvider(endUserLabelProvider);
		endUserViewViewer.setInput(config);
		// The previous configuration's factories are disposed once the viewers no longer use them.
		for (Object f : oldAdapterFactories) {
			if (f instanceof IDisposable) {
				((IDisposable) f).dispose();
			}
		}

		refreshConfigName();
	}
	
	/**
	 * Scans every extension of the authoring UI plugin's contentProviderFactories point. It takes
	 * the first configuration element whose view attribute equals getViewId and whose class
	 * attribute, loaded through the declaring bundle, yields an IContentProviderFactory. The
	 * labeled break leaves both loops at that match. An element that throws, for example when its
	 * class cannot be loaded or instantiated, is logged and the scan continues with the next
	 * element.
	 */
	private IContentProviderFactory getContentProviderFactory() {
		if(contentProviderFactory==null) {
		    IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		    IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(
		    		AuthoringUIPlugin.getDefault().getId(), 
		    		"contentProviderFactories" //$NON-NLS-1$
		    		);
			if(extensionPoint!=null) {
		        IExtension[] extensions = extensionPoint.getExtensions();
		        Object ext = null;
		        out:
		        for (int i = 0; i < extensions.length; i++) {
		            IExtension extension = extensions[i];
		            String pluginId = extension.getNamespaceIdentifier();
		            Bundle bundle = Platform.getBundle( pluginId );
		            IConfigurationElement[] configElements = extension.getConfigurationElements();
		            for (int j = 0; j < configElements.length; j++) {
		                IConfigurationElement configElement = configElements[j];
		                try {
		                    String viewId = configElement.getAttribute("view"); //$NON-NLS-1$
		                    // getViewId is the receiver of equals, so an element without a view
		                    // attribute simply does not match.
		                    if(getViewId().equals(viewId)) {
			                    String className = configElement.getAttribute("class"); //$NON-NLS-1$
			                    if(className!=null) {
									// A class that loads but is not an IContentProviderFactory is
									// skipped, and the search goes on.
									ext = bundle.loadClass(className).newInstance();
			                        if(ext instanceof IContentProviderFactory) {
			                        	contentProviderFactory = (IContentProviderFactory)ext;
			                        	break out;
				                    }
			                    }
		                    }
		                }catch(Exception e) {
		                    AuthoringUIPlugin.getDefault().getLogger().logError(e);
		                }
		            }
				}
			}
		}
		return contentProviderFactory;
	}

	/**
	 * Disposes both tabs' adapter factories, content providers and label providers, then drops the
	 * filters, viewers and dispatcher. Each field is checked for null first, so clear also works
	 * when setViewerInput never ran. Afterwards refreshViewer does nothing, because both viewer
	 * fields are null.
	 */
	private void clear() {
		if (stdAdapterFactory != null) {
			if (stdAdapterFactory instanceof IDisposable) {
				((IDisposable) stdAdapterFactory).dispose();
			}
			stdAdapterFactory = null;
		}
		if (endUserAdapterFactory != null) {
			if (endUserAdapterFactory instanceof IDisposable) {
				((IDisposable) endUserAdapterFactory).dispose();
			}
			endUserAdapterFactory = null;
		}
		if (stdContentProvider != null) {
			stdContentProvider.dispose();
			stdContentProvider = null;
		}
		if (endUserContentProvider != null) {
			endUserContentProvider.dispose();
			endUserContentProvider = null;
		}
		if(stdLabelProvider != null) {
			stdLabelProvider.dispose();
			stdLabelProvider = null;
		}
		if(endUserLabelProvider != null) {
			endUserLabelProvider.dispose();
			endUserLabelProvider = null;
		}
		if(stdConfigFilter != null) {
			stdConfigFilter = null;
		}
		if(endUserConfigFilter != null) {
			endUserConfigFilter = null;
		}
		standardViewViewer = null;
		endUserViewViewer = null;
		if(actionDispatcher != null) {
			actionDispatcher = null;
		}
	}

	/**
	 * Prefers the filter from the extension's factory. When there is no factory, or it returns
	 * null, a ConfigurationViewFilter for the same configuration and viewer is used.
	 */
	private IFilter createFilter(MethodConfiguration config, TreeViewer treeViewer) {
    	IContentProviderFactory cpFactory = getContentProviderFactory();
    	IFilter filter = null;
    	if(cpFactory!=null) {
    		filter = cpFactory.createFilter(config,treeViewer);
    	}
    	return (filter!=null) ? filter : new ConfigurationViewFilter(config,treeViewer);
	}
	
	/**
	 * @param config
	 * @param treeViewer
	 */
	public void setMethodConfiguration(MethodConfiguration config, TreeViewer treeViewer) 
	{
		// Points any given tree viewer at a configuration through the configuration-view factory
		// from TngAdapterFactory, not the RMC factories that setViewerInput uses. A missing or
		// disposed control, or the same input object already set (checked by identity), ends the
		// call without changes.
		Control ctrl = treeViewer.getControl();
		if(ctrl==null || ctrl.isDisposed()) {
			return;
		}
		if(treeViewer.getInput() == config) {
			return;
		}
		AdapterFactory adapterFactory = null;
		AdapterFactoryEditingDomain editingDomain = null;
		// When there is no current library manager, the editing domain is left alone.
		ILibraryManager manager = LibraryService.getInstance()
				.getCurrentLibraryManager();
		if (manager != null) {
			editingDomain = manager.getEditingDomain();
		}
		
		if (config != null) {
			IFilter configFilter = createFilter(config, treeViewer);
			adapterFactory = TngAdapterFactory.INSTANCE
					.getConfigurationView_AdapterFactory(configFilter);
			if (editingDomain != null) {
				// The library's editing domain is switched to the new factory as well, so it
				// follows the viewer's configuration.
				editingDomain.setAdapterFactory(adapterFactory);
			}
			// The cast requires the viewer's content provider to be null or an
			// AdapterFactoryContentProvider; an existing one is kept and only its factory is
			// swapped.
			AdapterFactoryContentProvider contentProvider = (AdapterFactoryContentProvider)treeViewer.getContentProvider();
			
			if(contentProvider==null) {
				contentProvider = createContentProvider(adapterFactory);
			}
			else {
				contentProvider.setAdapterFactory(adapterFactory);
			}
			treeViewer.setContentProvider(contentProvider);
			treeViewer.setLabelProvider(new ConfigurationLabelProvider(config,
					adapterFactory));
		} 
		else {
			if (adapterFactory != null) {
				if (adapterFactory instanceof IDisposable) {
					((IDisposable) adapterFactory).dispose();
				}
				adapterFactory = null;
			}
			// A null configuration detaches the editing domain from any factory and disposes the
			// viewer's current content and label providers before the input is cleared.
			if (editingDomain != null) {
				editingDomain.setAdapterFactory(null);
			}
			
			IContentProvider contentProvider = treeViewer.getContentProvider();
			if(contentProvider != null) {
				contentProvider.dispose();
			}
			
			IBaseLabelProvider labelProvider = treeViewer.getLabelProvider();
			if(labelProvider != null) {
				labelProvider.dispose();
			}
			
			new StructuredSelection();
		}
		// Runs in both branches; with a null configuration the viewer ends up empty.
		treeViewer.setInput(config);
		treeViewer.refresh();		
	}
	
	protected AdapterFactoryContentProvider createContentProvider(AdapterFactory adapterFactory) {
		// Triggers the extension lookup, then returns a new AdapterFactoryContentProvider on the
		// given factory.
		getContentProviderFactory();
		AdapterFactoryContentProvider cp = null;
		return (cp!=null) ? cp : new AdapterFactoryContentProvider(adapterFactory);
	}
	
	/**
	 * @return String
	 */
	public String getViewId() {
		// getContentProviderFactory matches this id against each extension's view attribute.
		return ProcessBuilderView.VIEW_ID;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {
		// This page is passed as the source provider, so receivers can tell that the selection
		// came from this page.
		setSelection(this, selection);
	}

	/**
	 * Set the selection and propagate the event to all listeners subscribed on
	 * both sourceProvider's selection changed events and this manager's
	 * selection changed events.
	 * 
	 * @param sourceProvider -
	 *            the source selection provider
	 * @param selection -
	 *            the active selection to be propagated on
	 */
	private void setSelection(ISelectionProvider sourceProvider,
			ISelection selection) {

		// first dispatch to the group action dispatcher
		actionDispatcher.setSelection(sourceProvider, selection);

		// also dispatch to the global action dispatcher
		UIActionDispatcher.getInstance().setSelection(sourceProvider, selection);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		actionDispatcher.addSelectionChangedListener(listener);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		actionDispatcher.removeSelectionChangedListener(listener);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public ISelection getSelection() {
		// Returns the dispatcher's current selection instead of reading either tree.
		return actionDispatcher.getSelection();
	}

	public void dispose() {
		// clear runs first, so factories and providers are disposed while the widgets still exist.
		// Disposing mainComposite then disposes the buttons, the tab folder and both trees inside
		// it.
		clear();
		mainComposite.dispose();
		config = null;
	}
	/**
	 * @return MethodConfiguration
	 */
	public MethodConfiguration getMethodConfiguration() {
		return config;
	}

	public void refreshConfigName() {
		// Requires config to have been set by setViewerInput. A configuration with a null name
		// leaves the label's previous text in place.
		if (config.getName() != null) {
			configNameLabel.setText( config.getName());
		}
	}
	
	public void refreshViewer() {
		// The null checks make this a no-op after clear has dropped the viewers.
		if (standardViewViewer != null) {
			standardViewViewer.refresh();
		}
		if (endUserViewViewer != null) {
			endUserViewViewer.refresh();
		}
	}

}
