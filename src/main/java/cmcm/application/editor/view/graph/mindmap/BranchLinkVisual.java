/*
 * Draws a branch connection as a GEF connection whose curve, when it is a geometry node, is
 * stroked 3 pixels wide.
 */
package cmcm.application.editor.view.graph.mindmap;

import cmcm.application.editor.view.graph.AbstractLinkVisual;

import javafx.scene.Node;

import org.eclipse.gef.fx.nodes.GeometryNode;

public class BranchLinkVisual extends AbstractLinkVisual {

	/**
	 * Constructor
	 */
	public BranchLinkVisual() {

		final Node n = this.getCurve();

		if (n instanceof GeometryNode) {

			((GeometryNode<?>) n).setStrokeWidth(3d);
		}
	}
}
