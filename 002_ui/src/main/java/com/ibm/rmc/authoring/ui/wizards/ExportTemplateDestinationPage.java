/*
 * Builds the export-template destination page, a three-column form for the template name,
 * description and directory, with a Browse button and a use-default-path checkbox. While the
 * checkbox is set, the directory field is disabled and follows the name: the custom template base
 * path plus the name made into a valid file name. Clearing the checkbox restores the directory the
 * user last entered. Every edit reruns validatePage, which completes the page only when a library
 * is open and a name is entered, and the wizard reads the trimmed values through the getters.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.util.MethodPluginTemplate;

import java.io.File;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for entering the name, description and destination
 * directory of an exported template.
 */
public class ExportTemplateDestinationPage extends BaseWizardPage {

    private static final String pageTitle = RMCAuthoringUIResources.exportTemplate_destPage_title;
    private static final String pageDesc = RMCAuthoringUIResources.exportTemplate_destPage_desc;

    protected Composite composite;
    protected Shell shell;
    protected Label templateNameLabel;
    protected Text templateName;
    protected Label templateDescLabel;
    protected Text templateDesc;
    protected Label templateDirLabel;
    protected Text templateDir;
    protected Button templateDirBrowse;
    protected Button templateDirUseDefault;
    protected String savedTemplateDir; // directory entered by the user

    public ExportTemplateDestinationPage() {
        super(pageTitle);
        setTitle(pageTitle);
        setDescription(pageDesc);
        setImageDescriptor(RMCAuthoringUIPlugin.getDefault().getImageDescriptor(
                "full/wizban/exp_template_wizban.gif")); //$NON-NLS-1$
    }

    public void createControl(Composite parent) {
        shell = parent.getShell();
        // Each label takes one column. The name and description fields span two, the directory row
        // is label, text and Browse button, and the blank spacer label and the checkbox span the
        // full row.
        composite = createGridLayoutComposite(parent, 3);

        templateNameLabel = createLabel(composite, RMCAuthoringUIResources.exportTemplate_destPage_nameLabel);
        templateName = createEditableText(composite, 2);

        templateDescLabel = createLabel(composite, RMCAuthoringUIResources.exportTemplate_destPage_descLabel);
        templateDesc = createEditableText(composite, "", -1, 75, 2); //$NON-NLS-1$

        templateDirLabel = createLabel(composite, RMCAuthoringUIResources.exportTemplate_destPage_dirLabel);
        templateDir = createEditableText(composite);
        templateDirBrowse = createButton(composite, LibraryUIResources.browseButton_text);

        createLabel(composite, "", 3); //$NON-NLS-1$
        templateDirUseDefault = createCheckbox(composite, 
        		RMCAuthoringUIResources.exportTemplate_destPage_useDefaultPathCheckbox_text, 
        		3);

        initControls();
        addListeners();

        setControl(composite);
        // The page starts incomplete and becomes complete only when validatePage passes after an
        // edit or a checkbox toggle.
        setPageComplete(false);
    }

    protected void initControls() {
        // The initial state matches a checked use-default box: the directory field and Browse are
        // disabled, and the directory text is derived from the current name.
        templateDir.setEnabled(false);
        templateDirBrowse.setEnabled(false);
        templateDirUseDefault.setSelection(true);
        templateDir.setText(getCustomTemplatePath());
    }

    protected void addListeners() {

        templateName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (useDefaultPathSelection()) {
                    // Update default template dir to match if set (not user-entered)
                    templateDir.setText(getCustomTemplatePath());
                }
                validatePage();
            }
        });

        templateDir.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validatePage();
            }
        });

        templateDirBrowse.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                DirectoryDialog dialog = new DirectoryDialog(shell, SWT.NONE);
                // The dialog opens at the current directory text. Cancelling returns null and
                // leaves the field unchanged.
                dialog.setFilterPath(getTemplateDir());
                String selectedDir = dialog.open();
                if (selectedDir != null) {
                    templateDir.setText(selectedDir);
                }
            }
        });

        templateDirUseDefault.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                boolean selected = useDefaultPathSelection();
                if (selected) {
                    // Use default: disable template dir fields
                    // but retain user-entered text for later
                    savedTemplateDir = getTemplateDir();
                    // This must follow the save above, or the default path would be saved in place
                    // of the user's directory.
                    templateDir.setText(getCustomTemplatePath());
                    templateDirLabel.setEnabled(false);
                    templateDir.setEnabled(false);
                    templateDirBrowse.setEnabled(false);
                } else {
                    // not using default: enable template dir fields
                    // and replace any default path text with an
                    // empty or earlier user-entered dir.
                    templateDir.setEnabled(true);
                    // With nothing saved, the default path becomes the starting text; for example,
                    // the first uncheck shows the same path the disabled field held.
                    if (savedTemplateDir == null || savedTemplateDir.length() == 0) {
                        savedTemplateDir = getCustomTemplatePath();
                    }
                    templateDirLabel.setEnabled(true);
                    templateDir.setText(savedTemplateDir);
                    templateDirBrowse.setEnabled(true);
                }
                validatePage();
            }

            public void widgetDefaultSelected(SelectionEvent event) {
            }
        });

    }

    protected boolean validatePage() {
        setErrorMessage(null);

        // Active library required
        if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
            // Both checks always run. When both fail, the name message is set second and is the
            // one shown.
            setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);     
        }

        if (templateName.getText() == null || templateName.getText().trim().length() < 1) {
            setErrorMessage(RMCAuthoringUIResources.exportTemplate_destPage_errorNoName);
        }

        // For valid page, error message must be null
        if (getErrorMessage() != null) {
            setPageComplete(false);
            return false;
        }

        setPageComplete(true);
        return true;
    }

    public boolean useDefaultPathSelection() {
        return templateDirUseDefault.getSelection();
    }

    public String getTemplateDir() {
        // All getters trim, so a name made only of spaces reads as empty, matching the check in
        // validatePage.
        return templateDir.getText().trim();
    }

    public String getTemplateName() {
        return templateName.getText().trim();
    }

    public String getTemplateDesc() {
        return templateDesc.getText().trim();
    }
    
	protected String getCustomTemplatePath() {
	    // For example, the name "My Template" yields the base path, the platform separator, then
	    // makeValidFileName of that trimmed name. An empty name yields just the base path and a
	    // trailing separator.
	    return MethodPluginTemplate.getCustomTemplateBasePath()
	            + File.separator + StrUtil.makeValidFileName(getTemplateName());
	}

}
