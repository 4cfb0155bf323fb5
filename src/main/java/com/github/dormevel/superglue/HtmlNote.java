/*
 * Writes HTML fragments into a scenario's report: headers, labelled details optionally folded
 * under a summary button, and screenshots as inline PNG. While a block is open for the scenario
 * id, writes append to it instead, and end emits the whole block as one report entry.
 */
package com.github.dormevel.superglue;

import cucumber.api.Scenario;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

/** Notes as HTML; those between begin() and end() as one block. */
public class HtmlNote {

	/** The open blocks by scenario id, as each step builds a new HtmlNote. */
	private final static Map<String, StringBuilder> blocks = new ConcurrentHashMap<>();

	private final Scenario scenario;
	private final WebDriver webDriver;

	public HtmlNote(Scenario scenario, WebDriver webDriver) {
		this.scenario = scenario;
		this.webDriver = webDriver;
	}

	public void begin() {
		// Calling begin while a block is open throws away what that block held.
		blocks.put(scenario.getId(), new StringBuilder());
	}

	public void end() {
		StringBuilder block = blocks.remove(scenario.getId());
		// Calling end without a preceding begin writes nothing.
		if (null != block) {
			scenario.write(block.toString());
		}
	}

	public void header(String cssClass, String text) {
		write("<h3 class=\"" + escape(cssClass) + "\">" + escape(text) + "</h3>");
	}

	public void labelDetail(String label, String details, boolean escape, String button) {
		write(label, escape ? escape(details) : details, button);
	}

	public void labelScreenshot(String label, String button) {
		// Needs a driver that takes screenshots; the image goes as base64 inside the HTML itself.
		write(label, "<img src=\"data:image/png;base64," + ((TakesScreenshot) webDriver).getScreenshotAs(OutputType.BASE64) + "\">", button);
	}

	private void write(String label, String details, String button) {
		// Label and button text are always escaped, while details go as given, so each caller
		// decides whether to escape them.
		write("<b>" + escape(label) + "</b>\n" + (null == button ? details : "<details><summary>" + escape(button) + "</summary>" + details + "</details>"));
	}

	private static String escape(String text) {
		// The ampersand is replaced first, so the entities added after it are not escaped twice.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void write(String html) {
		StringBuilder block = blocks.get(scenario.getId());
		if (null == block) {
			scenario.write(html);
		} else {
			block.append(html).append("\n");
		}
	}
}
