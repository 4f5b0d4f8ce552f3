/*
 * Shows the welcome page: a hyperlink that starts the configuration wizard, and a list of the
 * current library's configurations that carry the config-wizard property, sorted by presentation
 * name. Double-clicking an entry builds a practice configuration or a working copy, asking first
 * if the configuration editor has touched it. The result goes to the process-builder view, which
 * then replaces this page. librarySet re-runs init and addListeners, while libraryClosed runs
 * clear, which disposes the providers and detaches the listeners. The list also refreshes whenever
 * the process-builder perspective is activated.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.def.ConfigWizardUtil;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.RMCProcessBuilderPerspective;
import com.ibm.rmc.authoring.ui.util.ConfigurationWizardUtil;
import com.ibm.rmc.authoring.ui.util.RMCPerspectiveUtil;
import com.ibm.rmc.authoring.ui.wizards.ConfigurationWizardWizard;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class ProcessBuilderWelcomePage implements ILibraryServiceListener {
	private Composite mainComposite;
	private Hyperlink configLink;
	private ListViewer configViewer;
	private IStructuredContentProvider contentProvider;
	private ILabelProvider labelProvider;

	private HyperlinkAdapter hyperLinkListener = new HyperlinkAdapter() {
		public void linkActivated(HyperlinkEvent e) {
			openConfigurationWizard();
		}
	};

	/**
	 * Only the first selected element is used, and anything that is not a MethodConfiguration is
	 * ignored.
	 */
	private IDoubleClickListener doubleClickListener = new IDoubleClickListener() {

		public void doubleClick(DoubleClickEvent e) {
			IStructuredSelection selection = (IStructuredSelection) configViewer
					.getSelection();
			Object o = selection.getFirstElement();
			if (o instanceof MethodConfiguration) {
				openExistingConfiguration((MethodConfiguration) o);
			}

		}
	};
	
	/**
	 * Attached to the window that was active when addListeners ran. It refreshes the list only
	 * when the activated perspective's id matches the process-builder perspective.
	 */
	private IPerspectiveListener perspectiveListener = new IPerspectiveListener() {
		
		public void perspectiveChanged( IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId ) {
		}
		
		public void perspectiveActivated( IWorkbenchPage page, IPerspectiveDescriptor perspective ) {
			if( perspective.getId().equals( RMCProcessBuilderPerspective.PERSPECTIVE_ID ) ) {
				refreshConfigViewer();
			}
		}
	};
	
	public ProcessBuilderWelcomePage() {
	}
	
	/**
	 * The guard turns the refresh into a no-op before the viewer exists or after its control is
	 * disposed.
	 */
	public void refreshConfigViewer() {
		if( configViewer != null && configViewer.getControl() != null && !configViewer.getControl().isDisposed() ) {
			configViewer.refresh();
		}
	}

	/**
	 * The viewer must exist before init, which sets its providers and input, and before
	 * addListeners, which attaches to the viewer and the link. The library service registration
	 * made here is undone in dispose, not in clear.
	 */
	public void createPartControl(FormToolkit toolkit, Composite parent) {
		mainComposite = toolkit.createComposite(parent, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout();
		mainComposite.setLayout(layout);

		// blank line
		Label blankLabel = toolkit.createLabel(mainComposite, "");
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Fixed heights give a 10-pixel gap above the link and a 30-pixel gap between the link and
		// the list heading.
		gd.heightHint = 10;
		blankLabel.setLayoutData(gd);

		configLink = toolkit.createHyperlink(mainComposite,
				RMCAuthoringUIResources.ProcessBuilder_createConfiguration_text,
				SWT.NONE);
		configLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// blank line
		blankLabel = toolkit.createLabel(mainComposite, "");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 30;
		blankLabel.setLayoutData(gd);

		Label configLabel = toolkit
				.createLabel(
						mainComposite,
						RMCAuthoringUIResources.ProcessBuilder_configurations_text);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		configLabel.setLayoutData(gd);

		configViewer = new ListViewer(mainComposite, SWT.BORDER);
		configViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		init();
		addListeners();
		LibraryService.getInstance().addListener(this);

		toolkit.paintBordersFor(mainComposite);
	}
	
	private void addListeners() {
		configLink.addHyperlinkListener(hyperLinkListener);
		configViewer.addDoubleClickListener(doubleClickListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener( perspectiveListener );
	}
	
	/**
	 * The providers are built only when their fields are null, and later calls from librarySet
	 * reuse them. Input is set only if a library is open; otherwise the list gets no input.
	 */
	private void init() {
		if (contentProvider == null) {
			contentProvider = new IStructuredContentProvider() {
				// Keeps configurations that have the config-wizard id property. For example, a
				// library with A (has it), B (lacks it) and C (has it) yields A and C, sorted by
				// presentation name. The cast relies on init always setting a MethodLibrary as
				// input.
				public Object[] getElements(Object inputElement) {
					MethodLibrary lib = (MethodLibrary) inputElement;
					List<Object> configWizardList = new ArrayList<Object>();
					List<MethodConfiguration> configsList = Arrays.asList(LibraryServiceUtil.getMethodConfigurations(lib));
					for (Iterator<MethodConfiguration> itor = configsList.iterator(); itor.hasNext();) {
						MethodConfiguration config = itor.next();
						MethodElementProperty property = MethodElementPropertyHelper.getProperty( config, ConfigurationWizardUtil.CONFIG_WIZARD_ID_PROPERTY);
						if( property != null )	
							configWizardList.add(config);
					}	
					
					Collections.sort(configWizardList, Comparators.PRESENTATION_NAME_COMPARATOR);
					return configWizardList.toArray();
				}

				public void dispose() {
				}

				public void inputChanged(Viewer viewer, Object oldInput,
						Object newInput) {
				}
			};
		}
		if (labelProvider == null) {
			labelProvider = new LabelProvider() {

				@Override
				public String getText(Object element) {
					// Configurations are labelled with their presentation name; any other element
					// falls back to LabelProvider's default text.
					if (element instanceof MethodConfiguration) {
						return TngUtil.getPresentationName(element);
					} else
						return super.getText(element);
				}
			};
		}

		configViewer.setContentProvider(contentProvider);
		configViewer.setLabelProvider(labelProvider);
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if(library != null)
			configViewer.setInput(library);
	}

	/**
	 * The local variables shadow the fields, so the fields keep their provider objects after they
	 * are disposed, and a later init reuses them rather than creating new ones.
	 */
	private void clear() {
		IContentProvider contentProvider = configViewer.getContentProvider();
		if (contentProvider != null) {
			contentProvider.dispose();
			contentProvider = null;
		}

		IBaseLabelProvider labelProvider = configViewer.getLabelProvider();
		if (labelProvider != null) {
			labelProvider.dispose();
			labelProvider = null;
		}
		
		configLink.removeHyperlinkListener(hyperLinkListener);
		configViewer.removeDoubleClickListener(doubleClickListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().removePerspectiveListener( perspectiveListener );	
	}

	public void dispose() {
		clear();
		LibraryService.getInstance().removeListener(this);
		mainComposite.dispose();
	}

	/**
	 * A null file array is reported as "no open library" and an empty array as "no wizard
	 * definitions", and each case returns early. Otherwise the wizard opens on the active shell,
	 * and an exception during setup or display is logged, not shown.
	 */
	protected void openConfigurationWizard() {
		File[] wizardFiles = ConfigWizardUtil.getConfigWizardDefFilesOfCurrentLibrary();
		if (wizardFiles == null) {
			RMCAuthoringUIPlugin.getDefault().getMsgDialog()
					.displayError(
							RMCAuthoringUIResources.noOpenLibraryWarning_title,
							RMCAuthoringUIResources.noOpenLibraryWarning_msg);
			return;
		}
		if (wizardFiles.length <= 0) {
			RMCAuthoringUIPlugin.getDefault().getMsgDialog()
					.displayError(
							RMCAuthoringUIResources.configWizardDialog_title_text,
							RMCAuthoringUIResources.noConfigWizardFile_msg);
			return;
		}
		try {
			ConfigurationWizardWizard wizard = new ConfigurationWizardWizard();
			wizard.init(PlatformUI.getWorkbench(), null);
			WizardDialog dialog = new WizardDialog(Display.getCurrent()
					.getActiveShell(), wizard);
			dialog.create();
			dialog.open();
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(
					"Error opening configuration wizard", e); //$NON-NLS-1$					
		}
	}

	public void libraryCreated( MethodLibrary library ) {
	}

	public void libraryOpened( MethodLibrary library ) {
	}

	public void libraryClosed( MethodLibrary library ) {
		clear();
	}

	/**
	 * Re-attaches the viewer to the newly set library and restores the listeners that
	 * libraryClosed removed.
	 */
	public void librarySet( MethodLibrary library ) {
		init();
		addListeners();
	}

	public void configurationSet( MethodConfiguration config ) {
	}

	public void libraryReopened( MethodLibrary library ) {
	}
	
	/**
	 * Only configurations marked TouchedByConfigEditor prompt the user. The dialog returns a
	 * button index: 0 (Yes) builds a practice configuration, 1 (No) builds a working copy, and
	 * anything else stops. An unmarked configuration always gets a working copy.
	 */
	private void openExistingConfiguration( MethodConfiguration config ) {
		MethodElementProperty prop = MethodElementPropertyHelper.getProperty( config, "TouchedByConfigEditor" ); //$NON-NLS-1$
		if( prop != null ) {
			int result = openConfirmationDialog();
			if( result != 0 && result != 1 )	// Cancel, or dialog closed without a button
				return;
			
			if( result == 0 )		// Yes
				config = ImplicitConfigMgr.getInstance().createPracticeConfiguration(config);
			
			if( result == 1 )		// No
				config = ImplicitConfigMgr.getInstance().createPracticeConfigurationWorkingCopy(config);
		}
		else {
			config = ImplicitConfigMgr.getInstance().createPracticeConfigurationWorkingCopy(config);
		}

		openProcessBuilderView( config );
	}
	
	/**
	 * If the process-builder perspective is already current, the view is opened directly;
	 * otherwise the perspective is switched first and the view then looked up. If no view is
	 * found, nothing further happens.
	 */
	private void openProcessBuilderView( MethodConfiguration config ) {
		ProcessBuilderView viewPart = null;
		if( RMCPerspectiveUtil.isProcessBuilderPerspective() ) {
			viewPart = (ProcessBuilderView) ViewHelper.openView(ProcessBuilderView.VIEW_ID);
		}
		else {
			PerspectiveUtil.openPerspective( RMCProcessBuilderPerspective.PERSPECTIVE_ID );
			boolean show  = ViewHelper.isViewInCurrentPerspective( ProcessBuilderView.VIEW_ID );
			viewPart = (ProcessBuilderView) ViewHelper.findView( ProcessBuilderView.VIEW_ID, show );
		}
		
		if( viewPart != null ) {
			ConfigWizardDef wizardDef = ConfigurationWizardUtil.getConfigWizardDef( config );
			viewPart.setProcessBuilderViewPage( config, wizardDef );
		}		
	}
	
	/**
	 * The buttons Yes, No and Cancel sit at indexes 0, 1 and 2, with Yes as the default. The index
	 * returned by open() is what openExistingConfiguration checks.
	 */
	private int openConfirmationDialog() {
		MessageDialog dlg = new MessageDialog(PlatformUI.getWorkbench()
				.getDisplay().getActiveShell(),
				RMCAuthoringUIResources.configuration_altered_dlg_title, null,
				RMCAuthoringUIResources.configuration_altered_dlg_msg,
				MessageDialog.QUESTION, new String[] {
						IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
						IDialogConstants.CANCEL_LABEL }, 0);
		return dlg.open();
	}
	
}
