/*
 * Lets the user pick work item elements for export. Its filter keeps content elements and
 * milestones, but not categories or roles, that carry type metadata, are not already on the right
 * and pass practiceScopeCheck. Non-milestones must also stand for themselves once realized in the
 * configuration. Traversal enters every content and process package.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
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
        super(
          ExportJazzUIResources.selectJazzWIPage_title,
          ExportJazzUIResources.selectJazzWIPageDesc_text,
          ExportJazzUIResources.selectJazzWIPageLeft_text,
          ExportJazzUIResources.selectJazzWIPageRight_text);
    }
    
    @Override
    protected LibraryEditUtil.CollectElementFilter getFilter(
        final MethodConfiguration config) {
        LibraryEditUtil.CollectElementFilter filter = new LibraryEditUtil.CollectElementFilter() {
            private ElementRealizer realizer;
            {
                realizer = DefaultElementRealizer.newElementRealizer(config);
            }
            // Rejects categories, roles, non-content elements other than milestones, elements already
            // on the right and elements with no type metadata.
            public boolean accept(MethodElement child) {
                if (child instanceof ContentCategory) {
                    return false;
                }
                if (child instanceof Role) {
                    return false;
                }
                if(!(child instanceof ContentElement) && !(child instanceof Milestone)) {
                    return false;
                }
                if(isOnTheRight(child)) {
                    return false;
                }
                ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(child);
                if(meta == null) {
                    return false;
                }
                // Metadata of any other class passes this step; only RMC metadata is checked for
                // the Jazz work item flag.
                if(meta instanceof RmcModifiedTypeMeta) {
                    RmcModifiedTypeMeta rmcMeta = (RmcModifiedTypeMeta) meta;
                    if(!rmcMeta.isJazzWorkItemType()) {
                        return false;
                    }
                }
                // Milestones skip the realization check and go straight to the practice scope
                // test.
                if(child instanceof Milestone) {
                    return practiceScopeCheck(child);
                }
                // Any other element is rejected when realizing it in the configuration yields a
                // different element.
                if(child != ConfigurationHelper.getCalculatedElement(child, realizer)) {
                    return false;
                }
                return practiceScopeCheck(child);
            }
            @Override
            public boolean skipChildren(MethodElement parent) {
                // Every content and process package is entered; all other containers follow the
                // superclass rule.
                if(parent instanceof ContentPackage) {
                    return false;
                }
                if(parent instanceof ProcessPackage) {
                    return false;
                }
                
                return super.skipChildren(parent);
            }
        };
        return filter;
    }
}
