/*
 * Base for the export tests. It gives each test a fresh method library, configuration and delivery
 * process, a small published site and a logged in team repository, all under a JUnit temporary
 * folder that is deleted after the test. setUpPlugin runs once per class to create the plug-in
 * instance and register the XMI persistence factory used by createMethodLibrary with type xmi.
 * setUp builds everything else in order, and tearDown logs out and closes the library. Helpers add
 * breakdown elements, read stored content as text and fetch a definition's attachments.
 */
package com.ibm.rmc.export.jazz;

import com.ibm.rmc.library.persistence.distributed.xmi.DistributedXMILibraryResourceSetFactory;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.internal.LocalStore;
import com.ibm.team.repository.common.IContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Iteration;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Phase;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A library in a temporary folder with plug-in "base", configuration "cfg" and delivery process "P"
 * (Phase "Inception" &gt; Iteration "I1" &gt; TaskDescriptor "T" performed by RoleDescriptor "R&amp;D"),
 * a published site (index.htm, a/b.html) and a logged in connection to an in-process team server
 * kept in a temporary folder.
 */
public abstract class JazzFixture {

	/**
	 * A new folder per test, holding the store, library, site and work folders.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected static final UmaFactory F = UmaFactory.eINSTANCE;

	protected MethodLibrary lib;

	protected MethodConfiguration cfg;

	protected MethodPlugin base;

	protected DeliveryProcess process;

	/**
	 * The component that owns process P; add() registers new elements in it, and a test may set a
	 * different process on it.
	 */
	protected ProcessComponent component;

	protected File site;

	protected ITeamRepository repo;

	protected IProcessItemService processService;

	@BeforeClass
	public static void setUpPlugin() {
		new ExportJazzPlugin();
		PersistenceService.INSTANCE.setFactory("xmi", new DistributedXMILibraryResourceSetFactory()); //$NON-NLS-1$
	}

	@Before
	public void setUp() throws Exception {
		// The in-process server's local store goes in this test's own folder. The repository URL
		// ends with that folder's name, so tests do not share a URL.
		System.setProperty(LocalStore.STORE_PROPERTY, tmp.newFolder("store").getAbsolutePath()); //$NON-NLS-1$
		repo = TeamPlatform.getTeamRepositoryService().getTeamRepository("https://team.example/" + tmp.getRoot().getName()); //$NON-NLS-1$
		repo.setLoginInfo(new ITeamRepository.ILoginInfo() {
			public String getUserId() {
				return "admin"; //$NON-NLS-1$
			}

			public String getPassword() {
				return "secret"; //$NON-NLS-1$
			}
		});
		// Logged in before the process service is taken from the repository.
		repo.login(null);
		processService = (IProcessItemService) repo.getClientLibrary(IProcessItemService.class);

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		base = LibraryServiceUtil.createMethodPlugin("base", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(base);
		cfg = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		// cfg selects plug-in base now, but its packages are selected further down, after the
		// process component exists, so the delivery process package is among them.
		cfg.getMethodPluginSelection().add(base);

		process = F.createDeliveryProcess();
		process.setName("P"); //$NON-NLS-1$
		component = F.createProcessComponent();
		component.setName("P"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(base, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(component);
		component.setProcess(process);
		// The process is owned by the component and uses cfg as its default context.
		process.setDefaultContext(cfg);
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(base));
		// Builds Inception > I1 > T and role R&D, with T performed primarily by R&D. T is added
		// before the role, so it is I1's first breakdown element.
		Phase phase = add(process, F.createPhase(), "Inception"); //$NON-NLS-1$
		Iteration iteration = add(phase, F.createIteration(), "I1"); //$NON-NLS-1$
		TaskDescriptor task = add(iteration, F.createTaskDescriptor(), "T"); //$NON-NLS-1$
		task.setBriefDescription("Do T"); //$NON-NLS-1$
		RoleDescriptor role = add(iteration, F.createRoleDescriptor(), "R&D"); //$NON-NLS-1$
		task.setPerformedPrimarilyBy(role);
		// Saved so the library on disk matches the model before any export runs.
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();

		site = tmp.newFolder("site"); //$NON-NLS-1$
		// The site has a home page index.htm and one nested page a/b.html.
		Files.writeString(new File(site, "index.htm").toPath(), "<html>home</html>"); //$NON-NLS-1$ //$NON-NLS-2$
		new File(site, "a").mkdir(); //$NON-NLS-1$
		Files.writeString(new File(site, "a/b.html").toPath(), "<html>b</html>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@After
	public void tearDown() throws Exception {
		repo.logout();
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	/**
	 * Sets name and presentation name, marks the element planned, and puts it both under the
	 * parent activity and in the component's process elements, then returns it with the type it
	 * was given.
	 */
	protected <T extends BreakdownElement> T add(org.eclipse.epf.uma.Activity parent, T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		e.setIsPlanned(true);
		parent.getBreakdownElements().add(e);
		component.getProcessElements().add(e);
		return e;
	}

	/** The text of the content, as the team server gives it back. */
	protected String read(IContent content) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		repo.contentManager().retrieveContent(content, out, null);
		// Decodes with the content's own encoding, or UTF-8 when none is recorded.
		return out.toString(content.getCharacterEncoding() == null ? "UTF-8" : content.getCharacterEncoding()); //$NON-NLS-1$
	}

	/** The stored definition's attachments, fetched from the team server. */
	@SuppressWarnings("unchecked")
	protected List<IProcessAttachment> attachments(IProcessDefinition definition) throws Exception {
		// The stored definition is fetched in full first, since the one passed in may be a copy
		// from before the save. Its attachment handles are then fetched in one call.
		IProcessDefinition stored = (IProcessDefinition) repo.itemManager().fetchCompleteItem(definition, 0, null);
		List<Object> handles = new ArrayList<Object>();
		for (Object h : stored.getAttachments())
			handles.add(h);
		return repo.itemManager().fetchCompleteItems(handles, 0, null);
	}
}
