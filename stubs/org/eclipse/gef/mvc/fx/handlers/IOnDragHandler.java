/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.input.MouseEvent;

import org.eclipse.gef.geometry.planar.Dimension;

/**
 * Reacts to a mouse drag that started on its host part.
 */
public interface IOnDragHandler {

	/**
	 * @param e the first drag event
	 */
	void startDrag(MouseEvent e);

	/**
	 * @param e the drag event
	 * @param delta the distance from the press, in scene coordinates
	 */
	void drag(MouseEvent e, Dimension delta);

	/**
	 * @param e the release event
	 * @param delta the distance from the press, in scene coordinates
	 */
	void endDrag(MouseEvent e, Dimension delta);
}
