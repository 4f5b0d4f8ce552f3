/*
 * Gives the project area tree its text and icons. Repositories are labelled user id, '@' and
 * repository name, with an icon chosen by login state. Project areas show their name and a fixed
 * icon. Any other object gets null text and a null image.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProjectAreaTreeLabelProvider extends LabelProvider {

	public String getText(Object obj) {
		if (obj instanceof ITeamRepository) {
			return getLabelFromRepository((ITeamRepository) obj);
		} else if (obj instanceof IProjectArea) {
			return getLabelFromProjectArea((IProjectArea) obj);
		}

		return null;
	}

	public Image getImage(Object obj) {
		if (obj instanceof ITeamRepository) {
			ITeamRepository repository = (ITeamRepository) obj;
			// The icon tracks the live connection state each time the viewer asks for it, so a
			// repository that logs out gets the disconnected icon on the next refresh.
			if (repository.loggedIn()) {
				return ExportJazzUIPlugin.getDefault().getSharedImage(
						"full/obj16/JazzTeamRepository.gif"); //$NON-NLS-1$
			} else {
				return ExportJazzUIPlugin.getDefault().getSharedImage(
						"full/obj16/JazzTeamRepositoryDisconnected.gif"); //$NON-NLS-1$
			}
		} else if (obj instanceof IProjectArea) {
			return ExportJazzUIPlugin.getDefault().getSharedImage(
					"full/obj16/JazzProjectArea.gif"); //$NON-NLS-1$
		}

		return null;
	}

	/**
	 * For example, user id "u1" and repository name "prod" give the label "u1@prod".
	 */
	private String getLabelFromRepository(ITeamRepository repository) {
		StringBuilder sb = new StringBuilder();
		sb.append(repository.getUserId());
		sb.append('@');
		sb.append(repository.getName());
		return sb.toString();
	}

	private String getLabelFromProjectArea(IProjectArea projectArea) {
		return projectArea.getName();
	}
}
