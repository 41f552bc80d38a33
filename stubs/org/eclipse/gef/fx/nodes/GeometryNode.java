/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.fx.nodes), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.fx.nodes;

import javafx.beans.binding.Bindings;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Shape;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;
import javafx.scene.shape.StrokeType;

import org.eclipse.gef.geometry.planar.Ellipse;
import org.eclipse.gef.geometry.planar.IGeometry;
import org.eclipse.gef.geometry.planar.IShape;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Polyline;
import org.eclipse.gef.geometry.planar.Rectangle;
import org.eclipse.gef.geometry.planar.RoundedRectangle;

/**
 * A region that draws a geometry with fill, stroke, stroke width and stroke dashes.
 * <p>
 * A shape geometry ({@link Rectangle}, {@link RoundedRectangle}, {@link Ellipse}) follows the
 * node's size: as soon as the node has been given a size, the geometry is replaced by the same
 * shape with bounds (0, 0, width, height), and it is drawn with its outline inside those bounds.
 * A {@link Polyline} is drawn as it is, in the node's local coordinates, whatever the node's
 * size; a node showing a line should therefore be unmanaged.
 *
 * @param <T>
 * 	the type of the geometry
 */
public class GeometryNode<T extends IGeometry> extends Region {

	private final ObjectProperty<T> geometry = new SimpleObjectProperty<>(this, "geometry");

	private final ObjectProperty<Paint> fill = new SimpleObjectProperty<>(this, "fill");

	private final ObjectProperty<Paint> stroke = new SimpleObjectProperty<>(this, "stroke", Color.BLACK);

	private final DoubleProperty strokeWidth = new SimpleDoubleProperty(this, "strokeWidth", 1d);

	private final ObservableList<Double> strokeDashArray = FXCollections.observableArrayList();

	/** The JavaFX shape that currently draws the geometry, the only child. */
	private Shape shape;

	/**
	 * Creates a node drawing the given geometry, with no fill and a black stroke of width 1.
	 *
	 * @param geometry
	 * 	the geometry to draw
	 */
	public GeometryNode(final T geometry) {

		// The region itself is not picked; only the drawn shape is.
		this.setPickOnBounds(false);
		this.geometry.addListener(o -> this.updateShape());
		this.widthProperty().addListener(o -> this.geometry.set(this.fitted(this.geometry.get())));
		this.heightProperty().addListener(o -> this.geometry.set(this.fitted(this.geometry.get())));
		this.setGeometry(geometry);
	}

	/**
	 * Returns the geometry that is drawn.
	 *
	 * @return the geometry
	 */
	public T getGeometry() {

		return this.geometry.get();
	}

	/**
	 * Sets the geometry to draw. A shape is fitted to the node's size once the node has one.
	 *
	 * @param geometry
	 * 	the new geometry
	 */
	public void setGeometry(final T geometry) {

		this.geometry.set(this.fitted(geometry));
		this.requestLayout();
	}

	/**
	 * Sets the paint of the inside of a shape geometry; null for none. A line is never filled.
	 *
	 * @param fill
	 * 	the fill paint
	 */
	public void setFill(final Paint fill) {

		this.fill.set(fill);
	}

	/**
	 * Sets the paint of the outline; null for none.
	 *
	 * @param stroke
	 * 	the stroke paint
	 */
	public void setStroke(final Paint stroke) {

		this.stroke.set(stroke);
	}

	/**
	 * Returns the paint of the outline.
	 *
	 * @return the stroke paint
	 */
	public Paint getStroke() {

		return this.stroke.get();
	}

	/**
	 * Sets the width of the outline.
	 *
	 * @param strokeWidth
	 * 	the stroke width
	 */
	public void setStrokeWidth(final double strokeWidth) {

		this.strokeWidth.set(strokeWidth);
	}

	/**
	 * Returns the live list of dash lengths (alternating dash and gap); empty for a solid outline.
	 *
	 * @return the dash array
	 */
	public ObservableList<Double> getStrokeDashArray() {

		return this.strokeDashArray;
	}

	/**
	 * Returns the shape fitted to this node's bounds once the node has a size, else the geometry.
	 */
	@SuppressWarnings("unchecked")
	private T fitted(final T g) {

		final double w = this.getWidth();
		final double h = this.getHeight();
		if (!(g instanceof IShape) || (w <= 0d && h <= 0d) || g.getBounds().equals(new Rectangle(0d, 0d, w, h))) {
			return g;
		}
		if (g instanceof Ellipse) {
			return (T) new Ellipse(0d, 0d, w, h);
		}
		if (g instanceof RoundedRectangle) {
			final RoundedRectangle r = (RoundedRectangle) g;
			return (T) new RoundedRectangle(0d, 0d, w, h, r.getArcWidth(), r.getArcHeight());
		}
		return (T) new Rectangle(0d, 0d, w, h);
	}

	/**
	 * Makes the child shape draw the current geometry.
	 */
	private void updateShape() {

		final T g = this.getGeometry();
		final Rectangle b = g.getBounds();
		if (g instanceof Polyline) {
			final javafx.scene.shape.Polyline line = this.useShape(javafx.scene.shape.Polyline.class);
			final Point[] points = ((Polyline) g).getPoints();
			final Double[] coordinates = new Double[2 * points.length];
			for (int i = 0; i < points.length; i++) {
				coordinates[2 * i] = points[i].getX();
				coordinates[2 * i + 1] = points[i].getY();
			}
			line.getPoints().setAll(coordinates);
		} else if (g instanceof Ellipse) {
			final javafx.scene.shape.Ellipse ellipse = this.useShape(javafx.scene.shape.Ellipse.class);
			ellipse.setCenterX(b.getX() + b.getWidth() / 2d);
			ellipse.setCenterY(b.getY() + b.getHeight() / 2d);
			ellipse.setRadiusX(b.getWidth() / 2d);
			ellipse.setRadiusY(b.getHeight() / 2d);
		} else {
			final javafx.scene.shape.Rectangle rect = this.useShape(javafx.scene.shape.Rectangle.class);
			rect.setX(b.getX());
			rect.setY(b.getY());
			rect.setWidth(b.getWidth());
			rect.setHeight(b.getHeight());
			rect.setArcWidth(g instanceof RoundedRectangle ? ((RoundedRectangle) g).getArcWidth() : 0d);
			rect.setArcHeight(g instanceof RoundedRectangle ? ((RoundedRectangle) g).getArcHeight() : 0d);
		}
	}

	/**
	 * Returns the child shape if it has the given type, else replaces it by a new one of that type
	 * that takes this node's paints, stroke width and dashes.
	 */
	private <S extends Shape> S useShape(final Class<S> type) {

		if (type.isInstance(this.shape)) {
			return type.cast(this.shape);
		}
		final S s;
		try {
			s = type.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		final boolean line = s instanceof javafx.scene.shape.Polyline;
		if (line) {
			// An open line is stroked along its middle and never filled.
			s.setFill(null);
			s.setStrokeType(StrokeType.CENTERED);
		} else {
			// The outline stays inside the bounds, so the shape does not grow past the node.
			s.fillProperty().bind(this.fill);
			s.setStrokeType(StrokeType.INSIDE);
		}
		s.strokeProperty().bind(this.stroke);
		s.strokeWidthProperty().bind(this.strokeWidth);
		// Butt caps keep short dashes apart; square caps would close the gaps of a thick line.
		s.setStrokeLineCap(StrokeLineCap.BUTT);
		s.setStrokeLineJoin(StrokeLineJoin.ROUND);
		Bindings.bindContent(s.getStrokeDashArray(), this.strokeDashArray);
		s.setManaged(false);
		if (this.shape != null) {
			Bindings.unbindContent(this.shape.getStrokeDashArray(), this.strokeDashArray);
		}
		this.shape = s;
		this.getChildren().setAll(s);
		return s;
	}
}
