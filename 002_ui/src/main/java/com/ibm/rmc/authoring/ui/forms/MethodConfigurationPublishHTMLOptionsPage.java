/*
 * Builds the editor page for a method configuration's HTML publishing options, in the same order
 * of steps as the general options page. init stores the configuration and action manager taken
 * from the editor input. createFormContent splits the form body into two equal columns and creates
 * six option sections, three in each column. Each section is registered with the managed form,
 * which then drives its lifecycle. init must have run first so that config and actionMgr are set
 * before the sections receive this page.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.editors.ConfigurationEditorInput;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.util.UIHelper;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class MethodConfigurationPublishHTMLOptionsPage extends
		BaseFormPage {
	protected static final String FORM_PAGE_ID = "configPublishHTMLOptionsPage"; //$NON-NLS-1$

	protected MethodConfiguration config;

	protected IActionManager actionMgr;

	protected Section formSection;

	protected Composite mainComposite;

	protected TabFolder tabFolder;

	/**
	 * MethodConfigurationPublishHTMLOptionsPage constructor
	 * 
	 * @param editor
	 */
	public MethodConfigurationPublishHTMLOptionsPage(FormEditor editor) {
		super(editor, FORM_PAGE_ID,
				RMCAuthoringUIResources.configPublishHTMLOptionsPage_title);
	}

	public void init(IEditorSite site, IEditorInput input) {
		// The casts need the input to be a ConfigurationEditorInput and the owning editor a
		// MethodElementEditor; otherwise a ClassCastException is thrown here.
		super.init(site, input);

		ConfigurationEditorInput configInput = (ConfigurationEditorInput) input;
		config = configInput.getConfiguration();
		MethodElementEditor editor = (MethodElementEditor) getEditor();
		actionMgr = editor.getActionManager();
	}

	protected void createFormContent(IManagedForm managedForm) {
		form = managedForm.getForm();
		toolkit = managedForm.getToolkit();
		toolkit.decorateFormHeading(form.getForm());

		// set form title image
		form
				.setImage(AuthoringUIPlugin.getDefault().getSharedImage(
						"full/obj16/MethodConfiguration.gif")); //$NON-NLS-1$

		TableWrapLayout layout = new TableWrapLayout();
		// Two columns of equal width give each of the two composites below half of the body.
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		form.getBody().setLayout(layout);

		// Each column composite fills its cell and grabs spare width. It keeps a default
		// single-column TableWrapLayout, so the sections added to it stack top to bottom in
		// creation order.
		Composite left = toolkit.createComposite(form.getBody(), SWT.NONE);
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		left.setLayoutData(td);
		left.setLayout(new TableWrapLayout());

		Composite right = toolkit.createComposite(form.getBody(), SWT.NONE);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		right.setLayoutData(td);
		right.setLayout(new TableWrapLayout());

		MethodConfigurationOptionsAbstractSection optionsSection;

		// Left column, top to bottom: the title, index, then look-and-feel sections.
		optionsSection = new MethodConfigurationOptionsTitleSection(this, left);
		managedForm.addPart(optionsSection);

		optionsSection = new MethodConfigurationOptionsIndexSection(this, left);
		managedForm.addPart(optionsSection);

		optionsSection = new MethodConfigurationOptionsLookAndFeelSection(this,
				left);
		managedForm.addPart(optionsSection);

		// Right column, top to bottom: the validation, diagram, then layout sections. Moving a
		// section means changing both its parent composite and its place in this sequence.
		optionsSection = new MethodConfigurationOptionsValidationSection(this,
				right);
		managedForm.addPart(optionsSection);

		optionsSection = new MethodConfigurationOptionsDiagramSection(this,
				right);
		managedForm.addPart(optionsSection);

		optionsSection = new MethodConfigurationOptionsLayoutSection(this, right);
		managedForm.addPart(optionsSection);

		// The heading text is taken from methodElement and set last, once all six sections exist.
		UIHelper.setFormText(form, methodElement);
	}
}
