/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.IRunnableWithProgress;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.library.edit.validation.IValidatorFactory;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.NamedElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Adds method elements (a paste or a new element in the library): the wrapped add command runs
 * after the names of the new elements are made unique among their siblings; then the nested
 * command providers add their objects, and the changed resources are saved.
 */
public class MethodElementAddCommand extends CommandWrapper implements IResourceAwareCommand {

	/** Features not checked for uniqueness, per class of element. */
	protected static Map typeToExcludedFeaturesFromCheck = new HashMap();

	protected AddCommand addCommand;

	/** The elements added. */
	protected List addList = new ArrayList();

	protected List nestedCommands = new ArrayList();

	protected boolean runWithProgress;

	protected IStatus status = Status.OK_STATUS;

	private final Set<Resource> modifiedResources = new LinkedHashSet<Resource>();

	public MethodElementAddCommand(Command command) {
		this(command, true);
	}

	public MethodElementAddCommand(Command command, boolean runWithProgress) {
		super(command);
		this.runWithProgress = runWithProgress;
		Command c = command;
		while (c instanceof CommandWrapper && !(c instanceof AddCommand)) {
			c = ((CommandWrapper) c).getCommand();
		}
		if (c instanceof AddCommand) {
			addCommand = (AddCommand) c;
		}
	}

	/** The add command that is wrapped. */
	@Override
	public Command getCommand() {
		return super.getCommand();
	}

	@Override
	public void execute() {
		doAdd();
		if (status.isOK()) {
			executeNestedCommands();
			if (willSaveModifiedResources()) {
				doSave();
			}
		}
	}

	/** Makes the names unique, then runs the add. */
	protected void doAdd() {
		addList = new ArrayList();
		Collection<?> toAdd = addCommand != null ? addCommand.getCollection() : new ArrayList<Object>();
		for (Object o : toAdd) {
			if (o instanceof NamedElement) {
				if (!checkStringValue((NamedElement) o, UmaPackage.Literals.NAMED_ELEMENT__NAME, toAdd)) {
					status = new Status(IStatus.CANCEL, LibraryEditPlugin.INSTANCE.getSymbolicName(), ""); //$NON-NLS-1$
					return;
				}
			}
		}
		super.execute();
		addList.addAll(toAdd);
		for (Object o : addList) {
			if (o instanceof EObject && ((EObject) o).eResource() != null) {
				modifiedResources.add(((EObject) o).eResource());
			}
		}
		if (addCommand != null && addCommand.getOwner() instanceof EObject
				&& addCommand.getOwner().eResource() != null) {
			modifiedResources.add(addCommand.getOwner().eResource());
		}
	}

	/**
	 * Checks the value of the feature of an element to add (a name must be unique): false when
	 * the user cancels. A name that is taken is changed to a free one.
	 */
	protected boolean checkStringValue(NamedElement e, EStructuralFeature feature, Collection objectsToAdd) {
		Collection excluded = (Collection) typeToExcludedFeaturesFromCheck.get(e.eClass());
		if (excluded != null && excluded.contains(feature)) {
			return true;
		}
		IValidator validator = createValidator(e, feature);
		if (validator == null) {
			return true;
		}
		String newValue = checkStringValue(e, feature, validator, objectsToAdd);
		if (newValue != null && !newValue.equals(e.eGet(feature))) {
			e.eSet(feature, newValue);
			featureChanged(e, feature, newValue);
		}
		return true;
	}

	/**
	 * The value of the feature that the validator accepts: the value itself, else the value with
	 * a suffix _2, _3... (checked against the other elements to add too).
	 */
	public static String checkStringValue(NamedElement e, EStructuralFeature feature, IValidator validator,
			Collection objectsToAdd) {
		StringValidator strValidator = getStringValidator();
		strValidator.setElements(objectsToAdd);
		strValidator.setFeature(feature);
		strValidator.setValidator(validator);
		strValidator.setElement(e);
		String value = (String) e.eGet(feature);
		if (value == null || value.length() == 0) {
			return value;
		}
		String newValue = value;
		for (int i = 2; strValidator.isValid(newValue) != null && i < 10000; i++) {
			newValue = value + '_' + i;
		}
		return newValue;
	}

	/** The validator of the feature of the element to add (names: unique in the add's owner). */
	protected IValidator createValidator(NamedElement e, EStructuralFeature feature) {
		if (feature != UmaPackage.Literals.NAMED_ELEMENT__NAME || addCommand == null) {
			return null;
		}
		return IValidatorFactory.INSTANCE.createNameValidator(addCommand.getOwner(), e);
	}

	/** A hook told when a value was changed to make it valid (subclasses follow the change). */
	protected void featureChanged(NamedElement e, EStructuralFeature feature, Object newValue) {
	}

	public static StringValidator getStringValidator() {
		return new StringValidator();
	}

	/** Runs the commands that the nested command providers add for the new elements. */
	protected void executeNestedCommands() {
		nestedCommands = new ArrayList();
		if (addList.isEmpty()) {
			return;
		}
		for (INestedCommandProvider p : ExtensionManager.getNestedCommandProviders()) {
			try {
				Command cmd = p.createRelatedObjects(addList, this);
				if (cmd != null && cmd.canExecute()) {
					cmd.execute();
					nestedCommands.add(cmd);
				}
			} catch (Exception e) {
				LibraryEditPlugin.INSTANCE.log(e);
			}
		}
	}

	/** Whether execute saves the changed resources. */
	protected boolean willSaveModifiedResources() {
		return true;
	}

	/** Saves: new elements get their resources, then the changed resources are saved (else the add is undone). */
	public void doSave() {
		IRunnableWithProgress operation = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) {
				IStatus result = saveNewElementsWithOwnResource();
				if (result.isOK()) {
					saveModifiedResources();
				} else {
					status = result;
					undo();
				}
			}
		};
		if (runWithProgress) {
			UserInteractionHelper.runWithProgress(operation, ""); //$NON-NLS-1$
		} else {
			try {
				operation.run(new NullProgressMonitor());
			} catch (Exception e) {
				LibraryEditPlugin.INSTANCE.log(e);
			}
		}
	}

	protected IStatus saveNewElementsWithOwnResource() {
		return Providers.getResourcePersister().attachResources(addList);
	}

	protected void saveModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>(modifiedResources);
		for (Object o : addList) { // the files of their own that new elements got
			if (o instanceof EObject && ((EObject) o).eResource() != null) {
				resources.add(((EObject) o).eResource());
			}
		}
		for (Object o : getModifiedResources()) {
			if (o instanceof Resource) {
				resources.add((Resource) o);
			}
		}
		IStatus result = Providers.getResourcePersister().save(resources);
		if (!result.isOK()) {
			status = result;
		}
	}

	public IStatus getStatus() {
		return status;
	}

	@Override
	public void undo() {
		for (int i = nestedCommands.size() - 1; i >= 0; i--) {
			Command c = (Command) nestedCommands.get(i);
			if (c.canUndo()) {
				c.undo();
			}
		}
		nestedCommands.clear();
		super.undo();
		if (willSaveModifiedResources() && status.isOK()) {
			saveModifiedResources(); // the files that execute saved follow the undo
		}
	}

	/** Adds again, then runs the nested commands and saves, as execute does. */
	@Override
	public void redo() {
		super.redo();
		executeNestedCommands();
		if (willSaveModifiedResources()) {
			doSave();
		}
	}

	public Collection getModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>(modifiedResources);
		for (Object c : nestedCommands) {
			if (c instanceof IResourceAwareCommand) {
				Collection r = ((IResourceAwareCommand) c).getModifiedResources();
				if (r != null) {
					resources.addAll(r);
				}
			}
		}
		return resources;
	}

	/** Checks a value against a validator and, when the element is set, against the other elements being added. */
	public static class StringValidator implements IValidator {

		private Collection elements;

		private EStructuralFeature feature;

		private IValidator validator;

		private EObject element;

		public void setElements(Collection elements) {
			this.elements = elements;
		}

		public void setFeature(EStructuralFeature feature) {
			this.feature = feature;
		}

		public void setValidator(IValidator validator) {
			this.validator = validator;
		}

		public void setElement(EObject element) {
			this.element = element;
		}

		public String isValid(String newText) {
			if (validator != null) {
				String msg = validator.isValid(newText);
				if (msg != null) {
					return msg;
				}
			}
			if (elements != null && feature != null && element != null) {
				for (Object o : elements) {
					if (o != element && o instanceof EObject && ((EObject) o).eClass().getEAllStructuralFeatures()
							.contains(feature) && newText.equalsIgnoreCase(String.valueOf(((EObject) o).eGet(feature)))
							&& ((EObject) o).eClass() == element.eClass()) {
						return newText;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Moves method elements to a new owner (e.g. to another plug-in), keeping the plug-in each
	 * came from; the nested command providers follow the move.
	 */
	public static class MoveOperation extends AbstractCommand implements IResourceAwareCommand {

		private final Collection<? extends EObject> elements;

		private final EObject newOwner;

		private final EStructuralFeature feature;

		private final Map<MethodElement, MethodPlugin> elementToOldPluginMap = new HashMap<MethodElement, MethodPlugin>();

		private final List<Object[]> oldPlaces = new ArrayList<Object[]>();

		private final Set<Resource> modifiedResources = new LinkedHashSet<Resource>();

		private NestedCommandExcecutor nestedCommandExcecutor;

		public MoveOperation(Collection<? extends EObject> elements, EObject newOwner, EStructuralFeature feature) {
			this.elements = elements;
			this.newOwner = newOwner;
			this.feature = feature;
		}

		@Override
		protected boolean prepare() {
			return newOwner != null && feature != null && feature.isMany() && !elements.isEmpty();
		}

		public void execute() {
			oldPlaces.clear();
			for (EObject e : elements) {
				if (e instanceof MethodElement) {
					elementToOldPluginMap.put((MethodElement) e, UmaUtil.getMethodPlugin(e));
				}
				EObject container = e.eContainer();
				EStructuralFeature f = e.eContainingFeature();
				if (container != null) {
					if (container.eResource() != null) {
						modifiedResources.add(container.eResource());
					}
					oldPlaces.add(new Object[] { e, container, f,
							Integer.valueOf(f.isMany() ? ((List) container.eGet(f)).indexOf(e) : -1) });
				}
				((List) newOwner.eGet(feature)).add(e);
			}
			if (newOwner.eResource() != null) {
				modifiedResources.add(newOwner.eResource());
			}
			nestedCommandExcecutor = new NestedCommandExcecutor(this);
			nestedCommandExcecutor.executeNestedCommands();
		}

		public void redo() {
			execute();
		}

		@Override
		public void undo() {
			if (nestedCommandExcecutor != null) {
				nestedCommandExcecutor.undoNestedCommands();
			}
			for (int i = oldPlaces.size() - 1; i >= 0; i--) {
				Object[] p = oldPlaces.get(i);
				EObject container = (EObject) p[1];
				EStructuralFeature f = (EStructuralFeature) p[2];
				if (f.isMany()) {
					List list = (List) container.eGet(f);
					list.add(Math.min(Math.max(((Integer) p[3]).intValue(), 0), list.size()), p[0]);
				} else {
					container.eSet(f, p[0]);
				}
			}
		}

		@Override
		public Collection<?> getAffectedObjects() {
			return elements;
		}

		/** Each moved element -> the plug-in it was in. */
		public Map<MethodElement, MethodPlugin> getElementToOldPluginMap() {
			return elementToOldPluginMap;
		}

		public Collection getModifiedResources() {
			return modifiedResources;
		}
	}
}
