/*
 * Sends each message both to a log4j logger and into the Cucumber scenario report. The warn, error
 * and highlight methods fall back to printing on standard output if either write throws. Error and
 * highlight also derive a screenshot name from the scenario and the message, then either capture
 * through WebUtils or write a placeholder line, depending on configuration.
 */
package com.github.dormevel.common;

import com.github.dormevel.pickle.GlueManager;
import com.github.dormevel.web.WebUtils;

import cucumber.api.Scenario;

import org.apache.log4j.Logger;
import org.openqa.selenium.WebDriver;

public class ScenarioLogger {
	private final Scenario scenario;
	private final Logger logger;
	private WebDriver webDriver;

	public ScenarioLogger(final Scenario scenario, final Logger logger, final WebDriver webDriver) {
		this.scenario = scenario;
		this.logger = logger;
		this.webDriver = webDriver;
	}
	public void setDriver(WebDriver webDriver) {
		// The abort check runs before the driver is replaced, so an aborted scenario keeps its old
		// driver.
		GlueManager.immediateAbortCheck(scenario);
		this.webDriver = webDriver;
	}

	public void warn(final String message) {
		try {
			logger.warn(message);
			scenario.write("\r\nWARN: " + message);
		} catch (Exception e) {
			System.out.println(message);
		}
	}

	public void error(final String message) {
		try {
			logger.error(message);
			scenario.write("\r\nERROR: " + message);

			// The name is derived once, so both calls get the same timestamp.
			String name = makeName(message, 20, scenario);
			tryScreenshot(name);
			WebUtils.demoBreakPoint(scenario, webDriver, name);
		} catch (Exception e) {
			System.out.println(message);
		}
	}
	public String getOwner() {
		try {
			return scenario.getId();
		} catch (Exception e) {
			return null;
		}
	}
	public Scenario getScenario() {
		return scenario;
	}
	/**
	 * Unlike the other writers, this has no fallback, so exceptions reach the caller.
	 */
	public void write(String s) {
		logger.warn(s);
		scenario.write(s);
	}
	public void highlight(String message) {
		try {
			logger.warn(message);
			scenario.write("\r\nHIGHLIGHT: " + message);

			tryScreenshot(makeName(message, 20, scenario));
		} catch (Exception e) {
			System.out.println(message);
		}
	}

	/**
	 * The inner call passes a null scenario, which stops the recursion. Example: message "Login
	 * failed!" with scenario "My test" gives "My_test_" + timestamp + "_Login_failed". Each part
	 * is cut to 20 characters.
	 */
	private String makeName(String s, int limit, Scenario scenario) {
		s = s.replaceAll("[^A-Za-z0-9]+", " ").trim().replace(' ', '_');
		s = s.length() > limit ? s.substring(0, limit) : s;
		return null == scenario ? s : (makeName(scenario.getName(), 20, null) + "_" + DateTimeTools.timestamp() + "_" + s);
	}

	private void tryScreenshot(String name) {
		// Any value other than "true" (case ignored), including an unset property, takes the
		// placeholder branch.
		if ("true".equalsIgnoreCase(Sys.conf.getProperty("ScenarioLogger.takeScreenshot"))) {
			WebUtils.demoBreakPoint(scenario, webDriver, name);
		} else {
			String message = "[Placeholder for screenshot: " + name + "]";
			logger.warn(message);
			scenario.write(message);
		}
	}
}
