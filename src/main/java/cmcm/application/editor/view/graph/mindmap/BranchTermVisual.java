/*
 * Builds the vertex visual for a branch term: a rounded rectangle with transparent fill and
 * outline behind a padded, centered text title, with both bound to the region's size.
 */
package cmcm.application.editor.view.graph.mindmap;

import cmcm.application.editor.view.graph.AbstractVertexVisual;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.IShape;
import org.eclipse.gef.geometry.planar.RoundedRectangle;

public class BranchTermVisual extends AbstractVertexVisual {

	/**
	 * Constructor
	 */
	public BranchTermVisual() {

		this.title = new Text();
		this.title.setTextOrigin(VPos.TOP);

		// The 50 by 50 size is only the starting geometry; the bindings below resize the shape to
		// fit the region.
		this.shape = new GeometryNode<IShape>(new RoundedRectangle(0d, 0d, 50d, 50d, 10d, 10d));
		this.shape.setFill(Color.TRANSPARENT);
		this.shape.setStroke(Color.TRANSPARENT);

		this.termPane = new StackPane(this.title);
		this.termPane.setPadding(new Insets(VERTICAL_PADDING, HORIZONTAL_PADDING, VERTICAL_PADDING, HORIZONTAL_PADDING));

		// Bind elements
		this.shape.prefWidthProperty().bind(this.widthProperty());
		this.shape.prefHeightProperty().bind(this.heightProperty());
		this.termPane.prefWidthProperty().bind(this.widthProperty());
		this.termPane.prefHeightProperty().bind(this.heightProperty());

		// Set alignment
		this.termPane.setAlignment(Pos.CENTER);

		this.getChildren().addAll(this.shape, this.termPane);
		// Sizes the region to its preferred size, which the base class takes from the title width
		// plus twice the horizontal padding.
		this.autosize();
	}

	@Override
	public void setColor(Color color) {

		this.title.setFill(color);
		this.shape.setStroke(color);
	}
}
