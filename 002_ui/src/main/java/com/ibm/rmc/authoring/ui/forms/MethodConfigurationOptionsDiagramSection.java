/*
 * Builds the diagram options section: two check boxes, each bound by its property key to a boolean
 * publish option of the configuration. createCheckButton records each key, and the base class does
 * the binding, loading and saving: it loads the keys on refresh, commits them on every toggle and
 * watches them for changes made by other editors.
 */
package com.ibm.rmc.authoring.ui.forms;

import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class MethodConfigurationOptionsDiagramSection extends MethodConfigurationOptionsAbstractSection {

  /**
   * Constructor
   * @param formPage
   * @param parent
   */
  public MethodConfigurationOptionsDiagramSection(BaseFormPage formPage, Composite parent) {
    super(formPage, parent, Section.TITLE_BAR | Section.EXPANDED);
  }

  @Override
  protected void createClient(Section section, FormToolkit toolkit) {	
    section.setText(PublishingUIResources.diagramGroup_text);

    // Create parent container for contents of the main section
    Composite contentComposite = toolkit.createComposite(section, 0);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    contentComposite.setLayoutData(gridData);

    TableWrapLayout layout = new TableWrapLayout();
    layout.numColumns = 1;
    contentComposite.setLayout(layout);
    section.setClient(contentComposite);

    // Each call adds the button and key to the button map and to the edited keys.
    // initAllCheckButtons adds the commit-on-toggle listener after createClient returns.
    createCheckButton(contentComposite, PublishingUIResources.publishActivityDetailDiagramsLabel_text, "publishUnopenADD", 1);
    createCheckButton(contentComposite, PublishingUIResources.publishExtendedActivityDiagramsLabel_text, "publishBaseAD",1);

    // Calling the base createClient sets the section's layout data and registers the property
    // listener; without it, changes from other editors would not mark this section stale.
    super.createClient(section, toolkit);
  }
}
