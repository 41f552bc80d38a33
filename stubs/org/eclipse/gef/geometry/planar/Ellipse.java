/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * An immutable axis-parallel ellipse, given by the rectangle it is inscribed in.
 */
public class Ellipse implements IShape {

	private final Rectangle bounds;

	/**
	 * Creates the ellipse inscribed in the given rectangle.
	 *
	 * @param x
	 * 	x of the bounds' top left corner
	 * @param y
	 * 	y of the bounds' top left corner
	 * @param width
	 * 	the width (twice the horizontal radius)
	 * @param height
	 * 	the height (twice the vertical radius)
	 */
	public Ellipse(final double x, final double y, final double width, final double height) {

		this.bounds = new Rectangle(x, y, width, height);
	}

	/**
	 * Returns a copy of the rectangle the ellipse is inscribed in.
	 */
	@Override
	public Rectangle getBounds() {

		return this.bounds.getCopy();
	}
}
