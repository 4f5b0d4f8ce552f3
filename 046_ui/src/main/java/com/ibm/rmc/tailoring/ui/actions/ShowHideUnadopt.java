/*
 * Toggles whether unadopted elements are hidden in the tailoring configuration view, and keeps
 * open tailoring process editors consistent with the view. run toggles the view inside a progress
 * runnable. selectionChanged updates enablement, label and icon from the view's hide flag and
 * toggles the editors that disagree. isHideFlg caches the hide state last seen and starts as the
 * opposite of the configurator's showSuppressed default.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;

import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class ShowHideUnadopt implements IViewActionDelegate {

	protected ActionManager actionMgr;

	protected boolean isHideFlg = !TailoringProcessConfigurator.showSuppressed;

	IFilter configurator;

	public TailoringConfigurationView targetView;

	public void init(IViewPart view) {
		// The cast limits this delegate to a TailoringConfigurationView. run and selectionChanged
		// both read targetView, so they need init to have been called first.
		targetView = (TailoringConfigurationView) view;
	}

	public void run(IAction action) {
		UserInteractionHelper.runInUI(new Runnable() {
			public void run() {
				targetView.showHide();
			}
		}, getProgressInfo(isHideFlg));
	}

	/**
	 * When isHide is false, elements are visible, so the action offers to hide them with the show
	 * image, and the reverse when isHide is true.
	 */
	private void changeStatus(IAction action, boolean isHide) {
		if (!isHide) {
			action.setImageDescriptor(TailoringUIImage.IMG_SHOW_UNADOPT);
			action
					.setToolTipText(TailoringUIResources.hide_unadopted_elements);
			action
					.setText(TailoringUIResources.hide_unadopted_elements_label);
		} else {
			action.setImageDescriptor(TailoringUIImage.IMG_HIDE_UNADOPT);
			action
					.setToolTipText(TailoringUIResources.show_unadopted_elements);
			action
					.setText(TailoringUIResources.show_unadopted_elements_label);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		Object input = targetView.getViewer().getInput();
		// The action is enabled only when the view has a real configuration as input, not null and
		// not the empty configuration.
		if ((input != null)
				&& (!input.equals(TailoringConfigurationView.emptyConfig))) {
			action.setEnabled(true);
		} else {
			action.setEnabled(false);
		}
		changeStatus(action, targetView.getShowHideFlag());

		// Editors are synchronized only when the view's hide flag has changed since the last
		// event. An editor whose show flag equals the hide flag disagrees with the view, so it is
		// toggled.
		if (targetView.getShowHideFlag() != isHideFlg) {
			isHideFlg = targetView.getShowHideFlag();
			IEditorReference editors[] = targetView.getViewSite()
					.getPage().getEditorReferences();
			for (int i = 0; i < editors.length; i++) {
				IEditorPart editor = editors[i].getEditor(true);
				if (editor instanceof TailoringProcessEditor
						&& ((TailoringProcessEditor) editor)
								.getShowSuppressed() == isHideFlg) {
					((TailoringProcessEditor) editor).showHideSuppressed();
				}
			}
		}

	}

	/**
	 * isHideFlg is the state before toggling, so a true value means elements are about to be
	 * shown.
	 */
	private String getProgressInfo(boolean isHideFlg) {
		String progressInfo;
		if (isHideFlg) {
			progressInfo = TailoringUIResources.show_elements_info;
		} else {
			progressInfo = TailoringUIResources.hide_elements_info;
		}
		return progressInfo;
	}
}
