package com.ibm.rmc.publisher.services;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.publisher.RMCPublisherPlugin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-ins as the program has them (constructed, not started), the skins in a home folder of
 * the test run, and a library in a temporary folder: plug-in "p1" with role "Reviewer" (in role set
 * "Reviewers"), task "Do Review" performed by it, and view "View" (a custom category holding the
 * task and the role set) of configuration "cfg".
 */
public abstract class PublisherFixture {

	static {
		// DojoSite writes the system skins under user.home when it is first used; the locale is the
		// one the platform gives (osgi.nl) in the program
		System.setProperty("osgi.nl", "en_US"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			System.setProperty("user.home", Files.createTempDirectory("home").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new CommonPlugin();
		new LibraryUIPlugin();
		new PublishingUIPlugin();
		new RMCPublisherPlugin();
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected MethodLibrary lib;

	protected MethodConfiguration config;

	protected Task task;

	protected Role role;

	@Before
	public void setUpLibrary() throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p1", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		role = add(plugin, UmaFactory.eINSTANCE.createRole(), "Reviewer"); //$NON-NLS-1$
		task = add(plugin, UmaFactory.eINSTANCE.createTask(), "Do Review"); //$NON-NLS-1$
		task.setPerformedBy(role);
		RoleSet roleSet = UmaFactory.eINSTANCE.createRoleSet();
		roleSet.setName("Reviewers"); //$NON-NLS-1$
		roleSet.setPresentationName("Reviewers"); //$NON-NLS-1$
		roleSet.getRoles().add(role);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.roleSetPath).getContentElements().add(roleSet);
		CustomCategory view = UmaFactory.eINSTANCE.createCustomCategory();
		view.setName("View"); //$NON-NLS-1$
		view.setPresentationName("View"); //$NON-NLS-1$
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.customCategoryPath).getContentElements().add(view);
		view.getCategorizedElements().add(task);
		view.getCategorizedElements().add(roleSet);
		config = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		config.getMethodPluginSelection().add(plugin);
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		config.getProcessViews().add(view);
		config.setDefaultView(view);
		LibraryUtil.saveLibrary(lib, true, false);
	}

	@After
	public void closeLibrary() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	private static <T extends ContentElement> T add(MethodPlugin plugin, T element, String name) {
		element.setName(name.replace(' ', '_'));
		element.setPresentationName(name);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(element);
		return element;
	}

	protected static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
