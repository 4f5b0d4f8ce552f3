/*
 * Task description form page that adds an IconSection below the superclass sections, with the task
 * section text and the task icon information joined by one space as its description. The section
 * exists only for a DescribableElement, and refresh passes the editable state on to it.
 */
package com.ibm.rmc.extensions.ui.forms;

import com.ibm.rmc.extensions.ui.ExtendedUIResources;

import org.eclipse.epf.authoring.ui.forms.TaskDescriptionPage;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The description page of a task, with a section for the task's shape and node icons.
 */
public class ExtendedTaskDescriptionPage extends TaskDescriptionPage {

	private IconSection iconSection;

	public ExtendedTaskDescriptionPage(FormEditor editor) {
		super(editor);
	}

	protected void createSections(FormToolkit toolkit) {
		super.createSections(toolkit);
		// Other elements get no icon section, and refresh then skips it.
		if (contentElement instanceof DescribableElement) {
			iconSection = new IconSection((DescribableElement) contentElement, actionMgr);
			iconSection.create(toolkit, sectionComposite, ExtendedUIResources.ExtendedUIResources_task_iconSection_desc
					+ " " + ExtendedUIResources.Task_iconInformationDescription); //$NON-NLS-1$
		}
	}

	protected void refresh(boolean editable) {
		super.refresh(editable);
		if (iconSection != null) {
			iconSection.refresh(editable);
		}
	}
}
