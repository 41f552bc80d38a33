/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * An immutable width and height.
 */
public class Dimension {

	private final double width;

	private final double height;

	/**
	 * Creates a dimension.
	 *
	 * @param width
	 * 	the width
	 * @param height
	 * 	the height
	 */
	public Dimension(final double width, final double height) {

		this.width = width;
		this.height = height;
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
	 * Two dimensions are equal when width and height are equal.
	 */
	@Override
	public boolean equals(final Object obj) {

		if (!(obj instanceof Dimension)) {
			return false;
		}
		final Dimension other = (Dimension) obj;
		return Double.compare(this.width, other.width) == 0 && Double.compare(this.height, other.height) == 0;
	}

	/**
	 * Hash code consistent with {@link #equals(Object)}.
	 */
	@Override
	public int hashCode() {

		return 31 * Double.hashCode(this.width) + Double.hashCode(this.height);
	}

	/**
	 * Returns e.g. "Dimension(100.0, 40.0)".
	 */
	@Override
	public String toString() {

		return "Dimension(" + this.width + ", " + this.height + ")";
	}
}
