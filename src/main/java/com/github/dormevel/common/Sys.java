/*
 * Loads conf.properties from the classpath root once, when the class is first initialized, and on
 * each getProperty lookup a System property of the same key wins over the file; findFile checks
 * that a path exists before handing it back.
 */
package com.github.dormevel.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class Sys {

	/** conf.properties; a System property overrides a key. */
	public final static Properties conf = new Properties() {
		@Override
		public String getProperty(String key) {
			// The file's value is the default, so it is returned only when no System property of
			// that name is set.
			return System.getProperty(key, super.getProperty(key));
		}
	};

	static {
		try (InputStream in = Sys.class.getResourceAsStream("/conf.properties")) {
			conf.load(in);
		} catch (IOException e) {
			// Failing to read the file fails class initialization, so no caller ever sees a
			// half-loaded conf.
			throw new UncheckedIOException(e);
		}
	}

	public static File findFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			throw new IllegalArgumentException("File not found: " + file.getAbsolutePath());
		}
		return file;
	}
}
