package cmcm.application.editor.model.graph.metamodel.mindmap;

import javafx.scene.paint.Color;

/**
 *
 * This class represents the root term
 *
 */
public class Root extends Term {

	/** The svuid */
	private static final long serialVersionUID = 8822592255989156711L;

	/**
	 * Constructor
	 *
	 * @param name
	 * 	Name of the term
	 */
	public Root(final String name) {
		super(name);

		// Overrides the black default from the Term constructor without firing a color event.
		this.color = Color.DARKGRAY;
	}

	/**
	 * Sets the color.
	 * Is the new color black, nothing happens.
	 *
	 * @param color
	 * 	New color
	 */
	@Override
	public void setColor(final Color color) {

		// A black color is ignored and no event fires, so the root keeps its previous color.
		if(!Color.BLACK.equals(color)) {

			super.setColor(color);
		}
	}
}
