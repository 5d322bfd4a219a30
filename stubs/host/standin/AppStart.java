// The program's start under Robolectric, the host here (run: mvn -q test -Dtest=AppStart): with
// the server stand-in running, it launches the launcher activity as a phone would, runs the app
// for a few seconds ("standin.seconds", default 8) and prints what it does.
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() {
		Host host = Host.launch();
		host.run(1000L * Integer.parseInt(System.getProperty("standin.seconds", "8")));
		System.out.println("start: on top " + host.top().getClass().getName());
	}
}
