/*
 * Pairs a workspace file with the contributor who holds its lock, and keeps the repository cache
 * that identifies the logged-in user.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.team.repository.common.IContributor;

import java.io.File;

import org.eclipse.core.resources.IFile;

public class FileLockInfo {

	private IFile ifile;
	private IContributor contributor;

	private RepoCacheInfo repoCacheInfo;

	public FileLockInfo(IFile ifile, IContributor contributor,
			RepoCacheInfo repoCacheInfo) {
		this.ifile = ifile;
		this.contributor = contributor;
		this.repoCacheInfo = repoCacheInfo;
	}

	public IFile getIFile() {
		return ifile;
	}

	/**
	 * Returns the canonical file when possible, and the plain location if canonicalizing throws.
	 * It returns null when getLocation yields null, because the resulting exception is caught with
	 * location still unset.
	 */
	public File getFile() {
		File location = null;
		File file = null;
		try {
			location = ifile.getLocation().toFile();
			file = location.getCanonicalFile();
		} catch (Exception e) {
			file = location;
		}
		return file;
	}

	public IContributor getContributor() {
		return contributor;
	}

	public String toString() {
		// Calls getFile twice, so the path may be canonicalized twice.
		String path = getFile() == null ? "null" : getFile().getAbsolutePath(); //$NON-NLS-1$
		// A missing contributor is shown as "null", like a missing file.
		String text = (getContributor() == null ? "null" : getContributor().getUserId()) + ": " + path; //$NON-NLS-1$ //$NON-NLS-2$
		return text;
	}

	/**
	 * A lock with no contributor is not treated as someone else's. Otherwise the item id is
	 * compared with the logged-in contributor of the cached repository.
	 */
	public boolean ownedByOtherUser() {
		if (contributor == null) {
			return false;
		}
		return !contributor.sameItemId(repoCacheInfo.getRepo()
				.loggedInContributor());
	}
}
