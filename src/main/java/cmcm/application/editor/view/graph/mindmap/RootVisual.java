/*
 * Builds the vertex visual for the root term: an ellipse behind a padded, centered text title,
 * with both bound to the region's width and height so they follow the region's size.
 */
package cmcm.application.editor.view.graph.mindmap;

import cmcm.application.editor.view.graph.AbstractVertexVisual;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Ellipse;
import org.eclipse.gef.geometry.planar.IShape;

public class RootVisual extends AbstractVertexVisual {

	/**
	 * Constructor
	 */
	public RootVisual() {

		this.title = new Text();
		this.title.setTextOrigin(VPos.TOP);

		// The 70 by 30 size is only the starting geometry; the size bindings below replace it once
		// the region is laid out.
		this.shape = new GeometryNode<IShape>(new Ellipse(0d, 0d, 70d, 30d));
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
		this.autosize();
	}
}
