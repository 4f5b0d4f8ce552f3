/*
 * Runs a publish with no user interaction, using the parameter values read through getParaValue
 * for the library path, configuration name and output folder. It opens the library, builds the
 * publish wizard and its dialog without showing them, takes the configuration's saved publishing
 * options from the wizard's extender, points them at the output folder and publishes. A separate
 * static helper renders one element's page for a configuration and rewrites its relative links to
 * absolute ones under a given root.
 */
package com.ibm.rmc.publishing.ui.silent;

import com.ibm.rmc.common.utils.SilentRunner;
import com.ibm.rmc.publisher.services.RMCPublishManager;
import com.ibm.rmc.publisher.services.RMCPublishOptions;
import com.ibm.rmc.publishing.ui.wizards.RMCPublishConfigWizardExtender;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.layout.IElementLayout;
import org.eclipse.epf.library.ui.LibraryUIManager;
import org.eclipse.epf.library.ui.wizards.OpenLibraryWizard;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.wizards.PublishConfigWizard;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SilentPublishRunner extends SilentRunner {

  @Override
  public boolean execute() {
    String libPath = getParaValue("-rmclibrary");
    String configName = getParaValue("-rmcconfiguration");
    String outputPath = getParaValue("-rmcoutput");

    // load/reload library
    if (libPath == null) {
      // With no library path given, the workspace location is opened as a distributed xmi library.
      Map<String, Object> options = new HashMap<String, Object>();
      options.put("library.path", Platform.getLocation().toString());
      options.put("distributed", Boolean.TRUE);
      boolean ret = LibraryUIManager.getInstance().openLibrary("xmi", options);
      if (!ret) {
        return false;
      }
    }
    else {
      // Open scripted library
      OpenLibraryWizard libwizard = new OpenLibraryWizard();
      // A failed open aborts the run.
      if (!libwizard.openMethodLibrary(libPath, "xmi")) {
        return false;
      }
    }
    // Publishing needs a current library after the open; if there is none, the run ends with
    // false.
    MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
    if (lib == null) {
      return false;
    }

    // init publish wizard
    PublishConfigWizard wizard = new PublishConfigWizard();
    wizard.init(PlatformUI.getWorkbench(), null);
    // The dialog is created but never opened; the wizard is used only for its extender's saved
    // options and for publishConfig.
    WizardDialog dialog = new WizardDialog(Display.getCurrent().getActiveShell(), wizard);
    dialog.create();
    RMCPublishConfigWizardExtender extender = (RMCPublishConfigWizardExtender) wizard.getWizardExtender();
    // Execute publishing
    MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(LibraryService
        .getInstance().getCurrentMethodLibrary(), configName);
    PublishManager publisher = new RMCPublishManager();
    PublishOptions options = extender.loadSavedPublishingOptions(configName);
    // Disable the server-side search for the silent mode
    if (options instanceof RMCPublishOptions) {
      RMCPublishOptions rmcOptions = (RMCPublishOptions) options;
      rmcOptions.setClientSideSearch(true);
    }
    // The output parameter replaces whatever publish folder the saved options hold.
    options.setPublishDir(outputPath);
    boolean success = wizard.publishConfig(config, options, publisher);
    // The result is kept in success so it can be returned after the publisher is disposed.
    publisher.dispose();

    return success;
  }

  @Override
  protected String getSilentActionType() {
    return "publish";
  }

  // a relative link of a page: href or src not starting with a scheme, '/' or '#'
  private static final Pattern RELATIVE_LINK = Pattern.compile("(href|src)=\"(?![a-zA-Z][a-zA-Z0-9+.-]*:|/|#)([^\"]*)\""); //$NON-NLS-1$

  /**
   * The page of the element as the configuration shows it, with its relative links made absolute
   * under contextRoot, the address the configuration is published at (the page's own path in the
   * site appended); null when the page cannot be made.
   */
  public static String getHtmlContent(MethodElement element, MethodConfiguration config,
      IProgressMonitor monitor, String contextRoot) {
    monitor.subTask(element.getName());
    HtmlBuilder builder = new HtmlBuilder(new ElementLayoutManager(config));
    IElementLayout layout = builder.getLayoutManager().getLayout(element, true);
    // An element with no layout yields null; the subtask name has already been reported by then.
    if (layout == null) {
      return null;
    }
    // The trailing slash keeps the last segment of the root: "/pub/site" becomes "/pub/site/" and
    // resolves "a/b.html" to "/pub/site/a/b.html", whereas "/pub/site" alone would resolve to
    // "/pub/a/b.html".
    URI page = URI.create(contextRoot.endsWith("/") ? contextRoot : contextRoot + "/").resolve(layout.getUrl()); //$NON-NLS-1$ //$NON-NLS-2$
    // Group 1 is the attribute name and group 2 the link value; absolute URLs, root-relative paths
    // and fragment links do not match and stay as they are.
    Matcher m = RELATIVE_LINK.matcher(builder.getHtml(layout));
    StringBuffer html = new StringBuffer();
    while (m.find()) {
      // Each value is resolved against the page's own address, so src="../img/x.gif" on
      // "/pub/site/a/b.html" becomes "/pub/site/img/x.gif"; quoteReplacement stops '$' or '\' in
      // the result from being read as group references, and a value that is not a valid URI makes
      // resolve throw IllegalArgumentException.
      m.appendReplacement(html, Matcher.quoteReplacement(m.group(1) + "=\"" + page.resolve(m.group(2)) + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    // appendTail copies the text after the last match; without it the rest of the page would be
    // lost.
    m.appendTail(html);
    return html.toString();
  }
}
