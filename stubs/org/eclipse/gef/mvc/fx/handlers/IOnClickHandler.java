/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.input.MouseEvent;

/**
 * Reacts to a mouse press on its host part.
 */
public interface IOnClickHandler {

	/**
	 * @param e the mouse-pressed event
	 */
	void click(MouseEvent e);
}
