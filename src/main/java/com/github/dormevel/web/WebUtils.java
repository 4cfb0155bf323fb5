/*
 * Writes a name and embeds a PNG screenshot into the scenario report, and does nothing when no
 * driver is given.
 */
package com.github.dormevel.web;

import cucumber.api.Scenario;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public class WebUtils {

	/** Embeds the driver's screenshot, if any. */
	public static void demoBreakPoint(Scenario scenario, WebDriver webDriver, String name) {
		if (null != webDriver) {
			scenario.write(name);
			scenario.embed(((TakesScreenshot) webDriver).getScreenshotAs(OutputType.BYTES), "image/png");
		}
	}
}
