/*
 * Runs the tailoring editor's model commands directly on the inherited model, without opening an
 * editor. Each test builds a command, calls execute, and checks the feature lists of a task
 * descriptor. Where undo matters, it calls undo and checks that those lists return to their
 * earlier contents. The drop tests first set a value in the plug-in's preference store, which
 * picks the feature a dropped role or work product goes into. They also work on a process made by
 * tailoringProcess, so that process belongs to a fresh session. The paste tests use their own
 * editing domain, whose clipboard holds td, and search the target activity's breakdown elements
 * for the pasted descriptor.
 */
package com.ibm.rmc.tailoring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.ui.commands.ActivityDropCommand;
import com.ibm.rmc.tailoring.ui.commands.ReplaceRoleToTaskDescriptor;
import com.ibm.rmc.tailoring.ui.commands.ReplaceWPToTaskDescriptor;
import com.ibm.rmc.tailoring.ui.commands.RoleDescriptorDropCommand;
import com.ibm.rmc.tailoring.ui.commands.TailoringPasteFromClipboardCommand;
import com.ibm.rmc.tailoring.ui.commands.WorkProductDescriptorDropCommand;

import java.util.Collections;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.library.configuration.ActivityDeepCopyConfigurator;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.junit.Test;

/** The model commands of the tailoring process editor (model info column, role and work product drops). */
public class CommandsTest extends TailoringUIFixture {

	@Test
	public void movesWorkProductBetweenTaskLists() {
		// The first constant names the list that wpd leaves and the second the list it enters. The
		// undo check on td's output shows that wpd started out as an output, so one execute must
		// move it to the mandatory input and empty the output.
		ReplaceWPToTaskDescriptor cmd = new ReplaceWPToTaskDescriptor(td, wpd,
				ReplaceWPToTaskDescriptor.REPLACE_TO_OUTPUT, ReplaceWPToTaskDescriptor.REPLACE_TO_MONDATORY_INPUT);
		cmd.execute();
		assertEquals(Collections.singletonList(wpd), td.getMandatoryInput());
		assertTrue(td.getOutput().isEmpty());
		cmd.undo();
		assertEquals(Collections.singletonList(wpd), td.getOutput());
		assertTrue(td.getMandatoryInput().isEmpty());
	}

	@Test
	public void movesPrimaryPerformerToAssistedBy() {
		// The primary performer is a single slot, so moving rd to assisted by leaves it null
		// rather than keeping rd there. Undo must put back the same rd object, which assertSame
		// checks by identity.
		ReplaceRoleToTaskDescriptor cmd = new ReplaceRoleToTaskDescriptor(td, rd,
				ReplaceRoleToTaskDescriptor.REPLACE_TO_PRIMARYPERFORM, ReplaceRoleToTaskDescriptor.REPLACE_TO_ASSITPERFORM);
		cmd.execute();
		assertNull(td.getPerformedPrimarilyBy());
		assertEquals(Collections.singletonList(rd), td.getAssistedBy());
		cmd.undo();
		assertSame(rd, td.getPerformedPrimarilyBy());
		assertTrue(td.getAssistedBy().isEmpty());
	}

	@Test
	public void droppedRoleBecomesPrimaryPerformerUntilUndone() throws Exception {
		// The value "primaryperformer" sends a dropped role to the task's primary performer. The
		// preference store belongs to the plug-in and outlives a single test, so each drop test
		// sets the value it needs before building its command.
		TailoringUIPlugin.getDefault().getPreferenceStore().setValue("dndRole", "primaryperformer"); //$NON-NLS-1$ //$NON-NLS-2$
		RoleDescriptor other = F.createRoleDescriptor();
		other.setName("other"); //$NON-NLS-1$
		// The new descriptor shares rd's role, so the drop brings in a role that the process
		// already uses.
		other.setRole(rd.getRole());
		DeliveryProcess p = tailoringProcess();
		TaskDescriptor task = (TaskDescriptor) p.getBreakdownElements().get(0);
		RoleDescriptor old = task.getPerformedPrimarilyBy();
		// The command gets the process as owner and the task as drop target. The test checks
		// canExecute before calling execute.
		RoleDescriptorDropCommand cmd = new RoleDescriptorDropCommand(domain(), p,
				Collections.singletonList(other), task);
		assertTrue(cmd.canExecute());
		cmd.execute();
		// After execute, the primary performer is a different descriptor that the command added to
		// the process's breakdown elements. Undo must restore the old performer and also remove
		// that added descriptor, and the two assertions after undo check both.
		RoleDescriptor added = task.getPerformedPrimarilyBy();
		assertNotSame(old, added);
		assertTrue(p.getBreakdownElements().contains(added));
		cmd.undo();
		assertSame(old, task.getPerformedPrimarilyBy());
		assertFalse(p.getBreakdownElements().contains(added));
	}

	@Test
	public void undoOfWorkProductDropLeavesTaskListsClean() throws Exception {
		// With "mandatoryinput", the dropped work product goes to the task's mandatory input, so
		// exactly one entry appears there. Undo must leave that list empty.
		TailoringUIPlugin.getDefault().getPreferenceStore().setValue("dndWorkProduct", "mandatoryinput"); //$NON-NLS-1$ //$NON-NLS-2$
		WorkProductDescriptor other = F.createWorkProductDescriptor();
		other.setName("other"); //$NON-NLS-1$
		other.setWorkProduct(wpd.getWorkProduct());
		DeliveryProcess p = tailoringProcess();
		TaskDescriptor task = (TaskDescriptor) p.getBreakdownElements().get(0);
		WorkProductDescriptorDropCommand cmd = new WorkProductDescriptorDropCommand(domain(), p,
				Collections.singletonList(other), task);
		assertTrue(cmd.canExecute());
		cmd.execute();
		assertEquals(1, task.getMandatoryInput().size());
		cmd.undo();
		assertTrue(task.getMandatoryInput().isEmpty());
	}

	@Test
	public void pastedTaskKeepsItsPrimaryPerformerCopy() {
		Activity target = F.createActivity();
		target.setName("a"); //$NON-NLS-1$
		dp.getBreakdownElements().add(target);
		// A domain of its own, with a fresh command stack, so the clipboard set here belongs only
		// to this test.
		TraceableAdapterFactoryEditingDomain domain = new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory(), new BasicCommandStack());
		domain.setClipboard(Collections.<Object> singletonList(td));
		// The null feature and the index -1, which is EMF's no-index value, leave the paste's
		// placement inside target to the command.
		TailoringPasteFromClipboardCommand cmd = new TailoringPasteFromClipboardCommand(domain, target, null, -1);
		assertTrue(cmd.canExecute());
		cmd.execute();
		TaskDescriptor pasted = null;
		// The loop keeps the last task descriptor it finds, which is the pasted one, because
		// target had no other task descriptor.
		for (Object o : target.getBreakdownElements()) {
			if (o instanceof TaskDescriptor) {
				pasted = (TaskDescriptor) o;
			}
		}
		assertNotSame(td, pasted);
		// The pasted task gets its own primary performer descriptor, placed in target. The
		// original td keeps rd, so the paste copies the performer rather than moving it.
		assertNotSame(rd, pasted.getPerformedPrimarilyBy());
		assertTrue(target.getBreakdownElements().contains(pasted.getPerformedPrimarilyBy()));
		assertSame(rd, td.getPerformedPrimarilyBy());
	}

	@Test
	public void pastedTaskTakesTheTargetsRoleThoughAnotherPasteWasPreparedMeanwhile() {
		Activity target = F.createActivity();
		target.setName("a"); //$NON-NLS-1$
		RoleDescriptor existing = F.createRoleDescriptor();
		existing.setName("r"); //$NON-NLS-1$
		existing.setRole(rd.getRole());
		// target already holds a descriptor of rd's role, which the pasted task is expected to
		// take as its primary performer instead of receiving a copy of rd.
		target.getBreakdownElements().add(existing);
		Activity other = F.createActivity();
		other.setName("b"); //$NON-NLS-1$
		dp.getBreakdownElements().add(target);
		dp.getBreakdownElements().add(other);
		TraceableAdapterFactoryEditingDomain domain = new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory(), new BasicCommandStack());
		domain.setClipboard(Collections.<Object> singletonList(td));
		TailoringPasteFromClipboardCommand cmd = new TailoringPasteFromClipboardCommand(domain, target, null, -1);
		assertTrue(cmd.canExecute());
		// the paste on another activity, prepared for its enablement
		assertTrue(new TailoringPasteFromClipboardCommand(domain, other, null, -1).canExecute());
		// Only cmd runs; the command made for other has only had canExecute called on it before
		// this execute.
		cmd.execute();
		TaskDescriptor pasted = null;
		for (Object o : target.getBreakdownElements()) {
			if (o instanceof TaskDescriptor) {
				pasted = (TaskDescriptor) o;
			}
		}
		// Identity with existing shows that the performer was resolved against target's own
		// descriptors, not against the activity of the other prepared paste.
		assertSame(existing, pasted.getPerformedPrimarilyBy());
	}

	@Test
	public void appliedPatternComesInAsADeepCopyInTheSession() throws Exception {
		DeliveryProcess p = tailoringProcess();
		Activity target = F.createActivity();
		target.setName("a"); //$NON-NLS-1$
		// target is also added to the process component's elements, which is where the process's
		// other elements are stored, so the drop lands in a stored activity of the session's
		// process.
		p.getBreakdownElements().add(target);
		((ProcessComponent) p.eContainer()).getProcessElements().add(target);
		// what the editor's Apply Pattern runs once the pattern is picked
		ActivityDropCommand cmd = new ActivityDropCommand(target, Collections.singletonList(pattern()), null,
				TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory(), new ActivityDeepCopyConfigurator(baseCfg));
		cmd.setType(3);
		cmd.execute();
		// The drop puts the new activity first among target's breakdown elements. Its class is a
		// plain Activity, not the pattern's class, and it has a single child, so the pattern's
		// content arrives as a copied activity.
		Activity copy = (Activity) target.getBreakdownElements().get(0);
		assertEquals(UmaPackage.Literals.ACTIVITY, copy.eClass());
		assertEquals(1, copy.getBreakdownElements().size());
		// in the session's configuration, so the editor shows it
		assertTrue(ConfigurationHelper.inConfig(copy, p.getDefaultContext()));
	}

	/** A tailoring process made by deep copy of Base in a new session: its first element is t's descriptor. */
	private DeliveryProcess tailoringProcess() throws Exception {
		// Each call creates a session named "S" and then deep-copies dp as "P". getLinkedProcess
		// gives the model process that the tests edit.
		SERVICE.createSession("S"); //$NON-NLS-1$
		return (DeliveryProcess) SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "P") //$NON-NLS-1$
				.getLinkedProcess();
	}

	private static AdapterFactoryEditingDomain domain() {
		// A fresh domain and command stack for each drop command, so no command history carries
		// over between tests.
		return new AdapterFactoryEditingDomain(TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory(),
				new BasicCommandStack());
	}
}
