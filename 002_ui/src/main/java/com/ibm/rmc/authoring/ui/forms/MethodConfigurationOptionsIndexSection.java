/*
 * Builds the index options section, a single check box bound to the publishIndex key of the
 * configuration's publish options. The base class handles the rest through its button map: it
 * loads the box on refresh, saves it on each toggle, and marks the section stale when another
 * editor changes the key.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class MethodConfigurationOptionsIndexSection extends MethodConfigurationOptionsAbstractSection {

  /**
   * Constructor
   * 
   * @param formPage
   * @param parent
   */
  public MethodConfigurationOptionsIndexSection(BaseFormPage formPage, Composite parent) {
    super(formPage, parent, Section.TITLE_BAR | Section.EXPANDED);
  }

  @Override
  protected void createClient(Section section, FormToolkit toolkit) {
    section.setText(RMCAuthoringUIResources.publishOptions_indexGroup_text);

    // Create parent container for contents of the main section
    Composite contentComposite = toolkit.createComposite(section, 0);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    contentComposite.setLayoutData(gridData);

    TableWrapLayout layout = new TableWrapLayout();
    contentComposite.setLayout(layout);
    section.setClient(contentComposite);

    // The default table wrap layout has one column, and colspan 1 also makes createCheckButton let
    // the box grab the horizontal space.
    createCheckButton(contentComposite, PublishingUIResources.publishIndexLabel_text, "publishIndex", 1);

    // Without this call the property listener would never be registered, so changes to
    // publishIndex from other editors would not mark the section stale.
    super.createClient(section, toolkit);
  }
}
