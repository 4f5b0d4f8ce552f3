/*
 * Decides which elements a tree viewer over a method configuration shows during tailoring, and
 * computes their children and resolved forms. Every decision goes through one realizer built from
 * the configuration and the hide flag, so changeHideFlg must keep isHide and the realizer's
 * show-subtracted setting in step. Breakdown elements follow the superclass rule, and while
 * hiding, suppressed ones are dropped. Other method elements must be in the configuration and pass
 * variability checks. Each filter factory accepts one kind of element that has no categorizing
 * references, as calculated by the same realizer.
 */
package com.ibm.rmc.tailoring.services;

import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.VariabilityInfo;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.ToolMentor;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.jface.viewers.Viewer;

public class TailoringConfigViewConfigurator extends ProcessConfigurator {
	
	/**
	 * When true, suppressed breakdown elements are filtered out and the realizer hides subtracted
	 * elements; it changes only through the constructor and changeHideFlg.
	 */
	private boolean isHide = false;
	private ElementRealizer realizer = null;
	
	public TailoringConfigViewConfigurator(MethodConfiguration config,
			Viewer viewer,boolean hideFlg) {
		super(config, viewer);
		this.isHide = hideFlg;
		realizer = new TailoringConfigViewElementRealizer(config,isHide);
	}
	
	public boolean accept(Object obj) {
		if (methodConfig == null) {
			// do not filter if no config is selected
			return true;
		}

		if (obj == null) {
			return false;
		}

		Object unwrapElement = LibraryUtil.unwrap(obj);

		// The superclass check runs on the unwrapped element first; suppression is then tested on
		// the original, possibly wrapped object, and only matters while hiding.
		if (unwrapElement instanceof BreakdownElement) {
			
			boolean in = accept((BreakdownElement) unwrapElement,
					realizer);
			
			if (in && isHide && TailoringUtil.isSuppressed(obj)){
				return false;
			}else{
				return in; 
			}
		}
		
		if (unwrapElement instanceof MethodElement) {
			if (!realizer.inConfig((MethodElement) unwrapElement))
				return false;
			// for a variability element, accept only if it is not mapped to a
			// variability element in the base config
			if (unwrapElement instanceof VariabilityElement) {
				VariabilityElement e = (VariabilityElement) unwrapElement;
				// Extenders are always kept. Contributors, and elements replaced within this
				// configuration, are merged into another element and so are rejected.
				if(ConfigurationHelper.isExtender(e)) return true;				
				if(ConfigurationHelper.isContributor(e)) return false;
				if(ConfigurationHelper.getReplacer(e, methodConfig) != null) return false;

				// Walks down a chain of replacements. If A replaces B and B contributes to C, the
				// loop steps from A to B, finds a contributor and rejects A. The walk stops at the
				// first element that is not a replacer.
				while(e != null && ConfigurationHelper.isReplacer(e)){
					e = e.getVariabilityBasedOnElement();	
					if(ConfigurationHelper.isContributor(e)) return false;
				}
			}
		}
		return true;

	}
	 public Collection getChildren(Object obj,
			 EStructuralFeature childFeature) {
		 if (methodConfig == null)
			 return null;
		 	
		 // Only multi-valued features of method elements are calculated through the realizer;
		 // anything else, or having no configuration, yields null.
		 if (childFeature != null && childFeature.isMany() 
				 && obj instanceof MethodElement) {			
				 return ConfigurationHelper.calc0nFeatureValue(((MethodElement)obj), 
						 childFeature,realizer);
		 }
		 
		 return null;
		}
	 
	 public Object resolve(Object element) {
			// Variability elements are swapped for their calculated element under the realizer;
			// other objects come back unchanged.
			if (element instanceof VariabilityElement) {
				return ConfigurationHelper.getCalculatedElement((MethodElement) element,
						realizer);
			}
			return element;
		}
	 
     public VariabilityInfo  getVariabilityInfo(VariabilityElement ve) {
    	 return super.getVariabilityInfo(ve,realizer);
     }
     
     /**
      * Both settings move together: hiding means the realizer stops showing subtracted elements.
      */
     public void changeHideFlg(boolean flg){
    	 this.isHide = flg;
    	 realizer.setShowSubtracted(!isHide);
     }
     
     public ElementRealizer getRealizer(){
    	 return realizer;
     }
     
     public IFilter getUncategorizedTaskFilter() {
		 return new IFilter() {
			 public boolean accept(Object obj) {
				 if(obj instanceof Task) {
					 // A task counts as uncategorized when the realizer yields no disciplines for
					 // it.
					 if(ConfigurationHelper.calc0nFeatureValue(((Task)obj), AssociationHelper.Task_Disciplines, realizer).isEmpty()) {
						 return true;
					 }
				 }
				 return false;
			 }
		 };
	 }
	 
	 public IFilter getDomainUncategorizedWorkProductFilter() {
		 return new IFilter() {
			 public boolean  accept(Object obj) {
				 if (!(obj instanceof WorkProduct)) {
					 return false;
				 }
				 List domains = ConfigurationHelper.calc0nFeatureValue((WorkProduct)obj, AssociationHelper.WorkProduct_Domains, realizer);
				 if (obj instanceof Artifact) {
					 // An artifact counts as uncategorized only if it has no container artifact or
					 // its container artifact also passes this same filter, checked recursively up
					 // the container chain.
					 Artifact container = ((Artifact)obj).getContainerArtifact();
					 if (domains.isEmpty() && (container == null || accept(container))) {
						 return true;
					 }
					 else {
						 return false;
					 }
				 }
				 // A work product that is not an artifact only needs an empty calculated domain
				 // list.
				 return domains.isEmpty() ? true : false;
			 }
		 };
	 }
	 
	 public IFilter getWpTypeUncategorizedWorkProductFilter() {
		 return new IFilter() {
			 public boolean  accept(Object obj) {
				 if (obj instanceof WorkProduct) {
					 if (ConfigurationHelper.calc0nFeatureValue((WorkProduct)obj, AssociationHelper.WorkProduct_WorkProductTypes, realizer).isEmpty()) {
						 return true;
					 }
				 }
				 return false;
			 }
		 };
	 }
	 
	 public IFilter getUncategorizedRoleFilter() {
		 return new IFilter() {
			 public boolean  accept(Object obj) {
				 if (obj instanceof Role) {
					 if (ConfigurationHelper.calc0nFeatureValue((Role)obj, AssociationHelper.Role_RoleSets, realizer).isEmpty()) {
						 return true;
					 }
				 }
				 return false;
			 }
		 };
	 }
	 
	 public IFilter getUncategorizedToolMentorFilter() {
		 return new IFilter() {
			 public boolean  accept(Object obj) {
				 if (obj instanceof ToolMentor) {
					 if (ConfigurationHelper.calc0nFeatureValue((ToolMentor)obj, AssociationHelper.ToolMentor_Tool, realizer).isEmpty()) {
						 return true;
					 }
				 }
				 return false;
			 }
		 };
	 }
	 
	 /**
	  * Overridden with an empty body, so model change notifications received by this configurator
	  * cause no action here.
	  */
	 @Override
	 public void notifyChanged(Notification msg) {
	 }

}
