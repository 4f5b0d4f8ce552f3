/*
 * Runs the plug-in's download contributor end to end against a repository connection whose assets
 * are files in its folder. sourceLibrary builds a library to export from. store zips an export
 * folder into an artifact and packs it with a manifest into a .ras file in the repository folder.
 * download hands that file to importAssets on a worker thread while the display thread runs a
 * timer. The timer closes message dialogs, records the source shown by any import wizard in
 * sources, and presses Next and Finish. The warnings list collects what the plug-in's message
 * dialog would have shown. setUp and tearDown swap user.home and the store property for each test.
 */
package com.ibm.rmc.integration.ram.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.rmc.integration.ram.Messages;
import com.ibm.rmc.integration.ram.RMCAssetPlugin;
import com.ibm.rmc.integration.ram.util.AssetUtil;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.common.serviceability.MsgDialog;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.export.services.ConfigurationExportService;
import org.eclipse.epf.export.services.PluginExportData;
import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.epf.importing.wizards.SelectImportSourcePage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File &gt; Download Asset from Repository with this plug-in's contributor: the asset stored in
 * the repository is downloaded, unpacked under the asset folder and imported into the current
 * library by the import wizard opened on it (its source fixed), which the test finishes.
 */
public class RMCDownloadAssetContributorTest {

	/**
	 * Fresh folders per test for the home folder, the store, the libraries and the artifact zip.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The real user.home, restored in tearDown.
	 */
	private String home;

	private RepositoryConnection repository;

	private Display display;

	private Shell shell;

	/** The source folders the import wizards showed, each with whether it could be changed. */
	private final List<String> sources = new ArrayList<String>();

	/** The warnings of this plug-in: title, message and reason. */
	private static final List<String> warnings = new ArrayList<String>();

	/**
	 * Runs once per class: the replaced dialog writes to the static warnings list, because it is
	 * created in this static method.
	 */
	@BeforeClass
	public static void setUpWorkspace() throws Exception {
		WorkspaceFixture.setUp();
		RMCAssetPlugin plugin = new RMCAssetPlugin();
		// the plug-in's message dialogs, recording the warnings instead of showing them
		Field dialogs = org.eclipse.epf.common.plugin.AbstractPlugin.class.getDeclaredField("msgDialog"); //$NON-NLS-1$
		// getDeclaredField only finds the field as declared in AbstractPlugin, and setAccessible
		// lets the test write it whatever its access.
		dialogs.setAccessible(true);
		dialogs.set(plugin, new MsgDialog(plugin) {
			public void displayWarning(String title, String msg, String reason) {
				// Recorded as title, colon, message, space, reason: the format the workspace
				// project test builds from Messages.
				warnings.add(title + ": " + msg + " " + reason); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});
	}

	@Before
	public void setUp() throws Exception {
		home = System.getProperty("user.home"); //$NON-NLS-1$
		System.setProperty("user.home", tmp.newFolder("home").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		// The list is static and shared by all tests, so each test starts it empty.
		warnings.clear();
		System.setProperty(RepositoriesManager.STORE_PROPERTY, tmp.newFolder("store").getPath());
		// The URL ends in the temporary folder's name, so each test registers a connection under a
		// URL of its own.
		repository = RepositoriesManager.getInstance().createRepositoryConnection("Repo", //$NON-NLS-1$
				"http://ram.example/" + tmp.getRoot().getName(), "ann", null, "ann", false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		new LibraryView();
		display = Display.getDefault();
		shell = new Shell(display);
		// made on the display thread when the workbench starts; the import wizards use it
		JFaceResources.getImageRegistry();
	}

	@After
	public void tearDown() throws Exception {
		shell.dispose();
		// Closing the library leaves none current for the next test.
		LibraryService.getInstance().closeCurrentMethodLibrary();
		System.setProperty("user.home", home); //$NON-NLS-1$
		System.clearProperty(RepositoriesManager.STORE_PROPERTY);
	}

	private static MethodLibrary library(File folder) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath()); //$NON-NLS-1$
		return LibraryService.getInstance().createMethodLibrary(folder.getName(), "xmi", args); //$NON-NLS-1$
	}

	/** A library with plug-in "shared" and configuration "cfg" selecting it. */
	private MethodConfiguration sourceLibrary() throws Exception {
		// library creates the library that the current library manager then works on, so the
		// plug-in and configuration land in it.
		MethodLibrary lib = library(tmp.newFolder("src")); //$NON-NLS-1$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("shared", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		MethodConfiguration config = LibraryService.getInstance().createMethodConfiguration("cfg", lib); //$NON-NLS-1$
		config.getMethodPluginSelection().add(plugin);
		// Every package of the plug-in is selected, not only the plug-in.
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plugin));
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
		return config;
	}

	/**
	 * Stores an asset in the repository: its manifest and one artifact named as the folder, a zip
	 * of the folder's files under the folder's name.
	 */
	private Asset store(File folder) throws Exception {
		// One artifact file per test folder, overwritten by each call.
		File artifact = new File(tmp.getRoot(), "artifact.zip"); //$NON-NLS-1$
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(artifact));
				Stream<Path> files = Files.walk(folder.toPath())) {
			// The stream is looped with for-each through an Iterable cast, so the IOException from
			// readAllBytes can propagate; a lambda in forEach could not throw it.
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Each entry is the folder name plus the relative path with backslashes turned
				// into slashes: pluginAsset with file x\y.xmi gives pluginAsset/x/y.xmi.
				zip.putNextEntry(new ZipEntry(folder.getName() + "/" + folder.toPath().relativize(p).toString().replace('\\', '/'))); //$NON-NLS-1$
				zip.write(Files.readAllBytes(p));
			}
		}
		// Named after the folder; download reopens it by asset name, which the manifest below sets
		// to the same folder name.
		File ras = new File(repository.getFolder(), folder.getName() + ".ras"); //$NON-NLS-1$
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ras))) {
			zip.putNextEntry(new ZipEntry(RepositoryConnection.MANIFEST));
			zip.write(("<asset id=\"A1\" name=\"" + folder.getName() + "\" version=\"1.0\" state=\"Approved\"><solution>" //$NON-NLS-1$ //$NON-NLS-2$
					+ "<artifact name=\"" + folder.getName() + "\" type=\"multipart/x-zip\"/></solution></asset>").getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The artifact entry is named as in the manifest and holds the zipped folder.
			zip.putNextEntry(new ZipEntry(folder.getName()));
			zip.write(Files.readAllBytes(artifact.toPath()));
		}
		return repository.readAsset(ras);
	}

	/**
	 * Downloads the asset with the contributor (outside the display thread, as the client does),
	 * finishing the import wizards and closing the message dialogs that come up.
	 */
	private IStatus download(final Asset asset) throws Exception {
		final RMCDownloadAssetContributor contributor = new RMCDownloadAssetContributor();
		contributor.setAssets(new Asset[] { asset }, new String[] { repository.getURL() },
				new String[] { repository.getUserID() });
		// Slots the worker fills. The worker's writes are visible once isAlive reports it
		// finished, since a thread's termination is seen before isAlive returns false.
		final IStatus[][] result = new IStatus[1][];
		final Throwable[] failure = new Throwable[1];
		Thread worker = new Thread() {
			public void run() {
				try (InputStream in = new FileInputStream(new File(repository.getFolder(), asset.getName() + ".ras"))) { //$NON-NLS-1$
					// importAssets runs off the display thread, so the dialogs and wizards it
					// opens are driven by the display loop below.
					result[0] = contributor.importAssets(new InputStream[] { in }, shell, new NullProgressMonitor());
				} catch (Throwable e) {
					failure[0] = e;
				} finally {
					// Wakes the display thread even on failure, so the loop rechecks isAlive
					// instead of sleeping on.
					display.wake();
				}
			}
		};
		// Runs every 100 ms and re-arms itself before handling the shells, until the shell is
		// disposed in tearDown.
		display.timerExec(100, new Runnable() {
			public void run() {
				if (shell.isDisposed()) {
					return;
				}
				display.timerExec(100, this);
				for (Shell s : display.getShells()) {
					// Hidden shells are skipped.
					if (!s.isVisible()) {
						continue;
					}
					// Message dialogs are closed so the contributor can carry on.
					if (s.getData() instanceof IconAndMessageDialog) {
						((IconAndMessageDialog) s.getData()).close();
					} else if (s.getData() instanceof WizardDialog
							&& ((WizardDialog) s.getData()).getCurrentPage() instanceof SelectImportSourcePage) {
						// Only a wizard still on its source page is handled, so each wizard is
						// recorded once before it is finished.
						WizardDialog dialog = (WizardDialog) s.getData();
						Combo source = find(dialog.getCurrentPage().getControl(), Combo.class);
						// The text gets the suffix (enabled) only when the combo can be changed;
						// the tests expect no suffix, so the source is fixed.
						sources.add(source.getText() + (source.isEnabled() ? " (enabled)" : "")); //$NON-NLS-1$ //$NON-NLS-2$
						// nextPressed and finishPressed are protected in WizardDialog, hence the
						// reflection; Next runs first, as when the user clicks through.
						press(dialog, "nextPressed"); //$NON-NLS-1$
						press(dialog, "finishPressed"); //$NON-NLS-1$
					}
				}
			}
		});
		worker.start();
		// Pumps events while the worker lives and sleeps when none are queued.
		while (worker.isAlive()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// A failure on the worker is reported here instead of as a NullPointerException on the
		// result.
		assertNull(failure[0]);
		// One asset was passed, so its status is the first of the first array.
		return result[0][0];
	}

	private static void press(WizardDialog dialog, String button) {
		try {
			// getDeclaredMethod finds only methods declared in WizardDialog itself.
			Method m = WizardDialog.class.getDeclaredMethod(button);
			m.setAccessible(true);
			m.invoke(dialog);
		} catch (ReflectiveOperationException e) {
			// Reflective failures are rethrown unchecked, so press can be called from the timer's
			// run.
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return (T) control;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				T found = find(c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pluginAssetIsImportedFromItsFolder() throws Exception {
		MethodConfiguration config = sourceLibrary();
		PluginExportData data = new PluginExportData();
		data.llData.setParentFolder(tmp.newFolder("pluginAsset").getPath()); //$NON-NLS-1$
		data.setSelectedPlugins(config.getMethodPluginSelection());
		new PluginExportService(data).run(null);
		Asset asset = store(new File(data.llData.getParentFolder()));
		// Made after the source library, so it is the current library the import goes into.
		library(tmp.newFolder("dest")); //$NON-NLS-1$

		assertTrue(download(asset).isOK());
		// Exactly one wizard was seen, and its source was the asset's folder under the default
		// asset path, with no enabled suffix.
		assertEquals("[" + new File(AssetUtil.getDefaultAssetPath(), "pluginAsset") + "]", sources.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The imported plug-in shared is the destination's first plug-in.
		assertEquals("shared", LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins().get(0).getName()); //$NON-NLS-1$
	}

	@Test
	public void configurationAssetIsImportedFromItsFolder() throws Exception {
		MethodConfiguration config = sourceLibrary();
		ConfigurationExportData data = new ConfigurationExportData();
		data.llData.setParentFolder(tmp.newFolder("configAsset").getPath()); //$NON-NLS-1$
		data.selectedConfigs.add(config);
		new ConfigurationExportService(data).run(null);
		Asset asset = store(new File(data.llData.getParentFolder()));
		library(tmp.newFolder("dest")); //$NON-NLS-1$

		assertTrue(download(asset).isOK());
		// Same as for the plug-in asset: one fixed source, the asset's folder under the default
		// asset path.
		assertEquals("[" + new File(AssetUtil.getDefaultAssetPath(), "configAsset") + "]", sources.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertNotNull(LibraryServiceUtil.getMethodConfiguration(LibraryService.getInstance().getCurrentMethodLibrary(), "cfg")); //$NON-NLS-1$
	}

	@Test
	public void workspaceProjectAssetNeedsALibraryInTheWorkspace() throws Exception {
		File project = tmp.newFolder("prj"); //$NON-NLS-1$
		// A folder with a .project file and a plugin.xmi, stored as an asset like the exports.
		Files.writeString(new File(project, ".project").toPath(), "<projectDescription><name>prj</name></projectDescription>"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(project, "plugin.xmi").toPath(), "<x/>"); //$NON-NLS-1$ //$NON-NLS-2$
		Asset asset = store(project);
		library(tmp.newFolder("dest")); //$NON-NLS-1$

		// The download still reports OK, but no import wizard opened, and the only warning carries
		// the notWSLib reason.
		assertTrue(download(asset).isOK());
		assertTrue(sources.isEmpty());
		assertEquals("[" + Messages.RMCDownloadAssetHandler_importAsset_title + ": " //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.RMCDownloadAssetHandler_importAsset_msg + " " //$NON-NLS-1$
				+ Messages.RMCDownloadAssetHandler_ws_importAsset_error_notWSLib + "]", warnings.toString()); //$NON-NLS-1$
	}
}
