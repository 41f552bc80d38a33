/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * A mutable axis-parallel rectangle given by its top left corner, width and height.
 */
public class Rectangle implements IShape {

	private double x;

	private double y;

	private double width;

	private double height;

	/**
	 * Creates the empty rectangle at (0, 0).
	 */
	public Rectangle() {

		this(0d, 0d, 0d, 0d);
	}

	/**
	 * Creates a rectangle.
	 *
	 * @param x
	 * 	x of the top left corner
	 * @param y
	 * 	y of the top left corner
	 * @param width
	 * 	the width
	 * @param height
	 * 	the height
	 */
	public Rectangle(final double x, final double y, final double width, final double height) {

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Creates a copy of the given rectangle.
	 *
	 * @param r
	 * 	the rectangle to copy
	 */
	public Rectangle(final Rectangle r) {

		this(r.x, r.y, r.width, r.height);
	}

	/**
	 * Returns x of the top left corner.
	 *
	 * @return x
	 */
	public double getX() {

		return this.x;
	}

	/**
	 * Returns y of the top left corner.
	 *
	 * @return y
	 */
	public double getY() {

		return this.y;
	}

	/**
	 * Returns the width.
	 *
	 * @return the width
	 */
	public double getWidth() {

		return this.width;
	}

	/**
	 * Returns the height.
	 *
	 * @return the height
	 */
	public double getHeight() {

		return this.height;
	}

	/**
	 * Sets x of the top left corner.
	 *
	 * @param x
	 * 	new x
	 * @return this rectangle
	 */
	public Rectangle setX(final double x) {

		this.x = x;
		return this;
	}

	/**
	 * Sets y of the top left corner.
	 *
	 * @param y
	 * 	new y
	 * @return this rectangle
	 */
	public Rectangle setY(final double y) {

		this.y = y;
		return this;
	}

	/**
	 * Sets the width.
	 *
	 * @param width
	 * 	new width
	 * @return this rectangle
	 */
	public Rectangle setWidth(final double width) {

		this.width = width;
		return this;
	}

	/**
	 * Sets the height.
	 *
	 * @param height
	 * 	new height
	 * @return this rectangle
	 */
	public Rectangle setHeight(final double height) {

		this.height = height;
		return this;
	}

	/**
	 * Returns width and height.
	 *
	 * @return the size
	 */
	public Dimension getSize() {

		return new Dimension(this.width, this.height);
	}

	/**
	 * Sets width and height; the top left corner stays.
	 *
	 * @param size
	 * 	the new size
	 * @return this rectangle
	 */
	public Rectangle setSize(final Dimension size) {

		this.width = size.getWidth();
		this.height = size.getHeight();
		return this;
	}

	/**
	 * Returns the centre.
	 *
	 * @return the centre point
	 */
	public Point getCenter() {

		return new Point(this.x + this.width / 2d, this.y + this.height / 2d);
	}

	/**
	 * Returns a copy of this rectangle.
	 *
	 * @return the copy
	 */
	public Rectangle getCopy() {

		return new Rectangle(this);
	}

	/**
	 * Returns a copy of this rectangle, which is its own bounds.
	 */
	@Override
	public Rectangle getBounds() {

		return this.getCopy();
	}

	/**
	 * Two rectangles are equal when position and size are equal.
	 */
	@Override
	public boolean equals(final Object obj) {

		if (!(obj instanceof Rectangle)) {
			return false;
		}
		final Rectangle other = (Rectangle) obj;
		return Double.compare(this.x, other.x) == 0 && Double.compare(this.y, other.y) == 0
				&& Double.compare(this.width, other.width) == 0 && Double.compare(this.height, other.height) == 0;
	}

	/**
	 * Hash code consistent with {@link #equals(Object)}.
	 */
	@Override
	public int hashCode() {

		int result = Double.hashCode(this.x);
		result = 31 * result + Double.hashCode(this.y);
		result = 31 * result + Double.hashCode(this.width);
		return 31 * result + Double.hashCode(this.height);
	}
}
