/*
 * Runs several editor windows against the collaboration server at serverURI and checks
 * registration, login, the project overview, creating, seeding, opening, saving and deleting
 * models, and live edits passing between clients. Each test registers users with a random e-mail,
 * opens windows through client so every one is closed after the test, and moves between the editor
 * view and the overview, a VBox that replaces the scene root. Server answers arrive
 * asynchronously, so waitFor, awaitTree and openSeeded poll with time or attempt limits instead of
 * asserting at once. The overview layout is read by position: toolbar at child 0, tree at child 1,
 * a further button at child 2.
 */
package cmcm.application.network;

import static cmcm.application.TestFx.answer;
import static cmcm.application.TestFx.await;
import static cmcm.application.TestFx.call;
import static cmcm.application.TestFx.click;
import static cmcm.application.TestFx.fields;
import static cmcm.application.TestFx.mouse;
import static cmcm.application.TestFx.okButton;
import static cmcm.application.TestFx.onDialog;
import static cmcm.application.TestFx.pressOk;
import static cmcm.application.TestFx.run;
import static cmcm.application.TestFx.serverURI;
import static cmcm.application.TestFx.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import cmcm.application.TestFx.Editor;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.LayoutElement;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 10-15: editor windows talking to the collaboration server.
 */
class CollaborationJobsTest {

	private final List<Editor> clients = new ArrayList<>();

	@AfterEach
	void closeClients() {
		// Every window opened through client is closed, even when a test fails halfway.
		clients.forEach(Editor::close);
	}

	private Editor client() {
		Editor editor = Editor.open(serverURI());
		clients.add(editor);
		return editor;
	}

	/** Register steps: Register dialog, success alert, automatic login. */
	private String register(Editor e, String user) {
		// A random UUID in the address keeps registrations unique across tests and runs, while the
		// display name stays readable for assertions.
		String email = user + "-" + UUID.randomUUID() + "@cmcm.test";
		// The success alert listener is registered before Register is fired so the alert is
		// confirmed when it appears.
		CompletableFuture<Void> alert = onDialog("Register successful", p -> pressOk(p));
		// The dialog's three fields get the user name, the e-mail and a shared password, which
		// later logins reuse.
		answer("Register:", () -> ((Button) e.controller.getView().getRegisterNode()).fire(), user, email, "secret");
		await(alert);
		return email;
	}

	private Editor loggedIn(String user) {
		Editor e = client();
		register(e, user);
		overview(e);
		return e;
	}

	private VBox overview(Editor e) {
		// The scene root turns into a VBox once the overview is shown.
		waitFor("project overview", () -> e.scene.getRoot() instanceof VBox);
		return call(() -> (VBox) e.scene.getRoot());
	}

	@SuppressWarnings("unchecked")
	private static TreeView<String> tree(VBox overview) {
		// The tree is the VBox's second child.
		return (TreeView<String>) overview.getChildren().get(1);
	}

	private static Button button(VBox overview, String text) {
		List<Node> nodes = new ArrayList<>(((ToolBar) overview.getChildren().get(0)).getItems());
		nodes.add(overview.getChildren().get(2));
		// Looks for the button among the toolbar items and the VBox's third child, and casts every
		// candidate to ButtonBase.
		return (Button) nodes.stream().filter(n -> text.equals(((ButtonBase) n).getText())).findFirst().orElseThrow();
	}

	/**
	 * Waits until the overview's tree passes the check, pressing Refresh now and then, or Open Model
	 * while a model that an extra list answer opened is shown.
	 */
	private TreeView<String> awaitTree(Editor e, Predicate<TreeView<String>> check) {
		// Polls for up to 30 seconds, 300 ms apart, then fails the test.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
		while (System.nanoTime() < end) {
			TreeView<String> found = call(() -> {
				if (e.scene.getRoot() instanceof VBox) {
					TreeView<String> tree = tree((VBox) e.scene.getRoot());
					if (check.test(tree)) {
						return tree;
					}
					// A tree that does not match yet is refreshed, and the next pass reads the new
					// one.
					button((VBox) e.scene.getRoot(), "Refresh").fire();
				} else {
					((Button) e.controller.getView().getModelListNode()).fire();
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException ex) {
				// Restores the interrupt flag, and polling goes on until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		// fail always throws, and its generic return type lets it stand as the method's result.
		return fail("overview never matched");
	}

	private static TreeItem<String> row(TreeView<String> tree, String name, String version) {
		for (TreeItem<String> repo : tree.getRoot().getChildren()) {
			// Repository rows match the name exactly, and version rows only by prefix: "1. "
			// selects the row starting with that text. Null means no such row.
			if (repo.getValue().equals(name)) {
				if (version == null) {
					return repo;
				}
				for (TreeItem<String> v : repo.getChildren()) {
					if (v.getValue().startsWith(version)) {
						return v;
					}
				}
			}
		}
		return null;
	}

	private String newModel(Editor e) {
		// The name is "Model-" plus the first eight characters of a random UUID.
		return newModel(e, "Model-" + UUID.randomUUID().toString().substring(0, 8));
	}

	/** The New Model dialog: a name under 3 characters keeps Confirm disabled. */
	private String newModel(Editor e, String name) {
		CompletableFuture<Void> dialog = onDialog("Enter Name and Description", p -> {
			// "ab" has two characters, so Confirm must be disabled before the real name is
			// entered.
			fields(p.getContent(), new ArrayList<>()).get(0).setText("ab");
			assertTrue(okButton(p).isDisabled());
			fields(p.getContent(), new ArrayList<>()).get(0).setText(name);
			// The description is derived from the name, so the request sent can be recognised
			// later.
			fields(p.getContent(), new ArrayList<>()).get(1).setText("about " + name);
			pressOk(p);
		});
		VBox overview = overview(e);
		run(() -> button(overview, "New Model").fire());
		await(dialog);
		// Returns once the new repository's row is in the tree.
		awaitTree(e, t -> row(t, name, null) != null);
		return name;
	}

	/** Opens a repository (version null) or version row and waits for the model to load. */
	private GraphModel open(Editor e, String name, String version) {
		// The current graph model is kept so the wait can tell a freshly loaded model from the
		// previous one.
		GraphModel before = call(() -> e.model().getGraphModel());
		TreeView<String> tree = awaitTree(e, t -> row(t, name, version) != null);
		run(() -> {
			tree.getSelectionModel().select(row(tree, name, version));
			button((VBox) e.scene.getRoot(), "Open Model").fire();
		});
		waitFor("model loaded", () -> e.scene.getRoot() == e.controller.getView()
				&& e.model().getGraphModel() != before && e.viewer().getContents().contains(e.model().getGraphModel()));
		return call(() -> e.model().getGraphModel());
	}

	/** Opens a new repository once the client's seed (root and vertex) has reached it. */
	private GraphModel openSeeded(Editor e, String name) {
		for (int attempt = 0; attempt < 10; attempt++) {
			GraphModel gm = open(e, name, null);
			// An empty model means the seed has not reached the repository yet, so the overview is
			// reopened and the open is retried, at most ten times.
			if (!gm.getChildElements().isEmpty()) {
				return gm;
			}
			run(() -> ((Button) e.controller.getView().getModelListNode()).fire());
		}
		return fail("model never seeded");
	}

	@Test
	void registerShowsSuccessAndLogsIn() {
		Editor e = client();
		register(e, "alice");
		VBox overview = overview(e);
		run(() -> {
			// After registering, Login is disabled, the model list is enabled and Delete Model is
			// disabled.
			assertTrue(e.controller.getView().getLoginNode().isDisabled());
			assertFalse(e.controller.getView().getModelListNode().isDisabled());
			assertInstanceOf(TreeView.class, overview.getChildren().get(1));
			assertTrue(button(overview, "Delete Model").isDisabled());
		});
		assertEquals("alice", e.service.getUser().getName());
	}

	@Test
	void loginShowsTheProjectOverview() {
		String email = register(client(), "bob");
		Editor e = client();
		// Logging in with the e-mail and password from registration must lead to the same
		// overview.
		answer("Login:", () -> ((Button) e.controller.getView().getLoginNode()).fire(), email, "secret");
		VBox overview = overview(e);
		run(() -> {
			assertTrue(e.controller.getView().getLoginNode().isDisabled());
			assertFalse(e.controller.getView().getModelListNode().isDisabled());
		});
		assertEquals("bob", e.service.getUser().getName());
	}

	@Test
	void newModelIsSeededAndOpensInTheEditor() throws MqttException {
		Editor e = loggedIn("carol");
		List<String> requests = new CopyOnWriteArrayList<>();
		MqttClient apiListener = new MqttClient(serverURI(), MqttClient.generateClientId(), new MemoryPersistence());
		apiListener.connect();
		// Subscribing before the model is created captures the repository request it sends.
		apiListener.subscribe("api/repository/v1", (topic, msg) -> requests.add(msg.toString()));
		String name = newModel(e);
		apiListener.disconnect();
		apiListener.close();
		// The request must carry the dialog's description as a JSON field.
		assertTrue(requests.stream().anyMatch(r -> r.contains("\"description\":\"about " + name + "\"")));
		GraphModel gm = openSeeded(e, name);
		run(() -> {
			assertEquals(1, gm.getChildElements().size());
			Vertex vertex = (Vertex) gm.getChildElements().get(0);
			assertInstanceOf(Root.class, vertex.getModelElement());
			assertEquals("Root", vertex.getModelElement().getTitle());
			// The seed is a single Root vertex titled "Root" at (425, 260).
			assertEquals(425, vertex.getGeometrics().getX());
			assertEquals(260, vertex.getGeometrics().getY());
			assertNotNull(e.viewer().getContentPartMap().get(vertex));
			assertFalse(e.tool("Save").isDisabled());
			assertEquals(name, e.service.getRepository().getName());
		});
	}

	@Test
	void aRefusedNameLeavesTheNextNewModelToBeSeeded() {
		Editor e = loggedIn("henry");
		String taken = newModel(e);
		openSeeded(e, taken);
		run(() -> ((Button) e.controller.getView().getModelListNode()).fire());
		// Asking for an existing name again returns at once, because the row is already there, and
		// the next new model must still be seeded.
		newModel(e, taken);
		String name = newModel(e);
		GraphModel gm = openSeeded(e, name);
		run(() -> {
			assertInstanceOf(Root.class, gm.getChildElements().get(0).getModelElement());
			assertEquals(name, e.service.getRepository().getName());
		});
	}

	@Test
	void editsReachTheOtherClientLive() {
		Editor a = loggedIn("dave");
		String name = newModel(a);
		openSeeded(a, name);
		Editor b = loggedIn("erin");
		GraphModel gb = openSeeded(b, name);

		run(() -> a.palette("Branch").setSelected(true));
		// Client a adds a branch under the shared model's root, and it must appear on b.
		answer("Enter Title of Branch", () -> click(a.term("Root").getVisual(), MouseButton.PRIMARY), "Shared");
		waitFor("branch at the other client", () -> b.viewer().getContentPartMap().values().stream()
				.anyMatch(p -> p.getContent() instanceof UndirectedLink
						&& "Shared".equals(((UndirectedLink) p.getContent()).getTarget().getModelElement().getTitle())));
		run(() -> {
			Vertex shared = (Vertex) b.term("Shared").getContent();
			Vertex mine = (Vertex) a.term("Shared").getContent();
			// The copy on b must have the same UUID and y position, the same root as link source
			// and super term, and "dave" as last user.
			assertEquals(mine.getUuid(), shared.getUuid());
			assertEquals(mine.getGeometrics().getY(), shared.getGeometrics().getY());
			assertSame(b.term("Root").getContent(), shared.getIncomingLinks().get(0).getSource());
			assertSame(((Vertex) b.term("Root").getContent()).getModelElement(),
					((Branch) shared.getModelElement()).getSuperTerm());
			assertEquals(1, gb.getChildElements().stream().filter(l -> l instanceof UndirectedLink).count());
			assertEquals("dave", shared.getModelElement().getLastUser());
		});

		double x = call(() -> {
			Node visual = a.term("Shared").getVisual();
			double sx = visual.localToScene(0, 0).getX(), sy = visual.localToScene(0, 0).getY();
			mouse(visual, MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, sx + 2, sy + 2);
			// Dragging 50 pixels right moves the term, and b must end with exactly the x that a
			// reports after release.
			mouse(visual, MouseEvent.MOUSE_DRAGGED, MouseButton.PRIMARY, sx + 52, sy + 2);
			mouse(visual, MouseEvent.MOUSE_RELEASED, MouseButton.PRIMARY, sx + 52, sy + 2);
			return ((Vertex) a.term("Shared").getContent()).getGeometrics().getX();
		});
		waitFor("move at the other client",
				() -> ((Vertex) b.term("Shared").getContent()).getGeometrics().getX() == x);
	}

	@Test
	void openingAnotherModelStopsTheFirstOnesLiveEdits() {
		Editor a = loggedIn("iris");
		String first = newModel(a);
		openSeeded(a, first);
		run(() -> ((Button) a.controller.getView().getModelListNode()).fire());
		openSeeded(a, newModel(a));
		Editor b = loggedIn("judy");
		openSeeded(b, first);
		run(() -> b.palette("Branch").setSelected(true));
		answer("Enter Title of Branch", () -> click(b.term("Root").getVisual(), MouseButton.PRIMARY), "Elsewhere");
		// The server answers this list request after it has handed the branch on.
		run(() -> ((Button) a.controller.getView().getModelListNode()).fire());
		overview(a);
		// Client a's second model still holds only its seed, so the branch b added to the first
		// model did not reach it.
		run(() -> assertEquals(1, a.model().getGraphModel().getChildElements().size()));
	}

	@Test
	void saveStoresAVersionThatOpens() {
		Editor e = loggedIn("frank");
		String name = newModel(e);
		openSeeded(e, name);
		run(() -> e.tool("Save").fire());
		run(() -> ((Button) e.controller.getView().getModelListNode()).fire());
		// The first saved version's row starts with "1. ", and opening it shows just the seeded
		// root.
		GraphModel version = open(e, name, "1. ");
		run(() -> {
			List<LayoutElement> elements = version.getChildElements();
			assertEquals(1, elements.size());
			assertInstanceOf(Root.class, elements.get(0).getModelElement());
		});
	}

	@Test
	void deleteModelRemovesTheRepository() {
		Editor e = loggedIn("grace");
		String name = newModel(e);
		openSeeded(e, name);
		run(() -> ((Button) e.controller.getView().getModelListNode()).fire());
		TreeView<String> tree = awaitTree(e, t -> row(t, name, null) != null);
		run(() -> {
			tree.getSelectionModel().select(row(tree, name, null));
			button((VBox) e.scene.getRoot(), "Delete Model").fire();
		});
		// Requiring a new tree instance keeps the old, unrefreshed tree from passing, and the row
		// must be gone from it.
		awaitTree(e, t -> t != tree && row(t, name, null) == null);
	}
}
