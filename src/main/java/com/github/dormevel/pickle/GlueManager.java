package com.github.dormevel.pickle;

import cucumber.api.Scenario;

public class GlueManager {

	/** The abort request is the thread's interrupt. */
	public static void immediateAbortCheck(Scenario scenario) {
		// isInterrupted leaves the flag set, so every later check fails too.
		if (Thread.currentThread().isInterrupted()) {
			throw new IllegalStateException("Abort requested for scenario " + scenario.getId());
		}
	}
}
