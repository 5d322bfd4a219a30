// Stand-in support: the settings of the engine, libWayiSDK and server stand-ins.
package standin;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Reads stubs/engine.properties (from the project's root); a system property of the same name
 * overrides each value.
 */
public final class Settings {
	private static final Properties file = new Properties();

	static {
		try (Reader reader = new InputStreamReader(new FileInputStream("stubs/engine.properties"), "UTF-8")) {
			file.load(reader);
		} catch (Exception e) {
			System.out.println("settings: stubs/engine.properties not read: " + e);
		}
	}

	private Settings() {
	}

	public static String get(String key) {
		return System.getProperty(key, file.getProperty(key, ""));
	}

	public static String baseUrl() {
		return System.getProperty("wayi.baseUrl", "http://127.0.0.1:" + get("standin.port"));
	}
}
