/*
 * Replaces the estimates of task descriptors found under a selection of process elements with
 * freshly computed ones, as an undoable command that records the resources it changes. execute
 * walks the given collection, and every nested activity's breakdown elements, collecting
 * descriptors that reference a task, then hands over to redo. redo unlinks each current estimate,
 * remembers it per descriptor and builds a new one from the owning process's default
 * configuration. undo removes the new estimates and relinks the remembered ones, so it needs redo
 * to have filled the map first. prepare runs the same walk only to report whether such a
 * descriptor exists.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.util.AbstractTreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.TaskDescriptor;

/**
 * Class to reload default values.
 */
public class RefreshEstimateCommand extends AbstractCommand implements IResourceAwareCommand {

  /**
   * The caller's collection, used both as the tree root and as the source of its top-level
   * children.
   */
  private Collection elements;
  
  /**
   * Filled by execute and read by redo, so redo needs execute to have run first.
   */
  private HashSet taskDescriptors;
  /**
   * Maps each descriptor to the estimate it had before redo, or to null when it had none.
   */
  private HashMap tdToOldEstimateMap;

  private HashSet modifiedResources;

  public RefreshEstimateCommand(Collection elements) {
    this.elements = elements;
  }

  /* (non-Javadoc)
   * @see org.eclipse.epf.library.edit.command.IResourceAwareCommand#getModifiedResources()
   */
  public Collection getModifiedResources() {
    // Created on first use so the getter returns a set even before execute runs.
    if (modifiedResources == null) {
      modifiedResources = new HashSet();
    }
    return modifiedResources;
  }

  /* (non-Javadoc)
   * @see org.eclipse.emf.common.command.AbstractCommand#execute()
   */
  public void execute() {
    // With the root excluded, the walk yields the collection's items and, below each Activity, its
    // breakdown elements at any depth; every other object is a leaf.
    Iterator iter = new AbstractTreeIterator(elements,	false) {
		private static final long serialVersionUID = 1L;

		protected Iterator getChildren(Object object) {
    		// The root is recognised by reference, so its own iterator supplies the top-level
    		// items.
    		if (object == elements) {
    			return elements.iterator();
    		}
    		if (object instanceof Activity) {
				return ((Activity) object).getBreakdownElements().iterator();
    		}
    		else {
    			return Collections.EMPTY_LIST.iterator();
    		}
		}
    };

    // Get all task descriptors that have a task
    if (taskDescriptors == null) {
        taskDescriptors = new HashSet();
    }
    else {
        // A repeated execute drops descriptors gathered in an earlier run.
        taskDescriptors.clear();
    }
    while (iter.hasNext()) {
      Object e = iter.next();
      // Descriptors without a task are skipped and keep whatever estimate they have.
      if (e instanceof TaskDescriptor && ((TaskDescriptor)e).getTask() != null) {
          taskDescriptors.add(e);
      }
    }
    redo();
  }

/**
 * Objects outside any resource are ignored; the result tells whether the set grew.
 */
private boolean addToModifiedResources(EObject o) {
    Resource resource = o.eResource();
    if (resource != null) {
        return getModifiedResources().add(resource);
    }
    else {
        return false;
    }
}
  public void redo() {
      if (tdToOldEstimateMap == null) {
          tdToOldEstimateMap = new HashMap();
      }
      else {
          // Clearing means undo restores only the state saved by the latest redo.
          tdToOldEstimateMap.clear();
      }
      Iterator iterator = taskDescriptors.iterator();
      while (iterator.hasNext()) {
          TaskDescriptor td = (TaskDescriptor) iterator.next();
          
          WorkBreakdownElementEstimate estimate =
              (WorkBreakdownElementEstimate) IEstimationManager.INSTANCE
                  .getEstimate(td);
          if (estimate != null) {
              // The old estimate is unlinked rather than deleted, so undo can link it again.
              estimate.setElement(null);
              addToModifiedResources(estimate);
          }
          // Stored even when null, so undo still visits that descriptor and removes the estimate
          // created for it.
          tdToOldEstimateMap.put(td,estimate);

          // Stays null when the descriptor has no owning process, and is passed on as is.
          MethodConfiguration config = null;
          org.eclipse.epf.uma.Process proc = TngUtil.getOwningProcess(td);
          if (proc != null) {
              config = proc.getDefaultContext();
          }
        Estimate est = EstimatingUtil.createEstimates(td, config);
        if (est != null) {
            addToModifiedResources(est);
        }
      }
  }
  
  public void undo() {
      Iterator iter = tdToOldEstimateMap.entrySet().iterator();
      while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry) iter.next();
          TaskDescriptor td = (TaskDescriptor) entry.getKey();
          
          // Undo newly created estimate
          WorkBreakdownElementEstimate newEstimate =
              (WorkBreakdownElementEstimate) IEstimationManager.INSTANCE
                  .getEstimate(td);
          // The estimate now found for the descriptor is the one redo created; it is unlinked and
          // removed from its container.
          if (newEstimate != null) {
              newEstimate.setElement(null);
              EcoreUtil.remove(newEstimate);
          }
          
          // Undo old estimate
          WorkBreakdownElementEstimate oldEstimate = (WorkBreakdownElementEstimate) entry.getValue();
          if (oldEstimate != null) {
              // Relinking the saved estimate restores the value from before the refresh.
              oldEstimate.setElement(td);
          }
      }
  }

  /**
   * Stops at the first descriptor with a task; an empty collection or one without such descriptors
   * yields false.
   */
  protected boolean prepare() {
      Iterator iter = new AbstractTreeIterator(elements, false) {
		private static final long serialVersionUID = 1L;

		protected Iterator getChildren(Object object) {
              if (object == elements) {
                  return elements.iterator();
              }
              if (object instanceof Activity) {
                  return ((Activity) object).getBreakdownElements().iterator();
              }
              else {
                  return Collections.EMPTY_LIST.iterator();
              }
          }
      };
      while (iter.hasNext()) {
          Object e = iter.next();
	      if (e instanceof TaskDescriptor && ((TaskDescriptor)e).getTask() != null) {
	          return true;
	      }
      }
      return false;
  }
}
