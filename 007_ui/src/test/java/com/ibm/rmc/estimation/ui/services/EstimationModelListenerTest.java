/*
 * Checks that the shared listener hub saves a newly created estimating model to
 * estimation/models.xmi under the fixture's library folder. It also checks that registered
 * listeners hear of the creation, then the rename, then its undo, in that order. Each callback is
 * recorded as a string, so one assertion on the list's text checks the whole sequence.
 */
package com.ibm.rmc.estimation.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.EstimationFixture;
import com.ibm.rmc.estimation.ui.commands.RenameCommand;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Model events: a created model is saved and announced, a rename (and its undo) announced. */
public class EstimationModelListenerTest extends EstimationFixture {

	@Test
	public void listenersHearOfCreatedAndRenamedModels() throws Exception {
		// Final so the anonymous listener can append to it; entries keep the order in which the
		// callbacks arrive.
		final List<String> events = new ArrayList<String>();
		IEstimationModelListener listener = new IEstimationModelListener() {
			public void modelCreated(EstimatingModel m) {
				events.add("created " + m.getName()); //$NON-NLS-1$
			}

			public void modelRemoved(EstimatingModel m) {
				events.add("removed " + m.getName()); //$NON-NLS-1$
			}

			public void modelRename(EstimatingModel m) {
				events.add("renamed " + m.getName()); //$NON-NLS-1$
			}
		};
		// The hub is a singleton shared by every test, so this listener must be removed again in
		// the finally block.
		EstimationModelListener.getInstance().addListener(listener);
		try {
			EstimationModelListener.getInstance().createEstimatingModel(model);
			assertTrue(new String(Files.readAllBytes(new File(libDir, "estimation/models.xmi").toPath())) //$NON-NLS-1$
					.contains("name=\"M\"")); //$NON-NLS-1$
			RenameCommand rename = new RenameCommand(model, "N"); //$NON-NLS-1$
			rename.execute();
			rename.undo();
			// The undo fires modelRename again with the old name restored, so the list ends with
			// renamed M and holds no removed entry.
			assertEquals("[created M, renamed N, renamed M]", events.toString()); //$NON-NLS-1$
		} finally {
			// Without this, the listener would stay on the singleton and record events from later
			// tests.
			EstimationModelListener.getInstance().removeListener(listener);
		}
	}
}
