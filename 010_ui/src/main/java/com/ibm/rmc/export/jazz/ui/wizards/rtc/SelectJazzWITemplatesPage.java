/*
 * Builds a wizard page for picking processes and their activities to export as work item
 * templates. The left tree shows processes accepted by the filter, each expanded with activities
 * from a work breakdown adapter factory limited by the page's configuration. The right side labels
 * and sorts activities by a dotted path of ancestor names. Below the base controls it adds four
 * check boxes whose states are read back through the if-prefixed getters, which need createControl
 * to have run first.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc;

import com.ibm.icu.text.Collator;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.wizards.SelectJazzElementsPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.ui.providers.AbstractElementTreeContentProvider;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TreeItem;

public class SelectJazzWITemplatesPage extends SelectJazzElementsPage {

	private Button plannedBtn;
	private Button prefixBtn;
	private Button iterationAndPhaseBtn;
	private Button stepsBtn;

	public SelectJazzWITemplatesPage() {
		super(ExportJazzUIResources.selectJazzWITemplatePage_title,
				ExportJazzUIResources.selectJazzWITemplatePageDesc_text,
				ExportJazzUIResources.selectJazzWITemplatePageLeft_text,
				ExportJazzUIResources.selectJazzWITemplatePageRight_text);
	}

	/**
	 * Accepts a Process only when it is its own calculated element under the configuration and
	 * passes practiceScopeCheck. An element that realization resolves to a different element is
	 * dropped, so only the resolved form is listed.
	 */
	protected LibraryEditUtil.CollectElementFilter getFilter(final MethodConfiguration config) {
		LibraryEditUtil.CollectElementFilter filter = new LibraryEditUtil.CollectElementFilter() {
			private ElementRealizer realizer = DefaultElementRealizer
					.newElementRealizer(config);

			public boolean accept(MethodElement element) {
				if (!(element instanceof org.eclipse.epf.uma.Process)) {
					return false;
				}
				if (element != ConfigurationHelper.getCalculatedElement(
						element, realizer)) {
					return false;
				}
				if (!practiceScopeCheck(element)) {
					return false;
				}
				return true;
			}

			// Walks into every process package, and into a content package only if it is named
			// "Content" or sits directly under a plugin. Other content packages are skipped, and
			// all remaining elements use the default rule.
			public boolean skipChildren(MethodElement element) {
				if (element instanceof ProcessPackage) {
					return false;
				}
				if (element instanceof ContentPackage) {
					if (element.getName().equals("Content") || element.eContainer() instanceof MethodPlugin) { //$NON-NLS-1$
						return false;
					} else {
						return true;
					}
				}
				return super.skipChildren(element);
			}
		};
		return filter;
	}

	/**
	 * Marks any method element already chosen on the right by adding " [x]" to its navigator
	 * label, so it stays visible on the left.
	 */
	protected ILabelProvider getLeftLabelProvider() {
		return new AdapterFactoryLabelProvider(
				TngAdapterFactory.INSTANCE
						.getNavigatorView_ComposedAdapterFactory()) {
			public String getText(Object object) {
				String text = super.getText(object);

				if (object instanceof MethodElement) {
					if (isOnTheRight((MethodElement) object)) {
						text += " [x]"; //$NON-NLS-1$
					}
				}
				return text;
			}
		};
	}

	protected ILabelProvider getRightLabelProvider() {
		return new AdapterFactoryLabelProvider(
				TngAdapterFactory.INSTANCE
						.getNavigatorView_ComposedAdapterFactory()) {
			// Activities show their full path instead of their own name. Other elements keep the
			// navigator column text.
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof Activity) {
					return getPath((Activity) element);
				}
				return super.getColumnText(element, columnIndex);
			}
		};
	}

	protected void handleSelectedOnLeft(Object[] selectedElements) {
	}
	
	/**
	 * Climbs getSuperActivities until it reaches null, putting each ancestor's name and a dot in
	 * front. For example, "Plan" under "Inception" under "Lifecycle" gives
	 * "Lifecycle.Inception.Plan".
	 */
	private String getPath(Activity act) {
		String path = act.getName();
		Activity parent = act.getSuperActivities();
		while(parent != null) {
			path = parent.getName() + "." + path;
			parent = parent.getSuperActivities();
		}
		return path;
	}
	
	/**
	 * Orders two activities by locale-aware collation of their dotted paths. Any pair involving a
	 * non-activity compares as equal, so the sort leaves those pairs in place.
	 */
	protected Comparator<Object> getRightComparator() {
		return new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				if (o1 == o2) {
					return 0;
				}
				Collator collator = Collator.getInstance();
				if (o1 instanceof Activity && o2 instanceof Activity) {
					Activity a1 = (Activity) o1;
					Activity a2 = (Activity) o2;
					return collator.compare(getPath(a1), getPath(a2));
				}
				return 0;
			}
		};
	}
	
	public ITreeContentProvider getLeftContentProvider() {
		// The base provider must be a LeftContentProvider, or this cast throws; its top-level
		// elements are reused below.
		final LeftContentProvider superCopy = (LeftContentProvider)super.getLeftContentProvider();
		
		final ConfigurableComposedAdapterFactory adapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
		.createWBSComposedAdapterFactory();
		// The ProcessConfigurator filter limits the work breakdown children to what the page's
		// configuration makes visible.
		ProcessConfigurator wbsElementFilter = new ProcessConfigurator(getConfig(), true);
		adapterFactory.setFilter(wbsElementFilter);
		final ITreeContentProvider wbsContentProvider = new AdapterFactoryContentProvider(adapterFactory);

		ITreeContentProvider provider = new AbstractElementTreeContentProvider() {
			
			@Override
			public Object[] getElements(Object inputElement) {
				// Only a configuration input yields elements; any other input gives an empty
				// array.
				if (inputElement instanceof MethodConfiguration) {
					Object[] items = superCopy.getElements(inputElement);
					if (items.length > 0) {
						List<Object> list = new ArrayList<Object>();
						for (Object item : items) {
							org.eclipse.epf.uma.Process proc = item instanceof org.eclipse.epf.uma.Process?(org.eclipse.epf.uma.Process) item:null;
					
							// Skips items that are not processes, and processes not held by a
							// ProcessComponent.
							if (proc == null || !(proc.eContainer() instanceof ProcessComponent)) {
								continue;
							}

							list.add(item);
							
							// Each top-level work breakdown activity of the process is passed to
							// insertChild with the process as parent. Non-activity children are
							// ignored.
							Object[] elements = wbsContentProvider.getElements(proc);
							for(Object child : elements) {
								if (child instanceof Activity){
									insertChild(proc, child);
								}
							}
						}
						Collections.sort(list, Comparators.DEFAULT_COMPARATOR);
						return list.toArray();
					} else {
						// An empty base result is returned as is.
						return items;
					}
				}
				return new Object[0];
			}
			@Override
			public Object[] getChildren(Object parentElement) {
				// The base children are read before this element's own work breakdown activities
				// are passed to insertChild below.
				Object[] children = super.getChildren(parentElement);
				Object[] elements = wbsContentProvider.getElements(parentElement);
				for(Object child : elements) {
					if (child instanceof Activity){
						insertChild(parentElement, child);
					}
				}
				
				// Only activities from the base children are returned, sorted with the default
				// comparator.
				List<Object> list = new ArrayList<Object>();
				for(Object child : children) {
					if (child instanceof Activity){
						list.add(child);
					}
				}
				
				Collections.sort(list, Comparators.DEFAULT_COMPARATOR);
				return list.toArray();
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}
			public Object getContentSource() {
				return null;
			}
			protected void remove(Object element, boolean refreshViewer) {
				
			}
		};
		
		return provider;
	}
	
	/**
	 * Flattens the tree by gathering every item and all its descendants into a set. The resulting
	 * array follows set iteration order, not tree order.
	 */
	protected TreeItem[] getAllTreeItems() {
		TreeItem[] items = super.getAllTreeItems();
		Set<TreeItem> set = new HashSet<TreeItem>();
		addItems(items, set);
		items = new TreeItem[set.size()];
		int i = 0;
		for(TreeItem item : set) {
			items[i++] = item;
		}
		return items;
	}
	/**
	 * A null or empty array ends the recursion.
	 */
	private void addItems(TreeItem[] items, Set<TreeItem> set) {
		if (items == null || items.length == 0) {
			return;
		}
		
		for(TreeItem item : items) {
			// add returns false for an item already collected, so its subtree is not walked a
			// second time.
			if (set.add(item)) {
				addItems(item.getItems(), set);
			}
		}
	}

	
	/**
	 * The options group is placed in leftCenterRightComposite, so the base controls must be
	 * created first.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		createControlForWITemplateOptions();
	}
	
	public void createControlForWITemplateOptions() {
		Group miscGrp = new Group(leftCenterRightComposite, SWT.NONE);
		miscGrp.setText(ExportJazzUIResources.JazzWITemplatePage_MiscGrp_label);
		GridData miscGrpData = new GridData(GridData.FILL_HORIZONTAL);
		// Spans three columns of the parent grid so the group runs across its full width.
		miscGrpData.horizontalSpan = 3;
		miscGrp.setLayoutData(miscGrpData);
		miscGrp.setLayout(new GridLayout(1, false));
		{
			plannedBtn = new Button(miscGrp, SWT.CHECK);
			plannedBtn
					.setText(ExportJazzUIResources.JazzWITemplatePage_Planned_label);
			plannedBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			prefixBtn = new Button(miscGrp, SWT.CHECK);
			prefixBtn
					.setText(ExportJazzUIResources.JazzWITemplatePage_Prefix_label);
			prefixBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			iterationAndPhaseBtn = new Button(miscGrp, SWT.CHECK);
			iterationAndPhaseBtn
					.setText(ExportJazzUIResources.JazzWITemplatePage_IterationAndPhase_label);
			iterationAndPhaseBtn
					.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			stepsBtn = new Button(miscGrp, SWT.CHECK);
			stepsBtn.setText(ExportJazzUIResources.JazzWITemplatePage_Steps_label);
			stepsBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		initOptionSelections();
	}
	private void initOptionSelections() {
		// Iteration and phase starts checked, and ifExcludeIterationAndPhase negates it, so by
		// default they are not excluded.
		iterationAndPhaseBtn.setSelection(true);
	}

	public boolean ifPlannedWBSOnly() {
		return plannedBtn.getSelection();
	}

	public boolean ifAddPrefix() {
		return prefixBtn.getSelection();
	}

	public boolean ifExcludeIterationAndPhase() {
		return !iterationAndPhaseBtn.getSelection();
	}
	
	public boolean ifAddSteps() {
		return stepsBtn.getSelection();
	}

}
