/*
 * Keeps the show or hide state of suppressed elements consistent across every open tailoring
 * process editor and the tailoring configuration view. The showSuppressed field starts from the
 * configurator's shared default. When an editor becomes active it is brought in line with that
 * flag. run toggles every tailoring editor on the page inside a progress runnable. On each
 * selection change, a flag that differs in the active editor is adopted and pushed to the other
 * editors and the view.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;

import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;

/**
 * Show/Hide Suppressed Editor Action.
 */
public class ShowHideSuppressed implements IEditorActionDelegate {

	private boolean showSuppressed = TailoringProcessConfigurator.showSuppressed;
	private TailoringProcessEditor editor;

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// The cast limits this delegate to TailoringProcessEditor. A null editor, which is passed
		// when no editor is active, leaves the state unchanged.
		editor = (TailoringProcessEditor) targetEditor;
		if (editor == null)
			return;
		
		if (editor.getShowSuppressed() != showSuppressed) {
			editor.showHideSuppressed();
		}
		changeActionPresentation(action);
	}

	public void run(IAction action) {
		// Each tailoring editor on the page is toggled instead of being set to a value. This keeps
		// them in agreement only while they already share the same state. changeState later adopts
		// the resulting flag.
		final IEditorReference editors[] = editor.getSite().getPage()
				.getEditorReferences();
		UserInteractionHelper.runInUI(new Runnable() {
			public void run() {
				for (int i = 0; i < editors.length; i++) {
					IEditorPart editor = editors[i].getEditor(true);
					if (editor instanceof TailoringProcessEditor) {
						((TailoringProcessEditor) editor).showHideSuppressed();
					}
				}
			}
		}, getProgressInfo(showSuppressed));
	}

	public void selectionChanged(IAction action, ISelection selection) {
		changeState(action);
	}

	private void changeState(IAction action) {
		if (editor == null)
			return;
		
		// Only a change made in the active editor triggers an update. showSuppressed then follows
		// that editor, and the editors that disagree are toggled to match.
		if (editor.getShowSuppressed() != showSuppressed) {
			showSuppressed = editor.getShowSuppressed();
			changeActionPresentation(action);

			IEditorReference editors[] = editor.getSite().getPage()
					.getEditorReferences();
			for (int i = 0; i < editors.length; i++) {
				IEditorPart editorPart = editors[i].getEditor(true);
				if (editorPart instanceof TailoringProcessEditor) {
					TailoringProcessEditor e = (TailoringProcessEditor) editorPart;
					if (e.getShowSuppressed() != showSuppressed) {
						e.showHideSuppressed();
					}
				}
			}

			TailoringConfigurationView view = (TailoringConfigurationView) editor
					.getEditorSite().getPage().findView(
							TailoringConfigurationView.VIEW_ID);
			if (view != null) {
				// The view's flag means hide, the opposite of showSuppressed. When the two are
				// equal the view disagrees with the editors, so it is toggled.
				if (view.getShowHideFlag() == showSuppressed)
					view.showHide();
			}
		}
	}

	private String getProgressInfo(boolean flag) {
		String progressInfo;
		if (flag) {
			progressInfo = TailoringUIResources.hide_elements_info;
		} else {
			progressInfo = TailoringUIResources.show_elements_info;
		}
		return progressInfo;
	}

	private void changeActionPresentation(IAction action) { 
		// While suppressed elements are shown, the action offers to hide them, and the reverse.
		action
				.setToolTipText(showSuppressed ? TailoringUIResources.hide_suppressed_elements
						: TailoringUIResources.show_suppressed_elements);
		action
				.setImageDescriptor(showSuppressed ? TailoringUIImage.IMG_SHOW_UNADOPT
						: TailoringUIImage.IMG_HIDE_UNADOPT);
	}
}
