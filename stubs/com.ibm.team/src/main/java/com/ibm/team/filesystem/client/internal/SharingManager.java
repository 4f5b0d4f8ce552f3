/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client.internal;


import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingDescriptor;
import com.ibm.team.filesystem.client.ISharingManager;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.internal.LocalStore;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The local shares of this client, kept in shares.dat of the store root (the client's metadata,
 * apart from any repository).
 */
public class SharingManager implements ISharingManager {

	private static final SharingManager INSTANCE = new SharingManager();

	private List<ShareRecord> shares;
	private File loadedFrom;

	public static SharingManager getInstance() {
		return INSTANCE;
	}

	public IShareable findShareable(PathLocation location, ResourceType type) {
		return shareable(location.toFile());
	}

	/** The shareable of a local file or folder. */
	public IShareable shareable(final File file) {
		final File f = file.getAbsoluteFile();
		return new IShareable() {
			public IShare getShare(IProgressMonitor monitor) throws FileSystemException {
				final ShareRecord r = find(f);
				if (r == null)
					return null;
				return new IShare() {
					public ISharingDescriptor getSharingDescriptor() {
						return descriptor(r);
					}
				};
			}

			public IVersionableHandle getVersionable(IProgressMonitor monitor) throws FileSystemException {
				ShareRecord r = find(f);
				if (r == null)
					return null;
				com.ibm.team.repository.common.UUID id = r.versionables.get(relativePath(r, f));
				return id == null ? null : repository(r).handle(IVersionableHandle.class, id);
			}
		};
	}

	static TeamRepository repository(ShareRecord r) {
		return (TeamRepository) TeamPlatform.getTeamRepositoryService().getTeamRepository(r.repositoryURI);
	}

	static ISharingDescriptor descriptor(final ShareRecord r) {
		return new ISharingDescriptor() {
			public String getRepositoryURI() {
				return r.repositoryURI;
			}

			public IWorkspaceHandle getConnectionHandle() {
				return repository(r).handle(IWorkspaceHandle.class, r.workspace);
			}

			public IComponentHandle getComponent() {
				return repository(r).handle(IComponentHandle.class, r.component);
			}
		};
	}

	/** The path of the file under the share root, with '/' separators ("" for the root). */
	public static String relativePath(ShareRecord r, File f) {
		String p = f.getAbsolutePath().substring(r.root.length()).replace(File.separatorChar, '/');
		return p.startsWith("/") ? p.substring(1) : p; //$NON-NLS-1$
	}

	/** The share whose root holds the file (the innermost one), or null. */
	public synchronized ShareRecord find(File f) throws FileSystemException {
		String path = f.getAbsolutePath();
		ShareRecord best = null;
		for (ShareRecord r : shares()) {
			if (path.equals(r.root) || path.startsWith(r.root + File.separator))
				if (best == null || r.root.length() > best.root.length())
					best = r;
		}
		return best;
	}

	/** All shares (the live list). */
	@SuppressWarnings("unchecked")
	public synchronized List<ShareRecord> shares() throws FileSystemException {
		File file = new File(LocalStore.getRoot(), "shares.dat").getAbsoluteFile(); //$NON-NLS-1$
		if (shares == null || !file.equals(loadedFrom)) {
			loadedFrom = file;
			shares = new ArrayList<ShareRecord>();
			if (file.isFile()) {
				try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
					shares = (List<ShareRecord>) in.readObject();
				} catch (Exception e) {
					throw new FileSystemException("Cannot read " + file, e); //$NON-NLS-1$
				}
			}
		}
		return shares;
	}

	/** Writes the shares to the store root. */
	public synchronized void save() throws FileSystemException {
		try {
			loadedFrom.getParentFile().mkdirs();
			try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(loadedFrom)))) {
				out.writeObject(new ArrayList<ShareRecord>(shares));
			}
		} catch (IOException e) {
			throw new FileSystemException("Cannot write " + loadedFrom, e); //$NON-NLS-1$
		}
	}
}
