/*
 * Checks that estimates follow task descriptors that are made from tasks or copied.
 * NestedCommandProvider turns the result of a WBSDropCommand into a
 * CreateTaskDescriptorEstimateCommand. CopyEstimateCommand gives a copy an estimate copied from
 * its original. Each command is undone to leave the new element with no estimate.
 */
package com.ibm.rmc.estimation.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationFixture;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.command.Command;
import org.eclipse.epf.library.edit.process.command.WBSDropCommand;
import org.eclipse.epf.uma.TaskDescriptor;
import org.junit.Test;

/**
 * A task dropped on the work breakdown structure brings the factors of its estimate to the new
 * task descriptor (as the drop runs the nested command providers); copied elements get copies of
 * the estimates of their originals.
 */
public class NestedCommandProviderTest extends EstimationFixture {

	@Test
	public void droppedTaskBringsItsEstimate() {
		Estimate taskEstimate = MGR.createEstimate(task);
		taskEstimate.setEffort(6f);
		EstimatingParameter p = param("Size", 2, 1, 5, 8); //$NON-NLS-1$
		p.setMultiplier(1.5f);
		taskEstimate.getParameter().add(p);

		// Dropping the task on act makes a new task descriptor. The drop's result and the drop
		// command itself are both passed to the provider.
		WBSDropCommand drop = new WBSDropCommand(act, Collections.singletonList(task));
		drop.execute();
		Collection<?> created = drop.getResult();
		Command nested = new NestedCommandProvider().createRelatedObjects(created, drop);
		assertTrue(nested instanceof CreateTaskDescriptorEstimateCommand);
		nested.execute();

		TaskDescriptor newTd = (TaskDescriptor) created.iterator().next();
		Estimate e = MGR.getEstimate(newTd);
		assertEquals(6f, e.getEffort(), 0f);
		EstimatingParameter copy = (EstimatingParameter) e.getParameter().get(0);
		// The new estimate holds a copy of the parameter, not the same object, with count 2 and
		// multiplier 1.5 carried over. The task's effort of 6 is carried over as well.
		assertTrue(copy != p);
		assertEquals(2f, copy.getCount(), 0f);
		assertEquals(1.5f, copy.getMultiplier(), 0f);
		// The resource of the new estimate is reported as modified, so it can be saved along with
		// the drop.
		assertTrue(((CreateTaskDescriptorEstimateCommand) nested).getModifiedResources().contains(e.eResource()));
		nested.undo();
		assertNull(MGR.getEstimate(newTd));
	}

	@Test
	public void copiesGetCopiesOfTheEstimates() {
		Estimate original = MGR.createEstimate(td);
		original.setEffort(3f);
		TaskDescriptor copy = add(act, F.createTaskDescriptor(), "td copy"); //$NON-NLS-1$
		// The map links each copy to its original, here the new descriptor to td. Undo removes the
		// copied estimate.
		CopyEstimateCommand cmd = new CopyEstimateCommand(Arrays.asList(copy), Collections.singletonMap(copy, td));
		cmd.execute();
		assertEquals(3f, MGR.getEstimate(copy).getEffort(), 0f);
		assertTrue(MGR.getEstimate(copy) != original);
		cmd.undo();
		assertNull(MGR.getEstimate(copy));
	}
}
