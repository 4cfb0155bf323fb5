/*
 * Creates and quits WebDriver instances, with options passed per creation.
 */
package com.github.dormevel.web;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public interface IWebDriverFactory {

	WebDriver getWebDriver(Map<String, ?> options);

	void quitWebDriver(WebDriver webDriver);
}
