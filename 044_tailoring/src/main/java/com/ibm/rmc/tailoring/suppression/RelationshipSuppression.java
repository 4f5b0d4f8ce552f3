/*
 * Keeps suppression of relationships on top of the base Suppression: a map from a path key (parent
 * path, "/", descriptor guid) to the set of feature ids suppressed on that relationship. The map
 * is filled by TailoringUtil.buildRSMap at construction and written back to the process as a
 * method element property on save. Role and work product descriptor wrappers are handled as
 * relationships keyed by path and the wrapper's feature ids, content elements go through the
 * tailoring service, and other process elements fall back to the base class. The nested command
 * asks the SuppressionEngine for three lists, then runs base suppression, relationship suppression
 * and content element suppression in that order, and undoes by applying the opposite state to what
 * changed.
 */
package com.ibm.rmc.tailoring.suppression;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.adapterFactories.TailoringConfigItemProviderAdapterFactory;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringConfigViewConfigurator;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.ComposedBreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.RoleDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ExposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.ProcessElement;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.jface.preference.IPreferenceStore;

public class RelationshipSuppression extends Suppression {
	/**
	 * Name of the single property that saveToModel writes the serialized feature map under on the
	 * process.
	 */
	public static final String PROP_FEATURED_BASED_SUPPRESS_STATES = "com.ibm.rmc.tailoring.suppression.FEATURED_BASED_SUPPRESS_STATES"; //$NON-NLS-1$
	
	/**
	 * Keys into the map returned by SuppressionEngine.getSuppressList;
	 * RelationShipSuppressionCommand reads its three lists under these keys.
	 */
	public static String TALOAING_SUPPRESSION_LIST_POS="suppressions list"; //$NON-NLS-1$
	public static String TALOAING_RELATION_LIST_POS="relations list"; //$NON-NLS-1$
	public static String TALOAING_MELEMENTS_LIST_POS="elements list"; //$NON-NLS-1$

	protected List activityList;

	protected List relationList;
	
	protected List descriptorList;
	
	protected List elementList;
	
	private IPreferenceStore store;

	protected SuppressionEngine suppressionEngine;

	/**
	 * Key is "parentPath/guid" and the value is the set of suppressed feature ids. unsuppress
	 * drops a key once its set is empty, so the entries these methods leave always hold at least
	 * one id.
	 */
	private Map<String, Set<Integer>> featureSuppressionMap = new HashMap<String, Set<Integer>>();

	/**
	 * Content provider over the configuration, used by validate and validateElement to walk
	 * top-level elements and their children.
	 */
	private AdapterFactoryContentProvider provider;

	/**
	 * Tailoring process found for this process; its session supplies the configuration and the
	 * linked plugin.
	 */
	private TailoringProcess tp;

	public RelationshipSuppression(org.eclipse.epf.uma.Process proc) {
		super(proc);
		// super(proc) must run first, because the engine and the map builder both read the process
		// field it sets.
		suppressionEngine = new SuppressionEngine(this.process,this);
		TailoringUtil.buildRSMap(process, getFeatureSuppressionMap());
		
		tp = ITailoringService.INSTANCE.getTPByProcess(process);
		MethodConfiguration config = tp.getSession().getConfiguration();
		TailoringConfigViewConfigurator configurator = new TailoringConfigViewConfigurator(
				config, null, false);

		// A factory of its own: the configuration view's shared one keeps the view's filter.
		ExposedAdapterFactory adapterFactory = new ExposedAdapterFactory(new AdapterFactory[] {
				new TailoringConfigItemProviderAdapterFactory(), new ReflectiveItemProviderAdapterFactory() });
		// The configurator filters what the provider returns, so validation walks only what the
		// configuration view would show.
		adapterFactory.setFilter(configurator);

		provider = new AdapterFactoryContentProvider(
				adapterFactory);
	}

	private Map<String, Set<Integer>> getFeatureSuppressionMap() {
		return featureSuppressionMap;
	}

	/**
	 * Replaces only the engine's content provider, which filterReveal uses to list a
	 * TaskDescriptor's children; the provider field used by validate is not changed.
	 */
	public void setContentProvider(AdapterFactoryContentProvider contenProvider){
		suppressionEngine.setContenProvider(contenProvider);
	}

	/**
	 * Writes the base state, then replaces every property with PROP_FEATURED_BASED_SUPPRESS_STATES
	 * by one fresh property, so repeated saves never pile up copies, and finally re-validates
	 * content elements.
	 */
	public void saveToModel() {
		super.saveToModel();
		MethodElementProperty prop = null;

		List list = process.getMethodElementProperty();
		List rList = new ArrayList();

		// Matches are gathered into rList and removed afterwards, so the list is not changed while
		// it is being iterated.
		for (Iterator i = list.iterator(); i.hasNext();) {
			prop = (MethodElementProperty) i.next();
			if (PROP_FEATURED_BASED_SUPPRESS_STATES.equals(prop.getName()))
				rList.add(prop);
		}
		list.removeAll(rList);
		prop = UmaFactory.eINSTANCE.createMethodElementProperty();
		prop.setName(PROP_FEATURED_BASED_SUPPRESS_STATES);
		prop.setValue(TailoringUtil.convertToString(getFeatureSuppressionMap(), getProcess()));
		process.getMethodElementProperty().add(prop);
		validate();
	}
	
	/**
	 * Validates the configuration's top-level elements at indices 0, 2 and 3, skipping index 1.
	 * The provider must return at least four elements, or the array access throws.
	 */
	public void validate(){
		MethodConfiguration config = tp.getSession().getConfiguration();
		Object[] elements = provider.getElements(config);
		for( int i = 0;i<4;i++){
			if( i!=1)
				validateElement(elements[i]);
		}

	}
	/**
	 * Brings a content element's suppression in line with its local descriptors in tp: it counts
	 * as suppressed only when every descriptor is itself suppressed. With descriptors d1
	 * suppressed and d2 not, suppressed is false, so a suppressed element is unsuppressed. With no
	 * descriptors, nothing changes.
	 */
	protected void validateElement( Object o){
		if( o instanceof ContentElement){
			boolean suppressed = true;
			ContentElement e = (ContentElement)o;
			Collection des = TailoringUtil.getLocalDescriptorsFromTailoringProcess(e, tp);
			for( Object obj : des)
			{
				if( !isItselfSuppressed(obj))
				{
					suppressed = false;
					break;
				}
			}
			// only update when there are local descriptors and
			// the suppression state has to change
			if( !des.isEmpty()&& ((suppressed && !isSuppressed(e))||(!suppressed && isSuppressed(e)) ))
			{
				ITailoringService.INSTANCE.setSuppression(tp, e, suppressed);
			}
		}
		// recurse validate its children
		for( Object child: provider.getChildren(o)){
			validateElement(child);
		}
	}

	public void suppress(String parentPath, String guid, int featureId) {
		// Builds the key, e.g. parent "p1/a1" and guid "g7" give "p1/a1/g7".
		suppress(parentPath + "/" + guid, featureId); //$NON-NLS-1$
	}

	/**
	 * Creates the set on first use; adding an id that is already present has no effect, since it
	 * is a set.
	 */
	public void suppress(String path, int featureId) {
		Map<String, Set<Integer>> map = getFeatureSuppressionMap();
		Set<Integer> set = map.get(path);
		if (set == null) {
			set = new HashSet<Integer>();
			map.put(path, set);
		}

		set.add(featureId);
	}

	public void unsuppress(String parentPath, String guid, int featureId) {
		unsuppress(parentPath + "/" + guid, featureId); //$NON-NLS-1$
	}

	/**
	 * A path with no entry is a no-op. Removing the last id removes the whole key, so isSuppressed
	 * then sees no set.
	 */
	public void unsuppress(String path, int featureId) {
		Map<String, Set<Integer>> map = getFeatureSuppressionMap();
		Set<Integer> set = map.get(path);
		if (set == null) {
			return;
		}

		set.remove(featureId);
		if (set.isEmpty())
			map.remove(path);
	}

	/**
	 * Applies or clears each of the wrapper's feature ids under its path key. Only role and work
	 * product descriptor wrappers change the map, but any BreakdownElementWrapperItemProvider is
	 * returned, so callers count it as handled. Any other object gives null.
	 */
	private Object suppress(Object obj, boolean suppressed) {
		String gid;
		String path = ""; //$NON-NLS-1$
		if (obj instanceof BreakdownElementWrapperItemProvider) {
			BreakdownElementWrapperItemProvider element = (BreakdownElementWrapperItemProvider) obj;

			gid = ""; //$NON-NLS-1$
			path = TailoringUtil.getParentPath(element);

			Object realElem = TngUtil.unwrap(element);
			if (realElem instanceof RoleDescriptor
					|| realElem instanceof WorkProductDescriptor) {
				Descriptor de = (Descriptor) realElem;
				gid = de.getGuid();
				for (Integer integer : TailoringUtil.getWrapperFeatureId(element)) {
					int featureId = integer.intValue();
					if (suppressed)
						suppress(path + "/" + gid, featureId); //$NON-NLS-1$
					else
						unsuppress(path + "/" + gid, featureId); //$NON-NLS-1$
				}
			}
			return element;
		} else {
			return null;
		}
	}
	
	/**
	 * The returned map holds lists under the three TALOAING_* keys, or is null, which the command
	 * checks.
	 */
	public Map tailoringSuppress(List elements, boolean suppressed){
		return suppressionEngine.getSuppressList(elements, suppressed);
	}

	/**
	 * Filters a selection down to what may be revealed. Preferences are read fresh on each call.
	 * Role and work product wrappers are dropped when their owner is suppressed, unless the
	 * feature is primary performer or output. Task descriptors are kept only when both the
	 * performer and the output rules pass. All other objects pass through.
	 */
	public List filterReveal(Collection c) {
		List result = new ArrayList();

		IPreferenceStore store = TailoringPlugin.getDefault()
				.getPreferenceStore();
		boolean onlyOutput = store
				.getBoolean("onlyRemainingOutput"); //$NON-NLS-1$
		boolean onlyPerformer = store
				.getBoolean("onlyRemainingPerformer"); //$NON-NLS-1$
		boolean primaryPerformer = store
				.getBoolean("taskPrimaryPerformer"); //$NON-NLS-1$
		boolean secondaryPerformer = store
				.getBoolean("taskAdditionalPerformer"); //$NON-NLS-1$
		boolean assist = store
				.getBoolean("taskAssistedBy"); //$NON-NLS-1$
		boolean output = store
				.getBoolean("taskOutput"); //$NON-NLS-1$

		for (Iterator i = c.iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof RoleDescriptorWrapperItemProvider
					|| o instanceof WorkProductDescriptorWrapperItemProvider) {
				BreakdownElementWrapperItemProvider w = (BreakdownElementWrapperItemProvider) o;
				Object owner = w.getOwner();
				if (w instanceof WorkProductDescriptorWrapperItemProvider) {
					// Nested work product wrappers are climbed until the first owner that is not a
					// work product wrapper, so the suppression check is made against that owner.
					while (owner instanceof WorkProductDescriptorWrapperItemProvider)
						owner = ((WorkProductDescriptorWrapperItemProvider) owner)
								.getOwner();
				}

				boolean skip = false;
				for (Integer integer : TailoringUtil.getWrapperFeatureId(w)) {
					int id = integer.intValue();
					// A feature id of -1 is ignored and never causes a skip.
					if (id == -1)
						continue;
					// in general cases, descriptor should not reveal if the
					// owner is not revealed
					// exclude cases in preference settings
					if (isSuppressed(owner) && id != UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY
							&& id != UmaPackage.TASK_DESCRIPTOR__OUTPUT) {
						skip = true;
						break;
					}

				}
				if (!skip)
					result.add(o);
			} else if (o instanceof TaskDescriptor
					|| o instanceof TaskDescriptorWrapperItemProvider) {
				// When onlyPerformer is off, the performer rule passes from the start, and
				// likewise for the output rule with onlyOutput. For example, with onlyOutput on,
				// the output preference off and every output child suppressed, addByOutput stays
				// false and the task descriptor is left out.
				boolean addByRole = !onlyPerformer;
				boolean addByOutput = !onlyOutput;

				Collection children;
				if (o instanceof TaskDescriptor)
					children = Arrays.asList(suppressionEngine.contenProvider
							.getChildren(o));
				else
					children = ((TaskDescriptorWrapperItemProvider) o)
							.getChildren(null);

				for (Iterator it = children.iterator(); it.hasNext();) {
					// Every child must be a BreakdownElementWrapperItemProvider, or this cast
					// throws ClassCastException.
					BreakdownElementWrapperItemProvider child = (BreakdownElementWrapperItemProvider) it
							.next();

					switch (child.getFeature().getFeatureID()) {
					case UmaPackage.TASK_DESCRIPTOR__OUTPUT:
						if (onlyOutput
								&& (output || !isItselfSuppressed(child)))
							addByOutput = true;
						break;
					case UmaPackage.TASK_DESCRIPTOR__ASSISTED_BY:
						if (onlyPerformer
								&& (assist || !isItselfSuppressed(child)))
							addByRole = true;
						break;
					case UmaPackage.TASK_DESCRIPTOR__ADDITIONALLY_PERFORMED_BY:
						if (onlyPerformer
								&& (secondaryPerformer || !isItselfSuppressed(child)))
							addByRole = true;
						break;
					case UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY:
						if (onlyPerformer
								&& (primaryPerformer || !isItselfSuppressed(child)))
							addByRole = true;
						break;
					}
					// Once both rules pass, the remaining children cannot change the outcome.
					if (addByRole && addByOutput)
						break;
				}

				if (addByRole && addByOutput)
					result.add(o);
			} else
				result.add(o);

		}
		return result;
	}

	/**
	 * Suppresses or unsuppresses method elements against the process's default context, using a
	 * freshly looked-up tailoring process. Elements already in the requested state, and objects
	 * that are not MethodElements, are skipped. Only the changed elements are returned, so undo
	 * reverses exactly those.
	 */
	public List suppressContentElement(List elements, boolean suppressed){
		MethodConfiguration  config = process.getDefaultContext();
		TailoringProcess tp = ITailoringService.INSTANCE
		.getTPByProcess(process);
		ArrayList resutlt = new ArrayList();
		MethodElement methodEle;
		Object ele;
		for( Iterator it = elements.iterator(); it.hasNext();){
			ele= it.next();
			if( ele instanceof MethodElement){
				methodEle = (MethodElement)ele;
				if( (suppressed && ITailoringService.INSTANCE.isUnsuppressed(config, methodEle))||
						(!suppressed && ITailoringService.INSTANCE.isSuppressed(config, methodEle) )){
					ITailoringService.INSTANCE.setSuppression(tp, methodEle, suppressed);
					resutlt.add(methodEle);
				}
				
			}
		}
		return resutlt;
	}
	/**
	 * Returns the objects handled as wrappers, in input order; the command keeps this list so undo
	 * can reverse it.
	 */
	public List supperssRelationship(List elements, boolean suppressed){
		List result = new ArrayList();
		Object obj;
		for (Iterator iter = elements.iterator(); iter.hasNext();){
			obj = iter.next();
			if(suppress(obj, suppressed)!= null)
				result.add(obj);			
		}
		return result;
	}

	public boolean isSuppressed(String parentPath, String guid, int featureId) {
		return isSuppressed(parentPath + "/" + guid, featureId); //$NON-NLS-1$
	}

	/**
	 * True only when the path has a set and the set holds featureId.
	 */
	public boolean isSuppressed(String path, int featureId) {
		Map<String, Set<Integer>> map = getFeatureSuppressionMap();
		Set<Integer> set = map.get(path);
		if (set == null || !set.contains(featureId))
			return false;
		else
			return true;
	}
	
	public boolean isRelationSuppressed(Object obj){
		return isSuppressed(obj, null);
	}

	/**
	 * With a null feature, the relationship counts as suppressed if any of the wrapper's feature
	 * ids is suppressed under its path. Otherwise only the given feature's id is checked.
	 * Non-wrappers and other descriptor kinds give false.
	 */
	public boolean isSuppressed(Object obj, EStructuralFeature feature) {
		String gid;
		if (obj instanceof BreakdownElementWrapperItemProvider) {
			BreakdownElementWrapperItemProvider element = (BreakdownElementWrapperItemProvider) obj;

			Object realElem = TngUtil.unwrap(element);
			if (realElem instanceof RoleDescriptor
					|| realElem instanceof WorkProductDescriptor) {
				Descriptor de = (Descriptor) realElem;
				gid = de.getGuid();

				String path = TailoringUtil.getParentPath(element) + "/" + gid; //$NON-NLS-1$

				if (feature == null) {
					// don't care about the feature here,
					// any feature suppressed will be considered suppressed
					for (Integer integer : TailoringUtil.getWrapperFeatureId(element)) {
						int featureId = integer.intValue();

						boolean b = isSuppressed(path, featureId);
						if (b)
							return true;
					}
					return false;
				} else {
					return isSuppressed(path, feature.getFeatureID());
				}
			}
		}
		return false;
	}
	/**
	 * Elements that have a composed wrapper use the base class check; everything else, null
	 * included, goes to isItselfSuppressed.
	 */
	public boolean isSuppressed(Object e){
		if( e != null){
			ComposedBreakdownElementWrapperItemProvider composedWrapper = ProcessUtil.getComposedWrapper(e);
			if(composedWrapper!= null ){
				return super.isSuppressed(e);
			}
		}
		return isItselfSuppressed(e);
		
		
	}

	/**
	 * Describes each task relationship of a role descriptor as "parentPath/taskGuid:featureId",
	 * covering primary, additional and assisted roles in that order. For example, a task "t1"
	 * under "p" where the role is primary gives "p/t1:" followed by
	 * TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY.
	 */
	protected List getRelationOfRoleDescriptor(RoleDescriptor roleDesc) {
		List relationShips = new ArrayList();
		List taskList = null;
		Iterator iter;
		TaskDescriptor element;
		String parentPath = null;

		taskList = AssociationHelper.getPrimaryTaskDescriptors(roleDesc);
		if (taskList.size() != 0) {
			for (iter = taskList.iterator(); iter.hasNext();) {
				element = (TaskDescriptor) iter.next();
				parentPath = getParentPath(process, element);
				StringBuffer stringB = new StringBuffer();
				stringB.append(parentPath);
				stringB.append("/"); //$NON-NLS-1$
				stringB.append(element.getGuid());
				stringB.append(':');
				stringB
						.append(UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY);

				relationShips.add(stringB.toString());
			}
		}

		// getting the additional task descriptor in TD.ownedPerformer

		taskList = AssociationHelper.getAdditionalTaskDescriptors(roleDesc);
		if (taskList.size() != 0) {
			for (iter = taskList.iterator(); iter.hasNext();) {

				element = (TaskDescriptor) iter.next();
				parentPath = getParentPath(process, element);
				StringBuffer stringB = new StringBuffer();
				stringB.append(parentPath);
				stringB.append("/"); //$NON-NLS-1$
				stringB.append(element.getGuid());
				stringB.append(':');
				stringB
						.append(UmaPackage.TASK_DESCRIPTOR__ADDITIONALLY_PERFORMED_BY);

				relationShips.add(stringB.toString());
			}
		}

		// getting the assisted task descriptor in TD.assistant
		taskList = AssociationHelper.getAssistedTaskDescriptors(roleDesc);
		if (taskList.size() != 0) {
			for (iter = taskList.iterator(); iter.hasNext();) {
				element = (TaskDescriptor) iter.next();
				parentPath = getParentPath(process, element);
				StringBuffer stringB = new StringBuffer();
				stringB.append(parentPath);
				stringB.append("/"); //$NON-NLS-1$
				stringB.append(element.getGuid());
				stringB.append(':');
				stringB
						.append(UmaPackage.TASK_DESCRIPTOR__ASSISTED_BY);

				relationShips.add(stringB.toString());
			}
		}

		return relationShips;
	}

	/**
	 * Same string format as for role descriptors, built from the work product's output, optional
	 * input, mandatory input and external input tasks in that order; a task linked in several ways
	 * yields one string per link.
	 */
	protected List getRelationOfWorkProductDescriptor(
			WorkProductDescriptor workProductDesc) {
		List relationShips = new ArrayList();
		List taskList = null;
		String parentPath = null;
		Iterator iter;
		TaskDescriptor element;

		taskList = AssociationHelper.getOutputFrom(workProductDesc);
		if (taskList.size() != 0) {
			for (iter = taskList.iterator(); iter.hasNext();) {
				element = (TaskDescriptor) iter.next();
				parentPath = getParentPath(process, element);
				StringBuffer stringB = new StringBuffer();
				stringB.append(parentPath);
				stringB.append("/"); //$NON-NLS-1$
				stringB.append(element.getGuid());
				stringB.append(':');
				stringB
						.append(UmaPackage.TASK_DESCRIPTOR__OUTPUT);

				relationShips.add(stringB.toString());
			}
		}

		// getting the task descriptor in TD.optionalInput
		taskList = AssociationHelper.getOptionalInputTo(workProductDesc);
		if (taskList.size() != 0) {
			for (iter = taskList.iterator(); iter.hasNext();) {
				element = (TaskDescriptor) iter.next();
				parentPath = getParentPath(process, element);
				StringBuffer stringB = new StringBuffer();
				stringB.append(parentPath);
				stringB.append("/"); //$NON-NLS-1$
				stringB.append(element.getGuid());
				stringB.append(':');
				stringB
						.append(UmaPackage.TASK_DESCRIPTOR__OPTIONAL_INPUT);
				relationShips.add(stringB.toString());
			}
		}

		// getting the task descriptor in TD.input
		taskList = AssociationHelper.getMandatoryInputTo(workProductDesc);
		if (taskList.size() != 0) {
			for (iter = taskList.iterator(); iter.hasNext();) {

				element = (TaskDescriptor) iter.next();
				parentPath = getParentPath(process, element);
				StringBuffer stringB = new StringBuffer();
				stringB.append(parentPath);
				stringB.append("/"); //$NON-NLS-1$
				stringB.append(element.getGuid());
				stringB.append(':');
				stringB
						.append(UmaPackage.TASK_DESCRIPTOR__MANDATORY_INPUT);

				relationShips.add(stringB.toString());
			}
		}

		// getting the task descriptors the work product is an external input to
		taskList = AssociationHelper.getExternalInputTo(workProductDesc);
		if (taskList.size() != 0) {
			for (iter = taskList.iterator(); iter.hasNext();) {
				element = (TaskDescriptor) iter.next();
				parentPath = getParentPath(process, element);
				StringBuffer stringB = new StringBuffer();
				stringB.append(parentPath);
				stringB.append("/"); //$NON-NLS-1$
				stringB.append(element.getGuid());
				stringB.append(':');
				stringB
						.append(UmaPackage.TASK_DESCRIPTOR__EXTERNAL_INPUT);

				relationShips.add(stringB.toString());
			}
		}
		return relationShips;

	}

	/**
	 * Hook that subclasses can override to change how a task descriptor's parent path is built for
	 * the relationship strings.
	 */
	protected String getParentPath(org.eclipse.epf.uma.Process process, TaskDescriptor element) {
		return TailoringUtil.getParentPath(process, element);
	}

	protected List setRelationSuppressed(List selection, boolean suppressed) {
		return null;
	}

	/**
	 * Debug dump of the three lists' type names. Each entry is unwrapped if it is a wrapper and
	 * then cast to MethodElement, so a non-method element would throw here.
	 */
	private void printInforAboutAuthoringSuppression(Collection changedElements,Collection relation, Collection relationResult){
		System.out.println("************************************************************************");
		System.out.println("The following Object will be passed to Authoring Suppresssion to do the suppress/unsuppress");
		System.out.println();
		Object element =null;
		
		for (Iterator iter = changedElements.iterator(); iter.hasNext();){
			element = iter.next();
			if(element instanceof BreakdownElementWrapperItemProvider)
				element = TngUtil.unwrap(element);
			System.out.println(LibraryUtil.getTypeName((MethodElement)element));
		}
		
		System.out.println("----------------------passed into relation----------------------------------");
		
		for (Iterator iter = relation.iterator(); iter.hasNext();){
			element = iter.next();
			if(element instanceof BreakdownElementWrapperItemProvider)
				element = TngUtil.unwrap(element);
			System.out.println(LibraryUtil.getTypeName((MethodElement)element));
		}
		
		System.out.println("----------------------relation ship result---------------------------------");
		
		for (Iterator iter = relationResult.iterator(); iter.hasNext();){
			element = iter.next();
			if(element instanceof BreakdownElementWrapperItemProvider)
				element = TngUtil.unwrap(element);
			System.out.println(LibraryUtil.getTypeName((MethodElement)element));
		}
		
		System.out.println();
		System.out.println("************************************************************************");
	}
	
	/**
	 * Lists are computed in the constructor, so the selection's state at creation time decides
	 * what execute works on.
	 */
	public static class RelationShipSuppressionCommand extends
			SuppressionCommand {
		private Map originalCollection;

		public RelationShipSuppressionCommand(Suppression suppression,
				List selection, boolean suppressed) {
			// Field initializers such as relation's empty list run after super(...) returns and
			// before the assignments below, so the map's values replace them. If the map is null,
			// elements stays null and execute does nothing.
			super(suppression, selection, suppressed);

			originalCollection = ((RelationshipSuppression)suppression).tailoringSuppress(
					selection, suppressed);
			if( originalCollection != null){
				collection= (List)originalCollection.get(TALOAING_SUPPRESSION_LIST_POS);
				relation = (List)originalCollection.get(TALOAING_RELATION_LIST_POS);
				elements = (List)originalCollection.get(TALOAING_MELEMENTS_LIST_POS);
			}

		}

		private List relation = new ArrayList();
		private List relationResult;
		private List elementsResult;
		private List elements;

		/**
		 * Runs only when all three lists are present. Base suppression runs first on collection,
		 * then the relationship wrappers, then the content elements. Each step's result list is
		 * kept for undo.
		 */
		public void execute() {
			if (collection == null || relation== null || elements == null)
				return;
			super.execute();
			relationResult = ((RelationshipSuppression)suppression).supperssRelationship(
					relation, suppressed);

			if (ITailoringService.INSTANCE.isDebugState())
				((RelationshipSuppression)suppression).printInforAboutAuthoringSuppression(collection,
						relation, relationResult);

			elementsResult = ((RelationshipSuppression)suppression).suppressContentElement(elements, suppressed);
			
			didExecuteAll();
		}

		/**
		 * Adds the configuration's and the linked plugin's resources to the base set, since
		 * content element suppression goes through the tailoring session; the HashSet drops
		 * duplicates.
		 */
		public Collection getModifiedResources() {
			Collection c = new HashSet();
			c.addAll(super.getModifiedResources());
			TailoringSession session = ((RelationshipSuppression)suppression).tp.getSession();
			c.add(session.getConfiguration().eResource());
			c.add(session.getLinkedPlugin().eResource());
			return c;
		}

		protected void didExecuteAll() {
		}

		protected void didUndoAll() {
		}

		/**
		 * Redo runs execute again, which reapplies the same three lists and replaces the stored
		 * results.
		 */
		public void redo() {
			execute();
		}

		/**
		 * Reverses only what execute reported as changed, passing !suppressed, after the base
		 * undo. The didUndoAll hook runs only if at least one of the three steps had changed
		 * something.
		 */
		public void undo() {
			super.undo();
			if (relationResult != null && relationResult.size() != 0)
				((RelationshipSuppression)suppression).supperssRelationship(relationResult, !suppressed);

			if (elementsResult != null && elementsResult.size() != 0)
				((RelationshipSuppression)suppression).suppressContentElement(elementsResult, !suppressed);
			
			if ((relationResult != null && relationResult.size() != 0)
					|| (getResult() != null && !getResult().isEmpty())
					|| (elementsResult != null && elementsResult.size() != 0))
				didUndoAll();

		}

		public List getRelationResult() {
			return relationResult;
		}
		
		public List getElementsResult(){
			return elementsResult;
		}

	}

	/**
	 * Splits a selection in order: role and work product descriptor wrappers are appended to the
	 * caller's relation list, which is filled in place, and everything else is returned.
	 */
	private List splitCollectionByRelationship(List all, List relation) {
		List traditional = new ArrayList();
		for (Iterator iter = all.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (!(element instanceof RoleDescriptorWrapperItemProvider)
					&& !(element instanceof WorkProductDescriptorWrapperItemProvider)) {
				traditional.add(element);
			} else
				relation.add(element);
		}
		return traditional;
	}

	/**
	 * Returns true as soon as one selected item can be revealed. A process element qualifies if it
	 * is itself suppressed or, for role and work product descriptors, if any wrapper the engine
	 * knows for it has a suppressed relationship. Content elements defer to
	 * canContentElementsReveal.
	 */
	public boolean canReveal(Collection selection) {
		Object o;
		for (Iterator i = selection.iterator(); i.hasNext();) {
			o = i.next();
			if (o instanceof RoleDescriptorWrapperItemProvider
					|| o instanceof WorkProductDescriptorWrapperItemProvider) {
				BreakdownElementWrapperItemProvider w = (BreakdownElementWrapperItemProvider) o;
				if( TailoringUtil.getWrapperFeatureId(w).isEmpty()||(o instanceof RoleDescriptorWrapperItemProvider && !(((RoleDescriptorWrapperItemProvider)o).getOwner() instanceof TaskDescriptor))) // treat AssignedResource in Task and AssignedResource in Configuration View differently
					continue;
				if (isRelationSuppressed(o))
					return true;
			} else if (o instanceof ProcessElement) {
				if (super.isItselfSuppressed(o))
					return true;

				 if (o instanceof RoleDescriptor || o instanceof WorkProductDescriptor) {
					Descriptor wpd = (Descriptor) o;
					Collection wrappers = suppressionEngine.getWrapper(wpd);
					for (Iterator it = wrappers.iterator(); it.hasNext();) {
						Object w = it.next();
						if (isRelationSuppressed(w))
							return true;
					}
				}

			}
			else if( o instanceof ContentElement){
				if( canContentElementsReveal((ContentElement)o))
					return true;
			}
		}
		return false;
	}

	/**
	 * Mirror of canReveal: true as soon as one item is not yet suppressed. Here process elements
	 * are checked only on their own state, not through their wrappers.
	 */
	public boolean canSuppress(Collection selection) {
		Object o;
		for (Iterator i = selection.iterator(); i.hasNext();) {
			o = i.next();
			if (o instanceof RoleDescriptorWrapperItemProvider
					|| o instanceof WorkProductDescriptorWrapperItemProvider) {
				BreakdownElementWrapperItemProvider w = (BreakdownElementWrapperItemProvider) o;
				if( TailoringUtil.getWrapperFeatureId(w).isEmpty()||(o instanceof RoleDescriptorWrapperItemProvider && !(((RoleDescriptorWrapperItemProvider)o).getOwner() instanceof TaskDescriptor)))// treat AssignedResource in Task and AssignedResource in Configuration View differently
					continue;
				if( !isRelationSuppressed(o))
					return true;
			} else if (o instanceof ProcessElement) {
				if( !super.isItselfSuppressed(o))
					return true;
			}
			else if( o instanceof ContentElement){
				if( canContentElementsSuppress((ContentElement)o))
					return true;
			}
		}
		return false;
	}


	/**
	 * Content elements are judged only by the tailoring service against the default context. Other
	 * objects count as suppressed when either the base state or any relationship feature is
	 * suppressed.
	 */
	public boolean isItselfSuppressed(Object e) {
		if( e instanceof ContentElement){
			return ITailoringService.INSTANCE.isSuppressed(process.getDefaultContext(), (MethodElement)e);
		}
		if(!super.isItselfSuppressed( e) && !isRelationSuppressed(e) )
			return false;
		else
			return true;
	}

	public ISuppressionEngine getSuppressionEngine() {
		return suppressionEngine;
	}
	/**
	 * A content element can be suppressed when the service reports it unsuppressed in the default
	 * context.
	 */
	protected boolean canContentElementsSuppress(ContentElement element){
		return ITailoringService.INSTANCE.isUnsuppressed(process.getDefaultContext(), element);
	}
	/**
	 * Static, so one list is shared by all instances; canContentElementsReveal clears it at the
	 * start of each call.
	 */
	private static List tempList = new ArrayList();
	/**
	 * True if the element is itself suppressed, or if any local descriptor in the current process
	 * can be revealed. canReveal runs on a growing list, so with descriptors d1 and d2 it checks
	 * [d1] and then [d1, d2].
	 */
	protected boolean canContentElementsReveal(ContentElement element){
		if( ITailoringService.INSTANCE.isSuppressed(process.getDefaultContext(), element))
			return true;
		else
		{
			tempList.clear();
			Descriptor desc;
			Collection localDescList = TailoringUtil.getLocalDescriptorsFromCurrentProcess(element);
			for( Iterator iter= localDescList.iterator();iter.hasNext();){
				desc = (Descriptor)iter.next();
				tempList.add(desc);
				
				if ( canReveal(tempList))
					return true;
			}
			return false;			
		}
	}

}
