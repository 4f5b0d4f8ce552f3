/*
 * A wizard page that collects the source directory for an HTML import, plus two options:
 * formatting HTML and refreshing diagrams. The directory field is prefilled from the last HTML
 * export directory in the given preference store. A modify listener keeps page completion in step
 * with whether the field is empty. Completion is also blocked when no method library is open or
 * when an error message is set. Callers read the choices through the getters, which work only
 * after createControl has built the widgets.
 */
package com.ibm.rmc.export.html.wizards;

import com.ibm.rmc.export.html.ExportHTMLPlugin;
import com.ibm.rmc.export.html.ExportHTMLResources;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImportSelectionPage extends WizardPage {

	protected String pageTitle = ExportHTMLResources.ImportContentFromHTMLWizard_mainPage_title;

	protected String pageDesc = ExportHTMLResources.ImportContentFromHTMLWizard_mainPage_description;

	protected Text textSrcDir;

	protected Button refreshDiagramsButton;
	
	protected Button formatHTMLButton;
	
	protected Composite container;

	/**
	 * Supplied by the creator and only read here, to get the last export directory.
	 */
	protected IPreferenceStore store;

	public ImportSelectionPage(IPreferenceStore pStore) {
		super(ExportHTMLResources.ImportContentFromHTMLWizard_mainPage_title);

		this.store = pStore;
		setTitle(pageTitle);
		setDescription(pageDesc);
		ImageDescriptor image = ExportHTMLPlugin.getDefault()
				.getImageDescriptor("full/wizban/imp_html_wizban.gif");//$NON-NLS-1$
		setImageDescriptor(image);
	}

	public void createControl(Composite parent) {
		// A stored value that is empty or only whitespace leaves the field blank and the page
		// incomplete.
		String lastDir = store
				.getString("org.eclipse.epf.library.pref.last_html_export_directory"); //$NON-NLS-1$

		// create the input controls
		container = new Composite(parent, SWT.NULL);

		GridLayout layout = new GridLayout();
		// In two columns, the text field and the Browse button share a row, while labels spanning
		// both columns act as headers and spacers.
		layout.numColumns = 2;
		container.setLayout(layout);

		Label srcLabel = new Label(container, SWT.NONE);
		srcLabel.setText(ExportHTMLResources.ImportContentFromHTMLWizard_mainPage_srctext_label);
		srcLabel.setLayoutData(new GridData(SWT.LEFT, SWT.DEFAULT, true, false,
				2, 1));

		textSrcDir = new Text(container, SWT.BORDER);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		textSrcDir.setLayoutData(gridData);
		// Added before the prefill below, so setting the stored directory also fires this
		// listener.
		textSrcDir.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String dir = getImportDirectory();

				if (dir != null) {
					setPageComplete(true);
				} else {
					setPageComplete(false);
				}
			}
		});
		if (lastDir != null && lastDir.trim().length() > 0) {
			textSrcDir.setText(lastDir);
			setPageComplete(true);
		} else {
			setPageComplete(false);
		}

		Button srcBrowsebutton = new Button(container, SWT.PUSH);
		srcBrowsebutton.setText(ExportHTMLResources.ImportContentFromHTMLWizard_mainPage_browseButton_label);
		srcBrowsebutton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse(textSrcDir);
			}
		});

		Label blankLabel = new Label(container, SWT.NONE);
		blankLabel.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT, true, false, 2, 1));
		
		// Each checkbox takes the first column; the following two-column blank label cannot fit
		// beside it and wraps to a new row.
		formatHTMLButton = new Button(container, SWT.CHECK);
		formatHTMLButton.setText(ExportHTMLResources.ImportSelectionPage_formatHTML_Button_Label);
		
		Label blankLabel2 = new Label(container, SWT.NONE);
		blankLabel2.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT, true, false, 2, 1));
		
		refreshDiagramsButton = new Button(container, SWT.CHECK);
		refreshDiagramsButton.setText(ExportHTMLResources.ImportSelectionPage_Refresh_Diagrams_Button_Label);
		refreshDiagramsButton.setToolTipText(ExportHTMLResources.ImportSelectionPage_Refresh_Diagrams_Button_Tooltip);
		
		setControl(container);
	}

	/**
	 * Returns null only for an empty field; text that is only whitespace is not trimmed and is
	 * passed through FileUtil.removeSeparator.
	 */
	public String getImportDirectory() {
		String s = textSrcDir.getText();
		if (s.length() == 0)
			return null;
		else
			return FileUtil.removeSeparator(s);
	}
	
	public boolean getRefreshDiagrams() {
		return refreshDiagramsButton.getSelection();
	}
	
	public boolean getFormatHTML() {
		return formatHTMLButton.getSelection();
	}
	
	protected void handleBrowse(Text textInput) {
		try {
			DirectoryDialog dd = new DirectoryDialog(container.getShell(),
					SWT.NONE);
			// open returns null when the dialog is cancelled, leaving the field unchanged; setting
			// the text fires the modify listener, which updates completion.
			String destination = dd.open();
			if (destination != null) {
				textInput.setText(destination);
			}
		} catch (Exception ex) {
			// Failures are logged, not shown to the user.
			ExportHTMLPlugin.getDefault().getLogger().logError(ex);
		}

	}

	@Override
	public boolean isPageComplete() {
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
		}
		// Any error message, including the no-library warning, makes the page incomplete whatever
		// the field holds; otherwise super reports the last setPageComplete value.
		if (getErrorMessage() != null) {
			return false;
		}
		return super.isPageComplete();
	}
}
