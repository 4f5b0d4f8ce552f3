/*
 * Builds the form section that picks what a configuration publishes: either the whole
 * configuration or a set of checked processes, optionally extended with their base processes. The
 * superclass constructor calls createClient, which builds the widgets. refresh copies the three
 * stored options into the widgets with ignoreModify set. Each user change calls commit(false),
 * which writes all three back through ConfigurationPublishOptionHelper with the editor's action
 * manager. The process tree and the include-base check box are enabled only while the processes
 * radio button is selected.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.dialogs.ConfigurationViewerFilter;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.views.MethodContainerCheckedTreeViewer;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.ui.views.ProcessTreeContentProvider;
import org.eclipse.epf.library.ui.views.ProcessTreeLabelProvider;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class MethodConfigurationOptionsContentSection extends MethodConfigurationOptionsAbstractSection {

  /**
   * These fields are assigned in createClient, which runs inside the superclass constructor before
   * this class's field initializers. They have no initializers, so those assignments survive;
   * adding one, even = null, would overwrite them after createClient.
   */
  protected Button publishConfigurationButton;

  protected Button publishProcessesButton;

  protected MethodContainerCheckedTreeViewer processViewer;

  protected Button includeBaseProcessButton;

  protected SelectionListener contentRadioButtonListener;

  protected ICheckStateListener processViewerCheckStateListener;

  protected SelectionAdapter includeBaseListener;

  /**
   * Constructor
   * 
   * @param formPage
   * @param parent
   * @param expanded
   */
  public MethodConfigurationOptionsContentSection(BaseFormPage formPage, Composite parent, boolean expanded) {
    // With expanded the section opens showing its client; otherwise TWISTIE makes it collapsible,
    // and it starts collapsed.
    super(formPage, parent, Section.DESCRIPTION | (expanded ? Section.EXPANDED : Section.TWISTIE) | Section.TITLE_BAR);
  }

  /**
   * @see MethodConfigurationOptionsAbstractSection#createClient(org.eclipse.ui.forms.widgets.Section,
   *      org.eclipse.ui.forms.widgets.FormToolkit)
   */
  protected void createClient(Section section, FormToolkit toolkit) {
    section.setText(PublishingUIResources.selectContentWizardPage_title);
    section.setDescription(PublishingUIResources.selectContentWizardPage_text);

    Composite contentComposite = toolkit.createComposite(section, 0);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    contentComposite.setLayoutData(gridData);
    contentComposite.setLayout(new TableWrapLayout());
    // The composite becomes the section's client, so it is shown and hidden as the section expands
    // and collapses.
    section.setClient(contentComposite);

    // create  ui to edit properties: PUBLISH_CONFIGURATION, PROCESSES, INCLUDE_BASE_PROCESSES
    // publishConfigurationButton radio button
    publishConfigurationButton = toolkit.createButton(contentComposite,
        PublishingUIResources.publishConfigRadioButton_text, SWT.RADIO);
    TableWrapData twData = new TableWrapData(TableWrapData.FILL_GRAB);
    publishConfigurationButton.setLayoutData(twData);

    // Both radio buttons share this listener, and enablement is always recomputed from
    // publishConfigurationButton, whichever button fired. Enablement runs before the ignoreModify
    // check so it always follows the radio state, while the commit is skipped during refresh.
    contentRadioButtonListener = new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);    
      }
      public void widgetSelected(SelectionEvent e) {
        if (publishConfigurationButton.getSelection()) {
          processViewer.getTree().setEnabled(false);
          includeBaseProcessButton.setEnabled(false);
        } else {
          processViewer.getTree().setEnabled(true);
          includeBaseProcessButton.setEnabled(true);
        }
        if (ignoreModify) {
          return;
        }
        commit(false);
      }
    };

    publishConfigurationButton.addSelectionListener(contentRadioButtonListener);

    // publishProcessesButton
    publishProcessesButton = toolkit.createButton(contentComposite,
        PublishingUIResources.publishProcessesRadioButton_text, SWT.RADIO);
    twData = new TableWrapData(TableWrapData.FILL_GRAB);
    publishProcessesButton.setLayoutData(twData);
    publishProcessesButton.addSelectionListener(contentRadioButtonListener);

    // processViewer
    processViewer = new MethodContainerCheckedTreeViewer(contentComposite);
    twData = new TableWrapData(TableWrapData.FILL_GRAB);
    // Gives the tree a preferred height of 200 pixels instead of one computed from its content.
    twData.heightHint = 200;
    processViewer.getTree().setLayoutData(twData);
    processViewer.setContentProvider(new ProcessTreeContentProvider());
    processViewer.setLabelProvider(new ProcessTreeLabelProvider());
    // The input is the whole current library; the filter added below narrows the tree to elements
    // of this configuration.
    processViewer.setInput(LibraryService.getInstance().getCurrentMethodLibrary());

    // set filter to only show the elements that are part of the configuration
    ConfigurationViewerFilter processFilter = new ConfigurationViewerFilter();
    processFilter.setConfig(config);
    processViewer.addFilter(processFilter);

    // While include-base is on, every check or uncheck re-adds the base processes of everything
    // now checked before the commit, so the committed GUID list already contains them.
    processViewerCheckStateListener = new ICheckStateListener() {
      public void checkStateChanged(CheckStateChangedEvent event) {
        // check if we should add the base processes
        if (includeBaseProcessButton.getSelection()) {
          addBaseProcesses();
        }
        
        if (ignoreModify) {
          return;
        }
        
        commit(false);
      }
    };

    processViewer.addCheckStateListener(processViewerCheckStateListener);

    // includeBaseProcessButton
    includeBaseProcessButton = createCheckButton(contentComposite,
        PublishingUIResources.includeBaseProcessesCheckboxLabel_text, "includeBaseProcesses", 1);
    
    // createCheckButton put this button in the button map, so it also gets the generic check
    // button listener, which commits on every toggle. This extra listener acts only when the box
    // becomes checked, adding base processes and committing. Unchecking leaves base processes that
    // are already checked in place.
    includeBaseListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        if (includeBaseProcessButton.getSelection()) {
          addBaseProcesses();
          if (ignoreModify) {
            return;
          }
          commit(false);
        }
      }
    };

    includeBaseProcessButton.addSelectionListener(includeBaseListener);

    // These keys let the inherited property listener mark the section stale when another editor
    // changes them. The radio buttons and the tree are not in the button map, so their keys are
    // added here by hand.
    editedProperties.add("publishConfiguration");
    editedProperties.add("processes");
    editedProperties.add("includeBaseProcesses");

    // The base createClient sets the section's layout data and registers the property listener.
    super.createClient(section, toolkit);
  }
 
  /**
   * @see org.eclipse.ui.forms.AbstractFormPart#refresh()
   */
  public void refresh() {
    // Keeps listeners fired by the programmatic updates below from committing the values that are
    // being loaded.
    ignoreModify = true;
    
    // refresh ui to edit properties: PUBLISH_CONFIGURATION, PROCESSES,
    // INCLUDE_BASE_PROCESSES

    // publishConfigurationButton radio button
    boolean publishConfig = ConfigurationPublishOptionHelper.getPublishConfiguration(config);
    publishConfigurationButton.setSelection(publishConfig);
    publishProcessesButton.setSelection(!publishConfig);

    // processViewer
    List<String> processGuids = ConfigurationPublishOptionHelper.getProcesses(config);
    List<Process> processes = new ArrayList<Process>();
    // A null list leaves nothing checked, and GUIDs that don't resolve to a Process in the current
    // library are skipped. For example, for stored GUIDs [p1, x] where only p1 resolves to a
    // Process, only p1 is checked.
    if (processGuids != null) {
      for (String guid : processGuids) {
        MethodElement e = LibraryService.getInstance().getCurrentLibraryManager().getMethodElement(guid);
        if (e instanceof Process) {
          processes.add((Process) e);
        }
      }
    }
    processViewer.setCheckedElements(processes.toArray());
    // Expanding everything makes checked processes visible even when they sit deep inside
    // containers.
    processViewer.expandAll();

    // includeBaseProcessButton
    boolean includeBase = ConfigurationPublishOptionHelper.getIncludeBaseProcesses(config);
    includeBaseProcessButton.setSelection(includeBase);

    // Enablement is set directly here because SWT's setSelection does not fire selection events,
    // so the radio listener never runs during refresh.
    processViewer.getTree().setEnabled(!publishConfig);
    includeBaseProcessButton.setEnabled(!publishConfig);
    
    ignoreModify = false;
    // The base refresh loads the include-base box a second time from its boolean property, under
    // its own ignoreModify guard.
    super.refresh();
  }

  /**
   * @see org.eclipse.ui.forms.AbstractFormPart#commit(boolean)
   */
  public void commit(boolean onSave) {
    // commit ui to edit properties: PUBLISH_CONFIGURATION, PROCESSES,
    // INCLUDE_BASE_PROCESSES

    // publishConfigurationButton radio button
    boolean newPublishConfig = publishConfigurationButton.getSelection();
    // All three options are written on every commit, whichever widget triggered it. This section
    // is passed to the helper, and the inherited property listener skips events whose data is this
    // section.
    ConfigurationPublishOptionHelper.setPublishConfiguration(this, config, newPublishConfig, actionMgr);

    // processViewer
    List<Object> checkedElements = Arrays.asList(processViewer.getCheckedElements());
    List<String> processGuids = new ArrayList<String>();
    // Only Process elements are stored, by GUID; any other checked tree element is dropped.
    for (Object o : checkedElements) {
      if(o instanceof Process) {
        processGuids.add(((Process)o).getGuid());
      }
    }
    ConfigurationPublishOptionHelper.setProcesses(this, config, processGuids, actionMgr);

    // includeBaseProcessButton
    boolean newIncludeBase = includeBaseProcessButton.getSelection();
    ConfigurationPublishOptionHelper.setIncludeBaseProcesses(this, config, newIncludeBase, actionMgr);
    
    // The base commit then writes every mapped check box, here the include-base box, through the
    // generic boolean setter.
    super.commit(onSave);
  }

  /**
   * Traverse the checked processes and add their base processes to the
   * checked elements.
   */
  @SuppressWarnings("unchecked")
  protected void addBaseProcesses() {
    // A mutable copy is needed because Arrays.asList is fixed-size and base processes get
    // appended. For example, if process A is checked and based on B, processesToAdd receives B and
    // the tree ends up with A and B checked.
    List<Object> checkedElements = new ArrayList<Object>(Arrays.asList(processViewer.getCheckedElements()));
    List<Process> processesToAdd = new ArrayList<Process>();
    for (Object o : checkedElements) {
      if(o instanceof Process) {
        ConfigurationHelper.getBaseProcesses((Process) o, config, processesToAdd);
      }
    }
    // The tree's check state is reset only when at least one base process was found.
    if(!processesToAdd.isEmpty()) {
      checkedElements.addAll(processesToAdd);
      processViewer.setCheckedElements(checkedElements.toArray());
    }
  }

}
