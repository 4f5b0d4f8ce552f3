package com.ibm.rmc.publishing.doc.service;

import com.ibm.icu.util.ULocale;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.SkinInfo;
import com.ibm.rmc.publishing.doc.PublishingDocResource;
import com.ibm.rmc.publishing.doc.util.PublishDocUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.birt.report.engine.toc.TOCTree;
import org.eclipse.birt.report.engine.toc.TOCTreeNode;
import org.eclipse.birt.report.model.api.CellHandle;
import org.eclipse.birt.report.model.api.ComputedColumnHandle;
import org.eclipse.birt.report.model.api.DataSetHandle;
import org.eclipse.birt.report.model.api.DataSourceHandle;
import org.eclipse.birt.report.model.api.DesignConfig;
import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.DesignEngine;
import org.eclipse.birt.report.model.api.DesignFileException;
import org.eclipse.birt.report.model.api.LibraryHandle;
import org.eclipse.birt.report.model.api.MasterPageHandle;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.birt.report.model.api.ReportItemHandle;
import org.eclipse.birt.report.model.api.RowHandle;
import org.eclipse.birt.report.model.api.RowOperationParameters;
import org.eclipse.birt.report.model.api.SessionHandle;
import org.eclipse.birt.report.model.api.SlotHandle;
import org.eclipse.birt.report.model.api.TableHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;
import org.eclipse.birt.report.model.api.command.ContentException;
import org.eclipse.birt.report.model.api.command.ExtendsException;
import org.eclipse.birt.report.model.api.command.NameException;
import org.eclipse.birt.report.model.api.elements.structures.ComputedColumn;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationFilter;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.elements.AbstractProcessElementLayout;
import org.eclipse.epf.library.layout.elements.ActivityLayout;
import org.eclipse.epf.library.layout.elements.ProcessElementItem;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Checklist;
import org.eclipse.epf.uma.Concept;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.Guideline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.Roadmap;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.SupportingMaterial;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.TermDefinition;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.Whitepaper;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.WorkProductType;

/**
 * Instances are single-use: build fills the fields below and shutdown nulls most of them, so after
 * build only getTOCTree, getReportDesignPath, clean and getStatus still give useful results.
 */
public class ReportDesignBuilder {

	/**
	 * The report library is included into the design under this namespace, and the theme name is
	 * qualified with it in build, giving for example "Configuration.<theme>".
	 */
	private final static String CONFIG_NS = "Configuration"; //$NON-NLS-1$

	private PublishDocOptions options;

	private DesignEngine engine;

	private SessionHandle session;

	private ReportDesignHandle design;

	private LibraryHandle library;

	private ReportTOCBuilder tocBuilder;

	private IProgressMonitor monitor;

	private AdapterFactory adapterFactory;

	private ElementLayoutManager layoutMgr;

	/**
	 * Used only to sort a discipline's reference workflows by presentation name before they are
	 * built.
	 */
	protected ReportDesignBuilder.EObjectComparator nameComparator = new ReportDesignBuilder.EObjectComparator();

	/**
	 * Keys have the form "<template data set name>(<GUID>)", so every table built for the same
	 * element or process from the same template data set reuses one filtered copy instead of
	 * adding another to the design.
	 */
	protected Map<String, DataSetHandle> datasets = new TreeMap<String, DataSetHandle>();

	/**
	 * Stays null unless makeProcessClosure adds something; inClosure treats null or empty as "no
	 * restriction", so with no processes chosen every element passes.
	 */
	protected List closureElements;

	protected Logger logger;

	private FileHandler loggerHandler;

	/**
	 * Stays -1 until build reaches its end (IStatus.OK) or prepareReportLibrary finds no data
	 * source (IStatus.ERROR); a caught exception, a cancel or an early return leaves it at -1.
	 */
	private int status = -1;

	/**
	 * True when the report library path contains "simple" in any letter case; in that mode fewer
	 * element types get templates, a separate WBS table is emitted per process, and published
	 * suppresses repeats.
	 */
	private boolean publishingSimple = false;

	/**
	 * GUIDs already emitted in simple mode, so an element reached through several categories or
	 * workflows gets its table only once.
	 */
	private List<String> published = new ArrayList<String>();

	private String reportDesignPath;

	private File reportLibFile;

	/**
	 * The layout manager and the logger name both come from the configuration, so options must
	 * carry a configuration when the builder is constructed.
	 */
	public ReportDesignBuilder(PublishDocOptions options) {
		this.options = options;
		layoutMgr = new ElementLayoutManager(options.getConfig());

		logger = Logger.getLogger(options.getConfig().getName());

		String reportLib = options.getReportLib();
		// Example: a library path ending in "Simple-Report.rptlibrary" lowercases to contain
		// "simple" and switches the simple mode on.
		if (reportLib != null && reportLib.toLowerCase().contains("simple")) { //$NON-NLS-1$
			publishingSimple = true;
			System.out.println("publishing simple"); //$NON-NLS-1$
		}

	}

	/**
	 * Gathers the closure of every chosen process; with a null or empty list closureElements stays
	 * null and nothing is restricted.
	 */
	private void makeProcessClosure() {
		List processes = options.getProcesses();
		if (processes == null || processes.size() == 0) {
			return;
		}

		for (Iterator it = processes.iterator(); it.hasNext();) {
			makeProcessClosure((Process) it.next());
		}
	}

	/**
	 * Collects a process and all of its non-suppressed breakdown items, plus the tasks, roles and
	 * work products behind their descriptors, into closureElements.
	 */
	private void makeProcessClosure(Process proc) {
		if (!ConfigurationHelper.canShow(proc, options.getConfig())) {
			return;
		}
		ActivityLayout l = new ActivityLayout();
		l.init(layoutMgr, proc, proc, null);
		Suppression sup = layoutMgr.getSuppression(proc);
		ComposedAdapterFactory adapterFactory = layoutMgr
				.getCBSAdapterFactory();

		// makePath is tried first and getPath only when it yields null; the path is split into
		// segments for the suppression lookup below.
		String elementProcessPath = AbstractProcessElementLayout.makePath(null,
				proc);
		if (elementProcessPath == null)
			elementProcessPath = AbstractProcessElementLayout.getPath(proc);
		String[] paths = AbstractProcessElementLayout
				.getPathArray(elementProcessPath);
		// When the suppression cannot resolve the path to a wrapper, the walk starts from the raw
		// process, so its children come from the adapter the CBS factory gives for the process
		// itself.
		Object wrapper = sup.getObjectByPath(paths, adapterFactory);
		if (wrapper == null) {
			wrapper = proc;
		}

		addReferencedElement(proc);
		iterateItemForLinkedElements(wrapper, adapterFactory, sup);

		// An extending process also pulls in its base process's closure, but only when that base
		// is in the configuration.
		if (ConfigurationHelper.isExtender(proc)) {
			Process baseProc = (Process) proc.getVariabilityBasedOnElement();
			if (ConfigurationHelper.inConfig(baseProc, options.getConfig())) {
				makeProcessClosure(baseProc);
			}
		}
	}

	/**
	 * Creates the list on first use and ignores duplicates by a list scan, keeping first-seen
	 * order.
	 */
	private void addReferencedElement(MethodElement e) {
		if (closureElements == null) {
			closureElements = new ArrayList();
		}
		if (closureElements.contains(e)) {
			return;
		}
		closureElements.add(e);
	}

	/**
	 * Rules in order: null is out; with no closure everything is in; categories and description
	 * elements are always in; listed elements are in; any other non-guidance is out. Among
	 * unlisted guidance only practices, roadmaps, supporting material and term definitions pass,
	 * so an unreferenced Guideline returns false while an unreferenced Roadmap returns true.
	 */
	private boolean inClosure(MethodElement e) {
		if (e == null) {
			return false;
		}
		if (closureElements == null || closureElements.size() == 0) {
			return true;

		}
		if (e instanceof ContentCategory) {
			return true;
		}
		if (ConfigurationHelper.isDescriptionElement(e)) {
			return true;
		}
		if (closureElements.contains(e)) {
			return true;
		}
		if (!(e instanceof Guidance)) {
			return false;
		}

		if (e instanceof Practice || e instanceof Roadmap
				|| e instanceof SupportingMaterial || e instanceof TermDefinition) {
			return true;
		}

		return false;
	}

	/**
	 * The configuration check comes first; the closure is consulted only when processes are being
	 * published, so in content-only publishing every element visible in the configuration passes.
	 */
	private boolean canShow(MethodElement e) {
		if (e == null) {
			return false;
		}
		if (!ConfigurationHelper.canShow(e, this.options.getConfig())) {
			return false;
		}
		if (options.isPublishProcess()) {
			return inClosure(e);
		}

		return true;
	}

	/**
	 * Depth-first walk: a suppressed item is skipped together with its whole subtree, because
	 * recursion happens only for items that pass the check.
	 */
	private void iterateItemForLinkedElements(Object parentObj,
			ComposedAdapterFactory adapterFactory, Suppression sup) {

		ITreeItemContentProvider provider = null;
		if (parentObj instanceof ITreeItemContentProvider) {
			provider = (ITreeItemContentProvider) parentObj;
		} else {
			provider = (ITreeItemContentProvider) adapterFactory.adapt(
					parentObj, ITreeItemContentProvider.class);
		}
		if (provider == null) {
			return;
		}

		Collection items = provider.getChildren(parentObj);
		for (Iterator it = items.iterator(); it.hasNext();) {
			Object rawitem = it.next();

			if (sup.isSuppressed(rawitem)) {
				continue;
			}

			// Assumes every child unwraps to a MethodElement; any other child would make this cast
			// throw ClassCastException.
			MethodElement item = (MethodElement) LibraryUtil.unwrap(rawitem);
			Object o = null;
			// A descriptor brings in the element it describes as well as itself, so the
			// content-side Task, Role or WorkProduct of a used descriptor passes inClosure too.
			if (item instanceof TaskDescriptor) {
				o = ((TaskDescriptor) item).getTask();
			} else if (item instanceof RoleDescriptor) {
				o = ((RoleDescriptor) item).getRole();
			} else if (item instanceof WorkProductDescriptor) {
				o = ((WorkProductDescriptor) item).getWorkProduct();
			}
			if (o != null) {
				addReferencedElement((MethodElement) o);
			}

			addReferencedElement(item);

			// Recursion uses the raw item, which may be a wrapper, so grandchildren come from that
			// wrapper's own provider.
			iterateItemForLinkedElements(rawitem, adapterFactory, sup);
		}

	}

	/**
	 * Runs the whole generation. A null configuration or a configuration with no valid views
	 * returns before the try block, so no engine is created, shutdown is not called and status
	 * stays -1.
	 */
	public void build(IProgressMonitor monitor) {

		this.monitor = monitor;

		MethodConfiguration config = options.getConfig();

		if (config == null) {
			return;
		}
		String message = PublishingDocResource.creatingReportDesign
				+ config.getName();
		this.monitor.subTask(message);
		logger.info(message);
		List views = LibraryUtil.getValidViews(config);
		if (views.isEmpty()) {
			return;
		}

		try {

			// The engine must exist first because the library is opened through its session, and
			// the library copy must be saved before prepareReportDesign includes it by file name.
			prepareDesignEngine();
			prepareReportLibrary();

			// ERROR here means the library has no data source; the design is never created.
			if (status == IStatus.ERROR) {
				shutdown();
				return;
			}
			prepareReportDesign();

			// The TOC builder is tied to the design just created, so it cannot be made earlier.
			tocBuilder = new ReportTOCBuilder(design);

			createMasterPages();
			createReportParameters();
			// A step that sees the cancel shuts down, which nulls options and the other fields.
			if (monitor.isCanceled()) {
				shutdown();
				return;
			}
			if (options.isPublishCoverPage()) {
				createCoverPage();
			}
			// Snapshot of the diagram managers that exist before generation, so only the ones
			// created during this run are disposed afterwards.
			Collection<DiagramManager> existingMgrs = DiagramManager
					.getDiagramManagers();
			// Loads every resource of the library that owns the configuration; the returned set is
			// unloaded after the design is saved to release that memory again.
			Collection<Resource> changedResources = LibraryUtil
					.loadAll((MethodLibrary) config.eContainer());
			IFilter configFilter = new ConfigurationFilter(config, null, false);
			// This configuration-view adapter factory is the one iterate, buildDisciplineSubTree
			// and canShow-based builders rely on to get tree children.
			adapterFactory = TngAdapterFactory.INSTANCE
					.getConfigurationView_AdapterFactory(configFilter);
			// The closure must be built before the views are walked, since canShow consults it for
			// every table.
			if (options != null && options.isPublishProcess())
				makeProcessClosure();
			for (Iterator it = views.iterator(); it.hasNext();) {
				if (monitor.isCanceled()) {
					shutdown();
					return;
				}
				ContentCategory v = (ContentCategory) it.next();
				if (!ConfigurationHelper.canShow(v, config)) {
					continue;
				}
				if (publishingSimple && published.contains(v.getGuid())) {
					continue;
				}
				// The view's own table sits at the TOC root with an empty parent bookmark, so its
				// bookmark is "/" + GUID; iterate continues from that same string. Example: view
				// "v1" gets "/v1" and a child task "t1" gets "/v1/t1".
				Object element = LibraryUtil.unwrap(v);
				TOCTreeNode toc = buildElementDetailTable(element,
						tocBuilder.getRoot(), ""); //$NON-NLS-1$
				iterate(v, toc, "/" + v.getGuid()); //$NON-NLS-1$
				if (monitor.isCanceled()) {
					shutdown();
					return;
				}
				if (publishingSimple) {
					published.add(v.getGuid());
				}
			}
			if (options.isPublishGlossary()) {
				createGlossary();
			}
			if (monitor.isCanceled()) {
				shutdown();
				return;
			}

			// Must follow all element creation, because save writes the design file at
			// reportDesignPath.
			design.setThemeName(CONFIG_NS + '.' + options.getTheme());
			design.setIncludeResource(library.getIncludeResource());
			design.save();
			SkinInfo skinInfo = new SkinInfo(DojoSite.getSkinPath(),
					options.getTheme());
			String skinPath = DojoSite.getUserSkinRootPath().getAbsolutePath();
			// Resource folder is "<user skin root>/<theme>/<name of the content XSL path>"; it is
			// set both as the global BIRT resource path and on the session.
			String resourceFolder = skinPath + File.separator
					+ options.getTheme() + File.separator
					+ skinInfo.getContentXslPath().getName();
			SessionHandle.setBirtResourcePath(resourceFolder);
			session.setResourceFolder(resourceFolder);

			// The design handles are closed before diagram managers are disposed and the loaded
			// resources unloaded, and a garbage collection is then requested.
			shutdown();

			Collection<DiagramManager> newMgrs = DiagramManager
					.getDiagramManagers();
			PublishDocUtil.disposeDiagramManagers(newMgrs, existingMgrs);
			PersistenceUtil.unload(changedResources);
			changedResources.clear();
			Runtime.getRuntime().gc();

			// Reached only when nothing threw and no cancel was seen.
			status = IStatus.OK;

		} catch (DesignFileException e) {
			logger.log(Level.SEVERE, "can't create report design", e); //$NON-NLS-1$
		} catch (SemanticException e) {
			logger.log(Level.SEVERE, "can't create report design", e); //$NON-NLS-1$
		} catch (IOException e) {
			logger.log(Level.SEVERE, "can't create report design", e); //$NON-NLS-1$
		} finally {
			shutdown();
		}
	}

	/**
	 * Creates the design engine with the computed BIRT home and a session in the default locale;
	 * on cancel it returns leaving both null.
	 */
	private void prepareDesignEngine() {

		if (monitor.isCanceled()) {
			return;
		}
		String msg = PublishingDocResource.prepareDesignEngine;
		monitor.subTask(msg);
		logger.info(msg);
		DesignConfig designconfig = new DesignConfig();
		designconfig.setBIRTHome(PublishDocUtil.calculateBIRTEngineHome());
		engine = new DesignEngine(designconfig);
		session = engine.newSessionHandle(ULocale.getDefault());

	}

	/**
	 * Opens the report library, points its first data source at the current method library
	 * location and configuration name, optionally adds the task descriptor table to the wbs
	 * template, and saves the result as a copy in the publish directory.
	 */
	private void prepareReportLibrary() throws DesignFileException,
			SemanticException, IOException {

		if (monitor.isCanceled()) {
			shutdown();
			return;
		}
		String msg = PublishingDocResource.prepareReportLibrary;
		monitor.subTask(msg);
		logger.info(msg);
		library = session.openLibrary(options.getReportLib());

		List datasources = library.getAllDataSources();
		// Only the first data source gets the two properties; when there is none the library stays
		// open and build shuts it down after seeing the ERROR status.
		if (datasources == null || datasources.size() == 0) {
			logger.log(Level.SEVERE,
					"No data source defined in the report library."); //$NON-NLS-1$
			status = IStatus.ERROR;
			return;
		}
		DataSourceHandle datasource = (DataSourceHandle) datasources.get(0);
		String libpath = LibraryService.getInstance()
				.getCurrentMethodLibraryLocation();
		String configName = options.getConfig().getName();
		datasource.setProperty("LIBRARY_URI", libpath); //$NON-NLS-1$
		datasource.setProperty("CONFIGURATION", configName); //$NON-NLS-1$

		// Runs before saveAs so the saved library copy already carries the nested task descriptor
		// table.
		if (options.isPublishTD()) {
			addTD();
		}

		// Example: a library at "/x/simple.rptlibrary" with publish directory "/out" is saved as
		// "/out/simple.rptlibrary", the same directory as the design file.
		String outputPath = options.getPublishDir();
		File file = new File(options.getReportLib());
		reportLibFile = new File(outputPath, file.getName());
		library.saveAs(reportLibFile.getAbsolutePath());

	}

	/**
	 * Creates an empty design at "<publish dir>/<configuration name>.rptdesign" and includes the
	 * library copy.
	 */
	private void prepareReportDesign() throws IOException, DesignFileException,
			SemanticException {

		if (monitor.isCanceled()) {
			shutdown();
			return;
		}
		String msg = PublishingDocResource.newReportDesign;
		monitor.subTask(msg);
		logger.info(msg);
		design = session.createDesign();
		reportDesignPath = options.getPublishDir() + File.separator
				+ options.getConfig().getName() + ".rptdesign"; //$NON-NLS-1$
		design.setFileName(reportDesignPath);
		// Only the file name is given, which resolves because prepareReportLibrary saved the copy
		// next to the design file.
		design.includeLibrary(reportLibFile.getName(), CONFIG_NS);

	}

	/**
	 * Copies each library master page into the design; rename makes the name unique in the design
	 * before the page is added.
	 */
	private void createMasterPages() throws ExtendsException,
			ContentException, NameException {

		if (monitor.isCanceled()) {
			shutdown();
			return;
		}
		String msg = PublishingDocResource.creatingMasterPage;
		monitor.subTask(msg);
		logger.info(msg);

		SlotHandle masterPages = library.getMasterPages();
		for (Iterator it = masterPages.iterator(); it.hasNext();) {
			MasterPageHandle masterPage = (MasterPageHandle) it.next();
			String pagename = masterPage.getName();
			MasterPageHandle newpage = (MasterPageHandle) design
					.getElementFactory().newElementFrom(masterPage, pagename);
			design.rename(newpage);
			design.addElement(newpage, 4);
		}
	}

	/**
	 * Copies each library parameter into the design under its library name.
	 */
	private void createReportParameters() throws ExtendsException,
			ContentException, NameException {

		if (monitor.isCanceled()) {
			shutdown();
			return;
		}
		String msg = PublishingDocResource.createReportParameters;
		monitor.subTask(msg);
		logger.info(msg);

		SlotHandle params = library.getParameters();
		for (Iterator it = params.iterator(); it.hasNext();) {
			DesignElementHandle param = (DesignElementHandle) it.next();
			DesignElementHandle newparam = design.getElementFactory()
					.newElementFrom(param, param.getName());
			design.addElement(newparam, 1);
		}
	}

	/**
	 * Adds the library's "CoverPage" template to the body; since it runs before the views are
	 * walked, the cover comes first in the body.
	 */
	private void createCoverPage() {

		if (monitor.isCanceled()) {
			shutdown();
			return;
		}
		String msg = PublishingDocResource.creatingCoverPage;
		monitor.subTask(msg);
		logger.info(msg);

		// A missing spec or library element is logged and the page is skipped, and any model
		// exception is logged as well, so the build continues without a cover.
		TemplateSpec tempSpec = options.getTemplates().get("CoverPage"); //$NON-NLS-1$
		if (tempSpec == null) {
			logger.log(Level.SEVERE,
					"Can't find report template for cover page in the report library"); //$NON-NLS-1$
			return;
		}

		String temp = tempSpec.getTemplateName();
		try {
			DesignElementHandle cover = library.findElement(temp);
			if (cover == null) {
				logger.log(Level.SEVERE,
						"Can't find report template for cover page in the report library"); //$NON-NLS-1$
				return;
			}
			DesignElementHandle newcover = design.getElementFactory()
					.newElementFrom(cover, temp);
			design.rename(newcover);
			design.getBody().add(newcover);

		} catch (ExtendsException e) {
			logger.log(Level.SEVERE,
					"can't create cover page in the report design", e); //$NON-NLS-1$
		} catch (ContentException e) {
			logger.log(Level.SEVERE,
					"can't create cover page in the report design", e); //$NON-NLS-1$
		} catch (NameException e) {
			logger.log(Level.SEVERE,
					"can't create cover page in the report design", e); //$NON-NLS-1$
		}
	}

	/**
	 * Appends the glossary template after all view content and gives it a fixed "Glossary"
	 * bookmark with a matching root TOC node.
	 */
	private void createGlossary() {

		if (monitor.isCanceled()) {
			shutdown();
			return;
		}
		String msg = PublishingDocResource.creatingGlossary;
		monitor.subTask(msg);
		logger.info(msg);

		TemplateSpec tempSpec = options.getTemplates().get("TermDefinition"); //$NON-NLS-1$
		if (tempSpec == null) {
			logger.log(Level.SEVERE,
					"Can't find report template for glossary in the report library"); //$NON-NLS-1$
			return;
		}

		String temp = tempSpec.getTemplateName();
		try {
			DesignElementHandle term = library.findElement(temp);
			if (term == null) {
				logger.log(Level.SEVERE,
						"Can't find report template for glossary in the report library"); //$NON-NLS-1$
				return;
			}
			DesignElementHandle newterm = design.getElementFactory()
					.newElementFrom(term, temp);
			design.rename(newterm);
			design.getBody().add(newterm);

			String bookmark = "Glossary"; //$NON-NLS-1$
			// The bookmark is an expression, hence the quotes: "\"Glossary\"" evaluates to the
			// plain text Glossary, which is the key passed to createNode below.
			PublishDocUtil.setBookmark(newterm, "\"" + bookmark + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			tocBuilder.createNode(tocBuilder.getRoot(), bookmark, "Glossary"); //$NON-NLS-1$

		} catch (ExtendsException e) {
			logger.log(Level.SEVERE, "can't create glossary in the report design", e); //$NON-NLS-1$
		} catch (ContentException e) {
			logger.log(Level.SEVERE, "can't create glossary in the report design", e); //$NON-NLS-1$
		} catch (NameException e) {
			logger.log(Level.SEVERE, "can't create glossary in the report design", e); //$NON-NLS-1$
		}
	}

	/**
	 * Walks the configuration-view tree under obj, emitting tables and TOC nodes for each visible
	 * child and recursing into categories. parentTOC and parentBookmark are where children are
	 * attached; every bookmark built here is parentBookmark + "/" + GUID.
	 */
	private void iterate(Object obj, TOCTreeNode parentTOC,
			String parentBookmark) {
		if (monitor.isCanceled()) {
			shutdown();
			return;
		}

		ITreeItemContentProvider treeItemContentProvider = null;
		if (obj instanceof ITreeItemContentProvider) {
			treeItemContentProvider = (ITreeItemContentProvider) obj;
		} else {
			treeItemContentProvider = (ITreeItemContentProvider) adapterFactory
					.adapt(obj, ITreeItemContentProvider.class);
		}
		if (treeItemContentProvider == null) {
			return;
		}
		// The unwrapped parent decides below whether a child directly under a standard category
		// gets a full table.
		Object parentObj = LibraryUtil
				.unwrap(obj);
		Collection items = treeItemContentProvider.getChildren(obj);
		for (Iterator it = items.iterator(); it.hasNext();) {
			if (monitor.isCanceled()) {
				shutdown();
				return;
			}
			Object itorObj = it.next();
			Object element = LibraryUtil
					.unwrap(itorObj);

			// Children that do not unwrap to a method element are passed through transparently:
			// their own children attach to the same TOC node and bookmark.
			if (!(element instanceof MethodElement)) {
				iterate(itorObj, parentTOC, parentBookmark);
				continue;
			}
			MethodElement me = (MethodElement) element;
			String msg = PublishingDocResource.creatingReportDesign
					+ me.getName();
			monitor.subTask(msg);
			logger.info(msg);

			try {
				if (!ConfigurationHelper.canShow(me, options.getConfig())) {
					continue;
				}

				// Replaces the element with its realized form under the configuration's
				// variability rules; a null result means nothing should be shown.
				me = ConfigurationHelper.getCalculatedElement(
						me, layoutMgr.getElementRealizer());
				if (me == null) {
					continue;
				}

				if (publishingSimple && published.contains(me.getGuid())) {
					continue;
				}

				String bookmark = parentBookmark + "/" + me.getGuid(); //$NON-NLS-1$

				// Full content is built when publishing processes, for categories, for children of
				// non-category parents and for children of custom categories. Example: a Task
				// directly under a Discipline with process publishing off fails all four tests and
				// gets only a TOC node; its details come from the discipline's children table
				// instead.
				if (options.isPublishProcess()
						|| me instanceof ContentCategory
						|| !(parentObj instanceof ContentCategory)
						|| (parentObj instanceof CustomCategory)) {
					// Processes and activities have their own builders, which handle the TOC below
					// them, so this loop does not recurse into them.
					if (LibraryUtil.isProcess(me)) {
						buildProcessTable(itorObj, parentTOC, parentBookmark);
						continue;
					} else if (element instanceof Activity) {
						buildActivityTable(itorObj, parentTOC, parentBookmark);
						continue;
					}

					TOCTreeNode toc = buildElementDetailTable(me, parentTOC,
							parentBookmark);
					// A null node means the element was hidden, had no template, hit a cancel or
					// raised a model error, and its subtree is skipped.
					if (toc == null) {
						continue;
					}
					if (me instanceof Discipline) {
						buildDisciplineSubTree(me, toc, bookmark);
					} else {
						// A category's children table is attached before its members are walked;
						// non-category elements get only their own table and are not descended
						// into.
						if (me instanceof ContentCategory) {
							String childrenTable = getChildrenTemplate(me);
							if (!StrUtil.isBlank(childrenTable)) {
								buildChildrenTable(me, parentTOC, bookmark);
							}
							iterate(itorObj, toc, bookmark);
						}
					}

					// Only elements built in this branch are recorded; TOC-only entries can still
					// be built in full when reached elsewhere.
					if (publishingSimple) {
						published.add(me.getGuid());
					}
				} else {
					// elements directly under a standard category only get a TOC entry
					tocBuilder.createNode(parentTOC, bookmark,
							((ContentElement) me).getPresentationName());
				}
			} catch (Exception e) {
				// Any failure for one element is logged and the loop moves on to its siblings.
				logger.log(Level.SEVERE, "", e); //$NON-NLS-1$
			}

		}
	}

	// add summary subsection into main section
	private void buildChildrenTable(Object element, TOCTreeNode parentTOC,
			String parentBookmark) {
		if (monitor.isCanceled()) {
			shutdown();
			return;
		}

		ContentElement method = (ContentElement) element;
		String msg = "Creating report design for categoried elements of category " //$NON-NLS-1$
				+ method.getName();
		logger.info(msg);

		String tempTable = getChildrenTemplate(element);
		if (StrUtil.isBlank(tempTable)) {
			return;
		}
		String tableName = tempTable + "(" + method.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		TableHandle table = null;
		try {
			TableHandle template = (TableHandle) library
					.findElement(getChildrenTemplate(element));
			if (template == null) { // no template is found for the element
				return;
			}
			table = (TableHandle) design.getElementFactory().newElementFrom(
					template, tableName);
			design.rename(table);

			// The template's column bindings are collected and then added to the new table after
			// its data set is set.
			List columnbindings = new ArrayList();
			for (Iterator it = template.columnBindingsIterator(); it.hasNext();) {
				columnbindings.add(((ComputedColumnHandle) it.next())
						.getStructure());
			}

			DataSetHandle ds = null;
			DataSetHandle tempds = template.getDataSet();
			// Keyed by the category GUID, so each category gets one member data set;
			// getChildrenTemplate and getChildrenFilterColumn cover the same five category types,
			// so the filter column is never null here.
			String dsName = tempds.getName() + "(" + method.getGuid() + ")"; //$NON-NLS-1$ //$NON-NLS-2$

			if (datasets.containsKey(dsName)) {
				ds = datasets.get(dsName);
			} else {
				ds = (DataSetHandle) design.getElementFactory().newElementFrom(
						tempds, tempds.getName());
				design.rename(ds);
				design.getDataSets().add(ds);

				// Example: for a Discipline "d1" the filter is
				// dataSetRow["disciplines"].indexOf("d1")>-1, keeping rows whose disciplines
				// column contains that GUID.
				String filter = "dataSetRow[\"" + getChildrenFilterColumn(element) //$NON-NLS-1$
						+ "\"].indexOf(\"" + method.getGuid() + "\")>-1"; //$NON-NLS-1$ //$NON-NLS-2$
				PublishDocUtil.addFilter(ds, filter, "is-true", null, null); //$NON-NLS-1$

				datasets.put(dsName, ds);
			}
			table.setDataSet(ds);

			for (Iterator it = columnbindings.iterator(); it.hasNext();) {
				table.addColumnBinding((ComputedColumn) it.next(), false);
			}

			// Per-row bookmark expression: for category bookmark "/v1/d1" a row with guid "t7"
			// gets "/v1/d1/t7", the same form iterate gives a child element.
			PublishDocUtil
					.setBookmark(
							table,
							"\"" + parentBookmark + "/\"+" + "row[\"guid\"]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			design.rename(table);
			design.getBody().add(table);

		} catch (SemanticException e) {
			logger.log(Level.SEVERE, "can't create table for " + method.getName() //$NON-NLS-1$
					+ " in the report design", e); //$NON-NLS-1$
		}

	}

	/**
	 * Adds one detail table for a single element and returns its TOC node, or null when the
	 * element is hidden, has no template, the run is cancelled or the model rejects a step.
	 */
	private TOCTreeNode buildElementDetailTable(Object element,
			TOCTreeNode parentTOC, String parentBookmark) {
		if (!canShow((MethodElement) element)) {
			return null;
		}
		if (monitor.isCanceled()) {
			shutdown();
			return null;
		}
		TOCTreeNode toc = null;

		// Callers pass content elements here; the view and category cases reach this cast from
		// build and iterate.
		ContentElement method = (ContentElement) element;

		String tempTable = getElementTemplate(element);
		if (StrUtil.isBlank(tempTable)) {
			return null;
		}
		String tableName = tempTable + "(" + method.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		TableHandle table = null;

		try {
			TableHandle template = (TableHandle) library
					.findElement(getElementTemplate(element));
			if (template == null) { // no template is found for the element
				return null;
			}
			table = (TableHandle) design.getElementFactory().newElementFrom(
					template, tableName);
			design.rename(table);

			List columnbindings = new ArrayList();
			for (Iterator it = template.columnBindingsIterator(); it.hasNext();) {
				columnbindings.add(((ComputedColumnHandle) it.next())
						.getStructure());
			}

			DataSetHandle ds = null;
			DataSetHandle tempds = template.getDataSet();
			String dsName = tempds.getName() + "(" + method.getGuid() + ")"; //$NON-NLS-1$ //$NON-NLS-2$

			if (datasets.containsKey(dsName)) {
				ds = datasets.get(dsName);
			} else {
				ds = (DataSetHandle) design.getElementFactory().newElementFrom(
						tempds, tempds.getName());
				design.rename(ds);
				design.getDataSets().add(ds);

				// Example: for GUID "t1" the filter is dataSetRow["guid"]=="t1", so the table
				// shows just that element's row.
				String filter = "dataSetRow[\"guid\"]==\"" + method.getGuid() //$NON-NLS-1$
						+ "\""; //$NON-NLS-1$
				PublishDocUtil.addFilter(ds, filter, "is-true", null, null); //$NON-NLS-1$
				datasets.put(dsName, ds);
			}

			table.setDataSet(ds);

			for (Iterator it = columnbindings.iterator(); it.hasNext();) {
				table.addColumnBinding((ComputedColumn) it.next(), false);
			}

			// Tables are appended to the body in call order, so the report's reading order follows
			// the traversal order.
			design.getBody().add(table);
			String bookmark = parentBookmark + "/" + method.getGuid(); //$NON-NLS-1$
			PublishDocUtil.setBookmark(table, "\"" + bookmark + "\""); //$NON-NLS-1$ //$NON-NLS-2$

			// The TOC label falls back to the internal name when the presentation name is blank.
			String name = method.getPresentationName();
			if (StrUtil.isBlank(name)) {
				name = method.getName();
			}

			toc = tocBuilder.createNode(parentTOC, bookmark, name);

		} catch (SemanticException e) {
			logger.log(Level.SEVERE, "can't create table for " + method.getName() //$NON-NLS-1$
					+ " in the report design", e); //$NON-NLS-1$
		}

		return toc;

	}

	/**
	 * Returns the data set column that lists which categories of this type a row belongs to, or
	 * null for other types.
	 */
	private String getChildrenFilterColumn(Object method) {

		if (method instanceof Discipline) {
			return "disciplines"; //$NON-NLS-1$
		}
		if (method instanceof Domain) {
			return "domains"; //$NON-NLS-1$
		}
		if (method instanceof RoleSet) {
			return "roleSets"; //$NON-NLS-1$
		}
		if (method instanceof WorkProductType) {
			return "workProductTypes"; //$NON-NLS-1$
		}
		if (method instanceof Tool) {
			return "tool"; //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * Maps a category type to the template used for its members, for example Discipline to the
	 * Task template; in simple mode WorkProductType and Tool get none. Returns "" rather than null
	 * so callers can test with isBlank.
	 */
	private String getChildrenTemplate(Object obj) {
		Map<String, TemplateSpec> temps = options.getTemplates();
		TemplateSpec temp = null;

		if (obj instanceof Discipline) {
			temp = temps.get("Task"); //$NON-NLS-1$
		}
		if (obj instanceof Domain) {
			temp = temps.get("WorkProduct"); //$NON-NLS-1$
		}
		if (obj instanceof RoleSet) {
			temp = temps.get("Role"); //$NON-NLS-1$
		}
		if (obj instanceof WorkProductType && !publishingSimple) {
			temp = temps.get("WorkProduct"); //$NON-NLS-1$
		}
		if (obj instanceof Tool && !publishingSimple) {
			temp = temps.get("Guidance"); //$NON-NLS-1$
		}

		if (temp != null) {
			String tempName = temp.getTemplateName();
			if (!StrUtil.isBlank(tempName)) {
				return tempName;
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Each later check overrides an earlier match, so the last matching type wins; a Process,
	 * being an Activity in this model, gets the "wbs" template. In simple mode tools get none and
	 * guidance only for guidelines, checklists, supporting material and concepts other than
	 * whitepapers.
	 */
	private String getElementTemplate(Object obj) {
		Map<String, TemplateSpec> temps = options.getTemplates();
		TemplateSpec temp = null;

		if (obj instanceof CustomCategory) {
			temp = temps.get("CustomCategory"); //$NON-NLS-1$
		}
		if (obj instanceof Discipline) {
			temp = temps.get("Discipline"); //$NON-NLS-1$
		}
		if (obj instanceof DisciplineGrouping) {
			temp = temps.get("DisciplineGrouping"); //$NON-NLS-1$
		}
		if (obj instanceof Domain) {
			temp = temps.get("Domain"); //$NON-NLS-1$
		}
		if (obj instanceof RoleSetGrouping) {
			temp = temps.get("RoleSetGrouping"); //$NON-NLS-1$
		}
		if (obj instanceof RoleSet) {
			temp = temps.get("RoleSet"); //$NON-NLS-1$
		}
		if (obj instanceof WorkProductType) {
			temp = temps.get("WorkProductType"); //$NON-NLS-1$
		}
		if (obj instanceof Tool && !publishingSimple) {
			temp = temps.get("Tool"); //$NON-NLS-1$
		}

		if (obj instanceof Task) {
			temp = temps.get("Task"); //$NON-NLS-1$
		}
		if (obj instanceof Role) {
			temp = temps.get("Role"); //$NON-NLS-1$
		}
		if (obj instanceof WorkProduct) {
			temp = temps.get("WorkProduct"); //$NON-NLS-1$
		}
		if (obj instanceof Guidance && (!publishingSimple
				|| (obj instanceof Guideline)
				|| (obj instanceof Concept && !(obj instanceof Whitepaper))
				|| (obj instanceof Checklist)
				|| (obj instanceof SupportingMaterial))) {
			temp = temps.get("Guidance"); //$NON-NLS-1$
		}
		if (obj instanceof Activity) {
			temp = temps.get("wbs"); //$NON-NLS-1$
		}
		if (obj instanceof TaskDescriptor) {
			temp = temps.get("TaskDescriptor"); //$NON-NLS-1$
		}

		if (temp != null) {
			String tempName = temp.getTemplateName();
			if (!StrUtil.isBlank(tempName)) {
				return tempName;
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Lays out a discipline: sub-disciplines first (each with its own table and subtree), then its
	 * reference workflows sorted by name, then its children table, then the rest of its tree
	 * through iterate with the same TOC node and bookmark.
	 */
	private void buildDisciplineSubTree(Object element, TOCTreeNode parentTOC,
			String parentBookmark) {

		// Reference workflows are read in their realized form under the configuration's
		// variability rules.
		List items_workflow = ConfigurationHelper.calc0nFeatureValue(
				(MethodElement) element, UmaPackage.eINSTANCE
						.getDiscipline_ReferenceWorkflows(),
				layoutMgr.getElementRealizer());
		List item_subDisciplies = new ArrayList();
		ITreeItemContentProvider treeItemContentProvider = (ITreeItemContentProvider) adapterFactory
				.adapt(element, ITreeItemContentProvider.class);
		if (treeItemContentProvider != null) {
			Collection items = treeItemContentProvider.getChildren(element);
			for (Iterator it = items.iterator(); it.hasNext();) {

				if (monitor.isCanceled()) {
					// A cancel here just returns; the caller's next cancel check runs shutdown.
					return;
				}
				Object itorObj = it.next();

				Object e = LibraryUtil
						.unwrap(itorObj);
				if ((e instanceof Discipline)) {
					MethodElement d = ConfigurationHelper
							.getCalculatedElement((MethodElement) e,
									layoutMgr.getElementRealizer());
					if (d != null) {
						item_subDisciplies.add(d);
					}
				}
			}
		}

		if (item_subDisciplies.size() > 0) {
			for (Iterator it = item_subDisciplies.iterator(); it.hasNext();) {
				Discipline d = (Discipline) it.next();
				TOCTreeNode toc = buildElementDetailTable(d, parentTOC,
						parentBookmark);
				// The bookmark is extended by the sub-discipline's GUID, giving for example
				// "/v1/d1/d2" for sub-discipline d2 of d1.
				buildDisciplineSubTree(d, toc, parentBookmark + "/" + d.getGuid()); //$NON-NLS-1$
			}
		}

		// Sorts the list in place, by presentation name with fallback to name.
		Collections.sort(items_workflow, nameComparator);
		buildItems(items_workflow, parentTOC, parentBookmark);

		String childrenTable = getChildrenTemplate(element);
		if (!StrUtil.isBlank(childrenTable)) {
			buildChildrenTable(element, parentTOC, parentBookmark);
		}

		iterate(element, parentTOC, parentBookmark);
	}

	/**
	 * Builds tables for a flat list of elements; an element contained in another element of the
	 * same list is skipped so it appears only under its container.
	 */
	private void buildItems(List items, TOCTreeNode parentTOC,
			String parentBookmark) {

		for (Iterator it = items.iterator(); it.hasNext();) {
			if (monitor.isCanceled()) {
				shutdown();
				return;
			}
			Object itorObj = it.next();
			MethodElement element = (MethodElement) itorObj;

			if (publishingSimple && published.contains(element.getGuid())) {
				continue;
			}

			if (ConfigurationHelper.isContainmentElement(element)
					&& ConfigurationHelper.isContainerInList(element, items,
							options.getConfig())) {
				continue;
			}

			if (LibraryUtil.isProcess(element)) {
				buildProcessTable(itorObj, parentTOC, parentBookmark);
				continue;
			} else if (element instanceof Activity) {
				buildActivityTable(itorObj, parentTOC, parentBookmark);
				continue;
			} else {
				buildElementDetailTable(element, parentTOC, parentBookmark);
			}

			// Only detail-table elements are recorded here, because the process and activity
			// builders record their own GUIDs.
			if (publishingSimple) {
				published.add(element.getGuid());
			}
		}

	}

	/**
	 * Emits the process table (and in simple mode a separate WBS table) bound to a per-process
	 * data set, then adds TOC nodes for the whole breakdown under the process node.
	 */
	private void buildProcessTable(Object element, TOCTreeNode parentTOC,
			String parentBookmark) {

		if (!canShow((MethodElement) element)) {
			return;
		}

		Process process = (Process) element;
		// The GUID is recorded before any table is built, so if the WBS element is missing and the
		// method returns, the process is still treated as published.
		if (publishingSimple) {
			String guid = process.getGuid();
			if (published.contains(guid)) {
				return;
			}
			published.add(guid);
		}

		String name = process.getPresentationName();
		if (name == null || name.length() == 0) {
			name = process.getName();
		}

		String tableName = getElementTemplate(process) + "(" + process.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		TableHandle table = null;

		try {
			if (publishingSimple) {
				TableHandle wbsTemp = (TableHandle) library.findElement("WBS"); //$NON-NLS-1$
				if (wbsTemp == null) {
					return;
				}
				TableHandle wbsTable = (TableHandle) design
						.getElementFactory().newElementFrom(wbsTemp, "WBS"); //$NON-NLS-1$
				fixProcessDataSet(wbsTable, process.getGuid());
				design.rename(wbsTable);
				design.getBody().add(wbsTable);

				// The WBS node's bookmark is the bare process GUID, with no parent prefix, and its
				// label is "<name> WBS".
				tocBuilder.createNode(parentTOC, process.getGuid(), name
						+ " WBS"); //$NON-NLS-1$
			}

			TableHandle template = (TableHandle) library
					.findElement(getElementTemplate(process));
			if (template == null) {
				// no template is found for the element
				return;
			}
			table = (TableHandle) design.getElementFactory().newElementFrom(
					template, tableName);
			fixProcessDataSet(table, process.getGuid());
			design.rename(table);
			design.getBody().add(table);
			// Row bookmarks take the form parentBookmark + "/" + row GUID, which matches the
			// bookmarks buildActivityTOC assigns below.
			setProcessBookmark(table, parentBookmark);

			TOCTreeNode toc = tocBuilder.createNode(parentTOC,
					parentBookmark + "/" + process.getGuid(), name); //$NON-NLS-1$

			ProcessElementItem procItem = new ProcessElementItem(element,
					process, process.getGuid());
			ComposedAdapterFactory adapterFactory = layoutMgr
					.getWBSAdapterFactory();
			// Suppression for the process hides suppressed breakdown items from the TOC.
			Suppression sup = new Suppression(process);
			buildActivityTOC(procItem, toc, parentBookmark, adapterFactory, sup);

		} catch (SemanticException e) {
			logger.log(Level.SEVERE,
					"can't create table for " + process.getName() //$NON-NLS-1$
							+ " in the report design", e); //$NON-NLS-1$
		}

	}

	/**
	 * Builds a table for one activity from its owning process's template and data set, narrowed to
	 * the activity's subtree by a filter on the table.
	 */
	private void buildActivityTable(Object element, TOCTreeNode parentTOC,
			String parentBookmark) {

		if (!canShow((MethodElement) element)) {
			return;
		}

		Activity activity = (Activity) TngUtil
				.unwrap(element);
		if (publishingSimple) {
			String guid = activity.getGuid();
			if (published.contains(guid)) {
				return;
			}
			published.add(guid);
		}

		Process process = TngUtil.getOwningProcess(activity);

		// The template is looked up by the owning process, so activity tables share the process
		// table's layout.
		String tableName = getElementTemplate(process) + "(" + activity.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		TableHandle table = null;

		try {

			TableHandle template = (TableHandle) library
					.findElement(getElementTemplate(process));
			if (template == null) {
				// no template is found for the element
				return;
			}
			table = (TableHandle) design.getElementFactory().newElementFrom(
					template, tableName);
			fixProcessDataSet(table, process.getGuid());
			design.rename(table);
			design.getBody().add(table);
			setProcessBookmark(table, parentBookmark);

			String name = activity.getPresentationName();
			if (name == null || name.length() == 0) {
				name = activity.getName();
			}
			TOCTreeNode toc = tocBuilder.createNode(parentTOC, parentBookmark
					+ "/" + activity.getGuid(), name); //$NON-NLS-1$

			ProcessElementItem procItem = new ProcessElementItem(element,
					activity, activity.getGuid());
			ComposedAdapterFactory adapterFactory = layoutMgr
					.getWBSAdapterFactory();
			Suppression sup = new Suppression(process);
			String processPath = getProcessPath(element, adapterFactory);
			// Example: with parents p and f listed in that order and activity a, the path is
			// "p/f/a" and only rows whose process_path contains it are kept. The filter goes on
			// the table because the cached data set is shared by every table of the same process.
			String filter = "dataSetRow[\"process_path\"].indexOf(\"" + processPath + "\")!=-1"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			PublishDocUtil.addFilter(table, filter, "is-true", null, null); //$NON-NLS-1$

			buildActivityTOC(procItem, toc, parentBookmark, adapterFactory, sup);

		} catch (SemanticException e) {
			logger.log(Level.SEVERE,
					"can't create table for " + process.getName() //$NON-NLS-1$
							+ " in the report design", e); //$NON-NLS-1$
		}
	}

	/**
	 * Joins the GUIDs of the parent list and of o with "/"; an entry that does not unwrap to a
	 * method element contributes the text "null".
	 */
	private String getProcessPath(Object o,
			ComposedAdapterFactory adapterFactory) {
		List<Object> parentList = ProcessUtil.getParentList(o, null,
				adapterFactory);
		StringBuffer path = new StringBuffer();
		for (Iterator<Object> iter = parentList.iterator(); iter.hasNext();) {
			path.append(getGuid(iter.next())).append('/');
		}
		return path.append(getGuid(o)).toString();
	}

	private static String getGuid(Object object) {
		Object e = TngUtil.unwrap(object);
		if (e instanceof MethodElement) {
			return ((MethodElement) e).getGuid();
		}
		return null;
	}

	// add TD into WBS
	private void addTD() throws SemanticException {

		Map<String, TemplateSpec> temps = options.getTemplates();
		TemplateSpec temp = temps.get("wbs"); //$NON-NLS-1$
		String processTemp = null;
		if (temp != null) {
			processTemp = temp.getTemplateName();
		}
		// A missing or blank wbs template is logged and the library is left unchanged.
		if (StrUtil.isBlank(processTemp)) {
			logger.log(Level.SEVERE,
					"Can't find report template for element type " //$NON-NLS-1$
							+ Process.class.getName());
			return;
		}

		TableHandle process = (TableHandle) library.findElement(processTemp);
		if (process == null) {
			return;
		}
		SlotHandle detail = process.getDetail();
		int slotid = detail.getSlotID();
		int index = detail.getCount();
		// The insertion index equals the current row count, so the new row comes last, which is
		// why it is read back at count - 1.
		RowOperationParameters param = new RowOperationParameters(slotid, -1,
				index);
		process.insertRow(param);
		RowHandle row = (RowHandle) detail.get(detail.getCount() - 1);
		CellHandle cell = (CellHandle) row.getCells().get(0);
		// Example: with 4 cells the first gets column span 4, then cells 3, 2 and 1 are dropped,
		// working backwards so the indices still to be dropped stay valid.
		if (row.getCells().getCount() > 1) {
			cell.setColumnSpan(row.getCells().getCount());
			for (int i = row.getCells().getCount() - 1; i >= 1; i--) {
				row.getCells().drop(i);
			}
		}

		temp = temps.get("TaskDescriptor"); //$NON-NLS-1$
		String tdTemp = null;
		if (temp != null) {
			tdTemp = temp.getTemplateName();
		}
		if (StrUtil.isBlank(tdTemp)) {
			logger.log(Level.SEVERE,
					"Can't find report template for element type " //$NON-NLS-1$
							+ TaskDescriptor.class.getName());
			return;
		}

		TableHandle td = (TableHandle) library.findElement(tdTemp);
		if (td == null) {
			return;
		}

		// The copy is added to the library module and renamed there, so it does not clash with the
		// original template's name.
		TableHandle newtd = (TableHandle) td.copy().getHandle(
				library.getModule());
		library.rename(newtd);
		// The nested table keeps only rows whose guid equals the enclosing wbs row's guid, so each
		// breakdown row shows its own task descriptor details.
		PublishDocUtil.addFilter(newtd, "row[\"guid\"]==row._outer[\"guid\"]", "is-true", null, //$NON-NLS-1$ //$NON-NLS-2$
				null);

		cell.addElement(newtd, cell.getContent().getSlotID());
	}

	/**
	 * Adds TOC nodes, not tables, for the breakdown under parentItem, recursing into activities.
	 * The bookmark prefix passed down never grows, so every nested item gets parentBookmark + "/"
	 * + GUID regardless of depth, matching the per-row bookmarks of the process table.
	 */
	private void buildActivityTOC(ProcessElementItem parentItem,
			TOCTreeNode parentTOC, String parentBookmark,
			ComposedAdapterFactory adapterFactory, Suppression sup) {
		ITreeItemContentProvider provider = null;
		Object parentObj = parentItem.rawItem;
		if (parentObj instanceof ITreeItemContentProvider) {
			provider = (ITreeItemContentProvider) parentObj;
		} else {
			provider = (ITreeItemContentProvider) adapterFactory.adapt(
					parentObj, ITreeItemContentProvider.class);
		}
		if (provider != null) {
			Collection children = provider.getChildren(parentObj);
			for (Iterator it = children.iterator(); it.hasNext();) {
				// A cancel here only stops this walk; the caller's next cancel check runs
				// shutdown.
				if (monitor.isCanceled()) {
					return;
				}
				Object rawitem = it.next();

				if (sup.isSuppressed(rawitem)) {
					continue;
				}

				MethodElement item = (MethodElement) LibraryUtil
						.unwrap(rawitem);

				if (item instanceof Milestone || (!options.isPublishTD() && item instanceof Descriptor)) {
					continue; // do not display milestone in TOC or report
				}

				ProcessElementItem elementItem = new ProcessElementItem(
						rawitem, item, parentItem);

				IBSItemProvider adapter = null;
				if (rawitem instanceof IBSItemProvider) {
					adapter = (IBSItemProvider) rawitem;
				} else {
					// The adapter is fetched only so getAttribute can read the presentation name
					// of this breakdown item.
					adapter = (IBSItemProvider) adapterFactory.adapt(item,
							ITreeItemContentProvider.class);
				}
				String bookmark = parentBookmark + "/" //$NON-NLS-1$
						+ elementItem.element.getGuid();
				TOCTreeNode toc = tocBuilder.createNode(parentTOC, bookmark,
						ProcessUtil.getAttribute(item, "presentation_name", //$NON-NLS-1$
								adapter));

				if (item instanceof Activity) {
					buildActivityTOC(elementItem, toc, parentBookmark,
							adapterFactory, sup);
				}
			}
		}
	}

	/**
	 * Expects each detail cell to hold a nested table whose first detail cell starts with the
	 * title item, and gives that item the row bookmark expression. The second detail row, such as
	 * the one addTD appends to a one-row template, is handled the same way when present; any other
	 * layout throws and is logged.
	 */
	private void setProcessBookmark(TableHandle table, String parentBookmark) {
		try {
			CellHandle cell = table.getCell(table.getDetail().getSlotID(), -1,
					1, 1);
			ReportItemHandle content = (ReportItemHandle) cell.getContent()
					.get(0);
			CellHandle subcell = ((TableHandle) content).getCell(
					((TableHandle) content).getDetail().getSlotID(), -1, 1, 1);
			ReportItemHandle title = (ReportItemHandle) subcell.getContent()
					.get(0);
			title.setBookmark("\"" + parentBookmark + "/\"+" + "row[\"guid\"]"); //$NON-NLS-1$  //$NON-NLS-2$

			cell = table.getCell(table.getDetail().getSlotID(), -1, 2, 1);
			if (cell == null) {
				return;
			}
			content = (ReportItemHandle) cell.getContent().get(0);
			subcell = ((TableHandle) content).getCell(
					((TableHandle) content).getDetail().getSlotID(), -1, 1, 1);
			title = (ReportItemHandle) subcell.getContent().get(0);
			title.setBookmark("\"" + parentBookmark + "/\"+" + "row[\"guid\"]"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			logger.log(Level.SEVERE, "can't set bookmark for " + table.getName(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Rebinds a table whose query uses the process query definition to a per-process data set
	 * copy, then repeats this for every table nested in its detail cells, which covers the task
	 * descriptor table addTD inserts.
	 */
	private void fixProcessDataSet(TableHandle table, String processGuid)
			throws SemanticException {

		DataSetHandle tempds = table.getDataSet();
		String queryText = (String) tempds.getProperty("queryText"); //$NON-NLS-1$
		if (queryText != null
				&& queryText.indexOf("querydef:ProcessQueryDef") != -1) { //$NON-NLS-1$

			List columnbindings = new ArrayList();
			for (Iterator it = table.columnBindingsIterator(); it.hasNext();) {
				columnbindings.add(((ComputedColumnHandle) it.next())
						.getStructure());
			}

			// One copy per template data set and process, cached in datasets; its query text is
			// rewritten only when the copy is first made.
			String dsName = tempds.getName() + "(" + processGuid + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			DataSetHandle ds = null;

			if (datasets.containsKey(dsName)) {
				ds = datasets.get(dsName);
			} else {
				ds = (DataSetHandle) design.getElementFactory().newElementFrom(
						tempds, dsName);
				design.rename(ds);
				design.getDataSets().add(ds);

				datasets.put(dsName, ds);

				queryText = fixQueryText(queryText, processGuid);
				ds.setProperty("queryText", queryText); //$NON-NLS-1$
			}
			table.setDataSet(ds);

			for (Iterator it = columnbindings.iterator(); it.hasNext();) {
				table.addColumnBinding((ComputedColumn) it.next(), false);
			}
		}
		// Nested tables are visited even when this table's own data set does not use the process
		// query, so inner tables still get their per-process copy.
		int columncount = table.getLayoutModel().getColumnCount();
		int rowcount = table.getLayoutModel().getRowCount();

		CellHandle cell;
		for (int row = 1; row <= rowcount; row++) {
			for (int column = 1; column <= columncount; column++) {
				// slot 2 is the table detail slot
				cell = table.getCell(2, 0, row, column);
				if (cell != null) {
					List contents = cell.getContent().getContents();
					if (contents != null) {
						for (Iterator it = contents.iterator(); it.hasNext();) {
							Object content = it.next();
							if (!(content instanceof TableHandle)) {
								continue;
							}
							fixProcessDataSet((TableHandle) content, processGuid);
						}
					}
				}
			}
		}
	}

	private String fixQueryText(String queryText, String processGuid) {
		// "processGUID=" is 12 characters, and the extra 1 skips the opening quote. For
		// processGUID="abc" start lands on 'a' and end on the closing quote, so "abc" is swapped
		// for processGuid; only that value is swapped, so an empty one (processGUID="") works too.
		int start = queryText.indexOf("processGUID=") + 13; //$NON-NLS-1$
		int end = queryText.indexOf('\"', start);
		return queryText.substring(0, start) + processGuid + queryText.substring(end);
	}

	/**
	 * Returns null until build has created the TOC builder; shutdown leaves it in place, so the
	 * tree can be read after build.
	 */
	public TOCTree getTOCTree() {
		if (tocBuilder != null) {
			return tocBuilder.getTOCTree();
		}
		return null;
	}

	/**
	 * Closes the session's modules, the library and the design, logging any IOException, then
	 * drops the handles and caches. Repeated calls find the fields already null and skip them;
	 * tocBuilder, the file paths and status are kept.
	 */
	public void shutdown() {
		try {
			if (session != null) {
				session.closeAll(false);
			}
			if (library != null) {
				library.close();
			}
			if (design != null) {
				design.close();
			}
		} catch (IOException e) {
			logger.log(Level.WARNING, "", e); //$NON-NLS-1$
		}
		if (loggerHandler != null) {
			if (logger != null) {
				logger.removeHandler(loggerHandler);
			}
			loggerHandler.close();
		}
		if (published != null) {
			published.clear();
			published = null;
		}

		engine = null;
		session = null;
		library = null;
		design = null;
		adapterFactory = null;
		if (layoutMgr != null) {
			layoutMgr.clear();
			layoutMgr = null;
		}
		nameComparator = null;
		if (datasets != null) {
			datasets.clear();
			datasets = null;
		}
		if (closureElements != null) {
			closureElements.clear();
			closureElements = null;
		}
		logger = null;
		options = null;

		Runtime.getRuntime().gc();
	}

	public String getReportDesignPath() {
		return reportDesignPath;
	}

	/**
	 * Deletes the generated design and the copied library if they exist; delete results are not
	 * checked.
	 */
	public void clean() {
		if (reportDesignPath != null && reportDesignPath.length() > 0) {
			File designFile = new File(reportDesignPath);
			if (designFile.exists()) {
				designFile.delete();
			}
		}
		if (reportLibFile != null && reportLibFile.exists()) {
			reportLibFile.delete();
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Orders elements by presentation name, falling back to name when it is null or empty; an
	 * element with neither sorts before one that has a value. String.compareTo is case-sensitive,
	 * so "Zeta" sorts before "alpha" because 'Z' (90) is below 'a' (97).
	 */
	class EObjectComparator implements Comparator {

		private EStructuralFeature pName = UmaPackage.eINSTANCE
				.getDescribableElement_PresentationName();

		private EStructuralFeature name = UmaPackage.eINSTANCE
				.getNamedElement_Name();

		public EObjectComparator() {
		}

		public int compare(Object e1, Object e2) {
			if (e1 instanceof EObject && e2 instanceof EObject) {
				Object v1 = getValue(e1);
				Object v2 = getValue(e2);
				if (v1 == null && v2 == null) {
					return (e1.toString().compareTo(e2.toString()));
				} else {
					if (v1 == null) {
						return (-1);
					}
					if (v2 == null) {
						return (1);
					}
					return v1.toString().compareTo(v2.toString());
				}
			} else {
				// Mixed or non-EObject arguments compare by toString.
				return (e1.toString().compareTo(e2.toString()));
			}
		}

		/**
		 * eGet of a feature the object's class does not have throws, and that is caught, so such
		 * an element falls through to its name or to null.
		 */
		private Object getValue(Object e) {
			Object v = null;
			try {
				v = ((EObject) e).eGet(pName);
			} catch (Exception ex) {

			}
			if (v == null || v.toString().length() == 0) {
				try {
					v = ((EObject) e).eGet(name);
				} catch (Exception ex) {

				}
			}
			return v;
		}
	}

	/**
	 * Creates a throwaway design engine and session, makes and closes an empty design, then closes
	 * the session, ignoring any IOException.
	 */
	public static void dummyClean() {
		DesignConfig designconfig = new DesignConfig();
		designconfig.setBIRTHome(PublishDocUtil.calculateBIRTEngineHome());
		DesignEngine engine;
		engine = new DesignEngine(designconfig);
		SessionHandle session = engine.newSessionHandle(ULocale.getDefault());

		ReportDesignHandle design = session.createDesign();
		design.close();

		try {
			session.closeAll(false);
		} catch (IOException e) {
		}
	}

}
