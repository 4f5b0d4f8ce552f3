/*
 * Reads the work breakdown structure of a UMA process as seen through a method configuration. The
 * constructor builds four composed adapter factories, all filtered by that configuration, and a
 * Suppression for the process. getWorkBreakdownElements walks the WBS factory's tree to find an
 * activity by GUID and returns its unsuppressed, unwrapped breakdown children. getPredecessor
 * adapts an element, makes sure the process is its top item, renumbers process IDs, then unwraps
 * the predecessor list into plain elements. displose nulls the factories the lookups depend on, so
 * it must be the last call.
 */
package com.ibm.rmc.integration.wbm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorItemProvider;
import org.eclipse.epf.library.edit.process.WBSActivityItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.PredecessorList;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.WorkBreakdownElement;

/**
 * Handles the extraction of information from an uma model
 * 
 */
public class ProcessElementResolver {

	MethodConfiguration configRef = null;
	/**
	 * Root of every tree walk: getWorkBreakdownElements searches from it, and getPredecessor sets
	 * it as top item and renumbers its IDs.
	 */
	Process processRef = null;
	Suppression suppressionHandler = null;
	ProcessAdapterFactoryProvider provider = null;

	public ProcessElementResolver(MethodConfiguration pConfiguration,
			Process pProcess) {

		this.configRef = pConfiguration;
		this.processRef = pProcess;
		// Built from the constructor's process and asked about each child in
		// getWorkBreakdownElements, so it must describe the same process as processRef.
		suppressionHandler = new Suppression(pProcess);

		// The provider reads the configuration only here, so setConfigRef later does not change
		// the filter the lookups use.
		provider = new ProcessAdapterFactoryProvider(configRef);
	}

	/**
	 * Internal class to store and cache data models and provide creation and
	 * disposing of data models
	 * 
	 * 
	 */
	private class ProcessAdapterFactoryProvider {

		/**
		 * Each factory comes from a create method, unlike the shared TngAdapterFactory.INSTANCE
		 * getters that updateIDs and getPredecessor use.
		 */
		private ConfigurableComposedAdapterFactory wbsAdapterFactory = null;
		private ConfigurableComposedAdapterFactory tbsAdapterFactory = null;
		private ConfigurableComposedAdapterFactory wpbsAdapterFactory = null;
		private ConfigurableComposedAdapterFactory cbsAdapterFactory = null;
		ProcessConfigurator configurator = null;

		public ProcessAdapterFactoryProvider(MethodConfiguration methodConfig) {
			wbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
					.createWBSComposedAdapterFactory();
			tbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
					.createTBSComposedAdapterFactory();
			wpbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
					.createWPBSComposedAdapterFactory();
			cbsAdapterFactory = (ConfigurableComposedAdapterFactory) TngAdapterFactory.INSTANCE
					.createProcessComposedAdapterFactory();

			// One ProcessConfigurator is the filter on all four factories, so they hide the same
			// elements; getFilter returns this same object.
			configurator = new ProcessConfigurator(methodConfig, null);
			wbsAdapterFactory.setFilter(configurator);
			tbsAdapterFactory.setFilter(configurator);
			wpbsAdapterFactory.setFilter(configurator);
			cbsAdapterFactory.setFilter(configurator);
		}
		
		public IFilter getFilter()	{
			return configurator;
		}

		public void dispose() {
			// Each factory is disposed and nulled, so a second dispose does nothing and the
			// getters afterwards return null.
			if (wbsAdapterFactory != null) {
				wbsAdapterFactory.dispose();
				wbsAdapterFactory = null;
			}
			if (tbsAdapterFactory != null) {
				tbsAdapterFactory.dispose();
				tbsAdapterFactory = null;
			}
			if (wpbsAdapterFactory != null) {
				wpbsAdapterFactory.dispose();
				wpbsAdapterFactory = null;
			}
			if (cbsAdapterFactory != null) {
				cbsAdapterFactory.dispose();
				cbsAdapterFactory = null;
			}
		}

		public AdapterFactory getCBSAdapterFactory() {
			return cbsAdapterFactory;
		}

		public AdapterFactory getTBSAdapterFactory() {
			return tbsAdapterFactory;
		}

		public AdapterFactory getWBSAdapterFactory() {
			return wbsAdapterFactory;
		}

		public AdapterFactory getWPBSAdapterFactory() {
			return wpbsAdapterFactory;
		}
	}

	/**
	 * Gets all sub work breakdown elements of a given parent
	 */
	public List getWorkBreakdownElements(Activity pActivity) {
		List<WorkBreakdownElement> theBreakdownElements = new ArrayList<WorkBreakdownElement>();
		Object theActivity = null;

		// find the current activity
		Iterator wbsTreeIterator = new AdapterFactoryTreeIterator(provider.getWBSAdapterFactory(), processRef);

		// Depth-first walk from the process over the filtered WBS tree; it stops at the first
		// object whose unwrapped form is an Activity with the wanted GUID.
		while (wbsTreeIterator.hasNext() && theActivity == null) {
			Object theObj = wbsTreeIterator.next();
			theActivity = theObj;

			// Only the unwrapped value is tested; theActivity keeps the raw object, wrapper
			// included, so its children are asked of that same object.
			theObj = TngUtil.unwrap(theActivity);

			if (theObj instanceof Activity) {
				if (!((Activity) theObj).getGuid().equals(pActivity.getGuid())) {
					theActivity = null;
				}
			} else {
				theActivity = null;
			}
		}

		// if the activity was not found, no children can be available
		if (theActivity == null) {
			return theBreakdownElements;
		}
		ITreeItemContentProvider itemProvider = (ITreeItemContentProvider) provider.getWBSAdapterFactory().adapt(
				theActivity, ITreeItemContentProvider.class);

		Collection children = itemProvider.getChildren(theActivity);

		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Object theElement = iter.next();

			// Suppressed children are dropped before unwrapping: children A, B, C with B
			// suppressed and A, C unwrapping to breakdown elements give [A, C] in provider order.
			if (suppressionHandler.isSuppressed(theElement)) {
				continue;
			}

			Object theUnwrappedElement = TngUtil.unwrap(theElement);
			// Children that do not unwrap to a WorkBreakdownElement are skipped without notice.
			if (theUnwrappedElement instanceof WorkBreakdownElement) {
				theBreakdownElements.add((WorkBreakdownElement) theUnwrappedElement);
			}
		}
		return theBreakdownElements;
	}

	public void displose() {
		provider.dispose();
	}

	/**
	 * Gets the predecessor for a given element by bringing up the content
	 * provider on a given element and retrieving the predecessor
	 */
	@SuppressWarnings("unchecked")
	public List getPredecessor(WorkBreakdownElement pWBE) {
		PredecessorList thePredecessors = null;
		// Adapted through this resolver's filtered WBS factory; the cast requires the adapter to
		// be an IBSItemProvider.
		IBSItemProvider theAdapter = (IBSItemProvider) provider.getWBSAdapterFactory().adapt(pWBE, ITreeItemContentProvider.class);

		// Runs only while no top item is set: this adapter and the process adapters of the shared
		// OBS, PBS and process factories all get processRef, so later calls skip the block.
		if (theAdapter.getTopItem() == null) {
			// the top item is not set in the config provider class,
			// so it has to be set here
			theAdapter.setTopItem(processRef);

			// hack to set BSItemProviders
			IBSItemProvider theProcessAdapter = (IBSItemProvider) TngAdapterFactory.INSTANCE.getOBS_ComposedAdapterFactory().adapt(processRef, ITreeItemContentProvider.class);
			theProcessAdapter.setTopItem(processRef);

			theProcessAdapter = (IBSItemProvider) TngAdapterFactory.INSTANCE.getPBS_ComposedAdapterFactory().adapt(processRef, ITreeItemContentProvider.class);
			theProcessAdapter.setTopItem(processRef);
			
			theProcessAdapter = (IBSItemProvider) TngAdapterFactory.INSTANCE.getProcessComposedAdapterFactory().adapt(processRef, ITreeItemContentProvider.class);
			theProcessAdapter.setTopItem(processRef);
		}
		
		// Runs on every call, before predecessors are read; with both arguments the process,
		// updateIDs takes its whole-process branch.
		updateIDs(processRef, processRef); // make the process element IDs unique
		thePredecessors = theAdapter.getPredecessors();
		List<WorkBreakdownElement> theElements = new ArrayList<WorkBreakdownElement>(thePredecessors.size());

		Iterator it = thePredecessors.iterator();
		while (it.hasNext()) {
			Object theObj = it.next();

			// Null entries are dropped without a log line.
			if (theObj != null) {
				//Unwrap the predecessor objects until we get the WBE
				if (theObj instanceof WBSActivityItemProvider) {
					theObj = ((WBSActivityItemProvider) theObj).getTarget();
				} else if (theObj instanceof ActivityWrapperItemProvider) {
					theObj = ((ActivityWrapperItemProvider) theObj).getValue();
				} else if (theObj instanceof TaskDescriptorItemProvider) {
					theObj = ((TaskDescriptorItemProvider) theObj).getTarget();
				}
				
				if (theObj instanceof WorkBreakdownElement){
					theElements.add((WorkBreakdownElement) theObj);
					continue;
				} else {
					// Anything still not a WorkBreakdownElement is logged as a warning and left
					// out of the result.
					WbmPlugin.getDefault().getLogger().logWarning("ProcessElementResolver.getPredecessor: Invalid element - " + theObj.toString());
				}
			}
		}

		return theElements;
	}

	public MethodConfiguration getConfigRef() {
		return configRef;
	}

	public void setConfigRef(MethodConfiguration configRef) {
		this.configRef = configRef;
	}

	public Process getProcessRef() {
		return processRef;
	}

	/**
	 * Changes the root for later lookups, but the suppression handler still belongs to the
	 * previous process unless setSuppressionHandler is also called.
	 */
	public void setProcessRef(Process processRef) {
		this.processRef = processRef;
	}

	public Suppression getSuppressionHandler() {
		return suppressionHandler;
	}

	public void setSuppressionHandler(Suppression suppressionHandler) {
		this.suppressionHandler = suppressionHandler;
	}

	public ProcessAdapterFactoryProvider getProvider() {
		return provider;
	}

	/**
	 * Ensures that the IDs of all elements are unique (i.e. no IDs are double)
	 * @param pParentActivity
	 * @param pNewElement
	 */
	private void updateIDs(EObject pParentActivity, Object pNewElement) {
		// Adapted through the shared WBS factory, not the resolver's filtered one;
		// getBestAdapterFactory picks the factory the update runs against.
		ItemProviderAdapter theAdapter = (ItemProviderAdapter) TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory().adapt(pParentActivity, ITreeItemContentProvider.class);
		AdapterFactory theFactory = TngUtil.getBestAdapterFactory(theAdapter.getAdapterFactory());
		boolean theUpdateProcessFlag = false;

		// Whole-process renumbering happens only when both arguments are the same Process;
		// getPredecessor's call meets this whenever processRef is set.
		if (pParentActivity == pNewElement && pParentActivity instanceof Process) {
			theUpdateProcessFlag = true;
		}

		if (theUpdateProcessFlag) {
			Process theProcess = (Process) pParentActivity;
			ProcessUtil.updateIDs(theFactory, theProcess);
			ProcessUtil.refreshViewer(theFactory, theProcess);
		} else {
			AdapterFactoryTreeIterator theAdapterIt = new AdapterFactoryTreeIterator(theFactory, pParentActivity);
			// Otherwise only the new element's IDs are updated, against a tree walk rooted at the
			// parent.
			ProcessUtil.updateIDs(theFactory, theAdapterIt, pNewElement);
		}
		
		//Do the same for the process composed adapter factory
		theAdapter = (ItemProviderAdapter) TngAdapterFactory.INSTANCE.getProcessComposedAdapterFactory().adapt(pParentActivity, ITreeItemContentProvider.class);
		theFactory = TngUtil.getBestAdapterFactory(theAdapter.getAdapterFactory());
		
		if (theUpdateProcessFlag) {
			Process theProcess = (Process) pParentActivity;
			ProcessUtil.updateIDs(theFactory, theProcess);
			ProcessUtil.refreshViewer(theFactory, theProcess);
		} else {
			AdapterFactoryTreeIterator theAdapterIt = new AdapterFactoryTreeIterator(theFactory, pParentActivity);
			ProcessUtil.updateIDs(theFactory, theAdapterIt, pNewElement);
		}
	}
}
