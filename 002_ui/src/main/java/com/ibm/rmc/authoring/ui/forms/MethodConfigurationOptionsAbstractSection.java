package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.BaseFormPage;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * Base for the configuration publish option sections. Subclasses build their widgets in
 * createClient, register boolean options through createCheckButton, and then call
 * super.createClient. Every registered check button reads from and writes to its property on
 * config.
 */
public class MethodConfigurationOptionsAbstractSection extends SectionPart {

  protected BaseFormPage page;
  protected boolean ignoreModify = false;
  protected FormToolkit toolkit;
  protected MethodConfiguration config;
  protected IActionManager actionMgr;

  protected List<String> editedProperties = new ArrayList<String>();

  /**
   * A Listener that marks the section stale whenever the properties are changed by
   * another editor of the same config
   */
  protected Listener propertyListener = new Listener() {
    public void handleEvent(Event event) {
      if (event.text instanceof String) {
        String propertyKey = event.text;

        // Only keys this section edits matter. The rest belong to other sections or editors.
        if (editedProperties.contains(propertyKey)) {
          // If the event was not caused by this editor, mark the editor as stale.
          if (event.data != MethodConfigurationOptionsAbstractSection.this) {
            MethodConfigurationOptionsAbstractSection.this.markStale();
          }
        }
      }
    }
  };

  // This is a dictionary that tracks check button widgets and their property
  // keys.
  protected Map<Button, String> buttonPropertiesMap = new HashMap<Button, String>();

  protected static final String BUTTON_DATA_KEY = "propKey";

  /**
   * The field initializers above run before this body, so the maps, lists and listeners exist when
   * createClient uses them.
   */
  public MethodConfigurationOptionsAbstractSection(BaseFormPage formPage, Composite parent, int style) {
    super(parent, formPage.getManagedForm().getToolkit(), style);
    this.page = formPage;

    config = (MethodConfiguration) page.getMethodElement();
    actionMgr = ((MethodElementEditor) page.getEditor()).getActionManager();
    initialize(page.getManagedForm());
    // toolkit must be set before createClient, because createLabel, createTextWithLabel and
    // createCheckButton read this field.
    toolkit = formPage.getManagedForm().getToolkit();
    createClient(getSection(), toolkit);
    
    // This must follow createClient. Only buttons already in buttonPropertiesMap get
    // checkButtonListener, so a button created later never commits.
    initAllCheckButtons();
  }
  

  protected void createClient(Section section, FormToolkit toolkit) {
    TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
    section.setLayoutData(td);
    // Registers propertyListener. Subclasses call this last from their own createClient.
    initialize();
  }

  /**
   * Loop through all check buttons, store the property key they represent as
   * their data and add the check button listener to them.
   */
  protected void initAllCheckButtons() {
    for (Iterator<Entry<Button, String>> iterator = buttonPropertiesMap.entrySet().iterator(); iterator.hasNext();) {
      Entry<Button, String> entry = iterator.next();
      Button button = entry.getKey();
      String propKey = entry.getValue();
      button.setData(BUTTON_DATA_KEY, propKey);
      button.addSelectionListener(checkButtonListener);
    }
  }

  /**
   * Assumes that buttons are already selected. Loop through all buttons and set
   * their selection value based on the model.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  protected void refreshAllCheckButtons() {
    for (Iterator iterator = buttonPropertiesMap.entrySet().iterator(); iterator.hasNext();) {
      Entry<Button, String> entry = (Entry<Button, String>) iterator.next();
      Button button = entry.getKey();
      String propKey = entry.getValue();
      // Each button mirrors the stored boolean for its key.
      boolean value = ConfigurationPublishOptionHelper.getBooleanProperty(config, propKey);
      if (value) {
        button.setSelection(true);
      } else {
        button.setSelection(false);
      }
    }
  }

  /**
   * Loop through all buttons and store their selection value in the model.
   */
  protected void commitAllCheckButtons() {
    for (Iterator<Entry<Button, String>> iterator = buttonPropertiesMap.entrySet().iterator(); iterator.hasNext();) {
      Entry<Button, String> entry = iterator.next();
      Button button = entry.getKey();
      String propKey = entry.getValue();
      boolean value = button.getSelection();
      // Every registered button is written on each commit, not only the one that changed.
      ConfigurationPublishOptionHelper.setProperty(this, config, propKey, value, actionMgr);
    }
  }

  /**
   * @see org.eclipse.ui.forms.AbstractFormPart#refresh()
   */
  public void refresh() {
    // ignoreModify stops the listeners from committing values that are only being copied from the
    // model.
    ignoreModify = true;
    refreshAllCheckButtons();
    ignoreModify = false;
    super.refresh();
  }

  /**
   * @see org.eclipse.ui.forms.AbstractFormPart#commit(boolean)
   */
  public void commit(boolean onSave) {
    commitAllCheckButtons();
    super.commit(onSave);
  }

  protected Label createLabel(Composite parent, String labelText) {
    return createLabel(parent, labelText, 1);
  }

  protected Label createLabel(Composite parent, String labelText, int colspan) {
    Label label = toolkit.createLabel(parent, labelText);
    TableWrapData tableData = new TableWrapData();
    tableData.valign = TableWrapData.MIDDLE;
    tableData.colspan = colspan;
    label.setLayoutData(tableData);
    return label;
  }

  protected Text createTextWithLabel(Composite parent, String labelText, int colspan) {
    Label label = toolkit.createLabel(parent, labelText);
    TableWrapData tableData = new TableWrapData();
    tableData.valign = TableWrapData.MIDDLE;
    label.setLayoutData(tableData);

    Text text = toolkit.createText(parent, "", SWT.BORDER);

    tableData = new TableWrapData(TableWrapData.FILL);
    tableData.colspan = colspan;
    // A field spanning more than one column fills its cells without grabbing extra width.
    tableData.grabHorizontal = (colspan == 1);
    tableData.valign = TableWrapData.MIDDLE;
    text.setLayoutData(tableData);
    return text;
  }

  /**
   * Creates a check button
   * 
   * @param parent
   * @param buttonText
   * @param propertyKey
   * @param colspan
   * @return The newly created Button
   */
  protected Button createCheckButton(Composite parent, String buttonText, String propertyKey, int colspan) {
    Button button = toolkit.createButton(parent, buttonText, SWT.CHECK);
    TableWrapData tableData = new TableWrapData(TableWrapData.FILL);
    tableData.colspan = colspan;
    tableData.grabHorizontal = (colspan == 1);
    tableData.valign = TableWrapData.MIDDLE;
    button.setLayoutData(tableData);
    // Keyed by button, so two buttons can share one key. The key then appears twice in
    // editedProperties, which contains() tolerates.
    buttonPropertiesMap.put(button, propertyKey);
    editedProperties.add(propertyKey);

    return button;
  }

  /**
   * A SelectionListener to be added to check buttons of Boolean type
   * properties.
   */
  protected SelectionListener checkButtonListener = new SelectionListener() {

    public void widgetDefaultSelected(SelectionEvent e) {
      widgetSelected(e);
    }

    public void widgetSelected(SelectionEvent e) {
      if (ignoreModify) {
        return;
      }
      // Each toggle writes to the model at once rather than waiting for save.
      commit(false);
    }
  };

  /**
   * A ModifyListener to be added to text properties
   */
  protected ModifyListener textListener = new ModifyListener() {
    public void modifyText(ModifyEvent e) {
      if (ignoreModify) {
        return;
      }
      commit(false);
    }
  };

  /**
   * @see org.eclipse.ui.forms.AbstractFormPart#dispose()
   */
  public void dispose() {
    if (buttonPropertiesMap != null) {
      buttonPropertiesMap.clear();
    }
    // Without this, the helper would keep notifying a disposed section.
    ConfigurationPublishOptionHelper.removePropertyListener(propertyListener);
    super.dispose();
  }

  /**
   * Registers the property listener with the publish option helper.
   */
  protected void initialize() {
    ConfigurationPublishOptionHelper.addPropertyListener(propertyListener);
  }
}
