/*
 * Drives one editor window, opened fresh on the example mind map before each test and closed after
 * it, through its toolbar, palette toggles, context menus and simulated mouse events, then checks
 * the graph model, the viewer's content parts and the visuals. Small helpers turn a right click
 * into a list of menu items, pick an item by its text or a colour swatch by its fill, and fire it
 * while answering any dialog it raises. Steps that touch the scene are wrapped in run or call, and
 * call hands back a value for asserting. The PNG export test writes into the working directory and
 * removes only what it created.
 */
package cmcm.application.gui.editor;

import static cmcm.application.TestFx.answer;
import static cmcm.application.TestFx.await;
import static cmcm.application.TestFx.call;
import static cmcm.application.TestFx.click;
import static cmcm.application.TestFx.contextMenu;
import static cmcm.application.TestFx.mouse;
import static cmcm.application.TestFx.onDialog;
import static cmcm.application.TestFx.pressOk;
import static cmcm.application.TestFx.run;
import static cmcm.application.TestFx.serverURI;
import static cmcm.application.TestFx.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.TestFx.Editor;
import cmcm.application.editor.model.graph.layout.AbstractLink;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.layout.LayoutElement;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.editor.model.graph.metamodel.mindmap.Term;
import cmcm.application.editor.view.graph.mindmap.CrossReferenceVisual;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import javax.imageio.ImageIO;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.fx.nodes.InfiniteCanvas;
import org.eclipse.gef.mvc.fx.models.GridModel;
import org.eclipse.gef.mvc.fx.models.SelectionModel;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1-9: the editor window on the example mind map, driven through its controls and mouse input.
 */
class EditorJobsTest {

	private Editor editor;

	@BeforeEach
	void openEditor() {
		// A new editor per test keeps one test's edits, undo history and toggles out of the next.
		editor = Editor.open(serverURI());
	}

	@AfterEach
	void closeEditor() {
		// A test may end with its context menu still open, and contextMenu() may give null when
		// none is showing, so the menu is hidden only if present.
		run(() -> Optional.ofNullable(contextMenu()).ifPresent(ContextMenu::hide));
		editor.close();
	}

	private Vertex vertex(String title) {
		// The term's content part holds the layout Vertex, so this cast gives access to geometry,
		// links and the model element.
		return (Vertex) editor.term(title).getContent();
	}

	private List<MenuItem> menu(Node node) {
		// A secondary click on the node opens its context menu, and its items are read straight
		// after.
		run(() -> click(node, MouseButton.SECONDARY));
		// The items are copied into a new list, so later lookups do not depend on the menu staying
		// open.
		return call(() -> new ArrayList<>(contextMenu().getItems()));
	}

	private MenuItem item(List<MenuItem> items, String text) {
		// Matches the item text exactly, and orElseThrow fails the test with
		// NoSuchElementException when no item has that text.
		return items.stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow();
	}

	private List<Color> colors(List<MenuItem> items) {
		// Each entry in the "Change color" submenu shows its colour as the fill of a Rectangle
		// graphic, so the fills give the offered palette in menu order.
		return ((Menu) item(items, "Change color")).getItems().stream()
				.map(i -> (Color) ((Rectangle) i.getGraphic()).getFill()).collect(Collectors.toList());
	}

	/** Fires the item (answering its dialog, if any) and closes the menu. */
	private void choose(MenuItem item, String dialogText, String answer) {
		Runnable fire = () -> {
			// The showing menu is captured before firing, so that exact menu is the one hidden
			// afterwards.
			ContextMenu shown = contextMenu();
			item.fire();
			shown.hide();
		};
		// Without an answer the item is fired directly; otherwise answer fires it and fills the
		// dialog titled dialogText with the given text.
		if (answer == null) {
			run(fire);
		} else {
			answer(dialogText, fire, answer);
		}
	}

	private void chooseColor(Node node, Color color) {
		List<MenuItem> items = menu(node);
		// The swatch is found by comparing its Rectangle fill with the wanted Color, and it is
		// fired with no dialog to answer.
		choose(((Menu) item(items, "Change color")).getItems().stream()
				.filter(i -> color.equals(((Rectangle) i.getGraphic()).getFill())).findFirst().orElseThrow(), null, null);
	}

	/** Cross reference steps: Cross Reference toggle, click the source, (check), click the target. */
	private DirectedLink crossReference(String source, String target, Runnable check) {
		run(() -> editor.palette("Cross Reference").setSelected(true));
		run(() -> click(editor.term(source).getVisual(), MouseButton.PRIMARY));
		run(check);
		run(() -> click(editor.term(target).getVisual(), MouseButton.PRIMARY));
		// Returns the first DirectedLink in the graph, so it relies on the graph holding no other
		// DirectedLink before the call.
		return call(() -> (DirectedLink) editor.graph().getChildElements().stream()
				.filter(e -> e instanceof DirectedLink).findFirst().orElseThrow());
	}

	@Test
	void startShowsToolbarPaletteAndExampleMindmap() {
		run(() -> {
			EditorView view = editor.controller.getView();
			ToolBar bar = (ToolBar) view.getFunctionalityDisplay();
			// Only ButtonBase items are compared, so separators and other toolbar nodes do not
			// affect the expected order.
			assertEquals(List.of("undo", "redo", "Register", "Login", "Open Model", "Save", "Grid", "Export as PNG"),
					bar.getItems().stream().filter(n -> n instanceof ButtonBase).map(n -> ((ButtonBase) n).getText())
							.collect(Collectors.toList()));
			// With an empty history and no login, undo, redo, Open Model and Save start disabled,
			// and the item name serves as the failure message.
			for (String disabled : List.of("undo", "redo", "Open Model", "Save")) {
				assertTrue(editor.tool(disabled).isDisabled(), disabled);
			}
			assertFalse(editor.tool("Login").isDisabled());
			assertTrue(((ToggleButton) editor.tool("Grid")).isSelected());
			// Both palette toggles must sit directly in the view's right region, compared by
			// identity.
			assertTrue(editor.palette("Branch").getParent() == view.getRight());
			assertTrue(editor.palette("Cross Reference").getParent() == view.getRight());

			List<LayoutElement> elements = editor.graph().getChildElements();
			List<Vertex> vertices = elements.stream().filter(e -> e instanceof Vertex).map(e -> (Vertex) e)
					.collect(Collectors.toList());
			// Eight vertices means one root, its six direct branches and "Term 5 Addition" under
			// "Term 5", and the seven undirected links join each branch to its super term.
			assertEquals(8, vertices.size());
			assertEquals(7, elements.stream().filter(e -> e instanceof UndirectedLink).count());
			Root root = (Root) vertices.stream().filter(v -> v.getModelElement() instanceof Root).findFirst()
					.orElseThrow().getModelElement();
			assertEquals("MainTopic", root.getTitle());
			assertEquals(6, vertices.stream().filter(v -> v.getModelElement() instanceof Branch
					&& ((Branch) v.getModelElement()).getSuperTerm() == root).count());
			assertSame(vertex("Term 5").getModelElement(),
					((Branch) vertex("Term 5 Addition").getModelElement()).getSuperTerm());
			for (LayoutElement e : elements) {
				// Each layout element must have a content part whose visual is attached to the
				// editor's scene, which shows that everything is drawn.
				assertSame(editor.scene, editor.viewer().getContentPartMap().get(e).getVisual().getScene(), "drawn");
			}
		});
	}

	@Test
	void gridToggleShowsAndHidesTheGrid() {
		run(() -> {
			InfiniteCanvas canvas = (InfiniteCanvas) editor.controller.getView().getCenter();
			GridModel grid = editor.viewer().getAdapter(GridModel.class);
			// The grid starts shown, matching the selected Grid toggle from the start test.
			assertTrue(canvas.showGridProperty().get());
			// Each firing of the Grid toggle must flip both the GridModel flag and the canvas
			// property, and two firings bring both back to shown.
			editor.tool("Grid").fire();
			assertFalse(grid.isShowGrid());
			assertFalse(canvas.showGridProperty().get());
			editor.tool("Grid").fire();
			assertTrue(grid.isShowGrid());
			assertTrue(canvas.showGridProperty().get());
		});
	}

	@Test
	void branchIsCreatedBesideTheClickedTermAndBlankTitleCancels() {
		// Term 0 is looked up before the branch exists so that the new branch's super term and
		// link source can be compared with it by identity.
		Vertex term0 = call(() -> vertex("Term 0"));
		run(() -> editor.palette("Branch").setSelected(true));
		// A primary click on Term 0 with the Branch tool selected raises the title dialog, which
		// is answered with "Idea".
		answer("Enter Title of Branch", () -> click(editor.term("Term 0").getVisual(), MouseButton.PRIMARY), "Idea");
		run(() -> {
			Vertex idea = vertex("Idea");
			// root lies right of Term 0 (150,150), which has no branches yet: 120 left, 35 up
			assertEquals(30, idea.getGeometrics().getX());
			assertEquals(115, idea.getGeometrics().getY());
			Branch branch = (Branch) idea.getModelElement();
			// A new branch takes orange as its default colour.
			assertEquals(Color.ORANGE, branch.getColor());
			assertSame(term0.getModelElement(), branch.getSuperTerm());
			AbstractLink link = idea.getIncomingLinks().get(0);
			assertSame(term0, link.getSource());
			assertTrue(editor.graph().getChildElements().contains(link));
			assertNotNull(editor.viewer().getContentPartMap().get(link));
			// The Branch toggle is cleared after one creation, so the next click does not add
			// another branch.
			assertFalse(editor.palette("Branch").isSelected());
		});

		// The element count is recorded so the blank title can be shown to add nothing.
		int count = call(() -> editor.graph().getChildElements().size());
		run(() -> editor.palette("Branch").setSelected(true));
		// A title of a single space counts as blank: no vertex or link is added, and the palette
		// toggle is still cleared.
		answer("Enter Title of Branch", () -> click(editor.term("Term 0").getVisual(), MouseButton.PRIMARY), " ");
		run(() -> {
			assertEquals(count, editor.graph().getChildElements().size());
			assertFalse(editor.palette("Branch").isSelected());
		});
	}

	@Test
	void crossReferenceShowsFeedbackThenLinksAndSelectsTarget() {
		DirectedLink link = crossReference("Term 0", "Term 3", () -> {
			// Between the two clicks, the item creation model holds the source part, and the root
			// part has at least one child that is not a content part, which is the feedback.
			assertSame(editor.term("Term 0"), editor.model().getItemCreationModel().getSource());
			assertTrue(editor.viewer().getRootPart().getChildrenUnmodifiable().stream()
					.anyMatch(p -> !(p instanceof IContentPart)), "feedback on the source");
		});
		run(() -> {
			assertSame(vertex("Term 0"), link.getSource());
			assertSame(vertex("Term 3"), link.getTarget());
			// Like a branch, a new cross reference starts orange.
			assertEquals(Color.ORANGE, link.getModelElement().getColor());
			CrossReferenceVisual visual = (CrossReferenceVisual) editor.viewer().getContentPartMap().get(link)
					.getVisual();
			// A non-empty stroke dash array means the cross reference is drawn dashed, and the end
			// decoration marks its direction.
			assertFalse(((GeometryNode<?>) visual.getCurve()).getStrokeDashArray().isEmpty());
			assertNotNull(visual.getEndDecoration());
			// After the link is made, the selection holds exactly the target's part and no
			// feedback parts remain.
			assertEquals(List.of(editor.term("Term 3")),
					editor.viewer().getAdapter(SelectionModel.class).getSelectionUnmodifiable());
			assertTrue(editor.viewer().getRootPart().getChildrenUnmodifiable().stream()
					.allMatch(p -> p instanceof IContentPart), "feedback cleared");
			assertFalse(editor.palette("Cross Reference").isSelected());
		});
	}

	@Test
	void termContextMenuRetitlesRecoloursAndDeletes() {
		Node root = call(() -> editor.term("MainTopic").getVisual());
		List<MenuItem> items = menu(root);
		assertEquals(List.of("Change Title", "Change color", "Delete"),
				items.stream().map(MenuItem::getText).collect(Collectors.toList()));
		// The root cannot be deleted, so Delete is disabled in its menu.
		assertTrue(item(items, "Delete").isDisable());
		// Six colour swatches are offered, and black is not among them.
		assertEquals(6, colors(items).size());
		assertFalse(colors(items).contains(Color.BLACK));
		run(() -> contextMenu().hide());
		// Term 5 still has the branch "Term 5 Addition", and its Delete is disabled too.
		assertTrue(item(menu(call(() -> editor.term("Term 5").getVisual())), "Delete").isDisable());
		run(() -> contextMenu().hide());

		// The leaf has no branches of its own, so it is the only one of these terms whose Delete
		// is enabled.
		Node leaf = call(() -> editor.term("Term 5 Addition").getVisual());
		Vertex vertex = call(() -> vertex("Term 5 Addition"));
		Term term = vertex.getModelElement();
		choose(item(menu(leaf), "Change Title"), "Enter new Title", "Renamed");
		assertEquals("Renamed", term.getTitle());
		// A blank answer is ignored, so the title set just before stays "Renamed".
		choose(item(menu(leaf), "Change Title"), "Enter new Title", "  ");
		assertEquals("Renamed", term.getTitle());
		chooseColor(leaf, Color.DEEPSKYBLUE);
		assertEquals(Color.DEEPSKYBLUE, term.getColor());

		List<MenuItem> leafItems = menu(leaf);
		assertFalse(item(leafItems, "Delete").isDisable());
		choose(item(leafItems, "Delete"), null, null);
		run(() -> {
			// Deleting the leaf removes its vertex, the link into it and its content part, and
			// leaves Term 5 with no outgoing links.
			assertFalse(editor.graph().getChildElements().contains(vertex));
			assertTrue(editor.graph().getChildElements().stream()
					.noneMatch(e -> e instanceof AbstractLink && ((AbstractLink) e).getTarget() == vertex));
			assertNull(editor.viewer().getContentPartMap().get(vertex));
			assertFalse(vertex("Term 5").hasOutgoingLinks());
		});
	}

	@Test
	void crossReferenceContextMenuRenamesRecoloursTogglesAndDeletes() {
		// The check step does nothing here, because only the finished link is needed.
		DirectedLink link = crossReference("Term 1", "Term 4", () -> { });
		CrossReference ref = link.getModelElement();
		CrossReferenceVisual visual = call(() -> (CrossReferenceVisual) editor.viewer().getContentPartMap()
				.get(link).getVisual());
		Node curve = visual.getCurve();
		List<MenuItem> items = menu(curve);
		// The curve's menu has four items, with the bidirectional check item at index 2, which is
		// why it is read by position.
		assertEquals(4, items.size());
		choose(item(items, "Change Name"), "Enter new Name", "relates");
		assertEquals("relates", ref.getName());
		chooseColor(curve, Color.GOLD);
		assertEquals(Color.GOLD, ref.getColor());
		// The recolour must reach both the model and the drawn curve's stroke.
		assertEquals(Color.GOLD, ((GeometryNode<?>) visual.getCurve()).getStroke());
		MenuItem bidirectional = menu(curve).get(2);
		assertInstanceOf(CheckMenuItem.class, bidirectional);
		choose(bidirectional, null, null);
		assertTrue(ref.isBidirectional());
		// Making the link bidirectional adds a start decoration beside the existing end one.
		assertNotNull(visual.getStartDecoration());
		choose(item(menu(curve), "Delete"), null, null);
		run(() -> {
			assertFalse(editor.graph().getChildElements().contains(link));
			assertNull(editor.viewer().getContentPartMap().get(link));
			assertFalse(vertex("Term 1").getOutgoingLinks().contains(link));
		});
	}

	@Test
	void undoRedoFollowTheHistory() {
		Node term = call(() -> editor.term("Term 1").getVisual());
		Term model = call(() -> vertex("Term 1").getModelElement());
		// A single recolour is the only history entry, because a new editor starts with undo
		// disabled.
		chooseColor(term, Color.VIOLET);
		run(() -> {
			assertEquals(Color.VIOLET, model.getColor());
			assertFalse(editor.tool("undo").isDisabled());
			assertTrue(editor.tool("redo").isDisabled());
			editor.tool("undo").fire();
			// Undo restores the default orange and leaves nothing more to undo, and redo then
			// reapplies violet and empties the redo side.
			assertEquals(Color.ORANGE, model.getColor());
			assertTrue(editor.tool("undo").isDisabled());
			assertFalse(editor.tool("redo").isDisabled());
			editor.tool("redo").fire();
			assertEquals(Color.VIOLET, model.getColor());
			assertFalse(editor.tool("undo").isDisabled());
			assertTrue(editor.tool("redo").isDisabled());
		});
	}

	@Test
	void dragMovesTheTermThroughVertexGeometrics() {
		List<String> events = new ArrayList<>();
		run(() -> {
			Vertex v = vertex("Term 2");
			// Every property change on the vertex is recorded by name, so the test can check which
			// changes the drag caused.
			v.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
			Node visual = editor.term("Term 2").getVisual();
			// Mouse positions are given in scene coordinates, starting from the visual's top left
			// corner.
			double x = visual.localToScene(0, 0).getX(), y = visual.localToScene(0, 0).getY();
			// Pressing at (x+5, y+5) and releasing at (x+45, y+35) moves the term by 40 in x and
			// 30 in y, with the middle drag point halfway along.
			mouse(visual, MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, x + 5, y + 5);
			mouse(visual, MouseEvent.MOUSE_DRAGGED, MouseButton.PRIMARY, x + 25, y + 15);
			mouse(visual, MouseEvent.MOUSE_DRAGGED, MouseButton.PRIMARY, x + 45, y + 35);
			mouse(visual, MouseEvent.MOUSE_RELEASED, MouseButton.PRIMARY, x + 45, y + 35);
			assertEquals(190, v.getGeometrics().getX());
			assertEquals(380, v.getGeometrics().getY());
			// The two drags and the release must produce exactly one VertexGeometrics change and
			// no other property event.
			assertEquals(List.of("VertexGeometrics"), events);
			// The visual's scene x must have shifted by the same 40 pixels.
			assertEquals(x + 40, visual.localToScene(0, 0).getX(), 0.001);
		});
	}

	@Test
	void exportWritesPngOnceAndRejectsBlankOrExistingNames() throws Exception {
		// Exports go to Images/Models under the working directory, and whether each directory
		// already existed is recorded so cleanup removes only what the test created.
		File images = new File("Images"), models = new File(images, "Models");
		boolean imagesExisted = images.exists(), modelsExisted = models.exists();
		// A random name keeps repeated runs from hitting the "already exists" case too early.
		String name = "cmcm-test-" + UUID.randomUUID();
		File png = new File(models, name + ".png");
		try {
			answer("Insert name for new PNG file", () -> editor.tool("Export as PNG").fire(), " ");
			run(() -> { });
			// A blank name must not even create the Models directory.
			assertEquals(modelsExisted, models.exists(), "blank name writes nothing");

			answer("Insert name for new PNG file", () -> editor.tool("Export as PNG").fire(), name);
			// Waits until the file has bytes before reading it as an image.
			waitFor("png written", () -> png.length() > 0);
			run(() -> { });
			var image = ImageIO.read(png);
			// The image width must equal the scene width minus the palette's width, truncated to
			// int, and its height the scene height.
			double width = call(() -> editor.scene.getWidth() - ((Node) editor.controller.getView().getRight())
					.getLayoutBounds().getWidth());
			assertEquals((int) width, image.getWidth());
			assertEquals((int) editor.scene.getHeight(), image.getHeight());
			// The export must leave the grid shown as it was before.
			run(() -> assertTrue(editor.viewer().getAdapter(GridModel.class).isShowGrid(), "grid restored"));
			long size = png.length();

			// The error dialog listener is registered before the export fires so the "already
			// exists" alert is caught and confirmed.
			CompletableFuture<Void> error = onDialog("Error: File already exists!", p -> pressOk(p));
			answer("Insert name for new PNG file", () -> editor.tool("Export as PNG").fire(), name);
			await(error);
			// An unchanged file length shows the second export with the same name wrote nothing.
			assertEquals(size, png.length());
		} finally {
			png.delete();
			if (!modelsExisted) {
				// File.delete removes a directory only when it is empty, so a directory holding
				// other files stays.
				models.delete();
			}
			if (!imagesExisted) {
				images.delete();
			}
		}
	}
}
