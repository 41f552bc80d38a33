package cmcm.application.editor.model.graph.metamodel.mindmap;

import javafx.scene.paint.Color;

/**
 *
 * This class represents one branch element.
 *
 */
public class Branch extends Term {

	private static final long serialVersionUID = 8289241287105532660L;

	/**
	 * Stays null until setSuperTerm is called; neither the constructors nor Term.addBranch set it.
	 */
	private Term superTerm;

	/**
	 * Constructor
	 *
	 * @param title
	 * 	Title of the term
	 */
	public Branch(final String title) {
		super(title);
	}

	/**
	 * Constructor
	 *
	 * @param title
	 * 	Title of the term
	 * @param color
	 * 	Color
	 */
	public Branch(final String title, final Color color) {
		super(title);

		// Assigned directly, so no property change event fires for the initial color that replaces
		// the black default from Term.
		this.color = color;
	}

	/**
	 * Returns the super term of this branch
	 *
	 * @return the super term
	 */
	public Term getSuperTerm() {

		return this.superTerm;
	}

	/**
	 * Sets the super term of this branch
	 *
	 * @param superTerm the super term to set
	 */
	public void setSuperTerm(Term superTerm) {

		this.superTerm = superTerm;
	}
}
