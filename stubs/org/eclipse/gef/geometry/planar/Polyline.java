/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * An immutable open line through a sequence of points; the geometry of a connection's curve.
 */
public class Polyline implements IGeometry {

	private final Point[] points;

	/**
	 * Creates the line through the given points, in order.
	 *
	 * @param points
	 * 	the points (at least one)
	 */
	public Polyline(final Point... points) {

		this.points = points.clone();
	}

	/**
	 * Returns the points, in order.
	 *
	 * @return a copy of the points
	 */
	public Point[] getPoints() {

		return this.points.clone();
	}

	/**
	 * Returns the smallest rectangle containing all points.
	 */
	@Override
	public Rectangle getBounds() {

		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		for (final Point p : this.points) {
			minX = Math.min(minX, p.getX());
			minY = Math.min(minY, p.getY());
			maxX = Math.max(maxX, p.getX());
			maxY = Math.max(maxY, p.getY());
		}
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}
}
