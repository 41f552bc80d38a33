/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import java.util.List;

import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * A controller owning a visual, placed in a tree of parts below the viewer's root part.
 *
 * @param <V> the type of the visual
 */
public interface IVisualPart<V extends Node> extends IAdaptable {

	/**
	 * @return the visual of this part, created on first use
	 */
	V getVisual();

	/**
	 * Updates the visual from the part's state.
	 */
	void refreshVisual();

	/**
	 * @return the parent part, or null
	 */
	IVisualPart<? extends Node> getParent();

	/**
	 * @return the root part of the tree this part is in, or null
	 */
	IRootPart<? extends Node> getRoot();

	/**
	 * @return the viewer of the root part, or null
	 */
	IViewer getViewer();

	/**
	 * @return the child parts
	 */
	List<IVisualPart<? extends Node>> getChildrenUnmodifiable();

	/**
	 * @return the parts that are anchored on this part (e.g. links on a term)
	 */
	List<IVisualPart<? extends Node>> getAnchoredsUnmodifiable();

	/**
	 * Adds a child part, registers it with the viewer, adds its visual and activates it if this
	 * part is active.
	 *
	 * @param child the child
	 * @param index the position among the children
	 */
	void addChild(IVisualPart<? extends Node> child, int index);

	/**
	 * Removes a child part with its own children, anchorages and anchoreds.
	 *
	 * @param child the child
	 */
	void removeChild(IVisualPart<? extends Node> child);

	/**
	 * Activates the part, its adapters and its children.
	 */
	void activate();

	/**
	 * Deactivates the part and its children.
	 */
	void deactivate();
}
