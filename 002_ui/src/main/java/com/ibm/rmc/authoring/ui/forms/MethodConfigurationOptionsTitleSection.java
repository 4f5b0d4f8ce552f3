/*
 * Edits a configuration's published title, about page and feedback URL in an always-expanded form
 * section. refresh copies the three stored values into text fields, and commit trims the field
 * texts and writes them back through ConfigurationPublishOptionHelper. Typing in any field goes to
 * the inherited textListener, and the Select button fills the about field from a file chooser.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;

import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Publishing options for title
 *
 */
public class MethodConfigurationOptionsTitleSection extends MethodConfigurationOptionsAbstractSection {
	protected Text titleText;
	protected Text aboutText;
	protected Button aboutButton;
	protected Text feedbackURLText;
	
	/**
	 * 
	 * @param formPage
	 * @param parent
	 */
	public MethodConfigurationOptionsTitleSection(BaseFormPage formPage,
			Composite parent) {
		super(formPage, parent,
				Section.TITLE_BAR | Section.EXPANDED);
	}


	/**
	 * Three columns: the title and feedback rows pass 2 where the about row passes 1, leaving the
	 * about row's third cell for the Select button.
	 */
	protected void createClient(Section section, FormToolkit toolkit) {
		section.setText(PublishingUIResources.titleAndLinksGroup_text);
		Composite contentComposite = toolkit.createComposite(section,
				SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentComposite.setLayoutData(gridData);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 3;
		contentComposite.setLayout(layout);
		section.setClient(contentComposite);

		// Title
		titleText = createTextWithLabel(contentComposite, PublishingUIResources.titleLabel_text, 2);

		// About HTML
		aboutText = createTextWithLabel(contentComposite, PublishingUIResources.aboutHTMLLabel_text, 1);
		aboutButton = toolkit.createButton(contentComposite, AuthoringUIText.SELECT_BUTTON_TEXT, SWT.PUSH);
		TableWrapData tableData = new TableWrapData();
		tableData.align = 8;
		tableData.valign = 32;
		aboutButton.setLayoutData(tableData);

		// Feedback URL
		feedbackURLText = createTextWithLabel(contentComposite, PublishingUIResources.feedbackURLLabel_text, 2);
		
		// Listeners are added only after all four widgets exist, since addListeners uses each of
		// them.
		addListeners();

		// add to the edited set
		editedProperties.add("title"); //$NON-NLS-1$
		editedProperties.add("aboutHTML"); //$NON-NLS-1$
		editedProperties.add("feedbackURL"); //$NON-NLS-1$

		super.createClient(section, toolkit);
	}

	/**
	 * A null stored value leaves that field's text as it was instead of clearing it.
	 */
	public void refresh() {
		ignoreModify = true;

		String title = ConfigurationPublishOptionHelper.getTitle(config);
		if (title != null) {
			titleText.setText(title);
		}
		String about = ConfigurationPublishOptionHelper.getAboutHTML(config);
		if (about != null) {
			aboutText.setText(about);
		}
		String feedback = ConfigurationPublishOptionHelper.getFeedbackURL(config);
		if (feedback != null) {
			feedbackURLText.setText(feedback);
		}
		
		ignoreModify = false;
		super.refresh();
	}

	/**
	 * Values are trimmed before storing, so "  Guide " is saved as "Guide" and a field of only
	 * spaces is saved as an empty string.
	 */
	public void commit(boolean onSave) {
		String title = titleText.getText().trim();
		ConfigurationPublishOptionHelper.setTitle(this, config, title, actionMgr);
		
		String about = aboutText.getText().trim();
		ConfigurationPublishOptionHelper.setAboutHTML(this, config, about, actionMgr);

		String feedback = feedbackURLText.getText().trim();
		ConfigurationPublishOptionHelper.setFeedbackURL(this, config, feedback, actionMgr);

		super.commit(onSave);
	}

	protected void addListeners() {
		titleText.addModifyListener(textListener);
		aboutText.addModifyListener(textListener);
		feedbackURLText.addModifyListener(textListener);

		aboutButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				try {
					FileDialog dialog = new FileDialog(MsgBox.getDefaultShell(), SWT.OPEN);
					dialog.setFilterExtensions(new String[] { "*.htm", "*.html" }); //$NON-NLS-1$ //$NON-NLS-2$
					// open returns null when the dialog is cancelled, which leaves the about field
					// unchanged.
					String htmlFile = dialog.open();
					if (htmlFile != null) {
						// setText raises a modify event, so a chosen file goes through the same
						// textListener as typed text.
						aboutText.setText(htmlFile);
					}
				} catch (Exception ex) {
					// Any failure while showing the dialog is logged, not thrown, so the editor
					// stays open.
					RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
				}
			}

		});
	}
}
