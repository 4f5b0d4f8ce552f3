/*
 * Builds the More Options section of the publish options form, holding one checkbox for the
 * publishGlossary property in a single-column TableWrapLayout. It adds no refresh or commit logic
 * of its own, so that checkbox's state is handled entirely by the inherited section behaviour.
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

public class MethodConfigurationOptionsMoreOptionsSection extends
		MethodConfigurationOptionsAbstractSection {

	public MethodConfigurationOptionsMoreOptionsSection(BaseFormPage formPage,
			Composite parent) {
		super(formPage, parent, 320);
	}

	protected void createClient(Section section, FormToolkit toolkit) {
		section.setText(RMCAuthoringUIResources.publishOptions_moreOptionsGroup_text);
		
		Composite contentComposite = toolkit.createComposite(section,
				SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentComposite.setLayoutData(gridData);
		TableWrapLayout layout = new TableWrapLayout();
		contentComposite.setLayout(layout);
		section.setClient(contentComposite);

		// The span of 1 matches the layout's default single column.
		createCheckButton(contentComposite,
				PublishingUIResources.publishGlossaryLabel_text,
				"publishGlossary", 1); //$NON-NLS-1$
		super.createClient(section, toolkit);
	}
}
