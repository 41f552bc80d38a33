/*
 * Draws a cross reference as a dashed connection, 3 pixels wide, with a triangular arrow head at
 * its end. The end decoration can also carry an underlined name, and two-way references get a
 * second arrow head at the start. Each color, name or direction change finishes in
 * updateDecorationColor, which fills the decorations with the curve's current stroke so they match
 * the line.
 */
package cmcm.application.editor.view.graph.mindmap;

import cmcm.application.editor.view.graph.AbstractLinkVisual;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;

import org.eclipse.gef.fx.nodes.GeometryNode;

public class CrossReferenceVisual extends AbstractLinkVisual {

	/**
	 * This class represents an arrow head
	 */
	public static class ArrowHead extends Polygon {

		/** Constructor */
		public ArrowHead() {
			// The tip is at the origin and the base lies 10 units along x, 14 units wide.
			super(new double[] {
					0, 0,
					10, 7,
					10, -7
			});
		}
	}

	/** The name of the CrossReference */
	private Text name = new Text();

	/**
	 * Constructor
	 */
	public CrossReferenceVisual() {

		final Node n = this.getCurve();

		if (n instanceof GeometryNode) {

			((GeometryNode<?>) n).setStrokeWidth(3d);
			((GeometryNode<?>) n).getStrokeDashArray().addAll(2d);
			((GeometryNode<?>) n).setStroke(Color.ALICEBLUE);
		}

		final ArrowHead endDecoration = new ArrowHead();
		endDecoration.setFill(Color.BLACK);

		this.name.setUnderline(true);

		this.setEndDecoration(endDecoration);
	}

	@Override
	public void setColor(final Color color) {

		final Node n = this.getCurve();

		if (n instanceof GeometryNode) {

			((GeometryNode<?>) n).setStroke(color);

			this.updateDecorationColor();
		}
	}

	/**
	 * Sets the name of the CrossReference
	 *
	 * @param text
	 * 	Name of the CrossReference
	 */
	public void setName(final String text) {

		Shape shape;

		if (!text.isEmpty()) {

			// The leading tab sets the name apart from the arrow head in the merged shape.
			this.name.setText("\t" + text);

			// The union is a new shape built from both outlines, so the fill set on it by
			// updateDecorationColor below also colors the text.
			shape = Shape.union(new ArrowHead(), this.name);
		} else {
			shape = new ArrowHead();
		}

		this.setEndDecoration(shape);
		this.updateDecorationColor();
	}

	/**
	 * Sets the bidirectional property
	 *
	 * @param bidirectional
	 * 	True if the CrossReference is bidirectional
	 */
	public void setBidirection(final Boolean bidirectional) {

		if (bidirectional) {

			final ArrowHead startDecoration = new ArrowHead();
			startDecoration.setFill(Color.BLACK);

			this.setStartDecoration(startDecoration);

			this.updateDecorationColor();
		} else {

			this.setStartDecoration(null);
		}
	}

	/**
	 * Updates the color of the decoration(s)
	 */
	public void updateDecorationColor() {

		final Node n = this.getCurve();

		if (n instanceof GeometryNode) {

			final Paint p = ((GeometryNode<?>) n).getStroke();
			final Node endD = this.getEndDecoration();
			final Node startD = this.getStartDecoration();

			if (endD != null) {
				((Shape)endD).setFill(p);
			}

			if (startD != null) {
				((Shape)startD).setFill(p);
			}
		}
	}
}
