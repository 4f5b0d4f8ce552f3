/*
 * Role description form page that adds an IconSection below the sections of its superclass. The
 * section is created only when the edited element is a DescribableElement, and refresh passes the
 * editable state on to it when it exists.
 */
package com.ibm.rmc.extensions.ui.forms;

import com.ibm.rmc.extensions.ui.ExtendedUIResources;

import org.eclipse.epf.authoring.ui.forms.RoleDescriptionPage;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The description page of a role, with a section for the role's shape and node icons.
 */
public class ExtendedRoleDescriptionPage extends RoleDescriptionPage {

	private IconSection iconSection;

	public ExtendedRoleDescriptionPage(FormEditor editor) {
		super(editor);
	}

	protected void createSections(FormToolkit toolkit) {
		super.createSections(toolkit);
		// Other elements get no icon section, and the field stays null.
		if (contentElement instanceof DescribableElement) {
			iconSection = new IconSection((DescribableElement) contentElement, actionMgr);
			iconSection.create(toolkit, sectionComposite, ExtendedUIResources.ExtendedUIResources_role_iconSection_desc);
		}
	}

	protected void refresh(boolean editable) {
		super.refresh(editable);
		// Null when createSections made no section for this element.
		if (iconSection != null) {
			iconSection.refresh(editable);
		}
	}
}
