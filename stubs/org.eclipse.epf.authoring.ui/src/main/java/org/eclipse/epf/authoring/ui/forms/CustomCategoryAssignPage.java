/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The elements and sub-categories of the custom category.
 */
public class CustomCategoryAssignPage extends AssociationFormPage {

	private static final EReference[] REFERENCES = { UmaPackage.eINSTANCE.getCustomCategory_CategorizedElements(), UmaPackage.eINSTANCE.getCustomCategory_SubCategories() };

	private static final OppositeFeature[] OPPOSITES = {  };

	public CustomCategoryAssignPage(FormEditor editor) {
		super(editor, "customCategoryAssignPage", "Assign"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		int n = Math.max(REFERENCES.length, OPPOSITES.length);
		setUseCategory1(n > 0);
		setUseCategory2(n > 1);
		setUseCategory3(n > 2);
	}

	public EReference getReference(int ix) {
		return ix < REFERENCES.length ? REFERENCES[ix] : null;
	}

	public OppositeFeature getOppositeFeature(int ix) {
		return ix < OPPOSITES.length ? OPPOSITES[ix] : null;
	}
}
