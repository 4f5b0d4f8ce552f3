/*
 * Runs StartUp.earlyStartup twice against a repository store in a temporary folder. It then checks
 * that exactly one repository was added, named DefaultRepository, with the login from the
 * rmc.ram.user property, and that it can be found by its URL and that login.
 */
package com.ibm.rmc.integration.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The default asset repository, registered when the workbench starts. */
public class StartUpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void defaultRepositoryIsRegisteredOnceWithTheLoginOfTheSettings() throws Exception {
		System.setProperty(RepositoriesManager.STORE_PROPERTY, tmp.getRoot().getPath());
		System.setProperty("rmc.ram.user", "ann"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// Counting first means repositories already in the store don't affect the check, and
			// get(before) expects the new one to be appended last.
			int before = RepositoriesManager.getInstance().getRepositories().size();
			new StartUp().earlyStartup();
			new StartUp().earlyStartup();
			assertEquals(before + 1, RepositoriesManager.getInstance().getRepositories().size());
			RepositoryConnection repo = RepositoriesManager.getInstance().getRepositories().get(before);
			assertEquals("DefaultRepository", repo.getName()); //$NON-NLS-1$
			assertEquals("ann", repo.getUserID()); //$NON-NLS-1$
			assertNotNull(RepositoriesManager.getInstance().findRepository(repo.getURL(), "ann")); //$NON-NLS-1$
		} finally {
			// Cleared in finally so that later tests run without these properties even when an
			// assertion fails.
			System.clearProperty("rmc.ram.user"); //$NON-NLS-1$
			System.clearProperty(RepositoriesManager.STORE_PROPERTY);
		}
	}
}
