/*
 * Formats the current local date and time, to the millisecond, as one underscore-separated string.
 */
package com.github.dormevel.common;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateTimeTools {

	public static String timestamp() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss_SSS"));
	}
}
