/*
 * Collects the options for importing an XML file: the file path plus either a new plugin name or
 * an existing plugin and configuration to merge into. The checkbox switches between the two modes
 * through enableMergeControls and disableMergeControls, which set mergeWithCurrentContent and
 * rerun the matching validator. Every validator and listener writes rmcProjectName, rmcConfigName
 * or the error message and then calls isPageComplete, which treats any error message as failure
 * and stores its verdict in the owning WBMImportWizard's okToComplete field. The wizard reads the
 * results through the getters; getNextPage returns null, so no page follows this one.
 */
package com.ibm.rmc.integration.wbm.imprt.wizards;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMPreferences;
import com.ibm.rmc.integration.wbm.WbmPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.export.xml.ExportXMLResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.ui.LibraryUIImages;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImportWBMXMLOptionPage extends BaseWizardPage {

  public static final String PAGE_NAME = ImportWBMXMLOptionPage.class.getName();

  private Text pathText;
  private Text rmcProjectNameText;
  /**
   * Trimmed file path from the text field or the browse dialog; only isValidPath decides whether
   * it is usable.
   */
  private String path;
  /**
   * In new-plugin mode this is the typed name; in merge mode it is the chosen plugin combo's item
   * text.
   */
  private String rmcProjectName;
  /**
   * Derived as rmcProjectName + "_config" in new-plugin mode, or taken from the configuration
   * combo in merge mode; empty when none applies.
   */
  private String rmcConfigName;

  private int matchType = 0;
  // true when importing into an existing plugin and configuration
  private boolean mergeWithCurrentContent = false;

  protected Group existingPluginGroup;

  protected org.eclipse.swt.widgets.Button existingPluginCheckBox;

  protected Composite existingPluginContainer;

  protected Combo pluginCombo;

  protected ComboViewer pluginComboViewer;

  protected Combo configCombo;

  protected ComboViewer configComboViewer;

  public ImportWBMXMLOptionPage() {
    super(PAGE_NAME);
    setTitle(WBMIntegrationResources.ImportWBMXMLOptionPage_title);
    setDescription(WBMIntegrationResources.ImportWBMXMLOptionPage_desc);
    setImageDescriptor(WbmPlugin.getDefault().getImageDescriptor("full/wizban/wbm_import.gif"));
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {

    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(1, false));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // Create file container;
    Composite theFileContainer = new Composite(composite, SWT.NONE);
    theFileContainer.setLayout(new GridLayout(3, false));
    theFileContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Label fileLabel = new Label(theFileContainer, SWT.NONE);
    fileLabel.setText(WBMIntegrationResources.ImportWBMXMLOptionPage_fileLabel);

    pathText = new Text(theFileContainer, SWT.BORDER);
    pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // The prefilled path is not checked here; it is first judged when isPageComplete runs at the
    // end of createControl.
    path = WBMPreferences.getImportFile();
    if (path.equals("")) {
      // if we have no last import file, show the last export file instead
      path = WBMPreferences.getExportFile();
    }
    pathText.setText(path);

    pathText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Revalidated on every keystroke; clearing the error here also clears a name error, but
        // isPageComplete still rechecks the name in new-plugin mode.
        path = pathText.getText().trim();
        if (isValidPath(path)) {
          setErrorMessage(null);
        } else {
          setErrorMessage(WBMIntegrationResources.invalidXMLFile_error);
        }
        setPageComplete(isPageComplete());
      }
    });

    Button browseButton = new Button(theFileContainer, SWT.PUSH);
    browseButton.setLayoutData(new GridData(3));
    browseButton.setText(ExportXMLResources.browseButton_text);
    browseButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        FileDialog theFileDialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.OPEN);
        // "*.*" lets any file be picked, yet isValidPath still rejects a path that does not end in
        // ".xml".
        theFileDialog.setFilterExtensions(new String[]{"*.xml", "*.*"});
        String selectedPath = theFileDialog.open();
        if (selectedPath != null) {
          path = selectedPath.trim();
          pathText.setText(path);
          if (isValidPath(path)) {
            setErrorMessage(null);
          } else {
            setErrorMessage(WBMIntegrationResources.invalidXMLFile_error);
          }
          setPageComplete(isPageComplete());
        }
        // Buttons are refreshed even when the file dialog was cancelled, since completion may have
        // changed through other fields.
        getWizard().getContainer().updateButtons();
      }
    });
    // RMC project name text area
    Label theRMCLabel = new Label(theFileContainer, SWT.NONE);
    theRMCLabel.setText(WBMIntegrationResources.ImportWBMXMLOptionPage_projectNameLabel);

    rmcProjectNameText = new Text(theFileContainer, SWT.BORDER);
    rmcProjectNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    rmcProjectNameText.setText("");
    rmcProjectName = "";
    rmcProjectNameText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        validateNewPluginName();
      }
    });
    
    // Now setup update existing plugin check box.
    existingPluginGroup = createGridLayoutGroup(composite, "", 1);

    // Toggling this checkbox is the only way to switch between new-plugin and merge mode.
    existingPluginCheckBox = createCheckbox(existingPluginGroup, WBMIntegrationResources.importingXML_UpdateExistingPluginLabel);

    // set up selection area for update existing plugin
    existingPluginContainer = new Composite(existingPluginGroup, SWT.NONE);
    existingPluginContainer.setLayout(new GridLayout(2, false));
    existingPluginContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    createLabel(existingPluginContainer, WBMIntegrationResources.ImportingXML_ExistingPluginLabel);
    pluginCombo = new Combo(existingPluginContainer, SWT.BORDER | SWT.READ_ONLY);
    pluginCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    pluginComboViewer = new ComboViewer(pluginCombo);

    // set up selection area for update existing configuration
    createLabel(existingPluginContainer, WBMIntegrationResources.ImportingXML_ExistingConfigLabel);
    configCombo = new Combo(existingPluginContainer, SWT.BORDER | SWT.READ_ONLY);
    configCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    configComboViewer = new ComboViewer(configCombo);

    existingPluginCheckBox.addSelectionListener(new SelectionListener() {
      /*
       * (non-Javadoc)
       * 
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      public void widgetDefaultSelected(SelectionEvent event) {
        // No-op
      }

      /*
       * (non-Javadoc)
       * 
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      public void widgetSelected(SelectionEvent event) {
        Object obj = event.getSource();
        if (obj instanceof org.eclipse.swt.widgets.Button) {
          if (((org.eclipse.swt.widgets.Button) obj).getSelection()) {
            enableMergeControls();
          } else {
            disableMergeControls();
          }
        }
      }
    });

    pluginCombo.addSelectionListener(new SelectionListener() {
      /*
       * (non-Javadoc)
       * 
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      public void widgetDefaultSelected(SelectionEvent event) {
        // No-op
      }

      /*
       * (non-Javadoc)
       * 
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      public void widgetSelected(SelectionEvent event) {
        Object obj = event.getSource();
        if (obj instanceof Combo) {
          Combo theCombo = (Combo) obj;
          // The item text comes from the label provider, so it is the plugin's name, and
          // configurations are later matched by that name.
          String thePlugin = theCombo.getItem(theCombo.getSelectionIndex());
          if (thePlugin != null) {
            rmcProjectName = thePlugin;
            // Repopulates and preselects the configuration combo so it only offers configurations
            // that include this plugin.
            updateConfigCombo(thePlugin);
          } else {
            rmcProjectName = "";
          }
          // Re-reads both combos itself, so the names set just above are overwritten by the
          // current combo state.
          validateExistingPluginName();
        }
      }
    });

    configCombo.addSelectionListener(new SelectionListener() {
      /*
       * (non-Javadoc)
       * 
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      public void widgetDefaultSelected(SelectionEvent event) {
        // No-op
      }

      /*
       * (non-Javadoc)
       * 
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      public void widgetSelected(SelectionEvent event) {
        Object obj = event.getSource();
        if (obj instanceof Combo) {
          Combo theCombo = (Combo) obj;
          String theConfig = theCombo.getItem(theCombo.getSelectionIndex());
          if (theConfig != null) {
            rmcConfigName = theConfig;
          } else {
            rmcConfigName = "";
          }
          validateExistingPluginName();
        }
      }
    });

    // With no library open the combos stay empty, and isPageComplete then reports the no-library
    // error.
    MethodLibrary theCurrLibrary = LibraryService.getInstance().getCurrentMethodLibrary();
    if (theCurrLibrary != null) {
      
      List theExistingPlugins = theCurrLibrary.getMethodPlugins();
      LabelProvider labelProvider = new LabelProvider() {
        public Image getImage(Object element) {
          return LibraryUIImages.IMG_METHOD_PLUGIN;
        }

        public String getText(Object element) {
          if (element instanceof MethodElement) {
            return ((MethodElement) element).getName();
          }
          // Fallback for non-method elements so the combo never shows an empty label for them.
          return element.toString();
        }
      };
      
      pluginComboViewer.setLabelProvider(labelProvider);
      pluginComboViewer.setContentProvider(new ArrayContentProvider());
      pluginComboViewer.setInput(theExistingPlugins.toArray());

      configComboViewer.setLabelProvider(labelProvider);
      configComboViewer.setContentProvider(new ArrayContentProvider());

      // Preselects the first plugin and loads its configurations so merge mode opens with a usable
      // choice.
      if (theExistingPlugins.size() > 0) {
        pluginCombo.select(0);
        updateConfigCombo(pluginCombo.getItem(0));
      }
    }
    
    // The page starts in new-plugin mode; this also runs validateNewPluginName to set the first
    // error message and completion state.
    disableMergeControls();
    setControl(composite);
    validateNewPluginName();
  }

  protected void validateNewPluginName()
  {
    setErrorMessage(null);
    getErrorMessage();
    // The text field is always the source in this mode, even if a merge selection had set
    // rmcProjectName before.
    rmcProjectName = rmcProjectNameText.getText().trim();
    if ((rmcProjectName != null) && (!rmcProjectName.equals("")))
    {
      // A typed name "Sales" yields the configuration name "Sales_config".
      rmcConfigName = rmcProjectName + "_config";
    }
    else
    {
      rmcConfigName = "";
    }
    // The configuration name is checked only after the project name passes, so at most one of the
    // two errors is shown.
    if (isValidRMCProjectName(rmcProjectName))
    {
      if (isValidRMCConfigurationName(rmcConfigName))
      {
        setErrorMessage(null);
      }
      else
      {
        // Means a configuration with the derived name already exists in the library, compared
        // case-insensitively.
        setErrorMessage(NLS.bind(WBMIntegrationResources.ImportWBMXMLOptionPage_invalidConfigurationName_error,
                                 rmcProjectName + "_config"));
      }
    }
    else
    {
      setPageComplete(false);
      setErrorMessage(WBMIntegrationResources.ImportWBMXMLOptionPage_invalidProjectName_error);
    }
    // isPageComplete returns false whenever an error message was set above, and also writes the
    // wizard's okToComplete flag.
    setPageComplete(isPageComplete());
    getWizard().getContainer().updateButtons();
  }

  /**
   * Merge-mode check: names come from the combos and are not tested for uniqueness, since existing
   * elements are reused.
   */
  protected void validateExistingPluginName()
  {
    setErrorMessage(null);
    if (pluginCombo.getSelectionIndex() == -1)
    {
      rmcProjectName = "";
      setErrorMessage(WBMIntegrationResources.ImportWBMXMLOptionPage_invalidProjectName_error);
    }
    else
    {
      rmcProjectName = pluginCombo.getItem(pluginCombo.getSelectionIndex());
    }
    // A missing configuration is checked after the plugin, so its error message replaces a plugin
    // error when both apply.
    if (configCombo.getSelectionIndex() == -1)
    {
      rmcConfigName = "";
      setErrorMessage(NLS.bind(WBMIntegrationResources.ImportService_Unable_to_find_config, ""));
    }
    else
    {
      rmcConfigName = configCombo.getItem(configCombo.getSelectionIndex());
    }
    setPageComplete(isPageComplete());
  }
  

  /**
   * The flag must be set before validating because isPageComplete chooses its rules from
   * getMergeWithExistingPlugin().
   */
  private void enableMergeControls() {
    pluginCombo.setEnabled(true);
    configCombo.setEnabled(true);
    rmcProjectNameText.setEnabled(false);
    setErrorMessage(null);
    mergeWithCurrentContent = true;
    validateExistingPluginName();
  }

  /**
   * Leaving merge mode re-derives both names from the text field, dropping any combo selection
   * from the results.
   */
  private void disableMergeControls() {
    pluginCombo.setEnabled(false);
    configCombo.setEnabled(false);
    rmcProjectNameText.setEnabled(true);
    mergeWithCurrentContent = false;
    validateNewPluginName();
  }
  
  /**
   * Keeps each predefined configuration whose plugin selection holds a plugin with the given name;
   * e.g. C1 with plugins [A] and C2 with [B, A] both remain for "A", C3 with [B] does not.
   */
  private void updateConfigCombo(String pPlugin) {
    List<MethodConfiguration> theNewConfigs = new ArrayList<MethodConfiguration>();
    List<MethodConfiguration> theExistingConfigurations = LibraryService
        .getInstance().getCurrentMethodLibrary()
        .getPredefinedConfigurations();

    // configs are considered valid if they at least have the selected
    // plugin.
    for (Iterator<MethodConfiguration> it = theExistingConfigurations
        .iterator(); it.hasNext();) {
      MethodConfiguration theConfig = it
          .next();
      List<MethodPlugin> thePlugins = theConfig.getMethodPluginSelection();
      for (Iterator<MethodPlugin> pluginIt = thePlugins.iterator(); pluginIt
          .hasNext();) {
        MethodPlugin thePlugin = pluginIt.next();
        // Matching by name means two plugins sharing a name both count as the selected one.
        if (thePlugin.getName().equals(pPlugin)) {
          theNewConfigs.add(theConfig);
          // Stops at the first match so a configuration is added at most once.
          break;
        }
      }
    }
    configComboViewer.setInput(theNewConfigs.toArray());
    if (theNewConfigs.size() > 0)
    {
      configCombo.select(0);
      // The first matching configuration becomes the default, and its displayed name is stored as
      // rmcConfigName.
      rmcConfigName = configCombo.getItem(0);
    }
    else
    {
      rmcConfigName = "";
    }
    configComboViewer.refresh();
  }

  /**
   * Accepts a path only if it is non-empty, valid as a path, ends in ".xml" (case-sensitive, so
   * "DATA.XML" fails) and names an existing file.
   */
  private boolean isValidPath(String path) {
    if ((path == null) || (path.equals(""))) {
      return false;
    }
    IPath ecPath = Path.fromOSString(path);
    if (ecPath.isValidPath(path) && path.endsWith(".xml")) {
      File theCheckFile = new File(path);
      if (!theCheckFile.exists())
        return false;
      return true;
    } else {
      return false;
    }
  }
  
  private boolean isValidRMCProjectName(String pName) {
    if ((pName == null) || (pName.equals("")))
    {
      return false;
    }
    String theMsg = null;
    if (pName != null)
    {
      // A name containing "&" is rejected before the library's plugin-name check runs.
      if (pName.indexOf("&") > -1) {
        theMsg = NLS.bind(LibraryEditResources.invalidElementNameError4_msg, pName);
      }
      else {
        theMsg = LibraryUtil.checkPluginName(null, pName);
      }
    }
    // Any message from either check means invalid; the message text itself is not shown from here.
    if (theMsg != null)
    {
      return false;
    }
    return true;
  }
  
  /**
   * Empty names are invalid; with no open library any other name passes, otherwise it must not
   * equal an existing configuration's name ignoring case, so "sales_config" clashes with
   * "Sales_Config".
   */
  private boolean isValidRMCConfigurationName(String pName) {
    if ((pName == null) || (pName.equals("")))
    {
      return false;
    }
    boolean isValid = true;
    MethodLibrary theCurrLibrary = LibraryService.getInstance().getCurrentMethodLibrary();
    if (theCurrLibrary == null) {
      return isValid;
    }
    List theExistingConfigurations = theCurrLibrary.getPredefinedConfigurations();
    for (Iterator it = theExistingConfigurations.iterator(); it.hasNext();) {
      MethodConfiguration theConfig = (MethodConfiguration) it.next();
      if (theConfig.getName().equalsIgnoreCase(pName)) {
        isValid = false;
        break;
      }
    }
    return isValid;
  }

  /**
   * Returns true if the current project name and its configuration name are valid.
   */
  public boolean isPluginNameValid() {
    String theCurrName = rmcProjectName;
    boolean isValid = isValidRMCProjectName(theCurrName);
    if (isValid)
    {
      isValid = isValidRMCConfigurationName(rmcConfigName);
    }
    return isValid;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
   */
  public IWizardPage getNextPage() {
    // Returning null makes this the last page of the wizard.
    return null;
  }

  public String getPath() {
    return path;
  }

  public String getRMCProjectName() {
    return rmcProjectName;
  }

  /*
   * @see BaseWizardPage#isPageComplete()
   */
  public boolean isPageComplete() {
    // The error is set before the check below, so an open library is required for completion.
    if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
      setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
    }

    // Any error message, from any validator, fails the page, so validators must clear stale
    // messages before rechecking.
    if (getErrorMessage() != null) {
      ((WBMImportWizard) getWizard()).okToComplete = false;
      return false;
    }
    
    if (isValidPath(path)) {
      // If we are merging with current plugin, we need to have all required
      // fields filled (e.g.
      // plugin and configuration names).
      if (getMergeWithExistingPlugin()) {
        // Merge mode only needs both names present; an existing configuration is expected here, so
        // uniqueness is not tested.
        if ((rmcConfigName == null) || (rmcConfigName.equals(""))
            || (rmcProjectName == null) || (rmcProjectName.equals(""))) {
          ((WBMImportWizard) getWizard()).okToComplete = false;
          return false;
        }
        ((WBMImportWizard) getWizard()).okToComplete = true;
        return true;
      } else {
        // Need to check that plugin name is unique, among other things.
        if (isPluginNameValid()) {
          ((WBMImportWizard) getWizard()).okToComplete = true;
          return true;
        }
      }
    }
    ((WBMImportWizard) getWizard()).okToComplete = false;
    return false;
  }

  public boolean getMergeWithExistingPlugin() {
    return mergeWithCurrentContent;
  }

  public String getRMCConfigName() {
    return rmcConfigName;
  }
}
