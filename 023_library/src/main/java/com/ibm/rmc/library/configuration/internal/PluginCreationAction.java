/*
 * Builds a new method plugin from what a source method configuration selects: either every element
 * in the configuration, or only what a chosen set of practices reaches through references. run
 * copies content elements with EcoreUtil and records each source-to-copy pair by source guid. It
 * then prunes pairs that are out of scope or realized to another element, copies attributes,
 * regroups supporting and closure elements, and saves. Only after that save does it deep-copy
 * in-scope processes and run a second pass that points references, guid links and resource files
 * at the copies. The two guid-keyed maps, the package fields and resourcesToSave are state that
 * these steps fill and read in that order; when asked, a new configuration selecting the plugin is
 * also added to the library.
 */
package com.ibm.rmc.library.configuration.internal;

import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;
import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.command.CopyTagCommand;
import com.ibm.rmc.library.configuration.ConfigurationData;
import com.ibm.rmc.library.configuration.PluginCreationOptions;
import com.ibm.rmc.library.configuration.QueryConfigData;
import com.ibm.rmc.library.configuration.SelectionDetailData;
import com.ibm.rmc.library.util.MethodPluginPropUtil;
import com.ibm.rmc.library.util.ResourceScanners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.configuration.ActivityDeepCopyConfigurator;
import org.eclipse.epf.library.configuration.ConfigurationFilter;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.SupportingElementData;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.process.command.CopyHelper;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.ResourceFileCopyHandler;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.UniqueNameHandler;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.library.util.ResourceScanner;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

/**
 * Instances keep their copy maps, package fields and processRootPkgs after run and never clear
 * them, so a second run would start from whatever the first one left behind.
 */
public class PluginCreationAction {

	protected static boolean localDebug = true;
	private MethodLibrary lib;
	private MethodConfiguration config;
	private MethodPlugin newPlugin;
	private MethodConfiguration newConfig;

	private TypeDefUtil typeDefUtil = TypeDefUtil.getInstance();

	/**
	 * Maps a source element's guid to its source/copy pair, for content elements, their
	 * presentations and non-component process packages. The copies get fresh guids, so the source
	 * guid is the only key linking them; elements inside deep-copied processes are tracked in
	 * processCopyInfoMap instead.
	 */
	private Map<String, CopyInfo> guidCopyInfoMap = new HashMap<String, CopyInfo>();

	/**
	 * Holds the flattened CoreContent copies. It is created in init but attached under the first
	 * target root package only by buildTargetTree; fixSupporting and fixClosure later move
	 * elements out of it.
	 */
	private ContentPackage contenPkg;
	/**
	 * Created only when fixSupporting finds supporting elements; supportingContentPkg nests inside
	 * supportingPkg and stays null unless the selection is isQnaStlye with added, non-closure
	 * supporting elements.
	 */
	private ContentPackage supportingPkg, supportingContentPkg;

	/**
	 * Null unless fixClosure finds copies whose sources are listed in closureElements;
	 * buildNewConfig selects it only when set.
	 */
	private ContentPackage closurePkg;

	private PluginCreationOptions options;

	private ElementRealizer realizer;

	/**
	 * Shared by every deepCopy call so copied processes get distinct names: each chosen name is
	 * registered before the next process is copied.
	 */
	private UniqueNameHandler processNameHandler = new UniqueNameHandler();

	private ResourceScanners scanners;

	private Set<MethodElement> practiceScopeSet;

	/**
	 * Resources marked modified since the last saveTarget; insertion order is kept, duplicates
	 * collapse, and saveTarget empties it after each save.
	 */
	private Set<Resource> resourcesToSave = new LinkedHashSet<Resource>();

	private UmaPackage up = UmaPackage.eINSTANCE;

	/**
	 * Pairs of {source root, target root} process packages queued by buildTargetTree; they are
	 * copied only after the first save, once content copies and their new guids exist.
	 */
	private List<MethodPackage[]> processRootPkgs = new ArrayList<MethodPackage[]>();
	/**
	 * Per source process, maps the guid of each element in that process's deep copy to its pair;
	 * getTgtElement and getLinkedTgtGuid fall back to it when guidCopyInfoMap has no entry.
	 */
	private Map<Process, Map<String, CopyInfo>> processCopyInfoMap = new HashMap<Process, Map<String, CopyInfo>>();

	private MethodPluginPropUtil propUtil = MethodPluginPropUtil
			.getMethodPluginPropUtil();

	/**
	 * Leaves options, config and the plugin unset; a subclass must call init before run, because
	 * run reads options and the configuration.
	 */
	protected PluginCreationAction() {

	}

	public PluginCreationAction(PluginCreationOptions options) {

		init(options);
	}

	/**
	 * Sets up only what buildPracticeScopeSet needs, a practices scope and the configuration;
	 * plugin, library and scanners stay null, so run_ would stop at its null check on an instance
	 * made here.
	 */
	private PluginCreationAction(MethodConfiguration config,
			Collection<Practice> practices) {
		options = new PluginCreationOptions();
		options.setScope(PluginCreationOptions.Scope_practices);
		List<Practice> practiceList = new ArrayList<Practice>(practices);
		options.setPractices(practiceList);
		this.config = config;
	}

	/**
	 * Computes the practice scope without creating a plugin: a throwaway instance walks the
	 * practices' references and hands back its set. For example, a practice referencing an
	 * in-configuration task yields the practice, the task and whatever the task references in
	 * turn.
	 */
	public static Set<MethodElement> newPracticeScopeSet(
			MethodConfiguration config, Collection<Practice> practices) {
		PluginCreationAction temp = new PluginCreationAction(config, practices);
		temp.buildPracticeScopeSet();
		return temp.getPracticeScopeSet();
	}

	/**
	 * Requires options with a non-null configuration, since the library and the scanners are
	 * derived from it. The practice scope set is built here, before run tests it for emptiness,
	 * and the content package is created but not yet contained anywhere.
	 */
	protected void init(PluginCreationOptions options) {

		this.options = options;
		this.config = options.getConfig();
		this.newPlugin = options.getNewPlugin();
		this.lib = UmaUtil.getMethodLibrary(config);

		scanners = new ResourceScanners(config.getMethodPluginSelection(),
				newPlugin);

		buildPracticeScopeSet();

		// Named with the same resource string that the static getContenPkg later searches for.
		setContentPkg(UmaFactory.eINSTANCE.createContentPackage());
		getContenPkg().setName(RMCLibraryResources.Plugin_ContentPkg_Name);
	}

	/**
	 * Only Scope_practices with at least one practice builds a set; otherwise the set stays empty.
	 */
	private void buildPracticeScopeSet() {
		if (options.getScope() != PluginCreationOptions.Scope_practices
				|| options.getPractices() == null
				|| options.getPractices().isEmpty()) {
			return;
		}
		Set<MethodElement> seen = new HashSet<MethodElement>();
		for (Practice practice : options.getPractices()) {
			getPracticeScopeSet().add(practice);
			collectElementReferences(practice, seen) ;

		}
	}

	/**
	 * Depth-first walk over every reference of the element, including user-defined ones reached
	 * through typeDefUtil. The seen set stops revisits, so two elements that reference each other
	 * are each visited once and the walk ends.
	 */
	private void collectElementReferences(MethodElement element,
			Set<MethodElement> seen) {
		if (seen.contains(element)) {
			return;
		}
		seen.add(element);

		for (EReference ref : typeDefUtil.getEAllReferences(element)) {
			Object value = typeDefUtil.eGet(element, ref);
			if (value instanceof MethodElement) {
				MethodElement elementValue = (MethodElement) value;
				addReferenceValue(elementValue, seen);

			} else if (value instanceof List<?>) {
				for (Object itemValue : (List<?>) value) {
					if (itemValue instanceof MethodElement) {
						MethodElement elementValue = (MethodElement) itemValue;
						addReferenceValue(elementValue, seen);
					}
				}
			}

		}

	}

	/**
	 * An in-configuration value joins the scope and is walked further. Independently, when the
	 * configuration realizes the value to a different non-null element, that element joins and is
	 * walked too; a value outside the configuration is not added itself, but its realized element
	 * can still be.
	 */
	private void addReferenceValue(MethodElement referenceValue, Set<MethodElement> seen) {

		if (ConfigurationHelper.inConfig(referenceValue, getConfig())) {
			getPracticeScopeSet().add(referenceValue);
			collectElementReferences(referenceValue, seen);
		}
		MethodElement realizedValue = ConfigurationHelper.getCalculatedElement(
				referenceValue, getConfig());
		if (realizedValue != null && realizedValue != referenceValue) {
			getPracticeScopeSet().add(realizedValue);
			collectElementReferences(realizedValue, seen);
		}

	}

	public UniqueNameHandler getProcessNameHandler() {
		return processNameHandler;
	}

	/**
	 * Returns OK without touching anything when a practices scope found no elements. Otherwise any
	 * Throwable from the steps is logged and turned into an ERROR status, and the finally block
	 * switches both global flags back off whether or not the copy failed.
	 */
	public IStatus run() {
		if (options.getScope() == PluginCreationOptions.Scope_practices
				&& getPracticeScopeSet().isEmpty()) {
			return Status.OK_STATUS;
		}

		try {
			// These two global switches change how ConfigurationHelper and ProcessUtil behave for
			// the whole copy, so they are set only for the span of run_.
			ConfigurationHelper.getDelegate().setSupportingInAuthoringMode(true);
			ProcessUtil.setProcessDeepcopyDiagarm(true);
			return run_();
		} catch (Throwable e) {
			LibraryActivator.getDefault().getLogger().logError(e);
			return new Status(IStatus.ERROR, "com.ibm.rmc.library", 0, "",
					e);
		} finally {
			ConfigurationHelper.getDelegate().setSupportingInAuthoringMode(false);
			ProcessUtil.setProcessDeepcopyDiagarm(false);
		}
	}

	/**
	 * Order matters: copies and their guids must exist before attributes are copied, and names and
	 * package regrouping are settled before the first save. Process deep copies come only after
	 * that save, so the second copyFeatures pass can map references and links to both content and
	 * process copies.
	 */
	private IStatus run_() {
		if (getConfig() == null || getNewPlugin() == null) {
			return Status.OK_STATUS;
		}

		// Copies non-process content and fills guidCopyInfoMap with every candidate element,
		// whether in scope or not.
		buildTargetTree();

		// Prunes the candidates, so the map afterwards holds only the copies that stay in the
		// plugin.
		realizeCopyInfoMap();

		// First pass copies attribute values only, without rewriting guid links or marking
		// resources, so the copies have names before ensureUniqueNames runs.
		copyFeatures(true);

		ensureUniqueNames();

		// fixSupporting runs before fixClosure, so elements already moved into the supporting
		// package are no longer in the content package when closure elements are picked.
		fixSupporting();

		fixClosure();

		addToResourcesToSave(getNewPlugin().eResource());
		// First save, covering the new plugin resource and whatever the earlier steps marked.
		saveTarget();

		// Process packages queued by buildTargetTree are copied now; each deepCopy also registers
		// its elements in processCopyInfoMap.
		for (MethodPackage[] processPkg : processRootPkgs) {
			copyRootPackage(processPkg[0], processPkg[1]);
		}

		// Second pass: attributes are copied again with guid links and scanner values applied,
		// references are mapped to copies, presentations under copied processes are fixed, files
		// are copied and tags carried over.
		copyFeatures(false);

		fixUpCustomCategories();
		fixWpStates();
		fixProcesses();

		// storeCreationData receives getNewConfig, which stays null when no configuration is
		// created here.
		if (options.isCreateConfig()) {
			buildNewConfig();
		}

		// Failure to record creation data is logged but does not fail the run.
		try {
			storeCreationData();
		} catch (Exception e) {

			LibraryActivator.getDefault().getLogger().logError(e);
		}

		// add tags to the new plugin
		QueryConfigData qcData = new QueryConfigData(config);

		// The ActionManager collects the resources touched while tags from the source
		// configuration's QueryConfigData are added to the plugin, so those resources are saved
		// with the rest.
		ActionManager actionManager = new ActionManager();
		AuthoringUIAPIAccessor.getInstance().addTags(getNewPlugin(), actionManager,
				qcData.outputTags);

		for (Object obj : actionManager.getModifiedResources()) {
			if (obj instanceof Resource) {
				addToResourcesToSave((Resource) obj);
			}
		}

		addToResourcesToSave(getNewPlugin().eResource());
		if (options.isCreateConfig()) {
			addToResourcesToSave(getNewConfig().eResource());
		}

		addToResourcesToSave(lib.eResource());
		// Second and final save; saveTarget empties resourcesToSave afterwards.
		saveTarget();

		return Status.OK_STATUS;
	}

	/**
	 * Applies only when the configuration data is a ConfigurationData whose selection detail is
	 * isQnaStlye with a non-empty closureElements list. Each element still in the content package
	 * is traced back to its source through the rmc_element_original property and the guid map;
	 * those whose source is a closure element move into a new closure package under the first
	 * root. With no match no package is created and getClosurePkg stays null.
	 */
	private void fixClosure() {
		Object configData = ConfigurationHelper.getDelegate()
				.getConfigurationData(getConfig());

		if (!(configData instanceof ConfigurationData)) {
			return;
		}


		SelectionDetailData detailData = ((ConfigurationData) configData)
				.getSelectionDetailData();
		if (detailData == null || !detailData.isQnaStlye()
				|| detailData.closureElements == null
				|| detailData.closureElements.isEmpty()) {
			return ;
		}
		List<ContentElement> closureElements = new ArrayList<ContentElement>();

		// Matching elements are gathered first and moved after the loop, so the content list is
		// not changed while it is being iterated.
		for (ContentElement element : getContenPkg().getContentElements()) {
			String srcGuid = propUtil.getStringValue(element,
					"rmc_element_original");

			CopyInfo info = guidCopyInfoMap.get(srcGuid);
			if (detailData.closureElements.contains(info.src)) {
				closureElements.add(element);
			}
		}
		

		if (closureElements.isEmpty()) {
			return;
		}
		// add closure elements
		setClosurePkg(UmaFactory.eINSTANCE.createContentPackage());
		getClosurePkg().setName(RMCLibraryResources.Plugin_ClosurePkg_Name);
		getClosurePkg().getContentElements().addAll(closureElements);
		List<MethodPackage> tgtRootPkgs = getRootPackages(getNewPlugin());
		MethodPackage tgtRoot = tgtRootPkgs.get(0);
		addToRootContentPackage(tgtRoot, getClosurePkg());
	}

	/**
	 * Requires enabled SupportingElementData and a ConfigurationData. Copies whose source lies
	 * under a supporting package move into a new package marked as supporting, under the first
	 * root. In isQnaStlye mode, the subset whose source was explicitly added and is not a closure
	 * element moves again into a nested package bearing the content package name, which the static
	 * getSupportingContentPkg looks up later.
	 */
	private void fixSupporting() {
		SupportingElementData seData = ConfigurationHelper.getDelegate()
				.getSupportingElementData(getConfig());
		if (seData == null || !seData.isEnabled()) {
			return;
		}
		Object obj = ConfigurationHelper.getDelegate()
				.getConfigurationData(getConfig());

		if (!(obj instanceof ConfigurationData)) {
			return;
		}

		ConfigurationData configData = (ConfigurationData) obj;

		List<ContentElement> contenElements = null;
		SelectionDetailData detailData = configData.getSelectionDetailData();
		// contenElements stays null outside isQnaStlye, which turns off the nested package below.
		if (detailData != null && detailData.isQnaStlye()) {
			contenElements = new ArrayList<ContentElement>();
		}
		List<ContentElement> supportingElements = new ArrayList<ContentElement>();
		for (ContentElement element : getContenPkg().getContentElements()) {
			String srcGuid = propUtil.getStringValue(element,
					"rmc_element_original");

			CopyInfo info = guidCopyInfoMap.get(srcGuid);
			if (LibraryUtil.isUnderSupporting(info.src)) {
				supportingElements.add(element);
				if (contenElements != null
						&& detailData.isElementAdded(info.src)
						&& !detailData.isClousreElement(info.src)) {
					contenElements.add(element);
				}
			}
		}

		if (supportingElements.isEmpty()) {
			return;
		}
		// add supporting elements
		setSupportingPkg(UmaFactory.eINSTANCE.createContentPackage());
		getSupportingPkg().setName(
				RMCLibraryResources.Plugin_SupportingPkg_Name);
		propUtil.setSupporting(getSupportingPkg(), true);
		// Adding to this containment list takes the elements out of the content package.
		getSupportingPkg().getContentElements().addAll(supportingElements);
		List<MethodPackage> tgtRootPkgs = getRootPackages(getNewPlugin());
		MethodPackage tgtRoot = tgtRootPkgs.get(0);
		addToRootContentPackage(tgtRoot, getSupportingPkg());

		// These elements already sit in the supporting package, so adding them here moves them one
		// level down.
		if (contenElements != null && !contenElements.isEmpty()) {
			setSupportingContentPkg(UmaFactory.eINSTANCE.createContentPackage());
			getSupportingContentPkg().setName(
					RMCLibraryResources.Plugin_ContentPkg_Name);
			propUtil.setSupporting(getSupportingContentPkg(), true);
			getSupportingContentPkg()
					.getContentElements().addAll(contenElements);
			getSupportingPkg().getChildPackages().add(getSupportingContentPkg());
		}

	}

	/**
	 * Records the source configuration guid on the plugin, then stores the new configuration,
	 * content package and options through the plugin XML edit helper; either step may throw, and
	 * run_ logs it.
	 */
	private void storeCreationData() throws Exception {
		propUtil.setStringValue(getNewPlugin(),
				"rmc_plugin_createdFromConfig", getConfig()
						.getGuid());

		MethodPluginPropUtil.PluginXmlEditUtil pluginXmlEditUtil = propUtil.newPluginXmlEditUtil();
		pluginXmlEditUtil.storePluginCreationData(getNewConfig(),
				getContenPkg(), null, options);
	}

	/**
	 * Gathers every work product copy still in guidCopyInfoMap and hands them to LibraryEditUtil
	 * for state fixing, passing resourcesToSave along.
	 */
	private void fixWpStates() {
		Set<WorkProduct> allTgtWps = new HashSet<WorkProduct>();
		for (CopyInfo info : guidCopyInfoMap.values()) {
			if (info.tgt instanceof WorkProduct) {
				allTgtWps.add((WorkProduct) info.tgt);
			}
		}
		LibraryEditUtil.getInstance().fixWpStates(allTgtWps, resourcesToSave);
	}

	/**
	 * Null resources, such as for an element not yet in any resource, are ignored; otherwise the
	 * resource is flagged modified so the next save writes it.
	 */
	private void addToResourcesToSave(Resource res) {
		if (res == null) {
			return;
		}
		res.setModified(true);
		resourcesToSave.add(res);
	}



	/**
	 * Returns null when the element has no presentation instead of calling getPresentation, so
	 * callers can treat a missing presentation as absent.
	 */
	private ContentDescription basicGetPresentation(
			DescribableElement element) {
		if (!ContentDescriptionFactory.hasPresentation(element)) {
			return null;
		}
		return element.getPresentation();
	}

	/**
	 * For each process in the new plugin, walks everything in its process component and repoints
	 * each non-containment reference whose value has a copy to that copy; values without a copy
	 * keep their source element. Elements with an extended reference also get their qualified
	 * reference map stored. The visited set then goes to LibraryEditUtil to fix work product
	 * states inside the processes.
	 */
	private void fixProcesses() {
		Set seen = new HashSet();
		for (Process proc : LibraryEditUtil.getInstance()
				.collectProcesses(getNewPlugin())) {

			// empty out the default and valid contexts of the process copies
			proc.setDefaultContext(null);
			proc.getValidContext().clear();

			addToResourcesToSave(proc.eResource());
			ProcessComponent pc = (ProcessComponent) proc.eContainer();
			TreeIterator<EObject> iterator = pc.eAllContents();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				// seen spans all processes, so an element reached twice is rewritten only once.
				if (seen.contains(obj)) {
					continue;
				}
				if (!(obj instanceof MethodElement)) {
					continue;
				}
				seen.add(obj);
				MethodElement element = (MethodElement) obj;
				List<EReference> refList = typeDefUtil
						.getEAllReferences(element);
				boolean hasExtraRef = false;
				for (EReference ref : refList) {
					if (ref.isContainment()) {
						continue;
					}
					// Once one extended reference is found, the lookup is skipped for the
					// remaining references.
					if (!hasExtraRef) {
						hasExtraRef = typeDefUtil
								.getAssociatedExtendedReference(ref) != null;
					}
					Object value = typeDefUtil.eGet(element, ref);
					if (value instanceof MethodElement) {
						MethodElement oldValue = (MethodElement) value;
						MethodElement newValue = getTgtElement(oldValue);
						// A missing or unchanged mapping leaves the value as it was.
						if (newValue == null || newValue == oldValue) {
							continue;
						}
						element.eSet(ref, newValue);
					} else if (value instanceof List) {
						List list = (List) value;
						for (int i = 0; i < list.size(); i++) {
							if (!(list.get(i) instanceof MethodElement)) {
								continue;
							}
							MethodElement oldValue = (MethodElement) list.get(i);
							MethodElement newValue = getTgtElement(oldValue);
							if (newValue == null || newValue == oldValue) {
								continue;
							}
							list.set(i, newValue);
						}
					}
				}
				// store qualified reference map if has
				if (hasExtraRef) {
					try {
						PropUtil.getPropUtil().storeReferences(element, false);
					} catch (Exception e) {
						LibraryPlugin.getDefault().getLogger()
								.logError(e);
					}
				}
			}
		}

		LibraryEditUtil.getInstance().fixProcssWpStates(seen, resourcesToSave);
	}

	private Set<MethodPackage> getAllSubPackages(MethodPackage pkg) {
		Set<MethodPackage> set = new HashSet<MethodPackage>();
		collectSubPackages(pkg, set);
		return set;
	}

	/**
	 * Adds descendants recursively; set.add returning false stops descent into a package already
	 * collected.
	 */
	private void collectSubPackages(MethodPackage pkg, Set<MethodPackage> set) {
		for (MethodPackage s : pkg.getChildPackages()) {
			if (set.add(s)) {
				collectSubPackages(s, set);
			}
		}
	}

	/**
	 * Creates a configuration named "default." plus the plugin name, made unique against the
	 * library's predefined configurations, that selects the new plugin. Every system package is
	 * selected, and for process packages all nested packages as well; the content, closure and
	 * supporting packages are added only when they exist. The source configuration's guid is
	 * recorded on it before it joins the library.
	 */
	private void buildNewConfig() {
		newConfig = UmaFactory.eINSTANCE.createMethodConfiguration();
		newConfig.setName("default." + getNewPlugin().getName());
		newConfig.getMethodPluginSelection().add(getNewPlugin());
		UniqueNameHandler handler = new UniqueNameHandler();
		handler.registerNames(getLib().getPredefinedConfigurations());
		handler.ensureUnique(newConfig);

		List sysPkgs = TngUtil.getAllSystemPackages(getNewPlugin());
		for (Object obj : sysPkgs) {
			if (obj instanceof MethodPackage) {
				MethodPackage pkg = (MethodPackage) obj;
				newConfig.getMethodPackageSelection().add(pkg);
				if (pkg instanceof ProcessPackage) {
					newConfig.getMethodPackageSelection().addAll(
							getAllSubPackages(pkg));
				}
			}
		}
		// add content pkg, closure pkg, supporting pkg
		for (MethodPackage  pkg : new MethodPackage[]{getContenPkg(), getClosurePkg(),getSupportingPkg(),getSupportingContentPkg()}) {
			if (pkg != null) {
				newConfig.getMethodPackageSelection().add(pkg);
			}			
		}

		// Scope_config maps the source configuration's process views to their copies and drops views
		// with no copy. Scope_practices builds a "Practices" category holding the copied practices.
		if (options.getScope() == PluginCreationOptions.Scope_config) {
			for (ContentCategory view : getConfig().getProcessViews()) {
				ContentCategory srcElem = (ContentCategory) ConfigurationHelper
						.getCalculatedElement(view, getRealizer());
				if (srcElem != null) {

					ContentCategory tgtElem = (ContentCategory) getTgtElement(srcElem);
					if (tgtElem == null) {
						continue;
					}
					newConfig.getProcessViews().add(tgtElem);
				}
			}
		} else if (options.getScope() == PluginCreationOptions.Scope_practices) {
			// create a "Practices" category as the default process view
			CustomCategory view = UmaFactory.eINSTANCE
					.createCustomCategory();
			view.setName("Practices");
			view.setPresentationName(view.getName());

			// Each source practice is mapped to its copy, and the view lists the copies in the
			// order options.getPractices returns them.
			for (Practice srcPrac : options.getPractices()) {
				Practice tgtPrac = (Practice) getTgtElement(srcPrac);
				view.getCategorizedElements().add(tgtPrac);
			}
			// The view is contained in the plugin's custom category package and also listed under
			// the root custom category; its name is made unique only among that root's entries.
			ContentPackage pkg = UmaUtil.findContentPackage(getNewPlugin(),
					ModelStructure.DEFAULT.customCategoryPath);
			pkg.getContentElements().add(view);
			CustomCategory tgtRoot = TngUtil
					.getRootCustomCategory(getNewPlugin());
			tgtRoot.getCategorizedElements().add(view);
			newConfig.getProcessViews().add(view);
			handler = new UniqueNameHandler();
			handler.registerNames(tgtRoot.getCategorizedElements());
			handler.ensureUnique(view);
		}

		propUtil.setStringValue(newConfig, "rmc_element_original",
				getConfig().getGuid());

		getLib().getPredefinedConfigurations().add(newConfig);
	}

	/**
	 * Makes names unique within each target root content package separately. The first root is
	 * swapped for the content package because the CoreContent copies live there; the swap changes
	 * only this local list. Packages with zero or one element are skipped.
	 */
	private void ensureUniqueNames() {
		List<MethodPackage> tgtRootPkgs = getRootPackages(getNewPlugin());
		tgtRootPkgs.set(0, getContenPkg());
		for (MethodPackage pkg : tgtRootPkgs) {
			if (pkg instanceof ContentPackage) {
				List<ContentElement> list = ((ContentPackage) pkg)
						.getContentElements();
				if (list != null && list.size() > 1) {
					// A fresh handler per package, so the same name can still appear in two
					// different packages.
					UniqueNameHandler handler = new UniqueNameHandler();
					for (MethodElement element : list) {
						handler.ensureUnique(element);
					}
				}
			}
		}
	}

	private boolean isUnderProcess(MethodElement element) {
		EObject obj = element;
		while (obj != null) {
			if (obj instanceof ProcessComponent) {
				break;
			}
			obj = obj.eContainer();
		}
		return obj instanceof ProcessComponent;
	}

	/**
	 * Walks every pair in guidCopyInfoMap. With initPass true only attributes are set and the
	 * method returns. Otherwise references are copied as well, non-presentation copies are paired
	 * with their sources for CopyTagCommand, guid links are rewritten in presentations of every
	 * describable element under each deep-copied process, and getScanners().copyFiles runs once
	 * all attribute values have gone through the scanners.
	 */
	private void copyFeatures(boolean initPass) {
		Set<MethodElement> tgtEgtElements = new HashSet<MethodElement>();
		Map<MethodElement, MethodElement> tgtToSrcMap = new HashMap<MethodElement, MethodElement>();

		Iterator iterator = guidCopyInfoMap.values().iterator();
		while (iterator.hasNext()) {
			CopyInfo info = (CopyInfo) iterator.next();
			copyAttriubtes(info.src, info.tgt, initPass);
			if (initPass) {
				continue;
			}
			copyReferences(info.src, info.tgt);

			// CopyTagCommand receives owning elements only, not their presentations.
			if (!(info.tgt instanceof ContentDescription)) {
				tgtEgtElements.add(info.tgt);
				tgtToSrcMap.put(info.tgt, info.src);
			}
		}

		if (initPass) {
			return;
		}

		// Process copies are not in guidCopyInfoMap, so their presentations are fixed here from
		// the per-process maps; a process whose own copy cannot be found is skipped.
		for (java.util.Map.Entry<org.eclipse.epf.uma.Process, Map<String, CopyInfo>> entry : processCopyInfoMap
				.entrySet()) {
			org.eclipse.epf.uma.Process srcProc = entry.getKey();
			org.eclipse.epf.uma.Process tgtProc = (org.eclipse.epf.uma.Process) getTgtElement(srcProc);
			if (tgtProc == null) {
				continue;
			}
			tgtEgtElements.add(tgtProc);
			tgtToSrcMap.put(tgtProc, srcProc);
			ProcessComponent pc = UmaUtil.getProcessComponent(tgtProc);
			TreeIterator contentIterator = pc.eAllContents();
			while (contentIterator.hasNext()) {
				Object obj = contentIterator.next();
				if (obj instanceof DescribableElement) {
					ContentDescription pres = basicGetPresentation((DescribableElement) obj);
					fixElementRteAttriubtesUnderProcess(srcProc, pres);
				}
			}
		}
		getScanners().copyFiles();
		CopyTagCommand copyTagCommand = new CopyTagCommand(tgtEgtElements,
				tgtToSrcMap);
		if (copyTagCommand.canExecute()) {
			copyTagCommand.execute();
		}

	}

	/**
	 * Copies each copyable attribute as computed under the source configuration; for a
	 * presentation its owning element is passed along. The variability type is forced to NA,
	 * matching copyReferences clearing the variability base. In the second pass string values get
	 * guid links remapped and every value goes through the scanners' getTgtValue.
	 */
	private void copyAttriubtes(MethodElement src, MethodElement tgt,
			boolean initPass) {

		DescribableElement srcContentOwner = null;
		if (src instanceof ContentDescription) {
			EObject cont = src.eContainer();
			if (cont instanceof DescribableElement) {
				srcContentOwner = (DescribableElement) cont;
			}
		}

		for (EAttribute att : TypeDefUtil.getInstance().getEAllAttributes(src)) {
			if (!canCopy(att, src)) {
				continue;
			}
			if (att == up
					.getVariabilityElement_VariabilityType()) {
				eSetAtt(tgt, att, VariabilityType.NA,initPass);
			} else {
				Object value = ConfigurationHelper
						.calcAttributeFeatureValue(src, srcContentOwner, att,
								getConfig());
				if (!initPass) {
					if (value instanceof String) {
						value = replaceGuidLinks((String) value);
					}
					value = getScanners().getTgtValue(src, tgt, att, value);

				}

				eSetAtt(tgt, att, value, initPass);
			}
		}
	}

	/**
	 * Rewrites guid links in the string attributes of one presentation under a copied process,
	 * setting only values that changed. When UmaUtil.isSynFree, or isConfigFree for the source
	 * process, is true, refined description and key considerations are left alone.
	 */
	private void fixElementRteAttriubtesUnderProcess(
			org.eclipse.epf.uma.Process srcProcess, ContentDescription tgt) {
		if(tgt == null){
			return;
		}
		boolean toSkipSome = UmaUtil.isSynFree();
		if(!toSkipSome){
			toSkipSome = UmaUtil.isConfigFree(srcProcess);
		}
		for (EAttribute att : typeDefUtil.getEAllAttributes(tgt)) {
			if (!canCopy(att, tgt)) {
				continue;
			}
			if (toSkipSome) { // SYnFreeElement
				if ((att == up
						.getDescriptorDescription_RefinedDescription())
						|| (att == up
								.getContentDescription_KeyConsiderations())) {
					continue;
				}
			}
			Object oldValue = typeDefUtil.eGet(tgt, att);
			Object newValue = oldValue;
			if (oldValue instanceof String) {
				newValue = replaceGuidLinks((String) oldValue);
			}
			// Comparing first avoids a set, and its resource mark, when no link changed.
			if (newValue != null && !newValue.equals(oldValue)) {
				eSetAtt(tgt, att, newValue, false);
			}
		}

	}

	/**
	 * Sets the value with notifications off and restores the previous delivery flag even if the
	 * set throws; only the second pass marks the element's resource for saving.
	 */
	private void eSetAtt(MethodElement element, EAttribute att, Object value, boolean initPass) {
		boolean oldD = element.eDeliver();
		try {
			element.eSetDeliver(false);
			typeDefUtil.eSet(element, att, value);
			if (!initPass) {
				addToResourcesToSave(element.eResource());
			}
		} finally {
			element.eSetDeliver(oldD);
		}
	}

	/**
	 * Link references are rewritten first, then area references, each with its own pattern.
	 */
	private String replaceGuidLinks(String value) {
		String afterLinks = replaceGuidLinks(value, ResourceHelper.p_link_ref);
		return replaceGuidLinks(afterLinks, ResourceHelper.p_area_ref);
	}

	/**
	 * Each match keeps its text except that the source guid is replaced with the copy's guid. For
	 * example, a match whose guid attribute is A, with A copied to B, has every A in that match
	 * replaced by B, while a link whose guid has no copy stays unchanged. quoteReplacement keeps $
	 * and backslashes in the match literal.
	 */
	private String replaceGuidLinks(String input, Pattern pattern) {

		StringBuffer sb = new StringBuffer();
		Matcher m = pattern.matcher(input);
		while (m.find()) {
			String text = m.group();
			String replacement = text;
			Map attributeMap = ResourceHelper.getAttributesFromLink(pattern,
					text);
			String srcGuid = attributeMap == null ? null : (String) attributeMap
					.get("guid");
			if (srcGuid != null) {
				String tgtGuid = getLinkedTgtGuid(srcGuid);
				if (tgtGuid != null) {
					replacement = text.replace(srcGuid, tgtGuid);
				}
			}

			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Resolves the linked element and, when the configuration realizes it to another element, uses
	 * that element's guid, so the link points at the copy of the element that was actually copied.
	 * Falls back to the per-process map with the original element's guid, and returns null when
	 * nothing was copied.
	 */
	private String getLinkedTgtGuid(String srcGuid) {

		MethodElement srcElem = LibraryEditUtil.getInstance().getMethodElement(
				srcGuid);
		if (srcElem != null) {

			MethodElement rSrcElem = ConfigurationHelper.getCalculatedElement(
					srcElem, getRealizer());
			if (rSrcElem != null && rSrcElem != srcElem) {
				srcGuid = rSrcElem.getGuid();
			}
		}

		CopyInfo info = guidCopyInfoMap.get(srcGuid);
		if (info == null) {
			org.eclipse.epf.uma.Process srcTopProcess = UmaUtil.getProcess(srcElem);
			if (srcTopProcess != null) {
				Map<String, CopyInfo> map = processCopyInfoMap.get(srcTopProcess);
				if (map != null) {
					info = map.get(srcElem.getGuid());
				}
			}
		}
		return info == null ? null : info.tgt.getGuid();
	}


	/**
	 * Only changeable, non-derived attributes are copied, and never the guid, so each copy keeps
	 * the fresh guid given by addToGuidCopyInfoMap.
	 */
	private boolean canCopy(EAttribute att, EObject src) {
		if (att.isChangeable() && !att.isDerived()) {
			if (att == up.getMethodElement_Guid()) {
				return false;
			}

			return true;
		}
		return false;
	}

	private boolean canCopy(EReference ref, EObject src) {
		if (ref.isChangeable() && !ref.isDerived()
				&& ref != up.getArtifact_ContainerArtifact()) {

			return true;
		}
		return false;
	}

	/**
	 * Copies references as the configuration realizes them, mapped to copies. For a Practice with
	 * a user-defined type, its qualified references are appended and written to the copy's
	 * qualified reference lists. The variability base is cleared so the copy stands alone.
	 * Containment references are skipped because EcoreUtil.copy already copied the contents. If
	 * any qualified or extended reference was seen, the reference map is stored on the copy at the
	 * end.
	 */
	private void copyReferences(MethodElement src, MethodElement tgt) {

		boolean storeReferences = false;
		List<EReference> refList = typeDefUtil.getEAllReferences(src);
		Set<EReference> qualifiedReferences = null;
		PracticePropUtil practicePropUtil = PracticePropUtil
				.getPracticePropUtil();
		if (src instanceof Practice) {

			UserDefinedTypeMeta meta = practicePropUtil
					.getUdtMeta((Practice) src);
			if (meta != null) {
				qualifiedReferences = meta.getQualifiedReferences();
				if (qualifiedReferences != null
						&& !qualifiedReferences.isEmpty()) {
					refList.addAll(qualifiedReferences);
					storeReferences = true;
				}
			}
		}

		for (EReference ref : refList) {
			if (!canCopy(ref, src)) {
				continue;
			}
			if (!storeReferences) {
				storeReferences = typeDefUtil
						.getAssociatedExtendedReference(ref) != null;
			}
			if (ref == up.getVariabilityElement_VariabilityBasedOnElement()) {
				tgt.eSet(ref, null);
				continue;
			}
			boolean isQrRef = qualifiedReferences != null
					&& qualifiedReferences.contains(ref);
			if (!ref.isContainment()) {
				if (ref.isMany() || isQrRef) {
					List srcList = ConfigurationHelper.calc0nFeatureValue(
							src, ref, getRealizer());
					List tgtList = null;
					if (isQrRef) {
						tgtList = practicePropUtil.getQReferenceListById(tgt,
								ref.getName(), true);
					} else {
						tgtList = (List) typeDefUtil.eGet(tgt, ref, true);
					}

					// The target list is replaced, not merged: source items without a copy are
					// dropped, so a task referencing three roles of which two were copied ends up
					// with those two.
					tgtList.clear();
					for (Object srcItem : srcList) {
						if (srcItem instanceof MethodElement) {
							MethodElement srcElem = (MethodElement) srcItem;
							MethodElement tgtElem = getTgtElement(srcElem);
							if (tgtElem != null) {
								tgtList.add(tgtElem);
							}
						}
					}

				} else {
					MethodElement srcElem = ConfigurationHelper
							.calc01FeatureValue(src, ref, getRealizer());
					// A single-valued reference whose value has no copy is set to null rather than
					// left pointing into the source plugin.
					MethodElement tgtElem = getTgtElement(srcElem);
					tgt.eSet(ref, tgtElem);
				}
			}
		}
		// store qualified reference map if has
		if (storeReferences) {
			try {
				PropUtil.getPropUtil().storeReferences(tgt, false);
			} catch (Exception e) {
				LibraryPlugin.getDefault().getLogger().logError(e);
			}
		}

	}

	/**
	 * Looks up the copy by source guid, then in the per-process map of the process containing the
	 * element; null when the element is null or has no copy.
	 */
	private MethodElement getTgtElement(MethodElement srcElem) {
		if (srcElem == null) {
			return null;
		}
		CopyInfo info = guidCopyInfoMap.get(srcElem.getGuid());
		if (info == null) {
			org.eclipse.epf.uma.Process srcTopProcess = UmaUtil.getProcess(srcElem);
			if (srcTopProcess != null) {
				Map<String, CopyInfo> map = processCopyInfoMap.get(srcTopProcess);
				if (map != null) {
					info = map.get(srcElem.getGuid());
				}
			}
		}
		
		return info == null ? null : info.tgt;
	}

	private boolean isInScope(MethodElement srcElement) {
		// Scope_config tests membership in the source configuration, and Scope_practices tests membership in
		// the practice set. Any other scope copies nothing.
		if (options.getScope() == PluginCreationOptions.Scope_config) {
			return ConfigurationHelper.inConfig(srcElement, getConfig());

		} else if (options.getScope() == PluginCreationOptions.Scope_practices) {

			return getPracticeScopeSet().contains(srcElement);
		}
		return false;
	}

	/**
	 * Drops candidates and detaches their copies: anything out of scope, any variability element
	 * the configuration realizes to a different element, and content categories the configuration
	 * filter sees as empty. Guids are gathered first so the map is not modified while it is
	 * iterated.
	 */
	private void realizeCopyInfoMap() {
		ConfigurationFilter configFilter = new ConfigurationFilter(getConfig());
		Set<String> guidsToRemove = new HashSet<String>();
		for (java.util.Map.Entry<String, CopyInfo> entry : guidCopyInfoMap.entrySet()) {
			String guid = entry.getKey();
			CopyInfo info = entry.getValue();

			if (!isInScope(info.src)) {
				guidsToRemove.add(guid);
				continue;
			}

			if (!(info.src instanceof VariabilityElement)) {
				continue;
			}

			MethodElement realizedElement = ConfigurationHelper
					.getCalculatedElement(info.src, getRealizer());

			if (realizedElement != info.src) {
				guidsToRemove.add(guid);
				continue;
			}

			if (info.src instanceof ContentCategory) {
				if (configFilter.isEmpty((ContentCategory) info.src)) {
					guidsToRemove.add(guid);
				}
			}
		}
		for (String guid : guidsToRemove) {
			CopyInfo info = guidCopyInfoMap.remove(guid);
			if (info != null) {
				// EcoreUtil.remove detaches the copy from its target package so it is not saved
				// with the plugin.
				EcoreUtil.remove(info.tgt);
			}
		}
	}

	private void saveTarget() {
		LibraryEditUtil.getInstance().save(resourcesToSave);
		resourcesToSave.clear();
	}

	/**
	 * Source and target root package lists are matched by position, so both plugins must share the
	 * same system package layout. Content roots of every selected plugin are copied now, while
	 * process roots are only queued in processRootPkgs. The content package is attached last, so
	 * it is added only if CoreContent copies filled it.
	 */
	protected void buildTargetTree() {

		List<MethodPlugin> plugins = getConfig().getMethodPluginSelection();
		List<MethodPackage> tgtRootPkgs = getRootPackages(getNewPlugin());

		for (MethodPlugin plugin : plugins) {
			List<MethodPackage> srcRootPkgs = getRootPackages(plugin);
			for (int i = 0; i < srcRootPkgs.size(); i++) {
				MethodPackage src = srcRootPkgs.get(i);
				MethodPackage tgt = tgtRootPkgs.get(i);
				if (src instanceof ProcessPackage) {
					MethodPackage[] processPkg = new MethodPackage[] { src, tgt };
					processRootPkgs.add(processPkg);
				} else {
					copyRootPackage(src, tgt);
				}
			}
		}

		// Add contributed content elements
		MethodPackage tgtRoot = tgtRootPkgs.get(0);

		addToRootContentPackage(tgtRoot, getContenPkg());
	}

	/**
	 * Rebuilds the new plugin's root custom category from the roots of all selected plugins: each
	 * custom category listed there is realized under the configuration, and its copy, if any, is
	 * listed under the new root.
	 */
	private void fixUpCustomCategories() {
		CustomCategory tgtRoot = TngUtil.getRootCustomCategory(getNewPlugin());

		// Empty out the existing categorized elements of the root category
		tgtRoot.getCategorizedElements().clear();

		List<MethodPlugin> plugins = getConfig().getMethodPluginSelection();
		for (MethodPlugin plugin : plugins) {
			CustomCategory srcRoot = TngUtil.getRootCustomCategory(plugin);
			if (srcRoot == null) {
				continue;
			}
			for (DescribableElement desc : srcRoot.getCategorizedElements()) {
				if (!(desc instanceof CustomCategory)) {
					continue;
				}
				MethodElement srcElem = ConfigurationHelper
						.getCalculatedElement(desc, getRealizer());
				if (!(srcElem instanceof CustomCategory)) {
					continue;
				}
				MethodElement tgtElem = getTgtElement(srcElem);
				if (tgtElem instanceof CustomCategory) {
					tgtRoot.getCategorizedElements().add((CustomCategory) tgtElem);
				}
			}
		}

	}

	/**
	 * Process roots go to copyProcessPackage and other non-content packages are ignored. A root
	 * named CoreContent is flattened into the content package; any other content root has its
	 * direct content elements copied into the matching target root.
	 */
	private void copyRootPackage(MethodPackage srcRoot, MethodPackage tgtRoot) {

		if (srcRoot instanceof ProcessPackage) {
			copyProcessPackage((ProcessPackage) srcRoot,
					(ProcessPackage) tgtRoot);
			return;
		}
		if (!(srcRoot instanceof ContentPackage)) {
			return;
		}
		ContentPackage srcContentRoot = (ContentPackage) srcRoot;
		ContentPackage tgtContentRoot = (ContentPackage) tgtRoot;

		if (srcRoot.getName().equals("CoreContent")) {
			copyCoreContentPackage(srcRoot, tgtRoot);
			return;
		}

		for (ContentElement srcElement : srcContentRoot.getContentElements()) {
			ContentElement tgtElement = (ContentElement) EcoreUtil
					.copy(srcElement);
			addContentElementToGuidCopyInfoMap(srcElement, tgtElement);
			tgtContentRoot.getContentElements().add(tgtElement);
		}
	}

	/**
	 * The EcoreUtil copy still carries the source guids, so descendants are paired by guid: the
	 * source subtree is indexed first, then each MethodElement below the copy is looked up and
	 * registered, which replaces its guid. The top element is registered first; its new guid does
	 * not disturb matching since only descendants are looked up. Presentations are skipped here
	 * and handled with their owners.
	 */
	private void addContentElementToGuidCopyInfoMap(
			ContentElement srcParent,
			ContentElement tgtParent) {
		if (srcParent.getGuid().equals(tgtParent.getGuid())) {
			addToGuidCopyInfoMap(srcParent, tgtParent, true);
		}
		Map<String, MethodElement> srcMap = new HashMap<String, MethodElement>();

		TreeIterator<EObject> iterator = srcParent
				.eAllContents();
		while (iterator.hasNext()) {
			Object srcObj = iterator.next();
			if (!(srcObj instanceof MethodElement)) {
				continue;
			}
			MethodElement srcElement = (MethodElement) srcObj;
			srcMap.put(srcElement.getGuid(), srcElement);
		}
		TreeIterator<EObject> tgtIterator = tgtParent.eAllContents();
		while (tgtIterator.hasNext()) {
			Object tgtObj = tgtIterator.next();
			if (!(tgtObj instanceof MethodElement)
					|| (tgtObj instanceof ContentDescription)) {
				continue;
			}
			MethodElement tgtElement = (MethodElement) tgtObj;
			MethodElement srcElement = srcMap.get(tgtElement.getGuid());
			addToGuidCopyInfoMap(srcElement, tgtElement, true);
		}
	}

	/**
	 * Overridable; the default ignores the source guid and returns a new one.
	 */
	protected String getTargetGuid(String sourceGuid) {
		return UmaUtil.generateGUID();
	}

	/**
	 * Used for presentation guids; the default derives the guid from the owning copy's guid and
	 * ignores the source guid.
	 */
	protected String getTargetGuid(String targetOwnerElementGuid,
			String sourceGuid) {
		return UmaUtil.generateGUID(targetOwnerElementGuid);
	}

	/**
	 * Registers one pair under the source guid, optionally giving the copy a fresh guid, and tags
	 * the copy with rmc_element_original holding the source guid so later steps can trace it back.
	 * For a describable element the presentation pair is registered as well, under the source
	 * presentation's guid, so copyFeatures copies presentation attributes too; when fixing guids
	 * the target presentation gets a guid derived from the owner's new guid. Null arguments and
	 * presentation targets are ignored.
	 */
	private void addToGuidCopyInfoMap(MethodElement src, MethodElement tgt,
			boolean fixGuid) {

		if (src == null || tgt == null
				|| (tgt instanceof ContentDescription)) {
			return;
		}

		String key = src.getGuid();

		CopyInfo info = new CopyInfo(src, tgt);
		if (fixGuid) {
			String guid = getTargetGuid(key);
			info.tgt.setGuid(guid);
		}
		propUtil.setStringValue(info.tgt, "rmc_element_original",
				info.src.getGuid());

		guidCopyInfoMap.put(key, info);

		if (info.tgt instanceof DescribableElement) {
			DescribableElement element = (DescribableElement) info.tgt;
			ContentDescription srcPresentation = basicGetPresentation((DescribableElement) info.src);
			ContentDescription tgtPresentation = basicGetPresentation(element);
			if (fixGuid) {
				String contentGuid = getTargetGuid(info.tgt.getGuid(),
						srcPresentation == null ? null : srcPresentation
								.getGuid());
				if (tgtPresentation != null) {
					tgtPresentation.setGuid(contentGuid);
				}
			}

			if (srcPresentation != null && tgtPresentation != null) {
				CopyInfo cinfo = new CopyInfo(srcPresentation, tgtPresentation);
				guidCopyInfoMap.put(srcPresentation.getGuid(), cinfo);				
			}
		}
	}

	/**
	 * Every ContentElement anywhere under CoreContent's child packages is copied into the single
	 * content package, dropping the package hierarchy.
	 */
	private void copyCoreContentPackage(MethodPackage srcRoot,
			MethodPackage tgtRoot) {
		for (MethodPackage srcPkg : srcRoot.getChildPackages()) {
			TreeIterator<EObject> iterator = srcPkg.eAllContents();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				if (!(obj instanceof ContentElement)) {
					continue;
				}
				ContentElement srcElement = (ContentElement) obj;
				ContentElement tgtElement = (ContentElement) EcoreUtil
						.copy(srcElement);
				addContentElementToGuidCopyInfoMap(srcElement, tgtElement);
				getContenPkg().getContentElements().add(tgtElement);
			}
		}

	}

	/**
	 * Mirrors the process package tree: process components are deep-copied into the target
	 * package, and a sub-package gets a same-named new package only when needToCopy finds an
	 * in-scope process inside it.
	 */
	private void copyProcessPackage(ProcessPackage srcRoot,
			ProcessPackage tgtRoot) {

		for (MethodPackage srcPkg : srcRoot.getChildPackages()) {

			if (srcPkg instanceof ProcessComponent) {
				deepCopy(tgtRoot, (ProcessComponent) srcPkg);
			} else if (srcPkg instanceof ProcessPackage) {
				if (!needToCopy((ProcessPackage) srcPkg)) {
					continue;
				}
				ProcessPackage tgtPkg = UmaFactory.eINSTANCE
						.createProcessPackage();
				tgtPkg.setName(srcPkg.getName());
				addToGuidCopyInfoMap(srcPkg, tgtPkg, true);
				tgtRoot.getChildPackages().add(tgtPkg);

				copyProcessPackage((ProcessPackage) srcPkg, tgtPkg);
			}
		}
	}

	/**
	 * Depth-first; true as soon as any process component at any depth holds an in-scope process,
	 * false for a tree with none.
	 */
	private boolean needToCopy(ProcessPackage srcPkg) {

		for (MethodPackage childPkg : srcPkg.getChildPackages()) {
			if (childPkg instanceof ProcessComponent) {
				Process proc = ((ProcessComponent) childPkg).getProcess();
				if (isInScope(proc)) {
					return true;
				}
			} else if (childPkg instanceof ProcessPackage) {
				if (needToCopy((ProcessPackage) childPkg)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copies one process only if it has no contributor, is its own realization under the
	 * configuration and is in scope. The copy gets a unique name from the shared handler, and
	 * resource files referenced by copied elements are copied from the source plugin to the target
	 * plugin. The component and each copied element except process packages are then registered
	 * under the source process in processCopyInfoMap.
	 */
	private void deepCopy(ProcessPackage tgtRoot, ProcessComponent srcPkg) {


		boolean handleAutoSyn = ProcessUtil.isSynFree();	

		CopyHelper copyHelper = new CopyHelper();
		Process srcProc = srcPkg.getProcess();
		
		if(ConfigurationHelper.hasContributor(srcProc)){
			return;
		}
		org.eclipse.epf.uma.Process realizedSrcProc = (org.eclipse.epf.uma.Process) ConfigurationHelper.getCalculatedElement(srcProc, getRealizer());
		
		if(realizedSrcProc != srcProc){
			return;
		}

		if(!isInScope(srcProc)){
			return;
		}
		String tgtProcName = getProcessNameHandler().getUniqueName(
				srcProc.getName());
		
		getProcessNameHandler().register(tgtProcName);

		org.eclipse.epf.uma.Process tgtProc = ProcessUtil.deepCopy(null,
				srcProc, tgtProcName, getConfig(), tgtRoot, copyHelper,
				new ActivityDeepCopyConfigurator(getConfig()), handleAutoSyn);

		// The scanner maps files from the source process's plugin to the new plugin; only pairs in
		// which both sides are MethodElements are handed to the copy handler.
		ResourceScanner scaner = new ResourceScanner(UmaUtil.getMethodPlugin(srcProc), UmaUtil.getMethodPlugin(tgtProc));
		
		ResourceFileCopyHandler resourceFileCopyHandler = new ResourceFileCopyHandler(scaner);

		Map<MethodElement, MethodElement> originalToCopyMap = new HashMap<MethodElement, MethodElement>();
		for (Object ent : copyHelper.getObjectToCopyMap().entrySet()) {
			Map.Entry entry = (Map.Entry)ent;
			if (entry.getKey() instanceof MethodElement) {
				if (entry.getValue() instanceof MethodElement) {
					originalToCopyMap.put((MethodElement)entry.getKey(), (MethodElement)entry.getValue());
				}
			}
		}
		resourceFileCopyHandler.execute(originalToCopyMap);
		
		ProcessComponent tgtPkg = (ProcessComponent) tgtProc
				.eContainer();
		String oldName = tgtPkg.getName();
		if (!tgtPkg.getName().equals(oldName)) {
			tgtPkg.setName(tgtPkg.getName());
			tgtProc.setName(tgtPkg.getName());
		}

		addToProcessCopyInfoMap(realizedSrcProc, srcPkg, tgtPkg);

		for (Object objEntry : copyHelper.entrySet()) {
			Map.Entry entry = (Map.Entry) objEntry;
			Object srcElement = entry.getKey();
			Object tgtElement = entry.getValue();			

			if (srcElement instanceof MethodElement
					&& (!(srcElement instanceof ProcessPackage))) {
				addToProcessCopyInfoMap(
						realizedSrcProc,
						(MethodElement) srcElement,
						(MethodElement) tgtElement);
			}
		}

	}

	/**
	 * Empty packages are never attached, so a package left empty by the steps before it does not
	 * appear in the plugin.
	 */
	protected void addToRootContentPackage(MethodPackage tgtRoot,
			ContentPackage childPkg) {
		if (!childPkg.getContentElements().isEmpty()) {
			tgtRoot.getChildPackages().add(childPkg);
		}
	}

	/**
	 * Finds the content package built by this action under the plugin's first root package by its
	 * name; null if none matches.
	 */
	public static ContentPackage getContenPkg(MethodPlugin plugin) {
		List<MethodPackage> rootPkgs = getRootPackages(plugin);
		MethodPackage root = rootPkgs.get(0);
		for (MethodPackage pkg : root.getChildPackages()) {
			if (!(pkg instanceof ContentPackage) || !(pkg.getName().equals(RMCLibraryResources.Plugin_ContentPkg_Name))) {
				continue;
			}
			return (ContentPackage) pkg;

		} 
		return null;
	}

	/**
	 * Finds the package with the content package name nested in the supporting package under the
	 * first root; null if either level is missing.
	 */
	public static ContentPackage getSupportingContentPkg(MethodPlugin plugin) {
		List<MethodPackage> rootPkgs = getRootPackages(plugin);
		MethodPackage root = rootPkgs.get(0);
		for (MethodPackage pkg : root.getChildPackages()) {
			if (!(pkg instanceof ContentPackage)
					|| !(pkg.getName().equals(RMCLibraryResources.Plugin_SupportingPkg_Name))) {
				continue;
			}
			for (MethodPackage subPkg : pkg.getChildPackages()) {
				if (!(subPkg instanceof ContentPackage)
						|| !(subPkg.getName().equals(RMCLibraryResources.Plugin_ContentPkg_Name))) {
					continue;
				}
				return (ContentPackage) subPkg;
			}

		} 
		return null;
	}

	/**
	 * Keeps system packages whose positions pass isRootIndex, in their original order; for six
	 * system packages, positions 0, 2, 4 and 5 are kept.
	 */
	protected static List<MethodPackage> getRootPackages(MethodPlugin plugin) {
		List<MethodPackage> pkgs = new ArrayList<MethodPackage>();
		List systemPackages = TngUtil.getAllSystemPackages(plugin);
		for (int i = 0; i < systemPackages.size(); i++) {
			if (isRootIndex(i)) {
				pkgs.add((MethodPackage) systemPackages.get(i));
			}
		}
		return pkgs;
	}

	/**
	 * Positions 1, 3, 10, 12 and 13 are excluded; every other index, including any past 13, counts
	 * as a root.
	 */
	private static boolean isRootIndex(int i) {
		int[] excludeIx = new int[] { 1, 3, 10, 12, 13 };
		for (int ix : excludeIx) {
			if (i == ix) {
				return false;
			}
		}
		return true;
	}

	protected MethodConfiguration getConfig() {
		return config;
	}

	protected MethodPlugin getNewPlugin() {
		return newPlugin;
	}

	protected ContentPackage getContenPkg() {
		return contenPkg;
	}

	protected void setContentPkg(ContentPackage contenPkg) {
		this.contenPkg = contenPkg;
	}

	/**
	 * A source element and its copy; tgt is the element placed in the new plugin.
	 */
	static class CopyInfo {
		public MethodElement src, tgt;

		public CopyInfo(MethodElement src, MethodElement tgt) {
			this.src = src;
			this.tgt = tgt;
		}
	}

	/**
	 * Created on first use from the configuration and reused afterwards.
	 */
	public ElementRealizer getRealizer() {
		if (realizer == null) {
			realizer = DefaultElementRealizer.newElementRealizer(getConfig());
		}

		return realizer;
	}

	private MethodLibrary getLib() {
		return lib;
	}

	private MethodConfiguration getNewConfig() {
		return newConfig;
	}

	private ResourceScanners getScanners() {
		return scanners;
	}

	/**
	 * Created lazily so callers never see null, even when no practices were given.
	 */
	private Set<MethodElement> getPracticeScopeSet() {
		if (practiceScopeSet == null) {
			practiceScopeSet = new HashSet<MethodElement>();
		}
		return practiceScopeSet;
	}

	/**
	 * The nested map for a process is created on first use. Unlike addToGuidCopyInfoMap, the copy
	 * keeps its guid and is only tagged with rmc_element_original; a later pair with the same
	 * source guid replaces the earlier one.
	 */
	protected void addToProcessCopyInfoMap(
			org.eclipse.epf.uma.Process srcTopProcess, MethodElement src,
			MethodElement tgt) {

		if (srcTopProcess == null || src == null || tgt == null) {
			return;
		}

		Map<String, CopyInfo> map = processCopyInfoMap.get(srcTopProcess);
		if (map == null) {
			map = new HashMap<String, PluginCreationAction.CopyInfo>();
			processCopyInfoMap.put(srcTopProcess, map);
		}
		String key = src.getGuid();

		CopyInfo info = new CopyInfo(src, tgt);
		propUtil.setStringValue(info.tgt, "rmc_element_original",
				info.src.getGuid());

		map.put(key, info);
	}

	protected PluginCreationOptions getOptions() {
		return options;
	}

	private ContentPackage getSupportingContentPkg() {
		return supportingContentPkg;
	}

	private void setSupportingContentPkg(ContentPackage supportingContentPkg) {
		this.supportingContentPkg = supportingContentPkg;
	}

	protected ContentPackage getSupportingPkg() {
		return supportingPkg;
	}

	protected void setSupportingPkg(ContentPackage supportingPkg) {
		this.supportingPkg = supportingPkg;
	}

	protected ContentPackage getClosurePkg() {
		return closurePkg;
	}

	protected void setClosurePkg(ContentPackage closurePkg) {
		this.closurePkg = closurePkg;
	}

}
