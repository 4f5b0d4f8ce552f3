/*
 * Supplies this plug-in's implementations when a generic factory asks for a type. A ValidateEdit
 * request always yields a new RmcValidateEdit, an ActionBarExtendContributor request yields a new
 * JazzTeamActionBarExtendContributor only when relatedObj is null, and every other request gets
 * null.
 */
package com.ibm.rmc.export.jazz.ui;

import com.ibm.rmc.authoring.ui.viewers.ActionBarExtendContributor;
import com.ibm.rmc.common.utils.IObjectFactoryDelegate;
import com.ibm.rmc.export.jazz.ui.team.JazzTeamActionBarExtendContributor;
import com.ibm.rmc.export.jazz.ui.team.RmcValidateEdit;

import org.eclipse.epf.common.utils.ValidateEdit;

/**
 * Create Factory object for Export UI Plugin
 */
public class ObjectFactoryDelegate implements IObjectFactoryDelegate {

	public ObjectFactoryDelegate() {
	}

	public Object create(Class type, Object relatedObj) {

		if (type == ValidateEdit.class) {
			return new RmcValidateEdit();
		}
		if (type == ActionBarExtendContributor.class && relatedObj == null) {
					return new JazzTeamActionBarExtendContributor();
		}
		return null;
	}

}
