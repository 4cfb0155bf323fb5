/*
 * Reads the JSON files, in the order given, into one title-to-object map; a title repeated in a
 * later file replaces the earlier object but keeps the position where it was first inserted.
 */
package com.github.dormevel.profile;

import com.github.dormevel.common.EasyJson;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/** JSON files, each mapping titles to objects. */
public class ProfileLibraryImpl {

	private final Map<String, Map<String, Object>> profiles = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public ProfileLibraryImpl(String... paths) {
		for (String path : paths) {
			try {
				profiles.putAll(EasyJson.readValue(FileUtils.readFileToString(new File(path), "utf-8"), Map.class));
			} catch (IOException e) {
				// One unreadable or malformed file stops construction, leaving no partial library
				// to the caller.
				throw new UncheckedIOException(e);
			}
		}
	}

	public Set<String> getTitles() {
		return profiles.keySet();
	}

	public Map<String, Object> getObjectByTitle(String title) {
		return profiles.get(title);
	}
}
