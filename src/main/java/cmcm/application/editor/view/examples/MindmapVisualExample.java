/*
 * Launches a standalone JavaFX window that places several branch term visuals on a plain pane and
 * joins two of them with a branch link bent through one control point. A helper builds each term
 * by setting its title and moving it to fixed coordinates. Some terms sit partly outside the 800
 * by 600 scene, and several are stacked one pixel apart.
 */
package cmcm.application.editor.view.examples;

import cmcm.application.editor.view.graph.mindmap.BranchLinkVisual;
import cmcm.application.editor.view.graph.mindmap.BranchTermVisual;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.eclipse.gef.fx.anchors.ChopBoxStrategy;
import org.eclipse.gef.fx.anchors.DynamicAnchor;
import org.eclipse.gef.geometry.planar.Point;

public class MindmapVisualExample extends Application {

	public static void main(String[] args) {

		Application.launch(args);
	}

	@Override
	public void start(Stage primaryStage) throws Exception {

		Pane root = new Pane();

		// Create two term visuals
		final BranchTermVisual term = this.createVisual("Test term 1 With a lot of text actually\n test\n test\n test\n test", 250d, 250d);
		final BranchTermVisual term2 = this.createVisual("Test term 2", 250d, 500d);

		// Create link visual between them
		BranchLinkVisual link = new BranchLinkVisual();
		// ChopBoxStrategy places each end where the line toward the term's center crosses the
		// term's outline.
		link.setStartAnchor(new DynamicAnchor(term, new ChopBoxStrategy()));
		link.setEndAnchor(new DynamicAnchor(term2, new ChopBoxStrategy()));
		link.addControlPoint(0, new Point(350d, 400d));

		// The link is added first, so it is drawn beneath the terms.
		root.getChildren().addAll(link, term, term2,
				this.createVisual("outOfSight1", 1000d, 1000d),
				this.createVisual("outOfSight2", -15d, -15d),
				this.createVisual("Test term 3", 500d, 100d),
				this.createVisual("Test term 4", 100d, 100d),
				this.createVisual("Test term 4", 101d, 101d),
				this.createVisual("Test term 4", 102d, 102d),
				this.createVisual("Test term 4", 103d, 103d)
		);

		primaryStage.setScene(new Scene(root, 800d, 600d));
		primaryStage.setTitle("Visual Example");
		primaryStage.sizeToScene();
		primaryStage.show();
	}

	private BranchTermVisual createVisual(final String title, final double x, final double y) {

		final BranchTermVisual mtv = new BranchTermVisual();
		mtv.setTitle(title);
		mtv.relocate(x, y);

		return mtv;
	}

}
