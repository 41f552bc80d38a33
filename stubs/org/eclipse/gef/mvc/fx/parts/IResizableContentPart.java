/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import javafx.scene.Node;
import javafx.scene.layout.Region;

import org.eclipse.gef.geometry.planar.Dimension;

/**
 * A content part whose content and visual can be resized.
 *
 * @param <V> the type of the visual
 */
public interface IResizableContentPart<V extends Node> extends IContentPart<V> {

	/**
	 * @return the size of the content
	 */
	Dimension getContentSize();

	/**
	 * @param totalSize the new size of the content
	 */
	void setContentSize(Dimension totalSize);

	/**
	 * Sizes the visual; a region never gets smaller than its own minimum size.
	 *
	 * @param totalSize the size of the visual
	 */
	default void setVisualSize(Dimension totalSize) {
		if (getVisual() instanceof Region) {
			Region region = (Region) getVisual();
			double width = Math.max(totalSize.getWidth(), region.minWidth(-1));
			region.setPrefSize(width, Math.max(totalSize.getHeight(), region.minHeight(width)));
			region.autosize();
		}
	}
}
