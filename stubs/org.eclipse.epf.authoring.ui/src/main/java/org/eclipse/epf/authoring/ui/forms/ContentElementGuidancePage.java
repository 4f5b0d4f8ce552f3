/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The guidance of a content element (its guidelines, checklists, concepts, examples, supporting
 * materials, assets and term definitions) in one list; an added guidance goes to the reference of
 * its kind.
 */
public class ContentElementGuidancePage extends AssociationFormPage {

	public ContentElementGuidancePage(FormEditor editor) {
		super(editor, "guidancePage", "Guidance"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected String getSelectedLabel(int ix) {
		return "Guidance"; //$NON-NLS-1$
	}

	protected String[] getFilterTypes(int ix) {
		return new String[] { "Guidance" }; //$NON-NLS-1$
	}

	private List<EReference> guidanceReferences() {
		List<EReference> refs = new ArrayList<EReference>();
		if (contentElement != null) {
			for (EReference ref : contentElement.eClass().getEAllReferences()) {
				if (ref.isMany() && ref.isChangeable() && !ref.isContainment()
						&& UmaPackage.eINSTANCE.getGuidance().isSuperTypeOf(ref.getEReferenceType())) {
					refs.add(ref);
				}
			}
		}
		return refs;
	}

	public List getModelValue(int ix) {
		List<Object> all = new ArrayList<Object>();
		for (EReference ref : guidanceReferences()) {
			for (Object o : (List<?>) contentElement.eGet(ref)) {
				if (!all.contains(o)) {
					all.add(o);
				}
			}
		}
		return all;
	}

	private EReference referenceFor(Object guidance) {
		for (EReference ref : guidanceReferences()) {
			if (ref.getEReferenceType().isInstance(guidance)) {
				return ref;
			}
		}
		return null;
	}

	public void addItemsToModel(List items, int ix) {
		change(items, true);
	}

	public void removeItemsFromModel(List items, int ix) {
		change(items, false);
	}

	private void change(List items, boolean add) {
		IActionManager actionMgr = getActionManager();
		if (actionMgr == null || items == null) {
			return;
		}
		for (Object item : items) {
			EReference ref = item instanceof Guidance ? referenceFor(item) : null;
			if (ref != null) {
				actionMgr.doAction(add ? IActionManager.ADD : IActionManager.REMOVE, contentElement, ref, item, -1);
			}
		}
	}
}
