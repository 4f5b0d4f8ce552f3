/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram). The repositories are in-process: each one is a folder of asset files under the
 * store folder that the setting rmc.ram.store names.
 */
package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The repository connections known in this session.
 */
public final class RepositoriesManager {

	/** System property naming the folder that holds the repositories' assets. */
	public static final String STORE_PROPERTY = "rmc.ram.store"; //$NON-NLS-1$

	private static final RepositoriesManager INSTANCE = new RepositoriesManager();

	private final List<RepositoryConnection> connections = new ArrayList<RepositoryConnection>();

	private RepositoriesManager() {
	}

	public static RepositoriesManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The folder named by the system property rmc.ram.store; by default RMC/AssetRepository under the user's home
	 * folder (under java.io.tmpdir when there is no home folder).
	 */
	public static File getStoreFolder() {
		String store = System.getProperty(STORE_PROPERTY);
		if (store != null) {
			return new File(store);
		}
		String home = System.getProperty("user.home"); //$NON-NLS-1$
		return new File(home != null ? home : System.getProperty("java.io.tmpdir"), "RMC/AssetRepository"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The connection to the repository at this location with this login, or null. */
	public synchronized RepositoryConnection findRepository(String url, String userId) {
		for (RepositoryConnection connection : connections) {
			if (Objects.equals(connection.getURL(), url) && Objects.equals(connection.getUserID(), userId)) {
				return connection;
			}
		}
		return null;
	}

	/**
	 * Adds a connection to the repository at url, whose assets are kept in the store folder's sub-folder called
	 * name (created if missing). The in-process repository signs nobody in, so the password, the user's name and
	 * the two sign-in flags (anonymous, savePassword) are not kept.
	 */
	public synchronized RepositoryConnection createRepositoryConnection(String name, String url, String userId,
			String password, String userName, boolean anonymous, boolean savePassword) {
		RepositoryConnection connection = new RepositoryConnection(name, url, userId,
				new File(getStoreFolder(), name));
		connection.getFolder().mkdirs();
		connections.add(connection);
		return connection;
	}

	/** The connections in the order they were made. */
	public synchronized List<RepositoryConnection> getRepositories() {
		return new ArrayList<RepositoryConnection>(connections);
	}
}
