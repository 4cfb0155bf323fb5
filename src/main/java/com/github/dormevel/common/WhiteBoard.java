package com.github.dormevel.common;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;

/** String values per owner (a scenario id), who also sees those of GLOBAL. Safe across threads. */
public class WhiteBoard {

	private final static WhiteBoard instance = new WhiteBoard();
	/**
	 * Braces and $ are excluded, so in ${a${b}} only ${b} matches; one pass leaves the outer
	 * reference.
	 */
	private final static Pattern REFERENCE = Pattern.compile("\\$\\{([^${}]+)\\}");
	private final static JexlEngine jexl = new JexlBuilder().create();

	/**
	 * Plain HashMaps, guarded by the synchronized methods.
	 */
	private final Map<String, Map<String, String>> values = new HashMap<>();

	public static WhiteBoard getInstance() {
		return instance;
	}

	private Map<String, String> values(String owner) {
		// Creates the owner's map on first access, reads included.
		return values.computeIfAbsent(owner, o -> new HashMap<>());
	}

	private String get(String owner, String name) {
		// The owner's entry wins even when it holds null; GLOBAL is read only for keys the owner
		// lacks.
		return values(owner).getOrDefault(name, values("GLOBAL").get(name));
	}

	public synchronized void putString(String owner, String key, String value) {
		values(owner).put(key, value);
	}

	/** Each entry as name.key; without overwrite a value there stays. */
	public synchronized void putMap(String owner, String name, Map<String, ?> map, boolean resolve, boolean overwrite) {
		map.forEach((key, value) -> {
			String text = null == value ? null : value.toString();
			if (overwrite || !values(owner).containsKey(name + "." + key)) {
				// Resolved against the board as it stands, so a value may use entries put earlier
				// in this loop.
				values(owner).put(name + "." + key, resolve ? resolve(owner, text) : text);
			}
		});
	}

	/** An unknown ${name} stays as written. */
	public synchronized String resolve(String owner, String text) {
		if (null == text) {
			return null;
		}
		Matcher matcher = REFERENCE.matcher(text);
		StringBuilder resolved = new StringBuilder();
		while (matcher.find()) {
			// quoteReplacement keeps a $ or backslash in a value literal.
			matcher.appendReplacement(resolved, Matcher.quoteReplacement(innerResolveOrSelf(owner, matcher.group())));
		}
		return matcher.appendTail(resolved).toString();
	}

	/** Where the whole text is one ${name} with a known value, that value; otherwise the text. */
	public synchronized String innerResolveOrSelf(String owner, String text) {
		Matcher matcher = REFERENCE.matcher(text);
		// matches, not find: the whole text must be the one reference.
		String value = matcher.matches() ? get(owner, matcher.group(1)) : null;
		return null == value ? text : value;
	}

	public boolean evaluate(String owner, String expression) {
		// Anything but Boolean TRUE counts as false; 1 + 1 gives 2, so false.
		return Boolean.TRUE.equals(jexl.createExpression(resolve(owner, expression)).evaluate(null));
	}
}
