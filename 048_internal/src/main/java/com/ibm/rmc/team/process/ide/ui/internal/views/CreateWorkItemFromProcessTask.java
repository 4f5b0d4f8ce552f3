/*
 * Creates a work item of type "task" from one process task guidance entry in the given project
 * area. The summary is the task name, and the description is the task's brief description plus a
 * link to the guidance URL. The operation then finds the project area's development line whose ID
 * matches the guidance's development line, and walks the guidance iteration path through that
 * line's iterations to set the work item target. init must be called before run, because run reads
 * the part's workbench window.
 */
package com.ibm.rmc.team.process.ide.ui.internal.views;

import com.ibm.rmc.team.process.common.IDevelopmentLineGuidance;
import com.ibm.rmc.team.process.common.IIterationGuidance;
import com.ibm.rmc.team.process.common.ITaskGuidance;
import com.ibm.rmc.team.process.common.internal.Activator;
import com.ibm.rmc.team.process.ide.ui.internal.util.ProcessGuidanceUtil;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IDevelopmentLineHandle;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class CreateWorkItemFromProcessTask implements IViewActionDelegate {

  private IProjectAreaHandle fProjectArea;
  private ITaskGuidance fTaskGuidance;
  private String fTaskGuidanceURL;
  private IWorkbenchPart fPart;

  public CreateWorkItemFromProcessTask(IProjectAreaHandle projectArea, ITaskGuidance taskGuidance,
      String taskGuidanceURL) {
    fProjectArea = projectArea;
    fTaskGuidance = taskGuidance;
    fTaskGuidanceURL = taskGuidanceURL;
  }

  public void init(IViewPart part) {
    fPart = part;

  }

  public void run(IAction action) {
    // Nothing happens without a project area; passing false for searchOnly keeps the inherited
    // commit path.
    if (fProjectArea != null) {
      NewWorkItemUIOperation operation = new NewWorkItemUIOperation(fProjectArea, fPart.getSite()
          .getWorkbenchWindow(), false) {
        protected void execute(WorkItemWorkingCopy workingCopy, IProgressMonitor monitor)
            throws TeamRepositoryException {
          IWorkItem workItem = workingCopy.getWorkItem();

          XMLString summary = XMLString.createFromPlainText(fTaskGuidance.getName());
          workItem.setHTMLSummary(summary);

          StringBuffer processGuidanceLink = new StringBuffer();
          // The link is built as XML markup and appended to the brief description, so the result
          // goes through createFromXMLText rather than createFromPlainText.
          processGuidanceLink.append("<br></br><br></br>See process guidance on <a href=\"")//$NON-NLS-1$
          .append(fTaskGuidanceURL).append("\">") //$NON-NLS-1$
          .append(fTaskGuidance.getName()).append("</a>.");  //$NON-NLS-1$
          XMLString description = XMLString.createFromXMLText(fTaskGuidance.getBriefDescription() + processGuidanceLink.toString());
          workItem.setHTMLDescription(description);

          IDevelopmentLineGuidance devLineGuidance = fTaskGuidance.getDevelopmentLineGuidance();
          ITeamRepository teamRepository = (ITeamRepository) fProjectArea.getOrigin();
          IItemManager itemManager = teamRepository.itemManager();

          IProjectArea prjArea = (IProjectArea) ProcessGuidanceUtil.getItem(itemManager, fProjectArea, monitor);
          // Development lines are loaded one by one until the first whose ID equals the
          // guidance's; without a match the target stays unset.
          IDevelopmentLineHandle[] devLineHandles = prjArea.getDevelopmentLines();
          IDevelopmentLine devLine = null;
          for (int i = 0; i < devLineHandles.length; i++) {
            IDevelopmentLineHandle handle = devLineHandles[i];
            IDevelopmentLine line = (IDevelopmentLine) ProcessGuidanceUtil.getItem(itemManager, handle, monitor);
            if (line.getId().equals(devLineGuidance.getId())) {
              devLine = line;
              break;
            }
          }

          if (devLine != null) {
            IIterationGuidance iterationGuidance = fTaskGuidance.getParentIterationGuidance();
            String[] path = iterationGuidance.getPath();
            // The first path element is not compared. path[1] must match a top-level iteration of
            // the line, and each later element must match a child of the previous match. Example:
            // path {"x", "r1", "s2"} selects top iteration "r1", then its child "s2". A path of
            // length one or less sets no target.
            if (path.length > 1) {
              IIteration target = null;

              String topIterationId = path[1];

              IIterationHandle[] iterations = devLine.getIterations();
              for (int i = 0; i < iterations.length; i++) {
                IIterationHandle ih = iterations[i];
                // This overload uses a NullProgressMonitor, so this fetch does not report to the
                // job's monitor.
                IIteration iteration = (IIteration) ProcessGuidanceUtil.getItem(itemManager, ih);
                String internalId = iteration.getId();
                if (internalId.equals(topIterationId)) {
                  target = iteration;
                  break;
                }
              }

              if (target != null) {
                for (int i = 2; i < path.length; i++) {
                  String id = path[i];
                  IIterationHandle[] handles = target.getChildren();
                  boolean found = false;
                  for (int j = 0; j < handles.length; j++) {
                    IIterationHandle handle = handles[j];
                    IIteration iteration = (IIteration) ProcessGuidanceUtil.getItem(
                        itemManager, handle, monitor);
                    if (iteration.getId().equals(id)) {
                      target = iteration;
                      found = true;
                      break;
                    }
                  }
                  // A missing path segment logs a warning and clears target, so the work item gets
                  // no target rather than an ancestor iteration.
                  if (!found) {
                    target = null;
                    Activator.getDefault().getLogger()
                        .logWarning(
                            NLS.bind("Could not find target iteration for task ''{0}''", fTaskGuidance.getName())); //$NON-NLS-1$
                    break;
                  }
                }
                if (target != null) {
                  workItem.setTarget(target);
                }
              }
            }
          }
        }
      };
      // The constructor's project area is non-null here, so the job starts without a project area
      // dialog.
      operation.runInJob("task");
    }
  }

  /**
   * The selection is ignored; the task guidance is fixed at construction.
   */
  public void selectionChanged(IAction action, ISelection selection) {
  }
}
