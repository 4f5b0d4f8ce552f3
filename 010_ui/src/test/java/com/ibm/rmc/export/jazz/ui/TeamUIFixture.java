package com.ibm.rmc.export.jazz.ui;

import com.ibm.rmc.export.jazz.ExportJazzPlugin;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.team.filesystem.client.internal.ShareableAdapterFactory;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.internal.LocalStore;
import com.ibm.team.repository.common.IContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.epf.common.utils.IObjectFactory;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.progress.IProgressService;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import sun.misc.Unsafe;

/**
 * The plug-in as the program has it (constructed, not started) in the workspace of the distributed
 * library's test fixture, with workspace resources adapting to the team client's IShareable; a
 * display; a logged in connection ("ann") to an in-process team server kept in a test folder; and
 * a library with plug-in "p1" and configuration "cfg".
 */
public abstract class TeamUIFixture {

	static {
		try {
			System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			WorkspaceFixture.setUp();
			// the framework's object factory gives this plug-in's objects (the program's ValidateEdit)
			WorkspaceFixture.contribute("<extension point=\"org.eclipse.epf.common.objectFactory\"><factory class=\"" //$NON-NLS-1$
					+ Factory.class.getName() + "\"/></extension>"); //$NON-NLS-1$
			Platform.getAdapterManager().registerAdapters(new ShareableAdapterFactory(), IResource.class);
			giveWorkbench();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new ExportJazzUIPlugin();
		new org.eclipse.epf.authoring.ui.AuthoringUIPlugin();
		// the export plug-in's installed templates: those of the test resources (a plug-in class of
		// the test classes folder has that folder as its install location)
		new ExportJazzPlugin() {
		};
		new com.ibm.rmc.export.rtc.Activator();
		new com.ibm.rmc.library.LibraryActivator();
		new com.ibm.rmc.publisher.RMCPublisherPlugin();
	}

	/**
	 * The pages run long jobs through the workbench's progress service, which a flat class path
	 * cannot start: PlatformUI is given a workbench whose progress service runs them at once.
	 */
	private static void giveWorkbench() throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe"); //$NON-NLS-1$
		f.setAccessible(true);
		Unsafe unsafe = (Unsafe) f.get(null);
		Workbench workbench = (Workbench) unsafe.allocateInstance(Workbench.class);
		final IProgressService progress = (IProgressService) Proxy.newProxyInstance(TeamUIFixture.class.getClassLoader(),
				new Class[] { IProgressService.class }, (self, m, args) -> {
					if (m.getName().equals("busyCursorWhile") || m.getName().equals("run")) //$NON-NLS-1$ //$NON-NLS-2$
						((IRunnableWithProgress) args[args.length - 1]).run(new NullProgressMonitor());
					return null;
				});
		IEclipseContext context = (IEclipseContext) Proxy.newProxyInstance(TeamUIFixture.class.getClassLoader(),
				new Class[] { IEclipseContext.class }, (self, m, args) -> args != null && args.length == 1
						&& args[0] == IProgressService.class ? progress : null);
		Field e4Context = Workbench.class.getDeclaredField("e4Context"); //$NON-NLS-1$
		unsafe.putObject(workbench, unsafe.objectFieldOffset(e4Context), context);
		Field instance = Workbench.class.getDeclaredField("instance"); //$NON-NLS-1$
		instance.setAccessible(true);
		instance.set(null, workbench);
	}

	/** The program's object factory, as far as this plug-in's delegates go. */
	public static class Factory implements IObjectFactory {
		public Object create(Class type, Object context) {
			return new ObjectFactoryDelegate().create(type, context);
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Display display;

	protected Shell shell;

	protected ITeamRepository repo;

	protected IProcessItemService processService;

	protected MethodLibrary lib;

	protected MethodPlugin plugin;

	protected MethodConfiguration cfg;

	/** The titles of the message dialogs that came up (and were answered with their first button). */
	protected final List<String> dialogs = new ArrayList<String>();

	@Before
	public void setUpTeamAndLibrary() throws Exception {
		display = Display.getDefault();
		shell = new Shell(display);
		display.timerExec(100, new Runnable() {
			public void run() {
				if (shell.isDisposed()) { // the test has ended: a later test watches with its own list
					return;
				}
				for (Shell s : display.getShells()) {
					if (s.isVisible() && s.getData() instanceof ErrorDialog) {
						dialogs.add(s.getText());
						s.close();
					} else if (s.isVisible() && s.getData() instanceof MessageDialog) {
						dialogs.add(s.getText());
						try {
							Method pressed = MessageDialog.class.getDeclaredMethod("buttonPressed", int.class); //$NON-NLS-1$
							pressed.setAccessible(true);
							pressed.invoke(s.getData(), 0);
						} catch (ReflectiveOperationException e) {
							s.close();
						}
					}
				}
				display.timerExec(100, this);
			}
		});
		System.setProperty(LocalStore.STORE_PROPERTY, tmp.newFolder("store").getAbsolutePath()); //$NON-NLS-1$
		repo = TeamPlatform.getTeamRepositoryService().getTeamRepository("https://team.example:9443/jazz"); //$NON-NLS-1$
		login("ann"); //$NON-NLS-1$
		TeamPlatform.getTeamRepositoryService().addTeamRepository(repo);
		processService = (IProcessItemService) repo.getClientLibrary(IProcessItemService.class);
		createLibrary(tmp.newFolder("lib")); //$NON-NLS-1$
	}

	@After
	public void tearDownTeamAndLibrary() throws Exception {
		TeamPlatform.getTeamRepositoryService().removeTeamRepository(repo);
		LibraryService.getInstance().closeCurrentMethodLibrary();
		shell.dispose();
	}

	protected void login(final String user) throws Exception {
		repo.logout();
		repo.setLoginInfo(new ITeamRepository.ILoginInfo() {
			public String getUserId() {
				return user;
			}

			public String getPassword() {
				return "secret"; //$NON-NLS-1$
			}
		});
		repo.login(null);
	}

	protected void createLibrary(File folder) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath()); //$NON-NLS-1$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		plugin = LibraryServiceUtil.createMethodPlugin("p1", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		cfg = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		cfg.getMethodPluginSelection().add(plugin);
		LibraryService.getInstance().setCurrentMethodConfiguration(cfg);
	}

	/** Adds the element to the plug-in's core content, with its presentation name. */
	protected <T extends ContentElement> T content(T element, String name, String presentationName) {
		element.setName(name);
		element.setPresentationName(presentationName);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(element);
		cfg.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		return element;
	}

	protected IContent text(String xml) throws Exception {
		return repo.contentManager().storeContent("text/xml", "UTF-8", //$NON-NLS-1$ //$NON-NLS-2$
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
	}

	protected String read(Object content) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		repo.contentManager().retrieveContent((IContent) content, out, null);
		return out.toString("UTF-8"); //$NON-NLS-1$
	}

	/** A stored process definition with the process id and the given process data (key, XML). */
	protected IProcessDefinition definition(String name, String processId, String... data) throws Exception {
		IProcessDefinition def = processService.createProcessDefinition();
		def.setName(name);
		def.setProcessId(processId);
		for (int i = 0; i < data.length; i += 2)
			def.getProcessData().put(data[i], text(data[i + 1]));
		return (IProcessDefinition) processService.save(new IProcessItem[] { def }, null)[0];
	}

	/** The value of the object's field (a page's viewer or text, say) of that name. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(object);
			} catch (NoSuchFieldException e) {
				// in a superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A workbench object of the interface type whose windows have the test shell. */
	protected IWorkbench workbench() {
		final IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IWorkbenchWindow.class }, (self, m, args) -> m.getName().equals("getShell") ? shell : null); //$NON-NLS-1$
		return (IWorkbench) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkbench.class },
				(self, m, args) -> m.getName().equals("getActiveWorkbenchWindow") ? window : null); //$NON-NLS-1$
	}
}
