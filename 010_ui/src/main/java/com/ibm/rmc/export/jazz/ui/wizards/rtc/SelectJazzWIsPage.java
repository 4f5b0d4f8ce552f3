/*
 * Builds a wizard page for picking content elements and milestones to export as work items. Its
 * filter keeps only those whose modified-type metadata allows it, and walks into content and
 * process packages to find them.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.wizards.SelectJazzElementsPage;
import com.ibm.rmc.library.meta.RmcModifiedTypeMeta;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;

public class SelectJazzWIsPage extends SelectJazzElementsPage {
	
	public SelectJazzWIsPage() {
		super(ExportJazzUIResources.selectJazzWIPage_title,
				ExportJazzUIResources.selectJazzWIPageDesc_text,
				ExportJazzUIResources.selectJazzWIPageLeft_text,
				ExportJazzUIResources.selectJazzWIPageRight_text
		);
		
	}

	protected LibraryEditUtil.CollectElementFilter getFilter(final MethodConfiguration config) {
		LibraryEditUtil.CollectElementFilter filter = new LibraryEditUtil.CollectElementFilter() {
			private ElementRealizer realizer = DefaultElementRealizer
					.newElementRealizer(config);

			// Rejects, in order: categories, roles, anything that is neither a content element nor
			// a milestone, items already on the right, and elements without metadata. RMC metadata
			// must also mark a work item type; other metadata skips that test. A milestone then
			// needs only the practice scope check. Other elements must also be their own
			// calculated element under the configuration.
			public boolean accept(MethodElement element) {
				if (element instanceof ContentCategory) {
					return false;
				}
				if (element instanceof Role) {
					return false;
				}
				if (!(element instanceof ContentElement) && !(element instanceof Milestone)) {
					return false;
				}

				if (isOnTheRight(element)) {
					return false;
				}

				ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(element);
				if (meta == null) {
					return false;
				}

				if(meta instanceof RmcModifiedTypeMeta) {
					RmcModifiedTypeMeta rmcMeta = (RmcModifiedTypeMeta) meta;
					if (!rmcMeta.isJazzWorkItemType()){
						return false;
					}
				}

				if (element instanceof Milestone) {
					return practiceScopeCheck(element);
				}

				if (element != ConfigurationHelper.getCalculatedElement(
						element, realizer)) {
					return false;
				}

				if (!practiceScopeCheck(element)) {
					return false;
				}
				return true;
			}

			// Walks into both content and process packages; everything else uses the default rule.
			public boolean skipChildren(MethodElement element) {
				if (element instanceof ContentPackage) {
					return false;
				}
				if (element instanceof ProcessPackage) {
					return false;
				}
				return super.skipChildren(element);
			}
		};
		return filter;
	}
}
