/*
 * Thread that runs one boolean task and keeps its result to be read after join.
 */
package com.github.dormevel.pickle;

import java.util.function.BooleanSupplier;

/** One nested run and its result. */
public class ScenarioThread extends Thread {

	private final BooleanSupplier nestedRun;
	/**
	 * Not volatile; join makes the write visible to the thread that waited.
	 */
	private boolean passed;

	public ScenarioThread(String name, BooleanSupplier nestedRun) {
		super(name);
		this.nestedRun = nestedRun;
	}

	@Override
	public void run() {
		passed = nestedRun.getAsBoolean();
	}

	public boolean isPassed() {
		return passed;
	}
}
