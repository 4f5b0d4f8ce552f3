/*
 * Tests the pessimistic lock path on a library shared through the in-process server, as one user
 * and then a second. A validate edit takes a server lock for the user who is logged in and refuses
 * a user who does not hold it. A plug-in rename is refused while another user holds the lock on
 * its file. A connection that is not logged in gives the repository-not-found message. The team
 * menus lock and release the plug-in, and the decorator warns when the shared component is outside
 * every stream. login switches the user on the same connection, so locks taken before a switch
 * stay held by the first user.
 */
package com.ibm.rmc.export.jazz.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.viewers.ActionBarExtendContributor;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.ObjectFactoryDelegate;
import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.team.repository.client.internal.LocalServer;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.scm.client.IWorkspaceConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.actions.RenameAction;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.common.utils.ValidateEdit;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The library of the fixture saved in a workspace project, shared as component "Lib" of a
 * repository workspace that delivers to stream "Stream", with the pessimistic lock preference on.
 */
public class PessimisticLockTest extends TeamUIFixture {

	private IProject project;

	private IWorkspaceConnection stream;

	@Before
	public void setUpSharedLibrary() throws Exception {
		// Closes the fixture's library so createLibrary can make a new one whose files lie inside
		// a workspace project; the fixture's tearDown then closes this one.
		LibraryService.getInstance().closeCurrentMethodLibrary();
		// nanoTime keeps project names apart across tests, because no test deletes its project.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("lib" + System.nanoTime()); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		createLibrary(project.getLocation().toFile());
		// Saving writes the plug-in file to disk, so pluginFile can find it as a workspace file.
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
		stream = LocalServer.createStream(repo, "Stream"); //$NON-NLS-1$
		// The lock preference is kept between tests, so the @After method must switch it off
		// again.
		RMCLibraryPreferences.setJazzPessimisticLockOption(true);
	}

	@After
	public void lockOptionOff() {
		RMCLibraryPreferences.setJazzPessimisticLockOption(false);
	}

	/** Shares the library folder; the component is in the stream only when delivered is true. */
	private void share(boolean inStream) throws Exception {
		// With a stream the repository workspace flows to it and the component is also created in
		// it. Without one, the component exists only in this repository workspace.
		IWorkspaceConnection ws = LocalServer.createWorkspace(repo, "WS", inStream ? stream : null); //$NON-NLS-1$
		LocalServer.share(project.getLocation().toFile(), ws,
				inStream ? LocalServer.createComponent(repo, "Lib", ws, stream) : LocalServer.createComponent(repo, "Lib", ws)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private IFile pluginFile() {
		// The plug-in's resource URI is turned into a file path, then into the workspace file at
		// that location inside the project.
		File f = new File(plugin.eResource().getURI().toFileString());
		return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new org.eclipse.core.runtime.Path(f.getAbsolutePath()));
	}

	private String pluginText() throws Exception {
		// The raw file text lets a refused rename be checked as leaving the saved file byte for
		// byte unchanged.
		return new String(Files.readAllBytes(pluginFile().getLocation().toFile().toPath()), "UTF-8"); //$NON-NLS-1$
	}

	private int locks() throws Exception {
		// Counts every lock in the local server's store, whoever holds it.
		return ((TeamRepository) repo).store().getData().locks.size();
	}

	@Test
	public void editingASharedFileLocksItUnlessAnotherUserHoldsTheLock() throws Exception {
		share(true);
		// The delegate is asked for the ValidateEdit directly; the rename test gets it through the
		// extension point instead.
		ValidateEdit validateEdit = (ValidateEdit) new ObjectFactoryDelegate().create(ValidateEdit.class, null);
		IStatus status = validateEdit.validateEdit(ResourcesPlugin.getWorkspace(), new IFile[] { pluginFile() }, null);
		assertTrue(status.toString(), status.isOK());
		assertEquals(1, locks());
		// The cache must record the file as both updated and locked after a successful validate
		// edit.
		assertTrue(RepoCacheManager.getInstance().isUpdatedAndLocked(pluginFile()));

		// Only the user changes; the lock taken above stays held by the first user.
		login("bob"); //$NON-NLS-1$
		status = validateEdit.validateEdit(ResourcesPlugin.getWorkspace(), new IFile[] { pluginFile() }, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		// The message is the resource string, a newline, then the holder's user id and a colon.
		assertTrue(status.getMessage(), status.getMessage().startsWith(ExportJazzUIResources.fileLockedByOtherUser + "\nann: ")); //$NON-NLS-1$
	}

	@Test
	public void renameOfAPluginWhoseFileAnotherUserLocksIsRefused() throws Exception {
		share(true);
		// ExtensionHelper.create goes through the object factory the fixture contributes, so this
		// also checks that wiring.
		ValidateEdit validateEdit = (ValidateEdit) ExtensionHelper.create(ValidateEdit.class, null);
		assertTrue(validateEdit.validateEdit(ResourcesPlugin.getWorkspace(), new IFile[] { pluginFile() }, null).isOK());
		String saved = pluginText();

		login("bob"); //$NON-NLS-1$
		// The refused rename leaves the name unchanged, raises exactly one dialog with the rename
		// dialog's title (answered by the fixture's watcher), and leaves the file untouched.
		assertFalse(RenameAction.doRename(plugin, "p2")); //$NON-NLS-1$
		assertEquals("p1", plugin.getName()); //$NON-NLS-1$
		assertEquals("[" + AuthoringUIResources.renameDialog_title + "]", dialogs.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(saved, pluginText());

		login("ann"); //$NON-NLS-1$
		// As the lock holder the rename goes through and is saved, with the new name in quotes in
		// the file.
		assertTrue(RenameAction.doRename(plugin, "p2")); //$NON-NLS-1$
		assertTrue(pluginText().contains("\"p2\"")); //$NON-NLS-1$
	}

	@Test
	public void noRepositoryBehindTheLibraryRefusesSharedFiles() throws Exception {
		share(true);
		login("ann"); //$NON-NLS-1$
		// Logging in and then out leaves a known connection that is not logged in, which gives
		// failedToFindRepo rather than a lock check.
		repo.logout();
		IStatus status = new RmcValidateEdit().validateEdit(ResourcesPlugin.getWorkspace(), new IFile[] { pluginFile() }, null);
		assertEquals(ExportJazzUIResources.failedToFindRepo, status.getMessage());
	}

	@Test
	public void teamMenuLocksAndReleasesThePlugin() throws Exception {
		share(true);
		ActionBarExtendContributor contributor = (ActionBarExtendContributor) new ObjectFactoryDelegate()
				.create(ActionBarExtendContributor.class, null);
		MenuManager viewMenu = new MenuManager();
		contributor.contributeToViewMenu(viewMenu);
		// The view menu gets exactly two contributions from the contributor.
		assertEquals(2, viewMenu.getItems().length);

		contributor.updateSelection(new StructuredSelection(plugin));
		MenuManager context = new MenuManager();
		contributor.menuAboutToShow(context);
		// The first action of the plug-in's context menu takes one lock.
		actions(context).get(0).getAction().run();
		assertEquals(1, locks());

		// The first action of the view menu releases it again.
		actions(viewMenu).get(0).getAction().run();
		assertEquals(0, locks());
	}

	@Test
	public void sharedLibraryOutsideAnyStreamIsDecoratedWithAWarning() throws Exception {
		final List<ImageDescriptor> overlays = new ArrayList<ImageDescriptor>();
		// A decoration stub that records only overlays and ignores every other change.
		IDecoration decoration = new IDecoration() {
			public void addOverlay(ImageDescriptor overlay) {
				overlays.add(overlay);
			}

			public void addOverlay(ImageDescriptor overlay, int quadrant) {
				overlays.add(overlay);
			}

			public void addPrefix(String prefix) {
			}

			public void addSuffix(String suffix) {
			}

			public void setForegroundColor(Color color) {
			}

			public void setBackgroundColor(Color color) {
			}

			public void setFont(Font font) {
			}

			public IDecorationContext getDecorationContext() {
				return DecorationContext.DEFAULT_CONTEXT;
			}
		};
		ActionBarExtendContributor contributor = (ActionBarExtendContributor) new ObjectFactoryDelegate()
				.create(ActionBarExtendContributor.class, null);
		contributor.decorate(plugin, decoration);
		// An unshared library gets no overlay.
		assertTrue(overlays.isEmpty());

		share(false);
		// With the component in no stream, the team manager reports itself inactive, and the
		// decorator then adds exactly one overlay.
		assertFalse(RmcTeamManager.getInstance().isActive());
		contributor.decorate(plugin, decoration);
		assertEquals(1, overlays.size());
		assertNotNull(overlays.get(0));
	}

	/**
	 * Keeps only action items, skipping separators and other contributions, in menu order, so
	 * index 0 is the first action.
	 */
	private static List<ActionContributionItem> actions(MenuManager menu) {
		List<ActionContributionItem> list = new ArrayList<ActionContributionItem>();
		for (IContributionItem item : menu.getItems())
			if (item instanceof ActionContributionItem)
				list.add((ActionContributionItem) item);
		return list;
	}
}
