/*
 * Shows the practices of the current method configuration in a checkbox table, each labelled with
 * its plugin, and puts the brief description of the highlighted practice below it. The table is
 * filled in onEnterPage, not in createControl, so it is refreshed each time the page is entered.
 * Each change to the checks, including select all and deselect all, rebuilds the practices set and
 * re-evaluates page completion, which needs at least one checked practice. In a
 * CreateJazzProcessTemplateWizard each such change also clears the selection data held on the
 * wizard's pages.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SelectPracticePage extends BaseWizardPage {
  private static final String PAGE_NAME = SelectPracticePage.class.getName();

  private Button selectAllBtn;
  private Button deselectAllBtn;
  private CheckboxTableViewer practiceViewer;
  private Text briefDesc;
  
  /**
   * Stays null until the first change to the checks; each update then replaces it with a new set.
   */
  private Set<Practice> practices;

  public SelectPracticePage() {
    super(PAGE_NAME);
    this.setTitle(ExportJazzUIResources.selectPracticesPage_title);
    this.setDescription(ExportJazzUIResources.selectPracticesPage_desc);
    this.setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor(
        "full/wizban/New.gif")); //$NON-NLS-1$
  }

  public void createControl(Composite parent) {
    Composite topLevel = createGridLayoutComposite(parent, 1);

    // A two-column row with the practice label on the left and the select/deselect buttons aligned
    // to the right.
    Composite mixComp = createGridLayoutComposite(topLevel, 2);
    GridLayout layout = (GridLayout) mixComp.getLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;

    createLabel(mixComp,
        RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_practice_label);

    Composite btnComp = new Composite(mixComp, SWT.NONE);
    btnComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END
        | GridData.GRAB_HORIZONTAL));
    GridLayout btnCompLayout = new GridLayout(2, true);
    btnCompLayout.marginWidth = 0;
    btnCompLayout.marginHeight = 0;
    btnComp.setLayout(btnCompLayout);

    selectAllBtn = createButton(btnComp,
        RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_btn_selectAll);
    selectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    deselectAllBtn = createButton(btnComp,
        RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_btn_deselectAll);
    deselectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    practiceViewer = createCheckboxTableViewer(topLevel, SWT.DEFAULT, 300, 1);
    practiceViewer.getTable().setLayoutData(
        new GridData(GridData.FILL_BOTH));
    practiceViewer.setLabelProvider(new AdapterFactoryLabelProvider(
        TngAdapterFactory.INSTANCE
            .getNavigatorView_ComposedAdapterFactory()) {
      // Labels a practice as its presentation name in the current configuration followed by its
      // plugin name in parentheses, for example "Name (Plugin)"; other elements fall back to
      // getText.
      public String getColumnText(Object element, int columnIndex) {
        if (element instanceof Practice) {
          Practice practice = (Practice) element;
          MethodConfiguration config = LibraryService.getInstance().getCurrentMethodConfiguration();
          String name = ConfigurationHelper.getPresentationName(practice, config);
          String pluginName = UmaUtil.getMethodPlugin((Practice)element).getName();
          return name + " (" + pluginName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return super.getText(element);
      }
    });
    practiceViewer
        .setContentProvider(new AdapterFactoryContentProvider(
          TngAdapterFactory.INSTANCE
              .getNavigatorView_ComposedAdapterFactory()) {
          // The input is the Object[] set by initialControl, and it is returned as is.
          public Object[] getElements(Object object) {
            return (Object[]) object;
          }

        });

    // A plain ViewerComparator sorts rows by their label text.
    practiceViewer.setComparator(new ViewerComparator());

    createLabel(topLevel,
        RMCAuthoringUIResources.newPluginWizard_SelectPracticePage_brief_label);
    briefDesc = createMultiLineText(topLevel, "", SWT.DEFAULT, 50, 1); //$NON-NLS-1$

    setControl(topLevel);
    
    addListener();
    // The page starts incomplete, since nothing is checked yet.
    setPageComplete(false);
  }
  
  private void initialControl() {
    MethodConfiguration config = LibraryService.getInstance()
        .getCurrentMethodConfiguration();
    // With no current configuration, setInput is not called and the viewer keeps whatever input it
    // had.
    if (config != null) {
      List<Practice> practices = LibraryUtil.getPractices(config);
      practiceViewer.setInput(practices.toArray());
    }
  }
   
  public void onEnterPage(Object object) {
    initialControl();
  }
  
  private void addListener() {
    practiceViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event
            .getSelection();
        // An empty selection gives null, and then the description keeps its previous text.
        Practice selectPractice = (Practice) selection.getFirstElement();
        if (selectPractice != null) {
          briefDesc.setText(selectPractice.getBriefDescription());
        }
        // Completion is re-checked on highlight as well, though only the checks decide it.
        setPageComplete(validate());
      }
    });

    practiceViewer.addCheckStateListener(new ICheckStateListener() {
      public void checkStateChanged(CheckStateChangedEvent event) {
        updateData();
        setPageComplete(validate());
      }
    });

    this.selectAllBtn.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // After a bulk check change, updateData must run so that practices matches the table.
        practiceViewer.setAllChecked(true);
        updateData();
        setPageComplete(validate());
      }
    });

    this.deselectAllBtn.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        practiceViewer.setAllChecked(false);
        updateData();
        setPageComplete(validate());
      }
    });
  }

  private void updateData() {
    Set<Practice> practices = new HashSet<Practice>();
    // Rebuilt from the checked table rows each time, so practices shows only the current checks.
    for (Object obj : practiceViewer.getCheckedElements()) {
      practices.add((Practice) obj);
    }

    setPractices(practices);
  }

  /**
   * Returns true when at least one practice is checked.
   */
  private boolean validate() {
    Object[] objs = practiceViewer.getCheckedElements();
    if (objs.length == 0) {
      return false;
    }
    return true;
  }

  /**
   * Returns null before any check has changed.
   */
  public Set<Practice> getPractices() {
    return practices;
  }

  private void setPractices(Set<Practice> practices) {
    this.practices = practices;
    // Each new practices set makes a CreateJazzProcessTemplateWizard clear the selection data on
    // its pages; in any other wizard only the field is updated.
    if (getWizard() instanceof CreateJazzProcessTemplateWizard) {
      CreateJazzProcessTemplateWizard wizar = (CreateJazzProcessTemplateWizard) getWizard();
      wizar.clearSlectionDataOnPages();
    }

  }
}
