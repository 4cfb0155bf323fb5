/*
 * Starts Chromium through ChromeDriver with the driver path, binary and space-separated arguments
 * read from conf, plus the caller's options as capabilities, and registers each driver to quit at
 * JVM shutdown.
 */
package com.github.dormevel.superglue;

import com.github.dormevel.common.Sys;
import com.github.dormevel.web.IWebDriverFactory;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

/** Headless Chromium; quit when the JVM ends at the latest. */
public class WebDriverFactory implements IWebDriverFactory {

	private final static WebDriverFactory instance = new WebDriverFactory();

	public static WebDriverFactory getInstance() {
		return instance;
	}

	/** Each option becomes a capability. */
	@Override
	public WebDriver getWebDriver(Map<String, ?> options) {
		// Set on every call, so a changed conf value applies to the next driver created.
		System.setProperty("webdriver.chrome.driver", Sys.conf.getProperty("WebDriverFactory.chromedriver"));
		ChromeOptions chromeOptions = new ChromeOptions().setBinary(Sys.conf.getProperty("WebDriverFactory.chromium"));
		chromeOptions.addArguments(Sys.conf.getProperty("WebDriverFactory.arguments").split(" "));
		if (null != options) {
			options.forEach((name, value) -> chromeOptions.setCapability(name, value));
		}
		WebDriver driver = new ChromeDriver(chromeOptions);
		// Each driver adds its own shutdown hook, so every driver opened here is quit at exit even
		// if it was never passed to quitWebDriver.
		Runtime.getRuntime().addShutdownHook(new Thread(driver::quit));
		return driver;
	}

	@Override
	public void quitWebDriver(WebDriver webDriver) {
		webDriver.quit();
	}
}
