/*
 * Specializes the element selection page for roles. Its filter offers only Role elements that are
 * not already chosen, that the configuration's element realizer resolves to themselves, and that
 * lie in the practice scope. It always descends into content packages.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Role;

public class SelectJazzRolesPage extends SelectJazzElementsPage {

	public SelectJazzRolesPage() {
		super(ExportJazzUIResources.selectJazzRolePage_title, ExportJazzUIResources.selectJazzRolePageDesc_text,
				ExportJazzUIResources.selectJazzRolePageLeft_text, ExportJazzUIResources.selectJazzRolePageRight_text);
	}

	@Override
	protected LibraryEditUtil.CollectElementFilter getFilter(MethodConfiguration config) {
		LibraryEditUtil.CollectElementFilter filter = new LibraryEditUtil.CollectElementFilter() {
			private ElementRealizer realizer;
			{
				// The realizer is built once per filter, from the configuration passed to
				// getFilter.
				realizer = DefaultElementRealizer.newElementRealizer(config);
			}
			public boolean accept(MethodElement element) {
				if( ! ( element instanceof Role ) ) {
					return false;
				}
				if(isOnTheRight(element)) {
					return false;
				}
				// Identity comparison: a role whose calculated element under this configuration is
				// a different object is left out.
				if( element != ConfigurationHelper.getCalculatedElement(element, realizer)) {
					return false;
				}
				return practiceScopeCheck(element);
			}

			@Override
			public boolean skipChildren(MethodElement element) {
				if (element instanceof ContentPackage) {
					return false;
				}
				return super.skipChildren(element);
			}
		};
		return filter;
	}

}
