/*
 * Compiles Gherkin text into pickles and runs them in a fresh Cucumber runtime whose writes and
 * embeds are forwarded to the calling scenario, returning whether every test case finished ok.
 * asyncRun wraps that run in a ScenarioThread registered in
 * PickleStepDefinition.scenarioThreadKeeper under owner and thread name; join takes the owner's
 * whole entry out, waits for each thread and ANDs their results. The strict flag is handed to each
 * result's isOk check.
 */
package com.github.dormevel.pickle;

import com.github.dormevel.glue.PickleStepDefinition;

import cucumber.api.Scenario;
import cucumber.api.event.EmbedEvent;
import cucumber.api.event.TestCaseFinished;
import cucumber.api.event.WriteEvent;
import cucumber.runtime.Runtime;
import cucumber.runtime.RuntimeOptions;
import cucumber.runtime.io.MultiLoader;
import cucumber.runtime.io.ResourceLoaderClassFinder;

import gherkin.AstBuilder;
import gherkin.Parser;
import gherkin.ast.GherkinDocument;
import gherkin.events.PickleEvent;
import gherkin.pickles.Compiler;
import gherkin.pickles.Pickle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs a feature text nested in a scenario, which gets what it writes or embeds. */
public class PickleScenarioRunner {

	public boolean run(String owner, String featureText, ClassLoader classLoader, List<String> glue, Scenario scenario) {
		// Feature texts run through this entry are always strict.
		return run(pickles(owner, featureText), classLoader, glue, true, scenario);
	}

	/** The same run on a thread, kept until join. */
	public void asyncRun(String owner, String threadName, String featureText, ClassLoader classLoader, List<String> glue, Scenario scenario) {
		// The thread calls the public run, so its result follows the same strict rule.
		ScenarioThread thread = new ScenarioThread(threadName, () -> run(owner, featureText, classLoader, glue, scenario));
		synchronized (PickleStepDefinition.scenarioThreadKeeper) {
			// A second asyncRun with the same owner and thread name replaces the earlier entry,
			// and join no longer waits for that earlier thread.
			PickleStepDefinition.scenarioThreadKeeper.computeIfAbsent(owner, o -> new HashMap<>()).put(threadName, thread);
		}
		thread.start();
	}

	public boolean join(String owner) throws InterruptedException {
		Map<String, ScenarioThread> threads;
		synchronized (PickleStepDefinition.scenarioThreadKeeper) {
			// Removing rather than reading means a later join for the same owner finds nothing and
			// returns true.
			threads = PickleStepDefinition.scenarioThreadKeeper.remove(owner);
		}
		boolean passed = true;
		// An owner with no threads started counts as passed; the waiting happens outside the lock,
		// so other owners can start or join meanwhile.
		for (ScenarioThread thread : null == threads ? List.<ScenarioThread>of() : threads.values()) {
			thread.join();
			passed &= thread.isPassed();
		}
		return passed;
	}

	/** With owner as their uri, the scenario ids read owner:line. */
	static List<PickleEvent> pickles(String owner, String featureText) {
		List<PickleEvent> pickles = new ArrayList<>();
		// An outline compiles to one pickle per example row, in document order.
		for (Pickle pickle : new Compiler().compile(new Parser<GherkinDocument>(new AstBuilder()).parse(featureText))) {
			pickles.add(new PickleEvent(owner, pickle));
		}
		return pickles;
	}

	/** True when there are pickles and all passed. */
	static boolean run(List<PickleEvent> pickles, ClassLoader classLoader, List<String> glue, boolean strict, Scenario scenario) {
		// The null plugin, as the default progress plugin prints what is written.
		RuntimeOptions options = new RuntimeOptions("--plugin null --glue " + String.join(" --glue ", glue));
		MultiLoader loader = new MultiLoader(classLoader);
		Runtime runtime = new Runtime(loader, new ResourceLoaderClassFinder(loader, classLoader), classLoader, options);
		// An array so the handler lambdas can update it; it starts false for an empty list, so
		// running nothing fails.
		boolean[] passed = {!pickles.isEmpty()};
		// Threads write into the same scenario.
		runtime.getEventBus().registerHandlerFor(WriteEvent.class, event -> {
			synchronized (scenario) {
				scenario.write(event.text);
			}
		});
		runtime.getEventBus().registerHandlerFor(EmbedEvent.class, event -> {
			synchronized (scenario) {
				scenario.embed(event.data, event.mimeType);
			}
		});
		// Each finished test case can only lower the flag, so one failure makes the whole run
		// false.
		runtime.getEventBus().registerHandlerFor(TestCaseFinished.class, event -> passed[0] &= event.result.isOk(strict));
		for (PickleEvent pickle : pickles) {
			// Pickles run one after another on the calling thread, so passed[0] is settled when
			// the loop ends.
			runtime.getRunner().runPickle(pickle);
		}
		return passed[0];
	}
}
