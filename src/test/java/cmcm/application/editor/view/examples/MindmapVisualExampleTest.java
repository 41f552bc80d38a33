/*
 * Opens MindmapVisualExample in a new Stage and checks the scene's title and its nine
 * BranchTermVisual children. It also checks that the first child is a branch link whose curve is a
 * three-point polyline with its middle point at (350, 400). The stage is hidden in the finally
 * block, so a failed assertion does not leave the window open.
 */
package cmcm.application.editor.view.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.TestFx;
import cmcm.application.editor.view.graph.mindmap.BranchLinkVisual;
import cmcm.application.editor.view.graph.mindmap.BranchTermVisual;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Polyline;
import org.junit.jupiter.api.Test;

/**
 * The visual example window.
 */
class MindmapVisualExampleTest {

	@Test
	void showsTermVisualsAndALinkThroughItsControlPoint() {
		TestFx.start();
		// JavaFX requires a Stage to be created on the application thread, so the window is built
		// inside TestFx.call and returned from it.
		Stage stage = TestFx.call(() -> {
			Stage s = new Stage();
			new MindmapVisualExample().start(s);
			return s;
		});
		try {
			TestFx.run(() -> {
				assertEquals("Visual Example", stage.getTitle());
				assertTrue(stage.isShowing());
				List<Node> children = ((Pane) stage.getScene().getRoot()).getChildren();
				// Filtering by type drops the link and any other children; the remaining terms
				// keep their scene order.
				List<BranchTermVisual> terms = children.stream().filter(n -> n instanceof BranchTermVisual)
						.map(n -> (BranchTermVisual) n).collect(Collectors.toList());
				assertEquals(9, terms.size());
				assertEquals("Test term 2", terms.get(1).getTitle().getText());
				BranchLinkVisual link = (BranchLinkVisual) children.get(0);
				// The curve's geometry is a polyline, and its middle point is the link's control
				// point.
				Point[] points = ((Polyline) ((GeometryNode<?>) link.getCurve()).getGeometry()).getPoints();
				assertEquals(3, points.length);
				assertEquals(350, points[1].getX());
				assertEquals(400, points[1].getY());
			});
		} finally {
			TestFx.run(stage::hide);
		}
	}
}
