package com.github.dormevel.pickle;

import cucumber.api.Scenario;

import gherkin.events.PickleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.regex.Pattern;

/** Runs chosen examples of an outline nested; none chosen fails. */
public class PickleScenarioOutlineRunner {

	/** Counted from 1 over all example rows, both ends included. */
	public boolean run(String owner, String text, int from, int to, ClassLoader classLoader, List<String> glue, boolean strict, Scenario scenario) {
		// from 2, to 3 picks the second and third rows, counted across all Examples tables.
		return run(owner, text, (index, row) -> from <= index && index <= to, classLoader, glue, strict, scenario);
	}

	/** The examples whose row holds a match. */
	public boolean run(String owner, String text, String regex, ClassLoader classLoader, List<String> glue, boolean strict, Scenario scenario) {
		Pattern pattern = Pattern.compile(regex);
		// find, not matches: part of the row suffices, so two picks a row holding | two |.
		return run(owner, text, (index, row) -> pattern.matcher(row).find(), classLoader, glue, strict, scenario);
	}

	private boolean run(String owner, String text, BiPredicate<Integer, String> chosen, ClassLoader classLoader, List<String> glue, boolean strict, Scenario scenario) {
		// Gherkin lines count from 1, hence the minus one below.
		String[] lines = text.split("\r?\n");
		List<PickleEvent> pickles = new ArrayList<>();
		// Counts every example in order, chosen or not, so indices follow the rows.
		int index = 0;
		for (PickleEvent pickle : PickleScenarioRunner.pickles(owner, text)) {
			// An example's first location is its row.
			if (chosen.test(++index, lines[pickle.pickle.getLocations().get(0).getLine() - 1])) {
				pickles.add(pickle);
			}
		}
		return PickleScenarioRunner.run(pickles, classLoader, glue, strict, scenario);
	}
}
