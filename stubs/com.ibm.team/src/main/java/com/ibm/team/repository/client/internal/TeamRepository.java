/*
 * Stand-in for the team server's client API (repository connection), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.internal.client.ProcessClientService;
import com.ibm.team.repository.client.IContentManager;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemTemplateClient;
import com.ibm.team.workitem.client.internal.WorkItemClient;
import com.ibm.team.workitem.client.internal.WorkItemTemplateClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A connection to the in-process repository named by its URI (see LocalStore). Login checks the
 * password against the one the user gave at the first login, which registered the user.
 */
public class TeamRepository implements ITeamRepository {

	private final String uri;
	private String name;
	private String userId;
	private ILoginInfo loginInfo;
	private boolean autoLogin;
	private boolean savePassword;
	private int connectionTimeout;

	private volatile LocalStore store;
	private volatile Contributor contributor;

	private final List<ILoginParticipant> participants = new CopyOnWriteArrayList<ILoginParticipant>();
	private final Map<Class<?>, Object> libraries = new HashMap<Class<?>, Object>();
	private final ContentManager contentManager = new ContentManager(this);
	private final ItemManager itemManager = new ItemManager(this);
	private final Map<UUID, IItem> derived = new HashMap<UUID, IItem>();

	/** The shared item of each id with the stored record it was read from. */
	private final Map<UUID, Object[]> shared = new HashMap<UUID, Object[]>();

	public TeamRepository(String uri) {
		this.uri = uri;
		this.name = uri;
	}

	public String getRepositoryURI() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLoginInfo(ILoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public ILoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean getAutoLogin() {
		return autoLogin;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	public boolean getSavePassword() {
		return savePassword;
	}

	public void setConnectionTimeout(int seconds) {
		this.connectionTimeout = seconds;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public boolean loggedIn() {
		return store != null;
	}

	public IContributor loggedInContributor() {
		return contributor;
	}

	public void login(IProgressMonitor monitor) throws TeamRepositoryException {
		if (loginInfo == null || loginInfo.getUserId() == null || loginInfo.getUserId().trim().length() == 0)
			throw new TeamRepositoryException("No user id given for " + uri); //$NON-NLS-1$
		String user = loginInfo.getUserId().trim();
		LocalStore s = LocalStore.open(uri);
		String hash = LocalStore.hash(loginInfo.getPassword());
		Contributor found = null;
		synchronized (s) {
			String known = s.getData().passwords.get(user);
			if (known != null && !known.equals(hash))
				throw new TeamRepositoryException("Wrong password for " + user + " on " + uri); //$NON-NLS-1$ //$NON-NLS-2$
			this.store = s;
			for (UUID id : s.itemsOfType(Contributor.class)) {
				Contributor c = (Contributor) load(id);
				if (user.equals(c.getUserId()))
					found = c;
			}
			if (found == null) {
				found = new Contributor(this, UUID.generate());
				found.setUserId(user);
				save(found);
			}
			if (known == null) {
				s.getData().passwords.put(user, hash);
				s.save();
			}
		}
		userId = user;
		contributor = found;
		for (ILoginParticipant p : participants)
			p.handleLogin(this);
	}

	public void logout() {
		if (store == null)
			return;
		store = null;
		contributor = null;
		for (ILoginParticipant p : participants)
			p.handleLogout(this);
	}

	public void addLoginParticipant(ILoginParticipant participant) {
		if (!participants.contains(participant))
			participants.add(participant);
	}

	public void removeLoginParticipant(ILoginParticipant participant) {
		participants.remove(participant);
	}

	public synchronized Object getClientLibrary(Class<?> library) {
		Object lib = libraries.get(library);
		if (lib == null) {
			if (library == IProcessItemService.class || library == IProcessClientService.class)
				lib = getClientLibrary(ProcessClientService.class);
			else if (library == ProcessClientService.class)
				lib = new ProcessClientService(this);
			else if (library == IWorkItemClient.class)
				lib = new WorkItemClient(this);
			else if (library == IWorkItemTemplateClient.class)
				lib = new WorkItemTemplateClient(this);
			if (lib != null)
				libraries.put(library, lib);
		}
		return lib;
	}

	public IContentManager contentManager() {
		return contentManager;
	}

	public IItemManager itemManager() {
		return itemManager;
	}

	/** The store of this connection; refused while logged out. */
	public LocalStore store() throws TeamRepositoryException {
		LocalStore s = store;
		if (s == null)
			throw new TeamRepositoryException("Not logged in to " + uri); //$NON-NLS-1$
		return s;
	}

	public <T extends IItemHandle> T handle(Class<T> type, UUID id) {
		return Handles.create(type, id, this);
	}

	/** A new item of the class, not stored until saved. */
	public <T extends Item> T create(Class<T> type) {
		return instantiate(type, UUID.generate());
	}

	private <T extends Item> T instantiate(Class<T> type, UUID id) {
		try {
			return type.getConstructor(TeamRepository.class, UUID.class).newInstance(this, id);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The stored (or derived) item of the id, or null: one shared object per stored state, as a
	 * client's item cache gives (read afresh when the stored state changed).
	 */
	public IItem load(UUID id) throws TeamRepositoryException {
		RepositoryData.ItemRecord record = store().getItem(id);
		if (record == null) {
			synchronized (derived) {
				return derived.get(id);
			}
		}
		synchronized (shared) {
			Object[] cached = shared.get(id);
			if (cached != null && cached[0] == record) {
				return (IItem) cached[1];
			}
		}
		try {
			Class<? extends Item> type = Class.forName(record.type, true, Item.class.getClassLoader()).asSubclass(Item.class);
			Item item = instantiate(type, id);
			item.read(new HashMap<String, Serializable>(record.state));
			synchronized (shared) {
				shared.put(id, new Object[] { record, item });
			}
			return item;
		} catch (ClassNotFoundException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/** All stored items of the class, in creation order. */
	public <T extends Item> List<T> loadAll(Class<T> type) throws TeamRepositoryException {
		List<T> items = new ArrayList<T>();
		for (UUID id : store().itemsOfType(type))
			items.add(type.cast(load(id)));
		return items;
	}

	/** An unsaved copy of the item with the same id. */
	@SuppressWarnings("unchecked")
	public <T extends Item> T copy(T item) {
		HashMap<String, Serializable> state = new HashMap<String, Serializable>();
		item.write(state);
		T copy = (T) instantiate(item.getClass(), item.getItemId());
		copy.read(state);
		return copy;
	}

	/** Stores the item's state and returns the stored copy. */
	public <T extends Item> T save(T item) throws TeamRepositoryException {
		RepositoryData.ItemRecord record = new RepositoryData.ItemRecord();
		record.type = item.getClass().getName();
		record.state = new HashMap<String, Serializable>();
		item.write(record.state);
		store().putItem(item.getItemId(), record);
		T saved = copy(item);
		itemManager.saved(saved);
		return saved;
	}

	/** The stored content of the id, or null. */
	public IContent content(UUID id) throws TeamRepositoryException {
		RepositoryData.ContentRecord record = store().getContent(id);
		return record == null ? null : new Content(record);
	}

	/** Makes an item computed from stored data (not stored itself) fetchable by its id. */
	public void registerDerived(IItem item) {
		synchronized (derived) {
			derived.put(item.getItemId(), item);
		}
	}

	@Override
	public String toString() {
		return uri;
	}
}
