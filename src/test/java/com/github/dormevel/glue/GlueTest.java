/*
 * Runs the glue once over examples/features and src/test/resources with a JSON report plugin, then
 * keeps each scenario's JSON by name and checks what notes, nested runs, threads, outline
 * selection and SIDE steps left in it. Backslashes are stripped from the JSON, so escaped quotes
 * stay as plain quotes and escaped newlines as the letter n, which the expected strings rely on.
 */
package com.github.dormevel.glue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cucumber.api.cli.Main;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class GlueTest {

	/** Each scenario by name, as the json of its report. */
	private final static Map<String, String> report = new HashMap<>();

	@BeforeClass
	public static void run() throws Exception {
		// Failed scenarios are judged from the report, where the expected texts of the failing
		// cases are looked for.
		Main.run("--glue com.github.dormevel.glue --plugin json:target/test.json examples/features src/test/resources".split(" "), GlueTest.class.getClassLoader());
		for (JsonNode scenarios : new ObjectMapper().readTree(new File("target/test.json")).findValues("elements")) {
			// Scenarios with the same name in different features overwrite one another in this
			// map.
			scenarios.forEach(scenario -> report.put(scenario.get("name").asText(), scenario.toString().replace("\\", "")));
		}
	}

	/** The scenario's note headings, or FAILED. */
	private static String headings(String scenario) {
		String json = report.get(scenario);
		// Each match either captures a label header's text or swallows the rest, joined by spaces:
		// two label headers One and Two with text after them give One Two after trim.
		return json.contains("\"failed\"") ? "FAILED" : json.replaceAll(".*?label\">([^<]*)</h3>|.+", "$1 ").trim();
	}

	@Test
	public void everyNoteStepWritesIntoTheReport() {
		String notes = report.get("Every note step");
		// Ten steps write: neither the false "if" nor those inside begin ... end.
		assertEquals(10, notes.split("\"output\"").length - 1);
		assertTrue(!notes.contains("\"failed\"") && !notes.contains("<b>Hidden"));
		for (String note : new String[] {"<b>With details</b>na &lt; b", "<details><summary>Open</summary>hidden</details>", "| a    | 1     |", "<b></b>nA long note",
				"<b>Screen</b>n<img src=\"data:image/png;base64,iVBOR", "[\"<h3 class=\"label\">In block 1</h3>n<b>In block 2</b>nsecondn\"]"}) {
			assertTrue(note, notes.contains(note));
		}
	}

	@Test
	public void inlineScenarioWritesIntoTheCallingScenario() {
		assertEquals("Nested note Nested note", headings("Inline"));
	}

	@Test
	public void threadsRunAndJoin() {
		assertEquals("Nested note Nested note", headings("Threads"));
	}

	@Test
	public void outlineRunsTheChosenExamples() {
		assertEquals("two three four", headings("Outline examples"));
	}

	@Test
	public void nestedFailuresFailTheCallingStep() {
		assertEquals("FAILED", headings("Failing nested step"));
		assertTrue(report.get("Failed thread").contains("One or more threads failed."));
		assertTrue(report.get("Empty selection").contains("Unable to execute examples/nested/outline.feature"));
	}

	@Test
	public void sideTestStoresItsVariablesInTheWhiteboard() {
		// The note's condition holds only with the variables that the SIDE tests stored.
		String side = report.get("A SIDE file after an inline project");
		assertTrue(side.contains("<b>Found</b>") && side.contains("<b>The page</b>n<img"));
	}

	@Test
	public void sideFailuresNameTheirCause() {
		assertTrue(report.get("Missing test").contains("No test named nothing in the SIDE project"));
		assertTrue(report.get("Unsupported command").contains("Unsupported SIDE command: dance"));
		assertTrue(report.get("Failed assertion").contains("assertTitle expected:<[Wanted]> but was:<[Here]>"));
	}
}
