/*
 * Provides a single-page editor that is never dirty and shows a browser preview of a method
 * element. getInstance keeps one shared editor: it returns the cached instance, or opens a new
 * editor on a placeholder configuration input. dispose clears that cache, so the next call opens a
 * fresh editor. browse renders a given element in the preview viewer with the current
 * configuration's layout manager, and it does nothing when no configuration manager is available.
 */
package com.ibm.rmc.authoring.ui.editors;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.epf.authoring.ui.editors.AbstractBaseFormEditor;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.editors.PreviewPage;
import org.eclipse.epf.authoring.ui.views.ElementHTMLViewer;
import org.eclipse.epf.library.IConfigurationManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.DebugUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class ContentEditor extends AbstractBaseFormEditor {
	/**
	 * The fully qualified class name serves as the editor id that getInstance passes to
	 * openEditor.
	 */
	public static final String EDITOR_ID = ContentEditor.class.getName();

	/**
	 * Set by createPreviewPage during addPages, and browse relies on it being non-null.
	 */
	protected ElementHTMLViewer previewer = null;	
	
	/**
	 * The shared editor cached by getInstance and cleared in dispose.
	 */
	private static ContentEditor instance;	

	public ContentEditor() {
		super();
	}

	public void dispose() {
		instance = null;

		super.dispose();
	}

	protected void addPages() {
		createPreviewPage();
	}

	/**
	 * Always false, so the workbench never offers to save this editor.
	 */
	public boolean isDirty() {		
		return false;
	}
	
	protected void createPreviewPage() {

		Composite parent = getContainer();
		Composite previewComposite = new Composite(parent, SWT.NONE);

		previewComposite.setLayout(new GridLayout());
		PreviewPage page = new PreviewPage(previewComposite);
		previewer = page.getPreviewViewer();
		
		int pageIndex = addPage(previewComposite);
		// The single page gets a blank tab label.
		setPageText(pageIndex, ""); //$NON-NLS-1$
	}

	/**
	 * Returns the instance of this editor.
	 * 
	 * @return The instance of this editor.
	 */
	public static ContentEditor getInstance() {
		if (instance != null) {
			return instance;
		}

		// A fresh configuration named with the browse title is only a placeholder input, and the
		// workbench opens the editor by EDITOR_ID.
		MethodElement elem = UmaFactory.eINSTANCE.createMethodConfiguration();
		elem.setName(RMCAuthoringUIResources.Browse_Action_title);
		MethodElementEditorInput editorInput = new MethodElementEditorInput(elem);

		try {
			IWorkbenchPage workbenchPage = RMCAuthoringUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IEditorPart editorPart = workbenchPage.openEditor(editorInput, EDITOR_ID);
			// If openEditor throws or returns another kind of part, instance stays null and null
			// is returned. The exception is printed, not rethrown.
			if (editorPart instanceof ContentEditor) {
				instance = (ContentEditor)editorPart;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (DebugUtil.uiDebug) {
			DebugUtil.print("New ContentEditor instance: " + instance); //$NON-NLS-1$
			DebugUtil.print();
		}
		return instance;
	}

	public void browse(MethodElement element) {
		MethodElement elem = (MethodElement) UmaFactory.eINSTANCE
				.create(element.eClass());
		elem.setName(RMCAuthoringUIResources.Browse_Action_title);

		MethodElementEditorInput editorInput = new MethodElementEditorInput(elem);
		ElementLayoutManager layoutManager = getLayoutMgr();
		if (DebugUtil.uiDebug) {
			DebugUtil.print("browse: " + TngUtil.getLabelWithPath(element)); //$NON-NLS-1$
			if(layoutManager== null) {
				DebugUtil.print("layoutManager: null!"); //$NON-NLS-1$
			}else {
				DebugUtil.print("layoutManager: " + TngUtil.getLabel(layoutManager.getConfiguration())); //$NON-NLS-1$
			}
			DebugUtil.print();
		}
		// Without a layout manager browse returns silently and the preview keeps its previous
		// content.
		if (layoutManager == null) {
			return;
		}

		// The layout manager is set before showing the element so the element renders for the
		// current configuration.
		previewer.setLayoutManager(layoutManager);
		previewer.showElementContent(element);
	}

	private ElementLayoutManager getLayoutMgr(){
		IConfigurationManager configMgr = LibraryService.getInstance()
		.getCurrentConfigurationManager();
		// Null when the library service has no current configuration manager.
		return configMgr == null ? null : configMgr.getElementLayoutManager();
	}
}
