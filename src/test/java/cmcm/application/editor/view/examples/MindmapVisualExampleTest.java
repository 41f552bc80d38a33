package cmcm.application.editor.view.examples;

import static org.junit.jupiter.api.Assertions.*;

import cmcm.application.TestFx;
import cmcm.application.editor.view.graph.mindmap.BranchLinkVisual;
import cmcm.application.editor.view.graph.mindmap.BranchTermVisual;

import java.util.*;
import java.util.stream.Collectors;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Polyline;
import org.junit.jupiter.api.Test;

/**
 * Job 17: the visual example window.
 */
class MindmapVisualExampleTest {

	@Test
	void job17ShowsTermVisualsAndALinkThroughItsControlPoint() {
		TestFx.start();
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
				List<BranchTermVisual> terms = children.stream().filter(n -> n instanceof BranchTermVisual)
						.map(n -> (BranchTermVisual) n).collect(Collectors.toList());
				assertEquals(9, terms.size());
				assertEquals("Test term 2", terms.get(1).getTitle().getText());
				BranchLinkVisual link = (BranchLinkVisual) children.get(0);
				Point[] points = ((Polyline) ((GeometryNode<?>) link.getCurve()).getGeometry()).getPoints();
				assertEquals(3, points.length, Arrays.toString(points));
				assertEquals(new Point(350, 400), points[1]);
				assertOnBorder(points[0], terms.get(0));
				assertOnBorder(points[2], terms.get(1));
			});
		} finally {
			TestFx.run(stage::hide);
		}
	}

	/** The link end lies on the term's bounds (the chop box point), not at its centre. */
	private static void assertOnBorder(Point p, Node term) {
		Bounds b = term.getBoundsInParent();
		assertTrue(b.getMinX() - 1 <= p.getX() && p.getX() <= b.getMaxX() + 1 && b.getMinY() - 1 <= p.getY()
				&& p.getY() <= b.getMaxY() + 1, p + " in " + b);
		assertTrue(Math.abs(p.getX() - b.getMinX()) < 1 || Math.abs(p.getX() - b.getMaxX()) < 1
				|| Math.abs(p.getY() - b.getMinY()) < 1 || Math.abs(p.getY() - b.getMaxY()) < 1, p + " on " + b);
	}
}
