/*
 * Filters a library tree down to the elements a method configuration does not yet hold, so accept
 * and getChildren both return the complement of isInConfiguration. The constructor keeps the
 * configuration's package selection and added categories, plus the tailoring service's added
 * category and its added and subtracted categorized element lists. Every later check reads these.
 * Membership depends on the kind of element: content categories by the added custom category,
 * other content elements by their package or the categorized lists, process packages recursively,
 * other packages by selection, and nested categories by their parent's presence in the added
 * categories.
 */
package com.ibm.rmc.tailoring.services;

import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.ConfigurationFilter;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.impl.ContentCategoryImpl;
import org.eclipse.jface.viewers.Viewer;

public class TailoringLoadMEsConfigurator extends ConfigurationFilter {
	List subCategories;
	List methodPackageSelection;
	List addedCategorizedElements;
	List subtractedCategorizedElements;
	List addedCategory;
	
	public TailoringLoadMEsConfigurator(MethodConfiguration methodConfig) {
		this(methodConfig, null);
	}

	public TailoringLoadMEsConfigurator(MethodConfiguration methodConfig, Viewer viewer) {
		super(methodConfig, viewer);
		// The tailoring service's added content category must be a CustomCategory here, or the
		// cast throws. Its sub-categories decide whether a content category counts as present.
		subCategories = ((CustomCategory) ITailoringService.INSTANCE.getAddedcontentCategoryFromConfig(methodConfig)).getSubCategories();
		methodPackageSelection = methodConfig.getMethodPackageSelection();
		addedCategorizedElements	 = ITailoringService.INSTANCE.getAddedCategorizedElementsFromConfig(methodConfig);
		subtractedCategorizedElements = ITailoringService.INSTANCE.getSubtractCategorizedElementsFromConfig(methodConfig);
		addedCategory = methodConfig.getAddedCategory();
	}
	
	public boolean accept(Object obj) {
		if (methodConfig == null) {
			// do not filter if no config is selected
			return true;
		}

		if (obj == null) {
			return false;
		}
		
		obj = LibraryUtil.unwrap(obj);
		
		if (obj instanceof MethodElement){
			// Inverted: an element passes this filter only when it is not already part of the
			// configuration.
			return !isInConfiguration (((MethodElement)obj));
		}
		
		return true;
	}
	
    private boolean isInConfiguration(MethodElement element) {
        if (element == null) {
            return false;
        }

        if (element instanceof ContentElement) {
            // Content categories are decided by the added custom category alone and never fall
            // through to the later checks.
            if (element instanceof ContentCategoryImpl) {
                //In this case, the selected element is under "add category element" category;
                return subCategories.contains(element);
            } else {
                EObject eObj = element.eContainer ();
                if (eObj instanceof MethodPackage) {
                    MethodPackage methodPackage = (MethodPackage) eObj;
                    if (methodPackageSelection.contains(methodPackage)) {
                        return true;
                    }                        
                    // Elements outside the selected packages still count as present when the
                    // tailoring service lists them as added or subtracted.
                    if(addedCategorizedElements.contains(element) || subtractedCategorizedElements.contains(element)){   
                        return true;
                    }
                }                
            }
        }
        
        if (element instanceof MethodPackage) {
            MethodPackage methodPackage = (MethodPackage) element;
            if(element instanceof ProcessPackage){
                // A process package needs its whole subtree selected, not just itself.
                return isProcessPkgInConfig((ProcessPackage) element);
            } else {
                if (methodPackageSelection.contains(methodPackage)) {   
                    return true;
                }  
            }    
        }
        
        if (element instanceof ContentCategory){
        	EObject eObj = element.eContainer();
        	// A category nested in another category counts as present when its parent is one of
        	// the configuration's added categories.
        	if(eObj instanceof ContentCategory){
        		ContentCategory contentCategory= (ContentCategory)eObj;
        		if (addedCategory.contains(contentCategory)) {
        			return true;
        		}        			
        	}        	
        }        	        
        return false;
    }	    
    
    private boolean isProcessPkgInConfig(ProcessPackage pkg) {
    	if (methodPackageSelection == null || pkg == null) {
    		return false;
    	}
    	if (!methodPackageSelection.contains(pkg)) {
    		return false;
    	}
    	// Each child package is cast to ProcessPackage and checked in turn. One unselected
    	// descendant at any depth makes the whole package count as absent.
    	for (Iterator it = pkg.getChildPackages().iterator (); it.hasNext ();) {
    		if (!isProcessPkgInConfig((ProcessPackage) it.next())) return false;
    	}
    	return true;
    }
    
    public Collection getChildren(Object obj, EStructuralFeature childFeature) {
        if (obj == null || (childFeature == null)) {
            return Collections.EMPTY_LIST;
        }

        // Children come from the superclass first and are then pruned so that only those not yet
        // in the configuration remain.
        Collection children = super.getChildren(obj, childFeature);
        Collection newChildren = new ArrayList();
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            Object object = iter.next();
            if (obj instanceof MethodElement) {
                if (!isInConfiguration(((MethodElement)object))) {
                    newChildren.add(object);
                }
            } 
        }
        return newChildren;
    }	
	
    /**
     * A plugin counts as present only when every content and process package that TailoringUtil
     * lists for it is selected; an empty list counts as present.
     */
    private boolean isMethodPluginInConfig(MethodPlugin plugin) {
        if (plugin == null) {
            return false;
        }

        List allList = TailoringUtil.getAllElementsAndProcesss(plugin);
        for (Iterator itr = allList.iterator(); itr.hasNext();) {
            Object obj = itr.next();
            if (obj instanceof ContentPackage) {
                ContentPackage p = (ContentPackage)obj;
                if (!methodPackageSelection.contains(p))
                    return false;
            }
            if (obj instanceof ProcessPackage) {
                ProcessPackage p = (ProcessPackage)obj;
                if (!methodPackageSelection.contains(p))
                    return false;
            }           
        }
        return true;
    }
}
