/*
 * Shows the current method library as a checkbox tree, filtered by the configuration of the
 * current tailoring session, so the user can pick elements to load. Checking or unchecking a node
 * applies the same state to all its descendants and recomputes its ancestors, which become
 * gray-checked when their children disagree. Each check change marks the page complete and
 * refreshes the wizard buttons. getSelectedMtdElmts walks the tree from the library root and
 * collects the highest fully checked nodes, replacing grouping nodes with their children.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.providers.LoadAdapterFactoryContentProvider;
import com.ibm.rmc.tailoring.providers.MethodElementLabelDecorator;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringLoadMEsConfigurator;
import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.element.TransientContentPackageItemProvider;
import org.eclipse.epf.library.edit.navigator.ProcessesItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class ChooseMethodElementWizardPage extends BaseWizardPage {
	/**
	 * The three check states map to viewer flags in checkItem; NONAPPLICABLE means there are no
	 * siblings to compare, so the parent simply follows the state passed up from below.
	 */
	private static final int ALL_UNCHECK = 0;
	private static final int ALL_CHECK = 1;
	private static final int PARTIAL_CHECK = 2;
	private static final int NONAPPLICABLE = 3;

	CheckboxTreeViewer mtdElemtViewer;

	protected AdapterFactory adapterFactory;
	private boolean okToComplete = false;
	/**
	 * Created lazily, then cleared and refilled on each call to getSelectedMtdElmts, so callers
	 * always receive this same list instance.
	 */
	private List listElemntsExcludeChildren;

	protected ChooseMethodElementWizardPage(String pageName) {
		super(pageName);

		setTitle(TailoringUIResources.loadmethodcontent);
		setDescription(TailoringUIResources.loadTailoredMethodElementsWizardPage_text);
		setImageDescriptor(TailoringUIImage.IMG_WIZARD_BAN_LOAD);

	}

	public void createControl(Composite parent) {

		// Resets the tailoring service's adapter list for loading before a new tree is built.
		ITailoringService.INSTANCE.clearAdapterListForLoad();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label = new Label(composite, SWT.NONE);
		label.setText(TailoringUIResources.method_elements);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Add selectArea
		Composite methodElementComp = new Composite(composite, SWT.NONE);
		methodElementComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		layout = new GridLayout();
		layout.marginLeft = 10;
		methodElementComp.setLayout(layout);

		createTreeViewer(methodElementComp);				
		
		setControl(composite);

	}

	private void createTreeViewer(Composite parent) {
		// The library is marked changed before the content provider is first queried;
		// updateTreeViewer clears the flag after the first full expand and refresh.
		ITailoringService.INSTANCE.setLibraryChanged(true);
		
		adapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getLoadMEsWizard_AdapterFactory();
		// The filter is installed only on a configurable composed factory, and it reads the
		// session configuration of the current tailoring process, so a tailoring process must be
		// current when the page is created.
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			((ConfigurableComposedAdapterFactory) adapterFactory)
					.setFilter(new TailoringLoadMEsConfigurator(
							ITailoringService.INSTANCE
									.getCurrentTailoringProcess().getSession()
									.getConfiguration()));
		}

		mtdElemtViewer = new CheckboxTreeViewer(parent);
		GridData gridData = new GridData(GridData.FILL_BOTH);		
		gridData.heightHint = 300;
		mtdElemtViewer.getTree().setLayoutData(gridData);
		mtdElemtViewer.setContentProvider(new LoadAdapterFactoryContentProvider(
				adapterFactory));
		mtdElemtViewer.setLabelProvider(new DecoratingLabelProvider(
				new AdapterFactoryLabelProvider(adapterFactory),
				new MethodElementLabelDecorator()));		

		mtdElemtViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				boolean checked = event.getChecked();
				updateCheckStates(event.getElement(), checked);
				// Any check change, including unchecking the last element, enables completion;
				// performFinish in the wizard then rejects an empty check set.
				setOkToComplete(true);
				getWizard().getContainer().updateButtons();
			}
		});

		mtdElemtViewer.setInput(LibraryService.getInstance()
				.getCurrentMethodLibrary());
		// Runs under a busy cursor because expanding the whole tree creates every node.
		BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(),
				new Runnable() {
					public void run() {
						updateTreeViewer(mtdElemtViewer,
								1);

					}
				});
	}

	/**
	 * Hides the tree while it is expanded and refreshed count times so all items get created, then
	 * collapses it again; the only caller passes 1.
	 */
	private void updateTreeViewer(CheckboxTreeViewer viewer, int count) {
		viewer.getTree().setVisible(false);
		for (int i = 0; i < count; i++) {
			viewer.expandAll();
			viewer.refresh();
			ITailoringService.INSTANCE.setLibraryChanged(false);
		}
		viewer.collapseAll();
		viewer.getTree().setVisible(true);
	}

	private void updateCheckStates(Object element, boolean checked) {
		ITreeContentProvider cp = (ITreeContentProvider) mtdElemtViewer
				.getContentProvider();

		// Ancestors are recomputed first, then the element itself, then all its descendants;
		// getSiblingStatus ignores the element's own flags, so the ancestor result does not depend
		// on this order.
		if (checked) {
			checkParent(cp, element, ALL_CHECK);
		} else {
			checkParent(cp, element, ALL_UNCHECK);
		}

		if (checked) {
			mtdElemtViewer.setGrayed(element, false);
			mtdElemtViewer.setChecked(element, true);
		} else {
			mtdElemtViewer.setGrayChecked(element, false);
		}
		selectionChildren(element, checked);

	}

	/**
	 * Walks upward, setting each ancestor from the states of its other children and the state
	 * passed up from below, and stops once it reaches a MethodPlugin. Example: checking one of
	 * three children whose two siblings are unchecked gives ALL_UNCHECK, which differs from
	 * ALL_CHECK, so the parent turns gray-checked, and from then on every ancestor up to the
	 * plugin also turns gray-checked.
	 */
	private void checkParent(ITreeContentProvider cp, Object element, int state) {
		if (element instanceof MethodPlugin) {
			return;
		}
		if (element == null || cp == null)
			return;

		Object parent = cp.getParent(element);
		if (parent != null) {
			int siblingState = getSiblingStatus(cp, element);
			switch (siblingState) {
			case PARTIAL_CHECK:
				checkItem(parent, PARTIAL_CHECK);
				checkParent(cp, parent, PARTIAL_CHECK);
				break;
			case NONAPPLICABLE:
				checkItem(parent, state);
				checkParent(cp, parent, state);
				break;
			default:
				// ALL_CHECK or ALL_UNCHECK: if the siblings match the state passed up, the parent
				// takes that state; otherwise it is gray-checked.
				if (siblingState != state) {
					checkItem(parent, PARTIAL_CHECK);
					checkParent(cp, parent, PARTIAL_CHECK);
				} else {
					checkItem(parent, state);
					checkParent(cp, parent, state);
				}
				break;
			}
		}
	}

	/**
	 * PARTIAL_CHECK means checked and grayed, ALL_CHECK means checked and not grayed, and any
	 * other state clears both flags.
	 */
	private void checkItem(Object element, int state) {
		if (state == PARTIAL_CHECK) {
			mtdElemtViewer.setGrayChecked(element, true);
		} else if (state == ALL_CHECK) {
			mtdElemtViewer.setGrayed(element, false);
			mtdElemtViewer.setChecked(element, true);
		} else {
			mtdElemtViewer.setGrayChecked(element, false);
		}
	}

	/**
	 * Summarizes the states of the element's siblings, comparing by identity so the element itself
	 * is skipped.
	 */
	private int getSiblingStatus(ITreeContentProvider cp, Object element) {
		Object parent = cp.getParent(element);
		List list = Arrays.asList(cp.getChildren(parent));
		// An only child has no siblings, so the parent just follows the state passed up.
		if (list.size() == 1) {
			return NONAPPLICABLE;
		}

		ArrayList statusList = new ArrayList();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Object tempElement = iter.next();
			if (tempElement == element)
				continue;
			boolean check = mtdElemtViewer.getChecked(tempElement);
			boolean gray = mtdElemtViewer.getGrayed(tempElement);
			if (!check) {
				statusList.add(new Integer(ALL_UNCHECK));
				continue;
			}
			if (gray) {
				statusList.add(new Integer(PARTIAL_CHECK));
				continue;
			}
			statusList.add(new Integer(ALL_CHECK));
		}
		int state = calState(statusList);
		if (state != -1)
			return state;

		// Reached when calState gets an empty list, for example when the parent reports no
		// children.
		return NONAPPLICABLE;
	}

	/**
	 * Returns the shared state when all entries match, PARTIAL_CHECK as soon as an entry is
	 * partial or differs from the first, and -1 for an empty list. Example: [ALL_CHECK,
	 * ALL_UNCHECK] gives PARTIAL_CHECK, while [ALL_UNCHECK, ALL_UNCHECK] gives ALL_UNCHECK.
	 */
	private int calState(ArrayList statusList) {
		int state = -1;
		for (int i = 0; i < statusList.size(); i++) {
			if (i == 0)
				state = ((Integer) statusList.get(i)).intValue();
			else if (((Integer) statusList.get(i)).intValue() == PARTIAL_CHECK)
				return PARTIAL_CHECK;
			else if (((Integer) statusList.get(i)).intValue() != state)
				return PARTIAL_CHECK;
		}
		return state;
	}

	/**
	 * Recursively gives every descendant the same checked or cleared state, clearing gray on all
	 * of them.
	 */
	public void selectionChildren(Object element, boolean checked) {
		ITreeContentProvider cp = (ITreeContentProvider) mtdElemtViewer
				.getContentProvider();
		Object[] childs = cp.getChildren(element);
		for (int i = 0; i < childs.length; i++) {
			if (checked) {
				mtdElemtViewer.setGrayed(childs[i], false);
				mtdElemtViewer.setChecked(childs[i], true);
			} else {
				mtdElemtViewer.setGrayChecked(childs[i], false);
			}
			selectionChildren(childs[i], checked);
		}
	}

	/**
	 * Rebuilt from the current check states on each call; the list is never null because the walk
	 * creates it when missing.
	 */
	public List getSelectedMtdElmts() {
		
		ITreeContentProvider cp = (ITreeContentProvider) mtdElemtViewer
		.getContentProvider();
		if (listElemntsExcludeChildren != null)
			listElemntsExcludeChildren.clear();

		getSelectedElementsExcludeChildren(LibraryService.getInstance()
				.getCurrentMethodLibrary(), cp);

		return listElemntsExcludeChildren;

	}

	private void getSelectedElementsExcludeChildren(Object root,
			ITreeContentProvider cp) {

		if (listElemntsExcludeChildren == null)
			listElemntsExcludeChildren = new ArrayList();

		Object[] children = cp.getChildren(root);

		for (int i = 0; i < children.length; i++) {
			Object obj = children[i];
			// A fully checked node, meaning checked and not grayed, is taken as a whole and its
			// subtree is not visited.
			if (mtdElemtViewer.getChecked(obj)
					&& !mtdElemtViewer.getGrayed(obj)) {

				// Plain model elements are added directly; a ProcessComponent or a ProcessPackage
				// not named "DeliveryProcesses" is added as is, and any other checked grouping
				// node is replaced by its flattened children.
				if (!(obj instanceof TransientGroupItemProvider)
						&& !(obj instanceof TransientContentPackageItemProvider)
						&& !(obj instanceof ProcessPackage)
						&& !(obj instanceof ProcessesItemProvider)
						&& !(obj instanceof ItemProviderAdapter)) {
					listElemntsExcludeChildren.add(obj);
				} else if (obj instanceof ProcessComponent) {
					// We add process component to configuration directly.
					listElemntsExcludeChildren.add(obj);
				} else if (obj instanceof ProcessPackage
						&& !"DeliveryProcesses".equals(((ProcessPackage) obj)
								.getName())) {
					listElemntsExcludeChildren.add(obj);
				} else{
					listElemntsExcludeChildren
						.addAll(getNotDirectChildren(obj, cp));
				}

			} else {
				// A gray-checked or unchecked node is searched for fully checked descendants.
				getSelectedElementsExcludeChildren(obj, cp);
			}

		}
	}

	/**
	 * Transient groups, transient content packages, processes item providers and a ProcessPackage
	 * named "DeliveryProcesses" are expanded recursively; other process packages and all remaining
	 * children are returned unchanged.
	 */
	private List getNotDirectChildren(Object object, ITreeContentProvider cp) {
		List notDirectChildren = new ArrayList();
		Object[] children = cp.getChildren(object);
		for (int i = 0; i < children.length; i++) {
			Object obj = children[i];
			if ((obj instanceof TransientGroupItemProvider)
					|| (obj instanceof TransientContentPackageItemProvider)
					|| (obj instanceof ProcessPackage)
					|| (obj instanceof ProcessesItemProvider)) {
				
				if(obj instanceof ProcessPackage){
					//if it is DeliveryProcess package should get its children.
					if("DeliveryProcesses".equals(((ProcessPackage)obj).getName())){
						notDirectChildren.addAll(getNotDirectChildren(obj, cp));
					}else{
						notDirectChildren.add(obj);
					}
				}else{
					notDirectChildren.addAll(getNotDirectChildren(obj, cp));
				}
				
			} else {
				notDirectChildren.add(obj);
			}
		}
		return notDirectChildren;
	}	

	

	/**
	 * Completion depends only on the flag set by check changes or setOkToComplete, not on the
	 * current check states.
	 */
	@Override
	public boolean isPageComplete() {
		return okToComplete;
	}

	public boolean isOkToComplete() {
		return okToComplete;
	}

	/**
	 * false shows the prompt to choose at least one element and true clears it; either way the
	 * buttons are refreshed so Finish follows the flag.
	 */
	public void setOkToComplete(boolean okToComplete) {
		this.okToComplete = okToComplete;
		if (!okToComplete) {
			setErrorMessage(TailoringUIResources.PLIEASE_CHOOSE_AT_LEAST_ONE_ELEMENT);
		}else{
			setErrorMessage(null);
		}
		getWizard().getContainer().updateButtons();
	}

	public CheckboxTreeViewer getMtdElemtViewer() {
		return mtdElemtViewer;
	}

	
}
