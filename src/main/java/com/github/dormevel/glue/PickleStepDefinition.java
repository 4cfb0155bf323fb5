/*
 * Step definitions that run the single scenario, or scenario outline, of another feature file
 * inside the current run. Each step resolves its arguments for the calling scenario's owner
 * through the WhiteBoard and locates the file with Sys.findFile. It reads the file as UTF-8 and
 * hands the text to a Pickle runner. The runner also gets the caller's scenario id, this class's
 * class loader and the configured glue packages. The synchronous steps assert that the run
 * succeeded. The threaded step starts an asynchronous run and returns at once; a later "wait for
 * threads to join" step joins them and asserts that all succeeded. Conditional variants delegate
 * only when their expression evaluates true.
 */
package com.github.dormevel.glue;

import com.github.dormevel.common.ScenarioLogger;
import com.github.dormevel.common.Sys;
import com.github.dormevel.common.WhiteBoard;
import com.github.dormevel.pickle.PickleScenarioOutlineRunner;
import com.github.dormevel.pickle.PickleScenarioRunner;
import com.github.dormevel.pickle.PickleServer;
import com.github.dormevel.pickle.ScenarioThread;

import cucumber.api.Scenario;
import cucumber.api.java.Before;
import cucumber.api.java.en.Given;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.junit.Assert;

public class PickleStepDefinition {

	public final static Logger log = Logger.getLogger(PickleStepDefinition.class.getName());
	/**
	 * Maps a string key to a map from string to ScenarioThread. It is public and static, so it is
	 * shared by every instance.
	 */
	public static Map<String, Map<String, ScenarioThread>> scenarioThreadKeeper = new HashMap<>();

	private ScenarioLogger scenarioLogger = null;
	private Scenario scenario;
	private String owner;

	@Before
	public void beforeScenario(Scenario scenario) throws Throwable {
		log.warn("beforeScenario");
		this.scenario = scenario;
		// Owner is the scenario id; it scopes every resolve, evaluate and join call below.
		owner = scenario.getId();
		scenarioLogger = new ScenarioLogger(scenario, log, null);
	}

	@Given("^the only scenario in feature file \"([^\"]*)\" is executed$")
	public void theOnlyScenarioInFeatureFileIsExecuted(String featureFile) throws Throwable {
		// Resolution happens before the file lookup, so the path may come from a WhiteBoard value.
		featureFile = WhiteBoard.getInstance().resolve(owner, featureFile);
		File scenarioFile = Sys.findFile(featureFile);
		String singleScenario = FileUtils.readFileToString(scenarioFile, "utf-8");
		// The child run is tied to the current scenario's id and report. A false result fails this
		// step through the assertion below.
		boolean success = new PickleScenarioRunner().run(scenario.getId(), singleScenario, this.getClass().getClassLoader(), PickleServer.confGluePackages(), scenario);
		Assert.assertTrue(success);
	}

	@Given("^the only scenario in feature file \"([^\"]*)\" is executed if \"([^\"]*)\"$")
	public void theOnlyScenarioInFeatureFileIsExecutedIf(String featureFile, String conditionExpression) throws Throwable {
		if (WhiteBoard.getInstance().evaluate(owner, conditionExpression)) {
			theOnlyScenarioInFeatureFileIsExecuted(featureFile);
		}
	}

	@Given("^the only scenario in feature file \"([^\"]*)\" is executed in thread \"([^\"]*)\"$")
	public void theOnlyScenarioInFeatureFileIsExecutedInThread(String featureFile, String threadName) throws Throwable {
		featureFile = WhiteBoard.getInstance().resolve(owner, featureFile);
		File scenarioFile = Sys.findFile(featureFile);
		String singleScenario = FileUtils.readFileToString(scenarioFile, "utf-8");
		// The thread name is resolved as well, so it can be built from WhiteBoard values.
		threadName = WhiteBoard.getInstance().resolve(owner, threadName);
		// No result is checked here; failures surface only when the threads are joined for the
		// same owner.
		new PickleScenarioRunner().asyncRun(scenario.getId(), threadName, singleScenario, this.getClass().getClassLoader(), PickleServer.confGluePackages(), scenario);
	}

	@Given("^wait for threads to join$")
	public void waitForThreadsToJoin() throws Throwable {
		// Joins the threads started under this owner; false means at least one failed.
		boolean success = new PickleScenarioRunner().join(owner);
		Assert.assertTrue("One or more threads failed.", success);
	}

	@Given("^the only scenario in feature file \"([^\"]*)\" is executed in thread \"([^\"]*)\" if \"([^\"]*)\"$")
	public void theOnlyScenarioInFeatureFileIsExecutedInThreadIf(String featureFile, String threadName, String conditionExpression) throws Throwable {
		if (WhiteBoard.getInstance().evaluate(owner, conditionExpression)) {
			theOnlyScenarioInFeatureFileIsExecutedInThread(featureFile, threadName);
		}
	}

	@Given("^the only scenario outline in feature file \"([^\"]*)\" is executed with examples from \"([^\"]*)\" to \"([^\"]*)\"$")
	public void theOnlyScenarioOutlineInFeatureFileIsExecutedWithExamplesFromTo(String featureFile, String sFromIndex, String sToIndex) throws Throwable {
		featureFile = WhiteBoard.getInstance().resolve(owner, featureFile);
		sFromIndex = WhiteBoard.getInstance().resolve(owner, sFromIndex);
		sToIndex = WhiteBoard.getInstance().resolve(owner, sToIndex);
		// Indices are parsed only after resolving, so they may be WhiteBoard values; text that is
		// not an integer throws NumberFormatException.
		int fromIndex = Integer.parseInt(sFromIndex);
		int toIndex = Integer.parseInt(sToIndex);
		File scenarioOutlineFile = Sys.findFile(featureFile);
		String singleScenarioOutline = FileUtils.readFileToString(scenarioOutlineFile, "utf-8");
		// The true argument is passed to both outline runners in this class.
		boolean success = new PickleScenarioOutlineRunner().run(scenario.getId(), singleScenarioOutline, fromIndex, toIndex, this.getClass().getClassLoader(), PickleServer.confGluePackages(), true, scenario);
		Assert.assertTrue("Unable to execute " + featureFile, success);
	}

	@Given("^the only scenario outline in feature file \"([^\"]*)\" is executed with examples from \"([^\"]*)\" to \"([^\"]*)\" if \"([^\"]*)\"$")
	public void theOnlyScenarioOutlineInFeatureFileIsExecutedWithExamplesFromToIf(String featureFile, String sFromIndex, String sToIndex, String conditionExpression) throws Throwable {
		if (WhiteBoard.getInstance().evaluate(owner, conditionExpression)) {
			theOnlyScenarioOutlineInFeatureFileIsExecutedWithExamplesFromTo(featureFile, sFromIndex, sToIndex);
		}
	}

	@Given("^the only scenario outline in feature file \"([^\"]*)\" is executed with examples matching \"([^\"]*)\"$")
	public void theOnlyScenarioOutlineInFeatureFileIsExecutedWithExamplesMatching(String featureFile, String exampleRegex) throws Throwable {
		featureFile = WhiteBoard.getInstance().resolve(owner, featureFile);
		File scenarioOutlineFile = Sys.findFile(featureFile);
		String singleScenarioOutline = FileUtils.readFileToString(scenarioOutlineFile, "utf-8");

		// The example regex goes through innerResolveOrSelf rather than resolve, unlike the other
		// arguments.
		boolean success = new PickleScenarioOutlineRunner().run(scenario.getId(), singleScenarioOutline, WhiteBoard.getInstance().innerResolveOrSelf(owner, exampleRegex), this.getClass().getClassLoader(), PickleServer.confGluePackages(), true, scenario);
		Assert.assertTrue("Unable to execute " + featureFile, success);
	}
}
