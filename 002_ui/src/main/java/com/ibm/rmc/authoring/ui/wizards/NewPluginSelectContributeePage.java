/*
 * Lets the user tick method plug-ins in a tree and, for each one, the element types the new
 * plug-in will contribute to. The tree shows the open library's plug-ins. The list for the
 * selected plug-in offers only the contributable types actually found in it, computed by walking
 * its contents and cached per plug-in. Check changes and the list's select-all and deselect-all
 * buttons rerun validatePage. validatePage rebuilds the shared field data's contribution map from
 * the part's tree-to-list selection map and completes the page only when no error message remains.
 * The tree input is set lazily when the wizard dialog first moves to this page, and the adapter
 * factory behind both label providers is disposed with the page.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.providers.PluginsContentProvider;
import com.ibm.rmc.authoring.ui.viewers.MethodCheckboxTreeAndListPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.provider.UmaEditPlugin;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This wizard page allows the user to select the method plug-ins and the
 * element types that the new plug-in will contribute to.
 * 
 * 
 */
public class NewPluginSelectContributeePage extends BaseWizardPage implements ISelectionChangedListener,
		IMethodPluginWizardPage {

	protected MethodCheckboxTreeAndListPart treeListPart;
	protected ICheckStateListener treeListCheckStateListener;

	/**
	 * Created per page instance and shared by the tree and list providers; dispose releases it.
	 */
	protected ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE.createLibraryComposedAdapterFactory();
	protected PluginsContentProvider pluginsContentProvider = new PluginsContentProvider(adapterFactory);
	protected AdapterFactoryLabelProvider pluginsLabelProvider = new AdapterFactoryLabelProvider(adapterFactory);

	protected IStructuredContentProvider listContentProvider = new IStructuredContentProvider() {
		// We cache the list of contribution object types.
		// The key is the selected method plug-in.
		private Map<MethodPlugin, Set<EClass>> cache = new HashMap<MethodPlugin, Set<EClass>>();

		// A type list is computed once per plug-in and reused on later selections of the same
		// plug-in. The LinkedHashSet keeps the types in the order the walk first finds them, with
		// no repeats.
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof MethodPlugin) {
				Set<EClass> result = cache.get(inputElement);
				if (result == null) {
					result = new LinkedHashSet<EClass>();
					calculateList((MethodPlugin) inputElement, result);
					cache.put((MethodPlugin) inputElement, result);
				}
				return result.toArray();
			}
			// Any input that is not a plug-in, such as no tree selection yet, gives an empty list.
			return Collections.emptyList().toArray();
		}

		private void calculateList(EObject eObject, Set<EClass> result) {
			// Already found all possible object types, exit now.
			if (result.size() == contributionTypesList.size()) {
				return;
			}
			// Exclude predefined objects.
			if (eObject instanceof MethodElement
					&& !TngUtil.isPredefined((MethodElement) eObject)) {
				// The match is on the exact EClass. An Artifact adds ARTIFACT, not WORK_PRODUCT;
				// WORK_PRODUCT is added only for an element whose own class is WorkProduct.
				if (contributionTypesList.contains(eObject.eClass())) {
					result.add(eObject.eClass());
				}
			}

			// Only add object types, not the actual elements.
			if (eObject instanceof DescribableElement) {
				// The walk stops at the first describable element on each path, so the children
				// of, for example, a Task are not visited; a predefined element that is not
				// describable is skipped itself but its children are still walked.
				return;
			}
			// Recursively add the children.
			for (EObject eObj : (eObject.eContents())) {
				calculateList(eObj, result);
			}
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	};

	protected ILabelProvider listLabelProvider = new AdapterFactoryLabelProvider(adapterFactory) {
		public String getColumnText(Object object, int columnIndex) {
			if (object instanceof EClass) {
				EClass eClass = (EClass) object;
				// Types in the list are labelled with TngUtil's type text; any other object falls
				// back to the adapter factory label.
				return TngUtil.getTypeText(eClass);
			} else {
				return super.getColumnText(object, columnIndex);
			}
		}

		public Image getColumnImage(Object object, int columnIndex) {
			if (object instanceof EClass) {
				// The icon path is built from the class name, so a Task type looks up
				// "full/obj16/Task" in the UMA edit plug-in.
				return getImageFromObject(UmaEditPlugin.INSTANCE.getImage("full/obj16/" + ((EClass) object).getName()));
			} else {
				return super.getColumnImage(object, columnIndex);
			}
		}
	};

	protected MethodPluginFieldData fieldData;

	SelectionAdapter selectButtonlistener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			// Select-all and deselect-all change the list without firing the check-state listener,
			// so they validate separately.
			validatePage();
		}
	};

	public static final String PAGE_NAME = NewPluginSelectContributeePage.class.getName();

	/**
	 * Its membership decides which types can appear in the list. Its size is also calculateList's
	 * stopping point, so adding a type here changes both.
	 */
	protected static List<EClass> contributionTypesList = new ArrayList<EClass>();
	static {
		// All contributee types.
		contributionTypesList.add(UmaPackage.Literals.ROLE);
		contributionTypesList.add(UmaPackage.Literals.TASK);
		contributionTypesList.add(UmaPackage.Literals.WORK_PRODUCT);
		contributionTypesList.add(UmaPackage.Literals.ARTIFACT);
		contributionTypesList.add(UmaPackage.Literals.DELIVERABLE);
		contributionTypesList.add(UmaPackage.Literals.OUTCOME);
		contributionTypesList.add(UmaPackage.Literals.GUIDANCE);
		contributionTypesList.add(UmaPackage.Literals.CHECKLIST);
		contributionTypesList.add(UmaPackage.Literals.CONCEPT);
		contributionTypesList.add(UmaPackage.Literals.ESTIMATION_CONSIDERATIONS);
		contributionTypesList.add(UmaPackage.Literals.EXAMPLE);
		contributionTypesList.add(UmaPackage.Literals.GUIDELINE);
		contributionTypesList.add(UmaPackage.Literals.PRACTICE);
		contributionTypesList.add(UmaPackage.Literals.REPORT);
		contributionTypesList.add(UmaPackage.Literals.REUSABLE_ASSET);
		contributionTypesList.add(UmaPackage.Literals.ROADMAP);
		contributionTypesList.add(UmaPackage.Literals.SUPPORTING_MATERIAL);
		contributionTypesList.add(UmaPackage.Literals.TEMPLATE);
		contributionTypesList.add(UmaPackage.Literals.TERM_DEFINITION);
		contributionTypesList.add(UmaPackage.Literals.TOOL_MENTOR);
		contributionTypesList.add(UmaPackage.Literals.CUSTOM_CATEGORY);
		contributionTypesList.add(UmaPackage.Literals.DISCIPLINE);
		contributionTypesList.add(UmaPackage.Literals.DOMAIN);
		contributionTypesList.add(UmaPackage.Literals.ROLE_SET);
		contributionTypesList.add(UmaPackage.Literals.TOOL);
		contributionTypesList.add(UmaPackage.Literals.WORK_PRODUCT_TYPE);
	}

	/**
	 * Creates a new instance.
	 */
	public NewPluginSelectContributeePage() {
		super(PAGE_NAME);
		setTitle(RMCAuthoringUIResources.newPluginWizard_selectContributee_title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_selectContributee_desc);
		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);

		treeListPart = new MethodCheckboxTreeAndListPart(
				RMCAuthoringUIResources.newPluginWizard_selectContributee_treeLabel,
				pluginsContentProvider, pluginsLabelProvider,
				RMCAuthoringUIResources.newPluginWizard_selectContributee_listLabel,
				listContentProvider, listLabelProvider);
		// This must be set before createControls, which builds the controls.
		treeListPart.setCreateTreeSelectButtons(false);
		treeListPart.createControls(composite);

		GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL);
		treeListPart.setPartLayoutData(data);

		treeListCheckStateListener = new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				validatePage();
			}
		};
		treeListPart.addCheckStateListener(treeListCheckStateListener);
		treeListPart.addListDeselectAllListener(selectButtonlistener);
		treeListPart.addListSelectAllListener(selectButtonlistener);

		// addPageListener below needs the wizard to be set, which the wizard has done by the time
		// it calls createControl.
		setControl(composite);

		addPageListener();

		// The page starts incomplete until a check produces a selection that validatePage accepts.
		setPageComplete(false);
	}

	private void addPageListener() {
		if (getWizard() != null) {
			IWizardContainer container = getWizard().getContainer();
			if (container instanceof WizardDialog) {
				((WizardDialog) container)
						.addPageChangingListener(new IPageChangingListener() {
							public void handlePageChanging(
									PageChangingEvent event) {
								if (event.getTargetPage() == NewPluginSelectContributeePage.this) {
									doHandlePageChanging(event);
								}
							}
						});
			}
		}
	}

	private void doHandlePageChanging(PageChangingEvent event) {
		// The input is set only while it is null, so returning to the page keeps the existing tree
		// and its checks.
		if (treeListPart.getTreeInput() == null) {
			treeListPart.setTreeInput(LibraryService.getInstance()
					.getCurrentMethodLibrary());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		validatePage();
	}

	protected boolean validatePage() {
		setErrorMessage(null);
		// This message can still be replaced below by the must-select message when nothing is
		// ticked. Either way an error message leaves the page incomplete.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
		}
		Map<Object, List<Object>> map = treeListPart.getTreeObjectToListSelectionMap();
		Map<MethodPlugin, List<EClass>> contributionMap = fieldData.getContributionMap();
		// The contribution map is cleared and rebuilt from scratch on every call, so types that
		// have been unticked disappear.
		if (!map.isEmpty()) {
			contributionMap.clear();
			for (Map.Entry<Object, List<Object>> entry : map.entrySet()) {
				if (entry.getKey() instanceof MethodPlugin) {
					List<Object> contTypes = entry.getValue();
					List<EClass> classTypes = new ArrayList<EClass>();
					// Only EClass entries are kept, and a plug-in with no remaining types gets no
					// map entry. For example, {P1=[Task, Role], P2=[]} becomes {P1=[Task, Role]}.
					if (contTypes != null) {
						for (Object o : contTypes) {
							if (o instanceof EClass) {
								classTypes.add((EClass) o);
							}
						}
					}
					if (!classTypes.isEmpty()) {
						contributionMap.put((MethodPlugin) entry.getKey(), classTypes);
					}
				}
			}
		} else {
			contributionMap.clear();
			setErrorMessage(RMCAuthoringUIResources.newPluginWizard_selectContributee_mustSelect);
		}

		// Completeness follows only from whether any error message is set after both checks.
		if (getErrorMessage() != null) {
			setPageComplete(false);
			return false;
		}
		setPageComplete(true);
		return true;
	}

	public void setMethodPluginFieldData(MethodPluginFieldData fieldData) {
		this.fieldData = fieldData;
	}

	public void dispose() {
		// dispose the adapter factory if there is one
		if (adapterFactory != null) {
			// Disposing the factory before super.dispose releases the adapters that the tree and
			// list providers created through it.
			adapterFactory.dispose();
		}

		super.dispose();
	}

}
