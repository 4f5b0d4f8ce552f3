/*
 * Stand-in for the team server's client API (repository connection), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client;


import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A connection to a repository. The URI names the local store that plays the server (see
 * com.ibm.team.repository.client.internal.LocalStore).
 */
public interface ITeamRepository {

	/** Told when the connection logs in or out. */
	interface ILoginParticipant {
		void handleLogin(ITeamRepository repository);

		void handleLogout(ITeamRepository repository);
	}

	/** User id and password used by login. */
	interface ILoginInfo {
		String getUserId();

		String getPassword();
	}

	/** The client library of the given interface, or null when the repository offers none. */
	Object getClientLibrary(Class<?> library);

	IContentManager contentManager();

	IItemManager itemManager();

	String getRepositoryURI();

	String getName();

	void setName(String name);

	String getUserId();

	void setUserId(String userId);

	boolean loggedIn();

	/** The logged in user, or null. The same object is returned for one login session. */
	IContributor loggedInContributor();

	void login(IProgressMonitor monitor) throws TeamRepositoryException;

	void logout();

	void addLoginParticipant(ILoginParticipant participant);

	void removeLoginParticipant(ILoginParticipant participant);

	void setLoginInfo(ILoginInfo loginInfo);

	void setAutoLogin(boolean autoLogin);

	void setSavePassword(boolean savePassword);

	boolean getSavePassword();

	void setConnectionTimeout(int seconds);
}
