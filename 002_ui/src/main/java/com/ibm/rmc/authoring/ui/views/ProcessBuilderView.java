/*
 * Hosts a workbench view that shows either a welcome page or a process-builder page inside one
 * scrolled form, and swaps them so that at most one exists at a time. createPartControl builds the
 * form, starts on the welcome page, and registers the view as a part listener on its window and as
 * a library service listener. setProcessBuilderViewPage and setProcessBuilderWelcomePage dispose
 * the current page and create the other one. Opening or closing this view, and setting or closing
 * a library, adds or removes the view as a change listener on the current library manager. A save
 * that touches a configuration refreshes the welcome page's list.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.authoring.def.ConfigWizardDef;

import java.util.Collection;

import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

public class ProcessBuilderView extends ViewPart 
	implements IPartListener2, ILibraryServiceListener, ILibraryChangeListener {

    /**
     * The fully qualified class name serves as the view id; getView and the welcome page use it to
     * find or open this view.
     */
    public static final String VIEW_ID = ProcessBuilderView.class.getName();

	protected FormToolkit toolkit;
	protected ScrolledForm form;
	private ProcessBuilderViewPage viewPage;
	private ProcessBuilderWelcomePage welcomePage;	

	/**
	 * Zero-margin grid layouts on the parent and on the form body let the page fill the view edge
	 * to edge. Any exception is printed and swallowed, so a failure before addListeners leaves the
	 * view without its listeners.
	 */
	public void createPartControl(Composite parent) {
        try {
        	GridLayout layout;
        	layout = new GridLayout();
        	layout.marginWidth = 0;
        	layout.marginHeight = 0;     	
        	layout.horizontalSpacing = 0;
        	layout.verticalSpacing = 0;
            parent.setLayout(layout);
            parent.setLayoutData(new GridData(GridData.FILL_BOTH));  	
        	
            // Both pages create their widgets with this toolkit, and dispose releases it.
            toolkit = new FormToolkit(parent.getDisplay());
            form = toolkit.createScrolledForm(parent);
           
        	layout = new GridLayout();
        	layout.marginWidth = 0;
        	layout.marginHeight = 0;
            form.getBody().setLayout(layout);
            form.setLayoutData(new GridData(GridData.FILL_BOTH));	
	
            welcomePage = new ProcessBuilderWelcomePage();
            welcomePage.createPartControl(toolkit, form.getBody());
            toolkit.paintBordersFor(form.getBody());
     
            addListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public ScrolledForm getForm() {
		return form;
	}

	public FormToolkit getToolkit() {
		return toolkit;
	}

	/**
	 * Registers for part events (partOpened, partClosed) and library service events (librarySet,
	 * libraryClosed); removeListeners undoes both registrations.
	 */
	private void addListeners() {
		// The part listener goes on the window that hosts this view. removeListeners looks up the
		// same window again, so both must see the same one.
		IWorkbenchWindow window = getSite().getWorkbenchWindow();
		IPartService service = window.getPartService();
		service.addPartListener(this);
		
		LibraryService.getInstance().addListener(this);
	}
		
	private void removeListeners() {
		IWorkbenchWindow window = getSite().getWorkbenchWindow();
		IPartService service = window.getPartService();
		service.removePartListener(this);
		
		LibraryService.getInstance().removeListener(this);
	}
	
	public void setFocus() {
	}

	/**
	 * The second argument tells ViewHelper whether the view belongs to the current perspective.
	 * The cast assumes that the part registered under VIEW_ID is this class.
	 */
	public static ProcessBuilderView getView() {
		boolean show = ViewHelper.isViewInCurrentPerspective(VIEW_ID);
		return (ProcessBuilderView) ViewHelper.findView(VIEW_ID, show);
	}
	
	/**
	 * Disposes the welcome page first. The process-builder page is created only on first use and
	 * kept, so later calls only re-run init with the new configuration and definition. layout()
	 * sizes the newly added composite inside a body that has already been laid out.
	 */
	public void setProcessBuilderViewPage( MethodConfiguration config, ConfigWizardDef wizardDef ) {
		if( welcomePage != null ) {
			welcomePage.dispose();
			welcomePage = null;
		}
		if( viewPage == null ) {
			viewPage = new ProcessBuilderViewPage();
			viewPage.createPartControl(toolkit, form.getBody());
			form.getBody().layout();
		}
		viewPage.init(config, wizardDef);
	}
	
	/**
	 * Mirror of setProcessBuilderViewPage: it drops the process-builder page and builds a welcome
	 * page only if none exists.
	 */
	public void setProcessBuilderWelcomePage() {
		if( viewPage != null ) {
			viewPage.dispose();
			viewPage = null;
		}
		if( welcomePage == null ) {
			welcomePage = new ProcessBuilderWelcomePage();
			welcomePage.createPartControl(toolkit, form.getBody());
			form.getBody().layout();
		}		
	}
	
	public ProcessBuilderViewPage getProcessBuilderViewPage() {
		return viewPage;
	}
	
	protected String getViewId() {
		return VIEW_ID;
	}

	/**
	 * Requires the process-builder page to be showing, because viewPage is null while the welcome
	 * page is displayed. getExcluded has the same requirement.
	 */
	public Collection<MethodElement> getIncluded() {
		return viewPage.getIncluded();
	}	

	public Collection<MethodElement> getExcluded() {
		return viewPage.getExcluded();
	}	
	
	/**
	 * Listeners are removed before the toolkit is disposed, and super.dispose runs last.
	 */
	public void dispose() {
		removeListeners();
		if (toolkit != null) {
			toolkit.dispose();
		}
		super.dispose();
	}

	public void partActivated(IWorkbenchPartReference partRef) {
	}

	public void partBroughtToTop( IWorkbenchPartReference partRef ) {
	}

	/**
	 * Part events arrive for every part in the window, so the identity check limits handling to
	 * this view. Closing it cancels work on the process-builder page and stops library change
	 * notifications.
	 */
	public void partClosed(IWorkbenchPartReference partRef) {
		if (partRef.getPart(false) == this) {
			if( viewPage != null ) {
				viewPage.doCancel();
			}
			
			ILibraryManager mgr = LibraryService.getInstance()
					.getCurrentLibraryManager();
			if (mgr != null) {
				mgr.removeListener(this);
			}		
		}
	}

	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	public void partHidden(IWorkbenchPartReference partRef) {
	}

	public void partInputChanged(IWorkbenchPartReference partRef) {
	}

	/**
	 * Counterpart of partClosed: when this view opens, it starts receiving change events from the
	 * library manager that is current at that moment.
	 */
	public void partOpened( IWorkbenchPartReference partRef ) {
		if (partRef.getPart(false) == this) {
			ILibraryManager mgr = LibraryService.getInstance()
					.getCurrentLibraryManager();
			if (mgr != null) {
				mgr.addListener(this);
			}
		}
	}

	public void partVisible(IWorkbenchPartReference partRef) {
	}
	
	public void openConfigurationWizard() {
		if( welcomePage != null ) {
			welcomePage.openConfigurationWizard();
		}
	}

	public void libraryCreated(MethodLibrary library) {
	}

	public void libraryOpened(MethodLibrary library) {
	}

	/**
	 * Keeps the change listener on whichever library manager is current: it is removed when a
	 * library closes and added again in librarySet.
	 */
	public void libraryClosed(MethodLibrary library) {
		ILibraryManager mgr = LibraryService.getInstance()
				.getCurrentLibraryManager();
		if (mgr != null) {
			mgr.removeListener(this);
		}
	}

	public void librarySet(MethodLibrary library) {
		ILibraryManager mgr = LibraryService.getInstance()
				.getCurrentLibraryManager();
		if (mgr != null) {
			mgr.addListener(this);
		}		
	}

	public void configurationSet(MethodConfiguration config) {
	}

	public void libraryReopened(MethodLibrary library) {
	}

	/**
	 * Only OPTION_SAVED is handled. The refresh runs once for each configuration in the saved
	 * items, so a save that covers three configurations refreshes the list three times.
	 */
	public void libraryChanged(int option, Collection<Object> changedItems) {
		switch (option) {
		case ILibraryChangeListener.OPTION_SAVED:
			if (changedItems != null) {
				for (Object element : changedItems) {
					if (element instanceof MethodConfiguration) {
						if( welcomePage != null )
							welcomePage.refreshConfigViewer();
					}
				}
			}
			break;
		}
		
	}
}
