/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.fx.nodes), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.fx.nodes;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

import org.eclipse.gef.fx.anchors.IAnchor;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Polyline;

/**
 * A line from a start to an end through control points, with optional decorations at its ends.
 * <p>
 * Each end is either fixed at a point or given by an anchor. The curve and the end positions
 * are recomputed whenever an anchor reports a change (its anchorage moved, was resized or got a
 * new reference geometry) and whenever this connection moves in the scene graph. An anchored
 * end is only recomputed while its anchorage and this connection are in the same scene graph;
 * otherwise it keeps its last position. All points are in this connection's local coordinates.
 */
public class Connection extends Group {

	private final GeometryNode<Polyline> curve = new GeometryNode<>(new Polyline(new Point(0d, 0d)));

	private final List<Point> controlPoints = new ArrayList<>();

	private final InvalidationListener anchorListener = o -> this.refresh();

	private IAnchor startAnchor;

	private IAnchor endAnchor;

	/** The current start position; the fixed start point while there is no start anchor. */
	private Point startPoint = new Point(0d, 0d);

	/** The current end position; the fixed end point while there is no end anchor. */
	private Point endPoint = new Point(0d, 0d);

	private Node startDecoration;

	private Node endDecoration;

	/**
	 * Creates a connection from (0, 0) to (0, 0) with a black curve of width 1.
	 */
	public Connection() {

		// The curve draws its line in this group's coordinates and must not be resized by layout.
		this.curve.setManaged(false);
		this.getChildren().add(this.curve);
		final ChangeListener<Object> moved = (o, oldValue, newValue) -> this.refresh();
		this.localToSceneTransformProperty().addListener(moved);
		this.parentProperty().addListener(moved);
		this.sceneProperty().addListener(moved);
		this.refresh();
	}

	/**
	 * Returns the node that draws the line, a {@link GeometryNode} of a {@link Polyline}.
	 *
	 * @return the curve
	 */
	public Node getCurve() {

		return this.curve;
	}

	/**
	 * Attaches the start to the given anchor, replacing a fixed start point.
	 *
	 * @param anchor
	 * 	the start anchor
	 */
	public void setStartAnchor(final IAnchor anchor) {

		this.replaceAnchor(this.startAnchor, anchor);
		this.startAnchor = anchor;
		this.refresh();
	}

	/**
	 * Attaches the end to the given anchor, replacing a fixed end point.
	 *
	 * @param anchor
	 * 	the end anchor
	 */
	public void setEndAnchor(final IAnchor anchor) {

		this.replaceAnchor(this.endAnchor, anchor);
		this.endAnchor = anchor;
		this.refresh();
	}

	/**
	 * Fixes the start at the given point, replacing a start anchor.
	 *
	 * @param point
	 * 	the start point
	 */
	public void setStartPoint(final Point point) {

		this.replaceAnchor(this.startAnchor, null);
		this.startAnchor = null;
		this.startPoint = point;
		this.refresh();
	}

	/**
	 * Fixes the end at the given point, replacing an end anchor.
	 *
	 * @param point
	 * 	the end point
	 */
	public void setEndPoint(final Point point) {

		this.replaceAnchor(this.endAnchor, null);
		this.endAnchor = null;
		this.endPoint = point;
		this.refresh();
	}

	/**
	 * Returns the current start position.
	 *
	 * @return the start point
	 */
	public Point getStartPoint() {

		return this.startPoint;
	}

	/**
	 * Returns the current end position.
	 *
	 * @return the end point
	 */
	public Point getEndPoint() {

		return this.endPoint;
	}

	/**
	 * Inserts a control point the line passes through.
	 *
	 * @param index
	 * 	the index among the control points (0 is next to the start)
	 * @param point
	 * 	the control point
	 */
	public void addControlPoint(final int index, final Point point) {

		this.controlPoints.add(index, point);
		this.refresh();
	}

	/**
	 * Sets the node drawn at the start, turned so that its +x axis points along the line away
	 * from the start; null removes it.
	 *
	 * @param decoration
	 * 	the start decoration
	 */
	public void setStartDecoration(final Node decoration) {

		this.replaceDecoration(this.startDecoration, decoration);
		this.startDecoration = decoration;
		this.refresh();
	}

	/**
	 * Returns the node drawn at the start.
	 *
	 * @return the start decoration or null
	 */
	public Node getStartDecoration() {

		return this.startDecoration;
	}

	/**
	 * Sets the node drawn at the end, turned so that its +x axis points along the line back from
	 * the end; null removes it.
	 *
	 * @param decoration
	 * 	the end decoration
	 */
	public void setEndDecoration(final Node decoration) {

		this.replaceDecoration(this.endDecoration, decoration);
		this.endDecoration = decoration;
		this.refresh();
	}

	/**
	 * Returns the node drawn at the end.
	 *
	 * @return the end decoration or null
	 */
	public Node getEndDecoration() {

		return this.endDecoration;
	}

	/**
	 * Moves this connection's listener from the old anchor to the new one.
	 */
	private void replaceAnchor(final IAnchor oldAnchor, final IAnchor newAnchor) {

		if (oldAnchor != null) {
			oldAnchor.removeListener(this.anchorListener);
		}
		if (newAnchor != null) {
			newAnchor.addListener(this.anchorListener);
		}
	}

	/**
	 * Replaces a decoration child.
	 */
	private void replaceDecoration(final Node oldDecoration, final Node newDecoration) {

		if (oldDecoration != null) {
			this.getChildren().remove(oldDecoration);
			oldDecoration.getTransforms().clear();
		}
		if (newDecoration != null) {
			this.getChildren().add(newDecoration);
		}
	}

	/**
	 * Recomputes the end positions, the curve and the decorations.
	 */
	private void refresh() {

		final boolean startUsable = this.isUsable(this.startAnchor);
		final boolean endUsable = this.isUsable(this.endAnchor);
		// Each anchored end aims at the nearest control point, else at the other end's reference.
		final Point startAim;
		final Point endAim;
		if (this.controlPoints.isEmpty()) {
			startAim = endUsable ? this.endAnchor.computeReferencePoint(this) : this.endPoint;
			endAim = startUsable ? this.startAnchor.computeReferencePoint(this) : this.startPoint;
		} else {
			startAim = this.controlPoints.get(0);
			endAim = this.controlPoints.get(this.controlPoints.size() - 1);
		}
		if (startUsable) {
			this.startPoint = this.startAnchor.computePosition(this, startAim);
		}
		if (endUsable) {
			this.endPoint = this.endAnchor.computePosition(this, endAim);
		}

		final List<Point> points = new ArrayList<>();
		points.add(this.startPoint);
		points.addAll(this.controlPoints);
		points.add(this.endPoint);
		this.curve.setGeometry(new Polyline(points.toArray(new Point[0])));

		place(this.startDecoration, this.startPoint, points.get(1));
		place(this.endDecoration, this.endPoint, points.get(points.size() - 2));
	}

	/**
	 * Tells whether the anchor exists and its anchorage is in the same scene graph as this
	 * connection, so that positions can be converted between them.
	 */
	private boolean isUsable(final IAnchor anchor) {

		return anchor != null && root(anchor.getAnchorage()) == root(this);
	}

	/**
	 * Returns the topmost ancestor of the node (the node itself if it has no parent).
	 */
	private static Node root(final Node node) {

		Node n = node;
		while (n.getParent() != null) {
			n = n.getParent();
		}
		return n;
	}

	/**
	 * Puts the decoration's origin at the end point and turns its +x axis towards the neighbour
	 * point.
	 */
	private static void place(final Node decoration, final Point end, final Point neighbour) {

		if (decoration == null) {
			return;
		}
		final double dx = neighbour.getX() - end.getX();
		final double dy = neighbour.getY() - end.getY();
		final double angle = dx == 0d && dy == 0d ? 0d : Math.toDegrees(Math.atan2(dy, dx));
		decoration.getTransforms().setAll(new Translate(end.getX(), end.getY()), new Rotate(angle));
	}
}
