package com.ibm.rmc.authoring.ui.commands;

import com.ibm.rmc.authoring.ui.domain.AdvancedTraceableAdapterFactoryEditingDomain;
import com.ibm.rmc.authoring.ui.wizards.MethodPluginFieldData;
import com.ibm.rmc.library.command.TagNestedCommandProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.command.CommandStatusChecker;
import org.eclipse.epf.library.edit.command.INestedCommandProvider;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import org.eclipse.epf.library.edit.navigator.MethodPluginItemProvider;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.IRunnableWithProgress;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.NamedElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Add command that reapplies the names chosen in the copy wizard and can leave saving to the
 * wizard's field data.
 */
public class MethodElementAdvancedAddCommand extends MethodElementAddCommand {

	/** if the add-commands should save the modified resources at the end */
	private boolean isAutoSaveModifiedResources = true;

	/**
	 * Creates the add command.
	 */
	public MethodElementAdvancedAddCommand(Command command) {
		// Defaults to running with progress.
		this(command, true);
	}

	/**
	 * Creates the add command.
	 */
	public MethodElementAdvancedAddCommand(Command command, boolean runWithProgress) {
		super(command, runWithProgress);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.epf.library.edit.command.MethodElementAddCommand#doAdd()
	 */
	protected void doAdd() {
		/*
		 * if the domain is advanced editing domain check for copy operations that are rename all in
		 * wizard. if this is the case then after add rename again (add command and other move
		 * commands reset name)
		 */
		EditingDomain ed = addCommand.getDomain();
		// Renaming happens only in the advanced editing domain; in any other domain this is the
		// plain inherited add.
		if (ed instanceof AdvancedTraceableAdapterFactoryEditingDomain) {
			AdvancedTraceableAdapterFactoryEditingDomain advEd = (AdvancedTraceableAdapterFactoryEditingDomain) ed;
			MethodPluginFieldData fieldData = advEd.getFieldData();

			// Copying a single plugin takes the new plugin name as is; otherwise the name is
			// rebuilt from the UI package placement and a package prefix.
			if (fieldData != null && fieldData.getSinglePluginToCopy() != null) {
				// copy method plugin case
				String newPluginName = fieldData.getNewPluginName();
				if (addCommand.getCollection() != null && addCommand.getCollection().size() > 0) {
					if (newPluginName != null) {
						for (Object addObject : addCommand.getCollection()) {
							if (addObject instanceof MethodPlugin) {
								((MethodPlugin) addObject).setName(newPluginName);
							}
						}
					}
				}
			} else if (fieldData != null) {
				String newPackageName = fieldData.getNewPackageName();
				if (addCommand.getCollection() != null && addCommand.getCollection().size() > 0) {
					if (newPackageName != null) {
						for (Object addObject : addCommand.getCollection()) {
							if (addObject instanceof MethodPlugin) {
								// get the original of the add object in order to
								// finde out where the copy is located
								Map<?, ?> copyToOriginalMap = advEd.getCopyToOriginalMap();
								Object original = copyToOriginalMap.get(addObject);

								if (fieldData.getExistingObjectsToCopy() != null) {
									for (Object selectedObjToCopy : fieldData
											.getExistingObjectsToCopy()) {
										/*
										 * There is only one selected object. Thus, the copy, which
										 * is within this selected object can be determined
										 */
										if (selectedObjToCopy instanceof PluginUIPackagesItemProvider) {
											// Only a copy whose original lies under the selected
											// UI package is renamed against that package.
											if (((PluginUIPackagesItemProvider) selectedObjToCopy)
													.getPlugins().contains(original)) {
												Object parent = null;
												/*
												 * if the parent is a UI package we just need to
												 * consider this in order to create the unique
												 * plugin-name otherwise we have the be sure that the
												 * parent is a UI package
												 */
												if (fieldData.getSinglePackageToCopy() != null) {
													parent = selectedObjToCopy;
												} else {
													parent = ((PluginUIPackagesItemProvider) selectedObjToCopy)
															.getParent();
												}
												if (parent instanceof PluginUIPackagesItemProvider) {
													String deltaName = PluginUIPackagesItemProvider
															.getNameDelta(
																	(PluginUIPackagesItemProvider) parent,
																	(MethodPlugin) addObject);
													((MethodPlugin) addObject).setName(deltaName);
												}
											}
										} else if (selectedObjToCopy instanceof MethodPlugin) {
											MethodPluginItemProvider ipa = (MethodPluginItemProvider) TngUtil
													.getAdapter(
															(MethodPlugin) selectedObjToCopy,
															MethodPluginItemProvider.class);
											if (ipa != null) {
												Object parent = ipa.getParent();
												if (parent instanceof PluginUIPackagesItemProvider) {
													String deltaName = PluginUIPackagesItemProvider
															.getNameDelta(
																	(PluginUIPackagesItemProvider) parent,
																	(MethodPlugin) addObject);
													((MethodPlugin) addObject).setName(deltaName);
												}
											}
										}
									}

								}

								String oldName = ((MethodPlugin) addObject).getName();
								String packagePrefix = "";
								// A blank package name adds no prefix; for example, package "a.b"
								// and plugin "p" give "a.b.p".
								if (newPackageName.trim().length() > 0) {
									packagePrefix = newPackageName + ".";
								}
								((MethodPlugin) addObject).setName(packagePrefix + oldName);
							}
						}
					}
				}
			}

			// For contributor copies, the qualifier is applied to each added element and to every
			// method element nested inside it.
			if (addCommand.getCollection() != null && addCommand.getCollection().size() > 0
					&& fieldData != null && fieldData.isCreateContributorCopy()) {
				Map<?, ?> copyToOriginalMap = advEd.getCopyToOriginalMap();
				for (Object addObject : addCommand.getCollection()) {
					Object original = copyToOriginalMap.get(addObject);

					if (addObject instanceof MethodElement && original instanceof MethodElement) {
						MethodPlugin originalPlugin = UmaUtil
								.getMethodPlugin((MethodElement) original);
						fixContributorName((MethodElement) addObject, originalPlugin, fieldData
								.getQualifier());
						Iterator<EObject> iterator = ((MethodElement) addObject).eAllContents();
						while (iterator.hasNext()) {
							EObject child = iterator.next();
							if (child instanceof MethodElement) {
								fixContributorName((MethodElement) child, originalPlugin, fieldData
										.getQualifier());
							}
						}
					}
				}
			}
		}

		super.doAdd();
		// When auto-save is off, the command registers itself with the field data so it can be
		// saved later.
		if (!willSaveModifiedResources() && ed instanceof AdvancedTraceableAdapterFactoryEditingDomain) {
			MethodPluginFieldData fieldData = ((AdvancedTraceableAdapterFactoryEditingDomain) ed).getFieldData();
			fieldData.addCommand(this);
		}
	}

	/**
	 * fix the name of a task descriptor copy. copy twice will result in invalid names but only this
	 * create copy wizard will run only once.
	 * 
	 * @param element
	 * @param originalPlugin
	 * @param qualifier
	 */
	private void fixContributorName(MethodElement element, MethodPlugin originalPlugin,
			String qualifier) {

		// Predefined elements keep their names. Otherwise, for example, "Task" with qualifier "q"
		// becomes "Task.q", and a null or blank qualifier leaves the name unchanged.
		if (!TngUtil.isPredefined(element)) {
			String copyName = element.getName();
			if (qualifier != null && qualifier.trim().length() > 0) {
				copyName += ("." + qualifier);
			}
			element.setName(copyName);
		}
	}

	protected boolean checkStringValue(NamedElement e, EStructuralFeature feature,
			Collection objectsToAdd) {

		// need to remove the restriction for task descriptions
		// because of the contributor model and the renaming this is needed
		Collection excludedFeaturesToCheck = (Collection) typeToExcludedFeaturesFromCheck.get(e.eClass());
		// Features excluded for this element's class are accepted without validation.
		if (excludedFeaturesToCheck != null && excludedFeaturesToCheck.contains(feature)) {
			return true;
		}

		IValidator validator = createValidator(e, feature);

		if (validator != null) {
			String newName = null;
			try {
				newName = myCheckStringValue(e, feature, validator,
						objectsToAdd);
			} catch (OperationCanceledException eoce) {
				// Cancelling during validation reports the add as refused.
				return false;
			}

			// An accepted name is trimmed before it is set, and the change is reported through
			// featureChanged.
			if (newName != null) {
				newName = newName.trim();
				e.eSet(feature, newName);
				featureChanged(e, feature, newName);
			}
		}
		return true;
	}

	protected static String myCheckStringValue(NamedElement e,
			EStructuralFeature feature, IValidator validator, Collection objectsToAdd) {
		if (feature.equals(UmaPackage.eINSTANCE.getNamedElement_Name())) {
			// special handling for name checking with automatic renaming so
			// the name is valid
			StringValidator strValidator = getStringValidator();
			strValidator.setElements(objectsToAdd);
			strValidator.setFeature(feature);
			strValidator.setValidator(validator);
			String name = (String) e.eGet(feature);

			String newName = name;
			// Conflicting names get a numeric suffix starting at 2, so "Task" is tried, then
			// "Task_2", then "Task_3", until the validator accepts one. A null or empty name is
			// returned unchanged.
			if (name != null && name.length() > 0) {
				int i = 2;
				String msg = strValidator.isValid(name);
				while (msg != null) {
					newName = name + '_' + i++;
					msg = strValidator.isValid(newName);
				}
			}
			return newName;
		} else {
			// Features other than name use the inherited static check.
			return checkStringValue(e, feature, validator, objectsToAdd);
		}
	}

	/**
	 * @see org.eclipse.epf.library.edit.command.MethodElementAddCommand#executeNestedCommands()
	 */
	@SuppressWarnings("unchecked")
	protected void executeNestedCommands() {
		List nestedCommandProviders = ExtensionManager.getNestedCommandProviders();
		// With no providers or nothing added, nestedCommands is left untouched.
		if (nestedCommandProviders.isEmpty() || addList.isEmpty()) {
			return;
		}

		nestedCommands = new ArrayList();

		for (Iterator iter = nestedCommandProviders.iterator(); iter.hasNext();) {
			INestedCommandProvider cmdProvider = (INestedCommandProvider) iter.next();

			// skip the tag command provider
			if (cmdProvider instanceof TagNestedCommandProvider) {
				// Tag command providers are not run for this add.
				continue;
			}

			try {
				Command cmd = cmdProvider.createRelatedObjects(addList, this);
				// Only commands that can execute are run and recorded in nestedCommands.
				if (cmd != null && cmd.canExecute()) {
					cmd.execute();
					nestedCommands.add(cmd);
				}
			} catch (Exception e) {
				// A failing provider is logged, and the remaining providers still run.
				LibraryEditPlugin.getDefault().getLogger().logError(e);
			}
		}
	}

	protected boolean willSaveModifiedResources() {
		return isAutoSaveModifiedResources;
	}

	public void setAutoSaveModifiedResources(boolean isAutoSaveModifiedResources) {
		this.isAutoSaveModifiedResources = isAutoSaveModifiedResources;
	}

	public void doSave() {
		IRunnableWithProgress operation = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) {
				// is the command failed then return
				if (!status.isOK()) {
					// Nothing is saved after a failed command.
					return;
				}

				// add ownership only if the command succeed
				IStatus result = saveNewElementsWithOwnResource();
				// Modified resources are saved only after the new elements got their own
				// resources; otherwise the add is undone.
				if (result.isOK()) {
					monitor.subTask(LibraryEditResources.savingModifiedFilesTask_name);

					saveModifiedResources();
				} else {
					undo();

					// If the rollback itself reported errors, each created element is deleted
					// through the persister. Each failure is logged, so the remaining elements are
					// still tried.
					if (CommandStatusChecker.hasRollbackError(status)) {
						// If any error occurred during rollback, delete the
						// newly created elements.
						Collection<?> createdElements = command
								.getResult();
						ILibraryPersister persister = Services.getDefaultLibraryPersister();
						for (Object object : createdElements) {
							if (object instanceof MethodElement) {
								try {
									persister.delete((MethodElement) object);
								} catch (Exception e) {
									LibraryEditPlugin.getDefault().getLogger().logError(e);
								}
							}
						}
					}
				}
			}
		};

		if (runWithProgress) {
			UserInteractionHelper.runWithProgress(operation, ""); //$NON-NLS-1$
		} else {
			try {
				// run with a null progress monitor
				operation.run(new NullProgressMonitor());
			} catch (RuntimeException e) {
				// Runtime exceptions are logged and rethrown unchanged; checked ones are wrapped,
				// keeping only their text.
				LibraryEditPlugin.INSTANCE.log(e);
				throw e;
			} catch (Exception e) {
				LibraryEditPlugin.INSTANCE.log(e);
				throw new RuntimeException(e.toString());
			}
		}
	}

}
