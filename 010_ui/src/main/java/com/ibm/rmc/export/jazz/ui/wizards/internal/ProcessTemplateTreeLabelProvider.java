/*
 * Supplies labels and icons for the process-template tree. A repository shows as its user id, '@'
 * and its name, with an icon chosen by whether it is logged in. A process definition shows its
 * translated name with a template icon. Any other element gets no text and no image.
 */
package com.ibm.rmc.export.jazz.ui.wizards.internal;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.internal.common.ProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProcessTemplateTreeLabelProvider extends LabelProvider {

	public String getText(Object obj) {
		if (obj instanceof ITeamRepository) {
			ITeamRepository repository = (ITeamRepository) obj;
			return repository.getUserId() + '@' + repository.getName();
		} else if (obj instanceof IProcessDefinition) {
			// The definition is cast to the internal ProcessDefinition class that the translation
			// helper accepts.
			return JazzCreationUtil.getInstance()
					.getProcessDefinitionTranslatedName((ProcessDefinition) obj);
		}
		return null;
	}

	public Image getImage(Object obj) {
		if (obj instanceof ITeamRepository) {
			ITeamRepository repository = (ITeamRepository) obj;
			if (repository.loggedIn()) {
				return ExportJazzUIPlugin.getDefault().getSharedImage(
						"full/obj16/JazzTeamRepository.gif");
			} else {
				return ExportJazzUIPlugin.getDefault().getSharedImage(
						"full/obj16/JazzTeamRepositoryDisconnected.gif");
			}
		} else if (obj instanceof IProcessDefinition) {
			return ExportJazzUIPlugin.getDefault().getSharedImage(
					"full/obj16/JazzProcessTemplate.gif");
		}
		return null;
	}

}
