/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * A planar geometry.
 */
public interface IGeometry {

	/**
	 * Returns the smallest axis-parallel rectangle that contains this geometry.
	 *
	 * @return a new rectangle, which the caller may change
	 */
	Rectangle getBounds();
}
