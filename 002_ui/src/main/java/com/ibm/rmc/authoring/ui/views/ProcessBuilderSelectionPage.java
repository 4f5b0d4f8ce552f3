/*
 * Drives a multi-page wizard that lets the user pick method plugins for a method configuration
 * from a checkbox tree. Calling init runs tag-based queries for each page's selections, builds one
 * tree per page (selection groups, then plugins) and keeps them in pageMap by page index. Back and
 * Next then swap the tree shown in the viewer. Each check or uncheck goes straight to
 * ImplicitConfigMgr and into the selectedPlugins/removedPlugins sets, which are reapplied whenever
 * a page is shown. Finish saves the configuration; Cancel, dispose and library close discard it
 * unless Finish already ran.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.def.SelectionDef;
import com.ibm.rmc.authoring.def.WizardPageDef;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.util.ImplictConfigMgrSaveHelper;
import com.ibm.rmc.authoring.ui.util.RMCPerspectiveUtil;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.util.QueryHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.common.serviceability.DebugTrace;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProcessBuilderSelectionPage implements ILibraryServiceListener {

	/**
	 * Parent of every widget this page creates; disposing it in dispose() tears down the whole
	 * page.
	 */
	private Composite mainComposite = null;
	private Label pageNameLabel = null;
	private Text pageDescText = null;
	private ContainerCheckedTreeViewer viewer = null;
	private Text briefDescText = null;
	/**
	 * Zero-based index into pages and key into pageMap; only Back and Next change it after init.
	 */
	private int currentPageID;
	/**
	 * Holds the page count, not the last index, so the last valid page is lastPageID - 1.
	 */
	private int lastPageID;
	private Button previewConfigButton = null;
	private Button previewSelectedConfigButton = null;
	private Button backButton = null;
	private Button nextButton = null;
	private Button finishButton = null;
	private Button cancelButton = null;

	private List<WizardPageDef> pages;
	public static final String ROOT = "ROOT"; //$NON-NLS-1$
	/**
	 * Reassigned for each page in loadPageMap, so after init it holds the root of the last page's
	 * tree.
	 */
	private TreeObject rootObject = null;
	private ITagService tagSvc = null;
	/**
	 * Maps an Integer page index to that page's root TreeObject, filled by loadPageMap.
	 */
	private HashMap pageMap = null;
	/**
	 * Results of the wizard's included query; read again by the preview-selected button so
	 * temporary configurations get the same inclusions.
	 */
	private Collection<MethodElement> includedElements;
	private Collection<MethodElement> excludedElements;
	private Collection<MethodElement> views;
	/**
	 * Plugins found by the excluded and included queries; loadPageMap leaves these out of every
	 * tree, so they must be filled before it runs.
	 */
	private List<MethodPlugin> excludedMethodPlugins = new ArrayList<MethodPlugin>();
	private List<MethodPlugin> includedMethodPlugins = new ArrayList<MethodPlugin>();
	private MethodConfiguration config = null;
	/**
	 * Set by Finish; doCancel reads it to decide between just clearing the local sets and
	 * cancelling the configuration.
	 */
	protected boolean finished;

	/**
	 * Read once when the class loads; when true, DebugTrace entries record times relative to
	 * startTime.
	 */
	protected static boolean profiling = RMCAuthoringUIPlugin.getDefault().isProfiling();
	private long startTime = 0;

	/**
	 * Base plugins of the current UI selection, recomputed after each check change and used by the
	 * label provider to pick the plugin icon.
	 */
	private Collection<MethodPlugin> basePlugins;
	/**
	 * Plugins checked during this session across all pages; updateViewer reapplies it after
	 * removedPlugins, so a plugin in both sets ends up checked.
	 */
	private Set<MethodPlugin> selectedPlugins = new HashSet<MethodPlugin>();
	/**
	 * Plugins unchecked during this session; checking a plugin again does not remove it from here.
	 */
	private Set<MethodPlugin> removedPlugins = new HashSet<MethodPlugin>();

	/**
	 * Serves TreeObject nodes as the viewer's tree content. Every call except getParent casts its
	 * argument to TreeObject, so the viewer input must be a TreeObject.
	 */
	private class PracticeContentProvider extends AdapterFactoryContentProvider {

		public PracticeContentProvider(AdapterFactory adapterFactory) {
			super(adapterFactory);
		}

		/**
		 * @param parent
		 *            the input of the viewer
		 *
		 * @return Object[] the children
		 */
		public Object[] getElements(Object parent) {
			// Compares by identity with the ROOT constant; both branches return the same children.
			if (parent == ROOT) {
				return getChildren(ROOT);
			}
			return getChildren(parent);
		}

		/**
		 * @param parent
		 *            points to a TreeObject for which children are wanted.
		 *
		 * @return Object[] representing all children of the parent.
		 */
		public Object[] getChildren(Object parent) {
			return ((TreeObject) parent).getChildren().toArray();
		}

		/**
		 * @param child
		 *            points to the TreeObject for which the parent is wanted.
		 *
		 * @return Object representing the parent of this element.
		 */
		public Object getParent(Object child) {
			if (child instanceof TreeObject) {
				return ((TreeObject) child).getParent();
			}
			return null;
		}

		/**
		 * @param parent
		 *            points to a TreeObject which will be checked if
		 *            children exist.
		 *
		 * @return boolean is TRUE if this element has children.
		 */
		public boolean hasChildren(Object parent) {
			return ((TreeObject) parent).hasChildren();
		}

		public void dispose() {
			super.dispose();
		}

		/**
		 * Left empty, so the superclass's input-change handling is not run when the tree input is
		 * swapped.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Shows SelectionDef nodes by name and plugins by presentation name, and picks the base-plugin
	 * icon for plugins in basePlugins.
	 */
	private class PracticeLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof TreeObject) {
				element = ((TreeObject) element).getObject();
			}
			if (element instanceof SelectionDef) {
				return ((SelectionDef) element).getName();
			} else if (element instanceof MethodPlugin) {
				return TngUtil.getPresentationName(element);
			}
			return super.getText(element);
		}

		public Image getImage(Object element) {
			if (element instanceof TreeObject) {
				element = ((TreeObject) element).getObject();
			}
			if (element instanceof SelectionDef) {
				return RMCAuthoringUIPlugin.getDefault().getSharedImage("full/obj16/PracticeSet.gif"); //$NON-NLS-1$
			} else if (element instanceof MethodPlugin) {
				// basePlugins stays null until the first check change, so before that every plugin
				// gets the normal plugin icon.
				if (basePlugins != null && basePlugins.contains(element)) {
					return RMCAuthoringUIPlugin.getDefault().getSharedImage("full/obj16/BaseMethodPlugin_obj.gif"); //$NON-NLS-1$
				}
				return RMCAuthoringUIPlugin.getDefault().getSharedImage("full/obj16/MethodPlugin.gif"); //$NON-NLS-1$
			}
			return super.getImage(element);
		}
	}

	/**
	 * Builds the page's widgets: a three-column top area with the page title, description, preview
	 * buttons, plugin tree and brief description, and a four-column bottom row of navigation
	 * buttons. It must run before init, because init writes to these widgets. It also registers
	 * this page as a library listener; dispose removes it.
	 */
	public void createPartControl(FormToolkit toolkit, Composite parent) {
		if (profiling) {
			// startTime is set only here, so later profiling traces measure time from widget
			// creation.
			startTime = System.currentTimeMillis();
			DebugTrace.print(this, "preCreatePartControl", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Main composite
		mainComposite = toolkit.createComposite(parent, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		mainComposite.setLayout(layout);
		// Top composite
		Composite topComposite = toolkit.createComposite(mainComposite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_BEGINNING);
		topComposite.setLayoutData(gd);

		// Number of columns in the top grid: the plugin label plus the two preview buttons share
		// one row, and every other row spans all three.
		int numOfColumns = 3;
		layout = new GridLayout(numOfColumns, false);
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		topComposite.setLayout(layout);
		// Explanatory label
		Label explanatoryLabel = toolkit.createLabel(topComposite, RMCAuthoringUIResources.ProcessBuilder_explanatory_text, SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numOfColumns;
		explanatoryLabel.setLayoutData(gd);
		// Blank line
		Label blankLabel = toolkit.createLabel(topComposite, "", SWT.NONE); //$NON-NLS-1$
		gd = new GridData(SWT.BEGINNING);
		gd.horizontalSpan = numOfColumns;
		blankLabel.setLayoutData(gd);
		// Page's name
		pageNameLabel = toolkit.createLabel(topComposite, "", SWT.BOLD); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numOfColumns;
		pageNameLabel.setLayoutData(gd);

		// Page's description
		pageDescText = toolkit.createText(topComposite, "", SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 32;
		gd.horizontalSpan = numOfColumns;
		pageDescText.setLayoutData(gd);
		// plugin label
		Label pluginLabel = toolkit.createLabel(topComposite, RMCAuthoringUIResources.pluginLabel_text, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END | SWT.BEGINNING);
		pluginLabel.setLayoutData(gd);

		// Preview configuration push button
		previewConfigButton = toolkit.createButton(topComposite, "", SWT.PUSH); //$NON-NLS-1$
		previewConfigButton.setImage(RMCAuthoringUIPlugin.getDefault().getSharedImage("full/etool16/PreviewConfiguration.gif")); //$NON-NLS-1$
		previewConfigButton.setToolTipText(RMCAuthoringUIResources.preview_configuration_text);
		previewConfigButton.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | SWT.BEGINNING));
		// Preview selected configuration push button
		previewSelectedConfigButton = toolkit.createButton(topComposite, "", SWT.PUSH); //$NON-NLS-1$
		previewSelectedConfigButton.setImage(RMCAuthoringUIPlugin.getDefault().getSharedImage(
				"full/etool16/PreviewSelectedConfiguration.gif")); //$NON-NLS-1$
		previewSelectedConfigButton.setToolTipText(RMCAuthoringUIResources.preview_highlighted_configuration_text);
		previewSelectedConfigButton.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | SWT.BEGINNING));

		// Plugin viewer
		Composite viewerComposite = toolkit.createComposite(topComposite, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		viewerComposite.setLayout(layout);

		gd = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_BEGINNING);

		gd.horizontalSpan = numOfColumns;
		viewerComposite.setLayoutData(gd);

		// Checking a container node in this viewer also checks its children and grays the parent
		// of a partly checked group. The listener below copies the same state into the TreeObject
		// model.
		viewer = new ContainerCheckedTreeViewer(viewerComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 140;
		viewer.getControl().setLayoutData(gd);
		viewer.setContentProvider(new PracticeContentProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()));
		viewer.setLabelProvider(new PracticeLabelProvider());
		// Brief description of the selected plugin
		Label briefDescLabel = toolkit.createLabel(topComposite, RMCAuthoringUIResources.briefDescLabel_text, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numOfColumns;
		briefDescLabel.setLayoutData(gd);
		briefDescText = toolkit.createText(topComposite, "", SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 40;
		gd.horizontalSpan = numOfColumns;
		briefDescText.setLayoutData(gd);

		// Button area
		Composite bottomComposite = toolkit.createComposite(mainComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END);
		bottomComposite.setLayoutData(gd);
		layout = new GridLayout(4, false);
		bottomComposite.setLayout(layout);
		// Back
		backButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_backButton_text, SWT.PUSH);
		backButton.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		// Next
		nextButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_nextButton_text, SWT.PUSH);
		nextButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		// Finish
		finishButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_finishButton_text, SWT.PUSH);
		finishButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		// Cancel
		cancelButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_cancelButton_text, SWT.PUSH);
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		// Listeners are attached only after all buttons exist, because addListeners refers to each
		// of them.
		addListeners();
		LibraryService.getInstance().addListener(this);
		if (profiling) {
			DebugTrace.print(this, "postCreatePartControl", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// paint borders
		toolkit.paintBordersFor(topComposite);
		toolkit.paintBordersFor(bottomComposite);
		toolkit.paintBordersFor(mainComposite);
	}

	/**
	 * Wires the tree's check and selection events, the two preview buttons and the Back, Next,
	 * Finish and Cancel buttons.
	 */
	private void addListeners() {
		viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(final CheckStateChangedEvent event) {
				// Collects the plugin on the clicked node plus the plugins of its direct children
				// only; this is one level, which matches the two-level trees built by loadPageMap.
				List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
				if (event.getElement() instanceof TreeObject) {
					TreeObject selectedElement = (TreeObject) event.getElement();
					selectedElement.setChecked(event.getChecked());

					if (selectedElement.getObject() instanceof MethodPlugin) {
						plugins.add((MethodPlugin) selectedElement.getObject());
					}

					// check/uncheck all its children
					if (selectedElement.hasChildren()) {
						List<Object> children = selectedElement.getChildren();
						Iterator<?> itor = children.iterator();
						while (itor.hasNext()) {
							TreeObject child = (TreeObject) itor.next();
							child.setChecked(event.getChecked());
							if (child.getObject() instanceof MethodPlugin) {
								plugins.add((MethodPlugin) child.getObject());
							}
						}
					}
				}

				// Root of the page now shown, used to mirror the new state onto every other node
				// in this page that holds the same plugin.
				TreeObject rootObj = (TreeObject) pageMap.get(new Integer(currentPageID));
				// Example: unchecking a selection group with plugins A and B removes both from the
				// configuration, moves them from selectedPlugins into removedPlugins, and unchecks
				// any other A or B node elsewhere on the page.
				if (event.getChecked()) {
					ImplicitConfigMgr.getInstance().add(config, plugins);
					selectedPlugins.addAll(plugins);
					updateSelectedPlugins(rootObj, plugins, true);
				} else {
					ImplicitConfigMgr.getInstance().remove(config, plugins);
					selectedPlugins.removeAll(plugins);
					removedPlugins.addAll(plugins);
					updateSelectedPlugins(rootObj, plugins, false);
				}

				// update base plugins
				basePlugins = ImplicitConfigMgr.getInstance().getBasesOfUISelectedPlugins(config);

				// Refreshing redraws icons, since the base-plugin set may have changed.
				viewer.refresh();
				IViewPart view = RMCPerspectiveUtil.getView(ProcessBuilderView.VIEW_ID);
				// Refresh the PB view
				if (view != null && view instanceof ProcessBuilderView) {
					((ProcessBuilderView) view).getProcessBuilderViewPage().refreshViewer();
				}
			}
		});

		// Shows the description of the first selected node: a SelectionDef description or a plugin
		// brief description, and empty text when that value is null.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				String briefDesc = null;
				briefDescText.setText(""); //$NON-NLS-1$
				IStructuredSelection sel = (IStructuredSelection) event.getSelection();
				if (sel.getFirstElement() instanceof TreeObject) {
					TreeObject treeObj = (TreeObject) sel.getFirstElement();
					Object o = treeObj.getObject();
					if (o instanceof SelectionDef) {
						briefDesc = ((SelectionDef) o).getDescription();
					} else if (o instanceof MethodPlugin) {
						briefDesc = ((MethodPlugin) o).getBriefDescription();
					}
					if (briefDesc != null) {
						briefDescText.setText(briefDesc);
					} else {
						briefDescText.setText(""); //$NON-NLS-1$
					}
				}
			}
		});

		previewConfigButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Click on preview configuration button
				refreshConfigInput(config);
			}
		});

		// Previews only the highlighted nodes: it gathers their plugins and the plugins of their
		// direct children into a fresh temporary configuration, applies the wizard's include and
		// exclude sets, and shows it in the Process Builder view.
		previewSelectedConfigButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
				TreeItem[] items = viewer.getTree().getSelection();
				String name = null;
				for (int i = 0; i < items.length; i++) {
					TreeItem item = items[i];
					TreeObject parent = (TreeObject) item.getData();
					if (parent.getObject() instanceof SelectionDef) {
						// With several nodes highlighted, the temporary configuration is named
						// after the last item that has a name.
						name = ((SelectionDef) parent.getObject()).getName();
					}
					if (parent.getObject() instanceof MethodPlugin) {
						plugins.add((MethodPlugin) parent.getObject());
						name = TngUtil.getPresentationName(parent.getObject());
					}
					if (parent.hasChildren()) {
						List<Object> children = parent.getChildren();
						Iterator<?> itor = children.iterator();
						while (itor.hasNext()) {
							TreeObject child = (TreeObject) itor.next();
							if (child.getObject() instanceof MethodPlugin) {
								plugins.add((MethodPlugin) child.getObject());
							}
						}
					}
				}
				try {
					// The previous temporary configuration is cleared first, so only one preview
					// configuration is active at a time.
					ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
					MethodConfiguration tempConfig = ImplicitConfigMgr.getInstance().createTemporaryConfiguration(name, plugins);
					Collection<MethodElement> inc = getIncluded();
					Collection<MethodElement> exc = getExcluded();
					if (inc != null && !inc.isEmpty()) {
						ImplicitConfigMgr.getInstance().setIncluded(tempConfig, inc);
					}
					if (exc != null && !exc.isEmpty()) {
						ImplicitConfigMgr.getInstance().setExcluded(tempConfig, exc);
					}
					refreshConfigInput(tempConfig);
				} catch (Exception ex) {
					RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
				}

			}
		});

		backButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Click previous button
				currentPageID--;
				updatePageControls(currentPageID);
			}
		});

		nextButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Click next button
				currentPageID++;
				updatePageControls(currentPageID);
			}
		});

		finishButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Click finish button

				// save the current configuration to a real config.
				ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
				ImplicitConfigMgr.getInstance().finalSave(config, new ImplictConfigMgrSaveHelper(ImplicitConfigMgr.getInstance()));
				// Marks the wizard as finished, so a later doCancel (for example from dispose)
				// does not cancel the saved configuration.
				finished = true;

				// remove property touched
				MethodElementPropertyHelper.removeProperty(config, "TouchedByConfigEditor"); //$NON-NLS-1$
				// Set the PB welcome page
				setWelcomePage();
			}
		});

		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Click cancel button
				doCancel();
				// Set the PB welcome page
				setWelcomePage();
			}
		});
	}

	/**
	 * Set the PB view to the welcome page.
	 */
	private void setWelcomePage() {
		IViewPart view = RMCPerspectiveUtil.getView(ProcessBuilderView.VIEW_ID);
		if (view != null && view instanceof ProcessBuilderView) {
			((ProcessBuilderView) view).setProcessBuilderWelcomePage();
		}
	}

	/**
	 * After Finish this only clears the local selection sets. Otherwise it drops the temporary
	 * configuration and asks ImplicitConfigMgr to cancel the changes made to config.
	 */
	public void doCancel() {
		if (finished) {
			selectedPlugins.clear();
			removedPlugins.clear();
		} else {

			ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
			ImplicitConfigMgr.getInstance().cancelPracticeConfiguration(config);
		}
	}

	/**
	 * Binds the page to a configuration and wizard definition, then loads the first page. The
	 * order matters: the tag service must exist before the queries, and loadConfigDetails must
	 * fill the included and excluded plugin lists before loadPageMap filters on them.
	 */
	public void init(MethodConfiguration config, ConfigWizardDef wizardDef) {
		if (profiling) {
			DebugTrace.print(this, "preInit", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Reset so that a page reused for a new wizard run treats it as unfinished.
		finished = false;
		this.config = config;

		// Create tag service used to query content
		tagSvc = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);

		// Set the config's tag sets in the tag service
		List<String> tagGroupList = ConfigurationPublishOptionHelper.getTagSets(config);
		// The configuration's tag sets limit what the queries below can find; if setting them
		// fails, the error is logged and init continues with the service as it is.
		String[] tagGroups = tagGroupList.toArray(new String[tagGroupList.size()]);
		try {
			tagSvc.setTagSetsToUse(tagGroups);
		} catch (Exception ex) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
		}

		pages = wizardDef.getPages();
		currentPageID = 0;
		// Example: a wizard with three pages gives lastPageID 3 and valid page IDs 0 to 2.
		lastPageID = pages.size();

		loadConfigDetails(wizardDef);

		loadPageMap(pages);
		updatePageControls(currentPageID);

		if (profiling) {
			DebugTrace.print(this, "postInit", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Runs the wizard's included, excluded and views queries and passes each non-empty result to
	 * ImplicitConfigMgr for config. It also records which results are plugins, so the page trees
	 * can leave them out.
	 */
	private void loadConfigDetails(ConfigWizardDef wizardDef) {
		Condition includedCondition = wizardDef.getIncluded();
		if (includedCondition != null) {
			// When the wizard has no included condition, includedElements keeps whatever value it
			// already had.
			includedElements = QueryHelper.search((EObjectCondition) includedCondition, tagSvc, new NullProgressMonitor());
		}
		if (includedElements != null && !includedElements.isEmpty()) {
			Iterator<MethodElement> itor = includedElements.iterator();
			while (itor.hasNext()) {
				MethodElement element = itor.next();
				if (element instanceof MethodPlugin) {
					includedMethodPlugins.add((MethodPlugin) element);
				}
			}
			ImplicitConfigMgr.getInstance().setIncluded(config, includedElements);
		}

		Condition excludedCondition = wizardDef.getExcluded();
		if (excludedCondition != null) {
			excludedElements = QueryHelper.search((EObjectCondition) excludedCondition, tagSvc, new NullProgressMonitor());
		}
		if (excludedElements != null && !excludedElements.isEmpty()) {
			Iterator<MethodElement> itor = excludedElements.iterator();
			while (itor.hasNext()) {
				MethodElement element = itor.next();
				if (element instanceof MethodPlugin) {
					excludedMethodPlugins.add((MethodPlugin) element);
				}
			}
			ImplicitConfigMgr.getInstance().setExcluded(config, excludedElements);
		}

		Condition viewCondition = wizardDef.getViews();
		if (viewCondition != null) {
			views = QueryHelper.search((EObjectCondition) viewCondition, tagSvc, new NullProgressMonitor());
		}
		if (views != null && !views.isEmpty()) {
			ImplicitConfigMgr.getInstance().setViews(config, views);
		}
	}

	/**
	 * Builds one two-level tree per page: root, one node per SelectionDef, and under each the
	 * plugins its condition finds. Plugins that config already selects start checked.
	 */
	private void loadPageMap(List<WizardPageDef> pages) {
		if (profiling) {
			DebugTrace.print(this, "preLoadPageMapt", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		pageMap = new HashMap();
		// This local list shadows the selectedPlugins field and grows across pages, so each update
		// call below gets every preselected plugin found so far.
		List<MethodPlugin> selectedPlugins = new ArrayList<MethodPlugin>();
		// retrieve the selections of each page.
		for (int i = 0; i < pages.size(); i++) {
			WizardPageDef page = pages.get(i);
			List<SelectionDef> selections = page.getSelections();
			// rootObject
			rootObject = new TreeObject(ROOT);
			// First level objects: selections
			Iterator<SelectionDef> itor = selections.iterator();
			while (itor.hasNext()) {
				SelectionDef sel = itor.next();
				TreeObject selectNode = new TreeObject(sel);
				rootObject.addChild(selectNode);
				// second level objects: elements
				Condition cond = sel.getCondition();
				// A selection with no condition, or a missing tag service, stays as a group node
				// with no children.
				if (tagSvc != null && cond != null) {
					if (profiling) {
						DebugTrace.print(this, "preTagSvc::search", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					Collection<MethodElement> elements = QueryHelper.search((EObjectCondition) cond, tagSvc, new NullProgressMonitor());
					if (profiling) {
						DebugTrace.print(this, "postTagSvc::search", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
					}

					// The HashSet removes duplicate results before sorting. Example: a query that
					// returns plugin A twice and B once yields the sorted list [A, B].
					Set<MethodElement> elementSet = new HashSet<MethodElement>(elements);
					List<MethodElement> plugins = Arrays.asList(elementSet.toArray(new MethodElement[elementSet.size()]));
					Collections.sort(plugins, Comparators.PRESENTATION_NAME_COMPARATOR);

					if (profiling) {
						DebugTrace.print(this, "postSort", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					for (MethodElement element : plugins) {
						// Plugins fixed by the wizard's include or exclude sets are hidden,
						// because the user cannot change them.
						if (element != null && !excludedMethodPlugins.contains(element) && !includedMethodPlugins.contains(element)) {
							TreeObject treeNode = new TreeObject(element);
							selectNode.addChild(treeNode);
							// Check the node if the plugin is already selected in the configuration
							if (config.getMethodPluginSelection().contains(element)) {
								treeNode.setChecked(true);
								selectedPlugins.add((MethodPlugin) element);
							}
						}
					}
				}
			}
			if (profiling) {
				DebugTrace.print(this, "preImplicitConfigMgr::Update", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Called once per page with the growing list; after the last page the manager has seen
			// every plugin that starts checked.
			ImplicitConfigMgr.getInstance().update(config, selectedPlugins);
			if (profiling) {
				DebugTrace.print(this, "postImplicitConfigMg::Update", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			pageMap.put(new Integer(i), rootObject);
			if (profiling) {
				DebugTrace.print(this, "postLoadPageMap", System.currentTimeMillis() - startTime + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * Shows page pageID: its title and description, its tree, and which navigation buttons are
	 * enabled.
	 */
	private void updatePageControls(int pageID) {
		// step 1: update the name and description
		WizardPageDef page = pages.get(pageID);
		if (page != null) {
			updateNameAndDesc(page);
		}
		// step 2: update the viewer's input
		updateViewer(pageID);
		// step 3: set the button: back and next
		updateButtons(pageID);
	}

	private void updateNameAndDesc(WizardPageDef page) {
		// set the name of the page
		if (page.getName() != null) {
			pageNameLabel.setText(page.getName());
		} else {
			pageNameLabel.setText(""); //$NON-NLS-1$
		}
		// set the description of the page
		if (page.getDescription() != null) {
			pageDescText.setText(page.getDescription());
		} else {
			pageDescText.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Swaps in the page's tree, then sets check marks in two passes: first from the model flags of
	 * each TreeObject, then from the session sets. removedPlugins is applied before
	 * selectedPlugins so that a plugin checked again after being unchecked ends up checked.
	 */
	private void updateViewer(int pageID) {
		TreeObject treeObj = (TreeObject) pageMap.get(new Integer(pageID));
		viewer.setInput(treeObj);
		viewer.expandAll();
		updateChildrenCheckedState(treeObj);
		// Copies the sets into lists because updateSelectedPlugins takes a List.
		updateSelectedPlugins(treeObj, new ArrayList<MethodPlugin>(removedPlugins), false);
		updateSelectedPlugins(treeObj, new ArrayList<MethodPlugin>(selectedPlugins), true);
	}

	/**
	 * Walks the whole subtree depth-first and copies each node's model checked flag onto the
	 * viewer.
	 */
	private void updateChildrenCheckedState(TreeObject parent) {
		List<Object> children = parent.getChildren();
		boolean state = parent.getChecked();
		viewer.setChecked(parent, state);
		for (int i = 0; i < children.size(); i++) {
			TreeObject curr = (TreeObject) children.get(i);
			updateChildrenCheckedState(curr);
		}
	}

	/**
	 * Walks every descendant of parent and sets the viewer check mark on each node whose object is
	 * in plugins, so a plugin listed under several selection groups shows the same state
	 * everywhere.
	 */
	private void updateSelectedPlugins(TreeObject parent, List<MethodPlugin> plugins, boolean checked) {
		List<Object> children = parent.getChildren();
		Iterator<Object> iter = children.iterator();
		while (iter.hasNext()) {
			TreeObject curr = (TreeObject) iter.next();
			if (plugins.contains(curr.getObject())) {
				viewer.setChecked(curr, checked);
			}
			updateSelectedPlugins(curr, plugins, checked);
		}
	}

	private void updateButtons(int pageID) {
		// Back is disabled only on the first page.
		if (pageID == 0) {
			backButton.setEnabled(false);
		} else {
			backButton.setEnabled(true);
		}
		// Example: with lastPageID 3, pages 0 and 1 enable Next and page 2 disables it.
		if (pageID < lastPageID - 1) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	public ContainerCheckedTreeViewer getViewer() {
		return viewer;
	}

	public Collection<MethodElement> getIncluded() {
		return includedElements;
	}

	public Collection<MethodElement> getExcluded() {
		return excludedElements;
	}

	public Collection<MethodElement> getViews() {
		return views;
	}

	/**
	 * Runs the same cancel logic as the Cancel button, releases the tag service and the
	 * configuration, stops listening to library events and disposes the page's widgets.
	 */
	public void dispose() {
		doCancel();

		if (tagSvc != null) {
			tagSvc.dispose();
			tagSvc = null;
		}
		config = null;
		LibraryService.getInstance().removeListener(this);
		mainComposite.dispose();
	}

	public void libraryCreated(MethodLibrary library) {
	}

	public void libraryOpened(MethodLibrary library) {
	}

	/**
	 * When the library closes, any changes not saved with Finish are discarded, and the tag
	 * service is released because its queries referred to that library.
	 */
	public void libraryClosed(MethodLibrary library) {
		doCancel();
		if (tagSvc != null) {
			tagSvc.dispose();
			tagSvc = null;
		}
	}

	/**
	 * A new library makes this wizard's trees stale, so the Process Builder view goes back to its
	 * welcome page.
	 */
	public void librarySet(MethodLibrary library) {
		// Set the PB welcome page
		setWelcomePage();
	}

	public void configurationSet(MethodConfiguration config) {
	}

	public void libraryReopened(MethodLibrary library) {
	}

	/**
	 * Shows the given configuration (the real one or a temporary preview) in the Process Builder
	 * view, if that view is open.
	 */
	private void refreshConfigInput(MethodConfiguration config) {
		IViewPart view = RMCPerspectiveUtil.getView(ProcessBuilderView.VIEW_ID);
		// Refresh the rightViewPage with selected configuration's contents
		if (view != null && view instanceof ProcessBuilderView) {
			((ProcessBuilderView) view).getProcessBuilderViewPage().refreshInput(config);
		}
	}
}
