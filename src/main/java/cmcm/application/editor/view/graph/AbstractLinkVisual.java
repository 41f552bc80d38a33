package cmcm.application.editor.view.graph;

import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;

import org.eclipse.gef.fx.nodes.Connection;
import org.eclipse.gef.fx.nodes.GeometryNode;

public abstract class AbstractLinkVisual extends Connection {

	/** The tooltip */
	private Tooltip toolTip = new Tooltip("");

	/**
	 * Constructor
	 */
	public AbstractLinkVisual() {

		// The single tooltip is installed once; later text changes only update it.
		Tooltip.install(this, this.toolTip);
	}

	/**
	 * Sets the tool tip text of the visual link
	 *
	 * @param text
	 * 	New text
	 */
	public void setToolTipText(final String text) {

		// The text is stored with the prefix. Passing getToolTipText back in yields "Last User:
		// Last User: ...".
		this.toolTip.setText("Last User: " + text);
	}

	/**
	 * Returns the tool tip text of the visual link
	 *
	 * @return the text
	 */
	public String getToolTipText() {

		return this.toolTip.getText();
	}

	/**
	 * Assumes the curve is a GeometryNode; any other curve node type throws ClassCastException.
	 */
	public void setColor(final Color color) {

		((GeometryNode) this.getCurve()).setStroke(color);
	}
}
