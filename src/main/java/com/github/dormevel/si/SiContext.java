/*
 * Replays the tests of a Selenium IDE project on a driver from the given factory. Each command's
 * target and value first have ${...} references replaced from the variable map or from Selenium
 * key names, then a switch performs the command; store commands write into that same map, so later
 * commands and any caller of getVars see those values. Locators take the form how=what, with how
 * one of id, name, css, xpath or linkText.
 */
package com.github.dormevel.si;

import com.github.dormevel.si.model.SiModel;
import com.github.dormevel.web.IWebDriverFactory;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class SiContext {

	/**
	 * Only word characters may sit inside the braces, so a reference such as ${a.b} is left
	 * untouched.
	 */
	private final static Pattern REFERENCE = Pattern.compile("\\$\\{(\\w+)\\}");
	private final static Map<String, Function<String, By>> LOCATORS = Map.of("id", By::id, "name", By::name, "css", By::cssSelector, "xpath", By::xpath, "linkText", By::linkText);

	private final SiModel model;
	private final IWebDriverFactory webDriverFactory;
	private final Map<String, Object> vars = new HashMap<>();
	private WebDriver driver;

	public SiContext(SiModel model, IWebDriverFactory webDriverFactory) {
		this.model = model;
		this.webDriverFactory = webDriverFactory;
	}

	public Map<String, Object> getVars() {
		return vars;
	}

	public Runnable getTestByName(String name) {
		for (SiModel.Test test : model.tests) {
			if (name.equals(test.name)) {
				return () -> run(test);
			}
		}
		throw new IllegalArgumentException("No test named " + name + " in the SIDE project");
	}

	private void run(SiModel.Test test) {
		// Each run asks the factory for a new driver with no options, and the field keeps that
		// latest driver for find.
		driver = webDriverFactory.getWebDriver(null);
		for (SiModel.Command command : test.commands) {
			String target = resolve(command.target);
			String value = resolve(command.value);
			switch (command.command) {
			case "open":
				// A target holding a colon is taken as absolute; any other is resolved against the
				// project url as a relative URI, so a leading slash replaces the base's whole
				// path.
				driver.get(target.contains(":") ? target : URI.create(model.url).resolve(target).toString());
				break;
			case "setWindowSize":
				// Expects WIDTHxHEIGHT such as 1280x800; any other shape fails in split or
				// parseInt.
				String[] size = target.split("x");
				driver.manage().window().setSize(new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
				break;
			case "click":
				find(target).click();
				break;
			case "type":
				// No break: type clears the field, then falls through to sendKeys to enter the
				// value.
				find(target).clear();
				// then as sendKeys
			case "sendKeys":
				find(target).sendKeys(value);
				break;
			case "store":
				// Store takes the variable's name from value and the text to store from target.
				vars.put(value, target);
				break;
			case "storeText":
				vars.put(value, find(target).getText());
				break;
			case "storeTitle":
				// The variable's name is the value, or else the target.
				vars.put(value.isEmpty() ? target : value, driver.getTitle());
				break;
			case "assertText":
				Assert.assertEquals("assertText " + target, value, find(target).getText());
				break;
			case "assertTitle":
				Assert.assertEquals("assertTitle", target, driver.getTitle());
				break;
			default:
				// An unlisted command ends the test at that point, after the earlier commands have
				// already acted.
				throw new UnsupportedOperationException("Unsupported SIDE command: " + command.command);
			}
		}
	}

	/** ${KEY_name} is that key; ${var}, a variable. */
	private String resolve(String text) {
		// A null target or value becomes an empty string.
		Matcher matcher = REFERENCE.matcher(null == text ? "" : text);
		StringBuilder resolved = new StringBuilder();
		while (matcher.find()) {
			String name = matcher.group(1);
			// KEY_ENTER gives Keys.ENTER; a name after KEY_ that is no Keys constant makes valueOf
			// throw.
			Object value = name.startsWith("KEY_") ? Keys.valueOf(name.substring(4)) : vars.get(name);
			// An unknown variable stays as written, and quoteReplacement keeps any $ or backslash
			// in a value literal.
			matcher.appendReplacement(resolved, Matcher.quoteReplacement(null == value ? matcher.group() : value.toString()));
		}
		return matcher.appendTail(resolved).toString();
	}

	private WebElement find(String locator) {
		// The limit of two keeps any later = in the what part, so css=input[name=q] gives css and
		// input[name=q].
		String[] howWhat = locator.split("=", 2);
		Function<String, By> by = LOCATORS.get(howWhat[0]);
		if (null == by || howWhat.length < 2) {
			throw new IllegalArgumentException("Unsupported locator: " + locator);
		}
		return driver.findElement(by.apply(howWhat[1]));
	}
}
