/*
 * Shows the method configuration of the current tailoring process as a tree, where the user can
 * suppress or unsuppress content, attach guidance files, load method content, hide unadopted
 * elements and look up where selected elements are used in processes. The view listens to the
 * tailoring service and the library manager. A change of tailoring process passes the process's
 * default configuration through setInputForViewer into setMethodConfiguration, which installs a
 * new configurator, adapter factory, content provider and label provider. The nested action bar
 * contributor tracks the tree selection and decides which context-menu actions appear. Suppression
 * and attachment edits run through the action manager registered for the linked process, after
 * which the configuration, the session plugin and the modified resources are saved with a
 * fail-safe persister and related editors are refreshed.
 */
package com.ibm.rmc.tailoring.ui.views;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.providers.TailoringCategoriesItemProvider;
import com.ibm.rmc.tailoring.providers.TailoringConfigurationLabelProvider;
import com.ibm.rmc.tailoring.providers.TailoringGuidanceGroupingItemProvider;
import com.ibm.rmc.tailoring.providers.TailoringGuidanceItemProvider;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.ITailoringServiceListener;
import com.ibm.rmc.tailoring.services.TailoringConfigViewConfigurator;
import com.ibm.rmc.tailoring.services.TailoringElementRealizer;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.suppression.RelationshipSuppression;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.commands.LoadMethodElementCommand;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.forms.TailoringProcessBreakdownStructureFormPage;
import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;
import com.ibm.rmc.tailoring.ui.wizards.LoadMethodElementWizard;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CreateChildCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.DelegatingWrapperItemProvider;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.edit.ui.dnd.ViewerDragAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIHelpContexts;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.UIActionDispatcher;
import org.eclipse.epf.authoring.ui.actions.ConfigurationViewEditAction;
import org.eclipse.epf.authoring.ui.actions.ILibraryActionBarContributor;
import org.eclipse.epf.authoring.ui.actions.LibraryActionBarContributor;
import org.eclipse.epf.authoring.ui.actions.LibraryViewFindElementAction;
import org.eclipse.epf.authoring.ui.views.AbstractBaseView;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.FeatureValueWrapperItemProvider;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.configuration.CategorizedProcessesItemProvider;
import org.eclipse.epf.library.edit.configuration.ProcessesItemProvider;
import org.eclipse.epf.library.edit.element.GuidancesItemProvider;
import org.eclipse.epf.library.edit.element.RolesItemProvider;
import org.eclipse.epf.library.edit.element.TasksItemProvider;
import org.eclipse.epf.library.edit.element.WorkProductsItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.IRunnableWithProgress;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.UniqueNameHandler;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.ui.LibraryUIText;
import org.eclipse.epf.library.ui.LibraryUIUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Deliverable;
import org.eclipse.epf.uma.Example;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Outcome;
import org.eclipse.epf.uma.ProcessElement;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.ReusableAsset;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.Template;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.Whitepaper;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * Contains methods for Tailoring Configuration View
 */

public class TailoringConfigurationView extends AbstractBaseView implements ILibraryChangeListener, ITailoringServiceListener {

	/**
	 * Constant String for view Id
	 */
	public static final String VIEW_ID = TailoringConfigurationView.class.getName();

	/**
	 * Name of the shown configuration. setMethodConfiguration sets it from the configuration and
	 * clears it to null when the view is emptied; getCurrentConfig returns it.
	 */
	private String configName;

	/**
	 * The drag adapter, the actions and the selection-driven updates all work on this one viewer
	 * instance.
	 */
	private ConfigTreeViewer treeViewer;

	/**
	 * Created by createActionBarContributor. setFocus and showHide dereference it, so both assume
	 * it already exists.
	 */
	private ConfigurationViewActionBarContributor actionBarContributor;

	/**
	 * Action manager of the current tailoring process, looked up by the linked process GUID.
	 * setInputForViewer resets it on every input change, and the contributor fills it lazily
	 * through getActionManager. It stays null while no tailoring process is current.
	 */
	protected ActionManager actionMgr;

	/**
	 * Configuration last passed to the viewer. The drag filter, saveResources and the load command
	 * read it.
	 */
	private MethodConfiguration config;

	// used in calling configurator.changeHideFlg()
	protected boolean isHideFlg = false;

	/**
	 * Filter built for each configuration in setMethodConfiguration. It is handed to the adapter
	 * factory that builds the tree, and showHide passes it the hide flag.
	 */
	IFilter configurator;

	/**
	 * Last process reported by the tailoring service, kept so that repeated notifications about
	 * the same process are ignored.
	 */
	private TailoringProcess currentProcess;

	/**
	 * Creates the actions and registers the view as a tailoring service listener; dispose removes
	 * that listener.
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		createActions(site);
		ITailoringService.INSTANCE.addListener(this);
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				AuthoringUIHelpContexts.CONFIGURATION_VIEW_CONTEXT);

		// The editing domain is built around the inherited adapter factory, and the field is then
		// read back from the domain. The cast requires that factory to be a
		// ComposedAdapterFactory.
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory,
				new BasicCommandStack());

		adapterFactory = (ComposedAdapterFactory) editingDomain.getAdapterFactory();

		// A null name makes the view show the shared empty configuration instead of leaving the
		// tree without input.
		setConfiguration(null);
		
		// add the listener for the library change
		// so that the view can go blank when the library is closed
		//
		ILibraryManager manager = LibraryService.getInstance().getCurrentLibraryManager();
		if(manager != null) {
			manager.addListener(this);
		}
	}
	
	// do nothing at the moment
	public void libraryCreated(MethodLibrary library) {
	}

	// do nothing at the moment
	public void libraryOpened(MethodLibrary library) {
	} 	

	/**
	 * setInputForViewer(null) reaches setMethodConfiguration with a null configuration. Any
	 * composed factory still held after that call is disposed as well.
	 */
	public void libraryClosed(MethodLibrary library) {
		setInputForViewer(null);

		if (adapterFactory instanceof ComposedAdapterFactory) {
			((ComposedAdapterFactory) adapterFactory).dispose();
		}
	}
	
	/**
	 * A newly set library starts with the empty configuration until a tailoring process supplies a
	 * real one.
	 */
	public void librarySet(MethodLibrary library) {
		setMethodConfiguration(emptyConfig);
	}

	// do nothing at the moment
	public void libraryChanged(int option, Collection changedItems) {
	}
	
	public String getCurrentConfig() {
		return configName;
	}

	/**
	 * Each time the view gets focus, the edit menu's enablement is set from the current selection.
	 * The cast assumes the selection is structured.
	 */
	public void setFocus() {
		actionBarContributor.setActiveView(this);
		IStructuredSelection selected = (IStructuredSelection) getSelection();
		if (selected.isEmpty() == true) {
			actionBarContributor.disableGlobalEditMenu();
		} else {
			actionBarContributor.enableGlobalEditMenu();
		}
		if (treeViewer != null) {
			treeViewer.getControl().setFocus();
		}
	}

	/**
	 * Tree viewer that can create and collect all of its items. It also re-expands elements
	 * recorded in TailoringShowHideStorage while the hide filter removes rows and adds them back.
	 */
	private class ConfigTreeViewer extends TreeViewer
	{
		public ConfigTreeViewer(Composite c)
		{
			super(c);		
		}
		
		/**
		 * Forces creation of the items under the first four top-level items, descending
		 * recursively, so that items not yet created exist when showElement selects them.
		 */
		public void createAllChildren()
		{
			Tree tree = this.getTree();
			this.createChildren(tree);
			Item [] children = this.getChildren(tree);
			for (int i=0; i<4; i++)
			{
				doCreateChildren(children[i]);				
			}
		}
		
		/**
		 * Depth-first walk: creates the children of a widget, then recurses into each child item.
		 */
		private void doCreateChildren(Widget w)
		{
			this.createChildren(w);
			Item[] children = this.getChildren(w);
			if (children != null)
			{
				for (int i=0; i<children.length; i++)
				{
					doCreateChildren(children[i]);	
				}				
			}
		}
		
		public List getAllItems()
		{
			ArrayList result = new ArrayList();
			internalCollectItems(result, getControl());
			return result;			
		}

		/**
		 * The contains check keeps an item from being added twice. The result lists every created
		 * item in depth-first order.
		 */
		private void internalCollectItems(List result, Widget widget) {
			Item[] items = super.getChildren(widget);
			for (int i = 0; i < items.length; i++) {
				Item item = items[i];
				if (!result.contains(item))
					result.add(item);
				internalCollectItems(result, item);
			}
		}
		
		/**
		 * After an item is updated, an element that is recorded in the storage but currently
		 * collapsed is expanded by one level and refreshed. This keeps expansions saved before
		 * hiding in place across refreshes.
		 */
		@Override
		protected void doUpdateItem(Item item, Object element) {
			super.doUpdateItem(item, element);
			if (TailoringShowHideStorage.getInstance(getViewer()).isElementInStorage(item.getData())
					&& !this.getExpandedState(item.getData())) {
				this.expandToLevel(item.getData(), 1);
				super.refresh(item.getData());
			}
		}
		
		@Override
		protected void hookControl(Control control) {
			super.hookControl(control);
			// Collapsing a node removes its element from the storage, so doUpdateItem does not
			// expand it again.
			getTree().addTreeListener(new TreeListener() {
				public void treeCollapsed(TreeEvent e) {
					TailoringShowHideStorage.getInstance(getViewer()).removeFromStorage(e.item.getData());
				}
				public void treeExpanded(TreeEvent e) {
				}
			});
		}

		@Override
		protected void inputChanged(Object input, Object oldInput) {
			super.inputChanged(input, oldInput);
		}

		/**
		 * Broadcasts the current selection again so that listeners recompute action enablement
		 * after the input or model changes.
		 */
		public void fireSelectionChanged()
		{
			super.fireSelectionChanged(new SelectionChangedEvent(this, this.getSelection()));
		}
	}	
	
	/**
	 * Creates the content provider for the tree Viewer.
	 * 
	 * @param parent
	 */
	public void createViewer(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		content.setLayout(layout);

		treeViewer = new ConfigTreeViewer(content);
		treeViewer.getTree().setLayoutData(
				new GridData(GridData.FILL_BOTH));

		// Drags are copy-only and use local transfer. The adapter filters the selection before
		// handing it over.
		treeViewer.addDragSupport(DND.DROP_COPY,
				new Transfer[] { LocalTransfer.getInstance() },
				new ViewerDragAdapter(treeViewer) {
					public void dragSetData(DragSourceEvent event) {
						List data = new ArrayList();
						Iterator i = ((TreeSelection) selection).iterator();
						while (i.hasNext()) {
							Object o = i.next();
							// A method element passes only when the tailoring service reports it
							// as unsuppressed in the current configuration. Other items, such as
							// wrappers and group nodes, pass unchanged.
							if (o instanceof MethodElement) {
								// only unsuppressed method elements can be dragged
								if (ITailoringService.INSTANCE.isUnsuppressed(config, (MethodElement) o))
									data.add(o);									
							} else {
								data.add(o);
							}
						}

						// When every selected element was filtered out, the drag is cancelled
						// instead of carrying an empty selection.
						if (!data.isEmpty()) {
							event.data = new StructuredSelection(data);
						} else {
							event.doit = false;
						}
					}
				});

		createContextMenuFor(treeViewer);
	}

	public void createActions(IViewSite viewSite) {

		IAction editAction = new Action(
				AuthoringUIResources.actionLabel_edit) {
			public void run() {
				UIActionDispatcher.editConfiguration(configName);
			}
		};
		editAction.setToolTipText(AuthoringUIResources.editConfiguration_tooltip);
	}

	/**
	 * Clears all the elements in the Viewer
	 */
	private void reset() {
		// Clears the name, then disposes and drops the adapter factory and detaches it from the
		// editing domain. It also disposes both providers and sends an empty selection to both
		// dispatchers. The viewer input itself is left unchanged.
		configName = null;

		if (adapterFactory != null) {
			if (adapterFactory instanceof IDisposable) {
				((IDisposable) adapterFactory).dispose();
			}
			adapterFactory = null;
		}

		editingDomain.setAdapterFactory(null);

		IContentProvider contentProvider = treeViewer.getContentProvider();
		if (contentProvider != null) {
			contentProvider.dispose();
		}
		IBaseLabelProvider labelProvider = treeViewer.getLabelProvider();
		if (labelProvider != null) {
			labelProvider.dispose();
		}

		StructuredSelection emptySelection = new StructuredSelection();
		actionDispatcher.setSelection(emptySelection);
		UIActionDispatcher.getInstance()
				.setSelection(emptySelection);
	}

	/**
	 * Sets the configuration for the Viewer
	 * @param config
	 */

	public void setMethodConfiguration(MethodConfiguration config) {
		// Nothing happens once the control is gone, for example after the view has been closed.
		Control ctrl = getViewer().getControl();
		if (ctrl == null || ctrl.isDisposed())
			return;
		// When the input is the same configuration, the tree is only refreshed. The configurator,
		// factory and providers are kept, and no selection event is fired.
		if (treeViewer.getInput() == config) {
			this.refresh();
			return;
		}
		String title = ""; //$NON-NLS-1$

		if (config != null) {
			configName = config.getName();
			title = config.getName();
			
			// The configurator receives the current hide flag, so a new configuration opens in the
			// same show or hide mode as the previous one.
			configurator = new TailoringConfigViewConfigurator(config,treeViewer,isHideFlg);			
			Object oldAdapterFactory = adapterFactory;
			adapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getConfigurationView_AdapterFactory(configurator);		
			editingDomain.setAdapterFactory(adapterFactory);
			treeViewer
					.setContentProvider(new AdapterFactoryContentProvider(
							adapterFactory));
			treeViewer
					.setLabelProvider(new TailoringConfigurationLabelProvider(
							config, adapterFactory));
			// The previous configuration's factory is disposed once the viewer no longer uses it.
			if (oldAdapterFactory instanceof IDisposable) {
				((IDisposable) oldAdapterFactory).dispose();
			}
		} else {
			// A null configuration empties the view the same way reset does: the factory is
			// disposed and dropped, both providers are disposed and an empty selection is sent
			// out.
			configName = null;

			if (adapterFactory != null) {
				if (adapterFactory instanceof IDisposable) {
					((IDisposable) adapterFactory).dispose();
				}
				adapterFactory = null;
			}

			editingDomain.setAdapterFactory(null);

			IContentProvider contentProvider = treeViewer.getContentProvider();
			if (contentProvider != null) {
				contentProvider.dispose();
			}
			IBaseLabelProvider labelProvider = treeViewer.getLabelProvider();
			if (labelProvider != null) {
				labelProvider.dispose();
			}

			StructuredSelection emptySelection = new StructuredSelection();
			actionDispatcher.setSelection(emptySelection);
			UIActionDispatcher.getInstance()
					.setSelection(emptySelection);
		}

		// The input is set only after the providers are installed. The content description becomes
		// the configuration name, or empty for null.
		treeViewer.setInput(config);
		this.config = config;

		setContentDescription(title);
		// Firing the selection lets the contributor and the toolbar recompute action states for
		// the new input.
		treeViewer.fireSelectionChanged();
	}

	@Override
	public void setContentDescription(String description) {
		super.setContentDescription(description);
	}

	/**
	 * Sets the configuration by name
	 * @param name
	 */
	public void setConfiguration(String name) {
		// Only a null name does more than record the name: the view then shows the empty
		// configuration. A non-null name is stored but loads nothing.
		configName = name;
		if (name == null) {
			setMethodConfiguration(emptyConfig);
			return;
		} 
	}
	
	/**
	 * Shared placeholder configuration obtained from the tailoring service. menuAboutToShow treats
	 * it like no input and offers no actions for it.
	 */
	public static final MethodConfiguration emptyConfig = ITailoringService.INSTANCE.getEmptyMethodConfiguration();

	/**
	 * Supplies the view's context menu and global action handlers and keeps the current tree
	 * selection. It holds the suppress, unsuppress, attach, load, show/hide and usage actions, all
	 * of which read that selection.
	 */
	public class ConfigurationViewActionBarContributor extends
			LibraryActionBarContributor {

		private LibraryViewFindElementAction libraryViewFindElementAction;

		/**
		 * Current tree selection as a list, replaced on every selection change. The enablement
		 * checks and the action runs read it.
		 */
		private List selection;

		private Object selectedObject;

		private Object selectedElement = null;

		/**
		 * Attaches a file as guidance to a selected task, role or work product. It does this by
		 * creating a contributing element that carries the new guidance.
		 */
		private IAction createAttachAction = new Action(TailoringUIResources.add_attachment) {
			private ContentElement element;
			@Override
			public boolean isEnabled() {
				// isEnabled both decides enablement and caches the selected element for run, so
				// run depends on isEnabled being called first, as menuAboutToShow does. Exactly
				// one task, role or work product must be selected.
				element = null;
				if (selection == null || selection.size() != 1)
					return false;
				Object o = selection.iterator().next();
				if (!((o instanceof Task) || (o instanceof Role) || (o instanceof WorkProduct)))
					return false;
				element = (ContentElement) o;
				return true;
			}
			
			@Override
			public void run() {
				
				// Fills the shared action manager field if it is still null, because run later
				// uses that field directly.
				if (actionMgr == null)
					getActionManager();
				
				if (element == null)
					return;
				
				// Prototype guidance objects. The dialog's selected index picks one of them, so
				// this order must match the names list. A work product gets four choices with the
				// template third; other elements get three.
				final List<Guidance> attachable = new ArrayList<Guidance> ();
				attachable.add(UmaFactory.eINSTANCE.createExample());
				attachable.add(UmaFactory.eINSTANCE.createReusableAsset());
				if (element instanceof WorkProduct)
					attachable.add(UmaFactory.eINSTANCE.createTemplate());
				attachable.add(UmaFactory.eINSTANCE.createWhitepaper());
  
				final List<String> names = new ArrayList<String> ();
				
				// The target content package comes from the session's linked plugin. If the
				// configuration does not yet select it, the package is added, the configuration is
				// validated and its resource is saved at once.
				final ContentPackage cPackage = ITailoringService.INSTANCE.findNewContentPakcageFromSession(ITailoringService.INSTANCE.getCurrentSession().getLinkedPlugin());
				MethodConfiguration config =ITailoringService.INSTANCE.getCurrentSession().getConfiguration();
				if (config != null) {
					List pkgList = config.getMethodPackageSelection();					
					if (!pkgList.contains(cPackage)) {						
						pkgList.add(cPackage);
						TngUtil.validateMethodConfiguration(null, config);
						Resource res = config.eResource();
						if (res != null) {
							res.setModified(true);
							ILibraryPersister.FailSafeMethodLibraryPersister persister = null;
							try {
								persister = LibraryServiceUtil.getPersisterFor(res).getFailSafePersister();
								persister.save(res);								
								persister.commit();
							} catch (Exception e) {
								// A failed save is only logged, and the attach continues.
								TailoringUIPlugin.getDefault().getLogger().logError(e);
							}
						}															
					}
				}			
				
				// Item provider over the target package. It supplies the child names shown in the
				// dialog and builds the create-child command below.
				final GuidancesItemProvider owner = new GuidancesItemProvider(adapterFactory, cPackage);
				final Collection selection = Collections.singletonList(owner);
				final EReference feature = UmaPackage.eINSTANCE.getContentPackage_ContentElements();
				for (final Object guidance : attachable) {
					names.add(owner.getCreateChildText(cPackage, feature, guidance, selection));
				}
				
				  // Create the dialog.
				AttachDialog dialog = new AttachDialog(PlatformUI.getWorkbench()
				        .getActiveWorkbenchWindow().getShell(), names);
				  // Cancel ends the action before any model change other than the package
				  // selection already saved above.
				  if (dialog.open() == Window.CANCEL) {
				         return;
				  } else {
					  // The chosen index picks the prototype, so the created guidance has the kind
					  // whose name the user chose.
					  final Guidance guidance = attachable.get(dialog.getSelected());
					  final File fileToAttach = new File(dialog.getFile());
					  // The remaining work runs in the UI helper with a progress monitor. It stops
					  // at the first failed step and leaves earlier changes in place.
					  UserInteractionHelper.getUIHelper().runInUI(new IRunnableWithProgress() {

						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {
							monitor.beginTask(null, 4);
							ResourceSet resourceSet = PersistenceService.INSTANCE.createResourceSet(
									Services.getDefaultLibraryPersistenceType());
							// A separate editing domain with its own resource set but the view's
							// command stack. The create-child command is built against the work
							// breakdown adapter factory.
							TraceableAdapterFactoryEditingDomain newEditingDomain = new TraceableAdapterFactoryEditingDomain(
									TailoringAdapterFactory.TAILORING_INSTANCE.getWBS_ComposedAdapterFactory(), editingDomain.getCommandStack(), resourceSet);
					
							// First step: create the guidance in the target package. If the
							// command cannot execute, nothing more happens.
							Command cmd = owner.createCommand(owner, newEditingDomain, CreateChildCommand.class,
									new CommandParameter(owner, null, new CommandParameter(null, feature, guidance), selection));
							if (cmd.canExecute()) {
								cmd.execute();
								monitor.worked(1);
								boolean status = false;
							
								try {
									// The chosen file is turned into an attachment URL for the
									// guidance and stored in its presentation's attachments
									// through the action manager. An IO failure leaves status
									// false, which ends the run.
									String fileUrl = LibraryUIUtil.getURLForAttachment(PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow().getShell(), fileToAttach, guidance, true);
									status = actionMgr.doAction(IActionManager.SET, guidance.getPresentation(), UmaPackage.eINSTANCE.getGuidanceDescription_Attachments(), fileUrl, -1);
								} catch (IOException e) {
									e.printStackTrace();
								}
								
								if (!status)
									return;
	
								// Second step: create an empty element of the same kind as the
								// selected one. That is a task, a role, or for work products an
								// artifact, deliverable or outcome.
								ItemProviderAdapter owner = null;
								ContentElement pElement = null;

								if (element instanceof Task) {
									owner = new TasksItemProvider(adapterFactory, cPackage);
									pElement = UmaFactory.eINSTANCE.createTask();
								} else if (element instanceof Role) {
									owner = new RolesItemProvider(adapterFactory, cPackage);
									pElement = UmaFactory.eINSTANCE.createRole();
								} else if (element instanceof WorkProduct) {
									owner = new WorkProductsItemProvider(adapterFactory, cPackage);
									if (element instanceof Artifact)
										pElement = UmaFactory.eINSTANCE.createArtifact();
									else if (element instanceof Deliverable)
										pElement = UmaFactory.eINSTANCE.createDeliverable();
									else if (element instanceof Outcome)
										pElement = UmaFactory.eINSTANCE.createOutcome();
								}
																	
								cmd = owner.createCommand(owner, newEditingDomain, CreateChildCommand.class,
										new CommandParameter(owner, null, new CommandParameter(null, feature, pElement), Collections.singletonList(owner)));
								if (cmd.canExecute()) {
									cmd.execute();	
									monitor.worked(2);
									// The command's first result is the newly created element,
									// which becomes a contributor to the selected element.
									ContentElement contributor = (ContentElement) cmd.getResult().iterator().next();
									status = false;
								
									// The contributing variability type is set before the base
									// element. Either failure ends the run.
									status = actionMgr.doAction(IActionManager.SET, contributor,
											UmaPackage.eINSTANCE.getVariabilityElement_VariabilityType(),
											VariabilityType.CONTRIBUTES, -1);
									if (!status)
										return;
									status = actionMgr.doAction(IActionManager.SET, contributor,
											UmaPackage.eINSTANCE.getVariabilityElement_VariabilityBasedOnElement(),
											element, -1);
									monitor.worked(3);
									if (!status)
										return;

									
									// Names are the selected element's name and presentation name
									// with the ".attach1" suffix. For an element named design this
									// gives design.attach1, which UniqueNameHandler changes when
									// the package already holds that name.
									String contributorName = element.getName() + ".attach1";	 //$NON-NLS-1$
									String contributorPname = element.getPresentationName() + ".attach1"; //$NON-NLS-1$

									Object contObj = contributor.eContainer();
									if (contObj instanceof ContentPackage) {
										ContentPackage pkg = (ContentPackage) contObj;
										// Names and presentation names are made unique separately,
										// each against the package's existing content elements.
										UniqueNameHandler handler = new UniqueNameHandler();

										handler.registerNames(pkg.getContentElements());
										contributorName = handler.getUniqueName(contributorName);

										handler = new UniqueNameHandler();
										handler.registerPresentationNames(pkg.getContentElements());
										contributorPname = handler.getUniqueName(contributorPname);
									}
									actionMgr.doAction(IActionManager.SET, contributor,	UmaPackage.eINSTANCE.getNamedElement_Name(),contributorName, -1);
									actionMgr.doAction(IActionManager.SET, contributor,	UmaPackage.eINSTANCE.getDescribableElement_PresentationName(),contributorPname, -1);
									// The guidance is added to the contributor under the feature
									// matching its kind: examples, assets, templates for work
									// products, or concepts and papers for whitepapers.
									EReference guidanceFeature = null;
									if (guidance instanceof Example)
										guidanceFeature = UmaPackage.eINSTANCE.getContentElement_Examples();
									else if (guidance instanceof ReusableAsset)
										guidanceFeature = UmaPackage.eINSTANCE.getContentElement_Assets();
									else if (guidance instanceof Template)
										guidanceFeature = UmaPackage.eINSTANCE.getWorkProduct_Templates();
									else if (guidance instanceof Whitepaper)
										guidanceFeature = UmaPackage.eINSTANCE.getContentElement_ConceptsAndPapers();
									actionMgr.doAction (IActionManager.ADD, contributor, guidanceFeature, guidance, -1);
									monitor.done();
								}
							}
						}						
					}, ""); //$NON-NLS-1$
				}				  
			}
		};
		
		/**
		 * Reveals the selected elements, including their child items, in the current tailoring
		 * process.
		 */
		private IAction unsuppressAction = new Action(
				TailoringUIResources.unsuppress) {
			public void run() {
				IEditorPart activeEditor = getCurrentEditor();
				// Unsuppressing saves the active editor, so a dirty editor is saved only after the
				// user confirms. Declining stops the action.
				if (activeEditor != null && activeEditor.isDirty()) {
					boolean saveOK = TailoringUIPlugin.getDefault()
							.getMsgDialog()
							.displayConfirmation(
									TailoringUIResources.confirmUnsuppressTitle,
									TailoringUIResources.confirmSuppressInSessionMsg);
					if (!saveOK) {
						return;
					}
				}
				// Timing is measured only in debug state and is printed to standard output.
				long startTime = 0, endTime = 0;
				if (ITailoringService.INSTANCE.isDebugState()) {
					startTime = System.currentTimeMillis();
				}
				BusyIndicator.showWhile(getActiveView().getViewSite()
						.getShell().getDisplay(), new Runnable() {
					public void run() {
						// The selection is expanded into method elements and their children before
						// the command runs, so suppression applies to whole subtrees.
						List elements = getContentElements(selection);
						ViewSuppressionCommand cmd = new ViewSuppressionCommand(
								getSuppression(), elements, false);
						cmd.setLabel(getText());
						// The command runs through the process's action manager. The suppression
						// state is then written to the process model and saved together with the
						// resources and the active editor.
						getActionManager().execute(cmd);
						// To save model change to process immediately
						getSuppression().saveToModel();
						getSuppression().saveIsDone();

						saveResourcesAndActiveEditor();
						TailoringUIUtil.refreshRelatedEditors(
								(MethodConfiguration) treeViewer.getInput(),
								false);
					}
				});
				// Broadcasting the selection again updates action enablement, and the refresh
				// redraws the changed elements right away.
				treeViewer.fireSelectionChanged();
		    	//Force the view to refresh immediately, to product the effect that the unsuppress operation
		    	//is done faster
		    	refresh();
				
				if (ITailoringService.INSTANCE.isDebugState()) {
					endTime = System.currentTimeMillis();
					System.out.println("Time took to unsuppress: " + (endTime - startTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// Enabled only when canUnsuppress allows it for the current selection.
			public boolean isEnabled() {
				return canUnsuppress();
			}
		};

		/**
		 * Mirror of the unsuppress action with the suppressed flag set to true. It follows the
		 * same order of confirming, saving and refreshing.
		 */
		private IAction suppressAction = new Action(
				TailoringUIResources.suppress) {
			public void run() {
				IEditorPart activeEditor = getCurrentEditor();
				if (activeEditor != null && activeEditor.isDirty()) {
					boolean saveOK = TailoringUIPlugin.getDefault()
							.getMsgDialog()
							.displayConfirmation(
									TailoringUIResources.confirmSuppressTitle,
									TailoringUIResources.confirmSuppressInSessionMsg);
					if (!saveOK) {
						return;
					}
				}
				long startTime = 0, endTime = 0;
				if (ITailoringService.INSTANCE.isDebugState()) {
					startTime = System.currentTimeMillis();
				}
				BusyIndicator.showWhile(getActiveView().getViewSite()
						.getShell().getDisplay(), new Runnable() {
					public void run() {
						List elements = getContentElements(selection);
						ViewSuppressionCommand cmd = new ViewSuppressionCommand(
								getSuppression(), elements, true);
						cmd.setLabel(getText());
						getActionManager().execute(cmd);
						// To save model change to process immediately
						getSuppression().saveToModel();
						getSuppression().saveIsDone();
						saveResourcesAndActiveEditor();
						TailoringUIUtil.refreshRelatedEditors(
								(MethodConfiguration) treeViewer.getInput(),
								false);
					}
				});
				treeViewer.fireSelectionChanged();

		    	//Force the view to refresh immediately, to product the effect that the suppress operation
		    	//is done faster
		    	refresh();
				if (ITailoringService.INSTANCE.isDebugState()) {
					endTime = System.currentTimeMillis();
					System.out.println("Time took to suppress: " + (endTime - startTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// Enabled only when canSuppress allows it for the current selection.
			public boolean isEnabled() {
				return canSuppress();
			}
		};		

		/**
		 * Runs the load wizard. When it finishes, a load command refreshes related editors and the
		 * view, and then the resources and the active editor are saved.
		 */
		private IAction loadAction = new Action(
				TailoringUIResources.loadmethodcontent) {
			public void run() {
				  LoadMethodElementWizard wizard = new LoadMethodElementWizard();
				  WizardDialog dialog = new WizardDialog(Display.getCurrent().getActiveShell() , wizard);
				  dialog.create();
				  int returncode = dialog.open();
				  if (returncode == Window.CANCEL) {
				         return;
				  }
				  
				TailorEditorLoadCommand cmd = new TailorEditorLoadCommand();
				cmd.setLabel(getText());				
				getActionManager().execute(cmd);
				saveResourcesAndActiveEditor();
			}						
		};
		private IAction showHideAction;

		private IAction usageAction;

		private IAction previousUsageAction;

		private IAction nextUsageAction;
		
		public ConfigurationViewActionBarContributor(EditingDomain editingDomain) {
			super(editingDomain);			
			// The show/hide label reflects the hide flag at the time the contributor is built.
			// showHide updates the text after each toggle.
			showHideAction = new Action(isHideFlg ? TailoringUIResources.show_unadopted_elements : TailoringUIResources.hide_unadopted_elements) {
				public void run() {
					String progressInfo;
					if (isHideFlg) {
						progressInfo = TailoringUIResources.show_elements_info;
					} else {
						progressInfo = TailoringUIResources.hide_elements_info;
					}
					// showHide runs inside the UI helper, with a message saying whether elements
					// are being shown or hidden.
					UserInteractionHelper.runInUI(new Runnable() {						
						public void run() {
							showHide();
						}
					}, progressInfo);
				}												
			};

			usageAction = new Action(TailoringUIResources.show_process_usage) {
				public void run() {
					UserInteractionHelper.runInUI(new Runnable() {
						public void run() {
							// Before usage is searched, getList flattens the selection into leaves
							// and content elements. Both the selection and the flattened list are
							// logged.
							List list = new ArrayList();

							TailoringUIPlugin.getDefault().getLogger().logInfo(TailoringUIResources.info1 + TailoringUIUtil.getListInfo(selection));
							getList(selection, list);
							TailoringUIPlugin.getDefault().getLogger().logInfo(TailoringUIResources.info2 + TailoringUIUtil.getListInfo(list));
							TailoringUsageHelper.getInstance()
									.showUsageInEditor(list);

						}
					}, TailoringUIResources.searching_usage);
				}

				// Usage is offered only for a non-empty selection that holds no process node and
				// no tool or guidance node.
				public boolean isEnabled() {
					if (selection == null || selection.size() == 0)
						return false;
					if (isEnableProcessNode(selection)
							|| isEnableToolsAndGuidanceNode(selection)) {
						return false;
					}
					return true;
				}
			};

			previousUsageAction = new Action(TailoringUIResources.show_previous_process_usage) {
				// Previous and next usage follow the usage helper's history, and their enablement
				// comes from the helper alone.
				public boolean isEnabled() {
					return TailoringUsageHelper.getInstance().canShowPreviousUsage();

				}

				public void run() {
					BusyIndicator.showWhile(getActiveView().getViewSite()
							.getShell().getDisplay(), new Runnable() {
						public void run() {
							TailoringUsageHelper.getInstance().showPreviousUsage();
						}
					});
				}
			};
			
			nextUsageAction = new Action(TailoringUIResources.show_nexts_process_usage) {
				public boolean isEnabled() {
					return TailoringUsageHelper.getInstance().canShowNextUsage();
				}

				public void run() {
					BusyIndicator.showWhile(getActiveView().getViewSite()
							.getShell().getDisplay(), new Runnable() {
						public void run() {
							TailoringUsageHelper.getInstance().showNextUsage();
						}
					});
				}
			};
		}	
		
		/**
		 * Looks up the action manager of the current tailoring process by its linked process GUID
		 * and caches it in the outer field. Returns null when no tailoring process is current and
		 * nothing was cached.
		 */
		private IActionManager getActionManager()
		{
			if (actionMgr == null) {
				TailoringProcess tailoringProcess = ITailoringService.INSTANCE.getCurrentTailoringProcess();
				if (tailoringProcess != null) {
					actionMgr = (ActionManager)ITailoringService.INSTANCE.getActionManagersMap().get(tailoringProcess.getLinkedProcess().getGuid());
				}			
			}
			return actionMgr;			
		}
		
		/**
		 * Initializes the menu manager and toolbar manager with the
		 * configuration actions.
		 */
		public void init(IActionBars actionBars) {
			// Registers the configuration edit action as the global open-element handler and the
			// find-element action under its own id. activate later hooks both to selection
			// changes.
			viewActionBars = actionBars;
			configViewEditAction = new ConfigurationViewEditAction(
					AuthoringUIResources.actionLabel_edit);
			actionBars.setGlobalActionHandler(
					"org.eclipse.epf.authoring.ui.actions.openElement", //$NON-NLS-1$
					configViewEditAction);

			libraryViewFindElementAction = new LibraryViewFindElementAction(
					AuthoringUIResources.actionLabel_findElementInLibNav);
			actionBars.setGlobalActionHandler(LibraryViewFindElementAction.ACTION_ID,
					libraryViewFindElementAction);
		}

		/**
		 * Saves the resources and, when that succeeds, the active editor if one is open.
		 */
		protected void saveResourcesAndActiveEditor() {
			// The editor is saved only after the resources are committed, so a failed resource
			// save leaves the editor dirty.
			if (saveResources()) {
				IEditorPart editor = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage()
						.getActiveEditor();
				if (editor != null)
					editor.doSave(null);
			}
		}

		protected boolean saveResources() {			
			// Saves, in one fail-safe transaction, the configuration resource, the session's
			// plugin resource when a session exists, and every resource the action manager reports
			// as modified. The commit happens only after every save has succeeded.
			ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getCurrentPersister().getFailSafePersister();
			try {
				ArrayList<Resource> resouceToSave = new ArrayList<Resource>();
				Resource configRes = config.eResource();
				resouceToSave.add(configRes);

				TailoringSession session = ITailoringService.INSTANCE.getSession(config);
				if (session != null) {
					// save plugin of session
					Resource pluginRes = session.getLinkedPlugin().eResource();
					resouceToSave.add(pluginRes);
				}
				
				// save all modified resources
				for (Iterator iter = getActionManager().getModifiedResources().iterator(); iter.hasNext();) {
					Resource res = (Resource) iter.next();
					resouceToSave.add(res);
				}
				
				for (Iterator iter = resouceToSave.iterator(); iter.hasNext();) {
					Resource resource = (Resource) iter.next();
					persister.save(resource);
				}

				persister.commit();
				return true;
			} catch (Exception e) {
				// Any failure is logged, the whole transaction is rolled back and false is
				// returned. A failure during rollback is logged as well.
				AuthoringUIPlugin.getDefault().getLogger().logError(e);
				try {
					persister.rollback();
				} catch (Exception ex) {
					TailoringUIPlugin.getDefault().getLogger().logError(ex);
				}				
				return false;
			}
		}

		private IEditorPart getCurrentEditor() {
			// Returns the active editor of the active page, or null when none is open or the
			// workbench lookup throws.
			IEditorPart activeEditor = null;
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				page.getEditorReferences();
				activeEditor = page.getActiveEditor();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return activeEditor;
		}

		public IAction getSuppressAction() {
			return suppressAction;
		}

		public IAction getUnsuppressAction() {
			return unsuppressAction;
		}

		/**
		 * Hooks listeners for the opening and modification of method
		 * configurations.
		 */
		public void activate() {
			// Listens on the view itself when it is a selection provider, otherwise on its site's
			// provider. The contributor, the edit action and the find action all follow the
			// selection, and update immediately pushes the current selection to the two actions.
			activeViewPart.addPropertyListener(this);

			ISelectionProvider selectionProvider = activeViewPart instanceof ISelectionProvider ? (ISelectionProvider) activeViewPart
					: activeViewPart.getSite().getSelectionProvider();
			selectionProvider.addSelectionChangedListener(configViewEditAction);
			selectionProvider
					.addSelectionChangedListener(libraryViewFindElementAction);
			selectionProvider.addSelectionChangedListener(this);

			update();
		}

		/**
		 * Clears the selection operation list.
		 */
		public void deactivate() {
			// Removes exactly the listeners that activate added.
			activeViewPart.removePropertyListener(this);

			ISelectionProvider selectionProvider = activeViewPart instanceof ISelectionProvider ? (ISelectionProvider) activeViewPart
					: activeViewPart.getSite().getSelectionProvider();
			selectionProvider
					.removeSelectionChangedListener(configViewEditAction);
			selectionProvider
					.removeSelectionChangedListener(libraryViewFindElementAction);
			selectionProvider.removeSelectionChangedListener(this);
		}

		public void update() {
			ISelectionProvider selectionProvider = activeViewPart instanceof ISelectionProvider ? (ISelectionProvider) activeViewPart
					: activeViewPart.getSite().getSelectionProvider();
			ISelection selection = selectionProvider.getSelection();
			// A selection that is not structured is treated as empty.
			IStructuredSelection structuredSelection = selection instanceof IStructuredSelection ? (IStructuredSelection) selection
					: StructuredSelection.EMPTY;

			configViewEditAction.selectionChanged(structuredSelection);
			libraryViewFindElementAction.selectionChanged(structuredSelection);
		}

		public void selectionChanged(SelectionChangedEvent event) {
			ISelection sel = event.getSelection();
			// Only structured selections are recorded. A single item also fills selectedObject and
			// its unwrapped element, while zero or several items clear both.
			if (sel instanceof IStructuredSelection) {
				selection = ((IStructuredSelection) sel).toList();
				if (selection.size() == 1) { // one object
					selectedObject = ((IStructuredSelection) sel)
							.getFirstElement();
					Object obj = TngUtil.unwrap(selectedObject);
					selectedElement = obj;
				} else { // no selection or multiple objects
					selectedElement = null;
					selectedObject = null;
				}
				updateActions();
			}
		}

		private void updateActions() {
			// Calling setEnabled with the result of each overridden isEnabled fires property
			// changes, so toolbar and menu contributions update.
			usageAction.setEnabled(usageAction.isEnabled());
			previousUsageAction.setEnabled(previousUsageAction.isEnabled());
			nextUsageAction.setEnabled(nextUsageAction.isEnabled());
		}

		public boolean canSuppress(List selection) {
			// A null selection or the absence of a current tailoring process disables suppression,
			// and so does any process node in the selection. Otherwise the process's suppression
			// checks the expanded element list.
			if ((selection == null)
					|| (ITailoringService.INSTANCE
							.getCurrentTailoringProcess() == null)) {
				return false;
			}
			if (isEnableProcessNode(selection)) {
				return false;
			}

			return getSuppression().canSuppress(getContentElements(selection));
		}

		public boolean canSuppress() {
			return canSuppress(selection);
		}

		public boolean canUnsuppress(List selection) {
			// Same guards as canSuppress; the final check asks whether the expanded elements can
			// be revealed.
			if ((selection == null)
					|| (ITailoringService.INSTANCE
							.getCurrentTailoringProcess() == null)) {
				return false;
			}
			if (isEnableProcessNode(selection)) {
				return false;
			}
			return getSuppression()
					.canReveal(getContentElements(selection));
		}

		public boolean canUnsuppress() {
			return canUnsuppress(selection);
		}

		private boolean isEnableProcessNode(List selection) {
			// True when any unwrapped item belongs to process content: process groups, breakdown
			// wrappers, process packages, or process and work breakdown elements.
			for (Iterator it = selection.iterator(); it.hasNext();) {
				Object element = TngUtil.unwrap(it.next());
				if (element instanceof ProcessesItemProvider
						|| element instanceof CategorizedProcessesItemProvider
						|| element instanceof BreakdownElementWrapperItemProvider
						|| element instanceof ProcessPackage
						|| element instanceof ProcessElement
						|| element instanceof WorkBreakdownElement) {
					return true;
				}
			}
			return false;
		}

		private boolean isEnableToolsAndGuidanceNode(List selection) {
			// True when any unwrapped item is a process group, a guidance node, a tool or a
			// guidance, or is the category node whose label equals the plural tool text.
			for (Iterator it = selection.iterator(); it.hasNext();) {
				Object element = TngUtil.unwrap(it.next());
				if (element instanceof ProcessesItemProvider
						|| element instanceof TailoringGuidanceItemProvider
						|| element instanceof TailoringGuidanceGroupingItemProvider
						|| element instanceof Tool
						|| element instanceof Guidance) {
					return true;
				}
				if (element instanceof TailoringCategoriesItemProvider) {
					TailoringCategoriesItemProvider provider = (TailoringCategoriesItemProvider) element;
					if (provider.getLabel()
							.equals(LibraryUIText.TEXT_TOOL_PLURAL)) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Disable global Edit menu
		 */
		public void disableGlobalEditMenu() {
			configViewEditAction.setEnabled(false);
		}

		/**
		 * Enable global Edit menu
		 */
		public void enableGlobalEditMenu() {
			configViewEditAction.setEnabled(true);
		}

		public void menuAboutToShow(IMenuManager menuManager) {
			// Nothing is offered for a missing or empty configuration. Groups are added in a fixed
			// order: refresh and attach, suppress, usage, load, then show/hide. Each conditional
			// action is added only if its isEnabled returns true at that moment.
			if (treeViewer.getInput() == null
					|| treeViewer.getInput() == emptyConfig) {
				return;
			}
			menuManager.add(new Separator("additions")); //$NON-NLS-1$
			menuManager.add(new Separator("edit")); //$NON-NLS-1$
			menuManager.add(new Separator("additions-end")); //$NON-NLS-1$
			refreshViewerAction.setEnabled(refreshViewerAction.isEnabled());
			menuManager.add(refreshViewerAction);
			// Calling isEnabled here also caches the element that the attach action's run uses.
			if (createAttachAction.isEnabled())
				menuManager.add(createAttachAction);

			menuManager.add(new Separator("suppress")); //$NON-NLS-1$

			if (suppressAction.isEnabled()) {
				menuManager.add(new ActionContributionItem(suppressAction));
			}
			if (unsuppressAction.isEnabled()) {
				menuManager.add(new ActionContributionItem(unsuppressAction));
			}
			menuManager.add(new Separator("process-usage")); //$NON-NLS-1$
			// Load is always listed, but it is enabled only while a tailoring process is current.
			if(ITailoringService.INSTANCE.getCurrentTailoringProcess() == null) {
				loadAction.setEnabled(false);
			} else {
				loadAction.setEnabled(true);
			}
			if (usageAction.isEnabled()) {
				menuManager.add(new ActionContributionItem(usageAction));
			}
			if (previousUsageAction.isEnabled()) {
				menuManager.add(new ActionContributionItem(
						previousUsageAction));
			}
			if (nextUsageAction.isEnabled()) {
				menuManager.add(new ActionContributionItem(nextUsageAction));
			}
			menuManager.add(new Separator("show-element")); //$NON-NLS-1$
			menuManager.add(new ActionContributionItem(loadAction));
			
			menuManager.add(new Separator("show-hide-elements")); //$NON-NLS-1$
			menuManager.add(showHideAction);
			if (treeViewer.getInput() == null || treeViewer.getInput() == emptyConfig)
				showHideAction.setEnabled(false);
			else
				showHideAction.setEnabled(true);
		}

		/**
		 * Flattens the tree below the given nodes. A node without children is added. A node with
		 * children is added only when it unwraps to a content element, and its children are
		 * visited either way. For a category holding two tasks without children, the result holds
		 * the two tasks but not the category.
		 */
		private void getList(Collection inputList, List resultList) {
			if (inputList == null) {
				return;
			}
			for (Iterator iter = inputList.iterator(); iter.hasNext();) {

				Object o = iter.next();
				ITreeContentProvider provider = (ITreeContentProvider) ((TreeViewer) getViewer())
						.getContentProvider();
				Object[] children = provider.getChildren(o);
				if (children.length == 0) {
					resultList.add(o);
					continue;
				} else {
					if (TngUtil.unwrap(o) instanceof ContentElement) {
						resultList.add(o);
					}
					getList(Arrays.asList(children), resultList);
				}
			}
		}

		public IAction getLoadAction() {
			return loadAction;
		}
	}

	public ILibraryActionBarContributor createActionBarContributor() {
		// Stores the contributor so that setFocus and showHide can reach it.
		actionBarContributor = new ConfigurationViewActionBarContributor(
				editingDomain);
		return actionBarContributor;
	}
	
	/**
	 * Sets the input for the viewer.
	 * 
	 * @param model
	 *            the model for the viewer
	 */
	public void setInputForViewer(Object model) {
		// The action manager is read again from the current tailoring process on every input
		// change, and cleared when there is none.
		TailoringProcess tailoringProcess = ITailoringService.INSTANCE.getCurrentTailoringProcess();		
		if (tailoringProcess != null) {
			actionMgr = (ActionManager)ITailoringService.INSTANCE.getActionManagersMap().get(tailoringProcess.getLinkedProcess().getGuid());
		} else {
			actionMgr = null;
		}
				
		// Null and configurations go to setMethodConfiguration; any other model only resets the
		// view.
		if (model == null || (model instanceof MethodConfiguration)) {
			setMethodConfiguration((MethodConfiguration) model);
		} else {
			reset();
		}
	}

	public void currentTailoringProcessChanged(TailoringProcess tailoringProcess) {
		// A repeated notification about the same process is ignored. A process shows its linked
		// process's default configuration, and no process shows the empty configuration. A process
		// without a linked process changes nothing.
		if (tailoringProcess == currentProcess)
			return;			
		currentProcess = tailoringProcess;				
		
		if (tailoringProcess != null) {
			org.eclipse.epf.uma.Process process =  tailoringProcess.getLinkedProcess();		
			if (process != null) {	
				MethodConfiguration config = process.getDefaultContext();				
				setInputForViewer(config);
			}
		} else {
			setInputForViewer(emptyConfig);
		}			
	}

	public void sessionClosed(TailoringSession session) {
	}

	public void sessionCreated(TailoringSession session) {
	}

	public void sessionOpened(TailoringSession session) {
	}

	public void sessionReopened(TailoringSession session) {
	}

	public void sessionSet(TailoringSession session) {
	}

	public static TailoringConfigurationView getView() {
		// Finds the view, showing it only when it belongs to the current perspective.
		boolean show = ViewHelper.isViewInCurrentPerspective(VIEW_ID);
		return (TailoringConfigurationView) ViewHelper.findView(VIEW_ID, show);
	}

	public Viewer getViewer() {
		return treeViewer;
	}
	
	/**
	 * Suppression command that refreshes this view and the log view after executing or undoing all
	 * of its steps. It reports the process resource as modified.
	 */
	protected class ViewSuppressionCommand extends
			RelationshipSuppression.RelationShipSuppressionCommand {
		protected List elements = null;

		ViewSuppressionCommand(TailoringSuppression suppression, List elements,
				boolean suppressed) {
			super(suppression, elements, suppressed);
			this.elements = elements;
		}

		private void refresh() {
			if (!getResult().isEmpty() || !getRelationResult().isEmpty()) {

			}
			// The views are refreshed only when the command changed at least one element.
			if (!getElementsResult().isEmpty()) {
				TailoringConfigurationView view = TailoringConfigurationView.this;
				view.refresh();
				final TailoringLogView logView = TailoringLogView
						.retrieveView();
				if (logView != null) {
					logView.refresh();
				}
			}
		}

		protected void didExecuteAll() {
			refresh();
		}

		protected void didUndoAll() {
			refresh();
		}

		public Collection getModifiedResources() {
			Collection modifiedList = new ArrayList();
			// Only the linked process's resource is reported, and saveResources adds it to the
			// resources it saves.
			modifiedList.add(suppression.getProcess().eResource());
			return modifiedList;
		}

		// To skip the command stack refresh operation
		public Collection getAffectedObjects() {
			return Collections.EMPTY_LIST;
		}
	}	

	/**
	 * Load command whose execution only refreshes related editors and this view.
	 */
	private class TailorEditorLoadCommand extends LoadMethodElementCommand {		
		public void doExecute() {
			refresh();
		}
		
		private void refresh() {
			TailoringConfigurationView view = TailoringConfigurationView.this;
			TailoringUIUtil.refreshRelatedEditors(TailoringConfigurationView.this.config, false);
			view.refresh();
		}

		public Collection<Resource> getModifiedResources() {
			// Returns an empty list, so saving after a load covers only the configuration, the
			// session plugin and the action manager's modified resources.
			return Collections.<Resource>emptyList();
		}	
	}
	
	public void refresh() {
		treeViewer.refresh();
	}
	
	public void showElement(List list) {
		// Each element is first selected alone so the viewer reveals it and creates its path; then
		// all elements are selected together. If fewer items end up selected than requested, every
		// item under the first four top-level nodes is created and both passes are repeated.
		for (Iterator i = list.iterator(); i.hasNext();) {
			treeViewer.setSelection(new StructuredSelection(i.next()), true);
		}
		IStructuredSelection sel = new StructuredSelection(list);
		treeViewer.setSelection(sel, true);
		if (((IStructuredSelection)treeViewer.getSelection()).size() != sel.size()) {
			UserInteractionHelper.runInUI(new Runnable() {
				public void run() {
					treeViewer.createAllChildren();					
				}
			}, null);
			for (Iterator i = list.iterator(); i.hasNext();) {
				treeViewer.setSelection(new StructuredSelection(i.next()), true);
			}
			treeViewer.setSelection(sel, true);
		}
	}
	
	public ConfigurationViewActionBarContributor getActionBarContributor() {
		return actionBarContributor;
	}

	public boolean getShowHideFlag() {
		return isHideFlg;
	}
	
	public IFilter getConfigurator() {
		return configurator;
	}

	public boolean showHide() {
		// Before hiding, the storage is cleared and filled with the currently expanded elements.
		// The flag is then toggled and passed to the configurator and to the realizer, the label
		// is switched and the tree is refreshed. When showing again, each stored element is
		// expanded by one level. The return value is the new flag, where true means unadopted
		// elements are hidden.
		if (!isHideFlg) {			
			TailoringShowHideStorage.getInstance(getViewer()).clearAll();
			TailoringShowHideStorage.getInstance(getViewer()).addSuppressedElements(treeViewer.getExpandedElements());
		}		
		
		isHideFlg = !isHideFlg;				
		if(configurator instanceof TailoringConfigViewConfigurator)
			((TailoringConfigViewConfigurator)configurator).changeHideFlg(isHideFlg);
		
		// The realizer reads this static field, so the setting applies to that class as a whole
		// and not to each view separately.
		TailoringElementRealizer.isHide = isHideFlg;
		treeViewer.fireSelectionChanged();
		actionBarContributor.showHideAction.setText(isHideFlg? TailoringUIResources.show_unadopted_elements : TailoringUIResources.hide_unadopted_elements);

		refresh();
		
		if (!isHideFlg) {
			Object[] elems = TailoringShowHideStorage.getInstance(getViewer()).getExpandElements();
			for (int i=0; elems != null && i < elems.length; i++) {
				treeViewer.expandToLevel(elems[i], 1);
			}			
		}
		return isHideFlg;
	}	

	public boolean isHideFlg() {
		return isHideFlg;
	}
	
	public TailoringSuppression getSuppression() {
		// Requires a current tailoring process; canSuppress and canUnsuppress check for one before
		// calling this.
		return TailoringSuppression.getSuppression(ITailoringService.INSTANCE.getCurrentTailoringProcess().getLinkedProcess());
	}
	
	/**
	 * Collects the method elements of the selection, including their child elements.
	 */
	private List getContentElements(List selection) {
		// Each selected item is unwrapped first, then getElement expands it into a list without
		// duplicates, in the order the elements are reached.
		List unwrapList = unwrapSelection(selection);
		List elementList = new ArrayList();
		Object object = null;
		Iterator iter = unwrapList.iterator();
		while(iter.hasNext()) {
			object = iter.next();
			getElement(object, elementList);
		}
		return elementList;
	}
	
	private void getElement(Object element, List elementList) {
		// Item providers contribute their children and wrapper providers their unwrapped value. A
		// method element contributes itself plus, recursively, its child items from TailoringUtil.
		// Any other object is skipped.
		if ((element instanceof ItemProviderAdapter)) {	
			Collection children = ((ItemProviderAdapter)element).getChildren(element);
			Object object = null;
			Iterator iter = children.iterator();
				
			while(iter.hasNext()) {
				object = iter.next();
				getElement(object, elementList);
			}
		} else if ((element instanceof DelegatingWrapperItemProvider) || (element instanceof FeatureValueWrapperItemProvider)) {
			Object unwrapObj = TngUtil.unwrap(element);
			getElement(unwrapObj, elementList);
		} else if (element instanceof MethodElement){
			MethodElement methodEle = (MethodElement)element;
			
			if (!elementList.contains(methodEle)) {				
				elementList.add(methodEle);
			}
			Collection children = TailoringUtil.getChildItems(methodEle);
			Iterator itor = children.iterator();

			while (itor.hasNext()) {
				getElement(itor.next(), elementList);
			}
		}
	}
	
	private List unwrapSelection(List selection) {
		// A null or empty selection is returned unchanged. Otherwise a new list holds each item
		// unwrapped, in the same order.
		if (selection == null || selection.size() == 0)
			return selection;
		List result = new ArrayList(selection.size());
		Iterator iter = selection.iterator();
		while(iter.hasNext()) {
			Object element = iter.next();
			result.add(TngUtil.unwrap(element));
		}
		return result;
	}

	public void syncViewBarIcon() {
		// Broadcasts the selection again so toolbar actions update.
		if (treeViewer instanceof ConfigTreeViewer)
			treeViewer.fireSelectionChanged();
	}
	
	/**
	 * Dialog that asks for a guidance type and a file. OK stays disabled until both are chosen,
	 * and after the dialog closes the choice is read through getSelected and getFile.
	 */
	protected class AttachDialog extends Dialog {

		Combo type;
		List<String> types;
		Text url;
		
		String file;
		/**
		 * Selected combo index. The combo lists the names in order, so the index also picks the
		 * matching guidance prototype.
		 */
		int index;
		
	    private static final String GUIDANCE_ATTACHMENT_LAST_DIRECTORY_BROWSED_PREF = "guidance_attachment_last_dir_browsed"; //$NON-NLS-1$

		protected AttachDialog(Shell parentShell, List<String> types) {
			super(parentShell);		
			this.types = types;
		}
		
		public String getFile() {
			return file;
		}
		
		public int getSelected () {
			return index;
		}		
		
		@Override
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			GridLayout layout = (GridLayout) composite.getLayout();
			layout.marginWidth = 10;
			layout.marginHeight = 10;
			// Four columns: the type label and the combo take two each. The file row holds a
			// label, the read-only text spanning two columns, and the browse button.
			layout.numColumns = 4;

			Label label = new Label(composite, SWT.WRAP);
			label.setText(TailoringUIResources.select_type);			
			GridData data = new GridData(SWT.LEFT, GridData.CENTER, false, true);
			data.horizontalSpan = 2;
			label.setLayoutData(data);		
			
			type = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			for (String s: types)
				type.add(s);
			data = new GridData(GridData.FILL, GridData.CENTER, true, true);
			data.horizontalSpan = 2;
			type.setLayoutData(data);			
			
			label = new Label(composite, SWT.WRAP);
			label.setText(TailoringUIResources.select_file);
			url = new Text(composite, SWT.LEFT | SWT.BORDER);
			data = new GridData(GridData.FILL, GridData.CENTER, true, true);
			data.horizontalSpan = 2;
			url.setLayoutData(data);
			// The path field is read-only, so the browse dialog is the only way to fill it.
			url.setEditable(false);
			
			Button browseButton = new Button(composite, SWT.NONE);
			browseButton.setText(AuthoringUIResources.browseButton_text);
			browseButton.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
					dialog.setText(AuthoringUIResources.attachGuidanceFileDialog_title);
		            
					// set the most recent directory from the preference

					String lastDir = AuthoringUIPlugin.getDefault().getPreferenceStore().getString(
							GUIDANCE_ATTACHMENT_LAST_DIRECTORY_BROWSED_PREF);
					// The start directory comes from the authoring plugin preference when that
					// value is not blank.
					if (lastDir != null && lastDir.trim().length() > 0)
						dialog.setFilterPath(lastDir);
					
					if (dialog.open() == null)
						return;
					
					// only a single file can be selected
					String path = dialog.getFilterPath() + File.separator;
					String name = dialog.getFileName();
					url.setText(path + name);
				}

				public void widgetDefaultSelected(SelectionEvent e) {
					// do nothing
				}				
			});
		    		
			Listener listener = new Listener();
			type.addSelectionListener(listener);
			url.addModifyListener(listener);
			return composite;
		}
		
		protected void createButtonsForButtonBar(Composite parent) {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
			// OK starts disabled; the listener enables it once both fields hold text.
			this.getButton(IDialogConstants.OK_ID).setEnabled(false);
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, true);
			
		}
		
		protected class Listener implements SelectionListener, ModifyListener {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				validate();
			}
		
			private void validate() {
				// Enables OK only when both a type and a file are set. It also records the combo
				// index and path on every change, so the values are ready when OK is pressed.
				if (type.getText().length() > 0 && url.getText().length() > 0)
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				else
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				index = type.getSelectionIndex();
				file = url.getText();
			}

			public void modifyText(ModifyEvent e) {
				validate();
			}
			
		}

		
		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText(TailoringUIResources.add_attachment);
		}
		
	}

	/**
	 * Set by dispose so callers can tell that the view has been closed.
	 */
	private boolean isDisposed = false;
	
	public boolean isDisposed() {
		return isDisposed;
	}
	
	/**
	 * The tailoring and library listeners are removed and the flag is set so callers can tell the view is gone.
	 */
	public void dispose() {
		super.dispose();
		// The adapter factory is disposed together with the view when it supports disposal.
		if (adapterFactory != null) {
			if (adapterFactory instanceof IDisposable) {
				((IDisposable)adapterFactory).dispose();
		}
		}		
		ITailoringService.INSTANCE.removeListener(this);		
		ILibraryManager manager = LibraryService.getInstance().getCurrentLibraryManager();
		if (manager != null) {
			manager.removeListener(this);
		}
		isDisposed = true;
	}

	public String getViewId() {		
		return VIEW_ID;
	}

	public MethodConfiguration getConfig() {
		return config;
	}
}
