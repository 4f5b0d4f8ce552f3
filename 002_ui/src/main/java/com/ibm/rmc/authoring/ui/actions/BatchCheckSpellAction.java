/*
 * Runs a batch spell check over the method elements reachable from the object selected in a view.
 * selectionChanged records the first selected object and clears earlier results. run then asks the
 * user to close any open method editors and gathers elements behind a progress dialog in loadData.
 * It stops if the first element to check is locked; otherwise it opens the spell check dialog with
 * the elements and two attribute-name lists read from a resource map. Gathering walks
 * item-provider children recursively and expands each kept element's contents (and a custom
 * category's cross references). It then drops predefined, description, process package and
 * named-package elements, and finally keeps only the plug-in of the first element.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.export.html.HTMLMapResource;
import com.ibm.rmc.richtext.dialogs.BatchSpellCheckDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.edit.provider.DelegatingWrapperItemProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.navigator.ConfigurationsItemProvider;
import org.eclipse.epf.library.edit.util.Misc;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This is to provide a batch process to check text attributes of various method
 * elements of a selected method plug-in for misspellings.
 * 
 */
public class BatchCheckSpellAction implements IObjectActionDelegate {
	/**
	 * Active shell
	 */
	private Shell shell = null;

	/**
	 * Holds the first element of the latest structured selection. It is null for an empty or
	 * non-structured selection, and then run does nothing.
	 */
	private Object obj = null;

	/**
	 * Holds every MethodElement found by the child walk, before expansion and filtering.
	 */
	private Collection<MethodElement> allElements = null;

	/**
	 * Holds the filtered, ordered set handed to the dialog. If it stays null or empty, because
	 * loading failed or found nothing, no dialog opens.
	 */
	private Collection<MethodElement> allElementsToCheck = null;

	/**
	 * These two keys look up, in HTMLMapResource's resource strings, the lists of attribute names
	 * that the dialog should check.
	 */
	private static final String attributeCheckListKey = "allAttributes_spellCheck"; //$NON-NLS-1$

	private static final String textAttributeCheckListKey = "allAttributes_spellCheck_text"; //$NON-NLS-1$

	private Collection<String> attributeCheckList = null;

    private Collection<String> textAttributeCheckList = null;

	/**
	 * Set by methodElementFilter from the first filtered element, and used in the locked-plug-in
	 * message.
	 */
	private String pluginName = null;

	public BatchCheckSpellAction() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart.getSite().getShell();
	}

	public void run(IAction action) {

		if (obj != null) {
			// If the user cancels the confirmation, the whole action is abandoned. If the user
			// confirms, every method editor is closed with saving before any data is loaded.
			if (EditorChooser.getInstance().getOpenMethodEditors().size() > 0) {
				String title = RMCAuthoringUIResources.BatchCheckSpellAction_closeAllEditor_title;
				String msg = RMCAuthoringUIResources.BatchCheckSpellAction_closeAllEditor_msg;
				if (!MessageDialog.openConfirm(shell, title, msg)) {
					return;
				} else {
					EditorChooser.getInstance()
							.closeAllMethodEditorsWithSaving();
				}
			}

			// Blocks inside a progress dialog until the element and attribute fields below have
			// been filled.
			loadData();

			if (allElementsToCheck != null && allElementsToCheck.size() > 0) {
				// Only the first element is tested for a lock. After methodElementFilter, every
				// element left shares that element's plug-in name.
				boolean locked = checkIfMethodElementBeLocked(allElementsToCheck
						.iterator().next());
				if (locked) {
					String title = RMCAuthoringUIResources.BatchCheckSpellAction_closeAllEditor_title;
					String msg = LibraryEditResources.bind(
							LibraryEditResources.UserInteractionHelper_lockedPlugin, pluginName);
					MessageDialog.openInformation(shell, title, msg);
					return;
				}
				
                BatchSpellCheckDialog checkDlg = new BatchSpellCheckDialog(
                        shell, allElementsToCheck, attributeCheckList,
                        textAttributeCheckList);
				checkDlg.open();
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Earlier results are cleared so that a new selection never reuses a check set gathered
		// for the previous one.
		obj = null;
		allElements = null;
		allElementsToCheck = null;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			obj = sel.getFirstElement();
		}
	}

	private void loadData() {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					monitor.beginTask(
							RMCAuthoringUIResources.BatchCheckSpellAction_loadData_msg,
							IProgressMonitor.UNKNOWN);
					// The walk starts with an empty visited set for each load.
					Collection col = getMethodElementChildren(obj,
							new HashSet());			
					
					allElements = col;
					allElementsToCheck = createCheckSet(col);

					// Both attribute-name lists are fetched again on every load and passed to the
					// dialog as they are.
					attributeCheckList = HTMLMapResource
							.getAllResourceStrings().get(attributeCheckListKey);
					textAttributeCheckList = HTMLMapResource
					        .getAllResourceStrings().get(
					                textAttributeCheckListKey);
				} finally {
					monitor.done();
				}
			}
		};
		try {

			// With fork set to true, the runnable runs outside the UI thread while the dialog
			// blocks, and cancelling is disabled. Any failure, wrapped or not, is only logged, so
			// the check set may stay null and run then skips the dialog.
			new ProgressMonitorDialog(shell).run(true, false, runnable);

		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}

	/**
	 * Walks depth first and returns the MethodElement (if any) before its descendants' results.
	 * Example: a provider with children A, an element, and B, a provider whose child is element C,
	 * yields [A, C].
	 */
	private Collection getMethodElementChildren(Object o, Set visitedElements) {
		// nothing to collect for a null object, return an empty list
		List list = new ArrayList();
		List children = new ArrayList();
		if (o == null) {
			return list;
		}
		// in case there is a loop in the process element hierarchy
		if (visitedElements.contains(o)) {
			return list;
		}
		visitedElements.add(o);
		// The first matching type decides where the children come from. Any other object, such as
		// a bare MethodElement, contributes no children here.
		if (o instanceof TransientGroupItemProvider) {
			children.addAll(((TransientGroupItemProvider) o).getChildren(o));
		} else if (o instanceof ItemProviderAdapter) {
			children.addAll(((ItemProviderAdapter) o).getChildren(o));
		} else if (o instanceof ConfigurationsItemProvider) {
			children.addAll(((ConfigurationsItemProvider) o).getChildren(o));
		} else if (o instanceof DelegatingWrapperItemProvider) {
			children
					.addAll(((DelegatingWrapperItemProvider) o).getChildren(o));

			// The wrapper is replaced by the value it wraps, so the element test below sees the
			// wrapped element rather than the wrapper.
			o = ((DelegatingWrapperItemProvider) o).getEditableValue(o);
		}

		if (o instanceof MethodElement) {
			list.add(o);
		}

		if (children != null && children.size() > 0) {

			for (Iterator iterator = children.iterator(); iterator.hasNext();) {
				Object obj = iterator.next();
				list.addAll(getMethodElementChildren(obj, visitedElements));
			}
			return list;
		}
		return list;

	}

	/**
	 * The LinkedHashSet keeps elements in first-seen order. Both filters run only after all
	 * expansion, so elements contained in a process package are already collected before the
	 * package itself is removed.
	 */
	private Set createCheckSet(Collection list) {
		Set checkSet = new LinkedHashSet();
		Object o;
		MethodElement e;
		Iterator listIter = list.iterator();
		while (listIter.hasNext()) {
			o = listIter.next();
			if (o instanceof MethodElement) {
				e = (MethodElement) o;
				addElementToSet(checkSet, e);
			}
		}
		checkSet = processFilter(checkSet);
		checkSet = methodElementFilter(checkSet);
		
		return checkSet;
	}

	private void addContentsToSet(Set<MethodElement> set, MethodElement e) {

		// eAllContents yields objects contained at any depth, and each one goes through
		// addElementToSet. Objects already in the set return at once, so a subtree is not expanded
		// twice.
		TreeIterator iterator = e.eAllContents();
		Object contentObj;
		MethodElement eContent;
		Iterator contentIter;

		while (iterator.hasNext()) {
			contentObj = iterator.next();
			if (contentObj instanceof MethodElement) {
				eContent = (MethodElement) contentObj;
				addElementToSet(set, eContent);
			}
		}
		// Only custom categories also follow cross references, adding the elements they point to
		// except for method configurations.
		if (!(e instanceof CustomCategory)) {
			return;
		}
		contentIter = e.eCrossReferences().iterator();
		while (contentIter.hasNext()) {
			contentObj = contentIter.next();
			if (contentObj instanceof MethodConfiguration) {
				continue;
			}
			if (contentObj instanceof MethodElement) {
				eContent = (MethodElement) contentObj;
				addElementToSet(set, eContent);
			}
		}
	}

	private void addElementToSet(Set<MethodElement> set, MethodElement e) {

		// A predefined element is skipped unless it is a root custom category or lies on the
		// default capability or delivery process path. A skipped element is not expanded here, but
		// its contained objects can still arrive through an expanded ancestor's eAllContents.
		if (TngUtil.isPredefined(e) && !checkIfRootCustomCategory(e) && !checkIfCPorDP(e)) {
			return;
		} else if (set.contains(e)) {
			return;
		} else if (e instanceof ContentDescription) {
			return;
		} else if (e instanceof ContentPackage
				&& e.getName().equals("Hidden")) { //$NON-NLS-1$
			return;
		} else if (checkIfPredefinedContentPackage(e)) {
			return;
		} else {
			// A root custom category is expanded but never added to the set itself.
			if (!checkIfRootCustomCategory(e)) {
				set.add(e);
			}
			addContentsToSet(set, e);
		}

	}

	private boolean checkIfRootCustomCategory(MethodElement e){
		if (e instanceof CustomCategory	&& TngUtil.isRootCustomCategory((CustomCategory) e)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Compares file-form paths: the result is true when the element's plug-in-relative path is a
	 * prefix of either default process path. Example: if the capability pattern path were a/b/c,
	 * elements at a or a/b would match, but one at a/b/c/d would not.
	 */
	private boolean checkIfCPorDP(MethodElement e) {
		String CP_Path = ModelStructure
				.toFilePath(ModelStructure.DEFAULT.capabilityPatternPath);
		String DP_Path = ModelStructure
				.toFilePath(ModelStructure.DEFAULT.deliveryProcessPath);

		String path = ModelStructure.toFilePath(Misc
				.getPathRelativeToPlugin(e));

		if (CP_Path.startsWith(path) || DP_Path.startsWith(path)) {
			return true;
		}
		return false;
	}

	/**
	 * Removes only process packages and components; processes and other elements found inside them
	 * stay.
	 */
	private Set<MethodElement> processFilter(Set<MethodElement> set) {
		Set<MethodElement> result = new LinkedHashSet<MethodElement>();
		for (MethodElement e : set) {
			if (!(e instanceof ProcessPackage || e instanceof ProcessComponent)) {
				result.add(e);
			}
		}
		return result;
	}
	
	/**
	 * The plug-in of the first element in set order sets pluginName, and elements of any other
	 * plug-in are dropped, for example ones reached through a custom category's cross references.
	 * An empty set returns empty and leaves pluginName unchanged.
	 */
	private Set<MethodElement> methodElementFilter(Set<MethodElement> set) {
		Set<MethodElement> result = new LinkedHashSet<MethodElement>();

		MethodElement[] elements = set.toArray(new MethodElement[set.size()]);
		if (elements.length > 0) {
			pluginName = UmaUtil.getMethodPlugin(elements[0]).getName();
		} else {
			return result;
		}

		for (MethodElement e : set) {
			if (sameMethodPlugin(pluginName, e)) {
				result.add(e);
			}
		}
		return result;
	}

	/**
	 * Plug-ins are compared by name, so two plug-ins with equal names count as the same one.
	 */
	private boolean sameMethodPlugin(String pluginName, MethodElement e) {
		if (UmaUtil.getMethodPlugin(e).getName().equals(pluginName)) {
			return true;
		}
		return false;
	}

	/**
	 * A content package is treated as predefined purely because its name is exactly "Content".
	 */
	private boolean checkIfPredefinedContentPackage(MethodElement e) {
		if (e instanceof ContentPackage
				&& e.getName().equals("Content")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	private boolean checkIfMethodElementBeLocked(MethodElement e) {
		if (TngUtil.isLocked(e)) {
			return true;
		}
		return false;
	}

}
