/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.fx.anchors), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.fx.anchors;

import org.eclipse.gef.geometry.planar.IGeometry;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Rectangle;

/**
 * Computes an anchor position as the point where the line from the centre of the reference
 * geometry's bounds towards a reference point leaves those bounds.
 */
public class ChopBoxStrategy {

	/**
	 * Returns the point where the line from the centre of the geometry's bounds towards the
	 * reference point leaves the bounds; the centre if the reference point lies inside them.
	 *
	 * @param geometry
	 * 	the reference geometry
	 * @param reference
	 * 	the point the line aims at, in the geometry's coordinates
	 * @return the position, in the geometry's coordinates
	 */
	public Point computePosition(final IGeometry geometry, final Point reference) {

		final Rectangle bounds = geometry.getBounds();
		final Point centre = bounds.getCenter();
		final double dx = reference.getX() - centre.getX();
		final double dy = reference.getY() - centre.getY();
		// The line leaves the bounds at the first of the vertical or horizontal sides it reaches,
		// at centre + t * (dx, dy).
		final double tx = dx == 0d ? Double.POSITIVE_INFINITY : bounds.getWidth() / 2d / Math.abs(dx);
		final double ty = dy == 0d ? Double.POSITIVE_INFINITY : bounds.getHeight() / 2d / Math.abs(dy);
		final double t = Math.min(tx, ty);
		if (t >= 1d) {
			// The reference point is inside the bounds (or is the centre).
			return centre;
		}
		return new Point(centre.getX() + t * dx, centre.getY() + t * dy);
	}
}
