/*
 * Data holder for a Selenium IDE project: a base url and tests as ordered command lists.
 */
package com.github.dormevel.si.model;

import java.util.List;

/** A Selenium IDE project. */
public class SiModel {

	public String url;
	public List<Test> tests;

	public static class Test {
		public String name;
		public List<Command> commands;
	}

	public static class Command {
		public String command;
		public String target;
		public String value;
	}
}
