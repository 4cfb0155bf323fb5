/*
 * Cucumber step definitions that add notes to the scenario report through HtmlNote. The Before
 * hook stores the scenario and its id, and that id is the owner used for every WhiteBoard lookup.
 * Each step builds a fresh HtmlNote. Only the screenshot steps pass a WebDriver, obtained through
 * Login.login; the others pass null. The "if" variants evaluate the expression for this owner and
 * do nothing when it is false, so the step still passes.
 */
package com.github.dormevel.glue;

import com.github.dormevel.common.WhiteBoard;
import com.github.dormevel.superglue.HtmlNote;
import com.github.dormevel.superglue.Login;

import cucumber.api.DataTable;
import cucumber.api.Scenario;
import cucumber.api.java.Before;
import cucumber.api.java.en.Then;

import org.openqa.selenium.WebDriver;

public class NoteStepDefinition {

	private Scenario scenario = null;
	private String owner;

	/**
	 * Login.login receives the scenario captured by the Before hook, so it must not be called
	 * before that hook has run.
	 */
	private WebDriver driver() throws Throwable {
		return Login.login(scenario, null);
	}

	@Before
	public void before(Scenario scenario) {
		this.scenario = scenario;
		// The scenario id scopes WhiteBoard evaluation to this scenario.
		owner = scenario.getId();
	}

	@Then("^begin note$")
	public void beginNote() throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, null);
		htmlNote.begin();
	}

	@Then("^end note$")
	public void endNote() throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, null);
		htmlNote.end();
	}

	@Then("^take note \"([^\"]*)\"$")
	public void takeNote(String message) throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, null);
		// The fixed label "label" goes to header, with the step's quoted text as the other
		// argument.
		htmlNote.header("label", message);
	}

	@Then("^take note \"([^\"]*)\" with details \"([^\"]*)\"$")
	public void takeNoteWithDetails(String label, String details) throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, null);
		// The third argument is true for every labelDetail call here. The last is the button text,
		// or null for no button.
		htmlNote.labelDetail(label, details, true, null);
	}

	@Then("^take note \"([^\"]*)\" with details \"([^\"]*)\" if \"([^\"]*)\"$")
	public void takeNoteWithDetailsIf(String label, String details, String ifExpression) throws Throwable {
		// The expression is evaluated against this scenario's owner before any note is built.
		if (WhiteBoard.getInstance().evaluate(owner, ifExpression)) {
			HtmlNote htmlNote = new HtmlNote(scenario, null);
			htmlNote.labelDetail(label, details, true, null);
		}
	}

	@Then("^take note \"([^\"]*)\" with details \"([^\"]*)\" behind button \"([^\"]*)\" if \"([^\"]*)\"$")
	public void takeNoteWithDetailsBehindButtonIf(String label, String details, String button, String ifExpression) throws Throwable {
		if (WhiteBoard.getInstance().evaluate(owner, ifExpression)) {
			HtmlNote htmlNote = new HtmlNote(scenario, null);
			htmlNote.labelDetail(label, details, true, button);
		}
	}

	@Then("^take note \"([^\"]*)\" with details \"([^\"]*)\" behind button \"([^\"]*)\"$")
	public void takeNoteWithDetailsBehindButton(String label, String details, String button) throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, null);
		htmlNote.labelDetail(label, details, true, button);
	}

	@Then("^take note$")
	public void takeNote(DataTable dt) throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, null);
		htmlNote.labelDetail("", dt.toString(), true, null);
	}

	@Then("^take long note$")
	public void takeLongNote(String doc) throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, null);
		htmlNote.labelDetail("", doc, true, null);
	}

	@Then("^take note \"([^\"]*)\" with screenshot$")
	public void takeNoteWithScreenshot(String label) throws Throwable {
		// The driver is fetched before the note is built, because the screenshot needs a live
		// browser.
		HtmlNote htmlNote = new HtmlNote(scenario, driver());
		htmlNote.labelScreenshot(label, null);
	}

	@Then("^take note \"([^\"]*)\" with screenshot behind button \"([^\"]*)\"$")
	public void takeNoteWithScreenshotBehindButton(String label, String button) throws Throwable {
		HtmlNote htmlNote = new HtmlNote(scenario, driver());
		htmlNote.labelScreenshot(label, button);
	}
}
