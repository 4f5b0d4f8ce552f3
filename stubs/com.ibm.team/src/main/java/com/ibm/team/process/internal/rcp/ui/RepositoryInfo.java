/*
 * Stand-in for the team server's client API (repository connection dialog), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.rcp.ui;


import com.ibm.team.repository.client.ITeamRepository;

/**
 * What the user entered for a repository connection; filled by RepositoryCreationPart.
 */
public class RepositoryInfo {

	/** Gives the user id and password entered. */
	public interface ILoginInfoProvider {
		ITeamRepository.ILoginInfo getLoginInfo();
	}

	public String fURI = ""; //$NON-NLS-1$
	public String fName = ""; //$NON-NLS-1$
	public String fUserID = ""; //$NON-NLS-1$
	public String fPassword = ""; //$NON-NLS-1$
	public boolean fAutoLogin;
	public boolean fSavePassword;
	public int fTimeout = 480;
	public ITeamRepository fTeamRepository;

	public final ILoginInfoProvider fProvider = new ILoginInfoProvider() {
		public ITeamRepository.ILoginInfo getLoginInfo() {
			final String user = fUserID;
			final String password = fPassword;
			return new ITeamRepository.ILoginInfo() {
				public String getUserId() {
					return user;
				}

				public String getPassword() {
					return password;
				}
			};
		}
	};

	/** repository: a connection whose settings are edited, or null for a new one. */
	public RepositoryInfo(ITeamRepository repository) {
		fTeamRepository = repository;
		if (repository != null) {
			fURI = repository.getRepositoryURI();
			fName = repository.getName();
			fUserID = repository.getUserId() == null ? "" : repository.getUserId(); //$NON-NLS-1$
			fSavePassword = repository.getSavePassword();
		}
	}
}
