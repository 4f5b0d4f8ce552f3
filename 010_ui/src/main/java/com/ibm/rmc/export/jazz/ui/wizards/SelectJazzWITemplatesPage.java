/*
 * Lets the user pick processes and the work breakdown activities under them for export. The left
 * tree lists the configuration's processes, and the activities are the only children it returns.
 * The right list shows each chosen activity by its dotted parent path, sorted with a collator. The
 * filter from getFilter keeps only processes that stand for themselves once realized in the
 * configuration and that pass practiceScopeCheck. After the base controls are built, createControl
 * adds a group of four check boxes, which other code reads through the if… accessors.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.icu.text.Collator;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.ui.providers.AbstractElementTreeContentProvider;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TreeItem;

 public class SelectJazzWITemplatesPage extends SelectJazzElementsPage {
  
  private Button plannedBtn;
  private Button prefixBtn;
  private Button iterationAndPhaseBtn;
  private Button stepsBtn;
  
  public SelectJazzWITemplatesPage() {
      super(
        ExportJazzUIResources.selectJazzWITemplatePage_title,
        ExportJazzUIResources.selectJazzWITemplatePageDesc_text,
        ExportJazzUIResources.selectJazzWITemplatePageLeft_text,
        ExportJazzUIResources.selectJazzWITemplatePageRight_text);
  }
  
  @Override
  protected LibraryEditUtil.CollectElementFilter getFilter(
      final MethodConfiguration config) {
      LibraryEditUtil.CollectElementFilter filter = new LibraryEditUtil.CollectElementFilter() {
          private ElementRealizer realizer;
          {
              // The realizer is built once, in the instance initializer, because an anonymous
              // class has no constructor; it ties every check of this filter to the config that
              // was passed in.
              realizer = DefaultElementRealizer.newElementRealizer(config);
          }
          public boolean accept(MethodElement me) {
              if(!(me instanceof org.eclipse.epf.uma.Process)) {
                  return false;
              }
              // Realizing the process in the configuration can yield a different element; such a
              // process is rejected, so only the element that represents itself is listed.
              if(me != ConfigurationHelper.getCalculatedElement(me, realizer)) {
                  return false;
              }
              return practiceScopeCheck(me);
          }
          
          @Override
          public boolean skipChildren(MethodElement me) {
              // Traversal always enters process packages, but it enters content packages only when
              // they are named "Content" or sit directly in a plugin; all other content packages
              // are skipped with their subtrees.
              if(me instanceof ProcessPackage) {
                  return false;
              }
              if(me instanceof ContentPackage) {
                  if (me.getName().equals("Content") || me.eContainer() instanceof MethodPlugin) { //$NON-NLS-1$
                      return false;
                  }
                  return true;
              }
              return super.skipChildren(me);
          }
      };
      return filter;
  }
  
  @Override
  protected ILabelProvider getLeftLabelProvider() {
      return new AdapterFactoryLabelProvider(
          TngAdapterFactory.INSTANCE
              .getNavigatorView_ComposedAdapterFactory()) {
           @Override
           public String getText(Object object) {
               String text = super.getText(object);
               if(object instanceof MethodElement) {
                   if(isOnTheRight((MethodElement)object)) {
                       // Elements already chosen on the right keep their place on the left and get
                       // a " [x]" suffix.
                       text += " [x]"; //$NON-NLS-1$
                   }
               }
               return text;
           }
       };
  }

  @Override
  protected ILabelProvider getRightLabelProvider() {
      return new AdapterFactoryLabelProvider(
              TngAdapterFactory.INSTANCE
                  .getNavigatorView_ComposedAdapterFactory()) {
          @Override
          public String getColumnText(Object object, int columnIndex) {
              // Activities are labelled by their full dotted path, so same-named activities under
              // different parents can be told apart.
              if(object instanceof Activity) {
                  return getPath((Activity) object);
              }
              return super.getColumnText(object, columnIndex);
          }
      };
  }
  
  @Override
  protected void handleSelectedOnLeft(Object[] objs) {
  }  
  
  /**
   * Walks up getSuperActivities until it reaches null, putting each ancestor's name and a dot in
   * front; an activity "B" under "A" under process "P" gives "P.A.B".
   */
  private String getPath(Activity act) {
      String path = act.getName();
      Activity parent = act.getSuperActivities();
      while(parent != null) {
          path = parent.getName() + "." + path; //$NON-NLS-1$
          parent = parent.getSuperActivities();
      }
      return path;
  }

  @Override
  protected Comparator<Object> getRightComparator() {
      return new Comparator<Object>() {
          public int compare(Object o1, Object o2) {
              if(o1 == o2) {
                  return 0;
              }
              // Uses locale-sensitive ordering of the paths; pairs that are not both activities
              // compare as equal, so the sort leaves their relative order as it was.
              Collator collator = Collator.getInstance();
              if(o1 instanceof Activity && o2 instanceof Activity) {
                  Activity a1 = (Activity) o1;
                  Activity a2 = (Activity) o2;
                  return collator.compare(getPath(a1), getPath(a2));
              }
              return 0;
          }
      };
  }
  
  @Override
  public ITreeContentProvider getLeftContentProvider() {
      // Assumes the superclass returns a LeftContentProvider; the original provider is kept to
      // supply the top-level processes.
      final LeftContentProvider superCopy = (LeftContentProvider) super.getLeftContentProvider();
      
      ConfigurableComposedAdapterFactory adapterFactory 
      = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE.createWBSComposedAdapterFactory();
      // The WBS adapter factory is filtered by a ProcessConfigurator for the page's configuration,
      // so only breakdown elements visible in that configuration are returned.
      ProcessConfigurator wbsElementFilter = new ProcessConfigurator(getConfig(), true);
      adapterFactory.setFilter(wbsElementFilter);
      
      final AdapterFactoryContentProvider wbsContentProvider 
      = new AdapterFactoryContentProvider(adapterFactory);

      ITreeContentProvider provider = new AbstractElementTreeContentProvider() {

          // Only a MethodConfiguration input yields elements; any other input gives an empty
          // array, and an empty result from the original provider is returned unchanged.
          public Object[] getElements(Object input) {
              if(input instanceof MethodConfiguration) {
                  Object[] elements = superCopy.getElements(input);
                  if(elements.length > 0) {
                      List<Object> list = new ArrayList<Object>();
                      for(Object child : elements) {
                          org.eclipse.epf.uma.Process proc = child instanceof org.eclipse.epf.uma.Process ? (org.eclipse.epf.uma.Process) child : null;
                          if(proc != null) {
                              // Only processes held by a ProcessComponent are kept; their
                              // top-level WBS activities are inserted as children here, which lets
                              // the tree expand them later.
                              if(proc.eContainer() instanceof ProcessComponent) {
                                  list.add(child);
                                  for(Object child2: wbsContentProvider.getElements(proc)) {
                                      if(child2 instanceof Activity) {
                                          insertChild(proc, child2);
                                      }
                                  }
                              }
                          }
                      }
                      Collections.sort(list, Comparators.DEFAULT_COMPARATOR);
                      elements = list.toArray();
                  }
                  
                  return elements;
              }
              return new Object[0];
          }

          // Children come from the superclass first, then this element's WBS activities are
          // inserted; the returned list keeps only activities, sorted by the default comparator.
          public Object[] getChildren(Object parentElement) {
              Object[] children = super.getChildren(parentElement);
              
              for(Object child: wbsContentProvider.getElements(parentElement)) {
                  if(child instanceof Activity) {
                      insertChild(parentElement, child);
                  }
              }
              List<Object> list = new ArrayList<Object>();
              for(Object child : children) { 
                  if(!(child instanceof Activity)) {
                      continue;
                  }
                  list.add(child);
              }
              
              Collections.sort(list, Comparators.DEFAULT_COMPARATOR);
              return list.toArray();
          }

          // These overrides do nothing: removal, input changes and the content source have no
          // effect for this provider.
          protected void remove(Object element, boolean refresh) {
              
          }

          public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
              
          }

          public Object getContentSource() {
              return null;
          }
      };
      
      return provider;
  }
  
  @Override
  protected TreeItem[] getAllTreeItems() {
      // Expands the superclass's top-level items into every descendant item; the HashSet drops
      // duplicates, so the resulting array has no fixed order.
      TreeItem[] items = super.getAllTreeItems();
      Set<TreeItem> set = new HashSet<TreeItem>();
      addItems(items, set);
      items = new TreeItem[set.size()];
      int i = 0;
      for(TreeItem item: set) {
          items[i++] = item;
      }
      return items;
  }
  
  /**
   * Stops on null or empty arrays and recurses only into items newly added to the set, so no
   * subtree is walked twice.
   */
  private void addItems(TreeItem[] items, Set<TreeItem> set) {
      if(items == null || items.length == 0) {
          return;
      }
      for(TreeItem item: items) {
          if(set.add(item)) {
              addItems(item.getItems(), set);
          }
      }
  }
  
  /**
   * Creates the control.
   *
   * @param parent
   *            the parent
   *
   */
  public void createControl(Composite parent) {
      // The base page must build leftCenterRightComposite first, because the option group is added
      // to it.
      super.createControl(parent);
      createControlForWITemplateOptions();
  }
  
  public void createControlForWITemplateOptions() {
      Group miscGrp = new Group(leftCenterRightComposite, SWT.NONE);
      miscGrp.setText(ExportJazzUIResources.JazzWITemplatePage_MiscGrp_label);
      GridData miscGrpData = new GridData(GridData.FILL_HORIZONTAL);
      // The group spans three columns of the parent grid, so it stretches across below the lists.
      miscGrpData.horizontalSpan = 3;
      miscGrp.setLayoutData(miscGrpData);
      miscGrp.setLayout(new GridLayout(1, false));
      
      plannedBtn = new Button(miscGrp, SWT.CHECK);
      plannedBtn.setText(ExportJazzUIResources.JazzWITemplatePage_Planned_label);
      plannedBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      prefixBtn = new Button(miscGrp, SWT.CHECK);
      prefixBtn.setText(ExportJazzUIResources.JazzWITemplatePage_Prefix_label);
      prefixBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      iterationAndPhaseBtn = new Button(miscGrp, SWT.CHECK);
      iterationAndPhaseBtn.setText(ExportJazzUIResources.JazzWITemplatePage_IterationAndPhase_label);
      iterationAndPhaseBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      stepsBtn = new Button(miscGrp, SWT.CHECK);
      stepsBtn.setText(ExportJazzUIResources.JazzWITemplatePage_Steps_label);
      stepsBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      initOptionSelections();
  }
  
  private void initOptionSelections() {
      // Iteration and phase is checked by default; the other three boxes start unchecked.
      iterationAndPhaseBtn.setSelection(true);
  }
  
  /**
   * These accessors read the widgets directly, so they are usable only after createControl has
   * run.
   */
  public boolean ifPlannedWBSOnly() {
      return plannedBtn.getSelection();
  }
  
  public boolean ifAddPrefix() {
      return prefixBtn.getSelection();
  }
  
  /**
   * The meaning is inverted: a checked box means include, so this returns true when the box is
   * unchecked.
   */
  public boolean ifExcludeIterationAndPhase() {
      return !iterationAndPhaseBtn.getSelection();
  }
  
  public boolean ifAddSteps() {
      return stepsBtn.getSelection();
  }
}
