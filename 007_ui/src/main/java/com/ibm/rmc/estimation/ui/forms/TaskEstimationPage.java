/*
 * Adds the task estimation page to a form editor: setEditor builds a TaskEstimationFormUI with a
 * fixed page id and the localized tab title. If adding the page fails, the stack trace is printed
 * and null is returned; setInput ignores its argument.
 */
package com.ibm.rmc.estimation.ui.forms;

import com.ibm.rmc.estimation.ui.EstimationUIResources;

import org.eclipse.epf.authoring.ui.forms.IExtensionFormPage;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

public class TaskEstimationPage implements IExtensionFormPage {
	private static final String FORM_PAGE_ID = "taskEstimationPage"; //$NON-NLS-1$
	
	public IFormPage setEditor(FormEditor editor) {
		
		TaskEstimationFormUI page = new TaskEstimationFormUI(editor,FORM_PAGE_ID, EstimationUIResources.estimation_tab_title);
		try {
			editor.addPage(page);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return page;
	}

	public void setInput(Object input) {}

}
