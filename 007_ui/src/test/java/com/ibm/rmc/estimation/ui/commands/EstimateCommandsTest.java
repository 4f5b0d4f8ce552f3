/*
 * Runs the estimation commands directly: each one is executed, then undone, and in some tests
 * redone, against estimates made through the fixture's MGR. Several tests wrap td in a
 * TaskDescriptorWrapperItemProvider placed under act. Edits made through the wrapper must go to an
 * estimate that belongs to the wrapper and leave td's own estimate unchanged.
 */
package com.ibm.rmc.estimation.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationFixture;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;
import com.ibm.rmc.estimation.ui.edit.TaskDescriptorWrapperItemProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eclipse.epf.uma.UmaPackage;
import org.junit.Test;

/** The commands behind the estimation pages, dialogs and property section, with undo and redo. */
public class EstimateCommandsTest extends EstimationFixture {

	@Test
	public void effortOfATaskIsSetUndoneAndRedone() {
		// The task had no estimate before, so undo removes the estimate entirely and getEstimate
		// returns null. Redo brings the effort of 5 back.
		AddEffortCommand cmd = new AddEffortCommand(task, 5f);
		cmd.execute();
		assertEquals(5f, MGR.getEstimate(task).getEffort(), 0f);
		cmd.undo();
		assertNull(MGR.getEstimate(task));
		cmd.redo();
		assertEquals(5f, MGR.getEstimate(task).getEffort(), 0f);
	}

	@Test
	public void countsAndEstimatesOfASubTreeAreModified() {
		EstimatingParameter p = param("Size", 2, 1, 5, 8); //$NON-NLS-1$
		MGR.createEstimate(td).getParameter().add(p);
		// The set holds act together with td beneath it, and p lives only in td's estimate, so the
		// checks show that the commands reach p. counts maps each parameter to its new count.
		HashSet<Object> elements = new HashSet<Object>(Arrays.asList(act, td));
		HashMap<Object, Object> counts = new HashMap<Object, Object>();
		counts.put(p, 4f);
		ModifyCountsCommand counting = new ModifyCountsCommand(elements, counts);
		counting.execute();
		assertEquals(4f, p.getCount(), 0f);
		counting.undo();
		assertEquals(2f, p.getCount(), 0f);

		// As the assertions show, 2 becomes the multiplier and 1 becomes the adjustment. Undo puts
		// the multiplier back to null, the value param left it at.
		ModifyEstimateCommand modifying = new ModifyEstimateCommand(elements, 2f, 1f, null);
		modifying.execute();
		assertEquals(2f, p.getMultiplier(), 0f);
		assertEquals(1f, p.getAdjustment(), 0f);
		// The command reports p's resource among the modified resources, so that resource can be
		// saved.
		assertTrue(modifying.getModifiedResources().contains(p.eResource()));
		modifying.undo();
		assertNull(p.getMultiplier());
	}

	@Test
	public void aWrapperGetsItsOwnEstimateWhichUndoEmpties() {
		MGR.createEstimate(td).getParameter().add(param("Size", 2, 1, 5, 8)); //$NON-NLS-1$
		TaskDescriptorWrapperItemProvider wrapper = new TaskDescriptorWrapperItemProvider(td, act,
				UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS, 0,
				EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory());
		// A new wrapper has no estimate of its own, even though td has one.
		assertNull(MGR.getEstimate(wrapper));

		ModifyEstimateCommand cmd = new ModifyEstimateCommand(new HashSet<Object>(Arrays.asList(wrapper)), 3f, null, null);
		cmd.execute();
		Estimate own = MGR.getEstimate(wrapper);
		assertEquals(3f, ((EstimatingParameter) own.getParameter().get(0)).getMultiplier(), 0f);
		// td's parameter keeps its null multiplier, so the wrapper's estimate holds its own
		// parameter rather than td's.
		assertNull(((EstimatingParameter) MGR.getEstimate(td).getParameter().get(0)).getMultiplier());
		cmd.undo();
		// Undo empties the parameter list of the wrapper's estimate, but the estimate object
		// stays.
		assertTrue(own.getParameter().isEmpty());
	}

	@Test
	public void aWrapperEstimateEditIsRedoneAfterUndo() {
		MGR.createEstimate(td).getParameter().add(param("Size", 2, 1, 5, 8)); //$NON-NLS-1$
		TaskDescriptorWrapperItemProvider wrapper = wrapper();
		ModifyEstimateCommand cmd = new ModifyEstimateCommand(new HashSet<Object>(Arrays.asList(wrapper)), 3f, null, null);
		cmd.execute();
		cmd.undo();
		cmd.redo();
		// Redo after undo applies the multiplier of 3 to the wrapper's estimate again.
		assertEquals(3f, ((EstimatingParameter) MGR.getEstimate(wrapper).getParameter().get(0)).getMultiplier(), 0f);
	}

	@Test
	public void aWrapperCountEditIsRedoneAfterUndo() {
		EstimatingParameter p = param("Size", 2, 1, 5, 8); //$NON-NLS-1$
		MGR.createEstimate(td).getParameter().add(p);
		TaskDescriptorWrapperItemProvider wrapper = wrapper();
		HashMap<Object, Object> counts = new HashMap<Object, Object>();
		counts.put(p, 4f);
		ModifyCountsCommand cmd = new ModifyCountsCommand(new HashSet<Object>(Arrays.asList(wrapper)), counts);
		cmd.execute();
		cmd.undo();
		cmd.redo();
		// Redo after undo sets the count to 4 again in the wrapper's estimate.
		assertEquals(4f, ((EstimatingParameter) MGR.getEstimate(wrapper).getParameter().get(0)).getCount(), 0f);
	}

	@Test
	public void aWrapperLeavesOutTheRemovedParameterMatchedByName() {
		Estimate estimate = MGR.createEstimate(td);
		estimate.getParameter().add(param("Size", 2, 1, 5, 8)); //$NON-NLS-1$
		estimate.getParameter().add(param("Risk", 1, 1, 2, 3)); //$NON-NLS-1$
		TaskDescriptorWrapperItemProvider wrapper = wrapper();
		// new String("Size") is a different object from the stored name, so the removal has to
		// match the parameter by name equality. The wrapper's estimate then keeps only Risk.
		new RemoveEstimatingParameterCommand(wrapper, Arrays.asList(param(new String("Size"), 2, 1, 5, 8))).execute(); //$NON-NLS-1$
		Estimate own = MGR.getEstimate(wrapper);
		assertEquals(1, own.getParameter().size());
		assertEquals("Risk", ((EstimatingParameter) own.getParameter().get(0)).getName()); //$NON-NLS-1$
	}

	private TaskDescriptorWrapperItemProvider wrapper() {
		return new TaskDescriptorWrapperItemProvider(td, act, UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS, 0,
				EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory());
	}

	@Test
	public void modelFactorsAreAddedAndRemoved() {
		EstimatingParameter p = param("Size", 1, 1, 5, 8); //$NON-NLS-1$
		// The parameter is inserted at index 0 of the model's factor list. Undo empties the list
		// again.
		EstimatingParameterCommand add = new EstimatingParameterCommand(model, p, 0);
		add.execute();
		assertTrue(model.getParameter().contains(p));
		add.undo();
		assertTrue(model.getParameter().isEmpty());
	}
}
