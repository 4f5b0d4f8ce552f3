/*
 * Runs a multi-page selection wizard inside a form, with a page title, a read-only description, a
 * checkbox tree, a brief-description box and Back, Next, Finish and Cancel buttons.
 * createPartControl must run first to create the widgets. initControls then resolves the
 * definition's included, excluded and view conditions through the tag service and builds one
 * TreeObject tree per page, kept in pageMap by page index. Each check or uncheck in the tree adds
 * or removes plugins in the configuration through the ImplicitConfigMgr singleton. Finish saves
 * these changes and Cancel discards them, and the finished flag stops a later cancel from undoing
 * a finish.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.def.SelectionDef;
import com.ibm.rmc.authoring.def.WizardPageDef;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.util.ImplictConfigMgrSaveHelper;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagService;
import com.ibm.rmc.library.util.QueryHelper;

import java.util.ArrayList;
import java.util.Collection;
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
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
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
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ConfigurationWizardPage {

	private Label pageNameLabel;
	private Text pageDescText;
	private ContainerCheckedTreeViewer viewer;	
	private Text briefDescText;	
	
	/**
	 * Index into pages of the page on screen. Back and Next move it by one, and updateButtons
	 * disables them at the ends, which keeps it in range.
	 */
	private int currentPageID;
	/**
	 * Holds the page count, not the last index: with three pages it is 3 while the last index is
	 * 2.
	 */
	private int lastPageID;
	
	private Button backButton;
	private Button nextButton;
	private Button finishButton;
	private Button cancelButton;
	
	private List<WizardPageDef> pages;
	
	public static final String ROOT = "ROOT"; //$NON-NLS-1$
	/**
	 * Reassigned for every page in loadPageMap, so after loading it is the last page's root; every
	 * page root is kept in pageMap.
	 */
	private TreeObject rootObject = null;
	
	private ITagService tagSvc = null;
	
	/**
	 * Maps an Integer page index to that page's root TreeObject; loadPageMap fills it and
	 * updateViewer reads it.
	 */
	private HashMap pageMap = null;
	
	private Collection<MethodElement> includedElements;
	private Collection<MethodElement> excludedElements;
	private Collection<MethodElement> views;

	/**
	 * Plugins matched by the included and excluded conditions, which loadPageMap leaves out of the
	 * page trees. The lists are created once with the object and are only ever appended to, so a
	 * second initControls call keeps the earlier entries.
	 */
	private List<MethodPlugin> excludedMethodPlugins = new ArrayList<MethodPlugin>();
	private List<MethodPlugin> includedMethodPlugins = new ArrayList<MethodPlugin>();
	
	private MethodConfiguration config = null;
	
	/**
	 * Serves the tree from TreeObject nodes rather than from the adapter factory, so every input
	 * and element handed to it must be a TreeObject.
	 */
	private class PracticeContentProvider
	extends AdapterFactoryContentProvider {

		
		public PracticeContentProvider(AdapterFactory adapterFactory) {
			super(adapterFactory);
		}
		
		public Object[] getElements(Object parent){
			// Both branches return the children of the given object. The input is a page root
			// TreeObject, whose children are the SelectionDef nodes.
			if(parent == ROOT){
				return getChildren(ROOT);
			}
			return getChildren(parent);
		}
		
		public Object[] getChildren(Object parent) {
			return ((TreeObject) parent).getChildren().toArray();
		}
		
		public Object getParent(Object child){
			if(child instanceof TreeObject){
				return ((TreeObject) child).getParent();
			}
			return null;
		}
		
		public boolean hasChildren(Object parent){
			return ((TreeObject) parent).hasChildren();
		}
		
		
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}
	
	/**
	 * Unwraps a TreeObject to the object it holds. SelectionDef nodes are named by their name and
	 * plugins by their presentation name, each with its own shared icon; anything else falls back
	 * to LabelProvider.
	 */
	private class PracticeLabelProvider
	extends LabelProvider
	{
		public String getText(Object element) {
				
			if(element instanceof TreeObject){
				element = ((TreeObject) element).getObject();
			}
			if(element instanceof SelectionDef){
				return ((SelectionDef) element).getName();
			}
			else if(element instanceof MethodPlugin){
				return TngUtil.getPresentationName(element);
			}
			return super.getText(element);
		}
		
		public Image getImage(Object element) {
			
			if(element instanceof TreeObject){
				element = ((TreeObject) element).getObject();
			}
			if(element instanceof SelectionDef){
				return RMCAuthoringUIPlugin.getDefault().getSharedImage("full/obj16/Practice.gif"); //$NON-NLS-1$
			} else 
			if(element instanceof MethodPlugin){
				return RMCAuthoringUIPlugin.getDefault().getSharedImage("full/obj16/MethodPlugin.gif"); //$NON-NLS-1$
			}				
			
			return super.getImage(element);
		}
		
	}
	
	/**
	 * Puts the title, description, tree and brief description in a top area that takes the spare
	 * space, with the buttons in a bottom row. Listeners are attached only after every widget they
	 * touch exists.
	 */
	public void createPartControl(FormToolkit toolkit, Composite parent){
		
		//main layout
		Composite mainComposite= toolkit.createComposite(parent,SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		mainComposite.setLayout(layout);
		
		
		//top layout
		Composite topComposite = toolkit.createComposite(mainComposite, SWT.NONE);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		topComposite.setLayoutData(gd);
		layout = new GridLayout();
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		topComposite.setLayout(layout);	
		
		//page name
		pageNameLabel = toolkit.createLabel(topComposite, "", SWT.BOLD); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		pageNameLabel.setLayoutData(gd);
		
		//page description
		pageDescText = toolkit.createText(topComposite, "", SWT.READ_ONLY | SWT.V_SCROLL); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 25;
		pageDescText.setLayoutData(gd);
		
		//viewer layout
		Composite viewerComposite = toolkit.createComposite(topComposite, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		viewerComposite.setLayout(layout);
		gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		viewerComposite.setLayoutData(gd);
		
		//viewer
		viewer = new ContainerCheckedTreeViewer(viewerComposite);		
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 150;
		viewer.getControl().setLayoutData(gd);
		viewer.setContentProvider(new PracticeContentProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()));
		viewer.setLabelProvider(new PracticeLabelProvider());
		
		//brief description
		Label briefDescLabel = toolkit.createLabel(topComposite, RMCAuthoringUIResources.briefDescLabel_text, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		briefDescLabel.setLayoutData(gd);
		
		briefDescText = toolkit.createText(topComposite, "", SWT.READ_ONLY | SWT.V_SCROLL); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 40;
		briefDescText.setLayoutData(gd);
		
		
		//buttons
		Composite bottomComposite = toolkit.createComposite(mainComposite, SWT.NONE);
		gd = new GridData(GridData.VERTICAL_ALIGN_END | GridData.FILL_HORIZONTAL);
		bottomComposite.setLayoutData(gd);
		
		// Four columns put all the buttons on one row. Back takes the spare width and aligns to
		// the end, which pushes the whole row to the right.
		layout = new GridLayout(4, false);
		bottomComposite.setLayout(layout);
		
		backButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_backButton_text, SWT.PUSH);		
		backButton.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		nextButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_nextButton_text, SWT.PUSH);		
		nextButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		finishButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_finishButton_text, SWT.PUSH);		
		finishButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		cancelButton = toolkit.createButton(bottomComposite, RMCAuthoringUIResources.configWizard_cancelButton_text, SWT.PUSH);
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		addListeners();
		
		toolkit.paintBordersFor(topComposite);
		toolkit.paintBordersFor(bottomComposite);
		toolkit.paintBordersFor(mainComposite);
		
	}
	
	private void addListeners() {
		
		// Collects the toggled node's plugin and any plugins among its direct children, then adds
		// or removes them all in one ImplicitConfigMgr call. Example: unchecking a SelectionDef
		// node with plugins A and B removes [A, B]; the node itself adds nothing because it holds
		// no plugin. Only one level below the toggled node is walked, which matches the root,
		// selection and plugin levels of the tree.
		viewer.addCheckStateListener(new ICheckStateListener() {
			
			public void checkStateChanged(CheckStateChangedEvent event) {
				
				List<MethodPlugin> selectedPlugins = new ArrayList<MethodPlugin>();
				
				if(event.getElement() instanceof TreeObject){
					
					TreeObject selectedElement = (TreeObject) event.getElement();
					// The flag stored on the TreeObject is what updateChildrenCheckedState
					// reapplies when the user comes back to this page.
					selectedElement.setChecked(event.getChecked()); //this might not be necessary
				
					if(selectedElement.getObject() instanceof MethodPlugin){
						selectedPlugins.add((MethodPlugin) selectedElement.getObject());
					}
					
					//check/uncheck children in the treeviewer
					
					if (selectedElement.hasChildren()) {
						List<Object> children = selectedElement.getChildren();
						
						Iterator<?> itor = children.iterator();
						while (itor.hasNext()) {
							TreeObject child = (TreeObject)itor.next();
							child.setChecked(event.getChecked()); //this might not be necessary
							
							if(child.getObject() instanceof MethodPlugin){
								selectedPlugins.add((MethodPlugin) child.getObject());
							}
						}
					}
				}
				
				if(event.getChecked()){
					ImplicitConfigMgr.getInstance().add(config, selectedPlugins);
				}
				else{
					ImplicitConfigMgr.getInstance().remove(config, selectedPlugins);
				}
				
				
			}
		});
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event) {

				// Cleared first so that the box stays empty for a node that holds neither a
				// SelectionDef nor a plugin.
				briefDescText.setText(""); //$NON-NLS-1$
				
				IStructuredSelection sel = (IStructuredSelection) event.getSelection();
				if(sel.getFirstElement() instanceof TreeObject){
					TreeObject treeObj = (TreeObject) sel.getFirstElement();
					Object o = treeObj.getObject();
					if(o instanceof SelectionDef){
						briefDescText.setText(((SelectionDef) o).getDescription());
					}					
					else if(o instanceof MethodPlugin){
						briefDescText.setText(((MethodPlugin) o).getBriefDescription());
					}					
				}
				
			}
		});
		
		backButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// There is no bounds check here: Back is disabled on page 0 and Next on the last
				// page, so the index stays within pages.
				currentPageID--;
				updatePageControls(currentPageID);
			}
		});
		
		nextButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				currentPageID++;
				updatePageControls(currentPageID);
			}
		});
		
		finishButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// Temporary state is cleared before the final save. Setting finished afterwards
				// makes the doCancel that runs when the view closes return at once, so it does not
				// cancel the saved result.
				ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
				ImplicitConfigMgr.getInstance().finalSave(config, new ImplictConfigMgrSaveHelper(ImplicitConfigMgr.getInstance()));
				finished = true;
				
				MethodElementPropertyHelper.removeProperty(config, "TouchedByConfigEditor"); //$NON-NLS-1$
				
				// A failure here is printed and not rethrown, so the save above stays in effect.
				try {
					ViewHelper.findView(ConfigurationWizardView.VIEW_ID, false);
				} catch (Exception ex) {					
					ex.printStackTrace();
				}
			}
		});
		
		cancelButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				doCancel();
				
				try {
					ViewHelper.findView(ConfigurationWizardView.VIEW_ID, false);
				} catch (Exception ex) {					
					ex.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Reached from the Cancel button and from the view's partClosed. It cancels the practice
	 * configuration changes and leaves the library service with no current method configuration.
	 */
	public void doCancel(){
		
		//prevent the canceling action from repeating after the finished action
		if(finished) return;
		
		ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
		ImplicitConfigMgr.getInstance().cancelPracticeConfiguration(config);
		LibraryService.getInstance().setCurrentMethodConfiguration(null);
	}
	
	/**
	 * Set to false by initControls and to true by Finish; doCancel returns early while it is true.
	 */
	protected boolean finished;
	
	//**************************** data *****************************/
	
	
	public void initControls(MethodConfiguration config, ConfigWizardDef wizardDef){
		
		finished = false;
		this.config = config;
		tagSvc = AbstractTagService.getInstance(null);
		
		pages = wizardDef.getPages();
		currentPageID = 0;
		lastPageID = pages.size();
						
		//include, exclude, and views
		loadConfigDetails(wizardDef);
		
		//create a tree structure
		loadPageMap(pages);

		updatePageControls(currentPageID);
	}
		
	//load in the included, excluded, and views based on the selection constraints
	private void loadConfigDetails(ConfigWizardDef wizardDef) {
		
		Condition includedCondition = wizardDef.getIncluded();
		
		includedElements = tagSvc.search(includedCondition);
		
		QueryHelper.search((EObjectCondition)includedCondition, tagSvc, new NullProgressMonitor());

		if(includedElements != null && !includedElements.isEmpty()){
			Iterator<MethodElement> itor = includedElements.iterator();
			while(itor.hasNext()){
				MethodElement element = itor.next();
				if(element instanceof MethodPlugin){
					includedMethodPlugins.add((MethodPlugin) element);
				}
			}	
		}
		
		Condition excludedCondition = wizardDef.getExcluded();
		
		excludedElements = tagSvc.search(excludedCondition);
		if(excludedElements != null && !excludedElements.isEmpty()){
			Iterator<MethodElement> itor = excludedElements.iterator();
			while(itor.hasNext()){
				MethodElement element = itor.next();
				if(element instanceof MethodPlugin){
					excludedMethodPlugins.add((MethodPlugin) element);
				}
			}	
		}
		
		Condition viewCondition = wizardDef.getViews();
		views = tagSvc.search(viewCondition);
		
		ImplicitConfigMgr mgr = ImplicitConfigMgr.getInstance();
		mgr.setIncluded(config, includedElements); //these collections can potentially be null
		mgr.setExcluded(config, excludedElements);
		mgr.setViews(config, views);
		
		
	}
	
	//create a tree structure for each page
	private void loadPageMap(List<WizardPageDef> pages) {
		pageMap = new HashMap();
		List<MethodPlugin> selectedPlugins = new ArrayList<MethodPlugin>();
		
		for(int i=0; i < pages.size(); i++){
			WizardPageDef page = pages.get(i);
			List<SelectionDef> selections = page.getSelections();
			
			rootObject = new TreeObject(ROOT);
			
			//iterate through the selections
			for(SelectionDef sel : selections){
				
				TreeObject selectNode = new TreeObject(sel); 
				rootObject.addChild(selectNode);
				
				Condition cond = sel.getCondition();
				// A selection with no condition, or with no tag service, still gets its node but
				// no children.
				if(tagSvc != null && cond != null){
					Collection<MethodElement> elements = tagSvc.search(cond);
					Set<MethodElement> plugins = new HashSet<MethodElement>(elements);
					
					Iterator<MethodElement> itor2 = plugins.iterator();
					
					while(itor2.hasNext()){
						
						MethodElement element = itor2.next();
						
						//if the element is null, or it is in the excluded list or included list, continue
						if(element == null || excludedMethodPlugins.contains(element) || includedMethodPlugins.contains(element)) continue;
						
						//in all the other cases, we create the tree node
						TreeObject treeNode = new TreeObject(element);
						selectNode.addChild(treeNode);

						//check the node if it is already selected in the configuration
						if(config.getMethodPluginSelection().contains(element)){
							treeNode.setChecked(true);
							selectedPlugins.add((MethodPlugin) element);
						}
					}
					
				}
				
			}
			
			
			ImplicitConfigMgr.getInstance().update(config, selectedPlugins);
			
			pageMap.put(new Integer(i), rootObject);
		}

	}

	//************************ UI manipulation ********************/
	

	private void updatePageControls(int pageID){
		
		WizardPageDef page = pages.get(pageID);
		if(page != null){
			updateNameAndDesc(page);		
		}
			
		updateViewer(pageID);
		updateButtons(pageID);
	}
	
	private void updateNameAndDesc(WizardPageDef page){
		
		// SWT's setText rejects null, so missing text is shown as an empty string.
		if(page.getName() != null){
			pageNameLabel.setText(page.getName());
		}
		else{
			pageNameLabel.setText(""); //$NON-NLS-1$
		}

		if(page.getDescription() != null){
			pageDescText.setText(page.getDescription());
		}
		else{
			pageDescText.setText(""); //$NON-NLS-1$
		}
	}
	
	private void updateViewer(int pageID){
				
		TreeObject treeObj = (TreeObject) pageMap.get(new Integer(pageID));
		// New input shows its items unchecked, so the stored flags are reapplied right after.
		viewer.setInput(treeObj);
		updateChildrenCheckedState(treeObj);
	}
	
	//update the grayed checked state
	private void updateChildrenCheckedState(TreeObject parent){
		
		List<Object> children = parent.getChildren();
		boolean state = parent.getChecked();
		
		viewer.setChecked(parent, state);
		
		if (!children.isEmpty()){
			
			for(int i=0; i < children.size(); i++){
				
				TreeObject curr = (TreeObject) children.get(i);
				updateChildrenCheckedState(curr);
			}
		}
		
		
	}
	
	/**
	 * With 3 pages, Back is off only on page 0 and Next is on for pages 0 and 1 but off on page 2.
	 * Finish and Cancel are not changed here.
	 */
	private void updateButtons(int pageID){
		
		if(pageID == 0){
			backButton.setEnabled(false);
		}
		else{
			backButton.setEnabled(true);
		}
		
		if(pageID < lastPageID-1){
			nextButton.setEnabled(true);
		}
		else{
			nextButton.setEnabled(false);
		}
		
	}

	public ContainerCheckedTreeViewer getViewer() {
		return viewer;
	}

	/**
	 * These getters return null before initControls has run, and also when the tag search itself
	 * gave null.
	 */
	public Collection<MethodElement> getIncluded() {
		return includedElements;
	}

	public Collection<MethodElement> getExcluded() {
		return excludedElements;
	}
	
	public Collection<MethodElement> getViews() {
		return views;
	}
	
}
