/*
 * Adds nothing: it keeps the default reference calc type and all inherited behavior.
 */
package com.ibm.rmc.authoring.ui.providers;

import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;

public class TaskRolesProviderExtender extends FormPageProviderExtender {

	public TaskRolesProviderExtender(AssociationFormPage formPage) {
		super(formPage);
	}

}
