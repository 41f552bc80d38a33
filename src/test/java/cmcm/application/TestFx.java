/*
 * Helpers for UI tests: the JavaFX toolkit is started once, and the tests share one collaboration
 * server on a free port. call and run hand a step to the FX thread and block the test thread for
 * its result, up to TIMEOUT seconds. waitFor polls through call. onDialog watches for a dialog
 * from a daemon thread and answers it on the FX thread. Editor builds an editor window the way the
 * launcher does and reaches its internals for assertions.
 */
package cmcm.application;

import static org.junit.jupiter.api.Assertions.fail;

import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.gui.editor.EditorController;
import cmcm.application.gui.editor.EditorModel;
import cmcm.application.network.NetworkService;
import cmcm.stubs.server.CollaborationServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * Runs test steps on the JavaFX thread, answers dialogs and fires mouse input at visuals.
 */
public final class TestFx {

	/**
	 * In seconds; used by call, waitFor and await.
	 */
	private static final long TIMEOUT = 30;
	private static boolean started;
	private static CollaborationServer server;

	public static synchronized void start() {
		if (!started) {
			try {
				// Throws IllegalStateException if the toolkit is already running, which is taken
				// to mean another test class started it.
				Platform.startup(() -> {
				});
			} catch (IllegalStateException alreadyRunning) {
				// started by another test class
			}
			// Without this, hiding the last editor window would end the toolkit and later steps
			// could no longer run.
			Platform.setImplicitExit(false);
			started = true;
		}
	}

	/** The address of the collaboration server that all tests share, started on a free port on first use. */
	public static synchronized String serverURI() {
		if (server == null) {
			try {
				int port;
				// Port 0 makes the operating system pick a free port; the socket is closed at the
				// end of the try so the server can bind that port.
				try (ServerSocket socket = new ServerSocket(0)) {
					port = socket.getLocalPort();
				}
				server = new CollaborationServer(port);
				server.start();
			} catch (Exception e) {
				throw new AssertionError("the collaboration server did not start", e);
			}
		}
		return server.getServerURI();
	}

	/**
	 * Must be called from a thread other than the FX thread: called on it, the thread would block
	 * on get while the queued step waits behind it, until the timeout fails the test.
	 */
	public static <T> T call(Callable<T> step) {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(step.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(TIMEOUT, TimeUnit.SECONDS);
		} catch (Exception e) {
			// For a failing step the cause is the step's own exception, so its stack trace is
			// kept; a timeout has no cause, so the exception itself is passed.
			throw new AssertionError("FX step failed: " + e, e.getCause() != null ? e.getCause() : e);
		}
	}

	public static void run(Runnable step) {
		call(() -> {
			step.run();
			return null;
		});
	}

	/** Polls the condition on the FX thread until it holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The condition is checked before the deadline, so it always gets at least one check;
		// between checks the thread sleeps 50 ms.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT);
		while (!call(condition::getAsBoolean)) {
			if (System.nanoTime() > end) {
				fail("Timed out waiting for: " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Waits, on a thread of its own, for a shown dialog whose title, header or content contains the
	 * text and hands its pane to the action (on the FX thread).
	 */
	public static CompletableFuture<Void> onDialog(String text, Consumer<DialogPane> action) {
		Predicate<DialogPane> matches = p -> contains(p.getHeaderText(), text) || contains(p.getContentText(), text)
				|| contains(((Stage) p.getScene().getWindow()).getTitle(), text);
		// The executor starts a daemon thread for each watch, so a dialog that never appears does
		// not keep the JVM alive. The action runs inside the condition, so it is applied once, to
		// the first matching dialog, and returning true ends the polling.
		return CompletableFuture.runAsync(() -> waitFor("dialog " + text, () -> {
			// Iterates over a copy because the action may close the window and change the live
			// list.
			for (Window w : new ArrayList<>(Window.getWindows())) {
				if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane
						&& matches.test((DialogPane) w.getScene().getRoot())) {
					action.accept((DialogPane) w.getScene().getRoot());
					return true;
				}
			}
			return false;
		}), task -> {
			Thread t = new Thread(task);
			t.setDaemon(true);
			t.start();
		});
	}

	private static boolean contains(String s, String text) {
		return s != null && s.contains(text);
	}

	/** Fills the dialog's text fields in order and presses its OK button. */
	public static Consumer<DialogPane> fillAndPress(String... values) {
		// Values go to fields in the order fields finds them: fillAndPress("a", "b") sets the
		// first two fields and leaves any others unchanged. More values than fields throws
		// IndexOutOfBoundsException.
		return pane -> {
			List<TextInputControl> fields = fields(pane.getContent(), new ArrayList<>());
			for (int i = 0; i < values.length; i++) {
				fields.get(i).setText(values[i]);
			}
			pressOk(pane);
		};
	}

	public static List<TextInputControl> fields(Node node, List<TextInputControl> found) {
		// A text control is itself a Parent, so this branch comes first; the search does not
		// descend into the control's own children.
		if (node instanceof TextInputControl) {
			found.add((TextInputControl) node);
		} else if (node instanceof Parent) {
			for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
				fields(child, found);
			}
		}
		return found;
	}

	public static Button okButton(DialogPane pane) {
		// Takes the first button type with OK_DONE; a dialog without one throws
		// NoSuchElementException.
		return pane.getButtonTypes().stream().filter(t -> t.getButtonData() == ButtonData.OK_DONE)
				.map(t -> (Button) pane.lookupButton(t)).findFirst().orElseThrow();
	}

	public static void pressOk(DialogPane pane) {
		okButton(pane).fire();
	}

	/** Runs the trigger and answers the dialog it opens with the texts. */
	public static void answer(String dialog, Runnable trigger, String... values) {
		// The watch starts before the trigger: if the trigger waits for the dialog to close, run
		// returns only after the dialog is answered.
		CompletableFuture<Void> answered = onDialog(dialog, fillAndPress(values));
		run(trigger);
		await(answered);
	}

	public static void await(CompletableFuture<?> future) {
		try {
			future.get(TIMEOUT, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError("Dialog not answered", e);
		}
	}

	public static ContextMenu contextMenu() {
		for (Window w : Window.getWindows()) {
			if (w instanceof ContextMenu && w.isShowing()) {
				return (ContextMenu) w;
			}
		}
		return null;
	}

	/** Fires a mouse event at the node, at the given scene coordinates. */
	public static void mouse(Node node, EventType<MouseEvent> type, MouseButton button, double x,
			double y) {
		// The screen position is the window position plus the scene point: a window at (100, 50)
		// and the point (20, 30) give (120, 80). Event.fireEvent dispatches straight to the node,
		// so no picking takes place, and the flag for the chosen button is set as held down.
		Window w = node.getScene().getWindow();
		boolean primary = button == MouseButton.PRIMARY, secondary = button == MouseButton.SECONDARY;
		Event.fireEvent(node, new MouseEvent(type, x, y, w.getX() + x, w.getY() + y, button, 1, false, false, false,
				false, primary, false, secondary, false, false, false, null));
	}

	public static void click(Node node, MouseButton button) {
		// Presses and releases at the centre of the node's bounds in scene coordinates. No
		// MOUSE_CLICKED event is fired, so only handlers reacting to a press or a release see the
		// click.
		Bounds b = node.localToScene(node.getBoundsInLocal());
		mouse(node, MouseEvent.MOUSE_PRESSED, button, b.getCenterX(), b.getCenterY());
		mouse(node, MouseEvent.MOUSE_RELEASED, button, b.getCenterX(), b.getCenterY());
	}

	/** An editor window as CmcmLauncher builds it. */
	public static final class Editor {
		public final EditorController controller;
		public final NetworkService service;
		public final Stage stage;
		public final Scene scene;

		/**
		 * Creates a Stage, so this runs on the FX thread; open gets it there through call.
		 */
		private Editor(NetworkService service) {
			this.service = service;
			controller = new EditorController(service);
			scene = new Scene(controller.getView());
			controller.giveScene(scene);
			stage = new Stage();
			stage.setScene(scene);
			stage.sizeToScene();
			stage.show();
		}

		public static Editor open(String serverUri) {
			start();
			// built off the FX thread, as CmcmLauncher.main does
			NetworkService service = new NetworkService(serverUri);
			return call(() -> new Editor(service));
		}

		public EditorModel model() {
			try {
				// Reads the private field named model; renaming that field makes every use fail
				// with an AssertionError.
				Field f = EditorController.class.getDeclaredField("model");
				f.setAccessible(true);
				return (EditorModel) f.get(controller);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}

		public IViewer viewer() {
			return model().getContentViewer();
		}

		public GraphModel graph() {
			return (GraphModel) viewer().getContents().get(0);
		}

		public IContentPart<? extends Node> term(String title) {
			// Returns the first part in map order whose content is a vertex titled exactly so;
			// with duplicate titles, which one is returned depends on that order.
			for (IContentPart<? extends Node> part : viewer().getContentPartMap().values()) {
				if (part.getContent() instanceof Vertex
						&& title.equals(((Vertex) part.getContent()).getModelElement().getTitle())) {
					return part;
				}
			}
			throw new AssertionError("No term " + title);
		}

		public ButtonBase tool(String text) {
			// Expects the functionality display to be a ToolBar and matches the button text
			// exactly; a missing button throws NoSuchElementException.
			ToolBar bar = (ToolBar) controller.getView().getFunctionalityDisplay();
			return (ButtonBase) bar.getItems().stream()
					.filter(n -> n instanceof ButtonBase && text.equals(((ButtonBase) n).getText())).findFirst()
					.orElseThrow();
		}

		public ToggleButton palette(String text) {
			return (ToggleButton) controller.getView().getPaletteToggleGroup().getToggles().stream()
					.filter(t -> text.equals(((ToggleButton) t).getText())).findFirst().orElseThrow();
		}

		public void close() {
			run(stage::hide);
			try {
				// Runs off the FX thread after the window is hidden; failures are ignored so a
				// connection that has already closed does not fail the test.
				service.disconnectFromServer();
			} catch (Exception e) {
				// already gone
			}
		}
	}
}
