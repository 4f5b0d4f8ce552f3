/*
 * Editor form page for a method configuration's publish-document options. The constructor sets the
 * default report library from PublishDocOptions, and init takes the configuration and the action
 * manager from the editor input and editor. createFormContent lays out the form body in two equal
 * columns and adds one MethodConfigurationOptionsReportSection to the managed form.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.configuration.ConfigurationPublishDocOptionHelper;
import com.ibm.rmc.publishing.doc.service.PublishDocOptions;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.editors.ConfigurationEditorInput;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.authoring.ui.util.UIHelper;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class MethodConfigurationPublishDocOptionsPage extends BaseFormPage {

	/**
	 * The id of this form page
	 */
	protected static final String FORM_PAGE_ID = "configPublishDocOptionsPage"; //$NON-NLS-1$

	/**
	 * The configuration being edited
	 */
	protected MethodConfiguration config;

	/**
	 * The action manager
	 */
	protected IActionManager actionMgr;

	/**
	 * The form section
	 */
	protected Section formSection;

	/**
	 * The main composite
	 */
	protected Composite mainComposite;

	/**
	 * The tab folder
	 */
	protected TabFolder tabFolder;

	/**
	 * @param editor
	 *            the parent form editor
	 */
	public MethodConfigurationPublishDocOptionsPage(FormEditor editor) {
		super(editor, FORM_PAGE_ID, RMCAuthoringUIResources.configPublishDocOptionsPage_title);
		// A configuration without its own report library shows the one publishing uses.
		ConfigurationPublishDocOptionHelper.setDefaultReportLib(PublishDocOptions.getDefaultReportLib());
	}

	/**
	 * Expects a ConfigurationEditorInput and a MethodElementEditor; any other input or editor type
	 * fails with a ClassCastException here.
	 */
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);

		ConfigurationEditorInput configInput = (ConfigurationEditorInput) input;
		config = configInput.getConfiguration();
		MethodElementEditor editor = (MethodElementEditor) getEditor();
		actionMgr = editor.getActionManager();
	}

	/**
	 * The form and toolkit are stored in the inherited fields before use.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		this.form = managedForm.getForm();
		this.toolkit = managedForm.getToolkit();

		toolkit.decorateFormHeading(form.getForm());
		form.setImage(AuthoringUIPlugin.getDefault().getSharedImage("full/obj16/MethodConfiguration.gif")); //$NON-NLS-1$
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		form.getBody().setLayout(layout);

		MethodConfigurationOptionsAbstractSection optionsSection = new MethodConfigurationOptionsReportSection(
				this, form.getBody());
		// Adding the section as a managed form part lets the managed form drive its refresh and
		// commit.
		managedForm.addPart(optionsSection);

		// Sets the form heading text from the inherited methodElement.
		UIHelper.setFormText(form, methodElement);
	}

}
