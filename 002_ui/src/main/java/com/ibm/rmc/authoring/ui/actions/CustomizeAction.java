/*
 * Edit action that opens either the selected element itself or a customization element for it. The
 * choice depends on the type field, which callers set. updateSelection caches the wrapped first
 * selected element and sets the enabled state, so it must run before run(). For any type other
 * than local, run() passes a modify check on the needed resources, gets the element to edit from
 * CustomizePluginUtil, and hands it to the superclass edit. UndoEditAction reverses a
 * customization for the same cached element.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.views.TeamProcessNavigatorView;
import com.ibm.rmc.library.util.CustomizePluginUtil;

import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.actions.LibraryViewEditAction;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.authoring.ui.util.UIHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * The action to customize the selected element.
 * 
 */
public class CustomizeAction extends LibraryViewEditAction {

	/**
	 * Values for the type field; the default of -1 matches none of them.
	 */
	public static int type_base = 0;
	public static int type_customize = 1;
	public static int type_local = 2;

	private MethodElement selectedElement;
	private int type = -1;
	private Shell shell;

	public CustomizeAction(String text) {
		super(text);
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void run() {
		if (getConfig() == null)
			return;

		MethodElement element = getSelectedElement();

		boolean toRefresh = false;
		// Every type except local, including the unset -1, goes through the customization path.
		if (getType() != type_local) {
			UIHelper.ModifyChecker modifyChecker = new UIHelper.ModifyChecker(getShell());
			CustomizePluginUtil util = CustomizePluginUtil.getCustomizePluginUtil(
					getConfig(), modifyChecker);

			List<Resource> resources = util.getCustomizeElementResources(getSelectedElement());
			// If the modify check fails, nothing is created or opened.
			if( ! modifyChecker.checkModify( resources ) ) {
				return;
			}
			
			element = util.getCustomizeElement(getSelectedElement());
	
			// Getting back a different element means a customization element is in use, so the
			// navigator is refreshed after editing.
			if (element != getSelectedElement())
				toRefresh = true;	
		}
		if (element == null)
			return;
		IStructuredSelection ss = new StructuredSelection(element);
		// Selects the resolved element in the superclass only, leaving selectedElement unchanged,
		// so the edit opens the customization element rather than the original.
		super.updateSelection(ss);
		super.run();

		if (toRefresh)
			TeamProcessNavigatorView.refreshView();
	}

	protected MethodConfiguration getConfig() {
		return LibraryService.getInstance().getCurrentMethodConfiguration();
	}

	protected MethodElement getSelectedElement() {
		return selectedElement;
	}

	public Shell getShell() {
		return shell;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	public boolean updateSelection(IStructuredSelection selection) {
		selectedElement = TngUtil.getWrappedElement(selection.getFirstElement());

		// Disabled for multi-selection, for a selection that unwraps to no MethodElement, and for
		// breakdown elements.
		if (selection.size() != 1 || selectedElement == null || selectedElement instanceof BreakdownElement) {
			setEnabled(false);
		} else {
			setEnabled(true);
			//check if it is a local copy
			if( selectedElement instanceof Artifact ) {
				CustomizePluginUtil util = CustomizePluginUtil.getCustomizePluginUtil(
						getConfig(), null);				
				if( util.isLocalCopy(selectedElement) ) {
					// allow to customize
				}
				else {
					// A non-local artifact is disabled when it has a container artifact in the
					// current configuration; top-level artifacts stay enabled.
					ElementRealizer realizer = DefaultElementRealizer.newElementRealizer(getConfig());			 
					MethodElement parent = ConfigurationHelper.calc01FeatureValue(
							selectedElement, UmaPackage.eINSTANCE.getArtifact_ContainerArtifact(),
							realizer);
					if( parent != null ) {
						setEnabled(false);
					}
				}
				
			}
		}

		// The value returned to the caller comes from the superclass update.
		return super.updateSelection(selection);
	}
	
	static public class UndoEditAction extends CustomizeAction { 
		
		public UndoEditAction(String text) {
			super(text);
		}

		public void run() {
			// Acts only when the type is customize and a configuration is current; open method
			// editors are saved and closed before the undo.
			if (getConfig() == null || getType() != type_customize)
				return;
			
			UIHelper.ModifyChecker modifyChecker = new UIHelper.ModifyChecker(getShell());
			EditorChooser.getInstance().closeAllMethodEditorsWithSaving();

			CustomizePluginUtil util = CustomizePluginUtil.getCustomizePluginUtil(
					getConfig(), modifyChecker);
			util.undoEdit(getSelectedElement());
		}		
	}	
}
