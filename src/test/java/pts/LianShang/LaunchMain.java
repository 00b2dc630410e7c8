package pts.LianShang;

import org.junit.Test;

import pts.LianShang.qsyyw3322.MainActivity;

/**
 * The README's start command: plays the host's part, starting MainActivity under Robolectric
 * against the backend stand-in, and prints what the screen shows.
 */
public class LaunchMain extends AppTest {
	@Test
	public void launch() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		settle(3000);
		System.out.println("LianShang shows: " + texts(main.getWindow().getDecorView()));
	}
}
