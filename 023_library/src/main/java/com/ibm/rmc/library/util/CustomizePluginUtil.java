package com.ibm.rmc.library.util;

import com.ibm.rmc.library.ConfigHelperDelegate;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.configuration.ConfigurationData;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.IModifyChecker;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.UniqueNameHandler;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.ToolMentor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

public class CustomizePluginUtil {

	/**
	 * This is the prefix of a new plugin name when no parent plugin is given.
	 */
	public static String CustomNamePrefix = "custom."; //$NON-NLS-1$

	private ConfigurationData configData;

	private ElementRealizer realizer;

	private UmaPackage up = UmaPackage.eINSTANCE;

	private IModifyChecker modifyChecker;

	private CustomizePluginUtil(ConfigurationData configData, IModifyChecker modifyChecker) {
		this.configData = configData;
		this.modifyChecker = modifyChecker;
	}

	/**
	 * Gets the customize plugin util.
	 * 
	 * @param config the config
	 * @param modifyChecker the modify checker, may be null
	 * 
	 * @return the customize plugin util, or null if the config has no configuration data
	 */
	public static CustomizePluginUtil getCustomizePluginUtil(MethodConfiguration config, IModifyChecker modifyChecker) {
		// Returns null when the configuration has no configuration data; every other method
		// assumes configData is not null.
		ConfigurationData configData = (ConfigurationData) ConfigurationHelper.getDelegate().getConfigurationData(config);
		if (configData == null) {
			return null;
		}
		return new CustomizePluginUtil(configData, modifyChecker);
	}

	/**
	 * Select plugin to contain the customize elements.
	 * 
	 * @param config the config
	 * @param plugin the plugin
	 */
	public static void selectCustomizePlugin(MethodConfiguration config, MethodPlugin plugin) {

		if (config == null) {
			return;
		}

		ConfigurationData configData = (ConfigurationData) ConfigurationHelper.getDelegate().getConfigurationData(config);
		if (configData != null) {
			configData.setCustomizePlugin(plugin);
		}

	}

	private ConfigurationData getConfigData() {
		return configData;
	}

	private MethodConfiguration getConfig() {
		return getConfigData().getConfig();
	}

	/**
	 * Returns the &quot;customize&quot; element corresponding to the given
	 * element. A customize element:
	 * <ul>
	 * <li>is contained in the current customize plugin; </li>
	 * <li>has Extends/Replaces VariabiltyType;</li>
	 * <li>has BaseOnElement as the given element.</li>
	 * </ul>
	 * 
	 * <li>If the copy does not exist, then a copy will be created.
	 * <li>the new copied element will retain all features of the given element,
	 * but will get its own guid.
	 * <li>the new element will be added to the customize package of the
	 * customize plugin.
	 * 
	 * <p>
	 * <b>Note:</b> This method may return null if the copy cannot be created.
	 * 
	 * @param selectedElement the selected element
	 * 
	 * @return the customize element
	 */
	public MethodElement getCustomizeElement(MethodElement selectedElement) {

		if (selectedElement == null || getConfig() == null || getPlugin() == null) {
			return null;
		}

		// convert to an element in the current configuration
		MethodElement realized = ConfigurationHelper.getCalculatedElement(selectedElement, getConfig());

		// Only a ContentElement can be customized.
		if (!(realized instanceof ContentElement)) {
			return null;
		}
		return getCustomizeElement_((ContentElement) realized);

	}

	/**
	 * Gets the customize element resources.
	 * 
	 * @param selectedElement the selected element
	 * 
	 * @return the customize element resources
	 */
	public List<Resource> getCustomizeElementResources(MethodElement selectedElement) {
		List<Resource> resources = new ArrayList<Resource>();
		if (selectedElement == null || getConfig() == null || getPlugin() == null) {
			return resources;
		}

		// convert to an element in the current configuration
		MethodElement realized = ConfigurationHelper.getCalculatedElement(selectedElement, getConfig());

		if (!(realized instanceof ContentElement)) {
			return resources;
		}

		// try to get the customize element corresponding to the given
		// selectedElement
		// or its customize package if the element does not exist
		MethodElement exstingElement = getExistingElement((ContentElement) realized);
		if (exstingElement != null) {
			// This is the resource of the existing customize element, or of the customize package
			// when no element exists yet.
			resources.add(exstingElement.eResource());
		}

		return resources;
	}

	/**
	 * Returns the customize element corresponding to the given element if
	 * exists, otherwise return the customize package of the given element.
	 * 
	 * @param parent
	 * @return the existing customize element, the customize package, or null
	 *         if no customize content package is found
	 */
	private MethodElement getExistingElement(ContentElement parent) {
		MethodPackage pkg = getCustomizePackage(parent);
		if (!(pkg instanceof ContentPackage)) {
			return null;
		}

		ContentPackage conentPackage = (ContentPackage) pkg;

		// check if the customized element exist
		ContentElement element;
		VariabilityElement base;
		VariabilityType type;

		for (Iterator iterator = conentPackage.getContentElements().iterator(); iterator.hasNext();) {
			element = (ContentElement) iterator.next();
			// If the element already lives in the customize package, it is returned as is and no
			// copy is made.
			if (parent == element) {
				// the customize element exists already
				return element;
			} else {
				base = element.getVariabilityBasedOnElement();
				type = element.getVariabilityType();

				// Only an EXTENDS_REPLACES element based on parent counts; elements based on
				// parent with other variability types are ignored.
				if (base == parent && VariabilityType.EXTENDS_REPLACES == type) {
					return element;
				}
			}

		}

		// When nothing matches, the package itself is returned; callers tell the two cases apart
		// with instanceof.
		return conentPackage;
	}

	private void updateConainedArtifactGuids(Artifact artifact) {
		if (artifact == null) {
			return;
		}

		List<Artifact> list = artifact.getContainedArtifacts();
		if (list == null || list.isEmpty()) {
			return;
		}

		for (Artifact child : list) {
			String srcGuid = child.getGuid();
			final String tgtGuid = getTargetGuid(srcGuid);
			child.setGuid(tgtGuid);
			ContentDescription presentation = child.getPresentation();
			String contentGuid = getTargetGuid(tgtGuid, srcGuid);
			presentation.setGuid(contentGuid);
			updateConainedArtifactGuids(child);
		}

	}

	/**
	 * Returns the &quot;customize&quot; element corresponding to the given
	 * element, creating it in the customize package of the customize plugin
	 * if it does not exist yet. The new copy retains the features of the
	 * given element, but gets its own guid.
	 * 
	 * <p>
	 * <b>Note:</b> This method may return null if the copy cannot be created.
	 * 
	 * @param parent the selected element
	 * 
	 * @return the customize element
	 */
	private ContentElement getCustomizeElement_(ContentElement parent) {

		if (parent == null) {
			return null;
		}

		// try to get the customize element corresponding to the given parent
		MethodElement exstingElement = getExistingElement(parent);

		// check if the customize element exists or not
		if (exstingElement != null && exstingElement.eClass() == parent.eClass()) {
			return (ContentElement) exstingElement;
		}

		// check if the customize package exists
		if (!(exstingElement instanceof ContentPackage)) {
			return null;
		}

		ContentPackage contentPackage = (ContentPackage) exstingElement;

		// create the customize element
		ContentElement customizeElement = (ContentElement) EcoreUtil.copy(parent);

		// set a new guid for the new copied element
		for (Iterator<EObject> iterator = customizeElement.eAllContents(); iterator.hasNext();) {
			EObject obj = iterator.next();
			if (obj instanceof MethodElement) {
				MethodElement containedElement = (MethodElement) obj;
				containedElement.setGuid(getTargetGuid(null));
			}
		}

		// Contained artifacts get a second pass, so each child's presentation guid is derived from
		// that child's new guid.
		if (customizeElement instanceof Artifact) {
			updateConainedArtifactGuids((Artifact) customizeElement);
		} else if (customizeElement instanceof Practice) {
			Practice src = (Practice) parent;
			Practice tgt = (Practice) customizeElement;
			PracticePropUtil practicePropUtil = PracticePropUtil.getPracticePropUtil();

			UserDefinedTypeMeta meta = practicePropUtil.getUdtMeta(src);
			if (meta != null) {
				try {
					practicePropUtil.storeUtdData(tgt, meta);
				} catch (Exception e) {
					LibraryPlugin.getDefault().getLogger().logError(e);
				}
			}

		}

		final String tgtGuid = getTargetGuid(parent.getGuid());
		customizeElement.setGuid(tgtGuid);
		ContentDescription srcPresentation = parent.getPresentation();
		ContentDescription tgtPresentation = customizeElement.getPresentation();
		// The presentation guid is derived from the element's new guid; the source presentation
		// guid is passed but does not affect the result.
		String contentGuid = getTargetGuid(tgtGuid, srcPresentation.getGuid());
		tgtPresentation.setGuid(contentGuid);

		// copy features
		copyFeatures(parent, customizeElement, srcPresentation, tgtPresentation);

		// add the element to the customize package
		UniqueNameHandler handler = new UniqueNameHandler();
		// Names are registered before the copy is added, so the copy's own name, taken from
		// parent, is not counted against it.
		handler.registerNames(contentPackage.getContentElements());
		contentPackage.getContentElements().add(customizeElement);
		if (customizeElement instanceof CustomCategory) {
			// A custom category copy must also be added under the plugin's root custom category.
			TngUtil.getRootCustomCategory(getPlugin()).getCategorizedElements().add(customizeElement);
		}

		// The copy gets parent's name, or a unique variant of it if the name is already taken in
		// this package.
		String cname = handler.getUniqueName(parent.getName());
		// set feature and attributes
		customizeElement.setName(cname);
		customizeElement.setPresentationName(parent.getPresentationName());
		// This must come after copyFeatures, because copying cleared the base element and set the
		// type to NA.
		customizeElement.setVariabilityBasedOnElement(parent);
		customizeElement.setVariabilityType(VariabilityType.EXTENDS_REPLACES);
		// The customize flag is what isLocalCopy and undoEdit check to recognize this copy.
		PropUtil.getPropUtil().setCustomize(customizeElement, true);

		// Only the element's and its presentation's resources are saved. No modify check is made
		// on this path.
		Collection<Resource> modifiedResources = new HashSet<Resource>();
		modifiedResources.add(customizeElement.eResource());
		modifiedResources.add(tgtPresentation.eResource());

		LibraryEditUtil.getInstance().save(modifiedResources);

		return customizeElement;

	}

	private void copyFeatures(DescribableElement srcElement, DescribableElement tgtElement, ContentDescription srcPresentation, ContentDescription tgtPresentation) {

		ConfigHelperDelegate delegate = (ConfigHelperDelegate) ConfigurationHelper.getDelegate();
		boolean old = delegate.isAcceleratorPerspective();

		try {
			// The copy runs with the accelerator perspective turned off; the finally block puts
			// back the previous value even if copying throws.
			delegate.setAcceleratorPerspective(false);
			copyAttriubtes(srcElement, tgtElement);
			copyReferences(srcElement, tgtElement);

			copyAttriubtes(srcPresentation, tgtPresentation);
			copyReferences(srcPresentation, tgtPresentation);
		} finally {
			delegate.setAcceleratorPerspective(old);
		}

	}

	/**
	 * 
	 * Restore the given (local copy & edited) method element back to its base
	 * method element, will override all features of the local copy, but except
	 * the guid feature. The element is re-linked to its base element as an
	 * Extends/Replaces customization.
	 * 
	 * @param element
	 */
	public void undoEdit(MethodElement element) {

		// Undo applies only to customize copies that have been edited and that belong to the
		// current customize plugin.
		if (!PropUtil.getPropUtil().isCustomize(element)) {
			// the element is not an local copy
			return;
		}

		if (!PropUtil.getPropUtil().isEdited(element)) {
			// the element has not been edited
			return;
		}

		// if the element is in another customize plugin, we can't undo it.
		MethodPlugin p = UmaUtil.getMethodPlugin(element);
		if (p != getPlugin()) {
			return;
		}

		if (!(element instanceof VariabilityElement)) {
			// the element is not an customize element of the BASE element
			return;
		}

		if (!(element instanceof DescribableElement)) {
			// not supported yet
			return;
		}

		DescribableElement parent = (DescribableElement) ((VariabilityElement) element).getVariabilityBasedOnElement();
		if (parent == null) {
			return;
		}

		ContentDescription srcPresentation = parent.getPresentation();
		ContentDescription tgtPresentation = ((DescribableElement) element).getPresentation();

		Collection<Resource> modifiedResources = new HashSet<Resource>();
		modifiedResources.add(element.eResource());
		modifiedResources.add(tgtPresentation.eResource());

		// The resources are checked before anything changes; with no checker, nothing is checked.
		if (modifyChecker != null && !modifyChecker.checkModify(modifiedResources)) {
			return;
		}

		copyFeatures(parent, (DescribableElement) element, srcPresentation, tgtPresentation);

		// copying cleared the base element and variability type, restore them
		((VariabilityElement) element).setVariabilityBasedOnElement((VariabilityElement) parent);
		eBasiceSetAtt(element, up.getVariabilityElement_VariabilityType(), VariabilityType.EXTENDS_REPLACES);

		// Clearing the edited flag makes a second undo do nothing.
		PropUtil.getPropUtil().setEdited(element, false);

		LibraryEditUtil.getInstance().save(modifiedResources);

	}

	/**
	 * Creates a new customize plugin for the current configuration, adds it to
	 * the current library and selects it as the customize plugin. The new
	 * plugin stores an embedded configuration copied from the parent plugin's
	 * embedded configuration, or from the current configuration.
	 * 
	 * When the parentPlugin is not specified, we still create a brand new plugin.
	 * 
	 * @param parentPlugin the parent plugin
	 * @param givenName the given custom plugin postfix name
	 * @return the method plugin
	 */
	public MethodPlugin createCustomizePlugin(MethodPlugin parentPlugin, String givenName) {

		MethodConfiguration config = getConfig();

		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();

		// The library resource must be writable before the plugin is built.
		if (modifyChecker != null && !modifyChecker.checkModify(lib.eResource())) {
			return null;
		}

		MethodPlugin newPlugin = null;
		try {

			String name = getNewPluginName(parentPlugin, givenName, config);
			String parentName = parentPlugin == null ? config.getName() : parentPlugin.getName();
			newPlugin = LibraryServiceUtil.createMethodPlugin(name, "Customize plugin for " + parentName, "", null); //$NON-NLS-1$ //$NON-NLS-2$
			newPlugin.setPresentationName(name);

			handleNewPluginParent(parentPlugin, config, newPlugin);

			// The new plugin has every plugin selected in the configuration as a base.
			newPlugin.getBases().addAll(config.getMethodPluginSelection());
			lib.getMethodPlugins().add(newPlugin);
			MethodPackage pkg = findContentPackage(newPlugin, RMCLibraryResources.Plugin_ContentPkg_Name);
			if (pkg == null) {
				pkg = UmaFactory.eINSTANCE.createContentPackage();
				pkg.setName(RMCLibraryResources.Plugin_ContentPkg_Name);
				MethodPackage rootPkg = LibraryEditUtil.getInstance().getCoreContentPackage(newPlugin);
				rootPkg.getChildPackages().add(pkg);
			}

			// save the library
			Collection<Resource> modifiedResources = new HashSet<Resource>();
			modifiedResources.add(lib.eResource());
			LibraryEditUtil.getInstance().save(modifiedResources);

			// The plugin is selected as the customize plugin only after the library is saved.
			getConfigData().setCustomizePlugin(newPlugin);

			// update configData for new plugin
			getConfigData().updateCustomizePlugins();

		} catch (Exception e) {
			// On failure the exception is logged, the partly built plugin is taken out of the
			// library, and null is returned.
			LibraryPlugin.getDefault().getLogger().logError(e);
			if (newPlugin != null) {
				lib.getMethodPlugins().remove(newPlugin);
			}
			return null;
		}

		return newPlugin;

	}

	/**
	 * Returns the name for a new customize plugin: the parent plugin's name,
	 * or the prefixed configuration name when no parent is given, followed by
	 * the given name.
	 * 
	 * @param parentPlugin the parent plugin
	 * @param givenName the given custom plugin postfix name
	 * @param config the config
	 * 
	 * @return the new plugin name
	 */
	public String getNewPluginName(MethodPlugin parentPlugin, String givenName, MethodConfiguration config) {
		// Example: with no parent, config "Base" and givenName "ext" give "custom.Base.ext"; with
		// parent "p1" they give "p1.ext".
		String name = parentPlugin == null ? CustomNamePrefix + config.getName() : parentPlugin.getName();
		name += "." + givenName; //$NON-NLS-1$
		return name;
	}

	private void handleNewPluginParent(MethodPlugin parentPlugin, MethodConfiguration config, MethodPlugin newPlugin) {
		// store the customized configuration and parent on the new plugin,
		// and embed a copy of the parent's embedded config if it exists,
		// otherwise of the current configuration

		PropUtil.getPropUtil().setElement(newPlugin, "plugin_customizedConfig", config); //$NON-NLS-1$

		MethodConfiguration embeddedConfigOrignal = null;

		if (parentPlugin != null) {
			PropUtil.getPropUtil().setElement(newPlugin, "plugin_customizedParent", parentPlugin); //$NON-NLS-1$
			embeddedConfigOrignal = MethodPluginPropUtil.getMethodPluginPropUtil().getEmbeddedConfig(parentPlugin);
		}

		// This falls back to the current configuration when there is no parent or the parent has
		// no embedded configuration.
		if (embeddedConfigOrignal == null) {
			embeddedConfigOrignal = config;
		}

		MethodConfiguration embeddedConfig = (MethodConfiguration) EcoreUtil.copy(embeddedConfigOrignal);

		// clear selections, views and categories of the copied config
		embeddedConfig.getMethodPackageSelection().clear();
		embeddedConfig.getMethodPluginSelection().clear();
		embeddedConfig.getProcessViews().clear();
		embeddedConfig.getSubtractedCategory().clear();
		embeddedConfig.getAddedCategory().clear();
		embeddedConfig.setDefaultView(null);

		MethodPluginPropUtil.getMethodPluginPropUtil().saveEmbeddedConfig(newPlugin, embeddedConfig);
	}

	private MethodPlugin getPlugin() {
		return getConfigData().getCustomizePlugin();
	}

	/**
	 * Returns true if the given element is a local copy. A local copy is a
	 * &quot;normal&quot; (not customize) element whose defining plugin is the
	 * current customize plugin.
	 * 
	 * @param element
	 * @return true if the element is a local copy
	 */
	public boolean isLocalCopy(MethodElement element) {

		if (getPlugin() == null) {
			return false;
		}

		if (PropUtil.getPropUtil().isCustomize(element)) {
			// since element is not a normal element, can't be a local copy
			return false;
		}

		if (getPlugin() == UmaUtil.getMethodPlugin(element)) {
			return true;
		}

		return false;

	}

	private ContentPackage contentPkg;

	/**
	 * The package is looked up or created once per customize plugin, then cached. A newly
	 * created package is only added to the tree here, not saved.
	 */
	private ContentPackage getContentPkg() {

		if (contentPkg != null && UmaUtil.getMethodPlugin(contentPkg) == getPlugin()) {
			return contentPkg;
		}

		if (getPlugin() == null) {
			return null;
		}

		contentPkg = findContentPackage(getPlugin(), RMCLibraryResources.Plugin_ContentPkg_Name);

		if (contentPkg == null) {
			contentPkg = UmaFactory.eINSTANCE.createContentPackage();
			contentPkg.setName(RMCLibraryResources.Plugin_ContentPkg_Name);
			MethodPackage rootPkg = LibraryEditUtil.getInstance().getCoreContentPackage(getPlugin());
			rootPkg.getChildPackages().add(contentPkg);
		}

		return contentPkg;

	}

	private MethodPackage getCustomizePackage(MethodElement element) {
		MethodPlugin plugin = getPlugin();

		ModelStructure m = ModelStructure.DEFAULT;

		// Category types are ContentElements too, so they must be checked before the generic
		// ContentElement case at the end.
		if (element instanceof CustomCategory) {
			return UmaUtil.findMethodPackage(plugin, m.customCategoryPath);
		}

		if (element instanceof Discipline || element instanceof DisciplineGrouping) {
			return UmaUtil.findMethodPackage(plugin, m.disciplineDefinitionPath);
		}

		if (element instanceof RoleSet || element instanceof RoleSetGrouping) {
			return UmaUtil.findMethodPackage(plugin, m.roleSetPath);
		}

		if (element instanceof Domain) {
			return UmaUtil.findMethodPackage(plugin, m.domainPath);
		}

		if (element instanceof WorkProductType) {
			return UmaUtil.findMethodPackage(plugin, m.workProductTypePath);
		}

		if (element instanceof Tool) {
			return UmaUtil.findMethodPackage(plugin, m.toolPath);
		}

		// All other content elements go to the shared content package, which is created on first
		// use.
		if (element instanceof ContentElement) {
			return getContentPkg();
		}

		return null;
	}

	/**
	 * Find content package.
	 * 
	 * @param plugin the plugin
	 * @param name the name
	 * 
	 * @return the content package
	 */
	public static ContentPackage findContentPackage(MethodPlugin plugin, String name) {

		MethodPackage rootPkg = LibraryEditUtil.getInstance().getCoreContentPackage(plugin);

		for (Iterator iterator = rootPkg.getChildPackages().iterator(); iterator.hasNext();) {
			MethodPackage pkg = (MethodPackage) iterator.next();
			// The first child content package with that exact name wins.
			if (pkg instanceof ContentPackage && pkg.getName().equals(name)) {
				return (ContentPackage) pkg;
			}
		}
		return null;

	}

	public ElementRealizer getRealizer() {
		// The realizer is built once for the configuration and then reused.
		if (realizer == null) {
			realizer = DefaultElementRealizer.newElementRealizer(getConfig());
		}
		return realizer;

	}

	private void copyAttriubtes(MethodElement src, MethodElement tgt) {

		DescribableElement srcContentOwner = null;
		// When copying a presentation, its owning element is passed so that attribute values are
		// calculated in the context of that owner.
		if (src instanceof ContentDescription) {
			EObject cont = src.eContainer();
			if (cont instanceof DescribableElement) {
				srcContentOwner = (DescribableElement) cont;
			}
		}

		Object value;
		for (EAttribute att : TypeDefUtil.getInstance().getEAllAttributes(src)) {

			if (!canCopy(att, src)) {
				continue;
			}

			// The variability type is never copied; the target is reset to NA, and callers must
			// set the wanted type again after copyFeatures.
			if (att == up.getVariabilityElement_VariabilityType()) {

				eBasiceSetAtt(tgt, up.getVariabilityElement_VariabilityType(), VariabilityType.NA);
				continue;
			}

			value = ConfigurationHelper.calcAttributeFeatureValue(src, srcContentOwner, att, getConfig());

			// compute relative icon path when needed

			if ((att == up.getDescribableElement_Nodeicon() || att == up.getDescribableElement_Shapeicon()) && (value instanceof URI)) {
				URI oldUri = (URI) value;
				MethodPlugin srcPlugin = UmaUtil.getMethodPlugin(src);
				if (srcPlugin != null) {
					String oldPath = oldUri.getPath();
					// Example: source plugin "core" with path "images/a.gif" gives
					// "../core/images/a.gif". A path that already contains the prefix is left
					// alone, so repeated copies do not stack it.
					String prefix = "../" + srcPlugin.getName() + "/"; //$NON-NLS-1$ //$NON-NLS-2$
					if (!oldPath.contains(prefix)) {
						try {

							value = new URI(prefix + oldPath);
						} catch (Exception e) {
							// If the prefixed string is not a valid URI, the original URI is kept.
							value = oldUri;
						}
					}
				}
			}

			eSetAtt(tgt, att, value);

		}

	}

	private void copyReferences(MethodElement src, MethodElement tgt) {

		boolean storeReferences = false;

		List<EReference> refList = TypeDefUtil.getInstance().getEAllReferences(src);
		for (EReference ref : refList) {

			if (!canCopy(ref, src)) {
				continue;
			}

			// This becomes true once any copyable reference has an extended counterpart. The
			// references are then stored once, after all of them are copied.
			if (!storeReferences) {
				storeReferences = TypeDefUtil.getInstance().getAssociatedExtendedReference(ref) != null;
			}

			// handle the special cases
			if (ref == up.getVariabilityElement_VariabilityBasedOnElement()) {
				// The base element is cleared on the target for the same reason, so anything that
				// sets it must run after the copy.
				tgt.eSet(ref, null);
				continue;
			}

			// skip the containment line
			if (ref.isContainment()) {
				continue;
			}

			if (ref.isMany()) {
				MethodElement tgtElem;
				List srcList = ConfigurationHelper.calc0nFeatureValue(src, ref, getRealizer());
				List tgtList = (List) TypeDefUtil.getInstance().eGet(tgt, ref);

				// only clear the tgtList without affecting the source
				// container elements
				tgtList.clear();
				for (Object srcItem : srcList) {
					if (srcItem instanceof MethodElement) {
						MethodElement srcElem = (MethodElement) srcItem;

						tgtElem = getTgtElement(srcElem);

						// do not add null children for the tgtList
						if (tgtElem != null) {
							tgtList.add(tgtElem);
						}

					}
				}

			} else {
				MethodElement srcElem = ConfigurationHelper.calc01FeatureValue(src, ref, getRealizer());
				MethodElement tgtElem = getTgtElement(srcElem);
				tgt.eSet(ref, tgtElem);
			}
		}

		if (storeReferences) {
			// when copy(clone) elements, need to deal with the unidirectional
			// courterpart of the extended(bidirect) reference.
			try {
				PropUtil.getPropUtil().storeReferences(tgt, false);
			} catch (Exception e) {
				LibraryPlugin.getDefault().getLogger().logError(e);
			}
		}

	}

	private boolean canCopy(EAttribute att, EObject src) {
		if (!att.isChangeable() || att.isDerived()) {
			return false;
		}

		// The guid is never copied, so a target keeps its own identity after copying and after
		// undo.
		if (att == up.getMethodElement_Guid()) {
			return false;
		}

		return true;
	}

	private boolean canCopy(EReference ref, EObject src) {
		// Setting the container artifact would move the target into the source's container, so it
		// is never copied.
		if (!ref.isChangeable() || ref.isDerived() || ref == up.getArtifact_ContainerArtifact()) {
			return false;
		}
		return true;
	}

	/**
	 * Targets refer to the same elements as the source; references are not redirected to copies.
	 */
	private MethodElement getTgtElement(MethodElement srcElem) {
		return srcElem;
	}

	private void eSetAtt(MethodElement element, EAttribute att, Object value) {
		TypeDefUtil.getInstance().eSet(element, att, value);
	}

	private void eBasiceSetAtt(MethodElement element, EAttribute att, Object value) {
		TypeDefUtil.getInstance().eBasicSet(element, att, value);
	}

	/**
	 * Gets the target guid.
	 * 
	 * @param sourceGuid the source guid
	 * 
	 * @return the target guid
	 */
	protected String getTargetGuid(String sourceGuid) {
		// A new guid is generated on every call; sourceGuid does not affect the result.
		return UmaUtil.generateGUID();
	}

	/**
	 * Gets the target guid.
	 * 
	 * @param sourceGuid the source guid
	 * @param targetOwnerElementGuid the target owner element guid
	 * 
	 * @return the target guid
	 */
	protected String getTargetGuid(String targetOwnerElementGuid, String sourceGuid) {
		// The guid is derived from the owner's guid; sourceGuid does not affect the result.
		return UmaUtil.generateGUID(targetOwnerElementGuid);
	}

	public MethodElement newElement(EClass elementType, MethodElement parentNode) {

		if (getPlugin() == null) {
			return null;
		}

		Collection<Resource> modifiedResources = new HashSet<Resource>();

		// Only the plugin's resource is checked and saved.
		modifiedResources.add(getPlugin().eResource());

		if (modifyChecker != null && !modifyChecker.checkModify(modifiedResources)) {
			return null;
		}

		// With no parentNode, the element goes under the root custom category. Otherwise it goes
		// under parentNode's customize copy, which may be null, and then assignToParent does
		// nothing.
		MethodElement customizeParent = parentNode == null ? TngUtil.getRootCustomCategory(getPlugin()) : getCustomizeElement(parentNode);

		ContentElement newElement = (ContentElement) UmaFactory.eINSTANCE.create(elementType);

		// A fresh element matches nothing, so this yields the target package for its type, or
		// null.
		MethodElement exstingElement = getExistingElement(newElement);

		// check if the customize package exists
		if (!(exstingElement instanceof ContentPackage)) {
			return null;
		}

		ContentPackage contentPackage = (ContentPackage) exstingElement;

		// The default name starts with "Local_" and the type name, and is unique among the
		// package's elements.
		TngUtil.setDefaultName(contentPackage.getContentElements(), newElement, "Local_" + elementType.getName()); //$NON-NLS-1$

		contentPackage.getContentElements().add(newElement);

		assignToParent(customizeParent, newElement);

		LibraryEditUtil.getInstance().save(modifiedResources);

		return newElement;
	}

	/**
	 * Assign the element to the specified parent.
	 * 
	 * @param parent
	 * @param element
	 */
	public void assignToParent(MethodElement parent, MethodElement element) {
		// The element must fit the parent's list type, or the cast throws ClassCastException.
		// Parents of any other type, or null, are silently ignored.
		if (parent instanceof Discipline) {
			((Discipline) parent).getTasks().add((Task) element);
		} else if (parent instanceof Domain) {
			((Domain) parent).getWorkProducts().add((WorkProduct) element);
		} else if (parent instanceof WorkProductType) {
			((WorkProductType) parent).getWorkProducts().add((WorkProduct) element);
		} else if (parent instanceof RoleSet) {
			((RoleSet) parent).getRoles().add((Role) element);
		} else if (parent instanceof Tool) {
			((Tool) parent).getToolMentors().add((ToolMentor) element);
		} else if (parent instanceof CustomCategory) {
			((CustomCategory) parent).getCategorizedElements().add((DescribableElement) element);
		} else if (parent instanceof org.eclipse.epf.uma.Practice) {
			((org.eclipse.epf.uma.Practice) parent).getContentReferences().add((ContentElement) element);
		}
	}

}
