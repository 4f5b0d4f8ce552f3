package com.ibm.rmc.integration.ram;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import org.eclipse.ui.IStartup;

public class StartUp implements IStartup {

	private static final String DEFAULT_ASSET_REPOSITORY = "http://asset-server.example:9080/com.ibm.ram.repository.web.ws.was"; //$NON-NLS-1$
	private static final String DEFAULT_ASSET_REPOSITORY_NAME = "DefaultRepository"; //$NON-NLS-1$

	public void earlyStartup() {
		RepositoriesManager repoManager = RepositoriesManager.getInstance();
		// The login comes from the settings rmc.ram.user (by default the user's own name) and
		// rmc.ram.password.
		String login = System.getProperty("rmc.ram.user", System.getProperty("user.name")); //$NON-NLS-1$ //$NON-NLS-2$
		// A connection is created only when none exists for this URL and login, so
		// repeated startups do not add duplicates.
		RepositoryConnection repo = repoManager.findRepository(DEFAULT_ASSET_REPOSITORY, login);
		if (repo == null) {
			repoManager.createRepositoryConnection(DEFAULT_ASSET_REPOSITORY_NAME, DEFAULT_ASSET_REPOSITORY, login,
					System.getProperty("rmc.ram.password"), login, false, true); //$NON-NLS-1$
		}
	}

}
