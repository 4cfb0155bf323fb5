/*
 * Hands out one browser per scenario object, creating it on the first login with the options given
 * then; options passed on later calls are ignored.
 */
package com.github.dormevel.superglue;

import cucumber.api.Scenario;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openqa.selenium.WebDriver;

public class Login {

	private final static Map<Scenario, WebDriver> drivers = new ConcurrentHashMap<>();

	/** One browser per scenario. */
	public static WebDriver login(Scenario scenario, Map<String, ?> options) {
		return drivers.computeIfAbsent(scenario, s -> WebDriverFactory.getInstance().getWebDriver(options));
	}
}
