/*
 * Supplies the import wizard list for tailoring, taken from one category of the workbench import
 * wizard registry. getAvailableImportWizards looks up that category by path and uses an empty list
 * if it is absent. doFilter then keeps only the three wizards with the listed IDs. If none of them
 * are registered, the unfiltered category list is returned.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import org.eclipse.core.runtime.Path;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.dialogs.ImportWizard;
import org.eclipse.ui.internal.dialogs.WizardCollectionElement;
import org.eclipse.ui.internal.dialogs.WorkbenchWizardElement;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.wizards.IWizardCategory;

/**
 * The customized import wizard for tailoring
 *
 */
public class TailoringImportWizard extends ImportWizard {

	/**
	 * These are the only wizard IDs that doFilter keeps.
	 */
	private static final String IMPORT_CONFIGURATION = "org.eclipse.epf.importing.wizards.ImportConfigurationWizard"; //$NON-NLS-1$
	private static final String IMPORT_PLUGIN = "org.eclipse.epf.importing.wizards.ImportPluginWizard"; //$NON-NLS-1$
	private static final String IMPORT_XML = "org.eclipse.epf.importing.xml.wizards.ImportXMLWizard"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see org.eclipse.ui.internal.dialogs.ImportWizard#getAvailableImportWizards()
	 */
 	protected AdaptableList getAvailableImportWizards() {
		IWizardCategory root = WorkbenchPlugin.getDefault()
				.getImportWizardRegistry().getRootCategory();
		WizardCollectionElement category = (WizardCollectionElement) root
				.findCategory(new Path(
						"org.eclipse.epf.ui.importWizards.category")); //$NON-NLS-1$
		AdaptableList result;
		if (category == null) {
			result = new AdaptableList();
		} else {
			result = category.getWizardAdaptableList();
		}

		AdaptableList filteredResult = doFilter(result);

		// When none of the three wizards is found, the whole category is shown rather than an
		// empty page.
		if (filteredResult.size() > 0)
			return filteredResult;

		return result;

	}

	public AdaptableList doFilter(AdaptableList list) {

		AdaptableList filteredResult = new AdaptableList();

		Object[] objs = list.getChildren();
		for (int i = 0; i < objs.length; i++) {
			// Each child is assumed to be a WorkbenchWizardElement, and any other type makes the
			// cast throw.
			WorkbenchWizardElement obj = (WorkbenchWizardElement) objs[i];
			String id = obj.getId();

			// Check the IDs
			if (id == null)
				continue;

			if (id.equals(IMPORT_CONFIGURATION) || id.equals(IMPORT_PLUGIN)
					|| id.equals(IMPORT_XML))
				filteredResult.add(obj);

		}

		return filteredResult;

	}

}
