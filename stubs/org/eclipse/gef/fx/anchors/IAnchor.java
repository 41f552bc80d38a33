/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.fx.anchors), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.fx.anchors;

import javafx.beans.Observable;
import javafx.scene.Node;

import org.eclipse.gef.geometry.planar.Point;

/**
 * Gives a connection the position of one of its ends on an anchorage node.
 * <p>
 * An anchor is invalidated (its listeners are called) whenever the positions it computes may
 * have changed, e.g. because its anchorage moved or was resized; a connection then asks again.
 */
public interface IAnchor extends Observable {

	/**
	 * Returns the node the anchor is attached to.
	 *
	 * @return the anchorage
	 */
	Node getAnchorage();

	/**
	 * Returns the point that other ends aim at (the centre of the anchorage's reference
	 * geometry), in the connection's local coordinates.
	 *
	 * @param connection
	 * 	the node whose coordinates are used
	 * @return the reference point
	 */
	Point computeReferencePoint(Node connection);

	/**
	 * Returns the position of a connection end that comes from the given reference point.
	 *
	 * @param connection
	 * 	the node whose coordinates are used
	 * @param reference
	 * 	the point the end comes from, in the connection's local coordinates
	 * @return the position, in the connection's local coordinates
	 */
	Point computePosition(Node connection, Point reference);
}
