/*
 * Overrides parent lookup in an EMF editing domain so that content elements report a category
 * group from a ContentPackageItemProvider as their parent, not their package. Objects other than
 * content elements are unwrapped first, and anything that is still not a content element falls
 * back to the base lookup.
 */
package com.ibm.rmc.authoring.ui.domain;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.library.edit.element.ContentPackageItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.WorkProduct;

public class TeamProcessEditingDomain extends AdapterFactoryEditingDomain {

	public TeamProcessEditingDomain(AdapterFactory adapterFactory,	CommandStack stack) {
		super(adapterFactory, stack);
	}

	public Object getParent(Object object) {
	    // Content elements are used as they are, while any other object is unwrapped through
	    // TngUtil before the type test.
	    boolean shouldWrap = !(object instanceof ContentElement);
	    Object normalized = (shouldWrap)? TngUtil.unwrap(object): object;
	    if (normalized instanceof ContentElement) {
	    	ContentElement ce = (ContentElement) normalized;
	    	EObject p = ce.eContainer();
	    	// An element contained in an Artifact keeps the artifact as its parent, and the
	    	// grouping is skipped.
	    	if(p instanceof Artifact){
	    		return p;
	    	}
	    	
	    	ContentPackageItemProvider cppip = new ContentPackageItemProvider(this.adapterFactory);
	    	// populates the provider's category groups
	    	cppip.getChildren(ce.eContainer());
	    	   	
	    	// The order of these tests decides the group, and an element that matches none of them
	    	// gets its container.
	    	if (normalized instanceof Task) {
	    		return cppip.getTasks();
	    	}
	    	else if (normalized instanceof Role) {
	    		return cppip.getRoles();
	    	}
	    	else if (normalized instanceof WorkProduct) {
	    		return cppip.getWorkProducts();
	    	}
	    	else if (normalized instanceof Guidance) {
	    		return cppip.getGuidances();
	    	}
	    	return ce.eContainer();
	    }
	    return super.getParent(object);
	}
	
}
