package com.github.dormevel.common;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class StringTools {

	/** The content of that file where one exists, otherwise the text. */
	public static String readOrReturn(String fileOrText) throws IOException {
		// A text that names an existing file is always read, never returned as is.
		File file = new File(fileOrText);
		// A directory is not a file, so its path comes back as text.
		return file.isFile() ? FileUtils.readFileToString(file, "utf-8") : fileOrText;
	}
}
