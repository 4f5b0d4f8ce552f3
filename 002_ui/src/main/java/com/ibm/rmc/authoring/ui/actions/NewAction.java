/*
 * Asks the user for an element type, with choices narrowed by the element selected in the
 * navigator, then creates an element of that type under the selection through CustomizePluginUtil
 * and opens it in an editor. The top-node choice is turned into a custom category with no parent,
 * which is also added to the current configuration's process views. Cancelling the prompt, or
 * choosing anything that is not an EClass, ends the action without change.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.views.TeamProcessNavigatorView;
import com.ibm.rmc.library.util.CustomizePluginUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.authoring.ui.editors.IEditorKeeper;
import org.eclipse.epf.authoring.ui.util.UIHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.ItemLabelProvider;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.jface.viewers.IStructuredSelection;

public class NewAction extends BaseAction {
	public NewAction(String name) {
		super(name);
	}

	public void run() {
		List userInputs = new ArrayList();

		UserInput typeInput = new UserInput(
				RMCAuthoringUIResources.ElementType_text, UserInput.SELECTION,
				false, getElementTypes(), new ItemLabelProvider() {

					// The image path is built from the EClass name, so each type needs an icon
					// under that name.
					public Object getImage(Object object) {
						// The path uses the class name, for example "full/obj16/Task" for the Task
						// class.
						String imagePath = "full/obj16/" + (object instanceof EClass ? ((EClass) object).getName() : getText(object)); //$NON-NLS-1$
						return LibraryEditPlugin.INSTANCE.getImage(imagePath);
					}

					public String getText(Object element) {
						if (element instanceof EClass) {
							// The top-node type and the custom-category type get their own labels;
							// every other type shows its EClass name.
							if (element == getTopNodeType())
								return RMCAuthoringUIResources.TopNodeElement_test;
							else if (element == up.getCustomCategory())
								return RMCAuthoringUIResources.NodeElement_text;

							return ((EClass) element).getName();
						}

						return null;
					}
				}, null, null);
		userInputs.add(typeInput);

		EClass elementType = null;

		IUserInteractionHandler uiHandler = ExtensionManager
				.getDefaultUserInteractionHandler();
		if (uiHandler.requestInput(
				RMCAuthoringUIResources.NewMethodElement_text,
				RMCAuthoringUIResources.SpecifyTypeOfElement_text, userInputs)) {
			Object typeInputObj = typeInput.getInput();
			if (typeInputObj instanceof EClass) {
				elementType = (EClass) typeInputObj;
			}
		}

		// Reached with null when the prompt is cancelled or returns no EClass.
		if (elementType == null)
			return;
		UIHelper.ModifyChecker modifyChecker = new UIHelper.ModifyChecker(getShell());
		CustomizePluginUtil util = CustomizePluginUtil
				.getCustomizePluginUtil(getConfig(), modifyChecker);
		MethodElement parentNode = getSelectedElement();
		// The top-node type is never created directly: it is replaced by the custom-category type
		// and the selected parent is dropped.
		boolean topNode = elementType == getTopNodeType();
		if (topNode) {
			parentNode = null;
			elementType = up.getCustomCategory();
		}

		MethodElement newElement = util
				.newElement(elementType, parentNode);
		if (newElement != null) {
			// Only a top-level custom category is added to the configuration's process views;
			// nested ones stay under their parent.
			if (topNode && newElement instanceof CustomCategory) {
				getConfig().getProcessViews()
						.add((CustomCategory) newElement);
			}

			IEditorKeeper.REFERENCE.getEditorKeeper().openEditor(newElement);
			TeamProcessNavigatorView.refreshView();
		}

	}

	/**
	 * The top-node type comes last and always passes accept, so the list is never empty.
	 */
	private List<EClass> getElementTypes() {
		EClass[] types = { up.getCustomCategory(),
				up.getTask(), up.getRole(),
				up.getArtifact(), up.getDeliverable(), up.getOutcome(),
				up.getChecklist(), up.getConcept(), up.getExample(),
				up.getGuideline(), up.getPractice(), up.getReport(), up.getReusableAsset(), up.getRoadmap(), 
				up.getSupportingMaterial(), up.getTemplate(),
				up.getTermDefinition(), up.getToolMentor(),
				getTopNodeType() };
		List<EClass> elementTypes = new ArrayList<EClass>();
		for (EClass cls : types) {
			if (accept(cls))
				elementTypes.add(cls);
		}

		return elementTypes;

	}

	private EClass getTopNodeType() {
		return up.getPackage();
	}

	/**
	 * The selected element limits the choices: a Discipline allows only the getTask type, a Domain
	 * or WorkProductType allows subtypes of getWorkProduct, a RoleSet allows only getRole, a Tool
	 * allows only getToolMentor, and a CustomCategory or Practice allows every type; for example,
	 * with a RoleSet selected the list is just the role type and the top-node type.
	 */
	private boolean accept(EClass cls) {
		if (cls == getTopNodeType())
			return true;
		
		MethodElement parent = getSelectedElement();

		if (parent instanceof Discipline) {
			if (cls == up.getTask()) {
				return true;
			} else {
				return false;
			}
		}
		if (parent instanceof Domain || parent instanceof WorkProductType) {
			return up.getWorkProduct().isSuperTypeOf(cls);
		}
		if (parent instanceof RoleSet) {
			if (cls == up.getRole()) {
				return true;
			} else {
				return false;
			}
		}
		if (parent instanceof Tool) {
			if (cls == up.getToolMentor()) {
				return true;
			} else {
				return false;
			}
		}
		if (parent instanceof CustomCategory) {
			return true;
		}
		if (parent instanceof Practice) {
			return true;
		}

		// With no selection, or an unlisted kind of element, only the top-node type is offered.
		return false;
	}

	private MethodConfiguration getConfig() {
		return LibraryService.getInstance().getCurrentMethodConfiguration();
	}

	/**
	 * The action stays enabled whatever the selection, since the top-node choice needs no parent.
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		super.updateSelection(selection);

		setEnabled(true);
		return true;

	}

}
