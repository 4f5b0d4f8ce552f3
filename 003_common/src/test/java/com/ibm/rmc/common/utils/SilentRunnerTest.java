/*
 * Checks how SilentRunner reads its arguments. Once its action type appears, matched without
 * regard to case, it keeps the option/value pairs that follow, and a runner of another type keeps
 * none of them.
 */
package com.ibm.rmc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SilentRunnerTest {

	/**
	 * The no-argument execute is stubbed to succeed. getSilentActionType returns the type the
	 * arguments are matched against.
	 */
	static class Runner extends SilentRunner {
		private final String type;

		Runner(String type) {
			this.type = type;
		}

		protected boolean execute() {
			return true;
		}

		protected String getSilentActionType() {
			return type;
		}
	}

	/**
	 * The output option appears twice in different cases, and the later value, "out", is kept.
	 * -rmcsearch comes last with no value and reads as "". -data comes before the action type and
	 * is not read.
	 */
	private static final String[] ARGS = { "-data", "ws", "-rmcSilent", "PUBLISH", "-RmcLibrary", "/lib",
			"-rmcoutput", "first", "-RMCOUTPUT", "out", "-rmcsearch" };

	@Test
	public void readsThePairsAfterItsActionType() {
		Runner r = new Runner("publish");
		assertTrue(r.execute(ARGS));
		assertEquals("/lib", r.getParaValue(SilentRunner.Para_RmcLibrary));
		assertEquals("out", r.getParaValue(SilentRunner.Para_Output));
		assertEquals("", r.getParaValue(SilentRunner.Para_Search));
		assertNull(r.getParaValue("-data"));
	}

	@Test
	public void readsNothingForAnotherActionType() {
		Runner r = new Runner("export");
		r.execute(ARGS);
		assertNull(r.getParaValue(SilentRunner.Para_RmcLibrary));
	}
}
