/*
 * Works out the knock-on effects of suppressing or unsuppressing a list of process elements.
 * getSuppressList resets its working collections, then expands each input element recursively
 * through rules from SuppressionRuleFactory. After each element it runs a ParentSuppressionRule
 * over the collected breakdown elements and adds the results to legacyElements. When suppressing,
 * it then adds the descriptors and content elements whose every local use is already suppressed or
 * affected. The source field holds the element currently being expanded, so rules can read it
 * through getSource.
 */
package com.ibm.rmc.tailoring.suppression;

import com.ibm.rmc.tailoring.suppression.rules.ISuppressionRule;
import com.ibm.rmc.tailoring.suppression.rules.ParentSuppressionRule;
import com.ibm.rmc.tailoring.suppression.rules.SuppressionRuleFactory;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;

public class SuppressionEngine implements ISuppressionEngine {
  protected Suppression suppression;
  protected Object source;
  protected AdapterFactoryContentProvider contenProvider;
  /**
   * These public ready collections are only reset within this class. processParentList,
   * processDescList and processContentElements read whatever they hold when each phase runs.
   */
  public Collection<ContentElement> readyContentElements;
  public Collection<Descriptor> readyDescriptors;
  public Map readyBreakdonws;
  public Collection legacyElements;
  /**
   * Keys combine a parent path, a descriptor GUID and a feature id, and map to a relationship
   * wrapper. The map is null until the first getSuppressList call, so addRel and hasRel need that
   * call first.
   */
  private Map relMap;
  public Collection<ContentElement> contentElements;
  protected org.eclipse.epf.uma.Process process;
  List changedElements = new ArrayList();

  public SuppressionEngine(org.eclipse.epf.uma.Process process, Suppression suppresion) {
    this.process = process;
    this.suppression = suppresion;
  }

  /**
   * Adds one key per feature id of the wrapper. With parent path P, descriptor GUID g and feature
   * ids 3 and 5, the keys P/g/3 and P/g/5 both map to the wrapper.
   */
  public void addRel(BreakdownElementWrapperItemProvider wrapper) {
    String path = TailoringUtil.getParentPath(wrapper);
    Descriptor de = (Descriptor) TngUtil.unwrap(wrapper);
    for (int featureId : TailoringUtil.getWrapperFeatureId(wrapper)) {
      relMap.put(path + '/' + de.getGuid() + '/' + featureId, wrapper);
    }
  }

  /**
   * Returns true if any single feature key of the wrapper was recorded by addRel.
   */
  public boolean hasRel(BreakdownElementWrapperItemProvider wrapper) {
    String path = TailoringUtil.getParentPath(wrapper);
    Descriptor de = (Descriptor) TngUtil.unwrap(wrapper);
    for (int featureId : TailoringUtil.getWrapperFeatureId(wrapper)) {
      if (relMap.containsKey(path + '/' + de.getGuid() + '/' + featureId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each call starts from empty collections. The returned map holds three lists under
   * RelationshipSuppression keys: the affected content elements, the relationship wrappers from
   * relMap, and legacyElements. A wrapper recorded under several feature ids appears once per id
   * in the wrapper list.
   */
  public Map getSuppressList(List list, boolean suppressed) {

    readyContentElements = new HashSet<ContentElement>();
    readyDescriptors = new HashSet<Descriptor>();
    readyBreakdonws = new HashMap();
    legacyElements = new HashSet();
    relMap = new HashMap();
    contentElements = new HashSet<ContentElement>();

    for (Iterator iter = list.iterator(); iter.hasNext();) {
      Object obj = iter.next();

      source = obj;

      processReadyList(obj, suppressed);
      // The parent pass runs after every input element and covers all breakdown elements gathered
      // so far, not just those from this element.
      processParentList(suppressed);

    }

    // Descriptors are handled first so that those added to legacyElements count when content
    // elements are checked.
    if(suppressed) {
      processDescList();
      processContentElements();
    }

    source = null;

    Map result = new HashMap();
    List l = new ArrayList();
    for (Iterator i = contentElements.iterator(); i.hasNext();) {
      l.add(i.next());
    }
    result.put(RelationshipSuppression.TALOAING_MELEMENTS_LIST_POS, l);
    l = new ArrayList();
    for (Iterator i = relMap.entrySet().iterator(); i.hasNext();) {
      l.add(((Map.Entry) i.next()).getValue());
    }

    result.put(RelationshipSuppression.TALOAING_RELATION_LIST_POS, l);

    l = new ArrayList();
    for (Iterator i = legacyElements.iterator(); i.hasNext();) {
      l.add(i.next());
    }
    result.put(RelationshipSuppression.TALOAING_SUPPRESSION_LIST_POS, l);

    return result;
  }

  protected void processParentList(boolean suppressed) {

    for (Iterator i = readyBreakdonws.values().iterator(); i.hasNext();) {
      Object o = i.next();
      processParentList(o, suppressed, new ParentSuppressionRule(this, o));
    }

  }

  protected void processDescList() {

    for (Iterator<Descriptor> i = readyDescriptors.iterator(); i.hasNext();) {
      Descriptor desc = i.next();
      boolean add = true;
      // A descriptor is kept only if each of its relationship wrappers is itself suppressed or
      // recorded in relMap; a descriptor with no wrappers is kept. getWrapper uses the content
      // provider, so that provider must be set before a suppressing call.
      for (Iterator<BreakdownElementWrapperItemProvider> it = getWrapper(desc).iterator(); it.hasNext();) {
        BreakdownElementWrapperItemProvider wrapper = it.next();
        if (!suppression.isItselfSuppressed(wrapper) && !hasRel(wrapper)) {
          add = false;
          break;
        }
      }
      if (add) {
        legacyElements.add(desc);
      }
    }
  }

  protected void processContentElements() {
      for (Iterator<ContentElement> i = readyContentElements.iterator(); i.hasNext();) {
        ContentElement element = i.next();
        boolean add = true;
        // A content element qualifies only if each of its local descriptors in the current process
        // is itself suppressed or already in legacyElements.
        for (Iterator it = TailoringUtil.getLocalDescriptorsFromCurrentProcess(element).iterator(); it.hasNext();) {
          Object o = it.next();
          if (!suppression.isItselfSuppressed(o) && !legacyElements.contains(o)) {
            add = false;
            break;
          }

        }
        if (add) {
          contentElements.add(element);
        }
      }
  }
  
  private void printObjectNameReadyToBePassedToSuppressionCommand(Collection changedElements) { 
      Object element = null;
      for(Iterator iter = changedElements.iterator(); iter.hasNext();) {
         element = iter.next();
         if(element instanceof BreakdownElementWrapperItemProvider) {
           element = (MethodElement) TngUtil.unwrap(element);
         }
        
      }
  }

  /**
   * The legacyElements check before recursing stops cycles and repeats. The same rule object is
   * reused at every depth, and source is swapped to the element being expanded and restored
   * afterwards.
   */
  protected void processParentList(Object element, boolean suppressed, ISuppressionRule rule) {
    Object unwrap = TngUtil.unwrap(element);

    ISuppressionRule suppressionRule = rule;
    if (suppressionRule != null) {
      Collection affactList = null;
      if (suppressed) {
        affactList = suppressionRule.findElementsForSuppress(element);
      } else {
        affactList = suppressionRule.findElementsForUnSuppress(element);
      }
      suppressionRule = null;
      Object temp = this.source;
      this.source = element;
      for (Iterator iter = affactList.iterator(); iter.hasNext();) {
        Object object = iter.next();
        if (object != null && !legacyElements.contains(object)) {
          legacyElements.add(object);
          processParentList(object, suppressed, rule);
        }
      }
      this.source = temp;
    }
  }

  protected void processReadyList(Object element, boolean suppressed) {

    Object unwrap = TngUtil.unwrap(element);

    // A new rule is chosen for each element, and a null rule or a null affected list ends that
    // branch. Unlike processParentList, no visited set is kept here.
    ISuppressionRule suppressionRule = SuppressionRuleFactory.getInstance().getSuppressionRule(this, element);

    if (suppressionRule != null) {
      Collection affactList = null;
      if (suppressed) {
        affactList = suppressionRule.findElementsForSuppress(element);
      } else {
        affactList = suppressionRule.findElementsForUnSuppress(element);
      }
      if (affactList == null) {
        return;
      }
      suppressionRule = null;
      Object temp = this.source;
      this.source = element;
      for (Iterator iter = affactList.iterator(); iter.hasNext();) {
        Object object = iter.next();
        if (object != null) {
          processReadyList(object, suppressed);
        }
      }
      this.source = temp;
    }
  }

  public Collection<BreakdownElementWrapperItemProvider> getWrapper(Descriptor descriptor) {
    return TailoringUtil.getAllLocalRelationshipsForCurrentProcess(contenProvider, descriptor);
  }

  /**
   * Returns true when the element's own suppression state already equals the requested one, when
   * it is in legacyElements, or when it is a wrapper with a recorded relationship. Needs
   * getSuppressList to have run, because legacyElements starts null.
   */
  public boolean isCompromised(Object object, boolean suppressed) {
    if ((suppression.isItselfSuppressed(object))==suppressed) {
      return true;
	}
	if (legacyElements.contains(object)) {
      return true;
    }
    if (object instanceof BreakdownElementWrapperItemProvider && hasRel((BreakdownElementWrapperItemProvider) object)) {
      return true;
    }
    return false;
  }

  protected void physicalAdd(Object element) {
	changedElements.add(element);
  }

  public List getChangedElements() {
    return changedElements;
  }

  public org.eclipse.epf.uma.Process getProcess() {
    return process;
  }

  public Object getSource() {
    return source;
  }

  public Suppression getSuppression() {
    return suppression;
  }

  public AdapterFactoryContentProvider getContenProvider() {
    return contenProvider;
  }

  public void setContenProvider(AdapterFactoryContentProvider contenProvider) {
    this.contenProvider = contenProvider;
  }
}
