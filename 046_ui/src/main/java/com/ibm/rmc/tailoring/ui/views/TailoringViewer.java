/*
 * A process tree viewer for tailoring that adds three behaviours on top of ProcessViewer. It
 * forces suppressed or unadopted nodes to stay expanded through the TailoringShowHideStorage keyed
 * by the owner given to setOwner. It searches the whole tree for nodes whose unwrapped element
 * matches descriptors of given objects, records parent links in a TailoringUsageStorage, and
 * returns names with slash-separated paths that setSelectionToReal later reuses. During refresh it
 * temporarily points the shared TailoringProcessConfigurator at this viewer's own tailoring
 * process, which inputChanged derives from the input. Commands are run through the action manager
 * when one is set, and activity drops become deep copies.
 */
package com.ibm.rmc.tailoring.ui.views;

import com.ibm.rmc.tailoring.providers.TailoringExposedAdapterFactoryContentProvider;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.helper.TailoringUsageStorage;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;
import com.ibm.rmc.tailoring.utils.SuppressionRuleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.views.ProcessViewer;
import org.eclipse.epf.library.configuration.ActivityDeepCopyConfigurator;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.command.ActivityDropCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

public class TailoringViewer extends ProcessViewer {
	/**
	 * Written before every named segment by convertListPath, so each non-empty path starts with
	 * "/".
	 */
	public static final String PATH_SEPARATOR = "/"; //$NON-NLS-1$

	private org.eclipse.epf.uma.Process deliveryProcess;
	private String editPageTitle;
	/**
	 * Set in inputChanged; while it is null, refresh performs no configurator swap and formSource
	 * does nothing.
	 */
	private TailoringProcess process;

	public TailoringViewer(Composite parent, int style, boolean consolidate) {
		super(parent, style);
		// This is the only assignment of isConsolidate, so consolidate mode is fixed for the
		// viewer's lifetime.
		isConsolidate = consolidate;
	}

	public org.eclipse.epf.uma.Process getDeliveryProcess() {
		return deliveryProcess;
	}

	public void setDeliveryProcess(org.eclipse.epf.uma.Process deliveryProcess) {
		this.deliveryProcess = deliveryProcess;
	}

	public String getEditPageTitle() {
		return editPageTitle;
	}

	public void setEditPageTitle(String editPageTitle) {
		this.editPageTitle = editPageTitle;
	}

	/**
	 * Key into TailoringShowHideStorage; every viewer whose owner is never set shares the single
	 * storage for the null key.
	 */
	private Object owner = null;

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	/**
	 * After the normal label update, an item whose data is in the owner's storage is opened one
	 * level if it is collapsed, so suppressed children stay visible across updates.
	 */
	protected void doUpdateItem(Item item, Object element) {
		super.doUpdateItem(item, element);

		// need to expand it, when the item is unadopted or rules
		// involved
		if (TailoringShowHideStorage.getInstance(owner).isElementInStorage(
				item.getData())) {
			if (!getExpandedState(item.getData()))
				expandToLevel(item.getData(), 1);
		}

	}

	protected void hookControl(Control control) {
		super.hookControl(control);

		// Collapsing a node removes it from storage so doUpdateItem does not reopen it on the next
		// update; expansion needs no handling because elements are added elsewhere.
		getTree().addTreeListener(new TreeListener() {

			public void treeCollapsed(TreeEvent e) {
				// remove from expandElements
				TailoringShowHideStorage.getInstance(owner)
						.removeFromStorage(e.item.getData());
			}

			public void treeExpanded(TreeEvent e) {
			}
		});
	}

	/**
	 * Reused across calls: cleared at the start of each setSelectionTo search and read afterwards
	 * by setSelectionToReal to reuse the recorded parent paths.
	 */
	TailoringUsageStorage usageStorage = TailoringUsageStorage.newInstance();

	/**
	 * Finds the tree nodes matching the descriptors of the given objects.
	 * 
	 * @return the list of found usages and a map from each usage to its name
	 *         and path, or null if nothing can be searched
	 */
	public Object[] setSelectionTo(Collection selectedObjs, boolean selectThem) {
		// Clearing first keeps usages and links from an earlier search from mixing into this one.
		usageStorage.clear();

		IContentProvider contentProvider = getContentProvider();

		if (!(contentProvider instanceof ITreeContentProvider))
			return null;

		// Tree nodes show descriptors, so each selected object is replaced by the descriptors that
		// refer to it before matching.
		Collection selectedDescriptors = convertToDescriptors(selectedObjs);

		// Registers the input with a null parent as the root of the recorded parent links.
		usageStorage.add(null, getInput());

		// Visits every node below the input, recording each parent-child link as well as every
		// match.
		internalFindObj(selectedDescriptors, getInput(),
				(ITreeContentProvider) contentProvider, usageStorage);

		Object[] foundUsages = usageStorage.getAllUsages();
		if (foundUsages == null) {
			return null;
		} else {
			return buildResult(usageStorage);
		}
	}

	/**
	 * Uses the one-argument refresh below, so each element gets the tailoring-process swap.
	 */
	public void refreshUsages(List realObjs) {
		for (int i = 0; i < realObjs.size(); i++) {
			refresh(realObjs.get(i));
		}
	}

	private Collection convertToDescriptors(Collection selectedObjs) {
		if (selectedObjs == null || selectedObjs.isEmpty())
			return Collections.EMPTY_LIST;

		// The capacity is only a hint, since one object can yield several descriptors.
		List result = new ArrayList(selectedObjs.size());

		Iterator iter = selectedObjs.iterator();
		while (iter.hasNext()) {
			result
					.addAll(SuppressionRuleUtil.getDescriptors(TngUtil
							.unwrap(iter.next())));
		}

		TailoringUIPlugin.getDefault().getLogger().logInfo(
				TailoringUIResources.info3 + TailoringUIUtil.getListInfo(result));
		return result;
	}

	/**
	 * @param usageStorage
	 * @return the list of usages and a map from each usage to its name and
	 *         path
	 */
	private Object[] buildResult(TailoringUsageStorage usageStorage) {
		// For example, a match under phase "Inception" and activity "Plan" maps to {its
		// presentation name, "/Inception/Plan"}.
		Map resultMap = new HashMap();

		Object[] realObjs = usageStorage.getAllUsages();
		for (int i = 0; i < realObjs.length; i++) {
			Object o = realObjs[i];
			String name = getPresentationName(o);
			String pathStr = convertListPath(usageStorage.getUsageParent(o));

			resultMap.put(o, new String[] { name, pathStr });
		}

		// Two-element result: a list view backed by the usages array, then the map from each usage
		// to its name and path.
		return new Object[] { Arrays.asList(realObjs), resultMap };

	}

	private String getPresentationName(Object element) {
		// Non-describable nodes fall back to toString, and an empty presentation name falls back
		// to the element name.
		if (!(TngUtil.unwrap(element) instanceof DescribableElement)) {
			return element.toString();
		}

		DescribableElement descObj = (DescribableElement) TngUtil
				.unwrap(element);
		String text = descObj.getPresentationName();
		if (text.length() == 0) {
			text = descObj.getName();
		}
		return text;
	}

	/**
	 * Exposes the tree nodes of the given objects and sets them as the
	 * viewer's selection.
	 * 
	 * @param realSelectedObjs
	 * @return the new selection, or null if the content provider is not a
	 *         tree content provider
	 */
	public ISelection setSelectionToReal(Collection realSelectedObjs) {
		IContentProvider contentProvider = getContentProvider();

		if (!(contentProvider instanceof ITreeContentProvider))
			return null;

		// expand tree to keep the selection visible
		internalExpandTree(realSelectedObjs,
				(ITreeContentProvider) contentProvider);

		setSelection(new StructuredSelection(realSelectedObjs.toArray()), true);

		return getSelection();
	}

	/**
	 * Expands all the stored usage parent paths.
	 */
	private void internalExpandTree() {
		// iterate all the parent paths and expand them.
		Object[] usageParents = usageStorage.getAllUsageParents();
		// Each entry is a parent path list; null entries are skipped.
		for (int i = 0; i < usageParents.length; i++) {
			List parentPath = (List) usageParents[i];

			if (parentPath != null) {
				internalExpandTree(parentPath);
			}
		}
	}

	/**
	 * Expands the tree paths leading to the given objects.
	 * 
	 * @param realObjs
	 * @param provider
	 */
	private void internalExpandTree(Collection realObjs,
			ITreeContentProvider provider) {
		Iterator objIter = realObjs.iterator();
		while (objIter.hasNext()) {
			Object realObj = objIter.next();

			// A path recorded by the last search is preferred; a missing or empty one is rebuilt
			// by walking getParent.
			List path = usageStorage.getUsageParent(realObj);
			if (path == null || path.isEmpty()) {
				path = internalFindPath(realObj, provider);
			}

			// expand the path
			internalExpandTree(path);
		}
	}

	private void internalExpandTree(List path) {
		for (int i = 0; i < path.size(); i++) {
			Object data = path.get(i);

			// Every node except the last one is expanded, since the last is the target itself. For
			// a path [A, B, C], A and B are opened and C is left as is; already-expanded nodes are
			// skipped.
			if (!getExpandedState(data) && i < path.size() - 1) {
				setExpandedState(data, true);
			}
		}
	}

	/**
	 * Find out the given tree node's path in the tree.
	 * 
	 * @param data
	 * @param provider
	 */
	private List internalFindPath(Object data, ITreeContentProvider provider) {
		// A null node yields an empty path, so nothing is expanded for it.
		if (data == null)
			return Collections.EMPTY_LIST;

		List result = new ArrayList();
		result.add(data); // starting element is the last node in this path.

		Object parent = provider.getParent(data);
		// Climbs until the parent is null or is the input, which is left out. For task T under
		// activity A under the input, this collects [T, A], and the reverse gives [A, T].
		while (parent != null && parent != getInput()) {
			result.add(parent);
			parent = provider.getParent(parent);
		}

		Collections.reverse(result);

		return result;
	}

	private String convertListPath(List pathList) {
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < pathList.size(); i++) {
			// Non-describable segments add neither text nor a separator. For example, [phase
			// "Inception", activity with empty presentation name and name "act1"] gives
			// "/Inception/act1".
			Object seg = TngUtil.unwrap(pathList.get(i));

			if (seg instanceof DescribableElement) {
				String persentationName = ((DescribableElement) seg)
						.getPresentationName();
				if (persentationName.length() == 0)
					persentationName = ((DescribableElement) seg).getName();

				buf.append(PATH_SEPARATOR).append(persentationName);
			}
		}

		return buf.toString();
	}

	/**
	 * Depth-first search; a node is reported when it matches any of the objects, and its children
	 * are still searched.
	 */
	private void internalFindObj(Collection objs, Object data,
			ITreeContentProvider provider, TailoringUsageStorage usageStorage) {
		// check the current data
		if (compare(objs, data)) {
			usageStorage.doUsageFound(data);
		}

		// check all the children
		Object[] children = provider.getChildren(data);
		// A null children array is treated as a leaf.
		for (int i = 0; children != null && i < children.length; i++) {
			// add the link from the parent data to the newly found child
			usageStorage.add(data, children[i]);

			// find out the usages of the new child
			internalFindObj(objs, children[i], provider, usageStorage);
		}
	}

	private boolean compare(Collection objs, Object data) {
		Iterator iter = objs.iterator();
		while (iter.hasNext()) {
			if (compare(iter.next(), data))
				return true;
		}

		return false;
	}

	/**
	 * Compares by identity after unwrapping both sides, so a wrapper node matches the descriptor
	 * it wraps; a null on either side never matches.
	 */
	private boolean compare(Object o, Object data) {
		return o == null || data == null ? false : TngUtil.unwrap(o) == TngUtil
				.unwrap(data);
	}

	@Override
	public void refresh(Object element, boolean updateLabels) {
		super.refresh(element, updateLabels);
	}

	public void refresh(Object element) {
		TailoringProcess tp = null;
		if (element != null) {
			// The swap happens only when the element is non-null, the configurator holds a
			// tailoring process, and this viewer's process is set and differs from it. tp stays
			// null otherwise, so the restore below runs only after a swap.
			if (TailoringProcessConfigurator.INSTANCE.getTp() != null) {
				if (process != null
						&& !(process.equals(TailoringProcessConfigurator.INSTANCE
								.getTp()))) {
					tp = TailoringProcessConfigurator.INSTANCE.getTp();
					// The content provider reads the configurator while refreshing, so this
					// viewer's process and its session configuration must be current during
					// super.refresh.
					TailoringProcessConfigurator.INSTANCE.setTpAndConfig(
							process, process.getSession()
									.getConfiguration());
				}
			}
		}
		super.refresh(element);
		if (tp != null) {
			// Puts back the previously active process and its configuration for other views.
			TailoringProcessConfigurator.INSTANCE.setTpAndConfig(tp, tp
					.getSession().getConfiguration());
		}
	}

	@Override
	protected void inputChanged(Object input, Object newInput) {
		super.inputChanged(input, newInput);
		// A null first argument leaves process unchanged; otherwise the first argument must be a
		// ProcessComponent.
		if (input == null) {
			return;
		}
		process = ITailoringService.INSTANCE
				.getTPByProcess(((ProcessComponent) input).getProcess());
	}

	/*
	 * Only takes effect in consolidate mode.
	 */
	private void formSource() {
		// The configurator is pointed at this viewer's process before the content provider is
		// asked for elements.
		if (isConsolidate && process != null) {

			TailoringExposedAdapterFactoryContentProvider contentProvider = (TailoringExposedAdapterFactoryContentProvider) this
					.getContentProvider();

			TailoringProcessConfigurator.INSTANCE.setTpAndConfig(process,
					process.getSession().getConfiguration());

			// The static flag is saved and forced on so that suppressed elements are included,
			// then restored straight after the call so other readers see the previous value.
			boolean showSuppressed = TailoringProcessConfigurator.showSuppressed;
			TailoringProcessConfigurator.showSuppressed = true;
			Object[] elements = contentProvider.getElements(process
					.getLinkedProcess());

			TailoringProcessConfigurator.showSuppressed = showSuppressed;
			for (int i = 0; i < elements.length; i++) {
				formChildren(contentProvider, elements[i]);
			}
		}
	}

	/*
	 * Marks each descriptor under the given element as local or not,
	 * including suppressed children.
	 */
	private void formChildren(
			TailoringExposedAdapterFactoryContentProvider contentProvider,
			Object o) {
		// Unwrapped nodes count as local; wrapper nodes count as local only when they are not
		// read-only.
		boolean local = true;
		if (o instanceof BreakdownElementWrapperItemProvider) {
			local = !((BreakdownElementWrapperItemProvider) o).isReadOnly();
		}
		Object de = TngUtil.unwrap(o);
		if (de instanceof Descriptor) {
			process.setSource((Descriptor) de, local);
		}
		boolean showSuppressed = TailoringProcessConfigurator.showSuppressed;
		// The flag is forced on around each getChildren call only and restored before recursing,
		// so each level sets it again.
		TailoringProcessConfigurator.showSuppressed = true;
		Object[] children = contentProvider.getChildren(o);
		TailoringProcessConfigurator.showSuppressed = showSuppressed;
		for (int i = 0; i < children.length; i++) {
			formChildren(contentProvider, children[i]);
		}
	}

	/*
	 * Public version of fireSelectionChanged() for callers outside the
	 * viewer, using the current selection.
	 */
	public void fireSelectionChanged() {
		// The event carries this viewer as source and its current selection.
		super.fireSelectionChanged(new SelectionChangedEvent(this,
				getSelection()));
	}

	public void execute(Command command, int[] choices) {
		// Any activity drop is forced into a deep copy with a new ActivityDeepCopyConfigurator and
		// the deep-copy label, whatever type it had before.
		if (command instanceof ActivityDropCommand) {
			ActivityDropCommand cmd = (ActivityDropCommand) command;
			cmd.setActivityDeepCopyConfigurator(new ActivityDeepCopyConfigurator());
			cmd.setType(ActivityDropCommand.DEEP_COPY);
			cmd.setLabel(AuthoringUIResources.deepCopy_text);
		}

		// Resource-aware commands go through the action manager when one is set; all other
		// commands, or every command when no manager is set, execute directly.
		if (actionManager != null && command instanceof IResourceAwareCommand) {
			actionManager.execute((IResourceAwareCommand) command);
		} else {
			command.execute();
		}
	}

	/**
	 * Stays null until setActionManager is called.
	 */
	private IActionManager actionManager;

	public void setActionManager(IActionManager actionMgr) {
		this.actionManager = actionMgr;
	}
	/**
	 * Gates formSource; set only by the constructor.
	 */
	private boolean isConsolidate;
}
