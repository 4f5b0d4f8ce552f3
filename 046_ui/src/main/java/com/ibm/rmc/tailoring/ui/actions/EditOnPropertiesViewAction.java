/*
 * Performs local replacement and deep copy of an activity reached from the selected row of a
 * tailoring process editor, then reselects the same tree position and opens the Properties view.
 * judgeEditableState inspects the selection and, as a side effect, sets the item provider the
 * command will use, so run calls it before building the command. run records the selected item's
 * index path and executes a LocalizeCommand through the editor's action manager on the UI thread.
 * On success it refreshes the editor and walks the recorded indexes back down to the item now at
 * that position. The action disables itself after every run that gets past the initial checks.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.commands.LocalizeCommand;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.Arrays;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.views.ProcessViewer;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.process.command.LocallyReplaceAndDeepCopyCommand;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PartInitException;

public class EditOnPropertiesViewAction extends Action{
	/**
	 * Set by judgeEditableState: the nearest enclosing wrapper whose element is an Activity when
	 * the selection qualifies, otherwise the provider of the selected element.
	 */
	private IBSItemProvider bsItemProvider = null;
	/**
	 * Written inside the runnable and read after runInUI returns; reset at the start of each
	 * execution.
	 */
	boolean succeed = false;
	Object selected = null;
	private TailoringProcessEditor editor;
	
	public EditOnPropertiesViewAction(TailoringProcessEditor editor) {
		super(TailoringUIResources.localReplacementAndDeepCopy, 
				TailoringUIImage.IMG_ARTIFACT_EDIT);
		this.editor = editor;
	}
	
	IAction actionSych = null;
	public void run(){

		if (editor == null) {
			return;
		}
		
		if(editor==null || editor.getSelection()==null || editor.getSelection().isEmpty()){ return; }
		// A true result means locked, so nothing runs; a false result also leaves bsItemProvider
		// ready for the command below.
		if(judgeEditableState(editor.getSelection())){
			return;
		}
		ProcessViewer viewer = (ProcessViewer) editor.getViewer();
		Tree tree = viewer.getTree();
		// Only the first selected path and tree item are used, which assumes a non-empty tree
		// selection.
		TreePath path = ((ITreeSelection)viewer.getSelection()).getPaths()[0];
		TreeItem item = tree.getSelection()[0];
		TreeItem parent = item.getParentItem();

		// Example: a row two levels below a top item has three segments; the loop stores its index
		// under its parent in indexes[2] and the parent's index under the top item in indexes[1],
		// then indexes[0] gets the top item's index in the tree.
		int length = path.getSegmentCount();
		int[] indexes = new int[length];
		for(int i = 1; i < length; i++) {
			indexes[length-i] = parent.indexOf(item);
			item = parent;
			parent = item.getParentItem();
		}
		indexes[0] = tree.indexOf(item);

		Runnable runnable = new Runnable() {

			public void run() {
				succeed = false;
				selected = null;
				LocallyReplaceAndDeepCopyCommand cmd = null;
				try {
					cmd = new LocalizeCommand((BreakdownElementWrapperItemProvider)bsItemProvider);
					cmd.setLabel(TailoringUIResources.localReplacementAndDeepCopy);
					succeed = getActionManager().execute(cmd);
				} catch (Exception e) {
					TailoringUIPlugin.getDefault().getLogger().logError(e);
				} finally {
					if (cmd != null) {
						try {
							cmd.dispose();
						} catch (Exception e) {
							TailoringUIPlugin.getDefault().getLogger().logError(e);
						}
					}
				}
			}
		};
		UserInteractionHelper.runInUI(runnable, "");

		// refresh and select cmd result object
		if (succeed) {

			
			// After the refresh the item is found again by position, expanding each level before
			// getItem so the child items exist.
			editor.doRefreshAll(true);
			viewer.expandToLevel(1);
			item = tree.getItem(indexes[0]);
			for(int i=1;i<length; i++) {
				viewer.expandToLevel(item.getData(), 1);
				item = item.getItem(indexes[i]);
			}
			selected = item.getData();
			editor.setSelectionToViewer(Arrays.asList(selected));
			
			try {
				TailoringUIPlugin.getDefault().getWorkbench()
					.getActiveWorkbenchWindow().getActivePage()
					.showView(IPageLayout.ID_PROP_SHEET);
			} catch (PartInitException e) {
				AuthoringUIPlugin.getDefault().getLogger().logError(e);
			}
		}
		setEnabled(false);
	}
	
	/**
	 * Returns false, meaning editable, only when the first selected element adapts to a
	 * BreakdownElementWrapperItemProvider, climbing wrapper parents reaches one that wraps an
	 * Activity, and the selected provider's relative usable state equals 11; otherwise it returns
	 * true. With no editor it returns false.
	 */
	public boolean judgeEditableState(ISelection selection){
		if (editor == null) {
			return false;
		}
		// determine editable state by viewer's selection
		boolean locked = true;
		if (selection instanceof IStructuredSelection) {
			Object selectedObject = ((IStructuredSelection) selection).getFirstElement();
			AdapterFactoryEditingDomain domain = (AdapterFactoryEditingDomain) editor.getEditingDomain();
			Object tip = domain.getAdapterFactory().adapt(selectedObject, ITreeItemContentProvider.class);
			if (tip instanceof IBSItemProvider) {
				bsItemProvider = (IBSItemProvider)tip;
			} else {
				bsItemProvider = null;
			}
			IBSItemProvider temp = bsItemProvider;
			if (bsItemProvider instanceof BreakdownElementWrapperItemProvider) {
				Object unwrappedElement = TngUtil.unwrap(bsItemProvider);
				// Climbs wrapper parents until one wraps an Activity; a non-wrapper parent ends
				// the climb early, leaving bsItemProvider on the last wrapper reached.
				while (!(unwrappedElement instanceof Activity)) {
					Object obj = ((BreakdownElementWrapperItemProvider)bsItemProvider).getParent(null);
					if (obj instanceof BreakdownElementWrapperItemProvider) {
						bsItemProvider = (BreakdownElementWrapperItemProvider)obj;
						unwrappedElement = TngUtil.unwrap(bsItemProvider);
					} else {
						break;
					}
				}
				// Only activity is allowed to have local replacement & deep copy operation
				if(TngUtil.unwrap(bsItemProvider)  instanceof Activity
						&& TailoringUtil.getRelativeUsabelState(temp) == 11) {
					locked = false;
				} else {
					// Restores the selected provider when no qualifying activity was found.
					bsItemProvider = temp;
				}
			}
		}
		return locked;
	}
	
	private IActionManager getActionManager() {
		return editor.getActionManager();
	}
}
