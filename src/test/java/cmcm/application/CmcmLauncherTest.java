/*
 * Starts the real launcher in a child JVM and checks that closing its window makes the program
 * disconnect from the server and exit with code 0. It fails if the child takes more than 120
 * seconds to exit.
 */
package cmcm.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Closing the window, in a child JVM because the program ends with System.exit.
 */
class CmcmLauncherTest {

	@Test
	void closingTheWindowDisconnectsAndExits() throws Exception {
		Process child = null;
		try {
			// Uses the same Java installation and class path as the running tests, so the child
			// sees the same classes.
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
					"-Dcmcm.server=" + TestFx.serverURI(), LauncherMain.class.getName()).redirectErrorStream(true)
					.start();
			InputStream in = child.getInputStream();
			// Reads the merged output on another thread while the child runs, so the child is not
			// blocked on a full pipe; readAllBytes returns when the child closes its output at
			// exit.
			CompletableFuture<String> output = CompletableFuture.supplyAsync(() -> {
				try {
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				} catch (Exception e) {
					return e.toString();
				}
			});
			assertTrue(child.waitFor(120, TimeUnit.SECONDS), "the program did not exit");
			String out = output.get(30, TimeUnit.SECONDS);
			// The collected output is the failure message, so a failed run shows the child's log.
			assertEquals(0, child.exitValue(), out);
			assertTrue(out.contains("LauncherMain: window shown, closing it"), out);
			assertTrue(out.contains("NM: Disconnect worked out"), out);
		} finally {
			if (child != null) {
				// Kills the child if it is still alive after a timeout; this has no effect once it
				// has exited.
				child.destroyForcibly();
			}
		}
	}
}
