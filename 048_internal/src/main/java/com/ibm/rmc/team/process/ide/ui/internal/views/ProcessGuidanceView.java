package com.ibm.rmc.team.process.ide.ui.internal.views;

import com.ibm.rmc.team.process.common.ITaskGuidance;
import com.ibm.rmc.team.process.ide.ui.Activator;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.internal.ide.ui.ProcessIdeUIPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class ProcessGuidanceView extends ViewPart {

  /**
   * Fully qualified class name, used as the view's identifier.
   */
  public static final String VIEW_ID = ProcessGuidanceView.class.getName();

  /**
   * Platform path separator; the location listener swaps it with '/' in both directions.
   */
  public static final String FILE_SEP = System.getProperty("file.separator"); //$NON-NLS-1$

  /**
   * Pulls name/content pairs out of meta tags in the first part of an HTML file and caches them
   * after the first call. Names are lower-cased, so lookups such as "uma.type" match whatever case
   * the tag used.
   */
  private class HTMLParser {
    private File file;
    private Properties metaTags;

    /**
     * Matches meta tags written with name before content: group 1 is the name and group 2 the
     * content. The lazy groups stop at the first closing quote.
     */
    private Pattern NAME_CONTENT_META_TAG_PATTERN = Pattern.compile("<meta\\s*name\\s*=\\s*\"(.*?)\"\\s*content\\s*=\\s*\"(.*?)\">", 34); //$NON-NLS-1$

    /**
     * Matches the reversed attribute order, so here group 1 is the content and group 2 the name.
     */
    private Pattern CONTENT_NAME_META_TAG_PATTERN = Pattern.compile("<meta\\s*content\\s*=\\s*\"(.*?)\"\\s*name\\s*=\\s*\"(.*?)\">", 34); //$NON-NLS-1$

    /**
     * Fails at once when the file is absent; getTaskGUID and getChecklistGUID catch this and
     * return null.
     */
    public HTMLParser(File file) throws FileNotFoundException {
      if (!file.exists())
        throw new FileNotFoundException();
      this.file = file;
    }

    public Properties getMetaTags() throws IOException {
      String name;
      String value;
      // The map is assigned before the read, so a failed read still caches an empty or partial
      // result and later calls do not retry.
      if (this.metaTags == null) {
        this.metaTags = new Properties();

        StringBuffer content = new StringBuffer();

        FileInputStream fis = null;
        InputStreamReader reader = null;
        try {
          Charset cs = Charset.forName("UTF-8"); //$NON-NLS-1$
          CharsetDecoder csd = cs.newDecoder();
          // Bytes that are not valid UTF-8 become replacement characters instead of ending the
          // read.
          csd.onMalformedInput(CodingErrorAction.REPLACE);

          char[] buffer = new char[1024];
          fis = new FileInputStream(this.file);
          reader = new InputStreamReader(fis, csd);
          int bytesRead = 0;
          int size;
          // Only the head of the file is scanned for meta tags
          while ((size = reader.read(buffer, 0, buffer.length)) > 0) {
            content.append(buffer, 0, size);
            // The count grows by the buffer size on each read, not by the characters returned, so
            // the loop stops after four reads. Tags beyond what those reads return are never seen.
            bytesRead += buffer.length;
            if (bytesRead == 4096) {
              break;
            }
          }

          String html = content.toString();
          String str = html;
          Matcher matcher;
          // Each search restarts on the text after the previous match's content, so each tag is
          // visited once; a repeated name keeps its last value.
          while ((matcher = this.NAME_CONTENT_META_TAG_PATTERN.matcher(str)).find()) {
            name = matcher.group(1);
            value = matcher.group(2);

            this.metaTags.put(name.toLowerCase(), value);

            str = str.substring(matcher.end(2));
          }
          // The second pass rescans the whole head for the reversed attribute order. It runs
          // later, so its values win when both forms give the same name.
          str = html;

          while ((matcher = this.CONTENT_NAME_META_TAG_PATTERN.matcher(str)).find()) {
            value = matcher.group(1);
            name = matcher.group(2);

            this.metaTags.put(name.toLowerCase(), value);

            str = str.substring(matcher.end(2));
          }
        } catch (Exception ex) {

        } finally {
          // Errors are swallowed above and whatever tags were found so far are returned. The
          // stream is closed first, then the reader that wraps it.
          if (fis != null)
            fis.close();
          if (reader != null)
            reader.close();
        }

      }

      return this.metaTags;
    }
  }

  private Browser viewer;
  private Action backAction;
  private Action forwardAction;
  private Action stopAction;
  private Action refreshAction;
  private Action instantiateAction;

  /**
   * Static, so all instances share one project area; while it is null the location listener does
   * nothing.
   */
  private static IProjectAreaHandle projectAreaHandle;
  /**
   * Static map from a task GUID (the uma.guid meta value) to its ITaskGuidance; setTaskGuidanceMap
   * replaces it wholesale.
   */
  private static Map taskGuidanceMap = new HashMap();
  /**
   * Guidance for the page last shown, or null; the work-item action reads it.
   */
  private ITaskGuidance taskGuidance;
  private String taskGuidanceURL;

  /**
   * Zero margins and spacing let the browser fill the view. The browser must exist before
   * addListeners registers on it.
   */
  public void createPartControl(Composite parent) {
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;

    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;

    parent.setLayout(layout);
    parent.setLayoutData(new GridData(GridData.FILL_BOTH));

    this.viewer = new Browser(parent, SWT.NONE);
    this.viewer.setLayoutData(new GridData(GridData.FILL_BOTH));

    createActions();
    addListeners();
  }

  public void setFocus() {
    this.viewer.setFocus();
  }

  public void setProjectAreaHandle(IProjectAreaHandle projectAreaHandle) {
    ProcessGuidanceView.projectAreaHandle = projectAreaHandle;
  }

  public void setTaskGuidanceMap(Map taskGuidanceMap) {
    ProcessGuidanceView.taskGuidanceMap = taskGuidanceMap;
  }

  /**
   * Null or empty addresses are ignored and the current page stays.
   */
  public void setURL(String url) {
    if (url != null && url.length() > 0)
      this.viewer.setUrl(url);
  }

  /**
   * The navigation actions only forward to the browser. The work-item action starts disabled, and
   * only the location listener enables it.
   */
  protected void createActions() {
    this.backAction = new Action() {
      public void run() {
        if (ProcessGuidanceView.this.viewer != null) {
          ProcessGuidanceView.this.viewer.back();
        }
      }
    };
    this.backAction.setText("Back");
    this.backAction.setToolTipText("Back");
    this.backAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_TOOL_BACK"));

    this.forwardAction = new Action() {
      public void run() {
        if (ProcessGuidanceView.this.viewer != null) {
          ProcessGuidanceView.this.viewer.forward();
        }
      }
    };
    this.forwardAction.setText("Forward");
    this.forwardAction.setToolTipText("Forward");
    this.forwardAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_TOOL_FORWARD"));

    this.stopAction = new Action() {
      public void run() {
        if (ProcessGuidanceView.this.viewer != null) {
          ProcessGuidanceView.this.viewer.stop();
        }
      }
    };
    this.stopAction.setText("Stop");
    this.stopAction.setToolTipText("Stop");
    this.stopAction.setImageDescriptor(Activator.getDefault().getImageDescriptor("icons/obj16/stop_button_obj.gif"));

    this.refreshAction = new Action() {
      public void run() {
        if (ProcessGuidanceView.this.viewer != null) {
          ProcessGuidanceView.this.viewer.refresh();
        }
      }
    };
    this.refreshAction.setText("Refresh");
    this.refreshAction.setToolTipText("Refresh");
    this.refreshAction.setImageDescriptor(Activator.getDefault().getImageDescriptor("icons/obj16/refresh_button_obj.gif"));

    this.instantiateAction = new Action() {
      public void run() {
        // Built on each click from the current project area, guidance and URL; run receives null
        // as its argument.
        CreateWorkItemFromProcessTask action = new CreateWorkItemFromProcessTask(ProcessGuidanceView.projectAreaHandle,
            ProcessGuidanceView.this.taskGuidance, ProcessGuidanceView.this.taskGuidanceURL);
        action.init(ProcessGuidanceView.this);
        action.run(null);
      }
    };
    this.instantiateAction.setText("New work item");
    this.instantiateAction.setToolTipText("Create new work item from task");
    this.instantiateAction.setImageDescriptor(Activator.getDefault().getImageDescriptor("icons/obj16/instantiate_button_obj.gif"));
    this.instantiateAction.setEnabled(false);

    IActionBars bars = getViewSite().getActionBars();
    IToolBarManager manager = bars.getToolBarManager();
    manager.add(this.backAction);
    manager.add(this.forwardAction);
    manager.add(this.stopAction);
    manager.add(this.refreshAction);
    manager.add(this.instantiateAction);
  }

  protected void addListeners() {
    this.viewer.addLocationListener(new LocationListener() {
      public void changing(LocationEvent event) {}

      public void changed(LocationEvent event) {
        if (ProcessGuidanceView.projectAreaHandle != null) {
          String location = event.location;
          int queryIndex = location.indexOf('?');
          // A '?' at index 0 is kept; otherwise everything from the first '?' on is dropped.
          if (queryIndex > 0) {
            location = location.substring(0, queryIndex);
          }

          // Only spaces and commas are escaped; every other character passes into the guidance URL
          // unchanged.
          ProcessGuidanceView.this.taskGuidanceURL = ProcessGuidanceView.encodeFileURL(location.replace(ProcessGuidanceView.FILE_SEP, "/"));

          if (ProcessGuidanceView.this.taskGuidanceURL.startsWith("file:///"))
            ProcessGuidanceView.this.taskGuidanceURL = ProcessGuidanceView.this.taskGuidanceURL.substring("file:///".length());
          ProcessGuidanceView.this.taskGuidanceURL = "guidance://" + ProcessGuidanceView.this.taskGuidanceURL;

          // The "file:" prefix is stripped for either separator: "file:\\\C:\a.html" gives
          // "C:\a.html" and "file:///tmp/a.html" gives "/tmp/a.html".
          location = location.replace("/", ProcessGuidanceView.FILE_SEP);
          if (location.startsWith("file:\\\\\\")) {
            location = location.substring("file:\\\\\\".length());
          } else if (location.startsWith("file://")) {
            location = location.substring("file://".length());
          }

          // The file is read again on every navigation. A missing file or a page that is not a
          // task gives null, which disables the button.
          String taskGuid = ProcessGuidanceView.this.getTaskGUID(location);
          if (taskGuid != null) {
            ProcessGuidanceView.this.taskGuidance = ((ITaskGuidance) ProcessGuidanceView.taskGuidanceMap.get(taskGuid));

            // A task GUID that is not in the map also leaves the button disabled.
            ProcessGuidanceView.this.instantiateAction.setEnabled(ProcessGuidanceView.this.taskGuidance != null);
          } else {
            ProcessGuidanceView.this.instantiateAction.setEnabled(false);
          }
        }
      }
    });
  }

  /**
   * Decodes %XX escapes, reads the meta tags, and returns uma.guid only when uma.type equals
   * "taskdescriptor" ignoring case. A missing file or bad escape is logged and gives null.
   */
  protected String getTaskGUID(String htmlFile) {
    try {
      HTMLParser parser = new HTMLParser(new File(decodedFileUrl(htmlFile)));

      String elementType = (String) parser.getMetaTags().get("uma.type");

      if ((elementType != null) && (elementType.equalsIgnoreCase("taskdescriptor"))) {
        return (String) parser.getMetaTags().get("uma.guid");
      }

      return null;
    } catch (Exception e) {
      ProcessIdeUIPlugin.getDefault().log(e);
    }
    return null;
  }

  /**
   * Same lookup for checklist pages, except failures are not logged.
   */
  protected String getChecklistGUID(String htmlFile) {
    try {
      HTMLParser parser = new HTMLParser(new File(decodedFileUrl(htmlFile)));

      String elementType = (String) parser.getMetaTags().get("uma.type");

      if ((elementType != null) && (elementType.equalsIgnoreCase("checklist"))) {
        return (String) parser.getMetaTags().get("uma.guid");
      }

      return null;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Example: "a b,c.html" becomes "a%20b%2Cc.html". A '%' already in the input is copied
   * unchanged.
   */
  private static String encodeFileURL(String fileURL) {
    String url = fileURL;
    StringBuffer strBuf = new StringBuffer();
    int urlLength = url.length();

    for (int i = 0; i < urlLength; i++) {
      char ch = url.charAt(i);

      switch (ch) {
      case ' ':
        strBuf.append("%20");
        break;
      case ',':
        strBuf.append("%2C");
        break;
      default:
        strBuf.append(ch);
      }
    }

    return strBuf.toString();
  }

  /**
   * Turns each '%' and the two hex digits after it into the single character with that code, so
   * "a%20b" gives "a b". A non-hex pair throws IllegalArgumentException. A '%' with fewer than two
   * characters after it makes substring throw. Both errors reach the callers' catch blocks.
   */
  private static String decodedFileUrl(String fileURL) {
    String url = fileURL;
    StringBuffer strBuf = new StringBuffer();
    int urlLength = url.length();

    for (int i = 0; i < urlLength; i++) {
      char ch = url.charAt(i);

      switch (ch) {
      case '%':
        try {
          strBuf.append((char) Integer.parseInt(url.substring(i + 1, i + 3), 16));
          // Skips the two digits just consumed.
          i += 2;
        } catch (NumberFormatException e) {
          throw new IllegalArgumentException();
        }
        break;
      default:
        strBuf.append(ch);
      }
    }

    return strBuf.toString();
  }
}
