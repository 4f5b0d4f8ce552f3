/*
 * Supplies follow-up commands that carry estimates along when process elements are copied or
 * dropped. For an activity drop that produced deep copies, it pairs each node of each copied
 * activity tree with the node at the same position in the original tree. Those pairs are wrapped
 * in copy-estimate commands. Drops into the work, product or team breakdown structures get a
 * command that creates estimates for the dropped task descriptors. A method element add in a
 * traceable editing domain reuses that domain's copy-to-original map, and deletions contribute
 * nothing.
 */
package com.ibm.rmc.estimation.ui.commands;

import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.INestedCommandProvider;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import org.eclipse.epf.library.edit.command.ResourceAwareCompoundCommand;
import org.eclipse.epf.library.edit.process.command.ActivityDropCommand;
import org.eclipse.epf.library.edit.process.command.BSDropCommand;
import org.eclipse.epf.library.edit.process.command.OBSDropCommand;
import org.eclipse.epf.library.edit.process.command.PBSDropCommand;
import org.eclipse.epf.library.edit.process.command.WBSDropCommand;
import org.eclipse.epf.library.edit.util.ActivityHandler;
import org.eclipse.epf.library.edit.util.ExposedAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;

/**
 * Provider for nested estimation commands such as copy in WBS, PBS and OBS.
 */
public class NestedCommandProvider implements INestedCommandProvider {

	private Command createNestedCommand(ActivityDropCommand command) {
		ActivityHandler activityHandler = command.getActivityHandler();
		// Without an activity handler or deep copies there is nothing to pair, so no command is
		// returned.
		if (activityHandler == null || activityHandler.getDeepCopies().isEmpty()) {
			return null;
		}

		CompoundCommand cmd = new ResourceAwareCompoundCommand(Integer.MAX_VALUE);
		ExposedAdapterFactory adapterFactory = (ExposedAdapterFactory) TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory();

		MethodConfiguration config = activityHandler.getDeepCopyConfig();
		org.eclipse.epf.uma.Process targetProc = activityHandler.getTargetProcess();
		// Falls back to the target process's default configuration when the handler has no deep
		// copy configuration.
		if (config == null) {
			config = targetProc.getDefaultContext();
		}

		IConfigurator configurator = (IConfigurator) adapterFactory.getFilter();
		// The configuration on the adapter factory's filter is saved here and restored in the
		// finally block, even if building the commands throws.
		MethodConfiguration oldConfig = configurator.getMethodConfiguration();
		try {

			configurator.setMethodConfiguration(config);
			int size = activityHandler.getDeepCopies().size();
			for (int i = 0; i < size; i++) {
				Activity copyAct = (Activity) activityHandler.getDeepCopies().get(i);
				Activity origAct = (Activity) activityHandler.getDeepCopyToOriginalMap().get(copyAct);
				org.eclipse.epf.uma.Process srcProc = TngUtil.getOwningProcess(origAct);
				// Activities whose source process has no estimate collection are skipped; e.g.
				// copying two activities where only one source process has estimates appends one
				// command.
				EstimateCollection collection = IEstimationManager.INSTANCE.getEstimateCollection(srcProc, false);
				if (collection != null) {
					Map copyToOriginalMap = new HashMap();
					// Declared final so the anonymous iterator below can read it.
					final Set deepCopySet = new HashSet(activityHandler.getDeepCopies());
					boolean sameProcess = srcProc == targetProc;

					// Walk the tree of the copied activity
					Iterator copyTree = new AdapterFactoryTreeIterator(adapterFactory, copyAct);

					// Walk the original tree in parallel; within the same process the
					// deep copies are part of it and must be skipped.
					Iterator originalTree;
					if (sameProcess) {
						originalTree = new AdapterFactoryTreeIterator(adapterFactory, origAct) {
							private static final long serialVersionUID = 1L;

							protected Iterator getChildren(Object o) {
								if (deepCopySet.contains(o)) {
									return Collections.EMPTY_LIST.iterator();
								}

								return super.getChildren(o);
							}
						};
					} else {
						originalTree = new AdapterFactoryTreeIterator(adapterFactory, origAct);
					}
					// Example: original A holds T1, its own deep copy C and T2; the pruned
					// iterator yields A, T1, C, T2 without C's children, the loop skips C, and the
					// copies C, T1', T2' pair with A, T1, T2.
					Object copy, orig;
					// Pairing relies on both trees yielding nodes in the same shape and order,
					// with originalTree advanced once per copy node apart from skipped deep
					// copies.
					while (copyTree.hasNext()) {
						copy = copyTree.next();
						if (sameProcess) {
							// to account for the skipped deep-copies.
							do {
								orig = originalTree.next();
							} while (deepCopySet.contains(orig));
						} else {
							orig = originalTree.next();
						}
						// Each copy maps to its original, and the map's key set becomes the set of
						// copied elements handed to the copy-estimate command.
						copyToOriginalMap.put(copy, orig);
					}
					cmd.append(new CopyEstimateCommand(copyToOriginalMap.keySet(), copyToOriginalMap));
				}
			}
		} finally {
			configurator.setMethodConfiguration(oldConfig);
		}

		// An empty compound is reported as no command at all.
		if (!cmd.isEmpty()) {
			return cmd;
		}

		return null;
	}

	public Command createNestedCommand(Command command) {
		if (command instanceof ActivityDropCommand) {
			return createNestedCommand((ActivityDropCommand) command);
		}
		return null;
	}

	public Command createRelatedObjects(Collection createdElements, Command createCommand) {
		// Only task descriptors among the created elements get estimates here; other dropped
		// elements are ignored.
		if (createCommand instanceof WBSDropCommand || createCommand instanceof OBSDropCommand || createCommand instanceof PBSDropCommand) {
			Collection taskDescriptors = new ArrayList();
			for (Iterator iter = createdElements.iterator(); iter.hasNext();) {
				Object e = iter.next();
				if (e instanceof TaskDescriptor) {
					taskDescriptors.add(e);
				}
			}
			// The drop command is cast to BSDropCommand to read its method configuration, which is
			// passed on with the descriptors.
			MethodConfiguration config = ((BSDropCommand) createCommand).getMethodConfiguration();
			if (!taskDescriptors.isEmpty()) {
				return new CreateTaskDescriptorEstimateCommand(taskDescriptors, config);
			}
			return null;
		} else if (createCommand instanceof MethodElementAddCommand) {
			// estimatedElements is used to make sure that we don't launch
			// the command when nothing will happen (we're not copying an estimated WE or TD)
			Collection estimatedElements = new ArrayList();
			for (Iterator iter = createdElements.iterator(); iter.hasNext();) {
				Object e = iter.next();
				if (TngUtil.canEstimate(e)) {
					estimatedElements.add(e);
				}
			}
			if (!estimatedElements.isEmpty()) {
				// The add command wraps the real command; only an AddCommand whose domain is a
				// traceable editing domain offers a copy-to-original map.
				Command cmd = ((MethodElementAddCommand)createCommand).getCommand();
				if (cmd instanceof AddCommand) {
					EditingDomain ed = ((AddCommand)cmd).getDomain();
					if (ed instanceof TraceableAdapterFactoryEditingDomain){
						Map copyToOriginalMap = ((TraceableAdapterFactoryEditingDomain)ed).getCopyToOriginalMap();
						// An empty map means nothing was copied, so no command is returned.
						if (!copyToOriginalMap.isEmpty()) {
							return new CopyEstimateCommand(estimatedElements, copyToOriginalMap);
						}
					}
				}
			}
			return null;
		}
		return null;
	}

	public Command removeRelatedObjects(Collection deletedElements, Command deleteCommand) {
		// Deletion gets no related estimate commands, so none is returned.
		return null;
	}
}
