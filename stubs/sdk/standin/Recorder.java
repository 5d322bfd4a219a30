// Stand-in support: the shared call log of the ad and analytics stand-ins (no vendor code).
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps each call that an ad or analytics stand-in receives, one line each ("TalkingDataGA.onEvent
 * ClickIcon {=}"), and prints it. Nothing leaves the machine.
 */
public final class Recorder {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private Recorder() {
	}

	public static void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		calls.add(line.toString());
		System.out.println(line);
	}
}
