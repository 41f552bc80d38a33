package cmcm.application.editor.view.graph;

import javafx.geometry.Orientation;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.IShape;

/**
 * Subclasses must assign title, shape and termPane in their constructor, because the layout
 * methods dereference them.
 */
public abstract class AbstractVertexVisual extends Region {

	/**
	 * The horizontal padding on each side of the textual content.
	 */
	protected static final double HORIZONTAL_PADDING = 6d;

	/**
	 * The vertical padding on each side of the textual content.
	 */
	protected static final double VERTICAL_PADDING = 3d;

	/** The title of the term */
	protected Text title;

	/** The visual representation of this vertex visual */
	protected GeometryNode<IShape> shape;

	/** The pane where the title of the vertex is displayed */
	protected StackPane termPane;

	/** The tooltip */
	private Tooltip toolTip = new Tooltip("");

	/**
	 * Constructor
	 */
	public AbstractVertexVisual() {

		Tooltip.install(this, this.toolTip);
	}

	@Override
	public double computeMinHeight(double width) {

		// The pane's minimum height includes the vertical insets that subclasses set on it.
		return this.termPane.minHeight(width);
	}

	@Override
	public double computeMinWidth(double height) {

		// Text width plus padding on both sides. A title 100 wide gives a minimum width of 112.
		return this.title.getLayoutBounds().getWidth() + 2d * HORIZONTAL_PADDING;
	}

	@Override
	protected double computePrefHeight(double width) {

		// Preferred size equals minimum size, so the visual fits its content and does not grow
		// past it.
		return this.minHeight(width);
	}

	@Override
	protected double computePrefWidth(double height) {

		return this.minWidth(height);
	}

	@Override
	public Orientation getContentBias() {

		// Horizontal content bias means the height is computed for a given width.
		return Orientation.HORIZONTAL;
	}

	/**
	 * Returns the geometryNode of this vertex
	 *
	 * @return the geometryNode
	 */
	public GeometryNode<?> getGeometryNode() {

		return this.shape;
	}

	/**
	 * Returns the title of the vertex.
	 *
	 * @return the Title
	 */
	public Text getTitle() {

		return this.title;
	}

	/**
	 * Sets the title of the vertex
	 * @param title
	 * 	Title to set
	 */
	public void setTitle(final String title) {

		this.title.setText(title);
	}

	/**
	 * Sets the color of the visual.
	 *
	 * @param color
	 * 	New color
	 */
	public void setColor(final Color color) {

		// Fill and stroke take the same color, so the shape appears solid. BranchTermVisual
		// overrides this to keep its fill transparent.
		this.shape.setFill(color);
		this.shape.setStroke(color);
	}

	/**
	 * Sets the tool tip text of the visual
	 *
	 * @param text
	 * 	New text
	 */
	public void setToolTipText(final String text) {

		// Stored with the prefix, so getToolTipText returns the prefixed string.
		this.toolTip.setText("Last User: " + text);
	}

	/**
	 * Returns the tool tip text of the visual
	 *
	 * @return the text
	 */
	public String getToolTipText() {

		return this.toolTip.getText();
	}
}
