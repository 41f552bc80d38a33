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
}
