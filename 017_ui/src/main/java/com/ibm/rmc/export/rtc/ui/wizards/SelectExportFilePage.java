/*
 * Wizard page where the user picks the XML file a work item template is exported to. The path
 * field is prefilled with a saved folder plus the wizard's template id and ".xml", and the Browse
 * button opens a save dialog that writes into the same field. Typing only toggles the error
 * message on an empty field, while isValidPath() checks the path and the ".xml" suffix, reports
 * the error and stores the accepted path that getPath() returns.
 */
package com.ibm.rmc.export.rtc.ui.wizards;

import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.export.rtc.ui.Activator;
import com.ibm.rmc.export.rtc.ui.ExportRTCWITemplateUIResources;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SelectExportFilePage extends BaseWizardPage {
	public static final String PAGE_NAME = SelectExportFilePage.class.getName();
	private Text pathText;
	private String path;
	public SelectExportFilePage() {
		super(PAGE_NAME);
		setTitle(ExportRTCWITemplateUIResources.selectExportFileWizardPage_title);
		setDescription(ExportRTCWITemplateUIResources.SelectExportFilePage_0);
		setImageDescriptor(Activator.getDefault().getImageDescriptor("full/wizban/ExportWorkItemTemplate.gif"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label fileLabel = new Label(composite,SWT.NONE);
		fileLabel.setText(ExportRTCWITemplateUIResources.SelectExportFilePage_1); 
		
		pathText = new Text(composite,SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (SelectExportFilePage.this.pathText.getText().trim().length() == 0) {
					SelectExportFilePage.this.setErrorMessage(ExportRTCWITemplateUIResources.SelectExportFilePage_2);
					SelectExportFilePage.this.setPageComplete(false);
				}
				else {
					if (!SelectExportFilePage.this.isPageComplete()) {
						SelectExportFilePage.this.setPageComplete(true);
					}
					if(SelectExportFilePage.this.getErrorMessage() != null) {
						SelectExportFilePage.this.setErrorMessage(null);
					}
				}
			}
		});
		
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		browseButton.setText(ExportRTCWITemplateUIResources.SelectExportFilePage_3);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// SWT.SAVE lets the user name a file that does not exist yet; a cancelled dialog
				// returns null and leaves the field unchanged.
				FileDialog fd = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
				fd.setFilterExtensions(new String[]{"*.xml", "*.*"});
				String path = fd.open();
				if (path != null) {
					pathText.setText(path);
				}
			}
		});
		setControl(composite);
		String savedTemplateXmlPath = RMCAuthoringPreferences.getExportedRTCWITemplateXmlFolder();
		// The cast requires the owning wizard to be an ExportToWorkItemTemplateWizard; any other
		// wizard throws ClassCastException here.
		String templateId = ((ExportToWorkItemTemplateWizard)getWizard()).getTemplateId();
		// Setting the text fires the modify listener, so the error state is already refreshed;
		// folder "C:\out" with id "T1" gives "C:\out\T1.xml" on Windows.
		pathText.setText(savedTemplateXmlPath + FileUtil.FILE_SEP + templateId + ".xml");
		// Besides deciding completion, a valid result also stores this default as the path
		// getPath() returns.
		setPageComplete(isValidPath(pathText.getText()));
	}

	@Override
	public void onEnterPage(Object obj) {
		if(isCurrentPage()){
			IPath ecPath = Path.fromOSString(pathText.getText());
			String lastSeg = ecPath.lastSegment();
			String templateId = ((ExportToWorkItemTemplateWizard)getWizard()).getTemplateId();
			// Renames only the file and keeps its folder: "C:\out\old.xml" with id "T1" becomes
			// "C:\out\T1.xml", while "T1-copy.xml" is kept because it starts with the id.
			if(lastSeg != null && !lastSeg.startsWith(templateId)){
				String newXmlFilePath =  ecPath.removeLastSegments(1).toOSString() + FileUtil.FILE_SEP + templateId + ".xml";
				pathText.setText(newXmlFilePath);
			}
		}
	}
	
	/**
	 * Gives the parent of whatever is typed, such as "C:\out" for "C:\out\T1.xml", without
	 * validating it.
	 */
	public String getXmlFileFolder(){
		IPath ecPath = Path.fromOSString(pathText.getText());
		return ecPath.removeLastSegments(1).toOSString();
	}
	
	/**
	 * Stores the path only on success, so after a failed check getPath() still returns the last
	 * accepted value, or null if none was ever accepted.
	 */
	private boolean isValidPath(String path){
		IPath ecPath = Path.fromOSString(path);
		if (ecPath.isValidPath(path) && path.endsWith(".xml")) {
			this.path = path;
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public IWizardPage getNextPage() {
		// Returning null makes this the wizard's last page.
		return null;
	}
	
	public String getPath(){
		return path;
	}

	/**
	 * Unlike the private overload, this one also sets or clears the page's error message.
	 */
	boolean isValidPath() {
		if(isValidPath(pathText.getText())){
			setErrorMessage(null);
			return true;
		}else{
			setErrorMessage(ExportRTCWITemplateUIResources.SelectExportFilePage_4);
			return false;
		}
	}
	
	/**
	 * Completion follows only whether this page is showing, whatever setPageComplete was given.
	 */
	public boolean isPageComplete(){
		return isCurrentPage();
	}
}
