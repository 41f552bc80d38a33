/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import javafx.scene.Node;
import javafx.scene.transform.Affine;

/**
 * A content part whose content and visual can be moved by a transform.
 *
 * @param <V> the type of the visual
 */
public interface ITransformableContentPart<V extends Node> extends IContentPart<V> {

	/**
	 * @return the transform of the content
	 */
	Affine getContentTransform();

	/**
	 * @param totalTransform the new transform of the content
	 */
	void setContentTransform(Affine totalTransform);

	/**
	 * Places the visual by the transform.
	 *
	 * @param totalTransform the transform of the visual
	 */
	default void setVisualTransform(Affine totalTransform) {
		getVisual().getTransforms().setAll(new Affine(totalTransform));
	}
}
