/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.edit.ui.dnd.ViewerDragAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringPerspective;
import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.ui.LibraryUIManager;
import org.eclipse.epf.library.ui.actions.ConfigurationContributionItem;
import org.eclipse.epf.persistence.refresh.IRefreshHandler;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * The library view: the open method library as a tree (the navigator item providers). Opening a
 * node opens its editor; its extender (AuthoringUIExtensionManager.createLibraryViewExtender) adds
 * to its menus and decorates its labels. It shows the library the library service opens and is the
 * handler of the library refresh job.
 */
public class LibraryView extends AbstractBaseView implements IRefreshHandler {

	public static final String VIEW_ID = LibraryView.class.getName();

	private static LibraryView instance;

	protected TreeViewer treeViewer;

	protected LibraryViewExtender extender;

	private ISelection cachedSelection = StructuredSelection.EMPTY;

	private final LibraryServiceListener libraryListener = new LibraryServiceListener() {
		public void libraryOpened(MethodLibrary library) {
			show(library);
		}

		public void libraryReopened(MethodLibrary library) {
			show(library);
		}

		public void librarySet(MethodLibrary library) {
			show(library);
		}

		public void libraryClosed(MethodLibrary library) {
			show(null);
		}

		public void configurationSet(MethodConfiguration config) {
			runInUI(new Runnable() {
				public void run() {
					ConfigurationContributionItem.refresh();
				}
			});
		}
	};

	public LibraryView() {
		instance = this;
	}

	/**
	 * The library view made last (null when none is open).
	 */
	public static LibraryView getViewInstance() {
		return instance;
	}

	/**
	 * The library view of the active page (null when it is not open).
	 */
	public static LibraryView getView() {
		if (instance != null && instance.treeViewer != null && !instance.treeViewer.getControl().isDisposed()) {
			return instance;
		}
		return (LibraryView) ViewHelper.findView(VIEW_ID, false);
	}

	public LibraryViewExtender getExtender() {
		return extender;
	}

	public void createPartControl(Composite parent) {
		adapterFactory = TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory();
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory, new BasicCommandStack());
		extender = AuthoringUIExtensionManager.getInstance().createLibraryViewExtender(this);
		super.createPartControl(parent);
		extender.getActionBarExtender().contributeToViewMenu(getViewSite().getActionBars().getMenuManager());
		LibraryService.getInstance().addListener(libraryListener);
		RefreshJob.getInstance().setRefreshHandler(this);
		setInputForViewer(LibraryService.getInstance().getCurrentMethodLibrary());
		final org.eclipse.ui.IWorkbenchWindow window = getSite().getWorkbenchWindow();
		final org.eclipse.swt.widgets.Shell shell = window.getShell();
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!shell.isDisposed()) {
					LibraryUIManager.getInstance().getConfigCombo(window);
				}
			}
		});
		window.addPerspectiveListener(perspectiveListener);
	}

	/** Tells the configuration helper whether the authoring perspective is the active one. */
	private final PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {
		@Override
		public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			ConfigurationHelper.getDelegate().setAuthoringPerspective(
					AuthoringPerspective.PERSPECTIVE_ID.equals(perspective.getId()));
		}
	};

	public void createViewer(Composite parent) {
		treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		treeViewer.setLabelProvider(new DecoratingLabelProvider(new AdapterFactoryLabelProvider(adapterFactory),
				new ExtenderDecorator()));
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
				cachedSelection = event.getSelection();
				extender.getActionBarExtender().updateSelection(cachedSelection);
			}
		});
		treeViewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK,
				new Transfer[] { LocalTransfer.getInstance() }, new ViewerDragAdapter(treeViewer));
		createContextMenuFor(treeViewer);
	}

	/**
	 * Decorates the labels with the decorations of the extender's action bar extender.
	 */
	private class ExtenderDecorator extends LabelProvider implements ILabelDecorator {

		private final Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

		private Decoration decorate(Object element) {
			Decoration decoration = new Decoration();
			extender.getActionBarExtender().decorate(element, decoration);
			return decoration;
		}

		public Image decorateImage(Image image, Object element) {
			Decoration d = decorate(element);
			if (image == null || d.overlays.isEmpty()) {
				return null;
			}
			// Slots follow the IDecoration quadrant constants, TOP_LEFT 0 up to UNDERLAY 4. An
			// overlay put at any other quadrant, such as IDecoration.REPLACE, is left out of the
			// icon. A second overlay in the same quadrant has already replaced the first in the
			// map.
			ImageDescriptor[] overlays = new ImageDescriptor[5];
			for (Map.Entry<Integer, ImageDescriptor> e : d.overlays.entrySet()) {
				if (e.getKey() >= 0 && e.getKey() < overlays.length) {
					overlays[e.getKey()] = e.getValue();
				}
			}
			ImageDescriptor descriptor = new DecorationOverlayIcon(image, overlays);
			// DecorationOverlayIcon compares by base image and overlays, so equal decorations
			// reuse one created image. Each image stays in the map until dispose, which
			// DecoratingLabelProvider calls when it is disposed.
			Image result = images.get(descriptor);
			if (result == null) {
				result = descriptor.createImage();
				images.put(descriptor, result);
			}
			return result;
		}

		public String decorateText(String text, Object element) {
			Decoration d = decorate(element);
			if (d.prefix.length() == 0 && d.suffix.length() == 0) {
				return null;
			}
			return d.prefix + text + d.suffix;
		}

		public void dispose() {
			for (Image image : images.values()) {
				image.dispose();
			}
			images.clear();
		}
	}

	/**
	 * The decorations given for a label.
	 */
	private static class Decoration implements IDecoration {

		String prefix = ""; //$NON-NLS-1$

		String suffix = ""; //$NON-NLS-1$

		final Map<Integer, ImageDescriptor> overlays = new HashMap<Integer, ImageDescriptor>();

		public void addPrefix(String p) {
			prefix = p + prefix;
		}

		public void addSuffix(String s) {
			suffix = suffix + s;
		}

		public void addOverlay(ImageDescriptor overlay) {
			addOverlay(overlay, BOTTOM_RIGHT);
		}

		public void addOverlay(ImageDescriptor overlay, int quadrant) {
			if (overlay != null) {
				overlays.put(Integer.valueOf(quadrant), overlay);
			}
		}

		/**
		 * Colour and font decorations are dropped here: this setter and the next two keep nothing.
		 * An extender's setForegroundColor, setBackgroundColor or setFont therefore never reaches
		 * the tree labels; only prefixes, suffixes and overlays do.
		 */
		public void setForegroundColor(Color color) {
		}

		public void setBackgroundColor(Color color) {
		}

		public void setFont(Font font) {
		}

		public IDecorationContext getDecorationContext() {
			return DecorationContext.DEFAULT_CONTEXT;
		}
	}

	public void menuAboutToShow(IMenuManager menuManager) {
		super.menuAboutToShow(menuManager);
		extender.getActionBarExtender().menuAboutToShow(menuManager);
	}

	public Viewer getViewer() {
		return treeViewer;
	}

	/**
	 * The selection of the view when it last changed.
	 */
	public ISelection getCachedSelection() {
		return cachedSelection;
	}

	public void setInputForViewer(Object model) {
		if (model instanceof MethodLibrary) {
			ILibraryManager manager = LibraryService.getInstance().getLibraryManager((MethodLibrary) model);
			if (manager != null && manager.getEditingDomain() != null) {
				editingDomain = manager.getEditingDomain();
			}
		}
		if (treeViewer != null && !treeViewer.getControl().isDisposed()) {
			treeViewer.setInput(model);
		}
		if (actionBarContributor != null) {
			actionBarContributor.setActiveView(null);
			actionBarContributor.setActiveView(this);
		}
	}

	private void show(final MethodLibrary library) {
		runInUI(new Runnable() {
			public void run() {
				setInputForViewer(library);
				ConfigurationContributionItem.refresh();
			}
		});
	}

	private static void runInUI(Runnable r) {
		Display display = Display.getDefault();
		if (Display.getCurrent() == display) {
			r.run();
		} else {
			display.asyncExec(r);
		}
	}

	/**
	 * Refreshes the tree.
	 */
	public void refreshViews() {
		refresh();
	}

	/**
	 * Refreshes the node of the element (the whole tree when null).
	 */
	public void refresh(Object element) {
		if (treeViewer == null || treeViewer.getControl().isDisposed()) {
			return;
		}
		if (element == null) {
			treeViewer.refresh();
		} else {
			treeViewer.refresh(element);
		}
	}

	/**
	 * Called by the refresh job after it reloaded resources.
	 */
	public void refresh(Collection<Resource> changedResources, IProgressMonitor monitor) {
		runInUI(new Runnable() {
			public void run() {
				refreshViews();
			}
		});
	}

	/**
	 * Selects and shows the element.
	 */
	public void setSelectionToViewer(Object element) {
		if (treeViewer != null && element != null) {
			treeViewer.setSelection(new StructuredSelection(element), true);
		}
	}

	public void dispose() {
		LibraryService.getInstance().removeListener(libraryListener);
		getSite().getWorkbenchWindow().removePerspectiveListener(perspectiveListener);
		if (instance == this) {
			instance = null;
		}
		super.dispose();
	}

	/** Sets the text shown above the tree (e.g. the filters in use). */
	public void setContentDescription(String description) {
		super.setContentDescription(description);
	}
}
