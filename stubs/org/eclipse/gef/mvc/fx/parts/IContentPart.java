/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import java.util.List;

import javafx.scene.Node;

/**
 * A part that controls a content object.
 *
 * @param <V> the type of the visual
 */
public interface IContentPart<V extends Node> extends IVisualPart<V> {

	/**
	 * @return the content of this part
	 */
	Object getContent();

	/**
	 * @param content the content of this part
	 */
	void setContent(Object content);

	/**
	 * @return the content objects that get child parts
	 */
	List<? extends Object> getContentChildrenUnmodifiable();

	/**
	 * Adds a child to the content.
	 *
	 * @param contentChild the child
	 * @param index its position
	 */
	void addContentChild(Object contentChild, int index);

	/**
	 * Removes a child from the content.
	 *
	 * @param contentChild the child
	 */
	void removeContentChild(Object contentChild);

	/**
	 * Creates and removes child parts until they match the content children, then attaches every
	 * child to its content anchorages.
	 */
	void refreshContentChildren();
}
