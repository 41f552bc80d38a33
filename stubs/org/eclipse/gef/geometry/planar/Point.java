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
}
