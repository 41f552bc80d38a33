package cmcm.application.editor.model.graph.metamodel.mindmap;

import cmcm.application.editor.model.graph.metamodel.ModelElement;

import javafx.scene.paint.Color;

/**
 * This class represents a crossReference
 * from one branch to another on the model level.
 */
public class CrossReference extends ModelElement {

	/** The serial version uid */
	private static final long serialVersionUID = 6368296322360870520L;

	/** The property name for the name */
	public static final String PROP_NAME = "CrossReferenceName";

	/** The property name for the bidirectional property */
	public static final String PROP_BIDIRECTIONAL = "CrossReferenceBidirectional";

	/** The property name for the color */
	public static final String PROP_COLOR = "CrossReferenceColor";

	/** The name of the CrossReference */
	private String name = "";

	/** True if the CrossReference is bidirectional */
	private boolean bidirectional;

	/** The color */
	private Color color;

	/** The source branch of the CrossReference */
	private Branch source;

	/** The target branch of the CrossReference */
	private Branch target;

	/**
	 * Default constructor
	 */
	public CrossReference() {
		// A new CrossReference starts with an empty name, is not bidirectional, and has no source
		// or target.
		this.color = Color.BLACK;
	}

	/**
	 * Constructor
	 *
	 * @param color
	 * 	Color
	 */
	public CrossReference(final Color color) {
		this.color = color;
	}

	/**
	 * Returns the name of the CrossReference
	 *
	 * @return the name
	 */
	public String getName() {

		return this.name;
	}

	/**
	 * Sets the name of the CrossReference
	 * There is a firePropertyChangeEvent if the name
	 * has changed.
	 *
	 * @param name the name to set
	 */
	public void setName(final String name) {

		// Java evaluates arguments left to right, so the old name is read before the assignment
		// stores the new one. Moving the assignment first would report the new value as both old
		// and new.
		this.pcs.firePropertyChange(PROP_NAME, this.name, this.name = name);
	}

	/**
	 * Returns true if the CrossReference is bidirectional
	 *
	 * @return boolean
	 */
	public boolean isBidirectional() {

		return this.bidirectional;
	}

	/**
	 * Sets the bidirectional property.
	 * There is a firePropertyChangeEvent if this
	 * bidirectional property has changed.
	 *
	 * @param bidirectional
	 * 	True if this CrossReference should
	 * 	point bidirectional
	 */
	public void setBidirectional(final boolean bidirectional) {

		// The old flag is read before it is overwritten, for the same reason as in setName.
		this.pcs.firePropertyChange(PROP_BIDIRECTIONAL,
				this.bidirectional, this.bidirectional = bidirectional);
	}

	/**
	 * Returns the color
	 *
	 * @return the color
	 */
	public Color getColor() {

		return this.color;
	}

	/**
	 * Sets the color.
	 * There is a fire property changed event if the
	 * color has changed.
	 *
	 * @param color
	 * 	New color
	 */
	public void setColor(final Color color) {

		this.pcs.firePropertyChange(PROP_COLOR, this.color, this.color = color);
	}

	/**
	 * Returns the source branch
	 *
	 * @return the source branch
	 */
	public Branch getSource() {

		return this.source;
	}

	/**
	 * Sets the source
	 *
	 * @param source the source to set
	 */
	public void setSource(final Branch source) {

		// Plain assignment: changing the source fires no property change event, unlike name, color
		// and direction.
		this.source = source;
	}

	/**
	 * Returns the target branch
	 *
	 * @return the target branch
	 */
	public Branch getTarget() {

		return this.target;
	}

	/**
	 * Sets the target
	 *
	 * @param target the target to set
	 */
	public void setTarget(final Branch target) {

		// Like setSource, this fires no property change event.
		this.target = target;
	}
}
