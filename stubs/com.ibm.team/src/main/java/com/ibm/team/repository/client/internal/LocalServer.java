/*
 * Stand-in for the team server's client API (the in-process server's administration), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.ShareRecord;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.ComponentSyncModel;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.internal.common.DevelopmentLine;
import com.ibm.team.process.internal.common.Iteration;
import com.ibm.team.process.internal.common.ProcessDefinition;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.process.common.IDevelopmentLineHandle;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.Component;
import com.ibm.team.scm.client.internal.Versionable;
import com.ibm.team.scm.client.internal.Workspace;
import com.ibm.team.scm.client.internal.WorkspaceConnection;
import com.ibm.team.scm.common.ComponentNotInWorkspaceException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.workitem.client.internal.Category;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * What the administrator of a server does, for the in-process repository: make project areas from
 * process definitions, streams, workspaces and components, load (share) local folders from a
 * workspace, check local changes in and deliver them to the stream.
 */
public final class LocalServer {

	private static final String STATE_KEY = "com.ibm.team.internal.process.state.xml"; //$NON-NLS-1$

	private LocalServer() {
	}

	/**
	 * A project area made from the stored definition: it gets the definition's process data, one
	 * development line per timeline of the state XML (with its nested iterations) and a top
	 * category named after the area. Names of project areas are unique.
	 */
	public static IProjectArea createProjectArea(ITeamRepository repository, String name, IProcessDefinition definition)
			throws TeamRepositoryException {
		TeamRepository r = (TeamRepository) repository;
		for (ProjectArea a : r.loadAll(ProjectArea.class))
			if (a.getName().equals(name))
				throw new TeamRepositoryException("A project area named " + name + " exists already"); //$NON-NLS-1$ //$NON-NLS-2$
		IItem stored = r.load(definition.getItemId());
		if (!(stored instanceof ProcessDefinition))
			throw new TeamRepositoryException("The process definition is not stored"); //$NON-NLS-1$
		ProcessDefinition def = (ProcessDefinition) stored;
		ProjectArea area = r.create(ProjectArea.class);
		area.setName(name);
		area.setProcessDefinition(def);
		area.getProcessData().putAll(def.getProcessData());
		IContent state = (IContent) def.getProcessData().get(STATE_KEY);
		if (state != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			r.contentManager().retrieveContent(state, out, null);
			Element root;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				String enc = state.getCharacterEncoding() == null ? "UTF-8" : state.getCharacterEncoding(); //$NON-NLS-1$
				root = f.newDocumentBuilder().parse(new InputSource(new StringReader(out.toString(enc)))).getDocumentElement();
			} catch (Exception e) {
				throw new TeamRepositoryException("The process state of " + def.getName() + " cannot be read", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (Element timeline : children(root, "timeline")) { //$NON-NLS-1$
				DevelopmentLine line = r.create(DevelopmentLine.class);
				line.init(timeline.getAttribute("id"), timeline.getAttribute("name"), area.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
				for (Element e : children(timeline, "iteration")) //$NON-NLS-1$
					line.addIteration(iteration(r, e, line.getItemId(), null));
				r.save(line);
				area.addDevelopmentLine(r.handle(IDevelopmentLineHandle.class, line.getItemId()));
			}
		}
		Category category = r.create(Category.class);
		category.init(name, area.getItemId(), null);
		r.save(category);
		return r.save(area);
	}

	private static IIterationHandle iteration(TeamRepository r, Element e, UUID line, UUID parent)
			throws TeamRepositoryException {
		Iteration it = r.create(Iteration.class);
		it.init(e.getAttribute("id"), e.getAttribute("name"), line, parent); //$NON-NLS-1$ //$NON-NLS-2$
		for (Element c : children(e, "iteration")) //$NON-NLS-1$
			it.addChild(iteration(r, c, line, it.getItemId()));
		r.save(it);
		return r.handle(IIterationHandle.class, it.getItemId());
	}

	private static List<Element> children(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				list.add((Element) n);
		return list;
	}

	public static IWorkspaceConnection createStream(ITeamRepository repository, String name) throws TeamRepositoryException {
		return createWorkspace(repository, name, true, null);
	}

	/** A repository workspace delivering to the stream flowTarget (may be null). */
	public static IWorkspaceConnection createWorkspace(ITeamRepository repository, String name,
			IWorkspaceConnection flowTarget) throws TeamRepositoryException {
		return createWorkspace(repository, name, false, flowTarget);
	}

	private static IWorkspaceConnection createWorkspace(ITeamRepository repository, String name, boolean stream,
			IWorkspaceConnection flowTarget) throws TeamRepositoryException {
		TeamRepository r = (TeamRepository) repository;
		Workspace w = r.create(Workspace.class);
		w.init(name, stream, flowTarget == null ? null : flowTarget.getResolvedWorkspace().getItemId());
		r.save(w);
		return new WorkspaceConnection(r, w.getItemId());
	}

	/** A component, added to each of the workspaces and streams given. */
	public static IComponentHandle createComponent(ITeamRepository repository, String name,
			IWorkspaceConnection... holders) throws TeamRepositoryException {
		TeamRepository r = (TeamRepository) repository;
		Component c = r.create(Component.class);
		c.setName(name);
		r.save(c);
		for (IWorkspaceConnection h : holders) {
			Workspace w = ((WorkspaceConnection) h).workspace();
			w.addComponent(c.getItemId());
			r.save(w);
		}
		return r.handle(IComponentHandle.class, c.getItemId());
	}

	/**
	 * Shares the local folder as a folder of the component: every file and folder below it becomes
	 * a versionable, held by the workspace and by its stream in their first state.
	 */
	public static void share(File root, IWorkspaceConnection workspace, IComponentHandle component)
			throws TeamRepositoryException {
		WorkspaceConnection wc = (WorkspaceConnection) workspace;
		TeamRepository r = wc.getRepository();
		Workspace ws = wc.workspace();
		Workspace stream = ws.getFlowTarget() == null ? null : (Workspace) r.load(ws.getFlowTarget());
		if (ws.states(component.getItemId()) == null)
			throw new ComponentNotInWorkspaceException("The workspace " + ws.getName() + " does not hold the component"); //$NON-NLS-1$ //$NON-NLS-2$
		ShareRecord rec = new ShareRecord();
		rec.root = root.getAbsolutePath();
		rec.repositoryURI = r.getRepositoryURI();
		rec.workspace = ws.getItemId();
		rec.component = component.getItemId();
		add(r, rec, root.getAbsoluteFile(), ws, stream);
		r.save(ws);
		if (stream != null)
			r.save(stream);
		SharingManager.getInstance().shares().add(rec);
		SharingManager.getInstance().save();
	}

	private static void add(TeamRepository r, ShareRecord rec, File f, Workspace ws, Workspace stream)
			throws TeamRepositoryException {
		String rel = SharingManager.relativePath(rec, f);
		Versionable v = r.create(Versionable.class);
		v.init(f.getName(), rec.component, f.isDirectory());
		r.save(v);
		rec.versionables.put(rel, v.getItemId());
		ws.states(rec.component).put(v.getItemId(), 1);
		if (stream != null && stream.states(rec.component) != null)
			stream.states(rec.component).put(v.getItemId(), 1);
		if (f.isFile())
			rec.hashes.put(rel, ComponentSyncModel.hashOf(f));
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				add(r, rec, c, ws, stream);
	}

	/** Checks the shared local file in to its workspace (a new file gets a new versionable). */
	public static void checkin(File file) throws TeamRepositoryException {
		ShareRecord rec = SharingManager.getInstance().find(file.getAbsoluteFile());
		if (rec == null)
			throw new FileSystemException("Not shared: " + file); //$NON-NLS-1$
		TeamRepository r = (TeamRepository) com.ibm.team.repository.client.TeamPlatform.getTeamRepositoryService()
				.getTeamRepository(rec.repositoryURI);
		Workspace ws = (Workspace) r.load(rec.workspace);
		String rel = SharingManager.relativePath(rec, file.getAbsoluteFile());
		UUID id = rec.versionables.get(rel);
		if (id == null) {
			Versionable v = r.create(Versionable.class);
			v.init(file.getName(), rec.component, false);
			r.save(v);
			id = v.getItemId();
			rec.versionables.put(rel, id);
		}
		Map<UUID, Integer> mine = ws.states(rec.component);
		Workspace stream = ws.getFlowTarget() == null ? null : (Workspace) r.load(ws.getFlowTarget());
		Integer theirs = stream == null || stream.states(rec.component) == null ? null : stream.states(rec.component).get(id);
		int current = Math.max(mine.containsKey(id) ? mine.get(id) : 0, theirs == null ? 0 : theirs);
		mine.put(id, current + 1);
		rec.hashes.put(rel, ComponentSyncModel.hashOf(file));
		r.save(ws);
		SharingManager.getInstance().save();
	}

	/** Gives the workspace's states of every component it shares with its stream to the stream. */
	public static void deliver(IWorkspaceConnection workspace) throws TeamRepositoryException {
		WorkspaceConnection wc = (WorkspaceConnection) workspace;
		TeamRepository r = wc.getRepository();
		Workspace ws = wc.workspace();
		if (ws.getFlowTarget() == null)
			throw new TeamRepositoryException("The workspace " + ws.getName() + " has no stream to deliver to"); //$NON-NLS-1$ //$NON-NLS-2$
		Workspace stream = (Workspace) r.load(ws.getFlowTarget());
		for (UUID c : ws.getComponentIds())
			if (stream.states(c) != null)
				stream.states(c).putAll(ws.states(c));
		r.save(stream);
	}
}
