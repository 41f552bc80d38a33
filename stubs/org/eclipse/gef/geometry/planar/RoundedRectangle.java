/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * An immutable axis-parallel rectangle with rounded corners.
 */
public class RoundedRectangle implements IShape {

	private final Rectangle bounds;

	private final double arcWidth;

	private final double arcHeight;

	/**
	 * Creates a rounded rectangle.
	 *
	 * @param x
	 * 	x of the top left corner
	 * @param y
	 * 	y of the top left corner
	 * @param width
	 * 	the width
	 * @param height
	 * 	the height
	 * @param arcWidth
	 * 	horizontal diameter of the corner arcs
	 * @param arcHeight
	 * 	vertical diameter of the corner arcs
	 */
	public RoundedRectangle(final double x, final double y, final double width, final double height,
			final double arcWidth, final double arcHeight) {

		this.bounds = new Rectangle(x, y, width, height);
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	/**
	 * Returns the horizontal diameter of the corner arcs.
	 *
	 * @return the arc width
	 */
	public double getArcWidth() {

		return this.arcWidth;
	}

	/**
	 * Returns the vertical diameter of the corner arcs.
	 *
	 * @return the arc height
	 */
	public double getArcHeight() {

		return this.arcHeight;
	}

	/**
	 * Returns a copy of the rectangle whose corners are rounded.
	 */
	@Override
	public Rectangle getBounds() {

		return this.bounds.getCopy();
	}
}
