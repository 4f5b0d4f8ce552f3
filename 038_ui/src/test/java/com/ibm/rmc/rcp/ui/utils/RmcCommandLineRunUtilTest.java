/*
 * Checks which runner id RmcCommandLineRunUtil.execute picks from its arguments. Recording
 * overrides executeCommandRunner to store the id and return true, so nothing is run. Option names
 * and values match regardless of case, and -rmcBatch wins over a silent export.
 */
package com.ibm.rmc.rcp.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RmcCommandLineRunUtilTest {

	/** Records which runner the RMC command line asks for instead of looking it up. */
	static class Recording extends RmcCommandLineRunUtil {
		String runnerId;

		protected boolean executeCommandRunner(String[] args, String runnerId) {
			this.runnerId = runnerId;
			return true;
		}
	}

	private static Recording run(String... args) {
		Recording util = new Recording();
		util.execute(args);
		return util;
	}

	@Test
	public void silentPublishPicksThePublishRunner() {
		Recording util = new Recording();
		assertTrue(util.execute(new String[] { "-data", "ws", "-RMCSILENT", "Publish", "-rmclibrary", "lib" }));
		assertEquals("silentPublishRunner", util.runnerId);
		// Once a runner has been picked, the util no longer reports that it never executed.
		assertFalse(util.isNeverExcuted());
	}

	@Test
	public void batchPicksTheBatchRunner() {
		assertEquals("rmcBatchRunner", run("-rmcbatch", "x").runnerId);
		assertEquals("rmcBatchRunner", run("-rmcSilent", "export", "-rmcBatch").runnerId);
	}

	@Test
	public void silentWithoutPublishRunsNoRunner() {
		assertNull(run("-rmcSilent").runnerId);
		assertNull(run("-rmcSilent", "export").runnerId);
		// When no runner is picked, execute returns false.
		assertFalse(new Recording().execute(new String[] { "-rmcSilent" }));
	}
}
