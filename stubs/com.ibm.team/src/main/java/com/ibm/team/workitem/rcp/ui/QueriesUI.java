/*
 * Stand-in for the team server's client API (work item user interface), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.rcp.ui;


import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.internal.WorkItem;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

public final class QueriesUI {

	private QueriesUI() {
	}

	/**
	 * Shows the other work items of the project area whose summary shares a word (of four letters
	 * or more) with the given one's.
	 */
	public static void showRelatedWorkItems(IWorkbenchWindow window, IWorkItem workItem) {
		List<String> related = new ArrayList<String>();
		try {
			for (IWorkItem other : related(workItem))
				related.add(other.getId() + ": " + other.getHTMLSummary().getPlainText()); //$NON-NLS-1$
		} catch (TeamRepositoryException e) {
			related.add(e.getMessage());
		}
		String text = related.isEmpty() ? "No related work items." : String.join("\n", related); //$NON-NLS-1$ //$NON-NLS-2$
		MessageDialog.openInformation(window.getShell(), "Related Work Items", text); //$NON-NLS-1$
	}

	/** The related work items, in the order they were made. */
	public static List<IWorkItem> related(IWorkItem workItem) throws TeamRepositoryException {
		Set<String> words = words(workItem.getHTMLSummary().getPlainText());
		List<IWorkItem> result = new ArrayList<IWorkItem>();
		TeamRepository repo = (TeamRepository) (ITeamRepository) workItem.getOrigin();
		for (WorkItem other : repo.loadAll(WorkItem.class)) {
			if (other.sameItemId(workItem) || !other.getProjectArea().sameItemId(workItem.getProjectArea()))
				continue;
			Set<String> common = words(other.getHTMLSummary().getPlainText());
			common.retainAll(words);
			if (!common.isEmpty())
				result.add(other);
		}
		return result;
	}

	private static Set<String> words(String text) {
		Set<String> words = new HashSet<String>();
		for (String w : text.toLowerCase(Locale.ROOT).split("\\W+")) //$NON-NLS-1$
			if (w.length() >= 4)
				words.add(w);
		return words;
	}
}
