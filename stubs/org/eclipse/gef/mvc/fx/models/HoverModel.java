/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.models;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Holds the part under the mouse, if one was recorded.
 */
public class HoverModel {

	private IVisualPart<? extends Node> hover;

	/**
	 * @return the hovered part, or null
	 */
	public IVisualPart<? extends Node> getHover() {
		return hover;
	}

	/**
	 * Forgets the hovered part.
	 */
	public void clearHover() {
		hover = null;
	}
}
