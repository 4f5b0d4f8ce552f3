package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.providers.PluginsContentProvider;
import com.ibm.rmc.authoring.ui.viewers.PluginPackageViewer;
import com.ibm.rmc.authoring.ui.viewers.TreeViewerExpandJob;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.util.List;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.navigator.MethodPluginItemProvider;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;

/**
 * Main package name page during the Create Plugin wizard.
 * 
 */
public class NewPluginPackageNamePage extends NewPluginMainPage implements
		IMethodPluginWizardPage {

	protected MethodPluginFieldData fieldData;

	public static final String PAGE_NAME = NewPluginPackageNamePage.class
			.getName();

	protected Label pluginsViewerLabel;

	protected PluginPackageViewer pluginsViewer;

	/**
	 * Owned by this page: the content and label providers below share it, and dispose releases it.
	 */
	protected ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
			.createLibraryComposedAdapterFactory();

	protected PluginsContentProvider pluginsContentProvider = new PluginsContentProvider(
			adapterFactory);

	protected AdapterFactoryLabelProvider pluginsLabelProvider = new AdapterFactoryLabelProvider(
			adapterFactory);

	protected TreeViewerExpandJob treeViewerExpandJob;

	/**
	 * Constructor for NewPluginPackageNamePage.
	 */
	public NewPluginPackageNamePage() {
		super(PAGE_NAME);

		setTitle(RMCAuthoringUIResources.newPluginWizard_packageNamePage_title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_packageNamePage_desc);

		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/New.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		// composite is created here
		super.createControl(parent);

		createCreatedPluginsViewer(composite);

		// initialize the controls
		doInitControls();

		// add the listeners
		doAddListeners();
		
		// Runs after the controls exist, since refresh writes into nameText.
		addPageListener();
	}

	/**
	 * Create the plugin name field
	 * 
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#createNameField(org.eclipse.swt.widgets.Composite)
	 */
	protected void createNameField(Composite composite) {

		// nameTextLabel is created by the parent, so it can only be relabelled afterwards.
		super.createNameField(composite);

		// set the right label indicated that what is input is a package name
		nameTextLabel
				.setText(RMCAuthoringUIResources.newPluginWizard_packageNamePage_packageNameLabel);
	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#createBriefDescField(org.eclipse.swt.widgets.Composite)
	 */
	protected void createBriefDescField(Composite composite) {
		// do nothing
	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#createReferencedModelsViewer(org.eclipse.swt.widgets.Composite)
	 */
	protected void createReferencedModelsViewer(Composite composite) {
		// do nothing
	}

	/**
	 * 
	 * Creates the viewer for all the plugins in the configuration that will be
	 * contributed as a package name.
	 * 
	 * @param composite
	 */
	protected void createCreatedPluginsViewer(Composite composite) {

		Composite pluginsViewerComposite = new Composite(composite, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		pluginsViewerComposite.setLayoutData(data);
		pluginsViewerComposite.setLayout(new GridLayout(1, false));

		pluginsViewerLabel = createVerticallyAlignedLabel(
				pluginsViewerComposite,
				RMCAuthoringUIResources.newPluginWizard_packageNamePage_pluginsViewerLabel);

		Tree pluginsTree = new Tree(pluginsViewerComposite, SWT.BORDER
				| SWT.SINGLE);
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		data.horizontalSpan = 1;
		pluginsTree.setLayoutData(data);

		pluginsViewer = new PluginPackageViewer(pluginsTree);

	}

	/**
	 * This methods attempts to set the control's data.
	 */
	protected void doInitControls() {
		initCreatedPluginsViewer();
	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#initReferencedModelsViewer()
	 */
	protected void initReferencedModelsViewer() {
		// do nothing
	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#initNameField()
	 */
	protected void initNameField() {
		// do nothing
	}

	/**
	 * Inits the generated list of plugins viewer.
	 * 
	 */
	protected void initCreatedPluginsViewer() {

		// register content and label providers
		pluginsViewer.setUseHashlookup(true);
		pluginsViewer.setContentProvider(pluginsContentProvider);
		pluginsViewer.setLabelProvider(pluginsLabelProvider);

	}

	/**
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#addAuthorsFieldListeners()
	 */
	protected void addAuthorsFieldListeners() {
		authorsText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fieldData.setAuthors(authorsText.getText().trim());
			}
		});
	}

	/**
	 * Hook up all the event listeners.
	 * 
	 */
	protected void doAddListeners() {
		// Only the authors listener; this page has no brief description field.
		addAuthorsFieldListeners();
	}

	/**
	 * Call to the super class validation for validating the package being
	 * entered in.
	 * 
	 * @see org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage#validatePluginName(java.lang.String)
	 */
	protected boolean validatePluginName(String packageName) {

		// set the new package name first
		fieldData.setNewPackageName(packageName);

		// clear the new plugin name
		fieldData.setNewPluginName(null);

		// update the plugins viewer as soon as the package name is
		// entered.
		pluginsViewer.setInput(fieldData.getFullPluginNames());

		boolean result = true;

		// now validate each resulting plugin name
		for (String fullPluginName : fieldData.getFullPluginNames()) {

			// Every derived plugin name must pass the parent's check; the loop stops at the first
			// failure.
			result = result && super.validatePluginName(fullPluginName); 			
			if (!result) {
				break;
			}			
		}
		if (result) {
			// set updated viewer input
			pluginsViewer.setInput(fieldData.getFullPluginNames());			
			refreshPluginsViewer();
		} else {
			// incorrect pkg name set, reset the name in the field data
			fieldData.setNewPackageName(null);
			// An invalid package name leaves no package name in fieldData and an empty viewer.
			pluginsViewer.setInput(null);
			refreshPluginsViewer();
		}
		return result;
	}

	/**
	 * Force refresh the label and context in TreeViewer using Job
	 */
	private void refreshPluginsViewer() {
		// One job is created lazily and reused. Cancelling before scheduling restarts the 200 ms
		// delay, so fast typing ends in a single refresh.
		if(treeViewerExpandJob == null) {
			treeViewerExpandJob = new TreeViewerExpandJob(pluginsViewer);
		}
		treeViewerExpandJob.cancel();
		treeViewerExpandJob.schedule(200);		
	}

	public IWizardPage getNextPage() {
		// If the library is not distributed, there is no next page
		XMILibraryResourceSet rs = (XMILibraryResourceSet) LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet();
		if (rs.isDistributed())
			return super.getNextPage();
		else
			return null;
	}
	
	private void addPageListener(){
		// Without a wizard or a WizardDialog container there is no page-changing hook, so refresh
		// never runs on entering the page.
		if(getWizard()==null) return;
		
		IWizardContainer container = getWizard().getContainer();
		if(!(container instanceof WizardDialog)) return;
		
		((WizardDialog)container).addPageChangingListener(new IPageChangingListener(){
			public void handlePageChanging(PageChangingEvent event) {
				// Refresh only when this page is the one being entered.
				if(event.getTargetPage() == NewPluginPackageNamePage.this){
					refresh();
				}
			}
		});
	}

	/**
	 * @see com.ibm.rmc.authoring.ui.wizards.IMethodPluginWizardPage#setMethodPluginFieldData(MethodPluginFieldData)
	 */
	public void setMethodPluginFieldData(MethodPluginFieldData data) {
		fieldData = data;

	}

	/**
	 * Dispose 
	 * 
	 * @see org.eclipse.jface.dialogs.DialogPage#dispose()
	 */
	public void dispose() {
		if(adapterFactory != null) {
			adapterFactory.dispose();
		}
		super.dispose();
	}

	/**
	 * Empty override; refresh calls super.onEnterPage itself, and only when a single package to
	 * copy is set.
	 */
	public void onEnterPage(Object input) {
		// do nothing
	}
	
	public void refresh() {	
		if (fieldData.getSinglePackageToCopy() != null) {
			setDescription(RMCAuthoringUIResources.newPluginWizard_packageNamePage_descSinglePackage);
		} else {
			setDescription(RMCAuthoringUIResources.newPluginWizard_packageNamePage_desc);
		}

		PluginUIPackagesItemProvider pkg = fieldData.getSinglePackageToCopy();
		// Prefill only when there is a library, a package to copy and a created name field.
		if (nameText != null && LibraryService.getInstance().getCurrentMethodLibrary() != null  && pkg != null) {
			String name = getNextAvailablePackageName(LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins(), pkg.getFullName());
			nameText.setText(name);
			super.onEnterPage(getNextPageData());
		}
	}
	
	/**
	 * Returns basePkgName if no plugin's enclosing package uses it, else the first free
	 * basePkgName_i for i from 2. Example: if "pkg" and "pkg_2" are taken, the result is "pkg_3".
	 * The loop ends because only finitely many names can be taken.
	 */
	public static String getNextAvailablePackageName(List<MethodPlugin> elements, String basePkgName){
		if(isPkgNameTaken(elements, basePkgName)){
			for(int i=2; true; i++){
				String name = basePkgName + '_'+i;
				if(!isPkgNameTaken(elements, name))
					return name;
			}			
		}else
			return basePkgName;
	}
	
	/**
	 * True if any enclosing package of any plugin, at any depth, has this full name, ignoring
	 * case. Plugins without a MethodPluginItemProvider adapter are skipped; an empty list gives
	 * false.
	 */
	private static boolean isPkgNameTaken(List<MethodPlugin> plugins, String name){
		
		// If the name is not unique among all existing plugins
		for (int i = plugins.size()-1; i>-1; i--) {
			MethodPlugin plugin = plugins.get(i);
			MethodPluginItemProvider ipa = (MethodPluginItemProvider) TngUtil
					.getAdapter(plugin, MethodPluginItemProvider.class);
			if (ipa != null) {
				// Then search the enclosing packages of the plugin
				Object pkg = ipa.getParent();
				// Climbs the parent chain until it leaves the package providers.
				while (pkg instanceof PluginUIPackagesItemProvider) {
					String pkgName = ((PluginUIPackagesItemProvider) pkg).getFullName();
					
					// Case-insensitive, so "PKG" blocks "pkg".
					if (name.equalsIgnoreCase(pkgName)) {
						return true;
					}
					pkg = ((PluginUIPackagesItemProvider) pkg).getParent();
				}
			}
		}
		return false;
	}
}
