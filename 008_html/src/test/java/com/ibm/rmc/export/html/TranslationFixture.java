package com.ibm.rmc.export.html;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.epf.common.service.versioning.VersionUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescription;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;

import com.ibm.rmc.common.service.versioning.RMCVersions;

/**
 * What the translation jobs need on a flat class path: the plug-in class (created, not started),
 * an extension registry with the version table of tool "rmc" (as com.ibm.rmc.common.service
 * declares it), and a library in a folder with plug-in "p" holding task "T" (brief description
 * "Hello", main description in its presentation).
 */
final class TranslationFixture {

	private static final Object TOKEN = new Object();

	private static IExtensionRegistry registry;

	private TranslationFixture() {
	}

	static synchronized void setUpPlugins() throws Exception {
		if (registry != null) {
			return;
		}
		new ExportHTMLPlugin();
		registry = RegistryFactory.createRegistry(null, TOKEN, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		contribute("org.eclipse.epf.common", VersionUtil.class);
		contribute("com.ibm.rmc.common.service", RMCVersions.class);
	}

	private static void contribute(String contributor, Class<?> classOfBundle) throws Exception {
		URL jar = classOfBundle.getProtectionDomain().getCodeSource().getLocation();
		try (InputStream in = new URL("jar:" + jar + "!/plugin.xml").openStream()) {
			registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null,
					TOKEN);
		}
	}

	/** A new current library in the folder, with task "T" saved in plug-in "p". */
	static Task newLibraryWithTask(File folder) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath()); //$NON-NLS-1$
		MethodLibrary lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		ContentPackage core = UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
		Task task = UmaFactory.eINSTANCE.createTask();
		task.setName("T"); //$NON-NLS-1$
		task.setBriefDescription("Hello"); //$NON-NLS-1$
		TaskDescription presentation = UmaFactory.eINSTANCE.createTaskDescription();
		presentation.setMainDescription("<p>Main text</p>"); //$NON-NLS-1$
		task.setPresentation(presentation);
		core.getContentElements().add(task);
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getPersisterFor(
				lib.eResource()).getFailSafePersister();
		persister.save(lib.eResource());
		persister.save(plugin.eResource());
		persister.commit();
		return task;
	}

	/** The files with the extension under the folder. */
	static List<File> files(File folder, String extension) throws Exception {
		List<File> result = new ArrayList<File>();
		Files.walk(folder.toPath()).filter(p -> p.toString().endsWith(extension)).forEach(p -> result.add(p.toFile()));
		return result;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
