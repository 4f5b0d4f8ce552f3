/*
 * Copies dropped descriptors into a target activity as new descriptors. preExecute builds one new
 * task, role or work product descriptor per dropped descriptor, reusing the source's task, role or
 * work product and copying its common attributes. doExecute adds the copies to the activity and to
 * its containing process package, then renames any copy whose name or presentation name clashes
 * with a sibling. doUndo removes the same copies. The list of copies is shared state between these
 * steps, so preExecute must run before execute or undo.
 */
package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.suppression.TailoringSuppression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.process.command.BSDropCommand;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.DependencyChecker;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;

public class DescriptorDropCommand extends BSDropCommand {

    /**
     * New descriptors created by preExecute; null until then, which getAffectedObjects relies on.
     */
    protected List descriptors;

    protected AdapterFactoryEditingDomain domain;

    public DescriptorDropCommand(AdapterFactoryEditingDomain domain, Activity activity, List dropElements) {
        super(activity, dropElements);
        this.domain = domain;
    }

    /**
     * Copies the attributes shared by all descriptor kinds from the source od to the copy nd; the
     * caller sets the name and the linked method element.
     */
    private void setProperties(Descriptor od, Descriptor nd) {
        nd.setBriefDescription(od.getBriefDescription());
        nd.setHasMultipleOccurrences(od.getHasMultipleOccurrences());
        nd.setIsOptional(od.getIsOptional());
        nd.setIsPlanned(od.getIsPlanned());
        nd.setNodeicon(od.getNodeicon());
        nd.setPrefix(od.getPrefix());
        nd.setPresentation(od.getPresentation());
		nd.setPresentationName(od.getPresentationName());
        nd.setSuppressed(od.getSuppressed());
    }

    /**
     * Preparation is the same as preExecute, so it builds the copies and fails when none result.
     */
    protected boolean prepare() {
        return preExecute();
    }

    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    protected boolean preExecute() {
        // Stops before building any copy when the inherited checks fail.
        if (!super.preExecute()) {
        	return false;
        }

        descriptors = new ArrayList();

        for (Iterator i = dropElements.iterator(); i.hasNext();) {
            // Each drop element is cast to Descriptor; DescriptorDNDCommand's accept filter admits
            // only descriptors.
            Descriptor o = (Descriptor) i.next();

            // A descriptor whose own activity would form a cycle with the target is skipped, and
            // the rest of the drop goes on.
            IStatus status = DependencyChecker.checkCircularDependency(o.getSuperActivities(), activity);
            if (!status.isOK()) {
                continue;
            }

            if (o instanceof TaskDescriptor) {
                TaskDescriptor td = (TaskDescriptor) o;
                // The copy is a fresh task descriptor with the same task and name; the original
                // stays where it is.
                TaskDescriptor newTD = UmaFactory.eINSTANCE.createTaskDescriptor();
                newTD.setTask(td.getTask());
                newTD.setName(td.getName());

                setProperties(td, newTD);
                descriptors.add(newTD);
            } else if (o instanceof RoleDescriptor) {
                RoleDescriptor rd = (RoleDescriptor) o;
                Role role = rd.getRole();

                RoleDescriptor newRD;
                // Without a role, a plain descriptor carrying only the source name is created;
                // otherwise ProcessUtil builds one from the role.
                if (role == null) {
                    newRD = UmaFactory.eINSTANCE.createRoleDescriptor();
                    newRD.setName(rd.getName());
                } else {
                    newRD = ProcessUtil.createRoleDescriptor(rd.getRole());
                }

                setProperties(rd, newRD);
                descriptors.add(newRD);
            } else if (o instanceof WorkProductDescriptor) {
                WorkProductDescriptor wpd = (WorkProductDescriptor) o;
                WorkProduct wp = wpd.getWorkProduct();
                
                WorkProductDescriptor newWP;
                // Same choice as for roles: a bare named descriptor when no work product is
                // linked.
                if (wp == null) {                    
                    newWP = UmaFactory.eINSTANCE.createWorkProductDescriptor();
                    newWP.setName(wpd.getName());
                } else {
                    newWP = ProcessUtil.createWorkProductDescriptor(wpd.getWorkProduct());
                }
                
                setProperties(wpd, newWP);

                descriptors.add(newWP);
            }
        }

        // True only if at least one descriptor was copied; for example, dropping two descriptors
        // that both fail the cycle check returns false, and descriptors of other kinds add
        // nothing.
        return !descriptors.isEmpty();
    }

    protected void doExecute() {
        // Copies join both the activity's breakdown elements and the package's process elements; a
        // null container only skips the second.
        activity.getBreakdownElements().addAll(descriptors);
        ProcessPackage pkg = (ProcessPackage) activity.eContainer();
        if (pkg != null) {
            pkg.getProcessElements().addAll(descriptors);
        }
        // Renaming runs after insertion, since the clash checks look up each copy's super activity
        // and its siblings.
        for (Iterator i = descriptors.iterator(); i.hasNext();) {
            BreakdownElement o = (BreakdownElement) i.next();
        	fixDuplicateNames(o, TailoringSuppression.getSuppression(TngUtil.getOwningProcess(activity)), domain.getAdapterFactory());
        }
    }

    protected void doUndo() {
    	// Removes exactly the copies added by doExecute; names changed by fixDuplicateNames are
    	// not restored.
    	activity.getBreakdownElements().removeAll(descriptors);
    	ProcessPackage pkg = (ProcessPackage) activity.eContainer();
    	if (pkg != null) {
    		pkg.getProcessElements().removeAll(descriptors);
    	}        
    }

    public Collection getModifiedResources() {        
        return super.getModifiedResources();
    }

    /**
     * Before preExecute runs, the inherited affected objects are returned instead.
     */
    public Collection getAffectedObjects() {
        if (descriptors != null) {
            return descriptors;
        } else {
            return super.getAffectedObjects();    	
        }
    }
    
	/**
	 * True if a sibling other than e in e's super activity already has this name.
	 */
	private boolean checkBreakdownElementName(BreakdownElement e,
			final String name) {

		Activity a = e.getSuperActivities();
		for (Iterator i = a.getBreakdownElements().iterator(); i.hasNext();) {
			Object o = i.next();
			if (o != e) {
				if (((BreakdownElement) o).getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same scan as checkBreakdownElementName, but on presentation names.
	 */
	private boolean checkBreakdownElementPrename(BreakdownElement e,
			final String prename) {

		Activity a = e.getSuperActivities();
		for (Iterator i = a.getBreakdownElements().iterator(); i.hasNext();) {
			Object o = i.next();
			if (o != e) {
				if (((BreakdownElement) o).getPresentationName().equals(prename)) {
					return true;
				}
			}
		}
		return false;
	}	
	
	/**
	 * Appends _1, _2 and so on to the name until no sibling uses it; for example, with siblings
	 * Review and Review_1, a copy named Review becomes Review_2. Presentation names get the same
	 * treatment separately, so the two suffixes can differ.
	 */
	private void fixDuplicateNames(BreakdownElement e, TailoringSuppression tailoringSuppression, AdapterFactory adapterFactory) {
		
		// creating unique name first
		String baseName = e.getName();
		if (checkBreakdownElementName(e, baseName)) {
			for (int i = 1;; i++) {
				String name = baseName + '_' + i;
				if (!checkBreakdownElementName(e, name)) {
					e.setName(name);
					break;
				}
			}
		}
		
		// creating unique prename
		baseName = ProcessUtil.getPresentationName(e);
		if (checkBreakdownElementPrename(e, baseName)) {
			for (int i = 1;; i++) {
				String prename = baseName + '_' + i;
				if (!checkBreakdownElementPrename(e, prename)) {
					e.setPresentationName(prename);
					break;
				}
			}
		}
	}

	/**
	 * Fills elementsToAddToDefaultConfig once with the unwrapped dropped elements that a
	 * configurator over the owning process's default configuration does not accept; later calls
	 * keep the first list. It returns true in both branches.
	 */
	protected boolean collectElementsToAddToDefaultConfig() {
		if (elementsToAddToDefaultConfig == null) {
			elementsToAddToDefaultConfig = new ArrayList();
			IConfigurator config = Providers.getConfiguratorFactory()
					.createConfigurator(
							TngUtil.getOwningProcess(activity).getDefaultContext());
			for (Iterator iter = dropElements.iterator(); iter.hasNext();) {
				Object element = iter.next();
				element = TngUtil.unwrap(element);
				if (!config.accept(element)) {
					elementsToAddToDefaultConfig.add(element);
				}
			}
			return true;			
		}
		
		return true;
	}
}
