/*
 * Decides which elements related to selected process elements should be suppressed or revealed
 * together with them. getOptions reads tailoring preferences into four bit-flag options picked by
 * the element's type. The recursive getSuppressElements(Object, SuppressionOptions) then follows
 * the descriptor relationships those flags enable, mapping wrapper item providers to their values
 * and back. The public getSuppressElements(List, ...) runs this for every input element, then
 * keeps only the elements the Suppression object accepts one at a time. getDefault builds a fixed
 * option set without reading the preference store.
 */
package com.ibm.rmc.tailoring.suppression.options;

import com.ibm.rmc.tailoring.TailoringPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.RoleDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The four option references are final and set only by the private constructor, so instances come
 * from getOptions or getDefault.
 */
public class SuppressionOptions {

	final public ActivitySuppressionOption activityOption;

	final public TaskSuppressionOption taskOption;

	final public RoleSuppressionOption roleOption;

	final public WorkProductSuppressionOption wpOption;

	private SuppressionOptions(ActivitySuppressionOption ao,
			TaskSuppressionOption to, RoleSuppressionOption ro,
			WorkProductSuppressionOption wpo) {
		activityOption = ao;
		taskOption = to;
		roleOption = ro;
		wpOption = wpo;

	}

	/**
	 * Builds the suppression options for the given element from the
	 * tailoring preference store.
	 */
	protected static SuppressionOptions getOptions(Object o) {
		IPreferenceStore store = TailoringPlugin.getDefault()
				.getPreferenceStore();
		boolean override = true;
		int flags = 0;
		if (o instanceof TaskDescriptor || o instanceof TaskDescriptorWrapperItemProvider) {
			if (override) {
				// Each true preference key ORs its bit in; with taskPrimaryPerformer and
				// taskOutput true, flags becomes 1|64 = 65.
				if (store.getBoolean("taskPrimaryPerformer"))
					flags |= TaskSuppressionOption.PRIMARY_PERFORMER;
				if (store
						.getBoolean("taskAdditionalPerformer"))
					flags |= TaskSuppressionOption.ADDITIONAL_PERFORMERS;
				if (store.getBoolean("taskAssistedBy"))
					flags |= TaskSuppressionOption.ASSISTED_BY;

				if (store.getBoolean("taskMandatoryInput"))
					flags |= TaskSuppressionOption.MANDATORY_INPUT;
				if (store.getBoolean("taskOptionalInput"))
					flags |= TaskSuppressionOption.OPTIONAL_INPUT;
				if (store.getBoolean("taskExternalInput"))
					flags |= TaskSuppressionOption.EXTERNAL_INPUT;
				if (store.getBoolean("taskOutput"))
					flags |= TaskSuppressionOption.OUTPUT;
			} else {
				flags = TaskSuppressionOption.ADDITIONAL_PERFORMERS
						| TaskSuppressionOption.ASSISTED_BY
						| TaskSuppressionOption.MANDATORY_INPUT
						| TaskSuppressionOption.OPTIONAL_INPUT
						| TaskSuppressionOption.EXTERNAL_INPUT
						| TaskSuppressionOption.OUTPUT
						| TaskSuppressionOption.PRIMARY_PERFORMER;
			}
			// Only the task option carries the preferences; role and work product options are 0,
			// so recursion from the collected roles and work products adds nothing further.
			return new SuppressionOptions(new ActivitySuppressionOption(0),
					new TaskSuppressionOption(flags),
					new RoleSuppressionOption(0),
					new WorkProductSuppressionOption(0));
		} else if (o instanceof RoleDescriptor || o instanceof RoleDescriptorWrapperItemProvider) {
			if (override) {
				if (store
						.getBoolean("rolePrimaryPerformer"))
					flags |= RoleSuppressionOption.TASK_AS_PRIMARY_PERFORMER;
				if (store
						.getBoolean("roleAdditionalPerformer"))
					flags |= RoleSuppressionOption.TASK_AS_ADDITIONAL_PERFORMER;
				if (store.getBoolean("roleAssistedBy"))
					flags |= RoleSuppressionOption.TASK_AS_ASSISTED_BY;
			} else {
				flags = RoleSuppressionOption.TASK_AS_PRIMARY_PERFORMER;
			}
			// For a role the task option is fixed at OUTPUT, so tasks reached from the role add
			// their outputs, and those work products, having option 0, end the chain.
			return new SuppressionOptions(new ActivitySuppressionOption(0),
					new TaskSuppressionOption(TaskSuppressionOption.OUTPUT), new RoleSuppressionOption(flags),
					new WorkProductSuppressionOption(0));
		} else if (o instanceof WorkProductDescriptor  || o instanceof WorkProductDescriptorWrapperItemProvider) {
			if (override) {
				if (store
						.getBoolean("wpOutput"))
					flags |= WorkProductSuppressionOption.TASK_AS_OUTPUT;
				if (store
						.getBoolean("wpMandatoryInput"))
					flags |= WorkProductSuppressionOption.TASK_AS_MANDATORY_INPUT;
				if (store
						.getBoolean("wpOptionalInput"))
					flags |= WorkProductSuppressionOption.TASK_AS_OPTIONAL_INPUT;
				if (store
						.getBoolean("wpExternalInput"))
					flags |= WorkProductSuppressionOption.TASK_AS_EXTERNAL_INPUT;
			} else {
				flags = WorkProductSuppressionOption.TASK_AS_OUTPUT;
			}
			// For a work product the task option is fixed at PRIMARY_PERFORMER, so reached tasks
			// add their primary performer, whose role option 0 ends the chain.
			return new SuppressionOptions(new ActivitySuppressionOption(0),
					new TaskSuppressionOption(TaskSuppressionOption.PRIMARY_PERFORMER), new RoleSuppressionOption(0),
					new WorkProductSuppressionOption(flags));
		}
		// Any other object, activities included, gets all-zero options.
		return new SuppressionOptions(new ActivitySuppressionOption(0),
				new TaskSuppressionOption(0),
				new RoleSuppressionOption(0),
				new WorkProductSuppressionOption(0));
	}

	public static SuppressionOptions getDefault() {

		// Task flags 1|2|4|8|16|64 = 95; the role and work product options follow only primary
		// performers and outputs.
		TaskSuppressionOption to = new TaskSuppressionOption(
				TaskSuppressionOption.PRIMARY_PERFORMER
						| TaskSuppressionOption.ADDITIONAL_PERFORMERS
						| TaskSuppressionOption.ASSISTED_BY
						| TaskSuppressionOption.MANDATORY_INPUT
						| TaskSuppressionOption.OPTIONAL_INPUT
						| TaskSuppressionOption.OUTPUT);

		RoleSuppressionOption ro = new RoleSuppressionOption(
				RoleSuppressionOption.TASK_AS_PRIMARY_PERFORMER);
		WorkProductSuppressionOption wpo = new WorkProductSuppressionOption(
				WorkProductSuppressionOption.TASK_AS_OUTPUT);
		return new SuppressionOptions(new ActivitySuppressionOption(0), to, ro,
				wpo);
	}

	/**
	 * Collects the given elements together with their related elements and
	 * keeps those that can be suppressed (or revealed, if
	 * <code>suppressed</code> is false).
	 */
	public static List getSuppressElements(List input, Suppression suppression, boolean suppressed) {
		// Starts from a copy of the input, so the input elements are filtered too and can be
		// returned; related elements are appended after them, and duplicates are kept.
		List result = new ArrayList(input);
		for (Iterator i = input.iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof BreakdownElementWrapperItemProvider) {
				BreakdownElementWrapperItemProvider w = (BreakdownElementWrapperItemProvider) o;
				// Editable wrappers are replaced by their wrapped element, so options and
				// recursion see the element; read-only wrappers stay, and the recursion then
				// returns wrappers instead of raw elements.
				if (!w.isReadOnly()) {
					o = TngUtil.unwrap(o);
				}
			}
			SuppressionOptions so = getOptions(o);
			List resultchildren = getSuppressElements(o, so);
			result.addAll(resultchildren);
		}
		List newResult = new ArrayList();
		for (Iterator i = result.iterator(); i.hasNext();) {
			Object e = i.next();

			// Each element is tested alone as a one-element list; since && binds tighter than ||,
			// suppressed selects canSuppress and otherwise canReveal.
			List l = Arrays.asList(e);
			if (suppressed && suppression.canSuppress(l) 
					|| !suppressed && suppression.canReveal(l))
				newResult.add(e);
		}
		return newResult;
	}

	/**
	 * Returns the elements related to e as enabled by so, each followed by what it leads to in
	 * turn; e itself is not included. For a role that is primary performer of task T, which
	 * outputs W, the role options give [T, W].
	 */
	protected static List getSuppressElements(Object e, SuppressionOptions so) {
		List finalResult = new ArrayList();
		List result = new ArrayList();
		if(e instanceof BreakdownElementWrapperItemProvider) {
			BreakdownElementWrapperItemProvider	w = (BreakdownElementWrapperItemProvider) e;
			// Candidate wrappers are this wrapper's children and, for role or work product
			// wrappers owned by another wrapper, that owner and its children.
			List elements= new ArrayList(w.getChildren(null));
			if(w instanceof RoleDescriptorWrapperItemProvider || w instanceof WorkProductDescriptorWrapperItemProvider ) {
				Object o= w.getOwner();
				if(o instanceof BreakdownElementWrapperItemProvider ) {
					BreakdownElementWrapperItemProvider  owner= (BreakdownElementWrapperItemProvider) w.getOwner();
					elements.add(owner);
					elements.addAll(owner.getChildren(null));
				}	
			}
			// Relationships are resolved on the unwrapped element and mapped back: a candidate is
			// kept when its value is in that result. Every candidate must be a
			// BreakdownElementWrapperItemProvider, or the cast below throws ClassCastException.
			result = getSuppressElements(TngUtil.unwrap(e), so);
			
			// keep the wrappers whose wrapped values were collected
			for (Iterator i = elements.iterator(); i.hasNext();) {
				BreakdownElementWrapperItemProvider   wrapper= (BreakdownElementWrapperItemProvider) i
						.next();
				if (result.contains(wrapper.getValue()))
					finalResult.add(wrapper);

				}
			// Returns early, so this branch yields only wrappers, never raw elements.
			return finalResult;
		} 
		if (e instanceof Activity) {
			Activity a = (Activity) e;
			ActivitySuppressionOption o = so.activityOption;

		} else if (e instanceof TaskDescriptor) {
			TaskDescriptor t = (TaskDescriptor) e;
			TaskSuppressionOption o = so.taskOption;

			// Each enabled bit appends one relationship list of the task; the primary performer is
			// a single reference, so it is added with add rather than addAll.
			if (o.additionalPerfromers()) {
				result.addAll(t.getAdditionallyPerformedBy());
			}
			if (o.assistedBy()) {
				result.addAll(t.getAssistedBy());
			}
			if (o.mandatoryInput()) {
				result.addAll(t.getMandatoryInput());
			}
			if (o.optionalInput()) {
				result.addAll(t.getOptionalInput());
			}
			if (o.externalInput()) {
				result.addAll(t.getExternalInput());
			}
			if (o.output()) {
				result.addAll(t.getOutput());
			}
			if (o.primaryPerformer()) {
				result.add(t.getPerformedPrimarilyBy());
			}
		} else if (e instanceof RoleDescriptor) {
			RoleDescriptor r = (RoleDescriptor) e;
			RoleSuppressionOption o = so.roleOption;
			if (o.taskAsPrimaryPerformer()) {
				// Tasks referencing the role are read through the opposite feature that
				// AssociationHelper names for each relationship; the cast expects that value to be
				// a List.
				result.addAll((List) r
						.getOppositeFeatureValue(AssociationHelper.RoleDescriptor_PrimaryTaskDescriptors));
			}
			if (o.taskAsAdditionalPerformer()) {
				result.addAll((List) r
						.getOppositeFeatureValue(AssociationHelper.RoleDescriptor_AdditionalTaskDescriptors));
			}
			if (o.taskAsAssistedBy()) {
				result.addAll((List) r
						.getOppositeFeatureValue(AssociationHelper.RoleDescriptor_AssistsIn_TaskDescriptors));
			}
		}
		 else if (e instanceof WorkProductDescriptor) {
			WorkProductDescriptor w = (WorkProductDescriptor) e;
			WorkProductSuppressionOption o = so.wpOption;
			if (o.taskAsOutput()) {
				result.addAll((List) w
						.getOppositeFeatureValue(
								AssociationHelper.WorkProductDescriptor_OutputFrom_TaskDescriptors));
			}
			if (o.taskAsMandatoryInput()) {
				result.addAll((List) w
						.getOppositeFeatureValue(
								AssociationHelper.WorkProductDescriptor_MandatoryInputTo_TaskDescriptors));
			}
			if (o.taskAsOptionalInput()) {
				result.addAll((List) w
						.getOppositeFeatureValue(
								AssociationHelper.WorkProductDescriptor_OptionalInputTo_TaskDescriptors));
			}
			if (o.taskAsExternalInput()) {
				result.addAll((List) w
						.getOppositeFeatureValue(
								AssociationHelper.WorkProductDescriptor_ExternalInputTo_TaskDescriptors));
			}
		} 
		// Direct relations come first, then each one's own relations from recursion with the same
		// options; with the options getOptions builds for the same element, every chain reaches an
		// all-zero option within two levels.
		finalResult.addAll(result);
		for (Iterator i = result.iterator(); i.hasNext();) {
			Object o = i.next();
			finalResult.addAll(getSuppressElements(o, so));
		}
		return finalResult;
	}

}
