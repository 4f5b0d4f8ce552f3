/*
 * Copies a tailoring session's plug-in and configuration into a new session under a new name. The
 * constructor builds a fresh editing domain, and executive then wraps the source plug-in and
 * configuration in a clipboard copy command and runs it. It then rewires the copies so they point
 * at each other instead of the source: names, session properties, process contexts and the custom
 * category named after the session. If the copied configuration still refers to the source
 * plug-in, the copy is abandoned before anything is added to the current library. Failures are
 * logged and reported as a null session.
 */
package com.ibm.rmc.tailoring.services;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.CopyToClipboardCommand;
import org.eclipse.emf.edit.ui.action.CommandActionHandler;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.epf.uma.util.UmaUtil;

public class SessionCopyCommand extends CommandActionHandler {

	private TailoringSession srcSession;
	private String newSessionName;
	private MethodPlugin copyPlugin;
	private MethodConfiguration copyConfig;
	/**
	 * Set by executive only after the copy succeeds; it stays null if executive returned early.
	 */
	private TailoringSession copySession;

	public SessionCopyCommand(String sessionName, TailoringSession session) {
		// The handler starts with no domain because setEditingDomain installs one on the next
		// line.
		super(null);
		setEditingDomain();
		srcSession = session;
		newSessionName = sessionName;
	}

	private void setEditingDomain() {
		// The domain gets its own resource set of the default persistence type, a navigator
		// adapter factory and a new command stack, so copying does not go through the domain of
		// any open editor.
		ResourceSet rs = PersistenceService.INSTANCE
				.createResourceSet(Services.getDefaultLibraryPersistenceType());
		super.setEditingDomain(new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE
						.getNavigatorView_ComposedAdapterFactory(),
				new BasicCommandStack(), rs));
	}

	/**
	 * Returns false when createCopyCommand has not set a command, or when running it threw; the
	 * exception is logged rather than passed on.
	 */
	private boolean runCopyCommand() {
		try {
			if (null == command)
				return false;

			if (domain instanceof TraceableAdapterFactoryEditingDomain) {
				((TraceableAdapterFactoryEditingDomain) domain).resetCopyMaps();
			}

			super.run();
		} catch (Exception ex) {
			TailoringPlugin.getDefault().getLogger().logError(ex);
			return false;
		}

		return true;
	}

	/**
	 * Builds and runs the copy command itself, so no earlier call is needed; any exception in the
	 * steps below is logged and gives null.
	 */
	public TailoringSession executive() {
		try {
			Collection seleciton = new ArrayList();
			seleciton.add(this.srcSession.getLinkedPlugin());
			seleciton.add(this.srcSession.getConfiguration());
			this.createCopyCommand(seleciton);
			this.runCopyCommand();
			// The result is read by position in selection order: index 0 is the copied plug-in and
			// index 1 the copied configuration.
			Object[] results = this.command.getResult().toArray();
			copyPlugin = (MethodPlugin) results[0];
			copyConfig = (MethodConfiguration) results[1];

			if (null == copyPlugin || null == copyConfig)
				return null;
			copyPlugin.setName("" + this.newSessionName);
			copyConfig.setName("" + this.newSessionName);

			// The first property named TAILORING_SESSION_NAME of the plugin and of the configuration
			// is rewritten to name the other copy: "<config guid>:<name>" on the plugin (for example
			// guid "abc" and name "S2" give "abc:S2") and "<plugin guid>:<name>" on the configuration.
			Iterator it = copyPlugin.getMethodElementProperty().iterator();
			while (it.hasNext()) {
				MethodElementProperty prop = (MethodElementProperty) it.next();
				if (prop.getName().equals(ITailoringService.TAILORING_SESSION_NAME)) {
					prop.setValue(copyConfig.getGuid() + ":" + this.newSessionName);
					break;
				}
			}
			it = copyConfig.getMethodElementProperty().iterator();
			while (it.hasNext()) {
				MethodElementProperty prop = (MethodElementProperty) it.next();
				if (prop.getName().equals(ITailoringService.TAILORING_SESSION_NAME)) {
					prop.setValue(copyPlugin.getGuid() + ":" + this.newSessionName);
					break;
				}
			}

			List processes = TngUtil.getAllProcesses(copyPlugin);
			it = processes.iterator();
			while (it.hasNext()) {
				org.eclipse.epf.uma.Process prc = (org.eclipse.epf.uma.Process) it.next();
				// Only a default context that is exactly the source configuration object is
				// replaced; other configurations are left as they are.
				if (prc.getDefaultContext() == this.srcSession.getConfiguration()) {
					prc.setDefaultContext(copyConfig);
				}
				this.replaceConfigruation(prc.getValidContext());
			}

			ContentPackage pkg = (ContentPackage) UmaUtil.findMethodPackage(
					copyPlugin,
					ModelStructure.DEFAULT.customCategoryPath);
			if (pkg.getContentElements().size() != 0) {
				it = pkg.getContentElements().iterator();
				while (it.hasNext()) {
					Object category = it.next();
					if (category instanceof CustomCategory) {
						// A custom category named like the source session is renamed, for example
						// "S1" becomes the new name "S2".
						if (srcSession.getName().equals(
								((CustomCategory) category).getName()))
							((CustomCategory) category).setName(this.newSessionName);
					}
				}
			}
			// The exception thrown here lands in the catch below, so the copies are never added to
			// the library and null is returned.
			if (this.isReferencedToOldPlugin()) {
				throw new Exception(
						new Exception("Create copied session error"));
			}
			if (this.getEditingDomain() instanceof TraceableAdapterFactoryEditingDomain) {
				Map originalToClipboardMap = ((TraceableAdapterFactoryEditingDomain) this.getEditingDomain())
						.getOriginalToClipboardMap();
				// Process data in the copied plug-in is translated with a GUID map built from the
				// original-to-copy pairs of the editing domain.
				TailoringUtil.convertRSInfo(TngUtil.getAllProcesses(copyPlugin),
						TailoringUtil.getGUIDMap(originalToClipboardMap));
			}

			(LibraryService.getInstance().getCurrentMethodLibrary()
					.getMethodPlugins()).add(copyPlugin);
			(LibraryService.getInstance().getCurrentMethodLibrary()
					.getPredefinedConfigurations()).add(copyConfig);
			copySession = new TailoringSession(this.newSessionName, copyPlugin,
					copyConfig);
		} catch (Exception exc) {
			TailoringPlugin.getDefault().getLogger().logError(exc);
			return null;
		}
		return copySession;
	}

	private boolean isReferencedToOldPlugin() {
		// Returns true if the copy's plug-in selection still lists the source plug-in, or if any
		// element in its category, view or package lists comes from a plug-in with the source
		// plug-in's GUID.
		int srcPluginNO = copyConfig.getMethodPluginSelection().indexOf(
				srcSession.getLinkedPlugin());
		if (srcPluginNO != -1)
			return true;
		if (isContainedByOldPlugin(copyConfig.getAddedCategory())
				|| isContainedByOldPlugin(copyConfig.getSubtractedCategory())
				|| isContainedByOldPlugin(copyConfig.getDefaultView())
				|| isContainedByOldPlugin(copyConfig.getProcessViews())
				|| isContainedByOldPlugin(copyConfig.getMethodPackageSelection()))
			return true;
		return false;
	}

	private boolean isContainedByOldPlugin(List targetList) {
		if (null == targetList)
			return false;
		for (int i = 0; i < targetList.size(); i++) {
			EObject element = (EObject) targetList.get(i);
			if (isContainedByOldPlugin(element))
				return true;
		}
		return false;
	}

	private boolean isContainedByOldPlugin(EObject element) {
		if (null == element)
			return false;
		// Matching is by GUID, so an element of a different plug-in object with the same GUID
		// still counts as the source plug-in.
		return null != LibraryUtil.getMethodPlugin(element)
				&& LibraryUtil.getMethodPlugin(element).getGuid().equals(
						srcSession.getLinkedPlugin().getGuid());
	}

	private void replaceConfigruation(List contextList) {
		if (null == contextList)
			return;
		for (int i = 0; i < contextList.size(); i++) {
			MethodConfiguration config_tmp = (MethodConfiguration) contextList
					.get(i);
			// Only the first occurrence of the source configuration is replaced because of the
			// break.
			if (config_tmp == srcSession.getConfiguration()) {
				contextList.set(i, this.copyConfig);
				break;
			}
		}
	}

	public boolean createCopyCommand(Collection selection) {
		if (null == selection)
			return false;
		// The command is stored even when it cannot execute; the return value tells the caller
		// whether it can.
		command = CopyToClipboardCommand.create(domain, selection);
		return command.canExecute();
	}
}
