/*
 * A single shared helper that passes usage-navigation, highlight, suppress/reveal and selection
 * requests from other views to whichever TailoringProcessEditor is the active editor of the active
 * workbench page. Each method that needs an editor finds it through getactiveEditor. When there is
 * no window, no page or no tailoring editor, the method does nothing, or returns false, an empty
 * list or null. Showing usage runs in a fixed order. The editor switches to its consolidated page
 * and gets the highlight selection, its highlight data is pushed to the log view, and then the log
 * view is brought to the front. The helper keeps no state of its own apart from its one instance.
 */
package com.ibm.rmc.tailoring.ui.helper;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditorActionBarContributor;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;
import com.ibm.rmc.tailoring.utils.SuppressionRuleUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class TailoringUsageHelper {
	
	/**
	 * Created eagerly; the class has no other fields, so every caller shares an instance that
	 * carries no per-caller state.
	 */
	private final static TailoringUsageHelper INSTANCE = new TailoringUsageHelper();
	
	public static TailoringUsageHelper getInstance() {
		return INSTANCE;
	}

	public void showPreviousUsage() {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor == null ) {
			return ;
		}
		editor.showPreviousUsage();
	}

	public boolean canShowPreviousUsage() {
		TailoringProcessEditor editor = getactiveEditor();
		if(editor == null) {
			return false;
		}
		return editor.canShowPreviousUsage();
	}

	public void showNextUsage() {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor == null ) {
			return ;
		}
		editor.showNextUsage();
	}

	public boolean canShowNextUsage() {
		TailoringProcessEditor editor = getactiveEditor();
		if(editor == null) {
			return false;
		}
		return editor.canShowNextUsage();
	}

	/**
	 * Follows workbench, then active window, then active page, and returns null at the first
	 * missing link. It also returns null when the active editor is of another type, so callers can
	 * treat null as "nothing to do".
	 */
	public TailoringProcessEditor getactiveEditor() {
		if (PlatformUI.getWorkbench() == null)
			return null;
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null)
			return null;
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null)
			return null;

		IEditorPart editor = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (!(editor instanceof TailoringProcessEditor))
			return null;
		return (TailoringProcessEditor)editor;
	}
	
	
	/**
	 * The consolidated page is activated before highlights are set. The log view is then fed from
	 * the editor's highlight list and elements after setHighlightElements, so it reflects the
	 * selection just applied.
	 */
	private void showCurrentUsage(List selection) {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor == null ) {
			return ;
		}
		editor.setActivePageToConsolidated();
		editor.setHighlightElements( selection );
		TailoringUIPlugin
			.getDefault().getLogger().logInfo(TailoringUIResources.info0 + TailoringUIUtil.getListInfo(editor.getHighlightElementList()));
		TailoringLogView.getView().setInputList(editor.getHighlightElementList());
		TailoringLogView.getView().setInput(editor.getHighlightElements());
		// The workbench chain is used here without null checks because getactiveEditor just found
		// an active page.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(editor);
	}
	
	/**
	 * Timing is taken only in debug state; otherwise both times stay 0 and nothing is printed. For
	 * example, a start of 1000 ms and an end of 1250 ms prints 250 ms.
	 */
	public void showUsageInEditor(List selection) {
		long startTime = 0;
		long endTime = 0;
		if( ITailoringService.INSTANCE.isDebugState() ) {
			startTime = System.currentTimeMillis();
		}
		
		showCurrentUsage(selection);
		// Runs even when showCurrentUsage returned early for lack of an editor. Because it runs
		// after the editor was activated, the log view ends up in front.
		adjustLogViewAndEditor();
		
		if( ITailoringService.INSTANCE.isDebugState() ) {
			endTime = System.currentTimeMillis();
			System.out.println("Time took to show process usage: " + (endTime - startTime) + " ms");
		}
	}
	
	public void showSelectionInEditor(List selection) {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor == null ) {
			return ;
		}
		editor.setRealSelectedObjsToViewer( selection );
	}
	
	
	public void editorDisposed(TailoringProcessEditor editor) {
	}
	
	/**
	 * With no tailoring editor it returns the shared immutable Collections.EMPTY_LIST, so callers
	 * must not add to the result.
	 */
	public Collection getVisibleElements(Collection elementToBeShownInLogView) {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor == null ) {
			return Collections.EMPTY_LIST;
		}
		return editor.getVisibleElements(elementToBeShownInLogView);
	}
	
	public void collapseEditor() {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor != null ) {
			editor.collapseAll();
		}
	}

	/**
	 * Returns false for any element.
	 */
	public boolean isUsage(MethodElement e) {
		return false;
	}
	
	
	/**
	 * Does not need an active editor. A null result from SuppressionRuleUtil becomes an immutable
	 * empty list, so callers can iterate without a null check.
	 */
	public Collection getAllUsage(ContentElement e, org.eclipse.epf.uma.Process process) {
		Collection usages = SuppressionRuleUtil.getDescriptorInProc(e, process);
		return usages == null ? Collections.EMPTY_LIST : usages;
	}
	
	/**
	 * Only the editor that is active at call time gets the listener; an editor activated later
	 * does not.
	 */
	public void setUsageListenerToEditor(TailoringUsageListener listener) {
		if( getactiveEditor() != null ) {
			getactiveEditor().setUsageListener(listener);
		}
	}
	
	/**
	 * findView only looks for an already open log view and returns null otherwise, so the
	 * selection is dropped when the view is closed.
	 */
	public void synchronizeSelection(ISelection selection) {
		if (PlatformUI.getWorkbench() == null)
			return;
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null)
			return;
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null)
			return;

		TailoringLogView logView = (TailoringLogView)
			PlatformUI
			.getWorkbench()
			.getActiveWorkbenchWindow()
			.getActivePage()
			.findView(TailoringLogView.VIEW_ID);
		if( logView != null ) {
			logView.synchronizeSelection(selection);
		}
	}
	
	/**
	 * Brings the log view to the front only if it is already open in the active page; it never
	 * opens it.
	 */
	private void adjustLogViewAndEditor() {
		if (PlatformUI.getWorkbench() == null)
			return;
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null)
			return;
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null)
			return;

		TailoringLogView logView = (TailoringLogView)
			PlatformUI
			.getWorkbench()
			.getActiveWorkbenchWindow()
			.getActivePage()
			.findView(TailoringLogView.VIEW_ID);
		if( logView != null ) {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(logView);
		}
	}
	
	/**
	 * Suppression is handed to the editor's action bar contributor, which must be a
	 * TailoringProcessEditorActionBarContributor for the cast to work. The debug timing works as
	 * in showUsageInEditor.
	 */
	public void suppressInEditor(List selection, String infoText) {
		long startTime = 0;
		long endTime = 0;
		if( ITailoringService.INSTANCE.isDebugState() ) {
			startTime = System.currentTimeMillis();
		}
		
		TailoringProcessEditor editor = getactiveEditor();
		if( editor != null ) {
			TailoringProcessEditorActionBarContributor barContribute = 
					(TailoringProcessEditorActionBarContributor) editor.getActionBarContributor();
			barContribute.suppressElements(selection, infoText);
		}
		
		if( ITailoringService.INSTANCE.isDebugState() ) {
			endTime = System.currentTimeMillis();
			System.out.println("Time took to show process usage: " + (endTime - startTime) + " ms");
		}
	}
	
	/**
	 * Same flow as suppressInEditor, but calls revealElements on the contributor.
	 */
	public void revealInEditor( List selection, String infoText) {
		long startTime = 0;
		long endTime = 0;
		if( ITailoringService.INSTANCE.isDebugState() ) {
			startTime = System.currentTimeMillis();
		}
		
		TailoringProcessEditor editor = getactiveEditor();
		if( editor != null ) {
			TailoringProcessEditorActionBarContributor barContribute = 
					(TailoringProcessEditorActionBarContributor) editor.getActionBarContributor();
			barContribute.revealElements(selection, infoText);
		}
		
		if( ITailoringService.INSTANCE.isDebugState() ) {
			endTime = System.currentTimeMillis();
			System.out.println("Time took to show process usage: " + (endTime - startTime) + " ms");
		}
	}
	
	/**
	 * isSuppress tells the editor whether to check the suppress case or the reveal case; with no
	 * tailoring editor neither is allowed.
	 */
	public boolean canSuppressOrRevealInEditor( List selection, boolean isSuppress ) {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor != null ) {
			return editor.canSuppressOrRevealInEditor(selection, isSuppress);
		}
		return false;
	}

	public void clearUsages() {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor != null ) {
			editor.clearHighlightElements();
		}
	}
	
	/**
	 * Typed as Object and null when no tailoring editor is active, so callers must check and cast.
	 */
	public Object getEditorLabelProvider( ) {
		TailoringProcessEditor editor = getactiveEditor();
		if( editor != null ) {
			return editor.getLabelProviderOfPrcTab();
		}
		return null;
	}
}
