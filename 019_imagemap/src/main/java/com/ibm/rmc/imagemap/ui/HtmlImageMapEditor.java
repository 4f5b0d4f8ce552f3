package com.ibm.rmc.imagemap.ui;

import com.ibm.rmc.imagemap.Activator;
import com.ibm.rmc.imagemap.ImageMapMessages;
import com.ibm.rmc.imagemap.dnd.TextTransferDropTargetListener;
import com.ibm.rmc.imagemap.helper.ImageHelper;
import com.ibm.rmc.imagemap.helper.MapHTMLInfo;
import com.ibm.rmc.imagemap.helper.ModelTransfer;
import com.ibm.rmc.imagemap.listener.IMapSaveListener;
import com.ibm.rmc.imagemap.listener.MapSaveEvent;
import com.ibm.rmc.imagemap.model.CircleShape;
import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.RectangleShape;
import com.ibm.rmc.imagemap.parts.PartFactory;
import com.ibm.rmc.imagemap.parts.TreePartFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Graphical editor of an HTML image map: the image with its link areas (rectangles, circles,
 * polygons) drawn over it. The input is an EditorInput holding the image file and the HTML of the
 * img tag with its map; saving turns the areas back into HTML and hands it to the save listeners.
 */
public class HtmlImageMapEditor extends GraphicalEditorWithFlyoutPalette {

	/** The editor id, as registered in plugin.xml. */
	public static final String ID = "com.ibm.rmc.imagemap.ui.HtmlImageMapEditor"; //$NON-NLS-1$

	private DiagramElement diagram;

	private PaletteRoot paletteRoot;

	private List<IMapSaveListener> saveMapListeners = new ArrayList<IMapSaveListener>();

	public HtmlImageMapEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	/**
	 * Opens a new image map editor in the active workbench page.
	 * 
	 * @param imageFilePath
	 *            the image file the areas are drawn on
	 * @param imgAndMapHtml
	 *            HTML with the img tag and, if there is one, its map
	 * @return the editor, or null if it could not be opened
	 */
	public static HtmlImageMapEditor openImageMapEditor(String imageFilePath,
			String imgAndMapHtml) {
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		try {
			IEditorPart editor = page.openEditor(new EditorInput(imageFilePath,
					imgAndMapHtml), ID);
			if (editor instanceof HtmlImageMapEditor)
				return (HtmlImageMapEditor) editor;
		} catch (PartInitException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
		return null;
	}

	public void addSaveMapListener(IMapSaveListener listener) {
		saveMapListeners.add(listener);
	}

	/**
	 * Reads the areas from the input's HTML; an input whose HTML has no img tag is refused.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		EditorInput editorInput = (EditorInput) input;
		diagram = ModelTransfer.convertHtmlToModel(editorInput.getImageURL(),
				editorInput.getMapCode());
		super.init(site, input);
		if (diagram == null)
			throw new PartInitException(ImageMapMessages.createPartErrorMessage);
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		viewer.setRootEditPart(root);
		// The image part places its figure on this layer by a constraint of the image's size.
		root.getContentPane().setLayoutManager(new FreeformLayout());
		viewer.setEditPartFactory(new PartFactory());
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer));
	}

	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setContents(diagram);
		viewer.addDropTargetListener(new TextTransferDropTargetListener(viewer,
				TextTransfer.getInstance()));
	}

	protected PaletteRoot getPaletteRoot() {
		if (paletteRoot == null) {
			paletteRoot = new PaletteRoot();

			PaletteGroup tools = new PaletteGroup(ImageMapMessages.toolGroupName);
			ToolEntry selection = new SelectionToolEntry();
			tools.add(selection);
			tools.add(new MarqueeToolEntry());
			paletteRoot.add(tools);
			paletteRoot.setDefaultEntry(selection);

			PaletteDrawer drawer = new PaletteDrawer(ImageMapMessages.drawerName);
			drawer.add(new CreationToolEntry(ImageMapMessages.newRectangleMapName,
					ImageMapMessages.rectangleMapDesc, new SimpleFactory(
							RectangleShape.class),
					ImageHelper.RECTANGLE_IMAGE_DESC_SMALL,
					ImageHelper.RECTANGLE_IMAGE_DESC_LARGE));
			drawer.add(new CreationToolEntry(ImageMapMessages.newCircleMapName,
					ImageMapMessages.circleMapDesc, new SimpleFactory(
							CircleShape.class),
					ImageHelper.CIRCLE_IMAGE_DESC_SMALL,
					ImageHelper.CIRCLE_IMAGE_DESC_LARGE));
			drawer.add(new ToolEntry(ImageMapMessages.polygonMapName,
					ImageMapMessages.polygonMapDesc,
					ImageHelper.POLYGON_IMAGE_DESC_SMALL,
					ImageHelper.POLYGON_IMAGE_DESC_LARGE, PolySelectionTool.class) {
			});
			paletteRoot.add(drawer);
		}
		return paletteRoot;
	}

	/**
	 * Writes the areas as HTML, hands it to every save listener and marks the editor clean.
	 */
	public void doSave(IProgressMonitor monitor) {
		MapHTMLInfo info = ModelTransfer.convertModelToHtml(diagram);
		MapSaveEvent event = new MapSaveEvent(info);
		for (IMapSaveListener listener : new ArrayList<IMapSaveListener>(saveMapListeners))
			listener.mapSave(event);
		getCommandStack().markSaveLocation();
	}

	public Object getAdapter(Class type) {
		if (type == IContentOutlinePage.class)
			return new OutlinePage();
		return super.getAdapter(type);
	}

	/**
	 * The areas as a tree, in step with the selection of the image.
	 */
	private class OutlinePage extends ContentOutlinePage {

		OutlinePage() {
			super(new TreeViewer());
		}

		public void init(IPageSite pageSite) {
			super.init(pageSite);
			// Undo, redo and delete work on the editor's command stack while the outline is active.
			ActionRegistry registry = getActionRegistry();
			IActionBars bars = pageSite.getActionBars();
			String[] ids = { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(),
					ActionFactory.DELETE.getId() };
			for (String id : ids)
				bars.setGlobalActionHandler(id, registry.getAction(id));
		}

		public void createControl(Composite parent) {
			getViewer().setEditDomain(getEditDomain());
			getViewer().setEditPartFactory(new TreePartFactory());
			super.createControl(parent);
			getSelectionSynchronizer().addViewer(getViewer());
			getViewer().setContents(diagram);
		}

		public void dispose() {
			getSelectionSynchronizer().removeViewer(getViewer());
			super.dispose();
		}
	}
}
