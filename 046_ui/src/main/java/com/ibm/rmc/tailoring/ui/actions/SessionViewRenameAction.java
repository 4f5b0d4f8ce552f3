/*
 * Renames a tailoring process or a tailoring session after asking the user for a new name. execute
 * resolves the elements to rename, checks that they can be modified, and validates the input. For
 * a session it closes the related editors, then calls doRenaming, which updates the model through
 * syncName and RenameAction. Afterwards it unloads the resources collected by the refresh job,
 * resynchronizes the sessions and refreshes the session view. The adapterFactory field is set in
 * execute and shared with the name validators built there.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.actions.RenameAction;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.library.edit.validation.IValidatorFactory;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.NamedElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * action for renaming session/configuration.
 *
 */
public class SessionViewRenameAction extends Action implements
		ISelectionChangedListener {

	/**
	 * Either a TailoringProcess or a TailoringSession. execute treats anything that is not a
	 * process as a session and casts it.
	 */
	private Object renameElement = null;

	protected AdapterFactory adapterFactory;

	public SessionViewRenameAction(String text, Object nameElement) {
		super(text);
		renameElement = nameElement;
	}

	public void init(IWorkbenchWindow window) {
	}

	public void run(IAction action) {
		execute();
	}

	public void run() {
		execute();
	}

	public void selectionChanged(SelectionChangedEvent event) {
	}

	public void dispose() {

	}

	/**
	 * For a process, the element renamed is the container of the linked process, and there is no
	 * configuration. For a session, both the linked plugin and the session configuration are
	 * renamed to the same new name.
	 */
	public void execute() {
		NamedElement element = null;
		NamedElement configuration = null;
		if (renameElement instanceof TailoringProcess) {
			element = (NamedElement) ((TailoringProcess) renameElement)
					.getLinkedProcess().eContainer();
		} else {
			element = ((TailoringSession) renameElement).getLinkedPlugin();
			configuration = ((TailoringSession) renameElement)
					.getConfiguration();
		}

		if (!checkModify(element)) {
			return;
		}
		if (configuration != null) {
			if (!checkModify(configuration)) {
				return;
			}
		}
		// The default dialog text is the container's name for a process, but the session's own
		// name for a session.
		String oldName = null;
		if (renameElement instanceof TailoringProcess) {
			oldName = element.getName();
		} else {
			oldName = ((TailoringSession) renameElement).getName();
		}

		adapterFactory = TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory();
		final NamedElement methodElement = element;
		final NamedElement config = configuration;
		final IValidator elementNameValidator = IValidatorFactory.INSTANCE
				.createNameValidator(methodElement, adapterFactory);
		final IValidator configNameValidator = config != null ? IValidatorFactory.INSTANCE
				.createNameValidator(config, adapterFactory)
				: null;

		// When a configuration is present, the text must pass the element name validator and then
		// the configuration validator, and the first non-empty message is returned. Without a
		// configuration, only the element validator checks the trimmed text.
		IInputValidator inputValidator = new IInputValidator() {
			public String isValid(String newText) {
				if (configNameValidator != null) {
					if (newText != null && "".equals(newText.trim())) { //$NON-NLS-1$
						String msg0 = UserInteractionHelper
								.getSimpleErrorMessage(elementNameValidator
										.isValid(newText));
						if (msg0 != null && !"".equals(msg0)) {
							return msg0;
						}
					}
					String msg1 = UserInteractionHelper
							.getSimpleErrorMessage(elementNameValidator.isValid("" //$NON-NLS-1$
									+ newText));
					if (msg1 != null && !"".equals(msg1)) {
						return msg1;
					}
					return UserInteractionHelper
							.getSimpleErrorMessage(configNameValidator.isValid("" //$NON-NLS-1$
									+ newText));
				}
				return elementNameValidator != null ? UserInteractionHelper
						.getSimpleErrorMessage(elementNameValidator.isValid(newText
								.trim()))
						: null;
			}
		};
		boolean getInput = true;
		InputDialog d = new InputDialog(
				Display.getCurrent().getActiveShell(),
				AuthoringUIResources.rename_text,
				AuthoringUIResources.newname_text, oldName, inputValidator);
		// The loop repeats only when a duplicate configuration name sets getInput. Cancel, an
		// unchanged name (its continue finds getInput false) or a finished rename all end it.
		while (getInput) {
			getInput = false;
			int result = d.open();
			if (result == InputDialog.OK) {
				String newName = d.getValue().trim();
				if (newName.equals(oldName))
					continue;

				// A name clash with any configuration in the current library is reported as an
				// error. A fresh dialog is then opened, still showing the old name.
				if (config instanceof MethodConfiguration) {
					// check name against all configurations
					String[] configNames = LibraryServiceUtil
							.getMethodConfigurationNames(LibraryService
									.getInstance().getCurrentMethodLibrary());
					for (int i = 0; i < configNames.length; i++) {
						if (newName.equals(configNames[i])) {
							AuthoringUIPlugin
									.getDefault()
									.getMsgDialog()
									.displayError(
											AuthoringUIResources.renameDialog_title,
											AuthoringUIResources
													.bind(AuthoringUIResources.duplicateElementNameError_msg,
															newName));
							getInput = true;
							break;
						}
					}
				}

				if (getInput) {
					d = new InputDialog(Display.getCurrent().getActiveShell(),
							AuthoringUIResources.rename_text,
							AuthoringUIResources.newname_text, oldName,
							inputValidator);
					continue;
				}

				// current session is the session to be renamed, close
				// the editors for description editor first
				if (renameElement instanceof TailoringSession) {
					// If the user cancels closing an editor that has unsaved changes, the whole
					// rename is abandoned before the model is touched.
					if (!closeMethodEditorsForTailoeingSessionElements((TailoringSession) renameElement)) {
						return;
					}
				}

				boolean success = doRenaming(element, config, newName, oldName);
				if (success && renameElement instanceof TailoringSession) {
					((TailoringSession) renameElement).setName(newName);
					IViewPart view = TailoringUtil
							.findView(TailoringConfigurationView.VIEW_ID);
					if (view != null) {
						MethodConfiguration viewConfig = ((TailoringConfigurationView) view)
								.getConfig();
						// The configuration view title is updated only when that view is showing
						// this session's configuration, and not the service's empty configuration.
						if (viewConfig != null
								&& viewConfig != ITailoringService.INSTANCE
										.getEmptyMethodConfiguration()
								&& viewConfig == ((TailoringSession) renameElement)
										.getConfiguration()) {
							((TailoringConfigurationView) view)
									.setContentDescription("" + newName); //$NON-NLS-1$
						}
					}
				}

				// The removed resources are copied before unloading, so removeAll on the refresh
				// job's collection does not change the list being unloaded.
				ArrayList removedResources = new ArrayList(RefreshJob
						.getInstance().getRemovedResources());
				if (!removedResources.isEmpty()) {
					PersistenceUtil.unload(removedResources);
					RefreshJob.getInstance().getRemovedResources()
							.removeAll(removedResources);
				}

				// the session view will synchronize session project to fit the
				// new model structure
				ITailoringService.INSTANCE.refreshSessions();

				// we need refresh session view after the synchronization
				IViewPart view = ViewHelper
						.openView(TailoringSessionView.VIEW_ID);
				if (view != null) {
					((TailoringSessionView) view).refreshViewByInput();
				}
				break;
			}

		}
	}

	/**
	 * Closes every editor on the active page whose input is a method element that either has no
	 * container or is contained by the session's linked plugin. Editors are restored with
	 * getEditor(true) so their inputs can be inspected. closeEditors is called with save set to
	 * true, so the user may be asked to save. The result is false if they cancel. With no active
	 * window or page, nothing is closed and true is returned.
	 */
	public static boolean closeMethodEditorsForTailoeingSessionElements(
			TailoringSession session) {
		if (AuthoringUIPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow() == null
				|| AuthoringUIPlugin.getDefault().getWorkbench()
						.getActiveWorkbenchWindow().getActivePage() == null) {
			return true;
		}

		IWorkbenchPage workbenchPage = AuthoringUIPlugin.getDefault()
				.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		List<IEditorReference> list = Arrays.asList(workbenchPage
				.getEditorReferences());

		List<IEditorReference> editorRefsToClose = new ArrayList<IEditorReference>();
		for (IEditorReference editorReference : list) {
			IEditorPart editor = editorReference.getEditor(true);
			if (editor == null) {
				continue;
			}

			IEditorInput input = editor.getEditorInput();
			MethodElement element = null;
			if (input instanceof MethodElementEditorInput) {
				element = ((MethodElementEditorInput) input).getMethodElement();
			}

			if (element == null) {
				continue;
			}

			if (element.eContainer() != null) {
				if (!UmaUtil.isContainedBy(element,
						session.getLinkedPlugin())) {
					continue;
				}
			}

			editorRefsToClose.add(editorReference);
		}

		return workbenchPage.closeEditors(editorRefsToClose
				.toArray(new IEditorReference[editorRefsToClose.size()]), true);
	}

	/**
	 * Keeps names that depend on the element in step with it. A process component's process and a
	 * configuration's own name are set directly. For a plugin or configuration, the tailoring
	 * property value keeps its part before the colon and takes the new name after it. For example,
	 * "abc:Old" becomes "abc:New". A value that does not split into exactly two parts is left as
	 * it is.
	 */
	private static void syncName(NamedElement element, String name) {
		if (element instanceof ProcessComponent) {
			org.eclipse.epf.uma.Process proc = ((ProcessComponent) element)
					.getProcess();
			proc.setName(name);
		}
		if (element instanceof MethodConfiguration) {
			MethodConfiguration config = (MethodConfiguration) element;
			config.setName("" + name); //$NON-NLS-1$
		}
		if (element instanceof MethodPlugin
				|| element instanceof MethodConfiguration) {
			MethodElementProperty prop = ITailoringService.INSTANCE
					.getTailoringProperty((MethodElement) element);
			if (prop != null) {
				String[] parts = prop.getValue().split(":"); //$NON-NLS-1$
				if (parts.length == 2) {
					prop.setValue(parts[0] + ":" + name); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * The main element is renamed first, and the configuration is renamed only if that worked.
	 * Success is judged by whether the element's name actually equals newName after
	 * RenameAction.doRename. When it does not, syncName puts the dependent names back to oldName.
	 */
	private static boolean doRenaming(NamedElement element,
			NamedElement configuration, String newName, String oldName) {
		boolean success = false;
		if (element != null) {
			syncName(element, newName);
			RenameAction.doRename(element, newName);
			success = element.getName().equals(newName);
			if (!success) {
				syncName(element, oldName);
			}
		}
		if (success && configuration != null) {
			syncName(configuration, newName);
			RenameAction.doRename(configuration, newName);
			success = configuration.getName().equals(newName);
			if (!success) {
				syncName(configuration, oldName);
			}
		}
		return success;
	}

	/**
	 * Checks that the element can be modified, and also checks its container when the container is
	 * stored in a different resource from the element. The first failure shows an error dialog and
	 * returns false.
	 */
	private boolean checkModify(NamedElement element) {

		IStatus status = UserInteractionHelper.checkModify(element, Display
				.getCurrent().getActiveShell());
		if (!status.isOK()) {
			AuthoringUIPlugin.getDefault().getMsgDialog().displayError(
					AuthoringUIResources.renameDialog_title,
					AuthoringUIResources.renameDialog_renameError, status);
			return false;
		}

		if (element.eContainer() != null
				&& element.eContainer().eResource() != element.eResource()) {
			status = UserInteractionHelper.checkModify(element.eContainer(),
					Display.getCurrent().getActiveShell());
			if (!status.isOK()) {
				AuthoringUIPlugin.getDefault().getMsgDialog().displayError(
						AuthoringUIResources.renameDialog_title,
						AuthoringUIResources.renameDialog_renameError, status);
				return false;
			}
		}
		return true;
	}

}
