package cmcm.application;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * Starts CmcmLauncher in a child JVM (java will not start an Application subclass from the class
 * path directly) and closes its window once shown, as a user would.
 */
public final class LauncherMain {

	private LauncherMain() {
	}

	public static void main(String[] args) {
		Thread closer = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(200);
					Platform.runLater(LauncherMain::closeWhenShown);
				} catch (IllegalStateException notStartedYet) {
					// toolkit not running yet
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
		CmcmLauncher.main(args);
	}

	private static void closeWhenShown() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Stage && w.isShowing() && "CMCM - Prototype".equals(((Stage) w).getTitle())) {
				System.out.println("LauncherMain: window shown, closing it");
				w.fireEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSE_REQUEST));
			}
		}
	}
}
