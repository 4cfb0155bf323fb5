/*
 * Splits the PickleServer.gluePackages setting at commas into glue packages, without trimming
 * spaces.
 */
package com.github.dormevel.pickle;

import com.github.dormevel.common.Sys;

import java.util.Arrays;
import java.util.List;

public class PickleServer {

	/** The glue of nested runs. */
	public static List<String> confGluePackages() {
		return Arrays.asList(Sys.conf.getProperty("PickleServer.gluePackages").split(","));
	}
}
