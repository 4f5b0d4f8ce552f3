/*
 * Base action for creating a defect work item from the current selection in a view or an object
 * contribution; subclasses decide enablement and turn the selection into plain text. run refreshes
 * the stored selection, asks for a project area, and runs a work item operation in a job. The
 * job's execute step fills the new item from the text, and its commit step first calls
 * performAction. fSelection and fTeamRepository must be set by run before initializeWorkItem reads
 * them.
 */
package com.ibm.rmc.team.process.ide.ui.internal.views;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.rcp.ui.QueriesUI;
import com.ibm.team.workitem.rcp.ui.WorkItemUI;
import com.ibm.team.workitem.rcp.ui.WorkItemUIOperation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.progress.UIJob;

public abstract class CreateWorkItemAction implements IViewActionDelegate, IObjectActionDelegate {

  /**
   * Number of leading lines copied into the description; the full text goes into a comment.
   */
  private static final int DESCRIPTION_LINES = 5;

  /**
   * The part the action runs against, set by init or setActivePart; run and selectionChanged read
   * its site.
   */
  private IWorkbenchPart fPart;
  private ISelection fSelection;
  private ITeamRepository fTeamRepository;
  private IProjectAreaHandle fProjectArea;

  protected abstract void updateEnablement(IAction action, ISelection selection);

  protected abstract String extractContent(ISelection selection);

  /**
   * The summary is the trimmed first line and the description is the first five lines. The full
   * text becomes a comment by the logged-in contributor of the repository chosen in run. Null
   * content leaves the work item untouched. Example: seven lines of text give a five-line
   * description followed by "\n...".
   */
  protected void initializeWorkItem(final WorkItemWorkingCopy workingCopy,
      final ISelection selection, IProgressMonitor monitor) throws TeamRepositoryException {
    try {
      String content = extractContent(selection);
      if (content == null) {
        return;
      }
      final Document document = new Document(content);
      workingCopy.getWorkItem().setHTMLSummary(
          XMLString.createFromPlainText(getLines(document, 0, 1).trim()));
      String description = getLines(document, 0, DESCRIPTION_LINES);
      if (content.length() > description.length()) {
        description = description + "\n...";
      }
      workingCopy.getWorkItem().setHTMLDescription(XMLString.createFromPlainText(description));
      IComment comment = workingCopy.getWorkItem().getComments()
          .createComment(fTeamRepository.loggedInContributor(),
              XMLString.createFromPlainText(content));

      workingCopy.getWorkItem().getComments().append(comment);
    } catch (BadLocationException x) {
      // Wrapped as unchecked because this method may only throw TeamRepositoryException.
      throw new RuntimeException(x);
    }
  }

  protected String getLines(IDocument document, int lineOffset, int lineLength)
      throws BadLocationException {
    int startOffset = getLineStartOffset(document, lineOffset);
    int endOffset = getLineEndOffset(document, lineOffset + lineLength - 1);
    return document.get(startOffset, endOffset - startOffset);
  }

  protected int getLineEndOffset(IDocument document, int lineOffset) throws BadLocationException {
    // Indices past the end are clamped to the last line; negative indices are not adjusted.
    if (lineOffset >= document.getNumberOfLines()) {
      lineOffset = document.getNumberOfLines() - 1;
    }
    return getLineStartOffset(document, lineOffset)
        + document.getLineInformation(lineOffset).getLength();
  }

  protected int getLineStartOffset(IDocument document, int lineOffset) throws BadLocationException {
    if (lineOffset >= document.getNumberOfLines()) {
      lineOffset = document.getNumberOfLines() - 1;
    }
    return document.getLineOffset(lineOffset);
  }

  protected IWorkbenchPart getPart() {
    return fPart;
  }

  public void init(IViewPart view) {
    fPart = view;
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    fPart = targetPart;
  }

  public void run(IAction action) {
    {
      // make sure the selection is up to date
      ISelectionProvider selectionProvider = fPart.getSite().getSelectionProvider();
      // The provider's current selection replaces a possibly stale one before the operation reads
      // fSelection.
      if (selectionProvider != null) {
        selectionChanged(action, selectionProvider.getSelection());
      }
    }
    fProjectArea = WorkItemUI.selectProjectArea(fPart.getSite().getShell());
    if (fProjectArea != null) {
      // Stored for initializeWorkItem, which needs the logged-in contributor for the comment.
      fTeamRepository = (ITeamRepository) fProjectArea.getOrigin();
      new WorkItemUIOperation("Creating Work Item", IWorkItem.FULL_PROFILE) {

        protected void execute(final WorkItemWorkingCopy[] workingCopies, IProgressMonitor monitor)
            throws TeamRepositoryException {
          initializeWorkItem(workingCopies[0], fSelection, monitor);
        }

        protected void commit(WorkItemWorkingCopy[] workingCopies, IProgressMonitor monitor)
            throws TeamRepositoryException {
          if (performAction(workingCopies[0])) {
            super.commit(workingCopies, monitor);
          }
        }
      }.runInJob(fProjectArea, "defect");
    }
  }

  /**
   * Schedules a separate UI job that asks whether to show related work items, and returns true at
   * once, so the commit does not wait for the answer.
   */
  protected boolean performAction(final WorkItemWorkingCopy workingCopy) {
    // ask in a separate UI job whether to run a search for similar work items
    Job job = new UIJob("Search Similar Work Items") {

      public IStatus runInUIThread(IProgressMonitor monitor) {
        if (MessageDialog.openQuestion(
            fPart.getSite().getShell(),
            "New Work Item",
            "In addition to creating a work item: Would you like to search for similar existing reports?")) {
          QueriesUI.showRelatedWorkItems(fPart.getSite().getWorkbenchWindow(),
              workingCopy.getWorkItem());

        }
        return Status.OK_STATUS;
      }
    };
    job.schedule();
    return true;
  }

  /**
   * The site's selection provider wins over the event's selection when present; the chosen
   * selection is stored and drives enablement.
   */
  public void selectionChanged(IAction action, ISelection selection) {
    // prefer the viewers selection over the one from the event
    ISelectionProvider selectionProvider = fPart != null ? fPart.getSite().getSelectionProvider()
        : null;
    if (selectionProvider != null) {
      fSelection = selectionProvider.getSelection();
    } else {
      fSelection = selection;
    }
    updateEnablement(action, fSelection);
  }
}
