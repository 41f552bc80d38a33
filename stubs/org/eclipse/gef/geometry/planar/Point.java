/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * An immutable point in the plane.
 */
public class Point {

	private final double x;

	private final double y;

	/**
	 * Creates a point.
	 *
	 * @param x
	 * 	the x coordinate
	 * @param y
	 * 	the y coordinate
	 */
	public Point(final double x, final double y) {

		this.x = x;
		this.y = y;
	}

	/**
	 * Returns the x coordinate.
	 *
	 * @return x
	 */
	public double getX() {

		return this.x;
	}

	/**
	 * Returns the y coordinate.
	 *
	 * @return y
	 */
	public double getY() {

		return this.y;
	}

	/**
	 * Two points are equal when both coordinates are equal.
	 */
	@Override
	public boolean equals(final Object obj) {

		if (!(obj instanceof Point)) {
			return false;
		}
		final Point other = (Point) obj;
		return Double.compare(this.x, other.x) == 0 && Double.compare(this.y, other.y) == 0;
	}

	/**
	 * Hash code consistent with {@link #equals(Object)}.
	 */
	@Override
	public int hashCode() {

		return 31 * Double.hashCode(this.x) + Double.hashCode(this.y);
	}

	/**
	 * Returns e.g. "Point(10.0, 20.0)".
	 */
	@Override
	public String toString() {

		return "Point(" + this.x + ", " + this.y + ")";
	}
}
