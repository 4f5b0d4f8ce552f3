/*
 * Shows the publishing validation options as one column of two check boxes, one for checking
 * external links and one for converting broken links. Each box is built by the inherited
 * createCheckButton with the name of the configuration property it edits.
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

/**
 * Publishing options for validation
 *
 */
public class MethodConfigurationOptionsValidationSection extends MethodConfigurationOptionsAbstractSection {
	
	/**
	 * 
	 * @param formPage
	 * @param parent
	 */
	public MethodConfigurationOptionsValidationSection(BaseFormPage formPage,
			Composite parent) {
		super(formPage, parent,
				Section.TITLE_BAR | Section.EXPANDED);
	}


	/**
	 * Both check boxes span the single column, one per row; the property names passed tie each box
	 * to its option.
	 */
	protected void createClient(Section section, FormToolkit toolkit) {
		section.setText(PublishingUIResources.validationGroup_text);
		Composite contentComposite = toolkit.createComposite(section,
				SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentComposite.setLayoutData(gridData);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 1;
		contentComposite.setLayout(layout);
		section.setClient(contentComposite);

		// check external links
		createCheckButton(contentComposite, PublishingUIResources.checkExternalLinksLabel_text, "checkExternalLinks", 1); //$NON-NLS-1$

		// convert broken links
		createCheckButton(contentComposite, PublishingUIResources.convertBrokenLinksLabel_text, "convertBrokenLinks", 1); //$NON-NLS-1$

		// Called after the check boxes exist.
		super.createClient(section, toolkit);
	}

}
