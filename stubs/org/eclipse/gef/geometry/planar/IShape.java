/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.geometry.planar), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.geometry.planar;

/**
 * A closed planar geometry that has an inside (rectangle, rounded rectangle, ellipse).
 */
public interface IShape extends IGeometry {
}
