/*
 * Stand-in for the team server's client API (the repository's stored state), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The folder that plays the server of one repository URI. A "file:" URI names the folder itself;
 * any other URI names a sub-folder of the store root, which the system property
 * {@value #STORE_PROPERTY} sets (default: ".rmc-team-store" in the user's home). The folder holds
 * repository.dat (see RepositoryData) and contents/&lt;id&gt; with the stored bytes.
 */
public final class LocalStore {

	public static final String STORE_PROPERTY = "rmc.team.store"; //$NON-NLS-1$

	private static final Map<File, LocalStore> STORES = new HashMap<File, LocalStore>();

	private final File folder;

	private RepositoryData data;

	private LocalStore(File folder) {
		this.folder = folder;
	}

	public static File getRoot() {
		String path = System.getProperty(STORE_PROPERTY);
		if (path != null && path.trim().length() > 0)
			return new File(path.trim());
		return new File(System.getProperty("user.home"), ".rmc-team-store"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The folder a repository URI names. */
	public static File getFolder(String repositoryURI) throws TeamRepositoryException {
		if (repositoryURI == null || repositoryURI.trim().length() == 0)
			throw new TeamRepositoryException("No repository URI given"); //$NON-NLS-1$
		String uri = repositoryURI.trim();
		if (uri.startsWith("file:")) { //$NON-NLS-1$
			try {
				return new File(new URI(uri));
			} catch (Exception e) {
				throw new TeamRepositoryException("Not a folder URI: " + uri, e); //$NON-NLS-1$
			}
		}
		StringBuilder name = new StringBuilder();
		for (char c : uri.toCharArray())
			name.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' ? c : '_');
		return new File(getRoot(), name.toString());
	}

	/** The store of the URI, loaded on first use and shared by every connection to it. */
	public static synchronized LocalStore open(String repositoryURI) throws TeamRepositoryException {
		File folder = getFolder(repositoryURI).getAbsoluteFile();
		LocalStore store = STORES.get(folder);
		if (store == null) {
			store = new LocalStore(folder);
			store.load();
			STORES.put(folder, store);
		}
		return store;
	}

	public File getFolder() {
		return folder;
	}

	public synchronized RepositoryData getData() {
		return data;
	}

	private void load() throws TeamRepositoryException {
		File file = new File(folder, "repository.dat"); //$NON-NLS-1$
		if (!file.isFile()) {
			data = new RepositoryData();
			return;
		}
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			data = (RepositoryData) in.readObject();
		} catch (Exception e) {
			throw new TeamRepositoryException("Cannot read the repository in " + folder, e); //$NON-NLS-1$
		}
	}

	/** Writes the whole state; called after each change. */
	public synchronized void save() throws TeamRepositoryException {
		try {
			folder.mkdirs();
			File tmp = new File(folder, "repository.dat.tmp"); //$NON-NLS-1$
			try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
				out.writeObject(data);
			}
			Files.move(tmp.toPath(), new File(folder, "repository.dat").toPath(), StandardCopyOption.REPLACE_EXISTING); //$NON-NLS-1$
		} catch (IOException e) {
			throw new TeamRepositoryException("Cannot write the repository in " + folder, e); //$NON-NLS-1$
		}
	}

	public synchronized RepositoryData.ContentRecord storeContent(byte[] bytes, String contentType,
			String encoding) throws TeamRepositoryException {
		RepositoryData.ContentRecord record = new RepositoryData.ContentRecord();
		record.id = UUID.generate();
		record.contentType = contentType;
		record.encoding = encoding;
		record.length = bytes.length;
		try {
			File dir = new File(folder, "contents"); //$NON-NLS-1$
			dir.mkdirs();
			Files.write(new File(dir, record.id.getUuidValue()).toPath(), bytes);
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
		data.contents.put(record.id, record);
		save();
		return record;
	}

	public synchronized byte[] readContent(UUID id) throws TeamRepositoryException {
		File file = new File(new File(folder, "contents"), id.getUuidValue()); //$NON-NLS-1$
		if (!data.contents.containsKey(id) || !file.isFile())
			throw new com.ibm.team.repository.common.ItemNotFoundException("No content " + id); //$NON-NLS-1$
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public synchronized RepositoryData.ContentRecord getContent(UUID id) {
		return data.contents.get(id);
	}

	public synchronized RepositoryData.ItemRecord getItem(UUID id) {
		return data.items.get(id);
	}

	public synchronized void putItem(UUID id, RepositoryData.ItemRecord record) throws TeamRepositoryException {
		data.items.put(id, record);
		save();
	}

	/** Ids of the items whose class is the given one, in creation order. */
	public synchronized List<UUID> itemsOfType(Class<?> type) {
		List<UUID> ids = new ArrayList<UUID>();
		for (Map.Entry<UUID, RepositoryData.ItemRecord> e : data.items.entrySet())
			if (e.getValue().type.equals(type.getName()))
				ids.add(e.getKey());
		return ids;
	}

	/** The next work item number of the repository. */
	public synchronized int nextWorkItemId() throws TeamRepositoryException {
		int id = ++data.lastWorkItemId;
		save();
		return id;
	}

	static String hash(String text) {
		return HashCode.createHashCode((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)).toString(); //$NON-NLS-1$
	}
}
