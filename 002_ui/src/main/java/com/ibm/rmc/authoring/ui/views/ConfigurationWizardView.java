/*
 * A workbench view that hosts a ConfigurationWizardPage in a scrolled form and hands it a
 * configuration and a wizard definition. createPartControl builds the page and registers the view
 * as a part listener on its window, and dispose removes that listener. When this view itself
 * closes, partClosed calls the page's doCancel, which does nothing if Finish has already run.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.ConfigWizardDef;

import java.util.Collection;

import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

public class ConfigurationWizardView  extends ViewPart implements IPartListener2 {

	/**
	 * The class's fully qualified name serves as the view id, which the page's buttons and getView
	 * also use.
	 */
	public static final String VIEW_ID  = ConfigurationWizardView.class.getName();
	
	protected FormToolkit toolkit;
	protected ScrolledForm form;
	private ConfigurationWizardPage page;
	
	private MethodConfiguration config;
	
	
	public void createPartControl(Composite parent) {
		 
		// Failures are printed and not rethrown.
		try {
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			parent.setLayout(layout);
			parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		
			toolkit = new FormToolkit(parent.getDisplay());

			form = toolkit.createScrolledForm(parent);
			layout = new GridLayout();
			form.getBody().setLayout(layout);
			form.setLayoutData(new GridData(GridData.FILL_BOTH));

			page = new ConfigurationWizardPage();
			page.createPartControl(toolkit, form.getBody());

			toolkit.paintBordersFor(form.getBody());
			
			addPartListener();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ScrolledForm getForm(){
		return form;
	}
	
	public FormToolkit getToolkit(){
		return toolkit;
	}

	
	private void addPartListener(){
		IWorkbenchWindow window = getSite().getWorkbenchWindow();
		IPartService service = window.getPartService();
		service.addPartListener(this);
	}
	
	private void removePartListener(){
		IWorkbenchWindow window = getSite().getWorkbenchWindow();
		IPartService service = window.getPartService();
		service.removePartListener(this);
	}
	
	public void setFocus() {
	
	}
	
	/**
	 * Shows the view only when it belongs to the current perspective; otherwise it just looks it
	 * up.
	 */
	public static ConfigurationWizardView getView()
	{
		boolean show = ViewHelper.isViewInCurrentPerspective(VIEW_ID);
		return (ConfigurationWizardView) ViewHelper
				.findView(VIEW_ID, show);
	}

	
	/**
	 * Needs createPartControl to have run first, since the page is created there.
	 */
	public void setInputForViewer(MethodConfiguration config, ConfigWizardDef wizardDef){
		this.config = config;
		page.initControls(config, wizardDef);
	}
	
	protected String getViewId() {
		return VIEW_ID;
	}
	
	public ContainerCheckedTreeViewer getViewer(){
		return page.getViewer();
	}
	
	public MethodConfiguration getMethodConfiguration(){
		return config;
	}
	
	public Collection<MethodElement> getIncluded(){
		return page.getIncluded();
	}
	
	public Collection<MethodElement> getExcluded(){
		return page.getExcluded();
	}
	
	public void dispose(){
		
		// The listener is removed before disposal so that the part service stops calling back into
		// this view.
		removePartListener();
		if (toolkit != null) {
			toolkit.dispose();
		}
		super.dispose();
		
	}

	public void partActivated(IWorkbenchPartReference partRef) {}

	//cancel the changes
	public void partClosed(IWorkbenchPartReference partRef) {
		// The listener hears about every part in the window, so only this view's own close
		// cancels. getPart(false) does not create a part that has not been created yet.
		if(partRef.getPart(false) == this){
			page.doCancel();
		}
	}

	public void partDeactivated(IWorkbenchPartReference partRef) {}

	public void partHidden(IWorkbenchPartReference partRef) {}

	public void partInputChanged(IWorkbenchPartReference partRef) {}

	public void partOpened(IWorkbenchPartReference partRef) {}

	public void partVisible(IWorkbenchPartReference partRef) {}

	public void partBroughtToTop(IWorkbenchPartReference partRef) {}
	
	
		
}
