/*
 * Links process definitions to the process guidance view. It parses guidance XML from a text
 * document into guidance items. It turns a definition's process content path into a local file URL
 * by unpacking a zipped site from the definition's attachments. It opens the guidance view on the
 * UI thread and loads full repository items from handles; getItem is the shared loading step used
 * by the unpacking code. Repository and parse failures are logged and reported as null rather than
 * thrown.
 */
package com.ibm.rmc.team.process.ide.ui.internal.util;

import com.ibm.rmc.team.process.common.IItemGuidance;
import com.ibm.rmc.team.process.common.internal.model.ProcessGuidanceModel;
import com.ibm.rmc.team.process.ide.ui.Activator;
import com.ibm.rmc.team.process.ide.ui.internal.views.ProcessGuidanceView;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessAttachmentHandle;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.internal.ide.ui.ProcessIdeUIPlugin;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ProcessGuidanceUtil {

  public static final Object FAMILY_CONTENT_RETRIEVAL_JOB = new Object();

  /**
   * Returns null for a null document, for text that is null or still empty, or for text the model
   * cannot parse. An initialize error is rethrown as IllegalArgumentException only so that the
   * catch below logs it and null is returned.
   */
  public static IItemGuidance[] getProcessGuidance(IDocument doc) {
    if (doc == null)
      return null;
    try {
      String guidanceXML = doc.get();
      if (guidanceXML == null)
        return null;
      if (guidanceXML.length() == 0) {

        // sometimes the Document content has not
        // been set yet, so let's wait for a tiny
        // bit and try looking at the content again
        //
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {

        }
        // Content is read again only once; text that is still empty falls through to null.
        guidanceXML = doc.get();
      }
      if (guidanceXML != null && guidanceXML.length() > 0) {
        System.out.println(guidanceXML);
        ProcessGuidanceModel model = new ProcessGuidanceModel();
        Exception exception = model.initialize(guidanceXML);
        if (exception != null)
          throw new IllegalArgumentException(exception.getMessage());
        return model.getAllProcessGuidance();
      }
    } catch (Exception e) {
      Activator.getDefault().log(e);
    }
    return null;
  }

  /**
   * Yields a local URL only when the content path is a file URL with a non-blank query. The URL
   * path names the zip attachment, and the site is unpacked into processContent/<project area
   * name> under the plugin state location. Every other case, including a malformed URL, returns
   * null.
   */
  public static String getProcessContentURL(IProjectArea projectArea, IProcessDefinition definition) {
    try {
      String contentURL = definition.getProcessContentPath();
      if (contentURL == null)
        return null;
      URL url = new URL(contentURL);
      String protocol = url.getProtocol();
      if (!"file".equalsIgnoreCase(protocol))
        return null;
      String query = url.getQuery();
      if (query == null || query.trim().length() == 0)
        return null;
      File processContentLocation = new File(
          ProcessIdeUIPlugin.getDefault().getStateLocation().toFile(), "processContent");
      File localContentDir = new File(processContentLocation, projectArea.getName());
      // The zipped web site is the definition's attachment that the path names, for example
      // "/processContent.zip"; it is unpacked into the local folder on first use.
      if (!localContentDir.exists()) {
        // An existing folder is reused as it is, so content is unpacked only once per project area
        // name; a failed unpack deletes the partial folder so that the next call starts over.
        try {
          unpackProcessContent(definition, url.getPath(), localContentDir);
        } catch (Exception e) {
          Activator.getDefault().log(e);
          deleteRecursively(localContentDir);
          return null;
        }
      }
      return "file://" + localContentDir.getAbsolutePath(); //$NON-NLS-1$

    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Children are deleted depth-first because File.delete only removes empty directories; listFiles
   * returns null for a plain file or a missing path, which ends the recursion.
   */
  private static void deleteRecursively(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children)
        deleteRecursively(child);
    }
    file.delete();
  }

  /**
   * Unpacks only the first attachment whose path, prefixed with '/', equals the URL path, then
   * returns. For example, URL path "/processContent.zip" matches attachment path
   * "processContent.zip". When no attachment matches, nothing is written and no error is raised.
   */
  private static void unpackProcessContent(IProcessDefinition definition, String path, File dir)
      throws IOException, TeamRepositoryException {
    ITeamRepository repository = (ITeamRepository) definition.getOrigin();
    IProcessAttachmentHandle[] attachments = definition.getAttachments();
    for (int i = 0; i < attachments.length; i++) {
      IProcessAttachment attachment = (IProcessAttachment) getItem(repository.itemManager(), attachments[i]);
      if (attachment == null || !path.equals('/' + attachment.getPath()))
        continue;
      ZipInputStream in = new ZipInputStream(repository.contentManager().retrieveContentStream(attachment.getContent(), null));
      try {
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
          File file = new File(dir, entry.getName());
          String dirPath = dir.getCanonicalPath();
          String filePath = file.getCanonicalPath();
          // An entry whose canonical location is neither dir nor inside it, such as "../x", is
          // skipped rather than written.
          if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator))
            continue;
          if (entry.isDirectory()) {
            file.mkdirs();
          } else {
            // Parent folders are created first because a zip may list a file before, or without,
            // its directory entry; existing files are overwritten.
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
          }
        }
      } finally {
        in.close();
      }
      return;
    }
  }

  /**
   * Uses the active workbench window, falling back to the first open one, and does nothing without
   * a window or an active page. The view is updated asynchronously on the display thread, so this
   * method returns first. A null project area or map leaves the view's current value, while the
   * URL is always set.
   */
  public static void displayProcessGuidanceView(final IProjectAreaHandle projectAreaHandle,
      final Map taskGuidanceMap, final String guidanceURL, IProgressMonitor monitor) {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    if (window == null) {
      IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
      if (workbenchWindows.length > 0) {
        window = workbenchWindows[0];
      }
    }
    if (window != null) {
      final IWorkbenchPage page = window.getActivePage();
      if (page != null) {

        window.getShell().getDisplay().asyncExec(new Runnable() {
          public void run() {
            try {
              IViewPart view = page.showView(ProcessGuidanceView.VIEW_ID);
              if (view != null && view instanceof ProcessGuidanceView) {

                ProcessGuidanceView processContentView = (ProcessGuidanceView) view;

                if (projectAreaHandle != null)
                  processContentView.setProjectAreaHandle(projectAreaHandle);

                if (taskGuidanceMap != null)
                  processContentView.setTaskGuidanceMap(taskGuidanceMap);

                processContentView.setURL(guidanceURL);
              }
            } catch (PartInitException e) {
              ProcessIdeUIPlugin.getDefault().log(e);
            }
          }
        });
      }
    }
  }

  public static IItem getItem(IItemManager itemManager, IItemHandle handle) {
    return getItem(itemManager, handle, new NullProgressMonitor());
  }

  /**
   * Returns the handle itself when it already carries full state, otherwise the item manager's
   * shared copy if one is cached, otherwise a fetch from the repository. A missing item yields
   * null silently; other repository errors are logged and also yield null.
   */
  public static IItem getItem(IItemManager itemManager, IItemHandle handle,
      IProgressMonitor monitor) {

    if (handle == null) {
      return null;
    }

    if (handle.hasFullState()) {
      return (IItem) handle;
    }

    IItem item = null;

    try {
      item = itemManager.getSharedItemIfKnown(handle);
      if (item == null)
        item = itemManager.fetchCompleteItem(handle, 1, monitor);
    } catch (ItemNotFoundException e) {
      // do nothing, return null
    } catch (TeamRepositoryException e) {
      Activator.getDefault().log(e);
    }
    return item;
  }

}
