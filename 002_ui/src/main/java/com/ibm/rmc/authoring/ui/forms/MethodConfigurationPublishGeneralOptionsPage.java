/*
 * Builds the editor page for a method configuration's general publishing options. init takes the
 * configuration and the editor's action manager from the editor input. createFormContent then
 * splits the form body into two columns and fills them with option sections. Each section gets
 * this page and is registered as a part of the managed form, so the form drives its lifecycle from
 * then on. init must run before createFormContent so that config and actionMgr are set before any
 * section is built.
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

public class MethodConfigurationPublishGeneralOptionsPage extends
		BaseFormPage {
	protected static final String FORM_PAGE_ID = "configPublishGeneralOptionsPage"; //$NON-NLS-1$

	protected MethodConfiguration config;

	protected IActionManager actionMgr;

	protected Section formSection;

	protected Composite mainComposite;

	protected TabFolder tabFolder;

	/**
	 * MethodConfigurationPublishGeneralOptionsPage constructor
	 * 
	 * @param editor
	 */
	public MethodConfigurationPublishGeneralOptionsPage(FormEditor editor) {
		super(editor, FORM_PAGE_ID,
				RMCAuthoringUIResources.configPublishGeneralOptionsPage_title);
	}

	public void init(IEditorSite site, IEditorInput input) {
		// Base setup runs before the fields below are filled. The casts need the input to be a
		// ConfigurationEditorInput and the owning editor a MethodElementEditor, or a
		// ClassCastException is thrown.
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
		// Two columns of equal width, so the left and right composites below each take half of the
		// body.
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		form.getBody().setLayout(layout);

		// FILL_GRAB lets each column composite fill its cell and claim spare width. Each column
		// gets its own default single-column TableWrapLayout, so the sections added to it stack
		// top to bottom in the order they are created.
		Composite left = toolkit.createComposite(form.getBody(), SWT.NONE);
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		left.setLayoutData(td);
		left.setLayout(new TableWrapLayout());

		Composite right = toolkit.createComposite(form.getBody(), SWT.NONE);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		right.setLayoutData(td);
		right.setLayout(new TableWrapLayout());

		MethodConfigurationOptionsAbstractSection optionsSection;
		optionsSection = new MethodConfigurationOptionsContentSection(this,
				left, true);
		managedForm.addPart(optionsSection);

		optionsSection = new MethodConfigurationOptionsTagSection(this, right,
				true);
		managedForm.addPart(optionsSection);

		// This goes on the same left composite after the content section, so it appears beneath
		// it; the right column holds only the tag section.
		optionsSection = new MethodConfigurationOptionsMoreOptionsSection(this,
				left);
		managedForm.addPart(optionsSection);

		// The heading text comes from methodElement and is set after every section is in place.
		UIHelper.setFormText(form, methodElement);
	}
}
