/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import javafx.scene.Node;

/**
 * The part at the top of a viewer's part tree.
 *
 * @param <V> the type of the visual
 */
public interface IRootPart<V extends Node> extends IVisualPart<V> {
}
