package com.github.dormevel.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Reads JSON into a given type, with a lenient shared mapper.
 */
public class EasyJson {

	/** Single quotes, as JSON inline in a step can hold no double quote. */
	private final static ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

	/**
	 * Properties the type lacks are skipped rather than failing the read.
	 */
	public static <T> T readValue(String json, Class<T> type) throws IOException {
		return mapper.readValue(json, type);
	}
}
