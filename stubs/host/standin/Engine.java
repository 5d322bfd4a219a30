// Stand-in for the native game engine (libKwGameAndroidWayiGoogle): no engine is rebuilt here.
// Its getters answer from the settings, its setters keep what they get, and each call it
// receives is printed and kept. It plays only the game's part that the channel needs.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Engine {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, String> values = new ConcurrentHashMap<String, String>();

	private Engine() {
	}

	/**
	 * Prints and keeps one call: its name, then each name and value pair.
	 */
	public static void record(String name, Object... namesAndValues) {
		StringBuilder line = new StringBuilder(name);
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			line.append(' ').append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]);
		}
		calls.add(line.toString());
		System.out.println("engine: " + line);
	}

	/**
	 * A value the engine was given, else its setting.
	 */
	public static String get(String key) {
		String value = values.get(key);
		return value != null ? value : Settings.get(key);
	}

	public static String getter(String nativeName, String key) {
		String value = get(key);
		record(nativeName, key, value);
		return value;
	}

	public static void setter(String nativeName, String key, Object value) {
		values.put(key, String.valueOf(value));
		record(nativeName, key, value);
	}

	/**
	 * Forgets what the engine was given and the calls it received.
	 */
	public static void reset() {
		values.clear();
		calls.clear();
	}
}
