/*
 * Applies relationship suppression to a tailoring process and saves it into the model.
 * suppressActivities collects its targets, runs a RelationShipSuppressionCommand on them, then
 * saves. When flg is true the only target is the process itself. When flg is false the targets are
 * all its children plus the wrapper and task-descriptor lists taken from the deep-copied process.
 * convertToRelationshipSuppressed does only the second kind of suppression, and only when flg is
 * true. Both methods first install a content provider from getContentProvider. That method lazily
 * builds a static adapter factory and content provider, then refilters the shared factory with
 * each process's default configuration on every call.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.providers.TailoringConsolidatedItemProviderAdapterFactory;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.suppression.RelationshipSuppression;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.utils.SuppressionRuleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ExposedAdapterFactory;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.ProcessElement;

public class NewTailoringProcessUtil {
	/**
	 * Shared by every call for every process. It is created once, and only its filter changes
	 * afterwards.
	 */
	private static AdapterFactory adapterFactory = null;
	/**
	 * Created once around adapterFactory and then reused. Later calls get the same provider
	 * object, which sees whatever filter the latest call set on the factory.
	 */
	private static AdapterFactoryContentProvider contentProvider = null;

	/**
	 * Recursively collects the process elements below parent into activityList.
	 */
	private static void iter_Activities(AdapterFactory procAdapterFactory, Object parent, boolean flg, List activityList){
		// Adds each child whose unwrapped value is a ProcessElement, testing for duplicates by the
		// wrapper element rather than the unwrapped one. It then recurses into every non-null
		// child whatever its type, and flg is passed through without being read.
		ITreeItemContentProvider adapter =(ITreeItemContentProvider)procAdapterFactory.adapt(parent, ITreeItemContentProvider.class);
		for (final Iterator iter = adapter.getChildren(parent).iterator(); iter.hasNext();) {
			Object element = iter.next();
			Object unwrap = TngUtil.unwrap(element);
			if (unwrap instanceof ProcessElement && ! activityList.contains(element)) {
				activityList.add(element);
			}
			if (null != element) {
				iter_Activities(procAdapterFactory, element, flg, activityList);
			}
		}
	}
	public static void suppressActivities(Object process, boolean flg){
		AdapterFactory[] procAdapterFactories = new AdapterFactory[] {
				new TailoringConsolidatedItemProviderAdapterFactory(), new ReflectiveItemProviderAdapterFactory()
		};
		ExposedAdapterFactory addFac = new ExposedAdapterFactory(procAdapterFactories);
		List activityList = new ArrayList();
		// The process argument must be an org.eclipse.epf.uma.Process; any other object causes a
		// ClassCastException here.
		RelationshipSuppression suppression = TailoringSuppression.getSuppression((org.eclipse.epf.uma.Process)process);

		AdapterFactoryContentProvider contentProvider = getContentProvider((org.eclipse.epf.uma.Process)process);
		// The suppression engine must have a content provider before the command executes, so this
		// step comes before the command is built.
		suppression.getSuppressionEngine().setContenProvider(contentProvider);
		if (flg) { //suppress process

			activityList = Collections.singletonList(process);

		}else { //suppress selected activities

			activityList = SuppressionRuleUtil.getAllChildrenFrom((org.eclipse.epf.uma.Process)process);
		}
		// Copies into a new ArrayList because Collections.singletonList is immutable, and the
		// addAll calls below would throw on it.
		List list = new ArrayList();
		list.addAll(activityList);
		if (! flg) {
			List returnList = SuppressionRuleUtil.getAllSuppressedElementsFromDeepCopiedProcess((org.eclipse.epf.uma.Process)process);
			// When the deep-copied process yields no lists, this returns after installing the
			// content provider but before any command runs. In that case not even the children
			// gathered above are suppressed. Otherwise entry 0 holds wrappers and entry 1 holds
			// task descriptors, so at least two entries are assumed.
			if (returnList.size() == 0) {
				return;
			}
			List wrapperList = (List)returnList.get(0);
			List taskDescList = (List)returnList.get(1);
			list.addAll(wrapperList);
			list.addAll(taskDescList);
		}

		Suppression.SuppressionCommand cmd = new RelationshipSuppression.RelationShipSuppressionCommand(
				suppression, list, true);
		cmd.execute();
		//save relationship suppressions
		TailoringSuppression.getSuppression((org.eclipse.epf.uma.Process)process).saveToModel();
		TailoringSuppression.getSuppression((org.eclipse.epf.uma.Process)process).saveIsDone();
	}

	/**
	 * Does nothing when flg is false. When flg is true it suppresses the same wrapper and
	 * task-descriptor lists that suppressActivities adds in its flg false case.
	 */
	public static void convertToRelationshipSuppressed(Object process, boolean flg) {
        if (!flg) {
        	return;
        }

		//convert to relationship suppressed
		List returnList = SuppressionRuleUtil.getAllSuppressedElementsFromDeepCopiedProcess((org.eclipse.epf.uma.Process)process);
		// Same shape rule as suppressActivities: an empty result means nothing to convert;
		// otherwise index 0 holds wrappers and index 1 holds task descriptors.
		if (returnList.size() == 0) {
			return;
		}
		List wrapperList = (List)returnList.get(0);
		List taskDescList = (List)returnList.get(1);
		RelationshipSuppression suppression = TailoringSuppression.getSuppression((org.eclipse.epf.uma.Process)process);
		AdapterFactoryContentProvider contentProvider = getContentProvider((org.eclipse.epf.uma.Process)process);
		List list = new ArrayList();
		list.addAll(wrapperList);
		list.addAll(taskDescList);

		suppression.getSuppressionEngine().setContenProvider(contentProvider);
		RelationshipSuppression.RelationShipSuppressionCommand cmd = new RelationshipSuppression.RelationShipSuppressionCommand(suppression, list, true);
		cmd.execute();
		suppression.saveToModel();
		suppression.saveIsDone();
	}

	private static AdapterFactoryContentProvider getContentProvider(
			org.eclipse.epf.uma.Process process) {

		// Initialised lazily on the first call only.
		if (adapterFactory == null) {
			adapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory();
		}
		//apply the process's default configuration to the adapter factory
		MethodConfiguration currentConfig = process.getDefaultContext();
		// Sets the tailoring process and configuration on the shared configurator INSTANCE. This
		// is global state, so the most recent process handled by either public method wins.
		TailoringProcessConfigurator.INSTANCE.setTpAndConfig(
				ITailoringService.INSTANCE.getTPByProcess(process), currentConfig);

		// Replaces the factory's filter on every call with a new configurator for this process's
		// default configuration, so the shared content provider reflects the last process passed
		// in.
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			IConfigurator configurator = new TailoringProcessConfigurator(process.getDefaultContext(), null);
			((ConfigurableComposedAdapterFactory) adapterFactory)
					.setFilter(configurator);
		}

		if (contentProvider == null) {
			contentProvider = new AdapterFactoryContentProvider(adapterFactory);

		}

		return contentProvider;
	}
}
